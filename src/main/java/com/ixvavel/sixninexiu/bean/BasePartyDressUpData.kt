package com.ixvavel.sixninexiu.bean

/**
 * Envelope where code and message may be null but the PartyDressUpData payload must be present.
 */
data class BasePartyDressUpData(val code:Int?, val message:String?, val data: PartyDressUpData)
