/*
 * Plays a queue of noble-upgrade SVGA animations built from chat messages, one at a time, with the
 * head of the queue being the message on screen. enqueue adds a message and starts playback when
 * the queue was empty. playNextMessage takes the head, skips entries without a usable badge, and
 * loads that badge's .svga file from the local cache or from the network. parserCallback fills in
 * the nickname text and head image and starts the view, and the SVGACallback drops the head when
 * an animation ends and moves on. For the logged-in user's own message, a badge image is shown
 * instead, and the queue waits until it is tapped.
 */
package com.ixvavel.sixninexiu.common.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.bean.ChatMessage;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.io.FileInputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * @Description: 贵族升级 svga 动画
 */
public class NobleSvgaAnimator {

    private static final String TAG = "xa";

    private SVGAImageView svgaView;
    private ImageView badgeView;
    private SVGAParser parser;
    /**
     * Shared instance returned by getInstance. Only the views passed on the first call are used,
     * and it is cleared again only by release.
     */
    private static NobleSvgaAnimator instance;
    /**
     * Pending messages. Index 0 is the message playing or whose badge is held, and it is removed
     * only after its animation ends, fails or its badge is tapped.
     */
    private ArrayList<ChatMessage> messageQueue;
    /**
     * Set from the queue head by playNextMessage and read by the parse and finish callbacks.
     * onBadgeClick sets it back to null.
     */
    private ChatMessage currentMessage;

    public NobleSvgaAnimator(SVGAImageView svgaView, ImageView badgeView) {
        this.svgaView = svgaView;
        this.badgeView = badgeView;
        init();
    }

    /**
     * Compares the uid of currentMessage with AppGlobals.userInfo, and returns false when either
     * one is missing.
     */
    private boolean isCurrentUserMessage() {
        if (AppGlobals.userInfo != null && currentMessage != null && currentMessage.getUid() == (AppGlobals.userInfo.getUid())) {
            return true;
        } else {
            return false;
        }
    }


    public static NobleSvgaAnimator getInstance(SVGAImageView svgaView, ImageView badgeView) {
        if (instance == null) {
            instance = new NobleSvgaAnimator(svgaView, badgeView);
        }
        return instance;
    }

    private void playNextMessage() {
        // The head is not removed here; the callbacks remove it later. Calling this twice
        // therefore loads the same head twice.
        if (messageQueue != null && messageQueue.size() > 0) {
            currentMessage = messageQueue.get(0);
            // A badge that is empty, or is the literal string null or 0, has no animation. The
            // head is dropped and the method recurses, so a run of such messages is skipped in one
            // call.
            if (currentMessage == null || TextUtils.isEmpty(currentMessage.getLevelBadge()) || TextUtils.equals(currentMessage.getLevelBadge(), "null")
                    || TextUtils.equals(currentMessage.getLevelBadge(), "0")) {
                LogUtil2.debug("svg不存在");
                if (messageQueue.size() > 0) {
                    messageQueue.remove(0);
                    playNextMessage();
                } else {
                    stop();
                }
                return;
            }

            LogUtil2.debugWithTag(TAG, "startAnimator  parseSVGA  = " + currentMessage.toString());
            if (svgaView != null) {
                svgaView.setVisibility(View.VISIBLE);
                // Clears the previous frame and hides the badge image before the new file loads.
                svgaView.clear();
            }
            if (badgeView != null) {
                badgeView.setVisibility(View.GONE);
            }
            try {
                // For example, a badge of 5 gives the file name 5.svga. That name is looked up in
                // the cache under the upgrade base URL resolved through AppConfig.
                String fileName = currentMessage.getLevelBadge() + ".svga";
                // 优先读取本地缓存，没有再从网络加载
                FileInputStream assets = SvgaResourceManager.SvgaCacheManager.getInstance().getSvgaInputStream(AppConfig.Companion.getInstance().resolveUrl("https://img.videoshow.example/resource/mobile/upgrade/"), fileName);
                // A null stream means no cached copy, so the same name is fetched from the
                // resolved base URL. Both paths report to parserCallback.
                if (assets == null) {
                    parser.decodeFromURL(new URL(AppConfig.Companion.getInstance().resolveUrl("https://img.videoshow.example/resource/mobile/upgrade/") + fileName), parserCallback, null);
                } else {
                    parser.decodeFromInputStream(assets, fileName, parserCallback, true, null, fileName);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            stop();
        }
    }

    /**
     * The constructor calls this; a second call would replace the queue with an empty one.
     * badgeView must sit in a RelativeLayout, since its layout params are cast. For example, if
     * getScreenMaxSide returns 1920 and dip2px returns 450 for 150, the topMargin is 960 + 450 =
     * 1410.
     */
    public void init() {
        parser = SVGAParser.Companion.shareParser();

        messageQueue = new ArrayList<>();

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) badgeView.getLayoutParams();
        int topMargin = AppGlobals.getScreenMaxSide(badgeView.getContext()) / 2 + ScreenUtil3.dip2px(badgeView.getContext(), 150);
        params.topMargin = topMargin;

        svgaView.setCallback(new SVGACallback() {
            // Ends the hold on the user's own badge: drops the head, stops and clears the view,
            // hides the badge, and plays the next message.
            private void onBadgeClick(View view) {
                currentMessage = null;
                if (messageQueue != null && messageQueue.size() > 0) {
                    messageQueue.remove(0);
                }
                svgaView.stopAnimation();
                svgaView.clear();
                badgeView.setVisibility(View.GONE);
                playNextMessage();
            }

            @Override
            public void onPause() {

            }

            @Override
            public void onFinished() {
                LogUtil2.debugWithTag(TAG, "onFinished  size = " + messageQueue.size());
                if (isCurrentUserMessage()) {
                    if (badgeView != null) {
                        badgeView.setVisibility(View.VISIBLE);
                        badgeView.setOnClickListener(view -> onBadgeClick(view));
                    }
                } else {
                    if (messageQueue != null && messageQueue.size() > 0) {
                        messageQueue.remove(0);
                        if (messageQueue != null && messageQueue.size() > 0) {
                            playNextMessage();
                        } else {
                            stop();
                        }
                    } else {
                        stop();
                    }
                }
            }

            @Override
            public void onRepeat() {
                stop();
            }

            @Override
            public void onStep(int i, double v) {

            }
        });
    }

    /**
     * Clears the shared instance and the SVGA view only; the queue, parser and badge view remain.
     * Afterwards enqueue and stop return at once, because svgaView is null.
     */
    public void release() {
        if (instance != null) {
            instance = null;
        }
        if (svgaView != null) {
            svgaView.stopAnimation();
            svgaView.clear();
            svgaView = null;
        }
    }


    /**
     * While the user's own badge is held, only another message from that same user is accepted. It
     * is appended and the held head removed: for example, [A] becomes [B] and B plays. Messages
     * from others are dropped during the hold. Otherwise the message is appended, and playback
     * starts only when it is the sole entry, since a running queue advances itself through the
     * callbacks.
     */
    public void enqueue(ChatMessage message) {
        LogUtil2.debugWithTag(TAG, "startAnimator");
        if (messageQueue == null || parser == null || svgaView == null) {
            return;
        }
        if (isCurrentUserMessage()) {
            if (AppGlobals.userInfo != null && message != null && message.getUid() == AppGlobals.userInfo.getUid()) {
                messageQueue.add(message);
                messageQueue.remove(0);
                playNextMessage();
            }
            return;
        }

        LogUtil2.debugWithTag(TAG, "startAnimator  add");
        messageQueue.add(message);
        if (messageQueue.size() == 1) {
            playNextMessage();
        }
    }

    SVGAParser.ParseCompletion parserCallback = new SVGAParser.ParseCompletion() {
        @Override
        public void onComplete(SVGAVideoEntity svgaVideoEntity) {
            // A parse that completes after a badge tap or after release is ignored.
            if (currentMessage == null || svgaView == null) {
                return;
            }
            LogUtil2.debugWithTag(TAG, "startAnimator  onComplete");

            SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();

            TextPaint textPaint = new TextPaint();
            // Text is drawn at 22 px in bold in the badge's text colour. The span recolours the
            // first 升级 with the badge's name colour; for "Ann 升级 Duke" that covers indices 4 to 6.
            textPaint.setTextSize(22);
            textPaint.setFakeBoldText(true);
            textPaint.setColor(Color.parseColor(NobleBadgeHelper.INSTANCE.getNobleTextHexColor(currentMessage.getLevelBadge())));

            String year = currentMessage.getNickname() + " 升级 " + currentMessage.getNoblelevelName();

            SpannableString spannableString = new SpannableString(year);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(NobleBadgeHelper.INSTANCE.getNobleNameHexColor(currentMessage.getLevelBadge()))),
                    year.indexOf("升级"), year.indexOf("升级") + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Lays the text out centred within 200 px, wrapping longer text, and binds it to the
            // text layer named img_2923.
            StaticLayout staticLayout = new StaticLayout(spannableString, textPaint, 200,
                    Layout.Alignment.ALIGN_CENTER, 1f, 0, true);

            dynamicEntity.setDynamicText(staticLayout, "img_2923");

            // The head image loads asynchronously and is set on img_2924 only when it is ready,
            // which can be after startAnimation. If loading fails, nothing is set.
            BitmapLoader.loadIntoTarget(svgaView.getContext(), currentMessage.getNobleHeadImage(), new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                    dynamicEntity.setDynamicImage(bitmap, "img_2924");
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }

            });

            svgaView.setVideoItem(svgaVideoEntity, dynamicEntity);
            svgaView.startAnimation();
        }

        @Override
        public void onError() {
            if (currentMessage != null && !TextUtils.isEmpty(currentMessage.getLevelBadge())) {
                String fileName = currentMessage.getLevelBadge() + ".svga";
                SvgaResourceManager.SvgaCacheManager.getInstance().deleteSvga(fileName);
            }

            LogUtil2.debugWithTag(TAG, "startAnimator  onError");
            if (messageQueue.size() > 0) {
                messageQueue.remove(0);
                playNextMessage();
            } else {
                stop();
            }
        }
    };


    /**
     * Stops and clears the view but keeps the queue. It does nothing once release has nulled
     * svgaView.
     */
    public void stop() {
        if (messageQueue == null || parser == null || svgaView == null) {
            return;
        }
        svgaView.stopAnimation();
        svgaView.clear();
    }
}
