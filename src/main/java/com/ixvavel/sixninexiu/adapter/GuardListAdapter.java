/*
 * Lists a room's guards in a RecyclerView. Each row shows an avatar, guard level icon, nickname,
 * wealth level, optional noble badge, fan badge and an exp text, all read from one GuardEntity.
 * The list given to the constructor is kept by reference, and the last row gets extra bottom
 * space.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication;
import com.ixvavel.sixninexiu.bean.GuardEntity;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.view.CircleImageFrameView;
import com.ixvavel.sixninexiu.view.ViewFitterUtilKt;

import java.util.List;

public class GuardListAdapter extends RecyclerView.Adapter<GuardListAdapter.GuardViewHolder>{
    private Context context;
    /**
     * May be null, in which case getItemCount reports zero and no rows are bound.
     */
    private List<GuardEntity> guards;
    public GuardListAdapter(Context context, List<GuardEntity> guards) {
        this.context = context;
        this.guards = guards;
    }

    @NonNull
    @Override
    public GuardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.mbop_lv_guard_listitem,parent,false);
        GuardViewHolder guardViewHolder=new GuardViewHolder(view);
        return guardViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull GuardViewHolder holder, int position) {
        // Data binding is skipped for out-of-range positions, but the margin step below still
        // runs.
        if(position < guards.size()){
            GuardEntity guard = guards.get(position);
            ZalvoTiaApplication.loadAnchorAvatar(context, holder.avatarView, guard.getHeadimage());
            // A zero result means no icon matches this gid and level, so the view is hidden rather
            // than left showing a recycled icon.
            int iconId = CommonUtils.getGuardLevelIcon(guard.getGid(), guard.getLevel());
            if (iconId != 0) {
                holder.levelIcon.setImageResource(iconId);
                holder.levelIcon.setVisibility(View.VISIBLE);
            } else {
                holder.levelIcon.setVisibility(View.GONE);
            }
            holder.nicknameText.setText(guard.getNickname());
            // Wealth level and uid are passed as strings, so a level of 12 becomes "12".
            CommonUtils.setUserLevelIcon(guard.getWealthlevel() + "", holder.wealthLevelView, guard.getUid() + "",
                    context);
            // The noble badge view is optional; rows whose layout lacks it skip this step.
            if (holder.nobleBadgeView != null) {
                CommonUtils.showImageIfValid(context, guard.getNoble_badge(), holder.nobleBadgeView);
            }
            // Both branches set visibility because holders are recycled, and a badge from a
            // previous guard would otherwise stay visible.
            if(!TextUtils.isEmpty(guard.getFbadge())){
                holder.fansBadgeText.setVisibility(View.VISIBLE);
                holder.fansBadgeText.setText(guard.getFbadge());
            }else {
                holder.fansBadgeText.setVisibility(View.GONE);
            }

            holder.expText.setText(guard.getExp());
        }

        // The last row gets a 100 dp bottom margin and every other row resets it to zero, since a
        // recycled holder may still carry the margin from an earlier last row. With 5 guards, only
        // position 4 gets the margin.
        if(position == guards.size()-1){
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) holder.containerLayout.getLayoutParams();
            marginLayoutParams.setMargins(0,0,0,ViewFitterUtilKt.dpToPxInt(context, 100));
        }else {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) holder.containerLayout.getLayoutParams();
            marginLayoutParams.setMargins(0,0,0,0);
        }

    }

    @Override
    public int getItemCount() {
        return guards == null ?0 : guards.size();
    }

    /**
     * Ids equal positions, so an id follows the slot and not the guard.
     */
    @Override
    public long getItemId(int position)
    {
        return position;
    }

    /**
     * Caches the row's child views once per inflated layout, so binding does no lookups.
     */
    class GuardViewHolder extends RecyclerView.ViewHolder{
        private CircleImageFrameView avatarView;
        private ImageView levelIcon;
        private TextView nicknameText;
        private ImageView wealthLevelView;
        private ImageView nobleBadgeView;
        private TextView fansBadgeText;
        private TextView expText;
        private ConstraintLayout containerLayout;

        public GuardViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarView= itemView.findViewById(R.id.iv_guard_item);
            levelIcon=itemView.findViewById(R.id.iv_guard_level);
            nicknameText= itemView.findViewById(R.id.tv_guard_item);
            wealthLevelView= itemView.findViewById(R.id.mbop_lv_guard_listitem_wealthlevel);
            nobleBadgeView= itemView.findViewById(cn.sixninexiu.tomatojy.R.id.nobleImg);
            fansBadgeText= itemView.findViewById(R.id.mbop_lv_guard_listitem_fbadge);
            expText=itemView.findViewById(R.id.upDataTv);
            containerLayout=itemView.findViewById(R.id.cl_guard_container);
        }
    }
}
