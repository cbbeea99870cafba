/*
 * Shows and toggles the greeting-push setting. Each resume posts a request for the current
 * setting, sets the checkbox from the reply and then attaches click listeners that depend on that
 * reply. The content row opens a sub-page hosting TimFollowHelloContentSettingFragment and passes
 * the reply as an extra. The switch row asks the server for the opposite state and flips the
 * checkbox only after the server confirms.
 */
package com.ixvavel.sixninexiu.fragment.tencentim

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.activity.SubPageActivity
import com.ixvavel.sixninexiu.bean.CustomGreetBean
import com.ixvavel.sixninexiu.common.net.ApiHttpClient
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.net.NSRequestParams
import com.ixvavel.sixninexiu.common.util.ToastUtil2
import com.ixvavel.sixninexiu.common.util.manager.ApiRequestManager
import com.ixvavel.sixninexiu.fragment.LazyLoadFragment

/**
 * @Desc 打招呼
 *
 */
class TimGreetSettingFragment : LazyLoadFragment(){
    private fun loadGreetSetting() {
        val params = NSRequestParams()
        // Listeners are attached inside the success callback, so the content row always passes the
        // latest reply. onFailure does nothing, so after a failed load the rows keep the listeners
        // set by an earlier load, or have none on the first load.
        ApiHttpClient.getInstance().postWithParams("https://api.liveapp.example/userRegistChat/getSayHiInit", params, object : JsonHttpResponseHandler<CustomGreetBean?>() {
            override fun onSuccess(statusCode: Int, responseString: String?, message: String?, response: CustomGreetBean?) {
                // A non-200 status or missing data shows the switch as off and toasts the server
                // message.
                if (statusCode != 200 || response == null || response.data == null) {
                    view?.findViewById<CheckBox>(R.id.greetPushSettingCb)?.setChecked(false)
                    ToastUtil2.showShort(message)
                } else {
                    // Only a status of exactly "1" counts as on. For example, "0", "2" or null all
                    // leave the box unchecked, because TextUtils.equals returns false for them.
                    view?.findViewById<CheckBox>(R.id.greetPushSettingCb)?.setChecked(TextUtils.equals(response.data.status, "1"))
                }
                view?.findViewById<RelativeLayout>(R.id.greetContentSettingTv)?.setOnClickListener {
                    val intent = Intent(getHostActivity(), SubPageActivity::class.java)
                    intent.putExtra("CLASSFRAMENT", TimFollowHelloContentSettingFragment::class.java)
                    val data = Bundle()
                    // This is the reply from the error branch too, so the sub-page can receive a
                    // null or data-less bean.
                    data.putSerializable("CustomGreetBean", response)
                    intent.putExtras(data)
                    startActivity(intent)
                }

                view?.findViewById<RelativeLayout>(R.id.greetSettingLayout)?.setOnClickListener {
                    if (context != null) {
                        // The row is disabled while the request is pending, so a second tap cannot
                        // send another request.
                        view?.findViewById<RelativeLayout>(R.id.greetSettingLayout)?.isEnabled = false
                        // A checked box sends 0 and an unchecked box sends 1, so the value sent is
                        // the opposite of what is shown.
                        ApiRequestManager.getInstance().setSayHiConfig(if (view?.findViewById<CheckBox>(R.id.greetPushSettingCb)?.isChecked == true) 0 else 1
                        ) { info ->
                            view?.findViewById<CheckBox>(R.id.greetPushSettingCb)?.run {

                                    // The row is re-enabled whatever the result, but only while
                                    // the checkbox can still be found in the view.
                                    view?.findViewById<RelativeLayout>(R.id.greetSettingLayout)?.isEnabled = true
                                if (info.code == 200) {
                                    // The box is flipped locally instead of reloaded, so it shows
                                    // the state just confirmed.
                                    view?.findViewById<CheckBox>(R.id.greetPushSettingCb)?.setChecked(!view?.findViewById<CheckBox>(R.id.greetPushSettingCb)?.isChecked!!)
                                    ToastUtil2.showShort("操作成功")
                                } else {
                                    ToastUtil2.showShort(info.message)
                                }
                            }
                        }

                    }

                }
            }

            override fun onFailure(statusCode: Int, errorMsg: String?) {}
        })
    }

    override fun setLayoutId(): Int {
        return R.layout.fragment_im_greet_setting
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.title)?.text = "打招呼推送设置"
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume also picks up any change made on the content sub-page.
        loadGreetSetting()
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

}
