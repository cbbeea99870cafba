/*
 * A centered, wrap-content dialog that shows a finished PK result: each side's anchor avatar and
 * total, plus up to three top supporters' avatars per side. Callers pass the data with setDataInfo
 * and then call show(), which fills the views from rankResult after the base dialog is shown. Taps
 * on the info icon and the dialog's dismissal are both reported through the inherited
 * onClickCallback, as types 1 and 0.
 */
package com.ixvavel.sixninexiu.common.util.rank

import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.makeramen.roundedimageview.RoundedImageView
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.RankResultBean
import com.ixvavel.sixninexiu.bean.TeamListBean
import com.ixvavel.sixninexiu.common.util.GlideImageLoader
import com.ixvavel.sixninexiu.view.showAll
import com.ixvavel.sixninexiu.view.dialog.BaseDialog

class RankResultDialog(val mContext: Context) : BaseDialog(mContext) {

    var rankResult: RankResultBean? = null

    var roomId: String? = ""//房间号
    var token: String? = ""//用户的唯一标识
    var isAnchor = false

    override fun getContentView(): Int {
        return R.layout.dialog_rank_result
    }

    override fun initEvents() {
        super.initEvents()
        // Type 1 tells the caller that the activity info icon was tapped.
        findViewById<ImageView>(R.id.rank_result_activity_info_iv)?.setOnClickListener {
            onClickCallback?.onClickType(1)
        }

        findViewById<ImageView>(R.id.closeIv)?.setOnClickListener { dismiss() }
    }

    override fun isCenter(): Boolean {
        return true
    }

    override fun widthIsWrapContent(): Boolean {
        return true
    }

    fun setDataInfo(rankResult: RankResultBean?, roomId: String?, token: String?, isAnchor: Boolean) {
        this.rankResult = rankResult
        this.roomId = roomId
        this.token = token
        this.isAnchor = isAnchor
    }

    override fun show() {
        // Views are filled only after super.show(). With rankResult null, the layout stays as
        // inflated.
        super.show()
        rankResult?.also {
            it.succ
            //pk结果
            if (it.pkResult != null && it.pkResult!!.size == 2) {

                // 0 - 左边的， 1 - 右边的
                val leftResult = it.pkResult!![0]
                // pkResult must hold exactly two entries, index 0 for the left side and 1 for the
                // right. Any other size leaves both sides blank, and a null entry leaves only its
                // own side blank.
                if (leftResult != null) {
                    GlideImageLoader.loadDefaultHeadImage(
                        mContext,
                        leftResult.headimage,
                        findViewById<RoundedImageView>(R.id.rank_left_anchor_iv)
                    )
                    findViewById<TextView>(R.id.rank_left_result_tv)?.text = "${leftResult.totalprice}"
                }

                val rightResult = it.pkResult!![1]
                if (rightResult != null) {
                    GlideImageLoader.loadDefaultHeadImage(
                        mContext,
                        rightResult.headimage,
                        findViewById<RoundedImageView>(R.id.rank_right_anchor_iv)
                    )

                    findViewById<TextView>(R.id.rank_right_result_tv)?.text = "${rightResult.totalprice}"
                }
            }

            //pk最佳用户
            if (it.userMvp != null && it.userMvp!!.size == 2) {
                // userMvp likewise needs exactly two lists. A null or empty list leaves that
                // side's supporter slots untouched.
                val leftUserList = it.userMvp!![0]
                if (leftUserList?.isNotEmpty() == true) {
                    setUserHead(leftUserList, true)
                }

                val rightUserList = it.userMvp!![1]
                if (rightUserList?.isNotEmpty() == true) {
                    setUserHead(rightUserList, false)
                }
            }
        }
    }


    /**
     * Values under 1,000,000 stay as plain digits. Larger ones become tens of thousands with one
     * truncated decimal plus "W": 1234567 gives 123, then 4567/1000 = 4, so "123.4W".
     */
    private fun transformPrice(price: Long): String {
        return if (price < 1000000) {
            price.toString()
        } else {
            StringBuilder().append(price / 10000).append(".").append((price % 10000) / 1000).append("W").toString()
        }
    }


    /**
     * Maps list positions 0 to 2 onto the three head slots of one side. Position 0 also calls
     * showAll on that side's MVP and crown icons. Null entries are skipped, and positions past 2
     * are ignored.
     */
    private fun setUserHead(
        teamList: List<TeamListBean>,
        isLeft: Boolean
    ) {

        teamList.forEachIndexed { index, teamListBean ->
            if (teamListBean != null) {
                when (index) {
                    0 -> {
                        if (isLeft) {
                            findViewById<ImageView>(R.id.leftUserMvpIv).showAll(findViewById<ImageView>(R.id.leftUserCrownIv))
                            setUserHead(findViewById(R.id.left_user_head_1), teamListBean.nickname, teamListBean.headimage)
                        } else {
                            findViewById<ImageView>(R.id.rightUserMvpIv).showAll(findViewById<ImageView>(R.id.rightUserCrownIv))
                            setUserHead(findViewById(R.id.right_user_head_1), teamListBean.nickname, teamListBean.headimage)
                        }
                    }
                    1 -> {
                        if (isLeft) {
                            setUserHead(findViewById(R.id.left_user_head_2), teamListBean.nickname, teamListBean.headimage)
                        } else {
                            setUserHead(findViewById(R.id.right_user_head_2), teamListBean.nickname, teamListBean.headimage)
                        }
                    }

                    2 -> {
                        if (isLeft) {
                            setUserHead(findViewById(R.id.left_user_head_3), teamListBean.nickname, teamListBean.headimage)
                        } else {
                            setUserHead(findViewById(R.id.right_user_head_3), teamListBean.nickname, teamListBean.headimage)
                        }
                    }
                }
            }
        }
    }


    /**
     * TextUtils.equals treats two nulls as equal and does not throw. A nickname matching the fixed
     * mystery name gets the bundled mystery icon instead of loading headUrl.
     */
    fun setUserHead(headView: ImageView?, nickName: String?, headUrl: String?) {

        if (TextUtils.equals(nickName, "神秘人")) {
            headView?.setImageResource(R.drawable.sendgift_mystery_head_icon)

        } else {
            GlideImageLoader.loadDefaultHeadImage(mContext, headUrl, headView)
        }
    }


    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)
        // Reports type 0 through the callback after the base dismiss handling.
        onClickCallback?.onClickType(0)
    }

}
