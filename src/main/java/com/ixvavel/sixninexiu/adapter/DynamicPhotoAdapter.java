package com.ixvavel.sixninexiu.adapter;

/**
 * The photos of the user's dynamics. The photo viewer marks them changed after it deletes one,
 * so that the list is loaded again before it is shown next.
 */
public final class DynamicPhotoAdapter {

    private static volatile boolean changed;

    private DynamicPhotoAdapter() {
    }

    public static void markChanged(boolean isChanged) {
        changed = isChanged;
    }
}
