package com.newland.mtype.module.common.security;

/** Step of a two-way authentication. */
public enum AuthenticationType {
    MAKE_DATA, CHECK_DATA;
}
