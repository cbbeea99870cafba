/*
 * Specialises Glide's RequestManager so that every request builder it hands out is a
 * GlideRequestBuilder and every options object it stores is an AppImageOptions. The as(Class)
 * override is where builders are created; the other builder methods defer to RequestManager and
 * cast its result, relying on RequestManager creating its builders through as(Class). The
 * default-option and listener methods only narrow their return type to AppGlideRequests so calls
 * chain with this type.
 */
package com.ixvavel.sixninexiu.imageloader.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

public class AppGlideRequests extends RequestManager {

    public AppGlideRequests(@NonNull Glide glide, @NonNull Lifecycle manager, @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, manager, treeNode, context);
    }

    @Override
    protected void setRequestOptions(@NonNull RequestOptions options){
        // Options that are not already AppImageOptions are applied onto a new AppImageOptions, so
        // the options stored by the manager always have the app's type.
        if (options instanceof AppImageOptions){
            super.setRequestOptions(options);
        }else{
            super.setRequestOptions(new AppImageOptions().apply(options));
        }
    }

    @NonNull
    @Override
    public AppGlideRequests addDefaultRequestListener(RequestListener<Object> requestListener) {
        // The cast holds because the superclass returns this manager itself.
        return (AppGlideRequests) super.addDefaultRequestListener(requestListener);
    }

    @NonNull
    @Override
    public synchronized AppGlideRequests applyDefaultRequestOptions(@NonNull RequestOptions options) {
        return (AppGlideRequests) super.applyDefaultRequestOptions(options);
    }

    @CheckResult
    @NonNull
    @Override
    public <ResourceType> GlideRequestBuilder<ResourceType> as(
            @NonNull Class<ResourceType> resourceClass) {
        // Every builder type starts here, so asBitmap, asDrawable, load and download all yield
        // GlideRequestBuilder instances of the matching resource type.
        return new GlideRequestBuilder<ResourceType>(
                glide,
                this,
                resourceClass,
                context);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<Bitmap> asBitmap() {
        // The cast holds because RequestManager.asBitmap builds through the overridden as(Class)
        // and its option calls return that same builder.
        return (GlideRequestBuilder<Bitmap>) super.asBitmap();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<Drawable> asDrawable() {
        return (GlideRequestBuilder<Drawable>) super.asDrawable();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<File> asFile() {
        return (GlideRequestBuilder<File>) super.asFile();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<GifDrawable> asGif() {
        return (GlideRequestBuilder<GifDrawable>) super.asGif();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<File> download(@Nullable Object model) {
        // download passes the model through downloadOnly, so it shares that method's File builder.
        return (GlideRequestBuilder<File>) super.download(model);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<File> downloadOnly() {
        return (GlideRequestBuilder<File>) super.downloadOnly();
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<Drawable> load(@Nullable Bitmap bitmap) {
        return (GlideRequestBuilder<Drawable>) super.load(bitmap);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<Drawable> load(@Nullable Drawable drawable) {
        return (GlideRequestBuilder<Drawable>) super.load(drawable);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<Drawable> load(@Nullable Uri uri) {
        return (GlideRequestBuilder<Drawable>) super.load(uri);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<Drawable> load(@Nullable File file) {
        return (GlideRequestBuilder<Drawable>) super.load(file);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<Drawable> load(@Nullable @RawRes @DrawableRes Integer resourceId) {
        return (GlideRequestBuilder<Drawable>) super.load(resourceId);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<Drawable> load(@Nullable Object model) {
        // Every load overload starts from asDrawable, which is why each cast here is to
        // GlideRequestBuilder of Drawable.
        return (GlideRequestBuilder<Drawable>) super.load(model);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<Drawable> load(@Nullable String string) {
        return (GlideRequestBuilder<Drawable>) super.load(string);
    }

    @Deprecated
    @CheckResult
    @Override
    public GlideRequestBuilder<Drawable> load(@Nullable URL url) {
        // Marked Deprecated to match the overridden URL overload.
        return (GlideRequestBuilder<Drawable>) super.load(url);
    }

    @CheckResult
    @NonNull
    @Override
    public GlideRequestBuilder<Drawable> load(@Nullable byte[] model) {
        return (GlideRequestBuilder<Drawable>) super.load(model);
    }

    @NonNull
    @Override
    public synchronized AppGlideRequests setDefaultRequestOptions(@NonNull RequestOptions toApply) {
        // Goes through the overridden setRequestOptions, so the new defaults are also wrapped into
        // AppImageOptions before being stored.
        return (AppGlideRequests) super.setDefaultRequestOptions(toApply);
    }
}
