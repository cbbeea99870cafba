/*
 * Shows one participant row in a 3v3 contest: it inflates its layout, and for style 1 it mirrors
 * the count badge to the end side and switches to blue colours. setLiveListBean then fills in the
 * price, the name and the click handlers. Tapping the name opens that anchor's room through
 * openRoom. Tapping the follow icon goes through FollowClickListener to followAnchor, which marks
 * the bean as followed and hides the icon on success. Callers must set mRoomId and totalPrice from
 * outside. mRoomId gates opening rooms and follow updates, and totalPrice is the baseline for the
 * "+" gain that setTvAdd shows.
 */
package com.ixvavel.sixninexiu.view

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.AnchorInfo
import com.ixvavel.sixninexiu.bean.MBLive3V3ListBean
import com.ixvavel.sixninexiu.broadcast.EventBus
import com.ixvavel.sixninexiu.common.util.AnimationUtil
import com.ixvavel.sixninexiu.common.util.AppUtils
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.ToastUtils2
import com.ixvavel.sixninexiu.common.util.manager.ApiCallbacks
import com.ixvavel.sixninexiu.common.util.manager.ApiRequestManager
import kotlinx.android.synthetic.main.layout_pk_3v3_user.view.*

class Pk3v3UserLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {
    // Applied to the price text only when non-null, and only on the next setPriceAndSuffix call,
    // so set it before binding a bean.
    var typeface: Typeface? = null
    // Room id of the bound bean, or empty when the bean has none; setRoomFollow compares it with
    // mRoomId.
    var rid = ""
    // Room the user is currently in; while this is empty, openRoom and setRoomFollow do nothing.
    var mRoomId = ""
    // Baseline for setTvAdd; nothing in this class updates it, so the caller must keep the
    // previous total here.
    var totalPrice: Long = 0
    var live3v3ListBean: MBLive3V3ListBean? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_pk_3v3_user, this)
        val obtainStyledAttributes = context.obtainStyledAttributes(attrs, R.styleable.Pk3v3UserLayout)
        // Reads the first attribute in the Pk3v3UserLayout styleable; only the value 1 changes the
        // layout, and any other value keeps the default look.
        val style = obtainStyledAttributes.getInt(0, 0)
        if (style == 1) {
            // Move the count badge from the start side to the end side of the content
            val constraintSet = ConstraintSet()
            // Cloning keeps every existing constraint; only the badge's start link is cleared,
            // then its end is tied to the parent (id 0) with a 4dp margin.
            constraintSet.clone(this.userContentLayout)
            constraintSet.clear(cn.sixninexiu.tomatojy.R.id.pk_3v3_num_tv, ConstraintSet.START)
            constraintSet.connect(cn.sixninexiu.tomatojy.R.id.pk_3v3_num_tv, ConstraintSet.END, 0, ConstraintSet.END, context.dpToPxInt(4))
            constraintSet.applyTo(this.userContentLayout)
            pk_3v3_num_tv?.setBackgroundResource(R.drawable.iv_3v3_num_blue_bg)
            rankNumTv?.setTextColor(ContextCompat.getColor(context, R.color.color_72FFFC))
            rankNumWanTv?.setTextColor(ContextCompat.getColor(context, R.color.color_72FFFC))
            rankNumFollowIv?.setImageResource(R.drawable.icon_add_flow_blue)
        }
        // The TypedArray has to be recycled once the style has been read.
        obtainStyledAttributes.recycle()
    }

    private fun openRoom(rid: String) {
        // Skips when no current room is known, or when the target is the room already open, so the
        // row for the current room never reopens it.
        if (context == null || TextUtils.isEmpty(mRoomId) || TextUtils.equals(mRoomId, rid)) {
            return
        }
        if (AppUtils.isFastDoubleClick()) {
            return
        }
        val anchorInfo = AnchorInfo().apply {
            this.rid = rid
        }
        CommonUtils.openAnchor(context, anchorInfo)
    }

    private fun setPriceAndSuffix(price: Long) {
        // The first part of the split goes to rankNumTv and the second to rankNumWanTv.
        val pair = CommonUtils.splitWanNumber(price)
        if (typeface != null) {
            rankNumTv?.typeface = typeface
        }
        rankNumTv?.text = pair.first
        rankNumWanTv?.text = pair.second
    }


    // Sends the bean's uid and rid with the logged-in user's token; view is the tapped icon, which
    // is hidden only on code 200.
    fun followAnchor(bean: MBLive3V3ListBean?, view: View?) {
        ApiRequestManager.getInstance().followWithToken(
            bean?.uid, bean?.rid, AppGlobals.userInfo?.token,object: ApiCallbacks.CodeMessageListener{
            override fun onCodeMessage(code: Int, msg: String?) {
                when (code) {
                    200 -> {
                        // Marking the bean followed means a later setFlowState(bean.isFollow)
                        // keeps the icon hidden; the success broadcast is sent twice, first with
                        // no extras and then with is_from_live_room set.
                        bean?.isFollow = 1
                        view?.setVisibleOrGone(false)
                        EventBus.getInstance().sendBroadcast("action_attention_success", 1048581, null)
                        ToastUtils2.showLongToast(context, "关注成功")
                        val bundle = Bundle()
                        bundle.putBoolean("is_from_live_room", true)
                        EventBus.getInstance().sendBroadcast("action_attention_success", 1048581, bundle)
                    }
                    // Codes 4403 to 4405 each show a fixed message: the target is not an anchor,
                    // the target is on your blacklist, or you are blocked by the target.
                    4403 -> ToastUtils2.showLongToast(context, "不是主播，无法关注！")
                    4404 -> ToastUtils2.showLongToast(context, "用户在您的黑名单列表，无法关注！")
                    4405 -> ToastUtils2.showLongToast(context, "您被对方拉黑了，无法关注！")
                    else -> ToastUtils2.showLongToast(context, if (TextUtils.isEmpty(msg)) "关注失败！ 错误码 = $code" else msg!!)
                }
            }
        })

    }

    fun setFlowState(isFollow: Int) {
        // The follow icon is shown only while isFollow is 0; any other value hides it.
        rankNumFollowIv?.setVisibleOrGone(isFollow == 0)
    }


    fun setLeftNum(leftRoomCount: Int) {
        pk_3v3_num_tv?.text = leftRoomCount.toString()
    }


    fun setLiveListBean(liveListBean: MBLive3V3ListBean?) {
        if (liveListBean == null) {
            return
        }
        this.live3v3ListBean = liveListBean
        // Here a missing rid becomes an empty string, while the name click below passes "0" to
        // openRoom instead.
        rid = liveListBean.rid ?: ""
        setPriceAndSuffix(liveListBean.totalPrice)
        rankAnchorNameTv?.text = if (TextUtils.isEmpty(liveListBean.nickname)) "" else liveListBean.nickname
        rankAnchorNameTv?.setOnClickListener {
            openRoom(liveListBean.rid ?: "0")
        }
        // Each bind replaces the previous listener, so a tap always follows the latest bean.
        rankNumFollowIv?.setOnClickListener(FollowClickListener(liveListBean, this, liveListBean))
    }

    // Drops fast repeat taps, then forwards the first bean and the tapped view to followAnchor.
    private class FollowClickListener constructor(private val bean: MBLive3V3ListBean?, private val layout: Pk3v3UserLayout, private val liveListBean: MBLive3V3ListBean?): View.OnClickListener {
        override fun onClick(v: View?) {
            if (AppUtils.isFastDoubleClick()) {
                return
            }
            layout.followAnchor(bean,v)
        }
    }


    fun setRoomFollow(isFollow: Int) {
        // Only the row whose rid matches the current room reacts, so a follow change made inside
        // the room updates just that row.
        if (!TextUtils.isEmpty(mRoomId) && TextUtils.equals(mRoomId, rid)) {
            rankNumFollowIv?.setVisibleOrGone(isFollow == 0)
        }
    }

    fun setTvAdd(tvTop: Int) {
        // Shows the gain over the stored baseline, for example a bean total of 1500 with
        // totalPrice 1000 gives "+500", then runs the rise animation with tvTop; nothing happens
        // when no bean is bound.
        live3v3ListBean?.let {
            rankAddTv?.text = "+${it.totalPrice - totalPrice}"
            AnimationUtil.startRiseAnimation(rankAddTv, tvTop)
        }
    }

    fun setTvReadyThree(leftRoomCount: Int) {
        // Counts 1 and 2 show the ready label and hide the price; 0, 3 and any other count show
        // the price. The number is made invisible so it keeps its space, while the suffix is
        // removed from the layout.
        if (leftRoomCount == 1 || leftRoomCount == 2) {
            rankNumTv?.setVisibleOrInvisible(false)
            rankNumWanTv?.setVisibleOrGone(false)
            rankReadyTv?.setVisibleOrGone(true)
        } else {
            rankNumTv?.setVisibleOrInvisible(true)
            rankNumWanTv?.setVisibleOrGone(true)
            rankReadyTv?.setVisibleOrGone(false)
        }
    }


    fun setTvReadyTwo(leftRoomCount: Int) {
        // Same swap as setTvReadyThree, but only a count of 1 shows the ready label.
        if (leftRoomCount == 1) {
            rankNumTv?.setVisibleOrInvisible(false)
            rankNumWanTv?.setVisibleOrGone(false)
            rankReadyTv?.setVisibleOrGone(true)
        } else {
            rankNumTv?.setVisibleOrInvisible(true)
            rankNumWanTv?.setVisibleOrGone(true)
            rankReadyTv?.setVisibleOrGone(false)
        }
    }
}
