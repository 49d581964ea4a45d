/*
 * Carries the outcome of an asynchronous card read as an immutable event. The four public
 * constructors all funnel into the private one, so each leaves the fields it does not take at null
 * or 0. Success and cancellation are not stored but derived: no exception plus a reader array
 * means success, and no exception with no array means the user cancelled.
 */
package com.newland.mpos.payswiff.mtype.module.common.cardreader;

import com.newland.mpos.payswiff.mtype.ModuleType;
import com.newland.mpos.payswiff.mtype.event.DeviceEvent;

/**
 * The end of an asynchronous card read: the readers a card was presented to, an error, or neither when the
 * read was cancelled.
 */
public class OpenCardReaderEvent implements DeviceEvent {

	private final ModuleType[] openedCardReaders;
	private final int resultCode;
	private final byte[] cardInfo;
	private final Exception exception;

	public OpenCardReaderEvent() {
		this(null, 0, null, null);
	}

	public OpenCardReaderEvent(ModuleType[] openedCardReaders) {
		this(openedCardReaders, 0, null, null);
	}

	public OpenCardReaderEvent(ModuleType[] openedCardReaders, int resultCode, byte[] cardInfo) {
		this(openedCardReaders, resultCode, cardInfo, null);
	}

	/**
	 * An exception alone marks a failure, so isSuccess and isUserCanceled both return false. A
	 * non-null reader array counts as success even when it is empty.
	 */
	public OpenCardReaderEvent(Exception exception) {
		this(null, 0, null, exception);
	}

	private OpenCardReaderEvent(ModuleType[] openedCardReaders, int resultCode, byte[] cardInfo, Exception exception) {
		this.openedCardReaders = openedCardReaders;
		this.resultCode = resultCode;
		this.cardInfo = cardInfo;
		this.exception = exception;
	}

	public boolean isSuccess() {
		return exception == null && openedCardReaders != null;
	}

	public boolean isUserCanceled() {
		return exception == null && openedCardReaders == null;
	}

	public ModuleType[] getOpenedCardReaders() {
		return openedCardReaders;
	}

	public int getResultCode() {
		return resultCode;
	}

	public byte[] getCardInfo() {
		return cardInfo;
	}

	public Exception getException() {
		return exception;
	}
}
