/*
 * downLoadVideoFile reports a malformed URL at once on the caller's thread; every other outcome
 * reaches the callback later on an OkHttp worker thread.
 */
package com.senseme.effects.download;

import com.ixvavel.sixninexiu.common.net.SslConfig;
import com.ixvavel.sixninexiu.common.util.svg.down.DownloadCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Stand-in for the SenseTime effects module's download helper: one shared OkHttp client, and a file
 * download that writes the body of a GET to dir/fileName and reports the outcome. Its TLS follows
 * the app's clients (SslConfig: the device's HTTP proxy is trusted).
 */
public class OkHttpManager {
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .sslSocketFactory(SslConfig.getSslSocketFactory(), SslConfig.getTrustManager())
            .hostnameVerifier(SslConfig.getHostnameVerifier())
            .build();
    private static OkHttpManager instance;

    public static synchronized OkHttpManager getInstance() {
        if (instance == null) {
            instance = new OkHttpManager();
        }
        return instance;
    }

    public OkHttpClient getOkHttpClient() {
        return CLIENT;
    }

    public void downLoadVideoFile(String url, String dirPath, String fileName, DownloadCallback callback) {
        final Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            if (callback != null) callback.onFailed(e.getMessage());
            return;
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) callback.onFailed(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        // A non-2xx status or missing body is thrown, so the catch below reports
                        // it through onFailed.
                        throw new IOException("HTTP " + response.code());
                    }
                    File dir = new File(dirPath);
                    if (!dir.isDirectory() && !dir.mkdirs()) {
                        throw new IOException("can't create " + dirPath);
                    }
                    // FileOutputStream replaces any existing file of that name.
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(new File(dir, fileName))) {
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                        }
                    }
                    if (callback != null) callback.onSuccess();
                } catch (IOException e) {
                    if (callback != null) callback.onFailed(e.getMessage());
                }
            }
        });
    }
}
