package com.raltevan.sdk.vo;

import java.io.Serializable;

/**
 * Remote key injection status check.
 */
public class RKI_Checkvo implements Serializable {
}
