/*
 * Static builders for the PK dialogs: each method inflates a layout into a new AlertDialog, sizes
 * and places its window, and routes button taps to a PkController2, which sends invites, runs
 * matches, edits teams and loads lists. Menu-style dialogs hide the caller's PopupWindow or parent
 * AlertDialog when they open. Their close button brings it back unless the shared static flag
 * pkActionDone shows that an action was launched in the meantime; the friend picker, team editor
 * and punishment picker hand back to their parent the same way. Countdowns run as RxJava intervals
 * observed on the main thread or as a CountDownTimer, with handles kept in static fields or
 * per-dialog holders and released when the dialog closes or a newer one starts. The last chosen
 * theme and punishment text are kept in static fields between openings, and callers must stay on
 * the main thread because these methods create dialogs and change views.
 */
package com.ixvavel.sixninexiu.common.util;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ClickUtils;
import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.AdvertiseActivity;
import com.ixvavel.sixninexiu.adapter.FriendPKInviteListAdapter;
import com.ixvavel.sixninexiu.adapter.FriendPKListAdapter;
import com.ixvavel.sixninexiu.adapter.MBLiveChatPKRecordAdapter;
import com.ixvavel.sixninexiu.adapter.MBlivePKCompeRecordAdapter;
import com.ixvavel.sixninexiu.bean.ChatPkSocketMsgData;
import com.ixvavel.sixninexiu.bean.PKAnchorInfo;
import com.ixvavel.sixninexiu.bean.PKRecord;
import com.ixvavel.sixninexiu.bean.PkRecordBean;
import com.ixvavel.sixninexiu.bean.TeamInfo;
import com.ixvavel.sixninexiu.view.shape.RoundTextView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Holds no instance state; every field is static, so the dialogs opened through these methods
 * share the action flag, the saved theme texts and the countdown handles.
 */
public class PkDialogs {
    /**
     * Handle of the team-dissolve countdown started by bindTeamDialog; it is static so a later
     * rebind or the close button can stop a countdown started by an earlier call.
     */
    private static Disposable teamCountdownDisposable;

    /**
     * 礼物比拼
     */
    public static void showGiftPkDialog(final PopupWindow mPopupWindow, final Context context, final View mRootView, final PkController2 controller) {
        // The flag is reset on every opening so that a tap on the close button made before any
        // action restores the popup.
        pkActionDone = false;
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        final AlertDialog rightDialog = new AlertDialog.Builder(context, R.style.CustomBgTransparentDialog).create();
        // show() runs before the window is configured so that the AlertDialog has already
        // installed its own layout; the setContentView call below then replaces that layout
        // instead of being overwritten when the dialog is first created.
        rightDialog.show();
        rightDialog.setCancelable(false);
        // Per the Dialog contract, enabling cancel-on-outside-touch also makes the dialog
        // cancelable again, so both an outside tap and the back key cancel it; neither path
        // restores the popup, because only the close button does that.
        rightDialog.setCanceledOnTouchOutside(true);
        Window window = rightDialog.getWindow();
        View rightDialogView = LayoutInflater.from(context).inflate(R.layout.mb_play_pk_gift_new, null);
        //设置Dialog的属性
        WindowManager.LayoutParams lp = rightDialog.getWindow().getAttributes();  //获取对话框当前的参数值
        // Overrides the theme's default width with the value from AppGlobals.getScreenMinSide; the
        // attributes must be written back through setAttributes to take effect.
        lp.width = AppGlobals.getScreenMinSide(context);
        rightDialog.getWindow().setAttributes(lp);
        window.setContentView(rightDialogView);
        window.setWindowAnimations(R.style.bottomAnimation); //添加动画
        window.setGravity(Gravity.BOTTOM);

        // AlertDialog sets this flag when its own content has no text field; clearing it lets a
        // text field in the custom layout bring up the soft keyboard.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        final CheckBox isRunWayCB = (CheckBox) rightDialogView.findViewById(R.id.is_runway_btn);
        // The checkbox is shown but disabled, so this dialog never changes its state.
        isRunWayCB.setEnabled(false);
        final TextView title = (TextView) rightDialogView.findViewById(R.id.tv_title);
        View mPkRankTextView = rightDialogView.findViewById(R.id.tv_runking_rule);
        title.setText("礼物比拼");
        mPkRankTextView.setVisibility(View.INVISIBLE);
        mPkRankTextView.setOnClickListener(v ->
                {
                    Intent intent = new Intent(context, AdvertiseActivity.class);
                    intent.putExtra("url", DoMainConfigManager.ImageUrlConfig.getInstance().resolveDoMainUrl("https://www.live.example/activity/activity_manual/mobile"));
                    intent.putExtra("title", "PK规则");
                    intent.putExtra("advertiseMentTitle", "PK规则");
                    context.startActivity(intent);
                });
        /*发起比拼*/
        View sponsorPKBuy = rightDialogView.findViewById(R.id.sponsor_pk_buy);
        // Marks the action as launched before cancelling. The flag is shared, so no close button
        // of another dialog that checks it will reopen its parent afterwards.
        sponsorPKBuy.setOnClickListener(v -> {
            pkActionDone = true;
            rightDialog.cancel();
            controller.sendNormalPkInvite();
        });
        // The close button is the only path here that brings the popup back, and only while no PK
        // action has been started from this dialog.
        rightDialogView.findViewById(R.id.iv_dismiss).setOnClickListener(v -> {
            rightDialog.cancel();
            if (!pkActionDone)
                mPopupWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
        });
        /*开启连麦*/
        rightDialogView.findViewById(R.id.ll_mic).setOnClickListener(v -> ToastUtils2.showLongToast(context, "不支持开启连麦"));
    }

    /**
     * Shared across all dialogs: openers reset it to false, action buttons set it to true, and
     * close buttons reopen the parent popup or dialog only while it is still false.
     */
    static boolean pkActionDone;

    /**
     * MVP激战
     */
    public static void showPkModeDialog(final PopupWindow mPopupWindow, final Context context, final View mRootView, final PkController2 controller) {
        pkActionDone = false;
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        final AlertDialog rightDialog = new AlertDialog.Builder(context, R.style.CustomBgTransparentDialog).create();
        rightDialog.show();
        rightDialog.setCancelable(false);
        rightDialog.setCanceledOnTouchOutside(true);
        Window window = rightDialog.getWindow();
        View rightDialogView = LayoutInflater.from(context).inflate(R.layout.mb_play_pk_game_new, null);
        //设置Dialog的属性
        WindowManager.LayoutParams lp = rightDialog.getWindow().getAttributes();  //获取对话框当前的参数值
        lp.width = AppGlobals.getScreenMinSide(context);
        rightDialog.getWindow().setAttributes(lp);
        window.setContentView(rightDialogView);
        window.setWindowAnimations(R.style.bottomAnimation); //添加动画
        window.setGravity(Gravity.BOTTOM);

        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        final TextView title = rightDialogView.findViewById(R.id.tv_title);
        title.setText("MVP激战模式");
        /*好友比拼*/
        View friendLayout = rightDialogView.findViewById(R.id.friendLayout);
        // Opens the friend picker with type 1; the picker hides this dialog and shows it again
        // from its own close button if no action was taken.
        friendLayout.setOnClickListener(v -> showFriendPkSelectDialog(rightDialog, context, controller, 1));
        /*随机比拼*/
        View randomLayout = rightDialogView.findViewById(R.id.randomLayout);
        // Sends the invite with target -1 and the constant 31, no friend selected, then closes
        // this dialog without restoring the popup.
        randomLayout.setOnClickListener(v -> {
            pkActionDone = true;
            controller.sendMvpPkInvite(-1, 31, null);
            rightDialog.cancel();
        });
        CheckBox isRunWayCB = (CheckBox) rightDialogView.findViewById(R.id.iv_ischoose);
        // The checkbox mirrors controller.receiveFriendPk (1 means checked) when the dialog opens;
        // the row tap hands the checkbox to the controller so that it can flip the setting and the
        // box together.
        isRunWayCB.setChecked(controller.receiveFriendPk==1?true:false);
        rightDialogView.findViewById(R.id.pk_choose_import).setOnClickListener(v -> controller.toggleFriendInvite(isRunWayCB));
        TextView tv_online_friend = rightDialogView.findViewById(R.id.tv_online_friend);
        // The friend count is read once when the dialog opens and is not refreshed while it stays
        // open.
        tv_online_friend.setText("在线好友：" + controller.getFriendCount());
        rightDialogView.findViewById(R.id.iv_dismiss).setOnClickListener(v -> {
            rightDialog.cancel();
            if (!pkActionDone)
                mPopupWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
        });
    }
    /**
     * 发起S2排位赛
     */
    public static void showStartRankDialog(final PopupWindow mPopupWindow, final Context context, final View mRootView, final PkController2 controller) {
        pkActionDone = false;
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        final AlertDialog rightDialog = new AlertDialog.Builder(context, R.style.CustomBgTransparentDialog).create();
        rightDialog.show();
        rightDialog.setCancelable(false);
        rightDialog.setCanceledOnTouchOutside(true);
        Window window = rightDialog.getWindow();
        View rightDialogView = LayoutInflater.from(context).inflate(R.layout.layout_play_start_rank, null);
        //设置Dialog的属性
        WindowManager.LayoutParams lp = rightDialog.getWindow().getAttributes();  //获取对话框当前的参数值
        lp.width = AppGlobals.getScreenMinSide(context);
        rightDialog.getWindow().setAttributes(lp);
        window.setContentView(rightDialogView);
        window.setWindowAnimations(R.style.bottomAnimation); //添加动画
        window.setGravity(Gravity.BOTTOM);

        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        /*开始排位*/
        View start_rank_iv = rightDialogView.findViewById(R.id.start_rank_iv);
        // Same order as the other action buttons: set the flag, close, then let the controller
        // start the match.
        start_rank_iv.setOnClickListener(v -> {
            pkActionDone = true;
            rightDialog.cancel();
            controller.startRankMatch();
        });
           /*排位赛规则S2*/
        View rule_iv = rightDialogView.findViewById(R.id.rule_iv);
        // Opening the rules page counts as an action, so closing later will not restore the popup.
        rule_iv.setOnClickListener(v -> {
            pkActionDone = true;
            rightDialog.cancel();
            CommonUtils.openGameWithToken(context,"https://www.live.example/mActive/index.html#/s2Match/page2?isLive=true&type=3","S2排位赛",1);
        });
        rightDialogView.findViewById(R.id.back_icon_iv).setOnClickListener(v -> {
            rightDialog.cancel();
            if (!pkActionDone)
                mPopupWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
        });
    }

    /**
     * 联屏对抗
     */
    public static void showScreenPkDialog(final PopupWindow mPopupWindow, final Context context, final View mRootView,final PkController2 controller) {
        pkActionDone = false;
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        final AlertDialog rightDialog = new AlertDialog.Builder(context, R.style.CustomBgTransparentDialog).create();
        rightDialog.show();
        rightDialog.setCancelable(false);
        rightDialog.setCanceledOnTouchOutside(true);
        Window window = rightDialog.getWindow();
        View rightDialogView = LayoutInflater.from(context).inflate(R.layout.mb_play_pk_game_new, null);
        //设置Dialog的属性
        WindowManager.LayoutParams lp = rightDialog.getWindow().getAttributes();  //获取对话框当前的参数值
        lp.width = AppGlobals.getScreenMinSide(context);
        rightDialog.getWindow().setAttributes(lp);
        window.setContentView(rightDialogView);
        window.setWindowAnimations(R.style.bottomAnimation); //添加动画
        window.setGravity(Gravity.BOTTOM);

        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        final TextView title = (TextView) rightDialogView.findViewById(R.id.tv_title);
        title.setText("联屏对抗");
        /*第一个布局点击事件*/
        View friendLayout = rightDialogView.findViewById(R.id.friendLayout);
        // Same friend picker as the MVP dialog but with type 0, which is passed on to
        // controller.loadFriendList.
        friendLayout.setOnClickListener(v -> {
            showFriendPkSelectDialog(rightDialog, context, controller, 0);
        });
        /*第二个布局事件*/
        View randomLayout = rightDialogView.findViewById(R.id.randomLayout);
        // Sends a game invite to target -1 with the constant 9 and no theme or punishment text.
        randomLayout.setOnClickListener(v -> {
            pkActionDone = true;
            controller.sendGamePkInvite(-1, 9, null, null);
            rightDialog.cancel();
        });

        CheckBox isRunWayCB = (CheckBox) rightDialogView.findViewById(R.id.iv_ischoose);
        isRunWayCB.setChecked(controller.receiveFriendPk == 1);
        rightDialogView.findViewById(R.id.pk_choose_import).setOnClickListener(v -> controller.toggleFriendInvite(isRunWayCB));
        TextView tv_online_friend = rightDialogView.findViewById(R.id.tv_online_friend);
        tv_online_friend.setText(String.format("在线好友：%s", controller.getFriendCount()));
        rightDialogView.findViewById(R.id.iv_dismiss).setOnClickListener(v -> {
            rightDialog.cancel();
            if (!pkActionDone)
                mPopupWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
        });
    }

    /*歡樂鬥*/
    public static AlertDialog showHappyPkDialog(final PopupWindow mPopupWindow, final Context context, final View mRootView,final PkController2 controller) {
        pkActionDone = false;
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        final AlertDialog rightDialog = new AlertDialog.Builder(context, R.style.CustomBgTransparentDialog).create();
        rightDialog.show();
        rightDialog.setCancelable(false);
        rightDialog.setCanceledOnTouchOutside(true);
        Window window = rightDialog.getWindow();
        View rightDialogView = LayoutInflater.from(context).inflate(R.layout.mb_play_pk_game_new, null);
        //设置Dialog的属性
        WindowManager.LayoutParams lp = rightDialog.getWindow().getAttributes();  //获取对话框当前的参数值
        lp.width = AppGlobals.getScreenMinSide(context);
        rightDialog.getWindow().setAttributes(lp);
        window.setContentView(rightDialogView);
        window.setWindowAnimations(R.style.bottomAnimation); //添加动画
        window.setGravity(Gravity.BOTTOM);

        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        final TextView title = rightDialogView.findViewById(R.id.tv_title);
        title.setText("欢乐斗");
        /*第一个布局点击事件*/
        View friendLayout = rightDialogView.findViewById(R.id.friendLayout);
        // Both layouts call fetchTeamInit with this dialog as the parent and differ only in the
        // third argument: false here and true for the second layout.
        friendLayout.setOnClickListener(v -> {
            pkActionDone = true;
            if (controller != null) controller.fetchTeamInit(context, rightDialog, false, true);
            rightDialog.cancel();
        });
        /*第二个布局事件*/
        View randomLayout = rightDialogView.findViewById(R.id.randomLayout);
        randomLayout.setOnClickListener(v -> {
            pkActionDone = true;
            if (controller != null) controller.fetchTeamInit(context, rightDialog, true, true);
            rightDialog.cancel();
        });

        CheckBox isRunWayCB = (CheckBox) rightDialogView.findViewById(R.id.iv_ischoose);
        isRunWayCB.setChecked(controller.receiveFriendPk == 1);
        rightDialogView.findViewById(R.id.pk_choose_import).setOnClickListener(v -> controller.toggleFriendInvite(isRunWayCB));
        TextView tv_online_friend = rightDialogView.findViewById(R.id.tv_online_friend);
        tv_online_friend.setText(String.format("在线好友：%s", controller.getFriendCount()));
        rightDialogView.findViewById(R.id.iv_dismiss).setOnClickListener(v -> {
            rightDialog.cancel();
            if (!pkActionDone)
                mPopupWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
        });
        // Returned so the caller holds the dialog object that was also passed to fetchTeamInit.
        return rightDialog;
    }

    /*选择欢乐斗模式 好友 或者 随机*/
    public static AlertDialog showChatModeSelectDialog(final AlertDialog outsideDialog, final Context context, TeamInfo teamInfo, final PkController2 controller) {
        // Unlike the menu dialogs, neither back nor an outside tap can close this one; only the
        // close button wired in bindTeamDialog does.
        final AlertDialog select_dialog = new AlertDialog.Builder(context, R.style.CustomBgTransparentDialog).create();
        select_dialog.show();
        select_dialog.setCancelable(false);
        select_dialog.setCanceledOnTouchOutside(false);
        Window window = select_dialog.getWindow();
        View inflate = LayoutInflater.from(context).inflate(R.layout.mb_play_pk_select_by_chat_mode, null);
        //设置Dialog的属性
        WindowManager.LayoutParams lp = select_dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        lp.width = AppGlobals.getScreenMinSide(context);
        select_dialog.getWindow().setAttributes(lp);
        window.setContentView(inflate);
        window.setWindowAnimations(R.style.bottomAnimation); //添加动画
        window.setGravity(Gravity.BOTTOM);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // The views are looked up through select_dialog, so binding has to happen after
        // setContentView above.
        bindTeamDialog(outsideDialog, select_dialog, context, teamInfo, controller);
        return select_dialog;
    }

    /**
     * Handle of the count-up timer of the random-match dialog; static so that starting a new match
     * or dismissing the dialog can stop the running one.
     */
    private static Disposable matchDisposable;
    /**
     * Holds the tips countdown. Each chat-invite dialog keeps its own countdown.
     */
    private static Disposable inviteCountdownDisposable;


    /**
     * 绑定组队弹窗数据
     */
    public static void bindTeamDialog(final AlertDialog outsideDialog, final AlertDialog select_dialog, Context context, TeamInfo teamInfo, final PkController2 controller) {
        pkActionDone = false;
        // Looks the views up through the dialog's window, so this method also serves to refresh an
        // already open team dialog with new TeamInfo.
        RoundTextView durationForTenMinutes = select_dialog.findViewById(R.id.durationForTenMinutes);
        RoundTextView durationForTwentyMinutes = select_dialog.findViewById(R.id.durationForTwentyMinutes);
        RoundTextView durationForThirtyMinutes = select_dialog.findViewById(R.id.durationForThirtyMinutes);
        TextView dissolveCountDownTv = select_dialog.findViewById(R.id.dissolveCountDownTv);
        TextView startChatPkTv = select_dialog.findViewById(R.id.startChatPkTv);
        RecyclerView pkUserList = select_dialog.findViewById(R.id.pkUserList);
        // Stops the countdown of a previous binding first; otherwise two intervals would keep
        // writing to the same text view.
        if (teamCountdownDisposable != null) {
            teamCountdownDisposable.dispose();
            teamCountdownDisposable = null;
        }
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(context);
        linearLayoutManager1.setOrientation(RecyclerView.HORIZONTAL);
        pkUserList.setLayoutManager(linearLayoutManager1);
        pkUserList.setNestedScrollingEnabled(false);
        FriendPKInviteListAdapter friendPKRAdapter = new FriendPKInviteListAdapter(context);
        pkUserList.setAdapter(friendPKRAdapter);
        // Tapping a child view of a member slot asks the controller to remove that member; empty
        // padding slots yield whatever getItem returns for them, and a null item is skipped.
        friendPKRAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            PKAnchorInfo data = friendPKRAdapter.getItem(position);
            if (controller != null && data != null)//移除成员
                controller.deleteTeamMember(null, data.getUid());
        });
        // Stays empty when teamInfo is null, in which case the friend list below is loaded with an
        // empty uid string.
        String uids = "";
        if (teamInfo != null) {
            uids = teamInfo.getUids();
            int createUid = teamInfo.getCreateUid();
            int duration = teamInfo.getDuration();
            List<PKAnchorInfo> userList = teamInfo.getUserList();
            // The real member count is taken before padding, so the later size checks ignore the
            // empty slots.
            int size = userList.size();
            // Pads the list to four slots with empty PKAnchorInfo entries, for example 2 members
            // gain 2 blanks; with 4 or more members the loop adds nothing. The padding is added to
            // teamInfo's own list.
            int defaultSize = 4 - size;
            for (int i = 0; i < defaultSize; i++) {
                userList.add(new PKAnchorInfo());
            }
            friendPKRAdapter.setNewData(userList);
            // The current user gets the creator controls when their uid matches createUid, or when
            // createUid is 0.
            if ((AppGlobals.userInfo != null && AppGlobals.userInfo.getUid() == createUid) || createUid == 0) {
                durationForTenMinutes.setVisibility(View.VISIBLE);
                durationForTwentyMinutes.setVisibility(View.VISIBLE);
                durationForThirtyMinutes.setVisibility(View.VISIBLE);
                durationForTenMinutes.setEnabled(true);
                durationForTwentyMinutes.setEnabled(true);
                durationForThirtyMinutes.setEnabled(true);
                // Highlights the saved duration in the accent color and greys the other two; a
                // duration other than 10, 20 or 30 leaves all three in their layout colors.
                switch (duration) {
                    case 10:
                        durationForTenMinutes.getDelegate().setStrokeColor(ContextCompat.getColor(context, R.color.color_ff567b));
                        durationForTenMinutes.setTextColor(ContextCompat.getColor(context, R.color.color_ff567b));
                        durationForTwentyMinutes.getDelegate().setStrokeColor(ContextCompat.getColor(context, R.color.color_e2e2e2));
                        durationForTwentyMinutes.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
                        durationForThirtyMinutes.getDelegate().setStrokeColor(ContextCompat.getColor(context, R.color.color_e2e2e2));
                        durationForThirtyMinutes.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
                        break;
                    case 20:
                        durationForTenMinutes.getDelegate().setStrokeColor(ContextCompat.getColor(context, R.color.color_e2e2e2));
                        durationForTenMinutes.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
                        durationForTwentyMinutes.getDelegate().setStrokeColor(ContextCompat.getColor(context, R.color.color_ff567b));
                        durationForTwentyMinutes.setTextColor(ContextCompat.getColor(context, R.color.color_ff567b));
                        durationForThirtyMinutes.getDelegate().setStrokeColor(ContextCompat.getColor(context, R.color.color_e2e2e2));
                        durationForThirtyMinutes.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
                        break;
                    case 30:
                        durationForTenMinutes.getDelegate().setStrokeColor(ContextCompat.getColor(context, R.color.color_e2e2e2));
                        durationForTenMinutes.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
                        durationForTwentyMinutes.getDelegate().setStrokeColor(ContextCompat.getColor(context, R.color.color_e2e2e2));
                        durationForTwentyMinutes.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
                        durationForThirtyMinutes.getDelegate().setStrokeColor(ContextCompat.getColor(context, R.color.color_ff567b));
                        durationForThirtyMinutes.setTextColor(ContextCompat.getColor(context, R.color.color_ff567b));
                        break;
                }
                /*创建者才可以点击开启畅聊*/
                startChatPkTv.setOnClickListener(view -> {
                    if (controller != null) {
                        controller.startPk(select_dialog, duration);
                    }
                });
                startChatPkTv.setText("开启畅聊");
                // Starting needs at least three real members: with 2 members plus 2 padding slots
                // the button stays disabled.
                startChatPkTv.setEnabled(size >= 3);
            } else {
                // Other members see only the button for the current duration, without a stroke and
                // disabled, so the shared duration click listeners below cannot fire for them.
                durationForTenMinutes.setVisibility(duration == 10 ? View.VISIBLE : View.GONE);
                durationForTwentyMinutes.setVisibility(duration == 20 ? View.VISIBLE : View.GONE);
                durationForThirtyMinutes.setVisibility(duration == 30 ? View.VISIBLE : View.GONE);
                durationForTenMinutes.getDelegate().setStrokeColor(ContextCompat.getColor(context, R.color.transparent));
                durationForTenMinutes.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
                durationForTwentyMinutes.getDelegate().setStrokeColor(ContextCompat.getColor(context, R.color.transparent));
                durationForTwentyMinutes.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
                durationForThirtyMinutes.getDelegate().setStrokeColor(ContextCompat.getColor(context, R.color.transparent));
                durationForThirtyMinutes.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
                durationForTenMinutes.setEnabled(false);
                durationForTwentyMinutes.setEnabled(false);
                durationForThirtyMinutes.setEnabled(false);
                /*非创建者可以点击退出组队*/
                startChatPkTv.setEnabled(true);
                // For non-creators the same button becomes the leave-team action, which removes
                // the current user through the controller.
                startChatPkTv.setText("退出组队");
                startChatPkTv.setOnClickListener(view -> {
                    if (controller != null && AppGlobals.userInfo != null)
                        controller.deleteTeamMember(select_dialog, AppGlobals.userInfo.getUid());
                });
            }
            // Seconds left before the team is dissolved; zero or less means no countdown.
            int outtime = teamInfo.getOuttime();//解散时间
            // The countdown is shown only for a team of three or more real members with time left;
            // otherwise the view keeps its space but is invisible.
            dissolveCountDownTv.setVisibility(size >= 3 && outtime > 0 ? View.VISIBLE : View.INVISIBLE);
            if (outtime > 0 && dissolveCountDownTv.getVisibility() == View.VISIBLE) {
                // Counts down once per second starting at once: take(outtime + 1) with outtime - n
                // gives, for outtime 5, the values 5, 4, 3, 2, 1, 0 and then completes, about five
                // seconds in total. Ticks are delivered on the main thread.
                Observable.interval(0, 1, TimeUnit.SECONDS)
                        .take(outtime + 1)
                        .map(aLong -> (outtime - aLong))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())//ui线程中进行控件更新
                        .subscribe(new Observer<Long>() {
                            @Override
                            public void onSubscribe(@NonNull Disposable d) {
                                // Stored in the static field so that the next bind or the close
                                // button can dispose it.
                                teamCountdownDisposable = d;
                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onNext(Long aLong) {
                                // DateTimeUtils.formatMinutesSeconds turns the remaining seconds
                                // into the text placed before the dissolve notice.
                                String forMatterTime = DateTimeUtils.formatMinutesSeconds(aLong);
                                if (dissolveCountDownTv != null)
                                    dissolveCountDownTv.setText(String.format("%s未开启将自动解散组队", forMatterTime));

                            }

                            @Override
                            public void onComplete() {
                                // Reaching zero only clears the handle; the dialog stays open and
                                // dissolving the team is left to the controller side.
                                if (teamCountdownDisposable != null) {
                                    teamCountdownDisposable.dispose();
                                    teamCountdownDisposable = null;
                                }
                            }
                        });
            }
        }
        /*加载好友列表*/
        String finalUids = uids;
        // uids is reassigned above, so the lambdas below capture the effectively final copy
        // finalUids instead.
        TextView friendCountTv = select_dialog.findViewById(R.id.friendCountTv);
        RecyclerView lv_frident = (RecyclerView) select_dialog.findViewById(R.id.lv_frident);
        lv_frident.setLayoutManager(new LinearLayoutManager(context));
        lv_frident.setNestedScrollingEnabled(false);
        FriendPKListAdapter adapter = new FriendPKListAdapter();
        lv_frident.setAdapter(adapter);
        adapter.setEmptyView(LayoutInflater.from(context).inflate(R.layout.mb_play_pk_friend_list_empty_layout, null));
        // Mode 2 plus the current member uids go to the controller; the last argument is false
        // here and true on the refresh button.
        controller.loadFriendList(select_dialog, adapter, 2, finalUids, false);
        //展示友在线好友数量
        friendCountTv.setText(Html.fromHtml("在线好友" + "<font color='#ff638a'>" + "（" + controller.getFriendCount() + "）" + "</font>"));
        //分钟按钮点击，切换选中状态并修改组队时长
        durationForTenMinutes.setOnClickListener(v -> {
            // The duration buttons recolor at once, before editTeamDuration is called, so the
            // highlight does not wait for the controller.
            durationForTenMinutes.getDelegate().setStrokeColor(ContextCompat.getColor(context, R.color.color_ff567b));
            durationForTenMinutes.setTextColor(ContextCompat.getColor(context, R.color.color_ff567b));
            durationForTwentyMinutes.getDelegate().setStrokeColor(ContextCompat.getColor(context, R.color.color_e2e2e2));
            durationForTwentyMinutes.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
            durationForThirtyMinutes.getDelegate().setStrokeColor(ContextCompat.getColor(context, R.color.color_e2e2e2));
            durationForThirtyMinutes.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
            if (controller != null) {
                controller.editTeamDuration(10);
            }
        });
        durationForTwentyMinutes.setOnClickListener(v -> {
            durationForTenMinutes.getDelegate().setStrokeColor(ContextCompat.getColor(context, R.color.color_e2e2e2));
            durationForTenMinutes.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
            durationForTwentyMinutes.getDelegate().setStrokeColor(ContextCompat.getColor(context, R.color.color_ff567b));
            durationForTwentyMinutes.setTextColor(ContextCompat.getColor(context, R.color.color_ff567b));
            durationForThirtyMinutes.getDelegate().setStrokeColor(ContextCompat.getColor(context, R.color.color_e2e2e2));
            durationForThirtyMinutes.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
            if (controller != null) {
                controller.editTeamDuration(20);
            }
        });
        durationForThirtyMinutes.setOnClickListener(v -> {
            durationForTenMinutes.getDelegate().setStrokeColor(ContextCompat.getColor(context, R.color.color_e2e2e2));
            durationForTenMinutes.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
            durationForTwentyMinutes.getDelegate().setStrokeColor(ContextCompat.getColor(context, R.color.color_e2e2e2));
            durationForTwentyMinutes.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
            durationForThirtyMinutes.getDelegate().setStrokeColor(ContextCompat.getColor(context, R.color.color_ff567b));
            durationForThirtyMinutes.setTextColor(ContextCompat.getColor(context, R.color.color_ff567b));
            if (controller != null) {
                controller.editTeamDuration(30);
            }
        });
        /*刷新数据*/
        select_dialog.findViewById(R.id.refreshDataTv).setOnClickListener(v -> {
            // Reloads the friend list with the same mode and uids, passing true as the last
            // argument.
            if (controller != null) {
                controller.loadFriendList(select_dialog, adapter, 2, finalUids, true);
            }
        });
        View iv_dismiss = select_dialog.findViewById(R.id.iv_dismiss);
        // Widens the touch area of the small close icon by 15 through the utilcode helper.
        ClickUtils.expandClickArea(iv_dismiss, 15);
        iv_dismiss.setOnClickListener(v -> {
            // Closing stops the dissolve countdown so it does not keep updating a detached view.
            if (teamCountdownDisposable != null) {
                teamCountdownDisposable.dispose();
                teamCountdownDisposable = null;
            }
            select_dialog.cancel();
            // The parent dialog returns only when one was given and no action was launched from
            // this one.
            if (!pkActionDone && outsideDialog != null)
                outsideDialog.show();
        });
    }

    /*好友畅聊邀请弹窗*/
    @SuppressLint("CheckResult")
    public static void showChatPkInviteDialog(Context context, ChatPkSocketMsgData data, final PkController2 controller) {
        // Any missing argument returns without showing anything.
        if (context == null || controller == null || data == null) return;
        pkActionDone = false;
        AlertDialog inviteDialog = new AlertDialog.Builder(context, R.style.CustomBgTransparentDialog).create();
        inviteDialog.show();
        inviteDialog.setCancelable(false);
        inviteDialog.setCanceledOnTouchOutside(false);
        Window window = inviteDialog.getWindow();
        View inflate = LayoutInflater.from(context).inflate(R.layout.mb_play_chat_pk_invite_friend_dialog, null);
        //设置Dialog的属性
        WindowManager.LayoutParams attributes = inviteDialog.getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // No background dimming, so the live view behind stays fully visible.
        attributes.dimAmount = 0.0f;
        attributes.x = 0;
        attributes.y = 0;
        inviteDialog.getWindow().setAttributes(attributes);
        window.setContentView(inflate);
        window.setWindowAnimations(R.style.bottomAnimation); //添加动画
        window.setGravity(Gravity.CENTER);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // With FLAG_NOT_TOUCH_MODAL, touches outside the dialog's bounds go to the windows behind
        // it instead of being swallowed.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        // Seconds the invitee has to answer before an automatic refusal.
        int callUptimes = 10;
        /*加载邀请人的数据*/
        ImageView anchorIcon = inflate.findViewById(R.id.anchorIcon);
        TextView anchorName = inflate.findViewById(cn.sixninexiu.tomatojy.R.id.anchorName);
        GlideImageLoader.loadDefaultHeadImage(context, data.getSrcHeadimage(), anchorIcon);
        anchorName.setText(data.getSrcNickname());
        /*拒绝邀约*/
        TextView refuseInviteTv = inflate.findViewById(R.id.refuseInviteTv);
        // A one-element array gives the anonymous observer and the lambdas a shared, assignable
        // slot. Being local, each invite dialog has its own slot and the dialogs do not share a
        // countdown.
        final Disposable[] inviteCountdown = new Disposable[1];
        // Same shape as the team countdown: with 10 seconds it shows 拒绝(10) down to 拒绝(0) and then
        // completes.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(callUptimes + 1)
                .map(aLong -> callUptimes - aLong)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//ui线程中进行控件更新
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        inviteCountdown[0] = d;
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Long aLong) {
                        if (refuseInviteTv != null)
                            refuseInviteTv.setText(String.format("拒绝(%s)", aLong));
                    }

                    @Override
                    public void onComplete() {
                        // When the time runs out the invite is refused automatically through the
                        // same controller call as the button.
                        if (controller != null)
                            controller.refuseFriendInvite(inviteDialog, data.getSrcUid());
                        if (inviteCountdown[0] != null) {
                            inviteCountdown[0].dispose();
                            inviteCountdown[0] = null;
                        }
                    }
                });
        refuseInviteTv.setOnClickListener(v -> {
            // Disposing first prevents onComplete from sending a second refusal after a manual
            // one.
            if (inviteCountdown[0] != null) {
                inviteCountdown[0].dispose();
                inviteCountdown[0] = null;
            }
            if (controller != null)
                controller.refuseFriendInvite(inviteDialog, data.getSrcUid());
        });
        /*接收邀约*/
        inflate.findViewById(R.id.acceptInviteTv).setOnClickListener(v -> {
            // The countdown handle goes to the controller with the accept call, so stopping it is
            // left to acceptFriendInvite.
            if (controller != null)
                controller.acceptFriendInvite(inviteDialog, inviteCountdown[0], data.getSrcUid());
        });
        //关闭时，销毁倒计时任务
        inviteDialog.setOnDismissListener(dialog -> {
            // Covers every way the dialog can close, including the controller dismissing it, so no
            // countdown outlives the dialog.
            if (inviteCountdown[0] != null) {
                inviteCountdown[0].dispose();
                inviteCountdown[0] = null;
            }
        });
    }

    /*匹配计时*/
    public static void startMatchCountdown(final TextView matchTv) {
        // Only one match timer runs at a time; a new call stops the previous one.
        if (matchDisposable != null) {
            matchDisposable.dispose();
            matchDisposable = null;
        }
        // Counts up without end on the default interval scheduler: the first tick arrives after
        // one second carrying 0, then 1, 2, and so on; it stops only when disposed.
        Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())//ui线程中进行控件更新
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        matchDisposable = d;
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Long aLong) {
                        String forMatterTime = DateTimeUtils.formatMinutesSeconds(aLong);
                        if (matchTv != null)
                            matchTv.setText(String.format("匹配中 %s", forMatterTime));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /*随机匹配弹窗*/
    @SuppressLint("CheckResult")
    public static AlertDialog showRandomMatchDialog(final PopupWindow mPopupWindow, final Context context, final PkController2 controller) {
        // Returns null when there is nothing to bind to, so callers must handle a null dialog.
        if (context == null || controller == null) return null;
        pkActionDone = false;
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        AlertDialog randomDialog = new AlertDialog.Builder(context, R.style.CustomBgTransparentDialog).create();
        randomDialog.show();
        randomDialog.setCancelable(false);
        randomDialog.setCanceledOnTouchOutside(false);
        Window window = randomDialog.getWindow();
        View inflate = LayoutInflater.from(context).inflate(R.layout.mb_play_chat_pk_random_match_dialog, null);
        //设置Dialog的属性
        WindowManager.LayoutParams attributes = randomDialog.getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.dimAmount = 0.0f;
        attributes.x = 0;
        attributes.y = 0;
        randomDialog.getWindow().setAttributes(attributes);
        window.setContentView(inflate);
        window.setWindowAnimations(R.style.rightAnimation); //添加动画
        // Anchored to the vertical middle of the right edge; x is then measured from the right
        // edge, which PkDragListener relies on.
        window.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        // The drag listener sits on the decor view so that the whole floating window can be
        // dragged.
        window.getDecorView().setOnTouchListener(new PkDragListener(randomDialog));
        //匹配计时
        TextView matchTimeTv = inflate.findViewById(R.id.matchTimeTv);
        startMatchCountdown(matchTimeTv);
        //取消匹配
        inflate.findViewById(R.id.cancelMatchTv).setOnClickListener(v -> {
            // Hands the current match timer to the controller together with the dialog; the timer
            // is read when tapped, not when the dialog was built.
            if (controller != null)
                controller.cancelRandomMatch(randomDialog, matchDisposable, true);
        });
        //关闭时，销毁计时任务
        randomDialog.setOnDismissListener(dialog -> {
            // Dismissal stops the count-up, which otherwise would run forever.
            if (matchDisposable != null) {
                matchDisposable.dispose();
                matchDisposable = null;
            }
        });
        return randomDialog;
    }

    /**
     * 设置dialog可拖拽效果
     */
    private static class PkDragListener implements View.OnTouchListener {
        /**
         * Last raw screen position of the finger, used to turn each move event into a delta.
         */
        private int lastRawY;
        private int lastRawX;
        /**
         * Accumulated window offsets; they start at 0, matching the x and y of 0 that
         * showRandomMatchDialog writes before attaching the listener.
         */
        private int offsetX;
        private int offsetY;
        /**
         * The dialog is held through a SoftReference, so get() may return null and the re-show
         * step is then skipped.
         */
        private SoftReference<AlertDialog> dialog;
        private Window dialogWindow;
        private WindowManager.LayoutParams windowLayoutParams;

        public PkDragListener(AlertDialog dialog) {
            this.dialog = new SoftReference<>(dialog);
            this.dialogWindow = dialog.getWindow();
            // Keeps the window's own attribute object, so each move edits it in place and writes
            // it back.
            windowLayoutParams = dialogWindow.getAttributes();
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Only the starting point is recorded; the window does not move on touch-down.
                    lastRawX = (int) event.getRawX();
                    lastRawY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int currentRawX = (int) event.getRawX();
                    int currentRawY = (int) event.getRawY();
                    // Delta since the previous event, after which the reference point advances so
                    // that deltas do not accumulate twice.
                    int orientationX = currentRawX - lastRawX;
                    int orientationY = currentRawY - lastRawY;
                    lastRawX = currentRawX;
                    lastRawY = currentRawY;
                    // With RIGHT gravity x counts leftwards from the right edge, hence the
                    // subtraction: moving the finger 30 px right and 20 px down from the start
                    // sets x to -30 and y to 20.
                    offsetX -= orientationX;
                    offsetY += orientationY;
                    if (windowLayoutParams != null) {
                        windowLayoutParams.x = offsetX;
                        windowLayoutParams.y = offsetY;
                        if (dialogWindow != null) {
                            // Applying the changed attributes moves the window on screen.
                            dialogWindow.setAttributes(windowLayoutParams);
                        }
                    }
                    AlertDialog dialog = this.dialog.get();
                    if (dialog != null) {
                        // Calling show() on a dialog that is already showing keeps it up and
                        // visible after the move.
                        dialog.show();
                    }
                    break;
            }
            // Returns false so the touch still reaches child views such as the cancel button.
            return false;
        }
    }

    /*畅聊提示弹窗*/
    @SuppressLint("CheckResult")
    public static AlertDialog showPkTipsDialog(Context context, String tips) {
        // A null context or empty tips text yields null and no dialog.
        if (context == null || TextUtils.isEmpty(tips)) return null;
        pkActionDone = false;
        AlertDialog tipsDialog = new AlertDialog.Builder(context, R.style.CustomBgTransparentDialog).create();
        tipsDialog.show();
        tipsDialog.setCancelable(false);
        tipsDialog.setCanceledOnTouchOutside(false);
        Window window = tipsDialog.getWindow();
        View inflate = LayoutInflater.from(context).inflate(R.layout.mb_play_chat_pk_tips_dialog, null);
        //设置Dialog的属性
        WindowManager.LayoutParams attributes = tipsDialog.getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Unlike the invite dialog, the background is dimmed by half.
        attributes.dimAmount = 0.5f;
        attributes.x = 0;
        attributes.y = 0;
        tipsDialog.getWindow().setAttributes(attributes);
        window.setContentView(inflate);
        window.setWindowAnimations(R.style.bottomAnimation); //添加动画
        window.setGravity(Gravity.CENTER);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        // Seconds before the tips dialog closes itself.
        int callUptimes = 10;
        /*提示内容*/
        ImageView closeDialog = inflate.findViewById(R.id.closeDialog);
        TextView tipsTv = inflate.findViewById(com.velvato.crash.R.id.tipsTv);
        tipsTv.setText(tips);
        /*确定*/
        TextView confirmTv = inflate.findViewById(cn.sixninexiu.tomatojy.R.id.confirmTv);
        // Opening a tips dialog stops any earlier tips countdown still running.
        if (inviteCountdownDisposable != null) {
            inviteCountdownDisposable.dispose();
            inviteCountdownDisposable = null;
        }
        // Counts 10 down to 0 on the confirm button, once per second, and then completes.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(callUptimes + 1)
                .map(aLong -> callUptimes - aLong)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//ui线程中进行控件更新
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        inviteCountdownDisposable = d;
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Long aLong) {
                        if (confirmTv != null)
                            confirmTv.setText(String.format("确定(%s)", aLong));
                    }

                    @Override
                    public void onComplete() {
                        // Expiry closes the dialog, so an unanswered tip disappears after about
                        // ten seconds.
                        if (inviteCountdownDisposable != null) {
                            inviteCountdownDisposable.dispose();
                            inviteCountdownDisposable = null;
                        }
                        tipsDialog.cancel();
                    }
                });
        confirmTv.setOnClickListener(v -> {
            // Confirm and close do the same thing: stop the countdown, then cancel the dialog.
            if (inviteCountdownDisposable != null) {
                inviteCountdownDisposable.dispose();
                inviteCountdownDisposable = null;
            }
            tipsDialog.cancel();
        });
        closeDialog.setOnClickListener(v -> {
            if (inviteCountdownDisposable != null) {
                inviteCountdownDisposable.dispose();
                inviteCountdownDisposable = null;
            }
            tipsDialog.cancel();
        });
        //关闭时，销毁倒计时任务
        tipsDialog.setOnDismissListener(dialog -> {
            // Any dismissal, including the cancel from onComplete, clears the shared handle.
            if (inviteCountdownDisposable != null) {
                inviteCountdownDisposable.dispose();
                inviteCountdownDisposable = null;
            }
        });
        return tipsDialog;
    }
    //=====================================================================================================================///
    private static String pkThemeText;
    /**
     * Last theme and punishment texts from showChoosePunishDialog, saved on cancel and on close,
     * and written back into the views at its next opening while non-empty.
     */
    private static String pkPunishText;

    /**
     * Send-button handler of the punishment dialog; it reads the texts when clicked, so edits made
     * through the pickers or the input dialog are picked up.
     */
    private static class DialogClickListener implements View.OnClickListener {
        private final int pkType;
        private final TextView themeTv;
        private final TextView descTv;
        private final Context context;
        private final PkController2 controller;
        private final int uid;
        private final AlertDialog rightDialog;

        public DialogClickListener(int pkType, TextView themeTv, TextView descTv, Context context, PkController2 controller, int uid, AlertDialog rightDialog) {
            this.pkType = pkType;
            this.themeTv = themeTv;
            this.descTv = descTv;
            this.context = context;
            this.controller = controller;
            this.uid = uid;
            this.rightDialog = rightDialog;
        }

        @Override
        public void onClick(View v) {
            // Game PK needs both a theme and a punishment, and the check uses the raw, untrimmed
            // text.
            if (pkType == 0) {//游戏pk
                if (TextUtils.isEmpty(themeTv.getText().toString()) || TextUtils.isEmpty(descTv.getText().toString())) {
                    ToastUtils2.showLongToast(context, "没有填写主题或者内容");
                    return;
                }
                controller.sendGamePkInvite(uid, 10, themeTv.getText().toString(), descTv.getText().toString());
            } else {//娱乐pk
                // Entertainment PK needs only a theme; the punishment view holds fixed text.
                if (TextUtils.isEmpty(themeTv.getText().toString())) {
                    ToastUtils2.showLongToast(context, "没有填写主题");
                    return;
                }
                controller.sendMvpPkInvite(uid, 32, themeTv.getText().toString());
            }
            // cancel() runs the dialog's OnCancelListener, which stores the texts in the static
            // fields for the next opening.
            pkActionDone = true;
            rightDialog.cancel();
        }
    }

    /**
     * pk好友弹窗
     *
     * @param outsideDialog 外部传入的dialog,在该弹窗关闭时,自动显示
     */
    public static void showFriendPkSelectDialog(AlertDialog outsideDialog, Context context, final PkController2 controller, int type) {
        // Resetting the shared flag here also clears an action flag left by earlier dialogs.
        pkActionDone = false;
        // The parent is dismissed, not destroyed, so its close logic can show it again later.
        if (outsideDialog.isShowing()) {
            outsideDialog.dismiss();
        }
        if (outsideDialog.isShowing()) {
            outsideDialog.dismiss();
        }
        final AlertDialog select_dialog = new AlertDialog.Builder(context, R.style.CustomBgTransparentDialog).create();
        select_dialog.show();
        select_dialog.setCancelable(false);
        select_dialog.setCanceledOnTouchOutside(true);
        Window window = select_dialog.getWindow();

        //将自定义布局设置给Dialog
        View inflate = LayoutInflater.from(context).inflate(R.layout.mb_play_pk_select, null);
        //设置Dialog的属性
        WindowManager.LayoutParams lp = select_dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        lp.width = AppGlobals.getScreenMinSide(context);
        select_dialog.getWindow().setAttributes(lp);
        window.setContentView(inflate);
        window.setWindowAnimations(R.style.bottomAnimation); //添加动画
        window.setGravity(Gravity.BOTTOM);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        TextView selectFrident = inflate.findViewById(R.id.select_frident);
        RecyclerView lv_frident = (RecyclerView) inflate.findViewById(R.id.lv_frident);
        lv_frident.setLayoutManager(new LinearLayoutManager(context));
        FriendPKListAdapter adapter = new FriendPKListAdapter();
        lv_frident.setAdapter(adapter);
        // The type chosen by the caller, 0 or 1 in the shown callers, is passed on, with no uids
        // to exclude and false as the last argument.
        controller.loadFriendList(select_dialog, adapter, type, "", false);
        // The count is read from the controller while the list is loaded through that same
        // controller, so it reflects the count it held at this moment.
        selectFrident.setText(Html.fromHtml("在线好友" + "<font color='#ff638a'>" + "（" + controller.getFriendCount() + "）" + "</font>"));

        View close = inflate.findViewById(R.id.iv_dismiss);
        // The parent returns only if nothing set pkActionDone while the picker was open.
        close.setOnClickListener(v -> {
            select_dialog.cancel();
            if (!pkActionDone)
                outsideDialog.show();
        });
    }

    /**
     * The anchor confirmed the target (checkAppointAnchor): the invite goes out at once, without
     * a theme (same as sendDefaultPkInvite; rid is the target room).
     */
    public static void handlePkChoice(AlertDialog outsideDialog, int pkType, PkController2 controller, int rid) {
        // rid goes in as the target uid of sendDefaultPkInvite.
        sendDefaultPkInvite(outsideDialog, pkType, controller, rid);
    }

    /** A chat-mode PK request arrived over the socket: shows the invite dialog. */
    public static void showPkRequestDialog(Context context, ChatPkSocketMsgData data, PkController2 controller) {
        // Socket requests reuse the friend chat invite dialog with its 10-second auto-refusal.
        showChatPkInviteDialog(context, data, controller);
    }

    /**
     * Send button of the theme/punishment dialog (showChoosePunishDialog). Game PK (pkType 0)
     * needs a theme and sends theme and punishment; entertainment PK sends the theme as an MVP
     * invite. The dialog is then cancelled, which keeps the texts for next time.
     */
    public static void handleDialogClick(int pkType, TextView themeTv, TextView descTv, Context context,
                                         PkController2 controller, int uid, AlertDialog dialog, View clicked) {
        // Null views or text become empty strings, and surrounding spaces are trimmed before
        // validation.
        String theme = themeTv != null && themeTv.getText() != null ? themeTv.getText().toString().trim() : "";
        String desc = descTv != null && descTv.getText() != null ? descTv.getText().toString().trim() : "";
        // Without a controller nothing is sent and the dialog stays open.
        if (controller == null) {
            return;
        }
        // Game PK refuses an empty theme but accepts an empty punishment; entertainment PK sends
        // the theme even when it is empty.
        if (pkType == 0) {
            if (TextUtils.isEmpty(theme)) {
                ToastUtils2.showShortToast("请选择pk主题");
                return;
            }
            controller.sendGamePkInvite(uid, 10, theme, desc);
        } else {
            controller.sendMvpPkInvite(uid, 32, theme);
        }
        // Marks the action and closes the dialog if it is still showing, which tolerates a dialog
        // already closed elsewhere.
        pkActionDone = true;
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    /**
     * 关闭弹窗并直接发起不带主题的pk邀请
     */
    public static void sendDefaultPkInvite(AlertDialog outsideDialog, int pkType, PkController2 controller, int uid) {
        // dismiss(), not cancel(), is used, so cancel listeners such as the text saving in
        // showChoosePunishDialog do not run.
        if (outsideDialog != null && outsideDialog.isShowing()) {
            outsideDialog.dismiss();
        }
        // Sends empty strings rather than null for the theme and punishment; a pkType other than 0
        // or 1 sends nothing, but the dialog is still closed.
        if (pkType == 0) {
            controller.sendGamePkInvite(uid, 10, "", "");
        } else if (pkType == 1) {
            controller.sendMvpPkInvite(uid, 32, "");
        }
    }

    /**
     * 选择惩罚弹窗
     *
     * @param outsideDialog 外部传入的dialog,在该弹窗关闭时,自动显示
     */
    public static void showChoosePunishDialog(final AlertDialog outsideDialog, Context context, int pkType, final PkController2 controller, int uid) {
        // Hides the parent; its close button below shows it again while no action has been taken.
        if (outsideDialog.isShowing()) {
            outsideDialog.dismiss();
        }
        // One-element array so the click lambdas can switch the picker between themes (0) and
        // punishments (1) after creation.
        final int[] listType = {0};//0为主题列表，1为惩罚描述列表
        final AlertDialog choose_punish_dialog = new AlertDialog.Builder(context, R.style.CustomBgTransparentDialog).create();
        choose_punish_dialog.show();
        choose_punish_dialog.setCancelable(false);
        choose_punish_dialog.setCanceledOnTouchOutside(true);
        Window window = choose_punish_dialog.getWindow();

        //将自定义布局设置给Dialog
        View inflate = LayoutInflater.from(context).inflate(R.layout.mb_play_choose_punish_new, null);
        //设置Dialog的属性
        WindowManager.LayoutParams lp = choose_punish_dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        lp.width = AppGlobals.getScreenMinSide(context);
        choose_punish_dialog.getWindow().setAttributes(lp);
        window.setContentView(inflate);
        window.setWindowAnimations(R.style.bottomAnimation); //添加动画
        window.setGravity(Gravity.BOTTOM);

        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        TextView themeTv = (TextView) inflate.findViewById(R.id.tv_select_pk_theme);
        TextView descTv = (TextView) inflate.findViewById(R.id.tv_select_pk_content);
        View selectTheme = inflate.findViewById(R.id.select_theme);
        View selectContent = inflate.findViewById(R.id.select_content);
        ListView lv_select = (ListView) inflate.findViewById(R.id.lv_select);
        View bg = inflate.findViewById(R.id.v_bg);
        //如果用户本次从自定义界面回退，但是还没有发送邀约，则会自动记住之前选中的主题和惩罚
        if (!TextUtils.isEmpty(pkThemeText)) {
            themeTv.setText(pkThemeText);
        }
        if (!TextUtils.isEmpty(pkPunishText)) {
            descTv.setText(pkPunishText);
        }
        // Tapping the theme opens a free-text dialog that writes straight into this view.
        themeTv.setOnClickListener(v -> showPkThemeInputDialog(context, themeTv, "自定义主题"));
        // Game PK lets the user enter a punishment; entertainment PK shows fixed text and hides
        // the punishment picker further down.
        if (pkType == 0) {//游戏pk
            descTv.setText("");
            descTv.setOnClickListener(v -> showPkThemeInputDialog(context, descTv, "自定义惩罚"));
        } else {//娱乐pk
            descTv.setText("由胜利方MVP选择");
        }
        // One listener object holds references to both text views and the dialog, so it validates
        // and sends whatever they show at tap time.
        DialogClickListener dialogClickListener = new DialogClickListener(pkType, themeTv, descTv, context, controller, uid, choose_punish_dialog);
        inflate.findViewById(R.id.sponsor_pk_buy).setOnClickListener(dialogClickListener);
        // Runs on every cancel, including cancels from the send button and the close button, and
        // saves only non-empty texts, so a cleared field keeps the older saved value.
        choose_punish_dialog.setOnCancelListener(dialog -> {
            if (!TextUtils.isEmpty(themeTv.getText())) {
                pkThemeText = themeTv.getText().toString();
            }
            if (!TextUtils.isEmpty(descTv.getText())) {
                pkPunishText = descTv.getText().toString();
            }
        });
        // Cancel runs the save listener first; then the parent is reopened if no invite went out.
        inflate.findViewById(R.id.iv_dismiss).setOnClickListener(v -> {
            choose_punish_dialog.cancel();
            if (!pkActionDone)
                outsideDialog.show();
            if (!TextUtils.isEmpty(themeTv.getText())) {
                pkThemeText = themeTv.getText().toString();
            }
            if (!TextUtils.isEmpty(descTv.getText())) {
                pkPunishText = descTv.getText().toString();
            }
        });
        // A single list that the adapter reads; the picker buttons refill it in place and call
        // notifyDataSetChanged, so the adapter never needs replacing.
        final List<String> datalist = new ArrayList<>();
        if (listType[0] == 0) {
            datalist.clear();
            datalist.addAll(controller.getPkDescList());
        } else {
            datalist.clear();
            datalist.addAll(controller.getPkSubjectList());
        }

        // Minimal adapter over datalist; it looks up items by position and uses the position as
        // the id.
        final BaseAdapter adapter = new BaseAdapter() {

            @Override
            public int getCount() {
                return datalist.size();
            }

            @Override
            public Object getItem(int position) {
                return datalist.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {

                // Reuses a recycled row when there is one and inflates only when convertView is
                // null.
                if (convertView == null) {
                    convertView = View.inflate(context, R.layout.mb_play_item_text_view, null);
                }
                TextView textView = convertView.findViewById(R.id.tv_item);
                textView.setText(datalist.get(position));
                // The listener is reattached on every bind so that it captures the current
                // position; listType is read at tap time to choose which view receives the item.
                textView.setOnClickListener(v -> {
                    lv_select.setVisibility(View.INVISIBLE);
                    bg.setVisibility(View.INVISIBLE);
                    if (listType[0] == 0) {
                        themeTv.setText(datalist.get(position));
                    } else {
                        descTv.setText(datalist.get(position));
                    }
                });
                return convertView;
            }

        };

        // When the theme list is loaded, switch to theme mode and show the list over a dimming
        // background.
        selectTheme.setOnClickListener(v -> {
            if (controller.getPkSubjectList() != null && controller.getPkSubjectList().size() > 0) {
                listType[0] = 0;
                datalist.clear();
                datalist.addAll(controller.getPkSubjectList());
                lv_select.setVisibility(View.VISIBLE);
                bg.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
            } else {
                // With no themes yet, the user is told to retry while both lists are requested
                // again from the controller, so a later tap can succeed.
                ToastUtils2.showLongToast(context, "主题初始化失败，请稍后重试..");
                controller.loadPkSubjects();
                controller.loadPkDescList();
            }
        });

        // The punishment picker exists only for game PK and follows the same load-or-retry pattern
        // as the theme picker.
        if (pkType == 0) {//游戏PK
            selectContent.setVisibility(View.VISIBLE);
            selectContent.setOnClickListener(v -> {
                if (controller.getPkDescList() != null && controller.getPkDescList().size() > 0) {
                    listType[0] = 1;
                    datalist.clear();
                    datalist.addAll(controller.getPkDescList());
                    lv_select.setVisibility(View.VISIBLE);
                    bg.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils2.showLongToast(context, "惩罚列表初始化失败，请稍后重试..");
                    controller.loadPkSubjects();
                    controller.loadPkDescList();
                }
            });
        } else {
            selectContent.setVisibility(View.GONE);
        }
        // The list stays invisible until a picker button makes it visible.
        lv_select.setAdapter(adapter);
        // Tapping the dimmed background hides the picker without changing any text.
        bg.setOnClickListener(v -> {
            bg.setVisibility(View.INVISIBLE);
            lv_select.setVisibility(View.INVISIBLE);
        });
    }

    /**
     * Free-text input dialog that writes its result into the given TextView; an empty entry keeps
     * the dialog open with a warning.
     */
    public static void showPkThemeInputDialog(Context context, TextView pkScopeTv, String tips) {
        final AlertDialog mDialog = new AlertDialog.Builder(context, R.style.CustomBgTransparentDialog).create();
        mDialog.show();
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(true);
        Window window = mDialog.getWindow();

        //将自定义布局设置给Dialog
        View inflate = LayoutInflater.from(context).inflate(R.layout.pk_theme_select, null);
        //设置Dialog的属性
        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();  //获取对话框当前的参数值
        lp.width = AppGlobals.getScreenMinSide(context);
        mDialog.getWindow().setAttributes(lp);
        window.setContentView(inflate);
        window.setGravity(Gravity.CENTER);

        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        EditText et_content = (EditText) inflate.findViewById(R.id.et_content);
        TextView tv_content = (TextView) inflate.findViewById(R.id.tv_content);
        TextView tv_title = (TextView) inflate.findViewById(R.id.tv_title);
        tv_title.setText(tips);
        // Tapping the sample text copies it into the input field, where it can still be edited
        // before confirming.
        inflate.findViewById(R.id.tv_content).setOnClickListener(v -> et_content.setText(tv_content.getText().toString()));
        inflate.findViewById(com.velvato.crash.R.id.tv_cancel).setOnClickListener(v -> mDialog.cancel());
        // Only a non-empty value is accepted; it replaces the target view's text and closes the
        // dialog.
        inflate.findViewById(R.id.tv_affirm).setOnClickListener(v -> {
            if (TextUtils.isEmpty(et_content.getText())) {
                ToastUtils2.showLongToast(context, "您当前输入的值为空喔！");
            } else {
                pkScopeTv.setText(et_content.getText().toString());
                mDialog.cancel();
            }
        });
    }

    /**
     * pk邀请弹窗
     */
    public static PkRecordBean showPkInviteDialog(Context mActivity, final PkController2 controller, String srcUserHeadimage, String srcUserNickname, String srcUserToken, String pkid, int timeLength) {
        // Incoming PK invite with a countdown of timeLength seconds; the returned bean pairs the
        // dialog with pkid so the caller can find and close it later.
        final AlertDialog select_dialog = new AlertDialog.Builder(mActivity, R.style.CustomBgTransparentDialog).create();
        select_dialog.show();
        select_dialog.setCancelable(false);
        select_dialog.setCanceledOnTouchOutside(true);
        Window window = select_dialog.getWindow();

        //将自定义布局设置给Dialog
        View inflate = LayoutInflater.from(mActivity).inflate(R.layout.pk_invite_select, null);
        //设置Dialog的属性
        WindowManager.LayoutParams lp = select_dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        lp.width = AppGlobals.getScreenMinSide(mActivity);
        select_dialog.getWindow().setAttributes(lp);
        window.setContentView(inflate);
        window.setGravity(Gravity.CENTER);

        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        ImageView user_title = (ImageView) inflate.findViewById(R.id.user_title);
        TextView tv_user_name = (TextView) inflate.findViewById(cn.sixninexiu.tomatojy.R.id.tv_user_name);
        TextView tv_user_token = (TextView) inflate.findViewById(R.id.tv_user_token);
        TextView tv_cancel = (TextView) inflate.findViewById(com.velvato.crash.R.id.tv_cancel);

        GlideImageLoader.loadDefaultHeadImage(mActivity, srcUserHeadimage, user_title);
        // The token string is rendered as HTML, so any markup in it is shown formatted.
        tv_user_token.setText(Html.fromHtml(srcUserToken));
        tv_user_name.setText(srcUserNickname);
        // The buttons are wired before the timer exists, so the array gives them a slot that is
        // filled once the timer has been created.
        final CountDownTimer[] pkTimer = new CountDownTimer[1];
        // Cancelling the timer first keeps onFinish from sending a timeout after the refusal has
        // been sent.
        tv_cancel.setOnClickListener(v -> {
            if (pkTimer[0] != null) pkTimer[0].cancel();
            controller.respondPkInvite(pkid, false); //false代表拒绝
            select_dialog.cancel();
        });
        // Accepting also stops the timer before answering, so no timeout follows an acceptance.
        inflate.findViewById(R.id.tv_affirm).setOnClickListener(v -> {
            select_dialog.cancel();
            if (pkTimer[0] != null) pkTimer[0].cancel();
            controller.respondPkInvite(pkid, true);//true代表同意
        });
        // This close button only hides the dialog; the timer keeps running and timeoutPkInvite is
        // still called when it expires.
        inflate.findViewById(R.id.pk_close).setOnClickListener(v -> select_dialog.cancel());
        // The bean returned to the caller carries the dialog and pkid, so the invite can still be
        // dismissed from outside.
        PkRecordBean pkRecordBean = new PkRecordBean();
        pkRecordBean.setAlertdialog(select_dialog);
        pkRecordBean.setPkid(pkid);
        // Ticks once per second from timeLength * 1000 ms; integer division rounds down, so 14500
        // ms left shows as 14.
        CountDownTimer timer = new CountDownTimer(timeLength * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_cancel.setText(String.format("拒绝（%s）", millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                if (controller == null) {
                    return;
                }
                // On expiry the controller handles the timeout with the dialog and pkid, provided
                // a controller is present.
                controller.timeoutPkInvite(select_dialog, pkid);
            }
        };
        pkTimer[0] = timer;
        timer.start();
        return pkRecordBean;
    }


    /**
     * pk记录
     */
    public static AlertDialog showPkRecordDialog(final PopupWindow mPopupWindow, final Context context, final View mRootView, List<PKRecord.PkRecordInfo> pklist, String type, String winnum, String winrate, String sumnum, PkController2.PkPagingListener listener) {
        // PK record dialog with two tabs: the left grid shows the general records and the right
        // list shows the 欢乐斗 records; paging is delegated to the listener.
        pkActionDone = false;
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        final AlertDialog rightDialog = new AlertDialog.Builder(context, R.style.CustomBgTransparentDialog).create();
        rightDialog.show();
        rightDialog.setCancelable(false);
        rightDialog.setCanceledOnTouchOutside(true);
        Window window = rightDialog.getWindow();
        //将自定义布局设置给Dialog
        View inflate = LayoutInflater.from(context).inflate(R.layout.mb_play_pk_record, null);
        // The header carries the summary numbers and is attached to the grid adapter below.
        View headView = LayoutInflater.from(context).inflate(R.layout.mb_play_pk_headview, null);
        //设置Dialog的属性
        WindowManager.LayoutParams lp = rightDialog.getWindow().getAttributes();  //获取对话框当前的参数值
        lp.width = AppGlobals.getScreenMinSide(context);
        rightDialog.getWindow().setAttributes(lp);
        window.setContentView(inflate);
        window.setWindowAnimations(R.style.bottomAnimation); //添加动画
        window.setGravity(Gravity.BOTTOM);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        /*PK 记录头部*/
        TextView tv_zjjl = headView.findViewById(R.id.tv_overoll_number);
        TextView tv_hzjl = headView.findViewById(R.id.tv_win_number);
        TextView tv_sl = headView.findViewById(R.id.tv_win_odds);
        tv_zjjl.setText(sumnum);
        tv_sl.setText(winrate);
        tv_hzjl.setText(winnum);
        RecyclerView lv_record = (RecyclerView) inflate.findViewById(R.id.lv_record);
        // Two columns; the header is added through the adapter.
        lv_record.setLayoutManager(new GridLayoutManager(context, 2));
        final MBlivePKCompeRecordAdapter pkAdapter = new MBlivePKCompeRecordAdapter();
        lv_record.setAdapter(pkAdapter);
        // The records given go to the grid only when type is empty, and to the right-hand list
        // only when type is "2".
        if (pklist != null && pklist.size() > 0 && TextUtils.isEmpty(type)) {
            pkAdapter.setNewData(pklist);
        }
        // The header is added after the data is set.
        pkAdapter.addHeaderView(headView);
        RecyclerView chatPKRecord = (RecyclerView) inflate.findViewById(R.id.chatPKRecord);
        chatPKRecord.setLayoutManager(new LinearLayoutManager(context));
        /*欢乐斗战记录*/
        MBLiveChatPKRecordAdapter pkRecordAdapter = new MBLiveChatPKRecordAdapter();
        View emptyView = LayoutInflater.from(context).inflate(R.layout.mb_play_pk_friend_list_empty_layout, null);
        TextView emptyTv = emptyView.findViewById(R.id.emptyTv);
        emptyTv.setText("暂无欢乐斗记录");
        pkRecordAdapter.setEmptyView(emptyView);
        chatPKRecord.setAdapter(pkRecordAdapter);
        // With type "2" the records fill the second list instead.
        if (pklist != null && pklist.size() > 0 && !TextUtils.isEmpty(type) && TextUtils.equals(type, "2")) {
            pkRecordAdapter.setNewData(pklist);
        }
        TextView leftTv = inflate.findViewById(R.id.leftTv);
        TextView rightTv = inflate.findViewById(R.id.rightTv);
        TextView bottomIndicatorTv = inflate.findViewById(R.id.indicatorView);
        //底部指示器的移动,先进行背景切换
        leftTv.setOnClickListener(v -> {
            // Moves the underline by constraining both of its ends to the chosen tab, so it
            // centers under that tab.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) bottomIndicatorTv.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.startToStart = R.id.leftTv;
                layoutParams.endToEnd = R.id.leftTv;
                bottomIndicatorTv.setLayoutParams(layoutParams);
            }
            leftTv.setTextColor(ContextCompat.getColor(context, R.color.color_ff567b));
            rightTv.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
            lv_record.setVisibility(View.VISIBLE);
            chatPKRecord.setVisibility(View.GONE);
            // Switching tabs asks the listener to reload, passing the visible adapter and its type
            // tag: empty for the grid, "2" for the list.
            if (listener != null) listener.refreshPage(pkAdapter, "");
        });
        rightTv.setOnClickListener(v -> {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) bottomIndicatorTv.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.startToStart = R.id.rightTv;
                layoutParams.endToEnd = R.id.rightTv;
                bottomIndicatorTv.setLayoutParams(layoutParams);
            }
            rightTv.setTextColor(ContextCompat.getColor(context, R.color.color_ff567b));
            leftTv.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
            lv_record.setVisibility(View.GONE);
            chatPKRecord.setVisibility(View.VISIBLE);
            if (listener != null) listener.refreshPage(pkRecordAdapter, "2");
        });
        // The popup returns only through this button and only if no action was taken.
        inflate.findViewById(R.id.iv_dismiss).setOnClickListener(v -> {
            rightDialog.cancel();
            if (!pkActionDone)
                mPopupWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
        });
        /*RecyCLyView 滑到最后一条数据的监听*/
        lv_record.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(1) is false once the grid cannot move further down.
                // RecyclerView also calls onScrolled with zero deltas after a layout, so a list
                // shorter than the screen requests the next page right away, and repeated
                // callbacks at the bottom each call loadNextPage.
                if (!lv_record.canScrollVertically(1)) {
                    System.out.println("Scroll to the listview last item");
                    //不能往下滑动
                    if (listener != null) {
                        listener.loadNextPage(pkAdapter, "");
                    }
                }
            }
        });
        chatPKRecord.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Same bottom detection for the second tab, tagged "2" so the listener loads the
                // right kind of record.
                if (!chatPKRecord.canScrollVertically(1)) {
                    System.out.println("Scroll to the listview last item");
                    //不能往下滑动
                    if (listener != null)
                        listener.loadNextPage(pkRecordAdapter, "2");
                }
            }
        });

        return rightDialog;
    }

    /**
     * 黑名单
     */
    public static void showBlackListDialog(Context context, View mRootView, PopupWindow mPopupWindow, PkController2 controller) {
        // Blacklist dialog: shows the list loaded by the controller, with a help overlay and a
        // button that opens the anchor search.
        pkActionDone = false;
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        final AlertDialog rightDialog = new AlertDialog.Builder(context, R.style.CustomBgTransparentDialog).create();
        rightDialog.show();
        rightDialog.setCancelable(false);
        rightDialog.setCanceledOnTouchOutside(true);
        Window window = rightDialog.getWindow();

        //将自定义布局设置给Dialog
        View inflate = LayoutInflater.from(context).inflate(R.layout.mb_play_black_list, null);
        //设置Dialog的属性
        WindowManager.LayoutParams lp = rightDialog.getWindow().getAttributes();  //获取对话框当前的参数值
        lp.width = AppGlobals.getScreenMinSide(context);
        rightDialog.getWindow().setAttributes(lp);
        window.setContentView(inflate);
        window.setWindowAnimations(R.style.bottomAnimation); //添加动画
        window.setGravity(Gravity.BOTTOM);

        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        View rl_blacklist_help_bg = inflate.findViewById(R.id.rl_blacklist_help_bg);
        inflate.findViewById(R.id.pk_close).setOnClickListener(v -> {
            rightDialog.cancel();
            if (!pkActionDone)
                mPopupWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
        });
        ListView listView = inflate.findViewById(R.id.lv_frident);
        // The search dialog receives this dialog as its parent and hides it while open.
        inflate.findViewById(R.id.tv_add_black).setOnClickListener(v -> showSeekAnchorDialog(context, rightDialog, controller));
        inflate.findViewById(R.id.pk_help).setOnClickListener(v -> {
            // The help overlay is shown here and hidden again by a tap on the overlay itself.
            ViewUtils.applyVisibility(rl_blacklist_help_bg, View.VISIBLE);
            LogUtil2.error("显示帮助");
        });
        rl_blacklist_help_bg.setOnClickListener(v -> {
            ViewUtils.applyVisibility(rl_blacklist_help_bg, View.GONE);
            LogUtil2.error("隐藏帮助");
        });
        // The controller fills the list view; this method does not set an adapter itself.
        controller.loadBlackList(listView);
    }

    /**
     * 寻找主播黑名单
     */
    public static void showSeekAnchorDialog(Context context, AlertDialog outsideDialog, PkController2 controller) {
        // Hides the blacklist dialog; returning to it is left to controller.checkBlackList on the
        // back button.
        pkActionDone = false;
        if (outsideDialog.isShowing()) {
            outsideDialog.dismiss();
        }
        if (outsideDialog.isShowing()) {
            outsideDialog.dismiss();
        }
        final AlertDialog rightDialog = new AlertDialog.Builder(context, R.style.CustomBgTransparentDialog).create();
        rightDialog.show();
        rightDialog.setCancelable(false);
        rightDialog.setCanceledOnTouchOutside(true);
        Window window = rightDialog.getWindow();
        //将自定义布局设置给Dialog
        View inflate = LayoutInflater.from(context).inflate(R.layout.mb_seek_anchor, null);
        //设置Dialog的属性
        WindowManager.LayoutParams lp = rightDialog.getWindow().getAttributes();  //获取对话框当前的参数值
        lp.width = AppGlobals.getScreenMinSide(context);
        rightDialog.getWindow().setAttributes(lp);
        window.setContentView(inflate);
        window.setWindowAnimations(R.style.bottomAnimation); //添加动画
        window.setGravity(Gravity.BOTTOM);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        EditText mSearchInput = inflate.findViewById(R.id.search_input);
        View resetInputBtn = inflate.findViewById(R.id.input_reset);//重置
        ListView searchLv = (ListView) inflate.findViewById(R.id.lv_frident);
        inflate.findViewById(R.id.rl_list_root);
        /*返回*/
        inflate.findViewById(R.id.cacle_btn).setOnClickListener(v -> {
            // Going back closes the search and hands over to the controller with a null argument
            // instead of reshowing the parent directly.
            rightDialog.cancel();
            controller.checkBlackList(null);
        });
        // Enter is handled on key-down only: it hides the keyboard if active and searches with the
        // current text; returning true consumes that event, while other keys and the key-up pass
        // through.
        mSearchInput.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager.isActive()) {
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                // The search uses the raw text, without trimming, and the controller fills the
                // result list.
                controller.searchPkBlackList(searchLv, mSearchInput.getText().toString());
                return true;
            }
            return false;
        });
        //监听输入的变化
        mSearchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The reset button is visible only while the field has text, and it updates on
                // every edit.
                if (TextUtils.isEmpty(s.toString())) {
                    resetInputBtn.setVisibility(View.INVISIBLE);
                } else {
                    resetInputBtn.setVisibility(View.VISIBLE);
                }
            }
        });
        // Clearing the text also makes the watcher hide the reset button.
        resetInputBtn.setOnClickListener(v -> mSearchInput.setText(""));
    }
}
