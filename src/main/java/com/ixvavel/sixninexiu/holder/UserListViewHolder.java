/*
 * Binds one row of a user list with an optional checkbox, online and live markers, and name text.
 * A row whose entry asks for its remark shows a greeting icon and an unread counter in place of
 * the avatar and nickname; other rows show the avatar and nickname. The title prefers the remark
 * name, then the nickname.
 */
package com.ixvavel.sixninexiu.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.UserListBean;
import com.ixvavel.sixninexiu.common.util.GlideImageLoader;

import java.util.List;

public class UserListViewHolder extends BaseViewHolder2 {
    private Context context;


    private ImageView selector, head, live;
    private TextView name, online, nickname, count;

    public UserListViewHolder(View itemView) {
        super(itemView);

        context = itemView.getContext();
        selector = itemView.findViewById(R.id.iv_selector);
        head = itemView.findViewById(R.id.iv_head);
        live = itemView.findViewById(R.id.iv_live);
        name = itemView.findViewById(R.id.tv_name);
        online = itemView.findViewById(R.id.tv_online);
        // These two views are looked up through a different R class than the rest of this holder.
        nickname = itemView.findViewById(cn.sixninexiu.tomatojy.R.id.tv_nickname);
        count = itemView.findViewById(cn.sixninexiu.tomatojy.R.id.tvCount);
    }

    /**
     * 绑定数据
     *
     * @param dataList 用户列表
     * @param position 索引
     * @param isShow   是否显示复选框
     */
    public void bind(List<UserListBean> dataList, int position, boolean isShow) {
        UserListBean userListBean = dataList.get(position);

        //显示复选框状态
        selector.setVisibility(isShow ? View.VISIBLE : View.GONE);
        // The checked image is set even when the box is hidden, so it is already right when isShow
        // turns on.
        selector.setImageResource(userListBean.isSelector() ? R.drawable.icon_privateset_check : R.drawable.icon_privateset_uncheck);

        //是否在线
        online.setVisibility(userListBean.getOnline() == 1 ? View.VISIBLE : View.GONE);

        //是否正在直播（红点）
        live.setVisibility(userListBean.getIs_live() == 1 ? View.VISIBLE : View.GONE);
        // The red live image is loaded whether or not the marker is visible.
        GlideImageLoader.loadResourceImage(context, R.drawable.icon_live_red, live);

        //是否显示备注名称
        if (userListBean.isShowRemark()) {
            //显示打招呼图标
            head.setImageResource(R.drawable.icon_im_hi);
            nickname.setVisibility(View.GONE);

            //是否存在未读消息数
            if (userListBean.getPendingCount() > 0) {
                // The counter is capped at 99: 150 pending shows as 99 and 5 shows as 5, while
                // zero or less hides it.
                count.setVisibility(View.VISIBLE);
                count.setText(String.valueOf(Math.min(userListBean.getPendingCount(), 99)));
            } else {
                count.setVisibility(View.GONE);
            }
        } else {
            //加载用户头像
            count.setVisibility(View.GONE);
            nickname.setVisibility(View.VISIBLE);
            GlideImageLoader.loadDefaultHeadImage(context, userListBean.getPortrait(), head);
        }

        //名称 备注 昵称判断
        name.setText(!TextUtils.isEmpty(userListBean.getRemark_name()) ? userListBean.getRemark_name() : !TextUtils.isEmpty(userListBean.getNickname()) ? userListBean.getNickname() : "");
        // name falls back from the remark name to the nickname to blank, so a row with only a
        // nickname shows it in both fields. On remark rows the nickname field stays hidden.
        nickname.setText(!TextUtils.isEmpty(userListBean.getNickname()) ? userListBean.getNickname() : "");
    }
}
