/*
 * Holds four nullable strings: name, banner, alert_banner and act_url.
 */
package com.ixvavel.sixninexiu.bean

data class Banner(
    val act_url: String?,
    val banner: String?,
    val name: String?,
    val alert_banner: String?
)
