/*
 * Pages through a list of video rooms in a ViewPager; each page is an inflated layout whose
 * background image is loaded from the room's image URL. instantiateItem adds the page to the
 * container and destroyItem removes it, and the page view itself serves as the key object.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.VideoRoomBean;
import com.ixvavel.sixninexiu.common.util.BitmapLoader;

import java.util.ArrayList;

public class VideoShowPagerAdapter  extends PagerAdapter{
    private ArrayList<VideoRoomBean.VideoInfo>  mList;
    private Context mContext;

    public VideoShowPagerAdapter(ArrayList<VideoRoomBean.VideoInfo> mList, Context mContext ) {
        this.mList = mList;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // mList is read directly and must be non-null.
        return mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        // Inflated with no parent, then added to the container by hand below.
        View inflate = LayoutInflater.from(view.getContext()).inflate(R.layout.item_vertical_pager, null);
        ImageView iv_bg = (ImageView) inflate.findViewById(R.id.iv_bg);
        // Rooms with an empty image URL skip loading and keep the layout's default background.
        if (!TextUtils.isEmpty(mList.get(position).getImageurl())){
            BitmapLoader.loadUrlImage(mContext,mList.get(position).getImageurl(),iv_bg);
        }
        inflate.setId(position);
        view.addView(inflate);
        return inflate;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override public int getItemPosition(Object object) {
        // Reporting every page as gone makes notifyDataSetChanged rebuild all pages, so changes to
        // the list show up.
        return POSITION_NONE;
    }
}
