/*
 * Shows the gifts won from a blind box, one inflated row per gift with its image, name and count.
 * setUI runs from initView: it clears the container, builds at most two rows, picks the title
 * image from isVip, and wires the close button. The dialog also closes itself two seconds after
 * the UI is built.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.BlindBoxGiftResultInfo
import com.ixvavel.sixninexiu.common.util.AppConfig
import com.ixvavel.sixninexiu.common.util.AppResourceManager
import com.ixvavel.sixninexiu.common.util.BitmapLoader

class BlindBoxGiftResultDialog(
    context: Context,
    var isVip: Boolean,
    var giftResult: List<BlindBoxGiftResultInfo>
) : BaseDialog(context) {
    override fun initEvents() {
        super.initEvents()
    }

    override fun initView() {
        super.initView()
        setUI()
    }

    fun setUI() {
        // Clearing first means calling setUI again does not add duplicate rows.
        findViewById<LinearLayout>(R.id.ll_gift_container)?.removeAllViews()

        if (giftResult.isNotEmpty()) {
            // Only the first two entries are kept; subList is a view over the original list.
            if (giftResult.size > 2) {
                // 盲盒最多只能有两个礼物
                giftResult = giftResult.subList(0, 2)
            }
            giftResult.forEach { gift ->
                val view: View = LayoutInflater.from(getContext()).inflate(
                    R.layout.layout_blind_box_gift_result,
                    findViewById(R.id.ll_gift_container),
                    false
                )
                // The download path for the gift id serves as a cache-busting version in the image
                // URL.
                val giftVersion = AppResourceManager.getInstance().getDownloadPath(gift.gid.toString())
                // Example: gid 42 gives the resolved base followed by "42.png?v=" and the version
                // value.
                val giftPath = (AppConfig.getInstance().resolveResourceUrl("https://img.cdn.example/resource/mobile/image/gift/mgift") +
                        gift.gid + ".png" + "?v=" + giftVersion)
                BitmapLoader.loadUrlImage(
                    context,
                    giftPath,
                    view.findViewById(R.id.iv_gift_img)
                )

                view.findViewById<TextView>(R.id.tv_gift_name)?.text = gift.name
                view.findViewById<TextView>(R.id.tv_gift_num)?.text = gift.count.toString()

                findViewById<LinearLayout>(R.id.ll_gift_container)?.addView(view)
            }
        }
        findViewById<ImageView>(R.id.iv_result_title)?.setImageResource(
            if (isVip) {
                R.drawable.icon_8years_gift_get
            } else {
                R.drawable.icon_8years_gift_send
            }
        )
        findViewById<ImageView>(R.id.iv_result_colse)?.setOnClickListener {
            dismiss()
        }
        // The timed dismiss is posted on the background view, so it runs on the UI thread about
        // 2000 ms after setUI.
        findViewById<ImageView>(R.id.iv_result_bg)?.postDelayed({
            dismiss()
        },2000)
    }

    override fun getContentView(): Int {
        return R.layout.dialog_blind_box_gift_result
    }

    companion object {
        /**
         * Builds the dialog without showing it; the caller must call show.
         */
        fun createDialog(context: Context, isVip: Boolean, giftResult: ArrayList<BlindBoxGiftResultInfo>) : BlindBoxGiftResultDialog {
            return BlindBoxGiftResultDialog(context, isVip, giftResult)
        }
    }
}
