/*
 * Shows one anchor's state in a PK chat-room row: name, score, follow button, mic toggle, rank
 * badge and an on-screen countdown. bind() must run first, because it stores the host view, the
 * room and the anchor that the constructor's click listeners and all update methods read. Clicks
 * can lead to network calls (mute, reward rank, follow). All three share one loading dialog, and
 * the mute and rank calls are registered with the call manager under this class. The update
 * methods change fields of mAnchorInfo in place and refresh the matching views. release() stops
 * the countdown, closes the dialog and cancels the registered calls.
 */
package com.ixvavel.sixninexiu.common.pk

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.bean.BaseResultInfo
import com.ixvavel.sixninexiu.bean.ListBean
import com.ixvavel.sixninexiu.bean.PKAnchorInfo
import com.ixvavel.sixninexiu.bean.RoomInfo
import com.ixvavel.sixninexiu.common.net.ApiHttpClient
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.net.NSRequestParams
import com.ixvavel.sixninexiu.common.util.AppUtils
import com.ixvavel.sixninexiu.common.util.ApiHttpHelper
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.PkAnchorView
import com.ixvavel.sixninexiu.common.util.PkDialogHelper
import com.ixvavel.sixninexiu.common.util.ToastUtils2
import com.ixvavel.sixninexiu.common.util.TimeUtil
import com.ixvavel.sixninexiu.common.util.manager.ApiCallbacks
import com.ixvavel.sixninexiu.common.util.manager.ApiRequestManager
import com.ixvavel.sixninexiu.broadcast.EventDispatcher
import com.ixvavel.sixninexiu.fragment.MbLiveChatFragment
import com.ixvavel.sixninexiu.view.dpToPxInt
import com.ixvavel.sixninexiu.view.setVisibleOrGone

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.layout_pk_chat_mode_user.view.*

import org.json.JSONArray
import org.json.JSONObject

/**
 * @描述 大聊天室pk主播状态信息
 */
class PkChatModeUserLayout : ConstraintLayout {
    /**
     * Applied to rankNumTv only when non-null, in bind and updateScore; release sets it back to
     * null.
     */
    var typeFace: Typeface? = null
    /**
     * Anchor shown in this row; set by bind, then updated in place (totalprice, quietState,
     * isFollow) by the update methods.
     */
    var mAnchorInfo: PKAnchorInfo? = null
    /**
     * Room hosting this row. When its rid equals the anchor's rid, the anchor is the home anchor:
     * the name shows "主场" and the follow and mute controls stay hidden.
     */
    private var roomInfo: RoomInfo? = null
    /**
     * Sent as "num" when the reward rank is requested; nothing in this class assigns it, so
     * callers must set it.
     */
    var pkNum = 0
    /**
     * Receives showPkInfo on a name click; whether it is an MbLiveChatFragment changes how the
     * mute icon behaves.
     */
    private var anchorView: PkAnchorView? = null
    /**
     * One loading dialog reused by every request; it is created lazily and cleared only when
     * dismissed while showing.
     */
    private var dialog: Dialog? = null
    /**
     * Subscription of the running countdown, kept so it can be cancelled on rebind or release.
     */
    private var disposable: Disposable? = null

    // 是否显示个人榜单弹窗
    var showUserRankPopup = true

    // 是否显示pk贡献
    var showPkScore = true

    // 是否显示惩罚排名
    var showPunishRank = true

    /**
     * Passes null attrs, so the styled attribute falls back to its default 0 and the mute icon
     * keeps its XML constraints.
     */
    constructor(context: Context) : this(context, null)

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(context).inflate(R.layout.layout_pk_chat_mode_user, this)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.PkChatModeUserLayout)
        // Reads the first attribute of the PkChatModeUserLayout styleable; the value 1 moves the
        // mute icon to the end side.
        val graviTypeTy = typedArray.getInt(0, 0)
        typedArray.recycle()
        if (graviTypeTy == 1) { setMuteMicIvConstraintRule(graviTypeTy) }
        rankAnchorNameTv?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (AppUtils.isFastDoubleClick()) return
                // Only another room's anchor opens the info view; for the home anchor, or before
                // bind when both rids are null, the click does nothing.
                if (roomInfo?.rid?.toLong() != mAnchorInfo?.rid) {
                    notifyAnchorView(mAnchorInfo)
                }
            }
        })
        rankLayout?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (AppUtils.isFastDoubleClick()) return
                // uid and rid are forced with !!, so this click throws if mAnchorInfo is still
                // null, i.e. before bind.
                if (showUserRankPopup) {
                    requestRewardRank(
                            mAnchorInfo?.pkId,
                            mAnchorInfo?.uid!!,
                            mAnchorInfo?.rid!!,
                            pkNum
                    )
                }
            }
        })

        muteMicIv?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (AppUtils.isFastDoubleClick()) return
                // Inside MbLiveChatFragment the click only shows a toast naming the room and the
                // anchor, with no request. Elsewhere it toggles: quietState 0 sends 1, and any
                // other value sends 0.
                if (anchorView is MbLiveChatFragment) {
                    ToastUtils2.showToastMessage(
                            roomInfo?.nickname + "已关闭" + mAnchorInfo?.nickname + "的声音"
                    )
                } else {
                    val state = if (mAnchorInfo?.quietState == 0) 1 else 0
                    setMuteMic(state)
                }
            }
        })

        rankFollowIv?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (AppUtils.isFastDoubleClick()) return
                // Uses mAnchorInfo as it is at click time, so a later rebind changes whom this
                // button follows.
                followAnchor(mAnchorInfo, view)
            }
        })
    }

    /**
     * A dialog that is not showing is kept, so showLoading reuses it instead of creating another.
     */
    private fun dismissDialog() {
        if (dialog?.isShowing == true) {
            dialog?.dismiss()
            dialog = null
        }
    }

    private fun disposeCountDown() {
        disposable?.dispose()
        disposable = null
    }

    private fun notifyAnchorView(anchorInfo: PKAnchorInfo?) {
        anchorView?.showPkInfo(anchorInfo)
    }

    /**
     * The dialog is created once per instance and shown again for each later request.
     */
    private fun showLoading() {
        context?.let {
            if (dialog == null) dialog = CommonUtils.createLoadingDialog2(it, "", true)
            dialog?.show()
        }
    }

    /**
     * Does nothing without an anchor. The new state is stored only after a 200 reply, so the icon
     * follows the server. Example: quietState 0, click sends 1, success stores 1 and shows the
     * mute drawable.
     */
    private fun setMuteMic(state: Int) {
        val anchor = mAnchorInfo ?: return
        val params = NSRequestParams()
        params.put("dstUid", anchor.uid)
        params.put("state", state)
        showLoading()
        val apiCall = ApiHttpClient.getInstance().postWithParams(
                "https://api.live.example/live/anchorVideoPk/setMicQuietState",
                params,
                object : JsonHttpResponseHandler<BaseResultInfo>() {
                    override fun onFailure(statusCode: Int, errorMsg: String?) {
                        dismissDialog()
                        ToastUtils2.showToastMessage(errorMsg)
                    }

                    override fun onSuccess(
                            statusCode: Int,
                            responseString: String?,
                            msg: String?,
                            resultInfo: BaseResultInfo?
                    ) {
                        dismissDialog()
                        if (statusCode == 200) {
                            mAnchorInfo?.quietState = state
                            muteMicIv?.setImageResource(
                                    if (state == 0) R.drawable.ic_pk_chat_mode_open_mic
                                    else R.drawable.ic_pk_chat_mode_mute_mic
                            )
                            // The result object's message takes priority over msg.
                            if (resultInfo != null) {
                                ToastUtils2.showToastMessage(resultInfo.message)
                            } else if (msg != null) {
                                ToastUtils2.showToastMessage(msg)
                            }
                        } else if (msg != null) {
                            ToastUtils2.showToastMessage(msg)
                        }
                    }
                })
        // Registered under this class so release() can cancel it through cancelCalls.
        ApiHttpHelper.getCallManager().addCall(PkChatModeUserLayout::class.java, apiCall)
    }


    /**
     * anchorUid is not sent to the server; it is only passed on to the contribution dialog.
     */
    private fun requestRewardRank(
            pkId: String?,
            anchorUid: Long,
            anchorRid: Long,
            pkNum: Int
    ) {
        val params = NSRequestParams()
        params.put("pkid", pkId)
        params.put("num", pkNum)
        params.put("rid", anchorRid)
        showLoading()
        val apiCall = ApiHttpClient.getInstance().getWithParams(
                "https://api.live.example/live/anchorVideoPk/getPkRewardRank",
                params,
                object : JsonHttpResponseHandler<BaseResultInfo>() {
                    override fun onFailure(statusCode: Int, errorMsg: String?) {
                        dismissDialog()
                        ToastUtils2.showToastMessage(errorMsg)
                    }

                    override fun onSuccess(
                            statusCode: Int,
                            responseString: String?,
                            msg: String?,
                            resultInfo: BaseResultInfo?
                    ) {
                        dismissDialog()
                        if (statusCode == 200 && !TextUtils.isEmpty(responseString)) {
                            // The body is read from the raw response string. It is expected to
                            // hold data.pkAnchorList, an array of anchors, and data.rewardList, an
                            // array of arrays with one list per entry.
                            val json = JSONObject(responseString!!).optJSONObject("data")
                            if (json != null) {
                                // Stays null when the array is missing or Gson rejects it; the
                                // dialog is still shown.
                                var pkAnchors: List<ListBean>? = null
                                val anchorArray = json.optJSONArray("pkAnchorList")
                                if (anchorArray != null) {
                                    try {
                                        pkAnchors = Gson().fromJson<List<ListBean>>(
                                                anchorArray.toString(),
                                                object : TypeToken<List<ListBean>>() {}.type
                                        )
                                    } catch (ignore: JsonSyntaxException) {
                                    }
                                }
                                var contributionList: ArrayList<List<ListBean>>? = null
                                val jsonArray2 = json.optJSONArray("rewardList")
                                if (jsonArray2 != null) {
                                    // Non-null whenever rewardList exists, even if every entry is
                                    // later dropped.
                                    contributionList = ArrayList()
                                    for (j in 0 until jsonArray2.length()) {
                                        // entries that cannot be parsed are skipped
                                        try {
                                            // Gives null for a non-array element. Because failures
                                            // are skipped, the positions of later lists shift down
                                            // by one for each dropped entry.
                                            val jsonArray3: JSONArray? = jsonArray2.optJSONArray(j)
                                            val pkRewardList: List<ListBean> = Gson().fromJson<List<ListBean>>(
                                                    jsonArray3.toString(),
                                                    object :
                                                            TypeToken<List<ListBean>>() {}.type
                                            )
                                            contributionList.add(pkRewardList)
                                        } catch (ignore: Throwable) {
                                        }
                                    }
                                }
                                // Reached whenever a data object exists, whatever the two lists
                                // hold. If data is missing, neither a dialog nor a toast appears.
                                PkDialogHelper.showChatModeContributionDialog(context, anchorUid, pkAnchors, contributionList)
                            }
                        } else if (msg != null) {
                            ToastUtils2.showToastMessage(msg)
                        }
                    }
                })
        ApiHttpHelper.getCallManager().addCall(PkChatModeUserLayout::class.java, apiCall)
    }

    /**
     * Cancels any earlier timer first, so a rebind never leaves two timers writing the text. The
     * first tick comes at once. Example: countDown 3 gives ticks 0..3, which map to 3, 2, 1, 0;
     * after 0 the view is hidden.
     */
    private fun startCountDown(countDown: Int) {
        disposeCountDown()
        Observable.interval(0, 1, TimeUnit.SECONDS)
            .take(countDown.toLong() + 1)
            .map(object : Function<Any, Any> {
                override fun apply(aLong: Any): Any {
                    // interval emits Long values, so the cast to Number holds; the result counts
                    // down from countDown to 0.
                    return (countDown - (aLong as Number).toLong())
                }
            }

            ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Any> {
                // Stored before the first tick, so disposeCountDown can stop a timer that has just
                // started.
                override fun onSubscribe(d: Disposable) {
                    disposable = d
                }

                override fun onNext(aLong: Any) {
                    val second = (aLong as Number).toLong()
                    val str = TimeUtil.formatMinutesSeconds(second)
                    // Runs on the main thread because of observeOn, so touching the view here is
                    // allowed.
                    maxModeCountDown?.text = "霸屏中 $str"
                }

                override fun onError(e: Throwable) {
                    maxModeCountDown?.visibility = View.GONE
                    disposeCountDown()
                }

                // The view stays hidden after completion until a later bind shows it again.
                override fun onComplete() {
                    maxModeCountDown?.visibility = View.GONE
                    disposeCountDown()
                }
            })
    }

    /**
     * The score is stored on the anchor in both branches; only its display depends on pkState 1
     * and showPkScore.
     */
    fun updateScore(score: String) {
        mAnchorInfo?.totalprice = score
        // 是否显示分数
        if (mAnchorInfo?.pkState == 1 && showPkScore) {
            rankNumTv?.visibility = View.VISIBLE
            if (typeFace != null) {
                rankNumTv?.typeface = typeFace
            }
            rankNumTv?.text = score
        } else {
            rankNumTv?.visibility = View.GONE
        }
    }

    /**
     * Drops the host reference, so later name clicks do nothing. mAnchorInfo and roomInfo are
     * kept.
     */
    fun release() {
        typeFace = null
        anchorView = null
        disposeCountDown()
        dismissDialog()
        ApiHttpHelper.getCallManager().cancelCalls(PkChatModeUserLayout::class.java)
    }

    /**
     * The token comes from AppGlobals.userInfo and is null when no user info is present.
     */
    fun followAnchor(anchorInfo: PKAnchorInfo?, followView: View?) {
        showLoading()
        val uid = anchorInfo?.uid.toString()
        val rid = anchorInfo?.rid.toString()
        ApiRequestManager.getInstance().followWithToken(
                uid, rid, AppGlobals.userInfo?.token,
                ApiCallbacks.CodeMessageListener { code, msg ->
                    dismissDialog()
                    when (code) {
                        200 -> {
                            // Only hides the button; mAnchorInfo.isFollow is updated through
                            // setFlowState or updateFollowState.
                            followView?.setVisibleOrGone(false)
                            ToastUtils2.showLongToast(context, "关注成功")
                            // Events are sent only when the followed anchor's rid matches this
                            // room's rid, compared as strings.
                            if (anchorInfo?.rid.toString() == roomInfo?.rid.toString()) {
                                // The same action is dispatched twice: first with no bundle, then
                                // with a bundle carrying is_from_live_room and, if roomInfo
                                // exists, roomId.
                                EventDispatcher.getInstance().dispatch(
                                        "action_attention_success",
                                        1048581,
                                        null
                                )
                                val bundle = Bundle()
                                bundle.putBoolean("is_from_live_room", true)
                                if (roomInfo != null) {
                                    bundle.putString("roomId", roomInfo?.rid.toString())
                                }
                                EventDispatcher.getInstance().dispatch(
                                        "action_attention_success",
                                        1048581,
                                        bundle
                                )
                            }
                        }
                        // Known codes get fixed messages. Any other code shows the server message,
                        // or the code itself when the message is empty.
                        4403 ->
                            ToastUtils2.showLongToast(context, "不是主播，无法关注！")
                        4404 ->
                            ToastUtils2.showLongToast(context, "用户在您的黑名单列表，无法关注！")
                        4405 ->
                            ToastUtils2.showLongToast(context, "您被对方拉黑了，无法关注！")
                        else ->
                            ToastUtils2.showLongToast(
                                    context,
                                    if (!TextUtils.isEmpty(msg)) msg else "关注失败！ 错误码 = $code"
                            )
                    }
                })
    }

    /**
     * The button is touched only for a non-home anchor and shows only for isFollow 0. bind shows
     * it for any value other than 1, so a value such as 2 is shown by bind but hidden here.
     */
    fun setFlowState(isFollow: Int) {
        mAnchorInfo?.isFollow = isFollow
        val canFollow = roomInfo?.rid?.toLong() != mAnchorInfo?.rid
        if (canFollow) {
            rankFollowIv?.setVisibleOrGone(isFollow == 0)
        }
    }

    /**
     * Copies the current constraints of userRootLayout, moves only muteMicIv with a 4dp margin,
     * and applies the result. 1 pins the icon to the parent's end; any other value pins it to the
     * start. The constructor calls this only with 1.
     */
    fun setMuteMicIvConstraintRule(gravityType: Int) {
        val set = ConstraintSet()
        set.clone(userRootLayout)
        // sides: 6 = start, 7 = end; 0 = parent
        if (gravityType == 1) {
            set.clear(cn.sixninexiu.tomatojy.R.id.muteMicIv, 6)
            set.connect(cn.sixninexiu.tomatojy.R.id.muteMicIv, 7, 0, 7, context.dpToPxInt(4))
        } else {
            set.clear(cn.sixninexiu.tomatojy.R.id.muteMicIv, 7)
            set.connect(cn.sixninexiu.tomatojy.R.id.muteMicIv, 6, 0, 6, context.dpToPxInt(4))
        }
        set.applyTo(userRootLayout)
    }

    /**
     * Stores the host, room and anchor before touching any view, because the listeners and update
     * methods read those fields.
     */
    fun bind(
            parentFragment: PkAnchorView,
            roomInfo: RoomInfo,
            anchorInfo: PKAnchorInfo,
            showCountDown: Boolean,
            countDown: Int
    ) {
        this.anchorView = parentFragment
        this.roomInfo = roomInfo
        this.mAnchorInfo = anchorInfo
        var anchorName = anchorInfo.nickname
        // Example: a seven-letter name becomes its first four letters plus "..."; names of four or
        // fewer letters are shown unchanged.
        if (!TextUtils.isEmpty(anchorName) && anchorName!!.length > 4) {
            anchorName = anchorName.substring(0, 4) + "..."
        }
        rankAnchorNameTv?.text = anchorName
        val canFollow = roomInfo.rid.toLong() != anchorInfo.rid
        if (!canFollow) {
            rankAnchorNameTv?.text = "主场"
        }
        // 是否显示分数
        if (anchorInfo.pkState == 1 && showPkScore) {
            rankNumTv?.visibility = View.VISIBLE
            if (typeFace != null) {
                rankNumTv?.typeface = typeFace
            }
            rankNumTv?.text = anchorInfo.totalprice
        } else {
            rankNumTv?.visibility = View.GONE
        }
        // The button shows for a non-home anchor unless isFollow is exactly 1.
        rankFollowIv?.visibility =
                if (canFollow && anchorInfo.isFollow != 1) View.VISIBLE else View.GONE
        // Visible only during a PK (pkState not 0) for a non-home anchor. Inside
        // MbLiveChatFragment it is also required that the anchor is already muted, so there an
        // unmuted anchor shows no icon.
        muteMicIv?.visibility =
                if (anchorInfo.pkState != 0 && roomInfo.rid.toLong() != anchorInfo.rid &&
                        (parentFragment !is MbLiveChatFragment || anchorInfo.quietState != 0)
                ) View.VISIBLE else View.GONE
        muteMicIv?.setImageResource(
                if (anchorInfo.quietState == 0) R.drawable.ic_pk_chat_mode_open_mic
                else R.drawable.ic_pk_chat_mode_mute_mic
        )
        // Shown only when pkState is not 0 and the caller asks for it; the timer starts only in
        // that case.
        maxModeCountDown?.visibility =
                if (anchorInfo.pkState == 0 || !showCountDown) View.GONE else View.VISIBLE
        if (maxModeCountDown?.visibility == View.VISIBLE) {
            startCountDown(countDown)
        }
        updateRank(rankNum = anchorInfo.rankNum)
    }

    /**
     * Uses the same visibility rule as bind, but with the host passed in here rather than the
     * stored anchorView.
     */
    fun updateMuteMic(state: Int, parentFragment: PkAnchorView) {
        mAnchorInfo?.quietState = state
        val notResultOrNotSelf =
                mAnchorInfo?.pkState != 0
                        && roomInfo?.rid?.toLong() != mAnchorInfo?.rid
                        && (parentFragment !is MbLiveChatFragment || state != 0)
        muteMicIv?.visibility = if (notResultOrNotSelf) View.VISIBLE else View.GONE
        muteMicIv?.setImageResource(
                if (state == 0) R.drawable.ic_pk_chat_mode_open_mic
                else R.drawable.ic_pk_chat_mode_mute_mic
        )
    }

    /**
     * Matches by room id as a string, so follow changes for other anchors are ignored.
     */
    fun updateFollowState(roomId: String, isFollow: Boolean) {
        if (TextUtils.equals(mAnchorInfo?.rid.toString(), roomId)) {
            mAnchorInfo?.isFollow = if (isFollow) 1 else 0
            val canFollow = roomInfo?.rid?.toLong() != mAnchorInfo?.rid
            if (canFollow) {
                rankFollowIv?.setVisibleOrGone(!isFollow)
            }
        }
    }

    /**
     * The badge shows only while pkState is 1 and showPunishRank is set.
     */
    private fun updateRankVisibility() {
        rankLayout?.visibility =
                if (mAnchorInfo?.pkState == 1 && showPunishRank) View.VISIBLE else View.GONE
    }

    /**
     * The colors are ARGB hex strings parsed by Color.parseColor; the fill and stroke are set
     * through rankLayout's delegate.
     */
    private fun styleRank(
            bgColor: String,
            borderColor: String,
            rankRes: Int,
            rankText: String
    ) {
        updateRankVisibility()
        rankLayout?.getDelegate()?.setBackgroundColor(Color.parseColor(bgColor))
        rankLayout?.getDelegate()?.setStrokeColor(Color.parseColor(borderColor))
        rankingIv?.setBackgroundResource(rankRes)
        rankingIv?.text = rankText
    }

    /**
     * 0 only refreshes visibility. 1 uses the first-place drawable with no text, and 2 to 4 share
     * one drawable that shows the number. Any other value, such as 5, changes nothing, not even
     * visibility, so the last badge stays.
     */
    fun updateRank(rankNum: Int) {
        if (rankNum == 0) {
            updateRankVisibility()
            return
        }
        when (rankNum) {
            1 ->
                styleRank(
                        "#E6FF9E00",
                        "#CCFFE2B4",
                        R.drawable.ic_chat_pk_mode_ranking_first,
                        ""
                )
            2 ->
                styleRank(
                        "#E6FC527C",
                        "#4DFFFFFF",
                        R.drawable.ic_chat_pk_mode_ranking_bg,
                        "2"
                )
            3 ->
                styleRank(
                        "#E6FC527C",
                        "#4DFFFFFF",
                        R.drawable.ic_chat_pk_mode_ranking_bg,
                        "3"
                )

            4 ->
                styleRank(
                        "#E6FC527C",
                        "#4DFFFFFF",
                        R.drawable.ic_chat_pk_mode_ranking_bg,
                        "4"
                )
        }
    }
}
