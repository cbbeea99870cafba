package com.ixvavel.sixninexiu.adapter;

import android.content.Context;

import com.ixvavel.sixninexiu.bean.GuardItem;

import java.util.List;

/**
 * The guard cars the user holds ("my guards" page): the same rows as GuardAdapter, without a
 * header and outside the live room (no floating panel to open).
 */
public class GuardAdapter2 extends GuardAdapter {

    public GuardAdapter2(Context context, List<GuardItem> guardList) {
        super(guardList, context, null, null);
    }
}
