/*
 * Binder plumbing for a one-method callback, onRestoreDefaultApn, which carries no arguments and
 * returns nothing. A service-side object extends Stub, which registers itself under DESCRIPTOR.
 * asInterface then hands back that local object when the caller is in the same process, and
 * otherwise wraps the remote binder in a Proxy. Proxy.onRestoreDefaultApn writes the interface
 * token and sends transaction code 1. Stub.onTransact checks that token, runs the local method and
 * writes an empty success reply. A process-wide default implementation, which can be set only
 * once, is called by the proxy when the binder reports the transaction as not handled.
 */
package com.brirara.apiservice.aidl.system.telephony;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface TelephonyCallback extends IInterface {
    void onRestoreDefaultApn() throws RemoteException;

    /**
     * No-op implementation whose asBinder returns null, so it has no binder of its own; it can be
     * passed to setDefaultImpl.
     */
    class DefaultImpl implements TelephonyCallback {
        public void onRestoreDefaultApn() {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    abstract class Stub extends Binder implements TelephonyCallback {
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.system.telephony.RestoreDefaultAPNListener";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static TelephonyCallback getDefaultImpl() {
            return Stub.Proxy.defaultImpl;
        }

        /**
         * The default can be set only once: this returns false and keeps the current default if
         * one is already set or impl is null.
         */
        public static boolean setDefaultImpl(TelephonyCallback impl) {
            if (Stub.Proxy.defaultImpl == null && impl != null) {
                Stub.Proxy.defaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }

        public static TelephonyCallback asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            } else {
                IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
                // A local object found by queryLocalInterface is returned as is, so same-process
                // calls skip parceling; any other binder is wrapped in a new Proxy.
                return (iInterface != null && iInterface instanceof TelephonyCallback) ? (TelephonyCallback) iInterface : new Stub.Proxy(iBinder);
            }
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 1) {
                // 1598968902 is the interface descriptor query transaction
                if (code != IBinder.INTERFACE_TRANSACTION) {
                    return super.onTransact(code, data, reply, flags);
                } else {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
            } else {
                // enforceInterface checks the caller's token against DESCRIPTOR, which matches
                // what Proxy writes before transact.
                data.enforceInterface(DESCRIPTOR);
                this.onRestoreDefaultApn();
                reply.writeNoException();
                return true;
            }
        }

        public static class Proxy implements TelephonyCallback {
            public static TelephonyCallback defaultImpl;
            private IBinder mRemote;

            public Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public void onRestoreDefaultApn() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // If transact returns false and a default is set, the call goes to the default
                    // instead; otherwise readException rethrows any exception the remote side
                    // wrote into the reply.
                    if (!this.mRemote.transact(1, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onRestoreDefaultApn();
                    } else {
                        reply.readException();
                    }
                } finally {
                    // Both parcels come from Parcel.obtain and are returned to the pool even when
                    // transact throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
