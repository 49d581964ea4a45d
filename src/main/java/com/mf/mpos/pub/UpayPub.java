/*
 * Maps single status bytes to CommEnum values, and a CommEnum transaction type to a one-byte EMV
 * transaction code. All three methods are stateless static switches, so they can be called in any
 * order and from any thread.
 */
package com.mf.mpos.pub;

public class UpayPub {

    /**
     * 解析POS状态
     *
     */
    public static CommEnum.POSSTATUS convertPosStatus(byte byresult) {
        CommEnum.POSSTATUS status = null;


        // Java bytes are signed, so a raw 0xFF arrives as -1 and matches case -0x01. That case and
        // every unlisted value both yield DEFAULT, so a DEFAULT result does not tell a -1 apart
        // from an unknown code.
        switch (byresult) {
            case -0x01:
                status = CommEnum.POSSTATUS.DEFAULT;
                break;
            case 0x00:
                status = CommEnum.POSSTATUS.WORKKEYLOAD;
                break;
            case 0x01:
                status = CommEnum.POSSTATUS.MAINKEYLOAD;
                break;
            case 0x02:
                status = CommEnum.POSSTATUS.KEKLOAD;
                break;
            default:
                status = CommEnum.POSSTATUS.DEFAULT;
                break;
        }

        return status;
    }


    /**
     * 解析EMV启动结果
     *
     */
    public static CommEnum.STARTEMVRESULT convertStartEmvResult(byte byresult) {
        CommEnum.STARTEMVRESULT status = null;


        // -1 maps to FAIL and -2 (raw 0xFE) maps to FALLBACK. Any unlisted value, such as 0x04,
        // falls to REJECT rather than FAIL.
        switch (byresult) {
            case -0x01:
                status = CommEnum.STARTEMVRESULT.FAIL;
                break;
            case 0x00:
                status = CommEnum.STARTEMVRESULT.SUCC;
                break;
            case 0x01:
                status = CommEnum.STARTEMVRESULT.ACCEPT;
                break;
            case 0x02:
                status = CommEnum.STARTEMVRESULT.REJECT;
                break;
            case 0x03:
                status = CommEnum.STARTEMVRESULT.ONLINE;
                break;
            case -0x02:
                status = CommEnum.STARTEMVRESULT.FALLBACK;
                break;
            default:
                status = CommEnum.STARTEMVRESULT.REJECT;
                break;
        }

        return status;
    }

    public static byte get_emv_trans_type(CommEnum.TRANSTYPE mFlowType) {
        byte trans_type;
        // Switching on a null enum throws NullPointerException. Grouped labels fall through to one
        // shared assignment.
        switch (mFlowType) {
            case FUNC_SALE:
            case FUNC_QPBOC:
            case FUNC_INSTALMENT:
            case FUNC_EC_PURCHASE:
            case FUNC_BONUS_ALLIANCE:
            case FUNC_BONUS_IIS_SALE: // 积分兑换
                trans_type = 0x00; // 消费
                break;
            case FUNC_PREAUTH: // 预授权
                trans_type = 0x03;
                break;
            case FUNC_ALLIANCE_BALANCE:
            case FUNC_BALANCE:
                trans_type = 0x31;
                break;
            case FUNC_EC_VOID_LOAD_CASH: // 电子现金脱机现金充值撤销
                trans_type = 0x17;
                break;
            case FUNC_EC_LOAD: // 电子现金圈存 加载指定金额
                trans_type = 0x60;
                break;
            case FUNC_EC_LOAD_CASH: // 电子现金脱机现金充值
                trans_type = 0x63;
                break;
            // The values 10 and 11 here are decimal, that is 0x0A and 0x0B, unlike the hex
            // literals around them.
            case FUNC_PBOC_LOG:
                trans_type = 10;
                break;
            case FUNC_LOAD_LOG:
                trans_type = 11;
                break;
            case FUNC_EC_NOT_BIND_IN:
            case FUNC_EC_NOT_BIND_OUT:
                trans_type = 0x62; // 电子现金未绑定现金圈提
                break;
            case FUNC_EC_BALANCE:
                trans_type = 0x67; // 查询电子钱包余额
                break;
            default:
                // The cast is needed because 0x99 exceeds the byte range; the stored value is
                // -103, which has the same bit pattern as 0x99.
                trans_type = (byte) 0x99;
                break;
        }

        return trans_type;
    }
}
