/*
 * Binds a mixed list of search results into a grid RecyclerView through BaseMultiItemQuickAdapter:
 * section headers for live, anchor, activity, topic and friend results, plus the items under the
 * first four. The init block maps each item type to a layout and sets span sizes, and convert then
 * switches on each bean's itemType to fill the row and attach click handlers. Item clicks send
 * postSearchSelected with search_id and open a live room, a profile, an advertise screen or a
 * topic screen. Header clicks pass a section code to itemClickListener. The follow button goes
 * through FollowClickListener and its FollowCallback, which share the bound bean and button and
 * use a view tag to tell whether the button was rebound before the request returned.
 */
package com.ixvavel.sixninexiu.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixvavel.sixninexiu.R
import com.ixvavel.sixninexiu.activity.AdvertiseActivity
import com.ixvavel.sixninexiu.activity.PersonalInforActivity
import com.ixvavel.sixninexiu.activity.SubPageActivity
import com.ixvavel.sixninexiu.activity.TranslucentSubPageActivity
import com.ixvavel.sixninexiu.bean.SearchContentAdapterBean
import com.ixvavel.sixninexiu.common.AppConfigStore
import com.ixvavel.sixninexiu.common.httphelp.HttpHelper
import com.ixvavel.sixninexiu.common.util.AppUtils
import com.ixvavel.sixninexiu.common.util.CommonUtils
import com.ixvavel.sixninexiu.common.util.GlideImageLoader
import com.ixvavel.sixninexiu.common.util.RoomUtils
import com.ixvavel.sixninexiu.common.util.ToastUtil2
import com.ixvavel.sixninexiu.common.util.manager.ApiCallbacks
import com.ixvavel.sixninexiu.common.util.manager.ApiRequestManager
import com.ixvavel.sixninexiu.fragment.SearchFragment
import com.ixvavel.sixninexiu.fragment.topic.DynamicTopicDetailsFragment
import com.ixvavel.sixninexiu.fragment.topic.DynamicTopicListParentFragment
import com.ixvavel.sixninexiu.view.shape.RoundTextView

/**
 * The same dataBeans list is passed to the base adapter, and convert also reads neighbouring rows
 * from it by layout position; search_id is forwarded unchanged with every selection report.
 */
class SearchContentAdapter(
    val dataBeans: MutableList<SearchContentAdapterBean>, val search_id:String?,
):BaseMultiItemQuickAdapter<SearchContentAdapterBean, BaseViewHolder>(dataBeans) {

    /**
     * Only the live header reads this. When it is true, the arrow is shown and tapping the label
     * calls itemClickListener with 1. A change takes effect when the header is next bound.
     */
    var toRightVisible:Boolean = false

    /**
     * Receives a section code from a header tap: 1 for live, 2 for anchor, 3 for activity and 4
     * for topic. The friend header never calls it.
     */
    var itemClickListener: ((Int) -> Unit)? = null

    /**
     * These values must match SearchContentAdapterBean.itemType, because convert and the span
     * lookup switch on them. The friend section registers only a header type.
     */
    companion object {
        const val TYPE_LIVE_HEADER = 0

        const val TYPE_LIVE_ITEM = 1

        const val TYPE_ANCHOR_HEADER = 2

        const val TYPE_ANCHOR_ITEM = 3

        const val TYPE_ACTIVITY_HEADER = 4

        const val TYPE_ACTIVITY_ITEM = 5

        const val TYPE_TOPIC_HEADER = 6

        const val TYPE_TOPIC_ITEM = 7

        const val TYPE_FRIEND_HEADER = 8
    }

    /**
     * This is the width passed to each live item's bindData. The init block replaces the default
     * 100 with CommonUtils.getItemWidth.
     */
    var itemWidth = 100

    init {
        // All five header types share the label layout and differ only in the title, divider and
        // arrow set in convert.
        addItemType(TYPE_LIVE_HEADER, R.layout.item_search_label)
        addItemType(TYPE_ANCHOR_HEADER, R.layout.item_search_label)
        addItemType(TYPE_ACTIVITY_HEADER, R.layout.item_search_label)
        addItemType(TYPE_TOPIC_HEADER, R.layout.item_search_label)
        addItemType(TYPE_LIVE_ITEM, R.layout.adapter_anchor_home_item)
        addItemType(TYPE_ANCHOR_ITEM, R.layout.item_search_anchor)
        addItemType(TYPE_ACTIVITY_ITEM, R.layout.item_search_activity)
        addItemType(TYPE_TOPIC_ITEM, R.layout.item_search_topic)
        addItemType(TYPE_FRIEND_HEADER, R.layout.item_search_label)
        // Live and topic items take two spans, and every other type, headers included, takes one.
        setSpanSizeLookup { gridLayoutManager, i ->
            val viewType = getDefItemViewType(i)
            if (viewType == TYPE_LIVE_ITEM||viewType == TYPE_TOPIC_ITEM) {
                2
            } else {
                1
            }
        }
        itemWidth = CommonUtils.getItemWidth(mContext)
    }

    override fun convert(helper: BaseViewHolder?, item: SearchContentAdapterBean?) {
        if (helper==null||item==null){
            return
        }
        // The layout position is used directly as an index into dataBeans, so it matches a bean
        // only while no extra adapter header rows come before the data.
        val pos = helper.layoutPosition
        when(item.itemType) {
            TYPE_LIVE_HEADER -> {
                // The divider above a section label is hidden for the first row and shown for
                // every later section.
                if(pos == 0){
                    helper.setGone(R.id.dividerView,false)
                }else{
                    helper.setGone(R.id.dividerView,true)
                }
                // When toRightVisible is false, no click listener is set on the label here.
                if(toRightVisible){
                    helper.setGone(R.id.toRightIv,true)
                    helper.getView<View>(R.id.searchLabelView).setOnClickListener {
                        itemClickListener?.invoke(1)
                    }
                }else{
                    helper.setGone(R.id.toRightIv,false)
                }
                helper.setText(R.id.titleTv, "直播")
            }
            TYPE_LIVE_ITEM -> {
                // This is true when there is no row two positions ahead or that row has another
                // type. For example, with 5 beans and pos 3, 5 <= 3 + 2 gives true.
                val lastDatas = dataBeans.size <= pos + 2 || dataBeans[pos + 2].itemType != item.itemType
                helper.getView<HomeHotAnchorItemView>(R.id.itemLeft).bindData(item.anchorInfo, pos - 1, itemWidth,lastDatas) {
                    // Repeated fast taps are dropped before the room check runs.
                    if (AppUtils.isFastDoubleClick()) {
                        return@bindData
                    }
                    // The source tags are written into the anchor bean before entering the room.
                    // The selection report is sent only after a room entry was attempted.
                    if (mContext != null && RoomUtils.handleActivity(mContext as? Activity)) {
                        it.enterFrom = "搜索"
                        it.fromSoucre = "搜索-结果"
                        it.subEnterSource = "150"
                        CommonUtils.enterAnchorRoom(mContext, it)
                        HttpHelper.getInstance().postSearchSelected(SearchFragment::class.java as Class<*>, search_id)
                    }
                }
            }
            TYPE_ANCHOR_HEADER -> {
                if(pos == 0){
                    helper.setGone(R.id.dividerView,false)
                }else{
                    helper.setGone(R.id.dividerView,true)
                }
                helper.setText(R.id.titleTv, "主播")
                helper.getView<View>(R.id.searchLabelView).setOnClickListener {
                    itemClickListener?.invoke(2)
                }
            }
            TYPE_ANCHOR_ITEM -> {
                // Each field is read through a nullable anchorInfo, so a bean without anchor data
                // binds empty text and passes null to the image loaders.
                GlideImageLoader.loadUrlImage(mContext, item.anchorInfo?.headimage,helper.getView<ImageView>(R.id.searchAnchorHead))
                helper.setText(R.id.searchAnchorName, item.anchorInfo?.nickname)
                CommonUtils.setHostLevelImage(item.anchorInfo?.credit, helper.getView<ImageView>(R.id.searchAnchorLevel))
                helper.setText(R.id.searchAnchordesc, item.anchorInfo?.signature)
                val love = helper.getView<RoundTextView>(R.id.searchAnchorFollow)
                val stateIv = helper.getView<ImageView>(R.id.livingStateIv)
                val stateTv = helper.getView<TextView>(R.id.livingStateTV)
                // An isfollow value of 1 means followed and gets the grey style. Any other value,
                // or a missing anchorInfo, gets the pink follow style.
                if (item.anchorInfo != null && item.anchorInfo?.isfollow==1){
                    love.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999))
                    love.delegate.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_eeeeee))
                    love.text = "已关注"
                }else{
                    love.setTextColor(ContextCompat.getColor(mContext, R.color.white))
                    love.delegate.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_ff3366))
                    love.text = "关注"
                }
                // A new listener is bound on every bind and holds this item and this button, so
                // the callback updates them directly while the button still shows this item.
                love.setTag(R.id.searchAnchorFollow, item)
                love.setOnClickListener(FollowClickListener(this, item, love))
                // A status of 1 is treated as live and loads the live indicator. Any other status
                // shows the offline icon.
                if (item.anchorInfo != null && item.anchorInfo?.status == 1){
                    stateTv.text = "直播中"
                    stateTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_ff3366))
                    GlideImageLoader.loadResourceImage(mContext, R.drawable.attentandrecomment_item_being, stateIv)
                }else{
                    stateTv.text = "未开播"
                    stateTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999))
                    stateIv.setImageResource(R.drawable.search_anchor_living_state_off)
                }
                helper.getView<View>(R.id.searchAnchorView).setOnClickListener {
                    if (item.anchorInfo != null){
                        // Here the report is sent before the double-click check, so a dropped fast
                        // tap is still reported.
                        HttpHelper.getInstance().postSearchSelected(SearchFragment::class.java as Class<*>, search_id)
                        if(item.anchorInfo?.status == 1) {
                            if (AppUtils.isFastDoubleClick()) {
                                return@setOnClickListener
                            }
                            if (mContext != null && RoomUtils.handleActivity(mContext as? Activity)) {
                                item.anchorInfo!!.enterFrom = "搜索"
                                item.anchorInfo!!.fromSoucre = "搜索-结果"
                                item.anchorInfo!!.subEnterSource = "150"
                                CommonUtils.enterAnchorRoom(mContext, item.anchorInfo!!)
                            }
                        }else{
                            // An anchor who is not live opens the profile screen instead, with the
                            // uid parsed by parseLongSafe.
                            PersonalInforActivity.startWithoutIntercept(mContext, true, CommonUtils.parseLongSafe(item.anchorInfo?.uid))
                        }
                    }
                }
            }
            TYPE_ACTIVITY_HEADER ->{
                if(pos == 0){
                    helper.setGone(R.id.dividerView,false)
                }else{
                    helper.setGone(R.id.dividerView,true)
                }
                helper.setText(R.id.titleTv, "活动")
                helper.getView<View>(R.id.searchLabelView).setOnClickListener {
                    itemClickListener?.invoke(3)
                }
            }
            TYPE_ACTIVITY_ITEM ->{
                // The banner is loaded with corners rounded to 8 dp converted to pixels.
                GlideImageLoader.loadRoundedAdvertiseBanner(mContext, item.activityInfo?.act_img, mContext.dpToPxInt(8),
                    helper.getView<ImageView>(R.id.activityIv))
                helper.getView<View>(R.id.activityIv).setOnClickListener {
                    HttpHelper.getInstance().postSearchSelected(SearchFragment::class.java as Class<*>, search_id)
                    // The activity link is passed as is, and a null link is not filtered here.
                    AdvertiseActivity.start(mContext, false, item.activityInfo?.link)
                }
            }
            TYPE_TOPIC_HEADER ->{
                if(pos == 0){
                    helper.setGone(R.id.dividerView,false)
                }else{
                    helper.setGone(R.id.dividerView,true)
                }
                helper.setText(R.id.titleTv, "话题")
                helper.getView<View>(R.id.searchLabelView).setOnClickListener {
                    itemClickListener?.invoke(4)
                }
            }
            TYPE_TOPIC_ITEM ->{
                GlideImageLoader.loadUrlImage(mContext, item.topicInfo?.url, helper.getView<ImageView>(R.id.searchTopicIv))
                helper.setText(R.id.searchTopicDesc, item.topicInfo?.name)
                helper.setText(R.id.searchTopicName, item.topicInfo?.title)
                helper.getView<View>(R.id.searchTopicView).setOnClickListener {
                    val topicBean = item.topicInfo
                    topicBean?.let {
                        try {
                            // The selection is reported before the branch, even when neither
                            // screen is opened.
                            HttpHelper.getInstance().postSearchSelected(SearchFragment::class.java as Class<*>, search_id)
                            // A positive tab_id opens the topic group list by its id. Otherwise
                            // the topic itself is passed as a parcelable to the details screen,
                            // but only when jumpLiveRoom is 0. For any other value, nothing opens.
                            if (it.tab_id > 0) {
                                val intent = Intent(mContext, SubPageActivity::class.java)
                                intent.putExtra("CLASSFRAMENT", DynamicTopicListParentFragment::class.java)
                                val bundle = Bundle()
                                bundle.putInt("key_topic_group_id", it.tab_id)
                                intent.putExtra("bundle", bundle)
                                mContext.startActivity(intent)
                            } else {
                                if (AppConfigStore.getInstance().jumpLiveRoom == 0) {
                                    val intent = Intent(mContext, TranslucentSubPageActivity::class.java)
                                    intent.putExtra("CLASSFRAMENT", DynamicTopicDetailsFragment::class.java)
                                    val bundle = Bundle()
                                    bundle.putParcelable("key_topic", it)
                                    intent.putExtra("bundle", bundle)
                                    mContext.startActivity(intent)
                                }
                            }
                        } catch (ignored: Throwable) { }
                    }
                }
            }
            TYPE_FRIEND_HEADER -> {
                // The friend header hides its arrow and attaches no click listener, so it acts
                // only as a label.
                if(pos == 0){
                    helper.setGone(R.id.dividerView,false)
                }else{
                    helper.setGone(R.id.dividerView,true)
                }
                helper.setGone(R.id.toRightIv,false)
                helper.setText(R.id.titleTv, "交友")
            }
        }
    }

    /**
     * The listener captures the bean and button from one bind. It reaches the context through the
     * adapter because it is a nested class without access to the adapter's members.
     */
    private class FollowClickListener(
        private val adapter: SearchContentAdapter, private val bean: SearchContentAdapterBean, private val view: RoundTextView): View.OnClickListener {

        /**
         * Runs when followUser returns. A code of 200 is success, and any other code shows s as a
         * short toast.
         */
        private class FollowCallback(private val clickListener: FollowClickListener): ApiCallbacks.IntStringListener {
            override fun onIntString(i: Int, s: String?) {
                if (i==200){
                    // If the button's tag no longer points to this exact bean, the row was rebound
                    // to another item. In that case only the bean's flag is flipped, so that a
                    // later bind draws the new state, and the reused button is left untouched.
                    if (clickListener.view.getTag(R.id.searchAnchorFollow) !== clickListener.bean) {
                        clickListener.bean.anchorInfo?.let { it.isfollow = if (it.isfollow == 1) 0 else 1 }
                        return
                    }
                    // The current flag is toggled and the button restyled to match. For example,
                    // isfollow 0 becomes 1 with the grey followed style.
                    if (clickListener.bean.anchorInfo != null && clickListener.bean.anchorInfo?.isfollow==1){
                        clickListener.bean.anchorInfo?.isfollow = 0
                        clickListener.view.setTextColor(ContextCompat.getColor(clickListener.adapter.mContext, R.color.white))
                        clickListener.view.delegate.setBackgroundColor(ContextCompat.getColor(clickListener.adapter.mContext, R.color.color_ff3366))
                        clickListener.view.text = "关注"
                    }else{
                        clickListener.bean.anchorInfo?.isfollow = 1
                        clickListener.view.setTextColor(ContextCompat.getColor(clickListener.adapter.mContext, R.color.color_999999))
                        clickListener.view.delegate.setBackgroundColor(ContextCompat.getColor(clickListener.adapter.mContext, R.color.color_eeeeee))
                        clickListener.view.text = "已关注"
                    }
                }else{
                    ToastUtil2.showShort(s)
                }
            }
        }

        // Only sends a follow request; an already followed anchor is left as is
        override fun onClick(v: View?) {
            if (!(bean.anchorInfo != null && bean.anchorInfo?.isfollow==1)){
                // Inside this branch the anchor is not followed, so the second argument evaluates
                // to 1. The uid is sent as a string through a template.
                ApiRequestManager.getInstance().followUser("${bean.anchorInfo?.uid}", if (bean.anchorInfo != null && bean.anchorInfo?.isfollow==1) 2 else 1, FollowCallback(this))
            }
        }
    }
}
