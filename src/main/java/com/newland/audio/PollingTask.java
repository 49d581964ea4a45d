/*
 * Worker loop that reads an audio chunk every 50 ms and waits for the detector to report a signal.
 * It then gathers chunks into a 55000-sample buffer and decodes them with the format found at
 * detection. Detection and collection alternate through the collecting flag it shares with its
 * PollingThread, and the idle notice and decoded data go to that thread's DeviceSession.
 */
package com.newland.audio;

class PollingTask implements Runnable {
	final PollingThread owner;

	public PollingTask(PollingThread owner) {
		this.owner = owner;
	}

	public void run() {
		short buffer[] = new short[55000];
		int offset = 0;

		DecodeInfo decodeInfo = new DecodeInfo();
		int prevLevel = 0;

		while (PollingThread.isRunning(this.owner)) {
			try {
				Thread.sleep(50);

				short samples[] = PollingThread.getSampler(this.owner).read();
				if (samples == null)
					continue;

				if (!PollingThread.isCollecting(this.owner)) {
					decodeInfo = SignalDecoder.detect(samples, 0, samples.length);
					if (decodeInfo.level >= 0) {
						if (decodeInfo.level > 200)
							offset = 0;

						PollingThread.getListener(this.owner).onIdle();
						// Because collecting is set here, the block below also appends this same
						// chunk in the same pass.
						PollingThread.setCollecting(this.owner, true);
					} else {
						if (prevLevel < decodeInfo.level) {
							prevLevel = decodeInfo.level;
							offset = 0;
						} else {
							if (decodeInfo.level >= -3 && prevLevel < -50) {
								offset = 0;
								System.out.println("Perheps DATA");
							}
							if (decodeInfo.level >= -3) {
								prevLevel = 0;
							}
							offset = 0;
						}
					}
				}

				if (PollingThread.isCollecting(this.owner)) {
					// Copies only what still fits in the 55000 samples; a full buffer is decoded
					// below.
					int count = Math.min(samples.length, buffer.length - offset);
					System.arraycopy(samples, 0, buffer, offset, count);
					offset += count;

					// Decoding waits while the newest chunk's strength is not positive, unless
					// more than 52795 samples are buffered. For example, at 52795 it keeps
					// collecting and at 52796 it decodes.
					int level = SignalDecoder.signalStrength(samples, 0, samples.length);
					if (level <= 0) {
						if (offset <= 52795)
							continue;
					}

					try {
						if (PollingThread.getListener(this.owner).isEnabled())
							System.out.printf("To decode %d samples\n", offset);

						DecodedData decodedData = SignalDecoder.decode(decodeInfo.format, buffer, offset);
						if (decodedData != null)
							PollingThread.getListener(this.owner).onData(decodedData);
					} catch (Exception e) {
						e.printStackTrace();
					}

					PollingThread.setCollecting(this.owner, false);
					offset = 0;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		PollingThread.setRunning(this.owner, false);
	}
}
