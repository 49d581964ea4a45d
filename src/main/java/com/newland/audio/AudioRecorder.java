/*
 * Captures 44100 Hz mono 16-bit PCM from the microphone on a background thread, smooths each read
 * with two passes of a three-tap filter, and adds 2205-sample blocks to the shared AudioQueue.
 * start() sets the volatile recording flag and launches a thread whose AudioRecorderTask calls
 * runRecording and then recordLoop. stop() clears the flag and waits up to one second for that
 * thread. When the session reports itself enabled, each block is also appended as little-endian
 * bytes to a timestamped log file in the session's record directory. Recorder setup and read
 * failures are reported through session.onError.
 */
package com.newland.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.text.format.Time;

import java.io.File;
import java.io.FileOutputStream;

final class AudioRecorder
{
	/**
	 * Capture rate in Hz; at this rate one 2205-sample block spans 50 ms.
	 */
	final int sampleRate = 44100;
	private DeviceSession session;
	/**
	 * Volatile so the capture thread sees stop() clear it and leaves its loop.
	 */
	private volatile boolean recording = false;
	private String logDir = null;
	private Thread recordThread;
	private AudioQueue queue;
	/**
	 * Replaced on each run of recordLoop and released in that method's finally block.
	 */
	AudioRecord recorder = null;

	public AudioRecorder(DeviceSession session, AudioQueue queue)
	{
		this.queue = queue;
		this.session = session;
		this.logDir = this.session.getRecordDirectory();
	}

	public static void runRecording(AudioRecorder recorder)
	{
		recorder.recordLoop();
	}

	/**
	 * Mode 3 sets each interior sample to (previous + 2 × current + next) / 4, working left to
	 * right; other modes leave the array unchanged. For [0, 8, 0] the middle becomes (0 + 16 + 0)
	 * / 4 = 4. The sum is computed in int, so it cannot overflow before the cast, and the first
	 * and last entries are never rewritten.
	 */
	private static void filterSamples(short[] samples, int mode)
	{

		if (mode == 3)
		{
			for (int i = 2; i < samples.length; i++)
			{
				// samples[i-2] has already been smoothed on the previous step, so the filter feeds
				// its own output forward rather than using only the raw neighbours.
				samples[(i - 1)] = ((short) (( samples[(i - 2)] + 2 * samples[(i - 1)] + samples[i]) / 4));
			}

			return;
		}

	}

	// 录音并送入队列，可选地把采样写入本地日志文件
	private void recordLoop()
	{
		// Stays null when logging is off or file setup fails, and every write below is then
		// skipped.
		FileOutputStream logFileOutputStream = null;
		if (this.session.isEnabled())
		{
			try
			{
				System.out.println(this.logDir);
				File dir = new File(this.logDir);
				if (!dir.exists() && !dir.mkdirs())
				{
					System.err.println("Create Dir error");
				}

				Time time = new Time();
				time.setToNow();
				// Time.month counts from zero, hence the +1; the name combines device model,
				// Android release and local time to the second.
				File logFile = new File(this.logDir + "/" + Build.MODEL + "_" + Build.VERSION.RELEASE + "_"+ String.format("%04d-%02d-%02d_%02d-%02d-%02d", time.year, time.month + 1, time.monthDay, time.hour, time.minute, time.second) + ".log");
				// Deleting any same-named file first means the append-mode stream below starts
				// from an empty file.
				if (logFile.exists())
				{
					logFile.delete();
				}

				logFile.createNewFile();
				System.out.println(logFile.getAbsolutePath());
				logFileOutputStream = new FileOutputStream(logFile, true);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

		}

		try
		{
			// The platform minimum is in bytes and is raised to at least 8820 bytes (4410 samples,
			// 0.1 s at 44100 Hz mono), then doubled. For example, a minimum of 3584 becomes 8820
			// and then 17640.
			int bufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
			if (bufferSize < 8820)
			{
				bufferSize = 8820;
			}

			bufferSize <<= 1;

			// A recorder left over from an earlier run is released before a new one is created.
			if ((this.recorder != null) && (this.recorder.getState() != AudioRecord.STATE_UNINITIALIZED))
			{
				this.recorder.release();
			}
			this.recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
			int i = 0;
			// Polls the recorder's state up to five times at 50 ms intervals, about 250 ms in all;
			// if it is still not initialized, the failure is reported and the method returns, and
			// the finally block still releases the recorder and closes the log.
			while (true)
			{
				if ((i < 5) && (this.recorder.getState() != AudioRecord.STATE_INITIALIZED))
				{
					try
					{
						Thread.sleep(50);
					}
					catch (Exception ignored)
					{
					}
					i += 1;
					continue;
				}

				if (this.recorder.getState() == AudioRecord.STATE_INITIALIZED) 
					break;

				this.session.onError(ReaderError.RECORDER_INIT_FAILED);
				return;
			}

			this.recorder.startRecording();
			// Two samples carried from the previous block go in slots 0–1, and the 2205 newly read
			// samples go in slots 2–2206.
			short window[] = new short[2209];
			short readBuffer[] = new short[2205];

			int num_no_data = 0;
			// Only the first two entries are used; they hold the filtered samples at
			// window[2205..2206], which become the left neighbours of the next read.
			short carry[] = new short[4];

			while (this.recording)
			{
				Thread.sleep(5);

				int n = this.recorder.read(readBuffer, 0, readBuffer.length);

				// Empty or failed reads are counted. Once more than five occur in a row,
				// RECORDER_READ_FAILED is reported on each further one. The count is reset only
				// after a block is queued.
				if (n <= 0)
				{
					num_no_data += 1;
					if (num_no_data > 5)
					{
						this.session.onError(ReaderError.RECORDER_READ_FAILED);
					}
					continue;
				}

				System.arraycopy(carry, 0, window, 0, 2);
				System.arraycopy(readBuffer, 0, window, 2, readBuffer.length);

				filterSamples(window, 3);
				filterSamples(window, 3);

				short[] block = new short[2205];
				// The block is window[1..2205], so it starts with the last carried sample.
				// Consecutive blocks therefore join without a gap, one sample behind the raw
				// input.
				System.arraycopy(window, 1, block, 0, block.length);
				System.arraycopy(window, 2205, carry, 0, 2);
				// More than 50 queued blocks, about 2.5 s of audio, are dropped all at once, so a
				// slow consumer resumes with current audio instead of a growing backlog.
				if (this.queue.size() > 50)
				{
					System.out.println("Incoming Queue full!, Clear It!\n");
					this.queue.clear();
				}

				this.queue.add(block);
				// 4410 bytes is 2205 samples at two bytes each, written low byte first.
				byte[] pcmBytes = new byte[4410];

				if (logFileOutputStream != null)
				{
					try
					{

						for (int k = 0;  k < block.length;  k++)
						{
							pcmBytes[(k * 2)] = ((byte) (block[k] & 0xFF));
							pcmBytes[(1 + k * 2)] = ((byte) (block[k] >>> 8));
						}
						logFileOutputStream.write(pcmBytes);
						logFileOutputStream.flush();
					}
					catch (Exception e)
					{
						e.printStackTrace();
						try
						{
							logFileOutputStream.close();
						}
						catch (Exception ignored)
						{
						}

						// After a write failure, logging stops for the rest of this run but
						// capture and queueing continue.
						logFileOutputStream = null;
					}
				}

				Thread.sleep(10);
				num_no_data = 0;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			// The recorder is stopped only while it is actively recording and is released in every
			// case, including the init-failure return.
			if (this.recorder != null)
			{
				try
				{
					if (this.recorder.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING)
					{
						this.recorder.stop();
					}
				}
				catch (Exception e)
				{
					System.err.println("unexcept recorder status!");
					e.printStackTrace();
				}

				this.recorder.release();
			}

			if (logFileOutputStream != null)
			{
				try
				{
					logFileOutputStream.close();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

			}
		}
	}

	public void start()
	{
		// Synchronized with stop() so only one capture thread is started. The flag is set before
		// the thread runs, so its loop starts with recording true.
		synchronized (this)
		{
			if (isRecording())
				return;

			this.recording = true;
			this.recordThread = new Thread(new AudioRecorderTask(this));
			this.recordThread.setPriority(Thread.NORM_PRIORITY);
			this.recordThread.start();
		}
	}

	public void stop()
	{
		// join waits at most 1000 ms. If the loop is still busy after that, stop returns anyway
		// and the thread finishes on its own.
		synchronized (this)
		{
			if (this.recording)
			{
				this.recording = false;
			}
			try
			{
				if (this.recordThread.isAlive())
				{
					this.recordThread.join(1000);

				}
			}
			catch (Exception ignored)
			{

			}

		}
	}

	public boolean isRecording()
	{
		return this.recording;
	}
}
