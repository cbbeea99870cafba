/*
 * Shows a bottom-anchored, undimmed panel for one gift id. initDatas fetches the panel info over
 * HTTP and fills the gift, current holder and current user views. onReceive repaints the same
 * views from a NamingData sent by local broadcast. initView registers the receiver, and onDismiss
 * unregisters it, closes any open confirm dialog and cancels requests tagged with this class. The
 * shared isSendToNaming flag is set by a one-key-send broadcast and cleared by each data refresh
 * and by dismissal; while it is set, the naming button shows a toast instead of opening
 * GiftNamingConfirmDialog.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Group

import com.makeramen.roundedimageview.RoundedImageView
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.NamingData
import com.ixvavel.sixninexiu.broadcast.AppBroadcastHelper
import com.ixvavel.sixninexiu.broadcast.BroadcastManager.BroadcastListener
import com.ixvavel.sixninexiu.common.httphelp.HttpHelper
import com.ixvavel.sixninexiu.common.util.AppUtils
import com.ixvavel.sixninexiu.common.util.GlideImageLoader
import com.ixvavel.sixninexiu.common.util.ToastUtils2
import com.ixvavel.sixninexiu.view.setVisibleOrGoneNonNull
import com.ixvavel.sixninexiu.view.shape.RoundConstraintLayout

class GiftNamingDialog(val mContext: Context,val gid: String, val isShowGray: Int) : BaseDialog(mContext), BroadcastListener {
    override fun getContentView(): Int {
        return R.layout.dialog_gift_naming
    }

    /**
     * Created and registered in initView and unregistered in onDismiss, so each initView call
     * needs a matching dismissal.
     */
    private var receiver: BroadcastReceiver?=null

    override fun isBottomPop(): Boolean {
        return true
    }

    override fun setBackgroundDimAlpha(): Float {
        return 0.0f
    }

    override fun initDatas() {
        super.initDatas()
        // The class object is the request tag that cancelCalls in onDismiss matches. A non-null
        // failure message is shown as a toast.
        HttpHelper.getInstance().getNamingPanelInfo(GiftNamingDialog::class.java,gid,success = {
            it?.run {
                // Fresh server data means no send is pending, so the naming button works again.
                isSendToNaming = false
                findViewById<TextView>(R.id.giftNameTv)?.run {
                    text = data?.gName
                }
                findViewById<TextView>(R.id.giftPriceTv)?.run {
                    text = "${data?.gPrice}币/个"
                }

                GlideImageLoader.loadSimpleImage(mContext, data?.gPic, findViewById<ImageView>(R.id.giftIv))

                findViewById<TextView>(R.id.namingUserName)?.run {
                    text = data?.namIngName
                }
                findViewById<TextView>(R.id.namingGiftNum)?.run {
                    text = "${data?.namIngCount}个"
                }
                GlideImageLoader.loadDefaultHeadImage(mContext, data?.namIngheadimage, findViewById<RoundedImageView>(R.id.namingUserIv))

                findViewById<Group>(R.id.namingGroup)?.run {
                    // The holder group shows only when isNaming is 1, and waitingNaming below only
                    // when it is 0, so any other value hides both.
                    setVisibleOrGoneNonNull(this, data?.isNaming==1)
                }

                findViewById<TextView>(R.id.currentUserName)?.run {
                    text = data?.nickname
                }
                val spanText = SpannableString("距离冠名还差${data?.lastCount}个")
                val foregroundColorSpan = ForegroundColorSpan(Color.parseColor("#FEE187"))
                // Colors only the count after the six-character prefix. With lastCount "12" the
                // span covers indices 6 to 8, so the trailing unit character stays uncolored.
                spanText.setSpan(foregroundColorSpan, 6, data?.lastCount?.length!! + 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                findViewById<TextView>(R.id.lastCountTv)?.run {
                    text = spanText
                }

                GlideImageLoader.loadDefaultHeadImage(mContext, data!!.headimage, findViewById<RoundedImageView>(R.id.currentUserIv))

                findViewById<TextView>(R.id.waitingNaming)?.run {
                    setVisibleOrGoneNonNull(this, data!!.isNaming==0)
                }

                findViewById<RoundConstraintLayout>(R.id.bottomLayout)?.run {
                    // The bottom layout is visible only when nameIngIsSelf is 0.
                    setVisibleOrGoneNonNull(this, data!!.nameIngIsSelf==0)
                }
            }
        },failure = {
            it?.run {
                ToastUtils2.showToastMessage(it)
            }
        })
    }

    override fun initEvents() {
        super.initEvents()
        findViewById<ImageView>(R.id.backIv)?.run {
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    dismiss()
                }
            })
        }
        findViewById<ImageView>(R.id.oneKeyNamingBtn)?.run {
            // Visibility is set once from the constructor argument: the button is gone when
            // isShowGray equals 1 and visible for any other value.
            setVisibleOrGoneNonNull(this,isShowGray!=1)
        }
        findViewById<ImageView>(R.id.oneKeyNamingBtn)?.run {
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Rapid double taps are dropped first. A pending one-key send then blocks
                    // opening another confirm dialog.
                    if (AppUtils.isFastDoubleClick()) return
                    if (isSendToNaming) {
                        ToastUtils2.showToastMessage("正在夺冠名中，请稍后重试")
                        return
                    }
                    // The reference is kept so that onDismiss can close this dialog along with the
                    // panel.
                    giftNamingConfirmDialog = GiftNamingConfirmDialog(this@GiftNamingDialog.mContext, gid)
                    giftNamingConfirmDialog?.run {
                        show()
                    }
                }
            })
        }

    }

    /**
     * show and dismiss act only when mContext is an Activity that is not finishing. With any other
     * Context, both calls do nothing.
     */
    override fun dismiss() {
        if (mContext is Activity && !mContext.isFinishing) {
            super.dismiss()
        }
    }

    private var giftNamingConfirmDialog:GiftNamingConfirmDialog?=null

    override fun show() {
        if (mContext is Activity && !mContext.isFinishing) {
            super.show()
        }
    }

    override fun initView() {
        super.initView()
        receiver=AppBroadcastHelper.getInstance().broadcastManager.createReceiver(this)
        val intentFilter= IntentFilter()
        intentFilter.addAction("action_refresh_naming_data")
        intentFilter.addAction("action_one_key_send_gift_to_naming")
        AppBroadcastHelper.getInstance().broadcastManager.registerReceiver(receiver,intentFilter)
    }

    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)
        isSendToNaming = false
        // Pairs with registerReceiver in initView.
        AppBroadcastHelper.getInstance().broadcastManager.unregisterReceiver(receiver)
        giftNamingConfirmDialog?.run {
            if (isShowing && this!=null && isShowing) {
                giftNamingConfirmDialog?.dismiss()
                giftNamingConfirmDialog=null
            }
        }
        // Cancels requests tagged with this class, such as the panel request in initDatas.
        HttpHelper.getInstance().cancelCalls(GiftNamingDialog::class.java)
    }

    /**
     * Set only by the one-key-send broadcast. It is cleared by every refresh, from the server or
     * by broadcast, and by onDismiss.
     */
    private var isSendToNaming=false

    override fun onReceive(action: String?, type: Int, bundle: Bundle?) {
        if ("action_refresh_naming_data"==action) {
            // A missing bundle, a missing key or a stored null all give null here, which leads to
            // the server reload below.
            val namingData: NamingData? = bundle?.getSerializable("namingData") as NamingData?
            namingData?.run {
                isSendToNaming = false
                findViewById<TextView>(R.id.giftNameTv)?.run {
                    text = gName
                }
                findViewById<TextView>(R.id.giftPriceTv)?.run {
                    text = "${gPrice}币/个"
                }

                GlideImageLoader.loadSimpleImage(mContext, gPic, findViewById<ImageView>(R.id.giftIv))
                findViewById<TextView>(R.id.namingUserName)?.run {
                    text = namIngName
                }
                findViewById<TextView>(R.id.namingGiftNum)?.run {
                    text = "${namIngCount}个"
                }
                GlideImageLoader.loadDefaultHeadImage(mContext, namIngheadimage, findViewById<RoundedImageView>(R.id.namingUserIv))
                findViewById<Group>(R.id.namingGroup)?.run {
                    setVisibleOrGoneNonNull(this, isNaming==1)
                }
                findViewById<TextView>(R.id.currentUserName)?.run {
                    text = nickname
                }
                val spanText = SpannableString("距离冠名还差${trueLastCount}个")
                val foregroundColorSpan = ForegroundColorSpan(Color.parseColor("#FEE187"))
                // Same layout as in initDatas but built from trueLastCount. For "3" the span runs
                // from index 6 to 7.
                spanText.setSpan(foregroundColorSpan, 6, 6 + (trueLastCount.length), Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                findViewById<TextView>(R.id.lastCountTv)?.run {
                    text = spanText
                }
                GlideImageLoader.loadDefaultHeadImage(mContext, headimage, findViewById<RoundedImageView>(R.id.currentUserIv))
                findViewById<TextView>(R.id.waitingNaming)?.run {
                    setVisibleOrGoneNonNull(this, isNaming==0)
                }
                findViewById<RoundConstraintLayout>(R.id.bottomLayout)?.run {
                    setVisibleOrGoneNonNull(this, nameIngIsSelf==0)
                }
            }.also {
                // Reloads from the server when the broadcast carried no data or the bottom layout is missing
                if (it==null) {
                    initDatas()
                }
            }

        } else if ("action_one_key_send_gift_to_naming"==action) {
            // Marks a send as under way, so the naming button refuses taps until refreshed data or
            // dismissal clears the flag.
            isSendToNaming = true
        }
    }
}
