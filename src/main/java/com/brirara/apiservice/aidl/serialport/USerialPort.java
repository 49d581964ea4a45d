package com.brirara.apiservice.aidl.serialport;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.brirara.apiservice.aidl.data.BlockData;

public interface USerialPort extends IInterface {

    /**
     * Service-side binder. Each transaction code below must match the code the Proxy sends, or
     * calls land on the wrong method.
     */
    public static abstract class USerialPortStub extends Binder implements USerialPort {
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.serialport.USerialPort";
        /**
         * Codes are not in method order; queryStatus is 1 and readData is 9. Changing any code
         * breaks compatibility with peers built against the old numbering.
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
            // Registering the descriptor lets asInterface return this object directly for
            // in-process callers, skipping parceling.
            attachInterface(this, USerialPortStub.DESCRIPTOR);
            return;
        }

        public static USerialPort getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Only the first non-null implementation is kept; later calls return false and leave it
         * unchanged.
         */
        public static boolean setDefaultImpl(USerialPort impl) {
            if ((Proxy.sDefaultImpl == null) && (impl != null)) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        /**
         * Returns null for a null binder. A local object with a matching descriptor is used as is;
         * anything else is wrapped in a Proxy.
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
         * Each case reads arguments in exactly the order the Proxy wrote them, after checking the
         * interface token. Reordering a read breaks the wire format.
         */
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            boolean z2;
            switch (i) {
                case TRANSACTION_queryStatus: {
                    parcel.enforceInterface(DESCRIPTOR);
                    int status = queryStatus();
                    parcel2.writeNoException();
                    parcel2.writeInt(status);
                    z2 = true;
                    break;
                }
                case TRANSACTION_close: {
                    parcel.enforceInterface(DESCRIPTOR);
                    int closeResult = close();
                    parcel2.writeNoException();
                    parcel2.writeInt(closeResult);
                    z2 = true;
                    break;
                }
                case TRANSACTION_configure: {
                    parcel.enforceInterface(DESCRIPTOR);
                    int configureResult = configure(parcel.readInt(), parcel.readInt(), parcel.readInt());
                    parcel2.writeNoException();
                    parcel2.writeInt(configureResult);
                    z2 = true;
                    break;
                }
                case TRANSACTION_readBytes: {
                    parcel.enforceInterface(DESCRIPTOR);
                    // The caller's array is unmarshalled here so the implementation can fill it;
                    // it is then written back after the result.
                    byte[] bArr = parcel.createByteArray();
                    int readBytes = readBytes(bArr, parcel.readInt());
                    parcel2.writeNoException();
                    parcel2.writeInt(readBytes);
                    parcel2.writeByteArray(bArr);
                    z2 = true;
                    break;
                }
                case TRANSACTION_writeBytes: {
                    parcel.enforceInterface(DESCRIPTOR);
                    int writeBytes = writeBytes(parcel.createByteArray(), parcel.readInt());
                    parcel2.writeNoException();
                    parcel2.writeInt(writeBytes);
                    z2 = true;
                    break;
                }
                case TRANSACTION_queryAvailable: {
                    parcel.enforceInterface(DESCRIPTOR);
                    int available = queryAvailable();
                    parcel2.writeNoException();
                    parcel2.writeInt(available);
                    z2 = true;
                    break;
                }
                case TRANSACTION_setEnabled: {
                    parcel.enforceInterface(DESCRIPTOR);
                    // The boolean travels as an int: any non-zero value means true, and the result
                    // goes back as 1 or 0.
                    int enabled = setEnabled(parcel.readInt() != 0) ? 1 : 0;
                    parcel2.writeNoException();
                    parcel2.writeInt(enabled);
                    z2 = true;
                    break;
                }
                case TRANSACTION_queryBufferSize: {
                    parcel.enforceInterface(DESCRIPTOR);
                    int bufferSize = queryBufferSize();
                    parcel2.writeNoException();
                    parcel2.writeInt(bufferSize);
                    z2 = true;
                    break;
                }
                case TRANSACTION_readData: {
                    parcel.enforceInterface(DESCRIPTOR);
                    // The first int is read before the BlockData is created and the second after,
                    // matching the Proxy's write order.
                    int readInt = parcel.readInt();
                    BlockData blockData = new BlockData();
                    int readData = readData(readInt, blockData, parcel.readInt());
                    parcel2.writeNoException();
                    parcel2.writeInt(readData);
                    // The 1 marker tells the Proxy that a BlockData follows. The Proxy skips
                    // reading the block when it sees 0.
                    parcel2.writeInt(1);
                    blockData.writeToParcel(parcel2, 1);
                    z2 = true;
                    break;
                }
                // This is the binder interface-descriptor query (IBinder.INTERFACE_TRANSACTION);
                // it replies with the descriptor only.
                case 1598968902:
                    parcel2.writeString(DESCRIPTOR);
                    z2 = true;
                    break;
                default:
                    z2 = super.onTransact(i, parcel, parcel2, i2);
                    break;
            }
            return z2;
        }

        /**
         * Client side. If transact returns false and a default implementation is set, the call
         * goes to that implementation instead of reading a reply.
         */
        public static class Proxy implements USerialPort {
            public static USerialPort sDefaultImpl;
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
                int i;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(USerialPortStub.DESCRIPTOR);
                    // The reply is read only when the remote handled the call or no fallback
                    // exists; readException rethrows any exception the service recorded.
                    if (this.mRemote.transact(1, obtain, obtain2, 0) || (USerialPortStub.getDefaultImpl() == null)) {
                        obtain2.readException();
                        i = obtain2.readInt();
                    } else {
                        i = USerialPortStub.getDefaultImpl().queryStatus();
                    }
                    return i;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return USerialPortStub.DESCRIPTOR;
            }

            public boolean setEnabled(boolean z) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(USerialPortStub.DESCRIPTOR);
                    obtain.writeInt(z ? 1 : 0);
                    if (!this.mRemote.transact(7, obtain, obtain2, 0) && (USerialPortStub.getDefaultImpl() != null)) {
                        return USerialPortStub.getDefaultImpl().setEnabled(z);
                    }
                    obtain2.readException();
                    return obtain2.readInt() != 0;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public int configure(int i, int i2, int i3) throws RemoteException {
                int i4;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(USerialPortStub.DESCRIPTOR);
                    obtain.writeInt(i);
                    obtain.writeInt(i2);
                    obtain.writeInt(i3);
                    if (!this.mRemote.transact(3, obtain, obtain2, 0) && (USerialPortStub.getDefaultImpl() != null)) {
                        i4 = USerialPortStub.getDefaultImpl().configure(i, i2, i3);
                    } else {
                        obtain2.readException();
                        i4 = obtain2.readInt();
                    }
                    return i4;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * The array is copied into the request; changes the service makes to it are not sent
             * back for writes.
             */
            public int writeBytes(byte[] bArr, int i) throws RemoteException {
                int i2;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(USerialPortStub.DESCRIPTOR);
                    obtain.writeByteArray(bArr);
                    obtain.writeInt(i);
                    if (!this.mRemote.transact(5, obtain, obtain2, 0) && (USerialPortStub.getDefaultImpl() != null)) {
                        i2 = USerialPortStub.getDefaultImpl().writeBytes(bArr, i);
                    } else {
                        obtain2.readException();
                        i2 = obtain2.readInt();
                    }
                    return i2;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public int close() throws RemoteException {
                int i2;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(USerialPortStub.DESCRIPTOR);
                    if (this.mRemote.transact(2, obtain, obtain2, 0) || (USerialPortStub.getDefaultImpl() == null)) {
                        obtain2.readException();
                        i2 = obtain2.readInt();
                    } else {
                        i2 = USerialPortStub.getDefaultImpl().close();
                    }
                    return i2;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public int queryAvailable() throws RemoteException {
                int i;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(USerialPortStub.DESCRIPTOR);
                    if (this.mRemote.transact(6, obtain, obtain2, 0) || (USerialPortStub.getDefaultImpl() == null)) {
                        obtain2.readException();
                        i = obtain2.readInt();
                    } else {
                        i = USerialPortStub.getDefaultImpl().queryAvailable();
                    }
                    return i;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public int queryBufferSize() throws RemoteException {
                int i;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(USerialPortStub.DESCRIPTOR);
                    if (this.mRemote.transact(8, obtain, obtain2, 0) || (USerialPortStub.getDefaultImpl() == null)) {
                        obtain2.readException();
                        i = obtain2.readInt();
                    } else {
                        i = USerialPortStub.getDefaultImpl().queryBufferSize();
                    }
                    return i;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * On the remote path the array is overwritten in place from the reply. The reply array
             * must have the same length as bArr, or readByteArray throws.
             */
            public int readBytes(byte[] bArr, int i) throws RemoteException {
                int i2;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(USerialPortStub.DESCRIPTOR);
                    obtain.writeByteArray(bArr);
                    obtain.writeInt(i);
                    if (!this.mRemote.transact(4, obtain, obtain2, 0) && (USerialPortStub.getDefaultImpl() != null)) {
                        i2 = USerialPortStub.getDefaultImpl().readBytes(bArr, i);
                    } else {
                        obtain2.readException();
                        i2 = obtain2.readInt();
                        obtain2.readByteArray(bArr);
                    }
                    return i2;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * blockData is an out-parameter: it is filled from the reply only when the marker int
             * is non-zero.
             */
            public int readData(int i, BlockData blockData, int i2) throws RemoteException {
                int i3;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(USerialPortStub.DESCRIPTOR);
                    obtain.writeInt(i);
                    obtain.writeInt(i2);
                    if (!this.mRemote.transact(9, obtain, obtain2, 0) && (USerialPortStub.getDefaultImpl() != null)) {
                        i3 = USerialPortStub.getDefaultImpl().readData(i, blockData, i2);
                    } else {
                        obtain2.readException();
                        i3 = obtain2.readInt();
                        // A non-zero marker means the block data follows in the reply
                        if (obtain2.readInt() != 0) {
                            blockData.readFromParcel(obtain2);
                        }
                    }
                    return i3;
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

        }

    }

    /**
     * No-op implementation. It returns 0, false or null without doing anything, for example when
     * installed through setDefaultImpl.
     */
    class USerialPortDefault implements USerialPort {

        @Override
        public int queryStatus() {
            return 0;
        }

        @Override
        public int writeBytes(byte[] bArr, int i) {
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
        public int readBytes(byte[] bArr, int i) {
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

    int readBytes(byte[] bArr, int i) throws RemoteException;

    int readData(int i, BlockData blockData, int i2) throws RemoteException;

    boolean setEnabled(boolean enabled) throws RemoteException;

    int writeBytes(byte[] bArr, int i) throws RemoteException;
}
