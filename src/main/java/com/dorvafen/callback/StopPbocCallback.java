/*
 * Empty interface; implementers provide no methods.
 */
package com.dorvafen.callback;

public interface StopPbocCallback {
}
