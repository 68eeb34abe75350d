/*
 * Shrinks an image file for upload in two steps: a bounds-only decode picks a power-of-two sample
 * size, then an exact rescale brings the long side down to 1280. The result is written as a
 * quality-80 JPEG under the cache directory. Everything runs synchronously on the caller's thread,
 * and the listener hears exactly one of onError or onSuccess.
 */
package com.bradalix.sdk.framework.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image compression for uploads: long side at most 1280 px, JPEG, in the SDK's cache folder.
 */
public class LuBanUtils {
    private static final int MAX_SIDE = 1280;

    public static String getPath(Context context) {
        File dir = new File(context.getCacheDir(), "luban");
        dir.mkdirs();
        return dir.getPath();
    }

    public static void getLubanImage(Context context, String path, OnListener listener) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int longSide = Math.max(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Doubles the sample only while the next doubling still leaves the long side at or above
        // 1280, so the decode never undershoots. For a 5000 px side, 5000/2=2500 keeps going and
        // 5000/4=1250 stops, so the sample is 2 and about 2500 px is decoded.
        while (longSide / (options.inSampleSize * 2) >= MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            listener.onError();
            return;
        }
        // Never enlarges the image; a 2500 x 1500 decode gets a scale of 0.512, giving 1280 x 768.
        float scale = Math.min(1f, (float) MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        if (scale < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
        }
        File file = new File(getPath(context), "luban_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            listener.onError();
            return;
        }
        listener.onSuccess(file);
    }
}
