/*
 * Empty class with no fields or methods.
 */
package com.dorvafen.bean;

public class DateTimeInfo {
}
