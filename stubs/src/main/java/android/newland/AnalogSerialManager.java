package android.newland;

/**
 * Stand-in for the Newland ROM service "AnalogSerial_service" (a device): a loopback serial port.
 */
public class AnalogSerialManager {

    private final LoopbackSerialPort port = new LoopbackSerialPort();

    public int open() {
        return port.open();
    }

    public int close() {
        return port.close();
    }

    public int setconfig(int baudRate, int dataBits, byte[] stop) {
        return port.setconfig(baudRate, dataBits, stop);
    }

    public int read(byte[] buffer, int length, int timeoutSeconds) {
        return port.read(buffer, length, timeoutSeconds);
    }

    public int write(byte[] data, int length, int timeoutSeconds) {
        return port.write(data, length, timeoutSeconds);
    }

    public int ioctl(int cmd, byte[] parameter) {
        return port.ioctl(cmd, parameter);
    }

    public String getVersion() {
        return "AnalogSerialManager stand-in 1.0";
    }
}
