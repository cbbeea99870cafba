/*
 * Plays SVGA animations in one SVGAImageView, decoded from assets or URLs through the shared
 * parser. initParser must run first; until it does, the play methods do nothing. pendingUrl
 * records the latest requested URL so older decodes that finish late are dropped. loadedUrl lets a
 * repeat request for the showing URL skip decoding, except for URLs containing "blind_box".
 */
package com.ixvavel.sixninexiu.common.util;

import android.text.TextUtils;

import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.URL;

import org.jetbrains.annotations.NotNull;

public class SvgaPlayer {
    private String pendingUrl ;
    private String loadedUrl;
    private SVGAImageView svgaView;

    private SVGAParser parser;

    public SvgaPlayer(SVGAImageView v){
        svgaView =v;
    }
    public void reset(){
        pendingUrl = null;
        loadedUrl = null;
    }

    public void initParser(){
        // The shared parser is fetched once and kept for later calls.
        if(parser == null)parser = SVGAParser.Companion.shareParser();

    }
    public void playAsset(String name){
        if (svgaView != null&&parser!=null) {
            try {
                parser.decodeFromAssets(name+"", new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(@NotNull SVGAVideoEntity entity) {
                        svgaView.setVideoItem(entity);
                        svgaView.startAnimation();
                        // Clearing loadedUrl after an asset plays makes a later playUrl of the
                        // previous URL decode again.
                        loadedUrl = null;
                    }

                    @Override
                    public void onError() {
                        LogUtil2.error("onError parseSVGA ");
                    }
                }, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }



    /** Same as playUrl. */
    public void play(String url) {
        playUrl(url);
    }

    public void playUrl(String url){
        if (svgaView != null&&parser!=null) {
            try {
                // pendingUrl is set before the skip check. If A is loaded, B is requested, and
                // then A is requested again, the call returns early and B's late result is
                // discarded because it no longer matches.
                pendingUrl = url;

                // 同一地址已加载过则不重复解析（盲盒动画除外）
                if(!TextUtils.isEmpty(url)&& !url.contains("blind_box")&&TextUtils.equals(loadedUrl,pendingUrl))return;

                // An empty or malformed URL makes the URL constructor throw, and the catch below
                // absorbs it.
                parser.decodeFromURL(new URL(pendingUrl), new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(@NotNull SVGAVideoEntity entity) {
                        // 已有更新的地址在等待时丢弃这次旧的结果
                        if (!TextUtils.equals(url, pendingUrl)) return;
                        svgaView.setVideoItem(entity);
                        svgaView.startAnimation();
                        loadedUrl = url;
                    }

                    @Override
                    public void onError() {
                        LogUtil2.error("onError parseSVGA ");
                    }
                }, null);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }
    /**
     * Both URLs are cleared on every release, but the view is stopped and cleared only while it is
     * animating.
     */
    public void release(){
        if(svgaView==null)return;
        pendingUrl = null;
        loadedUrl = null;
        if(svgaView.isAnimating()){
            svgaView.stopAnimation();
            svgaView.clear();
        }
    }

}
