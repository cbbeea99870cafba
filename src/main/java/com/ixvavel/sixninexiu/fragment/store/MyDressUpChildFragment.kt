/*
 * Shows the dress-up goods the user owns for one tab in a three-column grid and lets them wear or
 * take off an item through MyDressUpDialog. The tab comes from the fragment arguments and is read
 * in onViewCreated, which also builds the adapter over the shared allGoods list. Loading starts
 * only once the view exists and the page is visible, whichever of the two happens last. Items
 * flagged isactive == 1 make up selectedGoods, which is passed to goodsLoadedListener after each
 * load and after each dialog result. Tab id 3 keeps several selections, one per badge_id; every
 * other tab keeps at most one.
 */
package com.ixvavel.sixninexiu.fragment.store

import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.adapter.store.MyDressUpAdapter
import com.ixvavel.sixninexiu.bean.DressUpGoods
import com.ixvavel.sixninexiu.bean.DressUpTab
import com.ixvavel.sixninexiu.common.httphelp.StoreHelper
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.ToastUtils2
import com.ixvavel.sixninexiu.fragment.BaseFragment

import kotlinx.android.synthetic.main.fragment_my_dressup_child.*

/**
 * 我的装扮中的单个分类页，展示该分类下已拥有的装扮。
 */

class MyDressUpChildFragment: BaseFragment() {

    private lateinit var dressupAdapter: MyDressUpAdapter

    private var tab: DressUpTab? = null

    /*
    * 表格的资源
    * */
    private val allGoods = mutableListOf<DressUpGoods>()

    // Together with visibility, this lets onViewCreated and setUserVisibleHint each start the
    // load, but only when both flags are true.
    private var viewCreated = false
    private var visibility = false
    // Returned by reference from getSelectedGoods, so callers see later changes to the same list.
    private val selectedGoods = mutableListOf<DressUpGoods>()

    companion object {
        const val ARG_TAB = "dress_up_tab"

        // The tab is stored in the arguments Bundle and read back in onViewCreated.
        fun newInstance(tab: DressUpTab): MyDressUpChildFragment {
            val args = Bundle()
            args.putParcelable(ARG_TAB, tab)
            val fragment = MyDressUpChildFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun createContentView(inflater: LayoutInflater?): View? {
        return inflater?.inflate(R.layout.fragment_my_dressup_child, null)
    }

    public fun getSelectedGoods(): MutableList<DressUpGoods> {
        return selectedGoods
    }

    /*
    * 加载我的装扮
    * */
    public fun loadDressUpGoods() {
        // Before onViewCreated has set tab, this returns without making a request.
        val dressUpTab = tab ?: return
            StoreHelper.getMyDressUpList(dressUpTab.id, { goodsList ->
                applyLoadedGoodsList(goodsList)
                // applyLoadedGoodsList has already run, so the listener hears about the selection
                // before the grid is refreshed.
                if (goodsList.isEmpty()) {
                    showEmptyStateMessage()
                } else {
                    sv_state_view?.showContent()
                    // If the adapter was never built because tab or context was null, allGoods is
                    // left untouched.
                    if (::dressupAdapter.isInitialized) {
                        allGoods.clear()
                        allGoods.addAll(goodsList)
                        dressupAdapter.notifyDataSetChanged()
                    }
                }
            }, { _, _ ->
                applyLoadedGoodsList(null)
                showEmptyStateMessage()
            })


    }

    // On single-choice tabs the list is replaced: wearing A gives [A], and taking off gives []. On
    // tab 3, any entry with the same badge_id is removed first, so wearing adds exactly one copy
    // and taking off removes it.
    private fun updateSelection(changeGoods: DressUpGoods, isDress: Boolean) {
        val dressUpTab = tab ?: return
        if (dressUpTab.id != 3) {
            selectedGoods.clear()
            if (isDress) {
                selectedGoods.add(changeGoods)
            }
        } else {
            val iterator = selectedGoods.iterator()
            while (iterator.hasNext()) {
                if (TextUtils.equals(iterator.next().badge_id, changeGoods.badge_id)) {
                    iterator.remove()
                }
            }
            if (isDress) {
                selectedGoods.add(changeGoods)
            }
        }
    }

    // On single-choice tabs this clears isactive on every item except the one at position, which
    // keeps its current flag. For example, with position 2 and items 0 and 2 active, only item 0
    // is reset.
    private fun deactivateOthers(position: Int) {
        val dressUpTab = tab ?: return
        if (dressUpTab.id == 3) return
        var index = 0
        val iterator = allGoods.iterator()
        while (iterator.hasNext()) {
            val goods = iterator.next()
            if (index != position && goods.isactive == 1) {
                goods.isactive = 0
            }
            index++
        }
    }

    /*
    * 显示没有装扮的空状态
    * */
    private fun showEmptyStateMessage() {
        tab?.let {
            sv_state_view?.showEmpty("您还没有" + tab!!.name + "哦，快到装扮-" + tab!!.name + "看看吧~")
        }

    }
    private var goodsLoadedListener: ((DressUpTab, List<DressUpGoods>?, Boolean) -> Unit)? = null
    private fun applyLoadedGoodsList(goodsList: List<DressUpGoods>?) {
        val dressUpTab = tab ?: return
        // A null or empty list skips the rebuild below, so an old selection stays in
        // selectedGoods.
        if (goodsList.isNullOrEmpty()) {
            goodsLoadedListener?.invoke(dressUpTab, null, true)
            return
        }
        selectedGoods.clear()
        for (goods in goodsList) {
            if (goods.isactive == 1) {
                selectedGoods.add(goods)
            }
        }
        goodsLoadedListener?.invoke(dressUpTab, selectedGoods, true)
    }

    public  fun getGoodsLoadedListener():((DressUpTab, List<DressUpGoods>?, Boolean) -> Unit)? {
        return goodsLoadedListener;
    }
    public fun setGoodsLoadedListener(listener: ((DressUpTab, List<DressUpGoods>?, Boolean) -> Unit)?) {
        goodsLoadedListener = listener
    }

    public override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        dressupAdapter.notifyDataSetChanged()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.tab = arguments?.getParcelable<DressUpTab>(ARG_TAB)
        tab?.let { mTab ->
            context?.let { mContext ->
                rv_my_dressup.layoutManager = GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false)
                // The adapter holds the same allGoods list, so clearing and refilling it and then
                // calling notifyDataSetChanged is enough to redraw the grid.
                dressupAdapter = MyDressUpAdapter(mContext, mTab.id, allGoods)
                rv_my_dressup.adapter = dressupAdapter
                dressupAdapter.listener = setListener@{ data, position ->
                    AppGlobals.userInfo?.let { info ->
                        if(info.is_anchor == 1 && tab?.id == 3) {
                            if(!TextUtils.equals("20200720003", data.badge_id)) {
                                ToastUtils2.show("该徽章只能在网页直播间展示，无法在App直播间中展示")
                                return@setListener
                            }
                        }

                        MyDressUpDialog.create(mContext, mTab, data, getSelectedGoods()) { dressUpTab, changeGoods, isDress ->
                            if(isDress) CommonUtils.showToast("穿戴成功") else CommonUtils.showToast("取消穿戴成功")
                            // The steps run in this order: flags are reset, the grid is redrawn,
                            // the selection is updated, and then the listener receives the updated
                            // list.
                            deactivateOthers(position)
                            dressupAdapter.notifyDataSetChanged()
                            updateSelection(changeGoods, isDress)
                            getGoodsLoadedListener()?.invoke(dressUpTab, getSelectedGoods(), isDress)
                        }.show()
                    }
                }
            }
        }

        viewCreated = true
        // Covers the case where the page became visible before its view existed.
        if(visibility) loadDressUpGoods()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        visibility = isVisibleToUser
        if(viewCreated && visibility) loadDressUpGoods()
    }
}
