/*
 * Applies the background from a successful topic upload on the UI thread. An empty bgUrl cancels
 * the pager background unless keepBackground is set. Any other url becomes owner.backgroundUrl, is
 * shown by the pager adapter, and moves the pager to page 1.
 */
package com.ixvavel.sixninexiu.common.util;

import android.text.TextUtils;

class BackgroundApplyRunnable implements Runnable {
    final BackgroundUploadCallback callback;

    BackgroundApplyRunnable(BackgroundUploadCallback cb) {
        this.callback = cb;
    }

    @Override
    public void run() {
        if (TextUtils.isEmpty(this.callback.bgUrl)) {
            if (!this.callback.keepBackground) {
                this.callback.owner.pagerAdapter.cancelBackground();
            }
        } else {
            this.callback.owner.backgroundUrl = this.callback.bgUrl;
            this.callback.owner.pagerAdapter.setBackground(this.callback.owner.backgroundUrl);
            this.callback.owner.viewPager.setCurrentItem(1);
        }
    }
}
