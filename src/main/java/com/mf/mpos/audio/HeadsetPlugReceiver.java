package com.mf.mpos.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

/**
 * Follows the headset jack (ACTION_HEADSET_PLUG): plugged is true while a plug with a
 * microphone, as the audio reader has, is in.
 */
public class HeadsetPlugReceiver extends BroadcastReceiver {

    /**
     * Callers read this field directly; it changes on each headset broadcast.
     */
    public boolean plugged;

    public HeadsetPlugReceiver(AudioManager audioManager) {
        // Without an AudioManager the receiver starts as unplugged.
        plugged = audioManager != null && audioManager.isWiredHeadsetOn();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
            // A plug without a microphone counts as unplugged. Missing extras default to 0, which
            // also counts as unplugged.
            plugged = intent.getIntExtra("state", 0) == 1 && intent.getIntExtra("microphone", 0) == 1;
        }
    }
}
