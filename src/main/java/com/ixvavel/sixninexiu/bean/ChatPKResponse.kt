/*
 * Response wrapper whose data holds chat PK details; data stays null until set.
 */
package com.ixvavel.sixninexiu.bean

class ChatPKResponse : BaseResultInfo() {
    var data: ChatPkData? = null
}
