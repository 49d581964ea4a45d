/*
 * Defines a Binder IPC contract for a print service: text, barcode, image and bitmap printing,
 * formatting settings, status queries and a callback registration. Stub receives transactions,
 * checks the interface token, reads the arguments from the Parcel in a fixed order and calls the
 * service's own implementation. Proxy does the reverse on the client side: it writes the token and
 * the arguments in the same order and sends them under the same numeric code. The two sides must
 * agree on the descriptor, on each method's code and on each argument's order. A static fallback
 * implementation, shared by every Proxy, receives a call only when the remote side reports that it
 * did not handle the code.
 */
package com.brirara.apiservice.aidl.printer;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * 打印服务。
 */
public interface UPrinter
		extends IInterface {
	/**
	 * 设置打印参数。
	 *
	 * @throws RemoteException
	 */
	void setParams(Bundle args)
			throws RemoteException;

	/**
	 * 获取打印机的状态信息。
	 *
	 * @throws RemoteException
	 */
	int getStatus()
			throws RemoteException;

	/**
	 * 设置打印对齐方式。
	 *
	 * @throws RemoteException
	 */
	void setAlign(int type)
			throws RemoteException;

	/**
	 * 设置打印字体的加粗模式。
	 *
	 * @throws RemoteException
	 */
	void setBold(int enable)
			throws RemoteException;

	/**
	 * 设置打印字体的斜体模式。
	 *
	 * @throws RemoteException
	 */
	void setItalic(int enable)
			throws RemoteException;

	/**
	 * 设置打印字体的下划线模式。
	 *
	 * @throws RemoteException
	 */
	void setUnderline(int enable)
			throws RemoteException;

	/**
	 * 设置打印字体大小。
	 *
	 * @throws RemoteException
	 */
	void setFontSize(int fontSize)
			throws RemoteException;

	/**
	 * 设置打印字体的反白模式。
	 *
	 * @throws RemoteException
	 */
	void setInverse(int enable)
			throws RemoteException;

	/**
	 * 设置打印走纸。
	 */
	void setFeed(int n);

	/**
	 * 设置打印行高。
	 */
	void setLineHeight(int height);

	/**
	 * 设置打印浓度。
	 *
	 * @throws RemoteException
	 */
	void setDensity(int level)
			throws RemoteException;

	/**
	 * 设置打印字体的字体名称。
	 */
	void setFontName(int type, String name);

	/**
	 * 打印一段文本。
	 *
	 * @throws RemoteException
	 */
	void printText(int alignType, int fontSize, int format, String text)
			throws RemoteException;

	/**
	 * 设置回调接口。
	 *
	 * @param callback {@link PrinterCallback}对象。
	 */
	void setCallback(PrinterCallback callback);

	/**
	 * 打印条形码。
	 *
	 * @throws RemoteException
	 */
	void printBarcode(int alignType, int barcodeType, int format, String content)
			throws RemoteException;

	/**
	 * 设置打印间距。
	 */
	void setSpacing(int between, int newLine);

	/**
	 * 打印一张图片。
	 *
	 * @throws RemoteException
	 */
	void printImage(int alignType, int format, String path)
			throws RemoteException;

	/**
	 * 切纸操作。
	 *
	 * @throws RemoteException
	 */
	void cutPaper()
			throws RemoteException;

	/**
	 * Sent as transaction 19 with no arguments beyond the interface token.
	 */
	void flush()
			throws RemoteException;

	/**
	 * 获取打印机的状态。
	 *
	 * @throws RemoteException
	 */
	int getState()
			throws RemoteException;

	/**
	 * 批量打印
	 * @param mode
	 * @param dataList
	 * @throws RemoteException
	 */
	void printItems(int mode, List<Bundle> dataList) throws RemoteException;

	/**
	 * Sent as transaction 13: the int type first, then the byte array, which may be null.
	 */
	void sendData(int type, byte[] data)
			throws RemoteException;

	/**
	 * Declares no RemoteException, so Proxy rethrows any failure unchecked through sneakyThrow.
	 */
	void printBitmap(int alignType, int format, byte[] figureData);

	/**
	 * Sent as transaction 23 with the list written as a typed Bundle list.
	 */
	void printAll(List<Bundle> data)
			throws RemoteException;

	/**
	 * Base class for the service side: a concrete service extends it, and Binder delivers each
	 * incoming call to onTransact, which unpacks the arguments and calls the abstract interface
	 * methods.
	 */
	abstract class Stub
			extends Binder
			implements UPrinter {
		/**
		 * Written first by every Proxy call and checked by enforceInterface in onTransact, so a
		 * Parcel built for another interface is rejected before any argument is read.
		 */
		private static final String DESCRIPTOR = "com.brirara.apiservice.aidl.printer.UPrinter";

		public Stub() {
			// Registers this object under the descriptor, so queryLocalInterface in the same
			// process returns it and asInterface skips the Proxy.
			attachInterface(this, DESCRIPTOR);
		}

		public static UPrinter getDefaultImpl() {
			// Returns the fallback that Proxy uses for unhandled transactions, or null if none was
			// set.
			return Proxy.defaultImpl;
		}

		public static boolean setDefaultImpl(UPrinter impl) {
			// The fallback can be set once only: a second call, or a null argument, leaves the
			// current value and returns false.
			if (Proxy.defaultImpl == null && impl != null) {
				Proxy.defaultImpl = impl;
				return true;
			} else {
				return false;
			}
		}

		/**
		 * Converts a raw binder into a UPrinter. A null binder gives null. A binder in this
		 * process that has this interface attached is returned directly, so calls run without
		 * parceling. Any other binder is wrapped in a new Proxy.
		 */
		public static UPrinter asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			} else {
				IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
				return iin != null && iin instanceof UPrinter ? (UPrinter) iin : new UPrinter.Stub.Proxy(obj);
			}
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		/**
		 * Each case reads arguments in exactly the order the matching Proxy method writes them,
		 * calls the implementation, then writes a no-exception marker and any return value.
		 * Returning true tells Binder the code was handled.
		 */
		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch (code) {
				case IBinder.INTERFACE_TRANSACTION:
					// Answers the framework's descriptor query with the interface name and does no
					// token check.
					reply.writeString(DESCRIPTOR);
					return true;
				case 1:
					data.enforceInterface(DESCRIPTOR);
					int _arg0 = getStatus();
					// The no-exception marker has to come before the int, because Proxy calls
					// readException before readInt.
					reply.writeNoException();
					reply.writeInt(_arg0);
					return true;
				case 2:
					data.enforceInterface(DESCRIPTOR);
					int _arg1 = data.readInt();
					setAlign(_arg1);
					reply.writeNoException();
					return true;
				case 3:
					data.enforceInterface(DESCRIPTOR);
					int _arg2 = data.readInt();
					setBold(_arg2);
					reply.writeNoException();
					return true;
				case 4:
					data.enforceInterface(DESCRIPTOR);
					int _arg3 = data.readInt();
					setItalic(_arg3);
					reply.writeNoException();
					return true;
				case 5:
					data.enforceInterface(DESCRIPTOR);
					int _arg4 = data.readInt();
					setUnderline(_arg4);
					reply.writeNoException();
					return true;
				case 6:
					data.enforceInterface(DESCRIPTOR);
					int _arg5 = data.readInt();
					setFontSize(_arg5);
					reply.writeNoException();
					return true;
				case 7:
					data.enforceInterface(DESCRIPTOR);
					int _arg6 = data.readInt();
					setInverse(_arg6);
					reply.writeNoException();
					return true;
				case 8:
					data.enforceInterface(DESCRIPTOR);
					int _arg7 = data.readInt();
					setFeed(_arg7);
					reply.writeNoException();
					return true;
				case 9:
					data.enforceInterface(DESCRIPTOR);
					int _arg8 = data.readInt();
					setLineHeight(_arg8);
					reply.writeNoException();
					return true;
				case 10:
					data.enforceInterface(DESCRIPTOR);
					int _arg9 = data.readInt();
					setDensity(_arg9);
					reply.writeNoException();
					return true;
				case 11:
					data.enforceInterface(DESCRIPTOR);
					int _arg10 = data.readInt();
					String _arg11 = data.readString();
					setFontName(_arg10, _arg11);
					reply.writeNoException();
					return true;
				case 12:
					data.enforceInterface(DESCRIPTOR);
					int _arg12 = data.readInt();
					// A null list written by writeTypedList arrives here as null, not as an empty
					// list.
					List<Bundle> _arg13 = data.createTypedArrayList(Bundle.CREATOR);
					printItems(_arg12, _arg13);
					reply.writeNoException();
					return true;
				case 13:
					data.enforceInterface(DESCRIPTOR);
					int _arg14 = data.readInt();
					// A null array written by writeByteArray arrives here as null.
					byte[] _arg15 = data.createByteArray();
					sendData(_arg14, _arg15);
					reply.writeNoException();
					return true;
				case 14:
					data.enforceInterface(DESCRIPTOR);
					int _arg16 = data.readInt();
					// Reads alignType, fontSize and format in that order, and the string last,
					// matching Proxy.printText.
					int _arg17 = data.readInt();
					int _arg18 = data.readInt();
					String _arg19 = data.readString();
					printText(_arg16, _arg17, _arg18, _arg19);
					reply.writeNoException();
					return true;
				case 15:
					data.enforceInterface(DESCRIPTOR);
					int _arg20 = data.readInt();
					int _arg21 = data.readInt();
					int _arg22 = data.readInt();
					String _arg23 = data.readString();
					printBarcode(_arg20, _arg21, _arg22, _arg23);
					reply.writeNoException();
					return true;
				case 16:
					data.enforceInterface(DESCRIPTOR);
					int _arg24 = data.readInt();
					int _arg25 = data.readInt();
					// The two ints come before the byte array, matching Proxy.printBitmap.
					byte[] _arg26 = data.createByteArray();
					printBitmap(_arg24, _arg25, _arg26);
					reply.writeNoException();
					return true;
				case 17:
					data.enforceInterface(DESCRIPTOR);
					int _arg27 = data.readInt();
					int _arg28 = data.readInt();
					String _arg29 = data.readString();
					printImage(_arg27, _arg28, _arg29);
					reply.writeNoException();
					return true;
				case 18:
					data.enforceInterface(DESCRIPTOR);
					cutPaper();
					reply.writeNoException();
					return true;
				case 19:
					data.enforceInterface(DESCRIPTOR);
					flush();
					reply.writeNoException();
					return true;
				case 20:
					data.enforceInterface(DESCRIPTOR);
					int _arg30 = data.readInt();
					int _arg31 = data.readInt();
					setSpacing(_arg30, _arg31);
					reply.writeNoException();
					return true;
				case 21:
					data.enforceInterface(DESCRIPTOR);
					// The callback travels as a binder and is turned back into a PrinterCallback
					// before it reaches the implementation.
					PrinterCallback _arg32 = PrinterCallback.Stub.asInterface(data.readStrongBinder());
					setCallback(_arg32);
					reply.writeNoException();
					return true;
				case 22:
					data.enforceInterface(DESCRIPTOR);
					int _arg33 = getState();
					reply.writeNoException();
					reply.writeInt(_arg33);
					return true;
				case 23:
					data.enforceInterface(DESCRIPTOR);
					List<Bundle> _arg34 = data.createTypedArrayList(Bundle.CREATOR);
					printAll(_arg34);
					reply.writeNoException();
					return true;
				case 24:
					data.enforceInterface(DESCRIPTOR);
					Bundle _arg35;
					// Proxy writes a 1 before a Bundle and a 0 in its place for null. The flag
					// lets a null argument cross the process boundary.
					if (0 != data.readInt()) {
						_arg35 = Bundle.CREATOR.createFromParcel(data);
					} else {
						_arg35 = null;
					}

					setParams(_arg35);
					reply.writeNoException();
					return true;
				default:
					// Codes outside 1 to 24 go to Binder's own handling, which also covers the
					// framework's reserved codes.
					return super.onTransact(code, data, reply, flags);
			}
		}

		/**
		 * Client-side implementation that turns each method call into a synchronous transaction on
		 * the remote binder. Every call takes two Parcels from the pool and recycles them in
		 * finally, including when it returns early or throws.
		 */
		public static class Proxy
				implements UPrinter {
			/**
			 * The remote binder that all calls go through.
			 */
			private IBinder mRemote;

			/**
			 * Public and static, so one fallback is shared by every Proxy. Stub.setDefaultImpl
			 * only sets it when it is still null.
			 */
			public static UPrinter defaultImpl;

			public Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public void setParams(Bundle args)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();

				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (args != null) {
						_data.writeInt(1);
						// The presence flag must come before the Bundle: Stub reads the flag first
						// and only then decides whether a Bundle follows.
						args.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}

					// transact returns false only when the remote did not handle the code. The
					// fallback runs only in that case, and only when one is set. Otherwise
					// readException rethrows any exception the remote wrote, and the method
					// returns.
					if (mRemote.transact(24, _data, _reply, 0) || getDefaultImpl() == null) {
						_reply.readException();
						return;
					}

					getDefaultImpl().setParams(args);
				} finally {
					_reply.recycle();
					_data.recycle();
				}

			}

			@Override
			public void flush()
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();

				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (mRemote.transact(19, _data, _reply, 0) || getDefaultImpl() == null) {
						_reply.readException();
						return;
					}

					getDefaultImpl().flush();
				} finally {
					_reply.recycle();
					_data.recycle();
				}

			}

			@Override
			public int getState()
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();

				int _reply_rv;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// The test is inverted here because the method must produce a value: the
					// fallback's result is returned directly, and every other path reads the
					// reply.
					if (!mRemote.transact(22, _data, _reply, 0) && getDefaultImpl() != null) {
						_reply_rv = getDefaultImpl().getState();
						return _reply_rv;
					}

					_reply.readException();
					// Comes after readException. If the remote threw, readException rethrows and
					// the int is never read.
					_reply_rv = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}

				return _reply_rv;
			}

			@Override
			public void printItems(int separator, List<Bundle> printBundle)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();

				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(separator);
					_data.writeTypedList(printBundle);
					if (mRemote.transact(12, _data, _reply, 0) || getDefaultImpl() == null) {
						_reply.readException();
						return;
					}

					getDefaultImpl().printItems(separator, printBundle);
				} finally {
					_reply.recycle();
					_data.recycle();
				}

			}

			@Override
			public IBinder asBinder() {
				// Returns the remote binder, not this object, so callers holding the Proxy can
				// pass the underlying binder on.
				return mRemote;
			}

			@Override
			public void setSpacing(int between, int newLine) {
				try {
					Parcel _data = Parcel.obtain();
					Parcel _reply = Parcel.obtain();

					try {
						_data.writeInterfaceToken(DESCRIPTOR);
						_data.writeInt(between);
						_data.writeInt(newLine);
						if (mRemote.transact(20, _data, _reply, 0) || getDefaultImpl() == null) {
							_reply.readException();
						} else {
							getDefaultImpl().setSpacing(between, newLine);
						}
					} finally {
						_reply.recycle();
						_data.recycle();
					}
				} catch (Throwable thrown) {
					// sneakyThrow always throws, so it never returns. The throw keyword only tells
					// the compiler that this path ends.
					throw sneakyThrow(thrown);
				}

			}

			@Override
			public void setCallback(PrinterCallback callback) {
				try {
					Parcel _data = Parcel.obtain();
					Parcel _reply = Parcel.obtain();

					try {
						_data.writeInterfaceToken(DESCRIPTOR);
						// A null callback is sent as a null binder. Stub turns that back into a
						// callback through PrinterCallback.Stub.asInterface.
						_data.writeStrongBinder(callback != null ? callback.asBinder() : null);
						if (mRemote.transact(21, _data, _reply, 0) || getDefaultImpl() == null) {
							_reply.readException();
						} else {
							getDefaultImpl().setCallback(callback);
						}
					} finally {
						_reply.recycle();
						_data.recycle();
					}
				} catch (Throwable thrown) {
					throw sneakyThrow(thrown);
				}

			}

			@Override
			public void printText(int alignType, int fontSize, int format, String text)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();

				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(alignType);
					_data.writeInt(fontSize);
					_data.writeInt(format);
					// The text is written after the three ints, because Stub reads the string
					// last.
					_data.writeString(text);
					if (mRemote.transact(14, _data, _reply, 0) || getDefaultImpl() == null) {
						_reply.readException();
						return;
					}

					getDefaultImpl().printText(alignType, fontSize, format, text);
				} finally {
					_reply.recycle();
					_data.recycle();
				}

			}

			@Override
			public void cutPaper()
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();

				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if (mRemote.transact(18, _data, _reply, 0) || getDefaultImpl() == null) {
						_reply.readException();
						return;
					}

					getDefaultImpl().cutPaper();
				} finally {
					_reply.recycle();
					_data.recycle();
				}

			}

			@Override
			public void printBarcode(int alignType, int barcodeType, int format, String content)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();

				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(alignType);
					_data.writeInt(barcodeType);
					_data.writeInt(format);
					// Written in the same order that case 15 in onTransact reads it: alignment,
					// barcode type, format, then the content string.
					_data.writeString(content);
					if (mRemote.transact(15, _data, _reply, 0) || getDefaultImpl() == null) {
						_reply.readException();
						return;
					}

					getDefaultImpl().printBarcode(alignType, barcodeType, format, content);
				} finally {
					_reply.recycle();
					_data.recycle();
				}

			}

			@Override
			public void printImage(int alignType, int format, String path)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();

				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(alignType);
					_data.writeInt(format);
					// The path is sent as a string, not as file contents, so it is resolved by the
					// receiving process.
					_data.writeString(path);
					if (mRemote.transact(17, _data, _reply, 0) || getDefaultImpl() == null) {
						_reply.readException();
						return;
					}

					getDefaultImpl().printImage(alignType, format, path);
				} finally {
					_reply.recycle();
					_data.recycle();
				}

			}

			public String getInterfaceDescriptor() {
				// Returns the same token the Proxy writes at the head of each call.
				return DESCRIPTOR;
			}

			@Override
			public int getStatus()
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();

				int _reply_rv;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Same inverted structure as getState, using transaction code 1.
					if (!mRemote.transact(1, _data, _reply, 0) && getDefaultImpl() != null) {
						_reply_rv = getDefaultImpl().getStatus();
						return _reply_rv;
					}

					_reply.readException();
					_reply_rv = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}

				return _reply_rv;
			}

			@Override
			public void setAlign(int align)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();

				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(align);
					if (mRemote.transact(2, _data, _reply, 0) || getDefaultImpl() == null) {
						_reply.readException();
						return;
					}

					getDefaultImpl().setAlign(align);
				} finally {
					_reply.recycle();
					_data.recycle();
				}

			}

			@Override
			public void setBold(int param)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();

				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(param);
					if (mRemote.transact(3, _data, _reply, 0) || getDefaultImpl() == null) {
						_reply.readException();
						return;
					}

					getDefaultImpl().setBold(param);
				} finally {
					_reply.recycle();
					_data.recycle();
				}

			}

			@Override
			public void setItalic(int param)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();

				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(param);
					if (mRemote.transact(4, _data, _reply, 0) || getDefaultImpl() == null) {
						_reply.readException();
						return;
					}

					getDefaultImpl().setItalic(param);
				} finally {
					_reply.recycle();
					_data.recycle();
				}

			}

			@Override
			public void setUnderline(int param)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();

				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(param);
					if (mRemote.transact(5, _data, _reply, 0) || getDefaultImpl() == null) {
						_reply.readException();
						return;
					}

					getDefaultImpl().setUnderline(param);
				} finally {
					_reply.recycle();
					_data.recycle();
				}

			}

			@Override
			public void setFontSize(int fontSize)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();

				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(fontSize);
					// Each single-int setter follows the same pattern. Only the code differs: 2
					// through 7 for alignment, bold, italic, underline, font size and inverse, 8
					// for feed, 9 for line height and 10 for density.
					if (mRemote.transact(6, _data, _reply, 0) || getDefaultImpl() == null) {
						_reply.readException();
						return;
					}

					getDefaultImpl().setFontSize(fontSize);
				} finally {
					_reply.recycle();
					_data.recycle();
				}

			}

			@Override
			public void setInverse(int param)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();

				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(param);
					if (mRemote.transact(7, _data, _reply, 0) || getDefaultImpl() == null) {
						_reply.readException();
						return;
					}

					getDefaultImpl().setInverse(param);
				} finally {
					_reply.recycle();
					_data.recycle();
				}

			}

			@Override
			public void setFeed(int count) {
				try {
					Parcel _data = Parcel.obtain();
					Parcel _reply = Parcel.obtain();

					try {
						_data.writeInterfaceToken(DESCRIPTOR);
						_data.writeInt(count);
						if (mRemote.transact(8, _data, _reply, 0) || getDefaultImpl() == null) {
							_reply.readException();
						} else {
							getDefaultImpl().setFeed(count);
						}
					} finally {
						_reply.recycle();
						_data.recycle();
					}
				} catch (Throwable thrown) {
					throw sneakyThrow(thrown);
				}

			}

			@Override
			public void setLineHeight(int height) {
				try {
					Parcel _data = Parcel.obtain();
					Parcel _reply = Parcel.obtain();

					try {
						_data.writeInterfaceToken(DESCRIPTOR);
						_data.writeInt(height);
						if (mRemote.transact(9, _data, _reply, 0) || getDefaultImpl() == null) {
							_reply.readException();
						} else {
							getDefaultImpl().setLineHeight(height);
						}
					} finally {
						_reply.recycle();
						_data.recycle();
					}
				} catch (Throwable thrown) {
					throw sneakyThrow(thrown);
				}

			}

			@Override
			public void setDensity(int level)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();

				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(level);
					if (mRemote.transact(10, _data, _reply, 0) || getDefaultImpl() == null) {
						_reply.readException();
						return;
					}

					getDefaultImpl().setDensity(level);
				} finally {
					_reply.recycle();
					_data.recycle();
				}

			}

			@Override
			public void printBitmap(int alignType, int format, byte[] figureData) {
				try {
					Parcel _data = Parcel.obtain();
					Parcel _reply = Parcel.obtain();

					try {
						_data.writeInterfaceToken(DESCRIPTOR);
						_data.writeInt(alignType);
						_data.writeInt(format);
						// The whole array goes into the transaction Parcel, so its size adds
						// directly to the payload of a single transaction.
						_data.writeByteArray(figureData);
						if (mRemote.transact(16, _data, _reply, 0) || getDefaultImpl() == null) {
							_reply.readException();
						} else {
							getDefaultImpl().printBitmap(alignType, format, figureData);
						}
					} finally {
						_reply.recycle();
						_data.recycle();
					}
				} catch (Throwable thrown) {
					throw sneakyThrow(thrown);
				}

			}

			@Override
			public void sendData(int type, byte[] data)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();

				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(type);
					// A null array is written as a null marker, and Stub receives null from
					// createByteArray.
					_data.writeByteArray(data);
					if (mRemote.transact(13, _data, _reply, 0) || getDefaultImpl() == null) {
						_reply.readException();
						return;
					}

					getDefaultImpl().sendData(type, data);
				} finally {
					_reply.recycle();
					_data.recycle();
				}

			}

			@Override
			public void printAll(List<Bundle> data)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();

				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// Unlike printItems, no int comes before the list, and Stub's case 23 reads
					// only the list.
					_data.writeTypedList(data);
					if (mRemote.transact(23, _data, _reply, 0) || getDefaultImpl() == null) {
						_reply.readException();
						return;
					}

					getDefaultImpl().printAll(data);
				} finally {
					_reply.recycle();
					_data.recycle();
				}

			}

			@Override
			public void setFontName(int type, String name) {
				try {
					Parcel _data = Parcel.obtain();
					Parcel _reply = Parcel.obtain();

					try {
						_data.writeInterfaceToken(DESCRIPTOR);
						_data.writeInt(type);
						// The type int comes before the name, matching case 11, which reads an int
						// and then a string.
						_data.writeString(name);
						if (mRemote.transact(11, _data, _reply, 0) || getDefaultImpl() == null) {
							_reply.readException();
						} else {
							getDefaultImpl().setFontName(type, name);
						}
					} finally {
						_reply.recycle();
						_data.recycle();
					}
				} catch (Throwable thrown) {
					throw sneakyThrow(thrown);
				}

			}

			// Rethrows a checked exception from a method that does not declare it.
			@SuppressWarnings("unchecked")
			private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
				// Generic erasure makes the cast unchecked, so the original exception object is
				// thrown unchanged. At each call site T is inferred as an unchecked type, so
				// callers need not declare it.
				throw (T) thrown;
			}
		}
	}

	/**
	 * Implements every method as a no-op. Getters return 0 and asBinder returns null, so an
	 * instance can be passed to setDefaultImpl as a fallback that accepts every call and changes
	 * nothing.
	 */
	class Default
			implements UPrinter {
		@Override
		public void setParams(Bundle args) {}

		@Override
		public void flush() {}

		@Override
		public int getState() {
			// Returns 0 without contacting any service. getStatus below does the same.
			return 0;
		}

		@Override
		public void printItems(int mode, List<Bundle> dataList) {}

		@Override
		public IBinder asBinder() {
			// No binder backs this implementation, so there is nothing to pass to another process.
			return null;
		}

		@Override
		public void setSpacing(int between, int newLine) {}

		@Override
		public void setCallback(PrinterCallback callback) {}

		@Override
		public void printText(int alignType, int fontSize, int format, String text) {}

		@Override
		public void cutPaper() {}

		@Override
		public void printBarcode(int alignType, int barcodeType, int format, String content) {}

		@Override
		public void printImage(int alignType, int format, String path) {}

		@Override
		public int getStatus() {
			return 0;
		}

		@Override
		public void setAlign(int type) {}

		@Override
		public void setBold(int enable) {}

		@Override
		public void setItalic(int enable) {}

		@Override
		public void setUnderline(int enable) {}

		@Override
		public void setFontSize(int fontSize) {}

		@Override
		public void setInverse(int enable) {}

		@Override
		public void setFeed(int n) {}

		@Override
		public void setLineHeight(int height) {}

		@Override
		public void setDensity(int level) {}

		@Override
		public void printBitmap(int alignType, int format, byte[] figureData) {}

		@Override
		public void sendData(int type, byte[] data) {}

		@Override
		public void printAll(List<Bundle> data) {}

		@Override
		public void setFontName(int type, String name) {}
	}
}
