/*
 * Shows what the server reports about views of the user's locked profile: a count text, a "+N"
 * badge, up to four avatars and a three-column grid of items, or an empty block when no data
 * arrives. onViewCreated sets up the grid and the button, then fetches the data, and refreshData
 * repeats the fetch. The complete button loads the current user's personal info and opens
 * SubPageActivity hosting EditUserInfoFragment with it. That lookup call is registered under this
 * class and cancelled in onDestroyView.
 */
package com.ixvavel.sixninexiu.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvavel.sixninexiu.AppGlobals
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.adapter.AccountLockAdapter
import com.ixvavel.sixninexiu.bean.AccountLockData
import com.ixvavel.sixninexiu.bean.AccountLockItem
import com.ixvavel.sixninexiu.bean.AccountLockResult
import com.ixvavel.sixninexiu.bean.PersonalInfoResult
import com.ixvavel.sixninexiu.common.net.ApiHttpClient
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil
import com.ixvavel.sixninexiu.common.util.ApiHttpHelper
import com.ixvavel.sixninexiu.common.util.ToastUtils2
import com.ixvavel.sixninexiu.common.util.manager.ApiCallbacks
import com.ixvavel.sixninexiu.common.util.manager.ApiRequestManager
import com.ixvavel.sixninexiu.fragment.EditUserInfoFragment
import com.ixvavel.sixninexiu.fragment.LazyLoadFragment
import com.ixvavel.sixninexiu.view.MultiplyImageView
import com.ixvavel.sixninexiu.view.dpToPx
import com.ixvavel.sixninexiu.view.setVisibleOrGoneNonNull
import com.ixvavel.sixninexiu.view.shape.RoundTextView
import java.lang.ref.SoftReference

class AccountLockFragment : LazyLoadFragment() {

    /**
     * The adapter is built around this same list instance, so updates must change it in place and
     * then notify; assigning a new list would leave the adapter showing the old one.
     */
    private var infoData = mutableListOf<AccountLockItem>()
    private val infoAdapter = AccountLockAdapter(infoData)
    /**
     * Computed once, on first use by the decoration; it falls back to 0 when no context is
     * attached.
     */
    private val divider: Int by lazy { context?.dpToPx(7.5f) ?: 0 }
    /**
     * The same inset is applied on all four sides, so neighbouring cells end up 15 dp apart while
     * outer cells sit 7.5 dp from the list edge.
     */
    val decoration = object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            outRect.left = divider
            outRect.right = divider
            outRect.top = divider
            outRect.bottom = divider
        }
    }

    companion object {
        /**
         * Arguments are set only when a bundle is given.
         */
        fun getInstance(bundle: Bundle? = null): AccountLockFragment {
            return AccountLockFragment().apply {
                bundle?.let { arguments = bundle }
            }
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_account_see_lock
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<RecyclerView>(R.id.recy).apply {
            layoutManager = GridLayoutManager(this@AccountLockFragment.context, 3)
            addItemDecoration(decoration)
            adapter = infoAdapter
        }

        requireView().findViewById<TextView>(R.id.tvComplete).setOnClickListener {
            StatisticsUtil.onEventLogged("999148")
            goToEditInfoFragment()
        }

        StatisticsUtil.onEventLogged("999100")

        initData()
    }

    fun refreshData() {
        getData()
    }

    private fun initData() {
        getData()
    }

    private fun getData() {
        var map: com.ixvavel.sixninexiu.common.net.NSRequestParams? = null
        // With map null the GET goes out without query parameters; the body is parsed into
        // AccountLockResult.
        ApiHttpClient.getInstance().getWithParams("https://api.service.example/userPerson/getPerfectLooked", map, object : JsonHttpResponseHandler<AccountLockResult>() {

            override fun onFailure(statusCode: Int, errorMsg: String?) {
                ToastUtils2.showShortToast(errorMsg ?: "")
            }

            override fun onSuccess(statusCode: Int, responseString: String?, message: String?, response: AccountLockResult?) {
                // The response can arrive after the view is destroyed; without this check the
                // requireView calls below would throw.
                if (view == null) return
                // Only a 200 status with non-null data shows the info block and logs the event;
                // anything else switches to the empty block.
                if (statusCode == 200 && response != null && response.data != null) {
                    val info = response.data
                    setInfoData(info!!)
                    requireView().findViewById<ConstraintLayout>(R.id.constrantInfo).setVisibleOrGoneNonNull(true)
                    requireView().findViewById<ConstraintLayout>(R.id.constraintEmpty).setVisibleOrGoneNonNull(false)
                    StatisticsUtil.onEventLogged("999147")
                } else {
                    requireView().findViewById<ConstraintLayout>(R.id.constrantInfo).setVisibleOrGoneNonNull(false)
                    requireView().findViewById<ConstraintLayout>(R.id.constraintEmpty).setVisibleOrGoneNonNull(true)
                }
            }
        })
    }

    @SuppressLint("SetTextI18n")
    private fun setInfoData(data: AccountLockData) {
        if (requireView().findViewById<MultiplyImageView>(R.id.multiplyView) == null) return // View already destroyed

        // Clearing both the list and the avatar strip first keeps repeated refreshes from stacking
        // old entries.
        infoData.clear()
        requireView().findViewById<MultiplyImageView>(R.id.multiplyView)?.clearImages()
        data.info?.let { infoData.addAll(it) }
        infoAdapter.notifyDataSetChanged()

        requireView().findViewById<TextView>(R.id.tvCount).text = data.desc

        // For example, a lookedUserCount of 12 shows as +12.
        requireView().findViewById<RoundTextView>(R.id.tvAnchorCount).text = "+${data.lookedUserCount}"

        // 最多显示4张头像，没有数据时显示4个空位
        var headImg: List<String>? = if ((data.imgArr?.size ?: 0) > 4) {
            // For example, six URLs are cut to a view of the first four.
            data.imgArr?.subList(0, 4)
        } else data.imgArr

        // Null or empty input becomes four empty strings, and each one is passed to addImage as
        // its own slot.
        if (headImg.isNullOrEmpty()) {
            val headList = arrayListOf<String>()
            (1..4).forEach { _ -> headList.add("") }
            headImg = headList
        }

        val filterList = arrayListOf<String>()
        // At most four entries are kept; after the trimming above, this copies headImg unchanged.
        headImg?.forEachIndexed { index, url -> if (index < 4) filterList.add(url)}
        filterList.forEach { url -> requireView().findViewById<MultiplyImageView>(R.id.multiplyView)?.addImage(url) }
    }

    /**
     * 跳转到修改用户信息
     */
    private fun goToEditInfoFragment() {
        // Without a non-zero uid no request is made and the button does nothing.
        if ((AppGlobals.userInfo?.uid?.toInt() ?: 0) == 0) {
            return
        }

        // The listener is passed wrapped in a SoftReference, and the returned call is kept so it
        // can be cancelled later.
        val call = ApiRequestManager.getInstance().getUserPersonInfo(0, AppGlobals.userInfo!!.uid, SoftReference(object : ApiCallbacks.PersonalInfoListener {
            override fun getData(result: PersonalInfoResult?) {
                // The fragment may be detached when the result arrives; in that case nothing is
                // started.
                val ctx = context ?: return
                if (result?.data != null) {
                    // 跳转
                    val bundle = Bundle()
                    bundle.putSerializable("personalInfo", result.data)
                    bundle.putInt("FROM_TYPE", 1)

                    val intent = Intent(ctx, SubPageActivity::class.java) // 调转到个人信息页面
                    intent.putExtra("CLASSFRAMENT", EditUserInfoFragment::class.java)
                    // The bundle goes both as top-level extras and nested under the key "bundle",
                    // so the target can read it either way.
                    intent.putExtras(bundle)
                    intent.putExtra("bundle", bundle)
                    startActivity(intent)
                }
            }
        }))
        // Calls are filed under this class, not this instance, so cancelCalls in onDestroyView
        // cancels every call filed under that key.
        ApiHttpHelper.getCallManager().addCall(AccountLockFragment::class.java, call)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        ApiHttpHelper.getCallManager().cancelCalls(AccountLockFragment::class.java)
    }
}
