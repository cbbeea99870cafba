/*
 * Wraps Glide calls that put remote, resource, file and bitmap images into ImageViews or Glide
 * targets, or return them as Bitmaps and Drawables; each variant fixes its own mix of placeholder,
 * error image, disk-cache policy and transformation. Most view loaders drop the request when the
 * context is null or is a finishing or destroyed Activity, or when the view is null, and many set
 * a default drawable directly when the url is empty. The synchronous Bitmap loaders hand a
 * Callable task to a shared cached thread pool and block on its Future, returning null when the
 * task fails or the wait is interrupted. Alias methods forward to these loaders. The instance
 * methods reached through getInstance clear Glide's caches or pause and resume its requests.
 */
package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.DrawableRes;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.bumptech.glide.request.transition.Transition;
import com.zalvotia.common.R;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 图片加载
 */
public class BitmapLoader {
    /**
     * Protected only so that GlideImageLoader, the other name callers use, can extend it; the
     * instance still comes from getInstance().
     */
    protected BitmapLoader() {
    }

    /**
     * Lazily built by getInstance; the static loaders never read it, and only the four instance
     * methods at the end of the class need an instance.
     */
    private static BitmapLoader instance;

    /**
     * The first, unlocked check skips the lock once the instance exists; the second check, inside
     * the lock, keeps two threads that both saw null from each constructing one.
     */
    public static BitmapLoader getInstance() {
        if (instance == null) {
            synchronized (BitmapLoader.class) {
                if (instance == null) {
                    instance = new BitmapLoader();
                }
            }
        }
        return instance;
    }

    /**
     * The Bitmap itself is the model, so a null bitmap is rejected before Glide sees it;
     * centerCrop fills the view and nothing is written to the disk cache.
     */
    public static void loadBitmapImage(Context context, Bitmap resourceId, ImageView imageview) {
        if (isContextDestroyed(context)) return;
        if (imageview == null || resourceId == null) return;
        RequestOptions requestOptions = new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.NONE);
        Glide.with(context).load(resourceId).apply(requestOptions).into(imageview);
    }

    /**
     * Disk caching is off, so each load that misses Glide's memory cache decodes the resource
     * again; no placeholder is set, so the view keeps its old image until the new one is ready.
     */
    public static void loadResourceImage(Context context, int resourceId, ImageView imageview) {
        if (isContextDestroyed(context)) return;
        if (imageview == null) return;
        RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE);
        Glide.with(context).load(resourceId).apply(requestOptions).into(imageview);
    }

    /**
     * The same id serves as the placeholder while loading and as the error image, so a failed
     * decode leaves the placeholder in place.
     */
    public static void loadResourceWithPlaceholder(Context context, int resourceId, int placeholder, ImageView imageview) {
        if (isContextDestroyed(context)) return;
        if (imageview == null) return;
        RequestOptions requestOptions = RequestOptions.noAnimation().placeholder(placeholder).error(placeholder).diskCacheStrategy(DiskCacheStrategy.NONE);
        Glide.with(context).load(resourceId).apply(requestOptions).into(imageview);
    }

    /**
     * A null or empty url skips Glide and sets the banner default directly. A radius of, say, 12
     * rounds every corner by 12 pixels with zero margin, and the picture is not cropped first.
     */
    public static void loadRoundedBanner(Context context, String resourceId,int radius, ImageView imageview) {
        if (isContextDestroyed(context)) return;
        if (imageview == null) return;
        if (!TextUtils.isEmpty(resourceId)) {
            RequestOptions requestOptions = new RequestOptions().transform(new RoundedCornersTransformation(radius, 0)).placeholder(R.drawable.advertise_banner_moren).error(R.drawable.advertise_banner_moren).diskCacheStrategy(DiskCacheStrategy.NONE);
            Glide.with(context).load(resourceId).apply(requestOptions).into(imageview);
        } else {
            imageview.setImageResource(R.drawable.advertise_banner_moren);
        }
    }
    /**
     * Unlike loadRoundedBanner, CenterCrop runs before the rounding, so the corners are cut on the
     * already cropped picture. In the reverse order, a later crop could trim the rounded corners
     * away.
     */
    public static void loadRoundedAdvertiseBanner(Context context, String resourceId,int radius, ImageView imageview) {
        if (isContextDestroyed(context)) return;
        if (imageview == null) return;
        if (!TextUtils.isEmpty(resourceId)) {
            RequestOptions requestOptions = new RequestOptions().transform(new MultiTransformation<>(new CenterCrop(), new RoundedCornersTransformation(radius, 0))).placeholder(R.drawable.advertise_banner_moren).error(R.drawable.advertise_banner_moren).diskCacheStrategy(DiskCacheStrategy.NONE);
            Glide.with(context).load(resourceId).apply(requestOptions).into(imageview);
        } else {
            imageview.setImageResource(R.drawable.advertise_banner_moren);
        }
    }

    /**
     * An empty url sets the banner default without a request; otherwise centerCrop fills the view
     * and the same default covers loading and failure.
     */
    public static void loadAdvertiseBanner(Context context, String resourceId, ImageView imageview) {
        if (isContextDestroyed(context)) return;
        if (imageview == null) return;
        if (!TextUtils.isEmpty(resourceId)) {
            RequestOptions requestOptions = new RequestOptions().centerCrop().placeholder(R.drawable.advertise_banner_moren).error(R.drawable.advertise_banner_moren).diskCacheStrategy(DiskCacheStrategy.NONE);
            Glide.with(context).load(resourceId).apply(requestOptions).into(imageview);
        } else {
            imageview.setImageResource(R.drawable.advertise_banner_moren);
        }
    }

    /**
     * The whole body is inside try so that any exception from Glide is reported instead of thrown
     * to the caller. An empty path returns and leaves the view's current image in place.
     */
    public static void loadBlurredBackground(Context context, String resourceId, ImageView imageView, int placeHolder) {
        try {
            if (isContextDestroyed(context)) return;
            if (imageView == null) return;
            if (TextUtils.isEmpty(resourceId)) return;
            RequestOptions options = new RequestOptions().error(placeHolder).dontAnimate();
            // skipMemoryCache with DiskCacheStrategy.ALL makes every display read from disk or
            // network rather than memory. Integer.MIN_VALUE is Glide's Target.SIZE_ORIGINAL, so
            // the image is decoded at full size instead of the view's size. The cross-fade lasts
            // 150 ms.
            Glide.with(context).load(resourceId).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL).transition(DrawableTransitionOptions.withCrossFade(150)).apply(options).override(Integer.MIN_VALUE, Integer.MIN_VALUE).into(imageView);
        } catch (Exception e) {
            // The report carries both the exception text and the path, so a failing background url
            // can be identified from the crash log.
            CrashReport.postCatchedException(new Exception("直播间背景图异常捕获__e=" + e + " path=" + resourceId));
        }
    }


    /**
     * The view's tag is cleared before into() because, with Glide's default view tagging, a
     * ViewTarget throws when the tag it finds is not a Glide request. The url is stored afterwards
     * so other code can read from the view which address was requested last.
     */
    public static void loadImage(Context context, String url, ImageView imageview) {
        if (isContextDestroyed(context)) return;
        if (imageview == null) return;
        imageview.setTag(null);
        Glide.with(context).load(url).into(imageview);
        // Runs after into() has returned; the tag now holds the url string in place of Glide's
        // request.
        imageview.setTag(url);
    }

    /**
     * One id covers all three cases: placeholder while loading, error when the load fails, and
     * fallback when the url is null.
     */
    public static void loadWithPlaceholder(Context context, String url, ImageView imageview, int placeholderId) {
        if (isContextDestroyed(context)) return;
        if (imageview == null) return;
        imageview.setTag(null);
        RequestOptions requestOptions = new RequestOptions().placeholder(placeholderId)
                .error(placeholderId)
                .fallback(placeholderId);
        Glide.with(context).load(url).apply(requestOptions).into(imageview);
        imageview.setTag(url);
    }

    /**
     * skipMemoryCache together with DiskCacheStrategy.NONE means nothing is cached, so every call
     * fetches the url again. The placeholder id also serves as the error and fallback image.
     */
    public static void loadGifImage(Context context, String url, ImageView imageview, int placeholderId) {
        if (isContextDestroyed(context)) {
            return;
        }
        if (imageview == null) return;
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(placeholderId)
                .error(placeholderId)
                .fallback(placeholderId)
                .skipMemoryCache(true).dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE);
        Glide.with(context).asDrawable().load(url).apply(requestOptions).into(imageview);
    }

    /**
     * The placeholder also serves as the error image; centerCrop fills the view and disk caching
     * is off.
     */
    public static void loadCenterCropImage (Context context, String url, ImageView imageview, int placeholder) {
        if (isContextDestroyed(context)) return;
        if (imageview == null) return;
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(placeholder)
                .error(placeholder)
                .centerCrop()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        Glide.with(context)
                .load(url)
                .apply(requestOptions)
                .into(imageview);
    }

    /**
     * CenterCrop runs before the rounding, so the corner radius applies to the cropped result.
     * DiskCacheStrategy.ALL keeps both the source data and the rounded output on disk for later
     * loads.
     */
    public static void loadRoundedCornerImage(Context context, String url, final ImageView imageview, int placeholderId, int corner) {
        if (isContextDestroyed(context)) {
            return;
        }
        if (imageview == null) return;
        imageview.setTag(null);
        RequestOptions options = new RequestOptions()
                .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCornersTransformation(corner, 0)))
                .placeholder(placeholderId)
                .error(placeholderId)
                .fallback(placeholderId)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context).load(url).apply(options).into(imageview);
        imageview.setTag(url);
    }

    /**
     * An empty url returns without changing the view, so a recycled view keeps whatever it showed
     * before.
     */
    public static void loadRoundedCenterCropImage(Context context, String url, final ImageView imageview) {
        if (isContextDestroyed(context)) {
            return;
        }
        if (imageview == null) return;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // BlurTransformation takes a blur radius and a sampling factor, here 4 and 4; the same
        // default drawable covers loading and failure.
        RequestOptions options = new RequestOptions().placeholder(R.drawable.anthor_moren).error(R.drawable.anthor_moren).centerCrop().priority(Priority.NORMAL).transform(new BlurTransformation(4, 4));
        Glide.with(context).load(url).apply(options).into(imageview);
    }

    /**
     * A null view, a null file or a missing file all return before any request is made.
     */
    public static void loadLocalFile(Context context, File file, ImageView imageview){
        if (isContextDestroyed(context)) {
            return;
        }
        if (imageview == null || file == null || (!file.exists())) {
            return;
        }

        // The view is shown before the load starts, so a hidden view displays the image once Glide
        // sets it.
        if (imageview.getVisibility() != View.VISIBLE) {
            imageview.setVisibility(View.VISIBLE);
        }

        // HIGH priority lets this local decode run ahead of normal-priority requests that are
        // waiting; disk caching is off because the file itself is the source.
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).priority(Priority.HIGH);
        Glide.with(context)
                .load(Uri.fromFile(file))
                .apply(options)
                .into(imageview);
    }

    /**
     * Blurs with radius 4 at full size, because Integer.MIN_VALUE is Target.SIZE_ORIGINAL. The tag
     * is cleared before into() and then set to the url, as in loadImage.
     */
    public static void loadTaggedRoundedImage(Context context, String url, final ImageView imageview) {
        if (isContextDestroyed(context)) {
            return;
        }
        if (imageview == null) return;
        imageview.setTag(null);
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().transform(new BlurTransformation(4));
        Glide.with(context).load(url).apply(options).override(Integer.MIN_VALUE, Integer.MIN_VALUE).into(imageview);
        imageview.setTag(url);
    }

    /**
     * No placeholder and no disk cache; a failed load leaves whatever Glide sets on failure, with
     * no error image configured.
     */
    public static void loadUrlImage(Context context, String url, ImageView imageview) {
        if (isContextDestroyed(context)) return;
        if (imageview == null) return;
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE);
        Glide.with(context).load(url).apply(options).into(imageview);
    }

    /**
     * A null file shows the default item drawable; otherwise the file is center-cropped into the
     * view without disk caching.
     */
    public static void loadImageFile(Context context, File file, ImageView imageview) {
        if (isContextDestroyed(context)) return;
        if (imageview == null) return;
        if (file != null) {
            RequestOptions options = new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.NONE);
            Glide.with(context).load(file).apply(options).into(imageview);
        } else
            imageview.setImageResource(R.drawable.anthor_moren_item);
    }

    /**
     * Blocks the calling thread until FileBitmapTask finishes on the shared pool. A null file
     * makes the task throw, which arrives as ExecutionException and ends in a null return; an
     * undecodable file also gives null.
     */
    public static Bitmap loadFileBitmap(Context context, File file) {
        if (context == null) {
            return null;
        }
        Future<Bitmap> future = ExecutorHolder.executor.submit(new FileBitmapTask(context, file));
        try {
            return future.get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The file must be non-null, since exists() is called on it directly; decodeFileBitmap checks
     * for null. try-with-resources closes the stream, and BitmapFactory returns null for data it
     * cannot decode.
     */
    public static Bitmap decodeFile(File file) {
        if (file.exists()) {
            try (FileInputStream inputStream = new FileInputStream(file)) {
                return BitmapFactory.decodeStream(inputStream);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * A heavy blur: radius 15 with sampling 8. An empty url returns without a request.
     */
    public static void loadBlurredImage(Context context, String url, ImageView imageview) {
        if (isContextDestroyed(context)) return;
        if (imageview == null || TextUtils.isEmpty(url)) return;
        RequestOptions requestOptions = new RequestOptions().transform(new BlurTransformation(15, 8)).diskCacheStrategy(DiskCacheStrategy.NONE);
        Glide.with(context).load(url).apply(requestOptions).into(imageview);

    }

    /**
     * An empty url shows the default head drawable at once; otherwise the same drawable covers
     * loading and failure, with no animation and no disk cache.
     */
    public static void loadDefaultHeadImage(Context context, String url, ImageView imageview) {
        if (isContextDestroyed(context)) return;
        if (imageview == null) return;
        if (!TextUtils.isEmpty(url)) {
            RequestOptions requestOptions = RequestOptions.noAnimation().placeholder(R.drawable.icon_head_default).error(R.drawable.icon_head_default).diskCacheStrategy(DiskCacheStrategy.NONE);
            Glide.with(context).load(url).apply(requestOptions).into(imageview);
        } else {
            imageview.setImageResource(R.drawable.icon_head_default);
        }
    }

    /**
     * transform with two arguments applies them in order, so the picture is blurred first and then
     * cut into a circle. An empty url shows the default head drawable.
     */
    public static void loadRoundedHeadImage(Context context, String url, ImageView imageview) {
        if (isContextDestroyed(context)) return;
        if (imageview == null) return;
        if (!TextUtils.isEmpty(url)) {
            RequestOptions requestOptions = RequestOptions.noAnimation().placeholder(R.drawable.icon_head_default).error(R.drawable.icon_head_default).diskCacheStrategy(DiskCacheStrategy.NONE).priority(Priority.NORMAL).transform(new BlurTransformation(4, 4), new CircleCrop());
            Glide.with(context).load(url).apply(requestOptions).into(imageview);
        } else {
            imageview.setImageResource(R.drawable.icon_head_default);
        }
    }

    /**
     * No options at all: Glide's default disk-cache strategy and its scale-type-based
     * transformation for the view apply.
     */
    public static void loadSimpleImage(Context context, String url, ImageView imageview) {
        if (isContextDestroyed(context)) return;
        if (imageview == null) return;
        Glide.with(context).load(url).into(imageview);
    }

    /**
     * An empty url sets the placeholder directly; otherwise the placeholder covers loading and
     * failure without animation or disk caching.
     */
    public static void loadImageNoTransition(Context context, String url, ImageView imageview, int placeholder) {
        if (isContextDestroyed(context)) return;
        if (imageview == null) return;
        if (!TextUtils.isEmpty(url)) {
            RequestOptions requestOptions = RequestOptions.noAnimation().placeholder(placeholder).error(placeholder).diskCacheStrategy(DiskCacheStrategy.NONE);
            Glide.with(context).load(url).apply(requestOptions).into(imageview);
        } else {
            imageview.setImageResource(placeholder);
        }
    }

    /**
     * Center-crops the image; the default item drawable is used for an empty url, while loading
     * and on failure.
     */
    public static void loadImageWithAnthorIcon(Context context, String url, ImageView imageview) {
        if (isContextDestroyed(context)) return;
        if (imageview == null) return;
        if (!TextUtils.isEmpty(url)) {
            RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.anthor_moren_item).error(R.drawable.anthor_moren_item).diskCacheStrategy(DiskCacheStrategy.NONE).centerCrop();
            Glide.with(context).load(url).apply(requestOptions).into(imageview);
        } else {
            imageview.setImageResource(R.drawable.anthor_moren_item);
        }
    }

    /**
     * Differs from loadImageOrPlaceholder only in caching: DiskCacheStrategy.ALL here keeps the
     * download on disk, while NONE there fetches it again after a memory-cache miss.
     */
    public static void loadImageOrResourceFallback(Context context, String url, ImageView imageview, int placeholder) {
        if (isContextDestroyed(context)) return;
        if (imageview == null) return;
        if (!TextUtils.isEmpty(url)) {
            RequestOptions requestOptions = new RequestOptions().placeholder(placeholder).error(placeholder).diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(context).load(url).apply(requestOptions).into(imageview);
        } else {
            imageview.setImageResource(placeholder);
        }
    }

    /**
     * An empty url sets the placeholder without a request.
     */
    public static void loadImageOrPlaceholder(Context context, String url, ImageView imageview, int placeholder) {
        if (isContextDestroyed(context)) return;
        if (imageview == null) return;
        if (!TextUtils.isEmpty(url)) {
            RequestOptions requestOptions = new RequestOptions().placeholder(placeholder).error(placeholder).diskCacheStrategy(DiskCacheStrategy.NONE);
            Glide.with(context).load(url).apply(requestOptions).into(imageview);
        } else {
            imageview.setImageResource(placeholder);
        }
    }

    /**
     * Only an error image is set, so during the load the view keeps its previous content; an empty
     * url sets the placeholder directly.
     */
    public static void loadImageWithPlaceholderId(Context context, String url, ImageView imageview, int placeholder) {
        if (isContextDestroyed(context)) return;
        if (imageview == null) return;
        if (!TextUtils.isEmpty(url)) {
            RequestOptions requestOptions = new RequestOptions().centerCrop().error(placeholder).diskCacheStrategy(DiskCacheStrategy.NONE);
            Glide.with(context).load(url).apply(requestOptions).into(imageview);
        } else {
            imageview.setImageResource(placeholder);
        }
    }

    /**
     * width and height are target pixels passed to override, so for example 300 by 200 decodes and
     * center-crops the image to that size whatever the view's size. No cache strategy is set, so
     * Glide's default applies.
     */
    public static void loadSizedImage(Context context, String url, ImageView imageview, int width, int height, int placeholder) {
        if (isContextDestroyed(context)) return;
        if (imageview == null) return;
        if (!TextUtils.isEmpty(url)) {
            RequestOptions requestOptions = new RequestOptions().centerCrop().error(placeholder);
            Glide.with(context).load(url).apply(requestOptions).override(width, height).into(imageview);
        } else {
            imageview.setImageResource(placeholder);
        }
    }


    /**
     * BlurTransformation is used with its default arguments; the tag is cleared before into() and
     * set to the url afterwards.
     */
    public static void loadCircleCropImage(Context context, String url, ImageView imageview) {
        if (isContextDestroyed(context)) return;
        if (imageview == null) return;
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).transform(new BlurTransformation());
        imageview.setTag(null);
        Glide.with(context).load(url).apply(options).into(imageview);
        imageview.setTag(url);
    }

    /**
     * Center-crops with the default item drawable as the error image and for an empty url; there
     * is no placeholder while loading.
     */
    public static void loadDefaultItemImage(Context context, String url, ImageView imageview) {
        if (isContextDestroyed(context)) return;
        if (imageview == null) return;
        if (!TextUtils.isEmpty(url)) {
            RequestOptions options = new RequestOptions().error(R.drawable.anthor_moren_item).centerCrop().diskCacheStrategy(DiskCacheStrategy.NONE);
            Glide.with(context).load(url).apply(options).into(imageview);
        } else {
            imageview.setImageResource(R.drawable.anthor_moren_item);
        }
    }


    /**
     * Caches both the source and the transformed result on disk; no placeholder or error image is
     * set.
     */
    public static void loadImageDefaultCache(Context context, String url, ImageView imageview) {
        if (isContextDestroyed(context)) return;
        if (imageview == null) return;
        RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context).load(url).apply(requestOptions).into(imageview);
    }

    /**
     * The listener is a raw RequestListener. Per Glide's contract, returning true from one of its
     * callbacks stops Glide from setting the image or error drawable on the view itself.
     */
    public static void loadImageWithListener(Context context, String url, ImageView imageview, RequestListener listener) {
        if (isContextDestroyed(context)) return;
        if (imageview == null) return;
        RequestOptions options = new RequestOptions().placeholder(R.drawable.anthor_moren).error(R.drawable.anthor_moren).diskCacheStrategy(DiskCacheStrategy.ALL);
        imageview.setTag(null);
        Glide.with(context).load(url).apply(options).listener(listener).into(imageview);
        imageview.setTag(url);
    }

    /**
     * An empty url returns without touching the view. The tag is cleared so Glide's ViewTarget can
     * tag the view, but unlike the sibling loaders the url is not stored afterwards.
     */
    public static void loadImageWithListenerNoTag(Context context, String url, ImageView imageview, int placeholderId, RequestListener<Drawable> listener) {
        if (isContextDestroyed(context)) return;
        if (imageview == null) return;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        RequestOptions options = new RequestOptions().error(placeholderId).diskCacheStrategy(DiskCacheStrategy.ALL);
        imageview.setTag(null);
        Glide.with(context).load(url).apply(options).listener(listener).into(imageview);
    }

    /**
     * Same as loadImageWithListenerNoTag, but it adds a placeholder and centerCrop and stores the
     * url in the tag after into().
     */
    public static void loadImageWithListenerAndPlaceholder(Context context, String url, ImageView imageview, int placeholderId, RequestListener<Drawable> listener) {
        if (isContextDestroyed(context)) return;
        if (imageview == null) return;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        RequestOptions options = new RequestOptions().placeholder(placeholderId).error(placeholderId).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop();
        imageview.setTag(null);
        Glide.with(context).load(url).apply(options).listener(listener).into(imageview);
        imageview.setTag(url);
    }

    /**
     * The drawable is set only as the placeholder. With no error or fallback image, Glide shows
     * the placeholder again when the load fails. Loading is at full size from the disk cache,
     * skipping memory, with a 150 ms cross-fade.
     */
    public static void loadImageWithErrorDrawable(Context context, String url, ImageView imageview, Drawable errorDrawable) {
        if (isContextDestroyed(context)) return;
        if (imageview == null) return;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        RequestOptions options =  new RequestOptions().placeholder(errorDrawable).dontAnimate();
        Glide.with(context).load(url).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL).transition(DrawableTransitionOptions.withCrossFade(150)).apply(options).override(Integer.MIN_VALUE, Integer.MIN_VALUE).into(imageview);
    }

    /**
     * FitTopTransform is set on the builder; the options applied afterwards set no transformation,
     * so it stays in effect.
     */
    public static void loadImageWithCustomTransform(Context context, String url, ImageView imageview) {
        if (isContextDestroyed(context)) return;
        if (imageview == null) return;
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE);
        Glide.with(context)
                .load(url)
                .transform(new FitTopTransform())
                .apply(options).into(imageview);
    }


    /**
     * Blocks the calling thread directly on Glide's future, with no pool thread in between.
     * setPlaceHolder is unboxed, so a null Boolean throws NullPointerException; a failed load or
     * an interrupted wait returns null.
     */
    public static Bitmap loadBitmapWithPlaceholder(Context context, String url, Boolean setPlaceHolder) {
        if (isContextDestroyed(context)) return null;
        RequestBuilder<Bitmap> builder = Glide.with(context).asBitmap().load(url);
        if (setPlaceHolder) {
            builder.apply(RequestOptions.noAnimation().placeholder(R.drawable.icon_head_default).error(R.drawable.icon_head_default).diskCacheStrategy(DiskCacheStrategy.NONE));
        }
        Future<Bitmap> target = builder.submit();
        try {
            return target.get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The third argument goes to TransformedBitmapTask as fallbackId, which selects the branch
     * that uses it as a square override size: 120 gives a 120 by 120 bitmap. A value of 0 selects
     * the other branch instead.
     */
    public static Bitmap loadBitmapSync(Context context, String resource, int palceholder) {
        if (isContextDestroyed(context)) return null;
        Future<Bitmap> future = ExecutorHolder.executor.submit(new TransformedBitmapTask(context, resource, palceholder));
        try {
            return future.get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * width and height go to TransformedBitmapTask, whose first branch passes them to
     * CircleCropTransformation, with placeholder as the placeholder and error id.
     */
    public static Bitmap loadBitmapSync(Context context, String resource, int width, int height, int placeholder) {
        if (isContextDestroyed(context)) return null;
        Future<Bitmap> future = ExecutorHolder.executor.submit(new TransformedBitmapTask(context, resource, width, height, placeholder));
        try {
            return future.get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * ResizedBitmapTask center-crops to exactly width by height; the caller blocks until it
     * finishes.
     */
    public static Bitmap loadBitmapSync(Context context, String resource, int width, int height) {
        if (isContextDestroyed(context)) return null;
        Future<Bitmap> future = ExecutorHolder.executor.submit(new ResizedBitmapTask(context, resource, width, height));
        try {
            return future.get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 同步加载未缩放的图片
     */
    public static Bitmap loadOriginalBitmap(Context context, String resource) {
        // This method does no context check before submitting. Any exception from the task arrives
        // as ExecutionException, and the method then returns null.
        Future<Bitmap> future = ExecutorHolder.executor.submit(new UrlBitmapTask(context, resource));
        try {
            return future.get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void loadImageIntoDrawable(Context context, String url, ImageView imageview, int errorDrawableId) {
        if (isContextDestroyed(context)) {
            return;
        }
        if (imageview == null) return;
        // DiskCacheStrategy.RESOURCE keeps only the decoded and transformed result on disk, not
        // the original download.
        RequestOptions options = new RequestOptions().placeholder(errorDrawableId).error(errorDrawableId).fallback(errorDrawableId).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        imageview.setTag(null);
        // A SimpleTarget that overrides only onResourceReady, so the loaded drawable is the only
        // thing that reaches the view; as a non-view target it does not use the view's tag.
        Glide.with(context).load(url).apply(options).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                if (drawable != null) {
                    imageview.setImageDrawable(drawable);
                }
            }
        });
        imageview.setTag(url);
    }

    /**
     * Every exception is caught and dropped, and an empty url does nothing, so in either case the
     * target receives no callback from this call.
     */
    public static void loadImageIntoTarget(Context context, String url, Target<Bitmap> target) {
        try {
            if (isContextDestroyed(context)) {
                return;
            }
            if (!TextUtils.isEmpty(url)) {
                RequestBuilder<Bitmap> builder = Glide.with(context).asBitmap().load(url);
                RequestOptions options = RequestOptions.noAnimation().placeholder(R.drawable.icon_head_default).error(R.drawable.icon_head_default).diskCacheStrategy(DiskCacheStrategy.NONE);
                builder.apply(options).into(target);
            }
        } catch (Exception e) {
        }
    }

    /**
     * An empty url returns and leaves the view unchanged; the image loads at full size from the
     * disk cache, skipping memory.
     */
    public static void loadImageWithTransition(Context context, String url, ImageView imageview) {
        if (isContextDestroyed(context)) {
            return;
        }
        if (imageview == null) return;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        RequestOptions options = new RequestOptions().centerCrop();
        // Cross-fade enabled makes the placeholder fade out while the new image fades in, rather
        // than the image being drawn over it.
        DrawableCrossFadeFactory factory = new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build();
        Glide.with(context).load(url).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL).transition(DrawableTransitionOptions.withCrossFade(factory)).apply(options).override(Integer.MIN_VALUE, Integer.MIN_VALUE).into(imageview);
    }

    public static void loadResourceWithFade(final Context context, @DrawableRes int resourceId, final ImageView imageView) {
        if (isContextDestroyed(context)) {
            return;
        }
        if (imageView == null) return;
        Glide.with(context).asDrawable().load(resourceId).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // 当图片来自缓存时，应用渐入动画
                if (dataSource == DataSource.MEMORY_CACHE) {
                    // Glide's view-animation transition is not run for results served from the
                    // memory cache, so the same fade is started by hand to keep cached loads
                    // animated too.
                    imageView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));
                }
                // Returning false in both callbacks lets Glide go on to set the drawable or error
                // on the view as usual.
                return false;
            }
        }).transition(GenericTransitionOptions.with(R.anim.fade_in)).into(imageView);
    }

    /**
     * Blocks the calling thread on Glide's future until the file is decoded; a null or missing
     * file, a failed load or an interrupted wait returns null.
     */
    public static Drawable loadDrawableSync(Context context, File imageFile) {
        if (isContextDestroyed(context)) {
            return null;
        }
        if (imageFile == null || (!imageFile.exists())) {
            return null;
        }

        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).priority(Priority.HIGH);
        Future<Drawable> futureTarget = Glide.with(context)
                .load(Uri.fromFile(imageFile))
                .apply(options)
                .submit();

        Drawable drawable = null;
        try {
            drawable = futureTarget.get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return drawable;
    }

    public static Drawable loadDrawableSyncSized(Context context, File imageFile, int width, int hight) {
        if (isContextDestroyed(context)) {
            return null;
        }
        if (imageFile == null || (!imageFile.exists())) {
            return null;
        }

        // The override size is set both here and on the builder below, with the same values, so
        // the merged request decodes at width by height.
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).priority(Priority.HIGH).override(width, hight);
        Future<Drawable> futureTarget = Glide.with(context)
                .load(Uri.fromFile(imageFile))
                .override(width, hight)
                .apply(options)
                .submit();

        Drawable drawable = null;
        try {
            drawable = futureTarget.get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return drawable;
    }

    /**
     * circleCropTransform crops to a circle; the default head drawable covers loading and failure,
     * and the cache strategy is Glide's default.
     */
    public static void loadCircleImage(Context context, String url, ImageView imageview) {
        if (isContextDestroyed(context)) return;
        if (imageview == null) return;
        RequestOptions options = RequestOptions.circleCropTransform().placeholder(R.drawable.icon_head_default).error(R.drawable.icon_head_default);
        Glide.with(context).load(url).apply(options).into(imageview);
    }

    /**
     * Alias kept so that callers using this name get loadDefaultHeadImage's behaviour.
     */
    public static void loadHeadImage(Context context, String url, ImageView imageview) {
        loadDefaultHeadImage(context, url, imageview);
    }

    public static void loadAvatar(Context context, String url, ImageView imageview) {
        loadDefaultHeadImage(context, url, imageview);
    }

    /**
     * Alias of loadImage, so it also stores the url in the view's tag.
     */
    public static void displayImage(Context context, String url, ImageView imageview) {
        loadImage(context, url, imageview);
    }

    public static void loadBadgeImage(Context context, String url, ImageView imageview) {
        loadUrlImage(context, url, imageview);
    }

    public static void loadCoverImage(Context context, String url, ImageView imageview) {
        loadDefaultItemImage(context, url, imageview);
    }

    /**
     * Overload of loadImage that adds a placeholder, error and fallback image through
     * loadWithPlaceholder.
     */
    public static void loadImage(Context context, String url, ImageView imageview, int placeholder) {
        loadWithPlaceholder(context, url, imageview, placeholder);
    }

    public static void loadImageWithPlaceholder(Context context, String url, ImageView imageview, int placeholder) {
        loadWithPlaceholder(context, url, imageview, placeholder);
    }

    public static void loadImageWithDefault(Context context, String url, ImageView imageview, int placeholder) {
        loadImageOrPlaceholder(context, url, imageview, placeholder);
    }

    public static void loadImageWithFallbackId(Context context, String url, ImageView imageview, int placeholder) {
        loadImageOrResourceFallback(context, url, imageview, placeholder);
    }

    /**
     * The four resource aliases below all load without disk caching, through loadResourceImage.
     */
    public static void loadDrawable(Context context, int resourceId, ImageView imageview) {
        loadResourceImage(context, resourceId, imageview);
    }

    public static void loadResImage(Context context, int resourceId, ImageView imageview) {
        loadResourceImage(context, resourceId, imageview);
    }

    public static void loadResource(Context context, int resourceId, ImageView imageview) {
        loadResourceImage(context, resourceId, imageview);
    }

    public static void displayResource(Context context, int resourceId, ImageView imageview) {
        loadResourceImage(context, resourceId, imageview);
    }

    public static void loadRoundedImage(Context context, String url, ImageView imageview, int placeholder, int radius) {
        loadRoundedCornerImage(context, url, imageview, placeholder, radius);
    }

    /**
     * Despite the shared name, this overload goes through loadRoundedAdvertiseBanner, so it
     * center-crops and uses the banner default rather than a caller's placeholder.
     */
    public static void loadRoundedImage(Context context, String url, int radius, ImageView imageview) {
        loadRoundedAdvertiseBanner(context, url, radius, imageview);
    }

    /** Rounded corners without cropping, for views that stretch the picture (FIT_XY). */
    public static void loadRoundedImageFitXY(Context context, String url, int radius, ImageView imageview) {
        // No crop runs before the rounding, and no cache strategy is set, so Glide's default
        // caching applies.
        if (isContextDestroyed(context)) return;
        if (imageview == null) return;
        RequestOptions options = new RequestOptions().transform(new RoundedCornersTransformation(radius, 0)).placeholder(R.drawable.advertise_banner_moren).error(R.drawable.advertise_banner_moren);
        Glide.with(context).load(url).apply(options).into(imageview);
    }

    public static void loadIntoTarget(Context context, String url, Target<Bitmap> target) {
        loadImageIntoTarget(context, url, target);
    }

    /**
     * The three one-url Bitmap aliases all return the unscaled bitmap from loadOriginalBitmap.
     */
    public static Bitmap loadBitmapSync(Context context, String url) {
        return loadOriginalBitmap(context, url);
    }

    public static Bitmap loadBitmapSyncSimple(Context context, String url) {
        return loadOriginalBitmap(context, url);
    }

    public static Bitmap loadBitmap(Context context, String url) {
        return loadOriginalBitmap(context, url);
    }

    public static Bitmap loadBitmapSyncSized(Context context, String url, int width, int height) {
        return loadBitmapSync(context, url, width, height);
    }

    /** Circle-cropped with a border of {@code borderWidth} in {@code borderColor}. */
    public static Bitmap loadBitmapSyncTransformed(Context context, String url, int borderWidth, int borderColor, int placeholder) {
        // borderWidth and borderColor arrive in TransformedBitmapTask's width and height fields
        // and reach CircleCropTransformation as its second and third arguments.
        return loadBitmapSync(context, url, borderWidth, borderColor, placeholder);
    }

    public static Bitmap loadFileBitmapSync(Context context, File file) {
        return loadFileBitmap(context, file);
    }

    public static Bitmap decodeFileBitmap(File file) {
        // Guards against null before decodeFile, which would otherwise call exists() on a null
        // file.
        return file == null ? null : decodeFile(file);
    }

    public static Bitmap loadLocalBitmap(File file) {
        return decodeFileBitmap(file);
    }

    /**
     * Holder class: the pool is created only when a synchronous loader first touches it. A cached
     * pool starts a new thread when none is idle and reuses idle ones.
     */
    static class ExecutorHolder {
        final private static ExecutorService executor = Executors.newCachedThreadPool();
    }

    /**
     * Two modes, chosen by fallbackId: 0 selects the sized circle-crop path with placeholder and
     * error ids, while any other value becomes a square override size.
     */
    static class TransformedBitmapTask implements Callable<Bitmap> {
        /**
         * Left at 0 by the five-argument constructor, which is what routes that constructor into
         * the first branch of call().
         */
        int fallbackId = 0;
        final Context context;
        final String url;
        int width;
        int height;
        int placeholderId;

        public TransformedBitmapTask(Context context, String url, int width, int height, int placeholderId) {
            super();
            this.context = context;
            this.url = url;
            this.width = width;
            this.height = height;
            this.placeholderId = placeholderId;
        }

        /**
         * width, height and placeholderId stay 0 here; only the second branch of call() runs for
         * these tasks, as long as fallbackId is non-zero.
         */
        public TransformedBitmapTask(Context context, String url, int fallbackId) {
            super();
            this.context = context;
            this.url = url;
            this.fallbackId = fallbackId;
        }

        @Override
        public Bitmap call() throws Exception {
            // Trace: loadBitmapSync(ctx, url, 80, 80, id) leaves fallbackId at 0, so this branch
            // runs with width 80 and height 80.
            if (fallbackId == 0) {
                return Glide.with(context)
                        .asBitmap().load(url).placeholder(placeholderId).error(placeholderId)
                        .transform(new CircleCropTransformation(context, this.width, this.height)).submit().get();
            } else {
                // Trace: loadBitmapSync(ctx, url, 96) sets fallbackId to 96, so the bitmap is
                // requested at 96 by 96 and transformed with 0.0F and the white color resource.
                return Glide.with(context)
                        .asBitmap().load(url).override(fallbackId)
                        .transform(new CircleCropTransformation(context, 0.0F, R.color.white)).submit().get();
            }
        }
    }

    /**
     * Loads the url as a bitmap through CircleCropTransformation with 1.0F and the white color
     * resource, blocking on Glide's future inside call().
     */
    static class BlurBitmapTask implements Callable<Bitmap> {
        final Context context;
        final String url;

        public BlurBitmapTask(Context context, String url) {
            super();
            this.context = context;
            this.url = url;
        }

        @Override
        public Bitmap call() throws Exception {
            // get() blocks the pool thread, not the caller, until Glide finishes.
            return Glide.with(context)
                    .asBitmap().load(url)
                    .transform(new CircleCropTransformation(context, 1.0F, R.color.white)).submit().get();
        }
    }

    /**
     * Produces a bitmap of exactly width by height pixels.
     */
    static class ResizedBitmapTask implements Callable<Bitmap> {
        Context context;
        String url;
        int width;
        int height;

        public ResizedBitmapTask(Context context, String url, int width, int height) {
            super();
            this.context = context;
            this.url = url;
            this.width = width;
            this.height = height;
        }

        @Override
        public Bitmap call() throws Exception {
            RequestBuilder<Bitmap> builder = Glide.with(context)
                    .asBitmap()
                    .centerCrop()
                    .load(url);
            // submit(width, height) asks for that target size, and centerCrop fills it. A 1000 by
            // 500 source for 200 by 200 is scaled to 400 by 200, and the middle 200 by 200 is
            // kept.
            return builder.submit(width, height).get();
        }
    }

    /**
     * submit() without a size requests the original dimensions, so the bitmap is not scaled to any
     * view.
     */
    static class UrlBitmapTask implements Callable<Bitmap> {
        final Context context;
        final String url;

        public UrlBitmapTask(Context context, String url) {
            super();
            this.context = context;
            this.url = url;
        }

        @Override
        public Bitmap call() throws Exception {
            return Glide.with(context)
                    .asBitmap()
                    .load(url)
                    .submit()
                    .get();
        }
    }

    /**
     * Decodes the file with BitmapFactory on a pool thread, without Glide or its caches.
     */
    static class FileBitmapTask implements Callable<Bitmap> {
        final Context context;
        final File file;

        public FileBitmapTask(Context context, File file) {
            super();
            this.context = context;
            this.file = file;
        }

        @Override
        public Bitmap call() throws Exception {
            // A null file throws here, and the exception surfaces to the caller as
            // ExecutionException; a missing file returns null.
            if (file.exists()) {
                // The stream is opened before the try, so a failure to open throws out of call()
                // instead of reaching the catch below.
                FileInputStream inputStream = new FileInputStream(file);
                try {
                    return BitmapFactory.decodeStream(inputStream);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        // The finally block closes the stream whether decoding returned or failed,
                        // and ignores errors from close().
                        if (inputStream != null) inputStream.close();
                    } catch (Exception e) {
                    }
                }
            }
            return null;
        }
    }

    /**
     * Glide.with throws for an Activity that is already destroyed, so callers check this first.
     * Only Activity contexts are examined; an application or other non-Activity context counts as
     * alive.
     */
    private static boolean isContextDestroyed(Context context) {
        if (context == null) {
            return true;
        } else if (context instanceof Activity) {
            return ((Activity) context).isFinishing() || ((Activity) context).isDestroyed();
        }
        return false;
    }


    /**
     * Glide's clearMemory must run on the main thread, so a call from any other thread does
     * nothing.
     */
    public void clearMemoryCache(Context context){
        try {
            if(Looper.myLooper()==Looper.getMainLooper()){//只能在主线程执行
                Glide.get(context).clearMemory();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Despite its name this clears Glide's disk cache. That work is disk I/O that Glide requires
     * off the main thread, so from the main thread it is moved to a new thread, and from any other
     * thread it runs inline.
     */
    public void preloadImage(final Context context){
        try {
            if(Looper.myLooper()== Looper.getMainLooper()){//主线程中另起线程执行
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                            Glide.get(context).clearDiskCache();
                    }
                }).start();
            }else{
                Glide.get(context).clearDiskCache();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Restarts requests that pauseRequests stopped on the same context's request manager.
     */
    public void resumeRequests(Context context) {
        Glide.with(context).resumeRequests();
    }

    /**
     * Stops in-progress and queued requests for this context's request manager until
     * resumeRequests is called with the same context.
     */
    public void pauseRequests(Context context) {
        Glide.with(context).pauseRequests();
    }
}
