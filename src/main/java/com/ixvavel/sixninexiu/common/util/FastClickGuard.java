/*
 * Debounces taps using one process-wide record of the last accepted click time and button id.
 * Every entry point funnels into checkFastClick, so callers passing different ids reset each
 * other's window.
 */
package com.ixvavel.sixninexiu.common.util;

import android.util.Log;

public class FastClickGuard {
    public static final int BUTTON_ID_1 = 100;
    public static final int BUTTON_ID_2 = 110;
    public static final int BUTTON_ID_3 = 120;
    public static final int BUTTON_ID_4 = 130;
    public static final int BUTTON_ID_5 = 140;
    public static final int BUTTON_ID_6 = 150;

    private static long lastClickTime = 0;
    private static long clickIntervalMs = 1000; //防连点的时间   单位：毫秒
    private static int lastButtonId = -1;

    /**
     * 判断两次点击的间隔，如果小于 clickIntervalMs = 1000，则认为是多次无效点击
     */
    public static boolean isFastClick() {
        return checkFastClick(-1, clickIntervalMs);
    }

    /**
     * 判断两次点击的按钮id和时间间隔
     *
     * @param buttonId 按钮id
     */
    public static boolean isFastClickById(int buttonId) {
        return checkFastClick(buttonId, clickIntervalMs);
    }

    /**
     * 判断两次点击的按钮id和时间间隔
     *
     * @param buttonId 按钮id
     * @param diff     时间差值
     */
    public static boolean checkFastClick(int buttonId, long diff) {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        Log.e("Other", "isFastDoubleClick: lastButtonId = " + lastButtonId + " lastClickTime  =   "
                + lastClickTime + "   timeD =   " + timeD + "   diff =  " + diff);
        // A repeat is flagged only for the same id, after one accepted click, within diff ms. For
        // example, id 100 accepted at t=5000 and tapped again at 5600 gives 600 < 1000, so it
        // returns true.
        if (lastButtonId == buttonId && lastClickTime > 0 && timeD < diff) {
            LogUtil2.infoWithTag("isFastDoubleClick", "\u77ed\u65f6\u95f4\u5185\u6309\u94ae\u591a\u6b21\u89e6\u53d1");
            return true;
        }
        // Only accepted clicks move the reference time. Taps at 5600 and 5900 do not extend the
        // window, and a tap at 6100 passes.
        lastClickTime = time;
        lastButtonId = buttonId;
        return false;
    }
}
