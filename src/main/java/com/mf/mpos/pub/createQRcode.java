/*
 * Produces a QR code as a 1-bit bitmap in a QrData holder, either through ZXing encoding or
 * through the native genqrcode routine. Both paths hold each row in (width+7)/8 bytes, so callers
 * walk buffer row by row using width.
 */
package com.mf.mpos.pub;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.mf.audio.decode.NativeAudioDecode;
import com.mf.mpos.util.Misc;

import java.util.Hashtable;

public class createQRcode {
	/**
	 * 生成二维码
	 */
	public static QrData createQR(String data) {
		QrData qrData = new QrData();
		// Null or empty input returns null rather than an empty QrData.
		if (null == data || "".equals(data) || data.length() < 1) {
			return null;
		}

		try {
			Hashtable<EncodeHintType, Object> hst = new Hashtable<EncodeHintType, Object>();
			hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H); // 纠错等级

            // A margin of 0 drops the quiet zone, and getEnclosingRectangle below then crops the
            // matrix to the bounds of its dark modules.
            hst.put(EncodeHintType.MARGIN , "0");

			QRCodeWriter writer = new QRCodeWriter();
			BitMatrix matrix = writer.encode(data, BarcodeFormat.QR_CODE, 64, 64, hst);

            int[] rect = matrix.getEnclosingRectangle();
            int xl = rect[0];
            int yt = rect[1];
            int w = rect[2];
            int h = rect[3];
            int right = xl + w;
            int bottom = yt + h;
            // Rows are padded to whole bytes: a code 21 modules wide uses 3 bytes per row, or 63
            // bytes for 21 rows.
            int byteCnt = (w + 7) / 8 * h;
            byte[] buffer = new byte[byteCnt];
            Misc.memset(buffer, 255, byteCnt);
            // 每行按位打包(高位在前), 黑点处将对应位清零
            int d = 0;
            for (int y = yt; y < bottom; y++)
            {
                // bit counts from 1 to 8, so 1 << (8 - bit) runs from 0x80 down to 0x01, which
                // puts the leftmost module in the high bit; reaching bit 9 moves the index to the
                // next byte.
                int bit = 1;
                for (int x = xl; x < right; x++)
                {
                    if (bit > 8){
                        d++;
                        bit = 1;
                    }
                    if (matrix.get(x, y))
                    {
                        buffer[d] ^= 1 << (8 - bit);
                    }
                    bit++;
                }
                // The index steps to a fresh byte after each row, so a row that ends mid-byte
                // leaves its spare low bits as prefilled. With w = 21, bytes 0 and 1 are full,
                // byte 2 holds 5 bits, and the next row starts at byte 3.
                d++;
            }
            qrData.buffer = buffer;
            qrData.width = w;
		} catch (WriterException e) {
			// On an encoding failure the stack trace is printed and a QrData with a null buffer
			// and width 0 is returned.
			e.printStackTrace();
		}

		return qrData;
	}

    /**
     * 通过二维码生成器获取
     */
    public static QrData createQRcodejni(String data) {
        QrData qrData = new QrData();

        byte[] input = data.getBytes();
        byte[] output = new byte[4096];
        int ok;
        ok = NativeAudioDecode.genqrcode(input, input.length, 1, 0, 0, output);

        qrData.width = ok;
        // The native return value serves as the width. A result from 1 to 31 triggers a second
        // call with 2 instead of 1 as the third argument, and that call's result replaces the
        // width.
        if (ok > 0 && ok < 32) { // 宽度小于32时以参数2重新生成
            output = new byte[4096];
            ok = NativeAudioDecode.genqrcode(input, input.length, 1 << 1, 0, 0, output);
            qrData.width = ok;
        }

        if (qrData.width > 0){
            // Bits are copied only for a positive width: width 25 gives 4 bytes per row, so 100
            // bytes are taken from the start of output.
            int byteCnt = ((((qrData.width + 7) >> 3)) * qrData.width);
            qrData.buffer = Misc.getByteArray(output, 0, byteCnt);
        }

        return qrData;
    }

    public static class QrData {

        public byte buffer[];

        public int width;
    }
}
