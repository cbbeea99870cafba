/*
 * Shows live-room broadcast messages one at a time in a sliding banner and queues those that
 * arrive while one is on screen. addMessage calls showOrQueue, which either renders through
 * showMessage or appends to messageQueue. The shared isAnimating flag decides which. Rendering
 * fills the RunwayTextView and slides the banner in. When scrolling finishes, the runway callback
 * slides it out, then clears isAnimating and pulls the next queued message. release cancels both
 * animators and nulls every view, context and queue reference, after which addMessage returns at
 * once.
 */
package com.ixvavel.sixninexiu.common.util;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.ChatMessage;
import com.ixvavel.sixninexiu.common.AppConfigStore;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.view.RunwayTextView;
import com.ixvavel.sixninexiu.view.ViewFitterUtilKt;

import java.util.ArrayDeque;

import kotlin.Unit;

/**
 * 跑道通知动画
 */
public class RunwayBroadcastController {
    /**
     * Resting translationX of the banner; enter animates to it and exit animates away from it.
     */
    private static final float TRANSFORM_X = 0;
    private View rootView;
    private ObjectAnimator enterAnimator;
    private ObjectAnimator exitAnimator;

    private Context context = null;
    private SpannableStringBuilder spannableText = null;

    private RunwayTextView runwayView;
    private LiveRoomCallbacks roomInfo;

    private int displayType;

    /**
     * True from the start of the enter animation until the exit animation ends or is cancelled;
     * while set, new messages wait in messageQueue.
     */
    private boolean isAnimating = false;
    private ArrayDeque<ChatMessage> messageQueue = null;

    /**
     * Start time of the current enter animation, used to keep each banner on screen at least 3.5
     * seconds.
     */
    private long lastShowTime = 0;

    public RunwayBroadcastController(Context context,
                                     View rootView,
                                     LiveRoomCallbacks roomInfo,
                                     int displayType) {
        this.context = context;
        this.displayType = displayType;
        spannableText = new SpannableStringBuilder();
        messageQueue = new ArrayDeque<>();
        this.rootView = rootView;
        // With no root view no runway view or animators are created, and showOrQueue then drops
        // every message. The root view must contain tv_broadcast_content.
        if (rootView != null) {
            runwayView = rootView.findViewById(R.id.tv_broadcast_content);
            runwayView.setTextSize(13);
            initEnterAnimation(rootView);
        }
        this.roomInfo = roomInfo;
    }

    /**
     * 显示每一行消息布局
     */
    private void showMessage(SpannableStringBuilder spannableText, ChatMessage msg) {
        // Clears the shared builder first because buildMessageText appends and its span offsets
        // assume an empty builder.
        spannableText.clear();
        if (msg == null || context == null) return;
        CharSequence spannable = null;
        // Message id 532 uses the rain data's content and a fixed background. Other messages get
        // their background from a party voice image (id 535), a background image URL, or a
        // noble-badge resource, in that order.
        if (msg.getMsgId() == 532) {
            spannable = msg.getmRainDatas().getContent();
            if (rootView != null) {
                rootView.setBackgroundResource(R.drawable.grain_rain_broadcast);
            }
        } else {
            if (rootView != null) {
                if (msg.getMsgId() == 535) {
                    // Glide loads asynchronously, so the background changes later; the callback
                    // rechecks rootView because release may have cleared it meanwhile.
                    Glide.with(context).load(msg.getPartyVoiceImg()).into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            if (rootView != null) rootView.setBackground(resource);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }
                    });
                } else {
                    String backgroundimg = msg.getBackgroundimg();
                    if (!TextUtils.isEmpty(backgroundimg)) {
                        Glide.with(context).load(backgroundimg).into(new CustomTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                if (rootView != null) rootView.setBackground(resource);
                            }
                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {

                            }
                        });
                    } else {
                        rootView.setBackgroundResource(
                                NobleBadgeHelper.INSTANCE
                                        .getBroadcastBgRes(msg.getNoble_badge(),
                                                TextUtils.equals(msg.getNickname(), "神秘人"))
                        );
                    }
                }
            }
            // Content must be non-null for ids other than 532. An em wrapper is stripped and
            // written back into the message, e.g. "<em style=\"x\">hi</em>" becomes "hi".
            String content = msg.getContent();
            if (content.startsWith("<em style=") && content.endsWith("</em>")) {
                LogUtil.i("LiveUtil", "chatContent 更改前 == " + content);
                content = content.substring(content.indexOf(">")+1, content.lastIndexOf("</em>"));
                msg.setContent(content);
                LogUtil.i("LiveUtil", "chatContent 更改后 == " + content);
            }
            spannableText = buildMessageText(spannableText, context, msg);
            spannable = EmoticonSpanBuilder.getInstance().
                    applyEmoticonSpans(spannableText);
        }
        // If no text was produced, the enter animation is not started and isAnimating stays false,
        // so the next message is shown directly.
        if (runwayView != null && spannable != null) {
            runwayView.setFromBroadCast(true);
            // The text width is 196 dp, and the click listener carries the target room data for
            // this message.
            runwayView.showText(spannable, msg, ViewFitterUtilKt.dpToPxInt(context, 196),
                    new BroadcastClickListener(roomInfo, msg.getRid(), msg.getDstusername(), msg.getRoomType(), msg.getGameName()));
            startEnterAnimation();
        }
    }

    private void showNextMessage() {
        if (messageQueue != null) {
            // pollFirst removes the oldest message, giving first-in-first-out order with addLast
            // in showOrQueue.
            ChatMessage peek = messageQueue.pollFirst();
            if (peek != null) {
                showMessage(spannableText, peek);
            }
        }
    }

    public void addMessage(ChatMessage msgInfo) {
        if (msgInfo == null || context == null) return;
        // A limit status of 1 in the app config drops all broadcast messages.
        if (AppConfigStore.getInstance().getLimit2021LevelOneStatus() == 1) {
            return;
        }
        if (messageQueue == null) {
            messageQueue = new ArrayDeque<>();
        }
        showOrQueue(msgInfo);
    }

    /**
     * Cancelling the exit animator only clears isAnimating without advancing the queue, and the
     * queue is discarded first anyway.
     */
    public void release() {
        if (messageQueue != null) {
            messageQueue.clear();
            messageQueue = null;
        }

        if (context != null) {
            context = null;
        }
        if (enterAnimator != null) {
            enterAnimator.cancel();
            enterAnimator = null;
        }
        if (exitAnimator != null) {
            exitAnimator.cancel();
            exitAnimator = null;
        }
        if (roomInfo != null) {
            roomInfo = null;
        }
        if (rootView != null) {
            rootView = null;
        }

        if (runwayView != null) {
            runwayView.setRunwayFinish(null);
            runwayView.stopRunway();
            runwayView = null;
        }
    }

    /**
     * Builds "nickname: content" in the given builder. For nickname "Ann" and content "hi" the
     * text is "Ann: hi": chars 0 to 3 get the noble colour and chars 3 to 7, including ": ",
     * white. Nickname and content must be non-null.
     */
    public SpannableStringBuilder buildMessageText(SpannableStringBuilder spanText, Context context, ChatMessage msgInfo) {
        StringBuffer buffer = new StringBuffer(msgInfo.getNickname() + ": " + msgInfo.getContent());

        spanText.append(buffer);
        int nameLen =msgInfo.getNickname().length();
        spanText.setSpan(new ForegroundColorSpan(context.getResources().getColor(
                                NobleBadgeHelper.INSTANCE
                                        .getBroadcastTextColorRes(msgInfo.getNoble_badge(),
                                                TextUtils.equals(msgInfo.getNickname(), "神秘人"))
                        )),
                0, nameLen,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);//昵称按贵族勋章着色
        spanText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.white)),
                nameLen, buffer.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);//消息内容为白色
        return spanText;
    }

    public void showOrQueue(ChatMessage msgInfo) {
        // Messages are silently dropped when the views were never bound or were released.
        if(rootView != null && runwayView != null) {
            if (!isAnimating) {
                showMessage(spannableText, msgInfo);
            } else {
                messageQueue.addLast(msgInfo);
            }
        }
    }

    /**
     * 开始进入跑道文字
     */
    public void startEnterAnimation() {
        // Sets the flag and timestamp before starting so messages arriving during the slide-in are
        // queued and the exit delay is measured from now.
        isAnimating = true;
        lastShowTime = System.currentTimeMillis();
        if (enterAnimator != null) {
            enterAnimator.start();
        }
        if (rootView != null) {
            rootView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化进入动画
     */
    private void initEnterAnimation(View rootView) {
        // Starts the banner left of the screen by the shorter screen side and slides it to 0 in
        // 500 ms. When the slide ends the runway text starts scrolling, and its finish callback
        // triggers the exit animation.
        int screenMinSide = AppGlobals.getScreenMinSide(context);
        enterAnimator = ObjectAnimator.ofFloat(rootView, "translationX", -screenMinSide, TRANSFORM_X);
        enterAnimator.setDuration(500);
        enterAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                runwayView.startWithDelay();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        runwayView.setRunwayFinish(() -> startExitAnimation(rootView, screenMinSide));
    }

    /**
     * 初始化退出动画
     */
    private void initExitAnimation(View rootView, int screenMinSide) {
        // Mirrors the enter animation in reverse over 500 ms; it is built lazily by
        // startExitAnimation on the first exit.
        exitAnimator = ObjectAnimator.ofFloat(rootView, "translationX", TRANSFORM_X, -screenMinSide);
        exitAnimator.setDuration(500);
        exitAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                rootView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Hides the banner, clears the flag, then shows the next queued message, which
                // restarts the cycle.
                rootView.setVisibility(View.GONE);
                rootView.clearFocus();
                isAnimating = false;
                showNextMessage();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                isAnimating = false;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * 开始退去动画，距进入不足3.5秒时延迟到满3.5秒
     */
    private Unit startExitAnimation(View rootView, int screenMinSide) {
        // Delays the exit so the banner stays at least 3.5 seconds after entry, with a minimum of
        // 500 ms. Entered 1200 ms ago: delay 2300 ms; 4000 ms ago: delay 500 ms. Returns null to
        // satisfy the callback's Unit return type.
        long delayTime = System.currentTimeMillis() - lastShowTime;
        if (exitAnimator == null) {
            initExitAnimation(rootView, screenMinSide);
        }
        exitAnimator.setStartDelay(delayTime > 3500 ? 500 : 3500 - delayTime);
        exitAnimator.start();
        return null;
    }

    private class BroadcastClickListener implements View.OnClickListener {
        private LiveRoomCallbacks roomInfo;
        private String rid, dstUsername;
        private int roomType;
        private String gameName;

        /**
         * Special room ids override the message's room type: "99001" becomes 2 and "99002" becomes
         * 22.
         */
        public BroadcastClickListener(LiveRoomCallbacks roomInfo, String rid, String dstUsername, int roomType, String gameName) {
            this.roomInfo = roomInfo;
            this.rid = rid;
            this.dstUsername = dstUsername;
            this.roomType = roomType;
            this.gameName = gameName;
            if ("99001".equals(rid)) {
                this.roomType = 2;
            } else if ("99002".equals(rid)) {
                this.roomType = 22;
            }
        }

        @Override
        public void onClick(View v) {
            // Ignores fast double clicks and does nothing when the stored IM-avoid flag is 1.
            if (AppUtils.isFastDoubleClick()) return;
            if (AppConfigStore.getInstance().getStoredImAvoidUser() == 1) {
                return;
            }
            if (roomInfo != null) {
                StatisticsUtil.onEventLogged("92903");
                // Logs event "92903", then opens the room only for a non-empty id other than "0"
                // that differs from the current room, using the outer context.
                if (!TextUtils.isEmpty(rid) && !"0".equals(rid) && !TextUtils.equals(rid, roomInfo.getRoomId())) {
                    CommonUtils.openRoom(RunwayBroadcastController.this.context, roomInfo.getRoomInfo(), roomType, rid, 1, "");
                }
            }
        }
    }
}
