/*
 * Binder service interface for a dock with three operations. It reads dock information into a
 * CardData, looks up a module binder by name, and sends an AT command whose response fills a
 * DockDetail. Clients call through a Proxy obtained from Stub.asInterface, which writes the
 * interface token and the inputs into a parcel. On the service side, Stub.onTransact reads them,
 * calls its own subclass, and writes back a result code, a presence flag and the filled object.
 * The Proxy reads the reply in that same order into the caller's instance, so CardData and
 * DockDetail act as output parameters. A default implementation, settable once per process, takes
 * calls the remote side did not handle.
 */
package com.brirara.apiservice.aidl.dock;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import com.brirara.apiservice.aidl.data.CardData;
import com.brirara.apiservice.aidl.data.DockDetail;

/**
 * UBT对接基座服务接口
 *
 */
public interface UBTDock extends IInterface {

    /**
     * 获取基座信息
     *
     * @param data 返回的数据
     * @return 结果码
     */
    public int getDockInfo(CardData data) throws RemoteException;

    /**
     * 获取对应模块Binder服务
     *
     * @param serviceName 模块名称
     * @return 模块对应Binder服务
     */
    public IBinder getServiceBinder(String serviceName) throws RemoteException;

    /**
     * AT指令收发处理
     *
     * @param askAtCommand at指令码
     * @param extData      扩展参数存储字段
     * @param dockDetail   at指令回应数据
     * @return 结果码
     */
    public int execDockCommand(String askAtCommand, String extData, DockDetail dockDetail) throws RemoteException;

    public static abstract class Stub extends Binder implements UBTDock {
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.dock.UBTDock";
        static final int TRANSACTION_getDockInfo = 1;
        static final int TRANSACTION_getServiceBinder = 2;
        /**
         * Each code pairs a method with its onTransact case, so Proxy and Stub must use the same
         * numbers.
         */
        static final int TRANSACTION_execDockCommand = 3;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static UBTDock asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // A local result means the service lives in this process and is called directly;
            // otherwise a Proxy does the parceling.
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (queryLocalInterface != null && (queryLocalInterface instanceof UBTDock)) {
                return (UBTDock) queryLocalInterface;
            }
            return new Proxy(iBinder);
        }

        public static class Proxy implements UBTDock {
            /**
             * Shared by every Proxy instance of this interface.
             */
            public static UBTDock sDefaultImpl;
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public int getDockInfo(CardData data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int code;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Only the token is sent, because CardData is output-only and its current
                    // contents are not written.
                    boolean _status = this.mRemote.transact(TRANSACTION_getDockInfo, _data, _reply, 0);
                    // When transact returns false and a default is registered, the caller's
                    // CardData goes to the default and its return value replaces the reply.
                    if (!_status && UBTDock.Stub.getDefaultImpl() != null) {
                        return UBTDock.Stub.getDefaultImpl().getDockInfo(data);
                    }
                    // The reply layout is exception header, result code, presence flag, then the
                    // CardData, and the reads must follow that order. For example, a reply holding
                    // result 0 and flag 1 returns 0 after loading the object's fields into data.
                    _reply.readException();
                    code = _reply.readInt();
                    // A zero flag leaves data untouched; the Stub here always writes 1.
                    if (_reply.readInt() != 0) {
                        data.readFromParcel(_reply);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return code;
            }

            public IBinder getServiceBinder(String serviceName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                IBinder binder;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(serviceName);
                    boolean _status = this.mRemote.transact(TRANSACTION_getServiceBinder, _data, _reply, 0);
                    if (!_status && UBTDock.Stub.getDefaultImpl() != null) {
                        return UBTDock.Stub.getDefaultImpl().getServiceBinder(serviceName);
                    }
                    _reply.readException();
                    // Reads back whatever the service wrote, so null comes back when its
                    // getServiceBinder returned null.
                    binder = _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return binder;
            }

            @Override
            public int execDockCommand(String askAtCommand, String extData, DockDetail dockDetail) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                int code;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(askAtCommand);
                    // Both strings are sent in this order, and the Stub reads them in the same
                    // order. dockDetail is not written because only the service fills it.
                    _data.writeString(extData);
                    boolean _status = this.mRemote.transact(TRANSACTION_execDockCommand, _data, _reply, 0);
                    if (!_status && UBTDock.Stub.getDefaultImpl() != null) {
                        return UBTDock.Stub.getDefaultImpl().execDockCommand(askAtCommand, extData, dockDetail);
                    }

                    _reply.readException();
                    code = _reply.readInt();
                    // As in getDockInfo, a nonzero flag means a DockDetail follows and is read
                    // into the caller's object, so dockDetail must be non-null.
                    if (_reply.readInt() != 0) {
                        dockDetail.readFromParcel(_reply);
                    }
                } finally {
                    // Releases both pooled parcels even if transact or a read throws.
                    _reply.recycle();
                    _data.recycle();
                }

                return code;
            }
        }

        public static boolean setDefaultImpl(UBTDock impl) {
            // Stores only the first non-null implementation and returns true only then.
            if (Proxy.sDefaultImpl == null && impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }

        public static UBTDock getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;

            switch (code) {
            default:
                return super.onTransact(code, data, reply, flags);

            case TRANSACTION_getDockInfo: {
                data.enforceInterface(descriptor);
                // A fresh CardData is created for the service to fill. It is written back after
                // the result code, with flag 1 telling the Proxy that it follows.
                CardData d = new CardData();
                int result = this.getDockInfo(d);
                reply.writeNoException();
                reply.writeInt(result);
                reply.writeInt(1);
                // PARCELABLE_WRITE_RETURN_VALUE marks the object as a return value being written.
                d.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                return true;
            }

            case TRANSACTION_execDockCommand: {
                data.enforceInterface(descriptor);
                String askAtCmd = data.readString();
                String extdata = data.readString();
                // Mirrors the getDockInfo case: the two strings are read in the order the Proxy
                // wrote them, and a new DockDetail is filled and returned after the result.
                DockDetail d = new DockDetail();
                int result = execDockCommand(askAtCmd, extdata, d);
                reply.writeNoException();
                reply.writeInt(result);
                reply.writeInt(1);
                d.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                return true;
            }

            case TRANSACTION_getServiceBinder: {
                data.enforceInterface(descriptor);
                String serviceName = data.readString();
                IBinder iBinder = this.getServiceBinder(serviceName);
                reply.writeNoException();
                // Written as a strong reference, which the Proxy reads back with readStrongBinder.
                reply.writeStrongBinder(iBinder);
                return true;
            }

            // Answers descriptor queries with DESCRIPTOR.
            case INTERFACE_TRANSACTION: {
                reply.writeString(descriptor);
                return true;
            }
            }
        }
    }

    /** 空实现 */
    public static class Default implements UBTDock {
        @Override
        public int getDockInfo(CardData data) {
            // Returns 0 and leaves data unchanged.
            return 0;
        }

        @Override
        public int execDockCommand(String askAtCommand, String extData, DockDetail dockDetail) {
            return 0;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public IBinder getServiceBinder(String serviceName) {
            // No module binder is offered, so callers get null.
            return null;
        }
    }
}
