/*
 * Drives an audio-jack card reader by wiring one DeviceSession to a recorder, a polling thread, a
 * headset monitor and a transmitter, with the recorder and polling thread sharing one AudioQueue.
 * It also frames outgoing APDUs for playback. Use runs start, which checks the headset, starts the
 * recorder, polling thread and transmitter, and arms a 10-second response timer; then sendData for
 * each command; then stop or release. The many static accessors let the session, the receiver and
 * the timer task read and change this controller's private fields, so most state here is shared
 * with those classes.
 */
package com.newland.audio;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import com.reader.api.DeviceStates;
import com.newland.reader.CardReader2;

import java.util.Timer;
import java.util.TimerTask;

public final class SwiperController extends CardReader2 {
	private AudioQueue sampler;
	private AudioRecorder recorder;
	private PollingThread pollingThread;
	private HeadsetMonitor headsetDetector;
	private Transmitter transmitter;
	private HeadsetReceiver headsetReceiver;
	private boolean ready;
	private int retryCount = 0;
	private byte[] encodedFrame = null;
	private byte[] pendingData = null;
	private byte[] responseBuffer = null;
	private DeviceSession controlState = null;
	private int mode = 1;
	private DeviceStates.ReaderState state = DeviceStates.ReaderState.STATE_IDLE;
	private int status;
	private boolean detecting = false;
	/**
	 * Static, so the split size is shared by every instance; an APDU longer than this is sent as
	 * several frames.
	 */
	private static int packetSize = 250;
	private String message = "";
	/**
	 * Also static; it holds the last value computed by sendData and handed to scheduleResend.
	 */
	private static int responseDelay;
	private Timer timer = null; // 超时
	private TimerTask timeoutTask = null;
	private boolean headsetPresent = false;
	private Context context;
	private DeviceStates.ReaderConfig config;

	public SwiperController(Context context, DeviceStates.ReaderConfig config) {
		this(context, config, 1);
	}

	private SwiperController(Context context, DeviceStates.ReaderConfig config, int mode) {
		// Only mode 1 is accepted, and the public constructor always passes 1.
		if (mode != 1)
			throw new IllegalStateException("Reader Type Error");

		this.mode = mode;
		this.config = config;
		this.context = context;

		// Created before init, because init hands this session to every worker it builds.
		this.controlState = new DeviceSession(this, context);

		this.init();
	}

	public static final DeviceStates.ReaderConfig readConfig(SwiperController controller) {
		return controller.config;
	}

	public static final void setRetryCount(SwiperController controller, int retryCount) {
		controller.retryCount = retryCount;
	}

	public static final void setState(SwiperController controller, DeviceStates.ReaderState state) {
		controller.state = state;
	}

	public static final void setMessage(SwiperController controller, String message) {
		controller.message = message;
	}

	public static final void setHeadsetPresent(SwiperController controller, boolean headsetPresent) {
		controller.headsetPresent = headsetPresent;
	}

	public static final void setPendingData(SwiperController controller, byte[] pendingData) {
		controller.pendingData = pendingData;
	}

	public static final byte[] buildFrame(byte[] data, byte frameControl) {
		// The layout is a start byte, two length bytes, the data, a checksum and an end byte. The
		// top nibble of frameControl fills the high half of byte 1, and the length keeps only 12
		// bits. For example, 300 data bytes (0x12C) with frameControl 0x60 give byte 1 = 0x61 and
		// byte 2 = 0x2C.
		byte[] frame = new byte[1 + 2 + data.length + 1 + 1];

		frame[0] = (byte) 0xA5;
		frame[1] = (byte) ((((data.length >> 8) & 0x0F) | (frameControl & 0xF0)) & 0xFF);
		frame[2] = (byte) (data.length & 0xFF);

		System.arraycopy(data, 0, frame, 3, data.length);

		frame[frame.length - 2] = Checksum.compute(frame, 1, frame.length - 2); // BCC
		frame[frame.length - 1] = (byte) 0x5A; // ETX

		return frame;
	}

	public static final DeviceSession getControlState(SwiperController controller) {
		return controller.controlState;
	}

	public static final void setResponseDelay(int responseDelay) {
		SwiperController.responseDelay = responseDelay;
	}

	public static final void setStatus(SwiperController controller, int status) {
		controller.status = status;
	}

	public static final void setEncodedFrame(SwiperController controller, byte[] encodedFrame) {
		controller.encodedFrame = encodedFrame;
	}

	private boolean beginSession(boolean isDetecting) {
		// Only an idle reader may begin a session; otherwise nothing is reset and false is
		// returned.
		if (this.state != DeviceStates.ReaderState.STATE_IDLE) {
			System.out.println("status != CSwiperControllerState.STATE_IDLE");

			return false;
		}

		DeviceSession.setKsn(this.controlState, "");
		DeviceSession.setLevel(this.controlState, 0);

		this.controlState.retrying = false;
		this.detecting = isDetecting;

		// The headset monitor is started before the plug check, and it stays started when the
		// check fails and status becomes 1.
		this.headsetDetector.start();
		if (!isHeadsetPlugged()) {
			this.status = 1;

			return false;
		} else {
			if (!this.detecting) {
				this.controlState.startRecording();
			}
			return startPolling();
		}
	}

	public static final HeadsetMonitor getHeadsetDetector(SwiperController controller) {
		return controller.headsetDetector;
	}

	public static final void setResponseBuffer(SwiperController controller, byte[] responseBuffer) {
		controller.responseBuffer = responseBuffer;
	}

	/**
	 * Replaces any pending timeout with a fresh Timer that runs ResponseTimeoutTask after 10
	 * seconds.
	 */
	private void scheduleTimeout(boolean isDetecting) {
		if (this.timer != null) {
			cancelTimeoutTask();
		}

		this.timer = new Timer();
		this.timeoutTask = new ResponseTimeoutTask(this);
		this.timer.schedule(this.timeoutTask, 10 * 1000);
	}

	public static final int getRetryCount(SwiperController controller) {
		return controller.retryCount;
	}

	public static final AudioQueue getSampler(SwiperController controller) {
		return controller.sampler;
	}

	public static final Transmitter getTransmitter(SwiperController controller) {
		return controller.transmitter;
	}

	public static final DeviceStates.ReaderState getState(SwiperController controller) {
		return controller.state;
	}

	public static final int getResponseDelay() {
		return responseDelay;
	}

	public static final boolean isReady(SwiperController controller) {
		return controller.ready;
	}

	public static final int getPacketSize() {
		return packetSize;
	}

	public static final byte[] getEncodedFrame(SwiperController controller) {
		return controller.encodedFrame;
	}

	public static final int getStatus(SwiperController controller) {
		return controller.status;
	}

	private void init() {
		// Device details are printed only when the session reports it is enabled.
		if (this.controlState.isEnabled()) {
			System.out.println("MANUFACTURER: " + Build.MANUFACTURER);
			System.out.println("BRAND       : " + Build.BRAND);
			System.out.println("PRODUCT     : " + Build.PRODUCT);
			System.out.println("MODEL       : " + Build.MODEL);
			System.out.println("BOARD       : " + Build.BOARD);
			System.out.println("DEVICE      : " + Build.DEVICE);
			System.out.println("DISPLAY     : " + Build.DISPLAY);
		}

		this.state = DeviceStates.ReaderState.STATE_IDLE;
		this.status = 0;

		// The same AudioQueue goes to the recorder and to the polling thread, and startPolling
		// clears it before either starts.
		this.sampler = new AudioQueue();
		this.recorder = new AudioRecorder(this.controlState, this.sampler);
		this.headsetDetector = new HeadsetMonitor(this.controlState);
		this.pollingThread = new PollingThread(this.controlState, this.sampler);
		this.transmitter = new Transmitter(this.controlState);

		// Marks the reader ready and registers the headset receiver; registerReceiver skips a
		// second registration while one exists.
		this.setReady(true);
		this.registerReceiver();
	}

	public static final void cancelTimeout(SwiperController controller) {
		controller.cancelTimeoutTask();
	}

	private boolean startPolling() {
		// Status 2 is set just below, so a second start while status is 2 or 3 is refused and the
		// workers are not started twice.
		if (this.status == 2 || this.status == 3) {
			System.out.println("runStatusChange == STATUS_DETECTING || runStatusChange == STATUS_READY");

			return false;
		}

		this.status = 2;
		this.retryCount = 0;

		this.scheduleTimeout(this.detecting);

		this.sampler.clear();

		this.recorder.start();
		this.pollingThread.start();
		this.transmitter.start();

		// Besides the 10-second timer, the session arms its own timeout of 3500 here.
		this.controlState.scheduleTimeout(3500L);
		return true;
	}

	private void registerReceiver() {
		try {
			if (this.headsetReceiver == null) {
				this.headsetReceiver = new HeadsetReceiver(this, null);

				IntentFilter intentFilter = new IntentFilter();
				intentFilter.addAction("android.intent.action.HEADSET_PLUG");
				intentFilter.addAction("android.intent.action.MEDIA_BUTTON");
				// Highest priority, so this receiver gets ordered MEDIA_BUTTON broadcasts first
				// and its abortBroadcast keeps them from lower-priority receivers.
				intentFilter.setPriority(Integer.MAX_VALUE);

				this.context.registerReceiver(this.headsetReceiver, intentFilter);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static final byte[] getPendingData(SwiperController controller) {
		return controller.pendingData;
	}

	private void unregisterReceiver() {
		try {
			if (this.headsetReceiver != null) {
				this.context.unregisterReceiver(this.headsetReceiver);
			}

			// Cleared even when nothing was registered, so a later registerReceiver can register
			// again.
			this.headsetReceiver = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static final byte[] getResponseBuffer(SwiperController controller) {
		return controller.responseBuffer;
	}

	private void cancelTimeoutTask() {
		// Cleanup happens only when cancel() returns true; if the task already ran or was
		// cancelled, timer and timeoutTask stay set.
		if (this.timeoutTask != null && this.timeoutTask.cancel()) {
			this.timer.purge();
			this.timer.cancel();
			this.timeoutTask = null;
			this.timer = null;
		}
	}

	public static final boolean isHeadsetPresent(SwiperController controller) {
		return controller.headsetPresent;
	}

	@Override
	public void release() {
		// stop leaves status at 0, so the stop inside super.release returns at once, and
		// super.release then clears the singleton.
		this.stop();
		this.unregisterReceiver();
		super.release();
	}

	@Override
	public void setPacketSize(int packetSize) {
		// Writes the static field, so every controller uses the new size from now on.
		SwiperController.packetSize = packetSize;
	}

	@Override
	public void setConfig(DeviceStates.ReaderConfig config) {
		this.config = config;
	}

	@Override
	public void setReady(boolean ready) {
		this.ready = ready;
	}

	@Override
	public boolean sendData(byte[] apduPacket) {
		int apduLength = apduPacket.length;

		// Sending needs the previous frame to have been answered and the transmitter to be
		// running; otherwise it returns false with no state touched. responded is cleared at once,
		// so a second sendData before the reply also returns false.
		if (DeviceSession.isResponded(this.controlState) && this.transmitter != null && this.transmitter.isRunning()) {
			DeviceSession.setResponded(this.controlState, false);

			this.sampler.clear();

			byte[] data;
			byte frameControl;

			// A packet of exactly packetSize bytes still goes out in one frame.
			if (apduLength <= SwiperController.packetSize) {
				this.pendingData = null;
				DeviceSession.setFrameIndex(this.controlState, 0);
				DeviceSession.setFrameCount(this.controlState, 0);
				DeviceSession.setPhase(this.controlState, false);

				// One extra leading byte is reserved for the 0x11 set below.
				data = new byte[1 + apduLength];

				System.arraycopy(apduPacket, 0, data, 1, apduPacket.length);

				if (DeviceSession.isPhase(this.controlState))
					frameControl = (byte) 0x70;
				else
					frameControl = (byte) 0x60;
			} else {
				// The whole APDU is kept in pendingData; only its first packetSize bytes go into
				// this frame.
				this.pendingData = apduPacket;

				DeviceSession.setFrameIndex(this.controlState, 0);
				// The frame count is the ceiling of length over packetSize: 600 bytes at 250 give
				// 1 + 2 = 3 frames, and 500 bytes give exactly 2.
				DeviceSession.setFrameCount(this.controlState,
						(apduPacket.length % SwiperController.packetSize == 0) ? (apduPacket.length / SwiperController.packetSize) : (1 + apduPacket.length/ SwiperController.packetSize));
				DeviceSession.setPhase(this.controlState, false);

				data = new byte[1 + SwiperController.packetSize];

				System.arraycopy(apduPacket, 0, data, 1, SwiperController.packetSize);

				if (DeviceSession.isPhase(this.controlState))
					frameControl = (byte) 0xF0;
				else
					frameControl = (byte) 0xE0;
			}

			data[0] = (byte) 0x11;
			this.encodedFrame = SwiperController.buildFrame(data, frameControl);

			// The delay is 800 plus the play() result divided by 96; for example, a result of 9600
			// gives 800 + 100 = 900, which scheduleResend receives.
			SwiperController.setResponseDelay(800 + this.transmitter.play(this.encodedFrame) / 96);
			this.controlState.scheduleResend(SwiperController.responseDelay);

			// Ack tracking starts fresh for this frame: awaiting is set, and the resend and byte
			// counters are zeroed.
			DeviceSession.setAwaitingAck(this.controlState, true);
			DeviceSession.setResendCount(this.controlState, 0);
			DeviceSession.setBytesSent(this.controlState, 0);

			return true;
		}
		return false;
	}

	@Override
	public boolean isReady() {
		return this.ready;
	}

	@Override
	public DeviceStates.ReaderState getState() {
		return this.state;
	}

	@Override
	public void start() {
		// Detecting mode: the link runs and the device is ready once the reader answers the
		// power-on (recording first would mark it ready and stop startPolling from running).
		this.beginSession(true);
	}

	@Override
	public void stop() {
		// Status 0 means nothing is running, so a repeated stop does nothing.
		if (this.status == 0)
			return;

		this.cancelTimeoutTask();

		DeviceSession.setInitialized(this.controlState, false);
		DeviceSession.setRetryCount(this.controlState, 0);
		this.controlState.retrying = false;
		DeviceSession.setFrameCount(this.controlState, 0);
		DeviceSession.setFrameIndex(this.controlState, 0);
		this.pendingData = null;
		DeviceSession.setAwaitingAck(this.controlState, false);
		DeviceSession.setResendCount(this.controlState, 0);
		this.encodedFrame = null;
		DeviceSession.setResponded(this.controlState, false);
		this.responseBuffer = null;
		DeviceSession.setByteCount(this.controlState, 0);

		// In detecting mode, state and status go back to idle before the workers stop; otherwise
		// they do so only after the workers have stopped.
		if (this.detecting)
		{
			this.state = DeviceStates.ReaderState.STATE_IDLE;
			this.status = 0;
		}

		this.pollingThread.stop();
		this.headsetDetector.stop();

		if (this.transmitter != null && this.transmitter.isRunning()) {
			this.transmitter.stop();
		}

		if (this.recorder.isRecording()) {
			this.recorder.stop();
		}

		if (!this.detecting)
		{
			this.state = DeviceStates.ReaderState.STATE_IDLE;
			this.status = 0;
		}
	}

	@Override
	public boolean isHeadsetPlugged() {
		IntentFilter filterStickyIntent = new IntentFilter();
		filterStickyIntent.addAction("android.intent.action.HEADSET_PLUG");

		// Passing a null receiver makes registerReceiver return the last sticky HEADSET_PLUG
		// intent without registering anything.
		return HeadsetMonitor.isHeadsetConnected(this.context.registerReceiver(null, filterStickyIntent));
	}

	@Override
	public DeviceStates.ReaderConfig getConfig() {
		return this.config;
	}

}
