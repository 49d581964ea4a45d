package com.raltevan.sdk.vo;

import java.io.Serializable;

/**
 * SMS/e-mail notification request.
 */
public class NotificationVO implements Serializable {
}
