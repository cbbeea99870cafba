/*
 * Lists a room's daily tasks, fetched once when the view is created, using the room ID and anchor
 * flag from the newInstance arguments. The fetched items fill the list handed to the adapter,
 * which also receives the anchor flag and the host's item click listener. Scroll state changes go
 * to an optional visibility listener. The host must call the setters before the view is created,
 * because the click listener reaches the adapter only in onViewCreated.
 */
package com.ixvavel.sixninexiu.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.adapter.RealLoveDailyTaskAdapter
import com.ixvavel.sixninexiu.bean.RealLoveDailyTaskInfo
import com.ixvavel.sixninexiu.common.callback.ItemClickListener
import com.ixvavel.sixninexiu.common.callback.VisibilityListener
import com.ixvavel.sixninexiu.common.net.ApiHttpClient
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.net.NSRequestParams
import com.ixvavel.sixninexiu.common.util.FloatContentView
import com.ixvavel.sixninexiu.common.util.LiveRoomCallbacks

class RealLoveDailyTaskFragment : BaseFragment() {
    companion object {
        /**
         * Both values are needed, since onViewCreated asserts rid and isAnchor are non-null.
         */
        fun newInstance(rid:String,isAnchor:Boolean): RealLoveDailyTaskFragment {
            val args = Bundle()
            args.putString("rid",rid)
            args.putBoolean("isAnchor",isAnchor)
            val fragment = RealLoveDailyTaskFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Filled in place by the success callback and shown through the adapter.
     */
    private var taskList = arrayListOf<RealLoveDailyTaskInfo.DataBean.ListBean>()
    private lateinit var dailyTaskAdapter: RealLoveDailyTaskAdapter
    private var taskClickListener:ItemClickListener<RealLoveDailyTaskInfo.DataBean.ListBean>? = null
    private var visibilityListener:VisibilityListener? = null
    private lateinit var manager: FloatContentView
    private lateinit var liveBaseInterface: LiveRoomCallbacks

    override fun createContentView(inflater: LayoutInflater?): View? {
        return inflater?.inflate(R.layout.fragment_reallove_daily_task,null)
    }

    fun setLiveBaseAndManager(mLiveBaseInterface: LiveRoomCallbacks, manager: FloatContentView) {
        this.liveBaseInterface = mLiveBaseInterface
        this.manager = manager
    }

    /**
     * Must run before onViewCreated; a listener set later is only stored in the field and never
     * reaches the adapter already built.
     */
    fun setOnTaskClickListener(onTaskOnclickListener: ItemClickListener<RealLoveDailyTaskInfo.DataBean.ListBean>) {
        this.taskClickListener = onTaskOnclickListener
    }

    fun setVisibilityListener(visibilityListener: VisibilityListener?) {
        this.visibilityListener = visibilityListener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val rid =  arguments?.getString("rid")
        val isAnchor = arguments?.getBoolean("isAnchor",false)
        loadTaskList(rid!!)
        val rvDailyTask = view.findViewById<RecyclerView>(R.id.rv_reallove_daily_task)
        rvDailyTask.layoutManager = LinearLayoutManager(context)
        dailyTaskAdapter  = RealLoveDailyTaskAdapter(context!!,isAnchor!!,taskList)
        rvDailyTask.adapter = dailyTaskAdapter
        dailyTaskAdapter.setOnItemClickListener(taskClickListener)
        // Tells the host true once scrolling stops and false while the list is in motion.
        rvDailyTask.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                visibilityListener?.onShowChanged(newState == RecyclerView.SCROLL_STATE_IDLE)
            }
        })
    }

    private fun loadTaskList(rid:String) {
        val params = NSRequestParams()
        params.put("rid",rid)
        params.put("version",2)
        ApiHttpClient.getInstance().getWithParams("https://api.livestream.example/api/truelove/taskList",params,object : JsonHttpResponseHandler<RealLoveDailyTaskInfo>(){
            override fun onSuccess(statusCode: Int, responseString: String?, message: String?,
                response: RealLoveDailyTaskInfo?) {
                // Rows are replaced only for a response with code 200 and a non-null list; any
                // other response leaves the current rows as they are.
                if (response!=null && response.code==200 && response.data!=null && response.data.list!=null) {
                    taskList.clear()
                    taskList.addAll(response.data.list)
                    dailyTaskAdapter.notifyDataSetChanged()
                }
            }

            override fun onFailure(statusCode: Int, errorMsg: String?) {
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
