/*
 * Holds the action names used on the JS bridge as compile-time string constants. The string values
 * are what get compared, and behaviour lives wherever a value is matched, not in this object.
 */
package com.ixvavel.sixninexiu.common.util

/**
 * JS 桥接动作名
 */
object JsBridgeActions {
    const val SEND_THINKING_EVENT = "send_thinking_event"
    const val GET_USER_DATA_ACTION = "get_user_data_action"
    const val GET_HTML_INFO = "get_html_info"
    const val PAGE_CLOSE = "page_close"
    const val GET_IMEI = "get_imei"
    const val OPEN_GIFT = "open_gift"
    const val OPEN_DYNAMIC = "open_dynamic"
    const val OPEN_SHARE = "open_share"
    const val OPEN_IM = "open_im"
    const val OPEN_TRUELOVE = "open_truelove"
    const val OPEN_RAIN = "open_rain"
    /**
     * Several string values are not spelled the same as their constant names, so copy the exact
     * value when matching an incoming action.
     */
    const val REFRESH_RAIN = "refersh_rain"
    const val OPEN_GUARD = "open_guard"
    const val SEND_PUBLIC_MSG = "send_public_msg"
    const val NEW_TIP = "new_tip"
    const val AD_PLAY_CALLBACK = "ad_play_callback"
    const val RECOGNIZER_ACTION_UP = "recognizer_action_up"
    const val RECOGNIZER_LONG_PRESS = "recognizer_long_press"
    const val RECOGNIZER_ACTION_MOVE = "recognizer_action_move"
    const val STOP_LIVINGROOM_DIALOG = "stop_livingroomd_dialog"
    const val RESTART_LIVINGROOM_DIALOG = "restart_livingroomd_dialog"
    const val SET_GMNEW_GUIDE = "set_gmnew_guide"
    const val GET_GMNEW_GUIDE = "get_gmnew_guide"
    const val GET_TODAY_GMNEW_GUIDE = "get_todaygmnew_guide"
    const val SET_TODAY_GMNEW_GUIDE = "set_todaygmnew_guide"
    const val GET_GMNEW_GUIDE_CURRENT_START = "get_gmnew_guide_current_start"
    const val SET_GMNEW_GUIDE_CURRENT_START = "set_gmnew_guide_current_start"
}
