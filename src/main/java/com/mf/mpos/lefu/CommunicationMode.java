/*
 * A single communication mode constant, MODE_DUPLEX, is declared here.
 */
package com.mf.mpos.lefu;

public enum CommunicationMode {
    MODE_DUPLEX
}
