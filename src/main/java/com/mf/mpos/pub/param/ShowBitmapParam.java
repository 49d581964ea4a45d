/*
 * Holds the parameters for showing a bitmap with two optional text lines: a timeout, the image
 * size, offset and data, and an offset and content for each text line. Defaults are a 30 timeout,
 * a 48 by 48 image and zero offsets. The setters do no checks, and the array setters keep the
 * caller's array reference, so later changes to that array are visible through the getters.
 */
package com.mf.mpos.pub.param;

public class ShowBitmapParam {
    private byte timeOut = 30;

    /**
     * These dimensions are stored as signed bytes, so any size above 127 must be cast by the
     * caller and reads back as negative.
     */
    private byte bmpWidth = 48;
    private byte bmpHeight = 48;

    private byte bmpTopOffset = 0;
    private byte bmpLeftOffset = 0;
    /**
     * The image data stays null until setBmpData is called, and nothing here checks it against the
     * width and height.
     */
    private byte[] bmpData;

    private byte text1TopOffset = 0;
    private byte text1LeftOffset = 0;
    private byte text2TopOffset = 0;
    private byte text2LeftOffset = 0;
    /**
     * Both text contents stay null unless set, and they are kept as raw bytes, so the caller
     * chooses the encoding.
     */
    private byte[] text1Content;
    private byte[] text2Content;

    public byte[] getBmpData() {
        return bmpData;
    }

    public byte getBmpHeight() {
        return bmpHeight;
    }

    public byte getBmpLeftOffset() {
        return bmpLeftOffset;
    }

    public byte getBmpTopOffset() {
        return bmpTopOffset;
    }

    public byte getBmpWidth() {
        return bmpWidth;
    }

    public byte[] getText1Content() {
        return text1Content;
    }

    public byte getText1LeftOffset() {
        return text1LeftOffset;
    }

    public byte getText1TopOffset() {
        return text1TopOffset;
    }

    public byte[] getText2Content() {
        return text2Content;
    }

    public byte getText2LeftOffset() {
        return text2LeftOffset;
    }

    public byte getText2TopOffset() {
        return text2TopOffset;
    }

    public byte getTimeOut() {
        return timeOut;
    }

    public void setBmpData(byte[] bmpData) {
        this.bmpData = bmpData;
    }

    public void setBmpHeight(byte bmpHeight) {
        this.bmpHeight = bmpHeight;
    }

    public void setBmpLeftOffset(byte bmpLeftOffset) {
        this.bmpLeftOffset = bmpLeftOffset;
    }

    public void setBmpTopOffset(byte bmpTopOffset) {
        this.bmpTopOffset = bmpTopOffset;
    }

    public void setBmpWidth(byte bmpWidth) {
        this.bmpWidth = bmpWidth;
    }

    public void setText1Content(byte[] text1Content) {
        this.text1Content = text1Content;
    }

    public void setText1LeftOffset(byte text1LeftOffset) {
        this.text1LeftOffset = text1LeftOffset;
    }

    public void setText1TopOffset(byte text1TopOffset) {
        this.text1TopOffset = text1TopOffset;
    }

    public void setText2Content(byte[] text2Content) {
        this.text2Content = text2Content;
    }

    public void setText2LeftOffset(byte text2LeftOffset) {
        this.text2LeftOffset = text2LeftOffset;
    }

    public void setText2TopOffset(byte text2TopOffset) {
        this.text2TopOffset = text2TopOffset;
    }

    public void setTimeOut(byte timeOut) {
        this.timeOut = timeOut;
    }
}
