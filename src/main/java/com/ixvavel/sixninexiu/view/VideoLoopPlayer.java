/*
 * Plays a raw resource of this app as a muted video that loops without end, sized to the space its
 * parent offers rather than to the video.
 */
package com.ixvavel.sixninexiu.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * Silent background video that plays a raw resource over and over, filling the view.
 */
public class VideoLoopPlayer extends VideoView {

    public VideoLoopPlayer(Context context) {
        super(context);
    }

    public VideoLoopPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void play(int rawResId) {
        // The listener runs on every prepare, so each call to play sets looping and silence again
        // on the player it gets.
        setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
                mp.setVolume(0f, 0f);
            }
        });
        // The android.resource scheme with the package name and the numeric id addresses the raw
        // file inside this app.
        setVideoURI(Uri.parse("android.resource://" + getContext().getPackageName() + "/" + rawResId));
        start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize with 0 takes the whole size the parent offers and 0 when the spec is
        // unspecified, so the picture stretches to the view instead of keeping its ratio.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }
}
