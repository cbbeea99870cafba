/*
 * Shows one anchor's card in a short-video list: viewer count, name, animated head and a follow
 * button, and opens the anchor's room when the card is tapped. The data comes either from the
 * serialized argument read in onViewCreated or later from loadVideo, which fetches it from the
 * server. Both paths end in bindVideoInfo, which stores the info and fills the views. Tapping
 * follow calls followUser when a user is logged in; a 200 result hides the button and broadcasts
 * the change with this item's showIndex. Follow success or cancel broadcasts sent from elsewhere
 * hide or show the button, and the head animation is decoded asynchronously and kept for reuse by
 * later binds.
 */
package com.ixvavel.sixninexiu.fragment.shortvideo

import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.AnchorInfo
import com.ixvavel.sixninexiu.bean.BaseResultInfo
import com.ixvavel.sixninexiu.bean.VideoRoomBean
import com.ixvavel.sixninexiu.broadcast.AppEventBus
import com.ixvavel.sixninexiu.common.net.ApiHttpClient
import com.ixvavel.sixninexiu.common.net.NSResponseHandler
import com.ixvavel.sixninexiu.common.net.NSRequestParams
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil
import com.ixvavel.sixninexiu.common.util.ActivityFinisher
import com.ixvavel.sixninexiu.common.util.AppUtils
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.FontManager
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.common.util.ToastHelper
import com.ixvavel.sixninexiu.common.util.ToastUtil2
import com.ixvavel.sixninexiu.fragment.BaseFragment
import com.ixvavel.sixninexiu.view.AnchorHeadView
import com.ixvavel.sixninexiu.view.setVisibleOrGone
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import okhttp3.Call

class ShortVideoLivingFragment : BaseFragment() {
    /**
     * Last info passed to bindVideoInfo or read from the arguments. The card's click handler reads
     * this field, so a later loadVideo result changes which room a tap opens.
     */
    private var videoInfo: VideoRoomBean.VideoInfo? = null
    /**
     * Position of this item, read from the live_show_index argument. It is sent in the follow
     * event bundle so listeners can tell which list entry changed.
     */
    var showIndex = 0
    /**
     * Holds the pending playVideo request so that a new loadVideo can cancel it. It is set back to
     * null when the request succeeds or fails.
     */
    private var requestCall: Call? = null
    /**
     * Decoded head animation. It stays null until loadSvgaAnimation completes, so a bind before
     * then passes null to playVideo.
     */
    private var svgaEntity: SVGAVideoEntity? = null

    /**
     * Sends a follow request for the given user. If currentInfo is null, no followuid is put, but
     * the request is still sent.
     */
    private fun followUser(currentInfo: VideoRoomBean.VideoInfo?) {
        val apiClient = ApiHttpClient.getInstance()
        val params = NSRequestParams()
        currentInfo?.apply {
            params.put("followuid", uid)
        }

        apiClient.getWithParams(
            "https://api.videoapp.example/dynamic/videoshort/followUser",
            params,
            object : NSResponseHandler<BaseResultInfo?>() {
                override fun onFailure(statusCode: Int, errorMsg: String?) {
                    // The result arrives asynchronously, so the toast is shown only if the host
                    // activity still exists and is not finishing.
                    getHostActivity()?.apply { if (!isFinishing) ToastHelper.showToast(this,"网络连接失败!请重试!") }
                }
                override fun onSuccess(
                    statusCode: Int,
                    responseString: String?,
                    message: String?,
                    response: BaseResultInfo?
                ) {
                    getHostActivity()?.apply {
                        if (!isFinishing) {
                            // Only statusCode 200 counts as success; any other status shows the
                            // server's message instead.
                            if (statusCode == 200) {
                                // If the fragment's view has already been destroyed, view is null
                                // and nothing is hidden.
                                this@ShortVideoLivingFragment.view?.findViewById<TextView>(R.id.tv_attention).setVisibleOrGone(false)
                                ToastUtil2.showShort("感谢关注，精彩视频会第一时间分享给你哦~")

                                val bundle = Bundle()
                                bundle.putBoolean("is_attention", true)
                                bundle.putInt("position", showIndex)
                                // Tells other screens that this position is now followed. The
                                // bundle carries is_attention set to true and showIndex, and the
                                // event type is 1048581.
                                AppEventBus.getInstance().sendEvent("action_attention_to_short_video_position", 1048581,bundle)
                            }else{
                                ToastUtil2.showShort( message)
                            }
                        }
                    }

                }
            })
    }


    override fun createContentView(inflater: LayoutInflater): View {
        return inflater.inflate(R.layout.fragment_short_video_living, null)
    }


    /**
     * Fetches the info for videoId and binds it when the response code is 200. Only the latest
     * call counts, because starting a new one cancels any earlier request that is still pending.
     */
    fun loadVideo(videoId: Int) {
        if (requestCall != null) {
            requestCall?.cancel()
        }
        LogUtil2.error("id")
        val apiClient = ApiHttpClient.getInstance()
        val params = NSRequestParams()
        params.put("videoid", videoId)
        requestCall = apiClient.getWithParams(
            "https://api.videoapp.example/dynamic/videoshort/playVideo",
            params,
            object : NSResponseHandler<VideoRoomBean?>() {
                override fun onSuccess(
                    statusCode: Int,
                    responseString: String?,
                    message: String?,
                    response: VideoRoomBean?
                ) {
                    // Clearing the handle here means a later loadVideo won't try to cancel a
                    // request that has already finished.
                    requestCall = null
                    response?.apply {
                        if (code == 200) {
                            // Binding only when view is non-null avoids work after onDestroyView,
                            // because bindVideoInfo relies on requireView.
                            if (data != null && view != null) {
                                bindVideoInfo(data, false)
                            }
                        }
                    }
                }

                override fun onFailure(statusCode: Int, errorMsg: String?) {
                    requestCall = null
                }
            })


    }

    /**
     * 绑定视频信息
     */
    fun bindVideoInfo(videInfo: VideoRoomBean.VideoInfo?, isNeedRefresh: Boolean) {
        // Stores the info even when it is null or the fragment has no context, so the click
        // handler still sees it. The views are updated only when both the context and the info are
        // present.
        this.videoInfo = videInfo
        val context = context
        if (context != null && videInfo != null) {
            // Destructures the result into an optional typeface, the number text and a suffix. The
            // typeface is applied only when it is non-null.
            val (typeface1, first, second) = FontManager.formatAudienceCount(context,videInfo.live, videInfo.room_usercount.toString(), 0)
            typeface1?.let { requireView().findViewById<TextView>(R.id.anchor_count).setTypeface(it) }
            requireView().findViewById<TextView>(R.id.anchor_count).text = first
            // A null suffix becomes an empty string, so the label is then just the fixed 人观看 text.
            requireView().findViewById<TextView>(R.id.tvAnchorSuffix).text = "${second ?: ""}人观看"
            requireView().findViewById<TextView>(R.id.anchorName).text = videInfo.nickname
            requireView().findViewById<AnchorHeadView>(R.id.anchorHeadView).apply {
                setAnchorInfo(videInfo.headimage)
                videInfo.live
                // svgaEntity can still be null here if decoding hasn't finished. In that case
                // loadSvgaAnimation plays the animation on this view once it is ready.
                playVideo(svgaEntity)
            }
            val requestOptions: RequestOptions = RequestOptions().priority(
                Priority.NORMAL
            ).centerCrop()
            // Loads the gif_dynamic_liveing drawable into ivLiving, centre-cropped, on every bind.
            Glide.with(context).load(R.drawable.gif_dynamic_liveing).apply(requestOptions).into(requireView().findViewById<ImageView>(R.id.ivLiving))
            // An isfollow value of 1 hides the follow button. Any other value shows it and sets a
            // click listener, which replaces the one from any earlier bind.
            if (videInfo.isfollow == 1) {
                requireView().findViewById<TextView>(R.id.tv_attention).setVisibility(View.GONE)
            } else {
                requireView().findViewById<TextView>(R.id.tv_attention).setVisibility(View.VISIBLE)
                requireView().findViewById<TextView>(R.id.tv_attention).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        // Without a logged-in user, a login dialog is shown instead of calling
                        // followUser.
                        if (AppGlobals.userInfo == null) {
                            CommonUtils.showLoginDialogDefault(getHostActivity(), resources.getString(R.string.live_login_more))
                        } else {
                            followUser(videInfo)
                        }
                    }
                })
            }
        }
    }

    /**
     * Keeps the follow button in step with follow changes broadcast elsewhere: success hides it
     * and cancel shows it. Any other action is ignored, and nothing happens if the view is gone.
     */
    override fun onReceive(action: String?, type: Int, bundle: Bundle?) {
        LogUtil2.debug("onReceive   action==================" + action)
        if (TextUtils.equals(action, "action_attention_success")) {
            //关注
            view?.findViewById<TextView>(R.id.tv_attention).setVisibleOrGone(false)
        } else if (TextUtils.equals(action, "action_attention_cancel")) {
            //取关
            view?.findViewById<TextView>(R.id.tv_attention).setVisibleOrGone(true)
        }
    }


    override fun setBroadcastFilter(filter: IntentFilter) {
        // Subscribes to exactly the two actions that onReceive handles.
        filter.addAction("action_attention_success")
        filter.addAction("action_attention_cancel")
    }

    override fun registerReceiver(): Boolean {
        return true
    }

    /**
     * The order matters here: animation decoding starts first, then the arguments are read, the
     * click handler is set, and finally the initial bind runs with the argument data.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //加载svg特效
        loadSvgaAnimation()

        //是第几个item
        if (arguments != null) showIndex = requireArguments().getInt("live_show_index")
        // This is null when the arguments or the live_show_data entry are missing; bindVideoInfo
        // then stores null and leaves the views unfilled.
        videoInfo = arguments?.getSerializable("live_show_data") as VideoRoomBean.VideoInfo?
        requireView().findViewById<ViewGroup>(R.id.short_video_living_layout)?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {

                // Taps do nothing until videoInfo has been set.
                videoInfo?.apply {
                    // Rapid repeat taps are ignored, so the room is not opened twice.
                    if (AppUtils.isFastDoubleClick()) {
                        // 防止快速重复点击
                        return
                    }

                    // Only the room id and the two source labels are filled in. Event 999217 is
                    // logged before navigating.
                    val info = AnchorInfo()
                    info.rid = rid.toString()
                    info.enterFrom = "精彩视频"
                    info.fromSoucre = "精彩视频"
                    StatisticsUtil.onEventLogged("999217")
                    CommonUtils.enterLiveRoomWithFlags(context, info, false, false, false)
                    // The host activity is finished right after the room is launched.
                    ActivityFinisher.finishActivity(getHostActivity())
                }




            }
        })
        bindVideoInfo(videoInfo, true)
        requireView().findViewById<AnchorHeadView>(R.id.anchorHeadView).clear = false

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * 加载svga头像特效动画
     */
    private fun loadSvgaAnimation() {
        // Decoding is asynchronous. onComplete stores the entity for later binds and, if the view
        // still exists, plays it on the head view at once. On error nothing is stored, so
        // playVideo keeps receiving null.
        val parser = SVGAParser(context)
        parser.decodeFromAssets("anchor_focus_head.svga", object : SVGAParser.ParseCompletion{
            override fun onComplete(entry: SVGAVideoEntity) {
                LogUtil2.debugWithTag("svgEntry : ", "svg is onComplete")
                svgaEntity = entry
                view?.findViewById<AnchorHeadView>(R.id.anchorHeadView)?.playVideo(svgaEntity)
            }

            override fun onError() {
                LogUtil2.debugWithTag("svgEntry : ", "svg is onError")
            }
        },null)
    }
}
