package com.ixvavel.sixninexiu.bean

/**
 * Takes message before code in its constructor, and every field, including the PartyDynamic
 * payload, may be null.
 */
data class BasePartyDynamic(val message:String?, val code:Int?, val data:PartyDynamic?)
