/*
 * Tests the mPOS API's EMV, contactless and PED managers end to end against a PaxPinPad that
 * listens on a local port. Before each test the shared ConfigManager is pointed at that port over
 * TCP and the shared CommLink is closed, and after each test the link and the pad are closed. Each
 * test sets the pad's card or PIN, calls the manager methods, and checks the replies against
 * values computed locally with the JDK's triple DES and plain arithmetic. Error cases check that
 * pad error replies become return codes or typed exceptions, and that a closed pad gives a
 * negative comm error.
 */
package com.pax.mposapi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.obvoria.devices.PaxPinPad;
import com.pax.mposapi.comm.CommLink;
import com.pax.mposapi.model.AppParam;
import com.pax.mposapi.model.ClssTransResult;
import com.pax.mposapi.model.EmvParam;
import com.pax.mposapi.model.KeyData;
import com.pax.mposapi.model.KeyValue;
import com.pax.mposapi.model.RsaKey;
import com.pax.mposapi.model.TransInitParam;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** The mPOS API's jobs against the PIN pad stand-in, over CommLink's TCP link. */
@RunWith(RobolectricTestRunner.class)
public class PaxMposJobsTest {
    /**
     * A 16-byte double-length key that is loaded in the clear and also used by des() to compute
     * expected values.
     */
    private static final byte[] PIN_KEY = PaxPinPad.hex("0123456789ABCDEFFEDCBA9876543210");

    private PaxPinPad pad;
    private Context context;

    @Before
    public void openPad() throws Exception {
        pad = new PaxPinPad();
        context = RuntimeEnvironment.getApplication();
        // ConfigManager is a per-context instance, and its fields are written directly to select
        // TCP to the pad's port.
        ConfigManager config = ConfigManager.getInstance(context);
        config.commType = ConfigManager.COMM_TCP;
        config.host = "127.0.0.1";
        config.port = pad.port();
        // CommLink is also a shared instance; it is closed here so that no connection carries over
        // from one test's pad to the next.
        CommLink.getInstance(context).close();
    }

    @After
    public void closePad() throws Exception {
        CommLink.getInstance(context).close();
        pad.close();
    }

    @Test
    public void emvParametersAreLoadedAndReadBack() throws Exception {
        EmvManager emv = EmvManager.getInstance(context);
        EmvParam param = new EmvParam();
        // termId and countryCode are written to the pad and must come back byte for byte from
        // getEmvParam.
        param.termId = "TERM0001".getBytes();
        param.countryCode = PaxPinPad.hex("0356");
        emv.setParam(param);
        AppParam app = new AppParam();
        // The AID field holds 17 bytes; the 7 AID bytes are zero-padded and aidLen gives the used
        // length.
        app.aid = Arrays.copyOf(PaxPinPad.hex("A0000000041010"), 17);
        app.aidLen = 7;
        app.floorLimit = 50000;
        emv.addApp(app);

        EmvParam back = emv.getEmvParam();
        assertEquals("TERM0001", new String(back.termId));
        assertArrayEquals(PaxPinPad.hex("0356"), back.countryCode);
        // The app added first is read back at index 0, with the same floor limit and padded AID.
        AppParam appBack = emv.getApp(0);
        assertEquals(50000, appBack.floorLimit);
        assertArrayEquals(app.aid, appBack.aid);
    }

    @Test
    public void contactEmvTransactionRunsToApproval() throws Exception {
        // A card with this PAN and expiry is placed in the contact slot.
        pad.insertCard("4761739001010010", "2512");
        EmvManager emv = EmvManager.getInstance(context);
        emv.initTlvData();
        emv.setAmount("150000", "0");
        // Both elements of the startTrans result must be 0 for a card that is present.
        int[] start = emv.startTrans(150000, 0);
        assertEquals(0, start[0]);
        assertEquals(0, start[1]);
        assertEquals(0, emv.procTrans());
        // Tag 9F26 is the application cryptogram, 8 bytes long, available after processing.
        SensitiveData.FamInfo arqc = emv.getTlvData(0x9F26, SensitiveData.CipherType.CLEAR, (byte) 0);
        assertEquals(8, arqc.data.length);
        // Online approval is passed in, and the completion result must be {0, 1}.
        assertArrayEquals(new int[]{0, 1}, emv.completeTrans(EmvManager.EMV_ONLINE_APPROVE, new byte[0]));
        SensitiveData.FamInfo pan = emv.getTlvData(0x5A, SensitiveData.CipherType.CLEAR, (byte) 0);
        assertArrayEquals(PaxPinPad.hex("4761739001010010"), pan.data);
        // Tag 9F02 holds the amount as 6 bytes of BCD, so 150000 comes back as 000000150000.
        assertArrayEquals(PaxPinPad.hex("000000150000"), emv.getTlvData(0x9F02, SensitiveData.CipherType.CLEAR, (byte) 0).data);
    }

    @Test
    public void contactlessCardIsReadAfterTransInit() throws Exception {
        pad.insertCard("5413330089010434", "2612");
        // The card is moved from the contact slot to the contactless field.
        pad.cardInserted = false;
        pad.cardTapped = true;
        ClssManager clss = ClssManager.getInstance(context);
        TransInitParam init = new TransInitParam();
        init.amount = 2000;
        clss.integrateCommands.transInit(init);
        // transInit fills in the timeout of the passed parameter object; the test expects 500.
        assertEquals(500, init.timeout);
        // waitCard must report 1 once a card is tapped.
        assertEquals(1, clss.integrateCommands.waitCard());
        ClssTransResult result = clss.integrateCommands.transStart();
        // The transaction must come back with kernel type 2 and the online flag set.
        assertEquals(2, result.kernelType);
        assertEquals(1, result.onlineFlag);
        assertArrayEquals(PaxPinPad.hex("5413330089010434"),
                clss.integrateCommands.getTlv(0x5A, (byte) 0, ClssTlv.Encryption.CLEAR, (byte) 0).data);
    }

    @Test
    public void pinIsEnteredAsAnIso0BlockUnderThePinKey() throws Exception {
        PedController ped = PedController.getInstance(context);
        // The PIN key goes to index 1 in the clear with no check value.
        writePlainKey(ped, (byte) 1, PIN_KEY, null);
        pad.pin = "4321";
        // The pad answers with the PIN "4321"; the 12 digits passed are the ones the PIN block is
        // combined with.
        byte[] block = ped.getPinMs((byte) 1, "Enter PIN", "173900101001".getBytes(), (byte) 0, 30000);
        byte[] clear = des(PIN_KEY, block, Cipher.DECRYPT_MODE);
        // The ISO format 0 block is built by XOR: the first part is format 0, length 4, the PIN
        // and F padding, and the second is four zero nibbles followed by the 12 digits passed.
        byte[] expected = xor(PaxPinPad.hex("044321FFFFFFFFFF"), PaxPinPad.hex("0000173900101001"));
        assertArrayEquals(expected, clear);
        // The config timeout must still read 5000 afterwards, so the 30000 passed for the PIN wait
        // does not remain in the shared config.
        assertEquals(5000, ConfigManager.getInstance(context).timeout);
    }

    @Test
    public void keysAreLoadedWithTheirCheckValue() throws Exception {
        PedController ped = PedController.getInstance(context);
        // The check value is the first 3 bytes of the key encrypting an 8-byte zero block.
        byte[] kcv = Arrays.copyOf(des(PIN_KEY, new byte[8], Cipher.ENCRYPT_MODE), 3);
        writePlainKey(ped, (byte) 2, PIN_KEY, kcv);
        KeyValue check = new KeyValue();
        ped.getKcv((byte) 2, (byte) 1, check);
        // getKcv returns a buffer in which the 3 check bytes start at offset 1.
        assertArrayEquals(kcv, Arrays.copyOfRange(check.getKcv(), 1, 4));

        try {
            // A check value that doesn't match the key must make writeKey throw with
            // PED_KCV_MISMATCH.
            writePlainKey(ped, (byte) 3, PIN_KEY, new byte[]{1, 2, 3});
            fail("a wrong check value must be refused");
        } catch (PedException e) {
            assertEquals(PaxPinPad.PED_KCV_MISMATCH, e.getErrCode());
        }
    }

    @Test
    public void macDesAndRsaUseTheLoadedKeys() throws Exception {
        PedController ped = PedController.getInstance(context);
        writePlainKey(ped, (byte) 4, PIN_KEY, null);
        byte[] data = "0200 150000 0001".getBytes();
        // Mode 1 must equal a CBC MAC with a zero IV over the 16 data bytes: the first block is
        // encrypted, XORed with the second, and then encrypted again.
        byte[] mac = ped.getMsMac((byte) 4, data, data.length, (byte) 1);
        byte[] cbc = des(PIN_KEY, Arrays.copyOfRange(data, 0, 8), Cipher.ENCRYPT_MODE);
        cbc = des(PIN_KEY, xor(cbc, Arrays.copyOfRange(data, 8, 16)), Cipher.ENCRYPT_MODE);
        assertArrayEquals(cbc, mac);

        // Seven bytes are encrypted with mode 1, and the 8-byte result decrypted with mode 0 must
        // equal the input zero-padded to 8 bytes.
        byte[] cipher = ped.calcMsDes((byte) 4, "secret!".getBytes(), 7, (byte) 1);
        assertArrayEquals(Arrays.copyOf("secret!".getBytes(), 8), ped.calcMsDes((byte) 4, cipher, 8, (byte) 0));

        // setBit(0) makes the modulus odd; its top byte is above 0x7F.
        BigInteger n = new BigInteger("c4b5a2e3f1d6978a5b4c3d2e1f0a9b8c7d6e5f4a3b2c1d0e9f8a7b6c5d4e3f21", 16).setBit(0);
        RsaKey rsa = new RsaKey();
        rsa.modulusBits = 256;
        // Because of that top byte, toByteArray adds a leading sign byte, giving 33 bytes; the
        // copy drops it to keep the 32 bytes of a 256-bit modulus.
        rsa.modulus = n.toByteArray().length > 32 ? Arrays.copyOfRange(n.toByteArray(), 1, 33) : n.toByteArray();
        rsa.exponent = new byte[]{3};
        ped.writeRsaKey((byte) 1, rsa);
        byte[] in = new byte[32];
        // The input is the number 2 in 32 bytes, and with exponent 3 the recovered value is 2^3 =
        // 8, far below the modulus, in the last byte.
        in[31] = 2;
        PedController.RsaRecoverResult recovered = ped.rsaRecover((byte) 1, in);
        assertArrayEquals(Arrays.copyOf(new byte[]{8}, 1), Arrays.copyOfRange(recovered.recovered, 31, 32));
    }

    @Test
    public void rsaKeyInSlotALeavesSlotDsKey() throws Exception {
        PedController ped = PedController.getInstance(context);
        RsaKey rsa = new RsaKey();
        rsa.modulusBits = 256;
        // The modulus is 0xC5 followed by 31 zero bytes, so small powers of 2 are left unchanged
        // by the reduction.
        rsa.modulus = Arrays.copyOf(new byte[]{(byte) 0xC5}, 32);
        rsa.exponent = new byte[]{3};
        ped.writeRsaKey(PedController.KEY_SLOT_D, rsa);
        // The same RsaKey object is changed and written to slot A; slot D must keep the exponent
        // it was written with.
        rsa.exponent = new byte[]{5};
        ped.writeRsaKey(PedController.KEY_SLOT_A, rsa);
        byte[] in = new byte[32];
        in[31] = 2;
        // The input 2 gives 2^3 = 8 in slot D and 2^5 = 32 in slot A, which shows the two slots
        // hold separate keys.
        assertEquals(8, ped.rsaRecover(PedController.KEY_SLOT_D, in).recovered[31]);
        assertEquals(32, ped.rsaRecover(PedController.KEY_SLOT_A, in).recovered[31]);
    }

    @Test
    public void errorRepliesBecomeCodesAndExceptions() throws Exception {
        EmvManager emv = EmvManager.getInstance(context);
        pad.cardInserted = false;
        // Without a card, startTrans returns ERROR_ICC_RESET as its first element and -1 as its
        // second rather than throwing.
        int[] start = emv.startTrans(100, 0);
        assertEquals(EmvManager.ERROR_ICC_RESET, start[0]);
        assertEquals(-1, start[1]);
        emv.initTlvData();
        try {
            // Reading tag 5A with no card must throw a TransException carrying
            // ERROR_DATA_NOT_FOUND.
            emv.getTlvData(0x5A, SensitiveData.CipherType.CLEAR, (byte) 0);
            fail("no PAN without a card");
        } catch (TransException e) {
            assertEquals(EmvManager.ERROR_DATA_NOT_FOUND, e.getErrCode());
        }
        try {
            // Index 9 was never loaded, so the MAC call throws with PED_NO_KEY.
            PedController.getInstance(context).getMsMac((byte) 9, new byte[8], 8, (byte) 1);
            fail("no key at index 9");
        } catch (PedException e) {
            assertEquals(PaxPinPad.PED_NO_KEY, e.getErrCode());
        }
        // The pad and the link are both closed, so the next call has nothing to connect to and
        // must fail with a negative comm error.
        pad.close();
        CommLink.getInstance(context).close();
        try {
            emv.initTlvData();
            fail("the pad is gone");
        } catch (CommException2 e) {
            assertTrue(e.getErrCode() < 0);
        }
    }

    private static void writePlainKey(PedController ped, byte index, byte[] key, byte[] kcv) throws Exception {
        // Source index 0 and mode 1 write the key in the clear; dstKeyValue is a 24-byte buffer,
        // and dstKeyLen gives how many of its bytes are used.
        KeyData data = new KeyData();
        data.srcKeyIndex = 0;
        data.dstKeyType = 1;
        data.dstKeyIndex = index;
        data.dstKeyLen = (byte) key.length;
        data.dstKeyValue = Arrays.copyOf(key, 24);
        KeyValue value = new KeyValue();
        value.mode = 1;
        // Only when a check value is given is it set, so the pad can compare it with the key.
        if (kcv != null) {
            value.setKcv(kcv);
        }
        ped.writeKey(data, value);
    }

    private static byte[] des(byte[] key, byte[] data, int mode) throws Exception {
        // ECB with no padding, so data must be a multiple of 8 bytes.
        Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
        byte[] k24 = Arrays.copyOf(key, 24);
        // The first 8 bytes are copied into bytes 16 to 23, making the key K1 K2 K1 as
        // double-length triple DES needs; keys shorter than 8 bytes make the copy throw.
        System.arraycopy(key, 0, k24, 16, 8);
        cipher.init(mode, new SecretKeySpec(k24, "DESede"));
        return cipher.doFinal(data);
    }

    private static byte[] xor(byte[] a, byte[] b) {
        // The output has a's length, so b must be at least that long.
        byte[] o = new byte[a.length];
        for (int i = 0; i < a.length; i++) {
            o[i] = (byte) (a[i] ^ b[i]);
        }
        return o;
    }
}
