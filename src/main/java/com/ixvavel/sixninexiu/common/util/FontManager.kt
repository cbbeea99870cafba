/*
 * Builds the home screen's live-room list. It fetches category, banner, tag, card-room, hot-room
 * and head-anchor data over HTTP, keeps a stored JSON copy of the categories as a fallback, and
 * merges the recommendation lists with in-memory rotation caches. It then lays the anchors out as
 * HomeInfo rows. Data goes from requestMainCategory through mergeCategoryInfo or shuffleCategories
 * into buildHomeList, whose worker-thread step calls fillDisplayDataLoop, insertMoreRoomData and
 * removeDuplicateAnchors and removes the anchors it places from the lists. The object also holds
 * shared state (two cache/shown-list pairs with timestamps, a lazily loaded number typeface and a
 * first-tag-request flag), formats counts and nicknames, and offers many alias methods that
 * forward to these.
 */
package com.ixvavel.sixninexiu.common.util

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import com.google.gson.GsonBuilder
import com.ixvavel.sixninexiu.bean.AdvertiseResultInfo
import com.ixvavel.sixninexiu.bean.AnchorInfo
import com.ixvavel.sixninexiu.bean.HomeHeadAnchorData
import com.ixvavel.sixninexiu.bean.HomeInfo
import com.ixvavel.sixninexiu.bean.HomeTagInfo
import com.ixvavel.sixninexiu.bean.MoreTypeResultInfo
import com.ixvavel.sixninexiu.bean.RecommendAnchorList
import com.ixvavel.sixninexiu.broadcast.BroadcastHelper
import com.ixvavel.sixninexiu.common.AppCnfSpHelper
import com.ixvavel.sixninexiu.common.net.ApiHttpClient
import com.ixvavel.sixninexiu.common.net.NSRequestParams
import com.ixvavel.sixninexiu.common.net.NSResponseHandler
import com.ixvavel.sixninexiu.json.JsonUtil
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import java.util.Random

object FontManager {
    // 精品推荐数据缓存 ，依次进行刷新
    private var excelCache: MutableList<AnchorInfo>? = null
    // 已经展示过的精品推荐直播间进行缓存 , 即使请求的接口数据没有一条新数据, 也要吧缓存的已经展示过的重新随机排序再次展示
    // 精品推荐缓存每次展示4个 （或3个）
    private var shownExcelList: MutableList<AnchorInfo>? = null
    /**
     * Epoch seconds when the excel rotation last restarted, with 0 meaning unset. Once the elapsed
     * seconds reach the server's appCacheTime, the cache and shown list are cleared. Example:
     * stamped at 1000 with appCacheTime 300, a merge at 1300 clears both and restamps 1300.
     */
    private var excelCacheTime = 0L
    // 推荐数据缓存 ，依次进行刷新
    private var recommendCache: MutableList<AnchorInfo>? = null
    // 已经展示过的推荐直播间进行缓存 , 即使请求的接口数据没有一条新数据, 也要吧缓存的已经展示过的重新随机排序再次展示
    // 推荐缓存每次展示6个
    private var shownRecommendList: MutableList<AnchorInfo>? = null
    /**
     * Epoch seconds for the recommend rotation. It follows the same 0-means-unset and
     * appCacheTime-period rule as excelCacheTime.
     */
    private var recommendCacheTime = 0L

    private const val TOP_SLOT_COUNT = 3

    /**
     * Used twice with different meanings: as the excel refill target in mergeCategoryInfo (one
     * less when a pinned recommend anchor exists), and as the block width when leftover card rooms
     * are inserted at random into hot.
     */
    private const val CARD_SLOT_LIMIT = 4

    private const val SMALL_GROUP_SIZE = 2

    /**
     * Applied only in insertMoreRoomData when isMoreRoom is 1: the shuffled list is cut to its
     * first five anchors.
     */
    private const val MORE_ROOM_LIMIT = 5         // 更多主播最多显示条数

    /**
     * Target size for recommendCache: when fewer unseen anchors remain, already-shown ones are
     * added back up to this count.
     */
    private const val RECOMMEND_SLOT_LIMIT = 6    // 推荐展示个数


    const val TAG = "HomeHotHelper"

    /**
     * Loaded lazily from assets by getBebasTypeface or formatCountDisplay and reused while
     * non-null. onLogin does not clear it.
     */
    private var bebasTypeface: Typeface? = null

    /**
     * True until requestHomeTags has gone to the network once. After that, tag requests are
     * answered from the stored tag JSON until onLogin sets it back.
     */
    private var homeTagFirstRequest = true

    private const val DEAL_TAG = "dealTag"

    /**
     * Debug helper: logs each of the first size anchors with its nickname and whether isTop is 1.
     * A null or empty list logs nothing.
     */
    private fun logAnchorList(list: List<AnchorInfo>?, size: Int, msg: String) {
        if (!list.isNullOrEmpty()) {
            val printList = list.filterIndexed { index, _ -> index < size }
            printList.forEachIndexed { index, anchor ->
                LogUtil2.debugWithTag(DEAL_TAG, "Item --> $msg --> index : $index == ${anchor.nickname} , isTop : ${anchor.isTop == 1}")
            }
        }
    }

    /**
     *      insertMoreRoomData
     *
     *      将更多主播信息塞入列表中 , 返回值为是否有填入（如果不满足条件 ， 返回false)
     *
     * @param displayData
     * @param moreRoomData
     */
    private fun insertMoreRoomData(displayData: ArrayList<HomeInfo>, moreRoomData: ArrayList<RecommendAnchorList>?): Boolean {
        // Returns false without changes when there are no position entries. The caller then fills
        // the slot from its own sources.
        if(moreRoomData.isNullOrEmpty()){
            return false
        }
        // 取出位置与下一个插入位置相同的数据，并从原数据中移除
        val iteratorData = moreRoomData.iterator()
        var matchedList: RecommendAnchorList? = null
        // Every entry whose position equals the index the next row would get is removed from
        // moreRoomData, so none can be inserted twice. If several share that position, the last
        // one found is used and the others are dropped.
        while (iteratorData.hasNext()) {
            val next = iteratorData.next()
            // Positions are 1-based. Example: with 4 rows already in displayData, only an entry
            // with position 5 matches.
            if (next.position == displayData.size + 1) {
                iteratorData.remove()
                matchedList = next
            }
        }
        val anchorList = matchedList ?: return false
        // Any exception while filtering, trimming or shuffling is swallowed and the method returns
        // false with no row added. The matched entry has already been removed from moreRoomData by
        // then.
        kotlin.runCatching {
            if (!anchorList.list.isNullOrEmpty()) {
                // Anchors already shown in displayData are dropped first, which is why the
                // null/empty check is repeated right after.
                removeDuplicateAnchors(displayData, anchorList.list)
            }
            if (!anchorList.list.isNullOrEmpty()) {
                anchorList.list.shuffle()
                // isMoreRoom 1 keeps up to five random anchors and 0 keeps a single random one.
                // Any other value keeps the whole shuffled list.
                if(anchorList.isMoreRoom == 1){
                    if(anchorList.list.size > MORE_ROOM_LIMIT){
                        anchorList.list = anchorList.list.subList(0, MORE_ROOM_LIMIT)
                    }
                }else if(anchorList.isMoreRoom == 0){
                    val anchorInfo = anchorList.list.removeAt(0)
                    anchorList.list.clear()
                    anchorList.list.add(anchorInfo)
                }
                val homeInfo = HomeInfo()
                // Several anchors become one carousel row (currentType 9). Exactly one becomes a
                // single-anchor row (currentType 2). Both carry dealWithType 9, as buildBannerInfo
                // rows do.
                if(anchorList.list.size > 1){
                    homeInfo.anchorBannerInfo.addAll(anchorList.list)
                    homeInfo.currentType = 9
                }else{
                    homeInfo.anchorInfo = anchorList.list[0]
                    homeInfo.currentType = 2
                }
                homeInfo.dealWithType = 9
                displayData.add(homeInfo)
                return true
            }
        }
        return false
    }

    /**
     * 共用循环填充首批 displayData 的方法
     * @param loopCount 循环次数
     * @param dealType 类型
     */
    private fun fillDisplayDataLoop(
        displayData: ArrayList<HomeInfo>,
        useCardRoom: ArrayList<AnchorInfo>?,
        needAddData: ArrayList<AnchorInfo>?,
        hotData: ArrayList<AnchorInfo>?,
        recommendPosition: ArrayList<RecommendAnchorList>?,
        loopCount: Int,
        dealType: Int
    ) {
        // Adds up to loopCount rows to displayData and takes each anchor from the front of its
        // source list. For each row it tries, in order: a card room when the row's 1-based index
        // is 1, 2, 5, 12 or 15 and cards remain; a position entry for that index (only below 15);
        // the next needAddData anchor not already shown; the next unshown hotData anchor. It
        // returns early when needAddData and hotData are both exhausted.
        var count = loopCount
        while (count > 0) {
            // 1-based index of the row about to be added. Example: with 4 rows already,
            // currentSize is 5, so a card room takes the row if useCardRoom is non-empty.
            val currentSize = displayData.size + 1
            var curHomeInfo: HomeInfo? = null
            var indexForInsertMoreRoomData = false
            if (currentSize == 1 || currentSize == 2
                || currentSize == 5 || currentSize == 12
                || currentSize == 15
            ) {
                indexForInsertMoreRoomData = true
            }
            if (!useCardRoom.isNullOrEmpty() && indexForInsertMoreRoomData) {
                curHomeInfo = HomeInfo().apply {
                    currentType = 2
                    dealWithType = dealType
                    anchorInfo = useCardRoom.removeAt(0)
                }
                displayData.add(curHomeInfo)
            } else {
                // Position entries are tried only when the card branch did not fire. From index 15
                // on they are skipped entirely.
                if (currentSize < 15 && insertMoreRoomData(displayData, recommendPosition)) {
                    // 已插入更多主播数据
                } else {
                    // Duplicates are removed before every pick, so needAddData also loses anchors
                    // that earlier calls placed as card, hot or position rows.
                    removeDuplicateAnchors(displayData,needAddData)
                    if (needAddData.isNullOrEmpty()) {
                        // When needAddData has nothing left, a hot anchor fills the row. It is
                        // tagged with the caller's dealType but is not recorded in the shown
                        // lists.
                        if(hotData.isNullOrEmpty()){
                            return
                        }
                        removeDuplicateAnchors(displayData,hotData)
                        if(hotData.isEmpty()){
                            return
                        }
                        curHomeInfo = HomeInfo().apply {
                            currentType = 2
                            dealWithType = dealType
                            anchorInfo = hotData.removeAt(0)
                        }
                        displayData.add(curHomeInfo)
                        // Stops as soon as hot is drained, even if count has not reached zero.
                        if(hotData.isEmpty()){
                            return
                        }
                        // Decrements here and continues so the shared decrement at the bottom is
                        // skipped, keeping one decrement per row.
                        count--
                        continue
                    }
                    curHomeInfo = HomeInfo().apply {
                        currentType = 2
                        dealWithType = dealType
                        val anchorInfo = needAddData.removeAt(0)
                        this.anchorInfo =anchorInfo
                        // Only dealType 1 (excel) and 5 (recommend) rows from needAddData are
                        // recorded as shown. mergeCategoryInfo later uses these lists to rotate
                        // seen anchors back in.
                        if(dealType == 1){
                            if(shownExcelList == null){
                                shownExcelList = arrayListOf()
                            }
                            shownExcelList?.add(anchorInfo)
                        }
                        if(dealType == 5){
                            if(shownRecommendList == null){
                                shownRecommendList = arrayListOf()
                            }
                            shownRecommendList?.add(anchorInfo)
                        }
                    }
                    displayData.add(curHomeInfo)
                }
            }
            count--
        }
    }

    /**
     *    从接口返回数据中过滤已经加入过 displayData 中的数据
     * @param filterData
     * @param hotData
     */
    private fun removeDuplicateAnchors(filterData: List<HomeInfo>?, hotData: MutableList<AnchorInfo>?) {
        // Removes from hotData, in place, each anchor whose uid matches a single-anchor row or any
        // carousel anchor in filterData. TextUtils.equals treats two null uids as equal.
        if (filterData.isNullOrEmpty() || hotData.isNullOrEmpty()) return
        hotData.iterator().run {
            while (hasNext()) {
                val next = next()
                // The flag makes each anchor be removed at most once, because Iterator.remove may
                // be called only once per next(). return@forEach only moves on to the next row, so
                // the flag also stops later rows from matching.
                var removed = false
                filterData.forEach { homeInfo ->
                    if (removed) return@forEach
                    if (homeInfo.anchorInfo != null) {
                        if (TextUtils.equals(next.uid, homeInfo.anchorInfo?.uid)) {
                            remove()
                            removed = true
                        }
                    } else if (!homeInfo.anchorBannerInfo.isNullOrEmpty()) {
                        homeInfo.anchorBannerInfo.forEach {anchorInfo ->
                            if (!removed && TextUtils.equals(next.uid, anchorInfo.uid)) {
                                remove()
                                removed = true
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Removes, from the list of every position entry, anchors whose uid matches a non-null anchor
     * in filterData, after deduplicating filterData by uid. Entries with a null list are skipped,
     * and an exception in one entry is swallowed, keeping the removals already made.
     */
    private fun filterOriginalRecommend(filterData: List<AnchorInfo?>?, originalData: List<RecommendAnchorList>?, msg: String) {
        if (filterData.isNullOrEmpty() || originalData.isNullOrEmpty()) return
        originalData.forEach() { originalList ->
            if (originalList.list != null) {
                runCatching {
                    originalList.list!!.iterator().run {
                        while (hasNext()) {
                            val next = next()
                            filterData.filterNotNull().distinctBy { it.uid }.forEach { filterAnchor ->
                                if (TextUtils.equals(next.uid, filterAnchor.uid)) {
                                    LogUtil2.debugWithTag(DEAL_TAG, "过滤 : $msg : 移除 -> ${next.nickname}")
                                    remove()
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     *
     *  过滤已经加过缓存中的数据
     */
    private fun removeFilteredAnchors(filterData: List<AnchorInfo>?, hotData: MutableList<AnchorInfo>?, msg: String) {
        // Removes from hotData, in place, every anchor that shares a uid with any anchor in
        // filterData, and logs each removal with msg. The first argument is only the filter and is
        // never changed. Example: filter [A] and hot [B, A, A] leave hot as [B].
        if (filterData.isNullOrEmpty() || hotData.isNullOrEmpty()) return
        filterData.forEach { filterAnchor ->
            hotData.iterator().run {
                while (hasNext()) {
                    val next = next()
                    if (TextUtils.equals(next.uid, filterAnchor.uid)) {
                        LogUtil2.debugWithTag(DEAL_TAG, "过滤 : $msg : 移除 -> ${next.nickname}")
                        remove()
                    }
                }
            }
        }
    }

    /**
     *
     *   构建 HomeInfo的Banner 数据
     *
     * @param room666
     * @param room999
     * @return
     */
    private fun buildBannerInfo(room666: List<AnchorInfo>?,room999: List<AnchorInfo>?): HomeInfo?{
        // Returns null when both lists are empty, and the caller then uses one more recommend row.
        // With both present, it builds one carousel row holding all room666 anchors followed by
        // all room999 anchors. With only one present, it shows just that list's first anchor.
        if(room999.isNullOrEmpty() && room666.isNullOrEmpty()){
            return null
        }
        return HomeInfo().apply {
            dealWithType = 9
            if(!room999.isNullOrEmpty() && !room666.isNullOrEmpty()){
                currentType = 9
                anchorBannerInfo.addAll(room666)
                anchorBannerInfo.addAll(room999)
            }else if(!room999.isNullOrEmpty()){
                currentType = 2
                anchorInfo = room999[0]
            }else if(!room666.isNullOrEmpty()){
                currentType = 2
                anchorInfo = room666[0]
            }
        }
    }


    fun loadCachedCategoryInfo(): MoreTypeResultInfo? {
        // Reads back the JSON written by saveCategoryInfo. A blank value or a Gson parse error
        // yields null, which callers treat as having no stored copy.
        val localData = AppCnfSpHelper.getInstance().hotAllCategoryData
        return if (!localData.isNullOrBlank()) {
            val gson = GsonBuilder().create()
            try {
                gson.fromJson(localData, MoreTypeResultInfo::class.java)
            } catch (e: Exception) {
                LogUtil2.debugWithTag(TAG, e.message)
                null
            }
        } else {
            null
        }
    }

    /**
     * Serves tags from the JSON stored by the tag requests. When nothing is stored or it does not
     * parse, onError receives the status code and message passed in by the caller.
     */
    fun loadCachedHomeTag(
        onSuccess: ((HomeTagInfo) -> Unit)? = null,
        onError: ((Int, String?) -> Unit)? = null,
        statusCode: Int, errorMsg: String?
    ) {
        val localHomeTag = ZalvoTiaOtherHttpManager.getInstance().getHomeTagData()
        if (!TextUtils.isEmpty(localHomeTag)) {
            val info = JsonUtil.parseJson(localHomeTag, HomeTagInfo::class.java)
            if (info != null) {
                onSuccess?.invoke(info)
            } else {
                onError?.invoke(statusCode, errorMsg)
            }
        } else {
            onError?.invoke(statusCode, errorMsg)
        }
    }

    /**
     * 获取 BebasNeue_Bold 字体，若未加载则初始化
     */
    fun getBebasTypeface(context: Context): Typeface? {
        // Creates the typeface from assets on first use and caches it in the shared field that
        // formatCountDisplay also fills.
        if (bebasTypeface == null) {
            bebasTypeface = Typeface.createFromAsset(context.assets, "fonts/BebasNeue_Bold.ttf")
        }
        return bebasTypeface
    }

    /**
     * 格式化昵称，超过6个字符用省略号代替
     */
    fun abbreviateName(name: String?): String {
        // Null or blank names become an empty string. Names longer than six characters keep the
        // first six plus three dots, e.g. "abcdefgh" becomes "abcdef...".
        return if (!name.isNullOrBlank() && name.length > 6) {
            "${name.substring(0, 6)}..."
        } else if (name.isNullOrBlank()) {
            ""
        } else {
            name
        }
    }

    /**
     * Debug dump of the category sizes. A null list logs size -1. Only the first four anchors are
     * printed for most lists, six for recommend and up to 100 for hot.
     */
    fun logCategorySizes(allCategoryInfo: MoreTypeResultInfo?, msg: String) {
        val data = allCategoryInfo?.data ?: return
        val excelRecommend = data.excelRecommend
        val recommend = data.recommend
        val useCardRoom = data.useCardRoom
        val room666 = data.room666
        val room999 = data.room999
        val newRecommend = data.newRecommend
        val hot = data.hot
        LogUtil2.debugWithTag(DEAL_TAG, "$msg , 精选推荐数据 size : ${excelRecommend?.size ?: -1}")
        logAnchorList(excelRecommend, 4, "[精选推荐]")
        LogUtil2.debugWithTag(DEAL_TAG, "$msg , 推荐数据 size : ${recommend?.size ?: -1}")
        logAnchorList(recommend, 6, "[推荐]")
        LogUtil2.debugWithTag(DEAL_TAG, "$msg , 卡片数据 size : ${useCardRoom?.size ?: -1}")
        logAnchorList(useCardRoom, 4, "[卡片]")
        LogUtil2.debugWithTag(DEAL_TAG, "$msg , 活动房666 数据 size : ${room666?.size ?: -1}")
        logAnchorList(room666, 4, "[活动房666]")
        LogUtil2.debugWithTag(DEAL_TAG, "$msg , 活动房999 数据 size : ${room999?.size ?: -1}")
        logAnchorList(room999, 4, "[活动房999]")
        LogUtil2.debugWithTag(DEAL_TAG, "$msg , 新人 数据 size : ${newRecommend?.size ?: -1}")
        logAnchorList(newRecommend, 4, "[新人]")
        LogUtil2.debugWithTag(DEAL_TAG, "$msg , 热门数据 size : ${hot?.size ?: -1}")
        logAnchorList(hot, 100, "[热门]")
    }


    /**
     * 缓存当前的分类信息
     */
    fun saveCategoryInfo(info: MoreTypeResultInfo) {
        // Stores the whole response as JSON in the app config preferences so requestMainCategory
        // and loadCachedCategoryInfo can fall back to it. Serialization errors are only logged.
        val gson = GsonBuilder().create()
        try {
            val json = gson.toJson(info)
            AppCnfSpHelper.getInstance().hotAllCategoryData = json
        } catch (e: Exception) {
            LogUtil2.debugWithTag(TAG, "数据解析失败")
        }
    }

    /**
     * Changes the lists inside allCategoryInfo in place and returns the same object; null input or
     * null data gives null. It picks the first tagId 1 recommend anchor as pinned and strips
     * anchors shared between categories. It then sorts the lists and rotates excelRecommend and
     * recommend through their caches, so unseen anchors come first and shown ones refill the gap.
     */
    fun mergeCategoryInfo(allCategoryInfo: MoreTypeResultInfo?): MoreTypeResultInfo? {
        val resultInfo = allCategoryInfo ?: return null
        val data = resultInfo.data ?: return null
        val excelRecommend = data.excelRecommend              // 精选推荐
        val recommend = data.recommend                        // 推荐
        val useCardRoom = data.useCardRoom                    // 卡片
        val room666 = data.room666                            // 活动房666
        val room999 = data.room999                            // 活动房999
        val newRecommend = data.newRecommend                  // 新人
        val hot = data.hot                                    // 热门
        val anchorSort4Data = data.anchorSort4Data
        val recommendPosition = data.recommendPosition
        val twoRcommendRoom = data.twoRcommendRoom

        val currentTime = System.currentTimeMillis()
        val curTimeStampSecond = currentTime / 1000L
        // appCacheTime is the rotation period in seconds. It is compared against the time elapsed
        // since each cache timestamp was stamped.
        val timeCountTimestampSecond = data.appCacheTime

        // The first merge after start or onLogin stamps the current time, so elapsed time is
        // measured from that merge.
        if (recommendCacheTime == 0L) recommendCacheTime = curTimeStampSecond
        if (excelCacheTime == 0L) excelCacheTime = curTimeStampSecond

        // The single designated anchor is wrapped in a list so it can go through the same list
        // filters.
        val twoRcommendRoomArray = twoRcommendRoom?.let { arrayListOf(it) }
        val recommendVipInfoArray = ArrayList<AnchorInfo>()

        // change 推荐 => 精选推荐
        if (!recommend.isNullOrEmpty()) {
            // Only the first tagId 1 anchor is copied, and it also stays in recommend. During the
            // recommend rotation it is put back at the head of recommend.
            val index = recommend.indexOfFirst { it.tagId == 1 }
            if (index != -1) {
                recommendVipInfoArray.add(0, recommend[index])
                LogUtil2.debugWithTag(DEAL_TAG, "change : 推荐 -> 精选推荐")
            }
        }

        //region 推荐
        if (!recommendVipInfoArray.isEmpty()) {
            removeFilteredAnchors(recommendVipInfoArray, twoRcommendRoomArray, "指定推荐用卡房和置顶推荐")
            removeFilteredAnchors(recommendVipInfoArray, useCardRoom, "卡片和置顶推荐")
            removeFilteredAnchors(recommendVipInfoArray, excelRecommend, "卡片和置顶推荐")
            removeFilteredAnchors(recommendVipInfoArray, newRecommend, "卡片和新人")
            removeFilteredAnchors(recommendVipInfoArray, hot, "卡片和热门")
        }

        // The designated anchor is removed from every category and from each position entry's
        // list.
        if (!twoRcommendRoomArray.isNullOrEmpty()) {
            removeFilteredAnchors(twoRcommendRoomArray, excelRecommend, "卡片和精选推荐")
            removeFilteredAnchors(twoRcommendRoomArray, recommend, "卡片和推荐")
            removeFilteredAnchors(twoRcommendRoomArray, useCardRoom, "卡片和推荐")
            removeFilteredAnchors(twoRcommendRoomArray, room666, "卡片和666")
            removeFilteredAnchors(twoRcommendRoomArray, room999, "卡片和999")
            removeFilteredAnchors(twoRcommendRoomArray, newRecommend, "卡片和新人")
            removeFilteredAnchors(twoRcommendRoomArray, hot, "卡片和热门")
            filterOriginalRecommend(twoRcommendRoomArray, recommendPosition, "指定推荐用卡和指定推荐位")
        }

        // Card rooms take priority over the excel, recommend, newcomer and hot lists. Against
        // room666 and room999 the arguments are reversed, so an anchor that is also in an
        // event-room list is removed from useCardRoom instead.
        if (!useCardRoom.isNullOrEmpty()) {
            removeFilteredAnchors(useCardRoom, excelRecommend, "卡片和精选推荐")
            removeFilteredAnchors(useCardRoom, recommend, "卡片和推荐")
            removeFilteredAnchors(room666, useCardRoom, "卡片和666")
            removeFilteredAnchors(room999, useCardRoom, "卡片和999")
            removeFilteredAnchors(useCardRoom, newRecommend, "卡片和新人")
            removeFilteredAnchors(useCardRoom, hot, "卡片和热门")
        }

        // excelRecommend and recommend are sorted by their recommend field, and hot and
        // anchorSort4Data by anchorTrans, all highest first. Because compareValues orders null
        // lowest, the reversed arguments put null values last.
        excelRecommend?.let {
            if (it.size > 1) {
                it.sortWith(Comparator { o1, o2 -> compareValues(o2.recommend,o1.recommend) })
            }
        }
        recommend?.let {
            if (it.size > 1) {
                it.sortWith(Comparator { o1, o2 -> compareValues(o2.recommend,o1.recommend)})
            }
        }

        hot?.let {
            if (it.size > 1) {
                it.sortWith(Comparator { o1, o2 -> compareValues(o2.anchorTrans,o1.anchorTrans)})
            }
        }
        anchorSort4Data?.let {
            if (it.size > 1) {
                it.sortWith(Comparator { o1, o2 -> compareValues(o2.anchorTrans,o1.anchorTrans)})
            }
        }
        //endregion 推荐

        //region 精选推荐
        if (null == excelCache) {
            excelCache = arrayListOf()
        } else {
            removeFilteredAnchors(excelRecommend, excelCache, "过滤老精选推荐数据中的新数据")
        }

        if (excelRecommend != null) excelCache?.addAll(excelRecommend)

        // Runs only after a build has recorded a shown excel row; until then excelRecommend keeps
        // the sorted server order. Exceptions inside are swallowed.
        shownExcelList?.let { shownList ->
            runCatching {
                // Period elapsed: the cache and the shown history are dropped and the time
                // restamped. excelRecommend then stays as merged above, not replaced from the
                // cache.
                if (excelCacheTime != 0L && curTimeStampSecond - excelCacheTime >= timeCountTimestampSecond) {
                    excelCacheTime = curTimeStampSecond
                    // 已经展示过的精选推荐缓存清除 ， 精选推荐从本次数据的最大量随机展示
                    excelCache?.clear()
                    shownList.clear()
                } else {
                    // Otherwise anchors already shown are taken out of the cache so unseen ones
                    // come first.
                    removeFilteredAnchors(shownList, excelCache, "过滤已经展示过的精选推荐数据")
                    val cacheSize = excelCache?.size ?: 0
                    // Target of four, or three when a pinned anchor exists. Example: target 4, one
                    // unseen anchor in the cache and five shown gives min(3, 5) = 3 shown anchors
                    // added back. The cache is then shuffled and the history emptied.
                    val filterCardLimit = if (recommendVipInfoArray.isEmpty()) CARD_SLOT_LIMIT else CARD_SLOT_LIMIT - 1
                    if (cacheSize < filterCardLimit) {
                        val count = minOf(filterCardLimit - cacheSize, shownList.size)
                        repeat(count) { i ->
                            excelCache?.add(shownList[i])
                        }
                        excelCache?.shuffle()
                        shownList.clear()
                    } else {
                        // Enough unseen anchors: shuffle, then stable-sort by recommend, so
                        // anchors with equal scores end up in random order.
                        excelCache?.shuffle()
                        excelCache?.let {
                            if (it.size > 1) {
                                it.sortWith(Comparator { o1, o2 -> compareValues(o2.recommend,o1.recommend) })
                            }
                        }
                    }
                    // excelRecommend is replaced by the cache contents. The builder therefore
                    // reads the rotated list, not the raw response order.
                    excelRecommend?.clear()
                    excelCache?.forEach { excelRecommend?.add(it) }
                }
            }.getOrNull()
        }
        //endregion 精选推荐

        //region 推荐
        if (null == recommendCache) {
            recommendCache = arrayListOf()
        } else {
            removeFilteredAnchors(recommend, recommendCache, "过滤老推荐数据中的新数据")
        }
        if (recommend != null) recommendCache?.addAll(recommend)
        shownRecommendList?.let { shownList ->
            runCatching {
                if (recommendCacheTime != 0L && curTimeStampSecond - recommendCacheTime >= timeCountTimestampSecond) {
                    recommendCacheTime = curTimeStampSecond
                    // 已经展示过的推荐缓存清除 ， 推荐从本次数据的最大量随机展示
                    recommendCache?.clear()
                    shownList.clear()
                } else {
                    removeFilteredAnchors(shownList, recommendCache, "过滤已经展示过的推荐数据")
                    val cacheSize = recommendCache?.size ?: 0
                    if (cacheSize < RECOMMEND_SLOT_LIMIT) {
                        val count = minOf(RECOMMEND_SLOT_LIMIT - cacheSize, shownList.size)
                        repeat(count) { i ->
                            recommendCache?.add(shownList[i])
                        }
                        recommendCache?.shuffle()
                        shownList.clear()
                    } else {
                        recommendCache?.shuffle()
                        recommendCache?.let {
                            if (it.size > 1) {
                                it.sortWith(Comparator { o1, o2 -> compareValues(o2.recommend,o1.recommend) })
                            }
                        }
                    }
                    // recommend is rebuilt with the pinned anchor first, followed by the cache
                    // contents in their rotated order.
                    recommend?.clear()
                    // 需要单独处理如果没有指定推荐
                    if (!recommendVipInfoArray.isEmpty() && recommend != null) {
                        recommend.addAll(recommendVipInfoArray)
                    }
                    recommendCache?.forEach { recommend?.add(it) }
                }
            }.getOrNull()
        }

        //endregion 推荐

        return allCategoryInfo
    }

    /**
     * 随机数据显示
     *
     * @param allCategoryInfo
     * @return
     */
    fun shuffleCategories(allCategoryInfo: MoreTypeResultInfo?): MoreTypeResultInfo? {
        // Randomizes six lists in place and returns the same object. room666, room999,
        // recommendPosition, twoRcommendRoom and hiddenPoints keep their order.
        val data = allCategoryInfo?.data ?: return null
        data.excelRecommend?.shuffle()
        data.recommend?.shuffle()
        data.newRecommend?.shuffle()
        data.hot?.shuffle()
        data.useCardRoom?.shuffle()
        data.anchorSort4Data?.shuffle()
        return allCategoryInfo
    }

    /** 根据当前历史列表，构建下一页数据 */
    @SuppressLint("CheckResult")
    fun buildHomeList(
        isRefresh: Boolean,
        displayData: List<HomeInfo>?,
        allCategoryInfo: MoreTypeResultInfo?,
        labelInfos: HomeTagInfo?,
        bannerInfos: AdvertiseResultInfo?,
        consumer: (ArrayList<HomeInfo>) -> Unit
    ) {
        // Rows are built inside map on an io thread and handed to consumer on the main thread.
        // Each fill call removes the anchors it places from the lists inside allCategoryInfo, so
        // another build from the same object continues with what remains.
        val hotList = Observable.create(ObservableOnSubscribe<ArrayList<HomeInfo>> { it.onNext(ArrayList()) })
            .map { homeInfoList ->
            val data = allCategoryInfo?.data
            val excelRecommend = data?.excelRecommend
            val useCardRoom = data?.useCardRoom
            val room666 = data?.room666
            val room999 = data?.room999
            val hot = data?.hot
            val recommend = data?.recommend
            val newRecommend = data?.newRecommend
            val anchorSort4Data = data?.anchorSort4Data
            val recommendPosition = data?.recommendPosition
            val twoRcommendRoom = data?.twoRcommendRoom
            val hiddenPoints = data?.hiddenPoints
            // A non-empty hiddenPoints list replaces the whole layout, each anchor becoming a
            // dealWithType 10 row. On load-more, anchors already displayed are dropped first.
            if (!hiddenPoints.isNullOrEmpty()) {
                if(!isRefresh){
                    removeDuplicateAnchors(displayData,hiddenPoints)
                }
                hiddenPoints.forEach {
                    homeInfoList.add(HomeInfo().apply {
                        currentType = 2
                        dealWithType = 10
                        anchorInfo = it
                    })
                }
            } else {
                // A refresh lays out a head before hot. It has four opening slots (pinned,
                // designated and excel anchors), three recommend, one banner or recommend, two
                // newcomer, two recommend and four anchorSort4Data. Hot then fills up to sixteen
                // rows, and card rooms or position entries can take any of these slots.
                if(isRefresh){
                    var recommendFirst: AnchorInfo? = null
                    if (!recommend.isNullOrEmpty()) {
                        // region 第一置顶主播
                        recommendFirst = recommend.indexOfFirst { it.tagId == 1 }
                            .takeIf { it >= 0 }
                            ?.let { recommend.removeAt(it) }
                        // endregion 第一置顶主播
                    }

                    // region 指定一行主播数据
                    val twoRcommendRoomArray = twoRcommendRoom?.let { arrayListOf(it) }
                    if (recommendFirst != null) {
                        homeInfoList.add(HomeInfo().apply {
                            currentType = 2
                            dealWithType = 5
                            anchorInfo = recommendFirst
                        })
                        // 如果有两行推荐主播
                        var realLoopCount = 3 /** 实际循环的次数 */
                        if (!twoRcommendRoomArray.isNullOrEmpty()) {
                            // With no cards or positions passed, this slot is the designated
                            // anchor, or a hot anchor when it is already on the list.
                            fillDisplayDataLoop(homeInfoList, null, twoRcommendRoomArray, hot, null, 1, 7)
                            realLoopCount--
                        }
                        fillDisplayDataLoop(homeInfoList, useCardRoom, excelRecommend, hot, recommendPosition, realLoopCount, 1)
                    } else {
                        // Without a pinned anchor the first slot is an excel row, unless a card
                        // room takes index 1. Cards are then withheld for the rest of the opening
                        // slots in this branch.
                        fillDisplayDataLoop(homeInfoList, useCardRoom, excelRecommend, hot, recommendPosition, 1, 1)
                        var realLoopCount = 3 /** 实际循环的次数 */
                        // 如果有两行推荐主播
                        if (!twoRcommendRoomArray.isNullOrEmpty()) {
                            fillDisplayDataLoop(homeInfoList, null, twoRcommendRoomArray, hot, null, 1, 7)
                            realLoopCount--
                        }
                        fillDisplayDataLoop(homeInfoList, null, excelRecommend, hot, recommendPosition, realLoopCount, 1)
                    }
                    // endregion 指定一行主播数据

                    // 推荐 -> 3
                    fillDisplayDataLoop(homeInfoList, useCardRoom, recommend, hot, recommendPosition, 3, 5)

                    //region 活动房666 / 活动房999 -> 1
                    val bannerInfo = buildBannerInfo(room666, room999)
                    if(bannerInfo != null){
                        homeInfoList.add(bannerInfo)
                    }else{
                        fillDisplayDataLoop(homeInfoList, useCardRoom, recommend, hot, recommendPosition, 1, 5)
                    }
                    //endregion 活动房666 / 活动房999 -> 1

                    // 新人 -> 2
                    if (!newRecommend.isNullOrEmpty()) {
                        fillDisplayDataLoop(homeInfoList, useCardRoom, newRecommend, hot, recommendPosition, 2, 6)
                    }

                    // 推荐 -> 2
                    fillDisplayDataLoop(homeInfoList, useCardRoom, recommend, hot, recommendPosition, 2, 5)

                    // anchorSort4Data -> 4
                    fillDisplayDataLoop(homeInfoList, useCardRoom, anchorSort4Data, hot, recommendPosition, 4, 7)

                    //region 卡片 、 热门

                    //region 热门 second ，如果加上前面的item数量小于16
                    removeDuplicateAnchors(homeInfoList,hot)

                    // Tops the list up to sixteen rows. Example: 14 rows so far gives two more
                    // rows. With more than sixteen rows the count is negative and the loop adds
                    // nothing.
                    val tempInfoCount = 16 - homeInfoList.size // 补足到16个
                    if (tempInfoCount != 0) {
                        fillDisplayDataLoop(homeInfoList, useCardRoom, null, hot, recommendPosition, tempInfoCount, 7)
                    }
                    //endregion second ，如果加上前面的item数量小于16

                    // 将剩下的 useCardRoom 随机插入热门数据中
                    useCardRoom?.forEachIndexed { index, anchorInfo ->
                        val randomIndex = Random().nextInt(CARD_SLOT_LIMIT) + index * CARD_SLOT_LIMIT
                        LogUtil2.debug("random-->$randomIndex")
                        if(!hot.isNullOrEmpty()){
                            runCatching {
                                if(hot.size > randomIndex){
                                    hot.add(randomIndex, anchorInfo)
                                }else{
                                    hot.add(anchorInfo)
                                }
                            }
                        }
                    }
                    //endregion 卡片 、 热门

                }

                // 热门
                if (!hot.isNullOrEmpty()) {
                    // The advertisement row is added only when hot still has anchors at this
                    // point. After the hot rows, it goes at index 10 when there are more than ten
                    // rows, otherwise at the end.
                    if(isRefresh){

                        //region 热门 third , 插入 banner广告数据
                        fillDisplayDataLoop(homeInfoList, useCardRoom, null, hot, recommendPosition, hot.size, 7)
                        //endregion third , 插入 banner广告数据
                        val advertiseItem = HomeInfo().apply {
                            bannerInfo = bannerInfos?.data
                            currentType = 4
                        }

                        if (homeInfoList.size > 10) {
                            homeInfoList.add(10,advertiseItem)
                        } else {
                            homeInfoList.add(advertiseItem)
                        }
                    }else{
                        // Load-more: anchors already on screen are removed from hot, and the rest
                        // become rows with no cards or position entries.
                        removeDuplicateAnchors(displayData,hot)
                        fillDisplayDataLoop(homeInfoList, null, null, hot, null, hot.size, 7)
                    }

                }
            }
            homeInfoList
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        hotList.subscribe(object : Observer<ArrayList<HomeInfo>> {
            override fun onSubscribe(d: Disposable) {

            }
            override fun onNext(t: ArrayList<HomeInfo>) {
                LogUtil2.error("t.size-->${t.size}")
                consumer(t)
            }
            // Errors from the build step end here and are only logged. consumer is not called, so
            // the caller receives no list for that build.
            override fun onError(e: Throwable) {
                LogUtil2.error("onError-->${e.message}")
            }
            override fun onComplete() {

            }
        })
    }

    /**
     * 格式化人数为带单位的字符串，如 21W
     */
    fun formatCountWithWan(tempCount: String): String {
        // Counts below 10000 come back unchanged. Larger ones become whole ten-thousands with a W,
        // truncated, e.g. "215000" becomes "21W". Text that is not an Int, including overflow, is
        // returned as given.
        return kotlin.runCatching {
            val count = tempCount.toInt()
            if (count < 10000) return tempCount
            val wan = count / 10000
            "${wan}W"
        }.getOrDefault(tempCount)
    }

    /**
     * 格式化人数/粉丝数显示，返回 Triple(字体, 主文本, 副文本)
     * @param context 上下文
     * @param status 直播状态
     * @param userCount 实时在线人数
     * @param fansCount 粉丝数
     */
    fun formatCountDisplay(
        context: Context?,
        status: Int,
        userCount: String?,
        fansCount: Int
    ): Triple<Typeface?, String, String?> {
        // Loads the shared typeface when a context is given. With a null context and nothing
        // cached, the first element of the result is null.
        if (bebasTypeface == null && context != null) {
            bebasTypeface = Typeface.createFromAsset(context.assets, "fonts/BebasNeue_Bold.ttf")
        }
        // fansCount is shown when status is not 1 and fansCount is non-zero. Otherwise the
        // userCount string is used.
        val count = if (status != 1 && fansCount != 0) {
            fansCount.toString()
        } else {
            userCount
        }
        // A null or blank count shows "0" with no unit.
        if (count.isNullOrBlank()) {
            return Triple(bebasTypeface, "0", null)
        }
        return try {
            val num = count.toInt()
            // Example: 123456 becomes ("12.3", "万 "), with the decimal truncated and the unit
            // keeping its trailing space. A non-numeric string is shown as given with no unit.
            if (num < 10000) {
                Triple(bebasTypeface, count, null)
            } else {
                val wan = num / 10000
                val remainder = (num % 10000) / 1000
                Triple(bebasTypeface, "$wan.$remainder", "万 ")
            }
        } catch (e: Exception) {
            Triple(bebasTypeface, count, null)
        }
    }

    /**
     * 请求首页广告banner
     * @param onSuccess 成功回调
     * @param onFail 失败回调
     */
    fun requestAdvertisement(
        onSuccess: (AdvertiseResultInfo) -> Unit,
        onFail: ((statusCode: Int, errorMsg: String?) -> Unit)? = null
    ) {
        // Sends fixed banner_type and position parameters. Only HTTP 200 with a parsed body
        // reaches onSuccess; anything else, and transport failures, go to onFail.
        val requestParams = NSRequestParams().apply {
            put("banner_type", 1)
            put("position", 5)
        }
        ApiHttpClient.getInstance().getWithParams(
            "https://api.liveapp.example/channel/main/ad",
            requestParams,
            object : NSResponseHandler<AdvertiseResultInfo>() {
                override fun onSuccess(
                    statusCode: Int,
                    responseString: String?,
                    errorMsg: String?,
                    response: AdvertiseResultInfo?
                ) {
                    if (statusCode == 200 && response != null) {
                        onSuccess(response)
                    } else {
                        onFail?.invoke(statusCode, errorMsg)
                    }
                }

                override fun onFailure(statusCode: Int, errorMsg: String?) {
                    onFail?.invoke(statusCode, errorMsg)
                }
            }
        )
    }

    /**
     * 请求主分类数据（优先网络，失败时尝试本地缓存）
     * @param onSuccess 成功回调
     * @param onFail 失败回调
     */
    fun requestMainCategory(
        onSuccess: (MoreTypeResultInfo) -> Unit,
        onFail: ((statusCode: Int, errorMsg: String?, jumpUrl: String?, status: String?) -> Unit)? = null
    ) {
        ApiHttpClient.getInstance().getWithParams(
            "https://api.liveapp.example/v2/main",
            null,
            object : NSResponseHandler<MoreTypeResultInfo>() {
                override fun onSuccess(
                    statusCode: Int,
                    responseString: String?,
                    errorMsg: String?,
                    response: MoreTypeResultInfo?
                ) {
                    LogUtil2.debugWithTag(TAG, "statusCode : $statusCode , errorMsg : $errorMsg")
                    // A good response with data is saved before onSuccess so later failures can
                    // fall back to it.
                    if (statusCode == 200 && response != null && response.data != null) {
                        saveCategoryInfo(response)
                        onSuccess(response)
                    } else if (statusCode == 5201 && responseString != null) {
                        var jumpUrl = ""
                        var status: JSONObject? = null
                        runCatching {
                            val jsonObject = JSONObject(responseString)
                            status = jsonObject.optJSONObject("data")
                            if (status != null) {
                                jumpUrl = status!!.optString("url")
                                if (status!!.optInt("is_register") == 1) {
                                    status!!.put("type", 3)
                                } else {
                                    status!!.put("type", 1)
                                }
                            }
                        }.getOrElse { e ->
                            LogUtil2.debugWithTag(TAG, e.message ?: "parse error")
                        }
                        onFail?.invoke(statusCode, errorMsg, jumpUrl, status?.toString())
                    } else {
                        // Any other answer falls back to the stored copy and reports it through
                        // onSuccess. onFail is called, with null url and status, only when nothing
                        // is stored.
                        val local = loadCachedCategoryInfo()
                        if (local != null) {
                            onSuccess(local)
                        } else {
                            onFail?.invoke(statusCode, errorMsg, null, null)
                        }
                    }
                }

                // Transport failures use the same stored-copy fallback as a bad response.
                override fun onFailure(statusCode: Int, errorMsg: String?) {
                    LogUtil2.debugWithTag(TAG, "statusCode : $statusCode , errorMsg : $errorMsg")
                    val local = loadCachedCategoryInfo()
                    if (local != null) {
                        onSuccess(local)
                    } else {
                        onFail?.invoke(statusCode, errorMsg, null, null)
                    }
                }
            }
        )
    }

    /**
     * 预热首页标签列表（仅刷新本地缓存，不返回数据）
     */
    fun prefetchHomeTags() {
        // Stores the raw response text and broadcasts action_refresh_all_label so listeners
        // reload. Failures are ignored, and homeTagFirstRequest is left unchanged, so the next
        // requestHomeTags still goes to the network.
        ApiHttpClient.getInstance().getWithParams(
            "https://api.liveapp.example/common/getHomeTagList",
            null,
            object : NSResponseHandler<HomeTagInfo>() {
                override fun onSuccess(
                    statusCode: Int,
                    responseString: String?,
                    errorMsg: String?,
                    response: HomeTagInfo?
                ) {
                    if (statusCode == 200 && response != null && !TextUtils.isEmpty(responseString)) {
                        responseString?.let { ZalvoTiaOtherHttpManager.getInstance().saveHomeTagData(it) }
                        BroadcastHelper.getInstance().sendBroadcast("action_refresh_all_label")
                    }
                }

                override fun onFailure(statusCode: Int, errorMsg: String?) {
                    // ignore
                }
            }
        )
    }

    /**
     * 请求首页标签列表
     * @param onSuccess 成功回调
     * @param onError 失败回调
     */
    fun requestHomeTags(
        onSuccess: ((HomeTagInfo) -> Unit)? = null,
        onError: ((statusCode: Int, errorMsg: String?) -> Unit)? = null
    ) {
        // Only the first call since start or onLogin goes to the network. The flag is cleared
        // before the request, so calls made while it is in flight read storage instead.
        if (homeTagFirstRequest) {
            homeTagFirstRequest = false
            ApiHttpClient.getInstance().getWithParams(
                "https://api.liveapp.example/common/getHomeTagList",
                null,
                object : NSResponseHandler<HomeTagInfo>() {
                    override fun onSuccess(
                        statusCode: Int,
                        responseString: String?,
                        errorMsg: String?,
                        response: HomeTagInfo?
                    ) {
                        if (statusCode == 200 && response != null && !TextUtils.isEmpty(responseString)) {
                            responseString?.let {
                                ZalvoTiaOtherHttpManager.getInstance().saveHomeTagData(it)
                            }
                            BroadcastHelper.getInstance().sendBroadcast("action_refresh_all_label")
                            onSuccess?.invoke(response)
                        } else {
                            // A non-200 or empty answer falls back to the stored tags, passing
                            // this status to onError if none are stored.
                            loadCachedHomeTag(onSuccess, onError, statusCode, errorMsg)
                        }
                    }

                    override fun onFailure(statusCode: Int, errorMsg: String?) {
                        loadCachedHomeTag(onSuccess, onError, statusCode, errorMsg)
                    }
                }
            )
        } else {
            // Later calls read storage only. If nothing is stored, they report -1 with a fixed
            // network-error message.
            loadCachedHomeTag(onSuccess, onError, -1, "网络错误")
        }
    }

    /**
     * 请求用卡房数据（可指定类型）
     * @param cateType 用卡房类型（可空）
     * @param onSuccess 成功回调
     * @param onFail 失败回调
     */
    fun requestUseCardRoom(
        cateType: String? = null,
        onSuccess: (MoreTypeResultInfo) -> Unit,
        onFail: ((statusCode: Int, errorMsg: String?) -> Unit)? = null
    ) {
        val requestParams = NSRequestParams().apply {
            // card_type is sent only when cateType is non-null.
            cateType?.let { put("card_type", it) }
        }
        ApiHttpClient.getInstance().getWithParams(
            "https://api.liveapp.example/v2/main/getUseCardRoom",
            requestParams,
            object : NSResponseHandler<MoreTypeResultInfo>() {
                override fun onSuccess(
                    statusCode: Int,
                    responseString: String?,
                    errorMsg: String?,
                    response: MoreTypeResultInfo?
                ) {
                    // Unlike requestMainCategory, success here does not require response.data, and
                    // nothing is saved or read from storage.
                    if (statusCode == 200 && response != null) {
                        onSuccess(response)
                    } else {
                        onFail?.invoke(statusCode, errorMsg)
                    }
                }

                override fun onFailure(statusCode: Int, errorMsg: String?) {
                    onFail?.invoke(statusCode, errorMsg)
                }
            }
        )
    }

    /**
     * 请求热门房间数据（分页）
     * @param page 页码
     * @param onSuccess 成功回调
     * @param onFail 失败回调
     */
    fun requestHotRoom(
        page: Int,
        onSuccess: (MoreTypeResultInfo) -> Unit,
        onFail: ((statusCode: Int, errorMsg: String?) -> Unit)?
    ) {
        val requestParams = NSRequestParams().apply {
            // page is forwarded as given, and no paging state is kept here.
            put("page", page)
        }
        ApiHttpClient.getInstance().getWithParams(
            "https://api.liveapp.example/v2/main/getHotRoom",
            requestParams,
            object : NSResponseHandler<MoreTypeResultInfo>() {
                override fun onSuccess(
                    statusCode: Int,
                    responseString: String?,
                    errorMsg: String?,
                    response: MoreTypeResultInfo?
                ) {
                    if (statusCode == 200 && response != null) {
                        onSuccess(response)
                    } else {
                        onFail?.invoke(statusCode, errorMsg)
                    }
                }

                override fun onFailure(statusCode: Int, errorMsg: String?) {
                    onFail?.invoke(statusCode, errorMsg)
                }
            }
        )
    }

    /**
     * 请求跳转4号房数据
     * @param onSuccess 成功回调
     * @param onFail 失败回调
     */
    fun requestJumpFourRoom(
        onSuccess: (List<AnchorInfo>) -> Unit,
        onFail: ((statusCode: Int, errorMsg: String?) -> Unit)? = null
    ) {
        ApiHttpClient.getInstance().getWithParams(
            "https://api.liveapp.example/api/common/showJumpFourRoom",
            null,
            object : NSResponseHandler<HomeHeadAnchorData>() {
                override fun onSuccess(
                    statusCode: Int,
                    responseString: String?,
                    errorMsg: String?,
                    response: HomeHeadAnchorData?
                ) {
                    // Success needs status 200 and a non-null data list. An empty list is still
                    // passed to onSuccess.
                    if (statusCode == 200 && response != null && response.data != null) {
                        onSuccess(response.data!!)
                    } else {
                        onFail?.invoke(statusCode, errorMsg)
                    }
                }

                override fun onFailure(statusCode: Int, errorMsg: String?) {
                    onFail?.invoke(statusCode, errorMsg)
                }
            }
        )
    }

    // ---------------------------------------------------------------- names callers use

    /** The object itself, for callers that write FontManager.instance (Java: a static field). */
    @JvmField
    val instance: FontManager = this

    /** The BebasNeue_Bold number font; a null context falls back to the application's. */
    fun getTypeface(context: Context?): Typeface? {
        // With no context and no AppGlobals context, it returns whatever typeface is cached, which
        // is null before any load.
        val ctx = context ?: com.ixvavel.sixninexiu.AppGlobals.context ?: return bebasTypeface
        return getBebasTypeface(ctx)
    }

    /**
     * formatNickname and formatName both apply abbreviateName's six-character rule.
     */
    fun formatNickname(name: String?): String = abbreviateName(name)

    fun formatName(name: String?): String = abbreviateName(name)

    /**
     * A null count becomes an empty string and does not go through formatCountWithWan.
     */
    fun formatHotCount(count: String?): String = if (count == null) "" else formatCountWithWan(count)

    /** formatCountDisplay under the names the list adapters use: (typeface, number, unit). */
    fun formatAudience(context: Context?, status: Int, userCount: String?, fansCount: Int): Triple<Typeface?, String, String?> =
        countDisplay(context, status, userCount, fansCount)

    fun formatAudienceCount(context: Context?, status: Int, userCount: String?, fansCount: Int): Triple<Typeface?, String, String?> =
        countDisplay(context, status, userCount, fansCount)

    fun buildCountLabels(context: Context?, status: Int, userCount: String?, fansCount: Int): Triple<Typeface?, String, String?> =
        countDisplay(context, status, userCount, fansCount)

    fun buildCountDisplay(context: Context?, status: Int, userCount: String?, fansCount: Int): Triple<Typeface?, String, String?> =
        countDisplay(context, status, userCount, fansCount)

    fun buildCountInfo(context: Context?, status: Int, userCount: String?, fansCount: Int): Triple<Typeface?, String, String?> =
        countDisplay(context, status, userCount, fansCount)

    /**
     * All five count aliases route here. A null context is replaced by the AppGlobals one so
     * formatCountDisplay can still load the typeface.
     */
    private fun countDisplay(context: Context?, status: Int, userCount: String?, fansCount: Int): Triple<Typeface?, String, String?> {
        val ctx = context ?: com.ixvavel.sixninexiu.AppGlobals.context
        return formatCountDisplay(ctx, status, userCount, fansCount)
    }

    /**
     * Start-up prefetch of the home tag list (after the privacy agreement and in the start-up
     * task); both callbacks may be null.
     */
    fun init(onSuccess: ((HomeTagInfo) -> Unit)?, onError: ((statusCode: Int, errorMsg: String?) -> Unit)?) =
        requestHomeTags(onSuccess, onError)

    /**
     * apply and loadFont, like init, call requestHomeTags and so share its one-network-call flag.
     */
    fun apply(onSuccess: ((HomeTagInfo) -> Unit)?, onError: ((statusCode: Int, errorMsg: String?) -> Unit)?) =
        requestHomeTags(onSuccess, onError)

    fun loadFont(onSuccess: ((HomeTagInfo) -> Unit)?, onError: ((statusCode: Int, errorMsg: String?) -> Unit)?) =
        requestHomeTags(onSuccess, onError)

    /**
     * A user logged in: the recommendation rotation caches belong to the previous session, so
     * they are dropped, and the next tag request goes to the network again.
     */
    fun onLogin() {
        // With the caches set to null, the next mergeCategoryInfo recreates them empty and skips
        // rotation until a build records shown rows again. The loaded typeface is kept.
        excelCache = null
        shownExcelList = null
        excelCacheTime = 0L
        recommendCache = null
        shownRecommendList = null
        recommendCacheTime = 0L
        homeTagFirstRequest = true
    }

    /**
     * Same full reset as onLogin, including the tag-request flag.
     */
    fun refresh() = onLogin()

    /** The home fragment's working copy of the categories: merged with the rotation caches. */
    fun processTempleData(info: MoreTypeResultInfo): MoreTypeResultInfo? = mergeCategoryInfo(info)

    /** The categories read back for display: shuffled in place. */
    fun handleCategoryData(info: MoreTypeResultInfo?): MoreTypeResultInfo? = shuffleCategories(info)

    /**
     * Alias of buildHomeList: the list arrives later on the main thread through consumer, not as a
     * return value.
     */
    fun buildHomeData(
        isRefresh: Boolean,
        displayData: List<HomeInfo>?,
        allCategoryInfo: MoreTypeResultInfo?,
        labelInfos: HomeTagInfo?,
        bannerInfos: AdvertiseResultInfo?,
        consumer: (ArrayList<HomeInfo>) -> Unit
    ) = buildHomeList(isRefresh, displayData, allCategoryInfo, labelInfos, bannerInfos, consumer)

    /** The row of anchors above the home list (the "jump to room 4" anchors). */
    fun loadHeadAnchorData(onSuccess: (List<AnchorInfo>) -> Unit, onFail: ((statusCode: Int, errorMsg: String?) -> Unit)? = null) =
        requestJumpFourRoom(onSuccess, onFail)

    /**
     * Alias of requestMainCategory, with the same saving and stored-copy fallback.
     */
    fun loadAllCategoryData(
        onSuccess: (MoreTypeResultInfo) -> Unit,
        onFail: ((statusCode: Int, errorMsg: String?, jumpUrl: String?, status: String?) -> Unit)? = null
    ) = requestMainCategory(onSuccess, onFail)

    /** The content-card rooms (same as requestUseCardRoom without a type). */
    fun loadCategoryCardData(
        onSuccess: (MoreTypeResultInfo) -> Unit,
        onError: ((statusCode: Int, errorMsg: String?) -> Unit)? = null
    ) = requestUseCardRoom(null, onSuccess, onError)

    /** The home banner (same as requestAdvertisement). */
    fun loadBannerData(
        onSuccess: (AdvertiseResultInfo) -> Unit,
        onFail: ((statusCode: Int, errorMsg: String?) -> Unit)? = null
    ) = requestAdvertisement(onSuccess, onFail)

    /** One page of hot rooms (same as requestHotRoom). */
    fun loadCategoryHotData(
        page: Int,
        onSuccess: (MoreTypeResultInfo) -> Unit,
        onFail: ((statusCode: Int, errorMsg: String?) -> Unit)?
    ) = requestHotRoom(page, onSuccess, onFail)

    /** Static spellings for Java callers that write FontManager.Companion.x(). */
    object Companion {
        // This is a nested object named Companion, not a companion object, so Java reaches these
        // through FontManager.Companion as static methods.
        @JvmStatic
        fun getNumberTypeface(context: Context?): Typeface? = getTypeface(context)

        @JvmStatic
        fun getTypeface(context: Context?): Typeface? = FontManager.getTypeface(context)
    }
}
