/*
 * Binds one friend search result, showing the nickname, a label prefix chosen by the kind of
 * match, the search keyword and the avatar.
 */
package com.ixvavel.sixninexiu.holder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.SearchFriendDataBean;
import com.ixvavel.sixninexiu.common.util.BitmapLoader;

import java.util.List;

public class SearchFriendHolder extends BaseViewHolder2 {
    private Context context;
    private ImageView avatar;
    private TextView name, label, nickname;

    public SearchFriendHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        avatar = itemView.findViewById(R.id.iv_head);
        name = itemView.findViewById(R.id.tv_name);
        label = itemView.findViewById(R.id.tv_label);
        nickname = itemView.findViewById(cn.sixninexiu.tomatojy.R.id.tv_nickname);
    }

    @SuppressLint("SetTextI18n")
    public void bind(List<SearchFriendDataBean.DataBean> list, int position, String mKeyword) {
        SearchFriendDataBean.DataBean dataBean = list.get(position);
        name.setText(!TextUtils.isEmpty(dataBean.getNickname()) ? dataBean.getNickname() : "");
        // Label values 1 to 4 each select a fixed prefix for user ID, special number, room number
        // or nickname. Any other value leaves the label with its layout text or the text from a
        // previous bind.
        if (dataBean.getLabel() == 1) {
            label.setText("用户ID：");
        } else if (dataBean.getLabel() == 2) {
            label.setText("靓号：");
        }else if (dataBean.getLabel() == 3) {
            label.setText("房间号：");
        }else if (dataBean.getLabel() == 4) {
            label.setText("昵称：");
        }
        // The second line shows the keyword passed in by the caller rather than a field of the
        // result, so every row shows the same text.
        nickname.setText(mKeyword);
        // Loads the portrait through the default-head loader.
        BitmapLoader.loadDefaultHeadImage(context, dataBean.getPortrait(), avatar);
    }
}
