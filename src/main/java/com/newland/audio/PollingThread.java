/*
 * Owns the worker thread that runs PollingTask, plus the running and collecting flags that the
 * task reads and writes through the static accessors. start does nothing while running and begins
 * in detection mode. stop clears running and lets the loop end on its next check.
 */
package com.newland.audio;

final class PollingThread {
	private AudioQueue sampler;
	private boolean running = false;
	private boolean isCollecting = false;
	private Thread thread;
	private DeviceSession listener;

	public PollingThread(DeviceSession listener, AudioQueue sampler) {
		this.sampler = sampler;
		this.listener = listener;
	}

	public static final void setCollecting(PollingThread poller, boolean collecting) {
		poller.isCollecting = collecting;
	};

	public static final boolean isRunning(PollingThread poller) {
		return poller.running;
	};

	public static final AudioQueue getSampler(PollingThread poller) {
		return poller.sampler;
	}

	public static final void setRunning(PollingThread poller, boolean running) {
		poller.running = running;
	}

	public static final boolean isCollecting(PollingThread poller) {
		return poller.isCollecting;
	};

	public static final DeviceSession getListener(PollingThread poller) {
		return poller.listener;
	};

	public void start() {
		if (running)
			return;

		running = true;
		isCollecting = false;

		thread = new Thread(new PollingTask(this));
		thread.start();
	}

	public void stop() {
		try {
			if (running) {
				running = false;
				// Waits at most 30 ms, which is shorter than the task's 50 ms sleep, so the worker
				// may still be finishing a pass when stop returns.
				thread.join(30);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
