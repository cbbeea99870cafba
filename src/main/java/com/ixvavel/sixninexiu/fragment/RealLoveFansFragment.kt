/*
 * Shows a live room's true-love fan group and lets the viewer join, renew, rename it or open
 * related web pages. onViewCreated reads the room id and anchor flag, builds three child tabs
 * (privilege, daily task, fan rank) and requests the group info. That info is kept in
 * realLoveData, and refreshViews then branches three ways: anchor, member or non-member. For
 * members, a Handler flips a week-rank checkbox every ten seconds, and a rotation animation swaps
 * its text while the view is edge-on. The task and rank tabs report visibility through
 * onShowChanged to slide the member card in or out, and task clicks use the callbacks that
 * bindLiveInterfaces must supply first.
 */
package com.ixvavel.sixninexiu.fragment

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.ixvavel.sixninexiu.application.ZalvoTiaApplication
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.activity.AdvertiseActivity
import com.ixvavel.sixninexiu.adapter.CommonPagerAdapter
import com.ixvavel.sixninexiu.bean.BaseResultInfo
import com.ixvavel.sixninexiu.bean.RealLoveDailyTaskInfo
import com.ixvavel.sixninexiu.bean.RealLoveInfo
import com.ixvavel.sixninexiu.broadcast.EventBus
import com.ixvavel.sixninexiu.common.callback.ItemClickListener
import com.ixvavel.sixninexiu.common.callback.VisibilityListener
import com.ixvavel.sixninexiu.common.net.ApiHttpClient
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.net.NSRequestParams
import com.ixvavel.sixninexiu.common.util.AppUtils
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.FloatContentView
import com.ixvavel.sixninexiu.common.util.GlideImageLoader
import com.ixvavel.sixninexiu.common.util.LiveRoomCallbacks
import com.ixvavel.sixninexiu.common.util.ToastUtil2
import com.ixvavel.sixninexiu.common.util.ToastUtils2
import com.ixvavel.sixninexiu.pay.ZhiFuFastCDialog
import com.ixvavel.sixninexiu.view.DiscoveryPagerTipsTabSrip
import com.ixvavel.sixninexiu.view.TrueLoveFansBadgeLayout
import com.ixvavel.sixninexiu.view.dialog.BaseDialog
import com.ixvavel.sixninexiu.view.dialog.CurrencyDialog
import com.ixvavel.sixninexiu.view.dialog.PayDialog
import com.ixvavel.sixninexiu.view.dialog.RemindDialog
import com.ixvavel.sixninexiu.view.shape.RoundConstraintLayout
import com.ixvavel.sixninexiu.view.shape.RoundRelativeLayout
import com.ixvavel.sixninexiu.view.shape.RoundTextView

import java.util.ArrayList

/**
 * Receives header taps through onClick, and receives show or hide signals from its child tabs
 * through onShowChanged.
 */
class RealLoveFansFragment : BaseBroadcastFragment(), View.OnClickListener, VisibilityListener {

    /**
     * Ignores every button type, so the quit reminder triggers no follow-up action.
     */
    private object RealLoveConfirmCallback : BaseDialog.OnClickCallback {
        override fun onClickType(type: Int) {

        }
    }

    /**
     * Ignores every button type, so the group-limit reminder triggers no follow-up action.
     */
    private object RealLoveLimitCallback : BaseDialog.OnClickCallback {
        override fun onClickType(type: Int) {

        }
    }

    companion object RealLoveFragmentFactory {
        /**
         * Stores rid and isAnchor in the arguments under these exact keys, which onViewCreated
         * reads back with !!. A fragment made without this factory has no arguments and fails
         * there.
         */
        fun newInstance(rid: String, isAnchor: Boolean): RealLoveFansFragment {
           return RealLoveFansFragment().apply {
                arguments = Bundle().apply {
                    putString("rid", rid)
                    putBoolean("isAnchor", isAnchor)
                }
            }
        }
    }

    /**
     * Null until the first successful info request. Every view update, click rule and task rule
     * reads it.
     */
    private var realLoveData: RealLoveInfo.DataBean? = null
    /**
     * Assigned in onViewCreated and passed to every child tab. showPayDialog converts it with
     * toInt, so a non-numeric id throws there.
     */
    private lateinit var rid: String
    private var isAnchor = false

    /**
     * The three tab fragments are assigned in onViewCreated before requestTrueLoveInfo runs,
     * because refreshViews writes into the privilege and rank tabs.
     */
    private lateinit var fansRankFragment: LoveFansRankFragment
    private lateinit var dailyTaskFragment: RealLoveDailyTaskFragment
    private lateinit var privilegeFragment: RealLovePrivilegeFragment

    /**
     * Both are loaded in onViewCreated. The end listener on outAnim hides the member card once it
     * has slid out.
     */
    private lateinit var inAnim: Animation
    private lateinit var outAnim: Animation

    /**
     * liveBaseInterface and manager are set only by bindLiveInterfaces. The task click handler
     * reads them, so a click before binding throws UninitializedPropertyAccessException.
     */
    private lateinit var liveBaseInterface: LiveRoomCallbacks
    private lateinit var manager: FloatContentView

    private val trueLoveAdImages = intArrayOf(
        R.drawable.true_love_ad_1,
        R.drawable.true_love_ad_2,
        R.drawable.true_love_ad_3
    )

    /**
     * Sends a GET with the room id. Only a body with code 200 and non-null data replaces
     * realLoveData and redraws. Any other body or a failure keeps the previous data and views.
     * Callers are onViewCreated, a successful purchase, and the dismissal of the 401 payment
     * dialog.
     */
    private fun requestTrueLoveInfo() {
        val param = NSRequestParams().apply {
            put("rid", rid)
        }

        ApiHttpClient.getInstance().getWithParams("https://api.app.example/api/truelove/getTrueLoveInfo", param, object :
            JsonHttpResponseHandler<RealLoveInfo>() {
            override fun onSuccess(
                statusCode: Int,
                responseString: String?,
                message: String?,
                response: RealLoveInfo?
            ) {
                if (response != null) {
                    if (response.code == 200 && response.data != null) {
                        realLoveData = response.data
                        refreshViews()
                    }
                }
            }

            // A network failure is ignored, so the header keeps whatever it last showed.
            override fun onFailure(statusCode: Int, errorMsg: String?) {

            }
        })
    }


    // Flips the week-rank badge every 10 seconds
    private var handler: Handler = Handler(Handler.Callback { msg ->
        if (msg.what == 1) {
            // Inverts the current checked state. Setting isChecked fires the listener installed in
            // refreshViews, which plays the flip animation and picks the new text.
            view?.findViewById<CheckBox>(R.id.tv_reallove_weekrank)?.apply {
                isChecked = !requireView().findViewById<CheckBox>(R.id.tv_reallove_weekrank).isChecked
            }
            // Queues the next toggle ten seconds later, so the badge keeps rotating while the
            // fragment lives.
            postToggleDelayed()
        }
        // Returning true marks the message handled for every what value.
        true
    })

    /**
     * Every removal in this class targets what 1, so this is the only message kind the handler
     * carries.
     */
    private fun postToggleDelayed(){
        handler.sendEmptyMessageDelayed(1,10*1000)
    }


    /**
     * A zero-length name returns at once and sends nothing. A name of only spaces still passes
     * TextUtils.isEmpty and is sent. Success is judged by the HTTP status alone, not by any code
     * in the response body.
     */
    private fun requestSetGroupName(groupName: String, dialog: AlertDialog?) {
        if (TextUtils.isEmpty(groupName))
            return
        val apiClient = ApiHttpClient.getInstance()
        val requestParams = NSRequestParams()
        requestParams.put("title", groupName)
        apiClient.postWithParams(
            "https://api.app.example/ucenter/lovefans/setGroupFans", requestParams,
            object : JsonHttpResponseHandler<BaseResultInfo>() {

                override fun onSuccess(
                    statusCode: Int,
                    responseString: String?,
                    message: String?,
                    response: BaseResultInfo?
                ) {
                    if (statusCode == 200) {
                        // The dialog is dismissed only while the fragment view still exists,
                        // because the dismiss call sits inside this lookup.
                        view?.findViewById<TextView>(R.id.tv_reallove_name)?.apply {
                            requireView().findViewById<TextView>(R.id.tv_reallove_name)
                                .text = groupName
                            dialog?.apply { dismiss() }
                        }
                    } else {
                        // A non-200 status shows the server's message and leaves the dialog open
                        // so the name can be edited again.
                        ToastUtil2.showShort(message)
                    }
                }


                override fun onFailure(statusCode: Int, errorMsg: String?) {
                    ToastUtil2.showShort("网络连接错误!")
                }

            })
    }

    /**
     * Does nothing while realLoveData is null. The anchor header is filled for everyone. After
     * that, the anchor gets the rename icon, a member gets their card with progress and the
     * rotating badge, and a non-member gets the join bar.
     */
    private fun refreshViews() {
        realLoveData?.apply {
            GlideImageLoader.loadDefaultHeadImage(
                context,
                anchorHeadimage,
                view?.findViewById(R.id.iv_reallove_anchor_avatar)
            )

            view?.findViewById<TextView>(R.id.tv_reallove_anchor_nickname)?.apply {
                text = "${anchorNickname}的真爱团"
            }

            view?.findViewById<TextView>(R.id.tv_reallove_name)?.apply {
                text = badge
            }

            view?.findViewById<TextView>(R.id.tv_reallove_charm_count)?.apply {
                text = "本月魅力值${points}"
            }

            view?.findViewById<RoundTextView>(R.id.tv_reallove_join)?.apply {
                // The label names the coin price only when canPayByCoin allows a coin purchase.
                // Otherwise it uses the string resource.
                text = if(canPayByCoin()) "加入真爱团（1000币/30天）" else getString(R.string.join_true_love_btn_text)
            }

            // Forwards the fan count and the viewer's love level into the rank and privilege tabs.
            fansRankFragment.setFansNumber(fans)

            val userData = userData
            privilegeFragment.updateLoveLevel(userData.loveLevel)

            // For the anchor, only the rename icon is shown and wired, and its tap reaches onClick
            // and then showEditTitleDialog. The member card and join bar are left untouched here.
            if(isAnchor) {
                view?.findViewById<ImageView>(R.id.iv_reallove_name_modify)?.apply {
                    visibility = View.VISIBLE
                }
                view?.findViewById<ImageView>(R.id.iv_reallove_name_modify)?.apply {
                    setOnClickListener(this@RealLoveFansFragment)
                }
            } else {
                if(isIsTrueLove){
                    view?.findViewById<RoundConstraintLayout>(R.id.cl_reallove_user)?.apply {
                        // isAnchor is false inside this branch, so this always resolves to
                        // VISIBLE.
                        visibility = if(isAnchor) View.GONE else View.VISIBLE
                    }
                    view?.findViewById<RoundRelativeLayout>(R.id.rl_reallove_join)?.apply {
                        visibility = View.GONE
                    }

                    GlideImageLoader.loadDefaultHeadImage(
                        context,
                        userData.headimage,
                        view?.findViewById(R.id.iv_reallove_user_avatar)
                    )

                    realLoveData?.let {
                        // The level icon is derived from the viewer's love level and the group's
                        // tag style. The badge then combines the level, the group name and that
                        // icon.
                        val loveLevelIcon = CommonUtils.getTrueLoveIcon(it.userData.loveLevel, 1, false, it.loveTagStyle)
                        view?.findViewById<TrueLoveFansBadgeLayout>(R.id.true_love_fans_badge_rank)?.apply {
                            updateBadge(it.userData.loveLevel, it.badge, loveLevelIcon)
                        }
                    }

                    view?.findViewById<ProgressBar>(R.id.progress_reallove_level)?.apply {
                        // max is written before progress because ProgressBar clamps progress to
                        // max. Points 350 with nextlevelpoints 500 give a 70% bar and the text
                        // "350/500".
                        max = userData.nextlevelpoints
                    }

                    view?.findViewById<ProgressBar>(R.id.progress_reallove_level)?.apply {
                        progress = userData.points
                    }

                    view?.findViewById<TextView>(R.id.tv_reallove_level_progress)?.apply {
                        text = "${userData.points}/${userData.nextlevelpoints}"
                    }

                    // A rank below 99 is shown exactly. 99 and above reads as 99+, so 98 shows 98
                    // and 120 shows 99+.
                    if(userData.weekrank<99){
                        view?.findViewById<CheckBox>(R.id.tv_reallove_weekrank)?.apply {
                            text = "周贡献${userData.weekrank}名"
                        }
                    }else {
                        view?.findViewById<CheckBox>(R.id.tv_reallove_weekrank)?.apply {
                            text = "周贡献99+名"
                        }
                    }

                    // expire is in seconds and is multiplied by 1000 to compare against the
                    // millisecond clock. For example, 1,700,000,000 becomes 1,700,000,000,000 ms.
                    if((userData.expire*1000) > System.currentTimeMillis()){
                        view?.findViewById<TextView>(R.id.tv_reallove_indate)?.apply {
                            text = "有效期至\n${AppUtils.formatChineseDate(userData.expire)}"
                        }
                    } else {
                        view?.findViewById<TextView>(R.id.tv_reallove_indate)?.apply {
                            text = "已过期"
                        }
                    }

                    // Starts the ten-second badge rotation, whose first toggle lands ten seconds
                    // after the data arrives.
                    postToggleDelayed()

                    view?.findViewById<CheckBox>(R.id.tv_reallove_weekrank)?.apply {
                        // Both user taps and handler toggles arrive here. The pending toggle is
                        // removed so the ten-second wait restarts from this flip, and then the
                        // next one is queued.
                        setOnCheckedChangeListener { _, isChecked->
                           handler.removeMessages(1)
                            requireView().findViewById<CheckBox>(R.id.tv_reallove_weekrank).apply {
                               animateCheckFlip(this,isChecked)
                           }
                            postToggleDelayed()
                        }
                    }
                }else {
                    // For a non-member the card is hidden and the join bar is shown instead.
                    view?.findViewById<RoundConstraintLayout>(R.id.cl_reallove_user)?.apply {
                        visibility = View.GONE
                    }
                    view?.findViewById<RoundRelativeLayout>(R.id.rl_reallove_join)?.apply {
                        visibility = View.VISIBLE
                    }

                    view?.findViewById<RoundTextView>(R.id.tv_reallove_join)?.apply {
                        setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                // The order decides the outcome. recordStatus "1" wins first, then
                                // an opencount of 10 or more, then coin purchase, then the pay
                                // dialog. With recordStatus "0" and opencount 10, the limit dialog
                                // appears even when coins could pay.
                                when {
                                    realLoveData!!.recordStatus == "1" -> {
                                        showQuitDialog()
                                    }
                                    realLoveData!!.userData.opencount >= 10 -> {
                                        showLimitDialog()
                                    }
                                    realLoveData?.canPayByCoin() == true -> {
                                        buyTrueLove()
                                    }
                                    else -> {
                                        showPayDialog()
                                    }
                                }
                            }
                        })
                    }

                }
            }
        }

    }


    /**
     * Returns without data. Button type 2 on the confirmation leads to the pay dialog.
     */
    private fun showRenewConfirmDialog() {
        if (realLoveData == null) {
            return
        }
        CurrencyDialog.create(getHostActivity()).apply {
            setTitleText("确认续费真爱团？")
                .setOnClickCallback(object : BaseDialog.OnClickCallback {
                    override fun onClickType(type: Int) {
                        if (type == 2) {
                            showPayDialog()
                        }
                    }

                })
        }
    }

    /**
     * Runs only while a host activity exists. rid is parsed to Int for the pay dialog, so a
     * non-numeric rid throws NumberFormatException.
     */
    private fun showPayDialog() {
        getHostActivity()?.let {
            PayDialog.showPayDialog(it,rid.toInt(),1,10001,"trueLove","")
        }
    }

    /**
     * Sends a GET with the room id and branches on the HTTP status. 200 confirms, reloads the
     * group info and broadcasts the purchase. 401 shows the message and opens the fast payment
     * dialog. Any other status or a network failure only shows a failure toast.
     */
    private fun buyTrueLove() {
        val bidParams = NSRequestParams().apply {
            put("rid",  rid)
        }
        ApiHttpClient.getInstance().getWithParams("https://api.app.example/api/truelove/buyTrueLove",bidParams,object : JsonHttpResponseHandler<BaseResultInfo>() {
            override fun onSuccess(statusCode: Int, responseString: String?, message: String?, response: BaseResultInfo?) {
                when (statusCode) {
                    200 -> {
                        getContext()?.let {
                            // runCatching drops any exception thrown while showing the toast, so
                            // the reload and broadcasts after it still run.
                            runCatching {
                                ToastUtils2.showLongToast(it,"开通成功!")
                            }
                        }

                        // Reloading turns the join bar into the member card once the server
                        // reports membership.
                        requestTrueLoveInfo()
                        EventBus.getInstance().sendBroadcast("act_love_fans_pay_success")
                        val bundle = Bundle()
                        bundle.putBoolean("isTrueLovePaySuccess", true)
                        // The second broadcast carries isTrueLovePaySuccess=true so its receivers
                        // can tell a true-love purchase from other attention events.
                        EventBus.getInstance().sendBroadcastWithBundle("action_attention_success", bundle)
                    }
                    // On 401, the server message is shown, falling back to a generic failure text.
                    // The group info is reloaded when the payment dialog is dismissed.
                    401 -> {
                        getContext()?.let {
                            runCatching {
                                ToastUtils2.showLongToast(it,message?:"开通失败，请稍后重试")
                                ZhiFuFastCDialog.startWithListener(
                                    it,
                                    object : ZhiFuFastCDialog.DismissListener {
                                        override fun ondismissCallback() {
                                            requestTrueLoveInfo()
                                        }

                                    })
                            }
                        }
                    }
                    else -> {
                        getContext()?.let {
                            runCatching {
                                ToastUtils2.showLongToast(it,message?:"开通失败，请稍后重试")
                            }
                        }
                    }
                }
            }

            override fun onFailure(statusCode: Int, errorMsg: String?) {
                getContext()?.let {
                    runCatching {
                        ToastUtils2.showLongToast(it,"开通失败，请稍后重试")
                    }
                }
            }
        })
    }

    /**
     * Turns the view edge-on (0 to 90 degrees), then brings it back from 270 to 360 so the face is
     * never seen mirrored. Each half takes 300 ms, 600 ms in all. A true isWxKeep shows the
     * companion days. A false one shows the week rank with the same 99+ cap as refreshViews.
     */
    private fun animateCheckFlip(target: View,isWxKeep:Boolean) {
        target.run {
            val animator0=ObjectAnimator.ofFloat(this, "rotationY", 0f, 90f)
            val animator1=ObjectAnimator.ofFloat(this, "rotationY", 270f, 360f)

            animator0.interpolator=LinearInterpolator()
            animator1.interpolator=LinearInterpolator()
            animator0.repeatCount=0
            animator1.repeatCount=0
            animator0.duration=300L
            animator1.duration=300L

            AnimatorSet().run {
                // before() chains the halves, so the second starts only after the first ends.
                play(animator0).before(animator1)
                start()
            }

            animator0.addListener(object :Animator.AnimatorListener{
                override fun onAnimationRepeat(animation: Animator?) {

                }

                // Runs at the 90-degree point, when the view is edge-on, so the text swap is not
                // seen.
                override fun onAnimationEnd(animation: Animator?) {
                    if(isWxKeep){
                        view?.findViewById<CheckBox>(R.id.tv_reallove_weekrank)?.apply {
                            text = "已陪伴${realLoveData!!.userData.accompanydays}天"
                        }
                    }else {
                        if(realLoveData!!.userData.weekrank<99){
                            view?.findViewById<CheckBox>(R.id.tv_reallove_weekrank)?.apply {
                                text = "周贡献${realLoveData!!.userData.weekrank}名"
                            }
                        }else {
                            view?.findViewById<CheckBox>(R.id.tv_reallove_weekrank)?.apply {
                                text = "周贡献99+名"
                            }
                        }
                    }
                }

                override fun onAnimationCancel(animation: Animator?) {

                }

                override fun onAnimationStart(animation: Animator?) {

                }

            })
        }
    }

    /**
     * Records the last state applied to the member card. It starts true to match the card as first
     * laid out for non-anchors.
     */
    private var isVisible = true

    /**
     * Called by the daily task and rank tabs. It is ignored before data arrives and for
     * non-members. A repeat of the current state returns early so the slide animation does not
     * restart. Hiding only starts outAnim, and the card becomes GONE in that animation's end
     * listener.
     */
    override fun onShowChanged(isShow: Boolean) {
        realLoveData?.let{
            if(!it.isIsTrueLove){
                return
            }
        } ?: return

        if(isVisible == isShow){
            return
        }

        isVisible = isShow

        if(isVisible){
            view?.findViewById<RoundConstraintLayout>(R.id.cl_reallove_user)?.apply {
                // The anchor's card stays GONE even though the slide-in animation still runs.
                visibility = if(isAnchor) View.GONE else View.VISIBLE
            }
            view?.findViewById<RoundConstraintLayout>(R.id.cl_reallove_user)?.apply {
                startAnimation(inAnim)
            }
        }else {
            view?.findViewById<RoundConstraintLayout>(R.id.cl_reallove_user)?.apply {
                startAnimation(outAnim)
            }
        }
    }

    /**
     * Must run before any daily task is clicked, because the task handler calls both objects
     * without checks.
     */
    fun bindLiveInterfaces(mLiveBaseInterface:LiveRoomCallbacks,manager:FloatContentView){
        liveBaseInterface = mLiveBaseInterface
        this.manager=manager
    }

    /**
     * Builds a bottom-anchored, full-width dialog for editing the group name. show() comes first
     * so that the later setContentView replaces the content AlertDialog creates. Clearing
     * FLAG_ALT_FOCUSABLE_IM lets the soft keyboard open for the name field.
     */
    fun showEditTitleDialog() {
        val dialog: AlertDialog =
            AlertDialog.Builder(getHostActivity(), R.style.CustomBgTransparentDialog).create()
        val view =
            LayoutInflater.from(getHostActivity()).inflate(R.layout.mblive_activefans_edit_title, null)
        dialog.show()
        val window = dialog.window
        window!!.setGravity(Gravity.BOTTOM)
        window!!.decorView.setPadding(0, 0, 0, 0)
        val lp = window!!.attributes
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        window!!.attributes = lp
        window!!.setWindowAnimations(R.style.dialogWindowAnim)
        window!!.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        dialog!!.setContentView(view)
        val tv_tip_01 = view.findViewById<View>(R.id.tv_tip_01) as TextView
        val tv_tip_02 = view.findViewById<View>(R.id.tv_tip_02) as TextView
        val tv_tip_03 = view.findViewById<View>(R.id.tv_tip_03) as TextView
        // Html.fromHtml turns the font color tags into colored spans inside each tip.
        tv_tip_01.text = Html.fromHtml("1.设置真爱团昵称后,真爱粉可以为您在 <font color=\"#FD265C\">全站代言</font>")
        tv_tip_02.text = Html.fromHtml("2.团勋章昵称格式最多为<font color=\"#FD265C\">3个汉字</font>或数字、英文,也可以中英结合")
        tv_tip_03.text = Html.fromHtml(
            "3.每月(30天)仅限<font color=\"#FD265C\">一次</font>修改机会,如果有不符合命名标准的昵称,官方有权修改."
        )
        val nameEdit =
            view.findViewById<View>(R.id.et_love_name) as TextView
        val tv_save = view.findViewById<View>(R.id.tv_save) as TextView
        tv_save.setOnClickListener {
            // The text is passed as entered. requestSetGroupName drops empty names, which leaves
            // the dialog open.
            val groupName: String = nameEdit.text.toString() + ""
            requestSetGroupName(groupName, dialog)
        }
    }

    /**
     * Reached from the join button when recordStatus is "1". It has a single confirm button and a
     * no-op callback.
     */
    fun showQuitDialog() {
        RemindDialog.create(context)
            .setTitleText("退出真爱团后，当天无法再次加入，1天后可再次加入此真爱团。")
            .setCurrencyText("确定")
            .setOnClickCallback(RealLoveConfirmCallback)
    }

    /**
     * Button type 2, the renew button, chains to showRenewConfirmDialog, which in turn leads to
     * the pay dialog.
     */
    fun showExpiredDialog(){
        RemindDialog.create(context)
            .setTitleText("过期状态下无法完成真爱任务，快去续费吧~")
            .setText("取消","去续费")
            .setOnClickCallback(object : BaseDialog.OnClickCallback {
                override fun onClickType(type: Int) {
                    if (type == 2) {
                        showRenewConfirmDialog()
                    }
                }
            })
    }

    /**
     * Reached from the join button when opencount is 10 or more. It has a single confirm button
     * and a no-op callback.
     */
    fun showLimitDialog() {
        RemindDialog.create(context)
            .setTitleText("最多可以加入10个真爱团，您已达数量上限，无法加入，您可以选择退出部分真爱团后继续加入。")
            .setCurrencyText("确定")
            .setOnClickCallback(RealLoveLimitCallback)
    }


    /**
     * Handles the rename icon, renew, anchor nickname and charm count. Taps on the container and
     * the member card are registered with this listener but match no branch, so they do nothing.
     */
    override fun onClick(view: View?) {
        when(view?.id){
            cn.sixninexiu.tomatojy.R.id.iv_reallove_name_modify->
            showEditTitleDialog()
            // Pays with coins when the data allows it. Without data, it falls back to the pay
            // dialog.
            cn.sixninexiu.tomatojy.R.id.tv_reallove_renew->{
                realLoveData?.let{
                    if(it.canPayByCoin()) buyTrueLove() else showPayDialog()
                } ?: showPayDialog()
            }
            cn.sixninexiu.tomatojy.R.id.tv_reallove_anchor_nickname->{
                // isFastDoubleClick drops rapid repeat taps, so one tap opens a single web page.
                if (getHostActivity() == null) return
                if (AppUtils.isFastDoubleClick()) return
                val intent = Intent(getHostActivity(), AdvertiseActivity::class.java)
                // The user token is appended to the page URL. This requires
                // ZalvoTiaApplication.userInfo to be non-null.
                intent.putExtra(
                    "url",
                    "https://www.app.example/mobileapp/mobile_love?rid=" + rid + "&token=" + ZalvoTiaApplication.userInfo!!.getToken()
                )
                intent.putExtra("title", "真爱团")
                intent.putExtra("advertiseMentTitle", "真爱团")
                // noShare tells the web activity to hide sharing for this page.
                intent.putExtra("noShare", true)
                startActivity(intent)
            }
            // Same flow as the nickname tap, opening the charm ranking page with the room id and
            // token.
            cn.sixninexiu.tomatojy.R.id.tv_reallove_charm_count->{
                if (getHostActivity() == null) return
                if (AppUtils.isFastDoubleClick()) return
                val intent = Intent(getHostActivity(), AdvertiseActivity::class.java)
                intent.putExtra(
                    "url",
                    "https://www.app.example/mobileapp/mobile_charm?rid=" + rid + "&token=" + ZalvoTiaApplication.userInfo!!.getToken()
                )
                intent.putExtra("title", "魅力排行榜")
                intent.putExtra("advertiseMentTitle", "魅力排行榜")
                intent.putExtra("noShare", true)
                startActivity(intent)
            }
        }
    }

    /**
     * Inflates without attaching, because the fragment manager adds the view itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_real_love_fans,container,false)
    }

    /**
     * The order matters. Arguments are read first, then the child tabs are created, and only then
     * is the info request sent whose response writes into those tabs.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both values come from newInstance. The !! throws if the fragment was built some other
        // way.
        rid = arguments?.getString("rid")!!
        isAnchor = arguments?.getBoolean("isAnchor")!!

        requireView().findViewById<DiscoveryPagerTipsTabSrip>(R.id.tab_reallove).apply {
            selectTab(0)
            setTabBottomMargin(0, 10, 0)
            setTextColorResources(R.color.c_ff638a,
                                  R.color.color_1a1a1a)
            setTextSize(
                resources.getDimensionPixelSize(R.dimen.ns_textsize_15)
            )
            setTypeface(Typeface.DEFAULT_BOLD, Typeface.NORMAL)
            setTextSelectSize(
                resources.getDimensionPixelSize(R.dimen.ns_textsize_15)
            )
            // Keeps the highlighted tab matched to the page after a swipe.
            setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {}

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

                override fun onPageSelected(position: Int) {
                    requireView().findViewById<DiscoveryPagerTipsTabSrip>(R.id.tab_reallove)
                        .selectTab(position)
                }
            })
        }

        // The fragment order (privilege, task, rank) must match the order of the reallove_tabs
        // string array, because the adapter pairs titles and pages by index.
        val fragments = ArrayList<Fragment>()
        val titles = resources.getStringArray(R.array.reallove_tabs)

        privilegeFragment = RealLovePrivilegeFragment.newInstance(rid)
        fragments.add(privilegeFragment)

        dailyTaskFragment = RealLoveDailyTaskFragment.newInstance(rid, isAnchor)
        fragments.add(dailyTaskFragment)

        fansRankFragment = LoveFansRankFragment.newInstance(rid)
        fragments.add(fansRankFragment)

        requireView().findViewById<ViewPager>(R.id.vp_reallove)?.apply {
            adapter = CommonPagerAdapter(childFragmentManager, titles, fragments)
        }

        requireView().findViewById<ViewPager>(R.id.vp_reallove)?.apply {
            // A limit equal to the tab count keeps every page alive once created, so refreshViews
            // can update tabs that are not on screen.
            offscreenPageLimit = titles.size
        }

        requireView().findViewById<DiscoveryPagerTipsTabSrip>(R.id.tab_reallove)
            ?.setViewPager(requireView().findViewById(R.id.vp_reallove))

        // Sent only after the child tabs are assigned, because the response handler calls
        // refreshViews, which uses them.
        requestTrueLoveInfo()

        requireView().findViewById<TextView>(R.id.tv_reallove_anchor_nickname)?.apply {
            setOnClickListener(this@RealLoveFansFragment)
        }

        requireView().findViewById<TextView>(R.id.tv_reallove_charm_count)?.apply {
            setOnClickListener(this@RealLoveFansFragment)
        }

        requireView().findViewById<ConstraintLayout>(R.id.cl_reallove_container)?.apply {
            setOnClickListener(this@RealLoveFansFragment)
        }

        requireView().findViewById<RoundTextView>(R.id.tv_reallove_renew)?.apply {
            setOnClickListener(this@RealLoveFansFragment)
        }

        requireView().findViewById<RoundConstraintLayout>(R.id.cl_reallove_user)?.apply {
            setOnClickListener(this@RealLoveFansFragment)
        }

        requireView().findViewById<RoundConstraintLayout>(R.id.cl_reallove_user)?.apply {
            // The anchor never sees the member card. Non-anchors see it from the start, which
            // matches isVisible starting as true.
            visibility = if(isAnchor) View.GONE else View.VISIBLE
        }

        inAnim = AnimationUtils.loadAnimation(context, R.anim.anim_view_bottom_in)
        outAnim = AnimationUtils.loadAnimation(context, R.anim.anim_view_bottom_out)

        // outAnim hides the card at its end so that, once slid out, it takes no space and no taps.
        fansRankFragment.setVisibilityListener(this)
        outAnim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {

            }

            override fun onAnimationEnd(animation: Animation?) {
                this@RealLoveFansFragment.view?.findViewById<RoundConstraintLayout>(R.id.cl_reallove_user)?.apply {
                   visibility = View.GONE
                }
            }

            override fun onAnimationStart(animation: Animation?) {

            }

        })

        dailyTaskFragment.setVisibilityListener(this)
        // Task clicks act only for a member whose expiry is still in the future. Task 8 calls
        // showLoading and task 9 calls showContent; each then closes the float panel. Other ids
        // except 6 and 7 only close it. An expired member gets the expired dialog. Non-members, or
        // clicks before the data arrives, produce nothing.
        dailyTaskFragment.setOnTaskClickListener(object :ItemClickListener<RealLoveDailyTaskInfo.DataBean.ListBean>{
            override fun onItemClick(position: Int, taskInfo: RealLoveDailyTaskInfo.DataBean.ListBean) {
                if(realLoveData != null && realLoveData!!.isIsTrueLove){
                    if((realLoveData!!.userData.expire*1000) > System.currentTimeMillis()){
                        taskInfo.let {
                            // Tasks 6 and 7 need no action here
                            if(it.id == 8){
                                liveBaseInterface.showLoading()
                                manager.close()
                            }else if(it.id == 9){
                                liveBaseInterface.showContent()
                                manager.close()
                            }else if(it.id != 6 && it.id != 7){
                                manager.close()
                            }
                        }
                    }else {
                        // isIsTrueLove is already known to be true here, so this always shows the
                        // dialog.
                        if(realLoveData!!.isIsTrueLove)
                            showExpiredDialog()
                    }
                }else{
                  if(realLoveData?.isIsTrueLove == true)
                      showExpiredDialog()
                }
            }

        })

    }

    /**
     * Detaches listeners, cancels both animations and removes any pending toggle, so the week-rank
     * rotation does not fire after the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        view?.findViewById<DiscoveryPagerTipsTabSrip>(R.id.tab_reallove)?.apply {
            setOnPageChangeListener(null)
        }
        inAnim.cancel()
        inAnim.setAnimationListener(null)

        outAnim.cancel()
        outAnim.setAnimationListener(null)

        view?.findViewById<RoundConstraintLayout>(R.id.cl_reallove_user)?.apply {
            clearAnimation()
        }

        handler.removeMessages(1)
    }
}
