/*
 * Pairs a non-null Int app_type with nullable AppLoginData, and is Serializable.
 */
package com.ixvavel.sixninexiu.bean

import java.io.Serializable

data class TouristsData(val app_type: Int, val app_data: AppLoginData?):Serializable
