/*
 * Shows a banner popup for the gift picked in a live room, placed above a host popup window that
 * this class does not create. The constructor fetches last week's gift ranking list once, and
 * `showGiftBanner` then asks the server for a banner per gift id. On success, one of three layouts
 * in a single shared inflated view is filled in. On failure, only the weekly ranking entry is
 * shown, if the gift appears in that list. The banner appears only while the host popup window is
 * showing, and `release` cancels pending requests and drops references so late callbacks find
 * `popupWindow` null and stop.
 */
package com.ixvavel.sixninexiu.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.AdvertiseActivity;
import com.ixvavel.sixninexiu.bean.ActivityInformation;
import com.ixvavel.sixninexiu.bean.GiftBannerInfo;
import com.ixvavel.sixninexiu.bean.GiftInfo;
import com.ixvavel.sixninexiu.bean.GiftWeekItem;
import com.ixvavel.sixninexiu.bean.GiftWeekResult;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.common.httphelp.HttpHelper;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.GlideImageLoader;
import com.ixvavel.sixninexiu.common.util.LiveRoomCallbacks;
import com.ixvavel.sixninexiu.common.util.PartyDialogManager;
import com.ixvavel.sixninexiu.common.util.ToastUtils2;
import com.ixvavel.sixninexiu.fragment.LiveRoomFragment;
import com.ixvavel.sixninexiu.fragment.liveroom2.BaseLiveRoomFragment;
import com.ixvavel.sixninexiu.view.AnchoredPopup;
import com.ixvavel.sixninexiu.view.GiftWeekView;
import com.ixvavel.sixninexiu.view.ViewFitterUtilKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public class GiftBannerPopup {

    /**
     * Banner popup, built on the first gift that needs it and then reused for later gifts with its
     * content updated in place; `release` sets it to null.
     */
    private AnchoredPopup popup;
    /**
     * Host popup passed in by the caller; banners are shown only while it is showing, and most
     * click actions dismiss it.
     */
    private PopupWindow popupWindow;

    private Context context;
    private LiveRoomCallbacks fragment;
    private RoomInfo roomInfo;
    /**
     * `confessionView` is inflated once and shared by both callbacks of `showGiftBanner`;
     * `anchorView`'s height feeds the popup's vertical offset, and `parentView` is the view the
     * popup is shown against.
     */
    private View confessionView, anchorView, parentView;
    /**
     * Holds the value from `getNavigationBarHeight`, added to the anchor height when positioning
     * the banner.
     */
    private int statusBarHeight;

    public GiftBannerPopup(Context context,LiveRoomCallbacks fragment,RoomInfo roomInfo, PopupWindow popupWindow, View anchorView, View parentView) {
        this.context = context;
        this.fragment = fragment;
        this.roomInfo = roomInfo;
        this.popupWindow = popupWindow;
        this.anchorView = anchorView;
        this.parentView = parentView;
        // Asynchronous: until the reply arrives `weekItems` is null, so banners bound before then
        // hide their weekly ranking view.
        requestGiftWeek();
        // The cast means the constructor throws `ClassCastException` unless `context` is an
        // `Activity`.
        statusBarHeight = ViewFitterUtilKt.getNavigationBarHeight((Activity) context, false);
    }

    /**
     * Null until a successful reply; only replaced when the reply carries non-null data, so a
     * failed or empty reply keeps any earlier list.
     */
    private List<GiftWeekItem> weekItems = null;

    /**
     * Tagged with `GiftBannerPopup.class` so that `release` can cancel this request by the same
     * tag.
     */
    private void requestGiftWeek() {
        HttpHelper.Companion.getInstance().getLastWeekGiftInfoList(GiftBannerPopup.class, new Function2<GiftWeekResult, String, Unit>() {
            @Override
            public Unit invoke(GiftWeekResult weekResult, String s) {
                if (weekResult != null && weekResult.getData() != null) {
                    weekItems = weekResult.getData();
                }
                return null;
            }
        }, new Function2<Integer, String, Unit>() {
            @Override
            public Unit invoke(Integer integer, String s) {
                // On failure the server's message string is shown as a short toast.
                ToastUtils2.showShortToast(s);
                return null;
            }
        });
    }

    /**
     * Matches by turning the gift id into a decimal string and comparing it with each item's
     * string id, so gid 1203 matches only an item whose gid is exactly "1203". A gid of 0 counts
     * as no gift and returns null.
     */
    private GiftWeekItem findWeekItem(GiftInfo gift){
        if (gift.getGid() == 0){
            return null;
        }
        // 周上榜
        if (weekItems != null && weekItems.size() > 0) {
            for (GiftWeekItem item : weekItems) {
                if (TextUtils.equals((String.valueOf(gift.getGid())), item.getGid())) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Same lookup as `findWeekItem`, but binds the first matching item and the fragment to the
     * view; a gid of 0, an empty list or no match hides the view instead.
     */
    private void bindWeekView(GiftWeekView weekView, GiftInfo gift) {
        if (gift.getGid() == 0) {
            ViewFitterUtilKt.setVisibleOrGone(weekView,false);
            return;
        }
        // 周上榜
        if (weekItems != null && weekItems.size() > 0) {
            for (GiftWeekItem item : weekItems) {
                if (TextUtils.equals((String.valueOf(gift.getGid())), item.getGid())) {
                    // The null check covers a layout lacking this week view; a missing view still
                    // ends the search.
                    if (weekView != null) {
                        weekView.setFragment(fragment);
                        weekView.setWeekInfo(item);
                    }
                    return;
                }
            }
        }
        // Reached when `weekItems` is null or empty, or no item's gid equals the gift's.
        ViewFitterUtilKt.setVisibleOrGone(weekView,false);
    }

    public void dismissBannerPopup() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    public void dismissPopupWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Cancels both request groups: `GiftInfo.class` tags banner lookups and
     * `GiftBannerPopup.class` tags the weekly list. Dismiss listeners are cleared before the
     * references are dropped. `context` and `weekItems` are kept. Callbacks that still arrive see
     * a null `popupWindow` and return without showing anything.
     */
    public void release() {
        HttpHelper.Companion.getInstance().cancelCalls(GiftInfo.class);
        HttpHelper.Companion.getInstance().cancelCalls(GiftBannerPopup.class);
        if (popupWindow != null) {
            popupWindow.setOnDismissListener(null);
            popupWindow = null;
        }
        if (popup != null) {
            popup.setOnDismissListener(null);
            popup = null;
        }
        if (fragment != null) {
            fragment = null;
        }
        if (roomInfo != null) {
            roomInfo = null;
        }
        if (confessionView != null) {
            confessionView = null;
        }
        if (anchorView != null) {
            anchorView = null;
        }
        if (parentView != null) {
            parentView = null;
        }
    }

    /**
     * Later `showGiftBanner` calls use this room's rid, and banner clicks share or check this
     * room.
     */
    public void setRoomInfo(RoomInfo roomInfo){
        this.roomInfo = roomInfo;
    }

    /**
     * Replaces any click listener already on the view. Each click logs a statistics event and then
     * acts on the banner type. Types 2, 4, 5, 6 and 8 act only when the fragment is a
     * `BaseLiveRoomFragment`; otherwise nothing happens and the host popup stays open. Any type
     * not listed, 7 included, goes to the URL handling in the default branch.
     */
    public void setBannerClickListener(View view, final GiftBannerInfo bannerInfo) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtil.onEventLogged("999273");
                if (bannerInfo != null) {
                    switch (bannerInfo.getType()) {
                        case 1:
                            // Type 1 calls `onStop2` on any non-null fragment and then closes the
                            // host popup.
                            if (fragment != null) {
                                fragment.onStop2();
                                dismissPopupWindow();
                            }
                            break;
                        case 2:
                            if (fragment instanceof BaseLiveRoomFragment){
                                ((BaseLiveRoomFragment)fragment).showGiftPanel();
                                dismissPopupWindow();
                            }
                            break;
                        case 3:
                            // Type 3 shares the room using the banner's jump URL; the host popup
                            // is dismissed even though the share result is not checked.
                            CommonUtils.shareRoom(context,roomInfo,bannerInfo.getJumpUrl(),"礼物banner跳转",1);

                                dismissPopupWindow();
                            break;
                        case 4:
                            if (fragment instanceof BaseLiveRoomFragment){
                                ((BaseLiveRoomFragment)fragment).showPartyDialog();
                                // Type 4 opens the party dialog on the fragment and also asks the
                                // shared `PartyDialogManager` to show its dialog.
                                PartyDialogManager.INSTANCE.showDialog(1);
                                dismissPopupWindow();
                            }
                            break;
                        case 5:
                            if (fragment instanceof BaseLiveRoomFragment){
                                ((BaseLiveRoomFragment)fragment).showRechargeActivity(true);
                                dismissPopupWindow();
                            }
                            break;
                        case 6:
                            if (fragment instanceof BaseLiveRoomFragment){
                                ((BaseLiveRoomFragment)fragment).setMuted(true);
                                dismissPopupWindow();
                            }
                            break;
                        case 8:
                            if (fragment instanceof BaseLiveRoomFragment){
                                ((BaseLiveRoomFragment)fragment).onTypeAction(9);
                                dismissPopupWindow();
                            }
                            break;
                        default:
                            // The default branch needs a non-empty jump URL, an `Activity`
                            // context, room info and a fragment implementing `BannerCallback`. Any
                            // missing piece ends the click silently, and this branch never
                            // dismisses the host popup.
                            if (TextUtils.isEmpty(bannerInfo.getJumpUrl()) || context == null || !(context instanceof Activity)) {
                                return;
                            }
                            if (roomInfo == null)
                                return;
                            if (fragment == null || !(fragment instanceof LiveRoomBannerController.BannerCallback))
                                return;
                            if (bannerInfo != null) {
                                // `jump_web_type` 1 wraps the URL as the poster URL of an
                                // `ActivityInformation` with activity type 2 and zeroed counters,
                                // and passes it to the fragment callback. Type 2 opens
                                // `AdvertiseActivity` with the URL as the "url" extra. Other
                                // values do nothing.
                                if (bannerInfo.getJump_web_type() == 1) {
                                    ActivityInformation information = new ActivityInformation();
                                    information.setActivity_type(2);
                                    information.setOpenType(0);
                                    information.setCurGeneration(0);
                                    information.setTotalGeneration(0);
                                    information.setPosterurl(bannerInfo.getJumpUrl());
                                    ((LiveRoomBannerController.BannerCallback) fragment).onActivityClick(information);
                                } else if (bannerInfo.getJump_web_type() == 2) {
                                    Intent intent = new Intent(context, AdvertiseActivity.class);
                                    intent.putExtra("url", bannerInfo.getJumpUrl());
                                    context.startActivity(intent);
                                }
                            }
                            break;
                    }
                }
            }
        });
    }

    /**
     * Needs a context, a gift and room info, and quietly does nothing without them. The request is
     * tagged with `GiftInfo.class` and carries the gift id and room rid. The success callback
     * receives banner info plus a gid, and the failure callback receives only a gid.
     */
    public void showGiftBanner(final GiftInfo gift) {
        if (context == null || gift == null || roomInfo == null)
            return;
        HttpHelper.Companion.getInstance().getBannerByGid(GiftInfo.class, gift.getGid(), roomInfo.getRid(), new Function2<GiftBannerInfo, Integer, Unit>() {
            @Override
            public Unit invoke(GiftBannerInfo giftBannerInfo, Integer gid) {
                try{
                    // Drops a reply whose gid differs from the gift this call asked for.
                    if (gift == null || gift.getGid() != gid) {
                        return null;
                    }
                    // A banner is only worth showing while the host popup is still open; a closed
                    // host or missing banner data leaves everything as it was.
                    if (popupWindow == null || !popupWindow.isShowing() || giftBannerInfo == null || context == null) {
                        return null;
                    }
                    // A showType of 0 or below, or an unknown style, hides any popup left from an
                    // earlier gift.
                    if (giftBannerInfo.getShowType() > 0) {
                        // Inflated once and reused, so each show type must set the visibility of
                        // all three layouts itself.
                        if (confessionView == null) {
                            confessionView = LayoutInflater.from(context).inflate(R.layout.popup_confession_layout, null);
                        }
                        //根据showType显示样式
                        ConstraintLayout layout_1 = confessionView.findViewById(R.id.gift_right_banner_layout);
                        ConstraintLayout layout_2 = confessionView.findViewById(R.id.gift_top_banner_layout);
                        ConstraintLayout layout_3 = confessionView.findViewById(R.id.gift_desc_banner_layout);
                        // Show type 1 uses the top image layout, 2 the right image layout, and 3
                        // the title and description text; exactly one of the three layouts ends up
                        // visible.
                        switch (giftBannerInfo.getShowType()) {
                            case 1:
                                ViewFitterUtilKt.setVisibleOrGone(layout_1,false);
                                ViewFitterUtilKt.setVisibleOrGone(layout_2,true);
                                ViewFitterUtilKt.setVisibleOrGone(layout_3,false);
                                ImageView topImv = confessionView.findViewById(R.id.gift_top_banner_iv);
                                GiftWeekView weekView = (GiftWeekView)confessionView.findViewById(R.id.gift_top_week_view);
                                // Set visible again because the failure path hides this same image
                                // when it shows only the weekly ranking.
                                ViewFitterUtilKt.setVisibleOrGone(topImv,true);
                                GlideImageLoader.loadImage(context, giftBannerInfo.getBannerUrl(), topImv);
                                bindWeekView(weekView,gift);
                                setBannerClickListener(topImv, giftBannerInfo);
                                break;
                            case 2:
                                ViewFitterUtilKt.setVisibleOrGone(layout_1,true);
                                ViewFitterUtilKt.setVisibleOrGone(layout_2,false);
                                ViewFitterUtilKt.setVisibleOrGone(layout_3,false);
                                ImageView rightImv = confessionView.findViewById(R.id.gift_right_banner_iv);
                                GiftWeekView weekView2 = (GiftWeekView)confessionView.findViewById(R.id.gift_right_week_view);
                                GlideImageLoader.loadImage(context, giftBannerInfo.getBannerUrl(), rightImv);
                                bindWeekView(weekView2,gift);
                                setBannerClickListener(rightImv, giftBannerInfo);
                                break;
                            case 3:
                                ViewFitterUtilKt.setVisibleOrGone(layout_1,false);
                                ViewFitterUtilKt.setVisibleOrGone(layout_2,false);
                                ViewFitterUtilKt.setVisibleOrGone(layout_3,true);
                                TextView title = confessionView.findViewById(R.id.gift_name_banner_tv);
                                TextView desc = confessionView.findViewById(R.id.gift_desc_banner_tv);
                                // The title is wrapped in corner brackets, so a title of "Rose" is
                                // shown as 【Rose】.
                                title.setText("【"+giftBannerInfo.getTitle()+"】");
                                desc.setText(giftBannerInfo.getDesc());
                                GiftWeekView descWeekView = confessionView.findViewById(R.id.gift_desc_week_view);
                                bindWeekView(descWeekView,gift);
                                // For text banners the whole inflated view takes the click,
                                // replacing its listener for later clicks as well.
                                setBannerClickListener(confessionView,giftBannerInfo);
                                break;
                            default:
                                // An unknown show type hides a banner left over from an earlier
                                // gift.
                                dismissBannerPopup();
                                return null;
                        }
                        if (popup == null) {
                            // Not focusable, so the host popup keeps input focus, yet touchable so
                            // the banner still takes clicks; it spans the full width.
                            popup = new AnchoredPopup.Builder(context)
                                    .setContentView(confessionView)
                                    .setFocusable(false)
                                    .setTouchable(true)
                                    .setAnimationStyle(R.style.rightInAnimation)
                                    .setSize(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
                                    .build();
                        }
                    } else {
                        dismissBannerPopup();
                        return null;
                    }
                    //提示礼物显示底部
                    if (context instanceof Activity && popup != null && !popup.isShowing() && anchorView != null) {
                        popup.showAtLocation(parentView, Gravity.BOTTOM | Gravity.END, 0, anchorView.getHeight()+statusBarHeight);
                    }
                }catch (Exception e){

                }
                return null;
            }
        }, new Function1<Integer, Unit>() {
            @Override
            public Unit invoke(Integer gid) {
                if (gift != null && gift.getGid() == gid){//同样的礼物
                    if (popupWindow != null && popupWindow.isShowing()) {
                        GiftWeekItem item = findWeekItem(gift);
                        if (item != null) {
                            if (confessionView == null) {
                                confessionView = LayoutInflater.from(context).inflate(R.layout.popup_confession_layout, null);
                            }
                            ConstraintLayout layout_1 = confessionView.findViewById(R.id.gift_right_banner_layout);
                            ConstraintLayout layout_2 = confessionView.findViewById(R.id.gift_top_banner_layout);
                            ConstraintLayout layout_3 = confessionView.findViewById(R.id.gift_desc_banner_layout);
                            ViewFitterUtilKt.setVisibleOrGone(layout_1,false);
                            ViewFitterUtilKt.setVisibleOrGone(layout_2,true);
                            ViewFitterUtilKt.setVisibleOrGone(layout_3,false);
                            ImageView topImv = confessionView.findViewById(R.id.gift_top_banner_iv);
                            // The banner image is hidden so that only the weekly ranking view
                            // shows in the top layout.
                            ViewFitterUtilKt.setVisibleOrGone(topImv,false);

                            GiftWeekView weekView = (GiftWeekView) confessionView.findViewById(R.id.gift_top_week_view);
                            // Binds directly instead of through `bindWeekView`, since
                            // `findWeekItem` has already found the item; this layout's week view
                            // must exist here.
                            weekView.setFragment(fragment);
                            weekView.setWeekInfo(item);
                            // Built with the same settings as in the success path, so whichever
                            // callback comes first creates the shared popup.
                            if (popup == null) {
                                popup = new AnchoredPopup.Builder(context)
                                        .setContentView(confessionView)
                                        .setFocusable(false)
                                        .setTouchable(true)
                                        .setAnimationStyle(R.style.rightInAnimation)
                                        .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                                        .build();
                            }
                            if (context instanceof Activity && popup != null && !popup.isShowing() && anchorView != null) {
                                popup.showAtLocation(parentView, Gravity.BOTTOM | Gravity.END, 0, anchorView.getHeight() + statusBarHeight);
                            }
                        }
                    }
                }

                return null;
            }
        });
    }
}
