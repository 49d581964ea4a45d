/*
 * String constants whose values are the lower-case spelling of their own names, such as
 * "device_name" for DEVICE_NAME. Being compile-time constants, they are copied into each class
 * that uses them, so a changed value reaches callers only after those are recompiled.
 */
package com.brirara.apiservice.aidl.networkmanager;

/**
 * 网络配置参数
 */
public class NetworkConfigKeys {
    public static final String DEVICE_NAME = "device_name";

    public static final String LOCAL_ADDRESS = "local_address";

    public static final String REMOTE_ADDRESS = "remote_address";

    public static final String DEFAULT_ROUTE = "default_route";

    public static final String USER = "user";

    public static final String PASSWORD = "password";

    public static final String AUTH = "auth";

    public static final String AUTH_MODE = "auth_mode";

    public static final String SILENT_MODE = "silent_mode";

    public static final String DISABLE_DEFAULTIP = "disable_defaultip";

    public static final String IPCP_ACCEPT_LOCAL = "ipcp_accept_local";

    public static final String IPCP_ACCEPT_REMOTE = "ipcp_accept_remote";

    public static final String LCP_ECHO = "lcp_echo";

    public static final String LCP_ECHO_FAILURE = "lcp_echo_failure";

    public static final String LCP_ECHO_INTERVAL = "lcp_echo_interval";

    /**
     * SECRET_USER and SECRET_PASSWORD are strings distinct from USER and PASSWORD, so entries
     * stored under both pairs do not overwrite each other.
     */
    public static final String SECRET_USER = "secret_user";

    public static final String SECRET_PASSWORD = "secret_password";
}
