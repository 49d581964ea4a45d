// Stand-in for the PAX ECR protocol host library (pax.ecr.protocol), which no registry serves: called members only.
package pax.ecr.protocol.api;

import java.io.ByteArrayOutputStream;

import pax.ecr.protocol.exception.EcrProtocolException;
import pax.ecr.protocol.icomm.IProtoComm;

/**
 * Host side of the terminal link protocol. Each message travels as one packet:
 * <pre>
 *   STX (0x02) | type (1) | length (2, BE) | data | LRC (XOR of type, length and data)
 * </pre>
 * Types: 'Q' request (host to terminal), 'A' answer, 'R' report (terminal to host, between a
 * request and its answer), 'P' reply to a report, 'C' cancel of the running request.
 */
public class EcrProtocolHost {

    public static final byte STX = 0x02;
    public static final byte TYPE_REQUEST = 'Q';
    public static final byte TYPE_ANSWER = 'A';
    public static final byte TYPE_REPORT = 'R';
    public static final byte TYPE_REPORT_REPLY = 'P';
    public static final byte TYPE_CANCEL = 'C';
    /** Largest data of one packet. */
    public static final int PACK_SIZE = 4096;
    private static final int RECV_WINDOW = 200;

    private final IProtoComm comm;
    private final IReport report;
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();

    public EcrProtocolHost(IProtoComm comm, IReport report) {
        this.comm = comm;
        this.report = report;
    }

    public int getPackSize() {
        return PACK_SIZE;
    }

    public synchronized void send(byte[] data) throws EcrProtocolException {
        checkConnected();
        pending.reset();
        comm.reset();
        comm.send(pack(TYPE_REQUEST, data));
    }

    /**
     * Waits one receive window for the answer, replying to each report that comes first. Throws
     * ERR_TIMEOUT when no answer came in the window; the caller tries again until its deadline.
     */
    public synchronized byte[] recv() throws EcrProtocolException {
        long end = System.currentTimeMillis() + RECV_WINDOW;
        while (true) {
            checkConnected();
            byte[] packet = takePacket();
            if (packet == null) {
                if (System.currentTimeMillis() >= end) {
                    throw new EcrProtocolException(EcrProtocolException.ERR_TIMEOUT, "no answer yet");
                }
                byte[] got = comm.recv(RECV_WINDOW);
                if (got != null) {
                    pending.write(got, 0, got.length);
                }
                continue;
            }
            byte[] data = new byte[packet.length - 1];
            System.arraycopy(packet, 1, data, 0, data.length);
            if (packet[0] == TYPE_ANSWER) {
                return data;
            }
            if (packet[0] == TYPE_REPORT) {
                byte[] reply = report != null ? report.handleReport(data) : new byte[0];
                comm.send(pack(TYPE_REPORT_REPLY, reply != null ? reply : new byte[0]));
                end = System.currentTimeMillis() + RECV_WINDOW;
            }
        }
    }

    public void cancel() throws EcrProtocolException {
        checkConnected();
        comm.send(pack(TYPE_CANCEL, new byte[0]));
    }

    private void checkConnected() throws EcrProtocolException {
        if (!comm.isConnected()) {
            throw new EcrProtocolException(EcrProtocolException.ERR_GIVE_UP, "link not connected");
        }
    }

    /** Takes one whole packet (type then data) off the received bytes, or null if none is complete. */
    private byte[] takePacket() throws EcrProtocolException {
        byte[] buf = pending.toByteArray();
        int start = 0;
        while (start < buf.length && buf[start] != STX) {
            start++;
        }
        if (buf.length - start < 4) {
            return null;
        }
        int len = ((buf[start + 2] & 0xFF) << 8) | (buf[start + 3] & 0xFF);
        if (buf.length - start < 4 + len + 1) {
            return null;
        }
        byte lrc = 0;
        for (int i = start + 1; i < start + 4 + len; i++) {
            lrc ^= buf[i];
        }
        pending.reset();
        pending.write(buf, start + 5 + len, buf.length - (start + 5 + len));
        if (lrc != buf[start + 4 + len]) {
            throw new EcrProtocolException(EcrProtocolException.ERR_PACKET, "bad LRC");
        }
        byte[] packet = new byte[1 + len];
        packet[0] = buf[start + 1];
        System.arraycopy(buf, start + 4, packet, 1, len);
        return packet;
    }

    public static byte[] pack(byte type, byte[] data) {
        byte[] packet = new byte[5 + data.length];
        packet[0] = STX;
        packet[1] = type;
        packet[2] = (byte) (data.length >> 8);
        packet[3] = (byte) data.length;
        System.arraycopy(data, 0, packet, 4, data.length);
        byte lrc = 0;
        for (int i = 1; i < 4 + data.length; i++) {
            lrc ^= packet[i];
        }
        packet[4 + data.length] = lrc;
        return packet;
    }
}
