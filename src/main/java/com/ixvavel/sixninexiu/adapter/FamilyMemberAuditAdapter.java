/*
 * Lists the pending join applications of one family and sends each answer to the server. Rows are
 * built in code on PersonRowAdapter.Row with two buttons. A tap calls answer, which posts the
 * family id and the applicant's uid to the agree or refuse URL with the user's token. Only a 200
 * reply removes the application and refreshes the list; any other reply or a failed request leaves
 * the row in place and shows the server's message as a toast.
 */
package com.ixvavel.sixninexiu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.bean.BaseResultInfo;
import com.ixvavel.sixninexiu.bean.FamilyMemberInfo;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.common.net.JsonHttpResponseHandler;
import com.ixvavel.sixninexiu.common.net.NSRequestParams;
import com.ixvavel.sixninexiu.common.util.ApiUrls;
import com.ixvavel.sixninexiu.common.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The join applications of family fid. Each row can be agreed to or refused; once the server
 * has taken the answer, the application leaves the list.
 */
public class FamilyMemberAuditAdapter extends BaseAdapter {

    private final Context context;
    /**
     * The adapter's own list: appendData adds to it and an accepted answer removes from it, so the
     * list passed in by the caller is not changed here.
     */
    private final List<FamilyMemberInfo> applies = new ArrayList<>();
    private final String fid;

    /**
     * @param mType the grade of the user who answers the applications
     */
    public FamilyMemberAuditAdapter(Context context, List<FamilyMemberInfo> applies, int mType, String fid) {
        this.context = context;
        this.fid = fid;
        // The given entries are added to applies rather than the list being kept, and a null list
        // leaves it empty.
        appendData(applies);
    }

    /**
     * Adds a later page after the shown applications; null adds nothing but still refreshes.
     */
    public void appendData(List<FamilyMemberInfo> list) {
        if (list != null) {
            applies.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Sends the answer (appysucces = agree, applyRefuse = refuse) for the applicant.
     */
    private void answer(final FamilyMemberInfo apply, final boolean agree) {
        // Without a signed-in user there is no token for the URL, so the tap does nothing.
        if (AppGlobals.userInfo == null) {
            return;
        }
        NSRequestParams params = new NSRequestParams();
        params.put("fid", fid);
        params.put("uid", apply.getUid());
        // The token goes in the query string while fid and uid go in the POST body; agree picks
        // which of the two URLs is used.
        String url = (agree ? ApiUrls.appySuccesUrl : ApiUrls.applyRefuseUrl) + "?token=" + AppGlobals.userInfo.getToken();
        ApiHttpClient.getInstance().postWithParams(url, params, new JsonHttpResponseHandler<BaseResultInfo>() {
            @Override
            public void onSuccess(int code, String tips, String message, BaseResultInfo data) {
                // Only code 200 means the server took the answer. The application is then dropped:
                // with five rows, answering the third makes the last two move up one place.
                if (code == 200) {
                    applies.remove(apply);
                    notifyDataSetChanged();
                    CommonUtils.showToast(agree ? "已同意" : "已拒绝");
                } else {
                    // The row stays, so the user can answer again.
                    CommonUtils.showToast(message);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                CommonUtils.showToast(message);
            }
        });
    }

    @Override
    public int getCount() {
        return applies.size();
    }

    @Override
    public FamilyMemberInfo getItem(int position) {
        return applies.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the Row kept in a recycled view's tag; any other view, or none, gets a new Row.
        Row row = convertView != null && convertView.getTag() instanceof Row ? (Row) convertView.getTag() : new Row();
        final FamilyMemberInfo apply = getItem(position);
        row.person.name.setText(apply.getNickname());
        Glide.with(context.getApplicationContext()).load(apply.getHeadimage()).circleCrop().into(row.person.head);
        // Listeners are set on every bind, because a reused row would otherwise answer for the
        // applicant it showed before.
        row.agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(apply, true);
            }
        });
        row.refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(apply, false);
            }
        });
        return row.person.root;
    }

    /**
     * Dp to pixels, truncated: 12 dp at density 2.75 gives 33.
     */
    private int dp(int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density);
    }

    /**
     * A flat button of white text on the given color, with 12 dp side and 4 dp top and bottom
     * padding.
     */
    private TextView button(String text, String color) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(Color.parseColor(color));
        button.setPadding(dp(12), dp(4), dp(12), dp(4));
        return button;
    }

    private final class Row {
        final PersonRowAdapter.Row person = new PersonRowAdapter.Row(context, 10, 40, Color.parseColor("#333333"), false);
        final TextView agree;
        final TextView refuse;

        /**
         * Both buttons follow the nickname, which has weight 1, so they sit at the row's right
         * end; refuse keeps a 10 dp gap from agree.
         */
        Row() {
            int pad = dp(10);
            agree = button("同意", "#FF567B");
            person.root.addView(agree);
            refuse = button("拒绝", "#999999");
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = pad;
            person.root.addView(refuse, lp);
            person.root.setTag(this);
        }
    }
}
