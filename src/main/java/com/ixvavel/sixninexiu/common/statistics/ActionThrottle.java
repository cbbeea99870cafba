/*
 * Singleton gate whose tryAction forwards to onAction at most once in any window of just over 5000
 * ms.
 */
package com.ixvavel.sixninexiu.common.statistics;

public class ActionThrottle {
    public static ActionThrottle instance;

    private long lastActionTime = 0;

    public static synchronized ActionThrottle getInstance() {
        if (instance == null) {
            instance = new ActionThrottle();
        }
        return instance;
    }

    public void tryAction() {
        long currentTime = System.currentTimeMillis();
        // The test is strictly greater than 5000 ms, so of calls at 0, 3000 and 6000 ms the first
        // and third run; the first call passes because lastActionTime starts at 0.
        if (currentTime - lastActionTime > 5000) {
            lastActionTime = currentTime;
            onAction();
        }
    }

    public void onAction() {
        // 各位要把逻辑写在这里地方呀
    }
}
