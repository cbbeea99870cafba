/*
 * A holder that keeps its item view and sets text on any child TextView by id. It looks the view
 * up again on every call instead of caching it.
 */
package com.ixvavel.sixninexiu.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class TextViewHolder extends RecyclerView.ViewHolder {
    View view = null;
    public TextViewHolder(View itemView) {
        super(itemView);
        view = itemView;
    }

    public void setTextById(int id,String text){
        TextView textView = view.findViewById(id);
        textView.setText(text);
    }
}
