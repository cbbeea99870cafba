/*
 * Backs a ListView of followed anchors. Each element of an untyped list is cast to
 * AttentionAnchorBean.AnchorInfo. getView reuses rows through a holder stored as the view tag,
 * then fills the live title, nickname, love icon, host level icon and head image. Tapping the
 * content area opens PersonalInforActivity for that entry.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.PersonalInforActivity;
import com.ixvavel.sixninexiu.bean.AttentionAnchorBean;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.GlideImageLoader;

import java.util.List;

public class AttentionAnchorAdapter extends BaseAdapter {

    private List<?> items;
    private Context context;
    private boolean showAttentionStatus;
    private ItemClickListener itemClickListener;
    private AnchorActionListener anchorActionListener;

    private boolean editMode = false;

    /**
     * Keeps the caller's list reference, so later changes show once the adapter is told to
     * refresh.
     */
    public AttentionAnchorAdapter(Context context, List<?> items, boolean showAttentionStatus, boolean editMode) {
        this.context = context;
        this.items = items;
    }

    public void setEditMode(boolean b) {
        this.editMode = b;
    }

    public void setShowAttentionStatus(boolean b) {
        this.showAttentionStatus = b;
    }

    public void setItemClickListener(ItemClickListener l) {
        this.itemClickListener = l;
    }

    public void setAnchorActionListener(AnchorActionListener l) {
        this.anchorActionListener = l;
    }

    /**
     * Passes whether the entry is an anchor (getAnchor() == 1) together with its uid to the
     * profile screen.
     */
    private void onItemClick(AttentionAnchorBean.AnchorInfo anchorInfo, View view) {
        PersonalInforActivity.start(context, anchorInfo.getAnchor() == 1, anchorInfo.getUid());
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        if (items == null) return 0;
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId return fixed values; row data is read straight from items inside
        // getView.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AttentionViewHolder viewHolder;
        // A new row inflates the layout and caches its child views in a holder set as the tag. A
        // recycled row takes that holder back from its tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_attention_user, null);
            viewHolder = new AttentionViewHolder();
            viewHolder.poster = convertView.findViewById(R.id.anthor_poster);
            viewHolder.hostLevel = (ImageView) convertView.findViewById(R.id.host_level);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.anthor_name);
            viewHolder.idText = (TextView) convertView.findViewById(R.id.tv_id);
            viewHolder.contentLayout = convertView.findViewById(R.id.ll_content);
            viewHolder.loveIcon = convertView.findViewById(R.id.iv_loveAnchor);
            viewHolder.attentionStatusLayout = convertView.findViewById(R.id.rl_attention_status);
            viewHolder.attentionStatusText = (TextView) convertView.findViewById(R.id.tv_attention_status);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AttentionViewHolder) convertView.getTag();
        }

        // Every element must be an AttentionAnchorBean.AnchorInfo, or the cast throws
        // ClassCastException.
        AttentionAnchorBean.AnchorInfo anchorInfo = (AttentionAnchorBean.AnchorInfo) items.get(position);


        // A null entry leaves a recycled row showing its previous content.
        if (anchorInfo != null) {
            // Falls back to a string resource when the live title is null or empty.
            if (!TextUtils.isEmpty(anchorInfo.getMobilelivetitle())) {
                viewHolder.idText.setText(anchorInfo.getMobilelivetitle());
            } else {
                viewHolder.idText.setText(context.getResources().getString(R.string.anthor_describe_moren));
            }
            viewHolder.nameText.setText(anchorInfo.getNickname());
            // The love icon shows only for is_love 1; it is hidden otherwise so recycled rows
            // don't keep it.
            if (anchorInfo.getIs_love() == 1) {
                viewHolder.loveIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.loveIcon.setVisibility(View.GONE);
            }
            // The credit level is turned into a string for the level-icon helper.
            CommonUtils.setHostLevelIcon(anchorInfo.getCreditlevel() + "", viewHolder.hostLevel);

            GlideImageLoader.loadDefaultHeadImage(context, anchorInfo.getHeadimage(), viewHolder.poster);
            final AttentionAnchorBean.AnchorInfo finalAnchorInfo = anchorInfo;
            // The listener is replaced on every bind so that it refers to this row's entry.
            viewHolder.contentLayout.setOnClickListener(view -> onItemClick(finalAnchorInfo, view));
        }
        return convertView;

    }

    public class AttentionViewHolder {
        ImageView poster;
        ImageView hostLevel;
        TextView nameText;
        TextView idText;
        LinearLayout contentLayout;
        ImageView loveIcon;
        RelativeLayout attentionStatusLayout;
        TextView attentionStatusText;
    }


    /**
     * Callback carrying the new attention state and a room id.
     */
    public interface AnchorActionListener {
        void onAnchorAttentionChanged(boolean isAttention, int roomId);
    }

    /**
     * Callback carrying an item id.
     */
    public interface ItemClickListener {
        void onItemClick(int id);
    }
}
