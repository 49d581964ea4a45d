/*
 * Declares a Binder interface for a signature panel, with a no-op default class, a server-side
 * stub that decodes incoming transactions, and a client proxy that encodes outgoing calls. A
 * caller gets an ISignPanel from SignPanelStub.asInterface. In the same process it receives the
 * stub object itself; otherwise it gets a SignPanelProxy that writes the descriptor token and
 * arguments into a Parcel and sends them under a fixed code (open 1, close 2, checkArea 3,
 * fetchSignData 4, show 5). The stub's onTransact checks the token, reads the arguments in the
 * same order, calls the concrete method and writes the reply. When a transaction is not handled,
 * the proxy falls back to a process-wide default implementation that setDefaultImpl can set once.
 */
package com.brirara.apiservice.aidl.signpanel;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import com.brirara.apiservice.aidl.data.CardData;

/**
 * Every method declares RemoteException because an instance obtained through a proxy runs the call
 * in another process over Binder.
 */
public interface ISignPanel extends IInterface {

    boolean checkArea(int x, int y) throws RemoteException;

    void close() throws RemoteException;

    boolean fetchSignData(int slipType, CardData cardData) throws RemoteException;

    boolean open() throws RemoteException;

    void show(Bundle params, OnSignListener listener) throws RemoteException;

    /**
     * Inert implementation: the boolean methods return false, the void methods do nothing, and
     * asBinder returns null, so it has no Binder identity of its own.
     */
    class SignPanelDefaultImpl implements ISignPanel {
        @Override
        public boolean open() {
            return false;
        }

        @Override
        public void close() {

        }

        @Override
        public void show(Bundle params, OnSignListener listener) {

        }

        @Override
        public boolean checkArea(int x, int y) {
            return false;
        }

        @Override
        public boolean fetchSignData(int slipType, CardData cardData) {
            return false;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    /**
     * A server subclasses this and implements the five operations; Binder delivers each incoming
     * call to onTransact, which dispatches it by code.
     */
    abstract class SignPanelStub extends Binder implements ISignPanel {
        /**
         * The token must match what the proxy writes, or enforceInterface rejects the call.
         */
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.signpanel.USignPanel";

        public SignPanelStub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface in asInterface
            // find it, so in-process callers skip parceling entirely.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * The fallback is kept in a static field of SignPanelProxy, so every proxy in the process
         * shares it.
         */
        public static ISignPanel getDefaultImpl() {
            return ISignPanel.SignPanelStub.SignPanelProxy.sDefaultImpl;
        }

        public static boolean setDefaultImpl(ISignPanel impl) {
            // Only the first non-null implementation is stored; a later call, or a call with null,
            // leaves the field unchanged and returns false.
            if (ISignPanel.SignPanelStub.SignPanelProxy.sDefaultImpl == null && impl != null) {
                ISignPanel.SignPanelStub.SignPanelProxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static ISignPanel asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                // In the same process this returns the stub registered by the constructor; for a
                // remote binder it returns null and the binder is wrapped in a proxy instead.
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                return iin != null && iin instanceof ISignPanel ? (ISignPanel) iin : new ISignPanel.SignPanelStub.SignPanelProxy(obj);
            }
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Returning true marks a code as handled; any code not listed is passed to
         * Binder.onTransact.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean _result;
            switch (code) {
                case 1:
                    // enforceInterface throws if the caller's token differs, before any argument
                    // is read.
                    data.enforceInterface(DESCRIPTOR);
                    _result = this.open();
                    // The no-exception header must come before the result, because the proxy calls
                    // readException before readInt.
                    reply.writeNoException();
                    // Booleans travel as ints, 1 for true and 0 for false; the proxy treats any
                    // non-zero value as true.
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    this.close();
                    reply.writeNoException();
                    return true;
                case 3:
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so the first int read becomes x and
                    // the second y, matching the proxy's write order; a call checkArea(120, 45)
                    // arrives as 120 then 45.
                    _result = this.checkArea(data.readInt(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                case 4:
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    // The caller's CardData is never sent; the server fills a fresh instance,
                    // which is returned after the boolean result.
                    CardData _arg1 = new CardData();
                    _result = this.fetchSignData(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    // The marker 1 tells the proxy that a CardData follows; the proxy copies it
                    // into the caller's object only when this int is non-zero.
                    reply.writeInt(1);
                    _arg1.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                case 5:
                    data.enforceInterface(DESCRIPTOR);
                    Bundle _arg2;
                    // A leading 0 stands for a null Bundle with no Bundle bytes after it; any
                    // other value means a serialized Bundle follows.
                    if (data.readInt() != 0) {
                        _arg2 = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg2 = null;
                    }

                    // The listener arrives as a raw binder and is converted back into an
                    // OnSignListener before show runs, which lets the server call back into the
                    // client.
                    this.show(_arg2, OnSignListener.OnSignListenerStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                // Lets a client ask which interface this binder implements; the reply holds only
                // the descriptor string.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class SignPanelProxy implements ISignPanel {
            /**
             * Public and static, so any code can assign it directly and skip the set-once check in
             * setDefaultImpl.
             */
            public static ISignPanel sDefaultImpl;
            private IBinder mRemote;

            public SignPanelProxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public boolean open() throws RemoteException {
                // Both parcels come from a pool and go back to it in the finally block, on the
                // early return and on a thrown exception alike.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // transact returns false when the remote side did not handle the code; only
                    // then, and only if a default is registered, is the call served locally.
                    if (!this.mRemote.transact(1, _data, _reply, 0) && ISignPanel.SignPanelStub.getDefaultImpl() != null) {
                        _result = ISignPanel.SignPanelStub.getDefaultImpl().open();
                        return _result;
                    }

                    // readException rethrows an exception that the server wrote in place of the
                    // no-exception header, so a server failure surfaces here instead of as a wrong
                    // result.
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public void close() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Same test as in open, inverted: a handled call, or no fallback, reads the
                    // reply header and returns; otherwise the default close runs.
                    if (this.mRemote.transact(2, _data, _reply, 0) || ISignPanel.SignPanelStub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }

                    ISignPanel.SignPanelStub.getDefaultImpl().close();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void show(Bundle params, OnSignListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes the same 1/0 null marker that stub case 5 reads before deciding
                    // whether to decode a Bundle.
                    if (params != null) {
                        _data.writeInt(1);
                        params.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    // A null listener is sent as a null binder.
                    IBinder _arg1 = null;
                    if (listener != null) {
                        _arg1 = listener.asBinder();
                    }

                    _data.writeStrongBinder(_arg1);
                    if (this.mRemote.transact(5, _data, _reply, 0) || ISignPanel.SignPanelStub.getDefaultImpl() == null) {
                        _reply.readException();
                        return;
                    }

                    ISignPanel.SignPanelStub.getDefaultImpl().show(params, listener);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public boolean checkArea(int x, int y) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(x);
                    _data.writeInt(y);
                    if (this.mRemote.transact(3, _data, _reply, 0) || ISignPanel.SignPanelStub.getDefaultImpl() == null) {
                        _reply.readException();
                        _result = _reply.readInt() != 0;
                        return _result;
                    }

                    // Fallback path: the reply parcel is left unread and the default
                    // implementation's answer is returned.
                    _result = ISignPanel.SignPanelStub.getDefaultImpl().checkArea(x, y);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public boolean fetchSignData(int slipType, CardData cardData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(slipType);
                    // Only slipType goes out; cardData serves purely as an output.
                    if (this.mRemote.transact(4, _data, _reply, 0) || ISignPanel.SignPanelStub.getDefaultImpl() == null) {
                        _reply.readException();
                        _result = _reply.readInt() != 0;
                        // The reply holds the header, the boolean int, the marker int and then the
                        // CardData fields, in that order; reading them in any other order would
                        // misparse the reply.
                        if (_reply.readInt() != 0) {
                            cardData.readFromParcel(_reply);
                        }

                        return _result;
                    }

                    _result = ISignPanel.SignPanelStub.getDefaultImpl().fetchSignData(slipType, cardData);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }
        }
    }
}
