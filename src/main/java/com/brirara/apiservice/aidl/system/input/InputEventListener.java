/*
 * Carries a single int device value from one process to another as a Binder callback. On the
 * service side, an object extends the abstract stub and implements onInputEvent, and the stub's
 * onTransact unpacks each incoming call and dispatches it there. A client holding an IBinder calls
 * asInterface. That returns the local object when it is in the same process; otherwise it returns
 * a proxy that writes the int into a parcel and transacts. If transact reports the call unhandled,
 * the proxy passes the event to the process-wide fallback that was registered once through
 * setDefaultImpl.
 */
package com.brirara.apiservice.aidl.system.input;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface InputEventListener extends IInterface {
    public static abstract class InputEventListenerStub extends Binder implements InputEventListener {
        /**
         * Every request starts with this token, and enforceInterface checks it, so both ends must
         * use the same string.
         */
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.system.input.InputEventListener";

        /**
         * This is the wire code for onInputEvent; the proxy sends it and onTransact switches on
         * it.
         */
        static final int TRANSACTION_onInputEvent = 1;

        public InputEventListenerStub() {
            // Attaching under the descriptor lets queryLocalInterface find this object, so callers
            // in the same process skip the proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static boolean setDefaultImpl(InputEventListener impl) {
            // Only one user of this interface can use this function
            if (InputEventListener.InputEventListenerStub.InputEventListenerProxy.defaultImpl == null && impl != null) {
                InputEventListener.InputEventListenerStub.InputEventListenerProxy.defaultImpl = impl;
                return true;
            }
            return false;
        }

        public static InputEventListener getDefaultImpl() {
            return InputEventListener.InputEventListenerStub.InputEventListenerProxy.defaultImpl;
        }

        public static InputEventListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof InputEventListener) {
                return (InputEventListener) iInterface;
            }
            return new InputEventListenerProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onInputEvent:
                    // A token that differs from the descriptor makes this throw SecurityException
                    // before the device int is read.
                    data.enforceInterface(DESCRIPTOR);
                    this.onInputEvent(data.readInt());
                    // This marks success, so the proxy's readException returns normally.
                    reply.writeNoException();
                    return true;
            }
            // Any code not handled above goes to Binder's own handling.
            return super.onTransact(code, data, reply, flags);
        }

        public static class InputEventListenerProxy implements InputEventListener {
            /**
             * A single static field is shared by every proxy of this interface; it is set only
             * through setDefaultImpl.
             */
            public static InputEventListener defaultImpl;
            private IBinder mRemote;

            public InputEventListenerProxy(IBinder remote) {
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
            public void onInputEvent(int device) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(device);
                    // With flags 0 the call is two-way: it blocks until the remote onInputEvent
                    // has run and the reply has been written.
                    boolean status = mRemote.transact(TRANSACTION_onInputEvent, data, _reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        getDefaultImpl().onInputEvent(device);
                        return;
                    }
                    // Any exception the remote side wrote into the reply is rethrown here.
                    _reply.readException();
                } finally {
                    // Both parcels go back to the pool on every path, including the early return
                    // after the fallback.
                    _reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    void onInputEvent(int device) throws RemoteException;

    /**
     * This implementation ignores every event and has no binder behind it, so it can be registered
     * with setDefaultImpl.
     */
    class InputEventListenerDefault implements InputEventListener {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onInputEvent(int device) {
        }
    }
}
