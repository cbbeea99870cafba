package com.ixvavel.sixninexiu.common.util.CountTechnology

/**
 * 统计事件名常量
 */
class TrackEvents {

    /**
     * Each value is the event name as recorded, so editing a string changes the reported name.
     * TDEventMap uses several of these as map keys.
     */
    companion object {
        const val CONFIRM_RECHARGE_HALFPAGE = "confirm_recharge_halfpage"
        /**
         * populateByType(6) zeroes these six HOME_POPUPS keys in TDEventMap.homePopups. A new one
         * must be added there too or it will not be reset.
         */
        const val HOME_POPUPS_01 = "home_popups_01"
        const val HOME_POPUPS_03 = "home_popups_03"
        const val HOME_POPUPS_04 = "home_popups_04"
        const val HOME_POPUPS_05 = "home_popups_05"
        const val HOME_POPUPS_06 = "home_popups_06"
        const val HOME_POPUPS_07 = "home_popups_07"
        const val CONFIRM_RECHARGE_FULLPAGE = "confirm_recharge_fullpage"
        const val ENTER_STAGE = "enter_stage"
        const val LIVE_ANCHOR_POPUPS = "live_anchor_popups"
        const val STAGE_COMPLETED = "stage_completed"
        const val LIVE_ANCHOR_POPUPS_HOMEPAGE = "live_anchor_popups_homepage"
        const val RECHARGE_HALFPAGE = "recharge_halfpage"
        const val RECHARGE_FULLPAGE = "recharge_fullpage"
        const val LIVE_ONLINE = "live_online"
        const val LIVE_CLOSE = "live_close"
        const val LIVE_SLIDE_SWITCH = "live_slide_switch"
        /**
         * Unlike the other values, this one is upper case. Keep the value as written rather than
         * deriving it from the constant's name.
         */
        const val DEVICE_FIRST = "DEVICE_FIRST"
        const val LIVE_LEFT_SLIDE = "live_left_slide"
        const val GUIDE_COMPLETE = "guide_complete"

        /**
         * This is the only key that populateByType(5) resets in TDEventMap.liveLeftSlideStay.
         */
        const val LIVE_LEFT_SLIDE_STAY_DURATION = "live_left_slide_stay_duration"

        const val LIVE_FULL_SCREEN = "live_full_screen"

        const val LIVE_CLICK = "live_click"

        const val LIVE_TRUE_LOVE = "live_true_love"

        const val LIVE_GUARD = "live_guard"

        const val LIVE_GOOD_GIFT = "live_good_gift"

        const val LIVE_BANNER_MORE = "live_banner_more"

        const val LIVE_GIFT_EVEN_GIFT = "live_gift_even_gift"

        const val LIVE_VIP_POSITION = "live_vip_position"

        const val LIVE_SEARCH = "live_search"

        const val LIVE_GIFT_WISH = "live_gift_wish"

        const val LIVE_GIFT_POPUPS_ALL_MIC = "live_gift_popups_all_mic"

        const val LIVE_MENU = "live_menu"

        const val LIVE_NOTICE = "live_notice"

        const val CURRENT_SESSION_TIME = "current_session_time"

        /**
         * TDEventMap does not reset this key, unlike the other stay-duration names.
         */
        const val LIVE_AUDIO_STAY_DURATION = "live_audio_stay_duration"

        /**
         * These three are the keys of TDEventMap.labelStayDurations, zeroed by populateByType(0)
         * and -1.
         */
        const val LABEL_HOT_STAY_DURATION = "label_hot_stay_duration"
        const val LIVE_FRIEND_STAY_DURATION = "live_friend_stay_duration"
        const val LIVE_NEARBY_STAY_DURATION = "live_nearby_stay_duration"

        const val SQUARE_CLICK = "square_click"
        const val SQUARE_PUBLISH_DYNAMIC = "square_publish_dynamic"
        const val SQUARE_PUBLISH_VIDEO = "square_publish_video"
        const val SQUARE_SQUARE = "square_square"
        const val SQUARE_FRIENDCHAT = "square_friendchat"

        /**
         * These two are the keys of TDEventMap.squareStayDurations, zeroed by populateByType(1)
         * and -1.
         */
        const val SQUARE_FRIENDCHAT_STAY_DURATION = "square_friendchat_stay_duration"
        const val SQUARE_SQUARE_STAY_DURATION = "square_square_stay_duration"

        const val MINE_CLICK = "mine_click"

        //我的页面
        const val MINE_INFO = "mine_info"
        const val MINE_PROP = "mine_prop"
        const val MINE_DRESSUP = "mine_dressup"
        const val MINE_LOVEGUARD = "mine_loveguard"
        const val MINE_NOBILITY = "mine_nobility"
        const val MINE_RECHARGE = "mine_recharge"
        const val MINE_TASK = "mine_task"
        const val MINE_CHARM = "mine_charm"
        const val MINE_HISTORY = "mine_history"
        const val MINE_FAMILY = "mine_family"
        const val MINE_MANAGER = "mine_manager"
        const val MINE_REMIND = "mine_remind"
        const val MINE_STEALTH = "mine_stealth"
        const val MINE_HELP = "mine_help"

        const val NEWS_CLICK = "news_click"

        const val CONCERN_CLICK = "concern_click"
        const val CONCERN_CONCERN = "concern_concern"
        const val CONCERN_DISCOVER = "concern_discover"

        //@点击关注封装页面
        const val GREETING_FOCUS = "greeting_focus"

        //@点击私信里封装页面
        const val GREETING_FRIENDCHAT = "greeting_friendchat"

        //@点击个信里用户头像封装页面
        const val GREETING_PERSONAL_INFO_HALFPAGE = "greeting_personalInfo_halfpage"
        /**
         * Both GREETING_PERSONAL_INFO values keep the camel-case personalInfo segment instead of
         * snake case. Don't normalise them.
         */
        const val GREETING_PERSONAL_INFO_FULLPAGE = "greeting_personalInfo_fullpage"

        //@点击首页-互动广场封装页面
        const val GREETING_SQUARE = "greeting_square"

        const val CONCERN_DISCOVER_PUBLISH_VIDEO = "concern_discover_publish_video"

        const val LIVE_ROOM_01 = "live_room_01"
        const val LIVE_SPEAK = "live_speak"
        const val LIVE_PRIVATE_CHAT = "live_private_chat"
        const val LIVE_VOICE_LIANMAI = "live_voice_lianmai"
        const val LIVE_GIFT_ICON = "live_gift_icon"
        const val LIVE_CHAT_SEND = "live_chat_send"
        const val LIVE_CHAT_SEND_SUCCESS = "live_chat_send_success"
        const val LIVE_CHAT_QUICK = "live_chat_quick"
        const val LIVE_FIRST_RECHARGE = "live_first_recharge"

        //进入主播直播间发公屏消息
        const val SEND_LIVE_MESSAGE = "send_live_message"


        const val LIVE_MIC_HEAD = "live_mic_head"

        const val PLACE_AN_ORDER = "place_an_order"
        const val PLAY_XIAOXIAOLE = "play_xiaoxiaole"
        const val PLAY_DAHUATOU = "play_dahuatou"
    }

}
