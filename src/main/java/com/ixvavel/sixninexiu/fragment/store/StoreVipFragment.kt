/*
 * Shows VIP levels in a paged banner, a grid of the selected level's privilege icons, and a buy
 * button for that level. onViewCreated builds adapters over the privileges and privilegeIcons
 * lists, fetches the levels into privileges, then wires the button. Banner positions are reduced
 * modulo privileges.size into currentPosition, which the label, the grid and the buy button read.
 * A one-time intro nudges the banner, and configuration changes redo the grid layout and close any
 * open buy dialog.
 */
package com.ixvavel.sixninexiu.fragment.store

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.ViewPager2

import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.adapter.beautynumber.VipLevelAdapter
import com.ixvavel.sixninexiu.adapter.beautynumber.VipPrivilegeAdapter
import com.ixvavel.sixninexiu.bean.VipPrivilege
import com.ixvavel.sixninexiu.bean.VipPrivilegeIcon
import com.ixvavel.sixninexiu.common.AppCnfSpHelper
import com.ixvavel.sixninexiu.common.ScalePageTransformer
import com.ixvavel.sixninexiu.common.httphelp.StoreHelper
import com.ixvavel.sixninexiu.common.util.AppUtils
import com.ixvavel.sixninexiu.fragment.BaseFragment
import com.ixvavel.sixninexiu.view.dpToPxInt
import com.ixvavel.sixninexiu.view.shape.RoundConstraintLayout
import com.ixvavel.sixninexiu.view.shape.RoundTextView

class StoreVipFragment : BaseFragment() {
    /**
     * Index into privileges of the selected level, not the raw pager position. initData resets it
     * to 0.
     */
    private var currentPosition = 0
    var gridLayoutManager: GridLayoutManager? = null
    /**
     * Handed to VipLevelAdapter and refilled in place by initData. It is internal so the delayed
     * intro runnables can read its size.
     */
    internal var privileges = mutableListOf<VipPrivilege>()
    private var bannerAdapter: VipLevelAdapter? = null
    private var privilegeIconAdapter: VipPrivilegeAdapter? = null
    private var buyDialog: StoreBuyDialog? = null

    private val privilegeIcons = mutableListOf<VipPrivilegeIcon>()

    companion object {
        fun newInstance(): StoreVipFragment {
            return StoreVipFragment().apply { arguments = Bundle() }
        }
    }

    /**
     * Guarded by the persisted isVipScrollGuide flag. The first call posts a scroll one page
     * forward at 200 ms and a scroll back to the middle at 1500 ms, then sets the flag whether or
     * not anything was posted.
     */
    private fun playBannerIntroOnce() {
        val appConfigStore = AppCnfSpHelper.getInstance()
        if (!appConfigStore.isVipScrollGuide) {
            context?.let { ctx ->
                val banner = view?.findViewById<ViewPager2>(R.id.banner_store_vip)
                if (banner != null) {
                    // +1 动画
                    banner.postDelayed(DelayedBannerIntroPlusOne(banner, ctx, this@StoreVipFragment), 200L)
                    // 回到中间
                    banner.postDelayed(DelayedBannerIntro(banner, ctx, this@StoreVipFragment), 1500L)
                }
            }
            AppCnfSpHelper.getInstance().isVipScrollGuide = true
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        context?.let {
            bannerAdapter = VipLevelAdapter(it, privileges)
            applyBannerPadding()

            val pageTransformer = CompositePageTransformer()
            pageTransformer.addTransformer(ScalePageTransformer(0.743f))
            view?.findViewById<ViewPager2>(R.id.banner_store_vip)?.setPageTransformer(pageTransformer)
            view?.findViewById<ViewPager2>(R.id.banner_store_vip)?.adapter = bannerAdapter
            view?.findViewById<ViewPager2>(R.id.banner_store_vip)?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // Returns early once the view no longer holds the label.
                    if (view?.findViewById<TextView>(R.id.have_privilege) == null) return
                    privilegeIcons.clear()
                    // Requires a non-empty privileges list, since the modulo divides by its size.
                    // With 3 levels, position 3001 gives 3001 % 3 = 2.
                    currentPosition = position % privileges.size
                    view?.findViewById<TextView>(R.id.have_privilege)?.text = "拥有特权${privileges[currentPosition].show_num}/${privileges[currentPosition].icon_list?.size}"
                    privileges[currentPosition].icon_list?.let { iconList -> privilegeIcons.addAll(iconList) }
                    privilegeIconAdapter?.unlockedCount = privileges[currentPosition].show_num ?: 0
                    privilegeIconAdapter?.notifyDataSetChanged()
                }

                override fun onPageScrollStateChanged(state: Int) {
                    super.onPageScrollStateChanged(state)
                }
            })

            // Four columns by default. The manager must exist before updateLayoutForScreen runs,
            // because that method may switch it to six.
            gridLayoutManager = GridLayoutManager(it, 4)
            updateLayoutForScreen()

            view!!.findViewById<RecyclerView>(R.id.vip_privilege_rv).layoutManager = gridLayoutManager
            privilegeIconAdapter = VipPrivilegeAdapter(it, privilegeIcons)
            view!!.findViewById<RecyclerView>(R.id.vip_privilege_rv).adapter = privilegeIconAdapter
        }
    }


    private fun bindBuyButton() {
        view!!.findViewById<RoundTextView>(R.id.vip_buy_tv).setOnClickListener {
            context?.let {
                // Checks that currentPosition is a valid index. Before the list loads (size 0,
                // position 0), a tap does nothing.
                if (privileges.size >= currentPosition + 1) {
                    buyDialog = StoreBuyDialog.createVip(it, privileges[currentPosition])
                    buyDialog?.show()
                }
            }
        }
    }

    override fun createContentView(inflater: LayoutInflater?): View? {
        return inflater?.inflate(R.layout.fragment_store_vip, null)
    }

    /**
     * Acts only on API 23 and above, and only with a host activity that is not finishing. Large
     * screens get six columns and a top margin scaled to screen width; others get four columns and
     * a 128 dp margin, written into the existing params object.
     */
    fun updateLayoutForScreen() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            val act = getHostActivity()
            act?.let {
                if (it.isFinishing) return
                val layoutParams = view?.findViewById<RoundConstraintLayout>(R.id.store_vip_content_layout)?.layoutParams
                if (AppUtils.isLargeScreen(act)) {
                    gridLayoutManager?.spanCount = 6
                    if (layoutParams is ConstraintLayout.LayoutParams) {
                        layoutParams.topMargin = (AppUtils.getScreenWidth(it) * 0.42424244f).toInt()
                    }
                } else {
                    gridLayoutManager?.spanCount = 4
                    if (layoutParams is ConstraintLayout.LayoutParams) {
                        layoutParams.topMargin = dpToPxInt(it, 128)
                    }
                }
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateLayoutForScreen()
        // An open buy dialog is closed, its three callbacks are cleared and the reference is
        // dropped, so it is not kept across the change.
        if (buyDialog?.isShowing == true) {
            buyDialog?.dismiss()
            buyDialog?.setOnClickCallback(null)
            buyDialog?.setOnContentClickCallback(null)
            buyDialog?.setOnContentTypeClickCallback(null)
            buyDialog = null
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView runs first so the adapters that initData's callback notifies already exist.
        // bindBuyButton reads currentPosition only when the button is tapped.
        initView()
        initData()
        bindBuyButton()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun applyBannerPadding() {
        val banner: ViewPager2? = view?.findViewById<ViewPager2>(R.id.banner_store_vip)
        // ViewPager2's first child is its internal RecyclerView. Padding of 15 dp on each side
        // with clipToPadding off lets neighbouring pages show at the edges.
        val recyclerView = banner?.getChildAt(0) as? RecyclerView
        val horizontal = dpToPxInt(context!!, 15)

        recyclerView?.apply {
            setPadding(horizontal, 0, horizontal, 0)
            clipToPadding = false
        }
    }

    private fun initData() {
        // On success, resets the position, refills privileges and jumps the banner without
        // animation to privileges.size * 1000. For example, 4 levels give item 4000, and 4000 % 4
        // = 0 matches currentPosition. Failures go to InitDataErrorHandler, which toasts the
        // message.
        StoreHelper.getVipList({ list ->
            currentPosition = 0
            privileges.clear()
            privileges.addAll(list)
            bannerAdapter?.notifyDataSetChanged()
            view?.findViewById<ViewPager2>(R.id.banner_store_vip)?.setCurrentItem(privileges.size * 1000, false)

            playBannerIntroOnce()
            // An empty list leaves no level to show the privileges of.
            if (list.isEmpty()) return@getVipList
            // Fills the label and the grid for level 0 directly from the loaded list.
            view?.findViewById<TextView>(R.id.have_privilege)?.text = "拥有特权${list[currentPosition].show_num}/${list[currentPosition].icon_list?.size}"

            val iconList = list[currentPosition].icon_list
            // With a null icon_list, the previous icons and unlocked count stay shown.
            if (iconList != null) {
                privilegeIcons.clear()
                privilegeIcons.addAll(iconList)
                privilegeIconAdapter?.unlockedCount = list[currentPosition].show_num ?: 0
                privilegeIconAdapter?.notifyDataSetChanged()
            }
        }, InitDataErrorHandler)
    }
}
