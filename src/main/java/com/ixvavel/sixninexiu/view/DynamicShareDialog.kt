/*
 * Bottom-pop action dialog with Friend, Top, JuBao, Black and Delete items. initView gives the
 * five items equal widths after layout. It then chooses which items are visible by comparing the
 * logged-in user's uid with uid. Finally it wires each click to pass a type string to
 * onShareItemClick and then dismiss. Callers tell actions apart by the TYPE_DYNAMIC_* constants or
 * by the "ns_friend" literal.
 */
package com.ixvavel.sixninexiu.view

import android.content.Context
import android.text.TextUtils
import androidx.core.view.updateLayoutParams
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.audio.DynamicShareItemView
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil
import com.ixvavel.sixninexiu.view.dialog.BaseDialog

/**
 * isShowTop and isTopState are nullable, and the checks below treat null like false.
 */
class DynamicShareDialog(
    context: Context,
    val uid: String,
    val onShareItemClick: ((String) -> Unit)? = null,
    private val isShowTop: Boolean? = false,
    val isTopState: Boolean? = false
) : BaseDialog(context) {
    override fun getContentView() = R.layout.dialog_dynamic_share

    override fun isBottomPop() = true
    /**
     * Values passed to onShareItemClick. The Friend item sends a literal string instead of one of
     * these.
     */
    companion object {
        const val TYPE_DYNAMIC_TOP = "type_dynamic_top"
        const val TYPE_DYNAMIC_JUBAO = "type_dynamic_jubao"
        const val TYPE_DYNAMIC_BLACK = "type_dynamic_black"
        const val TYPE_DYNAMIC_DELETE = "type_dynamic_delete"
    }
    override fun initView() {
        super.initView()
        // Posting to tvJuBao puts off sizing until after the first layout pass. If 32 dp is 96 px
        // on a 1080 px screen, each item gets (1080 - 96) / 5 = 196 px, with integer division
        // dropping the remainder. Items that are gone still get this width.
        findViewById<DynamicShareItemView>(R.id.tvJuBao).post {
            val widthPerChild = (context.getScreenWidth() - context.dpToPxInt(32)) / 5
            findViewById<DynamicShareItemView>(R.id.tvTop).updateLayoutParams  {
                width = widthPerChild
            }
            findViewById<DynamicShareItemView>(R.id.tvJuBao).updateLayoutParams  { width = widthPerChild }
            findViewById<DynamicShareItemView>(R.id.tvBlack).updateLayoutParams  { width = widthPerChild }
            findViewById<DynamicShareItemView>(R.id.tvDelete).updateLayoutParams  { width = widthPerChild }
            findViewById<DynamicShareItemView>(R.id.tvFriend).updateLayoutParams  { width = widthPerChild }
        }
        // Runs only when a logged-in uid exists. Otherwise every item keeps the visibility set in
        // the layout.
        AppGlobals.userInfo?.uid?.let { userId ->
            if (isShowTop == true){
                setVisibleOrGoneNonNull(findViewById<DynamicShareItemView>(R.id.tvTop), true)
                // The item shows the bottom icon and the cancel text in the top state, and the top
                // icon otherwise. The click sends TYPE_DYNAMIC_TOP in both cases, so the caller
                // has to use isTopState to know which action applies.
                if (isTopState==true){
                    findViewById<DynamicShareItemView>(R.id.tvTop).setShareImage(R.drawable.ic_person_dynamic_bottom)
                    findViewById<DynamicShareItemView>(R.id.tvTop).setContentText("取消置顶")
                }else{
                    findViewById<DynamicShareItemView>(R.id.tvTop).setShareImage(R.drawable.ic_person_dynamic_top)
                    findViewById<DynamicShareItemView>(R.id.tvTop).setContentText("置顶")
                }
            }else{
                setVisibleOrGoneNonNull(findViewById<DynamicShareItemView>(R.id.tvTop), false)
            }
            // userId goes through toString before the comparison. A match shows Delete and hides
            // JuBao and Black; otherwise the reverse.
            if (TextUtils.equals(userId.toString(),uid)){
                setVisibleOrGoneNonNull(findViewById<DynamicShareItemView>(R.id.tvDelete), true)
                setVisibleOrGoneNonNull(findViewById<DynamicShareItemView>(R.id.tvJuBao), false)
                setVisibleOrGoneNonNull(findViewById<DynamicShareItemView>(R.id.tvBlack), false)
            }else{
                setVisibleOrGoneNonNull(findViewById<DynamicShareItemView>(R.id.tvDelete), false)
                setVisibleOrGoneNonNull(findViewById<DynamicShareItemView>(R.id.tvJuBao), true)
                setVisibleOrGoneNonNull(findViewById<DynamicShareItemView>(R.id.tvBlack), true)

            }
        }

        // Each item invokes the callback if one is set and then dismisses, so a null callback
        // still closes the dialog.
        findViewById<DynamicShareItemView>(R.id.tvFriend).setOnClickListener {
            StatisticsUtil.onEventLogged("999098")
            onShareItemClick?.invoke("ns_friend")
            dismiss()
        }
        findViewById<DynamicShareItemView>(R.id.tvTop).setOnClickListener {
            onShareItemClick?.invoke(TYPE_DYNAMIC_TOP)
            dismiss()
        }
        findViewById<DynamicShareItemView>(R.id.tvJuBao).setOnClickListener {
            onShareItemClick?.invoke(TYPE_DYNAMIC_JUBAO)
            dismiss()
        }
        findViewById<DynamicShareItemView>(R.id.tvBlack).setOnClickListener {
            onShareItemClick?.invoke(TYPE_DYNAMIC_BLACK)
            dismiss()
        }
        findViewById<DynamicShareItemView>(R.id.tvDelete).setOnClickListener {
            onShareItemClick?.invoke(TYPE_DYNAMIC_DELETE)
            dismiss()
        }
    }
}
