/*
 * Empty interface with no methods declared.
 */
package com.dorvafen.listener;

public interface AidLoadCallback {
}
