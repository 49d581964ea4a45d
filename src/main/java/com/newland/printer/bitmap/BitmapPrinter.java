/*
 * Sends a bitmap to the printer by one of three paths, chosen from the device model and firmware.
 * One path writes a PNG to a shared directory and sends its path. The other two split the image
 * into row chunks, store each chunk as a hex line in a temp file, and replay the lines as
 * PrintCommand or LegacyPrintCommand packets. print scales anything wider than 384 pixels down to
 * 384 before choosing a path, and printByScript makes the same firmware choice for raw script
 * bytes. The static autoThreshold flag is shared by every instance and is read only when the PNG
 * command is built.
 */
package com.newland.printer.bitmap;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.newland.os.NlBuild;
import android.os.Build;

import com.newland.internal.command.printer.data.LegacyPrintCommand;
import com.newland.internal.command.printer.data.PrintCommand;
import com.newland.internal.command.printer.data.PrintPngFileCommand;
import com.newland.internal.command.setting.BitmapThresholdCommand;
import com.newland.mtype.module.common.printer.PrintContext;
import com.newland.mtype.module.common.printer.PrinterResult;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.DeviceConnection;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

public class BitmapPrinter extends BasePrinter {
    private final static String bitmapDir = "/data/share/printBitmap";
    private final static String hardwareSa1 = "SA1";
    private final static String hardwareSa2 = "SA2";
    /**
     * Firmware at or above this triple selects the PNG path on N900/N910.
     */
    private static final BigDecimal[] firmwareVersionLimit = new BigDecimal[]{
            new BigDecimal(1),
            new BigDecimal(1),
            new BigDecimal(10),
    };
    /**
     * Firmware at or above this triple, but below the limit, selects the PrintCommand temp-file
     * path; anything lower falls back to LegacyPrintCommand.
     */
    private static final BigDecimal[] firmwareVersionFloor = new BigDecimal[]{
            new BigDecimal(1),
            new BigDecimal(1),
            new BigDecimal(0),
    };
    /**
     * Static, so a call to autoSetThreshold on any instance changes the flag passed by every later
     * PNG print.
     */
    private static volatile boolean autoThreshold = true;
    /**
     * Divided by the byte cost of one row to get the rows per chunk; for example, a row cost of 48
     * bytes gives 9999 / 48 = 208 rows per chunk.
     */
    private int maxRows = 9999;

    public BitmapPrinter(DeviceConnection commonService) {
        super(commonService);
    }


    //比较固件版本与给定版本: SA2返回0, SA1按版本号比较, 其他硬件返回-1
    private int compareFirmware(BigDecimal[] compare) {
        String hardwareVersion = NlBuild.VERSION.NL_HARDWARE_ID;

        // SA2 counts as equal to any version, so it passes both the limit and floor checks and
        // always takes the PNG path.
        if (hardwareSa2.equals(hardwareVersion)) return 0;

        if (hardwareSa1.equals(hardwareVersion)) {
            String firmwareVersion = NlBuild.VERSION.NL_FIRMWARE;
            // The leading character of the firmware string is skipped and the rest is split on
            // dots; for example, "V1.1.12" gives 1, 1, 12.
            String[] arrays = firmwareVersion.substring(1).split("\\.");
            BigDecimal firstA = new BigDecimal(arrays[0]);
            BigDecimal middleA = new BigDecimal(arrays[1]);
            BigDecimal lastA = new BigDecimal(arrays[2]);
            BigDecimal firstB = compare[0];
            BigDecimal middleB = compare[1];
            BigDecimal lastB = compare[2];
            int t = firstA.compareTo(firstB);
            int t1 = middleA.compareTo(middleB);
            int t2 = lastA.compareTo(lastB);
            // The comparison is ordered by the major part first, then the middle part, then the
            // last part; against the limit 1.1.10, the version 1.1.12 returns 1 and 1.0.99 returns
            // -1.
            if (t != 0) return t;
            if (t1 != 0) return t1;
            return t2;
        }

        // Hardware other than SA1 and SA2 compares below every version, which sends N900/N910 to
        // the legacy commands.
        return -1;
    }

    @Override
    public int getMaxRows() {
        return maxRows;
    }

    @Override
    public Bitmap scaleBitmap(Bitmap src, int newWidth) {
        // 记录src的宽高
        int width = src.getWidth();
        int height = src.getHeight();
        // 创建一个matrix容器
        Matrix matrix = new Matrix();
        // 计算缩放比例
        float scale = newWidth / (float) width;
        // 开始缩放
        matrix.postScale(scale, scale);
        // 创建缩放后的图片
        return Bitmap.createBitmap(src, 0, 0, width, height, matrix, true);
    }

    public PrinterResult printViaTempFile(int printDensity, Bitmap bmp, long timeout, TimeUnit timeUnit) {
        int height = bmp.getHeight();
        int width = bmp.getWidth();
        Bitmap newBmp = prepareBitmap(bmp, width, height, 180);
        try {
            File tempFile = File.createTempFile("printData", ".txt");
            if (tempFile.exists()) {
                // createTempFile has already created the file; deleting and recreating it leaves
                // an empty file that the append-mode stream then fills.
                tempFile.delete();
            }
            tempFile.createNewFile();
            FileOutputStream fos = new FileOutputStream(tempFile, true);
            //每次打印多少行,防止每一行宽度不一致导致数据量超过指令最大长度，影响打印
            int len = (getMaxRows()) / getRowBytes(width);
            int start = 0;
            int flag = 0;
            // The loop always exits through the break in the else branch, and flag ends up holding
            // the number of chunk lines written.
            for (; start <= height; ) {
                int end = start + len;
                flag++;
                //还未到达最后一刀
                if (end < height) {
                    String hex = ISOUtils.hexString(getRowData(newBmp, start, len, width, printDensity));
                    fos.write(hex.getBytes("GBK"));
                    fos.write("\n".getBytes("GBK"));
                    start += len;
                } else {
                    //最后一刀,打印出剩余行数
                    int t = height - start;
                    String hex = ISOUtils.hexString(getRowData(newBmp, start, t, width, printDensity));
                    fos.write(hex.getBytes("GBK"));
                    fos.write("\n".getBytes("GBK"));
                    fos.flush();
                    fos.close();
                    break;
                }
            }
            FileReader fis = new FileReader(tempFile);
            BufferedReader bis = new BufferedReader(fis);
            String line;
            int i = 1;

            while (((line = bis.readLine()) != null)) {
                // Only the final chunk is sent with trailing byte 2, and its response is the
                // method's result; earlier chunks use 1 and their responses are ignored.
                if (i == flag) {
                    PrintCommand.Response printBmpResp = (PrintCommand.Response) execute(new PrintCommand((byte) 77, PrintContext.defaultContext(),
                            ISOUtils.hex2byte(line), (byte) 2), timeout, timeUnit);
                    tempFile.delete();
                    fis.close();
                    bis.close();
                    return printBmpResp.getResult();
                }
                execute(new PrintCommand((byte) 77, PrintContext.defaultContext(), ISOUtils.hex2byte(line), (byte) 1), timeout, timeUnit);
                i++;
            }
            fis.close();
            bis.close();
            return PrinterResult.SUCCESS;
        } catch (IOException e) {
            e.printStackTrace();
            return PrinterResult.GENERAL_ERROR;
        } finally {
            // Runs on success and on IOException alike, so the prepared bitmap is freed on every
            // return.
            if (!newBmp.isRecycled()) {
                newBmp.recycle();
                System.gc();
            }
        }
    }

    @Override
    public void autoSetThreshold(boolean autoSet) {
        autoThreshold = autoSet;
    }

    //打印N900小票
    public PrinterResult printLegacy(int printDensity, Bitmap bmp, long timeout, TimeUnit timeUnit) {
        int height = bmp.getHeight();
        int width = bmp.getWidth();
        Bitmap newBmp = prepareBitmap(bmp, width, height, 180);
        try {
            File tempFile = File.createTempFile("printData", ".txt");
            if (tempFile.exists()) {
                tempFile.delete();
            }
            tempFile.createNewFile();
            FileOutputStream fos = new FileOutputStream(tempFile, true);
            //每次打印多少行,防止每一行宽度不一致导致数据量超过指令最大长度，影响打印
            int len = (getMaxRows()) / getRowBytes(width);
            int start = 0;
            int flag = 0;
            for (; start <= height; ) {
                int end = start + len;
                flag++;
                //还未到达最后一刀
                if (end < height) {
                    String hex = ISOUtils.hexString(getRowData(newBmp, start, len, width, printDensity));
                    fos.write(hex.getBytes("GBK"));
                    fos.write("\n".getBytes("GBK"));
                    start += len;
                } else {
                    //最后一刀,打印出剩余行数
                    int t = height - start;
                    String hex = ISOUtils.hexString(getRowData(newBmp, start, t, width, printDensity));
                    fos.write(hex.getBytes("GBK"));
                    fos.write("\n".getBytes("GBK"));
                    fos.flush();
                    fos.close();
                    break;
                }
            }
            FileReader fis = new FileReader(tempFile);
            BufferedReader bis = new BufferedReader(fis);
            String line;
            int i = 1;

            while (((line = bis.readLine()) != null)) {
                if (i == flag) {
                    LegacyPrintCommand.Response printBmpResp = (LegacyPrintCommand.Response) execute(new LegacyPrintCommand((byte) 77, PrintContext.defaultContext(),
                            ISOUtils.hex2byte(line)), timeout, timeUnit);
                    tempFile.delete();
                    fis.close();
                    bis.close();
                    return printBmpResp.getResult();
                }
                execute(new LegacyPrintCommand((byte) 77, PrintContext.defaultContext(), ISOUtils.hex2byte(line)), timeout, timeUnit);
                i++;
            }
            fis.close();
            bis.close();
            return PrinterResult.SUCCESS;
        } catch (IOException e) {
            e.printStackTrace();
            return PrinterResult.GENERAL_ERROR;
        } finally {
            if (!newBmp.isRecycled()) {
                newBmp.recycle();
                System.gc();
            }
        }
    }

    @Override
    public PrinterResult print(int printDensity, Bitmap bmp, long timeout, TimeUnit timeUnit) {
        Bitmap newBmp = bmp;
        // Only images wider than 384 are scaled, and only down to a width of 384; narrower images
        // are passed through unchanged.
        if (bmp != null && bmp.getWidth() > 384) newBmp = scaleBitmap(bmp, 384);
        if (Build.MODEL.equalsIgnoreCase("N900") || Build.MODEL.equalsIgnoreCase("N910")) {
            // The limit check comes first, so firmware that passes both checks uses the PNG path.
            if (compareFirmware(firmwareVersionLimit) > -1) {
                return printViaPngFile(printDensity, newBmp, timeout, timeUnit);
            } else if (compareFirmware(firmwareVersionFloor) > -1) {
                return printViaTempFile(printDensity, newBmp, timeout, timeUnit);
            } else {
                return printLegacy(printDensity, newBmp, timeout, timeUnit);
            }
        } else {
            // Every model other than N900/N910 uses the PrintCommand temp-file path, whatever its
            // firmware.
            return printViaTempFile(printDensity, newBmp, timeout, timeUnit);
        }
    }

    //打印png图片
    public PrinterResult printViaPngFile(int printDensity, Bitmap bmp, long timeout, TimeUnit timeUnit) {
        Bitmap newBmp = prepareBitmap(bmp, bmp.getWidth(), bmp.getHeight(), 180);
        FileOutputStream tempFileStream = null;
        File file = null;
        try {
            File childPath = new File(bitmapDir);
            if (!childPath.exists()) {
                childPath.mkdirs();
                // The second argument false grants these permissions to all users, not only the
                // owner, for the directory and, below, for the PNG file.
                childPath.setWritable(true, false);
                childPath.setReadable(true, false);
                childPath.setExecutable(true, false);
            }
            file = File.createTempFile("bitmap", ".png", childPath);
            file.setWritable(true, false);
            file.setReadable(true, false);
            file.setExecutable(true, false);
            tempFileStream = new FileOutputStream(file);
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            newBmp.compress(Bitmap.CompressFormat.PNG, 100, tempFileStream);
            tempFileStream.flush();
            PrintPngFileCommand.Response printResp = (PrintPngFileCommand.Response) execute(
                    new PrintPngFileCommand(file.getAbsolutePath().getBytes("gbk"), printDensity, autoThreshold),
                    timeout, timeUnit);
            return printResp.getResult();
        } catch (Exception e) {
            e.printStackTrace();
            return PrinterResult.GENERAL_ERROR;
        } finally {
            try {
                if (tempFileStream != null) {
                    tempFileStream.close();
                }
                if (file != null) {
                    // The PNG is deleted once the command has returned or failed, and errors
                    // during cleanup are swallowed so the earlier result still stands.
                    file.delete();
                }
            } catch (Exception ignored) {
            }
        }
    }

    //打印脚本
    @Override
    public PrinterResult printByScript(PrintContext printContext, byte[] cmd, long timeout, TimeUnit timeUnit) {
        // Empty or null scripts report success without sending anything to the device.
        if (cmd == null || cmd.length == 0) {
            return PrinterResult.SUCCESS;
        }
        if (Build.MODEL.equalsIgnoreCase("N900") || Build.MODEL.equalsIgnoreCase("N910")) {
            // Only N900/N910 firmware below the floor, or unknown hardware that returns -1, uses
            // the legacy command; every other case sends command code 74 through PrintCommand.
            if (compareFirmware(firmwareVersionFloor) == -1) {
                return ((LegacyPrintCommand.Response) execute(new LegacyPrintCommand((byte) 74, printContext, cmd), timeout, timeUnit)).getResult();
            }
        }
        return ((PrintCommand.Response) execute(new PrintCommand((byte) 74, printContext, cmd), timeout, timeUnit)).getResult();
    }

    //设置位图阈值
    @Override
    public Boolean setBitmapThreshold(int bitmapThreshold) {
        try {
            // Any exception from submit is reported as false instead of being thrown.
            submit(new BitmapThresholdCommand(bitmapThreshold));
            return true;
        } catch (Exception e) {
            return false;
        }
    }


}
