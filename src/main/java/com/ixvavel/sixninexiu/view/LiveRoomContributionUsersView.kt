/*
 * Shows a room's contribution ranking as a horizontal strip of users with a formatted total count,
 * and opens a personal card dialog for a tapped user. bind stores the room and a soft reference to
 * the live-room callbacks, then requests the ranking for the room id. A successful reply sets the
 * count and, when it carries users, refills the list behind the adapter. openUserCard reads the
 * stored room, the callbacks and the logged-in user, so it does nothing until bind has run.
 */
package com.ixvavel.sixninexiu.view

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.adapter.liveroom.ContributionTopUserAdapter
import com.ixvavel.sixninexiu.bean.ContributionTopUser
import com.ixvavel.sixninexiu.bean.ContributionTopUserList
import com.ixvavel.sixninexiu.bean.ContributionTopUserListBean
import com.ixvavel.sixninexiu.bean.RoomInfo
import com.ixvavel.sixninexiu.bean.UserBase
import com.ixvavel.sixninexiu.bean.UserBean
import com.ixvavel.sixninexiu.common.httphelp.HttpHelper
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.FontManager
import com.ixvavel.sixninexiu.common.util.LiveRoomCallbacks
import com.ixvavel.sixninexiu.common.util.ToastUtil2
import com.ixvavel.sixninexiu.common.util.UserCardManager
import com.ixvavel.sixninexiu.fragment.MbLiveChatFragment
import kotlinx.android.synthetic.main.view_liveroom_contribution_users.view.*
import java.lang.ref.SoftReference

//贡献榜用户列表
class LiveRoomContributionUsersView @JvmOverloads constructor(val mContext: Context,attrs: AttributeSet? = null, defStyleAttr: Int = 0): FrameLayout(mContext,attrs,defStyleAttr){

    /**
     * Set by bind; openUserCard returns without showing anything while it is null.
     */
    private var roomInfo: RoomInfo? = null

    /**
     * Held softly so this view does not keep the callbacks alive; get() may return null once the
     * reference is cleared, and that null is passed on to the dialog.
     */
    private var fragmentRef : SoftReference<LiveRoomCallbacks>? = null

    /**
     * The list handed to the adapter in init; updateUsers changes it in place instead of
     * reassigning it, then notifies the adapter.
     */
    private val contributionUsers = ArrayList<ContributionTopUser>()

    var contributionUserAdapter:ContributionTopUserAdapter

    var userClick: ((ContributionTopUser) -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_liveroom_contribution_users,this)
        // Horizontal, non-reversed layout, so the ranked users line up in a single row.
        rv_contribution_user.layoutManager = LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false)
        contributionUserAdapter = ContributionTopUserAdapter(context,contributionUsers)
        rv_contribution_user.adapter = contributionUserAdapter
        tv_contribution_user_count?.typeface = FontManager.getTypeface(mContext)
    }

    fun loadContributionUsers(rid:Long){
        // The reply only counts on code 200. The count is shown even when the user list is empty,
        // but updateUsers is skipped then, so an earlier list stays on screen. On failure the url
        // argument is shown as a short toast.
        HttpHelper.getInstance().getTopUserList(MbLiveChatFragment::class.java, rid.toString(), { t: ContributionTopUserListBean?, url: String? ->
            if (t != null && t.code == 200){
                tv_contribution_user_count.visibleOrGone(true)
                tv_contribution_user_count.text = CommonUtils.formatWanValue(t.data.count)
                if (!t.data.data.isNullOrEmpty()){
                    updateUsers(t.data)
                }
            }
        }, { code: Any?, url: String? -> ToastUtil2.showShort(url) })
    }

    /**
     * Sets the count again and clears the list before adding, so calling it twice with the same
     * data leaves one copy, not duplicates.
     */
    fun updateUsers(users: ContributionTopUserList) {
        tv_contribution_user_count.visibleOrGone(true)
        tv_contribution_user_count.text = CommonUtils.formatWanValue(users?.count)
        contributionUsers.clear()
        users?.data?.let { contributionUsers.addAll(it) }
        contributionUserAdapter.notifyDataSetChanged()
    }

    /**
     * Replaces any earlier room and callbacks, and each call starts a fresh request.
     */
    fun bind(roomInfo: RoomInfo, fragment: LiveRoomCallbacks) {
        this.roomInfo = roomInfo
        this.fragmentRef = SoftReference(fragment)
        loadContributionUsers(roomInfo.getRid().toLong())
    }


    //打开个人资料竖屏卡
    fun openUserCard(uid: String, name: String?) {
        // Both the logged-in user and a bound room are required; with either missing the tap is
        // ignored.
        val userinfo = ZalvoTiaApplication.userInfo
        if (userinfo != null && roomInfo != null) {
            //当前用户是本房间主播
            if (userinfo.getUid() == roomInfo?.getArtistuid()?.toLong()) {
                // An empty uid skips the anchor comparison and falls through to the card for
                // another user, with that uid passed to parseLongSafe.
                if (!TextUtils.isEmpty(uid)) {
                    // The anchor's uid is compared as a string, so uid must be in the same decimal
                    // form: "123" matches an artist uid of 123, but "0123" does not.
                    val artuid = roomInfo?.getArtistuid().toString() + ""
                    if (uid == artuid) {
                        //主播
                        UserCardManager.getInstance().showPersonalDialog(
                            context as Activity, ( if (fragmentRef != null)  fragmentRef!!.get() else null)
                            , UserBean(null, null, roomInfo, 1, 4, 1)
                        )
                        // Returning here keeps the anchor's card from being followed by the
                        // other-user card below.
                        return
                    }
                }
                //其他人
                UserCardManager.getInstance().showPersonalDialog(
                    context as Activity, ( if (fragmentRef != null)  fragmentRef!!.get() else null)
                    , UserBean(
                        null,
                        UserBase(CommonUtils.parseLongSafe(uid), name),
                        roomInfo,
                        1,
                        5,
                        1
                    )
                )
            } else {
                //观众或管理员点击
                if (!TextUtils.isEmpty(uid)) {
                    // Viewer branch: the last UserBean argument is 2 when the current user's
                    // manager level is above 0 and 3 otherwise. The anchor's card gets 4 and no
                    // UserBase, while other users get 5 with a UserBase.
                    val artuid = roomInfo?.getArtistuid().toString() + ""
                    if (uid == artuid) {
                        //主播
                        UserCardManager.getInstance().showPersonalDialog(
                            context as Activity, ( if (fragmentRef != null)  fragmentRef!!.get() else null)
                            ,
                            UserBean(
                                null,
                                null,
                                roomInfo,
                                1,
                                4,
                                if (ZalvoTiaApplication.userInfo!!.getManagerLevel() > 0) 2 else 3
                            )
                        )
                        return
                    }
                }

                // Reached for any uid that is not the anchor's, including an empty one; the view's
                // context must be an Activity for the cast to succeed.
                UserCardManager.getInstance().showPersonalDialog(
                    context as Activity, ( if (fragmentRef != null) fragmentRef!!.get() else null)
                    ,
                    UserBean(
                        null,
                        UserBase(CommonUtils.parseLongSafe(uid), name),
                        roomInfo,
                        1,
                        5,
                        if (ZalvoTiaApplication.userInfo!!.getManagerLevel() > 0) 2 else 3
                    )
                )
            }
        }
    }
}
