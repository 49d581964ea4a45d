/*
 * Stand-in for the Yes Bank micro-ATM card reader (a device) at the lowest link the raltevan SDK
 * opens: the Bluetooth SPP socket of the paired reader. install() switches Bluetooth on and pairs
 * the reader YB-mATM-0001 (serial YBR0001); the shadow Socket gives every RFCOMM socket of that
 * device a reader thread that answers the SDK's lines of ASCII hex BER-TLV:
 *   DF10 01 (read card, 9F02 amount, 9C type) -> DF11 "00", DF13 serial, 5A PAN, 57 track 2,
 *            5F20 holder, 5F24 expiry, 99 ISO 9564 format 0 PIN block of the PIN typed; with no
 *            card inserted DF11 "01" and DF12 "No card inserted"
 *   DF10 02 (complete, 8A host response code) -> DF11 "00"; the code is kept as what the display showed
 * insert(...) puts a card in with the PIN the customer will type. Tests run with
 * @Config(shadows = YbCardReader.Socket.class).
 */
package com.obvoria.start;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;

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
