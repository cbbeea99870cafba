/*
 * Shows a picker of time lengths for kicking a user out of a room or banning them from speaking,
 * then sends the chosen action. initJobData fetches the time options for the requested kind of
 * action. When the reply has code 200 and a non-empty list, it passes that list to showJobPicker.
 * The picker keeps the current choice in a local variable that its scroll listener updates, and
 * its confirm button sends that choice's timeType through anchorBanSpeak.
 */
package com.ixvavel.sixninexiu.common.pickerutil

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.KickingBean
import com.ixvavel.sixninexiu.bean.KickingDataBean
import com.ixvavel.sixninexiu.bean.UserBase
import com.ixvavel.sixninexiu.common.net.ApiHttpClient
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.net.NSRequestParams
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.common.util.ToastUtil2
import com.ixvavel.sixninexiu.common.util.manager.ApiCallbacks
import com.ixvavel.sixninexiu.common.util.manager.ApiRequestManager

class AnchorPicker {
    val TAG = "AnchorPicker"
    val context: Context
    constructor(context: Context){
        this.context = context
    }
    /**
     * Sends the room action through ApiRequestManager and changes the UserBase instance in place,
     * so anyone holding the same object sees the new isBanSpeak value. banSpeakType 1 sets the
     * flag to 1 and 2 sets it to 0. Any other value, such as the 0 sent for kicking, leaves it
     * unchanged.
     */
    fun anchorBanSpeak(url:String,banSpeakType:Int,rid:String,userBase: UserBase,timeType:Int){
        ApiRequestManager.getInstance().sendRoomAction(url, banSpeakType, userBase, rid, timeType, object : ApiCallbacks.IntValueListener{
            override fun getData(code: Int) {
                // A reply code other than 200 leaves the user's flag as it was.
                if (code!=200)
                    return
                // 1：禁言；2：解禁
                if (banSpeakType==1)
                    userBase.isBanSpeak= 1
                else if (banSpeakType==2)
                    userBase.isBanSpeak= 0
            }
        })
    }
    /**
     * Sends rid and the target's uid as dstuid. type 0 asks the kick-time endpoint and any other
     * value asks the ban-time endpoint.
     */
    fun initJobData(type:Int,rid:String,userBase: UserBase){
        var url = ""
        var requestParams = NSRequestParams()
        requestParams.put("rid", rid)
        requestParams.put("dstuid", userBase.uid)
        /**
         * type,0：踢出；其他：禁言
         * rid,房间id
         */
        if (type==0){
            url = "https://api.streamhost.example/userright/getKickTimeConfig"
        }else{
            url = "https://api.streamhost.example/userright/getBanTimeConfig"
        }
        ApiHttpClient.getInstance().getWithParams(url, requestParams, object : JsonHttpResponseHandler<KickingBean>() {
            override fun onSuccess(
                statusCode: Int,
                responseString: String?,
                message: String?,
                response: KickingBean?
            ) {
                // A missing, failed or empty list shows the server message as a toast instead of
                // opening a picker with no options.
                if (response == null || response.code != 200 || response.data == null || response.data.size == 0) {
                    ToastUtil2.showToastMessage(message)
                    return
                }else{
                    response.data.let {
                        showJobPicker(type,rid, userBase, it)
                    }
                }
            }

            override fun onFailure(statusCode: Int, errorMsg: String?) {
            }
        })
    }
    fun showJobPicker(type: Int, rid: String, userBase: UserBase, jobList: List<KickingDataBean>) {
        // Starts on the first option, matching setSelectOptions(0), so confirming without
        // scrolling sends jobList[0].timeType. The placeholder with timeType 0 is only used when
        // the list is empty.
        var checkedjob: KickingDataBean = if (!jobList.isEmpty()) jobList[0] else KickingDataBean("",0)
        // Declared before the builder runs so the cancel and confirm click lambdas can capture it
        // and dismiss the picker once it is built.
        var jobOptions: OptionsPickerView<KickingDataBean>? = null
        jobOptions = OptionsPickerBuilder(context, object : OnOptionsSelectListener {
            // Left empty because the change listener below already tracks the selection.
            override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View) {}
        }).setLayoutRes(R.layout.picker_shutup, object : CustomListener {
            override fun customLayout(v: View) {
                val submit: TextView = v.findViewById<TextView>(R.id.picker_job_tv_submit)
                val cancel: TextView = v.findViewById<TextView>(R.id.picker_job_tv_cancle)
                val title: TextView = v.findViewById<TextView>(R.id.picker_job_title)
                if (type==0){
                    title.text="请选择踢出时长"
                }else{
                    title.text="请选择禁言时长"
                }

                submit.text = "确定"
                cancel.setOnClickListener { view: View? -> jobOptions?.dismiss() }
                submit.setOnClickListener {
                    LogUtil2.errorWithTag(TAG,"禁言:"+"Constants.timeType${checkedjob.timeType}")
                    // Only type 1 calls the banspeak endpoint with action 1. Every other type
                    // calls the kick endpoint with action 0.
                    if (type==1){
                        anchorBanSpeak("https://api.streamhost.example/userright/banspeak",1,rid,userBase,checkedjob.timeType)
                    }else{
                        anchorBanSpeak("https://api.streamhost.example/userright/kickuser",0,rid,userBase,checkedjob.timeType)
                        LogUtil2.errorWithTag(TAG,"踢出:"+"Constants.BANSPEEK")
                    }
                    // Closes the picker at once, without waiting for the request's result.
                    jobOptions?.dismiss()
                }
            }
        }).setOptionsSelectChangeListener { options1: Int, options2: Int, options3: Int ->
            if (!jobList.isEmpty()) checkedjob = jobList[options1]
        }.setSelectOptions(0).setLineSpacingMultiplier(3.4f).setItemVisibleCount(5)
            .setTextGravity(Gravity.CENTER).setOutSideCancelable(true).build()
        // The wheel position options1 indexes straight into this list, which the change listener
        // relies on when it reads jobList[options1].
        jobOptions.setPicker(jobList)
        jobOptions.show()
    }
}
