/*
 * Tracks the Wi-Fi on/off state from system broadcasts and offers checks for whether this app's
 * task is in front and whether an su binary shows root ownership. WifiStateReceiver, an inner
 * class tied to its SecurityMonitor, writes the wifiEnabled flag through the static setWifiEnabled
 * and reads it through getWifiEnabled. isRooted relies on runCommand to run ls -l and capture its
 * output.
 */
package com.gardazo.xpos.utils;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.gardazo.xpos.AppLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.List;

public class SecurityMonitor {
    private SecurityMonitor instance;
    /**
     * Last Wi-Fi state seen by WifiStateReceiver; false until a broadcast reports the radio
     * enabled.
     */
    private boolean wifiEnabled;

    public final class WifiStateReceiver extends BroadcastReceiver {
        private WifiStateReceiver() {
        }

        @Override // android.content.BroadcastReceiver
        public void onReceive(Context context, Intent intent) {
            // 1 and 3 are WifiManager.WIFI_STATE_DISABLED and WIFI_STATE_ENABLED; the transitional
            // and unknown states return without touching the flag.
            int wifiState = intent.getExtras().getInt("wifi_state");
            if (wifiState != 1) {
                if (wifiState != 3) {
                    return;
                }
                AppLogger.logInfo("wifi enable");
                // Sets the flag only when it was false, so repeated enabled broadcasts just log.
                if (!getWifiEnabled(SecurityMonitor.this)) {
                    setWifiEnabled(SecurityMonitor.this, true);
                    return;
                }
                return;
            }
            setWifiEnabled(SecurityMonitor.this, false);
            AppLogger.logInfo("wifi disable");
        }
    }

    /**
     * Static accessors that take the instance let the inner receiver reach the private field; the
     * setter returns the value it stored.
     */
    public static boolean setWifiEnabled(SecurityMonitor securityMonitor, boolean enabled) {
        securityMonitor.wifiEnabled = enabled;
        return enabled;
    }

    public static boolean getWifiEnabled(SecurityMonitor securityMonitor) {
        return securityMonitor.wifiEnabled;
    }

    /**
     * Creates the cached object on the first call and returns it afterwards; the cache is an
     * instance field, so each SecurityMonitor keeps its own.
     */
    public SecurityMonitor getInstance() {
        if (this.instance == null) {
            this.instance = new SecurityMonitor();
        }
        return this.instance;
    }

    private void reset() {
    }

    private boolean isAppInForeground(Context context) {
        try {
            // getRunningTasks(1) asks for at most the topmost task, whose top activity's package
            // is compared with this app's package.
            List<ActivityManager.RunningTaskInfo> list = ((ActivityManager) context.getSystemService("activity")).getRunningTasks(1);
            if (list.isEmpty()) {
                return false;
            }
            boolean result = list.get(0).topActivity.getPackageName().equals(context.getPackageName());
            return result;
        } catch (SecurityException e) {
            e.printStackTrace();
            return false;
        }
    }

    // Rooted if the first su binary found is listed with "root" appearing more than once (owner and group).
    private boolean isRooted() {
        boolean result = false;
        String[] SU_FIND = {"/system/xbin/", "/system/bin/", "/system/sbin/", "/sbin/", "/vendor/bin/", "/su/bin/"};
        try {
            // Paths are tried in order and the first su that exists decides the result; later
            // paths are not checked.
            for (String element : SU_FIND) {
                File su = new File(element + "su");
                if (su.exists()) {
                    String out = runCommand(new String[]{"ls", "-l", su.getPath()});
                    AppLogger.logDebug("isRooted=" + out);
                    // For a listing such as "-rwsr-xr-x root root ... su", indexOf finds the owner
                    // and lastIndexOf the group, so the indexes differ and the result is true; a
                    // single "root" gives equal indexes, and no "root" gives -1 for both, so both
                    // cases are false.
                    if (!TextUtils.isEmpty(out) && out.indexOf("root") != out.lastIndexOf("root")) {
                        return true;
                    }
                    return result;
                }
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Reads only standard output and joins lines with no separator; on an exception it returns the
     * text read so far, which may be empty.
     */
    private String runCommand(String[] command) {
        String result = "";
        ProcessBuilder pb = new ProcessBuilder(command);
        try {
            Process proc = pb.start();
            BufferedReader br = new BufferedReader(new InputStreamReader(proc.getInputStream()));
            while (true) {
                String line = br.readLine();
                if (line == null) {
                    break;
                }
                result = result + line;
            }
            proc.getInputStream().close();
            proc.destroy();
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        }
    }
}
