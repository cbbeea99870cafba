/*
 * Base RecyclerView holder for the list rows, adding a setClickListener helper that returns the
 * holder so several listeners can be chained.
 */
package com.ixvavel.sixninexiu.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder2 extends RecyclerView.ViewHolder {

    public BaseViewHolder2(View itemView) {
        super(itemView);
    }

    public BaseViewHolder2 setClickListener(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
        return this;
    }

}
