/*
 * Binds one feed post (a Dynamic) into a RecyclerView row. It fills the author header, view
 * counters, live or room badge, sex and age chip, like and comment counters, overflow menu,
 * greeting button and collapsible text, then hands off to the subclass. Subclasses supply a layout
 * that is inflated into the image container during construction, and they bind their own views in
 * onBindExtra, which setupData calls last. Click handlers capture the Dynamic passed to setupData
 * and write back into it (ispraise, upnum, lines, isUnfold), so that state is still there when the
 * row is bound again. Results from the praise, comment and message-permission requests arrive in
 * callbacks that either update this row or open dialogs and activities.
 */
package com.ixvavel.sixninexiu.adapter.viewholder

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.activity.AccountIdentityDialog
import com.ixvavel.sixninexiu.activity.HelloChatActivity
import com.ixvavel.sixninexiu.activity.PersonalInforActivity
import com.ixvavel.sixninexiu.activity.SayHelloHalfActivity
import com.ixvavel.sixninexiu.activity.friend.SelectFriendActivity
import com.ixvavel.sixninexiu.adapter.DynamicDataAdapter
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication
import com.ixvavel.sixninexiu.audio.AudioStateManager
import com.ixvavel.sixninexiu.audio.DynamicSayHelloView
import com.ixvavel.sixninexiu.bean.AnchorInfo
import com.ixvavel.sixninexiu.bean.CommentData
import com.ixvavel.sixninexiu.bean.CommentResult
import com.ixvavel.sixninexiu.bean.Dynamic
import com.ixvavel.sixninexiu.bean.Topic
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.broadcast.AppEventCenter
import com.ixvavel.sixninexiu.common.AppConfigStore
import com.ixvavel.sixninexiu.common.ScreenCaptureHelper
import com.ixvavel.sixninexiu.common.chat.IntentKeys
import com.ixvavel.sixninexiu.common.net.ApiHttpClient
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.net.NSRequestParams
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil
import com.ixvavel.sixninexiu.common.util.AppUtils
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.CountTechnology.ThinkingTracker
import com.ixvavel.sixninexiu.common.util.DateTimeUtils
import com.ixvavel.sixninexiu.common.util.GlideImageLoader
import com.ixvavel.sixninexiu.common.util.ToastHelper
import com.ixvavel.sixninexiu.common.util.ToastUtil2
import com.ixvavel.sixninexiu.common.util.UserInfoDialogManager
import com.ixvavel.sixninexiu.common.util.manager.ApiCallbacks
import com.ixvavel.sixninexiu.common.util.manager.ApiRequestManager
import com.ixvavel.sixninexiu.dialogs.TabTitles
import com.ixvavel.sixninexiu.view.DynamicShareDialog
import com.ixvavel.sixninexiu.view.HeadBoxView
import com.ixvavel.sixninexiu.view.TopicTextView
import com.ixvavel.sixninexiu.view.clickWithTrigger
import com.ixvavel.sixninexiu.view.setVisibleOrGone
import com.ixvavel.sixninexiu.view.setVisibleOrGoneNonNull
import com.ixvavel.sixninexiu.view.comment.CommentSendPopup
import com.ixvavel.sixninexiu.view.dialog.SayHelloSettingDialog
import com.ixvavel.sixninexiu.view.shape.RoundTextView
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo

/**
 * Base holder for feed rows. fromType is compared with 1, 2 and 3 to choose greeting tracking
 * tags, which pin flag is read, and which overflow menu is shown. isMe is copied into isMine
 * before the variable layout is inflated.
 */
abstract class BaseDynamicContentHolder(
    view: View,
    protected val fromType: Int,
    isMe: Boolean = false
) : RecyclerView.ViewHolder(view) {

    /**
     * The number of lines the content text is collapsed to. setupData sets it to 10 for pinned
     * posts and 5 for all others on every bind, before the posted measuring runnable and the
     * expand toggle read it.
     */
    private var maxLines: Int = 5

    private var animatorSet: AnimatorSet? = null

    val rootView: View = view
    private var shakeAnimator: ObjectAnimator? = null
    private var likeAnimator: ObjectAnimator? = null
    private var scaleAnimator: ObjectAnimator? = null
    /**
     * Created lazily by checkAndSayHello and reused for server codes 401 and 402, so one dialog
     * instance serves the row and is not shown again while it is already showing.
     */
    var sayHelloDialog: SayHelloSettingDialog? = null
    /**
     * Only matters together with fromType 3: both must hold for the overflow menu to open in its
     * owner variant.
     */
    protected var isMine = false

    /**
     * Notified from the comment counter click after the login, double-click and review checks
     * pass, and before the comment popup or the adapter callback runs.
     */
    interface DynamicListener {
        fun onDynamicClicked(dynamicInfo: Dynamic)
    }

    var dynamicListener: DynamicListener? = null

    /**
     * Runs inside the base constructor, so the subclass overrides getVariableLayout and
     * initVariableViews run before the subclass's own property initializers. Values they read from
     * such properties are not set yet.
     */
    init {
        isMine = isMe
        initVariableLayout()
    }

    /**
     * A layout id of 0 means the subclass has no variable layout, so nothing is inflated and
     * initVariableViews is not called.
     */
    private fun initVariableLayout() {
        val layoutId = getVariableLayout()
        if (layoutId != 0) {
            setVariableLayout(layoutId)
        }
    }

    /**
     * Builds the arguments for HelloChatActivity: a chat_type int and a ChatInfo built from the
     * anchor's uid and nickname, stored under IntentKeys.chatInfoKey. The anima view only supplies
     * the context used to start the activity.
     */
    private fun startPrivateChat(anchor: AnchorInfo, anima: View) {
        val args = Bundle().apply {
            putInt("chat_type", 3)
            val chatInfo = ChatInfo().apply {
                type = 1
                setId(anchor.uid)
                chatName = anchor.nickname
            }
            putSerializable(IntentKeys.chatInfoKey, chatInfo)
        }
        HelloChatActivity.start(anima.context, args)
    }

    /**
     * Opens the place a header tap leads to. A logged-out user gets the login dialog first, which
     * casts context to Activity, so callers must pass an Activity context. When isplay is 1 the
     * anchor's room is opened; otherwise the author's profile is opened.
     */
    private fun openDynamicTarget(context: Context?, dynamicInfo: Dynamic?) {
        if (context != null) {
            val userInfo = AppGlobals.userInfo
            if (userInfo == null) {
                CommonUtils.showLoginDialogDefault(
                    context as Activity, context.resources.getString(R.string.live_login_audience)
                )
                return
            }
            if (dynamicInfo == null) return
            if (dynamicInfo.isplay == 1) {
                // The room is entered only for a positive rid. The rid is copied as a string into
                // the nested info object, which is then passed to openAnchor along with its entry
                // tags.
                if (dynamicInfo.rid > 0 && !TextUtils.isEmpty(dynamicInfo.rid.toString())) {
                    dynamicInfo.info.rid = dynamicInfo.rid.toString()
                    dynamicInfo.info.enterFrom = TabTitles.dynamic
                    dynamicInfo.info.fromSoucre = "发现-推荐"
                    CommonUtils.openAnchor(context, dynamicInfo.info)
                }
            } else {
                // The profile is opened only for a uid that parses to a positive number. The
                // dynamic id is recorded in AudioStateManager before PersonalInforActivity starts,
                // and identity 2 sets the third argument.
                if (TextUtils.isEmpty(dynamicInfo.info.uid)) return
                val uid = CommonUtils.parseLongSafe(dynamicInfo.info.uid)
                if (uid <= 0) return
                AudioStateManager.setDynamicId(dynamicInfo.dynamicid.toString())
                PersonalInforActivity.start(
                    context, false, dynamicInfo.identity == 2, uid, true, true
                )
            }
        }
    }

    /**
     * Sends the like request with the post id, a from_type value and, when logged in, the user
     * token. A statistics event is logged before the call.
     */
    private fun praiseDynamic(context: Context, dynamicInfo: Dynamic) {
        val instance = ApiHttpClient.getInstance()
        val requestParams = NSRequestParams()
        requestParams.put("subid", dynamicInfo.dynamicid)
        requestParams.put("from_type", 1)
        val user = AppGlobals.userInfo
        if (user != null) {
            requestParams.put("token", user.token)
        }
        StatisticsUtil.onEventLogged("999103")
        instance.getWithParams(
            "https://api.liveapp.example/dynamic/praise/addPraise", requestParams,
            object : JsonHttpResponseHandler<CommentResult?>() {

                override fun onSuccess(
                    statusCode: Int, responseString: String?, message: String?,
                    response: CommentResult?
                ) {
                    // Only a 200 response code changes local state. The Dynamic is marked praised
                    // and upnum goes up by one, for example from 9 to 10, before it is formatted
                    // into the counter. The icon then switches to the selected drawable and a
                    // shake animation plays on the counter.
                    if (response != null && 200 == response.code) {
                        dynamicInfo.ispraise = 1
                        dynamicInfo.upnum = dynamicInfo.upnum + 1
                        rootView.findViewById<TextView>(R.id.item_dynamic_tv_like_number).text =
                            AppUtils.formatCount(dynamicInfo.upnum.toInt())
                        val drawable = ContextCompat.getDrawable(
                            context, R.drawable.ic_dynamic_like_selected
                        )
                        drawable?.setBounds(
                            0, 0, drawable.minimumWidth, drawable.minimumHeight
                        )
                        rootView.findViewById<TextView>(R.id.item_dynamic_tv_like_number)
                            .setCompoundDrawables(drawable, null, null, null)
                        val shake = AnimationUtils.loadAnimation(
                            context, R.anim.praise_scale_shake
                        )
                        rootView.findViewById<TextView>(R.id.item_dynamic_tv_like_number)
                            .startAnimation(shake)
                        ToastUtil2.showToastMessage("喜欢成功")
                    } else if (response != null) {
                        ToastUtil2.showLongToast(context, response.message)
                    }
                }

                override fun onFailure(statusCode: Int, errorMsg: String?) {}
            })
    }

    /**
     * Handles the key returned by DynamicShareDialog. Layout-dependent actions use layoutPosition,
     * not the position given to setupData.
     */
    private fun handleMenuAction(
        context: Context, dynamicInfo: Dynamic, key: String,
        mOnClickCommentCallBack: DynamicDataAdapter.DynamicClickListener?
    ) {
        when (key) {
            "ns_friend" -> {
                // Forwarding to a friend needs a real post id (not 0 or -1) and status "1". Type 4
                // posts are refused as well. Only then is the Dynamic passed as a serializable
                // extra to the friend picker.
                if (dynamicInfo.dynamicid == 0L || dynamicInfo.dynamicid == -1L || !TextUtils.equals(
                        dynamicInfo.status, "1"
                    )
                ) {
                    ToastUtil2.showShortToast("动态审核中,无法操作！")
                    return
                }
                if (dynamicInfo.type == 4) {
                    ToastUtil2.showShortToast("系统动态,无法分享")
                    return
                }
                val extras = Bundle()
                extras.putSerializable("data_bean", dynamicInfo)
                SelectFriendActivity.startActivity(context, "from_dynamic", extras)
            }

            "wx_frend" -> {}
            "qq_frend" -> {}
            "wx_circle" -> {}
            "wb" -> {}
            "type_dynamic_black" -> UserInfoDialogManager.getInstance().showBlacklistDialog(
                context as Activity, true, CommonUtils.parseLongSafe(dynamicInfo.info.uid)
            )

            "type_dynamic_top" -> if (mOnClickCommentCallBack != null && dynamicInfo.info != null) {
                // The pin action goes through the adapter's onContentClick, and the delete action
                // below goes through onCommentClick. Both are skipped when there is no callback or
                // the post has no author info.
                mOnClickCommentCallBack.onContentClick(layoutPosition, dynamicInfo)
            }

            "type_dynamic_delete" -> if (mOnClickCommentCallBack != null && dynamicInfo.info != null) {
                mOnClickCommentCallBack.onCommentClick(layoutPosition, dynamicInfo)
            }

            "type_dynamic_jubao" -> if (dynamicInfo.info != null) {
                // The report URL is built from the author uid and the post id as strings, then
                // opened through openGameWithToken with a title and a mode argument.
                val reportUrl = ScreenCaptureHelper.buildReportUrl(
                    "1", dynamicInfo.info.uid, "2",
                    "" + dynamicInfo.dynamicid.toString(), ""
                )
                CommonUtils.openGameWithToken(context, reportUrl, "举报", 5)
            }
        }
    }

    /**
     * Empty text is dropped before any request is made. The comment is added for this post id with
     * a null parent argument.
     */
    private fun sendComment(content: String, dynamicInfo: Dynamic) {
        if (!TextUtils.isEmpty(content)) {
            ApiRequestManager.getInstance().addComment(
                0, dynamicInfo.dynamicid, null, content,
                object : ApiCallbacks.CommentListener {
                    override fun onComment(commentResult: CommentResult?) {
                        // && binds tighter than ||, so this reads as a non-null result with code
                        // 9002, or a non-null result with code 9003. Either one shows the account
                        // identity dialog, with the code passed as a string.
                        if (commentResult != null && commentResult.code == 9002
                            || commentResult != null && commentResult.code == 9003
                        ) {
                            if (rootView != null && rootView.context != null) {
                                val activity = rootView.context
                                AccountIdentityDialog.showDialog(
                                    activity, "" + commentResult.code, commentResult.message
                                )
                            }
                        }
                    }

                    // After a comment is stored, an app-wide event is sent with isComment and the
                    // author uid so other screens can react. Posts without author info skip the
                    // broadcast.
                    override fun onCommentData(commentData: CommentData?) {
                        if (dynamicInfo.info == null) return
                        val bundle = Bundle()
                        bundle.putBoolean("isComment", true)
                        bundle.putString("uid", dynamicInfo.info.uid)
                        AppEventCenter.getInstance().sendEvent(
                            "com.zalvotia.dynamic.comment",
                            1048581, bundle
                        )
                    }
                })
        }
    }

    /**
     * Looks up the head box view. Only when it is an SVGAImageView that already holds an
     * SVGADrawable does it call startAnimation on it; any other view type is left alone.
     */
    fun releaseSvga(view: View) {
        val svgaView = view.findViewById<View?>(R.id.iv_head_box)
        if (svgaView != null && svgaView is SVGAImageView) {
            if (svgaView.drawable != null && svgaView.drawable is SVGADrawable) {
                svgaView.startAnimation()
            }
        }
    }

    /**
     * Opens the comment popup anchored at the given view. context must be an Activity because it
     * is cast. Sent text goes to sendComment, and dismissing with unsent text is ignored.
     */
    private fun showCommentInput(context: Context?, view: View, dynamicInfo: Dynamic?) {
        if (dynamicInfo == null) return
        val commentSendPopup = CommentSendPopup(context as Activity, false, null, null)
        commentSendPopup.showAt(view)
        commentSendPopup.setSendListener(object : CommentSendPopup.CommentSendListener {

            override fun onSend(content: String) {
                sendComment(content, dynamicInfo)
            }

            override fun onDismissWithText(content: String, nickname: String?) {}
        })
    }

    /**
     * Local binding states are checked before any network call. privateChatBind 1 and 2 show
     * identity dialogs with codes "9002" and "9003", and 9004 shows the real-name dialog. Any
     * other value, or no user, asks the server for message permission.
     */
    private fun checkAndSayHello(
        anchorInfo: AnchorInfo, anima: View, context: Context
    ) {
        if (AppGlobals.userInfo != null && AppGlobals.userInfo.privateChatBind == 1) {
            AccountIdentityDialog.showDialog(
                context, "9002", context.getString(R.string.dialog_binding_phone_tips)
            )
            return
        }
        if (AppGlobals.userInfo != null && AppGlobals.userInfo.privateChatBind == 2) {
            AccountIdentityDialog.showDialog(
                context, "9003", context.getString(R.string.dialog_binding_face_tips)
            )
            return
        }
        if (AppGlobals.userInfo != null && AppGlobals.userInfo.privateChatBind == 9004) {
            CommonUtils.showRealNameBindDialog(context)
            return
        }
        ApiRequestManager.getInstance().checkMsgPermission(
            anchorInfo.uid, object : ApiCallbacks.IntStringListener {

                override fun onIntString(code: Int, message: String?) {
                    // Server codes 200 and 600 open the private chat directly. 401 and 402 show
                    // the shared greeting settings dialog with the code and message. 601 opens the
                    // half-screen greeting activity. Any other code shows its message as a toast
                    // when the message is non-empty.
                    if (code == 200 || code == 600) {
                        startPrivateChat(anchorInfo, anima)
                    } else if (code == 401) {
                        if (sayHelloDialog == null) {
                            sayHelloDialog = SayHelloSettingDialog(context)
                        }
                        if (sayHelloDialog != null && !sayHelloDialog!!.isShowing) {
                            sayHelloDialog!!.show(code, message)
                        }
                    } else if (code == 402) {
                        if (sayHelloDialog == null) {
                            sayHelloDialog = SayHelloSettingDialog(context)
                        }
                        if (sayHelloDialog != null && !sayHelloDialog!!.isShowing) {
                            sayHelloDialog!!.show(code, message)
                        }
                    } else if (code == 601) {
                        SayHelloHalfActivity.start(context, anchorInfo)
                    } else {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtil2.showToastMessage(message)
                        }
                    }
                }
            })
    }

    /**
     * Returns the layout resource inflated into item_dynamic_image_container, or 0 for none. It is
     * called from the base constructor.
     */
    abstract fun getVariableLayout(): Int

    /**
     * Called after the variable layout is inflated, so subclasses can look up views inside the
     * image container here.
     */
    abstract fun initVariableViews()

    private fun setVariableLayout(layoutResId: Int) {
        // Inflation happens only while the container has no children. The layout is therefore
        // added once, and initVariableViews still runs either way.
        if (rootView.findViewById<FrameLayout>(R.id.item_dynamic_image_container).childCount == 0) {
            View.inflate(
                rootView.context, layoutResId,
                rootView.findViewById<FrameLayout>(R.id.item_dynamic_image_container)
            )
        }
        initVariableViews()
    }

    /**
     * Binds every shared part of the row from dynamicInfo and installs click handlers that capture
     * it. position is the adapter position passed to the comment callback. currentTopic is handed
     * to TopicTextView for the topic links.
     */
    @SuppressLint("SetTextI18n")
    fun setupData(
        context: Context,
        currentTopic: Topic?,
        dynamicInfo: Dynamic,
        position: Int,
        mOnClickCommentCallBack: DynamicDataAdapter.DynamicClickListener?
    ) {
        if (!TextUtils.isEmpty(dynamicInfo.address)) {
            rootView.findViewById<TextView>(R.id.item_dynamic_tv_address).setVisibleOrGoneNonNull(true)
            rootView.findViewById<TextView>(R.id.item_dynamic_tv_address).text =
                dynamicInfo.address
        } else {
            rootView.findViewById<TextView>(R.id.item_dynamic_tv_address).setVisibleOrGoneNonNull(false)
        }
        // Records whether the total view count is shown, so the friend view count that follows
        // gets a " · " separator in front of it.
        var isNeedDot = 0
        if (dynamicInfo.view_num <= 0) {
            rootView.findViewById<TextView>(R.id.item_dynamic_tv_see).setVisibleOrGoneNonNull(false)
        } else {
            isNeedDot = 1
            rootView.findViewById<TextView>(R.id.item_dynamic_tv_see).setVisibleOrGoneNonNull(true)
            // Types 5 and 10 use the play wording and all other types the browse wording. With
            // view_num 1200 and fview_num 3, both counters are visible, and the friend counter
            // starts with the separator.
            if (dynamicInfo.type == 5 || dynamicInfo.type == 10) {
                rootView.findViewById<TextView>(R.id.item_dynamic_tv_see).text =
                    AppUtils.formatCount(dynamicInfo.view_num) + "次播放"
            } else {
                rootView.findViewById<TextView>(R.id.item_dynamic_tv_see).text =
                    AppUtils.formatCount(dynamicInfo.view_num) + "次浏览"
            }
        }
        if (dynamicInfo.fview_num <= 0) {
            rootView.findViewById<TextView>(R.id.item_dynamic_tv_fsee).setVisibleOrGoneNonNull(false)
        } else {
            rootView.findViewById<TextView>(R.id.item_dynamic_tv_fsee).setVisibleOrGoneNonNull(true)
            if (dynamicInfo.type == 5 || dynamicInfo.type == 10) {
                if (isNeedDot == 1) {
                    rootView.findViewById<TextView>(R.id.item_dynamic_tv_fsee).text =
                        " · " + AppUtils.formatCount(dynamicInfo.fview_num) + "次好友播放"
                } else {
                    rootView.findViewById<TextView>(R.id.item_dynamic_tv_fsee).text =
                        AppUtils.formatCount(dynamicInfo.fview_num) + "次好友播放"
                }
            } else if (isNeedDot == 1) {
                rootView.findViewById<TextView>(R.id.item_dynamic_tv_fsee).text =
                    " · " + AppUtils.formatCount(dynamicInfo.fview_num) + "次好友浏览"
            } else {
                rootView.findViewById<TextView>(R.id.item_dynamic_tv_fsee).text =
                    AppUtils.formatCount(dynamicInfo.fview_num) + "次好友浏览"
            }
        }

        // The header slot can be a plain ImageView, which is wrapped through setIvHead in a new
        // HeadBoxView, or a HeadBoxView, which is used as is. Any other view leaves headBoxView
        // null, and the safe calls below then skip the image, frame and click steps.
        var headBoxView: HeadBoxView? = null
        val view = rootView.findViewById<View?>(R.id.item_dynamic_iv_header)
        if (view is ImageView) {
            headBoxView = HeadBoxView(context)
            headBoxView.setIvHead(view)
        } else if (view is HeadBoxView) {
            headBoxView = view
        }

        // With author info, the avatar is loaded and the head frame is applied at 1.4 scale.
        // Without it, the default head image is loaded from an empty URL.
        if (dynamicInfo.info != null) {
            GlideImageLoader.loadDefaultHeadImage(
                context, dynamicInfo.info.headimage, headBoxView?.iv_head
            )
            headBoxView?.setScale(1.4f)
            headBoxView?.loadBox(dynamicInfo.info.headframe)
        } else {
            GlideImageLoader.loadDefaultHeadImage(context, "", headBoxView?.iv_head)
        }

        rootView.findViewById<TextView>(R.id.item_dynamic_tv_nickname).text =
            dynamicInfo.info.nickname

        // The avatar, nickname, sex and age chip, VIP icon and online label all lead to the same
        // openDynamicTarget call.
        headBoxView?.iv_head?.clickWithTrigger {
            openDynamicTarget(context, dynamicInfo)
        }
        rootView.findViewById<TextView>(R.id.item_dynamic_tv_nickname).clickWithTrigger {
            openDynamicTarget(context, dynamicInfo)
        }

        rootView.findViewById<LinearLayout>(R.id.llSexAge).clickWithTrigger {
            openDynamicTarget(context, dynamicInfo)
        }
        rootView.findViewById<ImageView>(R.id.item_dynamic_iv_vip).clickWithTrigger {
            openDynamicTarget(context, dynamicInfo)
        }
        rootView.findViewById<TextView>(R.id.item_dynamic_tv_online).clickWithTrigger {
            openDynamicTarget(context, dynamicInfo)
        }

        rootView.findViewById<TextView>(R.id.item_dynamic_tv_sendtime).text =
            DateTimeUtils.formatTimeAgo(dynamicInfo.addtime)
        // The badge depends on the post. For identity 2 it follows isplay: 1 gets the solid live
        // badge, 3 gets the gradient room badge, and anything else hides it. For other identities,
        // a positive at_room gets the gradient room badge.
        if (dynamicInfo.identity == 2) {
            when (dynamicInfo.isplay) {
                1 -> {
                    val myOptions = RequestOptions().priority(Priority.NORMAL).centerCrop()
                    Glide.with(context).load(R.drawable.gif_dynamic_liveing)
                        .apply(myOptions).into(rootView.findViewById<ImageView>(R.id.iv_dynamic_liveing_gif))
                    rootView.findViewById<RoundTextView>(R.id.tv_dynamic_liveing).setVisibleOrGone(true)
                    rootView.findViewById<ImageView>(R.id.iv_dynamic_liveing_gif).setVisibleOrGone(true)
                    rootView.findViewById<RoundTextView>(R.id.tv_dynamic_liveing).delegate.setBackgroundColor(
                        ContextCompat.getColor(context, R.color.color_ff567b)
                    )
                    rootView.findViewById<RoundTextView>(R.id.tv_dynamic_liveing).delegate.setBackgroundGradientColor(
                        ContextCompat.getColor(context, R.color.color_ff567b),
                        ContextCompat.getColor(context, R.color.color_ff567b)
                    )
                    rootView.findViewById<RoundTextView>(R.id.tv_dynamic_liveing).text =
                        "直播中"
                }

                3 -> {
                    val myOptions = RequestOptions().priority(Priority.NORMAL).centerCrop()
                    Glide.with(context).load(R.drawable.gif_dynamic_liveing)
                        .apply(myOptions).into(rootView.findViewById<ImageView>(R.id.iv_dynamic_liveing_gif))
                    rootView.findViewById<RoundTextView>(R.id.tv_dynamic_liveing).setVisibleOrGone(true)
                    rootView.findViewById<ImageView>(R.id.iv_dynamic_liveing_gif).setVisibleOrGone(true)
                    rootView.findViewById<RoundTextView>(R.id.tv_dynamic_liveing).delegate.setBackgroundColor(
                        ContextCompat.getColor(context, R.color.transparent)
                    )
                    // The stroke is cleared and the gradient is set after the transparent
                    // background. The isplay 1 branch sets neither of them.
                    rootView.findViewById<RoundTextView>(R.id.tv_dynamic_liveing).delegate.setStrokeWidth(0)
                    rootView.findViewById<RoundTextView>(R.id.tv_dynamic_liveing).delegate.setBackgroundGradientColor(
                        ContextCompat.getColor(context, R.color.c_ff6493),
                        ContextCompat.getColor(context, R.color.c_ffbc94)
                    )
                    rootView.findViewById<RoundTextView>(R.id.tv_dynamic_liveing).text =
                        "房间中"
                }

                else -> {
                    rootView.findViewById<RoundTextView>(R.id.tv_dynamic_liveing).setVisibleOrGone(false)
                    rootView.findViewById<ImageView>(R.id.iv_dynamic_liveing_gif).setVisibleOrGone(false)
                }
            }
        } else if (dynamicInfo.info != null && dynamicInfo.info.at_room != null && dynamicInfo.info.at_room!! > 0) {
            val myOptions = RequestOptions().priority(Priority.NORMAL).centerCrop()
            Glide.with(context).load(R.drawable.gif_dynamic_liveing)
                .apply(myOptions).into(rootView.findViewById<ImageView>(R.id.iv_dynamic_liveing_gif))
            rootView.findViewById<RoundTextView>(R.id.tv_dynamic_liveing).setVisibleOrGone(true)
            rootView.findViewById<ImageView>(R.id.iv_dynamic_liveing_gif).setVisibleOrGone(true)
            rootView.findViewById<RoundTextView>(R.id.tv_dynamic_liveing).delegate.setBackgroundColor(
                ContextCompat.getColor(context, R.color.transparent)
            )
            rootView.findViewById<RoundTextView>(R.id.tv_dynamic_liveing).delegate.setStrokeWidth(0)
            rootView.findViewById<RoundTextView>(R.id.tv_dynamic_liveing).delegate.setBackgroundGradientColor(
                ContextCompat.getColor(context, R.color.c_ff6493),
                ContextCompat.getColor(context, R.color.c_ffbc94)
            )
            rootView.findViewById<RoundTextView>(R.id.tv_dynamic_liveing).text =
                "房间中"
        } else {
            rootView.findViewById<RoundTextView>(R.id.tv_dynamic_liveing).setVisibleOrGone(false)
            rootView.findViewById<ImageView>(R.id.iv_dynamic_liveing_gif).setVisibleOrGone(false)
        }
        // A stored ImAvoidUser value of 1 makes the badge ignore taps. Otherwise a login is
        // required, a statistics event is logged for isplay 1 or 3, and the room is opened by rid
        // for identity 2 or by at_room for others.
        rootView.findViewById<RoundTextView>(R.id.tv_dynamic_liveing).clickWithTrigger {
            if (AppConfigStore.getInstance().getStoredImAvoidUser() == 1) {
                return@clickWithTrigger
            }
            if (AppGlobals.userInfo == null) {
                CommonUtils.showLoginDialogDefault(
                    context as Activity, context.resources.getString(R.string.live_login_audience)
                )
                return@clickWithTrigger
            }
            if (dynamicInfo.isplay == 1) {
                StatisticsUtil.onEventLogged("999219")
            } else if (dynamicInfo.isplay == 3) {
                StatisticsUtil.onEventLogged("999218")
            }
            if (dynamicInfo.identity == 2) {
                val anchorInfo = AnchorInfo()
                anchorInfo.rid = dynamicInfo.rid.toString()
                anchorInfo.enterFrom = TabTitles.dynamic
                anchorInfo.fromSoucre = "动态广场"
                CommonUtils.openAnchor(context, anchorInfo)
            } else if (dynamicInfo.info != null && dynamicInfo.info.at_room != null && dynamicInfo.info.at_room!! > 0) {
                CommonUtils.openAnchorRoom(
                    context, 0, dynamicInfo.info.at_room!!.toString(),
                    0, "//动态广场"
                )
            }
        }
        // The online label is shown for an online_status of 1 or more and only when author info
        // exists.
        if (dynamicInfo.info != null && dynamicInfo.info.online_status >= 1) {
            rootView.findViewById<TextView>(R.id.item_dynamic_tv_online).setVisibleOrGoneNonNull(true)
        } else {
            rootView.findViewById<TextView>(R.id.item_dynamic_tv_online).setVisibleOrGoneNonNull(false)
        }
        val ivVip = rootView.findViewById<ImageView>(R.id.item_dynamic_iv_vip)
        // The VIP icon appears only when headimgAuth is exactly 1.
        ivVip.visibility = if (dynamicInfo.headimgAuth == 1) View.VISIBLE else View.GONE

        //置顶
        if (fromType == 3) {
            if (dynamicInfo.user_top == 1) {
                rootView.findViewById<ImageView>(R.id.item_dynamic_iv_top).visibility = View.VISIBLE
                maxLines = 10
            } else {
                rootView.findViewById<ImageView>(R.id.item_dynamic_iv_top).visibility = View.GONE
                maxLines = 5
            }
        } else {
            if (dynamicInfo.istop == 1) {
                rootView.findViewById<ImageView>(R.id.item_dynamic_iv_top).visibility = View.VISIBLE
                maxLines = 10
            } else {
                rootView.findViewById<ImageView>(R.id.item_dynamic_iv_top).visibility = View.GONE
                maxLines = 5
            }
        }
        if (dynamicInfo.info != null && dynamicInfo.info.online_status >= 1) {
            rootView.findViewById<TextView>(R.id.item_dynamic_tv_online).setVisibleOrGoneNonNull(true)
        } else {
            rootView.findViewById<TextView>(R.id.item_dynamic_tv_online).setVisibleOrGoneNonNull(false)
        }

        // 性别年龄显示控制
        if (Integer.parseInt(dynamicInfo.age) <= 0 && !TextUtils.equals(
                dynamicInfo.sex, "1"
            ) && !TextUtils.equals(dynamicInfo.sex, "2")
        ) {
            rootView.findViewById<LinearLayout>(R.id.llSexAge).setVisibleOrGoneNonNull(false)
        } else {
            rootView.findViewById<LinearLayout>(R.id.llSexAge).setVisibleOrGoneNonNull(true)
        }
        if (Integer.parseInt(dynamicInfo.age) > 0) {
            rootView.findViewById<TextView>(R.id.item_dynamic_tv_age).visibility = View.VISIBLE
            rootView.findViewById<TextView>(R.id.item_dynamic_tv_age).text = dynamicInfo.age
        } else {
            rootView.findViewById<TextView>(R.id.item_dynamic_tv_age).visibility = View.GONE
        }
        // 设置性别
        if (TextUtils.equals(dynamicInfo.sex, "1")) {
            rootView.findViewById<ImageView>(R.id.ivIconSex)?.visibility = View.VISIBLE
            rootView.findViewById<ImageView>(R.id.ivIconSex)?.setImageResource(R.drawable.icon_personal_man)
            rootView.findViewById<LinearLayout>(R.id.llSexAge)?.background =
                ContextCompat.getDrawable(context, R.drawable.shape_gradient_man)
            rootView.findViewById<TextView>(R.id.item_dynamic_tv_age)
                ?.setTextColor(ContextCompat.getColor(context, R.color.white))
        } else if (TextUtils.equals(dynamicInfo.sex, "2")) {
            rootView.findViewById<ImageView>(R.id.ivIconSex)?.visibility = View.VISIBLE
            rootView.findViewById<ImageView>(R.id.ivIconSex)?.setImageResource(R.drawable.icon_personal_woman)
            rootView.findViewById<LinearLayout>(R.id.llSexAge)?.background =
                ContextCompat.getDrawable(context, R.drawable.shape_gradient_woman)
            rootView.findViewById<TextView>(R.id.item_dynamic_tv_age)
                ?.setTextColor(ContextCompat.getColor(context, R.color.white))
        } else {
            rootView.findViewById<ImageView>(R.id.ivIconSex)?.visibility = View.GONE
            rootView.findViewById<LinearLayout>(R.id.llSexAge)?.background =
                ContextCompat.getDrawable(context, R.drawable.shape_gradient_no)
            rootView.findViewById<TextView>(R.id.item_dynamic_tv_age)
                ?.setTextColor(ContextCompat.getColor(context, R.color.color_333333))
        }
        // 喜欢
        if (dynamicInfo.ispraise == 1) {
            val drawable = ContextCompat.getDrawable(
                context, R.drawable.ic_dynamic_like_selected
            )
            drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            rootView.findViewById<TextView>(R.id.item_dynamic_tv_like_number)
                .setCompoundDrawables(drawable, null, null, null)
        } else {
            val drawable = ContextCompat.getDrawable(
                context, R.drawable.ic_dynamic_like_normal
            )
            drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            rootView.findViewById<TextView>(R.id.item_dynamic_tv_like_number)
                .setCompoundDrawables(drawable, null, null, null)
        }
        // A count of 0 or less shows the placeholder label instead of a number.
        if (dynamicInfo.upnum > 0) {
            rootView.findViewById<TextView>(R.id.item_dynamic_tv_like_number).text =
                AppUtils.formatCount(dynamicInfo.upnum.toInt())
        } else {
            rootView.findViewById<TextView>(R.id.item_dynamic_tv_like_number).text = "喜欢"
        }
        // The rate limit is checked before login here, while the comment handler checks login
        // first. Posts under review (id -1 or status "0") are refused. A post that is already
        // liked only gets a toast, so praiseDynamic runs only when ispraise is 0.
        rootView.findViewById<TextView>(R.id.item_dynamic_tv_like_number)
            .setOnClickListener(object : View.OnClickListener {

                override fun onClick(view: View) {
                    if (CommonUtils.isClickTooFrequent()) return
                    if (AppGlobals.userInfo == null) {
                        CommonUtils.showLoginDialogDefault(
                            context as Activity, AppGlobals.context.getString(R.string.login_dynam)
                        )
                        return
                    }
                    if (dynamicInfo.dynamicid == -1L || dynamicInfo.status == "0") {
                        ToastHelper.showShort("动态审核中，无法操作！")
                        return
                    }
                    if (dynamicInfo.ispraise == 0) {
                        praiseDynamic(context, dynamicInfo)
                    } else {
                        ToastHelper.showShort("您已经喜欢过了")
                    }
                }
            })
        if (dynamicInfo.replynum > 0) {
            rootView.findViewById<TextView>(R.id.item_dynamic_tv_comment_num).text =
                AppUtils.formatCount(dynamicInfo.replynum.toInt())
        } else {
            rootView.findViewById<TextView>(R.id.item_dynamic_tv_comment_num).text = "评论"
        }
        // After the login, double-click and review checks, the external listener is told first. A
        // post with no replies opens the comment popup anchored at this counter; otherwise the
        // adapter's onLikeClick gets the bind position.
        rootView.findViewById<TextView>(R.id.item_dynamic_tv_comment_num)
            .setOnClickListener(object : View.OnClickListener {

                override fun onClick(view: View) {
                    if (AppGlobals.userInfo == null) {
                        CommonUtils.showLoginDialogDefault(
                            context as Activity, context.resources.getString(R.string.live_login_audience)
                        )
                        return
                    }
                    if (AppUtils.isFastDoubleClick()) {
                        return
                    }
                    if (dynamicInfo.dynamicid == -1L || dynamicInfo.status == "0") {
                        ToastHelper.showShort("动态审核中，无法操作！")
                        return
                    }
                    if (dynamicListener != null) {
                        dynamicListener?.onDynamicClicked(dynamicInfo)
                    }
                    if (dynamicInfo.replynum == 0L) {
                        val commentView = rootView.findViewById<TextView>(
                            R.id.item_dynamic_tv_comment_num
                        )
                        showCommentInput(context, commentView, dynamicInfo)
                    } else {
                        if (mOnClickCommentCallBack != null && dynamicInfo.info != null) {
                            mOnClickCommentCallBack.onLikeClick(position, dynamicInfo)
                        }
                    }
                }
            })
        // The overflow button is shown only for posts with a real id, meaning neither 0 nor -1.
        if (dynamicInfo.dynamicid != 0L && dynamicInfo.dynamicid != -1L) {
            rootView.findViewById<ImageView>(R.id.iv_dynamic_more).setVisibleOrGoneNonNull(true)
        } else {
            rootView.findViewById<ImageView>(R.id.iv_dynamic_more).setVisibleOrGoneNonNull(false)
        }
        rootView.findViewById<ImageView>(R.id.iv_dynamic_more).clickWithTrigger {
            if (AppGlobals.userInfo == null) {
                CommonUtils.showLoginDialogDefault(
                    context as Activity, context.resources.getString(R.string.live_login_audience)
                )
                return@clickWithTrigger
            }
            // Only on fromType 3 with isMine does the menu open in its owner variant, where the
            // last argument carries the current user_top state. Every other case passes false for
            // both flags.
            if (fromType != 3 || !isMine) {
                DynamicShareDialog(context, dynamicInfo.info.uid,
                    { key ->
                        handleMenuAction(context, dynamicInfo, key, mOnClickCommentCallBack)
                    }, false, false
                ).show()
            } else {
                DynamicShareDialog(context, dynamicInfo.info.uid,
                    { key ->
                        handleMenuAction(context, dynamicInfo, key, mOnClickCommentCallBack)
                    }, true, dynamicInfo.user_top == 1
                ).show()
            }
        }
        // The current user's uid as a string, or null when logged out. The greeting button is
        // hidden only when it equals the author uid, so logged-out users still see the button.
        val uid = if (AppGlobals.userInfo != null) {
            "" + AppGlobals.userInfo.uid
        } else null
        if (TextUtils.equals(uid, dynamicInfo.info.uid)) {
            rootView.findViewById<DynamicSayHelloView>(R.id.item_dynamic_iv_hello).setViewVisible(false)
        } else {
            rootView.findViewById<DynamicSayHelloView>(R.id.item_dynamic_iv_hello).setViewVisible(true)
        }
        rootView.findViewById<DynamicSayHelloView>(R.id.item_dynamic_iv_hello).clickWithTrigger {
            if (AppGlobals.userInfo == null) {
                CommonUtils.showLoginDialogDefault(
                    context as Activity, context.resources.getString(R.string.live_login_audience)
                )
                return@clickWithTrigger
            }
            // The statistics event is logged whether or not the permission check leads to a chat.
            // Tracking tags are sent only for fromType 2 and 1.
            checkAndSayHello(
                dynamicInfo.info, rootView.findViewById<DynamicSayHelloView>(R.id.item_dynamic_iv_hello), context
            )
            StatisticsUtil.onEventLogged("999105")
            if (fromType == 2) {
                ThinkingTracker.instance.trackGreeting("greeting_focus")
            } else if (fromType == 1) {
                ThinkingTracker.instance.trackGreeting("greeting_square")
            }
        }
        if (!TextUtils.isEmpty(dynamicInfo.content)) {
            rootView.findViewById<TopicTextView>(R.id.item_dynamic_tv_content).visibility =
                View.VISIBLE
            rootView.findViewById<TopicTextView>(R.id.item_dynamic_tv_content).setContentWithTopics(
                dynamicInfo.content, currentTopic, dynamicInfo.topicTitleArr
            )
            // Posted so it runs after the TextView has laid out the new text, when lineCount is
            // measured. dynamicInfo.lines caches the first measurement, with 0 meaning not yet
            // measured, and is reused on later binds.
            rootView.findViewById<TopicTextView>(R.id.item_dynamic_tv_content)
                .post(object : Runnable {

                    override fun run() {
                        if (dynamicInfo.lines == 0) {
                            dynamicInfo.lines =
                                rootView.findViewById<TopicTextView>(R.id.item_dynamic_tv_content).lineCount
                        }
                        // The toggle appears when either the current measurement or the cached one
                        // exceeds maxLines. With maxLines 5 and an 8-line post, the text is
                        // collapsed to 5 lines, or 50 when isUnfold is set.
                        if (rootView.findViewById<TopicTextView>(R.id.item_dynamic_tv_content)
                                .lineCount > maxLines || dynamicInfo.lines > maxLines
                        ) {
                            rootView.findViewById<TextView>(R.id.item_dynamic_tv_more_content)
                                .visibility = View.VISIBLE
                            if (dynamicInfo.isUnfold) {
                                rootView.findViewById<TopicTextView>(R.id.item_dynamic_tv_content)
                                    .setMaxLines(50)
                                rootView.findViewById<TextView>(R.id.item_dynamic_tv_more_content)
                                    .setText("收起")
                            } else {
                                rootView.findViewById<TopicTextView>(R.id.item_dynamic_tv_content)
                                    .setMaxLines(maxLines)
                                rootView.findViewById<TextView>(R.id.item_dynamic_tv_more_content)
                                    .setText("展开")
                            }
                            rootView.findViewById<TextView>(R.id.item_dynamic_tv_more_content)
                                .setOnClickListener(object : View.OnClickListener {

                                    // The expanded state is stored on the Dynamic, so after the
                                    // row scrolls away and is bound again it opens in the same
                                    // state.
                                    override fun onClick(view: View) {
                                        if (dynamicInfo.isUnfold == false) {
                                            dynamicInfo.isUnfold = true
                                            rootView.findViewById<TopicTextView>(R.id.item_dynamic_tv_content)
                                                .setMaxLines(50)
                                            rootView.findViewById<TextView>(R.id.item_dynamic_tv_more_content)
                                                .setText("收起")
                                        } else {
                                            dynamicInfo.isUnfold = false
                                            rootView.findViewById<TopicTextView>(R.id.item_dynamic_tv_content)
                                                .setMaxLines(maxLines)
                                            rootView.findViewById<TextView>(R.id.item_dynamic_tv_more_content)
                                                .setText("展开")
                                        }
                                    }
                                })
                        } else {
                            rootView.findViewById<TextView>(R.id.item_dynamic_tv_more_content)
                                .visibility = View.GONE
                        }
                    }
                })
        } else {
            // Empty content hides both the text and the toggle, so a reused row does not keep the
            // previous post's text visible.
            rootView.findViewById<TopicTextView>(R.id.item_dynamic_tv_content).setVisibleOrGoneNonNull(false)
            rootView.findViewById<TextView>(R.id.item_dynamic_tv_more_content).setVisibleOrGoneNonNull(false)
        }

        // Runs after all shared binding, so a subclass can override anything set above for its own
        // views.
        onBindExtra(context, dynamicInfo, position)
    }

    abstract fun onBindExtra(
        context: Context, dynamicInfo: Dynamic, position: Int
    )
}
