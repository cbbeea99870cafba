/*
 * Shows the voice call settings screen as a vertical list. onViewCreated sets the title, creates
 * three empty lists and passes them into a PrivateSetAdapter2 along with the host activity. It
 * then gives the RecyclerView a linear layout manager and that adapter.
 */
package com.ixvavel.sixninexiu.fragment.tencentim

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.adapter.PrivateSetAdapter2
import com.ixvavel.sixninexiu.bean.IsAllowListBean
import com.ixvavel.sixninexiu.bean.ParsePrivateSetBean
import com.ixvavel.sixninexiu.fragment.LazyLoadFragment

class VoiceSettingFragment : LazyLoadFragment() {
    /**
     * These lists start empty in onViewCreated and are passed straight to the adapter.
     */
    private var parsePrivateSetList: ArrayList<ParsePrivateSetBean>? = null
    private var allowList: java.util.ArrayList<IsAllowListBean>? = null
    private var pendingAllowList: java.util.ArrayList<IsAllowListBean>? = null
    private var adapter: PrivateSetAdapter2? = null
    private var flag: Boolean? = false
    private var position = 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val view = requireView().findViewById<TextView>(R.id.title)
        view?.run {
            text = "语音通话设置"
        }

        parsePrivateSetList = ArrayList<ParsePrivateSetBean>()
        allowList = ArrayList<IsAllowListBean>()
        pendingAllowList = ArrayList<IsAllowListBean>()
        // The adapter is built only while a host activity exists. Otherwise it stays null and the
        // list is given no adapter.
        adapter = getHostActivity()?.let {
            PrivateSetAdapter2(
                it,
                parsePrivateSetList!!,
                allowList!!,
                pendingAllowList!!
            )
        }
        // The same RecyclerView is looked up twice: first to set its layout manager, then to
        // attach the adapter.
        val recyleView = requireView().findViewById<RecyclerView>(R.id.tim_voiceset_recycle)
        recyleView?.run {
            setLayoutManager(LinearLayoutManager(getHostActivity()))
        }

        val recyleView2 = requireView().findViewById<RecyclerView>(R.id.tim_voiceset_recycle)
        recyleView2?.run {
            setAdapter(adapter)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun setLayoutId(): Int {
        return R.layout.tim_voicesetting_layout
    }

}
