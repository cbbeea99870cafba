/*
 * Holds the views of one data-label list row: a rank number, an avatar, a follow state, a user
 * name and a points count. It looks them up once in the constructor, and bind reads the entry for
 * the given position.
 */
package com.ixvavel.sixninexiu.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.DataLableEntity;

import java.util.List;

/**
 * 数据标签列表项
 */
public class DataLabelViewHolder extends BaseViewHolder2 {

    private Context context;

    //序号和头像
    private TextView num;
    private ImageView head;

    //用户名/关注状态/积分
    private TextView attention, name, integralNum;

    public DataLabelViewHolder(View itemView) {
        super(itemView);

        context = itemView.getContext();

        num = itemView.findViewById(R.id.tv_num);
        head = itemView.findViewById(R.id.iv_head);
        // This view is looked up through a different R class than the other views in this holder,
        // so the layout must carry that id.
        attention = itemView.findViewById(cn.sixninexiu.tomatojy.R.id.tv_attention);
        name = itemView.findViewById(R.id.tv_name);
        integralNum = itemView.findViewById(R.id.tv_integral_num);
    }

    /**
     * 绑定数据
     *
     * @param dataList 数据标签
     * @param position 索引
     */
    public void bind(List<DataLableEntity> dataList, int position) {
        // position must be below dataList.size(), or get throws IndexOutOfBoundsException.
        DataLableEntity entity = dataList.get(position);

    }
}
