/*
 * Runs the PK (multi-anchor battle) panel of a live room, in either a video chat fragment or an
 * audio room fragment. PK data arrives through the PkAnchorCallback methods or as messages posted
 * to PkHandler. onPkData copies up to four anchors into the shared anchors list, fills the
 * matching avatar and contribution slots, and starts a one-second tick chain on the handler that
 * counts remainTime down to the end of the PK. Clicks on an anchor slot switch the played stream
 * to that anchor through the fragment, and the voice icons toggle PK audio. A separate
 * PkCountDownTimer counts the preparation phase. The constructor must run initViews before any
 * callback, and release or the room-closing broadcast stops the handler, which ends the tick
 * chain.
 */
package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.MBLiveRoomActivity;
import com.ixvavel.sixninexiu.bean.Domain;
import com.ixvavel.sixninexiu.bean.PKAnchorInfo;
import com.ixvavel.sixninexiu.bean.PKAttentionResult;
import com.ixvavel.sixninexiu.bean.PKData;
import com.ixvavel.sixninexiu.bean.PKResult;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.UserRewardBean;
import com.ixvavel.sixninexiu.broadcast.EventBus;
import com.ixvavel.sixninexiu.common.callback.PkAnchorCallback;
import com.ixvavel.sixninexiu.common.httphelp.HttpHelper;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.fragment.LiveRoomFragment;
import com.ixvavel.sixninexiu.fragment.MBLiveFragment;
import com.ixvavel.sixninexiu.fragment.MbLiveChatFragment;
import com.ixvavel.sixninexiu.view.PkStartSvgManagerView;
import com.ixvavel.sixninexiu.view.dialog.PkPerpareStopSureDialog;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Handles the PK views, the PK anchors and the PK countdowns of a live room.
 */
public class PkController extends BaseReceiver implements View.OnClickListener, PkAnchorCallback {
    /**
     * Seconds left in the running PK. tickCountdown shows this value and then decrements it, and
     * the PK ends on the first tick that finds it below 0.
     */
    private int remainTime;
    /**
     * Copied from PKData.isMic() in onPkData and reset to 0 at the start of every onPkData call;
     * while it is 1, pickOpponent refuses to switch anchors.
     */
    private int pkMicState = 0;
    /**
     * Anchors in the order the server sent them; index i drives slot i (first to fourth), so
     * onPkData and updateAnchorPrice must keep this order. hidePk empties it.
     */
    private List<PKAnchorInfo> anchors = new ArrayList<>();
    /**
     * Its rid is compared with each anchor's rid to tell this room's own anchor from the
     * opponents, and its room type and status gate clicks and mode switches.
     */
    private RoomInfo roomInfo;
    private View container;
    /**
     * The constructor sets at most one of these two fragments from the parent's type; the methods
     * below use liveFragment when it is set and otherwise call audioLiveFragment.
     */
    private MbLiveChatFragment liveFragment;
    private LiveRoomFragment audioLiveFragment;
    private String startTime;
    private long nowTime;
    /**
     * Preparation-phase timer. It is only created when the state is "11" and the PK data marks
     * this user as the anchor, and it is cancelled whenever fresh PK data arrives or the PK is
     * hidden.
     */
    private PkCountDownTimer countDownTimer;
    /**
     * The anchor whose stream is currently shown; the attention and nickname clicks pass it to the
     * fragment.
     */
    private PKAnchorInfo currentAnchor;
    /**
     * Stream URL of the last switch. pickOpponent switches only when the new URL differs from it,
     * so an opponent whose video flow is empty (URL "") never switches while this is still "".
     */
    private String lastDomain = "";
    /**
     * Set to true once pickOpponent has switched to an opponent's stream.
     */
    public boolean pkStarted = false;
    /**
     * Posts the countdown ticks and PK messages; it becomes null after release or the room-closing
     * broadcast, so every user checks it first.
     */
    private PkHandler handler;
    private Activity activity;
    //hidePkViews
    private ImageView rankIv;
    private TextView pkHomeNameTv;
    private TextView pkNickNameTv;
    private View pkNickLayout;
    private View pkAttentionIv;
    private ImageView closePkIv;
    private ImageView firstAnchorVoiceOn;
    private ImageView firstAnchorMute;
    private ImageView qualifyingIv;
    private ImageView secondAnchorVoiceOn;
    private ImageView secondAnchorMute;
    private ImageView thirdAnchorVoiceOn;
    private ImageView thirdAnchorMute;
    private ImageView fourthAnchorVoiceOn;
    private ImageView fourthAnchorMute;
    private ImageView firstAnchorIcon;
    private ImageView secondAnchorIcon;
    private ImageView thirdAnchorIcon;
    private ImageView fourthAnchorIcon;
    private TextView firstAnchorContribution;
    private TextView secondAnchorContribution;
    private TextView thirdAnchorContribution;
    private TextView fourthAnchorContribution;
    private LinearLayout firstAnchorLayout;
    private LinearLayout secondAnchorLayout;
    private LinearLayout thirdAnchorLayout;
    private LinearLayout fourthAnchorLayout;
    private LinearLayout anchorLayout;
    private ImageView headIcon;
    private TextView priceTv;
    private TextView endTimeTv;

    /**
     * Plays the PK start animation from playPkConnectAnimation.
     */
    private PkStartSvgManagerView svgManagerView;
    /**
     * Connect, preparation and timer views inside container; onPkData shows one group at a time
     * depending on the PK state.
     */
    private View connectView;
    private View prepareTimeView;
    private View showTimeLayout;
    /**
     * Package-visible so the static PkCountDownTimer can write the preparation time into this view
     * and into the stop dialog.
     */
    TextView prepareTimeTv;
    TextView prepareHangUp;
    PkPerpareStopSureDialog prepareStopDialog;

    /**
     * Fields are assigned before initViews because initViews reads container, activity and
     * liveFragment. A parent of any other fragment type leaves both fragment fields null.
     */
    public PkController(
            Activity activity,
            Fragment parent,
            View container,
            RoomInfo roomInfo,
            View pkViewsContainer,
            PkDialogHelper pkDialogHelper,
            PkStartSvgManagerView svgManagerView) {
        this.roomInfo = roomInfo;
        this.activity = activity;
        this.container = container;
        this.handler = new PkHandler(this);
        if (parent instanceof MbLiveChatFragment) {
            liveFragment = (MbLiveChatFragment) parent;
        } else if (parent instanceof LiveRoomFragment) {
            audioLiveFragment = (LiveRoomFragment) parent;
        }
        this.svgManagerView = svgManagerView;
        initViews(container, pkViewsContainer);
    }


    /**
     * Hang-up button of the preparation view; onPkData attaches it only for the anchor during the
     * "11" state.
     */
    private void onHangUpClick(View v) {
        //挂断副播
        showPrepareDialog();
    }

    /**
     * Forwards the voice toggle to whichever fragment is present; the callers update the icon
     * themselves.
     */
    private void setFragmentVoice(boolean open) {
        if (liveFragment != null) {
            liveFragment.setPkVoiceEnabled(open);
        } else {
            audioLiveFragment.setPkVoiceEnabled(open);
        }
    }

    /**
     * Plays the start animation for the first two anchors, using their avatars and nicknames. It
     * returns without playing when fewer than two anchors are known or either one is null.
     */
    private void playPkConnectAnimation() {
        if (activity == null) {
            return;
        }
        if (anchors == null || svgManagerView == null || anchors == null || anchors.size() < 2) {
            return;
        }
        PKAnchorInfo anchorInfo01 = anchors.get(0);
        PKAnchorInfo anchorInfo02 = anchors.get(1);
        if (anchorInfo01 == null || anchorInfo02 == null) {
            return;
        }
        // The 2K check is only made on API 23 and above; older devices always get false.
        boolean is2KScreen = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && CommonUtils.is2KScreen(activity);
        svgManagerView.showVideoPkStartSvga(
                activity,
                anchorInfo01.getHeadimage(),
                anchorInfo02.getHeadimage(),
                anchorInfo01.getNickname(),
                anchorInfo02.getNickname(),
                is2KScreen,
                new Function1<Boolean, Unit>() {
                    @Override
                    public Unit invoke(Boolean isPlay) {
                        // The callback only logs whether the animation played; nothing else waits
                        // on it.
                        LogUtil2.log("GamePkManager isPlay" + isPlay.booleanValue());
                        return null;
                    }
                });
    }

    /**
     * The first in-PK onPkData call leaves pkNickLayout as it is and clears this flag; later calls
     * in a video room show the layout.
     */
    boolean isFirstShow = true;

    /**
     * 主播显示连麦弹窗
     */
    private void showPrepareDialog() {
        // The dialog is created once and reused. It is seeded with the current preparation time
        // text, and PkCountDownTimer keeps it updated while it is showing.
        if (activity == null) {
            return;
        }
        if (prepareStopDialog == null) {
            prepareStopDialog = new PkPerpareStopSureDialog(activity);
        }
        prepareStopDialog.show();
        if (prepareTimeTv != null && !TextUtils.isEmpty(prepareTimeTv.getText())) {
            prepareStopDialog.setTime(prepareTimeTv.getText().toString());
        }
    }

    /**
     * Runs once per MSG_TICK. With remainTime = 2 it shows 2, 1 and 0 on three ticks, each
     * scheduling the next one a second later, and the fourth tick finds -1 and ends the PK. A null
     * handler stops the chain after the current display.
     */
    private void tickCountdown() {
        if (remainTime >= 0) {
            endTimeTv.setText(CommonUtils.formatTime(remainTime));
            remainTime--;
            if (handler != null) {
                handler.sendEmptyMessageDelayed(PkHandler.MSG_TICK, 1000);
            }
        } else {
            // Ending broadcasts "end_the_pk", clears the anchors and container through hidePk,
            // closes the PK stream in the fragment, and hides the voice icons and title views.
            EventBus.getInstance().sendEvent("end_the_pk");
            hidePk();
            if (liveFragment != null) {
                liveFragment.closePkStream(null);
            } else {
                audioLiveFragment.closePkStream();
            }
            showVoiceIcon(0);
            hidePkViews();
        }
    }

    /**
     * Points the shared anchorLayout, headIcon and priceTv fields at slot position, then fills
     * that slot from anchors or hides it when the list is shorter. Positions outside 0 to 3 leave
     * those fields on the previous slot.
     */
    private void refreshAnchor(int position) {
        switch (position) {
            case 0:
                anchorLayout = firstAnchorLayout;
                headIcon = firstAnchorIcon;
                priceTv = firstAnchorContribution;
                break;
            case 1:
                anchorLayout = secondAnchorLayout;
                headIcon = secondAnchorIcon;
                priceTv = secondAnchorContribution;
                break;
            case 2:
                anchorLayout = thirdAnchorLayout;
                headIcon = thirdAnchorIcon;
                priceTv = thirdAnchorContribution;
                break;
            case 3:
                anchorLayout = fourthAnchorLayout;
                headIcon = fourthAnchorIcon;
                priceTv = fourthAnchorContribution;
                break;
        }
        // With two anchors, refreshAnchor(2) and refreshAnchor(3) fall into the else branch and
        // hide the third and fourth slots.
        if (position < anchors.size()) {
            anchorLayout.setVisibility(View.VISIBLE);
            // The avatar view's tag caches the loaded URL, so the image is reloaded only when the
            // anchor's avatar URL changes.
            if (!anchors.get(position).getHeadimage().equals(headIcon.getTag())) {
                GlideImageLoader.loadImage(activity, anchors.get(position).getHeadimage(), headIcon);
                headIcon.setTag(anchors.get(position).getHeadimage());
            }
            // A numeric total price is formatted with the "w" unit. A value that does not parse as
            // a long is shown unchanged.
            try {
                String contributionValue =
                        CommonUtils.formatCount(
                                Long.parseLong(anchors.get(position).getTotalprice()), "w");
                priceTv.setText(contributionValue);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                priceTv.setText(anchors.get(position).getTotalprice());
            }
        } else {
            anchorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Asks the server whether the user follows this anchor's room and updates the attention button
     * asynchronously. Replies without code 200 and failures change nothing; the PkController class
     * tag lets release cancel the pending call.
     */
    private void checkFollowState(PKAnchorInfo info) {
        if (info == null) {
            return;
        }
        HttpHelper.Companion.getInstance()
                .getFollowData(
                        PkController.class,
                        info.getRid(),
                        new Function2<PKAttentionResult, String, Unit>() {
                            @Override
                            public Unit invoke(PKAttentionResult t, String msg) {
                                if (t == null || t.getCode() != 200) {
                                    return null;
                                }
                                // isFollow 1 hides the attention button; any other value shows it.
                                if (t.getData().getIsFollow() == 1) {
                                    updateAttention(true);
                                } else {
                                    updateAttention(false);
                                }
                                return null;
                            }
                        },
                        new Function2<Integer, String, Unit>() {
                            @Override
                            public Unit invoke(Integer code, String message) {
                                return null;
                            }
                        });
    }

    /**
     * Joins the video domain and the flow name, so domain "D" with flow "F" gives "DF". An empty
     * flow gives "" whatever the domain is.
     */
    private String buildStreamUrl(Domain domain) {
        return TextUtils.isEmpty(domain.getVideo_flow())
                ? ""
                : domain.getVideo_domain() + domain.getVideo_flow();
    }

    /**
     * A followed anchor needs no attention button, so it is hidden, and it is shown otherwise.
     */
    public void updateAttention(boolean isFollowed) {
        if (pkAttentionIv != null) {
            if (isFollowed) {
                pkAttentionIv.setVisibility(View.GONE);
            } else {
                pkAttentionIv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Title views come from the optional top container, while the slot, voice and timer views come
     * from root and container. container stays hidden until onPkData receives PK data.
     */
    private void initViews(View root, View pkTopContainer) {
        if (pkTopContainer != null) {
            pkNickNameTv = pkTopContainer.findViewById(R.id.pk_nick_name_tv);
            pkHomeNameTv = pkTopContainer.findViewById(R.id.pk_home_name_tv);
            rankIv = pkTopContainer.findViewById(R.id.iv_rank);
            pkAttentionIv = pkTopContainer.findViewById(R.id.pk_attention_iv);
            if (pkAttentionIv != null) {
                pkAttentionIv.setVisibility(View.GONE);
                pkAttentionIv.setOnClickListener(this);
            }
            pkNickLayout = pkTopContainer.findViewById(R.id.pk_nick_layout);
            closePkIv = pkTopContainer.findViewById(R.id.iv_close_pk);
            if (closePkIv != null) {
                closePkIv.setOnClickListener(this);
            }
            // The nickname only opens the anchor info panel in the video chat fragment, so the
            // listener is not set for audio rooms.
            if (liveFragment != null && liveFragment instanceof MbLiveChatFragment && pkNickNameTv != null) {
                pkNickNameTv.setOnClickListener(this);
            }
        }
        if (container != null) {
            container.setVisibility(View.GONE);
        }
        qualifyingIv = root.findViewById(R.id.iv_qualifying);
        connectView = container.findViewById(R.id.connectView);
        ImageView connectViewLeft = container.findViewById(R.id.gift_pk_connect_mic_gif);
        RequestOptions options = new RequestOptions().priority(Priority.NORMAL).centerCrop();
        ImageView connectViewRitht = container.findViewById(R.id.gift_pk_connect_mic_gif);
        // Images are only loaded into a live activity; a finishing activity leaves the connect
        // images empty.
        if (activity != null && activity instanceof Activity && !activity.isFinishing()) {
            Glide.with(activity)
                    .load(
                            R.drawable.gift_pk_connect_mic_gif)
                    .apply(options)
                    .into(connectViewLeft);
            Glide.with(activity)
                    .load(
                            R.drawable.gift_pk_connect_mic_gif)
                    .apply(options)
                    .into(connectViewRitht);
        }
        prepareTimeView = container.findViewById(R.id.prepareTimeView);
        showTimeLayout = container.findViewById(R.id.show_time_layout);
        prepareTimeTv = container.findViewById(R.id.prepareTimeTv);
        prepareHangUp = container.findViewById(R.id.prepareHangUp);

        firstAnchorLayout = root.findViewById(R.id.ll_pk_fristAnchor);
        firstAnchorIcon = root.findViewById(R.id.fristAnchor_icon);
        firstAnchorContribution = root.findViewById(R.id.fristAnchor_contributionvalue);
        // Each contribution text uses the typeface supplied by FontManager for this activity.
        firstAnchorContribution.setTypeface(FontManager.INSTANCE.getTypeface(activity));

        secondAnchorLayout = root.findViewById(R.id.ll_pk_secondAnchor);
        secondAnchorIcon = root.findViewById(R.id.secondAnchor_icon);
        secondAnchorContribution = root.findViewById(R.id.secondAnchor_contributionvalue);
        secondAnchorContribution.setTypeface(FontManager.INSTANCE.getTypeface(activity));

        thirdAnchorLayout = root.findViewById(R.id.ll_pk_thirdAnchor);
        thirdAnchorIcon = root.findViewById(R.id.thirdAnchor_icon);
        thirdAnchorContribution = root.findViewById(R.id.thirdAnchor_contributionvalue);
        thirdAnchorContribution.setTypeface(FontManager.INSTANCE.getTypeface(activity));

        fourthAnchorLayout = root.findViewById(R.id.ll_pk_fourthAnchor);
        fourthAnchorIcon = root.findViewById(R.id.fourthAnchor_icon);
        fourthAnchorContribution = root.findViewById(R.id.fourthAnchor_contributionvalue);
        fourthAnchorContribution.setTypeface(FontManager.INSTANCE.getTypeface(activity));

        endTimeTv = root.findViewById(R.id.tv_pk_endtime);

        firstAnchorVoiceOn = root.findViewById(R.id.fristAnchor_voice_on);
        firstAnchorMute = root.findViewById(R.id.fristAnchor_mute);
        secondAnchorVoiceOn = root.findViewById(R.id.secondAnchor_voice_on);
        secondAnchorMute = root.findViewById(R.id.secondAnchor_mute);
        thirdAnchorVoiceOn = root.findViewById(R.id.thirdAnchor_voice_on);
        thirdAnchorMute = root.findViewById(R.id.thirdAnchor_mute);
        fourthAnchorVoiceOn = root.findViewById(R.id.fourthAnchor_voice_on);
        fourthAnchorMute = root.findViewById(R.id.fourthAnchor_mute);

        // All eight voice icons and the four slots route through onClick, which tells them apart
        // by view id.
        firstAnchorVoiceOn.setOnClickListener(this);
        firstAnchorMute.setOnClickListener(this);
        secondAnchorVoiceOn.setOnClickListener(this);
        secondAnchorMute.setOnClickListener(this);
        thirdAnchorVoiceOn.setOnClickListener(this);
        thirdAnchorMute.setOnClickListener(this);
        fourthAnchorVoiceOn.setOnClickListener(this);
        fourthAnchorMute.setOnClickListener(this);

        firstAnchorLayout.setOnClickListener(this);
        secondAnchorLayout.setOnClickListener(this);
        thirdAnchorLayout.setOnClickListener(this);
        fourthAnchorLayout.setOnClickListener(this);
    }

    /**
     * The tens digit picks the anchor slot (1 to 4) and the units digit the icon: 0 shows the mute
     * icon, 1 the voice-on icon. For example, 21 shows only secondAnchorVoiceOn; 0 or any other
     * code leaves every icon hidden.
     */
    public void showVoiceIcon(int state) {
        hideAllVoiceIcons();
        switch (state) {
            case 0:
                break;
            case 10:
                firstAnchorMute.setVisibility(View.VISIBLE);
                break;
            case 11:
                firstAnchorVoiceOn.setVisibility(View.VISIBLE);
                break;
            case 20:
                secondAnchorMute.setVisibility(View.VISIBLE);
                break;
            case 21:
                secondAnchorVoiceOn.setVisibility(View.VISIBLE);
                break;
            case 30:
                thirdAnchorMute.setVisibility(View.VISIBLE);
                break;
            case 31:
                thirdAnchorVoiceOn.setVisibility(View.VISIBLE);
                break;
            case 40:
                fourthAnchorMute.setVisibility(View.VISIBLE);
                break;
            case 41:
                fourthAnchorVoiceOn.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Shows the attention, close and home-name views first, then hides the home name while the
     * rank icon is visible. Audio rooms hide all three, and an anchor with no nickname also hides
     * the close button and the nickname.
     */
    public void updateTitleState(PKAnchorInfo anchorInfo) {
        ViewUtils.applyVisibility3(pkAttentionIv,closePkIv,pkHomeNameTv,View.VISIBLE);
        //展示排名
        if (rankIv != null && rankIv.getVisibility() == View.VISIBLE) {
            ViewUtils2.hide(pkHomeNameTv);
        } else {//不展示排名
            ViewUtils2.show(pkHomeNameTv);
        }
        if (audioLiveFragment != null) {
            ViewUtils.applyVisibility3(pkAttentionIv,closePkIv,pkHomeNameTv,View.GONE);
        }
        if (anchorInfo != null) {//展示Name
            if (TextUtils.isEmpty(anchorInfo.getNickname())) {
                ViewUtils2.gone(closePkIv);
                ViewUtils2.gone(pkNickNameTv);
            } else {
                if (pkNickNameTv != null) {
                    pkNickNameTv.setText(anchorInfo.getNickname());
                }
                ViewUtils2.show(pkNickNameTv);
                ViewUtils2.show(closePkIv);
            }
        }
    }

    /**
     * A video room in audio mode is switched back to video first, passing whether the room status
     * is 1; any exception from that switch is dropped so the stream change still happens. The
     * fragment then plays url for the chosen anchor.
     */
    public void switchAnchor(PKAnchorInfo anchorInfo, String url) {
        try {
            if (liveFragment != null && liveFragment.getActivity() instanceof MBLiveRoomActivity && ((MBLiveRoomActivity) liveFragment.getActivity()).isAudioMode) {
                ((MBLiveRoomActivity) liveFragment.getActivity()).switchAudioOrVideoMode(false, roomInfo.getStatus() == 1);
            }
        } catch (Exception e) {
        }
        currentAnchor = anchorInfo;
        if (liveFragment != null) {
            liveFragment.showPkResult(anchorInfo, url);
        } else {
            audioLiveFragment.showPkResult(anchorInfo, url);
        }
        updateTitleState(anchorInfo);
    }

    // MARK: - PkAnchorCallback

    @Override
    public void setAttentionHidden(boolean isHide) {
        if (pkAttentionIv != null) {
            if (isHide) {
                pkAttentionIv.setVisibility(View.GONE);
            } else {
                pkAttentionIv.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean canShowPkTimer() {
        return false;
    }

    @Override
    public void clearDomain() {
        lastDomain = "";
    }

    @Override
    public void pickOpponent() {
        if (pkMicState == 1) { // 当前是连麦则不能切换主播
            return;
        }
        PKAnchorInfo newInfo = null;
        int index = 0;
        if (anchors.size() > 0) {
            for (int i = 0; i < anchors.size(); i++) {
                // find opponent anchor
                if (roomInfo.getRid() != anchors.get(i).getRid()) {
                    newInfo = anchors.get(i);
                    index = i;
                    break;
                }
            }
            // The switch, follow check and pkStarted flag only happen for a new URL, but the close
            // button is shown whenever an opponent exists.
            if (newInfo != null) {
                String newDomain = buildStreamUrl(newInfo.getDomain());
                if (!lastDomain.equals(newDomain)) {
                    switchAnchor(newInfo, newDomain);
                    lastDomain = newDomain;
                    showVoiceIcon((index + 1) * 10);
                    checkFollowState(newInfo);
                    pkStarted = true;
                }

                if (closePkIv != null) {
                    closePkIv.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void postMessage(Message msg) {
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }

    @Override
    public void startCountdown(int start, int current) {
        if (handler == null) {
            return;
        }
        handler.removeMessages(PkHandler.MSG_TICK);
        remainTime = start - 1;
        handler.sendEmptyMessage(PkHandler.MSG_TICK);
    }

    @Override
    public void hidePkViews() {
        if (pkNickLayout != null) {
            ViewUtils.applyVisibility4(pkAttentionIv,closePkIv,pkNickNameTv,pkHomeNameTv,View.GONE);
            pkNickLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPkResult(PKResult pkResult) {

    }

    @Override
    public void updateAnchorPrice(String uid, String contribute, UserRewardBean contributionBean) {
        int position = -1;
        for (int i = 0; i < anchors.size(); i++) {
            if (uid.equals("" + anchors.get(i).getUid())) {
                position = i;
                anchors.get(i).setTotalprice(contribute);
                break;
            }
        }
        if (position >= 0) {
            refreshAnchor(position);
        }
    }

    @Override
    public void onPkData(PKData pkData) {
        pkMicState = 0;
        if (pkData != null && (pkData.is_pk() != 0 || TextUtils.equals(pkData.getState(), "11"))) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            // Type 6 shows the qualifying badge; every other type hides it.
            if (pkData.getType() == 6) {
                qualifyingIv.setVisibility(View.VISIBLE);
            } else {
                qualifyingIv.setVisibility(View.GONE);
            }
            if (connectView != null && prepareTimeView != null && showTimeLayout != null) {
                //连麦准备
                if (TextUtils.equals(pkData.getState(), "11")) {
                    showTimeLayout.setVisibility(View.GONE);
                    if (pkData.isAnchor()) {
                        connectView.setVisibility(View.GONE);
                        prepareTimeView.setVisibility(View.VISIBLE);
                        // preparetime is in seconds, so 30 becomes a 30000 ms timer that ticks
                        // once a second.
                        countDownTimer = new PkCountDownTimer(pkData.getPreparetime() * 1000, this);
                        countDownTimer.start();
                        prepareHangUp.setOnClickListener(v -> onHangUpClick(v));
                    } else {
                        connectView.setVisibility(View.VISIBLE);
                        prepareTimeView.setVisibility(View.GONE);
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                    }
                } else {
                    //正在连麦
                    connectView.setVisibility(View.GONE);
                    prepareTimeView.setVisibility(View.GONE);
                    showTimeLayout.setVisibility(View.VISIBLE);
                    // pkNickLayout is only revealed in video rooms, and only from the second in-PK
                    // update on.
                    if (pkNickLayout != null && !isFirstShow && liveFragment != null) {
                        pkNickLayout.setVisibility(View.VISIBLE);
                    }
                    isFirstShow = false;
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    if (prepareStopDialog != null) {
                        prepareStopDialog.dismiss();
                    }
                }
            }
            // An empty or null user list leaves the slots, remainTime and the tick chain
            // untouched.
            if (pkData.getUser() != null && pkData.getUser().size() > 0) {
                anchors.clear();
                anchors.addAll(pkData.getUser());
                // pkMicState is only set here, after the anchors are replaced, so pickOpponent
                // sees both updates together.
                pkMicState = pkData.isMic();
                container.setVisibility(View.VISIBLE);
                // All four slots are redrawn so that slots beyond the new list size are hidden.
                refreshAnchor(0);
                refreshAnchor(1);
                refreshAnchor(2);
                refreshAnchor(3);

                // remainTime is reloaded from the server on every update, and the tick chain
                // restarts from it with the first tick sent at once.
                remainTime = pkData.getRemaintime();
                startTime = pkData.getStartime();
                nowTime = pkData.getNowtime();
                endTimeTv.setText(CommonUtils.formatTime(remainTime));
                if (handler != null) {
                    handler.removeMessages(PkHandler.MSG_TICK);
                    handler.sendEmptyMessage(PkHandler.MSG_TICK);
                }
                // With isMic 1 the slots cannot be clicked, the title shows anchors.get(1), and
                // the fragment closes the PK stream, so this branch needs at least two anchors in
                // the list.
                if (pkData.isMic() == 1) {
                    firstAnchorLayout.setClickable(false);
                    secondAnchorLayout.setClickable(false);
                    thirdAnchorLayout.setClickable(false);
                    fourthAnchorLayout.setClickable(false);

                    currentAnchor = anchors.get(1);
                    checkFollowState(anchors.get(1));
                    updateTitleState(anchors.get(1));
                    if (closePkIv != null) {
                        closePkIv.setVisibility(View.GONE);
                    }
                    if (liveFragment != null) {
                        liveFragment.closePkStream(null);
                        liveFragment.setPkPlayEnabled(false);
                    } else {
                        audioLiveFragment.closePkStream();
                    }
                } else {
                    firstAnchorLayout.setClickable(true);
                    secondAnchorLayout.setClickable(true);
                    thirdAnchorLayout.setClickable(true);
                    fourthAnchorLayout.setClickable(true);
                }
                // The start animation plays on updates outside the preparation state.
                if (!TextUtils.equals(pkData.getState(), "11")) {
                    playPkConnectAnimation();
                }
            }
        } else {
            container.setVisibility(View.GONE);
        }
    }

    @Override
    public void resetPkView() {
        if (liveFragment != null) {
            liveFragment.closePkStream(null);
        } else {
            audioLiveFragment.closePkStream();
        }
        hidePkViews();
        hideAllVoiceIcons();
    }

    @Override
    public void hidePk() {
        container.setVisibility(View.GONE);
        anchors.clear();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        showVoiceIcon(0);
        hidePkViews();
    }

    // MARK: - OnClickListener

    @Override
    public void onClick(View v) {
        // Each branch starts with a fast-click guard, so a second tap within the guard's window is
        // dropped.
        switch (v.getId()) {
            // Following is only forwarded in video rooms; the statistics event is recorded either
            // way.
            case R.id.pk_attention_iv:
                if (AppUtils.isFastClick()) {
                    return;
                }
                //关注
                if (liveFragment != null) {
                    liveFragment.onPkItemClick(v, currentAnchor);
                }
                StatisticsUtil.onEvent("920002");
                break;
            // The icons act as toggles: tapping voice-on enables PK audio and shows the mute icon
            // (code 10), and tapping mute disables audio and shows voice-on (code 11).
            case R.id.fristAnchor_voice_on:
                if (AppUtils.isFastClick()) {
                   return;
                }
                setFragmentVoice(true);
                showVoiceIcon(10);
                break;
            case R.id.secondAnchor_voice_on:
                if (AppUtils.isFastClick()) {
                   return;
                }
                setFragmentVoice(true);
                showVoiceIcon(20);
                break;
            case R.id.thirdAnchor_voice_on:
                if (AppUtils.isFastClick()) {
                   return;
                }
                setFragmentVoice(true);
                showVoiceIcon(30);
                break;
            case R.id.fourthAnchor_voice_on:
                if (AppUtils.isFastClick()) {
                    return;
                }
                setFragmentVoice(true);
                showVoiceIcon(40);
                break;
            case R.id.fristAnchor_mute:
                if (AppUtils.isFastClick()) {
                    return;
                }
                setFragmentVoice(false);
                showVoiceIcon(11);
                break;
            case R.id.secondAnchor_mute:
                if (AppUtils.isFastClick()) {
                   return;
                }
                setFragmentVoice(false);
                showVoiceIcon(21);
                break;
            case R.id.thirdAnchor_mute:
                if (AppUtils.isFastClick()) {
                    return;
                }
                setFragmentVoice(false);
                showVoiceIcon(31);
                break;
            case R.id.fourthAnchor_mute:
                if (AppUtils.isFastClick()) {
                   return;
                }
                setFragmentVoice(false);
                showVoiceIcon(41);
                break;
            // Slot clicks are checked in order: logged-in user, fast click or blocked switch, room
            // type 5, then whether the slot is this room's own anchor. Each failed check ends the
            // click.
            case R.id.ll_pk_fristAnchor:
                if (AppGlobals.userInfo == null) {
                    if (activity != null) {
                        CommonUtils.showLoginTip(activity, AppGlobals.context.getResources().getString(R.string.live_login_more));
                    }
                    return;
                }
                if (AppUtils.isFastClick()||AppUtils.isSwitchBlocked()){
                   return;
                }
                if (roomInfo.getRoomType()==5){
                    return;
                }
                if (anchors.size() > 0) {
                    if (roomInfo.getRid() == anchors.get(0).getRid()) {
                        return;
                    }
                    String first_url = buildStreamUrl(anchors.get(0).getDomain());
                    switchAnchor(anchors.get(0), first_url);
                    lastDomain = first_url;
                    // When neither icon of this slot is visible, the slot starts muted, showing
                    // voice-on and turning PK audio off.
                    if (firstAnchorMute.getVisibility() != View.VISIBLE
                            && firstAnchorVoiceOn.getVisibility() != View.VISIBLE) {
                        showVoiceIcon(11);
                        setFragmentVoice(false);
                    }
                    checkFollowState(anchors.get(0));
                    StatisticsUtil.onEvent("920004");
                    if (closePkIv != null) {
                        closePkIv.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.ll_pk_secondAnchor:
                if (AppGlobals.userInfo == null) {
                    if (activity != null) {
                        CommonUtils.showLoginTip(activity, AppGlobals.context.getResources().getString(R.string.live_login_more));
                    }
                    return;
                }
                if (AppUtils.isFastClick()||AppUtils.isSwitchBlocked()){
                   return;
                }
                if (roomInfo.getRoomType()==5){
                   return;
                }
                // The second slot refuses the switch in audio mode and shows a toast; the other
                // slots do not check this.
                if (MBLiveFragment.isAudioMode()) {
                    ToastUtil2.show(AppGlobals.context.getResources().getString(R.string.nonsupport_in_audio_modle));
                    return;
                }
                if (anchors.size() > 1) {
                    if (roomInfo.getRid() == anchors.get(1).getRid()) {
                        return;
                    }
                    // Only the second slot reveals the nickname layout, and only in video rooms.
                    if (pkNickLayout != null && liveFragment != null) {
                        pkNickLayout.setVisibility(View.VISIBLE);
                    }
                    String second_url = buildStreamUrl(anchors.get(1).getDomain());
                    switchAnchor(anchors.get(1), second_url);
                    lastDomain = second_url;
                    if (secondAnchorVoiceOn.getVisibility() != View.VISIBLE
                            && secondAnchorMute.getVisibility() != View.VISIBLE) {
                        showVoiceIcon(21);
                        setFragmentVoice(false);
                    }
                    checkFollowState(anchors.get(1));
                    StatisticsUtil.onEvent("920004");
                }
                break;
            case R.id.ll_pk_thirdAnchor:
                if (AppGlobals.userInfo == null) {
                    if (activity != null) {
                        CommonUtils.showLoginTip(activity, AppGlobals.context.getResources().getString(R.string.live_login_more));
                    }
                    return;
                }
                if (AppUtils.isFastClick()||AppUtils.isSwitchBlocked()){
                   return;
                }
                if (roomInfo.getRoomType()==5){
                    return;
                }
                if (anchors.size() > 2) {
                    if (roomInfo.getRid() == anchors.get(2).getRid()) {
                        return;
                    }
                    String third_url = buildStreamUrl(anchors.get(2).getDomain());
                    switchAnchor(anchors.get(2), third_url);
                    lastDomain = third_url;
                    if (thirdAnchorMute.getVisibility() != View.VISIBLE
                            && thirdAnchorVoiceOn.getVisibility() != View.VISIBLE) {
                        showVoiceIcon(31);
                        setFragmentVoice(false);
                    }
                    checkFollowState(anchors.get(2));
                    StatisticsUtil.onEvent("920004");
                }
                break;
            case R.id.ll_pk_fourthAnchor:
                if (AppGlobals.userInfo == null) {
                    if (activity != null) {
                        CommonUtils.showLoginTip(activity, AppGlobals.context.getResources().getString(R.string.live_login_more));
                    }
                    return;
                }
                if (AppUtils.isFastClick()||AppUtils.isSwitchBlocked()){
                   return;
                }
                if (roomInfo.getRoomType()==5){
                    return;
                }
                if (anchors.size() > 3) {
                    if (roomInfo.getRid() == anchors.get(3).getRid()) {
                        return;
                    }
                    String fourth_url = buildStreamUrl(anchors.get(3).getDomain());
                    switchAnchor(anchors.get(3), fourth_url);
                    lastDomain = fourth_url;
                    if (fourthAnchorMute.getVisibility() != View.VISIBLE
                            && fourthAnchorVoiceOn.getVisibility() != View.VISIBLE) {
                        showVoiceIcon(41);
                        setFragmentVoice(false);
                    }
                    checkFollowState(anchors.get(3));
                    StatisticsUtil.onEvent("920004");
                }
                break;
            // Closing the PK closes its stream and hides the close, attention, voice and title
            // views, while anchors and the countdown stay.
            case R.id.iv_close_pk:
                if (AppUtils.isFastClick()){
                    return;
                }
                StatisticsUtil.onEvent("9284 ");
                if (liveFragment != null) {
                    liveFragment.closePkStream(v);
                } else {
                    audioLiveFragment.closePkStream();
                }
                if (closePkIv != null) {
                    closePkIv.setVisibility(View.GONE);
                    pkAttentionIv.setVisibility(View.GONE);
                }
                showVoiceIcon(0);
                hidePkViews();
                break;
            // Opens the info panel for currentAnchor in video rooms; the statistics event is
            // recorded either way.
            case R.id.pk_nick_name_tv:
                if (AppUtils.isFastClick()){
                    return;
                }
                if (liveFragment != null) {
                    liveFragment.showPkInfo(currentAnchor);
                }
                StatisticsUtil.onEvent("920001");
                break;
        }
    }

    // MARK: - BroadcastReceiver

    @Override
    public void onReceive(String event, int code, Bundle data) {
        super.onReceive(event, code, data);
        if ("action_closeing_liveroom".equals(event)) {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler.clearOwner();
                handler = null;
            }
            onReceiverReady();
        }
    }

    @Override
    public void configureFilter(IntentFilter filter) {
        super.configureFilter(filter);
        filter.addAction("action_closeing_liveroom");
    }

    @Override
    public void onReceiverReady() {
        if (!shouldRegister()) {
            return;
        }
        EventBus.getInstance().getBroadcastManager().unregisterReceiver(receiver);
    }

    @Override
    public boolean shouldRegister() {
        return true;
    }

    // MARK: - Release / Handler

    @Override
    public void release() {
        if (activity != null) {
            activity = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler.clearOwner();
            handler = null;
        }
        onReceiverReady();
        if (liveFragment != null) {
            liveFragment = null;
        }

        if (rankIv != null) {
            rankIv = null;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        HttpHelper.Companion.getInstance()
                .cancelCalls(PkController.class);
    }

    /**
     * Created in the controller's constructor with the no-argument Handler constructor, so it uses
     * the looper of the thread that builds the controller.
     */
    public static class PkHandler extends Handler {
        static final int MSG_PK_DATA = 1;
        static final int MSG_END = 2;
        static final int MSG_TICK = 3;

        private PkController owner;

        PkHandler(PkController owner) {
            // The owner is kept in a plain field once the reference is read here; clearOwner is
            // what detaches it.
            this.owner = new SoftReference<>(owner).get();
        }

        public void clearOwner() {
            owner = null;
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            // After clearOwner every queued message is ignored.
            if (owner == null) {
                return;
            }
            switch (msg.what) {
                case MSG_PK_DATA:
                    // Uses the same PK test as onPkData, so messages without PK data hide the
                    // panel instead.
                    if (msg.obj != null && (((PKData) msg.obj).is_pk() != 0 || TextUtils.equals(((PKData) msg.obj).getState(), "11"))) {
                        // PK data is present
                        owner.onPkData((PKData) msg.obj);
                    } else {
                        owner.hidePk();
                    }
                    break;
                case MSG_TICK:
                    owner.tickCountdown();
                    break;
                case MSG_END:
                    owner.hidePk();
                    break;
            }
        }
    }

    /**
     * Hides all eight voice icons; showVoiceIcon calls it before showing at most one icon.
     */
    public void hideAllVoiceIcons() {
        ViewUtils.applyVisibility8(firstAnchorVoiceOn, firstAnchorMute, secondAnchorVoiceOn, secondAnchorMute,
                thirdAnchorVoiceOn, thirdAnchorMute, fourthAnchorVoiceOn, fourthAnchorMute, View.GONE);
    }

    /**
     * Counts the preparation phase in one-second steps and writes the time into prepareTimeTv and,
     * while it is showing, the stop dialog.
     */
    private static class PkCountDownTimer extends CountDownTimer {

        SoftReference<PkController> hostRef;

        public PkCountDownTimer(long millisInFuture, PkController controller) {
            super(millisInFuture, 1000);
            this.hostRef = new SoftReference<>(controller);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (hostRef == null || hostRef.get() == null) {
                return;
            }
            if (hostRef.get().prepareTimeTv != null) {
                // Adding 1 rounds the seconds up: 29990 ms left gives 29 + 1 = 30.
                String time = CommonUtils.formatTime((int) (millisUntilFinished / 1000) + 1);
                hostRef.get().prepareTimeTv.setText(time);
                if (hostRef.get().prepareStopDialog != null&&hostRef.get().prepareStopDialog.isShowing()) {
                    hostRef.get().prepareStopDialog.setTime(time);
                }
            }
        }

        @Override
        public void onFinish() {
            cancel();
            if (hostRef == null || hostRef.get() == null) {
                return;
            }
            if (hostRef.get().liveFragment == null) {
                return;
            }
            hostRef.get().hidePk();
            if (hostRef.get().liveFragment != null) {
                hostRef.get().liveFragment.closePkStream(null);
            } else {
                hostRef.get().audioLiveFragment.closePkStream();
            }
            hostRef.get().showVoiceIcon(0);
            hostRef.get().hidePkViews();
        }
    }
}
