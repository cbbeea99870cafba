/*
 * Serializable BaseResultInfo subclass whose mutable data holds a nullable AnchorInfo list.
 */
package com.ixvavel.sixninexiu.bean

import java.io.Serializable

data class HomeHeadAnchorData(var data: List<AnchorInfo>?) : BaseResultInfo(), Serializable
