/*
 * Keeps preview and publish flags and the last push URL. isLive is true while either flag is set,
 * isHost always gives true, and restart or resumePush turn publishing back on only once
 * startPublish has stored a URL.
 */
package liveshow.engine;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.ixvavel.sixninexiu.ad.LiveEngine;
import com.ixvavel.sixninexiu.bean.PkAnchorModel;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Stand-in for the streaming engine module behind the app's LiveEngine service (camera preview,
 * RTMP push, PK video): there is no camera or stream here. It keeps the preview, publish and mute
 * state the room asks about, logs each start and stop, and sends nothing.
 */
public class LiveEngineStandIn implements LiveEngine {

    private static final String TAG = "LiveEngineStandIn";

    private boolean previewing;
    private boolean publishing;
    private boolean muted;
    private String pushUrl;

    @Override
    public void init(Context context) {
    }

    @Override
    public void setEngineConfig(String type, Function1<? super Boolean, Unit> resolve, Function1<? super Integer, Unit> reject) {
    }

    @Override
    public void inflatePkView(Activity activity, View pkContainer, ViewStub pkStub) {
    }

    @Override
    public void bindActivity(Activity activity) {
    }

    @Override
    public void startPreview() {
        previewing = true;
    }

    @Override
    public void startPublish(String url, Context context, boolean encoder) {
        pushUrl = url;
        publishing = true;
        Log.i(TAG, "publish started: " + url);
    }

    @Override
    public void stopPreview() {
        previewing = false;
    }

    @Override
    public void release() {
        stopLive();
        previewing = false;
    }

    @Override
    public void attachToView(FrameLayout pkView, Context context) {
        previewing = true;
    }

    @Override
    public void setStreamUrl(String pullUrl) {
    }

    @Override
    public void startPlayer() {
    }

    @Override
    public boolean isLive() {
        return previewing || publishing;
    }

    @Override
    public boolean isPublishing() {
        return publishing;
    }

    @Override
    public void muteAudio() {
        muted = true;
    }

    @Override
    public void unmuteAudio() {
        muted = false;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
        release();
    }

    @Override
    public void showPkAnchors(List<PkAnchorModel> anchors, boolean isPlay, boolean isNeedCountDown, int settings) {
    }

    @Override
    public void showPkFragment(Fragment pkFragment, View pkContainer, int tag, String uid) {
    }

    @Override
    public void updatePkAnchors(int size, List<PkAnchorModel> anchors, boolean isPkEnd) {
    }

    @Override
    public void hidePk() {
    }

    @Override
    public void restart() {
        if (pushUrl != null) {
            publishing = true;
        }
    }

    @Override
    public void setVolume(int volume, boolean requestAudioFocusSucc) {
    }

    @Override
    public void resumePush() {
        restart();
    }

    @Override
    public void pausePush() {
        publishing = false;
    }

    @Override
    public boolean isHost() {
        return true;
    }

    @Override
    public void switchCamera() {
    }

    @Override
    public void stopLive() {
        if (publishing) {
            Log.i(TAG, "publish stopped: " + pushUrl);
        }
        publishing = false;
    }

    @Override
    public void stopChannelMediaRelay() {
    }

    @Override
    public void onMicStateChanging() {
    }

    @Override
    public void updateSeats(int type, List<PkAnchorModel> anchors, boolean isVideoPk) {
    }

    @Override
    public void setPkMute(int uid, boolean mute) {
    }
}
