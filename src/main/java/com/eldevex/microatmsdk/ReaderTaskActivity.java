package com.eldevex.microatmsdk;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.eldevex.microatmsdk.utils.ConnectPos;
import com.eldevex.microatmsdk.utils.Utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A screen of the SDK that needs the DorvaFen reader: it starts ConnectPos with its request type,
 * and once the reader is connected ConnectPos calls the screen's task, which runs here off the
 * main thread and ends the screen with its result. Without a reader within READER_SEARCH_MS the
 * screen ends with "Card reader not found".
 */
public abstract class ReaderTaskActivity extends Activity {

    /**
     * Thirty seconds from onCreate until the task must start.
     */
    public static final long READER_SEARCH_MS = 30000;

    /**
     * A single worker, so the screen's task runs off the main thread.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    protected final Handler handler = new Handler(Looper.getMainLooper());
    private ConnectPos connectPos;
    private boolean started = false;

    private final Runnable readerNotFound = new Runnable() {
        @Override
        public void run() {
            // Once the task has started, a timeout that fires later does nothing. Only a screen
            // still searching is ended.
            if (!started) {
                // The Bluetooth scan is stopped before the error closes the screen.
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                if (adapter != null) {
                    adapter.cancelDiscovery();
                }
                Utils.closeError(ReaderTaskActivity.this, "Card reader not found");
            }
        }
    };

    /**
     * ConnectPos's request type of this screen.
     */
    protected abstract int requestType();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        connectPos = new ConnectPos(this, requestType());
        // The timer is armed as soon as the screen exists; runTask or onDestroy disarms it.
        handler.postDelayed(readerNotFound, READER_SEARCH_MS);
    }

    /**
     * Runs the screen's task with the connected reader.
     */
    protected void runTask(Runnable task) {
        // started is set before the callback is removed, so a timeout that is already running sees
        // it and does nothing.
        started = true;
        handler.removeCallbacks(readerNotFound);
        executor.execute(task);
    }

    /**
     * Ends the screen with the task's result (from any thread).
     */
    protected void finishWith(final Intent result) {
        // Posting to the main looper lets the worker thread end the screen.
        handler.post(new Runnable() {
            @Override
            public void run() {
                setResult(RESULT_OK, result);
                finish();
            }
        });
    }

    /**
     * A result with TRANS_STATUS and MESSAGE set.
     */
    protected Intent result(boolean ok, String message) {
        Intent result = new Intent();
        result.putExtra("TRANS_STATUS", ok);
        result.putExtra("MESSAGE", message);
        return result;
    }

    /**
     * Ends the screen with a failed result and the message (from any thread).
     */
    protected void fail(final String message) {
        // Posted so a worker thread can fail the screen on the main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Utils.closeError(ReaderTaskActivity.this, message);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Drops a pending timeout so it cannot fire on a destroyed screen. shutdown lets a task
        // that is already running finish.
        handler.removeCallbacks(readerNotFound);
        executor.shutdown();
        super.onDestroy();
    }
}
