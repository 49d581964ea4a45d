/*
 * Enum with a single constant, OPEN_COM_TRADE_LOG.
 */
package com.dorvafen.enums;

public enum LogMode {
    OPEN_COM_TRADE_LOG
}
