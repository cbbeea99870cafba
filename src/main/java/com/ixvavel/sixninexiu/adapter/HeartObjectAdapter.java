/*
 * Shows mic entries as selectable rows; each bind passes the whole list, the hat info, the
 * position, the selected index and the hat type to MicViewHolder, which decides how the row looks.
 */
package com.ixvavel.sixninexiu.adapter;

import android.view.View;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.GrapHatInfoBean;
import com.ixvavel.sixninexiu.bean.MicBean;
import com.ixvavel.sixninexiu.holder.BaseViewHolder2;
import com.ixvavel.sixninexiu.holder.MicViewHolder;

public class HeartObjectAdapter extends BaseRecyclerAdapter<MicBean> {
    /**
     * -1 means no row is selected.
     */
    private int selectedIndex = -1;
    private GrapHatInfoBean hatInfo;
    private int hatType;

    /**
     * Redraws every row, so both the old and the new selection update.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.layout_for_heart_object;
    }

    @Override
    public BaseViewHolder2 createViewHolder(View view, int viewType) {
        return new MicViewHolder(view);
    }

    @Override
    public void bindHolder(BaseViewHolder2 viewHolder, int position) {
        ((MicViewHolder) viewHolder).bind(items, hatInfo, position, selectedIndex, hatType);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Neither this nor setHatInfo redraws; the new value appears only on the next bind, such as
     * after setSelectedIndex.
     */
    public void setHatType(int hatType) {
        this.hatType = hatType;
    }

    public void setHatInfo(GrapHatInfoBean hatInfo) {
        this.hatInfo = hatInfo;
    }
}
