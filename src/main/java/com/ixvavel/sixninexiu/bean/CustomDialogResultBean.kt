/*
 * Extends BaseResultInfo and adds a non-null list of CustomDialogBean entries.
 */
package com.ixvavel.sixninexiu.bean

data class CustomDialogResultBean(
        val data: List<CustomDialogBean>
):BaseResultInfo()
