/*
 * Reports the progress and outcome of PIN entry to a listener that may live in another process.
 * The calls cover keys entered against keys needed, the finished PIN block with its online flag,
 * cancellation, and errors. The listener subclasses OnPinEntryListenerStub. The notifying side
 * obtains an OnPinEntryListener through asInterface, and each proxy method sends a synchronous
 * transaction that onTransact decodes and dispatches by code. A fallback registered with
 * setDefaultImpl receives calls the remote side did not handle.
 */
package com.brirara.apiservice.aidl.pinpad;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * PIN录入监听
 */
public interface OnPinEntryListener extends IInterface {

    /**
     * 输入完成
     *
     * @param pinBlock    PIN数据
     * @param isOnlinePin 是否联机PIN
     * @throws RemoteException 调用异常
     */
    void onPinResult(byte[] pinBlock, boolean isOnlinePin) throws RemoteException;

    /**
     * 输入取消
     *
     * @throws RemoteException 调用异常
     */
    void onCancel() throws RemoteException;

    /**
     * 输入进度
     *
     * @throws RemoteException 调用异常
     */
    void onInputProgress(int need, int input) throws RemoteException;

    /**
     * 输入错误
     *
     * @throws RemoteException 调用异常
     */
    void onError(int errCode) throws RemoteException;

    /**
     * Receiving side: a subclass implements the four callbacks, and onTransact invokes them in
     * response to incoming codes.
     */
    abstract class OnPinEntryListenerStub extends Binder implements OnPinEntryListener{

        /**
         * Checked on every incoming callback by enforceInterface, and must equal the token the
         * proxy writes.
         */
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.pinpad.OnPinEntryListener";

        public OnPinEntryListenerStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static OnPinEntryListener getDefaultImpl() {
            return OnPinEntryListenerStub.OnPinEntryListenerProxy.sDefaultImpl;
        }

        /**
         * Only the first non-null fallback is stored. Later attempts return false.
         */
        public static boolean setDefaultImpl(OnPinEntryListener impl) {
            if (OnPinEntryListenerStub.OnPinEntryListenerProxy.sDefaultImpl == null && impl != null) {
                OnPinEntryListenerStub.OnPinEntryListenerProxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        /**
         * Listeners in the same process are used directly. Any other binder gets a fresh proxy.
         */
        public static OnPinEntryListener asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (queryLocalInterface != null && queryLocalInterface instanceof OnPinEntryListener) {
                return (OnPinEntryListener) queryLocalInterface;
            }
            return new OnPinEntryListenerStub.OnPinEntryListenerProxy(iBinder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Codes: 1 onInputProgress, 2 onPinResult, 3 onCancel, 4 onError. The proxy uses the
            // same numbers, which differ from the declaration order.
            switch (code) {
                case 1:
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so the first int read becomes need
                    // and the second becomes input, matching the proxy writing need then input.
                    onInputProgress(data.readInt(), data.readInt());
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    // The byte array is read before the online flag because the proxy writes it
                    // first. A null pinBlock arrives as null.
                    onPinResult(data.createByteArray(), data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case 3:
                    data.enforceInterface(DESCRIPTOR);
                    onCancel();
                    reply.writeNoException();
                    return true;
                case 4:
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

        public static class OnPinEntryListenerProxy implements OnPinEntryListener {
            public static OnPinEntryListener sDefaultImpl;
            private IBinder mRemote;

            public OnPinEntryListenerProxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public void onInputProgress(int need, int input) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(need);
                    _data.writeInt(input);
                    // Falls back to the registered default only when the transaction was not
                    // handled. Otherwise readException rethrows any exception raised by the
                    // listener.
                    if (this.mRemote.transact(1, _data, _reply, 0) || OnPinEntryListenerStub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        OnPinEntryListenerStub.getDefaultImpl().onInputProgress(need, input);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public void onPinResult(byte[] pinBlock, boolean isOnlinePin) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // writeByteArray also handles null, so a missing PIN block is sent as null
                    // rather than failing here.
                    _data.writeByteArray(pinBlock);
                    _data.writeInt(isOnlinePin ? 1 : 0);
                    // Online is sent as 1 and offline as 0. The receiver treats any non-zero value
                    // as online.
                    if (this.mRemote.transact(2, _data, _reply, 0) || OnPinEntryListenerStub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        OnPinEntryListenerStub.getDefaultImpl().onPinResult(pinBlock, isOnlinePin);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onCancel() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // No arguments follow the token, so the receiver only checks the descriptor
                    // before calling onCancel.
                    if (this.mRemote.transact(3, _data, _reply, 0) || OnPinEntryListenerStub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        OnPinEntryListenerStub.getDefaultImpl().onCancel();
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onError(int errCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(errCode);
                    // The error code travels as a single int after the token, under code 4.
                    if (this.mRemote.transact(4, _data, _reply, 0) || OnPinEntryListenerStub.getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        OnPinEntryListenerStub.getDefaultImpl().onError(errCode);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /**
     * Callbacks that do nothing and have no binder. Every PIN result, progress report, cancel or
     * error sent to it is dropped.
     */
    class OnPinEntryListenerDefault implements OnPinEntryListener{

        @Override
        public void onInputProgress(int need, int input) {

        }

        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onPinResult(byte[] pinBlock, boolean isOnlinePin) {

        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onError(int errCode) {

        }
    }
}
