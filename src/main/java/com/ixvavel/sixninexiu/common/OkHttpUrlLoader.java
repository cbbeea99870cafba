/*
 * Turns a GlideUrl into an InputStream over an OkHttp Call.Factory. The Factory hands its client
 * to each loader it builds, each buildLoadData makes a new OkHttpStreamFetcher, and the fetcher
 * enqueues one asynchronous call whose onResponse or onFailure reports to Glide's DataCallback.
 * The fetcher keeps the body and stream it opened until Glide calls cleanup(), and cancel() can
 * stop the call from outside the callback thread.
 */
package com.ixvavel.sixninexiu.common;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.util.ContentLengthInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Glide loader that fetches {@link GlideUrl}s through an OkHttp client, so image loads share the
 * app's TLS setup (GlobalAppGlideModule passes a client built with SslConfig). Same behaviour as
 * Glide's okhttp3-integration loader: the GlideUrl's headers are copied onto the request, a
 * non-2xx answer fails the load with an HttpException, and cancel() cancels the OkHttp call.
 */
public class OkHttpUrlLoader implements ModelLoader<GlideUrl, InputStream> {

    /**
     * Passed on unchanged to every fetcher this loader builds, so all its loads go through the
     * client the Factory chose.
     */
    private final Call.Factory client;

    public OkHttpUrlLoader(@NonNull Call.Factory client) {
        this.client = client;
    }

    @Override
    public boolean handles(@NonNull GlideUrl url) {
        // Every GlideUrl is accepted; width, height and options take no part in the request
        // either.
        return true;
    }

    @Override
    public LoadData<InputStream> buildLoadData(@NonNull GlideUrl model, int width, int height, @NonNull Options options) {
        // The GlideUrl itself is the cache key, and a new fetcher is made per load because the
        // fetcher holds that load's call, body, stream and callback.
        return new LoadData<>(model, new OkHttpStreamFetcher(client, model));
    }

    /**
     * Streams one url's body. Not reusable across loads; Glide builds one per LoadData.
     */
    public static class OkHttpStreamFetcher implements DataFetcher<InputStream>, Callback {
        private final Call.Factory client;
        private final GlideUrl url;
        private InputStream stream;
        private ResponseBody responseBody;
        private DataCallback<? super InputStream> callback;
        /**
         * volatile so that cancel(), which may run on another thread, sees the call that
         * loadData() stored.
         */
        private volatile Call call;

        public OkHttpStreamFetcher(Call.Factory client, GlideUrl url) {
            this.client = client;
            this.url = url;
        }

        @Override
        public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super InputStream> callback) {
            // The request uses the url in string form, and each entry of the GlideUrl's header map
            // is added one by one.
            Request.Builder requestBuilder = new Request.Builder().url(url.toStringUrl());
            for (Map.Entry<String, String> header : url.getHeaders().entrySet()) {
                requestBuilder.addHeader(header.getKey(), header.getValue());
            }
            // Stored before the enqueue, because OkHttp may answer on its dispatcher thread as
            // soon as enqueue returns.
            this.callback = callback;
            call = client.newCall(requestBuilder.build());
            // enqueue returns at once; the answer arrives later through onFailure or onResponse on
            // this object.
            call.enqueue(this);
        }

        @Override
        public void onFailure(@NonNull Call call, @NonNull IOException e) {
            // Network errors, and a call stopped by cancel(), end here and fail the Glide load
            // with that IOException.
            callback.onLoadFailed(e);
        }

        @Override
        public void onResponse(@NonNull Call call, @NonNull Response response) {
            // Kept even when the answer is not a success, so cleanup() closes the body in both
            // branches.
            responseBody = response.body();
            // Only a 2xx with a body gives data; a 404, or a reply with no body, goes to the else
            // branch.
            if (response.isSuccessful() && responseBody != null) {
                // contentLength() is -1 when the length is unknown, and then no early end is
                // detected; with a known length, a stream that ends short raises an IOException on
                // read.
                long contentLength = responseBody.contentLength();
                stream = ContentLengthInputStream.obtain(responseBody.byteStream(), contentLength);
                callback.onDataReady(stream);
            } else {
                // The HttpException carries the status message and code, e.g. 404, into Glide's
                // failure report.
                callback.onLoadFailed(new HttpException(response.message(), response.code()));
            }
        }

        @Override
        public void cleanup() {
            // Both stream and body may be null if the call failed before any response; the stream
            // is closed first, then the body.
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException ignored) {
                // Already closed or never opened.
            }
            if (responseBody != null) {
                // Closing the body releases the connection; it runs even when no stream was
                // opened, as after a non-2xx answer.
                responseBody.close();
            }
            // Lets go of Glide's callback once the load is over.
            callback = null;
        }

        @Override
        public void cancel() {
            // Copied to a local so the null check and the cancel act on one value; before
            // loadData() has run the call is null and nothing is cancelled.
            Call local = call;
            if (local != null) {
                local.cancel();
            }
        }

        @NonNull
        @Override
        public Class<InputStream> getDataClass() {
            return InputStream.class;
        }

        @NonNull
        @Override
        public DataSource getDataSource() {
            // REMOTE marks the bytes as fetched over the network for Glide's caching decisions.
            return DataSource.REMOTE;
        }
    }

    /**
     * Factory registered with Glide's registry; all loaders share the one client.
     */
    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {
        /**
         * One lazily made client shared by every Factory built with the no-argument constructor;
         * volatile for the double-checked locking below.
         */
        private static volatile Call.Factory internalClient;
        private final Call.Factory client;

        private static Call.Factory getInternalClient() {
            // The unlocked read skips locking once the client exists; the second check inside the
            // lock stops two threads from each creating one.
            if (internalClient == null) {
                synchronized (Factory.class) {
                    if (internalClient == null) {
                        internalClient = new OkHttpClient();
                    }
                }
            }
            return internalClient;
        }

        /** Uses one OkHttpClient of its own, made on first use. */
        public Factory() {
            this(getInternalClient());
        }

        /**
         * The factory keeps a reference to the given client and never closes it.
         */
        public Factory(@NonNull Call.Factory client) {
            this.client = client;
        }

        @NonNull
        @Override
        public ModelLoader<GlideUrl, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
            // Each build makes a new loader, but all of them share this factory's client.
            return new OkHttpUrlLoader(client);
        }

        @Override
        public void teardown() {
            // The client is not owned by the factory.
        }
    }
}
