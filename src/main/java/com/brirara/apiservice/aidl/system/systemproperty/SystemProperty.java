/*
 * A Binder interface for reading and removing named system properties, reading system info, and
 * setting or reading EMV level-1 permissions and EMV kernel settings, with each call returning an
 * int. Callers get an instance from Stub.asInterface. In the same process that is the service's
 * own Stub; in another process it is a Proxy that writes the arguments into a Parcel, sends them
 * under a fixed transaction code and unpacks the reply. On the service side, Stub.onTransact reads
 * the same layout and calls the implementing method. The get-style calls fill a caller-supplied
 * output object from the reply, and Proxy.sDefaultImpl is static state shared by all proxies that
 * answers calls the remote side does not handle.
 */
package com.brirara.apiservice.aidl.system.systemproperty;

import com.brirara.apiservice.aidl.data.CardData;
import com.brirara.apiservice.aidl.data.DockDetail;

public interface SystemProperty extends android.os.IInterface {

    /**
     * Through a proxy, the int comes straight from the reply and output is overwritten by
     * readFromParcel, so output must be a non-null object owned by the caller.
     */
    int getSystemProperty(String property, String defaultValue, DockDetail output) throws android.os.RemoteException;

    /**
     * permission may be null: it is sent as a 0 presence flag and reaches the service as null.
     */
    int setEmvPermission(EmvL1Permission permission, int value) throws android.os.RemoteException;

    /**
     * The same output rule holds as for getSystemProperty: the caller's CardData is filled in
     * place from the reply.
     */
    int getEmvPermission(EmvL1Permission permission, CardData output) throws android.os.RemoteException;

    int setEmvKernel(EmvKernel kernel, int value) throws android.os.RemoteException;

    int getEmvKernel(EmvKernel kernel, CardData output) throws android.os.RemoteException;

    /**
     * Sends only the interface token; all results come back through the int and output.
     */
    int getSystemInfo(DockDetail output) throws android.os.RemoteException;

    /**
     * Returns only an int and has no output object.
     */
    int removeSystemProperty(String property) throws android.os.RemoteException;

    /**
     * The service extends this class and implements the interface methods; onTransact turns each
     * incoming Parcel into one of those calls.
     */
    abstract class Stub extends android.os.Binder implements SystemProperty {
        /**
         * Written first in every request and checked by enforceInterface, which rejects a mismatch
         * with an exception; it is also the key queryLocalInterface looks up. Proxy and Stub must
         * use the same string.
         */
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.system.systemproperty.USystemProperty";
        /**
         * These codes are the wire contract between proxy and stub. getSystemInfo uses offset 6
         * and removeSystemProperty uses offset 5, so the numbers do not follow declaration order,
         * and changing any of them breaks callers built against the current values.
         */
        static final int TRANSACTION_getSystemProperty = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_setEmvPermission = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_getEmvPermission = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_setEmvKernel = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_getEmvKernel = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_getSystemInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_removeSystemProperty = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);

        /**
         * Registering under DESCRIPTOR lets queryLocalInterface in the same process return this
         * object, so asInterface skips the proxy.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static SystemProperty getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Only the first non-null impl is kept. Any later call, or a call with null, returns false
         * and leaves the existing fallback in place.
         */
        public static boolean setDefaultImpl(SystemProperty impl) {
            if (Proxy.sDefaultImpl == null && impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        /**
         * A null binder gives null. A binder in this process gives the service object itself. Any
         * other binder is wrapped in a new Proxy.
         */
        public static SystemProperty asInterface(android.os.IBinder binder) {
            if (binder == null) {
                return null;
            }
            android.os.IInterface iface = binder.queryLocalInterface(DESCRIPTOR);
            // The instanceof check keeps a local object registered under this descriptor but of
            // another type from being cast; such an object falls through to a proxy.
            if (iface != null && iface instanceof SystemProperty) {
                return (SystemProperty) iface;
            }
            return new Proxy(binder);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                // The reply to the standard interface query carries the descriptor, so a remote
                // side can check which interface this binder serves.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getSystemProperty: {
                    data.enforceInterface(DESCRIPTOR);
                    String property = data.readString();
                    String defaultValue = data.readString();
                    // The service always builds a fresh output object, so values the caller put in
                    // its own output never reach the implementation.
                    DockDetail output = new DockDetail();
                    int result = getSystemProperty(property, defaultValue, output);
                    reply.writeNoException();
                    reply.writeInt(result);
                    // The reply layout is the exception header, the result int, a presence flag
                    // and then the output fields. The proxy reads them in that order; because this
                    // flag is always 1, the proxy always fills its output.
                    reply.writeInt(1);
                    output.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_setEmvPermission: {
                    data.enforceInterface(DESCRIPTOR);
                    // An enum argument arrives as a presence int followed by the constant name.
                    // For example, RFCARD_EMVL1_PERM arrives as 1 and then "RFCARD_EMVL1_PERM",
                    // while 0 means null and is passed on as null.
                    EmvL1Permission permission = data.readInt() != 0 ? EmvL1Permission.CREATOR.createFromParcel(data) : null;
                    // The value is read after the enum, matching the proxy's write order; reading
                    // it first would consume the presence flag instead.
                    int value = data.readInt();
                    int result = setEmvPermission(permission, value);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getEmvPermission: {
                    data.enforceInterface(DESCRIPTOR);
                    EmvL1Permission permission = data.readInt() != 0 ? EmvL1Permission.CREATOR.createFromParcel(data) : null;
                    CardData output = new CardData();
                    int result = getEmvPermission(permission, output);
                    reply.writeNoException();
                    reply.writeInt(result);
                    reply.writeInt(1);
                    output.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_setEmvKernel: {
                    data.enforceInterface(DESCRIPTOR);
                    // The same presence-flag encoding applies to EmvKernel, whose CREATOR resolves
                    // the name with valueOf.
                    EmvKernel kernel = data.readInt() != 0 ? EmvKernel.CREATOR.createFromParcel(data) : null;
                    int value = data.readInt();
                    int result = setEmvKernel(kernel, value);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getEmvKernel: {
                    data.enforceInterface(DESCRIPTOR);
                    EmvKernel kernel = data.readInt() != 0 ? EmvKernel.CREATOR.createFromParcel(data) : null;
                    // As with the other getters, the implementation fills a new CardData, which is
                    // then serialized into the reply.
                    CardData output = new CardData();
                    int result = getEmvKernel(kernel, output);
                    reply.writeNoException();
                    reply.writeInt(result);
                    reply.writeInt(1);
                    output.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_getSystemInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    // getSystemInfo has no arguments to read after the token check.
                    DockDetail output = new DockDetail();
                    int result = getSystemInfo(output);
                    reply.writeNoException();
                    reply.writeInt(result);
                    reply.writeInt(1);
                    output.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                case TRANSACTION_removeSystemProperty: {
                    data.enforceInterface(DESCRIPTOR);
                    String property = data.readString();
                    // The reply carries only the exception header and the result, with no presence
                    // flag, and the proxy reads nothing more.
                    int result = removeSystemProperty(property);
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
            }
            // Any other code goes to Binder, which handles the standard system codes and returns
            // false for unknown ones.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * The client-side implementation: every method marshals its arguments, calls transact on
         * mRemote and reads the reply in the order the stub writes it.
         */
        public static class Proxy implements SystemProperty {
            private android.os.IBinder mRemote;

            public Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public int getSystemProperty(String property, String defaultValue, DockDetail output) throws android.os.RemoteException {
                // Parcels come from a pool, and the finally block recycles both of them on every
                // path, including the early fallback return and thrown exceptions.
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int result = 0;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(property);
                    data.writeString(defaultValue);
                    // transact returns false when the remote side did not handle the code. If a
                    // default impl is set, the call is then redirected to it, and that impl, not
                    // the reply, decides what goes into output.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getSystemProperty, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getSystemProperty(property, defaultValue, output);
                    }
                    // readException rethrows an exception the service wrote in place of the
                    // no-exception header, so the result is read only after a normal reply.
                    reply.readException();
                    result = reply.readInt();
                    // A zero flag leaves the caller's output unchanged, while a non-zero flag
                    // overwrites it from the reply.
                    if (reply.readInt() != 0) {
                        output.readFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public int setEmvPermission(EmvL1Permission permission, int value) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Null is encoded as a lone 0, and the stub then skips reading a name.
                    if (permission != null) {
                        data.writeInt(1);
                        permission.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // The value follows the enum block, so it sits after either the flag alone or
                    // the flag and the name.
                    data.writeInt(value);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setEmvPermission, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().setEmvPermission(permission, value);
                    }
                    reply.readException();
                    // The reply of a setter holds just the result int after the exception header.
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getEmvPermission(EmvL1Permission permission, CardData output) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int result = 0;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (permission != null) {
                        data.writeInt(1);
                        permission.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // The request holds only the token and the encoded permission; output is not
                    // sent.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getEmvPermission, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getEmvPermission(permission, output);
                    }
                    reply.readException();
                    result = reply.readInt();
                    // Reading the flag before readFromParcel keeps the parcel position aligned
                    // with the stub's layout.
                    if (reply.readInt() != 0) {
                        output.readFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public int setEmvKernel(EmvKernel kernel, int value) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (kernel != null) {
                        data.writeInt(1);
                        // The kernel is written as its constant name through
                        // EmvKernel.writeToParcel.
                        kernel.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeInt(value);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setEmvKernel, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().setEmvKernel(kernel, value);
                    }
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getEmvKernel(EmvKernel kernel, CardData output) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int result = 0;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (kernel != null) {
                        data.writeInt(1);
                        kernel.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // The fallback call to the default impl receives the same kernel and output
                    // that were passed in.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getEmvKernel, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getEmvKernel(kernel, output);
                    }
                    reply.readException();
                    result = reply.readInt();
                    if (reply.readInt() != 0) {
                        output.readFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public int getSystemInfo(DockDetail output) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int result = 0;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The request carries only the interface token.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getSystemInfo, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getSystemInfo(output);
                    }
                    reply.readException();
                    result = reply.readInt();
                    if (reply.readInt() != 0) {
                        output.readFromParcel(reply);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public int removeSystemProperty(String property) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The property string is written as is, null included, and read back on the
                    // stub side with readString.
                    data.writeString(property);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_removeSystemProperty, data, reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().removeSystemProperty(property);
                    }
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * One fallback is shared by every Proxy in the process; it is set only through
             * Stub.setDefaultImpl and consulted only when transact returns false.
             */
            public static SystemProperty sDefaultImpl;
        }
    }

    /**
     * A no-op implementation: every method returns 0 and leaves any output object untouched.
     * asBinder returns null, so it cannot be sent over Binder, but it can serve as the fallback
     * given to Stub.setDefaultImpl.
     */
    class DefaultImpl implements SystemProperty {
        @Override
        public int getSystemProperty(String property, String defaultValue, DockDetail output) {
            return 0;
        }

        @Override
        public int setEmvPermission(EmvL1Permission permission, int value) {
            return 0;
        }

        @Override
        public int getEmvPermission(EmvL1Permission permission, CardData output) {
            return 0;
        }

        @Override
        public int setEmvKernel(EmvKernel kernel, int value) {
            return 0;
        }

        @Override
        public int getEmvKernel(EmvKernel kernel, CardData output) {
            return 0;
        }

        @Override
        public int getSystemInfo(DockDetail output) {
            return 0;
        }

        @Override
        public int removeSystemProperty(String property) {
            return 0;
        }

        @Override
        public android.os.IBinder asBinder() {
            return null;
        }
    }
}
