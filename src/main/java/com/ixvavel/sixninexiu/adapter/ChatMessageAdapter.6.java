package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.ChatMessage;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.DensityUtil;
import com.ixvavel.sixninexiu.view.ChatEffectView;
import com.ixvavel.sixninexiu.view.ChatIconView;

import util.cache.LruCache2;

import io.reactivex.disposables.b;
import java.lang.ref.SoftReference;
import java.util.List;

public class ChatMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    public static final int SIGN_TYPE = 1;
    public static final int TYPE_SYSTEM = 6;


    private List<ChatMessage> messages;
    private b disposable;
    private String carTag = "";

    // 缓存管理
    private LruCache2<Integer, SoftReference<ChatIconView>> avatarViewCache;
    private LruCache2<String, SoftReference<ChatIconView>> badgeViewCache;
    private LruCache2<Integer, SoftReference<ChatIconView>> vipCache;
    private LruCache2<Integer, SoftReference<ChatIconView>> crownCache;
    private LruCache2<Integer, SoftReference<ChatIconView>> anchorIconCache;
    private LruCache2<Integer, SoftReference<ChatIconView>> badgeCache;
    private LruCache2<String, SoftReference<ChatIconView>> loveIconCache;
    private LruCache2<Integer, SoftReference<ChatIconView>> frameCache;
    private LruCache2<String, SoftReference<ChatIconView>> badgeCache2;
    private LruCache2<Integer, SoftReference<ChatIconView>> emojiCache;
    private LruCache2<Integer, String> textCache;
    private LruCache2<String, ChatEffectView> effectCache;
    private LruCache2<String, SoftReference<Bitmap>> bitmapCache = null;
    private LruCache2<Integer, SoftReference<ChatIconView>> bubbleCacheById;

    // 连击礼物：最近三条中有同一连击且次数更小的消息时直接替换，否则移除旧连击消息后追加
    public void addMessage2(com.ixvavel.sixninexiu.bean.ChatMessage e) {
        // With a null or empty list the message is dropped, not appended.
        if (messages == null || messages.size() <= 0) {
            return;
        }
        // The three newest messages are checked newest first. A match needs the same hit time,
        // uid, gid, dstuid and gift count with a smaller hit count, so a later combo update
        // overwrites the earlier one in place. Payload 10 makes it a partial change.
        if (messages.get(getItemCount() - 1)!=null&&messages.get(getItemCount() - 1).getHit_time() == e.getHit_time() && messages.get(getItemCount() - 1).getUid() == e.getUid() && messages.get(getItemCount() - 1).getGid() == e.getGid() && messages.get(getItemCount() - 1).getDstuid() == e.getDstuid() && messages.get(getItemCount() - 1).getHit_count() < e.getHit_count() && messages.get(getItemCount() - 1).getGiftCount() == e.getGiftCount()) {
            messages.set(getItemCount() - 1, e);
            notifyItemChanged(getItemCount() - 1, 10);
            return;
        } else if (messages.get(getItemCount() - 2)!=null&&messages.get(getItemCount() - 2).getHit_time() == e.getHit_time() && messages.get(getItemCount() - 2).getUid() == e.getUid() && messages.get(getItemCount() - 2).getGid() == e.getGid() && messages.get(getItemCount() - 2).getDstuid() == e.getDstuid() && messages.get(getItemCount() - 2).getHit_count() < e.getHit_count() && messages.get(getItemCount() - 2).getGiftCount() == e.getGiftCount()) {
            messages.set(getItemCount() - 2, e);
            notifyItemChanged(getItemCount() - 2, 10);
            return;
        } else if (messages.get(getItemCount() - 3)!=null&&messages.get(getItemCount() - 3).getHit_time() == e.getHit_time() && messages.get(getItemCount() - 3).getUid() == e.getUid() && messages.get(getItemCount() - 3).getGid() == e.getGid() && messages.get(getItemCount() - 3).getDstuid() == e.getDstuid() && messages.get(getItemCount() - 3).getHit_count() < e.getHit_count() && messages.get(getItemCount() - 3).getGiftCount() == e.getGiftCount()) {
            messages.set(getItemCount() - 3, e);
            notifyItemChanged(getItemCount() - 3, 10);
            return;
        }


        // This scans from the oldest entry and removes only the first older combo message that
        // matches. The new message is then appended at the end instead of kept in that slot.
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getHit_time() == e.getHit_time()
                    && messages.get(i).getUid() == e.getUid()
                    && messages.get(i).getGid() == e.getGid()
                    && messages.get(i).getDstuid() == e.getDstuid()
                    && messages.get(i).getHit_count() < e.getHit_count() && messages.get(i).getGiftCount() == e.getGiftCount()) {
                removeMessageAt(i);
                break;
            }
        }

        if (messages.size() > 0) {
            // A special last entry is replaced by the welcome-wrapped message. The size stays the
            // same, so the last index is reported as changed, not inserted.
            boolean specialWelcome = isSpecialMessage(messages.get(messages.size() - 1));
            if (specialWelcome) {
                messages.remove(messages.size() - 1);
                messages.add(applyWelcome(e));
                notifyItemChanged(messages.size() - 1);
                return;
            }
        }

        if (messages.size() > 0) {
            // When the last message is the current user's own, or the current user is the anchor,
            // the message is always appended and the filtered-replacement step below is skipped.
            if (AppGlobals.userInfo != null && (messages.get(messages.size() - 1).getUid() == AppGlobals.userInfo.getUid() || isCurrentUserAnchor())) {
                messages.add(e);
                notifyItemInserted(getItemCount() - 1);
                return;
            }

            // A filtered last entry is overwritten in the same way as a special one.
            boolean filtered = isFilteredMessage(messages.get(messages.size() - 1));
            if (filtered) {
                messages.remove(messages.size() - 1);
                messages.add(applyWelcome(e));
                notifyItemChanged(messages.size() - 1);
                return;
            }
            messages.add(e);
            notifyItemInserted(getItemCount() - 1);
        } else {
            messages.add(e);
            notifyItemInserted(getItemCount() - 1);
        }
    }

    /**
     * Only caches that have been created are cleared, so calling this before any of them exists is
     * harmless.
     */
    public void clearCaches() {
        if (frameCache != null) {
            frameCache.evictAll();
        }
        if (bubbleCacheById != null) {
            bubbleCacheById.evictAll();
        }
        if (badgeCache != null) {
            badgeCache.evictAll();
        }
        if (loveIconCache != null) {
            loveIconCache.evictAll();
        }
        if (badgeCache2 != null) {
            badgeCache2.evictAll();
        }
        if (badgeViewCache != null) {
            badgeViewCache.evictAll();
        }
        if (avatarViewCache != null) {
            avatarViewCache.evictAll();
        }
        if (textCache != null) {
            textCache.evictAll();
        }
        if (crownCache != null) {
            crownCache.evictAll();
        }
        if (vipCache != null) {
            vipCache.evictAll();
        }
        if (anchorIconCache != null) {
            anchorIconCache.evictAll();
        }
        if (effectCache != null) {
            effectCache.evictAll();
        }
        if (bitmapCache != null) {
            bitmapCache.evictAll();
        }
    }

    public void dispose() {
        if (disposable != null) {
            disposable.dispose();
        }
    }


    private class ChatViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout containerLayout;
        public ImageView iconView;
        public TextView titleView;
        public TextView descView;
        public ImageView buttonView;

        public ChatViewHolder(View itemView) {
            super(itemView);
            containerLayout = itemView.findViewById(R.id.ll_chat_container);
            iconView = itemView.findViewById(R.id.iconIv);
            titleView = itemView.findViewById(com.velvato.crash.R.id.titleTv);
            descView = itemView.findViewById(R.id.descTv);
            buttonView = itemView.findViewById(R.id.buttonIv);
        }
    }

    public class PartyChatViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView topicView;
        public ConstraintLayout partyContainer;

        public PartyChatViewHolder(@androidx.annotation.n0 View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.tv_party_chat_title);
            topicView = itemView.findViewById(R.id.tv_party_chat_topic);
            partyContainer = itemView.findViewById(R.id.consParty);

        }
    }

    /**
     * This keeps the list and the adapter notification in step. Callers must pass an index within
     * the current list.
     */
    public void removeMessageAt(int position) {
        messages.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * The level text and the number are drawn onto a copy of the background image. The result is
     * null if decoding or drawing fails, including out of memory.
     */
    public Bitmap createBadgeBitmap(Context context, int bgResId, String level, int qqNumber) {
        try {
            Resources resources = context.getResources();
            float scale = resources.getDisplayMetrics().density;
            // Text size is 8dp in pixels, for example 24px at density 3.
            int px = (int) (8 * scale);
            Bitmap bitmap = BitmapFactory.decodeResource(resources, bgResId);
            Bitmap.Config bitmapConfig = bitmap.getConfig();

            if (bitmapConfig == null) {
                bitmapConfig = Bitmap.Config.ARGB_8888;
            }

            // Decoded resources are immutable and a Canvas needs a mutable bitmap, so the image is
            // copied first. A null config falls back to ARGB_8888.
            bitmap = bitmap.copy(bitmapConfig, true);

            Canvas canvas = new Canvas(bitmap);
            TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
            paint.setTextSize(px);

            Rect rect = new Rect();
            paint.getTextBounds(level, 0, level.length(), rect);

            // Offsets are measured in units of 1/23 of the height and 1/82 of the width, so text
            // placement scales with the image. For a 164x46 image both units are 2.0. Then startY
            // = 23 - 4 = 19, since the height is halved with integer division.
            double bitmapHeight = bitmap.getHeight() / 23.0;
            double bitmapWidth = bitmap.getWidth() / 82.0;

            double startY = bitmap.getHeight() / 2 - 2 * bitmapHeight;

            if (CommonUtils.matchesLevelStyle(level)) {
                // In that 164x46 example, x = 66 + 18 + 1 = 85.
                canvas.drawText(level, (float) (33 * bitmapWidth + 9 * bitmapHeight) + 1f, (float) (rect.height() / 2 + startY + 1), paint);
            } else if (CommonUtils.matchesAltLevelStyle(level)) {
                canvas.drawText(level, (float) (33 * bitmapWidth + 9 * bitmapHeight) + 1f, (float) (rect.height() / 2 + startY + 1), paint);
            } else if (level.length() == 1) {
                // A single character starts 13 height units past the base instead of 9, shifting
                // the narrower text right.
                canvas.drawText(level, (float) (33 * bitmapWidth + 13 * bitmapHeight) + 1f, (float) (rect.height() / 2 + startY + 1), paint);
            } else if (level.length() == 2) {
                canvas.drawText(level, (float) (33 * bitmapWidth + 9 * bitmapHeight) + 1f, (float) (rect.height() / 2 + startY + 1), paint);
            } else {
                // Text longer than two characters starts at 33 width units with no extra shift.
                canvas.drawText(level, (float) (33 * bitmapWidth) + 1f, (float) (rect.height() / 2 + startY + 1), paint);

            }
            // The number uses smaller bold text with a faint shadow. Its baseline reuses the level
            // text's measured height.
            paint.setTextSize((int) (6 * scale));
            paint.setShadowLayer(1f, 1f, 1f, Color.parseColor("#33000000"));
            paint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
            canvas.drawText(String.valueOf(qqNumber), DensityUtil.dp2px(context, 12f), (float) (startY + rect.height()), paint);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError outOfMemoryError) {
            return null;
        }
        return null;
    }
}
