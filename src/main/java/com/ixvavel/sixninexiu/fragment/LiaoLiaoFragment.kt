/*
 * Shows a list of chat candidates and lets the user open a profile, enter a live room or start a
 * chat from any row. loadData picks one of two server lists depending on whether the logged-in
 * user has is_anchor == 1, and both request callbacks end in handleResult, which updates the
 * adapter, the page counter and the refresh and state views. Tapping the chat button stores the
 * row in currentBean and asks the server for message permission. AnchorStatusCallback then opens a
 * chat page, a floating chat, a dialog or removes the row, depending on the returned code. An
 * "action_say_hi" broadcast uses the same currentBean to drop the matching row.
 */
package com.ixvavel.sixninexiu.fragment

import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.activity.FloatWindowActivity
import com.ixvavel.sixninexiu.activity.HelloChatActivity
import com.ixvavel.sixninexiu.activity.PersonalInforActivity
import com.ixvavel.sixninexiu.activity.SayHelloHalfActivity
import com.ixvavel.sixninexiu.adapter.NewTalkAdapter
import com.ixvavel.sixninexiu.bean.AnchorInfo
import com.ixvavel.sixninexiu.bean.LiaoLiaoBaseBean
import com.ixvavel.sixninexiu.bean.LiaoLiaoBean
import com.ixvavel.sixninexiu.bean.LiaoLiaoUserBaseBean
import com.ixvavel.sixninexiu.common.chat.IntentKeys
import com.ixvavel.sixninexiu.common.net.ApiHttpClient
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.net.NSRequestParams
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil
import com.ixvavel.sixninexiu.common.util.AppUtils
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.common.util.NetworkUtils
import com.ixvavel.sixninexiu.common.util.RoomUtils
import com.ixvavel.sixninexiu.common.util.StateViewUtils
import com.ixvavel.sixninexiu.common.util.ToastUtil2
import com.ixvavel.sixninexiu.common.util.ToastUtils2
import com.ixvavel.sixninexiu.common.util.manager.ApiCallbacks
import com.ixvavel.sixninexiu.common.util.manager.ApiRequestManager
import com.ixvavel.sixninexiu.dialogs.TabTitles
import com.ixvavel.sixninexiu.fragment.tencentim.TencentChatFragment
import com.ixvavel.sixninexiu.lib.smartrefresh.SmartRefreshLayout
import com.ixvavel.sixninexiu.lib.smartrefresh.api.RefreshLayout
import com.ixvavel.sixninexiu.lib.smartrefresh.listener.OnRefreshLoadMoreListener
import com.ixvavel.sixninexiu.view.StateView
import com.ixvavel.sixninexiu.view.dialog.BaseDialog
import com.ixvavel.sixninexiu.view.dialog.CurrencyDialog
import com.ixvavel.sixninexiu.view.dialog.SayHelloSettingDialog
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo

/**
 * Acts as its own retry listener for the state view and as the refresh and load-more listener for
 * the SmartRefreshLayout, so all three gestures lead to loadData.
 */
class LiaoLiaoFragment : LazyLoadFragment(), StateView.OnRefreshListener,OnRefreshLoadMoreListener {

    /**
     * Created only in initView when a host activity exists; every later use is null-safe, so with
     * no adapter the list simply stays empty and no click listener is attached.
     */
    private var adapter: NewTalkAdapter?=null
    /**
     * False while a request is in flight and set to true in either callback once the activity is
     * still alive; onVisible passes it to isEmptyState.
     */
    private var isDataLoaded = false
    var dataList:List<LiaoLiaoBean>?=null
    /**
     * Reset to 0 on first visible, set to 1 after a successful clearing load, and incremented only
     * when an appended batch is non-empty; the requests themselves send just the clear flag.
     */
    private var page: Int = 0
    private var pageCount = 0
    /**
     * Created lazily by AnchorStatusCallback for codes 401 and 402 and reused afterwards;
     * onDestroyView dismisses it and sets it back to null.
     */
    var sayHelloDialog: SayHelloSettingDialog?=null
    /**
     * The row last passed to startTalk; the 400 result and the say-hi broadcast compare its uid to
     * decide which row to remove.
     */
    var currentBean: LiaoLiaoBean?=null
    companion object {
        const val IS_FROM_KEY = "isFrom"
        /**
         * The isFrom value is read back in initView into from, which the 601 branch compares with
         * "LivingRoomMessageFragment" to choose between a floating chat and a full chat page.
         */
        fun newInstance(isFrom: String): LiaoLiaoFragment {
            val frag = LiaoLiaoFragment()
            val args = Bundle()
            args.putString(IS_FROM_KEY, isFrom)
            frag.arguments = args
            return frag
        }
    }
    /** 1 成功 2. 网络错误  3.逻辑错误 */
    private var requestResult = 1
    var loadEnabled = true
    /**
     * Empty unless newInstance supplied a value, in which case a 601 result for an anchor goes to
     * openChatPage.
     */
    private var from=""

    /**
     * 获取数据
     */
    private fun loadData(isClear: Boolean) {
        // Cleared before each request so that onVisible does not treat an unfinished load as a
        // finished empty result.
        isDataLoaded = false
        val userInfo = AppGlobals.userInfo
        // Anchors get the user list; a logged-out user or a non-anchor falls through to the
        // recommend list.
        if (userInfo != null && userInfo.is_anchor == 1) {
            requestUserList(isClear)
            return
        }
        requestRecommendList(isClear)
    }

    // --点击头像或用户名
    private fun openProfile(liaoLiaoBean: LiaoLiaoBean?) {
        // Logged-out users get the login dialog instead, and only if the fragment still has a host
        // activity.
        val userInfo = AppGlobals.userInfo
        if (userInfo == null) {
            val activity = getHostActivity()
            if (activity != null) {
                CommonUtils.showLoginDialogDefault(
                    activity,
                    activity.resources.getString(R.string.live_login_audience)
                )
            }
            return
        }
        liaoLiaoBean?.let {
            // A null isplay counts as 0. A value of 1 enters the live room tagged with this tab as
            // the entry source; any other value opens the personal page with the uid parsed
            // through parseLongSafe.
            if ((it.isplay ?: 0) == 1) {
                val anchorInfo = AnchorInfo().apply {
                    nickname = it.nickname
                    headimage = it.headimage
                    headframe = it.headframe
                    uid = it.uid
                    rid = it.rid
                    enterFrom = TabTitles.ENTER_FROM_LIAO_LIAO
                    fromSoucre = "发现-友聊"
                }
                CommonUtils.enterLiveRoom(context, anchorInfo)
                StatisticsUtil.onEventLogged("999189")
            } else {
                PersonalInforActivity.start(context, false, true,CommonUtils.parseLongSafe(it.uid),true,true)
                StatisticsUtil.onEventLogged("999188")
            }
        }

    }

    // --点击聊天按钮
    private fun startTalk(liaoLiaoBean: LiaoLiaoBean?) {
        // Logged before the login check, so the event is counted even when the user is logged out;
        // the event at the end is skipped on that early return.
        StatisticsUtil.onEventLogged("999191")
        val userInfo = AppGlobals.userInfo
        if (userInfo == null) {
            CommonUtils.showLoginDialogDefault(
                getHostActivity(),
                resources.getString(R.string.live_login_audience)
            )
            return
        }
        liaoLiaoBean?.let {
            // Stored before the permission request so the asynchronous 400 result and the say-hi
            // broadcast can find this row later.
            currentBean = it
            val anchorInfo = AnchorInfo().apply {
                nickname = it.nickname
                headimage = it.headimage
                headframe = it.headframe
                uid = it.uid
                rid = it.rid
            }
            // Anchors mark the request with from "liaoliao", which openChatPage and openFloatChat
            // copy into ChatInfo.from.
            if(AppGlobals.userInfo!=null && AppGlobals.userInfo!!.is_anchor==1){
                anchorInfo.from="liaoliao"
            }

            requestChatStatus(anchorInfo)
        }
        StatisticsUtil.onEventLogged("999105")
    }

    // --点击封面图
    private fun openLiveRoom(liaoLiaoBean: LiaoLiaoBean?) {
        // Does nothing without a host activity. Not-live rooms open only when at_room is positive:
        // at_room 1234 opens room "1234", while null or 0 shows the toast.
        getHostActivity()?.let {
            if (AppGlobals.userInfo == null) {
                CommonUtils.showLoginDialogDefault(
                    it,
                    it.resources.getString(R.string.live_login_audience)
                )
                return
            }
            liaoLiaoBean?.let {
                val anchorInfo = AnchorInfo()
                anchorInfo.nickname = liaoLiaoBean.nickname
                anchorInfo.headimage = liaoLiaoBean.headimage
                anchorInfo.headframe = liaoLiaoBean.headframe
                anchorInfo.uid = liaoLiaoBean.uid
                anchorInfo.rid = liaoLiaoBean.rid
                anchorInfo.enterFrom = TabTitles.ENTER_FROM_LIAO_LIAO
                if ((liaoLiaoBean.isplay ?: 0) == 1) {
                    //正在直播
                    CommonUtils.enterLiveRoom(context, anchorInfo)
                } else {
                    //非直播 at_room 大于 0 跳转
                    val room = liaoLiaoBean.at_room
                    if (room != null && room > 0) {
                        CommonUtils.openAnchorRoom(context, 0, room.toString(), 0, "")
                    } else {
                        ToastUtils2.showShortToast("暂时无法跳转该直播间～")
                    }
                }
            }
        }
    }



    private fun requestChatStatus(anchorInfo: AnchorInfo) {
        // Follows the same anchor rule as startTalk, so the permission check and anchorInfo.from
        // agree.
        var type =""//默认是""，主播为"liaoliao"
        if(AppGlobals.userInfo!=null && AppGlobals.userInfo!!.is_anchor==1){
            type="liaoliao"
        }
        // The callback keeps strong references to this fragment and anchorInfo until the result
        // arrives, and onIntString checks the host activity before using them.
        ApiRequestManager.getInstance().checkMsgPermissionWithForm(anchorInfo.uid,type,AnchorStatusCallback(this, anchorInfo))
    }


    /**
     * 跳进聊天页面
     */
    private fun openChatPage(anchorInfo: AnchorInfo) {
        // Builds a one-to-one ChatInfo (type 1) keyed by the anchor's uid with chat_type 3.
        // Nothing happens if the fragment has no host activity.
        getHostActivity()?.let {
            val params = Bundle()
            params.putInt("chat_type", 3)
            val chatInfo = ChatInfo()
            chatInfo.type = 1
            chatInfo.id = anchorInfo.uid
            chatInfo.chatName = anchorInfo.nickname
            chatInfo.from = anchorInfo.from
            params.putSerializable(IntentKeys.chatInfoKey, chatInfo)
            HelloChatActivity.start(it, params)
        }
    }

    /**
     * 直接进入聊天页面
     */
    private fun openFloatChat(anchorInfo: AnchorInfo) {
        // Uses the same ChatInfo as openChatPage, plus type 1 and isFromPlayLive set to the
        // opposite of RoomUtils.isHorizontal. It acts only when the host is a FloatWindowActivity,
        // swapping its content for TencentChatFragment.
        val arg = Bundle()
        arg.putInt("chat_type", 3)
        val chatInfo = ChatInfo()
        chatInfo.type = 1
        chatInfo.id = anchorInfo.uid
        chatInfo.chatName = anchorInfo.nickname
        chatInfo.from = anchorInfo.from
        arg.putSerializable(IntentKeys.chatInfoKey, chatInfo)
        arg.putInt("type", 1)
        arg.putBoolean("isFromPlayLive", !RoomUtils.isHorizontal)
        if (getHostActivity() is FloatWindowActivity) {
            (getHostActivity() as FloatWindowActivity).changeFragment(
                TencentChatFragment::class.java,
                arg,
                true
            )
        }
    }

    /**
     * A nested rather than inner class, so it reaches the fragment's private members only through
     * the explicit fragment reference it is given.
     */
    class AnchorStatusCallback(
        private val fragment: LiaoLiaoFragment,
        private val info: AnchorInfo
    ) : ApiCallbacks.IntStringListener {
        override fun onIntString(code: Int, message: String?) {
            val activity = fragment.getHostActivity()
            // The condition is true when the activity is null or finishing, so results that arrive
            // after the page is gone are dropped.
            if (activity?.isFinishing != false) {
                return
            }
            // Server codes map as follows: 200 opens chat, 401 and 402 show the greeting settings
            // dialog, 600 builds a confirm dialog, 601 handles the anchor or greeting flow, and
            // 400 removes the row; any other code only shows the message as a toast.
            when (code) {
                200 -> fragment.openChatPage(info)
                401 -> {
                    // The dialog is reused across taps and shown only if it is not already
                    // visible, so repeated results do not stack dialogs.
                    if (fragment.sayHelloDialog == null) {
                        fragment.sayHelloDialog = SayHelloSettingDialog(activity)
                    }
                    fragment.sayHelloDialog?.apply {
                        if (!isShowing) {
                            show(code, message)
                        }
                    }
                }
                402 -> {
                    if (fragment.sayHelloDialog == null) {
                        fragment.sayHelloDialog = SayHelloSettingDialog(activity)
                    }
                    fragment.sayHelloDialog?.apply {
                        if (!isShowing) {
                            show(code, message)
                        }
                    }
                }
                // The dialog title is the server message, and choosing option 2 in it opens the
                // chat page for the same anchor.
                600 -> {
                    CurrencyDialog.create(fragment.context)
                    .setTitleText(message)
                    .setOnClickCallback(CurrencyClickListener(this,code,message))
                }
                601 -> {

                    // Marks the info before branching so that whichever page opens receives
                    // isAnchorLiaoLiao for anchor users.
                    if(AppGlobals.userInfo!=null && AppGlobals.userInfo!!.is_anchor==1){
                        info.isAnchorLiaoLiao = true
                    }

                    if(AppGlobals.userInfo!=null && AppGlobals.userInfo!!.is_anchor==1){
                        if (TextUtils.equals(fragment.from, "LivingRoomMessageFragment")){//互动消息页面  直接进入聊天页面
                            fragment.openFloatChat(info)
                        }else{
                            fragment.openChatPage(info)
                        }
                    }else{
                        // Non-anchor users go to the half-screen greeting activity instead of a
                        // chat page.
                        SayHelloHalfActivity.start(activity, info)
                    }
                }
                400 -> {
                    // Removes the row only if the result belongs to the last tapped item. The
                    // state view is then refreshed, so removing the final row shows the empty
                    // placeholder.
                    if((info.uid) == (fragment.currentBean?.uid)){
                        fragment.adapter?.apply {
                            this.data?.remove(fragment.currentBean)
                        }
                        fragment.adapter?.notifyDataSetChanged()
                        StateViewUtils.showStateWithError(fragment.view?.findViewById<StateView>(R.id.sv_state_view), fragment.adapter?.data, false, R.drawable.icon_empty_box, AppGlobals.context.resources.getString(R.string.sv_liao_liao_empty))
                    }
                    if (!message.isNullOrEmpty()) {
                        ToastUtil2.showShort(message)
                    }
                }
                else -> {
                    if (!message.isNullOrEmpty()) {
                        ToastUtil2.showShort(message)
                    }
                }
            }
        }
        /**
         * Only which == 2 opens the chat; every other choice does nothing.
         */
        class CurrencyClickListener(private val callback: AnchorStatusCallback,
                                    private val code: Int,
                                    private val message: String?) : BaseDialog.OnClickCallback {

            override fun onClickType(which: Int) {
                if (which == 2) {
                    callback.fragment.openChatPage(callback.info)
                }
            }
        }

    }

    override fun setLayoutId(): Int {
        return R.layout.fragment_liaoliao
    }

    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) {
        super.initView(inflater, container, savedInstanceState)
        val mRecyclerView = mRootView.findViewById<RecyclerView>(R.id.liaoRecyclerView)
        // The adapter and layout manager are set only when the fragment has a host activity;
        // otherwise the RecyclerView has neither.
        getHostActivity()?.let {
            adapter = NewTalkAdapter(it,null)
            mRecyclerView?.layoutManager= LinearLayoutManager(it,LinearLayoutManager.VERTICAL,false)
            mRecyclerView?.adapter = adapter
        }
        arguments?.apply {
            getString(IS_FROM_KEY)?.let {
                from=it
            }
        }
    }

    /**
     * The state view's retry button reloads from scratch.
     */
    override fun onRefreshView() {
        loadData(true)
    }


    /**
     * 请求用户列表友聊
     */
    fun requestUserList(isClear: Boolean) {
        // Sends "1" for a pull-to-refresh or first load and "0" for load-more.
        val params = NSRequestParams()
        if(isClear){
            params.add("clear","1")
        }else{
            params.add("clear","0")
        }
        ApiHttpClient.getInstance().postWithParams("https://api.chatapp.example/liaoliao/liaoliao/getLiaoLiaoUserList", params,object : JsonHttpResponseHandler<LiaoLiaoUserBaseBean>() {
            override fun onSuccess(statusCode: Int, responseString: String?, message: String?, response: LiaoLiaoUserBaseBean?) {
                // Returns early if the fragment has lost its activity or the activity is
                // finishing, so handleResult never touches a dead view; isDataLoaded then stays
                // false.
                val activity = getHostActivity() ?: return
                LogUtil2.debug("getLiaoLiaoInfo  - > $responseString")
                if (activity.isFinishing) {
                    return
                }
                isDataLoaded = true
                // Success needs code 200 and a non-empty list; anything else counts as a logic
                // error (3). lastPage is fixed at 2, so lastPage == 1 in handleResult is false.
                if(response != null && response.code == 200 && response.data != null && !response.data.isEmpty()) {
                    handleResult(isClear, 1, response.data, 2)
                }else{
                    handleResult(isClear, 3, null, 2)
                }
            }

            override fun onFailure(statusCode: Int, errorMsg: String?) {
                val activity = getHostActivity() ?: return
                if (activity.isFinishing) {
                    return
                }
                isDataLoaded = true
                // Failures split into 2 when the device has no network and 3 otherwise, both with
                // lastPage 0.
                if (NetworkUtils.isNetworkAvailable()) {
                    handleResult(isClear, 3, null, 0)
                } else {
                    handleResult(isClear, 2, null, 0)
                }
            }
        })
    }

    /**
     * 请求发现列表
     */
    fun requestRecommendList(isClear: Boolean) {
        val params = NSRequestParams()
        if(isClear){
            params.add("clear","1")
        }else{
            params.add("clear","0")
        }
        ApiHttpClient.getInstance().postWithParams("https://api.chatapp.example/liaoliao/liaoliao/getRecommendLiaoLiaoList", params,object : JsonHttpResponseHandler<LiaoLiaoBaseBean>() {
            override fun onSuccess(statusCode: Int, responseString: String?, message: String?, response: LiaoLiaoBaseBean?) {
                val activity = getHostActivity() ?: return
                LogUtil2.debug("getLiaoLiaoInfo  - > $responseString")
                if (activity.isFinishing) {
                    return
                }
                isDataLoaded = true
                if(response != null && response.code == 200 && response.data != null){
                    val data = response.data
                    val isShowTab = data.is_show_tab
                    // is_show_tab 0 is treated as result 3, so a refresh clears the list even
                    // though the server answered 200.
                    if (isShowTab!=null && isShowTab==0){//是否显示聊聊tab页面，0 不显示
                        handleResult(isClear, 3, null, data.last_page?:1)
                    }else{
                        if(response != null && response.code == 200 && response.data != null && response.data.data!=null &&! response.data.data.isEmpty()){
                            // A missing last_page defaults to 1. For example, a null last_page
                            // becomes 1, and handleResult then passes true to finishRefreshing.
                            handleResult(isClear, 1, response.data.data, response.data.last_page?:1)
                        }else{
                            handleResult(isClear, 3, null, response.data?.last_page?:1)
                        }
                    }
                }else{
                    handleResult(isClear, 3, null, response?.data?.last_page?:1)
                }
            }

            override fun onFailure(statusCode: Int, errorMsg: String?) {
                val activity = getHostActivity() ?: return
                if (activity.isFinishing) {
                    return
                }
                isDataLoaded = true
                if (NetworkUtils.isNetworkAvailable()) {
                    handleResult(isClear, 3, null, 0)
                } else {
                    handleResult(isClear, 2, null, 0)
                }
            }
        })
    }

    /**
     * resultCode follows requestResult: 1 success, 2 network error, 3 logic error. lastPage is
     * passed to finishRefreshing as true only when it equals 1; for example, 2 gives false.
     */
    fun handleResult(isClear: Boolean, resultCode: Int, newLiaoLiaoData: List<LiaoLiaoBean>?, lastPage: Int) {
        requestResult = resultCode
        when (resultCode) {
            1 -> {
                // A clearing load replaces all rows and restarts page at 1; an append adds rows
                // only when the batch is non-empty, so an empty batch leaves page unchanged.
                if (isClear) {
                    //获取成功
                    page = 1
                    if (newLiaoLiaoData?.size ?: 0 >= 10) {
                        adapter?.setNewData(newLiaoLiaoData)
                    } else {
                        adapter?.setNewData(newLiaoLiaoData)
                    }
                } else {
                    if (newLiaoLiaoData != null && !newLiaoLiaoData.isEmpty()) {
                        page++
                        adapter?.addData(newLiaoLiaoData)
                    }
                }
                StateViewUtils.finishRefreshing(view?.findViewById<SmartRefreshLayout>(R.id.liaoRefreshLayout),lastPage == 1)
            }
            // With no network the existing rows are kept; a toast is shown and the empty state
            // appears only if no rows remain.
            2 -> {
                //无网络
                StateViewUtils.finishRefreshing(view?.findViewById<SmartRefreshLayout>(R.id.liaoRefreshLayout),false)
                ToastUtils2.showToastMessage(AppGlobals.context.resources.getString(R.string.request_no_network))
                StateViewUtils.showEmptyIfNoDataList(view?.findViewById<StateView>(R.id.sv_state_view), adapter?.data)
            }
            else -> {
                // A failed refresh empties the list, while a failed load-more keeps the rows
                // already shown.
                if (isClear) {
                    adapter?.setNewData(null)
                }
                StateViewUtils.finishRefreshing(view?.findViewById<SmartRefreshLayout>(R.id.liaoRefreshLayout),false)
            }
        }
        // Runs for every result, so the empty or error placeholder always matches the adapter's
        // current data.
        StateViewUtils.showStateWithError(view?.findViewById<StateView>(R.id.sv_state_view), adapter?.data, false, R.drawable.icon_empty_box, AppGlobals.context.resources.getString(R.string.sv_liao_liao_empty))
        dataList = null
    }

    override fun onFirstVisible() {
        // With no logged-in user, isFirstVisible is set back to true and the method returns before
        // super and before any request is made.
        if(AppGlobals.userInfo == null){
            isFirstVisible = true
            return
        }
        super.onFirstVisible()
        // Resets the page counter before the first clearing load.
        page = 0
        loadData(true)
    }

    override fun initEvents() {
        super.initEvents()
        // Looks views up through view, so it needs the fragment's view to exist already. The item
        // listener is attached only if initView created the adapter.
        val mStateView = view?.findViewById<StateView>(R.id.sv_state_view)
        mStateView?.setOnRefreshListener(this)
        view?.findViewById<SmartRefreshLayout>(R.id.liaoRefreshLayout)?.setEnableLoadMore(true)
        view?.findViewById<SmartRefreshLayout>(R.id.liaoRefreshLayout)?.setOnRefreshLoadMoreListener(this)
        adapter?.setOnItemChildClickListener { adapter, view, position ->
            if (AppUtils.isFastDoubleClick()){
                return@setOnItemChildClickListener
            }
            if (adapter == null || adapter.data.size <= position) {
                return@setOnItemChildClickListener
            }
            val liaoLiaoBean = adapter.data[position] as LiaoLiaoBean
            when (view.id) {
                R.id.tv_name -> openProfile(liaoLiaoBean) // 用户名
                R.id.iv_head_talk -> openProfile(liaoLiaoBean) // 用户头像
                R.id.item_liaoliao_label_layout -> openProfile(liaoLiaoBean) // 标签
                // The audio area only logs an event here.
                R.id.item_liao_liao_content_audio -> {
                    StatisticsUtil.onEventLogged("999192")
                }//语音播放
                R.id.item_liao_liao_sex_ll -> openProfile(liaoLiaoBean)
                R.id.iv_talk -> startTalk(liaoLiaoBean) // 立即与他友聊
                else -> {
                }
            }
        }
    }

    /**
     * Load-more asks the server for the next batch with clear "0".
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        loadData(false)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        loadData(true)
    }

    /**
     * Only for anchor users whose broadcast carries a non-empty say_hi_uid matching currentBean's
     * uid is the row removed and the state view refreshed. Any exception in this path is
     * swallowed.
     */
    override fun onReceive(action: String?, type: Int, intent: Bundle?) {
        super.onReceive(action, type, intent)
        if (TextUtils.equals(action, "action_say_hi")) { //主播端收到打招呼信息
            adapter?.apply {
                // Returns from onReceive itself, not just from apply, when the adapter has no
                // data.
                if(this.data == null) return
                try {
                    val userInfo = AppGlobals.userInfo
                    if(userInfo != null && userInfo.is_anchor==1 && intent != null && !TextUtils.isEmpty(intent.getString("say_hi_uid"))){
                        //打招呼信息(里面有uid = 用户UID)
                        val sayHiId = intent.getString("say_hi_uid")
                        if (TextUtils.equals(sayHiId, currentBean?.uid)) {
                            adapter?.apply {
                                this.data?.remove(currentBean)
                            }
                            adapter?.notifyDataSetChanged()
                            StateViewUtils.showStateWithError(view?.findViewById<StateView>(R.id.sv_state_view),adapter?.data,false,R.drawable.icon_empty_box,
                                AppGlobals.context.resources.getString(R.string.sv_liao_liao_empty))
                        }
                    }
                } catch (e: Throwable) {
                    // 忽略异常
                }
            }
        }
    }

    /**
     * Logged-out users trigger nothing. Otherwise the list refreshes when the state view counts as
     * empty, and for anchors it refreshes every time the fragment becomes visible.
     */
    override fun onVisible() {
        super.onVisible()
        if (AppGlobals.userInfo == null) {
            return
        }
        if(StateViewUtils.isEmptyState(view?.findViewById<StateView>(R.id.sv_state_view), adapter?.data, isDataLoaded) ||
                (AppGlobals.userInfo != null && AppGlobals.userInfo!!.is_anchor==1)){
            refreshData()
        }
    }

    /**
     * Requires both views and a layout manager. It scrolls to the top and then starts the refresh
     * layout's own refresh, which reaches onRefresh and loadData(true).
     */
    fun refreshData() {
        if (view?.findViewById<SmartRefreshLayout>(R.id.liaoRefreshLayout) != null && view?.findViewById<RecyclerView>(R.id.liaoRecyclerView) != null) {
            if (view?.findViewById<RecyclerView>(R.id.liaoRecyclerView)?.layoutManager != null) {
                view?.findViewById<RecyclerView>(R.id.liaoRecyclerView)?.scrollToPosition(0)
                view?.findViewById<SmartRefreshLayout>(R.id.liaoRefreshLayout)?.autoRefresh()
            }
        }
    }

    /**
     * Adds "action_say_hi" so onReceive gets the greeting broadcast; registerReceiver returning
     * true turns that registration on.
     */
    override fun setBroadcastFilter(intentFilter: IntentFilter?) {
        super.setBroadcastFilter(intentFilter)
        intentFilter?.apply {
            addAction("action_say_hi")
        }
    }

    override fun registerReceiver(): Boolean {
        return true
    }

    /**
     * Dismisses a visible greeting dialog along with the view and clears the reference, so a later
     * 401 or 402 result creates a new dialog for the current activity.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (sayHelloDialog != null) {
            if(sayHelloDialog!!.isShowing) sayHelloDialog?.dismiss()
            sayHelloDialog = null
        }
    }

}
