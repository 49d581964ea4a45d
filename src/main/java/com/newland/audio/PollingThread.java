package com.newland.audio;

final class PollingThread {
	/**
	 * Source of sampled audio blocks that the polling task drains.
	 */
	private AudioQueue sampler;
	private boolean running = false;
	private boolean isCollecting = false;
	private Thread thread;
	private DeviceSession listener;

	public PollingThread(DeviceSession listener, AudioQueue sampler) {
		this.sampler = sampler;
		this.listener = listener;
	}

	/**
	 * Static accessors give PollingTask access to the private state.
	 */
	public static final void setCollecting(PollingThread a, boolean b) {
		a.isCollecting = b;
	};

	public static final boolean isRunning(PollingThread a) {
		return a.running;
	};

	public static final AudioQueue getSampler(PollingThread a) {
		return a.sampler;
	}

	public static final void setRunning(PollingThread a, boolean b) {
		a.running = b;
	}

	public static final boolean isCollecting(PollingThread a) {
		return a.isCollecting;
	};

	public static final DeviceSession getListener(PollingThread a) {
		return a.listener;
	};

	/**
	 * Repeated calls while running are ignored, so only one polling task exists at a time.
	 */
	public void start2() {
		if (running)
			return;

		running = true;
		// Each run starts in detection mode, not collection mode.
		isCollecting = false;

		thread = new Thread(new PollingTask(this));
		thread.start();
	}

	public void stop() {
		try {
			if (running) {
				running = false;
				// Waits at most 30 ms. The task sleeps 50 ms per loop, so it may still be running
				// when this returns.
				thread.join(30);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
