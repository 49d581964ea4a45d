package com.mf.yeepay.mpos.support;

public interface MposCardListener {
    void cancelPinInput();
    void cancelReadCard();
    void emvSecondIssuanceSuccess(MposCardInfo info);
    void failReadCard();
    void inputPinSuccess(MposCardInfo info);
    void notifyPinInput();
    void notifyReadCard();
    void readCardSuccess(MposCardInfo info);
}
