/*
 * Shows an activity-center screen: it fetches activity categories from the server, draws them as a
 * scrolling row of parent tabs with an optional row of sub-activity tabs, and loads the chosen
 * entry's page into an embedded WebView. A tab click restyles every sibling tab, records the
 * chosen position in lastSelectIndex or lastChildSelectIndex, scrolls the row and calls
 * loadWebUrl, which rewrites the address and stores url and desc for sharing. The page calls back
 * through a JavaScript bridge that sets share data and titles, opens other screens or closes this
 * one. Launch extras choose between a full themed layout and a translucent overlay for the
 * live-room case, and login or payment broadcasts reload or notify the page.
 */
package com.ixvavel.sixninexiu.activity

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.ad.PlayerController
import com.ixvavel.sixninexiu.bean.ActCenterData
import com.ixvavel.sixninexiu.bean.ActivityCenterInfo
import com.ixvavel.sixninexiu.bean.HtmlUserInfo
import com.ixvavel.sixninexiu.bean.PersonalInfoResult
import com.ixvavel.sixninexiu.bean.RoomInfo
import com.ixvavel.sixninexiu.bean.ShareAdvertise
import com.ixvavel.sixninexiu.bean.SubActivityInfo
import com.ixvavel.sixninexiu.broadcast.MessageDispatcher
import com.ixvavel.sixninexiu.common.AppInitializer
import com.ixvavel.sixninexiu.common.AppConfigStore
import com.ixvavel.sixninexiu.common.httphelp.HttpHelper
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil
import com.ixvavel.sixninexiu.common.util.ApiHttpHelper
import com.ixvavel.sixninexiu.common.util.AppConfig
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.GlideImageLoader
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.common.util.PageRouter
import com.ixvavel.sixninexiu.common.util.ShareUtil
import com.ixvavel.sixninexiu.common.util.StatusBarUtil2
import com.ixvavel.sixninexiu.common.util.ThreadUtil
import com.ixvavel.sixninexiu.common.util.ToastUtil2
import com.ixvavel.sixninexiu.common.util.ToastUtils2
import com.ixvavel.sixninexiu.common.util.ViewUtils2
import com.ixvavel.sixninexiu.common.util.WebViewInterface
import com.ixvavel.sixninexiu.common.util.manager.ApiCallbacks
import com.ixvavel.sixninexiu.common.util.manager.ApiRequestManager
import com.ixvavel.sixninexiu.common.util.manager.BaseRouterProvider
import com.ixvavel.sixninexiu.common.util.manager.PermissionHelper
import com.ixvavel.sixninexiu.fragment.EditUserInfoFragment
import com.ixvavel.sixninexiu.game.GameCenterHelper
import com.ixvavel.sixninexiu.game.UpdateService
import com.ixvavel.sixninexiu.login.LoginEntryActivity
import com.ixvavel.sixninexiu.pay.ZhiFuActivity
import com.ixvavel.sixninexiu.view.dpToPx
import com.ixvavel.sixninexiu.view.dpToPxInt
import com.ixvavel.sixninexiu.view.setVisibleOrGoneNonNull
import com.ixvavel.sixninexiu.view.shape.RoundLinearLayout
import com.ixvavel.sixninexiu.view.shape.RoundTextView
import com.umeng.socialize.UMShareAPI

import java.lang.ref.SoftReference
import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_activity_center_layout.*

import statusbar.StatusBarHelper

/**
 * Description:活动中心页面
 */
@SuppressLint("NewApi")
class ActivityCenterActivity : BaseActivity() {
    /**
     * Returning true goes with setBroadcastFilter and onReceive below, which name and handle the
     * login and payment actions this screen listens for.
     */
    override fun registerReceiver(): Boolean {
        return true
    }

    private val TAG = ActivityCenterActivity::class.java.simpleName
    /**
     * Read by onBackPressed to decide whether leaving should route to login or the main tab
     * screen; nothing in this class sets it to true.
     */
    private var isLoginIn: Boolean = false //是否跳转登录页面
    /**
     * Cleared when a share starts and set again in onActivityResult; this class does not read it.
     */
    private var webViewPause = true //是否暂停
    /**
     * Gates the first branch of shouldOverrideUrlLoading; it stays false unless changed elsewhere.
     */
    private var isThirdBlue = false //跳转第三方应用

    /**
     * Created lazily by showProgressDialog and reused afterwards.
     */
    private var loadingDialog: Dialog? = null

    /**
     * User data handed to the WebView bridge; rebuilt after a login broadcast so the bridge sees
     * the new user.
     */
    private var info: HtmlUserInfo? = null
    /**
     * Last address loaded through the three-argument loadWebUrl or reported by the page; used by
     * the share fallback and by the reload after login.
     */
    private var url: String? = null
    private var desc: String? = null
    var title: String? = null //资讯标题
    var advertiseMentTitle: String? = null //广告标题
    /**
     * JSON share parameters pushed by the page; when it is empty or the text "undefined", the
     * share button builds its payload from title, url and desc.
     */
    var shareJson = "" //web端分享参数
    private var isFromLiveRoom: Boolean = false //是否从直播间进入的，默认是从外面进的
    private var mRoomInfo: RoomInfo? = null

    /**
     * Called by the base class to build the screen, so every step here runs once before the first
     * resume.
     */
    @SuppressLint("SetJavaScriptEnabled", "WrongViewCast")
    override fun setContentView() {
        // Extras are read before inflation because the theme must be applied before
        // setContentView, and only the non-live-room launch gets AppTheme.
        isFromLiveRoom = intent.getBooleanExtra("isFromLiveRoom", false)
        mRoomInfo = intent.getSerializableExtra("roomInfo") as RoomInfo?
        activityId = intent.getStringExtra("activityId") ?: ""
        if (!isFromLiveRoom) {
            setTheme(R.style.AppTheme)
        }
        setContentView(R.layout.activity_activity_center_layout)
        titleTv?.text = "活动中心"
        // This must run before any URL is built, because loadWebUrl appends the isInitSuccess
        // value that is set here.
        initTTadProvider()//初始化TTAD接口
        // The user info has to exist before initWebView, since the bridge object is constructed
        // with it.
        initHtmlInfo()
        initWebView()
        // Runs last, because its callback calls loadWebUrl, which needs the WebView already
        // configured.
        getActConfig()
        StatusBarUtil2.setup(this)

    }

    override fun setStatusBar() {
        super.setStatusBar()
        // In the live-room case the title bar is hidden and the background made transparent;
        // bgView is limited to 70% of its constraint parent's height, so the area outside it stays
        // visible.
        if (isFromLiveRoom) {
            StatusBarHelper.setTransparent(this)
            findViewById<RelativeLayout>(R.id.titleBarLayout)?.setVisibleOrGoneNonNull(false)
            bgView?.setBackgroundColor(Color.TRANSPARENT)
            (bgView?.layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentHeight = 0.7f
        } else {
            StatusBarHelper.setTranslucentForView(this, 0, findViewById<RelativeLayout>(R.id.titleBarLayout))
            StatusBarHelper.setStatusBarColor(this, Color.WHITE)
            StatusBarHelper.setLightMode(this)
        }
    }

    // 控制在线房间页面tab的选中状态
    private var lastSelectIndex = -1
    /**
     * Position of the chosen sub tab. It is shared by every parent tab, so switching parents keeps
     * that child position when the new list is long enough.
     */
    private var lastChildSelectIndex = -1
    /**
     * Sent with the config request to ask about one specific activity; it is empty when the extra
     * is absent.
     */
    private var activityId = ""
    /**
     * Requests the configuration with mode 1 from a live room and 2 otherwise, plus the room id
     * and activityId; nothing is drawn when the response or its data is null.
     */
    private fun getActConfig() {
        HttpHelper.getInstance().getActivityCenterConfig(ActivityCenterActivity::class.java, if (isFromLiveRoom) 1 else 2, mRoomInfo?.roomId, activityId) { activityInfo: ActivityCenterInfo? ->
            activityInfo?.data?.let { data ->
                if (AppGlobals.userInfo != null && AppGlobals.userInfo!!.is_anchor == 1) { //如果是主播，他只能看到子活动
                    // For anchors, only the first category is used and no parent tabs are built.
                    // Its chosen sub activity's link wins, then the category's own act_url; the
                    // sub-tab row is built whenever sub_act_list has entries.
                    if (!data.isEmpty()) {
                        if (data[0].sub_act_list != null && !data[0].sub_act_list!!.isEmpty()) {
                            val info = obtainRealSubActivityInfo(data[0].sub_act_list!!)
                            if (!TextUtils.isEmpty(info.link)) {
                                loadWebUrl(info.link, info.act_name, if (info.is_share == 1) true else false)
                            } else if (!TextUtils.isEmpty(data[0].act_url)) {
                                loadWebUrl(data[0].act_url, data[0].act_type_name, if (data[0].is_share == 1) true else false)
                            }
                            addChildTitle(data[0], data[0].sub_act_list!!)
                        } else {
                            loadWebUrl(data[0].act_url, data[0].act_type_name, if (data[0].is_share == 1) true else false)
                        }
                    }
                } else {
                    // For other users the parent row is cleared first, so a repeat callback does
                    // not duplicate tabs.
                    actTitleLayout?.removeAllViews()
                    // The first entry flagged is_selected becomes the initial tab, else index 0.
                    // For flags [0,1,1] the index is 1.
                    var index = 0
                    for (i in data.indices) {
                        if (data[i].is_selected == 1) {
                            index = i
                            break
                        }
                    }
                    // Every category gets a tab, and only the tab whose index matches loads a page
                    // and builds the sub row.
                    data.forEachIndexed { i, activityInfo ->
                        addParentTitle(i, activityInfo, index)
                    }
                }
            }
        }
    }

    /**
     * Returns the first entry flagged is_selected == 1, otherwise the first entry. The list must
     * not be empty, since subActList[0] throws on an empty list; every caller checks this first.
     */
    private fun obtainRealSubActivityInfo(subActList: List<SubActivityInfo>): SubActivityInfo {
        val infos = ArrayList<SubActivityInfo>()
        subActList.forEach {
            if (it.is_selected == 1) {
                infos.add(it)
            }
        }
        if (!infos.isEmpty()) {
            return infos[0]
        } else {
            return subActList[0]
        }
    }

    /**
     * Builds one parent tab: an icon and a label inside a rounded horizontal layout whose tag
     * holds the ActCenterData. The click handler reads that tag and the child order (icon first,
     * label second), so both must stay as built. Any exception is logged, and that tab may then be
     * missing or partly styled.
     */
    private fun addParentTitle(index: Int, activityInfo: ActCenterData, selectedIndex: Int) {
        LogUtil2.errorWithTag(TAG, "addParentTitle index--$index")
        try {
            val tabIconIv = ImageView(this)
            tabIconIv.scaleType = ImageView.ScaleType.FIT_XY
            // The selected image is used for the selected tab and for every tab in live-room mode,
            // the unselected image otherwise.
            if (index != selectedIndex && !isFromLiveRoom) activityInfo.act_type_unsel_img?.let { GlideImageLoader.loadSimpleImage(this, it, tabIconIv) } else {
                activityInfo.act_type_sel_img?.let { GlideImageLoader.loadSimpleImage(this, it, tabIconIv) }
            }
            val tabNameTv = TextView(this)
            tabNameTv.textSize = 14f
            // Labels are grey only for unselected tabs outside a live room; all other labels are
            // white.
            if (index != selectedIndex && !isFromLiveRoom) tabNameTv.setTextColor(Color.parseColor("#666666")) else tabNameTv.setTextColor(Color.WHITE)
            tabNameTv.text = activityInfo.act_type_name //标题
            //背景
            val bgRl = RoundLinearLayout(this)
            bgRl.tag = activityInfo
            bgRl.orientation = LinearLayout.HORIZONTAL
            bgRl.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
            //设置背景色
            bgRl.delegate.setRippleEnabled(false)
            // The selected tab gets the highlight color. Other tabs get a translucent dark fill in
            // a live room and a light fill elsewhere.
            bgRl.delegate.setBackgroundColor(if (index == selectedIndex) Color.parseColor("#FF567B") else if (isFromLiveRoom) Color.parseColor("#66000000") else Color.parseColor("#F8F8F8"))
            //设置圆角
            bgRl.delegate.setCornerRadius(dpToPx(15f))
            //添加子view
            bgRl.addView(tabIconIv, LinearLayout.LayoutParams(dpToPx(15f), dpToPx(15f)))
            //添加Text
            val textLayParam = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            textLayParam.marginStart = dpToPx(6f)
            bgRl.addView(tabNameTv, textLayParam)
            //设置父控件的padding
            bgRl.setPadding(dpToPx(15f), dpToPx(5f), dpToPx(15f), dpToPx(5f))
            val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            // Only the first tab has a start margin. startScroll subtracts the same 13dp for this
            // row so the first tab lines up after scrolling.
            if (index == 0) {
                params.marginStart = dpToPx(13f)
            }
            params.marginEnd = dpToPx(13f)
            // Restyles every tab in the row, using the clicked view's identity to find newPos.
            // Clicking the already recorded tab stops before reloading. lastSelectIndex starts at
            // -1 and initial selection does not set it, so the first click on the preselected tab
            // still reloads.
            bgRl.setOnClickListener { v ->
                var newPos = -1
                actTitleLayout.apply {
                    //child是我们这里包了一层的给每个标题
                    for (i in 0 until childCount) {
                        val child = actTitleLayout.getChildAt(i)
                        if (child is RoundLinearLayout) {
                            val bgView = child
                            val childOne = bgView.getChildAt(0)
                            val childTwo = bgView.getChildAt(1)
                            //第一个
                            if (childOne is ImageView && !isFromLiveRoom) if (child === v) (bgView.tag as ActCenterData).act_type_sel_img?.let { GlideImageLoader.loadSimpleImage(this@ActivityCenterActivity, it, childOne) } else (bgView.tag as ActCenterData).act_type_unsel_img?.let { GlideImageLoader.loadSimpleImage(this@ActivityCenterActivity, it, childOne) }
                            //第二个
                            if (childTwo is TextView) {
                                if (child !== v && !isFromLiveRoom) childTwo.setTextColor(Color.parseColor("#666666")) else childTwo.setTextColor(Color.WHITE)
                            }
                            bgView.delegate.setBackgroundColor(
                                    if (child === v) {
                                        newPos = i
                                        Color.parseColor("#FF567B")
                                    } else if (isFromLiveRoom) Color.parseColor("#66000000") else Color.parseColor("#F8F8F8"))
                        }
                    }
                    if (lastSelectIndex == newPos) return@setOnClickListener else lastSelectIndex = newPos
                }
                //规划view位置
                startScroll(actTitleScrollView, actTitleLayout, lastSelectIndex)

                // With sub activities, the page comes from lastChildSelectIndex when it is valid
                // for this list, else from the flagged or first entry. Example: child 2 was chosen
                // under A; B with four children loads its child 2, while B with two children falls
                // back to obtainRealSubActivityInfo.
                if (activityInfo.sub_act_list != null && !activityInfo.sub_act_list.isEmpty()) {
                    val subInfo = if (lastChildSelectIndex in activityInfo.sub_act_list.indices) {
                        activityInfo.sub_act_list[lastChildSelectIndex]
                    } else {
                        obtainRealSubActivityInfo(activityInfo.sub_act_list)
                    }
                    loadWebUrl(subInfo.link, subInfo.act_name, if (subInfo.is_share == 1) true else false)
                    addChildTitle(activityInfo, activityInfo.sub_act_list)
                } else {
                    // Categories without sub activities hide the sub row and load their own
                    // act_url.
                    subActTitleRl?.visibility = View.GONE
                    loadWebUrl(activityInfo.act_url, activityInfo.act_type_name, if (activityInfo.is_share == 1) true else false)
                }
            }
            actTitleLayout?.addView(bgRl, params)
            actTitleScrollView?.visibility = View.VISIBLE
            // Runs while tabs are being created, so the initial page load happens once, for the
            // matching tab only.
            if (index == selectedIndex) {
                if (activityInfo.sub_act_list != null && !activityInfo.sub_act_list.isEmpty()) {
                    val info = obtainRealSubActivityInfo(activityInfo.sub_act_list)
                    if (!TextUtils.isEmpty(info.link)) {
                        loadWebUrl(info.link, info.act_name, if (info.is_share == 1) true else false)
                    } else if (!TextUtils.isEmpty(activityInfo.act_url)) {
                        loadWebUrl(activityInfo.act_url, activityInfo.act_type_name, if (activityInfo.is_share == 1) true else false)
                    }
                    addChildTitle(activityInfo, activityInfo.sub_act_list)
                } else {
                    loadWebUrl(activityInfo.act_url, activityInfo.act_type_name, if (activityInfo.is_share == 1) true else false)
                }
            }

        } catch (e: Exception) {
            LogUtil2.errorWithTag(TAG, "addParentTitle e--$e")
        }

    }

    /**
     * Rebuilds the sub row for one category. The selected index is the flagged entry, else 0,
     * replaced by lastChildSelectIndex once any sub tab has been clicked. When that index is out
     * of range for this list, no tab is drawn as selected and the scroll call returns early.
     */
    private fun addChildTitle(activityInfo: ActCenterData, subActList: List<SubActivityInfo>) {
        subActTitleLayout?.removeAllViews()
        var index = 0
        for (i in subActList.indices) {
            if (subActList[i].is_selected == 1) {
                index = i
                break
            }
        }
        if (lastChildSelectIndex != -1) {
            index = lastChildSelectIndex
        }
        subActList.forEachIndexed { i, subActivityInfo ->
            addChildTitle(i, subActivityInfo, activityInfo, index)
        }
        val rootView = findViewById<RoundLinearLayout>(R.id.subActTitleRl)
        rootView?.visibility = View.VISIBLE
        // The 300 ms delay gives the new tabs time to be laid out before startScroll reads the
        // target child's left edge.
        findViewById<RoundLinearLayout>(R.id.subActTitleRl).postDelayed({
            startScroll(subTitleScrollView, subActTitleLayout, index)
        }, 300)
    }

    /**
     * Builds one sub tab: a centered label (child 0) and a small white underline bar (child 1)
     * inside a RelativeLayout tagged with its SubActivityInfo. The click handler depends on that
     * child order.
     */
    private fun addChildTitle(position: Int, subActivityInfo: SubActivityInfo, actCenterData: ActCenterData, selectedIndex: Int) {
        try {
            val tabNameTv = TextView(this)
            tabNameTv.textSize = 14f
            // Only the selected label uses the server color. A bad color string is swallowed and
            // the label keeps its default color.
            if (position == selectedIndex) {
                try {
                    if (!TextUtils.isEmpty(subActivityInfo.tab_font_color))
                        tabNameTv.setTextColor(Color.parseColor(subActivityInfo.tab_font_color))
                } catch (e: Exception) {
                }
            } else {
                tabNameTv.setTextColor(Color.WHITE)
            }
            tabNameTv.text = subActivityInfo.act_name //名称
            val tabIconIv = RoundTextView(this)
            tabIconIv.delegate.setBackgroundColor(Color.WHITE)
            tabIconIv.delegate.setCornerRadius(dpToPx(2f))
            // INVISIBLE rather than GONE, so the bar keeps its place and selecting a tab does not
            // shift the layout.
            tabIconIv.visibility = if (position == selectedIndex) View.VISIBLE else View.INVISIBLE

            val bgRl = RelativeLayout(this)
            bgRl.tag = subActivityInfo
            val textLayParam = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
            textLayParam.addRule(RelativeLayout.CENTER_IN_PARENT)
            bgRl.addView(tabNameTv, textLayParam)

            val iconLayParam = RelativeLayout.LayoutParams(dpToPx(18f), dpToPx(3f))
            iconLayParam.addRule(RelativeLayout.CENTER_HORIZONTAL)
            iconLayParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            iconLayParam.bottomMargin = dpToPx(6f)
            bgRl.addView(tabIconIv, iconLayParam)

            bgRl.setPadding(dpToPx(15f), 0, dpToPx(15f), 0)

            val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT)
            // Marks the clicked tab with its server font color and tints the whole sub row with
            // tab_bg_color. Other tabs get white text and a hidden bar. Color parse errors are
            // ignored.
            bgRl.setOnClickListener { v ->
                var newPos = -1
                //child是我们这里包了一层的给每个标题
                for (i in 0 until subActTitleLayout.childCount) {
                    val child = subActTitleLayout.getChildAt(i)
                    if (child is RelativeLayout) {
                        val bgView = child
                        val childOne = bgView.getChildAt(0)
                        val childTwo = bgView.getChildAt(1)
                        //第一个
                        if (child === v) {
                            newPos = i
                            val selectSubActInfo = v.tag as SubActivityInfo
                            try {
                                if (childOne is TextView) {
                                    if (!TextUtils.isEmpty(selectSubActInfo.tab_font_color))
                                        childOne.setTextColor(Color.parseColor(selectSubActInfo.tab_font_color))
                                }
                                if (!TextUtils.isEmpty(selectSubActInfo.tab_bg_color)) {
                                    val rootView = findViewById<RoundLinearLayout>(R.id.subActTitleRl)
                                    rootView?.delegate?.setBackgroundColor(Color.parseColor(selectSubActInfo.tab_bg_color))
                                }
                            } catch (e: Throwable) {
                            }

                            childTwo.visibility = View.VISIBLE
                        } else {
                            if (childOne is TextView) {
                                childOne.setTextColor(Color.WHITE)
                            }
                            childTwo.visibility = View.INVISIBLE
                        }
                    }
                }
                // A repeat click on the recorded tab ends here. Otherwise the row scrolls and the
                // tab's link loads, falling back to the parent's act_url when the link is empty.
                if (lastChildSelectIndex == newPos) return@setOnClickListener else lastChildSelectIndex = newPos
                startScroll(subTitleScrollView, subActTitleLayout, lastChildSelectIndex)
                if (!TextUtils.isEmpty(subActivityInfo.link)) {
                    loadWebUrl(subActivityInfo.link, subActivityInfo.act_name, if (subActivityInfo.is_share == 1) true else false)
                } else if (!TextUtils.isEmpty(actCenterData.act_url)) {
                    loadWebUrl(actCenterData.act_url, actCenterData.act_type_name, if (actCenterData.is_share == 1) true else false)
                }
            }
            subActTitleLayout?.addView(bgRl, params)
            // The selected tab also sets the row's starting background color.
            if (position == selectedIndex) {
                if (!TextUtils.isEmpty(subActivityInfo.tab_bg_color)) {
                    try {
                        val rootView = findViewById<RoundLinearLayout>(R.id.subActTitleRl)
                        rootView?.delegate?.setBackgroundColor(Color.parseColor(subActivityInfo.tab_bg_color))
                    } catch (e: Exception) {
                    }

                }
            }
        } catch (e: Exception) {
            LogUtil2.errorWithTag(TAG, "addChildTitle e--$e")
        }

    }


    /**
     * Shared by both rows, so a scroll in one row can match the stored value and skip the same
     * offset in the other.
     */
    private var lastScrollX = 0
    /**
     * Scrolls a tab row so the given child sits near the left. Worked case: a parent-row child at
     * left 600px with 13dp = 26px gives 600 - 26 - 250 = 324. Position 0 skips the 250px shift, so
     * the first tab at 26px scrolls to 0.
     */
    private fun startScroll(parentScrollView: HorizontalScrollView, tabsContainer: LinearLayout, position: Int) {
        if (position < 0) return
        val childView = tabsContainer.getChildAt(position) ?: return
        var scrollX = childView.left
        if (parentScrollView == actTitleScrollView) {
            scrollX -= dpToPxInt(13)
        }
        if (position > 0) scrollX -= 250
        // Skips the call when the target equals the last requested offset.
        if (scrollX != lastScrollX) {
            lastScrollX = scrollX
            parentScrollView.smoothScrollTo(scrollX, 0)
        }
    }

    /**
     * Taken from the player controller at startup and appended to every loaded URL as
     * isInitSuccess.
     */
    private var isInitSuccess = false

    override fun initEvents() {
        super.initEvents()
        // In live-room mode a tap on the area outside the panel closes the screen.
        if (isFromLiveRoom) outSideView?.setOnClickListener { finish() }
        backIv?.setOnClickListener { finish() }
        shareIv?.setOnClickListener {
            // Page-supplied share JSON wins. Otherwise a statistics event is logged and a payload
            // is built from title (defaulting to a string resource), the stored url and desc.
            if (!TextUtils.isEmpty(shareJson) && !TextUtils.equals(shareJson, "undefined")) {
                shareAdvertise(shareJson)
            } else {
                StatisticsUtil.onEventLogged("95000")
                val info = ShareAdvertise()
                if (TextUtils.isEmpty(title)) {
                    title = getString(R.string.app_activity)
                }
                info.shareTitle = title
                info.shareUrl = url
                info.shareContent = desc
                ShareUtil.shareAdvertise(this@ActivityCenterActivity, info)
            }
        }
    }

    private var mTTAdProvider: PlayerController? = null//获取TTAdProvider

    /**
     * 初始化TTADProvide
     */
    private fun initTTadProvider() {
        // Obtains the controller from the router service, attaches this activity and reads
        // isPlaying() as the init flag; the `!!` throws if isPlaying() returns null.
        mTTAdProvider = BaseRouterProvider.getActivityRouterService(this)
        mTTAdProvider?.apply {
            attachActivity(this@ActivityCenterActivity)
            isInitSuccess = isPlaying()!!
        }
    }

    private fun initHtmlInfo() {
        info = CommonUtils.createHtmlUserInfo(mRoomInfo?.roomId)
    }

    private var webViewInterface: WebViewInterface? = null //js接口类

    /**
     * Configures the WebView, installs the page client and download handling, and registers the
     * bridge under the name "myFun". onReceive calls this again after login, which replaces the
     * client, listener and bridge.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        webContainer?.settings?.setAllowFileAccess(true)// 设置允许访问文件数据
        webContainer?.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY)// 适配scrollView
        val settings = webContainer?.settings
        settings?.javaScriptEnabled = true
        settings?.javaScriptCanOpenWindowsAutomatically = true
        settings?.defaultTextEncodingName = "UTF-8"
        //设置自适应屏幕，两者合用
        settings?.useWideViewPort = true
        settings?.loadWithOverviewMode = true
        settings?.domStorageEnabled = true
        //设置硬件加速
        //硬件加速第一个参数表示要加速的页面， 可以是硬件加速也可以是软件加速，第二个参数指定是什么类型的加速
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed-content compatibility mode lets HTTPS pages load some HTTP resources; the same
            // setting is applied again below.
            settings?.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            webContainer?.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webContainer?.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            webContainer?.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webContainer?.settings?.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }

        webContainer?.webViewClient = MyWebViewClient()
        // Only URLs ending in ".apk" are handled: they go to UpdateService with the advertisement
        // title, or the page title when that is null. Other downloads are ignored.
        webContainer?.setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
            if (!TextUtils.isEmpty(url) && url.endsWith(".apk")) {
                val intent = Intent(this@ActivityCenterActivity, UpdateService::class.java)
                intent.putExtra("KeyGameName", if (advertiseMentTitle == null) title else advertiseMentTitle)
                intent.putExtra("KeyDownUrl", url)
                intent.putExtra("installpattern", 0)
                intent.putExtra("KeyGameFrom", GameCenterHelper.GAME_TYPE_LIVE)
                intent.putExtra("KeyGameType", 4)
                startService(intent)
            }
        }

        // The PageRouter subclass receives requests from the page. Methods that touch views hop to
        // the main thread through runOnUiThread, mHandler or ThreadUtil.
        webViewInterface = WebViewInterface(
                this@ActivityCenterActivity, info, object : PageRouter(this@ActivityCenterActivity, info?.rid.toString(), 4) {
                    override fun doShareavascript(json: String) {
                        runOnUiThread { shareAdvertise(json) }
                    }

                    // Both this and shareMessage overwrite url, which the share button and the
                    // post-login reload read.
                    override fun getUrl(info: String) {
                        this@ActivityCenterActivity.url = info
                    }

                    override fun shareMessage(shareUrl: String) {
                        url = shareUrl
                    }

                    override fun getShareParams(json: String) {
                        shareJson = json
                    }

                    // show == 0 hides the share button; any other value shows it.
                    override fun getShareBtnShowState(show: Int) {
                        super.getShareBtnShowState(show)
                        mHandler.post {
                            if (show == 0) {
                                ViewUtils2.gone(shareIv)
                            } else {
                                ViewUtils2.visible(shareIv)
                            }
                        }
                    }

                    // The title falls back from the page's title to title, then
                    // advertiseMentTitle, then a string resource.
                    override fun setNavTitle(navTitle: String) {
                        ThreadUtil.runOnUiThread {
                            if (!TextUtils.isEmpty(navTitle)) {
                                titleTv?.text = navTitle
                            } else if (!TextUtils.isEmpty(title)) {
                                titleTv?.text = title
                            } else if (!TextUtils.isEmpty(advertiseMentTitle)) {
                                titleTv?.text = advertiseMentTitle
                            } else {
                                titleTv?.setText(R.string.title_activity_detail)
                            }
                        }

                    }

                    // Uses the one-argument loadWebUrl, so the stored url, desc and title bar stay
                    // unchanged.
                    override fun backLoadUrl(url: String) {
                        Log.e("backLoadUrl", "backLoadUrl: $url")
                        webContainer?.post { loadWebUrl(url) }
                    }

                    // Each jump method posts "act_set_main_tab_position" with a position, and for
                    // the video pages an index and item, and then closes this screen. Main uses
                    // position 0; video uses 1/2; Mv uses 1/1; Square uses 1/1 with item 0.
                    override fun jump2Main() {
                        val bundle = Bundle()
                        bundle.putInt("position", 0)
                        MessageDispatcher.getInstance().post("act_set_main_tab_position", bundle)
                        finish()
                    }

                    override fun jump2Video() {
                        LogUtil2.error("AdvertiseActivity:jump2Video")
                        val videoPage = Bundle()
                        videoPage.putInt("position", 1)
                        videoPage.putInt("index", 2)
                        MessageDispatcher.getInstance().post("act_set_main_tab_position", videoPage)
                        finish()
                    }

                    override fun jump2Mv() {
                        LogUtil2.error("AdvertiseActivity:jump2Mv")
                        val videoPage = Bundle()
                        videoPage.putInt("position", 1)
                        videoPage.putInt("index", 1)
                        MessageDispatcher.getInstance().post("act_set_main_tab_position", videoPage)
                        finish()
                    }

                    override fun jump2Square() {
                        LogUtil2.error("AdvertiseActivity:jump2Square")
                        val videoPage = Bundle()
                        videoPage.putInt("position", 1)
                        videoPage.putInt("index", 1)
                        videoPage.putInt("item", 0)
                        MessageDispatcher.getInstance().post("act_set_main_tab_position", videoPage)
                        finish()
                    }

                    // Does nothing without a logged-in user and shows a toast for uid 0. Otherwise
                    // it shows the loading dialog and fetches the user's profile.
                    override fun jump2Info() {
                        if (AppGlobals.userInfo == null) return
                        LogUtil2.error("AdvertiseActivity:jump2Info")
                        if (AppGlobals.userInfo!!.uid == 0L) {
                            mHandler.post { ToastUtils2.show("参数错误!") }
                            return
                        }
                        showProgressDialog("加载中...")
                        // The callback dismisses the dialog on any reply and opens the edit screen
                        // only when data is present.
                        val call = ApiRequestManager.getInstance().getUserPersonInfo(0, AppGlobals.userInfo!!.uid, SoftReference(object : ApiCallbacks.PersonalInfoListener {
                            override fun getData(result: PersonalInfoResult?) {
                                dismissProgressDialog()
                                if (result == null || result.data == null) {
                                    return
                                }
                                EditUserInfoFragment.start(this@ActivityCenterActivity, result.data)
                            }
                        }))
                        // Registering the call under this class key lets onDestroy cancel it.
                        ApiHttpHelper.getInstance().addCall(ActivityCenterActivity::class.java, call)
                    }

                    // Avoids calling finish twice if the screen is already closing.
                    override fun dismissFullScreenDialog() {
                        super.dismissFullScreenDialog()
                        if (!isFinishing) {
                            finish()
                        }
                    }

                    override fun closeWebViewPage() {
                        super.closeWebViewPage()
                        finish()
                    }

                    override fun startAdvertise(title: String, url: String) {
                        try {
                            AdvertiseActivity.start(this@ActivityCenterActivity, false, true, url, title)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }

                    // Opens the full-screen dialog activity with the given link, unless this
                    // activity is already destroyed.
                    override fun showFullScreenDialog(dialogLink: String) {
                        super.showFullScreenDialog(dialogLink)
                        if (!isDestroyed) {
                            val intent = Intent(this@ActivityCenterActivity, LiveRoomWebCenterDialogActivity::class.java)
                            intent.putExtra("roomId", "")
                            intent.putExtra("url", dialogLink)
                            intent.putExtra("show_type", 2)
                            intent.putExtra("isLoading", false)
                            startActivity(intent)
                        }

                    }

                    // Makes the WebView and its background drawable fully transparent so the
                    // layout behind shows through.
                    override fun resetWebViewBackground() {
                        super.resetWebViewBackground()
                        webContainer.setBackgroundColor(Color.TRANSPARENT)
                        webContainer.background.alpha = 0
                    }
                })
        // 设置H5交互，并传入回调接口中的数据
        webContainer?.addJavascriptInterface(webViewInterface!!, "myFun")
    }

    /**
     * Created while the activity is constructed, so it posts to the main thread.
     */
    private val mHandler = @SuppressLint("HandlerLeak")
    object : Handler() {}


    /**
     * Loads a page and updates url, desc and the title bar. The share icon's visibility is set
     * before the empty check, so an empty address still changes the icon but loads nothing.
     */
    private fun loadWebUrl(webUrl: String?, descName: String?, showShare: Boolean) {
        findViewById<ImageView>(R.id.shareIv)?.setVisibleOrGoneNonNull(showShare)
        var url: String
        if (webUrl == null || TextUtils.isEmpty(webUrl)) return
        // 域名替换
        url = AppConfig.getInstance().resolveDoMainUrl(webUrl)
        // 替换url后拼接参数
        if (url.contains("?")) {
            // The flag joins with & when a query already exists: "page?b=1" becomes
            // "page?b=1&isInitSuccess=false", while "page" becomes "page?isInitSuccess=false".
            url += "&isInitSuccess=$isInitSuccess"
        } else {
            url += "?isInitSuccess=$isInitSuccess"
        }

        this@ActivityCenterActivity.url = url
        this@ActivityCenterActivity.desc = descName
        titleTv?.text = desc
        webContainer?.loadUrl(url)
    }

    /**
     * Same address rewriting as above, but url, desc, the title and the share icon are left
     * untouched.
     */
    private fun loadWebUrl(webUrl: String?) {
        if (webUrl != null) {
            // 域名替换
            var url = AppConfig.getInstance().resolveDoMainUrl(webUrl)
            // 替换url后拼接参数
            if (url.contains("?")) {
                url += "&isInitSuccess=$isInitSuccess"
            } else {
                url += "?isInitSuccess=$isInitSuccess"
            }
            webContainer?.loadUrl(url)
        }
    }

    //设置一个WebViewClient 内部类
    inner class MyWebViewClient : WebViewClient() {

        /**
         * Page start shows the progress bar on a white background; page finish hides it and makes
         * the background transparent.
         */
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            webProgressbar?.setVisibleOrGoneNonNull(false)
            mainContent?.setBackgroundColor(Color.parseColor("#00000000"))
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            webProgressbar?.setVisibleOrGoneNonNull(true)
            mainContent?.setBackgroundColor(Color.parseColor("#FFFFFF"))
        }

        /**
         * Any main-frame load error only shows a toast; the WebView keeps whatever it displays.
         */
        override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
            ToastUtil2.showShort("Failed loading app!")
        }

        /**
         * Cancelling stops the load whenever the certificate check fails.
         */
        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            // 证书校验失败时不继续加载
            handler.cancel()
        }

        /**
         * HTTP and HTTPS requests go through default handling ("http" also matches "https"). Blob,
         * data and about URLs return null and load normally. Any other scheme is handed to an
         * external app through a browsable VIEW intent, with component and selector cleared.
         */
        override fun shouldInterceptRequest(view: WebView, url: String): WebResourceResponse? {
            if (url.startsWith("http") || url.startsWith("https")) {
                return super.shouldInterceptRequest(view, url)
            } else {
                try {
                    if (url.startsWith("blob:") || url.startsWith("data") || url.startsWith("about:")) return null
                    val intent = Intent("android.intent.action.VIEW", Uri.parse(url))
                    intent.addCategory(Intent.CATEGORY_BROWSABLE)
                    intent.component = null
                    intent.selector = null
                    startActivity(intent)
                } catch (e: Exception) {
                    // The toast is posted through mHandler so it shows on the main thread.
                    mHandler.post { CommonUtils.showToast("暂未安装相关应用") }
                }

            }
            return null
        }

        /**
         * Returning true stops the WebView from loading the URL itself. Alipay links are opened
         * externally after an install check, or replaced by a toast; any other URL returns false.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            if (isThirdBlue && (url.startsWith("weixin://") || url.startsWith("mailto://") || url.startsWith("tel://") || url.startsWith("dianping://") || url.startsWith("openapp.jdmobile://") || url.startsWith("alipays://"))) {
                openBrowser(url)
                return true
            } else if (url.startsWith("alipays://")) { //跳转支付宝
                if (!checkAliPayInstalled()) {
                    ToastUtils2.showToast(AppGlobals.context, "支付失败!支付宝未安装!")
                } else {
                    val intent = Intent("android.intent.action.VIEW", Uri.parse(url))
                    intent.addCategory(Intent.CATEGORY_BROWSABLE)
                    intent.component = null
                    intent.selector = null
                    startActivity(intent)
                }
                return true
            }
            return false
        }

    }

    /**
     * Reports whether any installed activity can handle an Alipay VIEW intent.
     */
    fun checkAliPayInstalled(): Boolean {
        val uri = Uri.parse("alipays://platformapi/startApp")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        return intent.resolveActivity(AppGlobals.context.packageManager) != null
    }

    /**
     * Opens the URL externally and closes this screen only when some app can handle it; otherwise
     * it does nothing.
     */
    private fun openBrowser(url: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
            finish()
        }
    }


    /**
     * Malformed JSON is printed and ignored. On success the share sheet opens on the UI thread.
     */
    internal fun shareAdvertise(json: String) {
        webViewPause = false
        val gson = GsonBuilder().create()
        try {
            val info = gson.fromJson(json, ShareAdvertise::class.java)
            runOnUiThread { ShareUtil.shareAdvertiseAll(this@ActivityCenterActivity, info) }
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
        }

    }

    /**
     * The dialog is created once, so the message from the first call is kept for later calls.
     */
    internal fun showProgressDialog(msg: String) {
        if (loadingDialog == null) {
            loadingDialog = CommonUtils.createLoadingDialog3(this, msg, true)
        }
        loadingDialog?.show()
    }

    internal fun dismissProgressDialog() {
        if (loadingDialog != null && loadingDialog!!.isShowing) {
            loadingDialog!!.dismiss()
        }
    }

    override fun onResume() {
        super.onResume()
        StatisticsUtil.startPageForObject(this)
        StatisticsUtil.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        StatisticsUtil.endPageForObject(this)
        StatisticsUtil.onPause(this)
    }

    /**
     * Leaves nothing to do when the WebView view is missing. When isLoginIn is set, it routes to
     * login or the main tabs depending on whether a user is logged in.
     */
    override fun onBackPressed() {
        if (findViewById<WebView>(R.id.webContainer) == null) {
            return
        }
        if (isLoginIn) {
            if (AppGlobals.userInfo == null) {
                val intent = Intent()
                intent.setClass(this@ActivityCenterActivity, LoginEntryActivity::class.java)
                startActivity(intent)
            } else {
                val intent = Intent(this@ActivityCenterActivity,
                        MainTabActivity::class.java)
                startActivity(intent)
            }
            finish()
        } else {
            finish()
        }

    }

    /**
     * Resets webViewPause. Request 31 with result 20 opens ZhiFuActivity. On a permission result,
     * with phone-state permission granted, it records the grant, initializes app services and goes
     * to the main screen. Every result is then forwarded to the share SDK.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        webViewPause = true
        if (resultCode == 20 && requestCode == 30) {
        } else if (resultCode == 20 && requestCode == 31) {// 支付成功回调
            ZhiFuActivity.start(this@ActivityCenterActivity)
        } else if (requestCode == PermissionHelper.requestCode && PermissionHelper.getInstance().hasPhoneStatePermission(this)) {//获得用户打开的权限
            AppConfigStore.getInstance().setGrantedPermission(true)
            AppInitializer.initAppServices()
            goMain()
        }
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Starts the main tab screen and closes this one through the shared exit animation.
     */
    private fun goMain() {
        val intent = Intent(this@ActivityCenterActivity, MainTabActivity::class.java)
        startActivity(intent)
        CommonUtils.finishWithAnim(this@ActivityCenterActivity, true)
    }

    /**
     * After a login broadcast, it rebuilds the user info and the whole WebView setup so the bridge
     * carries the new user, then reloads the stored url. A download listener is then set that
     * sends any download URL to a VIEW intent. A payment broadcast calls paySuccess() in the page.
     */
    override fun onReceive(action: String, type: Int, bundle: Bundle) {
        super.onReceive(action, type, bundle)
        if (TextUtils.equals("action_web_login_success", action)) {
            if (webContainer == null) {
                return
            }
            initHtmlInfo()
            initWebView()
            if (url != null) {
                loadWebUrl(url)
            }
            webContainer?.setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
                val uri = Uri.parse(url)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                try {
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                }
            }

        } else if (TextUtils.equals("action_web_pay_success", action)) {
            // 向web发送充值成功通知
            if (webContainer != null) {
                webContainer?.loadUrl("javascript:paySuccess()")
            }
        }
    }

    /**
     * Adds the login, payment and ad-dialog actions. Only the first two have branches in
     * onReceive; the third is passed to super.onReceive.
     */
    override fun setBroadcastFilter(mIntentFilter: IntentFilter) {
        super.setBroadcastFilter(mIntentFilter)
        //登录成功回调
        mIntentFilter.addAction("action_web_login_success")
        mIntentFilter.addAction("action_web_pay_success")//支付回调
        mIntentFilter.addAction("action_ad_dialog")
    }

    /**
     * Releases the player controller, closes the dialog, destroys the WebView and cancels API
     * calls registered under this class key. Exceptions from this cleanup are swallowed.
     */
    override fun onDestroy() {
        super.onDestroy()
        mTTAdProvider?.onRelease()
        dismissProgressDialog()
        try {
            webContainer?.destroy()
            webContainer?.loadUrl("javascript:endAudio()")
            ApiHttpHelper.getInstance().cancelCalls(ActivityCenterActivity::class.java)
        } catch (e: Exception) {
        }

    }

    /**
     * Calls endAudio() in the page whenever the screen stops, and ignores any failure.
     */
    override fun onStop() {
        super.onStop()
        try {
            if (webContainer != null) {
                webContainer.loadUrl("javascript:endAudio()")
            }
        } catch (e: Exception) {
        }

    }

}
