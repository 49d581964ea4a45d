package com.obvoria.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.os.Build;
import android.os.Environment;
import android.util.Base64;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.obvoria.R;

import java.io.File;
import java.io.FileOutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Static helpers shared by every screen: text checks, hashing, the store cipher, keyboard and
 * error views, date formats, and small device helpers.
 */
public class Utils {
    // Key of the app's own store cipher (AES-128): values written through GetEncryptStr.
    private static final String STORE_KEY = "obvoria-store-01";
    /**
     * Tried in this order and the first one that parses wins; parse stops after the pattern, so
     * trailing text such as seconds or a zone is ignored.
     */
    private static final String[] DATE_TIME_PATTERNS = {"yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss",
            "yyyy-MM-dd HH:mm", "dd/MM/yyyy HH:mm:ss", "dd/MM/yyyy HH:mm", "dd-MM-yyyy HH:mm", "dd MMM yyyy HH:mm"};

    public static boolean isEmpty(String str) {
        // Whitespace-only counts as empty.
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    public static boolean isValidEmailAddress(String email) {
        // Trimmed before matching, so surrounding spaces are accepted.
        return isNotEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    /**
     * Lower-case hex SHA-512 of the UTF-8 bytes.
     */
    public static String getSHA512(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-512").digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Two hex digits per byte, so the 64-byte digest gives 128 characters; any failure
                // gives "".
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * AES/CBC with a random IV put in front of the cipher text, Base64 encoded. Empty stays empty.
     */
    public static String GetEncryptStr(String str) {
        // Whitespace-only input also gives "", so it does not come back from GetDecryptStr as it
        // went in.
        if (isEmpty(str)) {
            return "";
        }
        try {
            byte[] iv = new byte[16];
            // A new IV on every call means the same text encrypts differently each time; compare
            // decrypted values, not stored ones.
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(STORE_KEY.getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(iv));
            byte[] enc = cipher.doFinal(str.getBytes(StandardCharsets.UTF_8));
            // Layout is the 16 IV bytes, then the cipher text; GetDecryptStr reads it back in that
            // order.
            byte[] out = new byte[iv.length + enc.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(enc, 0, out, iv.length, enc.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Reverses GetEncryptStr. Empty or undecodable input gives "".
     */
    public static String GetDecryptStr(String str) {
        if (isEmpty(str)) {
            return "";
        }
        try {
            byte[] in = Base64.decode(str, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // Input shorter than 16 bytes, or cipher text from another key, throws and gives "".
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(STORE_KEY.getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(in, 0, 16));
            return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Keeps the system autofill service away from the activity's fields (API 26+).
     */
    public static void disableAutoFill(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // NO_EXCLUDE_DESCENDANTS covers every child view, not only the decor view.
            activity.getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }
    }

    public static void hideSoftKeyword(View view, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Scrolls so that the view is at the top of the scroll view, and focuses it.
     */
    public static void focusOnView(final ScrollView scrollView, final View view) {
        // Posted so that it runs after layout, when getTop() is known. getTop() is relative to the
        // view's parent, so it matches the scroll position only for a child of the scroll view's
        // content.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.smoothScrollTo(0, view.getTop());
                view.requestFocus();
            }
        });
    }

    /**
     * Shows the message on the layout when the field is empty, and clears it otherwise.
     */
    public static void setErrorVisibility(TextInputLayout inputLayout, TextInputEditText editText, String errorMessage) {
        setErrorVisibility(inputLayout, editText, errorMessage, false);
    }

    /**
     * showError true shows the message whatever the field holds (length and format errors).
     */
    public static void setErrorVisibility(TextInputLayout inputLayout, TextInputEditText editText, String errorMessage, boolean showError) {
        // A null text counts as empty; the field with the error also takes focus.
        if (showError || editText.getText() == null || isEmpty(editText.getText().toString())) {
            inputLayout.setErrorEnabled(true);
            inputLayout.setError(errorMessage);
            editText.requestFocus();
        } else {
            // Disabling the error also removes the space the layout keeps below the field.
            inputLayout.setError(null);
            inputLayout.setErrorEnabled(false);
        }
    }

    /**
     * Shows the error view while the field is empty and hides it once it has text.
     */
    public static void setErrorVisibility(EditText editText, TextView errorView) {
        errorView.setVisibility(isEmpty(editText.getText().toString()) ? View.VISIBLE : View.GONE);
    }

    private static String changeDateFormat(String date, String from, String to) {
        try {
            // Locale.ENGLISH keeps month and day names in English whatever locale LocaleHelper
            // set; text that does not parse comes back unchanged.
            return new SimpleDateFormat(to, Locale.ENGLISH).format(new SimpleDateFormat(from, Locale.ENGLISH).parse(date));
        } catch (Exception e) {
            e.printStackTrace();
            return date;
        }
    }

    // dd/MM/yyyy -> MM/dd/yyyy
    public static String convertMMDDYYYYDateFormat(String date) {
        return changeDateFormat(date, "dd/MM/yyyy", "MM/dd/yyyy");
    }

    // dd/MM/yyyy -> yyyy-MM-dd
    public static String convertYYYYMMDDDateFormat(String date) {
        return changeDateFormat(date, "dd/MM/yyyy", "yyyy-MM-dd");
    }

    // Bus journey date: MM/dd/yyyy -> yyyy-MM-dd
    public static String getSendDateFormat(String date) {
        return changeDateFormat(date, "MM/dd/yyyy", "yyyy-MM-dd");
    }

    // dd-MM-yyyy -> yyyy-MM-dd
    public static String getFlightSendDateFormat(String date) {
        return changeDateFormat(date, "dd-MM-yyyy", "yyyy-MM-dd");
    }

    // dd/MM/yyyy, written in full (the flight list parses it back with dd/MM/yyyy)
    public static String getFlightSendDateFormatNew(String date) {
        // Parsing and formatting again adds leading zeros, so a day of 5 becomes 05.
        return changeDateFormat(date, "dd/MM/yyyy", "dd/MM/yyyy");
    }

    // dd/MM/yyyy -> "Sun, 12 May"
    public static String getDisplayFlightDateFormat(String date) {
        return changeDateFormat(date, "dd/MM/yyyy", "EEE, dd MMM");
    }

    private static Date parseDateTime(String dateTime) {
        for (String pattern : DATE_TIME_PATTERNS) {
            try {
                // A null dateTime throws here too, so every pattern fails and null is returned.
                return new SimpleDateFormat(pattern, Locale.ENGLISH).parse(dateTime.trim());
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    // A date-time (see DATE_TIME_PATTERNS) -> "HH:mm"
    public static String getFlightDisplayTimeFormat(String dateTime) {
        Date date = parseDateTime(dateTime);
        // Text that matches no pattern is returned unchanged.
        return date == null ? dateTime : new SimpleDateFormat("HH:mm", Locale.ENGLISH).format(date);
    }

    /**
     * Time between two date-times as "2h 05m"; "" when either cannot be read.
     */
    public static String calculateStopTimeDifference(String start, String end) {
        Date startDate = parseDateTime(start);
        Date endDate = parseDateTime(end);
        if (startDate == null || endDate == null) {
            return "";
        }
        // Whole minutes, truncated: 125 minutes gives "2h 05m". An end before the start gives
        // negative parts.
        long minutes = (endDate.getTime() - startDate.getTime()) / 60000;
        return String.format(Locale.ENGLISH, "%dh %02dm", minutes / 60, minutes % 60);
    }

    /**
     * Bus time given in minutes from the journey day's midnight -> "09:30 PM".
     */
    public static String getTimeString(String minutes) {
        try {
            // Values past midnight wrap: 1530 gives 90, shown as "01:30 AM". A null or non-numeric
            // value is returned as is.
            int total = Integer.parseInt(minutes.trim()) % (24 * 60);
            Calendar cal = Calendar.getInstance();
            // Only the time of day is set and formatted; the Calendar's date is ignored.
            cal.set(Calendar.HOUR_OF_DAY, total / 60);
            cal.set(Calendar.MINUTE, total % 60);
            return new SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(cal.getTime());
        } catch (Exception e) {
            return minutes;
        }
    }

    /**
     * Device's current local date-time as dd/MM/yyyy HH:mm:ss.
     */
    public static String getCurrentDateForMATMICICIEldeVex() {
        return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ENGLISH).format(new Date());
    }

    public static String getMessageBasedOnTime(Context context) {
        // Before 12 is morning, 12 up to 16 is afternoon, and 17 onwards is evening.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (hour < 12) {
            return "Good Morning";
        } else if (hour < 17) {
            return "Good Afternoon";
        }
        return "Good Evening";
    }

    /**
     * Two decimals, e.g. "1234.5" or "₹ 1234.5" (R.string.Rs_Symbol) -> "1234.50"; text that is not a number
     * comes back as is.
     */
    public static String convert2DecimalPoint(Context context, String amount) {
        try {
            // The symbol is removed wherever it stands. A thousands separator such as "1,234"
            // fails to parse, so that amount is returned as is. Locale.ENGLISH keeps '.' as the
            // decimal point.
            return String.format(Locale.ENGLISH, "%.2f", Double.parseDouble(amount.replace(context.getString(R.string.Rs_Symbol).trim(), "").trim()));
        } catch (Exception e) {
            return amount;
        }
    }

    /**
     * True when the amount is not a multiple of 10.
     */
    public static boolean checkAmountAllowOnlyMultipleOf10(int amount) {
        return amount % 10 != 0;
    }

    /**
     * Great-circle distance, rounded to two decimals: unit 'K' km, 'N' nautical miles, else miles.
     */
    public static double getDistance(double lat1, double lon1, double lat2, double lon2, char unit) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        // Haversine formula with an earth radius of 6371 km; one degree of latitude is about
        // 111.19 km.
        double km = 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        double dist = unit == 'K' ? km : unit == 'N' ? km * 0.539957 : km * 0.621371;
        // 12.345 becomes 12.35: times 100, rounded, then divided back.
        return Math.round(dist * 100) / 100.0;
    }

    /**
     * First non-loopback address of the device, "" when none.
     */
    public static String GetIPAddress(boolean useIPv4) {
        try {
            for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress addr : Collections.list(intf.getInetAddresses())) {
                    if (!addr.isLoopbackAddress()) {
                        boolean isIPv4 = addr instanceof Inet4Address;
                        String host = addr.getHostAddress();
                        if (useIPv4 && isIPv4) {
                            return host;
                        } else if (!useIPv4 && !isIPv4) {
                            // The scope suffix after '%' is dropped and the hex digits are
                            // upper-cased.
                            int zone = host.indexOf('%');
                            return (zone < 0 ? host : host.substring(0, zone)).toUpperCase();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static void deleteCache(Context context) {
        try {
            deleteDir(context.getCacheDir());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Depth first, because a directory can only be deleted once it is empty. Stops at the first
     * failure and leaves the rest. The given directory itself is deleted too.
     */
    private static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (String child : children) {
                if (!deleteDir(new File(dir, child))) {
                    return false;
                }
            }
            return dir.delete();
        }
        return dir != null && dir.isFile() && dir.delete();
    }

    /**
     * Sends one event to the app's analytics tracker; the value goes into the label.
     */
    public static void saveGoogleAnalyticsData(Context context, String category, String action, String label, String value) {
        try {
            // Any failure is only logged, so analytics never breaks the calling screen.
            Tracker tracker = PreferenceManager.getDefaultTracker();
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction(action)
                    .setLabel(label + " | " + value)
                    .build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes a one-page PDF (title, heading, body lines) into the app's documents folder and tells
     * the user where it is.
     */
    public static void createPdfForReceipt(Context context, String title, String heading, String body) {
        try {
            PdfDocument document = new PdfDocument();
            // 595 x 842 points is A4 at 72 points per inch.
            PdfDocument.Page page = document.startPage(new PdfDocument.PageInfo.Builder(595, 842, 1).create());
            Canvas canvas = page.getCanvas();
            Paint paint = new Paint();
            paint.setTextSize(14);
            int y = 40;
            // One text line per "\n", 20 points apart from y = 40, all on one page: at most 41
            // lines fit (40 + 20 x 40 = 840).
            for (String line : (title + "\n" + heading + "\n" + body).split("\n")) {
                canvas.drawText(line, 30, y, paint);
                y += 20;
            }
            document.finishPage(page);
            // App-specific external folder, so no storage permission is needed; the time in the
            // name keeps earlier receipts.
            File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "Receipt_" + System.currentTimeMillis() + ".pdf");
            FileOutputStream out = new FileOutputStream(file);
            document.writeTo(out);
            out.close();
            document.close();
            Toast.makeText(context, "Receipt saved: " + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "" + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Scales the picture down to at most 1024 px on its longer side and saves it as JPEG (quality
     * 80) in the temp folder. Returns the new path, or the given one if it cannot be read.
     */
    public static String compressImage(String filePath) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Reads only the size, without decoding pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);
            int sample = 1;
            // Halved until the longer side fits: a 4000 x 3000 picture gets sample 4 and decodes
            // at 1000 x 750. An unreadable file reports -1 and keeps sample 1.
            while (Math.max(options.outWidth, options.outHeight) / sample > 1024) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
            if (bitmap == null) {
                return filePath;
            }
            File file = new File(System.getProperty("java.io.tmpdir"), "IMG_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.close();
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return filePath;
        }
    }
}
