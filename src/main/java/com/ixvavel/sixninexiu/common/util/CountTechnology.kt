/*
 * Collects app analytics and hands them to the ThinkingData SDK. ThinkingTracker builds each
 * event's properties, adds the super properties and the logged-in account id, and passes them to
 * the SDK. TDEventMap holds the per-event counts and the per-tab stay durations between sends.
 * flush() and flushEventMap() send those counts and then reset them. init() must run before
 * anything reaches the SDK, and login() decides whether later events carry account_id.
 */
package com.ixvavel.sixninexiu.common.util

import android.content.Context
import cn.thinkingdata.android.ThinkingAnalyticsSDK
import com.ixvavel.sixninexiu.bean.RoomInfo
import org.json.JSONObject

/**
 * Analytics (ThinkingData): the tracker, its event names and the counters it keeps. ThinkingTracker
 * is the tracker; Holder, Thinking, TDUtils and CountTechnology.instance are the other names
 * callers reach it by.
 */
class CountTechnology {

/**
 * 统计事件计数与停留时长的缓存
 */
object TDEventMap {

    /**
     * Counts per event name, filled by trackPage() and emptied by flush(); a name missing here has
     * a count of 0.
     */
    val eventCache = HashMap<String, Int>()

    /**
     * Stay durations of the live-list labels (hot, nearby, friend), each starting at 0;
     * flushEventMap(0) sends them and then zeroes them.
     */
    val labelStayDurations = object : HashMap<String, Int>() {
        init {
            put(TrackEvents.LABEL_HOT_STAY_DURATION, 0)
            put(TrackEvents.LIVE_NEARBY_STAY_DURATION, 0)
            put(TrackEvents.LIVE_FRIEND_STAY_DURATION, 0)
        }
    }

    /**
     * Called through populateByType(1), so squareStayDurations, declared below, is already built
     * by then.
     */
    private fun populateSquareStay() {
        squareStayDurations[TrackEvents.SQUARE_FRIENDCHAT_STAY_DURATION] = 0
        squareStayDurations[TrackEvents.SQUARE_SQUARE_STAY_DURATION] = 0
    }

    /**
     * Stay durations of the two square tabs, which flushEventMap(1) sends and then zeroes.
     */
    val squareStayDurations = object : HashMap<String, Int>() {
        init {
            put(TrackEvents.SQUARE_FRIENDCHAT_STAY_DURATION, 0)
            put(TrackEvents.SQUARE_SQUARE_STAY_DURATION, 0)
        }
    }


    /**
     * Called through populateByType(0); it writes the same three keys the map was built with, so
     * it resets values without adding keys.
     */
    private fun populateLabelStay() {
        labelStayDurations[TrackEvents.LABEL_HOT_STAY_DURATION] = 0
        labelStayDurations[TrackEvents.LIVE_FRIEND_STAY_DURATION] = 0
        labelStayDurations[TrackEvents.LIVE_NEARBY_STAY_DURATION] = 0
    }

    val pendingStayDurations = HashMap<String, Int>()


    // 取值不存在或不是 Int 时返回 0
    fun getStayDuration(key: String): Int {
        return try {
            // A missing key gives null, and a stored value that is not an Int fails the cast; both
            // land in the catch and return 0.
            liveLeftSlideStay[key] as Int
        } catch (e: Exception) {
            0
        }
    }

    fun putStayValue(key: String, value: Any) {
        try {
            // Stores any type, so a later getStayDuration() of this key returns 0 unless the value
            // is an Int.
            liveLeftSlideStay[key] = value
        } catch (e: Exception) {
        }
    }

    val pendingEvents = HashMap<String, Int>()

    private fun populateLiveLeftSlide() {
        liveLeftSlideStay[TrackEvents.LIVE_LEFT_SLIDE_STAY_DURATION] = 0
    }

    /**
     * Values are typed Any so putStayValue() can take whatever a caller passes; only Int values
     * can be read back through getStayDuration().
     */
    val liveLeftSlideStay = object : HashMap<String, Any>() {
        init {
            put(TrackEvents.LIVE_LEFT_SLIDE_STAY_DURATION, 0)
        }
    }

    /** Popup counters by HOME_POPUPS key; each starts at 0 (callers unbox them directly). */
    val homePopups = HashMap<String, Int>()

    /**
     * Kotlin runs initializers and init blocks in the order they appear, so homePopups must stay
     * declared above this block or populateHomePopups() would write to a map that is still null.
     */
    init {
        populateHomePopups()
    }


    private fun populateHomePopups() {
        homePopups[TrackEvents.HOME_POPUPS_01] = 0
        homePopups[TrackEvents.HOME_POPUPS_03] = 0
        homePopups[TrackEvents.HOME_POPUPS_04] = 0
        homePopups[TrackEvents.HOME_POPUPS_05] = 0
        homePopups[TrackEvents.HOME_POPUPS_06] = 0
        homePopups[TrackEvents.HOME_POPUPS_07] = 0
    }

    // 按类型重置对应的计数，-1 表示全部重置
    fun populateByType(type: Int) {
        // Only types 0, 1, 5, 6 and -1 reset anything, and any other number changes nothing; type
        // 0 and type 1 line up with flushEventMap's tab positions. eventCache is left alone by
        // every type.
        when (type) {
            0 -> {
                populateLabelStay()
            }
            1 -> {
                populateSquareStay()
            }
            5 -> {
                populateLiveLeftSlide()
            }
            6 -> {
                populateHomePopups()
            }
            -1 -> {
                populateLabelStay()
                populateSquareStay()
                populateLiveLeftSlide()
                populateHomePopups()
            }
        }
    }

}


/**
 * 统计事件名常量
 */
class TrackEvents {

    /**
     * These strings are the event names sent to ThinkingData and the keys of TDEventMap's maps.
     * HOME_POPUPS_01 and 03 to 07 are the keys that homePopups starts with.
     */
    companion object {
        const val CONFIRM_RECHARGE_HALFPAGE = "confirm_recharge_halfpage"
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
        const val DEVICE_FIRST = "DEVICE_FIRST"
        const val LIVE_LEFT_SLIDE = "live_left_slide"
        const val GUIDE_COMPLETE = "guide_complete"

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

        const val LIVE_AUDIO_STAY_DURATION = "live_audio_stay_duration"

        const val LABEL_HOT_STAY_DURATION = "label_hot_stay_duration"
        const val LIVE_FRIEND_STAY_DURATION = "live_friend_stay_duration"
        const val LIVE_NEARBY_STAY_DURATION = "live_nearby_stay_duration"

        const val SQUARE_CLICK = "square_click"
        const val SQUARE_PUBLISH_DYNAMIC = "square_publish_dynamic"
        const val SQUARE_PUBLISH_VIDEO = "square_publish_video"
        const val SQUARE_SQUARE = "square_square"
        const val SQUARE_FRIENDCHAT = "square_friendchat"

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

    /**
     * Sends the app's events to ThinkingData once init() has run. Each page's events are also
     * counted in TDEventMap.eventCache.
     */
    class ThinkingTracker private constructor() {
        /**
         * Stays null until init(), and send() calls track only through ?., so events before init()
         * are built but not sent.
         */
        var sdk: ThinkingAnalyticsSDK? = null
        private var accountId: String? = null
        /**
         * Start of the span that trackSessionTime() measures: construction time at first, then
         * reset by each init().
         */
        private var sessionStart = System.currentTimeMillis()
        /**
         * Merged into every event by send(); it is empty until setupSuperProperties() adds the
         * channel.
         */
        private val superProperties = JSONObject()

        val appKey: String
            get() = APP_ID

        fun getAppId(): String = APP_ID

        fun init(context: Context) {
            sdk = ThinkingAnalyticsSDK.sharedInstance(context, APP_ID)
            sessionStart = System.currentTimeMillis()
        }

        fun login(uid: String?) {
            accountId = uid
        }

        fun logout() {
            accountId = null
        }

        fun setupSuperProperties() {
            // A null channel is sent as "", so the key is always present once this has run.
            superProperties.put("channel", com.ixvavel.sixninexiu.AppGlobals.channel ?: "")
        }

        /** Sends the counts gathered so far and clears them. */
        fun flush() {
            // With nothing counted, no event_counts event goes out at all.
            if (TDEventMap.eventCache.isEmpty()) return
            val props = JSONObject()
            for ((key, count) in TDEventMap.eventCache) props.put(key, count)
            send("event_counts", props)
            // Clearing after the send means counts gathered from now on start again at 0.
            TDEventMap.eventCache.clear()
        }

        private fun send(event: String, props: JSONObject) {
            // Super properties are copied in last, so they overwrite any key of the same name the
            // caller put in.
            for (key in superProperties.keys()) props.put(key, superProperties.get(key))
            accountId?.let { props.put("account_id", it) }
            sdk?.track(event, props)
        }

        /** Counts the event and sends it with the page it belongs to. */
        private fun trackPage(page: String, event: String) {
            // The count goes up before the send, even while sdk is still null; for example, two
            // calls of trackMine(MINE_INFO) leave eventCache["mine_info"] at 2 until the next
            // flush().
            TDEventMap.eventCache[event] = (TDEventMap.eventCache[event] ?: 0) + 1
            send(event, JSONObject().put("page", page))
        }

        fun trackEvent(event: String) = trackPage("", event)

        /**
         * Goes straight to send(), so this event is not counted in eventCache.
         */
        fun trackEventFlag(event: String, flag: Boolean) = send(event, JSONObject().put("flag", flag))

        fun trackLiveRoom(event: String) = trackPage("live_room", event)

        fun trackHome(event: String) {
            // Only the six popup keys seeded in homePopups are counted there; any other home event
            // is counted only in eventCache through trackPage().
            if (TDEventMap.homePopups.containsKey(event)) {
                TDEventMap.homePopups[event] = (TDEventMap.homePopups[event] ?: 0) + 1
            }
            trackPage("home", event)
        }

        fun trackSquare(event: String) = trackPage("square", event)

        fun trackConcern(event: String) = trackPage("concern", event)

        fun trackGreeting(event: String) = trackPage("greeting", event)

        fun trackMine(event: String) = trackPage("mine", event)

        fun trackRecharge(event: String) = trackPage("recharge", event)

        fun trackConfirmRecharge(event: String) = trackPage("recharge", event)

        /**
         * Like trackEventFlag, this bypasses trackPage(), so tab clicks are not counted in
         * eventCache.
         */
        fun trackTabClick(position: Int) = send("tab_click", JSONObject().put("position", position))

        /** Sends the stay durations of the tab that is left, then zeroes them (tab 0: labels, 1: square). */
        fun flushEventMap(position: Int) {
            // Positions other than 0 and 1 return here, before anything is sent or reset.
            val map = when (position) {
                0 -> TDEventMap.labelStayDurations
                1 -> TDEventMap.squareStayDurations
                else -> return
            }
            val props = JSONObject()
            for ((key, value) in map) props.put(key, value)
            send("stay_duration", props)
            // The position doubles as the populateByType() type, so 0 zeroes the label durations
            // and 1 the square durations just sent.
            TDEventMap.populateByType(position)
        }

        /**
         * Milliseconds since sessionStart; for example, init() at 1,000 and a call at 61,000 sends
         * duration 60,000.
         */
        fun trackSessionTime() =
            send("session_time", JSONObject().put("duration", System.currentTimeMillis() - sessionStart))

        /**
         * A null event name is sent as "function_event", and null function or data is sent as "".
         */
        fun trackFunctionEvent(functionName: String?, eventName: String?, data: Any?) =
            send(eventName ?: "function_event", JSONObject().put("function", functionName ?: "").put("data", data?.toString() ?: ""))

        companion object {
            private const val APP_ID = "liveshow_ta_app"

            // The single tracker: the constructor is private, and every other name in this file
            // (INSTANCE, Thinking.instance, CountTechnology.instance, Holder, TDUtils) points at
            // this object.
            @JvmField
            val instance = ThinkingTracker()

            @JvmField
            val INSTANCE = instance

            fun getAppKey(): String = APP_ID

            fun trackLiveRoom(event: String) = instance.trackLiveRoom(event)

            // duration is the time from the caller's startTime to now, in ms; a start at 5,000 and
            // a call at 35,000 send 30,000. This event is not counted in eventCache.
            fun trackStageClick(roomId: String, anchorUid: String, roomType: String, startTime: Long, game: String) =
                instance.send(TrackEvents.STAGE_COMPLETED, JSONObject().put("room_id", roomId).put("anchor_uid", anchorUid)
                    .put("room_type", roomType).put("game", game).put("duration", System.currentTimeMillis() - startTime))

            // Only the room's rid is sent from roomInfo; a null content is sent as "".
            fun trackLiveMessage(type: String, content: String?, roomInfo: RoomInfo) =
                instance.send("live_message", JSONObject().put("type", type).put("content", content ?: "")
                    .put("room_id", roomInfo.rid))
        }
    }

    /** Other names for the tracker. */
    object Holder {
        /**
         * Tags the event with the "live_room" page, the same as trackLiveRoom(), so it is also
         * counted in eventCache.
         */
        fun reportEvent(event: String) = ThinkingTracker.instance.trackLiveRoom(event)
    }

    class Thinking {
        companion object {
            @JvmField
            val instance = ThinkingTracker.instance
        }
    }

    object TDUtils {
        /**
         * Counts the event and sends it with an empty page name.
         */
        @JvmStatic
        fun track(event: String) = ThinkingTracker.instance.trackEvent(event)
    }

    companion object {
        @JvmField
        val instance = ThinkingTracker.instance
    }
}
