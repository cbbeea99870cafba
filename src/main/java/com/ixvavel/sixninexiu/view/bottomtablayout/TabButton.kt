/*
 * A bottom-navigation tab that inflates its own icon, title and badge children and switches
 * between a static drawable and an SVGA animation as it is selected. Setters store state,
 * setSVGAParser starts decoding, select() plays the decoded entity and deselect() stops it and
 * restores the drawable. The tab at index 0 can enlarge its icon and hide its title while
 * selected. Badges are set directly or handed to a TabRemindManager.
 */
package com.ixvavel.sixninexiu.view.bottomtablayout

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication
import com.ixvavel.sixninexiu.common.AppCnfSpHelper
import com.ixvavel.sixninexiu.common.util.AppUtils
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.view.ViewVisibilityUtil
import com.ixvavel.sixninexiu.view.setVisibleOrGoneNonNull
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

class TabButton : ConstraintLayout {
    private var svgaFileName: String? = ""
    private var title: String? = ""
    /**
     * Defaults to false, so select() plays nothing and setSVGAParser(null) creates no parser until
     * setUseSvga(true) has been called.
     */
    private var useSvga: Boolean = false
    @ColorRes
    private var textColor = R.color.selector_color_main_tab
    private var smallIconSize = 26F
    private var largeIconSize = 44F

    private lateinit var context: Context

    @DrawableRes
    private var imageSelector: Int = 0
    private var checked: Boolean = false
    private var iconCheckChangeSize: Boolean = false //第一个按钮被选择时是否需要改变按钮图标的大小

    private var index: Int = 0
    /**
     * Filled only by loadSvga's onComplete; until then select() passes null to the SVGA view
     * inside its try block.
     */
    private var videoEntity: SVGAVideoEntity? = null
    private var svgaParser: SVGAParser? = null

    private var bottomManager: TabRemindManager? = null

    constructor(mContext: Context) : this(mContext, null)
    constructor(mContext: Context, attrs: AttributeSet?) : this(mContext, attrs, 0)

    @SuppressLint("Recycle")
    constructor(mContext: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        mContext,
        attrs,
        defStyleAttr
    ) {
        context = mContext
        val mInflater = LayoutInflater.from(context)
        // Attaching the inflated layout to this view is what lets every method below find the
        // child ids with findViewById.
        mInflater.inflate(R.layout.ns_maintab_item_view_new, this)

        // XML values are only stored in fields; the title, color, drawable and checked state are
        // not pushed into the child views or isSelected here, so callers use the setters for that.
        if (attrs != null) {
            val a: TypedArray =
                context.obtainStyledAttributes(attrs, R.styleable.TabButton, 0, 0)
            // Each attribute is read by its raw index in the TabButton styleable array, and a
            // field keeps its default when its index is absent.
            if (a.hasValue(5)) {
                svgaFileName = a.getString(5)
            }
            if (a.hasValue(4)) {
                imageSelector = a.getResourceId(
                    4,
                    R.drawable.main_tab_dynamic_pressed
                )
            }
            if (a.hasValue(7)) {
                title = a.getString(7)
            }
            if (a.hasValue(6)) {
                textColor = a.getResourceId(
                    6,
                    R.color.selector_color_main_tab
                )
            }
            if (a.hasValue(0)) {
                checked = a.getBoolean(0, false)
            }
            if (a.hasValue(1)) {
                iconCheckChangeSize =
                    a.getBoolean(1, false)
            }
            a.recycle()
        }
    }

    /**
     * True sizes the icon square from 44dp and hides the title; false uses 26dp and shows the
     * title. The existing layout params are edited and set back so the new size is applied.
     */
    private fun setFirstTabScale(scale: Boolean) {
        setVisibleOrGoneNonNull(findViewById<TextView>(R.id.textview), !scale)
        var layoutParams = findViewById<ImageView>(R.id.svgImageView).layoutParams
        val iconSize = if (scale) {
            AppUtils.dpToPxOrDefault(context, largeIconSize)
        } else {
            AppUtils.dpToPxOrDefault(context, smallIconSize)
        }
        layoutParams.width = iconSize
        layoutParams.height = iconSize
        findViewById<ImageView>(R.id.svgImageView).setLayoutParams(layoutParams)
    }

    fun getTitle(): String? {
        return title
    }

    /**
     * With SVGA enabled this plays the decoded animation, enlarging tab 0 first when
     * iconCheckChangeSize is set. Setting isSelected lets selector drawables and colors in the
     * children switch state.
     */
    fun select() {
        if (useSvga) {
            if (index == 0 && iconCheckChangeSize) {
                setFirstTabScale(true)
            }
            try {
                findViewById<SVGAImageView>(R.id.svgImageView).setVideoItem(videoEntity)
                findViewById<SVGAImageView>(R.id.svgImageView).startAnimation()
            } catch (e: Exception) {
                LogUtil2.debug("animation " + e.message)
            }
        }
        checked = true
        isSelected = true
    }

    /**
     * Runs whether or not SVGA is used: it stops a running animation, restores the static drawable
     * and undoes the tab 0 enlargement.
     */
    fun deselect() {
        val svgaImageView = findViewById<SVGAImageView>(R.id.svgImageView)
        if (svgaImageView.isAnimating) {
            svgaImageView.stopAnimation()
        }
        svgaImageView.setImageResource(imageSelector)
        if (index == 0 && iconCheckChangeSize) {
            setFirstTabScale(false)
        }
        checked = false
        isSelected = false
    }

    fun hideAllTags() {
        val ivTag = findViewById<ImageView>(R.id.imageview_tag)
        ViewVisibilityUtil.hide(ivTag)
        val tvSysCount = findViewById<View>(R.id.tv_sysmsg_count)
        ViewVisibilityUtil.hide(tvSysCount)
        val tvCount = findViewById<TextView>(R.id.tv_msg_count)
        ViewVisibilityUtil.hide(tvCount)
    }

    fun hideTagImage() {
        val ivTag = findViewById<ImageView>(R.id.imageview_tag)
        if (ivTag != null) {
            ivTag.bringToFront()
            ViewVisibilityUtil.hide(ivTag)
        }
    }

    fun hideSysMsgCount() {
        val tvSysCount = findViewById<View>(R.id.tv_sysmsg_count)
        ViewVisibilityUtil.hide(tvSysCount)
    }

    /**
     * Decodes svgaFileName from assets with the parser given to setSVGAParser, and does nothing
     * when there is no parser. On error, the static drawable is shown instead.
     */
    fun loadSvga() {
        try {
            val tmpUrl = svgaFileName
            if (tmpUrl != null) {
                svgaParser?.decodeFromAssets(tmpUrl, object : SVGAParser.ParseCompletion {
                    override fun onError() {
                        findViewById<SVGAImageView>(R.id.svgImageView).setImageResource(imageSelector)
                        LogUtil2.error("onError parseSVGA 0")
                    }

                    override fun onComplete(videoItem: SVGAVideoEntity) {
                        videoEntity = videoItem
                        // Handles a tab that was checked before decoding finished by playing at
                        // once. This path enlarges the icon without the index == 0 check that
                        // select() applies.
                        if (iconCheckChangeSize && checked) {
                            findViewById<SVGAImageView>(R.id.svgImageView).setVideoItem(videoItem)
                            setFirstTabScale(true)
                            findViewById<SVGAImageView>(R.id.svgImageView).startAnimation()
                        }
                    }
                })
            }

        } catch (e: Exception) {
            findViewById<SVGAImageView>(R.id.svgImageView).setImageResource(imageSelector)
            e.printStackTrace()
        }

    }

    fun setIconCheckChangeSize(isIconCheckChangeSize: Boolean) {
        iconCheckChangeSize = isIconCheckChangeSize
    }

    fun setBottomManager(mBottomTabMessageManager: TabRemindManager) {
        bottomManager = mBottomTabMessageManager
    }

    fun setChecked(checked: Boolean) {
        this.checked = checked
        isSelected = checked
    }

    fun setImageSelector(@DrawableRes imageSelector: Int) {
        this.imageSelector = imageSelector
        findViewById<SVGAImageView>(R.id.svgImageView).setImageResource(imageSelector)
    }

    fun setIndex(index: Int) {
        this.index = index
    }

    /**
     * Call this after setSvgaFileName and setUseSvga. An empty file name loads nothing, and a null
     * parser is replaced by a new SVGAParser only when useSvga is true.
     */
    fun setSVGAParser(svgaParser: SVGAParser?) {
        this.svgaParser = svgaParser
        if (!TextUtils.isEmpty(svgaFileName)) {
            if(this.svgaParser != null){
                loadSvga()
            }else{
                if(useSvga){
                    this.svgaParser = SVGAParser(context)
                    loadSvga()
                }
            }
        }


    }


    fun setSvgaFileName(svgaFileName: String) {
        this.svgaFileName = svgaFileName
    }

    /**
     * The resource is resolved as a ColorStateList, so a selector such as the default follows
     * isSelected.
     */
    fun setTextColor(@ColorRes textColor: Int) {
        this.textColor = textColor
        findViewById<TextView>(R.id.textview).setTextColor(ContextCompat.getColorStateList(context, textColor))
    }

    fun setTitle(title: String) {
        this.title = title
        val text: TextView = findViewById(R.id.textview)
        text.text = title
    }

    fun setUseSvga(isUseSvga: Boolean) {
        this.useSvga = isUseSvga
    }

    /**
     * Hides the system count, then lets the manager set the tag and the message count; without
     * setBottomManager only the hide happens.
     */
    fun showMsgTags() {
        ViewVisibilityUtil.hide(findViewById<View>(R.id.tv_sysmsg_count))
        bottomManager?.updateMineRemind(
            findViewById(R.id.imageview_tag),
            findViewById(R.id.tv_msg_count)
        )
    }

    fun updateMsgCount() {
        bottomManager?.updateMessageBadge(findViewById(R.id.tv_msg_count))
    }

    /**
     * 动态改变红点tag的样式
     * @param index tab的索引
     * @param showSysMsg 0 就隐藏红点，1显示 只有消息的tab进行控制显示隐藏
     */
    fun updateTagVisibility(index: Int, showSysMsg: Int) {
        // The parameter shadows the index field. For 2, showSysMsg 0 hides both counts and any
        // other value shows only the system count. Indices other than 2, 3 and 4 change nothing.
        when (index) {
            2 -> {
                if (showSysMsg == 0) {
                    ViewVisibilityUtil.hide(findViewById(R.id.tv_sysmsg_count))
                    ViewVisibilityUtil.hide(findViewById<TextView>(R.id.tv_msg_count))
                } else {
                    ViewVisibilityUtil.show(findViewById(R.id.tv_sysmsg_count))
                }
            }
            3 -> {
                // When showGameCenter is 0, the tag is hidden only under the registration and
                // login condition and is otherwise left as it is. Any other value makes the tag
                // follow isClickDiscover, e.g. false shows it.
                if (AppCnfSpHelper.getInstance().showGameCenter == 0) {
                    if (ZalvoTiaApplication.isUseOnkeyRegist() && !ZalvoTiaApplication.isOnkeyRegistChangePwd() && ZalvoTiaApplication.mediaManager.isLoggedIn) {
                        ViewVisibilityUtil.hide(findViewById<ImageView>(R.id.imageview_tag))
                    }
                } else {
                    if (AppCnfSpHelper.getInstance().isClickDiscover) {
                        ViewVisibilityUtil.hide(findViewById<ImageView>(R.id.imageview_tag))
                    } else {
                        ViewVisibilityUtil.show(findViewById<ImageView>(R.id.imageview_tag))
                    }
                }
            }

            4 -> {
                if (ZalvoTiaApplication.isUseOnkeyRegist() && !ZalvoTiaApplication.isOnkeyRegistChangePwd() && ZalvoTiaApplication.mediaManager.isLoggedIn) {
                    ViewVisibilityUtil.hide(findViewById<ImageView>(R.id.imageview_tag))
                }
            }
        }

    }
}
