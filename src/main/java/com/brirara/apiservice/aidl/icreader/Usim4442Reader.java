/*
 * Defines a card-reader service contract over Android Binder: each operation returns an int
 * status, and some also fill a caller-supplied BlockData or CardData. On the client side, Proxy
 * writes the interface token and the arguments into a Parcel, calls transact with a numeric code,
 * then reads the status and, when a nonzero flag follows, the out object. On the service side,
 * Stub.onTransact switches on the same code, reads the arguments in the same order, calls the
 * concrete implementation and writes the reply in the order Proxy reads it. Stub.asInterface picks
 * a local object or a Proxy, and a static default implementation answers calls when transact
 * returns false.
 */
package com.brirara.apiservice.aidl.icreader;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import com.brirara.apiservice.aidl.data.BlockData;
import com.brirara.apiservice.aidl.data.CardData;

/**
 * Every method returns its status as an int, and results with more than one value come back
 * through a BlockData or CardData argument that the remote side fills in.
 */
public interface Usim4442Reader extends IInterface {
    int queryStatus() throws RemoteException;

    int queryVersion() throws RemoteException;

    /**
     * The remote side never sees the incoming contents of data; the proxy sends only offset and
     * length and then loads the reply into data.
     */
    int readBinary(int offset, int length, BlockData data) throws RemoteException;

    int readMemory(int address, BlockData data) throws RemoteException;

    int selectFile(byte[] fileId, CardData data) throws RemoteException;

    int verifyPin(byte[] pin) throws RemoteException;

    int writeBinaryByte(int offset, byte data) throws RemoteException;

    int writeRecord(int recordNum, byte[] data) throws RemoteException;

    int readRecordInfo(int recordNum, CardData data) throws RemoteException;

    int updateRecord(int recordNum, byte[] data, BlockData blockData) throws RemoteException;

    int getResponse(CardData data) throws RemoteException;

    /**
     * Subclasses on the service side implement the interface methods; Binder delivers incoming
     * calls to onTransact, which unpacks them and calls those methods.
     */
    abstract class Stub extends Binder implements Usim4442Reader {
        /**
         * Proxy and onTransact must use identical codes for each method, or calls reach the wrong
         * case; the numbers do not follow declaration order, so readMemory is 1 while getResponse
         * is 5.
         */
        static final int TRANSACTION_getResponse = 5;
        static final int TRANSACTION_queryStatus = 2;
        static final int TRANSACTION_queryVersion = 6;
        static final int TRANSACTION_readBinary = 7;
        static final int TRANSACTION_readMemory = 1;
        static final int TRANSACTION_readRecordInfo = 9;
        static final int TRANSACTION_selectFile = 3;
        static final int TRANSACTION_updateRecord = 11;
        static final int TRANSACTION_verifyPin = 4;
        static final int TRANSACTION_writeBinaryByte = 10;
        static final int TRANSACTION_writeRecord = 8;
        /**
         * Written as the interface token by every proxy call and checked by enforceInterface in
         * onTransact, so both ends must use exactly this string.
         */
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.icreader.USIM4442Reader";

        static public class Proxy implements Usim4442Reader {
            /**
             * Static, so one fallback is shared by every Proxy in the process; it is set only
             * through Stub.setDefaultImpl.
             */
            public static Usim4442Reader defaultImpl;
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public int readMemory(int address, BlockData blockData) throws RemoteException {
                // Both parcels come from the pool and go back in the finally block, including when
                // the fallback path returns early or transact throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int result;
                try {
                    // The token has to come first, because onTransact calls enforceInterface
                    // before it reads any argument.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(address);
                    // A flags value of 0 makes this a two-way call that blocks until the service
                    // has written the reply.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_readMemory, _data, _reply, 0);
                    // transact returns false when the service does not handle the code; only then,
                    // and only if a fallback was installed, does the fallback answer in place of
                    // the service.
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().readMemory(address, blockData);
                    }
                    // Rethrows an exception that the service side wrote into the reply; when it
                    // wrote none, reading goes on to the status int.
                    _reply.readException();
                    result = _reply.readInt();
                    // The service writes the status, then a flag, then the object; a nonzero flag
                    // means object data follows, so blockData must not be null here, or
                    // readFromParcel fails.
                    if (0 != _reply.readInt()) {
                        blockData.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return result;
            }

            @Override
            public int queryStatus() throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // There are no arguments, so the parcel carries only the token, and the reply
                    // holds only the int status.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_queryStatus, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().queryStatus();
                    }
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int selectFile(byte[] fileId, CardData cardData) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null fileId is sent as length -1 and arrives as null on the service side,
                    // because that is how Parcel handles null arrays.
                    _data.writeByteArray(fileId);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_selectFile, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().selectFile(fileId, cardData);
                    }
                    _reply.readException();
                    result = _reply.readInt();
                    if (0 != _reply.readInt()) {
                        // The caller's cardData receives the service's CardData; if the flag is 0
                        // it is left as it was.
                        cardData.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return result;
            }

            @Override
            public int verifyPin(byte[] pin) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(pin);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_verifyPin, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().verifyPin(pin);
                    }
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getResponse(CardData cardData) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Only the token is sent; the response comes back entirely through cardData.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getResponse, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getResponse(cardData);
                    }
                    _reply.readException();
                    result = _reply.readInt();
                    if (0 != _reply.readInt()) {
                        cardData.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return result;
            }

            @Override
            public int queryVersion() throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_queryVersion, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().queryVersion();
                    }
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int readBinary(int offset, int length, BlockData blockData) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // offset must be written before length, because onTransact reads the first int
                    // as offset and the second as length.
                    _data.writeInt(offset);
                    _data.writeInt(length);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_readBinary, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().readBinary(offset, length, blockData);
                    }
                    _reply.readException();
                    result = _reply.readInt();
                    if (0 != _reply.readInt()) {
                        blockData.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return result;
            }

            @Override
            public int writeBinaryByte(int offset, byte data) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(offset);
                    // The order is an int and then a single byte; the service reads them back with
                    // readInt and then readByte.
                    _data.writeByte(data);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_writeBinaryByte, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().writeBinaryByte(offset, data);
                    }
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int writeRecord(int recordNum, byte[] data) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(recordNum);
                    // recordNum and then the data array, matching the order of readInt and
                    // createByteArray in onTransact.
                    _data.writeByteArray(data);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_writeRecord, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().writeRecord(recordNum, data);
                    }
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int readRecordInfo(int recordNum, CardData cardData) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Only the record number is sent; the record info returns in cardData.
                    _data.writeInt(recordNum);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_readRecordInfo, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().readRecordInfo(recordNum, cardData);
                    }
                    _reply.readException();
                    result = _reply.readInt();
                    if (0 != _reply.readInt()) {
                        cardData.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return result;
            }

            @Override
            public int updateRecord(int recordNum, byte[] data, BlockData blockData) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(recordNum);
                    // The payload travels to the service, and a BlockData comes back; the two are
                    // separate, so data itself is never changed by the call.
                    _data.writeByteArray(data);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_updateRecord, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().updateRecord(recordNum, data, blockData);
                    }
                    _reply.readException();
                    result = _reply.readInt();
                    if (0 != _reply.readInt()) {
                        blockData.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return result;
            }
        }

        /**
         * Registers this object under DESCRIPTOR, so queryLocalInterface in asInterface finds it
         * when the caller is in the same process.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Turns a binder received from the system into a usable interface; a null binder gives
         * null.
         */
        public static Usim4442Reader asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Returns non-null only when the binder is a Stub living in this process; calls then
            // run directly, with no parceling.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof Usim4442Reader) {
                return (Usim4442Reader) iin;
            }
            // Any other binder belongs to another process, so calls have to go through a Proxy.
            return new Proxy(obj);
        }

        public static Usim4442Reader getDefaultImpl() {
            return Usim4442Reader.Stub.Proxy.defaultImpl;
        }

        /**
         * Installs the fallback only once; it returns false, and changes nothing, if a fallback is
         * already set or impl is null.
         */
        public static boolean setDefaultImpl(Usim4442Reader impl) {
            if (Usim4442Reader.Stub.Proxy.defaultImpl == null && impl != null) {
                Usim4442Reader.Stub.Proxy.defaultImpl = impl;
                return true;
            }
            return false;
        }

        /**
         * The Stub is itself the binder, so asBinder hands back this object.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws RemoteException {
            // Holds the int result of whichever method the code selects, not only queryStatus.
            int queryStatus;
            switch (code) {
                // Answers the framework's descriptor query without checking any token.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_readMemory: {
                    // Throws SecurityException if the caller's token is not this DESCRIPTOR, so a
                    // caller using another interface is refused before its data is read.
                    data.enforceInterface(DESCRIPTOR);
                    int address = data.readInt();
                    // A fresh BlockData is made for each call, because the caller's object never
                    // crosses the process boundary; the proxy copies this one back afterwards.
                    BlockData blockData = new BlockData();
                    queryStatus = readMemory(address, blockData);
                    // Marks a successful call; it pairs with readException in Proxy and must come
                    // before the status.
                    reply.writeNoException();
                    reply.writeInt(queryStatus);
                    // The flag is always 1 here, so the proxy always reads an object back after
                    // the status.
                    reply.writeInt(1);
                    // PARCELABLE_WRITE_RETURN_VALUE tells the parcelable that it is being written
                    // as a call result and not as an argument.
                    blockData.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_queryStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    queryStatus = queryStatus();
                    reply.writeNoException();
                    reply.writeInt(queryStatus);
                    return true;
                }
                case TRANSACTION_selectFile: {
                    data.enforceInterface(DESCRIPTOR);
                    // createByteArray gives back null when the proxy sent a null array.
                    byte[] _arg0 = data.createByteArray();
                    CardData _arg1 = new CardData();
                    queryStatus = selectFile(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(queryStatus);
                    reply.writeInt(1);
                    _arg1.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_verifyPin: {
                    data.enforceInterface(DESCRIPTOR);
                    // The pin array goes straight to the implementation, and no out object is
                    // returned.
                    queryStatus = verifyPin(data.createByteArray());
                    reply.writeNoException();
                    reply.writeInt(queryStatus);
                    return true;
                }
                case TRANSACTION_getResponse: {
                    data.enforceInterface(DESCRIPTOR);
                    CardData _arg0 = new CardData();
                    queryStatus = getResponse(_arg0);
                    reply.writeNoException();
                    reply.writeInt(queryStatus);
                    reply.writeInt(1);
                    _arg0.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_queryVersion: {
                    data.enforceInterface(DESCRIPTOR);
                    queryStatus = queryVersion();
                    reply.writeNoException();
                    reply.writeInt(queryStatus);
                    return true;
                }
                case TRANSACTION_readBinary: {
                    data.enforceInterface(DESCRIPTOR);
                    // These reads must stay in the same order as the two writeInt calls in
                    // Proxy.readBinary.
                    int offset = data.readInt();
                    int length = data.readInt();
                    BlockData blockData = new BlockData();
                    queryStatus = readBinary(offset, length, blockData);
                    reply.writeNoException();
                    reply.writeInt(queryStatus);
                    reply.writeInt(1);
                    blockData.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_writeBinaryByte: {
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments from left to right, so readInt runs before
                    // readByte, matching the write order in the proxy.
                    queryStatus = writeBinaryByte(data.readInt(), data.readByte());
                    reply.writeNoException();
                    reply.writeInt(queryStatus);
                    return true;
                }
                case TRANSACTION_writeRecord: {
                    data.enforceInterface(DESCRIPTOR);
                    // readInt is evaluated before createByteArray, matching the writeRecord proxy.
                    queryStatus = writeRecord(data.readInt(), data.createByteArray());
                    reply.writeNoException();
                    reply.writeInt(queryStatus);
                    return true;
                }
                case TRANSACTION_readRecordInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    int recordNum = data.readInt();
                    CardData _arg1 = new CardData();
                    queryStatus = readRecordInfo(recordNum, _arg1);
                    reply.writeNoException();
                    reply.writeInt(queryStatus);
                    reply.writeInt(1);
                    _arg1.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_updateRecord: {
                    data.enforceInterface(DESCRIPTOR);
                    int recordNum = data.readInt();
                    // The caller's data array is rebuilt here, and the result goes into a separate
                    // new BlockData.
                    byte[] _arg1 = data.createByteArray();
                    BlockData blockData = new BlockData();
                    queryStatus = updateRecord(recordNum, _arg1, blockData);
                    reply.writeNoException();
                    reply.writeInt(queryStatus);
                    reply.writeInt(1);
                    blockData.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
            }
            // The superclass handles any code not listed above; for codes it does not know, it
            // returns false, which makes the proxy use the fallback.
            return super.onTransact(code, data, reply, flags);
        }
    }

    // No-op implementation: every call returns 0 and there is no binder.
    class Default implements Usim4442Reader {
        /**
         * Installed through Stub.setDefaultImpl, this makes each call whose transact returns false
         * give 0, and leaves the caller's BlockData or CardData unchanged.
         */
        @Override
        public int queryStatus() {
            return 0;
        }

        @Override
        public int queryVersion() {
            return 0;
        }

        @Override
        public int readBinary(int offset, int length, BlockData data) {
            return 0;
        }

        @Override
        public int selectFile(byte[] fileId, CardData data) {
            return 0;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public int writeBinaryByte(int offset, byte data) {
            return 0;
        }

        @Override
        public int readRecordInfo(int recordNum, CardData data) {
            return 0;
        }

        @Override
        public int updateRecord(int recordNum, byte[] data, BlockData blockData) {
            return 0;
        }

        @Override
        public int readMemory(int address, BlockData data) {
            return 0;
        }

        @Override
        public int verifyPin(byte[] pin) {
            return 0;
        }

        @Override
        public int getResponse(CardData data) {
            return 0;
        }

        @Override
        public int writeRecord(int recordNum, byte[] data) {
            return 0;
        }
    }
}
