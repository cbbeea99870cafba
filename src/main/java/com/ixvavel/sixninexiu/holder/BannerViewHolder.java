/*
 * Fills a banner carousel inside a list row from advertisement entries: images are loaded per
 * page, clicks open a target chosen by the entry's focus type, and clicks and page changes are
 * reported through StatisticsUtil. The currentPage field is shared across bindings and filters
 * repeated page events. A null list hides the whole banner container instead.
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

public class BannerViewHolder extends BaseViewHolder2 {
    /**
     * Last page index seen by the page listener; it starts at 0, so a first selection of page 0
     * sends no event.
     */
    private int currentPage;
    private Context context;
    private BGABanner banner;
    private RoundAngleFrameLayout bannerLayout;

    public BannerViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        banner = itemView.findViewById(R.id.bg_banner);
        bannerLayout = itemView.findViewById(com.ixvavel.sixninexiu.R.id.ra_layout);
    }

    /**
     * Each call sets the adapter, data, click delegate and page listener on the banner anew.
     */
    public void bindBanner(final List<AdvertiseInfo> items) {

        if (items != null) {
            bannerLayout.setVisibility(View.VISIBLE);

            BGABanner.Adapter<View, AdvertiseInfo> loader = new BGABanner.Adapter<View, AdvertiseInfo>() {
                @Override
                public void fillBannerItem(BGABanner banner, View view, AdvertiseInfo model, int position) {
                    // Null entries are skipped, so those pages keep whatever image their view
                    // already had.
                    if (model != null) {
                        ImageView iv_show = view.findViewById(com.ixvavel.sixninexiu.R.id.iv_show);
                        BitmapLoader.loadImage(context, model.getFocus_pic_url(), iv_show);
                    }
                }
            };

            // Auto-play is enabled only with two or more entries, so a single image stays still.
            banner.setAutoPlayAble(items.size() > 1);
            banner.setAdapter(loader);
            banner.setData(com.ixvavel.sixninexiu.R.layout.layout_for_banner, items, null);

            banner.setDelegate(new BGABanner.Delegate<View, AdvertiseInfo>() {
                @Override
                public void onBannerItemClick(BGABanner banner, View itemView, AdvertiseInfo model, int position) {
                    if (AppUtils.isFastClick()) {
                        return;
                    }

                    // The modulo maps the banner's position back into the list; with 3 entries a
                    // position of 5 selects index 2.
                    AdvertiseInfo item = items.get(position % items.size());
                    if (item != null) {
                        // Type 3 opens a game page, type 4 copies the download and open fields
                        // into an AdvertiseMent for GameCenterHelper2, and every other type opens
                        // AdvertiseActivity with url, title and desc extras.
                        if (item.getFocus_type() == 3) {
                            GameCenterHelper2.openGamePage(context, item.getFocus_link_url());
                        } else if (item.getFocus_type() == 4) {
                            AdvertiseMent advertiseMent = new AdvertiseMent();
                            advertiseMent.setDownload_url(item.getDownload_url());
                            advertiseMent.setPackage_name(item.getPackage_name());
                            advertiseMent.setOpen_name(item.getOpen_name());
                            advertiseMent.setLink_url(item.getFocus_link_url());
                            advertiseMent.setTitle(item.getFocus_title());

                            GameCenterHelper2.openAdvertise(context, advertiseMent);
                        } else {
                            Intent intent = new Intent(context, AdvertiseActivity.class);
                            intent.putExtra("url", item.getFocus_link_url());
                            intent.putExtra("title", item.getFocus_title());
                            intent.putExtra("desc", item.getFocus_desc());
                            context.startActivity(intent);
                        }
                        // Both reports run after whichever branch was taken, once per accepted
                        // click on a non-null entry.
                        StatisticsUtil.onEvent("91101");
                        StatisticsUtil.reportEvent(2, item.getId(), 1);
                    }
                }
            });
            banner.setOnPageChangeListener(new SimplePageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    // Only a change of page sends the event, and currentPage is updated first so
                    // the same index is not reported twice in a row.
                    if (currentPage != position) {
                        currentPage = position;
                        StatisticsUtil.onEvent("91121");
                    }
                }
            });
        } else {
            // GONE removes the banner's space from the row entirely.
            bannerLayout.setVisibility(View.GONE);
        }


    }
}
