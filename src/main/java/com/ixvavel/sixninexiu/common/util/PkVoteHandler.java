/*
 * Draws a live two-anchor PK contest: a split score bar with both totals, a contest countdown,
 * then a punishment countdown under a fixed title, win, lose or draw images, and the opponent's
 * name and follow button in a header view. All timing runs through PkMessageHandler on the main
 * looper. postMessage hands it a PKData message, and onPkData loads anchorList, scores and times,
 * then starts either the remaining-time tick or, for state "3", the punishment tick. Each tick
 * re-queues itself one second later while its counter is not negative. onPkResult merges the final
 * totals and passes to showResult, which either schedules endPk or starts the punishment tick.
 * pkViewState is set to 1 by every drawing method and reset to 0 by hidePkLayout; onPkData and
 * hidePkLayout read it so that the "action_pk_view_is_show" broadcast goes out once for each
 * transition. release must be called last: it empties the handler queue, cancels follow queries
 * and drops view references.
 */
package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.Domain;
import com.ixvavel.sixninexiu.bean.PKAnchorInfo;
import com.ixvavel.sixninexiu.bean.PKAnchorResult;
import com.ixvavel.sixninexiu.bean.PKData;
import com.ixvavel.sixninexiu.bean.PKResult;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.UserRewardBean;
import com.ixvavel.sixninexiu.broadcast.AppEventBus;
import com.ixvavel.sixninexiu.common.callback.PkAnchorCallback;
import com.ixvavel.sixninexiu.common.httphelp.HttpHelper;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.fragment.LiveRoomFragment;
import com.ixvavel.sixninexiu.fragment.MbLiveChatFragment;
import com.ixvavel.sixninexiu.view.PkStartSvgManagerView;
import com.ixvavel.sixninexiu.view.PkViewUtils;
import com.ixvavel.sixninexiu.view.ViewFitterUtilKt;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Also acts as a bus receiver: follow and unfollow broadcasts toggle the follow icon, and it is
 * both the click listener and the PkAnchorCallback given to the hosting fragment's flow.
 */
public class PkVoteHandler extends BaseReceiver implements View.OnClickListener, PkAnchorCallback {
    /**
     * Plays the start animation with both anchors' avatars and nicknames; playStartAnimation skips
     * the animation when this is null.
     */
    private PkStartSvgManagerView svgManagerView;
    private Activity activity;
    /**
     * PK视图是否处于显示状态 0 否 1 是
     */
    private int pkViewState = 0;

    /**
     * 连麦状态 (isMic)
     */
    private int micState = 0;

    /**
     * Header view from the constructor; hidePkViews hides the header name and follow views only
     * while this is non-null.
     */
    private View rootView;

    /**
     * The view passed as pkViewStub, cast to FrameLayout, so it must really be one; ensurePkView
     * empties it and inflates the score layout into it once.
     */
    private FrameLayout container;

    /**
     * pk信息布局
     */
    private View pkLayoutView;
    //进度布局
    /**
     * PK进度TextView
     */
    private TextView leftProcessTv;
    /**
     * PK进度TextView
     */
    private TextView rightProcessTv;
    /**
     * PK进度背景
     */
    private ImageView scheduleIv;
    /**
     * PK标题 (高光时刻)
     */
    private TextView pkTitleTv;
    /**
     * PK倒计时时显示的图片
     */
    private ImageView pkIv;
    /**
     * PK时间
     */
    private TextView pkTimeTv;
    /**
     * 分数左
     */
    private TextView leftScoreTv;
    /**
     * 分数右
     */
    private TextView rightScoreTv;



    /**
     * pk 胜负 图片 左
     */
    private ImageView leftResultIv;
    /**
     * pk 胜负 图片 右
     */
    private ImageView rightResultIv;

    //进度SVGA
    private SVGAImageView progressSvga;
    /**
     * 进度提示
     */
    private ImageView tipIv;
    /**
     * 昵称
     */
    private TextView nickNameTv;
    /**
     * Header views found by bindViews; showAnchorInfo shows them and hidePkViews hides them.
     */
    private TextView homeNameTv;
    private ImageView rankIv;
    private ImageView attentionIv;
    private View nickLayout;

    //主播列表
    private List<PKAnchorInfo> anchorList = new ArrayList<>();
    //pk进度值
    private ConstraintLayout.LayoutParams leftLayoutParams;
    /**
     * Layout params cached on the first setProgress call and reused, so the two weights can be
     * written without looking them up again.
     */
    private ConstraintLayout.LayoutParams rightLayoutParams;
    //selectedIndex  得分主播在集合的位置
    private int selectedIndex = -1;
    /**
     * 是否已播放PK开始动画
     */
    private boolean pkStarted = false;

    /**
     * Drawable built from the decoded progress animation once the asynchronous decode in
     * loadProgressSvga completes.
     */
    private SVGADrawable svgaDrawable;

    /**
     * 左右分数, 剩余时间, 惩罚时间
     */
    private int leftScore, rightScore, remainSeconds, punishSeconds;

    /**
     * Copied from PKData in onPkData together with nowTime.
     */
    private String startTime;
    /**
     * 当前服务器时间
     */
    private long nowTime;


    /**
     * Set to true by pickOpponent when it switches to a new opponent video; canShowPkTimer returns
     * it.
     */
    public boolean showing = false;


    /**
     * Loaded once on the first inflation and applied to the time and score texts.
     */
    private Typeface typeface = null;


    /**
     * URL last passed to switchAnchorVideo; pickOpponent switches only when the newly built URL
     * differs, and clearDomain resets it to "" so the next pick switches again.
     */
    private String lastVideoUrl = "";
    /**
     * pickOpponent compares each anchor's rid with this room's rid to find the opponent.
     */
    private RoomInfo roomInfo;

    /**
     * Host fragment, reached through the PkAnchorView interface, for the card, follow, video and
     * PK state calls; release sets it to null, after which those calls are skipped.
     */
    private PkAnchorView anchorView;
    /**
     * Anchor used by the nickname and follow clicks; set by onPkData in mic mode and by
     * switchAnchorVideo.
     */
    private PKAnchorInfo currentAnchor;


    /**
     * The fragment must be a LiveRoomFragment or an MbLiveChatFragment; any other type fails with
     * ClassCastException at the else-branch cast.
     */
    public PkVoteHandler(Activity act, View pkViewStub, Fragment fragment, RoomInfo roomInfo, View headerView, PkStartSvgManagerView svgManagerView) {
        this.roomInfo = roomInfo;
        if (fragment instanceof LiveRoomFragment) {
            anchorView = (LiveRoomFragment) fragment;
        } else {
            anchorView = (MbLiveChatFragment) fragment;
        }
        activity = act;
        this.container = (FrameLayout) pkViewStub;
        this.rootView = headerView;
        this.svgManagerView = svgManagerView;
        // The handler is created before bindViews, so ticks can be queued as soon as the
        // constructor returns.
        messageHandler = new PkMessageHandler(PkVoteHandler.this);
        bindViews(headerView);
    }


    /**
     * Nulled by release; each scheduling site checks it, and some fall back to calling endPk
     * directly.
     */
    private PkMessageHandler messageHandler;


    /**
     * Runs once per second during the punishment phase. With punishSeconds = 2, successive calls
     * show 2, 1 and 0, each decrementing and re-queuing; the fourth call sees -1 and ends the PK
     * instead.
     */
    private void tickPunishTime() {
        pkViewState = 1;
        ViewFitterUtilKt.setVisible(pkTitleTv, true);
        ViewFitterUtilKt.setVisible(pkIv, false);
        ViewUtils.setHtmlText(pkTitleTv, "高光时刻");
        if (punishSeconds >= 0) {
            ViewFitterUtilKt.setVisible(pkTimeTv, true);
            LogUtil2.debug("mTv_time " + punishSeconds);
            ViewUtils.setHtmlText(pkTimeTv, CommonUtils.formatDurationHms(punishSeconds));
            punishSeconds--;
            if (messageHandler != null) {
                messageHandler.removeMessages(PkMessageHandler.MSG_PUNISH_TICK);
                messageHandler.sendEmptyMessageDelayed(PkMessageHandler.MSG_PUNISH_TICK, 1000L);
            }
        } else {
            // Countdown exhausted: tell listeners the PK ended, stop the opponent video, hide the
            // header name views and the score layout, and mark the host as ended.
            AppEventBus.getInstance().sendEvent("end_the_pk");
            stopVideo();
            hidePkViews();
            hidePkLayout();
            if (anchorView != null) anchorView.setPkEnded(true);
        }
    }

    /**
     * The hide broadcast is sent only if the layout was marked shown. Resetting pkStarted lets the
     * next onPkData play the start animation again.
     */
    private void hidePkLayout() {
        PkViewUtils.hideView(pkLayoutView);
        if (pkViewState == 1) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_show", false);
            AppEventBus.getInstance().sendBundle("action_pk_view_is_show", bundle);
        }
        pkViewState = 0;
        pkStarted = false;
    }


    /**
     * Inflates the score layout only once, and only while the host activity exists and is not
     * finishing; otherwise the view fields stay null and later callers skip them. Every call,
     * including later ones, resets the countdown look: PK icon and time shown, title, result
     * images and tip hidden.
     */
    private void ensurePkView() {
        if (pkLayoutView == null && container != null) {
            if (activity == null || anchorView == null || anchorView.getHostActivity() == null || anchorView.getHostActivity().isFinishing())
                return;
            container.removeAllViews();
            // With a non-null root, inflate attaches the layout to container and returns container
            // itself, so pkLayoutView is the container and finds and show or hide calls act on all
            // of it.
            pkLayoutView = LayoutInflater.from(activity).inflate(R.layout.layout_game_pk, container);
            if (pkLayoutView == null) return;
            if (typeface == null)
                typeface = FontManager.INSTANCE.getTypeface(activity);
            leftResultIv = pkLayoutView.findViewById(R.id.iv_pk_result_left);
            rightResultIv = pkLayoutView.findViewById(R.id.iv_pk_result_right);
            pkTimeTv = pkLayoutView.findViewById(R.id.pk_time_tv);
            pkTimeTv.setTypeface(typeface);
            leftProcessTv = pkLayoutView.findViewById(R.id.leftProcessTv);
            rightProcessTv = pkLayoutView.findViewById(R.id.rightProcessTv);
            progressSvga = pkLayoutView.findViewById(R.id.progressSVGA);
            scheduleIv = pkLayoutView.findViewById(R.id.pk_schedule_iv);
            pkTitleTv = pkLayoutView.findViewById(R.id.pk_title_tv);
            pkIv = pkLayoutView.findViewById(R.id.pk_iv);
            tipIv = pkLayoutView.findViewById(R.id.iv_pk_tip);
            leftScoreTv = pkLayoutView.findViewById(R.id.pk_left_tv);
            rightScoreTv = pkLayoutView.findViewById(R.id.pk_right_tv);
            leftScoreTv.setTypeface(typeface);
            rightScoreTv.setTypeface(typeface);
            // The progress animation starts as soon as the views exist, independent of any score.
            loadProgressSvga();
        }
        ViewFitterUtilKt.showViews(pkIv, pkTimeTv);
        ViewFitterUtilKt.hideViews(pkTitleTv, leftResultIv, rightResultIv, tipIv);
    }

    /**
     * Needs at least two anchors, the first two being left and right. pkStarted is set before the
     * animation runs, so repeated onPkData calls do not replay it. The completion callback shows
     * the layout and redraws the bar; selectedIndex is 0 or 1 only after updateAnchorPrice matched
     * that anchor, otherwise the stored scores are just redrawn.
     */
    private void playStartAnimation() {
        if (null != svgManagerView && anchorList != null && anchorList.size() >= 2) {
            PKAnchorInfo pkAnchorInfo1 = anchorList.get(0);
            PKAnchorInfo pkAnchorInfo2 = anchorList.get(1);
            if (null != pkAnchorInfo1 && null != pkAnchorInfo2) {
                pkStarted = true;
                // Flags API 23 or later on a large screen; passed to showVideoPkStartSvga as
                // isHighDevice.
                boolean isHighDevice = android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && CommonUtils.isLargeScreen(activity);
                svgManagerView.showVideoPkStartSvga(activity, pkAnchorInfo1.getHeadimage(), pkAnchorInfo2.getHeadimage(), pkAnchorInfo1.getNickname(), pkAnchorInfo2.getNickname(), isHighDevice, isPlay -> {
                    PkViewUtils.showView(pkLayoutView);
                    refreshScore(selectedIndex);
                    LogUtil2.debug("GamePkManager isPlay" + isPlay);
                    return null;
                });
            }
        }
    }

    /**
     * The first anchor's result picks the images: 0 draw, 1 left wins, 2 right wins. An empty list
     * counts as a draw and shows an error toast. isRight false skips the images, stops the video
     * and ends after 3 seconds. A draw ends after 5 seconds. A win starts the punishment tick
     * after 1 second and stops the contest tick.
     */
    private void showResult(boolean isRight) {
        int status;
        if (anchorList.size() > 0) {
            status = anchorList.get(0).getResult();
        } else {
            status = 0;
            if (activity != null)
                ToastUtils2.showLongToast(activity, "服务器返回结果数据异常！");
        }
        if (!isRight) {
            stopVideo();
            if (messageHandler != null) {
                messageHandler.removeMessages(PkMessageHandler.MSG_END_PK);
                messageHandler.sendEmptyMessageDelayed(PkMessageHandler.MSG_END_PK, 3000L);
            } else
                endPk();

            AppEventBus.getInstance().sendEvent("end_the_pk");
            return;
        }
        LogUtil2.debug("GamePkManager 2 ================   switchRankShow " + status + "bbbb" + leftResultIv + rightResultIv);
        // If the layout was never inflated, no images are shown and nothing is scheduled on this
        // path.
        if (leftResultIv != null && rightResultIv != null) {

            if (status == 0) {
                ViewUtils.setImageDrawables2(activity, leftResultIv, rightResultIv, R.drawable.pic_pk_draw_new, R.drawable.pic_pk_draw_new);

                ViewFitterUtilKt.showViews(leftResultIv, rightResultIv);
                if (messageHandler != null) {
                    messageHandler.removeMessages(PkMessageHandler.MSG_END_PK);
                    messageHandler.sendEmptyMessageDelayed(PkMessageHandler.MSG_END_PK, 5000L);
                } else
                    endPk();
                AppEventBus.getInstance().sendEvent("end_the_pk");
            } else {
                if (status == 1) {
                    ViewUtils.setImageDrawables2(activity, leftResultIv, rightResultIv, R.drawable.pic_pk_win, R.drawable.pic_pk_fail);
                } else if (status == 2) {
                    ViewUtils.setImageDrawables2(activity, leftResultIv, rightResultIv, R.drawable.pic_pk_fail, R.drawable.pic_pk_win);
                }
                ViewFitterUtilKt.showViews(leftResultIv, rightResultIv);
                if (messageHandler != null) {
                    messageHandler.removeMessages(PkMessageHandler.MSG_PUNISH_TICK);
                    messageHandler.sendEmptyMessageDelayed(PkMessageHandler.MSG_PUNISH_TICK, 1000L);
                    messageHandler.removeMessages(PkMessageHandler.MSG_REMAIN_TICK);
                }
            }
        }
    }

    private void onRemainTick() {
        tickRemainTime();
    }

    /**
     * Shows and decrements remainSeconds once per second. When the counter drops below zero,
     * ticking stops and nothing is hidden; this method never starts the punishment phase.
     */
    private void tickRemainTime() {
        pkViewState = 1;
        if (remainSeconds >= 0) {
            if (pkTimeTv != null) {
                ViewFitterUtilKt.setVisible(pkTitleTv, false);
                ViewFitterUtilKt.setVisible(pkIv, true);
                pkTimeTv.setText(CommonUtils.formatDurationHms(remainSeconds));
                // 剩余6到10秒时显示提示
                ViewFitterUtilKt.setVisible(tipIv, remainSeconds <= 10 && remainSeconds > 5);
            } else {
                // Views are not inflated yet: this tick tries to inflate them, and the second is
                // still counted down without being shown.
                ensurePkView();
            }
            remainSeconds--;
            if (messageHandler != null) {
                messageHandler.removeMessages(PkMessageHandler.MSG_REMAIN_TICK);
                messageHandler.sendEmptyMessageDelayed(PkMessageHandler.MSG_REMAIN_TICK, 1000L);
            }
        }
    }

    /**
     * Hides the header views and the score layout, then tells the host the PK is over; reached
     * directly, from MSG_END_PK, and from MSG_PK_DATA when the data reports no PK.
     */
    public void endPk() {
        hidePkViews();
        hidePkLayout();
        if (anchorView != null) {
            anchorView.setPkEnded(true);
        }
    }

    /**
     * Asks bus listeners to stop the PK video screen by sending "stop" = true.
     */
    private void stopVideo() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("stop", true);
        AppEventBus.getInstance().sendBundle("pk_video_screen_control", bundle);
    }

    /**
     * anchor 0 or 1 reloads that side's total from anchorList, and a non-numeric total throws
     * NumberFormatException. Any other value, such as the -2 used by onPkData, only redraws the
     * stored scores. Left share: both 0 gives 50, right 0 gives 100, left 0 gives 0. Otherwise the
     * share is truncated, e.g. 300 and 100 give 75, 1 and 2 give 33.
     */
    private void refreshScore(int anchor) {
        pkViewState = 1;
        if (anchor == 0) {
            leftScore = Integer.valueOf(anchorList.get(anchor).getTotalprice());
        } else if (anchor == 1) {
            rightScore = Integer.valueOf(anchorList.get(anchor).getTotalprice());
        }

        int pct = 50;
        if (rightScore == 0) {
            if (leftScore == 0) {
                pct = 50;
            } else {
                pct = 100;
            }
        } else if (leftScore == 0) {
            pct = 0;
        } else {
            int total = leftScore + rightScore;
            pct = (int) (leftScore * 1.0 / total * 100);
        }
        LogUtil2.debug("GamePkManager 2 ================   refreshPKRank " + leftScore + "bbbb" + leftScoreTv + rightScoreTv);
        if (leftScoreTv != null) {
            leftScoreTv.setText(String.valueOf(leftScore));
            ViewFitterUtilKt.setVisible(leftScoreTv, true);
        }
        if (rightScoreTv != null) {
            // Unlike the left score, this view's visibility is not changed here.
            rightScoreTv.setText(String.valueOf(rightScore));
        }
        setProgress(pct);
    }

    /**
     * Binds the header views: the follow icon starts hidden and is always clickable, while the
     * nickname opens the anchor card only when the host is an MbLiveChatFragment.
     */
    private void bindViews(View view) {

        if (view != null) {
            nickNameTv = view.findViewById(R.id.pk_nick_name_tv);
            homeNameTv = view.findViewById(R.id.pk_home_name_tv);
            rankIv = view.findViewById(R.id.iv_rank);
            attentionIv = view.findViewById(R.id.pk_attention_iv);
            ViewFitterUtilKt.setVisible(attentionIv, false);
            nickLayout = view.findViewById(R.id.pk_nick_layout);
            attentionIv.setOnClickListener(this);
            if (anchorView != null && anchorView instanceof MbLiveChatFragment)
                nickNameTv.setOnClickListener(this);
        }
    }


    /**
     * Returns "" when the domain has no video flow, otherwise the domain followed by the flow;
     * pickOpponent compares this value with lastVideoUrl.
     */
    private String buildVideoUrl(Domain domain) {
        String url = "";
        if (!TextUtils.isEmpty(domain.getVideo_flow())) {
            url = domain.getVideo_domain() + domain.getVideo_flow();
        }
        return url;
    }

    /**
     * Clamps the left share to 25..75 so neither side of the bar collapses; the two horizontal
     * weights always sum to 100. Example: 100 becomes 75 and 25; 0 becomes 25 and 75; 60 stays 60
     * and 40.
     */
    private void setProgress(int pct) {
        pkViewState = 1;
        if (pct < 25)
            pct = 25;
        if (pct > 75)
            pct = 75;
        if (leftLayoutParams == null && leftProcessTv != null) {
            leftLayoutParams = (ConstraintLayout.LayoutParams) leftProcessTv.getLayoutParams();
        }
        if (rightLayoutParams == null && rightProcessTv != null) {
            rightLayoutParams = (ConstraintLayout.LayoutParams) rightProcessTv.getLayoutParams();
        }
        if (leftLayoutParams != null && leftProcessTv != null) {
            leftLayoutParams.horizontalWeight = pct;//权重值
            leftProcessTv.setLayoutParams(leftLayoutParams);
        }
        if (rightLayoutParams != null && rightProcessTv != null) {
            rightLayoutParams.horizontalWeight = 100 - pct;
            rightProcessTv.setLayoutParams(rightLayoutParams);
        }
    }

    /**
     * Decodes the bundled progress animation asynchronously and starts it on completion; decode
     * errors are ignored, which leaves the view without a drawable.
     */
    private void loadProgressSvga() {
        if (progressSvga == null) return;
        SVGAParser parser = new SVGAParser(activity);
        parser.decodeFromAssets("anim_3v3_progress.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                svgaDrawable = new SVGADrawable(videoItem);
                progressSvga.setImageDrawable(svgaDrawable);
                progressSvga.startAnimation();
                svgaDrawable.setScaleType(ImageView.ScaleType.FIT_XY);
            }

            @Override
            public void onError() {

            }
        }, cb -> {
        });
    }

    @Override
    public boolean shouldRegister() {
        return true;
    }

    @Override
    public void configureFilter(IntentFilter intentFilter) {
        super.configureFilter(intentFilter);
        intentFilter.addAction("action_attention_success");
        intentFilter.addAction("action_attention_cancel");
    }

    @Override
    public void onReceive(String action, int subAction, Bundle extras) {
        super.onReceive(action, subAction, extras);
        if ("action_attention_success".equals(action)) {
            ViewFitterUtilKt.setVisible(attentionIv, false);
        } else if ("action_attention_cancel".equals(action)) {
            ViewFitterUtilKt.setVisible(attentionIv, true);
        }
    }

    @Override
    public void updateAnchorPrice(String uid, String totalprice, UserRewardBean mUserRewardBean) {
        LogUtil2.debug("GamePkManager 2 ================   updataPkAnchorValue ");
        selectedIndex = -1;
        for (int j = 0; j < anchorList.size(); j++) {
            if (uid.equals(anchorList.get(j).getUid() + "")) {
                anchorList.get(j).setTotalprice(totalprice);
                selectedIndex = j;
                break;
            }
        }

        if (selectedIndex >= 0) {
            refreshScore(selectedIndex);
        }

    }


    @Override
    public void resetPkView() {
        LogUtil2.debug("GamePkManager 2 ================   handlePkViewOnEnd ");
        if (anchorView != null) anchorView.onPkViewEnd(null);
        hidePkViews();
    }

    @Override
    public void onPkData(PKData pkData) {
        LogUtil2.debug("GamePkManager 2 ================   showPKAnchorInfo ");
        micState = 0;
        ensurePkView();
        if (pkData.getUser() == null || pkData.getUser().size() <= 1) {
            CrashReport.postCatchedException(new Exception(" pk数据异常" + pkData.toString()));
            return;
        }
        // The show broadcast is sent only on the hidden-to-shown transition; hidePkLayout sends the
        // matching hide.
        if (pkViewState == 0) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_show", true);
            AppEventBus.getInstance().sendBundle("action_pk_view_is_show", bundle);
        }
        anchorList.clear();
        anchorList.addAll(pkData.getUser());
        micState = pkData.isMic();
        // Both totals are parsed as ints, and a non-numeric value throws NumberFormatException
        // here.
        leftScore = Integer.parseInt(anchorList.get(0).getTotalprice());
        rightScore = Integer.parseInt(anchorList.get(1).getTotalprice());
        refreshScore(-2);
        remainSeconds = pkData.getRemaintime();
        punishSeconds = pkData.getPunishtime();
        startTime = pkData.getStartime();
        nowTime = pkData.getNowtime();
        // 0 is View.VISIBLE.
        ViewUtils.applyVisibility(nickLayout, 0);
        // In mic mode the second entry is taken as the opponent: it becomes currentAnchor, its
        // follow state is fetched and its name shown.
        if (pkData.isMic() == 1) {
            currentAnchor = anchorList.get(1);
            checkAttention(anchorList.get(1)); // 查询关注状态
            showAnchorInfo(anchorList.get(1));
        }

        if (pkData.getState() != null && pkData.getState().equals("3")) {
            // Without the inflated layout, the punishment phase is not shown at all.
            if (pkLayoutView == null) return;
            showResult(true);
            ViewUtils.applyVisibility2(pkLayoutView, nickLayout, 0);
            // Drops any delayed punishment tick that showResult queued and sends one now, so the
            // countdown shows at once rather than a second later.
            if (messageHandler != null) {
                messageHandler.removeMessages(PkMessageHandler.MSG_REMAIN_TICK);
                messageHandler.removeMessages(PkMessageHandler.MSG_PUNISH_TICK);
                messageHandler.sendEmptyMessage(PkMessageHandler.MSG_PUNISH_TICK);
            }
            if (anchorView != null) {
                anchorView.setPkIdle(false);
                anchorView.setPkEnded(false);
            }
            return;
        } else {
            if (!pkStarted) {
                playStartAnimation();
            }
        }
        // Contest phase needs the inflated time view; without it no tick is started here.
        if (pkTimeTv == null)
            return;
        pkTimeTv.setText(CommonUtils.formatDurationHms(remainSeconds));
        if (pkLayoutView != null) {
            // pkStarted is still false only when playStartAnimation could not run, so the layout
            // is shown directly; otherwise the animation callback shows it.
            if (!pkStarted) {
                ViewFitterUtilKt.setVisible(pkLayoutView, true);
            }

            if (messageHandler != null) {
                messageHandler.removeMessages(PkMessageHandler.MSG_REMAIN_TICK);
                messageHandler.sendEmptyMessage(PkMessageHandler.MSG_REMAIN_TICK);
            }
            if (anchorView != null) {
                anchorView.setPkIdle(false);
                anchorView.setPkEnded(false);
            }
        }

    }

    @Override
    public void onPkResult(PKResult pkResult) {
        LogUtil2.debug("GamePkManager 2 ================   showPKRankResult ");
        if (pkResult == null || pkResult.getPkresult() == null || pkResult.getPkresult().size() < 2)
            return;
        for (PKAnchorInfo pkAnchorInfo : anchorList) {
            for (PKAnchorResult pkAnchorResult : pkResult.getPkresult()) {
                if ((pkAnchorInfo.getUid() + "").equals(pkAnchorResult.getUid() + "")) {
                    pkAnchorInfo.setTotalprice(pkAnchorResult.getTotalprice());
                    pkAnchorInfo.setResult(pkAnchorResult.getResult());
                }
            }
        }
        if (anchorList.size() >= 2) {
            leftScore = Integer.parseInt(anchorList.get(0).getTotalprice());
            rightScore = Integer.parseInt(anchorList.get(1).getTotalprice());
        }
        refreshScore(-2);
        boolean normalResult = isNormalResult(pkResult);
        showResult(normalResult);
    }

    @Override
    public void startCountdown(int i, int xTime) {
        LogUtil2.debug("GamePkManager 2 ================   updataPKRemainTime " + i + "xTime" + xTime);
        if (messageHandler != null) {
            messageHandler.removeMessages(PkMessageHandler.MSG_REMAIN_TICK);
            messageHandler.sendEmptyMessage(PkMessageHandler.MSG_REMAIN_TICK);
        }
        remainSeconds = i - 1;
    }

    @Override
    public void hidePkViews() {
        LogUtil2.debug("GamePkManager 2 ================   hidePkInfoRoot ");
        if (rootView != null) {
            ViewUtils.applyVisibility3(attentionIv, homeNameTv, nickNameTv, View.GONE);
        }
        ViewUtils.applyVisibility(nickLayout, View.INVISIBLE);
    }

    @Override
    public void hidePk() {
        LogUtil2.debug("GamePkManager 2 ================   hidePKAnchorInfo ");
        anchorList.clear();
        hidePkViews();
    }

    @Override
    public void setAttentionHidden(boolean isAnchorAttentionFlag) {
        LogUtil2.debug("GamePkManager 2 ================   isAnchorAttention ");
        ViewFitterUtilKt.setVisible(attentionIv, !isAnchorAttentionFlag);
        if (attentionIv != null)
            nickNameTv.setPadding(21, 0, 21, 0);
    }

    @Override
    public void clearDomain() {
        lastVideoUrl = "";
    }

    @Override
    public boolean canShowPkTimer() {
        return showing;
    }

    @Override
    public void pickOpponent() {
        //遇到连麦 不计算
        if (micState == 1) {
            return;
        }

        PKAnchorInfo pkAnchorInfo = null;
        if (anchorList.size() > 0) {
            for (int i = 0; i < anchorList.size(); i++) {
                if (roomInfo.getRid() != anchorList.get(i).getRid()) {
                    pkAnchorInfo = anchorList.get(i);
                    break;
                }
            }

            if (pkAnchorInfo != null) {

                showAnchorInfo(pkAnchorInfo);
                String videoUrl = buildVideoUrl(pkAnchorInfo.getDomain());
                // Video, follow check and showing change only when the URL changes. clearDomain
                // empties lastVideoUrl so the next call switches again.
                if (!lastVideoUrl.equals(videoUrl)) {
                    switchAnchorVideo(pkAnchorInfo, videoUrl);
                    lastVideoUrl = videoUrl;
                    checkAttention(pkAnchorInfo); // 查询关注状态
                    showing = true;
                }
            }
        }
    }

    @Override
    public void postMessage(Message customMessage) {
        LogUtil2.debug("GamePkManager 2 ================   setPKData " + customMessage);
        if (messageHandler != null)
            messageHandler.sendMessage(customMessage);
    }

    @Override
    public void onClick(View view) {
        if (view == null) return;
        int id = view.getId();
        if (id == R.id.pk_nick_name_tv) {
            if (AppUtils.isFastDoubleClick()) return;
            if (anchorView != null) anchorView.showAnchorCard(currentAnchor);
            StatisticsUtil.onEventLogged("920001");
        } else if (id == R.id.pk_attention_iv) {
            if (AppUtils.isFastDoubleClick()) return;
            if (anchorView != null) anchorView.followAnchor(view, currentAnchor);
            StatisticsUtil.onEventLogged("920002");
        }
    }

    @Override
    public void onReceiverReady() {
        if (shouldRegister()) {
            AppEventBus.getInstance().getRegistry().unregisterReceiver(receiver);
        }
    }

    @Override
    public void release() {
        onReceiverReady();
        if (activity != null)
            activity = null;
        if (typeface != null)
            typeface = null;
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
            messageHandler.clearReference();
            messageHandler = null;
        }
        if (rootView != null)
            rootView = null;
        if (anchorView != null)
            anchorView = null;
        if (tipIv != null)
            tipIv = null;
        if (rankIv != null)
            rankIv = null;
        if (attentionIv != null)
            attentionIv = null;
        if (container != null)
            container = null;
        if (pkLayoutView != null)
            pkLayoutView = null;
        if (nickLayout != null)
            nickLayout = null;
        if (leftResultIv != null)
            leftResultIv = null;
        if (rightResultIv != null)
            rightResultIv = null;
        if (homeNameTv != null)
            homeNameTv = null;
        if (svgManagerView != null)
            svgManagerView = null;
        HttpHelper.Companion.getInstance().cancelCalls(PkVoteHandler.class);
    }

    /**
     * 判断pk结果是否正常
     */
    public boolean isNormalResult(PKResult pkResult) {
        // Fewer than two results count as normal. If the first result has is_bhouse 1, or both
        // results are 2, the result is abnormal: e.g. (2, 2) returns false and showResult ends
        // after 3 seconds without images, while (1, 2) or (0, 0) returns true.
        List<PKAnchorResult> pkResultList = pkResult.getPkresult();
        if (null == pkResultList || pkResultList.size() <= 1) return true;

        if (pkResultList.get(0).is_bhouse() == 1) {
            return false;
        }

        int leftResult = pkResultList.get(0).getResult();
        int rightResult = pkResultList.get(1).getResult();

        if (leftResult == rightResult) {
            if (leftResult == 2) {
                return false;
            }
        }
        return true;
    }


    /**
     * Routes PK messages on the main looper to its owner, held through a SoftReference. Every case
     * checks that the reference is still set, so after clearReference every message is dropped.
     */
    public static class PkMessageHandler extends Handler {

        /**
         * Codes set in Message.what; only MSG_PK_DATA carries an object, which must be a PKData.
         */
        static final int MSG_PK_DATA = 1;

        static final int MSG_REMAIN_TICK = 3;

        static final int MSG_PUNISH_TICK = 6;
        static final int MSG_END_PK = 7;

        static final int MSG_HIDE_ANCHOR_INFO = 2;

        private SoftReference<PkVoteHandler> activityRef;


        public PkMessageHandler(PkVoteHandler activityWeakReference) {
            // Binding to the main looper makes every tick and data callback run on the UI thread,
            // whichever thread sent the message.
            super(Looper.getMainLooper());
            this.activityRef = new SoftReference<>(activityWeakReference);
        }

        void clearReference() {
            this.activityRef = null;
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case MSG_PK_DATA:
                    if (msg.obj != null && ((PKData) msg.obj).is_pk() != 0) {
                        PKData hdData = (PKData) msg.obj;
                        if (activityRef != null && activityRef.get() != null) {
                            activityRef.get().onPkData(hdData);
                        }
                    } else if (msg.obj != null && ((PKData) msg.obj).is_sticker() == 0) {
                        if (activityRef != null && activityRef.get() != null) {
                            activityRef.get().endPk();
                        }
                    }
                    break;
                case MSG_REMAIN_TICK:
                    if (activityRef != null && activityRef.get() != null) {
                        activityRef.get().onRemainTick();
                    }
                    break;
                case MSG_PUNISH_TICK:
                    if (activityRef != null && activityRef.get() != null) {
                        activityRef.get().tickPunishTime();
                    }
                    break;
                case MSG_END_PK:
                    if (activityRef != null && activityRef.get() != null) {
                        activityRef.get().endPk();
                    }
                    break;
                case MSG_HIDE_ANCHOR_INFO:
                    if (activityRef != null && activityRef.get() != null) {
                        activityRef.get().hidePk();
                    }
                    break;
            }
        }
    }

    public void showAnchorInfo(PKAnchorInfo u) {
        // The follow icon is shown before checkAttention's reply can hide it. The home name
        // animates out while the rank icon is visible and in otherwise. The nickname is set only
        // when both u and attentionIv are non-null.
        pkViewState = 1;
        ViewUtils.applyVisibility2(attentionIv, homeNameTv, View.VISIBLE);
        if (rankIv != null && rankIv.getVisibility() == View.VISIBLE) {
            ViewUtils2.hideAnim(homeNameTv);
        } else {
            ViewUtils2.showAnim(homeNameTv);
        }
        if (u != null && attentionIv != null) {
            nickNameTv.setText(u.getNickname());
            ViewFitterUtilKt.setVisible(nickNameTv, true);
        }
    }

    public void switchAnchorVideo(PKAnchorInfo pkAnchorInfo, String videoUrl) {
        // Records the anchor before playback, so the card and follow clicks act on the anchor now
        // shown.
        currentAnchor = pkAnchorInfo;
        if (anchorView != null)
            anchorView.playAnchorVideo(pkAnchorInfo, videoUrl);
    }

    private void checkAttention(PKAnchorInfo pkAnchorInfo) {
        // Queries the follow state tagged with this class, so release can cancel it. Only a 200
        // reply updates the icon, shown when isFollow is 0, while errors are ignored.
        if (pkAnchorInfo == null) {
            return;
        }
        HttpHelper.Companion.getInstance().getFollowData(PkVoteHandler.class, pkAnchorInfo.getRid(), (pkAttentionResult, c) -> {
            if (pkAttentionResult != null && pkAttentionResult.getCode() == 200) {
                ViewFitterUtilKt.setVisible(attentionIv, pkAttentionResult.getData().getIsFollow() == 0);
            }
            return null;
        }, (integer, s) -> null);
    }

}
