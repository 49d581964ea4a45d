/*
 * Covers the steps an existing eDMT sender takes after reaching the dashboard: KYC from an offline
 * Aadhaar zip, KYC from manual documents, and the refund of a failed transfer. The sender is
 * seeded in startBackend, so dashboard() goes straight from the mobile number to the DMT dashboard
 * without an OTP. Files are fed through pick, which plays both the app's file picker and the
 * system chooser it opens. Picked images are real PNG files on disk, and the ImageView shadow
 * decodes them by path.
 */
package com.obvoria.dmt.edmt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.jaiselrahman.filepicker.activity.FilePickerActivity;
import com.obvoria.R;
import com.obvoria.backend.BackendServer;
import com.obvoria.backend.DmtBank;
import com.obvoria.backend.DmtRoutes;
import com.obvoria.dmt.DmtTestSteps;
import com.obvoria.dmt.KYCEOfflineDMTActivity;
import com.obvoria.dmt.KYCManualDMTActivity;
import com.obvoria.dmt.OTPVerifyDMTActivity;
import com.obvoria.dmt.TransHistoryDMTActivity;
import com.obvoria.start.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/** eDMT: the sender's KYC by the offline Aadhaar file and by documents, and the refund of a failed transfer with the sender's OTP. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DmtEdmtKycRefundJobTest.ShadowPickedImageView.class)
public class DmtEdmtKycRefundJobTest {
    /**
     * SENDER is seeded with the name Anil Gupta before every test. ACCOUNT is the beneficiary
     * account that the refund test closes.
     */
    private static final String SENDER = "9877766644", ACCOUNT = "3123456789013";
    private BackendServer server;
    private DmtBank bank;

    /**
     * An ImageView showing a picked file. The platform's ImageView decodes it through ImageDecoder from
     * a file descriptor, which Robolectric's legacy graphics cannot (and its native graphics has no
     * Linux Arm build); the file is decoded by its path instead, as BitmapFactory can.
     */
    @Implements(ImageView.class)
    public static class ShadowPickedImageView extends ShadowView {
        /**
         * Robolectric injects the ImageView that this shadow belongs to, so the decoded bitmap
         * lands on the real view.
         */
        @RealObject
        private ImageView realImageView;

        @Implementation
        protected void setImageURI(Uri uri) {
            // uri.getPath() gives a file path only for file URIs, and those are the URIs pick
            // produces with Uri.fromFile.
            realImageView.setImageBitmap(BitmapFactory.decodeFile(uri.getPath()));
        }
    }

    @Before
    public void startBackend() {
        server = BackendServer.start(0);
        System.setProperty("obvoria.backend", server.url());
        bank = DmtRoutes.bank(server);
        // Because the sender already exists, the mobile-number dialog in dashboard() leads
        // straight to the dashboard rather than to registration.
        bank.addSender(SENDER, "Anil Gupta");
    }

    @After
    public void stopBackend() {
        System.clearProperty("obvoria.backend");
        server.stop();
    }

    private Activity dashboard() {
        Activity main = DmtTestSteps.login(server);
        DmtTestSteps.tapTile(main, R.id.llDashDMTYesBank, () -> DmtTestSteps.isShowing("eDMT"));
        ((AlertDialog) DmtTestSteps.dialogWith("eDMT")).getListView().performItemClick(null, 1, 1);
        Screens.idle();
        Dialog ask = DmtTestSteps.dialogWith("mobile number");
        DmtTestSteps.type(ask, R.id.etMobileNo, SENDER);
        DmtTestSteps.press(ask, DialogInterface.BUTTON_POSITIVE);
        Activity dashboard = DmtTestSteps.nextScreen();
        // The dashboard is ready once it shows the seeded sender's name.
        Screens.waitFor(() -> Screens.text(dashboard).contains("Anil Gupta"));
        return dashboard;
    }

    /** Taps the field, and in the file picker that opens picks the file as the phone's picker would. */
    private static void pick(Activity form, int field, File file) {
        Screens.click(form, field);
        // The form starts the library's FilePickerActivity for a result. Its intent is read here
        // so the picker can be built from it.
        ShadowActivity.IntentForResult started = Shadows.shadowOf(form).getNextStartedActivityForResult();
        FilePickerActivity picker = Robolectric.buildActivity(FilePickerActivity.class, started.intent).setup().get();
        // The picker in turn asks the system for content, and the assertion checks that it uses
        // ACTION_GET_CONTENT.
        ShadowActivity.IntentForResult system = Shadows.shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, system.intent.getAction());
        // Answers the picker as the system chooser would, with RESULT_OK and the file's URI.
        Shadows.shadowOf(picker).receiveResult(system.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Forwards the picker's own result code and intent to the form, which completes the pick
        // on the form's side.
        Shadows.shadowOf(form).receiveResult(started.intent, Shadows.shadowOf(picker).getResultCode(), Shadows.shadowOf(picker).getResultIntent());
        Screens.idle();
    }

    private static File photo(String name) throws IOException {
        File file = File.createTempFile(name, ".png");
        // Writes a real 40 by 30 RGB PNG, because the ImageView shadow decodes the picked file
        // from disk.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /** Picks the PAN card (type 4, which needs no Form 60) in the proof list. */
    private static void panCard(Activity form) {
        Screens.click(form, R.id.tvInEditSelectIDProof);
        ListView proofs = DmtTestSteps.dialogWithView(R.id.listView).findViewById(R.id.listView);
        proofs.performItemClick(null, 0, 0);
        Screens.idle();
    }

    @Test
    public void offlineAadhaarFileWithTheProofSetsTheSendersKyc() throws IOException {
        Activity dashboard = dashboard();
        Screens.click(dashboard, R.id.relEOfflineKYC);
        Activity form = Screens.next(dashboard);
        assertTrue(form instanceof KYCEOfflineDMTActivity);
        File zip = File.createTempFile("offlineaadhaar", ".zip");
        // Try-with-resources closes the stream, which finishes the zip before the form picks it.
        // The zip holds one entry, offlineaadhaar.xml.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("offlineaadhaar.xml"));
            out.write("<OfflinePaperlessKyc referenceId=\"456720190101\"/>".getBytes());
        }
        Screens.type(form, R.id.tvInEditAadharCardNo, "456789012345");
        pick(form, R.id.tvInEditAadhaarXMLZipFile, zip);
        Screens.type(form, R.id.tvInEditShareCode, "1234");
        panCard(form);
        Screens.type(form, R.id.tvInEditProofNo, "ABCPG1234K");
        pick(form, R.id.tvInEditFrontPhoto, photo("front"));
        pick(form, R.id.tvInEditBackPhoto, photo("back"));
        // Checking that the sender is not yet KYC here shows that the later true value comes from
        // the submit.
        assertFalse(bank.isKyc(SENDER));
        Screens.click(form, R.id.btnSubmit);
        DmtTestSteps.dialogWith("KYC documents received");
        assertTrue(bank.isKyc(SENDER));
    }

    @Test
    public void manualDocumentsSetTheSendersKyc() throws IOException {
        Activity dashboard = dashboard();
        Screens.click(dashboard, R.id.relManualKYC);
        Activity form = Screens.next(dashboard);
        assertTrue(form instanceof KYCManualDMTActivity);
        Screens.type(form, R.id.tvInEditName, "Anil Gupta");
        Screens.type(form, R.id.tvInEditMobileNo, SENDER);
        Screens.type(form, R.id.tvInEditAadharCardNo, "456789012345");
        pick(form, R.id.tvInEditAadharFrontPhoto, photo("aadhaarfront"));
        pick(form, R.id.tvInEditAadharBackPhoto, photo("aadhaarback"));
        panCard(form);
        // The PAN card needs no Form 60, so the form must not show the Form60 field.
        assertFalse(Screens.text(form).contains("Form60"));
        Screens.type(form, R.id.tvInEditProofNo, "ABCPG1234K");
        pick(form, R.id.tvInEditCustPhoto, photo("customer"));
        pick(form, R.id.tvInEditFrontPhoto, photo("front"));
        pick(form, R.id.tvInEditBackPhoto, photo("back"));
        Screens.click(form, R.id.btnSubmit);
        DmtTestSteps.dialogWith("KYC documents received");
        assertTrue(bank.isKyc(SENDER));
    }

    /** Searches the proof list for the text and picks the first item it shows. */
    private static void searchProof(Activity form, String search) {
        Screens.click(form, R.id.tvInEditSelectIDProof);
        Dialog proofs = DmtTestSteps.dialogWithView(R.id.listView);
        DmtTestSteps.type(proofs, R.id.etSearch, search);
        ((ListView) proofs.findViewById(R.id.listView)).performItemClick(null, 0, 0);
        Screens.idle();
    }

    @Test
    public void proofPickedFromASearchKeepsItsTypeIdAndAsksForTheForm60() {
        Activity dashboard = dashboard();
        Screens.click(dashboard, R.id.relManualKYC);
        KYCManualDMTActivity manual = (KYCManualDMTActivity) Screens.next(dashboard);
        searchProof(manual, "Pass");
        // The id must be "3", the searched proof's own type. Position 0 in the unfiltered list
        // gives type 4 (see panCard), so a list that mapped positions to ids before filtering
        // would fail here.
        assertEquals("3", manual.selectedProofTypeId);
        assertTrue(Screens.text(manual).contains("Form60"));

        // The same search check is repeated on the offline KYC form, opened from the same
        // dashboard.
        Screens.click(dashboard, R.id.relEOfflineKYC);
        KYCEOfflineDMTActivity offline = (KYCEOfflineDMTActivity) Screens.next(dashboard);
        searchProof(offline, "Pass");
        assertEquals("3", offline.selectedProofTypeId);
        assertTrue(Screens.text(offline).contains("Form60"));
    }

    @Test
    public void failedTransferIsRefundedWithTheSendersOtpAfterAWrongOne() {
        // Seeds a beneficiary and closes its account, so the transfer sent next fails at the bank.
        // The agent is still debited down to 10500.00.
        String beneId = bank.addBeneficiary(SENDER, "Sunil Gupta", ACCOUNT, "SBIN0000691");
        bank.closeAccount(ACCOUNT);
        String transId = bank.send("agent01", SENDER, beneId, "2000", "IMPS");
        assertEquals("10500.00", bank.agentBalance("agent01"));
        Activity dashboard = dashboard();
        Shadows.shadowOf(dashboard).clickMenuItem(R.id.action_top_trans);
        Activity history = Screens.next(dashboard);
        assertTrue(history instanceof TransHistoryDMTActivity);
        // Searches the history by transaction id, so the failed transfer is the first row.
        Screens.click(history, R.id.rbtnTransId);
        Screens.type(history, R.id.tvInEditTransID, transId);
        Screens.click(history, R.id.ivSearch);
        ListView list = history.findViewById(R.id.lvTransHistory);
        // Results arrive asynchronously, so the test waits until the adapter holds at least one
        // row.
        Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // Builds the first row's view straight from the adapter, so its Update Status button can
        // be clicked.
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.btnUpdateStatus).performClick();
        DmtTestSteps.click(DmtTestSteps.dialogWithView(R.id.btnYes), R.id.btnYes);
        Activity otp = Screens.next(history);
        assertTrue(otp instanceof OTPVerifyDMTActivity);
        // The refund OTP is ten characters long. The null check covers the wait before any OTP has
        // been issued.
        Screens.waitFor(() -> server.lastOtp("agent01") != null && server.lastOtp("agent01").length() == 10);
        String sent = server.lastOtp("agent01");
        // Picks a ten-character code that cannot equal the one sent, so the Invalid OTP dialog is
        // certain.
        DmtTestSteps.enterPin(otp, sent.equals("0000000000") ? "1111111111" : "0000000000");
        DmtTestSteps.dialogWith("Invalid OTP");
        DmtTestSteps.enterPin(otp, sent);
        DmtTestSteps.dialogWith("Refund successful");
        assertEquals("Refunded", bank.status(transId));
        // The refund returns the 2000, taking agent01 from 10500.00 back to 12500.00.
        assertEquals("12500.00", bank.agentBalance("agent01"));
    }
}
