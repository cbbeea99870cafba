package com.ixvavel.sixninexiu.common.util.CountTechnology

/**
 * 统计事件计数与停留时长的缓存
 */
object TDEventMap {

    val eventCache = HashMap<String, Int>()

    /**
     * Starts with the same three keys that populateLabelStay zeroes, so they exist before any
     * reset.
     */
    val labelStayDurations = object : HashMap<String, Int>() {
        init {
            put(TrackEvents.LABEL_HOT_STAY_DURATION, 0)
            put(TrackEvents.LIVE_NEARBY_STAY_DURATION, 0)
            put(TrackEvents.LIVE_FRIEND_STAY_DURATION, 0)
        }
    }

    private fun populateSquareStay() {
        squareStayDurations[TrackEvents.SQUARE_FRIENDCHAT_STAY_DURATION] = 0
        squareStayDurations[TrackEvents.SQUARE_SQUARE_STAY_DURATION] = 0
    }

    val squareStayDurations = object : HashMap<String, Int>() {
        init {
            put(TrackEvents.SQUARE_FRIENDCHAT_STAY_DURATION, 0)
            put(TrackEvents.SQUARE_SQUARE_STAY_DURATION, 0)
        }
    }


    private fun populateLabelStay() {
        labelStayDurations[TrackEvents.LABEL_HOT_STAY_DURATION] = 0
        labelStayDurations[TrackEvents.LIVE_FRIEND_STAY_DURATION] = 0
        labelStayDurations[TrackEvents.LIVE_NEARBY_STAY_DURATION] = 0
    }

    val pendingStayDurations = HashMap<String, Int>()


    // 取值不存在或不是 Int 时返回 0
    fun getStayDuration(key: String): Int {
        return try {
            liveLeftSlideStay[key] as Int
        } catch (e: Exception) {
            0
        }
    }

    fun putStayValue(key: String, value: Any) {
        try {
            liveLeftSlideStay[key] = value
        } catch (e: Exception) {
        }
    }

    val pendingEvents = HashMap<String, Int>()

    private fun populateLiveLeftSlide() {
        liveLeftSlideStay[TrackEvents.LIVE_LEFT_SLIDE_STAY_DURATION] = 0
    }

    /**
     * Values are typed Any, so putStayValue accepts anything, and getStayDuration then reads a
     * non-Int value as 0.
     */
    val liveLeftSlideStay = object : HashMap<String, Any>() {
        init {
            put(TrackEvents.LIVE_LEFT_SLIDE_STAY_DURATION, 0)
        }
    }

    /**
     * Starts empty, unlike the other duration maps. The HOME_POPUPS keys exist only after
     * populateByType(6) or -1.
     */
    val homePopups = HashMap<String, Int>()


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
        // Any other type, such as 2, 3 or 4, changes nothing. A reset zeroes only the listed keys
        // and keeps any others. eventCache, pendingStayDurations and pendingEvents are never reset
        // here.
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
