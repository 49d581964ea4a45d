/*
 * Converts between an Android Bitmap and the packed monochrome layout. deserialize paints each set
 * bit black and each clear bit white on an ARGB_8888 bitmap. serialize sets a bit for each pixel
 * it judges dark.
 */
package com.newland.mtypex.codec;

import android.graphics.Bitmap;

/**
 * A monochrome bitmap for the LCD: one bit a pixel (set = dark), rows padded to whole bytes,
 * after its width and height (two bytes each).
 */
public class BitmapFieldCodec implements Serializer {

    @Override
    public Object deserialize(byte[] src, int offset, int length) {
        int width = ((src[offset] & 0xFF) << 8) | (src[offset + 1] & 0xFF);
        int height = ((src[offset + 2] & 0xFF) << 8) | (src[offset + 3] & 0xFF);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Each row starts on a byte boundary. A width of 10 takes 2 bytes per row, and pixel x = 9
        // is bit 0x40 of the row's second byte, most significant bit first.
        int rowBytes = (width + 7) / 8;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                boolean dark = (src[offset + 4 + y * rowBytes + x / 8] & (0x80 >> (x % 8))) != 0;
                bitmap.setPixel(x, y, dark ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        return bitmap;
    }

    @Override
    public byte[] serialize(Object obj) {
        Bitmap bitmap = (Bitmap) obj;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int rowBytes = (width + 7) / 8;
        byte[] out = new byte[4 + rowBytes * height];
        // Width and height go out big-endian, and only their low 16 bits are kept.
        out[0] = (byte) (width >> 8);
        out[1] = (byte) width;
        out[2] = (byte) (height >> 8);
        out[3] = (byte) height;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int pixel = bitmap.getPixel(x, y);
                // Integer luminance with weights 30/59/11: pure red 0xFFFF0000 gives 76, so it is
                // set dark. A pixel with alpha 0x7F or less stays light whatever its colour.
                int luminance = (((pixel >> 16) & 0xFF) * 30 + ((pixel >> 8) & 0xFF) * 59 + (pixel & 0xFF) * 11) / 100;
                if (luminance < 128 && ((pixel >>> 24) > 0x7F)) {
                    out[4 + y * rowBytes + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        return out;
    }
}
