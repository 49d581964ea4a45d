/*
 * Defines a binder interface for driving an industry magnetic-stripe reader from another process.
 * It covers search settings, beep, LED and vibration switches, a search that reports through an
 * OnSwipeListener callback, and a block read. IndustryMagReaderStub is the service side:
 * onTransact unpacks each call by its transaction code and runs the matching abstract method.
 * IndustryMagReaderProxy is the client side: it packs the arguments under the same codes and
 * descriptor and unpacks the reply. If the remote does not handle a call, a static default
 * implementation shared by every proxy can take it over.
 */
package com.brirara.apiservice.aidl.magreader.industry;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.brirara.apiservice.aidl.data.BlockData;
import com.brirara.apiservice.aidl.magreader.OnSwipeListener;

public interface IndustryMagReader extends IInterface {
    void setSearchTimeout(int timeout) throws RemoteException;

    void setSearchMode(int mode) throws RemoteException;

    void setBeepEnabled(boolean flag) throws RemoteException;

    /**
     * The listener travels as a binder, not as data, so the service can call it back across
     * processes. A null listener is sent as a null binder.
     */
    void search(int timeout, OnSwipeListener listener) throws RemoteException;

    void stopSearch() throws RemoteException;

    void setLedEnabled(boolean flag) throws RemoteException;

    void setVibrateEnabled(boolean flag) throws RemoteException;

    /**
     * Only pad and auth go to the service. The service fills block, and the proxy copies its
     * contents into the caller's object after the call. The int returned is whatever the
     * implementation returns.
     */
    int readData(int pad, byte[] auth, BlockData block) throws RemoteException;

    /**
     * Service-side base class: a service extends it, implements the eight reader methods, and
     * returns the stub from its bind call.
     */
    public static abstract class IndustryMagReaderStub extends Binder implements IndustryMagReader {
        /**
         * Every request carries this token, and the stub checks it before reading arguments. The
         * proxy and the stub must therefore use exactly this string, even though it does not match
         * the interface's own name.
         */
        private final static String DESCRIPTOR = "com.brirara.apiservice.aidl.magreader.industry.UIndustryMagReader";

        /**
         * The proxy and the stub both use these codes, numbered 0 to 7 past
         * FIRST_CALL_TRANSACTION. Both sides must agree on each number, or a call will reach the
         * wrong method.
         */
        static final int TRANSACTION_setSearchTimeout = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_setSearchMode = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_setBeepEnabled = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_search = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_stopSearch = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_setLedEnabled = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_setVibrateEnabled = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_readData = IBinder.FIRST_CALL_TRANSACTION + 7;

        /**
         * Construct the stub at attach it to the interface.
         */
        public IndustryMagReaderStub() {
            // Registering the descriptor makes queryLocalInterface return this object within the
            // same process, so asInterface can skip the proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IndustryMagReader interface,
         * generating a proxy if needed.
         */
        public static IndustryMagReader asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // In the service's own process, the lookup finds the stub itself and calls run
            // directly. Elsewhere the lookup yields null, and a proxy wraps the binder.
            IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            return (iInterface instanceof IndustryMagReader) ? (IndustryMagReader) iInterface : new IndustryMagReaderProxy(iBinder);
        }

        public static IndustryMagReader getDefaultImpl() {
            return IndustryMagReaderProxy.defaultImpl;
        }

        /**
         * The fallback can be set only once. A later call, or a call with null, returns false and
         * leaves the first value in place.
         */
        public static boolean setDefaultImpl(IndustryMagReader impl) {
            if (IndustryMagReaderProxy.defaultImpl == null && impl != null) {
                IndustryMagReaderProxy.defaultImpl = impl;
                return true;
            }
            return false;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // A descriptor query is answered without enforceInterface, since it carries no
                // interface token.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_setSearchTimeout: {
                    // enforceInterface throws a SecurityException when the caller's token differs
                    // from DESCRIPTOR, so no argument is read for a foreign interface.
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    this.setSearchTimeout(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setSearchMode: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    this.setSearchMode(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setBeepEnabled: {
                    data.enforceInterface(DESCRIPTOR);
                    // Booleans travel as ints: the proxy writes 1 or 0, and any nonzero value
                    // reads as true.
                    boolean _arg0 = (0 != data.readInt());
                    this.setBeepEnabled(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_search: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    // The raw binder from the parcel is turned back into an OnSwipeListener, so
                    // the implementation calls back through it.
                    OnSwipeListener _arg1 = OnSwipeListener.Stub.asInterface(data.readStrongBinder());
                    this.search(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_stopSearch: {
                    data.enforceInterface(DESCRIPTOR);
                    this.stopSearch();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setLedEnabled: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0 = (0 != data.readInt());
                    this.setLedEnabled(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setVibrateEnabled: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0 = (0 != data.readInt());
                    this.setVibrateEnabled(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_readData: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0 = data.readInt();
                    // createByteArray gives null when the proxy wrote a null auth array.
                    byte[] _arg1 = data.createByteArray();
                    // block is an out-only argument: the service starts from an empty BlockData
                    // because the proxy never sends one.
                    BlockData _arg2 = new BlockData();
                    int _result = this.readData(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    // Writing the 1 marker before the block tells the proxy's check at readData
                    // that block data follows. The stub always writes it, because the object is
                    // never null here.
                    reply.writeInt(1);
                    _arg2.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
            }

            // Codes not listed above go to Binder's handling, which returns false for unknown
            // codes. That false is what makes the proxy try its default implementation.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client-side wrapper around a remote binder; each method is one synchronous transaction.
         */
        public static class IndustryMagReaderProxy implements IndustryMagReader {
            private IBinder mRemote;

            /**
             * Static, so a single fallback is shared by every proxy of this interface; it is set
             * through setDefaultImpl.
             */
            public static IndustryMagReader defaultImpl;

            public IndustryMagReaderProxy(IBinder iBinder) {
                mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void setSearchTimeout(int timeout) throws RemoteException {
                // Both parcels come from Android's pool and go back to it in finally, even when
                // transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(timeout);
                    // Flag 0 makes this a blocking call that waits for the service's reply.
                    boolean _status = this.mRemote.transact(TRANSACTION_setSearchTimeout, _data, _reply, 0);
                    // A false status means the remote did not handle the code. In that case a
                    // registered default implementation runs the call locally with the same
                    // arguments.
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setSearchTimeout(timeout);
                        return;
                    }
                    // readException rethrows any exception the service wrote into the reply. It
                    // returns normally after writeNoException.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setSearchMode(int mode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(mode);
                    boolean _status = this.mRemote.transact(TRANSACTION_setSearchMode, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setSearchMode(mode);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setBeepEnabled(boolean flag) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt((flag ? 1 : 0));
                    boolean _status = this.mRemote.transact(TRANSACTION_setBeepEnabled, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setBeepEnabled(flag);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void search(int timeout, OnSwipeListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(timeout);
                    // A null listener is sent as a null binder rather than being rejected.
                    _data.writeStrongBinder((listener != null) ? listener.asBinder() : null);
                    boolean _status = this.mRemote.transact(TRANSACTION_search, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().search(timeout, listener);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void stopSearch() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = this.mRemote.transact(TRANSACTION_stopSearch, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().stopSearch();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setLedEnabled(boolean flag) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt((flag ? 1 : 0));
                    boolean _status = this.mRemote.transact(TRANSACTION_setLedEnabled, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setLedEnabled(flag);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setVibrateEnabled(boolean flag) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt((flag ? 1 : 0));
                    boolean _status = this.mRemote.transact(TRANSACTION_setVibrateEnabled, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().setVibrateEnabled(flag);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int readData(int pad, byte[] auth, BlockData block) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(pad);
                    // block is not written. Its contents are replaced from the reply, not sent.
                    _data.writeByteArray(auth);
                    boolean _status = this.mRemote.transact(TRANSACTION_readData, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        // The fallback receives the caller's own block object and fills it
                        // directly.
                        return getDefaultImpl().readData(pad, auth, block);
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                    // If the reply's marker is 0, the caller's block is left unchanged.
                    if (0 != _reply.readInt()) {
                        block.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }

    /**
     * Every method is a no-op: the setters, search and stopSearch do nothing, readData returns 0
     * without touching block, and asBinder returns null.
     */
    class IndustryMagReaderDefault implements IndustryMagReader {

        @Override
        public void setSearchTimeout(int timeout) {

        }

        @Override
        public void setSearchMode(int mode) {

        }

        @Override
        public void setBeepEnabled(boolean flag) {

        }

        @Override
        public void search(int timeout, OnSwipeListener listener) {

        }

        @Override
        public void stopSearch() {

        }

        @Override
        public void setLedEnabled(boolean flag) {

        }

        @Override
        public void setVibrateEnabled(boolean flag) {

        }

        @Override
        public int readData(int pad, byte[] auth, BlockData block) {
            return 0;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
