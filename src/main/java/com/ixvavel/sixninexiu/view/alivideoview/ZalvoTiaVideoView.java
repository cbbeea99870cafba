/*
 * Wraps one platform MediaPlayer behind a full-size TextureView and turns its callbacks into
 * IPlayer listener calls, so callers written against that interface can drive it. The flags
 * prepared, preparing, playRequested and firstFrameShown decide what each call may do: start
 * prepares first when needed, the prepared callback then starts playback if it was asked for, and
 * stop and release clear the flags. The player and the drawing surface are created independently,
 * and whichever appears second attaches them. Scale mode, mirror and rotation reach the picture
 * through the TextureView's transform matrix and view properties, recomputed when the view, the
 * texture or the video size changes.
 */
package com.ixvavel.sixninexiu.view.alivideoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.source.UrlSource;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's video view (live streams, short videos, covers): a TextureView played by the
 * platform MediaPlayer, reporting through the player listener types of IPlayer. While playing it
 * reports its position every half second (InfoCode.CurrentPosition). The scale mode fits, fills
 * (cropping) or stretches the picture.
 */
public class ZalvoTiaVideoView extends FrameLayout implements TextureView.SurfaceTextureListener {

    /**
     * Delay between CurrentPosition reports, so a caller gets about two a second.
     */
    private static final long POSITION_INTERVAL_MS = 500;

    private final TextureView textureView;
    private MediaPlayer player;
    private Surface surface;
    private String url;
    /**
     * Set only by the prepared callback and cleared by stop and the error callback; release stops
     * before dropping the player, so while this is true player is not null.
     */
    private boolean prepared;
    /**
     * True from prepareAsync until the prepared or error callback, so a second prepare meanwhile
     * does nothing.
     */
    private boolean preparing;
    /**
     * Keeps a start that came before the source was ready; pause and stop clear it so a load that
     * finishes later does not begin playing.
     */
    private boolean playRequested;
    private boolean autoPlay;
    private boolean loop;
    private boolean mute;
    private float volume = 1f;
    private boolean inUse;
    private boolean fixedLayout;
    /**
     * Lets the rendering-start callback fire once per prepared source, although two paths report
     * the first frame.
     */
    private boolean firstFrameShown;
    private int videoWidth;
    private int videoHeight;
    private IPlayer.ScaleMode scaleMode = IPlayer.ScaleMode.SCALE_ASPECT_FIT;
    /**
     * The default of 1 keeps at most 3 preload addresses.
     */
    private int preloadCount = 1;
    private final List<String> preloadUrls = new ArrayList<>();

    private IPlayer.OnPreparedListener onPreparedListener;
    private IPlayer.OnRenderingStartListener onRenderingStartListener;
    private IPlayer.OnErrorListener onErrorListener;
    private IPlayer.OnCompletionListener onCompletionListener;
    private IPlayer.OnInfoListener onInfoListener;
    private IPlayer.OnLoadingStatusListener onLoadingStatusListener;
    private IPlayer.OnSeekCompleteListener onSeekCompleteListener;
    private IPlayer.OnVideoSizeChangedListener onVideoSizeChangedListener;
    private OnVideoRenderedListener onVideoRenderedListener;

    /**
     * Re-posts itself only while the player is playing, so reports end by themselves after a pause
     * or completion; start removes a pending copy before posting, so two chains do not run
     * together.
     */
    private final Runnable positionReporter = new Runnable() {
        @Override
        public void run() {
            if (player != null && prepared && player.isPlaying()) {
                sendInfo(InfoCode.CurrentPosition, player.getCurrentPosition());
                postDelayed(this, POSITION_INTERVAL_MS);
            }
        }
    };

    public ZalvoTiaVideoView(Context context) {
        this(context, null);
    }

    public ZalvoTiaVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureView = new TextureView(context);
        // This view listens to its own texture, so surface lifetime and frame updates arrive in
        // the onSurfaceTexture methods below.
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /**
     * Sets up the player. There is one kind of player and every view plays alike, so playerType
     * and isMainPlayer (the room's main stream or not) change nothing.
     */
    public void initView(int playerType, boolean isMainPlayer) {
        // Only creates the MediaPlayer and hooks its listeners; no source is read until prepare.
        ensurePlayer();
    }

    public void initPlayer(int playerType, boolean isMainPlayer) {
        initView(playerType, isMainPlayer);
    }

    public void initPlayerConfig(int playerType, boolean isMainPlayer) {
        initView(playerType, isMainPlayer);
    }

    public void initVideoView(int playerType, boolean isMainPlayer) {
        initView(playerType, isMainPlayer);
    }

    /**
     * The player is made once and reused after each reset; only release discards it, and the next
     * call here builds a fresh one with its listeners hooked again.
     */
    private MediaPlayer ensurePlayer() {
        if (player == null) {
            player = new MediaPlayer();
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    preparing = false;
                    prepared = true;
                    // Settings stored while the source loaded are pushed now; setLoop only
                    // forwards to a prepared player.
                    mp.setLooping(loop);
                    applyVolume();
                    if (onPreparedListener != null) {
                        onPreparedListener.onPrepared();
                    }
                    // autoPlay starts every prepared source, playRequested only one that start or
                    // playUrl asked for and no pause or stop cancelled.
                    if (autoPlay || playRequested) {
                        start();
                    }
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Completion ends the position reports; with looping on, the platform does not
                    // call this at the end of each pass.
                    removeCallbacks(positionReporter);
                    if (onCompletionListener != null) {
                        onCompletionListener.onCompletion();
                    }
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    preparing = false;
                    prepared = false;
                    removeCallbacks(positionReporter);
                    if (onErrorListener != null) {
                        ErrorInfo info = new ErrorInfo();
                        // MEDIA_ERROR_IO becomes a network error code and every other platform
                        // error the unknown one; the raw what and extra values and the address go
                        // into the message.
                        info.setCode(what == MediaPlayer.MEDIA_ERROR_IO ? ErrorCode.ERROR_NETWORK_UNKNOWN : ErrorCode.ERROR_UNKNOWN);
                        info.setMsg("what=" + what + " extra=" + extra + " url=" + url);
                        onErrorListener.onError(info);
                    }
                    // Returning true marks the error handled, so the platform does not follow it
                    // with the completion callback.
                    return true;
                }
            });
            player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START && onLoadingStatusListener != null) {
                        onLoadingStatusListener.onLoadingBegin();
                    } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END && onLoadingStatusListener != null) {
                        onLoadingStatusListener.onLoadingEnd();
                    } else if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                        // The platform's first-frame notice and the texture's first update both
                        // lead here; firstFrameShown lets only the first through.
                        notifyRenderingStart();
                    }
                    return false;
                }
            });
            player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    if (onLoadingStatusListener != null) {
                        onLoadingStatusListener.onLoadingProgress(percent, 0f);
                    }
                }
            });
            player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(MediaPlayer mp) {
                    if (onSeekCompleteListener != null) {
                        onSeekCompleteListener.onSeekComplete();
                    }
                }
            });
            player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    // The size is kept so applyScale can redo the matrix later when the view or
                    // the mode changes.
                    videoWidth = width;
                    videoHeight = height;
                    applyScale();
                    if (onVideoSizeChangedListener != null) {
                        onVideoSizeChangedListener.onVideoSizeChanged(width, height);
                    }
                }
            });
            // A texture that became available before the player existed is attached now.
            if (surface != null) {
                player.setSurface(surface);
            }
        }
        return player;
    }

    private void notifyRenderingStart() {
        if (!firstFrameShown) {
            firstFrameShown = true;
            if (onRenderingStartListener != null) {
                onRenderingStartListener.onRenderingStart();
            }
        }
    }

    private void sendInfo(InfoCode code, long value) {
        if (onInfoListener != null) {
            InfoBean bean = new InfoBean();
            bean.setCode(code);
            bean.setExtraValue(value);
            onInfoListener.onInfo(bean);
        }
    }

    // ---- source ----

    public void setVideoPath(String path) {
        // A different address drops the prepared source; the same address leaves playback as it
        // is, so setting the current address again restarts nothing.
        if (!TextUtils.equals(url, path)) {
            stop();
        }
        this.url = path;
    }

    public void setDataSource(UrlSource source) {
        // A null source clears the address, which also stops what was playing.
        setVideoPath(source == null ? null : source.getUri());
    }

    /**
     * Sets the address and starts playing it as soon as it is ready.
     */
    public void playUrl(String path) {
        setVideoPath(path);
        playRequested = true;
        start();
    }

    public void prepare() {
        // Nothing is loaded without an address, and a source that is loading or loaded is not
        // loaded twice; stop clears both flags to allow a new prepare.
        if (TextUtils.isEmpty(url) || preparing || prepared) {
            return;
        }
        MediaPlayer mp = ensurePlayer();
        try {
            // reset returns the player to the idle state that setDataSource needs, whatever an
            // earlier source left behind.
            mp.reset();
            mp.setDataSource(url);
            preparing = true;
            firstFrameShown = false;
            // Loading runs off the calling thread; the outcome comes back through the prepared or
            // error listener set in ensurePlayer.
            mp.prepareAsync();
        } catch (Exception e) {
            preparing = false;
            if (onErrorListener != null) {
                ErrorInfo info = new ErrorInfo();
                // Failures while setting the source, such as an unreadable address, are reported
                // with ERROR_GENERAL_ENOENT and leave prepared false.
                info.setCode(ErrorCode.ERROR_GENERAL_ENOENT);
                info.setMsg(e.getMessage());
                onErrorListener.onError(info);
            }
        }
    }

    // ---- playback ----

    /**
     * Plays once ready; before that the wish is kept (and preparing starts if it has not).
     */
    public void start() {
        playRequested = true;
        // Example: a fresh view given playUrl prepares here and returns; when the prepared
        // callback runs, playRequested is still true, so it calls start again and this time the
        // player begins.
        if (!prepared) {
            prepare();
            return;
        }
        // A second start while already playing changes nothing and does not restart the reports.
        if (!player.isPlaying()) {
            player.start();
            if (surface != null && !firstFrameShown) {
                // The platform reports rendering start only for some sources; the first frame
                // update of the texture counts too.
                textureView.invalidate();
            }
            removeCallbacks(positionReporter);
            post(positionReporter);
        }
    }

    public void startPlay() {
        start();
    }

    public void startPlayback() {
        start();
    }

    public void resume() {
        start();
    }

    public void pause() {
        // Clearing the request also keeps a prepare still in flight from starting playback when it
        // finishes, unless autoPlay is on.
        playRequested = false;
        removeCallbacks(positionReporter);
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
        }
    }

    /**
     * Stops and forgets the prepared source; the address stays, so prepare or start plays it
     * again from the beginning.
     */
    public void stop() {
        playRequested = false;
        removeCallbacks(positionReporter);
        // A player with no source needs no reset; otherwise reset brings it back to idle so a new
        // setDataSource can follow.
        if (player != null && (prepared || preparing)) {
            try {
                player.stop();
            } catch (IllegalStateException ignored) {
                // Stopping a player that has not finished preparing is refused; reset covers it.
            }
            player.reset();
        }
        prepared = false;
        preparing = false;
        firstFrameShown = false;
    }

    public void stopPlay() {
        stop();
    }

    public void stopPlayback() {
        stop();
    }

    /**
     * After release the next initView or prepare builds a new player, and the surface that still
     * exists is attached to it.
     */
    public void release() {
        stop();
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public void seekTo(long positionMs) {
        if (player != null && prepared) {
            // Before the source is ready the seek is dropped, not kept for later; the position is
            // narrowed to int milliseconds.
            player.seekTo((int) positionMs);
        }
    }

    public void seekTo(long positionMs, IPlayer.SeekMode mode) {
        // SEEK_CLOSEST needs API level 26; on older systems, for other modes or before the source
        // is ready, the plain seekTo path is taken.
        if (player != null && prepared && mode == IPlayer.SeekMode.Accurate && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            player.seekTo(positionMs, MediaPlayer.SEEK_CLOSEST);
        } else {
            seekTo(positionMs);
        }
    }

    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    /**
     * Length in milliseconds, 0 before the source is ready.
     */
    public long getDuration() {
        // For a live stream the platform may report -1 even once prepared.
        return player != null && prepared ? player.getDuration() : 0;
    }

    public long getCurrentPosition() {
        return player != null && prepared ? player.getCurrentPosition() : 0;
    }

    // ---- settings ----

    public void setLoop(boolean loop) {
        this.loop = loop;
        // Before preparation the value is only stored; the prepared callback applies it.
        if (player != null && prepared) {
            player.setLooping(loop);
        }
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
        applyVolume();
    }

    public void setVolume(float volume) {
        this.volume = volume;
        applyVolume();
    }

    private void applyVolume() {
        if (player != null) {
            // Mute overrides volume without losing it: after setVolume(0.4f), setMute(true) then
            // setMute(false) plays at 0.4 again.
            float v = mute ? 0f : volume;
            player.setVolume(v, v);
        }
    }

    /**
     * Sound only: the picture is hidden while true.
     */
    public void setAudioMode(boolean audioMode) {
        textureView.setVisibility(audioMode ? INVISIBLE : VISIBLE);
    }

    public boolean isInUse() {
        return inUse;
    }

    public void setInUse(boolean inUse) {
        this.inUse = inUse;
    }

    /**
     * With a fixed layout the picture keeps the video's proportions in every scale mode (the
     * stretching one then fits it in this view).
     */
    public void setFixedLayout(boolean fixedLayout) {
        this.fixedLayout = fixedLayout;
        applyScale();
    }

    public IPlayer.ScaleMode getScaleModel() {
        return scaleMode;
    }

    public void setScaleModel(IPlayer.ScaleMode scaleMode) {
        // Null falls back to fitting, so applyScale always has a mode to compare.
        this.scaleMode = scaleMode == null ? IPlayer.ScaleMode.SCALE_ASPECT_FIT : scaleMode;
        applyScale();
    }

    public void setScaleMode(IPlayer.ScaleMode scaleMode) {
        setScaleModel(scaleMode);
    }

    /**
     * @param mode   0 fits the picture in the view, 1 fills the view (cropping), 2 stretches it
     * @param mirror whether the picture is flipped left to right
     */
    public void setScaleMode(int mode, boolean mirror) {
        IPlayer.ScaleMode[] modes = IPlayer.ScaleMode.values();
        // The index is clamped into the enum's range: -1 gives the first mode and 7 the last.
        setScaleModel(modes[Math.max(0, Math.min(modes.length - 1, mode))]);
        // The mirror is the view's scaleX, separate from the scale matrix, so neither overwrites
        // the other; setRenderMode writes the same scaleX.
        textureView.setScaleX(mirror ? -1f : 1f);
    }

    /**
     * @param rotation quarter turns clockwise (0 to 3)
     * @param mirror   whether the picture is flipped left to right
     */
    public void setRenderMode(int rotation, boolean mirror) {
        // rotation % 4 turns 5 into one quarter turn, but a negative value stays negative, so -1
        // turns 90 degrees counter-clockwise.
        textureView.setRotation(90 * (rotation % 4));
        textureView.setScaleX(mirror ? -1f : 1f);
    }

    /**
     * Puts the picture above its siblings that share the parent (a TextureView draws in view
     * order, so this raises the whole view).
     */
    public void setSurfaceZOrder(boolean onTop) {
        setZ(onTop ? 1f : 0f);
    }

    /**
     * How many videos ahead the list keeps its preload addresses for.
     */
    public void setPreloadCount(int preloadCount) {
        // A negative count is taken as 0, which keeps a single address.
        this.preloadCount = Math.max(0, preloadCount);
        trimPreloads();
    }

    /**
     * Remembers an address the list will play soon; the platform player has no cache to fill, so
     * the list is only kept (newest last, at most 2 * preloadCount + 1).
     */
    public void addPreload(String preloadUrl) {
        // Empty and duplicate addresses are ignored, so repeating one does not move it to the end.
        if (!TextUtils.isEmpty(preloadUrl) && !preloadUrls.contains(preloadUrl)) {
            preloadUrls.add(preloadUrl);
            trimPreloads();
        }
    }

    public void removePreload(String preloadUrl) {
        preloadUrls.remove(preloadUrl);
    }

    private void trimPreloads() {
        // Oldest entries go first: with preloadCount 1 a fourth address pushes out the first.
        while (preloadUrls.size() > 2 * preloadCount + 1) {
            preloadUrls.remove(0);
        }
    }

    private void applyScale() {
        int viewW = textureView.getWidth();
        int viewH = textureView.getHeight();
        Matrix matrix = new Matrix();
        // Until both sizes are known, or in the stretching mode, the identity matrix is set and
        // the texture covers the whole view.
        if (viewW > 0 && viewH > 0 && videoWidth > 0 && videoHeight > 0
                && scaleMode != IPlayer.ScaleMode.SCALE_TO_FILL) {
            // The texture is stretched to the view; scale it back to the video's ratio, then
            // shrink (fit) or grow (fill) around the centre.
            float sx = (float) videoWidth / viewW;
            float sy = (float) videoHeight / viewH;
            // Example: a 1080x1920 view and a 1920x1080 video give sx 1.78 and sy 0.56; fitting
            // uses 0.56, scaling x by 1.0 and y by 0.32 for a 1080x608 picture across the middle,
            // while filling uses 1.78 for a 3413x1920 picture with the sides cut off.
            float fit = scaleMode == IPlayer.ScaleMode.SCALE_ASPECT_FILL ? Math.max(1 / sx, 1 / sy) : Math.min(1 / sx, 1 / sy);
            if (fixedLayout || scaleMode == IPlayer.ScaleMode.SCALE_ASPECT_FILL || scaleMode == IPlayer.ScaleMode.SCALE_ASPECT_FIT) {
                matrix.setScale(sx * fit, sy * fit, viewW / 2f, viewH / 2f);
            }
        }
        textureView.setTransform(matrix);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The texture child gets its new size in the layout pass after this call, so the matrix is
        // computed once that has happened.
        post(new Runnable() {
            @Override
            public void run() {
                applyScale();
            }
        });
    }

    // ---- listeners ----

    public void setOnPreparedListener(IPlayer.OnPreparedListener listener) {
        this.onPreparedListener = listener;
    }

    public void setOnRenderingStartListener(IPlayer.OnRenderingStartListener listener) {
        this.onRenderingStartListener = listener;
    }

    public void setOnErrorListener(IPlayer.OnErrorListener listener) {
        this.onErrorListener = listener;
    }

    public void setOnCompletionListener(IPlayer.OnCompletionListener listener) {
        this.onCompletionListener = listener;
    }

    public void setOnInfoListener(IPlayer.OnInfoListener listener) {
        this.onInfoListener = listener;
    }

    public void setOnLoadingStatusListener(IPlayer.OnLoadingStatusListener listener) {
        this.onLoadingStatusListener = listener;
    }

    public void setOnSeekCompleteListener(IPlayer.OnSeekCompleteListener listener) {
        this.onSeekCompleteListener = listener;
    }

    public void setOnVideoSizeChangedListener(IPlayer.OnVideoSizeChangedListener listener) {
        this.onVideoSizeChangedListener = listener;
    }

    public void setOnVideoRenderedListener(OnVideoRenderedListener listener) {
        this.onVideoRenderedListener = listener;
    }

    /**
     * Told each frame that reaches the screen.
     */
    public interface OnVideoRenderedListener {
        void onVideoRendered(long timeMs, long pts);
    }

    // ---- surface ----

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        // The player may not exist yet; ensurePlayer attaches this surface when it creates one.
        surface = new Surface(texture);
        if (player != null) {
            player.setSurface(surface);
        }
        applyScale();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
        applyScale();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        // The player lets go of the surface before it is released, so it no longer holds a surface
        // that is gone.
        if (player != null) {
            player.setSurface(null);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
        // Each new frame counts as a first-frame signal, which covers sources for which the
        // platform sends no rendering-start notice; the timestamp passed on is the texture's, in
        // nanoseconds.
        notifyRenderingStart();
        if (onVideoRenderedListener != null) {
            onVideoRenderedListener.onVideoRendered(System.currentTimeMillis(), texture.getTimestamp());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only the reports stop on detach; the player keeps its state, and a later start posts
        // them again.
        removeCallbacks(positionReporter);
        super.onDetachedFromWindow();
    }
}
