/*
 * Lists blocked users as rows built by PersonRowAdapter's actionRow from each item's head image
 * and nickname, with a button that starts removal for that item. The request carries the item's
 * uid. On code 200 the item is dropped from items and message 0 goes to the handler. Otherwise the
 * server's message, or a fallback text, is toasted. A network failure shows a generic toast and
 * leaves the list as it was.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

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
public class BlackItemAdapter extends PersonRowAdapter<BlackItem> {

    /**
     * May be null; then a removal only updates items and shows the toast.
     */
    private final Handler handler;

    public BlackItemAdapter(Context context, List<BlackItem> items, Handler handler) {
        super(context, items);
        this.handler = handler;
    }

    /**
     * Replaces the list the rows read from; the caller's list is kept, not copied.
     */
    public void setItems(List<BlackItem> items) {
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Final so the click listener can later remove this exact item.
        final BlackItem item = getItem(position);
        return actionRow(item.getHeadimage(), item.getNickname(), "移出", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeFromBlacklist(item);
            }
        });
    }

    private void removeFromBlacklist(final BlackItem item) {
        NSRequestParams params = new NSRequestParams();
        params.put("uid", item.getUid());
        params.put("type", 0);
        ApiHttpClient.getInstance().getWithParams("https://api.liveshow.example/user/setBlack", params, new JsonHttpResponseHandler<BaseResultInfo>() {
            @Override
            public void onSuccess(int resultCode, String rawJsonData, String resultMessage, BaseResultInfo resultObject) {
                // A response that parses but does not carry code 200 counts as a refusal.
                if (resultObject != null && resultObject.getCode() == 200) {
                    items.remove(item);
                    Toast.makeText(context, "移出黑名单成功！", Toast.LENGTH_SHORT).show();
                    if (handler != null) {
                        handler.sendEmptyMessage(0);
                    }
                } else {
                    // Shows the server's own message when it gives one.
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
