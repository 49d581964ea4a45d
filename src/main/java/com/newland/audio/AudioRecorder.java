package com.newland.audio;

import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.text.format.Time;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Records mono 16-bit audio at 44100 Hz, smooths it, and queues blocks of 2205 samples (50 ms). It
 * can also log the raw samples to a file.
 */
final class AudioRecorder
{
	final int sampleRate = 44100;
	private DeviceSession session;
	private volatile boolean recording = false;
	private String logDir = null;
	private Thread recordThread;
	private AudioQueue queue;
	AudioRecord recorder = null;

	public AudioRecorder(DeviceSession paramDeviceSession, AudioQueue queue)
	{
		this.queue = queue;
		this.session = paramDeviceSession;
		this.logDir = this.session.getRecordDirectory();
	}

	public static void runRecording(AudioRecorder paramAudioRecorder)
	{
		paramAudioRecorder.recordLoop();
	}

	/**
	 * Mode 3 applies a [1,2,1]/4 smoothing pass in place. Because it works in place, each output
	 * uses the already-smoothed previous sample. Any other mode leaves the samples unchanged.
	 */
	private static void filterSamples(short[] paramArrayOfShort, int paramInt)
	{

		if (paramInt == 3)
		{
			for (int i = 2; i < paramArrayOfShort.length; i++)
			{
				paramArrayOfShort[(i - 1)] = ((short) (( paramArrayOfShort[(i - 2)] + 2 * paramArrayOfShort[(i - 1)] + paramArrayOfShort[i]) / 4));
			}

			return;
		}

	}

	// 录音并送入队列，可选地把采样写入本地日志文件
	private void recordLoop()
	{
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
				File logFile = new File(this.logDir + "/" + Build.MODEL + "_" + Build.VERSION.RELEASE + "_"+ String.format("%04d-%02d-%02d_%02d-%02d-%02d", time.year, time.month + 1, time.monthDay, time.hour, time.minute, time.second) + ".log");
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
			// The buffer is at least 8820 bytes, then doubled.
			int bufferSize = AudioRecord.getMinBufferSize(44100, 16, 2);
			if (bufferSize < 8820)
			{
				bufferSize = 8820;
			}

			bufferSize <<= 1;

			if ((this.recorder != null) && (this.recorder.getState() != 0))
			{
				this.recorder.release();
			}
			this.recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, 16, 2, bufferSize);
			int i = 0;
			while (true)
			{
				// Waits up to 250 ms for the recorder to initialize. If it still fails, the error
				// is reported and recording ends.
				if ((i < 5) && (this.recorder.getState() != 1))
				{
					try
					{
						Thread.sleep(50);
					}
					catch (Exception localException4)
					{
					}
					i += 1;
					continue;
				}

				if (this.recorder.getState() == 1) 
					break;

				this.session.onError(ReaderError.RECORDER_INIT_FAILED);
				return;
			}

			this.recorder.startRecording();
			short arrayOfShort1[] = new short[2209];
			short arrayOfShort2[] = new short[2205];

			int num_no_data = 0;
			short arrayOfShort0[] = new short[4];

			while (this.recording)
			{
				Thread.sleep(5);

				int n = this.recorder.read(arrayOfShort2, 0, arrayOfShort2.length);

				// Reads that return nothing are counted. From the sixth in a row onward, the error
				// is reported on every empty read.
				if (n <= 0)
				{
					num_no_data += 1;
					if (num_no_data > 5)
					{
						this.session.onError(ReaderError.RECORDER_READ_FAILED);
					}
					continue;
				}

				// Prepends the last 2 samples of the previous block, so the filter is continuous
				// across block boundaries. Output samples 1 to 2205 are the ones kept.
				System.arraycopy(arrayOfShort0, 0, arrayOfShort1, 0, 2);
				System.arraycopy(arrayOfShort2, 0, arrayOfShort1, 2, arrayOfShort2.length);

				filterSamples(arrayOfShort1, 3);
				filterSamples(arrayOfShort1, 3);

				short[] arrayOfSample = new short[2205];
				System.arraycopy(arrayOfShort1, 1, arrayOfSample, 0, arrayOfSample.length);
				System.arraycopy(arrayOfShort1, 2205, arrayOfShort0, 0, 2);
				// When more than 50 blocks are waiting, about 2.5 s of audio, the queue is cleared
				// to drop stale audio.
				if (this.queue.size() > 50)
				{
					System.out.println("Incoming Queue full!, Clear It!\n");
					this.queue.clear();
				}

				this.queue.add(arrayOfSample);
				byte[] arrayOfByte = new byte[4410];

				if (logFileOutputStream != null)
				{
					try
					{

						for (int i1 = 0;  i1 < arrayOfSample.length;  i1++)
						{
							// Writes little-endian 16-bit PCM. A write failure closes the log and
							// recording continues without it.
							arrayOfByte[(i1 * 2)] = ((byte) (arrayOfSample[i1] & 0xFF));
							arrayOfByte[(1 + i1 * 2)] = ((byte) (arrayOfSample[i1] >>> 8));
						}
						logFileOutputStream.write(arrayOfByte);
						logFileOutputStream.flush();
					}
					catch (Exception localException2)
					{
						localException2.printStackTrace();
						try
						{
							logFileOutputStream.close();
						}
						catch (Exception localException3)
						{
						}

						logFileOutputStream = null;
					}
				}

				Thread.sleep(10);
				num_no_data = 0;
			}
		}
		catch (Exception localException1)
		{
			localException1.printStackTrace();
		}
		finally
		{
			if (this.recorder != null)
			{
				try
				{
					if (this.recorder.getRecordingState() == 3)
					{
						this.recorder.stop();
					}
				}
				catch (Exception localException7)
				{
					System.err.println("unexcept recorder status!");
					localException7.printStackTrace();
				}

				this.recorder.release();
			}

			if (logFileOutputStream != null)
			{
				try
				{
					logFileOutputStream.close();
				}
				catch (Exception localException6)
				{
					localException6.printStackTrace();
				}

			}
		}
	}

	public void start()
	{
		synchronized (this)
		{
			if (isRecording())
				return;

			this.recording = true;
			this.recordThread = new Thread(new AudioRecorderTask(this));
			this.recordThread.setPriority(5);
			this.recordThread.start();
		}
	}

	/**
	 * Signals the loop to end and waits up to 1 s for it to finish.
	 */
	public void stop()
	{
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
			catch (Exception localException)
			{

			}

		}
	}

	public boolean isRecording()
	{
		return this.recording;
	}
}
