/*
 * Exercises the MF card reader's jobs under Robolectric, calling Controler directly and through
 * the kszf, sxyl, lefu and yeepay adapters against a reader object from MfReaderStandIn.install().
 * Each test starts from connect(), which installs a fresh reader, initialises Controler for
 * Bluetooth and connects to MAC. disconnect() destroys Controler and unplugs the USB HID manager,
 * so no link or USB state carries over to the next test. Tests steer the reader through its public
 * fields (card, pin, mainKey, customInfo, the corruption flags) and check what it recorded
 * (commands, aids, caKeys, screen, firmware). A few tests tear the link down and rebuild it over
 * Bluetooth scanning, HID or audio.
 */
package com.mf.mpos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;

import com.dorvafen.message.MessageComm;
import com.dorvafen.message.MessageRequest;
import com.dorvafen.usbhid.UsbHidManager;
import com.mf.mpos.kszf.Api;
import com.mf.mpos.message.comm.CommBluetooth;
import com.mf.mpos.message.comm.MfReaderStandIn;
import com.mf.mpos.pub.CommEnum;
import com.mf.mpos.pub.Controler;
import com.mf.mpos.pub.ControlerAsync;
import com.mf.mpos.pub.EmvTagDef;
import com.mf.mpos.pub.IUpdatePosProc;
import com.mf.mpos.pub.param.ReadCardParam;
import com.mf.mpos.pub.result.GetEmvDataResult;
import com.mf.mpos.pub.result.InputPinResult;
import com.mf.mpos.pub.result.OpenCardReaderResult;
import com.mf.mpos.pub.result.ReadCardResult;
import com.mf.mpos.pub.result.ReadMagcardResult;
import com.mf.mpos.pub.result.ReadPosInfoResult;
import com.mf.mpos.pub.result.UpdatePosResult;
import com.mf.mpos.util.Misc;
import com.mf.mpos.ybzf.YeepayPosManager;
import com.mf.mpos.yeepay.MposDevicemf;
import com.mf.mpos.yeepay.MposDrivermf;
import com.mf.yeepay.mpos.support.MposDevice;
import com.mf.yeepay.mpos.support.MposDeviceEventListener;
import com.yeepay.mpos.money.manager.PosManagerListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** The MF reader's jobs through Controler and the kszf adapter, against the reader stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MfReaderJobsTest {

    /**
     * The address every setup connects to; connect() fails the test before it runs if this
     * connection is refused.
     */
    private static final String MAC = "00:11:22:33:44:55";
    /**
     * Replaced in every connect(), so card, pin or key changes made by one test never reach
     * another.
     */
    private MfReaderStandIn reader;
    private Context context;

    /**
     * The reader is installed before Init and connectPos so the connection made here reaches this
     * test's reader rather than the previous one.
     */
    @Before
    public void connect() {
        context = RuntimeEnvironment.getApplication();
        reader = MfReaderStandIn.install();
        Controler.Init(context, CommEnum.CONNECTMODE.BLUETOOTH, 34);
        assertTrue(Controler.connectPos(MAC).bConnected);
    }

    /**
     * unplug() undoes the plugUsb() of the HID test; Destory() drops whichever link the test left
     * open.
     */
    @After
    public void disconnect() {
        Controler.Destory();
        UsbHidManager.unplug();
    }

    /**
     * The terminal number written through updateDeviceInfo must come back from getDeviceInfo next
     * to the reader's own serial and type. The clock is compared only on the first ten characters
     * of the value set, so seconds that pass between the set and the get cannot fail the test.
     */
    @Test
    public void deviceInfoBatteryAndClockThroughTheAdapter() {
        Api api = Api.getInstance(context);
        assertTrue(api.connect(MAC));
        assertTrue(api.updateDeviceInfo("DeviceParamTrmnlNo", "T0001234"));
        HashMap<String, String> info = api.getDeviceInfo();
        assertEquals("MP6000012345", info.get("sn"));
        assertEquals("3", info.get("btype"));
        assertEquals("T0001234", info.get("DeviceParamTrmnlNo"));

        assertEquals(CommEnum.COMMRET.NOERROR, Controler.SetDatetime("20300102030405", 5000).commResult);
        assertTrue(Controler.GetDatetime().datetime.startsWith("2030010203"));
    }

    /**
     * readCard runs the whole card, chip and PIN flow in one call. The step listener collects each
     * reported step byte, and the test expects exactly step 1 then step 2, in that order. The PIN
     * block is checked only for its length of 16 characters.
     */
    @Test
    public void oneShotCardReadWithPinReportsStepsAndChipData() {
        reader.card = new MfReaderStandIn.Card();
        List<Byte> steps = new ArrayList<>();
        ReadCardParam param = new ReadCardParam();
        param.setAmount(150000);
        param.setTransType(CommEnum.TRANSTYPE.FUNC_SALE);
        param.setOnSteplistener(steps::add);
        ReadCardResult r = Api.getInstance(context).readCard(param);
        assertTrue(r.isSucc());
        assertEquals(2, r.cardType);
        assertEquals("6521000000000012", r.pan);
        assertTrue(r.icData.contains("9F0206000000150000"));
        assertEquals(16, r.pinblock.length());
        assertEquals(Arrays.asList((byte) 1, (byte) 2), steps);
    }

    /**
     * The AID is added first; the later StartEmv with an unlisted AID shows that without a table
     * entry the same call ends in FALLBACK instead of ONLINE.
     */
    @Test
    public void stepByStepEmvOnlineTransaction() {
        reader.card = new MfReaderStandIn.Card();
        assertEquals(CommEnum.COMMRET.NOERROR,
                Controler.ICAidManage(CommEnum.ICAIDACTION.ADD, Misc.asc2hex("9F0607A0000005241010")).commResult);
        OpenCardReaderResult open = Controler.OpenCardReader("Sale", 5000, 30, CommEnum.OPENCARDTYPE.MAG_IC_RFID, "");
        assertEquals(CommEnum.SWIPECARDTYPE.ICCARD, open.cardType);
        assertEquals(CommEnum.STARTEMVRESULT.ONLINE, Controler.StartEmv(5000, 0, CommEnum.TRANSTYPE.FUNC_SALE,
                CommEnum.ECASHPERMIT.FORBIT, CommEnum.EMVEXECTYPE.FULL, CommEnum.FORCEONLINE.YES).execResult);
        // The first GetEmvData asks by transaction type and returns raw TLV bytes; the second asks
        // by tag list and fills the parsed pan and expiredate fields.
        GetEmvDataResult data = Controler.GetEmvData(CommEnum.TRANSTYPE.FUNC_SALE, false);
        assertTrue(Misc.hex2asc(data.tlvData).contains("9F0206000000005000"));
        GetEmvDataResult card = Controler.GetEmvData(Arrays.asList(EmvTagDef.EMV_TAG_5A_IC_PAN, EmvTagDef.EMV_TAG_5F24_IC_APPEXPIREDATE));
        assertEquals("6521000000000012", card.pan);
        assertEquals("291231", card.expiredate);
        assertEquals(CommEnum.EMVDEALONLINERSP.SUCC, Controler.EmvDealOnlineRsp(true, Misc.asc2hex("8A023030"), 4).authResult);
        assertEquals(CommEnum.COMMRET.NOERROR, Controler.EndEmv().commResult);

        // a card whose application is not in the AID table falls back
        reader.card.aid = "A0000000031010";
        assertEquals(CommEnum.STARTEMVRESULT.FALLBACK, Controler.StartEmv(5000, 0, CommEnum.TRANSTYPE.FUNC_SALE,
                CommEnum.ECASHPERMIT.FORBIT, CommEnum.EMVEXECTYPE.FULL, CommEnum.FORCEONLINE.YES).execResult);
    }

    @Test
    public void swipedCardIsReadFromItsStripe() {
        // kind = 1 presents the card as swiped, so OpenCardReader reports MAGCARD and the data
        // comes from ReadMagcard rather than EMV.
        reader.card = new MfReaderStandIn.Card();
        reader.card.kind = 1;
        assertEquals(CommEnum.SWIPECARDTYPE.MAGCARD,
                Controler.OpenCardReader("Sale", 100, 30, CommEnum.OPENCARDTYPE.COMBINED, "").cardType);
        ReadMagcardResult mag = Controler.ReadMagcard(CommEnum.READCARDTRACK.COMBINED, CommEnum.PANMASK.NOMASK);
        assertEquals("6521000000000012", mag.sPan);
        assertEquals("2912", mag.sExpData);
        assertTrue(mag.sTrack2.startsWith("6521000000000012D2912201"));

        // With no card present the wait ends as TIMEOVER; the third argument is lowered from 30 to
        // 1 for this call.
        reader.card = null;
        assertEquals(CommEnum.SWIPECARDTYPE.TIMEOVER,
                Controler.OpenCardReader("Sale", 100, 1, CommEnum.OPENCARDTYPE.COMBINED, "").cardType);
    }

    @Test
    public void pinEntryEndsWithTheBlockOrTheCancelKey() {
        // No pin is set here, so the reader's default applies; the assertions together expect four
        // digits whose block matches CalPin of "1234" under the same PAN.
        InputPinResult ok = Controler.InputPin((byte) 12, (byte) 60, "6521000000000012");
        assertEquals(CommEnum.POSKEYTYPE.OK, ok.keyType);
        assertEquals(4, ok.pwdLen);
        assertEquals(8, ok.pinBlock.length);
        assertArrayEquals(ok.pinBlock, Controler.CalPin("1234".getBytes(), "6521000000000012").pinBlock);

        // A null pin makes the reader answer as if the cancel key was pressed.
        reader.pin = null;
        assertEquals(CommEnum.POSKEYTYPE.CANCEL, Controler.InputPin((byte) 12, (byte) 60, "6521000000000012").keyType);
    }

    /**
     * ControlerAsync reports its outcome only through the return listener, so the test waits on a
     * blocking queue for up to five seconds instead of reading a return value.
     */
    @Test
    public void asyncPinEntryThatCannotBeCalledIsReportedToTheListener() throws Exception {
        final java.util.concurrent.BlockingQueue<Object> returned = new java.util.concurrent.LinkedBlockingQueue<>();
        ControlerAsync async = new ControlerAsync();
        async.SetReturnListener((name, obj) -> returned.add(obj));
        // boxed bytes do not match InputPin(byte, byte, String)
        async.Run("InputPin", (byte) 12, (byte) 60, "6521000000000012");
        assertTrue(returned.poll(5, java.util.concurrent.TimeUnit.SECONDS) instanceof NoSuchMethodException);
    }

    /**
     * A check value that does not match the key is refused, so the real one is first obtained by
     * loading the same two halves through LoadMainKey. The MAC taken before any work key is loaded
     * serves as a baseline. Loading work key type "1" makes CalPin give a fixed block, and loading
     * type "2" must change the MAC. The reader should then report WORKKEYLOAD.
     */
    @Test
    public void keysLoadOnlyWithTheirCheckValueAndKeyTheMac() {
        Api api = Api.getInstance(context);
        assertFalse(api.setMainKey(0, "0123456789ABCDEFFEDCBA9876543210", "00000000"));
        String kcv = Misc.hex2asc(Controler.LoadMainKey(CommEnum.MAINKEYENCRYPT.KEK, CommEnum.KEYINDEX.INDEX0,
                CommEnum.MAINKEYTYPE.DOUBLE, Misc.asc2hex("0123456789ABCDEF"), Misc.asc2hex("FEDCBA9876543210"),
                new byte[0]).checkvalue);
        assertTrue(api.setMainKey(0, "0123456789ABCDEFFEDCBA9876543210", kcv));
        byte[] before = api.calMac("0102030405060708".getBytes(), 16);
        // key 1111111111111111 2222222222222222 under the master key, and its check value
        assertFalse(api.setWorkKey(0, 0, "1", "9B3A7B883A100F73B4ABA2BB791C50E7", "00000000"));
        assertTrue(api.setWorkKey(0, 0, "1", "9B3A7B883A100F73B4ABA2BB791C50E7", "D2B91CC5"));
        assertEquals("9CA541FEBB721A69", Misc.hex2asc(Controler.CalPin("1234".getBytes(), "6521000000000012").pinBlock));
        assertTrue(api.setWorkKey(0, 0, "2", "9B3A7B883A100F73B4ABA2BB791C50E7", "D2B91CC5"));
        byte[] after = api.calMac("0102030405060708".getBytes(), 16);
        assertEquals(8, after.length);
        assertFalse(Arrays.equals(before, after));
        assertEquals(CommEnum.POSSTATUS.WORKKEYLOAD, Controler.ReadPosInfo2().initStatus);
    }

    @Test
    public void sxylWorkKeyTheReaderRefusesIsReportedAsAnError() {
        // Results are checked straight after the call, so the callback is expected to run before
        // loadAWorkKey returns, with error code 2011 and no success.
        final List<String> results = new ArrayList<>();
        // no master key on the reader, so it cannot take the work key
        new com.mf.mpos.sxyl.MFPos(context).loadAWorkKey(0, 2, "9B3A7B883A100F73B4ABA2BB791C50E7D2B91CC5",
                new com.dorvafen.listener.AWorkKeyCallback() {
                    public void onError(int code, String message) { results.add("error " + code); }
                    public void onSuccess() { results.add("loaded"); }
                });
        assertEquals(Arrays.asList("error 2011"), results);
    }

    @Test
    public void doubleLengthMasterKeyIsLoadedWholeThroughTheYeepayAdapter() {
        byte[] kcv = Controler.LoadMainKey(CommEnum.MAINKEYENCRYPT.KEK, CommEnum.KEYINDEX.INDEX0, CommEnum.MAINKEYTYPE.DOUBLE,
                Misc.asc2hex("0123456789ABCDEF"), Misc.asc2hex("FEDCBA9876543210"), new byte[0]).checkvalue;
        assertArrayEquals(kcv, new MposDevicemf("MF60").loadMasterKey(Misc.asc2hex("0123456789ABCDEFFEDCBA9876543210")));
    }

    @Test
    public void yeepayScanHandsTheFoundReadersToTheListener() {
        // The connection from connect() is dropped and a new Bluetooth comm is made current, so
        // the scan runs on a fresh link; both permissions are granted because scanning needs them.
        Controler.Destory();
        MessageComm.bluetoothComm = new CommBluetooth();
        MessageComm.currentComm = MessageComm.bluetoothComm;
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN);
        final List<BluetoothDevice> found = new ArrayList<>();
        YeepayPosManager manager = YeepayPosManager.getInstance(context);
        // The proxy records only onDeviceListRefresh and returns null for every other listener
        // call.
        manager.setDQSwiperControllerListener((PosManagerListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{PosManagerListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onDeviceListRefresh")) {
                        found.addAll((List<BluetoothDevice>) args[0]);
                    }
                    return null;
                }));
        // Runs pending main-looper work before the scan starts.
        ShadowLooper.idleMainLooper();
        manager.startScan(new String[]{"MP-"}, 1000);
        assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());
        discover("04:23:00:00:00:01", "MP-60 0001");
        // Advances the main looper by the 1000 passed to startScan; only after that is the found
        // list expected to hold the one discovered reader.
        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(1, found.size());
        assertEquals("04:23:00:00:00:01", found.get(0).getAddress());
    }

    @Test
    public void lefuDoubleLengthKeysAreLoadedWhole() {
        byte[] kcv = Controler.LoadMainKey(CommEnum.MAINKEYENCRYPT.KEK, CommEnum.KEYINDEX.INDEX0, CommEnum.MAINKEYTYPE.DOUBLE,
                Misc.asc2hex("0123456789ABCDEF"), Misc.asc2hex("FEDCBA9876543210"), new byte[0]).checkvalue;
        reader.mainKey = null;
        final List<String> results = new ArrayList<>();
        com.mf.mpos.lefu.Api api = new com.mf.mpos.lefu.Api(context);
        api.MfloadMasterKey((byte) 0, Misc.asc2hex("0123456789ABCDEFFEDCBA9876543210" + Misc.hex2asc(kcv)),
                new com.mf.mpos.lefu.LoadMasterKeyListener() {
                    public void onLoadMasterKeySucc() { results.add("master"); }
                    public void onError(int code, String message) { results.add(message); }
                });
        api.MfloadPinKey((byte) 0, Misc.asc2hex("9B3A7B883A100F73B4ABA2BB791C50E7D2B91CC5"),
                new com.mf.mpos.lefu.LoadPinKeyListener() {
                    public void onLoadPinKeySucc() { results.add("pin"); }
                    public void onError(int code, String message) { results.add(message); }
                });
        assertEquals(Arrays.asList("master", "pin"), results);
        assertEquals("9CA541FEBB721A69", Misc.hex2asc(Controler.CalPin("1234".getBytes(), "6521000000000012").pinBlock));
    }

    @Test
    public void lefuOnlineStepWithoutHostDataReportsAFailedEmvRead() {
        // The link is dropped before the call, so the null host data never reaches the reader; the
        // listener must get the display name of CONNDISCONNECT as its message.
        com.mf.mpos.lefu.Api api = new com.mf.mpos.lefu.Api(context);
        Controler.disconnectPos();
        final List<String> results = new ArrayList<>();
        api.MfonlineDataProcess(null, new com.mf.mpos.lefu.PBOCOnlineDataProcessListener() {
            public void onError(int code, String message) { results.add(message); }
            public void onPBOCOnlineDataProcess(com.mf.mpos.lefu.OnlineDataProcessResult result) { results.add("data"); }
        });
        assertEquals(Arrays.asList(CommEnum.COMMRET.CONNDISCONNECT.toDisplayName()), results);
    }

    @Test
    public void audioReaderIsReachedOverTheAudioLink() {
        // The listener does nothing; the test checks only that Controler switched to audio mode.
        new MposDrivermf(context).connectionDeviceByAudio(new MposDeviceEventListener() {
            public void closed() { }
            public void fail(String message) { }
            public void success(MposDevice device) { }
        });
        assertEquals(CommEnum.CONNECTMODE.AUDIO, Controler.GetMode());
    }

    @Test
    public void aidAndCaKeyTablesAreFilledAndCleared() {
        // One ADD each must give one table entry each, and CLEAR with null data must empty both
        // tables.
        Controler.ICAidManage(CommEnum.ICAIDACTION.ADD, Misc.asc2hex("9F0607A0000005241010"));
        Controler.ICPublicKeyManage(CommEnum.ICPUBLICKEYACTION.ADD, Misc.asc2hex("9F0605A0000005249F220101"));
        assertEquals(1, reader.aids.size());
        assertEquals(1, reader.caKeys.size());
        Controler.ICAidManage(CommEnum.ICAIDACTION.CLEAR, null);
        Controler.ICPublicKeyManage(CommEnum.ICPUBLICKEYACTION.CLEAR, null);
        assertTrue(reader.aids.isEmpty());
        assertTrue(reader.caKeys.isEmpty());
    }

    @Test
    public void qrCodeIsShownOnTheReaderScreen() {
        // The image built for size 56 must reach the reader screen byte for byte.
        byte[] image = Controler.createQRcodeImage(56, "upi://pay?pa=agent@bank");
        assertEquals(CommEnum.COMMRET.NOERROR, Controler.ShowBitMap(56, 1, image).commResult);
        assertArrayEquals(image, reader.screen);
    }

    @Test
    public void firmwareIsSentInBlocksUntilComplete() {
        // The fixed seed keeps the 3000 bytes the same on every run.
        final byte[] image = new byte[3000];
        new java.util.Random(7).nextBytes(image);
        final int[] progress = new int[1];
        UpdatePosResult r = Controler.UpdatePos(new IUpdatePosProc() {
            int pos = 0;

            @Override
            public void UpdateProcess(int total, int current) {
                progress[0] = current;
            }

            // Copies exactly count bytes from pos with no bounds check, so the test relies on
            // UpdatePos never asking for more than totalsize in all.
            @Override
            public int read(byte[] buffer, int offset, int count) {
                System.arraycopy(image, pos, buffer, offset, count);
                pos += count;
                return count;
            }

            @Override
            public int totalsize() {
                return image.length;
            }
        });
        // The last reported progress must equal the full size, and the reader must have received
        // the image unchanged.
        assertTrue(r.isComplete());
        assertEquals(3000, progress[0]);
        assertArrayEquals(image, reader.firmware.toByteArray());
    }

    @Test
    public void cancelEndsTheWaitForACardAndResetsTheReader() throws Exception {
        // The result is written from the waiting thread, so it is held in a one-element array the
        // lambda can assign.
        final OpenCardReaderResult[] result = new OpenCardReaderResult[1];
        Thread waiting = new Thread(() -> result[0] = Controler.OpenCardReader("Sale", 100, 30, CommEnum.OPENCARDTYPE.COMBINED, ""));
        waiting.start();
        // The pause lets the open command reach the reader before CancelComm runs. The command
        // list must then hold exactly the open and a reset, and the next OpenCardReader must work
        // normally.
        Thread.sleep(300);
        Controler.CancelComm();
        waiting.join(5000);
        assertEquals(CommEnum.COMMRET.CANCEL, result[0].commResult);
        assertEquals(Arrays.asList(Controler.CMD_OPENCARDREADER, Controler.CMD_RESET), reader.commands);

        reader.card = new MfReaderStandIn.Card();
        assertEquals(CommEnum.SWIPECARDTYPE.ICCARD,
                Controler.OpenCardReader("Sale", 100, 30, CommEnum.OPENCARDTYPE.MAG_IC_RFID, "").cardType);
    }

    @Test
    public void resetAndUsbLinkWithFramesLongerThanOneReport() {
        // ResetPos must reach the reader while the Bluetooth link from connect() is still in use.
        Controler.ResetPos();
        assertTrue(reader.commands.contains(Controler.CMD_RESET));

        // The USB device is plugged before Init switches Controler to HID mode; connectPos then
        // connects through "usb".
        reader.plugUsb();
        Controler.Init(context, CommEnum.CONNECTMODE.HID, 34);
        assertTrue(Controler.connectPos("usb").bConnected);
        // The text is long enough that the request and reply each span several 64-byte reports,
        // and it must come back whole.
        reader.customInfo = "a custom text long enough that the request and reply take several 64-byte reports";
        ReadPosInfoResult info = Controler.ReadPosInfo2();
        assertEquals(CommEnum.COMMRET.NOERROR, info.commResult);
        assertEquals(reader.customInfo, info.customInfo);
    }

    @Test
    public void replyWithBadCheckByteOrWrongSequenceIsNotTakenAsTheAnswer() {
        // Each flag spoils only the next reply: a bad check byte gives OTHERERR, a wrong sequence
        // is ignored until the 500 timeout, and the third call succeeds.
        reader.corruptNextCheck = true;
        assertEquals(CommEnum.COMMRET.OTHERERR, Controler.ReadPosInfo2().commResult);

        reader.wrongNextSequence = true;
        assertEquals(CommEnum.COMMRET.TIMEOUT,
                MessageComm.transact(new MessageRequest(Controler.CMD_READPOSINFO2), 500).getCommRet());
        assertEquals("MP6000012345", Controler.ReadPosInfo2().sn);
    }

    @Test
    public void bluetoothDiscoveryReportsOnlyMfReaders() {
        // Same fresh Bluetooth setup as the yeepay scan, but found devices reach the static
        // searchDev callback.
        Controler.Destory();
        MessageComm.bluetoothComm = new CommBluetooth();
        MessageComm.currentComm = MessageComm.bluetoothComm;
        Controler.Init(context, CommEnum.CONNECTMODE.BLUETOOTH, 34);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        List<String> found = new ArrayList<>();
        Controler.searchDev = device -> found.add(device.getAddress());
        // searchDev is static, so it is reset in finally even when an assertion fails, keeping
        // other tests from feeding this list.
        try {
            ShadowLooper.idleMainLooper();
            discover("04:23:00:00:00:01", "MP-60 0001");
            discover("00:1A:7D:DA:71:13", "Headset");
            assertEquals(Arrays.asList("04:23:00:00:00:01"), found);
        } finally {
            Controler.searchDev = null;
        }
    }

    /**
     * Names the shadowed device, broadcasts ACTION_FOUND and idles the main looper so receivers
     * see the device before the caller continues.
     */
    private void discover(String address, String name) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        Shadows.shadowOf(device).setName(name);
        context.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void commandsAfterTheLinkDropsReportTheDisconnect() {
        // After disconnectPos a command must report CONNDISCONNECT rather than wait, and
        // connecting with an empty address must fail.
        Controler.disconnectPos();
        assertFalse(Controler.posConnected());
        assertEquals(CommEnum.COMMRET.CONNDISCONNECT, Controler.ReadPosInfo2().commResult);
        assertFalse(Controler.connectPos("").bConnected);
    }
}
