/*
 * Full-width dialog that can't be closed from outside its buttons and lists gift items for a
 * room's recharge pack. show() displays it, fetches the gift list into the shared data list, and
 * picks images by the user's pack type. initView builds the adapter over that same list, so a
 * later response only has to refill it and notify. Showing and dismissing are both skipped when
 * the Activity is finishing.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.adapter.FirstRechargeGetAdapter
import com.ixvavel.sixninexiu.bean.FirstGiftList
import com.ixvavel.sixninexiu.bean.FirstRechargeBean
import com.ixvavel.sixninexiu.common.net.ApiHttpClient
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.net.NSRequestParams
import com.ixvavel.sixninexiu.view.UserReturnGridLayoutManager

class FirstRechargeGetDialog(val mContext: Context, val roomId: String) : BaseDialog(mContext) {

    override fun setDialogWith(): Float = 1.0f

    override fun setOnKeyDown(): Boolean = false

    override fun setOnBackgroundDismiss(): Boolean = false

    override fun setBackgroundDimAlpha(): Float = 0.66f

    override fun getContentView(): Int = R.layout.dialog_first_recharge_get

    /**
     * Closes only when the context is an Activity that is still running; with any other context,
     * dismiss does nothing.
     */
    override fun dismiss() {
        if (mContext is Activity && !mContext.isFinishing) {
            super.dismiss()
        }
    }


    /**
     * Backing list shared with the adapter; it is refilled in place so the adapter sees the new
     * items.
     */
    private val data = ArrayList<FirstGiftList>()


    var adapter: FirstRechargeGetAdapter? = null


    /**
     * Does nothing for an empty room id. It sends the room id and the pack subtype, falling back
     * to pack_6_rechage when no user info is held.
     */
    fun getFirstRecharge() {
        if (TextUtils.isEmpty(roomId)) return
        val httpClient = ApiHttpClient.getInstance()
        val params = NSRequestParams()
        params.put("rid", roomId)
        val userBase = ZalvoTiaApplication.userInfo
        if (userBase != null) {
            params.put("subtype", userBase.packBagType)
        } else {
            params.put("subtype", "pack_6_rechage")
        }
        httpClient.getWithParams("https://api.example/room/getPackRechargeList", params, object : JsonHttpResponseHandler<FirstRechargeBean>() {
            override fun onSuccess(statusCode: Int, responseString: String?, message: String?, response: FirstRechargeBean?) {
                // The result is applied only for status 200 with a non-null gift list and a
                // running Activity; it replaces the list instead of adding to it.
                if (statusCode == 200 && response != null && response.data != null && response.data.giftList != null && mContext != null && mContext is Activity) {
                    if (mContext.isFinishing) return
                    data.clear()
                    data.addAll(response.data.giftList)
                    adapter?.notifyDataSetChanged()
                }
            }

            // On failure, the current list stays as it is.
            override fun onFailure(statusCode: Int, errorMsg: String) {
            }

        })
    }

    override fun initView() {
        super.initView()
        findViewById<ImageView>(R.id.first_recharge_pay).setOnClickListener { dismiss() }
        findViewById<ImageView>(R.id.close).setOnClickListener { dismiss() }
        // Three-column grid for the gift items.
        val layoutManager = UserReturnGridLayoutManager(mContext, 3)
        layoutManager.setMode(5)
        findViewById<RecyclerView>(R.id.giftRecy).layoutManager = layoutManager
        adapter = FirstRechargeGetAdapter(data, mContext)
        findViewById<RecyclerView>(R.id.giftRecy).adapter = adapter
    }


    /**
     * Swaps the background and button images for the known pack types, with packs 1 and 6 sharing
     * one set; any other or missing type keeps the layout's images.
     */
    fun setDialogType() {
        when (ZalvoTiaApplication.userInfo?.packBagType) {
            "pack_1_rechage", "pack_6_rechage" -> {
                findViewById<ImageView>(R.id.first_recharge_bg).setImageResource(R.drawable.first_recharge_six_result_bg)
                findViewById<ImageView>(R.id.first_recharge_pay).setImageResource(R.drawable.first_recharge_six_result_bt_bg)
            }
            "pack_30_rechage" -> {
                findViewById<ImageView>(R.id.first_recharge_bg).setImageResource(R.drawable.first_recharge_thirty_result_bg)
                findViewById<ImageView>(R.id.first_recharge_pay).setImageResource(R.drawable.first_recharge_thirty_result_bt_bg)
            }
            "pack_100_rechage" -> {
                findViewById<ImageView>(R.id.first_recharge_bg).setImageResource(R.drawable.first_recharge_hundred_result_bg)
                findViewById<ImageView>(R.id.first_recharge_pay).setImageResource(R.drawable.first_recharge_hundred_result_bt_bg)
            }
        }

    }

    /**
     * Nothing happens for a non-Activity context or a finishing Activity; otherwise the dialog
     * shows first, and then the fetch starts and the images are set.
     */
    override fun show() {
        if (mContext is Activity) {
            if (mContext.isFinishing) return
            super.show()
            getFirstRecharge()
            setDialogType()
        }
    }

}
