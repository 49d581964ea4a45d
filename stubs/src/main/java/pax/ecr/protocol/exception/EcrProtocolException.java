// Stand-in for the PAX ECR protocol host library (pax.ecr.protocol), which no registry serves: called members only.
package pax.ecr.protocol.exception;

public class EcrProtocolException extends Exception {

    /** The link is gone: retrying is useless. */
    public static final int ERR_GIVE_UP = -100;
    /** Nothing arrived within one receive window. */
    public static final int ERR_TIMEOUT = -2;
    /** A packet arrived damaged. */
    public static final int ERR_PACKET = -3;

    private final int exceptionCode;

    public EcrProtocolException(int exceptionCode, String message) {
        super(message);
        this.exceptionCode = exceptionCode;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
