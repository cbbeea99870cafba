/*
 * Pairs an optional, replaceable Dialog with a fixed identity string; data-class equality compares
 * both.
 */
package com.ixvavel.sixninexiu.view

import android.app.Dialog

data class DialogSingle(var dialog: Dialog? = null, val identity: String) {

}
