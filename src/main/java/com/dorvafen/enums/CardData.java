/*
 * Enum with a single constant, BLUETOOTH.
 */
package com.dorvafen.enums;

public enum CardData {
    BLUETOOTH
}
