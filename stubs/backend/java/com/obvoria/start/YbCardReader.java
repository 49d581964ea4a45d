/*
 * Stand-in for the Yes Bank micro-ATM card reader (a device) at the lowest link the raltevan SDK
 * opens: the Bluetooth SPP socket of the paired reader. install() switches Bluetooth on and pairs
 * the reader YB-mATM-0001 (serial YBR0001); the shadow Socket gives every RFCOMM socket of that
 * device a reader thread that answers the SDK's lines of ASCII hex BER-TLV:
 *   DF10 01 (read card, 9F02 amount, 9C type) -> DF11 "00", DF13 serial, 5A PAN, 57 track 2,
 *            5F20 holder, 5F24 expiry, 99 ISO 9564 format 0 PIN block of the PIN typed; with no
 *            card inserted DF11 "01" and DF12 "No card inserted"
 *   DF10 02 (complete, 8A host response code) -> DF11 "00"; the code is kept as what the display showed
 * attachUsb() plugs the same reader into the USB port instead (vendor 1003, product string
 * YB-mATM-0001, one interface with a bulk IN and a bulk OUT endpoint); the shadow UsbLink is its side
 * of the UsbDeviceConnection: the lines the SDK writes to bulk OUT are answered on bulk IN.
 * insert(...) puts a card in with the PIN the customer will type. Tests run with
 * @Config(shadows = {YbCardReader.Socket.class, YbCardReader.UsbLink.class}).
 */
package com.obvoria.start;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Parcelable;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowUsbDeviceConnection;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class YbCardReader {

    public static final String ADDRESS = "00:1B:10:4D:A1:01";
    public static final String NAME = "YB-mATM-0001";
    public static final String SERIAL = "YBR0001";

    private static volatile String pan, expiry, holder, typedPin;
    private static volatile String lastHostCode;
    /** The card leaves the slot before the host's answer reaches it: the completion step fails. */
    public static volatile boolean completionFails;

    private YbCardReader() {
    }

    /** Bluetooth on, the reader paired; no card inserted yet. */
    public static BluetoothDevice install() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        Shadows.shadowOf(adapter).setEnabled(true);
        BluetoothDevice reader = adapter.getRemoteDevice(ADDRESS);
        ShadowBluetoothDevice shadow = Shadow.extract(reader);
        shadow.setName(NAME);
        shadow.setBondState(BluetoothDevice.BOND_BONDED);
        Shadows.shadowOf(adapter).setBondedDevices(Collections.singleton(reader));
        pan = null;
        lastHostCode = null;
        completionFails = false;
        return reader;
    }

    /** A card in the slot (PAN, expiry YYMMDD, holder) and the PIN the customer types. */
    public static void insert(String cardPan, String expiryYYMMDD, String cardHolder, String pin) {
        pan = cardPan;
        expiry = expiryYYMMDD;
        holder = cardHolder;
        typedPin = pin;
    }

    /** The host's response code the reader was told last, or null. */
    public static String lastHostCode() {
        return lastHostCode;
    }

    /** The reader on the USB port, permission granted. */
    public static UsbDevice attachUsb() {
        UsbEndpoint in = new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0);
        UsbEndpoint out = new UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0);
        UsbInterface usbInterface = new UsbInterface(0, 0, "reader", UsbConstants.USB_CLASS_VENDOR_SPEC, 0, 0);
        usbInterface.setEndpoints(new Parcelable[]{in, out});
        UsbConfiguration configuration = new UsbConfiguration(1, "reader", 0, 50);
        configuration.setInterfaces(new Parcelable[]{usbInterface});
        UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", 1003, 0x6124, UsbConstants.USB_CLASS_VENDOR_SPEC, 0, 0,
                "Yes Bank", NAME, "1.0", new UsbConfiguration[]{configuration}, SERIAL, false, false, false, false, false)
                .build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return SERIAL;
                    }
                });
        UsbManager manager = (UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
        Shadows.shadowOf(manager).addOrUpdateUsbDevice(device, true);
        return device;
    }

    /** The reader's side of a USB connection: bulk OUT takes command lines, bulk IN gives the answers. */
    @Implements(UsbDeviceConnection.class)
    public static class UsbLink extends ShadowUsbDeviceConnection {
        private final StringBuilder command = new StringBuilder();
        private final StringBuilder reply = new StringBuilder();

        @Implementation
        protected synchronized int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int offset, int length, int timeout) {
            if (endpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
                command.append(new String(buffer, offset, length, StandardCharsets.US_ASCII));
                for (int end; (end = command.indexOf("\n")) >= 0; command.delete(0, end + 1)) {
                    reply.append(answer(parse(command.substring(0, end).trim()))).append('\n');
                }
                return length;
            }
            // An IN transfer with no reply pending returns -1 at once, ignoring timeout, where a
            // real bulk transfer waits up to timeout ms for data.
            if (reply.length() == 0) {
                return -1;
            }
            byte[] bytes = reply.substring(0, Math.min(length, reply.length())).getBytes(StandardCharsets.US_ASCII);
            reply.delete(0, bytes.length);
            System.arraycopy(bytes, 0, buffer, offset, bytes.length);
            return bytes.length;
        }

        @Implementation
        protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
            return bulkTransfer(endpoint, buffer, 0, length, timeout);
        }

        /** GET_DESCRIPTOR of the product string: length, type 3, UTF-16LE text. */
        @Implementation
        protected int controlTransfer(int requestType, int request, int value, int index, byte[] buffer, int length, int timeout) {
            // Only GET_DESCRIPTOR for string index 2 is answered; every other control request
            // fails with -1, unlike a real device.
            if (requestType != 0x80 || request != 6 || value != 0x0302) {
                return -1;
            }
            byte[] text = NAME.getBytes(StandardCharsets.UTF_16LE);
            buffer[0] = (byte) (text.length + 2);
            buffer[1] = 3;
            System.arraycopy(text, 0, buffer, 2, text.length);
            return text.length + 2;
        }

        @Implementation
        protected void close() {
        }
    }

    /** The reader's side of an RFCOMM socket. */
    @Implements(BluetoothDevice.class)
    public static class Socket extends ShadowBluetoothDevice {
        @RealObject
        private BluetoothDevice device;

        @Implementation
        protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) throws IOException {
            BluetoothSocket socket = Shadow.newInstanceOf(BluetoothSocket.class);
            if (ADDRESS.equals(device.getAddress())) {
                ShadowBluetoothSocket shadow = Shadow.extract(socket);
                serve(shadow.getOutputStreamSink(), shadow.getInputStreamFeeder());
            }
            return socket;
        }

        @Implementation
        protected BluetoothSocket createInsecureRfcommSocketToServiceRecord(UUID uuid) throws IOException {
            return createRfcommSocketToServiceRecord(uuid);
        }
    }

    private static void serve(InputStream fromSdk, OutputStream toSdk) {
        Thread thread = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(fromSdk, StandardCharsets.US_ASCII))) {
                String line;
                while ((line = in.readLine()) != null) {
                    toSdk.write((answer(parse(line.trim())) + "\n").getBytes(StandardCharsets.US_ASCII));
                    toSdk.flush();
                }
            } catch (IOException e) {
                // the SDK closed the socket
            }
        }, "yb-card-reader");
        thread.setDaemon(true);
        thread.start();
    }

    private static String answer(Map<String, String> command) {
        if ("02".equals(command.get("DF10"))) {
            if (completionFails) {
                return tlv("DF11", hex("01")) + tlv("DF12", hex("Card removed"));
            }
            lastHostCode = ascii(command.getOrDefault("8A", ""));
            return tlv("DF11", hex("00"));
        }
        if (!"01".equals(command.get("DF10"))) {
            return tlv("DF11", hex("02")) + tlv("DF12", hex("Unknown command"));
        }
        if (pan == null) {
            return tlv("DF11", hex("01")) + tlv("DF12", hex("No card inserted"));
        }
        String panBcd = pan.length() % 2 == 0 ? pan : pan + "F";
        String track2 = pan + "D" + expiry.substring(0, 4) + "2201000000000";
        track2 = track2.length() % 2 == 0 ? track2 : track2 + "F";
        return tlv("DF11", hex("00")) + tlv("DF13", hex(SERIAL)) + tlv("5A", panBcd) + tlv("57", track2)
                + tlv("5F20", hex(holder)) + tlv("5F24", expiry) + tlv("99", pinBlock(typedPin, pan));
    }

    /** ISO 9564 format 0: (0, length, PIN, F fill) XOR (0000, the 12 PAN digits before the check digit). */
    private static String pinBlock(String pin, String cardPan) {
        StringBuilder field = new StringBuilder("0" + Integer.toHexString(pin.length()).toUpperCase() + pin);
        while (field.length() < 16) {
            field.append('F');
        }
        String panField = "0000" + cardPan.substring(cardPan.length() - 13, cardPan.length() - 1);
        StringBuilder block = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            block.append(Integer.toHexString(Character.digit(field.charAt(i), 16) ^ Character.digit(panField.charAt(i), 16)).toUpperCase());
        }
        return block.toString();
    }

    /**
     * Reads only one- or two-byte tags and one-byte lengths; BER long-form lengths (81, 82 and so
     * on) are not understood, and tlv() writes lengths over 127 bytes the short way.
     */
    private static Map<String, String> parse(String hex) {
        Map<String, String> items = new HashMap<>();
        int i = 0;
        while (i + 4 <= hex.length()) {
            int tagLength = (Integer.parseInt(hex.substring(i, i + 2), 16) & 0x1F) == 0x1F ? 4 : 2;
            String tag = hex.substring(i, i + tagLength);
            i += tagLength;
            int length = Integer.parseInt(hex.substring(i, i + 2), 16);
            i += 2;
            items.put(tag, hex.substring(i, i + length * 2));
            i += length * 2;
        }
        return items;
    }

    private static String tlv(String tag, String valueHex) {
        return tag + String.format("%02X", valueHex.length() / 2) + valueHex;
    }

    private static String hex(String text) {
        StringBuilder sb = new StringBuilder();
        for (byte b : text.getBytes(StandardCharsets.US_ASCII)) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    private static String ascii(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return new String(bytes, StandardCharsets.US_ASCII);
    }
}
