/*
 * Shows a room's fan ranking as a list that can be switched between three rank periods. The room
 * ID comes from the newInstance arguments and goes into every request. The selected radio ID in
 * checkedRankId sets the request type, the header label and the popup's preselected option. Each
 * popup choice calls loadRankList, whose callbacks refill the adapter's list or show the empty
 * layout, and a request counter lets only the newest response touch the screen.
 */
package com.ixvavel.sixninexiu.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.RadioGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.adapter.RealLoveFansRankAdapter
import com.ixvavel.sixninexiu.bean.LoveFansListResult
import com.ixvavel.sixninexiu.common.callback.VisibilityListener
import com.ixvavel.sixninexiu.common.net.ApiHttpClient
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.net.NSRequestParams
import com.ixvavel.sixninexiu.common.util.ToastUtil2
import com.ixvavel.sixninexiu.view.FloatingPanel
import com.ixvavel.sixninexiu.view.shape.RoundTextView

class LoveFansRankFragment : BaseFragment() {

    companion object {
        /**
         * This is the only shown way to supply rid, and onViewCreated asserts it is non-null, so a
         * fragment built without these arguments fails there.
         */
        fun newInstance(rid: String): LoveFansRankFragment {
            val args = Bundle()
            args.putString("rid",rid)
            val fragment = LoveFansRankFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Handed to the adapter; the callbacks clear and refill this same instance and then notify the
     * adapter, and this class never reassigns it.
     */
    private var rankList = arrayListOf<LoveFansListResult.DataBean.RankListBean>()
    private var visibilityListener:VisibilityListener? = null
    private lateinit var rid: String
    private lateinit var mbLoveFansListAdapter:RealLoveFansRankAdapter
    private var fansNumber = 0
    /**
     * Radio ID of the current period, weekly at first; it is read when building the request type
     * and when pre-checking the popup.
     */
    private var checkedRankId = R.id.rb_reallove_rank_week
    /**
     * Raised once per request, and each handler keeps its own number: the week request gets 1,
     * switching to month makes it 2, so a late week response sees 1 != 2 and is dropped.
     */
    private var loadSeq = 0

    override fun createContentView(inflater: LayoutInflater?): View? {
        return inflater?.inflate(R.layout.fragment_reallove_fans_rank,null)
    }

    /**
     * Rewrites the label only while the view exists; before that, only the field changes.
     */
    fun setFansNumber(fansNumber: Int) {
        this.fansNumber = fansNumber
        view?.findViewById<TextView>(R.id.tv_reallove_fans_number)?.text = "粉丝人数：${fansNumber}人"
    }

    fun setVisibilityListener(visibilityListener: VisibilityListener?) {
        this.visibilityListener = visibilityListener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rid = arguments?.getString("rid", "")!!
        loadRankList(rid)

        val rvFansRanks = view.findViewById<RecyclerView>(R.id.rv_reallove_fans_rank)
        rvFansRanks?.layoutManager = LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false)
        mbLoveFansListAdapter = RealLoveFansRankAdapter(context!!,rankList)
        rvFansRanks?.adapter = mbLoveFansListAdapter

        view.findViewById<RoundTextView>(R.id.tv_reallove_rank_type)?.setOnClickListener(
                object :View.OnClickListener{
                    override fun onClick(view: View) {
                        showRankTypePopup()
                    }
                }
        )

        // Tells the host true once scrolling stops and false while the list is dragged or
        // settling.
        rvFansRanks?.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                visibilityListener?.onShowChanged(newState == RecyclerView.SCROLL_STATE_IDLE)
            }
        })
    }

    /**
     * Builds a new popup on each click; the anchor shows a down arrow while it is open, and the
     * dismiss listener restores the up arrow.
     */
    private fun showRankTypePopup() {
        val popupRootView = LayoutInflater.from(context).inflate(R.layout.popupwindow_reallove_fans_rank,null,false)
        val rankTypePanel = FloatingPanel(popupRootView)
        val anchorView = view?.findViewById<RoundTextView>(R.id.tv_reallove_rank_type)
        rankTypePanel.setAnchorView(anchorView)

        val drawable = resources.getDrawable(R.drawable.icon_arrow_white_down)
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        anchorView?.setCompoundDrawables(null, null, drawable, null)

        val rgRankTypes = popupRootView.findViewById<RadioGroup>(R.id.rg_reallove_rank_type)
        // Checking before the listener is attached shows the current period without firing
        // onCheckedChanged and starting a reload.
        rgRankTypes?.check(checkedRankId)
        rgRankTypes?.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener{
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                // Stored before reloading because loadRankList reads checkedRankId to pick the
                // type.
                checkedRankId = checkedId
                when(checkedId) {
                    R.id.rb_reallove_rank_week -> {
                        view?.findViewById<TextView>(R.id.tv_reallove_rank_type)?.text = "周榜"
                    }
                    R.id.rb_reallove_rank_month -> {
                        view?.findViewById<TextView>(R.id.tv_reallove_rank_type)?.text = "月榜"
                    }
                    R.id.rb_reallove_rank_total -> {
                        view?.findViewById<TextView>(R.id.tv_reallove_rank_type)?.text = "总榜"
                    }
                }
                loadRankList(rid)
                rankTypePanel.dismiss()
            }
        })

        rankTypePanel.setOnDismissListener(object : PopupWindow.OnDismissListener{
            override fun onDismiss() {
                val drawable = resources.getDrawable(R.drawable.icon_arrow_white_up)
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                view?.findViewById<RoundTextView>(R.id.tv_reallove_rank_type)?.setCompoundDrawables(null, null, drawable, null)
            }
        })
    }

    private fun loadRankList(rid: String) {
        val params = NSRequestParams()
        params.put("page",0)
        params.put("pagesize",50)
        params.put("rid",rid)

        // The three radio IDs map to the server type, which the handler captures so the adapter
        // gets the type this request was sent with, even if the selection changes meanwhile.
        var type = ""
        if (checkedRankId == R.id.rb_reallove_rank_week) {
            type = "week"
        } else if (checkedRankId == R.id.rb_reallove_rank_month) {
            type = "month"
        } else if (checkedRankId == R.id.rb_reallove_rank_total) {
            type = "total"
        }
        params.put("type",type)
        val seq = ++loadSeq
        ApiHttpClient.getInstance().getWithParams("https://api.livestream.example/api/truelove/fansRankList", params, object : JsonHttpResponseHandler<LoveFansListResult>(){
            override fun onSuccess(
                statusCode: Int,
                responseString: String?,
                message: String?,
                response: LoveFansListResult?
            ) {
                if (seq != loadSeq) return
                // Only a non-empty rank list replaces the rows and hides the empty layout; a null
                // response, null data or empty list shows that layout instead.
                if (response != null && response.data!=null && response.data.rankList.isNotEmpty()) {
                    view?.findViewById<ConstraintLayout>(R.id.cl_reallove_fans_empty)?.visibility = View.GONE
                    rankList.clear()
                    rankList.addAll(response.data.rankList)
                    mbLoveFansListAdapter.rankType = type
                    mbLoveFansListAdapter.notifyDataSetChanged()
                    rankList.size
                }else {
                    view?.findViewById<ConstraintLayout>(R.id.cl_reallove_fans_empty)?.visibility = View.VISIBLE
                }
            }

            override fun onFailure(statusCode: Int, errorMsg: String?) {
                // Once the view is gone nothing is touched; otherwise the rows are cleared, the
                // empty layout is shown and the error message is toasted.
                if (seq != loadSeq || view == null) return
                rankList.clear()
                mbLoveFansListAdapter.notifyDataSetChanged()
                view?.findViewById<ConstraintLayout>(R.id.cl_reallove_fans_empty)?.visibility = View.VISIBLE
                ToastUtil2.showShort(errorMsg)
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
