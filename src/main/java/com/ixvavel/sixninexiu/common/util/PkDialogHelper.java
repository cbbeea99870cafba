/*
 * Builds and drives the PK battle dialogs shown in a live room. Static methods create stand-alone
 * dialogs: a contribution ranking with left and right tabs, a chat-mode ranking with a horizontal
 * user strip, and a punishment picker. An instance is bound to one Activity and RoomInfo and shows
 * the PK result dialog and the punishment dialog, and sends rescue or room-switch requests.
 * showPkResult stores the message and reorders its results into anchorResults, which the click
 * handlers, refreshRank and clearBlackHouse later read by index. The result dialog's dismiss
 * listener clears that list, the countdown and the animations, so every showing starts fresh.
 */
package com.ixvavel.sixninexiu.common.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.ChatMessage;
import com.ixvavel.sixninexiu.bean.EnterRoomResultInfo;
import com.ixvavel.sixninexiu.bean.ListBean;
import com.ixvavel.sixninexiu.bean.PKAnchorResult;
import com.ixvavel.sixninexiu.bean.PkUserThmeBean;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.broadcast.AppMessageBus;
import com.ixvavel.sixninexiu.common.AppConfigStore;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.pay.ZhiFuFastCDialog;
import com.ixvavel.sixninexiu.view.CircleImageFrameView;
import com.ixvavel.sixninexiu.view.FloatingPanel;
import com.ixvavel.sixninexiu.view.ViewFitterUtilKt;
import com.ixvavel.sixninexiu.view.shape.RoundConstraintLayout;
import com.ixvavel.sixninexiu.view.shape.RoundLinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * PK对战相关弹窗工具类
 */
public class PkDialogHelper {

    /**
     * Host activity for every instance dialog and toast. loadRoomAndEnter finishes it before
     * opening another room, so nothing here should use it after a room switch.
     */
    private Activity activity;
    /**
     * Room the helper was built for. Its rid puts this room's anchor first in the result list, its
     * bhouse data fills the punishment text, and a successful type-1 rescue sets its black-house
     * flag to 0.
     */
    private RoomInfo roomInfo;
    //贡献榜单
    private static FloatingPanel contributionRulePopup;//贡献榜规则

    // PK结果弹窗相关
    private AlertDialog resultDialog;
    /**
     * The views for each ranking row are grouped by suffix 0 to 3, and the suffix matches the
     * index into anchorResults; refreshRank picks one full set by index and fills it from the
     * matching result.
     */
    private TextView nicknameTv0, nicknameTv1, nicknameTv2, nicknameTv3;
    private TextView penaltyTv0, penaltyTv1, penaltyTv2, penaltyTv3;
    private TextView contributionTv0, contributionTv1, contributionTv2, contributionTv3;
    private TextView actionTv0, actionTv1, actionTv2, actionTv3;
    private TextView resultTv0, resultTv1, resultTv2, resultTv3;
    private ImageView headIv0, headIv1, headIv2, headIv3;
    private ImageView blackHouseIv0, blackHouseIv1, blackHouseIv2, blackHouseIv3;
    private ImageView resultIv0, resultIv1, resultIv2, resultIv3;
    private ImageView tensDigitIv0, tensDigitIv1, tensDigitIv2, tensDigitIv3;
    private ImageView onesDigitIv0, onesDigitIv1, onesDigitIv2, onesDigitIv3;
    private View rankItemView0, rankItemView1, rankItemView2, rankItemView3;
    /**
     * Close button of the ranking rows; bindRankClicks gives it the same dismiss behaviour as
     * onDismissResult.
     */
    private ImageView resultCloseIv;

    // 惩罚弹窗相关
    private AlertDialog punishDialog;
    /**
     * Views of the punishment dialog, rebound each time showPunishment inflates a new layout.
     */
    private ImageView punishDeleteIv;
    private TextView punishContentTv;
    /**
     * Also read by rescueAnchor's success path, which can run after the dialog is gone, so it is
     * null-checked there.
     */
    private TextView punishSaveTv;
    /**
     * The countdown button of the result dialog. showPkResult assigns it, the timer task rewrites
     * its text each second, and the enter animation reveals it.
     */
    private TextView iKnowTv;

    // 动画
    private TranslateAnimation enterAnimation;
    /**
     * Slide-in animations for the two halves of the result dialog. They are created lazily in
     * showPkResult and set back to null on dismiss or replacement, so each showing builds new ones
     * tied to its own views.
     */
    private TranslateAnimation leftAnimation;
    private TranslateAnimation rightAnimation;

    // 数据
    public boolean isShowingResult = false;
    public int selectedIndex = 0;
    /**
     * Message last passed to showPkResult. refreshRank reads its PK data type to choose which fail
     * count the penalty text shows.
     */
    private ChatMessage chatMessage;
    /**
     * Seconds left on the result dialog. The timer shows the value and then decrements it, so a
     * start of 10 shows 10s down to 1s, and the next tick, when the value is 0, cancels the
     * dialog. It is reset to 10 on dismiss and when a newer result replaces a showing one.
     */
    private int countdownSeconds = 10;
    /**
     * Results in display order, with the user's or this room's anchor first. It is filled by
     * showPkResult, cleared by the result dialog's dismiss listener, and indexed by every row and
     * head click.
     */
    private List<PKAnchorResult> anchorResults = new ArrayList<>();
    private List<PKAnchorResult> pendingAnchorResults = new ArrayList<>();

    // 收到消息1时关闭惩罚弹窗
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 is the one rescueAnchor queues three seconds after a successful rescue.
            // The null check covers the case where no punishment dialog was ever shown or
            // dismissDialogs already cleared it.
            if (msg.what == 1 && punishDialog != null) {
                punishDialog.cancel();
            }
        }
    };

    public interface PkResultCallback {
        void onResult2(boolean success);
    }

    /**
     * Only stores the references; no view or dialog exists until one of the show methods runs.
     */
    public PkDialogHelper(Activity activity, RoomInfo roomInfo) {
        this.activity = activity;
        this.roomInfo = roomInfo;
    }

    // region ====== 点击事件处理方法 ======

    /**
     * 处理左侧主播头像的点击事件
     */
    private void onRescueFirst(View v) {
        // The left head shows anchorResults[0]. The guard still requires at least two entries,
        // matching the two-sided layout in showPkResult. An anchor not in the black house
        // (is_bhouse 0) is visited through loadRoomAndEnter; any other value sends a type-2 rescue
        // for that anchor's room.
        if (anchorResults.size() > 0 && !AppUtils.isFastDoubleClick() && anchorResults != null &&
                anchorResults.size() > 1 && anchorResults.get(0) != null) {
            if (anchorResults.get(0).is_bhouse() == 0) {
                ToastUtils2.showLongToast(activity, "正在获取主播信息...");
                loadRoomAndEnter(String.valueOf(anchorResults.get(0).getRid()), 0);
            } else {
                rescueAnchor(anchorResults.get(0).getRid(), 2);
            }
        }
    }

    /**
     * 处理右侧主播头像的点击事件
     */
    private void onRescueSecond(View v) {
        // Same rule as the left head, applied to anchorResults[1]: a visit when is_bhouse is 0,
        // otherwise a type-2 rescue.
        if (anchorResults.size() > 0 && !AppUtils.isFastDoubleClick() && anchorResults != null &&
                anchorResults.size() > 1 && anchorResults.get(1) != null) {
            if (anchorResults.get(1).is_bhouse() == 0) {
                ToastUtils2.showLongToast(activity, "正在获取主播信息...");
                loadRoomAndEnter(String.valueOf(anchorResults.get(1).getRid()), 1);
            } else {
                rescueAnchor(anchorResults.get(1).getRid(), 2);
            }
        }
    }

    /**
     * 处理关闭结果弹窗的点击事件
     */
    private void onDismissResult(View v) {
        // Dismissing runs the result dialog's dismiss listener, which stops the countdown timer
        // and clears anchorResults.
        if (activity != null && !activity.isFinishing()) {
            if (resultDialog != null) {
                resultDialog.dismiss();
            }
        }
    }

    // endregion

    // region ====== 静态工具方法 ======

    /**
     * 显示贡献榜弹窗（标准模式）
     *
     * @param context             上下文
     * @param leftValueList       左侧阵营贡献数据
     * @param rightValueList      右侧阵营贡献数据
     * @param orienTation         阵营方向
     * @param punishSelectListener 列表项点击回调
     * @return 创建的弹窗
     */
    public static AlertDialog showContributionDialog(Context context,
                                                     ArrayList<PkUserThmeBean> leftValueList,
                                                     ArrayList<PkUserThmeBean> rightValueList,
                                                     PKEnumUtils.OrienTation orienTation,
                                                     CampGamePkManager.PunishSelectListener punishSelectListener) {
        // 只支持左或右两个阵营的弹窗展示
        if (orienTation != PKEnumUtils.OrienTation.LEFT && orienTation != PKEnumUtils.OrienTation.RIGHT) {
            // Any orientation other than LEFT or RIGHT returns null before a dialog is made, so
            // callers must handle a null result.
            return null;
        }
        AlertDialog dialog = new AlertDialog.Builder(context, R.style.CustomBgTransparentDialog).create();
        // The dialog is shown before its window is set up, and the content view is then installed
        // on the window in place of the builder's layout.
        dialog.show();
        // The back key cannot close the dialog, but a touch outside it can.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        Window win = dialog.getWindow();
        View view = LayoutInflater.from(context).inflate(R.layout.mb_pk_contribution_list, null);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Width is the shorter screen side, so in landscape the dialog does not stretch across the
        // long edge.
        lp.width = AppGlobals.getScreenMinSide(context);
        dialog.getWindow().setAttributes(lp);
        win.setContentView(view);
        win.setGravity(Gravity.CENTER);
        win.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        View indicatorView = view.findViewById(R.id.indicatorView);
        View pkContributionTv = view.findViewById(R.id.tv_pk_contribution);
        TextView lTv = (TextView) view.findViewById(R.id.tv_left_contribution);
        TextView rTv = (TextView) view.findViewById(R.id.tv_right_contribution);
        ListView lv = (ListView) view.findViewById(R.id.lv_pk_contribution);
        // The one list that backs the adapter. Tab clicks replace its contents in place and call
        // notifyDataSetChanged, so the adapter is never swapped. A null or empty source list
        // leaves it empty and shows the empty-state text.
        final ArrayList<PkUserThmeBean> tempList = new ArrayList<>();
        // 在左侧点击进入，展示左侧数据，右侧点击进入，展示右侧数据
        if (orienTation == PKEnumUtils.OrienTation.LEFT) {
            if (leftValueList != null && leftValueList.size() > 0) {
                tempList.addAll(leftValueList);
            } else {
                pkContributionTv.setVisibility(View.VISIBLE);
            }
        } else {
            if (rightValueList != null && rightValueList.size() > 0) {
                tempList.addAll(rightValueList);
            } else {
                pkContributionTv.setVisibility(View.VISIBLE);
            }
            // Opening on the right tab moves the indicator under the right label and swaps the
            // emphasis: the selected tab gets the accent colour at 14sp, the other the grey colour
            // at 12sp. This is the same state the right-tab click produces.
            ConstraintLayout.LayoutParams lp2 = (ConstraintLayout.LayoutParams) indicatorView.getLayoutParams();
            if (lp2 != null) {
                lp2.startToStart = R.id.tv_right_contribution;
                lp2.endToEnd = R.id.tv_right_contribution;
                indicatorView.setLayoutParams(lp2);
            }
            rTv.setTextColor(ContextCompat.getColor(context, R.color.color_9E4213));
            lTv.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
            lTv.setTextSize(12);
            rTv.setTextSize(14);
        }
        BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return tempList.size();
            }

            @Override
            public Object getItem(int position) {
                return tempList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(final int position, View view, ViewGroup viewGroup) {
                // Standard holder reuse: views are looked up only when a row is inflated, and
                // recycled rows take their holder from the view tag.
                RankViewHolder holder = null;
                if (view == null) {
                    holder = new RankViewHolder();
                    view = View.inflate(context, R.layout.mvp_pk_rank_item, null);
                    holder.rankNumTv = (TextView) view.findViewById(R.id.tv_user_number);
                    holder.avatarIv = (CircleImageFrameView) view.findViewById(R.id.iv_user_image);
                    holder.nameTv = (TextView) view.findViewById(cn.sixninexiu.tomatojy.R.id.tv_user_name);
                    holder.scoreTv = (TextView) view.findViewById(R.id.tv_numericl);
                    holder.avatarIv.setTag(tempList.get(position).getNickname());
                    view.setTag(holder);
                } else {
                    holder = (RankViewHolder) view.getTag();
                }
                // Rank is the 1-based position. The first three positions each get their own
                // colour, and every later position shares one colour.
                holder.rankNumTv.setText("" + (position + 1));
                switch (position) {
                    case 0:
                        holder.rankNumTv.setTextColor(ContextCompat.getColor(context, R.color.color_ffb000));
                        break;
                    case 1:
                        holder.rankNumTv.setTextColor(ContextCompat.getColor(context, R.color.color_84A6D9));
                        break;
                    case 2:
                        holder.rankNumTv.setTextColor(ContextCompat.getColor(context, R.color.color_B46F48));
                        break;
                    default:
                        holder.rankNumTv.setTextColor(ContextCompat.getColor(context, R.color.color_cccccc));
                        break;
                }
                holder.nameTv.setText(String.format("%s", tempList.get(position).getNickname()));
                // The score arrives as a string and is parsed as a long before it is formatted in
                // units of 10,000 with two decimals, so a non-numeric score throws while the row
                // is bound.
                holder.scoreTv.setText(CommonUtils.formatWanWithDecimal(Long.parseLong(tempList.get(position).getScore()), "0.00", "万"));
                // Entries whose nickname is the fixed mystery-person text get a built-in avatar
                // instead of a loaded head image.
                if (tempList.get(position) != null && !TextUtils.isEmpty(tempList.get(position).getNickname())
                        && TextUtils.equals(tempList.get(position).getNickname(), "神秘人")) {
                    holder.avatarIv.setImageResource(R.drawable.sendgift_mystery_head_icon);
                } else {
                    GlideImageLoader.loadImageWithDefault(context, tempList.get(position).getHeadimage(), holder.avatarIv, R.drawable.icon_head_default);
                }

                return view;
            }

            class RankViewHolder {
                TextView rankNumTv;
                CircleImageFrameView avatarIv;
                TextView nameTv;
                TextView scoreTv;
            }
        };
        lv.setAdapter(adapter);
        lTv.setOnClickListener(v -> {
            //向左移
            ConstraintLayout.LayoutParams lp1 = (ConstraintLayout.LayoutParams) indicatorView.getLayoutParams();
            if (lp1 != null) {
                lp1.startToStart = R.id.tv_left_contribution;
                lp1.endToEnd = R.id.tv_left_contribution;
                indicatorView.setLayoutParams(lp1);
            }
            lTv.setTextColor(ContextCompat.getColor(context, R.color.color_9E4213));
            rTv.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
            lTv.setTextSize(14);
            rTv.setTextSize(12);
            if (leftValueList != null && leftValueList.size() > 0) {
                // Removing every element of the list from itself empties it, in the same way
                // clear() does in the else branch.
                tempList.removeAll(tempList);
                tempList.addAll(leftValueList);
                // INVISIBLE rather than GONE keeps the empty-state text's space in the layout, so
                // the list does not shift between tabs.
                pkContributionTv.setVisibility(View.INVISIBLE);
            } else {
                tempList.clear();
                pkContributionTv.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
        });
        rTv.setOnClickListener(v -> {
            //向右移
            ConstraintLayout.LayoutParams lp1 = (ConstraintLayout.LayoutParams) indicatorView.getLayoutParams();
            if (lp1 != null) {
                lp1.startToStart = R.id.tv_right_contribution;
                lp1.endToEnd = R.id.tv_right_contribution;
                indicatorView.setLayoutParams(lp1);
            }
            rTv.setTextColor(ContextCompat.getColor(context, R.color.color_9E4213));
            lTv.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
            lTv.setTextSize(12);
            rTv.setTextSize(14);
            if (rightValueList != null && rightValueList.size() > 0) {
                tempList.removeAll(tempList);
                tempList.addAll(rightValueList);
                pkContributionTv.setVisibility(View.INVISIBLE);
            } else {
                tempList.clear();
                pkContributionTv.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
        });
        view.findViewById(R.id.v_pk_contribute_delect).setOnClickListener(v -> {
            if (dialog.isShowing()) {
                dialog.cancel();
            }
        });
        // Taps within the fast double-click window are dropped. The position check skips any row
        // beyond the data. Mystery-person entries only show a toast, and every other entry passes
        // its uid to the listener.
        lv.setOnItemClickListener((parent, view1, position, id) -> {
            if (AppUtils.isFastDoubleClick()) {
                return;
            }
            if (position < tempList.size()) {
                if (tempList.get(position).getNickname().equals("神秘人")) {
                    ToastUtils2.showToast(context, "无法查看神秘人信息");
                } else {
                    punishSelectListener.onPunishSelected(tempList.get(position).getUid());
                }
            }
        });
        return dialog;
    }

    /**
     * 显示聊天模式贡献榜弹窗
     *
     * @param context         上下文
     * @param anchorId        默认选中用户的uid
     * @param currentUserInfo PK用户列表
     * @param allUserInfo     各PK用户对应的贡献榜
     * @return 创建的弹窗
     */
    public static AlertDialog showChatModeContributionDialog(Context context, long anchorId,
                                                              List<ListBean> currentUserInfo,
                                                              List<List<ListBean>> allUserInfo) {
        // Any null argument returns null and shows nothing.
        if (context == null || currentUserInfo == null || allUserInfo == null) return null;
        AlertDialog dialog = new AlertDialog.Builder(context, R.style.CustomBgTransparentDialog).create();
        dialog.show();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        Window win = dialog.getWindow();
        View view = LayoutInflater.from(context).inflate(R.layout.mb_pk_chat_mode_contribution_list, null);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = AppGlobals.getScreenMinSide(context);
        dialog.getWindow().setAttributes(lp);
        win.setContentView(view);
        // This dialog is a bottom sheet: it is pinned to the bottom and uses the bottom enter and
        // exit animation, unlike the centred dialog above.
        win.setGravity(Gravity.BOTTOM);
        win.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        win.setWindowAnimations(R.style.bottomAnimation);
        View ruleIv = view.findViewById(cn.sixninexiu.tomatojy.R.id.ruleIv);
        View closeIv = view.findViewById(cn.sixninexiu.tomatojy.R.id.closeIv);
        RecyclerView pkUserList = view.findViewById(R.id.pkUserList);
        RecyclerView contributionList = view.findViewById(R.id.contributionList);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        pkUserList.setLayoutManager(manager);
        // Four cells fit across the screen after a 20dp inset. For example, a 1080px-wide screen
        // at density 3 gives (1080 − 60) / 4 = 255px per cell.
        int itemWidth = (ScreenUtil3.getScreenWidth(context) - ScreenUtil3.dpToPx(context, 20f)) / 4;
        BaseQuickAdapter<ListBean, BaseViewHolder> adapter = new BaseQuickAdapter<ListBean, BaseViewHolder>(R.layout.mb_play_chat_pk_rank_list_item) {
            @Override
            protected void convert(BaseViewHolder helper, ListBean item) {
                helper.itemView.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
                RoundConstraintLayout roundConstraintLayout = helper.getView(R.id.rootView);
                // The selected user's cell gets highlight colours for the card, the rank badge
                // fill and the stroke. Every other cell gets the plain colours.
                roundConstraintLayout.getDelegate().setBackgroundColor(item.getSelected() ? Color.parseColor("#ff567b") : Color.parseColor("#FFFFFF"));
                RoundLinearLayout rankLayout = helper.getView(cn.sixninexiu.tomatojy.R.id.rankLayout);
                rankLayout.getDelegate().setBackgroundColor(Color.parseColor(item.getSelected() ? "#759d5a00" : "#4d000000"));
                rankLayout.getDelegate().setStrokeColor(Color.parseColor(item.getSelected() ? "#FFE2B4" : "#FFFFFF"));
                helper.setText(R.id.pkUserTv, item.getNickname())
                        .setText(cn.sixninexiu.tomatojy.R.id.rankNumTv, item.getTotalprice())
                        .setText(cn.sixninexiu.tomatojy.R.id.rankingIv, TextUtils.equals(item.getRankNum(), "1") ? "" : item.getRankNum())
                        .setTextColor(R.id.pkUserTv, ContextCompat.getColor(mContext, item.getSelected() ? R.color.white : R.color.color_333333))
                        .setBackgroundRes(cn.sixninexiu.tomatojy.R.id.rankingIv, TextUtils.equals(item.getRankNum(), "1") ? R.drawable.ic_chat_pk_mode_ranking_first : R.drawable.ic_chat_pk_mode_ranking_bg);
                GlideImageLoader.loadImage(mContext, item.getHeadimage(),
                        (ImageView) helper.getView(R.id.pkUserIv));
            }
        };
        pkUserList.setAdapter(adapter);
        // This local index shadows the public field. It is the position whose uid string equals
        // anchorId. With no match, it stays 0 and no user is marked selected, but the first user's
        // ranking is still loaded.
        int selectedIndex = 0;
        for (int i = 0; i < currentUserInfo.size(); i++) {
            ListBean item = currentUserInfo.get(i);
            if (item.getUid().equals(String.valueOf(anchorId))) {
                // The selection flag is written onto the caller's ListBean objects, so it persists
                // in currentUserInfo after the dialog closes.
                item.setSelected(true);
                selectedIndex = i;
            } else {
                item.setSelected(false);
            }
        }
        adapter.setNewData(currentUserInfo);
        contributionList.setLayoutManager(new LinearLayoutManager(context));
        BaseQuickAdapter<ListBean, BaseViewHolder> adapter1 = new BaseQuickAdapter<ListBean, BaseViewHolder>(R.layout.pk_chat_mode_rank_list_item) {
            @Override
            protected void convert(BaseViewHolder helper, ListBean item) {
                // The position is read from the holder, so the first three entries get their own
                // number colours and all others share one colour.
                int layoutPosition = helper.getLayoutPosition();
                switch (layoutPosition) {
                    case 0:
                        helper.setTextColor(R.id.numTv, Color.parseColor("#FF3681"));
                        break;
                    case 1:
                        helper.setTextColor(R.id.numTv, Color.parseColor("#FFC218"));
                        break;
                    case 2:
                        helper.setTextColor(R.id.numTv, Color.parseColor("#D284FF"));
                        break;
                    default:
                        helper.setTextColor(R.id.numTv, Color.parseColor("#333333"));
                        break;
                }
                helper.setText(R.id.userName, item.getNickname())
                        .setText(R.id.numTv, String.valueOf(helper.getLayoutPosition() + 1))
                        .setText(R.id.contributionValue, item.getScore());
                ImageView userIv = helper.getView(R.id.userIv);
                GlideImageLoader.loadImage(mContext, item.getHeadimage(), userIv);
            }
        };
        View emptyView = LayoutInflater.from(context).inflate(R.layout.mb_play_pk_friend_list_empty_layout, null);
        TextView emptyTv = emptyView.findViewById(R.id.emptyTv);
        emptyTv.setText("暂无数据");
        adapter1.setEmptyView(emptyView);
        contributionList.setAdapter(adapter1);
        // allUserInfo is indexed in parallel with currentUserInfo. The guard leaves the list on
        // its empty view when no ranking exists for the chosen index or when that entry is null.
        if (allUserInfo.size() > selectedIndex) {
            List<ListBean> data = allUserInfo.get(selectedIndex);
            if (data != null) {
                adapter1.setNewData(data);
            }
        }
        // Marks only the tapped user as selected, redraws the strip, and loads the ranking list at
        // the same position. A null entry leaves the previous ranking on screen.
        adapter.setOnItemClickListener((baseQuickAdapter, view1, position) -> {
            List<ListBean> data = adapter.getData();
            for (int i = 0; i < data.size(); i++) {
                ListBean item = data.get(i);
                item.setSelected(i == position);
            }
            baseQuickAdapter.notifyDataSetChanged();
            List<ListBean> data1 = allUserInfo.get(position);
            if (data1 != null) {
                adapter1.setNewData(data1);
            }
        });
        ruleIv.setOnClickListener((v)->{
            if (!AppUtils.isFastDoubleClick()){
                // The popup is built once per dialog, and it shows itself when created. Later
                // clicks in the same dialog re-show the same popup at ruleIv.
                if (contributionRulePopup==null){
                    contributionRulePopup = createRulePopup(context,ruleIv);
                }else contributionRulePopup.showAt(ruleIv,0,0);
            }
        });
        closeIv.setOnClickListener((v)->{
            if (dialog.isShowing()) {
                dialog.cancel();
            }
        });
        // Dismissing the dialog also closes the shared rule popup and clears the static field, so
        // the next dialog creates its own popup.
        dialog.setOnDismissListener((v)->{
            if (contributionRulePopup != null){
                contributionRulePopup.dismiss();
                contributionRulePopup = null;
            }
        });
        return dialog;
    }

    /**
     * 显示惩罚选择弹窗
     *
     * @param context        上下文
     * @param punishTempList 惩罚列表
     * @param pkManager      PK管理器
     */
    public static void showPunishSelectDialog(Context context, ArrayList<String> punishTempList, CampGamePkManager pkManager) {
        // 青少年模式下不展示
        if (AppConfigStore.getInstance().isChildrenMode()) {
            // In children mode the picker is never built.
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(context, R.style.CustomBgTransparentDialog).create();
        dialog.show();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        Window win = dialog.getWindow();
        View view = LayoutInflater.from(context).inflate(R.layout.mb_pk_select_punish, null);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = AppGlobals.getScreenMinSide(context);
        dialog.getWindow().setAttributes(lp);
        win.setContentView(view);
        win.setWindowAnimations(R.style.bottomAnimation);
        win.setGravity(Gravity.BOTTOM);
        win.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        ListView lv = (ListView) view.findViewById(R.id.lv_punish);
        // One-element arrays let the anonymous adapter and click listeners share mutable state.
        // SELECT holds the chosen row index and starts at 0, so the first punishment is
        // preselected.
        final int[] SELECT = new int[1];
        // Captured from the first TextView bound, so unselected rows go back to the layout's own
        // colour list after the highlight is removed.
        final ColorStateList[] DEFAULT_COLOR = new ColorStateList[1];
        lv.setAdapter(new BaseAdapter() {

            @Override
            public int getCount() {
                return punishTempList.size();
            }

            @Override
            public Object getItem(int position) {
                return punishTempList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View view, ViewGroup parent) {
                if (view == null) {
                    view = View.inflate(context, R.layout.mb_play_item_text_view, null);
                }
                final TextView textView = (TextView) view.findViewById(R.id.tv_item);
                if (DEFAULT_COLOR[0] == null) {
                    DEFAULT_COLOR[0] = textView.getTextColors();
                }
                textView.setText(punishTempList.get(position));
                // Rows are recycled, so both branches must set a colour; otherwise a reused row
                // could keep the highlight.
                if (position == SELECT[0]) {
                    textView.setTextColor(Color.parseColor("#ff638a"));
                } else {
                    textView.setTextColor(DEFAULT_COLOR[0]);
                }
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a row only moves the selection and rebinds; nothing is sent
                        // until the confirm button is pressed.
                        SELECT[0] = position;
                        notifyDataSetChanged();
                    }
                });
                return view;
            }
        });
        view.findViewById(R.id.btn_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the selected punishment text together with the dialog to the manager.
                // punishTempList must not be empty, because index 0 is read even when no row was
                // tapped.
                pkManager.submitMvpPunish(punishTempList.get(SELECT[0]), dialog);
            }
        });
    }

    // endregion

    // region ====== 实例方法 ======

    /**
     * 解救主播 - 发送网络请求
     *
     * @param rid  房间ID
     * @param type 解救类型（1=解救当前房间, 2=解救PK结果页主播）
     */
    private void rescueAnchor(final long rid, int type) {
        // 青少年模式下不发起请求
        if (AppConfigStore.getInstance().isChildrenMode()) {
            // Children mode sends no request.
            return;
        }
        ApiHttpClient mHttpClient = ApiHttpClient.getInstance();
        NSRequestParams requestParams = new NSRequestParams();
        // Type 1 rescues the current room, from the punishment dialog. Type 2 rescues an anchor
        // shown in the PK result.
        requestParams.put("rid", rid);
        requestParams.put("type", type);
        mHttpClient.getWithParams("https://api.liveshow.example/anchorpk/saveAnchor", requestParams,
                new JsonHttpResponseHandler<BaseResultInfo>() {
                    @Override
                    public void onSuccess(int statusCode, String rawJsonResponse, String rawJsonData, BaseResultInfo response) {
                        // The raw JSON is parsed again instead of using the typed response. Code
                        // 200 is a success, 401 means the balance is too low, and any other code
                        // shows a failure toast with the server message.
                        if (rawJsonResponse != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(rawJsonResponse);
                                int code = jsonObject.optInt("code");
                                String message = jsonObject.optString("message");
                                if (code == 200) {
                                    ToastUtils2.showLongToast(activity, "解救成功");
                                    // Only a type-1 rescue concerns this helper's own room, so
                                    // only then is its black-house flag cleared.
                                    if (type == 1) {
                                        roomInfo.setBlackHouse(0);
                                    }
                                    if (punishSaveTv != null) {
                                        punishSaveTv.setVisibility(View.VISIBLE);
                                    }
                                    // The visibility change is also posted through the handler, so
                                    // it runs on the handler's looper thread.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (punishSaveTv != null) {
                                                punishSaveTv.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    });
                                    // 3秒后关闭惩罚弹窗
                                    handler.sendEmptyMessageDelayed(1, 3000);
                                } else if (code == 401) {
                                    showInsufficientBalance(activity, jsonObject);
                                } else {
                                    ToastUtils2.showLongToast(activity, "解救失败 " + message);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // Network failures are silent.
                    @Override
                    public void onFailure(int statusCode, String error_msg) {
                    }
                });
    }

    /**
     * 绑定排行榜点击事件
     */
    private void bindRankClicks() {
        // Wires the close button and the action buttons of rows 1 to 3. Each row first checks that
        // the list is long enough for its index and sends a type-2 rescue whatever that anchor's
        // state is. refreshRank later sets its own listener on the same buttons.
        resultCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity != null && !activity.isFinishing()) {
                    if (resultDialog != null) {
                        resultDialog.dismiss();
                    }
                }
            }
        });
        actionTv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (anchorResults.size() > 1) {
                    if (!AppUtils.isFastDoubleClick()) {
                        rescueAnchor(anchorResults.get(1).getRid(), 2);
                    }
                }
            }
        });
        actionTv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (anchorResults.size() > 2) {
                    if (!AppUtils.isFastDoubleClick()) {
                        rescueAnchor(anchorResults.get(2).getRid(), 2);
                    }
                }
            }
        });
        actionTv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (anchorResults.size() > 3) {
                    if (!AppUtils.isFastDoubleClick()) {
                        rescueAnchor(anchorResults.get(3).getRid(), 2);
                    }
                }
            }
        });
    }

    /**
     * 提示余额不足并打开快捷充值弹窗
     *
     * @param context         上下文
     * @param responseObject  后端响应JSON对象
     */
    private void showInsufficientBalance(Context context, JSONObject responseObject) {
        // The low-balance toast always appears. The quick top-up dialog opens only when the
        // response has a data object, and a missing diffMoney there is read as 0.
        ToastUtils2.showToastMessage(context.getString(R.string.yue_not_enough));
        JSONObject data = responseObject.optJSONObject("data");
        if (data==null){
            return;
        }
        long diffMoney = data.optLong("diffMoney");
        ZhiFuFastCDialog.Companion.showDialog(context,diffMoney);
    }

    /**
     * The popup is shown at the anchor with zero offsets as soon as it is built, and only then
     * made focusable. Callers get back a popup that is already visible.
     */
    public static FloatingPanel createRulePopup(Context context, View anchorView) {
        View ruleView = LayoutInflater.from(context).inflate(R.layout.popupwindow_contribution_rule, null);
        FloatingPanel popup = new FloatingPanel(ruleView);
        popup.showAt(anchorView,0,0);
        popup.setFocusable(true);
        return popup;
    }

    /**
     * 设置获胜连赢次数图标
     *
     * @param succnum     连赢次数
     * @param onesDigitImg  个位数字ImageView
     * @param tensDigitImg  十位数字ImageView
     */
    private void setWinNumber(int succnum, ImageView onesDigitImg, ImageView tensDigitImg) {
        // Counts below 10 use only the ones image, and the tens image stays hidden but keeps its
        // layout space. Callers pass counts above 1, so cases 2–9 are the ones reached here.
        if (succnum < 10) {
            onesDigitImg.setVisibility(View.VISIBLE);
            tensDigitImg.setVisibility(View.INVISIBLE);
            switch (succnum) {
                case 2:
                    onesDigitImg.setBackgroundResource(R.drawable.pk_win_number_2);
                    break;
                case 3:
                    onesDigitImg.setBackgroundResource(R.drawable.pk_win_number_3);
                    break;
                case 4:
                    onesDigitImg.setBackgroundResource(R.drawable.pk_win_number_4);
                    break;
                case 5:
                    onesDigitImg.setBackgroundResource(R.drawable.pk_win_number_5);
                    break;
                case 6:
                    onesDigitImg.setBackgroundResource(R.drawable.pk_win_number_6);
                    break;
                case 7:
                    onesDigitImg.setBackgroundResource(R.drawable.pk_win_number_7);
                    break;
                case 8:
                    onesDigitImg.setBackgroundResource(R.drawable.pk_win_number_8);
                    break;
                case 9:
                    onesDigitImg.setBackgroundResource(R.drawable.pk_win_number_9);
                    break;
            }
        } else {
            // Two or more digits use both images, with the ones digit from succnum % 10 and the
            // tens digit from succnum / 10. For example, 23 shows tens 2 and ones 3. At 100 or
            // more, the tens value matches no case and the image keeps its previous background.
            onesDigitImg.setVisibility(View.VISIBLE);
            tensDigitImg.setVisibility(View.VISIBLE);
            switch (succnum % 10) {
                case 0:
                    onesDigitImg.setBackgroundResource(R.drawable.pk_win_number_0);
                    break;
                case 1:
                    onesDigitImg.setBackgroundResource(R.drawable.pk_win_number_1);
                    break;
                case 2:
                    onesDigitImg.setBackgroundResource(R.drawable.pk_win_number_2);
                    break;
                case 3:
                    onesDigitImg.setBackgroundResource(R.drawable.pk_win_number_3);
                    break;
                case 4:
                    onesDigitImg.setBackgroundResource(R.drawable.pk_win_number_4);
                    break;
                case 5:
                    onesDigitImg.setBackgroundResource(R.drawable.pk_win_number_5);
                    break;
                case 6:
                    onesDigitImg.setBackgroundResource(R.drawable.pk_win_number_6);
                    break;
                case 7:
                    onesDigitImg.setBackgroundResource(R.drawable.pk_win_number_7);
                    break;
                case 8:
                    onesDigitImg.setBackgroundResource(R.drawable.pk_win_number_8);
                    break;
                case 9:
                    onesDigitImg.setBackgroundResource(R.drawable.pk_win_number_9);
                    break;
            }

            switch (succnum / 10) {
                case 0:
                    tensDigitImg.setBackgroundResource(R.drawable.pk_win_number_0);
                    break;
                case 1:
                    tensDigitImg.setBackgroundResource(R.drawable.pk_win_number_1);
                    break;
                case 2:
                    tensDigitImg.setBackgroundResource(R.drawable.pk_win_number_2);
                    break;
                case 3:
                    tensDigitImg.setBackgroundResource(R.drawable.pk_win_number_3);
                    break;
                case 4:
                    tensDigitImg.setBackgroundResource(R.drawable.pk_win_number_4);
                    break;
                case 5:
                    tensDigitImg.setBackgroundResource(R.drawable.pk_win_number_5);
                    break;
                case 6:
                    tensDigitImg.setBackgroundResource(R.drawable.pk_win_number_6);
                    break;
                case 7:
                    tensDigitImg.setBackgroundResource(R.drawable.pk_win_number_7);
                    break;
                case 8:
                    tensDigitImg.setBackgroundResource(R.drawable.pk_win_number_8);
                    break;
                case 9:
                    tensDigitImg.setBackgroundResource(R.drawable.pk_win_number_9);
                    break;
            }
        }
    }

    /**
     * 刷新指定索引的排名数据
     *
     * @param index 主播在结果列表中的索引
     */
    private void refreshRank(int index) {
        // Any exception while drawing a row is swallowed, so a bad result leaves that row partly
        // drawn and the dialog open.
        try {
            // Row 0 views are the default, so an index outside 0 to 3 draws into row 0.
            View rankItemView = rankItemView0;
            ImageView headIv = headIv0;
            ImageView resultIv = resultIv0;
            ImageView blackHouseIv = blackHouseIv0;
            TextView nicknameTv = nicknameTv0;
            TextView contributionTv = contributionTv0;
            TextView resultTv = resultTv0;
            TextView penaltyTv = penaltyTv0;
            TextView actionTv = actionTv0;
            ImageView onesDigitIv = onesDigitIv0;
            ImageView tensDigitIv = tensDigitIv0;
            if (index == 0) {
                rankItemView = rankItemView0;
                headIv = headIv0;
                resultIv = resultIv0;
                blackHouseIv = blackHouseIv0;
                nicknameTv = nicknameTv0;
                contributionTv = contributionTv0;
                resultTv = resultTv0;
                penaltyTv = penaltyTv0;
                actionTv = actionTv0;
                onesDigitIv = onesDigitIv0;
                tensDigitIv = tensDigitIv0;
            } else if (index == 1) {
                rankItemView = rankItemView1;
                headIv = headIv1;
                resultIv = resultIv1;
                blackHouseIv = blackHouseIv1;
                nicknameTv = nicknameTv1;
                contributionTv = contributionTv1;
                resultTv = resultTv1;
                penaltyTv = penaltyTv1;
                actionTv = actionTv1;
                onesDigitIv = onesDigitIv1;
                tensDigitIv = tensDigitIv1;
            } else if (index == 2) {
                rankItemView = rankItemView2;
                headIv = headIv2;
                resultIv = resultIv2;
                blackHouseIv = blackHouseIv2;
                nicknameTv = nicknameTv2;
                contributionTv = contributionTv2;
                resultTv = resultTv2;
                penaltyTv = penaltyTv2;
                actionTv = actionTv2;
                onesDigitIv = onesDigitIv2;
                tensDigitIv = tensDigitIv2;
            } else if (index == 3) {
                rankItemView = rankItemView3;
                headIv = headIv3;
                resultIv = resultIv3;
                blackHouseIv = blackHouseIv3;
                nicknameTv = nicknameTv3;
                contributionTv = contributionTv3;
                resultTv = resultTv3;
                penaltyTv = penaltyTv3;
                actionTv = actionTv3;
                onesDigitIv = onesDigitIv3;
                tensDigitIv = tensDigitIv3;
            }
            // Indexes past the end of the result list hide their row, so with two anchors, rows 2
            // and 3 disappear.
            if (index < anchorResults.size()) {
                ViewUtils2.showView(rankItemView);
                final PKAnchorResult anchor = anchorResults.get(index);
                ZalvoTiaApplication.loadAnchorAvatar(activity, headIv, anchor.getHeadimage());
                // The black-house icon and the penalty text both depend on is_bhouse: 0 hides
                // them, and any other value shows them.
                if (blackHouseIv != null) {
                    blackHouseIv.setVisibility(anchor.is_bhouse() == 0 ? View.GONE : View.VISIBLE);
                }
                if (penaltyTv != null) {
                    penaltyTv.setVisibility(anchor.is_bhouse() == 0 ? View.INVISIBLE : View.VISIBLE);
                }
                ChatLogger.log("PkData-------" + chatMessage.getmPkData().toString() + "----Result----" + anchor + "----pkAnchorResult----" + anchor);

                // Types 9 and 10 use the game fail count, and types 31 and 32 use the MVP fail
                // count. The count is shown only on the logged-in user's own row. Without a count,
                // a black-house anchor gets the fixed black-house text. Other types keep the
                // visibility set above.
                if (chatMessage.getmPkData().getType() == 9 || chatMessage.getmPkData().getType() == 10) {
                    if (anchor.getGameFailNum() > 0) {
                        // 仅对当前用户提示
                        if (AppGlobals.userInfo != null && anchor.getUid() == AppGlobals.userInfo.getUid()) {
                            penaltyTv.setText(String.format(AppGlobals.context.getResources().getString(R.string.mb_pk_content), anchor.getGameFailNum()));
                            penaltyTv.setVisibility(View.VISIBLE);
                        } else {
                            penaltyTv.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        if (anchor.is_bhouse() == 1) {
                            penaltyTv.setVisibility(View.VISIBLE);
                            penaltyTv.setText("(被关进小黑屋)");
                        } else {
                            penaltyTv.setVisibility(View.INVISIBLE);
                        }
                    }
                } else if (chatMessage.getmPkData().getType() == 31 || chatMessage.getmPkData().getType() == 32) {
                    //mvp被惩罚
                    if (anchor.getMvpFailNum() > 0) {
                        // 仅对当前用户提示
                        if (AppGlobals.userInfo != null && anchor.getUid() == AppGlobals.userInfo.getUid()) {
                            penaltyTv.setText(String.format(AppGlobals.context.getResources().getString(R.string.mb_pk_content), anchor.getMvpFailNum()));
                            penaltyTv.setVisibility(View.VISIBLE);
                        } else {
                            penaltyTv.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        if (anchor.is_bhouse() == 1) {
                            penaltyTv.setVisibility(View.VISIBLE);
                            penaltyTv.setText("(被关进小黑屋)");
                        } else {
                            penaltyTv.setVisibility(View.INVISIBLE);
                        }
                    }
                }
                nicknameTv.setText(anchor.getNickname());
                contributionTv.setText("贡献:" + anchor.getTotalprice());

                // The action reads as "visit" for an anchor not in the black house and as "rescue"
                // otherwise, and the click listener below makes the same choice.
                actionTv.setText(anchor.is_bhouse() == 0 ? "去看他" : "解救");
                ChatLogger.info(actionTv.getText().toString() + "----" + actionTv.getVisibility());
                // The listener captures this anchor for the state check but reads the rid from
                // anchorResults at click time. A dismiss clears that list, so the size check stops
                // late clicks.
                actionTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (anchorResults.size() > 0) {
                            if (!AppUtils.isFastDoubleClick()) {
                                if (anchor.is_bhouse() == 0) {
                                    ToastUtils2.showLongToast(activity, "正在获取主播信息...");
                                    loadRoomAndEnter(String.valueOf(anchorResults.get(index).getRid()), index);
                                } else {
                                    rescueAnchor(anchorResults.get(index).getRid(), 2);
                                }
                            }
                        }
                    }
                });
                // Result 0 is a draw, 1 is a win, and any other value is a loss. The image set
                // here is overwritten with the streak image when the win streak is above 1.
                if (anchor.getResult() == 0) {
                    //平局
                    resultIv.setImageResource(R.drawable.pk_end_dogfall);
                } else if (anchor.getResult() == 1) {
                    //胜利
                    resultIv.setImageResource(R.drawable.pk_win_01);
                } else {
                    //输
                    resultIv.setImageResource(R.drawable.pk_end_fail);
                }
                // 显示连胜相关
                if (anchor.getResult() == 1) {
                    // 连赢
                    if (anchor.getSuccnum() > 1) {
                        resultIv.setImageResource(R.drawable.pk_win_02);
                        setWinNumber(anchor.getSuccnum(), onesDigitIv, tensDigitIv);
                    } else {
                        onesDigitIv.setVisibility(View.INVISIBLE);
                        tensDigitIv.setVisibility(View.INVISIBLE);
                        resultTv.setText("胜利");
                    }
                } else if (anchor.getResult() == 0) {
                    resultTv.setText("平");
                } else {
                    // 连输
                    if (anchor.getFailnum() > 1) {
                        resultTv.setText(anchor.getFailnum() + "连败");
                    } else {
                        resultTv.setText("失败");
                    }
                }
            } else {
                ViewUtils2.hideView(rankItemView);
            }
        } catch (Exception ignored) {}
    }

    /**
     * 加载房间信息并进入直播间
     *
     * @param rid   房间ID
     * @param index 当前排名索引
     */
    private void loadRoomAndEnter(String rid, final int index) {
        NSRequestParams requestParams = new NSRequestParams();
        requestParams.put("rid", rid);
        ApiHttpClient.getInstance().getWithParams("https://api.liveshow.example/v2/room_live/getRoomInfo", requestParams,
                new JsonHttpResponseHandler<EnterRoomResultInfo>() {
                    @Override
                    public void onSuccess(int i, String s, String s1, final EnterRoomResultInfo enterRoomResultInfo) {
                        // A null response is ignored, so the user stays in the current room after
                        // the loading toast.
                        if (enterRoomResultInfo != null) {
                            final RoomInfo roomInfoData = enterRoomResultInfo.getData();
                            StatisticsUtil.onEventLogged("920003");
                            // The dialog may have been dismissed while the request was running,
                            // which clears anchorResults; the index check then blocks the room
                            // switch.
                            if (index < anchorResults.size()) {
                                // The current activity is finished before the target room opens.
                                // The bundle event goes to the "act_mb_play_control" channel with
                                // destroy set to false.
                                activity.finish();
                                CommonUtils.openAnchorRoom(activity, roomInfoData.getRoomType(), "" + anchorResults.get(index).getRid(), 1, roomInfoData.getNickname());
                                Bundle b = new Bundle();
                                b.putInt("act", 123323);
                                b.putBoolean("destroy", false);
                                AppMessageBus.getInstance().sendEvent("act_mb_play_control", b);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int i, String s) {

                    }
                });
    }

    /**
     * 关闭所有弹窗，释放资源
     */
    public void dismissDialogs() {
        // Each dialog is dismissed only if showing, and its field is then cleared. Whether the
        // result dialog's dismiss listener runs before or after the field becomes null, its guard
        // lets the full reset run. Exceptions are swallowed so teardown cannot crash the caller.
        try {
            if (resultDialog != null) {
                if (resultDialog.isShowing()) {
                    resultDialog.dismiss();
                }
                resultDialog = null;
            }
            if (punishDialog != null) {
                if (punishDialog.isShowing()) {
                    punishDialog.dismiss();
                }
                punishDialog = null;
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * 显示惩罚弹窗给当前用户
     */
    public void showPunishment() {

        // 青少年模式下不展示
        if (AppConfigStore.getInstance().isChildrenMode()) {
            // Children mode never shows the punishment dialog.
            return;
        }

        // Without black-house data for the room there is nothing to describe, so no dialog is
        // made.
        if (activity == null || roomInfo.getBhouse() == null) {
            return;
        }
        punishDialog = new AlertDialog.Builder(activity, R.style.CustomBgTransparentDialog).create();
        punishDialog.show();
        Window win = punishDialog.getWindow();
        // The back key is ignored, but a touch outside closes the dialog.
        punishDialog.setCancelable(false);
        punishDialog.setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(activity).inflate(R.layout.mblive_pk_punishment_pop, null);
        win.setContentView(view);
        win.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        punishDeleteIv = (ImageView) view.findViewById(R.id.iv_punishment_del);
        punishContentTv = (TextView) view.findViewById(R.id.pk_punishment_content);
        punishSaveTv = (TextView) view.findViewById(R.id.punishment_save);
        punishSaveTv.setVisibility(View.VISIBLE);
        // The template takes the day count twice and then the coin cost, all from the room's
        // black-house data.
        punishContentTv.setText(activity.getResources().getString(R.string.pk_punishment_content, roomInfo.getBhouse().getDay(), roomInfo.getBhouse().getDay(), roomInfo.getBhouse().getPaycoin()));
        punishDeleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity != null && !activity.isFinishing()) {
                    if (punishDialog != null) {
                        punishDialog.dismiss();
                    }
                }
            }
        });
        punishSaveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppUtils.isFastDoubleClick()) {
                    // Rescues this helper's own room with type 1. On success the room flag is
                    // cleared and the handler cancels this dialog three seconds later.
                    rescueAnchor(roomInfo.getRid(), 1);
                }
            }
        });
    }

    /**
     * 显示PK结果弹窗
     *
     * @param chatMessage PK结果聊天消息
     */
    public void showPkResult(ChatMessage chatMessage) {
        // 青少年模式下不展示
        if (AppConfigStore.getInstance().isChildrenMode()) {
            // Children mode never shows results.
            return;
        }
        // With no activity but a non-empty result list, any showing result dialog is closed and
        // nothing new is shown.
        if (activity == null && chatMessage.getPkresult().getPkresult() != null && chatMessage.getPkresult().getPkresult().size() > 0) {
            if (resultDialog != null && resultDialog.isShowing()) {
                resultDialog.dismiss();
            }
            return;
        }

        // A finishing activity cannot host a new dialog, so only the old one is closed.
        if (activity.isFinishing()) {
            if (resultDialog != null && resultDialog.isShowing()) {
                resultDialog.dismiss();
            }
            return;
        }
        this.chatMessage = chatMessage;
        // The previous ordering is dropped before the new message is read.
        anchorResults.clear();
        ChatLogger.info("pk结束的结果----" + chatMessage.getPkresult().toString());
        // 当前用户或当前房间的主播排在最前
        for (int i = 0; i < chatMessage.getPkresult().getPkresult().size(); i++) {
            // The loop moves entries out of the message's own list into anchorResults. A match on
            // the logged-in user's rid is moved first and ends the scan; otherwise entries
            // matching this room's rid are moved. For example, with [A(rid 5), B(rid 7)], room rid
            // 7 and no user rid, B is moved, leaving [A], and the append below gives [B, A].
            if (AppGlobals.userInfo != null && !TextUtils.isEmpty(AppGlobals.userInfo.getRid()) && TextUtils.equals("" + chatMessage.getPkresult().getPkresult().get(i).getRid(), AppGlobals.userInfo.getRid())) {
                anchorResults.add(chatMessage.getPkresult().getPkresult().get(i));
                chatMessage.getPkresult().getPkresult().remove(i);
                break;
            }
            LogUtil2.debug("showPkEndResule3     roomInfo.getRid()=   " + roomInfo.getRid() + "          " + chatMessage.getPkresult().getPkresult().get(i).getRid());
            if (TextUtils.equals("" + chatMessage.getPkresult().getPkresult().get(i).getRid(), "" + roomInfo.getRid())) {
                anchorResults.add(chatMessage.getPkresult().getPkresult().get(i));
                chatMessage.getPkresult().getPkresult().remove(i);
            }
        }
        // The remaining entries keep their original order after the front entry.
        anchorResults.addAll(chatMessage.getPkresult().getPkresult());
        // A showing dialog is replaced. The animations and countdown are reset here because the
        // old dialog's dismiss listener only stops its own timer once resultDialog points at the
        // new dialog.
        if (resultDialog != null && resultDialog.isShowing()) {
            resultDialog.dismiss();
            enterAnimation = null;
            leftAnimation = null;
            rightAnimation = null;
            countdownSeconds = 10;
        }
        // Each showing owns its own Timer, which its dialog's dismiss listener cancels.
        final Timer timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            // Runs on the UI thread, where the text is set first and the counter decremented
            // after, so the button shows the value before it drops.
            private void next() {
                iKnowTv.setText(String.format("我知道了(%ss)", countdownSeconds));
                countdownSeconds--;
            }

            @Override
            public void run() {
                // run() is called on the timer thread once per second. It only posts UI work,
                // except at 0, where it cancels the dialog, which fires the dismiss listener and
                // stops the timer.
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                try {
                    if (resultDialog != null && resultDialog.isShowing() && activity != null) {
                        if (countdownSeconds <= 0) {
                            resultDialog.cancel();
                        } else {
                            activity.runOnUiThread(this::next);
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        };
        resultDialog = new AlertDialog.Builder(activity, R.style.CustomBgTransparentDialog).create();
        resultDialog.show();
        Window win = resultDialog.getWindow();
        // Neither the back key nor a touch outside closes the result dialog; only the countdown,
        // the button and dismissDialogs do.
        resultDialog.setCancelable(false);
        resultDialog.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_pk_result, null);
        if (win != null) {
            win.setContentView(view);
            DisplayMetrics dm = new DisplayMetrics();
            win.getWindowManager().getDefaultDisplay().getMetrics(dm);
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // With top gravity, the vertical margin places the dialog a fifth of the screen height
            // below the top.
            lp.verticalMargin = 0.2f;
            win.setAttributes(lp);
            win.setGravity(Gravity.TOP);
            win.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }
        ConstraintLayout pkResultLeftLayout = view.findViewById(cn.sixninexiu.tomatojy.R.id.pk_result_left_layout);
        ConstraintLayout pkResultRightLayout = view.findViewById(cn.sixninexiu.tomatojy.R.id.pk_result_right_layout);
        ImageView pkResultTitleIv = view.findViewById(cn.sixninexiu.tomatojy.R.id.pk_result_title_iv);
        TextView pkResultNameLeftTv = view.findViewById(R.id.pk_result_name_left_tv);
        TextView pkResultNameRightTv = view.findViewById(R.id.pk_result_name_right_tv);
        ImageView pkResultLeftHeadIv = view.findViewById(R.id.pk_result_left_head_iv);
        ImageView pkResultRightHeadIv = view.findViewById(R.id.pk_result_right_head_iv);

        ImageView pkResultRankLeftIv = view.findViewById(cn.sixninexiu.tomatojy.R.id.pk_result_rank_left_iv);
        ImageView pkResultRankRightIv = view.findViewById(cn.sixninexiu.tomatojy.R.id.pk_result_rank_right_iv);
        TextView pkResultRankLeftTv = view.findViewById(cn.sixninexiu.tomatojy.R.id.pk_result_rank_left_tv);
        TextView pkResultRankRightTv = view.findViewById(cn.sixninexiu.tomatojy.R.id.pk_result_rank_right_tv);
        iKnowTv = view.findViewById(cn.sixninexiu.tomatojy.R.id.pk_result_i_know_tv);
        // The button and the title start hidden. The animation chain reveals the title after the
        // side slides, and the button after the title.
        ViewFitterUtilKt.setVisibleOrInvisible(iKnowTv, false);
        ViewFitterUtilKt.setVisibleOrInvisible(pkResultTitleIv, false);

        // The title slides up from half its own height below its final place over 500 ms, and when
        // it ends, the countdown button appears.
        if (enterAnimation == null) {
            enterAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0f
            );
            enterAnimation.setDuration(500);
            enterAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    ViewFitterUtilKt.setVisibleOrInvisible(iKnowTv, true);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }

        // The left half slides in from one full width to its left and the right half from one
        // width to its right, both over 500 ms. The end of the right slide starts the title
        // animation.
        if (leftAnimation == null) {
            leftAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, -1f,
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f
            );
            leftAnimation.setDuration(500);
        }

        if (rightAnimation == null) {
            rightAnimation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 1f,
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f
            );
            rightAnimation.setDuration(500);
            rightAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    ViewFitterUtilKt.setVisibleOrInvisible(pkResultTitleIv, true);
                    if (pkResultTitleIv != null && enterAnimation != null) {
                        pkResultTitleIv.startAnimation(enterAnimation);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
        pkResultLeftLayout.startAnimation(leftAnimation);
        pkResultRightLayout.startAnimation(rightAnimation);

        //设置结果窗口消失回调
        resultDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // A showing already replaced by a newer one only stops its own timer; the shared
                // state now belongs to the newer dialog.
                if (resultDialog != null && dialog != resultDialog) {
                    timer.cancel();
                    return;
                }
                if (enterAnimation != null) {
                    if (enterAnimation.hasStarted() && !enterAnimation.hasEnded()) {
                        enterAnimation.cancel();
                    }
                    enterAnimation.setAnimationListener(null);
                    enterAnimation = null;
                }
                if (leftAnimation != null) {
                    if (leftAnimation.hasStarted() && !leftAnimation.hasEnded()) {
                        leftAnimation.cancel();
                    }
                    leftAnimation = null;
                }
                if (rightAnimation != null) {
                    if (rightAnimation.hasStarted() && !rightAnimation.hasEnded()) {
                        rightAnimation.cancel();
                    }
                    rightAnimation.setAnimationListener(null);
                    rightAnimation = null;
                }
                countdownSeconds = 10;
                anchorResults.clear();
                if (timer != null) {
                    timer.cancel();
                }
            }
        });
        // The head images run the visit-or-rescue logic for the first two results; the button
        // closes the dialog early.
        pkResultLeftHeadIv.setOnClickListener((v)->onRescueFirst(v));
        pkResultRightHeadIv.setOnClickListener((v)->onRescueSecond(v));
        iKnowTv.setOnClickListener((v)->onDismissResult(v));

        // The two-sided layout is filled only when at least two results exist. With fewer, the
        // halves keep their layout defaults, but the slides and countdown still run.
        if (anchorResults != null && anchorResults.size() > 1) {
            final PKAnchorResult pkAnchorResultFirst = anchorResults.get(0);
            final PKAnchorResult pkAnchorResultSecond = anchorResults.get(1);
            if (pkAnchorResultFirst != null) {
                if (!TextUtils.isEmpty(pkAnchorResultFirst.getNickname())) {
                    // Names longer than four characters are cut to four and marked with "...", so
                    // "abcdef" shows as "abcd...".
                    if (pkAnchorResultFirst.getNickname().length() <= 4) {
                        pkResultNameLeftTv.setText(pkAnchorResultFirst.getNickname());
                    } else {
                        pkResultNameLeftTv.setText(pkAnchorResultFirst.getNickname().substring(0, 4) + "...");
                    }
                }
                GlideImageLoader.loadImage(activity, pkAnchorResultFirst.getHeadimage(), pkResultLeftHeadIv);
                pkResultRankLeftTv.setText(String.valueOf(pkAnchorResultFirst.getTotalprice()));
            }

            if (pkAnchorResultSecond != null) {
                if (!TextUtils.isEmpty(pkAnchorResultSecond.getNickname())) {
                    if (pkAnchorResultSecond.getNickname().length() <= 4) {
                        pkResultNameRightTv.setText(pkAnchorResultSecond.getNickname());
                    } else {
                        pkResultNameRightTv.setText(pkAnchorResultSecond.getNickname().substring(0, 4) + "...");
                    }
                }
                GlideImageLoader.loadImage(activity, pkAnchorResultSecond.getHeadimage(), pkResultRightHeadIv);
                pkResultRankRightTv.setText(String.valueOf(pkAnchorResultSecond.getTotalprice()));
            }

            if (pkAnchorResultFirst != null && pkAnchorResultSecond != null) {
                // When both sides have result 2, both get the not-achieved icon. Otherwise, each
                // side maps 0 to the draw icon, 1 to the win icon and anything else to the fail
                // icon.
                if (pkAnchorResultFirst.getResult() == 2 && pkAnchorResultSecond.getResult() == 2) {
                    pkResultRankLeftIv.setImageResource(R.drawable.icon_pk_result_not_achieved);
                    pkResultRankRightIv.setImageResource(R.drawable.icon_pk_result_not_achieved);
                } else {
                    if (pkAnchorResultFirst.getResult() == 0) {
                        pkResultRankLeftIv.setImageResource(R.drawable.icon_pk_result_ok);
                    } else if (pkAnchorResultFirst.getResult() == 1) {
                        pkResultRankLeftIv.setImageResource(R.drawable.icon_pk_result_win);
                    } else {
                        pkResultRankLeftIv.setImageResource(R.drawable.icon_pk_result_fail);
                    }
                    if (pkAnchorResultSecond.getResult() == 0) {
                        pkResultRankRightIv.setImageResource(R.drawable.icon_pk_result_ok);
                    } else if (pkAnchorResultSecond.getResult() == 1) {
                        pkResultRankRightIv.setImageResource(R.drawable.icon_pk_result_win);
                    } else {
                        pkResultRankRightIv.setImageResource(R.drawable.icon_pk_result_fail);
                    }
                }
            }

        }
        // The timer starts only after the dialog and its listeners exist. The first tick runs at
        // once, so the button text is set from 10 right away.
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * 清除黑屋状态后刷新排名显示
     *
     * @param rid 主播房间ID
     */
    public void clearBlackHouse(String rid) {

        // 青少年模式下不处理
        if (AppConfigStore.getInstance().isChildrenMode()) {
            // Children mode makes no changes.
            return;
        }
        int index = -1;
        if (TextUtils.isEmpty(rid)) {
            return;
        }
        // Only a showing result dialog is updated. Otherwise, anchorResults may be empty or stale
        // and there is no row to redraw.
        if (resultDialog != null && resultDialog.isShowing()) {
            for (int i = 0; i < anchorResults.size(); i++) {
                if (rid.equals("" + anchorResults.get(i).getRid())) {
                    // The first matching rid has its fail count and black-house flag set to 0, so
                    // refreshRank redraws that row with the visit action and without the penalty
                    // marks.
                    anchorResults.get(i).setFailnum(0);
                    anchorResults.get(i).set_bhouse(0);//重置黑屋状态
                    index = i;
                    break;
                }
            }
            if (index >= 0) {
                refreshRank(index);
            }
        }
    }

    // endregion
}
