/*
 * Holds port name strings as interface constants, which are implicitly public static final, so any
 * class can refer to them without an instance.
 */
package com.brirara.apiservice.aidl.serialport;

public interface SerialPortNames {

    String baseCom0Name = "BASECOM0";
    String com1Name = "COM1";
    String com2Name = "COM2";
    String usbdName = "USBD";
    String usbhName = "USBH";
    String ttyAcm1Name = "ttyACM1";
    String ttyUsb0Name = "ttyUSB0";
    String usbCdcAcmName = "USB_CDC_ACM";
}
