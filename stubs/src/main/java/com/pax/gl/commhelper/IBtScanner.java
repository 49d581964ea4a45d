// Stand-in for the PAX GL comm helper library (com.pax.gl), which no registry serves: called members only.
package com.pax.gl.commhelper;

/**
 * Bluetooth discovery.
 */
public interface IBtScanner {

    interface IBtDevice {
        String getName();

        String getIdentifier();
    }

    interface IBtScannerListener {
        void onDiscovered(IBtDevice device);

        void onFinished();
    }

    /** Reports each device found for timeoutSec seconds, then onFinished. */
    void start(IBtScannerListener listener, int timeoutSec);

    void stop();
}
