package com.raltevan.sdk.vo;

import java.io.Serializable;

/**
 * The customer of a payment.
 */
public class CustomerDetailsVO implements Serializable {
}
