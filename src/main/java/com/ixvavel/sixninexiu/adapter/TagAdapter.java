package com.ixvavel.sixninexiu.adapter;

import android.content.Context;

import java.util.List;

/**
 * Tags of a FlowTagLayout (the search history), shown like FlowTagAdapter's.
 */
public class TagAdapter<T> extends FlowTagAdapter<T> {

    public TagAdapter(Context context) {
        super(context);
    }

    /**
     * Replaces the tags and redraws.
     */
    public void setTags(List<T> tags) {
        replaceAll(tags);
    }

    /**
     * Drops every tag; the caller redraws.
     */
    public void clearTags() {
        clear();
    }
}
