package com.newland.mtype.module.common.lcd;

/** An LCD colour (RGB565). */
public class Color {

    private final int value;

    public Color(int value) {
        this.value = value;
    }

    public static final Color BLACK = new Color(0x0000);
    public static final Color WHITE = new Color(0xFFFF);
    public static final Color RED = new Color(0xF800);
    public static final Color GREEN = new Color(0x07E0);
    public static final Color BLUE = new Color(0x001F);

    public int getValue() {
        return value;
    }
}
