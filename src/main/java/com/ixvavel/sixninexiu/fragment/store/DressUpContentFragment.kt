/*
 * Shows one store tab's dress-up goods in a three-column grid and opens a purchase dialog when an
 * item is tapped. The tab comes from the fragment arguments. onViewCreated builds the adapter over
 * the shared goodsList, which reloadGoods refills from StoreHelper. Loading waits until the view
 * exists and the page is visible, and whichever of onViewCreated or setUserVisibleHint comes last
 * starts it. Pull-to-refresh and a finished purchase both reload the same tab.
 */
package com.ixvavel.sixninexiu.fragment.store

import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.adapter.beautynumber.DressUpAdapter
import com.ixvavel.sixninexiu.bean.DressUpGoods
import com.ixvavel.sixninexiu.bean.DressUpTab
import com.ixvavel.sixninexiu.common.AppCnfSpHelper
import com.ixvavel.sixninexiu.common.httphelp.HttpHelper
import com.ixvavel.sixninexiu.common.httphelp.StoreHelper
import com.ixvavel.sixninexiu.common.util.AppUtils
import com.ixvavel.sixninexiu.common.util.ToastUtils2
import com.ixvavel.sixninexiu.fragment.BaseFragment
import com.ixvavel.sixninexiu.lib.smartrefresh.api.RefreshLayout
import com.ixvavel.sixninexiu.lib.smartrefresh.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_dressup_content.*

class DressUpContentFragment : BaseFragment(), View.OnClickListener {

    val TAG = "DressUpContentFragment"
    private lateinit var dressUpAdapter: DressUpAdapter
    private var key_tab_type: String = "key_tab_type"
    override fun createContentView(inflater: LayoutInflater?): View? {
        return inflater?.inflate(R.layout.fragment_dressup_content, null)
    }

    // Puts the tab under key_tab_type, the key onViewCreated reads; without it onViewCreated sets
    // nothing up.
    fun newInstance(tab: DressUpTab): DressUpContentFragment {
        val args = Bundle()
        val fragment = DressUpContentFragment()
        args.putParcelable(key_tab_type, tab)
        fragment.arguments = args
        return fragment
    }

    override fun onClick(v: View?) {
        when (v?.id) {}
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The grid keeps three columns, so item widths are recomputed after rotation or resize.
        dressUpAdapter.refreshItemWidth()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels pending HttpHelper calls registered under this class once the view is torn down.
        HttpHelper.getInstance().cancelCalls(DressUpContentFragment::class.java)
    }

    private var viewCreated = false //视图创建完毕标志
    private var visibleToUser = false //可见标记
    // Set only after a successful load, so after a failed request the next visibility change tries
    // again.
    private var goodsLoaded = false //商品列表是否加载完毕标记
    private var tab: DressUpTab? = null //tab
    private var goodsList = mutableListOf<DressUpGoods>() //商品列表

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewCreated = true
        tab = arguments?.getParcelable(key_tab_type)
        tab?.let { tab ->
            //装扮adapter
            getHostActivity()?.let {
                // The adapter reads goodsList itself, so reloadGoods updates the grid by changing
                // this list and notifying, never by replacing it.
                dressUpAdapter = DressUpAdapter(it, tab.id, goodsList)

                dressup_recycle.layoutManager = GridLayoutManager(context, 3)
                dressup_recycle.adapter = dressUpAdapter

                dressUpAdapter.listener = setListener@{ dressUpGoods, position ->
                    if (AppUtils.isFastDoubleClick())
                        return@setListener

                    // The state is changed on the object held in goodsList, so both the grid and
                    // the dialog see the new value.
                    if (TextUtils.equals(dressUpGoods.badge_id, "2022043001") && dressUpGoods.state == 3){//该徽章在配置值为1时状态改为1
                        if (AppCnfSpHelper.getInstance().pushNotify == 1){
                            dressUpGoods.state = 1
                        }
                    }

                    val dialog = DressUpBuyDialog.create(it, tab, dressUpGoods)
                    dialog.show()
                    //购买结果
                    dialog.buyResult = {
                        reloadGoods(tab.id)
                    }
                }
            }

            // Handles the page becoming visible before its view existed; setUserVisibleHint
            // handles the opposite order.
            if (visibleToUser && !goodsLoaded) {
                reloadGoods(tab.id)
            }

            //下拉刷新
            srl_dressup.setOnRefreshListener(TabRefreshListener(tab, this))
        }
    }

    private fun reloadGoods(type: Int) {
        // On success the list is cleared and refilled in the same callback and the refresh spinner
        // stops. On failure the spinner stops, the message is toasted and the old items stay.
        // srl_dressup is reached by safe call because the view may already be gone.
        StoreHelper.getDressUpGoods(type, { goods ->
            goodsList.clear()
            srl_dressup?.finishRefresh()
            goodsList.addAll(goods)
            dressUpAdapter.notifyDataSetChanged()
            goodsLoaded = true
        }, { code, msg ->
            srl_dressup?.finishRefresh()
            ToastUtils2.showToastMessage(msg)
        })
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Recorded even before the view is ready, so onViewCreated can act on it later.
        this.visibleToUser = isVisibleToUser
        if (viewCreated && isVisibleToUser && !goodsLoaded) {
            tab?.let { tab ->
                reloadGoods(tab.id)
            }
        }
    }

    // Pull-to-refresh always reloads the tab captured here, the one the fragment was created with.
    private class TabRefreshListener(private val tab: DressUpTab, private val fragment: DressUpContentFragment) : OnRefreshListener {
        override fun onRefresh(refreshLayout: RefreshLayout) {
            fragment.reloadGoods(tab.id)
        }
    }
}
