/*
 * Builds and runs the "more" bottom panel of a live room: a top list of option items, each tagged
 * with an int type code, and a grid of games grouped into sections. initDatas reads the room type
 * and the fragment's audio and line state, then builds the top list in setTopDatas; setGameDatas
 * fills the grid when GameCenterHelper calls it back. A top-item click may open a follow-up
 * dialog, toggle a setting or send a broadcast, and is then usually passed to onClickCallback by
 * its type code. A game click goes through the private onClick and ends in
 * GameCenterHelper.onClick. onDismiss detaches every listener and drops the fragment and callback
 * references.
 */
package com.ixvavel.sixninexiu.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.BaseRecyclerAdapter;
import com.ixvavel.sixninexiu.adapter.LiveMoreAdapter;
import com.ixvavel.sixninexiu.adapter.MbLiveGameAdapter;
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication;
import com.ixvavel.sixninexiu.bean.LiveMoreBean;
import com.ixvavel.sixninexiu.bean.LiveTaskBean;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.broadcast.BroadcastHelper;
import com.ixvavel.sixninexiu.common.AppConfigStore;
import com.ixvavel.sixninexiu.common.SwitchAccountsManager;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.ToastUtil2;
import com.ixvavel.sixninexiu.common.util.ViewUtils2;
import com.ixvavel.sixninexiu.fragment.MBLiveFragment;
import com.ixvavel.sixninexiu.game.GameCenterHelper;
import com.ixvavel.sixninexiu.game.Version;
import com.ixvavel.sixninexiu.game.VersionSection;
import com.ixvavel.sixninexiu.thirdfunc.voiceconnect.VoiceConnectManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间更多
 */
public class MBLiveMoreDialog extends BaseDialog implements View.OnClickListener, BaseRecyclerAdapter.OnItemClickListener, BaseQuickAdapter.OnItemClickListener {
    /**
     * Type code of the announcement item. It has no branch of its own in the click handler, so it
     * only dismisses and then reaches onClickCallback unchanged.
     */
    public static final int TYPE_MORE_ANNOUNCEMENT = 1001;  //公告

    private RecyclerView mRecyclerView; //全部更多item展示
    private RecyclerView mGameRecyclerView; //玩法
    /**
     * Holds the list returned by GameCenterHelper.getRoomVersionListData; removeId deletes entries
     * from this same list object before the sections are built.
     */
    List<Version> gameSource = null;

    private Context mContext;
    private RoomInfo mRoomInfo;
    private LiveMoreAdapter mAdapter;
    private MBLiveFragment mMBLiveFragment;
    /**
     * The last follow-up dialog opened from a top item; onConfigurationChanged closes it.
     */
    private BaseDialog secondaryDialog;
    /**
     * Set on any game-grid click, even one that returns early; when true, onDismiss skips the
     * restart broadcast.
     */
    private boolean isClickGame;
    private MbLiveGameAdapter mGameAdapter;
    /**
     * One bean reused for the whole life of the dialog; upDataUpRunwayStatus rewrites its name and
     * icon in place, so the list entry updates after notifyDataSetChanged without being rebuilt.
     */
    private LiveMoreBean upRunwayBean;

    /**
     * Copied once in initDatas; setTopDatas uses it to hide the route item, and it decides the
     * third rank-setting argument.
     */
    private int mRoomType;
    /**
     * Zero-based line index; the route item shows it plus one.
     */
    private int mCurrentLine;
    private boolean mIsAudio;

    private View lineView;
    private TextView tvDialogMoreSetting;

    private MBLiveMoreDialog(@NonNull Context context, RoomInfo roomInfo, MBLiveFragment fragment) {
        super(context);
        this.mContext = context;
        this.mRoomInfo = roomInfo;
        this.mMBLiveFragment = fragment;
        this.isClickGame = false;
    }

    /**
     * The dialog is shown before it is returned, so onClickCallback can only be set afterwards.
     * Top-item clicks made while the callback is still null are ignored.
     */
    public static MBLiveMoreDialog create(Context context, RoomInfo roomInfo, MBLiveFragment fragment) {
        MBLiveMoreDialog dialog = new MBLiveMoreDialog(context, roomInfo, fragment);
        dialog.show();
        return dialog;
    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_mblive_more;
    }

    @Override
    protected boolean isBottomPop() {
        return true;
    }

    @Override
    protected float setBackgroundDimAlpha() {
        // Zero dim keeps the live view behind the panel undimmed.
        return 0;
    }

    /**
     * The room and fragment values are read first because setTopDatas builds its labels and
     * filters from mRoomType and mCurrentLine.
     */
    @Override
    protected void initDatas() {
        super.initDatas();
        if (mRoomInfo != null) {
            mRoomType = mRoomInfo.getRoomType();
        }
        if (mMBLiveFragment != null) {
            mIsAudio = mMBLiveFragment.mAudioMode;
            mCurrentLine = mMBLiveFragment.mLineSwitchIndex;
        }
        setTopDatas();
        GameCenterHelper.loadVersionListRoom(this::setGameDatas);
    }

    /**
     * mAdapter is only created in setTopDatas, so initDatas must already have run when this is
     * called.
     */
    @Override
    protected void initEvents() {
        super.initEvents();
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void initView() {
        super.initView();
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        lineView = findViewById(cn.sixninexiu.tomatojy.R.id.view_show_more_line);
        tvDialogMoreSetting = findViewById(R.id.tv_dialog_more_setting);
        mGameRecyclerView = findViewById(cn.sixninexiu.tomatojy.R.id.recycler_more_game);
        mGameAdapter = new MbLiveGameAdapter(new ArrayList<>());
        // Five columns. Section header rows are items in the same grid.
        mGameRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 5));
        mGameRecyclerView.setAdapter(mGameAdapter);
        mGameAdapter.setOnItemClickListener(this);
    }

    /**
     * Closes only the follow-up dialog and leaves this panel open.
     */
    public void onConfigurationChanged() {
        if (secondaryDialog != null && secondaryDialog.isShowing()) {
            secondaryDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (mMBLiveFragment == null) {
            return;
        }
        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * After this runs, listeners and the callback are null, so later clicks from either adapter do
     * nothing.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (!isClickGame) {
            BroadcastHelper.getInstance().sendBroadcast("action_bestop_dialog_restart");
        }
        if (mAdapter != null) {
            mAdapter.setOnItemClickListener(null);
        }
        if (mGameAdapter != null) {
            mGameAdapter.setOnItemClickListener(null);
        }
        if (mMBLiveFragment != null) {
            mMBLiveFragment = null;
        }
        if (onClickCallback != null) {
            onClickCallback = null;
        }
    }



    /**
     * Dispatch runs in two chains. The first decides whether the panel closes: type 20 keeps it
     * open, and types 1 and 9 open their own dialog. The second chain handles types 2, 24, 25, 32,
     * 33 and 34. Example: type 24 dismisses in the first chain, opens the rank setting dialog in
     * the second, then calls onClickType(24).
     */
    @Override
    public void onItemClickListner(View view, int position) {
        if (mAdapter == null || onClickCallback == null) {
            return;
        }
        LiveMoreBean bean = mAdapter.getData().get(position);
        if (bean.getType() == 1) {
            dismiss();
            if (mMBLiveFragment != null) {
                secondaryDialog = LineChangeDialog.create(mContext, mMBLiveFragment);
            }
        } else if (bean.getType() == 9) {
            if (mContext == null) {
                mContext = AppGlobals.context;
            }
            StatisticsUtil.reportEvent(AppGlobals.context, "999058");
            dismiss();
            secondaryDialog = SpecialEffectsDialog.create(mContext);
        } else if (bean.getType() == 20) {
            // Flips a global flag, then upDataUpRunwayStatus relabels the shared bean so the open
            // panel shows the new state.
            ZalvoTiaApplication.isFirstLaunch = !ZalvoTiaApplication.isFirstLaunch;
            if (ZalvoTiaApplication.isFirstLaunch) {
                ToastUtil2.show("送礼上跑道已开启");
                StatisticsUtil.onEvent("999345");
            } else {
                ToastUtil2.show("送礼上跑道已关闭");
                StatisticsUtil.onEvent("999346");
            }
            upDataUpRunwayStatus();
        } else {
            dismiss();
        }
        //切换语音还是视频模式
        if (bean.getType() == 2) {
            if (mMBLiveFragment == null) {
                return;
            }
            // Flips the local copy and repaints the clicked row directly. The row then shows the
            // mode that the next tap switches to: the video icon and label while audio is on.
            mIsAudio = !mIsAudio;
            ImageView ivState = view.findViewById(R.id.iv_state);
            TextView tvName = view.findViewById(R.id.tv_name);
            if (mIsAudio) {
                StatisticsUtil.onEvent("999047");
                ivState.setImageResource(R.drawable.icon_opt_mode_video);
                tvName.setText("视频模式");

                ToastUtil2.show("直播间音频模式已关闭");
            } else {
                ivState.setImageResource(R.drawable.icon_opt_mode_voice);
                tvName.setText("音频模式");

                ToastUtil2.show("直播间音频模式已开启");
            }
            mMBLiveFragment.setAudioMode(mIsAudio);

            // Entering audio mode also hides a PK video that is showing.
            if (mIsAudio && mMBLiveFragment.mPkVideoShowing) {
                mMBLiveFragment.hidePkVideo();
            }
            //榜单设置
        } else if (bean.getType() == 24) {
            if (mRoomInfo != null && mContext != null) {
                // The third argument is true only for room type 19.
                secondaryDialog = new MBLiveRankSettingDialog(mContext, mRoomInfo.getRoomId(), mRoomType == 19);
                secondaryDialog.show();
            }
            //消费提醒
        } else if (bean.getType() == 25) {
            if (AppGlobals.userInfo != null) {
                Bundle bundle = new Bundle();
                // Logged-in users get a broadcast with floatType 17; logged-out users get the
                // login dialog instead. In both cases the callback still receives 25.
                bundle.putInt("floatType", 17);
                BroadcastHelper.getInstance().sendBroadcastWithBundle("action_live_folat_fragment", bundle);
            } else {
                if (mContext != null && (mContext instanceof Activity)) {
                    CommonUtils.showLoginDialog((Activity) mContext, 12);
                }
            }

        } else if (bean.getType() == 32) {
            //举报
            dismiss();
            // A logged-out user returns before the final callback, so onClickCallback never hears
            // of this click.
            if (AppGlobals.userInfo == null) {
                if (mContext != null && (mContext instanceof Activity)) {
                    CommonUtils.showLoginDialog((Activity) mContext, 12);
                }
                return;
            }
            if (mContext != null) {
                Bundle bundle = new Bundle();
                bundle.putString("uid", String.valueOf(mRoomInfo.getUid()));
                bundle.putString("tag", "1");
                bundle.putString("rid", mRoomInfo.getRid() + "");
                BroadcastHelper.getInstance().sendBroadcastWithBundle("action_screen_shot", bundle);
            }
            //直播设置
        } else if (bean.getType() == 33) {
            dismiss();
            if (mMBLiveFragment != null) {
                secondaryDialog = new LivingSettingDialog(mContext, mMBLiveFragment);
                secondaryDialog.show();
            }
        } else if (bean.getType() == 34) {
            // Switch account opens its dialog first, then reports the statistics event and
            // dismisses.
            SwitchAccountsManager.INSTANCE.showSwitchAccountDialog(mContext);
            StatisticsUtil.onEvent("999355");
            dismiss();
        }
        // Reached for every type except type 2 with no fragment and type 32 while logged out.
        onClickCallback.onClickType(bean.getType());
    }

    /**
     * Game-grid clicks go to the private overload with the game adapter.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        onClick(mGameAdapter, position);
    }

    public void refreshTaskState(LiveTaskBean taskBean) {

    }

    public void updateGameRedPointDateAndView(String GameId, boolean isShow) {
        GameCenterHelper.updateGameRedPointDate(GameId, isShow);
    }

    /**
     * Builds the section list in two groups and drops every other play type. First come the
     * play_type 1 versions with a header at index 0, then the play_type 2 versions with their
     * header. Example: [A(1), B(2), C(1)] becomes [H1, A, C], size is 3, B is appended, and H2 is
     * inserted at index 3, giving [H1, A, C, H2, B].
     */
    private List<VersionSection> getNewVersionResultInfo(List<Version> resultVersionList) {
        List<VersionSection> newResultList = new ArrayList<>();

        for (Version version : resultVersionList) {
            if (version.getPlay_type() == 1) {
                newResultList.add(new VersionSection(version));
            }
        }
        int size = newResultList.size();
        if (size > 0) {
            newResultList.add(0, new VersionSection(true, newResultList.get(0).t.getPlay_type_format()));
            size++;
        }

        for (Version version : resultVersionList) {
            if (version.getPlay_type() == 2) {
                newResultList.add(new VersionSection(version));
            }
        }

        // With no play_type 1 entries, size stays 0 and the play_type 2 header lands at index 0.
        // Empty input yields an empty list.
        if (newResultList.size() > size) {
            newResultList.add(size, new VersionSection(true, newResultList.get(size).t.getPlay_type_format()));
        }

        return newResultList;
    }

    /**
     * Removes only the first entry whose game id matches. It does nothing when no entry matches or
     * gameSource is null.
     */
    private void removeId(String game_id) {
        if (gameSource != null) {
            int removePos = -1;
            for (int i = 0; i < gameSource.size(); i++) {
                if (TextUtils.equals(gameSource.get(i).getGameId(), game_id)) {
                    removePos = i;
                    break;
                }
            }
            if (removePos != -1) {
                gameSource.remove(removePos);
            }
        }
    }

    /**
     * The red point for "9999" is set from the room's diamond-shop flag before any filtering.
     * Entries are then removed for room type 19, for rids 666, 999 and 5, and for the celebration
     * flag, and the sections are built from what remains.
     */
    private void setGameDatas() {
        gameSource = GameCenterHelper.getRoomVersionListData();
        //描点
        GameCenterHelper.updateGameRedPointDate("9999", (mRoomInfo.getDiamond_shop_notice() == 1));
        if (gameSource != null && gameSource.size() > 0) {
            ViewUtils2.setVisible(mGameRecyclerView);
            if (mRoomInfo != null) {
                if (mRoomInfo.getRoomType() == 19) {
                    removeId("9996");
                }
                if (mRoomInfo.getRid() == 666 || mRoomInfo.getRid() == 999 || mRoomInfo.getRid() == 5) {
                    removeId("9996");
                    removeId("9997");
                    removeId("9998");
                    removeId("30023");
                }
                if (!mRoomInfo.isCelebration_party_game_show()) {
                    //庆典派对
                    removeId("32000");
                }
            }
            // The adapter list is built from gameSource after the removeId calls above.
            List<VersionSection> versionSections = getNewVersionResultInfo(gameSource);
            mGameAdapter.setNewData(versionSections);
        } else {
            // With no games, both the grid and the divider line are hidden.
            ViewUtils2.setGone(mGameRecyclerView);
            ViewUtils2.setGone(lineView);
        }
    }

    /**
     * The list order is the display order. Anchors in room type 19 get the wish item where others
     * get share, their share item moves to the end, and the panel becomes a five-column grid
     * titled 直播工具. Everyone else gets the minimize item and a horizontal row.
     */
    private void setTopDatas() {
        UserBase userBase = AppGlobals.userInfo;
        // Called first so upRunwayBean is not null when added below. mAdapter is still null on
        // this first call, so no notify happens.
        upDataUpRunwayStatus();
        List<LiveMoreBean> list = new ArrayList<>();
        if (mRoomInfo != null && mRoomInfo.getShow_amount_list_status() == 1) {
            if (userBase != null) {
                list.add(new LiveMoreBean("切换账号", R.drawable.icon_opt_check_account, 34));
            }
        }
        if (userBase != null && mRoomInfo != null && mRoomInfo.getRoomType() == 19 && userBase.getIs_anchor() == 1) {
            list.add(new LiveMoreBean("心愿设置", R.drawable.icon_opt_wish, 21));
        } else {
            list.add(new LiveMoreBean("分享", R.drawable.icon_opt_share, 16));
        }
        list.add(new LiveMoreBean("消费提醒", R.drawable.icon_opt_remaind, 25));
        list.add(new LiveMoreBean("举报", R.drawable.icon_opt_report, 32));

        list.add(new LiveMoreBean("直播设置", R.drawable.icon_opt_setting, 33));
        // No route item for room types 18 and 19. With mCurrentLine 0 the label reads 路线1.
        if (mRoomType != 18 && mRoomType != 19) {
            list.add(new LiveMoreBean(String.format("路线%s", mCurrentLine + 1), R.drawable.icon_opt_route, 1));
        }
        // Connect type 0 shows the full tool set; any other type leaves only the special-effects
        // switch.
        if (VoiceConnectManager.getInstance().getConnectType() == 0) {
            list.add(new LiveMoreBean("公告", R.drawable.icon_opt_announcement, TYPE_MORE_ANNOUNCEMENT));
            list.add(new LiveMoreBean("音乐", R.drawable.icon_opt_music, 4));
            list.add(new LiveMoreBean("心动", R.drawable.icon_opt_heart, 5));
            list.add(new LiveMoreBean("团战", R.drawable.icon_opt_team, 6));
            list.add(new LiveMoreBean("清分", R.drawable.icon_opt_clear, 7));
            list.add(new LiveMoreBean("特效开关", R.drawable.icon_opt_special_effects, 9));
            list.add(new LiveMoreBean("背景设置", R.drawable.icon_opt_background_setting, 18));
            list.add(new LiveMoreBean("榜单设置", R.drawable.icon_opt_rank_setting, 24));

        } else {
            list.add(new LiveMoreBean("特效开关", R.drawable.icon_opt_special_effects, 9));
        }
        //上跑道
        list.add(upRunwayBean);
        if (mRoomInfo != null && mRoomInfo.getRoomType() == 19 && userBase != null && userBase.getIs_anchor() == 1) {
            tvDialogMoreSetting.setText("直播工具");
            list.add(new LiveMoreBean("分享", R.drawable.icon_opt_share, 16));
            mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 5));
        } else {
            list.add(new LiveMoreBean("最小化", R.drawable.icon_open_floating, 22));
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        }

        // A new adapter is created on each call and replaces the previous one.
        mAdapter = new LiveMoreAdapter();
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setData(list);
    }

    /**
     * Creates the bean on the first call and mutates it afterwards, keeping type 20 either way.
     */
    private void upDataUpRunwayStatus() {
        if (ZalvoTiaApplication.isFirstLaunch) {
            if (upRunwayBean == null) {
                upRunwayBean = new LiveMoreBean("上跑道", R.drawable.icon_opt_up_runway, 20);
            } else {
                upRunwayBean.setName("上跑道");
                upRunwayBean.setDrawable(R.drawable.icon_opt_up_runway);
            }
        } else {
            if (upRunwayBean == null) {
                upRunwayBean = new LiveMoreBean("不上跑道", R.drawable.icon_opt_no_up_runway, 20);
            } else {
                upRunwayBean.setName("不上跑道");
                upRunwayBean.setDrawable(R.drawable.icon_opt_no_up_runway);
            }
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Some entries are handled before launch. "活动中心" reports 24 and "-10000" reports 19, and both
     * close without launching. "30030" reports 23 and still launches. Every launched game reports
     * 8, and mContext must be an Activity for the cast.
     */
    private void onClick(MbLiveGameAdapter mHolder, int pos) {
        isClickGame = true;
        if (mContext == null || mHolder == null)
            return;
        // The position indexes the section list directly, so rows with no Version are ignored.
        if (mHolder.getData().size() > 0) {
            Version version = mHolder.getData().get(pos).t;
            if (version == null)
                return;
            if (TextUtils.equals(version.getGame_name(), "活动中心")) {
                if (onClickCallback != null) {
                    onClickCallback.onClickType(24);
                }
                dismiss();
                return;
            }
            // Games flagged as new are recorded as opened before the row is refreshed by
            // notifyItemChanged.
            if (1 == version.getGm_isnew()) {
                AppConfigStore.getInstance().setHaveOpenGame(version.getGameId());
            }
            if (TextUtils.equals(version.getGameId(), "-10000")) {
                if (onClickCallback != null) {
                    onClickCallback.onClickType(19);
                }
                dismiss();
                return;
            }
            if ("10001".equals(version.getGameId()) && getContext() != null) {
                version.setRedPointNotice(false);
            }
            if (TextUtils.equals("30030", version.getGameId())) {
                if (onClickCallback != null) {
                    onClickCallback.onClickType(23);
                }
            }

            mHolder.notifyItemChanged(pos);
            if (onClickCallback != null) {
                onClickCallback.onClickType(8);
            }
            Activity activity = (Activity) mContext;
            GameCenterHelper.onClick(activity, version, mRoomInfo, GameCenterHelper.GAME_TYPE_LIVE, true);
            dismiss();
        }
    }
}
