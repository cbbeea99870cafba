/*
 * Immutable data class holding six values: game, room, anchor, room type, play time.
 */
package com.ixvavel.sixninexiu.bean

data class ProcessWebCloseBean(val gameName:String,val roomId:String,val anchorUid:String,val roomType:String,val statPlayTime:Long,val gameId:String)
