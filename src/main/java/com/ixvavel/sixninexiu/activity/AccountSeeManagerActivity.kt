/*
 * Shows either the "see me" fragment or the lock fragment in a single container. The ACCOUNT_TYPE
 * extra picks the first one shown. Later, a "personal_info_refresh" broadcast triggers a user-info
 * request. A 200 reply with data swaps in the fragment that matches isPerfectLooked and asks it to
 * reload. Both fragment instances are created once with the activity and reused on every swap.
 */
package com.ixvavel.sixninexiu.activity

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.Fragment

import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.bean.UserInfoResult
import com.ixvavel.sixninexiu.common.net.ApiHttpClient
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil
import com.ixvavel.sixninexiu.common.util.ToastUtil2
import com.ixvavel.sixninexiu.lib.view.widget.RippleImageButton

class AccountSeeManagerActivity : BaseActivity() {

    private var fragmentSee: Fragment = AccountSeeMeFragment.getInstance()
    private var fragmentLock: Fragment = AccountLockFragment.getInstance()

    private fun getUserAccountData() {
        // Shows the server message on every success callback, even when it is empty.
        ApiHttpClient.getInstance().getWithParams("https://api.liveapp.example/user/getuserinfo", null, object : JsonHttpResponseHandler<UserInfoResult>() {
            override fun onSuccess(statusCode: Int, responseString: String?, message: String?, response: UserInfoResult?) {
                ToastUtil2.showShortToast(message ?: "")
                // Any other status, or a missing body, leaves the current fragment in place.
                if (statusCode == 200 && response != null && response.data != null) {
                    val user = response.data!!
                    // Only the value 1 selects the see list. Any other value shows the lock
                    // fragment.
                    if (user.isPerfectLooked == 1) {
                        showFragment(TYPE_SEE, true)
                    } else {
                        showFragment(TYPE_LOCK, true)
                    }
                }
            }

            override fun onFailure(statusCode: Int, errorMsg: String?) {
                ToastUtil2.showShortToast(errorMsg ?: "")
            }
        })
    }

    /**
     * needRefreshData is false by default, so the first display from initViews does not call
     * refreshData.
     */
    private fun showFragment(type: Int, needRefreshData: Boolean = false) {
        // Any type other than TYPE_LOCK (1) falls back to the see fragment, so 5 shows
        // fragmentSee.
        val fragment = if (type == TYPE_LOCK) fragmentLock else fragmentSee
        supportFragmentManager.beginTransaction()
                .replace(R.id.frameContainer, fragment)
                .commit()
        // commit() only schedules the replace, so refreshData runs right away, possibly before the
        // new fragment is attached.
        if (needRefreshData) {
            when(type){
                TYPE_LOCK -> (fragment as? AccountLockFragment)?.refreshData()
                else -> {
                    // This event is logged only when the see fragment is refreshed from a
                    // broadcast.
                    StatisticsUtil.onEventLogged("999149")
                    (fragment as? AccountSeeMeFragment)?.refreshData()
                }
            }

        }
    }

    override fun registerReceiver(): Boolean = true

    override fun onReceive(action: String?, type: Int, bundle: Bundle?) {
        super.onReceive(action, type, bundle)
        if (TextUtils.equals(action, "personal_info_refresh")) {
            getUserAccountData()
        }
    }

    /**
     * Adds the refresh action to the filter after the base class has set it up, so onReceive can
     * see it.
     */
    override fun setBroadcastFilter(filter: IntentFilter?) {
        super.setBroadcastFilter(filter)
        filter?.addAction("personal_info_refresh")
    }

    override fun setContentView() {
        setContentView(R.layout.activity_account_see_manager)
    }

    override fun initViews() {
        super.initViews()
        findViewById<RippleImageButton>(R.id.btSeeLeft).setOnClickListener {
            finish()
        }
        // A null intent or a missing extra both give TYPE_SEE.
        val type = intent?.getIntExtra(ACCOUNT_TYPE, TYPE_SEE) ?: TYPE_SEE
        showFragment(type)
    }

    companion object {
        const val ACCOUNT_TYPE = "account_type"
        const val TYPE_SEE = 0
        const val TYPE_LOCK = 1

        /**
         * type should be TYPE_SEE or TYPE_LOCK. It is stored under ACCOUNT_TYPE and read back in
         * initViews.
         */
        fun startActivity(context: Context, type: Int){
            context.startActivity(Intent(context, AccountSeeManagerActivity::class.java).apply {
                putExtra(ACCOUNT_TYPE, type)
            })
        }
    }
}
