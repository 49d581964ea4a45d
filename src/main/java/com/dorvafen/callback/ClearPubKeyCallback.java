/*
 * Empty interface with no declared methods.
 */
package com.dorvafen.callback;

public interface ClearPubKeyCallback {
}
