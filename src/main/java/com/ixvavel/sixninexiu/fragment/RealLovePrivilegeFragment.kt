/*
 * Shows a room's true-love privileges in a four-column grid and marks each one against the user's
 * love level. Once the view exists, the room id from the arguments drives one request. A
 * successful reply replaces the contents of privilegeList, which is the same list the adapter was
 * given, and then refreshes the adapter. updateLoveLevel may be called before or after the view is
 * built: the level is kept in loveLevel and handed to the adapter when it is created.
 */
package com.ixvavel.sixninexiu.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvavel.sixninexiu.adapter.RealLovePrivilegeAdapter
import com.ixvavel.sixninexiu.bean.RealLovePrivilegeInfo
import com.ixvavel.sixninexiu.common.net.ApiHttpClient
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.net.NSRequestParams

/**
 * True-love privileges of one room, four to a row; privileges above the user's love level keep
 * their "lv.N解锁" badge.
 */
class RealLovePrivilegeFragment : BaseFragment() {
    companion object {
        fun newInstance(rid: String): RealLovePrivilegeFragment {
            val args = Bundle()
            args.putString("rid", rid)
            val fragment = RealLovePrivilegeFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private val privilegeList = arrayListOf<RealLovePrivilegeInfo.DataBean.ListBean>()
    private var adapter: RealLovePrivilegeAdapter? = null
    private var loveLevel = 0

    override fun createContentView(inflater: LayoutInflater?): View? {
        // Without an inflater, no view or adapter is made, so the later adapter?. calls do
        // nothing.
        val context = inflater?.context ?: return null
        val list = RecyclerView(context)
        list.layoutManager = GridLayoutManager(context, 4)
        adapter = RealLovePrivilegeAdapter(context, privilegeList).also { it.userLevel = loveLevel }
        list.adapter = adapter
        return list
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no "rid" argument, nothing is requested and the grid stays empty.
        loadPrivileges(arguments?.getString("rid") ?: return)
    }

    /** The user's love level in this room; privileges up to it show as unlocked. */
    fun updateLoveLevel(level: Int) {
        loveLevel = level
        // Before the view exists there is no adapter; the stored loveLevel is applied when the
        // adapter is made.
        adapter?.let {
            it.userLevel = level
            it.notifyDataSetChanged()
        }
    }

    private fun loadPrivileges(rid: String) {
        val params = NSRequestParams()
        params.put("rid", rid)
        ApiHttpClient.getInstance().getWithParams("https://api.livestream.example/api/truelove/privilegeList", params, object : JsonHttpResponseHandler<RealLovePrivilegeInfo>() {
            override fun onSuccess(statusCode: Int, responseString: String?, message: String?, response: RealLovePrivilegeInfo?) {
                // Only a code of 200 with a non-null list replaces the items; any other reply
                // leaves the current items shown.
                if (response != null && response.code == 200 && response.data?.list != null) {
                    privilegeList.clear()
                    privilegeList.addAll(response.data.list)
                    adapter?.notifyDataSetChanged()
                }
            }

            // Failures are dropped silently, so the grid keeps whatever it showed before.
            override fun onFailure(statusCode: Int, errorMsg: String?) {
            }
        })
    }
}
