package com.newland.me.printer.bitmap;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.newland.mtype.ModuleType;
import com.newland.mtype.module.common.printer.Printer;
import com.newland.mtypex.AbstractCardModule;
import com.newland.mtypex.DeviceContext;
import com.newland.mtypex.protocol.DeviceResponse;
import com.newland.printer.bitmap.PrinterRows;

/**
 * Base of the printer module on the me commands: runs them and turns a bitmap into printer rows
 * (see {@link PrinterRows}).
 */
public abstract class AbstractPrinter extends AbstractCardModule implements Printer {

    public AbstractPrinter(DeviceContext deviceContext) {
        super(deviceContext);
    }

    /** How many bytes of rows one print command may carry. */
    public abstract int getPaperWidth();

    protected DeviceResponse sendCommand(Object command) {
        return execute(command);
    }

    /** The bitmap turned head first, as the printer feeds it. */
    protected Bitmap prepareBitmap(Bitmap bitmap) {
        // A 180-degree turn keeps the width and height.
        return rotateBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), 180);
    }

    protected Bitmap rotateBitmap(Bitmap bitmap, int width, int height, int degrees) {
        // The rotation is about the origin. createBitmap places the result, and filtering smooths
        // it.
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    protected byte[] getBitmapData(Bitmap bitmap, int start, int rows, int width, int monochromeMode) {
        return PrinterRows.pack(bitmap, start, rows, width, monochromeMode);
    }

    /**
     * One bit per pixel, rounded up to whole bytes: width 384 gives 48, and 385 gives 49.
     */
    protected int getLineByteCount(int width) {
        return (width + 7) / 8;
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
