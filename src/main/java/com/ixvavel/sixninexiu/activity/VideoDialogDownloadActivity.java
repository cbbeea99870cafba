/*
 * Downloads a plugin zip on a background thread, shows progress as text, and then records where
 * the file landed. onCreate picks the address from AppConfig and the file name from the load type,
 * then starts download. The worker writes to a .tmp file and renames it into place. It posts each
 * progress step, and then the success or the failure, to the main thread through mainHandler.
 * onDestroy sets the cancelled flag, which the worker's loop checks between chunks. On failure the
 * text invites a tap that closes the page.
 */
package com.ixvavel.sixninexiu.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvavel.sixninexiu.common.AppConfigStore;
import com.ixvavel.sixninexiu.common.net.SslConfig;
import com.ixvavel.sixninexiu.common.util.ApiUrls;
import com.ixvavel.sixninexiu.common.util.AppConfig;
import com.ixvavel.sixninexiu.common.util.PluginLauncher;
import com.normemex.zalvotia_base.utils.ZalvoTiaFilePathManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 插件下载弹层：loadtype 12 下载人脸识别插件，11/13 下载短视频插件。下载完成后记下插件的路径和地址，
 * 11 接着打开短视频播放（extra "videoIndex"），其余以 RESULT_OK 返回
 */
public class VideoDialogDownloadActivity extends AppCompatActivity {

    public static final int LOAD_SHORT_VIDEO_PLAYER = 11;
    public static final int LOAD_FACE_DETECTION = 12;
    public static final int LOAD_SHORT_VIDEO = 13;

    /**
     * Carries posts from the download thread, since views may only be touched on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private TextView progressText;
    /**
     * Volatile so that the write in onDestroy is seen by the download loop on the other thread.
     */
    private volatile boolean cancelled;
    private int loadType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any value other than 12 downloads the short video plugin; a missing extra counts as 13.
        loadType = getIntent().getIntExtra("loadtype", LOAD_SHORT_VIDEO);
        progressText = new TextView(this);
        progressText.setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        progressText.setPadding(padding, padding, padding, padding);
        progressText.setText("插件下载中 0%");
        setContentView(progressText);
        setFinishOnTouchOutside(false);

        final String url = AppConfig.Companion.getInstance().getString(
                loadType == LOAD_FACE_DETECTION ? ApiUrls.faceDetectionPluginUrl : ApiUrls.shortVideoPluginUrl);
        // With no address the failure text shows at once and no thread starts.
        if (TextUtils.isEmpty(url)) {
            showFailure();
            return;
        }
        String name = loadType == LOAD_FACE_DETECTION ? "plugin-facedetection.zip" : "plugin-short-video.zip";
        final File target = new File(ZalvoTiaFilePathManager.getInstance().resolvePath("plugin/"), name);
        new Thread(() -> download(url, target), "plugin-download").start();
    }

    private void download(String url, File target) {
        // Bytes go to a side file first, so a partial download is never renamed into the target
        // path.
        File temp = new File(target.getPath() + ".tmp");
        try {
            File dir = target.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            // TLS as the app's other clients (SslConfig)
            OkHttpClient client = new OkHttpClient.Builder()
                    .sslSocketFactory(SslConfig.getSslSocketFactory(), SslConfig.getTrustManager())
                    .hostnameVerifier(SslConfig.getHostnameVerifier())
                    .build();
            // execute blocks until the response arrives, which is why download runs on its own
            // thread.
            Response response = client.newCall(new Request.Builder().url(url).build()).execute();
            ResponseBody body = response.body();
            // A non-success code or a missing body becomes an exception, so it takes the same
            // cleanup path as any other failure.
            if (!response.isSuccessful() || body == null) {
                response.close();
                throw new IllegalStateException("http " + response.code());
            }
            // contentLength is -1 when the server sends no length; then no percentage is posted.
            long total = body.contentLength();
            long read = 0;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int n;
                while (!cancelled && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    read += n;
                    if (total > 0) {
                        // read is a long, so read * 100 does not overflow for large files; for
                        // example 3,000,000 of 12,000,000 bytes gives 25.
                        final int percent = (int) (read * 100 / total);
                        mainHandler.post(() -> progressText.setText("插件下载中 " + percent + "%"));
                    }
                }
            }
            // A cancel partway through and a failed rename both count as failure, so the catch
            // deletes the temp file.
            if (cancelled || !temp.renameTo(target)) {
                throw new IllegalStateException("download not finished");
            }
            mainHandler.post(() -> onDownloaded(url, target.getPath()));
        } catch (Exception e) {
            e.printStackTrace();
            temp.delete();
            mainHandler.post(this::showFailure);
        }
    }

    private void onDownloaded(String url, String path) {
        // The page may close while the last post is still waiting; in that case nothing is
        // recorded.
        if (isFinishing()) {
            return;
        }
        AppConfigStore store = AppConfigStore.getInstance();
        if (loadType == LOAD_FACE_DETECTION) {
            store.setFaceDetectionPluginPath(path);
            store.setFaceDetectionPluginUrl(url);
        } else {
            store.setShortVideoPluginPath(path);
            store.setShortVideoUrl(url);
        }
        // Type 11 also opens the player; every type then returns RESULT_OK.
        if (loadType == LOAD_SHORT_VIDEO_PLAYER) {
            PluginLauncher.openShortVideoPlayer(this, getIntent().getStringExtra("videoIndex"));
        }
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Called from the worker through mainHandler and directly from onCreate, so it always runs on
     * the main thread.
     */
    private void showFailure() {
        if (!isFinishing()) {
            progressText.setText("插件下载失败，点击关闭");
            progressText.setOnClickListener(v -> finish());
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the download loop after its current chunk; the catch then removes the temp file.
        cancelled = true;
        super.onDestroy();
    }
}
