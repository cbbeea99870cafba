/*
 * Shows a new-user gift pack dialog. initView wires the views, posts a task that sizes the gold
 * title, and starts decoding an SVGA reveal animation from assets. Tapping open either shows a
 * login dialog or requests the gift pack. A successful response refills listGift, which backs the
 * grid adapter, and then plays the animation. If the animation has not been decoded, the results
 * are shown at once. The animation's step callback switches to the result container once, at 62%
 * progress, and onDismiss puts the views back to the intro state before calling
 * userGIftBagDialogDismiss.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.adapter.NewUserGiftOpenBagAdapter
import com.ixvavel.sixninexiu.bean.NewUserGiftOpenBean
import com.ixvavel.sixninexiu.bean.NewUserGiftOpenDataBean
import com.ixvavel.sixninexiu.broadcast.AppBroadcastManager
import com.ixvavel.sixninexiu.common.net.ApiHttpClient
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.ToastUtils2
import com.ixvavel.sixninexiu.view.NewUserHelper
import com.ixvavel.sixninexiu.view.SvgaCallbackAdapter
import com.ixvavel.sixninexiu.view.UserReturnGridLayoutManager
import com.ixvavel.sixninexiu.view.dpToPxInt
import com.ixvavel.sixninexiu.view.setVisibleOrGoneNonNull
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

/**
 * 新人礼包
 */
class NewUserGiftBagDialog(context: Context, val activity: Activity?) : BaseDialog(context) {

    /**
     * Set asynchronously by the asset decode and null until it completes; showSvg treats null as
     * the signal to skip the animation.
     */
    private var videoItem: SVGAVideoEntity? = null
    /**
     * Read each time ivRule is tapped, so a value set after initView still reaches the popup.
     */
    var ruleContent: String = ""
    /**
     * Created in initView; the null-safe calls in openGiftBag make a refresh before then do
     * nothing.
     */
    private var giftOpenAdapter: NewUserGiftOpenBagAdapter? = null
    private var giftLayoutManager: UserReturnGridLayoutManager? = null

    /**
     * openGiftBag clears and refills this same instance in place, then notifies the adapter that
     * was built from it.
     */
    private var listGift: MutableList<NewUserGiftOpenDataBean> = mutableListOf()

    /**
     * 关闭弹窗
     */
    var userGIftBagDialogDismiss: (() -> Unit)? = null

    /**
     * Screen width in pixels, read on first use and then cached. The item spacing, rule popup
     * offset and gold title width are all fractions of it.
     */
    val widthScreen by lazy {
        context.resources.displayMetrics.widthPixels
    }

    //recycle item间距
    private val divider by lazy {
        (widthScreen * 0.01867).toInt()
    }

    /**
     * Puts divider on all four sides of each item, so neighbouring items are twice divider apart.
     * On a 1080-pixel screen divider is 20 (20.16 truncated), which gives 40 pixels between items.
     */
    val decoration: RecyclerView.ItemDecoration = object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            outRect.set(divider, divider, divider, divider)
        }
    }
    private val svgParser = SVGAParser.shareParser()
    /**
     * One-shot guard: onStep fires on every frame, and many frames are past 62%, but the results
     * must be revealed only once.
     */
    private var shouldDoSetAnimation = true
    override fun getContentView(): Int {
        return R.layout.dialog_new_user_gift_bg
    }

    /**
     * Restores the intro state: the close button and intro panel are shown and the animation and
     * result container are hidden, so the dialog opens at the intro if it is shown again. The
     * listener is notified afterwards.
     */
    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)
        val svgView = findViewById<SVGAImageView>(R.id.voiceGameSvg)
        svgView?.setVisibleOrGoneNonNull(false)
        findViewById<ImageView>(R.id.ivClose).setVisibleOrGoneNonNull(true)
        findViewById<ConstraintLayout>(R.id.dialogContainer)?.setVisibleOrGoneNonNull(true)
        findViewById<ConstraintLayout>(R.id.container)?.setVisibleOrGoneNonNull(false)
        userGIftBagDialogDismiss?.invoke()
    }

    /**
     * Runs after the container's layout pass. Assigning layoutParams back, rather than only
     * changing the width field, makes the view lay out again with the new width.
     */
    private inner class SizeGoldTitle : Runnable {
        override fun run() {
            // size the gold title relative to the screen width
            val kingLot = findViewById<ImageView>(R.id.bgGoldTitle)
            kingLot.layoutParams = kingLot.layoutParams.apply {
                width = GoldTitleWidth(this@NewUserGiftBagDialog).invoke(kingLot)
            }
        }
    }

    /**
     * Decoding starts from initView, so the animation is usually ready before the gift request
     * returns. If it is not ready, videoItem is still null and showSvg goes straight to the
     * results.
     */
    private fun loadTheOpenGiftSvg() {
        //加载svg
        svgParser.decodeFromAssets("new_user_open_gift_svg.svga", object : SVGAParser.ParseCompletion {
            override fun onComplete(videoEntry: SVGAVideoEntity) {
                videoItem = videoEntry
            }

            override fun onError() {
                // A parse failure leaves videoItem null, so showSvg shows the results directly
                // once the gift request succeeds.
                videoItem = null
            }
        })


        //切换到抽到礼包的页面
        findViewById<SVGAImageView>(R.id.voiceGameSvg).setCallback(object : SvgaCallbackAdapter() {
            // Nothing happens on finish, because onStep has already revealed the results at 62%.
            override fun onFinished() {
                super.onFinished()
            }

            override fun onStep(frame: Int, percentage: Double) {
                super.onStep(frame, percentage)
                // The flag is cleared before the switch, so only the first frame at or past 0.62
                // triggers it.
                if (percentage >= 0.62 && shouldDoSetAnimation) {
                    shouldDoSetAnimation = false
                    showOpenGiftResultContainer()
                }
            }
        })
    }

    /**
     * Branches on the response status. A 200 with data fills the grid and starts the reveal. A 401
     * closes this dialog and opens NewUserLoseEfficacyDialog. Any other status toasts the server
     * message, and a 400 also closes the dialog.
     */
    private fun openGiftBag() {
        val apiHttpClient = ApiHttpClient.getInstance()
        apiHttpClient.getWithParams("https://api.example/user/getNewUserGiftPack", null, object : JsonHttpResponseHandler<NewUserGiftOpenBean>() {
            override fun onSuccess(statusCode: Int, responseString: String?, message: String?, response: NewUserGiftOpenBean?) {
                // Both status 200 and a non-null data list are needed; a 200 with null data falls
                // through to the toast branch.
                if (statusCode == 200 && response != null && response.data != null) {
                    //抽取成功
                    StatisticsUtil.onEventLogged("999178")
                    // Statuses 200, 401 and 400 each clear deviceAllowed and broadcast the
                    // hot-icon dismiss action; no other status does.
                    NewUserHelper.deviceAllowed = false
                    AppBroadcastManager.getInstance().sendBroadcast("action_new_user_dismiss_hot_icon_event")

                    // The list is replaced, not appended to, and the layout manager gets the new
                    // item count before the adapter is notified.
                    listGift.clear()
                    listGift.addAll(response.data)
                    giftLayoutManager?.setMode(listGift.size)
                    giftOpenAdapter?.notifyDataSetChanged()
                    showSvg()
                } else if (statusCode == 401 && context != null) {
                    NewUserHelper.deviceAllowed = false
                    AppBroadcastManager.getInstance().sendBroadcast("action_new_user_dismiss_hot_icon_event")
                    this@NewUserGiftBagDialog.dismiss()
                    NewUserLoseEfficacyDialog(context).show()
                } else {
                    // An empty string is shown when the server sends no message.
                    ToastUtils2.showShortToast(message ?: "")
                    if (statusCode == 400) {
                        NewUserHelper.deviceAllowed = false
                        AppBroadcastManager.getInstance().sendBroadcast("action_new_user_dismiss_hot_icon_event")
                        this@NewUserGiftBagDialog.dismiss()
                    }
                }
            }

            // Transport failures only toast and leave the views, list and flags unchanged, so
            // tapping open again retries.
            override fun onFailure(statusCode: Int, errorMsg: String?) {
                ToastUtils2.showShortToast(errorMsg ?: "")
            }
        })
    }

    /**
     * Shows only the result container. The close button becomes INVISIBLE, so it keeps its space,
     * while the animation and intro panel become GONE.
     */
    private fun showOpenGiftResultContainer() {
        findViewById<SVGAImageView>(R.id.voiceGameSvg).setVisibleOrGoneNonNull(false)
        findViewById<ImageView>(R.id.ivClose)?.visibility = View.INVISIBLE
        findViewById<ConstraintLayout>(R.id.dialogContainer).setVisibleOrGoneNonNull(false)
        findViewById<ConstraintLayout>(R.id.container).setVisibleOrGoneNonNull(true)
    }

    /**
     * With a decoded animation, shows only the SVGA view and starts it, and onStep later reveals
     * the results. With videoItem null, the results are revealed immediately.
     */
    private fun showSvg() {
        videoItem?.let {
            findViewById<SVGAImageView>(R.id.voiceGameSvg).setVisibleOrGoneNonNull(true)
            findViewById<ConstraintLayout>(R.id.container).setVisibleOrGoneNonNull(false)
            findViewById<SVGAImageView>(R.id.voiceGameSvg).let { svgImageView ->
                svgImageView.setVideoItem(videoItem)
                svgImageView.startAnimation()
            }
            findViewById<ImageView>(R.id.ivClose)?.visibility = View.INVISIBLE
            findViewById<ConstraintLayout>(R.id.dialogContainer).setVisibleOrGoneNonNull(false)
        } ?: let {
            showOpenGiftResultContainer()
        }
    }

    @SuppressLint("RtlHardcoded")
    override fun initView() {
        super.initView()
        StatisticsUtil.onEventLogged("999173")
        // Posted so the width is applied after the container is first laid out.
        findViewById<ConstraintLayout>(R.id.dialogContainer).post(SizeGoldTitle())

        findViewById<ImageView>(R.id.ivRule).setOnClickListener {
            val popup = GiftBagRulePopup(ruleContent, context)
            // On a 1080-pixel screen the popup is shifted 209 pixels (209.52 truncated).
            val xOffset = (widthScreen * 0.194).toInt()
            val yOffset = (widthScreen * 0.075).toInt()
            popup.showAtLocation(findViewById<ImageView>(R.id.ivRule), Gravity.LEFT, xOffset, yOffset)
        }

        // 3 is the span count.
        giftLayoutManager = UserReturnGridLayoutManager(context, 3)
        findViewById<RecyclerView>(R.id.recyDialog).also { view ->
            view.layoutManager = giftLayoutManager
            view.addItemDecoration(decoration)
        }

        //礼包展示
        giftOpenAdapter = NewUserGiftOpenBagAdapter(listGift) { view, content, xOffset ->
            FirstRechargePopup(context).showWithTip(view, content, -(xOffset + dpToPxInt(context, 28)))
        }
        findViewById<RecyclerView>(R.id.recyDialog).run {
            adapter = giftOpenAdapter
        }

        // Broadcasts the open-random-room action and then closes the dialog.
        findViewById<ImageView>(R.id.ivGo).setOnClickListener {
            val bundle = Bundle()
            bundle.putInt("dialog_type", 0)
            AppBroadcastManager.getInstance().sendBroadcast("action_new_user_open_random_room")
            this@NewUserGiftBagDialog.dismiss()
        }
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            this@NewUserGiftBagDialog.dismiss()
        }

        //弹出后加载svg
        loadTheOpenGiftSvg()
        findViewById<ImageView>(R.id.ivOpen).setOnClickListener {
            // With no signed-in user and a non-null activity, the login dialog opens with request
            // code 1001 and no request is sent. If activity is null, the request goes ahead even
            // when no user is signed in.
            if (AppGlobals.userInfo == null && activity != null) {
                StatisticsUtil.onEventLogged("999175")
                CommonUtils.showLoginDialog(activity, 1001)
                return@setOnClickListener
            }
            StatisticsUtil.onEventLogged("999176")
            openGiftBag()
        }
    }

}
