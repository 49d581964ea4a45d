/*
 * Empty class, declaring no members at all.
 */
package com.dorvafen.bean;

public class ElectricityInfo {
}
