/*
 * Empty interface with no declared callbacks.
 */
package com.dorvafen.callback;

public interface SetBatchCallback {
}
