/*
 * Shows a party progress panel that the user can drag inside its parent and switch between an
 * expanded view and a collapsed badge. Touch handling is split across three overrides:
 * dispatchTouchEvent stops ancestors from taking the stream, onInterceptTouchEvent records the
 * down point and takes over once a move passes the touch slop, and onTouchEvent moves the view
 * within the cached parent bounds. setData fills the texts and builds a horizontal list whose rows
 * report icon taps back to show a popup. The commit button forwards its click to the click
 * callback.
 */
package com.ixvavel.sixninexiu.common.party

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.CelebrationBean
import com.ixvavel.sixninexiu.bean.PartyTaskConfig
import com.ixvavel.sixninexiu.view.AnchoredPopup
import com.ixvavel.sixninexiu.view.clickWithTrigger
import com.ixvavel.sixninexiu.view.setVisibleOrGoneNonNull

import java.math.BigDecimal
import kotlin.jvm.JvmOverloads
import kotlin.math.abs

class NewPartyProgressView : ConstraintLayout, View.OnClickListener {
    /**
     * Down point in this view's own coordinates, recorded only in onInterceptTouchEvent and read
     * by onTouchEvent to get the drag offset.
     */
    private var touchStartX: Float = 0F
    private var touchStartY: Float = 0F
    /**
     * Parent size used as the drag bounds; it stays 0 until the first ACTION_DOWN fills it in.
     */
    private var parentWidth: Int = 0
    private var parentHeight: Int = 0
    private var parentMeasured: Boolean = false
    /**
     * Called when the commit button wired in setData is tapped; with no callback set, the tap does
     * nothing.
     */
    var click: (() -> Unit)? = null

    /**
     * Replaced by a newly built popup on each icon tap in the list.
     */
    private var popupWindow: AnchoredPopup? = null

    /**
     * Inflates the layout into this view itself and wires the three shrink controls to onClick.
     */
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.progress_new_party, this)

        findViewById<ImageView>(R.id.iv_new_party_shrinkage).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_new_party_shrinkage).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_new_party_shrink).setOnClickListener(this)

        val configuration = ViewConfiguration.get(context)
        touchSlop = configuration.scaledTouchSlop
    }

    var anim: Animation? = null

    /**
     * Runs for every event, so no ancestor can take the stream from this view while it is being
     * touched or dragged.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        parent.requestDisallowInterceptTouchEvent(true)
        return super.dispatchTouchEvent(ev)
    }

    /**
     * The first branch expands the panel and centres it; the second collapses it to the badge and
     * pins it to the parent's end edge.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            cn.sixninexiu.tomatojy.R.id.tv_new_party_shrinkage, cn.sixninexiu.tomatojy.R.id.iv_new_party_shrinkage -> {
                // The cast requires the parent to be a RelativeLayout; any other parent makes this
                // throw.
                val layoutParams = layoutParams as RelativeLayout.LayoutParams
                layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END)
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
                findViewById<ConstraintLayout>(R.id.view_new_party_bg).setVisibleOrGoneNonNull(true)
                findViewById<Group>(R.id.gp_party_shrink).setVisibleOrGoneNonNull(false)
            }
            cn.sixninexiu.tomatojy.R.id.iv_new_party_shrink -> {
                val layoutParams = layoutParams as RelativeLayout.LayoutParams
                layoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL)
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END)
                findViewById<ConstraintLayout>(R.id.view_new_party_bg).setVisibleOrGoneNonNull(false)
                findViewById<Group>(R.id.gp_party_shrink).setVisibleOrGoneNonNull(true)
            }
        }
    }

    /**
     * Smallest move, in pixels, that counts as a drag; set from the system value in the
     * constructor.
     */
    private var touchSlop = 0

    /**
     * A tap leaves children such as the shrink buttons to receive the click, while a move past
     * touchSlop sends the rest of the gesture to onTouchEvent.
     */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        var intercepted = false

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // 记录起始点坐标
                touchStartX = event.x
                touchStartY = event.y

                // 如果父窗口大小还没有缓存，则缓存
                if (!parentMeasured) {
                    // The parent size is cached on the first touch only and never
                    // refreshed.
                    val parentViewGroup = parent as ViewGroup
                    parentHeight = parentViewGroup.measuredHeight
                    parentWidth = parentViewGroup.measuredWidth
                    parentViewGroup.top
                    parentMeasured = true
                }
            }
            MotionEvent.ACTION_MOVE -> {
                // 移动距离超过触摸阈值时拦截事件
                val dx = event.x - touchStartX
                val dy = event.y - touchStartY
                // Example: with a slop of 16, a move of dx 10 and dy 20 is taken over because dy
                // exceeds it.
                if (abs(dx) > touchSlop || abs(dy) > touchSlop) {
                    intercepted = true
                }
            }
            MotionEvent.ACTION_UP -> {
            }
        }

        return intercepted
    }

    /**
     * Always returns true so that this view keeps getting the gesture after ACTION_DOWN, whether
     * or not a child consumed it.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                Log.e("TAG", "yhhhhhhhh")
            }
            MotionEvent.ACTION_UP -> {}
            MotionEvent.ACTION_MOVE -> {
                // The drag applies only while the recorded start point lies within the cached
                // parent width and the band from 0 to parentHeight.
                if (touchStartX >= 0 && touchStartY >= 0
                    && touchStartX <= parentWidth && touchStartY <= parentHeight
                ) {
                    val dx = event.x - touchStartX
                    val dy = event.y - touchStartY
                    // The finger offset from the grab point is added to the current position, so
                    // the view follows the finger and keeps the same spot under it.
                    var x = x + dx
                    var y = y + dy

                    // Highest positions that keep the whole view inside the parent; if the view is
                    // larger than the parent these go negative.
                    val maxX = (parentWidth - width).toFloat()
                    val maxY = (parentHeight - height).toFloat()

                    // 边界
                    if (x < 0) {
                        x = 0f
                    } else if (x > maxX) {
                        x = maxX
                    }

                    if (y < 0) {
                        y = 0f
                    } else if (y > maxY) {
                        y = maxY
                    }

                    this.x = x
                    this.y = y
                }
            }
        }
        // The super call's result is ignored, and it still lets the base view handle the event as
        // usual.
        super.onTouchEvent(event)
        return true
    }

    override fun requestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        super.requestDisallowInterceptTouchEvent(disallowIntercept)
    }

    /**
     * Builds a new layout manager and adapter each time it is called, so calling it again replaces
     * the previous list.
     */
    fun setData(data: CelebrationBean) {
        findViewById<TextView>(R.id.tv_new_party_shrinkage).text = data.wish_score
        findViewById<TextView>(R.id.tv_party_data).text =
            "祝福值：" + data.wish_score.toString() + "      距升级还差：" + data.last_score
        findViewById<RecyclerView>(R.id.recycler_party_progress).layoutManager =
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        // The adapter reports an icon tap as its content text plus the tapped view, and the popup
        // is then shown above that view.
        val partyComponentAdapter =
            PartyComponentAdapter(data.task_config, data.level) { content, view ->
                val contentView = LayoutInflater.from(context)
                    .inflate(R.layout.popup_new_party, null)
                contentView.findViewById<TextView>(R.id.tv_party_popup_content).text = content
                popupWindow = AnchoredPopup.Builder(context).setContentView(contentView).build()
                popupWindow?.showAboveAnchorWithOffset(view)
            }
        findViewById<RecyclerView>(R.id.recycler_party_progress).adapter =
            partyComponentAdapter
        findViewById<TextView>(R.id.tv_new_party_progress_commit).clickWithTrigger {
            click?.invoke()
        }
    }

    /**
     * Row adapter for the task list; level is the current party level, used to decide whether a
     * reached task shows its own rate or a full bar.
     */
    class PartyComponentAdapter(
        data: MutableList<PartyTaskConfig>?,
        val level: Int,
        private val showPopup: (content: String?, anchor: View) -> Unit
    ) : BaseQuickAdapter<PartyTaskConfig, BaseViewHolder>(
        R.layout.item_party_component,
        data
    ) {
        override fun convert(helper: BaseViewHolder?, item: PartyTaskConfig?) {
            // The rate is a fraction of 1; a missing item or rate gives an empty bar.
            var progress = item?.rate ?: 0F
            helper?.let {
                val ivPartyIcon = it.getView<ImageView>(R.id.iv_party_item)
                ivPartyIcon.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(anchor: View) {
                        showPopup(item?.content, anchor)
                    }
                })
                val tvNeedPartyWish = it.getView<TextView>(R.id.tv_party_wish_value)
                val tvLevel = it.getView<TextView>(R.id.tv_party_num)
                val progressBar = it.getView<ProgressBar>(R.id.view_party_progress)
                // A recycled row first gets back a new row's icon and colours. The last position
                // is always shown as the extra item: fixed icon and label, no progress bar, and
                // no level or wish value.
                ivPartyIcon.setImageDrawable(null)
                tvLevel.setTextColor(TextView(mContext).textColors)
                tvNeedPartyWish.setTextColor(tvLevel.textColors)
                if (it.layoutPosition == data.size - 1) {
                    ivPartyIcon.setImageResource(R.drawable.ic_party_addition)
                    tvNeedPartyWish.text = "附加"
                    tvLevel.text = ""
                    progressBar.setVisibleOrGoneNonNull(false)
                } else {
                    progressBar.setVisibleOrGoneNonNull(true)
                    // An isReach of 0 marks an unreached task; any value other than 0 or 1 keeps
                    // the reset icon and colours.
                    if (item?.isReach == 0) {
                        ivPartyIcon.setImageResource(R.drawable.ic_party_un_done)
                        tvLevel.setTextColor(Color.parseColor("#FDF173"))
                        tvNeedPartyWish.setTextColor(Color.parseColor("#80FFEBB2"))
                    } else if (item?.isReach == 1) {
                        // A reached task at the current level shows its own rate, and one at any
                        // other level shows a full bar.
                        item.level.let {
                            if (it == level) {
                            } else {
                                progress = 1F
                            }
                        }
                    }
                }
                // Example: a rate of 0.37 gives progress 37, and a forced 1F gives 100.
                progressBar.progress = (progress * 100).toInt()
                // Skipped for the last row so that its extra label and empty level text stay in
                // place.
                if (it.layoutPosition != data.size - 1) {
                    tvLevel.text = item?.level.toString()
                    // Any fraction in score is dropped by toLong before formatting; a null score
                    // leaves the text the recycled row already had.
                    item?.score?.toLong()?.let { score ->
                        tvNeedPartyWish.text = formatWishValue(
                            score
                        )
                    }
                }
            }
        }

        /**
         * Values of 0 or less give an empty string, values below 10000 are shown as they are, and
         * larger ones are shown in units of 10000 with one decimal and a "w" suffix.
         */
        fun formatWishValue(number: Long): String? {
            return when {
                number <= 0 -> "" // 小于等于0的情况，返回空字符串
                number < 10000 -> number.toString() // 小于1w的情况，直接转为字符串
                else -> {
                    // Example: 12345 / 10000 = 1.2345, which rounds half up to 1.2 and gives
                    // "1.2w".
                    val afterDivision = number.toDouble() / 10000
                    val bigDecimal =
                        BigDecimal.valueOf(afterDivision).setScale(1, BigDecimal.ROUND_HALF_UP)
                    // Converting back to Double keeps one decimal place even for whole numbers, so
                    // 10000 is shown as "1.0w".
                    val formattedNumber = bigDecimal.toDouble()
                    "$formattedNumber" + "w"
                }
            }
        }

    }
}
