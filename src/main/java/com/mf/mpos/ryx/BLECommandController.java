/*
 * Wraps a Bluetooth reader connection, made through the static Controler calls, as a single shared
 * CommandController. Constructing it initializes Controler in BLUETOOTH mode and registers a plug
 * listener whose plug-out event reports a connect error. openDevice connects, then reads the KSN
 * and device info into inherited fields before notifying the listener. ReleaseDevice clears the
 * shared instance, so the next GetInstance builds a fresh controller.
 */
package com.mf.mpos.ryx;

import android.content.Context;

import com.mf.mpos.pub.CommEnum;
import com.mf.mpos.pub.Controler;
import com.mf.mpos.pub.result.ConnectPosResult;

public class BLECommandController extends CommandController {
    public static BLECommandController instance;

    public BLECommandController(Context context, final CommunicationListener communicationListener) {
        super(context, communicationListener);
        Controler.Init(context, CommEnum.CONNECTMODE.BLUETOOTH, 25);
        // Assigning this static field replaces any earlier listener, so plug-out events go to the
        // most recently constructed controller's listener.
        Controler.listener = new Controler.IControlerListener() {
            @Override
            public void device_Plugin(String str) {
            }

            @Override
            public void device_Plugout(String str) {
                communicationListener.OnConnectErr();
            }
        };
    }

    /**
     * Only the first call's context and listener are used; later arguments are ignored until
     * ReleaseDevice clears the instance.
     */
    public static BLECommandController GetInstance(Context context, CommunicationListener communicationListener) {
        if (instance == null) {
            instance = new BLECommandController(context, communicationListener);
        }
        return instance;
    }

    // Returns 0 when connected, 1 otherwise.
    public int openDevice(String address) {
        ConnectPosResult connectPos = Controler.connectPos(address);
        if (connectPos.bConnected) {
            // Both reads run before OnConnectSuccess, so the listener can use swiperKsnResult and
            // posInfoResult at once.
            this.swiperKsnResult = Controler.GetCSwiperKsn();
            this.posInfoResult = Controler.ReadPosInfo2();
            this.listener.OnConnectSuccess();
        } else {
            this.listener.OnConnectErr();
        }
        return !connectPos.bConnected ? 1 : 0;
    }

    public void release() {
        Controler.disconnectPos();
    }

    @Override
    public void ReleaseDevice() {
        super.ReleaseDevice();
        // Releasing a controller that is not the shared one leaves the shared instance in place.
        if (instance == this) {
            instance = null;
        }
    }
}
