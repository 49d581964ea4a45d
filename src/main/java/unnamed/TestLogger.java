/*
 * Appends timestamped lines to a per-day text file under external storage, keeping the file and an
 * on/off flag in static state shared by all callers. Callers must enable logging with
 * setEnabled(true) before startLog, which names and creates the file, and then call writeLog;
 * while logging is disabled, both calls return at once.
 */
package unnamed;

import android.os.Build;
import android.os.Environment;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TestLogger {
    public static  File logFile = null;

    private static boolean enabled;

    public static File createFile(String folderName, String fileName){
        // folderName and fileName are joined directly, so folderName needs its own separators, as
        // in "/testLogs/"; the file is created here only when its parent directory is missing,
        // otherwise the first append in writeLog creates it.
        File file = new File(Environment.getExternalStorageDirectory(),folderName+fileName);
        if(!file.getParentFile().exists()){
            if(!file.exists()){
                file.getParentFile().mkdirs();
                try{
                    file.createNewFile();
                } catch (IOException e){
                    e.printStackTrace();
                    return null;
                }
            }
        }
        return file;
    }

    public static void startLog( String testName ){
        if(!enabled) return ;

        String model = Build.MODEL;               // 获取手机型号
        String brand = Build.BRAND;               // 获取手机品牌

        String fileName = null;
        // get current date
        Date now = new Date();
        SimpleDateFormat timeFormatter = new SimpleDateFormat("yyyy_MM_dd");
        String currDate = timeFormatter.format(now);

        if("".equals(testName) || testName == null){
            fileName = currDate   + "_" + brand + "_" + model + ".txt";
        }else {
            // For testName "run1" this yields run1_<yyyy_MM_dd>_<brand>_<model>.txt; a null or
            // empty name drops the prefix and its underscore.
            fileName = testName + "_" + currDate + "_" + brand + "_" + model + ".txt";
        }

        Logger.debug( "filename:" + fileName );

        // create file <external storage>/testLogs/*.txt
        logFile=null;
        logFile = createFile("/testLogs/", fileName );
        if(logFile == null ) {
            enabled = false;
            Logger.debug( "检查手机是否有SD卡\n");
        }

    }

    public static void setEnabled( boolean isEnabled ){
        enabled = isEnabled;
    }

    // write test results to file
    public static void writeLog( String logstr ){
        if(!enabled ) return ;
        try {
            Date now = new Date();
            SimpleDateFormat timeFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String dtime = timeFormatter.format(now);
            logstr += "\r\n";
            logstr = dtime + "--" + logstr;
            // Opening in append mode keeps earlier lines such as "<yyyy-MM-dd
            // HH:mm:ss>--text\r\n", and closing on every call leaves nothing buffered between
            // calls.
            DataOutputStream outputStream = new DataOutputStream(new FileOutputStream(logFile,true));
            outputStream.write(logstr.getBytes());
            outputStream.flush();
            outputStream.close();
        } catch (Exception e ) {
            Logger.debug( "检查手机是否有SD卡\n");
            e.printStackTrace();
        }
    }

}
