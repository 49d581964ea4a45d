/*
 * Holds the per-connection state of an audio-jack card reader and handles the frames decoded from
 * its signal. onData routes each frame by its command byte at index 3. Power-on replies set the
 * KSN and key level and mark the device ready; 0xF1 and 0xF2 frames trigger a raw reply or a
 * transmitter adjustment. 0x11 frames run a stop-and-wait exchange in which a phase bit alternates
 * per frame and every frame is answered with a confirm frame. Timeouts are armed through
 * postMessage and later handled by retry, resendCommand, resetFrames or onStop. Results and errors
 * go to the listener from SwiperController.readConfig when one is set.
 */
package com.newland.audio;

import android.content.Context;
import android.media.AudioManager;
import android.os.Environment;

import com.reader.api.DeviceStates;

final class DeviceSession
{
	final SwiperController controller;

	private boolean initialized;
	private String ksn;
	/**
	 * Low six bits of the version byte in a 0x3A power-on reply.
	 */
	private int level;
	/**
	 * Counts decode errors in onData; it returns to 0 after exceeding 3 or on a frame with status
	 * 0.
	 */
	private int retryCount;
	/**
	 * Set once an 0xF1 frame has been answered, so later ones get no reply until retry() clears
	 * it.
	 */
	boolean retrying;
	private boolean responded;

	/**
	 * Number of packets in the pending outgoing data; 0 means the last command fits in one frame.
	 */
	private int frameCount;
	private int frameIndex;
	/**
	 * Alternating bit compared with bit 0x10 of an 0x11 frame's control nibble; a frame is
	 * accepted only when the two agree.
	 */
	private boolean phase;
	/**
	 * True while a sent frame has no acknowledgement yet; resendCommand acts only while it is set.
	 */
	private boolean awaitingAck;
	private int resendCount;
	/**
	 * Increased by resendCount each time a frame is acknowledged. It is passed to the listener and
	 * then zeroed in onPayload and resetFrames.
	 */
	private int bytesSent;

	private byte[] lastPayload;
	/**
	 * Payload bytes collected so far for a multi-frame incoming message.
	 */
	private int byteCount;

	private Context context;
	private ReaderError lastError;

	public DeviceSession(SwiperController controller, Context context)
	{
		this.controller = controller;
		initialized = false;
		ksn = "";
		level = 0;
		retryCount = 0;
		retrying = false;
		responded = false;

		frameCount = 0;
		frameIndex = 0;
		phase = false;
		awaitingAck = false;
		resendCount = 0;
		bytesSent = 0;

		lastPayload = null;
		byteCount = 0;

		this.context = context;
	}

	public boolean isEnabled()
	{
		// Always returns false, so AudioRecorder never opens its log file.
		return false;
	}

	private void postMessage(int messageType, long delay)
	{
		// Sets which handler the detector runs and after what delay; callers pass -1 to cancel a
		// pending timeout.
		SwiperController.getHeadsetDetector(controller).setMode(messageType, delay);
	}

	public static void setLevel(DeviceSession session, int level)
	{
		session.level = level;
	}

	public static void setKsn(DeviceSession session, String ksn)
	{
		session.ksn = ksn;
	}

	public static void setInitialized(DeviceSession session, boolean initialized)
	{
		session.initialized = initialized;
	}

	public static boolean isResponded(DeviceSession session)
	{
		return session.responded;
	}

	public static void setRetryCount(DeviceSession session, int retryCount)
	{
		session.retryCount = retryCount;
	}

	public static void setAwaitingAck(DeviceSession session, boolean awaitingAck)
	{
		session.awaitingAck = awaitingAck;
	}

	/**
	 * Frames shorter than 4 bytes are ignored. 0x3A needs 15 bytes: the level is data[4] & 0x3F
	 * (0x45 gives 5), and the KSN is bytes 5–12 as 16 hex digits. 0x3B needs 27 bytes and takes
	 * the KSN from bytes 17–24. A reply that is too short leaves the KSN empty but still marks the
	 * session initialized. Any other command returns before that. Afterwards the KSN is published,
	 * and the ready path runs only when the controller status is non-zero.
	 */
	private void onPowerOnResponse(byte[] data)
	{
		System.out.println("上电成功！！！！！！！！！！！！！");
		if (data == null || data.length < 4)
		{
			return;
		}
		else
		{
			switch (data[3])
			{
			case 58:
				if (data.length >= 15)
				{
					byte version = data[4];
					level = version & 0x3F;

					// Each byte prints as exactly two hex digits; negative bytes print as their
					// unsigned value, so 0xFF gives "FF".
					ksn = String.format("%02X%02X%02X%02X%02X%02X%02X%02X", data[5], data[6], data[7], data[8], data[9], data[10], data[11], data[12]);
					System.out.println("Ver:" + version + "\nksn:" + ksn);
					System.out.println("SDK:3.2.1_ME11");
				}
				else
				{
					ksn = "";
				}
				break;
			case 59:
				if (data.length >= 27)
				{
					ksn = String.format("%02X%02X%02X%02X%02X%02X%02X%02X", data[17], data[18], data[19], data[20], data[21], data[22], data[23], data[24]);
				}
				else
				{
					ksn = "";
				}
				break;
			default:
				return;
			}

			initialized = true;
			responded = true;
			SwiperController.setMessage(controller, ksn);
			if (SwiperController.getStatus(controller) == 0)
			{
				return;
			}
			else
			{
				startRecording();
				return;
			}
		}
	}

	public static boolean isPhase(DeviceSession session)
	{
		return session.phase;
	}

	public static void setFrameCount(DeviceSession session, int frameCount)
	{
		session.frameCount = frameCount;
	}

	public static void setResponded(DeviceSession session, boolean responded)
	{
		session.responded = responded;
	}

	public static void setPhase(DeviceSession session, boolean phase)
	{
		session.phase = phase;
	}

	public static void setFrameIndex(DeviceSession session, int frameIndex)
	{
		session.frameIndex = frameIndex;
	}

	public static void setResendCount(DeviceSession session, int resendCount)
	{
		session.resendCount = resendCount;
	}

	public static void setByteCount(DeviceSession session, int byteCount)
	{
		session.byteCount = byteCount;
	}

	public static void setBytesSent(DeviceSession session, int bytesSent)
	{
		session.bytesSent = bytesSent;
	}

	/**
	 * Moves the controller to the waiting state and tells the listener, if one is set.
	 */
	public void waitForDevice()
	{
		SwiperController.setState(controller, DeviceStates.ReaderState.STATE_WAITING_FOR_DEVICE);
		if (SwiperController.readConfig(controller) != null)
		{
			SwiperController.readConfig(controller).onWaitingForDevice();
		}
	}

	/**
	 * Message type 5 makes resendCommand run after the delay.
	 */
	public void scheduleResend(int delay)
	{
		SwiperController.getControlState(controller).postMessage(5, delay);
	}

	/**
	 * Message type 1 makes retry run after the delay.
	 */
	public void scheduleTimeout(long time)
	{
		SwiperController.getControlState(controller).postMessage(1, time);
	}

	/**
	 * Stops the controller first, then rewrites the code on the passed object itself: -3 is kept;
	 * codes above -4 become -2; lower codes become -3 when the reader's message for that code is
	 * the KSN/key-not-set text, and -1 otherwise. For example, -5 with any other message becomes
	 * -1. A null error is replaced by a new -1 "unknown error". The listener receives the code and
	 * message, and the stored error is then cleared.
	 */
	public void onError(ReaderError error)
	{
		controller.stop();
		if (error == null)
		{
			error = new ReaderError(-1,"unknown error");
		}
		else if (error.code != -3)
		{
			if (error.code > -4)
			{
				error.code = -2;
			}
			else if ("KSN/密钥尚未设置".equals(ReaderError.fromCode((byte) error.code).message))
			{
				error.code = -3;
			}
			else
			{
				error.code = -1;
			}
		}
		lastError = error;
		if (SwiperController.readConfig(controller) != null)
		{
			SwiperController.readConfig(controller).onError(SwiperController.getControlState(this.controller).lastError.code, SwiperController.getControlState(this.controller).lastError.message);
		}
		SwiperController.getControlState(controller).lastError = null;
	}

	public void onData(DecodedData decoded)
	{
		// 发生错误
		if (decoded.getErrorCode() != 0)
		{
			decoded.getErrorCode();

			// 出现错误时重试3次
			if ((decoded.status == 0) || (++this.retryCount > 3))
			{
				retryCount = 0;
			}

			return;
		}

		// 设备自动上传过来的数据
		for (int i = 0; i < decoded.getCount(); i++)
		{
			byte[] datab = decoded.getFrame(i);
			if (datab == null)
			{
				// A null frame stops processing of the remaining frames in this batch, not just
				// this one.
				return;
			}
			if (datab.length < 4)
			{
				continue;
			}

			byte data = datab[3];
			switch (data)
			{
			case (byte) 0xF1:
				if (datab.length < 5)
				{
					break;
				}
				if (!retrying)
				{
					retrying = true;

					// -14 is 0xF2 as a signed byte, so the reply is 0xF2 followed by the byte the
					// device sent.
					byte[] reply =
					{ -14, datab[4] };
					SwiperController.getTransmitter(controller).sendRaw(reply, true);
				}

				break;

			case (byte) 0xF2:
				if (datab.length < 5)
				{
					break;
				}

				// Bits 4–6 of data[4] choose the adjustment; for example, 0x25 masks to 0x20 and
				// gives adjust(0, 1, 0). Values 0x50–0x70 change nothing.
				int le_status = datab[4] & 0x70;
				if (le_status == 0)
				{
					SwiperController.getTransmitter(controller).adjust(1, 0, 0);
				}
				else if (le_status == 0x10)
				{
					SwiperController.getTransmitter(controller).adjust(2, 0, 0);

				}
				else if (le_status == 0x20)
				{
					SwiperController.getTransmitter(controller).adjust(0, 1, 0);

				}
				else if (le_status == 0x30)
				{
					SwiperController.getTransmitter(controller).adjust(0, 2, 0);
				}
				else if (le_status == 0x40)
				{
					SwiperController.getTransmitter(controller).adjust(0, 0, 1);
				}

				break;
			// 数据传送
			case 0x11:
				// Keeps the high nibble of byte 1: 0x20 marks an acknowledgement, 0x40 a complete
				// reply, 0x10 the phase, and 0x80 more frames to follow.
				byte code = (byte) (datab[1] & 0xF0);

				if ((code & 0x20) != 0)
				{
					int tmp = code & 0x10;

					// An acknowledgement counts only if its phase bit matches the current phase; a
					// stale one is ignored and the resend timer keeps running.
					if ((tmp != 0) && SwiperController.getControlState(controller).phase || ((tmp == 0) && !SwiperController.getControlState(controller).phase))
					{
						if (SwiperController.getControlState(controller).frameCount == 0)
						{
							SwiperController.getControlState(controller).phase = (!SwiperController.getControlState(controller).phase);
							SwiperController.getControlState(controller).awaitingAck = false;
							SwiperController.getControlState(controller).bytesSent += SwiperController.getControlState(controller).resendCount;
							SwiperController.getControlState(controller).resendCount = 0;

							SwiperController.setEncodedFrame(this.controller, null);
							SwiperController.getControlState(controller).responded = true;
						}
						else
						{
							// The transfer is complete once the last packet has been acknowledged
							// or no pending data is left; all outgoing state is then cleared.
							if ((SwiperController.getControlState(controller).frameIndex == SwiperController.getControlState(controller).frameCount - 1) || (SwiperController.getPendingData(controller) == null))
							{
								SwiperController.getControlState(controller).phase = (!SwiperController.getControlState(controller).phase);
								SwiperController.getControlState(controller).frameCount = 0;
								SwiperController.getControlState(controller).frameIndex = 0;
								SwiperController.setPendingData(controller, null);

								SwiperController.getControlState(controller).awaitingAck = false;
								SwiperController.getControlState(controller).bytesSent += SwiperController.getControlState(controller).resendCount;
								SwiperController.getControlState(controller).resendCount = 0;

								SwiperController.setEncodedFrame(this.controller, null);
								SwiperController.getControlState(controller).responded = true;

								break;
							}
							SwiperController.getControlState(controller).frameIndex += 1;

							SwiperController.getControlState(controller).phase = (!SwiperController.getControlState(controller).phase);
							// The flag carries the phase in 0x10 and marks non-final packets with
							// 0x80: -128 is 0x80 and -0x70 is 0x90, while the last packet uses
							// 0x10 or 0x00.
							byte flag = -128;

							byte[] frame;
							if (SwiperController.getControlState(controller).frameIndex == SwiperController.getControlState(controller).frameCount - 1)
							{
								if (SwiperController.getControlState(controller).phase)
									flag = 0x10;
								else
									flag = 0x00;
								// The last packet takes whatever remains. For example, with packet
								// size 100 and 250 pending bytes, index 2 starts at offset 200 and
								// carries 50 bytes.
								int offset = this.frameIndex * SwiperController.getPacketSize();
								int len = SwiperController.getPendingData(controller).length - offset;
								frame = new byte[len + 1];
								System.arraycopy(SwiperController.getPendingData(controller), offset, frame, 1, len);
							}
							else
							{
								if (SwiperController.getControlState(controller).phase)
								{
									flag = -0x70;
								}
								frame = new byte[SwiperController.getPacketSize() + 1];
								System.arraycopy(SwiperController.getPendingData(controller), this.frameIndex * SwiperController.getPacketSize(), frame, 1, SwiperController.getPacketSize());
							}

							frame[0] = 0x11;
							byte[] encodedFrame = SwiperController.buildFrame(frame, flag);
							SwiperController.getSampler(controller).stop();

							SwiperController.setEncodedFrame(this.controller, encodedFrame);

							int numSamples = SwiperController.getTransmitter(this.controller).play(encodedFrame);
							// The resend wait grows with the length of the played frame; for
							// example, 9600 samples gives 800 + 100 = 900.
							SwiperController.setResponseDelay(800 + numSamples / 96);

							// 等待设备回复，超时后重发
							SwiperController.getControlState(controller).scheduleResend(SwiperController.getResponseDelay());

							SwiperController.getControlState(controller).awaitingAck = true;
							SwiperController.getControlState(controller).bytesSent += SwiperController.getControlState(controller).resendCount;
							SwiperController.getControlState(controller).resendCount = 0;
						}
					}
				}
				else if ((code & 0x40) != 0)
				{
					if (datab.length < 6)
					{
						break;
					}
					// A complete reply also acknowledges the pending frame, so the outgoing state
					// is cleared as it is for 0x20.
					SwiperController.getControlState(controller).phase = (!SwiperController.getControlState(controller).phase);
					SwiperController.getControlState(controller).awaitingAck = false;
					SwiperController.getControlState(controller).bytesSent += SwiperController.getControlState(controller).resendCount;
					SwiperController.getControlState(controller).resendCount = 0;
					SwiperController.setEncodedFrame(this.controller, null);
					SwiperController.getControlState(controller).responded = true;

					byte[] CONFIRM_DATA =
					{ 0x11 };
					byte[] confirmFrame = SwiperController.buildFrame(CONFIRM_DATA, SwiperController.getControlState(controller).phase ? (byte) 0x30 : (byte) 0x20);

					SwiperController.getSampler(controller).stop();
					int numSamples = SwiperController.getTransmitter(this.controller).play(confirmFrame);
					try
					{
						// Waits numSamples / 96 for the confirm to finish playing before handing
						// on the payload.
						Thread.sleep(numSamples / 96);
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}

					// The payload is bytes 4 to length − 3, dropping the 4-byte header and 2
					// trailing bytes; a 10-byte frame gives bytes 4–7.
					byte[] payload = new byte[datab.length - 6];
					System.arraycopy(datab, 4, payload, 0, datab.length - 6);
					onPayload(payload);
				}
				// 数据
				else if ((SwiperController.getControlState(controller).frameCount == 0) && (!SwiperController.getControlState(controller).awaitingAck))
				{
					if (datab.length < 6)
					{
						break;
					}
					// Cancels any pending type-3 timeout; scheduleRetry below arms a new one for
					// the next frame.
					postMessage(3, -1);

					int tmp = code & 0x10;
					if ((tmp != 0) && SwiperController.getControlState(controller).phase || ((tmp == 0) && !SwiperController.getControlState(controller).phase))
					{
						SwiperController.getControlState(controller).phase = (!SwiperController.getControlState(controller).phase);

						int end = tmp != 0 ? (byte) 0x30 : (byte) 0x20;
						byte[] CONFIRM_DATA =
						{ 0x11 };

						byte[] confirmFrame = SwiperController.buildFrame(CONFIRM_DATA, (byte) end);

						SwiperController.getSampler(controller).stop();

						int numSamples = SwiperController.getTransmitter(this.controller).play(confirmFrame);

						byte[] payload;
						if (SwiperController.getResponseBuffer(controller) != null)
						{
							// Appends this frame's payload to the bytes collected from earlier
							// frames of the same message.
							payload = new byte[SwiperController.getResponseBuffer(controller).length + datab.length - 6];
							System.arraycopy(SwiperController.getResponseBuffer(controller), 0, payload, 0, SwiperController.getResponseBuffer(controller).length);

							System.arraycopy(datab, 4, payload, SwiperController.getResponseBuffer(controller).length, datab.length - 6);
						}
						else
						{
							payload = new byte[datab.length - 6];
							System.arraycopy(datab, 4, payload, 0, datab.length - 6);
						}

						SwiperController.setResponseBuffer(controller, payload);
						SwiperController.getControlState(controller).byteCount += datab.length - 6;

						// 最后一帧
						if ((code & 0xFFFFFF80) == 0)
						{
							try
							{
								Thread.sleep(numSamples / 96);
								System.out.println("" + numSamples / 96);
							}
							catch (InterruptedException e)
							{
								e.printStackTrace();
							}

							onPayload(SwiperController.getResponseBuffer(controller));
							SwiperController.setResponseBuffer(this.controller, null);
							SwiperController.getControlState(controller).byteCount = 0;
							break;
						}
					}
					else
					{
						// A frame with the old phase is a repeat of data already stored; it is
						// confirmed again with its own phase and its data is not added.
						byte[] confirmFrame = SwiperController.buildFrame(new byte[] { 0x11 }, tmp != 0 ? (byte) 0x30 : (byte) 0x20);
						SwiperController.getSampler(controller).stop();
						SwiperController.getTransmitter(this.controller).play(confirmFrame);
					}

					scheduleRetry();
				}

				break;
			// reply CMD
			case 0x3A:
			case 0x3B:
				SwiperController.cancelTimeout(controller);
				postMessage(1, -1);

				onPowerOnResponse(datab);

				break;
			default:
				break;
			}
		}

		return;
	}

	/**
	 * Hands the payload and the bytesSent count to the listener, then clears both so each payload
	 * is reported only once.
	 */
	public void onPayload(byte[] payload)
	{
		this.lastPayload = payload;
		if (SwiperController.readConfig(controller) != null)
		{
			SwiperController.readConfig(controller).onDataReceived(SwiperController.getControlState(controller).lastPayload, SwiperController.getControlState(controller).bytesSent);
		}

		SwiperController.getControlState(controller).lastPayload = null;
		SwiperController.getControlState(controller).bytesSent = 0;
	}

	public void onIdle()
	{

	}

	public void scheduleRetry()
	{
		// Message type 3, 4000 ms; on expiry the headset monitor calls resetFrames.
		SwiperController.getControlState(controller).postMessage(3, 4000);
	}

	/**
	 * Acts only before the power-on reply has arrived. If the controller's count was 0, it
	 * restarts the transmitter and arms another 3500 ms retry; when that one also expires, the
	 * count reaches 2 and onStop gives up.
	 */
	public void retry()
	{
		SwiperController.setRetryCount(this.controller, SwiperController.getRetryCount(controller) + 1);
		if (!this.initialized)
		{
			if (SwiperController.getRetryCount(this.controller) > 1)
			{
				onStop();
				return;
			}

			// Cleared so the next 0xF1 frame gets a reply again.
			this.retrying = false;
			SwiperController.getSampler(this.controller).stop();
			SwiperController.getTransmitter(this.controller).stop();
			if (SwiperController.getState(this.controller) != DeviceStates.ReaderState.STATE_IDLE)
			{
				System.out.println("retry start...");

				try
				{
					Thread.sleep(50);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
				SwiperController.getTransmitter(this.controller).start();
			}
			scheduleTimeout(3500L);
		}
	}

	public void resumeRecording()
	{
		// The listener is told only while the controller reports itself ready.
		if (!SwiperController.isReady(controller))
			return;
		if (SwiperController.readConfig(controller) != null)
		{
			SwiperController.readConfig(controller).onResumed();
		}
	}

	public void reset()
	{
		// The KSN message is cleared and the controller stopped before the listener hears of the
		// reset and the disconnect.
		SwiperController.setMessage(controller, "");
		controller.stop();
		if (!SwiperController.isReady(controller))
			return;
		if (SwiperController.readConfig(controller) != null)
		{
			SwiperController.readConfig(controller).onReset();
			SwiperController.readConfig(controller).onDisconnected();
		}
	}

	public void startRecording()
	{
		// Status 3 is set before the listener is told the device is ready.
		SwiperController.setStatus(controller, 3);
		SwiperController.setState(controller, DeviceStates.ReaderState.STATE_RECORDING);
		if (SwiperController.readConfig(controller) != null)
		{
			SwiperController.readConfig(controller).onDeviceReady();
		}
	}

	public void onStop()
	{
		controller.stop();
		if (!SwiperController.isReady(controller))
			return;

		if (SwiperController.readConfig(controller) != null)
		{
			SwiperController.readConfig(controller).onDeviceNotFound();
		}
	}

	/**
	 * Abandons both the outgoing packet transfer and any partly received message. It reports the
	 * failure with bytesSent + 2, then zeroes the count.
	 */
	public void resetFrames()
	{
		SwiperController.getControlState(controller).frameCount = 0;
		SwiperController.getControlState(controller).frameIndex = 0;
		SwiperController.setPendingData(controller, null);

		SwiperController.getControlState(controller).awaitingAck = false;
		SwiperController.getControlState(controller).resendCount = 0;
		SwiperController.setEncodedFrame(controller, null);
		this.responded = true;

		SwiperController.setResponseBuffer(controller, null);
		SwiperController.getControlState(controller).byteCount = 0;
		if (SwiperController.readConfig(controller) != null)
		{
			SwiperController.readConfig(controller).onTransferFailed(SwiperController.getControlState(controller).bytesSent + 2);
		}
		SwiperController.getControlState(controller).bytesSent = 0;
	}

	/**
	 * The frame is replayed at most twice, each time re-arming the type-5 timeout; when the third
	 * timeout expires, resetFrames runs. resendCount therefore goes 0 → 1 → 2 → reset.
	 */
	public void resendCommand()
	{
		if (this.awaitingAck)
		{
			if (this.resendCount < 2)
			{
				SwiperController.getTransmitter(this.controller).play(SwiperController.getEncodedFrame(this.controller));
				System.out.println("onResendCmd!");
				SwiperController.getControlState(controller).scheduleResend(SwiperController.getResponseDelay());
				this.resendCount += 1;
			}
			else
			{
				this.awaitingAck = false;
				this.resendCount = 0;
				resetFrames();
			}
		}
	}

	public AudioManager getAudioManager()
	{
		return (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
	}

	/**
	 * Builds <external storage>/Android/data/<package name>/files from the context's package name.
	 */
	public String getRecordDirectory()
	{
		String sdcardDir = Environment.getExternalStorageDirectory().getAbsolutePath();
		String folderName = this.context.getPackageName();
		return sdcardDir + "/Android/data/" + folderName + "/files";
	}

	public Context getContext()
	{
		return this.context;
	}

}
