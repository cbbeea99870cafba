package com.ixvavel.sixninexiu.fragment.store

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.activity.AdvertiseActivity
import com.ixvavel.sixninexiu.adapter.CommonPagerAdapter
import com.ixvavel.sixninexiu.bean.DressUpTab
import com.ixvavel.sixninexiu.common.event.EventMessage
import com.ixvavel.sixninexiu.common.httphelp.StoreHelper
import com.ixvavel.sixninexiu.common.util.AppConfig
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.ToastUtil2
import com.ixvavel.sixninexiu.fragment.BaseFragment
import com.ixvavel.sixninexiu.im.ImManager
import kotlinx.android.synthetic.main.fragment_my_dressup_parent.*
import org.greenrobot.eventbus.EventBus

class MyDressUpParentFragment : BaseFragment() {

    private var ruleLink: String? = null
    private var tabs: List<DressUpTab>? = null
    private var tabFromClick = false

    override fun createContentView(inflater: LayoutInflater?): View? {
        return inflater?.inflate(R.layout.fragment_my_dressup_parent, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        tab_my_dressup.apply {
            setTabBottomMargin(0, 10, 0)
            setTextColorResources(R.color.color_333333, R.color.color_666666)
            setTextSize(this@MyDressUpParentFragment.resources.getDimensionPixelSize(R.dimen.ns_textsize_15))
            setTextSelectSize(this@MyDressUpParentFragment.resources.getDimensionPixelSize(R.dimen.ns_textsize_15))
            pageChangeListener = object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
                override fun onPageSelected(position: Int) {
                    onTabSelected(position)
                }
                override fun onPageScrollStateChanged(state: Int) {}
            }
        }

        title.text = "我的装扮"
        left_btn.setOnClickListener {
            hostActivity?.finish()
        }

        iv_right.setOnClickListener {
            if (TextUtils.isEmpty(ruleLink)) return@setOnClickListener
            AdvertiseActivity.start(
                hostActivity,
                false,
                true,
                ruleLink,
                "规则说明"
            )
        }
        showMedalRuleStatus()
        loadTabData()
    }

    private fun onTabSelected(position: Int) {
        tabs?.let {
            val itemTab = it[position]
            tabFromClick = true
            when (itemTab.name) {
                "进场特效" -> markTabRead("mine_enter_field_dress_up_new", position)
                "发言气泡" -> markTabRead("mine_speech_bubble_dress_up_new", position)
                "座驾" -> markTabRead("mine_car_dress_up_new", position)
                "头像框" -> markTabRead("mine_head_frame_dress_up_new", position)
                "徽章" -> markTabRead("mine_badge_dress_up_new", position)
                "资料卡" -> markTabRead("mine_nameplate_dress_up_new", position)
                "进房特效" -> markTabRead("mine_special_effects_dress_up_new", position)
                "麦位光圈" -> markTabRead("mine_aperture_dress_up_new", position)
            }
        }
    }

    private fun updateAllTabStates() {
        tabs?.let { tabs ->
            tabFromClick = false
            tabs.forEachIndexed { index, tab ->
                when (tab.name) {
                    "进场特效" -> markTabRead("mine_enter_field_dress_up_new", index)
                    "发言气泡" -> markTabRead("mine_speech_bubble_dress_up_new", index)
                    "座驾" -> markTabRead("mine_car_dress_up_new", index)
                    "头像框" -> markTabRead("mine_head_frame_dress_up_new", index)
                    "徽章" -> markTabRead("mine_badge_dress_up_new", index)
                    "资料卡" -> markTabRead("mine_nameplate_dress_up_new", index)
                    "进房特效" -> markTabRead("mine_special_effects_dress_up_new", index)
                    "麦位光圈" -> markTabRead("mine_aperture_dress_up_new", index)
                }
            }
            if (tabs.isNotEmpty()) {
                onTabSelected(0)
            }
        }
    }

    private fun loadTabData() {
        StoreHelper.getDressUpTypes({ model ->
            if (hostActivity == null || hostActivity!!.isFinishing || model.isEmpty()) {
                return@getDressUpTypes
            }
            tabs = model
            val fragments: MutableList<Fragment> = ArrayList()
            model.forEach {
                // 我的装扮
                val fragment = MyDressUpChildFragment.newInstance(it)
                fragment.setGoodsLoadedListener { dressUpTab, model, isSelected ->
                    fl_my_dressup_container?.apply {
                        applyDressUp(
                            dressUpTab = dressUpTab,
                            dressUpGoods = model?.toMutableList(),
                            video_dress_up_anim = video_gift_dress_up_anim,
                            isDress = isSelected
                        )
                    }
                }
                fragments.add(fragment)
            }
            val titles = arrayOfNulls<String>(model.size)
            for (i in model.indices) {
                titles[i] = model[i].name
            }
            vp_my_dressup?.offscreenPageLimit = model.size
            vp_my_dressup?.adapter = CommonPagerAdapter(
                childFragmentManager, titles, fragments
            )
            tab_my_dressup?.setViewPager(vp_my_dressup)
            vp_my_dressup?.addOnPageChangeListener(object :
                ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }
                override fun onPageSelected(position: Int) {
                    if (model.size > position && model[position].id == 6) {
                        iv_my_dressup_bg?.setImageResource(R.drawable.icon_dressup_miccircle_bg)
                    } else {
                        iv_my_dressup_bg?.setImageResource(R.drawable.my_dressup_topbg)
                    }
                }
                override fun onPageScrollStateChanged(state: Int) {
                }
            })
            updateAllTabStates()
        }, { _, msg ->
            ToastUtil2.showToastMessage(msg)
        })
    }

    /**
     * 已看过不显示点
     */
    private fun hasNewsRemind(model: String): Boolean {
        val remind = ImManager.getInstance().getNewsRemind(model)
        return remind != null && remind.status == 1
    }

    /**
     * 后台线程执行，不阻塞 UI
     */
    private fun saveInBackground(zipUrl: String, fileName: String) {
        if (hostActivity == null) return
        Thread {
            try {
                CommonUtils.downloadIfEmpty(
                    CommonUtils.getZipFolderForContext(hostActivity),
                    zipUrl,
                    fileName
                )
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }.start()
    }

    private fun markTabRead(model: String, index: Int) {
        if (tabFromClick) {
            ImManager.getInstance().markRead(model)
            tab_my_dressup?.hideTabPoint(index)
            // 检查是否还有未读的装扮
            val hasUnreadDecoration = hasNewsRemind("mine_head_frame_dress_up_new") ||
                    hasNewsRemind("mine_car_dress_up_new") ||
                    hasNewsRemind("mine_badge_dress_up_new") ||
                    hasNewsRemind("mine_speech_bubble_dress_up_new") ||
                    hasNewsRemind("mine_aperture_dress_up_new") ||
                    hasNewsRemind("mine_aperture_dress_up_new") ||
                    hasNewsRemind("mine_special_effects_dress_up_new") ||
                    hasNewsRemind("mine_enter_field_dress_up_new")

            // 如果都已读了，移除"我的装扮"的点
            if (!hasUnreadDecoration) {
                ImManager.getInstance().markRead("mine_dressup")
                EventBus.getDefault().post(EventMessage("event_mine_dress", ""))
            }
        } else {
            if (hasNewsRemind(model)) {
                tab_my_dressup?.showTabPoint(index)
            } else {
                tab_my_dressup?.hideTabPoint(index)
            }
        }
    }

    /**
     * 展示规则说明
     */
    private fun showMedalRuleStatus() {
        StoreHelper.getBadgeLinkStatus(
            { baseModel ->
                if (baseModel.data?.showStatus == 1) {
                    iv_right?.visibility = View.VISIBLE
                    iv_right?.setImageResource(R.drawable.icon_my_dress_rule_desc)

                    ruleLink =
                        if (!TextUtils.isEmpty(baseModel.data?.link)) {
                            baseModel.data?.link
                        } else {
                            AppConfig.getInstance().resolveWebPrivateUrl("https://www.dressup-live.example/mobileapp/mobile_load/honorRule")
                        }
                } else {
                    iv_right?.visibility = View.GONE
                }
            }
        ) { _, msg ->
            ToastUtil2.showToastMessage(msg)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
