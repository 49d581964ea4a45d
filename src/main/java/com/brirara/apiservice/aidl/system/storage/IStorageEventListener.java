/*
 * Binder callback contract through which storage events reach a registered listener: volume events
 * carry three strings, and connection changes carry one flag. The receiving side extends Stub and
 * implements both methods. The sending side obtains a Proxy through asInterface; each call writes
 * the interface token and arguments, sends them with transact, and then reads the exception status
 * from the reply. Neither method returns a value, so the reply carries nothing else. A static
 * fallback is used only when transact reports an unhandled code, and NullStorageEventListener
 * ignores both events.
 */
package com.brirara.apiservice.aidl.system.storage;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IStorageEventListener extends IInterface {
    /**
     * The three strings travel in the order eventType, volumeId, status, and onTransact reads them
     * back in that order.
     */
    void onVolumeEvent(String eventType, String volumeId, String status) throws RemoteException;

    void onConnectionChanged(boolean on) throws RemoteException;

    abstract class Stub extends Binder implements IStorageEventListener {
        /**
         * Token written first by the Proxy and verified by enforceInterface before either callback
         * runs. Both sides must use the same string.
         */
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.system.storage.StorageEventListener";
        /**
         * onConnectionChanged uses code 1 and onVolumeEvent uses code 2. The Proxy and onTransact
         * refer to the same constants.
         */
        static final int TRANSACTION_onVolumeEvent = 2;
        private static final int TRANSACTION_onConnectionChanged = 1;

        public Stub() {
                attachInterface(this, DESCRIPTOR);
        }

        public static com.brirara.apiservice.aidl.system.storage.IStorageEventListener getDefaultImpl() {
                return com.brirara.apiservice.aidl.system.storage.IStorageEventListener.Stub.Proxy.defaultImpl;
        }

        /**
         * Sets the fallback only if none is present and impl is non-null, and returns whether it
         * was installed.
         */
        public static boolean setDefaultImpl(IStorageEventListener impl) {
                if ((com.brirara.apiservice.aidl.system.storage.IStorageEventListener.Stub.Proxy.defaultImpl == null)) {
                        if ((impl != null)) {
                                com.brirara.apiservice.aidl.system.storage.IStorageEventListener.Stub.Proxy.defaultImpl = impl;
                                return true;
                        }
                }
                return false;
        }

        /**
         * Cast an IBinder object into an com.brirara.apiservice.aidl.system.storage.IStorageEventListener interface, generating
         * a proxy if needed.
         */
        public static IStorageEventListener asInterface(IBinder obj) {
                if ((obj == null)) {
                        return null;
                }
                // Within the same process the Stub itself is returned. A remote binder yields null
                // here and is wrapped in a Proxy.
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                if (((iin != null) && (iin instanceof com.brirara.apiservice.aidl.system.storage.IStorageEventListener))) {
                        return ((com.brirara.apiservice.aidl.system.storage.IStorageEventListener) iin);
                }
                return new com.brirara.apiservice.aidl.system.storage.IStorageEventListener.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
                return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        java.lang.String descriptor = DESCRIPTOR;
        switch (code) {
        case INTERFACE_TRANSACTION: {
                reply.writeString(descriptor);
                return true;
        }
        case TRANSACTION_onVolumeEvent: {
                data.enforceInterface(descriptor);
                java.lang.String _arg0;
                // Arguments are read in the order the Proxy wrote them; swapping reads would pass
                // a volume id as the event type.
                _arg0 = data.readString();
                java.lang.String _arg1;
                _arg1 = data.readString();
                java.lang.String _arg2;
                _arg2 = data.readString();
                this.onVolumeEvent(_arg0, _arg1, _arg2);
                reply.writeNoException();
                return true;
        }
        case TRANSACTION_onConnectionChanged: {
                data.enforceInterface(descriptor);
                boolean _arg0;
                // Any non-zero int becomes true, so the Proxy's 1 or 0 maps back to the original
                // flag.
                _arg0 = (0 != data.readInt());
                this.onConnectionChanged(_arg0);
                reply.writeNoException();
                return true;
        }
        default: {
                // Unhandled codes go to Binder.onTransact, which returns false for them and lets
                // the Proxy try its fallback.
                return super.onTransact(code, data, reply, flags);
        }
        }
        }

        public static class Proxy implements IStorageEventListener {
                private IBinder mRemote;
                /**
                 * Static fallback shared by every Proxy of this interface, set only through
                 * Stub.setDefaultImpl.
                 */
                public static IStorageEventListener defaultImpl;

                public Proxy(IBinder obj) {
                        mRemote = obj;
                }

                @Override
                public IBinder asBinder() {
                        return mRemote;
                }

                public java.lang.String getInterfaceDescriptor() {
                        return DESCRIPTOR;
                }

                @Override
                public void onVolumeEvent(java.lang.String eventType, java.lang.String volumeId, java.lang.String status) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                        _data.writeInterfaceToken(DESCRIPTOR);
                        _data.writeString(eventType);
                        _data.writeString(volumeId);
                        _data.writeString(status);
                        // A false status means the listener did not handle the code. Only then is
                        // the fallback called; otherwise the reply is checked for an exception.
                        boolean _status = mRemote.transact(com.brirara.apiservice.aidl.system.storage.IStorageEventListener.Stub.TRANSACTION_onVolumeEvent, _data, _reply, 0);
                        if (!_status && com.brirara.apiservice.aidl.system.storage.IStorageEventListener.Stub.getDefaultImpl() != null) {
                                com.brirara.apiservice.aidl.system.storage.IStorageEventListener.Stub.getDefaultImpl().onVolumeEvent(eventType, volumeId, status);
                                return;
                        }
                        // Rethrows on the sending side any exception the listener recorded in the
                        // reply.
                        _reply.readException();
                } finally {
                        _reply.recycle();
                        _data.recycle();
                }
                }

                @Override
                public void onConnectionChanged(boolean on) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                        _data.writeInterfaceToken(DESCRIPTOR);
                        // The flag is sent as 1 or 0 because it travels as an int.
                        _data.writeInt(((on) ? (1) : (0)));
                        boolean _status = mRemote.transact(com.brirara.apiservice.aidl.system.storage.IStorageEventListener.Stub.TRANSACTION_onConnectionChanged, _data, _reply, 0);
                        if (!_status && com.brirara.apiservice.aidl.system.storage.IStorageEventListener.Stub.getDefaultImpl() != null) {
                                com.brirara.apiservice.aidl.system.storage.IStorageEventListener.Stub.getDefaultImpl().onConnectionChanged(on);
                                return;
                        }
                        _reply.readException();
                } finally {
                        // Both Parcels are returned to the pool in finally, even when the call
                        // throws.
                        _reply.recycle();
                        _data.recycle();
                }
                }
        }
        }

        class NullStorageEventListener implements IStorageEventListener{
                @Override
                public void onVolumeEvent(String eventType, String volumeId, String status) {

                }

                @Override
                public void onConnectionChanged(boolean on) {

                }

                @Override
                public IBinder asBinder() {
                        return null;
                }
        }
}
