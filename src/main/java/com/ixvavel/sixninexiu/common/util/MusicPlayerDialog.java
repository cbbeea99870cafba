/*
 * Plays background music into a shared Agora RtcEngine stream and drives it through three dialogs:
 * a bottom player with transport and volume controls, a picker that fills the playlist from the
 * media store or a file scan, and a spinner shown while that scan runs. The playlist is loaded
 * from NotifySettings in the constructor and saved back whenever the picker closes or a song is
 * removed. Control flows through Bundles handed to handleControlCommand, which calls playTrackAt,
 * playNext, playPrevious, pausePlayback or setMixingVolume. Engine callbacks installed in
 * initEngine set playState (0 stopped, 1 playing, 2 paused) and, when a track ends, post the next
 * track according to the play mode. A handler tick every second keeps the middle button icon in
 * step with playState. showPlayDialog must run before the controls exist, because it creates the
 * engine reference and the views.
 */
package com.ixvavel.sixninexiu.common.util;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;

import androidx.annotation.NonNull;

import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.MusicListAdapter;
import com.ixvavel.sixninexiu.adapter.MusicListAdapter2;
import com.ixvavel.sixninexiu.broadcast.BroadcastCenter;
import com.ixvavel.sixninexiu.common.AppConfigStore;
import com.ixvavel.sixninexiu.database.NotifySettings;
import com.ixvavel.sixninexiu.lib.view.IndicatorSeekBarNew;
import com.ixvavel.sixninexiu.thirdfunc.agora.AgoraManager;
import com.ixvavel.sixninexiu.thirdfunc.agora.AudioMixingListener2;

import io.agora.rtc2.RtcEngine;

import java.io.File;
import java.io.FileFilter;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 音乐播放相关
 */
public class MusicPlayerDialog extends BaseReceiver implements View.OnClickListener {
    /**
     * Log tag used by every LogUtil2 call in this class.
     */
    private static final String TAG = MusicPlayerDialog.class.getSimpleName();
    private AlertDialog listDialog;
    private RtcEngine rtcEngine;
    /**
     * Built in the constructor with no-arg Handler, so it runs on the looper of the thread that
     * creates this object; scan-thread code posts UI refreshes through it.
     */
    protected final MusicHandler handler;
    /**
     * Play-mode values cycle order to shuffle to single in togglePlayMode and are persisted
     * through AppConfigStore.
     */
    public static final int PLAY_MODE_ORDER = 0;
    public static final int PLAY_MODE_SHUFFLE = 1;
    public static final int PLAY_MODE_SINGLE = 2;
    /**
     * Values read from the "musicState" key by handleControlCommand.
     */
    public static final int MSG_PLAY_INDEX = 101;
    public static final int MSG_PAUSE = 102;
    public static final int MSG_PREVIOUS = 201;
    public static final int MSG_NEXT = 202;
    private MusicListAdapter2 musicListAdapter;
    private Activity activity;
    /**
     * Songs the user picked; currentIndex indexes this list, which is also the backing list of
     * musicListAdapter.
     */
    private ArrayList<SongInfo> playlist = new ArrayList<>();
    /**
     * Every candidate song, filled from the media store when the picker first opens and extended
     * by file scans.
     */
    private ArrayList<SongInfo> scannedTracks = new ArrayList<>();
    /**
     * Subset of scannedTracks whose song name contains the last search keyword.
     */
    private ArrayList<SongInfo> searchResults = new ArrayList<>();
    /**
     * Rebuilt with file paths by markCheckedList whenever both lists are non-empty.
     */
    private ArrayList<String> titleList = new ArrayList<String>();
    /**
     * Absolute paths already handed to addScannedTrack, so a rescan does not add the same file
     * twice.
     */
    private ArrayList<String> pathList = new ArrayList<String>();
    /**
     * Set to 0x40000 = 262144 bytes in the constructor; scanDirectory skips files not larger than
     * this.
     */
    int minScanSize;
    private boolean active = false;
    private AlertDialog playDialog;
    private View playerView;
    private View playListView;
    private View volumeControlView;
    private View addMusicTitleView;
    private View singleCycleButton;
    private View playMiddleButton;
    private MusicListAdapter playListAdapter;
    private String pendingTitle;
    private MediaMetadataRetriever metadataRetriever;
    private AlertDialog scanDialog;
    private NotifySettings musicStore;
    /**
     * 0 stopped, 1 playing, 2 paused; written by the control methods and by engine callbacks
     * through setPlayState.
     */
    private int playState = STATE_STOP;
    private static final int STATE_PLAY = 1;
    private static final int STATE_STOP = 0;
    /**
     * Becomes true only after the engine reports 710 for the current start; a 713 report advances
     * to another track only when this is set, so a start that never began does not chain.
     */
    private boolean trackStarted = false;
    private int currentIndex = 0;
    private int playMode = PLAY_MODE_ORDER;
    /**
     * Codes 1001 and 1002 each carry two names: MusicHandler treats 1001 as a scan start and 1002
     * as scan completion, while handleControlCommand treats 1001 as pause and 1002 as a volume
     * change.
     */
    public static final int SCAN_TIMEOUT_MSG = 1001;
    public static final int SCAN_COMPLETE_MSG = 1002;
    public static final int SCAN_RESTART_MSG = 1001;
    public static final int VOLUME_MSG = 1002;
    public static final int TICK_MSG = 1;
    /**
     * Initial seek-bar progress out of a maximum of 70.
     */
    private int volume = 35;
    private Random random;
    /**
     * Checked at the start of each scanDirectory call, so setting it stops the scan from entering
     * further directories; cleared again when a new scan starts.
     */
    private boolean scanCancelled = false;
    /**
     * Root directory of the recursive file scan.
     */
    private final String storagePath = "/storage/emulated/0";
    private int state = STATE_STOP;
    private boolean engineReady;
    private int unusedCounter;
    private float unusedRatio = 0.5f;
    /**
     * While true, the engine state listener ignores all callbacks, so a deliberate stop is not
     * taken as a finished track; each new start clears it.
     */
    private boolean stopping = false;

    /**
     * Loads the saved playlist and play mode and starts the tick loop; the ScanThread made here is
     * not started until the handler gets a scan-start message.
     */
    public MusicPlayerDialog(Activity activity) {
        this.handler = new MusicHandler(this, new ScanThread(this));
        this.minScanSize = 0x40000;
        this.activity = activity;
        this.musicStore = new NotifySettings(this.activity);
        ArrayList<SongInfo> music = this.musicStore.getMusicList();
        this.playlist.clear();
        if (music != null && music.size() > 0) {
            this.playlist.addAll(music);
        }
        this.playMode = AppConfigStore.getInstance().getVoiceBgmPlayMode();
        this.state = STATE_STOP;
        // Starts the one-second tick; MusicHandler reschedules it on each tick until release
        // clears the handler's messages.
        if (this.handler != null)
            this.handler.sendEmptyMessageDelayed(TICK_MSG, 1000);

    }

    /**
     * 播放指定位置的歌曲。
     * <p>
     * position 要播放的歌曲的游标
     */
    private void playTrack(int position) {
        // A tap on a different row that is in range starts that song; a tap on the current row
        // toggles it. Example: 6 songs, currentIndex 2: tapping row 4 plays song 4, while tapping
        // row 2 during playback pauses it.
        if (currentIndex != position && playlist.size() > position) {
            // Forcing the stopped state makes playTrackAt start the new file instead of taking its
            // resume branch when the previous song was paused (state 2).
            playState = STATE_STOP;
            Bundle haveBundle = new Bundle();
            haveBundle.putInt("musicState", MSG_PLAY_INDEX);
            haveBundle.putInt("musicNum", position);
            haveBundle.putString("musicName", this.playlist.get(position).getSongName());
            handleControlCommand(haveBundle);
            playMiddleButton.setBackgroundResource(R.drawable.miusic_stop_paly);
            currentIndex = position;
            musicListAdapter.setSelectedPosition(position);
        } else {
            // Playing pauses; stopped or paused sends a play for currentIndex, which playTrackAt
            // turns into a resume when the state is 2.
            if (playState != STATE_STOP &&  playState != 2) {
                Bundle bundle = new Bundle();
                bundle.putInt("musicNum", position);
                bundle.putInt("musicState", MSG_PAUSE);
                handleControlCommand(bundle);
                playMiddleButton.setBackgroundResource(R.drawable.play_music_btn_middle);
            } else {
                Bundle bundle = new Bundle();
                bundle.putInt("musicState", MSG_PLAY_INDEX);
                bundle.putInt("musicNum", currentIndex);
                handleControlCommand(bundle);
                playMiddleButton.setBackgroundResource(R.drawable.miusic_stop_paly);
            }
        }
    }

    /**
     * 修改当前播放列表的播放方式。
     */
    private void togglePlayMode() {
        // Saves the mode in effect before this call, then moves to the next mode in the cycle and
        // sets the button icon to match the new mode.
        AppConfigStore.getInstance().setVoiceBgmPlayMode(playMode);
        switch (playMode) {
            case PLAY_MODE_ORDER: {
                singleCycleButton.setBackgroundResource(R.drawable.music_shuffle_play);
                playMode = PLAY_MODE_SHUFFLE;
                break;
            }
            case PLAY_MODE_SHUFFLE: {
                singleCycleButton.setBackgroundResource(R.drawable.music_single_cycle);
                playMode = PLAY_MODE_SINGLE;
                break;
            }
            case PLAY_MODE_SINGLE: {
                singleCycleButton.setBackgroundResource(R.drawable.music_play_order);
                playMode = PLAY_MODE_ORDER;
                break;
            }

        }
    }

    // 设置播放音量
    private void setMixingVolume(int adjustVolume) {
        try {
            if (rtcEngine != null) {
                // Scales seek-bar progress by 0.7 before it reaches the engine, so the bar's
                // maximum of 70 becomes 49 and a progress of 50 becomes 35.
                adjustVolume = (int) (adjustVolume * 0.7);
                int i = rtcEngine.adjustAudioMixingVolume(adjustVolume);
                LogUtil2.errorWithTag(TAG, "i =   " + 0 + "j =   " + i + "    adjustVolume =  " + adjustVolume);
            }
        } catch (UnsatisfiedLinkError e) {
            // Catches a missing native library in the engine call, so a volume change cannot crash
            // the dialog.
            e.printStackTrace();
        }
    }

    /**
     * Matches songs by file path because position indexes the picker's list, not playlist.
     */
    private void removeFromPlaylist(int position) {
        // If the adapter shows fewer than scannedTracks.size() items, search results are taken
        // to be on screen and position indexes searchResults. For example, with 10 songs scanned,
        // 9 shown counts as search mode, while 10 shown counts as the full list.
        if (playListAdapter.getMusics().size() < scannedTracks.size() && searchResults.size() > position) {
            for (int i = 0; i < playlist.size(); i++) {
                if (searchResults.get(position).getFilePath().equals(playlist.get(i).getFilePath())) {
                    playlist.remove(i);
                }
            }
        } else if (playlist.size() > 0 && scannedTracks.size() > position) {
            for (int i = 0; i < playlist.size(); i++) {
                if (scannedTracks.get(position).getFilePath().equals(playlist.get(i).getFilePath())) {
                    playlist.remove(i);
                }
            }
        } else {
            ToastUtils2.showLongToast(activity, "列表中没有歌曲了");
        }
        // The refresh is posted through the handler rather than run inline.
        if (musicListAdapter != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    musicListAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Called on the scan thread; metadata is read there, and only the list and adapter changes are
     * sent to the UI thread.
     */
    private void addScannedTrack(String filePath) {
        String noArtistLabel = "未知艺术家";
        // The path is recorded before metadata is read, so a file that fails to parse is still
        // skipped by later scans.
        pathList.add(filePath);
        String noPathLabel = "未知歌曲";
        String trackTitle = noPathLabel;
        // One retriever is created lazily and reused for every scanned file.
        if (this.metadataRetriever == null) {
            this.metadataRetriever = new MediaMetadataRetriever();
        }
        String artistMetadata;
        try {
            metadataRetriever.setDataSource(filePath);
            trackTitle = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
            artistMetadata = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            artistMetadata = noArtistLabel;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            artistMetadata = noArtistLabel;
        }
        // Falls back to the file name cut at its first ".mp3", so "road.mp3" becomes "road" when
        // the file has no title tag.
        if (TextUtils.isEmpty(trackTitle)) {
            File pathTitle = new File(filePath);
            trackTitle = pathTitle.getName().substring(0, pathTitle.getName().indexOf(".mp3"));
        }
        if (!TextUtils.isEmpty(artistMetadata)) {
            noArtistLabel = artistMetadata;
        }
        SongInfo scannedInfo = new SongInfo();
        scannedInfo.setFilePath(filePath);
        scannedInfo.setSongName(trackTitle);
        scannedInfo.setSingerName(noArtistLabel);
        final SongInfo songinfo = scannedInfo;

        // scannedTracks and the picker adapter are only changed on the UI thread, where the picker
        // reads them.
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                markSelected(songinfo);
                scannedTracks.add(songinfo);
                if (playListAdapter != null) {
                    playListAdapter.addMusic(songinfo);
                }
            }
        });
    }

    /**
     * 初始化声网的音频引擎。
     */
    private void initAudioEngine() {
        // Does nothing until initEngine has fetched an engine.
        if (rtcEngine == null) {
            return;
        }
        // engineReady makes the volume-indication setup (1000 ms interval) and the starting mixing
        // volume of 25 run once per object.
        if (!engineReady) {
            rtcEngine.enableAudioVolumeIndication(1000, 3, true);
            rtcEngine.adjustAudioMixingVolume(25);
            engineReady = true;
        }
    }

    /**
     * 用当前对象的播放列表构建供播放列表对话框使用的列表。
     */
    private void setupPlaylistAdapter() {
        // Needs playerView, which only showPlayDialog inflates.
        if (playerView == null) {
            return;
        }
        ViewUtils.applyVisibility(addMusicTitleView, View.VISIBLE);
        ListView musicList = playerView.findViewById(R.id.lv_music);
        // The adapter is given playlist itself, so notifyDataSetChanged after any playlist change
        // updates the player list.
        musicListAdapter = new MusicListAdapter2(activity, playlist, new MusicActionListener() {
            @Override
            public void onRemove(final int position) {

                if (playlist.size() <= position) {
                    return;
                }

                // Removing the playing row stops mixing first; stopping is set so the engine's
                // stop report does not start another track.
                if (currentIndex == position) {

                    if (rtcEngine != null) {
                        stopping = true;
                        int i = rtcEngine.stopAudioMixing();
                        LogUtil2.errorWithTag(TAG, "stopAudioMixing  i = " + i);
                    }
                    playState = STATE_STOP;
                    if (playMiddleButton != null) {
                        playMiddleButton.setBackgroundResource(R.drawable.play_music_btn_middle);
                    }
                }
                playlist.remove(position);
                // Keeps currentIndex on the same song when an earlier row goes. Example:
                // currentIndex 3, remove row 1, currentIndex becomes 2.
                if (position < currentIndex) {
                    currentIndex--;
                    musicListAdapter.setSelectedPosition(currentIndex);
                }
                musicListAdapter.notifyDataSetChanged();
                // Saves the edited playlist right away.
                musicStore.setMusicList(playlist);
            }

            @Override
            public void onPlay(int position) {
                playTrack(position);
            }

            @Override
            public void onAdd(int position) {

            }
        }, musicList);
        musicList.setAdapter(musicListAdapter);
        // pendingTitle holds the file path of the song that was current when the picker opened;
        // searching for it restores currentIndex after songs were added at the front. Example:
        // current song at 0, two songs added, the path is found at 2.
        if (pendingTitle != null && !TextUtils.isEmpty(pendingTitle) && playlist != null && playlist.size() > 0) {
            for (int i = 0; i < playlist.size(); i++) {
                if (playlist.get(i).getFilePath().equals(pendingTitle)) {
                    currentIndex = i;
                    pendingTitle = null;
                    musicListAdapter.setSelectedPosition(this.currentIndex);
                }
            }
        }
    }

    private boolean isSameSong(SongInfo a, SongInfo b) {
        if (a == null || b == null) return false;
        // Two songs count as the same when their file paths are equal; null on either side is
        // never a match.
        return a.getFilePath().equals(b.getFilePath());
    }

    private void handleControlCommand(Bundle bundle) {
        // A Bundle without "musicState" defaults to 0, which hits no case and only refreshes the
        // highlight.
        int stateCode = bundle.getInt("musicState", STATE_STOP);
        int index = bundle.getInt("musicNum");
        int adjustvolumes = bundle.getInt("adjustvolume");
        switch (stateCode) {
            case MSG_PLAY_INDEX: {
                playTrackAt(index);
                break;
            }
            case MSG_NEXT: {
                playNext();
                break;
            }
            case MSG_PREVIOUS: {
                playPrevious();
                break;
            }
            case MSG_PAUSE: {
                pausePlayback(index);
                break;
            }
            case SCAN_TIMEOUT_MSG: {
                pausePlayback(index);
                break;
            }
            case SCAN_COMPLETE_MSG: {
                setMixingVolume(adjustvolumes);
                break;
            }
            // musicState 1 plays a random track.
            case PLAY_MODE_SHUFFLE:
                playRandom();
                break;
            default:
                break;
        }

        // Runs after every command, so the highlighted row follows currentIndex.
        refreshPlaylistAdapter();
    }

    private void setupScanAdapter(ListView musicList, List<SongInfo> scannedFiles) {
        // The picker offers add and remove per row; its play callback does nothing.
        this.playListAdapter = new MusicListAdapter(activity, scannedFiles, new MusicActionListener() {
            @Override
            public void onRemove(int position) {
                removeFromPlaylist(position);
            }

            @Override
            public void onPlay(int position) {

            }

            @Override
            public void onAdd(int position) {
                SongInfo songInfo = null;
                // The same search-mode test as removeFromPlaylist: a list shorter than
                // scannedTracks is read as showing searchResults.
                if (playListAdapter.getMusics().size() < scannedTracks.size()) {
                    if (position < searchResults.size()) {
                        songInfo = searchResults.get(position);
                    }
                } else {
                    if (position < scannedTracks.size()) {
                        songInfo = scannedTracks.get(position);
                    }
                }
                if (songInfo != null) {
                    // Picked songs are inserted at the head of the playlist.
                    playlist.add(0, songInfo);
                }
                playListAdapter.notifyDataSetChanged();
                if (musicListAdapter != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            musicListAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });
        musicList.setAdapter(playListAdapter);
        // Closing the picker saves the playlist and rebuilds the player list, or hides that list
        // when the playlist is empty.
        listDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                musicStore.setMusicList(playlist);
                if (playlist != null && playlist.size() > 0) {
                    ViewUtils.applyVisibility(playListView, View.VISIBLE);
                    setupPlaylistAdapter();
                } else {
                    ViewUtils.applyVisibility(playListView, View.INVISIBLE);
                }
            }
        });
    }

    private void updatePlayButton(int i) {
        if (playMiddleButton == null) return;
        // 1 shows the pause icon used while playing and 0 the play icon; any other value leaves
        // the icon as it is.
        if (i == 1) {
            playMiddleButton.setBackgroundResource(R.drawable.miusic_stop_paly);
        } else if (i == 0) {
            playMiddleButton.setBackgroundResource(R.drawable.play_music_btn_middle);
        }
    }

    /**
     * Flags a scanned song as selected when its path is already in the playlist, so the picker
     * shows it as added.
     */
    private SongInfo markSelected(SongInfo track) {
        if (playlist != null && playlist.size() > 0) {
            for (int i = 0; i < playlist.size(); i++) {
                if (isSameSong(playlist.get(i), track)) {
                    track.setSelected(true);
                }
            }
        }
        return track;
    }

    // 播放上一首
    private void playPrevious() {
        if (playlist.size() <= 0) {
            return;
        }
        // Wraps from the first song to the last: with 5 songs, index 0 becomes 4.
        if (currentIndex == 0) {
            currentIndex = playlist.size() - 1;
        } else {
            currentIndex--;
        }
        String path = playlist.get(currentIndex).getFilePath();
        if (fileExists(path)) {

            if (rtcEngine != null) {
                stopping = false;
                playState = STATE_PLAY;
                // A loop count of -1 repeats the file in single mode; 1 plays it once so the
                // end-of-track callback can advance.
                int i = rtcEngine.startAudioMixing(path, false, playMode == PLAY_MODE_SINGLE ? -1 : 1);
                // Cleared here and set again by the engine's 710 report, so auto-advance waits
                // until this start is confirmed.
                trackStarted = false;
                LogUtil2.debugWithTag(TAG, "startAudioMixing      i   = " + i);
            }
        } else {
            // A missing file is dropped and the playlist saved; currentIndex then points at the
            // entry that followed it.
            ToastUtils2.showLongToast(AppGlobals.context, "音乐文件已经被删除掉了！");
            playlist.remove(this.currentIndex);
            musicStore.setMusicList(playlist);
            if (playListAdapter != null) {
                this.playListAdapter.notifyDataSetChanged();
            }
        }

    }

    private List<SongInfo> markCheckedList(List<SongInfo> si) {
        // Marks every song in si whose path is in the playlist, then rebuilds titleList from si;
        // nothing happens when either list is empty.
        if (playlist != null && playlist.size() > 0 && si.size() > 0) {
            for (int i = 0; i < playlist.size(); i++) {
                for (int j = 0; j < si.size(); j++) {
                    if (isSameSong(playlist.get(i), si.get(j))) {
                        si.get(j).setSelected(true);
                    }
                }
            }
            titleList.clear();
            for (int i = 0; i < si.size(); i++) {
                String path = si.get(i).getFilePath();
                titleList.add(path);
            }
        }
        return si;
    }

    /**
     * 连接播放控制的控件与相应的事件。
     *
     * @param working 包含播放控制相关控件的父容器。
     */
    private void setupPlayerControls(final View working) {
        singleCycleButton = working.findViewById(R.id.iv_music_single_cycle);
        playMiddleButton = working.findViewById(R.id.iv_play_middle_bt);
        working.findViewById(R.id.iv_music_single_cycle).setOnClickListener(this);
        working.findViewById(R.id.iv_play_last_bt).setOnClickListener(this);
        working.findViewById(R.id.iv_play_middle_bt).setOnClickListener(this);
        working.findViewById(R.id.iv_play_next_bt).setOnClickListener(this);
        IndicatorSeekBarNew progress = working.findViewById(R.id.beauty_progress);
        // Volume range 0–70, which setMixingVolume then scales by 0.7.
        progress.getSeekBar().setMax(70);
        progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Bundle bundle = new Bundle();
                // Code 1002 reaches the volume branch of handleControlCommand.
                bundle.putInt("musicState", 1002);
                bundle.putInt("adjustvolume", progress);
                handleControlCommand(bundle);
                volume = progress;
                LogUtil2.errorWithTag(TAG, "onProgressChanged =" + volume);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // When this differs from the bar's current value the listener fires, so the stored volume
        // is also sent to the engine.
        progress.getSeekBar().setProgress(this.volume);
    }

    // 显示扫描对话框
    private void showScanDialog() {
        scanDialog = new AlertDialog.Builder(activity, R.style.CustomBgTransparentDialog).create();
        scanDialog.show();
        scanDialog.setCancelable(false);
        scanDialog.setCanceledOnTouchOutside(true);
        Window window = scanDialog.getWindow();
        View view = LayoutInflater.from(activity).inflate(R.layout.music_scan_dialog, null);
        // 设置弹窗屏幕宽度
        WindowManager.LayoutParams attributes = scanDialog.getWindow().getAttributes();
        attributes.width = AppGlobals.getScreenMinSide(activity);
        scanDialog.getWindow().setAttributes(attributes);
        window.setContentView(view);
        window.setGravity(Gravity.CENTER);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        View rotateView = view.findViewById(R.id.ptr_classic_header_rotate_view);
        view.findViewById(com.velvato.crash.R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling only sets the flag; the scan thread stops when it next enters
                // scanDirectory.
                scanCancelled = true;
                if (scanDialog.isShowing())
                    scanDialog.cancel();
            }
        });
        // The rotation runs while the dialog is shown and is cancelled when it is dismissed.
        final ObjectAnimator animator = AnimationUtil.startRotateAnimation(rotateView);
        scanDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                animator.cancel();
            }
        });
        if (handler != null) {
            // 半秒后开始扫描
            handler.removeMessages(SCAN_TIMEOUT_MSG);
            handler.sendEmptyMessageDelayed(SCAN_TIMEOUT_MSG, 500);
        }
    }

    private void setupSearchInput(View searchLayout) {
        final EditText searchInput = searchLayout.findViewById(R.id.search_input);
        searchInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of Enter runs a search, so one press gives one search;
                // returning true consumes it.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }

                    Editable text = searchInput.getText();
                    if (TextUtils.isEmpty(text)) {
                        ToastUtils2.showLongToast(activity, "您没有输入关键字");
                    } else {
                        searchTracks(text.toString());
                    }
                    return true;
                }
                return false;
            }
        });
    }

    // 播放指定Index的歌曲
    private void playTrackAt(int index) {
        // -1 means no selection and is ignored.
        if (index == -1) {
            return;
        }
        if (playlist.size() == 0) {
            return;
        }
        // Out-of-range indexes are pulled back: with 5 songs, 5 becomes 4 and 7 becomes 0.
        if (playlist.size() == index) {
            index -= 1;
        } else if (playlist.size() < index) {
            index = 0;
        }
        currentIndex = index;
        if (playlist.get(index) == null) {
            return;
        }
        if (fileExists(playlist.get(index).getFilePath())) {
            if (rtcEngine != null) {
                // A paused song is resumed without reopening its file; playState stays 2 until the
                // engine's callback reports playback.
                if (playState == 2) {
                    int i = rtcEngine.resumeAudioMixing();
                    LogUtil2.errorWithTag(TAG, " resumeAudioMixing   i  = " + i);
                    return;
                }
                playState = STATE_PLAY;
                stopping = false;
                int play = rtcEngine.startAudioMixing(playlist.get(index).getFilePath(), false, playMode == PLAY_MODE_SINGLE ? -1 : 1);
                trackStarted = false;
                LogUtil2.errorWithTag(TAG, "startAudioMixing   i = " + play + "        play == " + playlist.get(index).getFilePath());
            }
        } else {
            ToastUtils2.showLongToast(AppGlobals.context, "音乐文件已经被删除掉了！");
            playlist.remove(this.currentIndex);
            musicStore.setMusicList(playlist);
            if (playListAdapter != null) {
                this.playListAdapter.notifyDataSetChanged();
            }
        }
    }

    private void searchTracks(String key) {
        if (scannedTracks == null || scannedTracks.size() <= 0) {
            ToastUtils2.showLongToast(activity, "当前列表为空");
            return;
        }
        searchResults.clear();
        for (int i = 0; i < scannedTracks.size(); i++) {
            // A case-sensitive substring match on the song name, over all scanned songs.
            if (scannedTracks.get(i).getSongName().indexOf(key) != -1) {
                searchResults.add(scannedTracks.get(i));
            }
        }
        if (searchResults.size() > 0) {
            // Showing the shorter result list is what removeFromPlaylist and onAdd later read as
            // search mode; with no results the list on screen stays as it was.
            List<SongInfo> searchFile = markCheckedList(searchResults);
            playListAdapter.setMusics((ArrayList<SongInfo>) searchFile);
        } else {
            ToastUtils2.showLongToast(activity, "没有搜索到相关的曲目");
        }
    }

    // 暂停播放
    private void pausePlayback(int index) {
        if (rtcEngine != null) {
            // While playing, only pauses and leaves playState to the engine's callback; otherwise
            // it marks the state paused and stops mixing.
            if (playState == STATE_PLAY) {
                rtcEngine.pauseAudioMixing();
                return;
            }

            playState = 2;
            rtcEngine.stopAudioMixing();
            if (playMiddleButton != null) {
                playMiddleButton.setBackgroundResource(R.drawable.play_music_btn_middle);
            }
            LogUtil2.errorWithTag(TAG, "stop play == stopMusicPlay");
        }

    }

    /**
     * Re-highlights the row at currentIndex in the player list.
     */
    public void refreshPlaylistAdapter() {
        if (musicListAdapter != null) {
            this.musicListAdapter.setSelectedPosition(this.currentIndex);
        }
    }

    /**
     * Any exception, such as the NullPointerException from a null path, counts as a missing file.
     */
    public boolean fileExists(String path) {
        try {
            File f = new File(path);
            if (!f.exists()) {
                LogUtil2.error("音乐文件已经不存在！");
                return false;
            }
        } catch (Exception e) {
            LogUtil2.error("音乐文件已经不存在！");
            return false;
        }
        return true;
    }


    public List<SongInfo> queryLocalMusic() {
        ContentResolver contentResolver = activity.getContentResolver();
        // Reads every external audio row, sorted by the media store's title key.
        Cursor cursor = contentResolver.query(android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Audio.Media.TITLE_KEY);
        List<SongInfo> music = new ArrayList<>();
        SongInfo song;
        if (cursor != null && cursor.moveToFirst()) {
            for (int i = 0; i < cursor.getCount(); i++) {
                song = new SongInfo();
                long Id = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
                String name = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
                String artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
                long time = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
                long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.SIZE));
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                int isMusic = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.IS_MUSIC));
                // Keeps only rows flagged as music and lasting at least 30 s: 29999 ms gives 0 and
                // is dropped, 30000 ms gives 1 and is kept.
                if (isMusic != 0 && time / 30000 >= 1) {
                    song.setSongId(Id);
                    song.setSongName(name);
                    song.setSingerName(artist);
                    song.setTotalTime(time);
                    song.setFilePath(path);
                    song.setFileSize(size);
                    music.add(song);
                }
                // The cursor moves on for each row, kept or not.
                cursor.moveToNext();
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return music;
    }

    public int getPlayMode() {
        return playMode;
    }

    public void dismissPlayDialog() {
        if (playDialog != null && playDialog.isShowing()) {
            playDialog.dismiss();
        }
    }

    public void initEngine() {
        // Takes the shared engine from AgoraManager and installs the listener that keeps playState
        // in step with it.
        rtcEngine = AgoraManager.getInstance().getEngine();
        AgoraManager.getInstance().setAudioListener(new AudioMixingListener2() {
            @Override
            public void onAudioMixingStateChanged(int state, int errCode) {
                // Callbacks are ignored while stopping is set, which covers deliberate stops from
                // removal and pauseAndStop.
                if (stopping ) return;
                // 710 maps to playState 1, 711 to 2 and 713 to 0.
                if (state == 710) {
                    setPlayState(1);
                    trackStarted = true;
                    LogUtil2.errorWithTag(TAG, "onAudioMixingStateChanged: 开始播放");
                } else if (state == 711) {
                    setPlayState(2);
                } else if (state == 713) {
                    setPlayState(0);
                    LogUtil2.errorWithTag(TAG, "onAudioMixingStateChanged: 2019/11/26" + "====" + Thread.currentThread().getId());
                    // An end of track leads to another track only when the track had started;
                    // single mode repeats inside the engine, so no case handles it.
                    if (trackStarted) {
                        switch (getPlayMode()) {
                            case PLAY_MODE_ORDER:
                                // Playback calls are posted through the handler, off the engine's
                                // callback thread.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        playNext();
                                        refreshPlaylistAdapter();
                                    }
                                });
                                break;
                            case PLAY_MODE_SHUFFLE:
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        playRandom();
                                        refreshPlaylistAdapter();
                                    }
                                });
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        });
        initAudioEngine();
        active = true;
    }

    public void playNext() {
        if (playlist.size() == 0) {
            return;
        }
        // Wraps from the last song to the first: with 3 songs, index 2 becomes 0. playState is
        // left for the engine's 710 callback to set.
        if (currentIndex >= playlist.size() - 1) {
            this.currentIndex = 0;
        } else {
            this.currentIndex++;
        }
        String path = playlist.get(currentIndex).getFilePath();
        if (fileExists(path)) {
            LogUtil2.errorWithTag(TAG, "play == " + path);
            if (rtcEngine != null) {
                stopping = false;
                int i = rtcEngine.startAudioMixing(path, false, playMode == PLAY_MODE_SINGLE ? -1 : 1);
                trackStarted = false;
                LogUtil2.debugWithTag(TAG, "startAudioMixing  i = " + i);
            }
        } else {
            ToastUtils2.showLongToast(AppGlobals.context, "音乐文件已经被删除掉了！");

            playlist.remove(this.currentIndex);
            musicStore.setMusicList(playlist);
            if (playListAdapter != null) {
                this.playListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 播放随机下标位置的歌曲
     */
    public void playRandom() {
        int index = 0;
        // With 0 or 1 songs the index is 0, and playTrackAt returns early on an empty list;
        // otherwise any index can come up, including the current one.
        if (playlist.size() <= 1) {
            index = 0;
        } else {
            if (random == null) {
                random = new Random();
            }
            index = random.nextInt(playlist.size());
        }
        playTrackAt(index);
    }

    /**
     * Runs on ScanThread and recurses into every subdirectory.
     */
    protected void scanDirectory(File tree) {
        if (this.scanCancelled) {
            return;
        }
        FileFilter fileFilter = new FileFilter() {
            @Override
            public boolean accept(File f) {
                // Directories pass the filter so they can be descended into; files pass only with
                // a ".mp3" name ending.
                if (f.isDirectory()) {
                    return true;
                }
                return f.getName().endsWith(".mp3");
            }
        };

        File[] items = tree.listFiles(fileFilter);
        if (items != null) {
            for (File item : items) {
                if (item.isFile()) {
                    if (!pathList.contains(item.getAbsolutePath())) {
                        // Only files larger than minScanSize (262144 bytes) are added.
                        if (item.length() > minScanSize) {
                            LogUtil2.error("打印大小-" + item.length());
                            addScannedTrack(item.toString());
                        }
                    }
                } else {
                    scanDirectory(item);
                }
                LogUtil2.error("循环扫描------");
            }
            // Each directory that lists pushes the completion message 2 s further out, so it fires
            // 2 s after the last listing in the scan.
            handler.removeMessages(SCAN_COMPLETE_MSG);
            handler.sendEmptyMessageDelayed(SCAN_COMPLETE_MSG, 2000);
        }

    }

    public void showPlaylistDialog() {
        // Remembers the current song's path so setupPlaylistAdapter can find its new index once
        // the picker has changed the list.
        if (currentIndex != -1 &&
                playlist.size() > 0 && currentIndex < playlist.size()) {
            pendingTitle = playlist.get(currentIndex).getFilePath();
        }
        listDialog = new AlertDialog.Builder(activity, R.style.CustomBgTransparentDialog).create();
        listDialog.show();
        listDialog.setCancelable(false);
        listDialog.setCanceledOnTouchOutside(true);
        Window window = listDialog.getWindow();
        View view = LayoutInflater.from(activity).inflate(R.layout.mb_live_scann_music, null);
        // 设置弹窗屏幕宽度
        WindowManager.LayoutParams attributes = listDialog.getWindow().getAttributes();
        attributes.width = AppGlobals.getScreenMinSide(activity);
        listDialog.getWindow().setAttributes(attributes);
        window.setContentView(view);
        window.setWindowAnimations(R.style.bottomAnimation);
        window.setGravity(Gravity.BOTTOM);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        view.findViewById(R.id.tv_runking_rule).setOnClickListener(this);
        view.findViewById(R.id.dismiss_view).setOnClickListener(this);
        ListView musicList = view.findViewById(R.id.lv_scann_music);
        // Read the media store when nothing has been scanned yet.
        if (scannedTracks == null
                || scannedTracks.size() == 0) {
            scannedTracks.addAll(queryLocalMusic());
        }

        View iv_scan = view.findViewById(R.id.iv_scan);
        iv_scan.setOnClickListener(this);
        // Songs already in the playlist are marked before the picker adapter is built over
        // scannedTracks.
        setupScanAdapter(musicList, markCheckedList(scannedTracks));
        final View searchLayout = view.findViewById(R.id.search_edit_layout);
        final View iv_hall_search = view.findViewById(R.id.iv_hall_search);
        iv_hall_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchLayout.setVisibility(View.VISIBLE);
            }
        });
        View cacle_btn = searchLayout.findViewById(R.id.cacle_btn);
        cacle_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchLayout.setVisibility(View.INVISIBLE);
                // Closing the search bar restores the full scanned list, marked again, when a
                // search had results.
                if (searchResults.size() > 0) {
                    ArrayList<SongInfo> allLists = (ArrayList<SongInfo>) markCheckedList(scannedTracks);
                    playListAdapter.setMusics(allLists);
                }
            }
        });
        View dismiss = view.findViewById(R.id.iv_dismiss);
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listDialog.isShowing()) {
                    listDialog.cancel();
                }
            }
        });
        setupSearchInput(searchLayout);
    }

    @Override
    public void onClick(View v) {
        // Any click hides the volume panel.
        ViewUtils.applyVisibility(volumeControlView, View.INVISIBLE);
        // Ignores a second tap that comes too fast.
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        Bundle bundle;
        switch (v.getId()) {
            case R.id.iv_scan:
                showScanDialog();
                break;
            case R.id.tv_runking_rule:
                listDialog.cancel();
                break;
            case R.id.dismiss_view:
                listDialog.cancel();
                break;
            case R.id.iv_control_the_volume:
                ViewUtils.applyVisibility(volumeControlView, 100);
                break;
            case R.id.add_music:
                showPlaylistDialog();
                break;
            case R.id.add_music_title:
                showPlaylistDialog();
                break;
            case R.id.iv_music_single_cycle:
                togglePlayMode();
                break;
            case R.id.iv_play_last_bt:
                bundle = new Bundle();
                bundle.putInt("musicState", MSG_PREVIOUS);
                handleControlCommand(bundle);
                break;
            case R.id.iv_play_middle_bt:
                if (playlist != null && playlist.size() > 0) {
                    // Stopped or paused starts currentIndex, resuming when paused; playing pauses.
                    playMiddleButton.setBackgroundResource(R.drawable.miusic_stop_paly);
                    if (playState == STATE_STOP || playState == 2) {
                        playMiddleButton.setBackgroundResource(R.drawable.miusic_stop_paly);
                        bundle = new Bundle();
                        bundle.putInt("musicState", MSG_PLAY_INDEX);
                        bundle.putInt("musicNum", currentIndex);
                        handleControlCommand(bundle);
                    } else if (playState == STATE_PLAY) {
                        bundle = new Bundle();
                        bundle.putInt("musicState", MSG_PAUSE);
                        handleControlCommand(bundle);
                        playMiddleButton.setBackgroundResource(R.drawable.play_music_btn_middle);
                    }
                } else {
                    ToastUtils2.showLongToast(activity, "当前播放列表为空");
                }
                break;
            case R.id.iv_play_next_bt:
                bundle = new Bundle();
                bundle.putInt("musicState", MSG_NEXT);
                handleControlCommand(bundle);
                break;
        }
    }

    @Override
    public void onReceive(String s, int code, Bundle bundle) {
        super.onReceive(s, code, bundle);

    }

    @Override
    public void configureFilter(IntentFilter filter) {
        super.configureFilter(filter);
        // Adds three broadcast actions on top of those the base class registers.
        filter.addAction("replace_the_songs");
        filter.addAction("update_playback_jacket");
        filter.addAction("updata_list_music");
    }

    public void setPlayState(int playState) {
        this.playState = playState;
    }


    @Override
    public boolean shouldRegister() {
        return true;
    }

    @Override
    public void onReceiverReady() {
        // Unregisters this object's receiver whenever shouldRegister returns true, which this
        // class's override always does.
        if (this.shouldRegister()) {
            BroadcastCenter.getInstance().getDispatcher().unregisterReceiver(this.receiver);
        }
    }

    /**
     * 停止播放并释放相关资源。
     */
    public void release() {

        // Stops mixing, drops the engine and activity references, closes the player and removes
        // every pending handler message, which ends the tick loop.
        this.playState = STATE_STOP;

        if (rtcEngine != null) {
            stopping = false;
            int i = rtcEngine.stopAudioMixing();
            LogUtil2.errorWithTag(TAG, "stopAudioMixing  i = " + i);
            if (playMiddleButton != null) {
                playMiddleButton.setBackgroundResource(R.drawable.play_music_btn_middle);
            }
            this.rtcEngine = null;
        }

        onReceiverReady();
        if (playDialog != null && playDialog.isShowing()) {
            playDialog.dismiss();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (this.activity != null) {
            this.activity = null;
        }
    }

    public void showPlayDialog() {
        // Fetches the engine on first show and again after release cleared it.
        if (rtcEngine == null) {
            initEngine();
        }
        // The player dialog and its views are built once; later calls only show it again.
        if (null == playDialog) {
            playDialog = new AlertDialog.Builder(activity, R.style.CustomBgTransparentDialog).create();
            playDialog.show();
            playDialog.setCancelable(false);
            playDialog.setCanceledOnTouchOutside(true);
            Window window = playDialog.getWindow();
            playerView = LayoutInflater.from(activity).inflate(R.layout.mb_live_play_music, null);
            // 设置弹窗屏幕宽度
            WindowManager.LayoutParams attributes = playDialog.getWindow().getAttributes();
            attributes.width = AppGlobals.getScreenMinSide(activity);
            playDialog.getWindow().setAttributes(attributes);
            window.setContentView(playerView);
            window.setWindowAnimations(R.style.bottomAnimation);
            window.setGravity(Gravity.BOTTOM);
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            volumeControlView = playerView.findViewById(R.id.rl_volume_control);
            addMusicTitleView = playerView.findViewById(R.id.add_music_title);
            playListView = playerView.findViewById(R.id.rl_play_music);
            playerView.findViewById(R.id.iv_control_the_volume).setOnClickListener(this);
            playerView.findViewById(R.id.add_music)
                    .setOnClickListener(this);
            addMusicTitleView.setOnClickListener(this);
            setupPlaylistAdapter();
            ViewUtils.applyVisibility2(addMusicTitleView, playListView, View.VISIBLE);
            playDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });


            playerView.findViewById(R.id.iv_dismiss).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (playDialog.isShowing()) {
                        playDialog.cancel();
                    }
                }
            });
            setupPlayerControls(playerView.findViewById(R.id.live_play_console));
            // Reloads the saved mode and advances it once, so the mode and icon after the first
            // show are the ones after the saved mode in the cycle.
            this.playMode = AppConfigStore.getInstance().getVoiceBgmPlayMode();
            togglePlayMode();
        } else {
            if (!playDialog.isShowing()) {
                playDialog.show();
            }
        }

    }

    /**
     * Sets stopping so the engine's stop report does not trigger auto-advance, then stops mixing
     * and resets the button.
     */
    public void pauseAndStop() {
        playState = STATE_STOP;
        stopping = true;
        int i = 0;
        state = 1;
        if (rtcEngine != null) {
            i = rtcEngine.stopAudioMixing();
            LogUtil2.errorWithTag(TAG, " stopAudioMixing   i  = " + i);
        }
        if (playMiddleButton != null) {
            playMiddleButton.setBackgroundResource(R.drawable.play_music_btn_middle);
        }
    }

    /**
     * Holds the dialog and the first scan thread through SoftReferences, so queued messages do not
     * hold them strongly.
     */
    protected static class MusicHandler extends Handler {
        private final SoftReference<MusicPlayerDialog> playerRef;
        private final SoftReference<ScanThread> scanRef;

        public MusicHandler(MusicPlayerDialog playerDialog, ScanThread scanThread) {
            this.playerRef = new SoftReference<MusicPlayerDialog>(playerDialog);
            this.scanRef = new SoftReference<ScanThread>(scanThread);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            try {
                MusicPlayerDialog musicPlayerDialog = playerRef.get();
                if (musicPlayerDialog != null) {
                    switch (msg.what) {
                        // Reschedules itself before updating the icon, so the tick keeps running
                        // each second.
                        case TICK_MSG:
                            if (musicPlayerDialog.handler != null) {
                                musicPlayerDialog.handler.sendEmptyMessageDelayed(TICK_MSG, 1000);
                                if (musicPlayerDialog.playState == STATE_PLAY) {
                                    musicPlayerDialog.updatePlayButton(1);
                                } else {
                                    musicPlayerDialog.updatePlayButton(0);
                                }
                            }
                            break;
                        // Clears the cancel flag left by an earlier scan, then starts the thread
                        // created in the constructor, or a new one once that thread has been used.
                        case SCAN_RESTART_MSG:
                            musicPlayerDialog.scanCancelled = false;
                            ScanThread scanThread = scanRef.get();
                            if (scanThread != null && scanThread.getState() == Thread.State.NEW) {
                                scanThread.start();
                            } else {
                                new ScanThread(musicPlayerDialog).start();
                            }
                            break;
                        case SCAN_COMPLETE_MSG:
                            // Closes the scan spinner and confirms with a toast only when it is
                            // still showing and the activity is still set.
                            if (musicPlayerDialog.scanDialog != null && musicPlayerDialog.scanDialog.isShowing() && musicPlayerDialog.activity != null) {
                                musicPlayerDialog.scanDialog.cancel();
                                ToastUtils2.showLongToast(musicPlayerDialog.activity, "扫描完成");
                            }
                            break;
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Background thread that runs scanDirectory from storagePath; a Thread can be started only
     * once, which is why MusicHandler creates a new one once this one has run.
     */
    protected static class ScanThread extends Thread {

        private final SoftReference<MusicPlayerDialog> activityRef;

        public ScanThread(MusicPlayerDialog activity) {
            super();
            this.activityRef = new SoftReference<MusicPlayerDialog>(activity);
        }

        public void run() {
            try {
                MusicPlayerDialog activity = activityRef.get();
                if (activity != null) {
                    activity.scanDirectory(new File(activity.storagePath));
                }
            } catch (Exception e) {

            }
        }

    }

}
