package com.dorvafen.listener;

public interface ElectricityCallback {
    void onElectricity(byte arg0);
    void onError(int code, String message);
}
