/*
 * Builds the customer service list in code: a title, then one tappable row per agent from the
 * serialized extra, all inside a ScrollView. contact picks exactly one route per tap, trying phone
 * first, then the Qidian link, then the QQ number.
 */
package com.ixvavel.sixninexiu.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvavel.sixninexiu.bean.ServiceAgentInfo;

import java.util.List;

/**
 * 客服中心：列出 extra "ServiceAgentInfo" 里的客服；电话客服点了拨号，QQ 客服有企点链接时打开链接，
 * 否则复制 QQ 号
 */
public class ServiceCenterActivity extends AppCompatActivity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        list.setPadding(padding, padding, padding, padding);
        TextView title = new TextView(this);
        title.setText("客服中心");
        title.setTextSize(18);
        list.addView(title);
        // A missing extra leaves the page with only the title.
        List<ServiceAgentInfo> agents = (List<ServiceAgentInfo>) getIntent().getSerializableExtra("ServiceAgentInfo");
        if (agents != null) {
            for (final ServiceAgentInfo agent : agents) {
                TextView row = new TextView(this);
                row.setPadding(0, padding, 0, padding);
                // The comment goes on a second line only when it is non-empty. Title "A" with
                // comment "B" shows "A\nB", while an empty comment shows just "A".
                row.setText(agent.getTitle() + (TextUtils.isEmpty(agent.getComment()) ? "" : "\n" + agent.getComment()));
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        contact(agent);
                    }
                });
                list.addView(row);
            }
        }
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(list);
        setContentView(scrollView);
    }

    private void contact(ServiceAgentInfo agent) {
        // The first matching branch wins. An agent with both a phone number and a QQ number is
        // always dialled. An agent with none of the three routes does nothing when tapped.
        if (!TextUtils.isEmpty(agent.getPhone())) {
            // ACTION_DIAL only opens the dialer with the number filled in; the user still places
            // the call.
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + agent.getPhone())));
        } else if (agent.getIsUseQidian() == 1 && !TextUtils.isEmpty(agent.getQidianUrl())) {
            // A Qidian link is used only when isUseQidian is exactly 1. Any other value falls
            // through to the QQ branch.
            AdvertiseActivity.start(this, false, agent.getQidianUrl(), agent.getTitle());
        } else if (!TextUtils.isEmpty(agent.getQq())) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // "qq" is only the clip's label; the text copied is the bare QQ number.
            clipboard.setPrimaryClip(ClipData.newPlainText("qq", agent.getQq()));
            Toast.makeText(this, "QQ号已复制", Toast.LENGTH_SHORT).show();
        }
    }
}
