package com.raltevan.sdk.vo.request;

import java.io.Serializable;

/**
 * EMI options passed to an "EMI" payment as the Serializable extra "vo".
 */
public class EMI implements Serializable {
}
