/*
 * Lists the anchors the user follows, with avatar, level, title, live status, a love mark and an
 * unfollow button. When the list is null or empty getCount still reports one row, and getView
 * turns that row into the empty state. Each bind sets fresh click listeners that capture the
 * current anchor: the button opens an unfollow dialog and, on a 200 reply, removes the anchor,
 * redraws and tells the FollowListener, while a tap on the content opens the anchor's profile or
 * live room. setAnchors does not redraw, so callers refresh the view themselves.
 */
package com.ixvavel.sixninexiu.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.PersonalInforActivity;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.SubscribeAnchorInfo;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SubscribeAnchorAdapter extends BaseAdapter {

    private Context context;
    /**
     * Replaced by the constructor argument, so it may be null; every use checks for that.
     */
    private List<SubscribeAnchorInfo> anchors = new ArrayList<SubscribeAnchorInfo>();
    private FollowListener followListener;
    private Dialog dialog;
    private View rootView;

    public SubscribeAnchorAdapter(List<SubscribeAnchorInfo> anchors, Context context, View rootView) {
        this.anchors = anchors;
        this.context = context;
        this.rootView = rootView;
    }

    /**
     * Returns the list the adapter draws from and removes from.
     */
    public List<SubscribeAnchorInfo> getAnchors() {
        return anchors;
    }

    public void setAnchors(List<SubscribeAnchorInfo> anchors) {
        this.anchors = anchors;
    }

    @Override
    public int getCount() {
        // One placeholder row stands for no data so the empty view can be shown.
        if (null == anchors || anchors.size() == 0)
            return 1;
        return this.anchors.size();
    }

    @Override
    public Object getItem(int position) {
        // Always null; rows are read from the list inside getView.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SubscribeViewHolder subscribeViewHolder = null;
        if (null == convertView) {
            subscribeViewHolder = new SubscribeViewHolder();

            // Inflated without a parent, so the item root's XML layout params are ignored.
            convertView = LayoutInflater.from(context).inflate(R.layout.ns_my_attention_item, null);
            subscribeViewHolder.emptyView = convertView.findViewById(cn.sixninexiu.tomatojy.R.id.no_data);
            subscribeViewHolder.emptyText = (TextView) convertView.findViewById(R.id.no_data_text);
            subscribeViewHolder.posterView = (ImageView) convertView.findViewById(R.id.anthor_poster);
            subscribeViewHolder.levelView = (ImageView) convertView.findViewById(R.id.host_level);
            subscribeViewHolder.nameView = (TextView) convertView.findViewById(R.id.anthor_name);
            subscribeViewHolder.idView = (TextView) convertView.findViewById(R.id.tv_id);
            subscribeViewHolder.subscribeButton = (TextView) convertView.findViewById(R.id.subscribe_btn);
            subscribeViewHolder.divider = convertView.findViewById(R.id.line);
            subscribeViewHolder.offlineStatusView = convertView.findViewById(R.id.iv_live_status_off);
            subscribeViewHolder.onlineStatusView = convertView.findViewById(R.id.iv_live_status_on);
            subscribeViewHolder.onlineText = convertView.findViewById(R.id.tv_online);
            subscribeViewHolder.contentLayout = convertView.findViewById(R.id.ll_content);
            subscribeViewHolder.loveIcon = convertView.findViewById(R.id.iv_loveAnchor);
            convertView.setTag(subscribeViewHolder);
        } else {
            subscribeViewHolder = (SubscribeViewHolder) convertView.getTag();
        }

        // Each branch sets the visibility of the content, divider and empty view, so a recycled
        // row switches cleanly between data and empty state.
        if (null != anchors && anchors.size() != 0) {
            final SubscribeAnchorInfo anchor = anchors.get(position);
            subscribeViewHolder.contentLayout.setVisibility(View.VISIBLE);
            subscribeViewHolder.divider.setVisibility(View.VISIBLE);
            subscribeViewHolder.emptyView.setVisibility(View.GONE);
            // Falls back to a default description string when the anchor has no live title.
            if (!TextUtils.isEmpty(anchor.getMobilelivetitle())) {
                subscribeViewHolder.idView.setText(anchor.getMobilelivetitle());
            } else {
                subscribeViewHolder.idView.setText(context.getResources().getString(R.string.anthor_describe_moren));
            }

            subscribeViewHolder.nameView.setText(anchor.getNickname());
            if (anchor.getIs_love() == 1) {
                subscribeViewHolder.loveIcon.setVisibility(View.VISIBLE);
            } else {
                subscribeViewHolder.loveIcon.setVisibility(View.GONE);
            }
            // Status "1" gets red "直播中" text and the live icon; any other value shows "未开播" and
            // the offline icon. getStatus must not return null here.
            if (anchor.getStatus().equals("1")) {
                subscribeViewHolder.onlineText.setText("直播中");
                subscribeViewHolder.offlineStatusView.setVisibility(View.GONE);
                subscribeViewHolder.onlineStatusView.setVisibility(View.VISIBLE);
                subscribeViewHolder.onlineText.setTextColor(context.getResources().getColor(R.color.attention_list_live_red));
                GlideImageLoader.loadResourceImage(context, R.drawable.attention_list_live, subscribeViewHolder.onlineStatusView);
            } else {
                subscribeViewHolder.onlineText.setText("未开播");
                subscribeViewHolder.onlineText.setTextColor(context.getResources().getColor(R.color.public_normal_textcolor));
                subscribeViewHolder.offlineStatusView.setVisibility(View.VISIBLE);
                subscribeViewHolder.onlineStatusView.setVisibility(View.GONE);
            }


            CommonUtils.setHostLevelIcon(anchor.getCreditlevel(), subscribeViewHolder.levelView);
            // A new listener is set on every bind so the click acts on this row's anchor, not on
            // the one a recycled view last showed.
            subscribeViewHolder.subscribeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the anchor's love flag, its follow uid and the logged-in user's token
                    // to the dialog helper, which reports back through ResultCallback.
                    CommonUtils.showUnsubscribeDialog(context, anchor.getIs_love(), anchor.getFollowuid(), AppGlobals.userInfo.getToken(), true, new CommonUtils.ResultCallback() {
                        @Override
                        public void onResult(BaseResultInfo baseResultInfo) {
                            // Only a code of 200 counts as success; the anchor is then dropped
                            // from the shared list and the list redraws.
                            if (baseResultInfo != null && baseResultInfo.getCode() == 200 && anchors != null) {
                                anchors.remove(anchor);
                                notifyDataSetChanged();
                                if (followListener != null) {
                                    // The follow uid must be numeric, as Integer.parseInt throws
                                    // otherwise; the listener always gets false here, meaning no
                                    // longer followed.
                                    followListener.onFollowChanged(Integer.parseInt(anchor.getFollowuid()), false);
                                }
                            }
                        }
                    });
                }
            });

            GlideImageLoader.loadDefaultHeadImage(context, anchor.getHeadimage(), subscribeViewHolder.posterView);

            subscribeViewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Status is parsed as a number here: 1 opens the live room with its room type
                    // and rid, and any other value opens the personal info page for the follow
                    // uid.
                    if (Integer.parseInt(anchor.getStatus()) != 1) {
                        PersonalInforActivity.start(context, true, anchor.getFollowuid());
                    } else {
                        CommonUtils.openAnchorRoom(context, anchor.getRoomType(), anchor.getRid(), 1, anchor.getNickname());
                    }
                }
            });

        } else {
            subscribeViewHolder.contentLayout.setVisibility(View.GONE);
            subscribeViewHolder.divider.setVisibility(View.GONE);
            subscribeViewHolder.emptyView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }


    public void setFollowListener(FollowListener followListener) {
        this.followListener = followListener;
    }

    /**
     * Implemented by the owner to learn which anchor id's follow state changed.
     */
    public interface FollowListener {
        void onFollowChanged(int anchorId, boolean followed);
    }

    class SubscribeViewHolder {
        View emptyView;
        TextView emptyText;
        ImageView posterView;
        ImageView levelView;
        TextView nameView;
        TextView idView;
        TextView subscribeButton;
        View divider;
        ImageView offlineStatusView, onlineStatusView;
        TextView onlineText;
        LinearLayout contentLayout;
        ImageView loveIcon;
    }

}
