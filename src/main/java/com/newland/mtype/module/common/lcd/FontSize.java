package com.newland.mtype.module.common.lcd;

/** Character sizes of the LCD font. */
public class FontSize {

    private final int chineseCharWidth;

    private final int chineseCharHeight;

    private final int charWidth;

    private final int charHeight;

    public FontSize(int chineseCharWidth, int chineseCharHeight, int charWidth, int charHeight) {
        this.chineseCharWidth = chineseCharWidth;
        this.chineseCharHeight = chineseCharHeight;
        this.charWidth = charWidth;
        this.charHeight = charHeight;
    }

    public int getChineseCharWidth() {
        return chineseCharWidth;
    }

    public int getChineseCharHeight() {
        return chineseCharHeight;
    }

    public int getCharWidth() {
        return charWidth;
    }

    public int getCharHeight() {
        return charHeight;
    }
}
