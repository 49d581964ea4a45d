/*
 * Declares a two-call Binder interface and both ends of its wire format. A caller gets a
 * DeviceAdmin from asInterface, which returns the same-process object or a Proxy over a remote
 * binder. The Proxy writes the interface token and the arguments into a Parcel and sends them with
 * a numeric code. On the serving side, DeviceAdminStub.onTransact checks the token, reads the
 * arguments in the same order, calls the subclass's method and writes the result back. A static
 * fallback set through setDefaultImpl answers calls whose code the remote side reports as
 * unhandled.
 */
package com.brirara.apiservice.aidl.deviceadmin;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import com.brirara.apiservice.aidl.data.DataBlock;

public interface DeviceAdmin extends IInterface {
    int queryInfo(int item, DataBlock outData) throws RemoteException;

    int setEnabled(int mode, boolean enabled) throws RemoteException;

    public abstract class DeviceAdminStub extends Binder implements DeviceAdmin {
        /**
         * Token written at the head of every request and checked by enforceInterface; both ends
         * must use this exact string or the call is refused.
         */
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.deviceadmin.UDeviceAdmin";
        /**
         * Codes name each call inside transact; proxy and stub must agree on them, so renumbering
         * one side breaks callers built with the other numbers.
         */
        static final int TRANSACTION_queryInfo = 2;
        static final int TRANSACTION_setEnabled = 1;

        /**
         * Registers this object under DESCRIPTOR so queryLocalInterface in the same process finds
         * it and asInterface can skip the Proxy.
         */
        public DeviceAdminStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static DeviceAdmin getDefaultImpl() {
            return Proxy.defaultImpl;
        }

        /**
         * Accepts only the first non-null fallback; a null argument or a second call returns false
         * and keeps the existing one.
         */
        public static boolean setDefaultImpl(DeviceAdmin impl) {
            if (Proxy.defaultImpl != null || impl == null) {
                return false;
            }
            Proxy.defaultImpl = impl;
            return true;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Returns null for a null binder, the object itself when it lives in this process and
         * implements DeviceAdmin, and otherwise a new Proxy that marshals every call.
         */
        public static DeviceAdmin asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin == null || !(iin instanceof DeviceAdmin)) {
                return new Proxy(obj);
            }
            return (DeviceAdmin) iin;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            DataBlock _arg1;
            switch (code) {
                case TRANSACTION_setEnabled /*1*/:
                    data.enforceInterface(DESCRIPTOR);
                    // Arguments are read in the order the Proxy wrote them; the boolean travels as
                    // an int, so any non-zero value means true.
                    int _result = setEnabled(data.readInt(), data.readInt() != 0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                case TRANSACTION_queryInfo /*2*/:
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    // queryInfo fills an out parameter, so the stub supplies a fresh DataBlock for
                    // the implementation to write into and then sends it back.
                    _arg1 = new DataBlock();
                    int _result2 = queryInfo(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result2);
                    // This 1 tells the Proxy that a DataBlock follows; the Proxy copies it into
                    // the caller's object only when this marker is non-zero.
                    reply.writeInt(1);
                    _arg1.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                case IBinder.INTERFACE_TRANSACTION /*1598968902*/:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Codes not listed here go to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class Proxy implements DeviceAdmin {
            /**
             * Fallback shared by every Proxy of this interface, consulted only when transact
             * returns false.
             */
            public static DeviceAdmin defaultImpl;
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DeviceAdminStub.DESCRIPTOR;
            }

            @Override
            public int setEnabled(int mode, boolean enabled) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DeviceAdminStub.DESCRIPTOR);
                    _data.writeInt(mode);
                    _data.writeInt(enabled ? 1 : 0);
                    // When the remote reports the code as unhandled and a fallback is set, the
                    // call goes to the fallback; otherwise the reply is read, and readException
                    // rethrows any exception the server wrote.
                    if (this.mRemote.transact(TRANSACTION_setEnabled, _data, _reply, 0) || DeviceAdminStub.getDefaultImpl() == null) {
                        _reply.readException();
                        _result = _reply.readInt();
                        return _result;
                    }
                    _result = DeviceAdminStub.getDefaultImpl().setEnabled(mode, enabled);
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int queryInfo(int item, DataBlock outData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DeviceAdminStub.DESCRIPTOR);
                    _data.writeInt(item);
                    if (this.mRemote.transact(TRANSACTION_queryInfo, _data, _reply, 0) || DeviceAdminStub.getDefaultImpl() == null) {
                        _reply.readException();
                        _result = _reply.readInt();
                        // outData must be non-null, because the reply's DataBlock is read into it
                        // in place rather than returned.
                        if (_reply.readInt() != 0) {
                            outData.readFromParcel(_reply);
                        }
                        return _result;
                    }
                    _result = DeviceAdminStub.getDefaultImpl().queryInfo(item, outData);
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /**
     * Every call returns zero and asBinder returns null, so this can act as a fallback that does
     * nothing.
     */
    public class DeviceAdminDefaultImpl implements DeviceAdmin {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public int setEnabled(int mode, boolean enabled) {
            return 0;
        }

        @Override
        public int queryInfo(int item, DataBlock outData) {
            return 0;
        }
    }
}
