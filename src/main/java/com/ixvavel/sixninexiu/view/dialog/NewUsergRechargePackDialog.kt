/*
 * Shows a dialog with one or two gift entries from signList, choosing one container for a single
 * entry and another for two. It loads each entry's image and name and moves the accept image's
 * bottom margin to fit the layout. Tapping accept only dismisses.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.NewUserEggSignListDataBean
import com.ixvavel.sixninexiu.common.util.GlideImageLoader
import com.ixvavel.sixninexiu.view.dpToPxInt
import com.ixvavel.sixninexiu.view.setVisibleOrGone

class NewUsergRechargePackDialog(context: Context, val signList: MutableList<NewUserEggSignListDataBean?>?) : BaseDialog(context) {
    override fun initView() {
        super.initView()
        // The local copy lets the compiler treat the list as non-null after the isNullOrEmpty
        // check.
        val signList = signList
        // A null or empty list closes the dialog at once, and the return skips all layout work.
        if(signList.isNullOrEmpty()) {
            dismiss()
            return
        }
        // Sizes other than 1 or 2 match no branch. With three entries, neither container's
        // visibility is changed and nothing is loaded, and only the accept listener is set.
        when(signList.size){
            1->{
                // In the single-entry layout only entry 0 is used, through ivGift1 and tvName1.
                findViewById<ConstraintLayout>(R.id.constranintOne).setVisibleOrGone(true)
                findViewById<ConstraintLayout>(R.id.constranintTwo).setVisibleOrGone(false)
                GlideImageLoader.loadSimpleImage(context, signList[0]?.url, findViewById<ImageView>(R.id.ivGift1))
                findViewById<TextView>(R.id.tvName1).text = signList[0]?.name

                // The margin changes only when the params are MarginLayoutParams. It is 24dp here
                // and 29dp in the two-entry layout.
                findViewById<ImageView>(R.id.imgNewUserAccept).apply {
                    val layoutParams = layoutParams as? ViewGroup.MarginLayoutParams
                    layoutParams?.bottomMargin = dpToPxInt(context,24)
                    setLayoutParams(layoutParams)
                }
            }
            2->{
                findViewById<ConstraintLayout>(R.id.constranintOne).setVisibleOrGone(false)
                findViewById<ConstraintLayout>(R.id.constranintTwo).setVisibleOrGone(true)
                // Entry 0 fills ivGift2 and tvName2, and entry 1 fills ivGift3 and tvName3. A null
                // entry leaves its name empty.
                GlideImageLoader.loadSimpleImage(context, signList[0]?.url, findViewById<ImageView>(R.id.ivGift2))
                GlideImageLoader.loadSimpleImage(context, signList[1]?.url, findViewById<ImageView>(R.id.ivGift3))
                findViewById<TextView>(R.id.tvName2).text = signList[0]?.name
                findViewById<TextView>(R.id.tvName3).text = signList[1]?.name

                findViewById<ImageView>(R.id.imgNewUserAccept).apply {
                    val layoutParams = layoutParams as? ViewGroup.MarginLayoutParams
                    layoutParams?.bottomMargin = dpToPxInt(context,29)
                    setLayoutParams(layoutParams)
                }

            }
        }
        //领取
        findViewById<ImageView>(R.id.imgNewUserAccept).setOnClickListener {
            dismiss()
        }
    }

    override fun getContentView(): Int {
        return R.layout.dialog_new_user_rechargepack
    }

}
