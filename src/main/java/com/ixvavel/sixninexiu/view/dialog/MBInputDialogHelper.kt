/*
 * Runs a bottom popup over a live-room activity with a text field, three sending tabs (public
 * chat, fly screen, broadcast), and face, hot-word and voice panels that take turns in one panel
 * area. Construction inflates the layout, binds every view and then runs initialize, which
 * installs the length filter, the face panel and all listeners through initEvents. The show
 * methods all end in show, which opens the popup, raises the keyboard and reports height through
 * updateHeight. The dismiss listener undoes that state and reports a height of zero. sendMessage
 * picks a path by selectedTab: the fragment's chat panel, or one of two HTTP endpoints whose
 * result codes decide the toast or dialog shown.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.Manifest
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Vibrator
import android.text.Editable
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.activity.AccountIdentityDialog
import com.ixvavel.sixninexiu.activity.MBLiveRoomActivity
import com.ixvavel.sixninexiu.adapter.FlowTagAdapter
import com.ixvavel.sixninexiu.adapter.HotWordAdapter
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication
import com.ixvavel.sixninexiu.bean.BaseResultInfo
import com.ixvavel.sixninexiu.bean.HotWord
import com.ixvavel.sixninexiu.bean.UserBase
import com.ixvavel.sixninexiu.broadcast.EventBus
import com.ixvavel.sixninexiu.common.AppCnfSpHelper
import com.ixvavel.sixninexiu.common.httphelp.HttpHelper
import com.ixvavel.sixninexiu.common.net.ApiHttpClient
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.net.NSRequestParams
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil
import com.ixvavel.sixninexiu.common.util.AppUtils
import com.ixvavel.sixninexiu.common.util.ApiUrls
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.CountTechnology.ThinkingTracker
import com.ixvavel.sixninexiu.common.util.FacePanel
import com.ixvavel.sixninexiu.common.util.LiveInputStateHelper
import com.ixvavel.sixninexiu.common.util.LiveRoomCallbacks
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.common.util.MBInputEditText
import com.ixvavel.sixninexiu.common.util.RoomUtils
import com.ixvavel.sixninexiu.common.util.ToastUtil2
import com.ixvavel.sixninexiu.common.util.manager.PermissionHelper
import com.ixvavel.sixninexiu.common.util.liveroom.SimpleTextWatcher
import com.ixvavel.sixninexiu.fragment.MbLiveChatFragment
import com.ixvavel.sixninexiu.fragment.liveroom2.BaseLiveRoomFragment
import com.ixvavel.sixninexiu.thirdfunc.voiceinput.VoiceInputListener
import com.ixvavel.sixninexiu.thirdfunc.voiceinput.VoiceInputWaveHelper
import com.ixvavel.sixninexiu.view.HotWordRoomView
import com.ixvavel.sixninexiu.view.InputVoiceWaveView
import com.ixvavel.sixninexiu.view.SpeechInputWaveView
import com.ixvavel.sixninexiu.view.dpToPxInt
import com.ixvavel.sixninexiu.view.gone
import com.ixvavel.sixninexiu.view.shape.RoundLinearLayout
import com.ixvavel.sixninexiu.view.visible
import com.tencent.qcloud.tim.uikit.utils.SoftKeyBoardUtil
import helper.input.keyboard.KeyboardUtils2
import org.json.JSONException
import org.json.JSONObject
import java.lang.ref.SoftReference

/**
 * onDismissCallBack receives true when show opens the popup and false from the dismiss listener.
 * inputDialogHeightChange receives the current showing flag together with each new height.
 */
class MBInputDialogHelper(
    val context: Activity,
    var fragment: LiveRoomCallbacks?,
    private val isLive: Boolean = false,
    var onDismissCallBack: ((Boolean) -> Unit)? = null,
    var onKeyboardShowing: ((Boolean) -> Unit)? = null,
    var inputDialogHeightChange: ((Boolean, Int) -> Unit)? = null
) : PopupWindow(context) {

    /**
     * Held softly, so the window, the vibrator and string resources are reached only while the
     * activity is still around. Each read goes through get() and is guarded by a safe call or an
     * earlier null check.
     */
    internal var activityRef: SoftReference<Activity>? = SoftReference(context)
    /**
     * Set true by initialize during construction. dismissIfActive posts its broadcast action only
     * while this is still false.
     */
    private var chatViewShown = false
    private var hasPrepared = false
    /**
     * Removed from the decor view and set to null in the dismiss listener.
     */
    internal var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    /**
     * Inflated without a parent so the init block can make it the popup's content.
     */
    private val contentView: View =
        View.inflate(
            context,
            R.layout.mb_layout_liveroom_input_copy_dialog,
            null
        )

    /**
     * True from show until the dismiss listener runs. Each height report passes it along.
     */
    private var isShowingDialog = false
    private var chatInputIv: ImageView? = null
    private var flyScreenInputIv: ImageView? = null
    private var broadcastInputIv: ImageView? = null
    private var flyScreenPropsCount: TextView? = null
    /**
     * Fly-screen count fetched on every show and decremented locally after each fly-screen send.
     * The badge text is built from it.
     */
    private var unreadCount = 0

    private var faceInputIv: ImageView? = null
    private var hotWordView: HotWordRoomView? = null
    private var voiceInputIv: ImageView? = null
    private var sendButton: Button? = null
    /**
     * Set on every show. When true, the dismiss listener clears the typed text.
     */
    private var isShowGuide: Boolean = false
    private var isNewUserInteraction: Boolean = false

    /**
     * Lazy, so it holds fragment?.roomId from its first read, which happens in initialize during
     * construction. A fragment bound later with bindRoomFragment does not change it, whereas
     * postFlyScreen reads fragment?.roomId again on each call.
     */
    private val roomId: String? by lazy { fragment?.roomId }

    /**
     * Filled in initialize, either with the stored word list or with a fixed fallback list.
     */
    private val wordAdapter = FlowTagAdapter<String>(context)
    var onHotWordSent: ((HotWord) -> Unit)? = null
    internal var isFaceSelected = false

    /**
     * Dismissed before each send and when the popup is dismissed, in both cases only while the
     * activity is not finishing.
     */
    var optionsPopup: ChatGuideSendPopup? = null

    /**
     * Seconds since the epoch, compared in restoreContent with System.currentTimeMillis() / 1000.
     * A value of zero or less turns that path off, and restoreContent resets the value to zero
     * once its window has passed.
     */
    var lastInputTime = 0L
    /**
     * Extra seconds added to the 300-second window that restoreContent checks.
     */
    var timeOffset = 0L
    /**
     * Created in initialize with an 80-character cap, then reset for each tab and wealth level. If
     * construction threw it stays null, and sendFlyScreenMessage then sends nothing.
     */
    private var inputFilter: TextLengthInputFilter? = null
    /**
     * Base hint built in show or setHintName. updateHintText shows it only while provinceName is
     * empty.
     */
    private var hintText: String = ""

    private var inputEdit: MBInputEditText? = null
    private var inputRoot: RelativeLayout? = null
    private var faceLayout: View? = null
    private var hotWordLayout: View? = null
    private var voiceLayout: View? = null
    private var faceHelper: FacePanel? = null
    private var voiceContainer: LinearLayout? = null
    private var voiceInfoTv: TextView? = null
    private var voiceWaveView: InputVoiceWaveView? = null
    private var speechWaveView: SpeechInputWaveView? = null
    private var voiceIv: ImageView? = null
    internal var rootLayout: RelativeLayout? = null

    /**
     * Microphone permission needed for voice input.
     */
    val permissions = arrayOf(Manifest.permission.RECORD_AUDIO)

    // Screen tabs
    private val tabNames = arrayOf("公屏", "飞屏", "广播")
    /**
     * Index into tabNames and into the three tab layouts: 0 is public chat, 1 is fly screen, 2 is
     * broadcast. The dismiss listener resets it to 0.
     */
    private var selectedTab = 0
    private var publicChatLayout: RoundLinearLayout? = null
    private var flyScreenLayout: RoundLinearLayout? = null
    private var broadcastLayout: RoundLinearLayout? = null
    private var chatInputTv: TextView? = null
    private var flyScreenInputTv: TextView? = null
    private var broadcastInputTv: TextView? = null

    // Use the global hint when one is set, else the default hint
    private fun updateHintText() {
        if (TextUtils.isEmpty(ZalvoTiaApplication.provinceName)) {
            inputEdit?.hint = hintText
        } else {
            inputEdit?.hint = ZalvoTiaApplication.provinceName
        }
    }

    // Apply wealth-level character limits
    private fun updateWealthLimit(maxLength: Int, faceMaxStage: Int = 0, levelName: String) {
        // The filter receives the character cap and a level label, and the face panel receives
        // faceMaxStage as its selected stage.
        inputFilter?.setLimit(maxLength, levelName)
        faceHelper?.setSelectedIndex(faceMaxStage)
    }

    // Update character limits based on user's wealth level
    private fun updateWealthLevelLimit() {
        // Examples: vipId 800003 gives 80 with an empty label whatever the wealth level. With no
        // listed vipId, wealthlevel 0 gives 15 with the new-user label, 7 gives 50 and 25 gives
        // 80. Outside a MbLiveChatFragment, or when logged out, the cap is 50. A negative
        // wealthlevel matches no branch and leaves the current limit as it is.
        val userInfo = AppGlobals.userInfo
        if (fragment == null || fragment !is MbLiveChatFragment || userInfo == null) {
            updateWealthLimit(50, 50, "1-10富")
            return
        }
        when (userInfo.vipId) {
            800004, 800003, 800002 -> updateWealthLimit(80, 80, "")
            else -> {
                when (userInfo.wealthlevel) {
                    0 -> updateWealthLimit(15, 15, "新手")
                    in 1..10 -> updateWealthLimit(50, 50, "1-10富")
                    in 11..Int.MAX_VALUE -> updateWealthLimit(80, 80, "")
                }
            }
        }
    }

    private fun updateTabUi() {
        // Each layout's fill, label colour and icon depend on whether its index equals
        // selectedTab, so only the selected tab is drawn in pink and white.
        val unselectedColor = Color.parseColor("#FFF5F8FA")

        val pinkColor = Color.parseColor("#FFFF567B")
        publicChatLayout?.delegate?.setSolidColor(if (selectedTab == 0) pinkColor else unselectedColor)
        flyScreenLayout?.delegate?.setSolidColor(if (selectedTab == 1) pinkColor else unselectedColor)
        broadcastLayout?.delegate?.setSolidColor(if (selectedTab == 2) pinkColor else unselectedColor)

        // Toggle text/icon colors
        chatInputTv?.setTextColor(Color.parseColor(if (selectedTab == 0) "#FFFFFFFF" else "#FFB1B1B1"))
        flyScreenInputTv?.setTextColor(Color.parseColor(if (selectedTab == 1) "#FFFFFFFF" else "#FFB1B1B1"))
        broadcastInputTv?.setTextColor(Color.parseColor(if (selectedTab == 2) "#FFFFFFFF" else "#FFB1B1B1"))
        chatInputIv?.setImageResource(if (selectedTab == 0) R.drawable.ic_input_public_chat_select else R.drawable.ic_input_public_chat_unselect)
        flyScreenInputIv?.setImageResource(if (selectedTab == 1) R.drawable.ic_input_fly_screen_select else R.drawable.ic_input_fly_screen_unselect)
        broadcastInputIv?.setImageResource(if (selectedTab == 2) R.drawable.ic_input_broadcast_select else R.drawable.ic_input_broadcast_unselect)

        // Called last so that a tab which refuses selection can reset selectedTab and repaint.
        // That nested repaint goes through tab 0, which does not recurse again.
        updateHintForTab(selectedTab)
    }

    // Show or hide a view
    private fun setViewVisible(view: View?, visible: Boolean) {
        if (visible) view?.visible() else view?.gone()
    }

    /**
     * Last height reported through inputDialogHeightChange. It starts at 0, so a first report of 0
     * is dropped.
     */
    private var lastHeight = 0
    private var lastShowing = false

    internal fun updateHeight(height: Int) {
        // Repeats of the same height are dropped, so dismissing twice notifies the host of height
        // 0 only once.
        if (height == lastHeight) {
            return
        }
        LogUtil2.debugWithTag(
            LOG_TAG,
            "inputStatus  : show : $isShowingDialog  ,  height : $height"
        )
        inputDialogHeightChange?.invoke(isShowingDialog, height)
        lastHeight = height
        this.lastShowing = isShowingDialog
    }

    /**
     * Returns the input unchanged unless isShowFool is on, lastInputTime is positive and the text
     * is non-empty. Example with lastInputTime 1000 and timeOffset 0: at 1200 seconds "abc"
     * becomes "cba", while at 1400 "abc" is returned as it is and lastInputTime becomes 0.
     */
    private fun restoreContent(sendContent: String): String {
        var sendContentTmp = sendContent
        if (!AppCnfSpHelper.getInstance()
                .isShowFool || lastInputTime <= 0 || TextUtils.isEmpty(sendContent)
        ) return sendContentTmp
        val timeTemp = System.currentTimeMillis() / 1000
        if (timeTemp < lastInputTime + 300 + timeOffset) {
            sendContentTmp = StringBuilder(sendContent).reverse().toString()
            // Marked segments were turned around by the whole-string reverse, so
            // reverseMarkedSegments flips them a second time.
            if (sendContentTmp.contains("ecafgmi#[")) {
                sendContentTmp = reverseMarkedSegments(sendContentTmp)
            }
        } else {
            lastInputTime = 0
        }
        return sendContentTmp
    }

    /**
     * Tabs 1 and 2 use fixed hint resources and the 50-character cap. Tab 0 restores the
     * name-based hint and the wealth-level cap.
     */
    private fun updateHintForTab(tabIndex: Int) {
        when (tabIndex) {
            0 -> {
                updateHintText()
                updateWealthLevelLimit()
            }
            1 -> {
                // For this room the fly-screen tab only shows a toast and goes back to the public
                // tab, which sets its own hint and limit.
                if (TextUtils.equals(roomId, "99003")) {
                    ToastUtil2.showInfo(context, "当前房间暂不开放飞屏功能，请谅解...")
                    selectedTab = 0
                    updateTabUi()
                    return
                }
                inputEdit?.setHint(R.string.mb_liveroom_iput_edt_danmucharge_hint)
                updateWealthLimit(50, 50, "1-10富")
            }
            2 -> {
                inputEdit?.setHint(R.string.broadcast_hint)
                updateWealthLimit(50, 50, "1-10富")
            }
        }
    }

    /**
     * Face takes precedence over hot words, and hot words over voice; the two not chosen are
     * hidden. With all three false, the panel root becomes visible but its children keep whatever
     * visibility they had.
     */
    private fun switchInputPanel(
        faceVisible: Boolean,
        hotWordVisible: Boolean,
        voiceVisible: Boolean
    ) {
        inputRoot?.visible()
        if (faceVisible) {
            faceLayout?.visible()
            hotWordLayout?.gone()
            voiceLayout?.gone()
        } else if (hotWordVisible) {
            faceLayout?.gone()
            hotWordLayout?.visible()
            voiceLayout?.gone()
        } else if (voiceVisible) {
            faceLayout?.gone()
            hotWordLayout?.gone()
            voiceLayout?.visible()
        }
    }

    // Request microphone permission, then start voice recognition
    private fun startVoiceInput() {
        // PermissionHelper needs a FragmentActivity, so with any other activity the voice icon
        // does nothing.
        if (context !is FragmentActivity) return
        PermissionHelper.getInstance()
            .requestMicrophonePermission(context, object : PermissionHelper.AllGrantedListener {
                override fun allGranted() {
                    // A new helper is built on each grant. Its callbacks write into this popup's
                    // views and post play-state events.
                    VoiceInputWaveHelper(context, voiceIv, speechWaveView, object : VoiceInputListener {
                        override fun onResult(content: String, isLast: Boolean) {
                            // Only final results are inserted, at the cursor, and only up to the
                            // room the filter has left.
                            if (isLast) {
                                val cursorPos = inputEdit?.selectionStart ?: 0
                                val remainingChars = inputFilter?.getRemainingCount() ?: 0
                                // A remaining count of -1 is treated as no limit. Example: with 3
                                // characters left, a 5-character result inserts its first 3 and
                                // shows the over-limit toast. With 0 left, nothing is inserted.
                                if (remainingChars == -1) {
                                    inputEdit?.text?.insert(cursorPos, content)
                                } else if (remainingChars == 0) {
                                    ToastUtil2.showShortToast("聊天输入超出限制")
                                } else if (remainingChars < 0) {
                                    LogUtil2.debugWithTag(LOG_TAG, "输入异常")
                                } else if (remainingChars >= content.length) {
                                    inputEdit?.text?.insert(cursorPos, content)
                                } else if (remainingChars < content.length) {
                                    val trimmedContent = content.substring(0, remainingChars)
                                    inputEdit?.text?.insert(cursorPos, trimmedContent)
                                    ToastUtil2.showShortToast("聊天输入超出限制")
                                }
                            }
                        }

                        override fun onError(error: String?) {
                            // Posts play state true, shows the info row with the error text (empty
                            // when the error is null) and hides the wave view.
                            val bundle = Bundle()
                            bundle.putBoolean("is_play", true)
                            EventBus.getInstance().send("act_mb_play_state", bundle)
                            voiceContainer?.let { view ->
                                setViewVisible(view, true)
                            }
                            if (voiceInfoTv != null) {
                                val info = error ?: ""
                                voiceInfoTv?.text = info
                            }
                            voiceWaveView?.let { view ->
                                setViewVisible(view, false)
                            }
                        }

                        override fun onVolumeChanged(state: Int, volume: Int) {
                            // State 0 vibrates for 100 ms, posts play state false and swaps the
                            // info row for the wave view. State 1 passes the volume to the wave
                            // view. State 2 switches back to the info row showing the start text.
                            // Any other state is ignored.
                            when (state) {
                                0 -> {
                                    try {
                                        (activityRef?.get()?.getSystemService(
                                            Context.VIBRATOR_SERVICE
                                        ) as Vibrator).vibrate(100)
                                    } catch (_: Exception) {

                                    }
                                    val bundle = Bundle()
                                    bundle.putBoolean("is_play", false)
                                    EventBus.getInstance().send("act_mb_play_state", bundle)
                                    voiceContainer?.let {
                                        setViewVisible(
                                            view = voiceContainer,
                                            visible = false
                                        )
                                    }
                                    voiceWaveView?.let {
                                        setViewVisible(
                                            view = voiceWaveView,
                                            visible = true
                                        )
                                    }
                                }

                                1 -> {
                                    // Volume updates reach the wave view only on API 21 and above.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                        voiceWaveView?.updateVolume(volume)
                                    }
                                }

                                2 -> {
                                    try {
                                        // setVolume(false) is called only when the activity is a
                                        // MBLiveRoomActivity. The try block keeps a failure there
                                        // from skipping the view switch below.
                                        if (activityRef?.get() is MBLiveRoomActivity) {
                                            (activityRef?.get() as MBLiveRoomActivity).setVolume(false)
                                        }
                                        val bundle = Bundle()
                                        bundle.putBoolean("is_play", true)
                                        EventBus.getInstance().send("act_mb_play_state", bundle)
                                        if (voiceInfoTv != null) {
                                            voiceInfoTv?.text =
                                                activityRef?.get()?.getString(R.string.input_voice_info_start)
                                        }
                                    } catch (_: Exception) {
                                    }
                                    voiceContainer?.let {
                                        setViewVisible(
                                            view = voiceContainer,
                                            visible = true
                                        )
                                    }
                                    voiceWaveView?.let {
                                        setViewVisible(
                                            view = voiceWaveView,
                                            visible = false
                                        )
                                    }
                                }

                                else -> {}
                            }
                        }
                    })
                }
            })
    }

    /**
     * True hides the keyboard at once and, 100 ms later, reports the new height and shows the
     * chosen panel. False hides the panel area and brings the keyboard back. Null does nothing.
     */
    private fun setInputPanelVisible(
        isVisible: Boolean? = false,
        faceVisible: Boolean = false,
        hotWordVisible: Boolean = false,
        voiceVisible: Boolean = false
    ) {
        if (isVisible == true) {
            // Posted, so the height is measured and the panel switched only after the keyboard
            // hide request has gone out.
            inputRoot?.postDelayed({
                // Add the panel height while the panel is not shown yet
                rootLayout?.let { view ->
                    val rootHeight = view.height
                    val inputRootHidden = if (inputRoot != null) {
                        val vis = inputRoot?.visibility
                        vis != View.VISIBLE
                    } else true

                    // The fixed 248 dp is added only while the panel root is still hidden; once it
                    // is visible, the measured root height already includes it. Example: a root
                    // height of 600 px at density 3 reports 600 + 744 = 1344 px.
                    val fakeHeight = if (inputRootHidden) {
                        dpToPxInt(activityRef?.get(), 248)
                    } else {
                        0
                    }
                    this@MBInputDialogHelper.updateHeight(rootHeight + fakeHeight)
                }
                this@MBInputDialogHelper.switchInputPanel(faceVisible, hotWordVisible, voiceVisible)
            }, 100)
            KeyboardUtils2.hideKeyboard(inputEdit)
        } else if (isVisible == false) {
            inputRoot?.let {
                setViewVisible(it, false)
            }
            KeyboardUtils2.showKeyboard(inputEdit)
        }
    }

    /**
     * Needs inputEdit and inputRoot already bound. The face panel starts at index -1, which
     * updateWealthLevelLimit then replaces with the stage for the wealth level.
     */
    private fun initInputView() {
        inputEdit?.requestFocus()
        faceHelper = FacePanel(context, inputEdit, inputRoot, true)
        faceHelper?.setSelectedIndex(-1)
        updateWealthLevelLimit()
    }

    // Reverse the marked segments of the input string
    private fun reverseMarkedSegments(input: String?): String {
        // Finds a "]", then the next end marker after it, and reverses the span from that "]"
        // through the marker's last character in place; scanning then resumes after the marker.
        // The loop stops once either delimiter is missing, and null input gives an empty string.
        // Example: for "x]ab" followed by the marker, endIndex is 1, the marker starts at 4, the
        // span from 1 to 13 is reversed and scanning resumes at 13.
        if (input != null) {
            val text = StringBuilder(input)
            var startIndex = 0
            val reversedSubString = StringBuilder()

            while (!TextUtils.isEmpty(text)) {
                if (startIndex > text.length) break

                val endMarker = "]"
                val endIndex = text.indexOf(endMarker, startIndex)
                if (endIndex == -1) break

                val reverseEnd = "ecafgmi#["
                startIndex = text.indexOf(reverseEnd, endIndex)
                if (startIndex == -1) break

                // The reversed span has the same length as the text it replaces, so indices found
                // before the replace still hold afterwards.
                val subString = text.substring(endIndex, startIndex + reverseEnd.length)
                reversedSubString.setLength(0)
                text.replace(
                    endIndex,
                    startIndex + reverseEnd.length,
                    reversedSubString.append(subString).reverse().toString()
                )
                startIndex += reverseEnd.length
            }
            return text.toString()
        }
        return ""
    }

    /**
     * The context argument only supplies the balance string, and the room id comes from the
     * caller. srclevel is the user's wealth level, which may be null when logged out.
     */
    private fun postFlyScreen(context: Context, roomId: String?, content: String?) {
        ApiHttpClient.getInstance().apply {
            val params = NSRequestParams()
            params.put("rid", roomId)
            params.put("msg", content)
            AppGlobals.userInfo?.wealthlevel.let {
                params.put("srclevel", it)
            }
            postWithParams(ApiUrls.sendFlyWordUrl, params, object : JsonHttpResponseHandler<BaseResultInfo>() {
                override fun onSuccess(
                    statusCode: Int,
                    responseString: String?,
                    message: String?,
                    resultInfo: BaseResultInfo?
                ) {
                    try {
                        responseString?.let {
                            val json = JSONObject(it)
                            // optInt gives 0 for a missing code, which falls through to the else
                            // branch.
                            val jsonCode = json.optInt("code")
                            val jsonMsg = json.optString("message")

                            // Code 200 hands the edit text to the chat panel as a fly message
                            // (isFly 1), and the field is cleared only after that call returns.
                            // 9002 and 9003 open the identity dialog with the server's message.
                            // 4202 shows the balance toast. Any other code shows the server's
                            // message or a fallback.
                            when (jsonCode) {
                                200 -> {
                                    sendFlyScreenMessage(inputEdit, 1)
                                    inputEdit?.setText("")
                                }

                                9002, 9003 -> {
                                    activityRef?.get()?.let { act ->
                                        AccountIdentityDialog.showDialog(act, jsonCode.toString(), jsonMsg)
                                    }
                                }

                                4202 -> {
                                    ToastUtil2.showToastMessage(context.getString(R.string.yue_not_enough))
                                }

                                else -> {
                                    if (!TextUtils.isEmpty(jsonMsg)) {
                                        ToastUtil2.showToastMessage(jsonMsg)
                                    } else {
                                        ToastUtil2.showToastMessage("发送飞屏失败")
                                    }
                                }
                            }
                        }
                    } catch (e: JSONException) {
                        // A body that is not JSON is only logged; no toast appears.
                        e.printStackTrace()
                    }
                }

                // Network failures show nothing, and the typed text stays in the field.
                override fun onFailure(statusCode: Int, error: String?) {}
            })
        }
    }

    // Send broadcast message
    private fun sendBroadcastMessage(content: String?) {
        // Uses the roomId fixed at construction. Beyond the fly-screen codes, 9004 opens the
        // real-name binding dialog. Success only clears the field and sends nothing to the chat
        // panel.
        val params = NSRequestParams()
        params.put("rid", roomId)
        params.put("msg", content)
        ApiHttpClient.getInstance()
            .postWithParams(
                ApiUrls.sendLoudspeakerUrl,
                params,
                object : JsonHttpResponseHandler<BaseResultInfo>() {
                    override fun onSuccess(
                        statusCode: Int,
                        responseString: String?,
                        message: String?,
                        resultInfo: BaseResultInfo?
                    ) {
                        try {
                            responseString?.let {
                                val json = JSONObject(it)
                                val jsonCode = json.optInt("code")
                                val jsonMsg = json.optString("message")

                                when (jsonCode) {
                                    200 -> {
                                        inputEdit?.setText("")
                                    }
                                    4202 -> {
                                        ToastUtil2.showToastMessage(
                                            this@MBInputDialogHelper.context.getString(R.string.yue_not_enough)
                                        )
                                    }
                                    9002, 9003 -> {
                                        AccountIdentityDialog.showDialog(
                                            this@MBInputDialogHelper.context,
                                            jsonCode.toString(),
                                            jsonMsg
                                        )
                                    }
                                    9004 -> {
                                        CommonUtils.showRealNameBindDialog(this@MBInputDialogHelper.context)
                                    }
                                    else -> {
                                        val msg = if (!TextUtils.isEmpty(jsonMsg)) jsonMsg else "发送广播失败"
                                        ToastUtil2.showToastMessage(msg)
                                    }
                                }
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }

                    override fun onFailure(statusCode: Int, error: String?) {}
                })
    }

    // Sends the public chat message
    fun resetInput() {
        // Sends as ordinary chat with isFly 0. Nothing is sent while the filter is missing or
        // reports the text over its limit.
        sendFlyScreenMessage(inputEdit, 0)
    }

    internal fun sendMessage() {
        // A value of 1 in RoomUtils.sCounterB blocks every tab's send and shows a system-update
        // toast.
        if (RoomUtils.sCounterB == 1) {
            ToastUtil2.showToastMessage(AppGlobals.context.getString(R.string.system_update_not_use))
            return
        }
        if (optionsPopup != null && !context.isFinishing && optionsPopup!!.isShowing) {
            optionsPopup?.dismiss()
        }
        val input = inputEdit?.text.toString().trim()

        // Tabs 1 and 2 check for empty and over-long text before any request. Tab 0 leaves the
        // length check to sendFlyScreenMessage, which skips over-limit text without a toast.
        when (selectedTab) {
            0 -> { // Public chat
                resetInput()
                fragment?.getRoomInfo()?.let {
                    ThinkingTracker.trackLiveMessage("公屏", input, it)
                }
            }
            1 -> { // Fly screen
                if (TextUtils.isEmpty(input)) {
                    ToastUtil2.showToastMessage("请输入${tabNames[1]}内容")
                    return
                }
                if (inputFilter?.isWithinLimit() == false) {
                    ToastUtil2.showToastMessage("${tabNames[1]}内容过长，请保持在50个字以内")
                    return
                }
                val content = restoreContent(input)
                postFlyScreen(context, fragment?.roomId, content)
                // Decremented as soon as the request is queued, before its result arrives.
                // Example: a count of 100 becomes 99 and the badge changes from "99+" to "99"; a
                // count of 1 becomes 0 and hides the badge.
                unreadCount--
                if (unreadCount > 0) {
                    flyScreenPropsCount?.visibility = View.VISIBLE
                    flyScreenPropsCount?.text = if (unreadCount > 99) "99+" else unreadCount.toString()
                } else {
                    flyScreenPropsCount?.visibility = View.GONE
                }
                fragment?.getRoomInfo()?.let {
                    ThinkingTracker.trackLiveMessage("飞屏", input, it)
                }
                StatisticsUtil.onEventLogged("90047")
            }
            2 -> { // Broadcast
                if (TextUtils.isEmpty(input)) {
                    ToastUtil2.showToastMessage("请输入${tabNames[2]}内容")
                    return
                }
                if (inputFilter?.isWithinLimit() == false) {
                    ToastUtil2.showToastMessage("${tabNames[2]}内容过长，请保持在50个字以内")
                    return
                }
                sendBroadcastMessage(restoreContent(input))
                fragment?.getRoomInfo()?.let {
                    ThinkingTracker.trackLiveMessage("广播", input, it)
                }
                StatisticsUtil.onEventLogged("90044")
            }
            else -> resetInput()
        }
    }

    /**
     * Posts the action name with no payload on the app event bus.
     */
    private fun sendBroadcastAction(action: String) {
        EventBus.getInstance().send(action, null)
    }

    /**
     * Returns true in every case, so callers can treat it as a handled flag.
     */
    fun hideInputRoot(): Boolean {
        inputRoot?.let { setViewVisible(it, false) }
        return true
    }

    /**
     * Drops the callbacks, the fragment and the badge view. After this, sendFlyScreenMessage,
     * sendChatMessage and the chat sends in handleHotWordClick return early, while roomId keeps
     * the value it already holds.
     */
    fun clearReferences() {
        if (onKeyboardShowing != null) onKeyboardShowing = null
        if (inputDialogHeightChange != null) inputDialogHeightChange = null
        if (fragment != null) fragment = null
        if (onDismissCallBack != null) onDismissCallBack = null
        if (flyScreenPropsCount != null) flyScreenPropsCount = null
    }

    /**
     * isFly is 0 from resetInput and 1 after a successful fly-screen post. Text the filter reports
     * over its limit is not sent, and no toast is shown.
     */
    fun sendFlyScreenMessage(editText: EditText? = inputEdit, isFly: Int) {
        if (fragment == null || fragment?.chatPanel == null || editText == null) return
        if (inputFilter != null && inputFilter!!.isWithinLimit()) {
            fragment?.chatPanel?.sendTextFull(false, editText, isFly, true, isNewUserInteraction)
        }
    }

    /**
     * Same call as sendFlyScreenMessage but without the filter check, so text of any length
     * reaches the chat panel.
     */
    fun sendChatMessage(editText: EditText? = inputEdit, isFly: Int) {
        if (fragment == null || fragment?.chatPanel == null || editText == null) return
        fragment?.chatPanel?.sendTextFull(false, editText, isFly, true, isNewUserInteraction)
    }

    // Handle hot word click actions
    fun handleHotWordClick(hotWordAdapter: HotWordAdapter?, word: HotWord?) {
        // Tracked before any check, so taps with a null word or while logged out are counted as
        // well.
        ThinkingTracker.trackLiveRoom("live_chat_quick")
        if (word == null) return
        val content = word.chatWord
        if (AppGlobals.userInfo == null) {
            CommonUtils.showLoginDialog(context, 12)
            return
        }
        if (TextUtils.isEmpty(content)) return
        // The chat send needs a fragment with a chat panel, and the recipient is set to everyone
        // first. A word with an id is sent with a hot_word_id extra; one without an id is sent as
        // plain text.
        if (fragment != null && fragment?.chatPanel != null && AppGlobals.userInfo != null) {
            if (fragment?.chatPanel?.muted == true) {
                CommonUtils.showToast("您已被禁言")
                return
            }
            StatisticsUtil.onEventLogged("999119")
            fragment?.chatPanel?.setRecipient(UserBase(0, "所有人"))
            if (word.id != null) {
                fragment?.chatPanel?.sendWithExtras(AppGlobals.userInfo, content, hashMapOf<String, Any?>("hot_word_id" to word.id))
            } else {
                fragment?.chatPanel?.sendTo(content, AppGlobals.userInfo)
            }
        }
        // Reached even without a fragment, once the user is logged in and the word has text.
        uploadHotWord(word)
    }

    companion object {
        const val DEFAULT_HEIGHT = 110
        const val LOG_TAG = "MBInputDiaogHelper >> "
    }

    /**
     * Placed below every property declaration, so all field initializers, contentView and
     * wordAdapter among them, have run before initialize is called.
     */
    init {
        contentView.run {
            setContentView(this)

            // Sets the activity window's alpha to 1 and adds FLAG_DIM_BEHIND to it. The popup's
            // own background is transparent.
            val lp = this@MBInputDialogHelper.context.window.attributes
            lp.alpha = 1f
            this@MBInputDialogHelper.context.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            this@MBInputDialogHelper.context.window.attributes = lp

            this@MBInputDialogHelper.run {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
                // Focusable with INPUT_METHOD_NEEDED and ADJUST_RESIZE, so the edit text can take
                // the keyboard and the popup is resized above it.
                isFocusable = true
                isTouchable = true
                inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
                softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }

            // Bind views
            publicChatLayout = findViewById(R.id.publicChatLayout)
            flyScreenLayout = findViewById(R.id.flyScreenLayout)
            broadcastLayout = findViewById(R.id.broadcastLayout)
            chatInputTv = findViewById(R.id.chatInputTv)
            flyScreenInputTv = findViewById(R.id.flyScreenInputTv)
            flyScreenPropsCount = findViewById(R.id.flyScreenPropsCount)
            broadcastInputTv = findViewById(R.id.broadcastInputTv)
            broadcastInputIv = findViewById(R.id.broadcastInputIv)
            flyScreenInputIv = findViewById(R.id.flyScreenInputIv)
            chatInputIv = findViewById(R.id.chatInputIv)
            voiceIv = findViewById(R.id.ivVoice)
            inputEdit = findViewById(R.id.etInput)
            hotWordView = findViewById(R.id.recyInput)
            voiceInputIv = findViewById(R.id.ivVoiceInput)
            faceInputIv = findViewById(R.id.ivFaceInput)
            inputRoot = findViewById(R.id.rlRootInput)
            rootLayout = findViewById(R.id.rootView)
            sendButton = findViewById(R.id.btSendInput)
            faceLayout = findViewById(R.id.live_face_layout)
            hotWordLayout = findViewById(R.id.live_hot_word_layout)
            voiceLayout = findViewById(R.id.live_voice_layout)
            voiceWaveView = findViewById(R.id.inputVoiceWaveView)
            speechWaveView = findViewById(R.id.waveInput)

            voiceContainer = findViewById(R.id.llVoice)
            voiceInfoTv = findViewById(R.id.tvVoiceInfo)

            // Must run after all the bindings above, since initialize and the listeners it sets up
            // read these fields.
            initialize()
        }
    }

    /**
     * Also run from init. Calling it again adds another text watcher, because initEvents uses
     * addTextChangedListener.
     */
    fun initialize() {
        // Use the global hint when one is set
        if (!TextUtils.isEmpty(ZalvoTiaApplication.provinceName))
            inputEdit?.hint = ZalvoTiaApplication.provinceName

        // Hot words
        if (!TextUtils.isEmpty(roomId)) {
            // The hot-word row is set up only when a room id is known.
            hotWordView?.initOnce(2, roomId)
        }
        val words = ZalvoTiaApplication.getStringList()

        // Fall back to default hot words when the list is empty
        if (!words.isNullOrEmpty() && words.isNotEmpty()) {
            wordAdapter.replaceAll(words)
        } else {
            val defaultWords = listOf(
                "嗨!",
                "画面太美我不敢看!",
                "大家好!",
                "666",
                "主播好漂亮!",
                "真棒!",
                "感觉身体被掏空了",
                "我就静静看一会!",
                "我的心里只有你没有他"
            )
            wordAdapter.replaceAll(defaultWords)
        }

        // Hide the voice input toggle and the input panel
        voiceInputIv?.let { setViewVisible(it, false) }
        inputRoot?.visibility = View.GONE

        inputEdit?.let {
            // Set message input limit
            runCatching {
                // Starts with an 80-character cap that initInputView narrows at once by wealth
                // level. If construction throws, inputFilter stays null.
                val filter = TextLengthInputFilter(it, 80)
                inputFilter = filter
                it.filters = arrayOf(filter)
            }
        }
        // Initialize
        initInputView()
        chatViewShown = true
        hasPrepared = true
        initEvents()
    }

    // ========== Listeners setup ==========
    fun initEvents() {
        // Text change listener
        inputEdit?.addTextChangedListener(object : SimpleTextWatcher() {
            // Returns early once the activity is gone. Otherwise the send button shows the bright
            // gradient for non-empty text and the dark one for empty text.
            override fun afterTextChanged(s: Editable?) {
                activityRef?.get() ?: return
                if (s != null && s.isNotEmpty() && s.length > 0) {
                    sendButton?.background = ContextCompat.getDrawable(
                        activityRef?.get()!!,
                        R.drawable.shape_gradient_recharge
                    )
                } else {
                    sendButton?.background = ContextCompat.getDrawable(
                        activityRef?.get()!!,
                        R.drawable.shape_gradient_recharge_dark
                    )
                }
            }
        })

        // Editor action listener
        inputEdit?.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEND || event?.keyCode == KeyEvent.KEYCODE_ENTER) {
                // Both key-down and key-up are consumed, but only key-down, or an IME action with
                // no event, sends, so one Enter press sends once.
                if (event == null || event.action == KeyEvent.ACTION_DOWN) {
                    sendMessage()
                }
                true
            } else false
        }

        // Face toggle button
        faceInputIv?.setOnClickListener {
            // The drawable level holds the button's state. Level 0 opens the face panel, marks the
            // icon 1 and resets the voice icon; level 1 returns to the keyboard.
            val currentImgLeval: Int? = faceInputIv?.drawable?.level

            if (currentImgLeval != null && currentImgLeval == 0) {
                isFaceSelected = false
                faceInputIv?.setImageLevel(1)
                voiceInputIv?.setImageLevel(0)
                setInputPanelVisible(true, true, false, false)
            } else if (currentImgLeval != null && currentImgLeval == 1) {
                isFaceSelected = true
                faceInputIv?.setImageLevel(0)
                setInputPanelVisible(false, false, false, false)
            }
        }

        // Send message button
        sendButton?.setOnClickListener {
            // Rapid repeated taps are dropped by AppUtils.isFastDoubleClick.
            if (!AppUtils.isFastDoubleClick()) {
                ThinkingTracker.trackLiveRoom("live_chat_send")
                sendMessage()
            }
        }

        // Voice input button
        voiceInputIv?.setOnClickListener {
            // Level 0 opens the voice panel and resets the face icon. Level 1 closes the panel and
            // brings back the keyboard.
            isFaceSelected = false

            val imgLeval: Int? = voiceInputIv?.drawable?.level
            if (imgLeval != null && imgLeval == 0) {
                voiceInputIv?.setImageLevel(1)
                faceInputIv?.setImageLevel(0)
                setInputPanelVisible(true, false, false, true)
            } else if (imgLeval != null && imgLeval == 1) {
                voiceInputIv?.setImageLevel(0)
                setInputPanelVisible(false, false, false, false)
            }
        }

        // Voice icon button
        voiceIv?.setOnClickListener {
            // startVoiceInput asks for permission first and builds a new wave helper on every tap.
            startVoiceInput()
        }

        // Input edit focus
        inputEdit?.getFocus = {
            faceInputIv?.setImageLevel(0)
            voiceInputIv?.setImageLevel(0)
            inputRoot?.let { setViewVisible(it, false) }
        }


        // Screen tab click listeners
        publicChatLayout?.setOnClickListener {
            // Each tab click only sets the index. updateTabUi repaints, applies the hint and the
            // limit, and may switch tab 1 back to 0.
            selectedTab = 0
            updateTabUi()
        }
        flyScreenLayout?.setOnClickListener {
            selectedTab = 1
            updateTabUi()
        }
        broadcastLayout?.setOnClickListener {
            selectedTab = 2
            updateTabUi()
        }

        // PopupWindow dismiss listener
        setOnDismissListener {
            // Undoes what show set up: flags, tab, icons, panel area, options popup, keyboard and
            // the keyboard-state listener.
            isShowingDialog = false
            isFaceSelected = false
            LiveInputStateHelper.setInputFlag(true)
            selectedTab = 0   // Reset to default tab on close
            updateTabUi()

            // Reset face and voice icons
            faceInputIv?.setImageLevel(0)
            voiceInputIv?.setImageLevel(0)

            inputRoot?.let { setViewVisible(it, false) }
            if (context != null && !context.isFinishing) {
                if (optionsPopup != null && optionsPopup!!.isShowing) {
                    optionsPopup?.dismiss()
                }
            }
            // Text is cleared on dismiss only when the popup was opened with the guide flag.
            if (isShowGuide) {
                inputEdit?.setText("")
            }
            KeyboardUtils2.hideKeyboard(inputEdit)
            onDismissCallBack?.invoke(false)
            // Height 0 is reported after the dismiss callback, and updateHeight drops it if 0 was
            // already the last height.
            updateHeight(0)
            if (activityRef?.get() != null) {
                // Removal needs the activity's decor view. If the activity has already been
                // collected, the listener is only set to null below.
                SoftKeyBoardUtil.removeSoftKeyboardStateHelperNew(
                    activityRef?.get()?.window!!.decorView,
                    layoutListener
                )
            }
            if (layoutListener != null) {
                layoutListener = null
            }
        }

        // Hot word click listener
        hotWordView?.onClickSenHotWord = { adapter, item -> handleHotWordClick(adapter, item) }
    }

    // ========== Hot word handling ==========
    fun uploadHotWord(word: HotWord) {
        // Only words with isUpload equal to 1 are reported. With isUploadAfterDelete also 1, every
        // entry with the same text is removed from the hot-word list and onHotWordSent fires.
        if (word.isUpload == 1) {
            HttpHelper.getInstance().getChatText(
                BaseLiveRoomFragment::class.java,
                roomId,
                word.chatWord
            )
            if (word.isUploadAfterDelete == 1) {
                val hotWordAdapter = hotWordView?.hotWordAdapter
                if (hotWordAdapter != null) {
                    try {
                        val items = hotWordAdapter.hotwordList
                        if (items != null && items.isNotEmpty()) {
                            // Entries are removed through the iterator so the list can change
                            // while it is being walked. Any exception is swallowed, and
                            // onHotWordSent still runs after it.
                            val iterator = hotWordAdapter.hotwordList.iterator()
                            while (iterator.hasNext()) {
                                val item = iterator.next()
                                if (TextUtils.equals(word.chatWord, item.chatWord)) {
                                    iterator.remove()
                                }
                            }
                            hotWordAdapter.notifyDataSetChanged()
                        }
                    } catch (_: Throwable) {
                    }
                }
                onHotWordSent?.invoke(word)
            }
        }
    }

    /**
     * Replaces the fragment used for sends and tab checks. roomId keeps the value taken at
     * construction.
     */
    fun bindRoomFragment(fragment: LiveRoomCallbacks?) {
        this.fragment = fragment
    }

    fun setInputText(content: String) {
        inputEdit?.setText(content)
    }

    /**
     * Tabs 1 and 2 keep their fixed hints and the 50-character cap. For tab 0, hintName is
     * formatted into the hint and the wealth-level cap is applied again.
     */
    fun setHintName(hintName: String) {
        when (selectedTab) {
            1 -> {
                inputEdit?.setHint(R.string.mb_liveroom_iput_edt_danmucharge_hint)
                updateWealthLimit(50, 50, "1-10富")
            }
            2 -> {
                inputEdit?.setHint(R.string.broadcast_hint)
                updateWealthLimit(50, 50, "1-10富")
            }
            else -> {
                hintText = context.getString(R.string.mb_liveroom_iput_edt_hint, hintName)
                updateHintText()
                updateWealthLevelLimit()
            }
        }
    }

    fun showInput(
        view: View?,
        isPlayRoom: Boolean,
        isMenu: Boolean
    ) {
        // Each wrapper fills in one more default, and all of them end in show with
        // isNewUserInteraction false.
        showInputWithMessage(view, isPlayRoom, isMenu, "")
    }

    fun showInputWithMessage(
        view: View?,
        isPlayRoom: Boolean,
        isMenu: Boolean,
        msg: String
    ) {
        showInputWithGuide(view, isPlayRoom, isMenu, false, msg)
    }

    fun showInputHidingHot(
        view: View?,
        isPlayRoom: Boolean,
        isMenu: Boolean,
        hideHot: Boolean
    ) {
        if (hideHot) {
            // Nothing here makes the hot-word row visible again, so it stays hidden on later
            // shows.
            setViewVisible(hotWordView, false)
        }
        showInputWithMessage(view, isPlayRoom, isMenu, "")
    }

    fun showInputWithGuide(
        view: View?,
        isPlayRoom: Boolean,
        isMenu: Boolean,
        isShowGuide: Boolean,
        msg: String
    ) {
        show(view, isPlayRoom, isMenu, isShowGuide, false, msg)
    }

    fun show(
        view: View?,
        isPlayRoom: Boolean,
        isMenu: Boolean,
        isShowGuide: Boolean,
        isNewUserInteraction: Boolean,
        msg: String
    ) {
        // Kept for the dismiss listener and for chat sends, which pass isNewUserInteraction on to
        // the chat panel.
        this.isNewUserInteraction = isNewUserInteraction
        this.isShowGuide = isShowGuide

        view?.let {
            runCatching {
                // Any exception from showAtLocation is swallowed. The rest of the method still
                // runs, including the dismiss callback with true.
                showAtLocation(it, Gravity.BOTTOM, 0, 0)
            }
        }
        onDismissCallBack?.invoke(true)
        isShowingDialog = true
        LiveInputStateHelper.setInputFlag(true)

        // The name in the default hint depends on isPlayRoom. A non-empty provinceName still takes
        // the place of this hint.
        hintText = if (isPlayRoom) {
            context.getString(R.string.mb_liveroom_iput_edt_hint, "大家")
        } else {
            context.getString(R.string.mb_liveroom_iput_edt_hint, "主播")
        }
        updateHintText()

        LogUtil2.debugWithTag(LOG_TAG, "show  : show : $isShowingDialog")
        if (!TextUtils.isEmpty(msg)) {
            inputEdit?.setText(msg)
            try {
                // Puts the cursor after a prefilled message.
                inputEdit?.setSelection(inputEdit?.text?.toString()?.length ?: 0)
            } catch (_: Exception) {
            }
        }

        inputEdit?.requestFocus()
        // After 250 ms the keyboard is requested and the height is reported as the root height
        // plus the stored keyboard height, for example 600 + 800 = 1400 px.
        inputEdit?.postDelayed({
            KeyboardUtils2.showKeyboard(inputEdit)
            val rootHeight = rootLayout?.height ?: 0
            updateHeight(rootHeight + AppCnfSpHelper.getInstance().getKeyboardHeightInPx())
        }, 250)
        // Registers a keyboard-state helper on the activity's decor view for this popup. The
        // dismiss listener removes layoutListener from that same decor view.
        SoftKeyBoardUtil.SoftKeyboardStateHelperNew(
            context.window.decorView,
            SoftKeyboardListener(this, isShowGuide)
        )

        // Update fly screen count
        HttpHelper.getInstance().getFlyScreenNum(BaseLiveRoomFragment::class.java) { count ->
            unreadCount = count
            // The badge is capped at "99+": 150 shows "99+", 42 shows "42", and 0 hides it.
            if (count > 0) {
                flyScreenPropsCount?.visibility = View.VISIBLE
                flyScreenPropsCount?.text = if (count > 99) "99+" else count.toString()
            } else {
                flyScreenPropsCount?.visibility = View.GONE
            }
        }
    }

    override fun dismiss() {
        // Skipped while the activity is missing, finishing or destroyed, and the popup is then
        // left as it is.
        if (activityRef?.get() == null || activityRef?.get()?.isFinishing == true || activityRef?.get()?.isDestroyed == true) return
        super.dismiss()
    }

    fun dismissIfActive(): Boolean {
        // Dismisses only while the activity is not finishing. The chat-and-footer action fires
        // only if initialize has not run. The method returns true either way.
        if (context != null && !context.isFinishing) {
            dismiss()
        }
        if (!chatViewShown) {
            sendBroadcastAction("action_show_chat_and_footer_view")
        }
        return true
    }
}
