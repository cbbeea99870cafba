/*
 * Pairs a nullable message and an Int code with a non-null list of NewPartyData.
 */
package com.ixvavel.sixninexiu.bean

class NewPartyBaseData(
    val message: String?,
    val code: Int,
    val data: List<NewPartyData>
)
