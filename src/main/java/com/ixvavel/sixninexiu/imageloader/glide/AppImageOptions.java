package com.ixvavel.sixninexiu.imageloader.glide;

import com.bumptech.glide.request.RequestOptions;

/**
 * The app's request options type: AppGlideRequests stores every RequestOptions as an instance of
 * this class, so options read back from the manager are always of the app's type.
 */
public final class AppImageOptions extends RequestOptions {
}
