/*
 * Lets a client register an InputEventListener with a remote service and query an int status, both
 * over Binder. The client wraps the service binder with asInterface and calls registerListener or
 * getStatus. Each call writes the interface token and any argument into a parcel, transacts, and
 * then reads back an exception marker followed by an int result. On the service side, the stub's
 * onTransact reverses these steps, turning the received binder back into an InputEventListener
 * before calling the implementation. Because the listener travels as a binder, the service
 * receives a handle it can call onInputEvent on.
 */
package com.brirara.apiservice.aidl.system.input;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface UInputManager extends IInterface {

    int registerListener(InputEventListener listener) throws RemoteException;

    int getStatus() throws RemoteException;

    abstract class UInputManagerStub extends Binder implements UInputManager {
        /**
         * The same token must be used at both ends; enforceInterface rejects requests that carry
         * any other string.
         */
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.system.input.UInputManager";

        /**
         * These are the wire codes: the proxy sends them and the stub switches on the same values.
         */
        static final int TRANSACTION_registerListener = 1;
        static final int TRANSACTION_getStatus = 2;

        public UInputManagerStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static boolean setDefaultImpl(UInputManager impl) {
            // Only one user of this interface can use this function.
            if (UInputManager.UInputManagerStub.UInputManagerProxy.defaultImpl == null && impl != null) {
                UInputManager.UInputManagerStub.UInputManagerProxy.defaultImpl = impl;
                return true;
            }
            return false;
        }

        public static UInputManager getDefaultImpl() {
            return UInputManager.UInputManagerStub.UInputManagerProxy.defaultImpl;
        }

        public static UInputManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // This is non-null only when the binder lives in this process and was attached under
            // this descriptor.
            IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof UInputManager) {
                return (UInputManager) iInterface;
            }
            return new UInputManagerProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Both calls share this variable, and each reply has the same layout: the exception
            // marker, then this int.
            int result;
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_registerListener:
                    data.enforceInterface(DESCRIPTOR);
                    // asInterface gives null for a null binder, the listener itself when the
                    // client is in this process, and a proxy otherwise.
                    result = this.registerListener(InputEventListener.InputEventListenerStub
                            .asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    // The result is written after writeNoException, which is the order the proxy
                    // reads it in.
                    reply.writeInt(result);
                    return true;
                case TRANSACTION_getStatus:
                    data.enforceInterface(DESCRIPTOR);
                    result = this.getStatus();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        public static class UInputManagerProxy implements UInputManager {
            /**
             * This static fallback is shared by all proxies of this interface and is read through
             * getDefaultImpl.
             */
            public static UInputManager defaultImpl;
            private IBinder mRemote;

            public UInputManagerProxy(IBinder remote) {
                this.mRemote = remote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public int registerListener(InputEventListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null listener is sent as a null binder, and the implementation receives it
                    // as null.
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    boolean status = this.mRemote.transact(TRANSACTION_registerListener, data, _reply, 0);
                    // The fallback is used only when transact returns false and a default is
                    // registered; in all other cases readException rethrows remote errors.
                    if (!status && UInputManager.UInputManagerStub.getDefaultImpl() != null) {
                        return UInputManager.UInputManagerStub.getDefaultImpl().registerListener(listener);
                    }
                    _reply.readException();
                    // This must stay after readException, mirroring the write order in onTransact.
                    result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public int getStatus() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The interface token is the only thing written into the request.
                    boolean status = this.mRemote.transact(TRANSACTION_getStatus, data, _reply, 0);
                    if (!status && UInputManager.UInputManagerStub.getDefaultImpl() != null) {
                        return UInputManager.UInputManagerStub.getDefaultImpl().getStatus();
                    }
                    _reply.readException();
                    // The result is read after readException, as in registerListener.
                    result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    data.recycle();
                }
                return result;
            }
        }
    }

    /**
     * Both calls return 0 and asBinder is null, so this class fits setDefaultImpl.
     */
    class UInputManagerDefault implements UInputManager {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public int registerListener(InputEventListener listener) {
            return 0;
        }

        @Override
        public int getStatus() {
            return 0;
        }
    }
}
