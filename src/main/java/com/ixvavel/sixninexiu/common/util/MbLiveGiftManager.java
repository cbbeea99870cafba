package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.AccountIdentityDialog;
import com.ixvavel.sixninexiu.adapter.GiftGridAdapter2;
import com.ixvavel.sixninexiu.adapter.GiftSkinAdapter;
import com.ixvavel.sixninexiu.adapter.gift.GiftPageAdapter;
import com.ixvavel.sixninexiu.adapter.gift.GiftPagerAdapter;
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.BatInfo;
import com.ixvavel.sixninexiu.bean.GiftInfo;
import com.ixvavel.sixninexiu.bean.GiftInfoData;
import com.ixvavel.sixninexiu.bean.GiftInfoResultNew;
import com.ixvavel.sixninexiu.bean.HalloweenBatInfo;
import com.ixvavel.sixninexiu.bean.MoreVoiceUserInfo;
import com.ixvavel.sixninexiu.bean.NamingData;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.bean.VoiceMicInfo;
import com.ixvavel.sixninexiu.broadcast.EventBus;
import com.ixvavel.sixninexiu.common.AppConfigStore;
import com.ixvavel.sixninexiu.common.AppPreferences;
import com.ixvavel.sixninexiu.common.GiftBannerPopup;
import com.ixvavel.sixninexiu.common.httphelp.HttpHelper;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.common.util.gift.VoiceRoomGiftView;
import com.ixvavel.sixninexiu.common.util.manager.MoreVoiceSendGiftManager;
import com.ixvavel.sixninexiu.common.util.svg.down.GiftVideoDownManager;
import com.ixvavel.sixninexiu.fragment.liveroom2.BaseLiveRoomFragment;
import com.ixvavel.sixninexiu.database.PermissionChecker;
import com.ixvavel.sixninexiu.login.LoginStateListener;
import com.ixvavel.sixninexiu.pay.ZhiFuFastCDialog;
import com.ixvavel.sixninexiu.view.GiftBottomLayout;
import com.ixvavel.sixninexiu.view.GiftExperienceLayout;
import com.ixvavel.sixninexiu.view.GiftSelectListener;
import com.ixvavel.sixninexiu.view.SpaceItemDecoration;
import com.ixvavel.sixninexiu.view.ViewFitterUtilKt;
import com.ixvavel.sixninexiu.view.dialog.CommonConfirmCancelNoTitleDialog;
import com.ixvavel.sixninexiu.view.dialog.DiscountGiftDialog;
import com.ixvavel.sixninexiu.view.dialog.SendGiftHintDialog;
import com.ixvavel.sixninexiu.view.page.PagerTouchHelper;

import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播间送礼面板
 */
public class MbLiveGiftManager extends LiveRoomReceiver implements View.OnClickListener {

    /**
     * Log tag for bag loading and tab-switch requests; onGiftBagEvent and loadStockGifts write
     * under it so those flows can be followed together in the log.
     */
    private static final String TAG_GIFT_SWITCH_INDEX = "GiftSwitchIndex";
    private static final String TAG_GIFT_MANAGER = "GiftManager : ";
    /**
     * Gift id of the free flower; applyGiftResult puts a flower entry at position 0 of the flower
     * tab when no batGiftList is held, and the send replies, countdown start checks and the mic-0
     * rule in sendToMicUsers all test for this id.
     */
    public static final int GIFT_ID_FLOWER = 2000424;
    /**
     * Takes the flower's place as the prepended entry when the room has is_2023_halloween set to
     * 1; while a bat is selected and some are held, the countdown handler shows 0 instead of the
     * running time.
     */
    public static final int GIFT_ID_BAT = 2001530;//单品礼物小蝙蝠
    /**
     * Message code of the one-second free-gift tick; GiftMessageHandler treats every other what
     * value as a gift id for onBatInfo, so a gift whose id equals 1 would be read as a tick.
     */
    private static final int MSG_COUNTDOWN = 1;

    public static final String KEY_GIFT_UPDATE_TAB_INDEX = "giftUpdateTabIndex";
    public static final String KEY_GIFT_TAB_SELECTED = "gift_tab_selected";

    /**
     * 当前选中的礼物，格式 "tab下标,页内下标,礼物ID"，礼物ID为-1表示未选中
     */
    private static String selectedGiftIndexes = "0,0,-1";

    public static boolean sGiftPanelFlag;

    /**
     * Mic-user picker for voice rooms; bindPanelViews creates it on first use and reuses the same
     * instance when a panel is bound again, re-adding it to the emptied container.
     */
    private VoiceRoomGiftView voiceRoomGiftView;
    /**
     * Made on the first new gift pick; its isGhostMode result decides whether each new pick also
     * triggers a 50 ms vibration.
     */
    private PermissionChecker vibrateHelper;
    /**
     * Banner popup over the panel that shows the picked gift's description; created once in
     * createPanel, kept in step with room changes by setRoomInfo and released in onDestroyPanel.
     */
    private GiftBannerPopup giftPanelController;
    GiftExperienceLayout experienceLayout;
    private RecyclerView skinRecyclerView;
    private RecyclerView doubleFestivalRecyclerView;
    private GiftSkinAdapter doubleFestivalAdapter;
    private GiftSkinAdapter skinAdapter;
    /**
     * One-element list holding the free item (flower or bat) last parsed from the server; each
     * parse replaces the whole list, and applyGiftResult prepends it to the flower tab's copy
     * instead of building a placeholder.
     */
    private List<GiftInfo> batGiftList;
    private ArrayAdapter<String> chatToAdapter;
    private ArrayList<String> chatToNames;
    /**
     * Maps a gift id, as a string, to the alternative gifts shown in the horizontal
     * double-festival strip when that gift is picked outside the bag page.
     */
    private HashMap<String, List<GiftInfo>> doubledGiftMap;
    private View giftPanelView;
    private TextView giftBagText;
    private ConstraintLayout giftBagLayout;
    GiftBottomLayout giftBottomLayout;
    private TabLayout tabLayout;
    private View giftBagIndicator;
    private View bagDotView;
    private AccountIdentityDialog accountDialog;
    /**
     * Flower last parsed by parseBagGiftList; when applyGiftResult builds a placeholder flower it
     * copies this entry's have, remaintime, send and remain values once and clears it, and panel
     * dismissal clears it as well.
     */
    private GiftInfo pendingBatGift;
    private GiftPagerAdapter pagerAdapter;
    private ViewPager2.OnPageChangeCallback pageChangeCallback;
    /**
     * Grid adapter of the inner page on screen, captured by refreshNamingState so its naming
     * holders can be reset when the page, the selection or the panel changes.
     */
    private GiftGridAdapter2 namingAdapter;
    private GiftSentListener giftSentListener;
    /**
     * Gift picked in the grid; the send chain, the experience bar and the countdown handler read
     * it, and resetSelection clears it along with the cell and index string.
     */
    GiftInfo selectedGift;
    /**
     * Gift last confirmed in the grid; selectGiftFromPage ignores a second tap on the same id, and
     * the two preview strips fill it from selectedGift before previewing so the restore option can
     * bring the original back.
     */
    private GiftInfo lastSelectedGift;
    /**
     * Receiver for single-target sends, set by setTargetUser or by a pick in the send-object
     * dropdown; sendSelectedGift refuses to send while it is null, and the other paths that read
     * its uid expect it to be set already.
     */
    private UserBase targetUser;
    private PopupWindow giftPopup;
    private FrameLayout voiceGiftLayout;
    /**
     * Mic user the panel was opened for; while set and the picker is not in all-mics mode,
     * sendToMicUsers and sendVoiceRoomGift send to this user alone instead of to every checked
     * user.
     */
    private MoreVoiceUserInfo clickedUser;
    /**
     * Maps a gift id, as a string, to skin variants listed in the skin strip when that gift is
     * picked outside the bag page; it is checked before doubledGiftMap, so a gift in both maps
     * shows skins.
     */
    private HashMap<String, List<GiftInfo>> subGiftMap;
    private TextView sendObjectName;
    public ViewPager2 giftViewPager;
    /**
     * Grid cell of the picked gift; the send paths do nothing while it is null, and the send
     * replies read its gift_num label to count down the remaining bag stock.
     */
    private View selectedGiftView;
    /**
     * Outer pager page on screen; it equals tabCount while the bag page is shown, which onClick
     * and refreshTabState test for.
     */
    int currentTabIndex;
    /**
     * Caller's dismiss listener, held softly; the popup's own dismiss handler forwards to it only
     * while the reference still resolves.
     */
    private SoftReference<PopupWindow.OnDismissListener> dismissListenerRef;
    /**
     * Records where the panel was opened from; setupPager hands it to the room fragment while the
     * panel is hidden, and resetDescription, selectGiftTabAndPos and the dismiss handler clear it.
     */
    private String sourceTag = "";
    /**
     * Set when a send reply carries code 9501; the next showPanelWithRefresh then reloads and
     * rebuilds the whole gift list, and applyGiftResult clears it after a rebuild or a full
     * refresh.
     */
    boolean sendPending = false;
    /**
     * Copied from roomInfo in the constructor and not updated by setRoomInfo; the value 19 changes
     * how the send bar counts receivers and adds a thduid parameter when a clicked user is set.
     */
    private int roomType = 0;
    protected int sendNum = 1;//礼物发送数量
    /**
     * Count stashed by saveAndResetNum while a type-16 gift forces a count of 1; -1 means nothing
     * is stashed.
     */
    private int savedSendNum = -1;
    /**
     * Id of the last gift armed for sending; refreshSendNum rereads it from selectedGiftIndexes on
     * a tab change, and updateStockNum clears it when that gift's bag stock reaches zero.
     */
    private int lastGiftId = 0;
    /**
     * setMoreVoiceUsers keeps only entries that have a user id and moves the last one to the
     * front; getCheckedUserCount and the multi-send loop read the checked flags.
     */
    private ArrayList<MoreVoiceUserInfo> moreVoiceUsers = new ArrayList<>();//多人连麦房麦上用户
    /**
     * Receiver list for rooms with rid 666 or 999, rebuilt by updateUserName with the room artist
     * first and the current mic user second when they differ; the dropdown indexes it by position.
     */
    private List<UserBase> micUsers = new ArrayList<>();
    /**
     * Last known flower count, seeded from AppConfigStore; parseBagGiftList lights the first tab's
     * dot when the server count rises above it, and a flower send reply stores the new count back.
     */
    int flowerHaveCount = 0;
    /**
     * Last known bat count, seeded from AppConfigStore; applyBatInfo lights the first tab's dot
     * when the server count rises above it, and a bat send reply stores the new count back.
     */
    int batHaveCount = 0;
    /**
     * Number of named tabs in the last accepted gift list; the bag page follows them at this
     * index, so the outer pager holds tabCount + 1 pages when the bag page exists.
     */
    private int tabCount = 0;
    private List<String> tabNames = null;
    private boolean needsNewAdapter = false;
    /**
     * Thumbnail currently running the pulse animation; its animation is cleared before another
     * starts and on every reset, and showPanelWithRefresh restarts it when a hidden panel is shown
     * again.
     */
    private View highlightView = null;
    /**
     * Whether the next outer setCurrentItem should animate; it is true only when the move is to a
     * page next to the current one.
     */
    private boolean isLastTab = false;
    /**
     * Outer pager index of the bag page, set to tabCount each time a gift list is accepted; while
     * it is -1, updateGiftList skips the bag page.
     */
    private int STOREINDEX = -1;
    /**
     * Gift list per named tab keyed from 0; applyGiftResult clears and refills it in place, and
     * the same instance is handed to GiftPagerAdapter when that adapter is first built.
     */
    private SparseArray<List<GiftInfo>> giftGroups = new SparseArray<>();
    /**
     * Bag items; loadStockGifts clears and refills this same list after a 200 reply, and
     * selectGiftTabAndPos searches it when the bag page is the target.
     */
    private ArrayList<GiftInfo> giftList = new ArrayList<>();//包裹礼物
    /**
     * Main-looper handler that runs the flower countdown and the per-gift expiry chains; dismiss,
     * destroy and room close drop all of its queued messages.
     */
    GiftMessageHandler countdownHandler = new GiftMessageHandler(this);
    /**
     * Worked out once on the first show from the activity's bottom offset; -1 means not yet known,
     * and every later show reuses the stored value.
     */
    private int popupYOffset = -1;//弹出礼物面板的Y轴偏移量
    /**
     * Tab whose list receives the free flower or bat at position 0; applyGiftResult sets it to the
     * tab whose name equals the response's flower_index, and without a match it keeps its earlier
     * value, 0 at first.
     */
    private int flowerTabIndex = 0;
    /**
     * Callbacks from the voice-room picker: choosing a receiver from a dropdown, closing the panel
     * when a profile is opened, and keeping the send bar's receiver count and the experience
     * preview in step with the checked mic users.
     */
    private VoiceRoomGiftView.OnVoiceRoomGiftClickListener voiceRoomGiftClickListener = new VoiceRoomGiftView.OnVoiceRoomGiftClickListener() {
        // Applies a dropdown pick; the list read here is micUsers for rid 666 or 999 and
        // roomHost.getSendTargets() otherwise, the same choice onSendObjectClicked made when it
        // filled chatToNames, so position points at the same entry. An entry whose uid is 0 is
        // replaced by the room artist's uid and nickname before it becomes targetUser.
        private void onTargetUserSelected(PopupWindow window, LinearLayout layout, AdapterView<?> parent, View view, int position, long id) {
            window.dismiss();
            if (layout != null && roomInfo != null) {
                if (roomInfo.getRid() != 666 && roomInfo.getRid() != 999) {
                    sendObjectName.setText(roomHost.getSendTargets().get(position).getNickname());
                    if (roomHost.getSendTargets().get(position).getUid() == 0L) {
                        targetUser = new UserBase(Long.valueOf(roomHost.getRoomInfo().getArtistuid()).longValue(),
                                roomHost.getRoomInfo().getNickname());
                    } else {
                        targetUser = roomHost.getSendTargets().get(position);
                    }
                } else {
                    sendObjectName.setText(micUsers.get(position).getNickname());
                    if (micUsers.get(position).getUid() == 0L) {
                        targetUser = new UserBase(Long.valueOf(roomHost.getRoomInfo().getArtistuid()).longValue(),
                                roomHost.getRoomInfo().getNickname());
                    } else {
                        targetUser = micUsers.get(position);
                    }
                }
            }
        }

        @Override
        public void onProfileClick() {
            if (giftPopup != null && giftPopup.isShowing()) {
                giftPopup.dismiss();
            }
        }

        @Override
        public void onSendObjectClicked(View view, LinearLayout layout) {
            // Builds the receiver dropdown anchored on the send-object row; when view is null the
            // location stays {0, 0}, so the vertical offset is worked out from the screen height
            // alone.
            if (context != null && rootView != null && roomHost != null && layout != null) {
                int[] location = new int[2];
                if (view != null) {
                    view.getLocationOnScreen(location);
                }
                View contentView = roomHost.getContext().getLayoutInflater()
                        .inflate(R.layout.mb_live_gift_num_list, null);
                ListView listView = contentView.findViewById(R.id.chat_list);
                PopupWindow window = new PopupWindow(contentView, layout.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                // The name list is kept and refilled on each open; the adapter made on first use
                // keeps pointing at this same list, so notifyDataSetChanged shows the fresh names
                // without a new adapter.
                if (chatToNames == null) {
                    chatToNames = new ArrayList<>();
                }
                chatToNames.clear();
                if (roomInfo != null && (roomInfo.getRid() == 666 || roomInfo.getRid() == 999)) {
                    for (UserBase base : micUsers) {
                        chatToNames.add(base.getNickname());
                    }
                } else {
                    for (UserBase base : roomHost.getSendTargets()) {
                        chatToNames.add(base.getNickname());
                    }
                }
                if (chatToAdapter == null) {
                    chatToAdapter = new ArrayAdapter<>(context, R.layout.ns_mblive_pop_chat_to_item, chatToNames);
                }
                listView.setAdapter(chatToAdapter);
                chatToAdapter.notifyDataSetChanged();
                listView.setOnItemClickListener((parent, itemView, position, id) ->
                        onTargetUserSelected(window, layout, parent, itemView, position, id));
                window.setOutsideTouchable(true);
                window.setTouchable(true);
                window.setFocusable(true);
                window.setBackgroundDrawable(new ColorDrawable(0));
                // The two half-width terms cancel, so x is layout.getLeft() plus 11 dp; for
                // example a left edge of 40 px at a density of 3 gives 40 + 33 = 73 px.
                int x = layout.getWidth() / 2 + layout.getLeft() + AppUtils.dip2px(context, 11.0F) - layout.getWidth() / 2;
                // With BOTTOM gravity the y offset counts up from the screen bottom: screen height
                // minus the anchor's top, minus 8 dp, plus the navigation bar height, which puts
                // the list's bottom edge near the anchor's top.
                window.showAtLocation(rootView, Gravity.BOTTOM | Gravity.LEFT, x,
                        AppGlobals.getScreenHeight(context) - location[1] - AppUtils.dip2px(context, 8.0F)
                                + CommonUtils.getNavigationBarHeight());
            }
        }

        @Override
        public void onMicItemChecked() {
            // With at least one checked user the experience bar previews the gain for selectedGift
            // × sendNum × that count; with none it falls back to showing the plain wealth level.
            int count = getCheckedUserCount();
            if (giftBottomLayout != null && giftBottomLayout.getSendLayout() != null) {
                giftBottomLayout.getSendLayout().setSelectUserNum(count);
            }
            if (count > 0) {
                experienceLayout.updateExperience(selectedGift, roomInfo, sendNum, count);
            } else {
                experienceLayout.refreshWealthLevel();
            }
        }

        @Override
        public void onAllMicStateChanged(boolean singleUser) {
            if (giftBottomLayout != null && giftBottomLayout.getSendLayout() != null) {
                if (singleUser) {
                    giftBottomLayout.getSendLayout().setSelectUserNum(1);
                } else {
                    giftBottomLayout.getSendLayout().setSelectUserNum(getCheckedUserCount());
                }
            }
            if (getCheckedUserCount() > 0) {
                experienceLayout.updateExperience(selectedGift, roomInfo, sendNum, getCheckedUserCount());
            } else {
                experienceLayout.refreshWealthLevel();
            }
        }
    };
    private boolean isStock = false;
    private GiftPagerAdapter.OnPageGiftClickListener voiceRoomPageClickListener = new GiftPagerAdapter.OnPageGiftClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int tabIndex, int position, int pageIndex) {
            // A click on the bag page (index STOREINDEX) marks the pick as stock; isStock is kept
            // in the field so the send paths can fall back to it when the index string carries no
            // gift id.
            isStock = tabIndex == STOREINDEX;
            selectGiftFromPage(parent, view, position, tabIndex, pageIndex, tabIndex == STOREINDEX);
        }
    };
    /**
     * Fires when an inner grid page changes: the selection is cleared through resetAll and naming
     * state is read again for the grid now shown.
     */
    private GiftPagerAdapter.OnPageSelectedListener pageChangeListener = new GiftPagerAdapter.OnPageSelectedListener() {
        @Override
        public void onPageSelected(int position) {
            resetAll(2);
            refreshNamingState();
        }
    };
    /**
     * Keeps the outer pager in step with the tab strip; a selection animates only to a
     * neighbouring page, a reselect jumps without animation.
     */
    TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            LogUtil2.printTag(TAG_GIFT_MANAGER, "tablayout reSelected : " + tabLayout.getTabCount() + " >> " + tab.getPosition());
            // A reselect on the page the pager already shows does nothing; otherwise the tab is
            // restyled as selected, the bag indicator hidden and the pager jumps straight there.
            if (context != null && tab != null && tabLayout != null && tab.getPosition() < tabLayout.getTabCount()) {
                int position = tab.getPosition();
                if (giftViewPager.getCurrentItem() == position) {
                    return;
                }
                updateTabVisibility(position, false, "22 >>>");
                TabLayoutHelper helper = TabLayoutHelper.INSTANCE;
                helper.updateTabStyle(context, tab, true);
                if (position < tabLayout.getTabCount()) {
                    giftBagIndicator.setVisibility(View.INVISIBLE);
                    helper.applyTabTextStyle(context, giftBagText, false);
                }
                // currentTabIndex is compared with the adapter's item count before it is
                // overwritten, so an old index beyond the pager blocks the jump.
                if (pagerAdapter != null && pagerAdapter.getItemCount() != 0 && currentTabIndex < pagerAdapter.getItemCount()) {
                    currentTabIndex = tab.getPosition();
                    refreshSendNum(currentTabIndex);
                    giftViewPager.setCurrentItem(currentTabIndex, false);
                }
            }
        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Selecting a tab first clears that tab's red dot, before the guard below is checked.
            TabLayoutHelper.INSTANCE.setTabDotVisible(tab, false);
            LogUtil2.printTag(TAG_GIFT_MANAGER, "tablayout selected : " + tabLayout.getTabCount() + " >> " + tab.getPosition());
            if (tab != null && tab.getPosition() != -1 && tab.getPosition() < tabLayout.getTabCount()
                    && pagerAdapter != null && pagerAdapter.getItemCount() != 0 && currentTabIndex < pagerAdapter.getItemCount()) {
                int position = tab.getPosition();
                // 相邻tab平滑滚动
                if (currentTabIndex - 1 != position && currentTabIndex + 1 != position) {
                    isLastTab = false;
                } else {
                    isLastTab = true;
                }
                updateTabVisibility(position, false, "11 >>>");
                currentTabIndex = tab.getPosition();
                refreshSendNum(currentTabIndex);
                // Example: from page 2, choosing tab 3 animates the move, while choosing tab 5
                // jumps straight there.
                giftViewPager.setCurrentItem(currentTabIndex, isLastTab);
                StatisticsUtil.onEvent("999325");
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }
    };
    /**
     * Activity passed to the constructor, or the app context when that is null; onDestroyPanel
     * clears it, after which most entry points return early.
     */
    Context context;
    private View rootView;
    RoomInfo roomInfo;
    /**
     * Room callbacks: they supply send targets and room info and receive setRoomType calls, which
     * this class feeds with the red-dot state and the prop-prompt count difference.
     */
    LiveRoomCallbacks roomHost;
    private LoginStateListener userListener;

    /**
     * Stores room and view references and seeds the free-gift counts from AppConfigStore; it
     * builds no views. When AppUtils.shouldSkip() is true it returns before setting anything,
     * leaving context null so most methods then return at once. The login listener added here
     * refreshes the balance whenever a user is present after a change, and is removed only in
     * onDestroyPanel.
     */
    public MbLiveGiftManager(Activity activity, View rootView, RoomInfo roomInfo, LiveRoomCallbacks roomCallbacks) {
        if (AppUtils.shouldSkip()) {
            return;
        }
        context = activity;
        this.rootView = rootView;
        this.roomInfo = roomInfo;
        this.roomHost = roomCallbacks;
        if (roomInfo != null) {
            this.roomType = roomInfo.getRoomType();
        }
        flowerHaveCount = AppConfigStore.getInstance().getFlowerCount();
        batHaveCount = AppConfigStore.getInstance().getHalloweenCount();
        if (context == null) {
            context = AppGlobals.context;
        }
        userListener = new LoginStateListener() {
            @Override
            public void onUserChanged() {
                if (AppGlobals.userInfo != null) {
                    refreshBottom();
                }
            }
        };
        ZalvoTiaApplication.getLoginManager().addListener(userListener);
    }

    /**
     * Maps one JSON gift to a GiftInfo using opt getters, so a missing key becomes 0 or an empty
     * string rather than an exception; null input gives null. parseBagGiftList is its caller here.
     */
    private GiftInfo parseGiftInfo(JSONObject object) {
        if (object != null) {
            GiftInfo info = new GiftInfo();
            info.setGid(object.optInt("gid"));
            info.setName(object.optString("name"));
            info.setType(object.optInt("type"));
            info.setPrice(object.optInt("price"));
            info.setProfit(object.optInt("profit"));
            info.setTab(object.optInt("tab"));
            info.setNewtab(object.optInt("newtab"));
            info.setRestype(object.optInt("restype"));
            info.setIsshow(object.optInt("isshow"));
            info.setAddtime(object.optLong("addtime"));
            info.setDesc(object.optString("desc"));
            info.setStreamer_num(object.optInt("streamer_num"));
            info.setStreamer_level(object.optInt("streamer_level"));
            info.setX(object.optInt("x"));
            info.setY(object.optInt("y"));
            info.setTarget(object.optInt("target"));
            info.setUsemeans(object.optInt("usemeans"));
            info.setQuantity(object.optInt("quantity"));
            info.setPosition(object.optInt("position"));
            info.setHave(object.optInt("have"));
            info.setSend(object.optInt("send"));
            info.setRemaintime(object.optInt("remaintime"));
            info.setRemain(object.optInt("remain"));
            info.setLengthtime(object.optInt("lengthtime"));
            info.setExtendSignGift(object.optInt("extendSignGift"));
            info.setJumpUrl(object.optString("jumpUrl"));
            return info;
        }
        return null;
    }

    /**
     * @param index -1 重建tab和页面，-2 刷新所有页，其它为刷新指定页
     */
    private void applyGiftResult(GiftInfoResultNew result, int index) {
        // The response is used only when tab names do not outnumber gift lists, so each named tab
        // has a list; a response with more names than lists is ignored as a whole and the current
        // groups stay.
        if (result != null && result.getData() != null) {
            GiftInfoData data = result.getData();
            String flowerIndex = data.getFlower_index();
            if (data.getGiftList() != null && data.getTabNameList() != null
                    && data.getTabNameList().size() <= data.getGiftList().size()) {
                tabCount = data.getTabNameList().size();
                tabNames = data.getTabNameList();
                // flower_index holds a tab name, not a position; a name that matches no tab leaves
                // flowerTabIndex at its previous value.
                if (!TextUtils.isEmpty(flowerIndex)) {
                    for (int i = 0; i < tabNames.size(); i++) {
                        if (TextUtils.equals(tabNames.get(i), flowerIndex)) {
                            flowerTabIndex = i;
                            break;
                        }
                    }
                }
                // The bag page sits right after the named tabs: with five tab names STOREINDEX
                // becomes 5.
                STOREINDEX = tabCount;
                giftGroups.clear();
                boolean is2023Halloween = roomInfo != null && roomInfo.getIs_2023_halloween() == 1;
                // Each server list is copied into a new list before the free item is inserted, so
                // the response's own lists are not changed.
                for (int i = 0; i < data.getGiftList().size(); i++) {
                    List<GiftInfo> babyList = new ArrayList<>();
                    babyList.addAll(data.getGiftList().get(i));
                    if (i == flowerTabIndex) {
                        // A held batGiftList is put in front as it is; without one, a placeholder
                        // is built only for a rebuild or full refresh (index -1 or -2), and a
                        // single-tab refresh adds nothing.
                        if (batGiftList != null) {
                            babyList.addAll(0, batGiftList);
                        } else if (index == -1 || index == -2) {
                            GiftInfo info = new GiftInfo();
                            // The placeholder starts with have 0, remaintime 0, send 0 and remain
                            // 1; when a flower was parsed earlier, its real values replace these
                            // once and the pending entry is cleared.
                            if (is2023Halloween) {
                                info.setGid(GIFT_ID_BAT);
                                info.setName("小蝙蝠");
                                info.setHave(0);
                                info.setRemaintime(0);
                                info.setSend(0);
                                info.setRemain(1);
                            } else {
                                info.setGid(GIFT_ID_FLOWER);
                                info.setName("鲜花");
                                if (pendingBatGift != null) {
                                    info.setHave(pendingBatGift.getHave());
                                    info.setRemaintime(pendingBatGift.getRemaintime());
                                    info.setSend(pendingBatGift.getSend());
                                    info.setRemain(pendingBatGift.getRemain());
                                    pendingBatGift = null;
                                } else {
                                    info.setHave(0);
                                    info.setRemaintime(0);
                                    info.setSend(0);
                                    info.setRemain(1);
                                }
                            }
                            babyList.add(0, info);
                        }
                    }
                    giftGroups.put(i, babyList);
                }
                subGiftMap = data.getSubgiftlist();
                doubledGiftMap = data.getDoubledenier();
                // index -1 rebuilds tabs and pager, -2 refreshes every named tab's page, and any
                // other value refreshes that single page; sendPending is cleared only for the
                // first two.
                if (index == -1) {
                    buildTabs();
                    setupPager();
                    sendPending = false;
                } else if (index == -2) {
                    for (int i = 0; i < tabCount; i++) {
                        refreshGridGifts(i);
                    }
                    sendPending = false;
                } else {
                    refreshGridGifts(index);
                }
            }
        }
    }

    /**
     * Resets the previous grid's naming holders, then takes the grid adapter of the current inner
     * page and enables naming on it when any gift there has isNaming 1. Before the pager views are
     * laid out the lookups return null and only the reset takes place.
     */
    private void refreshNamingState() {
        if (namingAdapter != null) {
            namingAdapter.resetNamingHolders();
        }
        if (giftViewPager != null) {
            ViewPager2 viewPager = getViewPager(giftViewPager.getCurrentItem());
            if (viewPager != null) {
                GridView gridView = getGridView(viewPager);
                if (gridView != null) {
                    ListAdapter listAdapter = gridView.getAdapter();
                    if (listAdapter != null && listAdapter instanceof GiftGridAdapter2) {
                        namingAdapter = (GiftGridAdapter2) listAdapter;
                        List<GiftInfo> gifts = namingAdapter.getGifts();
                        if (gifts != null) {
                            for (GiftInfo info : gifts) {
                                if (info.getIsNaming() == 1) {
                                    namingAdapter.allowNaming = true;
                                    namingAdapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Clears this instance's selection and the static selection fields of GiftGridAdapter2, which
     * every grid shares; the index string goes back to its no-gift form with id -1.
     */
    private void resetSelection() {
        lastSelectedGift = null;
        selectedGift = null;
        selectedGiftView = null;
        selectedGiftIndexes = "0,0,-1";
        GiftGridAdapter2.selectedPosition = -1;
        GiftGridAdapter2.selectedLayout = null;
        GiftGridAdapter2.selectedKey = "";
        GiftGridAdapter2.selectedParts = null;
    }

    /**
     * Turns the bat response into a one-item batGiftList whose remaintime is the server's seconds
     * only when auto-increment is on. A count above the last known one lights the first tab's dot,
     * and with the props prompt on the difference goes to setRoomType. Any exception is swallowed,
     * so an update can stop part way.
     */
    private void applyBatInfo(BatInfo batInfo) {
        if (batInfo != null) {
            try {
                if (batGiftList != null) {
                    batGiftList.clear();
                }
                batGiftList = new ArrayList<>();
                GiftInfo info = new GiftInfo();
                info.setGid(batInfo.getGid());
                info.setName(batInfo.getName());
                info.setHave(batInfo.getHave());
                if (batInfo.is_autoincr() == 1) {
                    info.setRemaintime(batInfo.getSecond());
                } else {
                    info.setRemaintime(0);
                }
                batGiftList.add(info);
                if (info.getHave() > batHaveCount) {
                    updateTabVisibility(0, true, "33 >>");
                }
                if (AppPreferences.getInstance().getShowPropsPrompt() == 1) {
                    roomHost.setRoomType(info.getHave() - batHaveCount);
                }
                batHaveCount = info.getHave();
                AppConfigStore.getInstance().setHalloweenCount(batHaveCount);
                // The flower tab's grid gets the new item put in front; the cached list's first
                // entry is swapped only when it is already a bat, so giftGroups matches what that
                // grid shows.
                GiftGridAdapter2 adapter = currentGridAdapter();
                if (adapter != null) {
                    adapter.prependGifts(batGiftList);
                    if (giftGroups != null && giftGroups.size() > flowerTabIndex) {
                        List<GiftInfo> list = giftGroups.get(flowerTabIndex);
                        if (list != null && list.size() > 0 && list.get(0).getGid() == GIFT_ID_BAT) {
                            list.remove(0);
                            list.addAll(0, batGiftList);
                            giftGroups.put(flowerTabIndex, list);
                        }
                    }
                    // A non-zero remaining time starts the one-second tick; pending ticks are
                    // removed first so a single chain runs.
                    if (batGiftList != null && batGiftList.size() != 0 && batGiftList.get(0).getRemaintime() != 0) {
                        if (countdownHandler != null) {
                            countdownHandler.removeMessages(MSG_COUNTDOWN);
                            countdownHandler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000L);
                        }
                    }
                }
                if (countdownHandler != null) {
                    // MP4 preloading is deferred by 1.5 s so it starts after the grid update
                    // above.
                    countdownHandler.postDelayed(() -> GiftVideoDownManager.Companion.getInstance().preloadMp4Gifts(), 1500L);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Called from createPanel so a freshly built panel starts on the first tab with no gift armed
     * and a count of 1.
     */
    private void resetSendState() {
        currentTabIndex = 0;
        selectedGift = null;
        lastGiftId = 0;
        sendNum = 1;
    }

    /**
     * A single clicked user, when the picker is not in all-mics mode and its single-target row is
     * visible, gets a plain send; otherwise the gift goes to every checked mic user. The flower is
     * refused unless exactly one user is checked and that user sits on mic 0.
     */
    private void sendToMicUsers(GiftInfo info, boolean isStock, View giftView) {
        if (voiceRoomGiftView != null && clickedUser != null && !voiceRoomGiftView.isAllMicSelected()
                && voiceRoomGiftView.isSingleTargetVisible()) {
            sendGiftRequest(info, sendNum, clickedUser.getUid(), isStock, giftView);
        } else if (moreVoiceUsers != null) {
            if (moreVoiceUsers.size() > 0) {
                if (info.getGid() == GIFT_ID_FLOWER && (getCheckedUserCount() > 1 || !hasZeroMicChecked())) {
                    ToastUtils2.show("鲜花只能送给主持人");
                    return;
                }
                sendMoreVoiceGift(info, "" + sendNum, isStock, giftView);
            } else {
                ToastUtils2.showWithContext(AppGlobals.context, "操作对象为空");
            }
        }
    }

    /**
     * 请求礼物列表
     */
    private void requestGiftList(int index) {
        // The result goes through applyGiftResult with the caller's index; failures are dropped,
        // so the lists on screen stay as they were.
        HttpHelper.Companion.getInstance().getAllGiftListByTag(GiftInfoResultNew.class, roomInfo, (result, msg) -> {
            if (result != null && result.getData() != null) {
                applyGiftResult(result, index);
            }
            return null;
        }, (code, msg) -> null);
    }

    /**
     * Looks up the panel's views and wires their adapters and listeners; it runs once per freshly
     * inflated panel, and the outer pager reference it stores is what getViewPager and getGridView
     * walk.
     */
    private void bindPanelViews(View view) {
        if (view == null) {
            return;
        }
        giftBagLayout = view.findViewById(R.id.llGiftBag);
        giftBagText = view.findViewById(R.id.tvGiftBag);
        tabLayout = view.findViewById(R.id.tabLayout);
        bagDotView = view.findViewById(R.id.viewDotBag);
        giftBagIndicator = view.findViewById(R.id.viewGiftBagIndicator);
        giftViewPager = view.findViewById(R.id.mblive_room_gift_viewpager);
        // ViewPager2's first child is its internal RecyclerView; turning off overscroll there
        // removes the edge glow when swiping past the first or last page.
        View childAt = giftViewPager.getChildAt(0);
        if (childAt != null && childAt instanceof RecyclerView) {
            childAt.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        PagerTouchHelper.setup(giftViewPager, false);
        if (needsNewAdapter && pagerAdapter != null) {
            giftViewPager.setAdapter(pagerAdapter);
        }
        sendObjectName = view.findViewById(R.id.send_object_name);
        voiceGiftLayout = view.findViewById(R.id.voiceGiftLayout);
        experienceLayout = view.findViewById(R.id.experience_layout);
        giftBottomLayout = view.findViewById(R.id.gift_bottom_layout);
        doubleFestivalRecyclerView = view.findViewById(R.id.double_festival_gift_rv);
        doubleFestivalRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // Double-festival strip: picking an item binds it to the send bar after storing the
        // original gift in lastSelectedGift, and the restore flag binds that original again.
        doubleFestivalAdapter = new GiftSkinAdapter(context, (info, position, isRestore) -> {
            if (giftBottomLayout != null && giftBottomLayout.getSendLayout() != null) {
                if (isRestore) {
                    giftBottomLayout.getSendLayout().bindGiftInfo(lastSelectedGift, getCheckedUserCount(), roomInfo);
                } else {
                    if (lastSelectedGift == null) {
                        lastSelectedGift = selectedGift;
                    }
                    giftBottomLayout.getSendLayout().bindGiftInfo(info, getCheckedUserCount(), roomInfo);
                }
            }
            return null;
        });
        // Each strip item takes 45% of the screen width, for example 486 px on a 1080 px screen.
        doubleFestivalAdapter.setItemWidth((int) (AppGlobals.getScreenWidth(AppGlobals.context) * 0.45));
        doubleFestivalRecyclerView.setAdapter(doubleFestivalAdapter);
        skinRecyclerView = view.findViewById(R.id.gift_skin_layout);
        skinRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        int outerSpace = context.getResources().getDimensionPixelSize(R.dimen.dp_16);
        int innerSpace = context.getResources().getDimensionPixelSize(R.dimen.dp_4);
        skinRecyclerView.addItemDecoration(new SpaceItemDecoration(outerSpace, innerSpace));
        doubleFestivalRecyclerView.addItemDecoration(new SpaceItemDecoration(outerSpace, innerSpace));
        // Skin strip: same remember-then-preview pattern, but the preview repaints the selected
        // grid cell through showGiftDetail and also makes the variant the current selection.
        skinAdapter = new GiftSkinAdapter(context, (info, position, isRestore) -> {
            if (isRestore) {
                showGiftDetail(lastSelectedGift, true);
            } else {
                if (lastSelectedGift == null) {
                    lastSelectedGift = selectedGift;
                }
                showGiftDetail(info, true);
            }
            return null;
        });
        skinRecyclerView.setAdapter(skinAdapter);
        if (giftBottomLayout != null) {
            giftBottomLayout.setGiftBottomListener(new GiftBottomLayout.GiftBottomListener() {
                @Override
                public boolean canShow() {
                    return giftPopup != null && giftPopup.isShowing();
                }
            });
            if (giftBottomLayout.getSendLayout() != null) {
                giftBottomLayout.getSendLayout().setGiftRootView(rootView);
                if (roomInfo != null) {
                    giftBottomLayout.getSendLayout().setIsMoreAudioRoom(roomInfo.getRoomType() == 19);
                }
                // Send bar callbacks: onShow is the send tap, onDismiss closes the panel, and
                // onSelect changes the count.
                giftBottomLayout.getSendLayout().setGiftSendListener(new GiftSelectListener() {
                    private Unit onDiscountConfirmed() {
                        checkAndSend();
                        return null;
                    }

                    @Override
                    public void onShow() {
                        // 折扣礼物先弹折扣确认
                        if (context != null && selectedGift != null && selectedGift.getGift_type() == 101) {
                            // Gift type 101 goes through the discount dialog first; confirming
                            // there calls checkAndSend directly, so the statistics event below is
                            // not logged on that path.
                            new DiscountGiftDialog(context, selectedGift.getDiscount_card_price(), selectedGift.getName(),
                                    selectedGift.getGid(), selectedGift.getZhekou_tag(), selectedGift.getPrice(),
                                    selectedGift.getDiscount_card_desc(), () -> onDiscountConfirmed()).show();
                            return;
                        }
                        StatisticsUtil.onEvent("81551");
                        checkAndSend();
                    }

                    @Override
                    public void onDismiss() {
                        if (giftPopup != null && giftPopup.isShowing()) {
                            // The dismiss listener is removed first, so closing the panel from the
                            // send bar skips the reset work that the panel's own dismiss handler
                            // would do.
                            giftPopup.setOnDismissListener(null);
                            giftPopup.dismiss();
                        }
                        resetDescription();
                    }

                    @Override
                    public void onSelect(int num, boolean reshow) {
                        // reshow reopens the panel through showPopupWithDismiss; either way the
                        // experience preview is recomputed for the new count.
                        sendNum = num;
                        if (reshow) {
                            showPopupWithDismiss();
                        }
                        experienceLayout.updateExperience(selectedGift, roomInfo, sendNum, getCheckedUserCount());
                    }
                });
            }
        }
        experienceLayout.refreshWealthLevel();
        // Voice rooms get the mic-user picker; the container is emptied first so binding a new
        // panel does not add a second copy of the reused view.
        if (roomInfo != null && RoomUtils.isVoiceRoom(roomInfo.getRoomType())) {
            voiceGiftLayout.removeAllViews();
            if (voiceRoomGiftView == null) {
                voiceRoomGiftView = new VoiceRoomGiftView(context);
            }
            voiceRoomGiftView.setRoomInfo(roomInfo);
            voiceRoomGiftView.initView();
            voiceRoomGiftView.setOnVoiceRoomGiftClickListener(voiceRoomGiftClickListener);
            voiceGiftLayout.addView(voiceRoomGiftView);
        }
        giftBagLayout.setOnClickListener(this);
    }

    /**
     * Asks for bat counts only in rooms with is_2023_halloween set to 1; the reply passes through
     * onHalloweenBat into applyBatInfo.
     */
    private void requestHalloweenBat() {
        if (roomInfo != null && roomInfo.getIs_2023_halloween() == 1) {
            HttpHelper.Companion.getInstance().getHalloweenBatInfo(MbLiveGiftManager.class, info -> onHalloweenBat(info));
        }
    }

    /**
     * Counts checked mic users that have a user id; gives 0 when the list is empty.
     */
    final int getCheckedUserCount() {
        int count = 0;
        if (moreVoiceUsers != null && moreVoiceUsers.size() > 0) {
            for (int i = 0; i < moreVoiceUsers.size(); i++) {
                MoreVoiceUserInfo info = moreVoiceUsers.get(i);
                if (!TextUtils.isEmpty(info.userId) && info.isChecked()) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Stashes the current count for restoreSendNum and forces 1; two calls in a row without a
     * restore leave 1 stashed, because the second call stores the already forced value.
     */
    private void saveAndResetNum() {
        savedSendNum = sendNum;
        sendNum = 1;
        if (giftBottomLayout != null && giftBottomLayout.getSendLayout() != null) {
            giftBottomLayout.getSendLayout().setSelectNum(sendNum);
        }
    }

    //恢复发送数量
    private void restoreSendNum() {
        // -1 marks an empty stash, so only the first restore after a save changes the count.
        if (savedSendNum != -1) {
            sendNum = savedSendNum;
            if (giftBottomLayout != null && giftBottomLayout.getSendLayout() != null) {
                giftBottomLayout.getSendLayout().setSelectNum(sendNum);
            }
            savedSendNum = -1;
        }
    }

    /**
     * 送礼前是否需要先弹提示框
     */
    private boolean needsStockHint(GiftInfo selectedGift, int sendNum, String targetId, boolean isStock, View giftView, long price, boolean withTargetId) {
        // Users who are not anchors and sit below the configured reminder wealth level may get a
        // hint dialog instead of an immediate send: first the once-a-day first-gift popup (server
        // flag and local switch both 1), otherwise the once-a-day large-gift hint when the total
        // price is at least 1,000,000. A true result means sendGiftWithDialog now owns the send.
        if (AppGlobals.userInfo != null && AppGlobals.userInfo.getIs_anchor() != 1) {
            String firstPopupDay = AppConfigStore.getInstance().getFirstGiftPopupDate();
            String largeGiftDay = AppConfigStore.getInstance().getLargeGiftHintDate();
            String today = CommonUtils.getToday();
            int wealthLevel = AppGlobals.userInfo.getWealthlevel();
            int setLimitLevel = AppConfigStore.getInstance().getReminderUserLevel();
            int flag = AppGlobals.userInfo.getIs_first_gift_popup();
            // Example: wealth level 3 with a limit of 5, popup last shown on another day, flag 1
            // and switch 1 leads to the first-gift dialog.
            if (wealthLevel < setLimitLevel) {
                if (!TextUtils.equals(firstPopupDay, today) && flag == 1 && AppConfigStore.getInstance().getFirstGiftPopupSwitch() == 1) {
                    sendGiftWithDialog(selectedGift, sendNum, targetId, isStock, giftView, true, price, today, withTargetId);
                    return true;
                }
                if (!TextUtils.equals(largeGiftDay, today) && price >= 1000000L) {
                    sendGiftWithDialog(selectedGift, sendNum, targetId, isStock, giftView, false, price, today, withTargetId);
                    return true;
                }
            }
        }
        return false;
    }

    private void sendSelectedGift() {
        // Bag or not is read from selectedGiftIndexes: with a gift id present, a tab part equal to
        // STOREINDEX means stock; with id -1 or an unparsable string it falls back to isStock.
        // Example: "5,0,123" with STOREINDEX 5 counts as stock.
        if (targetUser == null) {
            ToastUtils2.showCentered(AppGlobals.context, "请选择送给的对象");
            return;
        }
        if (selectedGift != null && selectedGiftView != null) {
            String[] arg = selectedGiftIndexes.split(",");
            boolean isStockGift;
            try {
                if (Integer.parseInt(arg[2]) == -1) {
                    isStockGift = isStock;
                } else {
                    isStockGift = Integer.parseInt(arg[0]) == STOREINDEX;
                }
            } catch (Exception e) {
                isStockGift = isStock;
            }
            LogUtil2.print("送礼  selectGiftId" + selectedGiftIndexes + "  STOREINDEX  " + STOREINDEX + " isStock " + isStock);
            sendGiftCheck(selectedGift, isStockGift, selectedGiftView, false);
        }
    }

    /**
     * Shows or hides one tab's red dot without reloading that tab's gifts.
     */
    final void updateTabVisibility(int index, boolean show, String msg) {
        updateTabState(index, show, false, msg);
    }

    /**
     * Moves the inner pager to the page, then clicks the cell 200 ms later, giving the page time
     * to lay out its grid; clickGridItem does nothing if the cell is still missing.
     */
    private void selectGiftAt(int tabIndex, int page, int position) {
        ViewPager2 viewPager = getViewPager(tabIndex);
        if (viewPager != null) {
            viewPager.setCurrentItem(page, false);
            ThreadUtil.postDelayed(() -> clickGridItem(viewPager, position), 200L);
        }
    }

    /**
     * 更新tab红点状态
     */
    private void updateTabState(int index, boolean change, boolean isRefresh, String msg) {
        // index may be one past the last tab, which addresses the bag page and its separate dot
        // view; a named tab has its dot set and, with isRefresh, its list reloaded. The combined
        // dot state is then passed to roomHost.setRoomType as 1 or 0.
        LogUtil2.printTag("myGiftDataUpdate : ", "change : " + index + " , visible : " + change + " , refresh : " + isRefresh + " , msg : " + msg);
        if (tabLayout != null && tabLayout.getTabCount() != 0 && index >= 0 && index <= tabLayout.getTabCount()) {
            LogUtil2.printTag("myGiftDataUpdate : ", "tabCount : " + tabLayout.getTabCount());
            if (tabLayout != null && index < tabLayout.getTabCount()) {
                TabLayout.Tab tab = tabLayout.getTabAt(index);
                TabLayoutHelper.INSTANCE.setTabDotVisible(tab, change);
                if (isRefresh) {
                    requestGiftList(index);
                }
            }
            // 包裹tab的红点
            if (bagDotView != null && tabLayout != null && index == tabLayout.getTabCount()) {
                // The bag dot is updated unless it would be turned on while the pager already
                // shows the bag page and the popup is either showing or missing.
                if (giftPopup != null && !giftPopup.isShowing() || !change || giftViewPager.getCurrentItem() != tabLayout.getTabCount()) {
                    ViewFitterUtilKt.showOrInvisible(bagDotView, change);
                }
                if (isRefresh) {
                    loadStockGifts("msg 1");
                }
            }
            boolean hasTabDot = TabLayoutHelper.INSTANCE.hasTabDot(tabLayout);
            boolean hasBagDot = bagDotView != null && bagDotView.getVisibility() == View.VISIBLE;
            if (roomHost != null) {
                boolean hasRedDot = hasTabDot || hasBagDot;
                LogUtil2.printTag("TheGiftManager : ", "index : " + index + " , visible : " + hasRedDot
                        + " , tabVisible : " + hasTabDot + " , bagVisible : " + hasBagDot);
                roomHost.setRoomType(hasRedDot ? 1 : 0);
            }
        }
    }

    private void sendVoiceRoomGift() {
        // With no clicked user and no mic users there is nobody to send to. A clicked user outside
        // all-mics mode takes a single-target check; otherwise at least one mic user must be
        // checked. Both paths derive isStockGift from selectedGiftIndexes, as sendSelectedGift
        // does, and call sendGiftCheck with withTargetId true.
        if (clickedUser == null) {
            if (moreVoiceUsers == null || moreVoiceUsers.size() <= 0) {
                ToastUtils2.showText("当前麦上没有人可以赠送");
                return;
            }
        }
        boolean isStockGift = false;
        if (clickedUser != null && voiceRoomGiftView != null && !voiceRoomGiftView.isAllMicSelected()) {
            if (selectedGift != null && selectedGiftView != null) {
                String[] arg = selectedGiftIndexes.split(",");
                try {
                    if (Integer.parseInt(arg[2]) == -1) {
                        isStockGift = isStock;
                    } else if (Integer.parseInt(arg[0]) == STOREINDEX) {
                        isStockGift = true;
                    }
                } catch (Exception e) {
                    isStockGift = isStock;
                }
                sendGiftCheck(selectedGift, isStockGift, selectedGiftView, true);
            }
            // This return also covers the case with no gift picked, so the clicked-user branch
            // ends here either way.
            return;
        }
        if (moreVoiceUsers.size() > 0 && getCheckedUserCount() == 0) {
            ToastUtils2.showText("请选择您要赠送的人。");
            return;
        }
        if (selectedGift != null && selectedGiftView != null) {
            String[] arg = selectedGiftIndexes.split(",");
            try {
                if (Integer.parseInt(arg[2]) == -1) {
                    isStockGift = isStock;
                } else if (Integer.parseInt(arg[0]) == STOREINDEX) {
                    isStockGift = true;
                }
            } catch (Exception e) {
                isStockGift = isStock;
            }
            sendGiftCheck(selectedGift, isStockGift, selectedGiftView, true);
        }
    }

    /**
     * Forwards download progress to the grid of the inner page now on screen; a gift on another
     * page gets no update.
     */
    private void updateDownloadState(int state, String giftId, int progress) {
        if (giftPopup != null && !TextUtils.isEmpty(giftId) && giftViewPager != null) {
            ViewPager2 viewPager = getViewPager(giftViewPager.getCurrentItem());
            if (viewPager != null) {
                GridView gridView = getGridView(viewPager);
                if (gridView != null) {
                    ListAdapter listAdapter = gridView.getAdapter();
                    if (listAdapter != null && listAdapter instanceof GiftGridAdapter2) {
                        ((GiftGridAdapter2) listAdapter).updateDownloadState(state, giftId, progress);
                    }
                }
            }
        }
    }

    /**
     * Gates sending: gift 2000712 needs a confirm dialog and, in voice rooms, no more than one
     * checked user; a gift needing a text (extendSignGift 1) opens the text page and stops
     * continuous sending until the text exists. Every other gift goes straight to doSend.
     */
    private void checkAndSend() {
        if (context == null) {
            return;
        }
        if (selectedGift != null && selectedGift.getGid() == 2000712) {
            if (roomInfo != null && RoomUtils.isVoiceRoom(roomInfo.getRoomType()) && getCheckedUserCount() > 1) {
                ToastUtils2.showCentered(context, "只可送给单个主播哦");
                return;
            }
            new CommonConfirmCancelNoTitleDialog(context, "是否成为该主播真爱粉",
                    "再想想", "确认", null, () -> onTrueLoveConfirmed()).show();
        } else {
            // 需要填写礼物文字的礼物
            if (selectedGift != null && selectedGift.getExtendSignGift() == 1) {
                if (giftBottomLayout != null && giftBottomLayout.getSendLayout() != null
                        && TextUtils.isEmpty(giftBottomLayout.getSendLayout().getSpecialGiftWord())) {
                    CommonUtils.openGiftWordPage(context, roomInfo, selectedGift.getJumpUrl(), "礼物文字填写", 1);
                    giftBottomLayout.getSendLayout().getGiftSendButton().stopContinuous();
                    return;
                }
            }
            doSend();
        }
    }

    /**
     * In voice rooms a gift with an empty button_type takes the mic-user path; any other gift, and
     * every other room type, takes the single-target path. With roomInfo null nothing is sent.
     */
    private void doSend() {
        if (roomInfo != null) {
            if (RoomUtils.isVoiceRoom(roomInfo.getRoomType())) {
                if (selectedGift != null && TextUtils.isEmpty(selectedGift.getButton_type())) {
                    sendVoiceRoomGift();
                    return;
                }
            }
            sendSelectedGift();
        }
    }

    /**
     * Writes anchorStr, giftNum and roomType into the caller's params and posts the report with
     * that same object.
     */
    private void reportGiftSend(NSRequestParams params, String anchorStr, String giftNum, int type) {
        params.put("anchorStr", anchorStr);
        params.put("giftNum", giftNum);
        params.put("roomType", roomInfo.getRoomType());
        HttpHelper.Companion.getInstance().reportSendGift(MbLiveGiftManager.class, params);
    }

    /**
     * Builds the outer pager adapter once over giftGroups and giftList, and registers one page
     * callback per call after removing the previous one, so repeated rebuilds do not stack
     * callbacks. The offscreen limit equals the page count, which keeps every tab page created so
     * getViewPager can find pages off screen.
     */
    private void setupPager() {
        refreshBottom();
        if (giftViewPager == null) {
            return;
        }
        if (pagerAdapter == null) {
            pagerAdapter = new GiftPagerAdapter(context, giftGroups, giftList, flowerTabIndex);
        }
        pagerAdapter.setItemClickListener(voiceRoomPageClickListener);
        pagerAdapter.setPageChangeListener(pageChangeListener);
        if (pagerAdapter.getItemCount() > 0) {
            giftViewPager.setOffscreenPageLimit(pagerAdapter.getItemCount());
        }
        if (pageChangeCallback != null) {
            giftViewPager.unregisterOnPageChangeCallback(pageChangeCallback);
        }
        pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                if (context == null) {
                    return;
                }
                TabLayoutHelper helper = TabLayoutHelper.INSTANCE;
                // A swipe or programmatic change reselects the matching tab, clears the dots of
                // the page left and the page entered, and styles the bag button as active only
                // past the last named tab.
                helper.selectTab(context, tabLayout, position);
                updateTabVisibility(currentTabIndex, false, "44 >>");
                updateTabVisibility(position, false, "55 >>");
                if (tabLayout != null) {
                    if (position < tabLayout.getTabCount()) {
                        giftBagIndicator.setVisibility(View.INVISIBLE);
                        helper.applyTabTextStyle(context, giftBagText, false);
                    } else {
                        giftBagIndicator.setVisibility(View.VISIBLE);
                        helper.updateTabStyles(context, tabLayout, -1);
                        helper.applyTabTextStyle(context, giftBagText, true);
                    }
                }
                resetAll(3);
                currentTabIndex = position;
                // Entering the bag page reloads bag items, records that the bag was viewed and
                // hides the balance; other pages show the balance and hide the item info row.
                if (position == STOREINDEX) {
                    loadStockGifts("msg 0");
                    AppConfigStore.getInstance().setGiftBagViewed(true);
                    giftBottomLayout.setBalanceVisible(false);
                } else {
                    giftBottomLayout.setBalanceVisible(true);
                    giftBottomLayout.setGiftInfoVisible(false);
                }
                refreshNamingState();
            }
        };
        giftViewPager.registerOnPageChangeCallback(pageChangeCallback);
        if (giftViewPager != null) {
            needsNewAdapter = false;
            giftViewPager.setAdapter(pagerAdapter);
        } else {
            needsNewAdapter = true;
        }
        // 加大ViewPager2内部RecyclerView的滑动阈值
        try {
            // Reads ViewPager2's internal RecyclerView through its private field named "j" and
            // doubles its mTouchSlop, so a drag must travel twice as far before the outer pager
            // takes it, for example 24 px becomes 48 px; if a field is absent the exception is
            // swallowed and the default stays.
            Field declaredField = ViewPager2.class.getDeclaredField("j");
            declaredField.setAccessible(true);
            RecyclerView recyclerView = (RecyclerView) declaredField.get(giftViewPager);
            Field touchSlopField = RecyclerView.class.getDeclaredField("mTouchSlop");
            touchSlopField.setAccessible(true);
            touchSlopField.set(recyclerView, ((Integer) touchSlopField.get(recyclerView)).intValue() * 2);
        } catch (Exception e) {
        }
        // The source tag goes to the room fragment only while the panel is hidden, which is the
        // case while building before a show.
        if (giftPopup != null && !giftPopup.isShowing()) {
            if (roomHost != null && roomHost instanceof BaseLiveRoomFragment) {
                ((BaseLiveRoomFragment) roomHost).setGiftSource(sourceTag);
            }
        }
        // The countdown restarts when the flower at the head of its tab has no count left but
        // still has time remaining.
        if (giftGroups != null && giftGroups.size() > flowerTabIndex) {
            List<GiftInfo> list = giftGroups.get(flowerTabIndex);
            if (list != null && list.size() > 0 && list.get(0).getGid() == GIFT_ID_FLOWER
                    && list.get(0).getRemaintime() != 0 && list.get(0).getHave() == 0) {
                if (countdownHandler != null) {
                    countdownHandler.removeMessages(MSG_COUNTDOWN);
                    countdownHandler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000L);
                }
            }
        }
    }

    /**
     * True when a checked user sits on mic "0"; sendToMicUsers uses it to allow the flower only
     * for that single user.
     */
    private boolean hasZeroMicChecked() {
        if (moreVoiceUsers != null && moreVoiceUsers.size() > 0) {
            for (int i = 0; i < moreVoiceUsers.size(); i++) {
                MoreVoiceUserInfo info = moreVoiceUsers.get(i);
                if (info.getMicNum().equals("0") && info.isChecked()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Toasts the low-balance text and opens quick pay for diffMoney taken from the response data;
     * without data only the toast appears.
     */
    private void showRechargeTip(Context context, JSONObject object) {
        ToastUtils2.show(context.getString(R.string.yue_not_enough));
        JSONObject data = object.optJSONObject("data");
        if (data == null) {
            return;
        }
        long diffMoney = data.optLong("diffMoney");
        ZhiFuFastCDialog.Companion.show(context, 0, diffMoney, null);
    }

    /**
     * Same as showRechargeTip, except that without data it opens the default pay dialog and with
     * data it passes refreshBottom as the dialog's callback.
     */
    final void showRechargeDialog(Context context, JSONObject object) {
        ToastUtils2.show(context.getString(R.string.yue_not_enough));
        JSONObject data = object.optJSONObject("data");
        if (data == null) {
            ZhiFuFastCDialog.Companion.showDefault(context);
            return;
        }
        long diffMoney = data.optLong("diffMoney");
        ZhiFuFastCDialog.Companion.show(context, 0, diffMoney, this::refreshBottom);
    }

    private Unit onHalloweenBat(HalloweenBatInfo info) {
        if (info != null && info.getData() != null) {
            applyBatInfo(info.getData());
        }
        return null;
    }

    /**
     * Asks a yes/no question before sending and does nothing once the activity is finishing; only
     * a result of 1 sends, by the mic-user path or the single target depending on withTargetId.
     */
    private void confirmSendGift(GiftInfo giftInfo, boolean isStock, View giftView, String content, boolean withTargetId) {
        Context ctx = context;
        if (ctx == null) {
            return;
        }
        if (ctx instanceof Activity && ((Activity) ctx).isFinishing()) {
            return;
        }
        CommonUtils.showConfirmDialog(context, content, context.getResources().getString(R.string.Cancel),
                context.getResources().getString(R.string.confirm),
                which -> onConfirmSendResult(withTargetId, giftInfo, isStock, giftView, which));
    }

    /**
     * Shows the panel and, when a caller's dismiss listener is still held, replaces the popup's
     * dismiss handler with one that resets state and then forwards to that listener.
     */
    private void showPopupWithDismiss() {
        showPanelWithRefresh();
        if (dismissListenerRef != null && dismissListenerRef.get() != null && giftPopup != null) {
            giftPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    pendingBatGift = null;
                    if (namingAdapter != null) {
                        namingAdapter.resetNamingHolders();
                        namingAdapter = null;
                    }
                    // resetAll runs only when the pager has pages and currentTabIndex lies among
                    // them.
                    if (pagerAdapter != null && pagerAdapter.getItemCount() > 0 && currentTabIndex < pagerAdapter.getItemCount()) {
                        resetAll(4);
                    }
                    PopupWindow.OnDismissListener listener = dismissListenerRef != null ? dismissListenerRef.get() : null;
                    if (listener != null) {
                        listener.onDismiss();
                    }
                    if (giftBottomLayout != null && giftBottomLayout.getSendLayout() != null) {
                        giftBottomLayout.getSendLayout().setSelectNum(1);
                    }
                    sendNum = 1;
                    // Dropping every handler message ends the flower countdown and all expiry
                    // chains while the panel is closed; loadStockGiftsMap starts the expiry chains
                    // again on the next show.
                    if (countdownHandler != null) {
                        countdownHandler.removeCallbacksAndMessages(null);
                    }
                    GiftVideoDownManager.Companion.getInstance().clearQueues();
                }
            });
        }
    }

    /**
     * Simulates a tap on the cell so the grid's own item click handling runs; it returns quietly
     * when the cell is not laid out yet.
     */
    private void clickGridItem(ViewPager2 viewPager, int position) {
        GridView gridView = getGridView(viewPager);
        if (position >= 0 && gridView != null && gridView.getChildCount() > position) {
            View childAt = gridView.getChildAt(position);
            if (childAt != null) {
                gridView.performItemClick(childAt, position, gridView.getItemIdAtPosition(position));
            }
        }
    }

    private void notifyGiftSelected(GiftInfo info) {
        if (giftPanelController != null) {
            giftPanelController.showGiftBanner(info);
        }
    }

    /**
     * Runs after the confirm dialog for gift 2000712 and calls doSend directly, bypassing
     * checkAndSend so the dialog is not asked again.
     */
    private Unit onTrueLoveConfirmed() {
        doSend();
        return null;
    }

    /**
     * Keeps a single account dialog on screen; a call while one is showing does nothing.
     */
    final void showAccountDialog(Context context, String code, String message) {
        if (context == null) {
            return;
        }
        Dialog dialog = accountDialog;
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        accountDialog = AccountIdentityDialog.Companion.showDialog(context, code, message);
    }

    private void onConfirmSendResult(boolean withTargetId, GiftInfo giftInfo, boolean isStock, View giftView, int which) {
        if (1 == which) {
            if (withTargetId) {
                sendToMicUsers(giftInfo, isStock, giftView);
            } else {
                sendGiftRequest(giftInfo, sendNum, String.valueOf(targetUser.getUid()), isStock, giftView);
            }
        }
    }

    /**
     * Confirms a large quantity; a result of 1 resumes the normal path, so gift 2000084 can still
     * ask its own question afterwards.
     */
    private void confirmSendGiftWithNum(GiftInfo giftInfo, boolean isStock, View giftView, String content, boolean withTargetId) {
        Context ctx = context;
        if (ctx == null) {
            return;
        }
        if (ctx instanceof Activity && ((Activity) ctx).isFinishing()) {
            return;
        }
        CommonUtils.showConfirmDialog(context, content, context.getResources().getString(R.string.Cancel),
                context.getResources().getString(R.string.confirm),
                which -> onConfirmNumResult(withTargetId, giftInfo, isStock, giftView, which));
    }

    /**
     * Shows the first-gift or large-gift hint; the dialog's answer goes to onHintDialogResult,
     * which records the date and sends without consulting needsStockHint again.
     */
    protected void sendGiftWithDialog(GiftInfo selectedGift, int sendNum, String targetId, boolean isStock, View giftView, boolean isFirstDayRechange, long price, String formatTime, boolean withTargetId) {
        new SendGiftHintDialog(context, isFirstDayRechange, sendNum, selectedGift.getName(), price,
                noRemind -> onHintDialogResult(isFirstDayRechange, formatTime, price, withTargetId, selectedGift, sendNum,
                        isStock, giftView, targetId, noRemind)).show();
    }

    private void switchToGift(String tabName, String giftId, int giftNum, boolean containsGift) {
        selectGiftTabAndPos(tabName, giftId, giftNum, containsGift);
    }

    /**
     * Starts the pulse on the cell's thumbnail after stopping the previous one, so one thumbnail
     * pulses at a time.
     */
    private void highlightGift(View view) {
        if (view == null) {
            return;
        }
        View thumb = view.findViewById(R.id.gift_thumb);
        if (thumb == null) {
            return;
        }
        if (highlightView != null) {
            highlightView.clearAnimation();
        }
        highlightView = thumb;
        TabLayoutHelper.INSTANCE.startPulseAnimation(thumb);
    }

    /**
     * 切换到指定tab并选中指定礼物
     */
    private void selectGiftTabAndPos(String tabName, String giftId, int giftNum, boolean containsGift) {
        // Finds the tab by name, then the gift's index in that tab's list, split into inner page
        // and cell at 8 per page: index 19 is page 2, cell 3. With containsGift set, a gift id
        // missing from the bag list switches the target to the 热门 tab.
        if (tabNames != null && !tabNames.isEmpty() && giftViewPager != null) {
            if (containsGift) {
                boolean found = false;
                for (GiftInfo info : giftList) {
                    if (TextUtils.equals(String.valueOf(info.getGid()), giftId)) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    tabName = "热门";
                }
            }
            int tabIndex;
            // The name 包裹 addresses the bag page, one past the named tabs, and searches giftList
            // instead of giftGroups.
            if (!tabName.equals("包裹")) {
                tabIndex = -1;
                for (int i = 0; i < tabNames.size(); i++) {
                    if (TextUtils.equals(tabName, tabNames.get(i))) {
                        tabIndex = i;
                        break;
                    }
                }
            } else {
                tabIndex = tabNames.size();
                try {
                    giftViewPager.setCurrentItem(tabIndex, false);
                    if (!TextUtils.isEmpty(giftId) && giftList != null) {
                        int size = giftList.size();
                        for (int i = 0; i < size; i++) {
                            if (TextUtils.equals(giftId, "" + giftList.get(i).getGid())) {
                                selectGiftAt(tabIndex, i / 8, i % 8);
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
            // For the bag page tabIndex equals the tab count, so this block is skipped; an unknown
            // name leaves -1 and skips it too.
            if (tabIndex != -1 && tabLayout != null && tabIndex < tabLayout.getTabCount()) {
                try {
                    giftViewPager.setCurrentItem(tabIndex, false);
                    if (!TextUtils.isEmpty(giftId) && giftGroups != null && tabIndex < giftGroups.size()) {
                        List<GiftInfo> list = giftGroups.get(tabIndex);
                        if (list != null) {
                            int size = list.size();
                            for (int i = 0; i < size; i++) {
                                if (TextUtils.equals(giftId, "" + list.get(i).getGid())) {
                                    selectGiftAt(tabIndex, i / 8, i % 8);
                                    break;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
            // The count is applied 210 ms later, so it lands after the 200 ms delayed cell click
            // from selectGiftAt.
            if (giftBottomLayout != null && giftBottomLayout.getSendLayout() != null && giftNum != 0) {
                ThreadUtil.postDelayed(() -> sendNumCallback(giftNum), 210L);
            }
            sourceTag = "";
        }
    }

    private void onConfirmNumResult(boolean withTargetId, GiftInfo giftInfo, boolean isStock, View giftView, int which) {
        if (1 == which) {
            if (withTargetId) {
                sendGiftWithHint(giftInfo, isStock, giftView);
            } else {
                sendGiftNormal(giftInfo, isStock, giftView);
            }
        }
    }

    private Unit onHintDialogResult(boolean isFirstDayRechange, String formatTime, long price, boolean withTargetId, GiftInfo giftInfo,
                                    int sendNum, boolean isStock, View giftView, String targetId, Boolean noRemind) {
        // Stores today's date so the same hint does not return today: the first-gift date, plus
        // the large-gift date when price exceeds 1,000,000; noRemind turns the first-gift popup
        // off. The send then goes to the mic users or the single target.
        if (isFirstDayRechange) {
            AppConfigStore.getInstance().setFirstGiftPopupDate(formatTime);
            if (price > 1000000L) {
                AppConfigStore.getInstance().setLargeGiftHintDate(formatTime);
            }
            if (noRemind) {
                AppConfigStore.getInstance().setFirstGiftPopupSwitch(0);
            }
        } else {
            AppConfigStore.getInstance().setLargeGiftHintDate(formatTime);
        }
        if (withTargetId) {
            sendMoreVoiceGift(giftInfo, "" + sendNum, isStock, giftView);
        } else {
            sendGiftRequest(giftInfo, sendNum, targetId, isStock, giftView);
        }
        return null;
    }

    private void refreshGridGifts(int index) {
        // Pushes giftGroups at index into that tab's inner pager on the UI thread; a tab whose
        // page view is not attached is skipped.
        if (context != null && pagerAdapter != null && index != -1 && index < giftGroups.size()) {
            if (index >= pagerAdapter.getItemCount()) {
                return;
            }
            ViewPager2 viewPager = getViewPager(index);
            if (viewPager != null) {
                RecyclerView.Adapter<?> adapter = viewPager.getAdapter();
                if (adapter != null && adapter instanceof GiftPageAdapter) {
                    GiftPageAdapter pageAdapter = (GiftPageAdapter) adapter;
                    if (giftGroups != null) {
                        ThreadUtil.runOnUi(() -> pageAdapter.setNewData(giftGroups.get(index)));
                    }
                }
            }
        }
    }

    private void showGiftDetail(GiftInfo gift, boolean select) {
        // Repaints the selected cell with another gift's icon, name and price; the skin strip uses
        // it to preview a variant and resetAll to put the original back, and select also makes the
        // gift the current one. Price 0 shows as free, is_diamond 1 uses the diamond unit,
        // otherwise coins.
        if (gift != null) {
            // GiftGridAdapter2.selectedLayout is static, so the cell repainted here is whichever
            // cell was last selected by any grid.
            ViewGroup selectedView = GiftGridAdapter2.selectedLayout;
            if (selectedView != null) {
                try {
                    if (select) {
                        selectedGift = gift;
                    }
                    ImageView thumb = selectedView.findViewById(R.id.gift_thumb);
                    TextView nameView = GiftGridAdapter2.selectedLayout.findViewById(cn.sixninexiu.tomatojy.R.id.gift_name);
                    TextView priceView = GiftGridAdapter2.selectedLayout.findViewById(R.id.gift_price);
                    if (context != null) {
                        String url = DoMainConfigManager.getInstance().resolveResourceUrl("https://img.example/resource/mobile/image/gift/mgift")
                                + gift.getGid() + ".png?v=" + AppInitDownloadResHelper.INSTANCE.getGiftVersion("" + gift.getGid());
                        GlideImageLoader.loadImage(context, url, thumb, R.drawable.icon_gift_default);
                    }
                    nameView.setText(gift.getName());
                    if (gift.getPrice() == 0) {
                        priceView.setText("免费");
                    } else if (gift.getIs_diamond() == 1) {
                        priceView.setText(AppUtils.formatPrice(gift.getPrice()) + "钻石");
                    } else {
                        priceView.setText(AppUtils.formatPrice(gift.getPrice()) + "币");
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Recreates every tab from tabNames with the custom tab layout; listeners are cleared and
     * added back before the tabs are rebuilt, so one listener stays attached however often this
     * runs. The first tab gets the selected style.
     */
    private void buildTabs() {
        if (context != null) {
            if (tabNames != null && !tabNames.isEmpty()) {
                if (tabLayout != null) {
                    tabLayout.clearOnTabSelectedListeners();
                    tabLayout.removeAllTabs();
                    tabLayout.addOnTabSelectedListener(tabSelectedListener);
                    for (int i = 0; i < tabNames.size(); i++) {
                        TabLayout.Tab newTab = tabLayout.newTab();
                        View tabView = LayoutInflater.from(context).inflate(R.layout.item_gift_tab_layout, null);
                        TextView tvTab = tabView.findViewById(R.id.tvTab);
                        tvTab.setText(tabNames.get(i));
                        newTab.setCustomView(tabView);
                        tabLayout.addTab(newTab);
                    }
                    if (tabLayout != null && tabLayout.getTabCount() > 0) {
                        TabLayoutHelper.INSTANCE.updateTabStyle(context, tabLayout.getTabAt(0), true);
                    }
                }
            }
        }
    }

    private void sendNumCallback(int callbackNum) {
        giftBottomLayout.getSendLayout().applySelectNum(callbackNum, false);
    }

    /**
     * When the new tab differs from the tab in selectedGiftIndexes, lastGiftId is cleared; on the
     * same tab it is read back from the id part. Example: "2,1,555" with tab 2 gives 555, with tab
     * 3 gives 0.
     */
    private void refreshSendNum(int currentIndex) {
        String[] args = selectedGiftIndexes.split(",");
        if (!TextUtils.equals(args[0], "" + currentIndex)) {
            lastGiftId = 0;
        } else if (!TextUtils.isEmpty(args[2])) {
            lastGiftId = Integer.valueOf(args[2]);
        }
    }

    /**
     * 请求鲜花
     */
    private void requestGiftInfo() {
        // Loads the free flower list for this room type and hands the raw reply to
        // parseBagGiftList.
        int roomTypes = roomInfo != null ? roomInfo.getRoomType() : 0;
        HttpHelper.Companion.getInstance().getFreeList(MbLiveGiftManager.class, roomTypes, (result, msg) -> {
            parseBagGiftList(msg);
            return null;
        });
    }

    private void selectGiftFromPage(AdapterView<?> parent, View view, int position, int typeIndex, int index, boolean isStock) {
        // Handles a grid tap: ignores id 0 and a second tap on the confirmed gift, cancels pending
        // GiftInfo calls and queues the gift's video download; a newly chosen gift also gets its
        // skin or double-festival strip (bag items skip strips), the description banner, an
        // optional vibration and the pulse highlight.
        if (context == null) {
            return;
        }
        HttpHelper.Companion.getInstance().cancelCalls(GiftInfo.class);
        GiftInfo info = (GiftInfo) parent.getAdapter().getItem(position);
        if (info.getGid() == 0) {
            return;
        }
        if (lastSelectedGift != null && lastSelectedGift.getGid() == info.getGid()) {
            return;
        }
        if (namingAdapter != null) {
            namingAdapter.resetNamingHolders();
        }
        GiftVideoDownManager.Companion.getInstance().enqueueSelectGift("" + info.getGid());
        lastSelectedGift = null;
        // The side effects below run only when the tap changes selectedGift; the assignments after
        // this block run on every accepted tap.
        if (selectedGift == null || selectedGift.getGid() != info.getGid()) {
            if (!isStock) {
                if (subGiftMap != null && subGiftMap.get(String.valueOf(info.getGid())) != null) {
                    List<GiftInfo> subGiftList = subGiftMap.get(String.valueOf(info.getGid()));
                    if (subGiftList != null && subGiftList.size() > 0) {
                        ViewFitterUtilKt.showOrGone(skinRecyclerView, true);
                        ViewFitterUtilKt.showOrGone(experienceLayout, false);
                        ViewFitterUtilKt.showOrGone(doubleFestivalRecyclerView, false);
                        if (skinAdapter != null) {
                            skinAdapter.setNewData(subGiftList);
                        }
                    } else {
                        ViewFitterUtilKt.showOrGone(skinRecyclerView, false);
                        ViewFitterUtilKt.showOrGone(doubleFestivalRecyclerView, false);
                        ViewFitterUtilKt.showOrGone(experienceLayout, true);
                    }
                } else if (doubledGiftMap != null && doubledGiftMap.get(String.valueOf(info.getGid())) != null) {
                    List<GiftInfo> doubledGiftList = doubledGiftMap.get(String.valueOf(info.getGid()));
                    if (doubledGiftList != null && doubledGiftList.size() > 0) {
                        ViewFitterUtilKt.showOrGone(doubleFestivalRecyclerView, true);
                        ViewFitterUtilKt.showOrGone(skinRecyclerView, false);
                        ViewFitterUtilKt.showOrGone(experienceLayout, false);
                        if (doubleFestivalAdapter != null) {
                            doubleFestivalAdapter.setNewData(doubledGiftList);
                        }
                    } else {
                        ViewFitterUtilKt.showOrGone(doubleFestivalRecyclerView, false);
                        ViewFitterUtilKt.showOrGone(skinRecyclerView, false);
                        ViewFitterUtilKt.showOrGone(experienceLayout, true);
                    }
                } else {
                    ViewFitterUtilKt.showOrGone(doubleFestivalRecyclerView, false);
                    ViewFitterUtilKt.showOrGone(skinRecyclerView, false);
                    ViewFitterUtilKt.showOrGone(experienceLayout, true);
                }
            }
            resetDescription();
            notifyGiftSelected(info);
            if (vibrateHelper == null) {
                vibrateHelper = new PermissionChecker();
            }
            if (vibrateHelper.isGhostMode()) {
                ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(50L);
            }
            // The pulse is shown only for gifts not drawn grey, or with clicktype 1.
            if (info.getShowGray() == 0 || info.getClicktype() == 1) {
                highlightGift(view);
            }
        }
        selectedGift = info;

        // The mic-user picker shows only for gifts without a button_type, the same rule doSend
        // uses to choose the voice-room path.
        if (TextUtils.isEmpty(info.getButton_type()) && voiceGiftLayout != null) {
            ViewUtils2.visible(voiceGiftLayout);
        } else {
            ViewUtils2.gone(voiceGiftLayout);
        }

        selectedGiftView = view;

        if (selectedGift.getType() == 16) {//荧光棒只能送1个
            saveAndResetNum();
        } else {
            restoreSendNum();
        }
        // Encodes "tab,page,gift id" as the shared selection key; for example tab 1, page 0, gift
        // 555 gives "1,0,555".
        selectedGiftIndexes = new StringBuffer().append(typeIndex + "," + index + "," + selectedGift.getGid()).toString();
        LogUtil2.print("送礼  selectGiftId 设置");
        experienceLayout.updateExperience(selectedGift, roomInfo, sendNum, getCheckedUserCount());
        // Gifts with a link and special_gift 1 open a web page instead of arming the send bar, and
        // only in a room with status 1; lastSelectedGift stays null on this path, so tapping the
        // gift again opens the page again.
        if (!TextUtils.isEmpty(selectedGift.getLink_url()) && selectedGift.getSpecial_gift() == 1) {
            StatisticsUtil.onEvent("999326");
            GiftGridAdapter2 adapter = (GiftGridAdapter2) parent.getAdapter();
            adapter.selectGift(selectedGiftIndexes, position);
            if (isStock) {
                adapter.parseSelectedParts();
                giftBottomLayout.setGiftInfoVisible(true);
            } else {
                GiftGridAdapter2.selectedParts = null;
            }
            adapter.notifyDataSetChanged();
            lastGiftId = selectedGift.getGid();
            if (roomInfo.getStatus() != 1) {
                ToastUtils2.show("直播间未开播不可使用");
            } else {
                CommonUtils.openWebPage(context, roomInfo, selectedGift.getLink_url(), "福袋", 1, true, "");
            }
            return;
        }

        if (giftBottomLayout != null && giftBottomLayout.getSendLayout() != null) {
            // In roomType 19 the receiver count is 1 when a single target is set and the picker is
            // not in all-mics mode; every other case uses the checked-user count.
            if (roomType == 19) {
                if (voiceRoomGiftView != null) {
                    if (voiceRoomGiftView.isAllMicSelected()) {
                        giftBottomLayout.getSendLayout().bindGiftInfo(info, getCheckedUserCount(), roomInfo);
                    } else if (targetUser != null) {
                        giftBottomLayout.getSendLayout().bindGiftInfo(info, 1, roomInfo);
                    } else {
                        giftBottomLayout.getSendLayout().bindGiftInfo(info, getCheckedUserCount(), roomInfo);
                    }
                } else {
                    giftBottomLayout.getSendLayout().bindGiftInfo(info, getCheckedUserCount(), roomInfo);
                }
            } else {
                giftBottomLayout.getSendLayout().bindGiftInfo(info, getCheckedUserCount(), roomInfo);
            }
        }
        GiftGridAdapter2 adapter = (GiftGridAdapter2) parent.getAdapter();
        adapter.selectGift(selectedGiftIndexes, position);
        if (isStock) {
            adapter.parseSelectedParts();
            giftBottomLayout.setGiftInfoVisible(true);
        } else {
            GiftGridAdapter2.selectedParts = null;
        }
        adapter.notifyDataSetChanged();
        lastGiftId = selectedGift.getGid();
        lastSelectedGift = selectedGift;
    }

    public boolean isPanelShowing() {
        return giftPopup != null && giftPopup.isShowing();
    }

    /**
     * Starts a full list load with index -1 only when no groups are cached; it does not open the
     * popup itself.
     */
    public void showPanel() {
        if (context != null && context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity == null || activity.isFinishing()) {
                return;
            }
        }
        if (giftGroups == null || giftGroups.size() == 0) {
            requestGiftList(-1);
        }
    }

    public void resetDescription() {
        sourceTag = "";
        if (giftPanelController != null) {
            giftPanelController.dismissBannerPopup();
        }
    }

    public void refreshBottom() {
        if (giftBottomLayout != null) {
            giftBottomLayout.refreshBalance();
        }
    }

    public void dismissPanel() {
        if (giftPopup != null) {
            giftPopup.dismiss();
        }
    }

    public void sendGiftCheck(GiftInfo giftInfo, boolean isStock, View giftView, boolean withTargetId) {
        // For gifts 2000257, 2000084, 2000085 and 2000086 a count above 5 asks for confirmation
        // first, so 6 asks and 5 does not; withTargetId then picks the mic-user route or the
        // single target.
        if (giftInfo.getGid() == 2000257 || giftInfo.getGid() == 2000084 || giftInfo.getGid() == 2000085 || giftInfo.getGid() == 2000086) {
            if (sendNum > 5) {
                String content = "您确定要在本房间发放" + sendNum + "个" + giftInfo.getName() + "?";
                confirmSendGiftWithNum(giftInfo, isStock, giftView, content, withTargetId);
                return;
            }
        }
        if (withTargetId) {
            sendGiftWithHint(giftInfo, isStock, giftView);
        } else {
            sendGiftNormal(giftInfo, isStock, giftView);
        }
    }

    public void sendGiftNormal(GiftInfo giftInfo, boolean isStock, View giftView) {
        // Gift 2000084 asks for confirmation first; every other gift goes straight to
        // sendGiftRequest with targetUser's uid.
        if (giftInfo.getGid() == 2000084) {
            confirmSendGift(giftInfo, isStock, giftView, "该礼物价值由房主和管理们平均分配，您是否确定赠送？", false);
        } else {
            sendGiftRequest(giftInfo, sendNum, String.valueOf(targetUser.getUid()), isStock, giftView);
        }
    }

    /**
     * Returns the grid adapter of the page at flowerTabIndex, where the free item sits at position
     * 0, rather than of the page on screen; null until that page is attached.
     */
    public GiftGridAdapter2 currentGridAdapter() {
        if (giftViewPager != null) {
            ViewPager2 pager = getViewPager(flowerTabIndex);
            if (pager != null && pager.getAdapter() != null) {
                RecyclerView.Adapter<?> adapter = pager.getAdapter();
                if (adapter instanceof GiftPageAdapter) {
                    return ((GiftPageAdapter) adapter).getGridAdapter();
                }
            }
        }
        return null;
    }

    /**
     * 加载包裹礼物
     */
    protected void loadStockGifts(String msg) {
        // Fetches bag items for this room and, after a 200 reply, replaces giftList's contents in
        // place and pushes them to the bag page; another code toasts the server message and keeps
        // the old items. Nothing is requested without a logged-in user or room.
        LogUtil2.printTag(TAG_GIFT_SWITCH_INDEX, "包裹礼物加载 msg : " + msg);
        if (AppGlobals.userInfo != null && giftList != null && roomInfo != null) {
            HttpHelper helper = HttpHelper.Companion.getInstance();
            String rid = "" + roomInfo.getRid();
            int requestType = AppPreferences.getInstance().getActNewUserGift();
            helper.sendActNewUserGift(MbLiveGiftManager.class, rid, "" + requestType, (result, response) -> {
                LogUtil2.printTag(TAG_GIFT_SWITCH_INDEX, "库存礼物加载结束");
                if (response != null) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        if (obj.optInt("code") == 200) {
                            JSONArray data = obj.optJSONArray("data");
                            giftList.clear();
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject param = data.getJSONObject(i);
                                GiftInfo info = new GiftInfo();
                                info.setGid(param.optInt("gid"));
                                info.setName(param.optString("name"));
                                info.setPrice(param.optInt("price"));
                                info.setNum(param.optInt("num"));
                                info.setProfit(param.optInt("profit"));
                                info.setRestype(param.optInt("restype"));
                                info.setIs_diamond(param.optInt("is_diamond"));
                                info.setWeath_lock(param.optInt("weath_lock"));
                                info.setUnlock_money(param.optInt("unlock_money"));
                                info.setShow_time(param.optInt("show_time"));
                                info.setLtag(param.optString("ltag"));
                                info.setButton_type(param.optString("button_type"));
                                info.setExtendSignGift(param.optInt("extendSignGift"));
                                info.setJumpUrl(param.optString("jumpUrl"));
                                info.setGift_type(param.optInt("gift_type"));
                                info.setDiscount_card_price(param.optString("discount_card_price"));
                                info.setDiscount_card_desc(param.optString("discount_card_desc"));
                                info.setZhekou_tag(param.optString("zhekou_tag"));
                                giftList.add(info);
                            }
                            LogUtil2.printTag(TAG_GIFT_SWITCH_INDEX, "库存礼物加载完成");
                            updateGiftList(giftList);
                        } else {
                            LogUtil2.printTag(TAG_GIFT_SWITCH_INDEX, "库存礼物加载失败 1");
                            ToastUtils2.showText(obj.optString("msg"));
                        }
                    } catch (JSONException e) {
                        LogUtil2.printTag(TAG_GIFT_SWITCH_INDEX, "库存礼物加载失败 2");
                        e.printStackTrace();
                    }
                }
                return null;
            }, (code, errorMsg) -> {
                LogUtil2.printTag(TAG_GIFT_SWITCH_INDEX, "库存礼物加载失败 0");
                return null;
            });
        }
    }

    /**
     * Parses the free-flower reply: each array element replaces batGiftList and pendingBatGift, so
     * with several elements the last one wins. A count above flowerHaveCount lights the first
     * tab's dot, and the flower tab's first entry is swapped only when it is a flower. Errors are
     * swallowed.
     */
    void parseBagGiftList(String msg) {
        if (msg != null) {
            try {
                JSONArray array = new JSONObject(msg).optJSONArray("data");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject param = array.getJSONObject(i);
                    if (batGiftList != null) {
                        batGiftList.clear();
                    }
                    batGiftList = new ArrayList<>();
                    pendingBatGift = parseGiftInfo(param);
                    batGiftList.add(pendingBatGift);
                    if (pendingBatGift.getHave() > flowerHaveCount) {
                        updateTabVisibility(0, true, "33 >>");
                    }
                    if (AppPreferences.getInstance().getShowPropsPrompt() == 1) {
                        roomHost.setRoomType(pendingBatGift.getHave() - flowerHaveCount);
                    }
                    flowerHaveCount = pendingBatGift.getHave();
                }
                GiftGridAdapter2 adapter2 = currentGridAdapter();
                if (adapter2 != null) {
                    adapter2.prependGifts(batGiftList);
                    if (giftGroups != null && giftGroups.size() > flowerTabIndex) {
                        List<GiftInfo> list = giftGroups.get(flowerTabIndex);
                        if (list != null && list.size() > 0 && list.get(0).getGid() == GIFT_ID_FLOWER) {
                            list.remove(0);
                            list.addAll(0, batGiftList);
                            giftGroups.put(flowerTabIndex, list);
                        }
                    }
                    // The countdown starts when time remains and no flower is held.
                    if (batGiftList != null && batGiftList.size() != 0
                            && batGiftList.get(0).getRemaintime() != 0 && batGiftList.get(0).getHave() == 0) {
                        if (countdownHandler != null) {
                            countdownHandler.removeMessages(MSG_COUNTDOWN);
                            countdownHandler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000L);
                        }
                    }
                }
                if (countdownHandler != null) {
                    countdownHandler.postDelayed(() -> GiftVideoDownManager.Companion.getInstance().preloadMp4Gifts(), 1500L);
                }
            } catch (Exception e) {
            }
        }
    }

    protected void sendGiftRequest(GiftInfo giftInfo, int num, String targetId, boolean isStock, View giftView) {
        // Sends one gift order to targetId. A non-bag send may first be diverted to a hint dialog,
        // priced as count × unit price (10 × 150000 = 1,500,000 reaches the large-gift threshold);
        // a bag send of an item with no stock is refused before posting, and SendGiftHandler
        // handles the reply.
        if (roomInfo != null && giftInfo != null) {
            long price = (long) num * giftInfo.getPrice();
            if (!isStock && needsStockHint(giftInfo, num, targetId, isStock, giftView, price, false)) {
                return;
            }
            // The count label is looked up now and held softly so the reply can lower it if the
            // view still exists.
            TextView numView = giftView != null ? new SoftReference<>(giftView).get().findViewById(R.id.gift_num) : null;
            SoftReference<TextView> numViewRef = new SoftReference<>(numView);
            if (isStock && giftInfo.getNum() <= 0) {
                ToastUtils2.showText("库存道具不足");
                return;
            }
            String count = "" + num;
            ApiHttpClient client = ApiHttpClient.getInstance();
            NSRequestParams params = new NSRequestParams();
            params.put("dstuid", targetId);
            params.put("rid", roomInfo.getRid());
            params.put("gid", "" + giftInfo.getGid());
            params.put("count", count);
            params.put("source", "正常直播间送礼");
            params.put("isrunway", ZalvoTiaApplication.isRunway ? 1 : 0);
            if (giftInfo.getExtendSignGift() == 1) {
                if (giftBottomLayout != null && giftBottomLayout.getSendLayout() != null
                        && !TextUtils.isEmpty(giftBottomLayout.getSendLayout().getSpecialGiftWord())) {
                    params.put("giftWord", giftBottomLayout.getSendLayout().getSpecialGiftWord());
                }
            }
            // isstock is 1 for bag items and 2 otherwise, including bag items of gift_type 101.
            if (isStock && giftInfo.getGift_type() != 101) {
                params.put("isstock", "1");
            } else {
                params.put("isstock", "2");
            }
            // With roomType 19 and a clicked user, the room artist goes in as thduid and a send
            // report is posted.
            if (roomType == 19 && clickedUser != null) {
                LogUtil2.printForce("MBLIVE_GIFT_MANAGER_ROOM_TYPE", "----" + clickedUser);
                params.put("thduid", roomInfo.getArtistuid());
                reportGiftSend(params, String.valueOf(roomInfo.getArtistuid()), count, roomType);
            }
            client.post(ApiUrls.sendGiftUrl, params, new SendGiftHandler(giftInfo, isStock, numViewRef, count, num));
        }
    }

    public void useGiftForUser(GiftInfo giftInfo, String count, String targetId, boolean isStock) {
        // Uses a gift without the hint dialog or the stock check of sendGiftRequest; gift 2000709
        // refuses a sendNum above 1, judged on the field rather than the count argument. Reply
        // codes map to toasts or dialogs.
        if (roomInfo != null && giftInfo != null) {
            if (giftInfo.getGid() == 2000709 && sendNum > 1) {
                ToastUtils2.showText("金主特权每次只需使用1张");
                return;
            }
            ApiHttpClient client = ApiHttpClient.getInstance();
            NSRequestParams params = new NSRequestParams();
            params.put("dstuid", targetId);
            params.put("rid", roomInfo.getRid());
            params.put("gid", "" + giftInfo.getGid());
            params.put("count", count);
            params.put("source", "直播间送礼2");
            params.put("isrunway", ZalvoTiaApplication.isRunway ? 1 : 0);
            params.put("isstock", isStock && giftInfo.getGift_type() != 101 ? String.valueOf(1) : String.valueOf(2));
            client.post(ApiUrls.sendGiftUrl, params, new JsonHttpResponseHandler<BaseResultInfo>() {
                @Override
                public void onSuccess(int statusCode, String response, String errorMsg, BaseResultInfo result) {
                    if (response != null) {
                        try {
                            JSONObject object = new JSONObject(response);
                            int code = object.optInt("code");
                            if (code == 200) {
                                if (giftInfo.getName() != null && !TextUtils.isEmpty(giftInfo.getName())) {
                                    ToastUtils2.showText(giftInfo.getName() + "使用成功");
                                } else {
                                    ToastUtils2.showText("赠送成功");
                                }
                                updateTabVisibility(currentTabIndex, false, "赠送礼物 >>");
                            } else {
                                String message = object.optString("message", "使用失败");
                                if (code == 4001) {
                                    if (giftInfo.getGid() == 2000620) {
                                        ToastUtils2.show("您当前未有真爱礼物");
                                    } else if (giftInfo.getGid() == GIFT_ID_FLOWER) {
                                        ToastUtils2.show("您当前未有鲜花");
                                    } else if (giftInfo.getGid() == GIFT_ID_BAT) {
                                        ToastUtils2.show("您当前未有小蝙蝠");
                                    }
                                } else if (code == 4310) {
                                    EventBus.getInstance().sendEvent("pk_immortal_water_invisible");
                                } else if (code == 9501) {
                                    ToastUtils2.showText(message);
                                    // 9501 sets sendPending so the next panel show rebuilds the
                                    // gift lists.
                                    sendPending = true;
                                } else {
                                    switch (code) {
                                        case 4202://余额不足
                                            if (context != null) {
                                                showRechargeTip(context, object);
                                            }
                                            break;
                                        case 4203:
                                            ToastUtils2.showText("库存道具不足");
                                            break;
                                        case 4204:
                                            ToastUtils2.showText("爱心不足");
                                            break;
                                        case 9002:
                                        case 9003:
                                            if (context != null) {
                                                showAccountDialog(context, String.valueOf(code), object.optString("message"));
                                            }
                                            break;
                                        case 9004:
                                            CommonUtils.showRealNameDialog(context);
                                            break;
                                        default:
                                            ToastUtils2.showText(message);
                                            break;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, String errorMsg) {
                }
            });
        }
    }

    public void setRoomInfo(RoomInfo roomInfo) {
        // Replaces the room info; a selected gift on tab 7 or 14 is bound again so the send bar
        // reflects the new room.
        this.roomInfo = roomInfo;
        if (giftPanelController != null) {
            giftPanelController.setRoomInfo(roomInfo);
        }
        if (selectedGift != null && (selectedGift.getTab() == 7 || selectedGift.getTab() == 14)) {
            if (giftBottomLayout != null && giftBottomLayout.getSendLayout() != null) {
                giftBottomLayout.getSendLayout().bindGiftWithRoom(selectedGift, roomInfo);
            }
        }
    }

    public void updateStockNum(int gid, int num) {
        // Updates a bag item's count; at 0 the item is removed, a selection of it cleared and the
        // bag page repainted. The loop breaks right after the removal, so the for-each iterator is
        // not advanced over the changed list.
        for (GiftInfo info : giftList) {
            if (info.getGid() != gid) {
                continue;
            }
            if (num == 0) {
                if (lastGiftId == gid) {
                    lastGiftId = 0;
                    selectedGift = null;
                }
                giftList.remove(info);
                resetSelectionState();
                updateGiftList(giftList);
            } else {
                info.setNum(num);
            }
            break;
        }
    }

    public void sendGiftWithHint(GiftInfo giftInfo, boolean isStock, View giftView) {
        // Gift 2000084 asks for confirmation first; every other gift goes straight to the mic-user
        // path.
        if (giftInfo.getGid() == 2000084) {
            confirmSendGift(giftInfo, isStock, giftView, "该礼物价值由房主和管理们平均分配，您是否确定赠送？", true);
        } else {
            sendToMicUsers(giftInfo, isStock, giftView);
        }
    }

    public void requestRefresh() {
        // Reloads the user and refreshes the wealth level only while the panel shows with no gift
        // picked, so a gift preview is not overwritten.
        HttpHelper.Companion.getInstance().getCurrentUserInfo(MbLiveGiftManager.class, () -> {
            if (giftPopup != null && giftPopup.isShowing() && experienceLayout != null && selectedGift == null) {
                experienceLayout.refreshWealthLevel();
            }
            return null;
        });
    }

    /**
     * 限时礼物倒计时
     */
    public void onBatInfo(Message message) {
        // Handles one expiry tick for the gift id carried in what, with seconds left in the
        // bundle. At 0 the current tab's list is reloaded; from 1 to 299 the on-screen cell is
        // updated and a tick one second lower is queued; 300 or more does nothing. A gift found in
        // several tabs is handled once per tab.
        int gid = message.what;
        Bundle dataBundle = message.getData();
        if (gid > 0 && dataBundle != null) {
            ThreadUtil.runOnUi(() -> {
                try {
                    long time = dataBundle.getLong("time", 0L);
                    if (time >= 0L && giftGroups != null && giftGroups.size() > 0) {
                        for (int i = 0; i < giftGroups.size(); i++) {
                            List<GiftInfo> subList = giftGroups.get(i);
                            if (subList != null && subList.size() > 0) {
                                for (int k = 0; k < subList.size(); k++) {
                                    if (subList.get(k).getGid() == gid) {
                                        if (time == 0L) {
                                            requestGiftList(currentTabIndex);
                                            break;
                                        }
                                        if (time > 0L && time < 300L) {
                                            if (giftViewPager != null) {
                                                int topIndex = giftViewPager.getCurrentItem();
                                                ViewPager2 childPager = getViewPager(topIndex);
                                                if (childPager != null) {
                                                    int bottomIndex = childPager.getCurrentItem();
                                                    // The gift is on screen when its tab is the shown
                                                    // outer page and its index / 8 equals the shown
                                                    // inner page; index 13 lies on inner page 1 at cell
                                                    // 5.
                                                    if (i == topIndex && k / 8 == bottomIndex && childPager.getChildCount() > 0) {
                                                        View subView = childPager.getChildAt(0);
                                                        if (subView instanceof RecyclerView) {
                                                            RecyclerView.LayoutManager layoutManager = ((RecyclerView) subView).getLayoutManager();
                                                            // The cell is looked up only when the layout manager
                                                            // holds exactly one child, so k % 8 is read from
                                                            // that single page view.
                                                            if (layoutManager != null && layoutManager.getChildCount() > 0
                                                                    && layoutManager.getChildCount() == 1) {
                                                                View gridRootView = layoutManager.getChildAt(0);
                                                                if (gridRootView != null) {
                                                                    GridView gridView = gridRootView.findViewById(R.id.mblive_room_gift_gridview);
                                                                    if (gridView != null && gridView.getAdapter() != null) {
                                                                        ListAdapter listAdapter = gridView.getAdapter();
                                                                        if (listAdapter instanceof GiftGridAdapter2 && subList.size() > 0) {
                                                                            ((GiftGridAdapter2) listAdapter).updateNewcomerDay(k % 8, time);
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                            // Queuing time - 1 keeps one message per gift in
                                            // flight; dismissing the panel drops every chain.
                                            long tempTime = time - 1L;
                                            Message msg = Message.obtain();
                                            msg.what = gid;
                                            Bundle bundle = new Bundle();
                                            bundle.putLong("time", tempTime);
                                            msg.setData(bundle);
                                            countdownHandler.sendMessageDelayed(msg, 1000L);
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
            });
        }
    }

    /**
     * 释放引用
     */
    public void onDestroyPanel() {
        // Tears down for good: removes the login listener, drops every handler message,
        // unregisters the broadcast receiver, clears view and callback references and cancels
        // calls tagged with this class. Gift-list calls are cancelled too only when at most one
        // live room remains. With context cleared, later calls return early.
        pendingBatGift = null;
        if (namingAdapter != null) {
            namingAdapter = null;
        }
        if (giftPanelController != null) {
            giftPanelController.release();
        }
        if (vibrateHelper != null) {
            vibrateHelper = null;
        }
        if (experienceLayout != null) {
            experienceLayout = null;
        }
        if (userListener != null) {
            ZalvoTiaApplication.getLoginManager().removeListener(userListener);
            userListener = null;
            LogUtil2.printAlways("charge", "MBLiveGiftManager执行了finalize()中remove(iUserManager)");
        }
        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
        }
        onReceiverReady();
        if (context != null) {
            context = null;
        }
        if (highlightView != null) {
            highlightView.clearAnimation();
            highlightView = null;
        }
        if (rootView != null) {
            rootView = null;
        }
        if (giftPanelView != null) {
            giftPanelView = null;
        }
        if (roomHost != null) {
            roomHost = null;
        }
        if (dismissListenerRef != null) {
            dismissListenerRef = null;
        }
        if (bagDotView != null) {
            bagDotView = null;
        }
        if (giftPopup != null) {
            giftPopup.setOnDismissListener(null);
            giftPopup = null;
        }
        if (giftBottomLayout != null) {
            giftBottomLayout.release();
            giftBottomLayout = null;
        }
        if (giftBagLayout != null) {
            giftBagLayout = null;
        }
        if (pagerAdapter != null) {
            pagerAdapter.setItemClickListener(null);
            pagerAdapter.setPageChangeListener(null);
            pagerAdapter = null;
        }
        if (voiceRoomGiftView != null) {
            voiceRoomGiftView.setOnVoiceRoomGiftClickListener(null);
            voiceRoomGiftView.release();
            voiceRoomGiftView = null;
        }
        if (voiceRoomPageClickListener != null) {
            voiceRoomPageClickListener = null;
        }
        HttpHelper.Companion companion = HttpHelper.Companion;
        companion.getInstance().cancelCalls(MbLiveGiftManager.class);
        if (ZalvoTiaApplication.getInstance().liveRoomCount <= 1) {
            companion.getInstance().cancelCalls(GiftInfoResultNew.class);
        }
    }

    /**
     * Returns the grid's adapter when it is a GiftGridAdapter2, otherwise null.
     */
    public GiftGridAdapter2 getGiftAdapter(GridView gridView) {
        if (gridView != null) {
            ListAdapter listAdapter = gridView.getAdapter();
            if (listAdapter != null && listAdapter instanceof GiftGridAdapter2) {
                return (GiftGridAdapter2) listAdapter;
            }
        }
        return null;
    }

    /**
     * Walks the inner ViewPager2 to its RecyclerView, then to the item view at the inner current
     * position, then to the grid; null when any step is not laid out yet.
     */
    public GridView getGridView(ViewPager2 viewPager) {
        if (viewPager != null && viewPager.getChildCount() > 0) {
            int index = viewPager.getCurrentItem();
            View subView = viewPager.getChildAt(0);
            if (subView != null && subView instanceof RecyclerView) {
                RecyclerView.LayoutManager layoutManager = ((RecyclerView) subView).getLayoutManager();
                if (layoutManager != null && layoutManager.getChildCount() > 0) {
                    View gridRootView = layoutManager.findViewByPosition(index);
                    if (gridRootView != null) {
                        return gridRootView.findViewById(R.id.mblive_room_gift_gridview);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Same walk on the outer pager: the item view at index holds that tab's inner pager. A page
     * that is not attached gives null, which callers treat as not built yet.
     */
    public ViewPager2 getViewPager(int index) {
        ViewGroup pager = giftViewPager;
        if (pager != null && pager.getChildCount() > 0) {
            View subView = giftViewPager.getChildAt(0);
            if (subView != null && subView instanceof RecyclerView) {
                RecyclerView.LayoutManager layoutManager = ((RecyclerView) subView).getLayoutManager();
                if (layoutManager != null && layoutManager.getChildCount() > 0) {
                    View gridRootView = layoutManager.findViewByPosition(index);
                    if (gridRootView != null) {
                        return gridRootView.findViewById(R.id.mblive_viewpager);
                    }
                }
            }
        }
        return null;
    }

    public void sendGiftToNaming(@Nullable GiftInfo giftInfo) {
        // Sends a combo gift to targetUser and notifies giftSentListener on 200; low balance,
        // account and real-name codes open their dialogs and other codes are ignored. The call is
        // tagged with BaseLiveRoomFragment.class, so onDestroyPanel's cancel of this class's calls
        // does not reach it.
        if (roomInfo != null && giftInfo != null) {
            HttpHelper.Companion.getInstance().sendComboGift(BaseLiveRoomFragment.class, giftInfo, roomInfo.getRid(),
                    String.valueOf(targetUser.getUid()), (code, object) -> {
                        LogUtil2.print("content 200" + code);
                        int intValue = code;
                        switch (intValue) {
                            case 200:
                                if (giftSentListener != null) {
                                    giftSentListener.onSent();
                                }
                                break;
                            case 4202://余额不足
                                if (context != null) {
                                    showRechargeDialog(context, object);
                                }
                                break;
                            case 9002:
                            case 9003:
                                if (context != null) {
                                    showAccountDialog(context, String.valueOf(code), object.optString("message"));
                                }
                                break;
                            case 9004:
                                CommonUtils.showRealNameDialog(context);
                                break;
                            default:
                                break;
                        }
                        return null;
                    });
        }
    }

    public int getGiftAdapterCount() {
        // Count held of the flower tab's first item, or 0 while that grid is not attached.
        GiftGridAdapter2 giftGridAdapter2 = currentGridAdapter();
        if (giftGridAdapter2 != null) {
            return giftGridAdapter2.getFirstGiftHave();
        }
        return 0;
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    /**
     * 请求限时礼物剩余时间
     */
    public void loadStockGiftsMap() {
        // Fetches each gift's seconds to expiry and queues one handler message per gift (what =
        // gift id) one second later, which starts each onBatInfo countdown chain.
        if (AppUtils.shouldSkip()) {
            return;
        }
        HttpHelper.Companion.getInstance().getGiftExpireTimes(MbLiveGiftManager.class, (timeMap, msg) -> {
            // The messages are built on a worker thread; the handler still runs them on the main
            // looper.
            ThreadUtil.execute(() -> {
                try {
                    if (timeMap != null && timeMap.size() > 0) {
                        for (Map.Entry<Integer, Long> entry : timeMap.entrySet()) {
                            Integer gid = entry.getKey();
                            Long time = entry.getValue();
                            Message message = Message.obtain();
                            message.what = gid;
                            Bundle bundle = new Bundle();
                            bundle.putLong("time", time);
                            message.setData(bundle);
                            countdownHandler.sendMessageDelayed(message, 1000L);
                        }
                    }
                } catch (Exception e) {
                }
            });
            return null;
        }, (code, msg) -> null);
    }

    public void setGiftSentListener(GiftSentListener listener) {
        giftSentListener = listener;
    }

    /**
     * 刷新麦位信息
     */
    public void refreshMicInfo() {
        // Updates the receiver label from the room's current mic user, when the room has one.
        if (roomHost != null && roomHost.getRoomInfo() != null) {
            VoiceMicInfo voiceMicInfo = roomHost.getRoomInfo().getVoiceMicInfo();
            if (voiceMicInfo != null) {
                updateUserName(Long.valueOf(voiceMicInfo.getMicUid()), voiceMicInfo.getMicNickname());
            }
        }
    }

    /**
     * 多人连麦房送礼
     */
    protected void sendMoreVoiceGift(GiftInfo giftInfo, String count, boolean isStock, View giftView) {
        // Sends the gift to each checked mic user by queueing one request per user through
        // MoreVoiceSendGiftManager. The hint check prices count × checked users × unit price (3 ×
        // 2 × 1000 = 6000), and a bag send needs stock of at least count × users unless it is a
        // diamond gift.
        int num = Integer.parseInt(count);
        long price = (long) num * getCheckedUserCount() * giftInfo.getPrice();
        if (!isStock && needsStockHint(giftInfo, num, "", isStock, giftView, price, true)) {
            return;
        }
        TextView numView = giftView.findViewById(R.id.gift_num);
        SoftReference<TextView> numViewRef = new SoftReference<>(numView);
        if (giftInfo.getIs_diamond() != 1 && isStock && giftInfo.getNum() < Integer.valueOf(count).intValue() * getCheckedUserCount()) {
            ToastUtils2.showBrief(context, "库存道具不足");
            return;
        }
        NSRequestParams params = new NSRequestParams();
        params.put("rid", roomInfo.getRid());
        params.put("gid", "" + giftInfo.getGid());
        params.put("count", count);
        params.put("source", "多人连麦房直播间送礼");
        params.put("isrunway", ZalvoTiaApplication.isRunway ? 1 : 0);
        if (giftInfo.getExtendSignGift() == 1) {
            if (giftBottomLayout != null && giftBottomLayout.getSendLayout() != null
                    && !TextUtils.isEmpty(giftBottomLayout.getSendLayout().getSpecialGiftWord())) {
                params.put("giftWord", giftBottomLayout.getSendLayout().getSpecialGiftWord());
            }
        }
        if (isStock && giftInfo.getGift_type() != 101) {
            params.put("isstock", "1");
        } else {
            params.put("isstock", "2");
        }
        if (roomType == 19 && clickedUser != null) {
            params.put("thduid", roomInfo.getArtistuid());
        }
        params.put("time_key", "" + System.currentTimeMillis());
        MoreVoiceSendGiftManager sendManager = MoreVoiceSendGiftManager.Companion.getInstance();
        // The callback is set on the shared manager before queueing, so it replaces any earlier
        // callback and handles every reply of this batch.
        sendManager.setCallback(new MoreVoiceSendGiftManager.SendGiftCallback() {
            @Override
            public void onSuccess(@NotNull String response) {
                if (response != null) {
                    try {
                        JSONObject object = new JSONObject(response);
                        int code = object.optInt("code");
                        if (code == 200) {
                            JSONObject data = object.optJSONObject("data");
                            int gid = data.optInt("gid");
                            // Flower replies update the flower tab's first item and store the new
                            // count; bat replies do the same with a 60 s countdown when
                            // auto-increment is on; any other gift updates balance and wealth and
                            // lowers the bag label.
                            if (gid == GIFT_ID_FLOWER) {
                                int have = data.optInt("have");
                                int remainTime = data.optInt("remaintime");
                                int remain = data.optInt("remain");
                                GiftGridAdapter2 adapter = currentGridAdapter();
                                if (adapter != null) {
                                    adapter.updateFirstGift(have, remainTime, remain);
                                }
                                if (remainTime != 0 && have == 0) {
                                    countdownHandler.removeMessages(MSG_COUNTDOWN);
                                    countdownHandler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000L);
                                }
                                updateTabVisibility(0, false, "88 >>");
                                flowerHaveCount = have;
                                AppConfigStore.getInstance().setFlowerCount(flowerHaveCount);
                            } else if (gid == GIFT_ID_BAT) {
                                int have = data.optInt("have");
                                int autoIncrease = data.optInt("is_autoincr");
                                GiftGridAdapter2 adapter = currentGridAdapter();
                                if (adapter != null) {
                                    adapter.updateFirstGift(have, autoIncrease == 1 ? 60 : 0, 1);
                                }
                                if (autoIncrease == 1) {
                                    countdownHandler.removeMessages(MSG_COUNTDOWN);
                                    countdownHandler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000L);
                                } else if (selectedGift != null && selectedGift.getGid() == GIFT_ID_BAT && have == 0
                                        && giftBottomLayout != null && giftBottomLayout.getSendLayout() != null) {
                                    // A selected bat at 0 without auto-increment puts the send bar
                                    // into state 2 with the daily-limit text.
                                    giftBottomLayout.getSendLayout().updateSendState(2, "今日已达上限");
                                }
                                updateTabVisibility(0, false, "88 >>");
                                batHaveCount = have;
                                AppConfigStore.getInstance().setHalloweenCount(batHaveCount);
                            } else {
                                long srcMoney = data.optLong("srcmoney");
                                long srcTokenCoin = data.optLong("srctokencoin");
                                int srcWealthLevel = data.optInt("srcwealthlevel");
                                AppGlobals.userInfo.setMoney(srcMoney);
                                AppGlobals.userInfo.setTokencoin(srcTokenCoin);
                                AppGlobals.userInfo.setWealthlevel(srcWealthLevel);
                                refreshBottom();
                                if (numViewRef != null && numViewRef.get() != null) {
                                    // The label's tag holds the stock as an Integer; 5 minus 2
                                    // leaves 3, while 0 or less hides the label, clears the
                                    // selection and resets the send bar to state 3.
                                    int stockNum = (Integer) numViewRef.get().getTag();
                                    if (isStock) {
                                        int left = stockNum - Integer.valueOf(count).intValue();
                                        if (left > 0) {
                                            numViewRef.get().setTag(Integer.valueOf(left));
                                            numViewRef.get().setText(AppUtils.formatCount(left));
                                        } else {
                                            numViewRef.get().setTag(Integer.valueOf(0));
                                            numViewRef.get().setText(AppUtils.formatCount(left));
                                            if (giftBottomLayout != null) {
                                                giftBottomLayout.setGiftInfoVisible(false);
                                            }
                                            numViewRef.get().setVisibility(View.INVISIBLE);
                                            resetSelectionState();
                                            if (giftBottomLayout != null && giftBottomLayout.getSendLayout() != null) {
                                                giftBottomLayout.getSendLayout().bindGiftInfo(null, getCheckedUserCount(), roomInfo);
                                                giftBottomLayout.getSendLayout().updateSendState(3, "");
                                            }
                                            resetDescription();
                                        }
                                    }
                                }
                            }
                            updateTabVisibility(currentTabIndex, false, "99 >>");
                            // A level of -1 means the field was absent; otherwise the global
                            // user's level, wealth and next-level value are updated and the
                            // progress bar animated.
                            int wealthLevel = data.optInt("srcwealthlevel", -1);
                            String wealth = data.optString("srcwealth", "0");
                            if (wealthLevel > -1) {
                                UserBase user = AppGlobals.userInfo;
                                if (user != null) {
                                    user.setWealthlevel(wealthLevel);
                                    AppGlobals.userInfo.setWealth(Long.valueOf(wealth));
                                    AppGlobals.userInfo.setNextlevelvalues(WealthLevelHelper.Companion.getNextLevelValue(wealthLevel));
                                    experienceLayout.updateWealthProgress(wealthLevel, wealth, isStock, selectedGift, roomInfo, num,
                                            getCheckedUserCount(), numViewRef);
                                }
                            }
                        } else {
                            String message = object.optString("message", "送礼失败");
                            if (code == 4001) {
                                if (giftInfo.getGid() == 2000620) {
                                    ToastUtils2.show("您当前未有真爱礼物");
                                } else if (giftInfo.getGid() == GIFT_ID_FLOWER) {
                                    ToastUtils2.show("您当前未有鲜花");
                                } else if (giftInfo.getGid() == GIFT_ID_BAT) {
                                    ToastUtils2.show("您当前未有小蝙蝠");
                                }
                            } else if (code == 9501) {
                                ToastUtils2.showWithContext(context, message);
                                sendPending = true;
                            } else if (code == 4202) {
                                // The recharge dialog is posted to the gift view's queue, so it
                                // opens on the UI thread.
                                giftView.post(() -> {
                                    if (context != null) {
                                        showRechargeDialog(context, object);
                                    }
                                });
                            } else if (code == 4203) {
                                ToastUtils2.showWithContext(context, "库存道具不足");
                            } else {
                                switch (code) {
                                    case 9002:
                                    case 9003:
                                        showAccountDialog(context, String.valueOf(code), object.optString("message"));
                                        break;
                                    case 9004:
                                        CommonUtils.showRealNameDialog(context);
                                        break;
                                    default:
                                        ToastUtils2.showWithContext(context, message);
                                        break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // dstuid is set on the shared params just before each enqueue, and the checked uids are
        // joined with commas for the report, for example "11,22".
        StringBuilder builder = new StringBuilder();
        if (moreVoiceUsers != null) {
            for (int i = 0; i < moreVoiceUsers.size(); i++) {
                MoreVoiceUserInfo info = moreVoiceUsers.get(i);
                if (info.isChecked()) {
                    params.put("dstuid", info.getUid());
                    sendManager.enqueue(params);
                    if (builder.length() > 0) {
                        builder.append(",");
                    }
                    builder.append(info.getUid());
                }
            }
            reportGiftSend(params, builder.toString(), count, roomInfo.getRoomType());
        }
    }

    public void updateUserName(long uid, String nickname) {
        // Sets the receiver label: with no target, the host's nickname; outside room types 8 and
        // 10, the target's name; in those types, the mic user's name or the host's; for rids 666
        // and 999 it also rebuilds micUsers with the host first and the given user second unless
        // that user is the host.
        if (sendObjectName != null && roomHost != null && roomInfo != null) {
            if (targetUser != null) {
                if (roomInfo.getRoomType() != 8 && roomInfo.getRoomType() != 10) {
                    sendObjectName.setText(targetUser.getNickname());
                } else if (roomInfo.getRid() != 666 && roomInfo.getRid() != 999) {
                    if (!TextUtils.isEmpty(roomHost.getRoomInfo().getVoiceMicInfo().getMicNickname())) {
                        sendObjectName.setText(roomHost.getRoomInfo().getVoiceMicInfo().getMicNickname());
                    } else {
                        sendObjectName.setText(roomHost.getRoomInfo().getNickname());
                    }
                } else {
                    if (micUsers == null) {
                        micUsers = new ArrayList<>();
                    }
                    micUsers.clear();
                    if (!TextUtils.isEmpty(nickname)) {
                        micUsers.add(new UserBase(Long.valueOf(roomHost.getRoomInfo().getArtistuid()).longValue(),
                                roomHost.getRoomInfo().getNickname()));
                        if (Long.valueOf(roomHost.getRoomInfo().getArtistuid()).longValue() != uid) {
                            micUsers.add(new UserBase(uid, nickname));
                        }
                    } else {
                        micUsers.add(new UserBase(Long.valueOf(roomHost.getRoomInfo().getArtistuid()).longValue(),
                                roomHost.getRoomInfo().getNickname()));
                    }
                    if (!TextUtils.isEmpty(nickname)) {
                        sendObjectName.setText(nickname);
                    } else {
                        sendObjectName.setText(roomHost.getRoomInfo().getNickname());
                    }
                    // The dropdown's names are refreshed only after it has been opened once, since
                    // list and adapter are created there.
                    if (chatToNames != null && chatToAdapter != null) {
                        chatToNames.clear();
                        for (UserBase base : micUsers) {
                            chatToNames.add(base.getNickname());
                        }
                        chatToAdapter.notifyDataSetChanged();
                    }
                }
            } else {
                sendObjectName.setText(roomHost.getRoomInfo().getNickname());
            }
        }
    }

    public void useGift(GiftInfo giftInfo, String count) {
        // Uses the gift as a non-bag item for targetUser, bypassing the hint dialog.
        useGiftWithStock(giftInfo, count, false);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        // Keeps the caller's listener softly and installs a dismiss handler that clears naming
        // state, the banner, the selection, the count and every handler message before calling the
        // caller; before createPanel there is no popup and nothing happens.
        if (giftPopup != null && listener != null) {
            dismissListenerRef = new SoftReference<>(listener);
            giftPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    pendingBatGift = null;
                    if (namingAdapter != null) {
                        namingAdapter.resetNamingHolders();
                        namingAdapter = null;
                    }
                    resetDescription();
                    if (pagerAdapter != null && pagerAdapter.getItemCount() > 0 && pagerAdapter != null
                            && pagerAdapter.getItemCount() > currentTabIndex && currentTabIndex < pagerAdapter.getItemCount()) {
                        resetAll(1);
                    }
                    if (giftBottomLayout != null && giftBottomLayout.getSendLayout() != null) {
                        giftBottomLayout.getSendLayout().setSelectNum(1);
                    }
                    sendNum = 1;
                    PopupWindow.OnDismissListener listener = dismissListenerRef != null ? dismissListenerRef.get() : null;
                    if (listener != null) {
                        listener.onDismiss();
                    }
                    if (countdownHandler != null) {
                        countdownHandler.removeCallbacksAndMessages(null);
                    }
                    GiftVideoDownManager.Companion.getInstance().clearQueues();
                    sourceTag = "";
                }
            });
        }
    }

    public void useGiftWithStock(GiftInfo giftInfo, String count, boolean isStock) {
        // Reads targetUser's uid, so a receiver must be set first.
        useGiftForUser(giftInfo, count, String.valueOf(targetUser.getUid()), isStock);
    }

    public void setTargetUser(UserBase user) {
        targetUser = user;
    }

    public void setClickedUser(MoreVoiceUserInfo user) {
        // Passes the user to the picker too, so its single-target row matches the send path.
        clickedUser = user;
        if (voiceRoomGiftView != null) {
            voiceRoomGiftView.setCurrentClickedUser(user);
        }
    }

    public void setMoreVoiceUsers(List<MoreVoiceUserInfo> list) {
        // Rebuilds moreVoiceUsers from list, skipping entries without a user id; the last entry
        // goes to the front and is checked only if nothing before it was kept. Example: [A, empty,
        // B, H] gives [H, A, B] with H's flag unchanged, and [empty, H] gives [H] checked.
        moreVoiceUsers.clear();
        for (int i = 0; i < list.size(); i++) {
            MoreVoiceUserInfo info = list.get(i);
            if (!TextUtils.isEmpty(info.userId)) {
                // 最后一个为主持麦，放到首位
                if (i == list.size() - 1) {
                    if (moreVoiceUsers.size() < 1) {
                        info.setChecked(true);
                    }
                    moreVoiceUsers.add(0, info);
                } else {
                    moreVoiceUsers.add(info);
                }
            }
        }
        if (voiceRoomGiftView != null && moreVoiceUsers != null) {
            voiceRoomGiftView.setNewData(moreVoiceUsers);
        }
    }

    public void setSendPending(boolean pending) {
        sendPending = pending;
    }

    public void notifyCurrentGift() {
        notifyGiftSelected(selectedGift);
    }

    public void showPanelWithRefresh() {
        // Opens the panel, building it on first use, then reloads bag items, expiry times,
        // voice-room picker data and the free flower or bat. With sendPending set the whole gift
        // list is rebuilt first. Any exception is swallowed, so a failure part way leaves the
        // panel partly refreshed.
        if (AppUtils.shouldSkip()) {
            return;
        }
        try {
            StatisticsUtil.onEvent("999324");
            if (context != null && context instanceof Activity) {
                Activity activity = (Activity) context;
                if (activity == null || activity.isFinishing()) {
                    return;
                }
            }
            // The offset is worked out once; later shows reuse it even if the window insets
            // change.
            if (popupYOffset == -1) {
                popupYOffset = ViewFitterUtilKt.getBottomOffset((Activity) context, false);
            }
            refreshBottom();
            if (giftPopup != null) {
                LogUtil2.printLine("直接弹出，弹出后去刷新");
                refreshMicInfo();
                if (rootView != null) {
                    if (sendPending) {
                        requestGiftList(-1);
                    }
                    if (giftPopup != null && rootView != null) {
                        giftPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, popupYOffset);
                    }
                    loadStockGiftsMap();
                }
                if (highlightView != null) {
                    TabLayoutHelper.INSTANCE.startPulseAnimation(highlightView);
                }
                requestRefresh();
            } else {
                LogUtil2.printLine("加载后弹出");
                // This branch requests no gift list; tabs and pages come from an applyGiftResult
                // run with index -1, such as the one showPanel starts.
                createPanel();
                if (giftPopup != null && rootView != null) {
                    giftPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, popupYOffset);
                    loadStockGiftsMap();
                }
            }
            notifyCurrentGift();
            loadStockGifts("msg 3");
            if (RoomUtils.isVoiceRoom(roomInfo.getRoomType())) {
                if (voiceRoomGiftView != null) {
                    voiceRoomGiftView.setRoomInfo(roomInfo);
                    voiceRoomGiftView.refreshGiftPanel();
                }
            }
            if (roomInfo != null && roomInfo.getIs_2023_halloween() == 1) {
                requestHalloweenBat();
            } else {
                requestGiftInfo();
            }
            refreshNamingState();
        } catch (Exception e) {
        }
    }

    public void onGiftBagEvent(String giftBagValue) {
        // Opens the panel and then jumps to the tab and gift named in the JSON (tabName, giftId,
        // giftNum, isContainsGift). The jump waits 1 s when the panel did not exist yet, or when
        // the bag tab is asked for while bag items are still empty; otherwise it runs on the
        // view's next queue pass.
        if (TextUtils.isEmpty(giftBagValue)) {
            return;
        }
        try {
            JSONObject obj = new JSONObject(giftBagValue);
            String tabName = obj.optString("tabName");
            String giftId = obj.optString("giftId");
            int giftNum = obj.optInt("giftNum");
            boolean containsGift = obj.optBoolean("isContainsGift");
            if (TextUtils.isEmpty(tabName)) {
                return;
            }
            LogUtil2.printTag(TAG_GIFT_SWITCH_INDEX, tabName);
            // 面板或包裹数据未加载时延迟切换
            long delayTime = giftPopup == null || TextUtils.equals("包裹", tabName) && giftList.isEmpty() ? 1000L : 0L;
            showPanelWithRefresh();
            if (giftPanelView == null) {
                return;
            }
            giftPanelView.postDelayed(() -> switchToGift(tabName, giftId, giftNum, containsGift), delayTime);
        } catch (JSONException e) {
            LogUtil2.printTag(TAG_GIFT_SWITCH_INDEX, "数据错误");
        }
    }

    @Override
    public void onClick(View v) {
        // The bag button acts like a tab: it clears the bag dot and moves the outer pager to
        // tabCount, animating only from the last named tab. Nothing happens when already on the
        // bag page or when the pager has no bag page.
        if (context == null) {
            return;
        }
        if (v.getId() == R.id.llGiftBag && currentTabIndex != tabCount) {
            if (pagerAdapter != null && pagerAdapter.getItemCount() > tabCount) {
                updateTabVisibility(tabCount, false, "00 >>>");
                if ((currentTabIndex + 1) == tabCount) {
                    isLastTab = true;
                } else {
                    isLastTab = false;
                }
                currentTabIndex = tabCount;
                refreshSendNum(currentTabIndex);
                giftViewPager.setCurrentItem(currentTabIndex, isLastTab);
            }
        }
    }

    @Override
    public void onReceive(String action, int event, Bundle args) {
        // Actions registered in registerActions: download progress for the on-screen grid, room
        // closing, gift text from the text page, naming updates and a one-key send.
        super.onReceive(action, event, args);
        switch (action) {
            case "action_select_gift_download":
                if (args != null) {
                    String id = args.getString("giftId");
                    int state = args.getInt("state", 0);
                    int progress = args.getInt("progress", 0);
                    // State 2 updates are dropped while the panel exists but is hidden.
                    if (state == 2 && giftPopup != null && !giftPopup.isShowing()) {
                        return;
                    }
                    updateDownloadState(state, id, progress);
                }
                break;
            case "action_closeing_liveroom":
                // Closing the room stops all countdowns and unregisters this receiver.
                if (countdownHandler != null) {
                    countdownHandler.removeCallbacksAndMessages(null);
                }
                onReceiverReady();
                break;
            case "action_set_gift_word":
                if (args != null) {
                    if (giftBottomLayout != null && giftBottomLayout.getSendLayout() != null
                            && !TextUtils.isEmpty(args.getString("giftWord"))) {
                        giftBottomLayout.getSendLayout().setGiftWord(args.getString("giftWord"));
                    }
                }
                break;
            case "action_refresh_naming_data":
                if (args != null) {
                    // Naming data applies only when its gid matches the picked gift; the cell is
                    // bound again, and the last argument tells the adapter whether the naming user
                    // changed.
                    NamingData data = (NamingData) args.getSerializable("namingData");
                    if (data != null && selectedGift != null
                            && TextUtils.equals(data.getGid(), String.valueOf(selectedGift.getGid()))) {
                        String lastCount = data.getLastCount();
                        String namIngName = data.getNamIngName();
                        String namIngheadimage = data.getNamIngheadimage();
                        String newNameIngUid = data.getNameIngUid();
                        String oldNameIngUid = selectedGift.getNameIngUid();
                        selectedGift.setIsNaming(data.isNaming());
                        selectedGift.setLastCount(lastCount);
                        selectedGift.setNameIngUid(newNameIngUid);
                        selectedGift.setNamIngCount(data.getNamIngCount());
                        selectedGift.setNamIngName(namIngName);
                        selectedGift.setNamIngheadimage(namIngheadimage);
                        selectedGift.setNameIngIsSelf(data.getNameIngIsSelf());
                        if (selectedGiftView != null) {
                            GiftGridAdapter2.GiftViewHolder holder = new GiftGridAdapter2.GiftViewHolder(selectedGiftView);
                            if (namingAdapter != null) {
                                namingAdapter.bindWeekStarNaming(holder, GiftGridAdapter2.selectedPosition, selectedGift,
                                        !TextUtils.equals(newNameIngUid, oldNameIngUid));
                            }
                        }
                    }
                }
                break;
            case "action_one_key_send_gift_to_naming":
                if (args != null) {
                    // Sends the given count of the given gift to targetUser as a non-bag send, so
                    // it still passes through needsStockHint.
                    sendGiftRequest((GiftInfo) args.getSerializable("giftInfo"), args.getInt("lastCount"),
                            String.valueOf(targetUser.getUid()), false, selectedGiftView);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void registerActions(IntentFilter intentFilter) {
        super.registerActions(intentFilter);
        intentFilter.addAction("action_closeing_liveroom");
        intentFilter.addAction("action_select_gift_download");
        intentFilter.addAction("action_set_gift_word");
        intentFilter.addAction("action_one_key_send_gift_to_naming");
        intentFilter.addAction("action_refresh_naming_data");
    }

    @Override
    public void onReceiverReady() {
        // Unregisters this receiver from the event bus manager; room close and onDestroyPanel call
        // it.
        if (shouldRegister()) {
            EventBus.getInstance().getManager().unregisterReceiver(receiver);
        }
    }

    public void selectGiftTabByName(String tabName, String type) {
        // Lights the named tab's dot and reloads that tab's list; an unknown name is ignored.
        if (tabNames != null && tabNames.size() > 0 && !TextUtils.isEmpty(tabName)) {
            int index = tabNames.indexOf(tabName);
            if (index != -1) {
                updateTabState(index, true, true, type);
            }
        }
    }

    public void refreshTabState(String msg, boolean change) {
        // Lights the bag dot; change asks for a bag reload, which is dropped when no panel exists
        // or when the hidden panel was left on another page.
        if (tabCount != -1) {
            if (change) {
                if (giftPopup == null) {
                    change = false;
                }
                if (giftPopup != null && !giftPopup.isShowing() && currentTabIndex != tabCount) {
                    change = false;
                }
            }
            updateTabState(tabCount, true, change, msg);
        }
    }

    /**
     * 更新包裹礼物
     */
    public void updateGiftList(ArrayList<GiftInfo> giftList) {
        // Pushes bag items to the bag page only once STOREINDEX is set and lies inside the pager.
        if (context != null && pagerAdapter != null) {
            if (STOREINDEX != -1 && STOREINDEX < pagerAdapter.getItemCount()) {
                pagerAdapter.updatePage(giftList, STOREINDEX);
            }
        }
    }

    public void resetAll(int from) {
        // Clears every sign of a selection: banner, cell background, preview (showGiftDetail puts
        // the last confirmed gift back into the cell), pulse, selection fields, both strips and
        // the send bar.
        resetDescription();
        ViewGroup oldSelect = GiftGridAdapter2.selectedLayout;
        if (oldSelect != null) {
            oldSelect.setBackgroundResource(0);
        }
        showGiftDetail(lastSelectedGift, false);
        if (highlightView != null) {
            highlightView.clearAnimation();
        }
        resetSelectionState();
        ViewFitterUtilKt.showOrGone(skinRecyclerView, false);
        ViewFitterUtilKt.showOrGone(doubleFestivalRecyclerView, false);
        ViewFitterUtilKt.showOrGone(experienceLayout, true);
        experienceLayout.refreshWealthLevel();
        if (giftBottomLayout != null && giftBottomLayout.getSendLayout() != null) {
            giftBottomLayout.getSendLayout().bindGiftInfo(null, getCheckedUserCount(), roomInfo);
        }
    }

    public void resetSelectionState() {
        // Also forgets the pulsing thumbnail, so a later show does not restart its animation.
        resetSelection();
        highlightView = null;
    }

    public void createPanel() {
        // Inflates the panel into a focusable full-width popup, resets the send state, binds views
        // and creates the banner controller once. If inflation fails giftPopup stays null and the
        // method returns, so callers check giftPopup before showing.
        if (context != null && !AppUtils.shouldSkip()) {
            try {
                giftPanelView = LayoutInflater.from(context).inflate(R.layout.mb_live_gift, null);
                giftPopup = new PopupWindow(giftPanelView, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, true);
            } catch (InflateException e) {
            }
            if (giftPopup == null) {
                return;
            }
            giftPopup.setTouchable(true);
            giftPopup.setOutsideTouchable(true);
            giftPopup.setFocusable(true);
            giftPopup.setBackgroundDrawable(new ColorDrawable(0));
            giftPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            giftPopup.setAnimationStyle(R.style.bottomAnimation);
            giftPopup.update();
            resetSendState();
            bindPanelViews(giftPopup.getContentView());
            refreshMicInfo();
            refreshBottom();
            if (giftPanelController == null) {
                giftPanelController = new GiftBannerPopup(context, roomHost, roomInfo, giftPopup, giftPanelView, rootView);
            }
        }
    }

    public void clearClickedUser() {
        // Clears the single target on both this class and the picker, so the next send goes to
        // checked users.
        if (clickedUser != null) {
            clickedUser = null;
        }
        if (voiceRoomGiftView != null) {
            voiceRoomGiftView.setCurrentClickedUser(null);
        }
    }

    @Override
    public boolean shouldRegister() {
        return true;
    }

    // ---------------------------------------------------------------- names the room pages use

    public void showPopup() {
        // Same as showPanel: loads the lists when none are cached, without opening the popup.
        showPanel();
    }

    /** A gift sent by someone in the room: the stock count of that gift changes. */
    public void updateGiftCount(int gid, int count) {
        // A count of 0 removes the item from the bag page and clears a selection of it.
        updateStockNum(gid, count);
    }

    /** Sends the gift with the given count to the current receiver (no stock). */
    public void sendGiftWithDefault(GiftInfo giftInfo, String count) {
        // Skips needsStockHint and reads targetUser's uid.
        useGift(giftInfo, count);
    }

    /** Called each time a gift has been sent, so the room can offer the combo button. */
    public void setComboGiftListener(GiftSentListener listener) {
        setGiftSentListener(listener);
    }

    public void setMicUsers(List<MoreVoiceUserInfo> list) {
        // A null list is ignored rather than passed on, since setMoreVoiceUsers reads its size.
        if (list != null) {
            setMoreVoiceUsers(list);
        }
    }

    /**
     * Notified after a combo send to the current receiver returns 200.
     */
    public interface GiftSentListener {

        void onSent();
    }

    /**
     * 单人送礼结果
     */
    private class SendGiftHandler extends JsonHttpResponseHandler<BaseResultInfo> {
        /**
         * Captures per-send reply state: the gift, the bag flag, a soft reference to the count
         * label and the count as text and number, so a reply arriving after the selection changed
         * still acts on the original send.
         */
        private final GiftInfo giftInfo;
        private final boolean isStock;
        private final SoftReference<TextView> numViewRef;
        private final String count;
        private final int num;

        SendGiftHandler(GiftInfo giftInfo, boolean isStock, SoftReference<TextView> numViewRef, String count, int num) {
            this.giftInfo = giftInfo;
            this.isStock = isStock;
            this.numViewRef = numViewRef;
            this.count = count;
            this.num = num;
        }

        @Override
        public void onSuccess(int statusCode, String response, String errorMsg, BaseResultInfo result) {
            // On 200 the balance is set from srcmoney and srctokencoin; for bag sends the label's
            // Integer tag is lowered, 5 minus 2 leaving 3, while 0 or less hides the label and
            // clears the selection.
            if (response == null) {
                return;
            }
            try {
                JSONObject object = new JSONObject(response);
                int code = object.optInt("code");
                if (code == 200) {
                    JSONObject data = object.optJSONObject("data");
                    if (data != null && AppGlobals.userInfo != null) {
                        AppGlobals.userInfo.setMoney(data.optLong("srcmoney"));
                        AppGlobals.userInfo.setTokencoin(data.optLong("srctokencoin"));
                    }
                    refreshBottom();
                    TextView numView = numViewRef.get();
                    if (isStock && numView != null && numView.getTag() instanceof Integer) {
                        int left = (Integer) numView.getTag() - Integer.valueOf(count).intValue();
                        if (left > 0) {
                            numView.setTag(Integer.valueOf(left));
                            numView.setText(AppUtils.formatCount(left));
                        } else {
                            numView.setTag(Integer.valueOf(0));
                            numView.setVisibility(View.INVISIBLE);
                            if (giftBottomLayout != null) {
                                giftBottomLayout.setGiftInfoVisible(false);
                            }
                            resetSelectionState();
                            resetDescription();
                        }
                    }
                    updateTabVisibility(currentTabIndex, false, "99 >>");
                    if (data != null && experienceLayout != null) {
                        int wealthLevel = data.optInt("srcwealthlevel", -1);
                        if (wealthLevel > -1) {
                            // The experience bar is given a receiver count of 1, as this handler
                            // serves single-target sends.
                            experienceLayout.updateWealthProgress(wealthLevel, data.optString("srcwealth", "0"), isStock,
                                    selectedGift, roomInfo, num, 1, numViewRef);
                        }
                    }
                } else {
                    String message = object.optString("message", "送礼失败");
                    // 4202 opens the recharge dialog, 9002 and 9003 the account dialog, 9004 the
                    // real-name dialog, and 9501 sets sendPending; other codes toast the server
                    // message.
                    switch (code) {
                        case 4001:
                            if (giftInfo.getGid() == GIFT_ID_FLOWER) {
                                ToastUtils2.show("您当前未有鲜花");
                            } else if (giftInfo.getGid() == GIFT_ID_BAT) {
                                ToastUtils2.show("您当前未有小蝙蝠");
                            }
                            break;
                        case 4202:
                            if (context != null) {
                                showRechargeDialog(context, object);
                            }
                            break;
                        case 9002:
                        case 9003:
                            if (context != null) {
                                showAccountDialog(context, String.valueOf(code), object.optString("message"));
                            }
                            break;
                        case 9004:
                            CommonUtils.showRealNameDialog(context);
                            break;
                        case 9501:
                            ToastUtils2.showText(message);
                            sendPending = true;
                            break;
                        default:
                            ToastUtils2.showText(message);
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(int statusCode, String errorMsg) {
        }
    }

    /**
     * Runs on the main looper and holds the manager softly; once it is collected, messages are
     * ignored. MSG_COUNTDOWN ticks the flower tab's first item and shows the time in the send bar
     * (0 while a held bat is selected), re-posts itself while time stays positive, and at 0
     * fetches the bat or flower counts again. Other messages go to onBatInfo.
     */
    static class GiftMessageHandler extends Handler {

        SoftReference<MbLiveGiftManager> activityRef;

        public GiftMessageHandler(MbLiveGiftManager manager) {
            super(Looper.getMainLooper());
            activityRef = new SoftReference<>(manager);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what != MSG_COUNTDOWN) {
                if (activityRef != null && activityRef.get() != null) {
                    activityRef.get().onBatInfo(msg);
                }
            } else if (activityRef != null && activityRef.get() != null) {
                LogUtil2.printLine("更新鲜花倒计时");
                GiftGridAdapter2 adapter2 = activityRef.get().currentGridAdapter();
                if (adapter2 != null) {
                    // The adapter lowers and returns the remaining seconds; a negative value skips
                    // the send-bar update.
                    int time = adapter2.tickFirstGiftCountdown();
                    int count = adapter2.getFirstGiftHave();
                    if (time >= 0 && activityRef.get().giftBottomLayout != null
                            && activityRef.get().giftBottomLayout.getSendLayout() != null) {
                        if (count > 0 && activityRef.get().selectedGift != null
                                && activityRef.get().selectedGift.getGid() == GIFT_ID_BAT) {
                            activityRef.get().giftBottomLayout.getSendLayout().updateFreeCountdown(0);
                        } else {
                            activityRef.get().giftBottomLayout.getSendLayout().updateFreeCountdown(time);
                        }
                    }
                    if (time > 0) {
                        sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000L);
                    } else if (activityRef.get().roomInfo != null && activityRef.get().roomInfo.getIs_2023_halloween() == 1) {
                        activityRef.get().requestHalloweenBat();
                    } else {
                        activityRef.get().requestGiftInfo();
                    }
                }
            }
        }
    }
}
