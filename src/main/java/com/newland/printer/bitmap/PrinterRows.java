/*
 * Packs a band of bitmap rows into 1-bit printer data, each row rowBytes long; a pixel prints when
 * it is more opaque than not and darker than a density-set threshold.
 */
package com.newland.printer.bitmap;

import android.graphics.Bitmap;

/** Packs bitmap rows for the thermal printer: one bit a dot, set = dark, most significant bit first. */
public final class PrinterRows {

    private PrinterRows() {
    }

    public static byte[] pack(Bitmap bitmap, int start, int rows, int width, int density) {
        int rowBytes = (width + 7) / 8;
        // Density is clamped to 1..5, giving thresholds 112 to 176; at density 3 it is 144, so
        // luminance 143 prints and 144 does not.
        int threshold = 96 + Math.max(1, Math.min(5, density)) * 16;
        byte[] out = new byte[rowBytes * Math.max(rows, 0)];
        for (int y = 0; y < rows; y++) {
            for (int x = 0; x < width; x++) {
                int pixel = bitmap.getPixel(x, start + y);
                int alpha = pixel >>> 24;
                // Grey value from 30% red, 59% green and 11% blue.
                int luminance = (((pixel >> 16) & 0xFF) * 30 + ((pixel >> 8) & 0xFF) * 59 + (pixel & 0xFF) * 11) / 100;
                if (alpha > 0x7F && luminance < threshold) {
                    // Column 10 sets byte 1 of its row with mask 0x20.
                    out[y * rowBytes + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        return out;
    }
}
