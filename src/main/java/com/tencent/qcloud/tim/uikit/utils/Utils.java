/*
 * Static helpers for dp conversion, click throttling, a loading dialog, null-safe visibility
 * changes, blank-string checks, Gson parsing and building a head-image URL. Only isNotClickable
 * keeps state, the static lastClickTime, so a single throttle window covers every caller in the
 * process.
 */
package com.tencent.qcloud.tim.uikit.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.qcloud.tim.uikit.R;

public class Utils {

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dp2px(Context context, int dpValue) {
        // 获取当前手机的像素密度（1个dp对应几个px）

        float scale = context != null ? context.getResources().getDisplayMetrics().density : 0.0f;

        // A null context gives scale 0 and so 0 px; otherwise the product is truncated, e.g.
        // density 2.75 × 10 dp = 27.5, returned as 27.
        return (int) (scale * dpValue);

    }
    private static long lastClickTime ;
    /**
     * 点击过快
     */
    public static boolean isNotClickable(){
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // A click within 600 ms of the last accepted click is rejected without moving
        // lastClickTime, so clicks at 1000, 1300 and 1700 ms are accepted, rejected and accepted.
        // A zero or negative gap is accepted.
        if (0L < timeD && timeD < 600L) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
    /**
     * The dialog is returned unshown, so the caller must call show(); isCanCancel governs both the
     * back key and touches outside it.
     */
    public static Dialog showProgressDialog(Context context, String info, boolean isCanCancel) {
        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);

        loadingDialog.setCanceledOnTouchOutside(isCanCancel);
        loadingDialog.setCancelable(isCanCancel);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_loading, null);
        loadingDialog.setContentView(view);
        TextView textView = view.findViewById(R.id.tipTextView);
        textView.setText(info);
        return loadingDialog;
    }
    /**
     * 隐藏视图
     */
    public static void goneView(View view) {
        if (view != null && view.getVisibility() != View.GONE) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏视图（占位）
     */
    public static void inVisibleView(View view) {
        if (view != null && view.getVisibility() != View.INVISIBLE) {
            view.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * 显示视图
     */
    public static void showView(View view) {
        if (view != null && view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
    }
    public static boolean isNotEmptyString(String msg){
        // Rejects null, whitespace-only text and the exact literal "null".
        if(msg != null && !msg.equals("null")  && msg.trim().length()> 0){
            return true;
        }
        return false;
    }

    /**
     * JSON 字符串转换为任意 JAVA POJOs 实例
     *
     * @param jsonString 被转换的 json 字符串
     * @param cls 被转换的类型
     * @return 转换后的实例，null，转换失败
     */
    public static <T> T jsonStrChangeToBean(String jsonString, Class<T> cls){
        // Stays null when the input fails isNotEmptyString or Gson throws; the exception is only
        // printed.
        T value = null;
        if (isNotEmptyString(jsonString)) {
            try {
                Gson gson = new Gson();
                value = gson.fromJson(jsonString, cls);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value;
    }
    /**
     * 根据用户数字账号自动补全头像
     */
    public  static String getImHeadByNumber(String userName){
        // Puts userName between a fixed prefix and ".png" with no encoding; a null userName
        // becomes the text "null".
        return "https://images.example/headimage/default_" + userName  + ".png";
    }
}
