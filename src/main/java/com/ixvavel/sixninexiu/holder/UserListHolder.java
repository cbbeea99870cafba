/*
 * Binds one user row. The remark flag switches between a fixed greeting icon with no second line
 * and the user's avatar with the nickname underneath.
 */
package com.ixvavel.sixninexiu.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.UserListBean;
import com.ixvavel.sixninexiu.common.util.BitmapLoader;
import com.ixvavel.sixninexiu.view.shape.RoundTextView;

import java.util.List;

public class UserListHolder extends BaseViewHolder2 {

    private Context context;
    private ImageView avatar;
    private RoundTextView redPoint;
    private TextView name, nickname;

    public UserListHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        avatar = itemView.findViewById(R.id.iv_head);
        redPoint = itemView.findViewById(R.id.tv_red_point);
        name = itemView.findViewById(R.id.tv_name);
        nickname = itemView.findViewById(cn.sixninexiu.tomatojy.R.id.tv_nickname);
    }

    public void bind(List<UserListBean> list, int position) {
        UserListBean userListBean = list.get(position);
        // The red point is hidden in both branches.
        if (userListBean.isShowRemark()) {
            redPoint.setVisibility(View.GONE);
            nickname.setVisibility(View.GONE);
            avatar.setImageResource(R.drawable.icon_im_hi);
        } else {
            redPoint.setVisibility(View.GONE);
            nickname.setVisibility(View.VISIBLE);
            BitmapLoader.loadDefaultHeadImage(context, userListBean.getPortrait(), avatar);
        }
        // The name prefers the remark name, then the nickname, then empty text. For example, an
        // empty remark with nickname "A" shows "A" on both lines.
        name.setText(!TextUtils.isEmpty(userListBean.getRemark_name()) ?
                userListBean.getRemark_name() : !TextUtils.isEmpty(userListBean.getNickname()) ?
                userListBean.getNickname() : "");
        nickname.setText(!TextUtils.isEmpty(userListBean.getNickname()) ? userListBean.getNickname() : "");
    }
}
