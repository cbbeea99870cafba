package com.ixvavel.sixninexiu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvavel.sixninexiu.activity.ConversationActivity;
import com.ixvavel.sixninexiu.activity.RegisterActivity;
import com.ixvavel.sixninexiu.common.chat.IntentKeys;
import com.ixvavel.sixninexiu.common.net.ApiHttpClient;
import com.ixvavel.sixninexiu.login.LoginActivity;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Dispatcher;

/** Runs screens as the phone would: the launcher activity, then whatever each screen starts. */
public final class Screens {

    private Screens() {
    }

    /** Starts the manifest's launcher activity and follows the screens it opens. */
    public static Activity launch() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(launcher, 0);
        launcher.setClassName(app, info.activityInfo.name);
        return follow(start(launcher));
    }

    /** Creates, starts and resumes the activity an intent names. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            settle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** While the shown activity has started another one, opens that one (as the system would). */
    public static Activity follow(Activity activity) {
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null && next.getComponent() != null) {
            activity = start(next);
        }
        return activity;
    }

    /**
     * Runs the main looper for at least 1.5 s and until the app's HTTP calls in flight (ApiHttpClient's
     * client) have been answered and the work they post has run (at most 60 s), then once more.
     */
    public static void settle() {
        Dispatcher calls = ApiHttpClient.getInstance().client.dispatcher();
        long end = System.currentTimeMillis() + 60_000;
        for (int i = 0; i < 30 || (calls.runningCallsCount() + calls.queuedCallsCount() > 0
                || !shadowOf(Looper.getMainLooper()).isIdle()) && System.currentTimeMillis() < end; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Registers a new phone number through RegisterActivity as the login screen opens it (registering signs
     * the user in); returns the number. The screens it opens next are left unopened.
     */
    public static String register(String password) {
        String phone = "138" + String.format("%08d", (int) (Math.random() * 1e8));
        Activity register = start(new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class)
                .putExtra("type", 1).putExtra("isfromLogin", true));
        ((EditText) register.findViewById(R.id.regist_account)).setText(phone);
        ((EditText) register.findViewById(R.id.regist_password)).setText(password);
        ((EditText) register.findViewById(R.id.regist_verifyCode)).setText("123456");
        ((CheckBox) register.findViewById(R.id.cb_proctocol)).setChecked(true);
        register.findViewById(R.id.register_regist_btn).performClick();
        settle();
        while (shadowOf(register).getNextStartedActivity() != null) {
            // not opened
        }
        return phone;
    }

    /** Logs in with phone and password on LoginActivity (the app's password form); returns the screen it ends on. */
    public static Activity logIn(String phone, String password) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("login", true);
        Activity login = start(intent);
        shadowOf(login).getNextStartedActivity(); // the code-login page it also opens; this test uses the password form
        ((EditText) login.findViewById(R.id.login_account)).setText(phone);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        ((CheckBox) login.findViewById(R.id.cb_proctocol)).setChecked(true);
        login.findViewById(R.id.login_login_btn).performClick();
        settle();
        return shadowOf(login).peekNextStartedActivity() != null ? follow(login) : login;
    }

    /** Logs in with phone and password, then opens main tab N (0 square, 1 party, 2 messages, 3 mine); returns the main screen. */
    public static Activity openTab(String phone, String password, int tab) {
        Activity main = logIn(phone, password);
        ((ViewGroup) main.findViewById(R.id.main_tab_bottom_layout)).getChildAt(tab).performClick();
        settle();
        return main;
    }

    /** Opens the one-to-one chat with a peer as the conversation list does and sends a line; returns the chat screen. */
    public static Activity sendChatLine(String peer, String name, String line) {
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType(1);
        chatInfo.setId(peer);
        chatInfo.setChatName(name);
        Activity chat = start(new Intent(RuntimeEnvironment.getApplication(), ConversationActivity.class)
                .putExtra(IntentKeys.INSTANCE.getChatInfoKey(), chatInfo).putExtra(IntentKeys.INSTANCE.getTypeKey(), 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewGroup input = ((ChatLayout) chat.findViewById(R.id.im_chat_layout)).getInputLayout();
        ((EditText) input.getChildAt(0)).setText(line);
        input.getChildAt(1).performClick();
        settle();
        return chat;
    }

    /** The first view under v that shows exactly this text, or null. */
    public static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View t = find(((ViewGroup) v).getChildAt(i), text);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /** The first shown view of the class under v (v itself included), or null. */
    public static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v) && v.getVisibility() == View.VISIBLE) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), type);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /** The dialog on top, if one shows. */
    public static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** The texts of the visible TextViews under a view, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) {
                out.add(t.toString());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** Draws the views (bottom first) into one PNG file. */
    public static void screenshot(File file, View... layers) throws IOException {
        int w = layers[0].getWidth() > 0 ? layers[0].getWidth() : 480;
        int h = layers[0].getHeight() > 0 ? layers[0].getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View layer : layers) {
            int save = canvas.save();
            canvas.translate((w - layer.getWidth()) / 2f, (h - layer.getHeight()) / 2f);
            layer.draw(canvas);
            canvas.restoreToCount(save);
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Scrolls a list row by row until the text view of the given id reads the text; returns that row. */
    public static View row(RecyclerView list, int id, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            settle();
            View item = list.findViewHolderForAdapterPosition(i).itemView;
            TextView tv = item.findViewById(id);
            if (tv != null && text.contentEquals(tv.getText())) {
                return item;
            }
        }
        throw new AssertionError(text + " not in " + list.getAdapter().getItemCount() + " rows");
    }
}
