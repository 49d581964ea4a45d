/*
 * Declares one int constant, implicitly public static final, in this package.
 */
package com.brirara.apiservice.aidl.signpanel;

public interface SignPanelConstants {

    int SIGN_PANEL_STATE = 1;
}
