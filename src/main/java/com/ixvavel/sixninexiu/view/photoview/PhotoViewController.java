package com.ixvavel.sixninexiu.view.photoview;

/**
 * Callback names of the photo viewer.
 */
public final class PhotoViewController {

    private PhotoViewController() {
    }

    /**
     * A tap on the shown photo (the same as PhotoViewAttacher.OnPhotoTapListener).
     */
    public interface OnPhotoTapCallback extends PhotoViewAttacher.OnPhotoTapListener {
    }
}
