/*
 * Settings dialog for a live room that reads its current state from the room fragment, the shared
 * preferences helper, the global user info and the video view manager, and writes changes back to
 * them when a row is tapped. initView decides which row groups are visible and sets each checkbox
 * image and the scale-mode highlight. initEvents then wires click listeners that toggle those same
 * sources and update the images in place. The floating-window toggles go through
 * showApplyPermission when overlay permission is missing, and flip the stored flag only after the
 * permission is granted. show and dismiss are gated on the host Activity still being alive.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.FragmentActivity
import com.aliyun.player.IPlayer
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.common.AppCnfSpHelper
import com.ixvavel.sixninexiu.common.floatvideo.permission.FloatPermissionUtils
import com.ixvavel.sixninexiu.common.floatvideo.permission.PermissionResultListener
import com.ixvavel.sixninexiu.common.httphelp.HttpHelper
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil
import com.ixvavel.sixninexiu.common.util.ToastUtil2
import com.ixvavel.sixninexiu.common.util.ToastUtils2
import com.ixvavel.sixninexiu.common.util.VideoViewManager
import com.ixvavel.sixninexiu.fragment.MBLiveFragment
import com.ixvavel.sixninexiu.fragment.liveroom2.BaseLiveCommonFragment
import com.ixvavel.sixninexiu.view.shape.RoundTextView

/**
 * mMBLiveFragment may be null. In that case the audio-mode and chat-only checkboxes start with the
 * pressed image, and tapping them changes no fragment state.
 */
class LivingSettingDialog(val mContext: Context, val mMBLiveFragment: MBLiveFragment?) : BaseDialog(mContext) {

    override fun getContentView(): Int {
        return R.layout.dialog_living_setting
    }

    override fun isBottom(): Boolean {
        return true
    }

    override fun widthIsMathParent(): Boolean {
        return true
    }

    override fun initView() {
        super.initView()
        // The history group needs a loaded user who is not an anchor, so a null userInfo hides it.
        // The floating-window groups below stay visible when userInfo is null.
        if (AppGlobals.userInfo != null && AppGlobals.userInfo?.is_anchor != 1) {
            findViewById<Group>(R.id.historyInteractionGroup).visibility = View.VISIBLE
        } else {
            findViewById<Group>(R.id.historyInteractionGroup).visibility = View.GONE
        }

        // roomType 19 removes the audio-mode row. Any other value, or a null fragment or roomInfo,
        // shows it.
        if (mMBLiveFragment?.roomInfo?.roomType == 19) {
            findViewById<Group>(R.id.audioModeGroup)?.visibility = View.GONE
        } else {
            findViewById<Group>(R.id.audioModeGroup)?.visibility = View.VISIBLE
        }

        findViewById<Group>(R.id.videoScaleModelGroup)?.run {
            // The scale-mode buttons appear only when videoType is 1, and a null fragment hides
            // them.
            visibility = if (mMBLiveFragment?.roomInfo?.videoType == 1) View.VISIBLE else View.GONE
        }

        // Users with is_anchor equal to 1 see neither floating-window row.
        if (AppGlobals.userInfo?.is_anchor == 1) {
            findViewById<Group>(R.id.appInPlayGroup).visibility = View.GONE
            findViewById<Group>(R.id.appOutPlayGroup).visibility = View.GONE
        } else {
            findViewById<Group>(R.id.appInPlayGroup).visibility = View.VISIBLE
            findViewById<Group>(R.id.appOutPlayGroup).visibility = View.VISIBLE
        }

        // One convention holds across this dialog: checkbox_pressed marks the option as on. Audio
        // mode shows pressed when it is on or when there is no fragment.
        findViewById<ImageView>(R.id.audioModelCb)?.run {
            setImageResource(if (mMBLiveFragment !=null && !mMBLiveFragment.mAudioMode) R.drawable.checkbox_normal else R.drawable.checkbox_pressed)
        }

        findViewById<ImageView>(R.id.onlyChatlCb)?.run {
            // The chat-only option is the inverse of mPlayEnabled: pressed means mPlayEnabled is
            // false, and a null fragment also shows pressed.
            setImageResource(if (mMBLiveFragment !=null && mMBLiveFragment.mPlayEnabled) R.drawable.checkbox_normal else R.drawable.checkbox_pressed)
        }

        findViewById<ImageView>(R.id.appInPlayCb)?.run {
            setImageResource(if (!AppCnfSpHelper.getInstance().isBackLivePlaying()) R.drawable.checkbox_normal else R.drawable.checkbox_pressed)
        }

        findViewById<ImageView>(R.id.appOutPlayCb)?.run {
            setImageResource(if (!AppCnfSpHelper.getInstance().isAppOutLivePlaying()) R.drawable.checkbox_normal else R.drawable.checkbox_pressed)
        }

        findViewById<ImageView>(R.id.historyInteractionCb)?.run {
            // Shows pressed whenever datacard_switch is not 1, including when userInfo is null.
            // The tap handler below keeps this same mapping.
            setImageResource(if (AppGlobals.userInfo?.datacard_switch != 1) R.drawable.checkbox_pressed else R.drawable.checkbox_normal)
        }
        // Highlights the button that matches the manager's current main scale mode with the first
        // color and greys the other. Any other mode leaves both buttons as the layout defines
        // them.
        when (VideoViewManager.getMainScaleMode()) {
            IPlayer.ScaleMode.SCALE_ASPECT_FILL ->{
                findViewById<RoundTextView>(R.id.scaleAspectFillTv)?.delegate?.setSolidColor(Color.parseColor("#ff567b"))
                findViewById<RoundTextView>(R.id.scaleAspectFillTv)?.setTextColor(Color.parseColor("#ff567b"))
                findViewById<RoundTextView>(R.id.scaleAspectFitTv)?.delegate?.setSolidColor(Color.parseColor("#ff999999"))
                findViewById<RoundTextView>(R.id.scaleAspectFitTv)?.setTextColor(Color.parseColor("#ff999999"))
            }
            IPlayer.ScaleMode.SCALE_ASPECT_FIT->{
                findViewById<RoundTextView>(R.id.scaleAspectFillTv)?.delegate?.setSolidColor(Color.parseColor("#ff999999"))
                findViewById<RoundTextView>(R.id.scaleAspectFillTv)?.setTextColor(Color.parseColor("#ff999999"))
                findViewById<RoundTextView>(R.id.scaleAspectFitTv)?.delegate?.setSolidColor(Color.parseColor("#ff567b"))
                findViewById<RoundTextView>(R.id.scaleAspectFitTv)?.setTextColor(Color.parseColor("#ff567b"))
            }
            else -> {}
        }
    }

    /**
     * Each listener reads the current state from its source at tap time, not from the image, so
     * the image only mirrors that state.
     */
    override fun initEvents() {
        super.initEvents()
        findViewById<ImageView>(R.id.audioModelCb)?.run {
            setOnClickListener {
                // The branch reads the mode before it is toggled, so the image and toast describe
                // the new state. With a null fragment the else branch runs, and only the image and
                // toast change.
                if (mMBLiveFragment != null && (mMBLiveFragment.mAudioMode)) {
                    findViewById<ImageView>(R.id.audioModelCb).run {
                        setImageResource(R.drawable.checkbox_normal)
                    }
                    StatisticsUtil.onEventLogged("999342")
                    ToastUtil2.showShort("直播间音频模式已关闭")
                } else {
                    StatisticsUtil.onEventLogged("999341")
                    findViewById<ImageView>(R.id.audioModelCb).run {
                        setImageResource(R.drawable.checkbox_pressed)
                    }
                    ToastUtil2.showShort("直播间音频模式已开启")
                }
                if (mMBLiveFragment != null) {
                    // The toggle itself happens after the UI update, and setAudioMode receives the
                    // inverse of the value read above.
                    mMBLiveFragment.setAudioMode(!(mMBLiveFragment.mAudioMode))
                }
                // This is checked after the toggle, so PK video is hidden only when audio mode has
                // just been turned on while PK video is showing.
                if (mMBLiveFragment?.mAudioMode == true && mMBLiveFragment.mPkVideoShowing) {
                    mMBLiveFragment.hidePkVideo()
                }
            }
        }

        // Turning the option off needs no permission, but turning it on requires overlay
        // permission. Without that permission the stored flag stays unchanged until
        // showApplyPermission reports a grant.
        findViewById<ImageView>(R.id.appInPlayCb).setOnClickListener {
            if (AppCnfSpHelper.getInstance().isBackLivePlaying()) {
                // Passing the negation of the current value flips the flag, here from on to off.
                AppCnfSpHelper.getInstance().setBackLivePlayStatus(!AppCnfSpHelper.getInstance().isBackLivePlaying())
                findViewById<ImageView>(R.id.appInPlayCb).setImageResource(R.drawable.checkbox_normal)
                ToastUtil2.showShort("应用内小窗已关闭")
            } else {
                if (!FloatPermissionUtils.hasOverlayPermission(mContext)) {
                    showApplyPermission{
                        AppCnfSpHelper.getInstance().setBackLivePlayStatus(!AppCnfSpHelper.getInstance().isBackLivePlaying())
                        findViewById<ImageView>(R.id.appInPlayCb).setImageResource(R.drawable.checkbox_pressed)
                        ToastUtil2.showShort("应用内小窗已开启")
                    }
                } else {
                    AppCnfSpHelper.getInstance().setBackLivePlayStatus(!AppCnfSpHelper.getInstance().isBackLivePlaying())
                    findViewById<ImageView>(R.id.appInPlayCb).setImageResource(R.drawable.checkbox_pressed)
                    ToastUtil2.showShort("应用内小窗已开启")
                }
            }
        }
        // Same flow as the in-app toggle, applied to the out-of-app flag.
        findViewById<ImageView>(R.id.appOutPlayCb).setOnClickListener {
            if (AppCnfSpHelper.getInstance().isAppOutLivePlaying()) {
                AppCnfSpHelper.getInstance().setAppOutLivePlayStatus(!AppCnfSpHelper.getInstance().isAppOutLivePlaying())
                findViewById<ImageView>(R.id.appOutPlayCb).setImageResource(R.drawable.checkbox_normal)
                ToastUtil2.showShort("应用外小窗已关闭")
            } else {
                if (!FloatPermissionUtils.hasOverlayPermission(mContext)) {
                    showApplyPermission{
                        AppCnfSpHelper.getInstance().setAppOutLivePlayStatus(!AppCnfSpHelper.getInstance().isAppOutLivePlaying())
                        findViewById<ImageView>(R.id.appOutPlayCb).setImageResource(R.drawable.checkbox_pressed)
                        ToastUtil2.showShort("应用外小窗已开启")
                    }
                } else {
                    AppCnfSpHelper.getInstance().setAppOutLivePlayStatus(!AppCnfSpHelper.getInstance().isAppOutLivePlaying())
                    findViewById<ImageView>(R.id.appOutPlayCb).setImageResource(R.drawable.checkbox_pressed)
                    ToastUtil2.showShort("应用外小窗已开启")
                }
            }
        }
        // 只显示聊天
        findViewById<ImageView>(R.id.onlyChatlCb)?.run {
            setOnClickListener {
                if (mMBLiveFragment != null) {
                    // The flag is toggled first and the branch then reads the new value, so
                    // mPlayEnabled true gives the normal image.
                    mMBLiveFragment.mPlayEnabled = !mMBLiveFragment.mPlayEnabled
                }
                if (mMBLiveFragment != null && mMBLiveFragment.mPlayEnabled) {
                    findViewById<ImageView>(R.id.onlyChatlCb).run {
                        setImageResource(R.drawable.checkbox_normal)
                    }
                    ToastUtils2.showToastMessage("公聊将显示所有内容")
                } else {
                    StatisticsUtil.onEventLogged("999048")
                    findViewById<ImageView>(R.id.onlyChatlCb).run {
                        setImageResource(R.drawable.checkbox_pressed)
                    }
                    ToastUtils2.showToastMessage("公聊将只显示用户聊天内容")
                }
            }
        }
        findViewById<ImageView>(R.id.historyInteractionCb).run {
            setOnClickListener {
                // switch holds the value being requested: a current value of 1 sends 0, and
                // anything else, including a null userInfo, sends 1.
                val switch = if (AppGlobals.userInfo?.datacard_switch == 1) 0 else 1
                // The image, toast and local datacard_switch change only inside the callback
                // passed to setDataCardSwitch, not at tap time.
                HttpHelper.getInstance().setDataCardSwitch(BaseLiveCommonFragment::class.java, switch) {
                    // switch 1 gives the normal image, matching initView, where only
                    // datacard_switch 1 shows normal.
                    if (switch == 1) {
                        findViewById<ImageView>(R.id.historyInteractionCb).run {
                            setImageResource(R.drawable.checkbox_normal)
                        }
                        ToastUtil2.showShort("已关闭")
                        StatisticsUtil.onEventLogged("999344")
                    } else {
                        findViewById<ImageView>(R.id.historyInteractionCb).run {
                            setImageResource(R.drawable.checkbox_pressed)
                        }
                        ToastUtil2.showShort("已允许")
                        StatisticsUtil.onEventLogged("999343")
                    }
                    // Writing the requested value back keeps the next tap's computation and the
                    // next initView consistent with the request just made.
                    AppGlobals.userInfo?.datacard_switch = switch
                }
            }
        }
        findViewById<RoundTextView>(R.id.scaleAspectFillTv)?.setOnClickListener {
            findViewById<RoundTextView>(R.id.scaleAspectFillTv)?.delegate?.setSolidColor(Color.parseColor("#ff567b"))
            findViewById<RoundTextView>(R.id.scaleAspectFillTv)?.setTextColor(Color.parseColor("#ff567b"))
            findViewById<RoundTextView>(R.id.scaleAspectFitTv)?.delegate?.setSolidColor(Color.parseColor("#ff999999"))
            findViewById<RoundTextView>(R.id.scaleAspectFitTv)?.setTextColor(Color.parseColor("#ff999999"))
            // The highlight is updated before the manager is told. The manager's value is what
            // initView reads the next time the dialog is built.
            VideoViewManager.setMainScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FILL)
        }
        findViewById<RoundTextView>(R.id.scaleAspectFitTv)?.setOnClickListener {
            findViewById<RoundTextView>(R.id.scaleAspectFillTv)?.delegate?.setSolidColor(Color.parseColor("#ff999999"))
            findViewById<RoundTextView>(R.id.scaleAspectFillTv)?.setTextColor(Color.parseColor("#ff999999"))
            findViewById<RoundTextView>(R.id.scaleAspectFitTv)?.delegate?.setSolidColor(Color.parseColor("#ff567b"))
            findViewById<RoundTextView>(R.id.scaleAspectFitTv)?.setTextColor(Color.parseColor("#ff567b"))
            VideoViewManager.setMainScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT)
        }
    }

    /**
     * Shows an explanation dialog. onSuccess runs only if the user confirms, the context is a
     * FragmentActivity that is not finishing, and the permission result reports isOpen true. Any
     * other outcome drops the toggle without a message.
     */
    private fun showApplyPermission(onSuccess: () -> Unit) {
        val alertDialog = WindowPlayApplyDialog(mContext)
        alertDialog.clickCallBack = {
            if (it&&mContext is FragmentActivity&&!mContext.isFinishing) {
                FloatPermissionUtils.requestPermissionResult(BaseLiveCommonFragment::class.java.simpleName,mContext.supportFragmentManager, object : PermissionResultListener {
                    override fun permissionResult(isOpen: Boolean) {
                        // Checked again at result time, since the Activity may have begun
                        // finishing after the request was made.
                        if (mContext.isFinishing) return
                        if (isOpen) {
                            onSuccess.invoke()
                        }
                    }
                })
            }
        }
        alertDialog.show()
    }

    override fun show() {
        // Showing is skipped unless the context is an Activity that is neither finishing nor
        // destroyed, so a non-Activity context means the dialog never appears.
        if (mContext !is Activity || mContext.isFinishing || mContext.isDestroyed) {
            return
        }
        super.show()
    }

    override fun dismiss() {
        // Same guard as show, so dismiss does nothing once the Activity is finishing or destroyed.
        if (mContext !is Activity || mContext.isFinishing || mContext.isDestroyed) {
            return
        }
        super.dismiss()
    }

}
