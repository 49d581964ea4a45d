/*
 * Empty class, declaring no fields, constructors or methods.
 */
package com.dorvafen.api;

public class DisplayInfo {
}
