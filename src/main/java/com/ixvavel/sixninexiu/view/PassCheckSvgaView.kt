/*
 * Plays a one-shot SVGA animation for a pass purchase, filling in text and an image from a
 * PassCheckBuy and closing itself when one layer is tapped. The constructor picks a source and
 * hands decoding to the shared SVGAParser with a LoadCallback: the stream SvgaResourceManager
 * returns if there is one, otherwise a URL built through DoMainConfigManager. The callback reaches
 * the view only through a SoftReference, so a result that arrives after the view has been
 * collected does nothing to it. The tap handler and the error path both stop and clear the
 * animation and then remove the view through the owning Activity's WindowManager, so the view is
 * expected to have been added there.
 */
package com.ixvavel.sixninexiu.view

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.text.TextPaint
import android.text.TextUtils
import com.ixvavel.sixninexiu.bean.PassCheckBuy
import com.ixvavel.sixninexiu.common.util.DoMainConfigManager
import com.ixvavel.sixninexiu.common.util.SvgaResourceManager
import com.ixvavel.sixninexiu.common.util.ToastUtil2
import com.opensource.svgaplayer.SVGAClickCallback
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import java.lang.ref.SoftReference
import java.net.URL

class PassCheckSvgaView(
    val mContext: Context,
    val passCheckBuy: PassCheckBuy
) : SVGAImageView(mContext) {
    private val svgaParser = SVGAParser.shareParser()

    init {
        // Plays once, and FillMode.Forward keeps the last frame on screen rather than clearing it,
        // so the view stays visible until it is removed.
        loops = 1
        fillMode = SVGAImageView.FillMode.Forward
        // A failure while building the URL or starting the decode is only printed, which leaves
        // the view blank and still attached.
        try {
            // 优先加载本地缓存的svga，没有则从网络加载
            val inputStream =
                SvgaResourceManager.getInstance().getActiveSvgaStream("pass_check.svga")
            if (inputStream == null) {
                svgaParser.decodeFromURL(URL(
                    DoMainConfigManager.getInstance().resolveResourceUrl("https://static.example/resource/mobile/activeSvga/") +
                            "pass_check.svga"),  LoadCallback(SoftReference(this@PassCheckSvgaView)),null)
            } else {
                // The same name serves as both cache key and alias, and the true flag lets the
                // parser close the stream once it has decoded it.
                svgaParser.decodeFromInputStream(
                    inputStream,
                    "pass_check.svga",
                    LoadCallback(SoftReference(this@PassCheckSvgaView)),
                    true,
                    null,
                    "pass_check.svga"
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 回调
     * */
    class LoadCallback(soft: SoftReference<PassCheckSvgaView>) : SVGAParser.ParseCompletion {
        val svgaImageView: SoftReference<PassCheckSvgaView>

        init {
            svgaImageView = soft
        }

        override fun onComplete(videoItem: SVGAVideoEntity) {
            if (svgaImageView!!.get() != null && svgaImageView!!.get()!!.mContext != null && svgaImageView!!.get()!!.passCheckBuy != null) {
                val dynamicEntity = SVGADynamicEntity().apply {
                    // Marks the img_231 layer as tappable. The onClick below receives the key of
                    // the tapped layer and acts only on this one.
                    setClickArea("img_231")
                }
                svgaImageView!!.get()?.setOnAnimKeyClickListener(object :
                    SVGAClickCallback {
                    override fun onClick(clientX: String) {
                        if (svgaImageView!!.get() != null && svgaImageView!!.get()!!.mContext != null) {
                            if (TextUtils.equals(clientX, "img_231")) {
                                //清除掉动画，并移除掉window
                                svgaImageView!!.get()?.clearAnimation()
                                svgaImageView!!.get()?.stopAnimation()
                                svgaImageView!!.get()?.clear()
                                (svgaImageView!!.get()?.mContext as? Activity)?.windowManager?.removeView(
                                    svgaImageView!!.get()
                                )
                            }
                        }
                    }
                })

                // Paint for the desc text: 34 px, bold, white and centered.
                val textPaint = TextPaint().apply {
                    textSize = 34f
                    isFakeBoldText = true
                    color = Color.parseColor("#FFFFFF")
                    textAlign = Paint.Align.CENTER
                }

                // A null desc or image URL leaves that layer with the content already in the
                // animation file.
                svgaImageView!!.get()?.passCheckBuy?.desc?.let {
                    dynamicEntity.setDynamicText(it, textPaint, "img_200")
                }
                svgaImageView!!.get()?.passCheckBuy?.giftInfo?.bigImg?.let {
                    dynamicEntity.setDynamicImage(it, "img_250")
                }

                // The replacements and the click area are bound together with the video item, and
                // only then does playback start.
                svgaImageView!!.get()?.setVideoItem(videoItem, dynamicEntity)
                svgaImageView!!.get()?.startAnimation()
            }
        }

        override fun onError() {
            // The toast shows even when the view is already gone. The cleanup below runs only
            // while the view is still reachable.
            ToastUtil2.showLong("当前网络较差，请前往开奖记录查看奖励")
            if (svgaImageView!!.get() != null && svgaImageView!!.get()!!.mContext != null) {
                //清除掉动画，并移除掉window
                svgaImageView!!.get()?.clearAnimation()
                svgaImageView!!.get()?.stopAnimation()
                svgaImageView!!.get()?.clear()
                (svgaImageView!!.get()?.mContext as? Activity)?.windowManager?.removeView(
                    svgaImageView!!.get()
                )
            }
        }
    }
}
