/*
 * Plain data holder with no behaviour, carrying message fields such as content, links, game and
 * activity identifiers. The content, gameId, linkUrl, anchorUrl, userType and gift_extra fields
 * may be null, and only type can be reassigned after construction.
 */
package com.ixvavel.sixninexiu.bean

data class MessageOpenWebBean(val content: String?,
							  val gameId: GameId?,
							  val linkUrl: String?,
							  val anchorUrl: String?,
							  val userType: Int?,
							  var type: String,
							  val newType: String,
							  val activityType: String,
							  val luckyBagId: String,
							  val tab_id: Int,
							  val activityId: String,
							  val gift_extra: String?
)
