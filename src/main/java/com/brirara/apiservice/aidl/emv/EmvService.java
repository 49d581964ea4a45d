/*
 * Defines the contract for an EMV service and the code that carries its calls between processes. A
 * client turns an IBinder into an EmvService with Stub.asInterface. Inside the service's own
 * process this yields the Stub-based implementation itself; elsewhere it yields a Proxy that
 * writes each call's arguments into a Parcel, sends it with a numeric transaction code and reads
 * the reply. On the service side Stub.onTransact matches the code, reads the arguments back in the
 * same order, calls the concrete method and writes the result, so Proxy and onTransact must agree
 * on both codes and field order. A process-wide fallback stored once in Proxy.instance answers
 * calls whose transact returns false, and DefaultImpl supplies neutral return values.
 */
package com.brirara.apiservice.aidl.emv;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.brirara.apiservice.aidl.data.BlockData;
import com.brirara.apiservice.aidl.data.DockDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * Each method here is one remote call, and the Stub and Proxy below give every method its own
 * transaction code and a fixed layout of arguments and results in the Parcel. Methods declared
 * with throws RemoteException surface binder failures as checked exceptions. The Proxy versions of
 * the others still pass such failures on, only unchecked.
 */
public interface EmvService extends IInterface {
    /**
     * Travels as a 64-bit value through writeLong and readLong, so the full long range round-trips
     * unchanged.
     */
    long getTimestamp() throws RemoteException;

    /**
     * Declared without RemoteException, so a failed remote call reaches the caller as an unchecked
     * throw from the Proxy rather than a compile-time obligation.
     */
    int getMode();

    int getStatus();

    int checkKey(String tag) throws RemoteException;

    String getTagName(String tag) throws RemoteException;

    int checkLength(String tag) throws RemoteException;

    /**
     * Takes an int and returns a String. A null result comes back as null because writeString and
     * readString carry null through.
     */
    String getTagValue(int index) throws RemoteException;

    int probe(int mode, String param);

    /**
     * The argument may be null: the Proxy then sends a 0 marker instead of the object, and the
     * Stub passes null to the implementation.
     */
    int configure(TransactionData data) throws RemoteException;

    /**
     * Returns nothing. The callback crosses as its binder and is rewrapped on arrival with
     * EmvCallback.CallbackStub.asInterface; a null callback is sent as a null binder.
     */
    void startWithCallback(Bundle config, EmvCallback callback) throws RemoteException;

    /**
     * Only the callback's binder crosses the process boundary, the same token startWithCallback
     * and processBundle send for that callback.
     */
    void removeCallback(EmvCallback callback) throws RemoteException;

    int updateValue(int index, String tag, String value);

    /**
     * out is filled, not read. The Proxy never sends its contents, and the Stub hands the
     * implementation a fresh empty list. The entries it adds are copied back into out after the
     * int result.
     */
    int parseTags(byte[] data, List<EmvTag> out) throws RemoteException;

    /**
     * Same output-list handling as parseTags, with EmvRecord entries.
     */
    int parseRecords(byte[] data, List<EmvRecord> out) throws RemoteException;

    void closeSession(int sessionId) throws RemoteException;

    /**
     * Takes and returns nothing but still waits for the reply, because the Proxy passes flag 0 to
     * transact rather than a one-way flag.
     */
    void abort();

    /**
     * The boolean travels as an int in both directions: 1 or 0 going out, and any nonzero reply
     * int counts as true.
     */
    boolean enableDebug(boolean enable) throws RemoteException;

    void reset() throws RemoteException;

    /**
     * flag is sent as 1 or 0, and the Stub reads the four values back in declaration order.
     */
    int startOperation(int sessionId, String action, boolean flag, int flags) throws RemoteException;

    /**
     * payload is marshalled as a byte array and may be null, which the Parcel carries back as
     * null.
     */
    int sendCommand(int index, String command, byte[] payload, String param) throws RemoteException;

    /**
     * detail is output only. Nothing from it is sent, and on return its fields are overwritten
     * from the reply through readFromParcel, so it must not be null.
     */
    int readResult(DockDetail detail) throws RemoteException;

    /**
     * array may be null; writeIntArray and createIntArray carry null through as null.
     */
    int setTagList(String value, int[] array) throws RemoteException;

    /**
     * blockData is output only, as with readResult. The service fills a fresh BlockData, and its
     * contents replace the caller's in place.
     */
    int readParams(String index, BlockData blockData) throws RemoteException;

    /**
     * flags goes first, then the nullable TransactionData behind its 0/1 marker.
     */
    int setConfig(int flags, TransactionData data) throws RemoteException;

    int checkPin(int type, String pin) throws RemoteException;

    /**
     * Only value is sent. blockData receives the service's BlockData in place, as in readParams.
     */
    int saveParams(String value, BlockData blockData) throws RemoteException;

    /**
     * Same output-only BlockData handling as readParams.
     */
    int loadParams(String index, BlockData blockData) throws RemoteException;

    int verify(int mode, String tag);

    /**
     * min and max are passed through as plain ints; nothing on either side of the binder checks
     * that min is not above max.
     */
    int queryRange(int index, String tag, int min, int max) throws RemoteException;

    /**
     * Takes only a nullable Bundle, marshalled with the same 0/1 marker as the other Bundle
     * arguments.
     */
    int prepare(Bundle callback) throws RemoteException;

    /**
     * index is the only input. detail is output only and is refilled from the reply, as in
     * readResult.
     */
    int fillResult(int index, DockDetail detail) throws RemoteException;

    /**
     * The Bundle goes behind a 0/1 marker, then the int, then the listener as a binder. On the
     * service side the listener is wrapped with SearchCardListener.Stub.asInterface.
     */
    void startWithListener(Bundle bundle, int index, SearchCardListener cardListener);

    void stopSearch() throws RemoteException;

    /**
     * Same argument layout as startWithCallback, but the service's int result is sent back.
     */
    int processBundle(Bundle bundle, EmvCallback callback);

    int setOption(int mode, String tag, boolean flag);

    /**
     * The ConfigRecord may be null and then crosses as a lone 0 marker.
     */
    int validate(ConfigRecord configRecord);

    int countTag(String tag);

    String lookupName(String value);

    /**
     * id goes before the ConfigRecord marker, and the Stub reads them in that order.
     */
    int setParams(int mode, ConfigRecord config);

    /**
     * The index int precedes the nullable EmvAidParams, which is sent behind a 0/1 marker.
     */
    int setAidParams(int index, EmvAidParams aidParams) throws RemoteException;

    /**
     * Service-side base class. A service subclasses Stub, implements the interface methods and
     * hands the instance out as its IBinder. Incoming transactions arrive at onTransact, which
     * decodes them and calls those methods on this object.
     */
    abstract class Stub extends Binder implements EmvService {
        /**
         * Interface token written first by every Proxy call and checked first by every Stub case.
         * Both sides must use the identical string or enforceInterface rejects the call with a
         * SecurityException.
         */
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.emv.UEMV";
        /**
         * Transaction codes 1 to 40, one per interface method and each value used once. Proxy
         * sends them and onTransact switches on them, so changing a value on one side only would
         * route calls to another method. Their listing order has no effect.
         */
        static final int TRANSACTION_configure = 7;
        static final int TRANSACTION_startWithCallback = 1;
        static final int TRANSACTION_getStatus = 2;
        static final int TRANSACTION_checkKey = 3;
        static final int TRANSACTION_setOption = 4;
        static final int TRANSACTION_setAidParams = 5;
        static final int TRANSACTION_validate = 6;
        static final int TRANSACTION_probe = 8;
        static final int TRANSACTION_getTagValue = 9;
        static final int TRANSACTION_lookupName = 10;
        static final int TRANSACTION_updateValue = 11;
        static final int TRANSACTION_verify = 12;
        static final int TRANSACTION_getTagName = 13;
        static final int TRANSACTION_getTimestamp = 14;
        static final int TRANSACTION_parseTags = 15;
        static final int TRANSACTION_parseRecords = 16;
        static final int TRANSACTION_checkLength = 17;
        static final int TRANSACTION_removeCallback = 18;
        static final int TRANSACTION_startWithListener = 19;
        static final int TRANSACTION_abort = 20;
        static final int TRANSACTION_stopSearch = 21;
        static final int TRANSACTION_processBundle = 22;
        static final int TRANSACTION_getMode = 23;
        static final int TRANSACTION_reset = 24;
        static final int TRANSACTION_countTag = 25;
        static final int TRANSACTION_prepare = 26;
        static final int TRANSACTION_startOperation = 27;
        static final int TRANSACTION_setTagList = 28;
        static final int TRANSACTION_queryRange = 29;
        static final int TRANSACTION_readParams = 30;
        static final int TRANSACTION_loadParams = 31;
        static final int TRANSACTION_closeSession = 32;
        static final int TRANSACTION_enableDebug = 33;
        static final int TRANSACTION_setParams = 34;
        static final int TRANSACTION_setConfig = 35;
        static final int TRANSACTION_checkPin = 36;
        static final int TRANSACTION_saveParams = 37;
        static final int TRANSACTION_sendCommand = 38;
        static final int TRANSACTION_readResult = 39;
        static final int TRANSACTION_fillResult = 40;

        /**
         * Registering this object under DESCRIPTOR lets queryLocalInterface return it, which is
         * how asInterface recognises a caller in the same process.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. Otherwise it returns the local implementation if obj
         * lives in this process, or a new Proxy that forwards every call over obj.
         */
        public static EmvService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Only a Stub attached in this process answers with itself. A binder from another
            // process answers null and falls through to the Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof EmvService) {
                // In-process callers get the implementation directly, so no Parcel is built.
                // Output arguments such as lists, BlockData and DockDetail are filled by the
                // implementation itself rather than copied back.
                return (EmvService) iin;
            }
            // Each call builds a new Proxy holding only obj.
            return new Proxy(obj);
        }

        /**
         * Returns the fallback stored in Proxy.instance, or null if none was set.
         */
        public static EmvService getDefaultImpl() {
            return Proxy.instance;
        }

        /**
         * Accepts a fallback only once and only if it is non-null. Example: the first
         * setDefaultImpl(new DefaultImpl()) returns true and stores it, a second call returns
         * false and keeps the first, and setDefaultImpl(null) always returns false.
         */
        public static boolean setDefaultImpl(EmvService impl) {
            if (Proxy.instance == null && impl != null) {
                Proxy.instance = impl;
                return true;
            }
            return false;
        }

        /**
         * The Stub is itself the Binder, so it returns this.
         */
        public IBinder asBinder() {
            return this;
        }

        /**
         * Runs on the service side for each incoming call. Every case checks the interface token,
         * reads the arguments in the order the matching Proxy method wrote them and calls the
         * implementation. It then writes a no-exception header followed by any result. Returning
         * true tells Binder the code was handled.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION is the framework's descriptor query and carries no token.
            // Every other code goes through the switch.
            if (code != INTERFACE_TRANSACTION) {
                switch (code) {
                    // Unknown codes go to Binder's own handling. That covers framework codes and
                    // otherwise reports the code as unhandled, which makes the caller's transact
                    // return false.
                    default:
                        return super.onTransact(code, data, reply, flags);
                    case TRANSACTION_startWithCallback:
                        data.enforceInterface(DESCRIPTOR);
                        // A leading int of 0 means the client passed null; any other value means a
                        // Bundle follows. The Bundle is read before the binder because that is the
                        // order startWithCallback in Proxy writes them.
                        startWithCallback(data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null,
                                EmvCallback.CallbackStub.asInterface(data.readStrongBinder()));
                        // The no-exception header must come before any result, since the Proxy's
                        // readException consumes it before reading values. For void calls nothing
                        // follows it.
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_getStatus:
                        data.enforceInterface(DESCRIPTOR);
                        // The result is computed before the header is written, so an exception
                        // thrown by getStatus leaves onTransact before anything reaches the reply.
                        int status = getStatus();
                        reply.writeNoException();
                        reply.writeInt(status);
                        return true;
                    case TRANSACTION_checkKey:
                        data.enforceInterface(DESCRIPTOR);
                        int checkKey = checkKey(data.readString());
                        reply.writeNoException();
                        reply.writeInt(checkKey);
                        return true;
                    case TRANSACTION_setOption:
                        data.enforceInterface(DESCRIPTOR);
                        // Arguments are read left to right as Java evaluates them, matching the
                        // Proxy's write order: int, String, then the boolean carried as an int,
                        // where any nonzero value means true.
                        int setOption = setOption(data.readInt(), data.readString(), data.readInt() != 0);
                        reply.writeNoException();
                        reply.writeInt(setOption);
                        return true;
                    case TRANSACTION_setAidParams:
                        data.enforceInterface(DESCRIPTOR);
                        // The index int comes before the EmvAidParams marker, so the two readInt
                        // calls must stay in this order.
                        int aidParams = setAidParams(data.readInt(),
                                data.readInt() != 0 ? EmvAidParams.CREATOR.createFromParcel(data) : null);
                        reply.writeNoException();
                        reply.writeInt(aidParams);
                        return true;
                    case TRANSACTION_validate:
                        data.enforceInterface(DESCRIPTOR);
                        // ConfigRecord is rebuilt through its CREATOR only when the marker is
                        // nonzero; a 0 passes null to validate.
                        int validate = validate(
                                data.readInt() != 0 ? ConfigRecord.CREATOR.createFromParcel(data) : null);
                        reply.writeNoException();
                        reply.writeInt(validate);
                        return true;
                    case TRANSACTION_configure:
                        data.enforceInterface(DESCRIPTOR);
                        int configure = configure(
                                data.readInt() != 0 ? TransactionData.CREATOR.createFromParcel(data) : null);
                        reply.writeNoException();
                        reply.writeInt(configure);
                        return true;
                    case TRANSACTION_probe:
                        data.enforceInterface(DESCRIPTOR);
                        int probe = probe(data.readInt(), data.readString());
                        reply.writeNoException();
                        reply.writeInt(probe);
                        return true;
                    case TRANSACTION_getTagValue:
                        data.enforceInterface(DESCRIPTOR);
                        // Whatever String the implementation returns, including null, is written
                        // back unchanged.
                        String tagValue = getTagValue(data.readInt());
                        reply.writeNoException();
                        reply.writeString(tagValue);
                        return true;
                    case TRANSACTION_lookupName:
                        data.enforceInterface(DESCRIPTOR);
                        String name = lookupName(data.readString());
                        reply.writeNoException();
                        reply.writeString(name);
                        return true;
                    case TRANSACTION_updateValue:
                        data.enforceInterface(DESCRIPTOR);
                        // Both Strings are read in order: the first becomes the tag, the second
                        // the value. The Proxy writes them the same way, so they cannot swap
                        // silently.
                        int updateValue = updateValue(data.readInt(), data.readString(), data.readString());
                        reply.writeNoException();
                        reply.writeInt(updateValue);
                        return true;
                    case TRANSACTION_verify:
                        data.enforceInterface(DESCRIPTOR);
                        int verify = verify(data.readInt(), data.readString());
                        reply.writeNoException();
                        reply.writeInt(verify);
                        return true;
                    case TRANSACTION_getTagName:
                        data.enforceInterface(DESCRIPTOR);
                        String tagName = getTagName(data.readString());
                        reply.writeNoException();
                        reply.writeString(tagName);
                        return true;
                    case TRANSACTION_getTimestamp:
                        data.enforceInterface(DESCRIPTOR);
                        // writeLong matches the Proxy's readLong; writing an int here would leave
                        // the client reading past the reply.
                        long timestamp = getTimestamp();
                        reply.writeNoException();
                        reply.writeLong(timestamp);
                        return true;
                    case TRANSACTION_parseTags:
                        data.enforceInterface(DESCRIPTOR);
                        // A null array from the client arrives as null here, because
                        // createByteArray returns null for an array written as null.
                        byte[] tagData = data.createByteArray();
                        // The list is handed to the implementation to fill. Only what it adds here
                        // is sent back, since the client's own list is never transmitted.
                        ArrayList tags = new ArrayList();
                        int parseTags = parseTags(tagData, tags);
                        reply.writeNoException();
                        reply.writeInt(parseTags);
                        // The list follows the result int, the order in which parseTags in Proxy
                        // reads them.
                        reply.writeTypedList(tags);
                        return true;
                    case TRANSACTION_parseRecords:
                        data.enforceInterface(DESCRIPTOR);
                        byte[] recordData = data.createByteArray();
                        // Same pattern as parseTags: a fresh list to fill, written after the int
                        // result.
                        ArrayList records = new ArrayList();
                        int parseRecords = parseRecords(recordData, records);
                        reply.writeNoException();
                        reply.writeInt(parseRecords);
                        reply.writeTypedList(records);
                        return true;
                    case TRANSACTION_checkLength:
                        data.enforceInterface(DESCRIPTOR);
                        int checkLength = checkLength(data.readString());
                        reply.writeNoException();
                        reply.writeInt(checkLength);
                        return true;
                    case TRANSACTION_removeCallback:
                        data.enforceInterface(DESCRIPTOR);
                        // The removal request carries only the callback's binder, rewrapped the
                        // same way startWithCallback's callback is.
                        removeCallback(EmvCallback.CallbackStub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_startWithListener:
                        data.enforceInterface(DESCRIPTOR);
                        // The Bundle marker and Bundle come first, then the int, then the listener
                        // binder, as startWithListener in Proxy writes them.
                        startWithListener(data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null,
                                data.readInt(), SearchCardListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_abort:
                        data.enforceInterface(DESCRIPTOR);
                        abort();
                        // Void calls still write the no-exception header so the waiting Proxy can
                        // finish readException.
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_stopSearch:
                        data.enforceInterface(DESCRIPTOR);
                        stopSearch();
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_processBundle:
                        data.enforceInterface(DESCRIPTOR);
                        int processBundle = processBundle(
                                data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null,
                                EmvCallback.CallbackStub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        reply.writeInt(processBundle);
                        return true;
                    case TRANSACTION_getMode:
                        data.enforceInterface(DESCRIPTOR);
                        int mode = getMode();
                        reply.writeNoException();
                        reply.writeInt(mode);
                        return true;
                    case TRANSACTION_reset:
                        data.enforceInterface(DESCRIPTOR);
                        reset();
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_countTag:
                        data.enforceInterface(DESCRIPTOR);
                        int countTag = countTag(data.readString());
                        reply.writeNoException();
                        reply.writeInt(countTag);
                        return true;
                    case TRANSACTION_prepare:
                        data.enforceInterface(DESCRIPTOR);
                        // The only argument is the nullable Bundle; a 0 marker passes null to
                        // prepare.
                        int prepare = prepare(
                                data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
                        reply.writeNoException();
                        reply.writeInt(prepare);
                        return true;
                    case TRANSACTION_startOperation:
                        // Four values are read in declaration order. The boolean is the third and
                        // is true for any nonzero int.
                        data.enforceInterface(DESCRIPTOR);
                        int startOperation = startOperation(data.readInt(), data.readString(), data.readInt() != 0,
                                data.readInt());
                        reply.writeNoException();
                        reply.writeInt(startOperation);
                        return true;
                    case TRANSACTION_setTagList:
                        data.enforceInterface(DESCRIPTOR);
                        // A String followed by an int array that may arrive as null.
                        int tagList = setTagList(data.readString(), data.createIntArray());
                        reply.writeNoException();
                        reply.writeInt(tagList);
                        return true;
                    case TRANSACTION_queryRange:
                        data.enforceInterface(DESCRIPTOR);
                        // The read order is index, tag, min, max. Nothing here reorders or checks
                        // the bounds.
                        int queryRange = queryRange(data.readInt(), data.readString(), data.readInt(),
                                data.readInt());
                        reply.writeNoException();
                        reply.writeInt(queryRange);
                        return true;
                    case TRANSACTION_readParams:
                        data.enforceInterface(DESCRIPTOR);
                        // Only the index string is read. The client's BlockData is not sent, so a
                        // new one is created here for the implementation to fill.
                        String readIndex = data.readString();
                        BlockData blockData = new BlockData();
                        int readParams = readParams(readIndex, blockData);
                        reply.writeNoException();
                        reply.writeInt(readParams);
                        // A constant 1 marker says an object follows. The Proxy checks it and only
                        // then calls readFromParcel.
                        reply.writeInt(1);
                        // PARCELABLE_WRITE_RETURN_VALUE tells writeToParcel that the object is
                        // being returned to the caller, which a Parcelable may treat as a cue to
                        // release resources.
                        blockData.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                        return true;
                    case TRANSACTION_loadParams:
                        data.enforceInterface(DESCRIPTOR);
                        String loadIndex = data.readString();
                        // Same layout as readParams: a fresh object, the int result, marker 1,
                        // then the filled object.
                        BlockData loadedData = new BlockData();
                        int loadParams = loadParams(loadIndex, loadedData);
                        reply.writeNoException();
                        reply.writeInt(loadParams);
                        reply.writeInt(1);
                        loadedData.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                        return true;
                    case TRANSACTION_closeSession:
                        data.enforceInterface(DESCRIPTOR);
                        // The session id is the only argument, and nothing but the header is
                        // returned.
                        closeSession(data.readInt());
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_enableDebug:
                        data.enforceInterface(DESCRIPTOR);
                        // The boolean argument and the boolean result both cross as ints, 1 for
                        // true and 0 for false.
                        boolean enableDebug = enableDebug(data.readInt() != 0);
                        reply.writeNoException();
                        reply.writeInt(enableDebug ? 1 : 0);
                        return true;
                    case TRANSACTION_setParams:
                        data.enforceInterface(DESCRIPTOR);
                        int params = setParams(data.readInt(),
                                data.readInt() != 0 ? ConfigRecord.CREATOR.createFromParcel(data) : null);
                        reply.writeNoException();
                        reply.writeInt(params);
                        return true;
                    case TRANSACTION_setConfig:
                        data.enforceInterface(DESCRIPTOR);
                        int config = setConfig(data.readInt(),
                                data.readInt() != 0 ? TransactionData.CREATOR.createFromParcel(data) : null);
                        reply.writeNoException();
                        reply.writeInt(config);
                        return true;
                    case TRANSACTION_checkPin:
                        data.enforceInterface(DESCRIPTOR);
                        int checkPin = checkPin(data.readInt(), data.readString());
                        reply.writeNoException();
                        reply.writeInt(checkPin);
                        return true;
                    case TRANSACTION_saveParams:
                        data.enforceInterface(DESCRIPTOR);
                        String saveValue = data.readString();
                        // Same output-object layout as readParams, with only the value string
                        // coming from the client.
                        BlockData savedData = new BlockData();
                        int saveParams = saveParams(saveValue, savedData);
                        reply.writeNoException();
                        reply.writeInt(saveParams);
                        reply.writeInt(1);
                        savedData.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                        return true;
                    case TRANSACTION_sendCommand:
                        data.enforceInterface(DESCRIPTOR);
                        // The read order int, String, byte array, String matches sendCommand in
                        // Proxy; reading them in a different order would shift every later field.
                        int sendCommand = sendCommand(data.readInt(), data.readString(), data.createByteArray(),
                                data.readString());
                        reply.writeNoException();
                        reply.writeInt(sendCommand);
                        return true;
                    case TRANSACTION_readResult:
                        data.enforceInterface(DESCRIPTOR);
                        // readResult has no inputs beyond the token. The service fills a fresh
                        // DockDetail, which is written after the int result and the 1 marker.
                        DockDetail resultDetail = new DockDetail();
                        int readResult = readResult(resultDetail);
                        reply.writeNoException();
                        reply.writeInt(readResult);
                        reply.writeInt(1);
                        resultDetail.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                        return true;
                    case TRANSACTION_fillResult:
                        data.enforceInterface(DESCRIPTOR);
                        // The index is the only input. detail starts fresh here and is returned
                        // the same way as readResult's.
                        int index = data.readInt();
                        DockDetail detail = new DockDetail();
                        int fillResult = fillResult(index, detail);
                        reply.writeNoException();
                        reply.writeInt(fillResult);
                        reply.writeInt(1);
                        detail.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                        return true;
                }
            } else {
                // Answers the descriptor query with DESCRIPTOR so a caller asking this binder for
                // its interface descriptor gets the same token the calls use.
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }

        /**
         * Client-side forwarder. Each method builds a request Parcel that starts with the
         * interface token, writes its arguments in a fixed order and calls transact synchronously
         * with the method's code. It then reads the exception header and any result from the
         * reply. If transact returns false and a fallback has been set, the call goes to that
         * fallback instead.
         */
        public static class Proxy implements EmvService {
            /**
             * Process-wide fallback, read through Stub.getDefaultImpl and written once through
             * Stub.setDefaultImpl. Every Proxy instance shares it.
             */
            public static EmvService instance;
            /**
             * The binder all calls go through, set in the constructor.
             */
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            /**
             * Returns the remote binder rather than this, so passing a Proxy into another call
             * sends the service's binder.
             */
            public IBinder asBinder() {
                return this.mRemote;
            }

            /**
             * The same token the Stub checks.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            /**
             * Writes a 0/1 marker, then the Bundle with writeToParcel flags 0, then the callback's
             * binder.
             */
            public void startWithCallback(Bundle config, EmvCallback callback) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    if (config != null) {
                        parcel.writeInt(1);
                        config.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    // A null callback is sent as a null binder instead of failing on the client.
                    parcel.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Flag 0 makes this a blocking two-way call: the thread waits until the
                    // service's onTransact finishes.
                    boolean transact = this.mRemote.transact(TRANSACTION_startWithCallback, parcel, reply, 0);
                    // A false return means the remote did not handle this code. If a fallback is
                    // set, the call is repeated on it with the original arguments and the reply is
                    // not read; otherwise the reply is read as usual.
                    if (!transact && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().startWithCallback(config, callback);
                    } else {
                        // readException rethrows on this thread any exception the service reported
                        // in the header; otherwise it only consumes the header.
                        reply.readException();
                    }
                } finally {
                    // Both parcels go back to the pool in finally, so they are released even when
                    // transact or readException throws. Nothing may touch them after this.
                    reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Same exchange as the others, but declared without RemoteException, so the body sits
             * inside a try whose catch hands every Throwable to rethrow.
             */
            public int getStatus() {
                try {
                    Parcel parcel = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        parcel.writeInterfaceToken(DESCRIPTOR);
                        boolean transact = this.mRemote.transact(TRANSACTION_getStatus, parcel, reply, 0);
                        if (!transact && Stub.getDefaultImpl() != null) {
                            return Stub.getDefaultImpl().getStatus();
                        }
                        reply.readException();
                        return reply.readInt();
                    } finally {
                        reply.recycle();
                        parcel.recycle();
                    }
                } catch (Throwable e) {
                    // A RemoteException or runtime failure from the inner block reaches the caller
                    // as the same object, not wrapped.
                    throw rethrow(e);
                }
            }

            /**
             * Sends only the tag string and returns the int the service wrote after the header.
             */
            public int checkKey(String tag) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(tag);
                    boolean transact = this.mRemote.transact(TRANSACTION_checkKey, parcel, reply, 0);
                    if (!transact && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().checkKey(tag);
                    }
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Writes option, tag, then output as 1 or 0, the order in which onTransact reads them.
             * Failures pass through unchecked.
             */
            public int setOption(int option, String tag, boolean output) {
                try {
                    Parcel parcel = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        parcel.writeInterfaceToken(DESCRIPTOR);
                        parcel.writeInt(option);
                        parcel.writeString(tag);
                        // Booleans have no Parcel slot of their own here, so true becomes 1 and
                        // false 0.
                        parcel.writeInt(output ? 1 : 0);
                        boolean transact = this.mRemote.transact(TRANSACTION_setOption, parcel, reply, 0);
                        if (!transact && Stub.getDefaultImpl() != null) {
                            return Stub.getDefaultImpl().setOption(option, tag, output);
                        }
                        reply.readException();
                        return reply.readInt();
                    } finally {
                        reply.recycle();
                        parcel.recycle();
                    }
                } catch (Throwable e) {
                    throw rethrow(e);
                }
            }

            /**
             * The index goes first, then either a 1 marker followed by the params or a lone 0 for
             * null.
             */
            public int setAidParams(int option, EmvAidParams aidParams) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeInt(option);
                    if (aidParams != null) {
                        parcel.writeInt(1);
                        aidParams.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    boolean transact = this.mRemote.transact(TRANSACTION_setAidParams, parcel, reply, 0);
                    if (!transact && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().setAidParams(option, aidParams);
                    }
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Sends only the ConfigRecord behind a 0/1 marker; failures pass through unchecked.
             */
            public int validate(ConfigRecord configRecord) {
                try {
                    Parcel parcel = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        parcel.writeInterfaceToken(DESCRIPTOR);
                        if (configRecord != null) {
                            parcel.writeInt(1);
                            configRecord.writeToParcel(parcel, 0);
                        } else {
                            parcel.writeInt(0);
                        }
                        boolean transact = this.mRemote.transact(TRANSACTION_validate, parcel, reply, 0);
                        if (!transact && Stub.getDefaultImpl() != null) {
                            return Stub.getDefaultImpl().validate(configRecord);
                        }
                        reply.readException();
                        return reply.readInt();
                    } finally {
                        reply.recycle();
                        parcel.recycle();
                    }
                } catch (Throwable e) {
                    throw rethrow(e);
                }
            }

            /**
             * A null transactionData is sent as a lone 0, which the Stub turns back into null.
             */
            public int configure(TransactionData transactionData) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    if (transactionData != null) {
                        parcel.writeInt(1);
                        transactionData.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    boolean transact = this.mRemote.transact(TRANSACTION_configure, parcel, reply, 0);
                    if (!transact && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().configure(transactionData);
                    }
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Two arguments, int then String; a null source is carried through as null.
             */
            public int probe(int type, String source) {
                try {
                    Parcel parcel = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        parcel.writeInterfaceToken(DESCRIPTOR);
                        parcel.writeInt(type);
                        parcel.writeString(source);
                        boolean transact = this.mRemote.transact(TRANSACTION_probe, parcel, reply, 0);
                        if (!transact && Stub.getDefaultImpl() != null) {
                            return Stub.getDefaultImpl().probe(type, source);
                        }
                        reply.readException();
                        return reply.readInt();
                    } finally {
                        reply.recycle();
                        parcel.recycle();
                    }
                } catch (Throwable e) {
                    throw rethrow(e);
                }
            }

            /**
             * Returns the reply's String, which is null when the service returned null.
             */
            public String getTagValue(int type) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeInt(type);
                    boolean transact = this.mRemote.transact(TRANSACTION_getTagValue, parcel, reply, 0);
                    if (!transact && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getTagValue(type);
                    }
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * String in, String out, with failures passed through unchecked.
             */
            public String lookupName(String name) {
                try {
                    Parcel parcel = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        parcel.writeInterfaceToken(DESCRIPTOR);
                        parcel.writeString(name);
                        boolean transact = this.mRemote.transact(TRANSACTION_lookupName, parcel, reply, 0);
                        if (!transact && Stub.getDefaultImpl() != null) {
                            return Stub.getDefaultImpl().lookupName(name);
                        }
                        reply.readException();
                        return reply.readString();
                    } finally {
                        reply.recycle();
                        parcel.recycle();
                    }
                } catch (Throwable e) {
                    throw rethrow(e);
                }
            }

            /**
             * key is written before value. Since both are Strings, reversing the writes would swap
             * them on the service side without any error.
             */
            public int updateValue(int type, String key, String value) {
                try {
                    Parcel parcel = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        parcel.writeInterfaceToken(DESCRIPTOR);
                        parcel.writeInt(type);
                        parcel.writeString(key);
                        parcel.writeString(value);
                        boolean transact = this.mRemote.transact(TRANSACTION_updateValue, parcel, reply, 0);
                        if (!transact && Stub.getDefaultImpl() != null) {
                            return Stub.getDefaultImpl().updateValue(type, key, value);
                        }
                        reply.readException();
                        return reply.readInt();
                    } finally {
                        reply.recycle();
                        parcel.recycle();
                    }
                } catch (Throwable e) {
                    throw rethrow(e);
                }
            }

            /**
             * id then tag, read back in the same order by the Stub.
             */
            public int verify(int id, String tag) {
                try {
                    Parcel parcel = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        parcel.writeInterfaceToken(DESCRIPTOR);
                        parcel.writeInt(id);
                        parcel.writeString(tag);
                        boolean transact = this.mRemote.transact(TRANSACTION_verify, parcel, reply, 0);
                        if (!transact && Stub.getDefaultImpl() != null) {
                            return Stub.getDefaultImpl().verify(id, tag);
                        }
                        reply.readException();
                        return reply.readInt();
                    } finally {
                        reply.recycle();
                        parcel.recycle();
                    }
                } catch (Throwable e) {
                    throw rethrow(e);
                }
            }

            /**
             * Sends one String and returns the String read after the header.
             */
            public String getTagName(String id) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(id);
                    boolean transact = this.mRemote.transact(TRANSACTION_getTagName, parcel, reply, 0);
                    if (!transact && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getTagName(id);
                    }
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Reads a long to match the Stub's writeLong.
             */
            public long getTimestamp() throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    boolean transact = this.mRemote.transact(TRANSACTION_getTimestamp, parcel, reply, 0);
                    if (!transact && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getTimestamp();
                    }
                    reply.readException();
                    return reply.readLong();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * data is sent as a byte array. dst is not sent at all and is only overwritten
             * afterwards from the reply, so it must be a non-null mutable list. On the fallback
             * path dst is passed straight to the fallback.
             */
            public int parseTags(byte[] data, List<EmvTag> dst) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeByteArray(data);
                    boolean transact = this.mRemote.transact(TRANSACTION_parseTags, parcel, reply, 0);
                    if (!transact && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().parseTags(data, dst);
                    }
                    reply.readException();
                    int result = reply.readInt();
                    // readTypedList rebuilds each entry with EmvTag.CREATOR and makes dst match
                    // the reply exactly. Example: a dst holding 3 entries and a reply with 2 ends
                    // with just those 2; a dst holding 1 and a reply with 4 ends with all 4.
                    reply.readTypedList(dst, EmvTag.CREATOR);
                    return result;
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Same exchange as parseTags, with EmvRecord entries.
             */
            public int parseRecords(byte[] data, List<EmvRecord> dst) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeByteArray(data);
                    boolean transact = this.mRemote.transact(TRANSACTION_parseRecords, parcel, reply, 0);
                    if (!transact && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().parseRecords(data, dst);
                    }
                    reply.readException();
                    int result = reply.readInt();
                    // As in parseTags, dst ends up holding exactly the returned records, whatever
                    // it held before.
                    reply.readTypedList(dst, EmvRecord.CREATOR);
                    return result;
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Sends one String and returns the int the service produced.
             */
            public int checkLength(String name) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(name);
                    boolean transact = this.mRemote.transact(TRANSACTION_checkLength, parcel, reply, 0);
                    if (!transact && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().checkLength(name);
                    }
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Sends only the callback's binder, or null, and waits for the reply before returning.
             */
            public void removeCallback(EmvCallback callback) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    boolean transact = this.mRemote.transact(TRANSACTION_removeCallback, parcel, reply, 0);
                    if (!transact && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().removeCallback(callback);
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Writes the Bundle marker and Bundle, then flags, then the listener binder. It is
             * void but still blocks for the reply and passes failures on unchecked.
             */
            public void startWithListener(Bundle bundle, int flags, SearchCardListener listener) {
                try {
                    Parcel parcel = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        parcel.writeInterfaceToken(DESCRIPTOR);
                        if (bundle != null) {
                            parcel.writeInt(1);
                            bundle.writeToParcel(parcel, 0);
                        } else {
                            parcel.writeInt(0);
                        }
                        parcel.writeInt(flags);
                        parcel.writeStrongBinder(listener != null ? listener.asBinder() : null);
                        boolean transact = this.mRemote.transact(TRANSACTION_startWithListener, parcel, reply, 0);
                        if (!transact && Stub.getDefaultImpl() != null) {
                            Stub.getDefaultImpl().startWithListener(bundle, flags, listener);
                        } else {
                            reply.readException();
                        }
                    } finally {
                        reply.recycle();
                        parcel.recycle();
                    }
                } catch (Throwable e) {
                    throw rethrow(e);
                }
            }

            /**
             * Carries no arguments. The call still blocks until the service returns, and any
             * failure reaches the caller unchecked.
             */
            public void abort() {
                try {
                    Parcel parcel = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        parcel.writeInterfaceToken(DESCRIPTOR);
                        boolean transact = this.mRemote.transact(TRANSACTION_abort, parcel, reply, 0);
                        if (!transact && Stub.getDefaultImpl() != null) {
                            Stub.getDefaultImpl().abort();
                        } else {
                            reply.readException();
                        }
                    } finally {
                        reply.recycle();
                        parcel.recycle();
                    }
                } catch (Throwable e) {
                    throw rethrow(e);
                }
            }

            /**
             * No arguments, checked RemoteException, and nothing read beyond the exception header.
             */
            public void stopSearch() throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    boolean transact = this.mRemote.transact(TRANSACTION_stopSearch, parcel, reply, 0);
                    if (!transact && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().stopSearch();
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Same layout as startWithCallback, but the int the service returns is read after the
             * header.
             */
            public int processBundle(Bundle config, EmvCallback callback) {
                try {
                    Parcel parcel = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        parcel.writeInterfaceToken(DESCRIPTOR);
                        if (config != null) {
                            parcel.writeInt(1);
                            config.writeToParcel(parcel, 0);
                        } else {
                            parcel.writeInt(0);
                        }
                        parcel.writeStrongBinder(callback != null ? callback.asBinder() : null);
                        boolean transact = this.mRemote.transact(TRANSACTION_processBundle, parcel, reply, 0);
                        if (!transact && Stub.getDefaultImpl() != null) {
                            return Stub.getDefaultImpl().processBundle(config, callback);
                        }
                        reply.readException();
                        return reply.readInt();
                    } finally {
                        reply.recycle();
                        parcel.recycle();
                    }
                } catch (Throwable e) {
                    throw rethrow(e);
                }
            }

            /**
             * No arguments. The int result is read after the header, and failures pass through
             * unchecked.
             */
            public int getMode() {
                try {
                    Parcel parcel = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        parcel.writeInterfaceToken(DESCRIPTOR);
                        boolean transact = this.mRemote.transact(TRANSACTION_getMode, parcel, reply, 0);
                        if (!transact && Stub.getDefaultImpl() != null) {
                            return Stub.getDefaultImpl().getMode();
                        }
                        reply.readException();
                        return reply.readInt();
                    } finally {
                        reply.recycle();
                        parcel.recycle();
                    }
                } catch (Throwable e) {
                    throw rethrow(e);
                }
            }

            /**
             * No arguments; only the exception header is read back.
             */
            public void reset() throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    boolean transact = this.mRemote.transact(TRANSACTION_reset, parcel, reply, 0);
                    if (!transact && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().reset();
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * One String in, one int out, failures unchecked.
             */
            public int countTag(String name) {
                try {
                    Parcel parcel = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        parcel.writeInterfaceToken(DESCRIPTOR);
                        parcel.writeString(name);
                        boolean transact = this.mRemote.transact(TRANSACTION_countTag, parcel, reply, 0);
                        if (!transact && Stub.getDefaultImpl() != null) {
                            return Stub.getDefaultImpl().countTag(name);
                        }
                        reply.readException();
                        return reply.readInt();
                    } finally {
                        reply.recycle();
                        parcel.recycle();
                    }
                } catch (Throwable e) {
                    throw rethrow(e);
                }
            }

            /**
             * Sends the Bundle behind a 0/1 marker and returns the service's int.
             */
            public int prepare(Bundle config) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    if (config != null) {
                        parcel.writeInt(1);
                        config.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    boolean transact = this.mRemote.transact(TRANSACTION_prepare, parcel, reply, 0);
                    if (!transact && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().prepare(config);
                    }
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Four fields in declaration order, with flag written as 1 or 0.
             */
            public int startOperation(int id, String action, boolean flag, int flags) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeInt(id);
                    parcel.writeString(action);
                    parcel.writeInt(flag ? 1 : 0);
                    parcel.writeInt(flags);
                    boolean transact = this.mRemote.transact(TRANSACTION_startOperation, parcel, reply, 0);
                    if (!transact && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().startOperation(id, action, flag, flags);
                    }
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * name first, then the int array, which may be null.
             */
            public int setTagList(String name, int[] tagList) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(name);
                    parcel.writeIntArray(tagList);
                    boolean transact = this.mRemote.transact(TRANSACTION_setTagList, parcel, reply, 0);
                    if (!transact && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().setTagList(name, tagList);
                    }
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Writes id, tag, min, max in that order and returns the int result.
             */
            public int queryRange(int id, String tag, int min, int max) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeInt(id);
                    parcel.writeString(tag);
                    parcel.writeInt(min);
                    parcel.writeInt(max);
                    boolean transact = this.mRemote.transact(TRANSACTION_queryRange, parcel, reply, 0);
                    if (!transact && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().queryRange(id, tag, min, max);
                    }
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Only name is sent; blockData's current contents are not. After the int result comes
             * a marker, and when it is nonzero the reply is read into the caller's blockData in
             * place, so the caller sees the service's values in the same object.
             */
            public int readParams(String name, BlockData blockData) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(name);
                    boolean transact = this.mRemote.transact(TRANSACTION_readParams, parcel, reply, 0);
                    if (!transact && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().readParams(name, blockData);
                    }
                    reply.readException();
                    int result = reply.readInt();
                    // The Stub always writes 1 here, so blockData is always read into and must not
                    // be null. A 0 marker would leave it untouched.
                    if (reply.readInt() != 0) {
                        blockData.readFromParcel(reply);
                    }
                    return result;
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Same exchange as readParams: name out, int result and the in-place BlockData back.
             */
            public int loadParams(String name, BlockData blockData) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(name);
                    boolean transact = this.mRemote.transact(TRANSACTION_loadParams, parcel, reply, 0);
                    if (!transact && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().loadParams(name, blockData);
                    }
                    reply.readException();
                    int result = reply.readInt();
                    if (reply.readInt() != 0) {
                        blockData.readFromParcel(reply);
                    }
                    return result;
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Sends only the id and waits for the reply; there is no result.
             */
            public void closeSession(int id) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeInt(id);
                    boolean transact = this.mRemote.transact(TRANSACTION_closeSession, parcel, reply, 0);
                    if (!transact && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().closeSession(id);
                    } else {
                        reply.readException();
                    }
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Sends debug as 1 or 0 and reads the boolean result back from an int.
             */
            public boolean enableDebug(boolean debug) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeInt(debug ? 1 : 0);
                    boolean transact = this.mRemote.transact(TRANSACTION_enableDebug, parcel, reply, 0);
                    if (!transact && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().enableDebug(debug);
                    }
                    reply.readException();
                    // Any nonzero int counts as true; the Stub writes 1 or 0.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Writes id, then the ConfigRecord behind its marker. Failures pass through unchecked.
             */
            public int setParams(int id, ConfigRecord configRecord) {
                try {
                    Parcel parcel = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        parcel.writeInterfaceToken(DESCRIPTOR);
                        parcel.writeInt(id);
                        if (configRecord != null) {
                            parcel.writeInt(1);
                            configRecord.writeToParcel(parcel, 0);
                        } else {
                            parcel.writeInt(0);
                        }
                        boolean transact = this.mRemote.transact(TRANSACTION_setParams, parcel, reply, 0);
                        if (!transact && Stub.getDefaultImpl() != null) {
                            return Stub.getDefaultImpl().setParams(id, configRecord);
                        }
                        reply.readException();
                        return reply.readInt();
                    } finally {
                        reply.recycle();
                        parcel.recycle();
                    }
                } catch (Throwable e) {
                    throw rethrow(e);
                }
            }

            /**
             * Writes id, then the TransactionData behind its marker, and returns the service's
             * int.
             */
            public int setConfig(int id, TransactionData transactionData) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeInt(id);
                    if (transactionData != null) {
                        parcel.writeInt(1);
                        transactionData.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    boolean transact = this.mRemote.transact(TRANSACTION_setConfig, parcel, reply, 0);
                    if (!transact && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().setConfig(id, transactionData);
                    }
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * An int then a String, in the order the Stub reads them.
             */
            public int checkPin(int id, String pin) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeInt(id);
                    parcel.writeString(pin);
                    boolean transact = this.mRemote.transact(TRANSACTION_checkPin, parcel, reply, 0);
                    if (!transact && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().checkPin(id, pin);
                    }
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Same in-place BlockData return as readParams, with value as the only input.
             */
            public int saveParams(String value, BlockData blockData) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(value);
                    boolean transact = this.mRemote.transact(TRANSACTION_saveParams, parcel, reply, 0);
                    if (!transact && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().saveParams(value, blockData);
                    }
                    reply.readException();
                    int result = reply.readInt();
                    if (reply.readInt() != 0) {
                        blockData.readFromParcel(reply);
                    }
                    return result;
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Writes id, command, payload and param in that order; payload may be null.
             */
            public int sendCommand(int id, String command, byte[] payload, String param) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeInt(id);
                    parcel.writeString(command);
                    parcel.writeByteArray(payload);
                    parcel.writeString(param);
                    boolean transact = this.mRemote.transact(TRANSACTION_sendCommand, parcel, reply, 0);
                    if (!transact && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().sendCommand(id, command, payload, param);
                    }
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * No arguments beyond the token. detail receives the reply's DockDetail in place when
             * the marker is nonzero, which the Stub always makes it.
             */
            public int readResult(DockDetail detail) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    boolean transact = this.mRemote.transact(TRANSACTION_readResult, parcel, reply, 0);
                    if (!transact && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().readResult(detail);
                    }
                    reply.readException();
                    int result = reply.readInt();
                    if (reply.readInt() != 0) {
                        detail.readFromParcel(reply);
                    }
                    return result;
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            /**
             * Sends only id; detail is filled in place from the reply, as in readResult.
             */
            public int fillResult(int id, DockDetail detail) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeInt(id);
                    boolean transact = this.mRemote.transact(TRANSACTION_fillResult, parcel, reply, 0);
                    if (!transact && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().fillResult(id, detail);
                    }
                    reply.readException();
                    int result = reply.readInt();
                    if (reply.readInt() != 0) {
                        detail.readFromParcel(reply);
                    }
                    return result;
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            // Lets checked exceptions pass through methods that do not declare them.
            private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                // The declared RuntimeException return is never produced. It lets call sites write
                // throw rethrow(e), so the compiler treats the catch block as ending the method
                // without a return value.
                throw (T) thrown;
            }
        }
    }

    /**
     * An implementation in which every method does nothing and returns 0, false or null. Output
     * arguments such as lists, BlockData and DockDetail are left untouched. It can be installed
     * through Stub.setDefaultImpl so that calls the remote does not handle return these neutral
     * values.
     */
    class DefaultImpl implements EmvService {
        @Override
        public void startWithCallback(Bundle config, EmvCallback callback) {
        }

        @Override
        public int getStatus() {
            // 0 is what a remote call returns when the service wrote 0, so callers cannot tell
            // this fallback from a real zero.
            return 0;
        }

        @Override
        public int checkKey(String tag) {
            return 0;
        }

        @Override
        public int setOption(int option, String tag, boolean output) {
            return 0;
        }

        @Override
        public int setAidParams(int option, EmvAidParams aidParams) {
            return 0;
        }

        @Override
        public int validate(ConfigRecord configRecord) {
            return 0;
        }

        @Override
        public int configure(TransactionData config) {
            return 0;
        }

        @Override
        public int probe(int type, String source) {
            return 0;
        }

        @Override
        public String getTagValue(int type) {
            // null, the same value a remote call yields when the service returns null.
            return null;
        }

        @Override
        public String lookupName(String name) {
            return null;
        }

        @Override
        public int updateValue(int type, String key, String value) {
            return 0;
        }

        @Override
        public int verify(int id, String tag) {
            return 0;
        }

        @Override
        public String getTagName(String id) {
            return null;
        }

        @Override
        public long getTimestamp() {
            return 0;
        }

        @Override
        public int parseTags(byte[] data, List<EmvTag> dst) {
            // Leaves dst unchanged, unlike the Proxy path, which replaces its contents.
            return 0;
        }

        @Override
        public int parseRecords(byte[] data, List<EmvRecord> dst) {
            // dst keeps whatever entries it already had.
            return 0;
        }

        @Override
        public int checkLength(String name) {
            return 0;
        }

        @Override
        public void removeCallback(EmvCallback callback) {
        }

        @Override
        public void startWithListener(Bundle bundle, int flags, SearchCardListener listener) {
        }

        @Override
        public void abort() {
        }

        @Override
        public void stopSearch() {
        }

        @Override
        public int processBundle(Bundle config, EmvCallback callback) {
            return 0;
        }

        @Override
        public int getMode() {
            return 0;
        }

        @Override
        public void reset() {
        }

        @Override
        public int countTag(String name) {
            return 0;
        }

        @Override
        public int prepare(Bundle config) {
            return 0;
        }

        @Override
        public int startOperation(int id, String action, boolean flag, int flags) {
            return 0;
        }

        @Override
        public int setTagList(String name, int[] tagList) {
            return 0;
        }

        @Override
        public int queryRange(int id, String tag, int min, int max) {
            return 0;
        }

        @Override
        public int readParams(String name, BlockData blockData) {
            // blockData keeps whatever it held before, since nothing is read into it.
            return 0;
        }

        @Override
        public int loadParams(String name, BlockData blockData) {
            return 0;
        }

        @Override
        public void closeSession(int id) {
        }

        @Override
        public boolean enableDebug(boolean debug) {
            // false, the same as a reply int of 0.
            return false;
        }

        @Override
        public int setParams(int id, ConfigRecord configRecord) {
            return 0;
        }

        @Override
        public int setConfig(int id, TransactionData transactionData) {
            return 0;
        }

        @Override
        public int checkPin(int id, String pin) {
            return 0;
        }

        @Override
        public int saveParams(String value, BlockData blockData) {
            return 0;
        }

        @Override
        public int sendCommand(int id, String command, byte[] payload, String param) {
            return 0;
        }

        @Override
        public int readResult(DockDetail detail) {
            // detail is left as the caller passed it.
            return 0;
        }

        @Override
        public int fillResult(int id, DockDetail detail) {
            return 0;
        }

        @Override
        public IBinder asBinder() {
            // No binder backs this object, so it cannot itself be sent to another process.
            return null;
        }
    }
}
