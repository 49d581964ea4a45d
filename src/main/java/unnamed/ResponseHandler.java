package unnamed;

import com.gardazo.xnpos.PrinterDevice;
import com.gardazo.xnpos.QPOSService;

/**
 * Sends the printer data commands and reports their results to the {@link QPOSService}.
 */
public class ResponseHandler {

    /**
     * Receives the results of the commands.
     */
    private QPOSService posService;

    /**
     * @param posService receives the results of the commands.
     */
    public ResponseHandler(QPOSService posService) {
        this.posService = posService;
    }

    /**
     * Queries the status of the printer and reports it to the service.
     * @param printerDevice the printer.
     * @param timeout timeout for process.
     */
    public void queryStatus(PrinterDevice printerDevice, int timeout) {
        // Queries use command bytes 0x17/0x20 and carry no data; readPayload uses 0x17/0x10 and
        // finishRead uses 0x17/0x00.
        Request2 request = new Request2(
                0x17, 0x20,
                timeout);
        printerDevice.sendCommand(request);
        FrameParser frameParser = printerDevice.receiveResponse(timeout);

        // check header
        boolean success = posService.checkResponse(frameParser);

        // Only a frame that passes the service's header check is reported as a successful query;
        // otherwise this method reports nothing more.
        if (!success) {
            return;
        }
        posService.onQueryStatusResult(true);
    }

    /**
     * Reads the payload data from the printer and reports it to the service.
     * @param vposUart the printer.
     * @param strDateChar hex string sent as command data.
     * @param timeout timeout for process.
     */
    public void readPayload(PrinterDevice vposUart, String strDateChar,  int timeout) {
        Request2 request = new Request2(
                0x17,
                0x10,
                timeout,
                ByteUtils.hexToBytes(strDateChar)
        );
        vposUart.sendCommand(request);
        FrameParser frameParser = vposUart.receiveResponse(timeout);

        // check header
        boolean success = posService.checkResponse(frameParser);
        if (!success) {
            return;
        }

        // check param
        byte stuts = frameParser.getByte(0);
        // Status 0x00 is reported as a failed read with no payload and zero free space, and the
        // rest of the frame is not read.
        if (stuts == (byte) 0x00) {
            posService.onReadFailed(false, null, 0);
            return;
        }

        Logger.logError("Read: " + ByteUtils.bytesToHex(frameParser.getData()));

        int freeSpace = ByteUtils.bytesToInt(new byte[]{frameParser.getByte(1)});
        int availableSpace = ByteUtils.bytesToInt(new byte[]{frameParser.getByte(2)});

        // With status 0x11 both counts are raised by 0xFF. For example, a stored count of 0x10
        // becomes 16 + 255 = 271.
        if (stuts == (byte) 0x11) {
            freeSpace += 0xFF;
            availableSpace += 0xFF;
        }

        // availableSpace, after any adjustment, sets how many payload bytes are read from offset 3
        // onward.
        byte[] baos_readed = frameParser.readBytes(3, availableSpace);

        String payload = ByteUtils.bytesToHex(baos_readed);

        posService.onReadResult(true, payload,freeSpace);

    }

    /**
     * Ends the reading of the data and reports the result to the service.
     * @param printerDevice the printer.
     * @param timeout timeout for process.
     */
    public void finishRead(PrinterDevice printerDevice, int timeout) {
        Request2 request = new Request2(
                0x17,
                0x00,
                timeout
        );
        printerDevice.sendCommand(request);
        FrameParser frameParser = printerDevice.receiveResponse(timeout);
        Logger.logError("end uc: " + ByteUtils.bytesToHex(frameParser.readBytes(0, frameParser.getLength())));

        // check header
        boolean success = posService.checkResponse(frameParser);
        if (!success) {
            return;
        }
        // check param
        byte stuts = frameParser.getByte(0);
        // Status 0x00 ends the read as failed, with no battery or data and a result of 0x00.
        if (stuts == (byte) 0x00) {
            posService.onReadEndResult(false, null, null, 0x00);
            return;
        }
        // Frame layout after the status byte: bytes 1 to 10 hold the battery field, byte 11 the
        // result, byte 12 the data length, and the data starts at byte 13.
        String battery = ByteUtils.bytesToHex(frameParser.readBytes(1, 10));
        byte ret = frameParser.getByte(11);

        int dataLength = frameParser.getByte(12) & 0xFF;
        String data = ByteUtils.bytesToHex(frameParser.readBytes(13,dataLength));

        posService.onReadEndResult(true, battery, data,ret);
    }

}
