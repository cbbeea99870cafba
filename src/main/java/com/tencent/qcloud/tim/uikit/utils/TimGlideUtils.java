/*
 * Wraps Glide loads into ImageViews behind a shared guard: every public method first asks
 * isDestroy and returns silently for a null context or for a finishing or destroyed Activity, then
 * ignores a null view. Most of the string-URL variants handle a null or empty URL without Glide,
 * by setting a fallback drawable or hiding the view. The drawable-id variants differ only in the
 * RequestOptions they apply, such as center crop, GIF decoding or a disabled disk cache.
 */
package com.tencent.qcloud.tim.uikit.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

/**
 * 对glide加载图片进行简单的封装
 */

public class TimGlideUtils {


    /**
     * Non-Activity contexts such as an Application always count as live; only a null context or an
     * Activity that is finishing or destroyed counts as gone, which keeps Glide.with from being
     * handed a dead Activity.
     */
    private static boolean isDestroy(Context ctx) {
        //context 有效性检测
        if (ctx == null) {
            return true;
        }
        if (ctx instanceof Activity) {
            Activity activity = (Activity) ctx;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return true;
            }
        }
        return false;
    }


    public static void loadCenterCropPriority(Context ctx, int drawableId, ImageView imgView){
        if(isDestroy(ctx)) return ;
        if(imgView == null) return ;

        RequestOptions options = new RequestOptions()
                .priority(Priority.NORMAL)
                .centerCrop();
        Glide.with(ctx).load(drawableId)
                .apply(options)
                .into(imgView);
    }


    public static void loadCenterPic(Context context ,String url , ImageView image, int defResId){
        if(isDestroy(context)) return ;
        if(image == null) return ;
        // Only an error drawable is set, no placeholder; an empty URL bypasses Glide and shows
        // defResId directly.
        if(!TextUtils.isEmpty(url)){
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .error(defResId);
            Glide.with(context).load(url)
                    .apply(options)
                    .into(image);
        } else {
            image.setImageResource(defResId);
        }
    }


    public static void loadCircleNomalPic(Context context ,String url , ImageView image, int defResId){
        if(isDestroy(context)) return ;

        if(image == null) return ;
        if(!TextUtils.isEmpty(url)){
            // defResId serves as both the loading and the failure image, and the circular crop
            // comes from circleCropTransform.
            RequestOptions options = RequestOptions.circleCropTransform()
                    .placeholder(defResId) //图片加载出来前，显示的图片
                    .error(defResId) //发生错误的时候显示的图片
                    .dontAnimate();
            Glide.with(context).load(url)
                    .apply(options)
                    .into(image);
        } else {
            image.setImageResource(defResId);
        }
    }

    public static void loadDrawableImg(Context ctx, int drawResId, ImageView imgView){
        if(isDestroy(ctx)) return ;
        if(imgView == null) return ;
        Glide.with(ctx)
                .load(drawResId)
                .into(imgView);
    }

    public static void loadFileGifImage(Context ctx, int drawableId, ImageView imgView){
        if(isDestroy(ctx)) return ;
        if(imgView == null) return ;
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        Glide.with(ctx)
                .asGif()
                .load(drawableId)
                .apply(options)
                .into(imgView);
    }

    public static void loadImageView(Context context, String url, ImageView imageView){
        if(isDestroy(context)) return ;
        // There is no empty check here: a null or empty URL goes to Glide unchanged, and no
        // placeholder or error image is set.
        if(imageView == null) return ;
        Glide.with(context).load(url)
                .into(imageView);
        }

    public static void loadNormalImg(Context ctx, String url, ImageView imgView){
        if(isDestroy(ctx)) return ;
        if(imgView == null) return ;
        // Visibility follows the URL: the view is made visible before loading and set GONE when
        // the URL is empty, so a view hidden by an earlier call reappears once a URL arrives.
        imgView.setVisibility(View.VISIBLE);
        if(!TextUtils.isEmpty(url)){
            RequestOptions options = new RequestOptions();
            Glide.with(ctx).load(url)
                    .apply(options)
                    .into(imgView);
        }else{
            imgView.setVisibility(View.GONE);
        }
    }

    public static void loadNormalPic(Context context, String url, ImageView image, int defResId){
        if(isDestroy(context)) return ;
        if(image == null) return ;
        if(!TextUtils.isEmpty(url)){
            RequestOptions options = new RequestOptions()
                    .placeholder(defResId) //图片加载出来前，显示的图片
                    .error(defResId); //发生错误的时候显示的图片
            Glide.with(context).load(url)
                    .apply(options)
                    .into(image);
        } else {
            image.setImageResource(defResId);
        }
    }

    public static void loadPriorityDrawable(Context ctx, int drawableId, ImageView imgView){
        if(isDestroy(ctx)) return ;
        if(imgView == null) return ;
        RequestOptions options = new RequestOptions()
                .priority(Priority.NORMAL);
        Glide.with(ctx).load(drawableId)
                .apply(options)
                .into(imgView);

    }

    public static void loadNormalPic(Context context, String url, ImageView image, int defResId, RequestListener listener){
        if(isDestroy(context)) return ;
        if(image == null) return ;
        // Only the listener is attached; defResId is used just for the empty-URL case, not as a
        // placeholder or error image, and the listener is not called in that case.
        if(!TextUtils.isEmpty(url)){
            Glide.with(context).load(url)
                    .listener(listener)
                    .into(image);
        } else {
            image.setImageResource(defResId);
        }
    }

}
