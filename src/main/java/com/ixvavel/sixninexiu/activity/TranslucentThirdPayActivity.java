/*
 * Turns a JSON payment request into a TranslucentPayActivity launch. It always finishes, whether
 * the request was missing, malformed or forwarded.
 */
package com.ixvavel.sixninexiu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONObject;

/**
 * 游戏中心的充值请求：把 extra "gamePayRequest"（JSON）里的金额、支付方式和游戏订单号交给
 * TranslucentPayActivity 下单，自己随即关闭
 */
public class TranslucentThirdPayActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String request = getIntent().getStringExtra("gamePayRequest");
        if (!TextUtils.isEmpty(request)) {
            try {
                JSONObject json = new JSONObject(request);
                Intent intent = new Intent(this, TranslucentPayActivity.class);
                intent.putExtra("type", json.optInt("pay_type", 1));
                // Falls back from money to amount, then to an empty string; for example
                // {"amount":"6","order_no":"A1"} gives count 6, order id A1 and type 1.
                intent.putExtra("count", json.optString("money", json.optString("amount")));
                intent.putExtra("app_order_id", json.optString("app_order_id", json.optString("order_no")));
                startActivity(intent);
            } catch (Exception e) {
                // Bad JSON is only logged, and no pay page opens.
                e.printStackTrace();
            }
        }
        finish();
    }
}
