package com.welretia.picture.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.welretia.picture.core.SelectedPhotos;
import com.welretia.picture.core.SelectorConfig;
import com.welretia.picture.entity.Photo;

import java.util.ArrayList;

/**
 * The picker's photo grid: square cells with a corner mark that shows the pick order. A tap on
 * the mark picks / unpicks, a tap on the picture opens the preview. The list may also hold the
 * camera item and a null placeholder (a blank "+" cell).
 */
public class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnPhotoClickListener {
        void onPhotoClick(int position, int albumPosition);

        void onCameraClick();

        void onSelectorChanged();

        void onSelectorOutOfMax(@Nullable Integer state);
    }

    private final Context context;
    private final ArrayList<Object> items;
    private final OnPhotoClickListener listener;
    /** Set when the selection changed while the grid was not shown, so it must be redrawn. */
    public boolean needsRefresh;

    public PhotoAdapter(Context context, ArrayList<Object> items, OnPhotoClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    public void refresh() {
        needsRefresh = false;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final int size = parent.getMeasuredWidth() > 0 ? parent.getMeasuredWidth() / 4
                : context.getResources().getDisplayMetrics().widthPixels / 4;
        FrameLayout cell = new FrameLayout(context);
        cell.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        cell.setPadding(2, 2, 2, 2);
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setBackgroundColor(Color.LTGRAY);
        cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView mark = new TextView(context);
        mark.setGravity(Gravity.CENTER);
        mark.setTextColor(Color.WHITE);
        int markSize = size / 4;
        cell.addView(mark, new FrameLayout.LayoutParams(markSize, markSize, Gravity.TOP | Gravity.END));
        return new RecyclerView.ViewHolder(cell) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FrameLayout cell = (FrameLayout) holder.itemView;
        ImageView image = (ImageView) cell.getChildAt(0);
        TextView mark = (TextView) cell.getChildAt(1);
        final Object item = items.get(position);
        image.setImageDrawable(null);
        if (item == null || item == SelectorConfig.cameraItem) {
            mark.setText(item == null ? "+" : "拍照");
            mark.setBackgroundColor(Color.TRANSPARENT);
            cell.setOnClickListener(v -> listener.onCameraClick());
            mark.setOnClickListener(null);
            return;
        }
        final Photo photo = (Photo) item;
        if (SelectorConfig.imageEngine != null && photo.uri != null) {
            SelectorConfig.imageEngine.loadPhoto(context, photo.uri, image, false);
        } else if (photo.uri != null) {
            image.setImageURI(photo.uri);
        }
        int order = SelectedPhotos.indexOf(photo);
        mark.setText(order > 0 ? String.valueOf(order) : "");
        mark.setBackgroundColor(order > 0 ? Color.rgb(0xFF, 0x43, 0x5E) : Color.argb(0x66, 0, 0, 0));
        mark.setOnClickListener(v -> toggle(photo));
        cell.setOnClickListener(v -> listener.onPhotoClick(holder.getAdapterPosition(), albumPosition(holder.getAdapterPosition())));
    }

    private void toggle(Photo photo) {
        if (SelectedPhotos.isSelected(photo)) {
            SelectedPhotos.removePhoto(photo);
        } else if (SelectorConfig.isSingleSelect()) {
            SelectedPhotos.clear();
            SelectedPhotos.addPhoto(photo);
        } else if (SelectedPhotos.count() >= SelectorConfig.maxCount) {
            listener.onSelectorOutOfMax(null);
            return;
        } else {
            Integer state = SelectedPhotos.addPhoto(photo);
            if (state != 0) {
                listener.onSelectorOutOfMax(state);
                return;
            }
        }
        notifyDataSetChanged();
        listener.onSelectorChanged();
    }

    /** The photo's index in its album: the adapter position less the camera / placeholder cells. */
    private int albumPosition(int adapterPosition) {
        int offset = 0;
        for (int i = 0; i < adapterPosition && i < items.size(); i++) {
            Object item = items.get(i);
            if (item == null || item == SelectorConfig.cameraItem) {
                offset++;
            }
        }
        return adapterPosition - offset;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
