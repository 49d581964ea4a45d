/*
 * Empty interface, declaring no methods at all.
 */
package com.dorvafen.callback;

public interface UpdateFirmwareCallback {
}
