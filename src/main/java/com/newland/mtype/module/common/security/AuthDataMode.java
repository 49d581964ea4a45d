package com.newland.mtype.module.common.security;

/** Authentication data algorithm. */
public enum AuthDataMode {
    ECB_TDES, PUBLIC_KEY, PRIVATE_KEY;
}
