/*
 * Empty class; it declares no state or behaviour.
 */
package com.dorvafen.bean;

public class PinBlock {
}
