/*
 * Extends BaseResultInfo with a nullable list of ActCenterData entries.
 */
package com.ixvavel.sixninexiu.bean

class ActivityCenterInfo(
    val data: List<ActCenterData>?
):BaseResultInfo()
