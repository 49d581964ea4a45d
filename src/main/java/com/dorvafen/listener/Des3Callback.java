/*
 * Empty interface declaring no methods.
 */
package com.dorvafen.listener;

public interface Des3Callback {
}
