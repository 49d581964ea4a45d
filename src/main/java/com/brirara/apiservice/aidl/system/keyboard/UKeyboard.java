/*
 * Exposes keyboard operations of a remote service over Binder. These read a key layout and a key
 * map into DataBlock buffers, read key status into a CardData, switch caps lock and num lock, and
 * map a scan code to a key code. A client wraps the service binder with asInterface and calls the
 * proxy methods. Each one writes the interface token and any int argument, transacts, and reads an
 * exception marker and an int result. For the three out-parameter calls, the reply then carries a
 * presence flag and, when that flag is non-zero, the filled object, which the proxy copies into
 * the caller's object. The stub's onTransact decodes each code, calls the implementation with a
 * fresh object, and writes its reply in that same order.
 */
package com.brirara.apiservice.aidl.system.keyboard;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.brirara.apiservice.aidl.data.CardData;
import com.brirara.apiservice.aidl.data.DataBlock;

public interface UKeyboard extends IInterface {

    int getKeyLayout(DataBlock buf) throws RemoteException;

    int setCapsLockEnabled(boolean on) throws RemoteException;

    int setNumLockEnabled(boolean on) throws RemoteException;

    int getKeyMap(DataBlock buf) throws RemoteException;

    int getKeyStatus(CardData out) throws RemoteException;

    int getKeyCode(int scanCode) throws RemoteException;

    public abstract static class UKeyboardStub extends Binder implements UKeyboard {
        /**
         * Every case in onTransact below checks this token with enforceInterface before reading
         * any argument.
         */
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.system.keyboard.UKeyboard";

        /**
         * These are the wire codes. getKeyMap is 3 and setNumLockEnabled is 4, which is not the
         * order of the interface declarations, so the proxy and stub must both keep using these
         * constants.
         */
        static final int TRANSACTION_getKeyLayout = 1;
        static final int TRANSACTION_setCapsLockEnabled = 2;
        static final int TRANSACTION_getKeyMap = 3;
        static final int TRANSACTION_setNumLockEnabled = 4;
        static final int TRANSACTION_getKeyStatus = 5;
        static final int TRANSACTION_getKeyCode = 6;

        public UKeyboardStub() {
            // This lets asInterface called in the same process return this object instead of a
            // proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static boolean setDefaultImpl(UKeyboard impl) {
            // Only one user of this interface can use this function
            if (UKeyboard.UKeyboardStub.UKeyboardProxy.defaultImpl == null && impl != null) {
                UKeyboard.UKeyboardStub.UKeyboardProxy.defaultImpl = impl;
                return true;
            }
            return false;
        }

        public static UKeyboard getDefaultImpl() {
            return UKeyboard.UKeyboardStub.UKeyboardProxy.defaultImpl;
        }

        public static UKeyboard asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iIn = obj.queryLocalInterface(DESCRIPTOR);
            // A local implementation is returned as is
            if (iIn != null && iIn instanceof UKeyboard) {
                return (UKeyboard) iIn;
            }
            // Otherwise wrap the binder in a proxy
            return new UKeyboardProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // This holds the result for every case whose reply carries only an int after the
            // exception marker.
            int ret;
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getKeyLayout:
                    data.enforceInterface(DESCRIPTOR);
                    // This is an out-only parameter: the caller's buffer is never sent, so the
                    // implementation fills a new, empty DataBlock.
                    DataBlock keyLayout = new DataBlock();
                    int layoutResult = this.getKeyLayout(keyLayout);
                    reply.writeNoException();
                    reply.writeInt(layoutResult);
                    // The presence flag is always 1 here, so the proxy always goes on to read the
                    // block that follows.
                    reply.writeInt(1);
                    // PARCELABLE_WRITE_RETURN_VALUE tells writeToParcel that the object is being
                    // written as a result.
                    keyLayout.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                case TRANSACTION_setCapsLockEnabled:
                    data.enforceInterface(DESCRIPTOR);
                    // Booleans travel as ints, so any non-zero value means on. For example, the
                    // proxy sends 1 for true and 0 for false.
                    ret = this.setCapsLockEnabled(data.readInt() != 0);
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return true;
                case TRANSACTION_getKeyMap:
                    data.enforceInterface(DESCRIPTOR);
                    // This follows the same out-only pattern as getKeyLayout: the reply holds the
                    // marker, the result, the flag 1, and then the block.
                    DataBlock dataBlock = new DataBlock();
                    int result = this.getKeyMap(dataBlock);
                    reply.writeNoException();
                    reply.writeInt(result);
                    reply.writeInt(1);
                    dataBlock.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                case TRANSACTION_setNumLockEnabled:
                    data.enforceInterface(DESCRIPTOR);
                    ret = this.setNumLockEnabled(data.readInt() != 0);
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return true;
                case TRANSACTION_getKeyStatus:
                    data.enforceInterface(DESCRIPTOR);
                    // The reply layout is the exception marker, the int result, the flag 1, and
                    // then the filled CardData.
                    CardData cardData = new CardData();
                    ret = this.getKeyStatus(cardData);
                    reply.writeNoException();
                    reply.writeInt(ret);
                    reply.writeInt(1);
                    cardData.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                case TRANSACTION_getKeyCode:
                    data.enforceInterface(DESCRIPTOR);
                    // The scan code is the only int after the token, and whatever the
                    // implementation returns is written back unchanged.
                    ret = this.getKeyCode(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(ret);
                    return true;
            }
            // Codes 1 to 6 and INTERFACE_TRANSACTION are handled above; anything else goes to
            // Binder's own handling.
            return super.onTransact(code, data, reply, flags);
        }

        public static class UKeyboardProxy implements UKeyboard {
            /**
             * This static fallback is shared by all UKeyboard proxies and is used when transact
             * returns false.
             */
            public static UKeyboard defaultImpl;
            private IBinder mRemote;

            public UKeyboardProxy(IBinder obj) {
                this.mRemote = obj;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public int getKeyLayout(DataBlock buf) throws RemoteException {
                Parcel inParcel = Parcel.obtain();
                Parcel outParcel = Parcel.obtain();
                int result;
                try {
                    // Only the token is sent; buf is written into from the reply and its current
                    // contents are never read.
                    inParcel.writeInterfaceToken(DESCRIPTOR);
                    boolean status = this.mRemote.transact(TRANSACTION_getKeyLayout, inParcel, outParcel, 0);
                    // A false return from transact hands the call, with the same buf, to the
                    // registered default if there is one.
                    if (!status && getDefaultImpl() != null) {
                        return getDefaultImpl().getKeyLayout(buf);
                    }
                    outParcel.readException();
                    // The result int is read first, then the presence flag. A reply from the stub
                    // above has flag 1, so buf is overwritten and must not be null.
                    result = outParcel.readInt();
                    if (outParcel.readInt() != 0) {
                        buf.readFromParcel(outParcel);
                    }
                } finally {
                    // The parcels are released on every path, including the fallback return from
                    // inside the try block.
                    outParcel.recycle();
                    inParcel.recycle();
                }
                return result;
            }

            @Override
            public int setCapsLockEnabled(boolean on) throws RemoteException {
                Parcel inParcel = Parcel.obtain();
                Parcel outParcel = Parcel.obtain();
                int result;
                try {
                    inParcel.writeInterfaceToken(DESCRIPTOR);
                    // The flag is encoded as 1 or 0, matching the stub's test for non-zero.
                    inParcel.writeInt(on ? 1 : 0);
                    boolean status = this.mRemote.transact(TRANSACTION_setCapsLockEnabled, inParcel, outParcel, 0);
                    if (!status && UKeyboard.UKeyboardStub.getDefaultImpl() != null) {
                        return UKeyboard.UKeyboardStub.getDefaultImpl().setCapsLockEnabled(on);
                    }
                    outParcel.readException();
                    result = outParcel.readInt();
                } finally {
                    outParcel.recycle();
                    inParcel.recycle();
                }
                return result;
            }

            @Override
            public int setNumLockEnabled(boolean on) throws RemoteException {
                Parcel inParcel = Parcel.obtain();
                Parcel outParcel = Parcel.obtain();
                int result;
                try {
                    inParcel.writeInterfaceToken(DESCRIPTOR);
                    // This uses the same encoding as setCapsLockEnabled but is sent under code 4.
                    inParcel.writeInt(on ? 1 : 0);
                    boolean status = this.mRemote.transact(TRANSACTION_setNumLockEnabled, inParcel, outParcel, 0);
                    if (!status && getDefaultImpl() != null) {
                        return getDefaultImpl().setNumLockEnabled(on);
                    }
                    outParcel.readException();
                    result = outParcel.readInt();
                } finally {
                    outParcel.recycle();
                    inParcel.recycle();
                }
                return result;
            }

            @Override
            public int getKeyMap(DataBlock buf) throws RemoteException {
                Parcel inParcel = Parcel.obtain();
                Parcel outParcel = Parcel.obtain();
                int result;
                try {
                    inParcel.writeInterfaceToken(DESCRIPTOR);
                    boolean status = this.mRemote.transact(TRANSACTION_getKeyMap, inParcel, outParcel, 0);
                    if (!status && UKeyboard.UKeyboardStub.getDefaultImpl() != null) {
                        return UKeyboard.UKeyboardStub.getDefaultImpl().getKeyMap(buf);
                    }
                    outParcel.readException();
                    result = outParcel.readInt();
                    // When the flag is 0, buf keeps its previous contents and only the result int
                    // is meaningful.
                    if (outParcel.readInt() != 0) {
                        buf.readFromParcel(outParcel);
                    }
                } finally {
                    outParcel.recycle();
                    inParcel.recycle();
                }
                return result;
            }

            @Override
            public int getKeyStatus(CardData out) throws RemoteException {
                Parcel inParcel = Parcel.obtain();
                Parcel outParcel = Parcel.obtain();
                int result;
                try {
                    inParcel.writeInterfaceToken(DESCRIPTOR);
                    // Only the token is sent; the status comes back in the reply.
                    boolean status = this.mRemote.transact(TRANSACTION_getKeyStatus, inParcel, outParcel, 0);
                    if (!status && getDefaultImpl() != null) {
                        return getDefaultImpl().getKeyStatus(out);
                    }
                    outParcel.readException();
                    result = outParcel.readInt();
                    if (outParcel.readInt() != 0) {
                        // The service's CardData is copied into the caller's object, which must
                        // therefore be non-null when the flag is set.
                        out.readFromParcel(outParcel);
                    }
                } finally {
                    outParcel.recycle();
                    inParcel.recycle();
                }
                return result;
            }

            @Override
            public int getKeyCode(int scanCode) throws RemoteException {
                Parcel inParcel = Parcel.obtain();
                Parcel outParcel = Parcel.obtain();
                int result;
                try {
                    inParcel.writeInterfaceToken(DESCRIPTOR);
                    // The scan code is the only argument after the token.
                    inParcel.writeInt(scanCode);
                    boolean status = this.mRemote.transact(TRANSACTION_getKeyCode, inParcel, outParcel, 0);
                    if (!status && UKeyboard.UKeyboardStub.getDefaultImpl() != null) {
                        return UKeyboard.UKeyboardStub.getDefaultImpl().getKeyCode(scanCode);
                    }
                    outParcel.readException();
                    result = outParcel.readInt();
                } finally {
                    outParcel.recycle();
                    inParcel.recycle();
                }
                return result;
            }
        }
    }

    /**
     * Every call returns 0, the out objects are left untouched, and asBinder is null, so this
     * class can be passed to setDefaultImpl.
     */
    class UKeyboardDefault implements UKeyboard {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public int getKeyLayout(DataBlock buf) {
            return 0;
        }

        @Override
        public int setCapsLockEnabled(boolean on) {
            return 0;
        }

        @Override
        public int setNumLockEnabled(boolean on) {
            return 0;
        }

        @Override
        public int getKeyMap(DataBlock buf) {
            return 0;
        }

        @Override
        public int getKeyStatus(CardData out) {
            return 0;
        }

        @Override
        public int getKeyCode(int scanCode) {
            return 0;
        }
    }
}
