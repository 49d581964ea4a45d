/*
 * Empty interface; it declares no callbacks.
 */
package com.dorvafen.callback;

public interface FirmwareModeCallback {
}
