/*
 * Shows a full-width first-recharge offer dialog: price tiers on top, a three-day reward grid, a
 * countdown, and a main button that either claims rewards or opens payment. initDatas starts the
 * list request, and its callback fills rechargeData, picks the tier and day in refreshData, then
 * draws everything through refreshView, which is the one place where currentPosition and
 * currentDatePosition are written together with the adapters. giftData and dateData are handed to
 * their adapters once in initView and are then only refilled in place, so adapter notifications
 * must follow each change. Timers, subscriptions and requests started by show, onCreate and the
 * HTTP calls are torn down in onDismiss.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.IntentFilter
import android.os.Bundle
import android.os.Vibrator
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.adapter.FirstRechargeNewDateAdapter
import com.ixvavel.sixninexiu.adapter.FirstRechargeNewGiftAdapter
import com.ixvavel.sixninexiu.adapter.FirstRechargeNewTitleAdapter
import com.ixvavel.sixninexiu.bean.FirstRechangeNewBean
import com.ixvavel.sixninexiu.bean.FirstRechangeNewDataBean
import com.ixvavel.sixninexiu.bean.FirstRechangeNewDateBean
import com.ixvavel.sixninexiu.bean.FirstRechangeNewGiftBean
import com.ixvavel.sixninexiu.bean.RoomInfo
import com.ixvavel.sixninexiu.broadcast.AppBroadcastHelper
import com.ixvavel.sixninexiu.broadcast.BroadcastManager
import com.ixvavel.sixninexiu.common.CalendarHelper
import com.ixvavel.sixninexiu.common.httphelp.HttpHelper
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil
import com.ixvavel.sixninexiu.common.util.AppUtils
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.CountTechnology.TDUtils
import com.ixvavel.sixninexiu.common.util.GlideImageLoader
import com.ixvavel.sixninexiu.common.util.LiveRoomActions
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.common.util.PartyDialogManager
import com.ixvavel.sixninexiu.common.util.ToastUtil2
import com.ixvavel.sixninexiu.fragment.liveroom2.BaseLiveRoomFragment
import com.ixvavel.sixninexiu.view.WrapContentGridLayoutManager

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import com.ixvavel.sixninexiu.broadcast.EventBus
import org.greenrobot.eventbus.Subscribe

class FirstRechargeNewDialog(
    val mContext: Context,
    val roomInfo: RoomInfo?,
    var isShowMore: Boolean?,
    val onDismiss: (() -> Unit)? = null
) :
    BaseDialog(mContext), BroadcastManager.BroadcastListener {
    /**
     * Created and registered in onCreate for the recharge-success action, and unregistered in
     * onDismiss.
     */
    private var receiver: BroadcastReceiver? = null
    /**
     * Latest list response, kept only when its list is non-empty; its d0/d1/d2, taskday, paylevel
     * and btnmsg drive day labels, tier locking and the main button.
     */
    var data: FirstRechangeNewDataBean? = null
    /**
     * Index into rechargeData of the shown tier; refreshView only adopts a new value when that
     * tier has a non-empty per-day list.
     */
    var currentPosition = 0
    /**
     * Day index from 0 to 2, used both for dateData and for the selected tier's per-day gift
     * lists.
     */
    private var currentDatePosition = 0
    private var ruleContent: String? = null

    private var titleAdapter: FirstRechargeNewTitleAdapter? = null
    var rechargeData: ArrayList<FirstRechangeNewBean> = ArrayList()

    private var dateAdapter: FirstRechargeNewDateAdapter? = null
    /**
     * Exactly three day tabs with the first preselected; refreshData rewrites their dateString and
     * refreshView rewrites their selected flags.
     */
    private var dateData: ArrayList<FirstRechangeNewDateBean> =
        arrayListOf(
            FirstRechangeNewDateBean(true, "第一日"),
            FirstRechangeNewDateBean(false, "第二日"),
            FirstRechangeNewDateBean(false, "第三日")
        )

    private var giftAdapter: FirstRechargeNewGiftAdapter? = null
    /**
     * Backing list owned by giftAdapter; refreshView clears and refills it, so it is never
     * reassigned.
     */
    private var giftData: ArrayList<FirstRechangeNewGiftBean> = ArrayList()

    private var disposable: Disposable? = null
    private var pulseAnimator: AnimatorSet? = null
    /**
     * When true, the close event and the recharge-success broadcast leave the dialog open, and
     * refreshData forces the first day tab.
     */
    var isCompleteSocket = false

    fun getCountdown() {
        // The request is tagged with this class, so onDismiss cancels it; the returned seconds
        // value restarts the countdown.
        HttpHelper.getInstance().getFrCountdown(FirstRechargeNewDialog::class.java) { startCountDown(it) }
    }

    fun getData() {
        // An empty or missing list leaves all earlier state untouched and skips the refresh.
        HttpHelper.getInstance().getFirstRechargeList(FirstRechargeNewDialog::class.java) {
            if (it.data.list != null && it.data.list!!.isNotEmpty()) {
                data = it.data
                rechargeData.clear()
                rechargeData.addAll(it.data.list!!)
                ruleContent = it.data.content

                // Preselect the first 100 price tier
                run loop@{
                    rechargeData.forEachIndexed { index, bean ->
                        if (bean.price == 100) {
                            // Without a 100-priced tier, currentPosition keeps its previous value,
                            // which is 0 on first load.
                            currentPosition = index
                            return@loop
                        }
                    }
                }

                // Must run after rechargeData and data are replaced, because refreshData reads
                // both.
                refreshData()
            }
            LogUtil2.error("")
        }
    }

    /**
     * With a non-Activity or destroyed context this is a no-op, so onDismiss cleanup does not run
     * either.
     */
    override fun dismiss() {
        if (mContext != null && mContext is Activity && !mContext.isDestroyed) {
            super.dismiss()
        }
    }


    @Subscribe
    fun closeFirstRechargeNewDialogEvent(event: CloseFirstRechargeDialogEvent) {
        if (!isCompleteSocket) {
            // Goes through the overridden dismiss, so nothing happens when the context is not a
            // live Activity.
            dismiss()
        }
    }


    override fun initDatas() {
        super.initDatas()
        // Runs on every initDatas call, independent of the status branch below.
        getData()

        val userInfo = AppGlobals.userInfo
        val status = userInfo?.firstrechargev1?.status ?: 0
        // Status 0 (no user or no firstrechargev1) and 1 take the countdown branch; higher values
        // show the reminder group and hide the countdown without requesting it.
        if (status > 1) {
            findViewById<Group>(R.id.remindGroup).visibility = View.VISIBLE
            findViewById<TextView>(R.id.titleTv).text = "奖励需手动领取，明天记得来哦~"
            findViewById<TextView>(R.id.countDownTime).visibility = View.GONE
        } else {
            getCountdown()
            findViewById<TextView>(R.id.titleTv).text = "首次充值高福利，连续3天免费领"
            findViewById<TextView>(R.id.countDownTime).visibility = View.VISIBLE
        }
    }

    override fun initView() {
        super.initView()

        // Both scale animators repeat forever inside a 2000 ms linear set, so the button keeps
        // pulsing from 1.1 down to 0.9 and back; show restarts it if it was not started and
        // onDismiss cancels it.
        val animatorSet = AnimatorSet()
        val raiseAnimator1 = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.getBt), "scaleX",
            1.1f, 0.9f, 1.1f)
        val raiseAnimator2 = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.getBt), "scaleY",
            1.1f, 0.9f, 1.1f)

        animatorSet.duration = 2000
        animatorSet.interpolator = LinearInterpolator()
        raiseAnimator1.repeatCount = ObjectAnimator.INFINITE
        raiseAnimator2.repeatCount = ObjectAnimator.INFINITE
        animatorSet.play(raiseAnimator1).with(raiseAnimator2)
        animatorSet.start()
        pulseAnimator = animatorSet

        GlideImageLoader.loadResourceImage(mContext, R.drawable.first_recharge_new_price_bg, findViewById<ImageView>(R.id.salePriceBg))
        findViewById<ImageView>(R.id.moreDialog).visibility = View.GONE
        findViewById<TextView>(R.id.close).setOnClickListener { dismiss() }

        val cb = findViewById<CheckBox>(R.id.remindCb)
        // Stays disabled until the stored calendar id arrives, so a tap cannot act on the initial
        // calendarStatus of -1.
        cb.isEnabled = false
        HttpHelper.getInstance().getCalendar(BaseLiveRoomFragment::class.java, "type_first_recharge") {
            // A stored value of -1 means no reminder, so any other id shows the box checked.
            cb.isChecked = it != -1L
            calendarStatus = it
            cb.isEnabled = true
        }
        cb.setOnClickListener {
            if (cb.isChecked) {
                // Schedules a reminder for 19:30 the next day and keeps the returned id for a
                // later delete.
                calendarStatus = LiveRoomActions.addScheduleEvent(
                    mContext as? FragmentActivity, "首充奖励即将过期，快去直播间领取奖励吧~",
                    CommonUtils.getNextDayTimeMillis(19, 30), 2)
                // Return values -1 and -2 are not persisted, so the stored state keeps the
                // previous value.
                if (calendarStatus != -1L && calendarStatus != -2L) HttpHelper.getInstance().setCalendar(
                    BaseLiveRoomFragment::class.java, "type_first_recharge", calendarStatus
                )
            } else {
                // Deletes by the id in calendarStatus, then stores -1 whatever the delete did.
                if (mContext is FragmentActivity) CalendarHelper.deleteCalendarEvent(mContext, calendarStatus)
                HttpHelper.getInstance().setCalendar(
                    BaseLiveRoomFragment::class.java, "type_first_recharge", -1L
                )
                ToastUtil2.showShort("已关闭日历提醒")
            }
        }

        titleAdapter = FirstRechargeNewTitleAdapter(mContext, rechargeData) {
            if (AppUtils.isFastDoubleClick()) return@FirstRechargeNewTitleAdapter
            // A positive paylevel locks the tier row to the level picked in refreshData, so taps
            // are ignored.
            if ((this.data?.paylevel ?: 0) > 0) {
                return@FirstRechargeNewTitleAdapter
            }

            // Tapping the tier that is already selected does nothing; otherwise the flags are
            // cleared and set before the redraw.
            if (!rechargeData[it].selected) {
                rechargeData.forEach { bean ->
                    bean.selected = false
                }
                rechargeData[it].selected = true
                titleAdapter?.notifyDataSetChanged()
                // Switching tier always goes back to the first day tab.
                currentDatePosition = 0
                // If that tier has no gift list, refreshView returns early and the title row keeps
                // only the new selected flags.
                refreshView(it, currentDatePosition)
                try {
                    if (mContext != null && mContext is Activity && !mContext.isFinishing) {
                        val vibrator = mContext.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                        // Vibration failures are swallowed, so a missing vibrator or permission
                        // does not break the selection.
                        vibrator.vibrate(50)
                    }
                } catch (ignore: Exception) {
                }
            }
        }

        findViewById<RecyclerView>(R.id.titleRecy)?.adapter = titleAdapter

        giftAdapter = FirstRechargeNewGiftAdapter(mContext, giftData)

        findViewById<RecyclerView>(R.id.giftContentDateRecy)?.layoutManager =
            WrapContentGridLayoutManager(mContext, 3)
        dateAdapter = FirstRechargeNewDateAdapter(mContext, dateData) {
            if (!dateData[it].selected) {
                dateData.forEach { bean ->
                    bean.selected = false
                }
                dateData[it].selected = true
                dateAdapter?.notifyDataSetChanged()
                // Keeps the current tier and changes only the day; refreshView resyncs all
                // dateData flags again.
                refreshView(currentPosition, it)
            }
        }
        findViewById<RecyclerView>(R.id.giftContentDateRecy)?.adapter = dateAdapter

        findViewById<RecyclerView>(R.id.giftContentRecy)?.adapter = giftAdapter


        findViewById<ImageView>(R.id.infoIv).setOnClickListener {
            // The info icon does nothing until getData has stored a non-empty rule text.
            if (ruleContent.isNullOrEmpty()) return@setOnClickListener
            FirstRechargeNewInfoDialog(mContext, ruleContent!!).show()
        }


        // Branches are checked in order: login, missing first-recharge info, finished or tomorrow
        // state, claim for status 2, and last a payment for the selected tier.
        findViewById<ImageView>(R.id.getBt).setOnClickListener {
            if (AppUtils.isFastDoubleClick()) return@setOnClickListener
            val userInfo = AppGlobals.userInfo
            if (userInfo == null) {
                if (mContext != null && mContext is Activity && !mContext.isFinishing) {
                    CommonUtils.showLoginDialog(mContext, 12)
                }
                return@setOnClickListener
            }

            if (userInfo.firstrechargev1 == null) return@setOnClickListener
            // Compares btnmsg with the same text that refreshView uses to switch the button image,
            // so the button shown for that text only closes the dialog.
            if (userInfo.firstrechargev1!!.status == 3 || userInfo.firstrechargev1!!.status == 4 || TextUtils.equals(
                    data?.btnmsg,
                    "明日领取"
                )
            ) {
                dismiss()
                return@setOnClickListener
            }
            if (userInfo.firstrechargev1!!.status == 2) {
                // Without roomInfo the tap is swallowed; with a room, success and failure both
                // toast and then close the dialog.
                roomInfo?.let {
                    HttpHelper.getInstance().drawFirstRechargeGifts(
                        FirstRechargeNewGetDialog::class.java,
                        it.rid, {
                            ToastUtil2.showShort("领取成功，奖励已发放")
                            dismiss()
                        }, {
                            ToastUtil2.showShort(it)
                            dismiss()
                        }
                    )
                }
                return@setOnClickListener
            }

            StatisticsUtil.onEventLogged("999166")
            AppBroadcastHelper.getInstance().sendBroadcast("action_remove_dialog_msg")
            // Payment only opens for an in-range tier with a positive price; the room id falls
            // back to 0 when there is no room.
            if (rechargeData.size > currentPosition && rechargeData[currentPosition].price > 0) {
                StatisticsUtil.onEventLogged("95110")
                if (getContext() != null && mContext is Activity && !mContext.isFinishing) {
                    TDUtils.track("live_first_recharge${rechargeData[currentPosition].price}_pay")
                    PayDialog.showPayDialog(
                        getContext(),
                        roomInfo?.rid ?: 0,
                        rechargeData[currentPosition].price,
                        11004,
                        null
                    )
                }
            }
        }

    }

    @SuppressLint("NotifyDataSetChanged")
    fun refreshData() {
        // Cleared up front so a list that is too short leaves the gift grid empty.
        giftData.clear()
        if (rechargeData.size > currentPosition) {

            val userInfo = AppGlobals.userInfo
            val status = userInfo?.firstrechargev1?.status ?: 0

            // For status above 1, taskday chooses the day tab: with taskday 0 and d0 1 it moves to
            // day index 1, with taskday 1 it moves to index 2 when d1 is 1 and otherwise to 1, and
            // taskday 2 always gives index 2. Status 1 or lower keeps the current day.
            if (status > 1 && data?.taskday == 0) {
                if (data != null && data!!.d0 == 1) {
                    dateData[0].dateString = "已领取"
                    currentDatePosition = 1
                } else if (data != null && data!!.d0 == 2) {
                    dateData[0].dateString = "未领取"
                    currentDatePosition = 0
                } else currentDatePosition = 0
            } else if (status > 1 && data?.taskday == 1) {

                // Only d values of 1 or 2 rewrite a label, so any other value keeps the existing
                // dateString.
                if (data != null && data!!.d0 == 1) dateData[0].dateString =
                    "已领取"
                else if (data != null && data!!.d0 == 2)
                    dateData[0].dateString = "未领取"

                if (data != null && data!!.d1 == 1) {
                    dateData[1].dateString = "已领取"
                    currentDatePosition = 2
                } else if (data != null && data!!.d1 == 2) {
                    dateData[1].dateString = "未领取"
                    currentDatePosition = 1
                } else currentDatePosition = 1

            } else if (status > 1 && data?.taskday == 2) {

                if (data != null && data!!.d0 == 1) dateData[0].dateString =
                    "已领取"
                else if (data != null && data!!.d0 == 2) dateData[0].dateString =
                    "未领取"

                if (data != null && data!!.d1 == 1) dateData[1].dateString =
                    "已领取"
                else if (data != null && data!!.d1 == 2) dateData[1].dateString =
                    "未领取"

                if (data != null && data!!.d2 == 1) dateData[2].dateString =
                    "已领取"
                else if (data != null && data!!.d2 == 2) dateData[2].dateString =
                    "未领取"

                currentDatePosition = 2
            } else if (status > 1) currentDatePosition = 0

            // Applied after the taskday branches, so it overrides whatever day they picked.
            if (isCompleteSocket) currentDatePosition = 0

            val userInfo1 = AppGlobals.userInfo
            val status1 = userInfo1?.firstrechargev1?.status ?: 0
            // When the user has paid, the tier whose price equals paylevel becomes current; with
            // no matching price, currentPosition stays as set by getData.
            if (status1 > 1 && (this.data?.paylevel ?: 0) > 0) {
                run loop@{
                    rechargeData.forEachIndexed { index, bean ->
                        if (bean.price == this.data?.paylevel) {
                            currentPosition = index
                            // Turns off dimming so the locked, paid tier is not drawn as
                            // unselected.
                            titleAdapter?.dimUnselected = false
                            return@loop
                        }
                    }
                }
            }


            // Only sets this flag; the other tiers keep their selected values.
            rechargeData[currentPosition].selected = true
            refreshView(currentPosition, currentDatePosition)
        }
    }

    /**
     * Swaps the select background and cover for the tier count and sets layoutParams.horizontalBias to the
     * tier's fraction from 0 (first) to 1 (last). Example: with 5 tiers, position 3 gives 0.748. A
     * count of 0 or more than 5 changes nothing.
     */
    fun refreshSelectView(position: Int) {
        // Moves the selection background to the selected price
        val layoutParams = findViewById<ImageView>(R.id.selectBg).layoutParams as? ConstraintLayout.LayoutParams
        when (rechargeData.size) {
            1 -> {
                findViewById<ImageView>(R.id.selectBg).setImageResource(R.drawable.first_recharge_new_select_one_bg)
                findViewById<ImageView>(R.id.selectCover)
                    .setImageResource(R.drawable.first_recharge_new_select_one_cover)
                layoutParams?.horizontalBias =
                    0f
            }
            2 -> {
                findViewById<ImageView>(R.id.selectBg).setImageResource(R.drawable.first_recharge_new_select_two_bg)
                findViewById<ImageView>(R.id.selectCover)
                    .setImageResource(R.drawable.first_recharge_new_select_two_cover)
                layoutParams?.horizontalBias =
                    when (position) {
                        0 -> 0f
                        else -> 1f
                    }
            }
            3 -> {
                findViewById<ImageView>(R.id.selectBg).setImageResource(R.drawable.first_recharge_new_select_three_bg)
                findViewById<ImageView>(R.id.selectCover)
                    .setImageResource(R.drawable.first_recharge_new_select_three_cover)
                layoutParams?.horizontalBias =
                    when (position) {
                        0 -> 0f
                        1 -> 0.5f
                        else -> 1f
                    }
            }
            4 -> {
                findViewById<ImageView>(R.id.selectBg).setImageResource(R.drawable.first_recharge_new_select_four_bg)
                findViewById<ImageView>(R.id.selectCover)
                    .setImageResource(R.drawable.first_recharge_new_select_four_cover)
                layoutParams?.horizontalBias =
                    when (position) {
                        0 -> 0f
                        1 -> 0.346f
                        2 -> 0.654f
                        else -> 1f
                    }
            }
            5 -> {
                findViewById<ImageView>(R.id.selectBg).setImageResource(R.drawable.first_recharge_new_select_five_bg)
                findViewById<ImageView>(R.id.selectCover)
                    .setImageResource(R.drawable.first_recharge_new_select_five_cover)
                layoutParams?.horizontalBias =
                    when (position) {
                        0 -> 0f
                        1 -> 0.252f
                        2 -> 0.5f
                        3 -> 0.748f
                        else -> 1f
                    }
            }
            else -> {

            }
        }
        // Assigning the params back asks for a new layout, which applies the new horizontalBias.
        findViewById<ImageView>(R.id.selectBg).layoutParams = layoutParams
    }

    fun refreshView(position: Int, datePosition: Int) {
        if (rechargeData.size > position) {
            // A tier without per-day gift lists is skipped completely, so neither the current
            // indexes nor any view changes.
            if (rechargeData[position].list == null || rechargeData[position].list!!.isEmpty()) return

            currentPosition = position
            currentDatePosition = datePosition
            // The span count equals the number of gifts for that day, so all gifts sit in one row;
            // for example, four gifts give four columns.
            findViewById<RecyclerView>(R.id.giftContentRecy)?.layoutManager =
                WrapContentGridLayoutManager(
                    mContext,
                    rechargeData[currentPosition]
                        .list!![currentDatePosition].size
                )
            findViewById<RecyclerView>(R.id.giftContentRecy)?.adapter?.notifyDataSetChanged()


            // One column per tier, so every price tier fits on a single row.
            findViewById<RecyclerView>(R.id.titleRecy)?.layoutManager =
                WrapContentGridLayoutManager(mContext, rechargeData.size)
            titleAdapter?.notifyDataSetChanged()


            findViewById<TextView>(R.id.originalPriceTv).text =
                "原价${rechargeData[position].before_price}"
            findViewById<ImageView>(R.id.salePriceIv).setImageResource(
                when (rechargeData[position].price) {
                    50 -> R.drawable.first_recharge_new_50
                    100 -> R.drawable.first_recharge_new_100
                    500 -> R.drawable.first_recharge_new_500
                    1000 -> R.drawable.first_recharge_new_1000
                    else -> R.drawable.first_recharge_new_10
                }

            )

            giftData.clear()
            rechargeData[position].list?.let {
                // Copies that day's gifts into the list shared with giftAdapter.
                giftData.addAll(it[currentDatePosition])
            }

            giftAdapter?.apply {
                // Gives the adapter the day's claim value from d0, d1 or d2; any index above 1
                // reads d2.
                this.status = (
                    when (currentDatePosition) {
                        0 -> this@FirstRechargeNewDialog.data?.d0
                        1 -> this@FirstRechargeNewDialog.data?.d1
                        else -> this@FirstRechargeNewDialog.data?.d2
                    }
                )
            }
            giftAdapter?.notifyDataSetChanged()

            // Exactly one day tab, the requested one, ends up selected.
            dateData.forEachIndexed { index, bean ->
                bean.selected = index == datePosition
            }
            dateAdapter?.notifyDataSetChanged()

            refreshSelectView(position)

            // With this btnmsg the close text is hidden and the main button gets the alternate
            // image; any other value restores both.
            if (TextUtils.equals(data?.btnmsg, "明日领取")) {
                findViewById<TextView>(R.id.close).visibility = View.GONE
                findViewById<ImageView>(R.id.getBt)
                    .setImageResource(R.drawable.first_recharge_new_tomorrow)
            } else {
                findViewById<TextView>(R.id.close).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.getBt)
                    .setImageResource(R.drawable.first_recharge_new_get)
            }
        }
    }

    override fun show() {
        // Unlike dismiss, this checks isFinishing, so a finishing Activity never shows the dialog.
        if (mContext != null && mContext is Activity && !mContext.isFinishing) {
            PartyDialogManager.setDialogShowing(true)
            super.show()
            // 注册成为订阅者
            if (!EventBus.getDefault().isRegistered(this@FirstRechargeNewDialog)) {
                EventBus.getDefault().register(this@FirstRechargeNewDialog)
            }

            try {
                if (!mContext.isFinishing) {
                    val vibrator =
                        mContext.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                    vibrator.vibrate(50)
                }
            } catch (ignore: Exception) {
            }

            showDialogView()
            // Restarts the pulse only when it is not running, for example after onDismiss
            // cancelled it.
            if (pulseAnimator?.isStarted == false) pulseAnimator?.start()

            // Redraws the gifts on every show, even when no data changed.
            giftAdapter?.notifyDataSetChanged()
        }
    }

    fun showDialogView() {
        val builder: AnimatorSet = AnimatorSet()
        // Scales the dialog body from 0 to full size on both axes over 300 ms.
        builder.play(
            ObjectAnimator.ofFloat(
                findViewById<ConstraintLayout>(
                    R.id.dialogView
                ), "scaleX", 0f, 1.0f
            )
        )
            ?.with(
                ObjectAnimator.ofFloat(
                    findViewById<ConstraintLayout>(
                        R.id.dialogView
                    ), "scaleY", 0f, 1.0f
                )
            )
        builder.duration = 300 //设置持续时间
        builder.start()
        findViewById<ConstraintLayout>(R.id.dialogView).visibility = View.VISIBLE
    }

    fun startCountDown(time: Long) {
        // Drops any running countdown so a repeated request cannot leave two timers updating the
        // same text.
        if (disposable != null && !disposable!!.isDisposed) {
            disposable!!.dispose()
            disposable = null
        }

        // Emits time+1 ticks one second apart, starting at once; CountdownMapper turns tick n into
        // time − n. Example: time 3 shows 3, 2, 1 and 0, then completes and dismisses the dialog.
        Observable.intervalRange(0, time + 1, 0, 1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .map(
                CountdownMapper(time)
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Any> {
                override fun onSubscribe(d: Disposable) {
                    // Keeps the handle so a restart or onDismiss can stop the timer.
                    disposable = d
                }

                fun updateCountdownText(time: Long) {
                    // 格式化剩余时间
                    val day = "距离结束 ${CommonUtils.formatDurationPadded(time)}"
                    val ss = SpannableStringBuilder(day)

                    // Each index points two characters before a unit character, so the span
                    // colours the two-character field in front of each of the four units.
                    val indexDay = day.indexOf("天") - 2
                    val indexHour = day.indexOf("时") - 2
                    val indexMinute = day.indexOf("分") - 2
                    val indexSecond = day.indexOf("秒") - 2

                    ss.setSpan(
                        ForegroundColorSpan(mContext.resources.getColor(R.color.color_ff0f00)),
                        indexDay,
                        indexDay + 2,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    ss.setSpan(
                        ForegroundColorSpan(mContext.resources.getColor(R.color.color_ff0f00)),
                        indexHour,
                        indexHour + 2,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    ss.setSpan(
                        ForegroundColorSpan(mContext.resources.getColor(R.color.color_ff0f00)),
                        indexMinute,
                        indexMinute + 2,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    ss.setSpan(
                        ForegroundColorSpan(mContext.resources.getColor(R.color.color_ff0f00)),
                        indexSecond,
                        indexSecond + 2,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )

                    // 更新TextView显示
                    findViewById<TextView>(R.id.countDownTime).text = ss
                }

                override fun onNext(item: Any) {
                    updateCountdownText(item as Long)
                }

                // Errors are ignored, which leaves the last shown countdown text in place.
                override fun onError(throwable: Throwable) {}
                override fun onComplete() {
                    // Reaching zero closes the dialog through the overridden dismiss.
                    dismiss()
                }
            })
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        receiver = AppBroadcastHelper.getInstance().getBroadcastManager().createReceiver(this)
        val intentFilter = IntentFilter()
        // Only this action is registered, and onReceive handles only this action.
        intentFilter.addAction("action_recharge_success_to_refresh")
        AppBroadcastHelper.getInstance().getBroadcastManager().registerReceiver(receiver, intentFilter)
    }

    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)
        //解注册订阅者
        AppBroadcastHelper.getInstance().getBroadcastManager().unregisterReceiver(receiver)
        if (EventBus.getDefault().isRegistered(this@FirstRechargeNewDialog)) {
            EventBus.getDefault().unregister(this@FirstRechargeNewDialog)
        }
        // Cancels pending requests tagged with this class, which covers the list and countdown
        // requests.
        HttpHelper.getInstance().cancelCalls(FirstRechargeNewDialog::class.java)
        pulseAnimator?.cancel()
        // Disposing here stops the timer, so its onComplete cannot call dismiss after the dialog
        // has closed.
        disposable?.dispose()
        disposable = null


        StatisticsUtil.onEventLogged("999165")
        AppBroadcastHelper.getInstance().sendBroadcast("action_restart_dialog_msg")
        // Clears the flag that show set, before the caller's callback runs.
        PartyDialogManager.setDialogShowing(false)
        onDismiss?.invoke()
    }

    override fun onReceive(action: String?, type: Int, intent: Bundle?) {
        when (action) {
            "action_recharge_success_to_refresh" -> {
                // Respects isCompleteSocket in the same way as the close event.
                if (!isCompleteSocket) dismiss()
            }
        }
    }

    override fun getContentView(): Int {
        return R.layout.dialog_first_recharge_new
    }

    /**
     * A tap on the dimmed background does not close the dialog.
     */
    override fun setOnBackgroundDismiss(): Boolean {
        return false
    }

    override fun setDialogWith(): Float {
        return 1f
    }

    override fun widthIsMathParent(): Boolean {
        return true
    }

    override fun setBackgroundDimAlpha(): Float {
        return 0.5f
    }

    fun release() {

    }

    /**
     * Holds the calendar event id from the last schedule or fetch, with -1 meaning no reminder; it
     * is also the id that unchecking deletes.
     */
    var calendarStatus = -1L

}
