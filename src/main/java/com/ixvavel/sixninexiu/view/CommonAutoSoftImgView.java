/*
 * Shows a list of image URLs as thumbnails, inflating one item view per URL and sizing and placing
 * the items by how many there are. One image gets a single box, two or four form two-column
 * squares, and every other count forms a three-column grid of squares. setImages builds the
 * children and records the count. onMeasure stores the width the parent allows in a static
 * containerWidth that the measure helpers depend on. onLayout positions the children, then starts
 * a Glide load for each URL by index, and a tap on an item reports its position, URL and the
 * current ImageViews to an OnImageClickListener.
 */
package com.ixvavel.sixninexiu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.common.util.GlideImageLoader;
import com.ixvavel.sixninexiu.common.util.LogUtil2;

import java.util.ArrayList;
import java.util.List;

public class CommonAutoSoftImgView extends ViewGroup {
    /**
     * Receives taps on an item; position is the child index, which matches the URL's index in the
     * list given to setImages.
     */
    public interface OnImageClickListener {
        void onImageClick(int position, String url, ArrayList<ImageView> imageViews, boolean isLocal);
    }

    /**
     * Reused on every non-local tap: it is cleared and refilled with each child's iv_item in child
     * order, and the same list object is handed to the listener each time.
     */
    private ArrayList<ImageView> imageViews = new ArrayList<ImageView>();

    private OnImageClickListener clickListener;

    private boolean isLocal;

    private String currentUrl;

    private Context context;

    /**
     * Read only by measureSingle; starts as MODE_HEIGHT and is changed only by chooseLayoutMode.
     */
    private int layoutMode = MODE_HEIGHT;

    /**
     * Holds the caller's list reference from setImages; loadImages and taps index into it by child
     * position, so it must have at least as many entries as there are children.
     */
    private List<String> imageUrls;

    private View anchorView;

    private static final String TAG = "AutoSoftImgView";
    private static final String TAG_SECONDARY = "AutoSoftImgView1";
    public static final int MODE_SQUARE = 11;// WIDTH == HEIGHT
    public static final int MODE_WIDTH = 12;// WIDTH>HEIGHT
    public static final int MODE_HEIGHT = 13;// WIDTH< HEIGHT
    public static final int ITEM_COUNT_1 = 1;
    public static final int ITEM_COUNT_2 = 2;
    public static final int ITEM_COUNT_3 = 3;
    public static final int ITEM_COUNT_4 = 4;
    public static final int ITEM_COUNT_5 = 5;
    public static final int ITEM_COUNT_6 = 6;
    public static final int ITEM_COUNT_7 = 7;
    public static final int ITEM_COUNT_8 = 8;
    public static final int ITEM_COUNT_9 = 9;
    /**
     * Number of URLs from the last non-empty setImages call; it selects the measure and layout
     * branches. Counts of 3, and of 5 or more (including above 9), use the three-column grid.
     */
    private int itemCount = 0;
    private static float ASPECT_RATIO=0.776f;
    /**
     * Static, so shared by every instance: each constructor sets itemSpacing to 4dp in pixels, and
     * containerWidth holds the width of whichever instance measured last.
     */
    private static int itemSpacing;
    private static int containerWidth;

    public CommonAutoSoftImgView(Context context) {
        super(context);
        initDimens();
    }

    private void initDimens() {
        itemSpacing = com.blankj.utilcode.util.SizeUtils.dp2px(4);

    }

    /**
     * Picks the single-image mode from a width and height: a zero in either gives MODE_HEIGHT;
     * otherwise equal sides give MODE_SQUARE, wider gives MODE_WIDTH and taller gives MODE_HEIGHT.
     * For example, 800x600 gives MODE_WIDTH.
     */
    private void chooseLayoutMode(int w, int h) {
        if (w == 0 || h == 0) {
            layoutMode = MODE_HEIGHT;
        } else {
            if (w == h) {
                layoutMode = MODE_SQUARE;
            }
            if (w > h) {
                layoutMode = MODE_WIDTH;
            }
            if (w < h) {
                layoutMode = MODE_HEIGHT;
            }
        }
    }

    /**
     * Lays the children out as a grid with three items per row.
     */
    private void layoutGrid() {
        int paddingTop = getTopPaddingOffset();
        int paddingLeft = getLeftPaddingOffset();
        // Every cell uses child 0's measured size, which measureGrid makes the same for all
        // children.
        int mWidth = getChildAt(0).getMeasuredWidth();
        int mHeight = getChildAt(0).getMeasuredHeight();
        int left = paddingLeft;
        int currentIndex = 0;
        while (currentIndex < getChildCount()) {
            getChildAt(currentIndex).layout(left, paddingTop, left + mWidth, paddingTop + mHeight);
            currentIndex++;
            // After every third child a new row starts. With five children, indices 0-2 fill the
            // first row and 3-4 the second, left-aligned.
            if (currentIndex % 3 == 0) {
                paddingTop = paddingTop + itemSpacing + mHeight;
                left = paddingLeft;
            } else {
                left = left + itemSpacing + mWidth;
            }
        }
    }

    /**
     * Places child 0 starting at the padding offsets, passing its measured width and height as the
     * right and bottom edges.
     */
    private void layoutSingle() {
        int paddingTop = getTopPaddingOffset();
        int paddingLeft = getLeftPaddingOffset();
        int mWidth = getChildAt(0).getMeasuredWidth();
        int mHeight = getChildAt(0).getMeasuredHeight();
        LogUtil2.errorWithTag(TAG, "layout "+mWidth+"-----"+mHeight);

        getChildAt(0).layout(paddingLeft,paddingTop,
                mWidth,mHeight);
    }

    private void measureGrid() {
        int width = (containerWidth - 2 * itemSpacing) / 3;
        for (int i = 0; i < getChildCount(); i++) {
            int widthMeasureSpec = MeasureSpec.makeMeasureSpec(width,
                    MeasureSpec.EXACTLY);
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(width,
                    MeasureSpec.EXACTLY);
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
        int lines = (getChildCount() - 1) / 3;
        setMeasuredDimension(3 * width + 2 * itemSpacing,
                lines * itemSpacing + (lines + 1) * width
        );

    }

    /**
     * Sizes child 0 and this view to the same box, chosen by layoutMode.
     */
    private void measureSingle() {
        if (getChildCount() <= 0)
            return;

        switch (layoutMode) {
            case MODE_HEIGHT:
                // A fixed 159dp by 239dp box that does not depend on containerWidth; setImages
                // always selects this mode for one image.
                int tHeight = com.blankj.utilcode.util.SizeUtils.dp2px(159);
                int bHeight = com.blankj.utilcode.util.SizeUtils.dp2px(239);
                LogUtil2.errorWithTag(TAG, "measuretone "+"ONE_HEIGHT_--------"+tHeight+"---------------"+bHeight);
                int widthMeasureSpec=View.MeasureSpec.makeMeasureSpec(tHeight, View.MeasureSpec.EXACTLY);
                int heightMeasureSpec=View.MeasureSpec.makeMeasureSpec(bHeight, View.MeasureSpec.EXACTLY);
                getChildAt(0).measure(widthMeasureSpec,heightMeasureSpec);
                setMeasuredDimension(tHeight,bHeight);
                break;

            case MODE_SQUARE:
                int tSquare = containerWidth;
                int bSquare = containerWidth;
                getChildAt(0).measure(
                        MeasureSpec.makeMeasureSpec(tSquare, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(bSquare, MeasureSpec.EXACTLY));
                setMeasuredDimension(tSquare, bSquare);
                LogUtil2.errorWithTag(TAG, "measuretone "+"ONE_SQUARE_--------"+tSquare+"---------------"+bSquare);
                break;

            case MODE_WIDTH:
                int tWidth = containerWidth;
                // Height is the width scaled by ASPECT_RATIO and a further factor; a width of 1000
                // gives 1000*0.776*0.66529..., truncated to 516.
                int bWidth = (int) ((containerWidth)*ASPECT_RATIO*0.6652920962199312);
                getChildAt(0).measure(
                        MeasureSpec.makeMeasureSpec(tWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(bWidth, MeasureSpec.EXACTLY));
                setMeasuredDimension(tWidth, bWidth);
                LogUtil2.errorWithTag(TAG, "measuretone "+" ONE_WIDTH _--------"+tWidth+"---------------"+bWidth);
                break;
        }
    }

    private void measureTwoOrFour() {
        // Each child is a square half the width less one gap. With containerWidth 1080 and
        // itemSpacing 12 each square is 534, giving 1080x534 for two images and 1080x1080 for
        // four.
        int width = (containerWidth - itemSpacing) / 2;
        int widthMeasureSpec;
        int heightMeasureSpec;
        widthMeasureSpec=View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        heightMeasureSpec=View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
        // Only lists of size 2 or 4 set a dimension here; otherwise the size chosen by
        // super.onMeasure stays.
        if (null!=imageUrls&&imageUrls.size()>0) {
            if (imageUrls.size()==2) {
                setMeasuredDimension(2 * width + itemSpacing, width);
            }
            if (imageUrls.size()==4) {
                setMeasuredDimension(2 * width + itemSpacing, 2 * width + itemSpacing);
            }
        }
    }

    /**
     * Runs after each layout pass. Child i gets imageUrls[i], center-cropped by GlideImageLoader
     * with a placeholder, which relies on children having been added in URL order.
     */
    private void loadImages() {
        if (isLocal)
            return;
        for (int i=0; i<getChildCount(); i++) {
            ImageView iv = getChildAt(i).findViewById(R.id.iv_item);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            GlideImageLoader.loadCenterCropImage(getContext(), imageUrls.get(i), iv, R.drawable.anthor_moren);
        }
    }
    /**
     * A null list is ignored and leaves the current items. An empty list removes all items but
     * keeps the previous imageUrls and itemCount; measure and layout skip a view with no children.
     */
    public void setImages(List<String> urls, boolean islocal) {
        if (urls == null) {
            return;
        }
        removeAllViews();
        if (urls == null || urls.isEmpty()) {
            return;
        }
        imageUrls = urls;
        itemCount = urls.size();
        if (itemCount == 1) {
            // Passing 0,0 always selects MODE_HEIGHT for a single image.
            chooseLayoutMode(0, 0);
        }
        isLocal=false;
        for (int i = 0; i < urls.size(); i++) {
            ImageItemClickListener listener = null;
            LogUtil2.errorWithTag(TAG, "SIZE COUNT"+ urls.size());
            // Inflated against this view to get its layout params but not attached by inflate;
            // addView attaches it, so the child index equals the URL index.
            View childView = LayoutInflater.from(getContext()).inflate(R.layout.dynamic_image_item,this,false);
            ImageView iv = childView.findViewById(R.id.iv_item);
            this.addView(childView);
            // The listener is set on the inner iv_item, so taps elsewhere in the item view are not
            // reported.
            listener = new ImageItemClickListener(i);
            iv.setOnClickListener(listener);
        }
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() <= 0)
            return;
        LogUtil2.errorWithTag(TAG, "onLayout" );
        int paddingTop = getTopPaddingOffset();
        int paddingLeft = getLeftPaddingOffset();
        // Branches on itemCount rather than getChildCount; setImages adds exactly itemCount
        // children.
        switch (itemCount) {
            case ITEM_COUNT_1:
                layoutSingle();
                break;
            case ITEM_COUNT_2:
                int mWidth = getChildAt(0).getMeasuredWidth();
                int mHeight = getChildAt(0).getMeasuredHeight();
                for (int i = 0; i < getChildCount(); i++) {
                    // Child i starts i*(width+spacing) from the left offset; with width 534 and
                    // spacing 12 the two cells span 0-534 and 546-1080.
                    getChildAt(i).layout(mWidth * i+paddingLeft+i*itemSpacing,
                            paddingTop, mWidth * (i + 1)+paddingLeft+i*itemSpacing,
                            mHeight);
                }
                break;
            case ITEM_COUNT_4:
                int cellWidth = getChildAt(0).getMeasuredWidth();
                int cellHeight = getChildAt(0).getMeasuredHeight();
                for (int i = 0; i < getChildCount(); i++) {
                    // The column is i%2 and the row is i/2, so child 3 sits in column 1, row 1.
                    int cellLeft = paddingLeft + (i % 2) * (cellWidth + itemSpacing);
                    int cellTop = paddingTop + (i / 2) * (cellHeight + itemSpacing);
                    getChildAt(i).layout(cellLeft, cellTop, cellLeft + cellWidth, cellTop + cellHeight);
                }
                break;

            default: //boxofgrid
                layoutGrid();
                break;
        }

        // Images are requested only after every child has its position.
        loadImages();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure sets a default size from the specs. Its width becomes containerWidth,
        // which every measure helper reads, so it must be stored before the switch.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With no children, that default size is kept.
        if (getChildCount() <= 0)
            return;
        LogUtil2.errorWithTag(TAG, "onMeasure" );
        containerWidth = getMeasuredWidth();
        switch (itemCount) {
            case ITEM_COUNT_1:
                measureSingle();
                break;
            case ITEM_COUNT_2:
            case ITEM_COUNT_4:
                measureTwoOrFour();
                break;

            default: //boxofgrid
                measureGrid();
                break;
        }
    }


    public class ImageItemClickListener implements OnClickListener {

        /**
         * The item index this listener was created for in setImages.
         */
        int position;
        public ImageItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                // Rebuilds imageViews from the current children, so the listener gets the views in
                // the same order as the URLs.
                if (!isLocal) {
                    imageViews.clear();
                    for (int i = 0; i < getChildCount(); i++) {
                        imageViews.add((ImageView)getChildAt(i).findViewById(R.id.iv_item));
                    }
                    clickListener.onImageClick(position, imageUrls.get(position), imageViews, isLocal);
                } else {
                    clickListener.onImageClick(position, currentUrl, imageViews, isLocal);
                }
            }
        }
    }
    /**
     * Replaces any earlier listener; null turns tap reporting off, because onClick checks for it.
     */
    public void setAsivClickListener(OnImageClickListener listener) {
        clickListener = listener;
    }



    public void setmContext(Context mContext) {
        this.context = mContext;
    }

    /**
     * Used when the view is inflated from XML; like the other constructors, it sets the shared
     * itemSpacing.
     */
    public CommonAutoSoftImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDimens();
    }

    public CommonAutoSoftImgView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDimens();
    }
}
