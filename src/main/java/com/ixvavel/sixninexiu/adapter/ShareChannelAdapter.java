/*
 * Turns a list of share-channel keys into cells, each with an icon and a label picked by its key.
 * getView inflates a fresh item view on every call without reusing convertView. It then matches
 * the key against a fixed set of strings, and a key outside that set hides the cell's container.
 */
package com.ixvavel.sixninexiu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvavel.sixninexiu.R;

import java.util.List;

public class ShareChannelAdapter extends BaseAdapter {

    private List<String> shareKeys;
    private Context context;
    public ShareChannelAdapter(Context context,
                               List<String> shareKeys) {
        this.shareKeys = shareKeys;
        this.context = context ;
    }

    @Override
    public int getCount() {

        // The key list must not be null, since size is called on it directly.
        return shareKeys.size();
    }

    @Override
    public Object getItem(int position) {
        return shareKeys.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is ignored, which the ViewHolder
        // lint suppression above covers.
        View view = View.inflate(context, R.layout.item_video_share, null);
       LinearLayout container=(LinearLayout) view.findViewById(R.id.ll_item);
        ImageView iconView = (ImageView) view
                .findViewById(R.id.iv_icon);
        TextView textView = (TextView) view.findViewById(R.id.tv_text);

        String key = shareKeys.get(position);
        // Visibility is reset to visible first, so only the final else branch hides a cell.
        container.setVisibility(View.VISIBLE);
        // Keys must match exactly, case included; a null key matches none and falls through to the
        // hidden case.
        if ("wx_frend".equals(key)) {
            iconView.setImageResource(R.drawable.video_share_friend);
            textView.setText("微信");
        } else if ("wx_circle".equals(key)) {
            iconView.setImageResource(R.drawable.video_share_circle);
            textView.setText("朋友圈");
        } else if ("wb".equals(key)) {
            // Weibo keeps the item visible without icon or text
        } else if ("qq_frend".equals(key)) {
            iconView.setImageResource(R.drawable.video_share_qq);
            textView.setText("QQ");
        }  else if ("ns_friend".equals(key)) {
            iconView.setImageResource(R.drawable.video_share_zalvotia);
            // This label comes from a string resource, while the other labels are literals.
            textView.setText(context.getText(R.string.app_friends));
        }   else if ("qq_zone".equals(key)) {
            iconView.setImageResource(R.drawable.video_share_zone);
            textView.setText("QQ空间");
        }   else if ("down_photo".equals(key)) {
            iconView.setImageResource(R.drawable.video_share_album);
            textView.setText("保存至相册");
        } else {
            container.setVisibility(View.GONE);
        }

        return view;
    }

}
