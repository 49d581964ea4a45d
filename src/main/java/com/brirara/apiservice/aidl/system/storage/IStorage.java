/*
 * Binder IPC contract for storage control: mounting and unmounting a volume by id, triggering a
 * rescan, listing volumes, querying details for a path, and registering an event listener. Callers
 * obtain an IStorage through Stub.asInterface, which returns the local Stub within the same
 * process or a Proxy around a remote binder. Each Proxy method writes the interface token and its
 * arguments, calls transact with a fixed code, then reads the exception status, an int result and,
 * for listVolumes and getFileInfo, output data into the caller's objects. Stub.onTransact mirrors
 * that layout on the service side. registerListener sends an IStorageEventListener as a binder so
 * the service can call back across processes, and a static fallback is used only when transact
 * reports an unhandled code.
 */
package com.brirara.apiservice.aidl.system.storage;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.brirara.apiservice.aidl.data.DockDetail;

import java.util.ArrayList;
import java.util.List;

public interface IStorage extends IInterface {
    int mountVolume(String volumeId) throws RemoteException;
    int unmountVolume(String volumeId) throws RemoteException;
    int registerListener(IStorageEventListener listener) throws RemoteException;
    void rescan() throws RemoteException;
    /**
     * volume is filled rather than sent. After the call, its contents are replaced by the entries
     * the service wrote.
     */
    int listVolumes(List<StorageVolumeInfo> volume) throws RemoteException;
    /**
     * Only path is sent. info is an output slot that is filled from the reply when the service
     * includes a block.
     */
    int getFileInfo(String path, DockDetail info) throws RemoteException;

    class NullStorage implements IStorage {
        @Override
        public int listVolumes(List<StorageVolumeInfo> volume) {
            return 0;
        }

        @Override
        public void rescan() {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public int registerListener(IStorageEventListener listener) {
            return 0;
        }

        @Override
        public int getFileInfo(String path, DockDetail info) {
            return 0;
        }

        @Override
        public int mountVolume(String volumeId) {
            return 0;
        }

        @Override
        public int unmountVolume(String volumeId) {
            return 0;
        }
    };

    abstract class Stub extends Binder implements IStorage {
        /**
         * Token written at the head of every request and checked by enforceInterface in
         * onTransact. Proxy and service must agree on it, or the incoming call is rejected.
         */
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.system.storage.UStorage";
        /**
         * Codes run from 1 to 6. onTransact switches on the literal values, so each constant must
         * stay equal to its case label.
         */
        static final int TRANSACTION_listVolumes = 5;
        static final int TRANSACTION_mountVolume = 1;
        static final int TRANSACTION_rescan = 4;
        private static final int TRANSACTION_getFileInfo = 6;
        private static final int TRANSACTION_registerListener = 3;
        private static final int TRANSACTION_unmountVolume = 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static com.brirara.apiservice.aidl.system.storage.IStorage getDefaultImpl() {
            return Stub.Proxy.defaultImpl;
        }

        /**
         * The first non-null implementation wins. Later calls, or a null argument, leave the
         * fallback unchanged and return false.
         */
        public static boolean setDefaultImpl(IStorage iStorage) {
            if (Stub.Proxy.defaultImpl == null && iStorage != null) {
                Stub.Proxy.defaultImpl = iStorage;
                return true;
            }
            return false;
        }

        public static com.brirara.apiservice.aidl.system.storage.IStorage asInterface(IBinder object) {
            if (object == null) {
                return null;
            }
            // A binder from this process yields the Stub itself and avoids parceling. A remote
            // binder yields null and is wrapped in a Proxy.
            IInterface iInterface = object.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof IStorage) {
                return (IStorage)iInterface;
            }
            return new Stub.Proxy(object);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            // INTERFACE_TRANSACTION skips the switch and falls through to write the descriptor.
            // That answers a descriptor query without any token check.
            if (code != IBinder.INTERFACE_TRANSACTION) {
                switch (code) {
                    default: {
                        // Unrecognised codes go to Binder.onTransact, which returns false for
                        // them; that false triggers the Proxy fallback on the calling side.
                        return super.onTransact(code, data, reply, flags);
                    }
                    case 6: {
                        data.enforceInterface(descriptor);
                        String path = data.readString();
                        // The caller's DockDetail is never sent. A fresh instance is filled by the
                        // implementation and written back after the result.
                        DockDetail dockDetail = new DockDetail();
                        int result = this.getFileInfo(path, dockDetail);
                        reply.writeNoException();
                        reply.writeInt(result);
                        // Presence marker 1 goes before the DockDetail, and Proxy.getFileInfo
                        // reads the block only when this marker is non-zero.
                        reply.writeInt(1);
                        dockDetail.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                        return true;
                    }
                    case 5: {
                        data.enforceInterface(descriptor);
                        // The list starts empty and the implementation adds entries.
                        // writeTypedList then sends them after the result int, in that order.
                        ArrayList<StorageVolumeInfo> arrayList = new ArrayList<StorageVolumeInfo>();
                        int result = this.listVolumes(arrayList);
                        reply.writeNoException();
                        reply.writeInt(result);
                        reply.writeTypedList(arrayList);
                        return true;
                    }
                    case 4: {
                        data.enforceInterface(descriptor);
                        // rescan has no result, so the reply carries only the exception status.
                        this.rescan();
                        reply.writeNoException();
                        return true;
                    }
                    case 3: {
                        data.enforceInterface(descriptor);
                        // The incoming binder is wrapped through asInterface, so a remote listener
                        // becomes a Proxy whose calls go back to the registering process. A null
                        // binder gives a null listener.
                        int result = this.registerListener(IStorageEventListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        reply.writeInt(result);
                        return true;
                    }
                    case 2: {
                        data.enforceInterface(descriptor);
                        int result = this.unmountVolume(data.readString());
                        reply.writeNoException();
                        reply.writeInt(result);
                        return true;
                    }
                    case 1: {
                        data.enforceInterface(descriptor);
                        int result = this.mountVolume(data.readString());
                        reply.writeNoException();
                        reply.writeInt(result);
                        return true;
                    }
                }
            }
            reply.writeString(descriptor);
            return true;
        }

        public static class Proxy
                implements IStorage {
            /**
             * Static fallback shared by every Proxy of this interface and set through
             * Stub.setDefaultImpl.
             */
            public static IStorage defaultImpl;
            private IBinder mRemote;

            public Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public int listVolumes(List<StorageVolumeInfo> volume) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean status = this.mRemote.transact(Stub.TRANSACTION_listVolumes, data, reply, 0);
                    // A false status means the service did not handle the code. Only then is the
                    // fallback called with the same list; without a fallback, the reply is parsed
                    // normally.
                    if (!status && Stub.getDefaultImpl() != null) {
                        int result = Stub.getDefaultImpl().listVolumes(volume);
                        return result;
                    }
                    reply.readException();
                    int result = reply.readInt();
                    // The result int must be read before the list, because the service writes them
                    // in that order; reading out of step would misparse the reply.
                    reply.readTypedList(volume, StorageVolumeInfo.CREATOR);
                    return result;
                } finally {
                    // Both pooled Parcels are recycled in finally, so they return to the pool even
                    // when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void rescan() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean status = this.mRemote.transact(Stub.TRANSACTION_rescan, data, reply, 0);
                    if (!status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().rescan();
                        return;
                    }
                    reply.readException();
                    return;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int registerListener(IStorageEventListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null listener is sent as a null binder instead of failing here.
                    data.writeStrongBinder((listener != null ? listener.asBinder() : null));
                    boolean status = this.mRemote.transact(Stub.TRANSACTION_registerListener, data, reply, 0);
                    if (!status && Stub.getDefaultImpl() != null) {
                        int result = Stub.getDefaultImpl().registerListener(listener);
                        return result;
                    }
                    reply.readException();
                    int result = reply.readInt();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getFileInfo(String path, DockDetail info) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(path);
                    boolean status = this.mRemote.transact(TRANSACTION_getFileInfo, data, reply, 0);
                    if (!status && Stub.getDefaultImpl() != null) {
                        int result = Stub.getDefaultImpl().getFileInfo(path, info);
                        return result;
                    }
                    reply.readException();
                    int result = reply.readInt();
                    // Reads the presence marker: 1 means a DockDetail follows. On 0, info keeps
                    // whatever values it had.
                    if (reply.readInt() != 0) {
                        info.readFromParcel(reply);
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public int mountVolume(String volumeId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The volume id is the only argument and is read back with readString in the
                    // matching case of onTransact.
                    data.writeString(volumeId);
                    boolean status = this.mRemote.transact(TRANSACTION_mountVolume, data, reply, 0);
                    if (!status && Stub.getDefaultImpl() != null) {
                        int result = Stub.getDefaultImpl().mountVolume(volumeId);
                        return result;
                    }
                    reply.readException();
                    int result = reply.readInt();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int unmountVolume(String volumeId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(volumeId);
                    boolean status = this.mRemote.transact(TRANSACTION_unmountVolume, data, reply, 0);
                    if (!status && Stub.getDefaultImpl() != null) {
                        int result = Stub.getDefaultImpl().unmountVolume(volumeId);
                        return result;
                    }
                    reply.readException();
                    int result = reply.readInt();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

}
