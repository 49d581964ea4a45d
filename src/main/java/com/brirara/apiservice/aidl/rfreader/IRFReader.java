/*
 * Declares the remote API of a reader service that works with tags, sectors, blocks and keys,
 * along with the plumbing that carries each call between processes over Binder. A client turns a
 * binder into an IRFReader through RFReaderStub.asInterface. Inside the service's own process it
 * gets the service object itself; anywhere else it gets an RFReaderProxy. The proxy writes the
 * interface token and the arguments into a Parcel and sends them under a fixed transaction code.
 * RFReaderStub.onTransact checks the token, reads the arguments back in the same order, calls the
 * matching method and writes status, result and out-parameters into the reply. Both sides must
 * agree on the codes, the descriptor and the field order. A static default implementation can
 * answer calls the remote side reports as unhandled.
 */
package com.brirara.apiservice.aidl.rfreader;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import com.brirara.apiservice.aidl.data.BlockData;
import com.brirara.apiservice.aidl.data.CardData;
import com.brirara.apiservice.aidl.data.ReaderInfo;
import com.brirara.apiservice.aidl.data.TagInfo;

/**
 * Methods returning int pass back a status or count straight from the service. CardData, BlockData
 * and ReaderInfo parameters act as out-parameters: the service fills them and the proxy copies the
 * reply into the caller's instance. Their incoming contents are never sent. OnPassListener and
 * OnPassAndActiveListener parameters travel as Binder references, so the service can call back
 * into the client later.
 */
public interface IRFReader extends IInterface {

    void reset() throws RemoteException;

    boolean isSearching() throws RemoteException;

    int getState() throws RemoteException;

    int getCount() throws RemoteException;

    /**
     * tagId crosses the wire as a 64-bit long. The CardData is only written to: whatever the
     * caller put in it beforehand is not transmitted.
     */
    int queryTag(long tagId, CardData data) throws RemoteException;

    /**
     * The callback is sent as a binder reference, so the service can invoke it later from its own
     * process. A null callback is sent as a null binder.
     */
    void registerCardListener(int controlWord, OnPassListener callback) throws RemoteException;

    int checkKey(int sectorIndex, int keyType) throws RemoteException;

    boolean verifyKey(int sectorIndex, int keyType) throws RemoteException;

    int writeKey(int sectorIndex, int keyType) throws RemoteException;

    int authenticate(int keyType, int blockIndex) throws RemoteException;

    /**
     * The key goes out as a byte array next to the block index. Results arrive only through data,
     * and the int return is whatever status the service chose.
     */
    int readBlock(int blockIndex, byte[] key, BlockData data) throws RemoteException;

    int getReaderInfo(ReaderInfo info) throws RemoteException;

    /**
     * Sends only a listener reference; nothing is returned, so any search results must reach the
     * client through that listener.
     */
    void setSearchListener(OnPassAndActiveListener listener) throws RemoteException;

    /**
     * Takes a callback and returns void, unlike getReaderInfo, which fills a ReaderInfo in the
     * reply. Any reader details from this call can only come back through the callback.
     */
    void readReaderInfo(OnPassListener callback) throws RemoteException;

    /**
     * The result is whatever bytes the service writes back. A null array can make the trip both
     * ways, because Parcel byte arrays carry a length of -1 for null.
     */
    byte[] encrypt(byte[] data) throws RemoteException;

    /**
     * Returns null when the service answers with presence flag 0; otherwise returns a new TagInfo
     * built from the reply.
     */
    TagInfo decodeTag(byte[] atr) throws RemoteException;

    int readSector(int sectorIndex, CardData data) throws RemoteException;

    int readBlockInfo(int keyType, BlockData data) throws RemoteException;

    int readSectorInfo(int keyType, CardData data) throws RemoteException;

    int decryptBlock(byte[] key, BlockData data) throws RemoteException;

    int getBlockData(int blockIndex, BlockData data) throws RemoteException;

    int getSectorData(int controlWord, CardData data) throws RemoteException;

    int getSectorCount(int controlWord) throws RemoteException;

    int getBlockLength(int controlWord) throws RemoteException;

    int getLastError(int controlWord) throws RemoteException;

    int writeValue(int blockIndex, int displacement, byte[] data) throws RemoteException;

    int transferBlock(int blockIndex, int displacement, byte[] data) throws RemoteException;

    void stopSearch() throws RemoteException;

    int writeBlock(int blockIndex, byte[] data) throws RemoteException;

    /**
     * Inert implementation: every int method returns 0, boolean methods return false, array and
     * object methods return null, and void methods do nothing. It can be installed with
     * RFReaderStub.setDefaultImpl so that a proxy has a local answer when the remote side returns
     * false from transact. Out-parameters handed to it are left exactly as the caller passed them.
     */
    class RFReaderDefaultImpl implements IRFReader {
        @Override
        public void reset() {
        }

        @Override
        public boolean isSearching() {
            return false;
        }

        @Override
        public int getState() {
            return 0;
        }

        @Override
        public int getCount() {
            return 0;
        }

        @Override
        public int queryTag(long tagId, CardData data) {
            // Nothing is read into data here, so the caller's CardData keeps whatever it held
            // before the call.
            return 0;
        }

        @Override
        public void registerCardListener(int controlWord, OnPassListener callback) {
        }

        @Override
        public int checkKey(int sectorIndex, int keyType) {
            return 0;
        }

        @Override
        public boolean verifyKey(int sectorIndex, int keyType) {
            return false;
        }

        @Override
        public int writeKey(int sectorIndex, int keyType) {
            return 0;
        }

        @Override
        public IBinder asBinder() {
            // Returns no binder. Writing this object into a Parcel therefore sends a null
            // reference, so it can only serve as an in-process fallback.
            return null;
        }

        @Override
        public int authenticate(int keyType, int blockIndex) {
            return 0;
        }

        @Override
        public int readBlock(int blockIndex, byte[] key, BlockData data) {
            return 0;
        }

        @Override
        public int getReaderInfo(ReaderInfo info) {
            return 0;
        }

        @Override
        public void setSearchListener(OnPassAndActiveListener listener) {
        }

        @Override
        public void readReaderInfo(OnPassListener callback) {
        }

        @Override
        public byte[] encrypt(byte[] data) {
            // Null is the result, not an empty array, so callers that reach this fallback must
            // handle null.
            return null;
        }

        @Override
        public TagInfo decodeTag(byte[] atr) {
            // Null here matches what the proxy returns when the service sends presence flag 0.
            return null;
        }

        @Override
        public int readSector(int sectorIndex, CardData data) {
            return 0;
        }

        @Override
        public int readBlockInfo(int keyType, BlockData data) {
            return 0;
        }

        @Override
        public int readSectorInfo(int keyType, CardData data) {
            return 0;
        }

        @Override
        public int decryptBlock(byte[] key, BlockData data) {
            return 0;
        }

        @Override
        public int getBlockData(int blockIndex, BlockData data) {
            return 0;
        }

        @Override
        public int getSectorData(int controlWord, CardData data) {
            return 0;
        }

        @Override
        public int getSectorCount(int controlWord) {
            return 0;
        }

        @Override
        public int getBlockLength(int controlWord) {
            return 0;
        }

        @Override
        public int getLastError(int controlWord) {
            return 0;
        }

        @Override
        public int writeValue(int blockIndex, int displacement, byte[] data) {
            return 0;
        }

        @Override
        public int transferBlock(int blockIndex, int displacement, byte[] data) {
            return 0;
        }

        @Override
        public void stopSearch() {
        }

        @Override
        public int writeBlock(int blockIndex, byte[] data) {
            return 0;
        }
    }

    /**
     * Base class for the service side. A concrete service extends it and implements the IRFReader
     * methods, and Binder hands each incoming call to onTransact. onTransact routes the call by
     * transaction code to one of those methods and serializes the outcome into the reply.
     */
    abstract class RFReaderStub extends Binder implements IRFReader {
        /**
         * Token written first into every request and checked by enforceInterface. It is also the
         * answer to INTERFACE_TRANSACTION and the key under which the stub registers itself. It is
         * used exactly as written here and is not derived from the interface's name, so renaming
         * the interface leaves it unchanged.
         */
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.rfreader.URFReader";

        /**
         * One code per remote method, from offset 0 to offset 28 past FIRST_CALL_TRANSACTION, 29
         * codes in all. The numbering follows this table, not the order of methods in the
         * interface. Proxy and stub must share the same table, or a call lands in a different
         * method with misread arguments.
         */
        static final int TRANSACTION_setSearchListener = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_readReaderInfo = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_stopSearch = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_isSearching = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_readBlockInfo = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_reset = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_decodeTag = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_writeValue = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_transferBlock = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_getBlockData = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_writeBlock = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_authenticate = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_checkKey = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_getSectorCount = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_encrypt = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_getBlockLength = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_verifyKey = IBinder.FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_getLastError = IBinder.FIRST_CALL_TRANSACTION + 17;
        static final int TRANSACTION_getState = IBinder.FIRST_CALL_TRANSACTION + 18;
        static final int TRANSACTION_readSector = IBinder.FIRST_CALL_TRANSACTION + 19;
        static final int TRANSACTION_getReaderInfo = IBinder.FIRST_CALL_TRANSACTION + 20;
        static final int TRANSACTION_queryTag = IBinder.FIRST_CALL_TRANSACTION + 21;
        static final int TRANSACTION_getCount = IBinder.FIRST_CALL_TRANSACTION + 22;
        static final int TRANSACTION_registerCardListener = IBinder.FIRST_CALL_TRANSACTION + 23;
        static final int TRANSACTION_writeKey = IBinder.FIRST_CALL_TRANSACTION + 24;
        static final int TRANSACTION_readSectorInfo = IBinder.FIRST_CALL_TRANSACTION + 25;
        static final int TRANSACTION_decryptBlock = IBinder.FIRST_CALL_TRANSACTION + 26;
        static final int TRANSACTION_getSectorData = IBinder.FIRST_CALL_TRANSACTION + 27;
        static final int TRANSACTION_readBlock = IBinder.FIRST_CALL_TRANSACTION + 28;

        /**
         * Reads the fallback from the proxy's static field, so one value is shared by every proxy
         * in the process.
         */
        public static IRFReader getDefaultImpl() {
            return RFReaderProxy.defaultImpl;
        }

        /**
         * Accepts a fallback only once. It returns true the first time a non-null impl is given,
         * and false for null or when one is already present. Example: setDefaultImpl(a) returns
         * true, then setDefaultImpl(b) returns false, and a stays installed.
         */
        public static boolean setDefaultImpl(IRFReader impl) {
            if (RFReaderProxy.defaultImpl == null && impl != null) {
                RFReaderProxy.defaultImpl = impl;
                return true;
            }
            return false;
        }

        /**
         * attachInterface records this object and DESCRIPTOR on the Binder. queryLocalInterface
         * then returns this object for callers in the same process, which lets asInterface skip
         * the proxy.
         */
        public RFReaderStub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.brirara.apiservice.aidl.rfreader.URFReader interface,
         * generating a proxy if needed.
         */
        public static IRFReader asInterface(IBinder obj) {
            // A null binder gives a null interface rather than a proxy around nothing.
            if ((obj == null)) {
                return null;
            }
            // queryLocalInterface returns a non-null object only when the binder lives in this
            // process and was attached under the same descriptor. For a remote binder it returns
            // null.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IRFReader))) {
                // Same-process case: calls go straight to the service object with no parceling, so
                // out-parameters are filled in place.
                return ((IRFReader) iin);
            }
            // Remote binder: each call becomes a transaction. A new proxy is built every time,
            // since a proxy holds nothing but the binder.
            return new RFReaderProxy((obj));
        }

        @Override
        public IBinder asBinder() {
            // The stub is itself the Binder, so writing it into a Parcel gives the peer a
            // reference back to this service.
            return this;
        }

        /**
         * Runs on a Binder thread of the service process, once per incoming call. Each case
         * follows the same steps: enforceInterface, read the arguments in the exact order the
         * proxy wrote them, call the method, writeNoException, then write the results. Nothing is
         * caught here, so an exception from a method propagates out of onTransact. Returning true
         * tells Binder the code was handled.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply,
                                  int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            // INTERFACE_TRANSACTION is the system query for the descriptor. It carries no token,
            // so it is answered in the else branch without enforceInterface.
            if (code != INTERFACE_TRANSACTION) {
                switch (code) {
                    default:
                        // Codes outside the table go to Binder's default handling. For a code it
                        // does not know, that returns false, which is what makes the proxy's
                        // transact return false and can route the call to the default
                        // implementation.
                        return super.onTransact(code, data, reply, flags);

                    case TRANSACTION_setSearchListener: {
                        // Consumes the token the proxy wrote first and throws when it differs from
                        // DESCRIPTOR, so a parcel meant for another interface never reaches a
                        // method.
                        data.enforceInterface(descriptor);
                        OnPassAndActiveListener listener;
                        // Converts the received binder back into a listener. It is the listener
                        // itself if that lives in this process, otherwise a proxy that calls into
                        // the client's process.
                        listener = OnPassAndActiveListener.OnPassAndActiveListenerStub.asInterface(data.readStrongBinder());
                        setSearchListener(listener);
                        // The exception header must come before any value, because the proxy's
                        // readException consumes it first.
                        reply.writeNoException();
                        return true;
                    }

                    case TRANSACTION_readReaderInfo: {
                        data.enforceInterface(descriptor);
                        OnPassListener listener;
                        // Same binder-to-listener conversion as for setSearchListener, but through
                        // the OnPassListener stub type.
                        listener = OnPassListener.OnPassListenerStub.asInterface(data.readStrongBinder());
                        readReaderInfo(listener);
                        reply.writeNoException();
                        return true;
                    }

                    case TRANSACTION_stopSearch: {
                        data.enforceInterface(descriptor);
                        stopSearch();
                        reply.writeNoException();
                        return true;
                    }

                    case TRANSACTION_isSearching: {
                        data.enforceInterface(descriptor);
                        boolean result;
                        result = isSearching();
                        reply.writeNoException();
                        // Booleans travel as int 1 or 0, and the proxy treats any non-zero int as
                        // true.
                        reply.writeInt(((result) ? (1) : (0)));
                        return true;
                    }

                    case TRANSACTION_readBlockInfo: {
                        data.enforceInterface(descriptor);
                        int keyType;
                        keyType = data.readInt();
                        BlockData result;
                        // A fresh BlockData is created on this side, so the method only ever sees
                        // an empty object. Only what the method writes into it returns to the
                        // client.
                        result = new BlockData();
                        int _result = readBlockInfo(keyType, result);
                        reply.writeNoException();
                        // Reply layout for every out-parameter call: the status int, then a
                        // presence flag, then the object's fields. The proxy reads these three in
                        // this order.
                        reply.writeInt(_result);
                        // The flag is always 1 here, even when the status int reports a failure.
                        // As a result, the proxy always overwrites the caller's object.
                        reply.writeInt(1);
                        // PARCELABLE_WRITE_RETURN_VALUE marks the write as a return value. Any
                        // effect it has depends on BlockData's own writeToParcel.
                        result.writeToParcel(reply,Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                        return true;
                    }

                    case TRANSACTION_reset: {
                        data.enforceInterface(descriptor);
                        reset();
                        reply.writeNoException();
                        return true;
                    }

                    case TRANSACTION_decodeTag: {
                        data.enforceInterface(descriptor);
                        byte[] atr;
                        // createByteArray gives null when the proxy wrote a null array, so
                        // decodeTag may receive null.
                        atr = data.createByteArray();
                        TagInfo result;
                        result = decodeTag(atr);
                        reply.writeNoException();
                        // decodeTag is the only call whose returned object may be null. Flag 0
                        // signals that no fields follow, and the proxy then returns null without
                        // reading further.
                        if ((result != null)) {
                            reply.writeInt(1);
                            result.writeToParcel(reply,Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                        } else {
                            reply.writeInt(0);
                        }
                        return true;
                    }

                    case TRANSACTION_writeValue: {
                        data.enforceInterface(descriptor);
                        int _arg0;
                        // _arg0 is the block index and _arg1 the displacement, read in the order
                        // the proxy's writeValue wrote them. The byte array comes last.
                        _arg0 = data.readInt();
                        int _arg1;
                        _arg1 = data.readInt();
                        byte[] _arg2;
                        _arg2 = data.createByteArray();
                        int _result = writeValue(_arg0, _arg1, _arg2);
                        reply.writeNoException();
                        reply.writeInt(_result);
                        return true;
                    }

                    case TRANSACTION_transferBlock: {
                        data.enforceInterface(descriptor);
                        int _arg0;
                        // Same wire layout as writeValue, two ints then a byte array, but under a
                        // different code. Swapping the two codes would silently call the other
                        // method with identical arguments.
                        _arg0 = data.readInt();
                        int _arg1;
                        _arg1 = data.readInt();
                        byte[] _arg2;
                        _arg2 = data.createByteArray();
                        int _result = transferBlock(_arg0, _arg1, _arg2);
                        reply.writeNoException();
                        reply.writeInt(_result);
                        return true;
                    }

                    case TRANSACTION_getBlockData: {
                        data.enforceInterface(descriptor);
                        int blockIndex;
                        blockIndex = data.readInt();
                        BlockData data1;
                        // Out-parameter pattern again: the block index is the only input, and the
                        // freshly created BlockData is returned after the status.
                        data1 = new BlockData();
                        int result = getBlockData(blockIndex, data1);
                        reply.writeNoException();
                        reply.writeInt(result);
                        reply.writeInt(1);
                        data1.writeToParcel(reply,Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                        return true;
                    }

                    case TRANSACTION_writeBlock: {
                        data.enforceInterface(descriptor);
                        int _arg0;
                        // Block index first, then the bytes to write. The reply holds only the
                        // status int.
                        _arg0 = data.readInt();
                        byte[] _arg1;
                        _arg1 = data.createByteArray();
                        int _result = writeBlock(_arg0, _arg1);
                        reply.writeNoException();
                        reply.writeInt(_result);
                        return true;
                    }

                    case TRANSACTION_authenticate: {
                        data.enforceInterface(descriptor);
                        int _arg0;
                        // Reads keyType before blockIndex, matching the proxy's authenticate. This
                        // is the reverse of checkKey, verifyKey and writeKey, which send the
                        // sector index first.
                        _arg0 = data.readInt();
                        int _arg1;
                        _arg1 = data.readInt();
                        int _result = authenticate(_arg0, _arg1);
                        reply.writeNoException();
                        reply.writeInt(_result);
                        return true;
                    }

                    case TRANSACTION_checkKey: {
                        data.enforceInterface(descriptor);
                        int _arg0;
                        // Reads the sector index, then the key type.
                        _arg0 = data.readInt();
                        int _arg1;
                        _arg1 = data.readInt();
                        int _result = checkKey(_arg0, _arg1);
                        reply.writeNoException();
                        reply.writeInt(_result);
                        return true;
                    }

                    case TRANSACTION_getSectorCount: {
                        data.enforceInterface(descriptor);
                        int _arg0;
                        // controlWord is passed through as a plain int and the count comes back as
                        // the status int.
                        _arg0 = data.readInt();
                        int _result = getSectorCount(_arg0);
                        reply.writeNoException();
                        reply.writeInt(_result);
                        return true;
                    }

                    case TRANSACTION_encrypt: {
                        data.enforceInterface(descriptor);
                        byte[] _arg0;
                        // writeByteArray writes a length, or -1 for null, and then the bytes, so a
                        // null result from encrypt reaches the proxy as null.
                        _arg0 = data.createByteArray();
                        byte[] _result = encrypt(_arg0);
                        reply.writeNoException();
                        reply.writeByteArray(_result);
                        return true;
                    }

                    case TRANSACTION_getBlockLength: {
                        data.enforceInterface(descriptor);
                        int _arg0;
                        // Same single-int-in, single-int-out layout as getSectorCount and
                        // getLastError, distinguished only by the code.
                        _arg0 = data.readInt();
                        int _result = getBlockLength(_arg0);
                        reply.writeNoException();
                        reply.writeInt(_result);
                        return true;
                    }

                    case TRANSACTION_verifyKey: {
                        data.enforceInterface(descriptor);
                        int _arg0;
                        _arg0 = data.readInt();
                        int _arg1;
                        _arg1 = data.readInt();
                        boolean _result = verifyKey(_arg0, _arg1);
                        reply.writeNoException();
                        // Boolean result encoded as 1 or 0, as for isSearching.
                        reply.writeInt(((_result) ? (1) : (0)));
                        return true;
                    }

                    case TRANSACTION_getLastError: {
                        data.enforceInterface(descriptor);
                        int _arg0;
                        // The int argument and int result pass through unchanged, so any error
                        // codes are defined by the implementing service.
                        _arg0 = data.readInt();
                        int _result = getLastError(_arg0);
                        reply.writeNoException();
                        reply.writeInt(_result);
                        return true;
                    }

                    case TRANSACTION_getState: {
                        data.enforceInterface(descriptor);
                        // No arguments follow the token; the reply is the header plus one int.
                        int _result = getState();
                        reply.writeNoException();
                        reply.writeInt(_result);
                        return true;
                    }

                    case TRANSACTION_readSector: {
                        data.enforceInterface(descriptor);
                        int sectorIndex;
                        sectorIndex = data.readInt();
                        CardData data1;
                        // A new CardData is filled for the given sector and always sent back with
                        // flag 1.
                        data1 = new CardData();
                        int result = readSector(sectorIndex, data1);
                        reply.writeNoException();
                        reply.writeInt(result);
                        reply.writeInt(1);
                        data1.writeToParcel(reply,Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                        return true;
                    }

                    case TRANSACTION_getReaderInfo: {
                        data.enforceInterface(descriptor);
                        // No arguments to read; the ReaderInfo is created here and sent back whole
                        // after the status.
                        ReaderInfo info = new ReaderInfo();
                        int result = getReaderInfo(info);
                        reply.writeNoException();
                        reply.writeInt(result);
                        reply.writeInt(1);
                        info.writeToParcel(reply,Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                        return true;
                    }

                    case TRANSACTION_queryTag: {
                        data.enforceInterface(descriptor);
                        long tagId;
                        // Read with readLong because the proxy writes tagId with writeLong.
                        // Reading it as an int would leave four bytes behind and shift any later
                        // field.
                        tagId = data.readLong();
                        CardData data1;
                        data1 = new CardData();
                        int result = queryTag(tagId, data1);
                        reply.writeNoException();
                        reply.writeInt(result);
                        reply.writeInt(1);
                        data1.writeToParcel(reply,Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                        return true;
                    }

                    case TRANSACTION_getCount: {
                        data.enforceInterface(descriptor);
                        // Returns the count exactly as the service computed it, with no range
                        // check on either side.
                        int _result = getCount();
                        reply.writeNoException();
                        reply.writeInt(_result);
                        return true;
                    }

                    case TRANSACTION_registerCardListener: {
                        data.enforceInterface(descriptor);
                        int controlWord;
                        controlWord = data.readInt();
                        OnPassListener callback;
                        // controlWord comes first and the binder second, the order the proxy
                        // writes them. No result is written besides the exception header.
                        callback = OnPassListener.OnPassListenerStub.asInterface(data.readStrongBinder());
                        registerCardListener(controlWord, callback);
                        reply.writeNoException();
                        return true;
                    }

                    case TRANSACTION_writeKey: {
                        data.enforceInterface(descriptor);
                        int _arg0;
                        // Same two-int layout as checkKey; only the status int comes back.
                        _arg0 = data.readInt();
                        int _arg1;
                        _arg1 = data.readInt();
                        int _result = writeKey(_arg0, _arg1);
                        reply.writeNoException();
                        reply.writeInt(_result);
                        return true;
                    }

                    case TRANSACTION_readSectorInfo: {
                        data.enforceInterface(descriptor);
                        int keyType;
                        keyType = data.readInt();
                        CardData data1;
                        // keyType is the only input; the CardData is built here and returned with
                        // flag 1.
                        data1 = new CardData();
                        int result = readSectorInfo(keyType, data1);
                        reply.writeNoException();
                        reply.writeInt(result);
                        reply.writeInt(1);
                        data1.writeToParcel(reply,Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                        return true;
                    }

                    case TRANSACTION_decryptBlock: {
                        data.enforceInterface(descriptor);
                        byte[] key;
                        // The key is an input array. The BlockData is an output created here, so
                        // any block contents the client held are not transmitted.
                        key = data.createByteArray();
                        BlockData data1;
                        data1 = new BlockData();
                        int result = decryptBlock(key, data1);
                        reply.writeNoException();
                        reply.writeInt(result);
                        reply.writeInt(1);
                        data1.writeToParcel(reply,Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                        return true;
                    }

                    case TRANSACTION_getSectorData: {
                        data.enforceInterface(descriptor);
                        int controlWord;
                        // Same pattern as readSector, but the int argument is controlWord and the
                        // code differs.
                        controlWord = data.readInt();
                        CardData data1;
                        data1 = new CardData();
                        int result = getSectorData(controlWord, data1);
                        reply.writeNoException();
                        reply.writeInt(result);
                        reply.writeInt(1);
                        data1.writeToParcel(reply,Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                        return true;
                    }

                    case TRANSACTION_readBlock: {
                        data.enforceInterface(descriptor);
                        int blockIndex;
                        blockIndex = data.readInt();
                        byte[] key;
                        // blockIndex, then key, then the output BlockData, matching the proxy's
                        // write order of int then byte array.
                        key = data.createByteArray();
                        BlockData data1;
                        data1 = new BlockData();
                        int result = readBlock(blockIndex, key, data1);
                        reply.writeNoException();
                        reply.writeInt(result);
                        reply.writeInt(1);
                        data1.writeToParcel(reply,Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                        return true;
                    }
                }
            } else {
                // Replies with the descriptor so the caller can identify the interface; no service
                // method runs.
                reply.writeString(descriptor);
                return true;
            }
        }

        /**
         * Client-side implementation that holds a remote binder. Each method obtains a request and
         * a reply parcel and writes the token and arguments. It calls transact with flags 0, so
         * the thread waits for the reply. It then reads the exception header and the results. Both
         * parcels are recycled in finally, which also covers the early return through the default
         * implementation.
         */
        public static class RFReaderProxy implements IRFReader {
            /**
             * Shared by all proxies. It is set through RFReaderStub.setDefaultImpl and consulted
             * only when transact returns false.
             */
            public static IRFReader defaultImpl;

            /**
             * The service's binder. All calls go through it, and asBinder hands it out unchanged.
             */
            private IBinder mRemote;

            public RFReaderProxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public void reset() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // transact returns false when the service did not handle the code. Only then,
                    // and only if a default is installed, is the call answered locally. Otherwise
                    // readException runs and rethrows any exception the service reported in the
                    // header.
                    boolean status = mRemote.transact(TRANSACTION_reset, data, reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        getDefaultImpl().reset();
                        return;
                    }
                    // Consumes the header written by writeNoException, or throws the exception the
                    // stub wrote instead.
                    reply.readException();
                } finally {
                    // finally runs on every exit, including the early return and a thrown
                    // RemoteException, so the pooled parcels are always released.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isSearching() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean status = mRemote.transact(TRANSACTION_isSearching, data, reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        return getDefaultImpl().isSearching();
                    }
                    reply.readException();
                    // The stub sends 1 or 0; any non-zero value counts as true.
                    result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public int getState() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean status = mRemote.transact(TRANSACTION_getState, data, reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        return getDefaultImpl().getState();
                    }
                    reply.readException();
                    // The status int is returned as received, with no mapping.
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public int getCount() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean status = mRemote.transact(TRANSACTION_getCount, data, reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        return getDefaultImpl().getCount();
                    }
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public int queryTag(long tagId, CardData data) throws RemoteException {
                // data1 is the request parcel. The name data is taken by the caller's CardData
                // out-parameter.
                Parcel data1 = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data1.writeInterfaceToken(DESCRIPTOR);
                    // Written as a long to match the stub's readLong.
                    data1.writeLong(tagId);
                    boolean status = mRemote.transact(TRANSACTION_queryTag, data1, reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        // The fallback receives the caller's CardData directly, so the default
                        // implementation fills it, or leaves it untouched.
                        return getDefaultImpl().queryTag(tagId, data);
                    }
                    reply.readException();
                    result = reply.readInt();
                    // The stub always sends 1, so a successful call always overwrites the caller's
                    // CardData. CardData's readFromParcel must read fields in the order its
                    // writeToParcel writes them.
                    if ((reply.readInt() != 0)) {
                        data.readFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data1.recycle();
                }
                return result;
            }

            @Override
            public void registerCardListener(int controlWord, OnPassListener callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(controlWord);
                    // A null callback is sent as a null binder instead of dereferencing it.
                    data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    boolean status = mRemote.transact(TRANSACTION_registerCardListener, data, reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        getDefaultImpl().registerCardListener(controlWord, callback);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int checkKey(int sectorIndex, int keyType) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Sector index first, then key type, the order the stub's checkKey case reads
                    // them.
                    data.writeInt(sectorIndex);
                    data.writeInt(keyType);
                    boolean status = mRemote.transact(TRANSACTION_checkKey, data, reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        return getDefaultImpl().checkKey(sectorIndex, keyType);
                    }
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public boolean verifyKey(int sectorIndex, int keyType) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(sectorIndex);
                    data.writeInt(keyType);
                    boolean status = mRemote.transact(TRANSACTION_verifyKey, data, reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        return getDefaultImpl().verifyKey(sectorIndex, keyType);
                    }
                    reply.readException();
                    // verifyKey answers with a boolean, unlike checkKey and writeKey, which return
                    // a status int for the same two arguments.
                    result = reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public int writeKey(int sectorIndex, int keyType) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(sectorIndex);
                    data.writeInt(keyType);
                    boolean status = mRemote.transact(TRANSACTION_writeKey, data, reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        return getDefaultImpl().writeKey(sectorIndex, keyType);
                    }
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder itself. Passing this proxy into another call therefore
                // forwards the original service reference rather than wrapping the proxy again.
                return mRemote;
            }

            /**
             * Reports the same token the proxy writes into every request.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }


            @Override
            public int authenticate(int keyType, int blockIndex) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // keyType is written before blockIndex, as the stub's authenticate case
                    // expects.
                    data.writeInt(keyType);
                    data.writeInt(blockIndex);
                    boolean status = mRemote.transact(TRANSACTION_authenticate, data, reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        return getDefaultImpl().authenticate(keyType, blockIndex);
                    }
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public int readBlock(int blockIndex, byte[] key, BlockData data) throws RemoteException {
                Parcel data1 = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data1.writeInterfaceToken(DESCRIPTOR);
                    data1.writeInt(blockIndex);
                    // The key array follows the block index; a null key is sent with length -1.
                    data1.writeByteArray(key);
                    boolean status = mRemote.transact(TRANSACTION_readBlock, data1, reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        return getDefaultImpl().readBlock(blockIndex, key, data);
                    }
                    reply.readException();
                    result = reply.readInt();
                    // Copies the returned block into the caller's BlockData; the flag the stub
                    // sends is always 1.
                    if ((reply.readInt() != 0)) {
                        data.readFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data1.recycle();
                }
                return result;
            }

            @Override
            public int getReaderInfo(ReaderInfo info) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Only the token is sent; the ReaderInfo object never leaves this process and
                    // is only filled from the reply.
                    boolean status = mRemote.transact(TRANSACTION_getReaderInfo, data, reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        return getDefaultImpl().getReaderInfo(info);
                    }
                    reply.readException();
                    result = reply.readInt();
                    if ((reply.readInt() != 0)) {
                        // readFromParcel on ReaderInfo must mirror the stub's writeToParcel field
                        // by field.
                        info.readFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public void setSearchListener(OnPassAndActiveListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Sends the listener's binder so the service can reach it; a proxy listener
                    // forwards its own remote binder.
                    data.writeStrongBinder((((listener != null)) ? (listener.asBinder()) : (null)));
                    boolean status = mRemote.transact(TRANSACTION_setSearchListener, data, reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        getDefaultImpl().setSearchListener(listener);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void readReaderInfo(OnPassListener callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // No result is read from the reply beyond the exception header; any reader
                    // information arrives through the callback.
                    data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    boolean status = mRemote.transact(TRANSACTION_readReaderInfo, data, reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        getDefaultImpl().readReaderInfo(callback);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public byte[] encrypt(byte[] data) throws RemoteException {
                // data1 is the request; data is the caller's input array.
                Parcel data1 = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                byte[] result;
                try {
                    data1.writeInterfaceToken(DESCRIPTOR);
                    data1.writeByteArray(data);
                    boolean status = mRemote.transact(TRANSACTION_encrypt, data1, reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        return getDefaultImpl().encrypt(data);
                    }
                    reply.readException();
                    // createByteArray returns null when the stub wrote a null array.
                    result = reply.createByteArray();
                } finally {
                    reply.recycle();
                    data1.recycle();
                }
                return result;
            }

            @Override
            public TagInfo decodeTag(byte[] atr) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                TagInfo result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeByteArray(atr);
                    boolean status = mRemote.transact(TRANSACTION_decodeTag, data, reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        return getDefaultImpl().decodeTag(atr);
                    }
                    reply.readException();
                    // Unlike the out-parameter methods, this builds a new TagInfo through its
                    // CREATOR instead of filling a caller object. Flag 0 yields null.
                    if ((0 != reply.readInt())) {
                        result = TagInfo.CREATOR.createFromParcel(reply);
                    } else {
                        result = null;
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public int readSector(int sectorIndex, CardData data) throws RemoteException {
                // Same out-parameter shape as queryTag, with an int sector index instead of a
                // long.
                Parcel data1 = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data1.writeInterfaceToken(DESCRIPTOR);
                    data1.writeInt(sectorIndex);
                    boolean status = mRemote.transact(TRANSACTION_readSector, data1, reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        return getDefaultImpl().readSector(sectorIndex, data);
                    }
                    reply.readException();
                    result = reply.readInt();
                    // The caller's CardData is replaced with the sector contents from the reply.
                    if ((reply.readInt() != 0)) {
                        data.readFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data1.recycle();
                }
                return result;
            }

            @Override
            public int readBlockInfo(int keyType, BlockData data) throws RemoteException {
                Parcel data1 = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data1.writeInterfaceToken(DESCRIPTOR);
                    // keyType is the only argument sent; the BlockData is filled from the reply.
                    data1.writeInt(keyType);
                    boolean status = mRemote.transact(TRANSACTION_readBlockInfo, data1, reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        return getDefaultImpl().readBlockInfo(keyType, data);
                    }
                    reply.readException();
                    result = reply.readInt();
                    // Reads the presence flag before the object fields, matching the stub's write
                    // order.
                    if ((reply.readInt() != 0)) {
                        data.readFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data1.recycle();
                }
                return result;
            }

            @Override
            public int readSectorInfo(int keyType, CardData data) throws RemoteException {
                Parcel data1 = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data1.writeInterfaceToken(DESCRIPTOR);
                    // keyType is sent and the CardData filled, mirroring readBlockInfo for a
                    // sector-sized result.
                    data1.writeInt(keyType);
                    boolean status = mRemote.transact(TRANSACTION_readSectorInfo, data1, reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        return getDefaultImpl().readSectorInfo(keyType, data);
                    }
                    reply.readException();
                    result = reply.readInt();
                    if ((reply.readInt() != 0)) {
                        data.readFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data1.recycle();
                }
                return result;
            }

            @Override
            public int decryptBlock(byte[] key, BlockData data) throws RemoteException {
                Parcel data1 = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data1.writeInterfaceToken(DESCRIPTOR);
                    // The key is sent; the block data exists only in the reply and is copied into
                    // the caller's object.
                    data1.writeByteArray(key);
                    boolean status = mRemote.transact(TRANSACTION_decryptBlock, data1, reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        return getDefaultImpl().decryptBlock(key, data);
                    }
                    reply.readException();
                    result = reply.readInt();
                    // The flag is always 1 from the stub, so data is always overwritten when the
                    // call succeeds.
                    if ((reply.readInt() != 0)) {
                        data.readFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data1.recycle();
                }
                return result;
            }

            @Override
            public int getBlockData(int blockIndex, BlockData data) throws RemoteException {
                Parcel data1 = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data1.writeInterfaceToken(DESCRIPTOR);
                    // Only the block index goes out; the BlockData is filled from the reply.
                    data1.writeInt(blockIndex);
                    boolean status = mRemote.transact(TRANSACTION_getBlockData, data1, reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        return getDefaultImpl().getBlockData(blockIndex, data);
                    }
                    reply.readException();
                    result = reply.readInt();
                    if ((reply.readInt() != 0)) {
                        data.readFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data1.recycle();
                }
                return result;
            }

            @Override
            public int getSectorData(int controlWord, CardData data) throws RemoteException {
                Parcel data1 = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data1.writeInterfaceToken(DESCRIPTOR);
                    // controlWord goes out and the CardData is filled from the reply.
                    data1.writeInt(controlWord);
                    boolean status = mRemote.transact(TRANSACTION_getSectorData, data1, reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        return getDefaultImpl().getSectorData(controlWord, data);
                    }
                    reply.readException();
                    result = reply.readInt();
                    if ((reply.readInt() != 0)) {
                        data.readFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data1.recycle();
                }
                return result;
            }

            @Override
            public int getSectorCount(int controlWord) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The single int argument and int result pass through unchanged.
                    data.writeInt(controlWord);
                    boolean status = mRemote.transact(TRANSACTION_getSectorCount, data, reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        return getDefaultImpl().getSectorCount(controlWord);
                    }
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public int getBlockLength(int controlWord) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Same layout as getSectorCount, differing only in the transaction code.
                    data.writeInt(controlWord);
                    boolean status = mRemote.transact(TRANSACTION_getBlockLength, data, reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        return getDefaultImpl().getBlockLength(controlWord);
                    }
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public int getLastError(int controlWord) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Returns whatever int the service reports; this proxy attaches no meaning to
                    // it.
                    data.writeInt(controlWord);
                    boolean status = mRemote.transact(TRANSACTION_getLastError, data, reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        return getDefaultImpl().getLastError(controlWord);
                    }
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public int writeValue(int blockIndex, int displacement,
                                  byte[] data) throws RemoteException {
                // data2 is the request parcel, since data names the caller's byte array.
                Parcel data2 = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data2.writeInterfaceToken(DESCRIPTOR);
                    // blockIndex, displacement and then the array; the stub reads them as _arg0,
                    // _arg1 and _arg2 in this order.
                    data2.writeInt(blockIndex);
                    data2.writeInt(displacement);
                    data2.writeByteArray(data);
                    boolean status = mRemote.transact(TRANSACTION_writeValue, data2, reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        return getDefaultImpl().writeValue(blockIndex, displacement, data);
                    }
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data2.recycle();
                }
                return result;
            }

            @Override
            public int transferBlock(int blockIndex, int displacement,
                                     byte[] data) throws RemoteException {
                Parcel data2 = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data2.writeInterfaceToken(DESCRIPTOR);
                    // Identical argument layout to writeValue, but sent under
                    // TRANSACTION_transferBlock.
                    data2.writeInt(blockIndex);
                    data2.writeInt(displacement);
                    data2.writeByteArray(data);
                    boolean status = mRemote.transact(TRANSACTION_transferBlock, data2, reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        return getDefaultImpl().transferBlock(blockIndex, displacement, data);
                    }
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data2.recycle();
                }
                return result;
            }

            @Override
            public void stopSearch() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // No arguments beyond the token and no result beyond the exception header.
                    boolean status = mRemote.transact(TRANSACTION_stopSearch, data, reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        getDefaultImpl().stopSearch();
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int writeBlock(int blockIndex, byte[] data) throws RemoteException {
                // data2 is the request parcel here too; data is the bytes to write.
                Parcel data2 = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int result;
                try {
                    data2.writeInterfaceToken(DESCRIPTOR);
                    data2.writeInt(blockIndex);
                    // The index precedes the array, matching the stub's writeBlock case.
                    data2.writeByteArray(data);
                    boolean status = mRemote.transact(TRANSACTION_writeBlock, data2, reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        return getDefaultImpl().writeBlock(blockIndex, data);
                    }
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data2.recycle();
                }
                return result;
            }
        }
    }
}
