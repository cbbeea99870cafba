/*
 * Bundles a topic's dynamics, the topic itself and a list of further topics.
 */
package com.ixvavel.sixninexiu.bean

data class TopicDynamicList(
    val dynamicData: List<Dynamic>?,
    val topicData: Topic?,
    val topicTitleArr: List<Topic>?
)
