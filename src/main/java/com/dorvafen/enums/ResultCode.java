/*
 * Enum of three constants: ICC, MAGNETIC and RF.
 */
package com.dorvafen.enums;

public enum ResultCode {
    ICC, MAGNETIC, RF
}
