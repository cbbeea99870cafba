/*
 * Shows one of two private-message setting lists, friend request settings (type 1) or greeting
 * settings (type 2), chosen by the host activity's "type" intent extra, which defaults to 2. Once
 * the view exists, loadSettings fetches the user config, flattens the chosen group into a title
 * row followed by one row per option, and attaches a SwitchListener to the adapter. Each tap goes
 * through SwitchListener to updateSetting, which may refuse the change locally or post the flipped
 * value and, on success, rewrite the rows so that value 1 marks an enabled or chosen row and 2 the
 * others. selectedIndex and lastRequestType carry the last saved pick between taps.
 */
package com.ixvavel.sixninexiu.fragment.tencentim

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.adapter.PrivateSetAdapter
import com.ixvavel.sixninexiu.bean.BaseResultInfo
import com.ixvavel.sixninexiu.bean.ParsePrivateSetBean
import com.ixvavel.sixninexiu.bean.PrivateSetBean
import com.ixvavel.sixninexiu.common.net.ApiHttpClient
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.net.NSRequestParams
import com.ixvavel.sixninexiu.common.util.ToastUtils2
import com.ixvavel.sixninexiu.fragment.LazyLoadFragment
import com.tencent.qcloud.tim.uikit.TUIKitImpl

/**
 * 好友申请设置 / 打招呼设置
 */
class PrivateSettingFragment : LazyLoadFragment() {

    /**
     * Stays null when there is no host activity, in which case every adapter call below does
     * nothing.
     */
    private var adapter: PrivateSetAdapter? = null
    /**
     * loadSettings clears and refills this same list and then only notifies the adapter, so the
     * adapter is never rebuilt.
     */
    private var settings: ArrayList<ParsePrivateSetBean>? = null
    /**
     * Starts as a row's index field after loading but is later overwritten with an adapter
     * position, and SwitchListener compares it with positions.
     */
    private var selectedIndex = 0
    /**
     * Read only in onViewCreated, so it must be set, directly or through setIsFloat, before the
     * view is created to change the header.
     */
    var floatMode = false

    override fun setLayoutId(): Int {
        return R.layout.tim_privatesetting_layout
    }

    fun setIsFloat(isFloat: Boolean) {
        floatMode = isFloat
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        settings = ArrayList()
        adapter = getHostActivity()?.let { PrivateSetAdapter(it, settings!!) }
        requireView().findViewById<RecyclerView>(R.id.tim_privateset_recycle)?.run {
            layoutManager = LinearLayoutManager(getHostActivity())
        }
        requireView().findViewById<RecyclerView>(R.id.tim_privateset_recycle)?.run {
            adapter = this@PrivateSettingFragment.adapter
        }

        // Without extras nothing is loaded; a type other than 1 or 2 keeps the layout's title and
        // still calls loadSettings, which then adds no rows.
        getHostActivity()?.intent?.extras?.getInt("type", 2)?.let {
            when (it) {
                1 -> requireView().findViewById<TextView>(R.id.title)?.run {
                    text = "好友申请设置"
                }
                2 -> requireView().findViewById<TextView>(R.id.title)?.run {
                    text = "打招呼设置"
                }
            }
            loadSettings(it)
        }

        // Float mode shows view_top and hides the title bar; otherwise the reverse.
        if (floatMode) {
            requireView().findViewById<View>(R.id.view_top).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.tim_privatesetting_title).visibility = View.GONE
        } else {
            requireView().findViewById<View>(R.id.view_top).visibility = View.GONE
            requireView().findViewById<View>(R.id.tim_privatesetting_title).visibility = View.VISIBLE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The request carries no parameters, and the type only decides which group of the response is
     * shown.
     */
    private fun loadSettings(type: Int) {
        ApiHttpClient.getInstance().postWithParams("https://api.liveshow.example/tcmsg/tim/getUserConfig", NSRequestParams(),
            object : JsonHttpResponseHandler<PrivateSetBean?>() {

                override fun onSuccess(statusCode: Int, responseString: String?, message: String?, response: PrivateSetBean?) {

                    response?.run {
                        if (code == 200) {
                            settings?.clear()

                            if (type == 1) {
                                // The friend request group is read from data[0], the greeting
                                // group from data[1].
                                val config = data?.get(0)
                                val options = config?.data
                                // The inclusive range yields options.size + 1 rows: with 6
                                // options, row 0 is the title and rows 1..6 copy options 0..5.
                                for (row in 0..options!!.size) {

                                    var privateSetBean = ParsePrivateSetBean()
                                    if (row == 0) {
                                        privateSetBean.title = config?.title
                                    } else {
                                        privateSetBean.title = null
                                        privateSetBean.index = options[row - 1].index
                                        privateSetBean.option = options[row - 1].option
                                        privateSetBean.optioname = options[row - 1].optioname
                                        privateSetBean.value = options[row - 1].value
                                    }
                                    settings?.add(privateSetBean)
                                }
                            } else if (type == 2) {
                                val config = data?.get(1)
                                val options = config?.data
                                for (row in 0..options!!.size) {

                                    var privateSetBean = ParsePrivateSetBean()
                                    if (row == 0) {
                                        privateSetBean.title = config?.title
                                    } else {
                                        privateSetBean.title = null
                                        privateSetBean.index = options[row - 1].index
                                        privateSetBean.option = options[row - 1].option
                                        privateSetBean.optioname = options[row - 1].optioname
                                        privateSetBean.value = options[row - 1].value
                                    }
                                    settings?.add(privateSetBean)
                                }
                            }

                            // When several rows hold value 1, the last one in list order sets
                            // selectedIndex.
                            settings?.let {
                                for (ii in 0 until it.size) {
                                    if (it[ii].value == 1) {
                                        selectedIndex = it[ii].index
                                    }
                                }
                            }

                            // The listener is attached only after a 200 response, so until then
                            // taps reach no handler here.
                            adapter?.setOnItemClickListener(SwitchListener((type)))
                        }
                    }
                    // Runs even for a null response or a code other than 200, redrawing the list
                    // unchanged.
                    adapter?.notifyDataSetChanged()
                }

                // A failed load leaves the list empty and no listener attached.
                override fun onFailure(statusCode: Int, errmsg: String?) {
                }
            })
    }

    /**
     * Reads and writes the fragment's selectedIndex and adapter; the type is fixed when the
     * listener is created.
     */
    inner class SwitchListener(private val type: Int) : PrivateSetAdapter.OnItemClickListener {
        override fun onValueChanged(position: Int, onoff: Int) {
            // Picking the already selected position only redraws the rows. selectedIndex follows
            // the latest pick once its setting is saved.
            if (selectedIndex != position) {
                updateSetting(type, position, onoff)
            } else {
                adapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * [type] 1: 好友申请设置  2: 打招呼设置
     * [index] 某项设置改变
     */
    private fun updateSetting(type: Int, index: Int, onoff: Int) {
        val client = ApiHttpClient.getInstance()
        if (type == 1) {
            // allYES counts enabled rows among all rows but the last, normalYes among the last
            // four; with 10 rows these are rows 0..8 and rows 6..9.
            var allYES = 0
            var normalYes = 0
            adapter?.datas!!.let {

                for (i in 0 until it.size - 1) {
                    if (it[i].value == 1) {
                        allYES++
                    }
                }

                // 开启项少于两个时不提交，只刷新列表
                if (onoff == 1 && allYES < 2 && index < 7) {
                    // Refreshing without posting redraws every row from its unchanged value.
                    adapter?.notifyDataSetChanged()
                    return
                }

                for (i in it.size - 4 until it.size) {
                    if (it[i].value == 1) {
                        normalYes++
                    }
                }
                // Positions 7 and up are judged by the last-four count, lower positions by the
                // wider count.
                if (onoff == 1 && normalYes < 2 && index >= 7) {
                    adapter?.notifyDataSetChanged()
                    return
                }
            }
        } else if (type == 2) {
            // lastRequestType changes only after a successful greeting save, so tapping the last
            // saved position again just redraws.
            if (lastRequestType == index) {
                adapter?.notifyDataSetChanged()
                return
            }
        }

        val params = NSRequestParams()
        // onoff is the row's current value and is sent flipped: 1 becomes 2, any other value
        // becomes 1.
        val finalOnoff = if (onoff == 1) 2 else 1
        params.put("type", index)
        params.put("onoff", finalOnoff)

        client.postWithParams("https://api.liveshow.example/tcmsg/tim/setFriendRequestConfig", params, object : JsonHttpResponseHandler<BaseResultInfo?>() {

            override fun onSuccess(
                statusCode: Int, responseString: String?, message: String?,
                response: BaseResultInfo?
            ) {
                // Only the HTTP status is checked here, not a code inside the response body.
                if (statusCode == 200) {
                    ToastUtils2.showToast(AppGlobals.context, "设置成功")
                    // From here selectedIndex holds the tapped position.
                    selectedIndex = index
                    val datas = adapter?.datas!!

                    when (type) {
                        1 -> {  //好友申请设置
                            // Positions 1 and 6 act as exclusive choices: saving either sets that
                            // row to 1 and every other row, the title row included, to 2.
                            when (index) {
                                1 ->
                                    for (ii in 0 until datas.size) {
                                        if (ii == 1) {
                                            datas[1].value = 1
                                        } else {
                                            datas[ii].value = 2
                                        }
                                    }

                                6 -> {
                                    for (ii in 0 until datas.size) {
                                        if (ii == 6) {
                                            datas[6].value = 1
                                        } else {
                                            datas[ii].value = 2
                                        }
                                    }
                                }

                                else -> {
                                    // Positions 2..5 take the value just sent; then rows 1 and 6
                                    // are set to 2 if the list reaches them, so saving position 0
                                    // or 7+ only clears those two rows.
                                    if (index in 2..5) {
                                        datas[index].value = finalOnoff
                                    }
                                    for (index in 0 until datas.size) {
                                        if (index == 1) {
                                            datas[1].value = 2
                                        } else if (index == 6) {
                                            datas[6].value = 2
                                        }
                                    }
                                }
                            }
                        }

                        2 -> {  //打招呼设置
                            // Recorded so that the same greeting position is not posted again.
                            lastRequestType = index
                            for (i in 0 until datas.size) {

                                // The broadcast sits inside the row loop, so each save sends one
                                // broadcast per row.
                                val intent = Intent("receiver_to_say_hello_settings_result")
                                LocalBroadcastManager.getInstance(TUIKitImpl.getAppContext()).sendBroadcast(intent)

                                // Greeting rows are exclusive: the row at index - 6 becomes 1 and
                                // the rest 2, e.g. index 8 marks row 2.
                                if (i == index - 6) {
                                    datas[i].value = 1
                                } else {
                                    datas[i].value = 2
                                }
                            }
                        }
                    }

                    adapter?.run {
                        notifyDataSetChanged()
                    }
                } else
                    ToastUtils2.showToast(AppGlobals.context, if (TextUtils.isEmpty(message)) "设置失败!" else message)
            }

            // A network failure leaves the rows, selectedIndex and lastRequestType as they were.
            override fun onFailure(statusCode: Int, errmsg: String?) {
                ToastUtils2.showToast(AppGlobals.context, "设置失败!网络错误!")
            }
        })
    }

    /**
     * Starts at 0, so a greeting tap at position 0 only redraws until another position has been
     * saved.
     */
    private var lastRequestType: Int? = 0
}
