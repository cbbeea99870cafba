/*
 * Lists the greetings the user has already sent. loadGreetList fetches a chat list from a fixed
 * endpoint and replaces the adapter's whole data set on each response. The same loader serves the
 * first load, pull-to-refresh and the StateView retry, and stopRefreshing ends the refresh
 * indicators on both success and failure. The StateView switches between loading, empty, error and
 * content. Tapping a row builds a ChatInfo and opens ConversationActivity with extras that mark
 * the chat as coming from a greeting and carry the tapped item.
 */
package com.ixvavel.sixninexiu.fragment.tencentim

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.activity.ConversationActivity
import com.ixvavel.sixninexiu.bean.GreetListData
import com.ixvavel.sixninexiu.bean.MessageList
import com.ixvavel.sixninexiu.common.net.ApiHttpClient
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.chat.IntentKeys
import com.ixvavel.sixninexiu.common.util.GlideImageLoader
import com.ixvavel.sixninexiu.common.util.NetworkUtils
import com.ixvavel.sixninexiu.common.util.ToastUtils2
import com.ixvavel.sixninexiu.fragment.LazyLoadFragment
import com.ixvavel.sixninexiu.lib.smartrefresh.listener.OnRefreshLoadMoreListener
import com.ixvavel.sixninexiu.lib.smartrefresh.api.RefreshLayout
import com.ixvavel.sixninexiu.view.StateView
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import com.tencent.qcloud.tim.uikit.utils.StringUtils
import kotlinx.android.synthetic.main.fragment_greet_list_layout.*

class GreetChatListFragment : LazyLoadFragment(),OnRefreshLoadMoreListener,StateView.OnRefreshListener {

    // Built in initView. It stays null until then, and the request callback only touches it
    // through ?.
    private var adapter: BaseQuickAdapter<MessageList, BaseViewHolder>? = null

    override fun setLayoutId(): Int = R.layout.fragment_greet_list_layout



    // A refresh reloads the full list. Nothing is paged, so load-more has no work here.
    override fun onRefresh(refreshLayout: RefreshLayout) {
        loadGreetList()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {

    }


    // Both indicators are finished whichever one started, so neither keeps spinning.
    private fun stopRefreshing(){
        smartRefreshLayout?.finishRefresh()
        smartRefreshLayout?.finishLoadMore()
    }

    private fun loadGreetList(){
        ApiHttpClient.getInstance().getWithParams("https://api.liveshow.example/userRegistChat/getAnchorChatList",null, object : JsonHttpResponseHandler<GreetListData>() {
            override fun onSuccess(statusCode: Int, responseString: String?, message: String?, response: GreetListData?
            ) {
                stopRefreshing()
                // A status other than 200, a null body or null data all count as failures. They
                // show the retry state, and the StateView listener registered in initView sends
                // onRefreshView back here.
                if (statusCode != 200 || response == null || response.data == null) {
                    sv_state_view?.showNoSignal("数据获取失败，点击重试")
                    return
                }
                val dataBean = response.data
                val list = dataBean?.messageList
                // A null or empty messageList shows the empty text. Otherwise the content is shown
                // and the list replaces any earlier data.
                if (list.isNullOrEmpty()) {
                    sv_state_view?.showEmpty("暂无打招呼消息")
                } else {
                    sv_state_view?.showContent()
                    adapter?.setNewData(list)
                }
            }

            override fun onFailure(statusCode: Int, errorMsg: String?) {
                stopRefreshing()
                // With a network available, only the retry state is shown. Without one, a toast is
                // added and the state shows the no-network text.
                if (NetworkUtils.isNetworkAvailable()) {
                    sv_state_view?.showNoSignal("数据获取失败，点击重试")
                } else {
                    context?.getString(R.string.request_no_network)?.let { ToastUtils2.showToastMessage(it) }
                    sv_state_view?.showNoSignal(context?.resources?.getString(R.string.empty_no_network))
                }
            }
        })
    }

    private fun initView(){
        title?.text = "已打的招呼"

        greetListRv?.layoutManager = LinearLayoutManager(context)
        adapter = object : BaseQuickAdapter<MessageList, BaseViewHolder>(R.layout.item_greet_list_layout){
            override fun convert(viewHolder: BaseViewHolder?, item: MessageList?) {
                // When isSound is "1", the row shows [语音] instead of the content. addTime is in
                // seconds and is scaled by 1000, so 60 becomes 60000 ms.
                viewHolder
                    ?.setText(R.id.nickNameTv,item?.nickname)
                    ?.setText(R.id.content,if (TextUtils.equals(item?.isSound,"1")) "[语音]" else item?.content)
                    ?.setText(R.id.timeTv,StringUtils.getFormatTime(item?.addTime!! * 1000))

                val headImgIv = viewHolder?.getView<ImageView>(R.id.headImgIv)
                GlideImageLoader.loadDefaultHeadImage(mContext, item?.headImg, headImgIv)
            }

        }
        greetListRv?.adapter = adapter


        // The lambda's own adapter parameter shadows the field, so the item is read through
        // this.adapter. Null items are ignored.
        adapter?.setOnItemClickListener { adapter, view, position ->
            val item = this.adapter?.getItem(position)
            if (item != null) {
                // Any exception while opening the conversation is logged, and the tap then does
                // nothing.
                try {
                    //聊天详情
                    val chatInfo = ChatInfo()
                    chatInfo.type = 1
                    chatInfo.chatName = item.nickname
                    // The conversation is keyed by the item's deviceId, and its title is the
                    // nickname.
                    chatInfo.id = item.deviceId
                    val intent = Intent(getHostActivity(), ConversationActivity::class.java)
                    intent.putExtra(IntentKeys.chatInfoKey,chatInfo)
                    // Besides the ChatInfo, the activity receives a type of 0, the from-greeting
                    // flag and the tapped MessageList.
                    intent.putExtra(IntentKeys.typeKey,0)
                    intent.putExtra(IntentKeys.fromGreetKey,true)
                    intent.putExtra(IntentKeys.greetMessageKey,item)
                    getHostActivity()?.startActivity(intent)
                } catch (e: Throwable) {
                    Log.e("GreetChatListFragment", "Failed to open conversation", e)
                }
            }
        }


        // Listeners are attached before the first request, so a failure in that request can
        // already be retried.
        sv_state_view?.setOnRefreshListener(this)

        smartRefreshLayout?.setOnRefreshLoadMoreListener(this)

        // The loading state is shown first, then replaced by whatever state the response sets.
        sv_state_view?.showLoadingDefault()

        loadGreetList()


    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView runs each time the view is created, so every new view gets a new adapter and a
        // new request.
        initView()
    }

    override fun onRefreshView() {
        loadGreetList()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
