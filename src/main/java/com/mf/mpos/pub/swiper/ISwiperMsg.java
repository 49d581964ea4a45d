package com.mf.mpos.pub.swiper;

/**
 * Receives the progress text of a swipe.
 */
public interface ISwiperMsg {
    void onShowMsg(String msg);
}
