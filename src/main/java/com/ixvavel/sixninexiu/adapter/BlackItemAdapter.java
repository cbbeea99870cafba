package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.BlackItem;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;

import java.util.List;

/**
 * The user's blacklist: head, nickname and a "移出" button per blocked user. Removing asks the
 * server (user/setBlack with type 0); when it agrees the row leaves the list and the handler is
 * told, so the page refreshes.
 */
public class BlackItemAdapter extends BaseAdapter {

    private final Context context;
    private List<BlackItem> items;
    private final Handler handler;

    public BlackItemAdapter(Context context, List<BlackItem> items, Handler handler) {
        this.context = context;
        this.items = items;
        this.handler = handler;
    }

    public void setItems(List<BlackItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public BlackItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(pad, pad, pad, pad);
        final BlackItem item = getItem(position);
        ImageView head = new ImageView(context);
        int size = (int) (44 * density);
        row.addView(head, new LinearLayout.LayoutParams(size, size));
        Glide.with(context.getApplicationContext()).load(item.getHeadimage()).circleCrop().into(head);
        TextView name = new TextView(context);
        name.setText(item.getNickname());
        name.setTextSize(15);
        name.setTextColor(Color.parseColor("#333333"));
        name.setPadding(pad, 0, pad, 0);
        row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        TextView remove = new TextView(context);
        remove.setText("移出");
        remove.setTextColor(Color.WHITE);
        remove.setPadding(pad, pad / 2, pad, pad / 2);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#FF638A"));
        bg.setCornerRadius(14 * density);
        remove.setBackground(bg);
        remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeFromBlacklist(item);
            }
        });
        row.addView(remove);
        return row;
    }

    private void removeFromBlacklist(final BlackItem item) {
        NSRequestParams params = new NSRequestParams();
        params.put("uid", item.getUid());
        params.put("type", 0);
        ApiHttpClient.getInstance().getWithParams("https://api.liveshow.example/user/setBlack", params, new JsonHttpResponseHandler<BaseResultInfo>() {
            @Override
            public void onSuccess(int resultCode, String rawJsonData, String resultMessage, BaseResultInfo resultObject) {
                if (resultObject != null && resultObject.getCode() == 200) {
                    items.remove(item);
                    Toast.makeText(context, "移出黑名单成功！", Toast.LENGTH_SHORT).show();
                    if (handler != null) {
                        handler.sendEmptyMessage(0);
                    }
                } else {
                    Toast.makeText(context, resultMessage == null ? "操作失败" : resultMessage, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int resultCode, String resultMessage) {
                Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
