/*
 * Hosts the dress-up store screen, where a tab strip and ViewPager show one page per dress-up
 * category fetched from StoreHelper. Once the tabs arrive, showRemind puts a red dot on each tab
 * whose remind record in ImManager is active. Selecting a page clears that category's remind, and
 * the parent remind once all seven categories are clear. EventBus events and a medal-upgrade
 * broadcast refresh the dots or show a MedalPopup. The isCheckRemind flag, set by whichever caller
 * runs first, decides whether setPoint clears a remind or only mirrors it onto a dot.
 */
package com.ixvavel.sixninexiu.activity

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.lib.agora.R as AgoraR
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.adapter.DressUpContentAdapter
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication
import com.ixvavel.sixninexiu.bean.DressUpTab
import com.ixvavel.sixninexiu.common.httphelp.HttpHelper
import com.ixvavel.sixninexiu.common.httphelp.StoreHelper
import com.ixvavel.sixninexiu.common.event.EventMessage
import com.ixvavel.sixninexiu.common.util.AppUtils
import com.ixvavel.sixninexiu.common.util.ToastUtil2
import com.ixvavel.sixninexiu.common.util.manager.NoticeSwitchManager
import com.ixvavel.sixninexiu.fragment.store.MyDressUpParentFragment
import com.ixvavel.sixninexiu.im.ImManager
import com.ixvavel.sixninexiu.im.db.NewsRemind
import com.ixvavel.sixninexiu.view.DiscoveryPagerTipsTabSrip
import com.ixvavel.sixninexiu.view.MedalPopup
import com.ixvavel.sixninexiu.view.dpToPx
import com.ixvavel.sixninexiu.view.dpToPxInt
import com.ixvavel.sixninexiu.view.shape.RoundTextView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DressUpActivity : BaseActivity() {

    companion object {
        /**
         * Starts this screen with a plain intent that carries no extras.
         */
        fun startActivity(context: Context) {
            var i = Intent(context, DressUpActivity::class.java)
            context.startActivity(i)
        }
    }

    /**
     * Index of the page currently shown, kept up to date by onPageSelected; it starts at 0 to
     * match the ViewPager's first page.
     */
    private var selectPosition: Int = 0

    /**
     * Stays null until the tab request succeeds, so every remind routine does nothing before then.
     */
    private var dressUpTabs: MutableList<DressUpTab>? = null

    /**
     * Mode switch read by setPoint: true means clear the remind for a tab the user has seen, false
     * means only show or hide its dot.
     */
    private var isCheckRemind: Boolean = false

    override fun setContentView() {
        setContentView(R.layout.fragment_dressup_user)
    }

    override fun registerReceiver(): Boolean = true
    override fun setBroadcastFilter(filter: IntentFilter?) {
        super.setBroadcastFilter(filter)
        filter?.addAction("action_user_medal_upgrade")
    }

    /**
     * On a medal upgrade, a popup appears only while the selected tab has one of the two names
     * checked here; a null tab list or name fails both checks.
     */
    override fun onReceive(action: String?, type: Int, bundle: Bundle?) {
        super.onReceive(action, type, bundle)
        when (action) {
            "action_user_medal_upgrade" -> {
                val str = dressUpTabs?.getOrNull(selectPosition)?.name
                if (str.equals("头像框", false) || str.equals("座驾", false)) {
                    val map = ZalvoTiaApplication.getPayRecords()
                    val list = map[AppGlobals.userInfo?.uid.toString()]
                    // pollFirst removes the record, so each broadcast shows at most one queued pay
                    // record for the current user's uid.
                    list?.pollFirst()?.let {
                        MedalPopup(this).apply {
                            updateContent(it)
                            showPopup()
                        }
                    }
                }
            }
        }

    }

    /**
     * Unregistering here as well as in onDestroy is guarded by isRegistered, so the second call
     * does nothing; pending HTTP calls tagged with this class are cancelled too.
     */
    override fun finish() {
        super.finish()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        HttpHelper.getInstance().cancelCalls(DressUpActivity::class.java)
    }

    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    override fun initViews() {
        super.initViews()

        // Guarded so a repeated initViews cannot register the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        findViewById<View>(R.id.personal_dressup_title).findViewById<TextView>(AgoraR.id.title).text =
            "个性装扮"

        findViewById<RoundTextView>(R.id.right_tv).text = "我的装扮"
        findViewById<RoundTextView>(R.id.right_tv).visibility = View.VISIBLE
        findViewById<RoundTextView>(R.id.right_tv).textSize = 13f
        findViewById<RoundTextView>(R.id.right_tv).setTextColor(
            ContextCompat.getColor(
                this, R.color.white
            )
        )
        findViewById<RoundTextView>(R.id.right_tv).delegate.solidColor =
            ContextCompat.getColor(this, R.color.color_ff567b)
        findViewById<RoundTextView>(R.id.right_tv).delegate.cornerRadius = dpToPxInt(this, 12)
        findViewById<RoundTextView>(R.id.right_tv).layoutParams.height = dpToPx(this, 24f)
        findViewById<RoundTextView>(R.id.right_tv).setPadding(
            AppUtils.dpToPxOrDefault(this, 8f),
            0,
            AppUtils.dpToPxOrDefault(this, 8f),
            0
        )

        var layoutParams =
            findViewById<RoundTextView>(R.id.right_tv).layoutParams as RelativeLayout.LayoutParams
        layoutParams.setMargins(0, 0, dpToPx(this, 8f), 0)
        findViewById<RoundTextView>(R.id.right_tv).layoutParams = layoutParams


        val smls = findViewById<View>(R.id.right_v_point).layoutParams as ViewGroup.MarginLayoutParams
        smls.setMargins(0, dpToPxInt(this, 8), dpToPxInt(this, 7), 0)


        // The request is asynchronous, so the pager and dots are filled in later by its callback,
        // while the rest of initViews styles the tab strip now.
        getStoreTab()

        // 添加间隙，比例
        findViewById<DiscoveryPagerTipsTabSrip>(R.id.dressup_indicator).setTabBottomMargin(
            0, 10, 0
        )
        // 设置导航栏tab文字选中 未选中颜色
        findViewById<DiscoveryPagerTipsTabSrip>(R.id.dressup_indicator).setTextColorResources(
            R.color.zodiac_history_black, R.color.sign_title_line
        )
        // 设置导航栏tab文字字体大小
        findViewById<DiscoveryPagerTipsTabSrip>(R.id.dressup_indicator).textSize =
            resources.getDimensionPixelSize(R.dimen.ns_textsize_15)
        findViewById<DiscoveryPagerTipsTabSrip>(R.id.dressup_indicator).setTextSelectSize(
            resources.getDimensionPixelSize(R.dimen.ns_textsize_15))
        findViewById<DiscoveryPagerTipsTabSrip>(R.id.dressup_indicator).pageChangeListener =
            object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int, positionOffset: Float, positionOffsetPixels: Int
                ) {
                }

                // Recording the position first matters: havePushRemind compares against it to
                // decide whether a pushed remind belongs to the visible page.
                override fun onPageSelected(position: Int) {
                    selectPosition = position
                    deleteRemind(position)

                }

                override fun onPageScrollStateChanged(state: Int) {
                }

            }

        // The dot on the "my dress-up" button reflects only whether the mine_dressup remind exists
        // with status 1.
        val mineRemind = ImManager.getInstance().getRemind("mine_dressup")
        val isMineStore = mineRemind != null && mineRemind.status == 1


        if (isMineStore) {
            findViewById<View>(R.id.right_v_point)?.visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.right_v_point)?.visibility = View.GONE
        }

        findViewById<RoundTextView>(R.id.right_tv).setOnClickListener {
            val intent = Intent(this, SubPageActivity::class.java)
            intent.putExtra("CLASSFRAMENT", MyDressUpParentFragment::class.java)
            startActivity(intent)
        }
    }


    private fun getStoreTab() {
        // The success callback ignores results that arrive after the screen started finishing, so
        // views of a closing activity are not rebuilt.
        StoreHelper.getDressUpTabs({ dressUpTabs ->
            if (isFinishing) {
                return@getDressUpTabs
            }
            this@DressUpActivity.dressUpTabs = dressUpTabs.toMutableList()

            // Setting the limit to the tab count keeps every category page alive, so switching
            // tabs does not recreate fragments.
            findViewById<ViewPager?>(R.id.personal_dressup_viewpager)?.offscreenPageLimit =
                dressUpTabs.size

            val adapter = DressUpContentAdapter(supportFragmentManager, dressUpTabs)

            findViewById<ViewPager>(R.id.personal_dressup_viewpager)?.adapter = adapter


            findViewById<DiscoveryPagerTipsTabSrip?>(R.id.dressup_indicator)?.setViewPager(
                findViewById<ViewPager>(
                    R.id.personal_dressup_viewpager
                )
            );

            // Runs only after the strip is bound to the pager, because it shows and hides dots by
            // tab index.
            showRemind()

        },  { _: Int, reason: String? ->
            ToastUtil2.showToastSafe(reason)
        })
    }

    /**
     * Delivered on the main thread because both branches touch views. The first event carries a
     * tab name as a String payload, and the second re-reads the mine_dressup remind.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshReMind(baseEvent: EventMessage<*>) {
        when (baseEvent.type) {
            "event_personality_dress_up_new" -> {
                havePushRemind(baseEvent.data as String)
            }


            "event_mine_dress" -> {
                val isMineStore = isHasRemind("mine_dressup")
                findViewById<View>(R.id.right_v_point)?.apply {
                    if (isMineStore) {
                        visibility = View.VISIBLE
                    } else {
                        visibility = View.GONE
                    }
                }
            }

        }
    }


    /**
     * Marks the tab at position as seen. The match on its name picks the remind key, and names
     * outside the seven listed leave everything unchanged.
     */
    private fun deleteRemind(position: Int) {
        dressUpTabs?.get(position)?.let {
            isCheckRemind = true

            when (it.name) {
                "进房特效" -> {
                    setPoint("special_effects_dress_up_new", position)
                }

                "头像框" -> {
                    setPoint("head_frame_dress_up_new", position)
                }

                "麦位光圈" -> {
                    setPoint("aperture_dress_up_new", position)
                }

                "座驾" -> {
                    setPoint("car_dress_up_new", position)
                }

                "徽章" -> {
                    setPoint("badge_dress_up_new", position)

                }

                "资料卡" -> {
                    setPoint("data_card_dress_up_new", position)
                }

                "发言气泡" -> {
                    setPoint("speech_bubble_dress_up_new", position)
                }

                else -> {

                }
            }
        }
    }

    /**
     * In clear mode it deletes the key's remind, hides the dot, and clears
     * personality_dress_up_new only after checking that all seven category keys are inactive.
     * Otherwise it sets the dot from whether the key's remind has status 1.
     */
    private fun setPoint(data: String, position: Int) {
        if (isCheckRemind) {

            ImManager.getInstance().clearRemind(data)
            findViewById<DiscoveryPagerTipsTabSrip?>(R.id.dressup_indicator)?.hideTabPoint(position)
            if (!isHasRemind("head_frame_dress_up_new") &&
                !isHasRemind("car_dress_up_new") &&
                !isHasRemind("badge_dress_up_new") &&
                !isHasRemind("speech_bubble_dress_up_new") &&
                !isHasRemind("data_card_dress_up_new") &&
                !isHasRemind("aperture_dress_up_new") &&
                !isHasRemind("special_effects_dress_up_new")
            ) {
                ImManager.getInstance().clearRemind("personality_dress_up_new")

            }



        } else {
            if (isHasRemind(data)) {
                findViewById<DiscoveryPagerTipsTabSrip?>(R.id.dressup_indicator)?.showTabPoint(
                    position
                )
            } else {
                findViewById<DiscoveryPagerTipsTabSrip?>(R.id.dressup_indicator)?.hideTabPoint(
                    position
                )
            }

        }
    }


    /**
     * Handles a remind pushed for one category. The tab is found by exact name. For example, with
     * selectPosition 0 and the named tab at index 1, setPoint shows the dot at 1; if that tab were
     * at index 0, deleteRemind would clear it at once.
     */
    private fun havePushRemind(name: String) {
        dressUpTabs?.let {
            isCheckRemind = false

            var data = when (name) {
                "进房特效" -> {
                    "special_effects_dress_up_new"
                }

                "头像框" -> {
                    "head_frame_dress_up_new"
                }

                "麦位光圈" -> {
                    "aperture_dress_up_new"
                }

                "座驾" -> {
                    "car_dress_up_new"
                }

                "徽章" -> {
                    "badge_dress_up_new"
                }

                "资料卡" -> {
                    "data_card_dress_up_new"
                }

                "发言气泡" -> {
                    "speech_bubble_dress_up_new"
                }

                else -> {
                    ""
                }
            }



            // only a tab whose name matches exactly once is taken
            var tab = it.singleOrNull {
                // Here it is each tab; inside the apply below, it is the whole list again, so
                // indexOf searches the tab list.
                it.name.equals(name)
            }



            tab?.apply {
                if (selectPosition == it.indexOf(tab)) {
                    deleteRemind(selectPosition)
                } else {
                    setPoint(data, it.indexOf(tab))

                }
            }
        }
    }

    /**
     * Redraws every tab's dot from the stored reminds, then treats page 0 as seen, since it is the
     * page shown first.
     */
    private fun showRemind() {
        dressUpTabs?.let {
            isCheckRemind = false

            it.forEachIndexed { index, dressUpTab ->
                when (dressUpTab.name) {

                    "进房特效" -> {
                        setPoint("special_effects_dress_up_new", index)
                    }

                    "头像框" -> {
                        setPoint("head_frame_dress_up_new", index)
                    }

                    "麦位光圈" -> {
                        setPoint("aperture_dress_up_new", index)
                    }

                    "座驾" -> {
                        setPoint("car_dress_up_new", index)
                    }

                    "徽章" -> {
                        setPoint("badge_dress_up_new", index)
                    }

                    "资料卡" -> {
                        setPoint("data_card_dress_up_new", index)
                    }

                    "发言气泡" -> {
                        setPoint("speech_bubble_dress_up_new", index)
                    }

                    else -> {

                    }
                }
            }

            if (it.isNotEmpty()) {
                deleteRemind(0)
            }
        }
    }

    /**
     * A remind counts only when a record exists and its status is 1; any other status is treated
     * as absent.
     */
    private fun isHasRemind(game: String?): Boolean {
        val reMind: NewsRemind? = ImManager.getInstance().getRemind(game)
        return reMind != null && reMind.status == 1
    }

    override fun onResume() {
        super.onResume()
        // Syncs the notice switch settings each time the screen comes to the foreground.
        NoticeSwitchManager.getInstance().syncNoticeSwitch()
    }
}
