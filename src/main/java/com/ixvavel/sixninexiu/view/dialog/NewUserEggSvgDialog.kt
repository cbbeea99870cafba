/*
 * Plays the capsule-egg draw result as two chained SVGA animations in a full-screen dialog.
 * initView starts backEntity with the drawable from getResultEgg placed in its img_176 slot. When
 * that first animation finishes, the callback raises currentPlay, and playEggSvg plays
 * yellowEntity with the prize bitmap and name from setUpDynamicEntity. The second finish sets
 * canFinish, the only flag that lets a container tap or the back key close the dialog.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Paint
import android.text.TextPaint
import android.widget.LinearLayout
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.NewUserNiuEggBean
import com.ixvavel.sixninexiu.common.util.BitmapLoader
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.common.util.ScreenUtil3
import com.ixvavel.sixninexiu.view.NewUserHelper
import com.ixvavel.sixninexiu.view.SvgaCallbackAdapter
import com.ixvavel.sixninexiu.view.getScreenHeight
import com.ixvavel.sixninexiu.view.getScreenWidth
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView

/**
 * description: 扭蛋抽奖动画结果窗口
 */
class NewUserEggSvgDialog(
    context: Context,
    val data: NewUserNiuEggBean.DataBean,
) : BaseDialog(context) {

    /**
     * Both entities are read from NewUserHelper on first access; null means they are not loaded
     * yet, which initView checks.
     */
    private val backEntity by lazy { NewUserHelper.niudanEntity }
    private val yellowEntity by lazy { NewUserHelper.yellowEggEntity }
    /**
     * Prize image loaded in initView from data.url and injected into slot "1" of the second
     * animation; if it is null, that slot gets no image.
     */
    private var bitmap : Bitmap? = null
    /**
     * Set only after the second animation ends; it gates both the container tap and the back key.
     */
    private var canFinish = false
    /**
     * 0 while the first animation plays; the first onFinished raises it to 1, so the next finish
     * counts as the end.
     */
    private var currentPlay = 0

    private fun playEggSvg(){
        findViewById<SVGAImageView>(R.id.svga_game).apply {
            // The player is stretched to the screen width before the second animation starts.
            layoutParams.width = ScreenUtil3.getScreenWidth(context)
            requestLayout()
            val dynamicItem = setUpDynamicEntity()
            // setUpDynamicEntity has a non-null return type, so this block always runs.
            dynamicItem?.let {
                setVideoItem(yellowEntity, it)
            }
            startAnimation()
        }

    }

    private fun setUpDynamicEntity(): SVGADynamicEntity {
        val dynamicEntity = SVGADynamicEntity()
        val textPaint = TextPaint()
        textPaint.color = Color.WHITE
        textPaint.textSize = context.resources.getDimensionPixelSize(R.dimen.ns_textsize_8).toFloat()
        // 添加图片
        bitmap?.let {
            dynamicEntity.setDynamicImage(it, "1")
        }
        // 添加文字
        dynamicEntity.setDynamicText(data.name ?: "--", textPaint, "img_15")
        // 横向居中
        textPaint.textAlign = Paint.Align.CENTER
        return dynamicEntity
    }

    override fun initView() {
        super.initView()

        // If either animation is missing, NewUserHelper is asked to load them and the dialog is
        // dismissed.
        if (backEntity == null || yellowEntity == null){
            NewUserHelper.loadEggSvgs()
            dismiss()
        }

        findViewById<SVGAImageView>(R.id.svga_game)?.apply {
            callback = object : SvgaCallbackAdapter() {
                override fun onFinished() {
                    // Trace: first finish, currentPlay 0 → 1 and the yellow animation plays;
                    // second finish, currentPlay is 1 → canFinish becomes true.
                    if(currentPlay == 0){
                        LogUtil2.debugWithTag("NewUserHelper : ", "扭蛋抽奖动画播放结束")
                        currentPlay++
                        playEggSvg()
                    }else {
                        LogUtil2.debugWithTag("NewUserHelper : ", "播放结束 : 弹窗可关闭")
                        canFinish = true
                    }
                }
            }
        }
        // 扭蛋
        bitmap = BitmapLoader.loadBitmapSyncSimple(context,data.url)
        val dynamicEntity = SVGADynamicEntity()
        // This local bitmap shadows the field and is used only in the first animation; for
        // example, gid 500 decodes icon_egg_jiubi_500.
        val bitmap = BitmapFactory.decodeResource(context.resources, getResultEgg(data.gid.toLong()))
        dynamicEntity.setDynamicImage(bitmap, "img_176")
        findViewById<SVGAImageView>(R.id.svga_game)?.apply {
            setVideoItem(backEntity, dynamicEntity)
        }
        findViewById<SVGAImageView>(R.id.svga_game)?.apply {
            startAnimation()
        }
        findViewById<LinearLayout>(R.id.llContainer)?.apply {
            setOnClickListener {
                // Taps before both animations have finished are ignored.
                if (canFinish) {
                    dismiss()
                }
            }
        }
        findViewById<LinearLayout>(R.id.llContainer).apply{
            // The container is sized to the full screen width and height.
            layoutParams = layoutParams.also {
                it.width = getScreenWidth(this@NewUserEggSvgDialog.context)
                it.height = getScreenHeight(this@NewUserEggSvgDialog.context)
            }
        }
    }

    override fun onBackPressed() {
        // The back key does nothing until canFinish is set.
        if(canFinish){
            super.onBackPressed()
        }
    }

    // 根据奖品id返回对应的蛋图片
    private fun getResultEgg(eggId: Long) : Int{
        // Exact match on the prize id; for example, 1000 gives icon_egg_jiubi_1k, and any id not
        // listed falls back to the same drawable as 100.
        return when(eggId){
            100000L -> R.drawable.icon_egg_jiubi_10w
            10000L -> R.drawable.icon_egg_jiubi_10k
            1000L -> R.drawable.icon_egg_jiubi_1k
            100L -> R.drawable.icon_egg_jiubi_100
            500L -> R.drawable.icon_egg_jiubi_500
            200L -> R.drawable.icon_egg_jiubi_200
            33L -> R.drawable.icon_egg_bubble
            2021101801L -> R.drawable.icon_egg_frame
            1L -> R.drawable.icon_egg_zuan_1k
            2L -> R.drawable.icon_egg_zuan_2k
            800002L -> R.drawable.icon_egg_vip_3
            800003L -> R.drawable.icon_egg_vip_2
            else -> R.drawable.icon_egg_jiubi_100
        }
    }


    /**
     * Returns false for BaseDialog's background-dismiss setting, leaving the canFinish-gated paths
     * as the ways to close.
     */
    override fun setOnBackgroundDismiss(): Boolean {
        return false
    }

    override fun getContentView(): Int {
        return R.layout.new_user_egg_svg
    }

}
