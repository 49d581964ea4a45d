/*
 * Sends commands over a DeviceChannel and turns the replies into DeviceResponse objects. transmit
 * attaches the command to this context, frames the code and body that CommandPacker makes, sends
 * the frame and maps the channel's result. A cancel becomes null. No answer or a short frame
 * becomes an empty reply marked failed with code -1. A result code other than "00" becomes the
 * command's failure reply class or a failed reply. execute adds check, which turns any failed
 * reply into DeviceRTException. The owner is null until setOwner is called.
 */
package com.newland.mtypex;

import com.newland.device.Command;
import com.newland.device.DeviceChannel;
import com.newland.device.DeviceResult;
import com.newland.device.ResultCode;
import com.newland.device.util.ByteUtils;
import com.newland.mtype.Device;
import com.newland.mtype.DeviceRTException;
import com.newland.mtypex.command.AbstractCommand;
import com.newland.mtypex.protocol.CommandPacker;
import com.newland.mtypex.protocol.DeviceResponse;
import com.newland.mtypex.task.CommandExecutor;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The modules' way to the device: packs a command into a K21 frame
 * (STX, length, command code, '/', STX, body, ETX, LRC), sends it on the {@link DeviceChannel}
 * and unpacks the reply frame (same layout, the body starting with the two-character result code,
 * "00" for success) into the command's reply class.
 */
public class DeviceContext implements DeviceConnection, CommandExecutor {

    /**
     * Timeout of the one-argument execute and of AbstractCardModule.send.
     */
    public static final long DEFAULT_TIMEOUT_SECONDS = 60;
    private static final byte STX = 0x02;
    private static final byte ETX = 0x03;
    /**
     * 0x2F is the '/' byte that separates the command code from the body's STX.
     */
    private static final byte ABORT = 0x2F;

    private final DeviceChannel channel;
    private Device owner;

    public DeviceContext(DeviceChannel channel) {
        this.channel = channel;
    }

    public Device getOwner() {
        return owner;
    }

    public void setOwner(Device owner) {
        this.owner = owner;
    }

    public DeviceChannel getChannel() {
        return channel;
    }

    @Override
    public DeviceResponse execute(Object command) {
        return execute(command, DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS);
    }

    @Override
    public DeviceResponse execute(Object command, long timeout, TimeUnit unit) {
        // A null reply from a cancelled command passes check untouched, so callers get null rather
        // than an exception.
        return check(transmit(command, timeout, unit));
    }

    /** Throws the error a refused reply carries; returns the reply otherwise. */
    public static <T> T check(T response) {
        // Anything that is not a failed DeviceResponse, null included, comes back unchanged, which
        // lets checkResponse take any reply type.
        if (response instanceof DeviceResponse && ((DeviceResponse) response).isFailed()) {
            DeviceResponse failed = (DeviceResponse) response;
            throw new DeviceRTException(failed.getErrorCode(), failed.getErrorMessage());
        }
        return response;
    }

    @Override
    public DeviceResponse transmit(Object command, long timeout, TimeUnit unit) {
        AbstractCommand cmd = (AbstractCommand) command;
        // Attached before sending, so the command can reach this context while it runs.
        cmd.attach(this);
        Class<?> responseClass = CommandPacker.responseClass(cmd.getClass());
        byte[] frame = frame(CommandPacker.commandCode(cmd.getClass()), CommandPacker.pack(cmd));
        DeviceResult result = channel.sendCommand(new Command() {
            @Override
            public byte[] getData() {
                return frame;
            }
        }, timeout, unit, null);
        // Cancellation is tested first, so a cancelled command gives null even though the result
        // has no data.
        if (result.getResultCode() == ResultCode.USER_CANCEL) {
            return null;
        }
        if (result.getResultCode() != ResultCode.SUCCESS || result.getData() == null) {
            // An empty instance of the command's own reply class carries the failure, so callers
            // still get the type they cast to.
            DeviceResponse failed = (DeviceResponse) CommandPacker.unpack(responseClass, new byte[0]);
            String reason = result.getThrowable() == null ? String.valueOf(result.getResultCode()) : result.getThrowable().getMessage();
            failed.fail(-1, "device did not answer: " + reason);
            return failed;
        }
        byte[] data = result.getData();
        // Bytes 1 and 2 give the length of code, '/', STX and body. Taking off 4 (two-byte code,
        // '/', STX) leaves the body, whose first two bytes are the result code. For example, a
        // length of 12 gives 8: the result code plus a 6-byte body.
        int messageLength = ByteUtils.bytesToInt(new byte[]{data[1], data[2]}, 4) - 4;
        // The body starts at byte 7 and is followed by ETX and LRC, so a complete frame has at
        // least 7 + body + 2 bytes.
        if (messageLength < 2 || data.length < 7 + messageLength + 2) {
            DeviceResponse failed = (DeviceResponse) CommandPacker.unpack(responseClass, new byte[0]);
            failed.fail(-1, "malformed reply frame");
            return failed;
        }
        String replyCode = new String(data, 7, 2);
        byte[] body = new byte[messageLength - 2];
        System.arraycopy(data, 9, body, 0, body.length);
        DeviceResponse response;
        if ("00".equals(replyCode)) {
            response = (DeviceResponse) CommandPacker.unpack(responseClass, body);
        } else {
            // Some commands still get their reply fields with a non-success code. For those, the
            // command's failure class unpacks the body as a normal reply.
            Class<? extends DeviceResponse> failureClass = cmd.getFailureResponseClass(replyCode);
            if (failureClass != null) {
                response = CommandPacker.unpack(failureClass, body);
            } else {
                response = (DeviceResponse) CommandPacker.unpack(responseClass, new byte[0]);
                // The reply code is set before getReplyCodeValue reads it to form the error code.
                response.setReplyCode(replyCode);
                response.fail(response.getReplyCodeValue(), "device refused the command, result code " + replyCode
                        + (body.length > 0 ? ": " + new String(body, java.nio.charset.Charset.forName("GBK")) : ""));
            }
        }
        // Set on every branch, so success and failure-class replies also record the code.
        response.setReplyCode(replyCode);
        return response;
    }

    /** Cancels the command the device is running. */
    public void cancel(AbstractCommand command) {
        channel.cancelCommand();
    }

    /** Builds the K21 frame: STX, BCD length of code+'/'+STX+body, code, '/', STX, body, ETX, LRC. */
    public static byte[] frame(byte[] code, byte[] body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(STX);
        byte[] length = ByteUtils.intToBcd(code.length + 2 + body.length, 2);
        out.write(length, 0, 2);
        out.write(code, 0, code.length);
        out.write(ABORT);
        out.write(STX);
        out.write(body, 0, body.length);
        out.write(ETX);
        byte[] frame = out.toByteArray();
        byte lrc = 0;
        // The LRC is the XOR of every byte after the leading STX, up to and including ETX. It is
        // computed on a snapshot of the stream and then appended to that same stream.
        for (int i = 1; i < frame.length; i++) {
            lrc ^= frame[i];
        }
        out.write(lrc);
        return out.toByteArray();
    }
}
