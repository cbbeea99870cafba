/*
 * Shows at most nine Photo items, each bound by a PhotoViewHolder on a single layout. A delete
 * action in a holder is forwarded to the PhotoClickListener as onPhotoClick with its position, and
 * is dropped when no listener is set.
 */
package com.ixvavel.sixninexiu.adapter;

import android.view.View;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.holder.BaseViewHolder2;
import com.ixvavel.sixninexiu.holder.PhotoViewHolder;
import com.welretia.picture.entity.Photo;

public class PhotoGridAdapter extends BaseRecyclerAdapter<Photo> {

    private PhotoClickListener photoClickListener;

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (items == null) {
            return 0;
        }
        // Caps the count at nine, so 12 photos show 9.
        if (items.size() > 9) {
            return 9;
        }
        return items.size();
    }

    public void setPhotoClickListener(PhotoClickListener listener) {
        this.photoClickListener = listener;
    }

    @Override
    public BaseViewHolder2 createViewHolder(View view, int viewType) {
        PhotoViewHolder photoViewHolder = new PhotoViewHolder(view);
        // Attached once per holder when it is created. It reads photoClickListener at click time,
        // so a listener set later still receives the event.
        photoViewHolder.setOnDeleteListener(new PhotoViewHolder.DeleteListener() {
            @Override
            public void onDelete(int position) {
                if (null == photoClickListener) {
                    return;
                }
                photoClickListener.onPhotoClick(position);
            }
        });
        return photoViewHolder;
    }

    @Override
    public void bindViewHolder(BaseViewHolder2 holder, int position) {
        PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
        // The holder receives the whole list plus its position.
        photoViewHolder.bind(items, position);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.layout_for_edit_dynamic_public;
    }

    public interface PhotoClickListener {
        void onPhotoClick(int position);
    }
}
