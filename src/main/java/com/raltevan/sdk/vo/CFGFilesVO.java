package com.raltevan.sdk.vo;

import java.io.Serializable;

/**
 * Request for the reader's configuration files.
 */
public class CFGFilesVO implements Serializable {
}
