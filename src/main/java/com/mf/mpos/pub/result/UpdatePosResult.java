/*
 * Summarizes a POS update step from the comm status, an update result code, an update status and a
 * success flag. getErrorMsg and isComplete both read these fields; the fields are public and are
 * set from outside this class.
 */
package com.mf.mpos.pub.result;

import com.mf.mpos.pub.CommEnum;

/**
 * 检测pos升级返回结果类
 *
 *
 */
public class UpdatePosResult extends CommResult {

    public CommEnum.UPDATERESCODE rescode;
    public CommEnum.UPDATESTATUS resstatus;
    public boolean bUpdateSucc;
    public byte[] info;

    public String getErrorMsg() {
        // A communication failure is reported first. Otherwise, SUCC with END reports success or a
        // check error depending on bUpdateSucc. Any other pair reports the display names of
        // rescode and resstatus.
        return commResult != CommEnum.COMMRET.NOERROR ? "Communication failed:" + commResult.toDisplayName()
                : ((rescode == CommEnum.UPDATERESCODE.SUCC) && (resstatus == CommEnum.UPDATESTATUS.END))
                ? ((bUpdateSucc == true) ? "Update successed" : "Check error")
                : rescode.toDisplayName() + " " + resstatus.toDisplayName();
    }

    public boolean isComplete() {
        // True only when communication succeeded, the code is SUCC, the status is END and the
        // success flag is set.
        return (commResult == CommEnum.COMMRET.NOERROR)
                && (rescode == CommEnum.UPDATERESCODE.SUCC)
                && (resstatus == CommEnum.UPDATESTATUS.END)
                && (bUpdateSucc == true);
    }
}
