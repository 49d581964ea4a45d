/*
 * Key, hash and test operations with the ktc prefix; each returns its result as a map from string
 * names to values, whose keys this interface does not fix.
 */
package com.mf.mpos.ktc;

import java.util.Map;

public interface IApi {
    Map<String, Object> ktcCheckKeyIntegrity();
    Map<String, Object> ktcCheckRenewKey(String renewKey);
    Map<String, Object> ktcCrossCertification(String data);
    Map<String, Object> ktcEncryptCardInfo(String cardInfo, String mobileNr);
    Map<String, Object> ktcEncryptTransmitRandomNo(String randomNo, String orderNo);
    Map<String, Object> ktcGetPublicKeyVersion();
    Map<String, Object> ktcKeyVerification(String idEncrypt, String ipekData, String ipekCheckValue);
    Map<String, Object> ktcLoadInitKey(String ktck, String ktcv);
    Map<String, Object> ktcMakeFileHash(String fileName);
    /**
     * The Read1kRaw and Save1kRaw methods pair up by item: app hash, future key, KEK and public
     * key; only the future key read takes an index.
     */
    Map<String, Object> ktcRead1kRawAppHash();
    Map<String, Object> ktcRead1kRawFutureKey(int index);
    Map<String, Object> ktcRead1kRawKek();
    Map<String, Object> ktcRead1kRawPublicKey();
    Map<String, Object> ktcSHA256Encrpyt(String data);
    Map<String, Object> ktcSave1kRawAppHash(String appHash);
    Map<String, Object> ktcSave1kRawFutureKey(String futureKey);
    Map<String, Object> ktcSave1kRawKek(String kek);
    Map<String, Object> ktcSave1kRawPublicKey(String publicKey);
    /**
     * ktcTest5 to ktcTest9 are declared like the others and also answer with maps.
     */
    Map<String, Object> ktcTest5();
    Map<String, Object> ktcTest6(String sn);
    Map<String, Object> ktcTest7(String t, String d);
    Map<String, Object> ktcTest8(String t, String k);
    Map<String, Object> ktcTest9(String i, String d);
}
