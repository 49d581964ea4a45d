// Stand-in for the PAX ECR protocol host library (pax.ecr.protocol), which no registry serves: called members only.
package pax.ecr.protocol.icomm;

/**
 * The byte link the protocol host runs over, given by the host application.
 */
public interface IProtoComm {
    boolean isConnected();

    void send(byte[] data);

    /** Returns what arrived, possibly nothing. */
    byte[] recv(int timeout);

    void reset();
}
