/*
 * Mutable holder for one entry of a 3V3 live list; every field defaults to null or zero, so it can
 * be filled after construction.
 */
package com.ixvavel.sixninexiu.bean

class MBLive3V3ListBean {
    var domain: Domain? = null

    var uid: String? = null

    var streamId: String? = null

    var os: String? = null

    var isFollow: Int = 0
    /**
     * The total price is a Long that starts at 0.
     */
    var totalPrice: Long = 0
    var headimage: String? = null
    var mictoken: String? = null
    var roomName: String? = null
    var level: Int = 0
    var roomId: String? = null
    var roomtype: String? = null
    var nickname: String? = null
    var result: Int = 0
    var rid: String? = null
}
