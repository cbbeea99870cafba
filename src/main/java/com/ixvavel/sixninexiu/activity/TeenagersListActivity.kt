/*
 * Shows the teen-mode video list. setContentView inflates the screen and then runs initDatas,
 * initEvents and initTypePageData in that order, so the list and adapter exist before the load
 * callback fills them. HomeChannelManager returns a TeenagersListBean, and its items replace the
 * contents of mAnchorList. The adapter and the item click handler both read that same list. The
 * state view switches between no-network, empty and loaded hints through StateViewUtils, and its
 * refresh reloads the list. Tapping an item opens a room for that item's video, and back asks for
 * confirmation before exiting.
 */
package com.ixvavel.sixninexiu.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication
import com.ixvavel.sixninexiu.bean.AnchorInfo
import com.ixvavel.sixninexiu.bean.TeenagersBean
import com.ixvavel.sixninexiu.bean.TeenagersListBean
import com.ixvavel.sixninexiu.broadcast.EventDispatcher
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.GlideImageLoader
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.common.util.StateViewUtils
import com.ixvavel.sixninexiu.common.util.TeensModeManager
import com.ixvavel.sixninexiu.common.util.manager.HomeChannelManager
import com.ixvavel.sixninexiu.view.StateView
import com.ixvavel.sixninexiu.view.clickWithTrigger
import com.ixvavel.sixninexiu.view.dialog.BaseDialog
import com.tencent.bugly.crashreport.CrashReport
import kotlinx.android.synthetic.main.activity_teenager_list.*
import statusbar.StatusBarHelper

class TeenagersListActivity : BaseActivity(), StateView.OnRefreshListener {

    /**
     * Created in initDatas and null until then, so the safe calls on it do nothing before that
     * point.
     */
    private var mTypePageAdapter: TeenagersListAdapter? = null

    /**
     * Set to an empty list in initDatas. Each successful, non-empty load clears and refills this
     * same instance rather than replacing it.
     */
    private var mAnchorList: ArrayList<TeenagersBean>? =  null

    /**
     * 加载青少年模式视频列表
     */
    private fun initTypePageData() {
        // Shows the no-network or empty state from the list's current contents before the request
        // returns.
        StateViewUtils.showNoNetworkOrEmpty(sv_state_view, mAnchorList)
        HomeChannelManager.getInstance().loadData(object : HomeChannelManager.VideoListCallback{
            override fun getData(bean: TeenagersListBean?, isSuccess: Boolean) {
                // On failure the current items are kept, and the empty state shows only if the
                // list holds nothing.
                if (!isSuccess) {
                    StateViewUtils.showEmptyIfNoData(sv_state_view, mAnchorList)
                    return
                }

                // A missing body or data list shows the no-anchor hint, and the old items stay in
                // mAnchorList.
                if (bean == null || bean.data == null) {
                    setLoadHint(false, AppGlobals.context.resources.getString(R.string.sv_show_no_anchor))
                    return
                }

                val teenagersBeans: ArrayList<TeenagersBean> = bean.data
                // Example: three returned items drop the old ones, copy the three in and redraw
                // the adapter. Zero items leave the old list in place and show the no-anchor hint.
                if (teenagersBeans.isNotEmpty()) {
                    setLoadHint(true, AppGlobals.context.resources.getString(R.string.sv_show_no_anchor))
                    mAnchorList?.clear()
                    mAnchorList?.addAll(teenagersBeans)
                    mTypePageAdapter?.setNewData(mAnchorList)
                    mTypePageAdapter?.notifyDataSetChanged()
                } else {
                    setLoadHint(false, AppGlobals.context.resources.getString(R.string.sv_show_no_anchor))
                }

                return
            }

        })
    }

    private fun setLoadHint(isLoaded: Boolean, msg: String) {
        // Skips the state change while the view or list is missing, for example before initDatas
        // has run.
        if (sv_state_view != null && mAnchorList != null) {
            StateViewUtils.showStateWithMessage(sv_state_view, mAnchorList, isLoaded, msg)
        }
    }

    override fun initDatas() {
        super.initDatas()
        mAnchorList = ArrayList()
        mTypePageAdapter = TeenagersListAdapter()
        listview.layoutManager = LinearLayoutManager(this)
        listview.adapter = mTypePageAdapter
        // position indexes mAnchorList, which matches the adapter's data after each load. A null
        // list yields a null video URL instead of throwing.
        mTypePageAdapter?.setOnItemClickListener { adapter, view, position ->
            var cbOpenRoomBean = AnchorInfo()
            // Every item opens the same fixed room type, rid and status; only childVideoUrl
            // differs per item.
            cbOpenRoomBean.roomType = 5
            cbOpenRoomBean.rid = "80523559"
            cbOpenRoomBean.childVideoUrl = (mAnchorList?.get(position))?.video_url
            cbOpenRoomBean.status = 1
            CommonUtils.openAnchor(this,cbOpenRoomBean)
        }
    }

    override fun initEvents() {
        super.initEvents()
        sv_state_view.setOnRefreshListener(this)

        teenager_exit.clickWithTrigger {
            TeenagersAcitvity.start(this, false)
        }
    }

    override fun onBackPressed() {
        // Back does not close the screen directly. It shows a confirm dialog and acts only when
        // the callback passes 2.
        CommonUtils.showCurrencyDialog(this, getString(R.string.Exit), getString(R.string.ensure), getString(R.string.hall_cacle), R.color.color_333333, R.color.color_ff3030, BaseDialog.OnClickCallback {
            if(2 == it ){
                try {
                    // If the activity is not already finishing, normal back handling runs and then
                    // the process exits. Otherwise notifications are cleared, a message-center
                    // refresh action is sent and chatReady is reset.
                    if (!isFinishing) {
                        super.onBackPressed()
                        System.exit(0)
                    } else {
                        ZalvoTiaApplication.clearNotifications()
                        EventDispatcher.getInstance().sendActionWithType("action_refersh_message_center", 1048581, null)
                        com.ixvavel.sixninexiu.common.util.SessionManager.chatReady = false
                    }
                } catch (e: Exception) {
                    // An exception on this path is reported to Bugly instead of propagating.
                    CrashReport.postCatchedException(e)
                }
            }
        })
    }


    override fun onRefreshView() {
        initTypePageData()
    }

    override fun setContentView() {
        setContentView(R.layout.activity_teenager_list)

        // Runs after the layout is inflated, because teenager_tv must exist before the status bar
        // is adjusted around it.
        StatusBarHelper.setTranslucentForView(this, teenager_tv)
        StatusBarHelper.setLightMode(this)

        // Today's play time is saved only when the application's lifecycle callbacks object
        // exists.
        if (null != ZalvoTiaApplication.getInstance().lifecycleCallbacks) {
            ZalvoTiaApplication.getInstance().lifecycleCallbacks.saveTodayPlayTime(this)
        }
        //处理闹钟
        TeensModeManager.rescheduleNightAlarm(this)

        // Order matters here, because initDatas creates the list and adapter that initEvents and
        // the load callback rely on.
        initDatas()
        initEvents()
        initTypePageData()
    }

    /**
     * Binds each TeenagersBean to the item layout, with the title in tv_name and cover_img loaded
     * into iv_cover. A null item leaves the row's views unchanged.
     */
    class TeenagersListAdapter : BaseQuickAdapter<TeenagersBean, BaseViewHolder>(R.layout.teenagers_layout_item) {
        override fun convert(helper: BaseViewHolder?, item: TeenagersBean?) {
            if (helper == null) return

            val tvName = helper.getView<TextView>(R.id.tv_name)
            val ivCover = helper.getView<ImageView>(R.id.iv_cover)
            item?.run {
                tvName?.text = item.title
                LogUtil2.errorWithTag("TeenagersListAdapter","ff" + item.title)
                GlideImageLoader.loadUrlImage(mContext, item.cover_img, ivCover)
            }
        }
    }

    companion object {
        /**
         * Starts the list as the root of a new task and clears the old task. When closePage is
         * true, the context must be an Activity, or the cast throws ClassCastException.
         */
        fun start(context: Context, closePage: Boolean) {
            val intent = Intent(context, TeenagersListActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            context.startActivity(intent)

            if (closePage)
                (context as Activity).finish()
        }

    }
}
