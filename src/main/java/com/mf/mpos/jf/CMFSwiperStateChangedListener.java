/*
 * Callbacks following a swiper through plug events, waiting and decoding stages, chip detection
 * and response, timeouts, cancels and numbered errors.
 */
package com.mf.mpos.jf;

public interface CMFSwiperStateChangedListener {
    /**
     * All read results arrive together in one call, card fields mostly as strings.
     */
    void onDecodeCompleted(String formatId, String ksn, String encTracks, int fallback, int track2Length, int track3Length, String randomNumber, String maskedPan, String expiryDate, String cardHolderName, String cardType, String pinBlock, String panSequence, boolean iccSuccess, String mac, String iccData);
    void onDecodingStart();
    void onDetectIcc();
    void onDevicePlugged();
    void onDeviceUnplugged();
    void onError(int code, String message);
    void onGetKsnCompleted(String ksn);
    void onICResponse(int result, String scripts, String iccData);
    void onTimeout();
    void onTradeCancel();
    void onWaitingForCardSwipe();
}
