/*
 * Backs a ListView-style list of video comments and reuses row views through a holder kept in each
 * view's tag. Each row shows the commenter's avatar, name, content with emoticon spans and time,
 * plus a reply line when the comment answers someone. Taps and long presses on the info area, and
 * taps on the avatar, go to CommentActionListener with that row's comment. The adapter works on
 * the list given to its constructor, so addComments and clearComments change that list and redraw.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.VideoCommentBean;
import com.ixvavel.sixninexiu.common.util.EmoticonSpanBuilder;
import com.ixvavel.sixninexiu.common.util.GlideImageLoader;

import java.util.List;

/**
 *   显示视频评论的列表
 */
public class CommentAdapter extends BaseAdapter {

    private Context context;
    private List<VideoCommentBean.DataBean.CommentListBean> comments;
    /**
     * Shared instance that adds emoticon spans to comment text.
     */
    private EmoticonSpanBuilder textFormatter;
    private CommentActionListener listener;

    public interface CommentActionListener{
        void onAvatarClick(VideoCommentBean.DataBean.CommentListBean data);
        void onCommentClick(VideoCommentBean.DataBean.CommentListBean data);
        void onCommentLongClick(VideoCommentBean.DataBean.CommentListBean data);
    }

    private class CommentViewHolder{
        public ImageView avatarView;
        public TextView nameView;
        public TextView replyView;
        public TextView contentView;
        public TextView timeView;
        public LinearLayout infoLayout;
    }

    /**
     * The list is kept as given and must not be null: getCount and the add and clear methods use
     * it directly.
     */
    public CommentAdapter(Context context, List<VideoCommentBean.DataBean.CommentListBean> data, CommentActionListener l){
        this.context = context;
        comments = data;
        listener = l;
        textFormatter = EmoticonSpanBuilder.getInstance();
    }

    /**
     * Appends and redraws. The new comments also land in the caller's list, since that list is
     * shared.
     */
    public void addComments(List<VideoCommentBean.DataBean.CommentListBean> data){
        comments.addAll(data);
        notifyDataSetChanged();
    }

    public void clearComments() {
        comments.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when rows are added or removed before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder holder;
        // On first use of a row view, inflate it, look up its children once and store the holder
        // as the view's tag. Recycled views get the holder back from that tag.
        if (convertView == null){
            holder = new CommentViewHolder();
            convertView = View.inflate(context, R.layout.ns_micro_videocomment_item,null);
            holder.avatarView = convertView.findViewById(R.id.comment_icon);
            holder.nameView = convertView.findViewById(R.id.tv_commentName);
            holder.replyView = convertView.findViewById(R.id.tv_comment_replay);
            holder.contentView = convertView.findViewById(R.id.tv_comment_content);
            holder.timeView = convertView.findViewById(R.id.tv_comment_time);
            holder.infoLayout = convertView.findViewById(R.id.ll_commemt_info);
            convertView.setTag(holder);
        }else{
            holder = (CommentViewHolder) convertView.getTag();
        }

        final VideoCommentBean.DataBean.CommentListBean data= comments.get(position);
        if(data != null){
            // The info layout's tag remembers which avatar URL this reused row last loaded, so the
            // image reloads only when the URL differs. For example, a recycled row that last
            // showed the same commenter skips the reload.
            if (holder.infoLayout.getTag() == null || !data.getHeadimage().equals(holder.infoLayout.getTag().toString())){
                GlideImageLoader.loadDefaultHeadImage(context, data.getHeadimage(), holder.avatarView);
                holder.infoLayout.setTag(data.getHeadimage());
            }
            holder.nameView.setText(data.getNickname());

            //显示评论得正文，支持符号表情
            SpannableStringBuilder sb = new SpannableStringBuilder(data.getContent());
            // The content is wrapped in a SpannableStringBuilder so emoticon spans can be applied
            // before display.
            holder.contentView.setText(textFormatter.applyEmoticonSpansWithText(sb));
            holder.timeView.setText(data.getAddtime());
            //如果是回复评论的时候
            if (!TextUtils.isEmpty(data.getTonickname())) {
                // A non-empty target nickname marks a reply, so the "reply to name:" prefix is
                // shown. Otherwise the line is hidden so a recycled row does not keep an earlier
                // reply label.
                holder.replyView.setVisibility(View.VISIBLE);
                holder.replyView.setText("回复" + data.getTonickname() + ":");
            }else{
                holder.replyView.setVisibility(View.GONE);
            }
            // Listeners are set on every bind so they capture this row's comment, not the one the
            // recycled view showed before.
            holder.infoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onCommentClick(data);
                }
            });
            holder.infoLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    listener.onCommentLongClick(data);
                    // Returning true consumes the long press, so the plain click does not also
                    // fire.
                    return true;
                }
            });
            holder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAvatarClick(data);
                }
            });
        }
        return convertView;
    }
}
