/*
 * Positions up to nine media children: a single item sized from the source's shape or as a video
 * frame, two items in a two-column grid, and three to nine in a three-column grid. Callers choose
 * the case with setGraidCount and setVideo; for a single image, computeBoxSize must run before
 * layout so that the shape is known. onLayout sizes the cells from the screen's shorter side
 * rather than from measure specs. onMeasure copies each cell's last laid-out size, less a small
 * margin, into the layout params of that cell's first inner view.
 */
package com.ixvavel.sixninexiu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.common.util.DensityUtil;

public class AutoSplitGraidView extends ViewGroup {

	/**
	 * 一张图片
	 */
	public static final int LAYOUT_ONE = 1;
	/**
	 * 两张图片
	 */
	public static final int LAYOUT_TWO = 2;
	/**
	 * 3张图
	 */
	public static final int LAYOUT_THREE = 3;
	/**
	 * 4张图
	 */
	public static final int LAYOUT_FOUR = 4;
	/**
	 * 5张图
	 */
	public static final int LAYOUT_FIVE = 5;
	/**
	 * 6张图
	 */
	public static final int LAYOUT_SIX = 6;
	/**
	 * 7张图
	 */
	public static final int LAYOUT_SEVEN = 7;
	/**
	 * 8张图
	 */
	public static final int LAYOUT_EIGHT = 8;
	/**
	 * 9张图
	 */
	public static final int LAYOUT_NINE = 9;
	
	
	/**
	 * 布局策略
	 */
	private int graidCount = 1;
	public boolean isVideo;
	/**
	 * 默认图估算宽高
	 */
	private int baseSize = 200;

	/**
	 * Pixel box chosen by computeBoxSize. Both values are 0 until it runs, and the single-image
	 * layout divides by one of them.
	 */
	private int boxWidth;
	private int boxHeight;

	public AutoSplitGraidView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public AutoSplitGraidView(Context context) {
		super(context);

	}
	/**
	 * 
	 * 生活圈预估图片宽高
	 * @param width
	 * @param height
	 * @param isVideo
	 */
	public void computeBoxSize(int width ,int height,Boolean isVideo){
		// For video the stored box is left unchanged.
		if (isVideo)
			return;
		// A missing dimension is treated like a portrait source and gets the 300×400dp box.
		if (width == 0 || height == 0) {
			boxWidth = DensityUtil.dpToPxOrDefault(getContext(), 300);
			boxHeight =  DensityUtil.dpToPxOrDefault(getContext(), 400);
		}else {
			if (height > width) {
				boxWidth = DensityUtil.dpToPxOrDefault(getContext(), 300);
				boxHeight = DensityUtil.dpToPxOrDefault(getContext(), 400);
			}else if (width > height) {
				boxWidth = DensityUtil.dpToPxOrDefault(getContext(), 461);
				boxHeight = DensityUtil.dpToPxOrDefault(getContext(), 300);
			}else {
				//width == height
				boxWidth = DensityUtil.dpToPxOrDefault(getContext(), 200);
				boxHeight = DensityUtil.dpToPxOrDefault(getContext(), 200);
			}
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// Cell sizes come from the screen's shorter side minus 20dp. On a 1080px screen at density
		// 3, collectionWidth = 1080 − 60 = 1020 and space = 9.
		int space = DensityUtil.dpToPxOrDefault(getContext(), 3);
		int collectionWidth = AppGlobals.getScreenMinSide(getContext());
		collectionWidth = collectionWidth-DensityUtil.dpToPxOrDefault(getContext(), 20);
		// 上边距
		int offSetTop = getTopPaddingOffset();
		// 是左边的margin
		int offSetLeft = getLeftPaddingOffset();
		int offSetRight = getRightPaddingOffset();

		switch (graidCount) {
		case LAYOUT_ONE:
		{
			if (isVideo) {
				View childView = getChildAt(0);
				// The right and bottom edges are fixed coordinates. For a 1080px short side, right
				// = (int)(1080 / 2.8) = 385 and bottom = (int)(385.71 × 1.7) = 655.
				if (childView != null) childView.layout(offSetLeft + space, offSetTop + space,
						(int) (AppGlobals.getScreenMinSide(AppGlobals.context) / 2.8),
						(int) ((AppGlobals.getScreenMinSide(AppGlobals.context) / 2.8) * 1.7));
			} else {
				if (getChildCount() >= 1) {
					View childView = getChildAt(0);
					// The box's aspect is scaled to baseSize (200dp) on its long side. A 461×300dp
					// landscape box gives a height of 300 × 200 / 461 = 130, so 200×130dp; a
					// 300×400dp portrait box gives 150×200dp.
					if (boxHeight <= boxWidth) {
						int computeheight = DensityUtil.dpToPxOrDefault(getContext(), boxHeight * baseSize / boxWidth);
						int computewidth = DensityUtil.dpToPxOrDefault(getContext(), baseSize);
						childView.layout(offSetLeft + space, offSetTop + space,
								computewidth, computeheight);
					} else {
						int computeheight = DensityUtil.dpToPxOrDefault(getContext(), baseSize);
						int computewidth = DensityUtil.dpToPxOrDefault(getContext(), boxWidth * baseSize / boxHeight);
						childView.layout(offSetLeft + space, offSetTop + space,
								computewidth, computeheight);
					}
				}
			}
		}
		break;
		case LAYOUT_TWO:
		{
			// With collectionWidth 1020, no offsets and space 9, each cell is (1020 − 18) / 2 − 15
			// = 486px square.
			int singleWidthTwo = (collectionWidth - offSetLeft - offSetRight - (space * 2)) / 2 - 15;
			int singleHeightTwo = (collectionWidth - offSetLeft - offSetRight - (space * 2)) / 2 - 15;

			int tempDirectionLeftTwo = offSetLeft + space; // 当前mLeft
			int tempDirectionTopTwo = offSetTop + space; // 当前mTop
			int childCountTwo = getChildCount();
			for (int i = 0; i < childCountTwo; i++) {
				getChildAt(i).layout(tempDirectionLeftTwo, tempDirectionTopTwo, tempDirectionLeftTwo + singleWidthTwo,
						tempDirectionTopTwo + singleHeightTwo);
				tempDirectionLeftTwo += singleWidthTwo + space;
				// After every second child the cursor returns to the left edge and moves down one
				// row.
				if ((i + 1) % 2 == 0) {
					tempDirectionLeftTwo = offSetLeft + space; // 换行，笨方法每行2个
					tempDirectionTopTwo += singleHeightTwo + space;
				}
			}
		}
		break;
		case LAYOUT_THREE:
		case LAYOUT_FOUR:
		case LAYOUT_FIVE:
		case LAYOUT_SIX:
		case LAYOUT_SEVEN:
		case LAYOUT_EIGHT:
		case LAYOUT_NINE:
		{
			// With the same numbers, each cell is (1020 − 36) / 3 = 328px square, and a new row
			// starts after every third child.
			int singleWidth = (collectionWidth - offSetLeft - offSetRight - (space * 4)) / 3;
			int singleHeight = (collectionWidth - offSetLeft - offSetRight - (space * 4)) / 3;

			int tempDirectionLeft = offSetLeft + space; // 当前mLeft
			int tempDirectionTop = offSetTop + space; // 当前mTop
			int childCount = getChildCount();
			for (int i = 0; i < childCount; i++) {
				getChildAt(i).layout(tempDirectionLeft, tempDirectionTop, tempDirectionLeft + singleWidth,
						tempDirectionTop + singleHeight);
				tempDirectionLeft += singleWidth + space;
				if ((i + 1) % 3 == 0) {
					tempDirectionLeft = offSetLeft + space; // 换行，笨方法每行3个
					tempDirectionTop += singleHeight + space;
				}
			}
		}
		break;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			// Passing 0 for both specs measures each child with an UNSPECIFIED size.
			getChildAt(i).measure(0, 0); // 需要再次调用子View的测量方法
			// Every child is cast to ViewGroup, so only ViewGroup children can be added.
			ViewGroup vg = (ViewGroup) getChildAt(i);
			if (vg.getChildCount() > 0) {
				LayoutParams lp = vg.getChildAt(0).getLayoutParams();
				// getWidth and getHeight give the size from the previous layout pass, so the inner
				// view is fitted to where onLayout last placed the cell.
				int w = getChildAt(i).getWidth() - 10;
				int h = getChildAt(i).getHeight() - 8;
				// Params are set only on a change, because setLayoutParams requests another
				// layout.
				if (lp.width != w || lp.height != h) {
					lp.width = w;
					lp.height = h;
					vg.getChildAt(0).setLayoutParams(lp);
				}
			}
		}

	}

	/**
	 * A count outside 1–9 matches no case in onLayout, so no children are positioned.
	 */
	public void setGraidCount(int count) {
		graidCount = count;
	}
	
	public void setVideo(boolean isVideo){
		this.isVideo = isVideo;
	}
	
}
