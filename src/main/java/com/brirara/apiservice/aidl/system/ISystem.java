/*
 * Exposes sixteen numbered getters over Binder, each returning a raw IBinder, through a stub and
 * proxy pair. SystemStub.asInterface gives in-process callers the stub itself and remote callers a
 * SystemProxy. A call to getServiceBinderN on the proxy writes only the descriptor token and sends
 * transaction code N. The stub's onTransact case N checks the token, calls getServiceBinderN and
 * writes the returned binder, which the proxy reads back. No getter sends arguments, so each
 * exchange carries just the token on the way in, and an exception header plus one binder on the
 * way out. When a transaction is not handled, the proxy uses a static default implementation that
 * setDefaultImpl can set once.
 */
package com.brirara.apiservice.aidl.system;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The methods are declared in string order of their suffix (1, then 10 to 16, then 2 to 9), but
 * that order has no effect on the wire: each getter's transaction code is the literal number in
 * its proxy method and in its stub case.
 */
public interface ISystem extends IInterface {

    /**
     * The result is an untyped IBinder; the caller must know which interface it represents before
     * wrapping it.
     */
    IBinder getServiceBinder1() throws RemoteException;

    IBinder getServiceBinder10() throws RemoteException;

    IBinder getServiceBinder11() throws RemoteException;

    IBinder getServiceBinder12() throws RemoteException;

    IBinder getServiceBinder13() throws RemoteException;

    IBinder getServiceBinder14() throws RemoteException;

    IBinder getServiceBinder15() throws RemoteException;

    IBinder getServiceBinder16() throws RemoteException;

    IBinder getServiceBinder2() throws RemoteException;

    IBinder getServiceBinder3() throws RemoteException;

    IBinder getServiceBinder4() throws RemoteException;

    IBinder getServiceBinder5() throws RemoteException;

    IBinder getServiceBinder6() throws RemoteException;

    IBinder getServiceBinder7() throws RemoteException;

    IBinder getServiceBinder8() throws RemoteException;

    IBinder getServiceBinder9() throws RemoteException;

    /**
     * Each getter here returns null and asBinder returns null, so a call that falls back to this
     * class yields no binder.
     */
    class SystemDefaultImpl implements ISystem {
        @Override
        public IBinder getServiceBinder1() {
            return null;
        }

        @Override
        public IBinder getServiceBinder2() {
            return null;
        }

        @Override
        public IBinder getServiceBinder3() {
            return null;
        }

        @Override
        public IBinder getServiceBinder4() {
            return null;
        }

        @Override
        public IBinder getServiceBinder5() {
            return null;
        }

        @Override
        public IBinder getServiceBinder6() {
            return null;
        }

        @Override
        public IBinder getServiceBinder7() {
            return null;
        }

        @Override
        public IBinder getServiceBinder8() {
            return null;
        }

        @Override
        public IBinder getServiceBinder9() {
            return null;
        }

        @Override
        public IBinder getServiceBinder10() {
            return null;
        }

        @Override
        public IBinder getServiceBinder11() {
            return null;
        }

        @Override
        public IBinder getServiceBinder12() {
            return null;
        }

        @Override
        public IBinder getServiceBinder13() {
            return null;
        }

        @Override
        public IBinder getServiceBinder14() {
            return null;
        }

        @Override
        public IBinder getServiceBinder15() {
            return null;
        }

        @Override
        public IBinder getServiceBinder16() {
            return null;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    /**
     * Server base class: a subclass supplies the sixteen getters, and Binder delivers each
     * incoming call to onTransact.
     */
    abstract class SystemStub extends Binder implements ISystem {
        /**
         * The proxy writes this token and enforceInterface checks it.
         */
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.system.USystem";

        public SystemStub() {
            // Attaching under DESCRIPTOR is what lets asInterface recognise a same-process binder
            // and return this object without a proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ISystem getDefaultImpl() {
            // The fallback is a static field on SystemProxy, so every proxy instance in the
            // process sees the same one.
            return ISystem.SystemStub.SystemProxy.sDefaultImpl;
        }

        public static boolean setDefaultImpl(ISystem impl) {
            // Set once: a second call, or a null argument, returns false and keeps the existing
            // value.
            if (ISystem.SystemStub.SystemProxy.sDefaultImpl == null && impl != null) {
                ISystem.SystemStub.SystemProxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static ISystem asInterface(IBinder obj) {
            // A null binder yields a null interface, not a proxy.
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                // The instanceof test covers a local interface registered under this descriptor
                // that is not an ISystem; in that case a proxy is built instead.
                return iin != null && iin instanceof ISystem ? (ISystem) iin : new ISystem.SystemStub.SystemProxy(obj);
            }
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Code N maps to getServiceBinderN for N from 1 to 16; each case checks the token, calls
         * the getter, writes the no-exception header and then the binder, in that order.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // One variable serves all sixteen cases, since each getter yields an IBinder.
            IBinder _result;
            switch (code) {
                case 1:
                    // No arguments follow the token, so nothing else is read from data after
                    // enforceInterface.
                    data.enforceInterface(DESCRIPTOR);
                    _result = this.getServiceBinder1();
                    reply.writeNoException();
                    // writeStrongBinder accepts null, so a getter that returns null reaches the
                    // proxy as a null binder.
                    reply.writeStrongBinder(_result);
                    return true;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    _result = this.getServiceBinder2();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                case 3:
                    data.enforceInterface(DESCRIPTOR);
                    _result = this.getServiceBinder3();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                case 4:
                    data.enforceInterface(DESCRIPTOR);
                    _result = this.getServiceBinder4();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                // Worked trace: a proxy call to getServiceBinder5 sends code 5 and lands here;
                // changing the number on only one side would route the call to a different getter.
                case 5:
                    data.enforceInterface(DESCRIPTOR);
                    _result = this.getServiceBinder5();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                case 6:
                    data.enforceInterface(DESCRIPTOR);
                    _result = this.getServiceBinder6();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                case 7:
                    data.enforceInterface(DESCRIPTOR);
                    _result = this.getServiceBinder7();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                case 8:
                    data.enforceInterface(DESCRIPTOR);
                    _result = this.getServiceBinder8();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                // Case 9 pairs with proxy code 9; dispatch follows these literals, not the order
                // in which the methods are declared.
                case 9:
                    data.enforceInterface(DESCRIPTOR);
                    _result = this.getServiceBinder9();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                case 10:
                    data.enforceInterface(DESCRIPTOR);
                    _result = this.getServiceBinder10();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                case 11:
                    data.enforceInterface(DESCRIPTOR);
                    _result = this.getServiceBinder11();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                case 12:
                    data.enforceInterface(DESCRIPTOR);
                    _result = this.getServiceBinder12();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                case 13:
                    data.enforceInterface(DESCRIPTOR);
                    _result = this.getServiceBinder13();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                case 14:
                    data.enforceInterface(DESCRIPTOR);
                    _result = this.getServiceBinder14();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                case 15:
                    data.enforceInterface(DESCRIPTOR);
                    _result = this.getServiceBinder15();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                // 16 is the highest code in use, so a code of 17 falls through to the default
                // branch.
                case 16:
                    data.enforceInterface(DESCRIPTOR);
                    _result = this.getServiceBinder16();
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                // Answers a descriptor query with the string alone; no token check runs for this
                // code.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                // Any other code, including those above 16, goes to Binder.onTransact.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client side: holds the remote binder and turns each getter into one transaction with the
         * matching code.
         */
        public static class SystemProxy implements ISystem {
            /**
             * Public and static, so direct assignment skips the set-once check that setDefaultImpl
             * applies.
             */
            public static ISystem sDefaultImpl;
            /**
             * Binder of the remote SystemStub; asBinder returns it so the proxy can be passed on
             * or compared as that binder.
             */
            private IBinder mRemote;

            public SystemProxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            /**
             * Returns the same token that every proxy method writes and the stub enforces.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public IBinder getServiceBinder1() throws RemoteException {
                // Both parcels come from a pool and are recycled in finally on every exit,
                // including the early return and a thrown RemoteException.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                IBinder _result;
                try {
                    // The token is the whole request body; no argument follows it.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // If transact reports the call as handled, or no fallback is registered, the
                    // reply is read; only an unhandled call with a registered fallback goes to the
                    // default getter.
                    if (this.mRemote.transact(1, _data, _reply, 0) || ISystem.SystemStub.getDefaultImpl() == null) {
                        // readException rethrows a server-side exception that was written in place
                        // of the no-exception header, before any binder is read.
                        _reply.readException();
                        // The binder may be null if the server's getter returned null.
                        _result = _reply.readStrongBinder();
                        return _result;
                    }

                    // Fallback path: the reply parcel is left unread; with SystemDefaultImpl as
                    // the default, the result here is null.
                    _result = ISystem.SystemStub.getDefaultImpl().getServiceBinder1();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public IBinder getServiceBinder2() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                IBinder _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Code 2 pairs with stub case 2; sending 3 here would run getServiceBinder3 on
                    // the server.
                    if (this.mRemote.transact(2, _data, _reply, 0) || ISystem.SystemStub.getDefaultImpl() == null) {
                        _reply.readException();
                        _result = _reply.readStrongBinder();
                        return _result;
                    }

                    // Reached only when the remote did not handle code 2 and a default is set.
                    _result = ISystem.SystemStub.getDefaultImpl().getServiceBinder2();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public IBinder getServiceBinder3() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                IBinder _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Trace: transact(3) is handled, so the binder from stub case 3 is read and
                    // returned, and finally still recycles both parcels.
                    if (this.mRemote.transact(3, _data, _reply, 0) || ISystem.SystemStub.getDefaultImpl() == null) {
                        _reply.readException();
                        _result = _reply.readStrongBinder();
                        return _result;
                    }

                    _result = ISystem.SystemStub.getDefaultImpl().getServiceBinder3();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public IBinder getServiceBinder4() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                IBinder _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Code 4 matches stub case 4, which calls getServiceBinder4 and writes its
                    // binder after the header.
                    if (this.mRemote.transact(4, _data, _reply, 0) || ISystem.SystemStub.getDefaultImpl() == null) {
                        _reply.readException();
                        _result = _reply.readStrongBinder();
                        return _result;
                    }

                    _result = ISystem.SystemStub.getDefaultImpl().getServiceBinder4();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public IBinder getServiceBinder5() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                IBinder _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Same exchange with code 5: the token goes out, and the header plus one
                    // binder come back.
                    if (this.mRemote.transact(5, _data, _reply, 0) || ISystem.SystemStub.getDefaultImpl() == null) {
                        _reply.readException();
                        _result = _reply.readStrongBinder();
                        return _result;
                    }

                    _result = ISystem.SystemStub.getDefaultImpl().getServiceBinder5();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public IBinder getServiceBinder6() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                IBinder _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Code 6 must stay equal to stub case 6, or this getter would return another
                    // slot's binder.
                    if (this.mRemote.transact(6, _data, _reply, 0) || ISystem.SystemStub.getDefaultImpl() == null) {
                        _reply.readException();
                        _result = _reply.readStrongBinder();
                        return _result;
                    }

                    _result = ISystem.SystemStub.getDefaultImpl().getServiceBinder6();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public IBinder getServiceBinder7() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                IBinder _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Code 7 pairs with stub case 7; both ends must be changed together.
                    if (this.mRemote.transact(7, _data, _reply, 0) || ISystem.SystemStub.getDefaultImpl() == null) {
                        _reply.readException();
                        _result = _reply.readStrongBinder();
                        return _result;
                    }

                    _result = ISystem.SystemStub.getDefaultImpl().getServiceBinder7();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public IBinder getServiceBinder8() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                IBinder _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Code 8 pairs with stub case 8.
                    if (this.mRemote.transact(8, _data, _reply, 0) || ISystem.SystemStub.getDefaultImpl() == null) {
                        _reply.readException();
                        _result = _reply.readStrongBinder();
                        return _result;
                    }

                    _result = ISystem.SystemStub.getDefaultImpl().getServiceBinder8();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public IBinder getServiceBinder9() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                IBinder _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Code 9 follows the numeric suffix even though getServiceBinder9 is declared
                    // last in the interface.
                    if (this.mRemote.transact(9, _data, _reply, 0) || ISystem.SystemStub.getDefaultImpl() == null) {
                        _reply.readException();
                        _result = _reply.readStrongBinder();
                        return _result;
                    }

                    _result = ISystem.SystemStub.getDefaultImpl().getServiceBinder9();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public IBinder getServiceBinder10() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                IBinder _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Code 10 matches stub case 10, whatever position the method has among the
                    // declarations.
                    if (this.mRemote.transact(10, _data, _reply, 0) || ISystem.SystemStub.getDefaultImpl() == null) {
                        _reply.readException();
                        _result = _reply.readStrongBinder();
                        return _result;
                    }

                    _result = ISystem.SystemStub.getDefaultImpl().getServiceBinder10();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public IBinder getServiceBinder11() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                IBinder _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Code 11 pairs with stub case 11.
                    if (this.mRemote.transact(11, _data, _reply, 0) || ISystem.SystemStub.getDefaultImpl() == null) {
                        _reply.readException();
                        _result = _reply.readStrongBinder();
                        return _result;
                    }

                    _result = ISystem.SystemStub.getDefaultImpl().getServiceBinder11();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public IBinder getServiceBinder12() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                IBinder _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Code 12 pairs with stub case 12.
                    if (this.mRemote.transact(12, _data, _reply, 0) || ISystem.SystemStub.getDefaultImpl() == null) {
                        _reply.readException();
                        _result = _reply.readStrongBinder();
                        return _result;
                    }

                    _result = ISystem.SystemStub.getDefaultImpl().getServiceBinder12();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public IBinder getServiceBinder13() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                IBinder _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Code 13 pairs with stub case 13.
                    if (this.mRemote.transact(13, _data, _reply, 0) || ISystem.SystemStub.getDefaultImpl() == null) {
                        _reply.readException();
                        _result = _reply.readStrongBinder();
                        return _result;
                    }

                    _result = ISystem.SystemStub.getDefaultImpl().getServiceBinder13();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public IBinder getServiceBinder14() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                IBinder _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Code 14 pairs with stub case 14.
                    if (this.mRemote.transact(14, _data, _reply, 0) || ISystem.SystemStub.getDefaultImpl() == null) {
                        _reply.readException();
                        _result = _reply.readStrongBinder();
                        return _result;
                    }

                    _result = ISystem.SystemStub.getDefaultImpl().getServiceBinder14();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public IBinder getServiceBinder15() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                IBinder _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Code 15 pairs with stub case 15.
                    if (this.mRemote.transact(15, _data, _reply, 0) || ISystem.SystemStub.getDefaultImpl() == null) {
                        _reply.readException();
                        _result = _reply.readStrongBinder();
                        return _result;
                    }

                    _result = ISystem.SystemStub.getDefaultImpl().getServiceBinder15();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public IBinder getServiceBinder16() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                IBinder _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Code 16 is the last assigned code; adding a getter would need a new number
                    // here and a matching stub case.
                    if (this.mRemote.transact(16, _data, _reply, 0) || ISystem.SystemStub.getDefaultImpl() == null) {
                        _reply.readException();
                        _result = _reply.readStrongBinder();
                        return _result;
                    }

                    // If the server build has no case 16, its Binder.onTransact leaves the call
                    // unhandled, transact returns false, and a registered default answers instead.
                    _result = ISystem.SystemStub.getDefaultImpl().getServiceBinder16();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                // Only the fallback path reaches this return; the handled path has already
                // returned inside the try.
                return _result;
            }
        }
    }
}
