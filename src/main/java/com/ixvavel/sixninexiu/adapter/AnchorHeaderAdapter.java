/*
 * Shows anchors in a RecyclerView and styles the first three positions as ranks, each with its own
 * avatar border colour and crown icon; later positions stay plain. Each holder reads its root
 * layout's margins once, when it is created. Binding puts those margins back for every position
 * except 0, which gets zero margins. Avatars load from each anchor's headimage120 URL through
 * GlideImageLoader.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.common.util.GlideImageLoader;
import com.ixvavel.sixninexiu.view.CircleImageFrameView;

import java.util.ArrayList;

public class AnchorHeaderAdapter extends RecyclerView.Adapter<AnchorHeaderAdapter.HeaderViewHolder>{
    private Context context;
    private ArrayList<AnchorInfo> anchors = new ArrayList<AnchorInfo>();

    private LayoutInflater inflater;

    /**
     * Indexes straight into the list, so a position outside 0..size-1 throws
     * IndexOutOfBoundsException.
     */
    public AnchorInfo getAnchor(int position){
        return anchors.get(position);
    }

    /**
     * The field takes the caller's list itself, so later changes the caller makes to it show up at
     * the next bind or item count.
     */
    public AnchorHeaderAdapter(Context context, ArrayList<AnchorInfo> anchors) {
        this.context = context;
        this.anchors = anchors;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(HeaderViewHolder holder, int position) {
        // The lookup runs before the null checks, so an out-of-range position throws rather than
        // being skipped.
        AnchorInfo anchorInfo = anchors.get(position);
        if (holder != null && anchorInfo != null) {
            // Holders are recycled. A holder last bound at position 0 had its margins zeroed, and
            // without this restore it would keep zero margins when reused at, say, position 5.
            if(position!=0 && holder.defaultMargins!=null){
                setViewMargins(holder.rootLayout,holder.defaultMargins[0],holder.defaultMargins[1],
                        holder.defaultMargins[2],holder.defaultMargins[3]);
            }
            if(position==0){//第一
                holder.headView.setBorderColor(ContextCompat.getColor(context,R.color.color_F69B69));
                holder.rankIcon.setImageResource(R.drawable.paihangbang_huangguan3);
                // Runs after the restore step was skipped for position 0, so only the first item
                // loses its surrounding margins.
                setViewMargins(holder.rootLayout,0,0,0,0);
            }else if(position==1){//第二
                holder.headView.setBorderColor(ContextCompat.getColor(context,R.color.color_A0ABE8));
                holder.rankIcon.setImageResource(R.drawable.paihangbang_huangguan2);
            }else if(position==2){//第三
                holder.headView.setBorderColor(ContextCompat.getColor(context,R.color.color_FFAF2A));
                holder.rankIcon.setImageResource(R.drawable.paihangbang_huangguan1);
            }else{
                // Positions 3 and above clear both the border and the icon, so a recycled holder
                // does not keep a rank style from an earlier bind.
                holder.headView.setBorderColor(Color.TRANSPARENT);
                holder.rankIcon.setImageDrawable(null);
            }
            GlideImageLoader.loadDefaultHeadImage(context, anchorInfo.getHeadimage120(), holder.headView);
        }
    }

    private void reset(){
    }

    @Override
    public HeaderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HeaderViewHolder(inflater.inflate(R.layout.layout_make_friends_header_item,parent,false));
    }


    /**
     * Caches the views of layout_make_friends_header_item so binding does no view lookups.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rootLayout;
        private CircleImageFrameView headView;
        private ImageView rankIcon;
        /**
         * Holds the margins as inflated, in left, top, right, bottom order. It stays null when the
         * root's params are not MarginLayoutParams, and binding then skips the restore.
         */
        private int[] defaultMargins;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.rl_item);
            headView = itemView.findViewById(R.id.iv_head);
            rankIcon = itemView.findViewById(R.id.iv_hg);
            if (rootLayout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) rootLayout.getLayoutParams();
                defaultMargins = new int[]{lp.leftMargin, lp.topMargin, lp.rightMargin, lp.bottomMargin};
            }
        }
    }

    /**
     * Only changes views whose layout params support margins, and requests a layout so the new
     * margins take effect. Any other view is left unchanged.
     */
    public void setViewMargins(View view,int left,int top,int right,int bottom) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(left,top,right,bottom);
            view.requestLayout();
        }
    }

    @Override
    public int getItemCount() {
        return anchors.size();
    }
}
