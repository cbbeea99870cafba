/*
 * Renders the top three of a ranking board in one header row and routes its taps. bind hides all
 * three slots, fills each slot the list has an entry for, and attaches a RankClickListener to each
 * slot body and follow button. updateViewsForType then sets what shows for the board type index:
 * index 2 shows win counts and the PK rules button and hides the follow controls, and index 3
 * shows charm values. Follow taps go through FollowHelper; on success they flip the anchor's
 * follow flag, refresh the button and broadcast the change through AppEventCenter.
 */
package com.ixvavel.sixninexiu.holder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.AdvertiseActivity;
import com.ixvavel.sixninexiu.activity.PersonalInforActivity;
import com.ixvavel.sixninexiu.bean.AnchorBean;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.broadcast.AppEventCenter;
import com.ixvavel.sixninexiu.common.util.AppUtils;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.FollowHelper;
import com.ixvavel.sixninexiu.common.util.GlideImageLoader;
import com.ixvavel.sixninexiu.common.util.ToastUtils2;

import java.util.List;

/**
 * 排行榜前三名的UI布局
 */
public class RankViewHolder2 extends BaseViewHolder2 {

    /**
     * This context loads images and is also cast to Activity for the login dialog, so it must come
     * from an Activity.
     */
    private Context context;

    //前三的排名布局
    private LinearLayout rankOneLayout, rankTwoLayout, rankThreeLayout;

    //第一名
    private ImageView rankOneHead, rankOneAttention;

    private TextView rankOneName, rankOneCharm, rankOneWin, rankOneSubscribe;

    //第二名
    private ImageView rankTwoHead, rankTwoAttention;

    private TextView rankTwoName, rankTwoCharm, rankTwoWin, rankTwoSubscribe;

    //第三名
    private ImageView rankThreeHead, rankThreeAttention;

    private TextView rankThreeName, rankThreeCharm, rankThreeWin, rankThreeSubscribe;

    //开启PK背景
    private TextView startPkButton;

    //初始化布局控件
    public RankViewHolder2(View itemView) {
        super(itemView);

        context = itemView.getContext();

        rankOneLayout = itemView.findViewById(R.id.rank_one);
        rankOneHead = itemView.findViewById(R.id.iv_rank_one_head);
        rankOneName = itemView.findViewById(R.id.tv_rank_one_name);
        rankOneCharm = itemView.findViewById(R.id.tv_ml_1);
        rankOneWin = itemView.findViewById(R.id.tv_win_1);
        rankOneAttention = itemView.findViewById(R.id.iv_attention_1);
        rankOneSubscribe = itemView.findViewById(R.id.tv_subscribe_1);

        rankTwoLayout = itemView.findViewById(R.id.rank_two);
        rankTwoHead = itemView.findViewById(R.id.iv_rank_two_head);
        rankTwoName = itemView.findViewById(R.id.tv_rank_two_name);
        rankTwoCharm = itemView.findViewById(R.id.tv_ml_2);
        rankTwoWin = itemView.findViewById(R.id.tv_win_2);
        rankTwoAttention = itemView.findViewById(R.id.iv_attention_2);
        rankTwoSubscribe = itemView.findViewById(R.id.tv_subscribe_2);

        rankThreeLayout = itemView.findViewById(R.id.rank_three);
        rankThreeHead = itemView.findViewById(R.id.iv_rank_three_head);
        rankThreeName = itemView.findViewById(R.id.tv_rank_three_name);
        rankThreeCharm = itemView.findViewById(R.id.tv_ml_3);
        rankThreeWin = itemView.findViewById(R.id.tv_win_3);
        rankThreeAttention = itemView.findViewById(R.id.iv_attention_3);
        rankThreeSubscribe = itemView.findViewById(R.id.tv_subscribe_3);

        startPkButton = itemView.findViewById(R.id.tv_start_pk_btn_bg);
    }

    /**
     * 处理判断一下主播对象的名称、昵称等参数避免出现null的情况
     *
     * @param value 展示的字符串
     */
    private String safeString(String value) {
        // Null and empty both become "", so the String.format labels below never print the word
        // null.
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        return "";
    }

    /**
     * 改变关注和取消关注状态
     *
     * @param rankSubscribe 显示关注和取消关注的布局
     * @param isFollow      是否关注
     */
    private void updateFollowButton(TextView rankSubscribe, boolean isFollow) {
        // The selected flag and the label are set together so both stay in step with isFollow.
        if (isFollow) {
            rankSubscribe.setSelected(true);
            rankSubscribe.setText("已关注");
        } else {
            rankSubscribe.setSelected(false);
            rankSubscribe.setText("关注");
        }
    }

    /**
     * 绑定数据
     *
     * @param list 主播列表
     */
    private void bindRankItem(List<AnchorBean> list, int position,
                              LinearLayout rankOneLayout, TextView rankOneName, TextView rankOneCharm, TextView rankOneWin,
                              ImageView rankOneHead, ImageView rankOneAttention, TextView rankOneSubscribe, int index) {
        // The parameters are named after slot one, but each call passes the views of whichever
        // slot it fills.
        rankOneLayout.setVisibility(View.VISIBLE);

        //名称/昵称
        rankOneName.setText(safeString(list.get(position).getNickname()));

        //魅力值和胜利场次
        rankOneCharm.setText(String.format("魅力值：%s", safeString(list.get(position).getValue())));
        // Both labels read the same value field; updateViewsForType later hides whichever one does
        // not apply to the board.
        rankOneWin.setText(String.format("胜利：%s场", safeString(list.get(position).getValue())));

        //播放直播UI
        updateLiveUI(rankOneAttention, rankOneHead, list, position, rankOneSubscribe, index);
    }

    /**
     * 更新直播状态的ui
     */
    private void updateLiveUI(ImageView rankOneAttention, ImageView rankOneHead,
                              List<AnchorBean> list, int position, TextView rankOneSubscribe, int index) {
        //直播的动画
        GlideImageLoader.loadResourceImage(context, R.drawable.attention_list_live, rankOneAttention);

        //头像
        GlideImageLoader.loadDefaultHeadImage(context, list.get(position).getHeadimage120(), rankOneHead);

        //直播、关注状态切换
        if (TextUtils.equals(list.get(position).getStatus(), "1")) {
            // Status "1" marks a live anchor: the live animation takes the place of the follow
            // button.
            rankOneAttention.setVisibility(View.VISIBLE);
            rankOneSubscribe.setVisibility(View.INVISIBLE);
        } else {
            rankOneAttention.setVisibility(View.INVISIBLE);
            rankOneSubscribe.setVisibility(View.VISIBLE);

            //魅力榜的信息状态是否关注
            if (index == 3) {
                // On the charm board the followed flag is copied from isfollow first, so on that
                // board each bind resets it from that field.
                list.get(position).setFollowed(list.get(position).isfollow());
            }
            updateFollowButton(rankOneSubscribe, list.get(position).isFollowed());
        }
    }

    /**
     * 关注和取消关注事件
     *
     * @param anchorBean 主播类
     * @param index      榜单类型
     */
    private void onFollowClick(AnchorBean anchorBean, int index, TextView rankOneSubscribe) {
        // Guests get the login dialog and no follow request is made.
        if (AppGlobals.userInfo == null) {
            CommonUtils.showLoginDialogDefault(((Activity) context), context.getString(R.string.login_dynam));
            return;
        }

        // The second argument is true only for the PK board (index 2). The third asks for the
        // opposite of the current state, so each tap toggles it.
        new FollowHelper(context, index == 2, !anchorBean.isFollowed(), anchorBean.getUid()) {
            @Override
            protected void onFollowResult(Boolean followed) {
                // Only a true result flips the local flag and the button; on false nothing on
                // screen changes.
                if (followed) {
                    anchorBean.setFollowed(!anchorBean.isFollowed());

                    //改变关注和取消关注状态
                    updateFollowButton(rankOneSubscribe, anchorBean.isFollowed());

                    //通知关注状态变化
                    Bundle bundle = new Bundle();
                    // The whole anchor is attached so receivers get it along with its new follow
                    // state.
                    bundle.putSerializable("follow_state_change", anchorBean);
                    AppEventCenter.getInstance().sendEvent("action_rank_follow_state_change",
                            1048581, bundle);
                }
            }
        };
    }

    /**
     * 针对魅力榜/PK榜界面的布局页面
     */
    private void updateViewsForType(int index) {
        // Every type-specific view is hidden first, so switching boards never leaves the previous
        // board's fields showing. Boards other than 2 and 3 show neither charm nor win text.
        rankOneCharm.setVisibility(View.GONE);
        rankTwoCharm.setVisibility(View.GONE);
        rankThreeCharm.setVisibility(View.GONE);
        rankOneWin.setVisibility(View.GONE);
        rankTwoWin.setVisibility(View.GONE);
        rankThreeWin.setVisibility(View.GONE);
        startPkButton.setVisibility(View.GONE);

        if (index == 2) {
            //根据不同游戏榜单状态，选择布局按钮显示状态
            rankOneWin.setVisibility(View.VISIBLE);
            rankTwoWin.setVisibility(View.VISIBLE);
            rankThreeWin.setVisibility(View.VISIBLE);

            // This runs after bindRankItem, so it overrides the follow-button and live-icon
            // visibility that updateLiveUI set.
            rankOneSubscribe.setVisibility(View.GONE);
            rankTwoSubscribe.setVisibility(View.GONE);
            rankThreeSubscribe.setVisibility(View.GONE);

            rankOneAttention.setVisibility(View.GONE);
            rankTwoAttention.setVisibility(View.GONE);
            rankThreeAttention.setVisibility(View.GONE);

            startPkButton.setVisibility(View.VISIBLE);

        } else if (index == 3) {
            //针对魅力榜
            rankOneCharm.setVisibility(View.VISIBLE);
            rankTwoCharm.setVisibility(View.VISIBLE);
            rankThreeCharm.setVisibility(View.VISIBLE);
        }
    }

    /**
     * One class serves the slot bodies, the follow buttons and the PK rules button, because
     * onClick dispatches on the tapped view's id. Its position field holds the board type index
     * passed from bind.
     */
    public class RankClickListener implements View.OnClickListener {
        private AnchorBean anchor;
        private int position;

        RankClickListener(AnchorBean anchor, int position) {
            this.anchor = anchor;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // Rapid repeated taps are dropped, so one tap does not open two pages or send two
            // follow requests.
            if (AppUtils.isFastDoubleClick()) {
                return;
            }

            switch (view.getId()) {
                case R.id.rank_one:
                    openAnchor(context, anchor, position);
                    break;
                case R.id.tv_subscribe_1:
                    // position carries the board type index here, and onFollowClick reads it as
                    // its index.
                    onFollowClick(anchor, position, rankOneSubscribe);
                    break;
                case R.id.rank_two:
                    openAnchor(context, anchor, position);
                    break;
                case R.id.tv_subscribe_2:
                    onFollowClick(anchor, position, rankTwoSubscribe);
                    break;
                case R.id.rank_three:
                    openAnchor(context, anchor, position);
                    break;
                case R.id.tv_subscribe_3:
                    onFollowClick(anchor, position, rankThreeSubscribe);
                    break;
                case R.id.tv_start_pk_btn_bg:
                    // The PK button's listener holds a null anchor and reaches only this case.
                    openPkRules();
                    break;
            }
        }
    }

    /**
     * 跳转到直播间
     *
     * @param anchor 主播类
     */
    private void openAnchor(Context context, AnchorBean anchor, int position) {
        // Callers pass the board type index as position, so slot taps on board 1 open nothing.
        if (position == 1) {
            return;
        }

        // Any exception here, including a null status, is caught and shown as a not-found toast.
        try {
            if (!anchor.getStatus().equals("1")) {
                // Anchors who are not live open their profile page instead of a room.
                PersonalInforActivity.start(context, true, anchor.getUid());
            } else {
                //进入房间直播页
                AnchorInfo anchorInfo = new AnchorInfo();
                anchorInfo.setRid(anchor.getRid());
                // This is always 1 on this branch, since the else is reached only when the status
                // equals "1".
                anchorInfo.setStatus((anchor.getStatus().equals("1") ? 1 : 0));
                anchorInfo.setFromSoucre("魅力主播");
                CommonUtils.openAnchor(this.context, anchorInfo);
            }

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils2.showLongToast(this.context, "没有找到主播！");
        }
    }

    /**
     * PK规则详情
     */
    private void openPkRules() {
        // Opens the in-app web page for the PK rules, titled and described as such, with sharing
        // turned off.
        Intent intent = new Intent(context, AdvertiseActivity.class);
        intent.putExtra("url", "https://www.showroom.example/activity/activity_manual/mobile");
        intent.putExtra("title", "PK规则");
        intent.putExtra("desc", "PK规则");
        intent.putExtra("noShare", true);
        context.startActivity(intent);
    }

    /**
     * 绑定数据
     *
     * @param dataList 主播列表
     */
    public void bind(List<AnchorBean> dataList, int index) {
        //排行榜布局
        rankOneLayout.setVisibility(View.INVISIBLE);
        // All three slots start hidden, so a shorter list leaves the unused slots invisible. For
        // example, a list of two shows slots one and two only.
        rankTwoLayout.setVisibility(View.INVISIBLE);
        rankThreeLayout.setVisibility(View.INVISIBLE);

        // A null list leaves every slot hidden, but the PK button is still wired and the board
        // layout still applied.
        if (dataList != null) {
            if (dataList.size() > 0) {
                //排名第一的布局
                bindRankItem(dataList, 0, rankOneLayout,
                        rankOneName, rankOneCharm, rankOneWin, rankOneHead,
                        rankOneAttention, rankOneSubscribe, index);

                // Each slot body and follow button gets its own listener holding that slot's
                // anchor.
                rankOneLayout.setOnClickListener(new RankClickListener(dataList.get(0), index));
                rankOneSubscribe.setOnClickListener(new RankClickListener(dataList.get(0), index));
            }

            if (dataList.size() > 1) {
                //排名第二的布局
                bindRankItem(dataList, 1, rankTwoLayout,
                        rankTwoName, rankTwoCharm, rankTwoWin, rankTwoHead,
                        rankTwoAttention, rankTwoSubscribe, index);

                rankTwoLayout.setOnClickListener(new RankClickListener(dataList.get(1), index));
                rankTwoSubscribe.setOnClickListener(new RankClickListener(dataList.get(1), index));
            }

            if (dataList.size() > 2) {
                //排名第三的布局
                bindRankItem(dataList, 2, rankThreeLayout,
                        rankThreeName, rankThreeCharm, rankThreeWin, rankThreeHead,
                        rankThreeAttention, rankThreeSubscribe, index);

                rankThreeLayout.setOnClickListener(new RankClickListener(dataList.get(2), index));
                rankThreeSubscribe.setOnClickListener(new RankClickListener(dataList.get(2), index));
            }
        }

        //直播PK规则列表详情
        startPkButton.setOnClickListener(new RankClickListener(null, index));

        //根据不同游戏榜单状态，选择布局按钮显示状态
        updateViewsForType(index);
    }


}
