/*
 * Robolectric tests that run micro-ATM withdrawals and balance enquiries from the agent dashboard
 * through the card SDK's login and card-read screens. A reader object is installed as the reader
 * link and given a card, and the bank's terminal keys for it are loaded through Controler before
 * each test. Robolectric only records the screens an activity starts, so runSdk builds each SDK
 * screen from its recorded intent, broadcasts the reader's discovery, and passes every result back
 * one step at a time. The checks cover the result intent, the dashboard text, the printed receipt,
 * the transaction history and the status and card balance the backend records.
 */
package com.obvoria.matmfingpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.dorvafen.message.MessageComm;
import com.eldevex.microatmsdk.MicroAtmLoginScreen;
import com.eldevex.microatmsdk.ReadCardActivity;
import com.eldevex.microatmsdk.ReaderTaskActivity;
import com.mf.mpos.message.comm.CommChannel;
import com.mf.mpos.message.comm.MfReaderStandIn;
import com.mf.mpos.pub.CommEnum;
import com.mf.mpos.pub.Controler;
import com.mf.mpos.util.Misc;
import com.obvoria.R;
import com.obvoria.backend.BackendServer;
import com.obvoria.backend.MatmIciciRoutes;
import com.obvoria.start.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.time.Duration;

/** Micro-ATM (mATM ICICI tile): the EldeVex SDK with the DorvaFen reader stand-in and the host stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MatmIciciJobsTest {

    /**
     * The card number the backend keeps a balance for; it starts each test at 25000.00.
     */
    private static final String CARD = "6521000000000012";
    private BackendServer server;
    /**
     * Reader object installed into the SDK's reader link; tests set its card and PIN and read the
     * commands it received.
     */
    private MfReaderStandIn reader;

    @Before
    public void start() {
        // A new backend for each test, so balances and transaction statuses start fresh.
        server = BackendServer.start(0);
        System.setProperty("obvoria.backend", server.url());
        reader = MfReaderStandIn.install();
        reader.card = new MfReaderStandIn.Card();
        // the bank's keys for this reader, loaded as its key loading does: the PIN key under the master key
        String[] keys = MatmIciciRoutes.of(server).terminalKeys(reader.serialNumber);
        // Controler must be initialised and connected before any key can be loaded; the address it
        // connects to is the one runSdk later reports as found.
        Controler.Init(RuntimeEnvironment.getApplication(), CommEnum.CONNECTMODE.BLUETOOTH, 2);
        Controler.connectPos("04:23:00:AA:BB:CC");
        // Each 32-character key string is passed as two halves, characters 0 to 15 and 16 to 31.
        Controler.LoadMainKey(CommEnum.MAINKEYENCRYPT.KEK, CommEnum.KEYINDEX.INDEX0, CommEnum.MAINKEYTYPE.DOUBLE,
                Misc.asc2hex(keys[0], 0, 16, 0), Misc.asc2hex(keys[0], 16, 16, 0), new byte[0]);
        // The working key is loaded only after the master key, because it is carried under that
        // key; loadResult must be true.
        assertTrue(Controler.LoadWorkKey2(CommEnum.KEYINDEX.INDEX0, CommEnum.WORKKEYTYPE.DOUBLE, (byte) 1,
                Misc.asc2hex(keys[1], 0, 16, 0), Misc.asc2hex(keys[1], 16, 16, 0), Misc.asc2hex(keys[2])).loadResult);
        // Setup itself sends commands to the reader; clearing them here means the checks on
        // reader.commands count only what the test caused.
        reader.commands.clear();
        // The SDK screens scan for and connect to the reader, which needs these runtime
        // permissions.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN);
    }

    @After
    public void stop() {
        // Controler is torn down first, so no reader session survives into the next test.
        Controler.Destory();
        System.clearProperty("obvoria.backend");
        server.stop();
    }

    /** From the app's start to the mATM ICICI dashboard. */
    private MATMICICIDashActivity dashboard() {
        Activity main = Screens.loginThroughDeviceOtp(server, "agent01", "Pass@123");
        // Opening the tile must yield the dashboard activity; the cast fails if the tile opens
        // anything else.
        MATMICICIDashActivity dash = (MATMICICIDashActivity) Screens.openTile(main, R.id.llDashEldeVexMATM);
        // Fixed coordinates are written straight into the dashboard's fields before any form is
        // submitted.
        dash.latitude = 28.6139;
        dash.longitude = 77.2090;
        return dash;
    }

    /** Fills the form and submits; returns the SDK's screen that the reference number opens. */
    private ShadowActivity.IntentForResult submit(MATMICICIDashActivity dash, boolean withdrawal, String amount) {
        Screens.type(dash, R.id.tvInEditMobileNo, "9812345678");
        // The radio chosen here decides the TYPE extra of the SDK start: the tests expect 2 for a
        // withdrawal and 4 for a balance enquiry.
        Screens.click(dash, withdrawal ? R.id.rbtnWithdrawal : R.id.rbtnBalEnquiry);
        if (withdrawal) {
            // The amount field is only filled for a withdrawal; for a balance enquiry the amount
            // argument is never read and may be null.
            Screens.type(dash, R.id.tvInEditAmount, amount);
        }
        Screens.click(dash, R.id.btnSubmit);
        // Submitting may start other screens too; only the start of MicroAtmLoginScreen is
        // returned.
        return startedForResult(dash, MicroAtmLoginScreen.class);
    }

    /** The screen of this class that the activity started for a result (other starts are passed over). */
    private static ShadowActivity.IntentForResult startedForResult(Activity from, Class<? extends Activity> type) {
        // One-element array, because the lambda can't assign a local variable.
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        Screens.waitFor(() -> {
            ShadowActivity.IntentForResult next;
            // Recorded starts are taken off the queue one by one, and those of other classes are
            // dropped; once a match is found the loop stops, so later starts stay queued.
            while (started[0] == null && (next = Shadows.shadowOf(from).getNextStartedActivityForResult()) != null) {
                // Starts with no explicit component can't match a class name and are skipped.
                if (next.intent.getComponent() != null && type.getName().equals(next.intent.getComponent().getClassName())) {
                    started[0] = next;
                }
            }
            // waitFor keeps calling this until a matching start shows up.
            return started[0] != null;
        });
        return started[0];
    }

    /** Discovery finds this device; the SDK's screen gets the ACTION_FOUND broadcast. */
    private static void found(Activity screen, String address) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        // The same broadcast that Bluetooth discovery sends for a device, so the SDK's discovery
        // receiver handles it as if it had been found.
        screen.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        // Runs the main looper so the receiver has handled the device before the caller goes on.
        Screens.idle();
    }

    /** Runs the SDK from its entry with the reader at address and hands its result to the caller. */
    private Intent runSdk(Activity caller, ShadowActivity.IntentForResult sdkStart, boolean deliver) {
        // The SDK's entry screen is built from the exact intent the dashboard sent, extras
        // included.
        MicroAtmLoginScreen sdk = Robolectric.buildActivity(MicroAtmLoginScreen.class, sdkStart.intent).setup().get();
        // The entry screen hands over to ReadCardActivity for a result; that recorded start is the
        // next screen to build.
        ShadowActivity.IntentForResult readStart = startedForResult(sdk, ReadCardActivity.class);
        ReadCardActivity read = Robolectric.buildActivity(ReadCardActivity.class, readStart.intent).setup().get();
        // This is the address Controler connected to in setup; finding it lets the reader session
        // run.
        found(read, "04:23:00:AA:BB:CC");
        // The card-read screen finishes once the transaction with the reader and host has ended.
        Screens.waitFor(read::isFinishing);
        // The read screen's result goes back to the entry screen as its activity result, which
        // makes the entry screen set its own result.
        Shadows.shadowOf(sdk).receiveResult(readStart.intent, Shadows.shadowOf(read).getResultCode(), Shadows.shadowOf(read).getResultIntent());
        Screens.idle();
        Intent result = Shadows.shadowOf(sdk).getResultIntent();
        // With deliver false the dashboard never receives the result, which the tests use to leave
        // a transaction unreported.
        if (deliver) {
            Shadows.shadowOf(caller).receiveResult(sdkStart.intent, Shadows.shadowOf(sdk).getResultCode(), result);
            Screens.idle();
        }
        return result;
    }

    /** Prints the receipt from the Print button on a paired printer and returns what the printer received. */
    private static String printed(Activity dash) throws java.io.IOException {
        // A printer at a fixed address is made bonded, so it is the only choice the print dialog
        // lists.
        BluetoothDevice printer = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        Shadows.shadowOf(printer).setName("Receipt printer");
        Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(java.util.Set.of(printer));
        Shadows.shadowOf(dash.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN);
        assertTrue(Screens.text(dash.findViewById(R.id.llTransReceiptPrint)).contains("Print"));
        Screens.click(dash, R.id.llTransReceiptPrint);
        // The first item of the latest dialog is that printer.
        Shadows.shadowOf((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).clickOnItem(0);
        // The shadow socket's output sink yields the bytes the app wrote to the printer.
        java.io.InputStream sink = Shadows.shadowOf(printer.createRfcommSocketToServiceRecord(java.util.UUID.randomUUID())).getOutputStreamSink();
        StringBuilder text = new StringBuilder();
        Screens.waitFor(() -> {
            try {
                // Each available byte is read and appended as a char, so ASCII receipt text comes
                // through unchanged.
                while (sink.available() > 0) {
                    text.append((char) sink.read());
                }
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            // Polling stops once GS followed by 'V' has arrived, so the whole receipt has been
            // read.
            return text.indexOf("\u001dV") >= 0;
        });
        return text.toString();
    }

    @Test
    public void withdrawalReturnsToTheDashboardIsRecordedAndShowsInTheHistory() throws Exception {
        MATMICICIDashActivity dash = dashboard();
        ShadowActivity.IntentForResult sdkStart = submit(dash, true, "500");
        String txnId = sdkStart.intent.getStringExtra("TXN_ID");
        // The start extras carry the transaction id that the backend and the history later use.
        assertEquals(2, sdkStart.intent.getIntExtra("TYPE", 0));

        Intent result = runSdk(dash, sdkStart, true);
        // Default false, so the assertion passes only if the SDK set TRANS_STATUS to true.
        assertTrue(result.getBooleanExtra("TRANS_STATUS", false));
        // The card number comes back masked, with the first six and last four digits kept.
        assertEquals("652100XXXXXX0012", result.getStringExtra("CARD_NAME"));
        // Worked example: the card starts at 25000.00, and the withdrawal of 500 leaves 24500.00.
        assertEquals("24500.00", MatmIciciRoutes.of(server).cardBalance(CARD));
        String shown = Screens.text(dash);
        assertTrue(shown, shown.contains("WITHDRAWAL") && shown.contains("Success") && shown.contains("24500.0") && shown.contains("ICICI Bank"));
        // The dashboard reports the outcome to the backend asynchronously, so the recorded status
        // is polled.
        Screens.waitFor(() -> "Success".equals(MatmIciciRoutes.of(server).status(txnId)));
        // Printing needs the dashboard to be showing the finished transaction, so it comes after
        // the status check.
        assertTrue(printed(dash).contains("TRN Amount : INR 500.00"));

        dash.onOptionsItemSelected(new RoboMenuItem(R.id.action_top_trans));
        Activity history = Screens.next(dash);
        // Search by transaction id rather than by date, so the one matching row is expected.
        Screens.click(history, R.id.rbtnTransId);
        Screens.type(history, R.id.tvInEditTransID, txnId);
        Screens.click(history, R.id.ivSearch);
        ListView list = history.findViewById(R.id.lvTransHistory);
        Screens.waitFor(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        String text = Screens.text(row);
        // The row shows the id prefixed with "#", the status and the amount.
        assertTrue(text, text.contains("#" + txnId) && text.contains("Success") && text.contains("500"));
    }

    @Test
    public void sdkLaunchCarriesTheMerchantPasswordButDoesNotLogIt() {
        ShadowActivity.IntentForResult sdkStart = submit(dashboard(), false, null);
        // The SDK start must carry the merchant password extra, while no log message may contain
        // "password: ".
        assertEquals("1234", sdkStart.intent.getStringExtra("MERCHANT_PASSWORD"));
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("password: "));
        }
    }

    @Test
    public void balanceEnquiryShowsTheCardBalance() {
        MATMICICIDashActivity dash = dashboard();
        ShadowActivity.IntentForResult sdkStart = submit(dash, false, null);
        // A balance enquiry starts the SDK with TYPE 4.
        assertEquals(4, sdkStart.intent.getIntExtra("TYPE", 0));
        Intent result = runSdk(dash, sdkStart, true);
        // The balance arrives as a double extra and is compared within 0.001.
        assertEquals(25000.0D, result.getDoubleExtra("BALANCE_AMOUNT", 0), 0.001);
        String shown = Screens.text(dash);
        assertTrue(shown, shown.contains("BALANCE ENQUIRY") && shown.contains("25000.0"));
        // An enquiry debits nothing, so the backend balance stays at 25000.00.
        assertEquals("25000.00", MatmIciciRoutes.of(server).cardBalance(CARD));
    }

    @Test
    public void wrongPinIsDeclinedWithoutDebit() {
        // The reader enters 1111, a PIN the test expects the host to reject.
        reader.pin = "1111";
        MATMICICIDashActivity dash = dashboard();
        ShadowActivity.IntentForResult sdkStart = submit(dash, true, "500");
        String txnId = sdkStart.intent.getStringExtra("TXN_ID");
        // Default true, so the test fails unless the SDK explicitly reports false.
        assertFalse(runSdk(dash, sdkStart, true).getBooleanExtra("TRANS_STATUS", true));
        assertTrue(Screens.text(dash).contains("Incorrect PIN"));
        // The failed outcome must still be reported to the backend as Fail, and the balance must
        // stay at 25000.00.
        Screens.waitFor(() -> "Fail".equals(MatmIciciRoutes.of(server).status(txnId)));
        assertEquals("25000.00", MatmIciciRoutes.of(server).cardBalance(CARD));
    }

    @Test
    public void historyRecheckTakesTheBanksResultOfAWithdrawalTheAppNeverReported() {
        MATMICICIDashActivity dash = dashboard();
        ShadowActivity.IntentForResult sdkStart = submit(dash, true, "1000");
        String txnId = sdkStart.intent.getStringExtra("TXN_ID");
        // The SDK runs the withdrawal at the host, but the dashboard never receives the result, so
        // the backend keeps the transaction as Pending.
        runSdk(dash, sdkStart, false);
        assertEquals("Pending", MatmIciciRoutes.of(server).status(txnId));

        dash.onOptionsItemSelected(new RoboMenuItem(R.id.action_top_trans));
        Activity history = Screens.next(dash);
        Screens.click(history, R.id.rbtnTransId);
        Screens.type(history, R.id.tvInEditTransID, txnId);
        Screens.click(history, R.id.ivSearch);
        ListView list = history.findViewById(R.id.lvTransHistory);
        Screens.waitFor(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(Screens.text(row).contains("Pending"));
        // The row's update button asks the backend for the host's outcome; the recorded status
        // turns to Success and the row is re-rendered with it.
        row.findViewById(R.id.btnUpdateStatus).performClick();
        Screens.waitFor(() -> "Success".equals(MatmIciciRoutes.of(server).status(txnId)));
        Screens.waitFor(() -> Screens.text(list.getAdapter().getView(0, null, list)).contains("Success"));
    }

    @Test
    public void withdrawalAmountWithThreeDecimalsEndsWithAnErrorAndNoDebit() {
        MATMICICIDashActivity dash = dashboard();
        ShadowActivity.IntentForResult sdkStart = submit(dash, true, "500");
        // The extra is overwritten after the dashboard built it, so the SDK itself must refuse an
        // amount with three decimals.
        sdkStart.intent.putExtra("AMOUNT", "500.505");
        Intent result = runSdk(dash, sdkStart, false);
        assertFalse(result.getBooleanExtra("TRANS_STATUS", true));
        assertEquals("Invalid amount", result.getStringExtra("MESSAGE"));
        // Refused before the host debits anything, so the balance is unchanged.
        assertEquals("25000.00", MatmIciciRoutes.of(server).cardBalance(CARD));
    }

    @Test
    public void readerFoundAfterAnotherDeviceStillRunsTheBalanceEnquiry() {
        MATMICICIDashActivity dash = dashboard();
        ShadowActivity.IntentForResult sdkStart = submit(dash, false, null);
        MicroAtmLoginScreen sdk = Robolectric.buildActivity(MicroAtmLoginScreen.class, sdkStart.intent).setup().get();
        ShadowActivity.IntentForResult readStart = startedForResult(sdk, ReadCardActivity.class);
        ReadCardActivity read = Robolectric.buildActivity(ReadCardActivity.class, readStart.intent).setup().get();
        // An unrelated device is found first; the reader found after it must still be used.
        found(read, "00:1A:7D:DA:71:13");
        found(read, "04:23:00:AA:BB:CC");
        Screens.waitFor(read::isFinishing);
        assertTrue(Shadows.shadowOf(read).getResultIntent().getBooleanExtra("TRANS_STATUS", false));
        // Setup cleared the commands, so any command here means the reader was actually talked to.
        assertFalse(reader.commands.isEmpty());
    }

    @Test
    public void readerIsConnectedOffTheMainThread() {
        Thread[] openedOn = new Thread[1];
        // A dynamic proxy replaces the current reader link; it records the thread that calls
        // "open" and forwards every call to the reader object, which must therefore implement
        // CommChannel.
        MessageComm.currentComm = (CommChannel) Proxy.newProxyInstance(CommChannel.class.getClassLoader(), new Class<?>[] {CommChannel.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("open")) {
                        openedOn[0] = Thread.currentThread();
                    }
                    return method.invoke(reader, args);
                });
        MATMICICIDashActivity dash = dashboard();
        assertTrue(runSdk(dash, submit(dash, false, null), false).getBooleanExtra("TRANS_STATUS", false));
        // The link must have been opened, and not on the main looper's thread.
        assertTrue(openedOn[0] != null && openedOn[0] != Looper.getMainLooper().getThread());
    }

    @Test
    public void readerThatIsNotFoundEndsTheTransactionAsFailed() {
        MATMICICIDashActivity dash = dashboard();
        ShadowActivity.IntentForResult sdkStart = submit(dash, true, "500");
        String txnId = sdkStart.intent.getStringExtra("TXN_ID");
        MicroAtmLoginScreen sdk = Robolectric.buildActivity(MicroAtmLoginScreen.class, sdkStart.intent).setup().get();
        ShadowActivity.IntentForResult readStart = startedForResult(sdk, ReadCardActivity.class);
        ReadCardActivity read = Robolectric.buildActivity(ReadCardActivity.class, readStart.intent).setup().get();
        // Only an unrelated device is ever found, so the search can only end by timing out.
        found(read, "00:1A:7D:DA:71:13");
        // The main looper clock is moved one second past READER_SEARCH_MS, which is enough for the
        // search timeout to run.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ReaderTaskActivity.READER_SEARCH_MS + 1000));
        assertTrue(read.isFinishing());
        Intent failed = Shadows.shadowOf(read).getResultIntent();
        assertEquals("Card reader not found", failed.getStringExtra("MESSAGE"));
        // No command reached the reader, because it was never connected.
        assertTrue(reader.commands.isEmpty());

        // The failure is passed back by hand with RESULT_OK, first to the SDK entry screen and
        // then to the dashboard.
        Shadows.shadowOf(sdk).receiveResult(readStart.intent, Activity.RESULT_OK, failed);
        Shadows.shadowOf(dash).receiveResult(sdkStart.intent, Activity.RESULT_OK, Shadows.shadowOf(sdk).getResultIntent());
        Screens.idle();
        assertTrue(Screens.text(dash).contains("Card reader not found"));
        // The dashboard still records the transaction as Fail, and the card keeps 25000.00.
        Screens.waitFor(() -> "Fail".equals(MatmIciciRoutes.of(server).status(txnId)));
        assertEquals("25000.00", MatmIciciRoutes.of(server).cardBalance(CARD));
    }
}
