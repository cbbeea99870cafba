/*
 * Handles a tap on the sign-in tip by reporting action 3 and starting a sign-in check. The stored
 * context must be an Activity, or the cast throws ClassCastException.
 */
package com.ixvavel.sixninexiu.common.IM.custom

import android.app.Activity
import android.content.Context
import android.view.View
import com.ixvavel.sixninexiu.common.util.SignNewManager
import com.ixvavel.sixninexiu.manager.PrivateChatManager

internal class SignClickListener(private val context: Context) : View.OnClickListener {
    override fun onClick(v: View) {
        PrivateChatManager.instance.reportAct(3)
        SignNewManager.getInstanceLazy().checkSignIn((context as Activity), "")
    }
}
