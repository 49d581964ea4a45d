/*
 * Carries the results of a key enumeration from one process to another as callbacks: one bundle of
 * key information per call, or an error code. The side that wants the results subclasses
 * OnEnumKeyInfoListenerStub and passes it as a binder. The other side wraps that binder with
 * asInterface and calls the proxy, which parcels each callback under a numeric code. onTransact on
 * the receiving stub decodes the callback and dispatches it. OnEnumKeyInfoListenerDefault provides
 * do-nothing callbacks.
 */
package com.brirara.apiservice.aidl.pinpad;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 枚举密钥结果监听
 */
public interface OnEnumKeyInfoListener extends IInterface {

    /**
     * 发生错误
     *
     * @param errCode 错误码
     * @throws RemoteException the remote exception
     */
    void onError(int errCode) throws RemoteException;

    /**
     * 密钥信息
     *
     * @param keyInfo 密钥信息
     * @throws RemoteException the remote exception
     */
    void onKeyInfo(Bundle keyInfo) throws RemoteException;

    /**
     * Receiving side of the callbacks. A subclass implements onKeyInfo and onError, and onTransact
     * calls them on the binder thread that delivered the transaction.
     */
    abstract class OnEnumKeyInfoListenerStub extends Binder implements OnEnumKeyInfoListener{
        /**
         * Written first into every callback parcel and checked by enforceInterface, so the sending
         * and receiving sides must use the same string.
         */
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.pinpad.OnEnumKeyInfoListener";

        public OnEnumKeyInfoListenerStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static OnEnumKeyInfoListener getDefaultImpl() {
            return OnEnumKeyInfoListenerStub.OnEnumKeyInfoListenerProxy.sDefaultImpl;
        }

        /**
         * Accepts only the first non-null fallback. It is used by the proxy when a transaction is
         * not handled remotely.
         */
        public static boolean setDefaultImpl(OnEnumKeyInfoListener impl) {
            if (OnEnumKeyInfoListenerStub.OnEnumKeyInfoListenerProxy.sDefaultImpl == null && impl != null) {
                OnEnumKeyInfoListenerStub.OnEnumKeyInfoListenerProxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static OnEnumKeyInfoListener asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // A listener living in the same process is returned directly, so its callbacks run
            // without parceling.
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (queryLocalInterface != null && queryLocalInterface instanceof OnEnumKeyInfoListener) {
                return (OnEnumKeyInfoListener) queryLocalInterface;
            }
            return new OnEnumKeyInfoListenerStub.OnEnumKeyInfoListenerProxy(iBinder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Code 1 is onKeyInfo and code 2 is onError. This is the reverse of their declaration
            // order, so the numbers, not the order of the methods, must match the proxy.
            switch (code) {
                case 1:
                    data.enforceInterface(DESCRIPTOR);
                    Bundle _arg0 = null;
                    // A leading int of 0 marks a null bundle, so onKeyInfo receives null rather
                    // than an empty Bundle.
                    if (data.readInt() != 0) {
                        _arg0 = Bundle.CREATOR.createFromParcel(data);
                    }
                    onKeyInfo(_arg0);
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    onError(data.readInt());
                    reply.writeNoException();
                    return true;
                case INTERFACE_TRANSACTION /*1598968902*/:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class OnEnumKeyInfoListenerProxy implements OnEnumKeyInfoListener {
            public static OnEnumKeyInfoListener sDefaultImpl;
            private IBinder mRemote;

            public OnEnumKeyInfoListenerProxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onError(int errCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(errCode);
                    // The reply is read only when the remote handled the call or no fallback
                    // exists. Otherwise the registered default implementation receives the same
                    // error code locally.
                    if (this.mRemote.transact(2, _data, _reply, 0) || OnEnumKeyInfoListenerStub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        OnEnumKeyInfoListenerStub.getDefaultImpl().onError(errCode);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onKeyInfo(Bundle keyInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The presence flag comes first so the receiver knows whether bundle data
                    // follows. Writing the bundle without it would break the read in onTransact.
                    if (keyInfo != null) {
                        _data.writeInt(1);
                        keyInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flags 0 make this a blocking call. The sender waits until the listener's
                    // onKeyInfo has returned and the reply is back.
                    if (this.mRemote.transact(1, _data, _reply, 0) || OnEnumKeyInfoListenerStub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        OnEnumKeyInfoListenerStub.getDefaultImpl().onKeyInfo(keyInfo);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /**
     * Empty callbacks with no binder. Any key info or error passed to it is discarded.
     */
    class OnEnumKeyInfoListenerDefault implements OnEnumKeyInfoListener{

        @Override
        public void onError(int errCode) {

        }

        @Override
        public void onKeyInfo(Bundle keyInfo) {

        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
