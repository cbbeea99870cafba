package com.ixvavel.sixninexiu.view.verticalbanner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.util.List;

/**
 * Items of a VerticalBannerView: one view per item, made by the subclass.
 */
public abstract class BaseVerticalBannerAdapter<T> {

    protected final Context mContext;
    protected final List<T> mData;

    public BaseVerticalBannerAdapter(Context context, List<T> data) {
        this.mContext = context;
        this.mData = data;
    }

    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * The item view; subclasses implement this or getView (the name some adapters use).
     */
    public View createItemView(int position) {
        return getView(position);
    }

    public View getView(int position) {
        throw new UnsupportedOperationException("createItemView or getView must be implemented");
    }

    protected View inflateView(int layoutResId) {
        return LayoutInflater.from(mContext).inflate(layoutResId, null, false);
    }

    protected View inflate(int layoutResId) {
        return inflateView(layoutResId);
    }

    protected View inflateLayout(int layoutResId) {
        return inflateView(layoutResId);
    }
}
