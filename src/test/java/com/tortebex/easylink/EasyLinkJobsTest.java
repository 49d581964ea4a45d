/*
 * Runs the SDK's connection manager under Robolectric against an in-process terminal object:
 * before each test a fresh terminal listens on a local TCP port and a manager connects to it, and
 * after each test both are closed. A test sets state on the terminal (an inserted card, swiped or
 * tapped data, user input, failures), calls one manager job, then checks the returned int code (0
 * on success) and what the terminal recorded or answered. The Bluetooth and IPC tests build their
 * own terminal and manager next to the TCP pair. Crypto results are checked by recomputing them
 * with the JCE in des, and status reports are captured as strings by ReportRecorder.
 */
package com.tortebex.easylink;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Looper;

import com.obvoria.devices.PaxPinPad;
import com.obvoria.devices.PaxTerminal;
import com.obvoria.start.Screens;
import com.tortebex.easylink.a.PaxConnectionManager;
import com.tortebex.easylink.device.DeviceInfo;
import com.tortebex.easylink.listener.FileDownloadListener;
import com.tortebex.easylink.listener.IReportStatusListener;
import com.tortebex.easylink.listener.SearchDeviceListener;
import com.tortebex.easylink.model.AppSelectResponse;
import com.tortebex.easylink.model.DataModel;
import com.tortebex.easylink.model.KcvInfo;
import com.tortebex.easylink.model.KeyInfo;
import com.tortebex.easylink.model.ShowPageInfo;
import com.tortebex.easylink.model.TLVDataObject;
import com.tortebex.easylink.model.UIRespInfo;
import com.tortebex.easylink.model.icc.ApduReq;
import com.tortebex.easylink.model.icc.ApduResp;
import com.tortebex.easylink.model.mag.TrackData;
import com.tortebex.easylink.model.picc.EDetectMode;
import com.tortebex.easylink.model.picc.PiccApduRecv;
import com.tortebex.easylink.model.picc.PiccApduSend;
import com.tortebex.easylink.model.picc.PiccCardInfo;
import com.tortebex.easylink.model.report.BaseReportedData;
import com.tortebex.easylink.model.report.BaseRunCmdModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** The EasyLink SDK's jobs against the terminal stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EasyLinkJobsTest {
    /**
     * Sixteen-byte key written to the terminal's key slots in the key tests; des expands it to a
     * 24-byte triple-DES key so the test can recompute the MACs, ciphertexts and PIN blocks the
     * terminal produces.
     */
    private static final byte[] KEY = PaxPinPad.hex("0123456789ABCDEFFEDCBA9876543210");

    private Context context;
    private PaxTerminal terminal;
    private PaxConnectionManager manager;

    @Before
    public void connect() throws Exception {
        context = RuntimeEnvironment.getApplication();
        terminal = new PaxTerminal();
        int port = terminal.listenTcp();
        manager = new PaxConnectionManager(context);
        assertEquals(0, manager.connect(new DeviceInfo(DeviceInfo.CommType.TCP, "A920", "127.0.0.1:" + port), 5000));
    }

    @After
    public void close() throws Exception {
        // The manager is disconnected before the terminal closes; in errorsComeBackAsCodes it is
        // already disconnected, and this call's return value is not checked.
        manager.disconnect();
        terminal.close();
    }

    @Test
    public void searchesBluetoothTerminalsAndConnectsToOne() throws Exception {
        // Discovery needs an enabled adapter, so the shadow adapter is switched on before
        // searchDevices is called.
        Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        final List<String> found = new ArrayList<>();
        // One-element array so the anonymous listener can set a flag that the test reads
        // afterwards.
        final boolean[] complete = {false};
        assertEquals(0, manager.searchDevices(new SearchDeviceListener() {
            @Override
            public void discoverOneDevice(DeviceInfo deviceInfo) {
                found.add(deviceInfo.getIdentifier());
            }

            @Override
            public void discoverComplete() {
                complete[0] = true;
            }
        }, 2000));
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        // Robolectric delivers this ACTION_FOUND broadcast to the receiver the search registered,
        // which reports the device's address as its identifier.
        context.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        // Running the main looper for 3 seconds passes the 2000 ms search timeout, so
        // discoverComplete has been called by the time the flag is checked.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertEquals(Collections.singletonList("00:11:22:33:44:55"), found);
        assertTrue(complete[0]);

        PaxTerminal btTerminal = new PaxTerminal();
        // This second terminal answers at that Bluetooth address; it is separate from the TCP
        // terminal of setup.
        btTerminal.attachBluetooth("00:11:22:33:44:55");
        PaxConnectionManager bt = new PaxConnectionManager(context);
        assertEquals(0, bt.connect(new DeviceInfo(DeviceInfo.CommType.BLUETOOTH, "A920", "00:11:22:33:44:55"), 5000));
        assertTrue(bt.isConnected());
        assertEquals("00:11:22:33:44:55", bt.getConnectedDevice().getIdentifier());
        // Connecting sends exactly one command, which the terminal logs as "0101".
        assertEquals(Arrays.asList("0101"), btTerminal.log);
        btTerminal.close();
    }

    @Test
    public void terminalServiceIsBoundOverIpcAndRunsATransaction() throws Exception {
        PaxTerminal service = new PaxTerminal();
        service.insertCard("4761739001010010", "2512", "1234");
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "com.pax.easylinkserver";
        info.serviceInfo.name = "com.pax.easylinkserver.service.EasyService";
        info.serviceInfo.applicationInfo = new ApplicationInfo();
        info.serviceInfo.applicationInfo.packageName = "com.pax.easylinkserver";
        // The package manager must resolve the service action to this component, and binding to
        // that component must return the terminal's IPC binder, before the IPC connect can
        // succeed.
        Shadows.shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent("com.pax.easylinkserver.EasyService"), info);
        Shadows.shadowOf((Application) context).setComponentNameAndServiceForBindService(
                new ComponentName("com.pax.easylinkserver", "com.pax.easylinkserver.service.EasyService"), service.ipcService());

        PaxConnectionManager ipc = new PaxConnectionManager(context);
        // connect runs as a FutureTask on its own thread; the test thread waits in Screens.waitFor
        // until the task is done and then reads its result code.
        FutureTask<Integer> connect = new FutureTask<>(() -> ipc.connect(new DeviceInfo(DeviceInfo.CommType.IPC), 5000));
        new Thread(connect).start();
        Screens.waitFor(connect::isDone);
        assertEquals(0, (int) connect.get());
        assertTrue(ipc.isConnected());

        final List<String> reports = Collections.synchronizedList(new ArrayList<>());
        ipc.setReportStatusListener(new ReportRecorder(reports));
        // The transaction data is set before startTransaction; the output stream receives whatever
        // setData writes back and is not checked.
        assertEquals(0, ipc.setData(DataModel.DataType.TRANSACTION_DATA, PaxPinPad.hex("9F0206000000010000"), new ByteArrayOutputStream()));
        assertEquals(0, ipc.startTransaction());
        // ReportRecorder writes "readCard detectType/status" and "enterPin pinStatus", so this
        // expects one card read with detect type 2 and status 0, then a PIN entry with status
        // "done".
        assertEquals(Arrays.asList("readCard 2/0", "enterPin done"), reports);
        List<TLVDataObject> pan = new ArrayList<>();
        // Requested tags come back as TLVDataObject entries in the list passed in; only 5A is
        // asked for, so its value is at index 0 and must equal the inserted PAN.
        assertEquals(0, ipc.getTlvData(DataModel.DataType.TRANSACTION_DATA, Collections.singletonList(PaxPinPad.hex("5A")), pan));
        assertArrayEquals(PaxPinPad.hex("4761739001010010"), pan.get(0).getValue());
        assertEquals(0, ipc.disconnect());
    }

    @Test
    public void transactionStartsOnTheCardAndCompletesWithTheHostAnswer() throws Exception {
        terminal.insertCard("4761739001010010", "2512", "1234");
        final List<String> reports = Collections.synchronizedList(new ArrayList<>());
        manager.setReportStatusListener(new ReportRecorder(reports));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertEquals(0, manager.setData(DataModel.DataType.TRANSACTION_DATA, PaxPinPad.hex("9F0206000000150000"), out));
        assertEquals(0, manager.startTransaction());
        assertEquals(Arrays.asList("readCard 2/0", "enterPin done"), reports);

        List<TLVDataObject> tags = new ArrayList<>();
        // Values come back in the order the tags were requested: 5A first, then 9F26, whose value
        // must be 8 bytes long.
        assertEquals(0, manager.getTlvData(DataModel.DataType.TRANSACTION_DATA,
                Arrays.asList(PaxPinPad.hex("5A"), PaxPinPad.hex("9F26")), tags));
        assertArrayEquals(PaxPinPad.hex("4761739001010010"), tags.get(0).getValue());
        assertEquals(8, tags.get(1).getValue().length);

        // The host's answer is passed as TRANSACTION_DATA before completeTransaction is called;
        // the same out stream is reused because its contents are never checked.
        assertEquals(0, manager.setData(DataModel.DataType.TRANSACTION_DATA, PaxPinPad.hex("8A023030"), out));
        assertEquals(0, manager.completeTransaction());
        ByteArrayOutputStream cid = new ByteArrayOutputStream();
        assertEquals(0, manager.getData(DataModel.DataType.TRANSACTION_DATA, PaxPinPad.hex("9F27"), cid));
        // The whole reply written to cid is compared byte for byte, not only the tag's value.
        assertArrayEquals(PaxPinPad.hex("00049F270140"), cid.toByteArray());
    }

    @Test
    public void tlvDataIsSetAndReadBack() {
        // The second value is the 57-character text repeated three times, 171 bytes, which is more
        // than 127 and so needs more than a single-byte BER-TLV length; the test checks that such
        // a value survives the round trip.
        List<TLVDataObject> config = Arrays.asList(new TLVDataObject(PaxPinPad.hex("0308"), new byte[]{1}),
                new TLVDataObject(PaxPinPad.hex("0201"), "TERMINAL-NAME-THAT-IS-LONGER-THAN-ONE-TWENTY-SEVEN-BYTES-".repeat(3).getBytes()));
        assertEquals(0, manager.setTlvData(DataModel.DataType.CONFIGURATION_DATA, config, new ByteArrayOutputStream()));
        List<TLVDataObject> back = new ArrayList<>();
        // Tags are requested in the reverse of the order they were set, and the results follow the
        // request order: 0201 at index 0, 0308 at index 1.
        assertEquals(0, manager.getTlvData(DataModel.DataType.CONFIGURATION_DATA,
                Arrays.asList(PaxPinPad.hex("0201"), PaxPinPad.hex("0308")), back));
        assertArrayEquals(config.get(1).getValue(), back.get(0).getValue());
        assertArrayEquals(new byte[]{1}, back.get(1).getValue());
    }

    @Test
    public void pinBlockIsMadeUnderTheWrittenPinKey() throws Exception {
        terminal.insertCard("4761739001010010", "2512", "9876");
        // The PIN key is written with KcvInfo mode 0 and an empty check value, and the write still
        // returns 0.
        assertEquals(0, manager.writeKey(new KeyInfo((byte) 0, (byte) 0, PaxTerminal.KEY_TPK, (byte) 1, KEY),
                new KcvInfo((byte) 0, new byte[0]), 10));
        ByteArrayOutputStream pinBlock = new ByteArrayOutputStream();
        ByteArrayOutputStream ksn = new ByteArrayOutputStream();
        // The account number passed is the 12 PAN digits left of the last one: 4761739001010010
        // without its final 0, rightmost 12 kept, is 173900101001.
        assertEquals(0, manager.getPinBlock("173900101001", pinBlock, ksn));
        byte[] clear = des(KEY, pinBlock.toByteArray(), Cipher.DECRYPT_MODE);
        // The expected clear block is the PIN field (length 04, digits 9876 from the inserted
        // card, F padding to 16 hex digits) XORed with 0000 followed by those 12 digits, so
        // decrypting the terminal's block under KEY must give exactly that.
        assertArrayEquals(xor(PaxPinPad.hex("049876FFFFFFFFFF"), PaxPinPad.hex("0000173900101001")), clear);
    }

    @Test
    public void writtenKeysServeMacAndEncryptionAndAWrongCheckValueIsRefused() throws Exception {
        // Check value of KEY: the first 3 bytes of 8 zero bytes encrypted under it, given with
        // KcvInfo mode 1 on both writes below.
        byte[] kcv = Arrays.copyOf(des(KEY, new byte[8], Cipher.ENCRYPT_MODE), 3);
        assertEquals(0, manager.writeKey(new KeyInfo((byte) 0, (byte) 0, PaxTerminal.KEY_TAK, (byte) 1, KEY),
                new KcvInfo((byte) 1, kcv), 10));
        assertEquals(0, manager.writeKey(new KeyInfo((byte) 0, (byte) 0, PaxTerminal.KEY_TDK, (byte) 1, KEY),
                new KcvInfo((byte) 1, kcv), 10));
        ByteArrayOutputStream mac = new ByteArrayOutputStream();
        // "12345678" is one 8-byte block, so the expected MAC is that block encrypted under KEY
        // with no chaining or padding; the encryption check below works the same way.
        assertEquals(0, manager.calculateMac("12345678".getBytes(), mac));
        assertArrayEquals(des(KEY, "12345678".getBytes(), Cipher.ENCRYPT_MODE), mac.toByteArray());
        ByteArrayOutputStream cipher = new ByteArrayOutputStream();
        assertEquals(0, manager.encryptData("ABCDEFGH".getBytes(), cipher));
        assertArrayEquals(des(KEY, "ABCDEFGH".getBytes(), Cipher.ENCRYPT_MODE), cipher.toByteArray());

        // Same key with check value {1, 2, 3}, which does not match KEY, so the write is refused
        // with ERR_KCV instead of 0.
        assertEquals(PaxTerminal.ERR_KCV, manager.writeKey(new KeyInfo((byte) 0, (byte) 0, PaxTerminal.KEY_TAK, (byte) 2, KEY),
                new KcvInfo((byte) 1, new byte[]{1, 2, 3}), 10));
    }

    @Test
    public void pageIsShownAndTheUserAnswerComesBack() {
        // The terminal answers the next input page with this text.
        terminal.userInput = "42";
        UIRespInfo resp = new UIRespInfo();
        assertEquals(0, manager.showPageWithResponse("amount_page", 30,
                Arrays.asList(new ShowPageInfo("title", "Amount"), new ShowPageInfo("prompt", "Enter tip")), resp));
        // pagesShown maps a page name to its field values, so the prompt sent in ShowPageInfo can
        // be read back.
        assertEquals("Enter tip", terminal.pagesShown.get("amount_page").get("prompt"));
        assertEquals(UIRespInfo.EUIActionType.UI_ACTION_INPUT, resp.getType());
        // The answer comes back as an input action whose data is the bytes of "42".
        assertEquals("42", new String(resp.getActionData()));
    }

    @Test
    public void swipedCardTracksAreRead() {
        terminal.pan = "4761739001010010";
        terminal.expiry = "2512";
        // Setting pan and expiry directly, with cardSwiped, gives a card on the magnetic reader
        // only; no chip card is inserted.
        terminal.cardSwiped = true;
        assertEquals(0, manager.openMag());
        assertEquals(0, manager.isMagSwiped());
        TrackData t1 = new TrackData();
        TrackData t2 = new TrackData();
        TrackData t3 = new TrackData();
        assertEquals(0, manager.readMagTracks(t1, t2, t3));
        // Track 2 is the PAN, '=', the expiry 2512, then the digits 201.
        assertEquals("4761739001010010=2512201", new String(t2.getTrackData()));
        // Only track 2 is checked for data; track 3 reports status 1.
        assertEquals(1, t3.getStatus());
        assertEquals(0, manager.closeMag());
    }

    @Test
    public void contactCardIsPoweredAndAnswersApdus() {
        terminal.insertCard("4761739001010010", "2512", "1234");
        // Slot 0 is detected, opened, powered up and closed in that order, each step returning 0.
        assertEquals(0, manager.detectIcc((byte) 0));
        assertEquals(0, manager.openIcc((byte) 0));
        // 34-byte buffer for the answer to reset; only its first two bytes, 3B 68, are checked.
        byte[] atr = new byte[34];
        assertEquals(0, manager.initIcc((byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, atr));
        assertArrayEquals(PaxPinPad.hex("3B68"), Arrays.copyOf(atr, 2));
        ApduResp resp = new ApduResp();
        // SELECT command header with the name 1PAY.SYS.DDF01 as data; the reply must carry status
        // byte 0x90 and a length of 11.
        assertEquals(0, manager.exchangeIccApdu((byte) 0, (byte) 0,
                new ApduReq(PaxPinPad.hex("00A40400"), "1PAY.SYS.DDF01".getBytes(), 0), resp));
        assertEquals((byte) 0x90, resp.getSwa());
        assertEquals(11, resp.getLen());
        assertEquals(0, manager.closeIcc((byte) 0));
    }

    @Test
    public void contactlessCardIsDetectedAndItsBlocksWritten() {
        terminal.pan = "5413330089010434";
        // cardTapped puts a card in the contactless field only, with its pan set directly.
        terminal.cardTapped = true;
        assertEquals(0, manager.openPicc());
        PiccCardInfo info = new PiccCardInfo();
        assertEquals(0, manager.detectPicc(EDetectMode.ISO14443_AB, info));
        assertEquals('A', info.getCardType());
        // The serial is the last 8 digits of the PAN, 89010434, read as four bytes.
        assertArrayEquals(PaxPinPad.hex("89010434"), info.getSerialInfo());
        // Receive buffer of 64 bytes; the reply to this SELECT fills 13 of them.
        PiccApduRecv recv = new PiccApduRecv(64);
        assertEquals(0, manager.runApdu(new PiccApduSend(PaxPinPad.hex("00A4040007A0000000031010")), recv));
        assertEquals(13, recv.getRecvLen());
        // Exactly 16 bytes, the size of the read buffer, written to block 4 and read back
        // unchanged.
        byte[] block = "sixteen bytes!!!".getBytes();
        assertEquals(0, manager.writeM1Block((byte) 4, block));
        byte[] read = new byte[16];
        assertEquals(0, manager.readM1Block((byte) 4, read));
        assertArrayEquals(block, read);
        assertEquals(0, manager.closePicc());
    }

    @Test
    public void fileIsDownloadedInSlicesAndAnAppIsRun() throws Exception {
        // A 10000-byte file in the cache directory whose byte i is i cut to a byte, so a lost or
        // reordered slice would change the content.
        File file = new File(context.getCacheDir(), "params.bin");
        byte[] content = new byte[10000];
        for (int i = 0; i < content.length; i++) {
            content[i] = (byte) i;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        final List<Integer> progress = new ArrayList<>();
        // The listener never cancels; it records the progress value reported for each slice.
        assertEquals(0, manager.downloadFile(file.getAbsolutePath(), new FileDownloadListener() {
            @Override
            public void onDownloadProgress(int current, int total) {
                progress.add(current);
            }

            @Override
            public boolean cancelDownload() {
                return false;
            }
        }));
        // The terminal stores the download under the file's name, params.bin, without its path.
        assertArrayEquals(content, terminal.files.get("params.bin").toByteArray());
        // With 4096-byte slices, 10000 bytes go in three: progress is reported at 0, 4096 and
        // 8192, and the last slice carries 1808 bytes.
        assertEquals(Arrays.asList(0, 4096, 8192), progress);

        ByteArrayOutputStream data = new ByteArrayOutputStream();
        assertEquals(0, manager.runThirdPartyApp("com.pax.settings", "android.intent.action.MAIN", 10, data));
        // The terminal records each app it runs as package/action.
        assertEquals(Collections.singletonList("com.pax.settings/android.intent.action.MAIN"), terminal.appsRun);
    }

    @Test
    public void errorsComeBackAsCodes() {
        final List<String> reports = Collections.synchronizedList(new ArrayList<>());
        manager.setReportStatusListener(new ReportRecorder(reports));
        // With no card inserted, startTransaction returns ERR_NO_CARD after one read report with
        // detect type 1 and status 1.
        assertEquals(PaxTerminal.ERR_NO_CARD, manager.startTransaction());
        assertEquals(Collections.singletonList("readCard 1/1"), reports);
        terminal.insertCard("4761739001010010", "2512", "1234");
        // Now a card is present but reading it fails, which gives ERR_CARD_READ.
        terminal.cardReadFails = true;
        assertEquals(PaxTerminal.ERR_CARD_READ, manager.startTransaction());
        // An empty tag list makes getData return 9001 instead of 0.
        assertEquals(9001, manager.getData(DataModel.DataType.TRANSACTION_DATA, new byte[0], new ByteArrayOutputStream()));
        assertEquals(0, manager.disconnect());
        assertFalse(manager.isConnected());
        // Once disconnected, startTransaction returns 9004.
        assertEquals(9004, manager.startTransaction());
    }

    /**
     * Listener that turns the card-read and PIN-entry reports into strings in the given list; the
     * other callbacks return empty lists, or an "OK" selection with 0.
     */
    private static class ReportRecorder implements IReportStatusListener {
        private final List<String> reports;

        ReportRecorder(List<String> reports) {
            this.reports = reports;
        }

        @Override
        public ArrayList<TLVDataObject> onSetParamToPinPad(String prompts, ArrayList<TLVDataObject> configTlvs, ArrayList<TLVDataObject> emvTlvs, int timeoutSec) {
            return new ArrayList<>();
        }

        @Override
        public ArrayList<BaseRunCmdModel> onRunCmd(ArrayList<BaseReportedData> reportedData, int timeoutSec) {
            return new ArrayList<>();
        }

        @Override
        public void onEnterPin(String prompts, int pinLen, String pinStatus) {
            reports.add("enterPin " + pinStatus);
        }

        @Override
        public void onReadCard(String prompts, int detectType, int status) {
            reports.add("readCard " + detectType + "/" + status);
        }

        @Override
        public AppSelectResponse onSelectApp(String prompts, int timeoutSec, List<String> appLabels) {
            return new AppSelectResponse("OK", 0);
        }

        @Override
        public void onReportSearchMode(String prompts, int searchMode) {
        }
    }

    /**
     * Two-key triple DES in ECB with no padding: copyOf pads the 16-byte key to 24 with zeros,
     * then the first 8 bytes are copied over bytes 16 to 23, giving K1 K2 K1; data must be a
     * multiple of 8 bytes or doFinal throws.
     */
    private static byte[] des(byte[] key, byte[] data, int mode) throws Exception {
        byte[] k24 = Arrays.copyOf(key, 24);
        System.arraycopy(key, 0, k24, 16, 8);
        Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
        cipher.init(mode, new SecretKeySpec(k24, "DESede"));
        return cipher.doFinal(data);
    }

    /**
     * Byte-by-byte XOR sized to a; b must be at least as long as a.
     */
    private static byte[] xor(byte[] a, byte[] b) {
        byte[] o = new byte[a.length];
        for (int i = 0; i < a.length; i++) {
            o[i] = (byte) (a[i] ^ b[i]);
        }
        return o;
    }
}
