/*
 * Shows a fixed grid of eight voice-room seats in a RecyclerView, one item per seat, and draws
 * each seat from a list of MoreVoiceUserInfo that starts as eight empty placeholders. Callers
 * update single seats through updateSoundLevel, updateMoney, updateVoiceState and setChatEmotion,
 * which change the stored user and notify just that position; some of these pass the Integer
 * payload -1, which takes a short rebind path. The mode setters store the mic state, heart counts,
 * heart results and hat data, then redraw every seat. bindVoiceItem reads all of this state to
 * decide the speaking ring, avatar, mute shade, heart badge, hat badge and frames. When built as
 * scaled, each view holder shrinks its text and views once, using a ratio taken from the floating
 * window config.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.ChatMessage;
import com.ixvavel.sixninexiu.bean.ConnectVoiceInfo;
import com.ixvavel.sixninexiu.bean.FloatConfig;
import com.ixvavel.sixninexiu.bean.GrapHatInfoBean;
import com.ixvavel.sixninexiu.bean.HeartResultBean;
import com.ixvavel.sixninexiu.bean.MicBean;
import com.ixvavel.sixninexiu.bean.MoreVoiceUserInfo;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.common.floatroom.FloatManager;
import com.ixvavel.sixninexiu.common.floatroom.FloatingWindowHelper;
import com.ixvavel.sixninexiu.common.util.AppConfig;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.CountTechnology;
import com.ixvavel.sixninexiu.common.util.DoMainConfigManager;
import com.ixvavel.sixninexiu.common.util.EmptyCheckUtil;
import com.ixvavel.sixninexiu.common.util.FastClickGuard;
import com.ixvavel.sixninexiu.common.util.GlideImageLoader;
import com.ixvavel.sixninexiu.common.util.SvgaAnimationLoader;
import com.ixvavel.sixninexiu.common.util.VoiceTeamPkController;
import com.ixvavel.sixninexiu.view.CircleImageFrameView;
import com.ixvavel.sixninexiu.view.PhizSVGAView;
import com.ixvavel.sixninexiu.view.RoundAngleFrameLayout;
import com.ixvavel.sixninexiu.view.ViewFitterUtilKt;
import com.ixvavel.sixninexiu.view.VoiceSouceSVGView;
import com.ixvavel.sixninexiu.view.dialog.AnnouncementPopup;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import org.jetbrains.annotations.NotNull;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoreVoiceAdapter extends RecyclerView.Adapter<MoreVoiceAdapter.VoiceItemHolder> {

    /**
     * getItemCount always returns this value and the placeholder list is built with this many
     * entries, so positions run from 0 to 7.
     */
    public static final int MAX_ITEMS = 8;

    private Context context;

    /**
     * Seat data indexed by adapter position. A null or empty userId marks an empty seat in every
     * branch of the binding code.
     */
    private List<MoreVoiceUserInfo> users;

    private ItemClickListener clickListener;

    /**
     * Written by setGrapHatInfo, setMicMode, setHeartResult and setHeartCount. Binding treats 2 as
     * the phase where hearts are being given and 3 as the phase where results are published.
     * setMicMode treats 0 as a reset.
     */
    private int micState;

    private HeartResultBean heartResult;

    private int heartCount;

    private GrapHatInfoBean grapHatInfo;
    private GrapHatInfoBean mvpHatInfo;

    //设置为true则代表麦上模式显示的item
    private boolean isMicMode;
    private boolean isMvpEnabled;

    private int mvpState;
    /**
     * Used only when isScaled is true. The default of 0.5 is replaced by the floating window's
     * default ratio when that window and its config exist at construction time.
     */
    private float scaleRatio = 0.5f;
    private boolean isScaled = false;
    /**
     * Filled only by updateSoundLevel, keyed by userId, and holding the same object that sat in
     * users at the moment of the put. The speaking ring reads isVoice and isSound from this entry,
     * not from the users list.
     */
    private Map<String, MoreVoiceUserInfo> userMap = new HashMap<>();

    public MoreVoiceAdapter(Context context) {
        this(context, false);
    }

    /**
     * Context must be non-null here, because initPlaceholderUsers reads a string resource from it.
     * The scale ratio is fixed before any holder exists, since holders read it in their
     * constructor.
     */
    public MoreVoiceAdapter(Context context, boolean isScaled) {
        this.context = context;
        this.isScaled = isScaled;

        FloatingWindowHelper voiceFloat = FloatManager.INSTANCE.getFloat("live_room_flat_tag");
        if (voiceFloat != null) {
            FloatConfig config = voiceFloat.getFloatConfig();
            if (config != null)
                scaleRatio = config.getDefaultScaleRatio();
        }

        users = new ArrayList<>(MAX_ITEMS);
        initPlaceholderUsers();
    }

    /**
     * Sets both width and height to the same dimension times the ratio, so every view passed in
     * becomes square. For example, dp_72 at ratio 0.5 gives half of dp_72's pixel size, truncated
     * to an int. Views without layout params are skipped.
     */
    private void scaleViews(@DimenRes int dimenRes, float scaleRatio, View... views) {
        if (views == null || views.length <= 0) return;

        for (View view : views) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params != null && context != null) {
                params.width = (int) (context.getResources().getDimension(dimenRes) * scaleRatio);
                params.height = (int) (context.getResources().getDimension(dimenRes) * scaleRatio);
                view.setLayoutParams(params);
            }
        }

    }

    /**
     * Full bind for one seat. It runs in order: speaking ring, index and name, avatar, mute shade,
     * heart result and grab hats (mic mode), PK hats (otherwise), then head frame and special
     * effect. A later step can override a visibility set by an earlier one, so the order matters.
     * A position past the end of the list binds a blank user built with 0.
     */
    private void bindVoiceItem(VoiceItemHolder holder, int position) {
        if (context == null) return;
        MoreVoiceUserInfo user;
        if (position < users.size()) {
            user = users.get(position);
        } else {
            user = new MoreVoiceUserInfo(0);
        }
        // The emotion animation is one-shot: svgaUrl is cleared after playback starts, so later
        // rebinds of this seat do not replay it. setChatEmotion is the only place in this adapter
        // that fills svgaUrl.
        if (holder.phizView != null && user != null && user.svgaUrl != null && !TextUtils.isEmpty(user.userId)) {
            holder.phizView.setVisibility(View.VISIBLE);
            holder.phizView.startPlay(user.svgaUrl, user.chatMassage);
            user.svgaUrl = null;
            users.set(position, user);
        }
        if (!TextUtils.isEmpty(user.userId)) {
            ViewFitterUtilKt.setVisibleOrGoneNonNull(holder.heatIconContainer, true);
            if (user.getSex() == 2) {
                holder.heatIcon.setImageResource(R.drawable.ic_voice_heart_red);
            } else {
                holder.heatIcon.setImageResource(R.drawable.ic_voice_heart_blue);
            }

            // The ring is driven only when this user has a map entry and is not muted. With no
            // entry, the ring is hidden.
            if (userMap.get(user.userId) != null && userMap.get(user.userId).isVoice == 0) {
                if (userMap.get(user.userId).isSound == 1) {
                    // Uses the user's own ring animation URL when present; otherwise picks the
                    // bundled female file for sex 2 and the male file for any other value.
                    String soundUrl = TextUtils.isEmpty(user.getVoice_circle_url()) ? user.getSex() == 2 ? "voice_souce_woman.svga" : "voice_souce_man.svga" : user.getVoice_circle_url();
                    //语音背景动画
                    if (holder.voiceProgress.getVisibility() != View.VISIBLE) {
                        holder.voiceProgress.startVoiceAnimation(soundUrl);
                    }
                    holder.voiceProgress.setVisibility(View.VISIBLE);
                } else {
                    holder.voiceProgress.stopVoiceAnimation();
                    holder.voiceProgress.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.voiceProgress.stopVoiceAnimation();
                holder.voiceProgress.setVisibility(View.INVISIBLE);
            }
        } else {
            // Empty seat: no ring and no heat badge, and the placeholder icon is shown.
            holder.voiceProgress.stopVoiceAnimation();
            holder.voiceProgress.setVisibility(View.INVISIBLE);
            holder.emptyIcon.setVisibility(View.VISIBLE);
            ViewFitterUtilKt.setVisibleOrGoneNonNull(holder.heatIconContainer, false);
        }

        //序号
        holder.heatIndexText.setText(String.valueOf(AnnouncementPopup.Companion.rotateNumber(position + 1)));

        //用户名称
        String userName = user.userName;
        // A stealth user shows a fixed label instead of their real name. The name is then cut by
        // ellipsize with a limit of 4.
        if (user.getIsStealth() == 1) {
            userName = "神秘人";
        }
        holder.nameText.setText(ViewFitterUtilKt.ellipsize(userName, 4));

        //热度
        holder.heatText.setText(CommonUtils.formatTwoDigits(user.myMoney));

        //用户头像
        String headImg = user.headImage;
        if (!EmptyCheckUtil.isEmpty(headImg)) { //如果有头像url
            holder.emptyIcon.setVisibility(View.GONE);
            holder.userIcon.setVisibility(View.VISIBLE);

            //如果上次的地址和隐身状态与本次的一致则不更换
            String headKey = headImg + "|" + user.getIsStealth();
            if (!TextUtils.equals(headKey, (CharSequence) holder.emptyIcon.getTag(R.id.glide_tag))) {

                if (user.getIsStealth() == 0) {
                    GlideImageLoader.loadImageNoTransition(context, headImg, holder.userIcon, R.drawable.icon_head_default);
                } else {
                    holder.userIcon.setImageResource(R.drawable.sendgift_mystery_head_icon);
                }
                holder.emptyIcon.setTag(R.id.glide_tag, headKey);

            }
        } else { //如果没有头像url
            holder.emptyIcon.setVisibility(View.VISIBLE);
            holder.userIcon.setVisibility(View.GONE);
        }

        // Runs after the ring logic, so a muted user (isVoice not 0) has the ring stopped and
        // hidden even if the map says they are making sound.
        if (!EmptyCheckUtil.isEmpty(user.userId)) {
            if (user.isVoice == 0) {
                holder.notVoiceShadow.setVisibility(View.GONE);
                holder.emptyIcon.setVisibility(View.GONE);
            } else {
                holder.voiceProgress.stopVoiceAnimation();
                holder.voiceProgress.setVisibility(View.INVISIBLE);
                holder.notVoiceShadow.setVisibility(View.VISIBLE);
                holder.emptyIcon.setVisibility(View.GONE);
            }
        } else {
            holder.notVoiceShadow.setVisibility(View.GONE);
            holder.emptyIcon.setVisibility(View.VISIBLE);
        }

        //心心公布结果
        holder.resultBg.setVisibility(View.GONE);
        holder.hatLayout.setVisibility(View.INVISIBLE);
        holder.hatIcon.setVisibility(View.INVISIBLE);
        holder.levelText.setVisibility(View.INVISIBLE);

        if (isMicMode) {
            //如果是麦上人，显示自己刚放出去心心
            if (!RoomInfo.isCompere && micState == 2 && ConnectVoiceInfo.myRequsetStatus == 2 && !TextUtils.isEmpty(user.userId)) {
                // heartCount 1 to 4 shows the female heart in red; 5 or more shows the male heart
                // in blue. For example, 3 gives (3-1) < 4, so a red "3"; 6 gives 5 > 3, so a blue
                // "6"; 0 shows nothing.
                if (heartCount > 0 && (heartCount - 1) < 4 && AnnouncementPopup.Companion.rotateNumber(ConnectVoiceInfo.currentOptMicNum) - 1 == position) {
                    //显示女心
                    holder.resultIcon.setImageResource(R.drawable.icon_heart_woman);
                    holder.resultNumText.setText(String.valueOf(heartCount));
                    holder.resultNumText.setTextColor(Color.parseColor("#EF5256"));
                    holder.resultBg.setVisibility(View.VISIBLE);
                } else if (heartCount > 0 && (heartCount - 1) > 3 && AnnouncementPopup.Companion.rotateNumber(ConnectVoiceInfo.currentOptMicNum) - 1 == position) {
                    //显示男心
                    holder.resultIcon.setImageResource(R.drawable.icon_heart_man);
                    holder.resultNumText.setText(String.valueOf(heartCount));
                    holder.resultNumText.setTextColor(Color.parseColor("#4E5EE3"));
                    holder.resultBg.setVisibility(View.VISIBLE);
                } else {
                    holder.resultBg.setVisibility(View.GONE);
                }
            }
            //如果是主持，显示自己麦上人放出去的心心
            MicBean connectMic = AppConfig.findMicBean(heartResult, AnnouncementPopup.Companion.rotateNumber(position + 1) - 1);
            if (RoomInfo.isCompere && micState == 2 && connectMic != null && !TextUtils.isEmpty(user.userId)) {
                // A target mic of 1 to 4 shows a red female heart with that number, 5 or more
                // shows a blue male heart, and 0 or below hides the badge.
                if (connectMic.getDstMicNum() > 0 && connectMic.getDstMicNum() < 5) {
                    //显示女心
                    holder.resultIcon.setImageResource(R.drawable.icon_heart_woman);
                    holder.resultNumText.setText(String.valueOf(connectMic.getDstMicNum()));
                    holder.resultNumText.setTextColor(Color.parseColor("#EF5256"));
                    holder.resultBg.setVisibility(View.VISIBLE);
                } else if (connectMic.getDstMicNum() > 4) {
                    //显示男心
                    holder.resultIcon.setImageResource(R.drawable.icon_heart_man);
                    holder.resultNumText.setText(String.valueOf(connectMic.getDstMicNum()));
                    holder.resultNumText.setTextColor(Color.parseColor("#4E5EE3"));
                    holder.resultBg.setVisibility(View.VISIBLE);
                } else {
                    holder.resultBg.setVisibility(View.GONE);
                }
            }
            // In phase 3 every viewer sees published results, not just the host. isSucc 1 with a
            // target shows the target's heart, isSucc 0 with a target shows a broken heart with no
            // number, and anything else hides the badge.
            if (micState == 3 && connectMic != null && !TextUtils.isEmpty(user.userId)) {
                //显示公布结果
                if (connectMic.getIsSucc() == 1 && connectMic.getDstMicNum() > 0) {
                    if (connectMic.getDstMicNum() < 5) {
                        //显示女心
                        holder.resultIcon.setImageResource(R.drawable.icon_heart_woman);
                        holder.resultNumText.setText(String.valueOf(connectMic.getDstMicNum()));
                        holder.resultNumText.setTextColor(Color.parseColor("#EF5256"));
                        holder.resultBg.setVisibility(View.VISIBLE);
                    } else if (connectMic.getDstMicNum() > 4) {
                        //显示男心
                        holder.resultIcon.setImageResource(R.drawable.icon_heart_man);
                        holder.resultNumText.setText(String.valueOf(connectMic.getDstMicNum()));
                        holder.resultNumText.setTextColor(Color.parseColor("#4E5EE3"));
                        holder.resultBg.setVisibility(View.VISIBLE);
                    } else {
                        holder.resultBg.setVisibility(View.GONE);
                    }
                } else if (connectMic.getIsSucc() == 0 && connectMic.getDstMicNum() > 0) {
                    //显示碎心
                    holder.resultIcon.setImageResource(R.drawable.icon_heart_broken);
                    holder.resultNumText.setText("");
                    holder.resultBg.setVisibility(View.VISIBLE);
                } else {
                    //不显示
                    holder.resultBg.setVisibility(View.GONE);
                }
            }
            // The up hat goes on a mic numbered 1 to 4 and the down hat on a mic numbered above 4,
            // each mapped to a position through rotateNumber minus 1. The down branch runs second,
            // so on the same seat it would overwrite the icon and text set by the up branch.
            if (grapHatInfo != null) {
                //大于0  小于5
                if (grapHatInfo.getUpMaxMicNum() > 0 && grapHatInfo.getUpMaxMicNum() < 5) {
                    if (AnnouncementPopup.Companion.rotateNumber(grapHatInfo.getUpMaxMicNum()) - 1 == position && !TextUtils.isEmpty(user.userId)) {
                        //说明跟此item匹配   要显示帽子
                        int upImageRes = AppConfig.getUpHatIcon(context, grapHatInfo);
                        int upBgColor = AppConfig.getUpHatColor(grapHatInfo);
                        String upText = AppConfig.getUpHatText(grapHatInfo);
                        // The AppConfig helpers return -1 for no icon or no color. A level text is
                        // shown only when both the text and the color are present.
                        if (upImageRes != -1) {
                            holder.hatIcon.setImageResource(upImageRes);
                            holder.hatIcon.setVisibility(View.VISIBLE);
                        }
                        if (!TextUtils.isEmpty(upText) && upBgColor != -1) {
                            holder.levelText.setText(upText);
                            holder.levelText.setBackgroundColor(upBgColor);
                            holder.levelText.setVisibility(View.VISIBLE);
                        }
                        holder.hatLayout.setVisibility(View.VISIBLE);
                    }
                }
                //大于4
                if (grapHatInfo.getDownMaxMicNum() > 4) {
                    if (AnnouncementPopup.Companion.rotateNumber(grapHatInfo.getDownMaxMicNum()) - 1 == position && !TextUtils.isEmpty(user.userId)) {
                        int downImageRes = AppConfig.getDownHatIcon(context, grapHatInfo);
                        int downBgColor = AppConfig.getDownHatColor(grapHatInfo);
                        String downText = AppConfig.getDownHatText(grapHatInfo);
                        if (downImageRes != -1) {
                            holder.hatIcon.setImageResource(downImageRes);
                            holder.hatIcon.setVisibility(View.VISIBLE);
                        }
                        if (!TextUtils.isEmpty(downText) && downBgColor != -1) {
                            holder.levelText.setText(downText);
                            holder.levelText.setBackgroundColor(downBgColor);
                            holder.levelText.setVisibility(View.VISIBLE);
                        }
                        holder.hatLayout.setVisibility(View.VISIBLE);

                    }
                }

            }

        } else {
            holder.resultBg.setVisibility(View.GONE);
            holder.hatLayout.setVisibility(View.INVISIBLE);
        }
        //PK帽子
        if (!isMicMode) {
            //是否开启PK
            if (isMvpEnabled) {//PK的逻辑
                if (mvpHatInfo != null && !TextUtils.isEmpty(user.userId)) {
                    //显示MVP帽子
                    MicBean mvpInfo = mvpHatInfo.getMvpInfo();
                    //小丑帽子
                    MicBean clownInfo = mvpHatInfo.getClownInfo();

                    if (mvpInfo != null && mvpInfo.getMicNum() == AnnouncementPopup.Companion.rotateNumber(position + 1)) {
                        holder.hatIcon.setImageResource(R.drawable.icon_voice_one_mvp);
                        holder.hatIcon.setVisibility(View.VISIBLE);
                        holder.levelLayout.setVisibility(View.VISIBLE);

                        String text = VoiceTeamPkController.getMicLevelText(mvpInfo);
                        int bgColor = VoiceTeamPkController.getMicTint(mvpInfo);
                        if (!TextUtils.isEmpty(text) && bgColor != -1) {
                            holder.levelText.setText(text);
                            holder.levelText.setBackgroundColor(bgColor);
                            holder.levelText.setVisibility(View.VISIBLE);
                            holder.levelLayout.setVisibility(View.VISIBLE);
                        }
                        holder.hatLayout.setVisibility(View.VISIBLE);
                    }
                    // The clown hat hides the level box. Its icon becomes visible only when
                    // getMicLevelLabel gives a non-empty label. Because this check runs after the
                    // MVP check, a seat matching both ends with the clown icon.
                    if (clownInfo != null && clownInfo.getMicNum() == AnnouncementPopup.Companion.rotateNumber(position + 1)) {
                        holder.hatIcon.setImageResource(R.drawable.icon_voice_two_ugly);
                        holder.levelLayout.setVisibility(View.INVISIBLE);
                        if (!TextUtils.isEmpty(VoiceTeamPkController.getMicLevelLabel(clownInfo))) {
                            holder.hatIcon.setVisibility(View.VISIBLE);
                        }
                        holder.hatLayout.setVisibility(View.VISIBLE);
                    }


                }

            } else {
                holder.resultBg.setVisibility(View.GONE);
                holder.hatLayout.setVisibility(View.INVISIBLE);
            }
        }

        if (!TextUtils.isEmpty(user.getHeadframe())) {
            holder.avatarFrame.setVisibility(View.VISIBLE);
            SvgaAnimationLoader.getInstance().playSvga(holder.avatarFrame, user.getHeadframe());
        } else {
            holder.avatarFrame.setVisibility(View.INVISIBLE);
        }

        // Special-effect art is shown only for occupied seats with an effect URL.
        if (!TextUtils.isEmpty(user.userId)
                && !TextUtils.isEmpty(user.getSpecialEffectPicUrl())) {
            holder.specialEffectIcon.setVisibility(View.VISIBLE);
            GlideImageLoader.loadUrlImage(context, user.getSpecialEffectPicUrl(), holder.specialEffectIcon);
        } else {
            holder.specialEffectIcon.setVisibility(View.GONE);
        }

    }

    /**
     * Clears the list and adds MAX_ITEMS placeholders, each with a null userId and the audience
     * name from resources. Because of this, the list always holds eight entries after
     * construction.
     */
    private void initPlaceholderUsers() {
        users.clear();
        for (int i = 0; i < MAX_ITEMS; i++) {
            MoreVoiceUserInfo user = new MoreVoiceUserInfo();
            user.userId = null;
            user.userName = context.getResources().getString(R.string.mb_voice_audience_user_name);
            users.add(user);
        }
    }

    /**
     * A level of 10 or above counts as speaking: 12.5 sets isSound to 1, while 9.9 sets it to 0.
     * Every seat with a matching id is updated (there is no break), each is stored in userMap, and
     * each is refreshed with payload -1. A null userId matches every placeholder seat, since their
     * ids are null too.
     */
    public void updateSoundLevel(String userId, float micLevel) {
        for (int i = 0; i < users.size(); i++) {
            MoreVoiceUserInfo user = users.get(i);
            if (TextUtils.equals(userId, user.userId)) {
                if (micLevel >= 10) {
                    user.isSound = 1;
                } else {
                    user.isSound = 0;
                }
                users.set(i, user);
                userMap.put(userId, user);
                notifyItemChanged(i, -1);
            }
        }
    }

    /**
     * 更新财富金额
     */
    public void updateMoney(int uuid, long myMoney) {
        String uid = uuid + "";
        if (users == null || users.size() <= 0) {
            return;
        }
        for (int i = 0; i < users.size(); i++) {
            MoreVoiceUserInfo user = users.get(i);
            if (user != null && TextUtils.equals(user.userId, uid)) {
                user.myMoney = myMoney;
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Stores the mute flag on the first seat whose id equals the long id as a string. Payload -1
     * then redraws only the ring, the mute shade and the special effect.
     */
    public void updateVoiceState(long uuid, int isVoice) {
        if (users == null || users.size() <= 0) {
            return;
        }
        for (int i = 0; i < users.size(); i++) {
            MoreVoiceUserInfo user = users.get(i);
            if (user != null && TextUtils.equals(user.userId, uuid + "")) {
                user.isVoice = isVoice;
                notifyItemChanged(i, -1);
                break;
            }
        }
    }

    /**
     * Clears heart data and, when asked, the grab hat. It does not notify, so a caller that uses
     * it alone must refresh the list itself; setMicMode and setMvpMode notify after calling it.
     */
    public void resetHeart(boolean resetHat) {
        heartCount = 0;
        heartResult = null;
        if (resetHat) {
            grapHatInfo = null;
        }
    }

    public void resetMvp(boolean resetHat) {
        if (resetHat) {
            mvpHatInfo = null;
        }
    }

    public int getUserCount() {
        return users.size();
    }

    /**
     * Returns the live list, so changes made through it skip every notification.
     */
    public List<MoreVoiceUserInfo> getUsers() {
        return this.users;
    }

    /**
     * Throws IndexOutOfBoundsException for positions outside the list.
     */
    public MoreVoiceUserInfo getUser(int position) {
        return this.users.get(position);
    }

    @Override
    public void onBindViewHolder(@NonNull VoiceItemHolder holder, int position) {
        bindVoiceItem(holder, position);

        holder.rootFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guard key adds the position to the view id, so different seats pass
                // different keys.
                if (FastClickGuard.isFastClickById(v.getId() + position)) {
                    return;
                }
                // Tracking is wrapped so that an exception there cannot stop the click from
                // reaching the listener.
                try {
                    CountTechnology.ThinkingTracker.instance.trackLiveRoom("live_mic_head");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (clickListener != null) {
                    clickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull VoiceItemHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {//这里就是当我们用payloads传入值的时候的处理逻辑
            if (payloads.get(0) instanceof Integer) {
                int what = (int) payloads.get(0);
                switch (what) {
                    case -1:
                        MoreVoiceUserInfo user;
                        if (position < users.size()) {
                            user = users.get(position);
                        } else {
                            user = new MoreVoiceUserInfo(0);
                        }
                        if (userMap.get(user.userId) != null && userMap.get(user.userId).isVoice == 0) {
                            if (userMap.get(user.userId).isSound == 1) {
                                String soundUrl = TextUtils.isEmpty(user.getVoice_circle_url()) ? user.getSex() == 2 ? "voice_souce_woman.svga" : "voice_souce_man.svga" : user.getVoice_circle_url();
                                //语音背景动画
                                if (holder.voiceProgress.getVisibility() != View.VISIBLE) {
                                    holder.voiceProgress.startVoiceAnimation(soundUrl);
                                }
                                holder.voiceProgress.setVisibility(View.VISIBLE);
                            } else {
                                holder.voiceProgress.setVisibility(View.INVISIBLE);
                            }
                        }

                        if (!EmptyCheckUtil.isEmpty(user.userId)) {
                            if (user.isVoice == 0) {
                                holder.notVoiceShadow.setVisibility(View.GONE);
                                holder.emptyIcon.setVisibility(View.GONE);
                            } else {
                                holder.voiceProgress.stopVoiceAnimation();
                                holder.voiceProgress.setVisibility(View.INVISIBLE);
                                holder.notVoiceShadow.setVisibility(View.VISIBLE);
                                holder.emptyIcon.setVisibility(View.GONE);
                            }
                        } else {
                            holder.notVoiceShadow.setVisibility(View.GONE);
                            holder.emptyIcon.setVisibility(View.VISIBLE);
                        }

                        if (!TextUtils.isEmpty(user.userId)
                                && !TextUtils.isEmpty(user.getSpecialEffectPicUrl())) {
                            holder.specialEffectIcon.setVisibility(View.VISIBLE);
                            GlideImageLoader.loadUrlImage(context, user.getSpecialEffectPicUrl(), holder.specialEffectIcon);
                        } else {
                            holder.specialEffectIcon.setVisibility(View.GONE);
                        }
                        break;

                    default:
                        break;
                }
            }
        }
    }

    /**
     * Keeps the target view behind a SoftReference. On completion it sets the parsed item and
     * starts the animation only if the view is still reachable; errors are ignored.
     */
    public static class SvgaLoadCallback implements SVGAParser.ParseCompletion {
        private SoftReference<SVGAImageView> viewRef;

        public SvgaLoadCallback(SVGAImageView view) {
            viewRef = new SoftReference<>(view);
        }

        @Override
        public void onComplete(@NotNull SVGAVideoEntity videoItem) {
            if(viewRef != null && viewRef.get() != null) {
                viewRef.get().setVideoItem(videoItem);
                viewRef.get().startAnimation();
            }
        }

        @Override
        public void onError() {

        }
    }

    @NonNull
    @Override
    public VoiceItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent means the item root's layout_ attributes in the XML are not
        // turned into layout params.
        return new VoiceItemHolder(LayoutInflater.from(context).inflate(R.layout.live_more_voice_item, null));
    }

    /**
     * Also overwrites micState, which the heart and hat branches of the bind read.
     */
    public void setGrapHatInfo(int micState, GrapHatInfoBean grapHatDta) {
        this.micState = micState;
        grapHatInfo = grapHatDta;
        notifyDataSetChanged();
    }

    /**
     * A micState of 0 clears heart data, the grab hat and the MVP hat before every seat is
     * redrawn.
     */
    public void setMicMode(int micState, boolean isMicMode) {
        this.micState = micState;
        this.isMicMode = isMicMode;
        if (micState == 0) {//重置帽子
            resetHeart(true);
            resetMvp(true);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Constant eight, independent of the list size, which is why bindVoiceItem guards against
        // positions past the end of the list.
        return MAX_ITEMS;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }


    /**
     * Stores the host/result data that bindVoiceItem reads through AppConfig.findMicBean, and
     * overwrites micState with the given mode.
     */
    public void setHeartResult(int mode, HeartResultBean heartResult) {
        this.micState = mode;
        this.heartResult = heartResult;
        notifyDataSetChanged();
    }

    public void setHeartCount(int mode, int heartCount) {
        this.micState = mode;
        this.heartCount = heartCount;
        notifyDataSetChanged();
    }

    /**
     * Stores the PK flag that gates the MVP and clown hats. A state of 0 clears heart data and
     * both hats, as setMicMode does.
     */
    public void setMvpMode(int micState, boolean isPkEnable) {
        this.mvpState = micState;
        this.isMvpEnabled = isPkEnable;
        if (micState == 0) {//重置帽子
            resetHeart(true);
            resetMvp(true);
        }
        notifyDataSetChanged();
    }

    public void setMvpHatInfo(int mode, GrapHatInfoBean mvpHatInfoBean) {
        this.mvpState = mode;
        mvpHatInfo = mvpHatInfoBean;
        notifyDataSetChanged();
    }

    /**
     * Replaces the seat without notifying, so the caller must refresh that position. userMap keeps
     * the previous object for that id until the next updateSoundLevel.
     */
    public void setUser(MoreVoiceUserInfo user, int position) {
        users.set(position, user);
    }

    /**
     * Ignores a null message or a position past the list. Ids 2 and 12 map to the bundled files
     * "emjoy_2.svga" and "emjoy_12.svga". Any other id ends with the template URL passed through
     * resolveResourceUrl and the id put in for %1$s; for example, id 7 gives a path ending in
     * 7.svga. The animation plays on the rebind triggered at the end.
     */
    public void setChatEmotion(int position, ChatMessage chatMassage) {
        if (chatMassage == null) return;
        if (position >= users.size()) return;

        MoreVoiceUserInfo user = users.get(position);
        if (chatMassage.getEmotionId() == 2 || chatMassage.getEmotionId() == 12) {
            user.svgaUrl = "emjoy_" + chatMassage.getEmotionId() + ".svga";
        } else {
            user.svgaUrl = DoMainConfigManager.Companion.getInstance().resolveResourceUrl(String.format(DoMainConfigManager.Companion.getInstance().resolveResourceUrl("https://img.cdn.example/resource/mobile/image/face/svga/%1$s.svga"), "" + chatMassage.getEmotionId()));
        }
        if (chatMassage.getEmotionId() != 2 && chatMassage.getEmotionId() != 12) {
            user.svgaUrl = String.format(DoMainConfigManager.Companion.getInstance().resolveResourceUrl("https://img.cdn.example/resource/mobile/image/face/svga/%1$s.svga"), "" + chatMassage.getEmotionId());
        }
        user.chatMassage = chatMassage;
        users.set(position, user);
        notifyItemChanged(position);
    }

    /**
     * Receives the adapter position captured at the last full bind of the clicked seat.
     */
    public interface ItemClickListener {

        void onItemClick(int position);

    }

    /**
     * An inner class, so it reads the adapter's context, isScaled and scaleRatio. Scaling happens
     * once, when the holder is created, so changing those values later does not resize existing
     * holders.
     */
    class VoiceItemHolder extends RecyclerView.ViewHolder {
        View rootLayout;
        View rootFrame;
        CircleImageFrameView userIcon;
        ImageView emptyIcon;
        TextView nameText;
        TextView heatText;
        ImageView heatIcon;
        TextView heatIndexText;
        VoiceSouceSVGView voiceProgress;
        RelativeLayout heatIconContainer;
        ImageView notVoiceShadow;
        SVGAImageView avatarFrame;
        PhizSVGAView phizView;

        FrameLayout resultBg;//包裹公布结果
        ImageView resultIcon;
        TextView resultNumText;

        RelativeLayout hatLayout;//gone则会隐藏帽子和等级icon
        RoundAngleFrameLayout levelLayout;//包裹等级icon
        TextView levelText;//等级格式文字
        ImageView hatIcon;//帽子icon
        ImageView specialEffectIcon;

        VoiceItemHolder(View itemView) {
            super(itemView);
            heatIconContainer = itemView.findViewById(R.id.cl_heat_icon);
            rootLayout = itemView.findViewById(R.id.rl_root);
            nameText = itemView.findViewById(R.id.tv_bom_name);

            rootFrame = itemView.findViewById(R.id.fl_root);
            userIcon = itemView.findViewById(R.id.user_icon);
            emptyIcon = itemView.findViewById(R.id.user_empty_icon);
            notVoiceShadow = itemView.findViewById(R.id.ivUserNotVoiceShadow);
            heatText = itemView.findViewById(R.id.tv_user_heat);
            heatIcon = itemView.findViewById(R.id.user_heat);

            heatIndexText = itemView.findViewById(R.id.user_heat_index);
            voiceProgress = itemView.findViewById(R.id.iv_progress);
            avatarFrame = itemView.findViewById(R.id.iv_avatar_frame);
            phizView = itemView.findViewById(R.id.svga_view);
            resultBg = itemView.findViewById(R.id.fl_result_bg);
            resultIcon = itemView.findViewById(cn.sixninexiu.tomatojy.R.id.iv_result_bg);

            resultNumText = itemView.findViewById(R.id.tv_result_num);
            hatLayout = itemView.findViewById(R.id.rl_hat);
            levelLayout = itemView.findViewById(R.id.rl_level);
            hatIcon = itemView.findViewById(R.id.iv_hat);
            levelText = itemView.findViewById(R.id.tv_level);
            specialEffectIcon = itemView.findViewById(R.id.specialEffectIv);

            // Unscaled holders keep the sizes from the layout XML.
            if (!isScaled) return;

            if (context != null) {
                // Text sizes are set in pixels as the dimension times the ratio. For example,
                // ns_textsize_11 at 0.5 becomes half its pixel size.
                resultNumText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.ns_textsize_11) * scaleRatio);
                heatText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.ns_textsize_8) * scaleRatio);
                heatIndexText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.ns_textsize_9) * scaleRatio);
                nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.ns_textsize_10) * scaleRatio);
                levelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.ns_textsize_7) * scaleRatio);
            }

            View flBg = itemView.findViewById(R.id.fl_bg);
            View ivUserIconBg = itemView.findViewById(R.id.iv_user_icon_bg);
            View viewUserNotVoiceShadow = itemView.findViewById(R.id.viewUserNotVoiceShadow);
            View rlName = itemView.findViewById(R.id.rlName);
            scaleViews(R.dimen.dp_72, scaleRatio, flBg);
            scaleViews(R.dimen.dp_52, scaleRatio, ivUserIconBg);
            scaleViews(R.dimen.dp_48, scaleRatio, userIcon, emptyIcon, resultBg, phizView, viewUserNotVoiceShadow);
            scaleViews(R.dimen.dp_12, scaleRatio, notVoiceShadow);

            // Each cast below requires the view's parent in the layout to be of the named type
            // (FrameLayout, RelativeLayout or LinearLayout). A different parent type would throw
            // ClassCastException here. The special-effect view is non-square, sized from dp_56 by
            // dp_60.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) specialEffectIcon.getLayoutParams();
            if (params != null && context != null) {
                params.width = (int) (context.getResources().getDimension(R.dimen.dp_56) * scaleRatio);
                params.height = (int) (context.getResources().getDimension(R.dimen.dp_60) * scaleRatio);
                specialEffectIcon.setLayoutParams(params);
            }

            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) heatIconContainer.getLayoutParams();
            if (params1 != null && context != null) {
                params1.width = (int) (context.getResources().getDimension(R.dimen.dp_42) * scaleRatio);
                params1.height = (int) (context.getResources().getDimension(R.dimen.dp_12) * scaleRatio);
                params1.bottomMargin = (int) (context.getResources().getDimension(R.dimen.dp_10) * scaleRatio);
                heatIconContainer.setLayoutParams(params1);
            }

            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) heatIcon.getLayoutParams();
            if (params2 != null && context != null) {
                params2.width = (int) (context.getResources().getDimension(R.dimen.dp_10) * scaleRatio);
                params2.height = (int) (context.getResources().getDimension(R.dimen.dp_10) * scaleRatio);
                params2.setMarginStart((int) (context.getResources().getDimension(R.dimen.dp_6) * scaleRatio));
                heatIcon.setLayoutParams(params2);
            }

            RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) rlName.getLayoutParams();
            if (params3 != null && context != null) {
                params3.height = (int) (context.getResources().getDimension(R.dimen.dp_14) * scaleRatio);
                // The negative top margin is scaled as well, so the name row keeps the same
                // relative overlap at any ratio.
                params3.topMargin = (int) (context.getResources().getDimension(R.dimen.dp_negative_6) * scaleRatio);
                rlName.setLayoutParams(params3);
            }

            LinearLayout.LayoutParams params4 = (LinearLayout.LayoutParams) heatIndexText.getLayoutParams();
            if (params4 != null && context != null) {
                params4.height = (int) (context.getResources().getDimension(R.dimen.dp_12) * scaleRatio);
                params4.setMarginEnd((int) (context.getResources().getDimension(R.dimen.dp_4) * scaleRatio));
                heatIndexText.setLayoutParams(params4);
            }

            RelativeLayout.LayoutParams params5 = (RelativeLayout.LayoutParams) hatLayout.getLayoutParams();
            if (params5 != null && context != null) {
                params5.height = (int) (context.getResources().getDimension(R.dimen.dp_30) * scaleRatio);
                hatLayout.setLayoutParams(params5);
            }

            RelativeLayout.LayoutParams params6 = (RelativeLayout.LayoutParams) hatIcon.getLayoutParams();
            if (params6 != null && context != null) {
                params6.width = (int) (context.getResources().getDimension(R.dimen.dp_32) * scaleRatio);
                params6.height = (int) (context.getResources().getDimension(R.dimen.dp_26) * scaleRatio);
                hatIcon.setLayoutParams(params6);
            }
        }
    }


}
