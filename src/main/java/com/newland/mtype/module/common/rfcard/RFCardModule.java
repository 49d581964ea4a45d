package com.newland.mtype.module.common.rfcard;

import java.util.concurrent.TimeUnit;
import com.newland.mtype.Module;

/** Contactless (RF / Mifare) card module. */
public interface RFCardModule extends Module {

    RFResult searchCard(RFCardType rfCardType, int timeout);

    RFResult powerOn(RFCardType[] rfCardTypes, int timeout, TimeUnit timeUnit);

    byte[] preventConflict();

    byte[] readDataBlock(int sectorAddr);

    void writeDataBlock(int sectorAddr, byte[] data);

    void storeKey(RFKeyMode keyMode, int targetKeyPos, byte[] authKey);

    void loadKey(RFKeyMode keyMode, int keyPos);

    void authenticateByExtendKey(RFKeyMode keyMode, byte[] blockAddr, int key, byte[] uid);

    void authenticateByLoadedKey(RFKeyMode keyMode, byte[] blockAddr, int sectorId);

    void incrementOperation(int blockAddr, byte[] value);

    void decrementOperation(int blockAddr, byte[] value);

    void chooseCard(byte[] uuid);

    byte[] call(byte[] apdu, long timeout, TimeUnit timeUnit);

    void powerOff(int i);

    RFResult powerOn(RFCardType rfCardType, int useTime);

    RFResult powerOn (RFCardType rfCardType,int timeout,String indexList);

    boolean isRfcardExist();
}
