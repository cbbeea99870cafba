/*
 * Shows a guide dialog that plays an SVGA animation from the guide bean's image URL and opens the
 * matching live-room game when the animation is tapped. initView splits the URL into folder and
 * file name, sizes the animation view to the screen, then loads the SVGA and starts it once the
 * entity arrives. A tap logs an event, looks up the room's game version by gmid, hands it to
 * GameCenterHelper and closes the dialog. Dismissal runs the base handling and then the optional
 * onMyDismiss callback.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.app.Activity
import android.content.DialogInterface
import android.os.Build
import android.widget.ImageView
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.GameGuideBean
import com.ixvavel.sixninexiu.bean.RoomInfo
import com.ixvavel.sixninexiu.common.downloadOrUseNetSvga
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.game.GameCenterHelper
import com.ixvavel.sixninexiu.game.Version
import com.ixvavel.sixninexiu.view.getScreenWidth
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAVideoEntity

/**
 * 描述：游戏出厂操作指引
 */
class GameGuideDialog(
    val mContext: Activity,
    val roomInfo: RoomInfo,
    val gameGuideBean: GameGuideBean? = null
) : BaseDialog(mContext) {

    /**
     * Optional listener run from onDismiss after the base handling; when it is null, dismissal
     * just skips it.
     */
    var onMyDismiss: ((dialog: DialogInterface?) -> Unit)? = null

    override fun show() {
        // Both the 999306 event and showing are skipped while the host Activity is finishing.
        if (!mContext.isFinishing) {
            StatisticsUtil.onEventLogged("999306")
            super.show()
        }
    }

    override fun dismiss() {
        if (!mContext.isFinishing) {
            super.dismiss()
        }
    }

    override fun getContentView(): Int {
        return R.layout.dialog_game_guide
    }

    override fun setOnBackgroundDismiss(): Boolean {
        return false
    }

    override fun setBackgroundDimAlpha(): Float {
        return 0.5f
    }

    override fun setOnKeyDown(): Boolean {
        return false
    }

    override fun widthIsWrapContent(): Boolean {
        return true
    }

    override fun initEvents() {
        super.initEvents()
        findViewById<ImageView>(R.id.closeBt).setOnClickListener {
            dismiss()
        }

        findViewById<SVGAImageView>(R.id.gameGuideSvga).setOnClickListener {
            try {
                StatisticsUtil.onEventLogged("999307")
                val versionList = GameCenterHelper.getRoomVersionListData()
                // The lookup relies on Version's equals against a probe that carries only gameId;
                // when nothing matches, indexOf gives -1, the list access throws, and the catch
                // leaves the dialog open without opening a game.
                val v = versionList[versionList.indexOf(Version().apply {
                    gameId = gameGuideBean?.gmid
                })]
                GameCenterHelper.onClick(
                    mContext, v, roomInfo, GameCenterHelper.GAME_TYPE_LIVE, true
                )
                dismiss()
            } catch (e: Exception) {
            }
        }
    }

    override fun initView() {
        super.initView()
        if (!gameGuideBean?.img_url.isNullOrEmpty()) {
            // 按最后一个“/”拆分为目录和文件名
            val lastIndex = gameGuideBean?.img_url?.lastIndexOf("/") ?: 0
            val imgPath = gameGuideBean?.img_url?.substring(0, lastIndex + 1) ?: ""
            val imgName = gameGuideBean?.img_url?.substring(lastIndex + 1, gameGuideBean?.img_url?.length ?: 0) ?: ""
            val svgaIv = findViewById<SVGAImageView?>(R.id.gameGuideSvga)
            val params = svgaIv?.layoutParams
            if (params != null) {
                // From API M upward, a large screen gets half the screen width; every other case
                // gets the full width.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    params.width = if (CommonUtils.isLargeScreen(mContext)) {
                        mContext.getScreenWidth() / 2
                    } else {
                        mContext.getScreenWidth()
                    }
                } else {
                    params.width = mContext.getScreenWidth()
                }
                // Assigning the params back makes the view apply the new width.
                findViewById<SVGAImageView?>(R.id.gameGuideSvga)?.layoutParams = params
            }
            downloadOrUseNetSvga(imgPath, imgName) { entity: SVGAVideoEntity? ->
                findViewById<SVGAImageView?>(R.id.gameGuideSvga)?.setVideoItem(entity)
                findViewById<SVGAImageView?>(R.id.gameGuideSvga)?.startAnimation()
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)
        onMyDismiss?.invoke(dialog)
    }
}
