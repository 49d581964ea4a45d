package com.raltevan.sdk.vo;

import java.io.Serializable;

/**
 * Base of the value objects the SDK posts to the payment host as they are.
 */
public class BaseVO implements Serializable {
}
