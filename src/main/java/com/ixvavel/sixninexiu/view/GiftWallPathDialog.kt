/*
 * A bottom dialog that shows how a gift-wall gift is lit. show() opens it, loads the gift image
 * and requests the gift's info, and the response picks one of three path texts from is_pack. Both
 * response handlers first check isShowing, so replies that arrive after dismissal change nothing.
 */
package com.ixvavel.sixninexiu.view

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.GiftInfoBaseBean
import com.ixvavel.sixninexiu.common.net.ApiHttpClient
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.net.NSRequestParams
import com.ixvavel.sixninexiu.common.util.AppConfig
import com.ixvavel.sixninexiu.common.util.GlideImageLoader
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.common.util.ToastUtil2
import com.ixvavel.sixninexiu.view.dialog.BaseDialog
import com.ixvavel.sixninexiu.view.shape.RoundTextView

class GiftWallPathDialog(val mContext: Context): BaseDialog(mContext) {
    override fun getContentView(): Int = R.layout.dialog_gift_wall_path
    override fun isBottom() = true
    override fun initEvents() {
        super.initEvents()
        // This button only dismisses the dialog.
        findViewById<RoundTextView>(R.id.dialog_gift_wall_know_tv)?.setOnClickListener { dismiss() }
    }

    @SuppressLint("SetTextI18n")
    fun show(gid: Int, anchorId: Long, uid: Long) {
        // Shown first, so isShowing is already true when the reply is checked.
        super.show()
        GlideImageLoader.loadCircleImage(context, AppConfig.getInstance().resolveResourceUrl("https://img.live-host.example/resource/mobile/image/highGift/mgift") + gid + ".png", findViewById<AppCompatImageView>(R.id.dialog_gift_wall_iv))
        giftInfo(gid, anchorId, uid)
    }

    @SuppressLint("SetTextI18n")
    fun giftInfo(gid: Int,anchorId: Long, uid: Long)
    {
        val params = NSRequestParams()
        params.put("anchor_id", anchorId)
        params.put("gid", gid)
        params.put("uid", uid)
        // anchor_id, gid and uid are sent as request parameters.
        ApiHttpClient.getInstance().getWithParams("https://api.live-host.example/giftWall/giftWall/giftInfo", params, object: JsonHttpResponseHandler<GiftInfoBaseBean>() {
            override fun onSuccess(statusCode: Int, responseString: String?, message: String?, response: GiftInfoBaseBean?) {
                try {
                    if (isShowing) {
                        if (response != null && response.code != null && response.code == 200 && response.data != null) {
                            // A null is_pack counts as 0. For example, 3 or more shows the offline
                            // text, exactly 2 shows the package text, and anything else, null
                            // included, shows the gift bar text.
                            val is_pack = ((response.data.is_pack()?:0))
                            if(is_pack >= 3)
                            {
                                findViewById<TextView>(R.id.dialog_gift_wall_path_tv)?.text = "礼物已下线"
                            }
                            else if((is_pack == 2 ))
                                findViewById<TextView>(R.id.dialog_gift_wall_path_tv)?.text = "获得此礼物在包裹中赠送点亮"
                            else
                                findViewById<TextView>(R.id.dialog_gift_wall_path_tv)?.text = "礼物栏中赠送点亮"
                        }
                        else{
                            // Any non-200 code or missing data toasts the server message.
                            // Exceptions in this handler are swallowed.
                            ToastUtil2.showShort(message)
                        }
                    }
                } catch (e: Exception) {
                }
            }

            // Failures only log and toast while the dialog is showing. The path text is left
            // unchanged.
            override fun onFailure(statusCode: Int, errorMsg: String?) {
                if (isShowing) {
                    LogUtil2.debugWithTag("GiftWallLightFragment", "onFailure: errorMsg=$errorMsg")
                    ToastUtil2.showShort(errorMsg)
                }
            }
        })
    }

}
