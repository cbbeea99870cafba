/*
 * Wraps a result whose SysConfig data stays null until it is assigned.
 */
package com.ixvavel.sixninexiu.bean

class PkSysConfig : BaseResultInfo() {

    var data: SysConfig? = null
}
