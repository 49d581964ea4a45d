package unnamed;

/**
 * The {@code PacketTransport} class is an abstract representation of the data exchange between the application and the device.
 * It sends and receives packets, wrapping received data in {@link ByteSource} and {@link FrameParser}.
 */
public abstract class PacketTransport {

    private static final int CMD_NONE = 0;
    private static final int CMD_READY = 1;
    private static final int CMD_START = 0x20;
    private static final int CMD_DATA = 0x21;
    private static final int CMD_END = 0x22;
    private static final int CMD_ABORT = 0x23;
    private static final int CMD_PING = 0x24;
    private static final int CMD_CHECK = 0x25;
    private static final int CMD_SYNC = 0x26;
    private static final int CMD_ACK = 0x27;
    private static final int CMD_NAK = 0x28;
    private static final int CMD_STATUS = 0x29;

    /**
     * This field is set by the thread to indicate that the packet has been received.
     */
    private volatile boolean received = false;
    /**
     * Set to {@code true} when the last received packet had an invalid checksum.
     */
    private boolean ready = false;
    /**
     * Set when a receive timed out or was cancelled.
     */
    private boolean timeout = false;
    /**
     * Seconds added to every receive wait.
     */
    private int baseTimeout = 5;
    private int retryLimit = 10;


    /**
     * These static accessors take the instance explicitly. ReceiveTask uses them to write the
     * owning transport's fields from its worker thread.
     */
    public static void setPacket(PacketTransport transport, ByteSource byteSource) {
        transport.packet = byteSource;
    }

    /**
     * The {@code ReceiveTask} class reads one packet from the device.
     * After receiving a packet, it sets the {@code received} field to {@code true}.
     */
    public class ReceiveTask implements Runnable {

        private ReceiveTask() {
        }

        @Override
        public void run() {
            System.out.println("run========");
            try {
                // The packet is stored before received is set, because receiveCommand reads the
                // packet as soon as it sees the flag.
                PacketTransport.setPacket(
                        PacketTransport.this,
                        PacketTransport.fetchPacket(PacketTransport.this));

                PacketTransport.setReceived(PacketTransport.this,true);
                System.out.println("p" + PacketTransport.getPacket(PacketTransport.this) + " receivePacketOk:" + PacketTransport.isReceived(PacketTransport.this));
            } catch (Exception e) {
                // An exception from readBytes leaves received false, so receiveCommand keeps
                // waiting until its countdown runs out or it is cancelled.
                e.printStackTrace();
            }
        }
    }

    /**
     * Receives data from the device.
     * Blocks the calling thread for up to about {@code waitSeconds} seconds.
     *
     * @param waitSeconds the number of seconds to wait for a response.
     * @return the received frame, or {@code null} on timeout or invalid checksum.
     */
    private FrameParser receiveCommand(int waitSeconds) {
        System.out.println("receiveCommand");
        // State is cleared before the reader thread starts, so a packet or timeout flag from an
        // earlier exchange is never taken as this one's result.
        clearState();  //清空接收数据缓存

        //开启ReceiveTask线程，阻塞直到有数据返回
        Thread receiveThread = new Thread(new ReceiveTask());
        receiveThread.start();

        FrameParser parser = null;
        // The countdown loses one step per 1 ms sleep, so 5 seconds gives 5000 steps. The real
        // wait is longer, because each sleep may overrun.
        int remainingMs = waitSeconds * 1000;

        while (true) {
            if (PacketTransport.isReceived(this)) {
                //收到返回数据后退出while
                if (PacketTransport.getPacket(this)!=null && PacketTransport.getPacket(this).getData().length!=0) {
                    if (packet.isChecksumValid()) {
                        parser = new FrameParser(packet);
                        setReady(false);
                    } else {
                        // A checksum mismatch also returns null, but it sets ready so callers can
                        // tell it apart from a timeout with getReady.
                        setReady(true);
                    }
                    System.out.println("uc:"+ parser);
                } else {
                    System.out.println("pppp");
                }
                break;
            }

            remainingMs--;

            sleepMs(1);

            // getTimeout lets another thread cancel the wait early by calling setTimeout(true).
            if ((remainingMs==0) || getTimeout()) {
                System.out.println("[Vpos] receiveCommand: timeout: " + getTimeout() + ", tie: " + remainingMs);
                setTimeout(true);
                //giving a break to ReceiveTask
                receiveThread.interrupt();
                try {
                    // join blocks until the reader thread has ended, so this method never returns
                    // while that thread still runs.
                    receiveThread.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                System.out.println("--------------receiveCommand-----------");
                break;
            }
        }

        return parser;
    }


    /**
     * This abstract method is required to send the payload.
     *
     * @param bytes the data to send.
     */
    public abstract void sendBytes(byte[] bytes);

    public abstract void reset();

    /**
     * This abstract method is required to read the raw data of one packet.
     *
     * @return the packet of received data.
     */
    public abstract byte[] readBytes();

    public abstract boolean connectDevice(String remoteAddress);


    public static void setReceived(PacketTransport transport, boolean received) {
        transport.received = received;
    }

    public static ByteSource getPacket(PacketTransport transport) {
        return transport.packet;
    }

    private static void sleepMs(int millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public static boolean isReceived(PacketTransport transport) {
        return transport.received;
    }

    public static ByteSource fetchPacket(PacketTransport transport) {
        return transport.readPacket();
    }

    /**
     * The last received or assembled packet.
     */
    private ByteSource packet = null;

    /**
     * Clears the current state of the communication.
     */
    private void clearState() {
        setTimeout(false);
        packet = null;
        setReady(false);
        received = false;
    }

    /**
     * Writes data to the device.
     */
    private void writeBytes(byte[] data) {
        sendBytes(data);
    }

    /**
     * Reads one packet from the device.
     */
    private ByteSource readPacket() {
        byte[] data = readBytes();
        return new ByteSource(data);
    }

    public void setRetryLimit(int retryLimit) {
        this.retryLimit = retryLimit;
    }

    /**
     * Sends the command using the connection attributed to the current instance.
     *
     * @param command the command to send.
     */
    public void sendCommand(Request2 command) {
        writeBytes(command.toBytes());
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public boolean getReady() {
        return this.ready;
    }

    public int getRetryLimit() {
        return retryLimit;
    }

    /**
     * Receives the result of an operation.
     * Asks again while the device answers with {@link #CMD_ABORT} and joins
     * multi-part answers (flag 0x36) into a single packet.
     *
     * @param pauseTime seconds to wait in addition to the base timeout.
     * @return the received frame, or {@code null} on timeout.
     */
    public FrameParser receiveResult(int pauseTime) {
        System.out.println("receiveCommandWaitResult" + pauseTime);
        FrameParser result = null;
        FrameParser c = null;

        try {
            c = receiveCommand(baseTimeout + pauseTime);

            if (c == null) {
                return c;
            }
            // The timeout flag is cleared after the first frame, so the loops below start
            // uncancelled.
            setTimeout(false);
            // This uses the same budget as the first wait, in steps. For example, baseTimeout 5
            // plus pauseTime 10 gives 15000 steps.
            int numTies = (pauseTime + baseTimeout) * 1000;//最多先等这么多
            while (true) {
                // While the device answers with CMD_ABORT, CMD_END is sent and a new frame is
                // awaited; any frame received goes back to the top to be checked again.
                if (c.readFlagByte() == PacketTransport.CMD_ABORT) {
                    // One step is used per abort frame, not per millisecond of waiting.
                    numTies--;

                    sleepMs(1);
                    if (numTies == 0 || getTimeout()) {
                        c = null;
                    } else {
                        sendCommand(new Request2(PacketTransport.CMD_END, 0, 0, 0x0f));

                        // cleared first so that a failing receive leaves no frame to return
                        c = null;
                        c = receiveCommand(baseTimeout + 13);
                        if (c != null) {
                            continue;
                        }

                        // If no frame came back, a second CMD_END with a different last argument
                        // is sent, and its answer gets only a 2-second wait.
                        sendCommand(new Request2(PacketTransport.CMD_END, 0, 0, 2));
                        c = receiveCommand(2);
                    }
                }

                // A frame whose flag is not 0x36 is returned unchanged, and so is null.
                if ((c == null) || (c.readFlagByte() != 0x36)) {
                    return c;
                }

                // multi-part answer: collect all parts into one packet
                byte cla = c.readTypeByte();
                byte ins = c.readCardType();

                // Parts are gathered in a 20480-byte buffer; a negative length or a part that
                // would overflow it ends collection.
                byte[] temp = new byte[20480];
                int dataIndex = 0;
                int len = c.getLength();
                if (len < 0 || len > temp.length - dataIndex) {
                    return null;
                }
                System.arraycopy(c.readBytes(0, len), 0, temp, dataIndex, len);
                dataIndex += len;
                System.out.println("Vpos: read>>: " + ByteUtils.bytesToHex(c.readBytes(0, c.getLength())));

                // At most 15000 further parts are requested, each waited on for baseTimeout + 15
                // seconds.
                int numParts = 15000;
                while (true) {
                    // The first pass always requests another part, because c is known to carry
                    // 0x36 here. The closing frame's data was already copied before this check.
                    if (c.readFlagByte() != 0x36) {
                        result = c;
                        break;
                    }
                    numParts--;

                    sleepMs(1);
                    if (numParts == 0 || getTimeout()) {
                        break;
                    }
                    sendCommand(new Request2(0x36, 0, 0, 0x0f));

                    c = null;
                    c = receiveCommand(baseTimeout + 15);
                    if (c == null) {
                        break;
                    }
                    if (c.getLength() < 0 || c.getLength() > temp.length - dataIndex) {
                        break;
                    }
                    System.arraycopy(c.readBytes(0, c.getLength()), 0, temp, dataIndex, c.getLength());
                    dataIndex += c.getLength();
                }

                // result is set only when a closing frame arrived. A countdown, timeout, missing
                // part or oversized part returns null and discards the collected bytes.
                if (result != null) {
                    byte[] dataTemp = new byte[dataIndex];
                    System.arraycopy(temp, 0, dataTemp, 0, dataTemp.length);

                    // The joined packet replaces the stored packet and always has room for 20480
                    // payload bytes. The length parameter records the real size, and the unused
                    // bytes stay zero.
                    packet = new ByteSource(20480);
                    packet.setTag((byte) PacketTransport.CMD_PING);
                    packet.setCla(cla);
                    packet.setIns(ins);
                    packet.setP1((byte) 0x0f);
                    packet.setPayload(dataTemp);

                    // The checksum is written last, because the LRC covers every byte before it.
                    packet.writeChecksum();
                    return new FrameParser(packet);
                }
                return result;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            // On an exception the last frame held is returned, which may be a single part.
            return c;
        }
    }


    public void setTimeout(boolean timeout) {
        this.timeout = timeout;
    }

    public boolean getTimeout() {
        return timeout;
    }

}
