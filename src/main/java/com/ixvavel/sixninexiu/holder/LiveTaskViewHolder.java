/*
 * Drives a LiveTaskCollerView inside a cell: bindTask hands it task data, and bindRoom sizes the
 * cell to a fifth of the screen width, shows the view and gives it the room id.
 */
package com.ixvavel.sixninexiu.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.LiveTaskBean;
import com.ixvavel.sixninexiu.bean.RoomInfo;
import com.ixvavel.sixninexiu.common.util.ScreenUtil3;
import com.ixvavel.sixninexiu.game.Version;
import com.ixvavel.sixninexiu.view.LiveTaskCollerView;

import java.util.List;

public class LiveTaskViewHolder extends BaseViewHolder2 {
    private Context context;
    private ConstraintLayout container;
    private LiveTaskCollerView taskView;

    public LiveTaskViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        container = itemView.findViewById(R.id.ll_total);
        taskView = itemView.findViewById(R.id.iv_mb_liveroom_task);
    }

    public void bindTask(LiveTaskBean task) {
        taskView.setTaskData(task);
    }

    public void bindRoom(List<Version> mDataList, int position, RoomInfo mLiveInfo) {
        ViewGroup.LayoutParams params = container.getLayoutParams();
        // A 1080-pixel screen gives 1080 / 5 = 216 pixels; integer division drops any remainder.
        params.width = ScreenUtil3.getScreenWidth(context) / 5;
        container.setLayoutParams(params);
        
        taskView.setVisibility(View.VISIBLE);
        // mLiveInfo must be non-null here, since its room id is read directly.
        taskView.setRoomId(mLiveInfo.getRoomId());

        Version item = mDataList.get(position);
    }
}
