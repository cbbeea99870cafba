package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.holder.BaseViewHolder2;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items. Subclasses give the row layout per view type and
 * create the holder; they bind through whichever of the bind hooks they override (the hooks
 * fall through bindHolder → bindViewHolder → bindItem → bindItemViewHolder). A click on a row
 * goes to the OnItemClickListener with the row's adapter position. Holders are BaseViewHolder2s;
 * the adapter is typed on ViewHolder so that bindViewHolder(BaseViewHolder2, int) does not clash
 * with RecyclerView's final bindViewHolder.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected List<T> items = new ArrayList<>();

    protected OnItemClickListener onItemClickListener;

    protected abstract int getLayoutId(int viewType);

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false);
        return onCreateViewHolder(itemView, viewType);
    }

    /**
     * A full-width row built in code, for holders that look their views up by id (no layout).
     */
    protected static LinearLayout row(Context context, int orientation, int pad) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(orientation);
        row.setPadding(pad, pad, pad, pad);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    /**
     * A text of a row built in code, with the id its holder looks up.
     */
    protected static TextView text(Context context, int id, float size, String color) {
        TextView view = new TextView(context);
        view.setId(id);
        view.setTextSize(size);
        view.setTextColor(Color.parseColor(color));
        return view;
    }

    public BaseViewHolder2 onCreateViewHolder(View itemView, int viewType) {
        return createViewHolder(itemView, viewType);
    }

    public BaseViewHolder2 createViewHolder(View view, int viewType) {
        return new BaseViewHolder2(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindClick(holder);
        bindHolder((BaseViewHolder2) holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        bindClick(holder);
        bindViewHolderWithPayloads((BaseViewHolder2) holder, position, payloads);
    }

    private void bindClick(final RecyclerView.ViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClickListner(v, position);
                }
            }
        });
    }

    /**
     * A full bind when there is no payload; a partial update is left to the subclass.
     */
    public void bindViewHolderWithPayloads(BaseViewHolder2 holder, int position, List<Object> payloads) {
        if (payloads == null || payloads.isEmpty()) {
            bindHolder(holder, position);
        }
    }

    public void bindHolder(BaseViewHolder2 holder, int position) {
        bindViewHolder(holder, position);
    }

    public void bindViewHolder(BaseViewHolder2 holder, int position) {
        bindItem(holder, position);
    }

    public void bindItem(BaseViewHolder2 holder, int position) {
        bindItemViewHolder(holder, position);
    }

    public void bindItemViewHolder(BaseViewHolder2 holder, int position) {
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public List<T> getData() {
        return items;
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * Replaces the items (the list is kept, not copied) and redraws.
     */
    public void setData(List<T> data) {
        this.items = data;
        notifyDataSetChanged();
    }

    public void setItems(List<T> data) {
        setData(data);
    }

    /**
     * Appends to the items and redraws the new range.
     */
    public void addData(List<T> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        if (items == null) {
            items = new ArrayList<>();
        }
        int start = items.size();
        items.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClickListner(View view, int position);
    }
}
