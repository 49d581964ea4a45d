/*
 * Defines a binder interface with two calls that each return a MifareKey: one made from a seed and
 * a key type, and one made from a data array. MifareKeyManagerStub runs on the service side and
 * decodes each transaction by code into the abstract methods. MifareKeyManagerProxy runs on the
 * client side, packs arguments under the same descriptor and codes, and rebuilds the returned key
 * from the reply. A null result crosses the process boundary as a 0 marker instead of a key.
 */
package com.brirara.apiservice.aidl.mifare;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface MifareKeyManager extends IInterface {
    /**
     * Can return null: the proxy turns a 0 marker in the reply into a null result.
     */
    MifareKey generateKey(byte[] seed, int keyType) throws RemoteException;

    MifareKey deriveKey(byte[] data) throws RemoteException;

    public static abstract class MifareKeyManagerStub extends Binder implements MifareKeyManager {
        /**
         * The proxy and the stub must both use this exact token, because enforceInterface rejects
         * calls carrying any other value.
         */
        private final static String DESCRIPTOR = "com.brirara.apiservice.aidl.mifare.UMifareKeyManager";

        /**
         * The codes are offsets 0 and 1 from FIRST_CALL_TRANSACTION, and both sides must use the
         * same mapping.
         */
        static final int TRANSACTION_generateKey = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_deriveKey = IBinder.FIRST_CALL_TRANSACTION + 1;

        /**
         * Construct the stub at attach it to the interface.
         */
        public MifareKeyManagerStub() {
            // After this call, queryLocalInterface on this binder returns the stub itself, so
            // asInterface in the same process skips the proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an MifareKeyManager interface,
         * generating a proxy if needed.
         */
        public static MifareKeyManager asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            // A local stub is returned directly. Any other binder is wrapped in a new proxy, and
            // null in gives null out.
            return (iInterface instanceof MifareKeyManager) ? (MifareKeyManager) iInterface : new MifareKeyManagerProxy(iBinder);
        }

        public static MifareKeyManager getDefaultImpl() {
            return MifareKeyManagerProxy.defaultImpl;
        }

        /**
         * The fallback can be set only once: a second call, or a null impl, returns false and
         * changes nothing.
         */
        public static boolean setDefaultImpl(MifareKeyManager impl) {
            if (MifareKeyManagerProxy.defaultImpl == null && impl != null) {
                MifareKeyManagerProxy.defaultImpl = impl;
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
                // Answers a descriptor query with DESCRIPTOR, without checking a token.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_generateKey: {
                    data.enforceInterface(DESCRIPTOR);
                    // The seed is read before keyType, in the order the proxy writes them.
                    byte[] _arg0 = data.createByteArray();
                    int _arg1 = data.readInt();
                    MifareKey _result = this.generateKey(_arg0, _arg1);
                    reply.writeNoException();
                    // A 1 marker followed by the key's fields means a key is present, and 0 means
                    // null; the proxy reads the marker before anything else.
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_deriveKey: {
                    data.enforceInterface(DESCRIPTOR);
                    byte[] _arg0 = data.createByteArray();
                    MifareKey _result = this.deriveKey(_arg0);
                    reply.writeNoException();
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
            }

            // Unknown codes fall to Binder's handling, which returns false, and that is what lets
            // the proxy use its fallback.
            return super.onTransact(code, data, reply, flags);
        }

        public static class MifareKeyManagerProxy implements MifareKeyManager {
            private IBinder mRemote;

            /**
             * One static fallback, shared by every proxy instance and set through setDefaultImpl.
             */
            public static MifareKeyManager defaultImpl;

            public MifareKeyManagerProxy(IBinder iBinder) {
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
            public MifareKey generateKey(byte[] seed, int keyType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                MifareKey _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(seed);
                    _data.writeInt(keyType);
                    // Flag 0 makes the call blocking: it waits for the service's reply.
                    boolean _status = this.mRemote.transact(TRANSACTION_generateKey, _data, _reply, 0);
                    // The default implementation runs only when the remote did not handle the code
                    // and a fallback is registered.
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().generateKey(seed, keyType);
                    }
                    // Rethrows any exception the service reported before the marker is read.
                    _reply.readException();
                    // The marker written by the stub decides between building a MifareKey from the
                    // rest of the reply and returning null.
                    if (0 != _reply.readInt()) {
                        _result = MifareKey.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public MifareKey deriveKey(byte[] data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                MifareKey _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(data);
                    boolean _status = this.mRemote.transact(TRANSACTION_deriveKey, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().deriveKey(data);
                    }
                    _reply.readException();
                    if (0 != _reply.readInt()) {
                        _result = MifareKey.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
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
     * Both key calls return null and asBinder returns null.
     */
    class MifareKeyManagerDefault implements MifareKeyManager {

        @Override
        public MifareKey generateKey(byte[] seed, int keyType) {
            return null;
        }

        @Override
        public MifareKey deriveKey(byte[] data) {
            return null;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
