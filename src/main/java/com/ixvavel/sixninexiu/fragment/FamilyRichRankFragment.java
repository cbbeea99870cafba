/*
 * Shows a family's rich ranking in four swipeable lists with a tab strip above them. onCreateView
 * creates the page list and calls initViews, which reads the family id and badge from the
 * arguments, inflates four ListViews and wires them into a ViewPager and the tab strip.
 * loadRankData then fetches the ranking once for that family. Its success callback parses up to
 * four JSON arrays (richDay, richWeek, richMonth, richAll) with parseFamily, stores them in
 * rankData and sets a FamilyRichRankAdapter on the matching ListView.
 */
package com.ixvavel.sixninexiu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.FamilyRichRankAdapter;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.Family;
import com.ixvavel.sixninexiu.bean.FamilyRankData;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.DoMainConfigManager;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.ixvavel.sixninexiu.common.util.ToastUtils2;
import com.ixvavel.sixninexiu.lib.indicator.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FamilyRichRankFragment extends BaseFragment {
    private ViewPager viewPager;
    /**
     * Filled in initViews in day, week, month, all order. The pager adapter uses the same index to
     * pick both the page view and its title in tabTitles, so the two must keep the same length and
     * order.
     */
    private List<ListView> pageListViews;
    private PagerSlidingTabStrip tabStrip;
    private ListView dayListView;
    private ListView weekListView;
    private ListView monthListView;
    private ListView allListView;
    /**
     * Indexed by pager position in getPageTitle, so it needs one entry for each view in
     * pageListViews.
     */
    private String[] tabTitles = {"日榜", "周榜", "月榜", "超级榜"};
    private boolean dayLoaded = true;
    private boolean weekLoaded = true;
    private boolean monthLoaded = true;
    /**
     * Set from the "fid" argument in initViews and sent as the fid parameter of the rank request.
     */
    private String familyId;
    /**
     * Holds the parsed lists. Each adapter is built over the list stored here, which is the same
     * ArrayList instance the parsing loop keeps appending to.
     */
    private FamilyRankData rankData = new FamilyRankData();
    private View loadingView;
    private TextView titleView;
    private String familyBadge;

    /**
     * Issues one GET for the current familyId and shows loadingView until the success callback
     * hides it. Only fid is put into the request parameters.
     */
    private void loadRankData(String rankType) {
        ApiHttpClient client = ApiHttpClient.getInstance();
        // The fixed endpoint is passed through the domain config manager, and the URL it returns
        // is the one requested.
        String url = DoMainConfigManager.Companion.getInstance().resolveDoMainUrl("https://api.liveshow.example/family/family/richRankInfo");
        NSRequestParams params = new NSRequestParams();
        params.put("fid", familyId);
        loadingView.setVisibility(View.VISIBLE);
        client.getWithParams(url, params, new JsonHttpResponseHandler<BaseResultInfo>() {

            @Override
            public void onSuccess(int statusCode, String content, String returnMsg, BaseResultInfo baseResult) {
                // Hidden before any parsing, so it also goes away when content is null or the JSON
                // fails to parse.
                loadingView.setVisibility(View.GONE);
                if (content != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        // getJSONObject throws JSONException when "data" is missing or is not an
                        // object, which jumps to the catch and leaves every list as it was.
                        JSONObject data = jsonObject.getJSONObject("data");
                        boolean richDay = data.optBoolean("richDay");
                        boolean richWeek = data.optBoolean("richWeek");
                        boolean richMonth = data.optBoolean("richMonth");
                        if (data != null) {
                            ArrayList<Family> dayRankList = new ArrayList<>();
                            ArrayList<Family> weekRankList = new ArrayList<>();
                            ArrayList<Family> monthRankList = new ArrayList<>();
                            ArrayList<Family> allRankList = new ArrayList<>();
                            // Each block fills its own local list and runs only when its key
                            // exists. A missing key, or an empty array, leaves that tab's ListView
                            // with whatever adapter it already had, because the adapter is set
                            // inside the loop.
                            if (data.has("richDay")) {
                                JSONArray jsonArray = data.getJSONArray("richDay");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    Family richer = parseFamily(jsonObject1);
                                    dayRankList.add(richer);
                                    // The same list is stored on every pass. For an array of three
                                    // entries, rankData ends up holding all three, and the adapter
                                    // built on the last pass shows them all.
                                    rankData.setDay(dayRankList);
                                    // Skipped when the fragment has no host activity, since the
                                    // adapter takes it as its context. The list is still saved in
                                    // rankData.
                                    if (getHostActivity() != null) {
                                        FamilyRichRankAdapter adapter = new FamilyRichRankAdapter(getHostActivity(), rankData.getDay());
                                        dayListView.setAdapter(adapter);
                                    }
                                }
                            }
                            if (data.has("richWeek")) {
                                JSONArray jsonArray = data.getJSONArray("richWeek");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    Family richer = parseFamily(jsonObject1);
                                    weekRankList.add(richer);
                                    rankData.setWeek(weekRankList);
                                    if (getHostActivity() != null) {
                                        FamilyRichRankAdapter adapter = new FamilyRichRankAdapter(getHostActivity(), rankData.getWeek());
                                        weekListView.setAdapter(adapter);
                                    }
                                }
                            }
                            if (data.has("richMonth")) {
                                JSONArray jsonArray = data.getJSONArray("richMonth");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    Family richer = parseFamily(jsonObject1);
                                    monthRankList.add(richer);
                                    rankData.setMonth(monthRankList);
                                    if (getHostActivity() != null) {
                                        FamilyRichRankAdapter adapter = new FamilyRichRankAdapter(getHostActivity(), rankData.getMonth());
                                        monthListView.setAdapter(adapter);
                                    }
                                }
                            }
                            // The all-time array is read from "richAll" and feeds the fourth page.
                            if (data.has("richAll")) {
                                LogUtil2.infoWithTag("getRankData", "超级榜数据");
                                JSONArray jsonArray = data.getJSONArray("richAll");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    Family richer = parseFamily(jsonObject1);
                                    allRankList.add(richer);
                                    rankData.setAll(allRankList);
                                    if (getHostActivity() != null) {
                                        FamilyRichRankAdapter adapter = new FamilyRichRankAdapter(getHostActivity(), rankData.getAll());
                                        allListView.setAdapter(adapter);
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // A malformed array or element stops parsing at that point. Lists handled
                        // earlier keep their adapters.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String returnMsg) {

            }
        });
    }

    /**
     * Requires an arguments bundle holding "fid" and "fbadge". pageListViews must already exist,
     * because the four inflated lists are appended to it.
     */
    private void initViews(View v) {
        Bundle bundle = getArguments();
        familyId = bundle.getString("fid");
        familyBadge = bundle.getString("fbadge");
        v.findViewById(R.id.line_shadow).setVisibility(View.VISIBLE);
        loadingView = v.findViewById(R.id.loading_layout);
        // Starts hidden; loadRankData shows it when the request goes out.
        loadingView.setVisibility(View.GONE);
        tabStrip = (PagerSlidingTabStrip) v.findViewById(R.id.family_rich_rank_indicator);
        viewPager = (ViewPager) v.findViewById(R.id.family_rich_rankviewpager);
        titleView = v.findViewById(com.lib.agora.R.id.title);
        titleView.setText(familyBadge + "富豪榜");
        // Each page is its own inflated ListView with no parent, so the pager can add and remove
        // it directly.
        dayListView = (ListView) LayoutInflater.from(getHostActivity()).inflate(R.layout.family_rank_list, null);
        weekListView = (ListView) LayoutInflater.from(getHostActivity()).inflate(R.layout.family_rank_list, null);
        monthListView = (ListView) LayoutInflater.from(getHostActivity()).inflate(R.layout.family_rank_list, null);
        allListView = (ListView) LayoutInflater.from(getHostActivity()).inflate(R.layout.family_rank_list, null);
        pageListViews.add(dayListView);
        pageListViews.add(weekListView);
        pageListViews.add(monthListView);
        pageListViews.add(allListView);
        // The adapter hands out the prebuilt views. instantiateItem adds the view at that position
        // to the container and returns it as the page key, and destroyItem removes it.
        // isViewFromObject compares by identity because the key and the view are the same object.
        viewPager.setAdapter(new PagerAdapter() {

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(pageListViews.get(position));
            }

            @Override
            public int getCount() {
                return pageListViews.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles[position];
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pageListViews.get(position));
                return pageListViews.get(position);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        tabStrip.setShouldExpand(true);
        tabStrip.setViewPager(viewPager);
        tabStrip.setTabTextColors(R.color.public_selece_textcolor, R.color.family_tab_text_unselected);
        tabStrip.setTextSize(getResources().getDimensionPixelSize(R.dimen.ns_textsize_16));
        tabStrip.setTextSelectSize(getResources().getDimensionPixelSize(R.dimen.ns_textsize_16));
        // Page changes trigger no loading. Positions 0 to 3 only break out of the switch, and any
        // other position shows a long toast.
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        break;
                    case 1:
                        if (dayLoaded) {
                        }
                        break;
                    case 2:
                        if (weekLoaded) {
                        }
                        break;
                    case 3:
                        if (monthLoaded) {
                        }
                        break;
                    default:
                        ToastUtils2.showLongToast(getHostActivity(), "页面错误");
                        break;
                }

            }
        });

    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        View contentView = inflater.inflate(R.layout.rank_family_rich, null);
        return contentView;
    }

    /**
     * Builds a Family from one ranking entry. Level comes from the nested "wlevel" object;
     * nickname, headimage and identity come from the entry itself, with optString supplying a
     * default for a missing key. If "wlevel" is absent, getJSONObject throws before any field is
     * set, and the caught exception still returns a Family with no fields filled.
     */
    public Family parseFamily(JSONObject jsonObject) {
        LogUtil2.infoWithTag("getRankData", "ParseRankData");
        Family family = new Family();
        try {
            JSONObject levelObj = jsonObject.getJSONObject("wlevel");
            family.setLevel(levelObj.optInt("level"));
            family.setNickname(jsonObject.optString("nickname"));
            family.setAvatar(jsonObject.optString("headimage"));
            family.setIdentity(jsonObject.optString("identity"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return family;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Created before initViews, which adds the four pages to it. loadRankData runs last
        // because it needs loadingView and the list views that initViews sets up.
        pageListViews = new ArrayList<ListView>();
        initViews(view);
        LogUtil2.infoWithTag("getRankData", "onCreateView");
        loadRankData("0");
        return view;
    }

    @Override
    public String getFragmentTag() {
        return "家族富豪排行榜";
    }

    class RankTitleHolder {
        TextView titleText;
    }
}
