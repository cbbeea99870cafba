/*
 * Promotional dialog showing a bobbing box image with close and open buttons. For a logged-in
 * user, opening either jumps to a random room with the game set to open automatically (when
 * isMain) or shares the game into the current room; a logged-out user gets the login dialog. The
 * bobbing animator is started in initView, cancelled in onDismiss and restarted by show if it is
 * not running. Dismissal also cancels this dialog's pending requests and clears the
 * PartyDialogManager showing flag.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.widget.ImageView
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.AnchorInfo
import com.ixvavel.sixninexiu.bean.RoomInfo
import com.ixvavel.sixninexiu.common.AppConfigStore
import com.ixvavel.sixninexiu.common.httphelp.HttpHelper
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.PartyDialogManager

class NewNiuEggDialog(val mContext: Context, val isMain: Boolean, val roomInfo: RoomInfo?) : BaseDialog(mContext) {

    var rotationAnimator: ObjectAnimator? = null

    /**
     * Optional hook called at the end of onDismiss, after the animator is cancelled and the
     * showing flag is cleared.
     */
    var onMyDismiss: ((DialogInterface?) -> Unit)? = null
    override fun getContentView(): Int {
        return R.layout.dialog_new_niu_egg
    }


    override fun initView() {
        super.initView()
        startRotationAnim()

    }



    override fun initEvents() {
        super.initEvents()
        findViewById<ImageView>(R.id.close).setOnClickListener {
            dismiss()
        }

        findViewById<ImageView>(R.id.open).setOnClickListener {
            if (AppGlobals.userInfo != null) {
                if (isMain) {
                    jumpRandomRoom()
                } else {
                    // With a null roomInfo, the tap does nothing and the dialog stays open.
                    roomInfo?.let {
                        CommonUtils.shareRoom(
                            mContext,
                            roomInfo,
                            "https://www.game-host.example/mobilegame/twistEgg/index",
                            "扭蛋",
                            1
                        )
                        dismiss()
                    }
                }
            } else {
                if (mContext is Activity) {
                    // The flag can only be true from the main entry, and only when the random-room
                    // switch equals 1.
                    CommonUtils.showLoginDialogWithFlag(
                        mContext,
                        0,
                        if (isMain) AppConfigStore.getInstance().getRandomRoomSwitch() == 1 else false
                    )
                }
            }
        }
    }

    fun jumpRandomRoom() {
        // 跳转随机房间
            HttpHelper.getInstance()
                .getWebNewUserRoom(NewNiuEggDialog::class.java) {
                    val anchorInfo = AnchorInfo()
                    anchorInfo.rid = it
                    anchorInfo.autoOpenUrl = "https://www.game-host.example/mobilegame/twistEgg/index"
                    CommonUtils.openAnchor(
                        mContext,
                        anchorInfo
                    )
                    dismiss()
                }
    }
    fun startRotationAnim(){
       val view =    findViewById<ImageView>(R.id.boxView)
        // Moves the box from 20 px above its rest position down to rest and back every 1500 ms.
        // With REVERSE and symmetric keyframes, each repeat follows the same path.
        val objAnim = ObjectAnimator.ofFloat(view,"translationY",-20f,0f,-20f)
        objAnim.repeatMode = ValueAnimator.REVERSE
        objAnim.repeatCount = ValueAnimator.INFINITE
        objAnim.duration = 1500
        objAnim.start()
        rotationAnimator = objAnim
    }
    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)
        rotationAnimator?.cancel()
        PartyDialogManager.setDialogShowing(false)
        onMyDismiss?.let {
            onMyDismiss!!(dialog)
        }
    }

    override fun dismiss() {
        if (mContext is Activity) {
            if (!mContext.isDestroyed) {
                super.dismiss()
                HttpHelper.getInstance().cancelCalls(NewNiuEggDialog::class.java)
            }
        }
    }

    override fun show() {
        if (mContext is Activity) {
            if (!mContext.isFinishing) {
                super.show()
                rotationAnimator?.let { if (!it.isStarted) it.start() }
            }
        }
    }
}
