package com.raltevan.sdk.vo.request;

import java.io.Serializable;

/**
 * Acknowledgement of a transaction with its signed receipt.
 */
public class AckTransaction implements Serializable {
}
