/*
 * Holds the app's broadcast action names as public static final String constants, grouped loosely
 * by feature with blank lines and section comments, with no methods and no state beyond these
 * values. A sender and a receiver meet only when both use the same string value, so the value, not
 * the field name, decides matching: two fields with equal values name one action, and fields with
 * near-identical names but different values never meet. Each field is a constant variable
 * initialised from a literal, so Java copies its value into every class that reads it at compile
 * time, and a changed value reaches a caller only once that caller is recompiled.
 */
package com.ixvavel.sixninexiu.common.util;

/**
 * Used only through its static fields; it declares no constructor and no instance members, so the
 * implicit public constructor gives an object with nothing to call.
 */
public class BroadcastActions {

    /**
     * New values should stay unique across the whole class, because a repeated value merges two
     * actions into one without any compile error.
     */
    public static final String ACTION_INTERCEPT_PRESS_BACK = "action_intercept_press_back";//拦截物理返回键事件

    /**
     * Prefixes differ across the class (action_, act_, mv_, vd_, com.zalvotia., or none); the
     * prefix only matters as part of the full string that is matched.
     */
    public static final String ACTION_BOTTOM_SKIN_OK = "action_bottom_skin_ok"; // 皮肤替换成功
    public static final String ACTION_SHORT_VIDEO_DOUBLE_CLICK = "action_short_video_double_click"; //首页短视频双击刷新
    public static final String ACTION_IM_FETCH_FRIENDS = "action_im_fetch_friends"; //聊天弹窗请求好友信息
    public static final String ACTION_MAIN_DISCOVERY_DOUBLE_CLICK = "action_main_discovery_double_click"; //点击发现刷新
    public static final String ACTION_MAIN_ADDIENTION_DOUBLE_CLICK = "action_main_addiention_double_click"; //点击关注刷新
    public static final String ACTION_MAIN_PAGE_DOUBLE_CLICK = "action_main_page_double_click"; //点击首页刷新
    public static final String ACTION_OPEN_MAINTAB_SELECT_ATTENTION = "action_open_maintab_select_attention";//MaintabActivity选择关注tab
    /**
     * The three com.zalvotia dotted values share a comment but are distinct strings, so a receiver
     * registered for one push target gets none of the others.
     */
    public static final String COM_ZALVOTIA_MAINTABACTIVITY = "com.zalvotia.maintabactivity";//推送跳转
    public static final String COM_ZALVOTIA_DYNAMIC_PRAISE= "com.zalvotia.dynamic.praise";//推送跳转
    public static final String COM_ZALVOTIA_DYNAMIC_COMMENT = "com.zalvotia.dynamic.comment";//推送跳转
    public static final String ACTION_MAINTAB_DIALOG_ISSHOWING = "action_maintab_dialog_isshowing";//打招呼,通知maintab有提醒dialog正在显示

    /**
     * ACTION_ATTENTION_SUCCESS and ACTION_ATTENTION_CANCEL are separate values, so code showing
     * follow state has to listen for both to stay in step; ACTION_FOLLOW_CHANGE, MV_FOLLOW_CHANGE
     * and ACTION_RANK_FOLLOW_STATE_CHANGE further down are further distinct values that reach none
     * of these receivers.
     */
    public static final String ACTION_ATTENTION_SUCCESS = "action_attention_success"; //关注成功后的广播,刷新当前打赏榜中的关注状态
    public static final String ACTION_ATTENTION_CANCEL = "action_attention_cancel"; //取消关注
    public static final String ACTION_IS_PK_ATTENTION = "action_is_pk_attention";
    public static final String ACTION_FOLLOW_CHANGE = "action_follow_change";

    public static final String ACTION_PRE_CHANGE_FRAME = "action_pre_change_frame";
    public static final String ACTION_PRE_CHANGE_BADGE = "action_pre_change_badge";

    public static final String MV_HIDE_COVER = "mv_hide_cover";
    public static final String MV_FOLLOW_CHANGE = "mv_follow_change";
    public static final String MV_TAB_CHANGE = "mv_tab_change";
    public static final String ZALVOTIA_VOICE_OFF = "zalvotia_voice_off";
    public static final String ZALVOTIA_COIN_UPDATA = "zalvotia_coin_updata";
    public static final String DYNAMIC_PUBLISH = "dynamic_publish";
    public static final String SHORT_VIDEO_DOWNLOAD = "short_video_download";
    /**
     * Download outcome is split across SHORT_VIDEO_DOWNLOAD_SUCCESS, SHORT_VIDEO_DOWNLOAD_FAILED
     * and DOWNLOAD_SHORT_VIDEO_PROGRESS, whose word order differs from the other two; a receiver
     * following one download through every stage must register each of them.
     */
    public static final String SHORT_VIDEO_DOWNLOAD_SUCCESS = "short_video_download_success";
    public static final String SHORT_VIDEO_DOWNLOAD_FAILED = "short_video_download_failed";
    public static final String DOWNLOAD_SHORT_VIDEO_PROGRESS = "download_short_video_progress";
    public static final String REFRESH_LOGIN_VIEW = "refresh_login_view";

    public static final String PHOTO_SHARE_ACTIVITY = "photo_share_activity";
    public static final String SELECT_IMAGE_RETURN = "select_image_return";

    // 刷新听吧的状态
    public static final String ACT_MB_PLAY_STATUS = "act_mb_play_status";
    /**
     * ACT_MB_PLAY_STATUS, ACT_MB_PLAY_STATE and ACT_MB_PLAY_CONTROL are three different strings,
     * and ACT_MB_VIDEO_DEFAULT and ACTION_MB_VIDEO_DEFAULT differ only in their act_/action_
     * prefix; choosing the wrong member of such a near pair compiles fine but reaches no receiver
     * of the intended one.
     */
    public static final String ACT_MB_PK_STATUS_CONTROL = "act_mb_pk_status_control";;
    public static final String ACT_MB_VIDEO_DEFAULT = "act_mb_video_default";
    public static final String ACTION_MB_VIDEO_DEFAULT = "action_mb_video_default";
    public static final String ACT_MB_PLAY_STATE = "act_mb_play_state";
    public static final String ACT_BUY_SONG_REFRESH = "act_buy_song_refresh";
    public static final String MBPLAY_OPEN_PK_PANNEL = "mbplay_open_pk_pannel";
    public static final String ACT_MB_PLAY_CONTROL = "act_mb_play_control";
    public static final String ACTION_MBLIVE_BACK = "action_mblive_back";
    /**
     * The hide and show close-button values are two separate actions, so a view toggling the
     * button must handle both to avoid being left in the last state it saw.
     */
    public static final String ACTION_HIDE_MBLIVE_CLOSE_BTN = "action_hide_mblive_close_btn";
    public static final String ACTION_SHOW_MBLIVE_CLOSE_BTN = "action_show_mblive_close_btn";

    /**
     * Secret-album refresh and normal-album refresh use different values, so refreshing one album
     * does not refresh the other unless both are sent.
     */
    public static final String ACT_REFRESH_SECRET_ALBUM = "act_refresh_secret_album"; //刷新私密相册
    public static final String ACT_GO_TO_SECRET_ALBUM = "act_go_to_secret_album";  //管理私密相册
    public static final String ACT_REFRESH_NARMAL_ALBUM = "act_refresh_narmal_album"; //刷新相册
    public static final String MORE_LIVE_CHAT_DISABLE_SCROLL = "more_live_chat_disable_scroll";

    // 直播
    public static final String ACTION_AD_GDT_ON_DISMISS = "action_ad_gdt_on_dismiss"; //开屏广告关闭
    public static final String ACTION_AD_GDT_ON_PRESENT = "action_ad_gdt_on_present"; //开屏广告加载显示 点击跳过倒计时停止
    public static final String ACTION_OPEN_ACTIVITY_CENTER_AND_SELECT_TAB = "action_open_activity_center_and_select_tab"; //打开功能中心并选择某一项tab

    public static final String ACTION_AD_DIALOG = "action_ad_dialog";
    /**
     * The ACTION_AD_GDT_ON_ values cover dismiss, present, no-ad and click as four separate
     * strings; code waiting for the splash-ad flow to end has to handle each outcome it cares
     * about, since none of them stands for the others.
     */
    public static final String ACTION_AD_GDT_ON_NO_AD = "action_ad_gdt_on_no_ad"; // 没有广告 不显示开屏广告
    public static final String ACTION_AD_GDT_ON_CLICK = "action_ad_gdt_on_click"; // 广告点击
    public static final String ACTION_CHANGE_REGION = "action_change_region"; // 地区变更

    /**
     * ACTION_REFERSH and ACTION_SYSTEMMESSAGE_REFRESH carry the same comment but hold different
     * strings, so a broadcast of one does not trigger receivers of the other.
     */
    public static final String ACTION_REFERSH = "action_refersh"; // 强制刷新所有消息
    public static final String ACTION_REFERSH_BADGE = "action_refersh_badge"; // 刷新徽章
    /**
     * The value is upper case like its field name, unlike the lower-case values around it; Java
     * string equality is case-sensitive, so a lower-case spelling of it would be a different
     * action.
     */
    public static final String ACTION_REFERSH_GAME_LIVE_RATIO = "ACTION_REFERSH_GAME_LIVE_RATIO"; //刷新游戏比例参数
    public static final String ACTION_REFRESH_ALL_LABEL = "action_refresh_all_label"; //刷新排行榜、用户信息、私聊标签

    public static final String ACTION_REMOVE_DIALOG_MSG = "action_remove_dialog_msg"; // 移除对话 已读
    public static final String ACTION_SYSTEMMESSAGE_REFRESH = "action_systemmessage_refresh"; // 强制刷新所有消息
    /**
     * The value ends in refreshOne with a capital O, the only mixed-case value in this group, and
     * it is a separate action from ACTION_SYSTEMMESSAGE_REFRESH.
     */
    public static final String ACTION_SYSTEMMESSAGE_REFRESHONE = "action_systemmessage_refreshOne";
    public static final String ACTION_RESTART_DIALOG_MSG = "action_restart_dialog_msg";// 重新开始会话
    public static final String ACTION_READ_SYSTEMMSG = "action_read_systemmsg";// 新系統消息已读
    public static final String ACTION_ENTER_READ = "action_enter_read";// 进入系统消息界面
    public static final String ACTION_VOICESETTING_REFERSH = "action_voicesetting_refersh";

    /**
     * Each live-room kind (game, web, multi) has its own open value, so a receiver that opens
     * rooms handles only the kinds it registers for.
     */
    public static final String ACTION_OPEN_LIVE_ROOM_GAME = "action_open_live_room_game";//打开云游戏直播间
    public static final String ACTION_OPEN_LIVE_ROOM_WEB = "action_open_live_room_web";//打开网页直播间
    public static final String ACTION_OPEN_LIVE_ROOM_THAN_MORE = "action_open_live_room_than_more";//打开多粒串播间

    public static final String ACT_SET_MAIN_TAB_POSITION = "act_set_main_tab_position";

    // AR红包支付成功发的广播
    public static final  String ACTION_ON_AR_PAY_SUCCES = "action_on_ar_pay_succes";
    public static final String AR_SPECIAL_EFFECTS = "ar_special_effects";

    // 通知动态广场刷新
    public static final  String ANDROID_DYNAMIC_SQUARE_REFERSH = "android.dynamic.square.refersh";
    public static final String COM_ZALVOTIA_LOGINING = "com.zalvotia.logining"; //登录中或编辑个人信息中
    public static final String COM_ZALVOTIA_LOGIN = "com.zalvotia.login";//登录成功
    public static final String COM_ZALVOTIA_LOGOUT = "com.zalvotia.logout";//退出登录
    /**
     * Separate from COM_ZALVOTIA_LOGIN above; the values differ, so a sender of one does not reach
     * receivers registered for the other. The same holds for ACTION_LOGIN_OUT against
     * COM_ZALVOTIA_LOGOUT.
     */
    public static final String ACTION_LOGIN_SUCCESS = "action_login_success";
    /**
     * Pairs with ACTION_LOGIN_SUCCESS. It is a different value from COM_ZALVOTIA_LOGOUT, so
     * receivers interested in any logout must register for both.
     */
    public static final String ACTION_LOGIN_OUT = "action_login_out";
    /**
     * A third login value, distinct from both ACTION_LOGIN_SUCCESS and COM_ZALVOTIA_LOGIN, so
     * receivers of either of those do not get it.
     */
    public static final String ACTION_LOGIN_SUCCESS_OPEN_PAGE = "action_login_success_open_page";
    /**
     * Another logout-related value, different from both COM_ZALVOTIA_LOGOUT and ACTION_LOGIN_OUT;
     * code reacting to every kind of logout must register for all three.
     */
    public static final String LOGOUT_IM_ACTION = "logout_im_action";

    public static final String REFRESH_USER_INFO = "refresh_user_info";
    public static final String RECOMMEND_HIDE = "recommend_hide";

    public static final String ACTION_REFRESH_LUCKY_BAG_COMMAND_LIST = "action_refresh_lucky_bag_command_list";//刷新宝箱指令列表

    public static final String ACTION_LIVE_FOLAT_FRAGMENT = "action_live_folat_fragment"; // 通知缩小直播
    public static final String ACTION_EXPAND_NATIVE_WIDGET = "action_expand_native_widget"; // 通知native模式展开

    public static final String LIVE_OPEN_CAMERA = "live_open_camera"; // 开启摄像头
    /**
     * Unlike the app's own names, this value uses the android.media namespace of the platform's
     * volume broadcast, so it must stay exactly as written for a receiver to match broadcasts sent
     * outside the app.
     */
    public static final String ANDROID_MEDIA_VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";// 调节音量的action

    // 支付
    public static final String ACT_GUARD_PAY_SUCCESS = "act_guard_pay_success";
    public static final String ACT_GUARD_PAY_DIALOG = "act_guard_pay_dialog";

    /**
     * ACT_GUARD_SUCCESS and ACT_GUARD_PAY_SUCCESS are different strings for a guard purchase; a
     * receiver registered for one is not called for the other.
     */
    public static final String ACT_GUARD_SUCCESS = "act_guard_success";//守护购买成功
    public static final String ACT_LOVE_FANS_PAY_SUCCESS = "act_love_fans_pay_success"; // 购买爱豆成功
    /**
     * Key show and key hide are a pair of separate values; a receiver tracking keyboard visibility
     * needs both.
     */
    public static final String ACT_KEY_SHOW = "act_key_show";
    public static final String ACT_KEY_HIDE = "act_key_hide";

    public static final String ACT_GUARD_LIST_DIALOG = "act_guard_list_dialog"; // 守护值大于当前用户的列表
    public static final String ACT_TASK_CLICK = "act_task_click";
    /**
     * DATA_USER_MEDAL_UPGRADE and ACTION_USER_MEDAL_UPGRADE further down differ only by their
     * data_/action_ prefix, so they are two actions, not one.
     */
    public static final String DATA_USER_MEDAL_UPGRADE = "data_user_medal_upgrade";


    public static final String PK_VIDEO_SCREEN_CONTROL = "pk_video_screen_control";//pk页面主播对应的视频切换位置
    /**
     * The field lacks the ACTION_ prefix while its value starts with action_; matching goes by the
     * value, so the field can be renamed freely but the string cannot change without breaking
     * every compiled sender or receiver.
     */
    public static final String PK_VIEW_IS_SHOW = "action_pk_view_is_show"; //pk 弹窗是否在显示中
    public static final String END_THE_PK = "end_the_pk"; //结束PK
    public static final String PK_GO_PK = "pk_go_pk";//继续下一场pk
    /**
     * Visible and invisible are separate values, so a receiver toggling this view must register
     * both.
     */
    public static final String PK_IMMORTAL_WATER_VISIBLE = "pk_immortal_water_visible"; //仙水可见
    public static final String PK_IMMORTAL_WATER_INVISIBLE = "pk_immortal_water_invisible"; //仙水不可见

    public static final String ACTION_ADDMSG_MESSAGEADDFRIENDS = "action_addmsg_messageaddfriends";
    /**
     * ACTION_UNREAD_SYSTEMMSG and ACTION_READ_SYSTEMMSG name opposite states with different
     * strings, so code tracking the read state of system messages needs both.
     */
    public static final String ACTION_UNREAD_SYSTEMMSG = "action_unread_systemmsg";//系統消息未读

    /**
     * The vd_ values are short and carry no action_ prefix; VD_PUBLISH_OK, VD_UP_OK and
     * VD_DELETE_OK are three distinct outcomes.
     */
    public static final String VD_PUBLISH_OK = "vd_publish_ok";// 录制成功
    public static final String VD_UP_OK = "vd_up_ok";
    public static final String VD_DELETE_OK = "vd_delete_ok";
    public static final String VD_R_E_CLOSE = "vd_r_e_close";// 关闭记录页面的广播


    //背景音乐
    public static final String RECORD_MUSIC_USE = "record_music_use";
    public static final String RECORD_MUSIC_DOWNLOAD = "record_music_download";

    /**
     * Starting and removing the playing music are separate actions; a player that listens only for
     * the start value keeps playing state after a remove is sent.
     */
    public static final String START_PLAYING_MUSIC = "start_playing_music";
    public static final String REMOVE_PLAYING_MUSIC = "remove_playing_music";
    public static final String UPDATA_MUSIC_PATTERN = "updata_music_pattern";
    public static final String UPDATA_LIST_MUSIC = "updata_list_music";
    public static final String REPLACE_THE_SONGS = "replace_the_songs";

    public static final String CUT_SCREEN_TYPE = "cut_screen_type";

    //个人信息界面刷新
    public static final String PERSONAL_INFO_REFRESH = "personal_info_refresh";

    //播放界面背景
    public static final String UPDATE_PLAYBACK_JACKET = "update_playback_jacket";

    public static final String TURNTABLE_SHOW_POPUP = "turntable_show_popup";

    public static final String TIPS_START_DOWNLOAD_APK = "tips_start_download_apk";

    public static final String ACTION_BAN_ANCHORREFRESH = "action_ban_anchorrefresh";//被禁止的主播刷新用户信息

    public static final String ENTER_VOICE_ROOM = "enter_voice_room";//进入电台
    public static final String ENTER_VOICE_ROOM_MICHAEL_SUCCESS = "enter_voice_room_michael_success"; //进入电台连麦成功
    public static final String ACTION_SOUNDS_ROOM_LIST = "action_sounds_room_list";

    // 游戏中心
    public static final String START_NJ_GAME_IN_MAINTAB = "start_nj_game_in_maintab";

    public static final String FIRST_PAY_SUCCEED = "first_pay_succeed";  //首次充值成功
    /**
     * FIRST_PAY_SUCCEED and NAVICE_PAY_SUCCEED carry the same comment but different values, and
     * ACTION_RECHARGE_SUCCESS_TO_REFRESH and ACTION_WEB_PAY_SUCCESS are further distinct payment
     * outcomes; code refreshing on any payment must register each one it cares about.
     */
    public static final String NAVICE_PAY_SUCCEED = "navice_pay_succeed";  //首次充值成功
    public static final String ACTION_RECHARGE_SUCCESS_TO_REFRESH = "action_recharge_success_to_refresh";
    public static final String ACTION_WEB_PAY_SUCCESS = "action_web_pay_success";

    //观看视频直播
    public static final String ACTION_LIVE_ROOM_SOCKET = "action_live_room_socket";  //观看视频直播
    /**
     * Gift, normal chat, hot-word chat and chat-then-open-input each have their own value, so a
     * receiver meant to react to any sent message must register all four.
     */
    public static final String ACTION_LIVE_ROOM_SEND_GIFT = "action_live_room_send_gift"; //标示发送礼物成功
    public static final String ACTION_LIVE_ROOM_SEND_CHAT_MSG = "action_live_room_send_chat_msg";//标示发送普通消息
    public static final String ACTION_LIVE_ROOM_SEND_CHAT_HOT_WORD_MSG = "action_live_room_send_chat_hot_word_msg";//标示发送召唤语消息
    public static final String ACTION_LIVE_ROOM_SEND_CHAT_MSG_OPEN_INPUT = "action_live_room_send_chat_msg_open_input";//标示发送消息后打开键盘
    public static final String ACTION_LIVE_ROOM_VIEWPAGE_SCROLL_ENABLED = "action_live_room_viewpage_scroll_enabled";
    /**
     * Its value is upper case, so it never equals the lower-case action_live_room_send_chat_
     * values even though the words overlap.
     */
    public static final String ACTION_LIVE_ROOM_SEND_CHAT = "ACTION_LIVE_ROOM_SEND_CHAT";//点击聊天发送信息
    /**
     * Show and hide of the chat and footer views are two separate actions that a receiver must
     * both handle to keep the views consistent.
     */
    public static final String ACTION_SHOW_CHAT_AND_FOOTER_VIEW = "action_show_chat_and_footer_view";
    public static final String ACTION_HIDE_CHAT_AND_FOOTER_VIEW = "action_hide_chat_and_footer_view";
    /**
     * Viewer exit and anchor exit use different values, so a receiver for one does not get the
     * other.
     */
    public static final String ACTION_EXIT_LIVE_ROOM = "action_exit_live_room";
    public static final String ACTION_ANCHOR_EXIT_LIVE_ROOM = "action_anchor_exit_live_room";
    public static final String ACTION_NOTIFY_LIVING_PAUSE = "action_notify_living_pause";
    public static final String ACTION_NEEDPAUSE_PLAYER = "action_needpause_player";
    public static final String ACTION_RE_INITIALIZE_VIEW = "action_re_initialize_view";



    /**
     * ACTION_TDUP_LIVEDUATION_ALT below holds exactly this value, so the two fields name one
     * action: sending either reaches receivers registered for either, and changing only one of the
     * two values would split them.
     */
    public static final String ACTION_TDUP_LIVEDUATION = "action_tdup_liveduation";
    public static final String ACTION_TDUP_CITYDUATION = "action_tdup_cityduation";
    public static final String ACTION_TDUP_MAKEFRIENDDUATION = "action_tdup_makefriendduation";
    /**
     * Equal by value to ACTION_TDUP_LIVEDUATION, so it is not a separate action and a receiver
     * cannot tell which field the sender used.
     */
    public static final String ACTION_TDUP_LIVEDUATION_ALT = "action_tdup_liveduation";

    public static final String ACTION_LUCKY_BAG_HINT = "action_lucky_bag_hint";//宝箱提示
    public static final String ACTION_GIFT_WALL_SEND_BOX = "action_gift_wall_send_box";//礼物墙送的宝箱
    public static final String ACTION_RED_PACKAGE_HINT = "action_red_package_hint";//红包提示
    public static final String ACTION_WEEK_STAR_BOX_HINT = "action_week_star_box_hint";//明星宝箱

    public static final String ACTION_REFRESH_WEB_URL = "action_refresh_web_url";//刷新webView的URL地址

    public static final String ACTION_OPEN_LIVE_DIALOG = "action_open_live_dialog";
    public static final String ACTION_OPEN_LIVE_OPTION = "action_open_live_option";
    public static final String ACTION_OPEN_LIVE_ROOM_ACTIVITY_DIALOG = "action_open_live_room_activity_dialog";
    public static final String ACTION_OPEN_ORIENTATION_PORTRAIT_LOGIN_DIALOG = "action_open_orientation_portrait_login_dialog";
    public static final String ACTION_OPEN_FISHPOND_DIALOG = "action_open_fishpond_dialog"; //收入鱼塘中
    public static final String ACTION_OPEN_CHAT_GUIDE = "action_open_chat_guide";//打开引导
    public static final String ACTION_FOOL_FESTIVAL_HOME_HOT = "action_fool_festival_home_hot";//愚人节跳转活动界面
    public static final String ACTION_ONE_KEY_SEND_GIFT_TO_NAMING = "action_one_key_send_gift_to_naming";//一键送礼更新赠送礼物对象
    public static final String ACTION_REFRESH_NAMING_DATA = "action_refresh_naming_data";

    /**
     * Gone and show are a pair of separate values for the same animation; both must be handled to
     * keep it in step.
     */
    public static final String ACTION_GONE_TENBILLICON_SMALLBAG = "action_gone_tenbillicon_smallbag";//隐藏红包动画
    public static final String ACTION_SHOW_TENBILLICON_SMALLBAG = "action_show_tenbillicon_smallbag";//显示红包动画

    public static final String ACTION_BESTOP_DIALOG_RESTART = "action_bestop_dialog_restart";  //被挂断后，出现相应提示，重新开始通讯录界面

    public static final String ACTION_DYNAMIC_MESSAGE_UNREAD = "action_dynamic_message_unread";

    // 私信
    public static final String ACTION_IM_GIFT_TAB_UPDATE = "action_im_gift_tab_update";
    public static final String ACTION_IM_REFRESH_FRIENDS = "action_im_refresh_friends";
    public static final String ACTION_IM_DELETE_FRIEND = "action_im_delete_friend";
    /**
     * The value is upper case while neighbouring IM values are lower case; matching is
     * case-sensitive.
     */
    public static final String ACTION_IM_LOGIN_SUCCEED = "ACTION_IM_LOGIN_SUCCEED";
    public static final String NAVICE_LAYOUT_DISMISS = "navice_layout_dismiss";
    public static final String ACTION_SHOW_SHARE = "action_show_share";
    public static final String ACTION_SHOW_PRIVATECHAT = "action_show_privatechat";

    public static final String ACTION_IM_GIFT_TAB_BAG_UPDATE = "action_im_gift_tab_bag_update";
    public static final String ACTION_IM_OPEN_WEB_PAGE = "action_im_open_web_page";
    public static final String ACTION_REFRESH_GIFT = "action_refresh_gift";

    /**
     * The value is upper case like its field name, so it never equals a lower-case
     * action_short_video_share string.
     */
    public static final String ACTION_SHORT_VIDEO_SHARE = "ACTION_SHORT_VIDEO_SHARE";  // 分享短视频成功刷新界面
    public static final String ACTION_FRIEND_LIST_REFERSH = "action_friend_list_refersh";  //刷新Im主页头像

    public static final String ACTION_CLOSEING_LIVEROOM = "action_closeing_liveroom";


    public static final String SEARCH_CONCERN_CLICKE = "search_concern_clicke";         // 搜索页面关注人点击
    public static final String ACTION_FRIEND_SEARCH_ADD_WAIT = "action_friend_search_add_wait";//message界面下的搜索刷新


    /**
     * Same words as DATA_USER_MEDAL_UPGRADE earlier but a different prefix in the value, so the
     * two never match each other.
     */
    public static final String ACTION_USER_MEDAL_UPGRADE = "action_user_medal_upgrade";//用户勋章升级
    public static final String ACTION_TEENAGERS_STATE = "action_teenagers_state"; //青少年模式状态发生变化

    public static final String ACTION_SHOW_BORDER = "action_show_border";
    /**
     * ACTION_CLOSEING_LIVEROOM, ACTION_GOTOCLOSE_LIVEROOM and ACTION_NEW_TOCLOSE_LIVEROOM are
     * three distinct strings; a receiver closing the room on any of them must register all three.
     */
    public static final String ACTION_GOTOCLOSE_LIVEROOM = "action_gotoclose_liveroom";
    public static final String ACTION_NEW_TOCLOSE_LIVEROOM = "action_new_toclose_liveroom";
    public static final String ACTION_CHAT_GUIDE_ATTENTION = "action_chat_guide_attention";//通过引导关注
    /**
     * The field starts with ACT_ but the value is the upper-case ACTION_REFRESH_NEW_GIFT_COUNT;
     * the next field follows the same pattern, so senders and receivers must use the field or that
     * exact string, not a lower-case act_ spelling.
     */
    public static final String ACT_REFRESH_NEW_GIFT_COUNT = "ACTION_REFRESH_NEW_GIFT_COUNT";//刷新新礼物消息
    public static final String ACT_REFRESH_NEW_YEAR_REDPACKET = "ACTION_REFRESH_NEW_YEAR_REDPACKET";//刷新新年红包
    public static final String ACT_REFRESH_ANCHOR_WISH_GIFT = "action_refresh_anchor_wish_gift";
    public static final String ACT_REFRESH_ANCHOR_WISH_CLOSE = "action_refresh_anchor_wish_close";
    /**
     * Upper-case value; it matches only a string with the same case.
     */
    public static final String ACTION_OPEN_THE_SURPRISE_GIFT_BAG = "ACTION_OPEN_THE_SURPRISE_GIFT_BAG";


    /**
     * Upper-case value, unlike most of its neighbours.
     */
    public static final String ACTION_USER_RETURN_PUSH_DIALOG = "ACTION_USER_RETURN_PUSH_DIALOG";//回流用户弹窗

    /**
     * Distinct from ACTION_LOGIN_SUCCESS and COM_ZALVOTIA_LOGIN, so a web login reaches only
     * receivers registered for this value.
     */
    public static final String ACTION_WEB_LOGIN_SUCCESS = "action_web_login_success";//web登录成功
    public static final String ACTION_USER_REFRESH_VIEW = "action_user_refresh_view";

    public static final String ACTION_NEW_AUTUMN_BUY_SUCCESS = "action_new_autumn_buy_success";

    // 主播常规任务
    public static final String ACTION_STAR_WISH_SUCCESS = "action_star_wish_success";//星光许愿成功
    /**
     * ACTION_WEB_SELECT_TAB and ACTION_WEB_OPEN_TAB_PAGE are two different strings; a web page
     * calling one does not trigger handlers of the other.
     */
    public static final String ACTION_WEB_SELECT_TAB = "action_web_select_tab";//web调用安卓界面方法
    public static final String ACTION_WEB_OPEN_TAB_PAGE = "action_web_open_tab_page";

    /**
     * Incoming call and call cancel are separate values, so a receiver that pauses on the first
     * must also register the second to resume.
     */
    public static final String ACTION_PHONE_COMEIN = "action_phone_comein";   //来电
    public static final String ACTION_PHONE_CACEL = "action_phone_cacel";
    public static final String ACTION_SWITCH_NETWORK = "action_switch_network";
    public static final String ACTION_CHAT_EMOJY_ANIMATION = "action_chat_emojy_animation";   //动画排列到最后，照成聊天的替换
    public static final String ACTION_PUSH_OPEN_MESSAGE = "action_push_open_message";

    public static final String ACTION_TASK_REFRESH_GAMELIST = "action_task_refresh_gamelist"; //标示宝箱指令推荐任务浮窗刷新游戏列表(宝箱指令)
    /**
     * Mute, down and per are three separate microphone operation values, each needing its own
     * registration.
     */
    public static final String ACTION_MORE_VOICE_MIC_MUTE_OPERATION = "action_more_voice_mic_mute_operation";
    public static final String ACTION_MORE_VOICE_MIC_DOWN_OPERATION = "action_more_voice_mic_down_operation";
    public static final String ACTION_MORE_VOICE_MIC_OPERATION_PER = "action_more_voice_mic_operation_per";

    public static final String ACTION_PARTY_MMESSAGE_REFRESH = "action_party_mmessage_refresh";

    public static final String ACTION_CALL_REDPACKET_RAIN = "action_call_redpacket_rain";
    public static final String ACTION_UPDATE_REDPACKET_BANNER = "action_update_redpacket_banner";

    public static final String ACTION_MINE_MESSAGE_NUM = "action_mine_message_num"; //个人模块的IM消息未读数量
    public static final String ACTION_MINE_REFERSH_REMIND = "action_mine_refersh_remind"; //个人中心刷新提醒
    public static final String ACTION_CHAT_HINT = "action_chat_hint"; //刷新底部tab红点
    public static final String ACTION_CHAT_GREET_MESSAGE_NOTIF = "action_chat_greet_message_notif"; //通讯录界面打招呼消息
    public static final String ACTION_SETTING_PERSONAL_RECOMMEND_REFRESH = "action_setting_personal_recommend_refresh"; //个性化推荐状态变化
    public static final String ACTION_SETTING_WITHDRAW_PRIVACY_AGREEMENT = "action_setting_withdraw_privacy_agreement"; //撤回隐私协议


    public static final String ACTION_SET_GIFT_WORD = "action_set_gift_word"; //赠送留言

    public static final String ACTION_SKIN_UPDATE = "action_skin_update";

    public static final String ACTION_SILK_NUM_CHANGE = "action_silk_num_change"; //丝带值变化
    public static final String ACTION_COLOSE_TRANCLUCENT_PAY_ACTIVITY = "action_colose_tranclucent_pay_activity"; //关闭透明支付页面

    //通知maintab
    public static final String ACTION_SHOW_OLDUSER_RETURN_ICON = "action_show_olduser_return_icon";
    /**
     * Showing the returning-user icon and refreshing it are two different actions; receivers of
     * one are not called for the other.
     */
    public static final String ACTION_REFRESH_OLD_USER_ICON = "action_refresh_old_user_icon";

    // 点击滚动音幕
    public static final String ACTION_PLAY_GIFT_DANMU = "action_play_gift_danmu";

    public static final String ACTION_VOICE_HOSTOFFLINE = "action_voice_hostoffline";//更多音主播不在线或者退播，锁麦，禁言消失

    public static final String ACTION_UPDATE_HALL_TITLE = "action_update_hall_title";


    //切换主页tab
    public static final String ACTION_HOME_PAGE_USER_GAME = "action_home_page_user_game";
    public static final String ACTION_CHANGE_MAIN_BOTTOM = "action_change_main_bottom";
    //开播前隐藏
    public static final String ACTION_HIDE_PHOTO_VIEW = "action_hide_photo_view";
    public static final String ACTION_SHOW_PAY = "action_show_pay";
    //刷新用户信息、标签
    public static final String ACTION_UPDATAED_USERBASE_FOR_LIVEDIALOG = "action_updataed_userbase_for_livedialog";
    /**
     * ACTION_SHOW_IM_DIALOG, ACTION_SHOW_PRIVATE_CHAT_POP and ACTION_SHOW_PRIVATECHAT are three
     * different strings despite similar purpose names.
     */
    public static final String ACTION_SHOW_IM_DIALOG = "action_show_im_dialog";
    public static final String ACTION_SHOW_PRIVATE_CHAT_POP = "action_show_private_chat_pop";
    //打开直播间购买守护列表
    public static final String SHOW_GUARD = "show_guard";
    public static final String SHOW_OPT_DIALOG = "show_opt_dialog";
    public static final String SHOW_TRUE_LOVE = "show_true_love";
    /**
     * SHOW_GIFT_DIALOG, ACTION_SHOW_GIFT_AND_SELECTED_TAB and ACTION_LIVE_SHOW_GIFT_POP are
     * distinct values, so each way of opening the gift view reaches only its own receivers.
     */
    public static final String SHOW_GIFT_DIALOG = "show_gift_dialog";
    public static final String ACTION_SHOW_GIFT_AND_SELECTED_TAB = "action_show_gift_and_selected_tab";
    public static final String ACTION_LIVE_SHOW_GIFT_POP = "action_live_show_gift_pop";
    public static final String ACTION_SELECT_GIFT_DOWNLOAD = "action_select_gift_download";

    /**
     * Greet unread and chat unread are separate counts with separate values;
     * ACTION_CHAT_GREET_MESSAGE_NOTIF is yet another string.
     */
    public static final String ACTION_CHAT_GREET_MESSAGE_UNREAD = "action_chat_greet_message_unread";
    public static final String ACTION_CHAT_MESSAGE_UNREAD = "action_chat_message_unread";

    //刷新父母模式
    public static final String ACTION_TEENS_PARENTSMODEL_REFRESH = "action_teens_parentsmodel_refresh";
    public static final String ACTION_TEENS_MODEL_TIMER = "action_teens_model_timer";
    public static final String ACTION_TEENS_CONTENTTALENT_USEROOM = "action_teens_contenttalent_useroom";
    public static final String ACTION_TEENS_CONTENTTALENT_USECARDINFORMATION = "action_teens_contenttalent_usecardinformation";
    /**
     * Night and light are a pair of separate values, so a receiver switching between them must
     * register both.
     */
    public static final String ACTION_CHILDRENMODLE_NIGHT = "action_childrenmodle_night";
    public static final String ACTION_CHILDRENMODLE_LIGHT = "action_childrenmodle_light";
    public static final String ACTION_CHILDRENMODLE_LOGIN = "action_childrenmodle_login";

    //初次点击关注新消息刷新列表
    public static final String ACTION_ATTENTION_TO_POSITION = "action_attention_to_position";

    //关注短视频
    public static final String ACTION_ATTENTION_TO_SHORT_VIDEO_POSITION = "action_attention_to_short_video_position";

    /**
     * Show and hide of the background view are separate values to be handled together.
     */
    public static final String ACTION_SHOW_BACKGROUND_VIEW = "action_show_background_view";
    public static final String ACTION_HIDE_BACKGROUND_VIEW = "action_hide_background_view";

    public static final String LIVE_MORE_VOICE_LOG_UPLOAD = "live_more_voice_log_upload";

    /**
     * Values in this group put upload after the action_ prefix, unlike their field names:
     * ACTION_ALLREAD holds action_upload_allread, so a string built from the field name would not
     * match.
     */
    public static final String ACTION_INTERACTIVEREAD = "action_upload_interactiveread"; //新好友已读
    public static final String ACTION_FRIENDREAD = "action_upload_friendread"; //好友通讯录已读
    public static final String ACTION_ALLREAD = "action_upload_allread"; //所有人已读
    /**
     * Unlike the four read values around it, this value has no upload part.
     */
    public static final String ACTION_TEENAGERS_IS_LOGIN = "action_teenagers_is_login";
    public static final String ACTION_SYSTEMREAD = "action_upload_systemread";  //系统消息已读

    public static final String ACTION_TABACTIVITY_LOGIN = "action_tabactivity_login";
    public static final String ACTION_BE_SAY_HI = "action_be_say_hi";
    public static final String ACTION_SAY_HI = "action_say_hi";
    public static final String ACTION_SAY_HELLO_TO_SETTINGS = "action_say_hello_to_settings";
    public static final String ACTION_CLEAR_FRIENDRECORD = "action_clear_friendrecord";  //清除密语记录

    /**
     * Show and dismiss of the new-user dialog are paired values, as are the hot-icon ones below;
     * each pair needs both registrations.
     */
    public static final String ACTION_NEW_USER_SHOW_DIALOG_EVENT = "action_new_user_show_dialog_event";
    public static final String ACTION_NEW_USER_DISMISS_DIALOG_EVENT = "action_new_user_dismiss_dialog_event";

    public static final String ACTION_NEW_USER_SHOW_HOT_ICON_EVENT = "action_new_user_show_hot_icon_event";
    public static final String ACTION_NEW_USER_DISMISS_HOT_ICON_EVENT = "action_new_user_dismiss_hot_icon_event";

    public static final String ACTION_NEW_USER_OPEN_RANDOM_ROOM = "action_new_user_open_random_room";

    public static final String ACTION_NEW_USER_PAY_SUCCESS_EVENT = "action_new_user_pay_success_event";

    //新人引导：互动
    public static final String ACTION_NEW_USER_INTERACTION_CALL_GONE = "action_new_user_interaction_call_gone";

    //新人引导：解锁礼物
    public static final String ACTION_UNLOCK_GIFT_NOTIFY_MONEY = "action_unlock_gift_notify_money";

    public static final String ACTION_VIDEO_COVER_UPLOAD_SUCCESS = "action_video_cover_upload_success";
    public static final String ACTION_REFERSH_MESSAGE_CENTER = "action_refersh_message_center"; // 刷新消息中心
    public static final String ACTION_VIDEO_VOLUME_UPDATE = "action_video_volume_update";
    public static final String ACTION_AUDIO_PLAY_START = "action_audio_play_start";
    public static final String ACTION_PAYGAME_OFF = "action_paygame_off"; //暂停游戏

    //系统强制更新
    public static final String ACTION_DOWN_APK_FAIL = "action_down_apk_fail";
    public static final String ACTION_DOWN_MIC = "action_down_mic"; //强制断掉连麦

    public static final String ACTION_SEND_TO_GIFT = "action_send_to_gift";//直播间跳转礼物跳转

    public static final String ACTION_REFRESH_HOME_SHORT_VIDEO_POSITION = "action_refresh_home_short_video_position";

    public static final String ACTION_NEWS_UPDATA = "action_news_updata";

    public static final String ACTION_CLOSE_PAGE_AND_RESTART_DIALOG = "action_close_page_and_restart_dialog";

    public static final String ACTION_RANDOM_OPENLIVEROOM = "action_random_openliveroom";
    public static final String ACTION_RANK_FOLLOW_STATE_CHANGE = "action_rank_follow_state_change";
    /**
     * Upper-case value among lower-case neighbours; matching is case-sensitive.
     */
    public static final String ACTION_TOPIC_FOLLOW_CHANGE = "ACTION_TOPIC_FOLLOW_CHANGE";
    public static final String ACTION_MY_PROPS_CHANGE = "action_my_props_change";
    /**
     * Unread and has-read are opposite states with different strings, so code tracking the year
     * game task needs both.
     */
    public static final String ACTION_YEAR_GAME_TASK_UNREAD = "action_year_game_task_unread";
    public static final String ACTION_YEAR_GAME_TASK_HAS_READ = "action_year_game_task_has_read";
    public static final String ACTION_CLOSE_DRAW_BANNNER = "action_close_draw_bannner";
    public static final String ACTION_SCREEN_SHOT = "action_screen_shot";
    public static final String ACTION_CONFIGURATION_CHANGED = "action_configuration_changed";

    // 手势识别
    public static final String ACTION_RECOGNISZER_ACTION_UP = "action_recogniszer_action_up";
    /**
     * Up, long press and move are three separate gesture values, each delivered only to receivers
     * registered for it.
     */
    public static final String ACTION_RECOGNISZER_LONG_PRESS = "action_recogniszer_long_press";
    public static final String ACTION_RECOGNISZER_ACTION_MOVE = "action_recogniszer_action_move";
}
