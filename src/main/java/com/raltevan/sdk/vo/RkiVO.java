package com.raltevan.sdk.vo;

import java.io.Serializable;

/**
 * Remote key injection request.
 */
public class RkiVO implements Serializable {
}
