/*
 * A ConstraintLayout that runs the send area of a gift panel: it decides which of its send, hint,
 * lock and open views are shown for the selected gift and room, and it tracks how many of that
 * gift to send. Outside code calls bindGiftInfo when a gift is tapped, setSelectUserNum when the
 * recipients change, and bindGiftWithRoom when room data arrives. Each of these picks a state
 * through updateSendState and reports the count through GiftSelectListener.onSelect. The count
 * comes from the gift's gift_send_template, from resource arrays shown in a popup list, or from a
 * number typed into MBInputGiftNumberDialogHelper, and applySelectNum is the shared path that
 * stores it. currentGiftInfo, roomInfo and waitsForUser are shared between these calls:
 * bindGiftInfo skips a gift equal to the current one, so a rebind must clear currentGiftInfo
 * first.
 */
package com.ixvavel.sixninexiu.view

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Vibrator
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.GiftInfo
import com.ixvavel.sixninexiu.bean.RoomInfo
import com.ixvavel.sixninexiu.broadcast.EventBus
import com.ixvavel.sixninexiu.common.httphelp.HttpHelper
import com.ixvavel.sixninexiu.common.util.AppUtils
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.GlideImageLoader
import com.ixvavel.sixninexiu.common.util.JumpUtils
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.common.util.MbLiveGiftManager
import com.ixvavel.sixninexiu.common.util.ThreadUtil
import com.ixvavel.sixninexiu.common.util.ToastUtil2
import com.ixvavel.sixninexiu.common.util.manager.MBInputGiftNumberDialogHelper
import com.ixvavel.sixninexiu.database.PermissionChecker
import com.ixvavel.sixninexiu.game.GameCenterHelper
import com.ixvavel.sixninexiu.game.Version
import com.ixvavel.sixninexiu.view.shape.RoundTextView

/**
 * mContext is kept as a property and is cast to Activity when the count popup is built, so opening
 * that popup needs an Activity context.
 */
class GiftSendLayout @JvmOverloads constructor(val mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(mContext, attrs, defStyleAttr) {

    /**
     * The selected gift, or null when none is selected; bindGiftInfo compares the incoming gift
     * against it by equality and does nothing on a match.
     */
    var currentGiftInfo: GiftInfo? = null
    /**
     * Anchor view handed to PopupWindow.showAtLocation when the count list opens; it is set from
     * outside and cleared by releaseResources.
     */
    var giftRootView: View? = null
    /**
     * Created on the first tap of the "-1" entry in the count list and then reused, so its number
     * callback is wired once.
     */
    var mbInputGiftNumberDialogHelper: MBInputGiftNumberDialogHelper? = null
    /**
     * Gets onShow from the send and open buttons, onDismiss before the panel hands off to another
     * screen or dialog, and onSelect with each count.
     */
    var giftSendListener: GiftSelectListener? = null

    /**
     * When true, state 3 shows a text hint instead of the plain no-send view, and bindGiftInfo
     * blocks sending until at least one recipient is chosen.
     */
    private var isMoreAudioRoom: Boolean = false
    // The room the gift was last checked against, and whether only a missing recipient holds it.
    private var roomInfo: RoomInfo? = null
    /**
     * Set wherever the choose-recipient hint is shown, and reset to false at each fresh bind in
     * bindGiftInfo.
     */
    private var waitsForUser = false
    /**
     * Created on the first send click; its isGhostMode result decides whether that click vibrates.
     */
    var effectSettingManager: PermissionChecker? = null
    /**
     * lastLove and lastGuard are cleared when a tab 14 or tab 7 gift is blocked by the room, and
     * are both set true when a gift reaches the sendable path. bindGiftWithRoom only re-enables
     * such a gift while the matching flag is still false, so a room update unlocks it once.
     */
    var lastLove: Boolean = false
    var lastGuard: Boolean = false
    /**
     * Cleared on every gift bind; setGiftWord fills it.
     */
    var specialGiftWord: String = ""
    /**
     * Count currently shown in gift_num_tv; it starts at 1.
     */
    var selectNum = 1
    /**
     * Count kept for gifts without a send template, restored when such a gift is bound again.
     * Example: pick 520 on a gift without a template, then select a gift with template ["1","10"]
     * (count becomes 10), then select another plain gift and 520 comes back.
     */
    var lastNormalSelectNum = 1

    init {
        // Inflating with this as the parent attaches the layout's children to this view, which is
        // why the later findViewById calls on this layout find them.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_gift_send, this)
        // The count text and the arrow icon open the same count list.
        view.findViewById<TextView>(R.id.gift_num_tv)?.setOnClickListener { v -> showSelectNum() }
        view.findViewById<ImageView>(R.id.gift_send_iv)?.setOnClickListener { v -> showSelectNum() }
        // This hint only becomes clickable in state 2's tab 7/14 branch. A tap closes the panel
        // and posts an event action chosen by the gift's tab.
        view.findViewById<RoundTextView>(R.id.gift_voice_no_send_tv)?.setOnClickListener {
            if (currentGiftInfo != null && currentGiftInfo!!.tab == 14) {
                giftSendListener?.onDismiss()
                EventBus.getInstance().sendAction("show_true_love")
            } else if (currentGiftInfo != null && currentGiftInfo!!.tab == 7) {
                giftSendListener?.onDismiss()
                EventBus.getInstance().sendAction("act_guard_pay_dialog")
            }
        }

        // A gmid that is non-empty and not "0" leads to a game room. Otherwise a non-empty gmurl
        // opens a web game, and with neither set the tap does nothing.
        view.findViewById<RoundTextView>(R.id.gift_lock_tv)?.setOnClickListener {
            var gameVersion: Version? = null
            if (!TextUtils.isEmpty(currentGiftInfo?.gmid) && !TextUtils.equals(currentGiftInfo?.gmid, "0")) {
                // Linear search of the locally known game versions for one whose gameId equals the
                // gift's gmid; the first match wins.
                val localPackGameVersionList = GameCenterHelper.getRoomVersionListData()
                for (version in localPackGameVersionList) {
                    if (TextUtils.equals(version.gameId, currentGiftInfo?.gmid)) {
                        gameVersion = version
                        break
                    }
                }
                if (gameVersion != null) {
                    giftSendListener?.onDismiss()
                    EventBus.getInstance().sendAction("action_show_chat_and_footer_view")
                    JumpUtils.openGameRoom(currentGiftInfo?.gmid ?: "")
                } else {
                    // 本地没有对应游戏版本时，按游戏id请求游戏信息
                    HttpHelper.getInstance().checkGameInfo(MbLiveGiftManager::class.java, currentGiftInfo?.gmid!!) { code, msg ->
                        if (code == 400) {
                            // Only a 400 result shows its message; any other code has no effect
                            // here.
                            ToastUtil2.showToastMessage(msg)
                        }
                    }
                }
            } else if (!TextUtils.isEmpty(currentGiftInfo?.gmurl)) {
                giftSendListener?.onDismiss()
                EventBus.getInstance().sendAction("action_show_chat_and_footer_view")
                // The panel is closed and the chat and footer views are restored before the game
                // URL opens.
                CommonUtils.openGameWithToken(mContext, currentGiftInfo?.gmurl, "", 1)
            }
        }

        // A send click vibrates for 50 ms when isGhostMode is true. Any exception from getting the
        // vibrator or vibrating is swallowed, so onShow is still called afterwards.
        view.findViewById<GiftSendButton>(R.id.gift_send_button)?.apply {
            clickCallBack = { _, _ ->
                try {
                    if (effectSettingManager == null) {
                        effectSettingManager = PermissionChecker()
                    }
                    effectSettingManager?.let {
                        if (it.isGhostMode()) {
                            // 震动 50ms
                            (mContext.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(50)
                        }
                    } ?: let {
                        (mContext.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(50)
                    }
                } catch (e: Exception) {
                }
                giftSendListener?.onShow()
            }
        }

        // The open button is shown in place of send_layout when the gift has a button_type or
        // gift_type 101; it calls onShow without vibrating.
        view.findViewById<RoundTextView>(R.id.gift_open_button)?.setOnClickListener {
            giftSendListener?.onShow()
        }
    }

    /**
     * Builds and shows a popup list of counts just above this view. Entries come from the gift's
     * template when it has any; otherwise they come from two resource arrays, shown with a name
     * beside each count. An entry of "-1" stands for custom input: its number is hidden, and
     * tapping it opens the typed-number dialog.
     */
    private fun showSelectNum() {
        if (mContext == null || rootView == null) {
            return
        }
        // These two gift ids are fixed at a count of 1 by bindGiftInfo, so the list never opens
        // for them.
        if (currentGiftInfo?.gid == 2000424 || currentGiftInfo?.gid == 2001530) {
            return
        }
        if (currentGiftInfo?.gift_send_template != null && (currentGiftInfo?.gift_send_template?.size ?: 0) == 1) {
            //仅有一个数量选项时不弹出选择列表
            return
        }
        val location = IntArray(2)
        // This view's screen position gives both the x offset and the bottom-anchored y offset of
        // the popup.
        getLocationOnScreen(location)
        val prompts: Array<String>?
        val groups: Array<String>?
        var pop: PopupWindow
        val width: Int
        val height: Int
        val view = (mContext as Activity).layoutInflater.inflate(R.layout.mb_live_gift_list, null)
        val listView = view.findViewById<View>(R.id.chat_list) as ListView

        if (currentGiftInfo?.gift_send_template != null && (currentGiftInfo?.gift_send_template?.size ?: 0) > 0) {
            prompts = currentGiftInfo?.gift_send_template?.toTypedArray()
            width = mContext.resources.getDimension(R.dimen.pop_gift_width_2).toInt()
            // With a template, the height is 32 dp per entry; for example, 3 entries give a 96 dp
            // tall popup.
            height = AppUtils.dpToPxOrDefault(mContext, 32f * (currentGiftInfo?.gift_send_template?.size ?: 1))
            groups = null
        } else {
            // Without a template, the counts and group names come from two parallel arrays read by
            // the same position, so both arrays must have matching lengths.
            prompts = (mContext as Activity).resources.getStringArray(R.array.gift_group_count_chat_2)
            groups = (mContext as Activity).resources.getStringArray(R.array.gift_group_name_2)
            width = mContext.resources.getDimension(R.dimen.pop_gift_width).toInt()
            height = mContext.resources.getDimension(R.dimen.pop_vertical_gift_height).toInt()
        }

        // The popup's left edge is this view's left edge plus 5 dp.
        val xOffset = location[0] + (if (AppUtils.isLandscape()) AppUtils.dpToPxOrDefault(mContext, 5f) else AppUtils.dpToPxOrDefault(mContext, 5f))
        pop = PopupWindow(view, width, height)
        pop.run {
            listView.adapter = object : BaseAdapter() {

                override fun getCount(): Int {
                    return prompts?.size ?: 0
                }

                override fun getItem(position: Int): Any? {
                    return null
                }

                override fun getItemId(position: Int): Long {
                    return 0
                }

                override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
                    val itemView: View
                    val holder: ViewHolder
                    // Rows are recycled: a new row stores its child views in a ViewHolder tag, and
                    // a reused row reads them back from that tag.
                    if (convertView == null) {
                        holder = ViewHolder()
                        itemView = ViewGroup.inflate(mContext, R.layout.ns_live_pop_chat_to_item_list, null)
                        holder.numView = itemView.findViewById(R.id.tv_num)
                        holder.nameView = itemView.findViewById(R.id.tv_name)
                        holder.heartView = itemView.findViewById(R.id.iv_heart)
                        holder.numListLayout = itemView.findViewById(R.id.gift_num_list_layout)
                        itemView.tag = holder
                    } else {
                        holder = convertView.tag as ViewHolder
                        itemView = convertView
                    }
                    // 填充列表的每条数据
                    holder.numView?.text = prompts?.get(position) ?: "0"
                    // Names are shown only when the resource arrays supply them; template entries
                    // show counts alone.
                    if (groups == null) {
                        setVisibleOrGone(holder.nameView, false)
                    } else {
                        setVisibleOrGone(holder.nameView, true)
                        holder.nameView?.text = groups[position]
                    }
                    setVisibleOrGone(holder.numView, !TextUtils.equals(prompts?.get(position) ?: "0", "-1"))
                    // Every entry must parse as an Int; the value then picks the row's highlight
                    // style.
                    val count = (prompts?.get(position) ?: "0").toInt()
                    // The counts 520, 1314 and 3344 each get their own background, text colour and
                    // heart icon. The else branch resets all four, which a recycled row needs so
                    // that it does not keep a previous highlight.
                    when (count) {
                        520 -> {
                            holder.numListLayout?.setBackgroundResource(R.drawable.bg_gift_heart_520)
                            holder.numView?.setTextColor(ContextCompat.getColor(mContext, R.color.color_00b38e))
                            setVisibleOrGone(holder.heartView, true)
                            holder.heartView?.setImageResource(R.drawable.icon_gift_heart_520)
                        }

                        1314 -> {
                            holder.numListLayout?.setBackgroundResource(R.drawable.bg_gift_heart_1314)
                            holder.numView?.setTextColor(ContextCompat.getColor(mContext, R.color.color_8873f6))
                            setVisibleOrGone(holder.heartView, true)
                            holder.heartView?.setImageResource(R.drawable.icon_gift_heart_1314)
                        }

                        3344 -> {
                            holder.numListLayout?.setBackgroundResource(R.drawable.bg_gift_heart_3344)
                            holder.numView?.setTextColor(ContextCompat.getColor(mContext, R.color.color_ff567b))
                            setVisibleOrGone(holder.heartView, true)
                            holder.heartView?.setImageResource(R.drawable.icon_gift_heart_3344)
                        }

                        else -> {
                            holder.numListLayout?.setBackgroundResource(R.drawable.transparent)
                            holder.numView?.setTextColor(ContextCompat.getColor(mContext, R.color.white))
                            setVisibleOrGone(holder.heartView, false)
                            holder.heartView?.setImageResource(0)
                        }
                    }
                    return itemView
                }
            }
            // The click handler reads prompts directly, not getItem, which always returns null.
            listView.setOnItemClickListener { parent, view, position, id ->
                if ((prompts?.get(position) ?: "0").toInt() != -1) {
                    // A normal entry is applied as a chosen count, with enterSelect false.
                    applySelectNum((prompts?.get(position) ?: "0").toInt(), false)
                    dismiss()
                } else {
                    // For "-1", the popup and the panel both close. A number typed into the dialog
                    // is applied with enterSelect true.
                    dismiss()
                    giftSendListener?.onDismiss()
                    // 弹出软键盘
                    if (mbInputGiftNumberDialogHelper == null) {
                        mbInputGiftNumberDialogHelper = MBInputGiftNumberDialogHelper(mContext) {
                            applySelectNum(it, true)
                        }
                    }
                    mbInputGiftNumberDialogHelper?.apply {
                        setOnCancelListener {
                            // On cancel, the unchanged count is reported again after 10 ms with
                            // enterSelect true, through notifySelectNum.
                            ThreadUtil.postDelayed({ notifySelectNum() }, 10)
                        }
                        show(150)
                    }
                    LogUtil2.error("弹出软键盘")
                }
            }
            // An outside touch dismisses the popup; a transparent background drawable is set so
            // the popup has none of its own.
            isOutsideTouchable = true
            isTouchable = true
            isFocusable = true
            setBackgroundDrawable(ColorDrawable(0))
            // With BOTTOM|LEFT gravity, y is measured up from the bottom edge. Subtracting this
            // view's top from getScreenMaxSide, then adding the navigation bar height and 6 dp,
            // places the popup's bottom just above this view.
            showAtLocation(giftRootView, Gravity.BOTTOM or Gravity.LEFT, xOffset,
                    AppGlobals.getScreenMaxSide(mContext) - location[1] + CommonUtils.getNavigationBarHeight() + mContext.dpToPxInt(6))
        }
    }

    /**
     * lastNormalSelectNum is updated only for gifts whose template is null or empty. The label
     * changes and continuous sending stops only when the count actually changes, but onSelect is
     * always posted 10 ms later with selectNum as it is then. Example: no template, selectNum 1,
     * pick 99: lastNormalSelectNum and selectNum become 99, the label reads "99", and onSelect(99,
     * false) follows.
     */
    fun applySelectNum(newSelectNum: Int, enterSelect: Boolean) {
        if (currentGiftInfo?.gift_send_template != null) {
            //当场没有特殊配置多个数量的才记录赋值
            if ((currentGiftInfo?.gift_send_template?.size ?: 0) <= 0) {
                lastNormalSelectNum = newSelectNum
            }
        } else {
            lastNormalSelectNum = newSelectNum
        }
        if (this.selectNum != newSelectNum) {
            findViewById<TextView>(R.id.gift_num_tv)?.text = newSelectNum.toString()
            selectNum = newSelectNum
            findViewById<GiftSendButton>(R.id.gift_send_button)?.stopContinuous()
        }
        ThreadUtil.postDelayed(Runnable { giftSendListener?.onSelect(selectNum, enterSelect) }, 10)
    }

    /** 1.可发送状态，2.不能发送状态，3.没选择礼物，4.灰色置灰 */
    fun updateSendState(sendState: Int, str: String? = "") {
        // Each state sets the send background and the visibility of the same group of views. str
        // is used only by state 2, and an omitted str leaves the hint empty.
        when (sendState) {
            // State 1 shows send_layout with gift_view_group and hides every hint and lock view.
            1 -> {
                findViewById<RoundTextView>(R.id.gift_send_bg_layout)?.delegate?.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_1affffff))
                findViewById<RoundTextView>(R.id.gift_send_bg_layout)?.delegate?.setGradientColor(ContextCompat.getColor(mContext, R.color.transparent), ContextCompat.getColor(mContext, R.color.transparent))
                setVisibleOrGone(findViewById(R.id.gift_lock_tv), false)
                setVisibleOrGone(findViewById(R.id.gift_game_iv), false)
                setVisibleOrGone(findViewById(R.id.send_layout), true)
                setVisibleOrGone(findViewById(R.id.gift_video_no_send_tv), false)
                setVisibleOrGone(findViewById(R.id.gift_view_group), true)
                setVisibleOrGone(findViewById(R.id.gift_voice_no_send_tv), false)
                setVisibleOrGone(findViewById(R.id.gift_lock_tv), false)
                findViewById<RoundTextView>(R.id.gift_voice_no_send_tv)?.isClickable = false
            }
            2 -> {
                // A tab 7 or 14 gift with clicktype 1 that is not marked as an audio gift gets a
                // pink gradient and a white, clickable hint. The hint's click listener in init
                // then opens the matching join flow.
                if (currentGiftInfo?.clicktype == 1 && (currentGiftInfo?.tab == 7 || currentGiftInfo?.tab == 14) && currentGiftInfo?.isAudioInfo == 0) {
                    findViewById<RoundTextView>(R.id.gift_send_bg_layout)?.delegate?.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent))
                    findViewById<RoundTextView>(R.id.gift_send_bg_layout)?.delegate?.setGradientColor(ContextCompat.getColor(mContext, R.color.color_ff89e3), ContextCompat.getColor(mContext, R.color.color_ff567b))
                    setVisibleOrGone(findViewById(R.id.gift_lock_tv), false)
                    setVisibleOrGone(findViewById(R.id.gift_game_iv), false)
                    setVisibleOrGone(findViewById(R.id.send_layout), true)
                    setVisibleOrGone(findViewById(R.id.gift_view_group), false)
                    setVisibleOrGone(findViewById(R.id.gift_video_no_send_tv), false)
                    setVisibleOrGone(findViewById(R.id.gift_voice_no_send_tv), true)
                    setVisibleOrGone(findViewById(R.id.gift_lock_tv), false)
                    findViewById<RoundTextView>(R.id.gift_voice_no_send_tv).text = str
                    findViewById<RoundTextView>(R.id.gift_voice_no_send_tv)?.setTextColor(ContextCompat.getColor(mContext, R.color.white))
                    findViewById<RoundTextView>(R.id.gift_voice_no_send_tv)?.isClickable = true
                } else {
                    findViewById<RoundTextView>(R.id.gift_send_bg_layout)?.delegate?.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_1affffff))
                    findViewById<RoundTextView>(R.id.gift_send_bg_layout)?.delegate?.setGradientColor(ContextCompat.getColor(mContext, R.color.transparent), ContextCompat.getColor(mContext, R.color.transparent))
                    setVisibleOrGone(findViewById(R.id.gift_lock_tv), false)
                    setVisibleOrGone(findViewById(R.id.gift_game_iv), false)
                    setVisibleOrGone(findViewById(R.id.send_layout), true)
                    setVisibleOrGone(findViewById(R.id.gift_view_group), false)
                    setVisibleOrGone(findViewById(R.id.gift_video_no_send_tv), false)
                    setVisibleOrGone(findViewById(R.id.gift_voice_no_send_tv), true)
                    setVisibleOrGone(findViewById(R.id.gift_lock_tv), false)
                    findViewById<RoundTextView>(R.id.gift_voice_no_send_tv).text = str
                    findViewById<RoundTextView>(R.id.gift_voice_no_send_tv)?.setTextColor(ContextCompat.getColor(mContext, R.color.color_white_33ffffff))
                    findViewById<RoundTextView>(R.id.gift_voice_no_send_tv)?.isClickable = false
                }
            }
            // State 3 means no gift can be sent yet, and the view depends on the room type.
            3 -> {
                findViewById<RoundTextView>(R.id.gift_send_bg_layout)?.delegate?.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_1affffff))
                findViewById<RoundTextView>(R.id.gift_send_bg_layout)?.delegate?.setGradientColor(ContextCompat.getColor(mContext, R.color.transparent), ContextCompat.getColor(mContext, R.color.transparent))
                setVisibleOrGone(findViewById(R.id.gift_lock_tv), false)
                setVisibleOrGone(findViewById(R.id.gift_game_iv), false)
                if (isMoreAudioRoom) {
                    // 多人语音房时提示选择礼物或发送对象
                    setVisibleOrGone(findViewById(R.id.send_layout), true)
                    setVisibleOrGone(findViewById(R.id.gift_view_group), false)
                    setVisibleOrGone(findViewById(R.id.gift_video_no_send_tv), false)
                    setVisibleOrGone(findViewById(R.id.gift_voice_no_send_tv), true)
                    findViewById<RoundTextView>(R.id.gift_voice_no_send_tv)?.isClickable = false
                    // The same state covers two cases: with no gift chosen the hint asks for a
                    // gift, and with a gift chosen it asks for a recipient.
                    if (currentGiftInfo == null) {
                        findViewById<RoundTextView>(R.id.gift_voice_no_send_tv)?.text = "请选择礼物"
                    } else {
                        findViewById<RoundTextView>(R.id.gift_voice_no_send_tv)?.text = "请选择发送对象"
                    }

                } else {
                    // Outside multi-person audio rooms, only gift_video_no_send_tv is shown.
                    setVisibleOrGone(findViewById(R.id.send_layout), false)
                    setVisibleOrGone(findViewById(R.id.gift_view_group), false)
                    setVisibleOrGone(findViewById(R.id.gift_video_no_send_tv), true)
                }
            }
            // State 4 shows the lock text and game icon in place of the send controls.
            4 -> {
                // 如果置灰按钮支持点击，那么就展示对应的样式
                if (currentGiftInfo?.clicktype == 1) {
                    findViewById<RoundTextView>(R.id.gift_send_bg_layout)?.delegate?.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent))
                    findViewById<RoundTextView>(R.id.gift_send_bg_layout)?.delegate?.setGradientColor(ContextCompat.getColor(mContext, R.color.color_ff89e3), ContextCompat.getColor(mContext, R.color.color_ff567b))
                    findViewById<RoundTextView>(R.id.gift_lock_tv)?.isClickable = true
                    findViewById<RoundTextView>(R.id.gift_lock_tv)?.setTextColor(ContextCompat.getColor(mContext, R.color.white))
                } else {
                    findViewById<RoundTextView>(R.id.gift_send_bg_layout)?.delegate?.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_1affffff))
                    findViewById<RoundTextView>(R.id.gift_send_bg_layout)?.delegate?.setGradientColor(ContextCompat.getColor(mContext, R.color.transparent), ContextCompat.getColor(mContext, R.color.transparent))
                    findViewById<RoundTextView>(R.id.gift_lock_tv)?.isClickable = false
                    findViewById<RoundTextView>(R.id.gift_lock_tv)?.setTextColor(ContextCompat.getColor(mContext, R.color.color_white_33ffffff))
                }
                setVisibleOrGone(findViewById(R.id.send_layout), true)
                setVisibleOrGone(findViewById(R.id.gift_view_group), false)
                setVisibleOrGone(findViewById(R.id.gift_video_no_send_tv), false)
                setVisibleOrGone(findViewById(R.id.gift_voice_no_send_tv), false)
                setVisibleOrGone(findViewById(R.id.gift_lock_tv), true)
                setVisibleOrGone(findViewById(R.id.gift_game_iv), true)
                // 显示ui
                val iconImg = currentGiftInfo?.giftIconImg
                val iconText = currentGiftInfo?.giftIconText
                if (!TextUtils.isEmpty(iconImg)) {
                    GlideImageLoader.loadCircleImage(mContext, iconImg, findViewById(R.id.gift_game_iv))
                    if (!TextUtils.isEmpty(iconText)) {
                        findViewById<RoundTextView>(R.id.gift_lock_tv)?.text = iconText
                    } else {
                        findViewById<RoundTextView>(R.id.gift_lock_tv)?.text = "参加活动解锁礼物"
                    }
                } else {
                    findViewById<RoundTextView>(R.id.gift_lock_tv)?.text = "参加活动解锁礼物"
                    GlideImageLoader.loadCircleImage(mContext, currentGiftInfo?.gameIcon ?: "", findViewById(R.id.gift_game_iv))
                }
            }
        }
    }

    /**
     * The display is refreshed only when no gift is selected; with a gift selected, the new flag
     * applies at the next bindGiftInfo.
     */
    fun setIsMoreAudioRoom(isMoreAudioRoom: Boolean) {
        this.isMoreAudioRoom = isMoreAudioRoom
        if (currentGiftInfo == null) {
            updateSendState(3, "")
        }
    }

    /**
     * Applies only to the two free gift ids. A positive remaintime is stored on the gift and shown
     * as a countdown hint. Zero or less switches to state 1 and hides the count arrow.
     */
    fun updateFreeCountdown(remaintime: Int) {
        if (currentGiftInfo?.gid == 2000424 || currentGiftInfo?.gid == 2001530) {
            if (remaintime > 0) {
                currentGiftInfo?.remaintime = remaintime
                updateSendState(2, "${AppUtils.formatMinutesSeconds(remaintime)}后免费发送")
            } else {
                updateSendState(1)
                // 免费计时完成
                setVisibleOrGone(findViewById(R.id.gift_send_iv), false)
            }
        }
    }

    /**
     * Drops the references to the listener, the popup anchor, the input dialog helper and the
     * permission checker. Later listener callbacks then do nothing, and the helpers are created
     * again on next use.
     */
    fun releaseResources() {
        if (giftSendListener != null) {
            giftSendListener = null
        }
        if (giftRootView != null) {
            giftRootView = null
        }
        if (mbInputGiftNumberDialogHelper != null) {
            mbInputGiftNumberDialogHelper = null
        }
        if (effectSettingManager != null) {
            effectSettingManager = null
        }
    }

    /**
     * Re-checks the bound gift when room data changes. It acts only for a tab 7 gift not yet
     * unlocked whose room now has isPayGuard or a positive guardLevel, or for a tab 14 gift not
     * yet unlocked whose room has isOpenTrueLoves 1. A null gift returns without changing
     * anything.
     */
    fun bindGiftWithRoom(currentGiftInfo: GiftInfo?, roomInfo: RoomInfo?) {
        if (currentGiftInfo == null) {
            return
        }
        this.currentGiftInfo = currentGiftInfo
        this.roomInfo = roomInfo

        if ((currentGiftInfo?.tab == 7 && !lastGuard && (roomInfo?.isPayGuard == true || (roomInfo?.guardLevel ?: 0) > 0)) || (currentGiftInfo?.tab == 14 && !lastLove && roomInfo?.isOpenTrueLoves == 1)) {
            lastLove = true
            lastGuard = true
            updateSendState(1)
            // The count is taken the same way as in bindGiftInfo: the template's last entry, or
            // lastNormalSelectNum when there is no template. For example, a template of
            // ["1","10","66"] selects 66.
            if (currentGiftInfo?.gift_send_template != null && (currentGiftInfo.gift_send_template?.size ?: 0) > 0) {
                if ((currentGiftInfo.gift_send_template?.size ?: 0) == 1) {
                    setVisibleOrGone(findViewById(R.id.gift_send_iv), false)
                } else {
                    setVisibleOrGone(findViewById(R.id.gift_send_iv), true)
                }
                val selectNum = currentGiftInfo.gift_send_template?.get((currentGiftInfo.gift_send_template?.size ?: 0) - 1) ?: "1"
                findViewById<TextView>(R.id.gift_num_tv)?.text = selectNum
                this.selectNum = selectNum.toInt()
                giftSendListener?.onSelect(this.selectNum, false)
            } else {
                setVisibleOrGone(findViewById(R.id.gift_send_iv), true)
                // This path reports the count twice: once directly via onSelect, and again 10 ms
                // later through applySelectNum's posted call.
                applySelectNum(lastNormalSelectNum, false)
                findViewById<TextView>(R.id.gift_num_tv)?.text = lastNormalSelectNum.toString()
                selectNum = lastNormalSelectNum
                giftSendListener?.onSelect(selectNum, false)
            }
        }
    }

    //礼物item点击状态
    fun bindGiftInfo(currentGiftInfo: GiftInfo?, selectUserNum: Int, mRoomInfo: RoomInfo?) {
        // roomInfo is stored before the same-gift check, so a later setSelectUserNum rebinds
        // against the latest room.
        roomInfo = mRoomInfo
        // 房间类型为18或19时标记为语音礼物
        if (mRoomInfo?.roomType == 18 || mRoomInfo?.roomType == 19) {
            // This changes the gift object itself; state 2 reads isAudioInfo to choose between its
            // two branches.
            currentGiftInfo?.isAudioInfo = 1
        }
        // 绑定数据
        if (currentGiftInfo != null) {
            // The same gift does not rebind; setSelectUserNum clears currentGiftInfo first when it
            // needs a rebind.
            if (currentGiftInfo == this.currentGiftInfo) {
                return
            }
            // The send button takes the new gid, and any continuous sending from the previous gift
            // stops.
            findViewById<GiftSendButton>(R.id.gift_send_button)?.gid = currentGiftInfo.gid
            findViewById<GiftSendButton>(R.id.gift_send_button)?.stopContinuous()
            this.currentGiftInfo = currentGiftInfo
            waitsForUser = false
            specialGiftWord = ""
            // extendSignGift 1 turns the send label into an edit label; setGiftWord sets the send
            // label back.
            if (currentGiftInfo.extendSignGift == 1) {
                findViewById<GiftSendButton>(R.id.gift_send_button).sendTv.text = "编辑"
            } else {
                findViewById<GiftSendButton>(R.id.gift_send_button).sendTv.text = "发送"
            }

            val mUserInfo = AppGlobals.userInfo

            // The checks run in a fixed order and the first match wins: member level, guard,
            // true-love group, wealth level, missing recipient, greyed, then sendable. For
            // example, a tab 3 gift for a user with vipId 0 shows the member hint even when no
            // recipient is chosen.
            if (currentGiftInfo.tab == 3 && mUserInfo != null && mUserInfo.vipId == 0) {
                //会员
                updateSendState(2, "未达到指定会员")
            } else if (currentGiftInfo.tab == 7 && mRoomInfo?.isPayGuard != true && (mRoomInfo?.guardLevel ?: 0) <= 0) {
                //守护
                updateSendState(2, "尚未开通守护")
                lastGuard = false
            } else if (currentGiftInfo.tab == 14 && mRoomInfo?.isOpenTrueLoves != 1) {
                //真爱团
                updateSendState(2, "尚未加入真爱团")
                lastLove = false
            } else if (AppGlobals.userInfo != null && currentGiftInfo.level_limits > AppGlobals.userInfo!!.wealthlevel) {
                //等级
                updateSendState(2, "未达到指定等级")
            } else if (isMoreAudioRoom && selectUserNum == 0) {
                // Only in multi-person audio rooms with no recipient; setSelectUserNum later
                // rebinds once recipients exist.
                updateSendState(2, "请选择发送对象")
                waitsForUser = true
            } else if (currentGiftInfo.showGray == 1) {
                // showGray 1 leads to the lock display, which is clickable only for clicktype 1.
                updateSendState(4)
            } else {
                // Reaching the sendable path marks both room-gated kinds as unlocked, so
                // bindGiftWithRoom will not repeat the unlock.
                lastLove = true
                lastGuard = true

                // 如果是特殊的免费礼物
                if (currentGiftInfo.gid == 2000424 || currentGiftInfo.gid == 2001530) {
                    // 是否有免费次数
                    if (currentGiftInfo.have > 0) {
                        // The gift is sendable while have is positive. With none left, remain 0
                        // means the daily cap is reached; otherwise a countdown from remaintime is
                        // shown, which updateFreeCountdown keeps current.
                        updateSendState(1)
                    } else {
                        if (currentGiftInfo.remain == 0) {
                            updateSendState(2, "今日已达上限")
                        } else {
                            updateSendState(2, "${AppUtils.formatMinutesSeconds(currentGiftInfo.remaintime)}后免费发送")
                        }
                    }
                    // These gifts always send exactly one, so the count arrow is hidden and the
                    // label is fixed to "1".
                    setVisibleOrGone(findViewById(R.id.gift_send_iv), false)
                    findViewById<TextView>(R.id.gift_num_tv)?.text = "1"
                    selectNum = 1
                    giftSendListener?.onSelect(selectNum, false)
                } else {
                    updateSendState(1)
                    if (currentGiftInfo.gift_send_template != null && (currentGiftInfo.gift_send_template?.size ?: 0) > 0) {
                        if ((currentGiftInfo.gift_send_template?.size ?: 0) == 1) {
                            setVisibleOrGone(findViewById(R.id.gift_send_iv), false)
                        } else {
                            setVisibleOrGone(findViewById(R.id.gift_send_iv), true)
                        }
                        // The template's last entry is the default count, and it must parse as an
                        // Int.
                        val selectNum = currentGiftInfo.gift_send_template?.get((currentGiftInfo.gift_send_template?.size ?: 0) - 1) ?: "1"
                        findViewById<TextView>(R.id.gift_num_tv)?.text = selectNum
                        this.selectNum = selectNum.toInt()
                        giftSendListener?.onSelect(selectNum.toInt(), false)
                    } else {
                        setVisibleOrGone(findViewById(R.id.gift_send_iv), true)
                        applySelectNum(lastNormalSelectNum, false)
                        findViewById<TextView>(R.id.gift_num_tv)?.text = lastNormalSelectNum.toString()
                        selectNum = lastNormalSelectNum
                        giftSendListener?.onSelect(selectNum, false)
                    }
                }
            }

            // 当前礼物的 礼物按钮
            if (!TextUtils.isEmpty(currentGiftInfo.button_type) || currentGiftInfo.gift_type == 101) {
                // This runs after the send state is set, so a gift with button_type or gift_type
                // 101 always shows the open button in place of send_layout, whatever state was
                // chosen.
                setVisibleOrGone(findViewById(R.id.gift_open_button), true)
                setVisibleOrGone(findViewById(R.id.send_layout), false)
                if (!TextUtils.isEmpty(currentGiftInfo.button_type)) {
                    findViewById<RoundTextView>(R.id.gift_open_button).text = currentGiftInfo.button_type
                } else {
                    if (currentGiftInfo.gift_type == 101) {
                        findViewById<RoundTextView>(R.id.gift_open_button).text = "发送"
                    }
                }
            } else {
                setVisibleOrGone(findViewById(R.id.gift_open_button), false)
                setVisibleOrGone(findViewById(R.id.send_layout), true)
            }

        } else {
            // Deselecting clears currentGiftInfo, so the next non-null gift always rebinds; the
            // send button's gid falls back to 0 and state 3 is shown.
            specialGiftWord = ""
            findViewById<RoundTextView>(R.id.gift_video_no_send_tv).text = "发送"
            // 未选中礼物时重置状态
            this.currentGiftInfo = currentGiftInfo
            findViewById<GiftSendButton>(R.id.gift_send_button)?.gid = this.currentGiftInfo?.gid ?: 0
            updateSendState(3, "")
        }

    }

    /**
     * Reports the current count again with enterSelect true; the input dialog's cancel path uses
     * it.
     */
    fun notifySelectNum() {
        giftSendListener?.onSelect(selectNum, true)
    }

    //点击人员，设置对应的选择
    fun setSelectUserNum(selectUserNum: Int) {
        // With no gift selected, recipient changes are ignored until a gift is bound.
        if (currentGiftInfo == null) {
            return
        } else {
            // No recipients always forces the choose-recipient hint, even over a lock or grey
            // state.
            if (selectUserNum == 0) {
                updateSendState(2, "请选择发送对象")
                waitsForUser = true
                return
            } else if (waitsForUser) {
                // With a recipient the gift's own checks (lock, grey, free count) decide again.
                val giftInfo = currentGiftInfo
                // Clearing first lets bindGiftInfo get past its same-gift check. When waitsForUser
                // is false and recipients exist, nothing is redrawn.
                currentGiftInfo = null
                bindGiftInfo(giftInfo, selectUserNum, roomInfo)
            }
        }

    }

    /**
     * Stores the word and restores the send label that an extendSignGift gift had switched to
     * edit.
     */
    fun setGiftWord(giftWord: String) {
        this.specialGiftWord = giftWord
        findViewById<GiftSendButton>(R.id.gift_send_button).sendTv.text = "发送"
    }

    /**
     * Exposes the send button so outside code can drive it directly.
     */
    fun getGiftSendButton(): GiftSendButton {
        return findViewById(R.id.gift_send_button)
    }

    /**
     * Cache of one count row's child views, stored as that row's tag.
     */
    private class ViewHolder {
        var numView: TextView? = null
        var nameView: TextView? = null
        var heartView: ImageView? = null
        // 特殊样式的布局
        var numListLayout: ConstraintLayout? = null
    }
}
