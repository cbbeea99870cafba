/*
 * Shows one tab of search results: the fragment takes a result type and a search key from its
 * arguments, fetches pages through HttpHelper and lays the rows out in a two-column grid.
 * Pull-to-refresh, load-more and the public search call all go through loadData. loadData resets
 * or advances pageIndex before each request. On success, showContent builds typed rows for the
 * fragment's type and appends them to mList, the list the adapter is given. On failure, a
 * load-more step is undone and the empty state is shown.
 */
package com.ixvavel.sixninexiu.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.SearchContentAdapterBean
import com.ixvavel.sixninexiu.bean.SearchContentBean
import com.ixvavel.sixninexiu.common.httphelp.HttpHelper
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil
import com.ixvavel.sixninexiu.common.util.DensityUtil
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.common.util.StateViewUtils
import com.ixvavel.sixninexiu.lib.smartrefresh.api.RefreshLayout
import com.ixvavel.sixninexiu.lib.smartrefresh.listener.OnRefreshLoadMoreListener
import com.ixvavel.sixninexiu.view.SearchContentAdapter
import kotlinx.android.synthetic.main.fragment_search_child.*

class SearchChildFragment : LazyLoadFragment(), OnRefreshLoadMoreListener {

    companion object {
        const val TAG = "SearchChild"

        /**
         * Stores both values as string arguments. type is read from them once, lazily; key is read
         * again in onViewCreated and rewritten by search, so the arguments keep the current key.
         */
        fun newInstance(type: String?, key: String?): SearchChildFragment {
            return SearchChildFragment().apply {
                arguments = Bundle().apply {
                    putString("type", type)
                    putString("key", key)
                }
            }
        }
    }

    // Lazy, so it is read on first use after the arguments exist; it is never reassigned, so each
    // instance shows one result type for its lifetime.
    val type by lazy { arguments?.getString("type") }
    // Zero-based page number sent with each request.
    private var pageIndex = 0
    // The single backing list handed to the adapter; rows accumulate here across pages and are
    // cleared only by a refresh.
    private val mList by lazy { arrayListOf<SearchContentAdapterBean>() }
    private val searchContentAdapter by lazy { SearchContentAdapter(mList, "") }

    var key: String? = null

    var mode: Int = 0

    override fun setLayoutId(): Int {
        return R.layout.fragment_search_child
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        key = arguments?.getString("key")
        // Lets a short first page still trigger load-more, even though it does not fill the
        // screen.
        search_refresh.setEnableLoadMoreWhenContentNotFull(true)
        search_refresh.setOnRefreshLoadMoreListener(this)
        LogUtil2.errorWithTag(TAG, key)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun loadData(isRefresh: Boolean) {
        if (isRefresh) {
            // Clearing and notifying before the request removes old rows at once; if the request
            // then fails, the list stays empty.
            pageIndex = 0
            mList.clear()
            searchContentAdapter.notifyDataSetChanged()
        } else {
            // Advanced before the call, so after page 0 the first load-more asks for page 1.
            pageIndex++
        }
        HttpHelper.getInstance().searchContent(SearchChildFragment::class.java,
            type,
            pageIndex,
            key,
            {
                // A null response is dropped without touching the list.
                if (it != null) {
                    showContent(it, type, isRefresh)
                }
            },
            {
                // Undoes the load-more step so the next attempt asks for the same page: if page 2
                // fails, pageIndex goes back to 1, and the next load-more requests 2 again. Safe
                // calls are used because the views may already be gone.
                if (!isRefresh) pageIndex--
                search_refresh?.finishRefresh()
                search_refresh?.finishLoadMore()
                sv_state_view?.showEmpty("空空如也～")
            })
    }

    // Also writes the key into the arguments, so onViewCreated reads the newest key if the view is
    // rebuilt; the reload always restarts from page 0.
    fun search(key: String?) {
        this.key = key
        arguments?.putString("key", key)
        loadData(true)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        loadData(true)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        loadData(false)
    }

    override fun onResume() {
        super.onResume()
        LogUtil2.errorWithTag(TAG, "onResume")
    }

    private fun showContent(contentBean: SearchContentBean, type: String?, isRefresh: Boolean) {
        // Skips the update if the fragment is no longer attached.
        if (context == null) return
        val list = mutableListOf<SearchContentAdapterBean>()
        // The first constructor argument is the row's view type. Types 0, 4 and 6 are header rows
        // with no item; types 1, 3, 5 and 7 carry a live, anchor, activity or topic item.
        when (type) {
            "all_live" -> {
                // all_live builds a capped summary: a header plus at most two lives, at most two
                // anchors with no header, a header plus only the first activity, and a header plus
                // at most two topics. Five lives therefore yield three rows.
                if (contentBean.all_live != null && contentBean.all_live.isNotEmpty()) {
                    list.add(SearchContentAdapterBean(0, null, null, null))
                    if (contentBean.all_live.size > 1) {
                        list.add(SearchContentAdapterBean(1, contentBean.all_live[0], null, null))
                        list.add(SearchContentAdapterBean(1, contentBean.all_live[1], null, null))
                    } else {
                        list.add(SearchContentAdapterBean(1, contentBean.all_live[0], null, null))
                    }
                }
                if (contentBean.anchor != null && contentBean.anchor.isNotEmpty()) {
                    if (contentBean.anchor.size > 1) {
                        list.add(SearchContentAdapterBean(3, contentBean.anchor[0], null, null))
                        list.add(SearchContentAdapterBean(3, contentBean.anchor[1], null, null))
                    } else {
                        list.add(SearchContentAdapterBean(3, contentBean.anchor[0], null, null))
                    }
                }
                if (contentBean.activity != null && contentBean.activity.isNotEmpty()) {
                    list.add(SearchContentAdapterBean(4, null, null, null))
                    list.add(SearchContentAdapterBean(5, null, contentBean.activity[0], null))
                }
                if (contentBean.topic != null && contentBean.topic.isNotEmpty()) {
                    list.add(SearchContentAdapterBean(6, null, null, null))
                    if (contentBean.topic.size > 1) {
                        list.add(SearchContentAdapterBean(7, null, null, contentBean.topic[0]))
                        list.add(SearchContentAdapterBean(7, null, null, contentBean.topic[1]))
                    } else {
                        list.add(SearchContentAdapterBean(7, null, null, contentBean.topic[0]))
                    }
                }
            }

            "video_live" -> {
                // Each single-category type adds every item of its own list, with no header row.
                if (contentBean.video_live != null && contentBean.video_live.isNotEmpty()) {
                    for (it in contentBean.video_live) {
                        list.add(SearchContentAdapterBean(1, it, null, null))
                    }
                }
            }
            "voice_live" -> {
                if (contentBean.voice_live != null && contentBean.voice_live.isNotEmpty()) {
                    for (it in contentBean.voice_live) {
                        list.add(SearchContentAdapterBean(1, it, null, null))
                    }
                }
            }
            "anchor" -> {
                if (contentBean.anchor != null && contentBean.anchor.isNotEmpty()) {
                    for (it in contentBean.anchor) {
                        list.add(SearchContentAdapterBean(3, it, null, null))
                    }
                }
            }
            "activity" -> {
                if (contentBean.activity != null && contentBean.activity.isNotEmpty()) {
                    for (it in contentBean.activity) {
                        list.add(SearchContentAdapterBean(5, null, it, null))
                    }
                }
            }
            "topic" -> {
                if (contentBean.topic != null && contentBean.topic.isNotEmpty()) {
                    for (it in contentBean.topic) {
                        list.add(SearchContentAdapterBean(7, null, null, it))
                    }
                }
            }
        }
        // The event is logged only when type is null or empty and no rows were built.
        if (TextUtils.isEmpty(type) && list.isEmpty()) {
            StatisticsUtil.onEventLogged("999323")
        }
        if (list.isEmpty()) {
            // Only when nothing has been shown at all is the empty state displayed; otherwise the
            // existing rows stay and the layout is finished with the flag set to true.
            if (mList.isEmpty()) {
                sv_state_view.showEmpty("什么都没搜到~")
                search_refresh.finishRefresh()
                search_refresh.finishLoadMore()
            } else {
                StateViewUtils.finishRefreshing(search_refresh, true)
            }
        } else {
            // The adapter's toRightVisible flag is true only for the all_live summary.
            searchContentAdapter.toRightVisible = type.equals("all_live")
            // The adapter and a new GridLayoutManager are attached when the list does not already
            // hold this adapter.
            val attach = rv_search_child.adapter !== searchContentAdapter
            if (attach) rv_search_child.adapter = searchContentAdapter
            // Built on every call, but only attached together with the adapter. Rows of type 1 and
            // 7 take one of the two columns, so pairs sit side by side; every other row spans both
            // columns.
            val gM = GridLayoutManager(context, 2)
            gM.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return when (searchContentAdapter.getItemViewType(position)) {
                        1, 7 -> {
                            1
                        }
                        else -> {
                            2
                        }
                    }
                }
            })
            if (attach) rv_search_child.layoutManager = gM
            // On refresh, mList was already cleared in loadData, so it ends up holding only this
            // page.
            if (isRefresh) {
                mList.addAll(list)
                searchContentAdapter.setNewData(mList)
                StateViewUtils.finishRefreshing(search_refresh, false)
            } else {
                // list is non-empty in this branch, so the flag reduces to whether the type is
                // all_live. For all_live, load-more pages are not appended; other types append the
                // page and finish with false.
                if (!list.isEmpty() && !type.equals("all_live")) {
                    mList.addAll(list)
                    searchContentAdapter.setNewData(mList)
                }
                StateViewUtils.finishRefreshing(search_refresh,
                    list.isEmpty() || type.equals("all_live"))
            }
            // activity and topic get 20 dp of top padding, converted to pixels; other types reset
            // it to 0.
            if (type.equals("activity") || type.equals("topic")) {
                rv_search_child.setPadding(0, DensityUtil.dpToPx(context, 20f), 0, 0)
            } else {
                rv_search_child.setPadding(0, 0, 0, 0)
            }
        }
    }
}
