package com.raltevan.sdk.vo;

import java.io.Serializable;

/**
 * Login request of the legacy request factory.
 */
public class LoginRequestVO implements Serializable {
}
