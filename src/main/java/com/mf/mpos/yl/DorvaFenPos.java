/*
 * Adapts the Controler terminal API, used over Bluetooth, to the DeviceSdk interface. Most
 * operations hand their argument and an IApiReturn callback to an ApiExecutorService that was
 * built around a DorvaFenPosLongTask. The inner class makes the Controler calls and returns a
 * result object, null or false, and the callbacks cast that result and pass it on to the caller's
 * listener. getInstance must run first: it initialises Controler in Bluetooth mode, stores the
 * application context, and creates the executor, a main-thread Handler and a broadcast receiver.
 * Device search runs Bluetooth discovery, and the receiver turns each found device into a
 * TradeResult whose label is the address later given to openDevice.
 */
package com.mf.mpos.yl;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.Log;

import com.mf.mpos.pub.CommEnum;
import com.mf.mpos.pub.Controler;
import com.mf.mpos.pub.param.ReadCardParam;
import com.mf.mpos.pub.result.CalMacResult;
import com.mf.mpos.pub.result.GetDateTimeResult;
import com.mf.mpos.pub.result.InputPinResult;
import com.mf.mpos.pub.result.LoadMainKeyResult;
import com.mf.mpos.pub.result.LoadWorkKeyResult;
import com.mf.mpos.pub.result.ReadCardResult;
import com.mf.mpos.pub.result.ReadPosInfoResult;
import com.mf.mpos.util.Misc;
import com.mf.mpos.yeepay.DeviceParamterHelper;
import com.mf.mpos.yj.ApiExecutorService;
import com.mf.mpos.yj.IApiReturn;
import com.mf.yeepay.mpos.support.DeviceParamter;
import com.dorvafen.sdk.DeviceSdk;
import com.dorvafen.callback.AidInfo;
import com.dorvafen.callback.PubKeyInfo;
import com.dorvafen.callback.MacListener;
import com.dorvafen.callback.CommandCallback;
import com.dorvafen.callback.ClearAidsCallback;
import com.dorvafen.callback.ClearPubKeyCallback;
import com.dorvafen.callback.FirmwareModeCallback;
import com.dorvafen.callback.BatchSerialCallback;
import com.dorvafen.callback.DateTimeCallback;
import com.dorvafen.callback.ElectricityCallback;
import com.dorvafen.callback.TransactionListener;
import com.dorvafen.callback.KeyDataListener;
import com.dorvafen.callback.CancelListener;
import com.dorvafen.callback.TimeoutListener;
import com.dorvafen.callback.DisconnectListener;
import com.dorvafen.callback.CardListener;
import com.dorvafen.callback.StopPbocCallback;
import com.dorvafen.callback.UpdateFirmwareCallback;
import com.dorvafen.callback.SetBatchCallback;
import com.dorvafen.callback.MainKeyInfoCallback;
import com.dorvafen.callback.WaitingCardCallback;
import com.dorvafen.model.TradeResult;
import com.dorvafen.model.KeyInfo2;
import com.dorvafen.model.TransactionData;
import com.dorvafen.model.TransactionRequest;
import com.dorvafen.model.MessageInfo;
import com.dorvafen.model.FlagInfo;
import com.dorvafen.model.DeviceInfo2;
import com.dorvafen.model.ConfigData;
import com.dorvafen.model.PosResponse;
import com.dorvafen.model.WorkKeyInfo;
import com.dorvafen.enums.CardData;
import com.dorvafen.enums.ResultCode;
import com.dorvafen.enums.LogMode;

import java.util.ArrayList;
import java.util.Map;

public class DorvaFenPos implements DeviceSdk {

    private String TAG = "DorvaFenPos";

    private Context context;
    /**
     * Static and set by the first getInstance call, so later getInstance calls return this object
     * whatever context they pass.
     */
    public static DorvaFenPos instance = null;

    /**
     * Bound to the main looper in getInstance; search results and the search timeout are posted
     * through it, so listeners run on the main thread.
     */
    private Handler mainhandler;
    /**
     * Executor that receives the arguments and result callbacks of the asynchronous operations
     * below; it is built around a DorvaFenPosLongTask.
     */
    private ApiExecutorService apr;
    /**
     * Listener of the search in progress; null means no search is active. The receiver and the
     * search timer both read it, and stopSearchDevice clears it.
     */
    public CardListener searchCallback;
    /**
     * Static so that a later registration can find and unregister the receiver left by an earlier
     * one.
     */
    private static BluetoothReceiver bluetoothReceiver = null;

    /**
     * Performs the Controler calls for the outer operations. Each method with a body reports
     * failure as null or false, and it does so whenever commResult is not NOERROR, so callers need
     * only one check.
     */
    public class DorvaFenPosLongTask {
        /**
         * Source of the batch and flow numbers that getBatchSerialAndSn reads.
         */
        public DeviceParamterHelper deviceParamterHelper = new DeviceParamterHelper();

        public DorvaFenPosLongTask() {
        }

        public void updateFirmware(String fileName, UpdateFirmwareCallback callback) {
        }

        public void addAid(String aidData, AidInfo aidInfo) {
        }

        public void addPubKey(String pubKeyData, PubKeyInfo pubKeyInfo) {
        }

        public byte[] calculateMac(String data) {
            // getBytes uses the platform default charset, so the MAC covers the encoded bytes of
            // data and not the characters; a null data throws here.
            byte[] ret = data.getBytes();
            CalMacResult result = Controler.CalMac(CommEnum.MACALG.ENCRYPTION_MAC_UPAY, ret, ret.length);
            if (result.commResult == CommEnum.COMMRET.NOERROR)
                return result.macvalue;
            return null;
        }

        public void clearAids(ClearAidsCallback callback) {

        }

        public void clearPubKey(ClearPubKeyCallback callback) {

        }

        public Boolean closeDevice() {
            Controler.disconnectPos();
            return false;
        }

        public void enterFirmwareUpdateMode(FirmwareModeCallback callback) {

        }

        public KeyInfo2 getBatchSerialAndSn() {
            KeyInfo2 keyInfo2 = new KeyInfo2();
            ArrayList<DeviceParamter> deviceParamterArrayList = new ArrayList<>();
            // An empty list is passed in, and only the batch number and flow number entries are
            // read from the returned map.
            Map<DeviceParamter, String> deviceParamterStringMap = deviceParamterHelper.getParameters(deviceParamterArrayList);
            keyInfo2.setName(deviceParamterStringMap.get(DeviceParamter.DeviceParamBatchNo));
            keyInfo2.setCode(deviceParamterStringMap.get(DeviceParamter.DeviceParamFlowNo));

            // If the terminal read fails, null is returned, and the batch and flow values
            // collected above are dropped.
            ReadPosInfoResult result = Controler.ReadPosInfo2();
            if (result.commResult == CommEnum.COMMRET.NOERROR) {
                keyInfo2.setValue(result.customInfo);
                return keyInfo2;
            }
            return null;
        }

        public String getDateTime() {
            GetDateTimeResult result = Controler.GetDatetime();
            if (result.commResult == CommEnum.COMMRET.NOERROR) {
                return result.datetime;
            }
            return null;
        }

        /**
         * Packs the terminal's version, serial number and custom info into the time, pin block and
         * merchant id fields of a TransactionData, because the listener interface only carries
         * that type.
         */
        public TransactionData getDeviceInfo() {
            ReadPosInfoResult result = Controler.ReadPosInfo2();

            if (result.commResult == CommEnum.COMMRET.NOERROR) {
                TransactionData transactionData = new TransactionData();
                transactionData.setCardNumber("MF60");
                transactionData.setTime(result.posVer);
                //sn
                transactionData.setPinBlock(result.sn);
                transactionData.setMerchantId(result.customInfo);
                transactionData.setResponseCode("MF60");
                return transactionData;
            }
            return null;
        }

        public byte[] inputPin(MessageInfo messageInfo) {
            // The timestamp of messageInfo is narrowed to a byte, so only its low 8 bits reach the
            // terminal; 300, for example, arrives as 44.
            InputPinResult result = Controler.InputPin((byte) 0x06, (byte) messageInfo.getTimestamp(), messageInfo.getTag());
            if (result.commResult == CommEnum.COMMRET.NOERROR) {
                // A pin block is returned only when the terminal reports the OK key; any other key
                // type gives null, the same as a communication failure.
                if (result.keyType == CommEnum.POSKEYTYPE.OK)
                    return result.pinBlock;
            }
            return null;
        }

        public Boolean loadMainKey(String mainKey) {
            // The old key, new key and check value are slices of one string, starting at 0, 16 and
            // 32 with lengths 16, 16 and 8. Each slice begins where the one before it ends, so the
            // three parts lie back to back.
            byte[] oldmainkey = Misc.asc2hex(mainKey, 0, 16, 0);
            byte[] newmainkey = Misc.asc2hex(mainKey, 16, 16, 0);
            byte[] checkValue = Misc.asc2hex(mainKey, 32, 8, 0);
            LoadMainKeyResult result = Controler.LoadMainKey(CommEnum.MAINKEYENCRYPT.KEK, CommEnum.KEYINDEX.INDEX0, CommEnum.MAINKEYTYPE.DOUBLE,
                    oldmainkey, newmainkey, checkValue);
            if (result.commResult.equals(CommEnum.COMMRET.NOERROR)) {
                // True only when the transfer succeeded and the terminal accepted the key.
                if (result.loadResult) return true;
            }
            return false;
        }

        public Boolean loadWorkKeyMacKey(WorkKeyInfo workKeyInfo) {
            byte[] pinKeyTemp, pinKey, macKeyTemp, checkValue;
            pinKeyTemp  = Misc.asc2hex(workKeyInfo.getWorkKey());
            macKeyTemp = Misc.asc2hex(workKeyInfo.getMacKey());
            checkValue  = Misc.asc2hex(workKeyInfo.getCheckValue());

            // Builds one buffer of PIN key, MAC key and check value in that order. For example,
            // with 16, 16 and 4 bytes the MAC key starts at offset 16, the check value at 32, and
            // the total length is 36.
            pinKey = new byte[pinKeyTemp.length+macKeyTemp.length+checkValue.length];
            System.arraycopy(pinKeyTemp, 0, pinKey, 0, pinKeyTemp.length);
            System.arraycopy(macKeyTemp, 0, pinKey, pinKeyTemp.length, macKeyTemp.length);
            System.arraycopy(checkValue, 0, pinKey, pinKeyTemp.length+macKeyTemp.length, checkValue.length);

            LoadWorkKeyResult result = Controler.LoadWorkKey(CommEnum.KEYINDEX.INDEX0, CommEnum.WORKKEYTYPE.DOUBLEMAG,
                    pinKey, pinKey.length);
            if (result.commResult.equals(CommEnum.COMMRET.NOERROR)) {
                if (result.loadResult) return true;
            }
            return false;

        }

        public Boolean openDevice(TradeResult tradeResult) {
            //label is MAC address of device
            return Controler.connectPos(tradeResult.getLabel()).bConnected;
        }

        public FlagInfo querryMainKeyInfo(){
            return null;
        }

        public Boolean setBatchNoAndSerialNo(KeyInfo2 keyInfo){
            return false;
        }

        public void stopPBOC(StopPbocCallback callback) {

        }

        public PosResponse waitingCard(DeviceInfo2 deviceInfo2){

            ReadCardParam param = new ReadCardParam();
            // A timestamp of 0 leaves the card timeout at the ReadCardParam default. Any other
            // value is narrowed to a byte, which keeps only its low 8 bits.
            if (deviceInfo2.getTimestamp()!=0)
                param.setCardTimeout((byte)deviceInfo2.getTimestamp());
            param.setTransType(CommEnum.TRANSTYPE.FUNC_SALE);
            // The amount comes from the version string as a decimal long. A non-numeric or null
            // string throws NumberFormatException here instead of returning null.
            param.setAmount(Long.parseLong(deviceInfo2.getVersion()));
            param.setPinInput((byte)0);
            ReadCardResult result = Controler.ReadCard(param);
            if (result.commResult == CommEnum.COMMRET.NOERROR)
                if(result.isSucc()) {
                    PosResponse response = new PosResponse();
                    // Types 1, 2 and 3 map to magnetic stripe, ICC and RF; any other card type
                    // leaves the result code of the response unset.
                    switch (result.cardType) {
                        case 1:
                            response.setResult(ResultCode.MAGNETIC);
                            break;
                        case 2:
                            response.setResult(ResultCode.ICC);
                            break;
                        case 3:
                            response.setResult(ResultCode.RF);
                            break;
                    }
                    TransactionRequest request = new TransactionRequest();
                    request.setPanSn(result.pansn);
                    request.setExpData(result.expData);
                    request.setIcData(result.icData);
                    request.setTrack2(result.track2);
                    request.setPan(result.pan);
                    response.setRequest(request);

                    // Track 2 is copied into both the request and the config, and track 3 goes
                    // into the config only.
                    ConfigData config = new ConfigData();
                    config.setTrack2(result.track2);
                    config.setTrack3(result.track3);
                    response.setConfig(config);
                    return response;
                }
            // Null covers both a communication failure and a read the terminal did not mark as
            // successful.
            return null;
        }
    }


    /**
     * Keeps a single receiver registered for device-found and ACL-disconnect broadcasts. It relies
     * on context, which getInstance sets before calling it; without it the resulting exception is
     * caught and printed.
     */
    public void registerReceiver3() {
        try {
            // Unregisters the previous receiver first, so repeated setup does not deliver each
            // found device twice.
            if (bluetoothReceiver != null) {
                context.getApplicationContext().unregisterReceiver(bluetoothReceiver);
                bluetoothReceiver = null;
            }
            BluetoothReceiver receiver = new BluetoothReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(BluetoothDevice.ACTION_FOUND);
            filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
            // The receiver is registered on the application context and only replaced by a later
            // setup, so it lasts as long as the process. Any failure is only printed to the stack trace.
            context.getApplicationContext().registerReceiver(receiver, filter);
            bluetoothReceiver = receiver;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public class BluetoothReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Only device-found broadcasts lead to any action; any exception in this handler
                // is swallowed, so a bad intent does not reach the broadcast dispatcher.
                if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
                    BluetoothDevice bd = intent
                            .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    if (bd != null) {
                        Log.v(TAG, "Name : " + bd.getName() + " Address: "
                                + bd.getAddress());
                        if (searchCallback!=null)
                        {
                            // The label carries the Bluetooth address, which openDevice later
                            // passes to Controler.connectPos.
                            final TradeResult tradeResult = new TradeResult();
                            tradeResult.setCard(CardData.BLUETOOTH);
                            tradeResult.setText(bd.getName());
                            tradeResult.setLabel(bd.getAddress());
                            mainhandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // searchCallback is read again on the main thread, because
                                    // stopSearchDevice may clear it between posting and running;
                                    // results then stop reaching a finished search.
                                    CardListener callback = searchCallback;
                                    if (callback!=null)
                                    callback.onSuccess(tradeResult);
                                }
                            });
                        }
                    }
                } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED
                        .equals(intent.getAction())) {
                }
            } catch (Exception e1) {

            }
        }

    }


    @Override
    public DeviceSdk getInstance(Context context) {
        // Only the first call initialises; context is stored before registerReceiver3 runs,
        // because that method registers through it.
        if (instance == null) {
            Controler.Init(context, CommEnum.CONNECTMODE.BLUETOOTH);
            apr = new ApiExecutorService(new DorvaFenPosLongTask(),context);
            this.context = context.getApplicationContext();
            instance = this;
            mainhandler = new Handler(context.getMainLooper());
            registerReceiver3();
        }
        return instance;
    }

    @Override
    public void addAid(String aidCode, AidInfo aidInfo) {
        apr.run(aidCode, new IApiReturn() {
            @Override
            public void OnReturn(Object obj) {
                instance = null;
            }
        });
    }


    @Override
    public void addPubKey(String pubKey, PubKeyInfo pubKeyInfo) {
        apr.run(pubKey, new IApiReturn() {
            @Override
            public void OnReturn(Object obj) {
                instance = null;
            }
        });
    }

    @Override
    public void calculateMac(String data, MacListener customerCallback) {
        final MacListener callback = customerCallback;
        apr.run(data, new IApiReturn() {
            @Override
            public void OnReturn(Object obj) {
                // The long task returns the MAC bytes or null, so null is the only failure signal
                // and is reported as error code 1.
                byte[] result = (byte[]) obj;
                if (result != null)
                    callback.onSuccess(result);
                else
                    callback.onError(1, "Failed to calculate MAC");
            }
        });


    }

    @Override
    public void cancelCMD(CommandCallback commandCallback) {
        // Cancels the communication in progress before resetting the terminal; the command
        // callback is not called.
        Controler.CancelComm();
        Controler.ResetPos();
    }

    @Override
    public void clearAids(ClearAidsCallback clearAidsCallback) {
        apr.run(new IApiReturn() {
            @Override
            public void OnReturn(Object obj) {
                instance = null;
            }
        });
    }

    @Override
    public void clearPubKey(ClearPubKeyCallback clearPubKeyCallback) {
        apr.run(new IApiReturn() {
            @Override
            public void OnReturn(Object obj) {
                instance = null;
            }
        });

    }

    @Override
    public void closeDevice() {
        Log.w(TAG, "closeDevice ");
        apr.run(new IApiReturn() {
            @Override
            public void OnReturn(Object obj) {
            }
        });
    }

    @Override
    public void enterFirmwareUpdateMode(FirmwareModeCallback firmwareModeCallback) {
    }

    @Override
    public void getBatchSerialAndSn(BatchSerialCallback batchSerialCallback) {
        apr.run(new IApiReturn() {
            @Override
            public void OnReturn(Object obj) {
                instance = null;
            }
        });


    }

    @Override
    public void getDateTime(DateTimeCallback datetime) {
        Log.w(TAG, "getDateTime ");
        apr.run(new IApiReturn() {
            @Override
            public void OnReturn(Object obj) {
                // The long task returns null when the read fails, and that null reaches onData
                // directly, as there is no error path here.
                String data  = (String)obj;
                datetime.onData(data);
            }
        });
    }

    @Override
    public void getDeviceElectricity(ElectricityCallback electricityCallback) {
        apr.run(new IApiReturn() {
            @Override
            public void OnReturn(Object obj) {
                instance = null;
            }
        });
    }

    @Override
    public void getDeviceInfo(final TransactionListener transactionListener) {
        Log.w(TAG, "getDateTime ");
        apr.run(new IApiReturn() {
            @Override
            public void OnReturn(Object obj) {
                // A null TransactionData means the terminal info read failed and is reported as
                // error code 1.
                TransactionData data  = (TransactionData)obj;
                if (data!=null)
                    transactionListener.onData(data);
                else
                    transactionListener.onError(1,"Reading information failed");

            }
        });
    }

    @Override
    public String getLibVersion() {
        return Controler.SDKVer();
    }

    @Override
    public void inputPin(MessageInfo messageInfo, KeyDataListener pinListener) {

        // The PIN block, or null, comes from the long task; null covers both a communication
        // failure and a key other than OK.
        final KeyDataListener listener = pinListener;
        apr.run(messageInfo, new IApiReturn() {
            @Override
            public void OnReturn(Object obj) {
                byte[] result = (byte[]) obj;
                if (result != null)
                    listener.onKeyData(result);
                else
                    listener.onError(1, "PIN entry failed");
            }
        });

    }


    @Override
    public boolean isConnectToDevice() {
        return Controler.posConnected();
    }

    @Override
    public void loadMainKey(String mainkey, CancelListener cancelListener) {
        final CancelListener callback = cancelListener;
        apr.run(mainkey, new IApiReturn() {
            @Override
            public void OnReturn(Object obj) {
                // The long task always returns a non-null Boolean here, so the unboxing cast never
                // meets null; true is reported through onCancel and false through onError with
                // code -1.
                Boolean result = (boolean) obj;
                if (result)
                    callback.onCancel();
                else
                    callback.onError(-1, "loadMainKey error");
            }
        });
    }


    @Override
    public void loadWorkKeyMacKey(WorkKeyInfo workKeyInfo, TimeoutListener timeoutListener) {
        final TimeoutListener callback = timeoutListener;
        apr.run(workKeyInfo, new IApiReturn() {
            @Override
            public void OnReturn(Object obj) {
                // The long task always returns a non-null Boolean, so the unboxing cast cannot
                // meet null; true goes to onTimeout and false to onError with code -1.
                Boolean result = (boolean) obj;
                if (result)
                    callback.onTimeout();
                else
                    callback.onError(-1, "loadWorkKeyMacKey error");
            }
        });
    }


    @Override
    public void openDevice(TradeResult tradeResult, DisconnectListener disconnectListener) {

        Log.w(TAG, "openDevice: " + tradeResult.getLabel());
        //label is the bluetooth address of device.
        final DisconnectListener callback = disconnectListener;
        // The TradeResult label, taken from a search result, is the address the long task connects
        // to; true is reported through onDisconnect and false through onError.
        apr.run(tradeResult, new IApiReturn() {
            @Override
            public void OnReturn(Object obj) {
                Boolean result = (boolean) obj;
                if (result)
                    callback.onDisconnect();
                else
                    callback.onError(-1, "Connection failed");
            }
        });
    }


    @Override
    public void querryMainKeyInfo(MainKeyInfoCallback mainKeyInfoCallback) {

        apr.run(new IApiReturn() {
            @Override
            public void OnReturn(Object obj) {
                instance = null;
            }
        });
    }

    @Override
    public void setBatchNoAndSerialNo(KeyInfo2 keyInfo, SetBatchCallback batchCallback) {
        apr.run(keyInfo, new IApiReturn() {
            @Override
            public void OnReturn(Object obj) {
                instance = null;
            }
        });
    }


    /**
     * Starts a discovery run of timeout milliseconds. Found devices reach cardListener through the
     * receiver, and onReady marks the end of the run once the timer fires.
     */
    @Override
    public void startSearchDevice(CardListener cardListener, long timeout) {
        Log.w(TAG, "startSearchDevice: " + Long.toString(timeout));

        // Set before discovery starts, so the receiver already sees the listener when the first
        // device-found broadcast arrives.
        searchCallback = cardListener;

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Asks the adapter to turn on if it is off; enable does not wait, so discovery below can
        // be started before the adapter is ready.
        if (!adapter.isEnabled()) {
            adapter.enable();
        }
        // Any terminal connection is dropped before discovery starts.
        Controler.disconnectPos();
        // Cancelling first stops any discovery already running, so each call begins a fresh run.
        adapter.cancelDiscovery();
        // After timeout milliseconds the posted task ends discovery and calls onReady on the
        // listener that was active at that moment.
        adapter.startDiscovery();

        //Search timer here, end Discovery and clean values.
        mainhandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // stopSearchDevice() clears searchCallback, so keep it first
                CardListener callback = searchCallback;
                stopSearchDevice();
                if (callback != null) {
                    callback.onReady();
                }
            }
        }, timeout);

    }

    @Override
    public void stopPBOC(StopPbocCallback stopPbocCallback) {
        apr.run(new IApiReturn() {
            @Override
            public void OnReturn(Object obj) {
                instance = null;
            }
        });
    }

    @Override
    public void stopSearchDevice() {
        Log.w(TAG, "stopSearchDevice: ");

        // With the listener cleared, the receiver ignores devices found later, and already posted
        // results find null and are skipped.
        searchCallback = null;
        BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
    }

    @Override
    public void switchLog(LogMode logMode) {
        // Logging is on only for OPEN_COM_TRADE_LOG; any other mode turns it off.
        Controler.openlog(logMode == LogMode.OPEN_COM_TRADE_LOG);
    }

    @Override
    public void updateFirmware(String fileLocation, UpdateFirmwareCallback updateFirmwareCallback) {
    }

    @Override
    public void waitingCard(DeviceInfo2 deviceInfo, WaitingCardCallback customerCallback) {

        final WaitingCardCallback callback = customerCallback;

        apr.run(deviceInfo, new IApiReturn() {
            @Override
            public void OnReturn(Object obj) {
                // A null response stands for every failure case of the long task's card read and
                // is reported as error code 1.
                PosResponse response = (PosResponse) obj;

                if (response != null)
                    callback.onData(response);
                else
                    callback.onError(1, "Card reading failed");
            }
        });
    }


}
