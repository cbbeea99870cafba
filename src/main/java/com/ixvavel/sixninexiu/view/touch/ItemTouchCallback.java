package com.ixvavel.sixninexiu.view.touch;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.adapter.BaseRecyclerAdapter;

import java.util.Collections;
import java.util.List;

/**
 * Drag to reorder the photos of a grid (the drag is started by the host on a long press). An item
 * moves by swapping places in the adapter's list; nothing may take the place of the "add" tile
 * (addPosition) or, when there is a head label, of the first photo, the head picture. The head
 * label is hidden while dragging.
 */
public class ItemTouchCallback extends ItemTouchHelper.Callback {

    private final BaseRecyclerAdapter<?> adapter;
    private final View headView;
    private int addPosition = -1;
    private int headVisibility = View.GONE;

    public ItemTouchCallback(BaseRecyclerAdapter<?> adapter, View headView) {
        this.adapter = adapter;
        this.headView = headView;
    }

    public void setAddPosition(int addPosition) {
        this.addPosition = addPosition;
    }

    public void setLastPosition(int lastPosition) {
        setAddPosition(lastPosition);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        int drag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(drag, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        List<?> data = adapter.getData();
        if (data == null || from < 0 || to < 0 || from >= data.size() || to >= data.size()
                || to == addPosition || (headView != null && to == 0)) {
            return false;
        }
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(data, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(data, i, i - 1);
            }
        }
        adapter.notifyItemMoved(from, to);
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && headView != null) {
            headVisibility = headView.getVisibility();
            headView.setVisibility(View.GONE);
        }
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (headView != null) {
            headView.setVisibility(headVisibility);
        }
        // Redraw all, so each item binds to its new position.
        adapter.notifyDataSetChanged();
    }
}
