/*
 * Callbacks a PinLockView makes after each accepted key press.
 */
package com.obvoria.passcodeview;

/**
 * Events of a PinLockView.
 */
public interface PinLockListener {

    void onComplete(String pin);

    void onEmpty();

    void onPinChange(int pinLength, String intermediatePin);
}
