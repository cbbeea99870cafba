/*
 * Lists system push messages, 20 per page, in a reversed list and marks the newest loaded item as
 * read. onViewCreated sets the titles, builds the list and header in initData, loads page 1 as a
 * refresh and sets PushContants.ISOPEANSYSTEM, which onDestroy clears. A pull-to-refresh does not
 * reload; it fetches the next page and appends it, unless the loaded count already equals the
 * server total. Whenever the fragment becomes visible, a screen view is reported to the analytics
 * SDK with the properties from getTrackProperties.
 */
package com.ixvavel.sixninexiu.fragment.tencentim

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.thinkingdata.android.ScreenAutoTracker
import cn.thinkingdata.android.ThinkingAnalyticsSDK
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.activity.FloatWindowActivity
import com.ixvavel.sixninexiu.adapter.tencentIm.NewSystemMessageAdapter
import com.ixvavel.sixninexiu.bean.IMSystemMessage
import com.ixvavel.sixninexiu.common.net.ApiHttpClient
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.net.NSRequestParams
import com.ixvavel.sixninexiu.common.util.CountTechnology.ThinkingTracker
import com.ixvavel.sixninexiu.fragment.BaseFragment
import com.ixvavel.sixninexiu.lib.smartrefresh.SmartRefreshLayout
import com.ixvavel.sixninexiu.lib.smartrefresh.api.RefreshLayout
import com.ixvavel.sixninexiu.lib.smartrefresh.listener.OnRefreshLoadMoreListener
import com.ixvavel.sixninexiu.lib.view.widget.RippleImageButton
import com.ixvavel.sixninexiu.tencentim.UnreadMsgCountManager
import com.ixvavel.sixninexiu.view.shape.RoundFrameLayout
import com.tencent.qcloud.tim.uikit.PushContants
import org.json.JSONObject

/**
 *  消息->系统消息
 */
class TimSystemMessageFragment : BaseFragment(), OnRefreshLoadMoreListener, ScreenAutoTracker {


    /**
     * Returning null reports the screen view without a URL.
     */
    override fun getScreenUrl(): String? {
        return null
    }
    private var rootView9: View? = null
    /**
     * This list backs the adapter. It is created in initData, cleared only by a refresh load and
     * appended to by every successful load.
     */
    private var messageList // 消息列表
            : ArrayList<IMSystemMessage.DataBean.ListBean>? = null
    /**
     * This is the total count reported by the server. onRefresh compares it with the list size to
     * decide whether more pages remain.
     */
    private var total = 0
    private var adapter: NewSystemMessageAdapter? = null

    /**
     * This is the 1-based page number sent with each request. onRefresh raises it before a paging
     * load, and a failed paging load lowers it again.
     */
    private var page = 1
    private fun loadMessages(isRefresh: Boolean) {
        val params = NSRequestParams()
        params.put("msgtype", "1")
        params.put("limit", "20")
        params.put("page", page)
        ApiHttpClient.getInstance()
            .getWithParams("https://api.liveapp.example/tcmsg/tim/getPushMessageList", params, object : JsonHttpResponseHandler<IMSystemMessage>() {
                override fun onSuccess(statusCode: Int, responseString: String?, message: String?, response: IMSystemMessage?) {
                    if (response != null && response.code == 200) {
                        total = response.data!!.total
                        // Only the first load clears the list; later pages are appended. For
                        // example, after pages 1 and 2 the list holds up to 40 items.
                        if (isRefresh) {
                            if (messageList != null) {
                                messageList?.clear()
                            }
                        }
                        messageList?.addAll(response.data!!.list)
                        adapter?.setNewData(messageList)
                        if (messageList?.size ?: 0 > 0) {
                            // Index 0 stays the first item of page 1 after later pages are
                            // appended, so every load marks that same item read. Its tm_id is sent
                            // as a string.
                            UnreadMsgCountManager.getInstanceLazy().markPushMessageRead(messageList?.get(0)?.tm_id!!.toString())
                        }
                    }
                    // The spinner stops even when the response code is not 200.
                    view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishRefresh()
                    val size = messageList?.size!!
                    // The empty view shows only while the list holds no items, for example when
                    // page 1 comes back empty.
                    view?.findViewById<LinearLayout>(R.id.no_data)?.setVisibility(if (size > 0) View.GONE else View.VISIBLE)
                }

                override fun onFailure(statusCode: Int, errorMsg: String?) {
                    // Undoing the increment means the next pull asks for the same page again. The
                    // initial refresh load leaves page at 1.
                    if (!isRefresh) {
                        page--
                    }
                    view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishRefresh()
                }
            })
    }

    private var showAllHeight = true
    

    private fun initData() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).apply {
            // With load-more off, the refresh gesture is the path this fragment uses to fetch
            // further pages.
            setEnableLoadMore(false)
            setOnRefreshLoadMoreListener( this@TimSystemMessageFragment)
        }


        val layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.sys_recycle)?.layoutManager = layoutManager
        
        // A reversed layout draws item 0 at the bottom, so pages appended later appear above the
        // earlier ones.
        layoutManager.reverseLayout = true
        messageList = ArrayList()
        adapter = NewSystemMessageAdapter(context)
        requireView().findViewById<RecyclerView>(R.id.sys_recycle).adapter = adapter

        showAllHeight = arguments?.getBoolean("is_show_all_height", true) ?: true
        val type = arguments?.getInt("type")

        // Any type other than 2, including missing arguments, shows the plain title bar. Type 2
        // shows the top view and the rounded header instead.
        if (type !=2) {
            requireView().findViewById<View>(R.id.view_top)?.visibility = View.GONE
            requireView().findViewById<View>(R.id.view_title)?.visibility = View.VISIBLE
            requireView().findViewById<RoundFrameLayout>(R.id.live_viewtop)?.visibility = View.GONE
        } else {
            requireView().findViewById<View>(R.id.view_top)?.visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.view_title)?.visibility = View.GONE
            requireView().findViewById<RoundFrameLayout>(R.id.live_viewtop)?.visibility = View.VISIBLE

        }


        // A FloatWindowActivity host gets onBackPressed and any other host is finished.
        // runCatching swallows any exception thrown while closing.
        requireView().findViewById<RippleImageButton>(R.id.iv_left)?.setOnClickListener {
            getHostActivity()?.apply {
                runCatching {
                    if (this is FloatWindowActivity) {
                        onBackPressed()
                    } else {
                        finish()
                    }
                }
            }
        }

        // Tapping the top view closes the screen the same way as the back button.
        requireView().findViewById<View>(R.id.view_top)?.setOnClickListener {
            getHostActivity()?.apply {
                runCatching {
                    if (this is FloatWindowActivity) {
                        onBackPressed()
                    } else {
                        finish()
                    }
                }
            }
        }
    }

    override fun createContentView(inflater: LayoutInflater): View? {
        rootView9 = inflater.inflate(R.layout.msg_system_fragment, null)
        return rootView9
    }


    override fun onLoadMore(refreshLayout: RefreshLayout) {


    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        val loadedTotal: Int = total
        val list = messageList
        // everything has been loaded already
        if (list != null && loadedTotal == list.size) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
            return
        }
        page++
        loadMessages(false)
    }

    override fun getTrackProperties(): JSONObject? {
        return try {
            val properties = JSONObject()
            properties.put("entrance_page_id", "page_conversation")
            properties.put("entrance_page_name", "消息_对话页")
            properties
        } catch (e: Exception) {
            null
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The flag stays true from the first load in onViewCreated until the fragment is
        // destroyed.
        PushContants.ISOPEANSYSTEM = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.title).text = getHostActivity()?.getString(R.string.app_name)
        requireView().findViewById<TextView>(R.id.live_title_top).text = "系统消息"
        initData()
        loadMessages(true)
        PushContants.ISOPEANSYSTEM = true
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // A screen view is tracked each time the fragment becomes visible, and any exception from
        // the SDK is ignored.
        if (isVisibleToUser) {
            try {
                ThinkingAnalyticsSDK.sharedInstance(
                    context,
                    ThinkingTracker.instance.appKey
                ).trackViewScreen(this)
            } catch (e: Exception) {
            }
        }

    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
    
}
