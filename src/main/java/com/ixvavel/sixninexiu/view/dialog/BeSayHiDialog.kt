/*
 * Activity shown as a top-aligned popup for a "say hi" from another user, built from a JSON string
 * that start() passes under the key sayHiJson. initDatas parses that string into sayHiData and
 * shows the nickname. initViews wires the closing and reply actions and starts an SVGA animation
 * whose head-image slot is filled from sayHiData. The popup finishes when the content is tapped,
 * when the close button is pressed, after ten seconds, or when the user replies, which first opens
 * a one-to-one conversation with the sender.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.widget.ImageView

import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.activity.BaseActivity
import com.ixvavel.sixninexiu.activity.ConversationActivity
import com.ixvavel.sixninexiu.bean.BeSayHiBean
import com.ixvavel.sixninexiu.common.chat.IntentKeys
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil
import com.ixvavel.sixninexiu.common.util.GlideImageLoader
import com.ixvavel.sixninexiu.json.parseJson
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import kotlinx.android.synthetic.main.dialog_be_say_hi.*

class BeSayHiDialog : BaseActivity() {

    // Raw extra as received, kept alongside the parsed form.
    var sayHiJson: String? = null
    var sayHiData: BeSayHiBean? = null

    companion object {

        /**
         * The extra key must match the one read in initDatas.
         */
        fun start(context: Context, sayHiJson: String?) {
            val intent = Intent(context, BeSayHiDialog::class.java)
            intent.putExtra("sayHiJson", sayHiJson)
            context.startActivity(intent)
        }
    }

    override fun setContentView() {
        setContentView(R.layout.dialog_be_say_hi)
    }

    override fun initViews() {

        // Window gravity places the popup at the top of the screen instead of the centre.
        if (window != null) {
            window.setGravity(Gravity.TOP)
        }

        // contentView is the whole layout, so any tap that no child consumes closes the popup.
        contentView.setOnClickListener {
            if (!isFinishing) {
                finish()
            }
        }
        // A listener that does nothing still makes the image consume its clicks, so taps on it
        // never reach contentView and close the popup.
        findViewById<ImageView>(R.id.bgView).setOnClickListener(EmptyClickListener)
        // Close automatically after ten seconds
        if (close != null) {
            // The isFinishing check matters because the user may already have closed or replied
            // before the delay ends.
            close.postDelayed(Runnable {
                if (!isFinishing)
                    finish()
            }, 10000)
        }

        close.setOnClickListener {
            if (!isFinishing)
                finish()
        }
        reply.setOnClickListener {

            StatisticsUtil.onEventLogged("999266")


            // C2C makes this a one-to-one chat keyed by the sender's uid.
            var chatInfo = ChatInfo()
            chatInfo.type = V2TIMConversation.V2TIM_C2C
            chatInfo.id = sayHiData?.uid
            chatInfo.chatName = sayHiData?.nickname
            val intent = Intent(this, ConversationActivity::class.java)
            intent.putExtra(IntentKeys.chatInfoKey, chatInfo)
            intent.putExtra(IntentKeys.typeKey, 0)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Launching and finishing happen only while not already finishing, so a close from the
            // timer or the close button cannot be followed by a launch.
            if (!isFinishing) {
                startActivity(intent)
                finish()
            }

        }

        startSvga()

    }

    private fun startSvga() {

        val parser = SVGAParser.shareParser()
        // Decoding runs asynchronously; on error nothing is played, but close and reply still
        // work.
        parser.decodeFromAssets("be_say_hi.svga", object: SVGAParser.ParseCompletion {
            override fun onError() {
            }

            override fun onComplete(svgaVideoEntity: SVGAVideoEntity) {
                val dynamicEntity = SVGADynamicEntity()


                // The head image is fetched separately and written into the layer keyed img_17
                // when Glide delivers it; without a head image, the animation runs with no
                // replacement.
                sayHiData?.headimage?.let {
                    GlideImageLoader.loadIntoTarget(this@BeSayHiDialog,it, object : com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: com.bumptech.glide.request.transition.Transition<in Bitmap>?) {
                            dynamicEntity.setDynamicImage(resource, "img_17")
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {
                        }
                    })
                }

                mSvgaImage.setVideoItem(svgaVideoEntity, dynamicEntity)
                mSvgaImage.startAnimation()
            }

        }, null)

    }

    override fun initDatas() {
        super.initDatas()

        // If parsing throws, sayHiData stays null, so the animation gets no head image.
        sayHiJson = intent.getStringExtra("sayHiJson")
        try{
            sayHiData = parseJson(sayHiJson ,BeSayHiBean::class.java)
            nameView.text = sayHiData?.nickname
        }catch (e:Exception){
            // Unparsable data leaves the name empty
        }
    }

    // One stateless instance serves as the do-nothing listener.
    private object EmptyClickListener : View.OnClickListener {
        override fun onClick(v: View?) {

        }

    }

}
