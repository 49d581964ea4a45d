package com.raltevan.sdk.vo.request;

import java.io.Serializable;

/**
 * An EMI transaction.
 */
public class EMITransaction implements Serializable {
}
