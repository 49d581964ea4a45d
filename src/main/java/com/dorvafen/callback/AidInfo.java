/*
 * Empty class with no fields or methods.
 */
package com.dorvafen.callback;

public class AidInfo {
}
