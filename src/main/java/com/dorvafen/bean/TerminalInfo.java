/*
 * Empty class with no members declared.
 */
package com.dorvafen.bean;

public class TerminalInfo {
}
