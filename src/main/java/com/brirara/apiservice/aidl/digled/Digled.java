/*
 * Declares a Binder interface of nine calls and carries each one across processes; six of the
 * calls take an int digled argument. asInterface returns the local object or a DigledProxy. The
 * proxy writes the interface token and the arguments into a Parcel, sends them with the call's
 * code and reads back the result. On the serving side, DigledStub.onTransact checks the token,
 * reads the arguments in the same order, calls the subclass method and writes the result. Booleans
 * cross as ints and arrays as a length followed by elements. A static fallback set through
 * setDefaultImpl answers codes the remote side reports as unhandled.
 */
package com.brirara.apiservice.aidl.digled;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface Digled extends IInterface {
    boolean displayText(int digled, int mode, String contents, float fontSize) throws RemoteException;

    int getBrightness(int digled) throws RemoteException;

    int getDisplayCount() throws RemoteException;

    int[] getDisplayData() throws RemoteException;

    int getLineNumber() throws RemoteException;

    int getSegment(int digled) throws RemoteException;

    boolean isOn(int digled) throws RemoteException;

    boolean setBlink(int digled, int blinkInterval) throws RemoteException;

    boolean writeData(int digled, int bitMap, int[] data) throws RemoteException;

    public abstract class DigledStub extends Binder implements Digled {
        /**
         * Token written at the head of every request and checked by enforceInterface; proxy and
         * stub must use this exact string or the call is refused.
         */
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.digled.UDigled";
        /**
         * Each code pairs a call with a number inside transact; both ends must agree, so
         * renumbering one side breaks callers built with different numbers.
         */
        static final int TRANSACTION_displayText = 2;
        static final int TRANSACTION_getBrightness = 7;
        static final int TRANSACTION_getDisplayCount = 4;
        static final int TRANSACTION_getDisplayData = 6;
        static final int TRANSACTION_getLineNumber = 8;
        static final int TRANSACTION_getSegment = 5;
        static final int TRANSACTION_isOn = 1;
        static final int TRANSACTION_setBlink = 9;
        static final int TRANSACTION_writeData = 3;

        /**
         * Registers this object under DESCRIPTOR so queryLocalInterface in the same process finds
         * it and asInterface returns it without a proxy.
         */
        public DigledStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static Digled getDefaultImpl() {
            return DigledProxy.defaultImpl;
        }

        /**
         * Accepts only the first non-null fallback; a null argument or any later call returns
         * false and leaves the existing fallback in place.
         */
        public static boolean setDefaultImpl(Digled impl) {
            if (DigledProxy.defaultImpl != null || impl == null) {
                return false;
            }
            DigledProxy.defaultImpl = impl;
            return true;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Returns null for a null binder, the object itself when it lives in this process and
         * implements Digled, and otherwise a new DigledProxy that marshals each call.
         */
        public static Digled asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin == null || !(iin instanceof Digled)) {
                return new DigledProxy(obj);
            }
            return (Digled) iin;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_isOn /*1*/:
                    data.enforceInterface(DESCRIPTOR);
                    // A switch body is one block, so _result declared here stays in scope for the
                    // later boolean cases, which reuse it for their 1 or 0 reply.
                    int _result = isOn(data.readInt()) ? 1 : 0;
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                case TRANSACTION_displayText /*2*/:
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so the reads consume int, int,
                    // String, float in exactly the order the proxy wrote them.
                    _result = displayText(data.readInt(), data.readInt(), data.readString(), data.readFloat()) ? 1 : 0;
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                case TRANSACTION_writeData /*3*/:
                    data.enforceInterface(DESCRIPTOR);
                    // createIntArray reads the length the proxy wrote and rebuilds the array; a
                    // null array sent by the proxy arrives here as null.
                    _result = writeData(data.readInt(), data.readInt(), data.createIntArray()) ? 1 : 0;
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                case TRANSACTION_getDisplayCount /*4*/:
                    data.enforceInterface(DESCRIPTOR);
                    // Calls that return an int send the value unchanged, with no 1 or 0 mapping.
                    int _result2 = getDisplayCount();
                    reply.writeNoException();
                    reply.writeInt(_result2);
                    return true;
                case TRANSACTION_getSegment /*5*/:
                    data.enforceInterface(DESCRIPTOR);
                    _result2 = getSegment(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(_result2);
                    return true;
                case TRANSACTION_getDisplayData /*6*/:
                    data.enforceInterface(DESCRIPTOR);
                    int[] _result3 = getDisplayData();
                    reply.writeNoException();
                    // The array is written as its length followed by its elements; a null result
                    // is sent as a null array, and the proxy's createIntArray then yields null.
                    reply.writeIntArray(_result3);
                    return true;
                case TRANSACTION_getBrightness /*7*/:
                    data.enforceInterface(DESCRIPTOR);
                    _result2 = getBrightness(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(_result2);
                    return true;
                case TRANSACTION_getLineNumber /*8*/:
                    data.enforceInterface(DESCRIPTOR);
                    _result2 = getLineNumber();
                    reply.writeNoException();
                    reply.writeInt(_result2);
                    return true;
                case TRANSACTION_setBlink /*9*/:
                    data.enforceInterface(DESCRIPTOR);
                    _result = setBlink(data.readInt(), data.readInt()) ? 1 : 0;
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                // Answers the standard descriptor query with this interface's name.
                case IBinder.INTERFACE_TRANSACTION /*1598968902*/:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Codes not listed here go to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class DigledProxy implements Digled {
            /**
             * Fallback shared by every DigledProxy, consulted only when transact returns false.
             */
            public static Digled defaultImpl;
            private IBinder mRemote;

            public DigledProxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DigledStub.DESCRIPTOR;
            }

            @Override
            public boolean isOn(int digled) throws RemoteException {
                // z starts true and is cleared only when the reply int is 0, so any non-zero reply
                // reads as true; for example, a reply of 1 or 2 both give true.
                boolean z = true;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DigledStub.DESCRIPTOR);
                    _data.writeInt(digled);
                    // When the remote reports the code as unhandled and a fallback is set, the
                    // fallback answers; otherwise the reply is read, and readException rethrows
                    // any exception the server wrote.
                    if (this.mRemote.transact(TRANSACTION_isOn, _data, _reply, 0) || DigledStub.getDefaultImpl() == null) {
                        _reply.readException();
                        if (_reply.readInt() == 0) {
                            z = false;
                        }
                        _result = z;
                        return _result;
                    }
                    _result = DigledStub.getDefaultImpl().isOn(digled);
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean displayText(int digled, int mode, String contents, float fontSize) throws RemoteException {
                boolean z = true;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DigledStub.DESCRIPTOR);
                    _data.writeInt(digled);
                    _data.writeInt(mode);
                    // Write order must match the stub's reads of int, int, String, float; a null
                    // contents is written as a null string and read back as null.
                    _data.writeString(contents);
                    _data.writeFloat(fontSize);
                    if (this.mRemote.transact(TRANSACTION_displayText, _data, _reply, 0) || DigledStub.getDefaultImpl() == null) {
                        _reply.readException();
                        if (_reply.readInt() == 0) {
                            z = false;
                        }
                        _result = z;
                        return _result;
                    }
                    _result = DigledStub.getDefaultImpl().displayText(digled, mode, contents, fontSize);
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean writeData(int digled, int bitMap, int[] data) throws RemoteException {
                boolean z = true;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DigledStub.DESCRIPTOR);
                    _data.writeInt(digled);
                    _data.writeInt(bitMap);
                    // The array is sent as its length followed by its elements, so the stub
                    // receives whatever size the caller passes, null included.
                    _data.writeIntArray(data);
                    if (this.mRemote.transact(TRANSACTION_writeData, _data, _reply, 0) || DigledStub.getDefaultImpl() == null) {
                        _reply.readException();
                        if (_reply.readInt() == 0) {
                            z = false;
                        }
                        _result = z;
                        return _result;
                    }
                    _result = DigledStub.getDefaultImpl().writeData(digled, bitMap, data);
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getDisplayCount() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DigledStub.DESCRIPTOR);
                    // No arguments follow the token; the request carries only the interface check.
                    if (this.mRemote.transact(TRANSACTION_getDisplayCount, _data, _reply, 0) || DigledStub.getDefaultImpl() == null) {
                        _reply.readException();
                        _result = _reply.readInt();
                        return _result;
                    }
                    _result = DigledStub.getDefaultImpl().getDisplayCount();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getSegment(int digled) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DigledStub.DESCRIPTOR);
                    _data.writeInt(digled);
                    if (this.mRemote.transact(TRANSACTION_getSegment, _data, _reply, 0) || DigledStub.getDefaultImpl() == null) {
                        _reply.readException();
                        _result = _reply.readInt();
                        return _result;
                    }
                    _result = DigledStub.getDefaultImpl().getSegment(digled);
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int[] getDisplayData() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int[] _result;
                try {
                    _data.writeInterfaceToken(DigledStub.DESCRIPTOR);
                    if (this.mRemote.transact(TRANSACTION_getDisplayData, _data, _reply, 0) || DigledStub.getDefaultImpl() == null) {
                        _reply.readException();
                        // This is null when the server returned a null array.
                        _result = _reply.createIntArray();
                        return _result;
                    }
                    _result = DigledStub.getDefaultImpl().getDisplayData();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getBrightness(int digled) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DigledStub.DESCRIPTOR);
                    _data.writeInt(digled);
                    if (this.mRemote.transact(TRANSACTION_getBrightness, _data, _reply, 0) || DigledStub.getDefaultImpl() == null) {
                        _reply.readException();
                        _result = _reply.readInt();
                        return _result;
                    }
                    _result = DigledStub.getDefaultImpl().getBrightness(digled);
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getLineNumber() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DigledStub.DESCRIPTOR);
                    if (this.mRemote.transact(TRANSACTION_getLineNumber, _data, _reply, 0) || DigledStub.getDefaultImpl() == null) {
                        _reply.readException();
                        _result = _reply.readInt();
                        return _result;
                    }
                    _result = DigledStub.getDefaultImpl().getLineNumber();
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean setBlink(int digled, int blinkInterval) throws RemoteException {
                boolean z = true;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DigledStub.DESCRIPTOR);
                    _data.writeInt(digled);
                    _data.writeInt(blinkInterval);
                    // Same path as the other boolean calls: a fallback only for an unhandled code,
                    // otherwise the reply int decoded with 0 as false.
                    if (this.mRemote.transact(TRANSACTION_setBlink, _data, _reply, 0) || DigledStub.getDefaultImpl() == null) {
                        _reply.readException();
                        if (_reply.readInt() == 0) {
                            z = false;
                        }
                        _result = z;
                        return _result;
                    }
                    _result = DigledStub.getDefaultImpl().setBlink(digled, blinkInterval);
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /**
     * Every call returns zero, false or null, and asBinder returns null, so this can act as a
     * fallback that does nothing.
     */
    public class DigledDefaultImpl implements Digled {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public int getDisplayCount() {
            return 0;
        }

        @Override
        public int getSegment(int digled) {
            return 0;
        }

        @Override
        public int getBrightness(int digled) {
            return 0;
        }

        @Override
        public int getLineNumber() {
            return 0;
        }

        @Override
        public boolean displayText(int digled, int mode, String contents, float fontSize) {
            return false;
        }

        @Override
        public boolean writeData(int digled, int bitMap, int[] data) {
            return false;
        }

        @Override
        public boolean isOn(int digled) {
            return false;
        }

        @Override
        public int[] getDisplayData() {
            return null;
        }

        @Override
        public boolean setBlink(int digled, int blinkInterval) {
            return false;
        }
    }
}
