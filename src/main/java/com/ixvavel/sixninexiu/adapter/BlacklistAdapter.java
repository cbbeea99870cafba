/*
 * Lists search results in a ListView, with a button on each row that adds that anchor to the
 * user's block list. The anchor list is taken from the SearchResultInfo at construction, and each
 * button shows its state from the bean's isBlack flag. A tap is ignored when the row is already
 * added or when the anchor's rid equals the logged-in user's. Otherwise addToBlacklist posts the
 * request and, on success, updates both the button and the bean.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;
import com.ixvavel.sixninexiu.bean.AnchorInfo;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.SearchResultInfo;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.BitmapLoader;
import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.common.util.ImageUploader;
import com.ixvavel.sixninexiu.common.util.ToastUtil2;

import java.util.List;

public class BlacklistAdapter extends BaseAdapter {
    private List<AnchorInfo> anchors;
    private Context context;

    public BlacklistAdapter(Context context, SearchResultInfo anchors) {
        this.context = context;
        // Unpacks the anchor list once. getCount, getItem and getView all read it, so it must not
        // be null.
        this.anchors = anchors.getData().getList();
    }

    @Override
    public int getCount() {
        return anchors.size();
    }

    @Override
    public Object getItem(int position) {
        return anchors.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates a new row on every call and ignores convertView, so listeners and labels never
        // carry over from another position.
        final View itemView = View.inflate(context, R.layout.add_balck_list_item, null);
        final ImageView ivUserImage = itemView.findViewById(R.id.iv_user_image);
        TextView userName = itemView.findViewById(cn.sixninexiu.tomatojy.R.id.tv_user_name);
        ImageView iv_cancel_item_ico = itemView.findViewById(R.id.iv_cancel_item_ico);
        final ImageView ivAnchorGrade = itemView.findViewById(R.id.iv_anchor_grade);
        final TextView tv_add_black = itemView.findViewById(R.id.tv_add_black);

        BitmapLoader.loadDefaultHeadImage(context, anchors.get(position).getPhonehallposter(), ivUserImage);
        CommonUtils.setHostLevelIcon(String.valueOf(anchors.get(position).getCreditLevel()), ivAnchorGrade);
        userName.setText(anchors.get(position).getNickname());
        iv_cancel_item_ico.setVisibility(View.INVISIBLE);
        tv_add_black.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Decides whether the anchor is already added from the label text, not from the
                // bean. The label is set from isBlack on bind and again on success.
                if (tv_add_black.getText().toString().equals("已加入")) {
                    return;
                }
                // Blocks adding oneself by comparing the logged-in user's rid with the row's rid.
                if (AppGlobals.userInfo.getRid().equals(anchors.get(position).getRid())) {
                    ToastUtil2.showLongToast(context, "不能将自己加入黑名单");
                    return;
                }
                addToBlacklist(position, tv_add_black);

            }
        });

        // An isBlack of 1 means already added and gives the grey label. Any other value shows the
        // add label on pink.
        if (anchors.get(position).getIsBlack() == 1) {
            tv_add_black.setText("已加入");
            tv_add_black.setBackgroundColor(Color.parseColor("#cccccc"));
        } else {
            tv_add_black.setText("加入黑名单");
            tv_add_black.setBackgroundColor(Color.parseColor("#ff638a"));
        }

        return itemView;
    }

    /**
     * This posts the anchor's uid. On success this button's text and colour change and the bean's
     * isBlack is set to 1. On failure the label stays, so the user can tap again.
     */
    private void addToBlacklist(final int position, final TextView tv_add_black) {
        NSRequestParams nsRequestParams = new NSRequestParams();
        nsRequestParams.put("dstuid", anchors.get(position).getUid());
        ApiHttpClient.getInstance().postWithParams("https://api.showhall.example/live/roompk/addPkBlack", nsRequestParams, new JsonHttpResponseHandler<BaseResultInfo>() {
            @Override
            public void onFailure(int statusCode, String error_msg) {
                ImageUploader.dismissLoading();
                ToastUtil2.showLongToast(context, "加入黑名单失败：网络出现波动！");
            }

            @Override
            public void onSuccess(int statusCode, String bodyContent, String error_msg, BaseResultInfo resultInfo) {
                ImageUploader.dismissLoading();
                anchors.get(position).setIsBlack(1);
                tv_add_black.setText("已加入");
                tv_add_black.setBackgroundColor(Color.parseColor("#cccccc"));
            }
        });
        // The loading dialog is shown after the request has been started. Both callbacks dismiss
        // it.
        ImageUploader.showLoading(context, "正在将" + anchors.get(position).getNickname() + "加入黑名单", false);
    }
}
