/*
 * Callbacks giving the presented CardType, or a numbered error instead.
 */
package com.mf.mpos.lefu;

public interface WaitingCardListener {
    void onError(int code, String message);
    void onWaitingCardSucc(CardType cardType);
}
