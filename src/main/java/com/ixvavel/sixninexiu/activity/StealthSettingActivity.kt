/*
 * Shows a toggle for the user's stealth mode and changes that mode through StoreHelper. initViews
 * sets the toggle from the cached AppGlobals.userInfo.stealthState, and each click goes through
 * stealthStateChange. That method uses the cached state to choose between a status request in
 * optStealCard and, when the state is neither 1 nor 2, a purchase dialog from showBuyBeauty.
 * Replies set the toggle and refresh the cached user info, so later clicks see the server's state.
 */
package com.ixvavel.sixninexiu.activity

import android.content.res.Configuration
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.common.httphelp.StoreHelper
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil
import com.ixvavel.sixninexiu.common.util.AppUtils
import com.ixvavel.sixninexiu.common.util.ToastUtils2
import com.ixvavel.sixninexiu.common.util.manager.ApiRequestManager
import com.ixvavel.sixninexiu.fragment.store.StoreBuyDialog
import kotlinx.android.synthetic.main.activity_stealth_setting.*
import statusbar.StatusBarHelper

class StealthSettingActivity : BaseActivity() {

    /**
     * Kept so that onConfigurationChanged can dismiss and rebuild the dialog; it stays null until
     * a card list has produced one.
     */
    var buyDialog: StoreBuyDialog? = null

    override fun setContentView() {
        setContentView(R.layout.activity_stealth_setting)
    }

    override fun initViews() {
        super.initViews()
        StatusBarHelper.setTransparentStatusBar(this)
        // Only state 1 starts the toggle on; state 2 and any other value start it off.
        if (AppGlobals.userInfo?.stealthState == 1) {
            this@StealthSettingActivity.mytogglebutton.setGiftStatus(true)
        } else {
            this@StealthSettingActivity.mytogglebutton.setGiftStatus(false)
        }

    }

    override fun initEvents() {
        super.initEvents()
        left_btn_finish.setOnClickListener { finish() }
        mytogglebutton.setOnClickListener {
            // Repeated taps caught by AppUtils.isFastDoubleClick are dropped, so one tap sends at
            // most one request.
            if (AppUtils.isFastDoubleClick()) return@setOnClickListener
            StatisticsUtil.onEventLogged("999020")
            stealthStateChange(this@StealthSettingActivity.mytogglebutton.currentStatus)
        }
    }

    //隐身状态切换
    fun stealthStateChange(state: Boolean) {
        // Nothing happens when no user info is cached. With state 1, only a true status sends type
        // 0. With state 2, true resets the toggle off and false sends type 1. With any other
        // state, true resets the toggle off and false opens the purchase dialog.
        if (AppGlobals.userInfo != null) {
            if (AppGlobals.userInfo!!.stealthState == 1) {
                if (state) {
                    optStealCard(0)
                }
            } else if (AppGlobals.userInfo!!.stealthState == 2) {
                if (state) {
                    mytogglebutton.setGiftStatus(false)
                } else {
                    optStealCard(1)
                }
            } else {
                if (state) {
                    mytogglebutton.setGiftStatus(false)
                } else {
                    showBuyBeauty()
                }
            }
        }
    }


    /**
     * Going by the toasts and the toggle values set on code 200, type 0 switches stealth off and
     * type 1 switches it on.
     */
    private fun optStealCard(type: Int) {
        StoreHelper.setUserStatus(type,
            {
                if (type == 0) {
                    if (it.code == 200) {
                        ToastUtils2.showToastMessage("隐身状态已关闭")
                        mytogglebutton.setGiftStatus(false)
                    } else {
                        mytogglebutton.setGiftStatus(true)
                    }
                } else {
                    if (it.code == 200) {
                        ToastUtils2.showToastMessage("隐身状态已开启")
                        mytogglebutton.setGiftStatus(true)
                    } else {
                        mytogglebutton.setGiftStatus(false)
                    }
                }
                // This runs after every reply, successful or not, so the cached stealthState
                // follows the server.
                ApiRequestManager.getInstance().refreshUserInfo()
            },
            { _, _ ->
                if (type == 0) {
                    // A failed request also restores the toggle's prior value.
                    mytogglebutton.setGiftStatus(true)
                } else {
                    mytogglebutton.setGiftStatus(false)
                }
            })
    }

    private fun showBuyBeauty() {
        // Skips the card fetch, since a closing activity could not show the dialog.
        if (this.isFinishing) {
            return
        }
        StoreHelper.getStealthCards(
            {
                // A null or empty card list shows no dialog and leaves the toggle unchanged.
                if (it == null || it.isEmpty()) {
                    return@getStealthCards
                }
                try {
                    // Only the first card returned is offered.
                    buyDialog = StoreBuyDialog.createProps(this, it[0]!!, true)
                    buyDialog?.show()
                    // On purchase, the user info is refreshed and the toggle is turned on.
                    buyDialog?.buySucceed = {
                        ApiRequestManager.getInstance().refreshUserInfo()
                        mytogglebutton.setGiftStatus(true)
                    }
                } catch (e: Exception) {
                }
            },
            null
        )
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // An open dialog is dismissed and rebuilt through a fresh card fetch; if the dialog is
        // closed, nothing is done.
        if (buyDialog!= null && buyDialog!!.isShowing) {
            buyDialog?.dismiss()
            buyDialog = null
            showBuyBeauty()
        }
    }
}
