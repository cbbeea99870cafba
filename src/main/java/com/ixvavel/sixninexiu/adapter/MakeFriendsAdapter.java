/*
 * Binds a mixed feed of anchor rows into a RecyclerView with four row kinds: a header showing a
 * ranking strip and two featured anchors, a titled list row, a grid card for one anchor, and an
 * image banner carousel. Each AnchorInfo's own type picks its view holder. setData and setBanners
 * replace the content and notify. The header and grid bind paths share the same badge, tag,
 * audience and poster rules. A click on any anchor flattens the header pairs and grid items into
 * RoomUtils' shared list, records the clicked index, enters the room and then tells the optional
 * listener. cardHeight and needsRelayout carry sizing state across binds.
 */
package com.ixvavel.sixninexiu.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SizeUtils;
import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.anchorlist.AnchorListActivity;
import com.ixvavel.sixninexiu.adapter.anchorcallback.AnchorSelectListener;
import com.ixvavel.sixninexiu.adapter.viewholder.AdvertiseBannerClickHandler;
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication;
import com.ixvavel.sixninexiu.bean.AdvertiseInfo;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.SubLabelsAnchor;
import com.ixvavel.sixninexiu.bean.TodayHost;
import com.ixvavel.sixninexiu.common.ListUtils;
import com.ixvavel.sixninexiu.common.AppConfigStore;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.common.util.AppUtils;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.GlideImageLoader;
import com.ixvavel.sixninexiu.common.util.RoomUtils;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.ixvavel.sixninexiu.common.util.FontManager;
import com.ixvavel.sixninexiu.extension.PrivacyUtils;
import com.ixvavel.sixninexiu.view.ViewFitterUtilKt;
import com.ixvavel.sixninexiu.view.banner.BGABanner;
import com.ixvavel.sixninexiu.view.shape.RoundTextView;

import java.util.ArrayList;
import java.util.List;

import kotlin.Triple;

public class MakeFriendsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type ids. They are compared against AnchorInfo.getType() both when choosing a holder
     * and when collecting anchors for room navigation, so the data layer must use these same
     * values.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_LIST = 1;
    public static final int TYPE_GRID = 2;
    public static final int TYPE_BANNER = 3;

    /**
     * Passed to each clicked anchor as its sub-enter source after String.valueOf, so the default
     * -1 becomes the string "-1".
     */
    private int enterSource = -1;
    private Context context;

    private LayoutInflater inflater;
    /**
     * Owned by the adapter and refilled in place by setData, so outside changes to the list given
     * to setData do not reach it.
     */
    private ArrayList<AnchorInfo> anchors = new ArrayList<>();
    /**
     * Holds whatever list setBanners was last given. Its emptiness also steers grid margins and
     * the header placeholder height.
     */
    private List<AdvertiseInfo> banners = new ArrayList<>();
    private AnchorSelectListener listener;
    /**
     * Last banner page seen by the page listener. It is shared across all banner binds and starts
     * at 0, so selecting page 0 first logs nothing.
     */
    private int bannerPosition = 0;
    private String enterFrom;

    /**
     * Row image height last applied by a bind. It starts at -10, which no real height matches, so
     * the first bind always resizes. It is then updated to the applied height, and later binds
     * with an equal height skip setLayoutParams.
     */
    private int cardHeight = -10;
    /**
     * Set by refreshCardHeight and cleared by adjustPlaceholderHeight once it has requested a
     * layout. This limits forced relayouts to one after each refresh.
     */
    private boolean needsRelayout = false;

    /**
     * The context is used for inflation, image loading, dp conversion and starting activities. The
     * header's login path casts it to Activity, so an Activity context is expected.
     */
    public MakeFriendsAdapter(Context context,int enterSource,String enterFrom) {
        this.context = context;
        this.enterSource=enterSource;
        this.enterFrom = enterFrom;
        inflater = LayoutInflater.from(context);
        init();
    }

    private void init() {

    }

    @Override
    public int getItemViewType(int position) {
        // Returns the row's stored type unchanged. A value outside 0–2 is given a banner holder by
        // onCreateViewHolder.
        return anchors.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return anchors.size();
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<AdvertiseInfo> getBanners() {
        return banners;
    }

    public AnchorInfo getAnchor(int position) {
        return anchors.get(position);
    }

    public AnchorSelectListener getListener() {
        return listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The row is fetched before the null check, so position must be within anchors.
        AnchorInfo info = anchors.get(position);
        // With a skin loaded, every row's background is made fully transparent on each bind, so
        // recycled rows also stay transparent.
        if (ZalvoTiaApplication.isSkinLoaded) {
            holder.itemView.setBackgroundColor(0x00000000);
        }
        if(holder ==null || info==null){
            return;
        }
        if (holder instanceof HeaderViewHolder) {
            // Without a TodayHost the featured pair and ranking strip keep whatever the recycled
            // holder last showed. The click listener and title below are still applied.
            if (info.getTodayHost() != null) {
                bindHeader(info.getTodayHost(), (HeaderViewHolder) holder);
            }
            ((HeaderViewHolder) holder).root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A signed-out user gets the login dialog instead of the anchor list.
                    if (AppGlobals.userInfo == null) {
                        if (context != null) {
                            // The dialog needs an Activity. Passing any other Context here throws
                            // ClassCastException.
                            CommonUtils.showLoginDialogDefault((Activity) context, "请先登录");
                            return;
                        }
                    }
                    StatisticsUtil.onEventLogged("999002");
                    Intent intent = new Intent(context, AnchorListActivity.class);
                    context.startActivity(intent);
                }
            });
            // For one specific channel value the header title is replaced. Other channels keep the
            // layout's title text.
            if (PrivacyUtils.equalsIgnoreCase(AppGlobals.channel, "A_sc_huawei")) {
                ((HeaderViewHolder) holder).titleText.setText("精选交友");
            }
        } else if (holder instanceof ListViewHolder) {
            ListViewHolder item = ((ListViewHolder) holder);
            // A null or empty nickname shows as an empty title.
            item.title.setText(!TextUtils.isEmpty(info.getNickname())?info.getNickname():"");
            // Titles starting with the given prefix get the hot icon. All other titles restore the
            // icon captured when the holder was built, so a recycled holder never keeps a stale
            // hot icon.
            if (!TextUtils.isEmpty(info.getNickname()) && info.getNickname().startsWith("热门")) {
                item.icon.setImageResource(R.drawable.hot_hall_hot_icon);
            } else {
                item.icon.setImageDrawable(item.defaultIcon);
            }
        } else if (holder instanceof GridViewHolder) {
            LogUtil2.errorWithTag("MakeFriendsFragment", "position=" + position);
            GridViewHolder item = ((GridViewHolder) holder);

            // Margins are in px converted from dp, and the horizontal pair is 6dp and 2.5dp.
            // Position parity decides which side gets the 6dp edge. The helper's check on the
            // preceding list-type row and whether banners exist decide which parity gets which
            // side.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) item.root.getLayoutParams();
            if (ListUtils.isAfterTypeItem(anchors, TYPE_LIST, info)) {
                if (ListUtils.isEmpty(banners)) {
                    // After a list row with no banners, an odd position gets left 6dp and right
                    // 2.5dp. For example, position 3 ends up 6/2.5/2.5/2.5 (left, top, right,
                    // bottom), and position 4 gets 2.5/2.5/6/2.5.
                    if (position % 2 != 0) {
                        layoutParams.setMargins(ViewFitterUtilKt.dpToPx(context, 6), ViewFitterUtilKt.dpToPx(context, 2.5f), ViewFitterUtilKt.dpToPx(context, 2.5f), ViewFitterUtilKt.dpToPx(context, 2.5f));
                    } else {
                        layoutParams.setMargins(ViewFitterUtilKt.dpToPx(context, 2.5f), ViewFitterUtilKt.dpToPx(context, 2.5f), ViewFitterUtilKt.dpToPx(context, 6), ViewFitterUtilKt.dpToPx(context, 2.5f));
                    }
                } else {
                    // With banners present, an odd position instead gets the 6dp on the right and
                    // a 3dp bottom margin. An even position gets the 6dp on the left.
                    if (position % 2 != 0) {
                        layoutParams.setMargins(ViewFitterUtilKt.dpToPx(context, 2.5f), ViewFitterUtilKt.dpToPx(context, 2.5f), ViewFitterUtilKt.dpToPx(context, 6), ViewFitterUtilKt.dpToPx(context, 3));
                    } else {
                        layoutParams.setMargins(ViewFitterUtilKt.dpToPx(context, 6), ViewFitterUtilKt.dpToPx(context, 2.5f), ViewFitterUtilKt.dpToPx(context, 2.5f), ViewFitterUtilKt.dpToPx(context, 2.5f));
                    }
                }

            } else {
                // In the plain case an odd position gets right 6dp and an even one gets left 6dp.
                // This is the same mapping as the banner branch, except the bottom margin is
                // 2.5dp.
                if (position % 2 != 0) {
                    layoutParams.setMargins(ViewFitterUtilKt.dpToPx(context, 2.5f), ViewFitterUtilKt.dpToPx(context, 2.5f), ViewFitterUtilKt.dpToPx(context, 6), ViewFitterUtilKt.dpToPx(context, 2.5f));
                } else {
                    layoutParams.setMargins(ViewFitterUtilKt.dpToPx(context, 6), ViewFitterUtilKt.dpToPx(context, 2.5f), ViewFitterUtilKt.dpToPx(context, 2.5f), ViewFitterUtilKt.dpToPx(context, 2.5f));
                }
            }

            // The margins are set on the existing params object and are not reapplied via
            // setLayoutParams. They take effect when the grid item is next laid out.
            bindGridItem(info, item);

        } else if (holder instanceof BannerViewHolder) {
            BannerViewHolder item = ((BannerViewHolder) holder);
            // Overwrites the banner height on each bind with a value derived from the current
            // screen width.
            ViewGroup.LayoutParams layoutParams = item.banner.getLayoutParams();
            layoutParams.height = computeBannerHeight();
            item.banner.setLayoutParams(layoutParams);
            // Data is set before the adapter, and the adapter is replaced on every bind. Each
            // rebind creates new adapter, delegate and page listener objects bound to this
            // adapter's context.
            item.banner.setData(banners, null);
            item.banner.setAdapter(new BGABanner.Adapter<ImageView, AdvertiseInfo>() {

                @Override
                public void fillBannerItem(BGABanner banner, ImageView itemView, @androidx.annotation.Nullable AdvertiseInfo model, int position) {
                    if (itemView != null && model != null) {
                        // On fold devices the image is stretched with FIT_XY through a loader
                        // variant for that scale type. Other devices use the loader's default
                        // scaling.
                        if(AppUtils.isFoldDevice()){
                            itemView.setScaleType(ImageView.ScaleType.FIT_XY);
                            GlideImageLoader.loadRoundedImageFitXY(context, model.getFocus_pic_url(), ViewFitterUtilKt.dpToPxInt(context, 8), itemView);
                        }else{
                            GlideImageLoader.loadRoundedImage(context, model.getFocus_pic_url(), ViewFitterUtilKt.dpToPxInt(context, 8), itemView);
                        }
                    }
                }
            });

            // Banner clicks are handled by AdvertiseBannerClickHandler, built from the same
            // context.
            item.banner.setDelegate(new AdvertiseBannerClickHandler(context));

            item.banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int i) {
                    // Logs one statistics event per change of page index. Reselecting the current
                    // index logs nothing.
                    if (bannerPosition != i) {
                        bannerPosition = i;
                        StatisticsUtil.onEventLogged("91121");
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Any type other than 0, 1 or 2 falls through to the banner layout, including TYPE_BANNER
        // itself.
        if (viewType == TYPE_HEADER) {
            holder = new HeaderViewHolder(inflater.inflate(R.layout.layout_make_friends_header, parent, false));
        } else if (viewType == TYPE_LIST) {
            holder = new ListViewHolder(inflater.inflate(R.layout.layout_make_friends_list, parent, false));
        } else if (viewType == TYPE_GRID) {
            holder = new GridViewHolder(inflater.inflate(R.layout.layout_make_friends_gird, parent, false));
        } else {
            holder = new BannerViewHolder(inflater.inflate(R.layout.item_banner_layout_1, parent, false));
        }
        return holder;
    }

    /**
     * Flattens the feed into the order used for room navigation. Grid rows add their own anchor,
     * header rows with a TodayHost add their left and then right anchor, and list and banner rows
     * are skipped. For example, [header(L,R), list, grid A, grid B] becomes [L, R, A, B].
     */
    private ArrayList<AnchorInfo> collectAnchors() {
        ArrayList<AnchorInfo> dataInfo = new ArrayList<>();
        for (AnchorInfo hostInfo :
                anchors) {
            if (hostInfo.getType() == TYPE_GRID) {
                dataInfo.add(hostInfo);
            } else if (hostInfo.getType() == TYPE_HEADER) {
                if (hostInfo.getTodayHost() == null) {
                    continue;
                }
                // Both sides are added without a null check, so the result mirrors whatever the
                // host holds.
                dataInfo.add(hostInfo.getTodayHost().getAnchorInfoLeft());
                dataInfo.add(hostInfo.getTodayHost().getAnchorInfoRight());
            } else {
                continue;
            }
        }
        return dataInfo;
    }

    /**
     * 根据屏幕宽度比例动态计算banner图的显示高度
     */
    private int computeBannerHeight() {
        int bannerHeight = 0;
        if (context != null) {
            int width = context.getResources().getDisplayMetrics().widthPixels - ViewFitterUtilKt.dpToPxInt(context, 14);//预留间距14
            // For example, a 1080px-wide screen at density 3 reserves 42px. 1038 * 88 / 363 = 251
            // after integer division. A null context yields 0.
            bannerHeight = (width * 88) / 363;
        }
        return bannerHeight;
    }

    /**
     * Replaces cardHeight with the half-width value and flags the header placeholder for one
     * forced relayout. Nothing is rebound here, so the new value is compared on the next binds.
     */
    public void refreshCardHeight() {
        if (context != null) {
            cardHeight = CommonUtils.computeHalfWidth(context);
            needsRelayout = true;
        }
    }


    /**
     * Keeps the given list itself and rebinds everything, which also refreshes margins and the
     * placeholder height that depend on banners.
     */
    public void setBanners(List<AdvertiseInfo> banners) {
        this.banners = banners;
        notifyDataSetChanged();
    }

    /**
     * Clears first and then copies all entries. A null argument throws from addAll after the old
     * rows were already cleared.
     */
    public void setData(ArrayList<AnchorInfo> anchorInfos) {
        anchors.clear();
        anchors.addAll(anchorInfos);
        notifyDataSetChanged();
    }

    public void setListener(AnchorSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Holds the ranking strip, the title and two mirrored anchor cards (left and right). Each card
     * has its own name, audience, tag, badge, cover and poster views, plus a container and
     * placeholder whose height is adjusted after layout.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout root;
        private TextView titleText;
        private RecyclerView recycler;

        private RelativeLayout leftContainer;
        private ImageView leftIcon;
        private TextView leftName;
        private TextView leftCount;
        private RoundTextView leftLabel;
        private ImageView leftRoomTag;
        private TextView leftSchool;
        private ImageView leftSubLabelImg;
        private TextView leftTagText;

        private RelativeLayout rightContainer;
        private ImageView rightIcon;
        private TextView rightName;
        private TextView rightCount;
        private RoundTextView rightLabel;
        private ImageView rightRoomTag;
        private TextView rightSchool;
        private ImageView rightSubLabelImg;
        private TextView rightTagText;
        public TextView leftSuffix;
        public TextView rightSuffix;
        public ImageView leftPageImage;
        public ImageView rightPageImage;
        public TextView leftCoverLabel;
        public ImageView leftRedPack;
        public ImageView leftLuckyBag;
        public TextView rightCoverLabel;
        public ImageView rightRedPack;
        public ImageView rightLuckyBag;

        private RelativeLayout container;
        private ImageView placeholderBottom;
        private View topLine;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.ll_phb);
            titleText = itemView.findViewById(R.id.ll_tv_titlename);
            recycler = itemView.findViewById(R.id.rv_header);

            leftContainer = itemView.findViewById(R.id.rl_left);
            leftIcon = itemView.findViewById(R.id.icon_left);
            leftName = itemView.findViewById(R.id.anchor_name_left);
            leftCount = itemView.findViewById(R.id.anchor_count_left);
            leftLabel = itemView.findViewById(R.id.tv_lable_name_left_left);
            leftRoomTag = itemView.findViewById(R.id.iv_room_Tag_left_left);
            leftSchool = itemView.findViewById(R.id.tv_school_name_left_right);
            leftSubLabelImg = itemView.findViewById(R.id.iv_left_sublabels_right);
            leftTagText = itemView.findViewById(R.id.recommend_anthor_leftTag_left);

            rightContainer = itemView.findViewById(R.id.rl_right);
            rightIcon = itemView.findViewById(R.id.icon_right);
            rightName = itemView.findViewById(R.id.anchor_name_right);
            rightCount = itemView.findViewById(R.id.anchor_count_right);
            rightLabel = itemView.findViewById(R.id.tv_lable_name_right);
            rightRoomTag = itemView.findViewById(R.id.iv_room_Tag_right);
            rightSchool = itemView.findViewById(R.id.tv_school_name_right);
            rightSubLabelImg = itemView.findViewById(R.id.iv_right_sublabels_right);
            rightTagText = itemView.findViewById(R.id.recommend_anthor_leftTag_right);
            rightTagText = itemView.findViewById(R.id.recommend_anthor_leftTag_right);


            leftSuffix = itemView.findViewById(R.id.tvAnchorSuffixLeft);
            rightSuffix = itemView.findViewById(R.id.tvAnchorSuffixRight);

            leftPageImage = itemView.findViewById(R.id.leftImagePage);
            rightPageImage = itemView.findViewById(R.id.rightImagePage);
            leftCoverLabel = itemView.findViewById(R.id.leftCoverLabelTv);
            leftRedPack = itemView.findViewById(R.id.leftRedPackIv);
            leftLuckyBag = itemView.findViewById(R.id.leftLuckyBagIv);
            rightCoverLabel = itemView.findViewById(R.id.rightCoverLabelTv);
            rightRedPack = itemView.findViewById(R.id.rightRedPackIv);
            rightLuckyBag = itemView.findViewById(R.id.rightLuckyBagIv);


            container = itemView.findViewById(R.id.rl_makefriend_container);
            placeholderBottom = itemView.findViewById(cn.sixninexiu.tomatojy.R.id.iv_placeholder_bottom);

            topLine = itemView.findViewById(R.id.top_line);
        }
    }

    /**
     * Title row with an icon that can be switched to a hot icon and back.
     */
    private class ListViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView title;
        private Drawable defaultIcon;

        public ListViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon);
            title = itemView.findViewById(R.id.tv_title);
            // The layout's own drawable is captured here before any bind changes it. This lets
            // later binds restore the default icon.
            defaultIcon = icon.getDrawable();
        }
    }

    /**
     * Single anchor card. Its views match one side of the header's pair, and bindGridItem fills
     * them.
     */
    private class GridViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout root;
        private ImageView icon;
        private TextView name;
        private TextView count;
        public RoundTextView leftTag;
        private ImageView roomTag;
        private TextView schoolName;
        private ImageView leftSubLabelImg;
        private TextView leftTagText;
        public TextView suffix;
        public ImageView pageImage;
        public ImageView redPack;
        public ImageView luckyBag;
        public TextView coverLabel;

        public GridViewHolder(View itemView) {
            super(itemView);
            root = (RelativeLayout) itemView.findViewById(R.id.rl_item);
            icon = itemView.findViewById(com.lib.agora.R.id.icon);
            name = itemView.findViewById(cn.sixninexiu.tomatojy.R.id.anchor_name);
            count = itemView.findViewById(cn.sixninexiu.tomatojy.R.id.anchor_count);
            leftTag = itemView.findViewById(cn.sixninexiu.tomatojy.R.id.tv_left_name);
            roomTag = itemView.findViewById(cn.sixninexiu.tomatojy.R.id.iv_room_Tag);
            schoolName = itemView.findViewById(cn.sixninexiu.tomatojy.R.id.tv_school_name);
            leftSubLabelImg = itemView.findViewById(cn.sixninexiu.tomatojy.R.id.iv_left_sublabels);
            leftTagText = itemView.findViewById(cn.sixninexiu.tomatojy.R.id.recommend_anthor_leftTag);
            suffix = itemView.findViewById(cn.sixninexiu.tomatojy.R.id.tvAnchorSuffix);
            pageImage = itemView.findViewById(cn.sixninexiu.tomatojy.R.id.image_page);
            redPack = itemView.findViewById(cn.sixninexiu.tomatojy.R.id.redPackIv);
            luckyBag = itemView.findViewById(cn.sixninexiu.tomatojy.R.id.luckyBagIv);
            coverLabel = itemView.findViewById(cn.sixninexiu.tomatojy.R.id.coverLabelTv);
        }
    }

    /**
     * The banner carousel. Its height, data, adapter and listeners are all set during binding.
     */
    private class BannerViewHolder extends RecyclerView.ViewHolder {
        public BGABanner banner;

        public BannerViewHolder(View itemView) {
            super(itemView);
            banner = (BGABanner) itemView.findViewById(cn.sixninexiu.tomatojy.R.id.bg_banner);
        }
    }

    /**
     * Fills the header in four steps: the ranking strip (when the config enables it), the left
     * card, the right card, and a posted placeholder resize. Each card falls back to INVISIBLE
     * when its anchor is missing.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void bindHeader(TodayHost host, HeaderViewHolder holder) {
        // Only a config value of exactly 1 shows the ranking root. Any other value hides it, but
        // the two cards are still bound below.
        if (AppConfigStore.getInstance().getShowHostRank() == 1) {
            ViewFitterUtilKt.setVisibleOrGone(holder.root, true);
            // The strip gets a new layout manager and adapter on each bind and only when the list
            // is non-empty. With an empty list it keeps what a recycled holder had.
            if (host.getTodayHostList() != null && host.getTodayHostList().size() > 0) {
                ArrayList<AnchorInfo> headerData = host.getTodayHostList();
                // Horizontal with reverse layout and stack-from-end, so items are laid out
                // starting from the right edge.
                LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, true);
                layoutManager.setStackFromEnd(true);
                holder.recycler.setLayoutManager(layoutManager);
                AnchorHeaderAdapter adapter = new AnchorHeaderAdapter(context, headerData);
                holder.recycler.setAdapter(adapter);
                // Touches on the strip are handed to the root's own touch handling, so a tap there
                // can trigger the root's click, which opens the anchor list. The root's return
                // value decides whether the strip still handles the event itself.
                holder.recycler.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return holder.root.onTouchEvent(event);
                    }
                });
            }
        } else {
            ViewFitterUtilKt.setVisibleOrGone(holder.root, false);
        }

        // The left card's binding is mirrored exactly by the right card below, using the
        // right-side views.
        if (host.getAnchorInfoLeft() != null) {
            holder.leftContainer.setVisibility(View.VISIBLE);
            AnchorInfo anchorInfo = host.getAnchorInfoLeft();
            // The triple carries an optional typeface, the count text and a prefix for the viewer
            // suffix. A null typeface leaves the previously set one on a recycled view.
            Triple<Typeface, String, String> statusTriple =  FontManager.INSTANCE.formatAudience(holder.itemView.getContext(), anchorInfo.getStatus(),anchorInfo.getUsercount(),anchorInfo.getFanscount());
            Typeface tf = statusTriple.getFirst();
            if (tf != null) {
                holder.leftCount.setTypeface(tf);
            }
            holder.leftCount.setText(statusTriple.getSecond());
            // An empty prefix leaves only the fixed suffix text. Otherwise the prefix is joined
            // directly in front of it.
            if (TextUtils.isEmpty(statusTriple.getThird())) {
                holder.leftSuffix.setText("人观看");
            } else {
                holder.leftSuffix.setText(statusTriple.getThird() + "人观看");
            }

            holder.leftName.setText( FontManager.INSTANCE.formatNickname(anchorInfo.getNickname()));
            holder.leftTagText.setVisibility(View.GONE);
            // A room id equal to either special value shows its badge image and hides the label.
            // Because the badge is then VISIBLE, the main-tag block below is skipped for this
            // anchor.
            if (TextUtils.equals("666",anchorInfo.getRid())){
                holder.leftTagText.setBackgroundResource(R.drawable.fragment_live_666_icon);
                holder.leftRoomTag.setVisibility(View.GONE);
                holder.leftLabel.setVisibility(View.GONE);
                holder.leftTagText.setVisibility(View.VISIBLE);
            }else if (TextUtils.equals("999",anchorInfo.getRid())){
                holder.leftTagText.setBackgroundResource(R.drawable.fragment_live_999_icon);
                holder.leftLabel.setVisibility(View.GONE);
                holder.leftTagText.setVisibility(View.VISIBLE);
            }

            // Sub tag rule: an image wins over a name. With neither, or with no sub tag at all,
            // both sub-tag views are hidden.
            SubLabelsAnchor mSubLabelsAnchorLeft = anchorInfo.getSubTag();
            if (mSubLabelsAnchorLeft != null) {
                String name = mSubLabelsAnchorLeft.getName();
                String tagImg = mSubLabelsAnchorLeft.getTagImg();
                if (!TextUtils.isEmpty(tagImg)) {
                    holder.leftSubLabelImg.setVisibility(View.VISIBLE);
                    holder.leftSchool.setVisibility(View.GONE);
                    GlideImageLoader.loadImage(context, tagImg, holder.leftSubLabelImg);
                } else if (!TextUtils.isEmpty(name)) {
                    holder.leftSchool.setText(name);
                    holder.leftSubLabelImg.setVisibility(View.GONE);
                    holder.leftSchool.setVisibility(View.VISIBLE);
                } else {
                    holder.leftSchool.setVisibility(View.GONE);
                    holder.leftSubLabelImg.setVisibility(View.GONE);
                }

            } else {
                holder.leftSchool.setVisibility(View.GONE);
                holder.leftSubLabelImg.setVisibility(View.GONE);
            }
            SubLabelsAnchor mSubLabelsAnchor = anchorInfo.getMainTag();
            // The main tag applies only when no special-room badge is showing. The image takes
            // precedence over the coloured text label.
            if (holder.leftTagText.getVisibility() != View.VISIBLE && mSubLabelsAnchor != null) {
                String name = mSubLabelsAnchor.getName();
                String tagImg = mSubLabelsAnchor.getTagImg();
                if (!TextUtils.isEmpty(tagImg)) {
                    holder.leftLabel.setVisibility(View.GONE);
                    holder.leftRoomTag.setVisibility(View.VISIBLE);
                    // Tag id 2 clears the image and plays the animated background. Any other id
                    // clears the background and loads the tag image. The cast requires that
                    // background resource to be an animation list.
                    if(anchorInfo.getTagId()==2){//动态榜单图片
                        holder.leftRoomTag.setImageDrawable(null);
                        holder.leftRoomTag.setBackgroundResource(R.drawable.animation_week_star);
                        AnimationDrawable animationDrawable = (AnimationDrawable) holder.leftRoomTag.getBackground();
                        animationDrawable.start();
                    }else{
                        holder.leftRoomTag.setBackground(null);
                        GlideImageLoader.loadImage(context, tagImg, holder.leftRoomTag);
                    }
                } else if (!TextUtils.isEmpty(name)) {
                    holder.leftLabel.setText(name);
                    // The tag's colour string must be in a format Color.parseColor accepts, or
                    // parseColor throws IllegalArgumentException and binding stops.
                    holder.leftLabel.getDelegate().setBackgroundColor(Color.parseColor(mSubLabelsAnchor.getColor()));
                    holder.leftRoomTag.setVisibility(View.GONE);
                    holder.leftLabel.setVisibility(View.VISIBLE);
                } else {
                    holder.leftRoomTag.setVisibility(View.GONE);
                    holder.leftLabel.setVisibility(View.GONE);
                }
                // A cover image, when present, is shown and hides both the room tag and the label,
                // overriding the choice made just above.
                if (!TextUtils.isEmpty(mSubLabelsAnchor.getCoverImg())) {
                    holder.leftPageImage.setVisibility(View.VISIBLE);
                    GlideImageLoader.loadImage(context, mSubLabelsAnchor.getCoverImg(), holder.leftPageImage);
                    holder.leftRoomTag.setVisibility(View.GONE);
                    holder.leftLabel.setVisibility(View.GONE);
                } else {
                    holder.leftPageImage.setVisibility(View.GONE);
                }

            } else {
                holder.leftRoomTag.setVisibility(View.GONE);
                holder.leftLabel.setVisibility(View.GONE);
                holder.leftPageImage.setVisibility(View.GONE);
            }


            // The identity label appears only when no main-tag cover image is shown and the label
            // text is non-empty.
            if (mSubLabelsAnchor == null || TextUtils.isEmpty(mSubLabelsAnchor.getCoverImg())) {
                if (!TextUtils.isEmpty(anchorInfo.getIdentityLabelName())) {
                    holder.leftCoverLabel.setVisibility(View.VISIBLE);
                    holder.leftCoverLabel.setText(anchorInfo.getIdentityLabelName());
                } else {
                    holder.leftCoverLabel.setVisibility(View.GONE);
                }
            } else {
                holder.leftCoverLabel.setVisibility(View.GONE);
            }

            // The lucky bag has priority over the red packet, and the two are never both visible.
            if (anchorInfo.getLuckBagIdent()) {
                holder.leftLuckyBag.setVisibility(View.VISIBLE);
                holder.leftRedPack.setVisibility(View.GONE);
                GlideImageLoader.loadDrawable(context, R.drawable.ic_lucky_bag, holder.leftLuckyBag);
            } else {
                holder.leftLuckyBag.setVisibility(View.GONE);
                if (anchorInfo.getExistRedpacks()) {
                    holder.leftRedPack.setVisibility(View.VISIBLE);
                    GlideImageLoader.loadDrawable(context, R.drawable.ic_red_pack_label, holder.leftRedPack);
                } else {
                    holder.leftRedPack.setVisibility(View.GONE);
                }
            }

            // If the icon's height differs from cardHeight, it is set to the item width and
            // cardHeight follows. The same params object is then given to the cover image so both
            // share the height.
            ViewGroup.LayoutParams params = holder.leftIcon.getLayoutParams();
            if (params.height != cardHeight) {
                params.height = CommonUtils.getItemWidth(context);
                cardHeight = params.height;
                holder.leftIcon.setLayoutParams(params);
                holder.leftPageImage.setLayoutParams(params);
            }
            // The view's tag remembers the last poster URL, so rebinding the same anchor skips
            // reloading the poster. A null poster URL is reloaded on every bind because the stored
            // tag is null.
            if (holder.leftIcon.getTag() == null || !holder.leftIcon.getTag().equals(anchorInfo.getPhonehallposter())) {
                GlideImageLoader.loadImageWithPlaceholder(context, anchorInfo.getPhonehallposter(), holder.leftIcon, R.drawable.anthor_moren_item);
                holder.leftIcon.setTag(anchorInfo.getPhonehallposter());
            }
            // The click marks the anchor's source fields, publishes the flattened list and the
            // selected index, logs an event, enters the room, and finally notifies the listener.
            holder.leftContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    anchorInfo.setFromSoucre("首页-派对");

                    anchorInfo.setEnterFrom(enterFrom);
                    anchorInfo.setSubEnterSource(String.valueOf(enterSource));

                    // The list is rebuilt at click time from the current anchors, so it reflects
                    // any setData made after binding.
                    RoomUtils.setAnchorList(collectAnchors());
                    ArrayList<AnchorInfo> anchorInfos = RoomUtils.anchorList;
                    if (anchorInfos != null) {
                        // indexOf uses AnchorInfo equality and yields -1 when the anchor is absent
                        // from the flattened list.
                        RoomUtils.sSelectedIndex = anchorInfos.indexOf(anchorInfo);
                    }
                    StatisticsUtil.onEventLogged("999204");
                    CommonUtils.enterAnchorRoom(context, anchorInfo);

                    if (listener != null) {
                        listener.onAnchorSelected(anchorInfo);
                    }
                }
            });
        } else {
            // INVISIBLE keeps the card's space, so the other card stays in its column.
            holder.leftContainer.setVisibility(View.INVISIBLE);
        }

        if (host.getAnchorInfoRight() != null) {
            holder.rightContainer.setVisibility(View.VISIBLE);
            AnchorInfo anchorInfo = host.getAnchorInfoRight();
            Triple<Typeface, String, String> statusTriple = FontManager.INSTANCE.formatAudience(holder.itemView.getContext(), anchorInfo.getStatus(),anchorInfo.getUsercount(),anchorInfo.getFanscount());
            Typeface tf = statusTriple.getFirst();
            if (tf != null) {
                holder.rightCount.setTypeface(tf);
            }
            holder.rightCount.setText(statusTriple.getSecond());
            if (TextUtils.isEmpty(statusTriple.getThird())) {
                holder.rightSuffix.setText("人观看");
            } else {
                holder.rightSuffix.setText(statusTriple.getThird() + "人观看");
            }

            holder.rightName.setText( FontManager.INSTANCE.formatNickname(anchorInfo.getNickname()));
            holder.rightTagText.setVisibility(View.GONE);
            // Unlike the left side, the second special-room branch here also hides the room tag.
            if (TextUtils.equals("666",anchorInfo.getRid())){
                holder.rightTagText.setBackgroundResource(R.drawable.fragment_live_666_icon);
                holder.rightRoomTag.setVisibility(View.GONE);
                holder.rightLabel.setVisibility(View.GONE);
                holder.rightTagText.setVisibility(View.VISIBLE);
            }else if (TextUtils.equals("999",anchorInfo.getRid())){
                holder.rightTagText.setBackgroundResource(R.drawable.fragment_live_999_icon);
                holder.rightRoomTag.setVisibility(View.GONE);
                holder.rightLabel.setVisibility(View.GONE);
                holder.rightTagText.setVisibility(View.VISIBLE);
            }
            SubLabelsAnchor mSubLabelsAnchorLeft = anchorInfo.getSubTag();
            if (mSubLabelsAnchorLeft != null) {
                String name = mSubLabelsAnchorLeft.getName();
                String tagImg = mSubLabelsAnchorLeft.getTagImg();
                if (!TextUtils.isEmpty(tagImg)) {
                    holder.rightSubLabelImg.setVisibility(View.VISIBLE);
                    holder.rightSchool.setVisibility(View.GONE);
                    GlideImageLoader.loadImage(context, tagImg, holder.rightSubLabelImg);
                } else if (!TextUtils.isEmpty(name)) {
                    holder.rightSchool.setText(name);
                    holder.rightSubLabelImg.setVisibility(View.GONE);
                    holder.rightSchool.setVisibility(View.VISIBLE);
                } else {
                    holder.rightSchool.setVisibility(View.GONE);
                    holder.rightSubLabelImg.setVisibility(View.GONE);
                }

            } else {
                holder.rightSchool.setVisibility(View.GONE);
                holder.rightSubLabelImg.setVisibility(View.GONE);
            }
            SubLabelsAnchor mSubLabelsAnchor = anchorInfo.getMainTag();
            if (holder.rightTagText.getVisibility() != View.VISIBLE && mSubLabelsAnchor != null) {
                String name = mSubLabelsAnchor.getName();
                String tagImg = mSubLabelsAnchor.getTagImg();
                if (!TextUtils.isEmpty(tagImg)) {
                    holder.rightLabel.setVisibility(View.GONE);
                    holder.rightRoomTag.setVisibility(View.VISIBLE);
                    if(anchorInfo.getTagId()==2){//动态榜单图片
                        holder.rightRoomTag.setImageDrawable(null);
                        holder.rightRoomTag.setBackgroundResource(R.drawable.animation_week_star);
                        AnimationDrawable animationDrawable = (AnimationDrawable) holder.rightRoomTag.getBackground();
                        animationDrawable.start();
                    }else{
                        holder.rightRoomTag.setBackground(null);
                        GlideImageLoader.loadImage(context, tagImg, holder.rightRoomTag);
                    }
                } else if (!TextUtils.isEmpty(name)) {
                    holder.rightLabel.setText(name);
                    holder.rightLabel.getDelegate().setBackgroundColor(Color.parseColor(mSubLabelsAnchor.getColor()));
                    holder.rightRoomTag.setVisibility(View.GONE);
                    holder.rightLabel.setVisibility(View.VISIBLE);
                } else {
                    holder.rightRoomTag.setVisibility(View.GONE);
                    holder.rightLabel.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(mSubLabelsAnchor.getCoverImg())) {
                    holder.rightPageImage.setVisibility(View.VISIBLE);
                    GlideImageLoader.loadImage(context, mSubLabelsAnchor.getCoverImg(), holder.rightPageImage);
                    holder.rightRoomTag.setVisibility(View.GONE);
                    holder.rightLabel.setVisibility(View.GONE);
                } else {
                    holder.rightPageImage.setVisibility(View.GONE);
                }
            } else {
                holder.rightRoomTag.setVisibility(View.GONE);
                holder.rightLabel.setVisibility(View.GONE);
                holder.rightPageImage.setVisibility(View.GONE);
            }


            if (mSubLabelsAnchor == null || TextUtils.isEmpty(mSubLabelsAnchor.getCoverImg())) {
                if (!TextUtils.isEmpty(anchorInfo.getIdentityLabelName())) {
                    holder.rightCoverLabel.setVisibility(View.VISIBLE);
                    holder.rightCoverLabel.setText(anchorInfo.getIdentityLabelName());
                } else {
                    holder.rightCoverLabel.setVisibility(View.GONE);
                }
            } else {
                holder.rightCoverLabel.setVisibility(View.GONE);
            }
            if (anchorInfo.getLuckBagIdent()) {
                holder.rightLuckyBag.setVisibility(View.VISIBLE);
                holder.rightRedPack.setVisibility(View.GONE);
                GlideImageLoader.loadDrawable(context, R.drawable.ic_lucky_bag, holder.rightLuckyBag);
            } else {
                holder.rightLuckyBag.setVisibility(View.GONE);
                if (anchorInfo.getExistRedpacks()) {
                    holder.rightRedPack.setVisibility(View.VISIBLE);
                    GlideImageLoader.loadDrawable(context, R.drawable.ic_red_pack_label, holder.rightRedPack);
                } else {
                    holder.rightRedPack.setVisibility(View.GONE);
                }
            }

            ViewGroup.LayoutParams rightParams = holder.rightIcon.getLayoutParams();
            if (rightParams.height != cardHeight) {
                rightParams.height = CommonUtils.getItemWidth(context);
                cardHeight = rightParams.height;
                holder.rightIcon.setLayoutParams(rightParams);
                holder.rightPageImage.setLayoutParams(rightParams);
            }
            if (holder.rightIcon.getTag() == null || !holder.rightIcon.getTag().equals(anchorInfo.getPhonehallposter())) {
                GlideImageLoader.loadImageWithPlaceholder(context, anchorInfo.getPhonehallposter(), holder.rightIcon, R.drawable.anthor_moren_item);
                holder.rightIcon.setTag(anchorInfo.getPhonehallposter());
            }
            holder.rightContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    anchorInfo.setFromSoucre("首页-派对");

                    anchorInfo.setEnterFrom(enterFrom);
                    anchorInfo.setSubEnterSource(String.valueOf(enterSource));

                    RoomUtils.setAnchorList(collectAnchors());

                    ArrayList<AnchorInfo> anchorInfos = RoomUtils.anchorList;
                    if (anchorInfos != null) {
                        RoomUtils.sSelectedIndex = anchorInfos.indexOf(anchorInfo);
                    }
                    StatisticsUtil.onEventLogged("999204");
                    CommonUtils.enterAnchorRoom(context, anchorInfo);

                    if (listener != null) {
                        listener.onAnchorSelected(anchorInfo);
                    }
                }
            });
        } else {
            holder.rightContainer.setVisibility(View.INVISIBLE);
        }
        // With a skin loaded, the placeholder image is cleared and the top line made transparent
        // after both cards are bound.
        if (ZalvoTiaApplication.isSkinLoaded) {
            holder.placeholderBottom.setImageResource(0);
            holder.topLine.setBackgroundColor(0x00000000);
        }
        // Posting defers the resize until after the current layout work, so the container's
        // measured height can be read.
        holder.container.post(() -> adjustPlaceholderHeight(holder));
    }

    /**
     * Sizes the bottom placeholder to the container height minus SizeUtils.dp2px(19) when banners exist and
     * SizeUtils.dp2px(130) when there are none. The height is written straight into the existing layout
     * params. requestLayout() is called only when refreshCardHeight() has set needsRelayout, and
     * the flag is cleared afterwards. Otherwise the new height waits for the next layout pass.
     */
    private void adjustPlaceholderHeight(HeaderViewHolder holder) {
        // Example at density 3 with a 600px container: 543px with banners and 210px without.
        int height = holder.container.getHeight();
        if (banners != null && banners.size() > 0) {
            holder.placeholderBottom.getLayoutParams().height = height - SizeUtils.dp2px(19);
        } else {
            holder.placeholderBottom.getLayoutParams().height = height - SizeUtils.dp2px(130);
        }

        // Without the flag, only the params value changes, and no layout is requested here.
        if (needsRelayout) {
            holder.placeholderBottom.requestLayout();
            needsRelayout = false;
        }
    }

    /**
     * Binds one grid card with the same rules as each header card. In addition, repeated clicks
     * are ignored, and the statistics event is logged after entering the room rather than before.
     */
    private void bindGridItem(AnchorInfo info, GridViewHolder holder) {
        // A null anchor hides the card but keeps its space. A visible card is reset to VISIBLE so
        // recycled holders reappear.
        if(info ==null){
            holder.root.setVisibility(View.INVISIBLE);
            return;
        }else{
            holder.root.setVisibility(View.VISIBLE);
        }
        
        Triple<Typeface, String, String> statusTriple = FontManager.INSTANCE.formatAudience(holder.itemView.getContext(), info.getStatus(),info.getUsercount(),info.getFanscount());
        Typeface tf = statusTriple.getFirst();
        if (tf != null) {
            holder.count.setTypeface(tf);
        }
        holder.count.setText(statusTriple.getSecond());
        if (TextUtils.isEmpty(statusTriple.getThird())) {
            holder.suffix.setText("人观看");
        } else {
            holder.suffix.setText(statusTriple.getThird() + "人观看");
        }

        holder.name.setText( FontManager.INSTANCE.formatNickname(info.getNickname()));
        holder.leftTagText.setVisibility(View.GONE);
        // A special room id shows its badge and hides both tag views. Its visibility then blocks
        // the main-tag block below.
        if (TextUtils.equals("666",info.getRid())){
            holder.leftTagText.setBackgroundResource(R.drawable.fragment_live_666_icon);
            holder.roomTag.setVisibility(View.GONE);
            holder.leftTag.setVisibility(View.GONE);
            holder.leftTagText.setVisibility(View.VISIBLE);
        }else if (TextUtils.equals("999",info.getRid())){
            holder.leftTagText.setBackgroundResource(R.drawable.fragment_live_999_icon);
            holder.roomTag.setVisibility(View.GONE);
            holder.leftTag.setVisibility(View.GONE);
            holder.leftTagText.setVisibility(View.VISIBLE);
        }

        SubLabelsAnchor mSubLabelsAnchorLeft = info.getSubTag();
        if (mSubLabelsAnchorLeft != null) {
            String name = mSubLabelsAnchorLeft.getName();
            String tagImg = mSubLabelsAnchorLeft.getTagImg();
            if (!TextUtils.isEmpty(tagImg)) {
                holder.leftSubLabelImg.setVisibility(View.VISIBLE);
                holder.schoolName.setVisibility(View.GONE);
                GlideImageLoader.loadImage(context, tagImg, holder.leftSubLabelImg);
            } else if (!TextUtils.isEmpty(name)) {
                holder.schoolName.setText(name);
                holder.leftSubLabelImg.setVisibility(View.GONE);
                holder.schoolName.setVisibility(View.VISIBLE);
            } else {
                holder.schoolName.setVisibility(View.GONE);
                holder.leftSubLabelImg.setVisibility(View.GONE);
            }

        } else {
            holder.schoolName.setVisibility(View.GONE);
            holder.leftSubLabelImg.setVisibility(View.GONE);
        }
        SubLabelsAnchor mSubLabelsAnchor = info.getMainTag();
        // The tag-image branch shows the room tag before hiding the text label. The outcome is the
        // same as the header ordering.
        if (holder.leftTagText.getVisibility() != View.VISIBLE && mSubLabelsAnchor != null) {
            String name = mSubLabelsAnchor.getName();
            String tagImg = mSubLabelsAnchor.getTagImg();
            if (!TextUtils.isEmpty(tagImg)) {
                holder.roomTag.setVisibility(View.VISIBLE);
                holder.leftTag.setVisibility(View.GONE);
                if(info.getTagId()==2){//动态榜单图片
                    holder.roomTag.setImageDrawable(null);
                    holder.roomTag.setBackgroundResource(R.drawable.animation_week_star);
                    AnimationDrawable animationDrawable = (AnimationDrawable) holder.roomTag.getBackground();
                    animationDrawable.start();
                }else{
                    holder.roomTag.setBackground(null);
                    GlideImageLoader.loadImage(context, tagImg, holder.roomTag);
                }

            } else if (!TextUtils.isEmpty(name)) {
                holder.leftTag.setText(name);
                holder.leftTag.getDelegate().setBackgroundColor(Color.parseColor(mSubLabelsAnchor.getColor()));
                holder.roomTag.setVisibility(View.GONE);
                holder.leftTag.setVisibility(View.VISIBLE);
            } else {
                holder.roomTag.setVisibility(View.GONE);
                holder.leftTag.setVisibility(View.GONE);
            }
            // A cover image hides the tags chosen just above, and its visibility also suppresses
            // the identity label further down.
            if (!TextUtils.isEmpty(mSubLabelsAnchor.getCoverImg())) {
                holder.pageImage.setVisibility(View.VISIBLE);
                GlideImageLoader.loadImage(context, mSubLabelsAnchor.getCoverImg(), holder.pageImage);
                holder.roomTag.setVisibility(View.GONE);
                holder.leftTag.setVisibility(View.GONE);
            } else {
                holder.pageImage.setVisibility(View.GONE);
            }

        } else {
            holder.roomTag.setVisibility(View.GONE);
            holder.leftTag.setVisibility(View.GONE);
            holder.pageImage.setVisibility(View.GONE);
        }

        if (mSubLabelsAnchor == null || TextUtils.isEmpty(mSubLabelsAnchor.getCoverImg())) {
            if (!TextUtils.isEmpty(info.getIdentityLabelName())) {
                holder.coverLabel.setVisibility(View.VISIBLE);
                holder.coverLabel.setText(info.getIdentityLabelName());
            } else {
                holder.coverLabel.setVisibility(View.GONE);
            }
        } else {
            holder.coverLabel.setVisibility(View.GONE);
        }

        // The lucky bag wins over the red packet. Each icon is loaded from a local drawable
        // through the image loader.
        if (info.getLuckBagIdent()) {
            holder.luckyBag.setVisibility(View.VISIBLE);
            holder.redPack.setVisibility(View.GONE);
            GlideImageLoader.loadDrawable(context, R.drawable.ic_lucky_bag, holder.luckyBag);
        } else {
            holder.luckyBag.setVisibility(View.GONE);
            if (info.getExistRedpacks()) {
                holder.redPack.setVisibility(View.VISIBLE);
                GlideImageLoader.loadDrawable(context, R.drawable.ic_red_pack_label, holder.redPack);
            } else {
                holder.redPack.setVisibility(View.GONE);
            }
        }

        // Shares cardHeight with the header cards, so any row that applies a new height makes the
        // others resize on their next bind.
        ViewGroup.LayoutParams params = holder.icon.getLayoutParams();
        if (params.height != cardHeight) {
            params.height = CommonUtils.getItemWidth(context);
            cardHeight = params.height;
            holder.icon.setLayoutParams(params);
            holder.pageImage.setLayoutParams(params);
        }
        // A poster equal to the stored tag is not reloaded, which keeps a recycled card's image
        // when the same anchor comes back.
        if (holder.icon.getTag() == null || !holder.icon.getTag().equals(info.getPhonehallposter())) {
            GlideImageLoader.loadImageWithPlaceholder(context, info.getPhonehallposter(), holder.icon, R.drawable.anthor_moren_item);
            holder.icon.setTag(info.getPhonehallposter());
        }
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks judged repeated by CommonUtils are dropped before any state is written.
                if(CommonUtils.isRepeatedClick()){
                    return;
                }
                info.setFromSoucre("首页-派对");

                info.setEnterFrom(enterFrom);
                info.setSubEnterSource(String.valueOf(enterSource));

                // The shared list and index are set before entering the room, so the room screen
                // can read them.
                RoomUtils.setAnchorList(collectAnchors());
                ArrayList<AnchorInfo> anchorInfos = RoomUtils.anchorList;
                if (anchorInfos != null) {
                    RoomUtils.sSelectedIndex = anchorInfos.indexOf(info);
                }
                CommonUtils.enterAnchorRoom(context, info);

                if (listener != null) {
                    listener.onAnchorSelected(info);
                }
                // Logged only after the room entry call and the listener have run.
                StatisticsUtil.onEventLogged("999204");
            }
        });
    }

}
