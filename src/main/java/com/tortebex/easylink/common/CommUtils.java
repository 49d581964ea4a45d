/*
 * Helpers for the link client: resolving one service intent, mapping a numeric UI action code to
 * its enum, reading a whole file into memory, and wrapping a payload in a length-prefixed frame
 * with an XOR check byte. Each method is static and independent. Failures are logged through
 * Logger and come back as null or an empty array rather than as exceptions.
 */
package com.tortebex.easylink.common;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.pax.gl.utils.impl.Convert;
import com.tortebex.easylink.model.UIRespInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

public class CommUtils {
    /**
     * Returns an explicit intent only when exactly one installed service answers the action. Zero
     * matches and several matches both give null, so callers must null-check the result before
     * binding.
     */
    public static Intent findServiceIntent(Context context, String action) {
        Intent availableIntent = new Intent(action);
        List<ResolveInfo> servers;

        // Find the available service list according to the action.
        servers = context.getPackageManager().queryIntentServices(availableIntent, 0);
        if (servers == null || servers.isEmpty()) {
            Logger.logError("No servers found.");
            return null;
        } else if (servers.size() != 1) {
            Logger.logError("Multiple servers found.");
            return null;
        }

        // Get the first server found, and return its binding info.
        Intent intent = new Intent(availableIntent);
        ResolveInfo server = servers.get(0);
        ComponentName component = new ComponentName(server.serviceInfo.applicationInfo.packageName, server.serviceInfo.name);
        intent.setComponent(component);

        return intent;
    }

    /**
     * Codes 0 to 6 each map to one action type; for example, 4 gives UI_ACTION_SIGNATURE. Any
     * other code, including a negative byte, gives null.
     */
    public static UIRespInfo.EUIActionType toUiActionType(byte actionType) {
        if (actionType == 4) {
            return UIRespInfo.EUIActionType.UI_ACTION_SIGNATURE;
        } else if (actionType == 5) {
            return UIRespInfo.EUIActionType.UI_ACTION_COMMENT_STAR;
        } else if (actionType == 0) {
            return UIRespInfo.EUIActionType.UI_ACTION_MESSAGE;
        } else if (actionType == 1) {
            return UIRespInfo.EUIActionType.UI_ACTION_INPUT;
        } else if (actionType == 2) {
            return UIRespInfo.EUIActionType.UI_ACTION_MENU;
        } else if (actionType == 3) {
            return UIRespInfo.EUIActionType.UI_ACTION_PICC_LIGHT;
        } else if (actionType == 6) {
            return UIRespInfo.EUIActionType.UI_ACTION_RFU;
        } else {
            return null;
        }
    }

    /**
     * The buffer is sized from available() before reading. On any IOException, including a missing
     * file, the error is logged and an empty array is returned instead.
     */
    public static byte[] readFile(String path) {
        File file = new File(path);
        FileInputStream inputStream = null;
        byte[] buff;
        try {
            inputStream = new FileInputStream(file);
            buff = new byte[inputStream.available()];
            while (inputStream.read(buff) > 0) {
            }

            return buff;
        } catch (IOException e) {
            Logger.logErrorWithCause("", e);
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                Logger.logErrorWithCause("", e);
            }
        }

        return new byte[0];
    }

    public static byte[] packFrame(byte[] data) {
        short dataLen = (short) data.length;

        // Length bytes.
        byte[] lenBytes = new byte[2];
        Convert.shortToByteArray(dataLen, lenBytes, 0, Convert.EEndian.BIG_ENDIAN);

        // LRC calculation.
        byte lrc = (byte) (lenBytes[0] ^ lenBytes[1]);
        // The LRC covers both length bytes and every data byte. For data {0x10, 0x20}, the length
        // bytes are 0x00 0x02, the LRC is 0x00^0x02^0x10^0x20 = 0x32, and the frame is 00 02 10 20
        // 32.
        for (byte b : data) {
            lrc ^= b;
        }

        // Pack the segment: |Length: 2 bytes|data|LRC:1 byte|
        byte[] buffer = new byte[2 + data.length + 1];
        buffer[0] = lenBytes[0];
        buffer[1] = lenBytes[1];
        System.arraycopy(data, 0, buffer, 2, data.length);
        buffer[2 + data.length] = lrc;

        return buffer;
    }
}
