/*
 * Bluetooth print task that gets a printer ready before handing off to the generic ESC/POS print
 * task. When the request has no connection, doInBackground rebuilds it around the first paired
 * Bluetooth printer, keeping its size settings and texts. Otherwise it opens the given connection.
 * In both cases it then delegates to the parent with the same array.
 */
package com.obvoria.utils.thermalprinter.async;

import android.content.Context;

import com.dantsu.escposprinter.connection.DeviceConnection;
import com.dantsu.escposprinter.connection.bluetooth.BluetoothPrintersConnections;
import com.dantsu.escposprinter.exceptions.EscPosConnectionException;

public class AsyncBluetoothEscPosPrint extends AsyncEscPosPrint {

    public AsyncBluetoothEscPosPrint(Context context) {
        super(context);
    }

    public AsyncBluetoothEscPosPrint(Context context, OnPrintFinished onPrintFinished) {
        super(context, onPrintFinished);
    }
    @Override
    public PrinterStatus doInBackground(AsyncEscPosPrinter... printersData) {
        try {
            // With no printer data, the task returns a FINISH_NO_PRINTER status without reaching
            // the parent.
            if (printersData.length == 0) {
                return new PrinterStatus(null, FINISH_NO_PRINTER);
            }
            AsyncEscPosPrinter _printersData = printersData[0];
            DeviceConnection printerConnection = _printersData.getPrinterConnection();
            this.publishProgress(1);
            if (printerConnection == null) {
                // Replacing slot 0 in the same array means the parent receives the
                // Bluetooth-backed printer in place of the one that had no connection.
                printersData[0] = new AsyncEscPosPrinter(
                        BluetoothPrintersConnections.selectFirstPaired(),
                        _printersData.getPrinterDpi(),
                        _printersData.getPrinterWidthMM(),
                        _printersData.getPrinterNbrCharactersPerLine()
                ).setTextsToPrint(_printersData.getTextsToPrint());
            } else {
                try {
                    printerConnection.connect();
                } catch (EscPosConnectionException e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Also reached after any exception above, so the parent always receives printersData.
        return super.doInBackground(printersData);
    }
}
