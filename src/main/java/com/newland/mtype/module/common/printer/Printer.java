package com.newland.mtype.module.common.printer;

import android.graphics.Bitmap;
import java.util.concurrent.TimeUnit;
import com.newland.mtype.Module;

/** The terminal's printer. */
public interface Printer extends Module {

    Bitmap scaleBitmap(Bitmap bitmap, int width);

    void autoSetThreshold(boolean isEnable);

    PrinterResult print(int printMonochromeMode, Bitmap bitmap, long timeout, TimeUnit unit);

    PrinterResult printByScript(PrintContext printContext, byte[] cmd, long timeout, TimeUnit unit);

    Boolean setBitmapThreshold(int threshold);

}
