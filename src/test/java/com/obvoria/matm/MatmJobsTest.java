/*
 * Runs the mATM jobs from login through the dashboard tile, with a Bluetooth reader bonded in the
 * shadow adapter, a card inserted into the terminal object, and a payment host that keeps card
 * balances. Each test first pairs the reader through the SDK's device screen. Most then run one
 * transaction through the SDK's transaction screen, which is built by hand from the intent the
 * dashboard started; its result is handed back to the dashboard. Card balances are checked at the
 * host: 25000.00 at the start, less the amount when a withdrawal succeeds, and unchanged after a
 * failed read, a wrong PIN or a reversal.
 */
package com.obvoria.matm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.RadioButton;

import com.obvoria.R;
import com.obvoria.backend.BackendServer;
import com.obvoria.backend.FinoPaymentHost;
import com.obvoria.backend.MatmFinoRoutes;
import com.obvoria.devices.PaxTerminal;
import com.obvoria.start.Screens;
import com.ralvario.finosdk.activity.DeviceSettingActivity;
import com.ralvario.finosdk.activity.EmvFileDownloadActivity;
import com.ralvario.finosdk.activity.MainTransactionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

/** The mATM jobs from the app's start, with the card reader and the payment host stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class MatmJobsTest {
    /**
     * The reader's Bluetooth address: the bonded device and the terminal both use it, and pairing
     * must store it.
     */
    private static final String READER = "00:11:22:33:AA:BB";
    /**
     * The card number inserted into the terminal; the host's balances are looked up by it, and the
     * dashboard shows it masked.
     */
    private static final String PAN = "6521600000000012";

    private BackendServer server;
    private FinoPaymentHost host;
    private PaxTerminal terminal;

    @Before
    public void start() throws Exception {
        server = BackendServer.start(0);
        System.setProperty("obvoria.backend", server.url());
        host = MatmFinoRoutes.paymentHost();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        Shadows.shadowOf(adapter).setEnabled(true);
        BluetoothDevice reader = adapter.getRemoteDevice(READER);
        ShadowBluetoothDevice shadowReader = Shadows.shadowOf(reader);
        shadowReader.setName("A920 reader");
        // Bonding puts the reader in the list that the SDK's pairing dialog offers; it is the only
        // bonded device, so it is that dialog's first item.
        Shadows.shadowOf(adapter).setBondedDevices(Collections.singleton(reader));
        terminal = new PaxTerminal();
        terminal.attachBluetooth(READER);
        // The last value matches the PIN the host gives this card in the over-balance test;
        // inserting the card with 1111 instead is declined as an incorrect PIN.
        terminal.insertCard(PAN, "2612", "1234");
    }

    @After
    public void stop() throws Exception {
        // The terminal and host are closed before the server, and both system properties are
        // cleared so the next test sets up from nothing.
        terminal.close();
        host.stop();
        server.stop();
        System.clearProperty("obvoria.backend");
        System.clearProperty("finosdk.host");
    }

    @Test
    public void cardReaderIsPairedFromTheDashboard() {
        MATMDashboardActivity dash = openMatm();
        pairReader(dash);
        // Pairing must leave the reader's address in the BTConnection preferences under
        // BT_NONPIN_ADDRESS.
        assertEquals(READER, dash.getSharedPreferences("BTConnection", Context.MODE_PRIVATE).getString("BT_NONPIN_ADDRESS", null));
        assertTrue(dialogText().contains("Status : Success"));
    }

    @Test
    public void emvParametersAreLoadedIntoThePairedReader() {
        MATMDashboardActivity dash = openMatm();
        pairReader(dash);
        // With a reader stored, the same button that opened the pairing screen now opens the EMV
        // download.
        Screens.click(dash, R.id.tvUpdateEMV);
        Activity download = Screens.next(dash);
        assertTrue(download instanceof EmvFileDownloadActivity);
        Screens.waitFor(() -> dialogText().contains("EMV parameters loaded"));
        // The download must have written the parameter file into the terminal and set tag 9F1A,
        // which is compared as upper-case hex.
        assertTrue(terminal.files.containsKey(EmvFileDownloadActivity.PARAM_FILE));
        assertEquals("0356", PaxTerminalHex.of(terminal.transactionTags.get("9F1A")));
    }

    @Test
    public void cashWithdrawalDebitsTheCardAndShowsInTheResultAndTheHistory() {
        MATMDashboardActivity dash = openMatm();
        pairReader(dash);
        Intent result = runTransaction(dash, true, "1500");
        assertEquals("SUCCESS", result.getStringExtra("TransactionStatus"));
        // 25000.00 less the 1500 withdrawn.
        assertEquals("23500.00", host.balance(PAN));

        Screens.waitFor(() -> Screens.text(dash).contains("SUCCESS"));
        String shown = Screens.text(dash);
        // The card number is shown with its first six and last four digits and X in between:
        // 6521600000000012 becomes 652160XXXXXX0012.
        assertTrue(shown, shown.contains("23500.00") && shown.contains("1500") && shown.contains("652160XXXXXX0012"));
        assertTrue(dash.printReceiptText, dash.printReceiptText.contains("Status: SUCCESS") && dash.printReceiptText.contains("TRN Amount : INR 1500.00") && dash.receiptDetails.contains("Withdrawal Amount : INR 1500.00"));
        assertTrue(dash.findViewById(R.id.llTransReceiptPrint).isShown() && Screens.text(dash.findViewById(R.id.llTransReceiptPrint)).contains("Print"));
        // The Bluetooth permissions are granted before the print tap, and the tap must then show
        // the printer selection dialog.
        Shadows.shadowOf(dash.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        Screens.click(dash, R.id.llTransReceiptPrint);
        assertTrue(dialogText().contains("Bluetooth printer selection"));

        Shadows.shadowOf(dash).clickMenuItem(R.id.action_top_trans);
        Activity history = Screens.next(dash);
        ((RadioButton) history.findViewById(R.id.rbtnMobileNo)).setChecked(true);
        // Searched by the mobile number that every transaction here is submitted with.
        Screens.type(history, R.id.tvInEditMobileNo, "9876500001");
        Screens.click(history, R.id.ivSearch);
        Screens.waitFor(() -> Screens.text(history).contains("SUCCESS") && Screens.text(history).contains("Cash Withdrawal"));
    }

    @Test
    public void balanceEnquiryShowsTheCardBalance() {
        MATMDashboardActivity dash = openMatm();
        pairReader(dash);
        Intent result = runTransaction(dash, false, null);
        assertEquals("SUCCESS", result.getStringExtra("TransactionStatus"));
        // The enquiry takes nothing, so the result carries the full starting balance.
        assertEquals("25000.00", result.getStringExtra("AvailableBalance"));
        Screens.waitFor(() -> Screens.text(dash).contains("BALANCE ENQUIRY") && Screens.text(dash).contains("25000.00"));
    }

    @Test
    public void aCardTheReaderCannotReadLeavesTheCardUntouched() {
        // Set before the dashboard opens, so the card read in the transaction fails.
        terminal.cardReadFails = true;
        MATMDashboardActivity dash = openMatm();
        pairReader(dash);
        Intent result = runTransaction(dash, true, "500");
        assertEquals("FAILED", result.getStringExtra("TransactionStatus"));
        // The error must name the terminal's card-read code.
        assertTrue(result.getStringExtra("ErrorDtls"), result.getStringExtra("ErrorDtls").contains("could not read the card (code " + PaxTerminal.ERR_CARD_READ + ")"));
        assertEquals("25000.00", host.balance(PAN));
        // A failed read leaves the dashboard showing PENDING rather than FAILED.
        Screens.waitFor(() -> Screens.text(dash).contains("PENDING"));
    }

    @Test
    public void aWithdrawalOverTheCardBalanceIsDeclined() {
        // Registers the card at the host with 800.00, below the 1000 asked for below.
        host.addCard(PAN, "1234", "30012345678", "Fino Payments Bank", "800.00");
        MATMDashboardActivity dash = openMatm();
        pairReader(dash);
        Intent result = runTransaction(dash, true, "1000");
        assertEquals("FAILED", result.getStringExtra("TransactionStatus"));
        assertEquals("Insufficient funds", result.getStringExtra("ErrorDtls"));
        assertEquals("800.00", host.balance(PAN));
        // The first byte of the 9F27 tag stored in the terminal must be zero.
        assertEquals(new byte[]{0x00}[0], terminal.transactionTags.get("9F27")[0]);
        Screens.waitFor(() -> Screens.text(dash).contains("FAILED"));
    }

    @Test
    public void aWrongPinIsDeclinedAsFailed() {
        terminal.insertCard(PAN, "2612", "1111");
        MATMDashboardActivity dash = openMatm();
        pairReader(dash);
        Intent result = runTransaction(dash, true, "500");
        assertEquals("FAILED", result.getStringExtra("TransactionStatus"));
        assertEquals("Incorrect PIN", result.getStringExtra("ErrorDtls"));
        assertEquals("25000.00", host.balance(PAN));
        Screens.waitFor(() -> Screens.text(dash).contains("FAILED"));
    }

    @Test
    public void aWithdrawalTheCardDoesNotCompleteIsReversedAtTheHost() {
        // The card leaves the reader before the transaction completes, so the host must undo the
        // debit and the balance stays 25000.00.
        terminal.cardRemovedBeforeCompletion = true;
        MATMDashboardActivity dash = openMatm();
        pairReader(dash);
        Intent result = runTransaction(dash, true, "2000");
        assertEquals("FAILED", result.getStringExtra("TransactionStatus"));
        assertTrue(result.getStringExtra("ErrorDtls"), result.getStringExtra("ErrorDtls").endsWith("it was reversed."));
        assertEquals("25000.00", host.balance(PAN));
        Screens.waitFor(() -> Screens.text(dash).contains("REVERSED"));
    }

    @Test
    public void aWithdrawalWhoseAcknowledgementFailsIsSettledByItsStatus() {
        // With the acknowledgement call failing, the withdrawal still ends as SUCCESS, and 700 is
        // debited, leaving 24300.00.
        host.acknowledgementDown = true;
        MATMDashboardActivity dash = openMatm();
        pairReader(dash);
        Intent result = runTransaction(dash, true, "700");
        assertEquals("SUCCESS", result.getStringExtra("TransactionStatus"));
        assertEquals("24300.00", host.balance(PAN));
    }

    // ---- helpers -----------------------------------------------------------------------------

    private MATMDashboardActivity openMatm() {
        Activity main = Screens.loginThroughDeviceOtp(server, "agent01", "Pass@123");
        return (MATMDashboardActivity) Screens.openTile(main, R.id.llDashMATM);
    }

    /** Picks the reader in the SDK's pairing screen and hands the result back to the dashboard. */
    private void pairReader(MATMDashboardActivity dash) {
        Screens.click(dash, R.id.tvUpdateEMV);
        // The first tap on tvUpdateEMV starts the SDK's pairing screen for a result.
        ShadowActivity.IntentForResult started = Shadows.shadowOf(dash).getNextStartedActivityForResult();
        assertEquals(DeviceSettingActivity.class.getName(), started.intent.getComponent().getClassName());
        // Robolectric only records the start, so the pairing screen is built and set up here from
        // that intent.
        DeviceSettingActivity pairing = Robolectric.buildActivity(DeviceSettingActivity.class, started.intent).setup().get();
        AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 0 is the only bonded reader.
        Shadows.shadowOf(choose).clickOnItem(0);
        Screens.idle();
        // The pairing screen's code and intent are handed back to the dashboard, which stores the
        // reader.
        Shadows.shadowOf(dash).receiveResult(started.intent, Shadows.shadowOf(pairing).getResultCode(), Shadows.shadowOf(pairing).getResultIntent());
        Screens.idle();
    }

    /** Submits a withdrawal (or a balance enquiry), runs the SDK's transaction screen to its end and returns its result. */
    private Intent runTransaction(MATMDashboardActivity dash, boolean withdrawal, String amount) {
        // The form is used only after the dashboard's header data has arrived.
        Screens.waitFor(() -> !"".equals(dash.headerData));
        ((RadioButton) dash.findViewById(withdrawal ? R.id.rbtnWithdrawal : R.id.rbtnBalEnquiry)).setChecked(true);
        Screens.type(dash, R.id.tvInEditMobileNo, "9876500001");
        if (amount != null) {
            Screens.type(dash, R.id.tvInEditAmount, amount);
        }
        Screens.click(dash, R.id.btnSubmit);
        // A one-element array lets the wait lambda keep the start it took.
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        Screens.waitFor(() -> (started[0] = Shadows.shadowOf(dash).getNextStartedActivityForResult()) != null);
        assertEquals(MainTransactionActivity.class.getName(), started[0].intent.getComponent().getClassName());
        MainTransactionActivity screen = Robolectric.buildActivity(MainTransactionActivity.class, started[0].intent).setup().get();
        // Each check advances the main looper by one second so the SDK's timed steps run, until
        // the screen finishes.
        Screens.waitFor(() -> {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            return screen.isFinishing();
        });
        Intent data = Shadows.shadowOf(screen).getResultIntent();
        // Handing the result back lets the dashboard show the outcome the tests then wait for; the
        // same intent is returned so its extras can be asserted.
        Shadows.shadowOf(dash).receiveResult(started[0].intent, Shadows.shadowOf(screen).getResultCode(), data);
        Screens.idle();
        return data;
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Empty when no dialog has been shown, so a caller's contains check simply fails.
        return dialog == null ? "" : Screens.text(dialog.getWindow().getDecorView());
    }

    /**
     * Formats each byte as two upper-case hex digits; Java's formatter treats a negative byte as
     * unsigned, so the bytes 0x0A and 0xFF give 0AFF.
     */
    private static final class PaxTerminalHex {
        static String of(byte[] b) {
            StringBuilder sb = new StringBuilder();
            for (byte x : b) {
                sb.append(String.format("%02X", x));
            }
            return sb.toString();
        }
    }
}
