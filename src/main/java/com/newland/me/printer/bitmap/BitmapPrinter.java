/*
 * Sends a bitmap to the device printer by one of three transfer paths, picked in print from the
 * device model and the firmware version that compareFirmwareVersion reports. Newer firmware on the
 * two checked models gets a rotated PNG written to a shared directory, with only its path sent.
 * Other devices and mid-range firmware get the image cut into row chunks, hex-encoded into a
 * temporary file and sent one PrintDataCommand per line. The oldest firmware gets the same chunks
 * through LegacyPrintDataCommand. The static thresholdEnabled flag, set through autoSetThreshold,
 * is read only by the PNG path.
 */
package com.newland.me.printer.bitmap;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.newland.os.NlBuild;
import android.os.Build;

import com.newland.me.cmd.config.ICardListener;
import com.newland.me.cmd.printer.data.LegacyPrintDataCommand;
import com.newland.me.cmd.printer.data.PrintBitmapFileCommand;
import com.newland.me.cmd.printer.data.PrintDataCommand;
import com.newland.mtype.module.common.printer.PrintContext;
import com.newland.mtype.module.common.printer.PrinterResult;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.DeviceContext;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

public class BitmapPrinter extends AbstractPrinter {
    private static final String PRINT_DIR = "data" + File.separator + "share" + File.separator + "printBitmap";
    //1.1.10 相关命令采用文件传输
    private static final BigDecimal[] VERSION_THRESHOLD_A = new BigDecimal[]{new BigDecimal(1), new BigDecimal(1), new BigDecimal(10)};
    //1.1.0 相关命令采用循环回写
    private static final BigDecimal[] VERSION_THRESHOLD_B = new BigDecimal[]{new BigDecimal(1), new BigDecimal(1), new BigDecimal(0)};

    private static final String HARDWARE_SA1 = "SA1";
    private static final String HARDWARE_SA2 = "SA2";

    /**
     * Static, so a call to autoSetThreshold on any instance changes the flag for all instances.
     */
    private static volatile boolean thresholdEnabled = true;

    /**
     * 比较主机固件版本与指定版本
     * 返回1,主机固件版本高于指定版本;
     * 返回0,主机固件版本等于指定版本;
     * 返回-1,主机固件版本低于指定版本;
     * SA2硬件固定返回0,非SA1/SA2硬件返回-1
     */

    private int compareFirmwareVersion(BigDecimal[] version) {
        // Returns 0 for hardware id SA2 and -1 for any id other than SA1 or SA2, whatever the
        // firmware string holds. So on the two checked models, an SA2 device always takes the PNG
        // path.
        String HARDWARE = NlBuild.VERSION.NL_HARDWARE_ID;
        if (HARDWARE_SA2.equals(HARDWARE)) {
            return 0;
        } else if (HARDWARE_SA1.equals(HARDWARE)) {
            String variable = NlBuild.VERSION.NL_FIRMWARE;
            // Drops the first character, then splits on dots. At least three parts are needed,
            // because indexes 0 to 2 are read.
            String[] variables = variable.substring(1).split("\\.");

            // BigDecimal comparison is numeric, so "10" and "010" compare equal. The first part
            // that differs decides the sign, and the third part counts only when the first two
            // match.
            int robotVersion1 = new BigDecimal(variables[0]).compareTo(version[0]);
            int robotVersion2 = new BigDecimal(variables[1]).compareTo(version[1]);
            int robotVersion3 = new BigDecimal(variables[2]).compareTo(version[2]);
            if (robotVersion1 != 0) {
                return robotVersion1;
            } else if (robotVersion2 != 0) {
                return robotVersion2;
            } else return robotVersion3;
        } else {
            return -1;
        }
    }

    public BitmapPrinter(DeviceContext deviceContext) {
        super(deviceContext);
    }

    /**
     * Used as a byte budget per chunk. Divided by the byte count of one bitmap line, it gives the
     * number of rows sent per command.
     */
    private int paperWidth = 3900;


    @Override
    public int getPaperWidth() {
        return paperWidth;
    }


    /**
     * 自动缩放bitmap
     *
     * @param bitmap bitmap
     * @param width  目标bitmap宽度
     * @return 缩放后的bitmap
     */
    @Override
    public Bitmap scaleBitmap(Bitmap bitmap, int width) {
        final int w = bitmap.getWidth();
        final int h = bitmap.getHeight();

        // Width and height use one factor, so the aspect ratio is kept. For example, 576×300
        // scaled to 384 gives a factor of 0.667 and a result of 384×200.
        final float scale = (float) width / w;
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
    }

    /**
     * 回写打印位图，每次回写指定高度序列
     */
    public PrinterResult printBitmapInChunks(int printMonochromeMode, Bitmap bitmap, long timeout, TimeUnit unit) {
        // The bitmap returned here is the one recycled in the finally block.
        bitmap = prepareBitmap(bitmap);
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        File file = null;
        try {
            file = File.createTempFile("printData", ".txt");//生产临时文件
            if (file.exists()) {
                file.delete();
            }
            // createTempFile already makes the file. Deleting it and creating it again leaves an
            // empty file for the append-mode stream.
            file.createNewFile();
            FileOutputStream fileOutputStream = new FileOutputStream(file, true);
            // If getLineByteCount returned 48, each chunk would hold 3900 / 48 = 81 rows.
            int bitmapHeight = getPaperWidth() / getLineByteCount(width);//循环输出单次读取的bitmap行数
            int line = 0;
            int mark = 0;
            // With 81-row chunks and a height of 200, chunks start at rows 0 and 81. At row 162,
            // 162 + 81 is not below 200, so a last chunk of 38 rows is written and mark ends at 3.
            // A height that is an exact multiple still ends in the else branch with a full chunk.
            while (line <= height) {
                if (line + bitmapHeight < height) {
                    fileOutputStream.write(ISOUtils.hexString(getBitmapData(bitmap, line, bitmapHeight, width, printMonochromeMode)).getBytes("GBK"));
                    fileOutputStream.write("\n".getBytes("GBK"));
                    mark++;
                } else {
                    mark++;
                    fileOutputStream.write(ISOUtils.hexString(getBitmapData(bitmap, line, height - line, width, printMonochromeMode)).getBytes("GBK"));
                    fileOutputStream.write("\n".getBytes("GBK"));
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    break;
                }
                line = line + bitmapHeight;
            }

            FileReader fileReader = new FileReader(file);
            BufferedReader bufferedReader = new BufferedReader(fileReader);
            String content;
            int fileLines = 1;
            // Each file line is one chunk. Its position is matched against mark, so only the last
            // line's command gets its response read.
            while ((content = bufferedReader.readLine()) != null) {
                if (fileLines == mark) {
                    // The final byte 2 marks the last chunk, and the earlier chunks send 1. The
                    // printer result comes only from this response.
                    PrintDataCommand.Response res = (PrintDataCommand.Response) execute(new PrintDataCommand((byte) 0x4D,
                            PrintContext.defaultContext(), ISOUtils.hex2byte(content),
                            (byte) 2), timeout, unit);
                    file.delete();
                    fileReader.close();
                    bufferedReader.close();
                    return res.getPrinterResult();
                } else {
                    execute(new PrintDataCommand((byte) 0x4D,
                            PrintContext.defaultContext(), ISOUtils.hex2byte(content),
                            (byte) 1), timeout, unit);
                }
                fileLines++;
            }
            fileReader.close();
            bufferedReader.close();
            // Reached only if the file holds fewer lines than mark, so no chunk was sent as the
            // last one.
            return PrinterResult.SUCCESS;

        } catch (IOException e) {
            e.printStackTrace();
            return PrinterResult.GENERAL_ERROR;
        } finally {
            // Recycling here frees the prepared bitmap on every exit, including after an
            // IOException.
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
                System.gc();
            }
        }

    }

    @Override
    public void autoSetThreshold(boolean isEnable) {
        this.thresholdEnabled = isEnable;
    }

    /**
     * 回写打印位图，每次回写指定高度序列
     */
    public PrinterResult printBitmapFallback(int printMonochromeMode, Bitmap bitmap, long timeout, TimeUnit unit) {
        // Builds the same chunk file as printBitmapInChunks. The difference is that
        // LegacyPrintDataCommand carries no last-chunk flag.
        bitmap = prepareBitmap(bitmap);
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        File file = null;
        try {
            file = File.createTempFile("printData", ".txt");//生产临时文件
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            FileOutputStream fileOutputStream = new FileOutputStream(file, true);
            int bitmapHeight = getPaperWidth() / getLineByteCount(width);//循环输出单次读取的bitmap行数
            int line = 0;
            int mark = 0;
            while (line <= height) {
                if (line + bitmapHeight < height) {
                    fileOutputStream.write(ISOUtils.hexString(getBitmapData(bitmap, line, bitmapHeight, width, printMonochromeMode)).getBytes("GBK"));
                    fileOutputStream.write("\n".getBytes("GBK"));
                    mark++;
                } else {
                    mark++;
                    fileOutputStream.write(ISOUtils.hexString(getBitmapData(bitmap, line, height - line, width, printMonochromeMode)).getBytes("GBK"));
                    fileOutputStream.write("\n".getBytes("GBK"));
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    break;
                }
                line = line + bitmapHeight;
            }

            FileReader fileReader = new FileReader(file);
            BufferedReader bufferedReader = new BufferedReader(fileReader);
            String content;
            int fileLines = 1;
            while ((content = bufferedReader.readLine()) != null) {
                if (fileLines == mark) {
                    // Every chunk is sent the same way. Only this last response is cast and its
                    // result returned.
                    LegacyPrintDataCommand.Response res = (LegacyPrintDataCommand.Response) execute(new LegacyPrintDataCommand((byte) 0x4D,
                            PrintContext.defaultContext(), ISOUtils.hex2byte(content)), timeout, unit);
                    file.delete();
                    fileReader.close();
                    bufferedReader.close();
                    return res.getPrinterResult();
                } else {
                    execute(new LegacyPrintDataCommand((byte) 0x4D,
                            PrintContext.defaultContext(), ISOUtils.hex2byte(content)), timeout, unit);
                }
                fileLines++;
            }
            fileReader.close();
            bufferedReader.close();
            return PrinterResult.SUCCESS;

        } catch (IOException e) {
            e.printStackTrace();
            return PrinterResult.GENERAL_ERROR;
        } finally {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
                System.gc();
            }
        }

    }

    /**
     * 打印位图数据：旋转后保存为png文件，传输文件路径
     */


    public PrinterResult printBitmapAsPng(int printMonochromeMode, Bitmap bitmap, long timeout, TimeUnit unit) {
        // Rotated by 180 before saving, which the other two paths do not do. The bitmap passed in
        // is not recycled here.
        Bitmap bitmap2 = rotateBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), 180);
        FileOutputStream fileOutputStream = null;
        File file = null;

        try {
            File dir = new File(PRINT_DIR);
            // Directory and file are made readable by all users so the process handling
            // PrintBitmapFileCommand can read the file by path.
            if (!dir.exists()) {
                dir.mkdirs();
                dir.setWritable(true, true);
                dir.setReadable(true, false);
                dir.setExecutable(true, false);
            }
            // A unique name inside the shared directory, so calls that overlap do not overwrite
            // each other's file.
            file = File.createTempFile("bitmap", ".png", dir);
            file.setWritable(true, true);
            file.setReadable(true, false);
            file.setExecutable(true, false);
            fileOutputStream = new FileOutputStream(file);
            bitmap2.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.flush();

            // The path goes as GBK bytes along with the monochrome mode and the shared threshold
            // flag. The file is deleted only after this call returns.
            PrintBitmapFileCommand.Response res = (PrintBitmapFileCommand.Response) execute(new
                    PrintBitmapFileCommand(file.getAbsolutePath().getBytes("gbk"), printMonochromeMode, thresholdEnabled)
                    , timeout, unit);
            return res.getPrinterResult();
        } catch (Exception e) {
            e.printStackTrace();
            return PrinterResult.GENERAL_ERROR;
        } finally {
            // Closing and deleting run even when compress or execute throws, and any exception
            // from them is swallowed.
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
                if (file != null) {
                    file.delete();
                }
            } catch (Exception e) {
                //ignore
            }
        }
    }

    @Override
    public PrinterResult print(int printMonochromeMode, Bitmap bitmap, long timeout, TimeUnit unit) {

        // Only images wider than 384 are scaled down. Narrower ones keep their size, and a null
        // bitmap skips scaling.
        if (bitmap != null && bitmap.getWidth() > 384) {
            bitmap = scaleBitmap(bitmap, 384);
        }

        String model = Build.MODEL;
        if (model.equalsIgnoreCase("N900") || model.equalsIgnoreCase("N910")) {
            // The checks run from highest threshold to lowest. A result of 0 or 1 against 1.1.10
            // picks PNG, else 0 or 1 against 1.1.0 picks chunks, and anything lower picks the
            // legacy command.
            if (compareFirmwareVersion(VERSION_THRESHOLD_A) > -1) {
                return printBitmapAsPng(printMonochromeMode, bitmap, timeout, unit);
            } else if (compareFirmwareVersion(VERSION_THRESHOLD_B) > -1) {
                return printBitmapInChunks(printMonochromeMode, bitmap, timeout, unit);
            } else {
                return printBitmapFallback(printMonochromeMode, bitmap, timeout, unit);
            }
        } else {
            // Models other than the two checked never consult the firmware version.
            return printBitmapInChunks(printMonochromeMode, bitmap, timeout, unit);
        }
    }

    @Override
    public PrinterResult printByScript(PrintContext printContext,
                                       byte[] cmd, long timeout, TimeUnit unit) {
        // A null or empty script sends nothing and reports success.
        if (cmd == null || cmd.length == 0) {
            return PrinterResult.SUCCESS;
        }
        String model = Build.MODEL;
        // Only the two checked models with firmware below 1.1.0 (or hardware other than SA1 and
        // SA2) use the legacy command. Script commands use opcode 0x4A, while the bitmap chunks
        // use 0x4D.
        if ((model.equalsIgnoreCase("N900") || model.equalsIgnoreCase("N910")) &&
                compareFirmwareVersion(VERSION_THRESHOLD_B) == -1) {
            return ((LegacyPrintDataCommand.Response) execute(new LegacyPrintDataCommand((byte) 0x4A, printContext, cmd), timeout,
                    unit)).getPrinterResult();
        } else {
            return ((PrintDataCommand.Response) execute(new PrintDataCommand((byte) 0x4A, printContext, cmd), timeout,
                    unit)).getPrinterResult();
        }

    }

    @Override
    public Boolean setBitmapThreshold(int threshold) {
        try {
            // Any exception from building or sending the command gives false. True means
            // sendCommand returned without throwing.
            ICardListener setICardTest = new ICardListener(threshold);
            sendCommand(setICardTest);
            return true;
        } catch (Exception e) {
            return false;
        }

    }

}
