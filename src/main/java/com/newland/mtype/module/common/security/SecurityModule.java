package com.newland.mtype.module.common.security;

import com.newland.mtype.DeviceInfo;
import com.newland.mtype.Module;

/** Security chip: device information, authentication, CSN, random numbers. */
public interface SecurityModule extends Module {

    AuthenticationResult bidirectionalAuthentication(AuthenticationType authenticationType, AuthDataMode authDataMode, int authKeyIndex, int delayTimes, byte[] acceptData, byte[] extData, byte[] iv);

    String deviceIdentify(CertifiedModel certifiedModel, byte[] randomNum);

    AuthenticationResult generateAsymmetricData(int authKeyIndex, int pinKeyUpdateKeyIndex, int dataKeyUpdateKeyIndex);

    DeviceInfo getDeviceInfo();

    DeviceInfo getDeviceInfoByAudio();

    void serverIdentify(CertifiedModel certifiedModel, byte[] response);

    void updateDeviceInfo(byte[] newDeviceInfo);

    void updateIdentifySecurity(CertifiedModel model,byte[] params);

    void updatePinPublicKey(byte[] pinPublicKey);

    void updateTrackPublicKey(byte[] trackPublicKey);

    void setCSN(String csn);

    byte[] getSecurityRandom();
}
