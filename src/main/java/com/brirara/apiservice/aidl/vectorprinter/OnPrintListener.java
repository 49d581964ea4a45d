package com.brirara.apiservice.aidl.vectorprinter;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * A binder callback contract for print start, finish and error events. Stub is extended on the
 * receiving side: its onTransact decodes an incoming code and parcel and calls the matching
 * method. Proxy runs on the sending side, writing the interface token and arguments into a parcel
 * for the remote binder. When a transaction reports failure, Proxy falls back to a static default
 * implementation if one is set. asInterface chooses between the local object and a new Proxy, and
 * EmptyOnPrintListener ignores every event.
 */
public interface OnPrintListener extends IInterface {
  /**
   * 打印开始
   */
  void onStart() throws RemoteException;

  /**
   * 打印完成
   */
  void onFinish() throws RemoteException;

  /**
   * 打印错误
   *
   * @param error 错误码
   */
  void onError(int error, String detail) throws RemoteException;

  abstract class Stub extends Binder implements OnPrintListener {
    private static final java.lang.String DESCRIPTOR = "com.brirara.apiservice.aidl.vectorprinter.OnPrintListener";

    public Stub() {
      // Registering this object under DESCRIPTOR lets queryLocalInterface in asInterface return it
      // directly to callers in the same process.
      this.attachInterface(this, DESCRIPTOR);
    }

    public static OnPrintListener getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }

    /**
     * Only the first non-null implementation is accepted; later calls, and a null argument, leave
     * the shared default unchanged and return false.
     */
    public static boolean setDefaultImpl(OnPrintListener impl) {
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }

    /**
     * Cast an IBinder object into an com.brirara.apiservice.aidl.vectorprinter.OnPrintListener interface,
     * generating a proxy if needed.
     */
    public static OnPrintListener asInterface(android.os.IBinder obj) {
      if ((obj == null)) {
        return null;
      }
      // A binder in the same process yields the object itself, with no parcels involved; any other
      // binder is wrapped in a Proxy that transacts with it.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin != null) && (iin instanceof OnPrintListener))) {
        return ((OnPrintListener) iin);
      }
      return new Stub.Proxy(obj);
    }

    @Override
    public android.os.IBinder asBinder() {
      return this;
    }

    @Override
    public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
      switch (code) {
        case INTERFACE_TRANSACTION: {
          reply.writeString(DESCRIPTOR);
          return true;
        }
        case TRANSACTION_ONFINISH: {
          // enforceInterface checks the token the Proxy wrote with writeInterfaceToken, so a
          // parcel meant for another interface is rejected before the callback runs.
          data.enforceInterface(DESCRIPTOR);
          this.onFinish();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_ONSTART: {
          data.enforceInterface(DESCRIPTOR);
          this.onStart();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_ONERROR: {
          data.enforceInterface(DESCRIPTOR);
          // The arguments are read in the order Proxy.onError writes them, int then string.
          int _arg0 = data.readInt();
          java.lang.String _arg1 = data.readString();
          this.onError(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
      }
      return super.onTransact(code, data, reply, flags);
    }

    public static class Proxy implements OnPrintListener {
      /**
       * Because this is static, one default serves every Proxy instance.
       */
      public static OnPrintListener sDefaultImpl;
      private android.os.IBinder mRemote;

      public Proxy(android.os.IBinder remote) {
        mRemote = remote;
      }

      @Override
      public android.os.IBinder asBinder() {
        return mRemote;
      }

      public java.lang.String getInterfaceDescriptor() {
        return DESCRIPTOR;
      }

      @Override
      public void onStart() throws android.os.RemoteException {
        android.os.Parcel data = android.os.Parcel.obtain();
        android.os.Parcel reply = android.os.Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          // Flag 0 makes this a two-way call that waits for the reply. A false result with a
          // default implementation set hands the call to that implementation instead; otherwise
          // readException rethrows any exception the receiver wrote.
          boolean _status = mRemote.transact(Stub.TRANSACTION_ONSTART, data, reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onStart();
            return;
          }
          reply.readException();
        } finally {
          // Both parcels go back to the pool even when transact or readException throws.
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void onFinish() throws android.os.RemoteException {
        android.os.Parcel data = android.os.Parcel.obtain();
        android.os.Parcel reply = android.os.Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_ONFINISH, data, reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onFinish();
            return;
          }
          reply.readException();
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void onError(int error, String detail) throws android.os.RemoteException {
        android.os.Parcel data = android.os.Parcel.obtain();
        android.os.Parcel reply = android.os.Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeInt(error);
          data.writeString(detail);
          boolean _status = mRemote.transact(Stub.TRANSACTION_ONERROR, data, reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onError(error, detail);
            return;
          }
          reply.readException();
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

    }

    /**
     * The codes are FIRST_CALL_TRANSACTION plus 0 for onFinish, 1 for onStart and 2 for onError.
     * Sender and receiver must share this numbering, or calls land on the wrong method.
     */
    static final int TRANSACTION_ONERROR = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);

    static final int TRANSACTION_ONFINISH = (android.os.IBinder.FIRST_CALL_TRANSACTION);

    static final int TRANSACTION_ONSTART = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
  }

  /**
   * Every callback does nothing, and asBinder returns null.
   */
  class EmptyOnPrintListener implements OnPrintListener {

    @Override
    public IBinder asBinder() {
      return null;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onError(int error, String detail) {

    }
  }
}
