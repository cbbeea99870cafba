/*
 * Shows a sign-in panel as a full-screen overlay, built from a SignInfoData passed in the intent
 * extras under "SignCellInfo". That object drives a grid of days through SignDayAdapter, a
 * progress bar based on the total signed days, a reminder toggle, and three cumulative reward
 * boxes for 3, 5 and 7 days. Clicks start network requests: sign in, make-up sign-in, open a box,
 * or change the reminder. On success, signIn, repSignin and signOpenBox call updateSignInfo, which
 * replaces signData and calls refreshData so every view redraws from the server's state. Every
 * request is registered under this class with ApiHttpHelper and cancelled in onDestroy.
 */
package com.ixvavel.sixninexiu.activity

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.adapter.SignDayAdapter
import com.ixvavel.sixninexiu.bean.AnchorInfo
import com.ixvavel.sixninexiu.bean.BaseResultInfo
import com.ixvavel.sixninexiu.bean.SignDataInfo
import com.ixvavel.sixninexiu.bean.SignGiftData
import com.ixvavel.sixninexiu.bean.SignInfoData
import com.ixvavel.sixninexiu.bean.SignOpenBoxInfo
import com.ixvavel.sixninexiu.bean.SignSuccessInfo
import com.ixvavel.sixninexiu.broadcast.EventBus
import com.ixvavel.sixninexiu.common.AppCnfSpHelper
import com.ixvavel.sixninexiu.common.callback.OnItemClickListener
import com.ixvavel.sixninexiu.common.net.ApiHttpClient
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.net.NSRequestParams
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil
import com.ixvavel.sixninexiu.common.util.AccountManager
import com.ixvavel.sixninexiu.common.util.ApiHttpHelper
import com.ixvavel.sixninexiu.common.util.AppUtils
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.CountTechnology.TDEventMap
import com.ixvavel.sixninexiu.common.util.CountTechnology.ThinkingTracker
import com.ixvavel.sixninexiu.common.util.GlideImageLoader
import com.ixvavel.sixninexiu.common.util.ToastUtil2
import com.ixvavel.sixninexiu.login.LoginActivity
import com.ixvavel.sixninexiu.view.SvgaCallbackAdapter
import com.ixvavel.sixninexiu.view.VoiceSouceSVGView
import com.ixvavel.sixninexiu.view.dialog.BaseDialog
import com.ixvavel.sixninexiu.view.dialog.SignNewDialog
import com.ixvavel.sixninexiu.view.dialog.SignSuccessDialog
import com.ixvavel.sixninexiu.view.shape.RoundTextView
import kotlin.math.ceil
import okhttp3.Call
import statusbar.StatusBarHelper

/**
 * A single onClick handles every clickable view by checking its id. The image and the text label
 * of each reward box go to different branches.
 */
class SignNewActivity : BaseActivity(), View.OnClickListener {
    private var mSignContentRcv: RecyclerView? = null
    private var mSignAdapter: SignDayAdapter? = null
    /**
     * Holds the current sign-in state and is the only source the views are drawn from. It is set
     * once from the intent and later replaced whole by updateSignInfo. Every read goes through a
     * safe call because it can be null.
     */
    private var signData: SignInfoData? = null
    private var signBtn: RoundTextView? = null
    private var helpBtn: View? = null
    /**
     * Tapping this row toggles the reminder. The row itself has no state: the visibility of
     * iv_sign_remind is both the display and the value onClick reads to decide which way to
     * toggle.
     */
    private var ll_sign_remind: LinearLayout? = null
    private var iv_sign_remind: ImageView? = null
    /**
     * Box images: index 0, 1 and 2 of totalSignInfo map to the 3-, 5- and 7-day boxes. Tapping an
     * image shows a preview of the box's gifts, while tapping the matching text label claims the
     * box.
     */
    private var iv_sign_gift_box3: ImageView? = null
    private var iv_sign_gift_box5: ImageView? = null
    private var iv_sign_gift_box7: ImageView? = null
    private var iv_7gift_icon: ImageView? = null
    /**
     * Box labels show the progress text, "received" or "claim", depending on receiveStatus. See
     * setBoxTextStatus.
     */
    private var tv_sign_gift_box3: TextView? = null
    private var tv_sign_gift_box5: TextView? = null
    private var tv_sign_gift_box7: TextView? = null
    private var signProgress: ProgressBar? = null
    /**
     * One animation overlay shared by all three boxes. It stays hidden and is shown only while
     * openBoxAnimation is playing.
     */
    private var svg_sign_open_box: VoiceSouceSVGView? = null
    /**
     * Order matters here: the window is set up first, then the layout is inflated, then the extras
     * are read, and only then are views bound and filled.
     */
    override fun setContentView() {

        // A transparent decor background plus window attributes sized to the full display make the
        // layout draw as an overlay on top of the screen below it.
        window.decorView.setBackgroundDrawable(getResources().getDrawable(R.color.transparent))
        window.attributes = window.attributes.apply {
            width = resources.displayMetrics.widthPixels
            height = resources.displayMetrics.heightPixels
        }
        setContentView(R.layout.sign_new_layout)

        // finish() only schedules the close. It does not return, so initView and refreshData still
        // run when the extra is missing, and they cope with a null signData through safe calls and
        // refreshData's null check.
        if (intent != null) {
            val bundle = intent.extras
            if (bundle != null) {
                // Class.cast returns null for a null extra and throws ClassCastException if the
                // extra has another type.
                signData = SignInfoData::class.java.cast(bundle["SignCellInfo"])
                if (signData == null) {
                    finish()
                    ToastUtil2.showShort("签到信息出错！")
                }
            } else {
                finish()
                ToastUtil2.showShort("签到信息出错！")
            }
        }

        // initView must come before refreshData: refreshData writes into the views and into the
        // adapter that initView creates.
        initView()
        refreshData()
        StatisticsUtil.onEventLogged("999270")
        setAppTheme(this.window.decorView)

    }

    /**
     * A status bar mode of 0 selects light mode. Any other value selects dark mode.
     */
    override fun setStatusBar() {
        if (AppCnfSpHelper.getInstance().getStatusBarMode() == 0) {
            StatusBarHelper.setLightMode(this)
        } else {
            StatusBarHelper.setDarkMode(this)
        }
    }

    /**
     * Binds the views and sets this activity as the click listener for the close button, the sign
     * button, the help button, the reminder row, and both the image and the label of each box.
     */
    private fun initView() {
        mSignContentRcv = findViewById(R.id.rcl_sign_content)
        //    初始化签到列表选项
        initSignContent()

        // The sign cycle label reads "start - end". If the start date is missing the activity is
        // told to finish, but the label is still formatted.
        findViewById<TextView>(R.id.tv_sign_cycle).apply {
            if (signData?.getStartDate() == null) {
                finish()
            }
            try {
                val str =
                    String.format("%s - %s", signData?.getStartDate(), signData?.endDate)
                setText(str)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        helpBtn = findViewById(R.id.iv_sign_help)
        signBtn = findViewById<RoundTextView>(R.id.tv_sign_btn)
        signBtn?.setOnClickListener(this)
        helpBtn?.setOnClickListener(this)
        findViewById<View>(R.id.iv_sign_close).setOnClickListener(this)
        signProgress = findViewById(R.id.signProgress)

        ll_sign_remind = findViewById(R.id.ll_sign_remind)
        iv_sign_remind = findViewById(R.id.iv_sign_remind)
        ll_sign_remind?.setOnClickListener(this)
        // A signNotice of 0 hides the check icon, and any other value shows it. refreshData and
        // changeSignNotice apply the same rule.
        iv_sign_remind?.visibility =
            if (signData?.getSignNotice() == 0) View.GONE else View.VISIBLE

        iv_sign_gift_box3 = findViewById(R.id.iv_sign_gift_box3)
        iv_sign_gift_box3?.setOnClickListener(this)
        iv_sign_gift_box5 = findViewById(R.id.iv_sign_gift_box5)
        iv_sign_gift_box5?.setOnClickListener(this)
        iv_sign_gift_box7 = findViewById(R.id.iv_sign_gift_box7)
        iv_sign_gift_box7?.setOnClickListener(this)
        iv_7gift_icon = findViewById(R.id.iv_7gift_icon)

        tv_sign_gift_box3 = findViewById(R.id.tv_sign_gift_box3)
        tv_sign_gift_box3?.setOnClickListener(this)
        tv_sign_gift_box5 = findViewById(R.id.tv_sign_gift_box5)
        tv_sign_gift_box5?.setOnClickListener(this)
        tv_sign_gift_box7 = findViewById(R.id.tv_sign_gift_box7)
        tv_sign_gift_box7?.setOnClickListener(this)

        svg_sign_open_box = findViewById(R.id.svg_sign_open_box)
        // loop is set once, before any playback. openBoxAnimation relies on the view's onFinished
        // callback to hide it again and go on to the network call.
        svg_sign_open_box?.loop = 1
    }

    /**
     * Called at creation and again after each successful updateSignInfo. When signData is null it
     * does nothing, so the views keep whatever they showed before.
     */
    private fun refreshData() {
        if (signData != null) {
            // A signStatus of 1 switches the main button from signing in to opening a live room.
            // onClick checks the same value to pick the action.
            if (signData?.getSignStatus() == 1) {
                signBtn?.text = "去看直播"
            } else {
                signBtn?.text = "签到"
            }

            // The pulse starts only when the button has no animation yet. Later refreshes keep the
            // running one instead of restarting it. It scales from 1 to 0.9 around the centre over
            // 1000 ms, reversing forever.
            var anim = signBtn?.animation
            if (anim == null) {
                anim = ScaleAnimation(
                    1F, 0.9F, 1F, 0.9F, Animation.RELATIVE_TO_SELF,
                    0.5F, Animation.RELATIVE_TO_SELF, 0.5F
                ).apply {
                    duration = 1000
                    fillAfter = false
                    repeatCount = Animation.INFINITE
                    repeatMode = Animation.REVERSE
                    interpolator = LinearInterpolator()
                }
                signBtn?.startAnimation(anim)
            }
            // The existing adapter receives the new gift info and the day-status map, and is then
            // redrawn in full.
            mSignAdapter?.updateData(signData?.getSignGiftInfo(), signData?.getList())
            mSignAdapter?.notifyDataSetChanged()
            iv_sign_remind?.visibility =
                if (signData?.getSignNotice() == 0) View.GONE else View.VISIBLE

            // The progress bar and box labels depend only on signData, so they are recomputed on
            // every refresh.
            refreshSignProgress()
            //    刷新三连礼包列表
            refreshSignBoxText()
        }

    }

    /**
     * When the gray mode flag is 1, the view and all its children are drawn through a hardware
     * layer with a grayscale paint. Popups are separate windows, so showTotalGiftPop applies this
     * to its own content view as well.
     */
    private fun setAppTheme(view: View?) {
        if (view == null) {
            return
        }
        if (AppCnfSpHelper.getInstance().getGrayAppModel() == 1) {
            view.setLayerType(View.LAYER_TYPE_HARDWARE, CommonUtils.createGrayscalePaint())
        }
    }
    /**
     * Uses an 8-span grid. Positions 4 and 6 take 3 spans and all others take 2. With seven days,
     * positions 0–3 use 2+2+2+2 = 8 spans, which is the first row of four days. Positions 4, 5 and
     * 6 use 3+2+3 = 8, which is a second row of three, with days 5 and 7 wider. Any position from
     * 7 on would start a new row.
     */
    private fun initSignContent() {
        val lm = GridLayoutManager(this, 8)

        lm.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (position == 4 || position == 6) 3 else 2
            }
        }

        mSignContentRcv?.layoutManager = lm

        // Each day cell gets 10 dp of space on the right and 8 dp below, and none on the left or
        // top.
        mSignContentRcv?.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                outRect.left = 0
                outRect.right = AppUtils.dpToPxOrDefault(applicationContext, 10f)
                outRect.top = 0
                outRect.bottom = AppUtils.dpToPxOrDefault(applicationContext, 8f)
            }
        })
        // The adapter gets the same two lists that refreshData later passes to updateData.
        mSignAdapter =
            SignDayAdapter(this, signData?.getSignGiftInfo(), signData?.getList(),
                object : OnItemClickListener {
                    override fun onItemClick(position: Int, view: View?) {
                        val signGiftCount = signData?.getSignGiftInfo()?.size ?: 0
                        // Only positions inside the gift list are considered. The day key is the
                        // position plus one, as a string; a missing key counts as 2. Only a status
                        // of 0 opens the make-up dialog. For example, tapping position 2 looks up
                        // "3", and if that maps to 0, the dialog for day 3 opens.
                        if (position < signGiftCount && getMapValue(signData?.getList(), (position + 1).toString(), 2) == 0) {
                            showRepSignDilog(position + 1)
                        }
                    }
                })
        mSignContentRcv?.adapter = mSignAdapter
    }
    /**
     * Returns defaultValue when the map is null, when the key is absent, or when it maps to null.
     * Otherwise it returns the stored value.
     */
    private fun getMapValue(map: Map<String, Int>?, key: String?, defaultValue: Int): Int {
        if (map == null) {
            return defaultValue
        }
        val value: Int? = map[key]
        return if (value == null) {
            defaultValue
        } else {
            value
        }
    }
    //    刷新三连奖励礼包列表
    private fun refreshSignBoxText() {
        // Does nothing unless totalSignInfo has at least three entries. Entries past index 2 are
        // ignored, and a null entry is skipped, so that box keeps its previous label and
        // animation.
        if (signData != null && signData?.getTotalSignInfo() != null
            && signData?.getTotalSignInfo()?.size as Int >= 3
        ) {
            // A receiveStatus of 2 starts the shake, and any other status stops it. The label is
            // always rewritten through setBoxTextStatus.
            signData?.totalSignInfo?.forEachIndexed { index, signGiftInfo ->
                if (signGiftInfo == null) return@forEachIndexed
                when (index) {
                    0 -> {
                        setBoxTextStatus(
                            tv_sign_gift_box3,
                            signGiftInfo.level,
                            signGiftInfo.receiveStatus
                        )
                        if (signGiftInfo.receiveStatus == 2) {
                            shakeBoxAnimation(iv_sign_gift_box3)
                        } else {
                            iv_sign_gift_box3?.clearAnimation()
                        }
                    }
                    1 -> {
                        setBoxTextStatus(
                            tv_sign_gift_box5,
                            signGiftInfo.level,
                            signGiftInfo.receiveStatus
                        )
                        if (signGiftInfo.receiveStatus == 2) {
                            shakeBoxAnimation(iv_sign_gift_box5)
                        } else {
                            iv_sign_gift_box5?.clearAnimation()
                        }
                    }
                    2 -> {
                        setBoxTextStatus(
                            tv_sign_gift_box7,
                            signGiftInfo.level,
                            signGiftInfo.receiveStatus
                        )
                        if (signGiftInfo.receiveStatus == 2) {
                            shakeBoxAnimation(iv_sign_gift_box7)
                            // The 7-day box also has a separate icon, which shakes and stops
                            // together with the box.
                            shakeBoxAnimation(iv_7gift_icon)
                        } else {
                            iv_sign_gift_box7?.clearAnimation()
                            iv_7gift_icon?.clearAnimation()
                        }
                    }
                }
            }
        }
    }

    /**
     * Maps the total signed days to a fixed progress value instead of a linear share.
     */
    private fun refreshSignProgress() {
        // Values follow the table: 1 day gives 10, 3 days give 32, and 7 days give 100. Null, 0 or
        // anything above 7 gives 0.
        val perValue = when (signData?.getTotalSignDays()) {
            null -> 0
            1 -> 10
            2 -> 20
            3 -> 32
            4 -> 48
            5 -> 66
            6 -> 83
            7 -> 100
            else -> 0
        }
        signProgress?.progress = perValue

    }

    /**
     * Status 0 shows how many cumulative days the box needs, on a transparent background. Status 1
     * shows the received text with its background. Status 2 shows the claim text in white. Any
     * other status leaves the view as it was.
     */
    private fun setBoxTextStatus(textView: TextView?, level: Int?, receiveStatus: Int?) {
        when (receiveStatus) {
            0 -> {
                textView?.setBackgroundDrawable(ColorDrawable(0))
                var day = 3
                // Levels 1, 2 and 3 map to 3, 5 and 7 days. Any other level, including null, falls
                // back to 3.
                day = if (level == 1) {
                    3
                } else if (level == 2) {
                    5
                } else if (level == 3) {
                    7
                } else 3
                textView?.setText(String.format("累计签到%d天", day))
                textView?.setTextColor(Color.parseColor("#fffd57ad"))
            }
            1 -> {
                textView?.background =
                    (getResources().getDrawable(R.drawable.shape_sign_box_status1_bg))
                textView?.setText("已领取")
                textView?.setTextColor(Color.parseColor("#fffd57ad"))
            }
            2 -> {
                textView?.background =
                    (getResources().getDrawable(R.drawable.shape_sign_box_status2_bg))
                textView?.setText("领取")
                textView?.setTextColor(getResources().getColor(R.color.white))
            }
        }

    }

    /**
     * Rocks the view between −6° and +6° around its centre, 300 ms per swing, reversing forever.
     * startAnimation replaces whatever animation the view already runs, so repeated refreshes do
     * not stack shakes.
     */
    private fun shakeBoxAnimation(view: View?) {
        val animation = RotateAnimation(
            -6.0f,
            6.0f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        )//RotateAnimation(fromDegrees, toDegrees, pivotXType, pivotXValue, pivotYType, pivotYValue):创建一个指定数值的RotateAnimation动画
        animation.duration = 300//设置动画持续时间
        animation.repeatMode = Animation.REVERSE
        animation.repeatCount = Animation.INFINITE
        view?.startAnimation(animation)
    }

    /**
     * Shows the overlay, plays the box-opening asset, and when it finishes hides the overlay and
     * runs the callback. onClick passes a callback that re-enables the box and sends the open
     * request, so that request waits for the animation to end.
     */
    private fun openBoxAnimation(callback: (() -> Unit)?) {
        svg_sign_open_box?.let {
            it.visibility = View.VISIBLE
        }
        // The callback is set again on every call, replacing the previous one, so only the most
        // recent box's action runs when playback finishes.
        svg_sign_open_box?.setSVGACallBack(object : SvgaCallbackAdapter() {
            override fun onFinished() {
                super.onFinished()
                svg_sign_open_box?.let {
                    it.visibility = View.GONE
                }
                callback?.invoke()
            }
        })
        svg_sign_open_box?.playSvga("sign_new_open_box.svga")
    }

    /**
     * The fast double-click check runs first and drops a second tap on any view, which keeps a
     * quick second tap from sending the same request twice.
     */
    override fun onClick(v: View?) {
        if (AppUtils.isFastDoubleClick()) return
        when (v?.id) {
            // Passing 0, 0 to overridePendingTransition closes the overlay with no exit animation.
            R.id.iv_sign_close -> {
                finish()
                overridePendingTransition(0, 0)
            }
            R.id.tv_sign_btn -> {
                // When the user has already signed in, this branch opens the room given by randRid
                // and closes the panel. Otherwise it sends the sign-in request and the panel stays
                // open.
                if (signData != null && signData?.getSignStatus() == 1) {
                    //前往直播
                    StatisticsUtil.onEventLogged("999272")
                    val anchorInfo = AnchorInfo()
                    anchorInfo.setRid(signData?.randRid.toString())
                    CommonUtils.openAnchor(this@SignNewActivity, anchorInfo)
                    finish()
                } else {
                    StatisticsUtil.onEventLogged("999271")
                    signIn()
                }
                try {
                    ThinkingTracker.instance.trackHome("home_popups_05")
                    // The home popup counter is incremented on both branches. A failure in
                    // tracking is caught so it cannot block the click.
                    TDEventMap.homePopups["home_popups_05"] = (TDEventMap.homePopups["home_popups_05"] ?: 0) + 1
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            R.id.iv_sign_help -> {
                showSignTipsPop()
            }
            R.id.ll_sign_remind -> {
                // Reads the current state from the icon: a visible icon sends 0 to turn the
                // reminder off, and a hidden one sends 1 to turn it on.
                changeSignNotice(if (iv_sign_remind?.visibility == View.VISIBLE) 0 else 1)
            }
            // Claiming requires the total signed days to reach the box's threshold, enough entries
            // in totalSignInfo, and a receiveStatus of 2. The 5- and 7-day branches below follow
            // the same pattern with index 1 or 2, thresholds 5 or 7, and levels 2 or 3.
            R.id.tv_sign_gift_box3 -> {
                //点击右侧3天礼包
                if ((signData?.getTotalSignDays() ?: 0) >= 3 && ((signData?.getTotalSignInfo()?.size ?: 0) > 0)) {
                    if (signData?.getTotalSignInfo()?.get(0)?.receiveStatus == 2) {
                        // Both views of the box are made unclickable while the animation plays, so
                        // the same box cannot be claimed twice. They are made clickable again just
                        // before signOpenBox sends the request.
                        iv_sign_gift_box3?.isClickable = false
                        tv_sign_gift_box3?.isClickable = false
                        openBoxAnimation {
                            iv_sign_gift_box3?.isClickable = true
                            tv_sign_gift_box3?.isClickable = true
                            signOpenBox(1)
                        }
                    }
                }
            }
            // The size check guards the get(0). The preview opens for any status except 1, which
            // is already received.
            R.id.iv_sign_gift_box3 -> {
                if (((signData?.getTotalSignInfo()?.size ?: 0) > 0) && signData?.totalSignInfo?.get(
                        0
                    )?.receiveStatus != 1
                ) {
                    showTotalGiftPop(iv_sign_gift_box3, 3)
                }
            }
            R.id.tv_sign_gift_box5 -> {
                if ((signData?.getTotalSignDays() ?: 0) >= 5 && ((signData?.getTotalSignInfo()?.size ?: 0) > 1)) {
                    if (signData?.getTotalSignInfo()?.get(1)?.receiveStatus == 2) {
                        iv_sign_gift_box5?.isClickable = false
                        tv_sign_gift_box5?.isClickable = false
                        openBoxAnimation {
                            iv_sign_gift_box5?.isClickable = true
                            tv_sign_gift_box5?.isClickable = true
                            signOpenBox(2)
                        }
                    }
                }
            }
            R.id.iv_sign_gift_box5 -> {
                if (((signData?.getTotalSignInfo()?.size ?: 0) > 1) && signData?.getTotalSignInfo()
                        ?.get(1)?.receiveStatus != 1
                ) {
                    showTotalGiftPop(iv_sign_gift_box5, 5)
                }
            }
            R.id.tv_sign_gift_box7 -> {
                if ((signData?.getTotalSignDays() ?: 0) >= 7 && ((signData?.getTotalSignInfo()?.size ?: 0) > 2)) {
                    if (signData?.getTotalSignInfo()?.get(2)?.receiveStatus == 2) {
                        iv_sign_gift_box7?.isClickable = false
                        tv_sign_gift_box7?.isClickable = false
                        openBoxAnimation {
                            iv_sign_gift_box7?.isClickable = true
                            tv_sign_gift_box7?.isClickable = true
                            signOpenBox(3)
                        }
                    }
                }
            }
            R.id.iv_sign_gift_box7 -> {
                if (((signData?.getTotalSignInfo()?.size ?: 0) > 2) && signData?.totalSignInfo?.get(
                        2
                    )?.receiveStatus != 1
                ) {
                    showTotalGiftPop(iv_sign_gift_box7, 7)
                }
            }
        }

    }

    /**
     * Builds and shows a popup under the box image, listing that box's gifts in two rows. A type
     * of 3 or 5 uses entry 0 or 1 of totalGiftInfo; any other type is handled like 7 and uses
     * entry 2.
     */
    private fun showTotalGiftPop(it: View?, type: Int) {
        val popRootView: View =
            LayoutInflater.from(this).inflate(R.layout.sign_box_gift_layout, null)
        var giftList: ArrayList<SignGiftData>? = null
        val rl_sign_box_gift: RelativeLayout? =
            popRootView?.findViewById(R.id.rl_sign_box_gift)
        val width: Int
        val xoff: Int
        if (type == 3) {
            giftList = signData?.getTotalGiftInfo()?.get(0)
            // Gifts fill two rows, so the number of columns is ceil(size / 2). The width in dp is
            // columns×50 + (columns−1)×8 + 8. For example, 5 gifts give 3 columns, and 150 + 16 +
            // 8 = 174 dp.
            val giftColumn = ceil(((giftList?.size ?: 0).toDouble() / 2)).toInt()
            width =
                AppUtils.dpToPxOrDefault(this, (giftColumn * 50 + (giftColumn - 1) * 8 + 8).toFloat())
            // Centres the popup on a point 18 dp to the right of the anchor's left edge: half the
            // width to the left, plus 18 dp.
            xoff = -width / 2 + AppUtils.dpToPxOrDefault(
                this,
                18f
            )
            rl_sign_box_gift?.background =
                (getResources().getDrawable(R.drawable.bg_sign_3gift_pop))
        } else if (type == 5) {
            giftList = signData?.getTotalGiftInfo()?.get(1)
            val giftColumn = ceil(((giftList?.size ?: 0).toDouble() / 2)).toInt()
            width =
                AppUtils.dpToPxOrDefault(this, (giftColumn * 50 + (giftColumn - 1) * 8 + 8).toFloat())
            xoff = -width / 2 + AppUtils.dpToPxOrDefault(
                this,
                18f
            )
            rl_sign_box_gift?.background =
                (getResources().getDrawable(R.drawable.bg_sign_3gift_pop))
        } else {  //7
            giftList = signData?.getTotalGiftInfo()?.get(2)
            val giftColumn = ceil(((giftList?.size ?: 0).toDouble() / 2)).toInt()
            width =
                AppUtils.dpToPxOrDefault(this, (giftColumn * 50 + (giftColumn - 1) * 8 + 8).toFloat())
            // The 7-day popup is moved left by 147/183 of its width, then 8 dp back to the right.
            // With a width of 183 px, that gives −147 px plus 8 dp.
            xoff = -width * 147 / 183 + AppUtils.dpToPxOrDefault(
                this,
                8f
            )
            rl_sign_box_gift?.background = (getResources().getDrawable(R.drawable.bg_sign_7gift_pop))
        }
        val tv_box_title: TextView? = popRootView?.findViewById(R.id.tv_box_title)
        // The number of days still needed is the box's threshold minus the total signed days. For
        // example, the 5-day box with 3 days signed reads "2 more days". At zero or below, the
        // title is hidden.
        val apartDay = type - (signData?.getTotalSignDays() ?: 0)
        tv_box_title?.setText(String.format("再签到%d天可获得", apartDay))
        tv_box_title?.visibility = if (apartDay > 0) View.VISIBLE else View.GONE

        val rcl_box_gift = popRootView?.findViewById<RecyclerView?>(R.id.rcl_box_gift)
        // coerceAtLeast(1) keeps the span count valid when the gift list is empty or null, since
        // GridLayoutManager rejects a span count below 1.
        val lm = GridLayoutManager(this, ceil(((giftList?.size ?: 0).toDouble() / 2)).toInt().coerceAtLeast(1))
        rcl_box_gift?.layoutManager = lm
        rcl_box_gift?.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                outRect.left = AppUtils.dpToPxOrDefault(applicationContext, 4f)
                outRect.right = AppUtils.dpToPxOrDefault(applicationContext, 4f)
                outRect.top = 0
                outRect.bottom = AppUtils.dpToPxOrDefault(applicationContext, 8f)
            }
        })
        val popAdapter =
            object : BaseQuickAdapter<SignGiftData, BaseViewHolder>(R.layout.sign_box_gift_cell, giftList) {
                override fun convert(helper: BaseViewHolder, item: SignGiftData?) {
                    // The amount text comes from getGiftNumStr, which is also used by the success
                    // dialog, so both show amounts the same way.
                    val anchorGiftNum: String? = this@SignNewActivity.getGiftNumStr(item)
                    (helper.getView<View>(cn.sixninexiu.tomatojy.R.id.tv_gift_num) as TextView).setText(anchorGiftNum)
                    (helper.getView<View>(cn.sixninexiu.tomatojy.R.id.tv_gift_name) as TextView).setText(item?.name)
                    val iv_sign_get_tag = helper.getView<View>(R.id.iv_sign_get_tag) as ImageView
                    // The tag shows only when probability is exactly the string "100".
                    if (TextUtils.equals(item?.probability, "100")) {
                        iv_sign_get_tag.visibility = View.VISIBLE
                    } else {
                        iv_sign_get_tag.visibility = View.GONE
                    }
                    val giftImg = helper.getView<View>(R.id.iv_gift_icon) as ImageView
                    GlideImageLoader.loadImageDefaultCache(
                        this@SignNewActivity, item?.getPic(),
                        giftImg
                    )
                }
            }

        // bindToRecyclerView attaches the adapter only when the list view exists in the popup
        // layout.
        rcl_box_gift?.let {
            popAdapter.bindToRecyclerView(it)
        }
        //定高的话height换成相应的值即可 可以定位置
        val popupWindow = PopupWindow(popRootView, width, ViewGroup.LayoutParams.WRAP_CONTENT)
        //可聚焦
        popupWindow.isFocusable = true
        // The transparent background drawable lets the focusable popup close when the user touches
        // outside it or presses back.
        popupWindow.setBackgroundDrawable(ColorDrawable(0))
        setAppTheme(popupWindow.contentView)
        // With no anchor view the popup is built but never shown.
        if (it != null) {
            popupWindow.showAsDropDown(it, xoff, 0)
        }
    }
    /**
     * Shows the help tips under the help button. The x offset is −(300 dp converted to px) × 155 /
     * 270. Multiplying before dividing keeps integer precision; for example, 270 px gives −155 px.
     */
    private fun showSignTipsPop() {
        val popRootView: View =
            LayoutInflater.from(this).inflate(R.layout.sign_new_help_tips_layout, null)
        //定高的话height换成相应的值即可 可以定位置
        val popupWindow = PopupWindow(
            popRootView,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        )
        //可聚焦
        popupWindow.isFocusable = true
        popupWindow.setBackgroundDrawable(ColorDrawable(0))
        helpBtn?.let {
            popupWindow.showAsDropDown(
                it,
                -AppUtils.dpToPxOrDefault(this, 300f) * 155 / 270,
                0
            )
        }
    }

    /**
     * Sends the sign-in request with rid 0. Failures in transport are ignored, and the outcome is
     * handled in onSuccess by status code.
     */
    private fun signIn() {
        val params = NSRequestParams()
        params.put("rid", 0)
        val signCall: Call? = ApiHttpClient.getInstance().getWithParams(
            "https://api.app-service.example/v2/sign/signIn",
            params,
            object : JsonHttpResponseHandler<SignSuccessInfo>() {
                override fun onSuccess(statusCode: Int, responseString: String?, message: String?, response: SignSuccessInfo?) {
                    if (isFinishing) return
                    // A successful response carries a single gift, which is wrapped in a list so
                    // showSuccessDialog can take it.
                    if (statusCode == 200 && response != null && response!!.data != null) {
                        val datas = ArrayList<SignGiftData>()
                        datas.add(response.data!!)
                        // If the reminder is off, the dialog's button offers to turn it on and
                        // calls changeSignNotice(1). Otherwise the button just closes the dialog.
                        if ((response?.data?.signNotice ?: 0) == 0) {
                            showSuccessDialog(datas, "签到成功", "提醒我明日签到", response.data?.desc,
                                object : SignClicksBack {
                                    override fun onClickType(type: Int) {
                                        changeSignNotice(1)
                                    }
                                })
                        } else {
                            showSuccessDialog(datas, "签到成功", "完成", response.data?.desc, null)
                        }
                        // Fetches fresh state so the grid, progress and boxes reflect the new
                        // sign-in.
                        updateSignInfo()
                    } else if (statusCode == 9001) {
                        // Status 9001 asks the user to bind a phone. Status 406 shows a fixed
                        // notice. Any other status shows the server's message.
                        var message = getString(R.string.sign_binding_tips)
                        CommonUtils.showBindPhoneDialog(this@SignNewActivity, message)
                    } else if (statusCode == 406) {
                        showNotCanOpentips()
                    } else {
                        ToastUtil2.showShort(message)
                    }
                }

                override fun onFailure(statusCode: Int, errorMsg: String?) {

                }

            }
        )
        // The call is registered under this class so onDestroy can cancel it. The non-null
        // assertion throws if the client returns no Call.
        ApiHttpHelper.getInstance().addCall(SignNewActivity::class.java, signCall!!)
    }

    /**
     * Shows a small fixed-size notice dialog with its own layout, sized 190 × 110 dp.
     */
    internal fun showNotCanOpentips() {
        val alertDialog = AlertDialog.Builder(
            this,
            R.style.CustomBgTransparentDialog
        ).create()
        // The dialog is shown first. Its window layout and content are applied afterwards, because
        // an AlertDialog sets up its own content when it is first shown, and this replaces it.
        if (alertDialog != null && !alertDialog.isShowing && !this.isFinishing) {
            alertDialog?.show()
        }
        val window = alertDialog?.window
        window?.setLayout(
            AppUtils.dpToPxOrDefault(
                this,
                190f
            ), AppUtils.dpToPxOrDefault(this, 110f)
        )
        alertDialog?.setCancelable(false)
        alertDialog?.setCanceledOnTouchOutside(true)
        val view: View =
            LayoutInflater.from(this).inflate(R.layout.sign_not_can_open_box_layout, null)
        // Swapping in the inflated view removes the dialog's default content entirely.
        window?.setContentView(view)
    }

    /**
     * Claims a box. The level is 1, 2 or 3, for the 3-, 5- and 7-day boxes. Status codes other
     * than 200 are not handled here.
     */
    private fun signOpenBox(level: Int) {
        val params = NSRequestParams()
        params.put("rid", 0)
        params.put("level", level)
        val signCall: Call? = ApiHttpClient.getInstance().getWithParams(
            "https://api.app-service.example/v2/sign/openBox",
            params,
            object : JsonHttpResponseHandler<SignOpenBoxInfo>() {
                override fun onSuccess(statusCode: Int, responseString: String?, message: String?, response: SignOpenBoxInfo?) {
                    if (statusCode == 200 && response != null && response!!.data != null && !isFinishing) {
                        // The server's gift list goes straight to the dialog, with no description,
                        // and then the state is fetched again so the box turns to received.
                        showSuccessDialog(response.data, "恭喜获得", "完成", "", null)
                        updateSignInfo()
                    }
                }

                override fun onFailure(statusCode: Int, errorMsg: String?) {

                }

            }
        )
        ApiHttpHelper.getInstance().addCall(SignNewActivity::class.java, signCall!!)
    }

    /**
     * Callback for the confirm button of the success dialog. Its type is the value the dialog
     * reported.
     */
    interface SignClicksBack {
        fun onClickType(type: Int)
    }

    /**
     * Replaces signData with the server's current sign info and redraws. It is called after each
     * successful sign-in, make-up sign-in or box opening.
     */
    internal fun updateSignInfo() {
        val param = NSRequestParams()
        val scoreCall: Call? = ApiHttpClient.getInstance().getWithParams(
            "https://api.app-service.example/v2/sign/getSignInfo",
            param,
            object : JsonHttpResponseHandler<SignDataInfo>() {
                override fun onSuccess(statusCode: Int, responseString: String?, message: String?, response: SignDataInfo?) {
                    if (statusCode == 200 && response != null && response!!.data != null && !isFinishing) {
                        // With no logged-in user, the fresh data is thrown away and nothing is
                        // redrawn.
                        if (AppGlobals.userInfo == null) {
                            return
                        }
                        signData = response?.data ?: null
                        refreshData()
                        // Tells other listeners that reminder-related state changed, so they can
                        // refresh too.
                        EventBus.getInstance()
                            .post("action_mine_refersh_remind", 1048581, null)
                    }
                }

                override fun onFailure(statusCode: Int, errorMsg: String?) {

                }

            }
        )
        ApiHttpHelper.getInstance().addCall(SignNewActivity::class.java, scoreCall!!)
    }

    /**
     * A type of 1 turns the reminder on and 0 turns it off. On status 200 it updates only the
     * local signData and the icon, without fetching fresh info, and shows the server's message.
     */
    internal fun changeSignNotice(type: Int) {
        val loginParams = NSRequestParams()
        loginParams.put("type", type)
        val signCall: Call? = ApiHttpClient.getInstance().getWithParams(
            "https://api.app-service.example/v2/sign/changeSignNotice",
            loginParams,
            object : JsonHttpResponseHandler<BaseResultInfo>() {
            override fun onSuccess(
                statusCode: Int,
                responseString: String?,
                message: String?,
                response: BaseResultInfo?
            ) {
                if (statusCode == 200) {
                    if (!isFinishing && iv_sign_remind != null && signData != null) {
                        // The check keeps this from touching views or state after the activity
                        // starts finishing.
                        signData?.setSignNotice(type)
                        iv_sign_remind?.setVisibility(if (type == 0) View.GONE else View.VISIBLE)
                        ToastUtil2.showShort(message)
                    }
                }
            }

            override fun onFailure(statusCode: Int, errorMsg: String?) {

            }

        })
        ApiHttpHelper.getInstance().addCall(SignNewActivity::class.java, signCall!!)
    }

    /**
     * Makes up a missed day. week is the grid position plus one, as chosen in the day click
     * listener. Responses are handled the same way as in signIn, except for status 4202.
     */
    private fun repSignin(week: Int) {
        val params = NSRequestParams()
        params.put("rid", 0)
        params.put("week", week)
        val signCall: Call? = ApiHttpClient.getInstance().getWithParams(
            "https://api.app-service.example/v2/sign/repSignin",
            params,
            object : JsonHttpResponseHandler<SignSuccessInfo>() {
                override fun onSuccess(statusCode: Int, responseString: String?, message: String?, response: SignSuccessInfo?) {
                    if (isFinishing) return
                    if (statusCode == 200 && response != null && response!!.data != null && !isFinishing) {
                        val datas = ArrayList<SignGiftData>()
                        datas.add(response.data!!)
                        if ((response?.data?.signNotice ?: 0) == 0) {
                            showSuccessDialog(
                                datas,
                                "补签成功", "提醒我明日签到", response.data?.desc, object :
                                    SignClicksBack {
                                    override fun onClickType(type: Int) {
                                        changeSignNotice(1)
                                    }
                                })
                        } else {
                            showSuccessDialog(datas, "补签成功", "完成", response.data?.desc, null)
                        }
                        updateSignInfo()
                    } else if (statusCode == 9001) {
                        var message = getString(R.string.sign_binding_tips)
                        CommonUtils.showBindPhoneDialog(this@SignNewActivity, message)
                    } else if (statusCode == 4202) {
                        // Status 4202 opens a dialog with the server's message that offers to go
                        // and earn what is needed.
                        showRepSignTips(message)
                    } else {
                        ToastUtil2.showShort(message)
                    }
                }

                override fun onFailure(statusCode: Int, errorMsg: String?) {

                }

            }
        )
        ApiHttpHelper.getInstance().addCall(SignNewActivity::class.java, signCall!!)
    }

    /**
     * Asks the user to confirm a make-up sign-in for the tapped day. Only the confirm type (1)
     * sends repSignin.
     */
    private fun showRepSignDilog(onclickDay: Int) {
        val signDilog = SignNewDialog(this)
        signDilog.setOnClickCallback(object : BaseDialog.OnClickCallback {
            override fun onClickType(type: Int) {
                if (type == 1) {
                    repSignin(onclickDay)
                }
            }
        })
        // Titles and the cost text are filled in when the dialog shows, using repSignMoney. If
        // signData is null at that moment, the default style is kept.
        signDilog.setOnShowListener(DialogInterface.OnShowListener {
            signData?.let {
                signDilog.setCommonStyle(
                    "补签提示",
                    String.format("消耗%d九钻完成补签哦~", it.repSignMoney),
                    "取消",
                    "完成补签"
                )
            }
        })
        signDilog.show()
    }

    /**
     * Shows the reward dialog. When result is empty or null, no gift slots are filled.
     */
    internal fun showSuccessDialog(
        result: ArrayList<SignGiftData>?,
        title: String?,
        btnText: String?,
        desc: String?,
        callback: SignClicksBack?
    ) {
        // Returns early so no dialog is attached to an activity that is finishing.
        if (isFinishing) return
        val signSuccessDialog = SignSuccessDialog(this)
        // Only the confirm type (1) is passed on, and only if a callback was given.
        signSuccessDialog.setOnClickCallback(object : BaseDialog.OnClickCallback {
            override fun onClickType(type: Int) {
                if (type == 1) {
                    callback?.onClickType(type)
                }
            }

        })
        // The gift slots are filled in when the dialog shows. One gift goes into slot 2 as
        // name*amount. Two or more gifts go into slots 1–3 as name, a newline, then the amount.
        // Gifts after the third are not shown.
        signSuccessDialog.setOnShowListener(DialogInterface.OnShowListener {
            signSuccessDialog.setCommonStyle(title, btnText)
            signSuccessDialog.setDesc(desc)
            if (result != null) {
                val data = result
                val dataSize = result.size
                if (dataSize == 1) {
                    val giftInfo = data[0]
                    val name = giftInfo?.name + "*" + getGiftNumStr(giftInfo)
                    signSuccessDialog.setGiftInfo2(giftInfo?.pic, name)
                } else if (result.size == 2) {
                    val giftInfo1 = data[0]
                    val name1 = giftInfo1?.name + "\n" + getGiftNumStr(giftInfo1)
                    signSuccessDialog.setGiftInfo1(giftInfo1?.pic, name1)
                    val giftInfo2 = data[1]
                    val name2 = giftInfo2?.name + "\n" + getGiftNumStr(giftInfo2)
                    signSuccessDialog.setGiftInfo2(giftInfo2?.pic, name2)
                } else if (result.size >= 3) {
                    val giftInfo1 = data[0]
                    val name1 = giftInfo1?.name + "\n" + getGiftNumStr(giftInfo1)
                    signSuccessDialog.setGiftInfo1(giftInfo1?.pic, name1)
                    val giftInfo2 = data[1]
                    val name2 = giftInfo2?.name + "\n" + getGiftNumStr(giftInfo2)
                    signSuccessDialog.setGiftInfo2(giftInfo2?.pic, name2)
                    val giftInfo3 = data[2]
                    val name3 = giftInfo3?.name + "\n" + getGiftNumStr(giftInfo3)
                    signSuccessDialog.setGiftInfo3(giftInfo3?.pic, name3)
                }
            }

        })
        signSuccessDialog.show()
    }

    /**
     * Picks the amount text in this order. Type "gift" gives num followed by a count suffix; for
     * example, 3 gives 3个. Otherwise, a non-empty days value gives days followed by a day suffix.
     * Otherwise, a non-empty unit gives num+unit. Otherwise it returns num alone.
     */
    fun getGiftNumStr(giftInfo: SignGiftData?): String? {
        val giftNumStr: String?
        if (TextUtils.equals(giftInfo?.getType(), "gift")) {
            giftNumStr = giftInfo?.getNum() + "个"
        } else if (!TextUtils.isEmpty(giftInfo?.days)) {
            giftNumStr = giftInfo?.days + "天"
        } else
            if (!TextUtils.isEmpty(giftInfo?.unit)) {
                giftNumStr = giftInfo?.num + giftInfo?.unit
            } else {
                giftNumStr = giftInfo?.num
            }
        return giftNumStr
    }

    /**
     * Offers a way to get what the make-up sign-in needs. Confirming opens the task page through
     * toAdvertise.
     */
    internal fun showRepSignTips(message: String?) {
        val signDilog = SignNewDialog(this)
        signDilog.setOnClickCallback(object : BaseDialog.OnClickCallback {
            override fun onClickType(type: Int) {
                if (type == 1) {
                    toAdvertise()
                }
            }

        })
        // The style is applied only while signData is non-null, even though it uses only the
        // message passed in.
        signDilog.setOnShowListener(DialogInterface.OnShowListener {
            signData?.let {
                signDilog.setCommonStyle(
                    "温馨提示",
                    message,
                    "取消",
                    "去获得"
                )
            }
        })
        signDilog.show()
    }

    /**
     * Without a logged-in user this opens login instead. Otherwise it opens the user's task page
     * in AdvertiseActivity.
     */
    private fun toAdvertise() {
        if (AppGlobals.userInfo == null) {
            startActivity(Intent(this, LoginActivity::class.java))
            return
        }
        val intent = Intent(this, AdvertiseActivity::class.java)
        // The URL appends a query with the token, the device MAC address, the app version, and
        // os=1 to person_task_url.
        intent.putExtra(
            "url", AppGlobals.userInfo?.person_task_url + "?openSource=1&token=" +
                    AppGlobals.userInfo?.token + "&mac=" + AccountManager.getInstance()
                .sDeviceInfo
                .getMacAddress() + "&version=" + AccountManager.getInstance()
                .sDeviceInfo.getVersionName() + "&os=1"
        )
        intent.putExtra("advertiseMentTitle", "每日任务")
        intent.putExtra("noShare", true)
        startActivity(intent)
        // The user's task status is reset to 0 after the page is launched.
        AppGlobals.userInfo?.setTaskStatus(0)
    }

    /**
     * Stops the animation overlay and cancels every request registered under this class, so no
     * late callback works on a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        svg_sign_open_box?.stopSvga()
        ApiHttpHelper.getInstance().cancelCalls(SignNewActivity::class.java)
    }
}
