/*
 * Feeds a RecyclerView with a seemingly endless strip of drawable resource images, each sized to
 * the full screen width at a 4:3 ratio. getItemCount reports Integer.MAX_VALUE, and binding maps
 * each position onto the list with a modulo, so the same images repeat in order. Item size is
 * computed once, on first use, from the display width and cached in two fields.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.viewholder.SpiritViewHolder;
import com.ixvavel.sixninexiu.common.util.GlideImageLoader;

import java.util.List;

/**
 * The items list must be non-empty: binding takes the position modulo its size, and a size of zero
 * throws ArithmeticException.
 */
public class CupidBgAdapter extends RecyclerView.Adapter<SpiritViewHolder> {

    private final List<Integer> items;
    private final Context context;
    /**
     * The value 1080 is only a starting value. The constructor and both size getters overwrite it
     * with the real display width.
     */
    private int screenWidth = 1080;
private int itemWidth = 0;
private int itemHeight =0;
    public CupidBgAdapter(Context context, List<Integer> items) {
        this.context = context;
        this.items = items;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        screenWidth = windowManager.getDefaultDisplay().getWidth();
    }

    /**
     * Both getters fill both cached fields, so whichever runs first sets the size for the whole
     * adapter. For example, a width of 1080 gives itemHeight = 1080*3/4 = 810. The multiplication
     * runs before the integer division, so 1081 gives 3243/4 = 810.
     */
    private int getItemHeight() {
        if (itemHeight==0) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            screenWidth = windowManager.getDefaultDisplay().getWidth();
            itemWidth = screenWidth;
            itemHeight = itemWidth * 3/4;
        }
        return itemHeight;
    }

    private int getItemWidth() {
        if (itemWidth==0) {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                screenWidth = windowManager.getDefaultDisplay().getWidth();
                itemWidth =  screenWidth;
                itemHeight =itemWidth*3/4;
        }
        return itemWidth ;
    }


    /**
     * Binding position 7 with three images loads items.get(7 % 3) = items.get(1). Because of the
     * modulo, any position up to Integer.MAX_VALUE stays inside the list.
     */
    @Override
    public void onBindViewHolder(SpiritViewHolder holder, int position) {
        //安全的循环集合中的图片

        int res = items.get(position%items.size());

        GlideImageLoader.loadResourceImage(context,res,holder.spiritImage);
        // The layout params are rewritten on every bind, so recycled holders always get the cached
        // width and height.
        ViewGroup.LayoutParams layoutParams = holder.spiritImage.getLayoutParams();

                  layoutParams.width=getItemWidth();
                    layoutParams.height=getItemHeight();


        holder.spiritImage.setLayoutParams(layoutParams);


    }

    @Override
    public SpiritViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       View  view = LayoutInflater.from(context).inflate(R.layout.gm_cupid_bg_item, parent, false);

        return new SpiritViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // The huge count is what makes the strip appear to scroll without end. Real positions only
        // matter modulo the list size.
        return Integer.MAX_VALUE;
    }
}
