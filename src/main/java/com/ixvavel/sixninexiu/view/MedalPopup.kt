/*
 * Shows a full-width popup at the top of the screen, titled from a NewUserPaySuccessBean, and sets
 * the application pay flag while the popup is pending or visible. showPopup schedules the display
 * through a Handler. startCountdown runs an Rx interval that calls close when it completes or
 * fails. close clears the pay flag when the current user has no queued pay records, cancels the
 * timer and the handler, and broadcasts an upgrade event. The button also opens a
 * UserGetMedalDialog for the last bean given to updateContent.
 */
package com.ixvavel.sixninexiu.view

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication
import com.ixvavel.sixninexiu.bean.NewUserPaySuccessBean
import com.ixvavel.sixninexiu.broadcast.BroadcastHelper
import com.ixvavel.sixninexiu.view.dialog.UserGetMedalDialog
import java.util.HashMap
import java.util.LinkedList
import java.util.concurrent.TimeUnit

class MedalPopup(context: Context) : PopupWindow() {
    private var context: Context? = null
    private var titleView: TextView? = null
    private var goButton: View? = null
    private var handler: Handler? = Handler()
    private var timerDisposable: io.reactivex.disposables.Disposable? = null
    private var pendingBean: NewUserPaySuccessBean? = null
    private fun setupClickListener() {
        // Closes first, then opens the dialog with pendingBean, which is null if updateContent was
        // never called.
        goButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                close()
                context?.let { it ->
                    UserGetMedalDialog(it).show(pendingBean)
                }
            }
        })
    }

    private fun bindViews(view: View) {
        titleView = view.findViewById(R.id.tv_user_medal_title)
        goButton = view.findViewById(R.id.rtv_go_user_medal)
    }

    private fun sendUpgradeEvent() {
        BroadcastHelper.getInstance().sendBroadcast("action_user_medal_upgrade", 1048581, null)
    }

    private fun startCountdown() {
        // Emits 0 to 7, the first at once and then one per second, so completion, and with it
        // close, comes about seven seconds after the popup is shown.
        timerDisposable = io.reactivex.Observable.intervalRange(0, 8, 0, 1, TimeUnit.SECONDS)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .doOnNext(io.reactivex.functions.Consumer<Long> { })
            .doOnComplete(io.reactivex.functions.Action {
                close()
            })
            .doOnError(object : io.reactivex.functions.Consumer<Throwable> {
                override fun accept(t: Throwable?) {
                    close()
                }
            }).subscribe()
    }

    fun close() {
        // Any exception is swallowed, so a failure partway, for example while reading pay records,
        // skips the dismiss and the broadcast.
        try {
            val payRecords: HashMap<String, LinkedList<NewUserPaySuccessBean>> = ZalvoTiaApplication.getPayRecords()
            val list: LinkedList<NewUserPaySuccessBean>? =
                payRecords[AppGlobals.userInfo?.getUid().toString()]
            if (list == null || list.size == 0) {
                ZalvoTiaApplication.isPayEnabled = false
            }
            dismiss()
            if (timerDisposable != null) {
                if (!timerDisposable!!.isDisposed()) {
                    timerDisposable?.dispose()
                }
                timerDisposable = null
            }
            if (handler != null) {
                handler?.removeCallbacksAndMessages(null)

            }
            // After close the handler is null, so a later showPopup on this instance posts
            // nothing.
            handler = null
            sendUpgradeEvent()
        } catch (e: Exception) {
        }
    }

    fun updateContent(bean: NewUserPaySuccessBean?) {
        pendingBean = bean
        titleView?.setText(bean?.content)
    }

    fun showPopup() {
        if (!isShowing) {
            // Set before the 500 ms delay and reset through close if the activity is gone by then.
            ZalvoTiaApplication.isPayEnabled = true
            handler?.postDelayed(object : Runnable {
                override fun run() {
                    val activity = context as? Activity
                    if (activity == null || activity.isFinishing) {
                        close()
                        return
                    }
                    startCountdown()
                    try {
                        if (!this@MedalPopup.isShowing) {
                            showAtLocation(contentView, (Gravity.CENTER_HORIZONTAL or Gravity.TOP), 0, 0)
                        }
                    } catch (e: Exception) {
                    }
                }
            }, 500L)
        } else {
            // When the popup is already showing, this call hides it; close dismisses again and
            // still sends the upgrade broadcast.
            dismiss()
            close()
        }
    }

    init {
        this.context = context
        val layoutInflater = LayoutInflater.from(this.context)
        val view = layoutInflater.inflate(R.layout.view_user_new_medal, null)
        bindViews(view)
        setupClickListener()
        contentView = view
        width = WindowManager.LayoutParams.MATCH_PARENT
        height = WindowManager.LayoutParams.WRAP_CONTENT
        isFocusable = true
        isOutsideTouchable = false
        update()
        setBackgroundDrawable(ColorDrawable(0x0000))
        animationStyle = R.style.AnimationPreview
    }
}
