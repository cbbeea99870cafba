/*
 * Lets a user record a voice signature, upload it and register it with the server, while showing
 * rotating prompt texts to read aloud. On start it loads a prompt list and the user's profile, and
 * the profile decides whether the record view starts empty or already holding a recording. A
 * finished recording moves from the record view's callback through audioFinish to an upload-token
 * request, then a file upload through the application's upload manager, and finally a post of the
 * resulting URL and duration. The stored audioPath and audioDuration carry the recording between
 * these asynchronous steps. Deleting an existing signature goes through a confirmation dialog and
 * a delete request, and both success paths close the screen.
 */
package com.ixvavel.sixninexiu.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.text.TextUtils
import android.widget.TextView

import androidx.activity.ComponentActivity
import androidx.appcompat.widget.AppCompatImageView

import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication
import com.ixvavel.sixninexiu.audio.AudioRecordView
import com.ixvavel.sixninexiu.bean.BaseResultInfo
import com.ixvavel.sixninexiu.bean.GetRankVoiceBaseBean
import com.ixvavel.sixninexiu.bean.GetRankVoiceBean
import com.ixvavel.sixninexiu.bean.PersonalInfoResult
import com.ixvavel.sixninexiu.bean.UploadTokenResult
import com.ixvavel.sixninexiu.common.net.ApiHttpClient
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.net.NSRequestParams
import com.ixvavel.sixninexiu.common.util.ApiHttpHelper
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.ToastUtil2
import com.ixvavel.sixninexiu.common.util.ToastUtils
import com.ixvavel.sixninexiu.common.util.manager.ApiCallbacks
import com.ixvavel.sixninexiu.common.util.manager.ApiRequestManager
import com.ixvavel.sixninexiu.lib.view.widget.RippleImageButton
import com.ixvavel.sixninexiu.view.dialog.BaseDialog
import com.ixvavel.sixninexiu.view.dialog.CommonRemindDialog
import com.qiniu.android.storage.UpCompletionHandler
import com.qiniu.android.storage.UploadOptions

import java.io.File
import java.lang.ref.SoftReference
import java.util.HashMap

import org.json.JSONException

class AudioSignActivity : BaseActivity() {

    /**
     * Profile uid from the launching intent. It falls back to 0 when the extra is missing, and is
     * null only when intent is null, in which case initDatas skips the profile request.
     */
    val uid by lazy {
        intent?.getLongExtra(UID, 0)
    }

    /**
     * Length of the last accepted recording. audioFinish only stores values above 0, and the value
     * is later sent as voice_duration.
     */
    var audioDuration = 0

    /**
     * Prompt list from getRandVoice. It stays null until the first successful response, so
     * rankVoice does nothing before then.
     */
    var rankVoiceBeans: MutableList<GetRankVoiceBean>? = null

    /**
     * Index of the next prompt rankVoice will show, not the one currently on screen.
     */
    var position = 0

    /**
     * Loading dialog, built on the first showDialog call and reused after that; finish drops the
     * reference.
     */
    var mDialog: Dialog? = null

    /**
     * Delete-confirmation dialog, kept so finish can dismiss it if it is still open.
     */
    var mCommonDialog: BaseDialog? = null

    /**
     * Path of the last accepted recording, read by upLoadAudioQINiu to build the upload file.
     */
    var audioPath: String? = ""

    companion object{

        const val UID = "uid"

        /**
         * Does nothing when context is null; otherwise passes uid under the UID key that the uid
         * property reads.
         */
        fun startActivity(context: ComponentActivity?, uid: Long) {
            if (context != null) {
                val intent = Intent(context, AudioSignActivity::class.java)
                intent.putExtra(UID, uid)
                context.startActivity(intent)
            }
        }

    }

    /**
     * Shows the prompt at position and then advances it, wrapping to the start once it passes the
     * end. With three prompts and position 3, the first check resets position to 0, prompt 0 is
     * shown and position becomes 1. An empty list leaves the views unchanged.
     */
    @SuppressLint("SetTextI18n")
    fun rankVoice() {
        if (rankVoiceBeans == null) {
            return
        }
        if ((rankVoiceBeans?.size ?: 0) <= position) {
            position = 0
        }
        if (position < (rankVoiceBeans?.size ?: 0)) {
            val rankVoiceBean = rankVoiceBeans?.get(position) ?: return
            findViewById<TextView>(R.id.audio_sign_tip_title_tv).text = rankVoiceBean.title
            findViewById<TextView>(R.id.audio_sign_tip_content_tv).text = rankVoiceBean.desc
            // The attribution line is filled only when music_name is set; otherwise it is cleared
            // so a previous prompt's name does not stay on screen.
            if (!TextUtils.isEmpty(rankVoiceBean.music_name)) {
                findViewById<TextView>(R.id.audio_sign_tip_name_tv).text = "—《${rankVoiceBean.music_name}》"
            } else {
                findViewById<TextView>(R.id.audio_sign_tip_name_tv).text = ""
            }
            position++
        }
    }

    override fun setContentView() {
        setContentView(R.layout.activity_audio_sign)
    }

    override fun initViews() {
        super.initViews()
        findViewById<AudioRecordView>(R.id.audio_sign_record_view).setLeftImageSrc(R.drawable.ic_audio_record)
        findViewById<AudioRecordView>(R.id.audio_sign_record_view).setRightImageSrc(R.drawable.ic_audio_cancel)
        findViewById<AudioRecordView>(R.id.audio_sign_record_view).setActivity(this)
    }

    override fun initEvents() {
        super.initEvents()
        findViewById<RippleImageButton>(R.id.audio_sign_back_iv).setOnClickListener {
            finish()
        }
        findViewById<AppCompatImageView>(R.id.audio_sign_right_iv).setOnClickListener {
            AudioSignPromptActivity.startActivity(this)
        }
        findViewById<AppCompatImageView>(R.id.audio_sign_refresh_tip_iv).setOnClickListener {
            rankVoice()
        }
        // A null duration becomes 0, which audioFinish rejects, so no upload starts.
        findViewById<AudioRecordView>(R.id.audio_sign_record_view).audioComplete = { path, duration ->
            audioFinish(path, duration ?: 0)
        }
        // Deleting the stored signature needs confirmation. Only callback type 2 sends the delete
        // request, and callbacks that arrive after finish has begun are ignored.
        findViewById<AudioRecordView>(R.id.audio_sign_record_view).audioDeleteClick = {
            mCommonDialog = CommonRemindDialog.create(this)
                .setTitleText("确认删除当前录音吗？")
                .setText("考虑一下", "确认")
                .setOnClickCallback(object : BaseDialog.OnClickCallback{
                    override fun onClickType(type: Int) {
                        if (isFinishing) {
                            return
                        }
                        if (type == 2) {
                            ApiHttpClient.getInstance().getWithParams("https://api.live.example/liaoliao/voicesignature/deleteVoiceSignature",
                                null,object : JsonHttpResponseHandler<BaseResultInfo>(){
                                    override fun onFailure(statusCode: Int, errorMsg: String?) {
                                        ToastUtil2.showShort(errorMsg)
                                    }

                                    @SuppressLint("WrongConstant")
                                    override fun onSuccess(statusCode: Int, responseString: String?, message: String?, response: BaseResultInfo?) {
                                        // Only HTTP 200 counts as deleted; other codes show the
                                        // server message or a fallback text.
                                        if (statusCode == 200) {
                                            finish()
                                            findViewById<AudioRecordView>(R.id.audio_sign_record_view).resetAudio()
                                        } else ToastUtil2.showShort(if (TextUtils.isEmpty(message)) "删除语音失败" else message)
                                    }

                                })
                        }
                    }
                })
        }
    }

    override fun initDatas() {
        super.initDatas()
        // Prompts and profile are requested together, and neither waits for the other.
        getRandVoice()

        val uid = this.uid
        if (uid != null) {
            // The listener is wrapped in a SoftReference, and the returned call is registered
            // under this class so onDestroy can cancel it.
            val personalInfoCall = ApiRequestManager.getInstance()
                .getUserPersonInfo(0, uid, SoftReference<ApiCallbacks.PersonalInfoListener>(object : ApiCallbacks.PersonalInfoListener{
                    override fun getData(result: PersonalInfoResult?) {
                        // Left-click tag 1 is set whatever the result. A non-empty
                        // voice_signature_url loads that audio with its duration, with right tag 2
                        // and status 2. A missing URL, a null result or a non-200 code gives right
                        // tag 1 and status 0.
                        findViewById<AudioRecordView>(R.id.audio_sign_record_view).setLeftClickTag(1)
                        if (result != null && result.data != null && result.code == 200) {
                            if (result.data!!.voice_signature_url != null && !TextUtils.isEmpty(result.data!!.voice_signature_url)) {
                                findViewById<AudioRecordView>(R.id.audio_sign_record_view).setRightClickTag(2)
                                findViewById<AudioRecordView>(R.id.audio_sign_record_view)
                                    .setRecordedAudio(result.data!!.voice_signature_url,result.data!!.voice_duration)
                                findViewById<AudioRecordView>(R.id.audio_sign_record_view).setEndFlag(true)
                                findViewById<AudioRecordView>(R.id.audio_sign_record_view).setStatus(2)
                            } else {
                                findViewById<AudioRecordView>(R.id.audio_sign_record_view).setRightClickTag(1)
                                findViewById<AudioRecordView>(R.id.audio_sign_record_view).setStatus(0)
                            }
                        } else {
                            findViewById<AudioRecordView>(R.id.audio_sign_record_view).setRightClickTag(1)
                            findViewById<AudioRecordView>(R.id.audio_sign_record_view).setStatus(0)
                        }
                    }
                }))
            ApiHttpHelper.getInstance().addCall(AudioSignActivity::class.java, personalInfoCall)
        }
    }

    /**
     * 获取语音随机签
     */
    private fun getRandVoice() {
        ApiHttpClient.getInstance().getWithParams("https://api.live.example/liaoliao/config/getRandVoice",null,
            object : JsonHttpResponseHandler<GetRankVoiceBaseBean>(){

                override fun onFailure(statusCode: Int, errorMsg: String?) {
                    if (!isFinishing)  ToastUtil2.showShort(errorMsg)
                }

                @SuppressLint("WrongConstant")
                override fun onSuccess(statusCode: Int, responseString: String?, message: String?, response: GetRankVoiceBaseBean?) {
                    // Responses after finish are dropped so the views are not touched. A null or
                    // empty list keeps any previous prompts and only shows a toast.
                    if (isFinishing) return
                    if (response == null || response.data == null || response.data!!.isEmpty()) {
                        ToastUtil2.showShort("语音签名获取失败请重试")
                        return
                    }

                    // A new list restarts at index 0, so the rankVoice call below shows its first
                    // prompt and leaves position at 1.
                    position = 0
                    rankVoiceBeans?.clear()
                    rankVoiceBeans = response.data
                    rankVoice()
                }

            })
    }

    private fun audioFinish(path: String?, duration: Int) {

        // Empty paths and non-positive durations end here, without stopping the wave or changing
        // the stored values.
        if (TextUtils.isEmpty(path) || duration <= 0) return

        findViewById<AudioRecordView>(R.id.audio_sign_record_view).stopVoiceWave()

        // Stored for the later upload and post steps, which run in asynchronous callbacks.
        audioPath = path
        audioDuration = duration

        publicDynamicAudio()
    }

    /**
     * 获取上传凭证后上传录音
     */
    private fun publicDynamicAudio() {
        // Asks for an upload key and token for an mp3 file, with type sent as 2. Only the first
        // token entry is used, and both its key and token must be non-empty, otherwise the failure
        // toast is shown.
        val params = NSRequestParams()
        params.put("suffix", "mp3")
        params.put("type", 2)
        ApiHttpClient.getInstance().getWithParams("https://api.live.example/dynamic/dynamic/getUploadToken", params, object : JsonHttpResponseHandler<UploadTokenResult>() {
            override fun onFailure(statusCode: Int, errorMsg: String) {
                ToastUtils.showToastMessage("语音签名发布失败")
                dismissDialog()
            }

            override fun onSuccess(statusCode: Int, responseString: String?, message: String?, response: UploadTokenResult?) {
                if (statusCode == 200 && response != null && response.data != null && response.data!!.size > 0) {
                    val uploadToken = response.data!![0]
                    if (!TextUtils.isEmpty(uploadToken?.key) && !TextUtils.isEmpty(uploadToken?.token)) {
                        upLoadAudioQINiu(uploadToken?.key!!, uploadToken.token!!)
                    } else {
                        ToastUtils.showToastMessage("语音签名发布失败")
                        dismissDialog()
                    }
                } else {
                    ToastUtils.showToastMessage("语音签名发布失败")
                    dismissDialog()
                }
            }
        })
    }

    /**
     * Creates the non-cancellable loading dialog on first use and shows it. A finishing activity
     * gets no dialog.
     */
    private fun showDialog() {
        if (isFinishing) {
            return
        }
        if (mDialog == null) {
            mDialog = CommonUtils.createLoadingDialog2(this, "正在发布...", false)
            mDialog?.show()
        } else {
            mDialog?.show()
        }
    }

    /**
     * Does nothing once isFinishing is true. finish calls this before super.finish(), while that
     * flag is still false, so the dialog does get closed there.
     */
    private fun dismissDialog() {
        if (isFinishing) {
            return
        }
        if (mDialog != null && mDialog?.isShowing == true) {
            mDialog?.dismiss()
        }
    }

    /**
     * 上传音频到七牛云
     */
    private fun upLoadAudioQINiu(key: String, token: String) {

        // Checks again the values stored by audioFinish, and that the file still exists, because
        // the file is only read now, after the token round trip.
        if (TextUtils.isEmpty(audioPath) || audioDuration <= 0) {
            dismissDialog()
            ToastUtils.showToastMessage("音频上传失败，请重试")
            return
        }

        val file = File(audioPath!!)
        if (!file.exists()) {
            dismissDialog()
            ToastUtils.showToastMessage("音频上传失败，请重试")
            return
        }

        val params = HashMap<String, String>()
        params["x:cat"] = "0"

        val options = UploadOptions(params, null, false, null, null)
        // The completion handler reads the JSON reply. A null body, a false success flag or a
        // JSONException from a missing photourl each dismiss the dialog and show the retry toast.
        // A non-empty photourl moves on to addVoiceSignature.
        ZalvoTiaApplication.getUploadManager().put(file, key, token, UpCompletionHandler { s, info, obj ->
            if (obj == null) {
                dismissDialog()
                ToastUtils.showToastMessage("音频上传失败，请重试")
                return@UpCompletionHandler
            }
            try {
                if (obj.optBoolean("success")) {
                    val photoUrl = obj.getString("photourl")
                    if (!TextUtils.isEmpty(photoUrl)) {
                        addVoiceSignature(photoUrl)
                    }
                } else {
                    dismissDialog()
                    ToastUtils.showToastMessage("音频上传失败，请重试")
                }
            } catch (e: JSONException) {
                dismissDialog()
                ToastUtils.showToastMessage("音频上传失败，请重试")
                e.printStackTrace()
            }
        }, options)
    }

    private fun addVoiceSignature(audioQiNiuUrl: String) {
        // The loading dialog first appears at this last step, once the upload has returned a URL.
        showDialog()
        val params = NSRequestParams()
        params.add("voice_url", audioQiNiuUrl)
        params.add("voice_duration", audioDuration.toString())
        params.add("os", "1")
        // Posts the uploaded URL, the stored duration and os 1. HTTP 200 closes the screen and
        // reports the signature as under review; other codes show the server message or a
        // fallback.
        ApiHttpClient.getInstance().postWithParams("https://api.live.example/liaoliao/voicesignature/addVoiceSignature", params, object : JsonHttpResponseHandler<BaseResultInfo?>() {

            override fun onFailure(statusCode: Int, errorMsg: String?) {
                if (isFinishing) {
                    return
                }
                dismissDialog()
                ToastUtil2.showShort(errorMsg)
            }

            @SuppressLint("WrongConstant")
            override fun onSuccess(statusCode: Int, responseString: String?, message: String?, response: BaseResultInfo?) {
                if (isFinishing) {
                    return
                }
                dismissDialog()
                when (statusCode) {
                    200 -> {
                        finish()
                        ToastUtil2.showShort("语音签名正在审核，请耐心等待~")
                    }
                    else -> ToastUtil2.showShort(if (TextUtils.isEmpty(message)) "语音签名上传失败" else message)
                }
            }
        })
    }

    /**
     * Cancels calls registered with addCall under this class, such as the profile request from
     * initDatas.
     */
    override fun onDestroy() {
        super.onDestroy()
        ApiHttpHelper.getInstance().cancelCalls(AudioSignActivity::class.java)
    }

    /**
     * Always reports RESULT_OK to the caller, whether the screen closes after a post, after a
     * delete or from the back button.
     */
    override fun finish() {
        setResult(Activity.RESULT_OK)
        dismissDialog()
        mDialog = null
        // The confirmation dialog is dismissed and released only if it is still showing.
        if (mCommonDialog != null && mCommonDialog?.isShowing == true) {
            mCommonDialog?.dismiss()
            mCommonDialog = null
        }
        super.finish()
    }

}
