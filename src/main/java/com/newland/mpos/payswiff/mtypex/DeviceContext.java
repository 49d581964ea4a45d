package com.newland.mpos.payswiff.mtypex;

import com.newland.mpos.payswiff.mtype.ConnectionCloseEvent;
import com.newland.mpos.payswiff.mtype.Device;
import com.newland.mpos.payswiff.mtype.DeviceRTException;
import com.newland.mpos.payswiff.mtype.event.DeviceEventListener;
import com.newland.mpos.payswiff.mtype.log.DeviceLogger;
import com.newland.mpos.payswiff.mtype.log.DeviceLoggerFactory;
import com.newland.mpos.payswiff.mtype.util.ISOUtils;
import com.newland.mpos.payswiff.mtypex.b.DeviceResult;
import com.newland.mpos.payswiff.mtypex.c.CancellableTask;
import com.newland.mpos.payswiff.mtypex.conn.DeviceTransport;
import com.newland.mpos.payswiff.mtypex.protocol.InstructionPacker;
import com.newland.mpos.payswiff.mtypex.request.AbstractRequest;

import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * One connection to a device: runs one command at a time over the transport and parses its reply.
 * <p>
 * A frame is STX (0x02), the payload length as 2 BCD bytes, the payload, ETX (0x03) and an LRC (the XOR of the
 * bytes from the length to ETX). A command's payload is its packed form (command code, fields); a reply's payload
 * is the command code, a 2-character response code ("00" for success) and the reply fields. A lone CAN (0x18)
 * tells the device to drop the command it is running.
 */
public class DeviceContext {

	/**
	 * Frame delimiters and the cancel byte. ETX is checked on every reply. CAN is sent on its own,
	 * outside any frame.
	 */
	public static final byte STX = 0x02;
	public static final byte ETX = 0x03;
	public static final byte CAN = 0x18;
	public static final String RESPONSE_OK = "00";

	/** How often a waiting command looks whether it was cancelled. */
	private static final long POLL_MS = 50;

	private static final DeviceLogger logger = DeviceLoggerFactory.getLogger(DeviceContext.class);

	private final DeviceTransport transport;
	private final DeviceEventListener<ConnectionCloseEvent> closeListener;
	/**
	 * commandLock keeps one command on the link at a time and is held for the whole wait.
	 * writeLock is separate so that a cancel from another thread can still be written while a
	 * command waits.
	 */
	private final Object commandLock = new Object();
	private final Object writeLock = new Object();
	/**
	 * Bytes read but not yet consumed stay here between commands, so the next command first sees
	 * whatever is left of an earlier reply.
	 */
	private final byte[] inBuffer = new byte[512];
	private int inPos;
	private int inEnd;
	/**
	 * Read by abort() without commandLock, hence volatile.
	 */
	private volatile AbstractRequest current;
	private volatile boolean aborted;
	private volatile boolean closed;
	private Device owner;

	public DeviceContext(DeviceTransport transport, DeviceEventListener<ConnectionCloseEvent> closeListener) {
		this.transport = transport;
		this.closeListener = closeListener;
	}

	public void open() throws IOException {
		transport.open();
	}

	public Device getOwner() {
		return owner;
	}

	public void setOwner(Device owner) {
		this.owner = owner;
	}

	public boolean isClosed() {
		return closed;
	}

	/**
	 * Sends the command and waits for its reply.
	 *
	 * @return the reply, read into the command's response class; null when the command was cancelled
	 * @throws DeviceRTException when the device answers with a response code other than "00" (the exception's
	 *                           code is that response code read as hex), on timeout, or when the link fails
	 */
	public DeviceResult execute(AbstractRequest request, long timeout, TimeUnit unit) {
		synchronized (commandLock) {
			if (closed) {
				throw new DeviceRTException(DeviceRTException.DEVICE_CLOSED, "device is closed");
			}
			byte[] payload = InstructionPacker.pack(request);
			// The deadline covers the write and every read of the reply.
			long deadline = System.currentTimeMillis() + unit.toMillis(timeout);
			// current is set and aborted cleared before attach. A cancel() that finds the context
			// attached then aborts this command, and one made before attach is caught by the
			// isCancelled check below.
			current = request;
			aborted = false;
			if (request instanceof CancellableTask) {
				((CancellableTask) request).attach(this);
			}
			try {
				if (request instanceof CancellableTask && ((CancellableTask) request).isCancelled()) {
					return null;
				}
				logger.debug("send:" + ISOUtils.hexString(payload));
				write(frame(payload));
				byte[] code = request.getSpec().code();
				while (true) {
					byte[] reply = readFrame(deadline);
					if (reply == null) {
						return null;
					}
					logger.debug("recv:" + ISOUtils.hexString(reply));
					// a reply left over from an earlier, cancelled command is skipped
					if (reply.length >= 4 && reply[0] == code[0] && reply[1] == code[1]) {
						return parseReply(request, reply);
					}
				}
			} catch (TimeoutException e) {
				// The device may still be running the command; CAN tells it to drop it before the
				// next command is sent.
				sendCancel();
				throw new DeviceRTException(DeviceRTException.TIMEOUT, "device did not answer in " + timeout + " " + unit);
			} catch (IOException e) {
				// The link is unusable; once it is closed, later commands fail at once with
				// DEVICE_CLOSED.
				close(e);
				throw new DeviceRTException(DeviceRTException.LINK_ERROR, "device link failed", e);
			} finally {
				if (request instanceof CancellableTask) {
					((CancellableTask) request).detach();
				}
				// Cleared so that a late cancel() of this request no longer aborts the next
				// command.
				current = null;
			}
		}
	}

	/** Ends the wait of the given command, if it is the one running, and tells the device to drop it. */
	public void abort(AbstractRequest request) {
		// Runs on the cancelling thread. readByte sees the flag within one poll slice of 50 ms.
		if (current == request) {
			aborted = true;
			sendCancel();
		}
	}

	/** Closes the link; the close listener hears a ConnectionCloseEvent carrying the cause (null: a user close). */
	public void close(Throwable cause) {
		if (closed) {
			return;
		}
		// closed is set before transport.close(). A read that fails because of it reaches close(e)
		// again, which returns above, so the listener hears one event.
		closed = true;
		// A command still waiting then returns null instead of waiting for its deadline.
		aborted = true;
		transport.close();
		if (closeListener != null) {
			ModuleSupport.deliver(closeListener, new ConnectionCloseEvent(cause));
		}
	}

	private DeviceResult parseReply(AbstractRequest request, byte[] reply) {
		// Bytes 0-1 are the command code and 2-3 the response code; execute has already checked
		// that there are at least 4.
		String responseCode = new String(reply, 2, 2);
		if (!RESPONSE_OK.equals(responseCode)) {
			int code;
			try {
				// A code such as "1A" becomes 26.
				code = Integer.parseInt(responseCode, 16);
			} catch (NumberFormatException e) {
				code = DeviceRTException.FRAME_ERROR;
			}
			throw new DeviceRTException(code, "device answered " + responseCode + " to "
					+ request.getClass().getSimpleName());
		}
		// Reply fields start after the command code and the response code.
		DeviceResult result = InstructionPacker.unpack(reply, 4, reply.length, request.getSpec().response());
		result.setResponseCode(responseCode);
		return result;
	}

	/**
	 * Errors are only logged, so a failed cancel does not replace the timeout or abort that caused
	 * it.
	 */
	private void sendCancel() {
		try {
			write(new byte[]{CAN});
		} catch (IOException e) {
			logger.error("failed to send cancel", e);
		}
	}

	private void write(byte[] data) throws IOException {
		synchronized (writeLock) {
			transport.write(data);
		}
	}

	public static byte[] frame(byte[] payload) {
		// STX, 2 length bytes, the payload, ETX and LRC: 5 bytes more than the payload.
		byte[] f = new byte[payload.length + 5];
		f[0] = STX;
		// 4 BCD digits, so a 300-byte payload gives 03 00.
		byte[] len = ISOUtils.intToBCD(payload.length, 4, true);
		f[1] = len[0];
		f[2] = len[1];
		System.arraycopy(payload, 0, f, 3, payload.length);
		f[f.length - 2] = ETX;
		// The LRC covers the length, payload and ETX, not STX.
		f[f.length - 1] = lrc(f, 1, f.length - 1);
		return f;
	}

	public static byte lrc(byte[] b, int from, int to) {
		byte x = 0;
		for (int i = from; i < to; i++) {
			x ^= b[i];
		}
		return x;
	}

	/** The payload of the next well-formed frame, or null when the wait was aborted. */
	private byte[] readFrame(long deadline) throws IOException, TimeoutException {
		while (true) {
			Integer b = readByte(deadline);
			if (b == null) {
				return null;
			}
			// Anything before STX is skipped.
			if (b != STX) {
				continue;
			}
			byte[] head = readBytes(2, deadline);
			if (head == null) {
				return null;
			}
			int len = ISOUtils.bcdToInt(head, 0, 2);
			// The payload followed by ETX.
			byte[] rest = readBytes(len + 1, deadline);
			if (rest == null) {
				return null;
			}
			byte[] whole = new byte[len + 3];
			System.arraycopy(head, 0, whole, 0, 2);
			System.arraycopy(rest, 0, whole, 2, rest.length);
			Integer check = readByte(deadline);
			if (check == null) {
				return null;
			}
			// whole holds the length, payload and ETX, the same bytes that frame() checksums.
			if (whole[whole.length - 1] != ETX || lrc(whole, 0, whole.length) != (byte) (int) check) {
				throw new DeviceRTException(DeviceRTException.FRAME_ERROR, "bad reply frame");
			}
			return Arrays.copyOfRange(whole, 2, 2 + len);
		}
	}

	private byte[] readBytes(int n, long deadline) throws IOException, TimeoutException {
		byte[] out = new byte[n];
		for (int i = 0; i < n; i++) {
			Integer b = readByte(deadline);
			if (b == null) {
				return null;
			}
			out[i] = (byte) (int) b;
		}
		return out;
	}

	private Integer readByte(long deadline) throws IOException, TimeoutException {
		while (inPos >= inEnd) {
			if (aborted) {
				return null;
			}
			long left = deadline - System.currentTimeMillis();
			if (left <= 0) {
				throw new TimeoutException();
			}
			try {
				// Waits at most 50 ms at a time, so aborted and the deadline are checked between
				// slices.
				inEnd = transport.read(inBuffer, 0, inBuffer.length, Math.min(left, POLL_MS), TimeUnit.MILLISECONDS);
				inPos = 0;
			} catch (TimeoutException slice) {
				// An empty slice is not a timeout; only the overall deadline is.
				inEnd = 0;
				inPos = 0;
			}
		}
		// Masked to 0..255.
		return inBuffer[inPos++] & 0xFF;
	}
}
