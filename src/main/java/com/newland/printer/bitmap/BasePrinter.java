package com.newland.printer.bitmap;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.newland.mtype.ModuleType;
import com.newland.mtype.module.common.printer.Printer;
import com.newland.mtypex.DeviceConnection;
import com.newland.mtypex.protocol.DeviceResponse;

import java.util.concurrent.TimeUnit;

/**
 * Base of the smart POS printer on a {@link DeviceConnection}: runs the print commands and turns a
 * bitmap into printer rows (one bit a dot, set = dark, most significant bit first).
 */
public abstract class BasePrinter implements Printer {

    private final DeviceConnection connection;

    public BasePrinter(DeviceConnection connection) {
        this.connection = connection;
    }

    /** How many bytes of rows one print command may carry. */
    public abstract int getMaxRows();

    protected DeviceResponse execute(Object command, long timeout, TimeUnit unit) {
        return connection.execute(command, timeout, unit);
    }

    /** Runs a command that answers at once (a setting). */
    protected DeviceResponse submit(Object command) {
        // Fixed five-second timeout. Commands that wait longer go through execute with their own
        // timeout.
        return connection.execute(command, 5, TimeUnit.SECONDS);
    }

    /** The bitmap turned by {@code degrees} (the printer feeds the paper head first). */
    protected Bitmap prepareBitmap(Bitmap bitmap, int width, int height, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Takes the top-left width by height pixels, which must lie inside the bitmap. A 90 or 270
        // degree turn swaps the result's width and height.
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    protected int getRowBytes(int width) {
        // Rounds up to whole bytes: width 384 gives 48 bytes, and 385 gives 49.
        return (width + 7) / 8;
    }

    /**
     * {@code rows} rows from {@code start}, packed; a higher density (1-5) prints lighter greys
     * dark too.
     */
    protected byte[] getRowData(Bitmap bitmap, int start, int rows, int width, int density) {
        return PrinterRows.pack(bitmap, start, rows, width, density);
    }

    @Override
    public ModuleType getStandardModuleType() {
        return ModuleType.COMMON_PRINTER;
    }

    @Override
    public boolean isStandardModule() {
        return true;
    }

    @Override
    public String getExModuleType() {
        return null;
    }
}
