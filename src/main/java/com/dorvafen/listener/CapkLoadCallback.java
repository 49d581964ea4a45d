/*
 * Empty interface; it declares no callbacks.
 */
package com.dorvafen.listener;

public interface CapkLoadCallback {
}
