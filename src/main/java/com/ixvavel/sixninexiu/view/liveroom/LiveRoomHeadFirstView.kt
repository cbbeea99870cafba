/*
 * Builds and drives the header of a live room, showing the anchor's avatar and frame, name, PK
 * record or punishment badge, a flipping banner of two formatted hot values, contribution users,
 * and a follow or love-fans button. A host first calls setManagers and then bindRoomInfo, which
 * stores the room and runs refreshHeadView to fill every child from it. Price and follow updates
 * later rebuild only their own parts. Taps on children are passed on to the callbacks object when
 * it implements View.OnClickListener, and cancelAnimations stops the follow animation and detaches
 * that object.
 */
package com.ixvavel.sixninexiu.view.liveroom

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.SizeUtils
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.adapter.liveroom.ContributionTopUserAdapter
import com.ixvavel.sixninexiu.bean.AnchorHotBean
import com.ixvavel.sixninexiu.bean.ContributionTopUserList
import com.ixvavel.sixninexiu.bean.RoomInfo
import com.ixvavel.sixninexiu.bean.UserBase
import com.ixvavel.sixninexiu.common.util.AppUtils
import com.ixvavel.sixninexiu.common.util.BitmapLoader
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.LiveRoomCallbacks
import com.ixvavel.sixninexiu.common.util.LiveRoomHeadManager
import com.ixvavel.sixninexiu.common.util.ViewAnimUtils
import com.ixvavel.sixninexiu.common.util.ViewUtils
import com.ixvavel.sixninexiu.common.wish.AnchorHotBannerAdapter
import com.ixvavel.sixninexiu.fragment.LiveRoomFragment
import com.ixvavel.sixninexiu.fragment.liveroom2.BaseLiveRoomFragment
import com.ixvavel.sixninexiu.view.HeadBoxView
import com.ixvavel.sixninexiu.view.LiveRoomContributionUsersView
import com.ixvavel.sixninexiu.view.dpToPx
import com.ixvavel.sixninexiu.view.dpToPxInt
import com.ixvavel.sixninexiu.view.verticalbanner.VerticalBannerView

/**
 * 直播间头部视图。
 */
class LiveRoomHeadFirstView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Child views are nullable because findViewById returns null when the inflated layout lacks an
     * id, and every later use goes through a safe call.
     */
    private val headBgView: View?
    private val avatarView: ImageView?
    private val pkPunishmentView: ImageView?
    private val pkRecordView: TextView?
    private val nameView: TextView?
    private val coinBanner: VerticalBannerView?
    private val attentionView: TextView?
    private val contributionUsersView: LiveRoomContributionUsersView?
    private val followSucceedLayout: LinearLayout?
    private val followSucceedText: TextView?
    private val loveFansLayout: RelativeLayout?
    private val loveFansIcon: ImageView?
    private val rightButtonLayout: FrameLayout?
    private val loveFansHint: TextView?
    private var headBoxView: HeadBoxView? = null

    /**
     * Set only by bindRoomInfo. The price update methods read it but never write it, so a later
     * refreshHeadView rebuilds the banner from its stored fields.
     */
    private var roomInfo: RoomInfo? = null
    private var headManager: LiveRoomHeadManager? = null
    /**
     * Receives forwarded clicks and supplies the current room in the collapse callback. It is read
     * at event time, so setManagers may run after construction, and cancelAnimations sets it to
     * null.
     */
    private var chatFragment: LiveRoomCallbacks? = null
    private var isLandscape = false
    /**
     * The four animators are built on the first follow animation and then reused, so later runs
     * keep the first run's sizes and listeners.
     */
    private var widthInAnimator: ObjectAnimator? = null
    private var widthOutAnimator: ObjectAnimator? = null
    private var alphaOutAnimator: ObjectAnimator? = null
    private var alphaInAnimator: ObjectAnimator? = null
    private var loveFansInAnimation: Animation? = null
    private var loveFansOutAnimation: Animation? = null
    /**
     * Holds the frame animation last started on the love-fans icon, so stopLoveFansAnimation can
     * check whether it is running.
     */
    private var loveFansDrawable: AnimationDrawable? = null
    private var contributionAdapter: ContributionTopUserAdapter? = null

    init {
        LayoutInflater.from(context).inflate(getResourceLayout(), this)
        headBgView = findViewById(R.id.view_live_head_bg)
        avatarView = findViewById(cn.sixninexiu.tomatojy.R.id.iv_anchor_avatar)
        pkPunishmentView = findViewById(R.id.iv_pk_punishment)
        pkRecordView = findViewById(R.id.tv_pk_record)
        nameView = findViewById(cn.sixninexiu.tomatojy.R.id.tv_anchor_name)
        coinBanner = findViewById(R.id.anchorCoinBanner)
        attentionView = findViewById(R.id.tv_add_attention)
        contributionUsersView = findViewById(R.id.view_contribution_users)
        followSucceedLayout = findViewById(R.id.follow_succeed_layout)
        followSucceedText = findViewById(R.id.follow_succeed_tv)
        loveFansLayout = findViewById(R.id.lovefans_layout)
        loveFansIcon = findViewById(R.id.iv_lovefans)
        rightButtonLayout = findViewById(R.id.fl_right_button)
        loveFansHint = findViewById(R.id.tv_love_fans_hint)
        // Banner pages flip every 10000 ms by default. setBannerLongInterval raises this to 120000
        // ms.
        coinBanner?.setFlipInterval(10000)
        bindClickListeners()
    }

    fun setManagers(mbLiveHeadManager: LiveRoomHeadManager, mbLiveChatFragment: LiveRoomCallbacks?) {
        headManager = mbLiveHeadManager
        chatFragment = mbLiveChatFragment
    }

    /**
     * The landscape flag is stored before the refresh because refreshHeadView reads it to set the
     * contribution view's right margin.
     */
    fun bindRoomInfo(roomInfo: RoomInfo, land: Boolean) {
        this.roomInfo = roomInfo
        this.isLandscape = land
        refreshHeadView()
    }

    fun updateFollowState(roomInfo: RoomInfo) {
        // Followed rooms hide the add button. Room types 18 and 19 show the love-fans badge at
        // once, while other types play the expand-and-collapse follow animation.
        if (roomInfo.isfollow()) {
            ViewAnimUtils.hideView(attentionView)
            if (roomInfo.roomType != 19 && roomInfo.roomType != 18) {
                startFollowSucceedAnimation()
            } else {
                ViewAnimUtils.showView(loveFansLayout)
            }
        } else {
            ViewAnimUtils.showView(attentionView)
            ViewAnimUtils.hideView(loveFansLayout)
        }
        // Runs last so that, for room type 19, the header width and right-button visibility match
        // the new follow state.
        setMoreMicAnchorInfo(roomInfo)
    }

    fun setContributionRoomId(rid: Long) {
        contributionUsersView?.loadContributionUsers(rid)
    }

    fun updateContributionUsers(users: ContributionTopUserList) {
        contributionUsersView?.updateUsers(users)
    }

    fun updateContributionUserName(uid: String, name: String?) {
        contributionUsersView?.openUserCard(uid, name)
    }

    /**
     * Formats the argument as the type-1 banner entry and the stored room's newhotprice as the
     * type-2 entry. The second entry is left out when ishotblack is 1, and its text is null when
     * no room is bound.
     */
    fun updateNewHotPrice(newHotPrice: Long) {
        val list = ArrayList<AnchorHotBean>()
        list.add(AnchorHotBean(formatCount(newHotPrice), 1))
        if (roomInfo == null || roomInfo!!.ishotblack != 1) {
            list.add(AnchorHotBean(roomInfo?.let { formatCount(it.newhotprice) }, 2))
        }
        context?.let { coinBanner?.setAdapter(AnchorHotBannerAdapter(it, list)) }
    }

    /**
     * Uses the stored room's hotprice as the type-1 entry and the formatted argument as the type-2
     * entry, under the same ishotblack rule as updateNewHotPrice.
     */
    fun updateHotPrice(newHotPrice: Long) {
        val list = ArrayList<AnchorHotBean>()
        list.add(AnchorHotBean(roomInfo?.let { formatCount(it.hotprice) }, 1))
        if (roomInfo == null || roomInfo!!.ishotblack != 1) {
            list.add(AnchorHotBean(formatCount(newHotPrice), 2))
        }
        context?.let { coinBanner?.setAdapter(AnchorHotBannerAdapter(it, list)) }
    }

    fun setFollowChange(isFollow: Boolean) {
        if (isFollow) {
            loveFansIcon?.setImageResource(R.drawable.mblive_lovefans_icon)
            // INVISIBLE, not GONE, keeps the hidden button's space, so the neighbouring views do
            // not shift when follow state flips.
            loveFansLayout?.setVisibility(View.VISIBLE)
            attentionView?.setVisibility(View.INVISIBLE)
        } else {
            loveFansLayout?.setVisibility(View.INVISIBLE)
            attentionView?.setVisibility(View.VISIBLE)
        }
    }

    fun startLoveFansAnimation() {
        loveFansIcon?.setImageResource(R.drawable.lovefans_anim)
        // The cast requires lovefans_anim to inflate to an AnimationDrawable. Otherwise it throws,
        // and a null icon also fails the non-null cast.
        loveFansDrawable = loveFansIcon?.getDrawable() as AnimationDrawable
        loveFansDrawable?.start()
    }

    fun stopLoveFansAnimation() {
        // Only a running animation is stopped and its icon swapped back to the static image, so
        // calling this twice or before any start changes nothing.
        if (loveFansDrawable != null && loveFansDrawable!!.isRunning()) {
            loveFansIcon?.setImageResource(R.drawable.mblive_lovefans_icon)
            loveFansDrawable?.stop()
        }
    }

    /**
     * Returns false without animating when told the host is destroyed or no context exists. The
     * hint becomes visible when the slide-in starts, not before.
     */
    fun playLoveFansIn(isDestroy: Boolean): Boolean {
        if (isDestroy || context == null) {
            return false
        }
        loveFansInAnimation = AnimationUtils.loadAnimation(context, R.anim.lovefans_in)
        loveFansInAnimation?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                loveFansHint?.setVisibility(View.VISIBLE)
            }

            override fun onAnimationEnd(animation: Animation) {}

            override fun onAnimationRepeat(animation: Animation) {}
        })
        loveFansHint?.startAnimation(loveFansInAnimation)
        return true
    }

    fun playLoveFansOut(activity: Activity?, isDestroy: Boolean) {
        if (isDestroy || activity == null) {
            return
        }
        loveFansOutAnimation = AnimationUtils.loadAnimation(activity, R.anim.lovefans_out)
        loveFansOutAnimation?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}

            // The activity is checked again at the end because it may have started finishing
            // during the animation. In that case the hint stays and the icon animation is not
            // started.
            override fun onAnimationEnd(animation: Animation) {
                if (activity == null || activity.isFinishing()) {
                    return
                }
                loveFansHint?.setVisibility(View.GONE)
                loveFansIcon?.setImageResource(R.drawable.lovefans_anim)
                loveFansDrawable = loveFansIcon?.getDrawable() as AnimationDrawable
                loveFansDrawable?.start()
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        loveFansHint?.startAnimation(loveFansOutAnimation)
    }

    fun setBannerLongInterval() {
        coinBanner?.setFlipInterval(120000)
    }

    @SuppressLint("ObjectAnimatorBinding")
    private fun startFollowSucceedAnimation() {
        // endSize takes the larger of the two SizeUtils.dp2px values. The same endSize is the expand target
        // and the collapse start.
        var endSize = SizeUtils.dp2px(95f)
        // endSize is the larger of the two converted sizes. For 95 dp against 84 dp that is the 95
        // dp value, which is both the expand target and the collapse start.
        if (SizeUtils.dp2px(84f) > endSize) {
            endSize = SizeUtils.dp2px(84f)
        }
        followSucceedLayout?.setVisibility(View.VISIBLE)
        followSucceedText?.setVisibility(View.VISIBLE)
        if (widthInAnimator == null) {
            widthInAnimator = ObjectAnimator.ofInt(followSucceedLayout, "width", *intArrayOf(SizeUtils.dp2px(42f), endSize))
            widthInAnimator?.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                override fun onAnimationUpdate(animation: ValueAnimator) {
                    // The width change is applied here through layoutParams and requestLayout, so
                    // the "width" property name passed to ofInt is not what sizes the layout.
                    followSucceedLayout?.layoutParams?.width = animation.getAnimatedValue() as Int
                    followSucceedLayout?.requestLayout()
                }
            })
            widthInAnimator?.interpolator = LinearInterpolator()
            widthInAnimator?.setDuration(300)
        }
        if (widthOutAnimator == null) {
            widthOutAnimator = ObjectAnimator.ofInt(followSucceedLayout, "width", *intArrayOf(endSize, SizeUtils.dp2px(42f)))
            widthOutAnimator?.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                override fun onAnimationUpdate(animation: ValueAnimator) {
                    followSucceedLayout?.layoutParams?.width = animation.getAnimatedValue() as Int
                    followSucceedLayout?.requestLayout()
                }
            })
            widthOutAnimator?.interpolator = LinearInterpolator()
            widthOutAnimator?.setDuration(300)
        }
        if (alphaOutAnimator == null) {
            alphaOutAnimator = ObjectAnimator.ofFloat(nameView, "alpha", *floatArrayOf(1.0F, 0.0F))
            alphaOutAnimator?.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                override fun onAnimationUpdate(animation: ValueAnimator) {
                    // Both alpha animators drive the name and the banner together through this
                    // listener, whichever single view the animator targets.
                    nameView?.setAlpha(animation.getAnimatedValue() as Float)
                    coinBanner?.setAlpha(animation.getAnimatedValue() as Float)
                }
            })
            alphaOutAnimator?.interpolator = LinearInterpolator()
            alphaOutAnimator?.setDuration(300)
        }
        if (alphaInAnimator == null) {
            alphaInAnimator = ObjectAnimator.ofFloat(coinBanner, "alpha", *floatArrayOf(0.0F, 1.0F))
            alphaInAnimator?.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                override fun onAnimationUpdate(animation: ValueAnimator) {
                    nameView?.setAlpha(animation.getAnimatedValue() as Float)
                    coinBanner?.setAlpha(animation.getAnimatedValue() as Float)
                }
            })
            alphaInAnimator?.interpolator = LinearInterpolator()
            alphaInAnimator?.setDuration(300)
        }
        // removeAllListeners clears only start and end listeners, not update listeners, so the
        // listeners re-added below do not pile up across repeated follow animations.
        widthInAnimator?.removeAllListeners()
        widthOutAnimator?.removeAllListeners()
        val animatorSet = AnimatorSet()
        animatorSet.play(widthInAnimator).with(alphaOutAnimator)
        // after(1000) is measured from the start of the set. The collapse and fade-in run from
        // 1000 ms to 1300 ms, 700 ms after the 300 ms expand and fade-out end.
        animatorSet.play(widthOutAnimator).with(alphaInAnimator).after(1000)
        animatorSet.start()
        widthInAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                followSucceedText?.setText("加入真爱团")
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}
        })
        widthOutAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                followSucceedText?.setText("")
                followSucceedText?.setVisibility(View.GONE)
            }

            override fun onAnimationEnd(animation: Animator) {
                // Resets the layout for the next run: clicks that the attention tap disabled are
                // restored, the badge is hidden with full alpha, and the buttons are then set from
                // the callbacks' current room.
                followSucceedLayout?.setGravity(Gravity.CENTER)
                if (followSucceedLayout == null || loveFansIcon == null) {
                    return
                }
                setViewClickStatus(true)
                followSucceedLayout?.setVisibility(View.GONE)
                followSucceedLayout?.setAlpha(1.0F)
                followSucceedLayout?.setGravity(Gravity.CENTER_VERTICAL)
                // Stops here after cancelAnimations has cleared chatFragment, or when it has no
                // room. In that case the button visibilities are left as they were before the
                // collapse.
                if (chatFragment == null || chatFragment?.getRoomInfo() == null) {
                    return
                }
                loveFansLayout?.setVisibility(if (chatFragment?.getRoomInfo()!!.isfollow()) View.VISIBLE else View.GONE)
                attentionView?.setVisibility(
                    if ((if ((chatFragment == null)) null else chatFragment?.getRoomInfo())!!.isfollow()
                    ) View.INVISIBLE else View.VISIBLE
                )
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationRepeat(animation: Animator) {}
        })
    }

    private fun setAttentionStatus(roomInfo: RoomInfo?) {
        // Only signed rooms show the right-button area with follow-dependent children. The check
        // after this block then sets the container's final visibility from those children, and
        // setMoreMicAnchorInfo may change it again for room type 19.
        if (roomInfo?.signed == 1) {
            ViewAnimUtils.showView(rightButtonLayout)
            attentionView?.setVisibility(if (roomInfo!!.isfollow()) View.INVISIBLE else View.VISIBLE)
            loveFansLayout?.setVisibility(if (roomInfo!!.isfollow()) View.VISIBLE else View.INVISIBLE)
        } else {
            ViewAnimUtils.goneView(loveFansLayout)
            ViewAnimUtils.goneView(rightButtonLayout)
        }
        if (attentionView?.getVisibility() == View.INVISIBLE && loveFansLayout?.getVisibility() == View.INVISIBLE) {
            ViewAnimUtils.goneView(rightButtonLayout)
        } else {
            ViewAnimUtils.showView(rightButtonLayout)
        }
        setMoreMicAnchorInfo(roomInfo)
    }

    private fun setMoreMicAnchorInfo(roomInfo: RoomInfo?) {
        // The header background is 150 dp wide. For room type 19 without a follow it shrinks to
        // 108 dp and the right button is removed. runCatching absorbs the failure when the
        // background has no layoutParams yet.
        var width = dpToPx(context, 150f)
        if (roomInfo?.roomType == 19) {
            if (!roomInfo.isfollow()) {
                width = dpToPx(context, 108f)
                ViewAnimUtils.goneView(rightButtonLayout)
            } else {
                ViewAnimUtils.showView(rightButtonLayout)
            }
        }
        headBgView?.let {
            runCatching { it.layoutParams.width = width }
        }
    }

    private fun refreshHeadView() {
        // Returns early when context is null, so a refresh without a context changes nothing.
        if (context == null) {
            return
        }

        if (avatarView != null) {
            BitmapLoader.loadDefaultHeadImage(context, roomInfo?.headimage, avatarView)
        }

        // When blackHouse is 0, the punishment icon and record text are hidden, and the record
        // reappears only when succnum parses to 3 or more. For any other blackHouse value only the
        // punishment icon is shown.
        if (roomInfo?.blackHouse == 0) {
            ViewUtils.applyVisibility2(pkPunishmentView, pkRecordView, View.GONE)
            if (roomInfo?.bhouse != null && !TextUtils.isEmpty(roomInfo?.bhouse?.getSuccnum())) {
                if (roomInfo?.bhouse?.getSuccnum()!!.toInt() >= 3) {
                    ViewUtils.applyVisibility(pkRecordView, View.VISIBLE)
                    ViewUtils.setHtmlText(pkRecordView, roomInfo?.bhouse?.getSuccnum())
                }
            }
        } else {
            ViewUtils.applyVisibility(pkPunishmentView, View.VISIBLE)
        }

        // The head frame is handled only while no PK record shows. HeadBoxView is created once,
        // with the avatar sized 32 dp when a frame exists and 30 dp otherwise. Later refreshes
        // only reload the frame.
        if (pkRecordView == null || pkRecordView!!.getVisibility() != View.VISIBLE) {
            var layoutParams = avatarView?.getLayoutParams()
            if (headBoxView == null && context != null && avatarView != null) {
                if (!TextUtils.isEmpty(roomInfo?.headframe)) {
                    layoutParams?.width = AppUtils.dpToPxOrDefault(context, 32f)
                    layoutParams?.height = AppUtils.dpToPxOrDefault(context, 32f)
                } else {
                    layoutParams?.width = AppUtils.dpToPxOrDefault(context, 30f)
                    layoutParams?.height = AppUtils.dpToPxOrDefault(context, 30f)
                }

                avatarView?.setLayoutParams(layoutParams)
                headBoxView = HeadBoxView(context)
                headBoxView!!.setIvHead(avatarView)
            }

            headBoxView?.loadBox(roomInfo?.headframe)
        }

        nameView?.setText(roomInfo?.nickname)

        val bannerList = ArrayList<AnchorHotBean>()
        bannerList.add(AnchorHotBean(roomInfo?.let { formatCount(it.hotprice) }, 1))
        // The banner gets the hotprice entry as type 1, plus the newhotprice entry as type 2
        // unless ishotblack is 1. With no room, both entries carry null text.
        if (roomInfo == null || roomInfo!!.ishotblack != 1) {
            bannerList.add(AnchorHotBean(roomInfo?.let { formatCount(it.newhotprice) }, 2))
        }
        if (context != null) {
            coinBanner?.setAdapter(AnchorHotBannerAdapter(context, bannerList))
        }

        if (roomInfo != null && chatFragment != null) {
            contributionUsersView?.bind(roomInfo!!, chatFragment!!)
        }

        if (isLandscape) {
            // The cast assumes the contribution view's parent is a ConstraintLayout, and a
            // different parent would throw here. The 50 dp right margin applies in landscape only
            // and is never undone by a later portrait bind.
            val layoutParams = contributionUsersView?.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.rightMargin = dpToPxInt(context, 50)
            contributionUsersView?.setLayoutParams(layoutParams)
        }

        if (roomInfo != null) {
            // Hosts other than BaseLiveRoomFragment always get the love-fans badge and a hidden
            // add button, whatever the follow state.
            if (chatFragment is BaseLiveRoomFragment) {
                setAttentionStatus(roomInfo)
            } else {
                ViewAnimUtils.showView(rightButtonLayout)
                ViewAnimUtils.hideView(attentionView)
                ViewAnimUtils.showView(loveFansLayout)
            }
        }
    }

    private fun bindClickListeners() {
        avatarView?.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                // Each listener forwards the view itself, so the receiver can tell which child was
                // tapped by comparing views or ids.
                if (chatFragment is View.OnClickListener) {
                    (chatFragment as View.OnClickListener).onClick(avatarView!!)
                }
            }
        })
        pkPunishmentView?.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                if (chatFragment is View.OnClickListener) {
                    (chatFragment as View.OnClickListener).onClick(pkPunishmentView!!)
                }
            }
        })
        nameView?.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                if (chatFragment is View.OnClickListener) {
                    (chatFragment as View.OnClickListener).onClick(nameView!!)
                }
            }
        })
        coinBanner?.setOnBulletinItemClickListener(object : VerticalBannerView.OnBulletinItemClickListener {
            override fun onBulletinItemClick(position: Int) {
                // The tapped page's position is stored in the banner's tag before forwarding,
                // since onClick only passes the view.
                coinBanner?.setTag(position)
                if (chatFragment is View.OnClickListener) {
                    (chatFragment as View.OnClickListener).onClick(coinBanner!!)
                }
            }
        })
        attentionView?.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                // Disables the avatar, name, punishment icon and banner until the collapse
                // animation's end callback turns them back on.
                setViewClickStatus(false)
                if (chatFragment is View.OnClickListener) {
                    (chatFragment as View.OnClickListener).onClick(attentionView!!)
                }
            }
        })
        loveFansHint?.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                if (chatFragment is View.OnClickListener) {
                    (chatFragment as View.OnClickListener).onClick(loveFansHint!!)
                }
            }
        })
        loveFansIcon?.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                if (chatFragment is View.OnClickListener) {
                    (chatFragment as View.OnClickListener).onClick(loveFansIcon!!)
                }
            }
        })
        contributionAdapter = contributionUsersView?.contributionUserAdapter
        // The destructuring uses only the fifth and sixth components of the item. A base fragment
        // opens a user card for uid parsed by parseLongSafe, and a LiveRoomFragment sends a chat
        // as that uid. Any other host ignores the tap.
        contributionAdapter?.onItemClickListener = { (_, _, _, _, uid, anchorId) ->
            if (chatFragment is BaseLiveRoomFragment) {
                (chatFragment as BaseLiveRoomFragment).showUserCard(UserBase(CommonUtils.parseLongSafe(uid), null))
            } else if (chatFragment is LiveRoomFragment) {
                val fragment = chatFragment as LiveRoomFragment
                fragment.sendChatAsUser(uid)
            }
        }
        contributionUsersView?.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                if (chatFragment is View.OnClickListener) {
                    (chatFragment as View.OnClickListener).onClick(contributionUsersView)
                }
            }
        })
    }

    /**
     * Covers only avatar, name, punishment icon and banner. The attention, love-fans and
     * contribution views keep their state.
     */
    private fun setViewClickStatus(isClick: Boolean) {
        avatarView?.setEnabled(isClick)
        avatarView?.setClickable(isClick)
        nameView?.setEnabled(isClick)
        nameView?.setClickable(isClick)
        pkPunishmentView?.setEnabled(isClick)
        pkPunishmentView?.setClickable(isClick)
        coinBanner?.setEnabled(isClick)
        coinBanner?.setClickable(isClick)
    }

    /**
     * Cancelling runs before chatFragment is cleared. Afterwards every forwarded click and the
     * collapse callback find no receiver and do nothing.
     */
    fun cancelAnimations() {
        widthInAnimator?.cancel()
        widthOutAnimator?.cancel()
        alphaOutAnimator?.cancel()
        alphaInAnimator?.cancel()
        chatFragment = null
    }

    /**
     * 超过一万时以 w 为单位，截断保留两位小数。
     */
    private fun formatCount(count: Long): String {
        // Values up to and including 10000 print as plain digits. Above that the result is
        // truncated, not rounded: 123456 gives yi 12, wan 3 and qian 4, so "12.34w". 10001 gives
        // "1.00w".
        if (count <= 10000) {
            return count.toString()
        }
        val yi = count / 10000
        val wan = count % 10000 / 1000
        val qian = count % 10000 % 1000 / 100
        return "${yi}.${wan}${qian}w"
    }

    private fun getResourceLayout(): Int {
        return R.layout.view_mb_live_room_head_first
    }
}
