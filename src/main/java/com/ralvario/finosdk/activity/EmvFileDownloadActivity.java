/*
 * Configures the card reader's EMV terminal data and, when asked, pushes an application list file
 * to it, all off the main thread. onCreate reads the extras and starts a worker thread that calls
 * load. load connects, writes TERMINAL_PARAMS as TLV transaction data and, with a file wanted,
 * writes parameterFile() to the cache directory and downloads it while reporting progress. The
 * integer result comes back through mainHandler, where 0 reads as success and any other code
 * appears in the message.
 */
package com.ralvario.finosdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.ralvario.finosdk.R;
import com.ralvario.finosdk.helpers.FinoApplication;
import com.ralvario.finosdk.helpers.HexUtils;
import com.ralvario.finosdk.helpers.Utils;
import com.tortebex.easylink.a.PaxConnectionManager;
import com.tortebex.easylink.device.DeviceInfo;
import com.tortebex.easylink.listener.FileDownloadListener;
import com.tortebex.easylink.model.DataModel;
import com.tortebex.easylink.model.TLVDataObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the EMV parameters into the card reader (extras isParamFileDownload, name, address): the
 * terminal parameters are set as configuration data and, with isParamFileDownload, the
 * application and CA public key file is downloaded to the reader. The result is shown in a
 * dialog whose OK closes the screen.
 */
public class EmvFileDownloadActivity extends Activity {

    /** Name of the parameter file on the reader. */
    public static final String PARAM_FILE = "emv_param.bin";

    /** Terminal parameters (configuration item, value): country and currency India, terminal type 22. */
    private static final String[][] TERMINAL_PARAMS = {
            {"9F1A", "0356"}, {"5F2A", "0356"}, {"5F36", "02"}, {"9F35", "22"}, {"9F33", "E0F8C8"},
            {"9F40", "6000F0A001"}, {"9F1B", "00000000"}, {"9F09", "008C"}};

    /** Applications (AID, label, floor limit in paise) the reader accepts. */
    private static final String[][] APPLICATIONS = {
            {"A0000005241010", "RuPay", "000000000000"},
            {"A0000000031010", "VISA", "000000000000"},
            {"A0000000041010", "MasterCard", "000000000000"}};

    /**
     * The worker thread and the download callbacks post their view updates through this
     * main-looper handler, since views may only be touched on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private TextView statusView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statusView = new TextView(this);
        statusView.setGravity(Gravity.CENTER);
        statusView.setPadding(32, 32, 32, 32);
        setContentView(statusView);
        statusView.setText(getString(R.string.str_loading_emv_params));

        final String name = getIntent().getStringExtra("name");
        final String address = getIntent().getStringExtra("address");
        final boolean withFile = getIntent().getBooleanExtra("isParamFileDownload", false);
        // load's reader calls (connect with a timeout of 20000, then the transfers) run on this
        // named worker thread instead of in onCreate.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final int result = load(name, address, withFile);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Any non-zero result is shown as the reader's answer, including 9007,
                        // which load returns on its own when the file cannot be written.
                        String message = result == 0 ? "EMV parameters loaded into the card reader " + name
                                : "EMV parameters not loaded: card reader " + name + " answered " + result;
                        statusView.setText(message);
                        Utils.showOneBtnDialog(EmvFileDownloadActivity.this, getString(R.string.INFO), message, true);
                    }
                });
            }
        }, "EmvFileDownload").start();
    }

    private int load(String name, String address, boolean withFile) {
        PaxConnectionManager reader = FinoApplication.getEasyLinkSdkManager();
        int result = reader.connect(new DeviceInfo(DeviceInfo.CommType.BLUETOOTH, name, address), 20000);
        // Besides 0, a connect result of 1001 is also let through; any other code ends load and is
        // reported as it is.
        if (result != 0 && result != 1001) {
            return result;
        }
        // Each pair becomes a TLVDataObject from its hex tag and hex value, e.g. {"9F09", "008C"}
        // gives tag bytes 9F 09 and value 00 8C.
        List<TLVDataObject> params = new ArrayList<>();
        for (String[] param : TERMINAL_PARAMS) {
            params.add(new TLVDataObject(HexUtils.hexToBytes(param[0]), HexUtils.hexToBytes(param[1])));
        }
        result = reader.setTlvData(DataModel.DataType.TRANSACTION_DATA, params, new ByteArrayOutputStream());
        // A failed write returns before any file is made; with withFile false the terminal data
        // write alone is the result.
        if (result != 0 || !withFile) {
            return result;
        }
        File file = new File(getCacheDir(), PARAM_FILE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(parameterFile());
        } catch (IOException e) {
            return 9007;
        }
        // The download's own result is load's return value; the listener below only reports
        // progress and can cancel.
        return reader.downloadFile(file.getAbsolutePath(), new FileDownloadListener() {
            @Override
            public void onDownloadProgress(final int current, final int total) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Integer percent, current * 100 / total: 512 of 2048 shows 25; a total of
                        // 0 shows 0 instead of dividing by zero.
                        statusView.setText(getString(R.string.str_loading_emv_params) + " " + (total == 0 ? 0 : current * 100 / total) + "%");
                    }
                });
            }

            @Override
            public boolean cancelDownload() {
                // The transfer is asked to stop once the activity is finishing, so leaving the
                // screen halts it.
                return isFinishing();
            }
        });
    }

    /** The application list as TLV: per application 9F06 AID, 50 label, 9F1B floor limit, in an E1 template. */
    static byte[] parameterFile() {
        // Each application becomes its own E1 template, and the templates are concatenated with no
        // outer wrapper.
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        for (String[] app : APPLICATIONS) {
            byte[] aid = HexUtils.hexToBytes(app[0]);
            byte[] label = app[1].getBytes();
            byte[] limit = HexUtils.hexToBytes(app[2]);
            ByteArrayOutputStream entry = new ByteArrayOutputStream();
            entry.write(0x9F);
            entry.write(0x06);
            // Lengths are written as one byte each, so every element and every E1 entry must stay
            // under 128 bytes to remain a one-byte length.
            entry.write(aid.length);
            entry.write(aid, 0, aid.length);
            entry.write(0x50);
            entry.write(label.length);
            entry.write(label, 0, label.length);
            entry.write(0x9F);
            entry.write(0x1B);
            entry.write(limit.length);
            entry.write(limit, 0, limit.length);
            // For the first application the entry is 3+7 (AID), 2+5 (label) and 3+6 (limit), 26
            // bytes, so it goes out as E1 1A followed by those 26 bytes.
            file.write(0xE1);
            file.write(entry.size());
            file.write(entry.toByteArray(), 0, entry.size());
        }
        return file.toByteArray();
    }
}
