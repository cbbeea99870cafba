/*
 * A ViewHolder that caches child views by id in a SparseArray. The first lookup for an id calls
 * findViewById and stores the result, and later lookups return the stored view. An id that is not
 * found stores null, so it is searched again on every call.
 */
package com.ixvavel.sixninexiu.adapter.viewholder;

import android.util.SparseArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SparseViewHolder extends RecyclerView.ViewHolder {
    private SparseArray<View> viewCache = new SparseArray<>();
    public SparseViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public View getViewById(int id){
        View view = viewCache.get(id);
        if(view == null){
            view = this.itemView.findViewById(id);
            viewCache.put(id,view);
        }
        return view;

    }
}
