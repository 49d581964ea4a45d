package com.mf.mpos.pub.swiper;

import com.mf.mpos.pub.CommEnum;

/**
 * A card swipe in one call: open the reader, read the stripe or run EMV, fill a SwiperInfo.
 */
public interface ISwiper {

    SwiperInfo StartCSwiper(long amount, CommEnum.TRANSTYPE transtype, int timeout, boolean trackEncry);

    SwiperInfo StartCSwiper(StartCSwiperParam param);

    boolean EmvDealOnlineRsp(boolean rspFlag, byte[] data);

    /**
     * How a swipe ended.
     */
    enum Error {
        SUCC, CONNFAIL, DISCONNECT, TIMEOUT, CANCEL, COMMERR, FAIL;

        /**
         * The outcome of an exchange with the reader.
         */
        public static Error COMMRET(CommEnum.COMMRET ret) {
            switch (ret) {
                case NOERROR:
                    return SUCC;
                case CONNFAIL:
                    return CONNFAIL;
                case CONNDISCONNECT:
                    return DISCONNECT;
                case TIMEOUT:
                    return TIMEOUT;
                case CANCEL:
                    return CANCEL;
                default:
                    return COMMERR;
            }
        }

        /**
         * An earlier failure stands; otherwise the card the reader saw decides.
         */
        public static Error SWIPECARDTYPE(Error previous, CommEnum.SWIPECARDTYPE type) {
            if (previous != SUCC) {
                return previous;
            }
            switch (type) {
                case USERCACEL:
                    return CANCEL;
                case TIMEOVER:
                    return TIMEOUT;
                case CHECKERR:
                    return FAIL;
                default:
                    return SUCC;
            }
        }
    }
}
