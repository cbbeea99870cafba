/*
 * Shows a bottom-popup profile card for a user or anchor tapped in a live room and lets the viewer
 * act on that person. create builds the dialog from a UserBean and shows it only while the host
 * Activity is alive. initDatas reads the bean to fix whose card it is, whether it is the viewer's
 * own card and which bottom buttons apply, then requests the full profile by uid. setDatas fills
 * the card from that PersonalInfoBean, which later clicks read, and starts the badge, medal wall
 * and gift wall loads. Most clicks are passed to a PersonalCallback as an int action code, and
 * onDismiss cancels requests, drops the handler and clears the context.
 */
package com.ixvavel.sixninexiu.view.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.AccountIdentityDialog;
import com.ixvavel.sixninexiu.activity.FloatWindowActivity;
import com.ixvavel.sixninexiu.activity.GiftWallRootActivity;
import com.ixvavel.sixninexiu.activity.MBLiveRoomActivity;
import com.ixvavel.sixninexiu.activity.MBPlayLiveRoomActivity;
import com.ixvavel.sixninexiu.activity.PersonalInforActivity;
import com.ixvavel.sixninexiu.activity.SayHelloHalfActivity;
import com.ixvavel.sixninexiu.adapter.BaseRecyclerAdapter;
import com.ixvavel.sixninexiu.adapter.BadgeAdapter2;
import com.ixvavel.sixninexiu.adapter.NewPersonDynamicAdapter;
import com.ixvavel.sixninexiu.adapter.PersonalDynamicAdapter;
import com.ixvavel.sixninexiu.bean.ActivityInformation;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.CreditLevel;
import com.ixvavel.sixninexiu.bean.DanLevelBean;
import com.ixvavel.sixninexiu.bean.DynamicAnchorInfo;
import com.ixvavel.sixninexiu.bean.LabelBean;
import com.ixvavel.sixninexiu.bean.MBUserInfo;
import com.ixvavel.sixninexiu.bean.MedalWallAnchorBaseBean;
import com.ixvavel.sixninexiu.bean.MedalWallBaseBean;
import com.ixvavel.sixninexiu.bean.MedalWallIconBean;
import com.ixvavel.sixninexiu.bean.PersonalGiftWall;
import com.ixvavel.sixninexiu.bean.PersonalGiftWallDialogBean;
import com.ixvavel.sixninexiu.bean.PersonalInfoBean;
import com.ixvavel.sixninexiu.bean.PersonalInfoResult;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.RoomLastInfo;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.bean.UserBean;
import com.ixvavel.sixninexiu.bean.WealthBean;
import com.ixvavel.sixninexiu.broadcast.BroadcastManager;
import com.ixvavel.sixninexiu.broadcast.EventBus;
import com.ixvavel.sixninexiu.common.httphelp.HttpHelper;
import com.ixvavel.sixninexiu.common.httphelp.PersonalHelper;
import com.ixvavel.sixninexiu.common.AppConfigStore;
import com.ixvavel.sixninexiu.common.chat.IntentKeys;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.common.util.AnimationUtil;
import com.ixvavel.sixninexiu.common.util.AppUtils;
import com.ixvavel.sixninexiu.common.util.ApiHttpHelper;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.CountTechnology.ThinkingTracker;
import com.ixvavel.sixninexiu.common.util.DensityUtil;
import com.ixvavel.sixninexiu.common.util.DoMainConfigManager;
import com.ixvavel.sixninexiu.common.util.GlideImageLoader;
import com.ixvavel.sixninexiu.common.util.RoomInfoHolder;
import com.ixvavel.sixninexiu.common.util.RoomUtils;
import com.ixvavel.sixninexiu.common.util.ScreenUtil3;
import com.ixvavel.sixninexiu.common.util.ToastUtil2;
import com.ixvavel.sixninexiu.common.util.ToastUtils2;
import com.ixvavel.sixninexiu.common.util.UserCardManager;
import com.ixvavel.sixninexiu.common.util.ViewUtils2;
import com.ixvavel.sixninexiu.common.util.manager.ApiCallbacks;
import com.ixvavel.sixninexiu.common.util.manager.ApiRequestManager;
import com.ixvavel.sixninexiu.fragment.tencentim.TencentChatFragment;
import com.ixvavel.sixninexiu.view.HeadBoxView;
import com.ixvavel.sixninexiu.view.LabelsView;
import com.ixvavel.sixninexiu.view.PersonalInfoDialogImageView;
import com.ixvavel.sixninexiu.view.ProgressView;
import com.ixvavel.sixninexiu.view.RoundAngleFrameLayout;
import com.ixvavel.sixninexiu.view.ViewFitterUtilKt;
import com.ixvavel.sixninexiu.view.shape.RoundConstraintLayout;
import com.ixvavel.sixninexiu.view.shape.RoundLinearLayout;
import com.ixvavel.sixninexiu.view.shape.RoundRelativeLayout;
import com.ixvavel.sixninexiu.view.shape.RoundTextView;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;

import okhttp3.Call;

/**
 * 个人信息页面
 */

@SuppressLint("WrongConstant")
public class PersonalInforDialog extends BaseDialog implements View.OnClickListener, BroadcastManager.BroadcastListener {
    /**
     * Full-window root. A tap on it dismisses the dialog, and onClick handles that before checking
     * for profile data, so the card can be closed while the profile request is still pending.
     */
    private RelativeLayout mRlRoot;
    private TextView mTvReport;
    private HeadBoxView mIvHead;
    private TextView mTvName;
    private TextView mTvNum;
    private TextView mTvPosition;
    private LinearLayout mLlFamily;
    private TextView mTvFamily;
    private TextView mTvSign;
    private LabelsView mLvLabel;
    private RecyclerView mRvDynamic;
    private RecyclerView mRvNewDynamic;
    private ConstraintLayout mClDynamic;
    private PersonalInfoDialogImageView mRvAnchorMedalWall;
    private LinearLayout mLlBottom;
    private LinearLayout mLlPosition;
    private TextView mTvAttention;
    private TextView mTvAt;
    private TextView mTvGift;
    private TextView mTvGreet;
    private FrameLayout mFlUserOuter;
    private RoundAngleFrameLayout mFlUserGrade;
    private ProgressView mPvUser;
    private TextView mTvUserUpgrade;
    private RoundRelativeLayout mRlUserInfor;
    private ImageView mIvUser;
    private TextView mTvUserGrade;
    private FrameLayout mFlAnchorOuter;
    private RoundAngleFrameLayout mFlAnchorGrade;
    private ProgressView mPvAnchor;
    private TextView mTvAnchorUpgrade;
    /**
     * Label shown beside the anchor upgrade value. It stays public, and setDatas replaces its text
     * with "已获得" when the credit level is already past the top.
     */
    public TextView tv_anchor_content;
    private RoundLinearLayout mLlAnchorInfor;
    private ImageView mIvAnchor;
    private TextView mTvAnchorGrade;
    private RoundLinearLayout mLlLoveOuter;
    private TextView mTvAnchorLove;
    private LinearLayout mLlAge;
    private TextView mTvAge;
    private ImageView mIvAge;
    private TextView mTvMore;
    private ImageView mIvV;
    private ImageView mIvVip;

    /**
     * 动态/相册
     */
    private TextView mTvDynamic;
    private PersonalInfoDialogImageView mUserMedalWallIvLayout;
    private ImageView mUserMedalWallIv;
    private ConstraintLayout mClUserMedalWall;
    private RecyclerView mRvBadge;
    private RoundConstraintLayout mLlBadge;
    private RoundConstraintLayout userDanLayout;
    private ImageView userDanIv;
    private TextView danTitleTv;
    private TextView danDescTv;
    private ImageView nobleImg;
    private ImageView ivBadgeMore;
    private View ll_top;

    /**
     * Divider above the bottom button bar. initDatas hides it together with the bar when the card
     * shows the viewer's own profile.
     */
    private View mViewLine;

    /**
     * 管理、禁言
     */
    public TextView mTvManage, mTvForbidden;

    /**
     * 踢出
     */
    private TextView mTvOut;
    private TextView mTvWatch;
    private RoundTextView medalWallBg;
    private RoundTextView giftWallBg;

    private PersonalInfoDialogImageView giftwallAnchorView;

    private ImageView ivSuperTop, ivSuperHuiZhang, ivSuperHeadFrame;

    private LinearLayout llWealth;

    private ImageView ivUserGodName, ivUserGrid;

    private ImageView mIvUserInfor;
    private ImageView mIvCardBg; // 失败背景图

    /**
     * Broadcast receiver created and registered in initDatas for configuration changes. onDismiss
     * unregisters it, and dismiss does the same when the host Activity is already destroyed.
     */
    private BroadcastReceiver receiver;

    /**
     * 用户详细信息
     */
    private PersonalInfoBean mPersonalInfo;

    /**
     * 该用户的信息
     */
    private UserBase mUserBase;

    /**
     * Host context. show and dismiss use it to check the Activity state, and onDismiss sets it to
     * null, which is why the callbacks and click handlers below test it before use.
     */
    private Context mContext;
    /**
     * Runs the delayed progress animations. onDismiss clears its queue and nulls it, so setInfor
     * and setGrade, which return early on a null handler, stop posting after the dialog closes.
     */
    private Handler mHandler = new Handler();

    /**
     * Caller-supplied type from the UserBean. The values 1, 2, 3 and 8 decide which bottom buttons
     * appear and whether kick-out and manager are enabled; other values skip setType's branches.
     */
    private int mType;
    /**
     * True while a message-permission check started by sendGreetChat is pending, so that repeated
     * greet taps do not start a second request.
     */
    private boolean mIsLoadOut;
    /**
     * First set from the UserBean identity code (4 or 6 means anchor). setDatas then resets it
     * from the profile's identity field, and the later layout choices follow that second value.
     */
    private boolean mIsAnchor;
    /**
     * True when the shown uid equals the logged-in user's uid. It hides the bottom bar, the
     * divider, and the report and more buttons.
     */
    private boolean mIsSelf;
    /**
     * True only for identity code 4, the anchor of the current room. It controls the true-love
     * section and whether report or more is shown.
     */
    private boolean mIsRoomAnchor;
    private boolean mIsScreenLand;
    private UserBean mUserBean;
    /**
     * Uid whose profile is requested. If it is still 0 after initDatas, getDatas shows an error
     * toast and dismisses without a request.
     */
    private long mUid;
    /**
     * Room id taken from the UserBean's room info, or 0 when there is none. It is sent with the
     * anchor and user info requests and passed to the gift wall screen.
     */
    private int mRid;
    /**
     * Robot flag from the base user, passed through to the user info request in getUserInfo.
     */
    private boolean mIsRobot;

    /**
     * Created lazily when the permission check answers 401 or 402, then reused for later answers.
     * onDismiss closes it and drops the reference.
     */
    private SayHelloSettingDialog sayHelloSettingDialog;
    /**
     * Set when the UserBean carries a nonzero PK uid. setType then shows only follow, watch and
     * greet, and the follow and open-room handlers add PK-specific steps.
     */
    private boolean mIsPkAnchor;
    /**
     * Plain head background. setDatas shows it only when the profile has no head frame and no
     * nameplate.
     */
    private View headBg;

    /**
     * Builds the dialog and shows it only if CommonUtils.isMobileDataAllowed accepts the flag
     * computed here. The flag is true when the base user has is_anchor 1 or an AnchorInfo is
     * attached, because && binds before ||. The dialog is returned whether or not it was shown.
     */
    public static PersonalInforDialog create(Context context, UserBean userBean) {
        PersonalInforDialog dialog = new PersonalInforDialog(context, userBean);
        if (CommonUtils.isMobileDataAllowed(userBean.getUserBase() != null && userBean.getUserBase().getIs_anchor() == 1 || userBean.getAnchorInfo() != null)) {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
        return dialog;
    }

    /**
     * Private: instances come only from create, which decides whether to show. It keeps the
     * context and the bean; initDatas reads the bean later.
     */
    private PersonalInforDialog(@NonNull Context context, UserBean userBean) {
        super(context);
        this.mContext = context;
        mUserBean = userBean;
    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_personal_infor;
    }

    @Override
    protected boolean widthIsMathParent() {
        // Makes the window span the full width; initView then narrows the top card on large
        // screens.
        return true;
    }

    @Override
    protected float setBackgroundDimAlpha() {
        // Zero alpha, so the screen behind the card is not dimmed.
        return 0;
    }

    @Override
    protected void getWindows(Window window) {
        // Applies this dialog's enter and exit animation style after the base class has set up the
        // window.
        super.getWindows(window);
        if (window != null) {
            window.setWindowAnimations(R.style.dialogWindow_Anim);
        }
    }

    /**
     * Set by the host. While true, taps on the head and on the dynamic section show a toast
     * instead of leaving for the profile page.
     */
    private boolean phonePlaying;

    public boolean isPhonePlaying() {
        return phonePlaying;
    }

    public void setPhonePlaying(boolean phonePlaying) {
        this.phonePlaying = phonePlaying;
    }

    @Override
    public void show() {
        // Skips showing unless the context is an Activity that is neither finishing nor destroyed,
        // since a dialog window cannot be attached to a dead Activity.
        if (mContext != null && mContext instanceof Activity && (!((Activity) mContext).isFinishing() && !((Activity) mContext).isDestroyed())) {
            super.show();
        }
    }

    @Override
    public void dismiss() {
        // The window is dismissed while the host Activity is not destroyed, including while it is
        // finishing, but pending calls are always cancelled. Calls are registered under the class
        // rather than the instance, so this cancels requests from every open dialog of this type.
        if (mContext != null && mContext instanceof Activity && !((Activity) mContext).isDestroyed()) {
            super.dismiss();
        } else if (receiver != null) {
            getDataBroadcase().unregisterReceiver(receiver);
            receiver = null;
        }
        ApiHttpHelper.Companion.getInstance().cancelCalls(PersonalInforDialog.class);
    }

    /**
     * Stored only to be passed on to the gift wall screen when the gift wall is tapped.
     */
    private int roomType;

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    @Override
    public void cancel() {
        // Also cancels the medal wall calls that PersonalHelper registered under this class;
        // onDismiss cancels them as well.
        super.cancel();
        PersonalHelper.Companion.getInstance().cancelCalls(PersonalInforDialog.class);
    }

    @Override
    protected boolean isBottomPop() {
        // Marks the dialog as a bottom popup for the base class's window placement.
        return true;
    }

    @Override
    protected void initView() {
        // Binds every view from the layout. The avatar is wrapped in a HeadBoxView at scale 1.4,
        // and setDatas later loads a head frame into that box.
        super.initView();
        ll_top = findViewById(R.id.ll_top);
        // This id, like the attention, dynamic and noble ids below, is resolved from an R class of
        // another package rather than the app's own R.
        mViewLine = findViewById(com.velvato.crash.R.id.view_line);
        mIvUserInfor = findViewById(R.id.iv_user_infor);
        mIvCardBg = findViewById(R.id.iv_card_bg);
        mTvReport = findViewById(R.id.tv_report);
        mIvHead = new HeadBoxView(getContext());
        mIvHead.setScale(1.4f);
        mIvHead.setIvHead(findViewById(R.id.iv_head));
        mTvName = findViewById(R.id.tv_name);
        mTvNum = findViewById(R.id.tv_num);
        mTvPosition = findViewById(R.id.tv_position);
        mLlFamily = findViewById(R.id.ll_family);
        mLlBottom = findViewById(R.id.ll_bottom);
        mLlPosition = findViewById(R.id.ll_position);
        mClDynamic = findViewById(R.id.cl_dynamic);
        // The dynamic section is the only view here that is null-checked before its listener is
        // set; the views after it are used without a check.
        if (mClDynamic != null) {
            mClDynamic.setOnClickListener(this);
        }
        mClUserMedalWall = findViewById(R.id.cl_user_medal_wall);
        mUserMedalWallIvLayout = findViewById(R.id.user_medal_wall_layout);
        mUserMedalWallIv = findViewById(R.id.iv_user_medal_wall_go);
        mRlRoot = findViewById(R.id.rl_root);
        mTvFamily = findViewById(R.id.tv_family);
        mTvSign = findViewById(R.id.tv_sign);
        mLvLabel = findViewById(R.id.lv_label);
        mRvDynamic = findViewById(R.id.rv_dynamic);
        // Both dynamic lists route taps to onClick, which opens the full profile page.
        mRvDynamic.setOnClickListener(this);
        mRvNewDynamic = findViewById(R.id.rv_new_dynamic);
        mRvNewDynamic.setOnClickListener(this);
        mRvBadge = findViewById(R.id.rv_badge);
        mRvAnchorMedalWall = findViewById(R.id.rv_medal_wall);
        giftwallAnchorView = findViewById(R.id.rv_giftwall_anchor);
        mLlBadge = findViewById(R.id.ll_badge);
        mTvAttention = findViewById(cn.sixninexiu.tomatojy.R.id.tv_attention);
        mTvAt = findViewById(R.id.tv_at);
        mTvGift = findViewById(R.id.tv_gift);
        mTvGreet = findViewById(R.id.tv_greet);
        mLlAge = findViewById(R.id.ll_age);
        mIvAge = findViewById(R.id.iv_age);
        mTvMore = findViewById(R.id.tv_more);
        mIvV = findViewById(R.id.iv_v);
        mTvAge = findViewById(R.id.tv_age);
        mTvManage = findViewById(R.id.tv_manage);
        mTvOut = findViewById(R.id.tv_out);
        mTvWatch = findViewById(R.id.tv_watch);
        mTvForbidden = findViewById(R.id.tv_forbidden);
        mTvDynamic = findViewById(cn.sixninexiu.tomatojy.R.id.tv_dynamic);
        mFlUserOuter = findViewById(R.id.fl_user_outer);
        mFlUserGrade = findViewById(R.id.fl_user_grade);
        mPvUser = findViewById(R.id.pv_user);
        mTvUserUpgrade = findViewById(R.id.tv_user_upgrade);
        mRlUserInfor = findViewById(R.id.rl_user_infor);
        mIvUser = findViewById(R.id.iv_user);
        mTvUserGrade = findViewById(R.id.tv_user_grade);
        mFlAnchorOuter = findViewById(R.id.fl_anchor_outer);
        mFlAnchorGrade = findViewById(R.id.fl_anchor_grade);
        mPvAnchor = findViewById(R.id.pv_anchor);
        mTvAnchorUpgrade = findViewById(R.id.tv_anchor_upgrade);
        tv_anchor_content = findViewById(R.id.tv_anchor_content);
        mLlAnchorInfor = findViewById(R.id.ll_anchor_infor);
        mIvAnchor = findViewById(R.id.iv_anchor);
        mTvAnchorGrade = findViewById(R.id.tv_anchor_grade);
        mLlLoveOuter = findViewById(R.id.ll_love_outer);
        userDanLayout = findViewById(R.id.userDanLayout);
        userDanIv = findViewById(R.id.userDanIv);
        danTitleTv = findViewById(R.id.danTitleTv);
        danDescTv = findViewById(R.id.danDescTv);
        mIvVip = findViewById(R.id.iv_vip);
        nobleImg = findViewById(cn.sixninexiu.tomatojy.R.id.nobleImg);
        ivBadgeMore = findViewById(R.id.iv_badge_more);
        mTvAnchorLove = findViewById(R.id.tv_anchor_love);
        ivSuperTop = findViewById(R.id.ivSuperTop);
        ivSuperHuiZhang = findViewById(R.id.ivSuperHuiZhang);
        ivSuperHeadFrame = findViewById(R.id.ivSuperHeadFrame);

        llWealth = findViewById(R.id.llWealth);
        ivUserGodName = findViewById(R.id.ivUserGodName);
        ivUserGrid = findViewById(R.id.iv_user_grade);
        medalWallBg = findViewById(R.id.medalWallBg);
        giftWallBg = findViewById(R.id.giftWallBg);
        headBg = findViewById(R.id.head_bg);
        // On large screens the top card is half the screen width. Otherwise it matches the parent.
        if (mContext instanceof Activity && AppUtils.isLargeScreen((Activity) mContext)) {
            ll_top.getLayoutParams().width = ScreenUtil3.getScreenWidth(this.mContext) / 2;
        } else {
            ll_top.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        }

    }

    @Override
    protected void initDatas() {
        super.initDatas();
        // Registers for configuration-change broadcasts before anything else, so a rotation or
        // resize while the card is open re-applies the top card width in onReceive.
        receiver = getDataBroadcase().createReceiver(this);
        IntentFilter filter = new IntentFilter();
        setBroadcastFilter(filter);
        getDataBroadcase().registerReceiver(receiver, filter);

        // In portrait, setView gives the user, anchor, true-love and dan cards one-third widths.
        // In landscape their sizes stay as inflated.
        mIsScreenLand = AppUtils.isLandscape();
        if (!mIsScreenLand) {
            setView(mFlUserOuter);
            setView(mFlAnchorOuter);
            setView(mLlLoveOuter);
            setView(userDanLayout);
        }
        if (mUserBean != null) {
            mType = mUserBean.getType();
            mUserBase = mUserBean.getUserBase();
            // A robot base user sets the flag that getUserInfo sends; a missing base user counts
            // as not a robot.
            if (mUserBase != null && mUserBase.isRobot()) {
                mIsRobot = true;
            } else {
                mIsRobot = false;
            }
            if (mUserBean.getRoomInfo() != null) {
                mRid = mUserBean.getRoomInfo().getRid();
            }
            // A nonzero PK uid marks the card as a PK opponent's and sets mUid. An identity branch
            // below still replaces mUid when its source object is present.
            if(mUserBean.getPkUid() != 0){
                mUid = mUserBean.getPkUid();
                mIsPkAnchor = true;
            }

            // Identity codes: 4 takes the name and uid from the room's anchor, 6 from the voice
            // mic seat, and any other code from the base user. Empty nicknames become an empty
            // string; setDatas later replaces the name with the profile's.
            if (mUserBean.getAnchorOrUser() == 4) { //主播
                mIsRoomAnchor = true;
                mIsAnchor = true;
                if (mUserBean.getRoomInfo() != null) {
                    String nickName = mUserBean.getRoomInfo().getNickname();
                    mTvName.setText(TextUtils.isEmpty(nickName) ? "" : nickName);
                    mUid = mUserBean.getRoomInfo().getArtistuid();
                }
            } else if (mUserBean.getAnchorOrUser() == 6) { //声音主播
                mIsRoomAnchor = false;
                mIsAnchor = true;
                if (mUserBean.getRoomInfo() != null && mUserBean.getRoomInfo().getVoiceMicInfo() != null) {
                    String nickName = mUserBean.getRoomInfo().getVoiceMicInfo().getMicNickname();
                    mTvName.setText(TextUtils.isEmpty(nickName) ? "" : nickName);
                    mUid = mUserBean.getRoomInfo().getVoiceMicInfo().getMicUid();
                }
            } else {
                mIsRoomAnchor = false;
                mIsAnchor = false;
                if (mUserBean.getUserBase() != null) {
                    String nickName = mUserBean.getUserBase().getNickname();
                    mTvName.setText(TextUtils.isEmpty(nickName) ? "" : nickName);
                    mUid = mUserBean.getUserBase().getUid();
                }
            }

            // Anchors get the horizontal album list and other users the 3-column dynamic grid.
            // setDatas repeats this choice once the profile has settled the identity.
            if (mIsAnchor)   //主播
            {
                mRvDynamic.setVisibility(View.GONE);
                mRvNewDynamic.setVisibility(View.VISIBLE);
            } else {
                mRvDynamic.setVisibility(View.VISIBLE);
                mRvNewDynamic.setVisibility(View.GONE);
            }
            // Self check against the logged-in user. When no one is logged in, the card always
            // counts as someone else's.
            UserBase userBase = AppGlobals.userInfo;
            if (userBase != null && userBase.getUid() == mUid)
                mIsSelf = true;
            else
                mIsSelf = false;

            // Titles here use a neutral pronoun. For other people setDatas rewrites them by sex
            // after the profile arrives.
            if (mIsSelf) {
                if (mIsAnchor)   //主播
                {
                    mTvDynamic.setText("我的相册");
                } else {
                    mTvDynamic.setText("我的动态");
                }
                mLlBottom.setVisibility(View.GONE);
                mViewLine.setVisibility(View.GONE);
            } else {
                if (mIsAnchor) //主播
                {
                    mTvDynamic.setText("Ta的相册");
                } else {
                    mTvDynamic.setText("Ta的动态");
                }
                mLlBottom.setVisibility(View.VISIBLE);
                mViewLine.setVisibility(View.VISIBLE);
            }
            // The anchor level card follows the anchor flag, and the true-love card appears only
            // for the room's own anchor.
            mFlAnchorOuter.setVisibility(mIsAnchor ? View.VISIBLE : View.GONE);
            mLlLoveOuter.setVisibility(mIsRoomAnchor ? View.VISIBLE : View.GONE);
            // Greet is shown when the shown room is the viewer's own room, when the card is for
            // the room anchor, or when the viewer has no room (empty rid or "0"); otherwise it is
            // hidden. setType and initDialogBotton may change it afterwards.
            if ((mUserBean.getRoomInfo() != null && TextUtils.equals("" + mUserBean.getRoomInfo().getRid(), AppGlobals.userInfo.getRid())) || mIsRoomAnchor || TextUtils.isEmpty(AppGlobals.userInfo.getRid()) || TextUtils.equals(AppGlobals.userInfo.getRid(), "0")) {
                mTvGreet.setVisibility(View.VISIBLE);
            } else {
                mTvGreet.setVisibility(View.GONE);
            }

            // setType needs the identity fields above, and getDatas needs the final mUid, so both
            // must run after them.
            setType();
            getDatas();
        }
    }

    /**
     * 获取详情
     */
    private void getDatas() {
        // mUid 0 means no source supplied a uid, so the dialog shows "参数错误!" and closes without
        // sending a request.
        if (mUid == 0) {
            ToastUtils2.showToastMessage("参数错误!");
            dismiss();
            return;
        }
        // The listener is held through a SoftReference. The Call is registered under this class,
        // so the ApiHttpHelper cancel in dismiss aborts it.
        Call call = ApiRequestManager.getInstance().getUserPersonInfo(1, mUid, new SoftReference<ApiCallbacks.PersonalInfoListener>(result -> setDatas(result)));
        ApiHttpHelper.Companion.getInstance().addCall(PersonalInforDialog.class, call);
    }

    /**
     * Fills the card from the profile reply. A missing reply, missing data, a cleared context or a
     * dialog that is no longer showing shows the failure background instead and leaves the card as
     * initDatas set it.
     */
    private void setDatas(PersonalInfoResult result) {
        if (mContext == null || !isShowing() || result == null || result.getData() == null || mTvName == null) {
            setFailure();
            return;
        }
        mIvCardBg.setVisibility(View.GONE);
        mPersonalInfo = result.getData();
        if(mPersonalInfo == null){
            return;
        }
        // Action code 1 hands the loaded profile to the host before any view is filled.
        if(onPersonalCallback != null){
            onPersonalCallback.onPersonalAction(mPersonalInfo,1);
        }
        // Identity "2" in the profile means anchor and overrides the value from initDatas.
        // mIsRoomAnchor keeps its initDatas value.
        if (TextUtils.equals(mPersonalInfo.getIdentity(),"2")){
            mIsAnchor = true;
        }else {
            mIsAnchor = false;
        }
        // Followed shows "已关注" in dark text; not followed shows "+关注" in pink. sendAttentionUser
        // switches between the same two states.
        if (mPersonalInfo.isIsfollow()) {
            mTvAttention.setText("已关注");
            mTvAttention.setTextColor(Color.parseColor("#181818"));
        } else {
            mTvAttention.setText("+关注");
            mTvAttention.setTextColor(Color.parseColor("#ff638a"));
        }
        // The room's own anchor gets report and others get more; the viewer's own card then hides
        // both.
        if (mIsRoomAnchor) {
            mTvReport.setVisibility(View.VISIBLE);
            mTvMore.setVisibility(View.GONE);
        } else {
            mTvReport.setVisibility(View.GONE);
            mTvMore.setVisibility(View.VISIBLE);
        }
        if (mIsSelf) {
            mTvReport.setVisibility(View.GONE);
            mTvMore.setVisibility(View.GONE);
        }
        // The verification badge shows only for headimgAuth 1, and tapping it opens GreetDialog
        // through onClick.
        if(mPersonalInfo.getHeadimgAuth() == 1 ){
            mIvV.setVisibility(View.VISIBLE);
        }else {
            mIvV.setVisibility(View.GONE);
        }

        CommonUtils.setAudienceVipIcon(mPersonalInfo.getVipLevel(), mIvVip);

        if (nobleImg != null) {
            CommonUtils.showImageIfValid(mContext, mPersonalInfo.getNoble_badge(), nobleImg);
        }
        showBadgeMore();

        // True-love count with a person suffix; for example, 25 shows "25人".
        mTvAnchorLove.setText(String.format("%s人", mPersonalInfo.getTrueLoveCount()));
        WealthBean wealthBean = mPersonalInfo.getWealth();
        if (wealthBean != null) {
            // Points still needed for the next wealth level. Without wealth data the label keeps
            // its layout text.
            mTvUserUpgrade.setText(String.valueOf(wealthBean.getDiffNextWealth()));
        }
        // Wealth icon, gradient background and god name are chosen from the parsed uid and the
        // user level by CommonUtils.
        CommonUtils.setWealthIcon(CommonUtils.parseLongSafe(mPersonalInfo.getUid()), mPersonalInfo.getUserlevel(), mIvUser);
        CommonUtils.setLevelGradientBackground(mContext, CommonUtils.parseLongSafe(mPersonalInfo.getUid()), mPersonalInfo.getUserlevel(), mRlUserInfor, mIvUserInfor);
        CommonUtils.setGodNameIcon(mContext, CommonUtils.parseLongSafe(mPersonalInfo.getUid()), mPersonalInfo.getUserlevel(), ivUserGodName);

        // Above user level 31 the plain wealth icon and wealth row are hidden, and the god name
        // and god level images are shown instead.
        if (mPersonalInfo.getUserlevel() > 31) {
            ViewFitterUtilKt.setShown(mIvUser, false);
            ViewFitterUtilKt.setShown(llWealth, false);
            ViewFitterUtilKt.setShown(ivUserGodName, true);
            ViewFitterUtilKt.setShown(ivUserGrid, true);
        }

        CommonUtils.setProgressColors(mContext, CommonUtils.parseLongSafe(mPersonalInfo.getUid()), mPersonalInfo.getUserlevel(), mPvUser);
        CommonUtils.setGodLevelIcon(mContext, CommonUtils.parseLongSafe(mPersonalInfo.getUid()), mPersonalInfo.getUserlevel(), ivUserGrid);
        CommonUtils.setNobleTitle(CommonUtils.parseLongSafe(mPersonalInfo.getUid()), mPersonalInfo.getUserlevel(), mTvUserGrade);

        // The progress track colour and the 400 ms animation duration are set for every profile;
        // the anchor bar gets the same two settings below.
        mPvUser.setColor(ContextCompat.getColor(mContext, R.color.color_white_4dffffff));
        mPvUser.setDuration(400);
        // For anchors, anchor_level_show 1 hides the anchor level card. The card otherwise shows
        // the level icon, gradient, progress colours and the credit still needed.
        if (mIsAnchor) {
            mFlAnchorOuter.setVisibility(mPersonalInfo.getAnchor_level_show() == 1 ? View.GONE : View.VISIBLE);
            CommonUtils.setGradeIcon(mPersonalInfo.getLevel(), mIvAnchor);
            CommonUtils.setGradientBackground(mContext, mPersonalInfo.getLevel(), mLlAnchorInfor);
            CommonUtils.setProgressGradient(mContext, mPersonalInfo.getLevel(), mPvAnchor);
            mPvAnchor.setColor(ContextCompat.getColor(mContext, R.color.color_white_4dffffff));
            mPvAnchor.setDuration(400);
            CreditLevel creditLevel = mPersonalInfo.getCreditLevel();
            if (creditLevel != null) {
                // Example: diffNextCredit -1 with credit 50000 shows "已获得" and "50000币";
                // diffNextCredit 1200 shows "1200".
                if(creditLevel.getDiffNextCredit() < 0){//超过最大等级
                    tv_anchor_content.setText("已获得");
                    mTvAnchorUpgrade.setText(creditLevel.getCredit() + "币");
                }else{
                    mTvAnchorUpgrade.setText(String.valueOf(creditLevel.getDiffNextCredit()));
                }
            }
            // Level 0 is shown as "1", so the badge never reads zero.
            mTvAnchorGrade.setText(mPersonalInfo.getLevel() == 0 ? "1" : String.valueOf(mPersonalInfo.getLevel()));
            // Anchors show their room number and other users their account id, each with its own
            // prefix.
            mTvNum.setText(String.format("房间号:%s", mPersonalInfo.getRid()));
        } else {
            mFlAnchorOuter.setVisibility(View.GONE);
            mTvNum.setText(String.format("靓号:%s", mPersonalInfo.getAccountid()));
        }
        mLlLoveOuter.setVisibility(mIsRoomAnchor ? View.VISIBLE : View.GONE);

        //用户段位
        try {
            // The dan card shows only when dan_status is 1, and only for non-anchors.
            // Color.parseColor throws on a malformed colour, and the empty catch swallows it, so
            // the rest of setDatas still runs but the remaining dan fields are not set.
            if (mPersonalInfo.getDan_status() == 1) {
                ViewFitterUtilKt.setVisibleOrGone(userDanLayout, !mIsAnchor);
                DanLevelBean danLevelBean = mPersonalInfo.getDan_conf();
                if (danLevelBean != null) {
                    if (!TextUtils.isEmpty(danLevelBean.getBackgroud_start_color()) && !TextUtils.isEmpty(danLevelBean.getBackgroud_end_color())) {
                        userDanLayout.getDelegate().setGradientColors(Color.parseColor(danLevelBean.getBackgroud_start_color()), Color.parseColor(danLevelBean.getBackgroud_end_color()));
                    }
                    GlideImageLoader.loadUrlImage(mContext, danLevelBean.getDan_img(), userDanIv);
                    danTitleTv.setText(danLevelBean.getDan_title());
                    danDescTv.setText(danLevelBean.getDan_desc());
                }
            } else {
                ViewFitterUtilKt.setVisibleOrGone(userDanLayout,false);
            }
        } catch (Exception e) {
        }
        // The family row appears only with a non-empty family badge text.
        if (!TextUtils.isEmpty(mPersonalInfo.getFamilyBadge())) {
            mTvFamily.setText(mPersonalInfo.getFamilyBadge());
            mLlFamily.setVisibility(View.VISIBLE);
        } else {
            mLlFamily.setVisibility(View.GONE);
        }
        // An empty signature shows the placeholder "靓得忘记签名~" in the normal text colour instead of
        // the highlight colour.
        if (!TextUtils.isEmpty(mPersonalInfo.getSignature())) {
            mTvSign.setText(mPersonalInfo.getSignature());
            mTvSign.setTextColor(ContextCompat.getColor(mContext, R.color.hall_tab_selece_textcolor));
        } else {
            mTvSign.setText("靓得忘记签名~");
            mTvSign.setTextColor(ContextCompat.getColor(mContext, R.color.public_normal_textcolor));
        }
        // The IP province line is always shown and its row made visible.
        mTvPosition.setText("IP地址：" + mPersonalInfo.getIp_province());
        mLlPosition.setVisibility(View.VISIBLE);
        int age = mPersonalInfo.getAge();
        String sex = mPersonalInfo.getSex();
        // Age text shows only for ages above 0. The age pill hides only when there is no age and
        // sex is neither "1" nor "2"; for example, age 0 with sex "2" keeps the pill with just the
        // female icon.
        if (age > 0) {
            mTvAge.setVisibility(View.VISIBLE);
            mTvAge.setText(String.valueOf(age));
        } else {
            mTvAge.setVisibility(View.GONE);
        }
        if (age <= 0 && !TextUtils.equals(sex, "1") && !TextUtils.equals(sex, "2")) {
            mLlAge.setVisibility(View.GONE);
        } else {
            mLlAge.setVisibility(View.VISIBLE);
        }

        // Sex "1" uses the male icon and gradient, "2" the female ones, and any other value the
        // neutral background with no icon.
        if (TextUtils.equals(sex, "1")) {
            mIvAge.setVisibility(View.VISIBLE);
            mIvAge.setImageResource(R.drawable.icon_personal_man_new);
            mLlAge.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_gradient_man_new));
            mTvAge.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        } else if (TextUtils.equals(sex, "2")) {
            mIvAge.setVisibility(View.VISIBLE);
            mIvAge.setImageResource(R.drawable.icon_personal_woman_new);
            mLlAge.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_gradient_woman_new));
            mTvAge.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        } else {
            mIvAge.setVisibility(View.GONE);
            mLlAge.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_gradient_no));
        }
        // For other people the dynamic title uses "他" for sex "1", "她" for "2" and "Ta" otherwise,
        // and "相册" for anchors versus "动态" for users.
        if (!mIsSelf) {
            if (TextUtils.equals(sex, "1"))  //男
            {
                if (mIsAnchor) {
                    mTvDynamic.setText("他的相册");
                } else {
                    mTvDynamic.setText("他的动态");
                }
            } else if (TextUtils.equals(sex, "2"))   //女
            {
                if (mIsAnchor) {
                    mTvDynamic.setText("她的相册");
                } else {
                    mTvDynamic.setText("她的动态");
                }
            } else  //无性别
            {
                if (mIsAnchor) {
                    mTvDynamic.setText("Ta的相册");
                } else {
                    mTvDynamic.setText("Ta的动态");
                }
            }
        }

        // Repeats the list choice with the identity now taken from the profile, since it may
        // differ from the UserBean's.
        if (mIsAnchor)   //主播
        {
            mRvDynamic.setVisibility(View.GONE);
            mRvNewDynamic.setVisibility(View.VISIBLE);
        } else {
            mRvDynamic.setVisibility(View.VISIBLE);
            mRvNewDynamic.setVisibility(View.GONE);
        }
        // The profile nickname replaces the one set in initDatas.
        mTvName.setText(TextUtils.isEmpty(mPersonalInfo.getNickname()) ? "" : mPersonalInfo.getNickname());

        // Loads the fm_badge image as a circle when it is present; otherwise the view is left
        // unchanged.
        if (ivSuperHuiZhang != null && !TextUtils.isEmpty(mPersonalInfo.fm_badge)) {
            GlideImageLoader.loadCircleImage(mContext, mPersonalInfo.fm_badge, ivSuperHuiZhang);
        }

        // With a nameplate, its image goes on top, and the user's own head frame wins over
        // nameplate_frame. Without one, the head frame is loaded if present; otherwise the plain
        // head background is shown.
        if (ivSuperTop != null && ivSuperHeadFrame != null && !TextUtils.isEmpty(mPersonalInfo.nameplate_img)) {
            if (!TextUtils.isEmpty(mPersonalInfo.nameplate_img)) {
                ViewFitterUtilKt.setShown(ivSuperTop, true);
                GlideImageLoader.loadUrlImage(mContext, mPersonalInfo.nameplate_img, ivSuperTop);
            }
            if (TextUtils.isEmpty(mPersonalInfo.getHeadframe())) {
                if (!TextUtils.isEmpty(mPersonalInfo.nameplate_frame)) {
                    ViewFitterUtilKt.setShown(ivSuperHeadFrame, true);
                    GlideImageLoader.loadUrlImage(mContext, mPersonalInfo.nameplate_frame, ivSuperHeadFrame);
                }
            } else {
                ViewFitterUtilKt.setShown(ivSuperHeadFrame, false);
                mIvHead.loadBox(mPersonalInfo.getHeadframe());
            }
        } else {
            if (mIvHead != null) {
                if (ivSuperHeadFrame != null) {
                    ViewFitterUtilKt.setShown(ivSuperHeadFrame, false);
                }
                if (TextUtils.isEmpty(mPersonalInfo.getHeadframe())) {
                    ViewFitterUtilKt.setShown(headBg, true);
                } else {
                    mIvHead.loadBox(mPersonalInfo.getHeadframe());
                }

            }
        }


        //加载头像
        GlideImageLoader.loadDefaultHeadImage(mContext, mPersonalInfo.getHeadimage120(), mIvHead.getIv_head());

        // These sections come after mIsAnchor is final, because each picks its anchor or user form
        // from it.
        setDynamicDatas(mPersonalInfo.getDynamicImg());
        setBadgeDatas(mPersonalInfo.getBadgeList());
        ViewFitterUtilKt.setVisibleOrGone(mLlBadge, mIsAnchor);
        // The medal wall and the gift wall load asynchronously and fill their views when their
        // replies arrive.
        getMedalWall();
        getGiftWall();
        setLabelDatas(mPersonalInfo.getLabel(), mPersonalInfo.getInterest(), mPersonalInfo.getFansNum());
        // While AppConfigStore reports the first-dialog flag, which is cleared here, both level
        // cards flip to their progress side: wealth after 300 ms, and anchor credit after 500 ms
        // for anchors only.
        if (AppConfigStore.getInstance().isFirstPersonalDialog()) {
            AppConfigStore.getInstance().setFirstPersonalDialog(false);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mPersonalInfo.getWealth() == null) {
                        return;
                    }
                    // The wealth rate is truncated to an int percentage before it reaches
                    // setInfor.
                    setInfor((int) mPersonalInfo.getWealth().getWealthlevelrate(), mRlUserInfor, mFlUserGrade, mPvUser);
                }
            }, 300);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mPersonalInfo.getCreditLevel() == null || !mIsAnchor) {
                        return;
                    }
                    setInfor(mPersonalInfo.getCreditLevel().getLivelevelrate(), mLlAnchorInfor, mFlAnchorGrade, mPvAnchor);
                }
            }, 500);
        }
    }

    /**
     * Cap passed to BadgeAdapter2. With a nonzero VIP level and a usable noble badge (not empty,
     * not "0") it is 1; with exactly one of the two it is the badge count up to 2; with neither it
     * is the count up to 3. Example: VIP 0, noble badge "0" and 5 badges give 3. An empty list
     * gives 0.
     */
    private Integer badgeItemCount() {
        if (mPersonalInfo != null && mPersonalInfo.getBadgeList().size() > 0) {
            if (mPersonalInfo.getVipLevel() != 0 && !TextUtils.isEmpty(mPersonalInfo.getNoble_badge()) && !TextUtils.equals(mPersonalInfo.getNoble_badge(), "0")) {
                return 1;
            } else if ((mPersonalInfo.getVipLevel() == 0 && !TextUtils.isEmpty(mPersonalInfo.getNoble_badge()) && !TextUtils.equals(mPersonalInfo.getNoble_badge(), "0")) ||
                    (mPersonalInfo.getVipLevel() != 0 && (TextUtils.isEmpty(mPersonalInfo.getNoble_badge()) || TextUtils.equals(mPersonalInfo.getNoble_badge(), "0")))) {
                return mPersonalInfo.getBadgeList().size() <= 2 ? mPersonalInfo.getBadgeList().size() : 2;
            } else if ((mPersonalInfo.getVipLevel() == 0 && (TextUtils.isEmpty(mPersonalInfo.getNoble_badge()) || TextUtils.equals(mPersonalInfo.getNoble_badge(), "0")))) {
                return mPersonalInfo.getBadgeList().size() <= 3 ? mPersonalInfo.getBadgeList().size() : 3;
            } else {
                return mPersonalInfo.getBadgeList().size();
            }
        } else {
            return 0;
        }
    }

    /**
     * True when the badge count exceeds the same cap that badgeItemCount uses: more than 1, 2 or 3
     * badges when both, one, or neither of VIP and noble badge are present. Example: VIP 3, no
     * noble badge and 3 badges show the more arrow.
     */
    private boolean isShowBadgeMore() {
        if (mPersonalInfo != null && mPersonalInfo.getBadgeList() != null) {
            if (mPersonalInfo.getVipLevel() != 0 && !TextUtils.isEmpty(mPersonalInfo.getNoble_badge()) && !TextUtils.equals(mPersonalInfo.getNoble_badge(), "0") && mPersonalInfo.getBadgeList().size() > 1) {
                return true;
            } else if (mPersonalInfo.getVipLevel() == 0 && !TextUtils.isEmpty(mPersonalInfo.getNoble_badge()) && !TextUtils.equals(mPersonalInfo.getNoble_badge(), "0") && mPersonalInfo.getBadgeList().size() > 2) {
                return true;
            } else if (mPersonalInfo.getVipLevel() != 0 && (TextUtils.isEmpty(mPersonalInfo.getNoble_badge()) || TextUtils.equals(mPersonalInfo.getNoble_badge(), "0")) && mPersonalInfo.getBadgeList().size() > 2) {
                return true;
            } else if (mPersonalInfo.getVipLevel() == 0 && (TextUtils.isEmpty(mPersonalInfo.getNoble_badge()) || TextUtils.equals(mPersonalInfo.getNoble_badge(), "0")) && mPersonalInfo.getBadgeList().size() > 3) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Builds the label strip: a fans count first, then the labels, then the interests. Only the
     * fans entry and the labels get select indexes. Example: fans 12, labels [a, b] and interest
     * [c] give ["粉丝12", a, b, c] with selects [0, 1, 2].
     */
    private void setLabelDatas(List<LabelBean> label, List<LabelBean> interest, int fansNum) {
        List<String> labelList = new ArrayList<>();
        List<Integer> selectList = new ArrayList<>();
        labelList.add(String.format("粉丝%s", fansNum));
        selectList.add(0);
        if (label != null && label.size() > 0) {
            for (int i = 0; i < label.size(); i++) {
                labelList.add(label.get(i).getName());
                // Offset by one because index 0 is the fans entry.
                selectList.add(i + 1);
            }
        }

        if (interest != null && interest.size() > 0) {
            for (int i = 0; i < interest.size(); i++) {
                // Interests are appended without select indexes, so they are not marked selected.
                labelList.add(interest.get(i).getName());
            }
        }

        mLvLabel.setLabels(labelList);
        mLvLabel.setSelects(selectList);
    }

    private void setDynamicDatas(List<LabelBean> gifts) {
        // With fewer than 3 images, anchors lose the section together with its list, while users
        // get the grid padded to 3 below.
        if (gifts == null || gifts.size() < 3) {
            if (!mIsAnchor) {
                ViewFitterUtilKt.setVisibleOrGone(mClDynamic, true);
            } else {
                ViewFitterUtilKt.setVisibleOrGone(mClDynamic, false);
                ViewFitterUtilKt.setVisibleOrGone(mRvNewDynamic, false);
                return;
            }
        }
        ViewFitterUtilKt.setVisibleOrGone(mClDynamic, true);
        if (mIsAnchor) {
            // Anchors get a horizontal album list backed directly by the image list.
            BaseQuickAdapter<LabelBean, NewPersonDynamicAdapter.ViewHolder> mDynamicAdapter = new NewPersonDynamicAdapter(gifts);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRvNewDynamic.setLayoutManager(linearLayoutManager);
            mRvNewDynamic.setAdapter(mDynamicAdapter);

            mDynamicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // While the level-one limit status is 1, album taps only show the "system
                    // update" toast.
                    if (AppConfigStore.getInstance().getLimit2021LevelOneStatus() == 1) {
                        ToastUtils2.showToastMessage(AppGlobals.context.getString(R.string.system_update_not_use));
                        return;
                    }
                    // Dismisses before tracking and opening the profile page, passing whether the
                    // profile identity is anchor.
                    dismiss();
                    ThinkingTracker.instance.trackLiveRoom("live_anchor_popups_homepage");
                    PersonalInforActivity.start(mContext, false, TextUtils.equals(mPersonalInfo.getIdentity(),"2"), Long.parseLong(mPersonalInfo.getUid()), 1);
                }
            });
        } else {
            // Users get the 3-column grid padded with empty LabelBean placeholders in front.
            // Example: 1 image gives 2 placeholders and [empty, empty, image]; with 3 or more
            // images the loop adds nothing.
            if (gifts == null) gifts = new ArrayList<>();
            List<LabelBean> list = new ArrayList<>();
            for (int i = 0; i < 3 - gifts.size(); i++) {
                LabelBean giftsDTO = new LabelBean();
                list.add(giftsDTO);
            }

            gifts.addAll(0, list);
            BaseRecyclerAdapter<LabelBean> mDynamicAdapter = new PersonalDynamicAdapter();
            // Three columns, matching the padding to at least 3 cells above.
            mRvDynamic.setLayoutManager(new GridLayoutManager(mContext, 3));
            mRvDynamic.setAdapter(mDynamicAdapter);
            mDynamicAdapter.setData(gifts);
            mDynamicAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClickListner(View v, int postion) {
                    // Same limit check and navigation as the anchor list, so both grids lead to
                    // the same profile page.
                    if (AppConfigStore.getInstance().getLimit2021LevelOneStatus() == 1) {
                        ToastUtils2.showToastMessage(AppGlobals.context.getString(R.string.system_update_not_use));
                        return;
                    }
                    dismiss();
                    ThinkingTracker.instance.trackLiveRoom("live_anchor_popups_homepage");
                    PersonalInforActivity.start(mContext, false,TextUtils.equals(mPersonalInfo.getIdentity(),"2"), Long.parseLong(mPersonalInfo.getUid()), 1);
                }
            });
        }
    }

    private void getMedalWall() {
        // Anchors always request the anchor medal wall. Users request it only when medal_status is
        // nonzero, and their medal section is hidden otherwise.
        if (mIsAnchor) {
            PersonalHelper.Companion.getInstance().loadAnchorMedalWall(PersonalInforDialog.class, mPersonalInfo.getUid(), result -> onAnchorMedalWall(result));
        } else {
            if (mPersonalInfo == null || TextUtils.isEmpty(mPersonalInfo.getUid())) {
                return;
            }
            boolean isUserMedalWall = mPersonalInfo.getMedal_status() != 0;
            ViewFitterUtilKt.setVisibleOrGone(mClUserMedalWall, isUserMedalWall);
            if (isUserMedalWall) {
                PersonalHelper.Companion.getInstance().loadMedalWall(PersonalInforDialog.class, mPersonalInfo.getUid(), result -> onUserMedalWall(result));
            }
        }
    }

    /**
     * Returns null as Kotlin Unit for the Kotlin callback. It ignores empty replies and null
     * items, and binds only while the dialog is still showing.
     */
    private Unit onAnchorMedalWall(MedalWallAnchorBaseBean result) {
        if (result == null || result.getData() == null || result.getData().size() <= 0)
            return null;
        List<String> uriList = new ArrayList<>();
        for (MedalWallIconBean item : result.getData()) {
            if (item != null) {
                uriList.add(item.getIcon());
            }
        }
        if (mRvAnchorMedalWall != null && isShowing()) {
            mRvAnchorMedalWall.setImageUrls(uriList);
        }
        return null;
    }

    private void getGiftWall() {
        // Loads the gift wall for the shown uid, and the reply goes to onGiftWallData.
        ApiRequestManager.getInstance().getPersonalGiftWall(mPersonalInfo.getUid(), detailBean -> onGiftWallData(detailBean));
    }

    private void onGiftWallData(PersonalGiftWallDialogBean detailBean) {
        // A null context means onDismiss has run, so nothing is drawn.
        if (detailBean.getData() == null) return;

        if (mContext == null) return;
        setGiftWall(detailBean.getData());
    }

    /**
     * Each gift becomes an image URL: the lit base (is_light 1) or the grey base, resolved for the
     * current domain by DoMainConfigManager, followed by the gift id and ".png". Example: gid 305,
     * lit, gives the resolved lit base plus "305.png". URLs keep the list order.
     */
    private void setGiftWall(List<PersonalGiftWall> giftWallData) {
        if (giftWallData == null || giftWallData.size() <= 0)
            return;
        List<String> uriList = new ArrayList<>();
        for (PersonalGiftWall item : giftWallData) {
            StringBuilder sb = new StringBuilder();
            if (item.is_light() == 1) {
                sb.append(DoMainConfigManager.Companion.getInstance().resolveResourceUrl("https://img.cdn.example/resource/mobile/image/highGift/mgift"));
            } else {
                sb.append(DoMainConfigManager.Companion.getInstance().resolveResourceUrl("https://img.cdn.example/resource/mobile/image/greygift/mgift"));
            }
            sb.append(item.getGid()).append(".png");
            uriList.add(sb.toString());
        }
        giftwallAnchorView.setImageUrls(uriList);
    }

    /**
     * Returns null as Kotlin Unit. Medals with empty icons are skipped, and the layout is resized
     * to 32 by 32 before the offset image setter runs, only while the dialog is showing.
     */
    private Unit onUserMedalWall(MedalWallBaseBean result) {
        if (result == null || result.getData() == null)
            return null;

        List<MedalWallIconBean> medalWallIconBeans = result.getData().getList();
        if (medalWallIconBeans == null || medalWallIconBeans.size() <= 0)
            return null;

        List<String> uriList = new ArrayList<>();
        for (MedalWallIconBean item : medalWallIconBeans) {
            if (!TextUtils.isEmpty(item.getIcon())) {
                uriList.add(item.getIcon());
            }
        }

        if (mUserMedalWallIvLayout != null && isShowing()) {
            mUserMedalWallIvLayout.resizeImages(32, 32);
            mUserMedalWallIvLayout.setImageUrlsOffset(uriList);
        }

        return null;
    }

    /**
     * The one broadcast manager from the EventBus singleton, used for both registering and
     * unregistering, so they work on the same instance.
     */
    private BroadcastManager getDataBroadcase() {
        return EventBus.getInstance().getBroadcastManager();
    }

    // 值非空且不为 "false"/"null" 时返回 1，否则返回 0
    private int getViewType(String value) {
        // The comparison is case-sensitive, so "False" or "NULL" still give 1.
        if (!TextUtils.isEmpty(value) && !value.equals("false") && !value.equals("null")) {
            return 1;
        }
        return 0;
    }

    /**
     * Chooses the bottom buttons and which extra info request to make from mType and the identity
     * code. Nothing happens without a UserBean.
     */
    private void setType() {
        if (mUserBean == null) {
            return;
        }
        // A PK opponent's card shows only follow, watch and greet and returns before the type
        // rules are looked at.
        if (mIsPkAnchor) {
            ViewUtils2.showView(mTvAttention);
            ViewUtils2.showView(mTvWatch);
            ViewUtils2.showView(mTvGreet);
            ViewUtils2.hideView(mTvAt);
            ViewUtils2.hideView(mTvGift);
            ViewUtils2.hideView(mTvOut);
            ViewUtils2.hideView(mTvManage);
            ViewUtils2.hideView(mTvForbidden);
            return;
        }
        // For type 1, codes 4 and 6 fetch anchor info and codes 5 and 7 set up the user buttons
        // and fetch user info; any other code does nothing.
        if (mType == 1)
        {
            if (mUserBean.getAnchorOrUser() == 4) //主播
            {
                getAnchorInfo();
            } else if (mUserBean.getAnchorOrUser() == 5 || mUserBean.getAnchorOrUser() == 7)
            {
                initDialogBotton();
                setUserInfo();
                getUserInfo();
            } else if (mUserBean.getAnchorOrUser() == 6) {  //声音主播
                getAnchorInfo();
            }
        } else if (mType == 2 || mType == 3 || mType == 8) {
            if (mUserBean.getAnchorOrUser() == 4) //主播
            {
                getAnchorInfo();
            } else if (mUserBean.getAnchorOrUser() == 6) { //声音主播
                getAnchorInfo();
            } else { //用户
                initDialogBotton();
                setUserInfo();
                getUserInfo();
            }
        }
    }


    /**
     * Type 3 gets follow, at, gift and greet only. Types 1, 2 and 8 also get at, kick-out and
     * mute; type 1 adds manage and greet but drops follow and gift, while 2 and 8 do the reverse.
     * Other types only hide watch.
     */
    private void initDialogBotton(){
        //默认隐藏跳转
        ViewUtils2.hideView(mTvWatch);
        if (mType == 3) {
            ViewUtils2.showView(mTvAttention);
            ViewUtils2.showView(mTvAt);
            ViewUtils2.showView(mTvGift);
            ViewUtils2.showView(mTvGreet);
            ViewUtils2.hideView(mTvWatch);
            ViewUtils2.hideView(mTvOut);
            ViewUtils2.hideView(mTvManage);
            ViewUtils2.hideView(mTvForbidden);
        }else if (mType == 8 || mType == 2 || mType == 1) {
            ViewUtils2.showView(mTvAt);
            ViewUtils2.showView(mTvOut);
            ViewUtils2.showView(mTvForbidden);
            ViewUtils2.hideView(mTvWatch);
            if(mType == 1){
                ViewUtils2.showView(mTvManage);
                ViewUtils2.showView(mTvGreet);
                ViewUtils2.hideView(mTvAttention);
                ViewUtils2.hideView(mTvGift);
            }else{
                ViewUtils2.showView(mTvAttention);
                ViewUtils2.showView(mTvGift);
                ViewUtils2.hideView(mTvManage);
                ViewUtils2.hideView(mTvGreet);
            }
        }
    }

    /**
     * Updates kick-out before manager; each sets its own enabled colour and listener.
     */
    private void setUserInfo() {
        //踢出
        setKickOutBtn();
        //管理员设置按钮
        setManagerBtn();
    }

    /**
     * 获取主播信息
     */
    private void getAnchorInfo() {
        // Fetches anchor info by room id and forwards it with type 1. The reply is dropped if no
        // UserInfoCallback is set when it arrives.
        ApiRequestManager.getInstance().getAnchorInfo(mRid, new ApiCallbacks.DynamicAnchorListener() {
            @Override
            public void onDynamicAnchor(DynamicAnchorInfo result) {
                if (onUserInfoCallback == null) {
                    return;
                }
                onUserInfoCallback.onUserInfoUpdated(result, null, 1);
            }
        });
    }

    /**
     * 获取用户信息
     */
    public void getUserInfo() {
        // Fetches user info by uid and room, passing the robot flag, and forwards the reply with
        // type 2 under the same callback rule.
        ApiRequestManager.getInstance().getMBUserInfo(mIsRobot, String.valueOf(mUid), mRid, new ApiCallbacks.MBUserListener() {
            @Override
            public void onMBUser(MBUserInfo result) {
                if (onUserInfoCallback == null) {
                    return;
                }
                onUserInfoCallback.onUserInfoUpdated(null, result, 2);
            }
        });
    }

    /**
     * In the calls here exactly one argument is set: type 1 carries the anchor info and type 2 the
     * user info.
     */
    public interface UserInfoCallback {
        void onUserInfoUpdated(DynamicAnchorInfo anchorInfo, MBUserInfo userInfo, int type);
    }

    private UserInfoCallback onUserInfoCallback;

    public void setOnUserInfoCallback(UserInfoCallback onUserInfoCallback) {
        this.onUserInfoCallback = onUserInfoCallback;
    }


    /**
     * 设置管理按钮状态
     */
    private void setManagerBtn() {
        // Without base user data the manage button is greyed and made unclickable.
        if (mUserBase == null) {
            if (mContext != null){
                mTvManage.setTextColor(ContextCompat.getColor(mContext, R.color.mbop_unable_text_color));
            }
            mTvManage.setOnClickListener(null);
            return;
        }
        // Only type 1 enables it: a manager level above 0 offers removing the manager role,
        // otherwise setting one. Every other type greys it out and removes its listener.
        if (mType == 1)
        {
            if (mUserBase.getManagerLevel() > 0) {
                if (mContext != null){
                    mTvManage.setTextColor(ContextCompat.getColor(mContext, R.color.mbop_text_color));
                }
                mTvManage.setText(mContext.getResources().getString(R.string.mbop_out_manager)); //取消任命
                mTvManage.setOnClickListener(this);
            } else {
                if (mContext != null){
                    mTvManage.setTextColor(ContextCompat.getColor(mContext, R.color.mbop_text_color));
                }
                mTvManage.setText(mContext.getResources().getString(R.string.mbop_set_manager)); //设置管理员
                mTvManage.setOnClickListener(this);
            }
        } else {
            if (mContext != null){
                mTvManage.setTextColor(mContext.getResources().getColor(R.color.mbop_unable_text_color));
            }
            mTvManage.setOnClickListener(null);
        }
    }

    /**
     * 设置踢出按钮状态
     */
    private void setKickOutBtn() {
        // Returns at once if the view or the context is missing. A missing base user disables the
        // button, and only types 1, 2 and 8 enable it.
        if (mTvOut == null || mContext == null)
            return;
        if (mUserBase == null) {
            mTvOut.setTextColor(ContextCompat.getColor(mContext, R.color.mbop_unable_text_color));
            mTvOut.setOnClickListener(null);
            return;
        }
        if (mType == 8 || mType == 2 || mType == 1) {
            mTvOut.setTextColor(ContextCompat.getColor(mContext, R.color.mbop_text_color));
            mTvOut.setOnClickListener(this);
        } else {
            mTvOut.setTextColor(ContextCompat.getColor(mContext, R.color.mbop_unable_text_color));
            mTvOut.setOnClickListener(null);
        }
    }

    @Override
    protected void initEvents() {
        // Every tappable view routes to onClick, which tells them apart by id.
        super.initEvents();
        mIvV.setOnClickListener(this);
        mTvMore.setOnClickListener(this);
        mRlRoot.setOnClickListener(this);
        mIvHead.setOnClickListener(this);
        mTvWatch.setOnClickListener(this);
        mTvAttention.setOnClickListener(this);
        mTvReport.setOnClickListener(this);
        mTvAt.setOnClickListener(this);
        mTvGift.setOnClickListener(this);
        mTvGreet.setOnClickListener(this);
        mTvManage.setOnClickListener(this);
        mTvOut.setOnClickListener(this);
        mTvForbidden.setOnClickListener(this);
        mFlAnchorGrade.setOnClickListener(this);
        mLlAnchorInfor.setOnClickListener(this);
        mFlUserGrade.setOnClickListener(this);
        mRlUserInfor.setOnClickListener(this);
        mLlLoveOuter.setOnClickListener(this);
        userDanLayout.setOnClickListener(this);
        medalWallBg.setOnClickListener(this);
        giftWallBg.setOnClickListener(this);
        mUserMedalWallIvLayout.setOnClickListener(this);
        mUserMedalWallIv.setOnClickListener(this);
        ivBadgeMore.setOnClickListener(this);
    }

    // 按屏幕宽度三等分设置卡片尺寸
    private void setView(View id) {
        if (mContext == null || id == null) {
            return;
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) id.getLayoutParams();
        // Example: a 1080 px screen at density 3 gives 48 dp = 144 px, so w = (1080 - 144) / 3 =
        // 312. On a large screen the half width gives (540 - 144) / 3 = 132.
        int w = 0;
        if (mContext != null && mContext instanceof Activity && CommonUtils.isLargeScreen((Activity) mContext)) {
            w = (ViewFitterUtilKt.getScreenWidth(mContext) / 2 - DensityUtil.dip2px(mContext, 48)) / 3;
        } else {
            w = (ViewFitterUtilKt.getScreenWidth(mContext) - DensityUtil.dip2px(mContext, 48)) / 3;
        }
        params.width = w;
        // Height keeps a 327:129 aspect ratio, so 312 px wide gives 312 * 129 / 327 = 123 px after
        // truncation.
        params.height = (int) (((float) w * 129.0f) / 327.0f);
        id.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        // Fast repeated taps are ignored for every view.
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        if (v.getId() == R.id.rl_root) {
            dismiss();
            return;
        }
        // Every other action needs the loaded profile, so taps before setDatas do nothing.
        if(mPersonalInfo == null){
            return;
        }
        switch (v.getId()) {
            case R.id.tv_more:
                // Dismisses first and then opens the report and blacklist dialog with report
                // source "1".
                dismiss();
                if (mContext != null) {
                    String reportSource = "1";
                    UserCardManager.getInstance().showReportBlackDialog((Activity) mContext, TextUtils.equals(mPersonalInfo.getIdentity(),"2"), mPersonalInfo.getRid(), mPersonalInfo.getUid(), reportSource);
                }
                break;
            case R.id.tv_report:
                // Report is sent as an "action_screen_shot" broadcast carrying uid, tag "1" for
                // anchors or "0" otherwise, and the room id.
                dismiss();
                if (mContext != null) {  //举报
                    String zbType = TextUtils.equals(mPersonalInfo.getIdentity(),"2") ? "1" : "0";
                    Bundle bundle = new Bundle();
                    bundle.putString("uid", mPersonalInfo.getUid());
                    bundle.putString("tag", zbType);
                    bundle.putString("rid", "" + mRid);
                    EventBus.getInstance().sendBroadcast("action_screen_shot", bundle);
                }
                break;
            case R.id.iv_head:
                // Head taps share the limit and playing guards with the dynamic section, then
                // dismiss and open the full profile page.
                if (AppConfigStore.getInstance().getLimit2021LevelOneStatus() == 1) {
                    ToastUtils2.showToastMessage(AppGlobals.context.getString(R.string.system_update_not_use));
                    return;
                }
                if (phonePlaying) {
                    ToastUtil2.showShort("直播中不支持跳转");
                    return;
                }
                dismiss();
                ThinkingTracker.instance.trackLiveRoom("live_anchor_popups_homepage");
                if(TextUtils.equals(mPersonalInfo.getIdentity(),"2")) {
                    StatisticsUtil.onEventLogged("999137");
                }
                if (mContext != null) {
                    // Always true in this branch, since only the head id reaches it.
                    boolean isHeadClick = v.getId() == R.id.iv_head;

                    PersonalInforActivity.start(mContext, false, TextUtils.equals(mPersonalInfo.getIdentity(),"2"), CommonUtils.parseLongSafe(mPersonalInfo.getUid()), true, isHeadClick);

                }
                break;
            case R.id.tv_forbidden:
                // Action codes passed to the host: 7 mute, 6 kick out, 5 manage. Manage keeps the
                // dialog open; the other two close it.
                if(onPersonalCallback != null){
                    onPersonalCallback.onPersonalAction(mPersonalInfo,7);
                }
                dismiss();
                break;
            case R.id.tv_out: //踢出
                if(onPersonalCallback != null){
                    onPersonalCallback.onPersonalAction(mPersonalInfo,6);
                }
                dismiss();
                break;
            case R.id.tv_manage: //管理/取消管理/取消任命
                if(onPersonalCallback != null){
                    onPersonalCallback.onPersonalAction(mPersonalInfo,5);
                }
                break;
            case R.id.fl_user_grade: {

                // Flips the user card back from its progress side and resets the bar.
                setGrade(mRlUserInfor, mFlUserGrade, mPvUser);
                break;
            }
            case R.id.fl_anchor_grade: {
                setGrade(mLlAnchorInfor, mFlAnchorGrade, mPvAnchor);
                break;
            }
            case R.id.rl_user_infor: {
                if (mPersonalInfo.getWealth() == null) {
                    return;
                }
                // Flips the user card to its progress side, filled to the wealth rate.
                setInfor((int) mPersonalInfo.getWealth().getWealthlevelrate(), mRlUserInfor, mFlUserGrade, mPvUser);
                break;
            }
            case R.id.ll_anchor_infor: {
                if (mPersonalInfo.getCreditLevel() == null) {
                    return;
                }
                setInfor(mPersonalInfo.getCreditLevel().getLivelevelrate(), mLlAnchorInfor, mFlAnchorGrade, mPvAnchor);
                break;
            }
            case R.id.ll_love_outer:
                if(onPersonalCallback != null){
                    // Action code 8 comes from the true-love card.
                    onPersonalCallback.onPersonalAction(mPersonalInfo,8);
                }
                dismiss();
                break;
            case R.id.tv_gift: //送礼物
                // While RoomUtils.sCounterA is 1, the gift action is blocked with the "system
                // update" toast; the at action below checks RoomUtils.sCounterB the same way.
                if (RoomUtils.sCounterA == 1) {
                    ToastUtils2.showToastMessage(AppGlobals.context.getString(R.string.system_update_not_use));
                    return;
                }
                if(onPersonalCallback != null){
                    onPersonalCallback.onPersonalAction(mPersonalInfo,4);
                }
                break;
            case R.id.tv_at: //艾特
                if (RoomUtils.sCounterB == 1) {
                    ToastUtils2.showToastMessage(AppGlobals.context.getString(R.string.system_update_not_use));
                    return;
                }
                if(onPersonalCallback != null){
                    onPersonalCallback.onPersonalAction(mPersonalInfo,3);
                }
                break;
            case cn.sixninexiu.tomatojy.R.id.tv_attention:{ //关注
                sendAttentionUser();
                break;
            }
            case R.id.tv_greet:
                // The greet tap is tracked before the permission check starts.
                ThinkingTracker.instance.trackGreeting("greeting_personalInfo_halfpage");
                sendGreetChat();
                break;
            case R.id.tv_watch: //去看看
                openLiveRoom();
                break;
            case R.id.rv_dynamic: //动态
            case R.id.rv_new_dynamic:
            case R.id.cl_dynamic: //动态
            case R.id.fl_dynamic_top: //动态顶部
                // All four dynamic ids share this path: the limit check, the playing check, then
                // dismiss and open the profile page.
                if (AppConfigStore.getInstance().getLimit2021LevelOneStatus() == 1) {
                    ToastUtils2.showToastMessage(AppGlobals.context.getString(R.string.system_update_not_use));
                    return;
                }
                if (phonePlaying) {
                    ToastUtil2.showShort("直播中不支持跳转");
                    return;
                }
                dismiss();
                ThinkingTracker.instance.trackLiveRoom("live_anchor_popups_homepage");
                if (mContext != null) {
                    PersonalInforActivity.start(mContext, false,TextUtils.equals(mPersonalInfo.getIdentity(),"2"), Long.parseLong(mPersonalInfo.getUid()), 1);
                }
                break;
            case R.id.iv_v: //认证
                dismiss();
                if (mContext != null) {
                    // The verification badge opens GreetDialog with the loaded profile after this
                    // dialog is closed.
                    GreetDialog.create(mContext, mPersonalInfo).show();
                }
                break;

            case R.id.iv_user_medal_wall_go:
            case R.id.medalWallBg:
            case R.id.user_medal_wall_layout://点击用户勋章墙

                if (mPersonalInfo == null) {
                    return;
                }

                // medal_status 0 means the medal wall is off, so it shows "该功能暂未开启！" instead of
                // calling the host with code 9.
                if (mPersonalInfo.getMedal_status() == 0) {
                    ToastUtils2.showToastMessage("该功能暂未开启！");
                    return;
                }

                if(onPersonalCallback != null){
                    onPersonalCallback.onPersonalAction(mPersonalInfo,9);
                }
                dismiss();
                break;
            case R.id.giftWallBg:
                // The gift wall screen opens only from the two live room activities, with uid,
                // room type and room id; from other hosts the tap does nothing and the dialog
                // stays open.
                if (mContext != null && (mContext instanceof MBLiveRoomActivity || mContext instanceof MBPlayLiveRoomActivity)) {
                    GiftWallRootActivity.Companion.start(mContext, mUid, roomType, mRid, 1, true);
                    dismiss();
                    StatisticsUtil.onEventLogged("999201");
                }
                break;

            case R.id.iv_badge_more: //看看更多勋章

                if (mContext != null) {
                    // Opens the badge page in a web dialog titled "勋章" with a white title bar,
                    // using the profile's badge URL; without a URL the tap is ignored.
                    if (mPersonalInfo == null || TextUtils.isEmpty(mPersonalInfo.getBadgeUrl()))
                        return;
                    ActivityInformation information = new ActivityInformation();
                    information.setActivity_type(2);
                    information.setOpenType(0);
                    information.setCurGeneration(0);
                    information.setTotalGeneration(0);
                    information.setActivity_name("勋章");
                    information.setShowTitle(true);
                    information.setTitleBackcolorId(R.color.white);
                    information.setTitleRoundSize(R.dimen.dp_15);
                    information.setTitleRightIsShow(false);
                    information.setTitleRightType(1);
                    information.setTitleColorId(R.color.color_333333);
                    information.setImageTintColorId(R.color.color_333333);
                    information.setPosterurl(mPersonalInfo.getBadgeUrl());
                    WebActivityDialog.create(mContext, information, null, "", false);
                } else {
                    return;
                }
                break;
            case R.id.userDanLayout://用户段位

                // Action code 18 comes from the dan card.
                if(onPersonalCallback != null){
                    onPersonalCallback.onPersonalAction(mPersonalInfo,18);
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    private void showBadgeMore() {
        // Anchors leave the arrow as it is. setDatas calls this before setBadgeDatas, so the count
        // includes badges that setBadgeDatas later drops.
        if (!mIsAnchor) {
            if (isShowBadgeMore()) {
                ViewFitterUtilKt.show(ivBadgeMore);
            } else {
                ViewFitterUtilKt.hide(ivBadgeMore);
            }
        }
    }

    private void setBadgeDatas(List<PersonalInfoBean.BadgeListBean> badges) {
        // The badge row is hidden for anchors.
        ViewFitterUtilKt.setVisibleOrGone(mRvBadge, !mIsAnchor);
        if (mIsAnchor || mContext == null || badges == null || badges.size() <= 0)
            return;
        List<PersonalInfoBean.BadgeListBean> list = badges;
        Iterator<PersonalInfoBean.BadgeListBean> iterator = list.iterator();
        // Removes, in place, every badge whose user_status is not 1.
        while (iterator.hasNext()) {
            if (iterator.next().getUser_status() != 1) {
                iterator.remove();
            }
        }

        // The cap is computed after the filtering, so it counts only the remaining badges.
        BaseRecyclerAdapter<PersonalInfoBean.BadgeListBean> mAdapter = new BadgeAdapter2(badgeItemCount());
        mRvBadge.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mRvBadge.setAdapter(mAdapter);
        mAdapter.setData(list);
    }

    /**
     * Flips from startView to topView over 120 ms, then 200 ms later fills the bar to rate percent
     * of its width. Example: a 300 px bar at rate 40 gets 300 * 40 / 100 = 120. The multiplication
     * comes first, so integer division does not lose the rate.
     */
    private void setInfor(int rate, View startView, View topView, ProgressView proView) {
        if (mHandler == null || startView == null || topView == null || proView == null) {
            return;
        }
        AnimationUtil.swapViews(startView, topView, 120);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //进度随级别数增加
                proView.setProgress(proView.getWidth() * rate / 100);
                proView.startProgress();
            }
        }, 200);
    }

    private void setGrade(View startView, View topView, ProgressView proView) {
        if (mHandler == null || startView == null || topView == null || proView == null) {
            return;
        }
        // Flips the views the other way and then empties the bar after the same 200 ms delay.
        AnimationUtil.swapViews(topView, startView, 120);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                proView.resetProgress();
                proView.setProgress(0);
            }
        }, 200);
    }

    /**
     * 失败
     */
    private void setFailure() {
        if (mIvCardBg == null) {
            return;
        }
        // Shows the failure background over the card; setDatas hides it again on a good reply.
        mIvCardBg.setVisibility(View.VISIBLE);

    }

    // 设置头像大小
    private void setHeadView(View id) {
        if (mContext == null || id == null) {
            return;
        }
        // Sets a 62 dp square; the view's parent must be a FrameLayout for this cast to succeed.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) id.getLayoutParams();
        params.height = DensityUtil.dip2px(mContext, 62);
        params.width = DensityUtil.dip2px(mContext, 62);
        id.setLayoutParams(params);
    }

    /**
     * 打开直播间
     */
    private void openLiveRoom() {
        // Needs a room id and a live context; otherwise nothing opens.
        if (mPersonalInfo == null || TextUtils.isEmpty(mPersonalInfo.getRid()) || mContext == null)
            return;
        AnchorInfo anchorInfo = new AnchorInfo();
        anchorInfo.setRid(mPersonalInfo.getRid());
        anchorInfo.setFromSoucre("主播主页");
        // For a PK opponent it builds a back list of the current room's earlier rooms plus the
        // current room, so the opened room keeps the path back.
        if(mIsPkAnchor) {
            ArrayList<RoomLastInfo> mLastRoomInfos = new ArrayList<>();
            RoomInfo roomInfo = RoomInfoHolder.INSTANCE.getCurrentRoomInfo();
            if (roomInfo != null) {
                RoomLastInfo roomLastInfo = new RoomLastInfo();
                roomLastInfo.setRoomId(roomInfo.getRoomId());
                roomLastInfo.setHeadimage(roomInfo.getHeadimage());

                if (roomInfo.getLastRoomInfos() != null) {
                    mLastRoomInfos.addAll(roomInfo.getLastRoomInfos());
                }
                mLastRoomInfos.add(roomLastInfo);
            }
            anchorInfo.setLastRoomInfos(mLastRoomInfos);
        }
        // Opens the anchor's room with the flag set, then closes the card.
        CommonUtils.openAnchorWithFlag(mContext, anchorInfo, true);
        dismiss();
    }


    /**
     * 关注用户
     */
    private void sendAttentionUser() {
        if (mPersonalInfo == null)
            return;
        // Sends operation 2 when already following, which unfollows, and 1 otherwise, which
        // follows.
        ApiRequestManager.getInstance().followUser(mPersonalInfo.getUid(), mPersonalInfo.isIsfollow() ? 2 : 1, new ApiCallbacks.IntStringListener() {
            @Override
            public void onIntString(int code, String message) {
                if (mTvAttention == null) {
                    return;
                }
                // Only code 200 switches the local follow state and the button.
                if (code == 200) {
                    // 关注状态切换成功
                    mPersonalInfo.setIsfollow(!mPersonalInfo.isIsfollow());
                    if (mPersonalInfo.isIsfollow()) {
                        mTvAttention.setText("已关注");
                        mTvAttention.setTextColor(Color.parseColor("#181818"));
                        // For non-PK cards with room info, following the room anchor sends a
                        // success event with the room id; room types 8 and 10 also get a refresh
                        // event.
                        if(!mIsPkAnchor && mUserBean != null && mUserBean.getRoomInfo() != null){
                            if (mIsRoomAnchor) {
                                //主播关注成功发送广播
                                Bundle bundle = new Bundle();
                                if (mPersonalInfo != null) {
                                    bundle.putString("roomId", mPersonalInfo.getRid());
                                }
                                EventBus.getInstance().sendEvent("action_attention_success", 1048581, bundle);
                            }
                            //更新关注
                            if (mUserBean.getRoomInfo().getRoomType() == 8 || mUserBean.getRoomInfo().getRoomType() == 10) {
                                EventBus.getInstance().sendEvent("action_refersh", 1048581, null);
                            }
                            // Marks the room info in the UserBean as followed.
                            mUserBean.getRoomInfo().setIsfollow(true);
                        }

                    } else {
                        // An unfollow always sends the cancel event with the room id, whether or
                        // not the card is a PK opponent's.
                        Bundle bundle = new Bundle();
                        if (mPersonalInfo != null) {
                            bundle.putString("roomId", mPersonalInfo.getRid());
                        }
                        EventBus.getInstance().sendEvent("action_attention_cancel", 1048581, bundle);
                        mTvAttention.setText("+关注");
                        mTvAttention.setTextColor(Color.parseColor("#ff638a"));
                    }

                    if(mIsPkAnchor){
                        // PK cards also broadcast the new follow state and the room id so the host
                        // can update its PK view.
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("is_follow", mPersonalInfo.isIsfollow());
                        if (mPersonalInfo != null) {
                            bundle.putString("roomId", mPersonalInfo.getRid());
                        }
                        EventBus.getInstance().sendBroadcast("action_is_pk_attention", bundle);
                    }
                }
                // Any non-empty server message is toasted, whatever the result code.
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils2.showToastMessage(message);
                }

            }
        });
    }

    private void sendGreetChat() {
        // Returns at once without a profile or context, and while an earlier check is still
        // pending.
        if (mPersonalInfo == null || mContext == null) return;
        if (mIsLoadOut) return;
        if (AppGlobals.userInfo != null) {
            // A private-chat bind status of 1 asks for phone binding and 2 for face binding, and
            // both stop here. Status 9004 shows the real-name dialog but still goes on to the
            // permission check.
            if (AppGlobals.userInfo.getPrivateChatBind() == 1) {
                AccountIdentityDialog.Companion.showDialog(mContext, "9002", mContext.getString(R.string.dialog_binding_phone_tips));
                return;
            } else if (AppGlobals.userInfo.getPrivateChatBind() == 2) {
                AccountIdentityDialog.Companion.showDialog(mContext, "9003", mContext.getString(R.string.dialog_binding_face_tips));
                return;
            } else if (AppGlobals.userInfo.getPrivateChatBind() == 9004) {
                CommonUtils.showRealNameBindDialog(mContext);
            }
        }
        mIsLoadOut = true;
        ApiRequestManager.getInstance().checkMsgPermission(mPersonalInfo.getUid(), new ApiCallbacks.IntStringListener() {
            @Override
            public void onIntString(int code, String message) {
                // Replies that arrive after the dialog has closed are ignored.
                if (mPersonalInfo == null || mContext == null || !isShowing())
                    return;
                mIsLoadOut = false;
                // Codes 200 and 600 open the chat in a floating window, named by remark name if
                // set or nickname otherwise, and then close the card.
                if (code == 200 || code == 600) {
                    Bundle bundle = new Bundle();
                    ChatInfo chatInfo = new ChatInfo();
                    chatInfo.setType(1);
                    chatInfo.setId(mPersonalInfo.getUid());
                    chatInfo.setChatName(!TextUtils.isEmpty(mPersonalInfo.getRemark_name()) ? mPersonalInfo.getRemark_name() : mPersonalInfo.getNickname());

                    bundle.putSerializable(IntentKeys.INSTANCE.getChatInfoKey(), chatInfo);
                    bundle.putInt("type", 1);
                    // isFromPlayLive is the inverse of RoomUtils.sEnabled.
                    bundle.putBoolean("isFromPlayLive", RoomUtils.sEnabled ? false : true);
                    FloatWindowActivity.start(mContext, bundle, TencentChatFragment.class);
                    dismiss();
                } else if (code == 401) {
                    // Codes 401 and 402 both show the say-hello settings dialog with the code and
                    // message; its showTab action can close this card.
                    if (sayHelloSettingDialog == null) {
                        sayHelloSettingDialog = new SayHelloSettingDialog(mContext, () -> showTab());
                    }
                    if (!sayHelloSettingDialog.isShowing()) {
                        sayHelloSettingDialog.show(code, message);
                    }
                } else if (code == 402) {
                    if (sayHelloSettingDialog == null) {
                        sayHelloSettingDialog = new SayHelloSettingDialog(mContext, () -> showTab());
                    }
                    if (!sayHelloSettingDialog.isShowing()) {
                        sayHelloSettingDialog.show(code, message);
                    }
                } else if (code == 601) {
                    // Code 601 opens the half-screen say-hello page with the person's uid, name,
                    // head image and head frame.
                    AnchorInfo info = new AnchorInfo();
                    info.setUid(mPersonalInfo.getUid());
                    info.setNickname(mPersonalInfo.getNickname());
                    info.setHeadimage(mPersonalInfo.getHeadimage());
                    info.setHeadframe(mPersonalInfo.getHeadframe());
                    info.setHeadframeFullUrl(mPersonalInfo.getHeadframe());
                    SayHelloHalfActivity.Companion.start(mContext, info);
                } else if (!TextUtils.isEmpty(message)) {
                    ToastUtil2.showShort(message);
                }

            }
        });
    }

    /**
     * Only inside MBLiveRoomActivity: broadcasts a request to open the say-hello settings and
     * closes the card if it is still showing and the Activity is not finishing.
     */
    public void showTab() {
        if (mContext != null) {
            if (mContext instanceof MBLiveRoomActivity) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("isInLiveRoom", Boolean.TRUE);
                EventBus.getInstance().sendBroadcast("action_say_hello_to_settings", bundle);
                if (isShowing() && !((MBLiveRoomActivity) mContext).isFinishing()) {
                    dismiss();
                }
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Tear-down runs on every dismissal, however it was triggered.
        super.onDismiss(dialog);
        if (sayHelloSettingDialog != null) {
            if (sayHelloSettingDialog.isShowing()) {
                sayHelloSettingDialog.dismiss();
            }
            sayHelloSettingDialog = null;
        }
        // Unregisters the receiver registered in initDatas.
        getDataBroadcase().unregisterReceiver(receiver);
        if (mHandler != null) {
            // Drops every pending animation runnable before nulling the handler, so no delayed
            // progress update touches the views after close.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mContext != null) {
            mContext = null;
        }
        // Cancels calls registered under this class in both helpers; the profile call itself is
        // cancelled in dismiss through ApiHttpHelper.
        HttpHelper.Companion.getInstance().cancelCalls(PersonalInforDialog.class);
        PersonalHelper.Companion.getInstance().cancelCalls(PersonalInforDialog.class);
    }

    @Override
    public void onReceive(String action, int sid, Bundle bundle) {
        // On a configuration change, re-applies the initView width rule to the top card; any
        // exception is swallowed.
        switch (action) {
            case "action_configuration_changed":
                try {
                    if (mContext instanceof Activity && AppUtils.isLargeScreen((Activity) mContext)) {
                        ll_top.getLayoutParams().width = ScreenUtil3.getScreenWidth(this.mContext) / 2;
                    } else {
                        ll_top.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                    }
                } catch (Exception e) {

                }
                break;
        }
    }

    public void setBroadcastFilter(IntentFilter filter) {
        // Only the configuration-change action is subscribed.
        filter.addAction("action_configuration_changed");
    }

    /**
     * Host callback for the int action codes sent from setDatas and onClick.
     */
    private PersonalCallback onPersonalCallback;

    public void setOnPersonalCallback(PersonalCallback onPersonalCallback) {
        this.onPersonalCallback = onPersonalCallback;
    }

    /**
     * Codes sent in this class: 1 loaded, 3 at, 4 gift, 5 manage, 6 kick out, 7 mute, 8 true love,
     * 9 medal wall, 18 dan.
     */
    public interface PersonalCallback{
        void onPersonalAction(PersonalInfoBean personalInfo,int type);
    }
}
