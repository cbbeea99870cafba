/*
 * Shows a dress-up store screen. It has a title bar, a button that opens MyDressUpParentFragment,
 * and a tab indicator over a ViewPager whose tabs and pages are built from the list StoreHelper
 * returns. Each of seven known tab names maps to an ImManager reminder key. refreshAllTabs,
 * focusTabByName and selectTab all end in updateTabIndicator, and the shared userSelected flag
 * they set first decides whether that call clears the reminder or only mirrors it as a tab dot.
 * EventBus messages refresh single tab dots and the button's dot, and a medal-upgrade broadcast
 * can show a MedalPopup while the "头像框" or "座驾" tab is current.
 */
package com.ixvavel.sixninexiu.fragment.store

import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.activity.SubPageActivity
import com.ixvavel.sixninexiu.adapter.CommonPagerAdapter
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication
import com.ixvavel.sixninexiu.bean.DressUpTab
import com.ixvavel.sixninexiu.common.event.EventMessage
import com.ixvavel.sixninexiu.common.httphelp.StoreHelper
import com.ixvavel.sixninexiu.common.util.AppUtils
import com.ixvavel.sixninexiu.common.util.ToastUtils2
import com.ixvavel.sixninexiu.common.util.manager.NoticeSwitchManager
import com.ixvavel.sixninexiu.fragment.BaseFragment
import com.ixvavel.sixninexiu.im.ImManager
import com.ixvavel.sixninexiu.view.MedalPopup
import com.ixvavel.sixninexiu.view.dpToPx
import com.ixvavel.sixninexiu.view.dpToPxInt
import kotlinx.android.synthetic.main.fragment_dressup_user.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DressUpFragment : BaseFragment() {

    /**
     * Root view inflated in createContentView and returned to the base class.
     */
    private var contentView: View? = null
    /**
     * Stays null until the tab request succeeds, and every red-dot method returns early while it
     * is null. Its order matches the pager pages, so a page position is also an index into this
     * list.
     */
    private var tabs: List<DressUpTab>? = null
    /**
     * Set from onPageSelected. onReceive uses it to read the current tab's name, and
     * focusTabByName uses it to tell whether the pushed tab is the one on screen.
     */
    private var currentIndex: Int = 0
    /**
     * Set by each caller right before updateTabIndicator runs. true makes that call clear the
     * reminder, and false makes it only show or hide the dot from the reminder's status.
     */
    private var userSelected = false // 是否由用户操作触发


    /**
     * EventBus stays registered across view re-creation and is released only here, so
     * refreshReMind must cope with views that are already gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onReceive(action: String?, type: Int, bundle: Bundle?) {
        super.onReceive(action, type, bundle)

        if ("action_user_medal_upgrade" == action) {
            // Nothing is shown before the tab list has loaded.
            tabs ?: return

            // getOrNull keeps an out-of-range currentIndex from throwing, and only these two tab
            // names lead to a popup.
            if((tabs?.getOrNull(currentIndex)?.name == "头像框") || (tabs?.getOrNull(currentIndex)?.name == "座驾")){
                val records = ZalvoTiaApplication.getPayRecords()
                // Polls the first pay record queued under the current user's uid string. When
                // nothing is queued, bean is null and no popup appears.
                val bean = records[AppGlobals.userInfo?.uid.toString()]?.pollFirst()
                bean?.let {
                    // The popup needs the host activity, so it is skipped when the fragment is
                    // detached.
                    getHostActivity()?.let{ hostActivity ->
                        val popup = MedalPopup(hostActivity)
                        popup.updateContent(it)
                        popup.showPopup()
                    }
                }
            }
        }
    }

    override fun setBroadcastFilter(filter: IntentFilter?) {
        super.setBroadcastFilter(filter)
        // Adds the medal-upgrade action so that it reaches onReceive above.
        filter?.addAction("action_user_medal_upgrade")
    }

    override fun registerReceiver(): Boolean {

        // Always returns true, which asks the base class to register the receiver built from
        // setBroadcastFilter.
        return true
    }

    override fun onResume() {
        super.onResume()
        NoticeSwitchManager.getInstance().syncNoticeSwitch()
    }

    override fun createContentView(inflater: LayoutInflater?): View? {
        // Inflated without a parent, so the root gets no layout params from a container here.
        contentView = inflater?.inflate(R.layout.fragment_dressup_user, null)
        return contentView
    }

    override fun getFragmentTag(): String {
        return TAG
    }
    val TAG = "DressUpFragment"
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The isRegistered check stops a second registration when the view is created again while
        // the fragment instance lives on.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        title.text = "个性装扮"
        right_tv.text = "我的装扮"
        right_tv.visibility = View.VISIBLE
        right_tv.textSize = 13f
        // All sizes are converted from dp with this context, so the button styling and the margins
        // of its red dot apply only while a context is attached.
        context?.let {
            right_tv.setTextColor(ContextCompat.getColor(it, R.color.white))
            right_tv.delegate.backgroundColor = ContextCompat.getColor(it, R.color.color_ff567b)
            right_tv.delegate.cornerRadius = dpToPxInt(it, 12)
            right_tv.layoutParams.height = dpToPx(it, 24f)
            right_tv.setPadding(
                AppUtils.dpToPxOrDefault(it, 8f), 0,
                AppUtils.dpToPxOrDefault(it, 8f), 0
            )
            val params = right_tv.layoutParams as RelativeLayout.LayoutParams
            params.setMargins(0, 0, dpToPx(it, 8f), 0)
            right_tv.layoutParams = params
            val rightParams = right_v_point.layoutParams as ViewGroup.MarginLayoutParams
            rightParams.setMargins(0,dpToPxInt(it, 8),dpToPxInt(it, 7),0)
        }
        // Tabs, pages and tab red dots are all set up inside the success callback of this request.
        loadStoreTabs() // 加载后台返回的Tab数据

        dressup_indicator.setTabBottomMargin(0, 10, 0)
        dressup_indicator.setTextColorResources(R.color.zodiac_history_black, R.color.sign_title_line)
        dressup_indicator.setTextSize(resources.getDimensionPixelSize(R.dimen.ns_textsize_15))
        dressup_indicator.setTextSelectSize(resources.getDimensionPixelSize(R.dimen.ns_textsize_15))

         // 设置 PageChangeListener 绑定 viewpager 滑动事件
        dressup_indicator.pageChangeListener = object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // currentIndex must be updated before selectTab so onReceive and focusTabByName
                // see the page now on screen.
                currentIndex = position
                // Opening a page counts as the user viewing it, so its reminder is cleared. For
                // example, a swipe to "徽章" clears badge_dress_up_new and hides that dot.
                selectTab(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        }

        //该红点是我的界面的装扮红点 不是tab上的红点
        val imEvent = ImManager.getInstance().getRemind("mine_dressup")
        // Same test as hasRedDot("mine_dressup"), done once at view creation. Later changes arrive
        // through the event_mine_dress message.
        if (null != imEvent && imEvent.status == 1) {
            right_v_point?.visibility = View.VISIBLE
        } else {
            right_v_point?.visibility = View.GONE
        }
        right_tv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // A Class object is Serializable, so it can travel as an intent extra for
                // SubPageActivity to read.
                val intent = Intent(getHostActivity(), SubPageActivity::class.java)
                intent.putExtra("CLASSFRAMENT", MyDressUpParentFragment::class.java)
                startActivity(intent)
            }
        })
    }

    private fun loadStoreTabs() {
        StoreHelper.getDressUpTabs(
        { resultTabs ->
            if (this@DressUpFragment.getHostActivity() != null && !this@DressUpFragment.getHostActivity()!!.isFinishing) {  // 防止 Fragment 未绑定 Activity
                // Stored before building the pager so that selectTab and refreshAllTabs, run at
                // the end of this block, can look tabs up by index.
                tabs = resultTabs  // 先存储到本地（用于红点逻辑）

                //动态构建ViewPager数据源
                val fragments = resultTabs.map { tab ->
                    DressUpContentFragment().newInstance(tab)
                }.toMutableList<Fragment>()

                val arrays = Array(resultTabs.size) { i -> resultTabs[i].name }

                //初始化ViewPager
                personal_dressup_viewpager?.offscreenPageLimit =
                    resultTabs.size
                val adapter = CommonPagerAdapter(
                        childFragmentManager,
                        arrays,
                        fragments
                    )
                personal_dressup_viewpager?.adapter =
                    adapter

                dressup_indicator?.setViewPager(personal_dressup_viewpager)

                // Runs only after the indicator is bound, because it shows and hides dots by tab
                // index.
                refreshAllTabs() // 刷新所有 Tab 红点
            }
        }, { _, message -> ToastUtils2.showToastMessage(message) })
    }


    // 切换 tab 时的处理逻辑
    private fun selectTab(position: Int) {
        // Returns when tabs have not loaded. Unknown tab names return below after userSelected is
        // already set to true.
        val tab = tabs?.get(position) ?: return
        userSelected = true  // ✅ 标记为用户操作触发

        var modelName = ""
        when (tab.name) {
            "座驾" -> modelName = "car_dress_up_new"
            "头像框" -> modelName = "head_frame_dress_up_new"
            "徽章" -> modelName = "badge_dress_up_new"
            "发言气泡" -> modelName = "speech_bubble_dress_up_new"
            "资料卡" -> modelName = "data_card_dress_up_new"
            "进房特效" -> modelName = "special_effects_dress_up_new"
            "麦位光圈" -> modelName = "aperture_dress_up_new"
            else -> return
        }
        updateTabIndicator(modelName, position)
    }

    // 根据 Tab 名称刷新对应 Tab 的红点
    private fun focusTabByName(pushCount: String){
        tabs?.let {
            // A pushed reminder is not a user action, so the later updateTabIndicator call only
            // mirrors the dot.
            userSelected = false  //  监听背景刷新所以不算
            var modelName = ""
            when (pushCount) {
                "座驾" -> modelName = "car_dress_up_new"
                "头像框" -> modelName = "head_frame_dress_up_new"
                "徽章" -> modelName = "badge_dress_up_new"
                "发言气泡" -> modelName = "speech_bubble_dress_up_new"
                "资料卡" -> modelName = "data_card_dress_up_new"
                "进房特效" -> modelName = "special_effects_dress_up_new"
                "麦位光圈" -> modelName = "aperture_dress_up_new"
            }

            var targetTab: DressUpTab? = null
            var count:Int =0
             // Finds the only tab with the pushed name. With tabs [座驾, 头像框, 座驾] and "座驾", the
             // second match resets targetTab to null and nothing is refreshed.
             for (tab in it){
                 if (tab.name == pushCount) {
                     if(count==0){
                         targetTab = tab
                         count++
                     } else {
                         // 名称不唯一时不处理
                         targetTab = null
                         break
                     }
                 }
            }
            targetTab?.let { target ->
                //持平 无需移动 无需setCurrentItem 直接用点击已选中去做处理或者针对该红点进行处理
                if(currentIndex==it.indexOf(target))
                {
                    // The pushed tab is already on screen, so it goes through selectTab, which
                    // sets userSelected to true and clears the new reminder at once.
                    selectTab(currentIndex)
                }else{
                    // Another tab changed, so its dot only follows the reminder's status.
                    updateTabIndicator(modelName, it.indexOf(target))
                }
            }
        }
    }

    //判断对应的模块是否有红点
    private fun hasRedDot(type: String): Boolean {
        // A reminder counts as active only when it exists and its status is 1.
        val event = ImManager.getInstance().getRemind(type)
        return event != null && event.status == 1
    }

    // 刷新对应的指定tab红点
    private fun updateTabIndicator(modelName: String, index: Int) {
        when {
            userSelected -> {
                //用户主动点tab来关闭红点
                ImManager.getInstance().clearRemind(modelName)
                dressup_indicator?.hideTabPoint(index)
                //只要页面上有一个是红点那么 我的装扮页面的档位就会保持红点状态
                val hasAnyTrue = listOf(
                    "head_frame_dress_up_new",
                    "car_dress_up_new",
                    "badge_dress_up_new",
                    "speech_bubble_dress_up_new",
                    "data_card_dress_up_new",
                    "aperture_dress_up_new",
                    "special_effects_dress_up_new"
                ).any { hasRedDot(it) }


                // The aggregate key is cleared only when none of the seven tab keys is still
                // active. For example, with dots on car and badge, opening car keeps the aggregate
                // because badge remains, and opening badge afterwards clears it.
                if(!hasAnyTrue) {
                    ImManager.getInstance().clearRemind("personality_dress_up_new")
                }
            }
            // Non-user refreshes show or hide the dot from the reminder's status alone.
            hasRedDot(modelName) -> dressup_indicator?.showTabPoint(index)
            else -> dressup_indicator?.hideTabPoint(index)
        }
    }

    //刷新各个tab的红点
    private fun refreshAllTabs() {
        tabs?.let {
            userSelected = false   //  刷新全部是系统行为（红点状态变化），不是用户主动点
            // Tab names outside the seven known ones get no dot update.
            it.forEachIndexed { index, tab ->
                when (tab.name) {
                    "座驾" -> updateTabIndicator("car_dress_up_new", index)
                    "头像框" -> updateTabIndicator("head_frame_dress_up_new", index)
                    "徽章" -> updateTabIndicator("badge_dress_up_new", index)
                    "发言气泡" -> updateTabIndicator("speech_bubble_dress_up_new", index)
                    "资料卡" -> updateTabIndicator("data_card_dress_up_new", index)
                    "进房特效" -> updateTabIndicator("special_effects_dress_up_new", index)
                    "麦位光圈" -> updateTabIndicator("aperture_dress_up_new", index)
                }
            }
            // selectTab sets userSelected to true, so the first tab's reminder is cleared and its
            // dot hidden right after loading.
            if (it.isNotEmpty()) selectTab(0)  // 默认选中第一个
        }
    }
    /**
     * Delivered on the main thread, so the handler can change views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshReMind(baseEvent: EventMessage<*>) {
        when (baseEvent.getEventType()) {
            // 监听背景刷新
            "event_personality_dress_up_new" -> {
                // The event data is the tab name and is read as a String.
                val pushCount = baseEvent.getData() as String   // 发送 EventBus 时携带参数
                focusTabByName(pushCount)
            }
            "event_mine_dress" -> {
                // Returns when the view is gone, since EventBus registration outlives the view.
                val imEvent2 = right_v_point ?: return
                if (hasRedDot("mine_dressup")) {
                    imEvent2.visibility = View.VISIBLE
                } else {
                    imEvent2.visibility = View.GONE
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
