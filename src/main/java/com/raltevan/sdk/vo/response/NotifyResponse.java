package com.raltevan.sdk.vo.response;

/**
 * The host's reply to a notification request.
 */
public class NotifyResponse extends Response {
}
