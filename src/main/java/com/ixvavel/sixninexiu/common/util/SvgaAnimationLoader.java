/*
 * Plays SVGA animations in SVGAImageView widgets from a URL or a bare resource name. playSvga
 * decodes straight away on each call. playSvgaAsync first checks an in-memory cache; on a miss it
 * hands the download to a small thread pool and cancels any unfinished load of the same URL. Both
 * paths turn a bare name into a full URL the same way, and views are held through soft references.
 */
package com.ixvavel.sixninexiu.common.util;

import android.util.LruCache;
import android.view.View;

import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

/** svga动画加载类 */
public class SvgaAnimationLoader {

    private static final String TAG = "ta";

    private SVGAParser svgaParser;

    private static SvgaAnimationLoader instance;

    private ThreadPoolExecutor executor;

    /**
     * Keyed by the resolved URL and holding up to 40 entries. Each value is a soft reference, so a
     * hit still needs the get() check made in playSvgaAsync.
     */
    private final LruCache<String, SoftReference<SVGAVideoEntity>> videoCache = new LruCache<>(40);

    /**
     * Holds the latest Future for each resolved URL, read only to cancel an unfinished earlier
     * load of the same URL.
     */
    private Map<String, Future<?>> loadingTasks;

    public static SvgaAnimationLoader getInstance() {
        if (instance == null) {
            instance = new SvgaAnimationLoader().init();
        }
        return instance;
    }

    private SvgaAnimationLoader init() {
        svgaParser = SVGAParser.Companion.shareParser();
        loadingTasks = new HashMap<>();
        // Because the queue is unbounded, ThreadPoolExecutor never grows past the 2 core threads,
        // and extra loads wait in line.
        executor = new ThreadPoolExecutor(2, 4, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        return this;
    }

    private void downloadSvga(String resUrl, final SoftReference<SVGAImageView> view) {
        try {
            // If playSvgaAsync cancels this task during the pause, cancel(true) interrupts sleep.
            // The catch below then logs the InterruptedException and no decode starts.
            Thread.sleep(200);
            svgaParser.decodeFromURL(new URL(resUrl), new SVGAParser.ParseCompletion() {

                @Override
                public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
                    if (svgaVideoEntity == null) return;
                    if (view == null) return;
                    if (view.get() == null) return;
                    // post queues showEntity on the view's UI thread, where the video item is set,
                    // played and cached.
                    view.get().post(() -> showEntity(view, svgaVideoEntity, resUrl));
                }

                @Override
                public void onError() {

                }

                private void showEntity(SoftReference<SVGAImageView> view,
                        SVGAVideoEntity svgaVideoEntity, String resUrl) {
                    view.get().setVideoItem(svgaVideoEntity);
                    view.get().startAnimation();
                    // Caching happens only after display, so a load whose view was cleared leaves
                    // no cache entry.
                    videoCache.put(resUrl, new SoftReference<>(svgaVideoEntity));
                }
            }, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载同步播放svga
     * @param resUrl
     */
    private void loadSvga(final SoftReference<SVGAImageView> view, String resUrl) {
        if (view != null && view.get() != null) {
            view.get().setVisibility(View.VISIBLE);
        }
        try {
            // For example, a bare name "crown" becomes the resolved head base URL plus
            // "crown.svga". Any string that contains "http" is used unchanged.
            if (!resUrl.contains("http")) {
                resUrl = resUrl + ".svga";
                resUrl = AppConfig.Companion.getInstance().resolveResourceUrl("https://cdn.example/resource/mobile/newSvga/head/") + resUrl;
            }
            // This path neither reads nor fills videoCache, so repeated calls for the same URL
            // decode again.
            svgaParser.decodeFromURL(new URL(resUrl), new SVGAParser.ParseCompletion() {

                @Override
                public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
                    if (svgaVideoEntity == null) return;
                    if (view == null) return;
                    if (view.get() == null) return;
                    view.get().setVideoItem(svgaVideoEntity);
                    view.get().startAnimation();
                }

                @Override
                public void onError() {
                }
            }, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 同步加载svga动画
     * @param view
     */
    public void playSvga(SVGAImageView view, String path) {
        LogUtil2.debugWithTag(TAG, "startAnimator");
        if (svgaParser == null) return;
        loadSvga(new SoftReference<>(view), path);
    }

    /**
     * 异步加载svga动画
     * @param view
     */
    public void playSvgaAsync(SVGAImageView view, String path) {
        LogUtil2.debugWithTag(TAG, "startAsyncSvga");
        if (svgaParser == null) return;
        SoftReference<SVGAImageView> mView = new SoftReference<>(view);
        if (mView.get() != null) {
            mView.get().setVisibility(View.VISIBLE);
        }
        if (!path.contains("http")) {
            path = path + ".svga";
            path = AppConfig.Companion.getInstance().resolveResourceUrl("https://cdn.example/resource/mobile/newSvga/head/") + path;
        }
        // The cache key is the normalized path, the same string downloadSvga stores under.
        SoftReference<SVGAVideoEntity> videoSoftReference = videoCache.get(path);
        if (videoSoftReference != null && videoSoftReference.get() != null && mView.get() != null) {
            mView.get().setVideoItem(videoSoftReference.get());
            mView.get().startAnimation();
        } else {
            Future<?> task = loadingTasks.get(path);
            // An unfinished earlier load of the same path is cancelled before the new one is
            // submitted and recorded in its place.
            if (task != null && !task.isDone()) {
                task.cancel(true);
            }
            String resUrl = path;
            Future<?> future = executor.submit(() -> downloadSvga(resUrl, mView));
            loadingTasks.put(path, future);
        }
    }
}
