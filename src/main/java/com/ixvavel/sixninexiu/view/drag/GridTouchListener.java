package com.ixvavel.sixninexiu.view.drag;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The photo grid's tap and long-press listener (see view.touch.GridTouchListener).
 */
public abstract class GridTouchListener extends com.ixvavel.sixninexiu.view.touch.GridTouchListener {

    public GridTouchListener(RecyclerView recyclerView) {
        super(recyclerView);
    }
}
