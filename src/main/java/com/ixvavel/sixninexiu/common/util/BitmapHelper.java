/*
 * Posts picture files as multipart forms through one shared OkHttp client and reports the outcome
 * to the caller's Handler as a message code, with the server's response text attached on success.
 * The cover variant reads only the picture's header to check that it is square before anything is
 * sent. The other two helpers scale a bitmap and draw the share picture layer by layer onto a new
 * canvas.
 */
package com.ixvavel.sixninexiu.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads pictures to the upload host and builds the room's share picture.
 */
public class BitmapHelper {
    /** Messages the upload hands to the caller's handler: the server's json, a network error, a server error, a cover that is not square. */
    public static final int UPLOAD_DONE = 1000;
    public static final int UPLOAD_NETWORK_ERROR = 1001;
    public static final int UPLOAD_SERVER_ERROR = 1002;
    public static final int UPLOAD_NOT_SQUARE = 1003;

    /**
     * One client serves every upload, so all calls share its connection pool and dispatcher
     * threads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static String getMimeType(String extension) {
        // The lookup is done in lower case, so "JPG" becomes "jpg" and maps to image/jpeg. An
        // unknown extension falls back to image/<extension>, with jpg spelled jpeg.
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension == null ? "" : extension.toLowerCase(Locale.ROOT));
        return type != null ? type : "image/" + ("jpg".equalsIgnoreCase(extension) ? "jpeg" : extension);
    }

    /** Posts the picture as "upload_file" to {@code url}; the handler gets one of the UPLOAD_ messages. */
    public static void uploadImage(String url, String imagePath, Handler handler) {
        File file = new File(imagePath);
        String name = file.getName();
        // The text after the last dot is the extension. A name with no dot gives lastIndexOf −1 +
        // 1 = 0, so the whole name is used.
        String type = getMimeType(name.substring(name.lastIndexOf('.') + 1));
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("upload_file", name, RequestBody.create(MediaType.parse(type), file))
                .build();
        // enqueue returns at once. The callbacks run on OkHttp's threads and reach the caller only
        // through the handler's looper.
        CLIENT.newCall(new Request.Builder().url(url).post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(UPLOAD_NETWORK_ERROR);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx response is closed here before the error is signalled, which frees its
                // connection.
                if (!response.isSuccessful() || response.body() == null) {
                    response.close();
                    handler.sendEmptyMessage(UPLOAD_SERVER_ERROR);
                    return;
                }
                // string() reads the whole body and closes it. The json travels as the message's
                // obj.
                handler.sendMessage(Message.obtain(handler, UPLOAD_DONE, response.body().string()));
            }
        });
    }

    /** As above; a cover picture (useCoverCrop) must be square. */
    public static void uploadImage(String url, String imagePath, boolean useCoverCrop, Handler handler) {
        if (useCoverCrop) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Only the header is read for width and height; no pixels are allocated.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, options);
            // Only exact squares pass. A 1080×1081 picture is refused without any network call.
            if (options.outWidth != options.outHeight) {
                handler.sendEmptyMessage(UPLOAD_NOT_SQUARE);
                return;
            }
        }
        uploadImage(url, imagePath, handler);
    }

    public static Bitmap scale(Bitmap bitmap, float scale) {
        if (bitmap == null) {
            return null;
        }
        // Each side is rounded and kept at least 1 px, since createScaledBitmap rejects 0. For
        // example, 3×3 at 0.1 gives 1×1.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    /**
     * The share picture: the room snapshot inside the frame, the share icon at the top left and the
     * QR code at the bottom right.
     */
    public static Bitmap compose(Bitmap frame, Bitmap snapshot, Bitmap icon, Bitmap qr) {
        // The frame sets the canvas size; without a frame, the snapshot does.
        int width = frame != null ? frame.getWidth() : snapshot.getWidth();
        int height = frame != null ? frame.getHeight() : snapshot.getHeight();
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        if (snapshot != null) {
            // Centres the snapshot. When the snapshot is bigger than the canvas, the offset is
            // clamped to 0, so its top-left part shows and the rest is cut off.
            int left = (width - snapshot.getWidth()) / 2;
            int top = (height - snapshot.getHeight()) / 2;
            canvas.drawBitmap(snapshot, Math.max(left, 0), Math.max(top, 0), null);
        }
        if (frame != null) {
            // The frame is drawn after the snapshot, so the frame's opaque parts cover it.
            canvas.drawBitmap(frame, 0, 0, null);
        }
        // Worked example at 1080 px wide: the margin is 36 px and the QR is 270 px, placed from x
        // 774 to 1044, 36 px above the bottom edge.
        int margin = width / 30;
        if (icon != null) {
            canvas.drawBitmap(icon, margin, margin, null);
        }
        if (qr != null) {
            int size = width / 4;
            // A null source rect scales the whole QR into the destination square.
            canvas.drawBitmap(qr, null, new Rect(width - size - margin, height - size - margin, width - margin, height - margin), null);
        }
        return out;
    }
}
