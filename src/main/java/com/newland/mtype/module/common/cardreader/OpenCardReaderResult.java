package com.newland.mtype.module.common.cardreader;

import com.newland.mtype.ModuleType;

/** What a card read found: the reader(s) that saw a card, and the card data of a swipe or tap. */
public class OpenCardReaderResult {

    /**
     * Both fields may be null, as the empty constructor leaves them; arrays are held as passed,
     * not copied.
     */
    private ModuleType[] responseCardTypes;
    private byte[] cardData;

    public OpenCardReaderResult() {
    }

    public OpenCardReaderResult(ModuleType[] responseCardTypes, byte[] cardData) {
        this.responseCardTypes = responseCardTypes;
        this.cardData = cardData;
    }

    public ModuleType[] getResponseCardTypes() {
        return responseCardTypes;
    }

    public byte[] getCardData() {
        return cardData;
    }
}
