/*
 * Displays the user's props in a three-column grid and opens the dialog that fits each tapped
 * prop. onViewCreated reads the initial list from a Parcelable argument and builds the adapter
 * over propList. updateProps delivers later lists by rewriting propList in place. Taps are routed
 * by stocktype to MyPropsDialog, to MyPropsTopCardDialog, or to MyGiftPropsDialog after a network
 * fetch of expiry info. The single dialog field holds whichever of these is open: each route
 * dismisses the previous one before replacing it, and a configuration change closes and drops it
 * while it is showing.
 */
package com.ixvavel.sixninexiu.fragment.store

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.adapter.beautynumber.PropsAdapter
import com.ixvavel.sixninexiu.bean.Props
import com.ixvavel.sixninexiu.bean.PropsList
import com.ixvavel.sixninexiu.broadcast.EventBus
import com.ixvavel.sixninexiu.common.httphelp.HttpHelper
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil
import com.ixvavel.sixninexiu.common.util.AppUtils
import com.ixvavel.sixninexiu.common.util.ToastUtil
import com.ixvavel.sixninexiu.fragment.BaseFragment
import com.ixvavel.sixninexiu.view.StateView
import com.ixvavel.sixninexiu.view.dialog.BaseDialog

class MyPropsChildFragment : BaseFragment() {
    companion object {
        /**
         * These are the click modes received as the third onPropClickListener argument. The
         * routing here compares only against PROP_MODE_1, for stocktype 13.
         */
        const val PROP_MODE_1 = 1
        const val PROP_MODE_2 = 2
        const val PROP_MODE_3 = 3
        const val PROP_MODE_4 = 4
        const val PROP_MODE_5 = 5
        const val PROP_LIST_KEY="prop_list"
        fun newInstance(propsList: PropsList): MyPropsChildFragment {
            val arguments = Bundle()
            // Null or empty lists are not stored, so onViewCreated then finds no argument and
            // shows the empty state.
            if (!propsList.list.isNullOrEmpty()) {
                arguments.putParcelable(PROP_LIST_KEY, propsList)
            }
            val fragment = MyPropsChildFragment()
            fragment.arguments = arguments
            return fragment
        }
    }

    /**
     * This is the list handed to PropsAdapter. updateProps mutates it in place and then notifies
     * the adapter.
     */
    private val propList = arrayListOf<Props>()
    private lateinit var propsAdapter: PropsAdapter
    /**
     * Only one dialog is tracked at a time, and opening another dismisses this one first if it is
     * showing.
     */
    private var dialog: BaseDialog? = null

    override fun createContentView(inflater: LayoutInflater?): View? {
        return inflater?.inflate(R.layout.fragment_my_props_child, null)
    }

    fun updateProps(newData: List<Props>?) {
        // Null input is ignored, so the old list stays on screen; an empty list clears it.
        // propsAdapter is lateinit and set in onViewCreated, so data arriving earlier throws.
        if (newData != null) {
            propList.clear()
            propList.addAll(newData)
            propsAdapter.notifyDataSetChanged()
            // view is null once the view is destroyed, and then the state view is left alone.
            // Otherwise an empty list shows "暂无数据！" (no data) and a non-empty one shows the
            // content.
            view?.findViewById<StateView>(R.id.sv_state_view)?.run {
                if (propList.isEmpty()) showEmpty("暂无数据！") else showContent()
            }
        }
    }

    private fun showPropsDialog(props: Props) {
        getHostActivity()?.run {
            StatisticsUtil.onEventLogged("999275")
            // The request is tagged with MyGiftPropsDialog's class, so that dialog's onDismiss
            // cancels it if it is still pending. A null gid is sent as an empty string.
            HttpHelper.getInstance().getGiftExpireInfo(props.gid
                    ?: "",
                    MyGiftPropsDialog::class.java,
                    { info, _ ->
                        getHostActivity()?.let { activity ->
                            if (!activity.isFinishing) {
                                // The callback runs after the request returns, so the host
                                // activity is checked again. Only code 200 with data opens the
                                // gift dialog. Anything else, like the failure branch below,
                                // toasts "该礼物已全部过期" (the gift has all expired).
                                if (info?.code == 200 && info.data != null) {
                                    dialog?.run {
                                        if (this.isShowing) {
                                            this.dismiss()
                                        }
                                    }
                                    dialog = MyGiftPropsDialog.newInstance(activity, props, props.stocktype)
                                    (dialog as MyGiftPropsDialog).show(info.data, props.gid ?: "")
                                } else {
                                    ToastUtil.showShort("该礼物已全部过期")
                                }
                            }
                        }
                    },
                    { _, _ ->
                        getHostActivity()?.let { activity ->
                            if (!activity.isFinishing)
                                ToastUtil.showShort("该礼物已全部过期")
                        }
                    })
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Card widths are recomputed for the new configuration.
        propsAdapter.refreshCardWidth()
        dialog?.run {
            // An open dialog is closed and its callbacks are cleared before the field is nulled,
            // so no old listener outlives the change.
            if (this.isShowing) {
                (dialog as BaseDialog).dismiss()
                (dialog as BaseDialog).setOnClickCallback(null)
                (dialog as BaseDialog).setOnContentClickCallback(null)
                (dialog as BaseDialog).setOnContentTypeClickCallback(null)
                dialog = null
            }
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (arguments != null) {
            val data: PropsList? = arguments?.getParcelable(PROP_LIST_KEY)
            if (data != null) {
                if (!data.list.isNullOrEmpty()) {
                    propList.addAll(data.list)
                }
            }
        }
        context?.run {
            requireView().findViewById<RecyclerView>(R.id.rv_my_prop)?.layoutManager = GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false)
            propsAdapter = PropsAdapter(this, propList)
            requireView().findViewById<RecyclerView>(R.id.rv_my_prop)?.adapter = propsAdapter
            // The listener receives the prop, an ignored second value and the mode. Fast repeated
            // taps are dropped before any routing.
            propsAdapter.onPropClickListener = setOnPropClickListener@{ props, _, mode ->
                if (AppUtils.isFastDoubleClick())
                    return@setOnPropClickListener
                context?.run {
                    // Stock types 4, 11 and 12 open MyPropsDialog, whose state-change callback
                    // posts the "action_my_props_change" event.
                    if (props.stocktype == 4 || props.stocktype == 11 || props.stocktype == 12) {
                        dialog?.run {
                            if (this.isShowing) {
                                (dialog as BaseDialog).dismiss()
                            }
                        }
                        dialog = MyPropsDialog.create(this, props)
                        (dialog as MyPropsDialog).show()
                        (dialog as MyPropsDialog).onPropsStateChange = {
                            EventBus.getInstance().post("action_my_props_change")
                        }
                    } else if (props.stocktype == 13) {
                        // Mode 1 opens the top card dialog, any other mode shows the gift expiry info
                        if (mode == PROP_MODE_1) {
                            dialog?.run {
                                if (this.isShowing) {
                                    (dialog as BaseDialog).dismiss()
                                }
                            }
                            // Using a top card posts the same change event.
                            dialog = MyPropsTopCardDialog.create(this, props)
                            (dialog as MyPropsTopCardDialog).show()
                            (dialog as MyPropsTopCardDialog).userTopCardSucceed = {
                                EventBus.getInstance().post("action_my_props_change")
                            }
                        } else {
                            showPropsDialog(props)
                        }
                    } else {
                        // Other stock types open the expiry dialog only when is_has_info is 1 or
                        // the type is 24; otherwise the tap does nothing.
                        if (props.is_has_info == 1 || props.stocktype == 24) {
                            showPropsDialog(props)
                        }
                    }
                }
            }
        }
        // The initial empty state is decided here. Later updateProps calls show or hide it.
        if (propList.isEmpty()) {
            requireView().findViewById<StateView>(R.id.sv_state_view)?.showEmpty("暂无数据！")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
