package com.tencent.shadow.dynamic.host;

import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for the Tencent Shadow plugin host's manager. Loading a plugin apk (its own class loader,
 * runtime and activities) is a whole host program that is not rebuilt here; see InitApplication.
 */
public interface PluginManager {
    void enter(Context context, long fromId, Bundle bundle, EnterCallback callback);
}
