/*
 * Plays a queue of chat messages one at a time as SVGA animations on one SVGAImageView. The head
 * of messageQueue is the message on screen: playNext loads its file from a cached stream or by
 * URL, and the parser callback fills in the message text, starts playback and starts a countdown.
 * When the countdown ends, the head is removed and the next message plays. addMessage appends, and
 * either starts playback or shortens the current display once a second message is waiting, using
 * shownSeconds, which the countdown updates every second. A static instance from getInstance is
 * shared until release() clears it.
 */
package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.bean.ChatMessage;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.io.FileInputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.ArrayList;

public class SvgaGiftAnimator {
    private static final String TAG = SvgaGiftAnimator.class.getSimpleName();

    private SVGAImageView svgaView;
    private SVGAParser svgaParser;

    private Context context;
    private RoomInfo roomInfo;

    /**
     * Index 0 is the message on screen. It stays queued while it plays and is removed by the
     * countdown, a parse error or the skip checks.
     */
    private ArrayList<ChatMessage> messageQueue;

    private ChatMessage currentMessage;

    private SvgaCountdownTimer countdownTimer;
    /**
     * Whole seconds the head has been on screen; updated by onTick and reset to 0 in onFinish.
     */
    private int shownSeconds = 0;

    private static SvgaGiftAnimator instance;

    public SvgaGiftAnimator(Context context, SVGAImageView svgaView, RoomInfo roomInfo) {
        this.context = context;
        this.svgaView = svgaView;
        this.roomInfo = roomInfo;

        initParser();
    }

    /**
     * The arguments are used only on the first call; later calls return the existing instance with
     * its original view and room until release().
     */
    public static SvgaGiftAnimator getInstance(Context context, SVGAImageView svgaView, RoomInfo roomInfo) {
        if (instance == null) {
            instance = new SvgaGiftAnimator(context, svgaView, roomInfo);
        }
        return instance;
    }

    /**
     * Does nothing unless both room ids are present or the message is in the current room. Without
     * a login it shows the login dialog when the context is an Activity; otherwise it opens the
     * room of the message now playing.
     */
    private void onAnimKeyClick(ChatMessage message, String imageKey) {
        if (message != null && roomInfo != null && context != null
                && !TextUtils.isEmpty(roomInfo.getRoomId())
                && !TextUtils.isEmpty(message.getRid())
                ) {
            if (TextUtils.equals(roomInfo.getRoomId(), message.getRid())) {
                // 当前房间内不跳转
                return;
            }
            // 判断是否登入
            if (AppGlobals.userInfo == null) {
                if (context instanceof Activity) {
                    CommonUtils.showLoginDialog((Activity) context, 12);
                }
                return;
            }
            // 跳转房间
            CommonUtils.openAnchorRoom(context, currentMessage.getRoomType(), currentMessage.getRid(), 1, "");
        }
    }

    /*
     * 播放下一条
    * */
    private void playNext() {
        if (messageQueue != null && messageQueue.size() > 0) {
            currentMessage = messageQueue.get(0);
            // Each recursive call removes one entry, so the recursion depth is bounded by the
            // queue length.
            if (currentMessage == null) {
                // 跳过这一条消息
                messageQueue.remove(0);
                playNext();
                return;
            }
            // An empty special id, the text "null" or "0" all count as having no animation, and
            // the message is dropped.
            if (TextUtils.isEmpty(currentMessage.getSpecialId())
                || TextUtils.equals(currentMessage.getSpecialId(), "null")
                || TextUtils.equals(currentMessage.getSpecialId(), "0")) {
                LogUtil2.debug("svg不存在");
                messageQueue.remove(0);
                playNext();
                return;
            }
            LogUtil2.debugWithTag(TAG, "startAnimator " +" parseSVGA "  + " = " + currentMessage.toString());

            if (svgaView != null) {
                svgaView.setVisibility(View.VISIBLE);
                svgaView.setFillMode(SVGAImageView.FillMode.Clear);
            }
            try {
                // The file name is the special id plus ".svga". A cached stream is used when there
                // is one, otherwise the file is fetched from the resolved base URL; both routes
                // report to parserCallback.
                String fileName = currentMessage.getSpecialId()+".svga";
                FileInputStream cacheSvgFile = SvgaResourceManager.Companion.getInstance().getActiveSvgaStream(fileName);
                if (cacheSvgFile == null) {
                    svgaParser.decodeFromURL(
                            new URL(AppConfig.Companion.getInstance().resolveResourceUrl("https://img.live-cdn.example/resource/mobile/activeSvga/")+ fileName),
                            parserCallback, null
                    );
                } else {

                    svgaParser.decodeFromInputStream(cacheSvgFile, fileName, parserCallback, true, null, fileName);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // 没有消息停止
            stopIfIdle();
        }
    }

    /*
     * 这里如果消息列表是空就停止播放
     * */
    private void stopIfIdle() {
        // Stops only while the view is animating and the queue is empty; in every other case it
        // does nothing.
        if (messageQueue == null || svgaParser == null || svgaView == null || !svgaView.isAnimating()) {
            return;
        }
        // 如果消息为空了， 动画没有暂停 暂停他
        if (messageQueue.size() == 0) {
            svgaView.stopAnimation();
            svgaView.clear();
        }

    }
    public void initParser() {
        // The parser is the shared instance, and a fresh queue drops any pending messages if this
        // is called again.
        svgaParser = SVGAParser.Companion.shareParser();
        messageQueue = new ArrayList<>();

    }

    public void release() {
        if (svgaView != null) {
            svgaView.clearAnimation();
            svgaView.stopAnimation();
            svgaView.clear();
        }
        if (context != null) {
            // With context null, onAnimKeyClick no longer does anything for messages still on
            // screen.
            context = null;
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        // Clearing the singleton makes the next getInstance call build a new player with new
        // arguments.
        instance = null;
    }

    public void addMessage(ChatMessage msg) {
        LogUtil2.debugWithTag(TAG, "startAnimator");
        if (messageQueue == null) {
            return;
        }
        if (svgaParser == null) {
            return;
        }
        if (svgaView == null || roomInfo == null) {
            return;
        }
        if (msg == null) return;
        // The listener always reads currentMessage, so a tap acts on the message shown at that
        // moment, not on msg.
        svgaView.setOnAnimKeyClickListener(key -> {
            onAnimKeyClick(currentMessage, key);
        });
        LogUtil2.debugWithTag(TAG, "startAnimator" + " " + " add");
        messageQueue.add(msg);
        // Size 1 means nothing was playing, so playback starts now. Size 2: if the head has shown
        // 6 seconds it is dropped and the new message plays; if it has shown 3, its timer is reset
        // to the remaining 2 seconds. Larger sizes just wait.
        if (messageQueue.size() == 1) {
            playNext();
        } else if (messageQueue.size() == 2) {
            // 避免第二条还在等待
            if (shownSeconds >= 5) {
                LogUtil2.debugWithTag(TAG, "已经展示了" + shownSeconds);
                messageQueue.remove(0);
                playNext();
            } else {
                // 不要继续等待第一个留给第二个播放了，这一条播放的时候再加上
                if (countdownTimer != null) {
                    countdownTimer.cancel();
                    countdownTimer = new SvgaCountdownTimer(5 - shownSeconds, this);
                    countdownTimer.start();
                }
            }

        }
    }
    /**
     *  动画解析完成的回调
     */
    SVGAParser.ParseCompletion parserCallback = new SVGAParser.ParseCompletion() {
        // Text size 22, bold, centered, in a fixed color. The message content is drawn into image
        // key psd_235 for gid 2000724 and psd_41 otherwise, and that same key becomes the click
        // area.
        @Override
        public void onComplete(SVGAVideoEntity videoItem) {
            if (currentMessage ==  null || svgaView == null) {
                return;
            }
            LogUtil2.debugWithTag(TAG, "startAnimator" + " " + " onComplete");
            SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
            TextPaint textPaint = new TextPaint();
            textPaint.setTextSize(22);
            textPaint.setFakeBoldText(true);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setColor( Color.parseColor("#672500"));

            String psd;
            if (currentMessage.getGid() == 2000724) {
                psd  = "psd_235";
            } else {
                psd = "psd_41";
            }
            dynamicEntity.setDynamicText(currentMessage.getContent(), textPaint, psd);
            dynamicEntity.setClickArea(psd);
            svgaView.setVideoItem(videoItem, dynamicEntity);
            svgaView.startAnimation();

            if (countdownTimer != null) {
                countdownTimer.cancel();
            }
            // The display time is 5 seconds when another message is waiting, otherwise 15 for gid
            // 2000724 and 10 for any other gid.
            int allTime = 0;
            if (messageQueue != null && messageQueue.size() > 1) {
                allTime = 5;
            } else {
                allTime = currentMessage.getGid() == 2000724 ? 15 : 10;
            }
            countdownTimer = new SvgaCountdownTimer(allTime, SvgaGiftAnimator.this);
            countdownTimer.start();
        }

        @Override
        public void onError() {
            LogUtil2.debugWithTag(TAG, "startAnimator" + " " + " onError");
            // A failed parse drops the head and moves on, so one bad file does not stall the
            // queue.
            if (messageQueue.size() > 0) {
                messageQueue.remove(0);
                playNext();
            } else {
                stopIfIdle();
            }
        }
    };

    /**
     * Counts down sec seconds, ticking once a second. It holds its player through a SoftReference
     * and its callbacks return early once that is cleared.
     */
    class SvgaCountdownTimer extends CountDownTimer {
        // 动画持续的时间
        private int totalSeconds;
        private SoftReference<SvgaGiftAnimator> ownerRef;
        /**
         * @param sec          倒计时的秒数，每1秒调用一次 onTick 方法
         * @param giftAnimator 倒计时所属的动画播放器
         */
        public SvgaCountdownTimer(int sec, SvgaGiftAnimator giftAnimator) {
            // sec * 1000L is computed as a long, so large second counts do not overflow an int.
            super(sec * 1000L, 1000);
            totalSeconds = sec;
            ownerRef = new SoftReference<>(giftAnimator);
        }
        @Override
        public void onFinish() {
            if (ownerRef == null) return;
            SvgaGiftAnimator owner = ownerRef.get();
            if (owner == null) return;
            LogUtil2.debugWithTag(TAG, "onFinished " + " size = " + owner.messageQueue.size());
            // Removes the head that just finished, then plays the next one or stops when none is
            // left.
            if (owner.messageQueue != null && owner.messageQueue.size() > 0) {
                owner.messageQueue.remove(0);
                if (owner.messageQueue != null && owner.messageQueue.size() > 0) {
                    owner.playNext(); // 播放下一条
                } else {
                    owner.stopIfIdle();
                }
            } else {
                owner.stopIfIdle();
            }
            owner.shownSeconds = 0;

        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (ownerRef == null) return;
            SvgaGiftAnimator owner = ownerRef.get();
            if (owner == null) return;

            // Example: with totalSeconds 10 and 6400 ms left, the division gives 6, so
            // shownSeconds becomes 4.
            owner.shownSeconds = totalSeconds - (int) (millisUntilFinished / 1000) ;
            LogUtil2.debugWithTag(TAG, "展示了"+ owner.shownSeconds);
        }
    }

}
