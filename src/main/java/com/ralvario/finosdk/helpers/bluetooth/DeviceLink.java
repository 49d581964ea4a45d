/*
 * Manages a single RFCOMM Bluetooth link to a remote device and frames the commands sent over it.
 * connect2 and connectTo open the socket and put its streams in the shared
 * AppConstants.inputStream and outputStream. They may also send a reset before first use, and
 * every later read and write goes through those shared streams. transact writes a command,
 * optionally wrapped by buildFrameA or buildFrameB with a toggle byte and an XOR checksum, then
 * reads either a fixed byte count or a length-prefixed reply. disconnect, closeQuietly,
 * closeOnError and closeStreams tear the link down and null the shared references, so the link
 * must be connected again before another command.
 */
package com.ralvario.finosdk.helpers.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Build;

import com.ralvario.finosdk.helpers.AppConstants;
import com.ralvario.finosdk.helpers.ByteFormatter;
import com.ralvario.finosdk.helpers.ByteUtils;
import com.ralvario.finosdk.helpers.DebugLog;
import com.ralvario.finosdk.helpers.DeviceState;
import com.ralvario.finosdk.helpers.ResponseBuffer;
import com.ralvario.finosdk.helpers.Utils;
import com.ralvario.finosdk.helpers.power.PowerStatus;
import com.ralvario.finosdk.models.prefs.AppPreferences;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;
import java.util.Vector;

public class DeviceLink {
    /**
     * Most recently chosen remote device, set by both connect paths; the fallback retry builds its
     * second socket from it.
     */
    private static BluetoothDevice lastDevice;
    private static final int sdkVersion = Build.VERSION.SDK_INT;
    public static DeviceLink instance;
    /**
     * Socket of the current link, nulled by each teardown method; connect2 treats a non-null
     * socket with connectStatus 0 as already connected.
     */
    public BluetoothSocket socket = null;
    private BluetoothDevice device = null;
    public static Vector<String> messages = new Vector(1);
    public static boolean busy = false;
    public static byte flag = 1;
    public static int status = 0;
    public static int mode = 0;
    public static int step = 0;
    public static int retryCount = 0;
    /**
     * Scratch frame area shared by both frame builders: 3 leading bytes, the payload, then 1
     * checksum byte, so a payload above 252 bytes overruns it. Callers receive a trimmed copy, not
     * this array.
     */
    byte[] buffer = new byte[256];
    /**
     * Second byte of each mode-A frame; flips between 0x00 and 0x40 after every frame built and
     * returns to 0x00 in reset().
     */
    public byte toggleA = 0x00;
    byte headerA = 0x42;
    /**
     * Mode-B counterpart of toggleA, flipped only by buildFrameB.
     */
    public byte toggleB = 0x00;
    byte headerB = 0x42;
    /**
     * Holds the last sendCommand result from reset() or readSerialNumber().
     */
    byte[] response = null;
    public byte[] lastResponse = null;
    private int retryLimit;
    static int[] crcTable={
            0x0000, 0x2110, 0x4220, 0x6330, 0x8440, 0xA550, 0xC660, 0xE770,
            0x0881, 0x2991, 0x4AA1, 0x6BB1, 0x8CC1, 0xADD1, 0xCEE1, 0xEFF1,
            0x3112, 0x1002, 0x7332, 0x5222, 0xB552, 0x9442, 0xF772, 0xD662,
            0x3993, 0x1883, 0x7BB3, 0x5AA3, 0xBDD3, 0x9CC3, 0xFFF3, 0xDEE3,
            0x6224, 0x4334, 0x2004, 0x0114, 0xE664, 0xC774, 0xA444, 0x8554,
            0x6AA5, 0x4BB5, 0x2885, 0x0995, 0xEEE5, 0xCFF5, 0xACC5, 0x8DD5,
            0x5336, 0x7226, 0x1116, 0x3006, 0xD776, 0xF666, 0x9556, 0xB446,
            0x5BB7, 0x7AA7, 0x1997, 0x3887, 0xDFF7, 0xFEE7, 0x9DD7, 0xBCC7,
            0xC448, 0xE558, 0x8668, 0xA778, 0x4008, 0x6118, 0x0228, 0x2338,
            0xCCC9, 0xEDD9, 0x8EE9, 0xAFF9, 0x4889, 0x6999, 0x0AA9, 0x2BB9,
            0xF55A, 0xD44A, 0xB77A, 0x966A, 0x711A, 0x500A, 0x333A, 0x122A,
            0xFDDB, 0xDCCB, 0xBFFB, 0x9EEB, 0x799B, 0x588B, 0x3BBB, 0x1AAB,
            0xA66C, 0x877C, 0xE44C, 0xC55C, 0x222C, 0x033C, 0x600C, 0x411C,
            0xAEED, 0x8FFD, 0xECCD, 0xCDDD, 0x2AAD, 0x0BBD, 0x688D, 0x499D,
            0x977E, 0xB66E, 0xD55E, 0xF44E, 0x133E, 0x322E, 0x511E, 0x700E,
            0x9FFF, 0xBEEF, 0xDDDF, 0xFCCF, 0x1BBF, 0x3AAF, 0x599F, 0x788F,
            0x8891, 0xA981, 0xCAB1, 0xEBA1, 0x0CD1, 0x2DC1, 0x4EF1, 0x6FE1,
            0x8010, 0xA100, 0xC230, 0xE320, 0x0450, 0x2540, 0x4670, 0x6760,
            0xB983, 0x9893, 0xFBA3, 0xDAB3, 0x3DC3, 0x1CD3, 0x7FE3, 0x5EF3,
            0xB102, 0x9012, 0xF322, 0xD232, 0x3542, 0x1452, 0x7762, 0x5672,
            0xEAB5, 0xCBA5, 0xA895, 0x8985, 0x6EF5, 0x4FE5, 0x2CD5, 0x0DC5,
            0xE234, 0xC324, 0xA014, 0x8104, 0x6674, 0x4764, 0x2454, 0x0544,
            0xDBA7, 0xFAB7, 0x9987, 0xB897, 0x5FE7, 0x7EF7, 0x1DC7, 0x3CD7,
            0xD326, 0xF236, 0x9106, 0xB016, 0x5766, 0x7676, 0x1546, 0x3456,
            0x4CD9, 0x6DC9, 0x0EF9, 0x2FE9, 0xC899, 0xE989, 0x8AB9, 0xABA9,
            0x4458, 0x6548, 0x0678, 0x2768, 0xC018, 0xE108, 0x8238, 0xA328,
            0x7DCB, 0x5CDB, 0x3FEB, 0x1EFB, 0xF98B, 0xD89B, 0xBBAB, 0x9ABB,
            0x754A, 0x545A, 0x376A, 0x167A, 0xF10A, 0xD01A, 0xB32A, 0x923A,
            0x2EFD, 0x0FED, 0x6CDD, 0x4DCD, 0xAABD, 0x8BAD, 0xE89D, 0xC98D,
            0x267C, 0x076C, 0x645C, 0x454C, 0xA23C, 0x832C, 0xE01C, 0xC10C,
            0x1FEF, 0x3EFF, 0x5DCF, 0x7CDF, 0x9BAF, 0xBABF, 0xD98F, 0xF89F,
            0x176E, 0x367E, 0x554E, 0x745E, 0x932E, 0xB23E, 0xD10E, 0xF01E
    };

    public DeviceLink() {
        retryLimit  = 2;
    }

    public static DeviceLink getInstance() {
        if(instance == null) {
            instance = new DeviceLink();
        }

        return instance;
    }

    /**
     * Stores the XOR of bytes[0..length-1] at bytes[length] and returns the same array; e.g. 0x42,
     * 0x00, 0x01, 0x05 gives 0x46. The array must have room at index length.
     */
    private static byte[] appendChecksum(byte[] bytes, int length) {
        byte lrc = 0;
        for (int i = 0; i < length; i++)
            lrc ^= bytes[i];
        bytes[length] = lrc;
        return bytes;
    }


    /**
     * Returns AppConstants.errorCode for a bad address, 1 with no adapter,
     * AppConstants.bluetoothDisabled if the adapter is still off after the one-second wait, 0 when
     * connected and 1 when the connect fails.
     */
    public int connect2(Context context, String macAddress) {
        setBluetoothEnabled(true);
        sleep(1000);
        try {
            // Keeps the text after the first '-', or the whole string when there is none, since
            // indexOf then gives -1; a null argument throws here and yields errorCode.
            String temp = macAddress.substring(macAddress.indexOf('-') + 1);
            String str = temp.trim();
            if (str.length() == 0) {
                return AppConstants.errorCode;
            }
            // A remainder shorter than 12 characters after trimming is rejected, e.g. "AA:BB"
            // returns errorCode.
            if (str.length() < 12) {
                return AppConstants.errorCode;
            }
            if (str.equals("00000000000")) {
                return AppConstants.errorCode;
            }
        } catch (Exception e) {
            return AppConstants.errorCode;
        }

        // An open link is reused without reconnecting.
        if (socket != null && AppConstants.connectStatus == 0) {
            return 0;
        }

        if (Utils.mBluetoothAdapter == null) {
            return 1;
        }
        if (!Utils.mBluetoothAdapter.isEnabled()) {
            return AppConstants.bluetoothDisabled;
        }
        if (!Utils.mBluetoothAdapter.isEnabled()) {
            AppConstants.connectStatus = 1;
            return AppConstants.connectStatus;
        }

        boolean connected = true;
        try {

            // getRemoteDevice receives the macAddress argument as given, not the trimmed part
            // checked above.
            lastDevice = device = Utils.mBluetoothAdapter.getRemoteDevice(macAddress);
            UUID mUUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

            try {
                socket = lastDevice.createRfcommSocketToServiceRecord(mUUID);
            } catch (Exception e) {
            }


            // On a failed connect it waits two seconds, closes the socket and tries once more with
            // a fresh socket; a second failure marks the attempt failed.
            try {
                socket.connect();
            } catch (Exception e) {
                // fall back impl
                try {
                    DeviceLink.getInstance().sleep(2000);
                    socket.close();
                    socket = lastDevice.createRfcommSocketToServiceRecord(mUUID);
                    socket.connect();
                } catch (Exception e1) {
                    connected = false;
                }
            }
        } catch (Exception e) {
            connected = false;
        }

        if (connected) {
            try {
                InputStream tmpIn = null;
                OutputStream tmpOut = null;
                // Get the BluetoothSocket input and output streams
                try {
                    tmpIn = socket.getInputStream();
                    tmpOut = socket.getOutputStream();
                } catch (IOException e) {
                    connected = false;
                }
                // Putting the streams in AppConstants lets transact, readResponse and
                // readAvailable reach this link.
                AppConstants.inputStream = tmpIn;

                AppConstants.outputStream = tmpOut;

            } catch (Exception e) {
                connected = false;
            }
        }
        if (connected) {
            // The device reset and ten-second wait run only while the BT_RESET_FLAG preference is
            // false; once it is stored as true, later connects skip both. The reset itself is sent
            // only when PowerStatus reports state 1.
            if(AppPreferences.getInstance().getBoolean(AppPreferences.MicroAtmKey.BT_RESET_FLAG,false)==false) {
                if (PowerStatus.getInstance().getState() == 1)
                    DeviceLink.getInstance().reset();
                DeviceLink.getInstance().sleep(10000);
                AppPreferences.getInstance(context).putBoolean(AppPreferences.MicroAtmKey.BT_RESET_FLAG,true);
            }
            AppConstants.connectStatus = 0;
            return AppConstants.connectStatus;
        } else {
            AppConstants.connectStatus = 1;
            return AppConstants.connectStatus;
        }
    }

    /**
     * Closes output, input and socket in that order, marks the link down and turns the adapter
     * off. The first close that throws stops the remaining steps silently, so later resources stay
     * open and the adapter stays on.
     */
    public void disconnect() {
        try {
            if(AppConstants.outputStream!=null)
            {
                AppConstants.outputStream.close();
                AppConstants.outputStream = null;
            }
            if(AppConstants.inputStream!=null)
            {
                AppConstants.inputStream.close();
                AppConstants.inputStream = null;
            }
            if(socket!=null)
            {
                socket.close();
                socket = null;
            }
            AppConstants.connectStatus = 1;
            setBluetoothEnabled(false);
        } catch (Exception e) {
            // no really, eat it
        }

    }

    /**
     * Blocks the calling thread; an interruption prints its trace and ends the wait early.
     */
    public void sleep(int time) {
        try {
            Thread.sleep(time);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
    }

    /**
     * Unlike connect2, it does not enable the adapter, check an address or set connectStatus, and
     * it runs the reset check and ten-second wait on every successful call. It returns false if
     * socket creation, both connect attempts or stream retrieval fail.
     */
    public boolean connectTo(BluetoothDevice device) {

        this.device = device;
        lastDevice = device;
        UUID mUUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

        try {
            socket = lastDevice.createRfcommSocketToServiceRecord(mUUID);
        } catch (Exception e) {
            return false;
        }

        try {
            socket.connect();

        } catch (Exception e) {
            // fall back impl

            closeStreams();
            // closeStreams may already have nulled socket, hence the null check before closing it
            // again.
            getInstance().sleep(2000);

            try {
                if (socket != null)
                    socket.close();
                socket = lastDevice.createRfcommSocketToServiceRecord(mUUID);
                socket.connect();
            } catch (Exception e1) {
                return false;
            }
        }

        InputStream tmpIn = null;
        OutputStream tmpOut = null;
        // Get the BluetoothSocket input and output streams
        try {
            tmpIn = socket.getInputStream();
            tmpOut = socket.getOutputStream();

        } catch (IOException e) {
            return false;
        }

        AppConstants.inputStream = tmpIn;

        AppConstants.outputStream = tmpOut;

        // -1 makes transact use buildFrameB, since only transportMode 1 selects buildFrameA.
        DeviceState.transportMode = -1;

        if (PowerStatus.getInstance().getState() == 1)
            DeviceLink.getInstance().reset();
        DeviceLink.getInstance().sleep(10000);
        return true;
    }

    /**
     * Sets the shared commandState to -1; reset() calls it as its last step.
     */
    private void clearCommandState() {
        AppConstants.commandState = -1;
    }

    /**
     * Closes input, output and socket by asking the socket for its streams. An IOException from
     * getInputStream or getOutputStream skips the remaining steps and only prints the trace.
     */
    private void closeStreams() {
        try {
            // Close streams
            if (socket.getInputStream() != null) {
                try {
                    socket.getInputStream().close();
                } catch (Exception e) {
                    // eat it
                }
                AppConstants.inputStream = null;
            }

            if (socket.getOutputStream() != null) {
                try {
                    socket.getOutputStream().close();
                } catch (Exception e) {
                    // eat it
                }
                AppConstants.outputStream = null;
            }

            if (socket != null) {
                try {
                    socket.close();
                } catch (Exception e) {
                    // eat it
                }
                socket = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns false with no adapter. It calls enable or disable only when the current state
     * differs from the request and returns that call's result, and returns true when the adapter
     * is already in the requested state.
     */
    public boolean setBluetoothEnabled(boolean enable) {

        BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
        if (btAdapter == null) {
            return false;
        }
        boolean isEnabled = btAdapter.isEnabled();
        if (enable && !isEnabled) {
            return btAdapter.enable();
        } else if (!enable && isEnabled) {
            return btAdapter.disable();
        }
        return true;

    }

    // wrapper for transact that swallows exceptions
    public byte[] sendCommand(String description, byte[] data, byte expectedCount, boolean useHeader, boolean readLength) {
        // Returns null when transact throws, e.g. when a payload over 252 bytes overruns the frame
        // buffer during wrapping, which happens outside transact's own catch.
        byte[] tmp = null;

        try {
            tmp = this.transact(description, data, expectedCount, useHeader, readLength, false, false);
        } catch (Exception e) {
            // eat it
        }
        return tmp;
    }

    public byte[] transact(String description, byte[] data, byte expectedCount , boolean useHeader, boolean readLength, boolean noReturn, boolean retry)
    {

        // Waits 200 ms before each command and another 100 ms after writing it, before any read.
        sleep(200);
        byte[] tmp = null;

        // Either flag wraps the payload; transportMode 1 picks format A and any other value picks
        // format B.
        if (useHeader == true || readLength == true){
            if (DeviceState.transportMode == 1)
                data = buildFrameA(data);
            else
                data = buildFrameB(data);
        }
        ResponseBuffer mResponse = new ResponseBuffer();
        try {
            AppConstants.outputStream.write(data);
            AppConstants.outputStream.flush();
            instance.sleep(100);
            // A positive expectedCount reads exactly that many bytes, blocking until they arrive,
            // and being a byte it can ask for at most 127. With 0, a reply is read only when
            // readLength is set; otherwise null is returned and any reply stays in the stream.
            if (expectedCount > 0) {
                byte count = 0;
                while (count < expectedCount) {
                    byte tmpHold =(byte) AppConstants.inputStream.read();
                    mResponse.append(tmpHold);
                    count++;
                }

                tmp = mResponse.toByteArray();

            } else {
                if (readLength)
                    tmp = this.readResponse();
            }
        } catch (Exception e) {
            // Any failure here, including a null stream, tears the link down and returns null.
            closeOnError();
        }

        return tmp;
    }

    /**
     * Builds headerA, toggleA, the length byte, the payload and the XOR checksum; e.g. a 2-byte
     * payload yields a 6-byte frame.
     */
    public byte[] buildFrameA(byte[] data) {
        // The loop count is parsed back from ByteFormatter's text for the length byte, while the
        // frame itself carries the raw low byte of data.length.
        int dataLength = Integer.valueOf(ByteFormatter.format((byte) data.length), 16);
        byte dataLengthByte =(byte) data.length;
        buffer[0] = headerA;
        buffer[1] = toggleA;
        buffer[2] = dataLengthByte;


        for (int i = 0; i < dataLength; i++)
            buffer[i + 3] = data[i];
        buffer = DeviceLink.appendChecksum(buffer, dataLength + 3);

        // Flipping after every frame makes consecutive mode-A frames alternate between 0x00 and
        // 0x40.
        if (toggleA == 0x00)
            toggleA = (byte)0x40;
        else
            toggleA = 0x00;

        byte[] returnByte = new byte[dataLength+4];
        System.arraycopy(buffer, 0, returnByte, 0, dataLength+4);
        return returnByte;
    }

    /**
     * Same layout as buildFrameA but with headerB and toggleB, so each transport mode keeps its
     * own toggle sequence.
     */
    public byte[] buildFrameB(byte[] data) {
        int dataLength = Integer.valueOf(ByteFormatter.format((byte) data.length), 16);
        byte dataLengthByte =(byte) data.length;
        buffer[0] = headerB;
        buffer[1] = toggleB;
        buffer[2] = dataLengthByte;


        for (int i = 0; i < dataLength; i++)
            buffer[i + 3] = data[i];
        buffer = DeviceLink.appendChecksum(buffer, dataLength + 3);

        if (toggleB == 0x00)
            toggleB = (byte)0x40;
        else
            toggleB = 0x00;
        byte[] returnByte = new byte[dataLength+4];
        System.arraycopy(buffer, 0, returnByte, 0, dataLength+4);
        return returnByte;
    }

    public void reset() {
        sleep(200);
        byte[] data = ByteUtils.hexToBytes("8AC804");
        // reset should hit for any mode
        // Reset (Command) 8A C8 04
        response = sendCommand("Reset", data, (byte) 0x00, false , false);
        // The command is sent unframed with no reply read, so response becomes null. Bytes already
        // waiting are then skipped so the next command does not take them as its reply.
        try {
            int bytesToSkip = AppConstants.inputStream.available();

            if (bytesToSkip > 0)
                AppConstants.inputStream.skip(bytesToSkip);
            // Both toggles restart at 0x00; a stream failure skips this, but flag and commandState
            // are still reset below.
            resetToggleA();
            resetToggleB();
        } catch (Exception e) {
            // eat it
        }
        resetFlag();
        clearCommandState();
    }

    /**
     * Marks the link down first, then closes socket, input and output. If any close throws, the
     * catch nulls all three references, so they end up null either way.
     */
    public void closeOnError() {
        try {
            AppConstants.connectStatus = 1;
            socket.close();
            socket = null;
            AppConstants.inputStream.close();
            AppConstants.inputStream = null;
            AppConstants.outputStream.close();
            AppConstants.outputStream = null;
        } catch (Exception e1) {

            AppConstants.connectStatus = 1;
            socket = null;
            AppConstants.inputStream = null;
            AppConstants.outputStream = null;
        }
    }

    // pull response from input stream
    public byte[] readResponse() throws IOException {


        // Blocks until the whole reply arrives. Example: when the third byte is 0x02, countdown
        // goes from 1 to 4 and then down to 3, so three more bytes are read, 6 in total.
        ResponseBuffer mResponse = new ResponseBuffer();
        /*general structure of the return*/
        int countdown = 3;
        boolean hasHeader = true;
        while (countdown > 0) {

            byte tmpHold = (byte)AppConstants.inputStream.read();
            mResponse.append(tmpHold);
            // the third byte holds the payload length; read the payload plus checksum
            if (hasHeader && countdown == 1) {
                hasHeader = false;

                // Masking reads the length as unsigned, so 0x80 means 128, not -128.
                int v = tmpHold & 0xFF;
                countdown += (v + 1);
            }
            countdown -= 1;
        }

        return mResponse.toByteArray();
    }

    /**
     * Discards input by calling readAvailable until it returns null, which happens when nothing is
     * available or a read throws.
     */
    public void drain() {
        while (readAvailable() != null) {
        }
    }

    /**
     * Returns null at once when nothing is available, and also on any exception.
     */
    public byte[] readAvailable() {
        int expectedCount = -1;
        ResponseBuffer response = new ResponseBuffer();
        byte bMessage = 0;
        byte[] tmp = null;

        try {
            if (AppConstants.inputStream.available() == 0) {

                return null;
            } else {
                int byteCount = 0;
                // With 3 bytes available it reads one per pass, seeing 3, 2 and then 1 available,
                // and stops after the pass that saw 1. Bytes arriving later are left for the next
                // call.
                while (expectedCount < byteCount) {
                    byteCount = AppConstants.inputStream.available();
                    if (byteCount == 0)
                        break;

                    bMessage = (byte) AppConstants.inputStream.read();

                    response.append(bMessage);
                    // after the first byte, keep reading while more than one byte was available
                    expectedCount = 1;

                }

                return response.toByteArray();

            }
        } catch (Exception e) {
            // eat it
        }

        return tmp;
    }

    /**
     * Restores the static flag to 1; reset() calls it.
     */
    public void resetFlag() {
        flag = 1;
    }

    public void resetToggleA() {
        toggleA = 0x00;
    }

    public void resetToggleB() {
        toggleB = 0x00;
    }

    /**
     * Sends an unframed query, waits 300 ms, then reads in bursts until the stream reports nothing
     * available.
     */
    public String readSerialNumber() {
        sleep(200);
        String returnAscii = "";
        byte[] data = ByteUtils.hexToBytes("8ACD9904");
        response = sendCommand("Serial Number", data, (byte) 0x00, false, false);
        try {
            instance.sleep(300);
            String serialTemp = "";
            ResponseBuffer mResponse = new ResponseBuffer();
            int iAvail;
            while ((iAvail = AppConstants.inputStream.available()) > 0) {


                for (byte i = 0; i < iAvail ; i++) {
                    byte tmpHold = (byte)AppConstants.inputStream.read();
                    mResponse.append(tmpHold);
                }
            }
            // Drops the first six and last two hex characters before decoding to text; a reply
            // shorter than eight characters makes substring throw.
            serialTemp = ByteFormatter.toHexString(mResponse.toByteArray());
            serialTemp = serialTemp.substring(6, serialTemp.length() - 2);
            returnAscii = ByteUtils.decodeHexString(serialTemp);
        } catch (Exception e) {
            // Failures are only logged, so callers get an empty string instead of an exception.
            DebugLog.log("Serial Number Exception-" + e.toString());
        }
        return returnAscii.trim();
    }

    /**
     * Same teardown as disconnect but leaves the adapter's on or off state unchanged.
     */
    public void closeQuietly() {
        try {
            if(AppConstants.outputStream!=null)
            {
                AppConstants.outputStream.close();
                AppConstants.outputStream = null;
            }
            if(AppConstants.inputStream!=null)
            {
                AppConstants.inputStream.close();
                AppConstants.inputStream = null;
            }
            if(socket!=null)
            {
                socket.close();
                socket = null;
            }
            AppConstants.connectStatus = 1;
        } catch (Exception e) {
            // eat it
        }

    }
}
