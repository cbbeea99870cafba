/*
 * Binds the header of the family hall list, which holds an advertising banner carousel, two entry
 * images and a search icon. bindData fills the banner from the ad list and routes a banner tap by
 * its focus type to a game page, an app advertisement or a web page, logging the click each time.
 * One inner listener class serves all three tap targets and branches on the clicked view's id,
 * using the hall info and membership flag passed to bindData. currentPage persists across calls,
 * so a page-change event is logged only when the selected page actually differs from the last one
 * seen.
 */
package com.ixvavel.sixninexiu.holder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.AdvertiseActivity;
import com.ixvavel.sixninexiu.activity.SubPageActivity;
import com.ixvavel.sixninexiu.bean.AdvertiseInfo;
import com.ixvavel.sixninexiu.bean.AdvertiseMent;
import com.ixvavel.sixninexiu.bean.FamilyHallInfo;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.common.util.AppUtils;
import com.ixvavel.sixninexiu.common.util.BitmapLoader;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.SubPageNavigator;
import com.ixvavel.sixninexiu.common.util.ToastUtil2;
import com.ixvavel.sixninexiu.common.util.liveroom.SimplePageChangeListener;
import com.ixvavel.sixninexiu.extension.PrivacyUtils;
import com.ixvavel.sixninexiu.fragment.FamilySearchFragment;
import com.ixvavel.sixninexiu.thirdfunc.gamecenter.GameCenterHelper2;
import com.ixvavel.sixninexiu.view.RatioImageView;
import com.ixvavel.sixninexiu.view.RoundAngleFrameLayout;
import com.ixvavel.sixninexiu.view.banner.BGABanner;

import java.util.List;

public class FamilyHallBannerHolder extends BaseViewHolder2 {

    private Context context;
    /**
     * Last banner page reported to the page listener. It starts at 0 and is not reset when
     * bindData runs again.
     */
    private int currentPage;
    private BGABanner banner;
    private RatioImageView leftImage, rightImage;
    private RoundAngleFrameLayout bannerLayout;
    private TextView familyName;
    private ImageView searchIcon;

    public FamilyHallBannerHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        familyName = itemView.findViewById(R.id.tv_famlyname);
        banner = itemView.findViewById(cn.sixninexiu.tomatojy.R.id.bg_banner);
        bannerLayout = itemView.findViewById(R.id.ra_layout);
        leftImage = itemView.findViewById(com.velvato.crash.R.id.iv_left);
        rightImage = itemView.findViewById(cn.sixninexiu.tomatojy.R.id.iv_right);
        searchIcon = itemView.findViewById(R.id.iv_hall_search);
    }

    public void bindData(List<AdvertiseInfo> list, FamilyHallInfo hallInfo, boolean myFamily) {
        // A null list hides the whole banner block. An empty list still shows the block, with
        // auto-play off because 0 is not greater than 1.
        if (list != null) {
            bannerLayout.setVisibility(View.VISIBLE);
            // Each banner page is inflated from layout_for_banner, and this adapter loads the ad
            // picture into its iv_show view, skipping null entries.
            BGABanner.Adapter<View, AdvertiseInfo> adLoader = new BGABanner.Adapter<View, AdvertiseInfo>() {
                @Override
                public void fillBannerItem(BGABanner banner, View itemView, AdvertiseInfo advertiseInfo, int position) {
                    if (advertiseInfo != null) {
                        ImageView imageView = itemView.findViewById(R.id.iv_show);
                        BitmapLoader.loadAdvertiseBanner(context, advertiseInfo.getFocus_pic_url(), imageView);
                    }
                }
            };
            // Auto-play is enabled only for two or more ads, so a single ad stays still.
            banner.setAutoPlayAble(list.size() > 1);
            banner.setAdapter(adLoader);
            banner.setData(R.layout.layout_for_banner, list, null);
            banner.setDelegate(new BGABanner.Delegate<View, AdvertiseInfo>() {
                @Override
                public void onBannerItemClick(BGABanner banner, View banItemView, AdvertiseInfo model, int i) {
                    if (AppUtils.isFastDoubleClick()) {
                        return;
                    }
                    // The entry is looked up in the list captured by this bindData call, not taken
                    // from the model argument. The modulo maps any index past the end back into
                    // range: index 5 with 3 ads gives entry 2.
                    AdvertiseInfo entity = list.get(i % list.size());
                    if (null == entity) {
                        return;
                    }
                    // Focus type 3 opens a game page with the link. Type 4 copies download,
                    // package, open-name, link and title fields into an AdvertiseMent. Any other
                    // type opens AdvertiseActivity with url, title and desc extras.
                    if (entity.getFocus_type() == 3) {
                        GameCenterHelper2.openGamePage(context, entity.getFocus_link_url());
                    } else if (entity.getFocus_type() == 4) {
                        AdvertiseMent advertiseMent = new AdvertiseMent();
                        advertiseMent.setDownload_url(entity.getDownload_url());
                        advertiseMent.setPackage_name(entity.getPackage_name());
                        advertiseMent.setOpen_name(entity.getOpen_name());
                        advertiseMent.setLink_url(entity.getFocus_link_url());
                        advertiseMent.setTitle(entity.getFocus_title());
                        GameCenterHelper2.openAdvertise(context, advertiseMent);
                    } else {
                        Intent intent = new Intent(context, AdvertiseActivity.class);
                        intent.putExtra("url", entity.getFocus_link_url());
                        intent.putExtra("title", entity.getFocus_title());
                        intent.putExtra("desc", entity.getFocus_desc());
                        context.startActivity(intent);
                    }
                    // Both statistics calls run after whichever branch was taken, once for each
                    // click that passes the double-click and null checks.
                    StatisticsUtil.onEventLogged("91101");
                    StatisticsUtil.submitAdClick(2, entity.getId(), 1);
                }
            });
            banner.setOnPageChangeListener(new SimplePageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // The selection callback can repeat the same position, so this guard logs only
                    // real page changes. For example, moving 0 to 1 logs once, and a second report
                    // of 1 logs nothing.
                    if (currentPage != position) {
                        currentPage = position;
                        StatisticsUtil.onEventLogged("91121");
                    }
                }
            });
        } else {
            bannerLayout.setVisibility(View.GONE);
        }
        // New listeners are attached on each bind so clicks use the latest hallInfo and myFamily
        // values. The three instances are identical and tell the views apart only by view id.
        leftImage.setOnClickListener(new FamilyHallClickListener(hallInfo, myFamily));
        rightImage.setOnClickListener(new FamilyHallClickListener(hallInfo, myFamily));
        searchIcon.setOnClickListener(new FamilyHallClickListener(hallInfo, myFamily));
        // For one distribution channel the title is set to fixed text. On other channels this
        // method leaves the title as it was.
        if (PrivacyUtils.equalsIgnoreCase(AppGlobals.channel,"A_sc_huawei")){
            familyName.setText("热门家族");
        }
    }

    /**
     * Holds the hall info and membership flag captured at bind time and dispatches on the clicked
     * view's id. A view with any other id does nothing.
     */
    public class FamilyHallClickListener implements View.OnClickListener {

        private FamilyHallInfo info;
        private boolean isMine;

        FamilyHallClickListener(FamilyHallInfo info, boolean isMine) {
            this.info = info;
            this.isMine = isMine;
        }

        @Override
        public void onClick(View v) {
            if (AppUtils.isFastDoubleClick()) {
                return;
            }
            int id = v.getId();
            if (id == R.id.iv_hall_search) {
                Intent intent = new Intent(context, SubPageActivity.class);
                intent.putExtra("CLASSFRAMENT", FamilySearchFragment.class);
                Bundle args = new Bundle();
                args.putBoolean("myFamily", isMine);
                intent.putExtra("bundle", args);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the context is not an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if (id == com.velvato.crash.R.id.iv_left) {
                // A logged-out user gets the login dialog instead. The cast requires the holder's
                // context to be an Activity.
                if (AppGlobals.userInfo == null) {
                    CommonUtils.showLoginDialogDefault((Activity) context,
                            context.getResources().getString(R.string.live_login_more));
                    return;
                }
                if (AppUtils.isFastDoubleClick()) {
                    return;
                }
                // Non-members only see a toast. The hall page opens only for members, and only
                // when both context and info are non-null.
                if (!isMine) {
                    ToastUtil2.showToast(AppGlobals.context, "您还没有加入家族哦~");
                    return;
                }
                if (context != null && info != null) {
                    SubPageNavigator.INSTANCE.openFamilyHall(context, isMine, info);
                }
            } else if (id == cn.sixninexiu.tomatojy.R.id.iv_right) {
                if (AppUtils.isFastDoubleClick()) {
                    return;
                }
                // The right image opens its page with no login or membership check.
                SubPageNavigator.INSTANCE.openPageX6(context);
            }
        }
    }
}
