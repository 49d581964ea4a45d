/*
 * Defines a Binder interface for Ethernet queries and control, with a Stub that serves calls and a
 * Proxy that makes them. asInterface turns an IBinder into either the local implementation or a
 * Proxy. Each Proxy method writes the interface token and any arguments, sends a numbered
 * transaction, then reads an int status and, for getters, fills the object it was given.
 * Stub.onTransact decodes the same number, runs the implementation against a fresh object, and
 * writes the status and object back in the order the Proxy reads them. One static default
 * implementation, shared by all proxies, can answer when a transaction is not handled.
 */
package com.brirara.apiservice.aidl.system.ethernet;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.brirara.apiservice.aidl.data.CardData;
import com.brirara.apiservice.aidl.data.DataBlock;
import com.brirara.apiservice.aidl.data.DockDetail;

/**
 * Every method returns an int status produced by the implementation. The object parameters act as
 * outputs filled by the serving side, and getInfo and getStatus also send a name string.
 */
public interface IEthernet extends IInterface {
   int getDefaultInfo(DataBlock info) throws RemoteException;

   int getDefaultStatus(DockDetail status) throws RemoteException;

   int getInfo(String name, DataBlock info) throws RemoteException;

   int getIpConfig(EthernetIpConfig config) throws RemoteException;

   int getLinkState(CardData state) throws RemoteException;

   int getPortState(CardData state) throws RemoteException;

   int getStatus(String name, DockDetail status) throws RemoteException;

   int setEnabled(boolean enabled) throws RemoteException;

   abstract class Stub extends Binder implements IEthernet {
      /**
       * Every Proxy call writes this token and enforceInterface checks it, so both sides must use
       * the same string. It is also the key that queryLocalInterface looks up.
       */
      private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.system.ethernet.UEthernet";

      public Stub() {
         this.attachInterface(this, DESCRIPTOR);
      }

      public static IEthernet getDefaultImpl() {
         return Proxy.defaultImpl;
      }

      /**
       * Only the first non-null implementation is kept. A later call, or a null argument, leaves
       * the field unchanged and returns false.
       */
      public static boolean setDefaultImpl(IEthernet impl) {
         if (Proxy.defaultImpl == null) {
            if (impl != null) {
               Proxy.defaultImpl = impl;
               return true;
            }
         }

         return false;
      }

      /**
       * Returns null for a null binder. If the binder lives in this process and was attached under
       * DESCRIPTOR, the object itself comes back and calls skip parceling; otherwise a new Proxy
       * wraps it.
       */
      public static IEthernet asInterface(IBinder binder) {
         if (binder == null) {
            return null;
         } else {
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local != null && local instanceof IEthernet ? (IEthernet)local : new Proxy(binder);
         }
      }

      public IBinder asBinder() {
         return this;
      }

      /**
       * Case numbers match what the Proxy passes to transact: 1 getInfo, 2 setEnabled, 3
       * getDefaultInfo, 4 getDefaultStatus, 5 getPortState, 6 getLinkState, 7 getStatus, 8
       * getIpConfig. Renumbering one side alone sends calls to the wrong method.
       */
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
         // 1598968902 is the interface transaction: answer with the descriptor
         if (code != IBinder.INTERFACE_TRANSACTION) {
            switch(code) {
            case 1:
               // Checks that the parcel starts with DESCRIPTOR before any argument is read.
               data.enforceInterface(DESCRIPTOR);
               String infoName = data.readString();
               // The out-object starts empty on this side because the Proxy sends none of the
               // caller's copy, so the implementation sees default field values.
               DataBlock info = new DataBlock();
               // code is reused to hold the result; the case has already been chosen, so
               // overwriting it does not change dispatch.
               code = this.getInfo(infoName, info);
               reply.writeNoException();
               reply.writeInt(code);
               // The marker 1 tells the Proxy an object follows. The Proxy reads it after the
               // status and calls readFromParcel only when it is nonzero.
               reply.writeInt(1);
               info.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
               return true;
            case 2:
               data.enforceInterface(DESCRIPTOR);
               // The boolean arrives as an int, and any nonzero value means true, which matches
               // the 1 or 0 the Proxy writes.
               code = this.setEnabled(data.readInt() != 0);
               reply.writeNoException();
               reply.writeInt(code);
               return true;
            case 3:
               data.enforceInterface(DESCRIPTOR);
               DataBlock defaultInfo = new DataBlock();
               code = this.getDefaultInfo(defaultInfo);
               reply.writeNoException();
               reply.writeInt(code);
               reply.writeInt(1);
               defaultInfo.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
               return true;
            case 4:
               data.enforceInterface(DESCRIPTOR);
               DockDetail defaultStatus = new DockDetail();
               code = this.getDefaultStatus(defaultStatus);
               reply.writeNoException();
               reply.writeInt(code);
               reply.writeInt(1);
               defaultStatus.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
               return true;
            case 5:
               data.enforceInterface(DESCRIPTOR);
               CardData portState = new CardData();
               code = this.getPortState(portState);
               reply.writeNoException();
               reply.writeInt(code);
               reply.writeInt(1);
               portState.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
               return true;
            case 6:
               data.enforceInterface(DESCRIPTOR);
               CardData linkState = new CardData();
               code = this.getLinkState(linkState);
               reply.writeNoException();
               reply.writeInt(code);
               reply.writeInt(1);
               linkState.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
               return true;
            case 7:
               data.enforceInterface(DESCRIPTOR);
               String statusName = data.readString();
               DockDetail status = new DockDetail();
               code = this.getStatus(statusName, status);
               reply.writeNoException();
               reply.writeInt(code);
               reply.writeInt(1);
               status.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
               return true;
            case 8:
               data.enforceInterface(DESCRIPTOR);
               EthernetIpConfig config = new EthernetIpConfig();
               code = this.getIpConfig(config);
               reply.writeNoException();
               reply.writeInt(code);
               reply.writeInt(1);
               config.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
               return true;
            // Unknown codes fall through to Binder's own handling.
            default:
               return super.onTransact(code, data, reply, flags);
            }
         } else {
            reply.writeString(DESCRIPTOR);
            return true;
         }
      }

      public static class Proxy implements IEthernet {
         /**
          * Static, so every Proxy shares it; it is set through Stub.setDefaultImpl.
          */
         public static IEthernet defaultImpl;
         private IBinder mRemote;

         public Proxy(IBinder remote) {
            this.mRemote = remote;
         }

         /**
          * Reads the reply in this order: exception header, int status, presence flag, then config
          * fields. The config passed in is updated in place only when the flag is nonzero;
          * otherwise it keeps its old values.
          */
         public int getIpConfig(EthernetIpConfig config) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            int result;
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               // If transact returns false and a default implementation is set, the call goes to
               // that implementation with the same arguments, and the finally block still recycles
               // both parcels. With no default set, the reply is read as usual.
               if (!this.mRemote.transact(8, data, reply, 0) && Stub.getDefaultImpl() != null) {
                  return Stub.getDefaultImpl().getIpConfig(config);
               }
               // Throws here if the serving side wrote an exception instead of writeNoException,
               // so result is never read in that case.
               reply.readException();
               result = reply.readInt();
               if (reply.readInt() != 0) {
                  config.readFromParcel(reply);
               }
            } finally {
               // Both parcels come from a pool through obtain and are returned on every path,
               // including the early return and any exception.
               reply.recycle();
               data.recycle();
            }
            return result;
         }

         public int getInfo(String name, DataBlock info) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            int result;
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               // The name follows the token, which is the order case 1 reads them in.
               data.writeString(name);
               if (!this.mRemote.transact(1, data, reply, 0) && Stub.getDefaultImpl() != null) {
                  return Stub.getDefaultImpl().getInfo(name, info);
               }
               reply.readException();
               result = reply.readInt();
               if (reply.readInt() != 0) {
                  info.readFromParcel(reply);
               }
            } finally {
               reply.recycle();
               data.recycle();
            }
            return result;
         }

         public int getStatus(String name, DockDetail status) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            int result;
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               data.writeString(name);
               if (!this.mRemote.transact(7, data, reply, 0) && Stub.getDefaultImpl() != null) {
                  return Stub.getDefaultImpl().getStatus(name, status);
               }
               reply.readException();
               result = reply.readInt();
               if (reply.readInt() != 0) {
                  status.readFromParcel(reply);
               }
            } finally {
               reply.recycle();
               data.recycle();
            }
            return result;
         }

         /**
          * Returns the remote binder rather than this proxy.
          */
         public IBinder asBinder() {
            return this.mRemote;
         }

         public int getDefaultInfo(DataBlock info) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            int result;
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               if (!this.mRemote.transact(3, data, reply, 0) && Stub.getDefaultImpl() != null) {
                  return Stub.getDefaultImpl().getDefaultInfo(info);
               }
               reply.readException();
               result = reply.readInt();
               if (reply.readInt() != 0) {
                  info.readFromParcel(reply);
               }
            } finally {
               reply.recycle();
               data.recycle();
            }
            return result;
         }

         public int getDefaultStatus(DockDetail status) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            int result;
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               if (!this.mRemote.transact(4, data, reply, 0) && Stub.getDefaultImpl() != null) {
                  return Stub.getDefaultImpl().getDefaultStatus(status);
               }
               reply.readException();
               result = reply.readInt();
               if (reply.readInt() != 0) {
                  status.readFromParcel(reply);
               }
            } finally {
               reply.recycle();
               data.recycle();
            }
            return result;
         }

         public String getInterfaceDescriptor() {
            return DESCRIPTOR;
         }

         /**
          * The only call with no out-object, so its reply carries just the exception header and
          * the status.
          */
         public int setEnabled(boolean enabled) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               // Encodes the flag as 1 or 0; case 2 treats any nonzero value as true.
               data.writeInt(enabled ? 1 : 0);
               if (!this.mRemote.transact(2, data, reply, 0) && Stub.getDefaultImpl() != null) {
                  return Stub.getDefaultImpl().setEnabled(enabled);
               }
               reply.readException();
               return reply.readInt();
            } finally {
               reply.recycle();
               data.recycle();
            }
         }

         public int getPortState(CardData state) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            int result;
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               if (!this.mRemote.transact(5, data, reply, 0) && Stub.getDefaultImpl() != null) {
                  return Stub.getDefaultImpl().getPortState(state);
               }
               reply.readException();
               result = reply.readInt();
               if (reply.readInt() != 0) {
                  state.readFromParcel(reply);
               }
            } finally {
               reply.recycle();
               data.recycle();
            }
            return result;
         }

         public int getLinkState(CardData state) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            int result;
            try {
               data.writeInterfaceToken(DESCRIPTOR);
               if (!this.mRemote.transact(6, data, reply, 0) && Stub.getDefaultImpl() != null) {
                  return Stub.getDefaultImpl().getLinkState(state);
               }
               reply.readException();
               result = reply.readInt();
               if (reply.readInt() != 0) {
                  state.readFromParcel(reply);
               }
            } finally {
               reply.recycle();
               data.recycle();
            }
            return result;
         }
      }
   }

   /**
    * An implementation with no Binder behind it: every method returns 0 and leaves its out-object
    * untouched, and asBinder gives null.
    */
   class EmptyEthernet implements IEthernet {
      public IBinder asBinder() {
         return null;
      }

      public int getDefaultInfo(DataBlock info) {
         return 0;
      }

      public int getDefaultStatus(DockDetail status) {
         return 0;
      }

      public int getInfo(String name, DataBlock info) {
         return 0;
      }

      public int getIpConfig(EthernetIpConfig config) {
         return 0;
      }

      public int getLinkState(CardData state) {
         return 0;
      }

      public int getPortState(CardData state) {
         return 0;
      }

      public int getStatus(String name, DockDetail status) {
         return 0;
      }

      public int setEnabled(boolean enabled) {
         return 0;
      }
   }
}
