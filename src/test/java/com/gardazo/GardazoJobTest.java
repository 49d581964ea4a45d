/*
 * Exercises the utilities one job per test: EMV configuration text into padded app and CAPK
 * entries, hex TLV parsing and lookup, AES helpers, the white-box table gated on the process name,
 * USB serial driver lookup, Bluetooth bonding and the PIN keyboard dialogs. Robolectric supplies
 * the application context, a shadowed Bluetooth device and a real Activity for the dialogs. The
 * tests share no objects; the white-box test changes the application's process name part-way
 * through.
 */
package com.gardazo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.example.a94585.myapplication.R;
import com.gardazo.august.common.wbaes.WhiteBoxAesHelper;
import com.gardazo.august.common.wbaes.WhiteBoxTable;
import com.gardazo.xpos.bean.emvCofig.EmvApp;
import com.gardazo.xpos.bean.emvCofig.EmvCapk;
import com.gardazo.xpos.bean.emvCofig.EmvConfigParser;
import com.gardazo.xpos.bean.emvCofig.inter.EmvEntry;
import com.gardazo.xpos.otg.FtdiSerialDriver;
import com.gardazo.xpos.otg.ProbeTable;
import com.gardazo.xpos.otg.UsbSerialProber;
import com.gardazo.xpos.securitykeyboard.FamBrief;
import com.gardazo.xpos.securitykeyboard.PayPassDialog;
import com.gardazo.xpos.securitykeyboard.PayPassKeyboardDialog;
import com.gardazo.xpos.utils.AesCipher;
import com.gardazo.xpos.utils.BluetoothBondUtils;
import com.gardazo.xpos.utils.Tlv;
import com.gardazo.xpos.utils.TlvParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.ByteArrayInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** The com.gardazo utilities' jobs. */
@RunWith(RobolectricTestRunner.class)
public class GardazoJobTest {

    @Test
    public void emvConfigBecomesPaddedAppAndCapkEntries() throws Exception {
        // Each <app> or <capk> block becomes one entry, in file order, and each tag element inside
        // it carries the tag as its name and the hex value as its text.
        String config = "<app>\n<9F06>A0000000031010</9F06>\n<9F09>008C</9F09>\n</app>\n"
                + "<capk>\n<9F06>A000000003</9F06>\n<9F22>92</9F22>\n</capk>\n";
        List<EmvEntry> entries = EmvConfigParser.parseConfig(new ByteArrayInputStream(config.getBytes(StandardCharsets.US_ASCII)));
        assertEquals(2, entries.size());
        assertTrue(entries.get(0) instanceof EmvApp);
        assertTrue(entries.get(1) instanceof EmvCapk);
        assertEquals("A0000000031010", ((EmvApp) entries.get(0)).getTagValue());
        byte[] padded = entries.get(0).getPaddedData();
        // The app is padded to 384 bytes and starts with its first tag in TLV form: 9F06, length
        // 07 for the seven bytes of A0000000031010, then A0.
        assertEquals(384, padded.length);
        assertArrayEquals(new byte[]{(byte) 0x9F, 0x06, 0x07, (byte) 0xA0}, java.util.Arrays.copyOf(padded, 4));
    }

    @Test
    public void tlvIsParsedAndSearchedAndMalformedDataIsNotWellFormed() {
        // Four items: 5A with 8 bytes, 5F24 with 3, 9F02 with 6 and 9F34 with 3, so the string
        // ends exactly after the last value.
        List<Tlv> list = TlvParser.parse("5A0841111111111111115F24032812319F02060000000150009F3403420301");
        assertEquals("4111111111111111", TlvParser.findByTag(list, "5A").value);
        // The lowercase "9f02" still finds the item, so tag lookup ignores case; a tag that is not
        // present gives null.
        assertEquals("000000015000", TlvParser.findByTag(list, "9f02").value);
        assertNull(TlvParser.findByTag(list, "9F26"));

        assertTrue(TlvParser.isWellFormed("5A084111111111111111"));
        // Length 0A claims ten bytes but only eight follow, so the data is not well formed, and
        // parse gives null instead of a partial list.
        assertFalse(TlvParser.isWellFormed("5A0A4111111111111111"));
        assertNull(TlvParser.parse("5A0A4111"));
    }

    @Test
    public void aesHelpersRoundTripAndTheSeededKeyIsReproducible() {
        String key = "0123456789ABCDEFFEDCBA9876543210";
        String plain = "00112233445566778899AABBCCDDEEFF";
        String cipher = AesCipher.encrypt(key, plain);
        assertNotEquals(plain, cipher);
        assertEquals(plain, AesCipher.decrypt(key, cipher));
        // Two plain bytes still give 32 hex characters, one full 16-byte AES block.
        assertEquals(32, AesCipher.encryptCbcZeroIv(key, "0011").length());
    }

    @Test
    public void whiteBoxTableEncryptsOnlyInItsOwnProcess() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The table is serialized under the file name that loadTable is expected to read from the
        // app's private files.
        try (ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput("aes-table-table", Context.MODE_PRIVATE))) {
            out.writeObject(new WhiteBoxTable(new byte[16], false));
        }
        WhiteBoxTable table = WhiteBoxAesHelper.loadTable(context);
        byte[] clear = "card data block!".getBytes(StandardCharsets.US_ASCII);
        // Under the application's default process name encrypt returns an empty array instead of
        // encrypting.
        assertEquals(0, WhiteBoxAesHelper.encrypt(clear, table, context).length);

        context.getApplicationInfo().processName = "com.gardazo.mpos";
        byte[] encrypted = WhiteBoxAesHelper.encrypt(clear, table, context);
        assertEquals(16, encrypted.length);
        // Under the accepted process name the 16-byte result must equal AesCipher.encrypt with the
        // same key bytes the table was built from, compared as uppercase hex.
        assertEquals(AesCipher.encrypt("00000000000000000000000000000000", WhiteBoxAesHelper.toHexString(clear).toUpperCase()),
                WhiteBoxAesHelper.toHexString(encrypted).toUpperCase());
    }

    @Test
    public void usbSerialProberFindsTheDriverByVendorAndProduct() {
        ProbeTable table = UsbSerialProber.createDefaultProbeTable();
        // The vendor and product ids must both match: the same vendor with another product gives
        // no driver.
        assertEquals(FtdiSerialDriver.class, table.findDriverClass(0x0403, 0x6001));
        assertNull(table.findDriverClass(0x0403, 0x1234));
    }

    @Test
    public void bluetoothReaderIsBondedAndUnbonded() {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:AA:BB");
        // The shadow makes the device's bond creation succeed, so both bonding paths return true;
        // a null device gives false without a call.
        Shadows.shadowOf(device).setCreatedBond(true);
        assertTrue(BluetoothBondUtils.bondDeviceReflect(device));
        assertTrue(BluetoothBondUtils.bondDevice(device));
        assertFalse(BluetoothBondUtils.bondDevice(null));
    }

    @Test
    public void pinKeyboardDialogsShowTheKeyboard() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FamBrief keyboard = new PayPassDialog(activity).getPayView();
        // "<" deletes the last digit: 1, 2, 3, then delete leaves 12, and 9 gives 129.
        clickKeys(keyboard, "1", "2", "3", "<", "9");
        assertEquals("129", keyboard.getPassword());
        assertEquals("", new PayPassKeyboardDialog(activity).getPayView().getPassword());
    }

    @Test
    public void pinKeyboardDialogsCanBeShownAgainAfterTheyAreDismissed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PayPassDialog dialog = new PayPassDialog(activity, R.style.dialog_pay_theme);
        // Each dialog is shown, laid out and dismissed several times with both layout methods; the
        // test passes if none of this throws and the keyboard stays empty.
        dialog.showDialog(true).layoutWindow(400, 300, 0.4f);
        dialog.dismiss();
        dialog.showDialog(true).layoutWindowWithMode(400, 300, 2, 0.4f);
        dialog.dismiss();
        dialog.showDialog(true).layoutWindow(400, 300, 0.4f);
        PayPassKeyboardDialog keyboardDialog = new PayPassKeyboardDialog(activity, R.style.dialog_pay_theme);
        keyboardDialog.showDialog(true).layoutWindow(400, 300, 0.4f);
        keyboardDialog.dismiss();
        keyboardDialog.showDialog(true).layoutWindowWithMode(400, 300, 2, 0.4f);
        keyboardDialog.dismiss();
        keyboardDialog.showDialog(true).layoutWindow(400, 300, 0.4f);
        assertEquals("", keyboardDialog.getPayView().getPassword());
    }

    private static void clickKeys(FamBrief keyboard, String... labels) {
        // The keys are taken to be the keyboard's second child; each button whose text equals a
        // label is clicked, in label order.
        android.view.ViewGroup keys = (android.view.ViewGroup) keyboard.getChildAt(1);
        for (String label : labels) {
            for (int i = 0; i < keys.getChildCount(); i++) {
                android.widget.Button key = (android.widget.Button) keys.getChildAt(i);
                if (key.getText().toString().equals(label)) {
                    key.performClick();
                }
            }
        }
    }
}
