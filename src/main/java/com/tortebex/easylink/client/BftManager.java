/*
 * Sends one request frame through an ECR protocol host and waits for its reply, all within a
 * single deadline. Sending is retried until the deadline passes. Receiving starts only after a
 * send succeeds, and it polls with short receive timeouts until a reply is parsed, an abort is
 * seen, or time runs out. The deadline, abort flag and last error code are static and shared.
 * abort and extendTimeout therefore act on whichever transceive is running, and concurrent
 * transceive calls share that one state.
 */
package com.tortebex.easylink.client;

import com.pax.gl.commhelper.IComm;
import com.pax.gl.utils.impl.Convert;
import com.tortebex.easylink.protocol.Frame;
import com.tortebex.easylink.common.Logger;

import pax.ecr.protocol.api.EcrProtocolHost;
import pax.ecr.protocol.exception.EcrProtocolException;

public class BftManager {
    /**
     * This value carries over between calls. A failed call that records no new code returns
     * whatever an earlier call left, which is -1 before any failure.
     */
    private static volatile int lastErrorCode = -1;
    private static volatile long deadline;
    private static volatile boolean isAbort;

    /**
     * Sends the request, retrying until the deadline, then waits for the response.
     * On failure the returned frame carries the last error code.
     * @param commu
     * @param reqFrame
     */
    public static Frame transceive(IComm commu, EcrProtocolHost host, Frame reqFrame, final int timeoutMs) {
        if (host == null || reqFrame == null || commu == null)
            return null;

        Frame resFrame = new Frame();
        byte[] reqValue = reqFrame.toBytes();
        if (reqValue == null)
            return null;
        Logger.logInfo("BFTManager,sendValue:" + Convert.bcdToStr(reqValue));

        Logger.logInfo("BFTManager,send cmd timeoutMs:" +timeoutMs);
        // The deadline is an absolute time, so extendTimeout can push it forward while both loops
        // below re-check it on every pass.
        deadline = System.currentTimeMillis() + timeoutMs;
        isAbort = false;
        boolean isReceiveSuccess = false;

        commu.setSendTimeout(timeoutMs);
        // The send loop keeps a 500 ms receive timeout. The receive phase below shortens it to 200
        // ms, so each recv returns quickly and abort or a deadline change is noticed soon.
        commu.setRecvTimeout(500);

        while (System.currentTimeMillis() <= deadline) {
            try {
                host.send(reqValue);
                isReceiveSuccess = true;
                break;
            } catch (EcrProtocolException e) {
                Logger.logError(" send cmd failed: error code:" + e.getExceptionCode() + "\n message:" + e.getMessage() + "\n cause:" + e.getCause());
                // A -100 code stops retrying at once. Any other failure is recorded and the send
                // is retried until the deadline.
                if (e.getExceptionCode() == -100) {
                    break;
                }else{
                    lastErrorCode=e.getExceptionCode();
                }
            }
        }
        Logger.logDebug("send cmd isSendSucc=" + isReceiveSuccess);
        Frame frame1 = new Frame();
        if (isReceiveSuccess) {
            Logger.logInfo("timeoutMs:" + timeoutMs + ", timeoutTmp:" + deadline);
            commu.setRecvTimeout(200);
            while (System.currentTimeMillis() <= deadline) {
                if (isAbort) {
                    break;
                }
                Logger.logDebug("currentTime:" + System.currentTimeMillis() + ", timeoutTmp:" + deadline);
                try {
                    byte[] rspValue = host.recv();
                    if(rspValue!=null) {
                        Logger.logInfo("BFTManager,recvValue:" + Convert.bcdToStr(rspValue));
                    }
                    // Whatever recv returns, null included, is handed to parseRaw and returned as
                    // the response.
                    resFrame.parseRaw(rspValue);

                    return resFrame;
                } catch (EcrProtocolException e) {
                    Logger.logError(	"recv data failed: error code:"+e.getExceptionCode()+ "\n message:"+e.getMessage()+"\n cause:"+ e.getCause());
                    if (e.getExceptionCode() == -100) {
                        break;
                    }else{
                        lastErrorCode=e.getExceptionCode();
                    }

                    // -110 is stored only when an abort is seen after a failed recv. An abort
                    // caught at the top of the loop leaves the previous code.
                    if (isAbort) {
                        lastErrorCode = -110; // aborted
                    }
                }

            }
        }
        // On failure the code travels in the frame's length field rather than as a null frame.
        frame1.setLength(lastErrorCode);

        return frame1;
    }

    public static void abort() {
        isAbort = true;
    }

    public static void extendTimeout(int extendTimeSecond) {
        Logger.logDebug("update timeout...final timeout :"+deadline+",extraTime:"+extendTimeSecond*1000);
        // The seconds are converted to milliseconds, so extendTimeout(30) moves the deadline 30000
        // ms later.
        deadline += extendTimeSecond * 1000;
    }
}
