/*
 * PIN entry callbacks: PIN block bytes, plus onError from IOnError.
 */
package com.mf.mpos.lefu;

public interface InputPinListener extends IOnError {
    void onInputPinSucc(byte[] pinBlock);
}
