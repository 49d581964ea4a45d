/*
 * Carries event notifications between processes over Binder. The sender holds an
 * NgKitEventListenerProxy, which writes each call's arguments into a Parcel and transacts it. The
 * receiver extends NgKitEventListenerStub, whose onTransact reads the arguments back in the same
 * order and calls onRawEvent, onEvent or onEventDetail. onEvent and onEventDetail share one layout
 * (two strings, then an optional Bundle) and differ only in transaction code, while onRawEvent
 * sends a byte array in place of the strings. A static fallback, settable once per process,
 * handles codes the remote side does not, and NgKitEventListenerDefault ignores every event.
 */
package com.brirara.apiservice.aidl.ngkit;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface NgKitEventListener extends IInterface{


    void onRawEvent(byte[] code, Bundle bundle) throws RemoteException;
    void onEventDetail(String code, String desc, Bundle bundle) throws RemoteException;
    void onEvent(String code, String desc, Bundle bundle) throws RemoteException;


    /**
     * Declared without modifiers inside an interface, so it is implicitly public and static.
     */
    abstract class NgKitEventListenerStub extends Binder implements NgKitEventListener {
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.ngkit.NgKitEventListener";

        /**
         * Numbering follows these constants, not the declaration order above: onRawEvent is first,
         * onEvent second and onEventDetail third, and the peer must use the same values.
         */
        static final int onRawEvent_TRANSACTION = IBinder.FIRST_CALL_TRANSACTION;
        static final int onEvent_TRANSACTION = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int onEventDetail_TRANSACTION = IBinder.FIRST_CALL_TRANSACTION + 2;

        public NgKitEventListenerStub(){
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A binder that the stub constructor registered in this process
         * gives the local object, so its calls run directly without Parcels. Any other binder is
         * wrapped in a new proxy.
         */
        public static NgKitEventListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            return iInterface != null && iInterface instanceof NgKitEventListener ? (NgKitEventListener) iInterface : new NgKitEventListenerProxy(binder);
        }


        /**
         * Stores only the first non-null implementation; later calls, and any call with null,
         * return false. The field is static, so every proxy in the process shares it.
         */
        public static boolean setDefaultImpl(NgKitEventListener impl) {
            if (NgKitEventListenerProxy.sDefaultImpl == null && impl != null) {
                NgKitEventListenerProxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }



        public static NgKitEventListener getDefaultImpl() {
            return NgKitEventListenerProxy.sDefaultImpl;
        }



        /**
         * Returns the native binder object.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case onRawEvent_TRANSACTION:{
                    data.enforceInterface(DESCRIPTOR);
                    byte[] _arg0;
                    // createByteArray reads the length and bytes written by writeByteArray; a null
                    // array sent by the proxy arrives here as null.
                    _arg0 = data.createByteArray();

                    Bundle _arg1;
                    // The proxy writes 1 before a non-null Bundle and 0 for null, so the listener
                    // receives null when the flag is 0.
                    if ((0 != data.readInt())) {
                        _arg1 = android.os.Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    this.onRawEvent(_arg0, _arg1);
                    reply.writeNoException();
                    // The break leads to the shared return true below, which tells Binder that the
                    // code was handled.
                    break;

                }
                case onEvent_TRANSACTION: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    // Strings are read in the order the proxy wrote them, code first and then
                    // desc; a null String sent arrives as null.
                    _arg0 = data.readString();
                    java.lang.String _arg1;
                    _arg1 = data.readString();
                    Bundle _arg2;
                    if ((0 != data.readInt())) {
                        _arg2 = android.os.Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg2 = null;
                    }
                    this.onEvent(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    break;
                }
                case onEventDetail_TRANSACTION: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    java.lang.String _arg1;
                    _arg1 = data.readString();
                    Bundle _arg2;
                    if ((0 != data.readInt())) {
                        _arg2 = android.os.Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg2 = null;
                    }
                    this.onEventDetail(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    break;
                }
                default:
                    // Unknown codes go to Binder's default handling, which reports them as
                    // unhandled, and the proxy may then use the default implementation.
                    return super.onTransact(code, data, reply, flags);
            }

            return true;
        }


        public static class NgKitEventListenerProxy implements NgKitEventListener{
            /**
             * Set it only through NgKitEventListenerStub.setDefaultImpl, which never replaces a
             * stored value.
             */
            public static NgKitEventListener sDefaultImpl;
            private IBinder mRemote;
            public NgKitEventListenerProxy(IBinder impl){
                mRemote = impl;
            }

            @Override
            public void onEvent(String code, String desc, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(code);
                    data.writeString(desc);
                    if ((bundle != null)) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flags 0 make a blocking two-way call that returns only after the remote
                    // onEvent has run.
                    boolean status = mRemote.transact(NgKitEventListenerStub.onEvent_TRANSACTION, data, reply, 0);
                    // getDefaultImpl resolves to the stub's static method because this class is
                    // nested in the stub. The fallback runs only when the remote did not handle
                    // the code and a default is set, and the finally block still recycles both
                    // Parcels.
                    if (!status && getDefaultImpl() != null) {
                        getDefaultImpl().onEvent(code, desc, bundle);
                        return;
                    }
                    // Rethrows in this process any exception that the remote method reported in
                    // the reply header.
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onRawEvent(byte[] code, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The byte array goes ahead of the Bundle flag, matching the read order in
                    // onTransact.
                    data.writeByteArray(code);
                    if ((bundle != null)) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    boolean status = mRemote.transact(NgKitEventListenerStub.onRawEvent_TRANSACTION, data, reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        getDefaultImpl().onRawEvent(code, bundle);
                        return;
                    }
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onEventDetail(String code, String desc, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(code);
                    data.writeString(desc);
                    if ((bundle != null)) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Same layout as onEvent, so the receiver tells the two calls apart by this
                    // transaction code alone.
                    boolean status = mRemote.transact(NgKitEventListenerStub.onEventDetail_TRANSACTION, data, reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        getDefaultImpl().onEventDetail(code, desc, bundle);
                        return;
                    }
                    reply.readException();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }
    }


     /**
      * Implicitly public and static as an interface member. asBinder returns null, so an instance
      * has no binder that could be sent to another process.
      */
     class NgKitEventListenerDefault implements NgKitEventListener {
        @Override
        public void onEvent(String code, String desc, Bundle bundle) {

        }

        @Override
        public void onRawEvent(byte[] code, Bundle bundle) {

        }

        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onEventDetail(String code, String desc, Bundle bundle) {

        }
    }


}
