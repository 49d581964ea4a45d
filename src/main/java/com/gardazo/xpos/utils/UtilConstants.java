/*
 * Declares the final class UtilConstants, which has no members.
 */
package com.gardazo.xpos.utils;

public final class UtilConstants {
}
