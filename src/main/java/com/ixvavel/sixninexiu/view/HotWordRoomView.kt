/*
 * Shows a horizontal list of hot words for a room in a FrameLayout. initOnce must be called first,
 * because it builds the lateinit adapter, wires the RecyclerView and starts loading. Loading uses
 * the JSON cached in ConfigSpHelper preferences when it holds a non-empty list, and otherwise
 * requests the words for roomId over HTTP. A successful response is cached only while the view is
 * attached, and detaching clears that cache. The stop flag freezes visibility changes.
 */
package com.ixvavel.sixninexiu.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.GsonBuilder
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.adapter.HotWordAdapter
import com.ixvavel.sixninexiu.bean.HotWord
import com.ixvavel.sixninexiu.bean.HotWordListBean
import com.ixvavel.sixninexiu.common.ConfigSpHelper
import com.ixvavel.sixninexiu.common.httphelp.HttpHelper
import com.ixvavel.sixninexiu.common.util.LogUtil2
import com.ixvavel.sixninexiu.common.util.ToastUtil2
import com.ixvavel.sixninexiu.fragment.MbLiveChatFragment
import kotlinx.android.synthetic.main.view_hot_word_room.view.*

class HotWordRoomView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    // The cache lives in preferences, so every instance shares it, serialized with Gson.
    companion object {
        const val TAG = "HotWord"
        const val MODE_ROOM = 1
        const val MODE_LIST = 2

        // 从首选项中读取缓存的序列化数据
        fun getCachedHotWordList() =
            ConfigSpHelper.getInstance().hotWordData?.takeIf {
                // A blank stored string counts as no cache, so the function returns null.
                it.isNotBlank()
            }?.let {
                GsonBuilder().create()?.run {
                    try {
                        // Malformed JSON yields null instead of throwing, which sends the caller
                        // to the network path.
                        fromJson(it, HotWordListBean::class.java)
                    } catch (ignored: Exception) {
                        null
                    }
                }
            }

        // 缓存序列化数据到首选项
        fun saveCachedHotWordList(isClear: Boolean = false, data: HotWordListBean? = null) {
            LogUtil2.d(TAG, "是否清除房间数据 : $isClear")
            // Clearing ignores data entirely.
            if (isClear) {
                ConfigSpHelper.getInstance().hotWordData = null
                return
            }
            // When isClear is false and data is null, nothing happens and the existing cache
            // stays.
            data?.let {
                GsonBuilder().create()?.run {
                    try {
                        val json = toJson(it)
                        ConfigSpHelper.getInstance().hotWordData = json
                    } catch (e: Exception) {
                        LogUtil2.d(TAG, "用户热词数据解析失败")
                    }
                }
            }
        }
    }

    // 房间id
    private var roomId: String? = null

    // 适配器
    lateinit var hotWordAdapter: HotWordAdapter

    // While true, setViewShowState ignores every call, so the current visibility is kept.
    var stop = false

    init {
        LayoutInflater.from(context).inflate(R.layout.view_hot_word_room, this)
    }

    // Called on item taps with the adapter and the tapped word.
    var onClickSenHotWord: ((adapter: HotWordAdapter, data: HotWord) -> Unit)? = null

    private var hotWordType = MODE_LIST

    // A cache whose data is null or empty falls through to the network. The adapter must already
    // be created by initOnce.
    private fun getHotWordList() {
        getCachedHotWordList()
            ?.takeIf { it.data?.isNotEmpty() == true }
            ?.let {
                LogUtil2.d(TAG, "热词 --> 缓存数据")
                hotWordAdapter.hotwordList.clear()
                hotWordAdapter.hotwordList.addAll(it.data)
                hotWordAdapter.notifyDataSetChanged()
                setViewShowState(true)
            } ?: kotlin.run {
            // With no room id, no request is made and visibility is left unchanged.
            if (TextUtils.isEmpty(roomId)) {
                return
            }
            val httpHelper = HttpHelper.getInstance()
            httpHelper.getRoomChatWords(
                MbLiveChatFragment::class.java,
                roomId!!,
                { response, _ ->
                    if (null != response && response.code == 200 && null != response.data) {
                        LogUtil2.d(TAG, "热词 --> 接口数据")
                        hotWordAdapter.hotwordList.clear()
                        // An empty list still clears the adapter and shows the view.
                        response.data?.takeIf {
                            it?.size ?: 0 > 0
                        }?.let {
                            hotWordAdapter.hotwordList.addAll(it)
                        }
                        hotWordAdapter.notifyDataSetChanged()
                        setViewShowState(true)
                        // A response arriving after detach would otherwise refill the cache that
                        // onDetachedFromWindow just cleared.
                        if (isAttachedToWindow) saveCachedHotWordList(data = response)
                    } else {
                        setViewShowState(false)
                    }
                },
                { _, errorMsg ->
                    ToastUtil2.showShort(errorMsg)
                })
        }
    }

    // Calling this again replaces the adapter and reloads the words.
    fun initOnce(type: Int, rid: String?) {
        hotWordType = type
        roomId = rid
        hotWordAdapter = HotWordAdapter(
            context, type, arrayListOf()
        )
        rv_hot_word.layoutManager = LinearLayoutManager(
            context,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        rv_hot_word.adapter = hotWordAdapter
        hotWordAdapter.itemClickListener = { _, data ->
            onClickSenHotWord?.invoke(hotWordAdapter, data)
        }
        getHotWordList()
    }

    override fun onDetachedFromWindow() {
        LogUtil2.d(TAG, "onDetachedFromWindow")
        super.onDetachedFromWindow()
        // Every detach empties the shared cache, so the next load goes to the network.
        saveCachedHotWordList(isClear = true)
    }

    fun setViewShowState(show: Boolean) {
        if (stop) return
        this.setVisibleOrGoneNonNull(show)
    }
}
