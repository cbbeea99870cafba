/*
 * Shows a full-screen popup of emotion items that are fetched asynchronously and laid out ten per
 * page in a ViewPager with a page indicator; tapping an item sends it as a chat emotion message.
 * The constructor inflates the views and creates an empty pager adapter before it starts the
 * fetch, because the fetch callback fills the shared item list and asks that adapter to build one
 * grid page per ten items. show plays an enter animation. A tap on the background plays an exit
 * animation and dismisses when it ends, and dismiss cancels requests tagged with this class.
 */
package com.ixvavel.sixninexiu.view.popuwindo

import android.app.Activity
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.media.AudioManager
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.GridView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.adapter.TreasureAdapter
import com.ixvavel.sixninexiu.bean.FindCanGetTreasureInfo
import com.ixvavel.sixninexiu.bean.RoomInfo
import com.ixvavel.sixninexiu.bean.UserBase
import com.ixvavel.sixninexiu.common.httphelp.VoiceLiveHelper
import com.ixvavel.sixninexiu.common.util.ChatMessageSender
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.EmotionBean
import com.ixvavel.sixninexiu.common.util.ToastUtil2
import com.ixvavel.sixninexiu.lib.indicator.CirclePageIndicator
import org.json.JSONException
import java.util.Random

/**
 * 更多表情菜单
 *
 */

class LiveMoreVoicePhizPopup : PopupWindow {


    /**
     * Taken from the fragment; show refuses to open unless it is an Activity that is not
     * finishing.
     */
    private var context: Context? = null
    private lateinit var fragment: Fragment

    private var titleText: TextView? = null
    private var viewPager: ViewPager? = null
    private var pageIndicator: CirclePageIndicator? = null
    private var loadingLayout: View? = null
    private lateinit var adapter: TreasureChestPagerAdapter
    private var noHeadphonesTitle: TextView? = null

    private var treasureInfo: FindCanGetTreasureInfo? = null
    /**
     * Items accumulated from every successful fetch; the adapter holds this same list and slices
     * it into pages.
     */
    private val treasures = ArrayList<FindCanGetTreasureInfo.TreasuresBean>()
    /**
     * Still 0 when the adapter is created, so the pager has no pages until items arrive.
     */
    private var pageCount = 0

    private var seatCount = 0
    private var seats = 0
    private lateinit var roomInfo: RoomInfo

    constructor(
            fragment: Fragment,
            micNum: Int,
            roomInfo: RoomInfo
    ) : super() {
        this.context = fragment.context
        this.fragment = fragment
        this.seats = micNum + 1
        this.roomInfo = roomInfo
        isOutsideTouchable = true
        isTouchable = true
        // initViews must run first: loadTreasures shows the loading layout, and its callback calls
        // into the adapter made in setupPager.
        initViews()
        loadTreasures()
    }

    private fun loadTreasures() {
        loadingLayout?.setVisibility(View.VISIBLE)
        // The request is tagged with this class so dismiss can cancel it; only a response with a
        // non-empty data list is passed on, and any exception in the callback is swallowed.
        VoiceLiveHelper.instance.fetchTalkImages(LiveMoreVoicePhizPopup::class.java) {
            try {
                it?.let {
                    it.data?.let { list ->
                        if(list.size > 0){
                            appendTreasures(it)
                        }
                    }
                }
            } catch (e: Exception) {

            }
        }
    }

    private fun initViews() {
        // The popup fills the screen and resizes with the soft keyboard; if inflation yields
        // nothing, a toast is shown and no views are bound.
        contentView = View.inflate(context, R.layout.pw_live_lian_mai_phiz, null)
        setBackgroundDrawable(BitmapDrawable())
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        if (contentView == null) {
            ToastUtil2.showToastMessage("表情面板初始化异常！")
            return
        }

        titleText = contentView!!.findViewById(R.id.tv_title_content)
        viewPager = contentView!!.findViewById(R.id.view_pager)
        pageIndicator = contentView!!.findViewById(R.id.mblive_room_gift_viewpager_indicator)
        loadingLayout = contentView!!.findViewById(R.id.loading_layout)
        loadingLayout?.setVisibility(View.GONE)
        noHeadphonesTitle = contentView?.findViewById(R.id.tv_no_headphones_title)
        val audioManager: AudioManager = context?.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // The hint in noHeadphonesTitle is shown only while no wired headset is reported.
        if (!audioManager.isWiredHeadsetOn()) {
            noHeadphonesTitle?.visibility = View.VISIBLE
        } else {
            noHeadphonesTitle?.visibility = View.GONE
        }


        // A tap on the content background plays the exit animation; the popup is dismissed only
        // when that animation ends.
        contentView?.setOnClickListener {
            animateOut()
        }

        setupPager()
    }

    //viewPage
    private fun setupPager() {
        adapter = TreasureChestPagerAdapter(pageCount, treasures, this)
        viewPager?.adapter = adapter
        viewPager?.offscreenPageLimit = 2
        pageIndicator?.setViewPager(viewPager)
    }

    private fun appendTreasures(findCanGetTreasureInfo: FindCanGetTreasureInfo) {
        // Only code 200 is applied: each item's itemType is reset to 0, the loading layout is
        // hidden and the items are appended.
        if (findCanGetTreasureInfo.code == 200) {
            for (item in findCanGetTreasureInfo.data) {
                item.itemType = 0
            }
            loadingLayout?.visibility = View.GONE
            this.treasureInfo = findCanGetTreasureInfo
            treasures.addAll(findCanGetTreasureInfo.data)
            if (treasures.size > 0) {
                // Page count is the item count divided by ten, rounded up: 20 items give 2 pages,
                // and 25 give 2 + 1 = 3.
                if (treasures.size % 10 == 0) {
                    adapter.setTreasuresInt(treasures.size / 10, treasures)
                } else {
                    adapter.setTreasuresInt(treasures.size / 10 + 1, treasures)
                }
            }
        }
        // Runs for every response, including ones whose code is not 200.
        adapter.notifyDataSetChanged()
    }

    override fun dismiss() {
        super.dismiss()
        // Cancels requests tagged with this class after the window is closed.
        VoiceLiveHelper.instance.cancelCalls(LiveMoreVoicePhizPopup::class.java)
    }

    fun dismissPopup() {
        dismiss()
    }

    fun show(view: View) {
        // Opening needs inflated content and an Activity context that is not finishing; otherwise
        // a toast asks the user to leave the live room and retry.
        if (contentView == null || context == null || context !is Activity || (context as Activity).isFinishing) {
            ToastUtil2.showShort( "状态异常，请退出直播间重试！")
            return
        }
        CommonUtils.setPopupLayoutInScreen(true, this)
        // The enter animation is started on the content before the window is placed, centred in
        // the anchor view's window.
        animateIn()
        showAtLocation(view, Gravity.CENTER, 0, 0)
    }

    /**
     * do anim
     */
    fun animateIn() {
        val animation = AnimationUtils.loadAnimation(context, R.anim.activity_games_bottom_in)
        animation.setAnimationListener(NoOpAnimationListener())
        contentView?.startAnimation(animation);
    }

    private fun animateOut() {
        val animation = AnimationUtils.loadAnimation(context, R.anim.activity_games_bottom_out)
        animation.setAnimationListener(object : Animation.AnimationListener {
            // Dismissal waits for the exit animation to finish, so the slide-out stays visible.
            override fun onAnimationEnd(animation: Animation) {
                dismissPopup()
            }

            override fun onAnimationStart(animation: Animation) {

            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        })
        contentView?.startAnimation(animation)
    }

    class NoOpAnimationListener : Animation.AnimationListener {
        override fun onAnimationEnd(animation: Animation) {
        }

        override fun onAnimationStart(animation: Animation) {
        }

        override fun onAnimationRepeat(animation: Animation) {
        }

    }

    /**
     * Serves pages from pre-built views in viewArray, indexed by position, so viewArray must hold
     * at least getCount entries before the pager asks for them.
     */
    class TreasureChestPagerAdapter() : PagerAdapter() {
        private lateinit var phizItems: ArrayList<FindCanGetTreasureInfo.TreasuresBean>
        private lateinit var liveMoreVoicePhizPopup: LiveMoreVoicePhizPopup
        private var treasuresInt: Int = 1
        private val viewArray =  ArrayList<View>()
        /**
         * Shared by every page's grid, so the three-second tap limit applies across the whole
         * popup.
         */
        private var lastClickTime: Long = 0
        private var publicChatObject: UserBase = UserBase(0, "所有人")

        constructor(
            treasuresInt: Int,
            items: ArrayList<FindCanGetTreasureInfo.TreasuresBean>,
            liveMoreVoicePhizPopup: LiveMoreVoicePhizPopup
        ) : this() {
            this.treasuresInt = treasuresInt
            this.phizItems = items
            this.liveMoreVoicePhizPopup = liveMoreVoicePhizPopup
        }


        /**
         * Returns the items for page i: page 0 takes up to the first 10, a page below size / 10
         * takes a full ten, and the last page takes the rest. With 25 items, page 1 gives indices
         * 10 to 19 and page 2 gives 20 to 24. The result is a subList view of the shared list, not
         * a copy.
         */
        private fun refreshAdapter(
            treasures: java.util.ArrayList<FindCanGetTreasureInfo.TreasuresBean>,
            i: Int
        ): MutableList<FindCanGetTreasureInfo.TreasuresBean> {
            var items: MutableList<FindCanGetTreasureInfo.TreasuresBean>
            if (i == 0) {
                if (treasures.size >= 10) {
                    items = treasures.subList(i, 10)
                } else {
                    items = treasures.subList(i, treasures.size)
                }
            } else {
                if (i < (treasures.size / 10)) {
                    items = treasures.subList(i * 10, (i + 1) * 10)
                } else {
                    items = treasures.subList(i * 10, treasures.size)
                }
            }
            return items
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            // Page views are kept in viewArray and only detached here, so the same view is
            // re-added when the page comes back.
            container.removeView(viewArray[position])
        }


        override fun getCount(): Int {
            return treasuresInt
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            container.addView(viewArray[position])
            return viewArray[position]
        }

        /**
         * The page view itself is the key object returned by instantiateItem.
         */
        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view == obj
        }

        override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
            super.setPrimaryItem(container, position, obj)
        }

        /**
         * Sets the page count to t and inflates t grid pages, with page a showing slice a - 1 of
         * the list; each new page is appended to viewArray.
         */
        fun setTreasuresInt(t: Int, i: ArrayList<FindCanGetTreasureInfo.TreasuresBean>) {
            this.treasuresInt = t
            var inflate: View
            var gridview: GridView
            var adapter: TreasureAdapter
            for (a in 1..t) {
                inflate = View.inflate(AppGlobals.context, R.layout.pw_live_lian_mai_phiz_view, null)
                gridview = inflate.findViewById(R.id.live_voice_grid_view)
                adapter = TreasureAdapter(
                    refreshAdapter(i, a - 1),
                    liveMoreVoicePhizPopup.context
                )
                gridview.adapter = adapter
                viewArray.add(inflate)

                gridview.setOnItemClickListener { parent, view, position, id ->
                    if (System.currentTimeMillis() - lastClickTime < 3000) {
                        ToastUtil2.showToastMessage("别点那么快哦")
                        return@setOnItemClickListener
                    }
                    val treasuresBean = parent.getItemAtPosition(position) as FindCanGetTreasureInfo.TreasuresBean
                    val emotionBean = EmotionBean()
                    emotionBean.emotionId = treasuresBean.getId()
                    emotionBean.emotionType = treasuresBean.getType()
                    // Type 1 gets a random result from 0 to 5, type 2 gets one from 0 to 2, and
                    // any other type gets -1.
                    when (treasuresBean.getType()) {
                        1 -> emotionBean.emotionResult = Random().nextInt(6)
                        2 -> emotionBean.emotionResult = Random().nextInt(3)
                        else -> emotionBean.emotionResult = -1
                    }
                    try {
                        // When the target's nickname is "所有人", the full send carrying the emotion
                        // bean is used; otherwise sendChatMessage is called without it.
                        if ("所有人" == publicChatObject.nickname) {
                            ChatMessageSender.getInstance().sendMessageFull(
                                3, AppGlobals.userInfo, publicChatObject, -1, "",
                                null, null, null, emotionBean, 0
                            )
                        } else {
                            ChatMessageSender.getInstance().sendChatMessage(
                                3,
                                AppGlobals.userInfo,
                                publicChatObject,
                                publicChatObject.getOs(),
                                ""
                            )
                        }
                        // The throttle timestamp moves only after a send that threw no
                        // JSONException; other exceptions are not caught here.
                        lastClickTime = System.currentTimeMillis()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }

            }
        }
    }

}
