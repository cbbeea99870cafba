/*
 * Shows one album's photos in a ViewPager2 of plain ImageViews filled through
 * SelectorConfig.imageEngine, with a text button laid over the top end corner. The album and start
 * page come from the extras set by start, and photos is the list AlbumLoader holds for that album
 * index, so the index must match the grid's album list. Picking goes through SelectedPhotos, which
 * the grid shares, and the button text is refreshed after each toggle and page change. RESULT_OK
 * is set at creation, so every return, back press included, reports OK.
 */
package com.welretia.picture.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.welretia.picture.core.SelectedPhotos;
import com.welretia.picture.core.SelectorConfig;
import com.welretia.picture.entity.AlbumLoader;
import com.welretia.picture.entity.Photo;

import java.util.ArrayList;

/**
 * Full-screen preview of one album, opened at the tapped photo; the corner button picks or unpicks
 * the shown photo. Returns RESULT_OK so the grid redraws its marks.
 */
public class PreviewActivity extends AppCompatActivity {

    /**
     * The request code callers match in onActivityResult.
     */
    public static final int REQUEST_PREVIEW = 13;

    private ArrayList<Photo> photos;
    private ViewPager2 pager;
    private TextView selectButton;

    public static void start(Activity activity, int albumIndex, int photoIndex) {
        Intent intent = new Intent(activity, PreviewActivity.class);
        intent.putExtra("albumIndex", albumIndex);
        intent.putExtra("photoIndex", photoIndex);
        activity.startActivityForResult(intent, REQUEST_PREVIEW);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra opens album 0, the "all" album; an index out of range gives an empty
        // list and an empty pager.
        photos = AlbumLoader.getInstance().getPhotos(getIntent().getIntExtra("albumIndex", 0));
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        pager = new ViewPager2(this);
        pager.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                ImageView image = new ImageView(parent.getContext());
                image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                return new RecyclerView.ViewHolder(image) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                Photo photo = photos.get(position);
                // With no engine or no uri the page is left unloaded.
                if (SelectorConfig.imageEngine != null && photo.uri != null) {
                    SelectorConfig.imageEngine.loadPhoto(PreviewActivity.this, photo.uri, (ImageView) holder.itemView, false);
                }
            }

            @Override
            public int getItemCount() {
                return photos.size();
            }
        });
        root.addView(pager);
        selectButton = new TextView(this);
        selectButton.setTextColor(Color.WHITE);
        // Padding is in raw pixels.
        selectButton.setPadding(32, 32, 32, 32);
        selectButton.setOnClickListener(v -> toggleCurrent());
        root.addView(selectButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setContentView(root);
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                updateSelectButton();
            }
        });
        // Clamps the start page to 0..size-1: photoIndex 12 with 10 photos opens page 9; with no
        // photos min gives -1 and max makes it 0. false jumps without scrolling.
        pager.setCurrentItem(Math.max(0, Math.min(getIntent().getIntExtra("photoIndex", 0), photos.size() - 1)), false);
        // Sets the text for the start page even when no page change is reported for it.
        updateSelectButton();
        setResult(RESULT_OK);
    }

    private void toggleCurrent() {
        // With an empty album there is no current photo to look up.
        if (photos.isEmpty()) {
            return;
        }
        Photo photo = photos.get(pager.getCurrentItem());
        if (SelectedPhotos.isSelected(photo)) {
            SelectedPhotos.removePhoto(photo);
        } else {
            // In single-pick mode clearing first makes a new pick replace the old one.
            if (SelectorConfig.isSingleSelect()) {
                SelectedPhotos.clear();
            }
            // Short-circuit: when count already reaches maxCount, addPhoto is not called; a
            // per-kind refusal from addPhoto shows the same toast, e.g. maxCount 9 with 9 picked,
            // or a video past maxVideoCount.
            if (SelectedPhotos.count() >= SelectorConfig.maxCount || SelectedPhotos.addPhoto(photo) != 0) {
                Toast.makeText(this, "最多选择" + SelectorConfig.maxCount + "个", Toast.LENGTH_SHORT).show();
            }
        }
        updateSelectButton();
    }

    private void updateSelectButton() {
        if (photos.isEmpty()) {
            selectButton.setText("");
            return;
        }
        // indexOf is 1-based, so 0 means not picked and the third pick shows "已选 3".
        int order = SelectedPhotos.indexOf(photos.get(pager.getCurrentItem()));
        selectButton.setText(order > 0 ? "已选 " + order : "选择");
    }
}
