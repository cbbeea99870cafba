/*
 * Shows a bottom-sheet dialog for one owned store item (Props) and lets the user switch it on or
 * off or buy it again. initView fills the name, remaining time, state text and cover image from
 * props.stocktype (4, 11 or 12). initDatas wires the operate button to a StoreHelper request that
 * flips props.isactive, and the buy button to a StoreBuyDialog. Both paths dismiss this dialog at
 * the end. State changes reach the owner through onPropsStateChange, and purchases through an
 * EventBus action.
 */
package com.ixvavel.sixninexiu.fragment.store

import android.app.Activity
import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.Account
import com.ixvavel.sixninexiu.bean.Props
import com.ixvavel.sixninexiu.bean.StoreProps
import com.ixvavel.sixninexiu.bean.VipPrivilege
import com.ixvavel.sixninexiu.broadcast.EventBus
import com.ixvavel.sixninexiu.common.httphelp.StoreHelper
import com.ixvavel.sixninexiu.common.util.ToastUtil2
import com.ixvavel.sixninexiu.view.dialog.BaseDialog
import com.ixvavel.sixninexiu.view.setVisibleOrGoneNonNull
import com.ixvavel.sixninexiu.view.shape.RoundTextView

/**
 * Instances come only from create because the constructor is private; the same Props object passed
 * in is read for display and has its isactive field changed in place when a toggle succeeds.
 */
class MyPropsDialog private constructor(
    val mContext: Context,
    val props: Props
) : BaseDialog(mContext) {

    companion object {
        const val TENTHOUSAND = 10000L
        /**
         * Evaluates to 10,000 × 10,000 = 100,000,000 as a Long.
         */
        const val A_HUNDRED_MILLION = TENTHOUSAND * TENTHOUSAND

        fun create(context: Context, props: Props): MyPropsDialog {
            return MyPropsDialog(context, props)
        }
    }

    /**
     * Optional owner callback, run once after a toggle request succeeds and before the dialog
     * dismisses itself; it is not run on failure.
     */
    var onPropsStateChange: (() -> Unit)? = null


    override fun getContentView() = R.layout.dialog_my_props


    override fun setDialogWith() = 1.0f

    override fun isBottomPop() = true


    override fun initDatas() {
        super.initDatas()
        // The operate button only acts for stock types 12 and 11; for any other type a click does
        // nothing, and for type 4 initView hides the button.
        findViewById<RoundTextView>(R.id.tv_props_opt).setOnClickListener {
            if (props.stocktype == 12) {
                operateBeautyNumber()
            } else if (props.stocktype == 11) {
                operateYinShen()
            }
        }

        findViewById<RoundTextView>(R.id.tv_props_buy).setOnClickListener {
            // Each supported stock type maps props onto the bean its StoreBuyDialog factory
            // expects; any other type yields null, so no buy dialog appears.
            val buyDialog = when (props.stocktype) {
                4 -> {
                    // Only gid, name and priceInfo come from props; the second field is null and
                    // the last is 0.
                    val vipPrivilege = VipPrivilege(
                        props.gid,
                        null,
                        props.name,
                        props.priceInfo,
                        0
                    )
                    StoreBuyDialog.createVip(
                        context,
                        vipPrivilege,
                        false
                    )
                }
                11 -> {
                    val storeProps = StoreProps(props.tips, props.name, props.priceInfo)
                    StoreBuyDialog.createProps(
                        context,
                        storeProps,
                        false
                    )
                }
                12 -> {
                    val account = Account()
                    account.accountid = props.gid
                    // bit carries the number's length as text; for example gid "66666" gives "5",
                    // and a null gid gives "0".
                    account.bit = if (props.gid == null) {
                        "0"
                    } else {
                        props.gid!!.length.toString()
                    }
                    account.priceInfo = props.priceInfo
                    StoreBuyDialog.createBeautyNumber(
                        context,
                        account,
                        false
                    )
                }
                else -> null
            }
            // buySucceed is assigned right after show, so it is in place for a later purchase
            // result; on success it broadcasts action_my_props_change.
            buyDialog?.run {
                show()
                buySucceed = {
                    EventBus.getInstance().sendAction("action_my_props_change")
                }
            }
            // This dialog is dismissed on every buy click, even when no buy dialog was created.
            dismiss()
        }
    }

    /**
     * Runs only when the item has a number. On success it flips isactive between 1 and 0 and
     * updates the state and button labels to match. On failure it only toasts the server message,
     * and the dialog stays open.
     */
    private fun operateBeautyNumber() {
        // With a null gid no request is sent and no message is shown.
        if (props.gid != null) {
            StoreHelper.editAccountId(props.gid, {
                // Any isactive value other than 1 counts as inactive, so a value of 0 or 2 both
                // become 1.
                if (props.isactive == 1) {
                    props.isactive = 0
                    findViewById<TextView>(R.id.tv_props_state)?.text = "未启用"
                    findViewById<RoundTextView>(R.id.tv_props_opt)?.text = "启用"
                    ToastUtil2.showToastMessage("取消成功")
                } else {
                    props.isactive = 1
                    findViewById<TextView>(R.id.tv_props_state)?.text = "已启用"
                    findViewById<RoundTextView>(R.id.tv_props_opt)?.text = "取消"
                    ToastUtil2.showToastMessage("启用成功")
                }
                onPropsStateChange?.invoke()
                // Dismissing after the labels change means the updated text is only seen if
                // dismissal is skipped, such as with a non-Activity context.
                dismiss()
            }, { _, s ->
                ToastUtil2.showToastMessage(s)
            })
        }
    }

    /**
     * Same toggle flow as operateBeautyNumber, but it goes through setUserStatus and shows
     * different toasts.
     */
    private fun operateYinShen() {
        if (props.gid != null) {
            // The requested status is the opposite of the current one: isactive 1 sends 0, and
            // anything else sends 1. The gid check only gates the call; gid is not sent.
            StoreHelper.setUserStatus(if (props.isactive == 1) 0 else 1, {
                if (props.isactive == 1) {
                    props.isactive = 0
                    findViewById<TextView>(R.id.tv_props_state)?.text = "未启用"
                    findViewById<RoundTextView>(R.id.tv_props_opt)?.text = "启用"
                    ToastUtil2.showToastMessage("隐身状态已关闭")
                } else {
                    props.isactive = 1
                    findViewById<TextView>(R.id.tv_props_state)?.text = "已启用"
                    findViewById<RoundTextView>(R.id.tv_props_opt)?.text = "取消"
                    ToastUtil2.showToastMessage("隐身状态已开启")
                }
                onPropsStateChange?.invoke()
                dismiss()
            }, { _, s ->
                ToastUtil2.showToastMessage(s)
            })
        }
    }

    /**
     * Fills every view from props once the layout exists; later changes to props are not reflected
     * except by the toggle callbacks.
     */
    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.tv_props_name).text = props.name
        findViewById<TextView>(R.id.tv_props_time_remain).text = props.deadLine

        when (props.stocktype) {
            4 -> { //vip
                // For type 4 the state comes from props.status rather than isactive; any status
                // other than 1 is shown as paused in grey.
                setVisibleOrGoneNonNull(findViewById<RoundTextView>(R.id.tv_props_opt), false)
                if (props.status == 1) {
                    findViewById<TextView>(R.id.tv_props_state).text = "启用中"
                } else {
                    findViewById<TextView>(R.id.tv_props_state).text = "已暂停"
                    findViewById<TextView>(R.id.tv_props_state).setTextColor(ContextCompat.getColor(mContext, R.color.color_999999))
                }



                // Only these four gids set a cover; any other gid keeps whatever image the layout
                // defines.
                when (props.gid) {
                    "800001" -> {
                        findViewById<ImageView>(R.id.iv_props_cover).setImageResource(R.drawable.icon_store_vip_1)
                    }
                    "800002" -> {
                        findViewById<ImageView>(R.id.iv_props_cover).setImageResource(R.drawable.icon_store_vip_2)
                    }
                    "800003" -> {
                        findViewById<ImageView>(R.id.iv_props_cover).setImageResource(R.drawable.icon_store_vip_3)
                    }
                    "800004" -> {
                        findViewById<ImageView>(R.id.iv_props_cover).setImageResource(R.drawable.icon_store_vip_4)

                    }
                }
            }
            11 -> { //隐身卡
                if (props.isactive == 1) {
                    findViewById<TextView>(R.id.tv_props_state).text = "启用中"
                    findViewById<RoundTextView>(R.id.tv_props_opt).text = "取消"
                } else {
                    findViewById<TextView>(R.id.tv_props_state).text = "未启用"
                    findViewById<RoundTextView>(R.id.tv_props_opt).text = "启用"
                }
                findViewById<ImageView>(R.id.iv_props_cover).setImageResource(R.drawable.icon_store_prop_yinshen)
            }
            12 -> { //靓号
                // When there is a number, replaces the plain name set above with the prefixed number.
                if (props.gid != null) {
                    // For example, gid "888" shows as the prefix followed by 888.
                    findViewById<TextView>(R.id.tv_props_name).text = "靓号" + props.gid
                }

                val beautyNumber = findViewById<TextView>(R.id.tv_beauty_number)
                // The number view is only made visible for this type, and it shows gid even when
                // gid is null.
                setVisibleOrGoneNonNull(beautyNumber, true)
                beautyNumber.text = props.gid

                if (props.isactive == 1) {
                    findViewById<TextView>(R.id.tv_props_state).text = "启用中"
                    findViewById<RoundTextView>(R.id.tv_props_opt).text = "取消"
                } else {
                    findViewById<TextView>(R.id.tv_props_state).text = "未启用"
                    findViewById<RoundTextView>(R.id.tv_props_opt).text = "启用"
                }

                // The number's length picks the cover and text color. For example, a 4-character
                // gid gets bg_4 with color_333333, and a 3-character gid gets bg_3 with
                // color_ffda9e.
                when (props.gid?.length) {
                    // no number: keep the default cover and color
                    null -> {
                    }
                    6 -> {
                        findViewById<ImageView>(R.id.iv_props_cover).setImageResource(R.drawable.icon_store_beauty_number_bg_6)
                        beautyNumber.setTextColor(ContextCompat.getColor(mContext, R.color.white))
                    }
                    5 -> {
                        findViewById<ImageView>(R.id.iv_props_cover).setImageResource(R.drawable.icon_store_beauty_number_bg_5)
                        beautyNumber.setTextColor(ContextCompat.getColor(mContext, R.color.white))
                    }
                    4 -> {
                        findViewById<ImageView>(R.id.iv_props_cover).setImageResource(R.drawable.icon_store_beauty_number_bg_4)
                        beautyNumber.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333))
                    }
                    3 -> {
                        findViewById<ImageView>(R.id.iv_props_cover).setImageResource(R.drawable.icon_store_beauty_number_bg_3)
                        beautyNumber.setTextColor(ContextCompat.getColor(mContext, R.color.color_ffda9e))
                    }
                    else -> {
                        // Reached for any length outside 3–6, such as a 7-character number or an
                        // empty string.
                        findViewById<ImageView>(R.id.iv_props_cover).setImageResource(R.drawable.icon_store_beauty_number_bg_7)
                        beautyNumber.setTextColor(ContextCompat.getColor(mContext, R.color.white))
                    }
                }
            }
        }
    }

    override fun show() {
        // Showing is skipped while the Activity is finishing or destroyed; with a non-Activity
        // context the dialog is never shown through this method.
        if (mContext is Activity) {
            if (!mContext.isFinishing && !mContext.isDestroyed) {
                super.show()
            }
        }
    }

    /**
     * Dismissal runs while the Activity is not destroyed, including while it is finishing; with a
     * non-Activity context the dialog is never dismissed through this method.
     */
    override fun dismiss() {
        if (mContext is Activity) {
            if (!mContext.isDestroyed) {
                super.dismiss()
            }
        }
    }
}
