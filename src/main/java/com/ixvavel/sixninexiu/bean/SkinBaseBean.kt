/*
 * Extends BaseResultInfo with a nullable SkinBean carried in its data field.
 */
package com.ixvavel.sixninexiu.bean

data class SkinBaseBean(val data: SkinBean?): BaseResultInfo()
