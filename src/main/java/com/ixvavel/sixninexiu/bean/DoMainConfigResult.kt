/*
 * Adds a nullable DoMainConfigBean, null by default, to what BaseResultInfo provides.
 */
package com.ixvavel.sixninexiu.bean

data class DoMainConfigResult(
    var data: DoMainConfigBean? = null
) : BaseResultInfo()
