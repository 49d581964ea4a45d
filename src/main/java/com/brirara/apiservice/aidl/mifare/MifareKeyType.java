/*
 * Integer codes for a Mifare key type: none, A or B.
 */
package com.brirara.apiservice.aidl.mifare;

public interface MifareKeyType {
    int TYPE_NONE = 0;
    int TYPE_A = 1;
    int TYPE_B = 3;
}
