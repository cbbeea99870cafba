/*
 * Shows the current user's prize record in a list dialog. initView gives the RecyclerView a
 * vertical layout manager and an adapter built over the dialog's own list. initDatas requests the
 * records by uid and refills that same list. On a 200 status the callback switches between the
 * empty-state layout and the RecyclerView depending on whether data came back. Other statuses and
 * failures only show a toast with the server message.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.adapter.NewUserEggRecordAdapter
import com.ixvavel.sixninexiu.bean.NewUserEggLuckyBean
import com.ixvavel.sixninexiu.bean.NewUserEggLuckyDataBean
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.net.NSRequestParams
import com.ixvavel.sixninexiu.common.net.ApiHttpClient
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.common.util.ToastUtil2
import com.ixvavel.sixninexiu.view.setVisibleOrGoneNonNull

/**
 * description:个人记录
 */
class NewUserEggRecordDialog(context: Context) : BaseDialog(context){
    /**
     * Created in initView over list; while it is still null, the callback's notifyDataSetChanged
     * call is skipped.
     */
    var adapter: NewUserEggRecordAdapter? = null
    /**
     * Handed to the adapter by reference, so the callback changes it in place and must never
     * reassign it.
     */
    private val list = mutableListOf<NewUserEggLuckyDataBean>()

    override fun initDatas() {
        super.initDatas()
        val paramsMap = NSRequestParams().apply {
            // Null when there is no user info, which the blank check below handles the same way as
            // an empty uid.
            val uid = AppGlobals.userInfo?.let { it.uid.toString() }
            if (uid.isNullOrBlank()) {
              // This return leaves initDatas itself, not just the apply block, so without a usable
              // uid no request is sent at all.
              return
            }
            put("uid", uid )

        }
        ApiHttpClient.getInstance().getWithParams(
            "https://www.9xiu.com/user/getPrizeList",
            paramsMap, object : JsonHttpResponseHandler<NewUserEggLuckyBean?>(){
                override fun onSuccess(statusCode: Int, responseString: String?, message: String?, response: NewUserEggLuckyBean?) {
                    LogUtil2.debugWithTag("EggInterface : 个人记录 -> ", "${response?.data?.size ?: "null"}")

                    // A 200 whose body or data is null or empty takes the empty-state branch, not
                    // the toast.
                    if (statusCode == 200) {
                        val data = response?.data
                        if (!data.isNullOrEmpty()) {
                            // Clearing before addAll makes a repeated load replace the records
                            // instead of appending duplicates.
                            list.clear()
                            list.addAll(data)
                            adapter?.notifyDataSetChanged()
                            findViewById<ConstraintLayout>(R.id.constraintEmpty).setVisibleOrGoneNonNull(false)
                            findViewById<RecyclerView>(R.id.recyRecord)?.setVisibleOrGoneNonNull(true)
                        } else {
                            findViewById<ConstraintLayout>(R.id.constraintEmpty).setVisibleOrGoneNonNull(true)
                            findViewById<RecyclerView>(R.id.recyRecord)?.setVisibleOrGoneNonNull(false)
                        }
                    } else {
                        // A null message turns into an empty toast text.
                        ToastUtil2.showShortToast(message ?: "")
                    }
                }

                override fun onFailure(statusCode: Int, errorMsg: String?) {
                    ToastUtil2.showShortToast(errorMsg ?: "")
                }
            }
        )

    }

    @SuppressLint("RtlHardcoded")
    override fun initView() {
        super.initView()
        findViewById<ImageView>(R.id.iv_cancel).setOnClickListener {
            dismiss()
        }
        findViewById<RecyclerView>(R.id.recyRecord).apply {
            layoutManager = LinearLayoutManager(this@NewUserEggRecordDialog.context, LinearLayoutManager.VERTICAL, false)
        }
        // The adapter receives the same list instance that initDatas refills.
        adapter = NewUserEggRecordAdapter(context, list)
        findViewById<RecyclerView>(R.id.recyRecord).adapter = adapter
    }

    override fun getContentView(): Int {
        return R.layout.dialog_new_user_egg_record
    }
}
