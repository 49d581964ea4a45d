/*
 * Callback contract for delivering a received OTP or reporting a timeout.
 */
package com.obvoria.utils;

public interface OtpReceivedInterface {
    void onOtpReceived(String otp);

    void onOtpTimeout();
}
