/*
 * Reader identity record: serial numbers, model, software version, and version bytes.
 */
package com.mf.mpos.lefu;

public class MPosDeviceInfo {
    public String clientSN;
    public byte[] emvParamVersion;
    public String hardwareSN;
    public String productModel;
    public byte[] publicKeyVersion;
    public String userSoftVer;
}
