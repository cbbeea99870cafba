/*
 * Shows activity rules in a transparent, focusable PopupWindow. The constructor inflates the rule
 * layout, puts a fixed heading line before ruleContent, and then calls applyPackTheme.
 * applyPackTheme picks the container fill, the container border and the text color from the
 * current user's packBagType. It is public and reads AppGlobals on each call, so calling it again
 * recolors the popup after that value changes.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.view.shape.RoundConstraintLayout
import com.ixvavel.sixninexiu.view.shape.RoundTextView

class FirstRechargeRulePopup(val mContext: Context, val ruleContent: String) : PopupWindow(mContext) {

    @SuppressLint("InflateParams")
    var view: View

    init {
        view = LayoutInflater.from(mContext).inflate(R.layout.layout_first_recharge_rule_pop, null, false)
        contentView = view
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))


        val tv = view.findViewById<RoundTextView>(R.id.ruleTv)
        // The heading and a newline always come first, so an empty ruleContent shows the heading
        // line alone.
        tv.text = "活动规则：\n$ruleContent"
        applyPackTheme()
    }

    // Colors the popup according to the current user's first-recharge pack.
    fun applyPackTheme() {
        // A null userInfo, or a type that matches none of the branches, leaves the colors from the
        // layout XML unchanged.
        val bagType = AppGlobals.userInfo?.packBagType
        when (bagType) {
            "pack_100_rechage" -> {
                // Each branch sets the same three properties in the same order: the container
                // fill, the container border and the rule text color.
                view.findViewById<RoundConstraintLayout>(R.id.containerConstraint).delegate.solidColor =
                    ContextCompat.getColor(mContext, R.color.color_453b59)
                view.findViewById<RoundConstraintLayout>(R.id.containerConstraint).delegate.strokeColor =
                    ContextCompat.getColor(mContext, R.color.color_706684)
                view.findViewById<RoundTextView>(R.id.ruleTv).setTextColor(ContextCompat.getColor(mContext, R.color.color_ffe5d9))
            }

            "pack_30_rechage" -> {
                view.findViewById<RoundConstraintLayout>(R.id.containerConstraint).delegate.solidColor =
                    ContextCompat.getColor(mContext, R.color.color_fff3df)
                // This branch and the last one use Color.WHITE for the border instead of a color
                // resource.
                view.findViewById<RoundConstraintLayout>(R.id.containerConstraint).delegate.strokeColor =
                    Color.WHITE
                view.findViewById<RoundTextView>(R.id.ruleTv).setTextColor(ContextCompat.getColor(mContext, R.color.color_f17cff))
            }

            "pack_6_rechage", "pack_1_rechage" -> {
                // pack_6_rechage and pack_1_rechage share this palette; packBagType must equal one
                // of these strings exactly for any branch to run.
                view.findViewById<RoundConstraintLayout>(R.id.containerConstraint).delegate.solidColor =
                    ContextCompat.getColor(mContext, R.color.color_ffd99b)
                view.findViewById<RoundConstraintLayout>(R.id.containerConstraint).delegate.strokeColor =
                    Color.WHITE
                view.findViewById<RoundTextView>(R.id.ruleTv).setTextColor(ContextCompat.getColor(mContext, R.color.color_ef482d))

            }
        }
    }
}
