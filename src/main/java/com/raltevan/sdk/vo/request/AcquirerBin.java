package com.raltevan.sdk.vo.request;

import java.io.Serializable;

/**
 * Acquirer BIN lookup for EMI.
 */
public class AcquirerBin implements Serializable {
}
