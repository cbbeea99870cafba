/*
 * Binds each recommended anchor to a list row, loading its poster into the icon view and showing
 * its user count in a shortened large-number format.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lib.agora.R;
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication;
import com.ixvavel.sixninexiu.bean.AdviseAnchorInfo;
import com.ixvavel.sixninexiu.common.util.CommonUtils;

import java.util.List;

public class EndRecommedAdapter extends BaseQuickAdapter<AdviseAnchorInfo, BaseViewHolder> {

    private Context context;
    private List<AdviseAnchorInfo> rooms;

    public EndRecommedAdapter(Context context, int layoutResId, @Nullable List<AdviseAnchorInfo> data) {
        super(layoutResId, data);
        this.context = context;
        this.rooms = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, AdviseAnchorInfo item) {
        ImageView userPhoto = helper.getView(R.id.icon);
        // The poster comes from getPhonehallposter and goes through the application's avatar
        // loader with the context given to the constructor.
        ZalvoTiaApplication.loadAnchorAvatar(context, userPhoto, item.getPhonehallposter());
        // The count view id comes from a different R class than the icon id, so both ids must
        // exist in the layout passed as layoutResId.
        TextView anchor_count = helper.getView(cn.sixninexiu.tomatojy.R.id.anchor_count);
        // The numeric user count is turned into a string by concatenation before it is formatted.
        anchor_count.setText(CommonUtils.formatLargeNumberString("" + item.getUsercount()));
    }

}
