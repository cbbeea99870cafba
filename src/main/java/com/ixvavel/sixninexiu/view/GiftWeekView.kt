/*
 * Shows one weekly gift pairing of an anchor and a user, and sends taps to the matching screens.
 * setWeekInfo stores the GiftWeekItem and fills the names, circular avatars and live badge.
 * onClick reads that stored item later. A tap on the anchor opens their room. A tap on the user
 * opens a profile dialog when a ChatPresenter has been set through setFragment or liveFragment,
 * and PersonalInforActivity otherwise. A null item hides the whole view.
 */
package com.ixvavel.sixninexiu.view

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import cn.sixninexiu.tomatojy.R
import com.bumptech.glide.Glide
import com.ixvavel.sixninexiu.activity.PersonalInforActivity
import com.ixvavel.sixninexiu.bean.GiftWeekItem
import com.ixvavel.sixninexiu.bean.UserBase
import com.ixvavel.sixninexiu.bean.UserBean
import com.ixvavel.sixninexiu.broadcast.EventBus
import com.ixvavel.sixninexiu.common.util.ChatPresenter
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.GlideImageLoader
import com.ixvavel.sixninexiu.common.util.UserCardManager
import kotlinx.android.synthetic.main.include_gift_week.view.*

class GiftWeekView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), View.OnClickListener {

    var liveFragment: ChatPresenter? = null
    var info: GiftWeekItem? = null

    init {
        // Inflating into this view makes the synthetic child references resolve, so it must run
        // before the listeners are attached.
        LayoutInflater.from(context).inflate(com.ixvavel.sixninexiu.R.layout.include_gift_week, this)

        weekAnchorIV?.setOnClickListener(this)
        weekAnchorName?.setOnClickListener(this)
        weekUserName?.setOnClickListener(this)
        weekUserIv?.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // A click with no view is ignored.
        v ?: return
        when(v.id) {
            R.id.weekAnchorIV,
            R.id.weekAnchorName -> {
                // Any exception while opening the room is caught and dropped, so the tap simply
                // does nothing.
                try {
                    info?.let {
                        // An empty rid or the rid "0" counts as having no room, so the tap does
                        // nothing.
                        if (!TextUtils.isEmpty(it.rid) && !TextUtils.equals(it.rid, "0")) {
                            CommonUtils.openAnchorRoom(
                                context,
                                it.roomType,
                                it.rid,
                                0,
                                ""
                            )

                            // The event is posted only after openAnchorRoom returns; if that call
                            // throws, the catch skips it.
                            if (info?.roomType == 19) {
                                val bundle = Bundle()
                                bundle.putInt("status", 1)
                                EventBus.getInstance().post("action_new_toclose_liveroom", 1048581, bundle)
                            }
                        }
                    }
                } catch (e: Exception) {}
            }

            R.id.weekUserIv,
            R.id.weekUserName -> {
                // The presenter is looked up at tap time, so calling setFragment after binding
                // still takes effect.
                if (null == liveFragment) {
                    PersonalInforActivity.start(context, false, CommonUtils.parseLongSafe(info?.userid))
                } else {
                    try {
                        // The cast to Activity throws if this view was inflated with a
                        // non-Activity context; the catch then falls back to the profile screen.
                        UserCardManager.getInstance().showPersonalDialog(
                            context as Activity,
                            liveFragment,
                            UserBean(
                                null,
                                UserBase(CommonUtils.parseLongSafe(info?.userid), info?.usernick),
                                liveFragment?.getRoomInfo(),
                                0,
                                5,
                                3
                            )
                        )
                    } catch (e: Exception) {
                        PersonalInforActivity.start(context, false, CommonUtils.parseLongSafe(info?.userid))
                    }
                }
            }
        }
    }

    fun setFragment(liveFragment: ChatPresenter) {
        this.liveFragment = liveFragment
    }

    fun setWeekInfo(info: GiftWeekItem?) {
        // The item is stored even when null, so later anchor taps do nothing and user taps pass a
        // null id to parseLongSafe.
        this.info = info
        // The elvis branch after this block runs only for a null item, because the block itself
        // returns a non-null result or leaves through the return below.
        info?.let {
            setVisibleOrGone(this, true)
            weekAnchorName?.text = it.anchornick
            weekUserName?.text = it.usernick
            // If there is no context, the names are updated but the avatars and live badge keep
            // their previous state.
            context ?: return
            GlideImageLoader.loadCircleImage(context, it.anchorHeadImage, weekAnchorIV)
            GlideImageLoader.loadCircleImage(context, it.userHeadImage, weekUserIv)

            // Both badge views are set explicitly in either branch, so rebinding a previously
            // online item hides a stale badge.
            if (it.online == 1) {
                setVisibleOrGone(weekAnchorLiveBg, true)
                setVisibleOrGone(weekAnchorLiveIv, true)
                Glide.with(context)
                    .load(com.ixvavel.sixninexiu.R.drawable.icon_week_start_live)
                    .into(weekAnchorLiveIv)
            } else {
                setVisibleOrGone(weekAnchorLiveBg, false)
                setVisibleOrGone(weekAnchorLiveIv, false)
            }
        } ?: setVisibleOrGone(this, false)
    }
}
