/*
 * Plays a queue of SVGA animations from app assets on one SVGAImageView, and falls back to a held
 * frame when the queue runs out or an asset fails to decode. The constructor copies the names into
 * a LinkedList. setImageView must be called before loadCurrentUrl, because both a successful
 * decode and the fallback touch the view. loadCurrentUrl decodes the head entry with ".svga"
 * appended. The player registers itself as the view's SVGACallback, so onFinished drops the played
 * head and loads the next entry.
 */
package com.ixvavel.sixninexiu.common.util.svg;

import android.content.Context;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.util.LinkedList;

/**
 * Description: svg资源播放工具类（加载失败播放默认svg）
 */
public class SvgUrlPlayer implements SVGACallback {
    /**
     * 待加载SVG url集合
     */
    private LinkedList<String> urls = new LinkedList<>();
    /**
     * 定格帧
     */
    private int fallbackFrame = -1;
    /**
     * SVG 播放出口View
     */
    private SVGAImageView svgImageView;
    /**
     * SVGA 解析对象
     */
    private SVGAParser parser;
    /**
     * 成功加载Svg资源后回调
     */
    private SvgLoadListener listener;


    /**
     * Keeps the names in the given order; with no names, loadCurrentUrl goes straight to the
     * fallback.
     */
    public SvgUrlPlayer(Context context, String... urls) {
        for (int i = 0; i < urls.length; i++) {
            this.urls.add(urls[i]);
        }
        parser = new SVGAParser(context);
    }


    /**
     * 播放默认的Svg
     */
    private void playFallback() {
        // When fallbackFrame is -1 the animation stops and stays on the frame it reached;
        // otherwise playback jumps to fallbackFrame and continues from there.
        SVGADrawable drawable = (SVGADrawable) svgImageView.getDrawable();
        if (fallbackFrame == -1) {
            svgImageView.stopAnimation();
            if (drawable != null) {
                svgImageView.stepToFrame(drawable.getCurrentFrame(), false);
            }
        } else {
            svgImageView.stepToFrame(fallbackFrame, true);
        }
    }

    /**
     * svg资源播放出口
     *
     * @param imageView 播放控件
     */
    public SvgUrlPlayer setImageView(SVGAImageView imageView) {
        this.svgImageView = imageView;
        // Registering this player as the callback is what lets onFinished and onRepeat drive the
        // queue.
        imageView.setCallback(this);
        return this;
    }

    /**
     * 设置备用帧
     */
    public SvgUrlPlayer setFallbackFrame(int frame) {
        this.fallbackFrame = frame;
        return this;
    }

    /**
     * 设置Svg资源加载完成后回调
     */
    public SvgUrlPlayer setListener(SvgLoadListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 加载url地址指定的资源
     */
    public void loadCurrentUrl() {
        if (urls.size() > 0) {
            try {
                // The head is read here, not removed; it is dropped only on error or after it
                // finishes playing, so the listener receives the same name that was decoded.
                parser.decodeFromAssets(urls.getFirst() + ".svga", new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(SVGAVideoEntity videoItem) {
                        // A fresh dynamic entity is handed to the listener before the drawable is
                        // set, so the listener can fill in dynamic content before playback starts.
                        SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
                        SVGADrawable drawable = new SVGADrawable(videoItem, dynamicEntity);
                        if (listener != null) {
                            listener.onSvgLoaded(urls.getFirst(), dynamicEntity);
                        }
                        svgImageView.setImageDrawable(drawable);
                        svgImageView.startAnimation();
                    }

                    @Override
                    public void onError() {
                        // Drops the failed head and retries with the next name; once the list is
                        // empty, the recursive call reaches the fallback. For names a and b that
                        // both fail: a is removed, b is tried, b is removed, and then the fallback
                        // plays.
                        if (urls.size() > 0) {
                            urls.removeFirst();
                            loadCurrentUrl();
                        } else {
                            playFallback();
                        }
                    }
                });
            } catch (Exception e) {
            }
        } else {
            playFallback();
        }
    }


    /**
     * 停止播放svg
     */
    public void stop() {
        if (svgImageView != null) {
            SVGAImageView imageView = svgImageView;
            imageView.stopAnimation(true);
            imageView.clear();
        }
    }


    @Override
    public void onFinished() {
        // Each finished animation removes its own name, so the queue plays every entry once in
        // order and then holds the fallback.
        if (urls != null && urls.size() > 0) {
            urls.removeFirst();
            if (urls != null && urls.size() > 0) {
                try {
                    loadCurrentUrl();
                } catch (Exception e) {
                }
            } else {
                playFallback();
            }
        } else {
            playFallback();
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onRepeat() {
        // A loop restart is not allowed to play on; it is replaced by the fallback.
        playFallback();
    }

    @Override
    public void onStep(int i, double v) {

    }

    /**
     * 加载完成回调
     */
    public interface SvgLoadListener {
        /**
         * 加载完成回调
         */
        void onSvgLoaded(String url,SVGADynamicEntity entity);
    }
}
