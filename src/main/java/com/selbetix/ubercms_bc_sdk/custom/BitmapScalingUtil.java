package com.selbetix.ubercms_bc_sdk.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads a picture from a Uri scaled down so that its longer side is at most MAX_SIDE pixels.
 * The callers handle a missing file (FileNotFoundException) and a read error (IOException).
 */
public class BitmapScalingUtil {

    private static final int MAX_SIDE = 1024;

    public static Bitmap bitmapFromUri(Context context, Uri uri) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // The first pass reads only the size. If the size cannot be read, outWidth and outHeight
        // are -1 and sample stays 1. The stream is used up, so the second decode opens a fresh
        // one.
        try (InputStream is = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(is, null, bounds);
        }
        // The sample doubles until the longer side fits. For example, 3000x2000 gives 3000/2=1500
        // and then 3000/4=750, so sample is 4 and the result is about 750x500.
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        try (InputStream is = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(is, null, options);
        }
    }
}
