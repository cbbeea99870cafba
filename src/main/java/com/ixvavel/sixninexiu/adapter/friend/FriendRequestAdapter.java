/*
 * Feeds a RecyclerView with a mixed list of friend requests: an item with a non-empty label
 * becomes a section-header row, and any other item becomes a request row. A request row shows the
 * avatar, the nickname, the first attached message, and either an agree button or a status text.
 * The view type chosen in getItemViewType drives both the layout and the holder class, and
 * bindItemViewHolder relies on the holder class to decide how to fill the row. Taps on the agree
 * button go to the listener set through setListener.
 */
package com.ixvavel.sixninexiu.adapter.friend;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.adapter.BaseRecyclerAdapter;
import com.ixvavel.sixninexiu.bean.FriendRequestItem;
import com.ixvavel.sixninexiu.common.util.GlideImageLoader;
import com.ixvavel.sixninexiu.holder.BaseViewHolder2;

public class FriendRequestAdapter extends BaseRecyclerAdapter<FriendRequestItem> {

    private final int viewTypeLabel = 1;
    private final int viewTypeRequest = 2;
    private OnAgreeClickListener listener;

    private Context context;

    public FriendRequestAdapter(Context context) {
        this.context = context;

    }

    @Override
    public int getItemCount() {
        return getData().size();
    }

    @Override
    public int getItemViewType(int position) {
        FriendRequestItem item = getData().get(position);
        // TextUtils.isEmpty treats null and zero-length labels alike, so an item carrying no label
        // at all is drawn as a request row.
        return TextUtils.isEmpty(item.getLabel()) ? viewTypeRequest : viewTypeLabel;
    }

    @Override
    protected int getLayoutId(int viewType) {
        if (viewType == viewTypeLabel) {
            return R.layout.item_new_friend_tv_label;
        } else {
            return R.layout.item_new_friend_request;
        }
    }

    @Override
    public BaseViewHolder2 createViewHolder(View itemView, int viewType) {
        if (viewType == viewTypeLabel) {
            return new LabelViewHolder(itemView);
        } else {
            return new FriendViewHolder(itemView);
        }
    }

    @Override
    public void bindItemViewHolder(BaseViewHolder2 holder, int position) {
        FriendRequestItem item = getData().get(position);
        // The holder class picks the branch here; it always matches the item because
        // createViewHolder built the holder from the view type of the same position.
        if (holder instanceof LabelViewHolder) {
            ((LabelViewHolder) holder).label.setText(item.getLabel());
        } else {
            FriendViewHolder friendViewHolder = (FriendViewHolder) holder;


            GlideImageLoader.loadDefaultHeadImage(context, item.getPortrait(), friendViewHolder.avatar);
            friendViewHolder.nickname.setText(item.getNickname());
            // Only the first entry of the attached-message list is shown; clearing the text
            // otherwise keeps a recycled row from showing another request's message.
            if(item.getAddwords()!=null&&item.getAddwords().size()>0){
//            请求附言
                friendViewHolder.info.setText(item.getAddwords().get(0));
            } else {
                friendViewHolder.info.setText("");
            }
//            未过期且待处理时显示同意按钮，否则显示状态
            if (item.getDaylimit() == 0 && item.getStatus() == 0) {
                friendViewHolder.agreeButton.setVisibility(View.VISIBLE);
                // A fresh listener is attached on every bind so a recycled row reports the item it
                // currently shows; the adapter's listener is read at click time, so setListener
                // may be called after binding.
                friendViewHolder.agreeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null && item != null) {
                            listener.onAgreeClick(item);
                        }
                    }
                });
                friendViewHolder.statusText.setVisibility(View.GONE);
            } else {
                friendViewHolder.agreeButton.setVisibility(View.GONE);
                friendViewHolder.statusText.setVisibility(View.VISIBLE);
                // Status 1 reads as added, status 0 with daylimit 1 as waiting for approval,
                // status 2 as rejected, and any other combination gives an empty text.
                String status = item.getStatus() == 1 ? "已添加" : (item.getStatus() == 0 && item.getDaylimit() == 1 ? "等待通过" :
                        (item.getStatus() == 2 ? "已拒绝" : ""));
                // A daylimit of 2 overrides every status, e.g. status 1 with daylimit 2 shows
                // expired rather than added.
                status = item.getDaylimit() == 2 ? "已过期" : status;
                friendViewHolder.statusText.setText(status);
            }
        }
    }

    public void setListener(OnAgreeClickListener listener) {
        this.listener = listener;
    }

    public interface OnAgreeClickListener {
        public void onAgreeClick(FriendRequestItem friend);
    }


    class LabelViewHolder extends BaseViewHolder2 {

        TextView label;

        public LabelViewHolder(View itemView) {
            super(itemView);
            label = (TextView) itemView.findViewById(R.id.tv_label);
        }
    }

    class FriendViewHolder extends BaseViewHolder2 {

        ImageView avatar;
        TextView nickname;
        TextView info;
        TextView agreeButton;
        TextView statusText;

        public FriendViewHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(cn.sixninexiu.tomatojy.R.id.iv_friend_avatar);
            nickname = (TextView) itemView.findViewById(cn.sixninexiu.tomatojy.R.id.tv_friend_nickname);
            info = (TextView) itemView.findViewById(R.id.tv_friend_info);
            agreeButton = (TextView) itemView.findViewById(R.id.btn_agree);
            statusText = (TextView) itemView.findViewById(R.id.tv_req_status);
        }
    }

}
