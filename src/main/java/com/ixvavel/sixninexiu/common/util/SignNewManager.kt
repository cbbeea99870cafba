/*
 * Fetches the logged-in user's sign-in data and opens SignNewActivity with it, choosing what to do
 * from the caller's class name passed as `from`. checkSignIn checks for a user and a live
 * activity, shows a loading dialog only when the caller is PersonalCenterFragment, and then calls
 * requestSignInfo. The response handler dismisses that dialog before it branches. One shared
 * instance keeps the dialog between show and dismiss. Each request is registered under the
 * MainTabActivity key, so cancelPendingRequests can cancel them together.
 */
package com.ixvavel.sixninexiu.common.util

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.activity.MainTabActivity
import com.ixvavel.sixninexiu.activity.SignNewActivity
import com.ixvavel.sixninexiu.bean.SignDataInfo
import com.ixvavel.sixninexiu.common.AppCnfSpHelper
import com.ixvavel.sixninexiu.common.net.ApiHttpClient
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.net.NSRequestParams
import com.ixvavel.sixninexiu.fragment.PersonalCenterFragment
import okhttp3.Call
import kotlin.LazyThreadSafetyMode

/**
 * One lazily built, synchronized instance is shared, and getInstance and getInstanceLazy both
 * return it.
 */
class SignNewManager {
    companion object {
        /**
         * Gives the delegated property's JVM getter a different name so it cannot clash with the
         * getInstance() method in bytecode.
         */
        @get:JvmName("lazyInstance")
        private val instance: SignNewManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { SignNewManager() }
        fun getInstance() = instance

        fun getInstanceLazy() = instance
    }

    /**
     * Set only by showLoadingDialog; because the manager is a singleton, the dialog survives until
     * the request's callback dismisses it.
     */
    private var loadingDialog: Dialog? = null

    fun cancelPendingRequests() {
        // Cancels every call stored under the MainTabActivity key, which includes each call added
        // by requestSignInfo.
        ApiHttpHelper.getInstance().cancelCalls(MainTabActivity::class.java)
    }

    fun checkSignIn(activity: Activity?, from: String) {
        if (AppGlobals.userInfo == null) {
            return
        }
        if (null == activity || activity.isFinishing) {
            return
        }
        // Only the personal-center caller gets a loading dialog; other callers fetch with no
        // visible progress.
        if (TextUtils.equals(from, PersonalCenterFragment::class.java.name)) {
            showLoadingDialog(activity)
        }
        requestSignInfo(activity, from)
    }

    /**
     * Returns without a request when there is no user or no activity; otherwise it sends a GET
     * with empty params.
     */
    fun requestSignInfo(activity: Activity?, from: String) {
        if (AppGlobals.userInfo == null) {
            return
        }
        if (activity == null) return
        val params = NSRequestParams()
        val call = ApiHttpClient.getInstance().getWithParams("https://api.app.example/v2/sign/getSignInfo", params, object : JsonHttpResponseHandler<SignDataInfo>() {
            override fun onSuccess(statusCode: Int, responseString: String?, message: String?, response: SignDataInfo?) {
                // Dismisses first so the dialog closes even when the status or body is unusable.
                dismissLoadingDialog()
                if (statusCode == 200 && response != null && response.data != null) {
                    if (activity == null || activity.isFinishing) {
                        return
                    }
                    if (TextUtils.equals(from, MainTabActivity::class.java.name)) {
                        response.data?.run {
                            // From the main tab, an already-signed user (signStatus 1) gets the
                            // push dialog instead of the sign screen.
                            if (signStatus == 1) {
                                if (activity is MainTabActivity) {
                                    activity.showPushDialog()
                                }
                                return
                            }
                        }
                        val intent = Intent(activity, SignNewActivity::class.java)
                        val bundle = Bundle()
                        bundle.putSerializable("SignCellInfo", response.data)
                        intent.putExtras(bundle)
                        // Request code 201 sends the sign screen's result back to the activity's
                        // onActivityResult.
                        activity.startActivityForResult(intent, 201)
                    } else if (TextUtils.equals(from, PersonalCenterFragment::class.java.name)) {
                        val appConfigStore = AppCnfSpHelper.getInstance()
                        // Stores today's date as the personal-center sign load time before the
                        // screen opens.
                        appConfigStore.setMineSignLoadTime(CommonUtils.getCurrentDate())
                        val intent = Intent(activity, SignNewActivity::class.java)
                        val bundle = Bundle()
                        bundle.putSerializable("SignCellInfo", response.data)
                        intent.putExtras(bundle)
                        activity.startActivity(intent)
                    } else {
                        val intent = Intent(activity, SignNewActivity::class.java)
                        val bundle = Bundle()
                        bundle.putSerializable("SignCellInfo", response.data)
                        intent.putExtras(bundle)
                        activity.startActivity(intent)
                    }
                }
            }

            override fun onFailure(statusCode: Int, errorMsg: String?) {
                dismissLoadingDialog()
                // On failure the main tab still shows its push dialog, so that prompt is not lost
                // when the sign request fails.
                showPushDialogIfNeeded(activity, from)
            }
        })
        ApiHttpHelper.getInstance().addCall(MainTabActivity::class.java, call)
    }

    private fun showPushDialogIfNeeded(activity: Activity?, from: String) {
        if (activity == null || activity.isFinishing) {
            return
        }
        if (TextUtils.equals(from, MainTabActivity::class.java.name)) {
            if (activity is MainTabActivity) {
                activity.showPushDialog()
            }
        }
    }

    private fun showLoadingDialog(mActivity: Activity?) {
        if (null == mActivity || mActivity.isFinishing) {
            return
        }
        // Overwrites any earlier reference with a new dialog.
        loadingDialog = CommonUtils.createLoadingDialog2(mActivity, "获取签到信息中..", true)
        loadingDialog?.run {
            if (!isShowing) {
                show()
            }
        }
    }

    private fun dismissLoadingDialog() {
        loadingDialog?.run {
            if (isShowing) {
                dismiss()
                // The reference is cleared only when the dialog was showing.
                loadingDialog = null
            }
        }
    }
}
