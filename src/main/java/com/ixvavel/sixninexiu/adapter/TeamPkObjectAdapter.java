/*
 * Renders mic seats for a team PK view, passing the whole items list, the current hat-grab info
 * and the grid size to each MicSeatViewHolder on bind.
 */
package com.ixvavel.sixninexiu.adapter;

import android.view.View;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.GrapHatInfoBean;
import com.ixvavel.sixninexiu.bean.MicBean;
import com.ixvavel.sixninexiu.holder.BaseViewHolder2;
import com.ixvavel.sixninexiu.holder.MicSeatViewHolder;

public class TeamPkObjectAdapter extends BaseRecyclerAdapter<MicBean> {

    /**
     * The grid dimensions stay 0 until setLayoutSize is called, and the holder receives them on
     * every bind.
     */
    private  int columns;
    private  int rows;
    private  GrapHatInfoBean grapHatInfo;

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.layout_for_team_pk_object;
    }

    @Override
    public BaseViewHolder2 createViewHolder(View view, int viewType) {
        return new MicSeatViewHolder(view);
    }

    @Override
    public void bindViewHolder(BaseViewHolder2 holder, int position) {
        MicSeatViewHolder viewHolder= (MicSeatViewHolder) holder;
        viewHolder.bindMic(items,grapHatInfo,position,columns,rows);
    }

    /**
     * Only stores the values, so rows already on screen keep the old size until they are bound
     * again.
     */
    public void setLayoutSize(int columns, int rows) {
        this.columns = columns;
        this.rows = rows;
    }

    /**
     * grapHatInfo is null until this is called, and each later bind hands the latest value to the
     * holder.
     */
    public void setGrapHatInfo(GrapHatInfoBean grapHatInfo) {
        this.grapHatInfo = grapHatInfo;
    }
}
