/*
 * Plays the video at extra "url" in a VideoView centred on a black background, with a standard
 * MediaController. An empty URL closes the page immediately. Playback pauses in onPause and stops
 * in onDestroy, and reaching the end finishes the activity.
 */
package com.ixvavel.sixninexiu.activity;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 网页里点开的视频：全屏播放 extra "url"，播完或返回即关闭
 */
public class MediaPlayerActivity extends AppCompatActivity {

    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        videoView = new VideoView(this);
        // WRAP_CONTENT height with CENTER gravity lets the VideoView size itself to the video and
        // sit in the middle of the screen.
        root.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);
        videoView.setMediaController(new MediaController(this));
        videoView.setOnCompletionListener(mp -> finish());
        videoView.setVideoURI(Uri.parse(url));
        // start may come before the video is prepared; VideoView starts playback once preparation
        // is done.
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // videoView is null when onCreate returned early because the URL was missing.
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        if (videoView != null) {
            videoView.stopPlayback();
        }
        super.onDestroy();
    }
}
