/*
 * The first initialize call wins; later calls leave the instance unchanged.
 */
package com.huawei.agconnect;

import android.content.Context;

/** Stand-in for Huawei AppGallery Connect core: getInstance is null until initialize(Context). */
public class AGConnectInstance {
    private static AGConnectInstance instance;
    private final Context context;

    private AGConnectInstance(Context context) {
        this.context = context;
    }

    public static synchronized void initialize(Context context) {
        if (instance == null) {
            instance = new AGConnectInstance(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
    }

    public static AGConnectInstance getInstance() {
        return instance;
    }
}
