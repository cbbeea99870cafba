/*
 * Crops a Glide bitmap to a centred square and paints it as a filled circle, with an optional
 * stroked ring drawn over its edge. The key string starts as the class name, and the border
 * constructor appends the width and colour to it. Equality, hashing and the disk cache key all
 * come from that string, so instances with the same border compare equal and share cached output.
 */
package com.ixvavel.sixninexiu.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class CircleCropTransformation extends BitmapTransformation {

    private String key = getClass().getName();
    private Paint borderPaint;
    private float borderWidth;

    /**
     * This constructor leaves borderPaint null and borderWidth 0, so circleCrop draws no ring and
     * the square is the full smaller side.
     */
    public CircleCropTransformation(Context context) {

    }

    public CircleCropTransformation(Context context,float width,int bgColor){
        borderWidth = width;
        borderPaint = new Paint();
        borderPaint.setDither(true);
        borderPaint.setAntiAlias(true);
        // bgColor is a colour resource id, which is resolved through the context before it reaches
        // the paint and the key.
        borderPaint.setColor(ContextCompat.getColor(context,bgColor));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
        key += borderWidth + "," + borderPaint.getColor();
    }

    private Bitmap circleCrop(BitmapPool pool , Bitmap source){
        if(source == null){
            return null;
        }

        // The square shrinks by half the border width and is taken from the centre. For example, a
        // 200x300 source with width 10 gives size 195, x 2 and y 52.
        int size =(int)( Math.min(source.getWidth(),source.getHeight()) - borderWidth/2);

        int x = (source.getWidth() - size) /2;
        int y = (source.getHeight() - size) /2;

        Bitmap squared = Bitmap.createBitmap(source,x,y,size,size);
        // A pooled bitmap of the right size is reused when the pool has one; otherwise a new one
        // is allocated.
        Bitmap result = pool.get(size,size, Bitmap.Config.ARGB_8888);

        if(result == null){
            result = Bitmap.createBitmap(size,size, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The shader maps the square's pixels into the circle. The square matches the result size,
        // so the REPEAT tiling never shows.
        paint.setShader(new BitmapShader(squared, Shader.TileMode.REPEAT,Shader.TileMode.REPEAT));
        paint.setAntiAlias(true);

        float r = size/2f;
        canvas.drawCircle(r,r,r,paint);

        // The ring's radius is r minus half the stroke, so the centred stroke spans from r-w to r
        // and stays inside the bitmap.
        if(null != borderPaint) canvas.drawCircle(r,r,r-(borderWidth)/2f,borderPaint);

        return result;
    }


    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {

        // outWidth and outHeight are ignored, so the result size depends only on the source bitmap
        // and the border width.
        return circleCrop(pool,toTransform);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CircleCropTransformation && key.equals(((CircleCropTransformation) o).key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Feeding the key bytes to the digest keeps cached results for different border settings
        // apart on disk.
        messageDigest.update(key.getBytes(Key.CHARSET));
    }
}
