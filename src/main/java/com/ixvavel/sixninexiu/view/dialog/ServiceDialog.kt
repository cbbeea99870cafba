/*
 * Shows a bottom customer-service menu with three entries: online service, hotline and teen line.
 * Each entry is made visible only when a Link with the matching title is present. initView binds
 * the clicks, falls back to getTempList when mList is null, and stores each matched Link in
 * onLineLink, callLink or teenLink. onClick later reads those fields to dial a number or open a
 * URL.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView

import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.Link
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.view.setVisibleOrGoneNonNull

class ServiceDialog(val mContext: Context, var mList: List<Link>?) : BaseDialog(mContext),View.OnClickListener {
    private var onLineLink:Link?=null
    private var callLink:Link?=null
    private var teenLink:Link?=null
    /**
     * Uses ACTION_DIAL, which opens the dialer with the number filled in rather than placing the
     * call directly.
     */
    fun callPhone(phoneNum:String){
        val intent=Intent(Intent.ACTION_DIAL)
        val url="tel:$phoneNum"
        intent.data= Uri.parse(url)
        mContext.startActivity(intent)
    }
    /**
     * Returns three fixed entries whose titles match the three cases in initView, so all three
     * rows become visible when no list is supplied.
     */
    fun getTempList():List<Link>{
        val list=ArrayList<Link>()
        list.add(Link("800000000","在线客服","",1))
        list.add(Link("4000000000","客服热线","",1))
        list.add(Link("010000000000","未成年专线","",1))
        return list
    }

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.tv_call_service).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_online_service).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_teen_service).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_cancel_service).setOnClickListener(this)
        if (mList==null){
            mList=getTempList()
        }
        mList?.let { list->
            for (link in list) {
                // Null entries and null titles are skipped. Titles that match none of the three
                // strings are ignored, and a repeated title overwrites the link stored earlier.
                if (link == null||link.title==null) continue
                 when(link.title){
                     "在线客服" -> {
                         findViewById<TextView>(R.id.tv_online_service).setVisibleOrGoneNonNull(true)
                         onLineLink=link
                     }
                     "客服热线" -> {
                         findViewById<TextView>(R.id.tv_call_service).setVisibleOrGoneNonNull(true)
                         callLink=link
                     }
                     "未成年专线" -> {
                         findViewById<TextView>(R.id.tv_teen_service).setVisibleOrGoneNonNull(true)
                         teenLink=link
                     }
                 }
                }
        }
    }

    override fun isBottom(): Boolean {
        return true
    }

    override fun getContentView(): Int {
           return R.layout.dialog_service_layout
    }

    override fun onClick(v: View?) {
        if (v?.id==R.id.tv_call_service){
            // If no hotline entry was matched, an empty string is dialed, which gives the bare URI
            // "tel:".
            callPhone(callLink?.link?:"")
        }else if (v?.id==R.id.tv_online_service){
            // Online service opens wap_url, not link. mContext must be an Activity, or the cast
            // throws.
            CommonUtils.openUrl(mContext as Activity,onLineLink?.wap_url?:"")
        }else if (v?.id==R.id.tv_teen_service){
            // The teen line dials its link field, the same way the hotline does.
            callPhone(teenLink?.link?:"")
        }else if (v?.id==R.id.tv_cancel_service){
            dismiss()
        }
    }
}
