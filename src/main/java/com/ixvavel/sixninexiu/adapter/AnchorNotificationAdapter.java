/*
 * Shows followed-anchor notifications in a RecyclerView, in reverse of the order the list was
 * passed in, with an edit mode that swaps each row's date for a checkbox. The constructor reverses
 * the caller's list in place and starts decoding a looping head animation from assets. When
 * decoding finishes, every row is rebound so that live rows can play the animation. Binding fills
 * each row from its AnchorNotification, reports checkbox taps through OnCheckListener and opens
 * the anchor's room when the row is tapped. onViewAttachedToWindow replays the animation for live
 * rows as they come back into view.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.AnchorNotification;
import com.ixvavel.sixninexiu.common.statistics.StatisticsUtil;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.view.AnchorHeadView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class AnchorNotificationAdapter extends RecyclerView.Adapter<AnchorNotificationAdapter.NotificationViewHolder> {

    /**
     * Set through setOnCheckListener. It must be set before any checkbox is tapped, because the
     * click handler calls it without a null check.
     */
    private OnCheckListener checkListener;
    private Context context;
    private List<AnchorNotification> notifications;
    /**
     * When true, rows show the checkbox in place of the date. setEditMode toggles it and rebinds
     * every row.
     */
    private boolean editMode = false;
    private SVGAParser svgaParser;
    /**
     * Null until asset decoding completes. Rows bound before then pass null to playVideo and are
     * refreshed by the notifyDataSetChanged in onComplete.
     */
    private SVGAVideoEntity headEntity;

    public AnchorNotificationAdapter(Context context, List<AnchorNotification> notifications) {
        this.context = context;
        this.notifications = notifications;
        // The caller's own list is reordered, so the caller sees the new order too. Position 0
        // shows what was last in the list.
        Collections.reverse(notifications);
        svgaParser = new SVGAParser(context);
        // Decoding runs asynchronously. onComplete stores the entity and rebinds all rows so that
        // live rows start animating. On error, headEntity stays null.
        svgaParser.decodeFromAssets("anchor_focus_head.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                headEntity = videoItem;
                notifyDataSetChanged();
            }

            @Override
            public void onError() {
            }
        }, null);
    }

    /**
     * Appends at the end, after the reversed items, and does not notify the adapter, so the caller
     * must trigger a refresh to show it.
     */
    public void addNotification(AnchorNotification notification) {
        if (notifications != null) {
            notifications.add(notification);
        }
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull final NotificationViewHolder holder, final int position) {
        final AnchorNotification item = notifications.get(position);
        // The checked state lives on the bean, so a recycled holder is reset from its item instead
        // of keeping the previous row's tick.
        holder.checkBox.setChecked(item.isCheck());
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.checkBox.isChecked();
                // The bean is updated first. The listener then gets the position captured at bind
                // time and the new checked state.
                item.setCheck(holder.checkBox.isChecked());
                checkListener.onCheckChanged(position, holder.checkBox.isChecked());
            }
        });
        holder.headImage.setClear(false);
        holder.headImage.setAnchorInfo(item.getHostimage());
        // Status "1" marks a live anchor: the head plays the animation and the live tag shows. Any
        // other value stops the animation and hides the tag. getStatus must not return null.
        if(item.getStatus().equals("1")) {
            holder.headImage.playVideo(headEntity);
            holder.liveTag.setVisibility(View.VISIBLE);
        }else {
            holder.headImage.stopVideo();
            holder.liveTag.setVisibility(View.GONE);
        }
        holder.titleText.setText(item.getName());
        holder.timeText.setText(formatDate(item.getTime()));
        // A null body falls back to a built-in message naming the anchor. An empty body is shown
        // as it is.
        if (item.getBody() == null) {
            holder.contentText.setText("您关注的主播" + item.getName() + "开播了,快来围观吧!");
        } else
            holder.contentText.setText(item.getBody());
        if (editMode) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.timeText.setVisibility(View.GONE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
            holder.timeText.setVisibility(View.VISIBLE);
        }
        // The tap builds an AnchorInfo from the notification, using the host image as both poster
        // and head. Status is 1 only when the notification is live, and the room type goes through
        // parseIntSafe. The room is then opened.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtil.onEventLogged("999056");
                AnchorInfo anchor = new AnchorInfo();
                anchor.setRid(item.getRoomid());
                anchor.setPhonehallposter(item.getHostimage());
                anchor.setHeadimage120(item.getHostimage());
                anchor.setStatus(item.getStatus().equals("1")?1:0);
                anchor.setRoomType(CommonUtils.parseIntSafe(item.getRoom_type()));
                anchor.setFromSoucre("开播提醒");
                CommonUtils.openAnchor(context,anchor);
                String mid = String.valueOf(item.getMessageId());
            }
        });

    }


    @NonNull
    @Override
    public NotificationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.ns_anchormessage_item, null);
        return new NotificationViewHolder(view);
    }

    /**
     * A row may have been bound before the animation finished decoding, so playback is retried
     * when the row is attached. The guards cover a missing head view, an empty list, an unknown
     * position and a position past the end.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull NotificationViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if(holder==null||holder.headImage==null)
            return;
        if(notifications==null||notifications.isEmpty())
            return;
        int pos = holder.getAdapterPosition();
        if (pos < 0 || pos >= notifications.size()) {
            return;
        }
        AnchorNotification notification = notifications.get(pos);
        if(notification.getStatus().equals("1")) {
            holder.headImage.playVideo(headEntity);
        }
    }

    /**
     * Treats the string as Unix seconds, multiplies by 1000 for milliseconds and formats month and
     * day in the default time zone. For example, "86400" gives "01月02日" in UTC. Null or empty
     * input returns "", and non-numeric text throws NumberFormatException.
     */
    public String formatDate(String date) {
        if (!TextUtils.isEmpty(date)) {
            long times = Long.parseLong(date);
            Date d = new Date(times * 1000);
            SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
            return sdf.format(d);
        }
        return "";
    }

    public void setOnCheckListener(OnCheckListener checkListener) {
        this.checkListener = checkListener;
    }

    /**
     * Receives the bound position and the new checked state after the item's bean has already been
     * updated.
     */
    public interface OnCheckListener {
        public void onCheckChanged(int position, boolean checked);
    }

    /**
     * Looks up each row view once per holder. liveTag is resolved through a different R class from
     * the other views.
     */
    static class NotificationViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemLayout;
        CheckBox checkBox;
        TextView titleText;
        TextView timeText;
        AnchorHeadView headImage;
        TextView contentText;
        TextView liveTag;

        public NotificationViewHolder(@NonNull View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.rl_item);
            checkBox = itemView.findViewById(R.id.item_anchor_check);
            titleText = itemView.findViewById(R.id.anchor_title);
            timeText = itemView.findViewById(R.id.anchor_time);
            headImage = itemView.findViewById(R.id.anchor_image);
            contentText = itemView.findViewById(R.id.anchor_content);
            liveTag = itemView.findViewById(cn.sixninexiu.tomatojy.R.id.tvLiving);
        }
    }
}
