package com.ixvavel.sixninexiu.view;

import android.content.Context;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.MultiCallback;

/**
 * Keeps the animated (gif) emoticons of the chat running: the gifs are loaded once per asset and
 * size, and every chat text view showing one is redrawn on each gif frame until it is released.
 */
public class ChatAnimationManager {

    private static volatile ChatAnimationManager instance;

    private final LruCache<String, GifDrawable> gifCache = new LruCache<>(40);
    private final MultiCallback callback = new MultiCallback(true);

    public static ChatAnimationManager getInstance() {
        if (instance == null) {
            synchronized (ChatAnimationManager.class) {
                if (instance == null) {
                    instance = new ChatAnimationManager();
                }
            }
        }
        return instance;
    }

    /**
     * The gif of an asset path ("emoticon-res/NAME.gif") sized sizeDp square, or null when the
     * asset cannot be read.
     */
    public GifDrawable getGifDrawable(Context context, int sizeDp, String assetPath) {
        String key = assetPath + "@" + sizeDp;
        GifDrawable drawable = gifCache.get(key);
        if (drawable == null) {
            try {
                drawable = new GifDrawable(context.getAssets(), assetPath);
            } catch (IOException e) {
                return null;
            }
            int size = (int) (sizeDp * context.getResources().getDisplayMetrics().density);
            drawable.setBounds(0, 0, size, size);
            drawable.setCallback(callback);
            gifCache.put(key, drawable);
        }
        return drawable;
    }

    /**
     * Starts the gifs in the view's text and has the view redrawn on their frames.
     */
    public void applyTo(TextView textView) {
        if (textView == null || !(textView.getText() instanceof Spanned)) {
            return;
        }
        Spanned text = (Spanned) textView.getText();
        ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
        boolean animated = false;
        for (ImageSpan span : spans) {
            if (span.getDrawable() instanceof GifDrawable) {
                GifDrawable gif = (GifDrawable) span.getDrawable();
                gif.setCallback(callback);
                gif.start();
                animated = true;
            }
        }
        if (animated) {
            callback.addView(textView);
        } else {
            callback.removeView(textView);
        }
    }

    /**
     * Stops redrawing the text views inside a recycled row.
     */
    public void release(View container) {
        if (container == null) {
            return;
        }
        callback.removeView(container);
        if (container instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) container;
            for (int i = 0; i < group.getChildCount(); i++) {
                release(group.getChildAt(i));
            }
        }
    }
}
