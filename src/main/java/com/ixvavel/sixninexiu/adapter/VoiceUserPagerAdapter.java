/*
 * Drives a voice room's ViewPager, which has one page showing the host's head image, or two pages
 * when a custom background is set, the second showing that background. setBackground and
 * cancelBackground switch pagerNum between 2 and 1 and call notifyDataSetChanged, and since
 * getItemPosition reports every page as gone, the pager rebuilds all pages. A page-change listener
 * added in the constructor shows or hides the title and the right arrow while scrolling, using the
 * arrow view captured when page 0 is built. Anchors get buttons to change the background through a
 * photo screen or to clear it, and clearing also notifies the listener.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.common.util.BitmapLoader;
import com.ixvavel.sixninexiu.common.util.LogUtil2;
import com.ixvavel.sixninexiu.common.util.VoiceMicManager;
import com.ixvavel.sixninexiu.common.util.ViewFader;
import com.ixvavel.sixninexiu.common.util.ViewUtils;
import com.ixvavel.sixninexiu.view.photowings.PhtotoWingsActivity;

public class VoiceUserPagerAdapter  extends PagerAdapter {
    /**
     * Page count, 1 or 2; page 1 exists only while a background URL is set.
     */
    private int pagerNum = 1;
    private View iv_voice_pager_right;
    private View cv_title;
    private Context mContext;
    private String pagerBgStr;
    private VoiceMicManager.BackgroundClearListener adapterCallBack;
    /**
     * Views of page 1, set each time that page is instantiated; the cancel handler removes
     * pagerInflate from the container.
     */
    private View pagerInflate;
    private ImageView pagerImageView;
    private RoomInfo roomInfo;

    private ViewFader myAnimationUtils;

    /**
     * Decides whether the background controls are shown and affects the title's visibility.
     */
    boolean isAnchor;

    private View iv_voice_pager_left;
    private ViewPager aloneRootVP;

    /**
     * aloneRootVP must be non-null, because the constructor registers the scroll listener on it at
     * once.
     */
    public VoiceUserPagerAdapter(Context mContext, VoiceMicManager.BackgroundClearListener backgroundClearListener, boolean isAnchor, RoomInfo roomInfo, ViewPager aloneRootVP,View cv_title) {
        this.aloneRootVP=aloneRootVP;
        this.cv_title=cv_title;
        this.roomInfo = roomInfo;
        this.mContext = mContext;
        this.adapterCallBack = backgroundClearListener;
        this.isAnchor=isAnchor;
        myAnimationUtils = new ViewFader();
        viewPagerVisible();
    }

    private void viewPagerVisible() {

        aloneRootVP.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // With two pages, position is the leftmost visible page.
                if (getCount() == 2) {
                    // While page 0 is the leftmost visible page, the right arrow stays shown, and
                    // the title shows except to a non-anchor when the room status is 0. Once page
                    // 1 is leftmost, both are hidden. iv_voice_pager_right must already have been
                    // set by instantiating page 0.
                    if (position == 0) {
                        Log.e("RRRRRR","i= 0 ~~");
                        if(roomInfo.getStatus()==0&&!isAnchor){
                            cv_title.setVisibility(View.GONE);
                        }else {
                            cv_title.setVisibility(View.VISIBLE);
                        }
                        iv_voice_pager_right.setVisibility(View.VISIBLE);
                    } else {
                        Log.e("RRRRRR","i= "+position);
                        cv_title.setVisibility(View.GONE);
                        iv_voice_pager_right.setVisibility(View.GONE);
                    }
                }else {
                    // With one page, only anchors get the title forced visible; for anyone else it
                    // keeps its current state.
                    if (isAnchor&&cv_title!=null){
                        cv_title.setVisibility(View.VISIBLE);
                    }
                }
            }
            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Resets to the single head-image page without calling the background listener, unlike the
     * cancel button.
     */
    public void cancelBackground() {
        pagerNum = 1;
        pagerBgStr = null;
        Log.e("RRRRRR","cancelBackground");
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup view, int position, Object object) {
        view.removeView((View) object);
    }

    @Override
    public int getCount() {
        return pagerNum;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Every call inflates a fresh page, so no views are reused between rebuilds.
        View inflate = View.inflate(mContext, R.layout.voice_pager_item, null);
        ImageView iv_pager_bg = (ImageView) inflate.findViewById(R.id.iv_pager_bg);
        ImageView user_icon = (ImageView) inflate.findViewById(R.id.user_icon);
        View cv_change = inflate.findViewById(R.id.cv_change);
        View cv_cancel_show = inflate.findViewById(R.id.cv_cancel_show);
        View iv_voice_pager_right_ = inflate.findViewById(R.id.iv_voice_pager_right_ico);
        View iv_voice_pager_left_ = inflate.findViewById(R.id.iv_voice_pager_left_ico);
        container.addView(inflate);
        Log.e("RRRRRR","instantiateItem  position="+position+" pagerNum="+pagerNum);
        // Page 0 hides the background image and the controls and loads the head image; the right
        // arrow shows only when a second page exists.
        if (position == 0) {
            iv_voice_pager_right = iv_voice_pager_right_;
            ViewUtils.applyVisibility3(iv_pager_bg, cv_change, cv_cancel_show, View.GONE);
            BitmapLoader.loadDefaultHeadImage(mContext, roomInfo.getHeadimage(), user_icon);
            if (pagerNum==2){
                iv_voice_pager_left_.setVisibility(View.GONE);
                iv_voice_pager_right_.setVisibility(View.VISIBLE);
            }else if (pagerNum==1){
                if (cv_title!=null&&isAnchor){
                    cv_title.setVisibility(View.VISIBLE);}
            }
        } else if (position == 1) {
            // Page 1 shows pagerBgStr and only the left arrow.
            iv_voice_pager_left = iv_voice_pager_left_;
            iv_voice_pager_left_.setVisibility(View.VISIBLE);
            iv_voice_pager_right_.setVisibility(View.GONE);
            pagerImageView = iv_pager_bg;
            pagerInflate = inflate;
            LogUtil2.error("设置图片"+pagerBgStr);
            ZalvoTiaApplication.loadAnchorAvatar(mContext, iv_pager_bg, pagerBgStr);
        }
        // Cancel drops back to one page, removes page 1 from the container directly, tells the
        // listener, then rebuilds the pages.
        cv_cancel_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pagerNum = 1;
                pagerBgStr = null;
                container.removeView(pagerInflate);
                adapterCallBack.onBackgroundCleared();
                notifyDataSetChanged();
            }
        });
        cv_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FLAG_ACTIVITY_NEW_TASK lets the activity start even when mContext is not an
                // Activity.
                Intent intent = new Intent(mContext, PhtotoWingsActivity.class);
                intent.putExtra("potoType", PhtotoWingsActivity.PLAY_POTOTYPE_CARSUL);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
        // Non-anchors never see the change and cancel buttons, on either page.
        if(!isAnchor){
            ViewUtils.applyVisibility2(cv_change, cv_cancel_show, View.GONE);
        }
        return inflate;
    }

    /**
     * Switches to two pages; the new URL is loaded when page 1 is rebuilt after
     * notifyDataSetChanged.
     */
    public void setBackground(String pagerBgStr) {
        pagerNum = 2;
        this.pagerBgStr = pagerBgStr;
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // Forces every page to be rebuilt on notifyDataSetChanged, which page 0 relies on because
        // its arrows depend on pagerNum.
        return POSITION_NONE;
    }


}
