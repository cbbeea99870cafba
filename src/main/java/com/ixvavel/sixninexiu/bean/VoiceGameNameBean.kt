/*
 * Holds a list of topic strings, and the list itself may be null.
 */
package com.ixvavel.sixninexiu.bean

data class VoiceGameNameBean(
    val topicList: List<String>?
)
