/*
 * Shows a bottom sheet listing bound accounts, where the user can switch to one, turn on a
 * management mode that deletes accounts other than the current one, or start binding another
 * account. initView wires up the list and buttons, then calls loadData, which reads the add limit
 * and placeholder text from the first list entry and hands mList to the adapter. The dialog and
 * its adapter each keep their own managerState flag, and onClick flips the dialog's flag and
 * copies it into the adapter before rebinding the rows. Switching and deleting go through
 * SwitchAccountsManager callbacks. refreshData fetches the bound list again into mList and reruns
 * loadData.
 */
package com.ixvavel.sixninexiu.view.dialog

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.activity.ToastDialog
import com.ixvavel.sixninexiu.bean.SwitchAccountData
import com.ixvavel.sixninexiu.broadcast.BroadcastCenter
import com.ixvavel.sixninexiu.common.SwitchAccountsManager
import com.ixvavel.sixninexiu.common.util.GlideImageLoader
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.common.util.SessionManager
import com.ixvavel.sixninexiu.login.LoginActivity
import com.ixvavel.sixninexiu.view.setVisibleOrGoneNonNull

/**
 * @desc 切换账号弹窗
 */
class SwitchAccountDialog(val mContext: Context, val mList: MutableList<SwitchAccountData>)
    : BaseDialog(mContext), BaseQuickAdapter.OnItemChildClickListener,
    BaseQuickAdapter.OnItemClickListener, View.OnClickListener {

    /**
     * Dialog-side management flag. The adapter holds its own copy, so every change must also be
     * pushed through setManagerState2, as onClick does.
     */
    var managerState = false // 管理状态
    /**
     * Created lazily on first access, so the adapter starts with whatever managerState holds at
     * that moment.
     */
    val mAdapter: SwitchAccountAdapter by lazy { SwitchAccountAdapter(managerState) }
    override fun getContentView(): Int {
        return R.layout.layout_switch_accounts
    }

    override fun isBottom(): Boolean {
        return true
    }

    override fun initView() {
        super.initView()
        findViewById<RecyclerView>(R.id.recycler_account_check).layoutManager =
            LinearLayoutManager(mContext)
        findViewById<RecyclerView>(R.id.recycler_account_check).adapter = mAdapter
        findViewById<TextView>(R.id.tv_account_manager).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_append_account).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_append_account).setOnClickListener(this)
        loadData()
        mAdapter.onItemChildClickListener = this
        mAdapter.onItemClickListener = this
    }

    fun loadData() {
        // Reads mList[0], so the list must hold at least one entry here. The add controls show
        // only outside management mode while fewer accounts than the limit are bound: with
        // maxAddCount 3, two accounts show them and three hide them.
        if (mList[0].maxAddCount > mList.size && !managerState) {
            showAddView(true)
        } else {
            showAddView(false)
        }
        findViewById<TextView>(R.id.tv_placeholder).text = mList[0].showText
        mAdapter.setNewData(mList)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_account_manager -> {
                if (managerState) {
                    findViewById<TextView>(R.id.tv_account_manager).setTextColor(Color.parseColor("#999999"))
                    findViewById<TextView>(R.id.tv_account_manager).text = "管理"
                    // Leaving management mode applies the same limit check as loadData, but checks
                    // that the list is not empty before reading the first entry.
                    if (mList.isNotEmpty() && mList.size >= mList[0].maxAddCount) {
                        showAddView(false)
                    } else {
                        showAddView(true)
                    }
                } else {
                    findViewById<TextView>(R.id.tv_account_manager).setTextColor(Color.parseColor("#ff567b"))
                    findViewById<TextView>(R.id.tv_account_manager).text = "完成"
                    findViewById<TextView>(R.id.tv_check_account).setVisibleOrGoneNonNull(false)
                    showAddView(false)
                }
                // Toggled only after the UI updates above, so the branches test the state being
                // left.
                managerState = !managerState
                mAdapter.setManagerState2(managerState)
                // Rebinds every row so convert redraws the right-hand icon for the new mode.
                mAdapter.setNewData(mList)
            }
            R.id.iv_append_account, R.id.tv_append_account -> {
                // Binding is handed to SwitchAccountsManager, and the dialog closes straight away.
                SwitchAccountsManager.bindAccount(mContext)
                dismiss()
            }
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Child clicks come from the row icon registered in convert. They act only in management
        // mode, and the current account (isChecked 1) is never deleted.
        if (!managerState) {
            return
        }
        if (mList[position].isChecked == 1) {
            return
        }
        // Deletion starts only from the confirm dialog's callback, and the list is fetched again
        // only after deleteUserBind calls back.
        SwitchAccountsManager.showDeleteConfirmDialog(mContext) {
            SwitchAccountsManager.deleteUserBind((mList[position].uid).toString()) {
                // 刷新ui
                refreshData()
            }
        }
    }

    /**
     * A row tap switches accounts unless the row is already the current account or management mode
     * is on.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val data = mList[position]
        if (data.isChecked == 1) {
            return
        }
        if (managerState) {
            return
        }
        // The toast is always created so both callbacks can update or close it, but it is shown
        // only while the host activity is not finishing.
        val toastDialog = ToastDialog(mContext)
        if (mContext is Activity && !mContext.isFinishing) {
            toastDialog.showShort(2000)
            toastDialog.setData(R.drawable.ic_switch_account_loading, "切换账号中")
        }
        SwitchAccountsManager.switchUser(
            data.uid.toString(),
            data.token,
            {
                if (mContext is Activity && !mContext.isFinishing) {
                    toastDialog.setData(R.drawable.ic_switch_account_success, "切换成功")
                }
                LogUtil2.errorWithTag("SwitchAccounts", "updateAccountToken")
                // After 300 ms the new token is stored in the session, a refresh broadcast goes
                // out and the list is fetched again. The dialog closes at 2100 ms, just after the
                // 2000 ms toast has ended.
                findViewById<RecyclerView>(R.id.recycler_account_check).postDelayed({
                    SessionManager.getInstance().updateToken(data.token)
                    BroadcastCenter.getInstance().sendBroadcast("action_user_refresh_view")
                    refreshData()
                }, 300)
                findViewById<RecyclerView>(R.id.recycler_account_check).postDelayed({
                    if (mContext is Activity && !mContext.isFinishing) {
                        dismiss()
                    }
                }, 2100)
            },
            {
                // On failure the toast is closed, the user is logged out, and LoginActivity opens
                // with the switch_account extra set to true.
                if (mContext is Activity && !mContext.isFinishing) {
                    toastDialog.dismiss()
                }
                // The run block executes right after logout returns, with logout's return value as
                // its receiver.
                SwitchAccountsManager.logout().run {
                    val intent = Intent(mContext, LoginActivity::class.java)
                    intent.putExtra("switch_account", true)
                    mContext.startActivity(intent)
                    dismiss()
                }
            }
        )
    }

    private fun showAddView(isShow: Boolean) {
        findViewById<ImageView>(R.id.iv_append_account).setVisibleOrGoneNonNull(isShow)
        findViewById<TextView>(R.id.tv_append_account).setVisibleOrGoneNonNull(isShow)
    }

    /**
     * Clears and refills mList in place, so the dialog and the adapter's next setNewData work on
     * the same list object.
     */
    fun refreshData() {
        SwitchAccountsManager.getUserBindList {
            mList.clear()
            mList.addAll(it)
            loadData()
        }
    }

    /**
     * A nested class with its own managerState. The dialog updates it through setManagerState2 and
     * then rebinds the rows.
     */
    class SwitchAccountAdapter(private var managerState: Boolean) : BaseQuickAdapter<SwitchAccountData, BaseViewHolder>(
        R.layout.item_switch_account) {
        override fun convert(helper: BaseViewHolder?, item: SwitchAccountData?) {
            if (helper == null || item == null) {
                return
            }
            helper.setText(R.id.tv_switch_account_name, item.name)?.setText(R.id.tv_switch_account_id, "ID：${item.uid}")
            val anchor = helper.getView<ImageView>(R.id.iv_switch_account_checked)
            // In management mode every row shows the icon: grey for the current account and a
            // delete icon for the others. In normal mode only the current account's row shows the
            // checked icon.
            if (managerState) {
                anchor.setVisibleOrGoneNonNull(true)
                if (item.isChecked == 1) {
                    anchor.setImageResource(R.drawable.ic_switch_account_checked_grey)
                } else {
                    anchor.setImageResource(R.drawable.ic_switch_account_checked_delete)
                }
            } else {
                if (item.isChecked == 1) {
                    anchor.setImageResource(R.drawable.ic_switch_account_checked)
                }
                anchor.setVisibleOrGoneNonNull(item.isChecked == 1)
            }
            // Registers the icon as a child-click target, and those clicks are routed to the
            // dialog's onItemChildClick.
            helper.addOnClickListener(R.id.iv_switch_account_checked)
            // Being a nested class, this mContext is the adapter's own inherited context, not the
            // dialog's field.
            GlideImageLoader.loadImageNoTransition(mContext,
                item.headUrl, helper.getView(R.id.iv_switch_account_head), R.drawable.icon_default_find_user_head
            )
        }

        fun getManagerState2() :Boolean {
            return managerState
        }

        fun setManagerState2(data: Boolean) {
            this.managerState = data
        }
    }
}
