package com.tencent.qcloud.tim.uikit.component;

import android.media.MediaPlayer;

/** Stand-in for TUIKit's voice-message player: plays a voice message's file when its row is tapped. */
public class AudioPlayer {
    private static final AudioPlayer instance = new AudioPlayer();
    private MediaPlayer player;

    public static AudioPlayer getInstance() {
        return instance;
    }

    /**
     * Only plays: TUIKit's AudioPlayer also records voice messages, which this stub never does.
     */
    public void startPlay(String path) {
        stopPlay();
        try {
            player = new MediaPlayer();
            player.setDataSource(path);
            player.setOnCompletionListener(mp -> stopPlay());
            player.prepare();
            player.start();
        } catch (Exception e) {
            stopPlay();
        }
    }

    public void stopPlay() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
