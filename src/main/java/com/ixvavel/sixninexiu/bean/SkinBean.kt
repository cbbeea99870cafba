/*
 * Wraps a nullable SkinConfigBean and implements java.io.Serializable.
 */
package com.ixvavel.sixninexiu.bean

import java.io.Serializable

data class SkinBean(val skinConfig: SkinConfigBean?): Serializable
