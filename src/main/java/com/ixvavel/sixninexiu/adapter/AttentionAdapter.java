/*
 * Shows the list of followed anchors. Each row binds an AnchorInfo to an avatar, name, signature
 * and level icon, plus either a follow-status button or a live-reminder toggle, chosen by
 * showFollow and showLiveRemind. One SVGA animation, decoded from assets in the constructor, is
 * shared by every live row (status "1"). When decoding finishes, the whole list is rebound so that
 * visible live rows start it. Follow and reminder clicks are only forwarded to the listeners the
 * caller sets. A row click either opens a live room together with a list built from the live rows,
 * or opens the anchor's page. The anchors list is held by reference and read by index on bind,
 * attach and click.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.PersonalInforActivity;
import com.ixvavel.sixninexiu.bean.AttentionAnchorBean;
import com.ixvavel.sixninexiu.bean.BeanUtils;
import com.ixvavel.sixninexiu.common.AppConfigStore;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.RoomUtils;
import com.ixvavel.sixninexiu.holder.BaseViewHolder2;
import com.ixvavel.sixninexiu.view.AnchorHeadView;
import com.ixvavel.sixninexiu.view.ViewFitterUtilKt;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public class AttentionAdapter extends BaseRecyclerAdapter<AttentionAnchorBean.AnchorInfo> {
    private List<AttentionAnchorBean.AnchorInfo> anchors;
    private Context context;

    /**
     * Reused buffer of room-list entries, rebuilt on each click of a live row; it is created
     * lazily on the first such click and cleared before each rebuild.
     */
    private ArrayList<com.ixvavel.sixninexiu.bean.AnchorInfo> attendedAnchors;

    private SVGAParser svgaParser;
    /**
     * Stays null until the asset decode completes, so rows bound before then pass null to
     * playVideo.
     */
    private SVGAVideoEntity svgaEntity;

    private OnFollowClickListener followListener;
    private OnLiveRemindListener liveRemindListener;
    /**
     * False by default, which hides both the follow button and the reminder toggle until
     * setShowFollow(true) is called.
     */
    private boolean showFollow; //是否显示关注按钮
    /**
     * Only consulted when showFollow is true; the default true selects the follow-status button
     * over the toggle.
     */
    private boolean showLiveRemind = true; //为false时显示开播提醒开关

    public void setShowLiveRemind(boolean showLiveRemind) {
        this.showLiveRemind = showLiveRemind;
    }

    public void setShowFollow(boolean showFollow) {
        this.showFollow = showFollow;
    }

    public void setFollowListener(OnFollowClickListener followListener) {
        this.followListener = followListener;
    }

    public void setLiveRemindListener(OnLiveRemindListener liveRemindListener) {
        this.liveRemindListener = liveRemindListener;
    }

    /**
     * The rows are the anchors list (the caller's list, which it removes from and appends to).
     */
    public List<AttentionAnchorBean.AnchorInfo> getAnchors() {
        return anchors;
    }

    /**
     * Replaces the list reference without copying it, then rebinds every row.
     */
    public void setAnchors(List<AttentionAnchorBean.AnchorInfo> anchors) {
        this.anchors = anchors;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return anchors == null ? 0 : anchors.size();
    }

    public AttentionAdapter(Context context, List<AttentionAnchorBean.AnchorInfo> anchors) {
        this.context = context;
        this.anchors = anchors;

        svgaParser = new SVGAParser(context);
        // The decode runs asynchronously. onComplete stores the entity and rebinds all rows, so
        // live avatars bound before the decode finished call playVideo again with it. A failed
        // decode is ignored and leaves svgaEntity null.
        svgaParser.decodeFromAssets("anchor_focus_head.svga", new SVGAParser.ParseCompletion() {

            @Override
            public void onComplete(@androidx.annotation.NonNull SVGAVideoEntity videoItem) {
                svgaEntity = videoItem;
                notifyDataSetChanged();
            }

            @Override
            public void onError() {

            }
        }, null);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_attention_user;
    }

    @Override
    public BaseViewHolder2 createViewHolder(View view, int viewType) {
        return new AttentionViewHolder(view);
    }

    @Override
    public void onViewAttachedToWindow(@androidx.annotation.NonNull androidx.recyclerview.widget.RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder != null){
            if (holder instanceof AttentionViewHolder){
                AttentionViewHolder h = (AttentionViewHolder)holder;
                if (h.anchorHeadView != null && anchors != null && !anchors.isEmpty()){
                    // getAdapterPosition returns -1 (NO_POSITION) while the holder awaits layout,
                    // and the upper bound drops positions left from a list that has since shrunk.
                    final int position = holder.getAdapterPosition();
                    if (position >= 0 && position < anchors.size()) {
                        AttentionAnchorBean.AnchorInfo item = anchors.get(position);
                        // Restarts the shared animation for live rows each time their view is
                        // attached, in addition to the start in bindHolder.
                        if (item.getStatus().equals("1")) {
                            h.anchorHeadView.playVideo(svgaEntity);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void bindHolder(BaseViewHolder2 viewHolder, final int position) {
        final AttentionViewHolder holder = (AttentionViewHolder) viewHolder;
        final AttentionAnchorBean.AnchorInfo anchorInfo = anchors.get(position);
        holder.contentLayout.setVisibility(View.VISIBLE);
        // A null or empty signature falls back to the default description string.
        if (!TextUtils.isEmpty(anchorInfo.getSignature())) {
            holder.idView.setText(anchorInfo.getSignature());
        } else {
            holder.idView.setText(context.getResources().getString(R.string.anthor_describe_moren));
        }
        if (anchorInfo.getIs_love() == 1) {
            holder.loveView.setVisibility(View.VISIBLE);
        } else {
            holder.loveView.setVisibility(View.GONE);
        }
        holder.nameView.setText(anchorInfo.getNickname());
        // For anchors, the host level icon is set only when anchor_level_show is not 1; otherwise
        // levelView is cleared. Non-anchors get the wealth level icon.
        if (anchorInfo.getAnchor() == 1) {
            if (anchorInfo.getAnchor_level_show() != 1) {
                CommonUtils.setHostLevelIcon(anchorInfo.getCreditlevel() + "", holder.levelView);
            } else {
                holder.levelView.setImageDrawable(null);
            }
        } else {
            CommonUtils.setUserLevelIcon(anchorInfo.getWealthlevel() + "", holder.levelView, anchorInfo.getUid() + "", context);
        }
        holder.anchorHeadView.setClear(false);
        holder.anchorHeadView.setAnchorInfo(anchorInfo.getHeadimage());  //设置关注头像


        // Status "1" marks a live anchor: the avatar plays the shared animation and the live label
        // shows. Any other status calls stopVideo and hides the label, which resets a holder last
        // bound to a live row.
        if (anchorInfo.getStatus().equals("1")) {
            holder.anchorHeadView.playVideo(svgaEntity);
            holder.livingView.setVisibility(View.VISIBLE);
        } else {
            holder.anchorHeadView.stopVideo();
            holder.livingView.setVisibility(View.GONE);
        }
        if (!showFollow){   //界面上不展示关注
            holder.statusLayout.setVisibility(View.GONE);
            holder.toggleView.setVisibility(View.GONE);
        } else {
            if (showLiveRemind) {
                holder.statusLayout.setVisibility(View.VISIBLE);
                holder.toggleView.setVisibility(View.GONE);
                // isfollow 1 shows the followed label with the added icon. 2 shows the
                // mutual-follow label with no icon. Any other value shows the red-bordered follow
                // button with the add icon.
                if (anchorInfo.getIsfollow() == 1) {
                    holder.statusView.setText("已关注");
                    holder.statusView.setTextColor(context.getResources().getColor(R.color.color_333333));
                    Drawable drawable = context.getResources().getDrawable(R.drawable.icon_attention_added);
                    // setCompoundDrawables draws using the drawable's bounds, so they are set to
                    // its minimum size first; with empty bounds the icon would not show.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    holder.statusView.setCompoundDrawables(drawable, null, null, null);
                    holder.statusLayout.setBackgroundResource(R.drawable.shape_gray_corner12);
                } else if (anchorInfo.getIsfollow() == 2) {
                    holder.statusView.setText("互相关注");
                    holder.statusView.setTextColor(context.getResources().getColor(R.color.color_333333));
                    // Clears the icon, since the holder may have been bound to a row that showed
                    // one.
                    holder.statusView.setCompoundDrawables(null, null, null, null);
                    holder.statusLayout.setBackgroundResource(R.drawable.shape_gray_corner12);
                } else {
                    holder.statusView.setText("关注");
                    holder.statusView.setTextColor(context.getResources().getColor(R.color.color_ff567b));
                    Drawable drawable = context.getResources().getDrawable(R.drawable.icon_attention_add);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    holder.statusView.setCompoundDrawables(drawable, null, null, null);
                    holder.statusLayout.setBackgroundResource(R.drawable.shape_red_corner12_border1);
                }

                // The listener receives the holder's layout position at click time and the
                // isfollow value shown before the click; the adapter changes nothing itself.
                holder.statusLayout.setOnClickListener(v -> onFollowClicked(holder, anchorInfo, v));
            } else {
                holder.statusLayout.setVisibility(View.GONE);
                holder.toggleView.setVisibility(View.VISIBLE);
                // isLiveRemind 0 shows the on image. The click reports isRemind false for 0 and
                // true for any other value, with the position captured at bind time.
                if (anchorInfo.getIsLiveRemind() == 0) {
                    holder.toggleView.setImageResource(R.drawable.togglebutto_bg_on);
                } else {
                    holder.toggleView.setImageResource(R.drawable.togglebutto_bg_off);
                }
                holder.toggleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (liveRemindListener != null){
                            liveRemindListener.onLiveRemindToggle(anchorInfo.getIsLiveRemind() == 0 ? false : true, position);
                        }
                    }
                });

            }
        }


        // The content area's click is registered through clickWithTrigger with a 600L argument and
        // handled by handleAnchorClick.
        ViewFitterUtilKt.clickWithTrigger(holder.contentLayout, 600L, layout -> handleAnchorClick(anchorInfo, layout));
    }

    /**
     * Returns null typed as Unit because the click callback is a Kotlin function type; the return
     * value carries nothing. A live row opens its room after publishing a room list to RoomUtils.
     * A non-live row opens either the room by rid or the personal page.
     */
    private Unit handleAnchorClick(AttentionAnchorBean.AnchorInfo anchorInfo, LinearLayout layout) {
        if (anchorInfo.getStatus().equals("1")) {
            if (null == attendedAnchors) {
                attendedAnchors = new ArrayList<>();
            }

            attendedAnchors.clear();
            com.ixvavel.sixninexiu.bean.AnchorInfo selectInfo = null;

            // Copies every live row plus the clicked one, matched by rid. For rows [A live, B
            // offline, C live] and a click on C, attendedAnchors becomes [A, C] and selectedIndex
            // below becomes 1.
            for (AttentionAnchorBean.AnchorInfo item : anchors) {
                if (item.getStatus().equals("1") || item.getRid().equals(anchorInfo.getRid())) {
                    com.ixvavel.sixninexiu.bean.AnchorInfo info = new com.ixvavel.sixninexiu.bean.AnchorInfo();
                    info.setFromType(1);
                    BeanUtils.beanCopy(item, info);
                    attendedAnchors.add(info);
                }
            }

            RoomUtils.setAnchorList(attendedAnchors);

            // There is no break, so if several entries share the clicked rid, the last one is
            // selected.
            for (com.ixvavel.sixninexiu.bean.AnchorInfo item : attendedAnchors) {
                if (item.getRid().equals(anchorInfo.getRid())) {
                    selectInfo = item;
                }
            }
            if (attendedAnchors != null && attendedAnchors.size() > 0) {
                // selectedIndex is the clicked anchor's position within the filtered list, not
                // within anchors.
                RoomUtils.selectedIndex = attendedAnchors.indexOf(selectInfo);
            }
            if (selectInfo != null) {
                // Marks the selected entry with the follow-list source string "关注" before it is
                // opened.
                selectInfo.setFromSoucre("关注");
            }

            CommonUtils.openAnchor(context, selectInfo);
        } else {
            // For a non-live row, a global click setting of 2 opens an anchor's room by rid alone.
            // Otherwise, and always for non-anchors, the personal page opens with the anchor flag
            // and uid.
            if (AppConfigStore.getInstance().getGlobalToggleClick() == 2 && anchorInfo.getAnchor() == 1) {
                com.ixvavel.sixninexiu.bean.AnchorInfo anchor = new com.ixvavel.sixninexiu.bean.AnchorInfo();
                anchor.setFromSoucre("关注");
                anchor.setRid(anchorInfo.getRid());
                CommonUtils.openAnchor(context, anchor);
            } else {
                PersonalInforActivity.start(context, anchorInfo.getAnchor() == 1 ? true : false, anchorInfo.getUid());
            }
        }

        return null;
    }

    private void onFollowClicked(BaseViewHolder2 holder, AttentionAnchorBean.AnchorInfo anchorInfo, View v) {
        if (followListener != null){
            followListener.onFollowClick(holder.getLayoutPosition(), anchorInfo.getIsfollow());
        }
    }

    /**
     * Looks up the row's child views once per inflated item_attention_user layout.
     */
    static class AttentionViewHolder extends BaseViewHolder2 {
        public AnchorHeadView anchorHeadView;

        public TextView livingView;

        public ImageView levelView;

        public TextView nameView;

        public TextView idView;

        public RelativeLayout statusLayout;

        public TextView statusView;

        public LinearLayout contentLayout;

        public ImageView loveView;

        private ImageView toggleView;

        public AttentionViewHolder(View root) {
            super(root);
            anchorHeadView = root.findViewById(R.id.anthor_poster);
            livingView = root.findViewById(cn.sixninexiu.tomatojy.R.id.tvLiving);
            levelView = root.findViewById(R.id.host_level);
            nameView = root.findViewById(R.id.anthor_name);
            idView = root.findViewById(R.id.tv_id);
            statusLayout = root.findViewById(R.id.rl_attention_status);
            statusView = root.findViewById(R.id.tv_attention_status);
            contentLayout = root.findViewById(R.id.ll_content);
            loveView = root.findViewById(R.id.iv_loveAnchor);
            toggleView = root.findViewById(R.id.rl_toggle_check);
        }
    }


    /**
     * currentStatus is the isfollow value shown when clicked (1 followed, 2 mutual, otherwise not
     * followed); position is the holder's layout position.
     */
    public interface OnFollowClickListener{
        void onFollowClick(int position, int currentStatus);
    }

    /**
     * isRemind is true when the row's isLiveRemind was non-zero at click time.
     */
    public interface OnLiveRemindListener {
        void onLiveRemindToggle(boolean isRemind, int position);
    }
}
