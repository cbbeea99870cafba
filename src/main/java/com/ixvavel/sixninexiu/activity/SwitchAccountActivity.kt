/*
 * Shows the accounts bound to this user so the user can switch between them. It also has a manage
 * mode for deleting accounts and an add entry for binding another one. Each onResume clears the
 * manager's isBinding flag and reloads the list through SwitchAccountsManager; the callback
 * refills mList, which the adapter then shows. Tapping the manage button flips managerState and
 * passes it to the adapter. Outside manage mode an item tap switches user, and inside it a child
 * tap deletes. A successful switch updates the session token, posts a refresh event and opens
 * MainTabActivity after a delay.
 */
package com.ixvavel.sixninexiu.activity

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.broadcast.EventBus
import com.ixvavel.sixninexiu.bean.SwitchAccountData
import com.ixvavel.sixninexiu.common.SwitchAccountsManager
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.SessionManager
import com.ixvavel.sixninexiu.login.LoginActivity
import com.ixvavel.sixninexiu.view.dialog.SwitchAccountDialog
import com.ixvavel.sixninexiu.view.setVisibleOrGoneNonNull

class SwitchAccountActivity : BaseActivity(), View.OnClickListener,
    BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {
    var managerState: Boolean = false //true管理状态
    /**
     * The adapter is built on first access using managerState's value at that moment, which is
     * false when initViews reads it; later changes reach it only through setManagerState2.
     */
    val mAdapter by lazy {
        SwitchAccountDialog.SwitchAccountAdapter(managerState)
    }

    /**
     * One shared list that the adapter, the click handlers and the add limit all read; positions
     * from adapter callbacks index into it.
     */
    val mList by lazy { ArrayList<SwitchAccountData>() }

    override fun setContentView() {
        setContentView(R.layout.activity_switch_account)
    }

    /**
     * The add icon and its text are always shown or hidden together.
     */
    private fun showAddView(show: Boolean) {
        findViewById<ImageView>(R.id.iv_append_account).setVisibleOrGoneNonNull(show)
        findViewById<TextView>(R.id.tv_append_account).setVisibleOrGoneNonNull(show)
    }

    override fun initViews() {
        super.initViews()
        findViewById<RecyclerView>(R.id.recycler_account_check).apply {
            layoutManager = LinearLayoutManager(this@SwitchAccountActivity)
            adapter = mAdapter
        }
        findViewById<TextView>(R.id.tv_account_manager).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_switch_account_back).apply {
            this.setOnClickListener(this@SwitchAccountActivity)
            this.setVisibleOrGoneNonNull(true)
        }
        findViewById<ImageView>(R.id.iv_append_account).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_append_account).setOnClickListener(this)
        mAdapter.apply {
            setOnItemChildClickListener(this@SwitchAccountActivity)
            setOnItemClickListener(this@SwitchAccountActivity)
        }
        StatisticsUtil.onEventLogged("999357")
    }

    fun loadData() {
        SwitchAccountsManager.instance.getUserBindList {
            mList.clear()
            mList.addAll(it)
            // The limit and the placeholder text both come from the first returned item, not from
            // a separate field.
            val maxAddCount = mList[0].maxAddCount
            // The add entry shows only when there are fewer accounts than the limit and manage
            // mode is off; for example, 2 accounts with a limit of 3 shows it, and 3 with 3 hides
            // it.
            if (mList.size < maxAddCount && !managerState) {
                showAddView(true)
            } else {
                showAddView(false)
            }
            val showText = mList[0].showText
            findViewById<TextView>(R.id.tv_placeholder).text = showText
            mAdapter.setNewData(mList)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_account_manager -> {
                // Leaving manage mode restores the grey label and tv_check_account. It then
                // applies the same limit rule as loadData to the add entry, guarded here against
                // an empty list.
                if (managerState) {
                    findViewById<TextView>(R.id.tv_account_manager).apply {
                        this.setTextColor(Color.parseColor("#999999"))
                        text = "管理"
                    }
                    findViewById<TextView>(R.id.tv_check_account).setVisibleOrGoneNonNull(true)
                    if (mList.isNotEmpty() && mList.size >= mList[0].maxAddCount) {
                        showAddView(false)
                    } else {
                        showAddView(true)
                    }
                } else {
                    // Entering manage mode turns the label red and hides tv_check_account and the
                    // add entry whatever the count.
                    findViewById<TextView>(R.id.tv_account_manager).apply {
                        this.setTextColor(Color.parseColor("#ff567b"))
                        text = "完成"
                    }
                    findViewById<TextView>(R.id.tv_check_account).setVisibleOrGoneNonNull(false)
                    showAddView(false)
                }
                // The flag flips only after the views are updated, so the branch above tests the
                // old state. The adapter then gets the new state and is given mList again so it
                // redraws.
                managerState = !managerState
                mAdapter.setManagerState2(managerState)
                mAdapter.setNewData(mList)
            }
            R.id.iv_append_account, R.id.tv_append_account -> {
                SwitchAccountsManager.instance.bindAccount(this)
            }
            R.id.iv_switch_account_back -> {
                finish()
            }
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Child clicks act only in manage mode and skip the item whose isChecked is 1. After a
        // confirmed delete, the list is reloaded from the manager rather than edited locally.
        if (managerState && mList[position].isChecked != 1)
            SwitchAccountsManager.instance.showDeleteConfirmDialog(this@SwitchAccountActivity) {
                SwitchAccountsManager.instance.deleteUserBind(mList[position].uid.toString()) {
                    loadData()
                }
            }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val data = mList[position]
        // Tapping the item whose isChecked is 1 does nothing. Other items switch user only outside
        // manage mode and while the activity is not finishing.
        if (data.isChecked != 1) {
            if (!isFinishing && !managerState) {
                ToastDialog(this).apply {
                    showShort(2000)
                    setData(R.drawable.ic_switch_account_loading, "切换账号中")
                    SwitchAccountsManager.instance.switchUser(data.uid.toString(), data.token,
                        {
                            this.setData(R.drawable.ic_switch_account_success, "切换成功")
                            SessionManager.getInstance().updateToken(data.token)
                            EventBus.getInstance().post("action_user_refresh_view")
                            // The 2100 ms delay is slightly longer than the 2000 passed to
                            // showShort; after it, MainTabActivity opens and this screen finishes
                            // with an animation.
                            this@SwitchAccountActivity.findViewById<RecyclerView>(R.id.recycler_account_check).postDelayed(
                                {
                                    startActivity(
                                        Intent(
                                            this@SwitchAccountActivity,
                                            MainTabActivity::class.java
                                        )
                                    )
                                    CommonUtils.finishWithAnim(this@SwitchAccountActivity, true)
                                }, 2100
                            )
                        },
                        {
                            // On failure the toast is dismissed and a re-login dialog is offered.
                            // Confirming it opens LoginActivity with the switch_account extra and
                            // finishes this screen.
                            if (!isFinishing) this.dismiss()
                            SwitchAccountsManager.instance.showReLoginDialog(this@SwitchAccountActivity) {
                                val intent = Intent(this@SwitchAccountActivity, LoginActivity::class.java)
                                intent.putExtra("switch_account", true)
                                startActivity(intent)
                                finish()
                            }
                        })
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Every resume resets the manager's isBinding flag and reloads the list, so accounts bound
        // while the screen was away appear.
        SwitchAccountsManager.instance.isBinding = false
        loadData()
    }

}
