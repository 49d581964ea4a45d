/*
 * Runs the phone's audio-jack link against the simulated card reader through Robolectric's audio
 * shadows. Setup announces a plugged headset with a microphone, hooks the reader into playback and
 * recording, and only then obtains the CardReader2 instance bound to the callback config. The
 * config turns callbacks into strings on a queue, which the test reads in arrival order with a
 * timeout. Teardown releases the link before unhooking the reader.
 */
package com.newland;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.newland.reader.CardReader2;
import com.reader.api.DeviceStates;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The raw audio-jack link (CardReader2 / SwiperController) against the ME11 reader stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AudioJackJobTest {

    private final Me11Reader reader = new Me11Reader();
    /**
     * Polled with a timeout by next(), so the test waits for callbacks instead of assuming they
     * have already arrived.
     */
    private final BlockingQueue<String> events = new LinkedBlockingQueue<String>();
    private CardReader2 link;

    /**
     * Only ready, not found, data, transfer failed and error put anything on the queue, so the
     * other callbacks can never disturb the expected event order.
     */
    private final DeviceStates.ReaderConfig config = new DeviceStates.ReaderConfig() {
        @Override
        public void onWaitingForDevice() {
        }

        @Override
        public void onDeviceReady() {
            events.add("ready");
        }

        @Override
        public void onDeviceNotFound() {
            events.add("not found");
        }

        @Override
        public void onDataReceived(byte[] data, int length) {
            events.add("data " + new String(data));
        }

        @Override
        public void onTransferFailed(int bytesSent) {
            events.add("transfer failed");
        }

        @Override
        public void onError(int code, String message) {
            events.add("error " + code + " " + message);
        }

        @Override
        public void onResumed() {
        }

        @Override
        public void onReset() {
        }

        @Override
        public void onDisconnected() {
        }
    };

    @Before
    public void plugInTheReader() {
        Context context = RuntimeEnvironment.getApplication();
        // Sent sticky and before getInstance, so the plug state is already held when the link is
        // created; state 1 with microphone 1 describes a plugged headset that has a microphone.
        Intent headset = new Intent("android.intent.action.HEADSET_PLUG");
        headset.putExtra("state", 1);
        headset.putExtra("microphone", 1);
        context.sendStickyBroadcast(headset);
        // Hooks the reader in before the link exists, so the audio the link plays and records goes
        // through it from the first buffer on.
        reader.plugIn();
        link = CardReader2.getInstance(context, config);
    }

    @After
    public void unplug() {
        // The link stops first, so its audio is finished before the reader's hooks are removed
        // from the shared shadow registries.
        link.release();
        reader.unplug();
    }

    private String next() throws InterruptedException {
        // After 15 seconds without an event, the poll gives null and the assertion fails with a
        // message instead of the test hanging.
        String event = events.poll(15, TimeUnit.SECONDS);
        assertNotNull("no reader event", event);
        return event;
    }

    @Test
    public void readerPowersUpAndAnswersOverTheLine() throws Exception {
        assertTrue(link.isHeadsetPlugged());
        link.start();
        assertEquals("ready", next());
        assertEquals(DeviceStates.ReaderState.STATE_RECORDING, link.getState());

        // The swipe is stored before the command is sent, so command 02 is answered with this
        // track.
        reader.swipe("6222021234567890=2812220");
        assertTrue(link.sendData(new byte[]{0x02}));

        assertEquals("data 6222021234567890=2812220", next());
        // The first frame the reader decoded; byte 3 is the type after the three header bytes and
        // byte 4 is the one-byte command, so 0x11 followed by 0x02 is expected.
        byte[] sent = reader.heardFrames().get(0);
        assertEquals(0x11, sent[3]);
        assertArrayEquals(new byte[]{0x02}, new byte[]{sent[4]});
    }
}
