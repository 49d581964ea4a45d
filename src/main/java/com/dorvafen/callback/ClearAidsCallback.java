/*
 * Empty interface; implementers have nothing to provide.
 */
package com.dorvafen.callback;

public interface ClearAidsCallback {
}
