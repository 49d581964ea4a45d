/*
 * Groups one print line's font, alignment and data type as public fields.
 */
package com.mf.mpos.lefu;

/**
 * 打印中每行内容的类
 *
 */
public class MPosPrintLine {
    public Font font;
    public AlignPosition alignPosition;
    public DataType dataType;
}
