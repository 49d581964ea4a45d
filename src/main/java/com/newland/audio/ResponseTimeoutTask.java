/*
 * TimerTask that SwiperController schedules for 10 seconds when polling starts; unless it is
 * cancelled first, it passes a timeout ReaderError to the controller's DeviceSession.
 */
package com.newland.audio;

import com.newland.reader.CardReader2;

import java.util.TimerTask;

class ResponseTimeoutTask  extends TimerTask { 
    
    final SwiperController owner;    
    
    public ResponseTimeoutTask(SwiperController owner) {
        this.owner = owner;
    }

    public void run() {
        // Reports ERROR_TIMEOUT once the response window passes.
        SwiperController.getControlState(owner).onError(new ReaderError(CardReader2.ERROR_TIMEOUT, "上电响应失败"));
    }        
}
