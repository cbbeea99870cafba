/*
 * Shows the anchor's uploaded cover videos in a two-column grid, plays one item at a time, deletes
 * approved items on long press, and starts new uploads. A pull-to-refresh, which also fires
 * automatically once the views are set up, calls getData. getData fills the adapter and caches the
 * response in coverList, and checkUploadLimit and onActivityResult later read that cache for the
 * upload quota and the file-size limit. Uploading is a chain of steps: the publish dialog, a
 * storage permission request, the video picker (requestCodePhoto), then an editor started through
 * PluginLauncher (requestCodeEditor), whose success reloads the list. When
 * PluginLauncher.isPluginInstalled() returns true, the chain instead opens
 * VideoDialogDownloadActivity, and its OK result (requestCodeDownload) starts the limit check
 * again.
 */
package com.ixvavel.sixninexiu.fragment.cover

import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.activity.AdvertiseActivity
import com.ixvavel.sixninexiu.activity.VideoDialogDownloadActivity
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication
import com.ixvavel.sixninexiu.bean.CoverList
import com.ixvavel.sixninexiu.bean.VideoCoverList
import com.ixvavel.sixninexiu.common.AppPreferences
import com.ixvavel.sixninexiu.common.AppCnfSpHelper
import com.ixvavel.sixninexiu.common.httphelp.HttpHelper
import com.ixvavel.sixninexiu.common.net.ApiHttpClient
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.net.NSRequestParams
import com.ixvavel.sixninexiu.common.util.AppConfig
import com.ixvavel.sixninexiu.common.util.AppUtils
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.PluginLauncher
import com.ixvavel.sixninexiu.common.util.ScreenUtil3
import com.ixvavel.sixninexiu.common.util.ToastUtil2
import com.ixvavel.sixninexiu.common.util.ToastUtils2
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.common.util.manager.PermissionHelper
import com.ixvavel.sixninexiu.fragment.BaseBroadcastFragment
import com.ixvavel.sixninexiu.fragment.liveroom.LiveRoomUserFragment
import com.ixvavel.sixninexiu.lib.smartrefresh.SmartRefreshLayout
import com.ixvavel.sixninexiu.lib.smartrefresh.api.RefreshLayout
import com.ixvavel.sixninexiu.lib.smartrefresh.listener.OnRefreshListener
import com.ixvavel.sixninexiu.view.VideoCoverDeleteDialog
import com.ixvavel.sixninexiu.view.VideoCoverPublishDialog
import com.ixvavel.sixninexiu.view.WrapContentGridLayoutManager
import com.ixvavel.sixninexiu.view.alivideoview.ZalvoTiaVideoView
import com.ixvavel.sixninexiu.view.dpToPxInt
import com.welretia.picture.PictureSelector
import com.welretia.picture.entity.Photo
import com.tencent.qcloud.tim.uikit.utils.GlideEngine

class VideoCoverFragment : BaseBroadcastFragment(), View.OnClickListener, OnRefreshListener {

    //页面视图
    private var rootView: View? = null
    /**
     * Inflated without a parent in initViews and handed to the adapter as its empty-state layout.
     */
    private var emptyView: View? = null//空布局
    private var uploadView: View? = null
    private var uploadTipsView: TextView? = null
    private var backView: View? = null
    private var tipsView: View? = null
    private var refreshLayout: SmartRefreshLayout? = null

    //视频封面列表
    private var recyclerView: RecyclerView? = null
    /**
     * Assigned only inside the rootView runCatching block in initViews, so it stays uninitialised
     * if rootView was null at that point.
     */
    private lateinit var videoCoverAdapter: BaseQuickAdapter<CoverList, BaseViewHolder>
    /**
     * Side length in pixels of each square cell: half of the screen width after subtracting 30 dp.
     * For example, a 1080 px screen at density 3 gives (1080 - 90) / 2 = 495. It is recomputed on
     * configuration change.
     */
    private var itemWidth = 0

    /**
     * Created on the first showPublishDialog call and reused after that; it is dismissed and
     * cleared in onDestroy.
     */
    private var publishDialog: VideoCoverPublishDialog? = null
    /**
     * Last 200 response from getData, or null until one arrives. It supplies the quota read by
     * checkUploadLimit and the size limit sent to the editor.
     */
    private var coverList: VideoCoverList? = null


    /**
     * These codes tell apart the three results handled in onActivityResult: picker, editor and
     * download screen.
     */
    private val requestCodePhoto = 1013
    private val requestCodeEditor = 1014
    private val requestCodeDownload = 1015


    /**
     * Horizontal gutter in pixels used by the item decoration below.
     */
    private val spacing = dpToPxInt(context, 10)
    /**
     * Gives each column a full spacing on its outer edge and half a spacing toward the middle, so
     * the two halves add up to one full gap. For example, with spacing 30 px the left item gets
     * left 30 and right 15, and the right item gets left 15 and right 30, leaving 30 px between
     * them. Every item also gets a 10 dp top offset.
     */
    private val itemDecoration = object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            outRect.top = dpToPxInt(context, 10)
            // The parity of the adapter position picks the column; even positions are the left
            // column. A position of -1 gives -1 % 2 == -1, which matches neither branch and leaves
            // only the top offset.
            when (parent.getChildAdapterPosition(view) % 2) {
                0 -> {
                    outRect.left = spacing
                    outRect.right = spacing / 2
                }
                1 -> {
                    outRect.right = spacing
                    outRect.left = spacing / 2
                }
            }
        }
    }

    /**
     * Returns false to BaseBroadcastFragment; the broadcast overrides at the end of the class only
     * call super.
     */
    override fun registerReceiver(): Boolean {
        return false
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Marks the cover-video dot as shown for the logged-in uid, and only when user info
        // exists.
        if (AppGlobals.userInfo != null) {
            AppPreferences.getInstance().markVideoCoverDotShown(AppGlobals.userInfo?.uid.toString())
        }
        initViews()
    }

    private fun initViews() {
        // Computed before any item is bound, because convert sizes every cell from it.
        itemWidth = (ScreenUtil3.getScreenWidth(context) - ScreenUtil3.dip2px(context, 30f)) / 2
        emptyView = View.inflate(context, R.layout.layout_video_cover_list_empty, null)
        //初始化视图
        rootView?.runCatching {
            backView = findViewById(R.id.backBtn)
            tipsView = findViewById(R.id.tipsIv)
            uploadView = findViewById(R.id.uploadTv)
            uploadTipsView = findViewById(R.id.uploadTipsTv)
            refreshLayout = findViewById(cn.sixninexiu.tomatojy.R.id.smartRefreshLayout)
            recyclerView = findViewById(R.id.videoCoverList)
            //列表
            recyclerView?.runCatching {
                val context = rootView.context
                //两列网格布局
                layoutManager = WrapContentGridLayoutManager(context, 2)
                addItemDecoration(itemDecoration)
            }
            videoCoverAdapter =
                object : BaseQuickAdapter<CoverList, BaseViewHolder>(R.layout.item_video_cover) {
                    // Each bind prepares a muted, looping player for the item's video without
                    // starting it; playback starts only from the play-button handler. Both the
                    // player and the cover image are resized to the square itemWidth. Glide loads
                    // a bitmap from the video URL into the cover image.
                    override fun convert(helper: BaseViewHolder, item: CoverList) {
                        val videoView = helper.getView<ZalvoTiaVideoView>(R.id.aliVideoView)
                        val coverImageView = helper.getView<ImageView>(R.id.coverImage)
                        coverImageView?.runCatching {
                            val params = layoutParams
                            params.width = itemWidth
                            params.height = itemWidth
                        }
                        videoView?.runCatching {
                            setScaleMode(1, false)
                            setVideoPath(item.video_url)
                            setLoop(true)
                            setVolume(0F)
                            prepare()
                            val params = layoutParams
                            params.width = itemWidth
                            params.height = itemWidth
                        }
                        Glide.with(this@runCatching.context).asBitmap().load(item.video_url).into(coverImageView)
                        helper.setText(R.id.timeTv, item.times)
                                .setImageResource(
                                    R.id.auditStateIv,
                                    if (item.status == 1) R.drawable.ic_video_cover_to_pass else R.drawable.ic_video_cover_to_audit
                                )
                                .addOnClickListener(R.id.playIv)
                                .addOnLongClickListener(R.id.videoLayout)

                    }

                    // When a cell leaves the window, its player is stopped and the cell is reset
                    // to the idle look (stop icon, cover visible), so a recycled holder does not
                    // keep a stale playing state.
                    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
                        super.onViewDetachedFromWindow(holder)
                        LogUtil2.error("onViewDetachedFromWindow")
                        holder.runCatching {
                            //播放器
                            val playerView = getView<ZalvoTiaVideoView>(R.id.aliVideoView)
                            //播放按钮
                            val playButton = getView<ImageView>(R.id.playIv)
                            playButton?.setImageResource(R.drawable.ic_video_cover_item_stop)
                            //封面图片
                            val coverImage = getView<ImageView>(R.id.coverImage)
                            coverImage?.visibility = View.VISIBLE
                            playerView?.runCatching {
                                stopPlayback()
                            }
                        }
                    }
                }
            // Binding ties the adapter to the RecyclerView; the click handler's getViewByPosition
            // calls look up views through it.
            videoCoverAdapter.bindToRecyclerView(recyclerView)
            videoCoverAdapter.onItemChildClickListener =
                object : BaseQuickAdapter.OnItemChildClickListener {
                    override fun onItemChildClick(
                        adapter: BaseQuickAdapter<Any, BaseViewHolder>?,
                        view: View,
                        position: Int
                    ) {
                        // Walks the positions so that only the tapped item can play. The tapped
                        // item toggles between start and pause, and every other item is paused and
                        // shows its cover again. Where no view is found for a position, the
                        // null-safe calls skip it.
                        val endIndex = videoCoverAdapter.itemCount
                        for (index in 0..endIndex) {
                            //播放器
                            val playerView = videoCoverAdapter.getViewByPosition(
                                index,
                                R.id.aliVideoView
                            ) as ZalvoTiaVideoView?
                            //播放按钮
                            val playButton = videoCoverAdapter.getViewByPosition(
                                index,
                                R.id.playIv
                            ) as ImageView?
                            //封面图片
                            val coverImage = videoCoverAdapter.getViewByPosition(
                                index,
                                R.id.coverImage
                            ) as ImageView?
                            playerView?.runCatching {
                                if (index == position) {
                                    if (!isPlaying()) {
                                        start()
                                        playButton?.setImageResource(R.drawable.ic_video_cover_item_play)
                                        // Hiding the cover lets the video frames show. The pause
                                        // branch below leaves the cover hidden, so the paused
                                        // frame stays on screen.
                                        coverImage?.visibility = View.INVISIBLE
                                    } else {
                                        pause()
                                        playButton?.setImageResource(R.drawable.ic_video_cover_item_stop)
                                    }
                                } else {
                                    pause()
                                    playButton?.setImageResource(R.drawable.ic_video_cover_item_stop)
                                    coverImage?.visibility = View.VISIBLE
                                }
                            }
                        }
                    }
                }
            videoCoverAdapter.onItemChildLongClickListener =
                object : BaseQuickAdapter.OnItemChildLongClickListener {
                    override fun onItemChildLongClick(
                        adapter: BaseQuickAdapter<Any?, BaseViewHolder?>?,
                        view: View,
                        position: Int
                    ): Boolean {
                        // Only items with status 1 get the delete dialogs. Every long press
                        // returns true and is consumed, even when no dialog opens.
                        val item = adapter?.data?.get(position) as CoverList
                        if (item.status == 1)
                            currentActivity()?.let {
                                //先弹出删除选项，再确认删除
                                VideoCoverDeleteDialog.showDeleteDialog(it) {
                                    VideoCoverDeleteDialog.showConfirmDeleteDialog(it) {
                                        deleteVideoCover(item.id, position)
                                    }
                                }
                            }
                        return true
                    }
                }
            // The adapter shows this layout whenever its data list is empty, for example after a
            // response with an empty list.
            emptyView?.runCatching {
                videoCoverAdapter.emptyView = this
            }
        }
        refreshLayout?.setOnRefreshListener(this)

        backView?.setOnClickListener(this)
        tipsView?.setOnClickListener(this)
        uploadView?.setOnClickListener(this)
        // autoRefresh leads to onRefresh, which makes the first getData call without a user pull.
        refreshLayout?.autoRefresh()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        getData()
    }


    /**
     * Both callbacks end the refresh animation first. On a 200 response the response is cached in
     * coverList even when its data is null. Only a non-null data enables the upload button, shows
     * the monthly-count tip and replaces the adapter list; otherwise the response message is
     * toasted. Other status codes only end the refresh.
     */
    private fun getData() {
        val url = "https://api.coverapp.example/anchor/videoList"
        val requestParams = NSRequestParams()
        ApiHttpClient.getInstance().getWithParams(url, requestParams, object :
            JsonHttpResponseHandler<VideoCoverList>() {
            override fun onSuccess(
                statusCode: Int,
                responseString: String?,
                message: String?,
                response: VideoCoverList?
            ) {
                refreshLayout?.runCatching {
                    finishRefresh()
                }
                if (statusCode == 200 && response != null) {
                    coverList = response
                    if (response.data != null) {
                        uploadView?.isEnabled = true
                        uploadTipsView?.runCatching {
                            visibility = View.VISIBLE
                            text = "动态封面每月仅支持上传${response.data.uploadCount}次，仅支持mp4视频"
                        }
                        videoCoverAdapter.setNewData(response.data.list)
                        refreshLayout?.runCatching {
                            // Load-more is enabled only when the returned list has at least one
                            // item.
                            setEnableLoadMore(response.data.list.isNotEmpty())
                        }
                    } else {
                        ToastUtils2.showToastSafe(response.message)
                    }
                }
            }

            override fun onFailure(
                statusCode: Int,
                errorMsg: String
            ) {
                refreshLayout?.runCatching {
                    finishRefresh()
                }
                ToastUtils2.showToastSafe(errorMsg)
            }
        })
    }


    /**
     * Returns early when there is no activity or when id or position is null. The loading dialog
     * is dismissed in both callbacks. The item is removed locally only for code 200 while the
     * activity still exists, so the list is not reloaded from the server. The request is tagged
     * with the class whose calls onDestroy cancels.
     */
    private fun deleteVideoCover(id: Int?, position: Int?) {
        if (currentActivity() == null) return
        if (null == id || null == position) return
        val dialog = CommonUtils.createLoadingDialog2(currentActivity(), "删除中...", true)
        dialog?.show()
        HttpHelper.getInstance()
            .deleteVideoInfoById(LiveRoomUserFragment::class.java, id, { info, _ ->
                dialog?.dismiss()
                if (info != null && info.code == 200 && currentActivity() != null) {
                    videoCoverAdapter.remove(position)
                    ToastUtil2.showShort("删除成功")
                }
            }, { _, _ ->
                dialog?.dismiss()
            })
    }

    /**
     * With no cached response, the dialog opens directly. Because runCatching is inline, the
     * return inside it leaves checkUploadLimit itself, so a quota of zero or less shows the server
     * message and stops there. If data or iscanUpload is null, the !! throws inside runCatching,
     * the exception is swallowed, and the dialog opens as if uploads were allowed.
     */
    private fun checkUploadLimit() {
        coverList?.let {
            //是否限制上传
            kotlin.runCatching {
                if (it.data?.iscanUpload!! <= 0) {
                    if (!TextUtils.isEmpty(it.message)) {
                        it.message?.let { message -> ToastUtils2.showToastSafe(message) }
                    }
                    return
                }
            }
        }
        showPublishDialog()
    }

    /**
     * Does nothing when there is no activity or it is finishing. When isPluginInstalled() is true,
     * the method returns after either the maintenance toast (showGameCenter 0) or starting
     * VideoDialogDownloadActivity. Otherwise it shows the reused publish dialog, whose action
     * requests storage permission before the picker opens.
     */
    private fun showPublishDialog() {
        if (currentActivity() != null && !currentActivity()!!.isFinishing) {
            if (PluginLauncher.isPluginInstalled()) {
                if(AppCnfSpHelper.getInstance().showGameCenter == 0){
                    ToastUtils2.showToastMessage("维护中")
                }else{
                    currentActivity()?.apply {
                        val intent = Intent(this, VideoDialogDownloadActivity::class.java)
                        intent.putExtra("loadtype", 13)
                        startActivityForResult(intent, requestCodeDownload)
                    }
                }
                return
            }
            currentActivity()?.runCatching {
                if (null == publishDialog) {
                    publishDialog = VideoCoverPublishDialog(this) {
                        PermissionHelper.getInstance()
                                .requestStoragePermissions(currentActivity(),
                                        object : PermissionHelper.AllGrantedListener {
                                            override fun allGranted() {
                                                openPhotoPicker()
                                            }
                                        })

                    }
                }
                publishDialog?.run {
                    show()
                }
            }
        }
    }

    /**
     * Restricts the picker to a single video with a minimum duration of 5; the result returns
     * under requestCodePhoto.
     */
    private fun openPhotoPicker() {
        currentActivity()?.runCatching {
            //选择媒体文件
            PictureSelector.createAlbum(this, true, GlideEngine.getInstance())
                    .setFileProviderAuthority("com.ixvavel.sixninexiu.provider")
                    .setCount(1)
                    .setMinCount(0)
                    .onlyVideo()
                    .setMinDuration(5)
                    .start(requestCodePhoto)
        }
    }

    /**
     * Returns the same decoration instance the list already uses, not a new one.
     */
    fun getDecoration(): RecyclerView.ItemDecoration {
        return itemDecoration
    }

    /**
     * Handles the three request codes. For a picked video, when the plugin check returns true, the
     * picked video is not used: the user gets the maintenance toast or the download screen.
     * Otherwise the first path goes to the editor along with the user token, device tags, a
     * generated key and the size limit. An OK from the download screen repeats the limit check,
     * and an OK from the editor toasts its message and reloads the list.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == requestCodePhoto && resultCode == Activity.RESULT_OK && data != null) {
            if (PluginLauncher.isPluginInstalled()) {
                if(AppCnfSpHelper.getInstance().showGameCenter == 0){
                    ToastUtils2.showToastMessage("维护中")
                    return
                }else{
                    currentActivity()?.apply {
                        val intent = Intent(this, VideoDialogDownloadActivity::class.java)
                        intent.putExtra("loadtype", 13)
                        startActivityForResult(intent, requestCodeDownload)
                    }
                }
            } else {
                // A missing or empty result list means nothing was picked, so the flow stops here.
                val photos = data.getParcelableArrayListExtra<Photo>("keyOfEasyPhotosResult")
                if (photos.isNullOrEmpty()) {
                    return
                }
                val path = photos[0].path
                LogUtil2.debug("video path-->$path")
                val bundle = Bundle()
                bundle.putString("token", AppGlobals.userInfo?.token)
                bundle.putString("imei", AppGlobals.tag)
                bundle.putString("verifyId", ZalvoTiaApplication.shuMeiDeviceId)
                // Built by makeEncryptKey from AppGlobals.tag, a fixed "1" and the current time
                // string.
                bundle.putString("ncode", CommonUtils.makeEncryptKey(AppGlobals.tag + "1" + CommonUtils.getCurrentTimeString()))
                bundle.putString("videoPath", path)
                // Falls back to 10 when no response or no data is cached; for example, after a
                // failed getData the editor receives 10f.
                bundle.putFloat(
                    "uploadFileSizeLimit",
                    if (coverList != null && coverList!!.data != null) coverList!!.data!!.uploadFileSize else 10f
                )
                // The editor activity is started by class name from the plugin path in app config;
                // its RESULT_OK returns under requestCodeEditor.
                PluginLauncher.launchPlugin(
                    currentActivity(),
                    bundle,
                    AppCnfSpHelper.getInstance().shortVideoPluginPath,
                    "plugin-short-video",
                    "com.ixvavel.video.fragment.cover.VideoEditorActivity",
                    true,
                    requestCodeEditor
                )
            }
        } else if (requestCode == requestCodeDownload && resultCode == Activity.RESULT_OK) {
            checkUploadLimit()
        } else if (requestCode == requestCodeEditor && resultCode == Activity.RESULT_OK && data != null) {
            // The editor's optional "msg" extra is toasted, then getData reloads the list so the
            // new upload appears.
            data.getStringExtra("msg")?.runCatching {
                ToastUtils2.showToastSafe(this)
            }
            getData()
        }
    }

    override fun onClick(view: View) {
        // Rapid repeated taps are dropped for every button.
        if (AppUtils.isFastDoubleClick()) return
        when (view.id) {
            R.id.backBtn -> {
                currentActivity()?.run {
                    finish()
                }
            }
            R.id.tipsIv -> {
                val intent = Intent(currentActivity(), AdvertiseActivity::class.java)
                val url =
                    "https://www.coverapp.example/activity/ac2022/video_cover/index.html"
                // The page address passes through resolveDoMainUrl before AdvertiseActivity
                // receives it, and sharing is turned off.
                intent.putExtra("url", AppConfig.getInstance().resolveDoMainUrl(url))
                intent.putExtra("title", "封面视频示例")
                intent.putExtra("advertiseMentTitle", "封面视频示例")
                intent.putExtra("noShare", true)
                startActivity(intent)
            }
            R.id.uploadTv -> {
                checkUploadLimit()
            }
        }
    }

    /**
     * Recomputes the square cell size for the new screen width and rebinds all items so convert
     * applies it. Exceptions are ignored here; for example, accessing an uninitialised adapter
     * throws before runCatching and is caught by the outer try.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        //横竖屏切换
        try {
            context.also {
                //封面宽度
                it?.runCatching {
                    itemWidth = (ScreenUtil3.getScreenWidth(this) - ScreenUtil3.dip2px(this, 30f)) / 2
                }
            }
            //重新刷新所有视图
            videoCoverAdapter.runCatching {
                notifyDataSetChanged()
            }
        } catch (e: Exception) {
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // The first inflated root is kept and returned on later calls, so the same view hierarchy
        // is reused when the view is created again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_video_cover, container, false)
        }
        return rootView
    }

    /**
     * Teardown runs in this order: dismiss the publish dialog if it is showing, drop it, detach
     * the refresh listener, then cancel the pending HttpHelper calls tagged with
     * LiveRoomUserFragment, which include this screen's delete requests.
     */
    override fun onDestroy() {
        super.onDestroy()
        publishDialog?.runCatching {
            if (isShowing) {
                dismiss()
            }
        }
        publishDialog = null
        refreshLayout?.runCatching {
            setOnRefreshListener(null)
        }
        //取消之前所有的请求
        HttpHelper.getInstance().cancelCalls(LiveRoomUserFragment::class.java)
    }


    /**
     * Both broadcast hooks only call the superclass.
     */
    override fun onReceive(str: String, type: Int, bundle: Bundle?) {
        super.onReceive(str, type, bundle)

    }

    override fun setBroadcastFilter(intentFilter: IntentFilter) {
        super.setBroadcastFilter(intentFilter)
    }
}
