/*
 * Holds one icon string and implements Serializable so it can go through Java object streams.
 */
package com.ixvavel.sixninexiu.bean

import java.io.Serializable

class MedalInfo(val icon: String) : Serializable
