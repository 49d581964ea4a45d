/*
 * Empty interface, declaring no callbacks at all.
 */
package com.dorvafen.callback;

public interface CommandCallback {
}
