/*
 * Static helpers for screens: large-screen and fold checks, tap debouncing, soft-keyboard
 * handling, dp/sp/px conversion, count and date formatting, MD5 hex strings, MAC addresses and a
 * loading dialog. Most methods stand alone, but isFastDoubleClick and isQuickClick share
 * lastClickTime, so a tap accepted by one also starts the other's window; isFastClick keeps its
 * own clock. The volatile switchBlocked and effectDisabled flags are written by their setters and
 * read by their getters. Several helpers fall back to AppGlobals.context when given no context.
 * Date helpers take seconds, except formatDateTime, which takes milliseconds.
 */
package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.ixvavel.sixninexiu.AppGlobals;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.math.BigInteger;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class AppUtils {

    /**
     * Time in ms of the last tap let through by isFastDoubleClick or isQuickClick, and both read
     * and write it. It starts at 0, so the first call sees a huge gap and is let through.
     */
    protected static long lastClickTime;

    public static boolean isLargeScreen(Activity activity) {

        // Uses the configuration held in AppGlobals rather than the activity's own.
        return isLargeScreenConfig(activity, AppGlobals.configuration);
    }

    public static boolean isLargeScreenConfig(Activity activity, Configuration config) {
        boolean isLargeScreen = false;
        if (activity == null || activity.isFinishing()) {
            return isLargeScreen;
        }
        // Display.getMode needs API 23, so older devices are always reported as not large.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }

        // The flags word is compared for equality, so this exits only when FLAG_LAYOUT_IN_SCREEN
        // is the one flag set; any other combination goes on to the size check.
        if (activity.getWindow().getAttributes().flags == WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN) {
            return false;
        }
        if (config != null) {
            LogUtil2.errorWithTag("kaynewConfig  isLargeScreen", config.toString());
        }
        // Windowing mode 100 is found by searching the configuration's string form, so the check
        // depends on the exact text Configuration.toString produces on the device.
        if (config != null && config.toString().contains("mWindowingMode=100")) {  //小窗口模式
            return false;
        }
        // 以最短边的 dp 值判断是否为大屏
        Display display = activity.getWindowManager().getDefaultDisplay();
        int physicalHeight = display.getMode().getPhysicalHeight();
        int physicalWidth = display.getMode().getPhysicalWidth();
        float densityDpi = activity.getResources().getConfiguration().densityDpi;
        // Pixels divided by densityDpi and times 160 give dp. A shortest edge of 1600 px at 320
        // dpi gives 800 dp, which counts as large; 1080 px at 420 dpi gives 411 dp, which does
        // not. Taking the minimum makes the test the same in either orientation.
        int inch = (int) (Math.min(physicalHeight, physicalWidth) / densityDpi * 160);
        if (inch >= 600) {
            isLargeScreen = true;
        }
        return isLargeScreen;
    }

    /**
     * 是否快速重复点击
     * 防止多次点击
     *
     * @return true 不允许 false 允许
     */
    public static boolean isFastDoubleClick() {
        final int MIN_DELAY_TIME = 800;  // 800ms,防止误触发多次点击！
        long curTime = System.currentTimeMillis();
        long duration = curTime - lastClickTime;
        // Only a positive gap under 800 ms blocks, and a blocked tap does not move lastClickTime,
        // so the window runs from the last accepted tap. Taps at 0, 500 and 900 ms give false,
        // true, false. A zero or negative gap (same millisecond, or clock set back) is let through
        // and resets the time.
        if (0 < duration && duration < MIN_DELAY_TIME) {
            return true;
        }
        lastClickTime = curTime;
        return false;
    }

    /**
     * 是否快速重复点击
     * 防止多次点击
     *
     * @return true 不允许 false 允许
     */
    public static boolean isQuickClick() {
        final int MIN_DELAY_TIME = 1000;  // 1s
        long curTime = System.currentTimeMillis();
        long duration = curTime - lastClickTime;
        // Same rule with a 1000 ms window. Because lastClickTime is shared, a tap accepted by
        // isFastDoubleClick 900 ms ago still blocks here.
        if (0 < duration && duration < MIN_DELAY_TIME) {
            return true;
        }
        lastClickTime = curTime;
        return false;
    }

    // 通过标记判断是否是折叠屏
    public static boolean isFoldDevice() {
        try {
            // The OPLUS feature manager is reached by reflection. Where the class or method is
            // missing, the exception is printed and false is returned; a non-Boolean answer also
            // falls through to false.
            Class<?> featureConfig = Class.forName("com.oplus.content.OplusFeatureConfigManager");
            Object instance = featureConfig.getMethod("getInstance", new Class[]{}).invoke(null, new Object[]{});
            Object method = featureConfig.getDeclaredMethod("hasFeature", new Class[]{String.class})
                    .invoke(instance, "oplus.hardware.type.fold");
            if (method instanceof Boolean) {
                return (boolean) method;
            }
        } catch (ClassNotFoundException | NoSuchMethodException | InvocationTargetException
                | IllegalAccessException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int pxToDp(Context context, float pxValue) {
        //计算分辨率比例
        float scale = context.getResources().getDisplayMetrics().density;
        //放大缩小 分辨率
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 得到当前日期
     *
     * @return
     */
    public static String getTodayDate() {
        Date date = new Date(System.currentTimeMillis());
        // A new formatter per call, using the device's default locale and time zone, so no
        // SimpleDateFormat instance (which is not thread-safe) is shared between callers.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(date);
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        // peekDecorView does not create the decor view; if the window has none yet, nothing is
        // hidden.
        View v = activity.getWindow().peekDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (v != null && imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    public static void hideKeyboardFromApp(Context context,EditText editText) {
        if (context == null || editText == null) {
            return;
        }

        // Only the EditText's window token matters, so the application context's input method
        // service serves any caller context.
        InputMethodManager imm = (InputMethodManager) context.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(EditText editText) {
        if (editText != null) {
            // The view is made focusable and given focus first, since the input method shows the
            // keyboard for the focused view.
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            //使EditText触发一次获得焦点
            InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(editText, 0);
            }
        }
    }

    /**
     * 切换软键盘
     *
     * @param context
     */
    public static void toggleKeyboard(Context context) {
        if (context == null) {
            return;
        }
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // With 0 as the show flag and HIDE_NOT_ALWAYS, this flips the keyboard: shown when
            // hidden, hidden when shown. A null service or other failure is caught and printed.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 切换软键盘
     *
     * @param context
     */
    public static void toggleKeyboardFromWindow(Context context) {
        if (context == null) {
            return;
        }
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The context must be an Activity with a focused view; otherwise the cast or the null
            // focus throws and the exception is only printed.
            imm.toggleSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将sp转换成px
     *
     * @param context
     * @param spValue
     * @return
     */
    public static int spToPx(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before truncating rounds half up for positive values: 13 sp at scaledDensity
        // 2.75 is 35.75, which becomes 36.
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * Exactly 10000 still prints in full. Above it, the count is split into whole units of 10000
     * plus one truncated tenth: 12345 gives 1.2w, and 10999 gives 1w because the remainder 999 is
     * not above 999. Counts of 9999999 or more are capped at 999.99w.
     */
    public static String formatCount(int count) {
        if (count <= 0) {
            return "0";
        } else if (count > 10000) {
            if (count >= 9999999) {
                return "999.99w";
            } else {
                int m = count / 10000;
                int av = count % 10000;
                if (av > 999) {
                    int n = av / 1000;
                    return m + "." + n + "w";
                } else {
                    return m + "w";
                }
            }
        } else {
            return "" + count;
        }
    }


    /**
     * 格式化返回MD5
     *
     */
    public static final String md5(final String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, unlike md5Hex, which asks for UTF-8. A
            // null string throws inside the try and yields an empty string.
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            BigInteger bigInt = new BigInteger(1, messageDigest);
            // BigInteger drops leading zeros, so a digest starting with a zero nibble gives fewer
            // than 32 hex characters. md5Hex pads every byte and gives 32 on success.
            String md5 = bigInt.toString(16);
            return md5;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 格式化 mm:ss
     *
     * @param Second
     * @return
     */
    public static String formatMinutesSeconds(int Second) {
        // Minutes under 10 and all seconds are padded to two digits: 125 gives 02:05 and 600 gives
        // 10:00. Minutes are not capped, so 6000 gives 100:00.
        int minutes = Second / 60;
        int seconds = Second % 60;
        String minText;
        if (minutes > 0) {
            minText = (minutes > 9 ? "" : "0") + minutes + ":";
        } else {
            minText = "00:";
        }
        if (seconds > 9) {
            minText += seconds;
        } else {
            minText += "0" + seconds;
        }
        return minText;
    }

    /**
     * 格式  1:55
     * @param Second
     * @return
     */
    public static String formatMinutesSecondsLong(long Second) {
        // Minutes are not padded, seconds are: 115 gives 1:55, 59 gives 0:59 and 3600 gives 60:00.
        long minutes = Second / 60;
        long seconds = Second % 60;
        String minText;
        if (minutes > 0) {
            minText = minutes + ":";
        } else {
            minText = "0:";
        }
        if (seconds > 9) {
            minText += seconds;
        } else {
            minText += "0" + seconds;
        }
        return minText;
    }

    /**
     * 格式化数字，满一万时以万为单位（取整）
     *
     * @param count
     * @return
     */
    public static String formatWanCount(long count) {
        if (count <= 0) {
            return "0";
        } else if (count >= 10000) {
            // Integer division truncates, so both 10000 and 15999 give 1万.
            long w = count / 10000;
            return w + "万";
        } else {
            return "" + count;
        }
    }

    /**
     * 格式化整型
     *
     * @param count @return
     */
    public static String formatWanCountInt(int count) {
        // From 10000 up the count is shown in 万 with one or two truncated decimals, and a whole
        // multiple of 10000 with none.
        if (count <= 0) {
            return "0";
        } else if (count >= 10000) {
            int w = count / 10000;
            int av = count % 10000;
            if (av > 0) {
                // When the remainder has digits below the thousands, two decimals are shown: 12345
                // gives 1.23万, 10345 gives 1.03万 because its thousands digit is 0, and 10050 gives
                // 1.00万.
                int avMod = av % 1000;
                if (avMod > 0) {
                    return String.format("%s.%s%s万", w, (av / 1000), (avMod / 100));
                }

                // Here the remainder is a whole multiple of 1000, so dividing by 1000 gives a
                // single digit: 12000 gives 1.2万.
                double n = av;
                int m = (int) ((n / 1000) * 1);
                return w + "." + m + "万";
            } else {
                return w + "万";
            }
        } else {
            return "" + count;
        }
    }

    /**
     * 解析数字
     *
     * @param viewer
     * @return
     */
    public static long parseCount(String viewer) {
        // Turns 万 text back into a number: "1.5万" gives 15000, and Math.round absorbs the floating
        // error so "1.23万" gives 12300. The 万 must follow at least one character. Text that is not
        // a number throws NumberFormatException to the caller, and null throws
        // NullPointerException.
        int index = viewer.indexOf("万");
        if (index > 0) {
            viewer = viewer.replace("万", "");
            return Math.round(Double.parseDouble(viewer) * 10000);
        } else {
            return Long.parseLong(viewer);
        }
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dpToPxOrDefault(Context context, float dpValue) {
        // A null context falls back to the application context in AppGlobals; if that is also
        // null, the next line throws.
        if (context == null) {
            context = AppGlobals.context;
        }
        if (context.getResources() == null) {
            return 0;
        }
        //计算分辨率比例
        float scale = context.getResources().getDisplayMetrics().density;
        //放大缩小 分辨率
        return (int) (dpValue * scale + 0.5f);
    }

    public static boolean equalsIgnoreCase2(String str1, String str2) {
        if (str1 == null || str2 == null) {
            return false;
        }
        return str1.equalsIgnoreCase(str2);
    }

    public static String formatTimestamp(long timestamp) {
        // The argument is in seconds and is converted to milliseconds for Date. formatChineseDate
        // and formatDate below do the same.
        long l = timestamp * 1000;
        String str = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(str);
        Date date = new Date(l);
        return sdf.format(date);
    }

    /**
     * 计算两个毫秒差了多少天
     * @param startMilliseconds
     * @param endMilliseconds
     * @return
     */
    public static int daysBetween(long startMilliseconds,long endMilliseconds) {
        try {
            // Integer division truncates toward zero, so 47 hours gives 1 day, and an end before
            // the start gives zero or a negative count. The divisor 86400000 fits in an int.
            return (int) ((endMilliseconds - startMilliseconds) / (1000 * 3600 * 24));
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 获取蓝牙地址
     *
     * @param context
     * @return
     */
    public static String getBluetoothAddress(Context context) {
        BluetoothAdapter mDefaultAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mDefaultAdapter == null) {
            LogUtil2.debugWithTag("Bluetooth", "device does not support bluetooth");
            return null;
        }
        String macAddress = mDefaultAdapter.getAddress();
        // When the adapter reports this fixed address, the value is read from the secure setting
        // bluetooth_address instead. If that read throws, the adapter's value is kept.
        if (TextUtils.equals(macAddress, "02:00:00:00:00:00")) {
            try {
                macAddress = Settings.Secure.getString(context.getContentResolver(), "bluetooth_address");
            } catch (Exception e) {
            }
        }
        return macAddress;
    }

    public static String formatChineseDate(long timestamp) {
        long lt = timestamp * 1000;
        String str = "yyyy年MM月dd日";
        SimpleDateFormat sdf = new SimpleDateFormat(str);
        Date date = new Date(lt);
        return sdf.format(date);
    }

    public static String formatDate(long timestamp) {
        long lt = timestamp * 1000;
        String str = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(str);
        Date date = new Date(lt);
        return sdf.format(date);
    }

    public static String getChineseToday() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        return dateFormat.format(date);
    }

    public static boolean isLandscape() {
        // Reads the application's configuration, so it reflects the app rather than one activity.
        // It throws if AppGlobals.context is not yet set.
        return AppGlobals.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static String md5Hex(String encryptStr) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // UTF-8 is named explicitly, so the hash does not depend on the device's default
            // charset.
            md5.update(encryptStr.getBytes("UTF-8"));
            byte[] bArray = md5.digest();
            // 这个字符串是做md5之后的结果
            StringBuffer sBuffer = new StringBuffer();
            for (int i = 0; i < bArray.length; i++) {
                // Each byte is masked to 0..255 and padded to two hex digits, so 0x0A gives 0a and
                // the 16 digest bytes give 32 characters.
                if (Integer.toHexString(0xFF & bArray[i]).length() == 1) {
                    sBuffer.append("0").append(Integer.toHexString(0xFF & bArray[i]));
                } else {
                    sBuffer.append(Integer.toHexString(0xFF & bArray[i]));
                }
            }
            return sBuffer.toString();
        } catch (NoSuchAlgorithmException e) {

        } catch (UnsupportedEncodingException e) {
        }
        return "";
    }

    /**
     * The only instance method here. It reports whether the configured orientation disagrees with
     * the display rotation: 90 or 270 degrees expects landscape, 0 or 180 expects portrait. A null
     * activity or any other rotation value gives false.
     */
    public boolean isOrientationMismatched(Activity activity) {
        if (activity == null) {
            return false;
        }
        int orientation = activity.getResources().getConfiguration().orientation;
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_90:
            case Surface.ROTATION_270:
                return orientation != Configuration.ORIENTATION_LANDSCAPE;
            case Surface.ROTATION_0:
            case Surface.ROTATION_180:
                return orientation != Configuration.ORIENTATION_PORTRAIT;
        }
        return false;
    }

    /**
     * 获取屏幕宽度
     *
     * @return
     */
    public static int getScreenWidth(Context context) {
        // -1 is returned when the metrics cannot be read, for example with a null context;
        // getScreenHeight below does the same.
        int width = -1;
        try {
            DisplayMetrics metric = context.getResources().getDisplayMetrics();
            width = metric.widthPixels; // 屏幕宽度（像素）
        } catch (Exception e) {
            e.printStackTrace();
        }
        return width;
    }

    public static int getScreenHeight(Context context) {
        int height = -1;
        try {
            DisplayMetrics metric = context.getResources().getDisplayMetrics();
            height = metric.heightPixels; // 屏幕高度（像素）
        } catch (Exception e) {
            e.printStackTrace();
        }
        return height;
    }

    public static int getStatusBarHeight(Context context) {
        int h = 0;
        try {
            // The status bar height's resource id is read by reflection from the internal dimen
            // class and then resolved to pixels. Any failure leaves the height at 0.
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
            h = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return h;
    }

    public static String getTodayDateText() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(date);
    }

    public static String getCurrentDateTime() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return dateFormat.format(date);
    }

    /**
     * 毫秒
     *
     * @param timestamp
     * @return
     */
    @Deprecated
    public static String formatDateTime(long timestamp) {
        // Unlike formatTimestamp, the argument here is already in milliseconds.
        String str = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(str);
        Date date = new Date(timestamp);
        return sdf.format(date);
    }

    public static String getWlanMacAddress() {
        String macAddress = "";
        StringBuilder buf = new StringBuilder();
        try {
            // Scans the interfaces for one named wlan0, compared case-insensitively, and the first
            // match decides the result. No match, a null hardware address or any exception gives
            // an empty string.
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : interfaces) {
                if (!equalsIgnoreCase2(nif.getName(), "wlan0")) continue;

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }

                for (byte b : macBytes) {
                    // Each byte becomes two uppercase hex digits and a colon. The trailing colon
                    // is removed below, so a six-byte address yields six colon-separated pairs.
                    buf.append(String.format("%02X:", b));
                }

                if (buf.length() > 0) {
                    buf.deleteCharAt(buf.length() - 1);
                }
                return buf.toString();
            }
        } catch (Exception ex) {
        }
        return macAddress;
    }

    public static void hideCurrentKeyboard(Context mContext) {
        try {
            if (mContext != null && mContext instanceof Activity) {
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);

                // Needs an Activity with a focused view; a null focus throws inside the try and is
                // printed and logged.
                imm.hideSoftInputFromWindow(((Activity) mContext).getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            LogUtil2.infoWithTag("hiddenKeyBoard", "错误信息" + exception.getMessage() + "::" + exception.getCause() + "::::" + exception.getStackTrace());
        }
    }

    public static void hideKeyboardFromWindow(Context context, EditText editText) {
        if (context == null) {
            return;
        }
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // A null editText throws inside the try and is caught and logged.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil2.infoWithTag("hiddenKeyBoard", "错误信息" + e.getMessage() + "::" + e.getCause() + "::::" + e.getStackTrace());
        }
    }

    // ---------------------------------------------------------------- added for callers

    private static long lastFastClickTime;
    /**
     * Both flags are volatile, so a value set on one thread is seen by readers on other threads
     * without locking.
     */
    private static volatile boolean switchBlocked;
    private static volatile boolean effectDisabled;

    /**
     * True when called again within 500 ms of the last call that returned false, so a double tap
     * acts once. Keeps its own clock, apart from isFastDoubleClick/isQuickClick.
     */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        long duration = now - lastFastClickTime;
        // Taps at 0, 300 and 600 ms give false, true, false, because the blocked tap at 300 ms
        // does not move lastFastClickTime.
        if (0 < duration && duration < 500) {
            return true;
        }
        lastFastClickTime = now;
        return false;
    }

    /** dp to px, rounded half up. */
    public static int dip2px(Context context, float dpValue) {
        // Falls back to the application context when none is given; if both are null, this throws.
        Context c = context != null ? context : AppGlobals.context;
        final float scale = c.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dp2px(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }

    /**
     * True while the app has no context yet (a room object built before the application set
     * AppGlobals up); such objects build nothing.
     */
    public static boolean shouldSkip() {
        return AppGlobals.context == null;
    }

    /** True while a room switch is under way; PK buttons ignore taps then. */
    public static boolean isSwitchBlocked() {
        return switchBlocked;
    }

    public static void setSwitchBlocked(boolean blocked) {
        switchBlocked = blocked;
    }

    /**
     * True when decorative effects (hot-word animations) are off: on a low-RAM device, or after
     * setEffectDisabled(true).
     */
    public static boolean isEffectDisabled() {
        // The manual switch wins. Otherwise the device's low-RAM flag decides, and with no
        // application context the effects stay on.
        if (effectDisabled) {
            return true;
        }
        Context c = AppGlobals.context;
        if (c == null) {
            return false;
        }
        android.app.ActivityManager am = (android.app.ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
        return am != null && am.isLowRamDevice();
    }

    public static void setEffectDisabled(boolean disabled) {
        effectDisabled = disabled;
    }

    /** True when the activity's window hides the status bar (FLAG_FULLSCREEN). */
    public static boolean isFullScreen(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return false;
        }
        // A bit test, so other window flags set alongside FLAG_FULLSCREEN do not change the
        // result.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    public static void hideSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            // With nothing focused, the decor view's token is used, so the keyboard is still
            // hidden for the window.
            focus = activity.getWindow().getDecorView();
        }
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** Shows the soft keyboard for whatever view has focus. */
    public static void showSoftKeyboard(Context context) {
        if (context == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    /** A gift price as shown in the panel: the plain number. */
    public static String formatPrice(long price) {
        return String.valueOf(price);
    }

    /** Now as "yyyy-MM-dd HH:mm:ss". */
    public static String getCurrentTimeString() {
        return getCurrentDateTime();
    }

    /** Modal spinner with an optional message, on a transparent window. */
    public static android.app.Dialog createLoadingDialog(Context context, String msg, boolean cancelable) {
        android.app.Dialog dialog = new android.app.Dialog(context);
        android.widget.LinearLayout layout = new android.widget.LinearLayout(context);
        layout.setOrientation(android.widget.LinearLayout.VERTICAL);
        layout.setGravity(android.view.Gravity.CENTER);
        // 16 dp of padding surrounds the spinner and the message.
        int pad = dip2px(context, 16f);
        layout.setPadding(pad, pad, pad, pad);
        layout.addView(new android.widget.ProgressBar(context));
        android.widget.TextView text = new android.widget.TextView(context);
        text.setTextColor(android.graphics.Color.WHITE);
        text.setText(msg);
        // A null or empty message hides the text view, so only the spinner shows.
        text.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
        layout.addView(text);
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        if (dialog.getWindow() != null) {
            // A transparent window background leaves the spinner and message without the dialog's
            // frame behind them.
            dialog.getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT));
        }
        dialog.setCancelable(cancelable);
        // Taps outside never dismiss the dialog; cancelable only governs the back key.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
