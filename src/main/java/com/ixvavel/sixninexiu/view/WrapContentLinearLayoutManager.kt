package com.ixvavel.sixninexiu.view

/**
 * The list layout manager that survives unnotified data changes, under the name the dynamic
 * pages import.
 */
typealias WrapContentLinearLayoutManager = com.tencent.qcloud.tim.uikit.utils.WrapContentLinearLayoutManager
