/*
 * Binder interface with one call that takes two byte arrays and returns one. On the serving side,
 * Stub.onTransact unpacks transaction 1 into calculate and writes the result back. On the calling
 * side, the nested proxy packs the same two arrays in the same order. asInterface returns the
 * local object when caller and service share a process; otherwise it wraps the binder in the
 * proxy. A process-wide default implementation, which can be set only once, is called when the
 * remote side does not handle the transaction.
 */
package com.brirara.apiservice.aidl.icreader;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface CardCallback extends IInterface {
    byte[] calculate(byte[] data, byte[] data1) throws RemoteException;

    public abstract static class Stub extends Binder implements CardCallback {
        /**
         * The proxy writes this string as its interface token and the stub checks it with
         * enforceInterface, so both sides must hold the same value.
         */
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.icreader.GcCalculator";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static CardCallback asInterface(IBinder binder) {
            if(binder == null) {
                return null;
            } else {
                IInterface iface = binder.queryLocalInterface(DESCRIPTOR);
                // queryLocalInterface finds the object only within the same process. In that case
                // calls go straight to it with no parcel copying.
                return iface instanceof CardCallback? (CardCallback)iface: new GcCalculatorProxy(binder);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch(code) {
                case 1: {
                    // Throws if the token at the front of the parcel does not match, before any
                    // argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so the first array read becomes data
                    // and the second becomes data1, matching the proxy's write order.
                    byte[] result = this.calculate(data.createByteArray(), data.createByteArray());
                    // The no-exception header must come before the result, because the proxy calls
                    // readException before it reads the array.
                    reply.writeNoException();
                    reply.writeByteArray(result);
                    return true;
                }
                case IBinder.INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        public static class GcCalculatorProxy implements CardCallback {
            public static CardCallback sDefaultImpl;
            private IBinder mRemote;

            public GcCalculatorProxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public byte[] calculate(byte[] data, byte[] data1) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    request.writeInterfaceToken(DESCRIPTOR);
                    request.writeByteArray(data);
                    request.writeByteArray(data1);
                    // Transaction code 1 must match the case in onTransact. Flags of 0 make the
                    // call wait for the reply.
                    boolean handled = this.mRemote.transact(1, request, reply, 0);
                    // Falls back only when the remote did not handle the code and a default is
                    // set. Otherwise readException rethrows any exception from the remote side
                    // before the result is read.
                    if(!handled && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().calculate(data, data1);
                    } else {
                        reply.readException();
                        return reply.createByteArray();
                    }
                } finally {
                    // Both parcels are returned to the pool on every path, including when a call
                    // throws.
                    reply.recycle();
                    request.recycle();
                }
            }
        }

        public static CardCallback getDefaultImpl() {
            return Stub.GcCalculatorProxy.sDefaultImpl;
        }

        /**
         * Succeeds only once: a second call, or a null argument, returns false and leaves the
         * current default in place.
         */
        public static boolean setDefaultImpl(CardCallback impl) {
            if(Stub.GcCalculatorProxy.sDefaultImpl == null && impl != null) {
                Stub.GcCalculatorProxy.sDefaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * A do-nothing implementation: calculate returns null and there is no binder.
     */
    class GcCalculatorDefaultImpl implements CardCallback {
        @Override
        public byte[] calculate(byte[] data, byte[] data1) {
            return null;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
