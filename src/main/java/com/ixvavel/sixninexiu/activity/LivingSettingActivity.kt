/*
 * Runs a settings screen with two switches that turn small-window live playback on or off, inside
 * the app and outside the app, each stored as its own flag in AppConfigStore. Turning a switch on
 * needs overlay permission: if it is missing, showApplyPermission shows a dialog, requests the
 * permission, and runs the enable step only when the result is granted. Turning a switch off never
 * asks for permission. initViews sets both switch icons from the stored flags whenever the screen
 * is built.
 */
package com.ixvavel.sixninexiu.activity

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.common.AppConfigStore
import com.ixvavel.sixninexiu.common.floatvideo.permission.FloatPermissionUtils
import com.ixvavel.sixninexiu.common.floatvideo.permission.PermissionResultListener
import com.ixvavel.sixninexiu.common.util.ToastUtil2
import com.ixvavel.sixninexiu.fragment.liveroom2.BaseLiveRoomFragment
import com.ixvavel.sixninexiu.lib.view.widget.RippleImageButton
import com.ixvavel.sixninexiu.view.dialog.WindowPlayApplyDialog

class LivingSettingActivity : BaseActivity() {

    override fun initEvents() {
        super.initEvents()

        // Each press flips the stored flag with its negation and sets the icon and toast to match
        // the new state.
        findViewById<ImageView>(R.id.appInSwitch).setOnClickListener {
            if (!AppConfigStore.getInstance().isBackLivePlaying) {
                if (!FloatPermissionUtils.hasOverlayPermission(this)) {
                    // If the user declines the dialog or the permission result is not granted, the
                    // lambda never runs, so the flag and the icon stay off.
                    showApplyPermission {
                        AppConfigStore.getInstance().setBackLivePlayStatus(!AppConfigStore.getInstance().isBackLivePlaying)
                        findViewById<ImageView>(R.id.appInSwitch).setImageResource(R.drawable.checkbox_pressed)
                        ToastUtil2.showShort("应用内小窗已开启")
                    }
                } else {
                    AppConfigStore.getInstance().setBackLivePlayStatus(!AppConfigStore.getInstance().isBackLivePlaying)
                    findViewById<ImageView>(R.id.appInSwitch).setImageResource(R.drawable.checkbox_pressed)
                    ToastUtil2.showShort("应用内小窗已开启")
                }
            } else {
                // Switching off needs no permission, so the flag is flipped and the icon reset
                // right away.
                AppConfigStore.getInstance().setBackLivePlayStatus(!AppConfigStore.getInstance().isBackLivePlaying)
                findViewById<ImageView>(R.id.appInSwitch).setImageResource(R.drawable.checkbox_normal)
                ToastUtil2.showShort("应用内小窗已关闭")
            }

        }


        // Works like the in-app switch, but on the separate out-of-app flag. The two flags are
        // independent, so either can be on without the other.
        findViewById<ImageView>(R.id.appOutSwitch).setOnClickListener {
            if (!AppConfigStore.getInstance().isAppOutLivePlaying) {
                if (!FloatPermissionUtils.hasOverlayPermission(this)) {
                    showApplyPermission {
                        AppConfigStore.getInstance().setAppOutLivePlayStatus(!AppConfigStore.getInstance().isAppOutLivePlaying)
                        findViewById<ImageView>(R.id.appOutSwitch).setImageResource(R.drawable.checkbox_pressed)
                        ToastUtil2.showShort("应用外小窗已开启")
                    }

                } else {
                    AppConfigStore.getInstance().setAppOutLivePlayStatus(!AppConfigStore.getInstance().isAppOutLivePlaying)
                    findViewById<ImageView>(R.id.appOutSwitch).setImageResource(R.drawable.checkbox_pressed)
                    ToastUtil2.showShort("应用外小窗已开启")
                }
            } else {
                AppConfigStore.getInstance().setAppOutLivePlayStatus(!AppConfigStore.getInstance().isAppOutLivePlaying)
                findViewById<ImageView>(R.id.appOutSwitch).setImageResource(R.drawable.checkbox_normal)
                ToastUtil2.showShort("应用外小窗已关闭")
            }


        }
    }

    override fun initViews() {
        super.initViews()
        findViewById<RippleImageButton>(R.id.btHideLeft).setOnClickListener {
            finish()
        }
        // The icons are read from the stored flags, not from a default, so reopening the screen
        // shows whatever was last saved.
        findViewById<ImageView>(R.id.appInSwitch)?.setImageResource(if (AppConfigStore.getInstance().isBackLivePlaying) R.drawable.checkbox_pressed else
            R.drawable.checkbox_normal)
        findViewById<ImageView>(R.id.appOutSwitch)?.setImageResource(if (AppConfigStore.getInstance().isAppOutLivePlaying) R.drawable.checkbox_pressed else
            R.drawable.checkbox_normal)
    }

    override fun setContentView() {
        setContentView(R.layout.activity_living_setting)
    }

    // Asks for the overlay permission and runs onSuccess once it has been granted
    internal fun showApplyPermission(onSuccess: () -> Unit) {
        val dialog = WindowPlayApplyDialog(this)
        // A false result from the dialog does nothing, and only a true result goes on to the
        // system permission request.
        dialog.clickCallBack = setClickCallBack@{
            if (it) {
                // The activity may be finishing while the dialog is open, so the request, and its
                // use of supportFragmentManager, is skipped then.
                if (isFinishing) {
                    return@setClickCallBack
                }
                // The simple class name of BaseLiveRoomFragment is passed as the request tag,
                // together with this activity's fragment manager.
                FloatPermissionUtils.requestPermissionResult(BaseLiveRoomFragment::class.java.simpleName, supportFragmentManager,
                        object : PermissionResultListener {
                            override fun permissionResult(isOpen: Boolean) {
                                // The result can come back after the user has left, so onSuccess
                                // is not run on a finishing activity and no flag or icon is
                                // changed.
                                if (isFinishing) {
                                    return
                                }
                                if (isOpen) {
                                    onSuccess()
                                }
                            }
                        })
            }
        }
        dialog.show()
    }

    companion object {

        /**
         * Opens this screen from any Context with a plain explicit Intent.
         */
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, LivingSettingActivity::class.java))
        }
    }
}
