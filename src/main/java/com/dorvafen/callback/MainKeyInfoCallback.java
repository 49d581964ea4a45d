/*
 * Empty interface declaring no methods.
 */
package com.dorvafen.callback;

public interface MainKeyInfoCallback {
}
