/*
 * Runs an ESC/POS print job on an AsyncTask. onPreExecute opens a progress dialog the user cannot
 * dismiss on the UI thread. doInBackground builds an EscPosPrinter from the first
 * AsyncEscPosPrinter's connection and settings, then prints each text followed by a cut.
 * onPostExecute closes the dialog, shows an alert for any failure and calls the optional
 * OnPrintFinished. The Context is held only through a WeakReference, so if it has gone away the
 * dialogs are skipped. The outcome travels from the background step to the UI step as a
 * PrinterStatus, which pairs the job with one of the FINISH_ codes.
 */
package com.obvoria.utils.thermalprinter.async;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import androidx.appcompat.app.AlertDialog;

import com.dantsu.escposprinter.EscPosPrinter;

import java.lang.ref.WeakReference;

/**
 * Prints the texts of an AsyncEscPosPrinter off the main thread with a progress dialog, then
 * reports to OnPrintFinished. Status codes: 1 printed, 2 no printer, 3 printer disconnected.
 */
public abstract class AsyncEscPosPrint extends AsyncTask<AsyncEscPosPrinter, Integer, AsyncEscPosPrint.PrinterStatus> {
    public final static int FINISH_SUCCESS = 1;
    public final static int FINISH_NO_PRINTER = 2;
    public final static int FINISH_PRINTER_DISCONNECTED = 3;

    protected ProgressDialog dialog;
    /**
     * Weak, so the running task does not keep an activity alive; every use checks get() for null
     * first.
     */
    protected WeakReference<Context> weakContext;
    protected OnPrintFinished onPrintFinished;

    public AsyncEscPosPrint(Context context) {
        this(context, null);
    }

    public AsyncEscPosPrint(Context context, OnPrintFinished onPrintFinished) {
        this.weakContext = new WeakReference<>(context);
        this.onPrintFinished = onPrintFinished;
    }

    @Override
    protected PrinterStatus doInBackground(AsyncEscPosPrinter... printersData) {
        if (printersData.length == 0) {
            return new PrinterStatus(null, FINISH_NO_PRINTER);
        }
        this.publishProgress(1);
        AsyncEscPosPrinter printerData = printersData[0];
        try {
            // A null connection is reported as FINISH_NO_PRINTER rather than raising an exception.
            if (printerData.getPrinterConnection() == null) {
                return new PrinterStatus(printerData, FINISH_NO_PRINTER);
            }
            EscPosPrinter printer = new EscPosPrinter(printerData.getPrinterConnection(), printerData.getPrinterDpi(),
                    printerData.getPrinterWidthMM(), printerData.getPrinterNbrCharactersPerLine());
            this.publishProgress(3);
            for (String text : printerData.getTextsToPrint()) {
                printer.printFormattedTextAndCut(text);
            }
            // Reached only when every text has printed. An exception from any text or from the
            // connection skips the disconnect and reports FINISH_PRINTER_DISCONNECTED, and the
            // texts before it have already been printed.
            printer.disconnectPrinter();
        } catch (Exception e) {
            e.printStackTrace();
            return new PrinterStatus(printerData, FINISH_PRINTER_DISCONNECTED);
        }
        return new PrinterStatus(printerData, FINISH_SUCCESS);
    }

    @Override
    protected void onPreExecute() {
        Context context = weakContext.get();
        // The null check keeps a second dialog from being created when one already exists.
        if (this.dialog == null && context != null) {
            this.dialog = new ProgressDialog(context);
            this.dialog.setTitle("Printing in progress...");
            this.dialog.setMessage("...");
            this.dialog.setCancelable(false);
            this.dialog.show();
        }
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        if (this.dialog != null) {
            // Any value other than 1, such as the 3 sent before printing, shows "Printing...".
            this.dialog.setMessage(progress[0] == 1 ? "Connecting printer..." : "Printing...");
        }
    }

    @Override
    protected void onPostExecute(PrinterStatus result) {
        if (this.dialog != null) {
            this.dialog.dismiss();
            this.dialog = null;
        }
        Context context = weakContext.get();
        // The alert needs a live context, but the callback below still runs without one. When no
        // arguments were given, the status carries a null printer, and onError receives that null.
        if (context != null && result.getPrinterStatus() != FINISH_SUCCESS) {
            new AlertDialog.Builder(context)
                    .setTitle(result.getPrinterStatus() == FINISH_NO_PRINTER ? "No printer" : "Broken connection")
                    .setMessage(result.getPrinterStatus() == FINISH_NO_PRINTER
                            ? "The application can't find any printer connected."
                            : "Unable to connect the printer.")
                    .show();
        }
        if (this.onPrintFinished != null) {
            if (result.getPrinterStatus() == FINISH_SUCCESS) {
                this.onPrintFinished.onSuccess(result.getAsyncEscPosPrinter());
            } else {
                this.onPrintFinished.onError(result.getAsyncEscPosPrinter(), result.getPrinterStatus());
            }
        }
    }

    /**
     * Carries the job and its FINISH_ code from doInBackground to onPostExecute; nothing changes
     * either field after construction.
     */
    public static class PrinterStatus {
        private AsyncEscPosPrinter asyncEscPosPrinter;
        private int printerStatus;

        public PrinterStatus(AsyncEscPosPrinter asyncEscPosPrinter, int printerStatus) {
            this.asyncEscPosPrinter = asyncEscPosPrinter;
            this.printerStatus = printerStatus;
        }

        public AsyncEscPosPrinter getAsyncEscPosPrinter() {
            return asyncEscPosPrinter;
        }

        public int getPrinterStatus() {
            return printerStatus;
        }
    }

    public static abstract class OnPrintFinished {
        /**
         * codeException receives FINISH_NO_PRINTER or FINISH_PRINTER_DISCONNECTED, never
         * FINISH_SUCCESS.
         */
        public abstract void onError(AsyncEscPosPrinter asyncEscPosPrinter, int codeException);

        public abstract void onSuccess(AsyncEscPosPrinter asyncEscPosPrinter);
    }
}
