/*
 * Shows a recording dialog whose recorder view hands back a local audio file path and duration,
 * then uploads that file in two steps. It first asks the server for an mp3 upload key and token,
 * then sends the file through the application's Qiniu upload manager with them. A shared loading
 * dialog appears before the token request and is hidden on each failure branch, where the same
 * retry toast is shown. On success the caller's onRecordVoiceSucceed receives the uploaded URL
 * rather than the local path. Dismissing this dialog resets the recorder view.
 */
package com.ixvavel.sixninexiu.audio

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.text.TextUtils
import android.widget.ImageView
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication
import com.ixvavel.sixninexiu.bean.UploadTokenResult
import com.ixvavel.sixninexiu.common.net.ApiHttpClient
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.net.NSRequestParams
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.common.util.ToastUtils2
import com.ixvavel.sixninexiu.view.dialog.BaseDialog
import com.ixvavel.sixninexiu.view.shape.RoundConstraintLayout
import com.qiniu.android.storage.UploadOptions
import org.json.JSONException
import java.io.File
import java.util.HashMap

class AudioRecordDialog (val context: Activity) : BaseDialog(context) {

    override fun getContentView(): Int {
        return R.layout.dialog_audio_record
    }

    override fun setOnBackgroundDismiss(): Boolean {
        return false
    }

    /**
     * Loading dialog, created on the first upload and reused for later ones.
     */
    private var mDilaog: Dialog? = null
    /**
     * Filled by the recorder callback before the token request; upLoadAudioQINiu rejects an empty
     * path or a duration of zero or less.
     */
    private var audioPath: String = ""
    private var audioDuration: Int = 0

    /**
     * Receives the remote URL from the upload response plus the recorded duration, after which
     * both dialogs close.
     */
    var onRecordVoiceSucceed : ((path: String, duration: Int) -> Unit)? = null

    /**
     * Screen width in pixels, read once on first use; falls back to 0 if resources are
     * unavailable, which would make the content width 0.
     */
    private val widthScreen : Int by lazy {
        context.resources?.displayMetrics?.widthPixels ?: 0
    }

    override fun initView() {
        super.initView()
        val audioRecordView = findViewById<AudioRecordViewCopy>(R.id.audioRecordViewCopy)
        audioRecordView.setActivity(context)
        val llContainer = findViewById<RoundConstraintLayout>(R.id.llContainer)
        // The dialog content takes 83% of the screen width
        llContainer.post {
            // Worked example: on a 1080 px wide screen, (1080 * 0.83).toInt() truncates 896.4 to
            // 896 px.
            val layoutParams = llContainer.layoutParams
            layoutParams.width = (widthScreen * 0.83).toInt()
            llContainer.layoutParams = layoutParams
        }
        audioRecordView.setStatus(0)
        // Each completed recording starts a fresh token request and upload with the new path and
        // duration.
        audioRecordView.audioComplete = { path, duration ->
            LogUtil2.debugWithTag("AudioRecordDialog : ", "path : $path , duration : $duration")
            audioPath = path
            audioDuration = duration
            getUploadAudioToken()
        }
        val ivClose = findViewById<ImageView>(R.id.iv_record_close)
        // Hides the loading dialog as well as this one, so an upload in progress leaves no spinner
        // behind.
        ivClose?.setOnClickListener {
            dismissDialog()
            dismiss()
        }
    }

    private fun getUploadAudioToken() {
        showDialog()
        val params = NSRequestParams()
        params.put("suffix", "mp3")
        ApiHttpClient.getInstance().getWithParams(
            "https://api.audio-app.example/tcmsg/tim/getUploadToken", params,
            object : JsonHttpResponseHandler<UploadTokenResult>() {

                override fun onSuccess(statusCode: Int, responseString: String, message: String, response: UploadTokenResult?) {
                    // Only the first entry of data is used; a non-200 code, a null list or an
                    // empty list ends with the failure toast.
                    if (statusCode == 200 && response?.data != null && response.data!!.isNotEmpty()) {
                        val uploadToken = response.data!![0]
                        if (!TextUtils.isEmpty(uploadToken.key) && !TextUtils.isEmpty(uploadToken.token)) {
                            // Both fields were checked non-empty just above, so the empty-string
                            // fallbacks only satisfy the nullable types.
                            upLoadAudioQINiu(uploadToken.key ?: "", uploadToken.token ?: "")
                        } else {
                            ToastUtils2.showToastMessage("音频上传失败，请重试")
                            dismissDialog()
                        }
                    } else {
                        ToastUtils2.showToastMessage("音频上传失败，请重试")
                        dismissDialog()
                    }
                }

                override fun onFailure(statusCode: Int, errorMsg: String) {
                    ToastUtils2.showToastMessage("音频上传失败，请重试")
                    dismissDialog()
                }
            })
    }

    private fun upLoadAudioQINiu(key: String, token: String) {

        LogUtil2.debugWithTag("upLoadAudio : ", "key : $key")

        // Stops before touching the file if the recorder callback supplied no usable path or
        // duration.
        if (TextUtils.isEmpty(audioPath) || audioDuration <= 0) {
            dismissDialog()
            ToastUtils2.showToastMessage("音频上传失败，请重试")
            return
        }

        val audioFile = File(audioPath)
        if (!audioFile.exists()) {
            dismissDialog()
            ToastUtils2.showToastMessage("音频上传失败，请重试")
            return
        }

        val params = HashMap<String, String>()
        // Sent as a custom upload parameter; the remaining UploadOptions slots are left null or
        // false.
        params["x:cat"] = "0"
        val optional = UploadOptions(params, null, false, null, null)
        val upLoadManager = ZalvoTiaApplication.getUploadManager()
        // The callback reads the JSON body returned by the upload: a true "success" and a
        // non-empty "photourl" count as success. A missing "success" reads as false through
        // optBoolean, and a missing "photourl" throws JSONException, which is caught below.
        upLoadManager.put(audioFile, key, token, { _, info, response ->
            if (response != null) {
                try {
                    if (response.optBoolean("success")) {
                        val photourl = response.getString("photourl")
                        if (!TextUtils.isEmpty(photourl)) {
                            onRecordVoiceSucceed?.invoke(photourl, audioDuration)
                            dismissDialog()
                            this.dismiss()
                        }
                    } else {
                        dismissDialog()
                        ToastUtils2.showToastMessage("音频上传失败，请重试")
                    }
                } catch (e: JSONException) {
                    dismissDialog()
                    ToastUtils2.showToastMessage("音频上传失败，请重试")
                    e.printStackTrace()
                }
            } else {
                dismissDialog()
                ToastUtils2.showToastMessage("音频上传失败，请重试")
            }
        }, optional)
    }

    private fun showDialog() {
        if (context == null) {
            return
        }
        // Creating only when null keeps repeated uploads from stacking several loading dialogs.
        if (mDilaog == null) {
            mDilaog = CommonUtils.createLoadingDialog2(context, "正在上传...", false)
            mDilaog!!.show()
        } else {
            mDilaog!!.show()
        }
    }

    private fun dismissDialog() {
        if (context == null) {
            return
        }
        // Skips dismissal when the activity is finishing or the loading dialog was never created
        // or is not showing.
        if (!context.isFinishing && mDilaog != null && mDilaog!!.isShowing) {
            mDilaog!!.dismiss()
        }
    }

    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)
        // Resets the recorder so the next showing of this dialog does not keep the previous
        // recording state.
        findViewById<AudioRecordViewCopy>(R.id.audioRecordViewCopy).resetRecording()
    }

}
