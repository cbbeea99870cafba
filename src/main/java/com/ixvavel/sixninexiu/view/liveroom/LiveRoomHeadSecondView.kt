/*
 * Builds the second row of a live room header: it inflates a fixed layout into this FrameLayout
 * and shows either a voice announcement or two vertical banners, depending on room type, along
 * with a gift runway marquee. Callers pass in the head manager and callbacks through
 * setupManagers, then push room data through bindRoomInfo. That call sets visibility, rebuilds
 * both banner adapters and recreates the RunwayManager. Clicks on the announcement or on banner
 * items reach the callbacks object only when it also implements View.OnClickListener, and the
 * clicked view is passed so the receiver can tell them apart. release stops the runway and drops
 * the callbacks reference, while updateRoomInfo only stores data.
 */
package com.ixvavel.sixninexiu.view.liveroom

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.RoomInfo
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil
import com.ixvavel.sixninexiu.common.util.CountTechnology
import com.ixvavel.sixninexiu.common.util.LiveRoomCallbacks
import com.ixvavel.sixninexiu.common.util.LiveRoomHeadManager
import com.ixvavel.sixninexiu.common.util.RunwayManager
import com.ixvavel.sixninexiu.common.util.ViewUtils
import com.ixvavel.sixninexiu.common.wish.GuardAdapter
import com.ixvavel.sixninexiu.common.wish.TrueLoveBannerAdapter
import com.ixvavel.sixninexiu.fragment.liveroom2.BaseLiveRoomFragment
import com.ixvavel.sixninexiu.view.RunwayTextView
import com.ixvavel.sixninexiu.view.dpToPxInt
import com.ixvavel.sixninexiu.view.verticalbanner.VerticalBannerView
import kotlin.jvm.JvmOverloads

class LiveRoomHeadSecondView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Both banners are filled by refreshGuardBanner and refreshTrueLoveBanner, and every use of
     * them is null-guarded.
     */
    private var guardGatewayBanner: VerticalBannerView? = null
    private var trueLoveBanner: VerticalBannerView? = null

    /**
     * 跑道动画
     * */
    private var runwayView: RunwayTextView? = null

    /**
     * 跑道管理类
     * */
    var runwayManager: RunwayManager? = null
        /**
         * Replaced by a new instance on every updateRunway call, so outside code should read it
         * again rather than keep an old reference.
         */
        private set

    /**
     * 语音房公告
     * */
    private var announcementView: TextView? = null

    /**
     * 房间信息
     * */
    private var roomInfo: RoomInfo? = null

    private var headManager: LiveRoomHeadManager? = null
    private var chatFragment: LiveRoomCallbacks? = null
    /**
     * Set by bindRoomInfo; updateRunway uses it to resize and shift the runway.
     */
    private var landscape = false
    /**
     * Starts at 0 and is overwritten from RoomInfo by bindRoomInfo and updateRoomInfo; any value
     * other than 19 takes the banner branch.
     */
    private var roomType: Int? = 0

    /**
     * Inflation must come first because bindViews looks up children of the inflated layout, and
     * bindClickListeners attaches to the views bindViews found.
     */
    init {
        LayoutInflater.from(context).inflate(getResourceLayout(), this)
        bindViews()
        bindClickListeners()
    }

    /**
     * After toggling visibility it rebuilds both banners and the runway whichever branch ran, so
     * hidden banners still get fresh adapters.
     */
    private fun applyRoomTypeVisibility() {
        // 房间类型为 19 时只显示语音房公告，隐藏守护和真爱 banner
        if (roomType != 19) {
            ViewUtils.applyVisibility(announcementView, View.GONE)
            ViewUtils.applyVisibility(guardGatewayBanner, View.VISIBLE)
            ViewUtils.applyVisibility(trueLoveBanner, View.VISIBLE)
        } else {
            ViewUtils.applyVisibility(announcementView, View.VISIBLE)
            ViewUtils.applyVisibility(guardGatewayBanner, View.GONE)
            ViewUtils.applyVisibility(trueLoveBanner, View.GONE)

        }
        refreshGuardBanner()
        refreshTrueLoveBanner()
        updateRunway()


    }

    private fun bindClickListeners() {
        // chatFragment is read at click time, so callbacks set after construction still apply; if
        // they are null or not a click listener, nothing is forwarded and no tracking fires.
        announcementView?.setOnClickListener {
            if (this@LiveRoomHeadSecondView.chatFragment is View.OnClickListener) {
                (this@LiveRoomHeadSecondView.chatFragment as View.OnClickListener?)?.onClick(this@LiveRoomHeadSecondView.announcementView!!)

                // A tracking failure is caught so it cannot disturb the click that was already
                // forwarded.
                try {
                    CountTechnology.ThinkingTracker.instance.trackLiveRoom("live_notice")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        guardGatewayBanner?.setOnBulletinItemClickListener(object :
            VerticalBannerView.OnBulletinItemClickListener {
            override fun onBulletinItemClick(position: Int) {
                // Logged before the type check, so unlike the announcement click the event is
                // recorded even when no receiver is set.
                StatisticsUtil.onEventLogged("999308")
                if (this@LiveRoomHeadSecondView.chatFragment is View.OnClickListener)
                    (this@LiveRoomHeadSecondView.chatFragment as View.OnClickListener?)?.onClick(this@LiveRoomHeadSecondView.guardGatewayBanner)
            }
        })
        trueLoveBanner?.setOnBulletinItemClickListener(object :
            VerticalBannerView.OnBulletinItemClickListener {
            override fun onBulletinItemClick(position: Int) {
                StatisticsUtil.onEventLogged("999309")
                if (this@LiveRoomHeadSecondView.chatFragment is View.OnClickListener)
                    (this@LiveRoomHeadSecondView.chatFragment as View.OnClickListener?)?.onClick(this@LiveRoomHeadSecondView.trueLoveBanner)
            }
        })
    }

    private fun bindViews() {
        guardGatewayBanner = findViewById(R.id.vb_guard_gateway)
        trueLoveBanner = findViewById(R.id.vb_true_love)
        runwayView = findViewById(R.id.ns_live_gift_marquee)
        announcementView = findViewById(R.id.tv_voice_announcement)
    }

    private fun updateRunway() {
        runwayView?.setLandState(landscape)

        if (landscape) {
            val layoutParams = runwayView?.layoutParams as ConstraintLayout.LayoutParams
            if (layoutParams != null) {
                layoutParams.matchConstraintMaxWidth = dpToPxInt(context, 300)
            };
            if (layoutParams != null) {
                layoutParams.leftMargin = dpToPxInt(context, 320)
            }
            runwayView?.layoutParams = layoutParams
        }
        // Falls back to the default slogan when the callbacks, their room info or its runWayDes is
        // missing or empty; for example, runWayDes "" gives the default text.
        val runningBody = SpannableStringBuilder()
        if (chatFragment == null || chatFragment!!.roomInfo == null) {
            runningBody.append("赠送礼物上跑道，全站焦点瞩目，助你C位出道")
        } else {

            if (!TextUtils.isEmpty(chatFragment!!.roomInfo.runWayDes)) {
                val text = chatFragment!!.roomInfo.runWayDes
                runningBody.append(text)
            } else {
                runningBody.append("赠送礼物上跑道，全站焦点瞩目，助你C位出道")
            }
        }
        //跑道的实例化
        runwayManager?.release()
        runwayManager = RunwayManager(runwayView, context, chatFragment, roomType!!, runningBody, roomInfo)

        // Only a BaseLiveRoomFragment callback starts display at once; otherwise the manager is
        // created but left idle.
        if (this.chatFragment is BaseLiveRoomFragment && runwayManager != null) runwayManager!!.displayRunway(
            runningBody,
            null,
            true
        )
    }

    /**
     * Unhooks the finish callback, stops the runway, and drops the view, the manager and the
     * callbacks; banners, roomInfo and headManager are kept.
     */
    fun release() {
        runwayView?.setRunwayFinish(null)
        runwayView?.stopRunway()
        runwayView = null
        if (runwayManager != null) {
            runwayManager!!.release()
        }
        runwayManager = null

        chatFragment = null
    }

    /**
     * 守护banner  往守护list添加数据就行
     */
    fun refreshGuardBanner() {
        // The list always starts with -1 ahead of the guard count: with no room info the adapter
        // gets [-1], and with guard_count 5 it gets [-1, 5].
        val list = ArrayList<Int>()
        list.add(-1)
        if (roomInfo != null) {
            //获取守护数量
            list.add(roomInfo!!.guard_count)
        }
        if (context != null && guardGatewayBanner != null) {
            guardGatewayBanner!!.setAdapter(GuardAdapter(context, list))
        }

    }

    /**
     * Full refresh path: stores room info, type and orientation, then applyRoomTypeVisibility
     * redraws the banners and the runway.
     */
    fun bindRoomInfo(roomInfo: RoomInfo, land: Boolean) {
        this.roomInfo = roomInfo
        this.roomType = roomInfo.roomType
        landscape = land
        applyRoomTypeVisibility()
    }

    /**
     * Must run before bindRoomInfo for the runway to use the room's description and to start
     * displaying; headManager is stored but never read in this class.
     */
    fun setupManagers(
        mbLiveHeadManager: LiveRoomHeadManager,
        mbLiveChatFragment: LiveRoomCallbacks?
    ) {
        headManager = mbLiveHeadManager
        chatFragment = mbLiveChatFragment
    }

    /**
     * 真爱banner  往真爱list添加数据就行
     */
    fun refreshTrueLoveBanner() {
        // Same shape as the guard list: [-1] before room info is bound, [-1, trueLoveCount] after.
        val trueLoveList = ArrayList<Int>()
        trueLoveList.add(-1)
        if (roomInfo != null) {
            //真爱数量
            trueLoveList.add(roomInfo!!.trueLoveCount)
        }
        if (context != null && trueLoveBanner != null) {
            trueLoveBanner!!.setAdapter(TrueLoveBannerAdapter(context, trueLoveList))
        }

    }


    private fun getResourceLayout() = R.layout.view_mb_live_room_head_second

    /**
     * Stores data only; no visibility, banner or runway refresh follows until bindRoomInfo or a
     * refresh method is called.
     */
    fun updateRoomInfo(roomInfo: RoomInfo) {
        this.roomInfo = roomInfo
        this.roomType = roomInfo.roomType
    }
}
