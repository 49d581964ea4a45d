package com.newland.mtype.module.common.printer;

/** Print settings sent before the data: density (1-5), line spacing (dots), left offset (dots). */
public class PrintContext {

    private int density = 3;
    private int lineSpace = 0;
    private int offset = 0;

    public static PrintContext defaultContext() {
        return new PrintContext();
    }

    public int getDensity() { return density; }
    public void setDensity(int density) { this.density = density; }
    public int getLineSpace() { return lineSpace; }
    public void setLineSpace(int lineSpace) { this.lineSpace = lineSpace; }
    public int getOffset() { return offset; }
    public void setOffset(int offset) { this.offset = offset; }

    /** The three settings as the print commands send them, one byte each. */
    public byte[] toBytes() {
        return new byte[]{(byte) density, (byte) lineSpace, (byte) offset};
    }
}
