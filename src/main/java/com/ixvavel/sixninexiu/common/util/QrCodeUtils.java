/*
 * Renders text as a QR code bitmap, optionally with a logo drawn over its center, writes the
 * result to a JPEG file and returns the bitmap decoded back from that file. generateQrCode builds
 * the module matrix with ZXing, paints it into pixels, and calls overlayBitmap when a logo is
 * given.
 */
package com.ixvavel.sixninexiu.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import androidx.core.view.ViewCompat;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class QrCodeUtils {
    // Draws bmp2 centered on bmp1, scaled to a fifth of bmp1's width.
    private static Bitmap overlayBitmap(Bitmap bmp1, Bitmap bmp2) {
        // A null base gives null, a null or zero-sized logo returns the base unchanged, and a
        // zero-sized base gives null.
        if (bmp1 == null) {
            return null;
        } else if (bmp2 == null) {
            return bmp1;
        } else {
            int w1 = bmp1.getWidth();
            int h1 = bmp1.getHeight();
            int w2 = bmp2.getWidth();
            int h2 = bmp2.getHeight();
            if (w1 != 0 && h1 != 0) {
                if (w2 != 0 && h2 != 0) {
                    // The scale is a fifth of the base width divided by the logo width: a base of
                    // 500 and a logo of 200 give 500 / 5 / 200 = 0.5, so the logo is drawn 100
                    // wide.
                    float scale = (float) w1 * 1.0F / 5.0F / (float) w2;
                    Bitmap finalBmp = Bitmap.createBitmap(w1, h1, Bitmap.Config.ARGB_8888);

                    try {
                        Canvas canvas = new Canvas(finalBmp);
                        canvas.drawBitmap(bmp1, 0.0F, 0.0F, null);
                        // Scaling about the base's center keeps the logo centered: with base 500
                        // and logo 200, the logo is placed at 150, and 250 + (150 - 250) * 0.5 =
                        // 200, so it spans 200 to 300.
                        canvas.scale(scale, scale, w1 / 2, h1 / 2);
                        canvas.drawBitmap(bmp2, (float) ((w1 - w2) / 2), (float) ((h1 - h2) / 2), null);
                        canvas.save();
                        canvas.restore();
                    } catch (Exception e) {
                        e.getStackTrace();
                        finalBmp = null;
                    }

                    return finalBmp;
                } else {
                    return bmp1;
                }
            } else {
                return null;
            }
        }
    }

    /**
     * Null or empty content, an encoding error or an I/O error returns null.
     */
    public static Bitmap generateQrCode(String content, int bmpWidth, int bmpHeight, Bitmap logo, String path) {
        try {
            if (content != null && !"".equals(content)) {
                Map<EncodeHintType, Object> hints = new HashMap();
                hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
                // Level H is the highest QR error correction level, tolerating the most unreadable
                // modules, such as those under a logo; margin 0 drops the quiet zone around the
                // code.
                hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
                hints.put(EncodeHintType.MARGIN, 0);
                BitMatrix matrix = (new QRCodeWriter()).encode(content, BarcodeFormat.QR_CODE, bmpWidth, bmpHeight, hints);
                // Pixels are row-major at index y * bmpWidth + x; set modules get
                // MEASURED_STATE_MASK, 0xFF000000 or opaque black, and the others get -1,
                // 0xFFFFFFFF or opaque white.
                int[] pixels = new int[bmpWidth * bmpHeight];

                for (int y = 0; y < bmpHeight; ++y) {
                    for (int x = 0; x < bmpWidth; ++x) {
                        if (matrix.get(x, y)) {
                            pixels[y * bmpWidth + x] = ViewCompat.MEASURED_STATE_MASK;
                        } else {
                            pixels[y * bmpWidth + x] = -1;
                        }
                    }
                }

                Bitmap bitmap = Bitmap.createBitmap(bmpWidth, bmpHeight, Bitmap.Config.ARGB_8888);
                bitmap.setPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
                if (logo != null) {
                    bitmap = overlayBitmap(bitmap, logo);
                }

                // The file at path is overwritten as JPEG at quality 100, and the caller receives
                // the bitmap read back from it, not the one drawn in memory.
                try (FileOutputStream out = new FileOutputStream(path)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                }
                Bitmap logoBitmap = BitmapFactory.decodeFile(path);
                return logoBitmap;
            }
        } catch (WriterException | IOException e) {
            e.printStackTrace();
        }

        return null;
    }
}
