/*
 * Placeholder page beside the live room that forwards a landscape tap to the linked MBLiveFragment
 * and adds the time it stays visible to a stay-duration counter. Timing starts on
 * setUserVisibleHint(true) once onResume has run and ends on the next hide, when the elapsed
 * seconds are added under one event key.
 */
package com.ixvavel.sixninexiu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.common.util.AppUtils;
import com.ixvavel.sixninexiu.common.util.CountTechnology.TDEventMap;

import java.util.HashMap;

public class LiveEmptyFragment extends BaseBroadcastFragment implements View.OnClickListener {

    private View emptyView;
    public MBLiveFragment liveFragment;
    /**
     * Holds the start timestamp while the page is visible. It is set back to 0 once the elapsed
     * time has been recorded on hide. 0 means timing is not running.
     */
    private long stayStartTime = 0L;
    private boolean resumed = false;
    private HashMap<String, Integer> eventData;

    /**
     * Does nothing until setLiveFragment has supplied the parent fragment.
     */
    private void collapseLiveFragment(){
        if(liveFragment != null){
            liveFragment.setCurrentPage(false);
        }
    }

    public void setLiveFragment(MBLiveFragment liveFragment) {
        this.liveFragment = liveFragment;
    }

    @Override
    public void onClick(View v) {
        if(AppUtils.isLandscape()){
            collapseLiveFragment();
        }
    }

    @Override
    public @Nullable View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated once and returned again by later onCreateView calls, so the touch
        // listener is just set again on the same view.
        if (null == emptyView) {
            emptyView = inflater.inflate(R.layout.mb_liveroom_empty_layout, null);
        }
        emptyView.findViewById(R.id.view_touch).setOnClickListener(this);
        eventData = TDEventMap.INSTANCE.getEventCache();
        return emptyView;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // A visibility hint that arrives before the first onResume starts no timer.
            if (resumed) {
                stayStartTime = System.currentTimeMillis();
            }
        } else {
            //记录当前停留时间
            if (stayStartTime != 0) {
                // The field briefly holds elapsed milliseconds; the int cast applies before the
                // division, so 12,500 ms gives 12 s, which is added to a stored 30 to make 42, or
                // stored alone when the stored value is 0 or less.
                stayStartTime = System.currentTimeMillis() - stayStartTime;
                try {
                    int leftSlideStayDuration = TDEventMap.INSTANCE.getStayDuration("live_left_slide_stay_duration");
                    TDEventMap.INSTANCE.putStayValue("live_left_slide_stay_duration",
                            leftSlideStayDuration > 0? leftSlideStayDuration + (int)stayStartTime/1000 : (int)stayStartTime/1000);

                }catch (Exception e){
                    e.printStackTrace();
                }
                // Resetting to 0 keeps a second hide from counting the same span again.
                stayStartTime = 0L;
            }
        }
    }
}
