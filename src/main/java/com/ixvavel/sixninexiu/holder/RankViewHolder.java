/*
 * Binds one row of a ranking list of anchors. The row shows a rank number, the nickname, an ID or
 * value line chosen by the list type, and an avatar with or without a head frame. It also shows
 * either a live marker or a follow button. A click on the whole row opens the anchor's profile or
 * live room. A click on the follow button toggles the follow state through FollowHelper, redraws
 * the button and sends the changed bean over EventBus. bindRank passes the list type to each
 * RankClickListener, which stores it in its position field and uses it for routing and for the
 * follow call.
 */
package com.ixvavel.sixninexiu.holder;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.activity.PersonalInforActivity;
import com.ixvavel.sixninexiu.bean.AnchorBean;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.broadcast.EventBus;
import com.ixvavel.sixninexiu.common.util.AppUtils;
import com.ixvavel.sixninexiu.common.util.BitmapLoader;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.FollowHelper;
import com.ixvavel.sixninexiu.common.util.ToastUtils2;
import com.ixvavel.sixninexiu.view.HeadBoxView;

import java.util.List;

public class RankViewHolder extends BaseViewHolder2 {
    private TextView rankText;
    private ImageView headImage, headFrameImage, levelImage;
    private TextView signText, nicknameText, roomIdText;
    private RelativeLayout followLayout;
    private ImageView attentionImage;
    private TextView subscribeText;
    private LinearLayout pkLayout;
    private TextView winText;

    private RelativeLayout totalLayout;
    private Context context;
    private HeadBoxView headBox;

    public RankViewHolder(View itemView) {
        super(itemView);

        context = itemView.getContext();
        rankText = itemView.findViewById(R.id.tv_rank_num);
        headImage = itemView.findViewById(R.id.iv_att_head);
        headFrameImage = itemView.findViewById(R.id.iv_att_head_frame);
        levelImage = itemView.findViewById(R.id.iv_level);
        signText = itemView.findViewById(R.id.tv_nickname_sign);
        nicknameText = itemView.findViewById(cn.sixninexiu.tomatojy.R.id.tv_nickname);
        roomIdText = itemView.findViewById(R.id.tv_roomId);
        followLayout = itemView.findViewById(R.id.rl_btn_gz);
        attentionImage = itemView.findViewById(cn.sixninexiu.tomatojy.R.id.iv_attention);
        subscribeText = itemView.findViewById(R.id.tv_subscribe);
        pkLayout = itemView.findViewById(R.id.ll_btn_pk);
        winText = itemView.findViewById(R.id.tv_win_item);
        totalLayout = itemView.findViewById(R.id.rl_totle);

        // The head-frame view is wired into a HeadBoxView once here, and bindRank later asks the
        // HeadBoxView to load each anchor's frame.
        headBox = new HeadBoxView(context);
        headBox.setIvHead(headFrameImage);
    }

    /**
     * Maps null or empty text to an empty string.
     */
    private String nonEmpty(String text) {
        if (!TextUtils.isEmpty(text)){
            return text;
        }else {
            return "";
        }
    }

    /**
     * Returns 1 only when the head frame string is non-empty and is neither the literal text false
     * nor null; otherwise it returns 0, which shows the plain avatar.
     */
    private int hasHeadFrame(AnchorBean item) {
        int hasHF = 0;
        if (!TextUtils.isEmpty((item.getHeadframe())) && !item.getHeadframe().equals("false") && !item.getHeadframe().equals("null")) {
            hasHF = 1;
        }
        return hasHF;
    }

    /**
     * The selected state and the label change together, so the button style stays in step with the
     * follow state.
     */
    private void updateFollowButton(boolean followed) {
        if (followed){
            subscribeText.setSelected(true);
            subscribeText.setText("已关注");
        }else {
            subscribeText.setSelected(false);
            subscribeText.setText("关注");
        }
    }

    private void toggleFollow(AnchorBean anchor, int position){
        // 未登录
        if (AppGlobals.userInfo == null) {
            CommonUtils.showLoginDialogDefault((Activity) context, context.getString(R.string.login_dynam));
            return;
        }
        // The second argument is true only for type 2 lists, and the third asks for the opposite
        // of the current follow state.
        new FollowHelper(context, position == 2, !anchor.isFollowed(), anchor.getUid()) {
            @Override
            protected void onFollowResult(Boolean followResult) {
                // The bean is flipped only on a successful result. The button is then redrawn and
                // the updated bean is sent in a bundle under the follow_state_change key.
                if (followResult){
                    anchor.setFollowed(!anchor.isFollowed());
                    updateFollowButton(anchor.isFollowed());
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("follow_state_change", anchor);
                    EventBus.getInstance().send("action_rank_follow_state_change",
                            1048581, bundle);
                }
            }
        };
    }

    private void openAnchor(AnchorBean anchor, int position){
        try {
            // Type 1 rows always open the personal page with false. Other types open the personal
            // page with true, unless the status is the string 1, in which case the live room is
            // opened.
            if (position == 1) {
                PersonalInforActivity.start(context, false, anchor.getUid());
            } else {
                if (!anchor.getStatus().equals("1")) { // 未直播 主播主页
                    PersonalInforActivity.start(context, true, anchor.getUid());
                } else {
                    AnchorInfo anchorInfo = new AnchorInfo();
                    anchorInfo.setRid(anchor.getRid());
                    // Inside this branch the status already equals 1, so this always stores 1.
                    anchorInfo.setStatus(anchor.getStatus().equals("1") ? 1 : 0);
                    anchorInfo.setFromSoucre("魅力主播");
                    CommonUtils.openAnchor(context, anchorInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils2.showLongToast(context, "没有找到主播！");
        }
    }

    public void bindRank(List<AnchorBean> recommendHeads, int type, int i){

        AnchorBean anchor = recommendHeads.get(i);

        // Rows start at rank 4, e.g. i = 0 shows 4; i must be a valid index.
        rankText.setText(String.valueOf(i + 4));
        CommonUtils.setHostLevelIcon(anchor.getCreditlevel(), levelImage);
        signText.setText(nonEmpty(anchor.getBadgeTitle()));
        nicknameText.setText(nonEmpty(anchor.getNickname()));

        // Types 0 and 2 show the account id, type 1 the uid and type 3 the value; any other type
        // leaves the text from an earlier binding.
        if (type == 0) {
            roomIdText.setText(String.format("靓号：%s", nonEmpty(anchor.getAccountid())));
        } else if (type == 1) {
            roomIdText.setText(String.format("(ID：%s)", nonEmpty(anchor.getUid())));
        } else if (type == 2) {
            roomIdText.setText(String.format("靓号：%s", nonEmpty(anchor.getAccountid())));
        } else if (type == 3) {
            roomIdText.setText(String.format("魅力值：%s", nonEmpty(anchor.getValue())));
        }

        // The win count reuses the value field and is set for every type, but its container is
        // shown only for type 2 below.
        winText.setText(String.format("胜利：%s场", nonEmpty(anchor.getValue())));

        BitmapLoader.loadResourceImage(context, R.drawable.attention_list_live, attentionImage);

        if (hasHeadFrame(anchor) == 0) {
            headImage.setVisibility(View.VISIBLE);
            headFrameImage.setVisibility(View.GONE);
        } else {
            headImage.setVisibility(View.GONE);
            headFrameImage.setVisibility(View.VISIBLE);
            headBox.loadBox(anchor.getHeadframe());
        }
        // The avatar is loaded into both views whatever the frame state, so changing visibility
        // needs no reload.
        BitmapLoader.loadDefaultHeadImage(context, anchor.getHeadimage120(), headImage);
        BitmapLoader.loadDefaultHeadImage(context, anchor.getHeadimage120(), headFrameImage);

        // A live anchor with status 1 shows the live icon instead of the follow button. For type
        // 3, the bean's isfollow value is first copied into its followed flag.
        if (TextUtils.equals(anchor.getStatus(), "1")) {// 主播在播
            attentionImage.setVisibility(View.VISIBLE);
            subscribeText.setVisibility(View.INVISIBLE);
        } else {
            attentionImage.setVisibility(View.INVISIBLE);
            subscribeText.setVisibility(View.VISIBLE);

            if (type == 3) {
                anchor.setFollowed(anchor.isfollow());
            }
            updateFollowButton(anchor.isFollowed());
        }

        // All type-dependent views are reset before the type branch, so a recycled row does not
        // keep another type's layout.
        levelImage.setVisibility(View.GONE);
        signText.setVisibility(View.GONE);
        followLayout.setVisibility(View.VISIBLE);
        pkLayout.setVisibility(View.GONE);
        // For type 0 the level icon is shown unless anchor_level_show is 1.
        if (type == 0 && anchor.getAnchor_level_show() != 1) {
            levelImage.setVisibility(View.VISIBLE);
        } else if(type == 2) {
            followLayout.setVisibility(View.GONE);
            pkLayout.setVisibility(View.VISIBLE);
        } else if(type == 3) {
            signText.setVisibility(View.VISIBLE);
        }

        // New listeners capture the current anchor and type on each binding.
        totalLayout.setOnClickListener(new RankClickListener(anchor, type));
        subscribeText.setOnClickListener(new RankClickListener(anchor, type));
    }

    public class RankClickListener implements View.OnClickListener {
        private AnchorBean anchor;
        private int position;
        RankClickListener(AnchorBean anchor, int position) {
            this.anchor = anchor;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // Fast repeated taps are ignored; the view id then decides between opening the anchor
            // and toggling follow.
            if (AppUtils.isFastDoubleClick()) return;
            int id = view.getId();
            if (id == R.id.rl_totle) {
                openAnchor(anchor, position);
            } else if (id == R.id.tv_subscribe) {
                toggleFollow(anchor, position);
            }
        }
    }
}
