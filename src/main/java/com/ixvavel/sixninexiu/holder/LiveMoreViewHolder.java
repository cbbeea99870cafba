/*
 * Binds a name and an icon resource from a LiveMoreBean into a cell whose width is two elevenths
 * of the screen.
 */
package com.ixvavel.sixninexiu.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.LiveMoreBean;
import com.ixvavel.sixninexiu.common.util.ScreenUtil3;

import java.util.List;

public class LiveMoreViewHolder extends BaseViewHolder2 {
    private Context context;
    private TextView nameText;
    private ImageView stateIcon;
    private LinearLayout container;

    public LiveMoreViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        container = itemView.findViewById(R.id.ll_total);
        stateIcon = itemView.findViewById(R.id.iv_state);
        nameText = itemView.findViewById(R.id.tv_name);
    }

    public void bindMoreItem(List<LiveMoreBean> mDatas, int position) {
        ViewGroup.LayoutParams params = container.getLayoutParams();
        // Integer division runs first: a 1080-pixel screen gives 1080 / 11 = 98, times 2 = 196
        // pixels, slightly under the exact 196.36.
        params.width = ScreenUtil3.getScreenWidth(context) / 11 * 2;
        container.setLayoutParams(params);

        LiveMoreBean item = mDatas.get(position);

        // Null or empty names become an empty string so recycled cells are cleared.
        String name = "";
        if (!TextUtils.isEmpty(item.getName())) {
            name = item.getName();
        }
        nameText.setText(name);

        // getDrawable is used directly as a drawable resource id.
        stateIcon.setImageResource(item.getDrawable());
    }
}
