/*
 * Streams a URL to a file on disk through OkHttp and reports progress, success or failure through
 * a listener. Both download methods enqueue an asynchronous call, so every callback runs on an
 * OkHttp worker thread rather than the caller's. Each creates the target directory if needed,
 * turns a non-2xx response into an IOException, copies the body in 8 KB chunks and reports
 * progress as a whole percentage. downloadResource also tags callbacks with the part of the file
 * name before the first underscore and reports a percentage only when it rises.
 */
package com.ixvavel.sixninexiu.common.download;

import android.text.TextUtils;

import com.senseme.effects.download.OkHttpManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FileDownloader {

    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static FileDownloader instance;

    private FileDownloader() {
    }

    public static FileDownloader getInstance() {
        if(instance == null){
            instance = new FileDownloader();
        }
        return instance;
    }

    /**
     * Progress arrives as a percentage from 0 to 100, or 0 when the body length is unknown.
     */
    public interface DownloadListener2 {
        void onDownloadSuccess(File file);

        void onDownloading(long progress, long total);

        void onDownloadFailed(Exception e);
    }

    public interface NamedDownloadListener {
        void onStart(String fileName);
        void onSuccess(File file, String fileName);
        void onProgress(long progress, long total, String fileName);
        void onFailure2(Exception ex, String fileName);
    }


    /**
     * Returns at once; the file is written as directory/fileName and success fires only after the
     * whole body has been written and flushed.
     */
    public void downloadFile(String url, String directory, String fileName, DownloadListener2 listener) {
        final DownloadListener2 finalListener = listener;
        Request request = new Request.Builder().url(url).build();
        // A fresh manager is constructed on every download to obtain the client.
        OkHttpClient okHttpClient = new OkHttpManager().getOkHttpClient();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (finalListener != null) {
                    finalListener.onDownloadFailed(e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[8 * 1024];
                int len = 0;
                FileOutputStream fos = null;
                File dir = new File(directory);
                // The mkdirs result is not checked; if the directory cannot be made, opening the
                // output stream throws and the failure callback fires.
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File outFile = new File(dir, fileName);
                try {
                    // A non-2xx status takes the same failure path as an I/O error, with a message
                    // such as "HTTP 404".
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    is = response.body().byteStream();
                    long total = response.body().contentLength();
                    fos = new FileOutputStream(outFile);
                    long sum = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // For example, 4096 of 16384 bytes gives 25; a length of -1 (unknown) or 0
                        // keeps progress at 0 throughout.
                        long progress = total > 0 ? (long) (sum * 1.0f / total * 100) : 0;
                        if (finalListener != null) {
                            finalListener.onDownloading(progress, total);
                        }
                    }
                    fos.flush();
                    if (finalListener != null) {
                        finalListener.onDownloadSuccess(outFile);
                    }
                } catch (Exception e) {
                    if (finalListener != null) {
                        finalListener.onDownloadFailed(e);
                    }
                } finally {
                    // Streams are closed after the final callback has already run, and close
                    // errors are ignored.
                    try {
                        if (is != null) is.close();
                        if (fos != null) fos.close();
                    } catch (IOException e) {
                    }
                }
            }
        });
    }

    /**
     * Writes to directory/fileName; fileName2 is used only to tag a failure that happens before
     * any response arrives.
     */
    public void downloadResource(String url, String directory, String fileName, String fileName2, NamedDownloadListener listener) {
        final String finalFileName = fileName2;
        final NamedDownloadListener finalListener = listener;
        Request request = new Request.Builder().url(url).build();
        OkHttpClient okHttpClient = new OkHttpManager().getOkHttpClient();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (finalListener != null) {
                    // Failures before a response carry fileName2, while failures after a response
                    // carry the underscore prefix of fileName.
                    finalListener.onFailure2(e, finalFileName);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[8 * 1024];
                int len = 0;
                FileOutputStream fos = null;
                File dir = new File(directory);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // For example, "sticker_v3.zip" yields "sticker"; a name without an underscore
                // yields the whole name, and an empty name yields "".
                String usePuckName = "";
                if (!TextUtils.isEmpty(fileName)) {
                    String[] split = fileName.split("_");
                    if (split != null && split.length > 0) {
                        usePuckName = split[0];
                    }
                }

                // Starts below 0 so the first computed percentage, even 0, is reported.
                long lastReportedProgress = -1;

                File outFile = new File(dir, fileName);
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    is = response.body().byteStream();
                    long total = response.body().contentLength();
                    fos = new FileOutputStream(outFile);
                    long sum = 0;

                    // Fires only after the status check passed and the output file was opened,
                    // just before the first chunk is read.
                    listener.onStart(usePuckName);
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        long progress = total > 0 ? (long) (sum * 1.0f / total * 100) : 0;
                        // Reporting only when the percentage rises limits progress calls to about
                        // 101, however many chunks arrive.
                        if (finalListener != null && progress > lastReportedProgress) {
                            lastReportedProgress = progress;
                            finalListener.onProgress(lastReportedProgress, total, usePuckName);
                        }
                    }
                    fos.flush();
                    if (finalListener != null) {
                        finalListener.onSuccess(outFile, usePuckName);
                    }
                } catch (Exception e) {
                    if (finalListener != null) {
                        finalListener.onFailure2(e, usePuckName);
                    }
                } finally {
                    try {
                        if (is != null) is.close();
                        if (fos != null) fos.close();
                    } catch (IOException e) {
                    }
                }
            }
        });
    }
}
