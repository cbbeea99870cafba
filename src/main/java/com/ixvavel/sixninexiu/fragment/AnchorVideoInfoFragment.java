/*
 * Drives a video detail screen: it plays one recorded video, keeps a one-second progress counter
 * that also shows the barrages saved for each second, and handles praise, follow, share, comments
 * and gift sending. onCreateView reads the "videoInfo" argument, and initViews binds the views and
 * starts two requests. When the details arrive, updateAnchorInfo fills the header and calls
 * playVideo. The player's loading callbacks then post messages to handler, whose progress tick
 * re-posts itself every second. progressSeconds, videoDuration and timerEnabled are shared by the
 * handler, the seek listener and the send methods, which tag each post with the current second.
 * The gift panel is a popup built on first use; close tears down the player, the handler and the
 * danmu view.
 */
package com.ixvavel.sixninexiu.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.aliyun.player.IPlayer;
import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.AnchorVideoBarrageDatas;
import com.ixvavel.sixninexiu.bean.AnchorVideoDetailsData;
import com.ixvavel.sixninexiu.bean.AnchorVideoDetailsDatas;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.CommentResult;
import com.ixvavel.sixninexiu.bean.DanmuItem;
import com.ixvavel.sixninexiu.bean.GiftInfo;
import com.ixvavel.sixninexiu.bean.ShareAdvertise;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.bean.VideoRoomBean;
import com.ixvavel.sixninexiu.broadcast.EventBus;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.common.util.AppUtils;
import com.ixvavel.sixninexiu.common.util.AttentionHelper;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.DoMainConfigManager;
import com.ixvavel.sixninexiu.common.util.GlideImageLoader;
import com.ixvavel.sixninexiu.common.util.LiveChatInputController;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.ixvavel.sixninexiu.common.util.PlayLoadingHelper;
import com.ixvavel.sixninexiu.common.util.ShareUtil;
import com.ixvavel.sixninexiu.common.util.ToastUtil2;
import com.ixvavel.sixninexiu.lib.indicator.PagerSlidingTabStrip;
import com.ixvavel.sixninexiu.view.ResizeLayout;
import com.ixvavel.sixninexiu.view.ToggleLayout;
import com.ixvavel.sixninexiu.view.VideoXCDanmuView;
import com.ixvavel.sixninexiu.view.alivideoview.ZalvoTiaVideoView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import statusbar.StatusBarHelper;
/**
 * 描述：主播视频详情页面
 */
public class AnchorVideoInfoFragment extends BaseFragment implements View.OnClickListener {
    /**
     * The two pager pages in tab order: the comment fragment at index 0 and the rank fragment at
     * index 1. TypePagerAdapter.getItem indexes this list directly, so its order must match
     * TITLES.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private View controlLayout;
    private View titleLayout;
    private TextView backText, hotNumText;//热度
    private ImageView shareIcon;
    private ImageView playPauseIcon;
    private TextView playingTimeText, endTimeText;//开始播放时间  结束播放时间
    private SeekBar progressBar;
    private ImageView anchorIcon;//主播头像
    private TextView anchorNameText, anchorDescribeText, addAttentionText;
    private ImageView praiseIcon;
    private TextView praiseNumText;
    private ToggleLayout danmuSwitch;
    private EditText giftNumInput;
    private TextView coinText;
    private TextView countText;
    /**
     * Taken from the "videoInfo" argument. When it is null, initViews sends no requests and
     * playVideo does nothing.
     */
    private VideoRoomBean.VideoInfo videoInfo;
    /**
     * Set only when loadVideoDetails succeeds. Until then the share and follow clicks return early
     * and updateAnchorInfo does nothing.
     */
    private AnchorVideoDetailsData videoDetails;
    private AnchorInfo anchorInfo;
    private ZalvoTiaVideoView videoView;
    /**
     * Inflated from giftNumStub the first time a custom gift count is requested and null before
     * that, which is why the keyboard-hide listener checks it.
     */
    public View giftNumPanel;
    /**
     * Gates the progress tick. It is false while the user drags the seek bar and after close, so a
     * tick that is already queued changes nothing.
     */
    private boolean timerEnabled;
    /**
     * Barrage texts keyed by the playback second written as a decimal string, for example "12".
     * showBarragesAt looks up this key on every tick.
     */
    private Map<String, List<String>> commentsByTime;
    private ViewStub loadingStub, giftNumStub;
    private PlayLoadingHelper loadingHelper;
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private TypePagerAdapter pagerAdapter;
    private AnchorVideoCommentFragment commentFragment;
    private AnchorVideoHotFragment rankFragment;
    /**
     * Controls the chat input area. This fragment uses it to hide panels, update the reply hint,
     * clear the input and hide the keyboard.
     */
    private LiveChatInputController shareHelper;
    private PopupWindow giftPopup;
    private TextView giftNumConfirm;
    private TextView payText;
    private Button giveButton;
    private LinearLayout giftContainer;
    private TextView moneyText;
    /**
     * Display width in pixels, read in initViews before adjustVideoAreaHeight uses it to size the
     * video area.
     */
    private int screenWidth;
    private VideoXCDanmuView danmuView;
    /**
     * selectedGiftView, selectedGift and selectedGiftIndex track the highlighted gift. The index
     * starts at 0, so the first gift is preselected when the list is built.
     */
    protected View selectedGiftView;
    protected GiftInfo selectedGift;
    private int selectedGiftIndex;
    private ArrayList<GiftInfo> gifts = new ArrayList<>();


    /**
     * Number of the selected gift to send, 1 by default. The count popup and the custom count
     * input change it, and the give button passes it to sendGift.
     */
    protected int giftCount = 1;
    /**
     * Reply target for comments. resetUserTarget points it at the video with an empty nickname,
     * onUserSelected points it at a user, and sendComment adds touid only when the nickname is
     * non-empty.
     */
    private UserBase userBase = new UserBase();


    /**
     * Whole seconds, from the player's millisecond duration divided by 1000 in onLoadingBegin. It
     * is 0 until then, which updateProgress guards against.
     */
    private int videoDuration;//视频总时长


    /**
     * Message codes for handler; they only need to differ from each other.
     */
    private static final int MSG_PROGRESS_TICK = 5003;
    private static final int MSG_LOADING_START = 5004;
    private static final int MSG_COMPLETION_DELAY = 5005;

    /**
     * Current playback second as counted by the tick. onLoadingBegin resets it, onLoadingEnd
     * resyncs it from the player, and sendDanmu and sendComment send it as "times".
     */
    private int progressSeconds = 0;
    /**
     * Starts true. The first completion callback clears it and the delayed restart sets it again,
     * so repeated completion callbacks inside that one-second wait schedule only one restart.
     */
    private AtomicBoolean completionGuard = new AtomicBoolean(true);

    /**
     * Created with no Looper argument, so it runs on the looper of the thread that builds the
     * fragment. close removes its messages and sets the field to null.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Shows the current second, fires its barrages, then advances and re-posts itself
                // one second later until progressSeconds reaches videoDuration. For a 3-second
                // video the labels show 0, 1, 2 and 3, and then ticking stops.
                case MSG_PROGRESS_TICK: {
                    if (timerEnabled) {
                        updateProgress(progressSeconds);
                        showBarragesAt("" + progressSeconds);
                        if (progressSeconds < videoDuration) {
                            progressSeconds++;
                            // Pause, resume and the loading callbacks also post ticks. Removing
                            // any pending tick first keeps only one tick chain running.
                            handler.removeMessages(MSG_PROGRESS_TICK);
                            handler.sendEmptyMessageDelayed(MSG_PROGRESS_TICK, 1000);
                        }
                    }
                }
                break;
                // Posted 80 ms after loading begins. It shows the position, syncs the play icon
                // and hides the loading overlay, then counts one second and starts the tick chain.
                case MSG_LOADING_START: {
                    updateProgress(progressSeconds);
                    updatePlayButtonIcon();
                    loadingStub.setVisibility(View.GONE);
                    loadingHelper.stopAnimation();
                    progressSeconds++;
                    handler.sendEmptyMessageDelayed(MSG_PROGRESS_TICK, 1000);
                }
                break;
                case MSG_COMPLETION_DELAY: {
                    startPlayer();//主播视频1秒钟后，开始重复播放
                    // Re-arms the guard so that the next completion schedules another restart.
                    completionGuard.set(true);
                }
                break;
            }
        }
    };


    /**
     * Converts the seek bar's 0–100 percentage to seconds using videoDuration.
     */
    private class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Reacts only while a drag is in progress, when onStartTrackingTouch has cleared
            // timerEnabled. It cancels the pending tick and shows the time under the thumb without
            // seeking; progress 50 on a 240-second video shows 120 seconds.
            if (!timerEnabled) {
                handler.removeMessages(MSG_PROGRESS_TICK);
                int sec = progress * videoDuration / 100;
                playingTimeText.setText(CommonUtils.formatTime(getContext(), sec));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            timerEnabled = false;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // On release the timer is re-enabled and the player seeks in milliseconds. Because of
            // integer arithmetic, 240 * 50 / 100 = 120 seconds becomes 120000 ms, while the labels
            // show 120 seconds.
            timerEnabled = true;
            int progress = seekBar.getProgress();
            if (videoView != null) {
                videoView.seekTo(videoDuration * progress / 100 * 1000);
                updateProgress(progress * videoDuration / 100);
            }
        }
    }

    /**
     * Serves the two child fragments under fixed tab titles, taking each page from fragments.
     */
    public class TypePagerAdapter extends FragmentStatePagerAdapter {

        public TypePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Titles in page order: comments first, heat ranking second.
         */
        private String[] TITLES = new String[]{"弹幕评论", "热度排行"};

        public String[] getTITLES() {
            return TITLES;
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return fragments.get(0);
                case 1:
                    return fragments.get(1);
                // Not reached, because getCount reports exactly two pages.
                default:
                    return null;
            }
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        // Inflated with no parent, so any layout params on the layout's root element are not
        // applied.
        return inflater.inflate(R.layout.ns_anchorvideo_info_layout, null);
    }

    /**
     * Closes the screen on the back key code. It returns true for every call, so every key passed
     * in is reported as handled.
     */
    public boolean onBackKey(int type, KeyEvent keyEvent) {
        if (type == KeyEvent.KEYCODE_BACK)
            close();
        return true;
    }

    /**
     * Called from updateAnchorInfo once the details have loaded. It sets the source, shows the
     * loading overlay, enables the timer and starts the danmu view; after close it does nothing
     * because videoView is null.
     */
    public void playVideo() {
        if (videoView != null && videoInfo != null) {
            setVideoSource(videoInfo.getVideourl());//播放指定连接的视频
            LogUtil2.error("play url = " + videoInfo.getVideourl());
            loadingStub.setVisibility(View.VISIBLE);
            loadingHelper.startAnimation();
            timerEnabled = true;
            danmuView.start();
        }
    }

    /**
     * Puts the progress display back at 0, stops the tick and schedules MSG_COMPLETION_DELAY one
     * second later to replay the video.
     */
    private void onPlaybackCompleted() {
        if (completionGuard.get()) {
            updateProgress(0);
            handler.removeMessages(MSG_PROGRESS_TICK);
            handler.sendEmptyMessageDelayed(MSG_COMPLETION_DELAY, 1000);
            completionGuard.set(false);
        }
    }

    /**
     * Used by the prepared listener and by the delayed replay after completion.
     */
    private void startPlayer() {
        videoView.start();
    }

    private void setVideoSource(String sourceUrl) {
        // Stops current playback before the path changes, so a new source never starts while the
        // old one is still playing.
        if (videoView.isPlaying()) {//如果正在播放
            videoView.stopPlayback();
        }
        videoView.setVideoPath(sourceUrl);//设置播放地址
        // Playback starts only when prepare finishes, so the video starts asynchronously after
        // this method returns.
        videoView.setOnPreparedListener(() -> startPlayer());
        videoView.prepare();
    }


    /**
     * Writes both time labels and the seek bar percentage. For example, 45 seconds of 180 gives 45
     * * 100 / 180 = 25. It also enables the bar and fixes its max at 100.
     */
    public void updateProgress(int progressInSeconds) {
        playingTimeText.setText(CommonUtils.formatTime(getContext(), progressInSeconds));
        endTimeText.setText(CommonUtils.formatTime(getContext(), videoDuration));
        progressBar.setEnabled(true);
        progressBar.setMax(100);
        // Before the duration is known it is 0, so this branch avoids dividing by zero.
        if (videoDuration == 0) {
            progressBar.setProgress(0);
        } else {
            progressBar.setProgress(progressInSeconds * 100 / videoDuration);
        }
    }

    /**
     * Reflects whether the player is playing at the moment of the call, so callers run it after
     * they start or pause.
     */
    private void updatePlayButtonIcon() {
        if (videoView.isPlaying()) {
            playPauseIcon.setImageResource(R.drawable.video_stop);
        } else {
            playPauseIcon.setImageResource(R.drawable.video_play);
        }
    }


    /**
     * The video is stopped first. timerEnabled is cleared so a tick already queued on the handler
     * does nothing when it runs. Queued messages are then removed, the handler field is dropped,
     * and the host activity is finished.
     */
    public void close() {
        // Once videoView is null, the loading callbacks return early instead of touching the
        // player.
        releaseVideoView();
        if (handler != null) {
            timerEnabled = false;
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        danmuView.release();
        // The activity is finished only while the fragment still has a host.
        if (getHostActivity() != null) {
            getHostActivity().finish();
        }
    }


    /**
     * Stops the player and drops the reference, so a second call does nothing.
     */
    public void releaseVideoView() {
        if (videoView != null) {
            videoView.stopPlayback();
            videoView = null;
        }
    }

    @Override
    public String getFragmentTag() {
        return "视频详情";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the host window's screen on while this screen is shown.
        getHostActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        Bundle args = getArguments();
        if (args != null)
            videoInfo = (VideoRoomBean.VideoInfo) args.get("videoInfo");
        if (videoInfo != null)
            resetUserTarget();
        StatusBarHelper.setTranslucentForView(getHostActivity(), null);
        StatusBarHelper.setColor(getHostActivity(), getResources().getColor(R.color.black), 0);
        initViews(view);
        return view;
    }


    /**
     * Set true once the credit-level badge has been attached to the anchor name.
     */
    private boolean creditShown = false;

    /**
     * Binds the views and wires the listeners. The display width must be read before
     * adjustVideoAreaHeight, and the pages list must be filled before the pager adapter is set.
     */
    private void initViews(View view) {
        Display display = getHostActivity().getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        shareHelper = new LiveChatInputController(getHostActivity(), view, this);
        // Cleared before refilling so that a recreated view still gives exactly two entries. The
        // null checks below reuse the same child fragment instances across view recreation.
        fragments.clear();
        giftNumStub = (ViewStub) view.findViewById(R.id.vs_giftnum_input);
        ResizeLayout mRoot = (ResizeLayout) view.findViewById(R.id.rszl_root);
        if (commentFragment == null) {
            commentFragment = new AnchorVideoCommentFragment();
            commentFragment.setVideoInfo(videoInfo);
            commentFragment.setParentFragment(this);
        }
        fragments.add(commentFragment);

        if (rankFragment == null) {
            rankFragment = new AnchorVideoHotFragment();
            rankFragment.setVideoInfo(videoInfo);
        }
        fragments.add(rankFragment);

        loadingStub = (ViewStub) view.findViewById(R.id.player_loading_stub);
        // Created once and only while a host activity exists.
        if (loadingHelper == null && getHostActivity() != null) {
            loadingHelper = new PlayLoadingHelper(this, loadingStub, "1");
        }

        // A new helper is made for each view, with attentionListener receiving the follow results.
        attentionHelper = new AttentionHelper();
        attentionHelper.setFollowStateCallback(attentionListener);

        adjustVideoAreaHeight((FrameLayout) view.findViewById(R.id.fl_videoarea));
        titleLayout = view.findViewById(R.id.rl_videoinfo_titlte);
        controlLayout = view.findViewById(R.id.rl_videoinfo_ctrl_layout);
        // Title and control bars hide one second after the view is built; tapping click_areas
        // toggles them back.
        titleLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                titleLayout.setVisibility(View.INVISIBLE);
                controlLayout.setVisibility(View.INVISIBLE);
            }
        }, 1000);

        view.findViewById(R.id.click_areas).setOnClickListener(this);

        /*block 视频播放窗口 开始*/
        videoView = (ZalvoTiaVideoView) view.findViewById(R.id.ijk_videoview);
        videoView.setScaleMode(0, false);
        // Each completion callback goes through onPlaybackCompleted, where completionGuard filters
        // repeats.
        videoView.setOnCompletionListener(() -> onPlaybackCompleted());
        videoView.setOnLoadingStatusListener(new IPlayer.OnLoadingStatusListener() {
            @Override
            public void onLoadingBegin() {
                // Returns if close has already run. Otherwise it resets the counter and reads the
                // duration, so 185400 ms becomes 185 seconds, and lets MSG_LOADING_START finish
                // the setup 80 ms later.
                if (videoView == null || handler == null) return;
                progressSeconds = 0;
                videoDuration = (int) (videoView.getDuration() / 1000);
                handler.sendEmptyMessageDelayed(MSG_LOADING_START, 80);
            }

            @Override
            public void onLoadingProgress(int i, float v) {

            }

            @Override
            public void onLoadingEnd() {
                if (videoView == null || handler == null) return;
                // Resyncs the counter with the real position, so 62500 ms becomes second 62, then
                // resumes ticking after 80 ms.
                progressSeconds = (int) (videoView.getCurrentPosition() / 1000);
                handler.sendEmptyMessageDelayed(MSG_PROGRESS_TICK, 80);
            }
        });
          /*block 视频播放窗口 结束*/

        backText = (TextView) view.findViewById(R.id.tv_videoinfo_back);  //返回按钮
        hotNumText = (TextView) view.findViewById(R.id.tv_videoinfo_hotNum); //热度
        shareIcon = (ImageView) view.findViewById(R.id.iv_videoinfo_share); //分享图标
        playPauseIcon = (ImageView) view.findViewById(R.id.iv_playorstop);  //播放图标
        playPauseIcon.setOnClickListener(this);
        playingTimeText = (TextView) view.findViewById(R.id.tv_video_playingTime);  //开始播放时间
        endTimeText = (TextView) view.findViewById(R.id.tv_video_endTime);    //结束播放时间
        progressBar = (SeekBar) view.findViewById(R.id.seekbar);
        progressBar.setOnSeekBarChangeListener(new ProgressSeekListener());


        backText.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        anchorIcon = (ImageView) view.findViewById(R.id.iv_anthoricon); //主播头像
        anchorNameText = (TextView) view.findViewById(R.id.tv_anthor_name); //主播名字
        anchorDescribeText = (TextView) view.findViewById(R.id.tv_anthor_describe); //主播签名
        addAttentionText = (TextView) view.findViewById(R.id.tv_add_attention); //添加关注
        praiseIcon = (ImageView) view.findViewById(R.id.iv_add_praise); //点赞图标
        praiseNumText = (TextView) view.findViewById(R.id.tv_praiseNum); //点赞数
        addAttentionText.setOnClickListener(this);

        viewPager = (ViewPager) view.findViewById(R.id.videoinfo_viewPager);  //评论viewPage
        tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.videoinfo_indicator); //指示器
        // Uses the child fragment manager so the pages belong to this fragment. An offscreen limit
        // of 2 keeps both pages alive.
        pagerAdapter = new TypePagerAdapter(getChildFragmentManager());//申请一个viewpage 适配器  用于加载弹幕评论和热度Fragement
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(2);
        tabStrip.setViewPager(viewPager);
        tabStrip.setTabTextColors(R.color.public_selece_textcolor, R.color.livehall_tab_text_unselected);
        tabStrip.setTextSize(getResources().getDimensionPixelSize(R.dimen.livehall_tab_textsize));
        tabStrip.setTextSelectSize(getResources().getDimensionPixelSize(R.dimen.livehall_tab_textselect_size));
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        // Two independent requests. The details drive playback, while the barrages only fill
        // commentsByTime; showBarragesAt returns while the map is null, so late barrages just miss
        // the seconds already played.
        if (videoInfo != null) {
            loadVideoDetails("" + videoInfo.getVideoid()); //主播的基本信息，以及礼物信息
            loadBarrages("" + videoInfo.getVideoid());  //弹幕
        }

        danmuView = (VideoXCDanmuView) view.findViewById(R.id.rl_video_danmu); //弹幕视图
        danmuSwitch = (ToggleLayout) view.findViewById(R.id.tl_video_danmu_switch); //切换弹幕开关
        danmuSwitch.postDelayed(new Runnable() {
            @Override
            public void run() {
                danmuSwitch.switchState();//设置默认选中状态。
            }
        }, 200);


        view.findViewById(R.id.rl_video_danmu_switch_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps are ignored. The switch flips first, and the danmu view then
                // starts or stops to match its new state.
                if (AppUtils.isFastDoubleClick()) {
                    return;
                }
                danmuSwitch.switchState();
                if (danmuSwitch.isChecked()) {
                    danmuView.start(); //弹幕开始
                } else {
                    danmuView.stop(); //弹幕停止
                }
            }
        });


        // When the keyboard hides while the custom count panel is showing, hideGiftInput closes
        // the panel and reopens the gift popup.
        mRoot.setOnKeyboardShowListener(new ResizeLayout.OnKeyboardShowListener() {
            @Override
            public void onKeyboardHide() {
                //隐藏礼物数量输入视图
                if (giftNumPanel != null) {
                    if (giftNumPanel.isShown()) {
                        hideGiftInput();
                    }
                }
            }

            @Override
            public void onKeyboardShow() {
            }

            @Override
            public void onKeyboardStateChanged(int state) {

            }
        });

    }


    /**
     * Makes the video area full width with height equal to three quarters of the screen width; a
     * 1080-pixel wide screen gives 810 pixels.
     */
    private void adjustVideoAreaHeight(FrameLayout frameLayout) {
        ViewGroup.LayoutParams layoutParams = frameLayout.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = screenWidth * 3 / 4;
        frameLayout.setLayoutParams(layoutParams);
    }


    private AttentionHelper attentionHelper;


    /**
     * Fills the header from videoDetails and then starts playback, even when anchorInfo is null.
     * It returns without playing if the details are missing.
     */
    private void updateAnchorInfo() {
        if (videoDetails == null) {
            return;
        }

        hotNumText.setText("热度：" + videoDetails.getVideoHot());
        anchorInfo = videoDetails.getAnchorinfo();
        if (anchorInfo != null) {
            GlideImageLoader.loadImageNoTransition(getHostActivity(), anchorInfo.getHeadimage120(), anchorIcon, R.drawable.ns_live_gift_default);
            anchorNameText.setText(anchorInfo.getNickname());
            // getResources needs the fragment to be attached, and this runs from a network
            // callback that may arrive later.
            if (isAdded()) {
                Drawable dra = getResources().getDrawable(CommonUtils.getCreditLevelResId(anchorInfo.getCreditLevel()));
                dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
                anchorNameText.setCompoundDrawables(dra, null, null, null);
                creditShown = true;
            }
            anchorDescribeText.setText(anchorInfo.getPublicnotice());
            if (videoDetails.isIsfans())
                addAttentionText.setVisibility(View.GONE);
            else
                addAttentionText.setVisibility(View.VISIBLE);
            // Praised value 0 shows the not-praised icon and makes the icon clickable. Any other
            // value shows the praised icon and removes the listener.
            praiseIcon.setImageResource(videoDetails.getPraised() == 0 ? R.drawable.video_cancel_praise : R.drawable.video_praise);
            praiseIcon.setOnClickListener(videoDetails.getPraised() == 0 ? this : null);
            // The count comes from videoInfo, which praiseVideo also increments.
            praiseNumText.setText(videoInfo.getUpnum() + " 赞");
        }

        playVideo();
    }


    /**
     * Requests details by video id. On code 200 with data it stores them, replaces the gift list,
     * refreshes the header (which starts playback) and sets the comment target uid to the video id
     * from the details. Other codes and failures show the message as a toast.
     */
    private void loadVideoDetails(String videoid) {
        ApiHttpClient client = ApiHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("id", videoid);
        client.getWithParams("https://api.liveshow.example/dynamic/video/getPlayVideoInfo", params, new JsonHttpResponseHandler<AnchorVideoDetailsDatas>() {
            @Override
            public void onSuccess(int code, String response, String message, AnchorVideoDetailsDatas anchorVideoDetailsDatas) {
                if (200 == code) {
                    if (anchorVideoDetailsDatas == null || anchorVideoDetailsDatas.getData() == null) {
                        return;
                    }
                    videoDetails = anchorVideoDetailsDatas.getData();

                    // Cleared before adding so a repeated load does not duplicate gifts.
                    gifts.clear();
                    //获取礼物接口
                    gifts.addAll(videoDetails.getGiftlist());
                    updateAnchorInfo();
                    userBase.setUid(videoDetails.getVideo().getId());
                } else {
                    CommonUtils.showToast(message);
                }

            }

            @Override
            public void onFailure(int code, String msg) {
                CommonUtils.showToast(msg);
            }
        });
    }

    /**
     * Requests the per-second barrage map by subid. Any status code with data replaces the whole
     * map; failures are ignored.
     */
    private void loadBarrages(String subid) {
        ApiHttpClient client = ApiHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("subid", subid);
        client.getWithParams("https://api.liveshow.example/dynamic/comment/getBarrage", params, new JsonHttpResponseHandler<AnchorVideoBarrageDatas>() {

            @Override
            public void onSuccess(int code, String response, String message, AnchorVideoBarrageDatas anchorVideoBarrageDatas) {
                if (anchorVideoBarrageDatas == null || anchorVideoBarrageDatas.getData() == null) {
                    return;
                }
                commentsByTime = anchorVideoBarrageDatas.getData();
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });

    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_videoinfo_share:
                // Sharing needs the title from videoInfo and the share link from the details, so
                // it does nothing until the details have loaded.
                if (videoInfo == null || videoDetails == null) {
                    return;
                }
                ShareAdvertise advertise = new ShareAdvertise();
                advertise.setShareTitle(videoInfo.getVideo_title());
                advertise.setShareUrl(videoDetails.getShareurl());
                ShareUtil.shareAdvertiseAll(getHostActivity(), advertise);
                break;
            case R.id.click_areas:
                // A tap on the video area closes any open input panels and toggles the title and
                // control bars together.
                shareHelper.hideAllPanels();

                //切换标题栏状态
                if (titleLayout.getVisibility() == View.INVISIBLE) {
                    titleLayout.setVisibility(View.VISIBLE);
                    controlLayout.setVisibility(View.VISIBLE);
                } else {
                    titleLayout.setVisibility(View.INVISIBLE);
                    controlLayout.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.iv_playorstop:
                // Pausing cancels the tick so the counter stops. Resuming posts a tick at once and
                // then starts the player; the icon is updated afterwards.
                if (videoView.isPlaying()) {
                    handler.removeMessages(MSG_PROGRESS_TICK);
                    videoView.pause();
                } else {
                    handler.sendEmptyMessage(MSG_PROGRESS_TICK);
                    videoView.start();
                }
                updatePlayButtonIcon();
                break;
            case R.id.iv_add_praise: {
                // A logged-out user with a host activity gets the login dialog instead of
                // praising.
                if (!ZalvoTiaApplication.mediaManager.isLoggedIn() && getHostActivity() != null) {
                    CommonUtils.showLoginDialogDefault(getHostActivity(), getString(R.string.anchor_dynamic_tips));
                    return;
                }
                praiseVideo();
            }


            break;
            case R.id.tv_add_attention: {
                if (!ZalvoTiaApplication.mediaManager.isLoggedIn() && getHostActivity() != null) {
                    CommonUtils.showLoginDialogDefault(getHostActivity(), getString(R.string.anchor_dynamic_tips));
                    return;
                }

                // Following needs the details for the anchor uid, passed as a string. The result
                // arrives through attentionListener.
                if (getHostActivity() == null || videoDetails == null) {
                    return;
                }
                attentionHelper.toggleFollow(getHostActivity(), videoDetails.getAnchorinfo().getUid() + "", false);
                break;
            }
            case R.id.tv_videoinfo_back:
                close();
                break;
        }
    }


    /**
     * Sends a type 3 praise for the video, with the token when a user is logged in. On 200 it
     * marks the video praised, adds one to the local count and swaps the icon. It then replaces
     * the click listener with one that does nothing, so later taps send no request.
     */
    public void praiseVideo() {
        ApiHttpClient client = ApiHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("subid", videoInfo.getVideoid());
        params.put("type", 3);
        UserBase user = AppGlobals.userInfo;
        if (user != null)
            params.put("token", user.getToken());
        client.getWithParams("https://api.liveshow.example/dynamic/praise/addPraise", params, new JsonHttpResponseHandler<CommentResult>() {


            @Override
            public void onSuccess(int statusCode, String response, String message, CommentResult data) {

                if (200 == statusCode) {
                    videoDetails.setPraised(1);
                    videoInfo.setUpnum(videoInfo.getUpnum() + 1);
                    praiseNumText.setText(videoInfo.getUpnum() + "赞");
                    praiseIcon.setImageResource(R.drawable.video_praise);
                    praiseIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                } else {
                    // Other codes show a long toast with the code and the message.
                    ToastUtil2.showLongToast(getHostActivity(), "code == " + statusCode + " message == " + message);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();

        // Closes the statistics page that is named by getFragmentTag.
        StatisticsUtil.endPage(getFragmentTag());
    }

    public UserBase getUserBase() {
        // Returns the shared field itself, so callers see later changes made by onUserSelected and
        // resetUserTarget.
        return userBase;
    }

    /**
     * Points comments at the video itself. The empty nickname is what sendComment reads as having
     * no reply target.
     */
    public void resetUserTarget() {
        userBase.setUid(videoInfo.getVideoid());
        userBase.setNickname("");
    }

    /**
     * Keys are seconds written as strings: at second 12 every text under "12" is pushed to the
     * danmu view, and a missing key shows nothing.
     */
    public void showBarragesAt(String second) {
        if (commentsByTime == null) return;
        List<String> comments = commentsByTime.get(second);
        if (comments != null) {
            for (String comment : comments) {
                showDanmu(comment);
            }
        }
    }

    /**
     * Needs giftNumPanel to be inflated. It hides the panel, clears its input and reopens the gift
     * popup.
     */
    public void hideGiftInput() {
        giftNumPanel.setVisibility(View.INVISIBLE);
        giftNumInput.setText("");
        showGiftPanel();
    }

    /**
     * Posts the video id, gift id and count. On 200 it builds a message from the nickname, the
     * gift name, "x" plus the count and the total price, then sends it as a barrage; a price of 10
     * and a count of 5 give "x5" and "50".
     */
    public void sendGift(final GiftInfo gift, final int giftCount) {
        ApiHttpClient client = ApiHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("videoId", videoInfo.getVideoid());
        params.put("gid", gift.getGid());
        params.put("count", giftCount);
        client.postWithParams("https://api.liveshow.example/dynamic/video/sendGift", params, new JsonHttpResponseHandler<BaseResultInfo>() {
            @Override
            public void onSuccess(int statusCode, String response, String message, BaseResultInfo data) {
                if (statusCode == 200) {
                    CommonUtils.showToast("赠送成功");

                    String content = getContext().getString(R.string.video_send_gift_content, AppGlobals.userInfo.getNickname(), gift.getName(), "x" + giftCount, (gift.getPrice() * giftCount) + "");
                    sendDanmu(content);
                } else {
                    CommonUtils.showToast(message);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }


    /**
     * Shows the text locally first, then posts it as type 4 with the current second as "times". On
     * 200 it reloads the comment page; other codes show a toast.
     */
    public void sendDanmu(String content) {
        showDanmu(content);
        ApiHttpClient client = ApiHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("type", 4);
        params.put("subid", videoInfo.getVideoid());
        params.put("times", progressSeconds);
        params.put("content", content);
        client.postWithParams("https://api.liveshow.example/dynamic/comment/addBarrage", params, new JsonHttpResponseHandler<BaseResultInfo>() {

            @Override
            public void onSuccess(int statusCode, String response, String message, BaseResultInfo data) {
                if (statusCode == 200) {
                    if (commentFragment != null) {
                        commentFragment.resetAndReload();
                    }
                } else {
                    CommonUtils.showToast("操作失败：" + message);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    /**
     * Shows the text as a danmu too, then posts it as type 3 at the current second. On 200 it
     * resets the target to the video, refreshes the input hint, clears the input and reloads the
     * comment page.
     */
    public void sendComment(String content) {
        showDanmu(content);
        ApiHttpClient client = ApiHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("type", 3);
        params.put("subid", videoInfo.getVideoid());
        params.put("times", progressSeconds);
        // touid is sent only when onUserSelected has set a nickname, which makes this comment a
        // reply.
        if (!TextUtils.isEmpty(userBase.getNickname()))
            params.put("touid", userBase.getUid());

        params.put("content", content);
        client.postWithParams("https://api.liveshow.example/dynamic/comment/addComment", params, new JsonHttpResponseHandler<BaseResultInfo>() {

            @Override
            public void onSuccess(int statusCode, String response, String message, BaseResultInfo data) {
                LogUtil2.error("-----rawJsonResponse = " + response);
                if (statusCode == 200) {
                    CommonUtils.showToast("评论成功");
                    resetUserTarget();
                    shareHelper.updateHint(getUserBase());
                    shareHelper.clearInput();
                    if (commentFragment != null) {
                        commentFragment.resetAndReload();
                    }
                } else {
                    CommonUtils.showToast(message);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    /**
     * Copies the chosen user into the shared userBase, so the next sendComment is a reply to that
     * user, then updates the hint and hides the keyboard.
     */
    public void onUserSelected(UserBase user) {
        userBase.setUid(user.getUid());
        userBase.setNickname(user.getNickname());
        shareHelper.updateHint(userBase);
        shareHelper.hideKeyboard();
    }

    public void showDanmu(String content) {
        DanmuItem item = new DanmuItem();
        // The key is the current clock time in milliseconds, written as a string.
        item.key = System.currentTimeMillis() + "";
        item.postContent = content;
        danmuView.addDanmu(item);
    }

    /**
     * Deletes a comment by id for this video, using type 3. On 200 it shows a toast and reloads
     * the comment page.
     */
    public void deleteComment(String id) {
        ApiHttpClient client = ApiHttpClient.getInstance();
        NSRequestParams params = new NSRequestParams();
        params.put("type", 3);
        params.put("subid", videoInfo.getVideoid());
        params.put("id", id);
        client.getWithParams("https://api.liveshow.example/dynamic/comment/delComment", params, new JsonHttpResponseHandler<BaseResultInfo>() {

            @Override
            public void onSuccess(int statusCode, String response, String message, BaseResultInfo data) {
                if (statusCode == 200) {
                    CommonUtils.showToast("删除成功");
                    if (commentFragment != null) {
                        commentFragment.resetAndReload();
                    }
                } else {
                    CommonUtils.showToast(message);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }


    /**
     * Only a positive result is handled: the anchor is marked as followed, the follow button is
     * hidden and an event is broadcast. A false result changes nothing.
     */
    private AttentionHelper.FollowStateCallback attentionListener = new AttentionHelper.FollowStateCallback() {
        @Override
        public void onFollowChanged(boolean is) {
            // Returns if the views have not been bound yet.
            if (addAttentionText == null) return;
            if (is) {
                videoDetails.setIsfans(true);
                addAttentionText.setVisibility(View.GONE);
                EventBus.getInstance().sendEvent("action_attention_success", 1048581, null);
            }
        }
    };

    /**
     * Hides the keyboard, builds the popup on first use and shows it at the bottom of rootView.
     * The count click listener is set again on every call.
     */
    public void showGiftPanel() {
        AppUtils.hideCurrentKeyboard(getContext());
        if (giftPopup == null) {
            View giftContent = LayoutInflater.from(getContext()).inflate(R.layout.ns_anchorvideo_gift, null);
            giftPopup = new PopupWindow(giftContent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            giftPopup.setTouchable(true);
            giftPopup.setOutsideTouchable(true);
            giftPopup.setFocusable(true);
            giftPopup.setBackgroundDrawable(new ColorDrawable(0));
            giftPopup.setAnimationStyle(R.style.bottomAnimation);
            giftPopup.update();
        }

        //判断临时数据是否为空
        if (giftContainer != null && giftContainer.getChildCount() >= 1) {
            if (AppGlobals.userInfo != null) {
                moneyText.setText("" + AppGlobals.userInfo.getMoney());
                coinText.setText("" + AppGlobals.userInfo.getTokencoin());
            }
        } else {
            initGiftPanel(giftPopup.getContentView());
            //初始化 整个界面
            populateGiftList();
        }

        giftPopup.getContentView().findViewById(R.id.count_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGiftCountPopup();
            }
        });
        giftPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Shows the balances, then adds one item per gift, 80 dp high with 15 dp side margins. The
     * item at selectedGiftIndex is highlighted and recorded as the selection.
     */
    private void populateGiftList() {
        if (AppGlobals.userInfo != null) {
            moneyText.setText("" + AppGlobals.userInfo.getMoney());
            coinText.setText("" + AppGlobals.userInfo.getTokencoin());
        }
        LinearLayout.LayoutParams layoutParams;
        int giftSize = gifts.size();
        for (int i = 0; i < giftSize; i++) {
            final View clickableView = View.inflate(getContext(), R.layout.ns_live_gift_item, null);
            final GiftInfo gift = gifts.get(i);

            LinearLayout ll = (LinearLayout) clickableView.findViewById(R.id.gift_ll);
            final FrameLayout fl = (FrameLayout) clickableView.findViewById(R.id.fl_gift_item);
            ImageView tagImageView = (ImageView) clickableView.findViewById(R.id.gift_tag);
            ImageView thumbImageView = (ImageView) clickableView.findViewById(R.id.gift_thumb);
            TextView nameTxt = (TextView) clickableView.findViewById(cn.sixninexiu.tomatojy.R.id.gift_name);
            TextView priceTxt = (TextView) clickableView.findViewById(R.id.gift_price);

            layoutParams = (LinearLayout.LayoutParams) ll.getLayoutParams();
            layoutParams.height = AppUtils.dpToPxOrDefault(getContext(), 80f);
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;

            layoutParams.leftMargin = AppUtils.dpToPxOrDefault(getContext(), 15f);
            layoutParams.rightMargin = AppUtils.dpToPxOrDefault(getContext(), 15f);

            ll.setLayoutParams(layoutParams);

            if (selectedGiftIndex == i) {//选择的是第几项
                fl.setBackgroundResource(R.drawable.shape_gift_rbtn_press);
                selectedGiftView = fl;
                selectedGift = gift;

            } else {
                fl.setBackgroundResource(R.drawable.shape_gift_rbtn_normal);
            }
            priceTxt.setText(gift.getPrice() + "币");
            nameTxt.setText(gift.getName());
            nameTxt.setVisibility(View.VISIBLE);
            tagImageView.setVisibility(View.GONE);
            //初始化每项界面 图片
            loadGiftImage(thumbImageView, DoMainConfigManager.Companion.getInstance().convertUrl("https://img.liveshow.example/resource/mobile/image/gift/mgift") + gift.getGid() + ".png");
            clickableView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Selecting a gift requires login. The old highlight is cleared before the new
                    // one is set, so only one item looks selected.
                    if (!ZalvoTiaApplication.mediaManager.isLoggedIn() && getHostActivity() != null) {
                        CommonUtils.showLoginDialogDefault(getHostActivity(), getString(R.string.anchor_dynamic_tips));
                        return;
                    }

                    if (selectedGiftView != null)
                        selectedGiftView.setBackgroundResource(R.drawable.shape_gift_rbtn_normal);
                    selectedGift = gift;
                    // indexOf returns the first equal entry, so the index survives the list being
                    // rebuilt.
                    selectedGiftIndex = gifts.indexOf(gift);
                    fl.setBackgroundResource(R.drawable.shape_gift_rbtn_press);
                    selectedGiftView = fl;
                }
            });
            giftContainer.addView(clickableView);
        }
    }

    private void loadGiftImage(ImageView imgView, String icon) {
        // Falls back to the default gift drawable when the image does not load.
        GlideImageLoader.loadImageWithFallbackId(getHostActivity(), icon, imgView, R.drawable.ns_live_gift_default);
    }

    /**
     * Binds the panel views, fixes the gift row height at 100 dp and wires the give button, which
     * sends the selected gift with the current giftCount after a login check.
     */
    private void initGiftPanel(View giftContent) {
        giftContainer = (LinearLayout) giftContent.findViewById(R.id.giftcontainer);
        moneyText = (TextView) giftContent.findViewById(R.id.anchorvideo_gift_money);
        coinText = (TextView) giftContent.findViewById(R.id.anchorvideo_gift_coin);
        payText = (TextView) giftContent.findViewById(R.id.anchorvideo_gift_pay);
        countText = (TextView) giftContent.findViewById(R.id.anchorvideo_gift_count);
        giveButton = (Button) giftContent.findViewById(R.id.iv_giftGiveing_button);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) giftContainer.getLayoutParams();
        int itemViewHeight = AppUtils.dpToPxOrDefault(getContext(), 100f);
        layoutParams.height = itemViewHeight;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;

        giftContainer.setLayoutParams(layoutParams);


        giveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ZalvoTiaApplication.mediaManager.isLoggedIn() && getHostActivity() != null) {
                    CommonUtils.showLoginDialogDefault(getHostActivity(), getString(R.string.anchor_dynamic_tips));
                    return;
                }

                if (selectedGift != null) {
                    sendGift(selectedGift, giftCount);
                }
            }
        });
    }

    /**
     * Opens a list of preset counts above the count control. Its width is at least six times 13
     * dp, which is 78 px at density 1.
     */
    private void showGiftCountPopup() {

        final String[] giftCounts = getContext().getResources().getStringArray(R.array.gift_group_count);
        View countLayout = giftPopup.getContentView().findViewById(R.id.count_layout);
        Activity ac = (Activity) getContext();
        View contentView = ac.getLayoutInflater().inflate(R.layout.room_pop_chat_to, null);
        ListView listView = (ListView) contentView.findViewById(R.id.chat_list);

        int minContentWidth = 6 * AppUtils.dpToPxOrDefault(getHostActivity(), 13f);//设置listView 的宽度
        int width = countLayout.getWidth();
        int offsetx = 0;
        // A wider control gives the popup its width and aligns it to its left edge. A narrower one
        // centres the popup: a 60-pixel control at left 200 with a 78-pixel popup gives offset 200
        // - 9 = 191.
        if (width > minContentWidth) {
            offsetx = countLayout.getLeft();
            minContentWidth = width;
        } else {
            offsetx = countLayout.getLeft() - (minContentWidth - width) / 2;
        }
        // The popup height comes from a dimension resource.
        int height = (int) getContext().getResources().getDimension(R.dimen.pop_group_gift_height);//设置PopWindow 高度
        final PopupWindow popupWindow = new PopupWindow(contentView, minContentWidth, height);
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return giftCounts.length;
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                GiftCountHolder holder;
                View view = convertView;
                // The row holder is created once per inflated row and reused when the view is
                // recycled.
                if (view == null) {
                    holder = new GiftCountHolder();
                    view = View.inflate(AnchorVideoInfoFragment.this.getContext(), R.layout.ns_live_pop_chat_to_item1, null);
                    holder.label = (TextView) view.findViewById(R.id.text1);
                    view.setTag(holder);
                } else
                    holder = (GiftCountHolder) view.getTag();

                holder.label.setText("" + giftCounts[position]);
                return view;
            }

            class GiftCountHolder {
                TextView label;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
                // Rapid repeat taps are ignored. Entries other than 0 are parsed as the count and
                // update the label; entry 0 closes both popups and opens the custom count input.
                if (AppUtils.isFastDoubleClick()) {
                    return;
                }
                if (index != 0) {
                    countText.setText(giftCounts[index]);
                    giftCount = Integer.valueOf(giftCounts[index]);
                    popupWindow.dismiss();
                } else {
                    popupWindow.dismiss();
                    if (giftPopup != null && giftPopup.isShowing())
                        giftPopup.dismiss();
                    showCustomGiftInput();
                }
            }
        });
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        View gift_gift_layout = giftPopup.getContentView().findViewById(R.id.gift_count_layout);
        //偏移的位置基于左下角的坐标系
        popupWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.LEFT, offsetx, gift_gift_layout.getHeight() - gift_gift_layout.getPaddingTop());
    }


    /**
     * Needs a host activity and an existing gift popup. The panel and its listeners are set up
     * once; each call then shows it, focuses the input and raises the keyboard after 200 ms.
     */
    private void showCustomGiftInput() {

        if (getHostActivity() == null || giftPopup == null) {
            return;
        }
        if (giftNumPanel == null) {
            giftNumStub.setLayoutResource(R.layout.live_custom_giftnum_layout);
            giftNumPanel = giftNumStub.inflate();
            giftNumInput = (EditText) giftNumPanel.findViewById(R.id.et_gift_othernum);
            giftNumConfirm = (TextView) giftNumPanel.findViewById(cn.sixninexiu.tomatojy.R.id.btn_giftnum_confirm);
            giftNumInput.addTextChangedListener(new TextWatcher() {
                // Value before the edit, or -1 when the text was empty.
                private int temp = 0;//变化前数值的临时变量

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    if (TextUtils.isEmpty(s))//判断是否为空
                        temp = -1;
                    else
                        temp = Integer.valueOf(s.toString());
                    LogUtil2.errorWithTag("giftnum", "temp=" + temp);
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    // Returns when the value did not really change, which also stops the setText
                    // calls below from looping. Typing "5" into an empty field runs once and calls
                    // setText("5"); that second pass sees temp 5 and the value 5, and returns.
                    if ((TextUtils.isEmpty(s) && temp == -1) ||
                            ((!TextUtils.isEmpty(s)  //当文本变化后不为空
                                    && (Integer.valueOf(s.toString()) != 0  //输入的数不为0
                                    || s.toString().length() <= 1)  //或输入的字符串只有一位
                                    && temp == Integer.valueOf(s.toString())) //文本变化前后数值相同
                            ))
                        return;

                    // Removes leading zeros but keeps one last digit, so "05" becomes "5" and "0"
                    // stays.
                    while (s.toString().length() > 1 && s.toString().startsWith("0")) {
                        s.delete(0, 1);
                    }
                    // More than five digits are clamped to 99999, so "123456" becomes "99999". The
                    // toast appears only when the previous value was already 99999.
                    if (s.length() > 5) {
                        if (temp == 99999) {
                            CommonUtils.showToast("已到最大数量99999个");
                            giftNumInput.setText("99999");
                            giftNumInput.setSelection(5);
                        } else {
                            giftNumInput.setText("99999");
                            giftNumInput.setSelection(5);
                        }
                    } else {
                        giftNumInput.setText(s);
                        giftNumInput.setSelection(s.length());
                    }
                }
            });


            giftNumInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // On Done the keyboard is hidden. An empty or zero value returns false and
                    // keeps the old count; any other value sets the label and giftCount and
                    // returns true.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        //软件盘关闭
                        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                        }
                        String gifcountstr = giftNumInput.getText().toString().trim();
                        if (TextUtils.isEmpty(gifcountstr) || Integer.valueOf(gifcountstr) == 0) {
                            return false;
                        } else {
                            countText.setText(gifcountstr);
                            giftCount = Integer.valueOf(gifcountstr);
                        }
                        return true;
                    }
                    return false;
                }
            });

            // Uses the same check as the Done key. A valid count hides the panel, reopens the gift
            // popup, sets the label and giftCount, clears the input and hides the keyboard.
            giftNumConfirm.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    String gifcountstr = giftNumInput.getText().toString().trim();
                    if (TextUtils.isEmpty(gifcountstr) || Integer.valueOf(gifcountstr) == 0) {
                        return;
                    } else {
                        giftNumPanel.setVisibility(View.INVISIBLE);
                        showGiftPanel();
                        countText.setText(gifcountstr);
                        giftCount = Integer.valueOf(countText.getText().toString().trim());
                        giftNumInput.setText("");
                        AppUtils.hideCurrentKeyboard(getHostActivity());
                    }
                }
            });
            // Tapping the panel background cancels: the panel hides, the input clears and the gift
            // popup reopens without changing the count.
            giftNumPanel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    giftNumPanel.setVisibility(View.INVISIBLE);
                    giftNumInput.setText("");
                    showGiftPanel();
                    AppUtils.hideCurrentKeyboard(getHostActivity());

                }
            });
        }
        giftNumPanel.setVisibility(View.VISIBLE);

        // 自定义数量时 显示键盘
        giftNumInput.setFocusable(true);
        giftNumInput.requestFocus();
        // The keyboard is raised 200 ms after focus is requested.
        giftNumInput.postDelayed(new Runnable() {
            public void run() {
                AppUtils.showSoftKeyboard(giftNumInput.getContext());
            }

        }, 200);
    }
}
