/*
 * Drives the on-screen state of a two-sided live-room PK match. It takes PK data and result
 * messages, keeps the two participants in anchors, and moves the panel through a start animation,
 * a match countdown, an MVP-setting countdown and a highlight countdown before hiding it. All
 * timing runs on PkHandler: each countdown method shows its counter, decrements it and posts its
 * own next tick one second later while the counter is still zero or more. Score changes from
 * onPkData, updateAnchorPrice and onPkResult all pass through refreshPkScore, which sets the two
 * score texts and the progress-bar weights. Opponent details and video switching go out through
 * the PkAnchorView callback and BroadcastCenter events, and release() stops the handler and drops
 * the view and context references.
 */
package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.AnchorPKlevel;
import com.ixvavel.sixninexiu.bean.Domain;
import com.ixvavel.sixninexiu.bean.PKAnchorInfo;
import com.ixvavel.sixninexiu.bean.PKAnchorResult;
import com.ixvavel.sixninexiu.bean.PKAttentionResult;
import com.ixvavel.sixninexiu.bean.PKData;
import com.ixvavel.sixninexiu.bean.PKResult;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.UserRewardBean;
import com.ixvavel.sixninexiu.broadcast.BroadcastCenter;
import com.ixvavel.sixninexiu.common.callback.PkAnchorCallback;
import com.ixvavel.sixninexiu.common.httphelp.HttpHelper;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.HttpResponseCallback;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.fragment.LiveRoomFragment;
import com.ixvavel.sixninexiu.fragment.MbLiveChatFragment;
import com.ixvavel.sixninexiu.view.CampGamePkUserLayout;
import com.ixvavel.sixninexiu.view.PkStartSvgManagerView;
import com.ixvavel.sixninexiu.view.ViewFitterUtilKt;
import com.ixvavel.sixninexiu.view.ViewVisibilityUtil;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.qcloud.tim.uikit.bean.BaseResultInfo;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

/**
 * Serves as the PkAnchorCallback that receives PK events and as a receiver for follow and unfollow
 * broadcasts, which only toggle the follow button.
 */
public class CampGamePkManager extends BaseReceiver implements View.OnClickListener,PkAnchorCallback {

    /**
     * Set to null in release(); every caller checks for null before posting, so no tick is
     * scheduled after release.
     */
    private PkHandler pkHandler;
    private Activity activity;
    private RoomInfo roomInfo;
    /**
     * The opponent passed to the follow and nickname click handlers. It is set in
     * notifyAnchorChanged, or directly in onPkData when isMic is 1.
     */
    private PKAnchorInfo currentAnchor;
    /**
     * Row holding the opponent's name views; hidePkViews makes it INVISIBLE rather than GONE, so
     * its space stays reserved.
     */
    private View nickLayout;
    /**
     * The rootView from the constructor, cast to FrameLayout. showPkView inflates the PK layout
     * into it, and setContainerBottomMargin shifts it.
     */
    private FrameLayout container;
    private TextView pkTimeTv;
    private TextView pkTitleTv;
    private ImageView pkIv;
    private ImageView rankIv;
    private TextView nickNameTv;
    private TextView homeNameTv;
    private ImageView attentionIv;
    private CampGamePkUserLayout userLayout;

    /**
     * True while the entry SVGA is playing. While it is set, showPkView leaves the result images
     * and timer visibility alone, and onPkData neither replays the animation nor reshows the
     * panel. It is cleared in the animation's completion callback and in hidePk().
     */
    private boolean isStarting = false;
    /**
     * Cast from the constructor's fragment. Any fragment that is not a LiveRoomFragment is cast to
     * MbLiveChatFragment.
     */
    private PkAnchorView callback;//窗口回调
    /**
     * Index 0 is the left side and index 1 the right side. onPkData replaces the whole list, and
     * hidePk empties it.
     */
    private List<PKAnchorInfo> anchors = new ArrayList<>();
    /**
     * Kept across onPkData calls that carry an empty MVP uid. onPkResult overwrites it
     * unconditionally, and the end of the highlight countdown clears it.
     */
    private String mvpUid = null;
    /**
     * When 1, pickOpponent returns at once, because onPkData has already taken anchors.get(1) as
     * the opponent.
     */
    private int isMic = 0;

    private View pkRootView;
    private TextView leftScoreTv;
    private TextView rightScoreTv;
    private TextView leftProcessTv;
    private TextView rightProcessTv;
    private SVGAImageView progressView;
    private SVGADrawable progressDrawable;

    /**
     * Cached on the first updateProgressBar call, so later calls mutate and reapply the same
     * parameter objects.
     */
    private ConstraintLayout.LayoutParams leftParams, rightParams;

    /**
     * Parsed from the anchors' totalprice strings. A non-numeric string throws
     * NumberFormatException from Integer.parseInt or Integer.valueOf.
     */
    private int leftScore;
    private int rightScore;

    private PkStartSvgManagerView svgaManagerView;//进场

    private View rootView;

    /**
     * Seconds left in the match countdown. countdownPkTime shows it, then decrements it.
     */
    private int remainTime;

    /**
     * Seconds left in the highlight countdown. Once it drops below zero, countdownPunishTime ends
     * the PK.
     */
    private int punishTime;

    private int lastResult = -1;//0 平局， 1 win， 2 fail

    /**
     * Index of the anchor changed by the last updateAnchorPrice call, or -1 when no uid matched.
     * The start animation's completion callback passes it to refreshPkScore.
     */
    private int updatedIndex = -1;

    /**
     * Lets hidePkView and onPkData send their show or hide broadcasts only when the state actually
     * changes.
     */
    private int viewState;//0 初始化，1展示

    /**
     * Seconds left to set the MVP. A nonzero value after a result makes showPkResult run the MVP
     * countdown instead of the highlight countdown.
     */
    private int mvpSetTime;

    /**
     * Set once pickOpponent sends a new video URL. canShowPkTimer returns it.
     */
    public boolean pkFlag=false;

    private String lastDomain="";//防止多次调用切换域名

    /**
     * Passed to userLayout. requestPkDescriptions only opens the punishment dialog when this is
     * non-null.
     */
    private PkDialogHelper mvpDialogUtils;

    /**
     * PK id from the last onPkData. submitMvpPunish sends it, and it is handed to userLayout.
     */
    private String pkId;

    private String des;

    private ImageView resultLeftIv;
    private ImageView resultRightIv;
    /**
     * Filled by requestPkDescriptions from the JSON string list in the response's data field.
     */
    private ArrayList<String> descList;

    /**
     * Start time as a string and server time as a number. onPkData compares them to decide whether
     * the match has only just started.
     */
    private String startTime;
    private long nowTime;

    /**
     * Loaded once on first inflation, then reused for the timer and both score texts.
     */
    private Typeface typeface=null;

    private ImageView tipIv;


    /**
     * Sets up the receiver side of a PK panel. callback must be assigned before bindViews, because
     * bindViews checks whether it is an MbLiveChatFragment before making the nickname clickable.
     */
    public CampGamePkManager(Activity activity,View rootView,Fragment fragment, RoomInfo roomInfo,View view,PkDialogHelper pkDialogHelper,PkStartSvgManagerView pkStartSvgManagerView) {
        this.roomInfo = roomInfo;
        this.pkHandler = new PkHandler(this);
        if (fragment instanceof LiveRoomFragment) {
            callback = (LiveRoomFragment) fragment;
        } else {
            callback = (MbLiveChatFragment) fragment;
        }
        this.activity=activity;
        this.container = (FrameLayout) rootView;

        this.mvpDialogUtils=pkDialogHelper;

        bindViews(view);
        this.rootView=view;

        this.svgaManagerView=pkStartSvgManagerView;

        // Type 0 only caches the description list; type 1 would also open the selection dialog.
        requestPkDescriptions(0);
    }

    /**
     * Shows mvpSetTime, decrements it and posts the next tick while it is zero or more. For
     * example, 3 shows 3, 2, 1 and 0, and the fifth tick does nothing. It does not remove a
     * pending MSG_PK_COUNTDOWN first, so the callers remove it before posting.
     */
    private void countdownMvpTime() {
        ViewUtils.setHtmlText(pkTitleTv,"PK时间");

        if (mvpSetTime >= 0) {

            ViewUtils2.show(pkTimeTv);
            pkTimeTv.setText(CommonUtils.formatDurationHms(mvpSetTime));
            mvpSetTime--;
            if(pkHandler != null){
                pkHandler.sendEmptyMessageDelayed(MSG_PK_COUNTDOWN,1000);
            }
        }
    }

    //查询是否关注
    private void queryAttentionState(PKAnchorInfo info){

        if (info == null) return;

        HttpHelper.Companion
                .getInstance()
                .getFollowData(CampGamePkManager.class,
                        info.getRid(),
                        (aie, msg) -> onAttentionResult(aie, msg),
                        ((code, msg) -> {

                            return null;
                        }));
    }
    /**
     * Undoes showPkView's -36dp bottom margin. It broadcasts is_show=false only when viewState was
     * 1, so repeated calls send a single event.
     */
    private void hidePkView() {
        setContainerBottomMargin(0);

        ViewVisibilityUtil.hideView(pkRootView);
        if(viewState == 1){
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_show", false);
            BroadcastCenter.getInstance().send("action_pk_view_is_show", bundle);
        }
        viewState = 0;
    }

    /**
     * Pulls the container up by 36dp. On the first call it inflates and binds the PK layout, and
     * later calls reuse it. If activity is null it returns after the margin change but before
     * inflating.
     */
    private void showPkView(){
        setContainerBottomMargin(-ViewFitterUtilKt.dp2px(activity,36));

        if(null == pkRootView){
            if(container != null){
                if(activity==null){
                    return;
                }
                // Clearing the container first ensures the PK layout is its only child.
                container.removeAllViews();
                // inflate with a non-null root attaches the layout and returns that root.
                // pkRootView is therefore the container itself, and the findViewById calls below
                // search the newly attached children.
                pkRootView = LayoutInflater.from(activity).inflate(R.layout.layout_camp_game_pk, container);
                if(pkRootView==null){
                    return;
                }
                if(typeface==null){
                    typeface= FontManager.Companion.getTypeface(activity);
                }


                resultLeftIv = pkRootView.findViewById(R.id.iv_pk_result_left);
                resultRightIv = pkRootView.findViewById(R.id.iv_pk_result_right);

                pkTimeTv = pkRootView.findViewById(R.id.pk_time_tv);
                pkTitleTv = pkRootView.findViewById(R.id.pk_title_tv);
                pkIv = pkRootView.findViewById(R.id.pk_iv);
                pkTimeTv.setTypeface(typeface);

                leftScoreTv = pkRootView.findViewById(R.id.pk_left_tv);
                rightScoreTv = pkRootView.findViewById(R.id.pk_right_tv);
                tipIv = pkRootView.findViewById(R.id.iv_pk_tip);
                leftProcessTv = pkRootView.findViewById(R.id.leftProcessTv);
                rightProcessTv = pkRootView.findViewById(R.id.rightProcessTv);
                progressView = pkRootView.findViewById(R.id.progressSVGA);

                userLayout = pkRootView.findViewById(R.id.camp_game_layout);
                userLayout.setRoomInfo(roomInfo);
                userLayout.setMContext(activity);
                userLayout.setParentFragment(callback);
                userLayout.setMMBLivePKPopupUtils(mvpDialogUtils);


                leftScoreTv.setTypeface(typeface);
                rightScoreTv.setTypeface(typeface);

                loadProgressSvga();//进度svg


            }
        }

        // While the start animation plays, the result images and timer are left as they are, so
        // the completion callback decides what shows.
        if(!isStarting) {
            ViewUtils.applyVisibility3(resultLeftIv, resultRightIv, tipIv,View.GONE);
            ViewUtils.applyVisibility(pkTimeTv,View.VISIBLE);
        }

        if(userLayout!=null){
            userLayout.resetUserViews();
        }
    }

    //构建视频流
    private String buildVideoUrl(Domain domain) {
        // An empty flow yields "". Because lastDomain also starts as "" and clearDomain() resets it
        // to "", an anchor without a video flow never triggers notifyAnchorChanged in
        // pickOpponent.
        if (TextUtils.isEmpty(domain.getVideo_flow())) {
            return "";
        }
        return domain.getVideo_domain() + domain.getVideo_flow();
    }
    //绑定控件
    private void bindViews(View view) {
        // Returns silently when view is null, leaving all name views null. Later calls null-check
        // them, except setOnClickListener here.
        if (view == null) return;
        nickNameTv = view.findViewById(R.id.pk_nick_name_tv);
        homeNameTv = view.findViewById(R.id.pk_home_name_tv);
        rankIv = view.findViewById(R.id.iv_rank);
        attentionIv = view.findViewById(R.id.pk_attention_iv);//关注
        ViewFitterUtilKt.setVisible(attentionIv, false);//默认隐藏
        nickLayout = view.findViewById(R.id.pk_nick_layout);

        attentionIv.setOnClickListener(this);

        if(callback instanceof MbLiveChatFragment){
            nickNameTv.setOnClickListener(this);//文字按钮响应 拉起窗口
        }
    }

    /**
     * Only a 200 response changes the button. isFollow equal to 1 hides the follow button, because
     * setAttentionVisible(true) means gone. Any other code leaves the button unchanged.
     */
    private Unit onAttentionResult(PKAttentionResult attentionResult, String msg){

        if(attentionResult!=null&&attentionResult.getCode()==200){

            if(attentionResult.getData().getIsFollow()==1){
                setAttentionVisible(true);
            }else{
                setAttentionVisible(false);
            }
        }


        return null;
    }

    //高光时刻倒计时
    private void countdownPunishTime() {

        ViewUtils.setHtmlText(pkTitleTv,"高光时刻");
        ViewFitterUtilKt.setVisible(pkTitleTv, true);
        // The timer is hidden here and shown again only while time remains, so it stays hidden on
        // the final tick that ends the PK.
        ViewFitterUtilKt.setVisible(pkTimeTv, false);
        ViewFitterUtilKt.setVisible(pkIv, false);
        if (punishTime >= 0) {
            ViewUtils.applyVisibility(pkTimeTv,View.VISIBLE);

            ViewUtils.setHtmlText(pkTimeTv,CommonUtils.formatDurationHms(punishTime));


            punishTime--;
            if(pkHandler != null) {
                // Removing the pending tick first keeps a single highlight tick queued, even when
                // onPkData or showPkResult has already posted one.
                pkHandler.removeMessages(MSG_HIGHLIGHT);
                pkHandler.sendEmptyMessageDelayed(MSG_HIGHLIGHT, 1000);
            }

        }else{
            mvpUid = null;
            BroadcastCenter.getInstance().send("end_the_pk");
            hidePkViews();
            hidePkView();
            callback.setMuted2(true);

            // lastResult 2 is the right-side win set in showPkResult, which adds this extra
            // broadcast.
            if (lastResult == 2) {
                BroadcastCenter.getInstance().send("pk_immortal_water_visible");
            }
            sendStopVideo();

            if(userLayout!=null){
                userLayout.resetUserViews();
            }
        }
    }

    /**
     * Index 0 or 1 reparses that anchor's score from its totalprice. Other values, such as -1 or
     * -2, only redraw from the stored leftScore and rightScore. Also marks the panel as shown
     * (viewState 1).
     */
    private void refreshPkScore(int index) {
       LogUtil2.debug("CampGamePkManager refreshPKRank =================== " + index);
        viewState = 1;
        if (index == 0) {
            leftScore = Integer.parseInt(anchors.get(index).getTotalprice());
        } else if(index==1){
            rightScore = Integer.parseInt(anchors.get(index).getTotalprice());
        }

        int percent=50;

        // Zero cases are handled before the division: both zero gives 50, a zero right score gives
        // 100, and a zero left score gives 0.
        if(rightScore==0&&leftScore==0){
            percent=50;
        }else if(rightScore==0){
            percent=100;
        }else if(leftScore==0){
            percent=0;
        }else{
            // The left share is truncated toward zero. For 300 versus 100, 300/400*100 = 75; for 1
            // versus 2, 33.3 becomes 33.
            percent=(int)((leftScore*1.0)/(leftScore+rightScore)*100);
        }

        if (leftScoreTv != null) {
            leftScoreTv.setText(String.valueOf(leftScore));


        }
        if (rightScoreTv != null) {
            rightScoreTv.setText(String.valueOf(rightScore));

        }

        updateProgressBar(percent);

    }

    /**
     * Asks the video screen listener to stop the PK video stream.
     */
    private void sendStopVideo() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("stop", true);
        BroadcastCenter.getInstance().send("pk_video_screen_control",bundle);
    }
    //设置container布局margin
    private void setContainerBottomMargin(int bottomMargin){
        try {
            ViewGroup.LayoutParams params = container.getLayoutParams();

            if(params!=null){
                if (params instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) params;
                    p.bottomMargin = bottomMargin;
                }else if(params instanceof ConstraintLayout.LayoutParams){
                    ConstraintLayout.LayoutParams p=(ConstraintLayout.LayoutParams)params;
                    p.bottomMargin=bottomMargin;

                }
                container.setLayoutParams(params);
            }


        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Clamps the left share to 25..75 so each side always shows at least a quarter of the bar. The
     * two weights always sum to 100; for example, percent 100 becomes 75 for the left and 25 for
     * the right.
     */
    private void updateProgressBar(int percent){

        if(percent<25){
            percent=25;
        }
        if(percent>75){
            percent=75;
        }

        if(null==leftParams&&leftProcessTv!=null) {
            // The cast assumes the process views sit in a ConstraintLayout.
            leftParams = (ConstraintLayout.LayoutParams) leftProcessTv.getLayoutParams();
        }

        if(null==rightParams&&rightProcessTv!=null) {
            rightParams = (ConstraintLayout.LayoutParams) rightProcessTv.getLayoutParams();
        }
        if(leftParams!=null&&leftProcessTv!=null){

            leftParams.horizontalWeight=percent;

            leftProcessTv.setLayoutParams(leftParams);
        }
        if(rightParams!=null&&rightProcessTv!=null){
            rightParams.horizontalWeight=100-percent;
            rightProcessTv.setLayoutParams(rightParams);
        }

    }

    /**
     * Decodes the progress animation from assets asynchronously. On completion it starts the
     * animation stretched with FIT_XY. Decode errors are ignored and leave the view empty, and the
     * trailing lambda is a no-op.
     */
    private void loadProgressSvga(){
        if(progressView==null){
            return;
        }
        SVGAParser parser = new SVGAParser(activity);
        parser.decodeFromAssets("anim_3v3_progress.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NonNull SVGAVideoEntity svgaVideoEntity) {
                progressDrawable = new SVGADrawable(svgaVideoEntity);
                progressView.setImageDrawable(progressDrawable);
                progressView.startAnimation();

                if(progressDrawable!=null){
                    progressDrawable.setScaleType(ImageView.ScaleType.FIT_XY);
                }

            }

            @Override
            public void onError() {

            }
        },list -> {});


    }

    /**
     * A false result (see isValidPkResult) schedules the end of the PK after 3 seconds. A true
     * result reads the left anchor's result: 0 is a draw that ends after 10 seconds, 1 is a left
     * win and 2 is a right win. Wins then start the MVP countdown or the highlight countdown.
     * Without a handler, the end branches hide everything immediately.
     */
    private void showPkResult(boolean result, PKResult bean) {
        int pkratio = 0;

        // With an empty anchors list pkratio stays 0, so a valid result falls into the draw branch
        // after the toast.
        if (anchors.size() > 0) {
            pkratio = anchors.get(0).getResult();
        } else {
            if (activity != null) {
                ToastUtils2.showLongToast(activity, "服务器返回结果数据异常！");
            }
        }

        if (!result) {
            if(pkHandler!=null) {
                pkHandler.removeMessages(MSG_END_PK);
                pkHandler.sendEmptyMessageDelayed(MSG_END_PK,3000);
            }else{
                hidePkViews();
                hidePkView();
                callback.setMuted2(true);
            }
            BroadcastCenter.getInstance().send("end_the_pk");
            //自动关闭视频流，播放礼物
            sendStopVideo();


        } else {
            // Returns only when both images are null, because inflation sets them together.
            if (resultLeftIv == null && resultRightIv == null) {
                return;
            }
            if (pkratio == 0) {
                resultLeftIv.setImageResource(R.drawable.pic_pk_draw_new);
                resultRightIv.setImageResource(R.drawable.pic_pk_draw_new);
                ViewUtils2.show(resultLeftIv);
                ViewUtils2.show(resultRightIv);
                if(pkHandler!=null) {
                    pkHandler.removeMessages(MSG_END_PK);
                    pkHandler.sendEmptyMessageDelayed(MSG_END_PK,10000);
                }else{
                    hidePkViews();
                    hidePkView();
                    callback.setMuted2(true);
                }
                BroadcastCenter.getInstance().send("end_the_pk");
                sendStopVideo();

                lastResult = 0;


            } else {
                // Any pkratio other than 0, 1 or 2 still shows both result images, but with
                // whatever drawables they already hold.
                if (pkratio == 1) {//左边赢

                    if(activity!=null) {
                        ViewUtils.setImageDrawables2(activity,resultLeftIv, resultRightIv, R.drawable.pic_pk_win, R.drawable.pic_pk_fail);
                    }
                    lastResult = 1;
                } else if (pkratio == 2) {//右边赢

                    if(activity!=null) {
                        ViewUtils.setImageDrawables2(activity,resultRightIv, resultLeftIv, R.drawable.pic_pk_win, R.drawable.pic_pk_fail);
                    }
                    lastResult = 2;

                    // With a null bean the right-win path skips the sticker effect but still shows
                    // the result images. onPkData reschedules the countdown itself after calling
                    // with null.
                    if(bean!=null) {
                        playStickerEffect(bean.getFailPunishId());
                    }
                }

                // Both images are shown in the win branches; the draw branch shows them itself.
                ViewUtils.applyVisibility2(resultRightIv, resultLeftIv, View.VISIBLE);
                // A nonzero MVP time runs the MVP countdown first; otherwise the highlight
                // countdown starts and any pending match tick is dropped.
                if (mvpSetTime != 0) {
                    if(pkHandler != null){
                        pkHandler.removeMessages(MSG_PK_COUNTDOWN);
                        pkHandler.sendEmptyMessageDelayed(MSG_PK_COUNTDOWN,1000);
                    }
                } else {
                    if(pkHandler != null){
                        pkHandler.removeMessages(MSG_HIGHLIGHT);
                        pkHandler.sendEmptyMessageDelayed(MSG_HIGHLIGHT,1000);
                        pkHandler.removeMessages(MSG_START_COUNTDOWN);
                    }
                }
            }
        }
    }

    //显示PK窗口，进入倒计时
    private void countdownPkTime() {

        if (remainTime >= 0) {
            if (pkTimeTv != null) {
                ViewFitterUtilKt.setVisible(pkTitleTv,false);
                ViewFitterUtilKt.setVisible(pkIv,true);
                pkTimeTv.setText(CommonUtils.formatDurationHms(remainTime));
                // The tip icon shows only for 10 down to 6 seconds remaining; it is hidden at 5
                // and below and above 10.
                ViewFitterUtilKt.setVisible(tipIv,remainTime<=10&&remainTime>5);
            }else{
                showPkView();
            }
            remainTime--;
            if (pkHandler != null) {
                pkHandler.removeMessages(MSG_START_COUNTDOWN);
                pkHandler.sendEmptyMessageDelayed(MSG_START_COUNTDOWN,1000);
            }
        }
    }

    /**
     * Fetches the punishment description list. A code of 200 stores it in descList, and type 1
     * then opens the selection dialog with this manager as its listener. Any other code shows the
     * server message; empty content, a parse error or a request failure each show a toast.
     */
    public void requestPkDescriptions(final int type){

        NSRequestParams params = new NSRequestParams();
        ApiHttpClient.getInstance().getWithParams("https://api.live.example/live/roompk/getPkDesList", params, new HttpResponseCallback<BaseResultInfo>() {
            @Override
            public void onSuccess(int statusCode, String content, String msg, BaseResultInfo baseResultInfo) {
                if (!TextUtils.isEmpty(content)) {

                    try {
                        JSONObject jsonobj = new JSONObject(content);
                        int code = jsonobj.optInt("code");
                        String message = jsonobj.optString("message");
                        if (code == 200) {
                            String data = jsonobj.optString("data");
                            // Gson parses the data field as a JSON array of strings. A non-array
                            // value throws and lands in the parse-error toast.
                            descList = new Gson().fromJson(data, new TypeToken<List<String>>() {}.getType());
                            if(type==1) {
                                if (activity != null && mvpDialogUtils != null && descList != null) {
                                    PkDialogHelper.showPunishSelectDialog(activity,descList,CampGamePkManager.this);
                                }
                            }

                        } else {
                            CommonUtils.showToast(message);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        CommonUtils.showToast("数据解析出错");
                    }
                } else {
                    CommonUtils.showToast("服务端异常！");
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMsg) {
                CommonUtils.showToast("连接超时！");
            }
        });
    }

    /**
     * The parameter means gone: true hides the follow button and false shows it.
     */
    public void setAttentionVisible(boolean gone){
        if(attentionIv!=null){
            if(gone){
                ViewUtils.applyVisibility(attentionIv, View.GONE);

            }else{
                ViewUtils.applyVisibility(attentionIv, View.VISIBLE);

            }
        }

    }



    /**
     * Invalid when the first entry has is_bhouse equal to 1, or when both of the first two results
     * are 2. For example, results (2,2) are invalid and (1,2) are valid. A null list or one with
     * fewer than two entries counts as valid.
     */
    public boolean isValidPkResult(PKResult pkResult) {
        boolean isValid = true;
        List<PKAnchorResult> pkresult = pkResult.getPkresult();
        if (pkresult != null&&pkresult.size() > 1) {
            if (pkresult.get(0).is_bhouse() == 1)
                return false;
            int status0 = pkresult.get(0).getResult();
            int status1 = pkresult.get(1).getResult();
            if (status0 == status1 && status0 == 2) {
                isValid = false;//无效的pk结果判定
            }
        }
        return isValid;
    }

    @Override
    public void setAttentionHidden(boolean enabled) {
        ViewFitterUtilKt.setVisible(attentionIv, !enabled);
    }

    /**
     * Posts the chosen punishment for the current pkId. It sends the des argument, which shadows
     * the field. Only a 200 response shows the success toast and closes the dialog; otherwise the
     * dialog stays open.
     */
    public void submitMvpPunish(String des,final AlertDialog dialog){

        NSRequestParams params = new NSRequestParams();
        params.put("pkid", pkId);//pk id
        params.put("des", des);//惩罚
        ApiHttpClient.getInstance().postWithParams("https://api.live.example/live/roompk/setMvpPkPunish", params, new HttpResponseCallback<AnchorPKlevel>() {
            @Override
            public void onSuccess(int statusCode, String content, String msg, AnchorPKlevel anchorPKlevel) {
                if (!TextUtils.isEmpty(content)) {

                    try {
                        JSONObject jsonobj = new JSONObject(content);
                        int code = jsonobj.optInt("code");
                        String message = jsonobj.optString("message");
                        if(code == 200){
                            ToastUtils2.showToast(activity, "选择成功");
                            dialog.cancel();
                        }else{
                            CommonUtils.showToast(message);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        CommonUtils.showToast("数据解析出错");
                    }
                } else {
                    CommonUtils.showToast("服务端异常！");
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMsg) {
                CommonUtils.showToast("连接超时！");
            }
        });
    }

    @Override
    public void clearDomain() {
        // Clearing lastDomain makes the next pickOpponent() resend the video even if the URL is
        // unchanged.
        lastDomain="";
    }

    @Override
    public boolean canShowPkTimer() {
        return pkFlag;
    }

    @Override
    public void pickOpponent() {

        if(isMic==1){
            return;
        }
        PKAnchorInfo anchor = null;

        if (anchors.size() > 0) {

            for (int i = 0; i < anchors.size(); i++) {
                if (roomInfo.getRid() != anchors.get(i).getRid()) {
                    anchor = anchors.get(i);
                    break;
                }
            }

            if (anchor != null) {

                showAnchorInfo(anchor);

                String domain =buildVideoUrl(anchor.getDomain());
                if(!lastDomain.equals(domain)){

                    notifyAnchorChanged(anchor,domain);
                    lastDomain=domain;

                    queryAttentionState(anchor);

                    pkFlag=true;
                }

            }
        }
    }

    @Override
    public void postMessage(Message message) {
        if(pkHandler!=null){
            pkHandler.sendMessage(message);
        }
    }

    /**
     * Shows the opponent's nickname and the follow button. The follow button is shown
     * unconditionally here, and a later follow lookup or broadcast may hide it again. The home
     * name is hidden whenever the rank icon is visible.
     */
    public void showAnchorInfo(PKAnchorInfo anchor) {
        viewState = 1;

        ViewUtils.applyVisibility2(attentionIv, homeNameTv, View.VISIBLE);
        if (rankIv != null && rankIv.getVisibility() == View.VISIBLE) {
            ViewUtils2.hide(homeNameTv);
        } else {
            ViewUtils2.show(homeNameTv);
        }

        if (anchor != null) {
            if (nickNameTv != null) {
                nickNameTv.setText(anchor.getNickname());
                ViewUtils2.show(nickNameTv);
            }
        }
    }

    @Override
    public void startCountdown(int time, int ignored) {
        if (pkHandler != null) {
            pkHandler.removeMessages(MSG_START_COUNTDOWN);
            pkHandler.sendEmptyMessage(MSG_START_COUNTDOWN);
        }
        remainTime = time - 1;
    }

    /**
     * Records the opponent for the click handlers and asks the fragment to switch the PK video to
     * that URL.
     */
    public void notifyAnchorChanged(PKAnchorInfo anchor, String videoUrl) {
        this.currentAnchor = anchor;
        if (callback != null) {
            callback.switchPkVideo(anchor, videoUrl);
        }
    }

    /**
     * Message codes used by PkHandler. MSG_CLEAR runs hidePk, and MSG_END_PK hides the views and
     * mutes, the same as a PKData with is_pk equal to 0.
     */
    private static final int MSG_PK_DATA = 1;//pk数据
    private static final int MSG_CLEAR = 2;//没有pk数据，隐藏窗口
    private static final int MSG_START_COUNTDOWN = 3;//pk倒计时
    private static final int MSG_PK_COUNTDOWN = 4;//mvp设置倒计时
    private static final int MSG_HIGHLIGHT = 6;//高光时刻
    private static final int MSG_END_PK = 7;//结束pk

    /**
     * Static and holding the manager only through a SoftReference, so queued messages do not keep
     * the manager strongly reachable. release2 drops the reference, and any later message is then
     * ignored.
     */
    public static class PkHandler extends Handler {

        private SoftReference<CampGamePkManager> ownerRef;

        PkHandler(CampGamePkManager manager) {
            this.ownerRef = new SoftReference<>(manager);
        }

        public void release2(){

            if(ownerRef!=null){
                ownerRef=null;
            }

        }

        @Override
        public void handleMessage(Message msg) {
            // Also covers the SoftReference having been cleared by the garbage collector.
            if(ownerRef == null || ownerRef.get() == null)return;
            switch (msg.what) {
                case MSG_PK_DATA:


                    // A null msg.obj does nothing. A nonzero is_pk routes to onPkData, and zero
                    // hides and mutes. The cast assumes the object is a PKData.
                    if (msg.obj != null &&  ((PKData) msg.obj).is_pk() != 0) {
                        PKData data = (PKData) msg.obj;
                        ownerRef.get().onPkData(data);

                    } else if (msg.obj != null && ((PKData) msg.obj).is_pk() == 0) {
                        ownerRef.get().hidePkViews();
                        ownerRef.get().hidePkView();
                        ownerRef.get().callback.setMuted2(true);
                    }

                    break;
                case MSG_CLEAR:
                    this.ownerRef.get().hidePk();
                    break;
                case MSG_START_COUNTDOWN:
                    this.ownerRef.get().countdownPkTime();
                    break;
                case MSG_PK_COUNTDOWN:
                    this.ownerRef.get().countdownMvpTime();
                    break;
                case MSG_HIGHLIGHT:

                    this.ownerRef.get().countdownPunishTime();
                    break;

                case MSG_END_PK:

                    this.ownerRef.get().hidePkViews();
                    this.ownerRef.get().hidePkView();
                    this.ownerRef.get().callback.setMuted2(true);
                    break;
                default:

                    break;
            }
        }
    }

    /**
     * is_pk 3 ends the session: it shows the result and starts the highlight countdown at once.
     * Other values, with is_pk 1 first resetting the user layout, refresh the panel from the data.
     * That data needs at least two users; otherwise it is reported to CrashReport.
     */
    @Override
    public void onPkData(PKData data) {

        if(data.is_pk()==3){

            //会话结束
            mvpSetTime=0;
            if(pkHandler!=null) {

                pkHandler.removeMessages(MSG_PK_COUNTDOWN);
            }

            des=data.getDes();

            showPkResult(true,null);

            ViewUtils.applyVisibility2(pkRootView, nickLayout, View.VISIBLE);

            if(pkHandler!=null) {
                pkHandler.removeMessages(MSG_HIGHLIGHT);
                // The immediate tick replaces the 1-second tick that showPkResult may have just
                // queued. mvpSetTime was zeroed above, so the MVP countdown is never chosen here.
                pkHandler.sendEmptyMessage(MSG_HIGHLIGHT);
                pkHandler.removeMessages(MSG_START_COUNTDOWN);
            }
            if(callback!=null) {

                callback.updatePkLayout(false);
                callback.setMuted2(false);
            }


            return;
        }else if(data.is_pk()==1){

            if(userLayout!=null){
                userLayout.resetUserViews();
                userLayout.setMvpSelects(PKEnumUtils.OrienTation.EXCEPTION);
            }
        }
        // An empty MVP uid keeps the previous one.
        pkId=data.getPkid();
        if(!TextUtils.isEmpty(data.getMvpuid())){
            mvpUid=data.getMvpuid();
        }



        // Reset before the user-count check, so data with too few users does not leave
        // pickOpponent blocked.
        isMic = 0;

        showPkView();

        if(userLayout!=null){
            userLayout.setPkid(pkId);
            userLayout.setMvpUid(mvpUid);


            userLayout.getSettingMVPData(PKEnumUtils.UserNumber.THREE, PKEnumUtils.OrienTation.EXCEPTION);
        }

        if (data.getUser() != null&&data.getUser().size() > 1) {
            // refreshPkScore below sets viewState to 1, so this show broadcast fires once per
            // showing until hidePkView sets it back to 0.
            if (viewState == 0) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_show", true);
                BroadcastCenter.getInstance().send("action_pk_view_is_show", bundle);
            }
            anchors.clear();
            anchors.addAll(data.getUser());
            isMic = data.isMic();
            leftScore= Integer.valueOf(anchors.get(0).getTotalprice());
            rightScore= Integer.valueOf(anchors.get(1).getTotalprice());



            LogUtil2.debug("CampGamePkManager showPKAnchorInfo =================== " );
            // -2 only redraws from the scores assigned just above.
            refreshPkScore(-2);

            remainTime = data.getRemaintime();

            punishTime = data.getPunishtime();

            mvpSetTime = data.getMvpsettime();

            startTime = data.getStartime();
            nowTime = data.getNowtime();

            ViewUtils2.show(nickLayout);


            // In mic mode the opponent is taken directly as the second user; pickOpponent()
            // skips its own lookup while isMic is 1.
            if (data.isMic() == 1) {
                currentAnchor=anchors.get(1);
                queryAttentionState(anchors.get(1));

                showAnchorInfo(anchors.get(1));

            }

            //是否pk结束
            if (data.getState() != null && data.getState().equals("3")) {
                if (pkRootView != null) {

                    showPkResult(true,null);

                    ViewUtils.applyVisibility2(pkRootView, nickLayout, View.VISIBLE);

                    if(callback!=null) {
                        callback.updatePkLayout(false);
                        callback.setMuted2(false);
                    }

                    if(mvpSetTime!=0){

                        if (pkHandler != null) {
                            pkHandler.removeMessages(MSG_PK_COUNTDOWN);
                            pkHandler.sendEmptyMessage(MSG_PK_COUNTDOWN);
                        }

                    }else{

                        des=data.getDes();
                        if(pkHandler!=null) {

                            pkHandler.removeMessages(MSG_HIGHLIGHT);
                            pkHandler.sendEmptyMessage(MSG_HIGHLIGHT);
                            pkHandler.removeMessages(MSG_START_COUNTDOWN);
                        }

                    }

                }

            } else {

                //播放进场svg

                if(!isStarting) {
                    // A start counts as fresh when startTime equals nowTime or lies within three
                    // seconds of it. The names and panel are then hidden so the entry animation
                    // plays alone; otherwise the animation still plays over the visible panel.
                    if (TextUtils.equals(startTime, String.valueOf(nowTime)) || DateTimeUtils.isWithinThreeSeconds(Long.valueOf(startTime),nowTime)) {

                        hidePkViews();
                        ViewUtils2.hide(pkRootView);
                    }
                    // This sets isStarting when two anchors exist, so the panel stays hidden below
                    // until the animation's completion callback shows it.
                    showVideoStartSvga();
                }

                // Without an inflated timer the match countdown is not started.
                if(pkTimeTv==null){
                    return;
                }

                pkTimeTv.setText(CommonUtils.formatDurationHms(remainTime));
               if(pkRootView!=null){
                  if(!isStarting){
                      ViewUtils2.show(pkRootView);
                   }


                   // Starts the match countdown immediately from the remainTime just received.
                   if (pkRootView != null && pkHandler != null) {
                       pkHandler.removeMessages(MSG_START_COUNTDOWN);
                       pkHandler.sendEmptyMessage(MSG_START_COUNTDOWN);
                   }
                   if(callback!=null) {
                       callback.updatePkLayout(false);
                       callback.setMuted2(false);
                   }
               }
            }
        } else {
            CrashReport.postCatchedException(new Exception(" pk数据异常" + data.toString()));
        }
    }

    /**
     * Needs at least two anchors. It marks isStarting and plays the entry animation with both
     * avatars and nicknames. When the animation finishes, the names and panel are shown, the score
     * is redrawn (reparsing the anchor changed during the animation, if any), and isStarting is
     * cleared. The boolean passed to the callback is only logged.
     */
    public void showVideoStartSvga(){

        if(svgaManagerView!=null&&anchors!=null&&anchors.size()>=2){

            PKAnchorInfo leftAnchorInfo=anchors.get(0);
            PKAnchorInfo rightAnchorInfo=anchors.get(1);

            if(leftAnchorInfo==null||rightAnchorInfo==null){
                return;
            }
            isStarting=true;

            svgaManagerView.showVideoPkStartSvga(activity,leftAnchorInfo.getHeadimage(),rightAnchorInfo.getHeadimage(),leftAnchorInfo.getNickname(),rightAnchorInfo.getNickname(),CommonUtils.isLargeScreen(activity),new Function1(){
                @Override
                public Object invoke(Object o) {
                    ViewUtils.applyVisibility3(attentionIv,homeNameTv, nickNameTv, View.VISIBLE);//名字
                    ViewUtils.applyVisibility(nickLayout, View.VISIBLE);
                    ViewUtils2.show(pkRootView);

                    LogUtil2.debug("CampGamePkManager showVideoStartSvga =================== " );
                    refreshPkScore(updatedIndex);

                    boolean isPlay=(boolean)o;

                    isStarting=false;

                    LogUtil2.debug("GamePkManager isPlay"+isPlay);

                    return null;
                }
            });
        }
    }

    @Override
    public void resetPkView() {

        if(callback!=null){
            callback.closePkScreen(null);
        }
        hidePkViews();
    }

    @Override
    public void hidePk() {
        anchors.clear();
        hidePkViews();
        isStarting=false;
    }

    @Override
    public void hidePkViews() {
        ViewUtils.applyVisibility3(attentionIv,homeNameTv, nickNameTv, View.GONE);//名字
        ViewUtils.applyVisibility(nickLayout, View.INVISIBLE);
    }

    @Override
    public void updateAnchorPrice(String anchorUid, String total, UserRewardBean userRewardBean) {

        LogUtil2.debug("CampGamePkManager updataPkAnchorValue =================== " );
        updatedIndex = -1;
        for (int i = 0; i < anchors.size(); i++) {
            if (anchorUid.equals("" + anchors.get(i).getUid())) {
                anchors.get(i).setTotalprice(total);
                updatedIndex = i;
                break;
            }
        }

        if (updatedIndex >= 0) {
            refreshPkScore(updatedIndex);
        }

        if(userRewardBean!=null&&userRewardBean.getRewardList()!=null){

            if(userLayout!=null){
                userLayout.applyRewardData(PKEnumUtils.UserNumber.EXCEPTION,userRewardBean, PKEnumUtils.OrienTation.EXCEPTION);
            }
        }


    }
    /**
     * 播放pk失败惩罚贴纸效果
     */
    public void playStickerEffect(long stickerid){

        LogUtil2.errorWithTag("pk","stickerid = "+stickerid);
        if(stickerid==0){

            if(callback!=null){
                callback.showDefaultPunish();
            }

        }else{
            Bundle bundle = new Bundle();
            bundle.putString("status", "1");
            bundle.putString("endtime", "0");
            bundle.putString("stickerid", "" + stickerid);
            BroadcastCenter.getInstance().send("ar_special_effects", bundle);
        }

    }


    @Override
    public void onPkResult(PKResult bean) {
        //show rank Result
        if(bean==null||bean.getPkresult()==null||bean.getPkresult().size()<2){
            return;
        }
        for (PKAnchorInfo anchor : anchors) {
            for (PKAnchorResult result : bean.getPkresult()) {
                if (("" + anchor.getUid()).equals("" + result.getUid())) {
                    anchor.setTotalprice(result.getTotalprice());
                    anchor.setResult(result.getResult());
                }
            }
        }
        if(anchors.size()>=2){
            leftScore= Integer.valueOf(anchors.get(0).getTotalprice());
            rightScore= Integer.valueOf(anchors.get(1).getTotalprice());
        }

        LogUtil2.debug("CampGamePkManager showPKRankResult =================== " );
        refreshPkScore(-2);
        showPkResult(isValidPkResult(bean),bean);


        // Unlike onPkData, this overwrites mvpUid even when the incoming value is null or empty.
        String mvp = mvpUid = bean.getMvpuid();
        //设置mvp皇冠
        if(userLayout!=null){
            userLayout.setMvpUid(mvp);
            userLayout.settingsMVPIco(bean.getMvpuid());

        }




    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.pk_attention_iv) {
            if(AppUtils.isFastDoubleClick()){
                return;
            }

            if(callback!=null)callback.followAnchor(view,currentAnchor);
            StatisticsUtil.onEventLogged("920002");

        } else if (id == R.id.pk_nick_name_tv) {
            if(AppUtils.isFastDoubleClick()){
                return;
            }

            if(callback!=null) {
                callback.showAnchorDialog(currentAnchor);
            }
            StatisticsUtil.onEventLogged("920001");
        }
    }

    @Override
    public void onReceive(String action, int resultCode, Bundle data) {
        super.onReceive(action, resultCode, data);

        if("action_attention_success".equals(action)){
            ViewFitterUtilKt.setVisible(attentionIv, false);
        }else if("action_attention_cancel".equals(action)){
            ViewFitterUtilKt.setVisible(attentionIv, true);
        }
    }

    @Override
    public void configureFilter(IntentFilter filter) {
        super.configureFilter(filter);
        filter.addAction("action_attention_success");
        filter.addAction("action_attention_cancel");
    }

    @Override
    public void onReceiverReady(){
        if(shouldRegister()){
            BroadcastCenter.getInstance().getReceiverManager().unregisterReceiver(receiver);
        }
    }

    @Override
    public boolean shouldRegister() {
        return true;
    }

    @Override
    public void release(){
        onReceiverReady();

        if(userLayout!=null){
            userLayout.clearState();
            userLayout=null;
        }
        if(activity!=null){
            activity=null;
        }
        if(nickLayout!=null){
            nickLayout=null;
        }
        if (pkHandler != null) {
            pkHandler.removeCallbacksAndMessages(null);
            pkHandler.release2();
            pkHandler = null;
        }

        if(rootView!=null){
            rootView=null;
        }
        if(callback!=null){
            callback=null;
        }

        if (rankIv != null) {
            rankIv = null;
        }

        if (container != null) {
            container = null;
        }
        if (attentionIv != null) {
            attentionIv = null;
        }
        if (pkRootView != null) {
            pkRootView = null;
        }
        if (tipIv != null) {
            tipIv = null;
        }
        HttpHelper.getInstance().cancelCalls(CampGamePkManager.class);
    }

    /**
     * Receives the punishment description text the user selected.
     */
    public interface PunishSelectListener{

        void onPunishSelected(String descContent);
    }


}
