package com.newland.mtype.module.common.emv.level2;

/** Card events of an extended EMV channel. */
public interface EmvExtCardReaderListener {

    void onCardInserted(int channel);

    void onCardRemoved(int channel);
}
