/*
 * Decides whether the device has a display notch and, on such devices, moves views down below it.
 * Detection combines manufacturer-specific probes, mostly reached by reflection on hidden classes,
 * with the platform cutout inset on API 28 and later. Each probe handles its own failures and
 * reports false. hasNotch and isNotchDevice are the two combiners: the first takes an Activity and
 * honours its fullscreen flag, the second needs only a Context. The two margin helpers call
 * hasNotch and then, in portrait only, set a top margin taken from the system status bar height.
 */
package com.ixvavel.sixninexiu.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.ixvavel.sixninexiu.AppGlobals;
import com.ixvavel.sixninexiu.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class NotchUtils {
    public static final int VIVO_NOTCH_FEATURE = 32; //判断vivo刘海屏手机
    public static final int NOTCH_PADDING_DP = 8;

    public static void noOp() {
        // 无操作
    }

    /*华为刘海屏判断工具类 HwNotchSizeUtil*/
    public static boolean hasHuaweiNotch() {
        // Loads the utility class by name through the application context's class loader and calls
        // its static no-argument hasNotchInScreen; invoke ignores the class object passed as
        // receiver because the method is static. The return in finally makes every path yield ret,
        // which stays false after any logged failure.
        boolean ret = false;
        try {
            ClassLoader cl = AppGlobals.context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            LogUtil2.error("hasNotchAtHuawei ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            LogUtil2.error("hasNotchAtHuawei NoSuchMethodException");
        } catch (Exception e) {
            LogUtil2.error("hasNotchAtHuawei Exception");
        } finally {
            return ret;
        }
    }

    //OPPO判断手机是否刘海屏
    public static boolean hasOppoNotch() {
        // There is no try block here, unlike hasOppoNotchByContext, so an exception from the
        // package manager reaches the caller; AppGlobals.context must already be set.
        return AppGlobals.context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    //VIVO判断手机是否刘海屏
    public static boolean hasVivoNotch() {
        // Same reflective pattern as hasHuaweiNotch, but calls the static isFeatureSupport(int)
        // with VIVO_NOTCH_FEATURE; a missing class or method, or any other exception, yields
        // false.
        boolean ret = false;
        try {
            ClassLoader cl = AppGlobals.context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("android.util.FtFeature");
            Method get = HwNotchSizeUtil.getMethod("isFeatureSupport", int.class);
            ret = (boolean) get.invoke(HwNotchSizeUtil, VIVO_NOTCH_FEATURE);
        } catch (ClassNotFoundException e) {
            LogUtil2.error("hasNotchAtVivo ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            LogUtil2.error("hasNotchAtVivo NoSuchMethodException");
        } catch (Exception e) {
            LogUtil2.error("hasNotchAtVivo Exception");
        } finally {
            return ret;
        }
    }

    /*-------------------------------------------小米----------------------------*/
    //小米刘海屏根据ro.miui.notch变量来判断，仅在小米手机上读取系统属性
    public static int getSystemPropertyInt(String key, Activity activity) {
        // Returns 0 without reflection unless Build.MANUFACTURER equals the literal exactly, case
        // included. Otherwise it calls the hidden SystemProperties.getInt(key, 0), so an unset
        // property also reads as 0, and the five caught reflection exceptions are printed and
        // leave ret at 0.
        int ret = 0;
        if ("Xiaomi".equals(Build.MANUFACTURER)) {
            Class cls;
            try {
                ClassLoader cl = activity.getClassLoader();
                cls = cl.loadClass("android.os.SystemProperties");
                //参数类型
                Class[] typeArgs = new Class[2];
                typeArgs[0] = String.class;
                typeArgs[1] = int.class;
                Method get = cls.getMethod("getInt", typeArgs);
                //参数
                Object[] valueArgs = new Object[2];
                valueArgs[0] = new String(key);
                valueArgs[1] = new Integer(0);
                ret = (int) get.invoke(cls, valueArgs);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            return ret;
        } else {
            return 0;
        }
    }

    // 是否全屏
    public static boolean hasFullscreenFlag(Activity activity) {
        // Masking first ignores every other window flag bit.
        return ((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }


    // 有无刘海屏
    public static boolean hasNotch(Activity activity) {
        // Order matters: hasOppoNotch is checked first and wins even for a fullscreen window,
        // while a window carrying FLAG_FULLSCREEN skips every other probe and gets false. The
        // remaining checks short-circuit left to right, so the reflective probes run before the
        // inset check, and the system property must equal exactly 1.
        boolean ret = false;
        if (hasOppoNotch()) {
            return true;
        }
        if (!hasFullscreenFlag(activity)) {
            // hasNoNotch returns a constant false, so it never changes the outcome, and
            // hasNotchInsets only helps once the window is attached, so an early call relies on
            // the other probes.
            if (getSystemPropertyInt("ro.miui.notch", activity) == 1 || hasHuaweiNotch() || hasNoNotch() || hasNotchInsets(activity)) {
                ret = true;
            }
        }
        return ret;
    }

    public static Boolean hasNotchInsets(Activity activity) {
        View rootView = activity.getWindow().getDecorView();
        // On API 28 and later this is true when the decor view's root window insets, which need
        // an attached window, report a display cutout. Below API 28 it is always false.
        if (rootView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && rootView.getRootWindowInsets() != null
                && rootView.getRootWindowInsets().getDisplayCutout() != null) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean hasNoNotch() {
       return false;
    }

    public static boolean hasHuaweiNotchByContext(Context context) {
        // Context-based twin of hasHuaweiNotch: it uses the given context's class loader and
        // prints stack traces instead of logging, and still returns false on any failure.
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return ret;
        }
    }

    //OPPO判断手机是否刘海屏
    public static boolean hasOppoNotchByContext(Context context) {
        // A catch-all wraps the feature query, so a failing package manager call yields false
        // instead of throwing, unlike hasOppoNotch.
        boolean ret = false;
        try {
            ret = context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return ret;
        }
    }

    public static void applyNotchTopMargin(Activity activity, View topView) {
        if (hasNotch(activity)) {
            // 获取状态栏高度
            Resources resources = activity.getResources();
            // getIdentifier returns 0 when the framework has no such dimension, so statusBarHeight
            // stays 0 and the margin becomes 0.
            int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
            int statusBarHeight = 0;
            if (resourceId > 0) {
                statusBarHeight = resources.getDimensionPixelSize(resourceId);
            }
            // Only portrait changes the layout; landscape and an undefined orientation leave the
            // view untouched.
            int orientation = activity.getResources().getConfiguration().orientation;
            // 根据屏幕方向进行偏移
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // 横屏时不进行偏移
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                // 竖屏时进行偏移
                ViewGroup.MarginLayoutParams vlp = (ViewGroup.MarginLayoutParams) topView.getLayoutParams();
                // Integer arithmetic keeps 65% of the status bar height, rounded down: 96 px gives
                // 96*65 = 6240, then /100 = 62. The cast above needs the parent to supply margin
                // layout params, and setMargins zeroes the left, right and bottom margins.
                int st = statusBarHeight * 65 / 100;
                vlp.setMargins(0, st, 0, 0);
                topView.setLayoutParams(vlp);
            }
        }
    }

    public static void applyNotchTopMargins(Activity activity, View livePreviewImage, View volumeContainer) {
        // Uses the same status bar lookup and portrait-only rule as applyNotchTopMargin, with one
        // shared offset for both views.
        if (hasNotch(activity)) {
            // 获取状态栏高度
            Resources resources = activity.getResources();
            int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
            int statusBarHeight = 0;
            if (resourceId > 0) {
                statusBarHeight = resources.getDimensionPixelSize(resourceId);
            }
            int orientation = activity.getResources().getConfiguration().orientation;
            // 根据屏幕方向进行偏移
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // 横屏时不进行偏移
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                // 竖屏时进行偏移
                ViewGroup.MarginLayoutParams vlp = (ViewGroup.MarginLayoutParams) livePreviewImage.getLayoutParams();
                int st = statusBarHeight * 65 / 100;
                vlp.setMargins(0, st, 0, 0);
                livePreviewImage.setLayoutParams(vlp);

                ViewGroup.MarginLayoutParams vlp1 = (ViewGroup.MarginLayoutParams) volumeContainer.getLayoutParams();
                // The volume container sits lower by the extra dimension, cut to whole pixels:
                // with st = 62 and a dimension of 20.5 px, its top margin is 62 + 20 = 82.
                vlp1.setMargins(0, st + (int) activity.getResources().getDimension(com.ixvavel.sixninexiu.R.dimen.live_more_volumelayout_topmargin), 0, 0);
                volumeContainer.setLayoutParams(vlp1);
            }
        }
    }
    public static boolean hasXiaomiNotch(Context context) {
        // Unlike getSystemPropertyInt, this has no manufacturer check: the property is read on
        // every device, and only a value of exactly 1 counts. invoke gets a null receiver, which
        // is accepted for the static getInt.
        boolean ret = false;
        try {
            {
                ClassLoader cl = context.getClassLoader(); //判断小米
                Class SystemProperties = cl.loadClass("android.os.SystemProperties");
                //参数类型
                Class[] typeArgs = new Class[2];
                typeArgs[0] = String.class;
                typeArgs[1] = int.class;
                Method get = SystemProperties.getMethod("getInt", typeArgs);
                //参数
                Object[] valueArgs = new Object[2];
                valueArgs[0] = "ro.miui.notch";
                valueArgs[1] = Integer.valueOf(0);
                int result = (int) get.invoke(null, valueArgs);
                if (result == 1) {
                    ret = true;
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } finally {
            return ret;
        }
    }

    public static boolean hasVivoNotchByContext(Context context) {
        // Context-based twin of hasVivoNotch; the return in finally makes any failure yield false.
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("android.util.FtFeature");
            Method get = HwNotchSizeUtil.getMethod("isFeatureSupport", int.class);
            ret = (boolean) get.invoke(HwNotchSizeUtil, VIVO_NOTCH_FEATURE);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } finally {
            return ret;
        }
    }

    public static boolean isNotchDevice(Context context) {
        // Stops at the first probe that returns true. Unlike hasNotch, it checks neither the
        // fullscreen flag nor the platform cutout insets, and its property probe runs whatever the
        // manufacturer.
        return hasVivoNotchByContext(context) || hasOppoNotchByContext(context) || hasHuaweiNotchByContext(context) ||
                hasXiaomiNotch(context);
    }


}
