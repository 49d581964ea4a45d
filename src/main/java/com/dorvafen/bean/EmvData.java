/*
 * Empty class with no fields, constructors or methods.
 */
package com.dorvafen.bean;

public class EmvData {
}
