/*
 * Binds a list of advertisement entries to a carousel inside a list row. It fills each page's
 * image, and on a click it opens a game page, an advertise page or AdvertiseActivity depending on
 * the entry's focus type. It also logs statistics events on clicks and page changes. A null list
 * only hides the rounded container and leaves the carousel's earlier adapter and data as they
 * were. The currentPage field lives as long as the holder, so it carries over between bindings.
 */
package com.ixvavel.sixninexiu.holder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import cn.sixninexiu.tomatojy.R;

import com.ixvavel.sixninexiu.activity.AdvertiseActivity;
import com.ixvavel.sixninexiu.bean.AdvertiseInfo;
import com.ixvavel.sixninexiu.bean.AdvertiseMent;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.common.util.AppUtils;
import com.ixvavel.sixninexiu.common.util.BitmapLoader;
import com.ixvavel.sixninexiu.common.util.liveroom.SimplePageChangeListener;
import com.ixvavel.sixninexiu.thirdfunc.gamecenter.GameCenterHelper2;
import com.ixvavel.sixninexiu.view.RoundAngleFrameLayout;
import com.ixvavel.sixninexiu.view.banner.BGABanner;

import java.util.List;

public class BannerViewHolder2 extends BaseViewHolder2 {

    private Context context;
    private BGABanner banner;
    private RoundAngleFrameLayout roundLayout;
    /**
     * Last page index seen by the page-change listener; it starts at 0, so a first selection of
     * page 0 logs nothing.
     */
    private int currentPage;

    public BannerViewHolder2(View itemView) {
        super(itemView);
        context = itemView.getContext();
        banner = itemView.findViewById(R.id.bg_banner);
        roundLayout = itemView.findViewById(com.ixvavel.sixninexiu.R.id.ra_layout);
    }

    public void bindBanners(List<AdvertiseInfo> advertises){
        if (advertises != null){
            roundLayout.setVisibility(View.VISIBLE);
            BGABanner.Adapter<View, AdvertiseInfo> itemLoader = new BGABanner.Adapter<View, AdvertiseInfo>() {
                @Override
                public void fillBannerItem(BGABanner bgaBanner, View itemView, AdvertiseInfo advertiseInfo, int i) {
                    // A null entry leaves the inflated page as it is, with no image loaded.
                    if (advertiseInfo != null){
                        ImageView imageView = itemView.findViewById(com.ixvavel.sixninexiu.R.id.iv_show);
                        BitmapLoader.loadAdvertiseBanner(context, advertiseInfo.getFocus_pic_url(), imageView);
                    }
                }
            };

            // A single ad does not auto-play, and neither does an empty list, since 0 > 1 is
            // false.
            banner.setAutoPlayAble(advertises.size() > 1);
            banner.setAdapter(itemLoader);
            banner.setData(com.ixvavel.sixninexiu.R.layout.layout_for_banner, advertises, null);
            banner.setDelegate(new BGABanner.Delegate<View, AdvertiseInfo>() {
                @Override
                public void onBannerItemClick(BGABanner bgaBanner, View view, AdvertiseInfo advertiseInfo, int i) {
                    // Repeated taps inside the double-click window are dropped before any
                    // navigation or logging.
                    if (AppUtils.isFastDoubleClick()){
                        return;
                    }
                    // The modulo keeps the index inside the list even when the reported position
                    // runs past its end, e.g. position 5 with three ads reads index 2; the list
                    // read here is the one captured at bind time.
                    AdvertiseInfo info = advertises.get(i % advertises.size());
                    if (info != null){
                        if (info.getFocus_type() == 3){
                            GameCenterHelper2.openGamePage(context, info.getFocus_link_url());
                        }else if (info.getFocus_type() == 4){
                            AdvertiseMent advertiseMent = new AdvertiseMent();
                            advertiseMent.setDownload_url(info.getDownload_url());
                            advertiseMent.setPackage_name(info.getPackage_name());
                            advertiseMent.setOpen_name(info.getOpen_name());
                            advertiseMent.setLink_url(info.getFocus_link_url());
                            advertiseMent.setTitle(info.getFocus_title());
                            GameCenterHelper2.openAdvertise(context, advertiseMent);
                        }else {
                            Intent intent = new Intent(context, AdvertiseActivity.class);
                            intent.putExtra("url", info.getFocus_link_url());
                            intent.putExtra("title", info.getFocus_title());
                            intent.putExtra("desc", info.getFocus_desc());
                            context.startActivity(intent);
                        }

                        // Both statistics calls run after whichever navigation branch was taken,
                        // and only for a non-null entry.
                        StatisticsUtil.onEventLogged("91101");
                        StatisticsUtil.submitAdClick(2,info.getId(),1);
                    }
                }
            });
            banner.setOnPageChangeListener(new SimplePageChangeListener(){
                @Override
                public void onPageSelected(int position) {
                    // Logs only when the page actually changes, e.g. 0 then 1 logs once, and a
                    // repeated 1 logs nothing.
                    if (currentPage != position){
                        currentPage = position;
                        StatisticsUtil.onEventLogged("91121");
                    }
                }
            });
        }else {
            roundLayout.setVisibility(View.GONE);
        }
    }
}
