/*
 * Searches for numbered accounts as the user types and shows the matches in a three-column grid.
 * Each edit of the search field starts a StoreHelper request. A reply is used only if the field
 * still holds the same text. Accepted results are flattened into numberList, which the adapter
 * reads directly, so the list is changed in place and the adapter is then notified. Tapping a
 * number opens a purchase dialog. A configuration change resizes the grid items and closes a
 * dialog that is showing.
 */
package com.ixvavel.sixninexiu.activity.store

import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.activity.BaseActivity
import com.ixvavel.sixninexiu.adapter.beautynumber.BeautyNumberAdapter
import com.ixvavel.sixninexiu.bean.Account
import com.ixvavel.sixninexiu.common.httphelp.StoreHelper
import com.ixvavel.sixninexiu.common.util.ToastUtils2
import com.ixvavel.sixninexiu.fragment.store.StoreBuyDialog
import kotlinx.android.synthetic.main.activity_store_beauty_number_search.*

class StoreBeautyNumberSearchActivity: BaseActivity() {

    // Created in initViews over numberList; the text watcher and search callbacks use it, so
    // initViews must have run before any search.
    private lateinit var beautyNumberAdapter: BeautyNumberAdapter
    // Kept so onConfigurationChanged can dismiss the dialog and release its callbacks.
    private var storeBuyDialog: StoreBuyDialog? = null
    // This same instance is handed to the adapter, so it is cleared and refilled, never
    // reassigned.
    private var numberList = ArrayList<Account>()



    companion object {
        // On API 21 and up, transView is animated as a shared element; the launched layout must
        // use the same transition name to pair it.
        fun start(context: Activity, transView: View) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val options = ActivityOptions.makeSceneTransitionAnimation(
                    context,
                    transView,
                    "search_beauty_number"
                )
                context.startActivity(
                    Intent(context, StoreBeautyNumberSearchActivity::class.java),
                    options.toBundle()
                )
            } else {
                // Older versions open the screen with no shared-element animation.
                context.startActivity(Intent(context, StoreBeautyNumberSearchActivity::class.java))
            }
        }
    }

    private fun searchBeautyNumber(number: String) {
        // The success callback receives a map of groups to account lists; the failure callback
        // receives a code and a message.
        StoreHelper.searchAccount(number, {
            // A reply for text that is no longer in the field is ignored.
            if (number != et_search?.text?.toString()) return@searchAccount
            // An empty reply shows the empty-state message in place of the grid.
            if (it.isEmpty()) {
                sv_state_view?.showEmpty("喔哦，很遗憾!\n暂时没有相关靓号出售，建议您\n选购其他靓号")
            } else {
                sv_state_view?.showContent()
                // Clearing first makes results replace earlier ones: groups holding 2 and 3
                // accounts give a 5-item grid, in the map's iteration order.
                numberList.clear()
                it.entries.forEach {
                    val groupOwner = it.key
                    val numbers = it.value
                    numberList.addAll(numbers)
                }
                beautyNumberAdapter.notifyDataSetChanged()
            }
        }, {code, msg ->
            ToastUtils2.showToast(msg)
        })
    }

    override fun initEvents() {
        super.initEvents()
        // Both the back button and cancel close with the reverse shared-element transition.
        left_btn.setOnClickListener {
            finishAfterTransition()
        }
        tv_cancel.setOnClickListener {
            finishAfterTransition()
        }
        // Every edit triggers a request, and the stale-reply check in searchBeautyNumber discards
        // all but the reply for the current text.
        et_search.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    // Clearing the field empties the grid without a request; the notify is skipped
                    // when the list is already empty.
                    if (it.isEmpty()) {
                        if (numberList.isNotEmpty()) {
                            numberList.clear()
                            beautyNumberAdapter.notifyDataSetChanged()
                        }
                    } else {
                        searchBeautyNumber(it.toString())
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    override fun initViews() {
        findViewById<TextView>(R.id.title).text = "商城"
        rv_search_result.layoutManager = GridLayoutManager(this, 3, RecyclerView.VERTICAL, false)
        beautyNumberAdapter = BeautyNumberAdapter(this, true, numberList)
        rv_search_result.adapter = beautyNumberAdapter
        // The clicked account is shown in a new purchase dialog, replacing the stored reference.
        beautyNumberAdapter.listener = { number, _ ->
            //靓号商城
            storeBuyDialog = StoreBuyDialog.createBeautyNumber(
                this,
                number
            )
            storeBuyDialog?.show()
        }
    }

    override fun setContentView() {
        setContentView(R.layout.activity_store_beauty_number_search)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Asks the adapter to recompute item width for the new configuration.
        beautyNumberAdapter?.refreshItemWidth()
        storeBuyDialog?.let {
            // Only a showing dialog is dismissed, stripped of its three callbacks and forgotten;
            // one that is not showing stays referenced.
            if (it.isShowing) {
                it.dismiss()
                it.setOnClickCallback(null)
                it.setOnContentClickCallback(null)
                it.setOnContentTypeClickCallback(null)
                storeBuyDialog = null
            }
        }
    }
}
