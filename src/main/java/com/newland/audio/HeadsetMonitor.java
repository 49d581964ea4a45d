/*
 * Runs a low-priority background timer that wakes every 200 ms and, once the deadline set by
 * setMode has passed, calls a session handler chosen by mode. The modes are: 0 for onStop, 1 for
 * retry, 2–4 for resetFrames, 5 for resendCommand, and any other value for onError with TIMEOUT.
 * The deadline is cleared before dispatch, so each one fires at most once, and -1 means nothing is
 * pending. In mode 0 with a deadline pending, the loop also reads the sticky headset-plug
 * broadcast and cancels the deadline once a headset with a microphone is reported. start launches
 * the loop through HeadsetMonitorTask.
 */
package com.newland.audio;

import android.content.Intent;
import android.content.IntentFilter;

final class HeadsetMonitor
{
	private DeviceSession session; // 监听耳机 检卡器
	private boolean running;
	private int mode = 0;
	/**
	 * Absolute wall-clock time in ms, or -1 when no timeout is pending.
	 */
	private long deadline;
	private Thread worker;

	public HeadsetMonitor(DeviceSession session)
	{
		this.session = session;
		this.running = false;
		this.deadline = -1L;
	}

	// 运行
	public static void runWorker(HeadsetMonitor monitor)
	{
		monitor.monitorLoop();
	}

	// 耳机状态正确
	public static boolean isHeadsetConnected(Intent intent)
	{
		// Both the "state" and "microphone" extras must be at least 1; a missing intent means not
		// connected.
		if (intent != null)
		{
			int hasMic = intent.getExtras().getInt("microphone");
			int pluggedState = intent.getExtras().getInt("state");
			return (pluggedState >= 1 && hasMic >= 1);
		}
		return false;
	}

	private void monitorLoop()
	{
		// running is set on the worker thread itself, not in start().
		this.running = true;
		this.deadline = -1;
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.HEADSET_PLUG");

		while (this.running)
		{
			try
			{
				Thread.sleep(200L);
				;

				// 检查有没有耳机插入
				if (deadline > 0)
				{

					if (this.deadline < System.currentTimeMillis())
					{
						this.deadline = -1;
						switch (this.mode)
						{
						// 检查
						case 0:
							this.session.onStop();
							continue;

						// 重试
						case 1:
							this.session.retry();
							continue;
						case 2:
							this.session.resetFrames();
							continue;
						case 3:
							this.session.resetFrames();
							continue;
						case 4:
							this.session.resetFrames();
							continue;
						case 5:
							this.session.resendCommand();
							continue;

						}
						this.session.onError(ReaderError.TIMEOUT);
					}
					else if (this.mode == 0)
					{
						// Passing a null receiver returns the last sticky HEADSET_PLUG broadcast
						// without registering anything.
						Intent intent = this.session.getContext().registerReceiver(null, filter);
						if (isHeadsetConnected(intent))
						{
							this.deadline = -1;
						}
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		return;
	}

	public void start()
	{
		if (this.running)
		{
			return;
		}
		this.worker = new Thread(new HeadsetMonitorTask(this));
		this.worker.setPriority(Thread.MIN_PRIORITY);
		this.worker.start();
	}

	public void setMode(int mode, long delay)
	{
		this.mode = mode;
		// A delay of zero or less clears the deadline but still changes the mode. For example,
		// setMode(5, 900) fires resendCommand about 900–1100 ms later, because the loop polls
		// every 200 ms.
		if (delay <= 0)
		{
			this.deadline = -1;
			return;
		}
		this.deadline = (System.currentTimeMillis() + delay);
	}

	public void stop()
	{
		try
		{
			if (!this.running)
				return;
			this.running = false;
			// Waits only 30 ms; the loop may still be in its 200 ms sleep and can finish after
			// stop returns.
			this.worker.join(30L);
			this.worker = null;
			return;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}
}
