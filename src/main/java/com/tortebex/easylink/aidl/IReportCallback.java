/*
 * Carries one terminal report as bytes across a Binder boundary and returns the reply bytes the
 * host produces. ReportCallbackStub is the receiving side: a subclass implements onReport, and
 * onTransact unpacks the incoming parcel and calls it. asInterface hands callers either the stub
 * itself, when the binder is local, or a Proxy that packs the call into a parcel and transacts
 * with the remote binder. Both sides must agree on DESCRIPTOR and the transaction code, because
 * the proxy writes the interface token that the stub enforces.
 */
package com.tortebex.easylink.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The host's callback the EasyLink service calls with each terminal report; it returns the bytes
 * to send back to the terminal.
 */
public interface IReportCallback extends IInterface {

    /**
     * Interface token the proxy writes first and the stub checks; a mismatch makes
     * enforceInterface throw a SecurityException.
     */
    String DESCRIPTOR = "com.tortebex.easylink.aidl.IReportCallback";
    /**
     * The only transaction code the stub answers; any other code falls through to Binder's default
     * handling.
     */
    int TRANSACTION_onReport = IBinder.FIRST_CALL_TRANSACTION;

    byte[] onReport(byte[] data) throws RemoteException;

    abstract class ReportCallbackStub extends Binder implements IReportCallback {

        public ReportCallbackStub() {
            // Registers this stub under DESCRIPTOR so queryLocalInterface on this binder returns
            // it and asInterface can skip the proxy.
            attachInterface(this, DESCRIPTOR);
        }

        public static IReportCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // In the same process this yields the stub; for a remote binder it is null, so a Proxy
            // is built instead.
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IReportCallback) {
                return (IReportCallback) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_onReport) {
                // Must come before reading the payload, since the token sits ahead of the byte
                // array in the parcel.
                data.enforceInterface(DESCRIPTOR);
                byte[] result = onReport(data.createByteArray());
                // The proxy calls readException before createByteArray, so the no-exception header
                // must precede the result.
                reply.writeNoException();
                reply.writeByteArray(result);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IReportCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public byte[] onReport(byte[] report) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeByteArray(report);
                    remote.transact(TRANSACTION_onReport, data, reply, 0);
                    // Rethrows an exception the remote side wrote, before the payload is read.
                    reply.readException();
                    return reply.createByteArray();
                } finally {
                    // Runs on success and on failure, so both pooled parcels are always returned.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
