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
import androidx.annotation.v_2;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.l_2;
import com.bumptech.glide.load.resource.bitmap.n_2;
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
     * Private, so the only instance comes from getInstance().
     */
    private BitmapLoader() {
    }

    private static BitmapLoader instance;

    /**
     * Lazy creation checked twice, the second time under the class lock. The loaders are all
     * static, so the instance is only needed for the four instance methods at the end of the
     * class.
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

    public static void loadBitmapImage(Context context, Bitmap resourceId, ImageView imageview) {
        if (isContextDestroyed(context)) return;
        // A null bitmap returns before any request starts, and the view keeps its current content.
        if (imageview == null || resourceId == null) return;
        RequestOptions requestOptions = new RequestOptions().j().s(DiskCacheStrategy.b);
        Glide.D(context).l(resourceId).b(requestOptions).k1(imageview);
    }

    public static void loadResourceImage(Context context, int resourceId, ImageView imageview) {
        if (isContextDestroyed(context)) return;
        if (imageview == null) return;
        RequestOptions requestOptions = new RequestOptions().s(DiskCacheStrategy.b);
        Glide.D(context).p(resourceId).b(requestOptions).k1(imageview);
    }

    public static void loadResourceWithPlaceholder(Context context, int resourceId, int placeholder, ImageView imageview) {
        if (isContextDestroyed(context)) return;
        if (imageview == null) return;
        RequestOptions requestOptions = RequestOptions.X0().y0(placeholder).y(placeholder).s(DiskCacheStrategy.b);
        Glide.D(context).p(resourceId).b(requestOptions).k1(imageview);
    }

    public static void loadRoundedBanner(Context context, String resourceId,int radius, ImageView imageview) {
        if (isContextDestroyed(context)) return;
        if (imageview == null) return;
        // An empty or null url never starts a request; the default banner drawable is set
        // directly. Methods without this check pass a null or empty url straight into the request.
        if (!TextUtils.isEmpty(resourceId)) {
            RequestOptions requestOptions = new RequestOptions().L0(new RoundedCornersTransformation(radius, 0)).y0(R.drawable.advertise_banner_moren).y(R.drawable.advertise_banner_moren).s(DiskCacheStrategy.b);
            Glide.D(context).a(resourceId).b(requestOptions).k1(imageview);
        } else {
            imageview.setImageResource(R.drawable.advertise_banner_moren);
        }
    }
    public static void loadRoundedAdvertiseBanner(Context context, String resourceId,int radius, ImageView imageview) {
        if (isContextDestroyed(context)) return;
        if (imageview == null) return;
        if (!TextUtils.isEmpty(resourceId)) {
            RequestOptions requestOptions = new RequestOptions().L0(new MultiTransformation<>(new l_2(), new RoundedCornersTransformation(radius, 0))).y0(R.drawable.advertise_banner_moren).y(R.drawable.advertise_banner_moren).s(DiskCacheStrategy.b);
            Glide.D(context).a(resourceId).b(requestOptions).k1(imageview);
        } else {
            imageview.setImageResource(R.drawable.advertise_banner_moren);
        }
    }

    public static void loadAdvertiseBanner(Context context, String resourceId, ImageView imageview) {
        if (isContextDestroyed(context)) return;
        if (imageview == null) return;
        if (!TextUtils.isEmpty(resourceId)) {
            RequestOptions requestOptions = new RequestOptions().j().y0(R.drawable.advertise_banner_moren).y(R.drawable.advertise_banner_moren).s(DiskCacheStrategy.b);
            Glide.D(context).a(resourceId).b(requestOptions).k1(imageview);
        } else {
            imageview.setImageResource(R.drawable.advertise_banner_moren);
        }
    }

    public static void loadBlurredBackground(Context context, String resourceId, ImageView imageView, int placeHolder) {
        // Every failure in this method is caught and sent to the crash reporter together with the
        // path, instead of being thrown to the caller.
        try {
            if (isContextDestroyed(context)) return;
            if (imageView == null) return;
            // An empty url leaves the background as it was, placeholder included.
            if (TextUtils.isEmpty(resourceId)) return;
            RequestOptions options = new RequestOptions().y(placeHolder).C();
            Glide.D(context).a(resourceId).I0(true).s(DiskCacheStrategy.a).F1(DrawableTransitionOptions.o(150)).b(options).x0(Integer.MIN_VALUE, Integer.MIN_VALUE).k1(imageView);
        } catch (Exception e) {
            CrashReport.postCatchedException(new Exception("直播间背景图异常捕获__e=" + e + " path=" + resourceId));
        }
    }


    public static void loadImage(Context context, String url, ImageView imageview) {
        if (isContextDestroyed(context)) return;
        if (imageview == null) return;
        // The tag is cleared before the request starts and set to url only after the call returns.
        // Afterwards getTag() reports the last url requested for this view. The other loaders that
        // touch the tag follow the same order.
        imageview.setTag(null);
        Glide.D(context).a(url).k1(imageview);
        imageview.setTag(url);
    }

    public static void loadWithPlaceholder(Context context, String url, ImageView imageview, int placeholderId) {
        if (isContextDestroyed(context)) return;
        if (imageview == null) return;
        imageview.setTag(null);
        RequestOptions requestOptions = new RequestOptions().y0(placeholderId)
                .y(placeholderId)
                .A(placeholderId);
        Glide.D(context).a(url).b(requestOptions).k1(imageview);
        imageview.setTag(url);
    }

    public static void loadGifImage(Context context, String url, ImageView imageview, int placeholderId) {
        if (isContextDestroyed(context)) {
            return;
        }
        if (imageview == null) return;
        RequestOptions requestOptions = new RequestOptions()
                .y0(placeholderId)
                .y(placeholderId)
                .A(placeholderId)
                .I0(true).C().s(DiskCacheStrategy.b);
        Glide.D(context).v().a(url).b(requestOptions).k1(imageview);
    }

    public static void loadCenterCropImage (Context context, String url, ImageView imageview, int placeholder) {
        if (isContextDestroyed(context)) return;
        if (imageview == null) return;
        RequestOptions requestOptions = new RequestOptions()
                .y0(placeholder)
                .y(placeholder)
                .u()
                .C()
                .s(DiskCacheStrategy.b);
        Glide.D(context)
                .a(url)
                .b(requestOptions)
                .k1(imageview);
    }

    public static void loadRoundedCornerImage(Context context, String url, final ImageView imageview, int placeholderId, int corner) {
        if (isContextDestroyed(context)) {
            return;
        }
        if (imageview == null) return;
        imageview.setTag(null);
        RequestOptions options = new RequestOptions()
                .L0(new MultiTransformation<>(new l_2(), new RoundedCornersTransformation(corner, 0)))
                .y0(placeholderId)
                .y(placeholderId)
                .A(placeholderId)
                .s(DiskCacheStrategy.a);
        Glide.D(context).a(url).b(options).k1(imageview);
        imageview.setTag(url);
    }

    public static void loadRoundedCenterCropImage(Context context, String url, final ImageView imageview) {
        if (isContextDestroyed(context)) {
            return;
        }
        if (imageview == null) return;
        // An empty url returns early, so the view keeps its current image.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        RequestOptions options = new RequestOptions().y0(R.drawable.anthor_moren).y(R.drawable.anthor_moren).j().A0(Priority.NORMAL).L0(new BlurTransformation(4, 4));
        Glide.D(context).a(url).b(options).k1(imageview);
    }

    public static void loadLocalFile(Context context, File file, ImageView imageview){
        if (isContextDestroyed(context)) {
            return;
        }
        if (imageview == null || file == null || (!file.exists())) {
            return;
        }

        // The view is made visible before the load starts, so a hidden view shows the image
        // without extra work from the caller. This runs only when the file exists.
        if (imageview.getVisibility() != View.VISIBLE) {
            imageview.setVisibility(View.VISIBLE);
        }

        RequestOptions options = new RequestOptions().s(DiskCacheStrategy.b).A0(Priority.HIGH);
        Glide.D(context)
                .d(Uri.fromFile(file))
                .b(options)
                .k1(imageview);
    }

    public static void loadTaggedRoundedImage(Context context, String url, final ImageView imageview) {
        if (isContextDestroyed(context)) {
            return;
        }
        if (imageview == null) return;
        imageview.setTag(null);
        RequestOptions options = (RequestOptions) new RequestOptions().s(DiskCacheStrategy.a).j().L0(new BlurTransformation(4));
        Glide.D(context).a(url).b(options).x0(Integer.MIN_VALUE, Integer.MIN_VALUE).k1(imageview);
        imageview.setTag(url);
    }

    public static void loadUrlImage(Context context, String url, ImageView imageview) {
        if (isContextDestroyed(context)) return;
        if (imageview == null) return;
        RequestOptions options = new RequestOptions().s(DiskCacheStrategy.b);
        Glide.D(context).a(url).b(options).k1(imageview);
    }

    public static void loadImageFile(Context context, File file, ImageView imageview) {
        if (isContextDestroyed(context)) return;
        if (imageview == null) return;
        // Only a null file gets the fallback drawable. A non-null file that does not exist still
        // starts a request.
        if (file != null) {
            RequestOptions options = new RequestOptions().j().s(DiskCacheStrategy.b);
            Glide.D(context).g(file).b(options).k1(imageview);
        } else
            imageview.setImageResource(R.drawable.anthor_moren_item);
    }

    public static Bitmap loadFileBitmap(Context context, File file) {
        if (context == null) {
            return null;
        }
        // future.get() blocks the caller until the decode finishes, so the call is synchronous
        // even though it uses the pool. A null file throws inside the task and arrives here as an
        // ExecutionException, so the method returns null; interruption also returns null.
        Future<Bitmap> future = ExecutorHolder.executor.submit(new FileBitmapTask(context, file));
        try {
            return future.get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * file must not be null, because exists() is called on it directly. The method returns null
     * when the file is missing or cannot be opened or read, and BitmapFactory also gives null when
     * the data cannot be decoded. try-with-resources closes the stream in every case.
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

    public static void loadBlurredImage(Context context, String url, ImageView imageview) {
        if (isContextDestroyed(context)) return;
        // An empty url returns without changing the view, so no placeholder is shown.
        if (imageview == null || TextUtils.isEmpty(url)) return;
        RequestOptions requestOptions = new RequestOptions().L0(new BlurTransformation(15, 8)).s(DiskCacheStrategy.b);
        Glide.D(context).a(url).b(requestOptions).k1(imageview);

    }

    public static void loadDefaultHeadImage(Context context, String url, ImageView imageview) {
        if (isContextDestroyed(context)) return;
        if (imageview == null) return;
        if (!TextUtils.isEmpty(url)) {
            RequestOptions requestOptions = RequestOptions.X0().y0(R.drawable.icon_head_default).y(R.drawable.icon_head_default).s(DiskCacheStrategy.b);
            Glide.D(context).a(url).b(requestOptions).k1(imageview);
        } else {
            imageview.setImageResource(R.drawable.icon_head_default);
        }
    }

    public static void loadRoundedHeadImage(Context context, String url, ImageView imageview) {
        if (isContextDestroyed(context)) return;
        if (imageview == null) return;
        if (!TextUtils.isEmpty(url)) {
            RequestOptions requestOptions = (RequestOptions) RequestOptions.X0().y0(R.drawable.icon_head_default).y(R.drawable.icon_head_default).s(DiskCacheStrategy.b).A0(Priority.NORMAL).Q0(new BlurTransformation(4, 4), new n_2());
            Glide.D(context).a(url).b(requestOptions).k1(imageview);
        } else {
            imageview.setImageResource(R.drawable.icon_head_default);
        }
    }

    public static void loadSimpleImage(Context context, String url, ImageView imageview) {
        if (isContextDestroyed(context)) return;
        if (imageview == null) return;
        Glide.D(context).a(url).k1(imageview);
    }

    public static void loadImageNoTransition(Context context, String url, ImageView imageview, int placeholder) {
        if (isContextDestroyed(context)) return;
        if (imageview == null) return;
        if (!TextUtils.isEmpty(url)) {
            RequestOptions requestOptions = RequestOptions.X0().y0(placeholder).y(placeholder).s(DiskCacheStrategy.b);
            Glide.D(context).a(url).b(requestOptions).k1(imageview);
        } else {
            imageview.setImageResource(placeholder);
        }
    }

    public static void loadImageWithAnthorIcon(Context context, String url, ImageView imageview) {
        if (isContextDestroyed(context)) return;
        if (imageview == null) return;
        if (!TextUtils.isEmpty(url)) {
            RequestOptions requestOptions = new RequestOptions().y0(R.drawable.anthor_moren_item).y(R.drawable.anthor_moren_item).s(DiskCacheStrategy.b).j();
            Glide.D(context).a(url).b(requestOptions).k1(imageview);
        } else {
            imageview.setImageResource(R.drawable.anthor_moren_item);
        }
    }

    /**
     * With an empty url the placeholder is set directly and no request is made.
     */
    public static void loadImageOrResourceFallback(Context context, String url, ImageView imageview, int placeholder) {
        if (isContextDestroyed(context)) return;
        if (imageview == null) return;
        if (!TextUtils.isEmpty(url)) {
            RequestOptions requestOptions = new RequestOptions().y0(placeholder).y(placeholder).s(DiskCacheStrategy.a);
            Glide.D(context).a(url).b(requestOptions).k1(imageview);
        } else {
            imageview.setImageResource(placeholder);
        }
    }

    public static void loadImageOrPlaceholder(Context context, String url, ImageView imageview, int placeholder) {
        if (isContextDestroyed(context)) return;
        if (imageview == null) return;
        if (!TextUtils.isEmpty(url)) {
            RequestOptions requestOptions = new RequestOptions().y0(placeholder).y(placeholder).s(DiskCacheStrategy.b);
            Glide.D(context).a(url).b(requestOptions).k1(imageview);
        } else {
            imageview.setImageResource(placeholder);
        }
    }

    public static void loadImageWithPlaceholderId(Context context, String url, ImageView imageview, int placeholder) {
        if (isContextDestroyed(context)) return;
        if (imageview == null) return;
        if (!TextUtils.isEmpty(url)) {
            RequestOptions requestOptions = new RequestOptions().j().y(placeholder).s(DiskCacheStrategy.b);
            Glide.D(context).a(url).b(requestOptions).k1(imageview);
        } else {
            imageview.setImageResource(placeholder);
        }
    }

    /**
     * width and height are used only when url is non-empty; otherwise the placeholder is set
     * directly.
     */
    public static void loadSizedImage(Context context, String url, ImageView imageview, int width, int height, int placeholder) {
        if (isContextDestroyed(context)) return;
        if (imageview == null) return;
        if (!TextUtils.isEmpty(url)) {
            RequestOptions requestOptions = new RequestOptions().j().y(placeholder);
            Glide.D(context).a(url).b(requestOptions).x0(width, height).k1(imageview);
        } else {
            imageview.setImageResource(placeholder);
        }
    }


    public static void loadCircleCropImage(Context context, String url, ImageView imageview) {
        if (isContextDestroyed(context)) return;
        if (imageview == null) return;
        RequestOptions options = new RequestOptions().s(DiskCacheStrategy.a).L0(new BlurTransformation());
        imageview.setTag(null);
        Glide.D(context).a(url).b(options).k1(imageview);
        imageview.setTag(url);
    }

    public static void loadDefaultItemImage(Context context, String url, ImageView imageview) {
        if (isContextDestroyed(context)) return;
        if (imageview == null) return;
        if (!TextUtils.isEmpty(url)) {
            RequestOptions options = new RequestOptions().y(R.drawable.anthor_moren_item).j().s(DiskCacheStrategy.b);
            Glide.D(context).a(url).b(options).k1(imageview);
        } else {
            imageview.setImageResource(R.drawable.anthor_moren_item);
        }
    }


    public static void loadImageDefaultCache(Context context, String url, ImageView imageview) {
        if (isContextDestroyed(context)) return;
        if (imageview == null) return;
        RequestOptions requestOptions = new RequestOptions().s(DiskCacheStrategy.a);
        Glide.D(context).a(url).b(requestOptions).k1(imageview);
    }

    public static void loadImageWithListener(Context context, String url, ImageView imageview, RequestListener listener) {
        if (isContextDestroyed(context)) return;
        if (imageview == null) return;
        RequestOptions options = new RequestOptions().y0(R.drawable.anthor_moren).y(R.drawable.anthor_moren).s(DiskCacheStrategy.a);
        imageview.setTag(null);
        Glide.D(context).a(url).b(options).m1(listener).k1(imageview);
        imageview.setTag(url);
    }

    public static void loadImageWithListenerNoTag(Context context, String url, ImageView imageview, int placeholderId, RequestListener<Drawable> listener) {
        if (isContextDestroyed(context)) return;
        if (imageview == null) return;
        // An empty url returns before the view or its tag is touched. The view keeps what it
        // showed and the listener is never called.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        RequestOptions options = new RequestOptions().y(placeholderId).s(DiskCacheStrategy.a);
        // The tag is cleared but never set again, so afterwards this view's tag is null.
        imageview.setTag(null);
        Glide.D(context).a(url).b(options).m1(listener).k1(imageview);
    }

    public static void loadImageWithListenerAndPlaceholder(Context context, String url, ImageView imageview, int placeholderId, RequestListener<Drawable> listener) {
        if (isContextDestroyed(context)) return;
        if (imageview == null) return;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        RequestOptions options = new RequestOptions().y0(placeholderId).y(placeholderId).s(DiskCacheStrategy.a).j();
        imageview.setTag(null);
        Glide.D(context).a(url).b(options).m1(listener).k1(imageview);
        imageview.setTag(url);
    }

    public static void loadImageWithErrorDrawable(Context context, String url, ImageView imageview, Drawable errorDrawable) {
        if (isContextDestroyed(context)) return;
        if (imageview == null) return;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        RequestOptions options =  new RequestOptions().z0(errorDrawable).C();
        Glide.D(context).a(url).I0(true).s(DiskCacheStrategy.a).F1(DrawableTransitionOptions.o(150)).b(options).x0(Integer.MIN_VALUE, Integer.MIN_VALUE).k1(imageview);
    }

    public static void loadImageWithCustomTransform(Context context, String url, ImageView imageview) {
        if (isContextDestroyed(context)) return;
        if (imageview == null) return;
        RequestOptions options = new RequestOptions().s(DiskCacheStrategy.b);
        Glide.D(context)
                .a(url)
                .L0(new FitTopTransform())
                .b(options).k1(imageview);
    }


    /**
     * setPlaceHolder is a boxed Boolean and is unboxed in the if, so it must not be null. The call
     * waits on the returned future and gives null on any failure or interruption.
     */
    public static Bitmap loadBitmapWithPlaceholder(Context context, String url, Boolean setPlaceHolder) {
        if (isContextDestroyed(context)) return null;
        RequestBuilder<Bitmap> builder = Glide.D(context).u().a(url);
        if (setPlaceHolder) {
            builder.b(RequestOptions.X0().y0(R.drawable.icon_head_default).y(R.drawable.icon_head_default).s(DiskCacheStrategy.b));
        }
        Future<Bitmap> target = builder.A1();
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
     * All three overloads block the caller on future.get() until the task on the shared pool ends.
     * They return null if the task throws or the wait is interrupted. This overload builds the
     * task in its fallback form; see TransformedBitmapTask.call for how a value of 0 is handled.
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
     * width and height go to ResizedBitmapTask unchanged.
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
        // The context goes to the task without the destroyed-context check the other loaders make.
        // Whatever the request throws comes back as a null result.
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
        RequestOptions options = new RequestOptions().y0(errorDrawableId).y(errorDrawableId).A(errorDrawableId).s(DiskCacheStrategy.d);
        imageview.setTag(null);
        // The result goes to this anonymous target rather than to the view directly. Only the
        // ready drawable is applied. SimpleTarget leaves the start and failure callbacks empty, so
        // nothing else reaches the view and on failure it keeps its previous content.
        Glide.D(context).a(url).b(options).h1(new SimpleTarget<Drawable>() {
            @Override
            public void k(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                if (drawable != null) {
                    imageview.setImageDrawable(drawable);
                }
            }
        });
        imageview.setTag(url);
    }

    /**
     * Any exception is swallowed without a trace, and an empty url does nothing. In either case
     * the target gets no callback at all.
     */
    public static void loadImageIntoTarget(Context context, String url, com.bumptech.glide.request.j.e_2 target) {
        try {
            if (isContextDestroyed(context)) {
                return;
            }
            if (!TextUtils.isEmpty(url)) {
                RequestBuilder<Bitmap> builder = Glide.D(context).u().a(url);
                RequestOptions options = RequestOptions.X0().y0(R.drawable.icon_head_default).y(R.drawable.icon_head_default).s(DiskCacheStrategy.b);
                builder.b(options).h1(target);
            }
        } catch (Exception e) {
        }
    }

    public static void loadImageWithTransition(Context context, String url, ImageView imageview) {
        if (isContextDestroyed(context)) {
            return;
        }
        if (imageview == null) return;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        RequestOptions options = new RequestOptions().j();
        new DrawableCrossFadeFactory.Builder().b(true).a();
        Glide.D(context).a(url).I0(true).s(DiskCacheStrategy.a).F1(new DrawableTransitionOptions()).b(options).x0(Integer.MIN_VALUE, Integer.MIN_VALUE).k1(imageview);
    }

    public static void loadResourceWithFade(final Context context, @v_2 int resourceId, final ImageView imageView) {
        if (isContextDestroyed(context)) {
            return;
        }
        if (imageView == null) return;
        Glide.D(context).v().p(resourceId).m1(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // 当图片来自缓存时，应用渐入动画
                if (dataSource == DataSource.MEMORY_CACHE) {
                    imageView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in));
                }
                // Returning false lets the request go on and set the resource on the view. The
                // animation here is added on top of that.
                return false;
            }
        }).F1(GenericTransitionOptions.i(R.anim.fade_in)).k1(imageView);
    }

    /**
     * Blocks the caller until the drawable is ready. Returns null for a destroyed context, a null
     * or missing file, a failed load or an interrupted wait.
     */
    public static Drawable loadDrawableSync(Context context, File imageFile) {
        if (isContextDestroyed(context)) {
            return null;
        }
        if (imageFile == null || (!imageFile.exists())) {
            return null;
        }

        RequestOptions options = new RequestOptions().s(DiskCacheStrategy.b).A0(Priority.HIGH);
        Future<Drawable> futureTarget = Glide.D(context)
                .d(Uri.fromFile(imageFile))
                .b(options)
                .A1();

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
     * Same blocking contract as loadDrawableSync, with width and hight applied to the request.
     */
    public static Drawable loadDrawableSyncSized(Context context, File imageFile, int width, int hight) {
        if (isContextDestroyed(context)) {
            return null;
        }
        if (imageFile == null || (!imageFile.exists())) {
            return null;
        }

        RequestOptions options = new RequestOptions().s(DiskCacheStrategy.b).A0(Priority.HIGH).x0(width, hight);
        Future<Drawable> futureTarget = Glide.D(context)
                .d(Uri.fromFile(imageFile))
                .x0(width, hight)
                .b(options)
                .A1();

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
     * The holder class keeps the pool from being created until the first synchronous bitmap call
     * uses it. A cached pool starts a new thread whenever none is idle, so many waiting callers
     * each hold their own thread.
     */
    static class ExecutorHolder {
        final private static ExecutorService executor = Executors.newCachedThreadPool();
    }

    static class TransformedBitmapTask implements Callable<Bitmap> {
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

        public TransformedBitmapTask(Context context, String url, int fallbackId) {
            super();
            this.context = context;
            this.url = url;
            this.fallbackId = fallbackId;
        }

        @Override
        public Bitmap call() throws Exception {
            // fallbackId picks the branch. The five-argument constructor leaves it at 0, so it
            // always takes the first branch. The three-argument constructor takes the second
            // branch unless 0 is passed; then the first branch runs with width, height and
            // placeholderId all still 0.
            if (fallbackId == 0) {
                return Glide.D(context)
                        .u().a(url).y0(placeholderId).y(placeholderId)
                        .L0(new CircleCropTransformation(context, this.width, this.height)).A1().get();
            } else {
                return Glide.D(context)
                        .u().a(url).w0(fallbackId)
                        .L0(new CircleCropTransformation(context, 0.0F, R.color.white)).A1().get();
            }
        }
    }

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
            return Glide.D(context)
                    .u().a(url)
                    .L0(new CircleCropTransformation(context, 1.0F, R.color.white)).A1().get();
        }
    }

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
            RequestBuilder<Bitmap> builder = Glide.D(context)
                    .u()
                    .j()
                    .a(url);
            return builder.B1(width, height).get();
        }
    }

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
            return Glide.D(context)
                    .u()
                    .a(url)
                    .A1()
                    .get();
        }
    }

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
            // A file that exists but cannot be opened throws from the constructor, outside the
            // try. That exception leaves call() and reaches the caller as an ExecutionException.
            // Decode errors are caught here and give null, and the stream is closed in finally
            // either way.
            if (file.exists()) {
                FileInputStream inputStream = new FileInputStream(file);
                try {
                    return BitmapFactory.decodeStream(inputStream);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (inputStream != null) inputStream.close();
                    } catch (Exception e) {
                    }
                }
            }
            return null;
        }
    }

    /**
     * Every loader that calls this does nothing at all when it returns true, including its
     * placeholder fallback. That happens for a null context and for an Activity that is finishing
     * or already destroyed. Any other Context, such as the application context, always passes.
     */
    private static boolean isContextDestroyed(Context context) {
        if (context == null) {
            return true;
        } else if (context instanceof Activity) {
            return ((Activity) context).isFinishing() || ((Activity) context).isDestroyed();
        }
        return false;
    }


    public void clearMemoryCache(Context context){
        try {
            // On any other thread the call is skipped and gives no error.
            if(Looper.myLooper()==Looper.getMainLooper()){//只能在主线程执行
                Glide.d(context).c();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void preloadImage(final Context context){
        try {
            // Exceptions thrown inside the spawned thread are outside this try and are not caught
            // here. Off the main thread the work runs on the caller's thread and blocks it.
            if(Looper.myLooper()== Looper.getMainLooper()){//主线程中另起线程执行
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                            Glide.d(context).b();
                    }
                }).start();
            }else{
                Glide.d(context).b();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * These are instance methods, reached through getInstance().
     */
    public void resumeRequests(Context context) {
        Glide.D(context).T();
    }

    public void pauseRequests(Context context) {
        Glide.D(context).R();
    }
}
