/*
 * Empty interface with no methods declared.
 */
package com.dorvafen.callback;

public interface ElectricityCallback {
}
