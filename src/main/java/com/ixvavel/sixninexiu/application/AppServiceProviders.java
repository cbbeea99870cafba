package com.ixvavel.sixninexiu.application;

import android.content.Context;

import com.ixvavel.sixninexiu.ad.CrashFilter;
import com.ixvavel.sixninexiu.ad.FileUploader;
import com.ixvavel.sixninexiu.ad.LiveEngine;
import com.therouter.flow.Digraph;
import com.therouter.inject.Interceptor;
import com.velvato.crash.CrashFilterProviderKt;
import com.zalvotia.xcrash.FileUploaderProviderKt;

import liveshow.engine.LiveEngineStandIn;

/**
 * The app's TheRouter service table: what the @ServiceProvider functions, the streaming engine
 * (its stand-in) and the OAID modules offer, registered in NSApp so RouterServiceProvider's lookups find them. The OAID modules are
 * looked up by their class and made with their no-argument constructor.
 */
public class AppServiceProviders implements Interceptor {

    @Override
    @SuppressWarnings("unchecked")
    public <T> T interception(Class<T> clazz, Object... params) {
        if (clazz == CrashFilter.class) {
            return (T) CrashFilterProviderKt.provideCrashFilter();
        }
        if (clazz == FileUploader.class) {
            return (T) FileUploaderProviderKt.provideFileUploader();
        }
        if (clazz == LiveEngine.class) {
            return (T) new LiveEngineStandIn();
        }
        if (clazz.getName().startsWith("com.zalvotia.oaid")) {
            try {
                return clazz.newInstance();
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    @Override
    public void initFlowTask(Context context, Digraph digraph) {
    }
}
