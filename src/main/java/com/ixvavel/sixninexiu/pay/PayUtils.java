/*
 * A set of static helpers: running a chmod command, reading a stream into one string, showing
 * alert, confirm and progress dialogs, and turning separator-delimited key=value text into a
 * JSONObject.
 */
package com.ixvavel.sixninexiu.pay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.ixvavel.sixninexiu.common.util.CommonUtils;
import com.ixvavel.sixninexiu.view.dialog.BaseDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

public class PayUtils {
    public static void chmodPath(String mode, String path) {
        try {
            String cmd = "chmod " + mode + " " + path;
            // exec starts the command and returns without waiting for it or reading its output, so
            // the mode may not be applied yet when this method returns.
            Runtime.getRuntime().exec(cmd);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String readStream(InputStream is) {
        InputStreamReader isr;
        String result = "";
        try {
            String line;
            isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);
            while ((line = br.readLine()) != null) {
                // Line terminators are dropped, so "a", a line break, then "b" comes back as "ab".
                // On a read error, the text read so far is returned.
                result += line;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // The stream is closed here in every case, so callers must not reuse it.
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static void doNothing(String msg1, String msg2) {
    }

    public static void showAlert(Activity ctx, String title, String info, int btnTitle) {
        if(!ctx.isFinishing()){
            // Nothing is shown for an activity that is finishing. The button is labelled 确定 and
            // its click does nothing.
            CommonUtils.showLiveCommonDialogStyle3(ctx, title, info, "确定", new BaseDialog.OnClickCallback() {
                @Override
                public void onClickType(int type) {

                }
            });
        }

    }

    public static void showConfirmDialog(Activity ctx, String title, String info, int btnTitle,
            final DialogInterface.OnClickListener listener) {
        if(!ctx.isFinishing()){
            CommonUtils.showLiveCommonDialogStyle3(ctx, title, info, "确定", new BaseDialog.OnClickCallback() {
                @Override
                public void onClickType(int type) {
                    // The listener gets a null dialog and 0 for any click type, so it cannot tell
                    // which button was used.
                    listener.onClick(null,0);
                }
            });
        }

    }

    public static ProgressDialog showProgressDialog(Context ctx, CharSequence title, CharSequence info, boolean isIndeterminate, boolean iscan) {
        ProgressDialog dialog = new ProgressDialog(ctx);
        dialog.setTitle(title);
        dialog.setMessage(info);
        dialog.setIndeterminate(isIndeterminate);
        // Always non-cancelable and already shown on return, so the caller must dismiss it.
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    public static JSONObject parseQuery(String query, String Separator) {
        JSONObject jsonObj = new JSONObject();
        try {
            // Separator is a regular expression for String.split; ";" and "&" match literally.
            String[] param = query.split(Separator);

            for (int i = 0; i < param.length; i++) {
                String value = null;
                String[] s = param[i].split("=");
                // The value is everything after the first '=', so Base64 padding inside a value
                // survives: "sign=ab==" gives key sign and value ab==.
                value = param[i].substring(s[0].length() + 1);
                jsonObj.put(s[0], value);
            }
        } catch (Exception ex) {
            // A field with no '=' makes substring throw. The loop stops there, and the fields
            // parsed so far are returned.
            ex.printStackTrace();
        }
        return jsonObj;
    }

}
