/*
 * Shows the introduction screen for recording a voice signature. initDatas fetches the
 * introduction config over HTTP and fills the two prompt TextViews. They get the server's
 * slave_title and desc when data arrives, and the built-in title and desc when the request fails
 * or returns no data. The back button only finishes the activity.
 */
package com.ixvavel.sixninexiu.activity

import android.content.Intent
import android.widget.TextView

import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.AudioSignIntroduceBaseBean
import com.ixvavel.sixninexiu.common.net.ApiHttpClient
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.lib.view.widget.RippleImageButton

class AudioSignPromptActivity : BaseActivity() {

    /**
     * Fallback headline used whenever the server gives nothing usable; the embedded \n keeps the
     * two-line break in the TextView.
     */
    val title = "想要获取更多曝光，现在通过语音\n签名来展示你娓娓动听的声音吧"
    val desc = "一、首先在录制时可以选择系统里的某一段歌词作为你展现声音的示范文案，当然也可以进行自由发挥\n" +
            "二、录制时长最好控制在5s-60s内，时间太短或太长都可能会影响你的录制体验\n" +
            "三、录制完成后，点击试听，如符合你对于声音的标准即可发布\n" +
            "四、发布后语音会进入到审核状态，请耐心等待，通过后就会展示在个人主页了哦~"

    companion object {
        /**
         * The caller is nullable; with null the safe call does nothing, so no screen starts.
         */
        fun startActivity(flag: AudioSignActivity?) {
            flag?.startActivity(Intent(flag, AudioSignPromptActivity::class.java))
        }
    }

    override fun setContentView() {
        setContentView(R.layout.fragment_audio_sign_prompt)
    }

    override fun initDatas() {
        super.initDatas()
        ApiHttpClient.getInstance().getWithParams(
            "https://api.app.example/liaoliao/config/introduce", null,
            object : JsonHttpResponseHandler<AudioSignIntroduceBaseBean>() {
                override fun onFailure(statusCode: Int, errorMsg: String?) {
                    // The response can arrive after the user has left, so a finishing activity
                    // skips the view updates.
                    if (isFinishing) {
                        return
                    }
                    findViewById<TextView>(R.id.audio_sign_prompt_tv1).text = title
                    findViewById<TextView>(R.id.audio_sign_prompt_tv2).text = desc
                }

                override fun onSuccess(
                    statusCode: Int, responseString: String?,
                    message: String?,
                    response: AudioSignIntroduceBaseBean?
                ) {
                    if (isFinishing) {
                        return
                    }
                    // The fallback texts apply only when the whole data object is missing. If data
                    // exists but a field is null, that TextView shows an empty string instead.
                    if (response?.data != null) {
                        findViewById<TextView>(R.id.audio_sign_prompt_tv1).text = response.data.slave_title ?: ""
                        findViewById<TextView>(R.id.audio_sign_prompt_tv2).text = response.data.desc ?: ""
                    } else {
                        findViewById<TextView>(R.id.audio_sign_prompt_tv1).text = title
                        findViewById<TextView>(R.id.audio_sign_prompt_tv2).text = desc
                    }
                }
            })

    }

    override fun initEvents() {
        super.initEvents()
        findViewById<RippleImageButton>(R.id.audio_sign_prompt_back_iv).setOnClickListener {
            finish()
        }
    }

}
