/*
 * Drives a single runway banner. Incoming chat messages are either shown at once or held in a
 * queue of at most three. Each is turned into colored text with gift-image spans, slid in from the
 * right edge, and slid back out once the view reports that its own scroll has finished. The
 * slide-in listener tells the view to start its delayed scroll. The view's finish callback either
 * restarts the default tip in place or starts the slide-out. The slide-out listener clears busy
 * and then shows the next queued message or the stored default text. These steps share the busy
 * flag, the queue, the measured width and the time of the last entry. release must run before the
 * manager is dropped so that no callback keeps it working.
 */
package com.ixvavel.sixninexiu.common.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.ChatMessage;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.common.AppConfigStore;
import com.ixvavel.sixninexiu.common.util.gift.GiftCache;
import com.ixvavel.sixninexiu.fragment.liveroom2.BaseLiveRoomFragment;
import com.ixvavel.sixninexiu.view.RunwayTextView;
import com.ixvavel.sixninexiu.view.ViewFitterUtilKt;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.LinkedList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class RunwayManager {

    /**
     * Set to null by release. The methods and callbacks that use it check for null first, so late
     * animator or post callbacks do nothing.
     */
    private RunwayTextView runwayView = null;
    private Context context = null;
    /**
     * Messages waiting while one is on screen. enqueue caps the list at three by dropping the
     * oldest, and the slide-out listener takes from the front.
     */
    private LinkedList<ChatMessage> pendingMessages = new LinkedList();
    /**
     * True while a real message occupies the view, so enqueue queues instead of showing. False
     * while the default text plays, so a new message replaces it at once.
     */
    private boolean busy = false;
    private AnimatorSet animatorSet = null;
    /**
     * The slide-in and slide-out animators are kept so release can detach their listeners and
     * cancel them.
     */
    ObjectAnimator enterAnimator;
    ObjectAnimator scrollAnimator;
    /**
     * Width of the runway view in pixels. It is zero until measured, which makes displayRunway
     * wait and retry.
     */
    private int viewWidth = 0;
    public static int mode = 1;
    private LiveRoomCallbacks host;
    /**
     * Wall-clock time when the last slide-in started. startScrollAnimation uses it to keep each
     * entry on screen for about four seconds before sliding it out.
     */
    private long lastStartTime = 0;
    /**
     * Default text replayed when the queue runs dry; setBuilder replaces it.
     */
    private SpannableStringBuilder builder;

    /**
     * Supplies the runway rid passed to the view. When it is null, an empty string is sent
     * instead.
     */
    private RoomInfo roomInfo;

    /**
     * Initialises the view with the host and mode right away, so runwayView must be non-null here.
     * viewWidth stays zero until postMeasureWidth or the retry in displayRunway reads it.
     */
    public RunwayManager(RunwayTextView runwayView, Context context, LiveRoomCallbacks host, int mode, SpannableStringBuilder builder,RoomInfo roomInfo) {
        this.runwayView = runwayView;
        this.host = host;
        this.runwayView.init(host, mode);
        this.context = context;
        this.builder = builder;
        this.roomInfo = roomInfo;
    }

    /**
     * Slides the view from its resting position to the right, past its width plus the end margin.
     * The end of that slide goes to QueueAdvanceListener, so the next message or the default text
     * follows.
     */
    private void startScrollAnimation() {
        if (runwayView != null) {
            long currentTime = System.currentTimeMillis();
            long passTime = currentTime - lastStartTime;

            // The 12dp value is overwritten by the margin dimension whenever a context is present.
            // This keeps the exit distance equal to the entry distance used in displayRunway.
            int runway_layout_margin_end = ViewFitterUtilKt.dpToPx(context, 12f);
            if (context != null) {
                runway_layout_margin_end = context.getResources().getDimensionPixelOffset(R.dimen.runway_layout_margin_end);
            }
            scrollAnimator = ObjectAnimator
                    .ofFloat(runwayView, "translationX", 0f, viewWidth + runway_layout_margin_end);
            scrollAnimator.setDuration(500);
            scrollAnimator.addListener(new QueueAdvanceListener(new SoftReference<>(this)));
            // The delay keeps a message visible until four seconds after its entry started. An
            // entry 1500 ms ago gives a 2500 ms delay. Once more than four seconds have passed,
            // for example 6000 ms, a fixed 500 ms is used instead.
            scrollAnimator.setStartDelay(passTime <= 4000 ? 4000 - passTime : 500);
            scrollAnimator.start();
        }
    }

    /**
     * Reads the laid-out width, which is only meaningful after layout; that is why
     * postMeasureWidth posts this call.
     */
    private void measureWidth() {
        if (runwayView != null) {
            viewWidth = runwayView.getWidth();
        }
    }

    /**
     * Listens on the slide-in animation and, once it ends, tells the view to begin its delayed
     * scroll. The manager is reached through a soft reference, and each step is null-checked
     * because the manager or its view may already be gone.
     */
    private static class ViewResetListener implements Animator.AnimatorListener {

        private SoftReference<RunwayManager> listenerRef;

        public ViewResetListener(SoftReference<RunwayManager> manager) {
            this.listenerRef = manager;
        }

        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (listenerRef != null && listenerRef.get() != null && listenerRef.get().runwayView != null) {
                listenerRef.get().runwayView.startWithDelay();
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }

    /**
     * Listens on the slide-out animation and advances the queue once the view has left.
     */
    private static class QueueAdvanceListener implements Animator.AnimatorListener {
        private SoftReference<RunwayManager> listenerRef;

        public QueueAdvanceListener(SoftReference<RunwayManager> manager) {
            this.listenerRef = manager;
        }

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (listenerRef != null) {
                RunwayManager manager = listenerRef.get();
                if (manager != null) {
                    // Cleared first, so the showMessage or displayRunway call that follows sees
                    // the runway as free.
                    manager.busy = false;
                    // With nothing queued, the stored default text is shown again as a replay
                    // (playNewMessage true), which keeps busy false. Hosts that are not a
                    // BaseLiveRoomFragment leave the view where it slid out.
                    if (manager.pendingMessages == null || manager.pendingMessages.isEmpty()) {
                        if (manager.host instanceof BaseLiveRoomFragment) {
                            RunwayManager manager1 = manager;
                            manager1.displayRunway(manager1.builder, null, true);
                        }
                        return;
                    }
                    // pollFirst returns null on an empty list, and that case falls back to the
                    // default text in the same way.
                    ChatMessage message = manager.pendingMessages.pollFirst();
                    if (message != null) {
                        manager.showMessage(message);
                    } else if (manager.host instanceof BaseLiveRoomFragment) {
                        manager.displayRunway(manager.builder, null, true);
                    }
                }
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }

    /**
     * Appends the text for one message type to builder and colors parts of it by offset. For most
     * types the offsets are counted from the lengths of the inserted arguments plus fixed gaps,
     * and those gaps must match the wording of the matching string resource. Types not listed here
     * leave builder empty, and showMessage then skips them. An offset outside the text makes
     * setSpan throw; showMessage catches that and drops the message.
     */
    private SpannableStringBuilder buildMessageSpan(SpannableStringBuilder builder,
                                                    ChatMessage message,
                                                    String type,
                                                    int sub_type,
                                                    String username,
                                                    String dstusername,
                                                    String giftName,
                                                    String gid,
                                                    String giftCount,
                                                    String winBeishu,
                                                    String winPrice,
                                                    String number,
                                                    String gameName) {
        String tempStr = "";
        if (type.equals("1")) {
            tempStr = context.getString(R.string.runway_sendgift, username, dstusername, giftCount, giftName);
            builder.append(tempStr);
            // The whole resource text gets a white span first, and the narrower spans added after
            // it cover parts of it with other colors.
            builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.white)), 0, tempStr.length(), 
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            int index = 0;
            index = username.length();
            builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.mb_live_chat_user_name_2)),
                    0, index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // Worked case: username "Amy" and dstusername "Bob" are colored at 0–3 and 7–10. With
            // giftCount "5" and giftName "Rose", the gift span runs 11–17 and the gift image
            // covers 17–19.
            int start = index + 4;
            index = dstusername.length() + start;
            builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.mb_live_chat_user_name_2)),
                    start, index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            start = index + 1;
            index = start + giftCount.length() + 1 + giftName.length();
            builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.mb_live_chat_gift)),
                    start, index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // The span returned by GiftCache for gid is laid over the two characters right after
            // the gift name.
            builder.setSpan(GiftCache.Companion.getInstance().loadGift(context, gid), index, index + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            // A hit count above one appends a space and a combo suffix, which is colored on its
            // own. A hit count of 3 adds "×3连击", and its four characters are located from the
            // builder's new length.
            if (message.getHit_count() > 1) {
                builder.append(" ");
                String oc = "×" + message.getHit_count() + "连击";
                builder.append(oc);
                int start1 = builder.length() - oc.length();
                int end = builder.length();
                builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_fabc0a)),
                        start1, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        } else if (type.equals("2") || type.equals("33") || TextUtils.equals(type, "35") || TextUtils.equals(type, "36")) {
            String gm_name;
            // The game name falls back from gm_name, to the message's gameName, to the gameName
            // argument.
            if (message != null && !TextUtils.isEmpty(message.getGm_name())) {
                gm_name = message.getGm_name();
            } else if (!TextUtils.isEmpty(message.getGameName())) {
                gm_name = message.getGameName();
            } else {
                gm_name = gameName;
            }
            tempStr = context.getString(R.string.runway_egg, username, gm_name, giftCount, giftName);
            builder.append(tempStr);
            builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.white)), 0, tempStr.length(), 
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            int index = 0;
            index = username.length();
            builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.mb_live_chat_user_name_2)),
                    0, index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            // The game name and the reward are located by searching tempStr rather than by fixed
            // offsets. The reward runs from just after 获得了 up to the last two characters, and
            // those two carry the gift image.
            index = tempStr.indexOf(gm_name);
            int start = index;
            int end = gm_name.length() + index;
            builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.mb_live_chat_gift)),
                    start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            index = tempStr.indexOf("获得了") + 3;
            start = index;
            end = tempStr.length() - 2;
            builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.mb_live_chat_gift)),
                    start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            start = tempStr.length() - 2;
            end = tempStr.length();
            builder.setSpan(GiftCache.Companion.getInstance().loadGift(context, gid), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else if (type.equals("6")) {
            tempStr = context.getString(R.string.runway_redpacket, username, dstusername, giftCount, giftName);
            builder.append(tempStr);
            builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.white)), 0, tempStr.length(), 
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            int index = 0;
            index = username.length();
            builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.mb_live_chat_user_name_2)),
                    0, index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // In this resource the target name starts three characters after the username, and the
            // gift text starts eight characters after the target name.
            int start = index + 3;
            index = dstusername.length() + start;
            builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.mb_live_chat_user_name_2)),
                    start, index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            start = index + 8;
            index = start + giftCount.length() + 1 + giftName.length();
            builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.mb_live_chat_gift)),
                    start, index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.setSpan(GiftCache.Companion.getInstance().loadGift(context, gid), index, index + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else if (type.equals("7")) {
            //幸运大转盘
            tempStr = context.getString(R.string.runway_luckywheel, username, giftCount, giftName);
            builder.append(tempStr);
            builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.white)), 0, tempStr.length(), 
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            int index = 0;
            index = username.length();
            builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.mb_live_chat_user_name_2)),
                    0, index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            // In this resource the gift count starts eight characters after the username.
            int start = index + 8;
            index = start + giftCount.length() + 1 + giftName.length();
            builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.mb_live_chat_gift)),
                    start, index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.setSpan(GiftCache.Companion.getInstance().loadGift(context, gid), index, index + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        } else if (type.equals("13")) {
            String value = "";
            // Sub-types 1 to 3 choose the closing phrase. Any other value leaves it empty, but the
            // format slot is still filled.
            if (sub_type == 1) {
                value = "瞬间士气大增！";
            } else if (sub_type == 2) {
                value = "瞬间气势如虹！";
            } else if (sub_type == 3) {
                value = "瞬间霸气侧漏！";
            }
            tempStr = context.getString(R.string.runway_activity, username, dstusername, giftCount, giftName, dstusername, value);
            builder.append(tempStr);
            builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.white)), 0, tempStr.length(), 
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            int index = 0;
            index = username.length();
            builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.mb_live_chat_user_name_2)),
                    0, index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            int start = index + 4;
            index = dstusername.length() + start;
            builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.mb_live_chat_user_name_2)),
                    start, index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            // Only the username, the target and the gift image are positioned. The image starts
            // three characters plus the count's length after the end of the target name.
            start = index + 3 + giftCount.length();
            builder.setSpan(GiftCache.Companion.getInstance().loadGift(context, gid), start, start + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else if (type.equals("17")) {
            tempStr = context.getString(R.string.runway_winning, username, giftName, winBeishu, number, winPrice);
            builder.append(tempStr);
            builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.white)), 0, tempStr.length(), 
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            int index = 0;
            // The username starts at a fixed offset of 3, so the resource text must have three
            // characters before it. The gift image begins four characters after the username.
            int start = 3;
            index = start + username.length();
            builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.mb_live_chat_user_name_2)),
                    start, index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            start = 4 + index;
            builder.setSpan(GiftCache.Companion.getInstance().loadGift(context, gid), start, start + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else if (type.equals("18") || type.equals("26") || type.equals("34")) {
            String gm_name;
            if (message != null && !TextUtils.isEmpty(message.getGm_name())) {
                gm_name = message.getGm_name();
            } else if (!TextUtils.isEmpty(message.getGameName())) {
                gm_name = message.getGameName();
            } else {
                gm_name = gameName;
            }
            // A game type of 1 adds a marker to the name before formatting, so the marker becomes
            // part of the span that indexOf finds below. This branch colors the game name with the
            // user-name color rather than the gift color.
            if (message != null && message.getGameType() == 1) {
                gm_name += " 【神秘场】";
            }
            tempStr = context.getString(R.string.runway_game, username, gm_name, giftCount, giftName);
            builder.append(tempStr);
            builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.white)), 0, tempStr.length(), 
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            int index = 0;
            index = username.length();
            builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.mb_live_chat_user_name_2)),
                    0, index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            index = tempStr.indexOf(gm_name);
            int start = index;
            int end = gm_name.length() + index;
            builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.mb_live_chat_user_name_2)),
                    start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            index = tempStr.indexOf("获得了") + 3;
            start = index;
            end = tempStr.length() - 2;
            builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.mb_live_chat_gift)),
                    start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            start = tempStr.length() - 2;
            end = tempStr.length();
            builder.setSpan(GiftCache.Companion.getInstance().loadGift(context, gid), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        } else if (type.equals("20")) {
            tempStr = context.getString(R.string.runway_thirdgame, username, gameName, winPrice);
            builder.append(tempStr);
            builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.white)), 0, tempStr.length(), 
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            int index = 0;
            // The username is at offset 3, the game name starts three characters after it, and the
            // win amount is found by searching the text.
            int start = 3;
            index = start + username.length();
            builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.mb_live_chat_user_name)),
                    start, index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            start = 3 + index;
            index = start + gameName.length();
            builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.mb_live_chat_user_name)),
                    start, index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            start = tempStr.indexOf(winPrice);
            index = start + winPrice.length();
            builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.mb_live_chat_gift)),
                    start, index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else if (type.equals("23")) {
            //卡牌人偶
            tempStr = context.getString(R.string.runway_babydoll, username, giftName);
            builder.append(tempStr);
            builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.white)), 0, tempStr.length(), 
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            int index = 0;
            int start = 3;
            index = start + username.length();
            builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.mb_live_chat_user_name)),
                    start, index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // The gift image covers giftName.length() characters, starting fifteen characters
            // after the end of the username.
            start = 5 + 10 + index;
            index = start + giftName.length();

            builder.setSpan(GiftCache.Companion.getInstance().loadGift(context, gid), start, index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else if (type.equals("9")) {
            tempStr = context.getString(R.string.runway_buyguard, username, dstusername, giftCount, giftName);
            builder.append(tempStr);
            builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.white)), 0, tempStr.length(), 
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            int index = 0;
            index = username.length();
            builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.mb_live_chat_user_name_2)),
                    0, index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            int start = index + 3;
            index = dstusername.length() + start;
            builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.mb_live_chat_user_name_2)),
                    start, index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            // The gift color runs from four characters after 购买了 to the end of the text.
            start = tempStr.indexOf("购买了") + 4;
            index = tempStr.length();
            builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.mb_live_chat_gift)),
                    start, index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else if (type.equals("29")) {
            //神射手投掷礼物
            tempStr = context.getString(R.string.runway_shoot_darts, username, giftCount, giftName);
            builder.append(tempStr);
            builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.white)), 0, tempStr.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            int index = 0;
            index = username.length();
            builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.mb_live_chat_user_name_2)),
                    0, index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            String name;
            // Uses the same name fallback as the game types, with the null-message test folded
            // into the first branch.
            if (message == null || TextUtils.isEmpty(message.getGm_name())) {
                if (TextUtils.isEmpty(message.getGameName())) {
                    name = gameName;
                } else {
                    name = message.getGameName();
                }
            } else {
                name = message.getGm_name();
            }
            index = tempStr.indexOf(name);
            int start = index;
            // Only four characters from the name's first occurrence are colored, whatever the
            // name's length.
            int end = index + 4;
            builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.mb_live_chat_user_name_2)),
                    start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            // The gift color covers everything after 获得 to the end, and the last two characters
            // also carry the gift image.
            index = tempStr.indexOf("获得") + 2;
            start = index;
            end = tempStr.length();
            builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.mb_live_chat_gift)),
                    start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);


            start = tempStr.length() - 2;
            end = tempStr.length();
            builder.setSpan(GiftCache.Companion.getInstance().loadGift(context, gid), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        } else if (type.equals("32")) {
            //高亮广播内容中的关键词，遇到不存在的关键词即停止
            String content = message.getContent();
            builder.append(content);
            if (message.getHighlight() != null && message.getHighlight().size() > 0) {
                ArrayList<String> highlight = message.getHighlight();
                for (int i = 0; i < highlight.size(); i++) {
                    String s = highlight.get(i);
                    if (!content.contains(s)) {
                        break;
                    }
                    // Each keyword colors only its first occurrence in content.
                    int index = content.indexOf(s);
                    builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.mb_live_chat_user_name_2)), index
                            , index + s.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
        }else if(type.equals("37")){
            String content = message.getContent();
            builder.append(content);
                // The nickname and target name are colored at their first occurrence, and only
                // when found. end is computed before the check but used only after it.
                int index = content.indexOf(message.getNickname());
                int end = index + message.getNickname().length();
                if (index != -1){
                    builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.mb_live_chat_user_name_2)),
                            index, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                index = content.indexOf(message.getDstusername());
                end = index + message.getDstusername().length();
                if (index != -1){
                    builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.mb_live_chat_user_name_2)),
                            index, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
        }else if(type.equals("10100")){
            // This text is assembled directly rather than from a resource: the nickname, two
            // spaces, the message text and the gift name run together.
            String content = message.getNickname()+"  "+message.getMessage()+message.getGiftName();
            builder.append(content);
            int index = content.indexOf(message.getNickname());
            int end = index + message.getNickname().length();
            if (index != -1){
                builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.mb_live_chat_user_name_2)),
                        index, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            index = content.indexOf(message.getGiftName());
            end = index + message.getGiftName().length();
            if (index != -1){
                builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.mb_live_chat_user_name_2)),
                        index, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }

        return builder;
    }

    /**
     * Drops null messages, and drops every message while the config store's limit status is 1.
     * While busy, a fourth message pushes out the oldest: with B, C and D waiting and E arriving,
     * B is dropped and the queue becomes C, D, E. Otherwise the message is shown at once.
     */
    public void enqueue(ChatMessage message) {
        if (message == null) {
            return;
        }
        AppConfigStore appConfigStore = AppConfigStore.getInstance();
        int limit2021LevelOneStatus = appConfigStore.getLimit2021LevelOneStatus();
        if(limit2021LevelOneStatus==1){
            return;
        }
        if (busy == true) {
            if (pendingMessages.size() >= 3) {
                pendingMessages.pollFirst();
            }
            pendingMessages.add(message);
        } else {
            showMessage(message);
        }
    }

    /**
     * Posting defers the width read until the view's pending layout pass, so viewWidth reflects
     * the laid-out size.
     */
    public void postMeasureWidth() {
        if (runwayView != null) {
            runwayView.post(() ->
                    measureWidth());
        }
    }

    /**
     * Detaches the finish callback, which holds this manager, and nulls the view so pending posts
     * and listeners stop at their null checks. Listeners are removed before cancel because
     * Animator.cancel also fires onAnimationEnd. Without that, the cancel would start the view's
     * delay or advance the queue.
     */
    public void release() {
        if (runwayView != null) {
            runwayView.setRunwayFinish(null);
            runwayView.stopRunway();
            runwayView = null;
        }
        if (enterAnimator != null) {
            enterAnimator.removeAllListeners();
            enterAnimator.cancel();
        }
        if (scrollAnimator != null) {
            scrollAnimator.removeAllListeners();
            scrollAnimator.cancel();
        }

    }

    /**
     * Replaces the default text that is replayed when the queue is empty. The new value is used
     * from the next replay onward.
     */
    public void setBuilder(SpannableStringBuilder builder) {
        this.builder = builder;
    }

    /**
     * Builds the text for price-encoded gifts: the nickname, the game name, then one entry per
     * non-zero count, each followed by two spaces. The nickname is colored, and the span for gift
     * id 100024 is laid over the two trailing spaces of each entry.
     */
    public SpannableStringBuilder buildSpecialGiftSpan(SpannableStringBuilder builder, String nickname, String gameName, int lanbojiNum, int haihuziNum) {
        StringBuffer region = new StringBuffer();
        region.append(nickname + "在" + gameName + "中获得");
        if (lanbojiNum > 0) {
            region.append(lanbojiNum + "辆兰博基尼  ");
        }
        if (haihuziNum > 0) {
            region.append(haihuziNum + "个小色孩  ");
        }
        builder.append(region);
        //区域颜色
        int index = 0;
        int start = 0;
        index = start + nickname.length();
        builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.mb_live_chat_user_name_2)),
                start, index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Worked case: nickname "Amy", an empty game name, and counts 2 and 1. The prefix ends at
        // 7. The first entry ("2", five label characters, two spaces) puts an image over 13–15.
        // The second entry adds 1 plus 4 characters from 15, putting an image over 20–22.
        start = index + "在".length() + gameName.length() + "中获得".length();

        //表情图片
        if (lanbojiNum > 0) {
            start = start + String.valueOf(lanbojiNum).length() + "辆兰博基尼".length();
            index = start + 2;
            builder.setSpan(GiftCache.Companion.getInstance().loadGift(context, "100024"), start, index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            start = index;
        }
        if (haihuziNum > 0) {
            // 4 is the length of the second item's label, written as a number rather than
            // measured.
            start = start + String.valueOf(haihuziNum).length() + 4;
            index = start + 2;
            builder.setSpan(GiftCache.Companion.getInstance().loadGift(context, "100024"), start, index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }


    /**
     * Builds nickname在game中获得了N个gift. and colors the nickname, game name, count and gift name with
     * one color. The gift image span covers the single character after the gift name, which is the
     * closing period.
     */
    public SpannableStringBuilder buildItemSpan(SpannableStringBuilder builder, String nickname, String gameName, int giftNum, String giftName, int gid) {
        StringBuffer region = new StringBuffer();
        region.append(nickname + "在" + gameName + "中获得了");
        region.append(giftNum + "个");
        region.append(giftName);
        region.append(".");
        builder.append(region);
        //区域颜色
        int index = 0;
        int start = 0;
        index = start + nickname.length();
        builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.mb_live_chat_user_name)),
                start, index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Worked case: "Amy", "Dice", 3 and "Rose" give spans at 0–3, 4–8, 12–13 and 14–18, with
        // the image over 18–19.
        start = index + "在".length();
        index = start + gameName.length();
        builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.mb_live_chat_user_name)),
                start, index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        start = index + "中获得了".length();
        index = start + String.valueOf(giftNum).length();
        builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.mb_live_chat_user_name)),
                start, index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        start = index + "个".length();
        index = start + giftName.length();
        builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.mb_live_chat_user_name)),
                start, index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        start = index;
        //表情图片
        builder.setSpan(GiftCache.Companion.getInstance().loadGift(context, gid + ""), start, start + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * Read on each displayRunway call, so a change takes effect with the next message.
     */
    public void setRoomInfo(RoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }

    /**
     * Builds a fresh builder for the message and passes it to displayRunway only if some text
     * resulted.
     */
    public void showMessage(ChatMessage message) {
        SpannableStringBuilder builderText = new SpannableStringBuilder("");
        if (message == null) {
            return;
        }
        try {
            if ("4".equals(message.getType())) {
                // The price packs two counts. The hundred-thousands give the first item count and
                // the remaining thousands give the second, so 253000 yields 2 and 53. The game
                // name is passed empty.
                long money = message.getPrice();
                int bljNum = (int) (money / 100000);
                int hzNum = (int) (money % 100000 / 1000);
                builderText = buildSpecialGiftSpan(builderText, message.getNickname(), "", bljNum, hzNum);
            } else if ("31".equals(message.getType())) {
                builderText = buildItemSpan(builderText, message.getNickname(), message.getGameName(), message.getGiftCount(), message.getGiftName(), message.getGid());
            } else {
                // Zero or negative numbers are sent as 1.
                int number = 1;
                if (message.getNumber() > 0) {
                    number = message.getNumber();
                } else {
                    number = 1;
                }
                builderText = buildMessageSpan(builderText, message, message.getType(), message.getSubType(), message.getNickname(), message.getDstusername(), message.getGiftName(), message.getGid() + "", message.getGiftCount() + "", message.getWin_beishu() + "", message.getWin_price() + "", number + "", message.getGameName());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if(!TextUtils.isEmpty(builderText.toString())){
            displayRunway(builderText, message, false);
        }

    }

    /**
     * Shows text on the runway and starts the slide-in. playNewMessage true marks a replay of the
     * default text and leaves busy false, so enqueue can show a message straight away. False marks
     * a real message and sets busy.
     */
    public void displayRunway(SpannableStringBuilder builderText, ChatMessage message, boolean playNewMessage) {
        if (runwayView == null) {
            return;
        }
        if (playNewMessage) {
            busy = false;
        } else {
            busy = true;
        }
        // Until the view has a width, the call retries every 200 ms after reading the width again.
        // A retry keeps the replay flag only when message is null, so a retry for a real message
        // passes false.
        if (viewWidth <= 0) {
            runwayView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (runwayView != null) {
                        viewWidth = runwayView.getWidth();
                        displayRunway(builderText, message, message == null && playNewMessage);
                    }
                }
            }, 200);
            return;
        }
        // The text is given the view width minus 20dp, along with the room's runway rid or an
        // empty string.
        runwayView.showRunway(builderText, message, viewWidth - ViewFitterUtilKt.dpToPxInt(context, 20),null, playNewMessage,roomInfo!=null?roomInfo.getRunWayRid():"");
        ViewFitterUtilKt.setVisibleOrGoneNonNull(runwayView, true);
        int runway_layout_margin_end = ViewFitterUtilKt.dpToPx(context, 12f);
        if (context != null) {
            runway_layout_margin_end = context.getResources().getDimensionPixelOffset(R.dimen.runway_layout_margin_end);
        }
        // The entry starts off the right edge by the width plus the end margin, the same distance
        // startScrollAnimation uses for the exit.
        enterAnimator = ObjectAnimator
                .ofFloat(runwayView, "translationX", viewWidth + runway_layout_margin_end, 0f);
        enterAnimator.setDuration(500);
        enterAnimator.addListener(new ViewResetListener(new SoftReference<>(this)));
        // Recorded when the entry starts, so the exit delay counts from this moment.
        lastStartTime = System.currentTimeMillis();
        enterAnimator.start();
        // The view calls this when its own scroll is done. If nothing is queued and the view shows
        // its default tip, the tip stays put, the runway is freed, and scrolling restarts if the
        // text is scrollable. In every other case the view slides out, and QueueAdvanceListener
        // then brings the next message or the default text.
        runwayView.setRunwayFinish(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                if (pendingMessages == null || pendingMessages.isEmpty()) {
                    if (runwayView != null &&
                            runwayView.isDefaultTips()) {
                        busy = false;
                        if (runwayView.isRunwayScrollable()) {
                            runwayView.startRunway();
                        }
                    } else {
                        startScrollAnimation();
                    }
                } else {
                    startScrollAnimation();
                }
                return null;
            }
        });
    }
}
