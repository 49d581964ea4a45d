// Stand-in for the PAX GL comm helper library (com.pax.gl), which no registry serves: called members only.
package com.pax.gl.commhelper;

import com.pax.gl.commhelper.exception.CommException;

/**
 * A byte link to a terminal.
 */
public interface IComm {

    enum EConnectStatus {
        DISCONNECTED, CONNECTING, CONNECTED
    }

    void connect() throws CommException;

    void disconnect() throws CommException;

    void send(byte[] data) throws CommException;

    /**
     * Waits up to the receive timeout for data and returns what has arrived, at most expLen bytes
     * (an empty array when nothing came).
     */
    byte[] recv(int expLen) throws CommException;

    /** Drops whatever was received and not yet read. */
    void reset();

    void cancelRecv();

    void setConnectTimeout(int timeoutMs);

    void setSendTimeout(int timeoutMs);

    void setRecvTimeout(int timeoutMs);

    EConnectStatus getConnectStatus();
}
