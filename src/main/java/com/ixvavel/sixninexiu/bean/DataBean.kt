/*
 * Serializable, mutable holder whose ranking list and anchor data both start as null.
 */
package com.ixvavel.sixninexiu.bean

import java.io.Serializable

class DataBean:Serializable {
    var anchorRank:List<AnchorRankBean>?=null
    var anchorData:AnchorDataBean?=null

}
