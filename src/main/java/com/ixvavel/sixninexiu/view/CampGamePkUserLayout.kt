/*
 * Shows the two camps of a PK as up to three avatar slots per side, and opens a contribution
 * dialog for them. A caller first sets roomInfo, mContext, parentFragment, mMBLivePKPopupUtils and
 * pkid. getSettingMVPData then fetches the reward ranking, and applyRewardData compares the anchor
 * uid with the PK uids to decide which side is the own camp. It paints avatars through
 * refreshUserImages and loadHeadImage and opens the dialog. The listener handed to that dialog
 * calls getUserBase, which closes the dialog and passes the fetched user data to
 * RoomEnterDispatcher. resetUserViews restores placeholder avatars, and clearState drops the
 * dialog, the lists and every outside reference.
 */
package com.ixvavel.sixninexiu.view

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.makeramen.roundedimageview.RoundedImageView
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.MBUserInfo
import com.ixvavel.sixninexiu.bean.PkUserThmeBean
import com.ixvavel.sixninexiu.bean.RoomInfo
import com.ixvavel.sixninexiu.bean.UserRewardBean
import com.ixvavel.sixninexiu.bean.UserRewardInfo
import com.ixvavel.sixninexiu.common.AppConfigStore
import com.ixvavel.sixninexiu.common.httphelp.HttpHelper
import com.ixvavel.sixninexiu.common.util.AppUtils
import com.ixvavel.sixninexiu.common.util.CampGamePkManager
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.GlideImageLoader
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.common.util.MvpIconHelper
import com.ixvavel.sixninexiu.common.util.PKEnumUtils
import com.ixvavel.sixninexiu.common.util.PKEnumUtils.ColorTypeEnum
import com.ixvavel.sixninexiu.common.util.PKEnumUtils.OrienTation
import com.ixvavel.sixninexiu.common.util.PKEnumUtils.OrienTation.LEFT
import com.ixvavel.sixninexiu.common.util.PKEnumUtils.OrienTation.RIGHT
import com.ixvavel.sixninexiu.common.util.PKEnumUtils.PKTypeEnum
import com.ixvavel.sixninexiu.common.util.PKEnumUtils.PKTypeEnum.ONESELF
import com.ixvavel.sixninexiu.common.util.PKEnumUtils.PKTypeEnum.OPPOSITE
import com.ixvavel.sixninexiu.common.util.PkAnchorView
import com.ixvavel.sixninexiu.common.util.PkDialogHelper
import com.ixvavel.sixninexiu.common.util.RoomEnterDispatcher
import org.json.JSONObject

/**
 * @Title: CampGamePkUserLayout
 * @Package com.ixvavel.sixninexiu.view
 */
class CampGamePkUserLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), View.OnClickListener {

    var leftType = 0 //三个随机头像对应的随机

    /**
     * Needed by applyRewardData, which returns early while it is null; its artistuid decides the
     * own side and its rid goes to getUserBase.
     */
    var roomInfo: RoomInfo? = null
    /**
     * Kept apart from the view's own context and used for image loads and dialogs; getUserBase
     * casts it to Activity, so it must hold an Activity whenever user data arrives.
     */
    var mContext: Context? = null
    var parentFragment: PkAnchorView? = null
    /**
     * Only checked for null here: while it is null, no contribution dialog is opened.
     */
    var mMBLivePKPopupUtils: PkDialogHelper? = null
    /**
     * The single contribution dialog; every open path first checks that it is null or not showing,
     * so dialogs never stack.
     */
    private var dialog: AlertDialog? = null
    /**
     * Side that holds the MVP ranking (LEFT, RIGHT or EXCEPTION), set by applyRewardData and
     * passed to MvpIconHelper.
     */
    private var mvpSelects: OrienTation? = null

    /**
     * Lists taken by reference from rewardList.list0 and list1 of the last reward response.
     */
    private var campOneUsers: ArrayList<PkUserThmeBean>? = null
    private var campTwoUsers: ArrayList<PkUserThmeBean>? = null
    private var uidClickListener: CampGamePkManager.PunishSelectListener? = null


    /**
     * Sent with every ranking request; clearState resets it to an empty string.
     */
    var pkid: String = ""//PKID
    /**
     * An empty value or "0" means no MVP uid is known; only then does applyRewardData repaint
     * avatars, and only otherwise does settingsMVPIco build a helper.
     */
    var mvpUid: String? = "" //Uid
    /**
     * Holds the last helper built by settingsMVPIco so that it stays referenced after the call
     * returns.
     */
    private var mvpIconHelper: MvpIconHelper? = null

    /**
     * Inflates the layout into this view. Only the six background frames get click listeners, so a
     * tap on any slot reaches onClick through its frame.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_camp_game_pk_user, this)
        //左侧用户头像
        findViewById<ImageView>(R.id.left_user_1_bg_iv)?.setOnClickListener(this)
        findViewById<ImageView>(R.id.left_user_2_bg_iv)?.setOnClickListener(this)
        findViewById<ImageView>(R.id.left_user_3_bg_iv)?.setOnClickListener(this)
        //右侧用户头像
        findViewById<ImageView>(R.id.right_user_1_bg_iv)?.setOnClickListener(this)
        findViewById<ImageView>(R.id.right_user_2_bg_iv)?.setOnClickListener(this)
        findViewById<ImageView>(R.id.right_user_3_bg_iv)?.setOnClickListener(this)
    }


    //刷新头像
    private fun refreshUserImages(
        campType: PKTypeEnum?,
        colorType: ColorTypeEnum?,
        images: ArrayList<PkUserThmeBean>?
    ) {
        // Without a camp and a colour no slot can be chosen, so nothing is drawn.
        if (campType == null || colorType == null) {
            return
        }
        // ONESELF fills the left slots; every other camp value fills the right slots.
        if (campType == PKTypeEnum.ONESELF) {//自己
            when (colorType) {
                ColorTypeEnum.DEFAULT,
                ColorTypeEnum.MVP -> {
                }
                else -> {
                }
            }
            // A null or empty list leaves every slot untouched; this method only reveals views and
            // never hides them.
            images?.let { icons ->
                ////mvpuid端正好排序规则两边的正好错开了
                if (icons.size > 0) {
                    //默认展示左侧  左边是1 右边为0
                    for (index in 0 until icons.size) {
                        // Entry i goes into slot i+1, and entries past the third are ignored. Each
                        // step reveals the filled slots with their rank badges plus the next slot
                        // without a badge. Example: a list of two shows slots 1 and 2 ranked, and
                        // slot 3 is revealed with whatever image it already holds.
                        when (index) {
                            0 -> {
                                // Slot 1 gets the first avatar; its rank badge is revealed
                                // together with the avatar and frame.
                                loadHeadImage(findViewById(R.id.left_user_1_iv), icons[index], colorType)
                                //Ico数据
                                setVisibilityAll(
                                    true,
                                    findViewById(R.id.left_user_1_iv),
                                    findViewById(R.id.left_user_1_bg_iv),
                                    findViewById(R.id.left_user_rank_1_iv)
                                )
                                // Slot 2 is revealed without a rank badge, as the frame for the
                                // next entry.
                                setVisibilityAll(
                                    true,
                                    findViewById(R.id.left_user_2_iv),
                                    findViewById(R.id.left_user_2_bg_iv)
                                )
                            }
                            // The second entry also re-reveals slot 1, so the result does not
                            // depend on earlier iterations.
                            1 -> {
                                loadHeadImage(findViewById(R.id.left_user_2_iv), icons[index], colorType)
                                setVisibilityAll(
                                    true,
                                    findViewById(R.id.left_user_1_iv),
                                    findViewById(R.id.left_user_1_bg_iv),
                                    findViewById(R.id.left_user_rank_1_iv)
                                )
                                setVisibilityAll(
                                    true,
                                    findViewById(R.id.left_user_2_iv),
                                    findViewById(R.id.left_user_2_bg_iv),
                                    findViewById(R.id.left_user_rank_2_iv)
                                )
                                setVisibilityAll(
                                    true,
                                    findViewById(R.id.left_user_3_iv),
                                    findViewById(R.id.left_user_3_bg_iv)
                                )
                            }
                            // The third entry reveals all three slots with rank badges, and no
                            // placeholder slot is left.
                            2 -> {
                                loadHeadImage(findViewById(R.id.left_user_3_iv), icons[index], colorType)
                                setVisibilityAll(
                                    true,
                                    findViewById(R.id.left_user_1_iv),
                                    findViewById(R.id.left_user_1_bg_iv),
                                    findViewById(R.id.left_user_rank_1_iv)
                                )
                                setVisibilityAll(
                                    true,
                                    findViewById(R.id.left_user_2_iv),
                                    findViewById(R.id.left_user_2_bg_iv),
                                    findViewById(R.id.left_user_rank_2_iv)
                                )
                                setVisibilityAll(
                                    true,
                                    findViewById(R.id.left_user_3_iv),
                                    findViewById(R.id.left_user_3_bg_iv),
                                    findViewById(R.id.left_user_rank_3_iv)
                                )
                            }
                        }
                    }
                }
            }
        } else {
            //右侧
            when (colorType) {
                ColorTypeEnum.DEFAULT,
                ColorTypeEnum.MVP -> {
                }
                else -> {
                }
            }
            // Same slot rules as the left side, applied to the right_user views.
            images?.let { icons ->
                //显示所有icoIco
                if (icons.size > 0) {
                    //默认展示左侧  左边是1 右边为0
                    for (index in 0 until icons.size) {
                        when (index) {
                            0 -> {
                                // Right slot 1 takes the first entry and reveals its badge; right
                                // slot 2 is revealed without one.
                                loadHeadImage(findViewById(R.id.right_user_1_iv), icons[index], colorType)
                                //Ico数据
                                setVisibilityAll(
                                    true,
                                    findViewById(R.id.right_user_1_iv),
                                    findViewById(R.id.right_user_1_bg_iv),
                                    findViewById(R.id.right_user_rank_1_iv)
                                )
                                setVisibilityAll(
                                    true,
                                    findViewById(R.id.right_user_2_iv),
                                    findViewById(R.id.right_user_2_bg_iv)
                                )
                            }
                            1 -> {
                                // Second entry: right slots 1 and 2 get badges and right slot 3 is
                                // revealed bare.
                                loadHeadImage(findViewById(R.id.right_user_2_iv), icons[index], colorType)
                                setVisibilityAll(
                                    true,
                                    findViewById(R.id.right_user_1_iv),
                                    findViewById(R.id.right_user_1_bg_iv),
                                    findViewById(R.id.right_user_rank_1_iv)
                                )
                                setVisibilityAll(
                                    true,
                                    findViewById(R.id.right_user_2_iv),
                                    findViewById(R.id.right_user_2_bg_iv),
                                    findViewById(R.id.right_user_rank_2_iv)
                                )
                                setVisibilityAll(
                                    true,
                                    findViewById(R.id.right_user_3_iv),
                                    findViewById(R.id.right_user_3_bg_iv)
                                )
                            }
                            2 -> {
                                // Third entry: all three right slots are revealed with badges.
                                loadHeadImage(findViewById(R.id.right_user_3_iv), icons[index], colorType)
                                setVisibilityAll(
                                    true,
                                    findViewById(R.id.right_user_1_iv),
                                    findViewById(R.id.right_user_1_bg_iv),
                                    findViewById(R.id.right_user_rank_1_iv)
                                )
                                setVisibilityAll(
                                    true,
                                    findViewById(R.id.right_user_2_iv),
                                    findViewById(R.id.right_user_2_bg_iv),
                                    findViewById(R.id.right_user_rank_2_iv)
                                )
                                setVisibilityAll(
                                    true,
                                    findViewById(R.id.right_user_3_iv),
                                    findViewById(R.id.right_user_3_bg_iv),
                                    findViewById(R.id.right_user_rank_3_iv)
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /***
     * 设置头像
     * @param headOnOne ImageView
     * @param pkUserThmeBean PkUserThmeBean
     */
    private fun loadHeadImage(
        headOnOne: ImageView?,
        pkUserThmeBean: PkUserThmeBean?,
        type: ColorTypeEnum?
    ) {
        // A missing view or entry draws nothing and starts no load.
        if (headOnOne == null || pkUserThmeBean == null) {
            return
        }
        // This one fixed nickname always gets the local mystery drawable instead of a network
        // image, and the GRAY step is skipped because of the early return.
        if (TextUtils.equals(pkUserThmeBean.nickname, "神秘人")) {
            headOnOne.setImageResource(R.drawable.sendgift_mystery_head_icon)
            return
        }
        // The load is asynchronous, so the listener below decides the final image once the
        // resource arrives.
        GlideImageLoader.loadImageWithListener(
            mContext,
            pkUserThmeBean.headimage,
            headOnOne,
            object : RequestListener<Any?> {

                override fun onResourceReady(
                    resource: Any?,
                    model: Any?,
                    target: Target<Any?>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    headOnOne ?: return false
                    // Only BitmapDrawable resources can be greyed; any other resource type falls
                    // through and is shown in colour.
                    if (type == ColorTypeEnum.GRAY) {//未中奖或者未被打赏的用户
                        //设置灰色色值
                        //赋予变灰色的图片
                        if (resource is BitmapDrawable) {
                            // toGrayBitmap works on the decoded bitmap, and the result replaces
                            // what Glide would have set.
                            headOnOne.setImageBitmap(
                                CommonUtils.toGrayBitmap(
                                    resource.bitmap
                                )
                            )
                            return true
                        }
                    }
                    // Returning false lets Glide still put the loaded image into the view.
                    // A greyed image was already set above, so that path returns true.
                    return false
                }

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Any?>?,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning false on failure leaves the failure handling to Glide and the
                    // loader.
                    return false
                }

            }
        )
        // This runs right after the load is started and greys whatever bitmap the view holds at
        // that moment. The listener above greys the loaded resource when it is ready.
        if (type == ColorTypeEnum.GRAY) {//未中奖或者未被打赏的用户
            //设置灰色色值
            //赋予变灰色的图片
            if (headOnOne.drawable is BitmapDrawable) {
                // Only a BitmapDrawable already in the view can be greyed here; a placeholder of
                // any other type is left as it is.
                headOnOne.setImageBitmap(
                    CommonUtils.toGrayBitmap(
                        (headOnOne.drawable as BitmapDrawable).bitmap
                    )
                )
            }
        }

    }


    /**
     * 请求贡献榜数据
     */
    fun getSettingMVPData(
        mvpSize: PKEnumUtils.UserNumber,
        type: PKEnumUtils.OrienTation
    ) {
        // Fetches the ranking for pkid at the given size. The side in type is not sent; it only
        // travels on to applyRewardData and the dialog.
        HttpHelper.getInstance().getMvpPkRewardRank(
            CampGamePkUserLayout::class.java,
            pkid, //PKID
            mvpSize,
            { info: UserRewardInfo?, s: String? ->
                if (TextUtils.isEmpty(s)) {
                    // An empty raw response is treated as a server error, even if info was parsed.
                    CommonUtils.showToast("服务端异常！")
                } else {
                    // A null info with a non-empty body is ignored without any toast.
                    info?.let {
                        try {
                            // The raw string is parsed again only to read code and message; the
                            // reward data itself comes from info.
                            val json = JSONObject(s)
                            val code = json.optInt("code")
                            val message = json.optString("message")
                            // Only code 200 with a non-null rewardList reaches applyRewardData; a
                            // 200 without a list does nothing.
                            if (code == 200) {
                                info.data?.let {
                                    if (info.data?.rewardList != null) {
                                        applyRewardData(mvpSize, info.data, type)
                                    }
                                }
                            } else {
                                // The empty-string prefix turns a missing message into text, so
                                // the toast call never gets a null.
                                CommonUtils.showToast("" + message)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            // Any failure while parsing the raw string, or inside applyRewardData,
                            // ends here as one toast.
                            CommonUtils.showToast("数据解析出错")
                        }
                    }
                }
            },
            { code: Any?, errorString: String? ->
                CommonUtils.showToast("连接超时！")
            })
    }


    /**
     * 千人千面用户信息接口
     * uid：所需要的uid
     */
    fun getUserBase(uid: String, rid: Int?) {
        // Fetches profile data for uid in room rid and, on success, hands it to
        // RoomEnterDispatcher together with roomInfo and parentFragment.
        HttpHelper.getInstance().getUserInfo(
            CampGamePkManager::class.java,
            uid,
            rid,
            AppGlobals.userInfo,
            0,
            { info: MBUserInfo?, errorMsg: String? ->
                if (dialog != null && dialog?.isShowing == true) {
                    // The contribution dialog is cancelled on every reply, before the result code
                    // is checked, so it closes even when the lookup fails.
                    dialog?.cancel()
                }
                // Nothing is dispatched unless the code is 200, data is present, and both mContext
                // and parentFragment are still set; after clearState replies are dropped.
                if (info != null && info.code == 200) {
                    info.data?.let {
                        if (mContext != null && parentFragment != null) {
                            RoomEnterDispatcher(
                                mContext as Activity,
                                it,
                                roomInfo,
                                parentFragment
                            )
                        }
                    }
                }
            }, { i: Int, s: String? ->
                CommonUtils.showToast(s)
            }
        )
    }


    /**
     * 重置用户头像默认UI显示
     */
    fun resetUserViews() {
        // Clearing mvpUid means the next applyRewardData run will repaint avatars from the new
        // ranking.
        mvpUid = ""
        mvpSelects = OrienTation.EXCEPTION
        // clear() empties the same list objects that were taken from the reward bean, not copies
        // of them.
        campOneUsers?.clear()
        campTwoUsers?.clear()
        // Every avatar goes back to its side's normal placeholder before visibility is reduced.
        context?.let {
            //默认三个头像显示
            findViewById<RoundedImageView>(R.id.left_user_3_iv)?.setImageDrawable(
                ContextCompat.getDrawable(
                    it,
                    R.drawable.icon_left_normal_user
                )
            )
            findViewById<RoundedImageView>(R.id.left_user_2_iv)?.setImageDrawable(
                ContextCompat.getDrawable(
                    it,
                    R.drawable.icon_left_normal_user
                )
            )
            findViewById<RoundedImageView>(R.id.left_user_1_iv)?.setImageDrawable(
                ContextCompat.getDrawable(
                    it,
                    R.drawable.icon_left_normal_user
                )
            )
            findViewById<RoundedImageView>(R.id.right_user_3_iv)?.setImageDrawable(
                ContextCompat.getDrawable(
                    it,
                    R.drawable.icon_right_normal_user
                )
            )
            findViewById<RoundedImageView>(R.id.right_user_2_iv)?.setImageDrawable(
                ContextCompat.getDrawable(
                    it,
                    R.drawable.icon_right_normal_user
                )
            )
            findViewById<RoundedImageView>(R.id.right_user_1_iv)?.setImageDrawable(
                ContextCompat.getDrawable(
                    it,
                    R.drawable.icon_right_normal_user
                )
            )
            //头像这里需要设置一下
            val leftLayoutParams =
                findViewById<RoundedImageView>(R.id.left_user_1_iv)?.layoutParams as LayoutParams
            val rightLayoutParams =
                findViewById<RoundedImageView>(R.id.right_user_1_iv)?.layoutParams as LayoutParams
            // Both first-slot avatars get a start margin of 10 dp, converted with dpToPxInt. Both
            // views must exist in the layout, because the non-null cast above fails on a null
            // result.
            leftLayoutParams.marginStart = it.dpToPxInt(10)
            rightLayoutParams.marginStart = it.dpToPxInt(10)
            findViewById<RoundedImageView>(R.id.left_user_1_iv)?.layoutParams = leftLayoutParams
            // After the views below are hidden, only the first avatar and its frame on each side
            // remain as they were, showing the placeholder; both rank-1 badges are hidden too.
            findViewById<RoundedImageView>(R.id.right_user_1_iv)?.layoutParams = rightLayoutParams
            //这里需要将所有控件都隐藏掉 方便展示
            hideAll(
                findViewById(R.id.left_user_3_iv),
                findViewById(R.id.left_user_2_iv),
                findViewById(R.id.left_user_3_bg_iv),
                findViewById(R.id.left_user_2_bg_iv),
                findViewById(R.id.left_user_rank_3_iv),
                findViewById(R.id.left_user_rank_2_iv),
                findViewById(R.id.right_user_3_iv),
                findViewById(R.id.right_user_2_iv),
                findViewById(R.id.right_user_3_bg_iv),
                findViewById(R.id.right_user_2_bg_iv),
                findViewById(R.id.right_user_rank_3_iv),
                findViewById(R.id.right_user_rank_2_iv),
                findViewById(R.id.right_user_rank_1_iv),
                findViewById(R.id.left_user_rank_1_iv)
            )
        }
    }

    // 清除状态
    fun clearState() {
        // 关闭对话框并防止内存泄漏
        dialog?.takeIf { it.isShowing }?.dismiss()
        // The field is nulled after dismissing so that later checks of dialog == null allow a new
        // dialog.
        dialog = null
        pkid = ""
        mvpUid = ""
        mvpSelects = null
        // 清空集合数据
        campOneUsers = null
        // Lists are nulled here rather than cleared, so the bean's lists keep their content.
        campTwoUsers = null
        // 清除回调接口
        uidClickListener = null
        // 解绑外部引用
        roomInfo = null
        // With mContext, roomInfo and parentFragment gone, applyRewardData returns early and
        // getUserBase stops dispatching until the caller sets them again.
        mContext = null
        parentFragment = null
        mMBLivePKPopupUtils = null
    }

    /**
     * 打开活动 查询到贡献榜之后处理展示头像信息
     */
    fun applyRewardData(
        mvpSize: PKEnumUtils.UserNumber,
        userRewardBean: UserRewardBean?,
        type: PKEnumUtils.OrienTation
    ) {
        //青少年模式或没有房间信息时不处理
        if (AppConfigStore.getInstance().isChildrenMode || roomInfo == null) {
            // Both children mode and a missing room skip all drawing and dialogs, including the
            // MVP icon step at the end.
            return
        }
        if (uidClickListener == null) {
            // Created once and reused, so every dialog gets the same listener; a chosen uid is
            // looked up in the current room.
            uidClickListener = object : CampGamePkManager.PunishSelectListener {
                override fun onPunishSelected(uidItem: String) {
                    getUserBase(uidItem, roomInfo?.rid)
                }
            }
        }
        // Records whether a dialog path has already been taken, so the second camp does not open
        // or re-point a dialog a second time.
        var rewardJsonBoolean = false
        // Starts as EXCEPTION and stays so unless a non-empty camp sets a side.
        mvpSelects = PKEnumUtils.OrienTation.EXCEPTION
        userRewardBean?.let {
            rewardJsonBoolean = true
            // When userRewardBean is null, both fields keep the lists from the previous call.
            campOneUsers = it.rewardList.list0//Pk可展示数据
            campTwoUsers = it.rewardList.list1//Pk可展示数据
            //PK对应的pkUid 需要获取到后做对齐处理
            val pkUidList = it.pkuidList
            // pkuidList needs at least two numeric entries; entry 0 belongs to list0 and entry 1
            // to list1, and each is compared with the anchor uid as an Int.
            val mvpPkUidArray = pkUidList[0]//PkUid左边
            val roomPkUidArray = pkUidList[1]//PkUid右边

            // The elvis binds tighter than >, so a null list counts as size 0.
            if (campOneUsers?.size ?: 0 > 0) {
                //判断主播UID==左边还是右边 这里展示左侧
                if (roomInfo != null && roomInfo!!.artistuid == mvpPkUidArray.toInt()) {
                    //先查找mvp 然刷新左侧头像
                    if (mvpSize != PKEnumUtils.UserNumber.TEN && (TextUtils.isEmpty(
                            mvpUid
                        ) || mvpUid == "0")
                    ) {
                        // Repainting happens only for requests smaller than TEN and while no MVP
                        // uid is known. Taps pass TEN, so they only open the dialog. Example:
                        // anchor 100, pkuidList of 100 and 200 gives ONESELF, and list0 fills the
                        // left slots.
                        refreshUserImages(ONESELF, ColorTypeEnum.DEFAULT, campOneUsers)
                    }
                    // The dialog receives the anchor's camp first, here list0, followed by the
                    // other camp.
                    if (dialog == null || !dialog!!.isShowing) {
                        if (mContext != null && mMBLivePKPopupUtils != null) {
                            dialog = PkDialogHelper.showContributionDialog(
                                mContext,
                                campOneUsers,
                                campTwoUsers,
                                type, uidClickListener
                            )
                        }
                    }
                    // LEFT is recorded even when no dialog could be opened.
                    mvpSelects = LEFT
                } else {
                    //展示左侧数据
                    if (mvpSize != PKEnumUtils.UserNumber.TEN && (TextUtils.isEmpty(
                            mvpUid
                        ) || mvpUid == "0")
                    ) {
                        // When the anchor is not pkuidList[0], list0 belongs to the opponent and
                        // is drawn on the right.
                        refreshUserImages(OPPOSITE, ColorTypeEnum.DEFAULT, campOneUsers)
                    }
                    if (dialog == null || !dialog!!.isShowing) {
                        if (mContext != null && mMBLivePKPopupUtils != null) {
                            // The anchor's camp is list1 in this case, so it is passed first.
                            dialog = PkDialogHelper.showContributionDialog(
                                mContext,
                                campTwoUsers,
                                campOneUsers,
                                type, uidClickListener
                            )
                        }
                    }
                    mvpSelects = RIGHT
                }
            } else {
                // An empty list0 leaves the dialog choice to the list1 block below.
                rewardJsonBoolean = false
            }

            // list1 is drawn whenever it has entries, whatever happened with list0.
            if (campTwoUsers?.size ?: 0 > 0) {
                // The anchor matches pkuidList[1], so list1 is the own camp and is drawn on the
                // left.
                if (roomInfo != null && roomInfo!!.artistuid == roomPkUidArray.toInt()) {
                    if (mvpSize != PKEnumUtils.UserNumber.TEN && (TextUtils.isEmpty(mvpUid) || mvpUid == "0")) {
                        refreshUserImages(ONESELF, ColorTypeEnum.DEFAULT, campTwoUsers)
                    }
                    //*****如果主播Uid 引用上面的PK数据提示已经展示则需要被动钳制不提示
                    if (!rewardJsonBoolean) {
                        // This opens only when list0 was empty, so the dialog built from list0 is
                        // never replaced.
                        if (dialog == null || !dialog!!.isShowing) {
                            if (mContext != null && mMBLivePKPopupUtils != null) {
                                dialog = PkDialogHelper.showContributionDialog(
                                    mContext, campTwoUsers, campOneUsers, type,
                                    uidClickListener
                                )
                            }
                        }
                        // RIGHT names the list1 side holding the anchor, as in the list0 branch
                        // above.
                        mvpSelects = RIGHT
                        rewardJsonBoolean = true
                    }
                } else {
                    // The anchor is not pkuidList[1], so list1 is the opposing camp and is drawn
                    // on the right.
                    if (mvpSize != PKEnumUtils.UserNumber.TEN && (TextUtils.isEmpty(
                            mvpUid
                        ) || mvpUid == "0")
                    ) {
                        refreshUserImages(OPPOSITE, ColorTypeEnum.DEFAULT, campTwoUsers)
                    }
                    //*****如果主播Uid 引用上面的PK数据提示已经展示则需要被动钳制不提示
                    if (!rewardJsonBoolean) {
                        if (dialog == null || !dialog!!.isShowing) {
                            if (mContext != null && mMBLivePKPopupUtils != null) {
                                // The other camp, list0, is put first in this dialog.
                                dialog = PkDialogHelper.showContributionDialog(
                                    mContext, campOneUsers, campTwoUsers,
                                    type, uidClickListener
                                )
                            }
                        }
                        // LEFT is set only when this block opened the dialog path.
                        mvpSelects = LEFT
                        rewardJsonBoolean = true
                    }
                }
            }
        }


        // An EXCEPTION type never opens the empty dialog; it only leads to the MVP icon step
        // below.
        if (type != PKEnumUtils.OrienTation.EXCEPTION) {
            // Example: a tap whose reply has empty lists leaves rewardJsonBoolean false, so an
            // empty dialog still opens for the tapped side.
            if (campOneUsers?.size ?: 0 == 0 && campTwoUsers?.size ?: 0 == 0 && !rewardJsonBoolean) {
                if (dialog == null || !dialog!!.isShowing) {
                    if (mContext != null && mMBLivePKPopupUtils != null) {
                        dialog = PkDialogHelper.showContributionDialog(
                            mContext,
                            arrayListOf(),
                            arrayListOf(),
                            type,
                            uidClickListener
                        )
                    }
                }
                // No camp holds the MVP ranking when both lists are empty.
                mvpSelects = PKEnumUtils.OrienTation.EXCEPTION
            }
        }
        //最后根据mvpUid刷新MVP头像
        if (type == PKEnumUtils.OrienTation.EXCEPTION) {
            // The MVP step uses the stored mvpUid, so it does nothing while that is empty or "0".
            settingsMVPIco(mvpUid)
        }
    }

    /**
     * 这里需要是白框展示
     */
    override fun onClick(v: View?) {
        // Quick repeated taps are dropped, so no second request or dialog is started.
        if (AppUtils.isFastDoubleClick()) {
            return
        }
        // Each of the three frames on a side behaves the same way; the slot index plays no part.
        when (v?.id) {
            R.id.left_user_1_bg_iv -> {
                // Left frames request the TEN-size ranking with LEFT as the side.
                getSettingMVPData(PKEnumUtils.UserNumber.TEN, PKEnumUtils.OrienTation.LEFT)
            }

            R.id.left_user_2_bg_iv -> {
                getSettingMVPData(PKEnumUtils.UserNumber.TEN, PKEnumUtils.OrienTation.LEFT)
            }

            R.id.left_user_3_bg_iv -> {
                getSettingMVPData(PKEnumUtils.UserNumber.TEN, PKEnumUtils.OrienTation.LEFT)
            }

            R.id.right_user_1_bg_iv -> {
                // Right frames request the same ranking with RIGHT as the side.
                getSettingMVPData(PKEnumUtils.UserNumber.TEN, PKEnumUtils.OrienTation.RIGHT)
            }

            R.id.right_user_2_bg_iv -> {
                getSettingMVPData(PKEnumUtils.UserNumber.TEN, PKEnumUtils.OrienTation.RIGHT)
            }

            R.id.right_user_3_bg_iv -> {
                getSettingMVPData(PKEnumUtils.UserNumber.TEN, PKEnumUtils.OrienTation.RIGHT)
            }

        }
    }

    /**
     * Lets a caller set the MVP side directly; the next settingsMVPIco passes it to MvpIconHelper.
     */
    fun setMvpSelects(newMvpSelects: OrienTation?) {
        mvpSelects = newMvpSelects
    }


    //检测mvpIco头像是否正确  我们这里加上一个更新，关于头像是否成功的判断
    fun settingsMVPIco(mvpuid: String?) {
        // Empty, null or "0" means there is no MVP, and no helper is built.
        if (!TextUtils.isEmpty(mvpuid) && mvpuid != "0") {
            // Both callbacks draw through refreshUserImages with the camp and colour the helper
            // chooses, for example GRAY, which greys the loaded avatars.
            val callback = object : PKEnumUtils.PkIcoCallback {
                override fun onFirstIcos(
                    type: PKTypeEnum?,
                    colorType: ColorTypeEnum?,
                    icos: ArrayList<PkUserThmeBean>?
                ) {
                    refreshUserImages(type, colorType, icos)
                    LogUtil2.error("B打印UID返回数据${type},${colorType}")
                }

                override fun onSecondIcos(
                    type: PKTypeEnum?,
                    colorType: ColorTypeEnum?,
                    icos: ArrayList<PkUserThmeBean>?
                ) {
                    refreshUserImages(type, colorType, icos)
                    LogUtil2.error("A打印UID返回数据${type},${colorType}")
                }
            }
            // The helper gets the current camp lists, the recorded side and the stored mvpUid
            // field.
            mvpIconHelper = MvpIconHelper(
                campOneUsers,
                campTwoUsers,
                mvpSelects,
                mvpUid,
                callback
            )
        }
    }
}
