/*
 * Shows one owned dress-up item in a bottom dialog, with its name, wear state, time left,
 * background art and a preview, and lets the user wear it, take it off or buy it again. initView
 * fills the views from dressUpGoods and dressUpTab, and initDatas wires the buttons. A wear toggle
 * goes through setDressup. That method builds the id string for StoreHelper, and for badges it
 * edits the caller's dressBadgeList in place before the request is sent. On success it updates
 * isactive, reports through onDressChange, redraws the state views and dismisses; dismissing
 * always releases the preview animation view.
 */
package com.ixvavel.sixninexiu.fragment.store

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.DressUpGoods
import com.ixvavel.sixninexiu.bean.DressUpTab
import com.ixvavel.sixninexiu.common.httphelp.StoreHelper
import com.ixvavel.sixninexiu.common.util.ToastUtils2
import com.ixvavel.sixninexiu.common.util.gift.LiveRoomGiftView
import com.ixvavel.sixninexiu.view.DressUpFrameView
import com.ixvavel.sixninexiu.view.dp2px
import com.ixvavel.sixninexiu.view.setVisibleOrGoneNonNull
import com.ixvavel.sixninexiu.view.dialog.BaseDialog
import com.ixvavel.sixninexiu.view.shape.RoundTextView

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

/**
 * The constructor is private, so instances come only from create. dressBadgeList is the caller's
 * own list and is changed in place, so the caller sees every add and remove made here.
 */
class MyDressUpDialog private constructor(
    val mContext: Context,
    val dressUpTab: DressUpTab,
    val dressUpGoods: DressUpGoods,
    val dressBadgeList: MutableList<DressUpGoods>,
    var onDressChange: ((
        dressUpTab: DressUpTab,
        dressUpGoods: DressUpGoods,
        isDress: Boolean
    ) -> Unit)?
) : BaseDialog(mContext) {
    companion object {
        fun create(
            context: Context,
            dressUpTab: DressUpTab,
            dressUpGoods: DressUpGoods,
            dressBadgeList: MutableList<DressUpGoods>,
            onDressChange: ((
                dressUpTab: DressUpTab,
                dressUpGoods: DressUpGoods,
                isDress: Boolean
            ) -> Unit)?
        ) =
            MyDressUpDialog(context, dressUpTab, dressUpGoods, dressBadgeList, onDressChange)

        //亿
        const val A_HUNDRED_MILLION = 100000000L

        //万
        const val TENTHOUSAND = 10000L
    }

    override fun isBottomPop(): Boolean {
        return true
    }

    override fun setDialogWith(): Float = 1F

    override fun getContentView(): Int = R.layout.dialog_my_dressup

    /** 格式化徽章id */
    private fun formatBadge(type: Int): String {
        val sb = StringBuilder()
        // Type 1 means putting the badge on: dressUpGoods is added only if no entry already has
        // the same badge_id, so a badge id never appears twice.
        if (type == 1) {
            var hasBadge = false
            dressBadgeList.forEach {
                if (TextUtils.equals(it.badge_id, dressUpGoods.badge_id)) {
                    hasBadge = true
                }
            }
            if (!hasBadge) {
                dressBadgeList.add(dressUpGoods)
            }
        } else {
            // Any other type means taking the badge off: the iterator removes every entry whose
            // badge_id matches, so duplicates all go.
            if (type != 1) {
                val iterator = dressBadgeList.iterator()
                while (iterator.hasNext()) {
                    if (TextUtils.equals(iterator.next().badge_id, dressUpGoods.badge_id)) iterator.remove()
                }
            }
        }

        // Joins the badge ids of the list after the edit. For example, with ids 3 and 7 listed,
        // wearing 9 gives "3,7,9", and taking 7 off from 3 and 7 gives "3". An empty list gives an
        // empty string.
        val iterator = dressBadgeList.iterator()
        var count = 0
        while (iterator.hasNext()) {
            sb.append(iterator.next().badge_id)
            //除最后一个id外都添加","
            if (count != dressBadgeList.size - 1) {
                sb.append(",")
            }
            count++
        }

        return sb.toString()
    }

    private fun setupDressState() {
        // Reads isactive each time it runs, so it must be called again after isactive changes, as
        // the success path does. Worn items get a white button with a pink outline and pink text;
        // unworn items get a filled pink gradient button with no outline.
        if (dressUpGoods.isactive == 1) {
            findViewById<TextView>(R.id.tv_dressup_desc)?.text = "穿戴中"
            findViewById<TextView>(R.id.tv_dressup_desc)
                ?.setTextColor(ContextCompat.getColor(mContext, R.color.color_ff567b))
            findViewById<RoundTextView>(R.id.tv_dressup_state)?.text = "取消穿戴"
            findViewById<RoundTextView>(R.id.tv_dressup_state)
                ?.setTextColor(ContextCompat.getColor(mContext, R.color.color_ff567b))
            findViewById<RoundTextView>(R.id.tv_dressup_state)?.delegate
                ?.setStrokeColor(ContextCompat.getColor(mContext, R.color.color_ff567b))
            findViewById<RoundTextView>(R.id.tv_dressup_state)?.delegate
                ?.setStrokeWidth(1)
            findViewById<RoundTextView>(R.id.tv_dressup_state)?.delegate
                ?.setGradientColors(
                    ContextCompat.getColor(mContext, R.color.white),
                    ContextCompat.getColor(mContext, R.color.white)
                )
        } else {
            findViewById<TextView>(R.id.tv_dressup_desc)?.text = "未穿戴"
            findViewById<TextView>(R.id.tv_dressup_desc)
                ?.setTextColor(ContextCompat.getColor(mContext, R.color.color_666666))
            findViewById<RoundTextView>(R.id.tv_dressup_state)?.text = "穿戴"
            findViewById<RoundTextView>(R.id.tv_dressup_state)
                ?.setTextColor(ContextCompat.getColor(mContext, R.color.white))
            findViewById<RoundTextView>(R.id.tv_dressup_state)?.delegate?.setStrokeWidth(0)
            findViewById<RoundTextView>(R.id.tv_dressup_state)?.delegate
                ?.setGradientColors(
                    ContextCompat.getColor(mContext, R.color.color_ff567b),
                    ContextCompat.getColor(mContext, R.color.color_FFAD9B)
                )
        }
    }

    @SuppressLint("CheckResult")
    private fun setupDressup() {
        // The !! calls throw if dialog_my_dressup lacks these views.
        findViewById<TextView>(R.id.tv_dressup_name)!!.text = dressUpGoods.name
        setupDressState()
        findViewById<TextView>(R.id.tv_dressup_time_remain)!!.text = dressUpGoods.deadLine
        // The buy button shows only when state is 4 or 5.
        setVisibleOrGoneNonNull(
            findViewById<RoundTextView>(R.id.tv_dressup_buy),
            dressUpGoods.state == 4 || dressUpGoods.state == 5
        )
        // Picks the fallback art by tab name or id: the bubble art for "发言气泡" or id 4, the car art
        // for "座驾" or id 2, else a plain rounded shape.
        val imgDefRes =
            if (TextUtils.equals(dressUpTab.name, "发言气泡") || dressUpTab.id == 4)
                R.drawable.ic_dress_up_dialog_bg_bubble
            else if (TextUtils.equals(dressUpTab.name, "座驾") || dressUpTab.id == 2)
                R.drawable.ic_dress_up_dialog_bg_car
            else
                R.drawable.shape_e9eaeb_corner8

        // Both load paths use 8dp rounded corners, so the thumbnail and the final image match.
        val options = RequestOptions().transform(RoundedCornersTransformation(dp2px(context, 8), 0))
        if (!TextUtils.isEmpty(dressUpGoods.background)) {
            // With a background URL, the fallback art loads as the thumbnail while the full image
            // loads. The result becomes the container's background, which is why a CustomTarget is
            // used instead of an ImageView.
            Glide.with(context).load(dressUpGoods.background)
            .apply(options).thumbnail(Glide.with(context).load(imgDefRes).apply(options)).into(object : CustomTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    findViewById<DressUpFrameView>(R.id.cl_dressup_container)?.background = resource
                }

                // Nothing is done on clear, so the last background stays in place.
                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
        } else {
            // Without a URL, only the fallback art is loaded, and the same drawable is used as the
            // error image.
            Glide.with(context).load(imgDefRes).apply(options).error(imgDefRes).into(object : CustomTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    findViewById<DressUpFrameView>(R.id.cl_dressup_container)?.background = resource
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    findViewById<DressUpFrameView>(R.id.cl_dressup_container)?.background = errorDrawable
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
        }
        // Starts the item preview inside the container, passing in the animation view that
        // onDismiss later releases.
        findViewById<DressUpFrameView>(R.id.cl_dressup_container)?.showDressUp(
            dressUpTab,
            dressUpGoods,
            findViewById<LiveRoomGiftView>(R.id.video_dress_up_anim)!!,
            true
        )
    }

    override fun initDatas() {
        super.initDatas()
        // Requests the opposite of the current state: 1 becomes 0, and any other value becomes 1.
        findViewById<RoundTextView>(R.id.tv_dressup_state)!!.setOnClickListener {
            if (dressUpGoods.isactive == 1) {
                setDressup(0)
            } else {
                setDressup(1)
            }
        }

        findViewById<RoundTextView>(R.id.tv_dressup_buy)!!.setOnClickListener {
            // Changes the shared dressUpGoods before handing it on, so its id is gid from here
            // onward.
            dressUpGoods.id = dressUpGoods.gid
            DressUpBuyDialog.create(
                context,
                dressUpTab,
                dressUpGoods,
                false
            ).let {
                it.show()
                // Set after show so the buy dialog can bring this dialog back through show(), even
                // though this dialog dismisses itself right below.
                it.needBackCallBack = { show() }
            }
            dismiss()
        }
        // A tap on the placeholder area outside the card closes the dialog.
        findViewById<View>(R.id.view_placeholder)!!.setOnClickListener {
            dismiss()
        }
    }

    override fun initView() {
        super.initView()

        setupDressup()
    }

    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)
        // Runs on every dismiss, including after a successful toggle or when opening the buy
        // dialog.
        findViewById<LiveRoomGiftView>(R.id.video_dress_up_anim)?.release()
    }

    /** 穿戴操作 */
    fun setDressup(newState: Int) {
        // Tab 1 sends frame_id only when wearing a frame that has one, and sends an empty string
        // otherwise. Tab 3 sends the full joined badge list; note that formatBadge has already
        // changed dressBadgeList at this point. Every other tab sends an empty string.
        val frameId = when (dressUpTab.id) {
            //1-头像框
            1 -> {
                if (newState == 1 && dressUpGoods.frame_id != null) {
                    dressUpGoods.frame_id!!
                } else {
                    ""
                }
            }
            //3-徽章
            3 -> formatBadge(newState)
            else ->
                //2-座驾
                //4-发言气泡
                ""
        }

        // The first lambda runs on success and the second on failure with an error code and
        // message.
        StoreHelper.setDressUp(dressUpTab, dressUpGoods, frameId.toString(), newState, {
            // isactive changes only after the server accepts, so a failed request leaves the shown
            // state as it was.
            dressUpGoods.isactive = newState
            // Only newState 0 is reported as a take-off; any other value is reported as wearing.
            if (newState == 0) {
                onDressChange?.invoke(
                    dressUpTab,
                    dressUpGoods,
                    false
                )
            } else {
                onDressChange?.invoke(
                    dressUpTab,
                    dressUpGoods,
                    true
                )
            }
            setupDressState()
            dismiss()
        }, { _: Int, message: String? ->
            ToastUtils2.showToastMessage(message)
            // On failure, a put-on takes only this goods instance out of the list again, compared
            // by equals rather than by badge_id; a badge take-off puts it back.
            if (newState == 1) {
                if (dressBadgeList?.contains(dressUpGoods) == true) {
                    dressBadgeList.remove(dressUpGoods)
                }
            } else if (dressUpTab.id == 3 && !dressBadgeList.contains(dressUpGoods)) {
                dressBadgeList.add(dressUpGoods)
            }
        })
    }
}
