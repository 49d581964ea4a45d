/*
 * Defines a Binder contract for a serial port, so a client can call the same methods whether the
 * service runs in its own process or in another one. asInterface hands back the local object when
 * it lives in the same process, and otherwise wraps the binder in a Proxy. The Proxy writes the
 * interface token and arguments into a Parcel under a transaction code, and the stub's onTransact
 * reads them back in the same order, calls the abstract method and writes an exception header
 * followed by the results. When transact returns false, a Proxy call can instead go to a
 * process-wide default implementation registered through setDefaultImpl. Write order on one side
 * and read order on the other must always match, so any change to a method's arguments has to be
 * made in both Proxy and onTransact.
 */
package com.brirara.apiservice.aidl.serialport;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import com.brirara.apiservice.aidl.data.BlockData;

public interface USerialPort extends IInterface {

    public static abstract class USerialPortStub extends Binder implements USerialPort {
        /**
         * Every Proxy call writes this token first and every stub case checks it with
         * enforceInterface, so both sides must use the identical string or the call fails with a
         * SecurityException.
         */
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.serialport.USerialPort";
        /**
         * Each method has its own code, and Proxy and stub must agree on them; the codes run from
         * 1, which is IBinder.FIRST_CALL_TRANSACTION, to 9 and must stay unique.
         */
        static final int TRANSACTION_close = 0x2;
        static final int TRANSACTION_configure = 0x3;
        static final int TRANSACTION_queryAvailable = 0x6;
        static final int TRANSACTION_queryBufferSize = 0x8;
        static final int TRANSACTION_queryStatus = 0x1;
        static final int TRANSACTION_readBytes = 0x4;
        static final int TRANSACTION_readData = 0x9;
        static final int TRANSACTION_setEnabled = 0x7;
        static final int TRANSACTION_writeBytes = 0x5;

        public USerialPortStub() {
            super();
            // Registering this object under DESCRIPTOR lets queryLocalInterface in asInterface
            // return it directly to callers in the same process, so their calls skip parceling
            // entirely.
            attachInterface(this, USerialPortStub.DESCRIPTOR);
            return;
        }

        public static USerialPort getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Only the first non-null implementation is kept; later calls and null arguments leave the
         * stored default unchanged and return false.
         */
        public static boolean setDefaultImpl(USerialPort impl) {
            if ((Proxy.sDefaultImpl == null) && (impl != null)) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        /**
         * A null binder gives null. A binder owned by this process gives back the implementation
         * itself. Any other binder is wrapped in a new Proxy on each call.
         */
        public static USerialPort asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof USerialPort) {
                return (USerialPort) iInterface;
            }
            return new Proxy(iBinder);
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Every known case checks the token, reads arguments in the order the Proxy wrote them,
         * calls the implementation, and then writes writeNoException before the result. Codes not
         * listed here are passed to Binder's own handling, whose return value is passed through
         * unchanged.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean handled;
            switch (code) {
                case TRANSACTION_queryStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    int status = queryStatus();
                    reply.writeNoException();
                    reply.writeInt(status);
                    handled = true;
                    break;
                }
                case TRANSACTION_close: {
                    data.enforceInterface(DESCRIPTOR);
                    int closeResult = close();
                    reply.writeNoException();
                    reply.writeInt(closeResult);
                    handled = true;
                    break;
                }
                case TRANSACTION_configure: {
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates method arguments left to right, so the three readInt calls
                    // take i, i2 and i3 in the order the Proxy wrote them.
                    int configureResult = configure(data.readInt(), data.readInt(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(configureResult);
                    handled = true;
                    break;
                }
                case TRANSACTION_readBytes: {
                    data.enforceInterface(DESCRIPTOR);
                    // The buffer is rebuilt from the caller's array with the same length and
                    // contents. It is passed to the implementation to fill and then sent back
                    // after the count, so the Proxy can copy it into the caller's array.
                    byte[] buffer = data.createByteArray();
                    int readBytes = readBytes(buffer, data.readInt());
                    reply.writeNoException();
                    reply.writeInt(readBytes);
                    reply.writeByteArray(buffer);
                    handled = true;
                    break;
                }
                case TRANSACTION_writeBytes: {
                    data.enforceInterface(DESCRIPTOR);
                    // The array is read before the int because the Proxy writes the array first.
                    int writeBytes = writeBytes(data.createByteArray(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(writeBytes);
                    handled = true;
                    break;
                }
                case TRANSACTION_queryAvailable: {
                    data.enforceInterface(DESCRIPTOR);
                    int available = queryAvailable();
                    reply.writeNoException();
                    reply.writeInt(available);
                    handled = true;
                    break;
                }
                case TRANSACTION_setEnabled: {
                    data.enforceInterface(DESCRIPTOR);
                    // The boolean travels as an int, where any non-zero value means true. The
                    // result is turned back into 1 or 0 because it is written with writeInt.
                    int enabled = setEnabled(data.readInt() != 0) ? 1 : 0;
                    reply.writeNoException();
                    reply.writeInt(enabled);
                    handled = true;
                    break;
                }
                case TRANSACTION_queryBufferSize: {
                    data.enforceInterface(DESCRIPTOR);
                    int bufferSize = queryBufferSize();
                    reply.writeNoException();
                    reply.writeInt(bufferSize);
                    handled = true;
                    break;
                }
                case TRANSACTION_readData: {
                    data.enforceInterface(DESCRIPTOR);
                    int readInt = data.readInt();
                    // BlockData is output only. The caller's object is never sent, so a fresh one
                    // is created here for the implementation to fill.
                    BlockData blockData = new BlockData();
                    int readData = readData(readInt, blockData, data.readInt());
                    reply.writeNoException();
                    reply.writeInt(readData);
                    // The 1 tells the Proxy that a BlockData follows, and the Proxy reads the
                    // block only when this marker is non-zero.
                    reply.writeInt(1);
                    blockData.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    handled = true;
                    break;
                }
                // Answers a descriptor query from the binder framework with the interface name,
                // without checking any token.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    handled = true;
                    break;
                default:
                    handled = super.onTransact(code, data, reply, flags);
                    break;
            }
            return handled;
        }

        public static class Proxy implements USerialPort {
            /**
             * Static, so one default is shared by every Proxy in the process; it is used only when
             * transact returns false.
             */
            public static USerialPort sDefaultImpl;
            /**
             * The remote binder that every call is sent through; asBinder returns it, so a Proxy
             * passed on to another process still refers to the service.
             */
            private IBinder mRemote;

            public Proxy(IBinder iBinder) {
                super();
                this.mRemote = iBinder;
                return;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public int queryStatus() throws RemoteException {
                int _result;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(USerialPortStub.DESCRIPTOR);
                    // The reply is read when the transaction was handled, or when there is no
                    // default to fall back on. Only a false return from transact together with a
                    // registered default sends the call to sDefaultImpl.
                    if (this.mRemote.transact(TRANSACTION_queryStatus, _data, _reply, 0) || (USerialPortStub.getDefaultImpl() == null)) {
                        _reply.readException();
                        _result = _reply.readInt();
                    } else {
                        _result = USerialPortStub.getDefaultImpl().queryStatus();
                    }
                    return _result;
                } finally {
                    // Recycling in finally hands both parcels back to the pool even when transact
                    // or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return USerialPortStub.DESCRIPTOR;
            }

            public boolean setEnabled(boolean enabled) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(USerialPortStub.DESCRIPTOR);
                    _data.writeInt(enabled ? 1 : 0);
                    // This is the same rule as in queryStatus written in the inverted form: the
                    // default is used only when transact returns false and a default is set, and
                    // otherwise the reply is read.
                    if (!this.mRemote.transact(TRANSACTION_setEnabled, _data, _reply, 0) && (USerialPortStub.getDefaultImpl() != null)) {
                        return USerialPortStub.getDefaultImpl().setEnabled(enabled);
                    }
                    _reply.readException();
                    // The reply int becomes a boolean again, so a service that writes 1 gives true
                    // and one that writes 0 gives false.
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public int configure(int i, int i2, int i3) throws RemoteException {
                int _result;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(USerialPortStub.DESCRIPTOR);
                    // The order i, i2, i3 written here is the order the stub's readInt calls
                    // consume.
                    _data.writeInt(i);
                    _data.writeInt(i2);
                    _data.writeInt(i3);
                    if (!this.mRemote.transact(TRANSACTION_configure, _data, _reply, 0) && (USerialPortStub.getDefaultImpl() != null)) {
                        _result = USerialPortStub.getDefaultImpl().configure(i, i2, i3);
                    } else {
                        _reply.readException();
                        _result = _reply.readInt();
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public int writeBytes(byte[] data, int i) throws RemoteException {
                int _result;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(USerialPortStub.DESCRIPTOR);
                    // The whole array goes into the parcel no matter what i holds, because i
                    // travels as a separate int. A null array comes out of createByteArray on the
                    // service side as null.
                    _data.writeByteArray(data);
                    _data.writeInt(i);
                    if (!this.mRemote.transact(TRANSACTION_writeBytes, _data, _reply, 0) && (USerialPortStub.getDefaultImpl() != null)) {
                        _result = USerialPortStub.getDefaultImpl().writeBytes(data, i);
                    } else {
                        _reply.readException();
                        _result = _reply.readInt();
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public int close() throws RemoteException {
                int _result;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(USerialPortStub.DESCRIPTOR);
                    if (this.mRemote.transact(TRANSACTION_close, _data, _reply, 0) || (USerialPortStub.getDefaultImpl() == null)) {
                        _reply.readException();
                        _result = _reply.readInt();
                    } else {
                        _result = USerialPortStub.getDefaultImpl().close();
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public int queryAvailable() throws RemoteException {
                int _result;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(USerialPortStub.DESCRIPTOR);
                    if (this.mRemote.transact(TRANSACTION_queryAvailable, _data, _reply, 0) || (USerialPortStub.getDefaultImpl() == null)) {
                        _reply.readException();
                        _result = _reply.readInt();
                    } else {
                        _result = USerialPortStub.getDefaultImpl().queryAvailable();
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public int queryBufferSize() throws RemoteException {
                int _result;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(USerialPortStub.DESCRIPTOR);
                    if (this.mRemote.transact(TRANSACTION_queryBufferSize, _data, _reply, 0) || (USerialPortStub.getDefaultImpl() == null)) {
                        _reply.readException();
                        _result = _reply.readInt();
                    } else {
                        _result = USerialPortStub.getDefaultImpl().queryBufferSize();
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * On the remote path the array is overwritten in place from the reply. The reply array
             * must have the same length as buffer, or readByteArray throws.
             */
            public int readBytes(byte[] buffer, int i) throws RemoteException {
                int _result;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(USerialPortStub.DESCRIPTOR);
                    // The caller's array is sent out so the service gets a buffer of the same
                    // length. The count comes back in the reply, followed by the filled array.
                    _data.writeByteArray(buffer);
                    _data.writeInt(i);
                    if (!this.mRemote.transact(TRANSACTION_readBytes, _data, _reply, 0) && (USerialPortStub.getDefaultImpl() != null)) {
                        // On the fallback path the default implementation gets the caller's own
                        // array and fills it directly, so no copy is made.
                        _result = USerialPortStub.getDefaultImpl().readBytes(buffer, i);
                    } else {
                        _reply.readException();
                        _result = _reply.readInt();
                        _reply.readByteArray(buffer);
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Only i and i2 go out. The caller's blockData is never sent, and its fields are
             * replaced from the reply when the service marks a block as present.
             */
            public int readData(int i, BlockData blockData, int i2) throws RemoteException {
                int _result;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(USerialPortStub.DESCRIPTOR);
                    _data.writeInt(i);
                    _data.writeInt(i2);
                    if (!this.mRemote.transact(TRANSACTION_readData, _data, _reply, 0) && (USerialPortStub.getDefaultImpl() != null)) {
                        // On the fallback path the default receives the caller's own BlockData, so
                        // it fills that object directly.
                        _result = USerialPortStub.getDefaultImpl().readData(i, blockData, i2);
                    } else {
                        _reply.readException();
                        _result = _reply.readInt();
                        // A non-zero marker means the block data follows in the reply
                        if (_reply.readInt() != 0) {
                            blockData.readFromParcel(_reply);
                        }
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

        }

    }

    /**
     * A no-op implementation in which every method returns 0 or false and changes nothing,
     * including its arguments. asBinder returns null, so it cannot be sent across Binder, but it
     * can be registered with setDefaultImpl.
     */
    class USerialPortDefault implements USerialPort {

        @Override
        public int queryStatus() {
            return 0;
        }

        @Override
        public int writeBytes(byte[] data, int i) {
            return 0;
        }

        @Override
        public int queryAvailable() {
            return 0;
        }

        @Override
        public int queryBufferSize() {
            return 0;
        }

        @Override
        public int readBytes(byte[] buffer, int i) {
            return 0;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public int readData(int i, BlockData blockData, int i2) {
            return 0;
        }

        @Override
        public int close() {
            return 0;
        }

        @Override
        public boolean setEnabled(boolean enabled) {
            return false;
        }

        @Override
        public int configure(int i, int i2, int i3) {
            return 0;
        }
    }

    int configure(int i, int i2, int i3) throws RemoteException;

    int close() throws RemoteException;

    int queryAvailable() throws RemoteException;

    int queryBufferSize() throws RemoteException;

    int queryStatus() throws RemoteException;

    /**
     * When the call crosses processes, the caller's array holds the service's version of the
     * buffer afterwards, in addition to the returned int.
     */
    int readBytes(byte[] buffer, int i) throws RemoteException;

    /**
     * blockData is filled by the call rather than read from. Across processes the service never
     * sees the caller's object.
     */
    int readData(int i, BlockData blockData, int i2) throws RemoteException;

    /**
     * Across processes the result comes from the reply int, where any non-zero value gives true.
     */
    boolean setEnabled(boolean enabled) throws RemoteException;

    int writeBytes(byte[] data, int i) throws RemoteException;
}
