/*
 * Defines a Binder call that sends a list of strings to a service and receives an int count back.
 * A caller wraps an IBinder with asInterface. A binder in the same process is returned as is, and
 * any other binder is wrapped in ProcessProxy. The proxy writes the token and the list into a
 * Parcel and sends transaction 1. The service subclasses ProcessStub and implements
 * countProcesses, while onTransact reads the same layout and writes an exception header followed
 * by the int. A static default implementation, stored at most once, serves the call locally when
 * the transaction is not handled.
 */
package com.brirara.apiservice.aidl.system.process;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface ProcessInterface extends IInterface {
    /**
     * 计算系统中进程名（包括包名）在输入的参数中的进程数
     *
     * @param maps 表示包名列表
     * @return 返回包名对应的进程数
     */
    int countProcesses(List<String> maps) throws RemoteException;

    public abstract static class ProcessStub extends Binder implements ProcessInterface {
        /**
         * Interface token written by the proxy and checked by enforceInterface, so both sides must
         * use this exact string.
         */
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.system.process.UProcess";

        /**
         * Transaction code sent by the proxy and matched in onTransact, so both sides must agree
         * on it.
         */
        static final int TRANSACTION_countProcesses = 1;

        public ProcessStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ProcessInterface getDefaultImpl() {
            return ProcessProxy.defaultImpl;
        }

        /**
         * Only the first non-null implementation is stored. Any later call, or a null argument,
         * leaves the field unchanged and returns false.
         */
        public static boolean setDefaultImpl(ProcessInterface impl) {
            if (ProcessProxy.defaultImpl == null) {
                if (impl != null) {
                    ProcessProxy.defaultImpl = impl;
                    return true;
                }
            }
            return false;
        }

        /**
         * A binder hosted in this process and registered under DESCRIPTOR is returned directly, so
         * no marshalling happens. Any other binder gets a new proxy, and a null binder gives null.
         */
        public static ProcessInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof ProcessInterface) {
                return (ProcessInterface) iInterface;
            }

            return new ProcessProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_countProcesses: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the list in the form that writeStringList produced on the proxy side.
                    List<String> mapsIn = data.createStringArrayList();
                    int countVal = countProcesses(mapsIn);

                    // The header must come before the result, because the proxy calls
                    // readException before readInt.
                    reply.writeNoException();
                    reply.writeInt(countVal);
                    return true;
                }
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class ProcessProxy implements ProcessInterface {
            private IBinder mRemote;
            public static ProcessInterface defaultImpl;

            public ProcessProxy(IBinder obj) {
                mRemote = obj;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public int countProcesses(List<String> maps) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    int _res;
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStringList(maps);
                    // A false status means the remote side did not handle the code. Only in that
                    // case, and only if a default implementation is set, the same list is passed
                    // to it locally.
                    boolean _status = mRemote.transact(TRANSACTION_countProcesses, _data, _reply, 0);
                    if (!_status && ProcessStub.getDefaultImpl() != null) {
                        return ProcessStub.getDefaultImpl().countProcesses(maps);
                    }
                    _reply.readException();
                    _res = _reply.readInt();
                    return _res;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /**
     * Answers 0 for any list and has no binder behind it.
     */
    public static class NullProcessImpl implements ProcessInterface {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public int countProcesses(List<String> maps) {
            return 0;
        }
    }
}
