/*
 * Interface declaring no methods, usable only as a type here.
 */
package com.mf.mpos.lefu;

public interface DeleteAllOfflineFlowListener {
}
