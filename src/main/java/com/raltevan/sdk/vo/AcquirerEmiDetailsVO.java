package com.raltevan.sdk.vo;

import java.io.Serializable;

/**
 * The EMI details of an acquirer bank, sent after the transaction.
 */
public class AcquirerEmiDetailsVO implements Serializable {
}
