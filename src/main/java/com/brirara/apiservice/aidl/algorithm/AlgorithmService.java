/*
 * Declares a Binder IPC contract for a remote service offering encrypt, decrypt, sign, verify,
 * hash, info and config calls, and carries both ends of the transport. A client turns an IBinder
 * into an AlgorithmService through AlgorithmStub.asInterface. The result is either the in-process
 * object itself or a RemoteProxy that packs arguments into a Parcel, sends them under a fixed
 * transaction code and unpacks the int result and any output object. On the service side,
 * AlgorithmStub.onTransact reads the same fields in the same order, calls the concrete subclass
 * and writes the reply. A process-wide fallback implementation, set at most once, answers when the
 * remote side does not handle a code.
 */
package com.brirara.apiservice.aidl.algorithm;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import com.brirara.apiservice.aidl.data.BlockData;

/**
 * Each method returns an int result code from the implementation. Methods that take BlockData or
 * AlgorithmConfig as their last argument use it as an out object: across processes its incoming
 * contents are never sent, and the proxy overwrites it in place from the reply.
 */
public interface AlgorithmService extends IInterface {
    /**
     * Sent as transaction 8: one byte array in; one BlockData out.
     */
    int decryptData(byte[] input, BlockData output) throws RemoteException;

    /**
     * Sent as transaction 17: input, then iv; one BlockData out.
     */
    int decryptWithIv(byte[] input, byte[] iv, BlockData output) throws RemoteException;

    /**
     * Sent as transaction 2 with the same layout as encryptWithKey: keyId as a long, then input,
     * then param; one BlockData out.
     */
    int decryptWithKey(long keyId, byte[] input, byte[] param, BlockData output) throws RemoteException;

    /**
     * Sent as transaction 5: one byte array in; one BlockData out.
     */
    int encryptData(byte[] input, BlockData output) throws RemoteException;

    /**
     * Sent as transaction 12; the config may be null, which is sent as a 0 flag and reaches the
     * implementation as null.
     */
    int encryptWithConfig(AlgorithmConfig algorithmConfig, byte[] input, BlockData output) throws RemoteException;

    /**
     * Sent as transaction 16: input, then iv; one BlockData out.
     */
    int encryptWithIv(byte[] input, byte[] iv, BlockData output) throws RemoteException;

    /**
     * Sent as transaction 18: input, iv and tag are all inputs, written in that order; the tag is
     * not sent back, and only the BlockData receives output.
     */
    int encryptWithIvTag(byte[] input, byte[] iv, byte[] tag, BlockData output) throws RemoteException;

    /**
     * Sent as transaction 1: a long keyId, then two byte arrays; one BlockData out.
     */
    int encryptWithKey(long keyId, byte[] input, byte[] param, BlockData output) throws RemoteException;

    /**
     * Sent as transaction 11; a null key info is sent as a 0 flag and reaches the implementation
     * as null.
     */
    int encryptWithKeyInfo(AlgorithmKeyInfo algorithmKeyInfo, byte[] input, BlockData output) throws RemoteException;

    /**
     * Sent as transaction 13: two ints in; the passed AlgorithmConfig is filled from the reply
     * rather than sent.
     */
    int getConfig(int type, int index, AlgorithmConfig algorithmConfig) throws RemoteException;

    /**
     * Sent as transaction 7: one int in; one BlockData out.
     */
    int getInfo(int type, BlockData output) throws RemoteException;

    /**
     * Sent as transaction 14: one int in; two BlockData outs, read back in the order first, then
     * second.
     */
    int getInfoPair(int type, BlockData first, BlockData second) throws RemoteException;

    /**
     * Sent as transaction 15: a long in and only the int result back, with no output object.
     */
    int getStatus(long keyId) throws RemoteException;

    /**
     * Sent as transaction 6 with the same layout as encryptWithKey.
     */
    int hashWithKey(long keyId, byte[] input, byte[] param, BlockData output) throws RemoteException;

    /**
     * Sent as transaction 9: one byte array in; one BlockData out.
     */
    int signData(byte[] input, BlockData output) throws RemoteException;

    /**
     * Sent as transaction 19: input, then iv; one BlockData out.
     */
    int signWithIv(byte[] input, byte[] iv, BlockData output) throws RemoteException;

    /**
     * Sent as transaction 3 with the same layout as encryptWithKey.
     */
    int signWithKey(long keyId, byte[] input, byte[] param, BlockData output) throws RemoteException;

    /**
     * Sent as transaction 10: one byte array in; one BlockData out.
     */
    int verifyData(byte[] input, BlockData output) throws RemoteException;

    /**
     * Sent as transaction 20: three byte arrays in and only the int result back; this is the one
     * code handled outside the switch in onTransact.
     */
    int verifySignature(byte[] input, byte[] param, byte[] extra) throws RemoteException;

    /**
     * Sent as transaction 4 with the same layout as encryptWithKey.
     */
    int verifyWithKey(long keyId, byte[] input, byte[] param, BlockData output) throws RemoteException;

    /**
     * A service subclasses this and implements the interface methods; Binder delivers incoming
     * calls to onTransact, which decodes each one and calls the matching method on this object.
     */
    abstract class AlgorithmStub extends Binder implements AlgorithmService {
        /**
         * Identifies the interface on the wire: the proxy writes it as the token of every request
         * and the stub checks it, so both sides must carry the identical string or every call is
         * rejected.
         */
        private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.algorithm.UAlgorithm";

        /**
         * Returns the fallback stored in RemoteProxy, or null while none has been set; proxies
         * consult it whenever transact reports the code as unhandled.
         */
        public static AlgorithmService getDefault() {
            return RemoteProxy.defaultImpl;
        }

        /**
         * Only the first non-null implementation is stored; a null argument, or any later call
         * once one is set, returns false and leaves the stored fallback unchanged.
         */
        public static boolean setDefault(AlgorithmService impl) {
            if (RemoteProxy.defaultImpl != null || impl == null) {
                return false;
            }
            RemoteProxy.defaultImpl = impl;
            return true;
        }

        /**
         * Attaching this object under DESCRIPTOR lets queryLocalInterface on the same binder
         * return it, which is how asInterface recognises an in-process caller.
         */
        public AlgorithmStub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the object itself when it lives in the calling process,
         * and otherwise a new RemoteProxy wrapping the binder, so each call on the result crosses
         * the process boundary.
         */
        public static AlgorithmService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            // A local interface of another type under the same descriptor is not cast; it is
            // wrapped in a proxy like a remote binder.
            if (localInterface == null || !(localInterface instanceof AlgorithmService)) {
                return new RemoteProxy(binder);
            }
            return (AlgorithmService) localInterface;
        }

        /**
         * Decodes one incoming call. For every code it handles it reads arguments in exactly the
         * order the proxy wrote them, calls the implementation, then writes an exception header,
         * the int result and, where present, a 1 flag followed by each output object. The true
         * return tells Binder the code was handled; codes outside 1 to 20 go to Binder's own
         * handling.
         */
        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The platform's interface query is answered with the descriptor alone, with no token
            // check.
            if (code == IBinder.INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Declared once and left null so that cases 11 and 12 pass null to the implementation
            // when the caller sent a 0 presence flag.
            AlgorithmConfig algorithmConfig = null;
            AlgorithmKeyInfo algorithmKeyInfo = null;
            // Code 20 (verifySignature) takes the else branch; codes 1 to 19 are dispatched by the
            // switch.
            if (code != 20) {
                switch (code) {
                    case 1: {
                        // Throws if the request's token does not match DESCRIPTOR, so no argument
                        // is read and the implementation is not called for a mismatched caller.
                        data.enforceInterface(DESCRIPTOR);
                        long keyId = data.readLong();
                        // Reads in the order the proxy wrote: keyId, input, param. A null array
                        // sent by the proxy comes back as null here, so the implementation must
                        // accept null inputs.
                        byte[] input = data.createByteArray();
                        byte[] param = data.createByteArray();
                        // The output is created here instead of read from the request, because the
                        // proxy never sends the caller's object; the implementation fills this
                        // fresh one.
                        BlockData output = new BlockData();
                        int result = encryptWithKey(keyId, input, param, output);
                        // Reply layout shared by every case with an output: exception header, int
                        // result, a 1 flag, then the object. For example, if encryptWithKey
                        // returns 0, the reply holds the no-exception header, 0, 1 and then the
                        // BlockData fields, which the proxy reads back in that order.
                        reply.writeNoException();
                        reply.writeInt(result);
                        // The flag is always 1 here; the proxy reads the object only when the flag
                        // is non-zero, so writing 0 would leave the caller's object untouched.
                        reply.writeInt(1);
                        // The return-value flag tells the BlockData it is being written as a
                        // result rather than as an argument.
                        output.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                        return true;
                    }
                    case 2: {
                        data.enforceInterface(DESCRIPTOR);
                        long keyId = data.readLong();
                        byte[] input = data.createByteArray();
                        byte[] param = data.createByteArray();
                        BlockData output = new BlockData();
                        int result = decryptWithKey(keyId, input, param, output);
                        reply.writeNoException();
                        reply.writeInt(result);
                        reply.writeInt(1);
                        output.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                        return true;
                    }
                    case 3: {
                        data.enforceInterface(DESCRIPTOR);
                        long keyId = data.readLong();
                        byte[] input = data.createByteArray();
                        byte[] param = data.createByteArray();
                        BlockData output = new BlockData();
                        int result = signWithKey(keyId, input, param, output);
                        reply.writeNoException();
                        reply.writeInt(result);
                        reply.writeInt(1);
                        output.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                        return true;
                    }
                    case 4: {
                        data.enforceInterface(DESCRIPTOR);
                        long keyId = data.readLong();
                        byte[] input = data.createByteArray();
                        byte[] param = data.createByteArray();
                        BlockData output = new BlockData();
                        int result = verifyWithKey(keyId, input, param, output);
                        reply.writeNoException();
                        reply.writeInt(result);
                        reply.writeInt(1);
                        output.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                        return true;
                    }
                    case 5: {
                        data.enforceInterface(DESCRIPTOR);
                        byte[] input = data.createByteArray();
                        BlockData output = new BlockData();
                        int result = encryptData(input, output);
                        reply.writeNoException();
                        reply.writeInt(result);
                        reply.writeInt(1);
                        output.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                        return true;
                    }
                    case 6: {
                        data.enforceInterface(DESCRIPTOR);
                        long keyId = data.readLong();
                        byte[] input = data.createByteArray();
                        byte[] param = data.createByteArray();
                        BlockData output = new BlockData();
                        int result = hashWithKey(keyId, input, param, output);
                        reply.writeNoException();
                        reply.writeInt(result);
                        reply.writeInt(1);
                        output.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                        return true;
                    }
                    case 7: {
                        data.enforceInterface(DESCRIPTOR);
                        int type = data.readInt();
                        BlockData output = new BlockData();
                        int result = getInfo(type, output);
                        reply.writeNoException();
                        reply.writeInt(result);
                        reply.writeInt(1);
                        output.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                        return true;
                    }
                    case 8: {
                        data.enforceInterface(DESCRIPTOR);
                        byte[] input = data.createByteArray();
                        BlockData output = new BlockData();
                        int result = decryptData(input, output);
                        reply.writeNoException();
                        reply.writeInt(result);
                        reply.writeInt(1);
                        output.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                        return true;
                    }
                    case 9: {
                        data.enforceInterface(DESCRIPTOR);
                        byte[] input = data.createByteArray();
                        BlockData output = new BlockData();
                        int result = signData(input, output);
                        reply.writeNoException();
                        reply.writeInt(result);
                        reply.writeInt(1);
                        output.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                        return true;
                    }
                    case 10: {
                        data.enforceInterface(DESCRIPTOR);
                        byte[] input = data.createByteArray();
                        BlockData output = new BlockData();
                        int result = verifyData(input, output);
                        reply.writeNoException();
                        reply.writeInt(result);
                        reply.writeInt(1);
                        output.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                        return true;
                    }
                    case 11: {
                        data.enforceInterface(DESCRIPTOR);
                        // The proxy writes 1 before a non-null key info and 0 for null; only on 1
                        // are the object's fields present to be read, and the byte array follows
                        // in either case.
                        if (data.readInt() != 0) {
                            algorithmKeyInfo = AlgorithmKeyInfo.CREATOR.createFromParcel(data);
                        }
                        byte[] input = data.createByteArray();
                        BlockData output = new BlockData();
                        int result = encryptWithKeyInfo(algorithmKeyInfo, input, output);
                        reply.writeNoException();
                        reply.writeInt(result);
                        reply.writeInt(1);
                        output.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                        return true;
                    }
                    case 12: {
                        data.enforceInterface(DESCRIPTOR);
                        // Same presence flag as case 11, for AlgorithmConfig.
                        if (data.readInt() != 0) {
                            algorithmConfig = AlgorithmConfig.CREATOR.createFromParcel(data);
                        }
                        byte[] input = data.createByteArray();
                        BlockData output = new BlockData();
                        int result = encryptWithConfig(algorithmConfig, input, output);
                        reply.writeNoException();
                        reply.writeInt(result);
                        reply.writeInt(1);
                        output.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                        return true;
                    }
                    case 13: {
                        data.enforceInterface(DESCRIPTOR);
                        int type = data.readInt();
                        int index = data.readInt();
                        // As with BlockData in the other cases, a fresh config is filled by the
                        // implementation and written back; nothing of the caller's config arrives.
                        AlgorithmConfig config = new AlgorithmConfig();
                        int result = getConfig(type, index, config);
                        reply.writeNoException();
                        reply.writeInt(result);
                        reply.writeInt(1);
                        config.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                        return true;
                    }
                    case 14: {
                        data.enforceInterface(DESCRIPTOR);
                        int type = data.readInt();
                        BlockData first = new BlockData();
                        BlockData second = new BlockData();
                        // Both outputs are created empty and filled by one call to the
                        // implementation.
                        int result = getInfoPair(type, first, second);
                        reply.writeNoException();
                        reply.writeInt(result);
                        // Each output gets its own 1 flag, and the order first then second must
                        // match the proxy's reads, or the caller's two objects would receive each
                        // other's data.
                        reply.writeInt(1);
                        first.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                        reply.writeInt(1);
                        second.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                        return true;
                    }
                    case 15: {
                        data.enforceInterface(DESCRIPTOR);
                        // The long keyId is read inline; the reply carries only the header and the
                        // status, with no flag and no object.
                        int status = getStatus(data.readLong());
                        reply.writeNoException();
                        reply.writeInt(status);
                        return true;
                    }
                    case 16: {
                        data.enforceInterface(DESCRIPTOR);
                        byte[] input = data.createByteArray();
                        byte[] iv = data.createByteArray();
                        BlockData output = new BlockData();
                        int result = encryptWithIv(input, iv, output);
                        reply.writeNoException();
                        reply.writeInt(result);
                        reply.writeInt(1);
                        output.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                        return true;
                    }
                    case 17: {
                        data.enforceInterface(DESCRIPTOR);
                        byte[] input = data.createByteArray();
                        byte[] iv = data.createByteArray();
                        BlockData output = new BlockData();
                        int result = decryptWithIv(input, iv, output);
                        reply.writeNoException();
                        reply.writeInt(result);
                        reply.writeInt(1);
                        output.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                        return true;
                    }
                    case 18: {
                        data.enforceInterface(DESCRIPTOR);
                        byte[] input = data.createByteArray();
                        byte[] iv = data.createByteArray();
                        byte[] tag = data.createByteArray();
                        BlockData output = new BlockData();
                        int result = encryptWithIvTag(input, iv, tag, output);
                        reply.writeNoException();
                        reply.writeInt(result);
                        reply.writeInt(1);
                        output.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                        return true;
                    }
                    case 19: {
                        data.enforceInterface(DESCRIPTOR);
                        byte[] input = data.createByteArray();
                        byte[] iv = data.createByteArray();
                        BlockData output = new BlockData();
                        int result = signWithIv(input, iv, output);
                        reply.writeNoException();
                        reply.writeInt(result);
                        reply.writeInt(1);
                        output.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                        return true;
                    }
                    default:
                        // Unknown codes fall to Binder, whose result lets the proxy see the code
                        // as unhandled and try the fallback.
                        return super.onTransact(code, data, reply, flags);
                }
            } else {
                // Reads input, param and extra in the order the proxy wrote them; the reply holds
                // only the header and the result.
                data.enforceInterface(DESCRIPTOR);
                byte[] input = data.createByteArray();
                byte[] param = data.createByteArray();
                byte[] extra = data.createByteArray();
                int result = verifySignature(input, param, extra);
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }
        }

        /**
         * Client side for a binder in another process: each method marshals its arguments into a
         * fresh request Parcel, transacts under the method's code and rebuilds the result from the
         * reply, blocking until the service answers since the flags argument is 0.
         */
        public static class RemoteProxy implements AlgorithmService {
            /**
             * Static, so one fallback serves every proxy in the process; written only by
             * setDefault and read through getDefault.
             */
            public static AlgorithmService defaultImpl;
            /**
             * The binder every transaction goes through and the object asBinder hands back.
             */
            private IBinder mRemote;

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.mRemote;
            }

            /**
             * The binder is stored as given; asInterface is the path that never passes null.
             */
            public RemoteProxy(IBinder remote) {
                this.mRemote = remote;
            }

            /**
             * Shows the pattern each proxy method below follows: obtain request and reply parcels,
             * write the token and the arguments in the stub's read order, transact, read the
             * exception header, the result and the output flag, and recycle both parcels on every
             * exit.
             */
            @Override // com.brirara.apiservice.aidl.algorithm.AlgorithmService
            public int encryptWithKey(long keyId, byte[] input, byte[] param, BlockData output) throws RemoteException {
                // Parcels come from a shared pool; the finally block returns both of them even
                // when a call throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // Must be written first: enforceInterface on the service checks this token
                    // before reading anything else.
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Order must match case 1 in onTransact: long, then input, then param;
                    // swapping the two arrays would send each into the other's parameter with no
                    // error.
                    data.writeLong(keyId);
                    data.writeByteArray(input);
                    data.writeByteArray(param);
                    // transact returns false when the service did not handle code 1; if a fallback
                    // is set the call is repeated on it with the same arguments, and without one
                    // the proxy goes on to read the reply.
                    if (!this.mRemote.transact(1, data, reply, 0) && AlgorithmStub.getDefault() != null) {
                        return AlgorithmStub.getDefault().encryptWithKey(keyId, input, param, output);
                    }
                    // Rethrows on the client any exception the service recorded in the reply
                    // header; a clean header lets reading continue at the result.
                    reply.readException();
                    int result = reply.readInt();
                    // The reply's 1 flag gates reading the BlockData into the caller's object in
                    // place, so the caller must pass a non-null output.
                    if (reply.readInt() != 0) {
                        output.readFromParcel(reply);
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Same pattern under code 2 with the keyId, input, param layout.
             */
            @Override // com.brirara.apiservice.aidl.algorithm.AlgorithmService
            public int decryptWithKey(long keyId, byte[] input, byte[] param, BlockData output) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(keyId);
                    data.writeByteArray(input);
                    data.writeByteArray(param);
                    if (!this.mRemote.transact(2, data, reply, 0) && AlgorithmStub.getDefault() != null) {
                        return AlgorithmStub.getDefault().decryptWithKey(keyId, input, param, output);
                    }
                    reply.readException();
                    int result = reply.readInt();
                    if (reply.readInt() != 0) {
                        output.readFromParcel(reply);
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Same pattern under code 3.
             */
            @Override // com.brirara.apiservice.aidl.algorithm.AlgorithmService
            public int signWithKey(long keyId, byte[] input, byte[] param, BlockData output) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(keyId);
                    data.writeByteArray(input);
                    data.writeByteArray(param);
                    if (!this.mRemote.transact(3, data, reply, 0) && AlgorithmStub.getDefault() != null) {
                        return AlgorithmStub.getDefault().signWithKey(keyId, input, param, output);
                    }
                    reply.readException();
                    int result = reply.readInt();
                    if (reply.readInt() != 0) {
                        output.readFromParcel(reply);
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Same pattern under code 4.
             */
            @Override // com.brirara.apiservice.aidl.algorithm.AlgorithmService
            public int verifyWithKey(long keyId, byte[] input, byte[] param, BlockData output) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(keyId);
                    data.writeByteArray(input);
                    data.writeByteArray(param);
                    if (!this.mRemote.transact(4, data, reply, 0) && AlgorithmStub.getDefault() != null) {
                        return AlgorithmStub.getDefault().verifyWithKey(keyId, input, param, output);
                    }
                    reply.readException();
                    int result = reply.readInt();
                    if (reply.readInt() != 0) {
                        output.readFromParcel(reply);
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends only the token and one array under code 5.
             */
            @Override // com.brirara.apiservice.aidl.algorithm.AlgorithmService
            public int encryptData(byte[] input, BlockData output) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeByteArray(input);
                    if (!this.mRemote.transact(5, data, reply, 0) && AlgorithmStub.getDefault() != null) {
                        return AlgorithmStub.getDefault().encryptData(input, output);
                    }
                    reply.readException();
                    int result = reply.readInt();
                    if (reply.readInt() != 0) {
                        output.readFromParcel(reply);
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends one array under code 8.
             */
            @Override // com.brirara.apiservice.aidl.algorithm.AlgorithmService
            public int decryptData(byte[] input, BlockData output) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeByteArray(input);
                    if (!this.mRemote.transact(8, data, reply, 0) && AlgorithmStub.getDefault() != null) {
                        return AlgorithmStub.getDefault().decryptData(input, output);
                    }
                    reply.readException();
                    int result = reply.readInt();
                    if (reply.readInt() != 0) {
                        output.readFromParcel(reply);
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends one array under code 9.
             */
            @Override // com.brirara.apiservice.aidl.algorithm.AlgorithmService
            public int signData(byte[] input, BlockData output) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeByteArray(input);
                    if (!this.mRemote.transact(9, data, reply, 0) && AlgorithmStub.getDefault() != null) {
                        return AlgorithmStub.getDefault().signData(input, output);
                    }
                    reply.readException();
                    int result = reply.readInt();
                    if (reply.readInt() != 0) {
                        output.readFromParcel(reply);
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends one array under code 10.
             */
            @Override // com.brirara.apiservice.aidl.algorithm.AlgorithmService
            public int verifyData(byte[] input, BlockData output) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeByteArray(input);
                    if (!this.mRemote.transact(10, data, reply, 0) && AlgorithmStub.getDefault() != null) {
                        return AlgorithmStub.getDefault().verifyData(input, output);
                    }
                    reply.readException();
                    int result = reply.readInt();
                    if (reply.readInt() != 0) {
                        output.readFromParcel(reply);
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Under code 11 the key info goes first, behind a presence flag, then the input array.
             */
            @Override // com.brirara.apiservice.aidl.algorithm.AlgorithmService
            public int encryptWithKeyInfo(AlgorithmKeyInfo algorithmKeyInfo, byte[] input, BlockData output) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Writing 1 before the object, or 0 alone, lets case 11 tell a null argument
                    // from a present one; the stub reads the flag before the array.
                    if (algorithmKeyInfo != null) {
                        data.writeInt(1);
                        // Flag 0 marks an argument write, not a return value.
                        algorithmKeyInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeByteArray(input);
                    if (!this.mRemote.transact(11, data, reply, 0) && AlgorithmStub.getDefault() != null) {
                        return AlgorithmStub.getDefault().encryptWithKeyInfo(algorithmKeyInfo, input, output);
                    }
                    reply.readException();
                    int result = reply.readInt();
                    if (reply.readInt() != 0) {
                        output.readFromParcel(reply);
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Under code 12, same presence-flag layout as encryptWithKeyInfo but for
             * AlgorithmConfig.
             */
            @Override // com.brirara.apiservice.aidl.algorithm.AlgorithmService
            public int encryptWithConfig(AlgorithmConfig algorithmConfig, byte[] input, BlockData output) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (algorithmConfig != null) {
                        data.writeInt(1);
                        algorithmConfig.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeByteArray(input);
                    if (!this.mRemote.transact(12, data, reply, 0) && AlgorithmStub.getDefault() != null) {
                        return AlgorithmStub.getDefault().encryptWithConfig(algorithmConfig, input, output);
                    }
                    reply.readException();
                    int result = reply.readInt();
                    if (reply.readInt() != 0) {
                        output.readFromParcel(reply);
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Under code 13 only the two ints are sent; the passed config is an out object.
             */
            @Override // com.brirara.apiservice.aidl.algorithm.AlgorithmService
            public int getConfig(int type, int index, AlgorithmConfig algorithmConfig) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(type);
                    data.writeInt(index);
                    if (!this.mRemote.transact(13, data, reply, 0) && AlgorithmStub.getDefault() != null) {
                        return AlgorithmStub.getDefault().getConfig(type, index, algorithmConfig);
                    }
                    reply.readException();
                    int result = reply.readInt();
                    // The caller's config is overwritten in place from the reply, so it must be
                    // non-null when the stub sends its 1 flag, which it always does.
                    if (reply.readInt() != 0) {
                        algorithmConfig.readFromParcel(reply);
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Under code 14 only the type is sent; two flags follow the result in the reply.
             */
            @Override // com.brirara.apiservice.aidl.algorithm.AlgorithmService
            public int getInfoPair(int type, BlockData first, BlockData second) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(type);
                    if (!this.mRemote.transact(14, data, reply, 0) && AlgorithmStub.getDefault() != null) {
                        return AlgorithmStub.getDefault().getInfoPair(type, first, second);
                    }
                    reply.readException();
                    int result = reply.readInt();
                    // Reads in the stub's write order: flag and fields of first, then flag and
                    // fields of second.
                    if (reply.readInt() != 0) {
                        first.readFromParcel(reply);
                    }
                    if (reply.readInt() != 0) {
                        second.readFromParcel(reply);
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Under code 15 the reply carries just the status.
             */
            @Override // com.brirara.apiservice.aidl.algorithm.AlgorithmService
            public int getStatus(long keyId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(keyId);
                    // The fallback is used here exactly as in the methods with outputs.
                    if (!this.mRemote.transact(15, data, reply, 0) && AlgorithmStub.getDefault() != null) {
                        return AlgorithmStub.getDefault().getStatus(keyId);
                    }
                    reply.readException();
                    // No output flag follows: the status is the last int the stub writes.
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Under code 16: input, then iv.
             */
            @Override // com.brirara.apiservice.aidl.algorithm.AlgorithmService
            public int encryptWithIv(byte[] input, byte[] iv, BlockData output) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeByteArray(input);
                    data.writeByteArray(iv);
                    if (!this.mRemote.transact(16, data, reply, 0) && AlgorithmStub.getDefault() != null) {
                        return AlgorithmStub.getDefault().encryptWithIv(input, iv, output);
                    }
                    reply.readException();
                    int result = reply.readInt();
                    if (reply.readInt() != 0) {
                        output.readFromParcel(reply);
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Under code 17: input, then iv.
             */
            @Override // com.brirara.apiservice.aidl.algorithm.AlgorithmService
            public int decryptWithIv(byte[] input, byte[] iv, BlockData output) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeByteArray(input);
                    data.writeByteArray(iv);
                    if (!this.mRemote.transact(17, data, reply, 0) && AlgorithmStub.getDefault() != null) {
                        return AlgorithmStub.getDefault().decryptWithIv(input, iv, output);
                    }
                    reply.readException();
                    int result = reply.readInt();
                    if (reply.readInt() != 0) {
                        output.readFromParcel(reply);
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Under code 18: input, iv, then tag; the tag is only sent, never read back.
             */
            @Override // com.brirara.apiservice.aidl.algorithm.AlgorithmService
            public int encryptWithIvTag(byte[] input, byte[] iv, byte[] tag, BlockData output) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeByteArray(input);
                    data.writeByteArray(iv);
                    data.writeByteArray(tag);
                    if (!this.mRemote.transact(18, data, reply, 0) && AlgorithmStub.getDefault() != null) {
                        return AlgorithmStub.getDefault().encryptWithIvTag(input, iv, tag, output);
                    }
                    reply.readException();
                    int result = reply.readInt();
                    if (reply.readInt() != 0) {
                        output.readFromParcel(reply);
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Under code 19: input, then iv.
             */
            @Override // com.brirara.apiservice.aidl.algorithm.AlgorithmService
            public int signWithIv(byte[] input, byte[] iv, BlockData output) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeByteArray(input);
                    data.writeByteArray(iv);
                    if (!this.mRemote.transact(19, data, reply, 0) && AlgorithmStub.getDefault() != null) {
                        return AlgorithmStub.getDefault().signWithIv(input, iv, output);
                    }
                    reply.readException();
                    int result = reply.readInt();
                    if (reply.readInt() != 0) {
                        output.readFromParcel(reply);
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Under code 20 three arrays are sent; the stub handles this code in its else branch.
             */
            @Override // com.brirara.apiservice.aidl.algorithm.AlgorithmService
            public int verifySignature(byte[] input, byte[] param, byte[] extra) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeByteArray(input);
                    data.writeByteArray(param);
                    data.writeByteArray(extra);
                    if (!this.mRemote.transact(20, data, reply, 0) && AlgorithmStub.getDefault() != null) {
                        return AlgorithmStub.getDefault().verifySignature(input, param, extra);
                    }
                    reply.readException();
                    // The result is the last value in the reply; there is no output flag.
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Under code 7 only the int type is sent.
             */
            @Override // com.brirara.apiservice.aidl.algorithm.AlgorithmService
            public int getInfo(int type, BlockData output) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(type);
                    if (!this.mRemote.transact(7, data, reply, 0) && AlgorithmStub.getDefault() != null) {
                        return AlgorithmStub.getDefault().getInfo(type, output);
                    }
                    reply.readException();
                    int result = reply.readInt();
                    if (reply.readInt() != 0) {
                        output.readFromParcel(reply);
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Under code 6 with the keyId, input, param layout.
             */
            @Override // com.brirara.apiservice.aidl.algorithm.AlgorithmService
            public int hashWithKey(long keyId, byte[] input, byte[] param, BlockData output) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(keyId);
                    data.writeByteArray(input);
                    data.writeByteArray(param);
                    if (!this.mRemote.transact(6, data, reply, 0) && AlgorithmStub.getDefault() != null) {
                        return AlgorithmStub.getDefault().hashWithKey(keyId, input, param, output);
                    }
                    reply.readException();
                    int result = reply.readInt();
                    if (reply.readInt() != 0) {
                        output.readFromParcel(reply);
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Returns the same token this proxy writes into each request.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }
    }

    /**
     * Every method returns 0 and leaves its output objects as passed, so a caller sees result 0
     * with untouched outputs; it is the kind of object setDefault accepts as a fallback.
     */
    class AlgorithmDefaultImpl implements AlgorithmService {
        @Override // com.brirara.apiservice.aidl.algorithm.AlgorithmService
        public int decryptData(byte[] input, BlockData output) {
            return 0;
        }

        @Override // com.brirara.apiservice.aidl.algorithm.AlgorithmService
        public int decryptWithIv(byte[] input, byte[] iv, BlockData output) {
            return 0;
        }

        @Override // com.brirara.apiservice.aidl.algorithm.AlgorithmService
        public int decryptWithKey(long keyId, byte[] input, byte[] param, BlockData output) {
            return 0;
        }

        @Override // com.brirara.apiservice.aidl.algorithm.AlgorithmService
        public int encryptData(byte[] input, BlockData output) {
            return 0;
        }

        @Override // com.brirara.apiservice.aidl.algorithm.AlgorithmService
        public int encryptWithConfig(AlgorithmConfig algorithmConfig, byte[] input, BlockData output) {
            return 0;
        }

        @Override // com.brirara.apiservice.aidl.algorithm.AlgorithmService
        public int encryptWithIv(byte[] input, byte[] iv, BlockData output) {
            return 0;
        }

        @Override // com.brirara.apiservice.aidl.algorithm.AlgorithmService
        public int encryptWithIvTag(byte[] input, byte[] iv, byte[] tag, BlockData output) {
            return 0;
        }

        @Override // com.brirara.apiservice.aidl.algorithm.AlgorithmService
        public int encryptWithKey(long keyId, byte[] input, byte[] param, BlockData output) {
            return 0;
        }

        @Override // com.brirara.apiservice.aidl.algorithm.AlgorithmService
        public int encryptWithKeyInfo(AlgorithmKeyInfo algorithmKeyInfo, byte[] input, BlockData output) {
            return 0;
        }

        @Override // com.brirara.apiservice.aidl.algorithm.AlgorithmService
        public int getConfig(int type, int index, AlgorithmConfig algorithmConfig) {
            return 0;
        }

        @Override // com.brirara.apiservice.aidl.algorithm.AlgorithmService
        public int getInfo(int type, BlockData output) {
            return 0;
        }

        @Override // com.brirara.apiservice.aidl.algorithm.AlgorithmService
        public int getInfoPair(int type, BlockData first, BlockData second) {
            return 0;
        }

        @Override // com.brirara.apiservice.aidl.algorithm.AlgorithmService
        public int getStatus(long keyId) {
            return 0;
        }

        @Override // com.brirara.apiservice.aidl.algorithm.AlgorithmService
        public int hashWithKey(long keyId, byte[] input, byte[] param, BlockData output) {
            return 0;
        }

        @Override // com.brirara.apiservice.aidl.algorithm.AlgorithmService
        public int signData(byte[] input, BlockData output) {
            return 0;
        }

        @Override // com.brirara.apiservice.aidl.algorithm.AlgorithmService
        public int signWithIv(byte[] input, byte[] iv, BlockData output) {
            return 0;
        }

        @Override // com.brirara.apiservice.aidl.algorithm.AlgorithmService
        public int signWithKey(long keyId, byte[] input, byte[] param, BlockData output) {
            return 0;
        }

        @Override // com.brirara.apiservice.aidl.algorithm.AlgorithmService
        public int verifyData(byte[] input, BlockData output) {
            return 0;
        }

        @Override // com.brirara.apiservice.aidl.algorithm.AlgorithmService
        public int verifySignature(byte[] input, byte[] param, byte[] extra) {
            return 0;
        }

        @Override // com.brirara.apiservice.aidl.algorithm.AlgorithmService
        public int verifyWithKey(long keyId, byte[] input, byte[] param, BlockData output) {
            return 0;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            // Returns null because no binder backs this object, so it cannot be passed to another
            // process.
            return null;
        }
    }
}
