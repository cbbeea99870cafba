/*
 * Holds one anchor's outcome within a PK; PKResult keeps a list of these in pkresult, and being
 * Serializable lets instances go through Java object serialization.
 */
package com.ixvavel.sixninexiu.bean

import java.io.Serializable

class PKAnchorResult : Serializable {
    
    var uid: Long = 0
    
    var rid: Long = 0
    
    var pkid: String? = null
    
    var is_bhouse: Int = 0
    
    var nickname: String? = null
    
    var headimage: String? = null
    
    /**
     * Money-like totals here are nullable strings that stay null until set, unlike the Int
     * paycoin.
     */
    var totalprice: String? = null
    
    var bonus: String? = null
    
    var paycoin: Int = 0 //抓宝活动 展示收益
    
    var totalmoney: String? = null
    
    var result: Int = 0
    
    var failnum: Int = 0
    
    var succnum: Int = 0
    
    var gameFailNum: Long = 0
    
    var mvpFailNum: Long = 0
    
    var priceTime: String? = null
    
    var rankNum: Int = 0 //流水神秘人对应排行

    var isArrive: Int = 0 //流水神秘人对应0未到1已达标
}
