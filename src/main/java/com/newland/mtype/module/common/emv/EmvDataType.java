package com.newland.mtype.module.common.emv;

/** Kind of EMV data a data-type command asks for. */
public enum EmvDataType {
    /**
     * Says whether a command asks for transaction data or card data.
     */
    TRANS_DATA, CARD_DATA;
}
