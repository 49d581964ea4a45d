/*
 * Runs the mPOS SDK's public jobs against a LoopbackDevice passed in as the transport. connect()
 * loads the driver through the DeviceManagerImpl singleton, with TransportConnParams wrapping the
 * loopback reader. Each test then scripts the reader (insert, swipe, tap, close) and checks the
 * results, the reader's command log and the EMV parameters the reader received. JUnit makes a new
 * instance per test, so every test gets a fresh reader and card; tearDown destroys the manager
 * only when connect() ran. Asynchronous results reach bounded queues through listener(), and
 * tdes() recomputes the reader's cryptography to check encrypted outputs.
 */
package com.newland.mpos.payswiff;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Handler;

import com.newland.mpos.payswiff.loopback.LoopbackDevice;
import com.newland.mpos.payswiff.me.DeviceManager;
import com.newland.mpos.payswiff.me.auth.AuthRequest;
import com.newland.mpos.payswiff.me.auth.CertifiedAuthRequest;
import com.newland.mpos.payswiff.me.auth.PublicKeyRandomRequest;
import com.newland.mpos.payswiff.me.b.DeviceManagerImpl;
import com.newland.mpos.payswiff.mtype.ConnectionCloseEvent;
import com.newland.mpos.payswiff.mtype.Device;
import com.newland.mpos.payswiff.mtype.ModuleType;
import com.newland.mpos.payswiff.mtype.conn.TransportConnParams;
import com.newland.mpos.payswiff.mtype.event.DeviceEventListener;
import com.newland.mpos.payswiff.mtype.module.common.cardreader.CardReader;
import com.newland.mpos.payswiff.mtype.module.common.cardreader.CardReaderResult;
import com.newland.mpos.payswiff.mtype.module.common.cardreader.CardRule;
import com.newland.mpos.payswiff.mtype.module.common.cardreader.OpenCardReaderEvent;
import com.newland.mpos.payswiff.mtype.module.common.cardreader.OpenCardType;
import com.newland.mpos.payswiff.mtype.module.common.emv.AIDConfig;
import com.newland.mpos.payswiff.mtype.module.common.emv.CAPublicKey;
import com.newland.mpos.payswiff.mtype.module.common.emv.EmvControllerListener;
import com.newland.mpos.payswiff.mtype.module.common.emv.EmvModule;
import com.newland.mpos.payswiff.mtype.module.common.emv.EmvTransController;
import com.newland.mpos.payswiff.mtype.module.common.emv.EmvTransInfo;
import com.newland.mpos.payswiff.mtype.module.common.emv.PBOCEncryConfig;
import com.newland.mpos.payswiff.mtype.module.common.emv.QPBOCModule;
import com.newland.mpos.payswiff.mtype.module.common.emv.SecondIssuanceRequest;
import com.newland.mpos.payswiff.mtype.module.common.emv.TerminalConfig;
import com.newland.mpos.payswiff.mtype.module.common.pin.WorkingKey;
import com.newland.mpos.payswiff.mtype.module.common.security.AuthDataMode;
import com.newland.mpos.payswiff.mtype.module.common.security.AuthenticationResult;
import com.newland.mpos.payswiff.mtype.module.common.security.AuthenticationType;
import com.newland.mpos.payswiff.mtype.module.common.security.CertifiedModel;
import com.newland.mpos.payswiff.mtype.module.common.swiper.SwipResult;
import com.newland.mpos.payswiff.mtype.module.common.swiper.SwipResultType;
import com.newland.mpos.payswiff.mtype.util.ISOUtils;
import com.newland.mpos.payswiff.mtypex.DeviceContext;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** The payswiff mPOS jobs, against the loopback reader at the transport. */
@RunWith(RobolectricTestRunner.class)
public class PayswiffJobTest {

    /**
     * The card's application id; visaAid() loads it and the loopback card carries it.
     */
    private static final String VISA = "A0000000031010";
    private final LoopbackDevice reader = new LoopbackDevice();
    /**
     * Card number, expiry as YYMMDD, service code, holder name and AID; the swipe and EMV checks
     * expect these values back.
     */
    private final LoopbackDevice.Card card = new LoopbackDevice.Card("4761739001010010", "301231", "201", "TEST/CARD", VISA);
    /**
     * Bounded at 4; ArrayBlockingQueue.add throws on a full queue, which would happen on the
     * callback thread.
     */
    private final BlockingQueue<ConnectionCloseEvent> closes = new ArrayBlockingQueue<>(4);
    private DeviceManager manager;

    /**
     * Stores the manager in the field so tearDown can destroy it; tests that never call this leave
     * manager null.
     */
    private Device connect() {
        manager = DeviceManagerImpl.getInstance();
        manager.init(RuntimeEnvironment.getApplication(), "com.newland.mpos.payswiff.me.ME3xDriver",
                new TransportConnParams(reader), listener(closes));
        manager.connect();
        return manager.getDevice();
    }

    @After
    public void tearDown() {
        if (manager != null) {
            manager.destroy();
        }
    }

    @Test
    public void connectLoadsTheDriverAndDisconnectReportsTheClose() throws Exception {
        Device device = connect();
        assertEquals(DeviceManager.DeviceConnState.CONNECTED, manager.getDeviceConnState());
        assertEquals(1, manager.getDriverMajorVersion());
        assertTrue(device.getStandardModule(ModuleType.COMMON_CARDREADER) instanceof CardReader);
        assertTrue(device.getStandardModule(ModuleType.COMMON_EMV) instanceof EmvModule);
        assertTrue(device.getStandardModule(ModuleType.COMMON_QPBOC) instanceof QPBOCModule);

        manager.disconnect();
        ConnectionCloseEvent closed = closes.poll(5, TimeUnit.SECONDS);
        assertNotNull(closed);
        assertTrue(closed.isSuccess());
        assertEquals(DeviceManager.DeviceConnState.DISCONNCECTED, manager.getDeviceConnState());
        assertNull(manager.getDevice());
    }

    @Test
    public void aDroppedLinkFailsTheCommandAndReportsAFailedClose() throws Exception {
        EmvModule emv = (EmvModule) connect().getStandardModule(ModuleType.COMMON_EMV);
        // Closes the reader under an open connection, so the next command finds the link gone.
        reader.close(); // the reader goes away

        // The failed command shows up as false from addAID, and the manager then reports an
        // unsuccessful close carrying the exception and moves to DISCONNCECTED.
        assertFalse(emv.addAID(visaAid(0)));
        ConnectionCloseEvent closed = closes.poll(5, TimeUnit.SECONDS);
        assertNotNull(closed);
        assertFalse(closed.isSuccess());
        assertNotNull(closed.getException());
        assertEquals(DeviceManager.DeviceConnState.DISCONNCECTED, manager.getDeviceConnState());
    }

    @Test
    public void readCardWaitsForTheInsertedCardAndCancelEndsTheWait() throws Exception {
        CardReader cardReader = (CardReader) connect().getStandardModule(ModuleType.COMMON_CARDREADER);
        BlockingQueue<OpenCardReaderEvent> events = new ArrayBlockingQueue<>(4);

        cardReader.openCardReader(new ModuleType[]{ModuleType.COMMON_SWIPER, ModuleType.COMMON_ICCARD}, 20,
                TimeUnit.SECONDS, listener(events));
        // Lets the open command reach the reader before the cancel or the insert below.
        Thread.sleep(200);
        cardReader.cancelCardRead();
        OpenCardReaderEvent cancelled = events.poll(5, TimeUnit.SECONDS);
        assertNotNull(cancelled);
        assertTrue(cancelled.isUserCanceled());

        cardReader.openCardReader(new ModuleType[]{ModuleType.COMMON_SWIPER, ModuleType.COMMON_ICCARD}, 20,
                TimeUnit.SECONDS, listener(events));
        Thread.sleep(200);
        reader.insert(card);
        OpenCardReaderEvent read = events.poll(5, TimeUnit.SECONDS);
        assertTrue(read.isSuccess());
        assertArrayEquals(new ModuleType[]{ModuleType.COMMON_ICCARD}, read.getOpenedCardReaders());
        // Exactly one "3402" per open call and nothing else, so the cancel added no entry to the
        // log.
        assertEquals(Arrays.asList("3402", "3402"), reader.getCommandLog());
    }

    @Test
    public void cancelledBlockingOpenCardReadReturnsAnEmptyResult() throws Exception {
        CardReader cardReader = (CardReader) connect().getStandardModule(ModuleType.COMMON_CARDREADER);
        BlockingQueue<Object> results = new ArrayBlockingQueue<>(1);
        // Runs the blocking open on its own thread; an exception is queued in place of a result,
        // so the assertion message shows it.
        new Thread(() -> {
            try {
                results.add(cardReader.openCardReader(new OpenCardType[]{OpenCardType.ICCARD}, 20, TimeUnit.SECONDS, "pad01", CardRule.ALLOW_LOWER));
            } catch (Exception e) {
                results.add(e);
            }
        }).start();
        // Waits until the blocking open's "3403" command has reached the reader, so the cancel
        // interrupts a read already in progress.
        while (!reader.getCommandLog().contains("3403")) {
            Thread.sleep(20);
        }
        cardReader.cancelCardRead();

        Object result = results.poll(5, TimeUnit.SECONDS);
        assertTrue(String.valueOf(result), result instanceof CardReaderResult);
        // A cancelled blocking read returns a result with no module types and result code -1
        // instead of throwing.
        assertEquals(0, ((CardReaderResult) result).getModuleTypes().length);
        assertEquals(-1, ((CardReaderResult) result).getResultCode());
    }

    @Test
    public void audioSwipeReturnsTracksEncryptedUnderTheWorkingKey() throws Exception {
        CardReader cardReader = (CardReader) connect().getStandardModule(ModuleType.COMMON_CARDREADER);
        reader.swipe(card);
        byte[] sessionKey = ISOUtils.hex2byte("0123456789ABCDEF0123456789ABCDEF");
        // The working key is the session key encrypted under the reader's key 1; the reader uses
        // the session key to encrypt the returned track data.
        byte[] wk = tdes(reader.getKey(1), sessionKey, true);

        SwipResult swipe = cardReader.openCardReaderWithAudio(new ModuleType[]{ModuleType.COMMON_SWIPER}, 10, "pin01",
                (byte) 1, "pad01", new WorkingKey(1, wk), null, null, null, null);

        assertEquals(SwipResultType.SUCCESS, swipe.getRsltType());
        assertEquals(ModuleType.COMMON_SWIPER, swipe.getReadModel());
        assertEquals("4761739001010010", swipe.getAccount());
        // The valid date is the YYMM part of the card's "301231".
        assertEquals("3012", swipe.getValidDate());
        assertEquals("201", swipe.getServiceCode());
        // Decrypting under the session key gives zero-padded ASCII that starts with card number,
        // '=', YYMM and service code: "4761739001010010=3012201".
        String track2 = new String(tdes(sessionKey, swipe.getSecondTrackData(), false), StandardCharsets.US_ASCII);
        assertTrue(track2, track2.startsWith("4761739001010010=3012201"));
    }

    @Test
    public void emvParametersAreLoadedReadBackAndDeleted() {
        EmvModule emv = (EmvModule) connect().getStandardModule(ModuleType.COMMON_EMV);
        assertTrue(emv.addAID(visaAid(10000)));
        AIDConfig mastercard = new AIDConfig();
        mastercard.setAid(ISOUtils.hex2byte("A0000000041010"));
        assertTrue(emv.addAID(mastercard));
        // CA key 0x92, expiring "20301231", with a 4-byte modulus, exponent 3 and a 20-byte zero
        // array.
        CAPublicKey key = new CAPublicKey(0x92, "20301231", ISOUtils.hex2byte("B83E9A0F"), new byte[]{3}, new byte[20]);
        assertTrue(emv.addCAPublicKey(ISOUtils.hex2byte("A000000003"), key));
        TerminalConfig terminal = new TerminalConfig();
        terminal.setTerminalCountryCode("0356");
        terminal.setTerminalIdentification("TID00001");
        assertTrue(emv.setTrmnlParams(terminal));

        List<AIDConfig> all = emv.fetchAllAID();
        assertEquals(2, all.size());
        AIDConfig visa = emv.fetchSpecifiedAID(ISOUtils.hex2byte(VISA));
        assertEquals(Integer.valueOf(10000), visa.getTerminalFloorLimit());
        assertArrayEquals(ISOUtils.hex2byte("0096"), visa.getAppVersionNumberTerminal());
        CAPublicKey fetched = emv.fetchSpecifiedCAPublicKey(ISOUtils.hex2byte("A000000003"), 0x92);
        assertArrayEquals(ISOUtils.hex2byte("B83E9A0F"), fetched.getModulus());
        assertEquals("20301231", fetched.getExpirationDate());
        // The country code "0356" reaches the reader as the two bytes 03 56 under tag 0x9F1A.
        assertArrayEquals(new byte[]{0x03, 0x56}, reader.getTerminalParams().get(0x9F1A));

        assertTrue(emv.deleteAID(ISOUtils.hex2byte("A0000000041010")));
        // Deleting the same AID a second time returns false.
        assertFalse("a second delete finds nothing", emv.deleteAID(ISOUtils.hex2byte("A0000000041010")));
        assertEquals(1, reader.aidCount());
        assertTrue(emv.deleteCAPublicKey(ISOUtils.hex2byte("A000000003"), 0x92));
        assertFalse(emv.deleteCAPublicKey(ISOUtils.hex2byte("A000000003"), 0x92));
    }

    @Test
    public void emvTransactionGoesOnlineAndTheIssuerApprovalFinishesIt() throws Exception {
        Device device = connect();
        EmvModule emv = (EmvModule) device.getStandardModule(ModuleType.COMMON_EMV);
        emv.addAID(visaAid(10000));
        // The EMV flow needs a completed asynchronous card read first; see readChipCard.
        readChipCard(device);
        RecordingListener listener = new RecordingListener("00");

        emv.getEmvTransController(listener).startEmv(new BigDecimal("150.00"), null, false);

        EmvTransInfo online = listener.online.poll(10, TimeUnit.SECONDS);
        assertNotNull("the card asks to go online", online);
        assertEquals("4761739001010010", online.getCardNo());
        assertEquals("301231", online.getCardExpirationDate());
        assertEquals(8, online.getExternal(0x9F26).length);
        assertArrayEquals(new byte[]{(byte) 0x80}, online.getExternal(0x9F27));
        Boolean success = listener.finished.poll(10, TimeUnit.SECONDS);
        assertEquals(Boolean.TRUE, success);
        assertEquals(Integer.valueOf(1), listener.finalInfo.getExecuteRslt());
        // 150.00 is 15000 cents, sent as the 12-digit "000000015000" under tag 0x9F02.
        assertArrayEquals(ISOUtils.hex2byte("000000015000"), reader.getLastTransParams().get(0x9F02));
        // The reader saw these commands in this order, from the card read through the finished
        // transaction.
        assertEquals(Arrays.asList("1C02", "3402", "1C05", "1C06", "1C07"), reader.getCommandLog());
    }

    @Test
    public void emvRepliesWithFailingResultsFinishUnsuccessfully() throws Exception {
        Device device = connect();
        EmvModule emv = (EmvModule) device.getStandardModule(ModuleType.COMMON_EMV);
        AIDConfig mastercard = new AIDConfig();
        mastercard.setAid(ISOUtils.hex2byte("A0000000041010"));
        // Only the A0000000041010 AID is loaded, which the card does not carry.
        emv.addAID(mastercard);
        readChipCard(device);

        // no AID of the card is loaded: the kernel terminates
        RecordingListener noApp = new RecordingListener("00");
        // With no matching application the kernel finishes unsuccessfully with result 0xFC and
        // never asks to go online.
        emv.getEmvTransController(noApp).startEmv(new BigDecimal("10.00"), null, false);
        assertEquals(Boolean.FALSE, noApp.finished.poll(10, TimeUnit.SECONDS));
        assertEquals(Integer.valueOf(0xFC), noApp.finalInfo.getExecuteRslt());
        assertTrue(noApp.online.isEmpty());

        // the issuer declines the online request
        emv.addAID(visaAid(0));
        // A new listener per run, because its queues hold just one entry each.
        RecordingListener declined = new RecordingListener("05");
        emv.getEmvTransController(declined).startEmv(new BigDecimal("10.00"), null, false);
        assertNotNull(declined.online.poll(10, TimeUnit.SECONDS));
        assertEquals(Boolean.FALSE, declined.finished.poll(10, TimeUnit.SECONDS));
        // The issuer's "05" still goes through online processing, then finishes unsuccessfully
        // with result 2.
        assertEquals(Integer.valueOf(2), declined.finalInfo.getExecuteRslt());
    }

    @Test
    public void emvAmountsBeyondTheIntRangeAreSentWholeAndTheCapStillHolds() throws Exception {
        Device device = connect();
        EmvModule emv = (EmvModule) device.getStandardModule(ModuleType.COMMON_EMV);
        emv.addAID(visaAid(0));
        readChipCard(device);

        RecordingListener listener = new RecordingListener("00");
        // 25000000.00 is 2500000000 cents, above Integer.MAX_VALUE (2147483647), yet it arrives
        // whole as "002500000000".
        emv.getEmvTransController(listener).startEmv(new BigDecimal("25000000.00"), null, false);
        assertNotNull(listener.online.poll(10, TimeUnit.SECONDS));
        assertArrayEquals(ISOUtils.hex2byte("002500000000"), reader.getLastTransParams().get(0x9F02));
        assertEquals(Boolean.TRUE, listener.finished.poll(10, TimeUnit.SECONDS));

        try {
            // 10000000000.00 is 1000000000000 cents, 13 digits, one more than the amount tag
            // holds, so startEmv throws IllegalArgumentException.
            emv.getEmvTransController(new RecordingListener("00")).startEmv(new BigDecimal("10000000000.00"), null, false);
            fail("12 digits of cents is the most the amount tag holds");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void quickPaymentApprovesATappedCardOfflineAndEncryptsTheAskedTags() {
        Device device = connect();
        EmvModule emv = (EmvModule) device.getStandardModule(ModuleType.COMMON_EMV);
        emv.addAID(visaAid(10000));
        QPBOCModule qpboc = (QPBOCModule) device.getStandardModule(ModuleType.COMMON_QPBOC);
        reader.tap(card);

        // With the AID loaded, a tapped card for 50.00 finishes with result 1 and CID 0x40,
        // without a host round trip.
        EmvTransInfo info = qpboc.startQPBOC(new BigDecimal("50.00"), 10, TimeUnit.SECONDS);
        assertEquals(Integer.valueOf(1), info.getExecuteRslt());
        assertEquals("4761739001010010", info.getCardNo());
        assertArrayEquals(new byte[]{0x40}, info.getExternal(0x9F27));

        // Encryption config with key index 2; in the next run tag 0x57 comes back encrypted under
        // that key.
        qpboc.setPBOCEncryConfig(new PBOCEncryConfig(2, "5A5F24DF75", "57"));
        EmvTransInfo encrypted = qpboc.startQPBOC(0, 11, new BigDecimal("50.00"), 10, TimeUnit.SECONDS, true);
        assertEquals("4761739001010010", encrypted.getCardNo());
        // The decrypted tag 0x57 is hex with 'D' as separator: card number, D, YYMM, service code.
        String track2 = ISOUtils.hexString(tdes(reader.getKey(2), encrypted.getExternal(0x57), false));
        assertTrue(track2, track2.startsWith("4761739001010010D3012201"));
        assertArrayEquals(ISOUtils.hex2byte("36800080"), reader.getLastTransParams().get(0x9F66));
    }

    @Test
    public void authRequestsRunAChallengeThroughTheDeviceKeys() throws Exception {
        // A bare DeviceContext on the reader with no manager; it must be opened before execute(),
        // and the finally block closes it.
        DeviceContext context = new DeviceContext(reader, null);
        context.open();
        try {
            PublicKeyRandomRequest.PublicKeyRandomResponse random = (PublicKeyRandomRequest.PublicKeyRandomResponse)
                    context.execute(new PublicKeyRandomRequest((byte) 1, 0, 8, 1), 5, TimeUnit.SECONDS);
            assertEquals(AuthenticationResult.ResultCode.SUCCESS, random.getResultCode());
            assertEquals(8, random.getResultData().length);
            // The check value is the first 8 bytes of eight zero bytes encrypted under key 1.
            assertArrayEquals(Arrays.copyOf(tdes(reader.getKey(1), new byte[8], true), 8), random.getCheckValue());

            // The answer is the reader's random encrypted under key 1, which CHECK_DATA then
            // verifies.
            byte[] answer = tdes(reader.getKey(1), random.getResultData(), true);
            AuthRequest.AuthResponse checked = (AuthRequest.AuthResponse) context.execute(new AuthRequest(
                    AuthenticationType.CHECK_DATA, AuthDataMode.ECB_TDES, 0, 1, null, answer, null), 5, TimeUnit.SECONDS);
            assertEquals(AuthenticationResult.ResultCode.SUCCESS, checked.getResultCode());
            // The same answer sent again fails, because the reader accepts each challenge only
            // once.
            AuthRequest.AuthResponse replayed = (AuthRequest.AuthResponse) context.execute(new AuthRequest(
                    AuthenticationType.CHECK_DATA, AuthDataMode.ECB_TDES, 0, 1, null, answer, null), 5, TimeUnit.SECONDS);
            assertEquals("a challenge answers once", AuthenticationResult.ResultCode.FAILED, replayed.getResultCode());

            byte[] data = "ABCDEFGH".getBytes(StandardCharsets.US_ASCII);
            AuthRequest.AuthResponse made = (AuthRequest.AuthResponse) context.execute(new AuthRequest(
                    AuthenticationType.MAKE_DATA, AuthDataMode.ECB_TDES, 8, 2, null, data, new byte[0]), 5, TimeUnit.SECONDS);
            assertArrayEquals(tdes(reader.getKey(2), data, true), made.getResultData());
            // Key index 9 holds no key, so MAKE_DATA reports KEY_NOT_FOUND.
            AuthRequest.AuthResponse noKey = (AuthRequest.AuthResponse) context.execute(new AuthRequest(
                    AuthenticationType.MAKE_DATA, AuthDataMode.ECB_TDES, 8, 9, null, data, new byte[0]), 5, TimeUnit.SECONDS);
            assertEquals(AuthenticationResult.ResultCode.KEY_NOT_FOUND, noKey.getResultCode());

            CertifiedAuthRequest.CertifiedAuthResponse certified = (CertifiedAuthRequest.CertifiedAuthResponse)
                    context.execute(new CertifiedAuthRequest(CertifiedModel.SYMMETRIC, data), 5, TimeUnit.SECONDS);
            // The symmetric certified response is the data encrypted under key 1, plus the
            // additional data "NL000001".
            assertArrayEquals(tdes(reader.getKey(1), data, true), certified.getAuthData());
            assertEquals("NL000001", new String(certified.getAdditionalData(), StandardCharsets.US_ASCII));
        } finally {
            context.close(null);
        }
    }

    // ---- helpers

    private AIDConfig visaAid(int floorLimit) {
        // Builds the AID for the test card; callers choose the floor limit (0 or 10000), and the
        // version bytes 0096 are read back in emvParametersAreLoadedReadBackAndDeleted.
        AIDConfig aid = new AIDConfig();
        aid.setAid(ISOUtils.hex2byte(VISA));
        aid.setAppSelectIndicator(0);
        aid.setAppVersionNumberTerminal(ISOUtils.hex2byte("0096"));
        aid.setTerminalFloorLimit(floorLimit);
        return aid;
    }

    /** The EMV flow takes the card's slot from the last asynchronous card read. */
    private void readChipCard(Device device) throws InterruptedException {
        CardReader cardReader = (CardReader) device.getStandardModule(ModuleType.COMMON_CARDREADER);
        // The card goes in before the read opens, so the read completes at once; the success check
        // guards the EMV steps that follow.
        reader.insert(card);
        BlockingQueue<OpenCardReaderEvent> events = new ArrayBlockingQueue<>(1);
        cardReader.openCardReader(new ModuleType[]{ModuleType.COMMON_ICCARD}, 10, TimeUnit.SECONDS, listener(events));
        assertTrue(events.poll(5, TimeUnit.SECONDS).isSuccess());
    }

    /**
     * Adapts a queue to the SDK's listener type; every event is added on the callback thread, so
     * the queue's capacity must cover all events a call can send.
     */
    private static <E extends com.newland.mpos.payswiff.mtype.event.DeviceEvent> DeviceEventListener<E> listener(
            BlockingQueue<E> queue) {
        return new DeviceEventListener<E>() {
            @Override
            public void onEvent(E event, Handler handler) {
                queue.add(event);
            }

            @Override
            public Handler getUIHandler() {
                return null;
            }
        };
    }

    /**
     * Zero-pads the data to a multiple of 8 bytes, for example 19 → (19 + 7) / 8 × 8 = 24, and
     * expands the key as K1|K2|K1. Checked exceptions are wrapped so callers need no throws
     * clause.
     */
    private static byte[] tdes(byte[] key16, byte[] data, boolean encrypt) {
        try {
            byte[] k = Arrays.copyOf(key16, 24);
            System.arraycopy(key16, 0, k, 16, 8);
            Cipher c = Cipher.getInstance("DESede/ECB/NoPadding");
            c.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(k, "DESede"));
            return c.doFinal(Arrays.copyOf(data, (data.length + 7) / 8 * 8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Answers an online request with the given issuer response code and records the outcome. */
    private static class RecordingListener implements EmvControllerListener {
        /**
         * Each queue holds one entry, so a listener serves one transaction.
         */
        final BlockingQueue<EmvTransInfo> online = new ArrayBlockingQueue<>(1);
        final BlockingQueue<Boolean> finished = new ArrayBlockingQueue<>(1);
        final String issuerCode;
        volatile EmvTransInfo finalInfo;

        RecordingListener(String issuerCode) {
            this.issuerCode = issuerCode;
        }

        @Override
        public void onEmvFinished(boolean success, EmvTransInfo emvTransInfo) {
            // finalInfo is written before the Boolean is queued, so a test that has polled
            // finished reads the matching info.
            finalInfo = emvTransInfo;
            finished.add(success);
        }

        @Override
        public void onError(EmvTransController controller, Exception e) {
            // Errors are only printed; a failing flow shows up in a test as a null poll.
            e.printStackTrace();
        }

        @Override
        public void onFallback(EmvTransInfo emvTransInfo) {
        }

        @Override
        public void onRequestOnline(EmvTransController controller, EmvTransInfo emvData) {
            online.add(emvData);
            SecondIssuanceRequest answer = new SecondIssuanceRequest();
            answer.setAuthorisationResponseCode(issuerCode);
            // The issuer's answer always carries the same 8 bytes of issuer authentication data;
            // only the response code varies.
            answer.setIssuerAuthenticationData(ISOUtils.hex2byte("1122334455667788"));
            controller.secondIssuance(answer);
        }

        @Override
        public void onRequestPinEntry(EmvTransController controller, EmvTransInfo emvData) {
        }

        @Override
        public void onRequestSelectApplication(EmvTransController controller, EmvTransInfo emvData) {
        }

        @Override
        public void onRequestTransferConfirm(EmvTransController controller, EmvTransInfo emvData) {
            // Confirms the card automatically so the flow can reach the online request.
            controller.transferConfirm(true);
        }
    }
}
