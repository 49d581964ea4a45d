/*
 * Listens for headset-plug and media-button broadcasts on behalf of one SwiperController. It keeps
 * the controller's headsetPresent flag in step with the plug state and resets or resumes the
 * session when that state changes. Media-button broadcasts are aborted.
 */
package com.newland.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class HeadsetReceiver extends BroadcastReceiver {

	final SwiperController owner;

	private HeadsetReceiver(SwiperController owner) {
		this.owner = owner;
	}

	public HeadsetReceiver(SwiperController owner, HeadsetReceiver repairRef) {
		this(owner);
	}

	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equalsIgnoreCase("android.intent.action.MEDIA_BUTTON"))
			this.abortBroadcast();

		if (intent.getAction().equalsIgnoreCase("android.intent.action.HEADSET_PLUG")) {
			boolean connected = HeadsetMonitor.isHeadsetConnected(intent);

			// Acts only on a change of state, so a broadcast that repeats the stored state does
			// nothing and recording is not resumed twice.
			if (SwiperController.isHeadsetPresent(this.owner) && !connected) {
				SwiperController.setHeadsetPresent(this.owner, false);
				SwiperController.getControlState(this.owner).reset();
			} else if (!SwiperController.isHeadsetPresent(this.owner) && connected) {
				SwiperController.setHeadsetPresent(this.owner, true);
				SwiperController.getControlState(this.owner).resumeRecording();
			}
		}
	}
}
