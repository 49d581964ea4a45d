/*
 * Delivers a level as one signed byte, or an error and message.
 */
package com.dorvafen.listener;

public interface ElectricityCallback {
    void onElectricity(byte level);
    void onError(int code, String message);
}
