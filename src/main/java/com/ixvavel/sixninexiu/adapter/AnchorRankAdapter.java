/*
 * Feeds a RecyclerView with ranking rows plus an optional header view placed at adapter position
 * 0. Adapter positions are mapped to rankData indexes through getDataPosition, which subtracts one
 * when a header exists. The rankType set by the caller controls how the score label reads and when
 * a live indicator replaces the follow button. Follow taps are reported by data index to an
 * OnFollowClickListener. Row taps go to CommonUtils.openRankTarget with the same rankType. setData
 * replaces the whole list and rebinds every row.
 */
package com.ixvavel.sixninexiu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.RankInfo;
import com.ixvavel.sixninexiu.common.util.BitmapLoader;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.view.HeadBoxView;

import java.util.ArrayList;

public class AnchorRankAdapter extends RecyclerView.Adapter<AnchorRankAdapter.RankViewHolder> {

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;
    private View headerView;
    private Context context;
    /**
     * Owned list; setData copies elements into it rather than keeping the caller's list.
     */
    private ArrayList<RankInfo> rankData = new ArrayList<>();
    private LayoutInflater inflater;
    private OnFollowClickListener followListener;
    /**
     * 1 and 2 share one display rule, and any other value uses the identity-based rule; the
     * default is 1.
     */
    private int rankType = 1;

    public AnchorRankAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }
    
    /**
     * Returns 1 only when the entry carries a usable frame; empty text, "false" and "null" all
     * count as none. For example, headframe "null" gives 0.
     */
    private int getHeadFrameType(RankInfo info) {
    	if (TextUtils.isEmpty(info.getHeadframe()) || TextUtils.equals("false", info.getHeadframe())
    			|| TextUtils.equals("null", info.getHeadframe())) {
			return 0;
		}
    	return 1;
    }

    public View getHeaderView() {
        return headerView;
    }

    @Override
    public int getItemCount() {
        // The header adds one row, so 10 entries with a header give 11 items.
        return headerView == null ? rankData.size() : rankData.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (headerView == null) {
            return TYPE_ITEM;
        }
        if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(final RankViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // The header holder was built without looking up any child views, so there is nothing to
        // bind.
        if (getItemViewType(position) == TYPE_HEADER) return;
        // The index comes from the holder's layout position. It is captured in the follow click
        // listener below, so the listener reports the index from bind time.
        final int dataPosition = getDataPosition(holder);
        final RankInfo rankInfo = rankData.get(dataPosition);
        if (rankInfo != null) {
            // Displayed numbering starts at 4: data index 0 shows 4, and index 6 shows 10.
            holder.numView.setText(String.valueOf(3 + 1 + dataPosition));
            holder.nameView.setText(!TextUtils.isEmpty(rankInfo.getNickname()) ? rankInfo.getNickname() : "");
            // Both avatar views receive the same image below; only the visibility decides which
            // one is shown.
            if (getHeadFrameType(rankInfo) != 1) {
				holder.headView.setVisibility(View.VISIBLE);
				holder.headFrameView.setVisibility(View.GONE);
			} else {
				holder.headView.setVisibility(View.GONE);
				holder.headFrameView.setVisibility(View.VISIBLE);
				holder.headBox.loadBox(rankInfo.getHeadframe());
			}
            if (context != null) {
                BitmapLoader.displayImage(context, rankInfo.getHeadimage120(), holder.headView);
                BitmapLoader.displayImage(context, rankInfo.getHeadimage120(), holder.headFrameView);
            }
            // For rankType 1 or 2 the label always reads charm and is hidden when the score is
            // empty. Otherwise it shows when uid is present, reading charm for identity "2" and
            // contribution for any other identity.
            if (rankType == 1 || rankType == 2) {
                if (!TextUtils.isEmpty(rankInfo.getScore())) {
                    holder.charmView.setText("魅力值：" + rankInfo.getScore());
                    holder.charmView.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE keeps the label's space so row height and alignment stay the same.
                    holder.charmView.setVisibility(View.INVISIBLE);
                }
            } else {
                if (!TextUtils.isEmpty(rankInfo.getUid())) {
                    holder.charmView.setText(TextUtils.equals("2", rankInfo.getIdentity()) ? ("魅力值：" + rankInfo.getScore()) : "贡献值：" + rankInfo.getScore());
                    holder.charmView.setVisibility(View.VISIBLE);
                } else {
                    holder.charmView.setVisibility(View.INVISIBLE);
                }
            }
            // Status "1" replaces the follow button with the live indicator. For other rankTypes
            // this happens only when identity is also "2".
            if (rankType == 1 || rankType == 2) {
                if (TextUtils.equals("1", rankInfo.getStatus())) {
                    //直播中
                    holder.followView.setVisibility(View.GONE);
                    holder.playingLayout.setVisibility(View.VISIBLE);
                    BitmapLoader.displayResource(context, R.drawable.attentandrecomment_item_being, holder.playingIcon);
                } else {
                    holder.followView.setVisibility(View.VISIBLE);
                    holder.playingLayout.setVisibility(View.GONE);
                    // Follow "1" sets the selected state and the followed text. Both branches set
                    // both so recycled rows are reset.
                    if (TextUtils.equals("1", rankInfo.getFollow())) {
                        holder.followView.setSelected(true);
                        holder.followView.setText(R.string.mbop_has_attention);
                    } else {
                        holder.followView.setSelected(false);
                        holder.followView.setText(R.string.mbop_attention);
                    }
                    // Reports the data index captured at bind time, not the current adapter
                    // position.
                    holder.followView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (followListener != null) {
                                followListener.onFollowClick(dataPosition);
                            }
                        }
                    });
                }
            } else {
                if (TextUtils.equals("2", rankInfo.getIdentity()) && TextUtils.equals("1", rankInfo.getStatus())) {
                    //直播中
                    holder.followView.setVisibility(View.GONE);
                    holder.playingLayout.setVisibility(View.VISIBLE);
                    BitmapLoader.displayResource(context, R.drawable.attentandrecomment_item_being, holder.playingIcon);
                } else {
                    holder.followView.setVisibility(View.VISIBLE);
                    holder.playingLayout.setVisibility(View.GONE);
                    if (TextUtils.equals("1", rankInfo.getFollow())) {
                        holder.followView.setSelected(true);
                        holder.followView.setText(R.string.mbop_has_attention);
                    } else {
                        holder.followView.setSelected(false);
                        holder.followView.setText(R.string.mbop_attention);
                    }
                    holder.followView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (followListener != null) {
                                followListener.onFollowClick(dataPosition);
                            }
                        }
                    });
                }
            }

            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens using the bound RankInfo and the adapter's current rankType.
                    CommonUtils.openRankTarget(context, rankInfo, rankType);
                }
            });
        }
    }
    
    public RankInfo getItemAt(int position) {
    	return rankData.get(position);
    }

    /**
     * With a header, layout position 3 maps to data index 2; without one it maps to 3.
     */
    public int getDataPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        return headerView != null ? position - 1 : position;
    }

    @Override
    public RankViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header is a single view instance, wrapped in a holder only for TYPE_HEADER.
        if (headerView != null && viewType == TYPE_HEADER) {
            return new RankViewHolder(headerView);
        }
        return new RankViewHolder(inflater.inflate(R.layout.item_anchor_day, parent, false));
    }

    /**
     * Stores the header and announces a row inserted at position 0, so the data rows shift down by
     * one.
     */
    public void addHeaderView(View headerView) {
        this.headerView = headerView;
        notifyItemInserted(0);
    }

    public void setFollowListener(OnFollowClickListener followListener) {
        this.followListener = followListener;
    }

    public void setRankType(int rankType) {
        this.rankType = rankType;
    }

    /**
     * Copies the elements, so later changes to the passed list do not reach the adapter until
     * setData is called again; every row is then rebound.
     */
    public void setData(ArrayList<RankInfo> data) {
        rankData.clear();
        rankData.addAll(data);
        notifyDataSetChanged();
    }

    public interface OnFollowClickListener {
        void onFollowClick(int position);
    }

    class RankViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout itemLayout;
        private TextView numView;
        private ImageView headFrameView;
        private ImageView headView;
        private TextView nameView;
        private TextView charmView;
        private TextView followView;
        private LinearLayout playingLayout;
        private ImageView playingIcon;
        private HeadBoxView headBox;

        public RankViewHolder(View itemView) {
            super(itemView);
            // The header view is used as it is, and its holder fields stay null, which is why
            // onBindViewHolder returns early for it.
            if (itemView == headerView) {
                return;
            }
            itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_item);
            numView = (TextView) itemView.findViewById(R.id.tv_num);
            headFrameView = (ImageView) itemView.findViewById(R.id.iv_att_head_frame);
            headView = (ImageView) itemView.findViewById(R.id.iv_att_head);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            charmView = (TextView) itemView.findViewById(R.id.tv_charm_value);
            followView = (TextView) itemView.findViewById(R.id.tv_follow);
            playingLayout = (LinearLayout) itemView.findViewById(R.id.ll_playing);
            playingIcon = (ImageView) itemView.findViewById(R.id.iv_playing);
            // Each row gets its own HeadBoxView wrapping headFrameView, so loadBox draws the frame
            // around that avatar.
            headBox = new HeadBoxView(context);
            headBox.setIvHead(headFrameView);
        }
    }

}
