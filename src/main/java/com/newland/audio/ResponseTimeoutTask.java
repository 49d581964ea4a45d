package com.newland.audio;

import java.util.TimerTask;

class ResponseTimeoutTask  extends TimerTask { 
    
    final SwiperController owner;    
    
    public ResponseTimeoutTask(SwiperController owner) {
        this.owner = owner;
    }

    public void run() {
        // Reports error -2, which matches ERROR_TIMEOUT, once the response window passes.
        SwiperController.getControlState(owner).onError(new ReaderError(-2, "上电响应失败"));
    }        
}
