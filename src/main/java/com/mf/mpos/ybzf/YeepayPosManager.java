/*
 * Adapts a Bluetooth card reader, driven through the static Controler API, to the PosManager
 * interface and reports outcomes to one PosManagerListener. Most device operations first check the
 * connection, and many also check the battery. Each then talks to the reader, either on the
 * caller's thread (startSwiper, getPinBlock) or on a new background thread, and stores its outcome
 * in a field. It then posts the matching Runnable to the Handler built in the constructor. Those
 * Runnables read the fields only when they run on the Handler's thread, so a value must be written
 * before its post. startSwiper records the card number that getPinBlock and getEncryptionData
 * later require.
 */
package com.mf.mpos.ybzf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.mf.mpos.pub.CommEnum;
import com.mf.mpos.pub.Controler;
import com.mf.mpos.pub.createQRcode;
import com.mf.mpos.pub.param.ReadCardParam;
import com.mf.mpos.pub.result.CalMacResult;
import com.mf.mpos.pub.result.GetTusnInfoResult;
import com.mf.mpos.pub.result.InputPinResult;
import com.mf.mpos.pub.result.LoadMainKeyResult;
import com.mf.mpos.pub.result.LoadWorkKeyResult;
import com.mf.mpos.pub.result.ReadCardResult;
import com.mf.mpos.pub.result.ReadPosInfoResult;
import com.mf.mpos.util.Misc;
import com.yeepay.mpos.money.manager.PosManager;
import com.yeepay.mpos.money.manager.PosManagerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YeepayPosManager implements PosManager {
    private static final String TAG = "YeepayPosManager";
    private PosManagerListener posManagerListener;
    /**
     * Sole instance handed out by getInstance; the Context passed on the first call is the one it
     * keeps for its whole life.
     */
    private static YeepayPosManager yeepayPosManager;
    private Context context;
    /**
     * Prepended to the reader's serial number to form both the KSN and TERMINALSN values built in
     * getDeviceInfo.
     */
    private final String tusnHead = "00003103";
    /**
     * Filled by the discovery callback in startScan and handed to the listener as this same list
     * object, which the next startScan clears in place.
     */
    private List<BluetoothDevice> bluetoothDevices = new ArrayList<>();
    /**
     * Code read by onError as set in this class: 100 low battery, 111 not connected or link
     * dropped, 102 card read failure, 106 no card number before PIN entry, 107 bad key input, 108
     * no card number before encryption data, 999 anything else.
     */
    private int mErrorCode;
    private String mPinBlock;
    private String mMac;
    private String mMacRandom;
    private String mTerminalType;
    private String mSnNumber;
    private String mRandomFactor;
    private String mResult;
    private String mAppVersion;
    private String mBattery;
    private boolean onDevQrcodeFlag;
    private String mPbocSecondResult;
    private boolean updateMasterKeyFlag;
    private boolean updateWorkKeyFalg;
    private int mCardType;
    /**
     * Card number from the last successful startSwiper; emptied at the start of each swipe, so
     * getPinBlock and getEncryptionData reject calls made before a card has been read.
     */
    private String mPan;
    private Map<String, String> mapCardInfo;
    private Map<String, String> mapDeviceInfo;
    /**
     * Created in the constructor, so every callback Runnable runs on the Looper of the thread that
     * first called getInstance.
     */
    private Handler handler;

    /**
     * Each callback Runnable drops its event when no listener is set and reads its field when it
     * runs, not when posted; two posts of onError with codes 100 and 111 before the Handler runs
     * would both report 111.
     */
    private Runnable onDeviceConnected = new Runnable() {
        @Override
        public void run() {
            if (posManagerListener != null) {
                Log.d(TAG, ">>>onDeviceConnected>>>");

                posManagerListener.onDeviceConnected();
            }
        }
    };
    private Runnable onDeviceConnectedFailed = new Runnable() {
        @Override
        public void run() {
            if (posManagerListener != null) {
                Log.d(TAG, ">>>onDeviceConnectedFailed>>>");

                posManagerListener.onDeviceConnectedFailed();
            }
        }
    };
    private Runnable onDeviceDisconnected = new Runnable() {
        @Override
        public void run() {
            if (posManagerListener != null) {
                Log.d(TAG, ">>>onDeviceDisconnected>>>");

                posManagerListener.onDeviceDisconnected();
            }
        }
    };
    /**
     * Passes the map object itself; setCardInfo replaces it with a new map on each read rather
     * than clearing it, so a listener holding an old map keeps its values.
     */
    private Runnable onReturnCardInfo = new Runnable() {
        @Override
        public void run() {
            if (posManagerListener != null) {
                Log.d(TAG, ">>>onReturnCardInfo>>>");

                posManagerListener.onReturnCardInfo(mapCardInfo);
            }
        }
    };
    private Runnable onDetectedCard = new Runnable() {
        @Override
        public void run() {
            if (posManagerListener != null) {
                Log.d(TAG, ">>>onDetectedCard>>>");

                posManagerListener.onDetectedCard(mCardType);
            }
        }
    };
    private Runnable onReturnDeviceInfo = new Runnable() {
        @Override
        public void run() {
            if (posManagerListener != null) {
                Log.d(TAG, ">>>onReturnDeviceInfo>>>");

                posManagerListener.onReturnDeviceInfo(mapDeviceInfo);
            }
        }
    };
    private Runnable onWaitingForCardSwipe = new Runnable() {
        @Override
        public void run() {
            if (posManagerListener != null) {
                Log.d(TAG, ">>>onWaitingForCardSwipe>>>");

                posManagerListener.onWaitingForCardSwipe();
            }
        }
    };
    private Runnable onTimeout = new Runnable() {
        @Override
        public void run() {
            if (posManagerListener != null) {
                Log.d(TAG, ">>>onTimeout>>>");

                posManagerListener.onTimeout();
            }
        }
    };
    private Runnable onError = new Runnable() {
        @Override
        public void run() {
            if (posManagerListener != null) {
                Log.d(TAG, ">>>onError>>>" + mErrorCode);

                posManagerListener.onError(mErrorCode);
            }
        }
    };
    private Runnable onNeedInsertICCard = new Runnable() {
        @Override
        public void run() {
            if (posManagerListener != null) {
                Log.d(TAG, ">>>onNeedInsertICCard>>>");

                posManagerListener.onNeedInsertICCard();
            }
        }
    };
    /**
     * mPinBlock is an empty string both when noPin was 0 and when the keypad returned zero digits.
     */
    private Runnable onEncryptPin = new Runnable() {
        @Override
        public void run() {
            if (posManagerListener != null) {
                Log.d(TAG, ">>>onEncryptPin>>>");

                posManagerListener.onEncryptPin(mPinBlock);
            }
        }
    };
    /**
     * Both values come from the same calcMac run, written together just before this is posted.
     */
    private Runnable onPinMac = new Runnable() {
        @Override
        public void run() {
            if (posManagerListener != null) {
                Log.d(TAG, ">>>onPinMac>>>");

                posManagerListener.onPinMac(mMac, mMacRandom);
            }
        }
    };
    private Runnable onPressCancelKey = new Runnable() {
        @Override
        public void run() {
            if (posManagerListener != null) {
                Log.d(TAG, ">>>onPressCancelKey>>>");

                posManagerListener.onPressCancelKey();
            }
        }
    };
    private Runnable onEncryptionData = new Runnable() {
        @Override
        public void run() {
            if (posManagerListener != null) {
                Log.d(TAG, ">>>onEncryptionData>>>");

                posManagerListener.onEncryptionData(mTerminalType, mSnNumber, mRandomFactor, mResult, mAppVersion);
            }
        }
    };
    private Runnable onBatteryElectricity = new Runnable() {
        @Override
        public void run() {
            if (posManagerListener != null) {
                Log.d(TAG, ">>>onBatteryElectricity>>>");

                posManagerListener.onBatteryElectricity(mBattery);
            }
        }
    };
    private Runnable onDevQrcode = new Runnable() {
        @Override
        public void run() {
            if (posManagerListener != null) {
                Log.d(TAG, ">>>onDevQrcode>>>");

                posManagerListener.onDevQrcode(onDevQrcodeFlag);
            }
        }
    };
    /**
     * Always reports true; getBackHome posts it only after the connection and battery checks pass
     * and the reset call returns.
     */
    private Runnable onBackMposHome = new Runnable() {
        @Override
        public void run() {
            if (posManagerListener != null) {
                Log.d(TAG, ">>>onBackMposHome>>>");

                posManagerListener.onBackMposHome(true);
            }
        }
    };
    private Runnable onPBOCSecondResult = new Runnable() {
        @Override
        public void run() {
            if (posManagerListener != null) {
                Log.d(TAG, ">>>onPBOCSecondResult>>>");

                posManagerListener.onPBOCSecondResult(mPbocSecondResult);
            }
        }
    };
    private Runnable onUpdateMasterKey = new Runnable() {
        @Override
        public void run() {
            if (posManagerListener != null) {
                Log.d(TAG, ">>>onUpdateMasterKey>>>");

                posManagerListener.onUpdateMasterKey(updateMasterKeyFlag);
            }
        }
    };

    private Runnable onUpdateWorkingKey = new Runnable() {
        @Override
        public void run() {
            if (posManagerListener != null) {
                Log.d(TAG, ">>>onUpdateWorkingKey>>>");

                posManagerListener.onUpdateWorkingKey(updateWorkKeyFalg);
            }
        }
    };


    private void setPan(String pan) {
        mPan = pan;
    }

    /**
     * Builds a fresh map per card read under fixed keys; CARDTYPE carries the listener's card code
     * ("0", "1" or "2") chosen in startSwiper, not the reader's raw card type number.
     */
    private void setCardInfo(String cardType, String cardNumber, String expired, String crdsqn, String track2, String track3, String iccData) {
        mapCardInfo = new HashMap<>();

        mapCardInfo.put("CARDTYPE", cardType);
        mapCardInfo.put("CARDNUMBER", cardNumber);
        mapCardInfo.put("EXPIRED", expired);
        mapCardInfo.put("CRDSQN", crdsqn);
        mapCardInfo.put("TRACK2", track2);
        mapCardInfo.put("TRACK3", track3);
        mapCardInfo.put("ICDATA", iccData);
    }

    /**
     * Private so instances come only from getInstance; new Handler() requires the calling thread
     * to have a Looper, and init() prepares the Controler before any other call on it.
     */
    private YeepayPosManager(Context context) {
        this.context = context;
        handler = new Handler();
        init();
    }

    /**
     * Lazy singleton: a later call with a different Context still returns the first instance, with
     * its original Context and Handler.
     */
    public static YeepayPosManager getInstance(Context context) {
        if (yeepayPosManager == null) {
            yeepayPosManager = new YeepayPosManager(context);
        }

        return yeepayPosManager;
    }

    /**
     * Returns true only when the reader is connected, the info read succeeds and btype is 1 or
     * below, posting error 100 in that case; a disconnected reader or failed read counts as not
     * low. Being synchronized, it waits while startSwiper or getPinBlock holds this object's lock.
     */
    private synchronized boolean lowBattery() {
        if (isConnected()) {
            ReadPosInfoResult readPosInfoResult = Controler.ReadPosInfo2();
            if (readPosInfoResult.commResult == CommEnum.COMMRET.NOERROR) {
                Log.d(TAG, "getBatteryState:" + Constants.convertBattery(readPosInfoResult.btype));
                if(readPosInfoResult.btype <= 1){
                    // battery level too low to operate
                    mErrorCode = 100;
                    handler.post(onError);
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    private void init() {
        // Selects Bluetooth as the transport for all later Controler calls; runs once per
        // instance, from the constructor.
        Controler.Init(context, CommEnum.CONNECTMODE.BLUETOOTH, 41);
    }

    // operations apply to POS
    @Override
    public void setDQSwiperControllerListener(PosManagerListener posManagerListener) {
        // Replaces any earlier listener; while none is set, every posted callback Runnable drops
        // its event.
        this.posManagerListener = posManagerListener;
    }

    /**
     * Results arrive through Controler.searchDev while BluetoothAdapter discovery runs; contains()
     * keeps each device once, and after timeout milliseconds the search is stopped and the
     * collected list is delivered.
     */
    @Override
    public void startScan(final String[] filter, long timeout) {
        Log.d(TAG, "startScan");

        // Each "MP-" reader that discovery finds is kept once in the list.
        bluetoothDevices.clear();
        Controler.searchDev = new Controler.ISearchDevListener() {
            @Override
            public void onSearchDev(BluetoothDevice device) {
                if (!bluetoothDevices.contains(device)) {
                    bluetoothDevices.add(device);
                }
            }
        };
        BluetoothAdapter.getDefaultAdapter().startDiscovery();

        // This local Handler binds to the caller's Looper, so the refresh runs on the thread that
        // called startScan, not necessarily the constructor's thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Controler.stopSearchDev();
                posManagerListener.onDeviceListRefresh(bluetoothDevices);

                Log.d(TAG, "onDeviceListRefresh");

            }
        }, timeout);
    }

    @Override
    public void stopScan() {
        Log.d(TAG, "stopScan");

        Controler.stopSearchDev();
    }

    /**
     * Connects on a new thread so the blocking connectPos call stays off the caller's thread; any
     * current link is dropped first so the new address replaces it.
     */
    @Override
    public void connectDevice(final String deviceId, long timeout) {
        Log.d(TAG, "connectDevice devAddress:" + deviceId + "timeout:" + timeout);

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (Controler.posConnected()){
                    Controler.disconnectPos();
                }
                if (Controler.connectPos(deviceId).bConnected) {
                    Log.d(TAG, "onDeviceConnected "+1);

                    handler.post(onDeviceConnected);
                } else {
                    handler.post(onDeviceConnectedFailed);
                }
            }
        }).start();
    }

    @Override
    public void disconnectDevice() {
        Log.d(TAG, "disconnectDevice");

        Controler.disconnectPos();
        // Posted whatever disconnectPos does, so the listener hears a disconnect even when no
        // reader was linked.
        handler.post(onDeviceDisconnected);
    }

    @Override
    public boolean isConnected() {
        Log.d(TAG, "isConnected");

        return Controler.posConnected();
    }

    /**
     * The synchronized lock covers only starting the thread; the device reads inside it run
     * unlocked and may overlap other operations.
     */
    @Override
    public synchronized void getDeviceInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!isConnected()) {
                    mErrorCode = 111;
                    handler.post(onError);
                    return;
                }

                mapDeviceInfo = new HashMap<String, String>();

                ReadPosInfoResult readPosInfoResult = Controler.ReadPosInfo2();
                // A failed info read returns without posting anything, so the listener gets no
                // callback at all in this case.
                if (readPosInfoResult.commResult != CommEnum.COMMRET.NOERROR) {
                    return;
                }

                Log.d(TAG, "getBatteryState:" + Constants.convertBattery(readPosInfoResult.btype));
                if (readPosInfoResult.btype <= 1) {
                    mErrorCode = 100;
                    handler.post(onError);
                    return;
                }

                // Example: a serial of "12345678" becomes "0000310312345678", used for both KSN
                // and TERMINALSN.
                mapDeviceInfo.put("KSN", tusnHead+readPosInfoResult.sn);
                // The single posVer value fills APPVERSION, FWVERSION and HARDWAREVERSION alike.
                mapDeviceInfo.put("APPVERSION", readPosInfoResult.posVer);
                mapDeviceInfo.put("FWVERSION", readPosInfoResult.posVer);
                mapDeviceInfo.put("TERMINALSN", tusnHead+readPosInfoResult.sn);
                mapDeviceInfo.put("HARDWAREVERSION", readPosInfoResult.posVer);
                // ISTMK and ISTWK flag a loaded main key and working key: WORKKEYLOAD gives 01/01,
                // MAINKEYLOAD gives 01/00, and DEFAULT or any other status gives 00/00.
                if (readPosInfoResult.initStatus == CommEnum.POSSTATUS.WORKKEYLOAD) {
                    mapDeviceInfo.put("ISTMK", "01");
                    mapDeviceInfo.put("ISTWK", "01");
                } else if (readPosInfoResult.initStatus == CommEnum.POSSTATUS.MAINKEYLOAD) {
                    mapDeviceInfo.put("ISTMK", "01");
                    mapDeviceInfo.put("ISTWK", "00");
                } else if (readPosInfoResult.initStatus == CommEnum.POSSTATUS.DEFAULT) {
                    mapDeviceInfo.put("ISTMK", "00");
                    mapDeviceInfo.put("ISTWK", "00");
                } else {
                    mapDeviceInfo.put("ISTMK", "00");
                    mapDeviceInfo.put("ISTWK", "00");
                }
                Log.d(TAG, "getDeviceInfo:" + Misc.mapToString(mapDeviceInfo));

                handler.post(onReturnDeviceInfo);
            }
        }).start();

    }

    @Override
    public synchronized void getBatteryState() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!isConnected()) {
                    mErrorCode = 111;
                    handler.post(onError);
                    return;
                }

                // Unlike getDeviceInfo, the commResult is not checked here; the battery string is
                // built from btype whatever the read returned.
                ReadPosInfoResult readPosInfoResult = Controler.ReadPosInfo2();
                Log.d(TAG, "getBatteryState:" + Constants.convertBattery(readPosInfoResult.btype));
                mBattery = Constants.convertBattery(readPosInfoResult.btype);
                handler.post(onBatteryElectricity);
            }
        }).start();

    }

    /**
     * Runs on the calling thread and blocks in ReadCard until it returns. Because the method is
     * synchronized, getPinBlock and lowBattery calls from other threads wait for it, while
     * cancelSwiper, which is not synchronized, can still reach the reader meanwhile.
     */
    @Override
    public synchronized void startSwiper(int transtype, String amt,int time,String tranLogNo) {
        if (!isConnected()) {
            mErrorCode = 111;
            handler.post(onError);
            return;
        }

        if (lowBattery()) {
            return;
        }


        Controler.ResetPos();
        Log.d(TAG, "startSwiper transType:" + transtype);
        Log.d(TAG, "startSwiper amt:" + amt);
        Log.d(TAG, "startSwiper time:" + time);
        Log.d(TAG, "startSwiper tranLogNo:" + tranLogNo);


        final byte pinLen = 0x06;
        // Clears any earlier card number, so a PIN or encryption request after a failed or
        // unfinished read is rejected with 106 or 108.
        setPan("");

        handler.post(onWaitingForCardSwipe);

        CommEnum.TRANSTYPE emvParams;
        ReadCardParam paramn = new ReadCardParam();


        paramn.setAllowfallback(true);
        // Long.parseLong runs outside the try below, so a non-numeric amount throws
        // NumberFormatException to the caller after onWaitingForCardSwipe is already posted, with
        // no onError.
        paramn.setAmount(Long.parseLong(amt));
        paramn.setPinInput((byte) 0);
        paramn.setPinMaxLen(pinLen);
        // The cast keeps only the low byte: 60 stays 60, while 200 becomes -56.
        paramn.setCardTimeout((byte) time);

        // Listener types 0, 1 and 2 map to sale, balance and void sale; any other value sets an
        // empty transaction name and sets no transaction type.
        switch (transtype) {
            case 0:
                emvParams = CommEnum.TRANSTYPE.FUNC_SALE;
                paramn.setTransType(emvParams);
                break;
            case 1:
                emvParams = CommEnum.TRANSTYPE.FUNC_BALANCE;
                paramn.setTransType(emvParams);
                break;
            case 2:
                emvParams = CommEnum.TRANSTYPE.FUNC_VOID_SALE;
                paramn.setTransType(emvParams);
                break;
            default:
                paramn.setTransName("");
                break;
        }


        // Reader steps 5, 6 and 7 report card codes 2, 0 and 1 as soon as a card is seen, before
        // the read completes; other steps are ignored. Code 2 matches the code given below to
        // reader card type 1, marked as an IC card.
        paramn.setOnSteplistener(new ReadCardParam.onStepListener() {

            @Override
            public void onStep(byte step) {
                switch (step) {
                    case 5:
                        mCardType = Integer.parseInt("2");
                        handler.post(onDetectedCard);
                        break;
                    case 6:
                        mCardType = Integer.parseInt("0");
                        handler.post(onDetectedCard);
                        break;
                    case 7:
                        mCardType = Integer.parseInt("1");
                        handler.post(onDetectedCard);
                        break;
                }
            }
        });
        paramn.setLsh(tranLogNo);

        try {
            ReadCardResult read = Controler.ReadCard(paramn);
            Log.d(TAG, "ReadCard result:" + read.commResult);
            // Only NOERROR inspects the card type; otherwise TIMEOUT and CANCEL map to onTimeout
            // and onPressCancelKey, a dropped link to 111, and any other result to 102.
            if (read.commResult.equals(CommEnum.COMMRET.NOERROR)) {
                Log.d(TAG, "StartEmv cardType:" + read.cardType);

                // Reader card types 1, 2 and 3 become listener codes "2", "0" and "1" with the
                // card data; 4 asks for an IC card insert, 5 is a timeout, 0 a cancel, 6 error 102
                // and any other value 999.
                switch (read.cardType) {
                    case 1:// 读到的是IC卡
                        setPan(read.pan);
                        setCardInfo("2", read.pan, read.expData, read.pansn, read.track2, read.track3, read.icData);
                        handler.post(onReturnCardInfo);
                        break;
                    case 2:
                        setPan(read.pan);
                        setCardInfo("0", read.pan, read.expData, read.pansn, read.track2, read.track3, read.icData);
                        handler.post(onReturnCardInfo);
                        break;
                    case 3:
                        setPan(read.pan);
                        setCardInfo("1", read.pan, read.expData, read.pansn, read.track2, read.track3, read.icData);
                        handler.post(onReturnCardInfo);
                        break;
                    case 4:
                        handler.post(onNeedInsertICCard);
                        break;
                    case 5:
                        Log.d(TAG, "startSwiper timeOUt");

                        handler.post(onTimeout);
                        break;
                    case 0:

                        Log.d(TAG, "startSwiper onPressCancelKey");
                        handler.post(onPressCancelKey);
                        break;
                    case 6:
                        mErrorCode = 102;

                        handler.post(onError);
                        break;
                    default:
                        mErrorCode = 999;
                        handler.post(onError);
                        break;
                }
            } else if (read.commResult == CommEnum.COMMRET.TIMEOUT) {
                Log.d(TAG, "ReadCard timeOUt 2");

                handler.post(onTimeout);
            } else if (read.commResult == CommEnum.COMMRET.CONNDISCONNECT) {
                mErrorCode = 111;
                handler.post(onError);
            } else if (read.commResult == CommEnum.COMMRET.CANCEL) {
                handler.post(onPressCancelKey);
            } else {
                Log.d(TAG, "Constants.ERROR_READ_ERROR");
                mErrorCode = 102;

                handler.post(onError);
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
            mErrorCode = 102;

            handler.post(onError);
        } catch (Exception e) {
            e.printStackTrace();
            mErrorCode = 102;

            handler.post(onError);
        }

    }

    /**
     * Not synchronized, so it can run while startSwiper or getPinBlock blocks holding the lock; it
     * asks the Controler to abort the current exchange and posts no event itself.
     */
    @Override
    public void cancelSwiper() {
        if (!isConnected()) {
            mErrorCode = 111;
            handler.post(onError);
            return;
        }
        Log.d(TAG, "cancelSwiper");

        Controler.CancelComm();
    }

    /**
     * Runs on the calling thread and blocks in InputPin. noPin 0 skips the keypad and reports an
     * empty pin block; otherwise the PAN from the last startSwiper is sent with a 6-digit maximum
     * and the timeout cast to a byte, as with the card timeout.
     */
    @Override
    public synchronized void getPinBlock(int noPin, int timeout) {
        if (!isConnected()) {
            mErrorCode = 111;
            handler.post(onError);
            return;
        }

        if (lowBattery()) {
            return;
        }
        Log.d(TAG, "getPinBlock type:" + noPin);

        if (noPin == 0) {
            mPinBlock = "";
            handler.post(onEncryptPin);
        } else if (mPan == null || mPan.isEmpty()) {
            // Without a card number from startSwiper the keypad is never opened and 106 is
            // reported instead.
            mErrorCode = 106;
            handler.post(onError);
        } else {
            InputPinResult inputPinResult = Controler.InputPin((byte) 0x06, (byte) timeout, mPan);

            Log.d(TAG, "InputPin result:" + inputPinResult.commResult);

            if (inputPinResult.commResult == CommEnum.COMMRET.NOERROR) {
                // A key type other than OK, CANCEL or TIMEOUT falls through every branch and posts
                // no callback.
                if (inputPinResult.keyType.equals(CommEnum.POSKEYTYPE.OK)) {
                    Log.d(TAG, "getPinBlock ok");

                    // an empty PIN yields an empty pin block
                    if (inputPinResult.pwdLen == 0) {
                        mPinBlock = "";

                    } else {
                        mPinBlock = Misc.hex2asc(inputPinResult.pinBlock);
                    }


                    handler.post(onEncryptPin);

                } else if (inputPinResult.keyType.equals(CommEnum.POSKEYTYPE.CANCEL)) {
                    handler.post(onPressCancelKey);

                } else if (inputPinResult.keyType.equals(CommEnum.POSKEYTYPE.TIMEOUT)) {
                    Log.d(TAG, "Inputpin timeOUt 1");

                    handler.post(onTimeout);

                }

            } else if (inputPinResult.commResult == CommEnum.COMMRET.TIMEOUT) {
                Log.d(TAG, "Inputpin timeOUt 2");
                handler.post(onTimeout);

            } else if (inputPinResult.commResult == CommEnum.COMMRET.CONNDISCONNECT) {
                mErrorCode = 111;
                handler.post(onError);

            } else if (inputPinResult.commResult == CommEnum.COMMRET.CANCEL) {
                handler.post(onPressCancelKey);

            } else {
                mErrorCode = 999;
                handler.post(onError);
            }
        }

    }

    /**
     * Converts the whole data string with Misc.asc2hex and MACs it with ENCRYPTION_MAC_UPAY. The
     * two outputs are converted differently: mMac is new String over the raw bytes in the platform
     * charset, while mMacRandom goes through Misc.hex2asc.
     */
    @Override
    public synchronized void calcMac(final String data) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!isConnected()) {
                    mErrorCode = 111;
                    handler.post(onError);
                    return;
                }
                if (lowBattery()) {
                    return;
                }

                Log.d(TAG, "calcMac data len:" + data.length());

                byte[] calmacbuff = Misc.asc2hex(data, data.length(), 0x00);

                CalMacResult calMacResult = Controler.CalMac(CommEnum.MACALG.ENCRYPTION_MAC_UPAY, calmacbuff, calmacbuff.length);
                if (calMacResult.commResult.equals(CommEnum.COMMRET.NOERROR)) {
                    mMac = new String(calMacResult.macvalue);
                    mMacRandom = Misc.hex2asc(calMacResult.macrandom);

                    Log.d(TAG, "calcMac mac:" + Misc.BytesToStr(calMacResult.macvalue));
                    Log.d(TAG, "calcMac mMacRandom:" + Misc.BytesToStr(calMacResult.macrandom));
                    Log.d(TAG, "calcMac mac1:" + Misc.hex2asc(calMacResult.macvalue));
                    Log.d(TAG, "calcMac mMacRandom1:" + Misc.hex2asc(calMacResult.macrandom));

                    handler.post(onPinMac);
                } else {// error
                    mErrorCode = 999;
                    handler.post(onError);
                }
            }
        }).start();
    }

    /**
     * Checks for type 0–2 and a non-empty key, then splits the key string into two halves and a
     * check value. It loads them as a double-length main key at index 0 under the KEK and reports
     * the load result flag.
     */
    @Override
    public synchronized void updateMainKey(int type, String key) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!isConnected()) {
                    mErrorCode = 111;
                    handler.post(onError);
                    return;
                }

                if (lowBattery()) {
                    return;
                }

                if (type < 0 || type > 2 || key == null || key.isEmpty()) {
                    mErrorCode = 107;
                    handler.post(onError);
                    return;
                }

                byte[] kekD1 = null;
                byte[] kekD2 = null;
                byte[] kvc = null;
                // Type 0 takes a 24-character key: characters 0–15 fill both halves, so the same
                // value is sent twice as a double-length key, and characters 16–23 become kvc.
                if (type == 0) {
                    if (key.length() != 24) {
                        mErrorCode = 107;
                        handler.post(onError);
                        return;
                    }
                    kekD1 = Misc.asc2hex(key, 0, 16, 0);
                    kekD2 = Misc.asc2hex(key, 0, 16, 0);
                    kvc = Misc.asc2hex(key, 16, 8, 0);
                } else {
                    // Type 1 must be exactly 40 chars. Type 2 reads the same 16+16+8 layout (40
                    // chars), so it must be at least that long.
                    if ((type == 1 && key.length() != 40) || key.length() < 40) {
                        mErrorCode = 107;
                        handler.post(onError);
                        return;
                    }

                    kekD1 = Misc.asc2hex(key, 0, 16, 0);
                    kekD2 = Misc.asc2hex(key, 16, 16, 0);
                    kvc = Misc.asc2hex(key, 32, 8, 0);
                }

                Log.d(TAG, "updateMainKey type:" + type);
                Misc.traceHex(TAG, "updateMainKey kvc", kvc);

                LoadMainKeyResult loadMainKeyResult = Controler.LoadMainKey(CommEnum.MAINKEYENCRYPT.KEK,
                        CommEnum.KEYINDEX.INDEX0, CommEnum.MAINKEYTYPE.DOUBLE, kekD1, kekD2, kvc);

                updateMasterKeyFlag = loadMainKeyResult.loadResult;
                handler.post(onUpdateMasterKey);
            }
        }).start();
    }

    /**
     * MAC and PIN keys must be non-null and of equal length. They are joined as PIN, MAC, MAC and
     * sent in one DOUBLEMAG working-key load at index 0, and the listener gets the load result
     * flag.
     */
    @Override
    public synchronized void updateWorkingKey(final String macKey, final String desKey, final String pinKey) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!isConnected()) {
                    mErrorCode = 111;
                    handler.post(onError);
                    return;
                }

                if (lowBattery()) {
                    return;
                }

                String key = "";

                CommEnum.KEYINDEX index = CommEnum.KEYINDEX.INDEX0;

                if (macKey == null || pinKey == null || macKey.length() != pinKey.length()) {
                    mErrorCode = 107;
                    handler.post(onError);
                    return;
                }

                // A 24-character key is 16 leading characters plus 8 more; repeating the first 16
                // in front gives 16+16+8 = 40 characters. So 24-character keys produce 3 × 40 =
                // 120 characters, the same total as 40-character keys through the else branch.
                if (pinKey.length() == 24)
                    key += pinKey.substring(0, pinKey.length() - 8) + pinKey
                            + macKey.substring(0, macKey.length() - 8) + macKey + macKey.substring(0,
                            macKey.length() - 8) + macKey;
                else
                    key += pinKey + macKey + macKey;

                byte[] keyArrays = Misc.asc2hex(key);
                Log.d(TAG, "updateWorkingKey key len:" + keyArrays.length);

                LoadWorkKeyResult loadWorkKeyResult = Controler.LoadWorkKey(index, CommEnum.WORKKEYTYPE.DOUBLEMAG,
                        keyArrays, keyArrays.length);
                updateWorkKeyFalg = loadWorkKeyResult.loadResult;
                handler.post(onUpdateWorkingKey);
            }
        }).start();
    }

    /**
     * Not synchronized, unlike its neighbours; after the usual checks it resets the reader on a
     * background thread and then reports the return home.
     */
    @Override
    public void getBackHome() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!isConnected()) {
                    mErrorCode = 111;
                    handler.post(onError);
                    return;
                }

                if (lowBattery()) {
                    return;
                }

                Controler.ResetPos();
                handler.post(onBackMposHome);
            }
        }).start();
    }

    @Override
    public synchronized void getShowQRCode(final String content, final int windowTime) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!isConnected()) {
                    mErrorCode = 111;
                    handler.post(onError);
                    return;
                }

                if (lowBattery()) {
                    return;
                }

                Log.d(TAG, "getShowQRCode:" + content);

                createQRcode.QrData qc = createQRcode.createQR(content);
                // A positive width means encoding produced an image, which is shown for windowTime
                // and reported as true; width 0 or less skips the display and reports false. The
                // true flag is set after ShowBitMap without checking its outcome.
                if (qc.width > 0) {
                    Controler.ShowBitMap(qc.width, windowTime, qc.buffer);
                    onDevQrcodeFlag = true;
                } else {
                    onDevQrcodeFlag = false;
                }

                handler.post(onDevQrcode);
            }
        }).start();


    }

    /**
     * Needs the PAN from startSwiper, or reports 108. GetTusnInfo derives the serial, random
     * factor and result data from that PAN, the app version comes from ReadPosInfo2, and the
     * terminal type is fixed at "03". Neither call's commResult is checked before its values are
     * used.
     */
    @Override
    public synchronized void getEncryptionData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!isConnected()) {
                    mErrorCode = 111;
                    handler.post(onError);
                    return;
                }

                if (lowBattery()) {
                    return;
                }

                if (mPan == null || mPan.isEmpty()) {
                    mErrorCode = 108;
                    handler.post(onError);
                    return;
                }

                ReadPosInfoResult readPosInfoResult = Controler.ReadPosInfo2();

                GetTusnInfoResult getTusnInfoResult = Controler.GetTusnInfo(mPan);
                mTerminalType = "03";
                mSnNumber = getTusnInfoResult.tusn;
                mRandomFactor = getTusnInfoResult.random;
                mResult = getTusnInfoResult.sndata;
                mAppVersion = readPosInfoResult.posVer;

                Log.d(TAG, "getEncryptionData terminalType:" + mTerminalType);
                Log.d(TAG, "getEncryptionData SnNumber:" + mSnNumber);
                Log.d(TAG, "getEncryptionData randomFactor:" + mRandomFactor);
                Log.d(TAG, "getEncryptionData result:" + mResult);
                Log.d(TAG, "getEncryptionData appVersion:" + mAppVersion);

                handler.post(onEncryptionData);
            }
        }).start();
    }
}
