package com.newland.mtype.module.common.rfcard;

import java.util.concurrent.TimeUnit;

/** The smart POS (K21) contactless card module. */
public interface K21RFCardModule extends RFCardModule {

    RFResult powerOn(RFCardType rfCardType, int useTime);

    RFResult powerOn(RFCardType rfCardType,int timeout,String indexList);

    RFResult powerOn(RFCardType[] rfCardTypes, int timeout, TimeUnit timeUnit,byte askloop);

    RFResult activateRFCard();

    byte[] getCardATS();
}
