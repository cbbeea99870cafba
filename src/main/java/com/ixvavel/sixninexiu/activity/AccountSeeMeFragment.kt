/*
 * Lists the users who viewed the current user, fetched from getLookedMeList into a list that backs
 * the adapter. onViewCreated sets up the RecyclerView and the row click, clears an unread count
 * and loads once. The hosting activity calls refreshData to reload. A 200 reply with a non-empty
 * list shows the list and the info label and hides the empty layout. An empty or missing list does
 * the reverse, and a failure only shows a toast.
 */
package com.ixvavel.sixninexiu.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.adapter.AccountSeeMeAdapter
import com.ixvavel.sixninexiu.bean.AccountSeeMeResponse
import com.ixvavel.sixninexiu.bean.SeeMeData
import com.ixvavel.sixninexiu.common.net.ApiHttpClient
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil
import com.ixvavel.sixninexiu.common.util.AppUtils
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.common.util.ToastUtil2
import com.ixvavel.sixninexiu.fragment.LazyLoadFragment
import com.ixvavel.sixninexiu.im.ImManager
import com.ixvavel.sixninexiu.view.setVisibleOrGoneNonNull

class AccountSeeMeFragment : LazyLoadFragment() {

    /**
     * This list is passed to the adapter once. getData refills the same list in place and then
     * notifies the adapter.
     */
    private val data = mutableListOf<SeeMeData>()
    private val adapter = AccountSeeMeAdapter(data)

    private fun getData() {
        val url = "https://api.liveapp.example/userPerson/getLookedMeList"
        ApiHttpClient.getInstance().getWithParams(url, null, object : JsonHttpResponseHandler<AccountSeeMeResponse>() {
            override fun onSuccess(statusCode: Int, responseString: String?, message: String?, response: AccountSeeMeResponse?) {
                LogUtil2.debugWithTag("AccountSeeMe ", "msg : ${message ?: "null"}")
                // An empty or missing list does not clear data. Only the views' visibility
                // changes, so old rows stay in memory.
                if (statusCode == 200 && response != null && response.data != null && response.data!!.isNotEmpty()) {
                    val list = response.data
                    data.clear()
                    data.addAll(list!!)
                    adapter.notifyDataSetChanged()
                    // view?. skips the UI update when the reply arrives while the fragment has no
                    // view.
                    view?.findViewById<RecyclerView>(R.id.recySee)?.setVisibleOrGoneNonNull(true)
                    view?.findViewById<TextView>(R.id.tvInfo)?.setVisibleOrGoneNonNull(true)
                    view?.findViewById<ConstraintLayout>(R.id.constraintEmpty)?.setVisibleOrGoneNonNull(false)
                } else {
                    view?.findViewById<RecyclerView>(R.id.recySee)?.setVisibleOrGoneNonNull(false)
                    view?.findViewById<TextView>(R.id.tvInfo)?.setVisibleOrGoneNonNull(false)
                    view?.findViewById<ConstraintLayout>(R.id.constraintEmpty)?.setVisibleOrGoneNonNull(true)
                }
            }

            // On failure the list and empty-state visibility are left as they were.
            override fun onFailure(statusCode: Int, errorMsg: String?) {
                ToastUtil2.showShortToast(errorMsg ?: "")
            }
        })
    }

    private fun initData() {
        getData()
    }

    /**
     * Public entry for the hosting activity. It does the same request as the first load.
     */
    fun refreshData() {
        getData()
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_account_see_me
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        StatisticsUtil.onEventLogged("999100")
        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // requireView() is valid here because the view has just been created.
        requireView().findViewById<RecyclerView>(R.id.recySee).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.recySee).adapter = adapter
        // Clears the "interaction_access_message" unread count each time the view is created.
        ImManager.getInstance().clearUnreadMessage("interaction_access_message")
        adapter.itemClickListener = { uid ->
                if (!AppUtils.isFastDoubleClick()) {
                    StatisticsUtil.onEventLogged("999101")
                    context?.let {
                        // With no attached context the tap does nothing. Otherwise the clicked uid
                        // is passed on with the flag true.
                        PersonalInforActivity.start(it, true, uid)
                    }
                }
            }
        // The first load runs only after the adapter and click listener are in place.
        initData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Arguments are set only when a bundle is given. The hosting activity calls this with
         * none.
         */
        fun getInstance(bundle : Bundle? = null) : AccountSeeMeFragment {
            val fragment = AccountSeeMeFragment()
            bundle?.let {
                fragment.arguments = it
            }
            return fragment
        }
    }

}
