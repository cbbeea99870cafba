/*
 * Fetches home-screen data over HTTP and binds an advertising banner, all through one lazily
 * created shared instance. Each request method sends a GET through ApiHttpClient and hands the
 * parsed model to the caller's callback. It passes null whenever the response is missing, has no
 * data or carries a code other than 200. The boolean flag is false only when the request failed
 * and no network is available, and only in that case is a toast shown. The id helpers translate
 * channel ids by fixed tables, and bindBanner wires a banner view's items, clicks and page changes
 * to navigation and statistics calls, keeping the last seen page in the shared instance.
 */
package com.ixvavel.sixninexiu.common.util.manager;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.AdvertiseActivity;
import com.ixvavel.sixninexiu.bean.AdvertiseInfo;
import com.ixvavel.sixninexiu.bean.AdvertiseMent;
import com.ixvavel.sixninexiu.bean.SingleTypeResultInfo;
import com.ixvavel.sixninexiu.bean.TeenagersListBean;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.common.util.AppUtils;
import com.ixvavel.sixninexiu.common.util.GlideImageLoader;
import com.ixvavel.sixninexiu.common.util.NetworkUtils;
import com.ixvavel.sixninexiu.common.util.ToastUtils2;
import com.ixvavel.sixninexiu.thirdfunc.gamecenter.GameCenterHelper2;
import com.ixvavel.sixninexiu.view.RoundAngleFrameLayout;
import com.ixvavel.sixninexiu.view.banner.BGABanner;

import java.util.List;

public class HomeChannelManager {
    /**
     * One shared instance, so state such as currentPage is shared by every caller of getInstance.
     */
    private static HomeChannelManager instance;

    private HomeChannelManager() {
    }

    /**
     * Builds the instance on the first call; the second null check inside the class lock keeps two
     * threads that both passed the first check from each creating one.
     */
    public static HomeChannelManager getInstance() {
        if (instance == null) {
            synchronized (HomeChannelManager.class) {
                if (instance == null) {
                    instance = new HomeChannelManager();
                }
            }
        }
        return instance;
    }

    /**
     * Requests one page of the given tag's listing with tag and page as query parameters; callers
     * must null-check the result, since every outcome other than a non-null model with data and
     * code 200 delivers null.
     */
    public void requestChannelTag(String tag, int page, final ChannelTagCallback callback) {
        String tag_url = "https://api.liveapp.example/channel/main/channelTag";
        NSRequestParams params = new NSRequestParams();
        params.put("tag", tag);
        params.put("page", page);
        ApiHttpClient.getInstance().getWithParams(tag_url, params, new JsonHttpResponseHandler<SingleTypeResultInfo>() {
            @Override
            public void onSuccess(int statusCode, String headers, String responseString, SingleTypeResultInfo model) {
                if (model != null && model.getData() != null && model.getCode() == 200) {
                    callback.onChannelTagResult(model, true);
                } else {
                    callback.onChannelTagResult(null, true);
                }
            }

            @Override
            public void onFailure(int statusCode, String responseString) {
                // A failure while the network is up is still reported with true, so the caller can
                // tell it apart from being offline, which alone shows the no-network toast and
                // passes false.
                if (NetworkUtils.isNetworkAvailable()) {
                    callback.onChannelTagResult(null, true);
                } else {
                    ToastUtils2.showToastMessage(AppGlobals.context.getResources().getString(R.string.request_no_network));
                    callback.onChannelTagResult(null, false);
                }
            }
        });
    }

    /**
     * Last banner page position seen by any banner bound through this instance; it starts at 0, so
     * a first selection of page 0 logs nothing.
     */
    private int currentPage;

    public interface ChannelTagCallback {
        /**
         * is4G is true for every outcome except a failed request while no network is available.
         */
        void onChannelTagResult(SingleTypeResultInfo result, boolean is4G);
    }

    /**
     * Always asks for page 1 with a limit of 20, so there is no paging; null and flag rules match
     * requestChannelTag.
     */
    public void requestVideoList(final VideoListCallback callback) {
        String url = "https://www.liveapp.example/mobileapp/positiveEnergy/getWonderfulVideoList";
        NSRequestParams params = new NSRequestParams();
        params.put("page", 1);
        params.put("limit", 20);
        ApiHttpClient.getInstance().getWithParams(url, params, new JsonHttpResponseHandler<TeenagersListBean>() {
            @Override
            public void onSuccess(int statusCode, String headers, String responseString, TeenagersListBean model) {
                if (model != null && model.getData() != null && model.getCode() == 200) {
                    callback.getData(model, true);
                } else {
                    callback.getData(null, true);
                }
            }

            @Override
            public void onFailure(int statusCode, String responseString) {
                if (NetworkUtils.isNetworkAvailable()) {
                    callback.getData(null, true);
                } else {
                    ToastUtils2.showToastMessage(AppGlobals.context.getResources().getString(R.string.request_no_network));
                    callback.getData(null, false);
                }
            }
        });
    }

    /** Same as requestVideoList: the teens-mode video list. */
    public void loadData(final VideoListCallback callback) {
        requestVideoList(callback);
    }

    /** Same as requestChannelTag: one page of a channel's anchors. */
    public void requestChannelAnchors(String tag, int page, final ChannelTagCallback callback) {
        requestChannelTag(tag, page, callback);
    }

    /**
     * Another pass-through to requestChannelTag with unchanged arguments, so the callback gets the
     * same null and flag rules.
     */
    public void loadChannelAnchors(String tag, int page, final ChannelTagCallback callback) {
        requestChannelTag(tag, page, callback);
    }

    public interface VideoListCallback {
        /**
         * is4g follows the same rule as in ChannelTagCallback: false only for a failed request
         * with no network.
         */
        void getData(TeenagersListBean bean, boolean is4g);
    }

    /**
     * Translates a channel id by a fixed table: "18" becomes "5", "19" becomes "20", "17" becomes
     * "22", while "5", "15", "16", "20" and ids without a case such as "8" come back unchanged. A
     * null id throws NullPointerException, as any switch on a null String does.
     */
    public String mapChannelId(String id) {
        switch (id) { // 将频道id映射为另一个id
            case "1": // 畅聊
                id = "23";
                break;
            case "2":
                id = "19";
                break;
            case "3":
                id = "18";
                break;
            case "4": // 游戏
                id = "21";
                break;
            case "5":
            case "18":
                id = "5";
                break;
            case "7":
                id = "27";
                break;
            case "15":
                id = "15";
                break;
            case "16":
                id = "16";
                break;
            case "17":
                id = "22";
                break;
            case "19": // 手机直播
            case "20":
                id = "20";
                break;
            default:
                break;
        }
        return id;
    }

    /**
     * 绑定Banner
     *
     * @param view
     * @param list
     */
    public void bindBanner(Context context, View view, List<AdvertiseInfo> list) {
        // The view must contain both ids; ra_layout is hidden before returning on a null context
        // or null or empty list, so no stale banner stays visible.
        RoundAngleFrameLayout ra_layout = view.findViewById(R.id.ra_layout);
        BGABanner bg_banner = view.findViewById(cn.sixninexiu.tomatojy.R.id.bg_banner);
        if (context == null || list == null || list.size() <= 0) {
            ra_layout.setVisibility(View.GONE);
            return;
        }
        ra_layout.setVisibility(View.VISIBLE);
        BGABanner.BannerItemLoader loadAdapter = new BGABanner.BannerItemLoader<View, AdvertiseInfo>() {
            @Override
            public void fillItem(BGABanner banner, View itemView, AdvertiseInfo model, int position) {
                if (model != null) {
                    ImageView iv_show = itemView.findViewById(R.id.iv_show);
                    GlideImageLoader.loadAdvertiseBanner(context, model.getFocus_pic_url(), iv_show);
                }
            }
        };
        // Auto-play is enabled only when there are at least two ads to rotate between.
        bg_banner.setAutoPlayAble(list.size() > 1);
        bg_banner.setAdapter(loadAdapter);
        // Items are inflated from layout_for_banner, and fillItem loads each ad's focus picture
        // into the item's iv_show image; a null ad leaves its item unfilled.
        bg_banner.setData(R.layout.layout_for_banner, list, null);
        bg_banner.setDelegate(new BGABanner.BannerItemClickDelegate<View, AdvertiseInfo>() {
            @Override
            public void onItemClick(BGABanner banner, View itemView, AdvertiseInfo model, int position) {
                // Rapid repeated taps are dropped so one tap cannot open its target twice.
                if (AppUtils.isFastDoubleClick()) {
                    return;
                }
                // The position is reduced modulo the list size, e.g. with 3 ads position 4 picks
                // index 1, keeping the index in range if the banner reports positions past the
                // list.
                AdvertiseInfo info = list.get(position % list.size());
                if (info != null) {
                    // Focus type 3 opens a game page from the link URL; type 4 copies download
                    // URL, package name, open name, link and title into an AdvertiseMent; any
                    // other type opens AdvertiseActivity with url, title and desc extras.
                    if (info.getFocus_type() == 3) {// 游戏类型
                        GameCenterHelper2.openGamePage(context, info.getFocus_link_url());
                    } else if (info.getFocus_type() == 4) {
                        AdvertiseMent ad = new AdvertiseMent();
                        ad.setDownload_url(info.getDownload_url());
                        ad.setPackage_name(info.getPackage_name());
                        ad.setOpen_name(info.getOpen_name());
                        ad.setLink_url(info.getFocus_link_url());
                        ad.setTitle(info.getFocus_title());
                        GameCenterHelper2.openAdvertise(context, ad);
                    } else {
                        Intent intent = new Intent(context, AdvertiseActivity.class);
                        intent.putExtra("url", info.getFocus_link_url());
                        intent.putExtra("title", info.getFocus_title());
                        intent.putExtra("desc", info.getFocus_desc());
                        context.startActivity(intent);
                    }
                    // Both statistics calls run after whichever branch was taken, but only for a
                    // non-null ad.
                    StatisticsUtil.onEventLogged("91101");
                    StatisticsUtil.submitAdClick(2, info.getId(), 1);
                }
            }
        });
        bg_banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Logs only when the selected page differs from the stored one, so reselecting the
                // same position is not counted again.
                if (currentPage != position) {
                    currentPage = position;
                    StatisticsUtil.onEventLogged("91121");
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });


    }
    /**
     * 直播频道名称
     *
     * @param id
     * @return
     */
    public String getChannelName(String id) {
        // This fallback name is returned for ids without a case, including "7" and "20", which
        // mapChannelId does handle; a null id throws NullPointerException from the switch.
        String name="首页更多";
        switch (id) {
            case "1":
                name="畅聊";
                break;
            case "2":
                name="舞蹈";
                break;
            case "3":
                name="歌唱";
                break;
            case "4":
                name="游戏";
                break;
            case "5":
                name="天籁";
                break;
            case "15":
                name="乐器";
                break;
            case "16":
                name="pk";
                break;
            case "17":
                name="新人";
                break;
            case "18":
                name="电台";
                break;
            case "19":
                name="手机直播";
                break;
        }
        return name;
    }
}
