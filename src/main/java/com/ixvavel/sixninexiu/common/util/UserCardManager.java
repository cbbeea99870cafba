/*
 * Runs the user and anchor info card in live and voice rooms, plus the report, blacklist, kick,
 * mystery-user and publish bottom sheets that open from it. showPersonalDialog works out a target
 * uid from a UserBean and stores the page and user in the shared fields mPage and mUserBase. It
 * then builds a PersonalInforDialog and wires two callbacks into it: onUserInfoLoaded refreshes
 * the stored data and the card's labels, and handlePersonalCallback sends each card button, by
 * action type, to page methods, pickers or API requests. onDismiss restores the page's float
 * panel, clears mPage, the callbacks and pending handler tasks, and unregisters the receiver. One
 * shared instance from getInstance serves every caller, so these fields describe at most one open
 * card at a time.
 */
package com.ixvavel.sixninexiu.common.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.bean.ActivityInformation;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.DynamicAnchorInfo;
import com.ixvavel.sixninexiu.bean.MBUserInfo;
import com.ixvavel.sixninexiu.bean.PersonalInfoBean;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.bean.Topic;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.bean.UserBean;
import com.ixvavel.sixninexiu.broadcast.EventBus;
import com.ixvavel.sixninexiu.common.pickerutil.AnchorPicker;
import com.ixvavel.sixninexiu.common.ApiUrlParams;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.common.util.manager.ApiRequestManager;
import com.ixvavel.sixninexiu.fragment.DynamicPublicFragment;
import com.ixvavel.sixninexiu.fragment.LiveRoomFragment;
import com.ixvavel.sixninexiu.fragment.MoreVoiceFragment;
import com.ixvavel.sixninexiu.fragment.liveroom2.BaseLiveRoomFragment;
import com.ixvavel.sixninexiu.view.dialog.BaseDialog;
import com.ixvavel.sixninexiu.view.dialog.CurrencyBottomDialog;
import com.ixvavel.sixninexiu.view.dialog.CurrencyDialog;
import com.ixvavel.sixninexiu.view.dialog.DynamicBottomDialog;
import com.ixvavel.sixninexiu.view.dialog.MysteryManDialog;
import com.ixvavel.sixninexiu.view.dialog.PersonalInforDialog;

/**
 * 用户卡片管理器
 * 统一管理直播间、语聊房等场景的用户/主播信息卡片交互
 */
public class UserCardManager extends BaseReceiver implements DialogInterface.OnDismissListener {
    public static final String TAG = UserCardManager.class.getSimpleName();
    
    // ==================== 常量定义 ====================
    public static final int ROLE_ANCHOR = 1;
    /**
     * Both role values also serve as plain numbers elsewhere. onManageResult writes ROLE_ANCHOR
     * (1) as a manager level, and applyPersonalAction writes ROLE_USER (2) into both identity and
     * manager level.
     */
    public static final int ROLE_USER = 2;
    
    /**
     * These values are compared with UserBean.getAnchorOrUser, getRoomType and the loaded-info
     * type. ACTION_FOUR and ACTION_SIX mark cards built from RoomInfo (the anchor and the mic
     * seat), not from a UserBase. ACTION_NONE as a room type selects the private-chat branch in
     * applyPersonalAction.
     */
    public static final int ACTION_NONE = 0;
    public static final int ACTION_ONE = 1;
    public static final int ACTION_TWO = 2;
    public static final int ACTION_THREE = 3;
    public static final int ACTION_FOUR = 4;
    public static final int ACTION_FIVE = 5;
    public static final int ACTION_SIX = 6;
    public static final int ACTION_SEVEN = 7;
    
    /**
     * When RoomInfo.getRoomType equals this value, names and uids are taken from getVoiceMicInfo
     * instead of the room's own nickname.
     */
    public static final int ROOM_TYPE_VOICE = 8;

    /**
     * Passed by the dynamic bottom sheet's second option to openPublishWithTopic as the capture
     * type.
     */
    private static final int CAPTURE_TYPE_DYNAMIC = 17;

    /**
     * Compared with getIsBanSpeak and getManagerLevel. A value of 1 selects the restore-speech and
     * remove-manager labels; any other value selects the ban and set-manager labels.
     */
    private static final int FLAG_ONE = 1;
    private static final int FLAG_TWO = 2;

    // ==================== 单例模式 ====================
    private static UserCardManager sInstance;

    // ==================== 对话框 ====================
    private PersonalInforDialog mPersonalDialog;
    /**
     * Holds the most recently created secondary dialog. Each show method that builds one
     * overwrites it, and dismissDialogs clears it only while it is showing.
     */
    private BaseDialog mDialog;

    // ==================== 状态变量 ====================
    private boolean mIsPending = false;
    public int mCount = 0;
    /**
     * Copied into each new PersonalInforDialog when it is created. As a primitive it is passed by
     * value, so changing it later has no effect on a card that is already open.
     */
    private boolean mPhonePlaying;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the manager. Every
     * delayed card action is posted here, and onDismiss, the close-room event and release each
     * drop all pending tasks with removeCallbacksAndMessages(null).
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler();

    // ==================== 当前数据 ====================
    // 当前显示的对话框对应的数据
    private UserBase mUserBase;
    // 当前对话框对应的房间
    private ChatPresenter mPage;
    
    // ==================== 神秘人动作处理 ====================
    /**
     * 神秘人动作处理（踢出房间/举报）
     */
    private void onMysteryManAction(UserBean data, Activity activity, String rid, long targetUid, int which) {
        // Choice 1 opens the kick sheet, but only when the bean carries a UserBase. Choice 2 opens
        // the report page for the target uid with category "4", where onReportAction passes "3".
        if (which == 1) {
            UserBase userBase = data.getUserBase();
            if (userBase != null) {
                showKickDialog(activity, userBase, rid);
            }
        } else if (which == 2) {
            // 举报
            CommonUtils.openGameWithToken(activity, ApiUrlParams.build("1", String.valueOf(targetUid), "4", null, null), "举报", 5);
        }
    }

    // ==================== 信息加载回调处理 ====================
    /**
     * 用户/主播信息加载完成回调
     * type: ACTION_ONE=主播信息, ACTION_TWO=用户信息
     */
    private void onUserInfoLoaded(UserBean data, DynamicAnchorInfo anchorResult, MBUserInfo userInfoResult, int type) {
        // Type ACTION_ONE stores the loaded anchor info in the bean and copies its figures into
        // the page's RoomInfo. Type ACTION_TWO replaces mUserBase with the freshly loaded user, so
        // later button actions use server state. If that load returns null, mUserBase becomes null
        // and every action that needs it is skipped.
        if (type == ACTION_ONE) {
            // 主播信息加载完成
            AnchorInfo anchorInfo = anchorResult.getData();
            data.setAnchorInfo(anchorInfo);
            updateAnchorInfo(data.getAnchorInfo());
        } else if (type == ACTION_TWO) {
            // 用户信息加载完成
            UserBase userInfo = userInfoResult.getData();
            data.setUserBase(userInfo);
            mUserBase = data.getUserBase();
            
            // Labels are updated only while the card is still referenced, and each view may be
            // absent from the card layout, so both are null-checked.
            if (mUserBase != null && mPersonalDialog != null) {
                if (mPersonalDialog.mTvForbidden != null) {
                    if (mUserBase.getIsBanSpeak() == FLAG_ONE) {
                        mPersonalDialog.mTvForbidden.setText("恢复发言");
                    } else {
                        mPersonalDialog.mTvForbidden.setText("禁言");
                    }
                }
                if (mPersonalDialog.mTvManage != null) {
                    if (mUserBase.getManagerLevel() == FLAG_ONE) {
                        mPersonalDialog.mTvManage.setText("取消管理");
                    } else {
                        mPersonalDialog.mTvManage.setText("设为管理");
                    }
                }
            }
        }
    }

    // ==================== 操作结果处理 ====================
    /**
     * 应用个人信息相关操作
     */
    private void applyPersonalAction(ChatPresenter page, int anchorOrUser, RoomInfo roomInfo, int roomType, UserBean data) {
        // Runs 600 ms after the chat action. It picks a recipient from one of three sources:
        // mUserBase for ordinary cards, a UserBase built from RoomInfo for anchor or mic-seat
        // cards, or mUserBase again when no RoomInfo exists. With room type ACTION_NONE the
        // recipient becomes the private-chat target and video pauses; otherwise it goes to
        // page.onUserFollow with a new title.
        if (page == null) {
            return;
        }
        
        // 根据类型执行对应操作
        if (anchorOrUser != ACTION_FOUR && anchorOrUser != ACTION_SIX) {
            if (mUserBase != null) {
                if (roomType == ACTION_NONE) {
                    mUserBase.setUnRead(0);
                    page.setAnchor2(mUserBase);
                    page.getChatPanel().setRecipient(mUserBase);
                    page.pauseVideo();
                } else {
                    page.onUserFollow(mUserBase);
                    page.onTitleChanged(mUserBase.getNickname());
                }
            }
        } else if (roomInfo != null) {
            if (roomType == ACTION_NONE) {
                UserBase data2;
                // In this private-chat branch a voice room keeps the artist uid but uses the mic
                // nickname for both name fields.
                if (roomInfo.getRoomType() == ROOM_TYPE_VOICE) {
                    data2 = new UserBase(roomInfo.getArtistuid(), roomInfo.getVoiceMicInfo().getMicNickname());
                    data2.setNickname(roomInfo.getVoiceMicInfo().getMicNickname());
                } else {
                    data2 = new UserBase(roomInfo.getArtistuid(), roomInfo.getNickname());
                }
                data2.setHeadimage120(roomInfo.getHeadimage());
                // The wealth level is derived from the room's raw wealth value through
                // CommonUtils.getUserLevel.
                data2.setWealthlevel(CommonUtils.getUserLevel(roomInfo.getWealth()));
                data2.setUnRead(0);
                data2.setOs(0);
                // Dan and grade are copied only after the ACTION_ONE load has stored anchor info
                // in the bean; before that they stay unset.
                if (data.getAnchorInfo() != null) {
                    data2.setDan(data.getAnchorInfo().getDan());
                    data2.setGrade(data.getAnchorInfo().getGrade());
                }
                page.setAnchor2(data2);
                page.getChatPanel().setRecipient(data2);
                page.pauseVideo();
            } else {
                UserBase data2;
                // In the follow branch a voice room uses the mic seat's uid, not the artist uid.
                if (roomInfo.getRoomType() == ROOM_TYPE_VOICE) {
                    data2 = new UserBase(roomInfo.getVoiceMicInfo().getMicUid(), roomInfo.getVoiceMicInfo().getMicNickname());
                } else {
                    data2 = new UserBase(roomInfo.getArtistuid(), roomInfo.getNickname());
                }
                data2.setOs(0);
                // Besides the anchor-derived badge, account id and credit, fixed defaults are
                // written: identity "2", manager level 2, star 0, love level 0 and an empty love
                // title.
                if (data.getAnchorInfo() != null) {
                    data2.setDan(data.getAnchorInfo().getDan());
                    data2.setGrade(data.getAnchorInfo().getGrade());
                    data2.setIdentity(ROLE_USER + "");
                    data2.setManagerLevel(ROLE_USER);
                    data2.setStar(0);
                    data2.setWealth(roomInfo.getWealth());
                    data2.setTaskBadge(data.getAnchorInfo().getTaskBadge());
                    data2.setAccountid(data.getAnchorInfo().getAccountid());
                    data2.setSrcLoveLevel(0);
                    data2.setSrcLoveTitle("");
                    data2.setCredit(data.getAnchorInfo().getCredit());
                }
                page.onUserFollow(data2);
            }

            // The title follows the room type only, whichever roomType branch ran above.
            if (roomInfo.getRoomType() == ROOM_TYPE_VOICE) {
                page.onTitleChanged(roomInfo.getVoiceMicInfo().getMicNickname());
            } else {
                page.onTitleChanged(roomInfo.getNickname());
            }
        } else if (mUserBase != null) {
            mUserBase.setUnRead(0);
            page.setAnchor2(mUserBase);
            page.getChatPanel().setRecipient(mUserBase);
            page.pauseVideo();
        }
        
        // 显示浮窗
        if (page instanceof BaseLiveRoomFragment) {
            ((BaseLiveRoomFragment) page).setFloatVisible(true);
        }
        
        // 关闭对话框
        if (mPersonalDialog != null) {
            // Dismissing the card fires onDismiss, the listener set in showPersonalDialog, which
            // clears mPage, the callbacks and any other pending handler tasks.
            mPersonalDialog.dismiss();
        }
    }

    /**
     * 处理管理操作结果
     */
    private void onManageResult(int code) {
        // Any code other than 200 leaves the stored level and the label unchanged.
        if (code != 200) {
            return;
        }
        // 检查 mUserBase 是否已被清空（对话框已关闭）
        if (mUserBase == null || mPersonalDialog == null || mPersonalDialog.mTvManage == null) {
            return;
        }
        // 设置用户的管理状态，通过判断 ManagerLevel 是否等于 0 来设值
        int managerLevel = mUserBase.getManagerLevel() == 0 ? ROLE_ANCHOR : ROLE_USER;
        if (managerLevel == ROLE_ANCHOR) {
            mUserBase.setManagerLevel(ROLE_ANCHOR);
            // 取消管理
            mPersonalDialog.mTvManage.setText("取消管理");
        } else {
            mUserBase.setManagerLevel(0);
            // 设为管理
            mPersonalDialog.mTvManage.setText("设为管理");
        }
    }

    // ==================== 私有方法 ====================
    /**
     * 处理个人信息对话框回调
     */
    private void handlePersonalCallback(ChatPresenter page, int anchorOrUser, RoomInfo roomInfo, int roomType, UserBean data, String rid, PersonalInfoBean personalInfoBean, int actionType) {
        // Dispatches on the action type: 3 chat, 4 gift target, 5 manager toggle, 6 job picker, 7
        // ban, 8 page.onStop2, 9 medal wall, 18 full info; any other type is ignored. The page,
        // role, RoomInfo, room type, bean and rid were captured when the card opened. mUserBase is
        // read at click time, so it reflects any reload done by onUserInfoLoaded.
        if (personalInfoBean == null) {
            return;
        }
        
        if (page == null || mHandler == null) {
            return;
        }
        
        // Overlays are hidden and the room resumed first; the recipient switch then runs 600 ms
        // later on mHandler. If onDismiss runs before then, it removes the task and nothing
        // switches.
        if (actionType == 3) {
            stopFragmentLoading(page);
            
            if (page instanceof BaseLiveRoomFragment) {
                ((BaseLiveRoomFragment) page).onResumeRoom();
            } else if (page instanceof LiveRoomFragment) {
                ((LiveRoomFragment) page).hideRecyclerView();
            }
            
            // 延迟执行操作
            mHandler.postDelayed(() -> applyPersonalAction(page, anchorOrUser, roomInfo, roomType, data), 600);
        } else if (actionType == 4) {
            // 显示成员卡片
            stopFragmentLoading(page);
            
            // The card's target comes from the room's artist for ACTION_FOUR, from the mic seat
            // for ACTION_SIX, and otherwise from mUserBase, which also needs a RoomInfo present.
            if (page != null) {
                if (anchorOrUser == ACTION_FOUR) {
                    if (roomInfo != null) {
                        UserBase targetUserBase = new UserBase(roomInfo.getArtistuid(), roomInfo.getNickname());
                        page.showUserCard(targetUserBase);
                        
                        // When gifting is refused, checkGiftAllowed has already shown a toast and
                        // the card stays open.
                        if (checkGiftAllowed(targetUserBase.getUid())) {
                            // In room type 19 on a MoreVoiceFragment, the card closes at once and
                            // the uid is handed to the page. Other room types close it after 200
                            // ms through dismissPersonalDelayed.
                            if (roomInfo.getRoomType() == 19) {
                                if (page instanceof MoreVoiceFragment) {
                                    if (mPersonalDialog != null) {
                                        mPersonalDialog.dismiss();
                                    }
                                    ((MoreVoiceFragment) page).onUserSelected(String.valueOf(targetUserBase.getUid()));
                                }
                            } else {
                                dismissPersonalDelayed();
                            }
                        }
                    }
                } else if (anchorOrUser == ACTION_SIX) {
                    if (roomInfo != null && roomInfo.getVoiceMicInfo() != null) {
                        UserBase userBase = new UserBase(roomInfo.getVoiceMicInfo().getMicUid(), roomInfo.getVoiceMicInfo().getMicNickname());
                        page.showUserCard(userBase);
                        
                        if (checkGiftAllowed(userBase.getUid())) {
                            if (roomInfo.getRoomType() == 19) {
                                if (page instanceof MoreVoiceFragment) {
                                    if (mPersonalDialog != null) {
                                        mPersonalDialog.dismiss();
                                    }
                                    ((MoreVoiceFragment) page).onUserSelected(String.valueOf(userBase.getUid()));
                                }
                            } else {
                                dismissPersonalDelayed();
                            }
                        }
                    }
                } else if (mUserBase != null && roomInfo != null) {
                    page.showUserCard(mUserBase);
                    
                    if (checkGiftAllowed(mUserBase.getUid())) {
                        if (roomInfo.getRoomType() == 19) {
                            if (page instanceof MoreVoiceFragment) {
                                if (mPersonalDialog != null) {
                                    mPersonalDialog.dismiss();
                                }
                                ((MoreVoiceFragment) page).onUserSelected(String.valueOf(mUserBase.getUid()));
                            }
                        } else {
                            dismissPersonalDelayed();
                        }
                    }
                }
            }
        } else if (actionType == 5) {
            // 设为管理/取消管理
            if (mUserBase != null) {
                // The toggle is applied locally only after the request reports 200, through
                // onManageResult.
                ApiRequestManager.getInstance().setRoomManager(mUserBase, rid, this::onManageResult);
            }
        } else if (actionType == 6) {
            // 设置职位
            if (mUserBase != null) {
                AnchorPicker jobPicker = new AnchorPicker(page.getContext());
                // Mode 0 opens the job picker for the stored user in this room.
                jobPicker.initJobData(0, rid, mUserBase);
            }
        } else if (actionType == 7) {
            // 禁言/取消禁言
            if (mUserBase != null) {
                AnchorPicker picker = new AnchorPicker(page.getContext());
                // A banned user gets an immediate restore request with mode ACTION_TWO; anyone
                // else gets the picker in mode FLAG_ONE to choose a ban.
                if (mUserBase.getIsBanSpeak() == FLAG_ONE) {
                    picker.anchorBanSpeak("https://api.live.example/userright/banspeak", ACTION_TWO, rid, mUserBase, 0);
                    LogUtil2.errorWithTag(TAG, "恢复发言:Constants.BANSPEEK");
                } else {
                    picker.initJobData(FLAG_ONE, rid, mUserBase);
                }
            }
        } else if (actionType == 8) {
            page.onStop2();
        } else if (actionType == 9) {
            // 勋章墙
            if (personalInfoBean == null || page == null || (!(page instanceof BaseLiveRoomFragment) && !(page instanceof LiveRoomFragment))) {
                return;
            }
            ActivityInformation activityInformation = new ActivityInformation();
            activityInformation.setActivity_type(ACTION_TWO);
            activityInformation.setOpenType(0);
            activityInformation.setCurGeneration(0);
            activityInformation.setTotalGeneration(0);
            activityInformation.setActivity_name("勋章墙");

            activityInformation.setShowTitle(true);
            // The title bar colour depends only on whether the card's role is ACTION_FIVE.
            activityInformation.setTitleBackcolorId(anchorOrUser == ACTION_FIVE ? R.color.color_212223 : R.color.color_04263f);
            activityInformation.setTitleRoundSize(R.dimen.dp_15);
            activityInformation.setTitleRightIsShow(true);
            activityInformation.setTitleRightType(1);

            // The default medal page address is resolved through DoMainConfigManager before it is
            // used or compared.
            String defaultMedalUrl = DoMainConfigManager.Companion.getInstance().resolveDoMainUrl("https://www.live.example/mobileapp/mobile_load/honorLive");
            // With an empty medal URL and uid 123, the poster becomes the default address followed
            // by "?uid=123".
            String posterUrl = !TextUtils.isEmpty(personalInfoBean.getMedalUrl()) ?
                    personalInfoBean.getMedalUrl() :
                    defaultMedalUrl + "?uid=" + personalInfoBean.getUid();

            // The login token is appended only when the poster shares the default address's host,
            // so a custom medal URL on another host never gets the token.
            if (AppGlobals.userInfo != null && isSameHost(posterUrl, defaultMedalUrl)) {
                posterUrl += "&token=" + AppGlobals.userInfo.getToken();
            }

            activityInformation.setPosterurl(posterUrl);

            if (page instanceof BaseLiveRoomFragment) {
                ((BaseLiveRoomFragment) page).showActivityDialog(activityInformation, true);
            } else if (page instanceof LiveRoomFragment) {
                ((LiveRoomFragment) page).showActivityDialog(activityInformation, true);
            }
        } else if (actionType == 18) {
            // 显示用户信息卡片
            if (personalInfoBean != null) {
                if (page != null) {
                    page.showPersonalInfo(personalInfoBean);
                }
            } else {
                ToastUtil2.showShort("用户信息错误");
            }
        }
    }

    /**
     * 判断两个地址是否属于同一主机
     */
    private static boolean isSameHost(String url, String baseUrl) {
        // Empty input returns false. A string with no parsable host yields null, which also
        // returns false. Hosts differing only in letter case count as the same.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(baseUrl)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        String baseHost = Uri.parse(baseUrl).getHost();
        return host != null && baseHost != null && host.equalsIgnoreCase(baseHost);
    }

    /**
     * 举报/拉黑操作处理
     */
    private void onReportAction(Activity activity, long targetUid, int which) {
        // Reporting requires a logged-in user and otherwise does nothing. Blacklisting always
        // opens the user-variant confirm dialog, with isAnchor set to false.
        if (which == 1) {
            // 举报
            if(AppGlobals.userInfo != null) {
                CommonUtils.openGameWithToken(activity, ApiUrlParams.build("1", String.valueOf(targetUid), "3", null, null), "举报", 5);
            }
        } else if (which == 2) {
            // 拉黑
            showBlacklistDialog(activity, false, targetUid);
        }
    }

    /**
     * 更新主播信息
     */
    private void updateAnchorInfo(AnchorInfo anchor) {
        // Nothing changes when no card page is recorded or the page returns no RoomInfo.
        if (mPage == null || anchor == null) {
            return;
        }
        
        RoomInfo roomInfo = mPage.getRoomInfo();
        if(roomInfo == null){
            return;
        }

        roomInfo.setCreditlevel(anchor.getCreditLevel());
        roomInfo.setCredit(anchor.getCredit());
        roomInfo.setIsBlack(anchor.getIs_black());
        // Only a follow value of exactly 1 counts as followed; any other value stores false.
        roomInfo.setIsfollow(anchor.getIsfollow() == 1);
        roomInfo.setFans_count(anchor.getFanscount());
        roomInfo.setProvince(anchor.getProvince());
        roomInfo.setCity(anchor.getCity());
    }

    /**
     * 延迟关闭对话框
     */
    private void dismissPersonalDelayed() {
        // The 200 ms delay is skipped entirely when no page is recorded. When it fires, the page's
        // content is shown and the card dismissed; onDismiss drops the task if the card closes
        // first.
        if (mHandler == null || mPage == null) {
            return;
        }
        mHandler.postDelayed(()->{
            dismissAllDialogs();
        }, 200);
    }

    /**
     * 显示踢人确认对话框
     */
    private void showKickDialog(Activity activity, UserBase userBase, String rid) {
        // Only the first option is visible. Confirming it sends a kick request for this user and
        // room, and the result code is ignored.
        if (activity == null) {
            return;
        }
        mDialog = CurrencyBottomDialog.create(activity)
                .setText("踢出去")
                .setFirstTextColor("#E82929")
                .setSecondHideView()
                .setOnClickCallback((which) -> {
                    if (which == 1) {
                        ApiRequestManager.getInstance().sendRoomAction("https://api.live.example/userright/kickuser", 0, userBase, rid, 0, (code) -> {});
                    }
                });
    }

    /**
     * 显示神秘人对话框
     */
    private void showMysteryManDialog(Activity activity, UserBean data, long targetUid) {
        // The toast is shown only when the activity or the bean is missing. Without a RoomInfo,
        // the rid passed on is an empty string.
        if (activity == null || data == null) {
            ToastUtils2.showToastMessage("神秘人不支持查看哦~");
            return;
        }
        String rid = data.getRoomInfo() != null ? String.valueOf(data.getRoomInfo().getRid()) : "";
        mDialog = MysteryManDialog.create(activity, data, targetUid).setOnClickCallback((which) -> onMysteryManAction(data, activity, rid, targetUid, which));
    }

    /**
     * 检查是否允许赠送礼物
     */
    private boolean checkGiftAllowed(long targetUid) {
        // The refusal applies only in voice rooms, and only when the target uid fails
        // ConnectVoiceApi.isValidRid. Every other case allows the gift.
        if (mPage != null && mPage.getRoomInfo() != null && RoomUtils.isVoiceRoom(mPage.getRoomInfo().getRoomType()) && !ConnectVoiceApi.isValidRid(targetUid)) {
            ToastUtils2.showInfo(AppGlobals.context, "当前房间只能给在麦上的用户送礼！");
            return false;
        }
        return true;
    }

    /**
     * Double-checked creation on the class lock. release sets sInstance to null, so the next call
     * builds a fresh instance.
     */
    public static UserCardManager getInstance() {
        if (sInstance == null) {
            synchronized (UserCardManager.class) {
                if (sInstance == null) {
                    // One instance behind both names, UserCardManager and UserInfoDialogManager.
                    sInstance = new UserInfoDialogManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 关闭个人信息对话框
     */
    private void dismissPersonalDialog() {
        // The callbacks are detached before the reference is dropped, so loads or clicks that
        // arrive later cannot reach the manager. This is the only place that sets mPersonalDialog
        // to null.
        if (mPersonalDialog != null) {
            if (mPersonalDialog.isShowing()) {
                mPersonalDialog.dismiss();
            }
            mPersonalDialog.setOnUserInfoCallback(null);
            mPersonalDialog.setOnPersonalCallback(null);
            mPersonalDialog = null;
        }
    }

    /**
     * 停止Fragment加载状态
     */
    private void stopFragmentLoading(ChatPresenter page) {
        // Page types other than the two live-room fragments are left as they are.
        if (page instanceof BaseLiveRoomFragment) {
            ((BaseLiveRoomFragment) page).hideOverlayIfShown();
        } else if (page instanceof LiveRoomFragment) {
            ((LiveRoomFragment) page).hideOverlayIfShown();
        }
    }

    /**
     * 关闭所有对话框
     */
    private void dismissAllDialogs() {
        // Shows the page's content before closing the card; the card is dismissed but still
        // referenced.
        if (mPage != null) {
            mPage.showContent();
        }
        if (mPersonalDialog != null) {
            mPersonalDialog.dismiss();
        }
    }

    /**
     * 释放所有对话框资源
     */
    public void dismissDialogs() {
        // mDialog is released only while it is showing; a dialog that is created but hidden stays
        // referenced. The personal card is always released afterwards.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog.setOnClickCallback(null);
            mDialog.setOnContentClickCallback(null);
            mDialog.setOnContentTypeClickCallback(null);
            mDialog = null;
        }
        dismissPersonalDialog();
    }

    /**
     * 设置手机播放状态
     */
    public void setPhonePlaying(boolean phonePlaying) {
        // Read only when the next card is created in showPersonalDialog.
        mPhonePlaying = phonePlaying;
    }

    /** Whether this phone is publishing (playing) a live stream; the same flag as setPhonePlaying. */
    public void setPublishing(boolean publishing) {
        setPhonePlaying(publishing);
    }

    /**
     * Set and read only through setHost and isHost; no other method of this class reads it.
     */
    private boolean mIsHost;

    /** Whether this phone hosts the room (the anchor's own phone). */
    public void setHost(boolean host) {
        mIsHost = host;
    }

    public boolean isHost() {
        return mIsHost;
    }

    /** Same as showPersonalDialog (the PK opponent's card). */
    public void showUserInfoDialog(Activity activity, ChatPresenter page, UserBean data) {
        showPersonalDialog(activity, page, data);
    }

    /**
     * 显示发表底部弹框
     */
    public void showDynamicDialog(FragmentActivity activity) {
        // A null topic means the publish page opens without a preset topic.
        showDynamicDialog(activity, null);
    }

    /**
     * 显示发表底部弹框
     *
     * @param activity FragmentActivity
     * @param topic    Topic
     */
    public void showDynamicDialog(FragmentActivity activity, Topic topic) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Option 0 opens DynamicPublicFragment in SubPageActivity with type_public 0 and the
        // topic, if any. Option 1 starts the recorder with CAPTURE_TYPE_DYNAMIC. The callback must
        // return a value, so it returns null.
        mDialog = new DynamicBottomDialog(activity, integer -> {
            if (integer == 0) {
                Bundle args = new Bundle();
                args.putInt("type_public", integer);
                if (topic != null) {
                    args.putParcelable("topic", topic);
                }
                SubPageActivity.start(activity, args, DynamicPublicFragment.class);
            } else if (integer == 1) {
                UserCardManager.getInstance().openPublishWithTopic(activity, topic, CAPTURE_TYPE_DYNAMIC);
            }

            return null;
        });
        // Unlike the other sheets here, this dialog is shown explicitly after it is built.
        mDialog.show();
    }

    /**
     * 显示举报/拉黑底部弹框
     */
    public void showUserReportDialog(Activity activity, long targetUid) {
        if (activity == null) {
            return;
        }
        // Both choices are routed through onReportAction with the same target uid.
        mDialog = CurrencyBottomDialog.create(activity).setText("举报", "拉黑")
                .setOnClickCallback(which -> onReportAction(activity, targetUid, which));
    }

    /**
     * 显示用户/主播个人信息卡片
     */
    public void showPersonalDialog(Activity activity, ChatPresenter page, UserBean data) {
        if (activity == null) {
            return;
        }
        // A logged-out user gets a login tip instead of a card.
        if (AppGlobals.userInfo == null) {
            CommonUtils.showLoginTip(activity, AppGlobals.context.getResources().getString(R.string.live_login_sub));
            return;
        }
        // The card needs either a RoomInfo or a UserBase; without both, nothing happens.
        if (data != null && (data.getRoomInfo() != null || data.getUserBase() != null)) {
            // The target uid starts as the PK uid, or 0. Example: role 4, PK uid 555 and room
            // artist 100 gives a target uid of 100. With no RoomInfo it stays 555, and with no PK
            // uid either it stays 0 and the method returns.
            long targetUid;
            if (data.getPkUid() != 0L) {
                targetUid = data.getPkUid();
            } else {
                targetUid = 0L;
            }
            int artistuid;
            if (data.getAnchorOrUser() == ACTION_FOUR) {
                StatisticsUtil.onEventLogged("999136");
                if (data.getRoomInfo() != null) {
                    artistuid = data.getRoomInfo().getArtistuid();
                    targetUid = artistuid;
                }
            } else if (data.getAnchorOrUser() != ACTION_SIX) {
                if (data.getUserBase() != null) {
                    targetUid = data.getUserBase().getUid();
                    LogUtil2.errorWithTag(TAG, "showPersonalDialog: " + targetUid);
                }
            } else {
                StatisticsUtil.onEventLogged("999136");
                if (data.getRoomInfo() != null && data.getRoomInfo().getVoiceMicInfo() != null) {
                    artistuid = (int) data.getRoomInfo().getVoiceMicInfo().getMicUid();
                    targetUid = artistuid;
                }
            }
            if (targetUid == 0L) {
                return;
            }
            // 神秘人只显示神秘人对话框
            if (data.getUserBase() != null && TextUtils.equals(data.getUserBase().getNickname(), "神秘人")) {
                showMysteryManDialog(activity, data, targetUid);
                return;
            }
            StatisticsUtil.onEventLogged("999069");
            // These fields are read later by the callbacks, updateAnchorInfo, checkGiftAllowed and
            // onDismiss, so they must be set before the callbacks can fire.
            mPage = page;
            int anchorOrUser = data.getAnchorOrUser();
            int roomType = data.getRoomType();
            mUserBase = data.getUserBase();
            RoomInfo roomInfo = data.getRoomInfo();
            String rid = data.getRoomInfo() != null ? String.valueOf(data.getRoomInfo().getRid()) : "";
            (mPersonalDialog = PersonalInforDialog.create(activity, data)).setRoomType(roomType);
            mPersonalDialog.setPhonePlaying(mPhonePlaying);
            // Registering this manager as the dismiss listener ties every card close to the
            // cleanup in onDismiss.
            mPersonalDialog.setOnDismissListener(this);
            // 隐藏浮窗，关闭卡片后恢复
            if (page instanceof BaseLiveRoomFragment) {
                FloatContentView contentView = ((BaseLiveRoomFragment) page).contentFragment;
                if (contentView != null && contentView.isVisible()) {
                    contentView.closeFloat(false);
                }
            } else if (page instanceof LiveRoomFragment) {
                FloatContentView contentView = ((LiveRoomFragment) page).giftManager2;
                if (contentView != null && contentView.isVisible()) {
                    contentView.closeFloat(false);
                }
            }
            // The callbacks capture this bean and these values, so the button actions always refer
            // to the card that created them.
            mPersonalDialog.setOnUserInfoCallback((anchorResult, userInfoResult, type) -> onUserInfoLoaded(data, anchorResult, userInfoResult, type));
            mPersonalDialog.setOnPersonalCallback((personalInfoBean, actionType) -> handlePersonalCallback(page, anchorOrUser, roomInfo, roomType, data, rid, personalInfoBean, actionType));
        }
    }

    /**
     * 显示拉黑弹框
     */
    public void showBlacklistDialog(Activity activity, boolean isAnchor, long targetUid) {
        if (activity == null) {
            return;
        }
        // The title text depends on isAnchor. Only the second button (which 2) acts: it blacklists
        // the uid through GiftEffectHelper when the user is logged in, and otherwise asks them to
        // log in.
        mDialog = CurrencyDialog.create(activity)
                .setText("取消", "拉黑")
                .setTitleText(isAnchor ? activity.getResources().getString(R.string.blacktips_anchor) : activity.getResources().getString(R.string.blacktips_user))
                .setOnClickCallback(which -> {
                    if (which == 2) {
                        if (AppGlobals.userInfo != null) {
                            GiftEffectHelper.setBlackList(1, targetUid);
                        } else {
                            CommonUtils.showLoginDialog(activity, 0);
                        }
                    }
                });
    }

    /**
     * 打开发布页面
     */
    public void openPublish(Activity activity, int captureType) {
        openPublishWithTopic(activity, null, captureType);
    }

    public void openPublishWithTopic(Activity activity, Topic topic, int captureType) {
        // A logged-out user returns here silently; otherwise the recorder starts with the topic
        // and capture type, and a statistics event is logged.
        if (AppGlobals.userInfo == null) {
            return;
        }
        if (AppGlobals.userInfo == null) {
            if (activity != null && !activity.isFinishing()) {
                CommonUtils.showLoginDialog(activity, 0);
            }
            return;
        }
        PluginLauncher.startVideoRecordWithTopic(activity, topic, captureType);
        StatisticsUtil.onEventLogged("930009");
    }

    /**
     * 对话框Dismiss监听
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        // 恢复浮窗显示
        if (mPage != null) {
            // The float panel is restored only if it is hidden and still has arguments and a type
            // other than -1. mPage is cleared afterwards in either case.
            if (mPage instanceof BaseLiveRoomFragment) {
                FloatContentView fragment = ((BaseLiveRoomFragment) mPage).contentFragment;
                if (fragment != null && !fragment.isVisible()) {
                    if (fragment.getArguments() != null && fragment.getType() != -1) {
                        fragment.setVisible(true);
                        fragment.show(fragment.getType(), fragment.getArguments());
                    }
                }
            } else if (mPage instanceof LiveRoomFragment) {
                FloatContentView fragment = ((LiveRoomFragment) mPage).giftManager2;
                if (fragment != null && !fragment.isVisible()) {
                    if (fragment.getArguments() != null && fragment.getType() != -1) {
                        fragment.setVisible(true);
                        fragment.show(fragment.getType(), fragment.getArguments());
                    }
                }
            }
            mPage = null;
        }

        // The card stays referenced and only its callbacks are detached; dismissPersonalDialog
        // drops the reference itself.
        if (mPersonalDialog != null) {
            mPersonalDialog.setOnUserInfoCallback(null);
            mPersonalDialog.setOnPersonalCallback(null);
        }

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }

        // shouldRegister always returns true, so this always unregisters receiver from the event
        // bus.
        onReceiverReady();
    }

    @Override
    public void onReceive(String event, int type, Bundle data) {
        // The base handling runs first. Only the close-room event is acted on: it drops pending
        // delayed actions and unregisters.
        super.onReceive(event, type, data);
        if (mHandler == null){
            return;
        }
        switch (event) {
            case "action_closeing_liveroom": // 退出房间
                mHandler.removeCallbacksAndMessages(null);
                onReceiverReady();
                break;
        }
    }

    @Override
    public void configureFilter(IntentFilter intentFilter) {
        super.configureFilter(intentFilter);

        // Adds the close-room action to the filter the base class builds.
        intentFilter.addAction("action_closeing_liveroom");
    }

    @Override
    public boolean shouldRegister() {
        return true;
    }

    @Override
    public void onReceiverReady() {
        // Despite its name, this removes the inherited receiver from the event bus registry.
        // onDismiss, the close-room event and release all call it.
        if (shouldRegister()) {
            EventBus.getInstance().getReceiverRegistry().unregisterReceiver(receiver);
        }
    }

    /**
     * Order: drop the page, unregister, release the card, clear pending tasks, then clear the
     * shared instance so getInstance builds a new one.
     */
    public void release() {
        if (mPage != null){
            mPage = null;
        }

        onReceiverReady();

        dismissPersonalDialog();

        if (mHandler != null){
            mHandler.removeCallbacksAndMessages(null);
        }

        if (sInstance != null) {
            sInstance = null;
        }
    }

    /**
     * 显示举报或者拉黑对话框
     */
    public void showReportBlackDialog(Activity activity, boolean isAnchor, String rid, String uid, String type) {
        if (activity == null) {
            return;
        }
        // In children mode the second option, blacklisting, is hidden.
        mDialog  = CurrencyBottomDialog.create(activity).setText("举报", "拉黑");

        if (TeensModeManager.INSTANCE.isChildrenModeOn()) {
            ((CurrencyBottomDialog) mDialog).setSecondHideView();
        }

        mDialog.setOnClickCallback(new BaseDialog.OnClickCallback() {
            @Override
            public void onClickType(int which) {
                if (which == 1) {
                    if(AppGlobals.userInfo != null) {
                        // 举报
                        if (TextUtils.equals(type, "1")) {
                            Bundle b = new Bundle();
                            b.putString("uid", uid);
                            b.putString("tag", "1");
                            b.putString("rid", rid);
                            EventBus.getInstance().sendEvent("action_screen_shot", b);
                        } else {
                            CommonUtils.openGameWithToken(activity, ApiUrlParams.build("1", uid, type, null, null), "举报", 5);
                        }
                    }

                } else if (which == 2) {
                    // 拉黑
                    showBlacklistDialog(activity, isAnchor, CommonUtils.parseLongSafe(uid));
                }
            }

        });
    }

    /** What a room page does when a user card refreshes, opens or closes. */
    public interface OnUserCardListener {
        void onRefresh();

        void onOpen();

        void onClose();
    }

}
