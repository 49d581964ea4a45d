/*
 * Exposes a read-only view of a shared parameter file across a Binder boundary, covering
 * availability and configuration checks plus boolean and string lookups by name. A caller turns an
 * IBinder into a ParamFile with ParamFileStub.asInterface, which hands back the local object
 * in-process or wraps the binder in ParamFileProxy otherwise. The proxy packs each call into a
 * Parcel under a numeric transaction code. The serving side's ParamFileStub.onTransact unpacks it,
 * calls the concrete method and writes the result back. Both sides must agree on the codes, the
 * argument order and the descriptor token.
 */
package com.brirara.apiservice.aidl.paramfile;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * <p>Provide the access to the shared user param file.</p>
 */
public interface ParamFile extends IInterface {
    /**
     * Check whether the underlying file is available.
     *
     * @return true if available otherwise false
     */
    boolean isAvailable() throws RemoteException;

    /**
     * Check whether the underlying file is configured.
     *
     * @return true if configured otherwise false
     */
    boolean isConfigured()  throws RemoteException;

    /**
     * The flag is sent to the serving side as 1 or 0 alongside the name. What it means for the
     * result is decided by the implementation.
     */
    boolean getBoolean(String name, boolean defAvail) throws RemoteException;

    /**
     * Both strings are written as-is, so a null name or default crosses the boundary as null.
     */
    String getString(String name, String defValue) throws RemoteException;

    /**
     * Base class for the serving process. A subclass supplies the four methods, and onTransact
     * maps each incoming code to one of them.
     */
    public static abstract class ParamFileStub extends Binder implements ParamFile{
        /**
         * Token the proxy writes first in every request and that enforceInterface checks. Both
         * sides must use exactly this string, or the check throws before any method runs.
         */
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.paramfile.UParamFile";

        public ParamFileStub() {
            // Registering this object under DESCRIPTOR makes queryLocalInterface return it, which
            // is what lets asInterface skip the proxy for same-process callers.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ParamFile getDefaultImpl() {
            return ParamFileProxy.sDefaultImpl;
        }

        /**
         * Only the first non-null implementation is accepted. Every later call, and any call with
         * null, returns false and leaves the stored one unchanged.
         */
        public static boolean setDefaultImpl(ParamFile impl) {
            if (ParamFileProxy.sDefaultImpl == null && impl != null) {
                ParamFileProxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static ParamFile asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // A binder created in this process answers with its own ParamFile object, so calls go
            // straight to it without parceling.
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (queryLocalInterface != null && queryLocalInterface instanceof ParamFile) {
                return (ParamFile) queryLocalInterface;
            }
            // A remote binder returns null above, so it gets a new proxy on each call.
            return new ParamFileProxy(iBinder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Codes 1 to 4 are isAvailable, isConfigured, getBoolean and getString, and must match
            // the numbers each proxy method passes to transact.
            switch (code) {
                case 1:
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result1 = isAvailable();
                    reply.writeNoException();
                    reply.writeInt(_result1 ? 1 : 0);
                    return true;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result2 = isConfigured();
                    reply.writeNoException();
                    reply.writeInt(_result2 ? 1 : 0);
                    return true;
                case 3:
                    data.enforceInterface(DESCRIPTOR);
                    // Arguments are read in the order the proxy wrote them: the name string first,
                    // then the flag int, where any non-zero value means true.
                    boolean _result3 = getBoolean(data.readString(), data.readInt() != 0);
                    reply.writeNoException();
                    reply.writeInt(_result3 ? 1 : 0);
                    return true;
                case 4:
                    data.enforceInterface(DESCRIPTOR);
                    String _result4 = getString(data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeString(_result4);
                    return true;
                // This request asks for the interface name and is answered without
                // enforceInterface, since it carries no token.
                case INTERFACE_TRANSACTION /*1598968902*/:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Unknown codes go to Binder, which handles the framework's own requests and
                    // otherwise reports the call as not handled.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class ParamFileProxy implements ParamFile {
            public static ParamFile sDefaultImpl;
            private IBinder mRemote;

            public ParamFileProxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public boolean isAvailable() throws RemoteException {
                boolean _result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // transact returns false when the other side did not handle the code. Only
                    // then, and only if a default implementation was registered, the call is
                    // answered locally instead.
                    if (!this.mRemote.transact(1, _data, _reply, 0) && ParamFileStub.getDefaultImpl() != null) {
                        return ParamFileStub.getDefaultImpl().isAvailable();
                    }
                    // Rethrows an exception that the serving side recorded in the reply, so it
                    // must come before the result is read.
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        _result = true;
                    }
                    return _result;
                } finally {
                    // Both parcels come from a pool and go back in finally, including on the early
                    // default-implementation return and on exceptions.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isConfigured() throws RemoteException {
                boolean _result = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (!this.mRemote.transact(2, _data, _reply, 0) && ParamFileStub.getDefaultImpl() != null) {
                        return ParamFileStub.getDefaultImpl().isConfigured();
                    }
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        _result = true;
                    }
                    return _result;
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
            public boolean getBoolean(String name, boolean defValue) throws RemoteException {
                // The reply int is mapped to a boolean: 0 clears the preset true, and any other
                // value keeps it.
                boolean _result = true;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(name);
                    _data.writeInt(defValue ? 1 : 0);
                    if (!this.mRemote.transact(3, _data, _reply, 0) && ParamFileStub.getDefaultImpl() != null) {
                        return ParamFileStub.getDefaultImpl().getBoolean(name, defValue);
                    }
                    _reply.readException();
                    if (_reply.readInt() == 0) {
                        _result = false;
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public String getString(String name, String defValue) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(name);
                    _data.writeString(defValue);
                    if (!this.mRemote.transact(4, _data, _reply, 0) && ParamFileStub.getDefaultImpl() != null) {
                        return ParamFileStub.getDefaultImpl().getString(name, defValue);
                    }
                    _reply.readException();
                    // The serving side's string is returned as read, so a null result stays null.
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /**
     * Fixed answers that ignore all arguments: false for both checks, false for getBoolean
     * whatever defValue is, null for getString, and no binder.
     */
    class ParamFileDefault implements ParamFile {

        @Override
        public boolean isAvailable() {
            return false;
        }

        @Override
        public boolean isConfigured() {
            return false;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public boolean getBoolean(String name, boolean defValue) {
            return false;
        }

        @Override
        public String getString(String name, String defValue) {
            return null;
        }
    }
}
