package com.raltevan.sdk.vo.request;

import java.io.Serializable;

/**
 * PIN prompt check.
 */
public class PinCheck implements Serializable {
}
