/*
 * Shows a horizontal row of clickable star images that acts as a rating input. The constructor
 * reads the sizes, drawables, star count, initial rating and spacing from XML attributes, decodes
 * the two star bitmaps and adds one ImageView per star, each tagged with its index. A click on
 * star i lights stars 0 through i, dims the rest, sets activeCount to i + 1 and reports it to the
 * optional RatingChangeListener, and getActiveSize returns that count.
 */
package com.ixvavel.sixninexiu.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixvavel.sixninexiu.R;

public class CustomRatingBar extends LinearLayout {
	private Bitmap selectedStarBitmap;
	private Bitmap normalStarBitmap;
	/**
	 * 星星View宽
	 */
	private float starWidth;
	/**
	 * 星星View高
	 */
	private float starHeight;
	/**
	 * 星星个数
	 */
	private int starCount = 5;
	/**
	 * 标记显示的星星个数
	 */
	private int activeCount = 3;
	private int starMargin;

	public CustomRatingBar(Context context) {
		this(context, null);
	}

	public CustomRatingBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		initStars(context, attrs);
	}

	/**
	 * 初始化星星container
	 * 
	 * @param context
	 * @param attrs
	 */
	private void initStars(Context context, AttributeSet attrs) {

		// These defaults are used when no attributes are given; the star size then comes from the
		// selected bitmap.
		int selectedResourceID = R.drawable.ic_star_selected;
		int normalResourceID = R.drawable.ic_star_normal;
		if (attrs != null) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs,
					R.styleable.CustomRatingStyle);
			starWidth = typedArray.getDimensionPixelOffset(
					6, 0);
			starHeight = typedArray.getDimensionPixelOffset(
					3, 0);

			selectedResourceID = typedArray.getResourceId(
					0,
					R.drawable.ic_star_selected);
			normalResourceID = typedArray.getResourceId(
					2,
					R.drawable.ic_star_normal);

			starCount = typedArray.getInteger(5, 5);
			activeCount = typedArray.getInteger(
					1, 3);
			starMargin = typedArray.getDimensionPixelOffset(
					4, 10);

			typedArray.recycle();
		}
		
		selectedStarBitmap = BitmapFactory.decodeResource(this.getResources(), selectedResourceID);
		normalStarBitmap = BitmapFactory.decodeResource(this.getResources(), normalResourceID);
		
		// A zero or missing size falls back to the selected star bitmap's pixel size, so stars in
		// both states are laid out at that size.
		if(starHeight <= 0){
			starHeight = selectedStarBitmap.getHeight();
		}
		if(starWidth <= 0){
			starWidth = selectedStarBitmap.getWidth();
		}

		this.setOrientation(HORIZONTAL);
		for (int i = 0; i < starCount; i++) {
			ImageView imageView = new ImageView(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					(int) starWidth, (int) starHeight);

			// Every star but the last gets the margin, so 5 stars with a margin of 10 have four
			// gaps, 40 pixels in all.
			if (i < starCount - 1) {
				if (this.getOrientation() == HORIZONTAL) {
					params.rightMargin = starMargin;
				} else {
					params.bottomMargin = starMargin;
				}
			}
			imageView.setLayoutParams(params);
			// activeCount is not clamped: an initial value above starCount lights every star, and
			// zero or less lights none.
			if (i < activeCount) {
				imageView.setImageBitmap(selectedStarBitmap);
			} else {
				imageView.setImageBitmap(normalStarBitmap);
			}
			// The tag holds the index that the click handler reads back as the rating position.
			imageView.setTag(i);
			imageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					int position = (Integer) v.getTag();
					
					if (position < starCount) {
						// For example, tapping index 2 of 5 lights children 0 to 2, dims 3 and 4
						// and sets the rating to 3.
						for (int i = 0; i <= position; i++) {
							ImageView starImageView = (ImageView) getChildAt(i);
							starImageView.setImageBitmap(selectedStarBitmap);
							
						}
						for (int i = position + 1; i < starCount; i++) {
							ImageView starImageView = (ImageView) getChildAt(i);
							starImageView.setImageBitmap(normalStarBitmap);
						}
						activeCount = position + 1;
						if(ratingChangeListener != null){
							ratingChangeListener.onRatingChanged((ImageView) v,activeCount);
						}
					}
				}
			});
			addView(imageView);
		}
	}
	
	/**
	 * 获取评分
	 * @return 亮的星星的个数 
	 */
	public int getActiveSize(){
		return activeCount;
	}

	/** 
	 * 评分变化监听
	 */
	private RatingChangeListener ratingChangeListener;
	
	public void setOnRatingBarChangeListener(RatingChangeListener ratingChangeListener){
		this.ratingChangeListener = ratingChangeListener;
	}
	
	public interface RatingChangeListener {
		public void onRatingChanged(ImageView view, int value);
	}

}
