/*
 * Binds each Expression to the layout_for_face_item layout through ExpressionViewHolder, which
 * reads the inherited items list at the given position.
 */
package com.ixvavel.sixninexiu.adapter;

import android.view.View;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.Expression;
import com.ixvavel.sixninexiu.holder.BaseViewHolder2;
import com.ixvavel.sixninexiu.holder.ExpressionViewHolder;

/**
 * Expression grid. Binding goes to ExpressionViewHolder, which receives the whole items and the
 * position.
 */
public class ExpressionAdapter extends BaseRecyclerAdapter<Expression> {


    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.layout_for_face_item;
    }

    @Override
    public BaseViewHolder2 createViewHolder(View view, int viewType) {
        return new ExpressionViewHolder(view);
    }

    @Override
    public void bindHolder(BaseViewHolder2 holder, int position) {
        ExpressionViewHolder vh = (ExpressionViewHolder)holder;
        vh.bind(items,position);
    }
}
