/*
 * Callback that receives whether the overlay permission ended up granted.
 */
package com.ixvavel.sixninexiu.common.floatvideo.permission

/**
 *   权限申请结果监听
 */
interface PermissionResultListener {

    fun permissionResult(isOpen: Boolean)
}
