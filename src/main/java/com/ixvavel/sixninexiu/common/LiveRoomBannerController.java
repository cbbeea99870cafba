/*
 * Builds and drives the live-room carousel: bindBanners fills one shared banner list from the
 * room's activity entries and hands it to the pager, and later calls mutate that same list and
 * push it back with setBanners. These later calls are the new-user subsidy banner load, removal by
 * sub type and chat-message updates. Clicks go from the pager to handleBannerClick, which picks a
 * callback, an activity launch or a broadcast from the banner's type and open type. The subsidy
 * banner runs as a loop: requestNewUserBanner fetches it, onNewUserBannerLoaded puts it first and
 * may request the bag, and onNewUserBagClick opens the game page and fetches the banner again.
 * bindBanners must run first, because most refresh methods return early while pager is null.
 */
package com.ixvavel.sixninexiu.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.AdvertiseActivity;
import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication;
import com.ixvavel.sixninexiu.bean.ActivityInformation;
import com.ixvavel.sixninexiu.bean.ChatMessage;
import com.ixvavel.sixninexiu.bean.ClickBag;
import com.ixvavel.sixninexiu.bean.NewUser100YiBannerBean;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.broadcast.BroadcastHelper;
import com.ixvavel.sixninexiu.common.httphelp.HttpHelper;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.common.util.AppUtils;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.DoMainConfigManager;
import com.ixvavel.sixninexiu.common.util.PartyDialogManager;
import com.ixvavel.sixninexiu.fragment.MbLiveChatFragment;
import com.ixvavel.sixninexiu.game.LiveRoomGamesActivity;
import com.ixvavel.sixninexiu.view.banner.live.BannerBean;
import com.ixvavel.sixninexiu.view.banner.live.IBanner;
import com.ixvavel.sixninexiu.view.banner.pager2banner.MVPager2;
import com.ixvavel.sixninexiu.view.banner.pager2banner.imageLoader.DefaultLoader;
import com.ixvavel.sixninexiu.view.liveroom.BannerWebView;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedList;

import kotlin.Unit;

/**
 * 直播间 轮播图控制器
 */
public class LiveRoomBannerController {

    /**
     * Assigned by bindBanners before its null check, so binding with a null pager turns every
     * refresh method into a no-op.
     */
    private MVPager2 pager;
    private Activity activity;
    /**
     * The single list the pager shows; item-click positions index straight into it, so it must
     * stay in step with what the pager displays.
     */
    private LinkedList<IBanner> banners = new LinkedList<>();
    /**
     * Handed to DefaultLoader at bind time; releaseBanners destroys its web views and may set the
     * field to null.
     */
    private LinkedList<BannerWebView> webViews = new LinkedList<>();
    private BannerCallback listener;
    /**
     * The type-6 subsidy banner currently at the head of banners, kept so a reload can remove the
     * old copy before inserting the new one.
     */
    private BannerBean userBanner;


    public LiveRoomBannerController(Activity activity) {
        this.activity = activity;
    }

    /**
     * Runs when the bag request answers. It returns without re-fetching if the activity is gone or
     * the bag is null. Otherwise it opens the page only while a subsidy banner is held, and then
     * re-fetches the banner either way.
     */
    private Unit onNewUserBagClick(final RoomInfo roomInfo, ClickBag bag, String type) {
        if (activity == null || activity.isFinishing() || bag == null) {
            return null;
        }
        if (userBanner != null && userBanner.getNewUser100YiBanner() != null) {
            // The status and bag type come from the held banner, not from the response; the bag
            // result is serialized to JSON and passed on, and startGameWebActivity URL-encodes it
            // into the address.
            String gameUrl = DoMainConfigManager.Companion.getInstance().convertUrl("https://www.liveshow.example/activity/ac2021/butieNew/hongbaoyu.html?");
            startGameWebActivity(roomInfo, gameUrl, "红包雨", 2, userBanner.getNewUser100YiBanner().getStatus(), userBanner.getNewUser100YiBanner().getBag_type(), new Gson().toJson(bag));
            //点击进行领取红包雨的点
            StatisticsUtil.onEventLogged("999199");
            // The extra event is logged only when the stored remind value is 1, and
            // markRainRedPacketRemind is called in that same branch.
            if (AppGlobals.userInfo != null) {
                if (AppPreferences.getInstance().getRainRedPacketRemind() == 1) {
                    StatisticsUtil.onEventLogged("999198");
                    AppPreferences.getInstance().markRainRedPacketRemind();
                }
            }
        }
        // Also reached when no banner is held, so every non-null bag result triggers a fresh
        // banner request.
        requestNewUserBanner(roomInfo);
        return null;
    }

    /**
     * Replaces the subsidy banner with fresh server data. The old copy is removed first so
     * repeated loads don't stack duplicates, and a status of 0 adds nothing, so it leaves the
     * carousel without the banner. Any exception is swallowed, which can leave the pager
     * unrefreshed.
     */
    private Unit onNewUserBannerLoaded(final RoomInfo roomInfo, NewUser100YiBannerBean bannerData, String activity) {
        try {
            if (banners == null || pager == null) {
                return null;
            }
            if (userBanner != null && banners.contains(userBanner)) {
                banners.remove(userBanner);
            }
            if (bannerData != null && bannerData.getData() != null) {
                if (bannerData.getData().getStatus() != 0) {
                    if (AppGlobals.userInfo != null && AppPreferences.getInstance().getEnterRoomRemind() == 1) {
                        StatisticsUtil.onEventLogged("999197");
                        AppPreferences.getInstance().markEnterRoomRemind();
                    }
                    // addFirst puts it at position 0 and shifts every other banner by one; type 6
                    // is what handleBannerClick checks before casting back to BannerBean.
                    userBanner = new BannerBean(6, bannerData.getData());
                    banners.addFirst(userBanner);

                    // With status 1 and a logged-in user, the bag is requested at once with status
                    // 1, the same call a click in status 1 makes; onBagLoading tells the host just
                    // before.
                    if (AppGlobals.userInfo != null && userBanner.getNewUser100YiBanner() != null &&
                            userBanner.getNewUser100YiBanner().getStatus() == 1) {
                        if (listener != null)
                            listener.onBagLoading();
                        requestNewUserBag(roomInfo, userBanner.getNewUser100YiBanner().getBag_type(), 1);
                    }
                }
            }
            pager.setBanners(banners);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Called from the loader's delete callback; it removes that entry, then every
     * ActivityInformation whose sub type is "webDelete", and removeBannersBySubType refreshes the
     * pager.
     */
    private Unit onBannerDelete(ActivityInformation banner) {
        if (banners != null && banners.size() > 0) {
            banners.remove(banner);
        }
        removeBannersBySubType("webDelete");
        return null;
    }

    /**
     * Passes the live list, not a copy, so the host sees any later changes to it.
     */
    private void onBannerTouch(View view) {
        if (listener != null) {
            listener.onBannerPressed(banners, view);
        }
    }

    /**
     * pos is used as a direct index into banners.
     */
    private void onBannerItemClick(RoomInfo roomInfo, int pos) {
        handleBannerClick(pos, roomInfo);
    }

    //点击领取新用户的Banner礼包
    public void requestNewUserBag(final RoomInfo roomInfo, String bagType, int status) {
        if (AppGlobals.userInfo == null) {
            if (listener != null) {
                listener.onNeedLogin();
            }
            return;
        }
        if (roomInfo == null) return;

        HttpHelper.Companion.getInstance().clickBag(MbLiveChatFragment.class, roomInfo.getRoomId(),
                status, bagType, (bag, type) -> {
                    onNewUserBagClick(roomInfo, bag, type);
                    return null;
                });
    }

    //获取新用户的Banner数据
    public void requestNewUserBanner(final RoomInfo roomInfo) {

        // Rooms with rid 999 or 666, or whose ten-billion flag is not 1, never request or show the
        // subsidy banner.
        if (roomInfo == null || roomInfo.getRid() == 999 || roomInfo.getRid() == 666 || roomInfo.getTen_billion_act_2021() != 1) {
            return;
        }
        // The response is handled by onNewUserBannerLoaded, which rebuilds the list and refreshes
        // the pager.
        HttpHelper.Companion.getInstance().enterSubsidyRoom(MbLiveChatFragment.class, roomInfo.getRoomId(), (NewUser100YiBannerBean data, String activity) -> {
            onNewUserBannerLoaded(roomInfo, data, activity);
            return null;
        });
    }

    public BannerBean getUserBanner() {
        return userBanner;
    }


    /**
     * Rebuilds the list from the room's activity entries only; a previously loaded subsidy banner
     * is not re-added here, though the userBanner reference stays until the next load.
     */
    public void bindBanners(RoomInfo data, MVPager2 pager) {
        this.pager = pager;
        if (pager == null || data == null) {
            return;
        }

        banners.clear();

        if (data.getActivity() != null) {
            for (ActivityInformation activityBean : data.getActivity()) {
                // A non-empty banner URL gives type 10 and an empty one gives type 0; both fall
                // into the default branch of handleBannerClick, which dispatches on open type.
                if (!TextUtils.isEmpty(activityBean.getBannerUrl())) {
                    activityBean.setType(10);
                } else {
                    activityBean.setType(0);
                }
                banners.add(activityBean);
            }
        }

        // Room type 8 hides the pager even when banners exist, but setData below still runs, so
        // the list stays attached.
        if (banners.size() <= 0 || data.getRoomType() == 8) {
            pager.setVisibility(View.GONE);
        } else {
            pager.setVisibility(View.VISIBLE);
            // Resizes only when both width and height are nonzero; the values are treated as dp
            // and converted with the activity as context.
            if (data.getActivityMaxWidth() != 0 && data.getActivityMaxHeight() != 0) {
                ViewGroup.LayoutParams layoutParams2 = pager.getLayoutParams();
                if (layoutParams2 != null) {
                    layoutParams2.width = AppUtils.dpToPxOrDefault(activity, data.getActivityMaxWidth());
                    layoutParams2.height = AppUtils.dpToPxOrDefault(activity, data.getActivityMaxHeight());
                    pager.setLayoutParams(layoutParams2);
                }
            }
        }
        // The indicator background is drawn only for three or more banners (two banners get
        // transparent). Auto-play advances every 5 * 1000 = 5000 ms in a loop. The click lambda
        // captures data, so clicks use the room from the latest bind.
        pager.setData(banners, 3)
                .setLoop(true)
                .setIndicatorBackground(banners.size() >= 3 ? R.drawable.shape_ad_banner_indicator_bg : R.color.transparent)
                .setIndicatorMode(1)
                .setImageLoader(new DefaultLoader(data, webViews,
                        banner -> {
                            onBannerDelete(banner);
                            return null;
                        }))
                .setIndicatorPosition(0)
                .setAutoPlay(true)
                .setInfinite(true)
                .setInterval(5 * 1000L)
                .setOnBannerTouch(view -> onBannerTouch(view))
                .setOnItemClickListener(pos -> onBannerItemClick(data, pos))
                .start();
    }


    /**
     * 跳转到游戏H5页面
     */
    public void openGameWebPage(RoomInfo roomInfo, String url, String title, int showType, int nPosition, String bagType) {
        // Passes an empty JSON string, so no clickBagDataJson parameter is added.
        startGameWebActivity(roomInfo, url, title, showType, nPosition, bagType, "");
    }

    /**
     * Unlike startGameActivity, this needs a logged-in user and signs the request. The outer catch
     * swallows every failure, including encoding errors, so on any error nothing opens.
     */
    private void startGameWebActivity(RoomInfo roomInfo, String url, String title, int showType, int nPosition, String bagType, String clickPacketsJson) {
        try {
            if (roomInfo == null || AppGlobals.userInfo == null || activity == null || activity.isFinishing()) {
                return;
            }
            String reqTime = CommonUtils.getCurrentTimeString();
            String os = "1";
            // The signature input joins token, tag, os "1" and request time in that order; the
            // same four values are also sent in the URL.
            String tokenString = AppGlobals.userInfo.getToken() + AppGlobals.tag + os + reqTime;
            String encrypt = CommonUtils.makeEncryptKey(tokenString);
            Intent intent = new Intent(activity, LiveRoomGamesActivity.class);
            intent.putExtra("roomId", roomInfo.getRid());
            intent.putExtra("anchorUid", roomInfo.getArtistuid());
            intent.putExtra("roomType", roomInfo.getRoomType());
            // If room serialization fails, the intent still launches without the roomInfo extra.
            try {
                Gson gson = new Gson();
                String str = gson.toJson(roomInfo);
                intent.putExtra("roomInfo", str);
            } catch (Exception ex) {
            }
            // Parameters are appended with a leading "&", so the URL passed in must already carry
            // a query start; the fixed URLs here end in "?", giving for example
            // "task.html?&token=...". Only the bag JSON is URL-encoded.
            StringBuilder urlBuilder = new StringBuilder(url);
            urlBuilder.append("&token=").append(AppGlobals.userInfo.getToken())
                    .append("&imei=").append(AppGlobals.tag).append("&os=")
                    .append(os).append("&reqtime=")
                    .append(reqTime).append("&ncode=")
                    .append(encrypt).append("&status=")
                    .append(nPosition).append("&bag_type=").append(bagType);
            // 附带领取红包返回数据的序列化json
            if (!TextUtils.isEmpty(clickPacketsJson)) {
                urlBuilder.append("&clickBagDataJson=").append(URLEncoder.encode(clickPacketsJson, "UTF-8"));
            }
            url = urlBuilder.toString();

            intent.putExtra("url", url);
            intent.putExtra("show_type", showType);
            intent.putExtra("gameName", title);
            intent.putExtra("isIntercept", false);
            intent.putExtra("isResumeLoad", false);
            // Position 3 adds isShowTitle, and other positions leave it absent; nPosition is also
            // what is sent as status.
            if (nPosition == 3) {
                intent.putExtra("isShowTitle", 1);
            }
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.activity_games_bottom_in, R.anim.activity_games_bottom_out);
        } catch (Exception ex) {
        }
    }

    /**
     * Launches the same game activity without a login check, token or signature; only os, reqtime
     * and status are appended, by plain concatenation.
     */
    public void startGameActivity(RoomInfo roomInfo, String url, String title, int showType, int nPosition) {
        try {
            if (roomInfo == null || activity == null || activity.isFinishing()) {
                return;
            }
            String reqTime = CommonUtils.getCurrentTimeString();
            String os = "1";
            Intent intent = new Intent(activity, LiveRoomGamesActivity.class);
            intent.putExtra("roomId", roomInfo.getRid());
            intent.putExtra("anchorUid", roomInfo.getArtistuid());
            intent.putExtra("roomType", roomInfo.getRoomType());
            url = url + "&os=" + os + "&reqtime=" + reqTime + "&status=" + nPosition;
            intent.putExtra("url", url);
            intent.putExtra("show_type", showType);
            intent.putExtra("gameName", title);
            intent.putExtra("isIntercept", false);
            intent.putExtra("isResumeLoad", false);
            if (nPosition == 3) {
                intent.putExtra("isShowTitle", 1);
            }
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.activity_games_bottom_in, R.anim.activity_games_bottom_out);
        } catch (Exception ex) {
        }
    }


    /**
     * position must be inside banners, or get throws. Types 2 and 4 call onTypeAction with 2 and
     * 1, type 9 shares, type 6 handles the subsidy banner, and anything else is treated as
     * ActivityInformation. Type 6 is the only branch without the fast double-click guard.
     */
    public void handleBannerClick(int position, RoomInfo roomInfo) {
        IBanner banner = banners.get(position);
        if (banner.getType() == 2) {
            if (AppUtils.isFastDoubleClick())
                return;
            if (listener != null) {
                listener.onTypeAction(2);
            }
        } else if (banner.getType() == 9) {
            if (AppUtils.isFastDoubleClick())
                return;
            String shareUrl = DoMainConfigManager.Companion.getInstance().convertUrl("https://www.liveshow.example/mActive/index.html#/new-users");
            CommonUtils.shareRoom(activity, roomInfo, shareUrl, "充值任务", 1);
        } else if (banner.getType() == 6) {
            // 根据状态处理：1、2领取红包，其它状态进入H5任务页
            if (AppGlobals.userInfo == null) {
                if (listener != null) {
                    listener.onNeedLogin();
                }
                return;
            }
            // Relies on type-6 entries being BannerBean instances, as onNewUserBannerLoaded
            // creates them. Statuses 1 and 2 pass straight through as the request status; any
            // other status, including 0, opens the task page with position 0 and an empty bag
            // type.
            BannerBean _userBanner = (BannerBean) banner;
            switch (((BannerBean) banner).getNewUser100YiBanner().getStatus()) {
                case 1:
                    requestNewUserBag(roomInfo, _userBanner.getNewUser100YiBanner().getBag_type(), 1);
                    break;
                case 2:
                    requestNewUserBag(roomInfo, _userBanner.getNewUser100YiBanner().getBag_type(), 2);
                    break;
                default:
                    String gameUrl = DoMainConfigManager.Companion.getInstance().convertUrl("https://www.liveshow.example/activity/ac2021/butieNew/task.html?");
                    openGameWebPage(roomInfo, gameUrl, "百亿补贴任务", 1, 0, "");
                    break;
            }
        } else if (banner.getType() == 4) {
            if (AppUtils.isFastDoubleClick())
                return;
            // This branch checks login through mediaManager rather than AppGlobals.userInfo, and
            // bumps the global click counter before notifying the host.
            if (!ZalvoTiaApplication.mediaManager.isLoggedIn()) {
                if (listener != null) {
                    listener.onNeedLogin();
                }
                return;
            }
            PartyDialogManager.Companion.setEntryType(1);
            AppGlobals.bannerClickCount++;
            if (listener != null) {
                listener.onTypeAction(1);
            }
        } else {
            if (AppUtils.isFastDoubleClick())
                return;
            Bundle bundle;
            ActivityInformation activityInfor = null;
            // A banner of an unmatched type that is not ActivityInformation is ignored.
            if (banner instanceof ActivityInformation) {
                activityInfor = (ActivityInformation) banner;
            }
            if (activityInfor == null) {
                return;
            }
            // Open types 0, 1, 3, 4 and 5 are handled; any other value does nothing.
            switch (activityInfor.getNewOpenType()) {
                case 0:
                    // 交给回调处理
                    if (listener != null) {
                        listener.onActivityClick(activityInfor);
                    }
                    break;
                case 1:
                    // 打开广告页面
                    Intent intent = new Intent(activity, AdvertiseActivity.class);
                    intent.putExtra("url", activityInfor.getPosterurl());
                    activity.startActivity(intent);
                    break;
                case 3:
                    // 跳转到对应主播直播间
                    if (!TextUtils.isEmpty(activityInfor.getRid())) {
                        CommonUtils.openAnchorRoom(activity, 0, activityInfor.getRid(), 0, "");
                    }
                    break;

                case 4:
                    // Nothing happens without a listener; the tab request carries id 16, the room
                    // and the banner's tab id.
                    if (listener != null) {
                        bundle = new Bundle();
                        bundle.putSerializable("roomInfo", roomInfo);
                        bundle.putInt("tab_id", activityInfor.getTab_id());
                        listener.onOpenTab(16, bundle);
                    }
                    break;
                case 5:
                    // 跳转到活动中心的活动指定tab
                    bundle = new Bundle();
                    bundle.putString("activityId", activityInfor.getActivityId());
                    BroadcastHelper.getInstance().post("action_open_activity_center_and_select_tab", bundle);
                    break;
            }
        }
    }

    /**
     * Removes through the iterator so the list can change while it is being walked. The pager is
     * hidden as soon as the list empties, while a list that starts empty is only refreshed, not
     * hidden. TextUtils.equals treats two nulls as equal, so a null subType matches entries with a
     * null sub type.
     */
    public void removeBannersBySubType(String subType) {
        if (banners == null || pager == null) {
            return;
        }
        if (banners.size() <= 0) {
            pager.setBanners(banners);
            return;
        }
        Iterator<IBanner> it = banners.iterator();
        while (it.hasNext()) {
            IBanner banner = it.next();
            if (banner != null && banner instanceof ActivityInformation) {
                if (TextUtils.equals(((ActivityInformation) banner).getSubType(), subType)) {
                    it.remove();
                    if (banners.size() == 0) {
                        pager.setVisibility(View.GONE);
                    }
                }
            }
        }
        // 更新Pager
        pager.setBanners(banners);
    }

    /**
     * 释放所有banner中的WebView
     */
    public void releaseBanners() {
        // The pager is released first, then every non-null web view is destroyed; webViews is
        // dropped only when it held elements, and the pager reference is kept.
        if (pager != null) {
            pager.release();
        }
        if (webViews != null && webViews.size() > 0) {
            for (BannerWebView webView : webViews) {
                if (webView != null) {
                    webView.destroyWebView();
                }
            }
            webViews.clear();
            webViews = null;
        }
        banners.clear();
    }

    public void setListener(BannerCallback listener) {
        this.listener = listener;
    }

    /**
     * A no-op until bindBanners has stored a pager.
     */
    public void setBannerVisible(boolean visible) {
        if (pager == null) {
            return;
        }
        pager.setVisibility(visible ? View.VISIBLE : View.GONE);
    }


    /**
     * Shows the pager even if bindBanners hid it for room type 8 or an empty list. Matching
     * entries are found by id, and only the listed fields are overwritten, so the rest keep their
     * old values.
     */
    public void updateBannerFromMessage(ChatMessage message) {

        if (pager == null) {
            return;
        } else {
            pager.setVisibility(View.VISIBLE);

        }
        for (IBanner banner : banners) {
            // Only ActivityInformation items are updated.
            if (banner instanceof ActivityInformation) {
                ActivityInformation activityInfor = (ActivityInformation) banner;
                if (activityInfor.getId() == message.getId()) {
                    activityInfor.setId(message.getId());
                    activityInfor.setActivity_type(message.getActivity_type());
                    activityInfor.setCurGeneration(message.getCurGeneration());
                    activityInfor.setOpenType(message.getOpenType());
                    activityInfor.setPosterbg(message.getPosterbg());
                    activityInfor.setPosterurl(message.getPosterurl());
                    activityInfor.setTotalGeneration(message.getTotalGeneration());
                }
            }
        }
        pager.setBanners(banners);
    }

    /**
     * Implemented by the host; every call site checks for a null listener first, so leaving it
     * unset silently drops these events.
     */
    public interface BannerCallback {

        void onNeedLogin();

        void onActivityClick(ActivityInformation bean);

        void onTypeAction(int id);

        void onOpenTab(int id, Bundle tab);

        /**
         * Called just before the automatic bag request in onNewUserBannerLoaded.
         */
        void onBagLoading();

        void onBannerPressed(LinkedList<IBanner> banners, View v);

    }
}
