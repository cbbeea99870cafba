/*
 * Shows a centered, cancelable lucky-bag result dialog whose layout and content depend on msgType:
 * "3004" picks the lose layout, anything else the win layout, and only "3005" loads the prize
 * image. initView fills the prize text and wires four buttons, each looked up by id and skipped
 * when the layout lacks it. The history and refresh actions call back into liveFragment, and its
 * concrete type decides which call is made. show and dismiss both act only when mContext is an
 * Activity.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.LuckyBagPrizeInfo
import com.ixvavel.sixninexiu.common.util.AppUtils
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.GlideImageLoader
import com.ixvavel.sixninexiu.common.util.LiveRoomCallbacks
import com.ixvavel.sixninexiu.fragment.LiveRoomFragment as MBPlayLiveFragment
import com.ixvavel.sixninexiu.fragment.liveroom2.BaseLiveCommonFragment
import org.json.JSONObject

class LuckyBagPrizeDialog(var mContext: Context, var liveFragment: LiveRoomCallbacks?, var msgType: String, var luckyBagPrizeInfo: LuckyBagPrizeInfo) : BaseDialog(mContext,R.style.CustomBgTransparentDialog) {

    init {
        setCancelable(true)
    }

    /**
     * Only dismisses when mContext is an Activity that is not destroyed, including while it is
     * finishing; in every other case this is a no-op.
     */
    override fun dismiss() {
        if (mContext is Activity) {
            val activity = mContext as Activity
            if (!activity.isDestroyed) {
                super.dismiss()
            }
        }
    }

    override fun getContentView(): Int {
        return if (TextUtils.equals(msgType, "3004")) {
            R.layout.dialog_lucky_bag_result_lose
        } else {
            R.layout.dialog_lucky_bag_result_win
        }
    }

    override fun isCenter(): Boolean {
        return true
    }

    /**
     * Base window setup runs first, so clearing FLAG_ALT_FOCUSABLE_IM afterwards removes that flag
     * even if the base set it.
     */
    override fun getWindows(window: Window?) {
        super.getWindows(window)
        window?.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
    }

    override fun initView() {
        super.initView()
        val luckyBagId = luckyBagPrizeInfo.luckyBagId
        val prizePic = luckyBagPrizeInfo.prizePic
        val prizeName = luckyBagPrizeInfo.prizeName
        val prizeNum = luckyBagPrizeInfo.prizeNum
        val prizeLogUrl = luckyBagPrizeInfo.prizeLogUrl

        val prizeIv = findViewById<ImageView>(R.id.prizeIv)
        // For any other msgType the image view keeps whatever the layout defines.
        if (TextUtils.equals(msgType, "3005") && prizeIv != null) {
            GlideImageLoader.loadUrlImage(context, prizePic, prizeIv)
        }
        val prizeNameTv = findViewById<TextView>(R.id.prizeName)
        if (prizeNameTv != null) {
            // Joins name and count with an asterisk, e.g. name "Cup" and count 2 give "Cup*2".
            prizeNameTv.text = String.format("%s*%s", prizeName, prizeNum)
        }

        val prizeListTv = findViewById<View>(R.id.prizeListTv)
        prizeListTv?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtils.isFastDoubleClick()) {
                    return
                }
                // Each branch calls a different history loader with the same id and false; a null
                // callback or any other type is ignored.
                if (liveFragment is BaseLiveCommonFragment) {
                    (liveFragment as BaseLiveCommonFragment).loadLuckyBagHistory(luckyBagId, false)
                } else if (liveFragment is MBPlayLiveFragment) {
                    (liveFragment as MBPlayLiveFragment).loadPkHistory(luckyBagId, false)
                }
            }
        })

        val lookLuckyBagRoomTv = findViewById<View>(R.id.lookLuckyBagRoomTv)
        lookLuckyBagRoomTv?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtils.isFastDoubleClick()) {
                    return
                }
                // A null or empty prizeLogUrl makes this tap a no-op; the room info passed along
                // is null when liveFragment is null.
                if (!TextUtils.isEmpty(prizeLogUrl)) {
                    CommonUtils.shareRoom(mContext, liveFragment?.getRoomInfo(), prizeLogUrl, "所有福袋房间", 1)
                }
            }
        })

        val thanksTv = findViewById<View>(R.id.thanksTv)
        // Hidden only for MBPlayLiveFragment; every other callback, null included, gets a visible
        // button.
        if (liveFragment is MBPlayLiveFragment) {
            thanksTv?.visibility = View.GONE
        } else {
            thanksTv?.visibility = View.VISIBLE
            thanksTv?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    try {
                        if (AppUtils.isFastDoubleClick()) {
                            return
                        }
                        // Only a BaseLiveCommonFragment receives the refresh request with
                        // {"tabName":"热门"}; other callbacks just dismiss.
                        val params = JSONObject()
                        params.put("tabName", "热门")
                        if (liveFragment is BaseLiveCommonFragment) {
                            (liveFragment as BaseLiveCommonFragment).refreshRoomData(params.toString())
                        }
                        // Skipped if anything above throws, because the catch swallows the
                        // exception and the dialog stays open.
                        this@LuckyBagPrizeDialog.dismiss()
                    } catch (e: Exception) {
                    }
                }
            })
        }

        val closeTv = findViewById<View>(R.id.closeTv)
        closeTv?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                this@LuckyBagPrizeDialog.dismiss()
            }
        })
    }

    /**
     * Unlike dismiss, show is also skipped while the Activity is finishing; a non-Activity context
     * never shows.
     */
    override fun show() {
        if (mContext is Activity) {
            val activity = mContext as Activity
            if (!activity.isFinishing && !activity.isDestroyed) {
                super.show()
            }
        }
    }

}
