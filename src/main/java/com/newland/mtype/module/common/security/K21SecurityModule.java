package com.newland.mtype.module.common.security;

import com.newland.mtype.DeviceInfo;

/** The smart POS (K21) security module. */
public interface K21SecurityModule extends SecurityModule {

    AuthenticationResult bidirectionalAuthentication(AuthenticationType authenticationType, AuthDataMode authDataMode, int authKeyIndex, int delayTimes, byte[] acceptData, byte[] extData, byte[] iv);

    void confirmForIM81();

    String deviceIdentify(CertifiedModel certifiedModel, byte[] randomNum);

    AuthenticationResult generateAsymmetricData(int authKeyIndex, int pinKeyUpdateKeyIndex, int dataKeyUpdateKeyIndex);

    DeviceInfo getDeviceInfo();

    DeviceInfo getDeviceInfoByAudio();

    void serverIdentify(CertifiedModel model, byte [] response);

    void turnOnKeySound();

    void updateDeviceInfo(byte[] newDeviceInfo);

    void updateIdentifySecurity(CertifiedModel model,byte[] params);

    void updatePinPublicKey(byte[] pinPublicKey);

    void updateTrackPublicKey(byte[] trackPublicKey);

    void setCSN(String csn);

    String getPosTusn();

    byte[] getSecurityRandom();

    void turnoffKeySound();
}
