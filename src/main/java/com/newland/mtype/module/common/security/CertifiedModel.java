package com.newland.mtype.module.common.security;

/** Device identification model. */
public enum CertifiedModel {
    SYMMETRIC, ASYMMETRIC;
}
