package com.reader.api;

/** States of the audio-jack reader and the callbacks its caller implements. */
public class DeviceStates {

    /**
     * ordinal() follows declaration order, so inserting or reordering a value changes the ordinals
     * of the others.
     */
    public enum ReaderState {
        STATE_IDLE, STATE_WAITING_FOR_DEVICE, STATE_RECORDING
    }

    /** What the caller of the audio-jack reader is told. */
    public interface ReaderConfig {

        void onWaitingForDevice();

        void onDeviceReady();

        void onDeviceNotFound();

        void onDataReceived(byte[] data, int length);

        void onTransferFailed(int bytesSent);

        void onError(int code, String message);

        void onResumed();

        void onReset();

        void onDisconnected();
    }
}
