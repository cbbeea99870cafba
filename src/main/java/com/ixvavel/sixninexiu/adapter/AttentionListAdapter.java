/*
 * Binds a list of AnchorInfo records to ListView rows, each showing an avatar, an optional
 * host-level icon, the nickname, either a live tag with viewer count or a fan count, the public
 * notice and a follow button. The follow button reads the row's isfollow flag when tapped. A value
 * of 0 calls followAnchor to send a follow request, and any other value goes through
 * CommonUtils.showUnsubscribeDialog. On success each path flips isfollow and broadcasts
 * "action_follow_change" with an attention_status flag. Tapping the row body opens either the
 * anchor's room or their personal page. The adapter keeps the caller's list rather than a copy,
 * and appendAnchors and replaceAnchors change it without notifying the view.
 */
package com.ixvavel.sixninexiu.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.activity.PersonalInforActivity;
import com.ixvavel.sixninexiu.application.ZalvoTiaApplication;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.broadcast.EventDispatcher;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.AttentionHelper;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.GiftEffectHelper;
import com.ixvavel.sixninexiu.common.util.ToastUtils2;
import com.ixvavel.sixninexiu.view.ViewFitterUtilKt;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：关注列表属性
 */
@SuppressLint("WrongViewCast")
public class AttentionListAdapter extends BaseAdapter {

    /**
     * Used as the inflater context, as the source of colors and strings, and as the context for
     * the unsubscribe dialog, toasts and navigation.
     */
    private Activity activity;
    /**
     * The constructor replaces this default with whatever list the caller passes, including null;
     * getCount treats null as an empty list.
     */
    private List<AnchorInfo> anchors = new ArrayList();
    private Dialog loadingDialog;

    public AttentionListAdapter(List<AnchorInfo> anchors, Activity activity) {
        super();
        this.anchors = anchors;
        this.activity = activity;
    }

    /**
     * Adds the new anchors after the existing ones, creating the list if it is null. The argument
     * itself must be non-null because addAll is called on it. The caller must refresh the view
     * afterwards.
     */
    public void appendAnchors(List<AnchorInfo> anchors) {
        if (this.anchors == null) {
            this.anchors = new ArrayList<AnchorInfo>();
        }
        this.anchors.addAll(anchors);
    }

    /**
     * Sends the follow or unfollow request for followUid. On code 200 there are two branches. If
     * any of layout, followNumView or giftEffectHelper is given, it clears the layout's click
     * listener and refreshes the fan count through giftEffectHelper, so a caller passing any of
     * them needs both layout and giftEffectHelper. Otherwise it updates the fansChroomEnv label,
     * calls followStateCallback and broadcasts the new state. Code 4404 shows a blacklist toast,
     * any other code toasts the raw response, and network failures are silent.
     */
    public void followAnchor(final String followUid,
                             final TextView fansChroomEnv,
                             final Boolean isFollow,
                             final LinearLayout layout,
                             final TextView followNumView,
                             final GiftEffectHelper giftEffectHelper,
                             final AttentionHelper.FollowStateCallback followStateCallback, AnchorInfo anchorInfo) {
        NSRequestParams params = new NSRequestParams();

        params.put("followuid", followUid);
        /**
         * 关注主播：1 取消关注：2
         */

        params.put("identify", isFollow ? 2 : 1);

        ApiHttpClient.getInstance().getWithParams("https://api.liveshow.example/user/subscribeFollow", params, new JsonHttpResponseHandler<BaseResultInfo>() {

            @Override
            public void onFailure(int code, String errorMsg) {

            }

            @Override
            public void onSuccess(int code, String message, String response, BaseResultInfo object) {
                if (code == 200) {
                    if (layout != null || followNumView != null || giftEffectHelper != null) {
                        layout.setOnClickListener(null);
                        giftEffectHelper.setFansCount(fansChroomEnv, followNumView);
                    } else {
                        // Only reached when all three optional views are null, which is how rows
                        // call this method.
                        if (isFollow) {
                            fansChroomEnv.setText("未关注");
                            followStateCallback.onFollowChanged(false);
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("attention_status", false);
                            EventDispatcher.getInstance().sendBroadcast("action_follow_change", bundle);
                            ToastUtils2.showLongToast(fansChroomEnv.getContext(), "已取消关注");
                        } else {
                            // With isfollow set to 1, the row's next tap goes to the unsubscribe
                            // dialog instead of sending another follow request.
                            anchorInfo.setIsfollow(1);
                            fansChroomEnv.setText("已关注");
                            followStateCallback.onFollowChanged(true);
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("attention_status", true);
                            EventDispatcher.getInstance().sendBroadcast("action_follow_change", bundle);
                            ToastUtils2.showLongToast(fansChroomEnv.getContext(), "关注成功");
                        }
                    }
                } else if (code == 4404) {
                    ToastUtils2.showLongToast(fansChroomEnv.getContext(), "用户在您的黑名单列表，无法关注");
                } else {
                    // The raw response body is shown as the toast text.
                    ToastUtils2.showLongToast(fansChroomEnv.getContext(), response);
                }
            }
        });
    }

    /**
     * Given to followAnchor for every row. It ignores isFollowed and fires the same
     * "action_attention_success" event with no payload for both follow and unfollow.
     */
    private AttentionHelper.FollowStateCallback followCallback = new AttentionHelper.FollowStateCallback() {

        @Override
        public void onFollowChanged(boolean isFollowed) {
            EventDispatcher.getInstance().sendEvent("action_attention_success", 1048581, null);
        }
    };

    /**
     * Returns the same list instance the rows are drawn from, so changes made through it show up
     * on the next redraw.
     */
    public List<AnchorInfo> getAnchors() {
        return anchors;
    }

    @Override
    public int getCount() {
        return anchors == null ? 0 : anchors.size();
    }

    /**
     * Rows read anchors by position directly, so getItem and getItemId return fixed values for
     * every position.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        AttentionViewHolder holderr;
        // A fresh row is inflated and its views are looked up once; recycled rows reuse the holder
        // stored in the tag.
        if (convertView == null) {
            holderr = new AttentionViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.ns_livehall_attentionlist_item, null);
            holderr.posterImage = (ImageView) convertView.findViewById(R.id.recommend_anthor_poster);
            holderr.nameText = (TextView) convertView.findViewById(R.id.recommend_anthor_name);
            holderr.tagText = (TextView) convertView.findViewById(R.id.recommend_anthor_Tag);
            holderr.describeText = (TextView) convertView.findViewById(R.id.recommend_anthor_describe);
            holderr.onlineText = (TextView) convertView.findViewById(R.id.recommend_anthor_online);
            holderr.levelIcon = (ImageView) convertView.findViewById(R.id.user_level_icon);
            holderr.contentLayout = convertView.findViewById(R.id.context_layout);
            holderr.subscribeText = (TextView) convertView.findViewById(R.id.subscribe_btn);

            convertView.setTag(holderr);
        } else {
            holderr = (AttentionViewHolder) convertView.getTag();
        }

        final AnchorInfo anchor = anchors.get(position);

        // Each bind sets every view state it touches, because a recycled row still carries the
        // previous anchor's text, visibility and colors.
        holderr.contentLayout.setVisibility(View.VISIBLE);
        // An anchor_level_show of 1 hides the level icon. Any other value shows the icon chosen
        // from the anchor's credit.
        if (anchor.getAnchor_level_show() != 1) {
            CommonUtils.setHostLevelImage(anchor.getCredit(), holderr.levelIcon);
            ViewFitterUtilKt.setVisible(holderr.levelIcon, true);
        } else {
            ViewFitterUtilKt.setVisible(holderr.levelIcon, false);
        }
        holderr.nameText.setText(anchor.getNickname());

        // Status 1 means live. The online line then shows the viewer count (for example usercount
        // 35 gives "在线:35"), and label values 1 to 3 pick a colored tag text. Label 4 uses a
        // drawable background with empty text, and any other label shows "直播". Non-live anchors
        // show their fan count and hide the tag.
        if (anchor.getStatus() == 1) { //直播
            holderr.onlineText.setText("在线:" + anchor.getUsercount());
            if (anchor.getLabel() == 1) {
                holderr.tagText.setVisibility(View.VISIBLE);
                holderr.tagText.setBackgroundColor(activity.getResources().getColor(R.color.anchor_lable_shape1));
                holderr.tagText.setText("周星");
            } else if (anchor.getLabel() == 2) {
                holderr.tagText.setVisibility(View.VISIBLE);
                holderr.tagText.setBackgroundColor(activity.getResources().getColor(R.color.anchor_lable_shape2));
                holderr.tagText.setText("魅力");
            } else if (anchor.getLabel() == 3) {
                holderr.tagText.setVisibility(View.VISIBLE);
                holderr.tagText.setBackgroundColor(activity.getResources().getColor(R.color.anchor_lable_shape3));
                holderr.tagText.setText("好声音");
            } else if (anchor.getLabel() == 4) {
                holderr.tagText.setBackgroundResource(R.drawable.fragment_nvtuan_icon);
                holderr.tagText.setText("");
                holderr.tagText.setVisibility(View.VISIBLE);
            } else {
                holderr.tagText.setVisibility(View.VISIBLE);
                holderr.tagText.setText("直播");
                holderr.tagText.setBackgroundColor(activity.getResources().getColor(R.color.anchor_lable_shape4));
            }
        } else { //未直播
            holderr.onlineText.setText("粉丝:" + anchor.getFanscount());
            holderr.tagText.setVisibility(View.GONE);
        }

        // An empty or null notice falls back to the default description string.
        if (TextUtils.isEmpty(anchor.getPublicnotice())) {
            holderr.describeText.setText(activity.getResources().getString(R.string.anthor_describe_moren));
        } else {
            holderr.describeText.setVisibility(View.VISIBLE);
            holderr.describeText.setText(anchor.getPublicnotice());
        }


        // Only 0 counts as not followed; any other isfollow value shows "已关注".
        if (anchor.getIsfollow() == 0) {
            holderr.subscribeText.setText("关注");
        } else {
            holderr.subscribeText.setText("已关注");
        }
        final AttentionViewHolder holderRef = holderr;
        // The listener is replaced on every bind, so a recycled row acts on its current anchor.
        // isfollow is read at click time, so an earlier successful follow or unfollow changes
        // which branch runs.
        holderr.subscribeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (anchor.getIsfollow() == 0) {//关注
                    String uid = anchor.getUid() + "";
                    // The three null views send followAnchor down its label-update path, with this
                    // row's button as the label it rewrites.
                    followAnchor(uid, holderRef.subscribeText, false, null, null, null, followCallback, anchor);
                } else {
                    // The dialog does the unsubscribe request. Only a non-null result with code
                    // 200 updates the label, broadcasts, toasts and resets isfollow to 0; anything
                    // else leaves the row unchanged.
                    CommonUtils.showUnsubscribeDialog(activity, anchor.getIs_love(), anchor.getUid(), AppGlobals.userInfo.getToken(), false, new CommonUtils.ResultCallback() {
                        @Override
                        public void onResult(BaseResultInfo result) {
                            if (result != null) {

                                if (result.getCode() == 200) {
                                    holderRef.subscribeText.setText("关注");
                                    Bundle bundle = new Bundle();
                                    bundle.putBoolean("attention_status", false);
                                    EventDispatcher.getInstance().sendBroadcast("action_follow_change", bundle);
                                    ToastUtils2.showLongToast(activity, "已取消关注");
                                    anchor.setIsfollow(0);
                                }

                            }
                        }
                    });
                }
            }
        });


        holderr.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A live anchor, or a room type of 2 or 4, opens the room, with the source tag set
                // before the call. Every other anchor opens the personal info page.
                if (anchor.getStatus() == 1 || anchor.getRoomType() == 2 || anchor.getRoomType() == 4) {
                    anchor.setFromSoucre("搜索-结果");
                    CommonUtils.openAnchor(activity, anchor);
                } else {
                    PersonalInforActivity.start(activity, true, anchor.getUid());
                }
            }
        });

        ZalvoTiaApplication.loadAnchorAvatar(activity, holderr.posterImage, anchor.getPhonehallposter());
        return convertView;
    }

    /**
     * Clears and refills the adapter's existing list instance in place. The list passed to the
     * constructor is therefore changed too, and the field must not be null here.
     */
    public void replaceAnchors(List<AnchorInfo> anchors) {
        this.anchors.clear();
        this.anchors.addAll(anchors);
    }

    /**
     * Holds the looked-up row views so that recycled rows skip findViewById.
     */
    class AttentionViewHolder {
        public ImageView posterImage;
        public TextView nameText;
        public TextView tagText;
        public TextView describeText;
        public TextView onlineText;
        public ImageView levelIcon;
        public View contentLayout;
        public TextView subscribeText;

    }
}
