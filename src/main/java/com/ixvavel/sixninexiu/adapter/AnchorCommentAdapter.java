/*
 * Binds a list of video comments into reused row views. Each row shows the avatar, nickname,
 * emoticon-formatted text, time and, when present, an "@nickname" reply target. Taps are passed to
 * the owning fragment. Delete goes through a confirm dialog and passes the comment id as a string.
 * Reply builds a UserBase from the comment's uid and nickname and hands it to onUserSelected. The
 * viewMode given at construction decides whether the delete icon shows.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.AnchorViedoComment;
import com.ixvavel.sixninexiu.bean.UserBase;
import com.ixvavel.sixninexiu.common.util.BitmapLoader;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.EmoticonSpanBuilder;
import com.ixvavel.sixninexiu.fragment.AnchorVideoInfoFragment;

import java.util.List;

/**
 * @ClassName: AnchorCommentAdapter
 * @Description: 主播视频页的评论列表适配器
 */
public class AnchorCommentAdapter extends BaseAdapter {

	private Context context;
	private List<AnchorViedoComment> comments;
	/**
	 * 0 hides the delete icon on every row; any other value shows it.
	 */
	private int viewMode;
	private AnchorVideoInfoFragment fragment;
	/**
	 * Shared formatter, fetched once at construction, that turns emoticon markers in comment text
	 * into spans.
	 */
	private EmoticonSpanBuilder textFormatter;

	public AnchorCommentAdapter(AnchorVideoInfoFragment fragment, Context context, List<AnchorViedoComment> comments, int viewMode) {
		super();
		this.fragment = fragment;
		this.context = context;
		this.comments = comments;
		this.viewMode = viewMode;
		this.textFormatter = EmoticonSpanBuilder.getInstance();
	}

	@Override
	public int getCount() {
		// The list is kept by reference, so changes the caller makes to it appear once the adapter
		// is told its data changed.
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentViewHolder holder = null;

		// Views are looked up once per inflated row and cached in the holder stored as the view's
		// tag, so recycled rows skip findViewById.
		if (convertView == null) {
			holder = new CommentViewHolder();
			convertView = View.inflate(context, R.layout.ns_anchorvideocomment_item, null);
			holder.headIcon = (ImageView) convertView.findViewById(R.id.comment_icon);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_commentName);
			holder.replyToView = (TextView) convertView.findViewById(R.id.tv_comment_replay);
			holder.contentView = (TextView) convertView.findViewById(R.id.tv_comment_content);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_comment_time);
			holder.deleteView = (ImageView) convertView.findViewById(R.id.iv_comment_del);
			holder.replyView = (ImageView) convertView.findViewById(R.id.iv_comment_rep);
			convertView.setTag(holder);
		} else {
			holder = (CommentViewHolder) convertView.getTag();
		}

		final AnchorViedoComment comment = comments.get(position);
		// A null entry binds nothing, so a recycled row keeps showing what it last displayed.
		if (comment != null) {
			BitmapLoader.displayImage(context, comment.getHeadimage(), holder.headIcon);
			holder.nameView.setText(comment.getNickname());
			SpannableStringBuilder content = new SpannableStringBuilder(comment.getContent());
			holder.contentView.setText(textFormatter.applyEmoticonSpans(content));
			holder.timeView.setText(comment.getTimes());
			if (viewMode == 0) {
				holder.deleteView.setVisibility(View.GONE);
			} else {
				holder.deleteView.setVisibility(View.VISIBLE);
			}
			// Both branches set visibility, so a recycled row that showed a reply target does not
			// keep it for a comment without one.
			if(!TextUtils.isEmpty(comment.getTonickname())){
				holder.replyToView.setVisibility(View.VISIBLE);
				holder.replyToView.setText("@" + comment.getTonickname() + " ");
			}else{
				holder.replyToView.setVisibility(View.GONE);
			}
			// Listeners are replaced on every bind so they capture the comment at this position,
			// not the one the recycled row first showed.
			holder.deleteView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CommonUtils.showConfirmDialog(context, "确定要删除此条评论？", 1, new CommonUtils.ConfirmCallback() {
						@Override
						public void confirm(String password) {
							// Only the confirm path deletes; the password value the dialog returns
							// is not used here.
							AnchorCommentAdapter.this.fragment.deleteComment("" + comment.getId());
						}

						@Override
						public void cancle() {
						}
					});
				}
			});

			holder.replyView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A fresh UserBase carries only the author's uid and nickname to the fragment.
					UserBase user = new UserBase();
					user.setUid(comment.getUid());
					user.setNickname(comment.getNickname());
					fragment.onUserSelected(user);
				}
			});
		}

		return convertView;
	}

	private class CommentViewHolder {
		public ImageView headIcon;
		public TextView nameView;
		public TextView replyToView;
		public TextView contentView;
		public TextView timeView;
		public ImageView deleteView;
		public ImageView replyView;
	}
}
