package unnamed;

import android.app.Application;

import android_serialport_newapi.SerialPort;

import java.io.File;
import java.io.IOException;

/*
 * Helper class to hold serial port binding and provide methods to open and close serial port from everywhere
 * */
public class SerialPortHelper extends Application
{
    /**
     * Keeps one shared port. Later calls return it unchanged, whatever path or baud rate they
     * pass.
     */
    public static SerialPort openSerialPort(final String pathname, final int baudRate) throws IOException
    {
        if (SerialPortHelper.serialPort == null) {
            final File device = new File(pathname);
            SerialPortHelper.serialPort = new SerialPort(true, device.getAbsolutePath(), device, baudRate, 0);
        }
        return SerialPortHelper.serialPort;
    }

    /**
     * Clearing the field lets the next openSerialPort create a new port.
     */
    public static void closeSerialPort() {
        if (SerialPortHelper.serialPort != null) {
            SerialPortHelper.serialPort.close();
            SerialPortHelper.serialPort = null;
        }
    }

    private static SerialPort serialPort;
}
