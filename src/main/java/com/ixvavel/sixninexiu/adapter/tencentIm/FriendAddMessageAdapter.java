/*
 * A RecyclerView adapter that lists incoming friend requests. Each row shows the requester's name
 * and avatar, a fixed request message, and an accept button. Rows for users who are already
 * friends show a grey "accepted" state with no click handler. Other rows restore the button's
 * default look and, when tapped, pass the requester's user id to the callback registered through
 * setOnAddFriendListener. The holder captures the button's inflated defaults so that a recycled
 * row can be reset after it has shown the accepted state.
 */
package com.ixvavel.sixninexiu.adapter.tencentIm;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.AddFriendsBean;
import com.ixvavel.sixninexiu.common.util.BitmapLoader;

import java.util.ArrayList;

public class FriendAddMessageAdapter extends RecyclerView.Adapter<FriendAddMessageAdapter.AddFriendViewHolder> {
    /**
     * The list is held by reference, so the caller's later changes to it appear here after the
     * adapter is notified.
     */
    private ArrayList<AddFriendsBean> friends;
    private Context context;
    /**
     * There is no null check before use, so this must be set before any pending row is tapped.
     */
    private AddFriendCallback listener;
    public FriendAddMessageAdapter(Context context,ArrayList<AddFriendsBean> friends){
        this.context = context;
        this.friends = friends;
    }
    @Override
    public void onBindViewHolder(@NonNull AddFriendViewHolder holder, int position) {
        AddFriendsBean friendsBean = friends.get(position);
        holder.nameView.setText(friendsBean.getUser().getName());
        BitmapLoader.displayImage(context,friendsBean.getUser().getPortrait(),holder.avatarView);
        holder.messageView.setText("请求添加您为好友");
        // Both branches set text, color, background and click listener, because a recycled holder
        // may still carry the other state from its previous row.
        if(friendsBean.isFriend()){
            holder.acceptView.setText("已接受");
            holder.acceptView.setTextColor(ContextCompat.getColor(context, R.color.c_999999));
            holder.acceptView.setBackgroundResource(R.drawable.im_unadd_friend_btn);
            // Clearing the listener stops a recycled holder from keeping a listener left over from
            // a pending row.
            holder.addLayout.setOnClickListener(null);
        }else{
            // These defaults are the values read from the freshly inflated layout in the holder's
            // constructor.
            holder.acceptView.setText(holder.acceptDefaultText);
            holder.acceptView.setTextColor(holder.acceptDefaultColors);
            holder.acceptView.setBackground(holder.acceptDefaultBackground);
            holder.addLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAddFriend(friendsBean.getUser().getId());
                }
            });
        }
    }
    @NonNull
    @Override
    public AddFriendViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AddFriendViewHolder(LayoutInflater.from(context).inflate(R.layout.im_friend_add_message_item, null));
    }

    public void setOnAddFriendListener(AddFriendCallback listener){
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null or empty list yields zero rows.
        if(friends != null && friends.size()>0){
            return friends.size();
        }else{
            return 0;
        }
    }

    /**
     * Receives the requester's user id taken from the bound row's bean.
     */
    public interface AddFriendCallback{
        void onAddFriend(String id);
    }
    static class AddFriendViewHolder extends RecyclerView.ViewHolder{
        private final TextView nameView;
        private final ImageView avatarView;
        private final TextView messageView;
        private final LinearLayout addLayout;
        private final TextView acceptView;
        /**
         * These three fields keep the accept button's original text, colors and background so that
         * pending rows can restore them.
         */
        private final CharSequence acceptDefaultText;
        private final ColorStateList acceptDefaultColors;
        private final Drawable acceptDefaultBackground;

        public AddFriendViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.friendname);
            avatarView = itemView.findViewById(R.id.frienduri);
            messageView = itemView.findViewById(R.id.add_msg_content);
            addLayout = itemView.findViewById(R.id.ll_accept);
            acceptView = itemView.findViewById(R.id.tv_accept_friends);
            acceptDefaultText = acceptView.getText();
            acceptDefaultColors = acceptView.getTextColors();
            acceptDefaultBackground = acceptView.getBackground();

        }
    }


}
