package com.ixvavel.sixninexiu.view.bottomtablayout

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.ixvavel.sixninexiu.fragment.LiveHallFragment
import com.opensource.svgaplayer.SVGAParser

/**
 * The main screen's bottom bar: one TabButton per TabInfo, tied to the content pager. Choosing a
 * tab shows its page and tells the listener; tapping the current tab again tells onTabReselect.
 * Unread counts of the tabs go through its TabRemindManager.
 */
class BottomTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val tabs = ArrayList<TabButton>()
    private val tabInfos = ArrayList<TabInfo>()
    private val fragments = ArrayList<Fragment>()
    private var contentPager: ViewPager? = null
    private var listener: OnTabSelectListener? = null
    private var remindManager: TabRemindManager = TabRemindManager(Handler(Looper.getMainLooper()))
    private var currentTab = -1
    private var initState = false
    private var backgroundAnimator: ValueAnimator? = null
    private var dark = false

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
    }

    /** Badges are drawn through the host's handler. */
    fun initBottomManager(handler: Handler) {
        remindManager = TabRemindManager(handler)
        tabs.forEach { it.setBottomManager(remindManager) }
    }

    fun setupTabs(fragmentList: List<Fragment>, items: List<TabInfo>) {
        removeAllViews()
        tabs.clear()
        tabInfos.clear()
        fragments.clear()
        fragments.addAll(fragmentList)
        tabInfos.addAll(items)
        items.forEachIndexed { index, info ->
            val tab = TabButton(context)
            tab.setIndex(index)
            tab.setTitle(info.title)
            tab.setImageSelector(info.icon)
            tab.setBottomManager(remindManager)
            if (!TextUtils.isEmpty(info.svgaFile)) {
                tab.setSvgaFileName(info.svgaFile)
                tab.setUseSvga(true)
                tab.setSVGAParser(SVGAParser(context))
            }
            tab.setOnClickListener {
                if (index == currentTab) listener?.onTabReselect(index) else setCurrentTab(index)
            }
            addView(tab, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
            tabs.add(tab)
        }
        initState = true
        if (tabs.isNotEmpty()) setCurrentTab(0)
    }

    fun setContentPageAndTab(pager: ViewPager?) {
        contentPager = pager
        if (currentTab >= 0) pager?.setCurrentItem(currentTab, false)
    }

    fun setOnTabSelectListener(listener: OnTabSelectListener?) {
        this.listener = listener
    }

    fun getInitSate(): Boolean = initState

    fun getCurrentTab(): Int = currentTab

    fun getFragment(index: Int): Fragment? = fragments.getOrNull(index)

    /** The live hall page, when one of the tabs shows it. */
    val liveHallFragment: LiveHallFragment?
        get() = fragments.firstOrNull { it is LiveHallFragment } as LiveHallFragment?

    fun setCurrentTab(index: Int) {
        if (index !in tabs.indices) return
        val last = currentTab
        if (last in tabs.indices && last != index) tabs[last].deselect()
        currentTab = index
        tabs[index].select()
        contentPager?.setCurrentItem(index, false)
        if (last != index) listener?.onTabSelect(index, last, tabInfos[index].title)
    }

    /** The task entry opens the mine tab, where the tasks are. */
    fun onTaskClick() {
        setCurrentTab(TabRemindManager.MINE_TAB.coerceAtMost(tabs.size - 1))
    }

    /** The skin is in place: the tabs redraw on it. */
    fun onFinish() {
        tabs.forEach { it.invalidate() }
    }

    fun refreshMineMessage() {
        tabs.getOrNull(TabRemindManager.MINE_TAB)?.showMsgTags()
    }

    fun setUnreadCount(index: Int, count: Int) {
        remindManager.setUnreadCount(index, count)
        tabs.getOrNull(index)?.updateMsgCount()
    }

    /**
     * Redraws the message tab's badge from the counts; for a chat message its system dot is hidden
     * as the count shows it.
     */
    fun refreshUnreadState(fromChat: Boolean) {
        val tab = tabs.getOrNull(TabRemindManager.MESSAGE_TAB) ?: return
        tab.updateMsgCount()
        if (fromChat) tab.hideSysMsgCount()
    }

    fun clearUnread(index: Int) {
        remindManager.setUnreadCount(index, 0)
        tabs.getOrNull(index)?.hideAllTags()
    }

    /** Clears the badges of a tab. */
    fun resetTab(index: Int) {
        tabs.getOrNull(index)?.hideAllTags()
    }

    /** Black bar (over full-screen video) or the normal light bar, changed at once. */
    fun changeBottomStyle(dark: Boolean) {
        backgroundAnimator?.cancel()
        this.dark = dark
        setBackgroundColor(if (dark) Color.BLACK else Color.WHITE)
    }

    /** Like changeBottomStyle, with a short fade. */
    fun animateBackground(dark: Boolean) {
        if (dark == this.dark) return
        this.dark = dark
        val from = (background as? ColorDrawable)?.color ?: Color.WHITE
        val to = if (dark) Color.BLACK else Color.WHITE
        backgroundAnimator?.cancel()
        backgroundAnimator = ValueAnimator.ofObject(ArgbEvaluator(), from, to).apply {
            duration = 250
            addUpdateListener { setBackgroundColor(it.animatedValue as Int) }
            start()
        }
    }
}
