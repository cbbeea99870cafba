/*
 * Binds a grid of HomeTagInfo.DataBean children, where each type 0 row shows a formatted name and
 * an image and reports taps on its parent view. Type 1 rows inflate their own layout but convert
 * leaves them unbound.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.HomeTagInfo;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.GlideImageLoader;
import com.ixvavel.sixninexiu.common.util.LogUtil2;

import java.util.List;

public class MoreChildAdapter extends BaseMultiItemQuickAdapter<HomeTagInfo.DataBean, MoreChildAdapter.ApplicationHolder> {

    public MoreChildAdapter(Context context, List<HomeTagInfo.DataBean> data) {
        super(data);
        this.context = context;
        addItemType(0, R.layout.adapter_child_adapter_item);
        addItemType(1, R.layout.adapter_child_adapter_fool_item);
    }

    /**
     * Set in the constructor and used only as the image loader's context.
     */
    private Context context;

    public class ApplicationHolder extends BaseViewHolder {
        public ImageView icon;
        public TextView label;

        /**
         * Views are looked up once per inflated row and reused on every rebind.
         */
        public ApplicationHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.iv_child);
            label = view.findViewById(R.id.tv_child);
        }
    }

    @Override
    protected void convert(ApplicationHolder helper, HomeTagInfo.DataBean item) {
        switch (helper.getItemViewType()) {
            case 0:
                bindChild(helper, item);
                break;
            default:
                break;
        }
    }

    private void bindChild(ApplicationHolder holder, HomeTagInfo.DataBean item) {
        LogUtil2.debug(item.toString());
        // A null name turns into the text "null" through the string concatenation before it is
        // formatted.
        holder.setText(R.id.tv_child, CommonUtils.formatLargeNumberString("" + item.getName())).addOnClickListener(R.id.parent);
        GlideImageLoader.loadImageDefaultCache(context, item.getPic(), holder.icon);
    }

    @Override
    public void onBindViewHolder(MoreChildAdapter.ApplicationHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }

}
