/*
 * Shows the user's props as one tab page per prop type, with a tab strip over a ViewPager. When
 * the view is created it styles the header, logs an event, starts the first load and may show a
 * one-time guide overlay. loadMyProps asks StoreHelper for the props. The first successful
 * response builds the child pages and wires the adapter and tabs. Later responses, triggered by
 * the "action_my_props_change" broadcast, only push fresh lists into the pages that already exist.
 * The shared fragments list decides which of these two paths a response takes.
 */
package com.ixvavel.sixninexiu.fragment.store

import android.content.IntentFilter
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.activity.DressUpActivity
import com.ixvavel.sixninexiu.adapter.CommonPagerAdapter
import com.ixvavel.sixninexiu.common.ConfigSpHelper
import com.ixvavel.sixninexiu.common.httphelp.HttpHelper
import com.ixvavel.sixninexiu.common.httphelp.StoreHelper
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil
import com.ixvavel.sixninexiu.common.util.ToastUtils2
import com.ixvavel.sixninexiu.fragment.BaseFragment
import com.ixvavel.sixninexiu.im.ImManager
import com.ixvavel.sixninexiu.view.DiscoveryPagerTipsTabSrip

class MyPropsParentFragment : BaseFragment() {

    /**
     * Child pages in the same order as the response's types; while it is empty the next response
     * builds the pages, and once it is filled every response only updates them.
     */
    val fragments = ArrayList<Fragment>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.title).text = "我的道具"
        requireView().findViewById<DiscoveryPagerTipsTabSrip>(R.id.tab_my_props).apply {
            setTextColorResources(R.color.color_333333, R.color.color_666666)
            setTextSize(resources.getDimensionPixelSize(R.dimen.ns_textsize_15))
            setTextSelectSize(resources.getDimensionPixelSize(R.dimen.ns_textsize_15))
            setTypeface(Typeface.DEFAULT_BOLD, Typeface.NORMAL)
        }
        StatisticsUtil.onEventLogged("999168")
        loadMyProps()

        val sp = ConfigSpHelper.getInstance()
        // The flag is set to 1 before the guide is shown, so the guide appears at most once; it is
        // skipped, and the flag left at 0, when there is no host activity.
        if (sp.showPropsPrompt == 0 && getHostActivity() != null) {
            sp.showPropsPrompt = 1
            requireView().findViewById<Group>(R.id.guideView).isVisible = true
            requireView().findViewById<View>(R.id.guideBg).setOnClickListener {
                requireView().findViewById<Group>(R.id.guideView).isVisible = false
            }
        }
    }


    private fun loadMyProps() {
        StoreHelper.getMyProps({ propsListBean ->
            if (context == null) return@getMyProps
            if (fragments.isEmpty()) {
                // A null or empty title becomes "", so the tab titles are always non-null strings.
                val titles = Array(propsListBean.data.size) { index ->
                    propsListBean.data[index].title.let {
                        if (TextUtils.isEmpty(it)) {
                            ""
                        } else {
                            it!!
                        }
                    }
                }
                view?.findViewById<ViewPager>(R.id.vp_my_prop)?.let {
                    // With the limit equal to the page count, every type page stays alive instead
                    // of being destroyed when it scrolls out of range.
                    it.offscreenPageLimit = propsListBean.data.size
                }
                propsListBean.data.forEach { propsType ->
                    fragments.add(MyPropsChildFragment.newInstance(propsType))
                }
                // These IM message keys are cleared only on the build path, not on later
                // refreshes.
                ImManager.getInstance().clearMessage("mine_get_new_item")
                ImManager.getInstance().clearMessage("mine_prop_gift")
                ImManager.getInstance().clearMessage("mine_prop_privilege")
                ImManager.getInstance().clearMessage("stealthcard_expired")
                ImManager.getInstance().clearMessage("accountid_expired")
                ImManager.getInstance().clearMessage("gift_expired")

                view?.findViewById<ViewPager>(R.id.vp_my_prop)?.adapter =
                    CommonPagerAdapter(childFragmentManager, titles, fragments)
                view?.findViewById<DiscoveryPagerTipsTabSrip>(R.id.tab_my_props)
                    ?.setViewPager(view?.findViewById<ViewPager>(R.id.vp_my_prop))
            } else {
                // Pages are matched to types by position. For example, with 3 pages and a response
                // of 2 types, page 3 keeps its old list; extra types in a longer response are
                // ignored because no pages are added here.
                fragments.forEachIndexed { index, myPropsChildFragment ->
                    propsListBean.data.getOrNull(index)?.let { propsType ->
                        (fragments[index] as MyPropsChildFragment).updateProps(propsType.list)
                    }
                }
            }
        }, { _, message ->
            ToastUtils2.showToastMessage(message)
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels the pending HttpHelper calls tagged with the DressUpActivity class when this
        // view goes away.
        HttpHelper.getInstance().cancelCalls(DressUpActivity::class.java)
    }

    override fun createContentView(inflater: LayoutInflater?): View? {
        return inflater?.inflate(R.layout.fragment_my_props_parent, null)
    }

    override fun setBroadcastFilter(intentFilter: IntentFilter?) {
        super.setBroadcastFilter(intentFilter)
        intentFilter?.addAction("action_my_props_change")
    }

    override fun onReceive(action: String?, type: Int, bundle: Bundle?) {
        // Kotlin's nullable equals returns false for a null action, so only this exact action
        // reloads the props.
        if (action.equals("action_my_props_change")) {
            loadMyProps()
        }
    }

    override fun registerReceiver(): Boolean = true

    companion object {

        const val TAG12: String = "MyPropsParentFragment"

        fun newInstance(): MyPropsParentFragment {
            return MyPropsParentFragment().apply {
                // Gives the fragment an empty arguments bundle.
                arguments = Bundle()
            }
        }


    }
}
