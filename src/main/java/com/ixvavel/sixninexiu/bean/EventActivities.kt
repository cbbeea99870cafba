/*
 * Result type carrying nullable ActivitiesData, which defaults to null when omitted.
 */
package com.ixvavel.sixninexiu.bean

data class EventActivities(val data: ActivitiesData? = null) : BaseResultInfo()
