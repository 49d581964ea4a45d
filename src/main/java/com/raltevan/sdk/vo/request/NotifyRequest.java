package com.raltevan.sdk.vo.request;

import java.io.Serializable;

/**
 * SMS/e-mail receipt request.
 */
public class NotifyRequest implements Serializable {
}
