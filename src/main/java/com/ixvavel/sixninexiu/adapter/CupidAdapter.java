/*
 * Supplies an endless carousel of local image cards. getItemCount reports Integer.MAX_VALUE, and
 * each position maps to an image id by modulo, so the few ids repeat without end. Card size is
 * derived from the screen width and applied to each bound image.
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
import com.ixvavel.sixninexiu.common.util.BitmapLoader;

import java.util.List;

public class CupidAdapter extends RecyclerView.Adapter<SpiritViewHolder> {

    private final Context context;
    private final List<Integer> ids;
    private int cardWidth = 0;
    private int cardHeight = 0;
    private boolean flag;
    /**
     * Holds a default width until computeSizes reads the display.
     */
    int screenWidth = 1080;

    public CupidAdapter(Context context,List<Integer> ids) {
        this.context = context;
        this.ids = ids;
        computeSizes(context);
    }

    /**
     * Recomputes the sizes lazily if they are still zero.
     */
    private int getCardHeight() {
        if(cardHeight==0){
            computeSizes(context);
        }
        return cardHeight;
    }

    private int getCardWidth() {
        if(cardWidth==0){
            computeSizes(context);
        }
        return cardWidth;
    }

    private void computeSizes(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
        // On a 1080 px wide display, the width is 1080*2/3 = 720 and the height is 720*272/459 =
        // 426, since integer division drops the fraction.
        cardWidth = screenWidth * 2 / 3;
        cardHeight = cardWidth * 272 / 459;
    }

    @Override
    public int getItemCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public void onBindViewHolder(SpiritViewHolder holder, int position) {
        // With 3 ids, position 7 uses ids.get(1). ids must not be empty, or the modulo throws
        // ArithmeticException.
        int imgId = ids.get(position%ids.size());
        BitmapLoader.loadResourceImage(context,imgId,holder.spiritImage);
        ViewGroup.LayoutParams layoutParams = holder.spiritImage.getLayoutParams();
        layoutParams.width = getCardWidth();
        layoutParams.height = getCardHeight();
        holder.spiritImage.setLayoutParams(layoutParams);
    }

    @Override
    public SpiritViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.gm_cupid_item, parent, false);
        return new SpiritViewHolder(itemView);
    }
}
