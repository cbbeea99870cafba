/*
 * Shows one user's profile page: a collapsing header with a photo carousel, badges, counts and
 * voice signature, and three tabs for about, dynamics and works. initData reads the arguments,
 * decides whether the viewer owns the profile, installs the tabs and requests the profile. The
 * reply reaches bindPersonalInfo, which fills the header, picks a tab and rebuilds the banner and
 * photo strip. The banner and the photo strip share photoUrls and bannerPosition, so a selection
 * in one moves the other. Scrolling the app bar fades the toolbar in, taps go through onClick, and
 * broadcasts either trigger reloads or pause audio.
 */
package com.ixvavel.sixninexiu.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.AccountIdentityDialog;
import com.ixvavel.sixninexiu.activity.AdvertiseActivity;
import com.ixvavel.sixninexiu.activity.AudioSignActivity;
import com.ixvavel.sixninexiu.activity.ConversationActivity;
import com.ixvavel.sixninexiu.activity.SayHelloHalfActivity;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.adapter.FragmentAdapter;
import com.ixvavel.sixninexiu.adapter.PersonalPhotoAdapter;
import com.ixvavel.sixninexiu.adapter.BaseRecyclerAdapter;
import com.ixvavel.sixninexiu.audio.AudioPlayCallback;
import com.ixvavel.sixninexiu.audio.AudioPlayer2;
import com.ixvavel.sixninexiu.audio.SharedAudioPlayer;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.PersonalInfoBean;
import com.ixvavel.sixninexiu.bean.PersonalInfoResult;
import com.ixvavel.sixninexiu.broadcast.BroadcastCenter;
import com.ixvavel.sixninexiu.common.AppCnfSpHelper;
import com.ixvavel.sixninexiu.common.chat.IntentKeys;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.common.pickerutil.PickerUntil;
import com.ixvavel.sixninexiu.common.util.ApiHttpHelper;
import com.ixvavel.sixninexiu.common.util.AppUtils;
import com.ixvavel.sixninexiu.common.util.CountTechnology.ThinkingTracker;
import com.ixvavel.sixninexiu.common.util.DensityUtil;
import com.ixvavel.sixninexiu.common.util.GlideImageLoader;
import com.ixvavel.sixninexiu.common.util.PhotoUploadManager;
import com.ixvavel.sixninexiu.common.util.UserInfoUploader;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.DeviceUtils;
import com.ixvavel.sixninexiu.common.util.ToastUtils2;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.ixvavel.sixninexiu.common.util.manager.ApiCallbacks;
import com.ixvavel.sixninexiu.common.util.manager.ApiRequestManager;
import com.ixvavel.sixninexiu.common.util.manager.PermissionHelper;
import com.ixvavel.sixninexiu.common.util.liveroom.SimplePageChangeListener;
import com.ixvavel.sixninexiu.common.util.ToastUtil2;
import com.ixvavel.sixninexiu.common.util.UserCardManager;
import com.ixvavel.sixninexiu.common.util.ViewUtils2;
import com.ixvavel.sixninexiu.lib.view.widget.RippleImageButton;
import com.ixvavel.sixninexiu.view.ViewFitterUtilKt;
import com.ixvavel.sixninexiu.view.banner.BGABanner;
import com.ixvavel.sixninexiu.view.dialog.GreetDialog;
import com.ixvavel.sixninexiu.view.dialog.SayHelloSettingDialog;
import com.ixvavel.sixninexiu.view.tablayout.SlidingScaleTabLayout;
import com.ixvavel.sixninexiu.view.PkViewUtils;
import com.welretia.picture.entity.Photo;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.utils.GlideEngine;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import statusbar.StatusBarHelper;
/**
 * Serves as its own click and app bar offset listener; initEvents registers this instance on the
 * header controls and the AppBarLayout, so onClick and onOffsetChanged receive those events.
 */
public class PersonalInfoFragment extends LazyLoadFragment implements View.OnClickListener, AppBarLayout.OnOffsetChangedListener {


    private SlidingScaleTabLayout tabLayout;
    private AppBarLayout appBarLayout;

    private LinearLayout toolbarLayout;
    private ViewPager viewPager;
    private CollapsingToolbarLayout collapsingToolbar;
    private BGABanner banner;
    private TextView titleBarText;
    private RippleImageButton leftButton;
    private TextView titleText;
    private RippleImageButton rightButton;
    private LinearLayout bottomLayout;
    private RecyclerView photoRecycler;
    private FrameLayout attentionLayout;
    private FrameLayout greetLayout;
    private TextView nameText;
    private LinearLayout ageLayout;
    private ImageView ageIcon;
    private ImageView vIcon;
    private TextView ageText;
    private FrameLayout publicLayout;
    private TextView publicText;
    private RelativeLayout onlineStatusLayout;
    private TextView livingText;
    private ImageView livingImage;
    private LinearLayout positionLayout;
    private TextView fansText;
    private TextView followText;
    private TextView positionText;
    private TextView pointText;
    private ImageView livingInImage;
    private ImageView nobleImage;
    private TextView livePointText;
    private TextView liveStateText;
    private ImageView liveArrowImage;
    private ImageView wealthGradeImage;
    private TextView wealthNameText;

    private ImageView audioSetImage;
    private ConstraintLayout audioPlayLayout;
    private ImageView audioPlayImage;
    private TextView audioTimeText;


    /**
     * Argument keys written by newInstance and read back in initData; a key must match in both
     * places or the value falls back to 0 or false.
     */
    private static final String KEY_UID = "uid";
    /**
     * The user whose profile is shown; 0 means no usable user, and loadPersonalInfo and
     * reloadPersonalInfo then show a toast and finish the host activity.
     */
    private long uid;
    private static final String KEY_DEFAULT_INDEX = "default_index";
    private static final String KEY_IS_ANCHOR = "isAnchor";
    private static final String KEY_IS_SHOW_HI = "isShowHi";
    private static final String KEY_IS_OPTIMIZE_INDEX = "isOptimizeIndex";
    /**
     * Tab index requested by the caller; when positive it overrides the server's showTag on every
     * profile load, not only the first one.
     */
    private int defaultIndex = 0;

    /**
     * Index shared by the banner and the photo strip: banner swipes and photo taps both write it,
     * and setupBanner and setupPhotoList read it back so the selection survives a reload. When the
     * new list is too short for it, both fall back to index 0.
     */
    private int bannerPosition;
    private PersonalPhotoAdapter photoAdapter;

    /**
     * Request code for the album picker started in choosePhoto; onActivityResult matches it before
     * uploading the cropped image.
     */
    private static final int REQUEST_PICK_PHOTO = 1013;

    /**
     * Starts from the argument, but bindPersonalInfo overwrites it from the server identity, so
     * after a load it reflects identity "2" rather than the caller's flag.
     */
    private boolean isAnchor;
    /**
     * Child pages in tab order (about, dynamic, works); onActivityResult forwards every result to
     * each of them.
     */
    private ArrayList<Fragment> fragments;
    private PersonalDataFragment aboutFragment;
    private PersonalDynamicFragment dynamicFragment;
    private PersonalVideoListFragment videoFragment;
    private long roomId;
    private String toRid;
    private String roomType;
    /**
     * Source list for both the banner and the photo strip: the avatar first, then the background
     * images, and on one's own page possibly a trailing empty entry that the strip shows as an add
     * slot.
     */
    private List<String> photoUrls;
    /**
     * Set by updateEditState by comparing the logged-in uid with uid; it has to be decided before
     * setupTabs and bindPersonalInfo run, because both branch on it.
     */
    private boolean isSelf;
    private boolean showHi;

    /**
     * REQUEST_PUBLISH equals the literal 17 that onClick passes to openPublishWithTopic, and
     * RESULT_PUBLISHED is the success code onActivityResult expects back for it.
     */
    private static final int REQUEST_PUBLISH = 17;
    private static final int RESULT_PUBLISHED = 18;
    /**
     * When true and no tab was requested, bindPersonalInfo may open the works or dynamic tab for
     * anchors based on their counts.
     */
    private boolean optimizeIndex;
    /**
     * Set at the end of each successful bind; from then on reloads keep whatever tab the user is
     * on instead of jumping again.
     */
    private boolean profileLoaded;
    /**
     * True while a message-permission check started by sayHello is in flight, so repeated taps on
     * the greet button send only one request.
     */
    private boolean greetPending;
    /**
     * Written by the playback callbacks: 1 when playback starts, 2 when paused, 0 when finished.
     */
    private int audioState = 0;
    /**
     * Created on the first tap on the voice-signature area and released in onDestroyView.
     */
    private AudioPlayer2 audioPlayer;
    private PersonalInfoBean personalInfo;
    private boolean bannerReady;//防止初始化轮播图时触发页面切换回调

    private int dynamicNum;//动态的数量
    private int videoNum;//作品的数量

    /**
     * Created on the first 401 or 402 reply and reused afterwards; onDestroyView dismisses and
     * drops it.
     */
    private SayHelloSettingDialog sayHelloDialog;

    /**
     * Puts every option into the arguments Bundle, which the framework keeps with the fragment,
     * and initData reads them back from there.
     */
    public static PersonalInfoFragment newInstance(boolean isAnchor, boolean isShowHi, long uid, int defaultIndex, boolean isOptimizeIndex) {
        PersonalInfoFragment personalInfoFragment = new PersonalInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_IS_ANCHOR, isAnchor);
        bundle.putInt(KEY_DEFAULT_INDEX, defaultIndex);
        bundle.putLong(KEY_UID, uid);
        bundle.putBoolean(KEY_IS_SHOW_HI, isShowHi);
        bundle.putBoolean(KEY_IS_OPTIMIZE_INDEX, isOptimizeIndex);
        personalInfoFragment.setArguments(bundle);
        return personalInfoFragment;
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_personal_infor;
    }


    /**
     * Builds the three pages in the same order as the tab titles; the indices 0, 1 and 2 passed in
     * match their ViewPager positions. The references kept here let bindPersonalInfo feed the
     * about page and isDynamicLoaded query the dynamic page.
     */
    private List<Fragment> createFragments() {
        fragments = new ArrayList<>();
        aboutFragment = PersonalDataFragment.newInstance(0, isAnchor, uid, isSelf);
        fragments.add(aboutFragment);
        dynamicFragment = PersonalDynamicFragment.newInstance(1,  uid);
        fragments.add(dynamicFragment);
        videoFragment = PersonalVideoListFragment.Companion.newInstance(2, uid);
        fragments.add(videoFragment);
        return fragments;
    }


    /**
     * Opens the room the user is currently in, and only when the loaded profile carries a positive
     * at_room.
     */
    private void onOnlineStatusClick() {
        if (getHostActivity() == null) {
            return ;
        }
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        if (personalInfo != null && personalInfo.at_room != null && personalInfo.at_room > 0) {
            String roomType_ = personalInfo.getRoom_type();
            // An empty room type is treated as "0" so Integer.parseInt gets a number; for example
            // a null type opens the room with type 0.
            roomType_ = TextUtils.isEmpty(roomType_) ? "0" : roomType_;
            int type = Integer.parseInt(roomType_);
            CommonUtils.openAnchorRoom(getHostActivity(), type, String.valueOf(personalInfo.at_room), 1,"");
        }
    }


    /**
     * The reply is delivered to bindPersonalInfo. The anonymous listener is reachable only through
     * the SoftReference built here, so this class keeps no strong reference to it. The returned
     * call is registered with ApiHttpHelper under this class as the key.
     */
    private void requestPersonalInfo() {
        //取得直播间资料
        Call call = ApiRequestManager.getInstance().getUserPersonInfo(0, uid, new SoftReference<>(new ApiCallbacks.PersonalInfoListener() {
            @Override
            public void getData(PersonalInfoResult personalInfoResult) {
                bindPersonalInfo(personalInfoResult);
            }
        }));
        ApiHttpHelper.Companion.getInstance().addCall(PersonalInfoFragment.class, call);

    }

    /**
     * Sets the toolbar background to white with alpha colorValue (0 to 255) and tints the buttons
     * black and the title dark grey with the same alpha. For 128 the hex is "80", so the buttons
     * get "#80000000" and the title "#80333333".
     */
    private void updateTitleAlpha(int colorValue) {
        if (getHostActivity()==null) {
            return ;
        }
        toolbarLayout.setBackgroundColor(Color.argb(colorValue, 255, 255, 255));
        // Values below 0x10 have a single hex digit, e.g. 15 becomes "f" and would form
        // "#f000000", which is not a valid color string; this branch avoids parseColor for them,
        // keeping the icons white and the title transparent while the toolbar is nearly clear.
        if (colorValue < 0x10) {
            leftButton.setColorFilter(Color.WHITE);
            rightButton.setColorFilter(Color.WHITE);
            titleText.setTextColor(ContextCompat.getColor(getHostActivity(),R.color.transparent));
        } else {
            leftButton.setColorFilter(Color.parseColor(String.format("#%s000000", Integer.toHexString(colorValue))));
            rightButton.setColorFilter(Color.parseColor(String.format("#%s000000", Integer.toHexString(colorValue))));
            titleText.setTextColor(Color.parseColor(String.format("#%s333333", Integer.toHexString(colorValue))));
        }
    }

    /**
     * Sends a follow request for uid; any non-empty server message is shown whatever the reply
     * code.
     */
    private void followUser() {
        ApiRequestManager.getInstance().followUser(String.valueOf(uid), 1, new ApiCallbacks.IntStringListener() {
            @Override
            public void onIntString(int i, String s) {
                // Code 200 hides the follow button and broadcasts action_attention_success with
                // followuid to receivers of that action.
                if (i == 200) {
                    attentionLayout.setVisibility(View.GONE);
                    Bundle data = new Bundle();
                    data.putString("followuid", String.valueOf(uid));
                    BroadcastCenter.getInstance().sendBroadcast("action_attention_success", 1048581, data);
                }
                if (!TextUtils.isEmpty(s)) {
                    ToastUtils2.showToastMessage(s);
                }
            }
        });
    }

    /**
     * Before the server is asked, the logged-in user's private-chat binding state can end the flow
     * with a verification dialog; that check is skipped when no user is logged in.
     */
    private void sayHello() {
        if (personalInfo == null||getHostActivity()==null) {
            return;
        }
        if (greetPending) {
            return;
        }
//普通私聊认证状态检查统一处理
        if (AppGlobals.userInfo != null) {
            if (AppGlobals.userInfo.getPrivateChatBind() == 1) {//电话号码认证
                AccountIdentityDialog.Companion.showDialog(getHostActivity(), "9002", getHostActivity().getString(R.string.dialog_binding_phone_tips));
                return;
            } else if (AppGlobals.userInfo.getPrivateChatBind() == 2) {//人脸认证
                AccountIdentityDialog.Companion.showDialog(getHostActivity(), "9003", getHostActivity().getString(R.string.dialog_binding_face_tips));
                return;
            } else if (AppGlobals.userInfo.getPrivateChatBind() == 9004) {
                CommonUtils.showRealNameBindDialog(getHostActivity());
                return;
            }
        }
        // Set before the request and cleared in the callback, so taps made while waiting are
        // ignored; if the callback returns early because the host is gone, the flag stays set.
        greetPending = true;
        ApiRequestManager.getInstance().checkMsgPermission(String.valueOf(uid), new ApiCallbacks.IntStringListener() {
            @Override
            public void onIntString(int i, String s) {
                // The reply can arrive after the page or its host has closed; in that case it is
                // dropped.
                if (personalInfo == null||getHostActivity()==null||getHostActivity().isFinishing()) {
                    return ;
                }
                greetPending = false;
                // Reply codes: 200 or 600 open a single chat titled with the remark name, or with
                // the nickname when there is no remark; 401 and 402 show the greeting settings
                // dialog with the server message; 601 opens the half-screen greeting activity with
                // the user's avatar and frame; any other code only shows a non-empty message.
                if (i == 200 || i == 600) {//允许打招呼
                    ChatInfo chatInfo = new ChatInfo();
                    chatInfo.setType(1);
                    chatInfo.setId(personalInfo.getUid());
                    String remark_name = personalInfo.getRemark_name();
                    chatInfo.setChatName(TextUtils.isEmpty(remark_name) ? personalInfo.getNickname() : remark_name);
                    Intent intent = new Intent(getHostActivity(), ConversationActivity.class);
                    intent.putExtra(IntentKeys.INSTANCE.getChatInfoKey(), chatInfo);
                    intent.putExtra(IntentKeys.INSTANCE.getTypeKey(), 1);
                    getHostActivity().startActivity(intent);
                } else if (i == 401) {
                    // One dialog instance serves both 401 and 402, and it is not shown again while
                    // it is already visible.
                    if (sayHelloDialog == null) {
                        sayHelloDialog = new SayHelloSettingDialog(getHostActivity(),null);
                    }
                    if (!sayHelloDialog.isShowing()) {
                        sayHelloDialog.show(i, s);
                    }
                } else if (i == 402) {
                    if (sayHelloDialog == null) {
                        sayHelloDialog = new SayHelloSettingDialog(getHostActivity(),null);
                    }
                    if (!sayHelloDialog.isShowing()) {
                        sayHelloDialog.show(i, s);
                    }
                } else if (i == 601) {
                    AnchorInfo anchorInfo = new AnchorInfo();
                    anchorInfo.setUid(personalInfo.getUid());
                    anchorInfo.setNickname(personalInfo.getNickname());
                    anchorInfo.setHeadimage(personalInfo.getHeadimage());
                    anchorInfo.setHeadframe(personalInfo.getHeadframe());
                    anchorInfo.setHeadframeFullUrl(personalInfo.getHeadframe());
                    SayHelloHalfActivity.Companion.start(getContext(), anchorInfo);
                } else if (!TextUtils.isEmpty(s)) {//提示错误
                    ToastUtil2.showShort(s);
                }
            }
        });
    }

    /**
     * Rebinds the header carousel to photoUrls. Autoplay is on only with more than one image, and
     * the start page is bannerPosition unless the new list is too short, e.g. position 3 with 2
     * images starts at 0.
     */
    private void setupBanner() {
        // Cleared before the adapter, data and current item are set and set again at the end, so
        // any page-selected event fired during setup leaves bannerPosition and the photo-strip
        // selection alone.
        bannerReady = false;
        BGABanner.Adapter<View, String> loader = new BGABanner.Adapter<View, String>() {
            @Override
            public void fillBannerItem(BGABanner bgaBanner, View view, String url, int i) {
                // Each page loads its URL into iv_show at a fixed 1050 by 750 size with the
                // default personal background as placeholder; a null URL leaves the page as
                // inflated.
                if (url != null) {
                    ImageView banner = view.findViewById(R.id.iv_show);
                    GlideImageLoader.loadSizedImage(getHostActivity(), url, banner,1050,750,R.drawable.icon_personal_default_bg);
                }
            }
        };
        //适配器
        banner.setAutoPlayAble(photoUrls.size() > 1);
        banner.setAdapter(loader);
        banner.setData(R.layout.layout_for_banner_personal, photoUrls, null);
        banner.setCurrentItem(photoUrls.size() <= bannerPosition ? 0 : bannerPosition, false);
        banner.setDelegate(new BGABanner.Delegate<View, String>() {
            @Override
            public void onBannerItemClick(BGABanner bgaBanner, View view, String s, int i) {
                if (AppUtils.isFastDoubleClick()) {
                    return;
                }
                // Tapping a banner image opens the profile editor only on one's own page, after
                // the profile has loaded and while restrict mode is 0.
                if (isSelf) {
                    if(personalInfo!= null){
                        if(AppCnfSpHelper.getInstance().getRestrictMode() == 0) {

                            EditUserInfoFragment.start(getHostActivity(), personalInfo);
                        }
                    }
                }
            }
        });
        banner.setOnPageChangeListener(new SimplePageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                // Keeps the photo strip's highlighted thumbnail in step with the swiped banner
                // page.
                if(bannerReady){
                    bannerPosition = i;
                    if (photoAdapter != null) {
                        photoAdapter.setSelectedPosition(i);
                    }
                }
            }
        });
        bannerReady=true;
    }

    /**
     * The collapsed header keeps 90dp plus the status bar height.
     */
    private void setupToolbarMinHeight() {
        if (getHostActivity() != null && collapsingToolbar != null) {
            collapsingToolbar.setMinimumHeight(DensityUtil.dip2px(getHostActivity(), 90.0F) + DeviceUtils.getStatusBarHeight(getHostActivity()));
        }
    }

    /**
     * Applies one profile reply to the whole header, then rebuilds the tab titles, banner and
     * photo strip and passes the data to the about page. Replies without data or with a code other
     * than 200 are ignored and leave the previous state. Runs for the first load and for every
     * reload.
     */
    private void bindPersonalInfo(PersonalInfoResult personalInfoResult) {
            if (getHostActivity() == null) {
                return;
            }
            if (personalInfoResult == null
                || personalInfoResult.getData() == null
                || personalInfoResult.getCode() != 200) {
                return;
        }

        personalInfo = personalInfoResult.getData();
        // roomId is later passed to the report dialog opened from the right toolbar button.
        roomId = CommonUtils.parseLongSafe(personalInfo.getRid());
        toRid = personalInfo.getToRid();
        roomType = personalInfo.getRoom_type();
        int showTag = personalInfo.getShowTag();//返回的显示的tab




        // Identity "2" marks the user as an anchor; this has to happen before updateLiveState and
        // the voice-signature block, which both read isAnchor.
        if (TextUtils.equals(personalInfo.getIdentity(), "2")) {
            isAnchor = true;
        } else {
            isAnchor = false;
        }
        updateLiveState();

        // Voice-signature controls exist only for anchors: the owner sees a record button whose
        // icon shows whether a signature exists, and visitors see a play area only when a
        // signature URL is present, labelled with its duration like 12".
        if(isAnchor){
            if(isSelf){
                //是主播，是本人，看主播信息
                if(personalInfo.getVoice_status() == 0){//没设置语音签名
                    audioSetImage.setImageResource(R.drawable.icon_person_audio_record);
                }else {//已设置
                    audioSetImage.setImageResource(R.drawable.icon_person_audio_recorded);
                }
                PkViewUtils.show(audioSetImage);
                PkViewUtils.hide(audioPlayLayout);

            }else{
                //是主播，不是本人，看主播信息
                PkViewUtils.hide(audioSetImage);
                if(TextUtils.isEmpty(personalInfo.getVoice_signature_url())){
                    PkViewUtils.hide(audioPlayLayout);
                }else {
                    PkViewUtils.show(audioPlayLayout);
                    audioPlayImage.setImageResource(R.drawable.icon_person_info_play);
                    audioTimeText.setText(personalInfo.getVoice_duration() + "\"");
                }
            }
        }

        // The follow button is shown only while the viewer does not follow this user.
        boolean isFollow = personalInfo.isIsfollow();
        if (isFollow) {
            attentionLayout.setVisibility(View.GONE);
        } else {
            attentionLayout.setVisibility(View.VISIBLE);
        }

        // The level badge size, wealth icon and noble title are all derived from the uid and the
        // user level; above level 31 the wealth name text is hidden after setNobleTitle has filled
        // it.
        int userLevel = personalInfo.getUserlevel(); //用户等级
        CommonUtils.applyLevelBadgeSize(getHostActivity(), CommonUtils.parseLongSafe(personalInfo.getUid()), userLevel, wealthGradeImage);
        CommonUtils.setWealthIcon(getHostActivity(), CommonUtils.parseLongSafe(personalInfo.getUid()), personalInfo.getUserlevel(), wealthGradeImage);
        CommonUtils.setNobleTitle(CommonUtils.parseLongSafe(personalInfo.getUid()),personalInfo.getUserlevel(),wealthNameText);
        if(personalInfo.getUserlevel() >31){
            if (wealthNameText != null) {
                wealthNameText.setVisibility(View.GONE);
            }
        }
        int age = personalInfo.getAge();
        String sex = personalInfo.getSex();
        // The age text shows only when the age is positive, but the age pill also shows for sex
        // "1" or "2" so the gender icon can appear without an age; for example age 0 with sex "2"
        // shows the pill with only the female icon.
        if(age > 0){
            ageText.setVisibility(View.VISIBLE);
            ageText.setText(String.valueOf(age));
        }else {
            ageText.setVisibility(View.GONE);
        }
        if(age > 0 || TextUtils.equals(sex, "1") || TextUtils.equals(sex, "2")){
            ageLayout.setVisibility(View.VISIBLE);
        }else {
            ageLayout.setVisibility(View.GONE);
        }
        if (TextUtils.equals(sex, "1")) {
            ageIcon.setVisibility(View.VISIBLE);
            ageIcon.setImageResource(R.drawable.icon_personal_man_new);
            ageLayout.setBackground(ContextCompat.getDrawable(getHostActivity(),R.drawable.shape_gradient_man_new));
            ageText.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        } else if (TextUtils.equals(sex, "2")) {
            ageIcon.setVisibility(View.VISIBLE);
            ageIcon.setImageResource(R.drawable.icon_personal_woman_new);
            ageLayout.setBackground(ContextCompat.getDrawable(getHostActivity(),R.drawable.shape_gradient_woman_new));
            ageText.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        } else {
            // An unknown sex hides the icon and uses the neutral background, and the age text
            // color is left as it was.
            ageIcon.setVisibility(View.GONE);
            ageLayout.setBackground(ContextCompat.getDrawable(getHostActivity(),R.drawable.shape_gradient_no));
        }


        // Pronoun for the tab titles: "我" on one's own page, otherwise chosen by sex, with "Ta"
        // when sex is neither "1" nor "2".
        String someone = "Ta";
        if (isSelf) {
            someone = "我";
        } else if (TextUtils.equals(sex, "1")) {//他
            someone = "他";
        } else if (TextUtils.equals(sex, "2")) {//她
            someone = "她";
        }

        dynamicNum = personalInfo.getDynamicNum();
        videoNum = personalInfo.getVideoNum();
        // Tab titles carry counts: sex "1" with 12 dynamics gives "他的动态12", and 0 dynamics gives
        // "他的动态". The works title here shows any count from 0 up, e.g. "作品集0".
        String[] tabArray = new  String[3];
        tabArray[0] = String.format("关于%s", someone);
        tabArray[1] = dynamicNum > 0 ? String.format("%s的动态%s",someone,dynamicNum) :String.format("%s的动态", someone);
        tabArray[2] = videoNum >= 0 ? String.format("作品集%s", videoNum) : "作品集";
        tabLayout.setViewPager(viewPager,tabArray);

        //进入时跳转tab
        if(defaultIndex > 0){
            // A positive requested tab wins on every load, over the server's showTag and over
            // profileLoaded.
            viewPager.setCurrentItem(defaultIndex);
        }else {
            // Without a requested tab: after a load the current tab is kept; otherwise showTag 2
            // or 3 picks dynamic or works, and optimizeIndex off picks about. With optimizeIndex
            // on, only anchor profiles seen by a non-anchor or logged-out viewer move: 4 or more
            // works opens works, else 4 or more dynamics opens dynamic, else about. For example
            // videoNum 3 and dynamicNum 5 opens tab 1. Every other case keeps the tab set by
            // setupTabs.
            if (profileLoaded) {
                //资料已加载过，保持当前tab
            } else if (showTag == 2) {
                //跳到动态
                viewPager.setCurrentItem(1);
            } else if (showTag == 3) {
                //跳到作品集
                viewPager.setCurrentItem(2);
            } else if (!optimizeIndex) {
                viewPager.setCurrentItem(0);
            } else if (isAnchor) {
                if(AppGlobals.userInfo == null || AppGlobals.userInfo.getIs_anchor() == 0){
                    if(videoNum >= 4){
                        //作品集>=4个，跳到作品集
                        viewPager.setCurrentItem(2);
                    }else if(dynamicNum >= 4){
                        //作品集<4个且动态>=4个，跳到动态
                        viewPager.setCurrentItem(1);
                    }else {
                        viewPager.setCurrentItem(0);
                    }
                }
            }
        }

        positionText.setVisibility(View.VISIBLE);
        positionText.setText("IP地址：" + personalInfo.getIp_province());
        pointText.setVisibility(View.VISIBLE);
        // The row with fans, follows and IP location shows only when online_status is 1 or more.
        if (personalInfo.online_status >= 1) {
            positionLayout.setVisibility(View.VISIBLE);
        } else {
            positionLayout.setVisibility(View.GONE);
        }

        int headimgAuth = personalInfo.getHeadimgAuth();
        // The verified-avatar mark shows only when headimgAuth is exactly 1.
        vIcon.setVisibility(headimgAuth == 1 ? View.VISIBLE : View.GONE);

        nameText.setText(TextUtils.isEmpty(personalInfo.getNickname()) ? "" : personalInfo.getNickname());
        if(nobleImage!=null){
            CommonUtils.showImageIfValid(getHostActivity(), personalInfo.getNoble_badge(), nobleImage);
        }
        titleText.setText(TextUtils.isEmpty(personalInfo.getNickname()) ? "" : personalInfo.getNickname());
        //粉丝数量大于零显示，否则不显示
        fansText.setVisibility(personalInfo.getFansNum() > 0 ? View.VISIBLE : View.GONE);
        fansText.setText(String.format("%s粉丝", personalInfo.getFansNum()));
        // The follow count follows the same rule as the fans count, e.g. 3 gives "3关注" and 0 hides
        // it.
        followText.setVisibility(personalInfo.getFollowNum() > 0 ? View.VISIBLE : View.GONE);
        followText.setText(String.format("%s关注", personalInfo.getFollowNum()));

        // The list is reused and cleared on each load, so bannerPosition always indexes the same
        // layout: index 0 is the avatar (the 200 size preferred, then 120), followed by the
        // background images in server order.
        if (photoUrls == null) {
            photoUrls = new ArrayList<>();
        }
        photoUrls.clear();
        photoUrls.add(TextUtils.isEmpty(personalInfo.getHeadimage200()) ? (TextUtils.isEmpty(personalInfo.getHeadimage120()) ? "" : personalInfo.getHeadimage120()) : personalInfo.getHeadimage200());
        if (personalInfo.getBackimg() != null)
            photoUrls.addAll(personalInfo.getBackimg());
        // The banner is set up first, then the photo strip: setupPhotoList may append the add-slot
        // entry, and its selection clamp uses the list size from before that append.
        setupBanner();
        setupPhotoList();
        if(aboutFragment!=null){
            // The about page receives the same bean, so its content matches the header.
            aboutFragment.bindPersonalInfo(personalInfo);
        }
        // From here on, reloads keep the user's current tab.
        profileLoaded = true;
    }

    /**
     * Decides whether the page is the viewer's own and sets up the controls that depend on it: the
     * greet button from showHi, the bottom bar for visitors, and the right button as edit (own
     * page, hidden in restrict mode 1) or more (others). A different statistics event is sent for
     * own and other pages.
     */
    private void updateEditState() {
        if (AppGlobals.userInfo != null && AppGlobals.userInfo.getUid() == uid) {
            isSelf = true;//自己
            StatisticsUtil.onEvent("999066");
        } else {
            isSelf = false;//他人信息
            StatisticsUtil.onEvent("999059");
        }
        if (showHi) {
            //打招呼按钮
            ViewUtils2.setVisible(greetLayout);
        } else {
            ViewUtils2.setGone(greetLayout);
        }
        if(isSelf){//自己本人
            ViewUtils2.setGone(bottomLayout);
            rightButton.setImageResource(R.drawable.icon_personal_edit_white);
            if(AppCnfSpHelper.getInstance().getRestrictMode() == 1){
                ViewUtils2.setGone(rightButton);
            }else {
                ViewUtils2.setVisible(rightButton);
            }
        }else {//他人主页
            ViewUtils2.setVisible(bottomLayout);
            rightButton.setImageResource(R.drawable.icon_personal_more_white);
        }
    }


    /**
     * Shows the in-room badge with an animated icon when at_room is positive. Only anchors in room
     * type "18" or "19" can show "直播中", and only when isMic is 1; every other case reads "房间中".
     */
    private void updateLiveState() {
        if(personalInfo != null && personalInfo.at_room != null && personalInfo.at_room > 0){
            onlineStatusLayout.setVisibility(View.VISIBLE);
            RequestOptions backimgOptions = new RequestOptions().priority(Priority.NORMAL).centerCrop();
            Glide.with(getHostActivity()).load(R.drawable.gif_dynamic_liveing).apply(backimgOptions).into(livingImage);

            if(isAnchor && (TextUtils.equals(personalInfo.getRoom_type(),"18") || TextUtils.equals(personalInfo.getRoom_type(),"19"))){
                if(personalInfo.getIsMic() == 1){
                    livingText.setText("直播中");
                }else {
                    livingText.setText("房间中");
                }
            }else {
                livingText.setText("房间中");
            }
        }else {
            onlineStatusLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Creates the horizontal photo strip once and refreshes its items on every load; the recycled
     * view pool keeps up to 6 views of view type 0.
     */
    private void setupPhotoList() {
        if (photoAdapter == null) {
            photoAdapter = new PersonalPhotoAdapter();
            photoRecycler.setLayoutManager(new LinearLayoutManager(getHostActivity(), LinearLayoutManager.HORIZONTAL, false));
            photoRecycler.setAdapter(photoAdapter);
            RecyclerView.RecycledViewPool itemRecycledPool = photoRecycler.getRecycledViewPool();
            itemRecycledPool.setMaxRecycledViews(0, 6);
            photoRecycler.setRecycledViewPool(itemRecycledPool);
        }
        // The selection is clamped before the add slot is appended, so it is computed against the
        // real photos only.
        photoAdapter.setSelectedPosition(photoUrls.size() > bannerPosition ? bannerPosition : 0);
        // On one's own page with fewer than 6 entries and restrict mode 0, an empty entry is
        // appended; with 4 photos the strip shows 5 items, the last being the add slot.
        if (isSelf && photoUrls.size() < 6  ) {
            if(AppCnfSpHelper.getInstance().getRestrictMode() == 0){
                photoUrls.add("");
            }
        }
        photoAdapter.setItems(photoUrls);
        photoAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListner(View v, int position) {
                // Tapping a real photo selects it and moves the banner to the same index; tapping
                // the empty entry starts the picker instead.
                if (!TextUtils.isEmpty(photoAdapter.getItems().get(position))) {
                    photoAdapter.setSelectedPosition(position);
                    if (banner != null) {
                        bannerPosition = position;
                        banner.setCurrentItem(position, true);
                    }
                } else {//添加照片
                    choosePhoto();
                }
            }
        });
    }

    /**
     * Sizes the spacer view to the status bar height and makes it visible only from KitKat on.
     */
    private void setupTitleBarHeight() {
        if (getHostActivity() != null && titleBarText != null) {
            titleBarText.setHeight(DeviceUtils.getStatusBarHeight(getHostActivity()));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                titleBarText.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Installs the three child pages with plain tab titles before any data arrives;
     * bindPersonalInfo later replaces the titles with counted ones. An offscreen limit of 3 keeps
     * all pages alive while switching. The publish button is set for the starting page here,
     * because the page-change listener only reacts to later changes.
     */
    private void setupTabs() {
        String[] titles = {"关于", "动态", "作品集"};
        FragmentAdapter fragmentAdapter = new FragmentAdapter(getChildFragmentManager(), createFragments());
        viewPager.setAdapter(fragmentAdapter);
        viewPager.setCurrentItem(defaultIndex, false);
        tabLayout.setViewPager(viewPager,titles);
        viewPager.setOffscreenPageLimit(3);
        if (viewPager.getCurrentItem() == 1 && isSelf) {
            publicLayout.setVisibility(View.VISIBLE);
            publicText.setText("发布动态");
        } else if (viewPager.getCurrentItem() == 2 && isSelf) {
            ViewFitterUtilKt.setVisibleOrGoneNonNull(publicLayout, false);
            publicText.setText("发布视频");
        } else {
            publicLayout.setVisibility(View.GONE);
        }
    }



    /**
     * Rebuilds only the titles after a count change. On someone else's page it reads the sex from
     * personalInfo, so a profile has to be bound first. Unlike bindPersonalInfo, a works count of
     * 0 gives the bare "作品集" title.
     */
    private void refreshTabTitles() {
        String someone = "Ta";
        if (isSelf) {
            someone = "我";
        } else {
            String sex = personalInfo.getSex();
            if (TextUtils.equals(sex, "1")) {//他
                someone = "他";
            } else if (TextUtils.equals(sex, "2")) {//她
                someone = "她";
            }
        }
        ArrayList<String> tabArray = new ArrayList<>();
        tabArray.add(String.format("关于%s", someone));
        tabArray.add(dynamicNum > 0 ? String.format("%s的动态%s",someone,dynamicNum) :String.format("%s的动态", someone));
        tabArray.add(videoNum > 0 ? String.format("作品集%s", videoNum) : "作品集");
        tabLayout.setTitles(tabArray);
        tabLayout.notifyDataSetChanged();
    }


    /**
     * Requests storage permission and, once everything is granted, opens a single-image album with
     * cropping; the result comes back to onActivityResult under REQUEST_PICK_PHOTO.
     */
    private void choosePhoto() {
            PermissionHelper.getInstance().requestStoragePermissionsForFragment(PersonalInfoFragment.this, new PermissionHelper.AllGrantedListener() {
                @Override
                public void allGranted() {
                    com.welretia.picture.PictureSelector.createAlbum(getHostActivity(), true, GlideEngine.getInstance()).setFileProviderAuthority("com.ixvavel.sixninexiu.provider").setCount(1).setCrop(true)
                            .setMinCount(0).start(REQUEST_PICK_PHOTO);
                }
            });
    }


    /**
     * 第一步接口接口请求
     */
    public void loadPersonalInfo() {
        // A missing uid shows an error toast and closes the host activity, since no profile can be
        // requested.
        if (uid == 0) {
            ToastUtils2.showToastMessage("参数错误!");
            if (getHostActivity() != null) {
                getHostActivity().finish();
            }
            return;
        }
        requestPersonalInfo();
        // Only this entry point also prepares the job picker data; reloadPersonalInfo skips it.
        PickerUntil.create().initJobData(false, null, null);
    }

    /**
     * Adjusts a tab count after a child page adds or removes an item: type 1 is dynamics and type
     * 2 is works; choice 1 decrements and any other value increments. A count below 1 returns
     * without a change or a title refresh, so a count of 0 is never incremented here. For example
     * dynamicNum 3 with choice 1 becomes 2, and the title reads "他的动态2".
     */
    public void updateCount(int type, int choice) {
        if(type == 1){//动态
            if(dynamicNum<1){
                return;
            }
            if(choice == 1){
                dynamicNum--;
            }else {
                dynamicNum++;
            }
        }
        if(type == 2){//作品集
            if(videoNum<1){
                return;
            }
            if(choice == 1){
                videoNum--;
            }else {
                videoNum++;
            }
        }
        refreshTabTitles();
    }

    /**
     * Returns whatever the dynamic page's handleBackPress reports, or false before the pages
     * exist.
     */
    public boolean isDynamicLoaded() {
        if(dynamicFragment != null){
            return dynamicFragment.handleBackPress();
        }else {
            return false;
        }
    }

    /**
     * Same uid check as loadPersonalInfo, followed only by the profile request.
     */
    public void reloadPersonalInfo() {
        if (uid == 0) {
            ToastUtils2.showToastMessage("参数错误!");
            if (getHostActivity() != null) {
                getHostActivity().finish();
            }
            return;
        }
        requestPersonalInfo();
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        uid = getArguments() != null ? getArguments().getLong(KEY_UID) : 0;
        defaultIndex = getArguments() != null ? getArguments().getInt(KEY_DEFAULT_INDEX) : 0;
        isAnchor = getArguments() != null && getArguments().getBoolean(KEY_IS_ANCHOR);
        showHi = getArguments() != null && getArguments().getBoolean(KEY_IS_SHOW_HI);
        optimizeIndex = getArguments() != null && getArguments().getBoolean(KEY_IS_OPTIMIZE_INDEX);
        StatusBarHelper.setLightStatusBarText(getHostActivity());
        setupTitleBarHeight();
        setupToolbarMinHeight();
        updateEditState();
        setupTabs();
        loadPersonalInfo();
    }

    @Override
    public void initEvents() {
        super.initEvents();
        appBarLayout.addOnOffsetChangedListener(this);
        wealthGradeImage.setOnClickListener(this);
        fansText.setOnClickListener(this);
        followText.setOnClickListener(this);
        onlineStatusLayout.setOnClickListener(this);
        publicLayout.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        attentionLayout.setOnClickListener(this);
        greetLayout.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        vIcon.setOnClickListener(this);
        audioPlayLayout.setOnClickListener(this);
        audioSetImage.setOnClickListener(this);
        viewPager.addOnPageChangeListener(new SimplePageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Page statistics are sent only for visitors, and only for the about and dynamic
                // pages.
                if(!isSelf){
                    if(position == 0){
                        StatisticsUtil.onEvent("999060");
                    } else if(position == 1){
                        StatisticsUtil.onEvent("999061");
                    }
                }
                // The publish button applies only on one's own page: the dynamic page shows it
                // with "发布动态"; the works page calls setVisibleOrGoneNonNull with false and sets
                // the text to "发布视频"; the about page hides it.
                if (position == 1 && isSelf) {
                    publicLayout.setVisibility(View.VISIBLE);
                    publicText.setText("发布动态");
                } else if (position == 2 && isSelf) {
                    ViewFitterUtilKt.setVisibleOrGoneNonNull(publicLayout, false);
                    publicText.setText("发布视频");
                } else {
                    publicLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup rootView, @Nullable Bundle savedInstanceState) {
        super.initView(inflater, rootView, savedInstanceState);
        // Every field is looked up from mRootView; an id missing from fragment_personal_infor
        // leaves its field null.
        tabLayout = (SlidingScaleTabLayout) mRootView.findViewById(R.id.tab_layout);
        appBarLayout = (AppBarLayout) mRootView.findViewById(R.id.app_cover);
        toolbarLayout = (LinearLayout) mRootView.findViewById(R.id.ll_toolbar);
        viewPager = (ViewPager) mRootView.findViewById(R.id.view_pager);
        collapsingToolbar = (CollapsingToolbarLayout) mRootView.findViewById(R.id.ct_layout);
        banner = (BGABanner) mRootView.findViewById(R.id.bg_banner);
        titleBarText = (TextView) mRootView.findViewById(R.id.tv_bar);
        leftButton = (RippleImageButton) mRootView.findViewById(R.id.iv_left);
        titleText = (TextView) mRootView.findViewById(R.id.tv_title);
        rightButton = (RippleImageButton) mRootView.findViewById(R.id.iv_right);
        bottomLayout = (LinearLayout) mRootView.findViewById(R.id.ll_bottom);
        photoRecycler = (RecyclerView) mRootView.findViewById(R.id.rv_photo);
        attentionLayout = (FrameLayout) mRootView.findViewById(R.id.fl_attention);
        greetLayout = (FrameLayout) mRootView.findViewById(R.id.fl_greet);
        nameText = (TextView) mRootView.findViewById(R.id.tv_name);


        ageLayout = (LinearLayout) mRootView.findViewById(R.id.ll_age);
        ageIcon = (ImageView) mRootView.findViewById(R.id.iv_age);
        vIcon = (ImageView) mRootView.findViewById(R.id.iv_v);

        ageText = (TextView) mRootView.findViewById(R.id.tv_age);
        publicLayout = (FrameLayout) mRootView.findViewById(R.id.fl_public);
        publicText = (TextView) mRootView.findViewById(R.id.tv_public);

        onlineStatusLayout = (RelativeLayout) mRootView.findViewById(R.id.rlOnlineStatus);
        livingText = (TextView) mRootView.findViewById(R.id.tvLiving);
        livingImage = (ImageView) mRootView.findViewById(R.id.ivLiving);

        positionLayout = (LinearLayout) mRootView.findViewById(R.id.ll_position_num);
        fansText = (TextView) mRootView.findViewById(R.id.tv_fans);
        followText = (TextView) mRootView.findViewById(R.id.tv_follow);
        positionText = (TextView) mRootView.findViewById(R.id.tv_position);
        pointText = (TextView) mRootView.findViewById(R.id.tv_point);
        livingInImage = (ImageView) mRootView.findViewById(R.id.iv_live_in);
        livePointText = (TextView) mRootView.findViewById(R.id.tv_live_point);
        liveStateText = (TextView) mRootView.findViewById(R.id.tv_live_state);
        liveArrowImage = (ImageView) mRootView.findViewById(R.id.tv_live_arrow);
        wealthGradeImage = (ImageView) mRootView.findViewById(R.id.iv_wealth_grade);
        wealthNameText = (TextView) mRootView.findViewById(R.id.tv_wealth_name);

        audioSetImage = (ImageView) mRootView.findViewById(R.id.person_top_set_audio_iv);
        audioPlayLayout = (ConstraintLayout) mRootView.findViewById(R.id.person_top_audio_play_layout);
        audioPlayImage = (ImageView) mRootView.findViewById(R.id.person_top_audio_play_iv);
        audioTimeText = (TextView) mRootView.findViewById(R.id.person_top_audio_time_tv);

        nobleImage = (ImageView) mRootView.findViewById(R.id.nobleImg);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each result is first forwarded to every child page so they can handle their own request
        // codes, and the in-live-room flag is then cleared.
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil2.debug("requestCode   =========  " + requestCode + "resultCode===== " + resultCode);
        AppCnfSpHelper.getInstance().setInLiveRoom(false);
        if(fragments!=null){
            for (Fragment fragment : fragments){
                if(fragment == null){
                    continue;
                }
                fragment.onActivityResult(requestCode,resultCode,data);
            }
        }
        // For REQUEST_PUBLISH, a RESULT_PUBLISHED reply with a share_type broadcasts vd_up_ok
        // carrying that type, and a cancelled publish broadcasts vd_publish_ok.
        if (requestCode == REQUEST_PUBLISH) {
            if (resultCode == RESULT_PUBLISHED) {
                int shareType = data.getIntExtra("share_type", -1);
                if (shareType != -1) {
                    Bundle args = new Bundle();
                    args.putInt("share_type", shareType);
                    BroadcastCenter.getInstance().sendBroadcast("vd_up_ok",args);
                    LogUtil2.debug("requestCode  REQUEST_CODE_DEMO1  aaaaaaaaaaaaaaaaaaa");
                }
            }else if(requestCode == REQUEST_PUBLISH && resultCode == Activity.RESULT_CANCELED){
                BroadcastCenter.getInstance().sendBroadcast("vd_publish_ok",null);
            }
        }
        // After a successful pick, the cropped path of the first photo is handed to
        // PhotoUploadManager; an empty result uploads nothing.
        if (requestCode == REQUEST_PICK_PHOTO) {
            if (resultCode != Activity.RESULT_OK) return;
            ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
            String newPath = null;
            if (resultPhotos != null && resultPhotos.size() > 0) {
                newPath = resultPhotos.get(0).getCropPath();
                PhotoUploadManager.getInstance().uploadPhoto(newPath);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // One handler serves every header control, and fast double taps are dropped first. Most
        // branches need a loaded profile and return early without one.
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.fl_public: {
                if(viewPager==null){
                    return;
                }
                // On the works page publishing opens with request code 17, which is
                // REQUEST_PUBLISH, so its result reaches onActivityResult; other pages show the
                // dynamic dialog instead.
                if (viewPager.getCurrentItem() == 2) {
                    UserCardManager.getInstance().openPublishWithTopic(getHostActivity(),null, 17);
                } else {
                    UserCardManager.getInstance().showDynamicDialog(getHostActivity());
                }
                break;
            }
            case R.id.fl_attention: {
                followUser();
                break;
            }
            case R.id.fl_greet: {
                ThinkingTracker.instance.trackGreeting("greeting_personalInfo_fullpage");//个人信息页面打招呼
                sayHello();
                break;
            }
            case R.id.tv_fans: {
                if (personalInfo == null) {
                    return;
                }
                if (!isSelf) {
                    StatisticsUtil.onEvent("999063");
                }
                Bundle data = new Bundle();
                data.putString("uid", personalInfo.getUid());
                data.putString("sex", personalInfo.getSex());
                SubPageActivity.start(getHostActivity(), data, FansListFragment.class);
                break;
            }
            case R.id.tv_follow: {
                if (personalInfo == null) {
                    return;
                }
                if (!isSelf) {
                    StatisticsUtil.onEvent("999062");
                }
                Bundle data = new Bundle();
                data.putString("uid", personalInfo.getUid());
                data.putString("sex", personalInfo.getSex());
                SubPageActivity.start(getHostActivity(), data, AttentionManagementFragment.class);
                break;
            }
            case R.id.rlOnlineStatus: {
                onOnlineStatusClick();
                break;
            }
            case R.id.iv_v: {
                if (personalInfo == null) {
                    return;
                }
                GreetDialog.create(getHostActivity(), personalInfo).show();
                break;
            }
            case R.id.iv_wealth_grade: {
                if (personalInfo == null) {
                    return;
                }
                if (!isSelf) {
                    StatisticsUtil.onEvent("999064");
                }
                AdvertiseActivity.start(getHostActivity(), false, true, "https://www.liveshow.example/mobileapp/mobile_privilege?uid=" + personalInfo.getUid(), "等级详情");
                break;
            }
            case R.id.iv_left: {
                if (getHostActivity() != null) {
                    getHostActivity().finish();
                }
                break;
            }
            case R.id.iv_right:{
                // The right button requires a logged-in user. On one's own page it opens the
                // editor unless restrict mode is 1 or an upload is still running; on other pages
                // it opens the report or block dialog for this user and room.
                if(getHostActivity()==null){
                    return;
                }
                if(AppGlobals.userInfo == null && getHostActivity()!=null){
                    //未登录
                    CommonUtils.showLoginDialogDefault(getHostActivity(), getResources().getString(R.string.live_login_audience));
                    return ;
                }
                if(personalInfo==null){
                    return;
                }
                if (isSelf) {//修改资料
                    if(AppCnfSpHelper.getInstance().getRestrictMode() == 1){
                        return;
                    }
                    if(!UserInfoUploader.isUploading){
                        StatisticsUtil.onEvent("999067");
                        EditUserInfoFragment.start(getHostActivity(),personalInfo);
                    }else {
                        ToastUtils2.showToastMessage("资料上传中，上传完毕可再次修改~");
                    }
                }else {
                    UserCardManager.getInstance().showReportBlackDialog(getHostActivity(),isAnchor,String.valueOf(roomId),String.valueOf(uid), "3");
                }
                break;
            }
            case R.id.person_top_set_audio_iv: {
                AudioSignActivity.Companion.startActivity(getHostActivity(), uid);
                break;
            }
            case R.id.person_top_audio_play_layout: {
                // The first tap creates the player and starts playback with the duration parsed
                // from voice_duration; the callbacks swap the play and pause icons and update the
                // seconds label.
                if(audioPlayer == null){
                    audioPlayer = new AudioPlayer2();
                    StatisticsUtil.onEvent("999193");
                    audioPlayer.play(getHostActivity(), personalInfo.getVoice_signature_url(), Integer.parseInt(personalInfo.getVoice_duration()), new AudioPlayCallback() {
                        @Override
                        public void onPlayStart(@NonNull String clickUrl) {
                            audioPlayImage.setImageResource(R.drawable.icon_person_info_pause);
                            audioState = 1;
                        }

                        @Override
                        public void onPlayProgress(@NonNull String clickUrl, int duration) {
                            audioTimeText.setText(duration + "\"");
                        }

                        @Override
                        public void onPlayFinish(@NonNull String clickUrl, boolean isFailed) {
                            audioState = 0;
                            audioPlayImage.setImageResource(R.drawable.icon_person_info_play);
                            if(isFailed){
                                ToastUtil2.showShort("语音签名播放失败");
                            }
                        }

                        @Override
                        public void onPlayPause(@NonNull String clickUrl, int playTime) {
                            audioState = 2;
                            audioTimeText.setText(playTime + "\"");
                        }
                    });
                }else {
                    // On later taps a paused player resumes; otherwise togglePlayback either
                    // pauses a playing one, showing the play icon, or starts a stopped one,
                    // showing the pause icon. The statistics event is sent whenever playback
                    // starts again.
                    if(audioPlayer.isPaused()){
                        StatisticsUtil.onEvent("999193");
                        audioPlayImage.setImageResource(R.drawable.icon_person_info_pause);
                        audioPlayer.resume();
                    }else {
                        if(audioPlayer.isPlaying()){
                            audioPlayImage.setImageResource(R.drawable.icon_person_info_play);
                        }else {
                            StatisticsUtil.onEvent("999193");
                            audioPlayImage.setImageResource(R.drawable.icon_person_info_pause);

                        }
                        audioPlayer.togglePlayback();
                    }
                }
                break;
            }
        }

    }


    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(UserCardManager.getInstance()!=null)
            UserCardManager.getInstance().dismissDialogs();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(sayHelloDialog!=null){
            if(sayHelloDialog.isShowing()){
                sayHelloDialog.dismiss();
            }
            sayHelloDialog=null;
        }
        if(audioPlayer != null){
            audioPlayer.release();
            audioPlayer = null;
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (getHostActivity() == null) {
            return;
        }
        int bannerHeight = banner.getHeight();
        int scrollEnd = DeviceUtils.getStatusBarHeight(getHostActivity()) + DensityUtil.dip2px(getHostActivity(), 40.0F);
        int total = bannerHeight - scrollEnd;
        int pixels = -verticalOffset;
        // No scroll gives a clear toolbar; a total of zero or less sends any scroll straight to
        // 255.
        if (pixels <= 0) {
            updateTitleAlpha(0);
        } else if (pixels < total) {
            updateTitleAlpha((int) ((float) pixels / total * 255));
        } else {
            updateTitleAlpha(255);
        }
        if (pixels >= total) {
            StatusBarHelper.setDarkStatusBarText(getHostActivity());
        } else {
            StatusBarHelper.setLightStatusBarText(getHostActivity());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(getHostActivity() != null && audioPlayer != null && audioPlayer.isPlaying()){
            audioPlayImage.setImageResource(R.drawable.icon_person_info_play);
            audioPlayer.pause();
        }
        SharedAudioPlayer.INSTANCE.stop();
    }

    @Override
    public void onReceive(String key, int flag, Bundle data) {
        super.onReceive(key, flag, data);
        if (TextUtils.equals(key, "personal_info_refresh")) {
            loadPersonalInfo();
        }else if(TextUtils.equals(key, "photo_share_activity")){
            loadPersonalInfo();
        }else if (TextUtils.equals(key, "act_set_main_tab_position")) {
            if(getHostActivity()!=null){
                getHostActivity().finish();
            }
        }else if (TextUtils.equals(key, "action_audio_play_start")) {
            //其他语音开始播放时停止本页语音签名
            if(getHostActivity()==null){
                return;
            }
            if(audioPlayer != null && audioPlayer.isPlaying()){
                audioPlayImage.setImageResource(R.drawable.icon_person_info_play);
                audioPlayer.pause();
            }
        }

    }

    @Override
    public void setBroadcastFilter(IntentFilter filter) {
        super.setBroadcastFilter(filter);
        filter.addAction("personal_info_refresh");
        filter.addAction("photo_share_activity");
        filter.addAction("act_set_main_tab_position");
        filter.addAction("action_audio_play_start");
    }

    @Override
    public boolean registerReceiver() {
        return true;
    }
}
