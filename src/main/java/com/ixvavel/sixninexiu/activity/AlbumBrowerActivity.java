/*
 * Full-screen image pager built in code. It is a ViewPager2 whose anonymous adapter makes one
 * FIT_CENTER ImageView per page and has Glide load the URL at that position. A missing or empty
 * list finishes the page before any view is set.
 */
package com.ixvavel.sixninexiu.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * 动态图片浏览：左右滑动看 extra "photoList" 里的图片，从 "curPosition" 开始，点图片关闭
 */
public class AlbumBrowerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ArrayList<String> photos = getIntent().getStringArrayListExtra("photoList");
        if (photos == null || photos.isEmpty()) {
            finish();
            return;
        }
        ViewPager2 pager = new ViewPager2(this);
        pager.setBackgroundColor(Color.BLACK);
        // Each holder wraps only the ImageView, which is why onBindViewHolder casts itemView
        // directly. A tap on any page closes the activity.
        pager.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                ImageView image = new ImageView(parent.getContext());
                image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setOnClickListener(v -> finish());
                return new RecyclerView.ViewHolder(image) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                Glide.with(AlbumBrowerActivity.this).load(photos.get(position)).into((ImageView) holder.itemView);
            }

            @Override
            public int getItemCount() {
                return photos.size();
            }
        });
        setContentView(pager);
        int position = getIntent().getIntExtra("curPosition", 0);
        // The start index is clamped into range. With 3 photos, curPosition 7 opens page 2 and -1
        // opens page 0. Passing false skips the scroll animation.
        pager.setCurrentItem(Math.max(0, Math.min(position, photos.size() - 1)), false);
    }
}
