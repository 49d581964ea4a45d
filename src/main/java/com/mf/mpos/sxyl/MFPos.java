/*
 * Implements MPosApi by forwarding each implemented call synchronously to the static Controler and
 * turning the result into a callback carrying either data or a numeric error code. Code 1 marks a
 * user cancel, and each operation has its own failure code. One shared instance is created through
 * sharedInstance, and its constructor initializes Controler in BLUETOOTH mode. getCardInfo keeps
 * the last successful card read in lastCardResult.
 */
package com.mf.mpos.sxyl;

import android.content.Context;

import com.mf.mpos.pub.CommEnum;
import com.mf.mpos.pub.Controler;
import com.mf.mpos.pub.param.ReadCardParam;
import com.mf.mpos.pub.result.GetDateTimeResult;
import com.mf.mpos.pub.result.InputPinResult;
import com.mf.mpos.pub.result.ReadCardResult;
import com.mf.mpos.pub.result.ReadPosInfoResult;
import com.mf.mpos.util.Misc;
import com.dorvafen.api.MPosApi;
import com.dorvafen.listener.AWorkKeyCallback;
import com.dorvafen.listener.AidLoadCallback;
import com.dorvafen.listener.CancelCallback;
import com.dorvafen.listener.CapkLoadCallback;
import com.dorvafen.listener.CardInfoCallback;
import com.dorvafen.listener.ConnectCallback;
import com.dorvafen.listener.DateTimeCallback;
import com.dorvafen.listener.Des3Callback;
import com.dorvafen.listener.DisconnectCallback;
import com.dorvafen.listener.ElectricityCallback;
import com.dorvafen.listener.MPosInfoCallback;
import com.dorvafen.listener.MainKeyListener;
import com.dorvafen.listener.PinblockCallback;
import com.dorvafen.listener.StatusListener;
import com.dorvafen.listener.WorkKeyListener;
import com.dorvafen.status.DeviceStatus;
import com.dorvafen.status.MPosInfo;

public class MFPos implements MPosApi {
    public static MFPos instance;
    public Context context;
    public ReadCardResult lastCardResult = null;

    public MFPos(Context context) {
        // The application context is stored rather than the passed one, because the shared
        // instance outlives any single caller.
        this.context = context.getApplicationContext();
        Controler.Init(this.context, CommEnum.CONNECTMODE.BLUETOOTH, 20);
    }

    /**
     * The context from the first call builds the instance; later contexts are ignored.
     */
    public static MFPos sharedInstance(Context context) {
        if (instance == null) {
            instance = new MFPos(context);
        }
        return instance;
    }

    @Override
    public void cancelOperate(CancelCallback cancelCallback) {
        // Communication is cancelled before the reader is reset, and onCancelled is reported
        // whatever either call does.
        Controler.CancelComm();
        Controler.ResetPos();
        cancelCallback.onCancelled();
    }

    @Override
    public void connectMPos(String address, ConnectCallback connectCallback) {
        // A failed connection is reported as code 1001.
        if (Controler.connectPos(address).bConnected) {
            connectCallback.onConnected();
        } else {
            connectCallback.onError(1001, "Bluetooth connection error");
        }
    }

    @Override
    public void des3Encrypt(int keyIndex, int mode, String data, Des3Callback des3Callback) {
    }

    @Override
    public void disconnectMPos(DisconnectCallback disconnectCallback) {
        Controler.disconnectPos();
        disconnectCallback.onDisconnected();
    }

    @Override
    public void getCardInfo(int index, byte flag, int cardMode, int transType, int amount, int timeout, CardInfoCallback cardInfoCallback) {
        ReadCardParam readCardParam = new ReadCardParam();
        readCardParam.setAmount(amount);
        // Translate the caller's card mode bits into the reader's bit order
        byte readerCardMode = 0;
        // Bit 4 maps to 1 and bit 1 maps to 4, while bit 2 keeps its value; for example, cardMode
        // 3 gives 2 + 4 = 6, and cardMode 5 gives 1 + 4 = 5.
        if ((cardMode & 4) != 0) {
            readerCardMode = 1;
        }
        if ((cardMode & 2) != 0) {
            readerCardMode = (byte) (readerCardMode + 2);
        }
        if ((cardMode & 1) != 0) {
            readerCardMode = (byte) (readerCardMode + 4);
        }
        readCardParam.setCardmode(readerCardMode);
        readCardParam.setPinInput((byte) 0);
        // Any transType other than 1 or 2 leaves the parameter's type and name unset.
        if (transType == 1) {
            readCardParam.setTransType(CommEnum.TRANSTYPE.FUNC_SALE);
            readCardParam.setTransName("Consume");
        } else if (transType == 2) {
            readCardParam.setTransType(CommEnum.TRANSTYPE.FUNC_BALANCE);
            readCardParam.setTransName("Balance");
        }
        // The cast keeps only the low byte, so a timeout above 127 becomes negative; for example,
        // 200 becomes -56.
        readCardParam.setCardTimeout((byte) timeout);
        ReadCardResult result = Controler.ReadCard(readCardParam);
        if (result.isSucc()) {
            // Card data is carried in DeviceStatus fields: the PAN goes in model, track 2 in
            // firmware version, track 3 in hardware version, IC data in serial number and extra
            // data in kernel version.
            DeviceStatus deviceStatus = new DeviceStatus();
            deviceStatus.setModel(result.pan);
            deviceStatus.setFirmwareVersion(result.track2);
            deviceStatus.setHardwareVersion(result.track3);
            deviceStatus.setSerialNumber(result.icData);
            deviceStatus.setKernelVersion(result.expData);
            // The PAN sequence number gets a leading "0"; a pansn of 1 becomes "01".
            deviceStatus.setBootloaderVersion("0" + result.pansn);
            // Card types 1, 2 and 3 map to states 0, 1 and 2; any other type leaves the state
            // unset.
            if (result.cardType == 1) {
                deviceStatus.setState(0);
            } else if (result.cardType == 2) {
                deviceStatus.setState(1);
            } else if (result.cardType == 3) {
                deviceStatus.setState(2);
            }
            // The stored result changes only on success, so a failed read keeps the previous card.
            this.lastCardResult = result;
            cardInfoCallback.onCardInfo(deviceStatus);
        } else if (result.commResult == CommEnum.COMMRET.NOERROR) {
            if (result.cardType == 0) {
                cardInfoCallback.onError(1, "User Cancel");
            } else {
                cardInfoCallback.onError(2005, "Swipe error");
            }
        } else if (result.commResult == CommEnum.COMMRET.CANCEL) {
            cardInfoCallback.onError(1, "User Cancel");
        } else {
            cardInfoCallback.onError(2005, "Swipe error");
        }
    }

    @Override
    public void getMPosDateTime(DateTimeCallback dateTimeCallback) {
        GetDateTimeResult result = Controler.GetDatetime();
        if (result.commResult == CommEnum.COMMRET.NOERROR) {
            dateTimeCallback.onDateTime(result.datetime);
        } else {
            dateTimeCallback.onError(2010, "Time error");
        }
    }

    @Override
    public void getMPosElectricity(ElectricityCallback electricityCallback) {
        ReadPosInfoResult result = Controler.ReadPosInfo2();
        if (result.commResult == CommEnum.COMMRET.NOERROR) {
            // The battery level delivered is the btype field of the device info.
            electricityCallback.onElectricity(result.btype);
        } else {
            electricityCallback.onError(2009, "Battery error");
        }
    }

    @Override
    public void getMPosInfo(MPosInfoCallback mPosInfoCallback) {
        ReadPosInfoResult result = Controler.ReadPosInfo2();
        if (result.commResult == CommEnum.COMMRET.NOERROR) {
            MPosInfo info = new MPosInfo();
            // The device serial number fills both the serial and terminal numbers, and the model
            // is a fixed constant rather than a value read from the device.
            info.setPosVersion(result.posVer);
            info.setSerialNumber(result.sn);
            info.setTerminalNumber(result.sn);
            info.setModel("M60");
            mPosInfoCallback.onMPosInfo(info);
            return;
        }
        mPosInfoCallback.onError(2001, "Device information error");
    }

    @Override
    public int getMPosStatus() {
        // Returns 0 while connected and 1 otherwise.
        return Controler.posConnected() ? 0 : 1;
    }

    @Override
    public void getPinblock(int keyIndex, int timeout, int minLength, int pinMaxLen, int mode, String cardNo, PinblockCallback pinblockCallback) {
        // keyIndex, minLength and mode are not used; pinMaxLen and timeout are cut to single
        // bytes.
        InputPinResult result = Controler.InputPin((byte) pinMaxLen, (byte) timeout, cardNo);
        if (result.commResult == CommEnum.COMMRET.NOERROR) {
            // Communication can succeed while the user leaves with a key other than OK; that case
            // is reported as a cancel.
            if (result.keyType == CommEnum.POSKEYTYPE.OK) {
                pinblockCallback.onPinblock(Misc.hex2asc(result.pinBlock));
            } else {
                pinblockCallback.onError(1, "User Cancel");
            }
        } else if (result.commResult == CommEnum.COMMRET.CANCEL) {
            pinblockCallback.onError(1, "User Cancel");
        } else {
            pinblockCallback.onError(2006, "Input error");
        }
    }

    @Override
    public void loadAWorkKey(int keyIndex, int keyType, String key, AWorkKeyCallback aWorkKeyCallback) {
        byte[] keyBytes = Misc.asc2hex(key, key.length(), 0);
        // The key is loaded at the caller's keyIndex, as a DOUBLEMAG block.
        if (Controler.LoadWorkKey(CommEnum.KEYINDEX.values()[keyIndex], CommEnum.WORKKEYTYPE.DOUBLEMAG, keyBytes, keyBytes.length).loadResult) {
            aWorkKeyCallback.onSuccess();
        } else {
            aWorkKeyCallback.onError(2011, "Incorrect work key");
        }
    }

    @Override
    public void loadAid(String[] aids, AidLoadCallback aidLoadCallback) {
    }

    @Override
    public void loadCapk(String[] capks, CapkLoadCallback capkLoadCallback) {
    }

    @Override
    public void loadMainKey(int keyIndex, int keyType, int mode, String key, MainKeyListener mainKeyListener) {
    }

    @Override
    public void loadWorkKey(int keyIndex, int keyType, int mode, String key, WorkKeyListener workKeyListener) {
    }

    @Override
    public void setMPosStatusL(StatusListener statusListener) {
    }
}
