/*
 * Shows PK records as grid cells, each with the first participant's avatar, name and a result icon
 * chosen from its numeric result. Cell margins alternate by layout position, so odd and even
 * positions get mirrored spacing.
 */
package com.ixvavel.sixninexiu.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.common.util.BitmapLoader;
import com.ixvavel.sixninexiu.bean.PKRecord;
import com.ixvavel.sixninexiu.common.util.ScreenUtil3;
import com.ixvavel.sixninexiu.view.CircleImageFrameView;

public class MBlivePKCompeRecordAdapter extends BaseQuickAdapter<PKRecord.PkRecordInfo, MBlivePKCompeRecordAdapter.PkRecordViewHolder> {

    public MBlivePKCompeRecordAdapter() {
        super(R.layout.mb_play_pk_record_item);

    }

    static class PkRecordViewHolder extends BaseViewHolder {

        public View rootLayout;
        public ImageView leftIcon;
        public TextView leftNameView;
        public CircleImageFrameView leftTitleIcon;

        public PkRecordViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(cn.sixninexiu.tomatojy.R.id.rootLayout);
            leftIcon = itemView.findViewById(R.id.iv_left_ico);
            leftNameView = itemView.findViewById(cn.sixninexiu.tomatojy.R.id.tv_left_name);
            leftTitleIcon = itemView.findViewById(R.id.left_title_ico);
        }
    }

    @Override
    protected void convert(PkRecordViewHolder helper, PKRecord.PkRecordInfo item) {

        // The cast requires GridLayoutManager layout params, so this adapter must be attached to a
        // RecyclerView that uses a GridLayoutManager.
        ViewGroup.MarginLayoutParams layoutParams = (GridLayoutManager.LayoutParams) helper.rootLayout.getLayoutParams();
        // Odd positions get 12dp on the left and 6dp on the right, even positions the reverse, and
        // every cell gets 6dp at the bottom.
        if (helper.getLayoutPosition() % 2 == 1) {
            layoutParams.setMargins(ScreenUtil3.dip2px(mContext, 12), 0, ScreenUtil3.dip2px(mContext, 6), ScreenUtil3.dip2px(mContext, 6));
        } else {
            layoutParams.setMargins(ScreenUtil3.dip2px(mContext, 6), 0, ScreenUtil3.dip2px(mContext, 12), ScreenUtil3.dip2px(mContext, 6));
        }

        // Only index 0 of pkuid is read, so every record needs at least one participant entry.
        BitmapLoader.loadHeadImage(mContext, item.getPkuid().get(0).getHeadimage(), helper.leftTitleIcon);

        helper.leftNameView.setText(item.getPkuid().get(0).getNickname());

        // pkresult must be a decimal integer string, since parseInt throws on anything else.
        setResultIcon(helper.leftIcon ,Integer.parseInt(item.getPkuid().get(0).getPkresult()));

    }


    /**
     * The values 0, 1 and 2 each select their own result drawable, and any other value gets the
     * fallback image.
     */
    private void setResultIcon(ImageView imageView, int type) {
        switch (type) {
            case 0:
                imageView.setImageResource(R.drawable.pk_end_dogfall);
                break;
            case 1:
                imageView.setImageResource(R.drawable.pk_end_fail);
                break;
            case 2:
                imageView.setImageResource(R.drawable.pk_win_01);
                break;
            default:
                imageView.setImageResource(R.drawable.ic_un_meet);
        }
    }
}
