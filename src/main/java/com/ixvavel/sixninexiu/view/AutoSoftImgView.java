/*
 * Lays out one or more photo thumbnails as child views and loads each thumbnail into its image
 * with Glide. setPhotos inflates one item view per photo and records the count. onMeasure then
 * sizes the children by that count: a single photo by its thumbnail shape, two photos side by
 * side, otherwise a three-column grid. onLayout places them and starts the image loads. The
 * spacing and container width are static, so all instances share them and each measure pass
 * overwrites the width for every instance. Clicks go through PhotoClickListener to the
 * OnPhotoClickListener given to setAsivClickListener.
 */
package com.ixvavel.sixninexiu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.blankj.utilcode.util.SizeUtils;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.DynamicPhotoInfo;
import com.ixvavel.sixninexiu.common.util.GlideImageLoader;
import com.ixvavel.sixninexiu.common.util.LogUtil2;

import java.util.ArrayList;
import java.util.List;

public class AutoSoftImgView extends ViewGroup {
	private static final String TAG = "AutoSoftImgView";
	private static final String TAG_ALT = "AutoSoftImgView"+1;
	
	// 布局模式常量
    public static final int MODE_ONE_SQUARE = 11;   // 单图正方形
    public static final int MODE_ONE_WIDTH = 12;    // 单图宽度优先
    public static final int MODE_ONE_HEIGHT = 13;  // 单图高度优先
    
    // 布局策略常量
    public static final int LAYOUT_1 = 1;
    public static final int LAYOUT_2 = 2;
    public static final int LAYOUT_3 = 3;
    public static final int LAYOUT_4 = 4;
    public static final int LAYOUT_5 = 5;
    public static final int LAYOUT_6 = 6;
    public static final int LAYOUT_7 = 7;
    public static final int LAYOUT_8 = 8;
    public static final int LAYOUT_9 = 9;
    
    /**
     * Static ratio that is multiplied into the height of the wide single-photo case in
     * measureByLayoutMode.
     */
    private static float aspectRatio = 0.776F;
    
    
    
    /**
     * Starts at MODE_ONE_HEIGHT and is replaced only when setPhotos receives exactly one photo;
     * measurement reads it only when photoCount is 1.
     */
    private int layoutMode = MODE_ONE_HEIGHT;
    private boolean isSelectable;
    private String currentUrl;
    private ArrayList<ImageView> imageViews;
    
    /**
     * Selects the measure and layout branch. An empty list passed to setPhotos leaves the previous
     * value, but there are then no children, so onMeasure and onLayout return early.
     */
    private int photoCount = 0;
    
    /**
     * 4dp in pixels, rewritten by every constructor; it is used both as the horizontal gap and as
     * the row gap.
     */
    private static int itemSpacing;
    /**
     * Copied from the measured width at the start of each onMeasure pass; every measure helper
     * reads it, so it must be set before they run.
     */
    private static int containerWidth;
	private List<DynamicPhotoInfo> photoList;
    
	private Context hostContext;
    private View placeholderView;
    
    /**
     * 点击事件监听器
     */
	private OnPhotoClickListener clickListener;
	
	public AutoSoftImgView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		imageViews=new ArrayList<ImageView>();
		initSpacing();
	}
	
	public AutoSoftImgView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        imageViews=new ArrayList<ImageView>();
        initSpacing();
    }
	
	public AutoSoftImgView(Context context) {
        super(context);
        imageViews=new ArrayList<ImageView>();
        initSpacing();
    }
	
	private void initSpacing() {
        itemSpacing = SizeUtils.dp2px(4);
    }
	
	/**
	 * setPhotos passes thumbw as the first argument and thumbh as the second. A wider thumbnail
	 * therefore gives MODE_ONE_WIDTH, a taller one MODE_ONE_HEIGHT, equal sides give
	 * MODE_ONE_SQUARE, and a zero on either side falls back to MODE_ONE_HEIGHT. For example, 800
	 * and 600 select MODE_ONE_WIDTH.
	 */
	private void chooseLayoutMode(int length,int wideth) {
		
		
		if (length==0|| wideth==0) {
			layoutMode = MODE_ONE_HEIGHT;
		} else {
			// The three comparisons are mutually exclusive, so exactly one of them assigns the
			// mode.
			if (length == wideth) {
				layoutMode = MODE_ONE_SQUARE;
			}
			
			if (length > wideth) {
				layoutMode = MODE_ONE_WIDTH;
			}
			
			if (length < wideth) {
				layoutMode = MODE_ONE_HEIGHT;
			}
		}
		
		
	}
	
	/**
     * 测量单图布局
     */
    private void measureByLayoutMode() {
        // Only the first child is measured, and this view's own size is set to match it exactly.
        if (getChildCount() <= 0) return;

        switch (layoutMode) {
            case MODE_ONE_SQUARE:
                // 单图正方形布局
                int size = containerWidth;
                int widthSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
                int heightSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
                getChildAt(0).measure(widthSpec, heightSpec);
                setMeasuredDimension(size, size);
                LogUtil2.errorWithTag(TAG, "measuretone ONE_SQUARE_--------" + containerWidth + "---------------" + containerWidth);
                break;
                
            case MODE_ONE_WIDTH:
                // 单图宽度优先布局
            	int widthSpec1 = MeasureSpec.makeMeasureSpec(containerWidth, MeasureSpec.EXACTLY);
                // The height is containerWidth times aspectRatio times a fixed factor. For a width
                // of 1080 that is 1080 × 0.776 × 0.6652920962199312 ≈ 557.57, which truncates to
                // 557.
                int heightSpec1 = MeasureSpec.makeMeasureSpec((int)(containerWidth*aspectRatio*0.6652920962199312),MeasureSpec.EXACTLY);
                getChildAt(0).measure(widthSpec1, heightSpec1);
                setMeasuredDimension(containerWidth, (int)(containerWidth*aspectRatio*0.6652920962199312));
                LogUtil2.errorWithTag(TAG, "measuretone  ONE_WIDTH _--------" + containerWidth + "---------------" + (int)(containerWidth*aspectRatio*0.6652920962199312));
                break;
                
            case MODE_ONE_HEIGHT:
                // 单图高度优先布局
                int width = SizeUtils.dp2px(159);
                int height = SizeUtils.dp2px(239);
                LogUtil2.errorWithTag(TAG, "measuretone ONE_HEIGHT_--------"+width+"---------------"+height);
                int widthSp = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
                int heightSp = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
                getChildAt(0).measure(widthSp, heightSp);
                setMeasuredDimension(width, height);
                break;
        }
    }
    
    
    /**
     * Pairs child i with photoList entry i by index, which relies on setPhotos adding exactly one
     * child per photo in list order. Because it is called from onLayout, a load is requested on
     * every layout pass. It does nothing while isSelectable is true.
     */
    private void loadImages(int default_img_resid) {
        if (isSelectable) return;
        
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each inflated item must contain an ImageView with id iv_item, or the next line fails
            // on null.
            ImageView imageView = child.findViewById(R.id.iv_item);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            GlideImageLoader.loadCenterCropImage(getContext(), photoList.get(i).getPhotothumburl(), imageView,default_img_resid);
        }
    }
    
    
		/**
	     * 布局子View（根据不同的图片数量调用不同的布局方法）
	     */
	    @Override
	    protected void onLayout(boolean changed, int l, int t, int r, int b) {
	        if (getChildCount() <= 0) return;
	        LogUtil2.errorWithTag(TAG, "onLayout");
	        // 1. 获取填充边距
	        int offSetTop = getTopPaddingOffset();
	        int offSetLeft = getLeftPaddingOffset();
	        
	        // 2. 根据图片数量选择布局策略
	        switch (photoCount) {
	        	case 1:
	                layoutSingle();               // 单图布局
	                loadImages(R.drawable.dynamic_rectangle);
	                break;
	        	case 2:
	                // Both children use the first child's measured size and are separated by
	                // itemSpacing. With itemWidth 534 and a spacing of 12, child 0 spans 0–534 and
	                // child 1 spans 546–1080.
	                int gridWidth = getChildAt(0).getMeasuredWidth();
	                int gridHeight = getChildAt(0).getMeasuredHeight();
	                for (int i = 0; i < getChildCount(); i++) {
	                    View childView = getChildAt(i);
	                    childView.layout(offSetLeft + i * gridWidth + i * itemSpacing, 
	                            offSetTop, 
	                            offSetLeft + (i + 1) * gridWidth + i * itemSpacing, 
	                            gridHeight);
	                }
	                loadImages(R.drawable.dynamic_square);
	                break;
	            // Every count other than one or two, including four, goes to the three-column
	            // grid.
	            default:
	                layoutGridThree();
	                loadImages(R.drawable.dynamic_square);
	                break;
	        }
	    }
	    
	   /**
	     * 测量自身（根据不同的图片数量调用不同的测量方法）
	     */
	    @Override
	    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	        // super runs first so that getMeasuredWidth holds the width from the parent spec; the
	        // helper below then replaces the measured size.
	        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	        if (getChildCount() <= 0) return;
	        LogUtil2.errorWithTag(TAG, "onMeasure");
	        // 1. 计算容器可用宽度
	        containerWidth = getMeasuredWidth();

	        // 2. 根据图片数量选择测量方法
	        switch (photoCount) {
	        	case 1:
	                measureByLayoutMode();
	                break;
	        	case 2:
	                measureTwoOrFour();
	                break;
	            default:
	        	 measureGridThree();
	        }
	    }
		    
		    
		    
	    /**
	     * 单图布局
	     */
	    private void layoutSingle() {
	        int offSetTop = getTopPaddingOffset();
	        int offSetLeft = getLeftPaddingOffset();
	        int dynamicImgW = getChildAt(0).getMeasuredWidth();
	        int dynamicImgH = getChildAt(0).getMeasuredHeight();
	        LogUtil2.errorWithTag(TAG, "layout "  + dynamicImgW + "-----" + dynamicImgH);
	        // The child's right and bottom edges are its measured width and height, so it starts
	        // at the offsets and extends to its measured size.
	        getChildAt(0).layout(offSetLeft, offSetTop,  dynamicImgW, dynamicImgH);
	    }

	    /**
	     * 双图及四图测量
	     */
	    private void measureTwoOrFour() {
	        // For a 1080px container and 12px spacing, itemWidth = (1080 − 12) / 2 = 534, giving a
	        // measured width of 534 × 2 + 12 = 1080 and a height of 534.
	        int itemWidth = (containerWidth - itemSpacing) / 2;
	        int widthSpec = MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY);
	        int heightSpec = MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY);
	        for (int i = 0; i < getChildCount(); i++) {
	            getChildAt(i).measure(widthSpec, heightSpec);
	        }
	        // Own size is set only for lists of exactly 2 or 4 photos; other sizes keep the size
	        // from super.onMeasure.
	        if (photoList!=null&&photoList.size()>0) {
				if (photoList.size() == 2)
					setMeasuredDimension((itemWidth * 2) + itemSpacing, itemWidth);
				
				if (photoList.size() == 4)
					setMeasuredDimension((itemWidth * 2) + itemSpacing, (itemWidth * 2) + itemSpacing);
			}
			
	    }

	    /**
	     * 三宫格及以上布局
	     */
	    private void layoutGridThree() {
	        int offSetTop = getTopPaddingOffset();
	        int offSetLeft = getLeftPaddingOffset();
	        int childWidth1 = getChildAt(0).getMeasuredWidth();
	        int childHeight1 = getChildAt(0).getMeasuredHeight();

	        // A cursor walks left to right across the row and moves down by one cell plus the
	        // spacing after each third child.
	        int tempDirectionLeft = offSetLeft; // 当前mLeft
	        int tempDirectionTop = offSetTop; // 当前mTop
	        // 循环遍历所有子view进行布局
	        for (int i = 0; i < getChildCount(); i++) {
	            View childView = getChildAt(i);
	            childView.layout(tempDirectionLeft, tempDirectionTop, tempDirectionLeft + childWidth1, tempDirectionTop
	                    + childHeight1);
	            tempDirectionLeft += itemSpacing + childWidth1;
	            if ((i + 1) % 3 == 0) {
	                tempDirectionLeft = offSetLeft; // 换行，笨方法每行3个
	                tempDirectionTop += itemSpacing + childHeight1;
	            }
	        }
	    }

	    private void measureGridThree() {
	        int itemWidth = (containerWidth - itemSpacing * 2) / 3;
	        for (int i = 0; i < getChildCount(); i++) {
	            int widthSpec = MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY);
	            int heightSpec = MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY);
	            getChildAt(i).measure(widthSpec, heightSpec);
	        }
	        // 计算行数 （注意可能为多行）
	        int rows = (getChildCount() - 1) / 3 + 1;
	        setMeasuredDimension((itemWidth * 3) + (itemSpacing * 2), (itemWidth * rows) + (itemSpacing * (rows - 1)));
	    }

    
    /**
     * 设置动态图片
     */
    public void setPhotos(List<DynamicPhotoInfo> photos, boolean isSelectable) {
		// A null list returns before removeAllViews, so the old children stay. An empty list
		// clears the children and then returns.
		if (photos == null)
			return;
        // 清空旧View
        removeAllViews();
        if (photos == null || photos.isEmpty()) {
            return;
        }
        photoList=photos;
        photoCount = photos.size();
        // The layout mode is chosen only for a single photo; for larger lists the earlier mode
        // stays but is not read.
        if (photos .size() == 1) {
        	chooseLayoutMode(photos.get(0).getThumbw() , photos.get(0).getThumbh());
		}
        // The stored flag is set to false here whatever the argument is, so loadImages runs and
        // clicks take the non-selectable path.
        this.isSelectable = false;
      
        // 为每张图片创建子View并添加
        for (int i = 0; i < photos.size(); i++) {
        	LogUtil2.errorWithTag(TAG, "SIZE COUNT" + photos.size());
        	  // Inflating with this view as parent but without attaching gives the item this
        	  // group's layout params, and addView below attaches it exactly once.
        	  View  view = LayoutInflater.from(getContext()).inflate(
                      R.layout.dynamic_image_item,this,false);
              ImageView imageView =view.findViewById(R.id.iv_item);
          
            addView(view);
            
            // 设置点击事件
            imageView.setOnClickListener(new PhotoClickListener(i));
        }
        invalidate();
    }
    
  /**
     * 内部点击监听器
     */
	public class PhotoClickListener implements OnClickListener{
		/**
		 * Index of the photo and child this listener was created for, fixed when setPhotos builds
		 * the views.
		 */
		int position;
		
		public PhotoClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			 // A click does nothing until a listener has been set.
			 if (clickListener != null) {
				 if (isSelectable) {
					 clickListener.onPhotoClick(position,currentUrl, imageViews,isSelectable);
				} else{
					// The list is rebuilt from the current children on every click, so it holds
					// one ImageView per shown photo in photoList order.
					imageViews.clear();
					for (int i = 0; i < getChildCount(); i++) {
						imageViews.add(getChildAt(i).findViewById(R.id.iv_item));
					}
					clickListener.onPhotoClick(position,photoList.get(position).getPhotothumburl(), imageViews,isSelectable);
				}
	                
	          }
		}
		
	}
	public void setAsivClickListener(
			AutoSoftImgView.OnPhotoClickListener listener) {
		clickListener = listener;
	}  
	
	
	public void setmContext(Context context) {
		hostContext = context;
	}
	
	/**
	 * Receives the clicked index, a URL (the clicked photo's thumbnail URL in the non-selectable
	 * path), every item ImageView, and the selectable flag.
	 */
	public interface OnPhotoClickListener{
		void onPhotoClick(int position, String photoThumb,
						  ArrayList<ImageView> imageViews,boolean isSelectable);
	}
}
