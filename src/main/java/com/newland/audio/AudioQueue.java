package com.newland.audio;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Microphone sample blocks between the recorder and the decoder. {@link #stop()} drops what is
 * queued and ignores new blocks (the phone's own tones while it plays) until {@link #clear()}.
 */
final class AudioQueue {

    private final ConcurrentLinkedQueue<short[]> blocks = new ConcurrentLinkedQueue<short[]>();
    private volatile boolean stopped;

    public void add(short[] samples) {
        // Blocks arriving between stop() and clear() are dropped, and null is never queued.
        if (!stopped && samples != null) {
            blocks.add(samples);
        }
    }

    /** The oldest block, or null when none is queued. */
    public short[] read() {
        return blocks.poll();
    }

    public int size() {
        return blocks.size();
    }

    public void clear() {
        // Empties first and only then accepts again, so only blocks added from now on remain.
        blocks.clear();
        stopped = false;
    }

    public void stop() {
        // The flag is set before emptying, so later adds are refused rather than queued.
        stopped = true;
        blocks.clear();
    }
}
