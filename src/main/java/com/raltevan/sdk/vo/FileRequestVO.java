package com.raltevan.sdk.vo;

import java.io.Serializable;

/**
 * Request for one file of the host.
 */
public class FileRequestVO implements Serializable {
}
