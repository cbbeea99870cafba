/*
 * Shows city names read from RegionDbHelper, sorted and listed through CityListAdapter, next to a
 * letter index bar that jumps the list and follows its scrolling. onCreateView builds the view
 * only once, caching rootView, and finds the title, current-city label, index bar, list and
 * letter-hint views. onViewCreated then queries the names, wraps each one in QuickData and calls
 * initData to attach the listeners and the adapter. Tapping the current-city label copies
 * appBuildTag into appDataTag, broadcasts a region change, posts an AudioEvent and finishes the
 * Activity. The database helper is opened lazily in onViewCreated and closed in onDestroy.
 */
package com.ixvavel.sixninexiu.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.CityListAdapter;
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication;
import com.ixvavel.sixninexiu.audio.AudioEvent;
import com.ixvavel.sixninexiu.bean.QuickData;
import com.ixvavel.sixninexiu.broadcast.BroadcastDispatcher;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.ixvavel.sixninexiu.database.RegionDbHelper;
import com.ixvavel.sixninexiu.view.QuickIndexbarView;
import com.ixvavel.sixninexiu.view.ViewFitterUtilKt;

import java.util.ArrayList;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;

public class CityPickerFragment extends BaseFragment{
    private RegionDbHelper cityHelper;
    private ArrayList<String> cityNames;
    private QuickIndexbarView indexBar;
    private ListView listView;
    private TextView indexWordView;
    private Handler handler = new Handler();
    /**
     * The array position of the matching letter is what gets passed to indexBar.setChangeIndex, so
     * the order here sets the bar index.
     */
    private String[] letters = new String[]{"A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z"};
    /**
     * Holds the letter of the first visible row that was last pushed to the index bar. It starts
     * null, so the first scroll callback always updates the bar.
     */
    private String lastLetter;
    /**
     * The adapter receives this same list, so list positions equal indices here; the index-bar
     * lookup and the scroll tracking both rely on that.
     */
    ArrayList<QuickData> quickDataList = new ArrayList<>();


    @Override
    protected View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.ns_anchor_city_position, null, false);
    }

    @Override
    public String getFragmentTag() {
        return "城市选择";
    }


    private void onCityClick(View v) {
        // The label shows appBuildTag, so choosing it makes that tag the active data tag before
        // listeners hear about the region change.
        ZalvoTiaApplication.appDataTag = ZalvoTiaApplication.appBuildTag;
        BroadcastDispatcher.getInstance().sendBroadcast("action_change_region");
        EventBus.getDefault().post(new AudioEvent());
        getActivity().finish();
    }


    private void initData() {

        //设置快速索引栏的触摸监听器
        indexBar.setmTouchIndexListener(new QuickIndexbarView.TouchIndexListener() {
            @Override
            public void onShowChanged(boolean isShow) {
                LogUtil2.info("isShow" + isShow);
                if (isShow) {
                    indexBar.setBackgroundResource(R.drawable.city_first_letter_shape);
                } else {
                    indexBar.setBackgroundResource(R.drawable.city_first_letter_shape_transparent);
                }
            }

            @Override
            public void onLetterChanged(String letter) {
                showLetterHint(letter);
                //根据触摸索引定位到某文字列表第一次出现的位置
                for (int i = 0; i < quickDataList.size(); i++) {
                    // Compares the first pinyin character, as a string, with the touched letter.
                    // For "B", the first row whose pinyin starts with B is selected; if no row
                    // matches, the list does not move.
                    if (letter.equals(quickDataList.get(i).getPinyin().charAt(0) + "")) {
                        listView.setSelection(i);
                        break;
                    }
                }
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }
            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The size check covers an empty list or a firstVisibleItem past the end.
                if (quickDataList != null && quickDataList.size() > firstVisibleItem) {
                    String anchorPyname = quickDataList.get(firstVisibleItem).getPinyin();
                    String aLetter = anchorPyname.charAt(0)+"";
                    //字母不重复的时候才更新
                    if (!aLetter.equals(lastLetter)) {
                        lastLetter = aLetter;
                        // Letters are unique, so at most one index is set. A first character
                        // outside A–Z, lowercase included, sets none and the bar keeps its old
                        // index.
                        for (int i = 0; i < letters.length; i++) {
                            if (lastLetter.equals(letters[i])) {
                                indexBar.setChangeIndex(i);
                            }
                        }
                    }
                }
            }
        });
        //创建快速索引栏适配器
        System.setProperty("java.util.Arrays.useLegacyMergeSort","true");
        // The property set just above is process-wide and makes Collections.sort use the legacy
        // merge sort, which does not throw when a comparator breaks its contract. Sorting uses
        // QuickData's own ordering and must finish before the adapter gets the list.
        Collections.sort(quickDataList);
        // The adapter is attached only while an Activity is present; otherwise the list stays
        // empty.
        if(getActivity() != null){
            CityListAdapter adapter = new CityListAdapter(getActivity(), quickDataList);
            listView.setAdapter(adapter);
        }
    }

    protected void showLetterHint(String letter) {
        indexWordView.setVisibility(View.VISIBLE);
        indexWordView.setText(letter);
        // Dropping the pending hide means each letter restarts the 500 ms timer. For example,
        // letters touched at 0 and 300 ms leave the hint shown until 800 ms.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                indexWordView.setVisibility(View.GONE);
            }
        }, 500);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // rootView is set by the base onCreateView; on later calls the cached view is returned
        // without repeating the lookups.
        if(rootView == null){
            rootView = super.onCreateView(inflater, container, savedInstanceState);
            if(getActivity()==null)
                return null;
            TextView mTitle = (TextView) rootView.findViewById(com.lib.agora.R.id.title);
            mTitle.setText("更改城市");
            TextView show_city_tv_top =  (TextView) rootView.findViewById(R.id.show_city_tv_top);
            TextView textView =  (TextView) rootView.findViewById(R.id.show_city_tv);
            textView.setOnClickListener(v -> onCityClick(v));
            // When the build tag is empty or equals the fixed value checked here, the current-city
            // header and label are hidden, leaving nothing to tap.
            if (TextUtils.isEmpty(ZalvoTiaApplication.appBuildTag)
                    || TextUtils.equals(ZalvoTiaApplication.appBuildTag, "附近")) {
                ViewFitterUtilKt.setVisibleOrGone(show_city_tv_top,false);
                ViewFitterUtilKt.setVisibleOrGone(textView,false);
            } else {
                textView.setText(ZalvoTiaApplication.appBuildTag);
            }
            indexBar = (QuickIndexbarView) rootView.findViewById(R.id.quick_indexbar_view);
            listView = (ListView) rootView.findViewById(R.id.quick_listview_noSwipe);
            indexWordView = (TextView) rootView.findViewById(R.id.index_word);
        }


        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cityHelper != null) {
            cityHelper.close();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (cityHelper == null) {
            cityHelper = new RegionDbHelper(getActivity());
        }
        // Queried on each view creation; quickDataList is cleared first so that a re-created view
        // does not duplicate cities.
        cityNames = cityHelper.queryCityNames();
        quickDataList.clear();
        for (int i = 0; i < cityNames.size(); i++) {
        QuickData quickData = new QuickData(cityNames.get(i));
            quickDataList.add(quickData);
        }
        initData();
    }
}
