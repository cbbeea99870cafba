/*
 * A half-screen sheet that lets the user send an anchor a text or voice greeting. On start it asks
 * the server whether voice is allowed. It then shows either a wrapping list of saved and preset
 * phrases or wobbling phrase bubbles that cycle through three sets. Picking a phrase, tapping the
 * input or opening the keyboard switches to edit mode through setViewShow. VoiceTouchListener and
 * VoiceGrantedCallback drive recording by setting mAudioCancel and mStartRecordY and controlling
 * recordManager, and recordListener stores the finished clip. Send goes through sendGreet to
 * GreetCallback, which builds and sends the IM message.
 */
package com.ixvavel.sixninexiu.activity

import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Parcelable
import android.provider.Settings
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Property
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.LinearInterpolator
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.KeyboardUtils
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.adapter.SayHiWordAdapter
import com.ixvavel.sixninexiu.audio.AudioRecordListener
import com.ixvavel.sixninexiu.audio.AudioRecorder
import com.ixvavel.sixninexiu.audio.SharedAudioPlayer
import com.ixvavel.sixninexiu.bean.AnchorInfo
import com.ixvavel.sixninexiu.bean.SayHiWordBean
import com.ixvavel.sixninexiu.common.ConfigSpHelper
import com.ixvavel.sixninexiu.common.net.ApiHttpClient
import com.ixvavel.sixninexiu.common.net.NSRequestParams
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.GlideImageLoader
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.common.util.ToastUtil2
import com.ixvavel.sixninexiu.common.util.ViewUtils2
import com.ixvavel.sixninexiu.view.HeadBoxView
import com.ixvavel.sixninexiu.view.WordWrapLayoutManager
import com.ixvavel.sixninexiu.view.dpToPxInt
import com.ixvavel.sixninexiu.view.setVisibleOrGoneNonNull
import com.ixvavel.sixninexiu.view.shape.RoundTextView
import com.tencent.qcloud.tim.uikit.component.dialog.SendVoiceDialog
import com.tencent.qcloud.tim.uikit.utils.SoftKeyBoardUtil
import kotlinx.android.synthetic.main.dialog_say_hello.*
import kotlin.math.sqrt
import kotlin.random.Random
import statusbar.StatusBarHelper

class SayHelloHalfActivity : BaseActivity(), View.OnClickListener {

    /**
     * This is read from the launch intent in initViews. It is null when the activity starts
     * without a Parcelable anchor, and then initDatas and sendGreet do nothing.
     */
    var anchorInfo: AnchorInfo? = null

    private var mIvHead: HeadBoxView? = null
    /**
     * GreetCallback reads this when it builds a text greeting. It is set from the input only just
     * before sendGreet is called.
     */
    var chatContent: String? = null


    /**
     * Translation offsets, in pixels, that the wobble animation picks from at random. initViews
     * fills it once with nine values.
     */
    private val keyframeList: ArrayList<Float> = ArrayList()

    /**
     * The running bubble animators. Each one repeats forever, so they are kept here to be
     * cancelled when the bubbles are rebuilt and in onDestroy.
     */
    private val greetAnims = ArrayList<ObjectAnimator>()

    /**
     * Three phrase sets of five entries each. A phrase's index also picks its text colour and
     * background, so no set may be longer than colors and backgrounds, which hold five entries
     * each.
     */
    private val keysOne = ArrayList<String>()
    private val keysTwo = ArrayList<String>()
    private val keysThree = ArrayList<String>()
    private val colors = ArrayList<Int>()
    private val backgrounds = ArrayList<Int>()


    //音频路径
    private var audioFilePath: String? = null

    //时长
    private var audioDuration = 0


    /**
     * This is the next set the refresh button shows: 1, 2 and 3 pick keysOne, keysTwo and
     * keysThree. It starts at 2 because initViews already shows keysOne.
     */
    private var choseList = 2   //默认选择第二组
    /**
     * The phrases shown in list mode. On send, a typed phrase is looked up here so that one
     * already present is not saved again.
     */
    val wordList = ArrayList<SayHiWordBean>()

    /**
     * Builds the list mode. Saved phrases come first and are marked true, then five built-in
     * phrases marked false; a saved phrase equal to a built-in one appears twice. Choosing an item
     * copies its word into the input and switches to edit mode.
     */
    private fun initWorRecyView() {
        val mPreferencesUtils = ConfigSpHelper.getInstance()
        val words = mPreferencesUtils.sayHiWordSet
        words?.let {
            for (word in it) {
                wordList.add(SayHiWordBean(word, true))
            }
        }
        wordList.add(SayHiWordBean("我有故事你有酒吗？", false))
        wordList.add(SayHiWordBean("有些话想说给你听", false))
        wordList.add(SayHiWordBean("我是月老派过来执行任务的", false))
        wordList.add(SayHiWordBean("为什么不理我，是不是欲擒故纵", false))
        wordList.add(SayHiWordBean("拦都拦不住手机非要给你打个招呼", false))

        val layoutManager = WordWrapLayoutManager()
        layoutManager.setAutoMeasureEnabled(true)
        wordRecy.layoutManager = layoutManager
        val adapter = SayHiWordAdapter(this, wordList)
        wordRecy.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            edit_click_input.setText(wordList[position].word)
            setViewShow(false)
        }
    }

    /**
     * Rebuilds the bubble mode for one phrase set. Old animators are cancelled and old views
     * removed first, so repeated refreshes do not pile up endless animations. The container then
     * scales in again over 400 ms.
     */
    private fun initGreeView(list: ArrayList<String>) {
        greetAnims.forEach { it.cancel() }
        greetAnims.clear()
        flow_layout.removeAllViews()


        startEnterAnim(flow_layout, 400)

        for ((i, content) in list.withIndex()) {
            val tvKey = RoundTextView(this).apply {

                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    dpToPxInt(this@SayHelloHalfActivity, 60)
                )

                setTextColor(colors[i])
                setBackgroundColor(backgrounds[i])
                gravity = Gravity.CENTER_VERTICAL
                delegate.solidColor = backgrounds[i]
                delegate.cornerRadius_TL = dpToPxInt(this@SayHelloHalfActivity, 12)
                delegate.cornerRadius_TR = dpToPxInt(this@SayHelloHalfActivity, 12)
                delegate.cornerRadius_BL = dpToPxInt(this@SayHelloHalfActivity, 12)
                delegate.cornerRadius_BR = 0

                // Phrases shorter than three characters get 22sp text with 27dp side padding.
                // Longer ones get 14sp with 10dp padding, so a long phrase still fits its
                // 60dp-high bubble with its line break.
                if (content.length < 3) {
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f)
                    setPadding(
                        dpToPxInt(this@SayHelloHalfActivity, 27), 0, dpToPxInt(this@SayHelloHalfActivity, 27), 0
                    )
                } else {
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)

                    setPadding(
                        dpToPxInt(this@SayHelloHalfActivity, 10), 0, dpToPxInt(this@SayHelloHalfActivity, 10), 0
                    )
                }
                text = content
            }
            // Each bubble gets its own random 6-second wobble, started before the view is added to
            // the container.
            val transAnim = getTransAnim(tvKey, 6000)
            transAnim.start()
            greetAnims.add(transAnim)
            tvKey.setOnClickListener {
                // The line breaks used for bubble layout are stripped, so the input holds the
                // phrase as one line.
                edit_click_input.setText(tvKey.text.toString().replace("\n", ""))
                setViewShow(false)
            }

            flow_layout.addView(tvKey)
        }
    }


    /**
     * Builds a 13-keyframe path that starts and ends at 0, with eleven random picks from
     * keyframeList in between. Each loop therefore starts where the last one ended, and the
     * infinite repeat has no jump. keyframeList must not be empty, or Random.nextInt throws.
     */
    private fun getPropertyValuesHolder(property: Property<View, Float>): PropertyValuesHolder {
        return PropertyValuesHolder.ofKeyframe(
            property, Keyframe.ofFloat(0f, 0f),
            Keyframe.ofFloat(1 / 12f, keyframeList[Random.nextInt(keyframeList.size)]),
            Keyframe.ofFloat(2 / 12f, keyframeList[Random.nextInt(keyframeList.size)]),
            Keyframe.ofFloat(3 / 12f, keyframeList[Random.nextInt(keyframeList.size)]),
            Keyframe.ofFloat(4 / 12f, keyframeList[Random.nextInt(keyframeList.size)]),
            Keyframe.ofFloat(5 / 12f, keyframeList[Random.nextInt(keyframeList.size)]),
            Keyframe.ofFloat(6 / 12f, keyframeList[Random.nextInt(keyframeList.size)]),
            Keyframe.ofFloat(7 / 12f, keyframeList[Random.nextInt(keyframeList.size)]),
            Keyframe.ofFloat(8 / 12f, keyframeList[Random.nextInt(keyframeList.size)]),
            Keyframe.ofFloat(9 / 12f, keyframeList[Random.nextInt(keyframeList.size)]),
            Keyframe.ofFloat(10 / 12f, keyframeList[Random.nextInt(keyframeList.size)]),
            Keyframe.ofFloat(11 / 12f, keyframeList[Random.nextInt(keyframeList.size)]),
            Keyframe.ofFloat(1f, 0f)
        )
    }

    /**
     * X and Y get separate random paths, so each bubble drifts in two dimensions, at most 8 px
     * from its place on each axis.
     */
    private fun getTransAnim(view: View, duration: Int): ObjectAnimator {
        val pvhX = getPropertyValuesHolder(View.TRANSLATION_X)
        val pvhY = getPropertyValuesHolder(View.TRANSLATION_Y)

        return ObjectAnimator.ofPropertyValuesHolder(view, pvhX, pvhY).apply {
            setDuration(duration.toLong())
            interpolator = LinearInterpolator()
            // The wobble runs until the view is removed or the window goes away.
            repeatCount = ValueAnimator.INFINITE
        }
    }

    /**
     * Posting delays the scale animation until the container has been laid out and has a size.
     */
    private fun startEnterAnim(parent: View, duration: Int) {
        parent.post(EnterAnimRunnable(parent, duration))
    }


    /**
     * The answer arrives asynchronously in PushContants through CanSendVoiceMessageCallback. Until
     * it arrives, the touch handling sees whatever value the flag already held.
     */
    private fun isCanSendVoiceMessage() {
        val params = NSRequestParams()
        val httpClient = ApiHttpClient.getInstance()
        params.put("uid", anchorInfo?.uid)
        val url = "https://api.greeting.example/tcmsg/imVoice/isSendUserVoiceMessage"
        httpClient.postWithParams(url, params, CanSendVoiceMessageCallback())
    }


    override fun setContentView() {
        setContentView(R.layout.dialog_say_hello)
    }

    override fun initViews() {
        super.initViews()
        StatusBarHelper.setStatusBarColor(this, null)

        StatusBarHelper.setLightStatusBar(this)
        overridePendingTransition(0, 0)

        anchorInfo = intent.getParcelableExtra("anchor") as AnchorInfo?
        val pivotAngle = (8 * (sqrt(3.0) / 2)).toFloat()
        // The values are 8·sin of 30, 60 and 90 degrees and their negatives: 4, about 6.93, 8, 0,
        // -4, and so on. The isEmpty guard keeps a repeated initViews from appending duplicates.
        if (keyframeList.isEmpty()) {
            keyframeList.add((8 / 2f))
            keyframeList.add((pivotAngle))
            keyframeList.add((8f))
            keyframeList.add((0f))
            keyframeList.add((-8 / 2f))
            keyframeList.add((-pivotAngle))
            keyframeList.add((-8f))
            keyframeList.add((-pivotAngle))
            keyframeList.add((-8 / 2f))
        }

        isCanSendVoiceMessage()

        // A phrase containing \n breaks onto two lines inside its bubble; the break is removed
        // again when the phrase is copied to the input.
        keysOne.add("关注你好久了")
        keysOne.add("来，漂亮的\n人先说话")
        keysOne.add("理我一下，我专门为\n你学的打字")
        keysOne.add("我想做你的快乐")
        keysOne.add("今天最高兴的事情就是遇到你哦")
        keysTwo.add("我有故事你有酒吗？")
        keysTwo.add("偷心盗贼\n不请自来")
        keysTwo.add("你的小可爱突然\n出现啦")
        keysTwo.add("膜拜在姐姐的\n气质之下")
        keysTwo.add("拦都拦不住手机非要给你打个招呼")
        keysThree.add("头像是我，不满意？")
        keysThree.add("有些话想\n说给你听")
        keysThree.add("看见你很漂亮我就\n给你打招呼了")
        keysThree.add("我是月老派过来\n执行任务的")
        keysThree.add("为什么不理我，是不是欲擒故纵")

        // Five text colours, paired by index with the five backgrounds below.
        colors.add(ContextCompat.getColor(this, R.color.color_ff567b))
        colors.add(ContextCompat.getColor(this, R.color.color_ff6e10))
        colors.add(ContextCompat.getColor(this, R.color.color_5793ff))
        colors.add(ContextCompat.getColor(this, R.color.color_f886eb))
        colors.add(ContextCompat.getColor(this, R.color.color_ff814a))

        backgrounds.add(ContextCompat.getColor(this, R.color.color_ffeaef))
        backgrounds.add(ContextCompat.getColor(this, R.color.color_fff8e2))
        backgrounds.add(ContextCompat.getColor(this, R.color.color_eaf2ff))
        backgrounds.add(ContextCompat.getColor(this, R.color.color_f8f0fc))
        backgrounds.add(ContextCompat.getColor(this, R.color.color_fff1e4))

        rootView_say_hi.setBackgroundColor(ContextCompat.getColor(this, R.color.color_black_7f000000))




        // Only isAnchorLiaoLiao anchors get the phrase list, with no refresh button. Every other
        // case, including a null anchor, gets the bubbles, starting with keysOne.
        if (anchorInfo?.isAnchorLiaoLiao == true) {
            wordRecy.visibility = View.VISIBLE
            flow_layout.visibility = View.GONE
            iv_refresh.visibility = View.GONE
            initWorRecyView()
        } else {
            wordRecy.visibility = View.GONE
            flow_layout.visibility = View.VISIBLE
            iv_refresh.visibility = View.VISIBLE
            initGreeView(keysOne)

        }

    }

    override fun initEvents() {
        super.initEvents()
        tv_click_input?.setOnClickListener(this)
        halfgreet_tv_send?.setOnClickListener(this)
        view_placeholder?.setOnClickListener(this)

        iv_refresh?.setOnClickListener(this)
        tv_voice_enable?.setOnClickListener(this)


        // Done or an unspecified action only hides the keyboard. Returning true consumes every
        // editor action, so none of them gets its default handling.
        edit_click_input?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED
                || actionId == EditorInfo.IME_ACTION_DONE
            ) {
                KeyboardUtils.hideSoftInput(edit_click_input)
            }
            return@setOnEditorActionListener true
        }
        // Keyboard visibility drives the mode. Opening the keyboard switches to edit mode. Closing
        // it returns to phrase mode only when there is neither text nor a usable clip.
        SoftKeyBoardUtil.SoftKeyboardStateHelper(
            this.window.decorView,
            object : SoftKeyBoardUtil.SoftKeyboardStateListener {
                override fun onSoftKeyboardOpened(
                    keyboardHeightInPx: Int,
                    listener: ViewTreeObserver.OnGlobalLayoutListener?
                ) {
                    LogUtil2.debugWithTag("SoftKeyBoardUtil", "onSoftKeyboardOpened : $keyboardHeightInPx")
                    setViewShow(false)
                }

                override fun onSoftKeyboardClosed(listener: ViewTreeObserver.OnGlobalLayoutListener?) {
                    LogUtil2.debugWithTag("SoftKeyBoardUtil", "onSoftKeyboardClosed")
                    val trim = edit_click_input.text.toString().trim()
                    // Whitespace-only input is rejected and cleared, e.g. three spaces trim to
                    // empty while the raw text does not.
                    if (TextUtils.isEmpty(trim) && !TextUtils.isEmpty(edit_click_input.text.toString())) {
                        ToastUtil2.showShort("不能发送空白消息")
                        edit_click_input.setText("")
                    }
                    // A clip counts only when it has both a path and a positive duration, the same
                    // test used to enable send.
                    if (TextUtils.isEmpty(trim) && (TextUtils.isEmpty(audioFilePath) || audioDuration <= 0)) {
                        setViewShow(true)
                    }

                }
            })


        edit_click_input?.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable?) {
                halfgreet_tv_send?.let {
                    // Precedence makes this (trimmed length or 0) > 0 || (path present && duration
                    // > 0). Send is therefore enabled by non-blank text or by a recorded clip.
                    it.isEnabled = s?.toString()?.trim()?.length ?: 0 > 0 || !audioFilePath.isNullOrEmpty() && audioDuration > 0
                }

                val num = s?.toString()?.length ?: 0
                // The counter turns red at 50 characters or more and reads, for example, 12/50.
                if (num >= 50) {
                    tv_maxhint_vaule?.setTextColor(ContextCompat.getColor(this@SayHelloHalfActivity, R.color.color_fd4259))

                } else {
                    tv_maxhint_vaule?.setTextColor(ContextCompat.getColor(this@SayHelloHalfActivity, R.color.color_999999))
                }

                // This keeps the cursor at the end after a phrase is copied in with setText.
                edit_click_input.setSelection(s?.length ?: 0)
                tv_maxhint_vaule?.text = "" + s?.length + "/" + 50


            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        // Every touch on the voice button goes through the permission check in VoiceTouchListener
        // before press, drag and release reach the recorder.
        halfgreet_ll_voice?.setOnTouchListener(VoiceTouchListener(this))

    }

    /**
     * true shows phrase mode: the tap-to-type prompt and phrases, refresh only for anchors without
     * isAnchorLiaoLiao, and the input hidden and unfocusable. false shows edit mode: the input
     * visible and focused, with the clip preview shown only when a clip exists.
     */
    private fun setViewShow(isShow: Boolean) {

        if (isShow) {
            tv_click_input?.visibility = View.VISIBLE
            wordView?.let {
                wordView.visibility = View.VISIBLE
            }

            if (anchorInfo?.isAnchorLiaoLiao == true) {
                iv_refresh?.visibility = View.GONE
            } else {
                iv_refresh?.visibility = View.VISIBLE
            }
            edit_click_input?.visibility = View.GONE
            tv_maxhint_vaule?.visibility = View.GONE

            edit_click_input?.isFocusable = false
            edit_click_input?.isFocusableInTouchMode = false

            cl_voice_container?.visibility = View.GONE

            tv_voice_enable?.visibility = View.GONE

        } else {
            tv_click_input?.visibility = View.GONE
            wordView?.let {
                wordView.visibility = View.GONE
            }
            iv_refresh?.visibility = View.GONE
            edit_click_input?.visibility = View.VISIBLE

            tv_maxhint_vaule?.visibility = View.VISIBLE


            // This is posted so that focusability and focus are applied after the input's
            // visibility change.
            edit_click_input?.post {
                edit_click_input?.isFocusable = true
                edit_click_input?.isFocusableInTouchMode = true
                edit_click_input?.requestFocus()
            }
            cl_voice_container?.visibility = View.INVISIBLE

            // The clip row fades in only with a stored path and a positive duration. Its delete
            // button listener is set here each time the row is shown.
            if (!audioFilePath.isNullOrEmpty() && audioDuration > 0) {
                ViewUtils2.fadeIn(cl_voice_container)
                aiv_voice.setAudio(audioFilePath!!, audioDuration)
                halfgreet_tv_send?.isEnabled = true
                iv_delete_voice.setOnClickListener(this)
                tv_voice_enable?.visibility = View.VISIBLE

            } else {
                cl_voice_container?.visibility = View.INVISIBLE
                tv_voice_enable?.visibility = View.GONE
            }
        }


    }

    private val recordListener = object : AudioRecordListener {
        override fun onAudioInitFailed(msg: String) {  //初始化失败
        }

        override fun onAudioRecordStart() {

        }

        // The new clip is stored before recordComplete so that its checks see it. It is then
        // rolled back if the take was cancelled, had a duration of 1 or less, or had no path, so
        // an earlier clip is kept. For example, a take of duration 1 leaves a previous clip of
        // duration 5 in place. A take that is not effective changes nothing and shows no message.
        override fun onAudioFinish(effective: Boolean, audioFilePath: String?, duration: Int) {
            if (effective == true) {
                val prevPath = this@SayHelloHalfActivity.audioFilePath
                val prevDuration = this@SayHelloHalfActivity.audioDuration
                this@SayHelloHalfActivity.audioFilePath = audioFilePath
                this@SayHelloHalfActivity.audioDuration = duration
                recordComplete(effective)
                if (mAudioCancel || duration <= 1 || TextUtils.isEmpty(audioFilePath)) {
                    this@SayHelloHalfActivity.audioFilePath = prevPath
                    this@SayHelloHalfActivity.audioDuration = prevDuration
                }
            }
        }

        override fun onAudioProgress(duration: Int) {
        }

    }

    //录音管理类
    val recordManager: AudioRecorder by lazy { AudioRecorder(1, 60, recordListener) }


    /**
     * 录音完成后调用，显示 UI
     */
    private fun recordComplete(isSuccess: Boolean) {
        // A missing clip, or a duration of 1 or less, shows the too-short hint. A cancelled take
        // is checked before the length, so it only closes the dialog. A good take closes the
        // dialog and opens edit mode with the clip preview.
        if (!isSuccess || audioDuration == 0 || TextUtils.isEmpty(audioFilePath)) {
            stopAbnormally()
            return
        }
        if (mAudioCancel) {
            dismissVoiceDialog()
            return
        }
        if (audioDuration <= 1) {
            stopAbnormally()
            return
        }
        dismissVoiceDialog()

        setViewShow(false)
    }

    /**
     * Shows the too-short hint for 2 seconds, using a delayed post on the voice button view.
     */
    private fun stopAbnormally() {
        halfgreet_rv_tooshort.visibility = View.VISIBLE
        halfgreet_ll_voice.postDelayed({
            halfgreet_rv_tooshort.visibility = View.GONE
        }, 2000)
    }


    //录音计时 Dialog
    private var mSendVoiceDialog: SendVoiceDialog? = null

    /**
     * Created once and reused. VoiceTouchListener ignores touches on the record button while this
     * dialog is showing.
     */
    internal var mPermissionDialog: AlertDialog? = null

    /**
     * 检查 “RECORD_AUDIO” 权限
     */
    fun checkPermission(context: Context?, permission: String) {
        // Runtime permissions are checked only from API 23 on, and context must then be non-null.
        // A missing grant opens a prompt that leads to the app's settings page rather than
        // requesting the permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val checkSelfPermission: Int = ContextCompat.checkSelfPermission(context!!, permission)
            if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
                showPermissionDialog(context)
            }
        }
    }

    private fun showPermissionDialog(context: Context?) {
        // Because the dialog is built only when null, the first context passed stays captured in
        // its button handlers for every later show.
        if (mPermissionDialog == null) {
            mPermissionDialog = AlertDialog.Builder(context).setMessage("为了能正常使用该功能，需要手动打开：「录音权限」")
                .setPositiveButton("设置") { _, _ ->
                    cancelPermissionDialog()
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context?.packageName))
                    context?.startActivity(intent)
                }.setNegativeButton("取消") { _, _ ->
                    cancelPermissionDialog()
                }.create()
        }
        if (mPermissionDialog != null && !mPermissionDialog!!.isShowing) {
            mPermissionDialog?.show()
        }
    }

    private fun cancelPermissionDialog() {
        if (mPermissionDialog != null) {
            mPermissionDialog?.cancel()
        }
    }


    /**
     * 展示 发送语音 Dialog
     *
     * @param isSend true 发送， false 取消
     */
    internal fun showVoiceDialog(isSend: Boolean) {
        // Only a press (isSend true) creates the dialog, with a countdown of 60. Calls with false
        // only switch a showing dialog to its cancel state and do nothing when none is showing.
        if (isSend && mSendVoiceDialog == null) {
            mSendVoiceDialog = SendVoiceDialog.create(this)
            mSendVoiceDialog?.show()
            mSendVoiceDialog?.setCountDown(60)
        }

        if (mSendVoiceDialog != null && mSendVoiceDialog?.isShowing == true) {
            mSendVoiceDialog?.setSendFlag(isSend)
        }
    }


    /**
     * VoiceGrantedCallback sets mAudioCancel during a touch, and recordListener and recordComplete
     * read it to discard the take. mStartRecordY is the press position from which the drag
     * distance is measured.
     */
    internal var mAudioCancel: Boolean = false
    internal var mStartRecordY: Float = 0.toFloat()


    /**
     * 隐藏发送语音 Dialog
     */
    internal fun dismissVoiceDialog() {
        // Clearing the field lets the next press create a fresh dialog in showVoiceDialog.
        if (mSendVoiceDialog != null && mSendVoiceDialog?.isShowing == true) {
            mSendVoiceDialog?.dismiss()
            mSendVoiceDialog = null
        }
    }


    /**
     * type is TYPE_TEXT or TYPE_VOICE. Without an anchor nothing happens, and when offline only a
     * toast is shown. Otherwise GreetCallback receives the user-info reply and sends the message.
     */
    private fun sendGreet(type: Int, path: String?, duration: Int) {

        anchorInfo?.let {
            if (!CommonUtils.isNetworkAvailable(AppGlobals.context)) {
                CommonUtils.showToast(resources.getString(R.string.net_fail))
                return@let
            }
            val params = NSRequestParams()
            params.put("uid", anchorInfo!!.uid)
            ApiHttpClient.getInstance().getWithParams(
                "https://api.greeting.example/tcmsg/tim/getUserAllInfo", params,
                GreetCallback(it, this, type, path, duration)
            )
        }

    }

    /**
     * Loads the anchor's avatar, scaled head frame and nickname. An empty nickname is shown as
     * blank text.
     */
    override fun initDatas() {
        super.initDatas()
        anchorInfo?.let {
            mIvHead = HeadBoxView(this)
            mIvHead?.setIvHead(halfgreet_iv_headimg)
            mIvHead?.setScale(1.4f)
            mIvHead?.loadBox(it.headframe)
            val headImage = it.headimage
            GlideImageLoader.loadDefaultHeadImage(this,headImage,mIvHead?.iv_head)
            val tvNickname = findViewById<TextView>(R.id.tv_nickname)
            tvNickname.text  = if(TextUtils.isEmpty(it.nickname)) "" else it.nickname
        }
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            // Tapping outside the sheet clears the dim background, finishes, and replaces the
            // default exit transition with a slide-out to the bottom.
            cn.sixninexiu.tomatojy.R.id.view_placeholder -> {
                KeyboardUtils.hideSoftInput(edit_click_input)
                rootView_say_hi.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent))
                finish()
                overridePendingTransition(0, R.anim.anim_view_bottom_out)
            }
            cn.sixninexiu.tomatojy.R.id.tv_click_input -> {
                setViewShow(false)
                KeyboardUtils.showSoftInput(edit_click_input)

            }

            // The sets cycle 2 → 3 → 1 → 2, so with choseList starting at 2 the first tap shows
            // keysTwo.
            cn.sixninexiu.tomatojy.R.id.iv_refresh -> {
                when (choseList) {
                    1 -> {
                        initGreeView(keysOne)
                        choseList += 1
                    }
                    2 -> {
                        initGreeView(keysTwo)
                        choseList += 1
                    }

                    3 -> {
                        initGreeView(keysThree)
                        choseList = 1
                    }
                }
                //切换集合
            }
            cn.sixninexiu.tomatojy.R.id.halfgreet_tv_send -> {
                StatisticsUtil.onEventLogged("999115")
                KeyboardUtils.hideSoftInput(edit_click_input)
                // Text and a visible clip each start their own request, so one tap can send two
                // messages.
                if (!TextUtils.isEmpty(edit_click_input?.text.toString().trim())) {
                    chatContent = edit_click_input?.text.toString()
                    sendGreet(1, null, 0)
                }

                // The clip is sent only while its preview is VISIBLE. A clip kept after returning
                // to phrase mode, where the container is GONE, is not sent.
                if (!TextUtils.isEmpty(audioFilePath) && audioDuration > 0
                    && cl_voice_container.visibility == View.VISIBLE
                ) {

                    sendGreet(2, audioFilePath, audioDuration)
                }
                // A typed phrase not found in wordList by exact, untrimmed comparison is saved for
                // later list mode. In bubble mode wordList is empty, so every text sent there is
                // saved.
                if (!TextUtils.isEmpty(edit_click_input?.text.toString().trim())) {
                    var isContains = false
                    for (bean in wordList) {
                        if (TextUtils.equals(bean.word, edit_click_input?.text.toString())) {
                            isContains = true
                        }
                    }
                    if (!isContains) {
                        val mPreferencesUtils = ConfigSpHelper.getInstance()
                        mPreferencesUtils.addSayHiWord(edit_click_input?.text.toString())
                    }
                }
            }
            // Deleting the clip disables send only when the input is blank; with text left, send
            // stays enabled.
            cn.sixninexiu.tomatojy.R.id.iv_delete_voice -> {
                aiv_voice?.deleteAudio()
                audioFilePath = null
                audioDuration = 0
                cl_voice_container?.visibility = View.INVISIBLE
                setVisibleOrGoneNonNull(tv_voice_enable,false)
                if (TextUtils.isEmpty(edit_click_input?.text.toString().trim())) {
                    KeyboardUtils.hideSoftInput(edit_click_input)
                    halfgreet_tv_send?.isEnabled = false

                }
            }
        }
    }

    /**
     * Back behaves like tapping outside: the keyboard is hidden, the dim background is cleared and
     * the slide-out transition is used.
     */
    override fun onBackPressed() {
        KeyboardUtils.hideSoftInput(edit_click_input)
        rootView_say_hi.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent))
        super.onBackPressed()
        overridePendingTransition(0, R.anim.anim_view_bottom_out)
    }

    /**
     * The bubble animators repeat forever, so they are cancelled here, and shared audio playback
     * is stopped.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mPermissionDialog != null) {
            if (mPermissionDialog?.isShowing!!) {
                mPermissionDialog?.dismiss()
            }
            mPermissionDialog = null
        }
        SharedAudioPlayer.stop()
        greetAnims.forEach { it.cancel() }
        greetAnims.clear()
    }

    companion object {

        // 发送消息类型 1 文字  ；2语音
        const val TYPE_TEXT = 1
        const val TYPE_VOICE = 2

        /**
         * privateChatBind values 1, 2 and 9004 each open a verification dialog instead of the
         * sheet. Only other values, including a null user, launch the sheet, and only from an
         * Activity context; any other context does nothing.
         */
        fun start(context: Context, anchorInfo: AnchorInfo) {
            if (context is Activity) {
                if (AppGlobals.userInfo?.privateChatBind == 1) {

                    AccountIdentityDialog.showDialog(
                        context,
                        "9002",
                        context.getString(R.string.dialog_binding_phone_tips)
                    )
                } else if (AppGlobals.userInfo?.privateChatBind == 2) {
                    AccountIdentityDialog.showDialog(
                        context,
                        "9003",
                        context.getString(R.string.dialog_binding_face_tips)
                    )
                } else if (AppGlobals.userInfo?.privateChatBind == 9004) {

                    CommonUtils.showRealNameBindDialog(context)
                } else {

                    StatisticsUtil.onEventLogged("999114")
                    val intent = Intent(context, SayHelloHalfActivity::class.java)
                    // The anchor is attached only if it is Parcelable; otherwise initViews reads
                    // null.
                    if (anchorInfo is Parcelable) {
                        intent.putExtra("anchor", anchorInfo as Parcelable)
                    }
                    context.startActivity(intent)
                }
            }
        }
    }
}
