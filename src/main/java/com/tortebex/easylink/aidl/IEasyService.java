/*
 * Binder interface to a terminal service, with a Stub for the serving side and a Proxy for
 * callers. asInterface gives callers the local object in the same process, or a Proxy that
 * marshals each call into a Parcel. The Stub's onTransact unmarshals the call and dispatches it to
 * the implementation. Both sides must agree on the descriptor, the four transaction codes and the
 * exact order of every written value. A ClientInfo travels as a presence int followed by its
 * fields, and a result as a byte array or an int.
 */
package com.tortebex.easylink.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The EasyLink service of a terminal the host runs on (bound over IPC): it passes framed
 * commands to the terminal application and its reports back to the registered callback.
 */
public interface IEasyService extends IInterface {

    /**
     * Written as the interface token on every call and checked by enforceInterface on receipt. It
     * is also the key for the local-interface lookup.
     */
    String DESCRIPTOR = "com.tortebex.easylink.aidl.IEasyService";
    /**
     * The codes run consecutively from FIRST_CALL_TRANSACTION. Reordering them would break proxies
     * and stubs built against the current numbering.
     */
    int TRANSACTION_sendData = IBinder.FIRST_CALL_TRANSACTION;
    int TRANSACTION_registerReportCallback = IBinder.FIRST_CALL_TRANSACTION + 1;
    int TRANSACTION_unregisterReportCallback = IBinder.FIRST_CALL_TRANSACTION + 2;
    int TRANSACTION_isConnected = IBinder.FIRST_CALL_TRANSACTION + 3;

    byte[] sendData(ClientInfo clientInfo, byte[] data) throws RemoteException;

    void registerReportCallback(IReportCallback callback) throws RemoteException;

    void unregisterReportCallback(IReportCallback callback) throws RemoteException;

    boolean isConnected(ClientInfo clientInfo) throws RemoteException;

    abstract class ServiceStub extends Binder implements IEasyService {

        public ServiceStub() {
            // attachInterface lets queryLocalInterface find this object, so callers in the same
            // process skip marshalling.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null.
         */
        public static IEasyService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // A same-process binder returns the implementation itself, so calls are direct Java
            // calls.
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IEasyService) {
                return (IEasyService) local;
            }
            // Any other binder is wrapped in a Proxy that sends each call across processes.
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Each case reads values in the order the Proxy wrote them.
            switch (code) {
                case TRANSACTION_sendData: {
                    // Throws SecurityException when the caller's token is not this DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    // A nonzero int means a ClientInfo follows, and 0 means null; the Proxy's
                    // writeClientInfo writes this layout.
                    ClientInfo info = data.readInt() != 0 ? ClientInfo.CREATOR.createFromParcel(data) : null;
                    byte[] result = sendData(info, data.createByteArray());
                    // The no-exception marker must come before the result, because the Proxy's
                    // readException reads it first.
                    reply.writeNoException();
                    reply.writeByteArray(result);
                    return true;
                }
                case TRANSACTION_registerReportCallback:
                // Both codes carry a single callback binder, and only the code decides whether it
                // is registered or removed.
                case TRANSACTION_unregisterReportCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    // The raw binder is converted to the callback interface before it is passed
                    // on.
                    IReportCallback callback = IReportCallback.ReportCallbackStub.asInterface(data.readStrongBinder());
                    if (code == TRANSACTION_registerReportCallback) {
                        registerReportCallback(callback);
                    } else {
                        unregisterReportCallback(callback);
                    }
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isConnected: {
                    data.enforceInterface(DESCRIPTOR);
                    ClientInfo info = data.readInt() != 0 ? ClientInfo.CREATOR.createFromParcel(data) : null;
                    boolean result = isConnected(info);
                    reply.writeNoException();
                    // Booleans travel as an int, 1 or 0, which the Proxy reads back as nonzero for
                    // true.
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                default:
                    // Unknown codes go to Binder's own handling, which returns false for codes it
                    // does not know.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Caller-side implementation that owns no state beyond the remote binder.
         */
        private static class Proxy implements IEasyService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public byte[] sendData(ClientInfo clientInfo, byte[] bytes) throws RemoteException {
                // Parcels come from a pool and must be recycled, which the finally block does even
                // when transact throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // Values are written in the order onTransact reads them: token, ClientInfo,
                    // then bytes.
                    data.writeInterfaceToken(DESCRIPTOR);
                    writeClientInfo(data, clientInfo);
                    data.writeByteArray(bytes);
                    // Flags 0 make this a blocking call, so the calling thread waits until the
                    // service replies.
                    remote.transact(TRANSACTION_sendData, data, reply, 0);
                    // Rethrows any exception the service reported, before the result is read.
                    reply.readException();
                    return reply.createByteArray();
                } finally {
                    // The parcels are recycled on every path, including RemoteException from
                    // transact.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerReportCallback(IReportCallback callback) throws RemoteException {
                callbackCall(TRANSACTION_registerReportCallback, callback);
            }

            @Override
            public void unregisterReportCallback(IReportCallback callback) throws RemoteException {
                callbackCall(TRANSACTION_unregisterReportCallback, callback);
            }

            @Override
            public boolean isConnected(ClientInfo clientInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    writeClientInfo(data, clientInfo);
                    remote.transact(TRANSACTION_isConnected, data, reply, 0);
                    reply.readException();
                    // Any nonzero int counts as true.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            private void callbackCall(int code, IReportCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is sent as a null binder rather than failing here.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Writes the same presence-flag layout that onTransact reads: 1 and the two strings,
             * or 0 alone for null.
             */
            private static void writeClientInfo(Parcel data, ClientInfo clientInfo) {
                if (clientInfo != null) {
                    data.writeInt(1);
                    clientInfo.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
            }
        }
    }
}
