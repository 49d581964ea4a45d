/*
 * Drives the SDK's public modules end to end against the K21Terminal singleton. Each test first
 * scripts the terminal: it presents a card, types keys, sets paper out or makes it hang. It then
 * calls a module taken from the connected Device, or one built over its DeviceContext, and checks
 * both the returned values and what the terminal recorded. The @Before step resets the terminal
 * and connects through DeviceManagerImpl, and @After destroys the manager, so every test starts
 * from a reset terminal and a fresh connection. Asynchronous calls report into BlockingQueues held
 * by Events and Checkout, and the test thread drains them with a 20-second wait that fails when
 * nothing arrives.
 */
package com.newland;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.newland.device.Command;
import com.newland.device.ConnectionState;
import com.newland.device.DeviceChannel;
import com.newland.device.DeviceException2;
import com.newland.device.DeviceResult;
import com.newland.device.K21Terminal;
import com.newland.device.ResultCode;
import com.newland.cardreader.impl.CardReaderImpl;
import com.newland.emv.context.EmvControllerImpl;
import com.newland.emv.context.EmvTagEncoder;
import com.newland.fileio.FileIOModule;
import com.newland.iccard.ICCardModuleImpl;
import com.newland.keyboard.KeyBoardModule;
import com.newland.lcd.command.DrawText;
import com.newland.lcd.command.MenuShowCommand;
import com.newland.lcd.command.QueryScreenInfo;
import com.newland.me.DeviceManager;
import com.newland.me.K21Device;
import com.newland.me.display.KeyWaitCommand;
import com.newland.me.emv2.QpbocEmvModule;
import com.newland.me.manager.DeviceManagerImpl;
import com.newland.me.serial.SerialModuleImpl;
import com.newland.mtype.ConnectionCloseEvent;
import com.newland.mtype.Device;
import com.newland.mtype.DeviceInfo;
import com.newland.mtype.DeviceRTException;
import com.newland.mtype.DeviceType;
import com.newland.mtype.ModuleType;
import com.newland.mtype.event.DeviceEvent;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtype.module.common.cardreader.K21CardReader;
import com.newland.mtype.module.common.cardreader.K21CardReaderEvent;
import com.newland.mtype.module.common.cardreader.OpenCardReaderEvent;
import com.newland.mtype.module.common.cardreader.OpenCardReaderResult;
import com.newland.mtype.module.common.emv.AIDConfig;
import com.newland.mtype.module.common.emv.CAPublicKey;
import com.newland.mtype.module.common.emv.EmvControllerListener;
import com.newland.mtype.module.common.emv.EmvModule;
import com.newland.mtype.module.common.emv.EmvTransController;
import com.newland.mtype.module.common.emv.EmvTransInfo;
import com.newland.mtype.module.common.emv.PbocTransLog;
import com.newland.mtype.module.common.emv.QPBOCModule;
import com.newland.mtype.module.common.emv.SecondIssuanceRequest;
import com.newland.mtype.module.common.emv.TerminalConfig;
import com.newland.mtype.module.common.fileio.DeviceFileDirector;
import com.newland.mtype.module.common.iccard.ICCardSlot;
import com.newland.mtype.module.common.iccard.ICCardSlotState;
import com.newland.mtype.module.common.iccard.ICCardType;
import com.newland.mtype.module.common.keyboard.KeyBoardReadingEvent;
import com.newland.mtype.module.common.lcd.DispType;
import com.newland.mtype.module.common.lcd.ScreenType;
import com.newland.mtype.module.common.lcd.menu.Menu;
import com.newland.mtype.module.common.lcd.menu.MenuRoot;
import com.newland.mtype.module.common.printer.PrintContext;
import com.newland.mtype.module.common.printer.Printer;
import com.newland.mtype.module.common.printer.PrinterResult;
import com.newland.mtype.module.common.rfcard.K21RFCardModule;
import com.newland.mtype.module.common.rfcard.RFCardType;
import com.newland.mtype.module.common.rfcard.RFKeyMode;
import com.newland.mtype.module.common.rfcard.RFResult;
import com.newland.mtype.module.common.security.AuthDataMode;
import com.newland.mtype.module.common.security.AuthenticationResult;
import com.newland.mtype.module.common.security.AuthenticationType;
import com.newland.mtype.module.common.security.K21SecurityModule;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.DeviceContext;
import com.newland.mtypex.task.CommandExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** The com.newland SDK's jobs from their public entries, against the K21 terminal stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NewlandJobsTest {

    /**
     * Card number shared by the cards the tests present and by the assertions that expect it back
     * in track data, EMV callbacks and quick-payment results.
     */
    private static final String PAN = "6222021234567890";

    private K21Terminal terminal;
    private DeviceManager manager;
    private Device device;
    /**
     * Filled by the manager's listener; only connectsAndDisconnectsThroughTheDriver drains it,
     * after an explicit disconnect.
     */
    private final BlockingQueue<ConnectionCloseEvent> closeEvents = new LinkedBlockingQueue<ConnectionCloseEvent>();

    @Before
    public void connect() {
        // K21Terminal.get() hands back one instance shared by every test, so reset() must run
        // first to drop cards, keys, files and flags scripted by an earlier test.
        terminal = K21Terminal.get();
        terminal.reset();
        manager = DeviceManagerImpl.getInstance();
        // The driver is named by class name and has to be loadable, or init throws (see
        // unknownDriverIsRefused); the listener only queues close events and supplies no UI
        // handler.
        manager.init(context(), "com.newland.me.K21Driver", null, new DeviceEventListener<ConnectionCloseEvent>() {
            @Override
            public void onEvent(ConnectionCloseEvent event, Handler handler) {
                closeEvents.add(event);
            }

            @Override
            public Handler getUIHandler() {
                return null;
            }
        });
        // connect() must follow init(); getDevice() is read only afterwards, so every test starts
        // with a connected device in hand.
        manager.connect();
        device = manager.getDevice();
    }

    @After
    public void disconnect() {
        // Destroying the singleton manager lets the next @Before call init() again;
        // unknownDriverIsRefused destroys it early and then relies on this step running a second
        // time.
        manager.destroy();
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Several tests build implementation classes directly over this context instead of asking the
     * device for a standard module, so both routes reach the same terminal.
     */
    private DeviceContext deviceContext() {
        return ((K21Device) device).getDeviceContext();
    }

    /** Collects the events of an asynchronous call. */
    private static final class Events<T extends DeviceEvent> implements DeviceEventListener<T> {
        /**
         * Unbounded, so listener callbacks never block or throw however many events arrive before
         * the test reads them.
         */
        final BlockingQueue<T> events = new LinkedBlockingQueue<T>();

        @Override
        public void onEvent(T event, Handler handler) {
            events.add(event);
        }

        @Override
        public Handler getUIHandler() {
            return null;
        }

        /**
         * Takes events one at a time in arrival order and waits at most 20 seconds, turning a
         * missing event into an assertion failure instead of a hang.
         */
        T next() throws InterruptedException {
            T event = events.poll(20, TimeUnit.SECONDS);
            assertNotNull("no event", event);
            return event;
        }
    }

    /**
     * Checks the connected state and module lookup, then that disconnect() sends a successful
     * close event, moves the state to DISCONNCECTED (the enum's own spelling) and clears the
     * device.
     */
    @Test
    public void connectsAndDisconnectsThroughTheDriver() throws Exception {
        assertEquals(DeviceManager.DeviceConnState.CONNECTED, manager.getDeviceConnState());
        assertEquals(1, manager.getDriverMajorVersion());
        assertTrue(device.getStandardModule(ModuleType.COMMON_EMV) instanceof EmvModule);

        manager.disconnect();

        assertTrue(closeEvents.poll(5, TimeUnit.SECONDS).isSuccess());
        assertEquals(DeviceManager.DeviceConnState.DISCONNCECTED, manager.getDeviceConnState());
        assertNull(manager.getDevice());
    }

    @Test
    public void unknownDriverIsRefused() {
        // The manager has to be released before it will run init() again with a different driver
        // name.
        manager.destroy();
        try {
            manager.init(context(), "com.newland.me.NoSuchDriver", null, null);
            fail("an unknown driver was accepted");
        } catch (DeviceRTException e) {
            // A driver class that cannot be found is refused with code -100, and the manager stays
            // in NOT_INIT instead of keeping a half-initialised state.
            assertEquals(-100, e.getCode());
        }
        assertEquals(DeviceManager.DeviceConnState.NOT_INIT, manager.getDeviceConnState());
    }

    @Test
    public void swipedCardIsRead() {
        // Presents a swiped card with track 1 and track 2 strings and no third track.
        terminal.present(K21Terminal.Card.swipe("B" + PAN + "^CARD/TEST^2812", PAN + "=28122201234500000", null));
        K21CardReader reader = (K21CardReader) device.getStandardModule(ModuleType.COMMON_CARDREADER);

        // Blocking overload: it returns the result directly and waits up to 5 seconds for the
        // swipe.
        OpenCardReaderResult result = reader.openCardReader("Swipe a card", new ModuleType[]{ModuleType.COMMON_SWIPER},
                null, true, true, 5, TimeUnit.SECONDS);

        assertArrayEquals(new ModuleType[]{ModuleType.COMMON_SWIPER}, result.getResponseCardTypes());
        // The card data joins the tracks, each followed by '|', and the null third track adds
        // nothing: "B…^2812|" + "…=28122201234500000|".
        assertEquals("B" + PAN + "^CARD/TEST^2812|" + PAN + "=28122201234500000|", new String(result.getCardData()));
        assertArrayEquals(new ModuleType[]{ModuleType.COMMON_SWIPER}, reader.getLastReaderTypes());
    }

    /**
     * Opens all three readers each time, yet only the kind of card presented is reported, once
     * through the K21CardReaderEvent overload and once through the OpenCardReaderEvent overload.
     */
    @Test
    public void insertedAndTappedCardsAreReported() throws Exception {
        K21CardReader reader = (K21CardReader) device.getStandardModule(ModuleType.COMMON_CARDREADER);
        ModuleType[] all = {ModuleType.COMMON_SWIPER, ModuleType.COMMON_ICCARDREADER, ModuleType.COMMON_RFCARDREADER};

        terminal.present(K21Terminal.Card.chip(PAN, "281231"));
        Events<K21CardReaderEvent> inserted = new Events<K21CardReaderEvent>();
        // This seven-argument overload reports through a K21CardReaderEvent listener; the event
        // wraps the same OpenCardReaderResult the blocking form returns.
        reader.openCardReader(null, all, false, true, 5, TimeUnit.SECONDS, inserted);
        K21CardReaderEvent event = inserted.next();
        assertTrue(event.isSuccess());
        assertArrayEquals(new ModuleType[]{ModuleType.COMMON_ICCARDREADER}, event.getOpenCardReaderResult().getResponseCardTypes());

        // A contactless card with UID 01 02 03 04, which the read below returns as its card data.
        terminal.present(K21Terminal.Card.contactless(PAN, 0, new byte[]{1, 2, 3, 4}));
        Events<OpenCardReaderEvent> tapped = new Events<OpenCardReaderEvent>();
        reader.openCardReader(null, all, null, false, false, 5, TimeUnit.SECONDS, tapped);
        OpenCardReaderResult tap = tapped.next().getOpenCardReaderResult();
        assertArrayEquals(new ModuleType[]{ModuleType.COMMON_RFCARDREADER}, tap.getResponseCardTypes());
        assertArrayEquals(new byte[]{1, 2, 3, 4}, tap.getCardData());
    }

    @Test
    public void cancelledCardReadEndsWithoutACard() throws Exception {
        K21CardReader reader = (K21CardReader) device.getStandardModule(ModuleType.COMMON_CARDREADER);
        Events<OpenCardReaderEvent> events = new Events<OpenCardReaderEvent>();
        reader.openCardReader(null, new ModuleType[]{ModuleType.COMMON_SWIPER}, null, true, false, 10, TimeUnit.SECONDS, events);
        // Gives the asynchronous read time to start, so the cancel below reaches a read that is
        // already waiting.
        Thread.sleep(300);

        reader.cancelCardRead();

        // A cancelled read still delivers one event, marked user-cancelled and carrying no result.
        OpenCardReaderEvent event = events.next();
        assertTrue(event.isUserCanceled());
        assertNull(event.getOpenCardReaderResult());
    }

    /**
     * No card is presented and the timeout is 1 second, so the reader fails with code 2; this test
     * and the next two check the same failure as it reaches a K21CardReaderEvent listener, an
     * OpenCardReaderEvent listener and a blocking caller.
     */
    @Test
    public void k21ReaderReportsTheReadersErrorWhenNoCardComes() throws Exception {
        com.newland.cardreader.impl.K21CardReaderImpl reader = new com.newland.cardreader.impl.K21CardReaderImpl(deviceContext());
        Events<K21CardReaderEvent> events = new Events<K21CardReaderEvent>();

        reader.openCardReader(null, new ModuleType[]{ModuleType.COMMON_ICCARDREADER}, false, true, 1, TimeUnit.SECONDS, events);

        K21CardReaderEvent event = events.next();
        assertTrue(event.isFailed());
        assertEquals(2, event.getError());
    }

    @Test
    public void k21ReaderReportsTheReadersErrorToAnOpenCardReaderListener() throws Exception {
        com.newland.cardreader.impl.K21CardReaderImpl reader = new com.newland.cardreader.impl.K21CardReaderImpl(deviceContext());
        Events<OpenCardReaderEvent> events = new Events<OpenCardReaderEvent>();

        reader.openCardReader(null, new ModuleType[]{ModuleType.COMMON_ICCARDREADER}, null, false, true, 1, TimeUnit.SECONDS, events);

        OpenCardReaderEvent event = events.next();
        assertTrue(event.isFailed());
        // On the OpenCardReaderEvent path the code travels inside the event's exception, not in a
        // separate error field.
        assertEquals(2, ((DeviceRTException) event.getException()).getCode());
    }

    @Test
    public void k21ReaderThrowsTheReadersErrorFromABlockingRead() {
        com.newland.cardreader.impl.K21CardReaderImpl reader = new com.newland.cardreader.impl.K21CardReaderImpl(deviceContext());
        try {
            reader.openCardReader(null, new ModuleType[]{ModuleType.COMMON_ICCARDREADER}, null, false, true, 1, TimeUnit.SECONDS);
            fail("no card came, yet the read returned");
        } catch (DeviceRTException e) {
            assertEquals(2, e.getCode());
        }
    }

    /**
     * Loads the parameters an EMV run needs: one AID with a floor limit of 00 00 27 10 (0x2710 =
     * 10000), CA key 0x0B under the AID's first five bytes, and the terminal ID and country code.
     * Each step must succeed before the module is returned; tests that skip this helper have no
     * application to select.
     */
    private EmvModule loadedEmvModule() {
        EmvModule emv = (EmvModule) device.getStandardModule(ModuleType.COMMON_EMV);
        AIDConfig aid = AIDConfig.create();
        aid.setAid(ISOUtils.hex2byte("A000000333010101"));
        aid.setTerminalFloorLimit(new byte[]{0x00, 0x00, 0x27, 0x10});
        assertTrue(emv.addAID(aid));
        CAPublicKey key = new CAPublicKey();
        key.setIndex(0x0B);
        key.setModulus(ISOUtils.hex2byte("CF9FDF46B356378E9AF311B0F981B21A1F22F250FB11F55C958709E3C7241918293483289EAE688A094C02C344E2999F315A72841F489E24B1BA0056CFAB3B479D0E826452375DCDBB67E97EC2AA66F4601D774FEAEF775ACCC621BFEB65FB0053FC5F392AA5E1D4C41A91F14DE8CE"));
        key.setExponent(new byte[]{0x03});
        assertTrue(emv.addCAPublicKey(ISOUtils.hex2byte("A000000333"), key));
        TerminalConfig config = new TerminalConfig();
        config.setTerminalId("10000001");
        config.setTerminalCountryCode("0356");
        assertTrue(emv.setTrmnlParams(config));
        return emv;
    }

    @Test
    public void emvParametersAreLoadedAndReadBack() {
        EmvModule emv = loadedEmvModule();

        List<AIDConfig> aids = emv.fetchAllAID();
        assertEquals(1, aids.size());
        assertArrayEquals(ISOUtils.hex2byte("A000000333010101"), aids.get(0).getAid());
        CAPublicKey key = emv.fetchSpecifiedCAPublicKey(ISOUtils.hex2byte("A000000333"), 0x0B);
        assertEquals(0x0B, key.getIndex());
        assertArrayEquals(new byte[]{0x03}, key.getExponent());

        // A second EmvModule built over the same context sees the AID and key loaded through the
        // first, and deletions made through it show up through the first, so both read and write
        // the terminal's one store.
        EmvModule kernelCommands = new EmvTagEncoder(deviceContext());
        assertArrayEquals(ISOUtils.hex2byte("A000000333010101"), kernelCommands.fetchAllAID().get(0).getAid());
        assertEquals(1, kernelCommands.fetchAllCAPublicKey().size());

        assertTrue(kernelCommands.deleteAID(ISOUtils.hex2byte("A000000333010101")));
        assertTrue(emv.fetchAllAID().isEmpty());
        // Deleting an AID that is no longer stored returns false rather than throwing.
        assertFalse(emv.deleteAID(ISOUtils.hex2byte("A000000333010101")));
        assertTrue(emv.clearCAPublicKeyByRid(ISOUtils.hex2byte("A000000333")));
        assertTrue(emv.fetchAllCAPublicKey().isEmpty());
    }

    /** Answers an EMV transaction as a checkout does: confirm the card, go online, hand back the host's answer. */
    private static final class Checkout implements EmvControllerListener {
        /**
         * Records each callback as text in order, so a test can assert the exact sequence confirm,
         * online, finished.
         */
        final BlockingQueue<String> steps = new LinkedBlockingQueue<String>();
        final String hostAnswer;
        /**
         * Volatile because the callbacks set these on the SDK's thread while the test thread reads
         * them after next() has returned the matching step.
         */
        volatile EmvTransInfo online;
        volatile EmvTransInfo finished;

        Checkout(String hostAnswer) {
            this.hostAnswer = hostAnswer;
        }

        @Override
        public void onRequestTransferConfirm(EmvTransController controller, EmvTransInfo info) {
            steps.add("confirm " + info.getCardNo());
            // Accepting the card lets the kernel go on; without this call the transaction would
            // stall before going online.
            controller.transferConfirm(true);
        }

        @Override
        public void onRequestOnline(EmvTransController controller, EmvTransInfo info) {
            online = info;
            steps.add("online");
            SecondIssuanceRequest answer = new SecondIssuanceRequest();
            // The host's response code decides the outcome: "00" finishes with success, while "51"
            // finishes unsuccessfully and the terminal records a reversal.
            answer.setAuthorisationResponseCode(hostAnswer);
            controller.secondIssuance(answer);
        }

        @Override
        public void onEmvFinished(boolean success, EmvTransInfo info) {
            finished = info;
            steps.add("finished " + success);
        }

        @Override
        public void onError(EmvTransController controller, Exception e) {
            // The exception message is kept so a test can match the terminal's result code in it.
            steps.add("error " + e.getMessage());
        }

        @Override
        public void onFallback(EmvTransInfo info) {
            steps.add("fallback");
        }

        @Override
        public void onFinalAppSelect(EmvTransController controller, EmvTransInfo info) {
        }

        @Override
        public void onRequestAmountEntry(EmvTransController controller, EmvTransInfo info) {
        }

        @Override
        public void onRequestPinEntry(EmvTransController controller, EmvTransInfo info) {
        }

        @Override
        public void onRequestSelectApplication(EmvTransController controller, EmvTransInfo info) {
        }

        /**
         * Same 20-second wait as Events.next(), which turns a stalled transaction into a clear
         * failure.
         */
        String next() throws InterruptedException {
            String step = steps.poll(20, TimeUnit.SECONDS);
            assertNotNull("no EMV step", step);
            return step;
        }
    }

    /**
     * An amount of 250.00 is sent as 12 digits of cents: 25000 padded to "000000025000".
     */
    @Test
    public void emvTransactionGoesOnlineAndIsApproved() throws Exception {
        EmvModule emv = loadedEmvModule();
        terminal.present(K21Terminal.Card.chip(PAN, "281231"));
        Checkout checkout = new Checkout("00");

        emv.getEmvTransController(checkout).startEmv(0, 0, new BigDecimal("250.00"), null, false);

        assertEquals("confirm " + PAN, checkout.next());
        assertEquals("online", checkout.next());
        assertEquals("finished true", checkout.next());
        assertEquals("000000025000", checkout.online.getAmountAuthorisedNumeric());
        assertEquals(8, checkout.online.getAppCryptogram().length);
        assertArrayEquals(new byte[]{0x40}, checkout.finished.getCryptogramInformationData());
        assertFalse(terminal.isReversed());
    }

    @Test
    public void emvTransactionDeclinedByTheHostIsReversed() throws Exception {
        EmvModule emv = loadedEmvModule();
        terminal.present(K21Terminal.Card.chip(PAN, "281231"));
        Checkout checkout = new Checkout("51");

        // Builds the controller directly from the device instead of through getEmvTransController,
        // with the same Checkout answering.
        new EmvControllerImpl(device, checkout).startEmv(0, 0, new BigDecimal("250.00"), null, false);

        assertEquals("confirm " + PAN, checkout.next());
        assertEquals("online", checkout.next());
        assertEquals("finished false", checkout.next());
        assertTrue(terminal.isReversed());
    }

    @Test
    public void emvTransactionWithAnUnsupportedApplicationFails() throws Exception {
        // Taken without loadedEmvModule, so no AID is loaded and the terminal refuses the run with
        // result code E5, which reaches onError.
        EmvModule emv = (EmvModule) device.getStandardModule(ModuleType.COMMON_EMV);
        terminal.present(K21Terminal.Card.chip(PAN, "281231"));
        Checkout checkout = new Checkout("00");

        emv.getEmvTransController(checkout).startEmv(0, 0, BigDecimal.ONE, null, false);

        String step = checkout.next();
        assertTrue(step, step.startsWith("error device refused the command, result code E5"));
    }

    @Test
    public void pbocLogsAreReadFromTheCard() {
        EmvModule emv = loadedEmvModule();
        // A 43-byte log record: the hex head fills bytes 0–21, "SHOP" fills 22–25 as the merchant
        // name, and the rest stays zero.
        byte[] record = new byte[43];
        byte[] head = ISOUtils.hex2byte("261201" + "103000" + "000000012000" + "000000000000" + "0356" + "0356");
        System.arraycopy(head, 0, record, 0, head.length);
        System.arraycopy("SHOP".getBytes(), 0, record, 22, 4);
        record[42] = 0x00;
        terminal.present(K21Terminal.Card.chip(PAN, "281231").withLog(record));

        List<PbocTransLog> logs = emv.fetchPbocLog();

        assertEquals(1, logs.size());
        assertEquals("261201", logs.get(0).getTransDate());
        assertEquals("000000012000", logs.get(0).getAmount());
        assertEquals("SHOP", logs.get(0).getMerchantName());
    }

    /**
     * The card holds an offline balance of 10000 in cents. Paying 30.00 succeeds and leaves 10000
     * − 3000 = 7000, read back from tag 0x9f5d as "000000007000". The later 80.00 (8000) exceeds
     * what is left, so the result code is 4 instead of 0.
     */
    @Test
    public void contactlessQuickPaymentIsApprovedOfflineWithinTheBalance() {
        terminal.present(K21Terminal.Card.contactless(PAN, 0, new byte[]{1, 2, 3, 4}).withOfflineBalance(10000));
        QPBOCModule qpboc = (QPBOCModule) device.getStandardModule(ModuleType.COMMON_QPBOC);

        EmvTransInfo approved = qpboc.startQPBOC(new BigDecimal("30.00"), 10, TimeUnit.SECONDS);
        assertEquals(Integer.valueOf(0), approved.getExecuteRslt());
        assertEquals(PAN, approved.getCardNo());
        assertArrayEquals(ISOUtils.hex2byte("000000007000"), approved.getExternal(0x9f5d));

        // A second QPBOC module built over the same context still sees the balance the first
        // payment reduced.
        EmvTransInfo online = new QpbocEmvModule(deviceContext()).startQPBOC(new BigDecimal("80.00"), 10, TimeUnit.SECONDS);
        assertEquals(Integer.valueOf(4), online.getExecuteRslt());
    }

    @Test
    public void icCardIsPoweredAndAnswersApdus() {
        terminal.present(K21Terminal.Card.chip(PAN, "281231"));
        ICCardModuleImpl ic = (ICCardModuleImpl) device.getStandardModule(ModuleType.COMMON_ICCARDREADER);

        assertEquals(ICCardSlotState.CARD_INSERTED, ic.checkSlotsState().get(ICCardSlot.IC1));
        // Powering on returns the card's answer-to-reset bytes.
        assertArrayEquals(ISOUtils.hex2byte("3B6E000080318066"), ic.powerOn(ICCardSlot.IC1, ICCardType.CPUCARD));
        // An ISO 7816 SELECT by AID with a 5-second timeout; the response ends in the status word
        // 9000.
        byte[] answer = ic.call(ICCardSlot.IC1, ICCardType.CPUCARD, ISOUtils.hex2byte("00A4040008A000000333010101"), 5, TimeUnit.SECONDS);
        assertEquals("9000", ISOUtils.hexString(answer, answer.length - 2, 2));
        ic.powerOff(ICCardSlot.IC1, ICCardType.CPUCARD);
        // Powering off leaves the card in the slot, so the slot still reports CARD_INSERTED.
        assertEquals(ICCardSlotState.CARD_INSERTED, ic.checkSlotsState().get(ICCardSlot.IC1));
    }

    /**
     * No card is presented in this test, so the terminal's failing result code 0xE1 comes back as
     * a DeviceRTException that carries the code and its message.
     */
    @Test
    public void replyWithAFailingResultCodeIsThrown() {
        ICCardModuleImpl ic = (ICCardModuleImpl) device.getStandardModule(ModuleType.COMMON_ICCARDREADER);
        try {
            ic.powerOn(ICCardSlot.IC1, ICCardType.CPUCARD);
            fail("powered a card that is not there");
        } catch (DeviceRTException e) {
            assertEquals(0xE1, e.getCode());
            assertTrue(e.getMessage(), e.getMessage().contains("no card in the slot"));
        }
    }

    @Test
    public void rfCardApduUsesGetResponseAndMifareBlocksNeedTheKey() {
        byte[] uid = {0x11, 0x22, 0x33, 0x44};
        // Block 4 starts with E8 03, which is 1000 read little-endian; the increment below is
        // checked against it.
        terminal.present(K21Terminal.Card.contactless(PAN, 0, uid).withBlock(4, ISOUtils.hex2byte("E8030000000000000000000000000000")));
        K21RFCardModule rf = (K21RFCardModule) device.getStandardModule(ModuleType.COMMON_RFCARDREADER);

        RFResult card = rf.powerOn(new RFCardType[]{RFCardType.ACARD}, 5, TimeUnit.SECONDS);
        assertArrayEquals(uid, card.getCardSerialNo());
        // One call returns the whole FCI: the 6F template at the start and 9000 at the end.
        byte[] fci = rf.call(ISOUtils.hex2byte("00A4040008A000000333010101"), 5, TimeUnit.SECONDS);
        assertEquals("6F", ISOUtils.hexString(fci, 0, 1));
        assertEquals("9000", ISOUtils.hexString(fci, fci.length - 2, 2));

        try {
            // Reading a block before authentication fails with code 0xE4.
            rf.readDataBlock(4);
            fail("read a block without authentication");
        } catch (DeviceRTException e) {
            assertEquals(0xE4, e.getCode());
        }
        // The key is stored in slot 2, loaded from that slot, and then used to authenticate block
        // 4; the reads and increments below depend on this order.
        rf.storeKey(RFKeyMode.KEYA_0X60, 2, ISOUtils.hex2byte("FFFFFFFFFFFF"));
        rf.loadKey(RFKeyMode.KEYA_0X60, 2);
        rf.authenticateByLoadedKey(RFKeyMode.KEYA_0X60, new byte[]{4}, 1);
        // F4 01 00 00 is 500 little-endian, so the block goes from 1000 to 1500 = 0x05DC, which
        // reads back as DC 05 00 00.
        rf.incrementOperation(4, new byte[]{(byte) 0xF4, 0x01, 0x00, 0x00});
        assertEquals("DC050000", ISOUtils.hexString(rf.readDataBlock(4), 0, 4));
        assertTrue(rf.isRfcardExist());
    }

    @Test
    public void keypadAmountIsReadAndCancelIsReported() throws Exception {
        KeyBoardModule keyboard = (KeyBoardModule) device.getStandardModule(ModuleType.COMMON_KEYBOARD);

        // The second argument decides how the typed keys end: true confirms the input, false
        // cancels it (see the PIN read below).
        terminal.type("12550", true);
        Events<KeyBoardReadingEvent<BigDecimal>> amount = new Events<KeyBoardReadingEvent<BigDecimal>>();
        keyboard.readAmt(DispType.NORMAL, "Amount", "Rs.", 1, 12, 10, TimeUnit.SECONDS, amount);
        KeyBoardReadingEvent<BigDecimal> typed = amount.next();
        assertTrue(typed.isConfirmed());
        // Typed digits count as cents: "12550" becomes 12550 / 100 = 125.50.
        assertEquals(new BigDecimal("125.50"), typed.getInputValue());
        // The terminal shows the title and the prompt joined by a newline as its first display
        // line.
        assertEquals("Amount\nRs.", terminal.getDisplay().get(0));

        terminal.type("12", false);
        Events<KeyBoardReadingEvent<String>> pin = new Events<KeyBoardReadingEvent<String>>();
        keyboard.readPwd(DispType.PASSWORD, "PIN", "", 4, 6, 10, TimeUnit.SECONDS, pin);
        assertTrue(pin.next().isUserCanceled());
    }

    /**
     * Expands the 16-byte key to 24 bytes as K1|K2|K1 by copying its first 8 bytes to positions
     * 16–23; ECB without padding, so the block must be a multiple of 8 bytes.
     */
    private static byte[] tdes(byte[] key16, byte[] block) throws Exception {
        byte[] key24 = Arrays.copyOf(key16, 24);
        System.arraycopy(key16, 0, key24, 16, 8);
        Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key24, "DESede"));
        return cipher.doFinal(block);
    }

    @Test
    public void securityModuleAuthenticatesAndReportsTheDevice() throws Exception {
        K21SecurityModule security = (K21SecurityModule) device.getStandardModule(ModuleType.COMMON_SECURITY);

        // The CSN written here is read back unchanged through getDeviceInfo.
        security.setCSN("0102A0B0C0D0");
        DeviceInfo info = security.getDeviceInfo();
        assertEquals("0102A0B0C0D0", info.getCSN());
        assertEquals("FFFF9876543210E00001", info.getKSN());
        assertEquals(DeviceType.ME31, info.getPID());
        assertEquals(8, security.getSecurityRandom().length);

        byte[] challenge = ISOUtils.hex2byte("0102030405060708");
        // MAKE_DATA with key index 1 must equal the challenge encrypted by tdes() under the
        // terminal's key 1, which ties the module's answer to the key the terminal holds.
        AuthenticationResult result = security.bidirectionalAuthentication(AuthenticationType.MAKE_DATA, AuthDataMode.ECB_TDES,
                1, 0, challenge, null, null);
        assertEquals(AuthenticationResult.ResultCode.SUCCESS, result.getResultCode());
        assertArrayEquals(tdes(terminal.getAuthKey(1), challenge), result.getResultData());
        // Index 9 holds no key, so the call returns KEY_NOT_FOUND instead of throwing.
        assertEquals(AuthenticationResult.ResultCode.KEY_NOT_FOUND, security.bidirectionalAuthentication(
                AuthenticationType.MAKE_DATA, AuthDataMode.ECB_TDES, 9, 0, challenge, null, null).getResultCode());

        security.turnoffKeySound();
        assertFalse(terminal.isKeySound());
    }

    @Test
    public void printerPrintsScriptsAndBitmapsAndReportsPaperOut() {
        Printer printer = (Printer) device.getStandardModule(ModuleType.COMMON_PRINTER);

        // The script is sent as GBK bytes; the terminal records it as text on its paper list.
        assertEquals(PrinterResult.SUCCESS, printer.printByScript(PrintContext.defaultContext(),
                "!hz l\n*text c Receipt 0001\n".getBytes(Charset.forName("GBK")), 10, TimeUnit.SECONDS));
        Bitmap logo = Bitmap.createBitmap(384, 40, Bitmap.Config.ARGB_8888);
        logo.eraseColor(0xFF000000);
        assertEquals(PrinterResult.SUCCESS, printer.print(3, logo, 10, TimeUnit.SECONDS));
        // 384 × 40 pixels at one bit each is 15360 / 8 = 1920 bytes, the size the terminal logs
        // for the bitmap.
        assertEquals(Arrays.asList("!hz l\n*text c Receipt 0001\n", "[bitmap 1920 bytes]"), terminal.getPaper());

        // A printer built over the same context prints onto the same paper list, so its slip
        // becomes the third entry.
        Printer mePrinter = new com.newland.me.printer.bitmap.BitmapPrinter(deviceContext());
        assertEquals(PrinterResult.SUCCESS, mePrinter.printByScript(PrintContext.defaultContext(), "Slip 2".getBytes(), 10, TimeUnit.SECONDS));
        assertEquals("Slip 2", terminal.getPaper().get(2));

        // Once paper is out, printing reports OUTOF_PAPER as a result value, not as an exception.
        terminal.setPaperOut(true);
        assertEquals(PrinterResult.OUTOF_PAPER, printer.printByScript(PrintContext.defaultContext(), "x".getBytes(), 10, TimeUnit.SECONDS));
        assertTrue(printer.setBitmapThreshold(90));
        assertEquals(90, terminal.getBitmapThreshold());
    }

    @Test
    public void serialPortWritesAndReadsBack() {
        SerialModuleImpl serial = new SerialModuleImpl(deviceContext());

        // Line settings are applied before open(); each call returns 0 on success.
        assertEquals(0, serial.setconfig(115200, 8, "8N1".getBytes()));
        assertEquals(0, serial.open());
        assertEquals(5, serial.write("hello".getBytes(), 5, 1));
        byte[] buffer = new byte[16];
        // Reads back the bytes written above, and returns the count read.
        assertEquals(5, serial.read(buffer, 16, 1));
        assertEquals("hello", new String(buffer, 0, 5));
        assertTrue(serial.isBufferEmpty(true));
    }

    @Test
    public void deviceFilesAreWrittenRenamedAndDeleted() {
        FileIOModule files = (FileIOModule) device.getStandardModule(ModuleType.COMMON_FILEIO);
        assertEquals(ModuleType.COMMON_FILEIO, files.getStandardModuleType());

        DeviceFileDirector file = files.openDirect("/app/params.dat");
        file.write(0, "TERMINAL=1".getBytes());
        assertTrue(files.exists("/app/params.dat"));
        assertEquals("TERM", new String(file.read(0, 4)));
        // Used space counts file bytes: "TERMINAL=1" is 10.
        assertEquals(10, files.usedSpace());
        files.rename("/app/params.dat", "/app/params.old");
        assertFalse(files.exists("/app/params.dat"));
        files.delete("/app/params.old");
        assertEquals(0, files.usedSpace());
        try {
            // A second delete of the renamed file fails with code 0xF1.
            files.delete("/app/params.old");
            fail("deleted a missing file");
        } catch (DeviceRTException e) {
            assertEquals(0xF1, e.getCode());
        }
    }

    @Test
    public void lcdShowsTextAndAMenuChoice() {
        // The DeviceContext runs LCD commands directly; each reply is cast to the command's own
        // response type.
        CommandExecutor lcd = deviceContext();
        lcd.execute(new DrawText("Welcome"));
        QueryScreenInfo.QueryScreenInfoResponse screen = (QueryScreenInfo.QueryScreenInfoResponse) lcd.execute(new QueryScreenInfo());
        assertEquals(128, screen.getWidth());
        assertEquals(ScreenType.MONOCHROME, screen.getScreenType());

        MenuRoot root = new MenuRoot("0", "Main");
        root.addSubMenu(new Menu("101", "Sale")).addSubMenu(new Menu("102", "Refund"));
        // Key "2" with confirm picks the second menu entry, whose id "102" ends the returned code
        // "00102".
        terminal.type("2", true);
        MenuShowCommand.MenuShowResponse choice = (MenuShowCommand.MenuShowResponse) lcd.execute(new MenuShowCommand(root, 10, TimeUnit.SECONDS));

        assertEquals("00102", choice.getECode());
        // The display keeps the drawn text and then the menu entries in order.
        assertEquals(Arrays.asList("Welcome", "Sale", "Refund"), terminal.getDisplay());
        // An empty input ended with cancel makes the key wait report a cancel.
        terminal.type("", false);
        assertTrue(((KeyWaitCommand.KeyResponse) lcd.execute(new KeyWaitCommand(5, TimeUnit.SECONDS))).isCancel());
    }

    @Test
    public void rawK21ChannelCarriesFramesAndStopsWaitingForAHungDevice() throws Exception {
        // The channel comes from DeviceChannel.getInstance for the application context.
        DeviceChannel channel = DeviceChannel.getInstance(context());
        assertEquals(ConnectionState.PREPARED, channel.queryState());
        channel.setTimeout(30, TimeUnit.SECONDS, null);
        channel.releaseTransaction();

        // Frames command F1 01 with an empty body; in the reply, bytes 7–8 read as the text "00".
        final byte[] frame = DeviceContext.frame(new byte[]{(byte) 0xF1, 0x01}, new byte[0]);
        DeviceResult result = channel.sendCommand(new Command() {
            @Override
            public byte[] getData() {
                return frame;
            }
        }, 5, TimeUnit.SECONDS, null);
        assertEquals(ResultCode.SUCCESS, result.getResultCode());
        assertEquals("00", new String(result.getData(), 7, 2));

        // Once the terminal hangs, the channel reports CMD_INVOKE and refuses setTimeout with a
        // DeviceException2 that carries that state.
        terminal.setHung(true);
        assertEquals(ConnectionState.CMD_INVOKE, channel.queryState());
        try {
            channel.setTimeout(30, TimeUnit.SECONDS, null);
            fail("a hung device accepted a timeout");
        } catch (DeviceException2 e) {
            assertEquals(ConnectionState.CMD_INVOKE, e.getState());
        }
    }
}
