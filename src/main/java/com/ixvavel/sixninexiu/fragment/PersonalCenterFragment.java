/*
 * Drives the personal-center tab: a fragment that inflates one cached root view, binds the
 * logged-in user's profile, counts, wealth and reminder dots from the shared AppGlobals.userInfo,
 * and routes taps on its many entries to sub-pages, dialogs or the login panel. The main refresh
 * path is refreshUserInfo, which fetches the user record, copies its fields into
 * AppGlobals.userInfo and then calls refreshUserView. refreshUserView runs bindUserInfo,
 * refreshWealth, updateBadges and updateAnchorButtons, or showLoggedOutState when no user is set.
 * Refreshes are also triggered from onResume, from local broadcasts handled in onReceive, from a
 * login-state listener and from event-bus messages. Requests registered with ApiHttpHelper under
 * this class are cancelled in onDestroyView, and the root view is detached there so onCreateView
 * can hand the same instance back.
 */
package com.ixvavel.sixninexiu.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.AccountBindPhoneActivity;
import com.ixvavel.sixninexiu.activity.AccountSeeManagerActivity;
import com.ixvavel.sixninexiu.activity.AdvertiseActivity;
import com.ixvavel.sixninexiu.activity.MainTabActivity;
import com.ixvavel.sixninexiu.activity.PersonRankActivity;
import com.ixvavel.sixninexiu.activity.PersonalInforActivity;
import com.ixvavel.sixninexiu.activity.SettingActivity;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.activity.TranslucentSubPageActivity;
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication;
import com.ixvavel.sixninexiu.bean.Badge;
import com.ixvavel.sixninexiu.bean.BadgesData;
import com.ixvavel.sixninexiu.bean.BadgesResult;
import com.ixvavel.sixninexiu.bean.Banner;
import com.ixvavel.sixninexiu.bean.InitRemindInfo;
import com.ixvavel.sixninexiu.bean.Link;
import com.ixvavel.sixninexiu.bean.PersonBannerResult;
import com.ixvavel.sixninexiu.bean.ReadResultInfo;
import com.ixvavel.sixninexiu.bean.ServiceAgentInfo;
import com.ixvavel.sixninexiu.bean.ServiceqqResult;
import com.ixvavel.sixninexiu.bean.StoreProps;
import com.ixvavel.sixninexiu.bean.TaskBadge;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.bean.UserInfoResult;
import com.ixvavel.sixninexiu.broadcast.BroadcastCenter;
import com.ixvavel.sixninexiu.common.AppCnfSpHelper;
import com.ixvavel.sixninexiu.common.AppPreferences;
import com.ixvavel.sixninexiu.common.event.EventMessage;
import com.ixvavel.sixninexiu.common.httphelp.HttpHelper;
import com.ixvavel.sixninexiu.common.httphelp.StoreHelper;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.common.util.AccountManager;
import com.ixvavel.sixninexiu.common.util.ApiHttpHelper;
import com.ixvavel.sixninexiu.common.util.AppUtils;
import com.ixvavel.sixninexiu.common.util.ActivityUtils;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.CountTechnology;
import com.ixvavel.sixninexiu.common.util.DoMainConfigManager;
import com.ixvavel.sixninexiu.common.util.GlideImageLoader;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.ixvavel.sixninexiu.common.util.PhoneBindPrompt;
import com.ixvavel.sixninexiu.common.util.SessionManager;
import com.ixvavel.sixninexiu.common.util.SignNewManager;
import com.ixvavel.sixninexiu.common.util.TeensModeManager;
import com.ixvavel.sixninexiu.common.util.ToastUtils2;
import com.ixvavel.sixninexiu.common.util.ViewUtils;
import com.ixvavel.sixninexiu.common.util.ViewUtils2;
import com.ixvavel.sixninexiu.common.util.manager.ApiCallbacks;
import com.ixvavel.sixninexiu.common.util.manager.ApiRequestManager;
import com.ixvavel.sixninexiu.common.util.manager.PermissionHelper;
import com.ixvavel.sixninexiu.database.NotifySettings;
import com.ixvavel.sixninexiu.fragment.cover.VideoCoverFragment;
import com.ixvavel.sixninexiu.fragment.friend.FriendListFragment;
import com.ixvavel.sixninexiu.fragment.store.DressUpFragment;
import com.ixvavel.sixninexiu.fragment.store.MyPropsParentFragment;
import com.ixvavel.sixninexiu.fragment.store.StoreBuyDialog;
import com.ixvavel.sixninexiu.fragment.store.StoreParentFragment;
import com.ixvavel.sixninexiu.im.ImManager;
import com.ixvavel.sixninexiu.im.db.NewsRemind;
import com.ixvavel.sixninexiu.login.LoginErrorHandler;
import com.ixvavel.sixninexiu.login.LoginStateListener;
import com.ixvavel.sixninexiu.pay.ZhiFuActivity;
import com.ixvavel.sixninexiu.tencentim.TencentImManager;
import com.ixvavel.sixninexiu.view.CustomNestedScrollView;
import com.ixvavel.sixninexiu.view.HeadBoxView;
import com.ixvavel.sixninexiu.view.PersonCenterItemView;
import com.ixvavel.sixninexiu.view.PersonCenterToggleImageView;
import com.ixvavel.sixninexiu.view.PersonFriendItemView;
import com.ixvavel.sixninexiu.view.PersonRecentItemView;
import com.ixvavel.sixninexiu.view.PersonShopItemView;
import com.ixvavel.sixninexiu.view.PersonWealthItemView;
import com.ixvavel.sixninexiu.view.ViewFitterUtilKt;
import com.ixvavel.sixninexiu.view.banner.BGABanner;
import com.ixvavel.sixninexiu.view.dialog.BaseDialog;
import com.ixvavel.sixninexiu.view.dialog.ServiceDialog;
import com.ixvavel.sixninexiu.view.dialog.StartLiveDialog;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.uikit.utils.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import okhttp3.Call;

import com.ixvavel.sixninexiu.broadcast.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *<p/>我的Fragment
 */
public class PersonalCenterFragment extends BaseBroadcastFragment implements View.OnClickListener {
    /**
     * Static, so it is shared across instances. -1 means no read friend count is known, and
     * bindUserInfo then shows the server friend count. Any value of 0 or more replaces the
     * displayed count for as long as the friend total stays equal to recordCount.
     * showLoggedOutState and a change in the friend total reset it to -1.
     */
    public static int readCount = -1;
    /**
     * Thresholds for refreshWealth. Values from TEN_THOUSAND up to and including HUNDRED_MILLION
     * are shown in 万, values above HUNDRED_MILLION in 亿, and smaller values as plain integers.
     */
    public static final long TEN_THOUSAND = 10000L;
    public static final long HUNDRED_MILLION = 100000000L;
    /**
     * Count put on the friend, follow, fan and visitor items when logged out.
     */
    private static final int DEFAULT_ZERO = 0;
    private static final String TAG = "PersonalCenterFragment >> ";

    private View rootView;

    private PersonCenterToggleImageView iv_personal_mystealth;
    private ImageView settingIcon;
    /**
     * Created in onCreateView before initView runs. updateAnchorButtons and the my-room and
     * earnings clicks read or clear its live-anchor flag, so it must exist before any of them run.
     */
    private NotifySettings guideManager;
    private BGABanner banner;
    private Dialog dialog;

    private ConstraintLayout titleBar;
    private ConstraintLayout titleLayout;

    private LinearLayout teenModeLayout;
    private ConstraintLayout loginLayout;
    private CustomNestedScrollView scrollView;
    private ConstraintLayout loggedInLayout;
    private TextView tvLoginRegister;
    private ImageView ivToLogin;
    private PersonShopItemView gameItem;
    private PersonShopItemView activeCenterItem;
    private PersonCenterItemView signItem;
    private PersonShopItemView passCheckItem;
    private PersonShopItemView propShopItem;
    private TextView ageText;
    private TextView returnRewardNum;
    private ImageView ivVip;//个人中心vip标志
    private PersonShopItemView dressUpShopItem;
    private PersonShopItemView helpItem;
    private PersonShopItemView bagItem;
    private PersonCenterItemView liveReminderItem;//直播开播提醒
    private PersonCenterItemView myPropItem;//我的道具
    private PersonCenterItemView loveGuardItem;
    private PersonCenterItemView myVideoItem;//我的视频
    private PersonCenterItemView helpCenterItem;//帮助中心
    private PersonCenterItemView videoCoverItem;//视频封面
    private PersonCenterItemView rankItem;//排行榜
    private PersonCenterItemView startLiveItem;//开始直播
    private PersonCenterItemView myRoomItem;//我的直播间
    private PersonRecentItemView recentRecyclerItem;//个人中心最近浏览
    private ConstraintLayout constraintRecent;//个人中心最近浏览布局

    private PersonCenterItemView familyItem;//家族
    private LinearLayout userWealth;//财富汇总
    private PersonWealthItemView lastWealthItem;
    private PersonWealthItemView earnWealthItem;
    private PersonCenterItemView mySuperItem;

    private PersonFriendItemView fansItem;
    private PersonFriendItemView followItem;
    private PersonFriendItemView friendItem;
    private PersonFriendItemView visitorItem;//访客

    private TextView userIdText;
    private TextView copyIdText;

    private int[] iconRes;
    private String[] menuTitles;
    private View guideView;

    private HeadBoxView headBox;
    private ImageView userLevelIcon;
    private ImageView arrowIcon;
    private ImageView personalSkinBgView;

    private TextView tvTitle;
    private TextView userNameText;

    private RelativeLayout rlActivity, returnRewardLayout;
    private FrameLayout flLive;
    private ImageView oldUserIcon;

    private int tabIndex;
    private View phoneRootView;

    /**
     * Receives the response message when parsing the user-info response in refreshUserInfo throws.
     */
    private LoginErrorHandler loginManager;
    /**
     * Added to the application login manager in onCreate, added again in onResume if missing, and
     * removed in onDestroy. It rebinds the header on login and clears it on logout.
     */
    private LoginStateListener userRefreshListener;
    /**
     * Kept, like startLiveDialog below, so onConfigurationChanged can dismiss and rebuild
     * whichever of the two is showing.
     */
    private StoreBuyDialog storeBuyDialog;
    private StartLiveDialog startLiveDialog;

    private ImageView settingRemindIcon;
    private ImageView infoRemindIcon;
    private TextView noticeText;
    private TextView loginHintText;
    private ImageView loginHintIcon;
    /**
     * Filled by loadServiceQq together with serviceHotlinePhone and recruitService. Once all three
     * are set, later calls skip the request.
     */
    private String minorServicePhone;
    private String serviceHotlinePhone;
    private ServiceAgentInfo recruitService;
    /**
     * Contact entries from getContactInfo. Stays null until that request returns a non-empty list,
     * and is handed as-is to ServiceDialog from both help items.
     */
    private List<Link> links;

    //确认关闭归来红包
    private AlertDialog rewardCloseDialog;

    private BadgesData badgesData;
    /**
     * Friend total last seen by bindUserInfo. It is compared with each new total to decide whether
     * readCount still applies, and is reset to 0 on logout.
     */
    private int recordCount = 0;
    /**
     * Badge image URLs. updateBadges fills it from the cache when logged out, and hasBadges
     * rebuilds it from badgesData.
     */
    List<String> badgeUrls = new ArrayList<>();
    public int badgeVersion = 0;

    /**
     * 未登录时使用缓存的徽章地址，没有缓存则重新请求
     */
    private void updateBadges() {
        // Acts only when no user is logged in. A non-empty cached list is copied into badgeUrls;
        // otherwise loadBadges runs. That request only writes the cache, so badgeUrls is filled on
        // a later call.
        if (AppGlobals.userInfo == null) {
            final List<String> badgeUrls = CommonUtils.getCachedStringList();
            if (badgeUrls != null && badgeUrls.size() > 0) {
                this.badgeUrls.clear();
                this.badgeUrls.addAll(badgeUrls);
            } else {
                loadBadges();
            }
        }
    }

    /**
     * 青少年模式开启时隐藏该栏目
     */
    private void updateTeenModeVisibility() {
        // Checked on every refreshUserView as well as in initView, so switching teen mode takes
        // effect at the next refresh.
        if (TeensModeManager.INSTANCE.isChildrenModeOn()) {
            teenModeLayout.setVisibility(View.GONE);
        } else {
            teenModeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 刷新装扮入口的红点状态
     */
    private void refreshDressUpDot() {
        NewsRemind dressUpRemind = ImManager.getInstance().getRemind("mine_dressup");
        NewsRemind personalityRemind = ImManager.getInstance().getRemind("personality_dress_up_new");
        // A dot shows when either remind exists with status 1. && binds tighter than ||, so each
        // null check guards only its own status read.
        if (dressUpRemind != null && dressUpRemind.getStatus() == 1 || personalityRemind != null && personalityRemind.getStatus() == 1) {
            dressUpShopItem.setDotVisible(true);
        } else {
            dressUpShopItem.setDotVisible(false);
        }
    }

    /**
     * 刷新我的道具入口的红点和即将到期提示
     */
    private void refreshPropDots() {
        NewsRemind nid = ImManager.getInstance().getRemind("accountid_expired");
        NewsRemind ncid = ImManager.getInstance().getRemind("stealthcard_expired");
        NewsRemind npid = ImManager.getInstance().getRemind("mine_prop_privilege");
        NewsRemind ngid = ImManager.getInstance().getRemind("gift_expired");
        // The four expiry reminds take priority. If any has status 1, the item shows the 即将到期
        // label and the plain dot is hidden. Only when none is set are the new-item and gift
        // reminds checked for the dot, so the label and the dot never appear together.
        if (npid != null && npid.getStatus() == 1 ||
                nid != null && nid.getStatus() == 1 ||
                ncid != null && ncid.getStatus() == 1 ||
                ngid != null && ngid.getStatus() == 1) {
            myPropItem.setOverContent(true, "即将到期");
            myPropItem.setDotVisible(false);
        } else {
            myPropItem.setOverContent(false, "即将到期");
            NewsRemind ncidData = ImManager.getInstance().getRemind("mine_get_new_item");
            NewsRemind pgid = ImManager.getInstance().getRemind("mine_prop_gift");
            if (pgid != null && pgid.getStatus() == 1 || ncidData != null && ncidData.getStatus() == 1) {
                myPropItem.setDotVisible(true);
            } else {
                myPropItem.setDotVisible(false);
            }
        }
    }

    /**
     * 隐藏归来红包
     */
    private void hideReturnReward() {
        returnRewardLayout.setVisibility(View.GONE);
    }

    private void sendMessageCenterAction() {
        // Broadcasts action_mine_message_num with event id 1048581 and no data. refreshRemindDots
        // calls this after the init-remind result arrives, except when it returns early for an
        // anchor.
        BroadcastCenter.getInstance().send("action_mine_message_num", 1048581, null);
    }

    private void setBannerData(List<Banner> banners) {
        // Does nothing until both a context and the banner view exist.
        if (getContext() == null || banner == null) return;
        ViewGroup.LayoutParams banLp = banner.getLayoutParams();
        // Keeps an 80:363 height ratio to the screen width less 12dp. Example: a 1080px screen at
        // density 3 gives (1080 - 36) * 80 / 363 = 83520 / 363 = 230px after integer division. The
        // height is applied even when banners is null.
        banLp.height = (ViewFitterUtilKt.getScreenWidth(getContext()) - ViewFitterUtilKt.dp2px(getContext(), 12)) * 80 / 363;
        banner.setLayoutParams(banLp);
        if (banners == null) return;
        // A single page, or an empty list, turns autoplay off.
        if (banners.size() <= 1) {
            banner.setAutoPlayAble(false);
        } else {
            banner.setAutoPlayAble(true);
        }
        banner.setData(banners, null);
        // The adapter and delegate lambdas forward to loadBannerImage and onBannerClick, which
        // both expect ImageView items and Banner models.
        banner.setAdapter((BGABanner.Adapter<ImageView, Banner>) (banner1, itemView, model, position) -> loadBannerImage(banner1, itemView, model, position));
        banner.setDelegate((BGABanner.Delegate<ImageView, Banner>) (banner12, itemView, model, position) -> onBannerClick(banner12, itemView, model, position));
    }

    private void bindUserInfo() {
        // Needs a logged-in user. It switches the header from the login prompt to the profile
        // layout before filling it.
        if (AppGlobals.userInfo == null) return;
        loginLayout.setVisibility(View.GONE);
        loggedInLayout.setVisibility(View.VISIBLE);
        userNameText.setText(AppGlobals.userInfo.getNickname());
        userLevelIcon.setVisibility(View.VISIBLE);
        // Anchors with anchor_level_show 1 keep the level slot as invisible space, and other
        // anchors get a credit-level icon. Non-anchors get a wealth-level icon that CommonUtils
        // sets using their uid.
        if (AppGlobals.userInfo.getIs_anchor() == 1) {
            if (AppGlobals.userInfo.getAnchor_level_show() == 1) {
                userLevelIcon.setVisibility(View.INVISIBLE);
            } else {
                userLevelIcon.setImageResource(CommonUtils.getHostLevelIcon(AppGlobals.userInfo.getCreditlevel()));
            }
        } else {
            CommonUtils.setUserLevelIcon(AppGlobals.userInfo.getWealthlevel() + "", userLevelIcon, AppGlobals.userInfo.getUid() + "", getHostActivity());
        }
        userIdText.setText("ID : " + AppGlobals.userInfo.getUid());
        followItem.setNumber(AppGlobals.userInfo.getFollowNum());
        fansItem.setNumber(AppGlobals.userInfo.getFansNum());
        // A visitor count above zero also forces the visitor item visible. Zero only resets the
        // number and leaves visibility as it was.
        if (AppGlobals.userInfo.getUnread_looked() > 0) {
            ViewUtils2.showView(visitorItem);
            visitorItem.setNumber(AppGlobals.userInfo.getUnread_looked());
        } else {
            visitorItem.setNumber(0);
        }
        // Age text is set only when positive; otherwise it is empty, though the badge may still
        // appear for its gender icon.
        if (AppGlobals.userInfo.getAge() > 0) {
            ageText.setText(String.valueOf(AppGlobals.userInfo.getAge()));
        } else {
            ageText.setText("");
        }
        LogUtil2.debugWithTag("PersonInfo", "age : " + AppGlobals.userInfo.getAge());
        LogUtil2.debugWithTag("PersonInfo", "sex : " + AppGlobals.userInfo.getSex());
        String sex = AppGlobals.userInfo.getSex();
        if (getContext() != null) {
            // Sex "1" and "2" pick the male or female icon and gradient. Any other value,
            // including null, clears the icon and uses the neutral background. Bounds are set
            // first because setCompoundDrawables, unlike its WithIntrinsicBounds variant, draws
            // nothing without them.
            if (TextUtils.equals(sex, "1")) {
                Drawable leftDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_person_center_man);
                leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
                ageText.setCompoundDrawables(leftDrawable, null, null, null);
                ageText.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_gradient_man));
            } else if (TextUtils.equals(sex, "2")) {
                Drawable leftDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_person_center_woman);
                leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
                ageText.setCompoundDrawables(leftDrawable, null, null, null);
                ageText.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_gradient_woman));
            } else {
                ageText.setCompoundDrawables(null, null, null, null);
                ageText.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_gradient_no));
            }
        }
        int marginStart = 0;
        // The age badge is visible when there is an age or a known sex. Only then does the level
        // icon get an 8dp left margin to sit beside it; otherwise the margin is 0.
        if (AppGlobals.userInfo.getAge() > 0 || TextUtils.equals(sex, "1") || TextUtils.equals(sex, "2")) {
            ViewFitterUtilKt.setVisible(ageText, true);
            marginStart = ViewFitterUtilKt.dp2px(getContext(), 8);
        } else {
            ViewFitterUtilKt.setVisible(ageText, false);
        }
        ViewGroup.MarginLayoutParams ivLp = (ViewGroup.MarginLayoutParams) userLevelIcon.getLayoutParams();
        ivLp.leftMargin = marginStart;
        userLevelIcon.setLayoutParams(ivLp);

        // Levels 1 to 4 map to four VIP icons, and any other value hides the icon.
        int vipState = AppGlobals.userInfo.getViplevel();//VIP等级
        if (vipState == 1) {
            ivVip.setVisibility(View.VISIBLE);
            ivVip.setImageResource(R.drawable.ns_live_audience_vip_one);
        } else if (vipState == 2) {
            ivVip.setVisibility(View.VISIBLE);
            ivVip.setImageResource(R.drawable.ns_live_audience_vip_two);
        } else if (vipState == 3) {
            ivVip.setVisibility(View.VISIBLE);
            ivVip.setImageResource(R.drawable.ns_live_audience_vip_three);
        } else if (vipState == 4) {
            ivVip.setVisibility(View.VISIBLE);
            ivVip.setImageResource(R.drawable.ns_live_audience_vip_four);
        } else {
            ivVip.setVisibility(View.GONE);
        }
        LogUtil2.debugWithTag("getTheUserInfo", "count : " + AppGlobals.userInfo.getFriend_count());
        int count = AppGlobals.userInfo.getFriend_count();
        friendItem.setNumber(count);
        LogUtil2.debugWithTag("FriendCount : ", "recordCount :" + recordCount + " , getCount : " + count + " , readCount : " + readCount);

        // 好友数变化时重置已读数，否则显示已读数
        if (count != recordCount) {
            // Example: with recordCount 5 and readCount 3, a new total of 5 leaves 3 shown. A new
            // total of 7 shows 7, stores it in recordCount and clears readCount to -1.
            friendItem.setNumber(count);
            recordCount = count;
            readCount = -1;
        } else if (readCount >= 0) {
            friendItem.setNumber(readCount);
        }

        // 主播显示直播相关条目
        UserBase userBase = AppGlobals.userInfo;
        // Only is_anchor 1 shows the live entries, and room types 18 and 19 still hide the
        // video-cover item. Other non-zero values leave these items unchanged, while 0 hides all
        // four live items and removes the help-center divider.
        if (userBase != null && userBase.getIs_anchor() != 0) {
            if (userBase.getIs_anchor() == 1) {
                boolean isLive = true;
                ViewFitterUtilKt.setVisibleAll(isLive, startLiveItem, myRoomItem, myVideoItem);
                if (userBase.getRoomType() != 19 && userBase.getRoomType() != 18) {
                    ViewFitterUtilKt.setVisibleAll(true, videoCoverItem);
                } else {
                    ViewFitterUtilKt.setVisibleAll(false, videoCoverItem);
                }

                helpCenterItem.setDividerVisible(true);
                myVideoItem.setDividerVisible(false);
            }
        } else {//不是主播
            Boolean isLive = false;
            ViewFitterUtilKt.setVisibleAll(isLive, startLiveItem, myRoomItem, myVideoItem, videoCoverItem);
            helpCenterItem.setDividerVisible(false);
        }
    }

    /**
     * 刷新主界面
     */
    private void refreshUserView() {
        // Teen-mode visibility and reminder dots are refreshed before the login check, so they
        // update in both states.
        updateTeenModeVisibility();
        refreshRemindDots();
        if (AppGlobals.userInfo == null) {
            showLoggedOutState();
            return;
        }
        LogUtil2.debugWithTag("getTheUserInfo", "info is not null");
        // The avatar is reloaded only when headBox's tag differs from the current URL. The tag is
        // set below after loading and cleared by showLoggedOutState, which forces a reload after
        // the next login. The URL is also saved under sp_user_header.
        if (AppGlobals.userInfo.getAvatarUrl120() != null) {
            if ((headBox.getTag() == null) || !TextUtils.equals(headBox.getTag().toString(), AppGlobals.userInfo.getAvatarUrl120())) {
                SharedPreferenceUtils.putStringData("sp_user_header", AppGlobals.userInfo.getAvatarUrl120());
                GlideImageLoader.loadDefaultHeadImage(getHostActivity(), AppGlobals.userInfo.getAvatarUrl120(), headBox.getIv_head());
            }
            // With no head frame the box is scaled to 1.4, and loadBox is still called with the
            // empty value.
            if (TextUtils.isEmpty(AppGlobals.userInfo.getHeadframe())) {
                LogUtil2.debugWithTag("PersonHeadFrame : ", AppGlobals.userInfo.getHeadframe());
                headBox.setScale(1.4f);
            }
            headBox.loadBox(AppGlobals.userInfo.getHeadframe()); //可空 无头像框处理
            headBox.setTag(AppGlobals.userInfo.getAvatarUrl120());
        }

        userNameText.setText("" + AppGlobals.userInfo.getNickname());

        // ------------------- 用户信息
        bindUserInfo();
        // ------------------- 资产类信息
        refreshWealth();
        // ------------------- 徽章
        updateBadges();

        // ------------------- 控制主播部分显示条目
        updateAnchorButtons();

        // The return-reward banner is hidden on every logged-in refresh.
        hideReturnReward();
    }

    /**
     * Tolerates null, so refreshRemindDots can run before the remind icons have been found.
     */
    private void setViewVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    private void requestStoreProp() {
        if (getHostActivity() == null) return;

        // Results go to handleStoreProps, which opens the buy dialog for the first stealth card
        // returned.
        StoreHelper.INSTANCE.getStealthCards(this::handleStoreProps, null);
    }

    private void checkLiveAuth() {
        if (getHostActivity() == null) return;

        // Logged-out users get the login dialog instead. Otherwise camera, microphone and storage
        // permissions are requested, and openStartLivePage runs from the grant callback.
        if (AppGlobals.userInfo == null) {
            CommonUtils.showLoginDialogDefault(getHostActivity(), getString(R.string.mian_tab_play_no_login));
            return;
        }

        // 检测权限
        PermissionHelper.getInstance().requestCameraMicStoragePermissions(getHostActivity(), () -> openStartLivePage());
    }

    private void showStartLiveDialog() {
        if (getHostActivity() == null || AppGlobals.userInfo == null) {
            return;
        }

        // Stored in startLiveDialog so a configuration change can rebuild it. Button 1 leads to
        // checkLiveAuth; other buttons do nothing here.
        startLiveDialog = StartLiveDialog.create(getHostActivity(), AppGlobals.userInfo.getRoomType());
        startLiveDialog.setOnClickCallback(new BaseDialog.OnClickCallback() {
            @Override
            public void onClickType(int whichBtn) {
                if (whichBtn == 1) {
                    checkLiveAuth();
                }
            }
        });
    }

    private void showLoginPanel() {
        // The login panel belongs to MainTabActivity. With any other host, or a finishing one, the
        // call does nothing.
        if (getHostActivity() == null || getHostActivity().isFinishing()) return;
        if (getHostActivity() instanceof MainTabActivity) {
            ((MainTabActivity) getHostActivity()).showLoginLayout();
        }
    }

    /**
     * 收集徽章地址信息
     *
     * @param badgesData
     */
    private void collectBadgeUrls(BadgesData badgesData) {
        // Activity badges are cached as-is and user badges with "?9696" appended, in that order,
        // and the joined list is saved through CommonUtils. Anchor badges are not included, and
        // badgeUrls in memory is not touched; updateBadges reads the cache on a later call. Null
        // lists are skipped.
        List<String> cacheUrls = new ArrayList<>();
        List<Badge> actBageList = badgesData.getActBageList();
        if (actBageList != null && actBageList.size() > 0) {
            for (int i = 0; i < actBageList.size(); i++) {
                cacheUrls.add(actBageList.get(i).getUrl());
            }
        }

        final List<TaskBadge> userBadgeList = badgesData.getUserBadgeList();
        if (userBadgeList != null && userBadgeList.size() > 0) {
            for (int i = 0; i < userBadgeList.size(); i++) {
                cacheUrls.add(userBadgeList.get(i).getUrl() + "?9696");
            }
        }

        // 缓存徽章图片，登录页面可展示
        CommonUtils.saveJoinedList(cacheUrls);
    }

    private void refreshImUnread() {
        // Looks up the C2C conversation "c2c_400000". The callback can only hide the live-reminder
        // dot, when the unread count is zero or below or the conversation is null. An unread count
        // above zero leaves the dot as it was, and errors are ignored.
        V2TIMManager.getConversationManager().getConversation("c2c_400000", new V2TIMValueCallback<V2TIMConversation>() {
            @Override
            public void onSuccess(V2TIMConversation v2TIMConversation) {
                if (v2TIMConversation != null) {
                    if (v2TIMConversation.getUnreadCount() <= 0) {
                        liveReminderItem.setDotVisible(false);
                    }
                } else {
                    liveReminderItem.setDotVisible(false);
                }
            }

            @Override
            public void onError(int i, String s) {

            }
        });
    }

    /**
     * 联系客服电话
     * @param number
     */
    private void dialPhone(String number) {
        // ACTION_DIAL opens the dialer with the number filled in. It does not place the call, so
        // no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + number);
        intent.setData(data);
        startActivity(intent);
    }

    private void showReturnRewardDialog() {
        if (getHostActivity() == null) {
            return;
        }
        // The dialog is built once and reused, but each call still inflates a fresh content view
        // and sets it, replacing the previous one.
        if (rewardCloseDialog == null) {
            rewardCloseDialog = new AlertDialog.Builder(getHostActivity(), R.style.CustomBgTransparentDialog)
                    .create();
        }
        // Shown before the window is sized and given content, so the width and layout below apply
        // to a live window.
        if (!(rewardCloseDialog.isShowing())) {
            rewardCloseDialog.show();
        }
        rewardCloseDialog.setCancelable(false);
        rewardCloseDialog.setCanceledOnTouchOutside(false);
        Window window = rewardCloseDialog.getWindow();
        LayoutInflater lt = LayoutInflater.from(getHostActivity());
        View token_success_goldnum = lt.inflate(R.layout.dialog_return_reward_close, null);
        WindowManager.LayoutParams lp = rewardCloseDialog.getWindow().getAttributes();
        // Width is the screen's shorter side, so in landscape the dialog does not stretch across
        // the long edge.
        lp.width = AppGlobals.getScreenMinSide(getHostActivity());
        rewardCloseDialog.getWindow().setAttributes(lp);
        if (window != null) {
            window.setContentView(token_success_goldnum);
        }
        window.setGravity(Gravity.CENTER);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // The confirm button is the only way out, because back presses and outside touches were
        // disabled above.
        token_success_goldnum.findViewById(R.id.tv_affirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rewardCloseDialog != null && rewardCloseDialog.isShowing()) {
                    rewardCloseDialog.dismiss();
                }
            }
        });
    }

    private boolean hasBadges() {
        // Returns false without clearing anything when no data has been set. Otherwise badgeUrls
        // is rebuilt: activity badge URLs first, then anchor badges for an anchor or user badges
        // for anyone else, each with "?9696" appended. Example: two activity badges and one task
        // badge give three URLs and true. Empty lists give an empty badgeUrls and false.
        if (badgesData == null) return false;
        badgeUrls.clear();
        List<Badge> actBageList = badgesData.getActBageList();
        if (actBageList != null && actBageList.size() > 0) {
            for (int i = 0; i < actBageList.size(); i++) {
                badgeUrls.add(actBageList.get(i).getUrl());
            }
        }

        List<TaskBadge> taskBadges;
        if (AppGlobals.userInfo != null && AppGlobals.userInfo.getIs_anchor() == 1) {
            taskBadges = badgesData.getAnchorBadgeList();
        } else {
            taskBadges = badgesData.getUserBadgeList();
        }
        if (taskBadges != null && taskBadges.size() > 0) {
            for (int i = 0; i < taskBadges.size(); i++) {
                badgeUrls.add(taskBadges.get(i).getUrl() + "?9696");
            }
        }
        return badgeUrls.size() > 0;
    }

    /**
     * 请求充值banner
     */
    private void loadChargeBanner() {
        ApiHttpClient.getInstance().getWithParams("https://api.showapp.example/channel/main/getUserChargeBanner", null, new JsonHttpResponseHandler<PersonBannerResult>() {
            @Override
            public void onSuccess(int statusCode, String msg, String responseString, PersonBannerResult baseResult) {
                if (statusCode == 200 && baseResult != null && baseResult.getData() != null) {
                    baseResult.getData().size();
                }
            }

            @Override
            public void onFailure(int statusCode, String msg) {
            }
        });
    }

    /**
     * 请求最近浏览的主播
     */
    private void loadRecentHistory() {
        // Only logged-in non-anchors see recent history; anyone else gets the whole section
        // hidden. This request is not registered with ApiHttpHelper, so onDestroyView does not
        // cancel it, and the success path checks the host activity itself.
        if (AppGlobals.userInfo != null && AppGlobals.userInfo.getIs_anchor() != 1) {
            NSRequestParams params = new NSRequestParams();
            ApiHttpClient.getInstance().getWithParams("https://api.showapp.example/channel/mobileuser/getHistoryList", params, new JsonHttpResponseHandler<ReadResultInfo>() {
                @Override
                public void onSuccess(int statusCode, String msg, String responseString, final ReadResultInfo baseResult) {
                    if (getHostActivity() == null || getHostActivity().isFinishing()) {
                        return;
                    }

                    // A non-empty list shows both the section and the list. Empty data, a non-200
                    // status or a failure keeps the section visible with the list hidden. setData
                    // is posted through runOnUiThread.
                    if (statusCode == 200 && baseResult != null && baseResult.getData() != null && baseResult.getData().size() > 0) {
                        ViewFitterUtilKt.setVisible(constraintRecent, true);
                        ViewFitterUtilKt.setVisible(recentRecyclerItem, true);
                        getHostActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                recentRecyclerItem.setData(baseResult.getData());
                            }
                        });
                    } else {
                        ViewFitterUtilKt.setVisible(constraintRecent, true);
                        ViewFitterUtilKt.setVisible(recentRecyclerItem, false);
                    }
                }

                @Override
                public void onFailure(int statusCode, String error_msg) {
                    ViewFitterUtilKt.setVisible(constraintRecent, true);
                    ViewFitterUtilKt.setVisible(recentRecyclerItem, false);
                }
            });
        } else {
            ViewFitterUtilKt.setVisible(constraintRecent, false);
        }
    }

    /**
     * 请求用户徽章
     */
    private void loadBadges() {
        NSRequestParams params = new NSRequestParams();

        // A response code of 200 with data goes to collectBadgeUrls, which only writes the cache.
        // The call is registered under this class so onDestroyView cancels it.
        Call call = ApiHttpClient.getInstance().getWithParams("https://api.showapp.example/ucenter/my/sysBadge", params, new JsonHttpResponseHandler<BadgesResult>() {
            @Override
            public void onSuccess(int statusCode, String msg, String responseString, BadgesResult baseResult) {
                if (baseResult != null && baseResult.getCode() == 200 && baseResult.getData() != null) {
                    collectBadgeUrls(baseResult.getData());
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
            }
        });
        ApiHttpHelper.Companion.getInstance().addCall(PersonalCenterFragment.class, call);
    }

    private void initData() {
        iconRes = new int[]{R.drawable.icon_personal_gamecenter
                , R.drawable.icon_personal_recharge
                , R.drawable.icon_personal_props
                , R.drawable.icon_personal_my_live
                , R.drawable.icon_personal_short_video
                , R.drawable.icon_personal_badges
                , R.drawable.icon_personal_loveanchor
                , R.drawable.ic_person_my_super
                , R.drawable.icon_personal_service};

        menuTitles = getResources().getStringArray(R.array.personal_center_item_tilte_new);

        //请求联系方式
        HttpHelper.Companion.getInstance().getContactInfo(result -> {
            if (result != null && !result.isEmpty()) {
                //有联系方式才显示入口
                ViewUtils2.showView(helpCenterItem);
                links = result;
            }
            return null;
        });
    }

    private void initView() {

        // Every view comes from the inflated rootView, so initView must run after inflation in
        // onCreateView and only once per rootView.
        fansItem = rootView.findViewById(R.id.itemFan);
        followItem = rootView.findViewById(R.id.itemFollow);
        visitorItem = rootView.findViewById(R.id.itemVisitor);
        friendItem = rootView.findViewById(R.id.itemFriend);
        familyItem = rootView.findViewById(R.id.itemFamily);
        copyIdText = rootView.findViewById(R.id.tvCopy);

        userWealth = rootView.findViewById(R.id.userWealth);
        lastWealthItem = rootView.findViewById(R.id.itemLastWealth);
        earnWealthItem = rootView.findViewById(R.id.itemEarnWelath);

        helpItem = rootView.findViewById(R.id.itemMiddleHelp);
        bagItem = rootView.findViewById(R.id.itemMiddleBag);

        liveReminderItem = rootView.findViewById(R.id.itemLiveStartReminder);
        myPropItem = rootView.findViewById(R.id.itemMyProp);
        myPropItem = rootView.findViewById(R.id.itemMyProp);
        loveGuardItem = rootView.findViewById(R.id.itemLoveGuard);
        signItem = rootView.findViewById(R.id.itemSign);
        dressUpShopItem = rootView.findViewById(R.id.itemMiddleDressShop);
        activeCenterItem = rootView.findViewById(R.id.itemActiveCenter);
        passCheckItem = rootView.findViewById(R.id.itemMiddlePassCheck);
        propShopItem = rootView.findViewById(R.id.itemMiddlePropShop);
        mySuperItem = rootView.findViewById(R.id.itemMySuper);
        helpCenterItem = rootView.findViewById(R.id.itemHelp);
        startLiveItem = rootView.findViewById(R.id.itemStartLive);
        gameItem = rootView.findViewById(R.id.itemMiddleGame);
        constraintRecent = rootView.findViewById(R.id.constraintRecent);
        rankItem = rootView.findViewById(R.id.itemRank);
        // ageText, ivVip and titleLayout are looked up through the cn.sixninexiu.tomatojy R class
        // rather than this package's R.
        ageText = rootView.findViewById(cn.sixninexiu.tomatojy.R.id.tvAge);
        myRoomItem = rootView.findViewById(R.id.itemMyRoom);
        myVideoItem = rootView.findViewById(R.id.itemMyVideo);
        videoCoverItem = rootView.findViewById(R.id.itemVideoCover);

        banner = rootView.findViewById(R.id.banner);
        recentRecyclerItem = rootView.findViewById(R.id.recentRecy);
        ivVip = rootView.findViewById(cn.sixninexiu.tomatojy.R.id.ivVip);

        guideView = rootView.findViewById(R.id.personal_center_guide);
        titleLayout = rootView.findViewById(cn.sixninexiu.tomatojy.R.id.title_layout);
        // Makes the status bar transparent over the title layout and switches it to light mode.
        statusbar.StatusBarHelper.setTransparent(getHostActivity(), titleLayout);
        statusbar.StatusBarHelper.setLightMode(getHostActivity());
        teenModeLayout = rootView.findViewById(R.id.ly_teens_model_gone);

        tvLoginRegister = rootView.findViewById(R.id.tvLoginRegister);
        ivToLogin = rootView.findViewById(R.id.ic_to_login);
        loginLayout = rootView.findViewById(R.id.ll_login_layout);
        loggedInLayout = rootView.findViewById(R.id.ll_logined_layout);
        // Both header layouts send taps to onClick. The logged-in layout starts hidden until
        // bindUserInfo shows it.
        loginLayout.setOnClickListener(this);
        loggedInLayout.setOnClickListener(this);
        loggedInLayout.setVisibility(View.GONE);
        startLiveItem.setOnClickListener(this);
        constraintRecent.setOnClickListener(this);
        rankItem.setOnClickListener(this);
        loveGuardItem.setOnClickListener(this);
        myVideoItem.setOnClickListener(this);
        myRoomItem.setOnClickListener(this);
        familyItem.setOnClickListener(this);
        lastWealthItem.setOnClickListener(this);
        earnWealthItem.setOnClickListener(this);
        helpItem.setOnClickListener(this);
        bagItem.setOnClickListener(this);
        friendItem.setOnClickListener(this);
        activeCenterItem.setOnClickListener(this);
        videoCoverItem.setOnClickListener(this);

        // HeadBoxView is built in code and given the layout's head image. Both are brought to the
        // front and the box gets elevation 20. Taps on the head image reach onClick through
        // getIv_head.
        headBox = new HeadBoxView(getHostActivity());
        final ImageView ivHead = rootView.findViewById(R.id.head_img);
        ivHead.bringToFront();
        headBox.setIvHead(ivHead);
        headBox.bringToFront();
        headBox.setElevation(20);

        userIdText = rootView.findViewById(R.id.tv_user_id);
        settingIcon = rootView.findViewById(R.id.iv_setting);
        userNameText = rootView.findViewById(R.id.textView_personal_userName);
        userNameText.setOnClickListener(this);
        userLevelIcon = rootView.findViewById(R.id.icon_user_level);
        arrowIcon = rootView.findViewById(R.id.personal_center_arrow);
        personalSkinBgView = rootView.findViewById(R.id.personalSkinBgView);
        tvTitle = rootView.findViewById(R.id.tv_title);
        scrollView = rootView.findViewById(R.id.root_scroll_view);
        titleBar = rootView.findViewById(R.id.rl_title);
        phoneRootView = rootView.findViewById(R.id.rl_phone_root);
        phoneRootView.setOnClickListener(this);
        // iv_dissmiss_phone_binding and rl_phone_root have no case of their own in onClick. The
        // prompt is hidden by the INVISIBLE step that onClick runs before its switch.
        rootView.findViewById(R.id.iv_dissmiss_phone_binding).setOnClickListener(this);
        rootView.findViewById(R.id.iv_binding_btn).setOnClickListener(this);
        settingIcon.setOnClickListener(this);
        arrowIcon.setOnClickListener(this);
        mySuperItem.setOnClickListener(this);
        fansItem.setOnClickListener(this);
        visitorItem.setOnClickListener(this);
        followItem.setOnClickListener(this);
        headBox.getIv_head().setOnClickListener(this);
        dressUpShopItem.setOnClickListener(this);

        helpCenterItem.setOnClickListener(this);
        gameItem.setOnClickListener(this);
        rlActivity = rootView.findViewById(R.id.rl_activity);
        flLive = rootView.findViewById(R.id.fl_live);

        returnRewardLayout = rootView.findViewById(R.id.rl_return_reward);

        returnRewardNum = rootView.findViewById(R.id.tv_return_reward_num);

        oldUserIcon = rootView.findViewById(R.id.oldUserPersonalIcon);
        // Initial visibility of the returning-user icon comes from a preference. The
        // action_show_olduser_return_icon broadcast can change it later.
        if (AppPreferences.getInstance().isUserReturnAuthor()) {
            oldUserIcon.setVisibility(View.VISIBLE);
        } else {
            oldUserIcon.setVisibility(View.GONE);
        }
        oldUserIcon.setOnClickListener(v -> onOldUserIconClick(v));

        if (AppCnfSpHelper.getInstance().getShowSignState() == 0) {
            signItem.setVisibility(View.GONE);
        } else {
            signItem.setVisibility(View.GONE);
        }

        // flLive starts hidden, and updateAnchorButtons and onResume keep it hidden.
        flLive.setVisibility(View.GONE);

        liveReminderItem.setOnClickListener(this);
        myPropItem.setOnClickListener(this);
        passCheckItem.setOnClickListener(this);
        signItem.setOnClickListener(this);

        propShopItem.setOnClickListener(this);
        rlActivity.setOnClickListener(this);
        flLive.setOnClickListener(this);

        // rl_return_reward and rl_activity also land in the default case of onClick, so a tap on
        // them only hides the phone prompt.
        returnRewardLayout.setOnClickListener(this);

        settingRemindIcon = rootView.findViewById(R.id.iv_personal_setting_remind);
        infoRemindIcon = rootView.findViewById(R.id.iv_personal_info_remind);

        updateTeenModeVisibility();

        // Fixes the level icon at 33 by 14 dp.
        ViewGroup.LayoutParams lp = userLevelIcon.getLayoutParams();
        lp.width = AppUtils.dpToPxOrDefault(getHostActivity(), 33);
        lp.height = AppUtils.dpToPxOrDefault(getHostActivity(), 14);
        userLevelIcon.setLayoutParams(lp);

        // Copies the uid to the clipboard through copyUserId.
        copyIdText.setOnClickListener(v -> copyUserId(v));
        //默认隐藏主播相关条目
        Boolean isLive = false;
        // Live entries stay hidden until bindUserInfo sees an anchor.
        ViewFitterUtilKt.setVisibleAll(isLive, startLiveItem, myRoomItem, myVideoItem);
    }

    private void updateAnchorButtons() {
        // Every branch ends with rlActivity and flLive hidden. The anchor branch also reads the
        // guideManager flag and certification, and the non-anchor branch logs event 93201 on every
        // refresh.
        if (AppGlobals.userInfo == null) {
            rlActivity.setVisibility(View.GONE);
            flLive.setVisibility(View.GONE);
        } else if (AppGlobals.userInfo.getIs_anchor() == 1) {
            rlActivity.setVisibility(View.GONE);
            flLive.setVisibility(View.GONE);

            if (!guideManager.isLiveAnchorEnabled() || AppGlobals.userInfo.getIsCert() == 1) {
                rlActivity.setVisibility(View.GONE);
                flLive.setVisibility(View.GONE);
            }

        } else {
            // 不是主播
            rlActivity.setVisibility(View.GONE);
            if (AppGlobals.userInfo != null) {
                flLive.setVisibility(View.GONE);
            }
            StatisticsUtil.onEventLogged("93201");
        }
    }

    private void refreshWealth() {
        // Logged out hides both the wealth row and the banner. Logged in keeps the banner hidden
        // and shows the wealth row, without a background for anchors and with a white 8dp card for
        // everyone else.
        if (AppGlobals.userInfo == null) {
            ViewFitterUtilKt.setVisible(userWealth, false);
            ViewFitterUtilKt.setVisible(banner, false);
            return;
        }

        ViewFitterUtilKt.setVisible(banner, false);

        ViewFitterUtilKt.setVisible(userWealth, true);

        if (AppGlobals.userInfo.getIs_anchor() == 1) {
            userWealth.setBackground(null);
        } else {
            userWealth.setBackgroundResource(R.drawable.shape_white_8dp);
        }

        String lastWealth;
        String lastWealthUnit = null;
        String earnWealth;
        String earnWealthUnit = null;

        // Both values are empty only when both balances are negative. If just one is negative, the
        // else branch runs and that balance is shown as a raw negative number.
        if (AppGlobals.userInfo.getMoney() < 0 && AppGlobals.userInfo.getTokencoin() < 0) {

            lastWealth = "";
            earnWealth = "";
        } else {
            // Example: money 123456 is divided by 10000.0 to 12.3456 and formatted by
            // formatTwoDecimals2 with unit 万. Exactly 100000000 also lands here, as 10000.0 万.
            // 250000000 goes to the next branch as 2.5 亿 through formatTwoDecimals, and 9999 stays
            // "9999" with no unit.
            if (AppGlobals.userInfo.getMoney() >= TEN_THOUSAND && AppGlobals.userInfo.getMoney() <= HUNDRED_MILLION) {
                lastWealth = CommonUtils.formatTwoDecimals2(AppGlobals.userInfo.getMoney() / 10000.0);
                lastWealthUnit = "万";
            } else if (AppGlobals.userInfo.getMoney() > HUNDRED_MILLION) {
                lastWealth = CommonUtils.formatTwoDecimals(AppGlobals.userInfo.getMoney() / 100000000.0);
                lastWealthUnit = "亿";
            } else {
                lastWealth = AppGlobals.userInfo.getMoney() + "";
            }

            // The same scaling is applied to tokencoin for the earnings item.
            if (AppGlobals.userInfo.getTokencoin() >= TEN_THOUSAND && AppGlobals.userInfo.getTokencoin() <= HUNDRED_MILLION) {
                earnWealth = CommonUtils.formatTwoDecimals2(AppGlobals.userInfo.getTokencoin() / 10000.0);
                earnWealthUnit = "万";
            } else if (AppGlobals.userInfo.getTokencoin() > HUNDRED_MILLION) {
                earnWealth = CommonUtils.formatTwoDecimals(AppGlobals.userInfo.getTokencoin() / 100000000.0);
                earnWealthUnit = "亿";
            } else {
                earnWealth = AppGlobals.userInfo.getTokencoin() + "";
            }

        }

        // The last-wealth item always passes true, and flags users whose isCharge is not 1. The
        // earnings item passes true only for anchors.
        lastWealthItem.bindWealthValues(lastWealth, lastWealthUnit, true, AppGlobals.userInfo.getIsCharge() != 1);
        earnWealthItem.bindWealthValues(earnWealth, earnWealthUnit, AppGlobals.userInfo.getIs_anchor() == 1, false);
    }

    private void onOldUserIconClick(View view) {
        // Opens the returning-user page in AdvertiseActivity after resolving its URL through
        // DoMainConfigManager, and logs event 999264.
        if (getHostActivity() == null || getHostActivity().isFinishing()) {
            return;
        }
        StatisticsUtil.onEventLogged("999264");
        AdvertiseActivity.start(getHostActivity(),
                false,
                true,
                DoMainConfigManager.Companion.getInstance().resolveDoMainUrl("https://www.showapp.example/activity/ac2022/oldUser/index/index.html#/?"),
                "王者归来"
        );
    }

    private void copyUserId(View view) {
        UserBase userBase = AppGlobals.userInfo;
        // Nothing is copied without a context, a user or a positive uid. The clip holds only the
        // uid digits, and the toast shows only when a clipboard service was returned.
        if (getContext() == null || userBase == null || userBase.getUid() <= 0) {
            return;
        }

        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(null, String.valueOf(userBase.getUid()));
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
            ToastUtils2.showToastMessage("复制成功");
        }
    }

    private void loadBannerImage(BGABanner bgaBanner, ImageView itemView, Banner model, int position) {
        // Null views or models are skipped. Images load with 8dp rounded corners.
        if (itemView == null || model == null) {
            return;
        }
        GlideImageLoader.loadRoundedAdvertiseBanner(getContext(), model.getBanner(), ViewFitterUtilKt.dp2px(getContext(), 8), itemView);
    }

    private void onBannerClick(BGABanner bgaBanner, ImageView itemView, Banner model, int position) {
        // A banner tap ignores which banner was tapped and opens the login panel.
        if (model == null) {
            return;
        }
        showLoginPanel();
    }

    private Unit handleStoreProps(List<StoreProps> datas) {
        // Returns Unit as null for the Kotlin caller. Only the first card is offered, and an empty
        // or null list does nothing. After a purchase the buy-succeed callback calls
        // refreshUserInfo so balances update. Exceptions while building or showing the dialog are
        // swallowed.
        if (datas == null || datas.isEmpty()) return null;
        try {
            storeBuyDialog = StoreBuyDialog.Companion.createProps(getHostActivity(), datas.get(0), true);
            storeBuyDialog.show();
            storeBuyDialog.setBuySucceed(buyTimeList -> {
                refreshUserInfo();
                return null;
            });
        } catch (Exception e) {
        }

        return null;
    }

    private void openStartLivePage() {
        // Reached only from the permission callback in checkLiveAuth.
        ActivityUtils.enterRoom(getHostActivity());
    }

    private void openLiveReminderPage() {
        // Logged-out taps open the login panel. Otherwise the push-room-message flag is cleared
        // before the message list opens in SubPageActivity, which reads the fragment class from
        // the CLASSFRAMENT extra.
        if (AppGlobals.userInfo == null) {
            showLoginPanel();
            return;
        }
        StatisticsUtil.onEventLogged("999023");
        AppCnfSpHelper.getInstance().setPushRoomMsg(false);

        Intent intent = new Intent(getHostActivity(), SubPageActivity.class);
        Class<?> clazz = MessageListFragment.class;
        intent.putExtra("CLASSFRAMENT", clazz);
        startActivity(intent);
    }

    /**
     * 刷新主界面红点
     */
    public void refreshRemindDots() {

        // updateFlag is false only when all of these hold: the media manager is logged in, the
        // stored mine update status differs from the app version followed by "1", and the user is
        // missing or has a certify_status other than 3. In every other case it is true. Example:
        // if getVersion returns 20, a stored status of "201" makes it true. The settings dot then
        // shows only for a logged-in user.
        boolean imFlag = ImManager.getInstance().isRemindOn();

        boolean updateFlag;
        if ((!imFlag || ZalvoTiaApplication.mediaManager.isLoggedIn())
                && !TextUtils.equals(AppCnfSpHelper.getInstance().getMineUpdateStatus(), AccountManager.getInstance().deviceInfo.getVersion() + "1")) {
            UserBase userBase = AppGlobals.userInfo;
            if ((userBase == null || userBase.certify_status != 3) && ZalvoTiaApplication.mediaManager.isLoggedIn()) {
                updateFlag = false;
            } else {
                updateFlag = true;
            }
        } else {
            updateFlag = true;
        }

        if (AppGlobals.userInfo != null && updateFlag) {
            setViewVisibility(settingRemindIcon, View.VISIBLE);
        } else {
            setViewVisibility(settingRemindIcon, View.GONE);
        }

        // 未登录不显示红点
        if (AppGlobals.userInfo == null) {
            // Returns before any remind lookup or network request. A logged-out refresh therefore
            // makes no init-remind call and sends no message-center broadcast.
            signItem.setDotVisible(false);
            fansItem.setDotVisible(false);
            liveReminderItem.setDotVisible(false);
            myPropItem.setDotVisible(false);
            passCheckItem.setDotVisible(false);
            mySuperItem.setDotVisible(false);
            return;
        }

        // For every remind read here, status 1 means the remind is set.
        NewsRemind nf = ImManager.getInstance().getRemind("mine_fans");
        NewsRemind ng = ImManager.getInstance().getRemind("mine_guard_room");
        NewsRemind ng_ex = ImManager.getInstance().getRemind("mine_guard_overdue");
        refreshDressUpDot();

        fansItem.setDotVisible(nf != null && nf.getStatus() == 1);

        // The unread lookup and the prop dots run before the init-remind request, whose result
        // arrives later and updates the sign and task dots.
        refreshImUnread();
        refreshPropDots();//道具红点设置

        // The dot shows if either the guard room remind or the guard overdue remind is set.
        mySuperItem.setDotVisible(ng != null && ng.getStatus() == 1 || ng_ex != null && ng_ex.getStatus() == 1);

        ApiRequestManager.getInstance().requestInitRemind(new ApiCallbacks.InitRemindListener() {
            @Override
            public void onInitRemind(InitRemindInfo result) {
                if (result != null && result.getCode() == 200 && result.getData() != null) {
                    InitRemindInfo.DataBean data = result.getData();
                    if (data != null) {
                        // When the response has a task block and the user is an anchor, the
                        // callback returns before touching the sign or task dots and before the
                        // message-center broadcast.
                        if (data.getTask() != null) {
                            UserBase userBase = AppGlobals.userInfo;
                            if (userBase != null && userBase.getIs_anchor() == 1) {
                                return;
                            }
                        }
                        // 设置签到红点
                        if (data.getSign() == 0) {
                            // The sign dot shows when the sign flag is 0 and the stored load time
                            // differs from uid and tm joined as text. For uid 123 and tm 456, the
                            // stored value must be "123456" to hide it. Any non-zero sign flag
                            // hides the dot.
                            String signLoadTime = AppCnfSpHelper.getInstance().getMineSignLoadTime();
                            if (AppGlobals.userInfo != null && !TextUtils.equals(AppGlobals.userInfo.getUid() + "" + data.getTm(), signLoadTime)) {
                                signItem.setDotVisible(true);
                            } else {
                                signItem.setDotVisible(false);
                            }
                        } else {
                            signItem.setDotVisible(false);
                        }
                        // The passCheckItem dot follows diamond_shop_notice being 1.
                        if (data.getDiamond_shop_notice() == 1) {
                            passCheckItem.setDotVisible(true);
                        } else {
                            passCheckItem.setDotVisible(false);
                        }
                        // A positive manager count marks the mine_guard_room remind. mySuperItem's
                        // dot was already set earlier in this call, so it shows the new remind on
                        // a later refresh.
                        if (data.getManagernum() > 0) {
                            ImManager.getInstance().updateRemind("mine_guard_room", 1, 0, 0);
                        }
                    }
                }

                // Runs for any result, including null or a non-200 code, except after the early
                // anchor return.
                sendMessageCenterAction();
            }
        });
    }

    public void openDressUp() {
        // Clears the dot on open. It comes back only if a later refresh finds the reminds still
        // set.
        dressUpShopItem.setDotVisible(false);
        StatisticsUtil.onEventLogged("999068");
        SubPageActivity.start(getHostActivity(), DressUpFragment.class);
    }

    public void openGuardManager() {
        // Passes type 0 in a bundle under the bundle extra, whereas openMyManagement opens the
        // same fragment with no bundle.
        Intent intent = new Intent(getHostActivity(), SubPageActivity.class);
        Class<?> clazz = GuardAndManagerFragment.class;
        intent.putExtra("CLASSFRAMENT", clazz);
        Bundle bundles = new Bundle();
        bundles.putInt("type", 0);
        intent.putExtra("bundle", bundles);
        startActivity(intent);
    }

    public void openLoveGuard() {
        Intent intent = new Intent(getHostActivity(), SubPageActivity.class);
        Class<?> clazz = LoveAndGuardFragment.class;
        intent.putExtra("CLASSFRAMENT", clazz);
        startActivity(intent);
    }

    public void openMyManagement() {
        Intent intent = new Intent(getHostActivity(), SubPageActivity.class);
        Class<?> clazz = GuardAndManagerFragment.class;
        intent.putExtra("CLASSFRAMENT", clazz);
        startActivity(intent);
    }

    public void openMyVideo() {
        Intent intent = new Intent(getHostActivity(), SubPageActivity.class);
        Bundle bundles = new Bundle();
        // Reads the uid from AppGlobals.userInfo, so a user must be logged in; onClick checks this
        // before calling.
        bundles.putString("uid", "" + AppGlobals.userInfo.getUid());
        intent.putExtras(bundles);
        Class<?> clazz = MyVideoFragment.class;
        intent.putExtra("CLASSFRAMENT", clazz);
        startActivity(intent);
    }

    public void openMyProps() {
        Intent intent = new Intent(getHostActivity(), SubPageActivity.class);
        Class<?> clazz = MyPropsParentFragment.class;
        intent.putExtra("CLASSFRAMENT", clazz);
        startActivity(intent);
    }

    public void openPropShop() {
        // Opens the prop shop in the translucent sub-page host rather than SubPageActivity.
        TranslucentSubPageActivity.start(getHostActivity(), StoreParentFragment.class);
    }

    public void openSign() {
        // Passes this class name to the sign-in check.
        SignNewManager.Companion.getInstance().checkSignIn(getHostActivity(), PersonalCenterFragment.class.getName());
    }

    public void openTrueLove() {
        Intent intent = new Intent(getHostActivity(), SubPageActivity.class);
        Class<?> clazz = TrueLoveFragment.class;
        intent.putExtra("CLASSFRAMENT", clazz);
        startActivity(intent);
    }

    public int remainingDays(long endTime) {
        // endTime is in seconds since the epoch. The difference is cast to int before dividing,
        // and integer division truncates toward zero before 1 is added. Example: 90000 seconds
        // ahead gives 90000 / 24 = 3750, then / 3600 = 1, plus 1 = 2. 100 seconds in the past
        // gives -100 / 24 = -4, then / 3600 = 0, plus 1 = 1.
        long startTime = System.currentTimeMillis() / 1000;
        long diff = endTime - startTime;
        return ((int) diff) / 24 / 3600 + 1;
    }

    /**
     * 请求客服联系方式
     */
    public void loadServiceQq() {

        // Skips the request once the recruit entry and both numbers are cached. If any of the
        // three is missing, the full request runs again.
        if (recruitService != null && !TextUtils.isEmpty(serviceHotlinePhone) && !TextUtils.isEmpty(minorServicePhone)) {
            return;
        }

        NSRequestParams params = new NSRequestParams();

        Call getRecruitQQCall = ApiHttpClient.getInstance().postWithParams(DoMainConfigManager.Companion.getInstance().resolveDoMainUrl("https://api.showapp.example/common/getRecruitQQ"), params, new JsonHttpResponseHandler<ServiceqqResult>() {
            @Override
            public void onSuccess(int statusCode, String msg, String responseString, ServiceqqResult recruitResult) {
                // Entries titled 客服热线 and 未成年专线 fill their own numbers, while phone tracks the
                // last non-empty number from any entry. Example: three entries with other titles
                // and phones "", "A" and "B" leave both specific numbers empty, so both become
                // "B". recruitService is always the first entry.
                if (recruitResult != null && recruitResult.getCode() == 200 && recruitResult.getData() != null && recruitResult.getData().size() > 0) {
                    String phone = "";
                    for (ServiceAgentInfo agentInfo : recruitResult.getData()) {
                        if ("客服热线".equals(agentInfo.getTitle())) {
                            serviceHotlinePhone = agentInfo.getPhone();
                        } else if ("未成年专线".equals(agentInfo.getTitle())) {
                            minorServicePhone = agentInfo.getPhone();
                        }
                        if (!TextUtils.isEmpty(agentInfo.getPhone())) {
                            phone = agentInfo.getPhone();
                        }
                    }
                    // 两条专线都没有时，使用最后一个非空号码
                    if (TextUtils.isEmpty(serviceHotlinePhone) && TextUtils.isEmpty(minorServicePhone)) {
                        serviceHotlinePhone = minorServicePhone = phone;
                    }
                    recruitService = recruitResult.getData().get(0);
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
            }
        });
        // Registered under this class so onDestroyView cancels it.
        ApiHttpHelper.Companion.getInstance().addCall(PersonalCenterFragment.class, getRecruitQQCall);
    }

    /**
     * 重新请求用户信息并刷新页面
     */
    public void refreshUserInfo() {
        // With no user there is nothing to fetch, so refreshUserView switches straight to the
        // logged-out state.
        if (AppGlobals.userInfo == null) {
            refreshUserView();
            return;
        }
        NSRequestParams params = new NSRequestParams();
        Call userInfoCall = ApiHttpClient.getInstance().getWithParams("https://api.showapp.example/user/getuserinfo", params, new JsonHttpResponseHandler<UserInfoResult>() {
            @Override
            public void onSuccess(int statusCode, String msg, String responseString, UserInfoResult baseResult) {
                try {
                    if (baseResult != null && baseResult.getData() != null) {

                        // 特殊错误码：使用返回的token刷新
                        if (baseResult.getCode() == 4101) {
                            // Code 4101 carries a new token, which is passed to the media manager;
                            // code 5201 is ignored. Both return from onSuccess before
                            // refreshUserView, so the screen is not redrawn for those responses.
                            String token = baseResult.getData().getToken();

                            if (!TextUtils.isEmpty(token)) {
                                ZalvoTiaApplication.mediaManager.updateToken(baseResult.getData().getToken());
                            } else {
                                ToastUtils2.showLongToast(AppGlobals.context, "token服务器异常");
                            }
                            return;
                        } else if (baseResult.getCode() == 5201) {
                            return;
                        }

                        // Fields are copied one by one into the existing AppGlobals.userInfo
                        // rather than replacing it, so anything not copied here, such as the
                        // token, keeps its current value. The avatar is overwritten only by a
                        // non-empty URL. show_gift_ident goes to ZalvoTiaApplication.networkState.
                        UserBase userInfo = baseResult.getData();

                        AppGlobals.userInfo.setMoney(userInfo.getMoney());
                        AppGlobals.userInfo.setWealth(userInfo.getWealth());
                        AppGlobals.userInfo.setTokencoin(userInfo.getTokencoin());
                        AppGlobals.userInfo.setNextlevelvalues(userInfo.getNextlevelvalues());
                        AppGlobals.userInfo.setNickname(userInfo.getNickname());
                        if (!TextUtils.isEmpty(userInfo.getHeadimage120())) {
                            AppGlobals.userInfo.setAvatarUrl120(userInfo.getHeadimage120());
                        }
                        AppGlobals.userInfo.setSend_im_img_grade(userInfo.getSend_im_img_grade());
                        AppGlobals.userInfo.setStealthState(userInfo.getStealthState());
                        AppGlobals.userInfo.setStealthDueTime(userInfo.getStealthDueTime());
                        AppGlobals.userInfo.setWealthlevel(userInfo.getWealthlevel());
                        AppGlobals.userInfo.setHeadframe(userInfo.getHeadframe());
                        AppGlobals.userInfo.setRid(userInfo.getRid());
                        AppGlobals.userInfo.setIs_anchor(userInfo.getIs_anchor());
                        AppGlobals.userInfo.setCreditlevel(userInfo.getCreditlevel());
                        AppGlobals.userInfo.setAnchor_level_show(userInfo.getAnchor_level_show());
                        AppGlobals.userInfo.setVipId(userInfo.getVipId());
                        AppGlobals.userInfo.setPhone(userInfo.getPhone());
                        AppGlobals.userInfo.setIsCharge(userInfo.getIsCharge());
                        AppGlobals.userInfo.setIsCert(userInfo.getIsCert());
                        AppGlobals.userInfo.setFansNum(userInfo.getFansNum());
                        AppGlobals.userInfo.setFollowNum(userInfo.getFollowNum());
                        AppGlobals.userInfo.setUnread_looked(userInfo.getUnread_looked());
                        AppGlobals.userInfo.setTaskStatus(userInfo.getTaskStatus());
                        AppGlobals.userInfo.setHasBuyOneAr(userInfo.getHasBuyOneAr());
                        AppGlobals.userInfo.setRoomType(userInfo.getRoomType());
                        AppGlobals.userInfo.setWealthleveltoppath(userInfo.getWealthleveltoppath());
                        AppGlobals.userInfo.certify_status = userInfo.certify_status;
                        AppGlobals.userInfo.setIsOneBag(userInfo.getIsOneBag());
                        ZalvoTiaApplication.networkState = userInfo.getShow_gift_ident();
                        AppGlobals.userInfo.setManageHost(userInfo.isManageHost());
                        AppGlobals.userInfo.setRequest_bind(userInfo.getRequest_bind());
                        AppGlobals.userInfo.setAge(userInfo.getAge());
                        AppGlobals.userInfo.setFriend_count(userInfo.getFriend_count());
                        AppGlobals.userInfo.setAccountid(userInfo.getAccountid());
                        AppGlobals.userInfo.setIsPerfectLooked(userInfo.getIsPerfectLooked());
                        AppGlobals.userInfo.setUser_quiet_mode(userInfo.getUser_quiet_mode());
                        AppGlobals.userInfo.setBind(userInfo.isBind());
                        AppGlobals.userInfo.setRegNewUserInfo(userInfo.getRegNewUserInfo());
                        AppGlobals.userInfo.setNewRecharge(userInfo.getNewRecharge());
                        AppGlobals.userInfo.setAcceptPackageFlag(userInfo.isAcceptPackageFlag());
                        AppGlobals.userInfo.setNeedBind(userInfo.getNeedBind());
                        AppGlobals.userInfo.setPrivateChatBind(userInfo.getPrivateChatBind());
                        AppGlobals.userInfo.setPublieChatBind(userInfo.getPublieChatBind());
                        AppGlobals.userInfo.setEditUserBind(userInfo.getEditUserBind());

                        // Once the copy is done, the IM profile is updated from the new data.
                        TencentImManager.updateSelfInfo();
                    }
                } catch (Exception e) {
                    // Any exception in the block above goes to the login error handler with the
                    // response message, and the screen is still refreshed afterwards.
                    if (loginManager != null) {
                        loginManager.handleErrorResponse(getHostActivity(), msg);
                    }
                }
                LogUtil2.debugWithTag("getTheUserInfo", "info load complete");
                // isAdded guards the refresh because the response can arrive after the fragment is
                // detached.
                if (isAdded()) {
                    refreshUserView();
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                if (isAdded()) {
                    refreshUserView();
                }
            }
        });
        ApiHttpHelper.Companion.getInstance().addCall(PersonalCenterFragment.class, userInfoCall);
    }

    public void showLoggedOutState() {
        // Resets both friend counters, so the next login shows the server total.
        recordCount = 0;
        readCount = -1;

        if (loginLayout != null) {
            loginLayout.setVisibility(View.VISIBLE);
        }
        if (loggedInLayout != null) {
            loggedInLayout.setVisibility(View.GONE);
        }

        if (userLevelIcon != null) {
            userLevelIcon.setVisibility(View.INVISIBLE);
        }
        if (headBox != null) {
            headBox.getIv_head().setImageResource(R.drawable.icon_login_avatar);
            // Clearing the tag makes refreshUserView reload the avatar after the next login.
            headBox.loadBox(""); //清空头像框
            headBox.setTag(null);
        }
        helpCenterItem.setDividerVisible(false);
        Boolean isLive = false;
        ViewFitterUtilKt.setVisibleAll(isLive, startLiveItem, myRoomItem, myVideoItem);

        ViewFitterUtilKt.setVisible(userWealth, false);
        ViewFitterUtilKt.setVisible(banner, false);
        if (returnRewardLayout != null) {
            returnRewardLayout.setVisibility(View.GONE);
        }
        ViewFitterUtilKt.setVisible(constraintRecent, false);
        friendItem.setNumber(DEFAULT_ZERO);
        followItem.setNumber(DEFAULT_ZERO);
        fansItem.setNumber(DEFAULT_ZERO);
        visitorItem.setNumber(DEFAULT_ZERO);
        if (loginHintText != null && AppGlobals.userInfo == null) {
            loginHintText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();

        // Rapid repeat taps are dropped before anything else happens.
        if (AppUtils.isFastDoubleClick()) return;

        if (getHostActivity() == null) return;

        // Every accepted tap hides the phone-binding prompt. This is the only handling its dismiss
        // icon and root view get.
        ViewUtils.setVisibility(phoneRootView, View.INVISIBLE);

        switch (i) {
            case R.id.constraintRecent: {
                if (AppGlobals.userInfo == null && getHostActivity() != null) {
                    CommonUtils.showLoginDialogDefault(getHostActivity(), "请先登录");
                    return;
                }
                Intent intent = new Intent(getHostActivity(), SubPageActivity.class);
                intent.putExtra("CLASSFRAMENT", HistoryFragment.class);
                startActivity(intent);
                StatisticsUtil.onEventLogged("91116");
            }
            break;
            // With a logged-in user the start-live dialog opens. Otherwise there is no break, so
            // control falls through to the login cases below and the login panel opens.
            case R.id.itemStartLive:
                if (AppGlobals.userInfo != null) {
                    showStartLiveDialog();
                    break;
                }
            // These entries matter only when logged out; for a logged-in user they do nothing.
            case R.id.ll_login_layout:
            case R.id.fl_live:
            case R.id.textView_personal_userName:
                if (AppGlobals.userInfo == null) showLoginPanel();
                break;
            case R.id.head_img://点击头像
                // Head taps use the login dialog with its own message rather than the login panel,
                // and are blocked in teen mode. Both this case and the header layout open the
                // profile with the anchor flag and uid.
                if (AppGlobals.userInfo == null && getHostActivity() != null) {
                    CommonUtils.showLoginDialogDefault(getHostActivity(), getResources().getString(R.string.live_login_audience));
                    return;
                }
                //青少年模式下
                if (TeensModeManager.INSTANCE.isChildrenModeOn()) {
                    ToastUtils2.showToastMessage("青少年模式暂不支持此功能哦~");
                    return;
                }
                PersonalInforActivity.start(getHostActivity(), AppGlobals.userInfo.getIs_anchor() == 1, AppGlobals.userInfo.getUid());
                break;
            case R.id.ll_logined_layout:
            case R.id.personal_center_arrow: {
                if (AppGlobals.userInfo == null && getHostActivity() != null) {
                    showLoginPanel();
                    return;
                }

                //青少年模式下
                if (TeensModeManager.INSTANCE.isChildrenModeOn()) {
                    ToastUtils2.showToastMessage("青少年模式暂不支持此功能哦~");
                    return;
                }

                StatisticsUtil.onEventLogged("999019");
                PersonalInforActivity.start(getHostActivity(), AppGlobals.userInfo.getIs_anchor() == 1, AppGlobals.userInfo.getUid());
            }
            break;
            case R.id.layout_my_stealth: {
                // Requires login and only logs an event.
                if (AppGlobals.userInfo == null) {
                    showLoginPanel();
                    return;
                }
                StatisticsUtil.onEventLogged("999020");
            }
            break;
            case R.id.iv_setting: {
                StatisticsUtil.onEventLogged("999018");
                startActivity(new Intent(getHostActivity(), SettingActivity.class));
                break;
            }
            case R.id.itemFan: {
                if (AppGlobals.userInfo == null) {
                    showLoginPanel();
                    return;
                }
                StatisticsUtil.onEventLogged("999022");
                Intent intent = new Intent(getHostActivity(), SubPageActivity.class);
                Class<?> clazz = FansListFragment.class;
                intent.putExtra("CLASSFRAMENT", clazz);
                Bundle bundles = new Bundle();
                bundles.putString("uid", "" + AppGlobals.userInfo.getUid());
                intent.putExtras(bundles);
                startActivity(intent);
            }
            break;
            case R.id.itemFollow://点击关注数量
            {
                if (AppGlobals.userInfo == null) {
                    showLoginPanel();
                    return;
                }
                StatisticsUtil.onEventLogged("999021");
                Intent intent = new Intent(getHostActivity(), SubPageActivity.class);
                Class<?> clazz = AttentionManagementFragment.class;
                intent.putExtra("CLASSFRAMENT", clazz);
                Bundle bundles = new Bundle();
                bundles.putString("uid", "" + AppGlobals.userInfo.getUid());
                intent.putExtras(bundles);
                startActivity(intent);
            }
            break;
            case R.id.itemFamily: {
                if (AppGlobals.userInfo == null) {
                    showLoginPanel();
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putBoolean("show_title", true);
                SubPageActivity.start(getContext(), bundle, FamilyHallFragment.class);
            }
            break;
            case R.id.itemFriend://好友列表
            {
                if (AppGlobals.userInfo == null) {
                    showLoginPanel();
                    return;
                }
                Intent intent = new Intent(getContext(), SubPageActivity.class);
                Class<?> clazz = FriendListFragment.class;
                intent.putExtra("CLASSFRAMENT", clazz);
                Bundle bundle = new Bundle();
                intent.putExtra("bundle", bundle);
                startActivity(intent);
            }
            break;
            case R.id.itemVisitor: // 跳转到查看访客列表的时候要判断一下完善资料开关是否开启
            {
                if (AppGlobals.userInfo == null) {
                    showLoginPanel();
                    return;
                }
                // isPerfectLooked 0 opens the visitor screen with mode 1; any other value opens it
                // with mode 0.
                if (AppGlobals.userInfo != null && AppGlobals.userInfo.getIsPerfectLooked() == 0) {
                    AccountSeeManagerActivity.Companion.startActivity(getHostActivity(), 1);
                } else if (AppGlobals.userInfo != null) {
                    AccountSeeManagerActivity.Companion.startActivity(getHostActivity(), 0);
                }
            }
            break;
            case R.id.itemLastWealth: {
                if (AppGlobals.userInfo == null) {
                    showLoginPanel();
                    return;
                }
                ZhiFuActivity.Companion.start(getHostActivity());
            }
            break;
            case R.id.itemEarnWelath: {

                if (AppGlobals.userInfo == null) {
                    showLoginPanel();
                    return;
                }

                // Anchors open the web my-live page with uid and token, and the live-anchor flag
                // in guideManager is cleared. Everyone else opens the recharge screen, as the
                // last-wealth item does.
                if (AppGlobals.userInfo.getIs_anchor() == 1) {
                    Intent intent = new Intent(getHostActivity(), AdvertiseActivity.class);
                    intent.putExtra("url", "https://www.showapp.example/mobileapp/mobile_result/mylive?uid=" + AppGlobals.userInfo.getUid() + "&token=" + AppGlobals.userInfo.getToken());
                    intent.putExtra("advertiseMentTitle", "我的直播");
                    intent.putExtra("noShare", true);
                    getHostActivity().startActivity(intent);
                    guideManager.disableLiveAnchor();
                } else {
                    ZhiFuActivity.Companion.start(getHostActivity());
                }

            }
            break;
            case R.id.itemSign: {
                if (AppGlobals.userInfo == null) {
                    showLoginPanel();
                    return;
                }
                openSign();

                StatisticsUtil.onEventLogged("92906");
            }
            break;
            case R.id.itemActiveCenter: { // 活动
                StatisticsUtil.onEventLogged("999171");
                Bundle bundle = new Bundle();
                bundle.putBoolean("show_title", true);
                SubPageActivity.start(getContext(), bundle, ActivityListFragment.class);
            }
            break;

            case R.id.itemMiddlePassCheck: {
                // Uses break rather than return for logged-out users, with the same effect. The
                // task URL gets openSource, token, device mac, app version and os appended, and
                // the local task status is set to 0 without a server call.
                if (AppGlobals.userInfo == null) {
                    showLoginPanel();
                    break;
                }
                CountTechnology.ThinkingTracker.instance.trackMine("mine_task");
                StatisticsUtil.onEventLogged("999170");
                Intent intent = new Intent(getHostActivity(), AdvertiseActivity.class);
                intent.putExtra("url", AppGlobals.userInfo.getPerson_task_url() + "?openSource=1" + "&token=" + AppGlobals.userInfo.getToken() + "&mac=" + AccountManager.getInstance().deviceInfo.getMac() + "&version=" + AccountManager.getInstance().deviceInfo.getVersion() + "&os=1");
                intent.putExtra("advertiseMentTitle", "任务中心");
                intent.putExtra("noShare", true);
                getHostActivity().startActivity(intent);
                AppGlobals.userInfo.setTaskStatus(0);
            }
            break;

            case R.id.itemMiddlePropShop:
                if (AppGlobals.userInfo == null) {
                    showLoginPanel();
                    return;
                }
                openPropShop();
                StatisticsUtil.onEventLogged("92907");
                break;

            case R.id.itemRank:
            case R.id.itemMiddleGame:
                // The rank and game items share the ranking screen and the same event.
                StatisticsUtil.onEventLogged("999172");
                PersonRankActivity.Companion.startActivity(getContext());
                break;
            case R.id.itemLiveStartReminder: // 直播开播提醒
                openLiveReminderPage();
                break;

            case R.id.itemMyRoom: //我的直播间
                if (AppGlobals.userInfo == null) {
                    showLoginPanel();
                    return;
                }
                // Opens the same anchor web page as the earnings item; non-anchors get
                // CommonUtils.applyStatusBar instead.
                if (AppGlobals.userInfo.getIs_anchor() == 1) {
                    Intent intent = new Intent(getHostActivity(), AdvertiseActivity.class);
                    intent.putExtra("url", "https://www.showapp.example/mobileapp/mobile_result/mylive?uid=" + AppGlobals.userInfo.getUid() + "&token=" + AppGlobals.userInfo.getToken());
                    intent.putExtra("advertiseMentTitle", "我的直播");
                    intent.putExtra("noShare", true);
                    getHostActivity().startActivity(intent);
                    guideManager.disableLiveAnchor();
                } else {
                    CommonUtils.applyStatusBar(getHostActivity());
                }
                break;

            case R.id.itemMiddleDressShop:
                if (AppGlobals.userInfo == null) {
                    showLoginPanel();
                    return;
                }
                StatisticsUtil.onEventLogged("999177");
                openDressUp();
                break;
            case R.id.itemMiddleHelp:
            case R.id.itemHelp:
                // links may still be null if contact info has not arrived yet.
                new ServiceDialog(getHostActivity(), links).show();
                break;
            case R.id.itemMiddleBag:
            case R.id.itemMyProp:
                if (AppGlobals.userInfo == null) {
                    showLoginPanel();
                    return;
                }
                StatisticsUtil.onEventLogged("999014");
                openMyProps();
                break;
            case R.id.itemLoveGuard:
                if (AppGlobals.userInfo == null) {
                    showLoginPanel();
                    return;
                }
                StatisticsUtil.onEventLogged("999169");
                openLoveGuard();
                break;
            case R.id.itemMySuper: {
                if (AppGlobals.userInfo == null) {
                    showLoginPanel();
                    return;
                }
                StatisticsUtil.onEventLogged("999015");
                openGuardManager();
            }
            break;
            case R.id.itemMyVideo:
                if (AppGlobals.userInfo == null) {
                    showLoginPanel();
                    return;
                }
                StatisticsUtil.onEventLogged("999024");
                openMyVideo();
                break;
            case R.id.itemVideoCover: {
                // Logged-out taps are ignored silently rather than opening the login panel.
                if (AppGlobals.userInfo == null) {
                    return;
                }
                SubPageActivity.start(getContext(), null, VideoCoverFragment.class);
            }
            break;
            case R.id.iv_binding_btn: {
                // 点击绑定
                AccountBindPhoneActivity.Companion.startActivity(getHostActivity(), 0);
                break;
            }
            default:
                break;
        }
    }

    /**
     * 配置变化时重新创建正在显示的弹窗
     */
    @Override
    public void onConfigurationChanged(@NonNull @org.jetbrains.annotations.NotNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Showing dialogs are dismissed and rebuilt for the new configuration: the buy dialog by
        // refetching cards, the start-live dialog directly. Dialogs that are not showing are left
        // alone.
        if (storeBuyDialog != null && storeBuyDialog.isShowing()) {
            storeBuyDialog.dismiss();
            storeBuyDialog = null;
            requestStoreProp();
        }
        if (startLiveDialog != null && startLiveDialog.isShowing()) {
            startLiveDialog.dismiss();
            startLiveDialog = null;
            showStartLiveDialog();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);

        // Created before any refreshUserInfo call can need it.
        loginManager = new LoginErrorHandler();

        userRefreshListener = new LoginStateListener() {
            @Override
            public void onUserChanged() {
                // Rebinding needs both SessionManager.loggedIn and a user object; otherwise the
                // logged-out layout is shown.
                if (SessionManager.loggedIn && AppGlobals.userInfo != null) {
                    bindUserInfo();
                } else {
                    showLoggedOutState();
                }
            }
        };
        badgeVersion = 0;
        // Registration needs the application login manager to exist. onResume retries if it was
        // missing here.
        if (ZalvoTiaApplication.getLoginManager() != null) {
            ZalvoTiaApplication.getLoginManager().addListener(userRefreshListener);
        }

        // Guarded so the same instance is not registered twice. refreshReMind receives the
        // messages.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtil2.debugWithTag(TAG, " onCreateView ");
        // rootView is kept across view destruction, so inflation, initData, initView and the
        // banner request run once per fragment instance. Later calls return the same view, which
        // onDestroyView detached from its old parent.
        if (rootView == null) {
            guideManager = new NotifySettings(getHostActivity());
            rootView = inflater.inflate(R.layout.fragment_personal_root, container, false);

            initData();
            initView();
            loadChargeBanner();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        if (userRefreshListener != null) {
            // Removes the listener added in onCreate or onResume, and stops event-bus delivery
            // before the base class tears down.
            ZalvoTiaApplication.getLoginManager().removeListener(userRefreshListener);
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        LogUtil2.debugWithTag(TAG, " onDestroyView ");
        // Detaches the cached rootView so onCreateView can add it to a new container. It then
        // cancels the calls registered under this class, which cover badges, service contacts and
        // user info but not recent history or the charge banner.
        ViewGroup localViewGroup = (ViewGroup) this.rootView.getParent();
        if (localViewGroup != null) localViewGroup.removeView(this.rootView);
        ApiHttpHelper.Companion.getInstance().cancelCalls(PersonalCenterFragment.class);
    }

    @Override
    public void onReceive(String action, int eventId, Bundle data) {
        super.onReceive(action, eventId, data);
        if (action.equals("action_refersh_badge")) {
            // Resets badgeVersion before updateBadges, which acts only when logged out.
            badgeVersion = 0;
            updateBadges();
        } else if (action.equals("action_user_refresh_view")) {
            refreshUserInfo();
        } else if (TextUtils.equals(action, "action_mine_refersh_remind")) {
            refreshRemindDots();
        } else if (TextUtils.equals(action, "action_ban_anchorrefresh")) {//解除主播禁播功能后接收广播刷新页面
            // Calls onResume directly to rerun its whole refresh outside the lifecycle.
            onResume();
        } else if (TextUtils.equals(action, "com.zalvotia.login")) {
            refreshImUnread();
        } else if (TextUtils.equals(action, "refresh_login_view")) {
            refreshUserView();
        } else if (TextUtils.equals(action, "action_show_olduser_return_icon")) {
            // Icon visibility follows the isShowIcon boolean. A broadcast with no data leaves it
            // unchanged.
            if (data != null) {
                if (data.getBoolean("isShowIcon")) {
                    oldUserIcon.setVisibility(View.VISIBLE);
                } else {
                    oldUserIcon.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 确保登录状态监听已注册
        if (ZalvoTiaApplication.getLoginManager() != null && !ZalvoTiaApplication.getLoginManager().hasListener(userRefreshListener)) {
            // Re-adds the login listener if it was dropped or never added.
            ZalvoTiaApplication.getLoginManager().addListener(userRefreshListener);
        }

        // Cheap after the first success, because loadServiceQq returns early once its values are
        // cached.
        loadServiceQq();
        if (AppGlobals.userInfo == null) {
            flLive.setVisibility(View.GONE);
        }
        BroadcastCenter.getInstance().send("action_refersh_message_center", 1048581, null);
        // 未绑定手机号时只提示一次
        if (AppGlobals.userInfo != null && TextUtils.isEmpty(AppGlobals.userInfo.getPhone()) && PhoneBindPrompt.shownState == 0) {
            // The phone prompt appears only for a logged-in user with no phone while
            // PhoneBindPrompt.shownState is 0. Showing it sets that shared flag to 1, so later
            // resumes hide the prompt.
            ViewUtils.setVisibility(phoneRootView, View.VISIBLE);
            PhoneBindPrompt.shownState = 1;
        } else {
            ViewUtils.setVisibility(phoneRootView, View.GONE);
        }
        loadRecentHistory();

        if (AppGlobals.userInfo != null) {
            // A full refreshUserView runs only while the logged-in layout is still hidden, meaning
            // the header has not been bound yet; otherwise only the wealth row is refreshed. The
            // video-cover dot follows a per-uid preference.
            refreshWealth();
            if (loggedInLayout.getVisibility() == View.GONE) {
                refreshUserView();
            }
            boolean hasShowed = AppPreferences.getInstance().isVideoCoverDotNeeded(String.valueOf(AppGlobals.userInfo.getUid()));
            videoCoverItem.setDotVisible(hasShowed);
        }
    }

    /**
     * 刷新小红点
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshReMind(EventMessage eventMessage) {
        // Dress-up events recompute the dress-up dot, and the new-item event recomputes the prop
        // dots; any other key is ignored. The annotation requests delivery on the main thread.
        String eventKey = eventMessage.getKey();
        switch (eventKey) {
            case "event_mine_dress":
            case "event_personality_dress_up_new":
                refreshDressUpDot();
                break;
            case "event_get_new_item":
                refreshPropDots();
                break;
            default:
                break;
        }
    }

    @Override
    public void setBroadcastFilter(IntentFilter filter) {
        super.setBroadcastFilter(filter);
        // These are the actions onReceive handles, in addition to whatever the base filter adds.
        filter.addAction("action_refersh_badge");
        filter.addAction("action_user_refresh_view");
        filter.addAction("action_mine_refersh_remind");
        filter.addAction("action_ban_anchorrefresh");
        filter.addAction("com.zalvotia.login");
        filter.addAction("refresh_login_view");
        filter.addAction("action_show_olduser_return_icon");
    }

    @Override
    public boolean registerReceiver() {
        return true;
    }
}
