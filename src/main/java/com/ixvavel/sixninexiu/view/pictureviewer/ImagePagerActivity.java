/*
 * Takes a PictureConfig from the intent and builds its screen in code: a black frame with a
 * HackyViewPager and a page counter at the top. It opens at the configured picture. Each page is a
 * new PhotoView that Glide loads from the config's list. A tap closes the activity, and with
 * needDownload set, a long press writes the page's current bitmap to a file. The counter follows
 * page selection as position + 1 over the count.
 */
package com.ixvavel.sixninexiu.view.pictureviewer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.ixvavel.sixninexiu.view.photoview.HackyViewPager;
import com.ixvavel.sixninexiu.view.photoview.PhotoView;
import com.ixvavel.sixninexiu.view.photoview.PhotoViewAttacher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Full-screen picture viewer over a PictureConfig: swipe between the pictures, zoom them, tap to
 * close. With downloading on, a long press saves the shown picture as a PNG in
 * Pictures/<downloadPath>.
 */
public class ImagePagerActivity extends Activity {

    private static final String EXTRA_CONFIG = "picture_config";

    private PictureConfig config;
    private TextView numberView;

    /**
     * Does nothing for a null context or config; a context that is not an Activity needs
     * FLAG_ACTIVITY_NEW_TASK to start an activity.
     */
    public static void startActivity(Context context, PictureConfig config) {
        if (context == null || config == null) {
            return;
        }
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra(EXTRA_CONFIG, config);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The config travels as a Serializable extra; a missing config or an empty list closes the
        // screen at once.
        config = (PictureConfig) getIntent().getSerializableExtra(EXTRA_CONFIG);
        if (config == null || config.list.isEmpty()) {
            finish();
            return;
        }
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        HackyViewPager pager = new HackyViewPager(this);
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        numberView = new TextView(this);
        numberView.setTextColor(Color.WHITE);
        numberView.setTextSize(16);
        FrameLayout.LayoutParams numberParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        numberParams.topMargin = (int) (40 * getResources().getDisplayMetrics().density);
        root.addView(numberView, numberParams);
        // The counter text is still kept up to date while it is hidden.
        numberView.setVisibility(config.showNumber ? View.VISIBLE : View.GONE);
        setContentView(root);

        pager.setAdapter(new PicturePagerAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showNumber(position);
            }
        });
        // Clamps the start page into the list, so position 5 with 3 pictures opens at index 2 and
        // position -1 at 0. showNumber is called by hand because no selection event comes when the
        // start is page 0.
        int start = Math.max(0, Math.min(config.position, config.list.size() - 1));
        pager.setCurrentItem(start, false);
        showNumber(start);
    }

    private void showNumber(int position) {
        // For example, this shows 2/5 for the second of five pictures.
        numberView.setText((position + 1) + "/" + config.list.size());
    }

    private void save(PhotoView photoView, int position) {
        Drawable drawable = photoView.getDrawable();
        // Only a BitmapDrawable has a bitmap to write; with any other drawable the long press does
        // nothing and shows no message.
        if (!(drawable instanceof BitmapDrawable)) {
            return;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        // The folder is downloadPath under the app's own Pictures directory from
        // getExternalFilesDir; if it can't be created, nothing is saved.
        File dir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), config.downloadPath);
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        // The time and the page index in the name keep repeated saves from overwriting each other.
        File file = new File(dir, "picture_" + System.currentTimeMillis() + "_" + position + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect; the stream is closed by
            // try-with-resources, and a write error shows the failure toast.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            Toast.makeText(this, "已保存到" + file.getParent(), Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
        }
    }

    private class PicturePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return config.list.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            final PhotoView photoView = new PhotoView(container.getContext());
            // Any tap on the picture closes the viewer, wherever it lands.
            photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    finish();
                }
            });
            // Without needDownload no long-click listener is set, so the long press the attacher
            // forwards does nothing.
            if (config.needDownload) {
                photoView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        save(photoView, position);
                        return true;
                    }
                });
            }
            // A placeHolder of 0 means no placeholder.
            if (config.placeHolder != 0) {
                Glide.with(ImagePagerActivity.this).load(config.list.get(position)).placeholder(config.placeHolder).into(photoView);
            } else {
                Glide.with(ImagePagerActivity.this).load(config.list.get(position)).into(photoView);
            }
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Pages are built fresh in instantiateItem and dropped here, so only the pages the
            // pager currently keeps hold loaded pictures.
            container.removeView((View) object);
        }
    }
}
