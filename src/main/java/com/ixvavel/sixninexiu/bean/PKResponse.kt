/*
 * Pairs the BaseResultInfo fields with a nullable PKData payload, which stays null until assigned.
 */
package com.ixvavel.sixninexiu.bean

class PKResponse : BaseResultInfo() {
    var data: PKData? = null
}
