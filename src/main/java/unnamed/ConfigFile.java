/*
 * Keeps key=value text lines in a file under external storage. The constructor makes sure the file
 * exists; getValue then scans it line by line for the first matching key, and appendEntry only
 * ever appends, never rewriting earlier lines. The static pair writeLines and readLines handle any
 * given file as exactly two lines, independent of the instance's file.
 */
package unnamed;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;

public class ConfigFile {
    private File file;

    /**
     * Resolves the path under external storage and creates an empty file if it is absent; a
     * failure is only printed, and getValue then returns "".
     */
    public ConfigFile(String filePath) {
        this.file = new File(Environment.getExternalStorageDirectory(), filePath);
        try {
            if (!this.file.exists()) {
                this.file.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the file with exactly lines[0] and lines[1]; an array with fewer than two entries
     * throws ArrayIndexOutOfBoundsException, which is not caught here.
     */
    public static void writeLines(File file, String[] lines) {
        PrintWriter pw;
        if (file != null && lines != null) {
            try {
                pw = new PrintWriter(file);
                pw.println(lines[0]);
                pw.println(lines[1]);
                pw.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null unless the file has at least two lines; any further lines are ignored.
     */
    public static String[] readLines(File file) {
        String[] lines = null;
        if (file == null) {
            return null;
        }
        try {
            FileInputStream raw = new FileInputStream(file);
            BufferedReader reader = new BufferedReader(new InputStreamReader(raw));
            String line1 = reader.readLine();
            String line2 = reader.readLine();
            if (line1 != null && line2 != null) {
                lines = new String[]{line1, line2};
            }
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lines;
    }

    public String getValue(String key) {
        String value = "";
        BufferedReader reader = null;
        try {
            FileInputStream raw = new FileInputStream(this.file);
            reader = new BufferedReader(new InputStreamReader(raw));
            while (true) {
                String buf = reader.readLine();
                if (buf == null) {
                    return value;
                }
                // Splits on every '=', so "a=b=c" yields "b"; for "a=" the split gives only "a",
                // reading index 1 throws, and the catch returns "".
                String[] keyVale = buf.split("=");
                if (keyVale[0].equals(key)) {
                    return keyVale[1];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return value;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Setting a key again adds a second line, and getValue keeps returning the first one.
     */
    public void appendEntry(String key, String value) {
        try {
            PrintWriter pw = new PrintWriter(new FileOutputStream(this.file, true));
            pw.println(new StringBuilder(String.valueOf(key)).append("=").append(value).toString());
            pw.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
