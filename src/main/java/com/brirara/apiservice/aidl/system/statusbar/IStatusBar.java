/*
 * Defines a Binder IPC contract for two status-bar calls that each return an int, along with the
 * two ends that carry those calls between processes. A caller gets an IStatusBar from
 * Stub.asInterface. Within the same process it receives the Stub itself; otherwise it receives a
 * Proxy that packs the arguments into a Parcel, sends them with transact, and unpacks the reply.
 * On the service side, Stub.onTransact checks the interface token, dispatches by transaction code
 * to the concrete queryVisibility or getInfo, and writes the result back in the same field order
 * the Proxy reads. NullStatusBar answers 0 to both calls, and the shared fallback in
 * Proxy.defaultImpl is consulted only when transact reports that a code was not handled.
 */
package com.brirara.apiservice.aidl.system.statusbar;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.brirara.apiservice.aidl.data.DataBlock;

public interface IStatusBar extends IInterface {
    int queryVisibility(boolean sync) throws RemoteException;

    /**
     * outData is an output slot and is not sent. The service fills a fresh DataBlock, and the
     * Proxy copies it into this object with readFromParcel.
     */
    int getInfo(DataBlock outData) throws RemoteException;

    class NullStatusBar implements IStatusBar {

        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public int queryVisibility(boolean sync) {
            return 0;
        }

        @Override
        public int getInfo(DataBlock outData) {
            return 0;
        }
        
    }

    abstract class Stub extends Binder implements IStatusBar {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }
        /**
         * Interface token written first into every request and checked by enforceInterface when
         * the request arrives. Both ends must use the same string, or the incoming call is
         * rejected.
         */
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.system.statusbar.UStatusBar";
        /**
         * Transaction codes shared by Proxy and onTransact. Changing a code on one side only would
         * route calls to the wrong method.
         */
        static final int TRANSACTION_getInfo = 1;
        static final int TRANSACTION_queryVisibility = 2;

        public static com.brirara.apiservice.aidl.system.statusbar.IStatusBar getDefaultImpl() {
            return IStatusBar.Stub.Proxy.defaultImpl;
        }

        /**
         * Installs the fallback at most once. It returns false when a fallback is already set or
         * impl is null, so the first non-null call wins.
         */
        public static boolean setDefaultImpl(IStatusBar impl) {
            if (IStatusBar.Stub.Proxy.defaultImpl == null) {
                if (impl != null) {
                    IStatusBar.Stub.Proxy.defaultImpl = impl;
                    return true;
                }
            }

            return false;
        }


        /**
         * Cast an IBinder object into an com.brirara.apiservice.aidl.system.statusbar.IStatusBar interface, generating
         * a proxy if needed.
         */
        public static com.brirara.apiservice.aidl.system.statusbar.IStatusBar asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // queryLocalInterface returns the attached Stub only when obj lives in this process,
            // which lets calls skip parceling. For a remote binder it yields null, and the binder
            // is wrapped in a Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IStatusBar))) {
                return ((IStatusBar) iin);
            }
            return new IStatusBar.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static class Proxy implements IStatusBar {
            private IBinder mRemote;
            /**
             * Static fallback shared by every Proxy of this interface; it is set through
             * Stub.setDefaultImpl.
             */
            public static IStatusBar defaultImpl;

            public Proxy(IBinder obj) {
                mRemote = obj;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public int queryVisibility(boolean sync) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The boolean travels as an int, 1 for true and 0 for false, and onTransact
                    // turns any non-zero value back into true.
                    _data.writeInt(((sync) ? (1) : (0)));
                    // A false status means the receiver did not handle the code. Only then is the
                    // fallback tried; if none is set, the reply is read as usual.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_queryVisibility, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().queryVisibility(sync);
                    }
                    // readException rethrows any exception the service recorded, before the int
                    // result is read.
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    // Parcels from obtain are pooled, and recycling both in finally returns them
                    // even when the call throws.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public int getInfo(DataBlock outData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getInfo, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getInfo(outData);
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                    // The service writes 1 before the block. A 0 would mean no block follows, and
                    // outData would stay unchanged.
                    if ((0 != _reply.readInt())) {
                        outData.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            java.lang.String descriptor = DESCRIPTOR;
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_getInfo: {
                    data.enforceInterface(descriptor);
                    // The caller's DataBlock never crosses the binder. A new one is filled here
                    // and serialized after the result int.
                    DataBlock _arg0 = new DataBlock();
                    int _result = this.getInfo(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    reply.writeInt(1);
                    _arg0.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_queryVisibility: {
                    data.enforceInterface(descriptor);
                    boolean _arg0;
                    _arg0 = (0 != data.readInt());
                    int _result = this.queryVisibility(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                default: {
                    // Unknown codes go to Binder.onTransact, which returns false for codes it does
                    // not recognise; that false is what triggers the Proxy fallback.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }
    }
}
