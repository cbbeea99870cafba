/*
 * Backs one page of a gift grid: the constructor copies up to eight gifts from a full list by page
 * number, and getView binds each cell through a view holder kept in the view's tag. bindGift works
 * out each cell's look from the GiftInfo fields and the current user (locks, price, counts,
 * discount tag, download state, grey style), then calls bindWeekStarNaming, which may play an SVGA
 * banner and records the holders it styled so resetNamingHolders can undo them. Selection state
 * lives in static fields, so every adapter instance on every page shares it. Outside updates
 * (countdown ticks, download progress, newcomer timers, selection) find a cell by its GridView
 * child index and either rebind it or edit its views directly.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.makeramen.roundedimageview.RoundedImageView;
import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.GiftInfo;
import com.ixvavel.sixninexiu.common.AppPreferences;
import com.ixvavel.sixninexiu.common.util.AppInitDownloadResHelper;
import com.ixvavel.sixninexiu.common.util.AppResourceManager;
import com.ixvavel.sixninexiu.common.util.AppUtils;
import com.ixvavel.sixninexiu.common.util.DoMainConfigManager;
import com.ixvavel.sixninexiu.common.util.GlideImageLoader;
import com.ixvavel.sixninexiu.common.util.ScreenUtil3;
import com.ixvavel.sixninexiu.common.util.ThreadUtil;
import com.ixvavel.sixninexiu.common.util.svg.down.GiftVideoDownManager;
import com.ixvavel.sixninexiu.view.ViewFitterUtilKt;
import com.ixvavel.sixninexiu.view.dialog.GiftNamingDialog;
import com.ixvavel.sixninexiu.view.progressbar.CircleProgressBar;
import com.ixvavel.sixninexiu.view.shape.RoundLinearLayout;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.opensource.svgaplayer.utils.SVGARange;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class GiftGridAdapter2 extends BaseAdapter {


    /**
     * Held softly, so get() may return null once memory is reclaimed; every caller of
     * contextRef.get() here passes that value straight on to Glide, ContextCompat, ScreenUtil3 or
     * the dialog.
     */
    private SoftReference<Context> contextRef;
    /**
     * This page's slice only, at most eight entries when built by the constructor; index 0 is the
     * slot the first-gift methods (free count, countdown, prepend) work on, and positions in this
     * list are also used as GridView child indexes.
     */
    private List<GiftInfo> gifts;
    /**
     * When null, refreshAt, updateDownloadState and updateNewcomerDay do nothing.
     */
    private GridView gridView; // 用于按位置刷新数据
    /**
     * Set from the constructor's level argument and compared with the first field of
     * selectedParts.
     */
    private int pageIndex;
    /**
     * Page number used to slice the list; compared with the second field of selectedParts.
     */
    private int pageNumber;
    /**
     * When false, bindGift skips the selection frame and the count badge, always shows the
     * top-right tag, and the grey tag style becomes possible.
     */
    private boolean selectable; // 是否可点击选择
    /**
     * Static, so shared by every page: selectGift stores a gid here, while parseSelectedParts
     * splits this value on commas into selectedParts.
     */
    public static String selectedKey = "";
    /**
     * Adapter position of the selected cell, -1 for none; being static it is compared against
     * positions on every page, and it drives the margin, tag and week-star banner choices.
     */
    public static int selectedPosition = -1;
    /**
     * View that currently shows the selection frame; selectGift clears its background before
     * moving the frame to another cell.
     */
    public static ConstraintLayout selectedLayout;
    /**
     * bindGift expects at least three integer strings here, in the order pageIndex, pageNumber,
     * gid; a shorter or non-numeric array makes its Integer.parseInt calls throw.
     */
    public static String[] selectedParts;
    /**
     * Created lazily; a holder is added on every naming bind, so it can appear more than once
     * until resetNamingHolders clears the list.
     */
    private List<GiftViewHolder> attachedHolders; // 已展示冠名样式的ViewHolder集合（用于重置）
    /**
     * While true, every bound cell gets the naming treatment in bindWeekStarNaming, not only the
     * selected one; resetNamingHolders sets it back to false.
     */
    public boolean allowNaming = false; // 是否允许礼物改名


    public GiftGridAdapter2(Context context, GridView gridView, int level, int page, boolean selectable,
                            List<GiftInfo> gifts) {
        this.contextRef = new SoftReference<>(context);
        this.gridView = gridView;
        this.pageIndex = level;
        this.pageNumber = page;
        this.gifts = new ArrayList<>();
        // Copies a window of eight: for page 2 of a 20-item list the loop runs i = 16..23 and
        // keeps 16..19, so this page holds four gifts, and a page past the end gives an empty
        // list. The copy is a new list, so removing or adding entries here does not change the
        // caller's list.
        for (int i = page * 8; i < (page + 1) * 8; i++) {
            if (i < gifts.size()) {
                this.gifts.add(gifts.get(i));
            }
        }
        this.selectable = selectable;
    }

    @Override
    public int getCount() {
        return gifts.size();
    }

    @Override
    public Object getItem(int position) {
        return gifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int currentPosition, View convertView, ViewGroup parent) {
        // The holder is cached in the view's tag so a recycled convertView skips the findViewById
        // lookups; inflation uses the application-wide context and no parent.
        GiftInfo gift = gifts.get(currentPosition);
        GiftViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(AppGlobals.context, R.layout.ns_mblive_gift_item, null);
            viewHolder = new GiftViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GiftViewHolder) convertView.getTag();
        }
        bindGift(gift, viewHolder, currentPosition);
        return convertView;
    }

    /**
     * Holders are reused, so each property is set on both sides of most conditions; anything a
     * branch leaves untouched keeps what the previous gift bound.
     */
    private void bindGift(GiftInfo gift, GiftViewHolder holder, int currentPosition) {
        final String version;
        // Two hard-coded gift ids get a fixed local image and a three-way status, checked in this
        // order: a stored free count, a running countdown, then the daily limit reached.
        if (gifts.get(currentPosition).getGid() == 2000424
                || gifts.get(currentPosition).getGid() == 2001530) {
            holder.numText.setVisibility(View.GONE);
            holder.nameText.setText(gift.getName());
            holder.nameText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            if (gifts.get(currentPosition).getGid() == 2000424) {
                holder.thumb.setImageResource(R.drawable.pic_gift_flower);
            } else if (gifts.get(currentPosition).getGid() == 2001530) {
                holder.thumb.setImageResource(R.drawable.ic_gift_halloween);
            }
            if (gift.getHave() > 0) {// 1 免费
                holder.priceText.setText("免费");
                holder.numText.setText(gift.getHave() + "");
                holder.numText.setVisibility(View.VISIBLE);
                // setColorFilter(int) tints with SRC_ATOP, so a transparent colour leaves the
                // image as it is while the 4d black in the next branches darkens it.
                holder.thumb.setColorFilter(ContextCompat.getColor(AppGlobals.context, R.color.transparent));
                holder.priceText.setTextColor(ContextCompat.getColor(AppGlobals.context, R.color.color_fabc0a));
            } else if (gift.getRemaintime() > 0) {// 2 倒计时
                // Example: have 0 and remaintime 90 show the formatMinutesSeconds text over a
                // darkened thumbnail; once tickFirstGiftCountdown sets have to 1, the first branch
                // wins on the next bind.
                holder.priceText.setText("" + AppUtils.formatMinutesSeconds(gift.getRemaintime()));
                holder.numText.setVisibility(View.GONE);
                holder.thumb.setColorFilter(ContextCompat.getColor(AppGlobals.context, R.color.color_black_4d000000));
                holder.priceText.setTextColor(ContextCompat.getColor(AppGlobals.context, R.color.color_fabc0a));
            } else if (gift.getRemain() == 0) {// 3 已达上限
                holder.priceText.setText("今日已达上限");
                holder.numText.setVisibility(View.GONE);
                holder.thumb.setColorFilter(ContextCompat.getColor(AppGlobals.context, R.color.color_black_4d000000));
                holder.priceText.setTextColor(ContextCompat.getColor(AppGlobals.context, R.color.color_white_99ffffff));
            }
        } else {
            if (selectable) {
                // The frame is drawn only when the parsed selection matches this page's level,
                // page number and the gift id, so the same gid on another page stays unframed.
                if (selectedParts != null && Integer.parseInt(selectedParts[0]) == pageIndex &&
                        Integer.parseInt(selectedParts[1]) == pageNumber && Integer.parseInt(selectedParts[2]) == gift.getGid()) {
                    holder.giftLayout.setBackgroundResource(R.drawable.shape_new_gift_select);
                    selectedLayout = holder.giftLayout;
                } else {
                    holder.giftLayout.setBackgroundResource(0);
                }
            }

            // 1.使用视频礼物
            try {
                // The download icon is updated only for gifts with a known MP4 effect; any
                // exception from these lookups is ignored and leaves the icon as it was.
                if (AppInitDownloadResHelper.INSTANCE.hasMp4Gift(gift.getGid() + "")) {
                    boolean isDownNeed = GiftVideoDownManager.Companion.getInstance().needsDownload(gift.getGid() + "");
                    ViewFitterUtilKt.setVisibleOrGone(holder.downloadIcon, isDownNeed);
                }
            } catch (Exception ignored) {
            }
            // 2.进度正在下载
            if (gift.isDownloading()) {
                // The downloading flag and progress live on the GiftInfo, set by
                // updateDownloadState, so a recycled cell gets its progress ring and value back on
                // rebind.
                ViewFitterUtilKt.setVisibleOrGone(holder.downloadIcon, false);
                ViewFitterUtilKt.setVisibleOrGone(holder.downloadProgress, true);
                if (holder.downloadProgress != null) {
                    holder.downloadProgress.setProgress(gift.getProgress());
                }
            } else {
                ViewFitterUtilKt.setVisibleOrGone(holder.downloadProgress, false);
            }
            // Hidden here and shown again below only when the grid is selectable and the gift has
            // a count.
            ViewFitterUtilKt.setVisibleOrGone(holder.numText, false);
            holder.nameText.setText(gift.getName());
            holder.nameText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            // && binds tighter than ||, so this reads: level limit above the user's wealth level,
            // or tab 3 while vipId is 0. Example: level_limits 10 with wealth level 8 shows the
            // lock whatever the tab; with no userInfo the lock is hidden.
            if (AppGlobals.userInfo != null && (gift.getLevel_limits() > AppGlobals.userInfo.getWealthlevel()
                    || gift.getTab() == 3 && AppGlobals.userInfo.getVipId() == 0)) {
                ViewFitterUtilKt.setVisibleOrGone(holder.lockIcon, true);
            } else {
                ViewFitterUtilKt.setVisibleOrGone(holder.lockIcon, false);
            }
            // Base price label; the discount step further down may overwrite it.
            if (gift.getPrice() == 0) {// 免费
                holder.priceText.setText("免费");
            } else if (gift.getIs_diamond() == 1) {// 钻石
                holder.priceText.setText(AppUtils.formatWanCountInt(gift.getPrice()) + "钻石");
            } else {
                holder.priceText.setText(AppUtils.formatWanCountInt(gift.getPrice()) + "币");
            }

            if (selectable) {
                if (gift.getNum() > 0) {// 多个数量
                    holder.numText.setText(AppUtils.formatWanCount(gift.getNum()));
                    holder.numText.setVisibility(View.VISIBLE);
                    // The count is also stored as the view's tag, 0 when there is no badge, so
                    // other code can read the badge value back from the view.
                    holder.numText.setTag(gift.getNum());
                } else {
                    holder.numText.setVisibility(View.INVISIBLE);
                    holder.numText.setTag(0);
                }
            } else {
                holder.numText.setTag(0);
            }

            // gid 0 marks an empty slot: its views become INVISIBLE so the slot keeps its space in
            // the grid.
            if (gift.getGid() == 0) {
                holder.thumb.setVisibility(View.INVISIBLE);
                holder.giftLayout.setVisibility(View.INVISIBLE);
                holder.priceText.setVisibility(View.INVISIBLE);
                holder.numText.setVisibility(View.GONE);
            } else {
                holder.thumb.setVisibility(View.VISIBLE);
                holder.giftLayout.setVisibility(View.VISIBLE);
                holder.priceText.setVisibility(View.VISIBLE);
            }

            // Runs after the gid 0 check, so it has the final say on priceText visibility for
            // every cell.
            if (gift.getSpecial_gift() == 1 && gift.getPrice() == 0) {
                holder.priceText.setVisibility(View.INVISIBLE);
            } else {
                holder.priceText.setVisibility(View.VISIBLE);
            }

            // Newcomer lock and day text are shown or hidden here on every bind.
            // updateNewcomerDay hides the day text once the time runs out.
            if (gift.getWeath_lock() == 1 && AppPreferences.getInstance().getActNewUserGift() == 1) {
                // Both newcomer views also need the newcomer-gift preference to equal 1.
                ViewFitterUtilKt.setVisibleOrGoneNonNull(holder.newcomerLockIcon, true);
            } else {
                ViewFitterUtilKt.setVisibleOrGoneNonNull(holder.newcomerLockIcon, false);
            }
            if (gift.getShow_time() != 0 && AppPreferences.getInstance().getActNewUserGift() == 1) {
                // A non-zero show_time is shown with a 天 suffix, so 7 gives 7天; two specific gids
                // then either hide the price or replace it with a fixed label.
                ViewFitterUtilKt.setVisibleOrGoneNonNull(holder.newcomerDayText, true);
                holder.newcomerDayText.setText(gift.getShow_time() + "天");
                switch (gift.getGid()) {
                    case 2000712:
                        holder.priceText.setVisibility(View.INVISIBLE);//隐藏价格
                        break;
                    case 2000722:
                        holder.priceText.setText("（100币）");
                        break;
                    default:
                        break;
                }
            } else {
                ViewFitterUtilKt.setVisibleOrGoneNonNull(holder.newcomerDayText, false);
            }
            // 周星冠名
            bindWeekStarNaming(holder, currentPosition, gift, true);
            // 未选中时展示右上角标签
            if (!selectable || selectedPosition != currentPosition) {
                // 右上角标签展示
                if (contextRef != null && gift != null) {
                    // The top-right tag is drawn only when the grid is not selectable or this is
                    // not the selected cell. An empty ltag hides the tag, and then the grey style,
                    // text colours and discount label below are not touched.
                    if (!TextUtils.isEmpty(gift.getLtag())) {
                        ViewFitterUtilKt.setVisibleOrGone(holder.typeIcon, true);
                        // The grey style needs showGray 1, a non-selectable grid and clicktype 0;
                        // otherwise the tag image is loaded and the thumbnail filter and text
                        // colours are reset.
                        if (gift.getShowGray() == 1 && !selectable&&gift.getClicktype()==0) {
                            holder.typeIcon.setImageResource(R.drawable.icon_week_start_gray);
                            if (holder.thumb != null) {
                                ColorMatrix matrix = new ColorMatrix();
                                // Saturation 0 renders the thumbnail in greyscale.
                                matrix.setSaturation(0f);
                                ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
                                holder.thumb.setColorFilter(filter);
                            }
                            if (holder.nameText != null) {
                                holder.nameText.setTextColor(ContextCompat.getColor(contextRef.get(), R.color.color_white_4dffffff));
                            }
                            if (holder.priceText != null) {
                                holder.priceText.setTextColor(ContextCompat.getColor(contextRef.get(), R.color.color_white_4dffffff));
                            }
                        } else {
                            GlideImageLoader.loadUrlImage(contextRef.get(), gift.getLtag(), holder.typeIcon);
                            if (holder.thumb != null) {
                                holder.thumb.setColorFilter(null);//清除图片过滤器
                            }
                            if (holder.nameText != null) {
                                holder.nameText.setTextColor(ContextCompat.getColor(contextRef.get(), R.color.color_white_ccffffff));
                            }
                            if (holder.priceText != null) {
                                holder.priceText.setTextColor(ContextCompat.getColor(contextRef.get(), R.color.color_white_99ffffff));
                            }
                        }
                        //显示折扣
                        if (gift.getIs_discount() == 1 && !TextUtils.equals("0折", gift.getZhekou_tag())) {
                            // 钻石/星币
                            if (gift.getIs_diamond() == 1) {
                                // The discount applies when is_discount is 1 and the tag is not
                                // 0折; discount_price is a string read through Integer.valueOf, so
                                // a non-numeric value throws here.
                                holder.priceText.setText(AppUtils.formatWanCountInt(Integer.valueOf(gift.getDiscount_price())) + "钻石");
                            } else {
                                holder.priceText.setText(AppUtils.formatWanCountInt(Integer.valueOf(gift.getDiscount_price())) + "币");
                            }
                            ViewFitterUtilKt.setVisibleOrGone(holder.discountText, true);
                            holder.discountText.setText(gift.getZhekou_tag());
                        } else {
                            ViewFitterUtilKt.setVisibleOrGone(holder.discountText, false);
                        }
                    } else {
                        ViewFitterUtilKt.setVisibleOrGone(holder.typeIcon, false);
                    }
                }
            } else {
                ViewFitterUtilKt.setVisibleOrGone(holder.typeIcon, false);
            }
            // This value is appended as the v query parameter, so when it changes the URL changes
            // and Glide's URL-keyed cache fetches the image again.
            version = AppResourceManager.Companion.getInstance().getDownloadPath(gift.getGid() + "");
            String url = DoMainConfigManager.Companion.getInstance().resolveResourceUrl("https://img.cdn.example/resource/mobile/image/gift/mgift") + gift.getGid() + ".png?v=" + version;
            loadGiftImage(holder.thumb, url);
        }
    }

    private void loadGiftImage(ImageView view, String url) {
        if (contextRef == null) {
            return;
        }
        // The default gift icon is passed as the placeholder; without a context reference nothing
        // is loaded.
        GlideImageLoader.loadWithPlaceholder(contextRef.get(), url, view, R.drawable.icon_gift_default);
    }

    /**
     * Runs on each normal bind inside a try that swallows exceptions, so any failure stops the
     * remaining steps silently.
     */
    public void bindWeekStarNaming(GiftViewHolder holder, int currentPosition, GiftInfo gift, boolean showSvg) {
        try {
            if (attachedHolders == null) {
                // 初始化集合类型为 List<GiftViewHolder>
                attachedHolders = new ArrayList<>();
            }
            // The cast needs itemView to carry ConstraintLayout params; the selected cell gets top
            // margin 0 and every other cell 5dp, which lifts the selected cell 5dp above its
            // neighbours.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.itemView.getLayoutParams();
            if (layoutParams != null) {
                int marginTop = selectedPosition == currentPosition ? 0 :
                        ScreenUtil3.dpToPx(contextRef.get(), 5.0F);
                layoutParams.setMargins(0, marginTop, 0, 0);
                holder.itemView.setLayoutParams(layoutParams);
            }
            // 是否本周是周星
            int isWeek = gift.getGidNowWeekStatus();
            // 是否上周是周星
            int isLastWeek = gift.getGidLastWeekStatus();
            // Both status values are compared with 1. Example: this week 0, last week 1 and a
            // non-empty naming user head show the avatar; this week 1 hides it whatever last week
            // was.
            boolean isDisplay = isWeek == 1;
            // 本周不是、上周是周星时展示冠名人头像
            boolean showNamingUser = !isDisplay && isLastWeek == 1;

            // 周星
            String LastCount = gift.getLastCount();
            // 礼物头像
            String namIngheadimage = gift.getNamIngheadimage();
            // 改名人图标
            String namIngUserHead = gift.getNamIngUserheadimage();

            if (!showNamingUser || TextUtils.isEmpty(namIngUserHead)) {
                ViewFitterUtilKt.setVisibleOrGone(holder.namingUserAvatar, false);
            } else {
                ViewFitterUtilKt.setVisibleOrGone(holder.namingUserAvatar, true);
                GlideImageLoader.loadDefaultHeadImage(contextRef.get(), namIngUserHead, holder.namingUserAvatar);
            }

            // Naming styling goes to the selected cell, or to every cell while allowNaming is set;
            // the holder is recorded so resetNamingHolders can undo its margin and banner later.
            if (selectedPosition == currentPosition || allowNaming) {
                attachedHolders.add(holder);
                // 礼物名字
                String namIngName = gift.getNamIngName();
                // 显示排名
                holder.titleDesc.setText(LastCount);
                // An empty or 0 rank hides the title bar here; the branches below may show it
                // again only for the selected cell with a real rank.
                if (TextUtils.isEmpty(LastCount) || TextUtils.equals(LastCount, "0")) {
                    ViewFitterUtilKt.setVisibleOrGone(holder.titleLayout, false);
                }
                // 是否可以改名礼物
                if (gift.getIsNaming() == 1 && showSvg) {
                    boolean finalIsDisplay = isDisplay;
                    // Decoding is asynchronous: onComplete runs later and uses the gift values
                    // captured during this bind.
                    SVGAParser.Companion.shareParser().decodeFromAssets("week_star_title.svga", new SVGAParser.ParseCompletion() {
                        @Override
                        public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                            ViewFitterUtilKt.setVisibleOrGone(holder.weekStarSvg, true);
                            ViewFitterUtilKt.setVisibleOrGone(holder.nameText, false);
                            ViewFitterUtilKt.setVisibleOrGone(holder.priceText, false);
                            // The title bar shows only for the selected cell with a rank other
                            // than empty or 0.
                            boolean flag = selectedPosition == currentPosition && !TextUtils.isEmpty(LastCount) && !TextUtils.equals(LastCount, "0");
                            ViewFitterUtilKt.setVisibleOrGone(holder.titleLayout, flag);
                            SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
                            TextPaint textPaint = new TextPaint();
                            textPaint.setTextSize(16);
                            textPaint.setFakeBoldText(true);
                            textPaint.setColor(Color.parseColor("#824713"));
                            textPaint.setTextAlign(Paint.Align.CENTER);
                            String text = namIngName;
                            // Names longer than three characters are cut, so ABCDEF becomes
                            // ABC...; that text fills the img_98 slot of the SVGA asset and the
                            // fixed 冠名 label fills img_97.
                            if (!TextUtils.isEmpty(namIngName) && namIngName.length() > 3) {
                                text = namIngName.substring(0, 3) + "...";
                            }
                            dynamicEntity.setDynamicText(text, textPaint, "img_98");
                            TextPaint textPaint2 = new TextPaint();
                            textPaint2.setTextSize(20);
                            textPaint2.setFakeBoldText(true);
                            textPaint2.setColor(Color.parseColor("#FEE187"));
                            textPaint2.setTextAlign(Paint.Align.CENTER);
                            dynamicEntity.setDynamicText("冠名", textPaint2, "img_97");
                            // The gift head image loads separately and goes into img_96 of the
                            // same dynamic entity whenever Glide delivers it, which can be after
                            // setVideoItem below.
                            GlideImageLoader.loadIntoTarget(contextRef.get(),namIngheadimage, new CustomTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    dynamicEntity.setDynamicImage(resource, "img_96");
                                }

                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {

                                }
                            });

                            holder.weekStarSvg.setVideoItem(videoItem, dynamicEntity);
                            // A selected this-week star plays frames 0 to 50 with reverse off; any
                            // other case plays the full animation.
                            if (finalIsDisplay && selectedPosition == currentPosition) {
                                SVGARange range=new SVGARange(0,50);
                                holder.weekStarSvg.startAnimation(range,false);
                            } else {
                                holder.weekStarSvg.startAnimation();
                            }
                        }

                        @Override
                        public void onError() {
                        }
                    }, null);
                    // Registered right away, before decoding finishes, and replaced on every
                    // naming bind of this holder.
                    holder.weekStarSvg.setCallback(new SVGACallback() {

                        @Override
                        public void onPause() {
                        }

                        @Override
                        public void onFinished() {
                            // When the animation finishes, a selected this-week star keeps the
                            // banner in place of name and price; otherwise the banner is hidden
                            // and name and price come back.
                            if (finalIsDisplay && selectedPosition == currentPosition) {
                                ViewFitterUtilKt.setVisibleOrGone(holder.weekStarSvg, true);
                                ViewFitterUtilKt.setVisibleOrGone(holder.nameText, false);
                                ViewFitterUtilKt.setVisibleOrGone(holder.priceText, false);
                            } else {
                                ViewFitterUtilKt.setVisibleOrGone(holder.weekStarSvg, false);
                                ViewFitterUtilKt.setVisibleOrGone(holder.nameText, true);
                                ViewFitterUtilKt.setVisibleOrGone(holder.priceText, true);
                            }
                        }

                        @Override
                        public void onRepeat() {
                        }

                        @Override
                        public void onStep(int i, double v) {
                        }
                    });
                } else {
                    // Without a playable banner, only the title bar visibility is set.
                    boolean flag = selectedPosition == currentPosition && !TextUtils.isEmpty(LastCount) && !TextUtils.equals(LastCount, "0");
                    ViewFitterUtilKt.setVisibleOrGone(holder.titleLayout, flag);
                }
                // Tapping the title bar opens the naming dialog for this gift.
                holder.titleLayout.setOnClickListener(v -> onNamingClick(gift, v));
            } else {
                // A cell outside the naming case has each naming change undone: no click handler,
                // banner and title hidden, name and price shown, animation paused.
                holder.titleLayout.setOnClickListener(null);
                ViewFitterUtilKt.setVisibleOrGone(holder.weekStarSvg, false);
                ViewFitterUtilKt.setVisibleOrGone(holder.titleLayout, false);
                ViewFitterUtilKt.setVisibleOrGone(holder.nameText, true);
                ViewFitterUtilKt.setVisibleOrGone(holder.priceText, true);
                holder.weekStarSvg.pauseAnimation();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * （冠名）点击事件
     */
    private void onNamingClick(GiftInfo gift, View v) {
        // Taps that isFastDoubleClick reports as too quick are dropped; the dialog gets the gid as
        // a string and the gift's showGray value.
        if (AppUtils.isFastDoubleClick()) return;
        new GiftNamingDialog(contextRef.get(), String.valueOf(gift.getGid()), gift.getShowGray()).show();
    }

    /**
     * 是否首个免费礼物
     */
    public boolean isFirstGiftFree() {
        // Any non-zero have counts as free, negative values included; a null or empty list gives
        // false.
        if (gifts != null && gifts.size() != 0 && gifts.get(0).getHave() != 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取首个免费礼物的数量
     */
    public int getFirstGiftHave() {
        if (gifts != null && gifts.size() != 0) {
            // Returns 0 for a null or empty list.
            return gifts.get(0).getHave();
        } else {
            return 0;
        }
    }

    /**
     * 获取当前礼物列表
     */
    public List<GiftInfo> getGifts() {
        // Returns the adapter's own list, so changes the caller makes show up on the next bind.
        return gifts;
    }

    /**
     * 用新列表替换第一个礼物
     */

    public void prependGifts(List<GiftInfo> giftNewList) {
        // Replaces gift 0 with the whole new list: with 8 gifts and a new list of 3, the page ends
        // up with 10. Only cell 0 is rebound, not the shifted gifts. gifts must hold at least one
        // entry, since remove(0) runs first.
        if (giftNewList != null && giftNewList.size() != 0) {
            this.gifts.remove(0);
            this.gifts.addAll(0, giftNewList);
            refreshAt(0);
        }
    }

    /**
     * These three fields drive the free, countdown or limit choice that bindGift makes for the
     * first gift; an empty list does nothing.
     */
    public void updateFirstGift(int have, int remaintime, int remain) {
        if (gifts != null && gifts.size() != 0) {
            this.gifts.get(0).setHave(have);
            this.gifts.get(0).setRemaintime(remaintime);
            this.gifts.get(0).setRemain(remain);
            refreshAt(0);
        }
    }

    /**
     * 更新倒计时
     */

    public int tickFirstGiftCountdown() {
        if (gifts != null && gifts.size() != 0) {
            // Lowers the first gift's remaining time by one and returns the new value; for example
            // 5 stores 4 and returns 4. When the result is 0 or less it is not stored: for the
            // first hard-coded gid have becomes 1, for the second have becomes 1 only if it was 0,
            // and other gids change nothing. Cell 0 is rebound either way, and an empty list
            // returns 0.
            int remaintime = this.gifts.get(0).getRemaintime();
            remaintime = remaintime - 1;
            if (remaintime > 0) {
                this.gifts.get(0).setRemaintime(remaintime);
            } else {
                if (gifts.get(0).getGid() == 2000424) {
                    gifts.get(0).setHave(1);
                } else if (gifts.get(0).getGid() == 2001530) {
                    int have = gifts.get(0).getHave();
                    if (have == 0) {
                        gifts.get(0).setHave(1);
                    } else {
                        gifts.get(0).setHave(have);
                    }
                }
            }
            refreshAt(0);
            return remaintime;
        }
        return 0;

    }

    /**
     * 按位置刷新
     */
    public void refreshAt(final int position) {
        // The rebind is handed to ThreadUtil.post rather than run inside the caller.
        ThreadUtil.post(() -> refreshItem(position));
    }

    /**
     * 刷新单个 Item
     */
    private void refreshItem(final int position) {
        if (gridView != null) {
            // Uses the GridView child index as the adapter position and builds a fresh holder from
            // that child with findViewById instead of reading the tagged one.
            View view = gridView.getChildAt(position);
            if (view != null) {
                GiftInfo gift = gifts.get(position);
                if (gift == null) return;
                // 重新绑定数据
                bindGift(gift, new GiftViewHolder(view), position);
            }
        }
    }

    /**
     * 清空选择
     */
    public void clearSelection() {
        // Resets only the static layout and position; selectedKey and selectedParts keep their
        // values. Because these fields are static, the selection is cleared for every page.
        if (selectedLayout != null) {
            selectedLayout = null;
        }
        if (selectedPosition != -1) {
            selectedPosition = -1;
        }
    }

    /**
     * 更新礼物下载状态
     *
     * @param status  1：下载中 2：刷新进度(progress) 3、4：下载结束
     * @param gid     礼物id
     * @param progress 下载进度
     */
    public void updateDownloadState(int status, String gid, int progress) {
        try {
        if (gridView != null) {
            // Linear search for the first gift whose gid, as a string, equals the given id; the
            // method returns when none matches or the grid has no child at that index.
            int position = -1;
            for (int i = 0; i < gifts.size(); i++) {
                if (gifts.get(i) != null) {
                    String giftId = gifts.get(i).getGid() + "";
                    if (TextUtils.equals(giftId, gid)) {
                        position = i;
                        break;
                    }
                }
            }
            if (position < 0 || gridView == null || gridView.getChildCount() <= position) return;
            View view = gridView.getChildAt(position);
            CircleProgressBar progressBar = view.findViewById(R.id.downloadProgress);
            ImageView giftDownloadIcon = view.findViewById(R.id.downloadIv);
            // Views are edited directly instead of rebinding, while the downloading flag and
            // progress are also stored on the GiftInfo so a later bind shows the same state.
            // Status 3 ends with the download icon hidden, 4 with it shown, and other values do
            // nothing; any exception is swallowed.
            switch (status) {
                case 1:// 下载中
                    gifts.get(position).setDownloading(true);
                    ViewFitterUtilKt.setVisibleOrGone(giftDownloadIcon, false);
                    ViewFitterUtilKt.setVisibleOrGone(progressBar, true);
                    break;
                case 2:// 下载进度
                    if (gifts.get(position) != null) {
                        gifts.get(position).setProgress(progress);
                    }
                    ViewFitterUtilKt.setVisibleOrGone(progressBar, true);
                    if (progressBar != null) {
                        progressBar.setProgress(progress);
                    }
                    break;
                case 3://下载结束，隐藏下载图标
                    ViewFitterUtilKt.setVisibleOrGone(giftDownloadIcon, false);
                    gifts.get(position).setDownloading(false);
                    ViewFitterUtilKt.setVisibleOrGone(progressBar, false);
                    break;
                case 4://下载结束，显示下载图标
                    ViewFitterUtilKt.setVisibleOrGone(giftDownloadIcon, true);
                    gifts.get(position).setDownloading(false);
                    ViewFitterUtilKt.setVisibleOrGone(progressBar, false);
                    break;
                default:
                    break;
            }
        }
        }catch (Exception ignored){

        }
    }

    // API: 设置GiftInfo的列表
    public void setGifts(List<GiftInfo> gifts) {
        // Swaps the list reference without slicing it to eight; as with any BaseAdapter, the grid
        // redraws only after notifyDataSetChanged.
        this.gifts = gifts;
    }

    /**
     * 解析选择
     */
    public void parseSelectedParts() {
        // An empty selectedKey leaves selectedParts as it was, possibly null.
        if (!TextUtils.isEmpty(selectedKey)) {
            selectedParts = selectedKey.split(",");
        }
    }

    /**
     * 重置所有已展示冠名样式的礼物（周星）位置等
     */
    public void resetNamingHolders() {
        // allowNaming is cleared first, so later binds style only the selected cell; each recorded
        // holder gets the 5dp unselected margin, no banner, no title bar and no click handler, and
        // then the list is emptied.
        allowNaming = false;
        //恢复未选中样式
        if (attachedHolders == null) return;
        for (GiftViewHolder holder : attachedHolders) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.itemView.getLayoutParams();
            holder.titleLayout.setOnClickListener(null);
            ViewFitterUtilKt.setVisibleOrGone(holder.titleLayout, false);
            ViewFitterUtilKt.setVisibleOrGone(holder.weekStarSvg, false);
            holder.weekStarSvg.pauseAnimation();
            if (layoutParams != null) {
                layoutParams.setMargins(0, ScreenUtil3.dpToPx(contextRef.get(), 5.0F), 0, 0);
                holder.itemView.setLayoutParams(layoutParams);
            }
        }
        attachedHolders.clear();
    }

    /**
     * Updates one cell's newcomer timer in place through ThreadUtil. A day above 0 is shown via
     * formatMinutesSecondsLong; 0 or less hides it together with the discount label and tag and
     * rewrites the price, using (免费) in brackets for price 0, unlike bindGift's plain label. A
     * missing child view ends the update silently.
     */
    public void updateNewcomerDay(final int position, final long day) {
        //UI 刷新
        ThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                if (gridView != null) {
                    View view = gridView.getChildAt(position);
                    if (view == null) return;
                    TextView newcomerGiftDayTv = view.findViewById(R.id.txt_newcomer_reward_gift_day);
                    GiftInfo gift = gifts.get(position);
                    if (gift == null) return;
                    if (day > 0) {
                        ViewFitterUtilKt.setVisibleOrGone(newcomerGiftDayTv, true);
                        newcomerGiftDayTv.setText(AppUtils.formatMinutesSecondsLong(day));
                    } else {
                        ViewFitterUtilKt.setVisibleOrGone(newcomerGiftDayTv, false);
                        ImageView typeTv = view.findViewById(R.id.iv_type);
                        TextView discountTv = view.findViewById(R.id.tv_discount);
                        ViewFitterUtilKt.setVisibleOrGone(discountTv, false);
                        // 右上角标签展示
                        if (contextRef != null && gift != null) {
                                ViewFitterUtilKt.setVisibleOrGone(typeTv, false);
                                TextView giftPriceTv = view.findViewById(R.id.gift_price);
                                if (gift.getPrice() == 0) {// 免费
                                    giftPriceTv.setText("(免费)");
                                } else if (gift.getIs_diamond() == 1) {// 钻石
                                    giftPriceTv.setText(AppUtils.formatWanCountInt(gift.getPrice()) + "钻石");
                                } else {// 星币
                                    giftPriceTv.setText(AppUtils.formatWanCountInt(gift.getPrice()) + "币");
                                }
                            }
                    }
                }
            }
        });
    }

    /**
     * 选中礼物
     */
    public void selectGift(String gid, int position) {
        // Does nothing when this gid is already selected. Otherwise the frame moves from the
        // previous layout to the new cell, and position, key and layout are stored in the static
        // fields. Exceptions, such as a missing child at that index, are swallowed.
        if (!TextUtils.equals(selectedKey, gid)) {
            try {
                View view = gridView.getChildAt(position);
                ConstraintLayout giftLl = view.findViewById(R.id.gift_ll);
                if (selectedLayout != null) {
                    selectedLayout.setBackgroundResource(0);
                }
                if (giftLl != null) {
                    giftLl.setBackgroundResource(R.drawable.shape_new_gift_select);
                }
                selectedPosition = position;
                selectedKey = gid;
                selectedLayout = giftLl;
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * ViewHolder类，用于复用视图
     */
    public static class GiftViewHolder {
        public RoundLinearLayout titleLayout;
        public ConstraintLayout giftLayout;
        public ImageView typeIcon; // 右上角标签
        public TextView discountText;
        /**
         * The item's FrameLayout; its ConstraintLayout params carry the top margin that the naming
         * code changes.
         */
        public View itemView;
        public ImageView thumb; // 礼物缩略图
        public TextView nameText;// 礼物名称
        public TextView priceText;// 礼物价格/或者倒计时
        public TextView numText; // 礼物数量
        public ImageView lockIcon;// 礼物锁
        public ImageView newcomerLockIcon;// 新人礼物锁
        public TextView newcomerDayText;// 新人礼物剩余时间
        public CircleProgressBar downloadProgress;
        public ImageView downloadIcon; // 下载图标
        public SVGAImageView weekStarSvg; // 周星svg
        public TextView titleDesc; // 周星文案
        public RoundedImageView namingUserAvatar; // 冠名用户头像

        /**
         * Looks up each view once by id; an id missing from the layout leaves its field null.
         * itemView is cast to FrameLayout, and two of the ids come from another generated R class.
         */
        public GiftViewHolder(View view) {
            giftLayout = view.findViewById(R.id.gift_ll);
            typeIcon = view.findViewById(R.id.iv_type);
            discountText = view.findViewById(R.id.tv_discount);
            itemView = (FrameLayout) view.findViewById(R.id.fl_gift_item);
            thumb = view.findViewById(R.id.gift_thumb);
            nameText = view.findViewById(cn.sixninexiu.tomatojy.R.id.gift_name);
            priceText = view.findViewById(R.id.gift_price);
            numText = view.findViewById(R.id.gift_num);
            lockIcon = view.findViewById(R.id.ivGiftLock);
            newcomerLockIcon = view.findViewById(R.id.img_newcomer_reward_gift_lock);
            newcomerDayText = view.findViewById(R.id.txt_newcomer_reward_gift_day);
            downloadProgress = view.findViewById(R.id.downloadProgress);
            downloadIcon = view.findViewById(R.id.downloadIv);
            // 周星改名 start
            weekStarSvg = view.findViewById(R.id.weekStarSvg);
            titleLayout = view.findViewById(R.id.titleLayout);
            titleDesc = view.findViewById(R.id.titleDesc);
            namingUserAvatar = view.findViewById(cn.sixninexiu.tomatojy.R.id.namingUserIv);
            // 周星改名 end
        }
    }

}
