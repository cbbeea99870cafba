/*
 * Plays an SVGA animation parsed either from an app asset or from a web address, with every public
 * play and stop name leading to the same two methods. play records the requested source in playing
 * before the asynchronous parse starts. The parse callback only shows its result while playing
 * still holds that source, so a stop or a newer play makes a late result harmless. The loop count
 * is read when the parse finishes, not when play is called.
 */
package com.ixvavel.sixninexiu.view;

import android.content.Context;
import android.util.AttributeSet;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * SVGA view that plays an animation given by name: an asset file name ("voice_souce_man.svga")
 * or an http(s) URL. loop is the number of plays, 0 for endless (the default).
 */
public class VoiceSouceSVGView extends SVGAImageView {

    private int loop;
    /**
     * The source asked for last; a parse that finishes after another play or a stop is dropped.
     */
    private String playing;

    public VoiceSouceSVGView(Context context) {
        this(context, null);
    }

    public VoiceSouceSVGView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getLoop() {
        return loop;
    }

    public void setLoop(int loop) {
        this.loop = loop;
    }

    public void setSVGACallBack(SVGACallback callback) {
        setCallback(callback);
    }

    public void playSvga(String source) {
        play(source);
    }

    public void startPlay(String source) {
        play(source);
    }

    public void startAnimation(String source) {
        play(source);
    }

    public void startVoiceAnimation(String source) {
        play(source);
    }

    public void stopSvga() {
        stopPlay();
    }

    public void stopVoiceAnimation() {
        stopPlay();
    }

    public void stopPlay() {
        playing = null;
        stopAnimation();
    }

    private void play(final String source) {
        // A null or empty source returns before playing changes, so a parse already running for an
        // earlier source still completes and shows.
        if (source == null || source.isEmpty()) {
            return;
        }
        playing = source;
        SVGAParser.ParseCompletion completion = new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                // Example: play("a.svga") then play("b.svga"); if a finishes last, playing is
                // "b.svga" and the result for a is dropped.
                if (!source.equals(playing)) {
                    return;
                }
                setLoops(loop);
                setVideoItem(videoItem);
                startAnimation();
            }

            @Override
            public void onError() {
                // The mark is cleared only while it still belongs to this source, so a failed old
                // parse leaves a newer request untouched.
                if (source.equals(playing)) {
                    playing = null;
                }
            }
        };
        SVGAParser parser = new SVGAParser(getContext());
        // The scheme prefix picks the loader; anything else, a relative name included, is looked
        // up in the assets.
        if (source.startsWith("http://") || source.startsWith("https://")) {
            try {
                parser.decodeFromURL(new URL(source), completion, null);
            } catch (MalformedURLException e) {
                // A malformed address is reported through the same callback, clearing playing as a
                // failed download would.
                completion.onError();
            }
        } else {
            parser.decodeFromAssets(source, completion, null);
        }
    }
}
