/*
 * Holds one card read's outcome as a label, a text and the CardData read; the setters store values
 * as given and unset fields are null.
 */
package com.dorvafen.model;

import com.dorvafen.enums.CardData;

/**
 * 交易结果。
 */
public class TradeResult {

    private String label;
    private String text;
    private CardData card;

    public String getLabel() {
        return label;
    }

    public void setCard(CardData card) {
        this.card = card;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public CardData getCard() {
        return card;
    }
}
