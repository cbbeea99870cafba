package com.ixvavel.sixninexiu.bean

/**
 * A gift video to download: gift id and update time build its mp4 url and cache key; isshow comes from the list answer.
 */
data class VideoGiftDownBean(var gid: String?, var updatetime: String?, var isshow: String?)
