/*
 * Drives the single host seat of a voice room: it keeps a one-entry list of host info, binds one
 * seat layout, and redraws the nickname, charm value, avatar, avatar frame, mic state and
 * voice-wave animation from that entry. A view must be bound through bindView or bindViewWithScale
 * before updates are pushed, because refreshView and showEmotion use the view holder directly.
 * Updates arrive through updateUserAt, updateMoney, updateVoiceState, onVolumeChanged and
 * showEmotion, and all of them read or write entry 0. In scaled mode, the seat's sizes and text
 * sizes are multiplied by scaleRatio, which comes from the floating-window config when one is
 * registered.
 */
package com.ixvavel.sixninexiu.common;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DimenRes;

import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.ChatMessage;
import com.ixvavel.sixninexiu.bean.FloatConfig;
import com.ixvavel.sixninexiu.bean.MoreVoiceUserInfo;
import com.ixvavel.sixninexiu.common.floatroom.FloatManager;
import com.ixvavel.sixninexiu.common.floatroom.FloatingWindowHelper;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.DoMainConfigManager;
import com.ixvavel.sixninexiu.common.util.GlideImageLoader;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.ixvavel.sixninexiu.common.util.SvgaAnimationLoader;
import com.ixvavel.sixninexiu.view.CircleImageFrameView;
import com.ixvavel.sixninexiu.view.PhizSVGAView;
import com.ixvavel.sixninexiu.view.ViewFitterUtilKt;
import com.ixvavel.sixninexiu.view.VoiceSouceSVGView;
import com.opensource.svgaplayer.SVGAImageView;

import java.util.ArrayList;
import java.util.List;

public class MoreVoiceCompereManager {
  /**
   * Used for resources, image loading and text sizing; refreshView and the holder's scaling steps
   * do nothing when it is null.
   */
  private Context context;


  /**
   * The list is filled to exactly this many entries at construction, so index 0 always exists and
   * is the only valid index.
   */
  private static final int MAX_USERS = 1;
  /**
   * Created once on the first bind; later binds reuse it, so a different rootView passed later is
   * not re-read.
   */
  private ViewHolder viewHolder;
  /**
   * Holds the host seat's data; its entry is replaced by updateUserAt and mutated in place by
   * updateMoney, updateVoiceState and showEmotion.
   */
  private List<MoreVoiceUserInfo> getUserList = new ArrayList<>(MAX_USERS);

  /**
   * Stays 0.5 unless a floating-window config supplies a ratio before the holder is built; the
   * holder reads it only while it is being constructed.
   */
  private float scaleRatio = 0.5f;

  //渲染布局
  private void refreshView() {
    if (context == null) return;
    // Only entry 0 is drawn, which matches the single-entry list.
    MoreVoiceUserInfo userInfo = getUserList.get(0);
    LogUtil2.debugWithTag("MoreVoiceCompereManger----", userInfo.toString());

    ViewGroup.LayoutParams layoutParams = viewHolder.rootView.getLayoutParams();
    // The seat takes a quarter of the screen's shorter side, for example 1080 / 4 = 270 px on a
    // 1080x1920 screen.
    layoutParams.width = AppGlobals.getScreenMinSide(context) / 4;
    viewHolder.rootView.setLayoutParams(layoutParams);

    //显示昵称
    viewHolder.nameView.setText(ViewFitterUtilKt.ellipsize(userInfo.userName, 4));

    //显示魅力值
    viewHolder.heatText.setText(CommonUtils.formatTwoDigits(userInfo.myMoney));

    //存在主持人用户id，就显示魅力值相关的控件
    if (!TextUtils.isEmpty(userInfo.userId)) {
      ViewFitterUtilKt.setVisibleOrGone(viewHolder.heatLayout, true);

      //展示女明星用红色心
      if (userInfo.getSex() == 2) {
        viewHolder.heatIcon.setImageResource(R.drawable.ic_voice_heart_red);
      } else {
        viewHolder.heatIcon.setImageResource(R.drawable.ic_voice_heart_blue);
      }
    } else {
      //隐藏魅力值控件、展示空麦图标
      ViewFitterUtilKt.setVisibleOrGone(viewHolder.heatLayout, false);
      // Several later blocks also write emptyIconView's visibility, so its final state is settled
      // by the mic-state block at the end.
      viewHolder.emptyIconView.setVisibility(View.VISIBLE);
      stopVoiceAnimation();
    }

    // An empty head-frame value hides the frame with INVISIBLE rather than GONE, so the slot keeps
    // its layout space.
    if (!TextUtils.isEmpty(userInfo.getHeadframe())) {
      viewHolder.avatarFrameView.setVisibility(View.VISIBLE);
      SvgaAnimationLoader.getInstance().playSvga(viewHolder.avatarFrameView, userInfo.getHeadframe());
    } else {
      viewHolder.avatarFrameView.setVisibility(View.INVISIBLE);
    }

    ViewFitterUtilKt.setVisibleOrGone(viewHolder.heatIndexText, true);
    viewHolder.heatIndexText.setText("主持");

    // A null headImage is treated as an empty seat, even if a userId is present.
    if (userInfo.headImage != null) {
      viewHolder.emptyIconView.setVisibility(View.GONE);
      viewHolder.avatarView.setVisibility(View.VISIBLE);
      if (userInfo.getIsStealth() == 0) { //显示头像
        GlideImageLoader.loadImageNoTransition(context, userInfo.headImage, viewHolder.avatarView, R.drawable.icon_head_default);
      } else { //神秘人头像
        viewHolder.avatarView.setImageResource(R.drawable.sendgift_mystery_head_icon);
      }
    } else {
      viewHolder.emptyIconView.setVisibility(View.VISIBLE);
      viewHolder.avatarView.setVisibility(View.GONE);
    }

    //是否开麦
    if (userInfo.userId != null) {
      // An isVoice value of 0 is treated as mic open: the shadow is hidden. Any other value stops
      // the voice wave and shows the closed-mic shadow.
      if (userInfo.isVoice == 0) {
        viewHolder.notVoiceShadowIcon.setVisibility(View.GONE);
        viewHolder.emptyIconView.setVisibility(View.GONE);
      } else {
        stopVoiceAnimation();
        viewHolder.notVoiceShadowIcon.setVisibility(View.VISIBLE);
        viewHolder.emptyIconView.setVisibility(View.GONE);
      }
    } else {
      viewHolder.notVoiceShadowIcon.setVisibility(View.GONE);
      viewHolder.emptyIconView.setVisibility(View.VISIBLE);
    }
  }

  public MoreVoiceCompereManager(Context context) {
    this.context = context;
    initDefaultUser();
  }

  /**
   * 初始化默认麦上用户
   */
  private void initDefaultUser() {
    // Replaces any previous entries with MAX_USERS placeholders that have a null userId and the
    // localized host label, so the seat first renders as empty.
    getUserList.clear();
    for (int i = 0; i < MAX_USERS; i++) {
      MoreVoiceUserInfo userInfo = new MoreVoiceUserInfo();
      userInfo.userId = null;
      userInfo.userName = context.getResources().getString(R.string.mb_voice_host_name);
      getUserList.add(userInfo);
    }
  }

  /**
   * 控件按比例缩放
   */
  private void scaleViews(@DimenRes int identifier, float maxRatio, View... views) {
    // Sets each view to a square: the dimension times maxRatio, truncated. For example, a 72dp
    // dimension of 216 px at ratio 0.5 gives 108 x 108 px. Views without layout params are
    // skipped.
    if (views != null && views.length > 0) {
      for (View view : views) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null || context == null) continue;
        params.width = (int) (maxRatio * context.getResources().getDimension(identifier));
        params.height = (int) (maxRatio * context.getResources().getDimension(identifier));
        view.setLayoutParams(params);
      }
    }
  }

  public List<MoreVoiceUserInfo> getUserList() {
    // Returns the live list itself, not a copy, so changes made by callers affect what refreshView
    // draws.
    return getUserList;
  }

  public boolean isSelfCompere() {
    if (getUserList == null || getUserList.size() <= 0 || AppGlobals.userInfo == null) {
      return false;
    }
    MoreVoiceUserInfo info = getUserList.get(0);
    // Compares the stored string userId with the logged-in uid written as a decimal string, so
    // "123" matches uid 123.
    if (info != null && TextUtils.equals(info.userId, "" + AppGlobals.userInfo.getUid())) {
      return true;
    }
    return false;
  }

  /**
   * Looks up the seat's child views once. When scaling is requested, it shrinks text sizes, view
   * sizes and margins by scaleRatio so the seat fits a smaller window.
   */
  private class ViewHolder {
    View rootView;
    // 头像
    CircleImageFrameView avatarView;

    // 昵称
    TextView nameView;

    // 声浪
    VoiceSouceSVGView progressView;

    //头像框
    SVGAImageView avatarFrameView;

    //魅力值布局
    RelativeLayout heatLayout;

    // 魅力值
    TextView heatText;

    //魅力值前面的心形图标
    ImageView heatIcon;

    //主持标识
    TextView heatIndexText;

    //空麦图标
    ImageView emptyIconView;

    //未开麦阴影
    View notVoiceShadowView;

    /**
     * The icon inside the closed-mic shadow; refreshView toggles this view, not
     * notVoiceShadowView.
     */
    ImageView notVoiceShadowIcon;

    /**
     * Plays emotion animations sent to the host through showEmotion.
     */
    PhizSVGAView phizSvgaView;

    ViewHolder(View view, boolean isDisplayMoreVoiceView) {
      rootView = view.findViewById(R.id.rl_root);
      nameView = view.findViewById(R.id.tv_bom_name);
      avatarView = view.findViewById(R.id.user_icon);
      emptyIconView = view.findViewById(R.id.user_empty_icon);
      notVoiceShadowView = view.findViewById(R.id.viewUserNotVoiceShadow);
      notVoiceShadowIcon = view.findViewById(R.id.ivUserNotVoiceShadow);
      heatText = view.findViewById(R.id.tv_user_heat);
      heatIcon = view.findViewById(R.id.user_heat);
      heatIndexText = view.findViewById(R.id.user_heat_index);
      progressView = view.findViewById(R.id.iv_progress);
      avatarFrameView = view.findViewById(R.id.iv_avatar_frame);

      phizSvgaView = view.findViewById(R.id.svga_view);

      heatLayout = view.findViewById(R.id.cl_heat_icon);

      // The following casts assume heatLayout, heatIcon and rlName sit in a RelativeLayout and
      // heatIndexText sits in a LinearLayout; any other parent makes the cast throw
      // ClassCastException.
      if (isDisplayMoreVoiceView) {
        if (context != null) {
          //缩放字体大小
          heatText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.ns_textsize_8) * scaleRatio);
          heatIndexText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.ns_textsize_9) * scaleRatio);
          nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.ns_textsize_10) * scaleRatio);
        }

        //缩放控件
        View fl_bg = view.findViewById(R.id.fl_bg);
        View ivInBg = view.findViewById(R.id.iv_user_icon_bg);
        View viewUserNotVoiceShadow = view.findViewById(R.id.viewUserNotVoiceShadow);
        View rlName = view.findViewById(R.id.rlName);
        scaleViews(R.dimen.dp_72, scaleRatio, fl_bg);
        scaleViews(R.dimen.dp_52, scaleRatio, ivInBg);
        scaleViews(R.dimen.dp_48, scaleRatio, avatarView, emptyIconView, phizSvgaView, viewUserNotVoiceShadow);
        scaleViews(R.dimen.dp_12, scaleRatio, notVoiceShadowIcon);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) heatLayout.getLayoutParams();
        if (params != null && context != null) {
          params.width = (int) (context.getResources().getDimension(R.dimen.dp_42) * scaleRatio);
          params.height = (int) (context.getResources().getDimension(R.dimen.dp_12) * scaleRatio);
          params.bottomMargin = (int) (context.getResources().getDimension(R.dimen.dp_10) * scaleRatio);
          heatLayout.setLayoutParams(params);
        }

        RelativeLayout.LayoutParams heatIconParam = (RelativeLayout.LayoutParams) heatIcon.getLayoutParams();
        if (heatIconParam != null && context != null) {
          heatIconParam.width = (int) (context.getResources().getDimension(R.dimen.dp_10) * scaleRatio);
          heatIconParam.height = (int) (context.getResources().getDimension(R.dimen.dp_10) * scaleRatio);
          heatIconParam.setMarginStart((int) (context.getResources().getDimension(R.dimen.dp_6) * scaleRatio));
          heatIcon.setLayoutParams(heatIconParam);
        }

        RelativeLayout.LayoutParams rlNameParams = (RelativeLayout.LayoutParams) rlName.getLayoutParams();
        if (rlNameParams != null && context != null) {
          rlNameParams.height = (int) (context.getResources().getDimension(R.dimen.dp_14) * scaleRatio);
          // A negative base dimension stays negative after scaling, so the name row keeps
          // overlapping the view above it, only by half as much at 0.5.
          rlNameParams.topMargin = (int) (context.getResources().getDimension(R.dimen.dp_negative_6) * scaleRatio);
          rlName.setLayoutParams(rlNameParams);
        }

        LinearLayout.LayoutParams heatIndexTextParams = (LinearLayout.LayoutParams) heatIndexText.getLayoutParams();
        if (heatIndexTextParams != null && context != null) {
          heatIndexTextParams.height = (int) (context.getResources().getDimension(R.dimen.dp_12) * scaleRatio);
          heatIndexTextParams.setMarginEnd((int) (context.getResources().getDimension(R.dimen.dp_4) * scaleRatio));
          heatIndexText.setLayoutParams(heatIndexTextParams);
        }
      }
    }

  }

  public void bindView(View rootView) {
    bindViewWithScale(rootView, false);
  }

  /**
   * The ratio must be read before the ViewHolder is constructed, because the constructor applies
   * scaleRatio while it scales the views.
   */
  public void bindViewWithScale(View rootView, boolean isDisplayMoreVoiceView) {
    if (viewHolder == null) {
      FloatingWindowHelper floatingWindowHelper = FloatManager.INSTANCE.getFloat("live_room_flat_tag");
      if (floatingWindowHelper != null) {
        FloatConfig floatConfig = floatingWindowHelper.getFloatConfig();
        if (floatConfig != null) {
          scaleRatio = floatConfig.getDefaultScaleRatio();
        }
      }
      viewHolder = new ViewHolder(rootView, isDisplayMoreVoiceView);
    }
    // Runs on every bind, including rebinding an existing holder, so the seat always reflects the
    // current list entry.
    refreshView();
  }

  public void stopFrameAnimation() {
    // Stops and clears the avatar-frame animation. Any exception thrown while doing so is ignored.
    try {
      if (viewHolder != null && viewHolder.avatarFrameView != null) {
        viewHolder.avatarFrameView.stopAnimation();
        viewHolder.avatarFrameView.clear();
      }
    } catch (Exception e) {
    }
  }

  //更新头像、昵称等参数
  public void updateUserAt(MoreVoiceUserInfo userInfo, int at) {
    // The list has a fixed size, so any index other than 0 throws IndexOutOfBoundsException.
    getUserList.set(at, userInfo);
    refreshView();
  }

  /**
   * 显示svga动画，
   */
  public void showEmotion(int touserIndex, ChatMessage chatMessage) {
    if (chatMessage == null) return;
    // Indexes past the list are ignored, so only touserIndex 0 shows an emotion.
    if (touserIndex >= getUserList.size()) return;
    MoreVoiceUserInfo userInfo = getUserList.get(touserIndex);
    //2和12是自定义的svga动画
    if (chatMessage.getEmotionId() == 2 || chatMessage.getEmotionId() == 12) {
      userInfo.svgaUrl = "emjoy_" + chatMessage.getEmotionId() + ".svga";
    } else {
      userInfo.svgaUrl = String.format(DoMainConfigManager.Companion
          .getInstance()
          .resolveResourceUrl("https://img.cdn.example/resource/mobile/image/face/svga/%1$s.svga"), chatMessage.getEmotionId() + "");
    }
    if (viewHolder.phizSvgaView != null) {
      viewHolder.phizSvgaView.setVisibility(View.VISIBLE);
      viewHolder.phizSvgaView.startPlay(userInfo.svgaUrl, chatMessage);
    }
  }

  public void onVolumeChanged(String uid, float volume) {
    MoreVoiceUserInfo userInfo = getUserList.get(0);
    // Reacts only to volume for the current host, and only while isVoice is 0. Volume events for
    // other uids, or while the host's mic is closed, leave the animation unchanged.
    if (TextUtils.equals(userInfo.getUid(), uid) && userInfo.isVoice == 0) {
      // A volume of 10 or more starts the wave and anything below stops it. For example, 12 starts
      // it and 9.5 stops it.
      if (volume >= 10) {
        //仅用户开麦时才启动动画
        startVoiceAnimation(userInfo);
      } else {
        stopVoiceAnimation();
      }
    }
  }

  public void startVoiceAnimation(MoreVoiceUserInfo userInfo) {
    if (viewHolder != null && userInfo != null && viewHolder.progressView != null) {
      // A custom voice-circle URL wins. Without one, sex value 2 selects the woman asset and every
      // other value selects the man asset.
      String res = TextUtils.isEmpty(userInfo.getVoice_circle_url()) ? (userInfo.getSex() == 2 ? "voice_souce_woman.svga" : "voice_souce_man.svga") : userInfo.getVoice_circle_url();
      // Starts the animation only when the view is not already visible, so repeated loud-volume
      // callbacks do not restart it each time.
      if (viewHolder.progressView.getVisibility() != View.VISIBLE) {
        viewHolder.progressView.startAnimation(res);
      }

      viewHolder.progressView.setVisibility(View.VISIBLE);
    }
  }

  //声浪消失
  private void stopVoiceAnimation() {
    if (viewHolder != null && viewHolder.progressView != null) {
      viewHolder.progressView.stopAnimation();
      // Uses INVISIBLE so the wave's space stays reserved and the avatar does not shift.
      viewHolder.progressView.setVisibility(View.INVISIBLE);
    }
  }

  //改变更新钻石
  public void updateMoney(int uid, long money) {
    if (getUserList != null && getUserList.size() > 0) {
      MoreVoiceUserInfo info = getUserList.get(0);
      // Updates only when the uid matches the host's userId string. It then changes just the charm
      // text instead of running a full refreshView.
      if (TextUtils.equals(info.userId, "" + uid)) {
        info.myMoney = money;
        if (viewHolder != null && viewHolder.heatText != null) {
          viewHolder.heatText.setText(CommonUtils.formatTwoDigits(money));
        }
      }
    }
  }

  //更新单麦模式的主持开麦关麦状态
  public void updateVoiceState(long uid, int isVoice) {
    if (getUserList != null && getUserList.size() > 0) {
      MoreVoiceUserInfo info = getUserList.get(0);
      // Unlike updateMoney, a match here redraws the whole seat, since the mic state affects the
      // shadow, the empty icon and the voice wave.
      if (TextUtils.equals(info.userId, "" + uid)) {
        info.isVoice = isVoice;
        refreshView();
      }
    }
  }
}
