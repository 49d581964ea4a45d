/*
 * Collects reader bytes as unsigned values and finds framed messages in them. findFrame scans for
 * a frame of a given type and subtype and records its position; extractFrameData then cuts that
 * frame out and returns its data. A frame has 104 at offsets 0 and 6, its type at 3, a
 * little-endian data length at 4 and 5, its subtype at 7, data from 8, and ends with 22 two bytes
 * after the data. addByte appends whether or not capturing is set.
 */
package unnamed;

import java.util.Vector;

public class TrackBuffer {
    public final int capacity = 11;  // Minimum frame size
    public Vector<Integer> bytes;
    public final int maxBytes = 300;
    public int frameStart;
    public int frameLength;
    public int frameIndex;
    public final int frameHeaderSize = 8;
    public final int frameTrailerSize = 7;
    public final int fieldCount = 4;
    public final int blockSize = 3;
    public boolean capturing;

    public TrackBuffer() {
        this.frameStart = 0;
        this.frameLength = 0;
        this.frameIndex = 0;
        this.capturing = false;
        this.bytes = new Vector<Integer>();
    }

    /**
     * Gives the unsigned value of a negative byte: -1 gives 0x7F | 0x80 = 255, and -128 gives 128.
     */
    public int toUnsigned(byte value) {
        return value < 0 ? value & 0x7F | 0x80 : value;
    }

    /**
     * Returns 1 and sets frameStart and frameLength for the first match, otherwise 0; fewer than
     * 11 stored bytes always give 0. A data length of 5 means a 15-byte frame, which must fit in
     * the buffer and pass isValidFrame.
     */
    public int findFrame(int typeCode, int subCode) {
        int size = this.bytes.size();
        if (size < this.capacity) {
            return 0;
        }

        int lastStart = size - this.capacity + 1;

        for (int start = 0; start <= lastStart; start++) {
            try {
                int header = this.bytes.elementAt(start).intValue();
                int secondHeader = this.bytes.elementAt(start + 6).intValue();
                int type = this.bytes.elementAt(start + 3).intValue();
                int subType = this.bytes.elementAt(start + 7).intValue();
                if (header == 104 && secondHeader == 104 && type == typeCode && subType == subCode) {
                    int dataLength = this.bytes.elementAt(start + 4).intValue() | this.bytes.elementAt(start + 5).intValue() << 8;
                    int length = dataLength + 10;
                    if (start + length <= this.bytes.size() && this.isValidFrame(start, length)) {
                        this.frameStart = start;
                        this.frameLength = length;
                        return 1;
                    }
                }
            } catch (Exception e) {
                return 0;
            }
        }

        return 0;
    }

    public void setCapturing(boolean capturing) {
        this.capturing = capturing;
    }

    public boolean isCapturing() {
        return this.capturing;
    }

    public void reset() {
    }

    public void addByte(byte value) {
        int unsigned = this.toUnsigned(value);
        this.bytes.add(Integer.valueOf(unsigned));
    }

    public void clearBytes() {
        this.bytes = new Vector();
    }

    /**
     * Removing at the same index works because each removal shifts the later bytes down by one.
     */
    public void removeBytes(int start, int count) {
        for (int i = 0; i < count; ++i) {
            this.bytes.remove(start);
        }
    }

    /**
     * Relies on a preceding findFrame that returned 1. Its bytes leave the buffer, so later data
     * shifts down.
     */
    public int[] extractFrameData() {
        int[] frame = this.readInts(this.frameStart, this.frameLength);
        this.removeBytes(this.frameStart, this.frameLength);
        // 数据从索引8开始，长度在索引4-5
        int dataLength = frame[5] << 8 | frame[4];

        int[] data = new int[dataLength];
        System.arraycopy(frame, 8, data, 0, dataLength);
        return data;
    }

    public int[] readInts(int start, int count) {
        int[] values = new int[count];

        for (int i = 0; i < count; i++) {
            values[i] = this.bytes.elementAt(start + i).intValue();
        }

        return values;
    }

    public void skipFrame() {
    }

    /**
     * True only when offsets 0 and 6 hold 104 and the last byte of the given length holds 22. An
     * index outside the buffer prints the exception and gives false.
     */
    public boolean isValidFrame(int start, int length) {
        byte result;
        byte frameTrailerByteVal;
        try {
            int header = this.bytes.elementAt(start).intValue();
            int secondHeader = this.bytes.elementAt(start + 6).intValue();
            frameTrailerByteVal = (byte) (int) this.bytes.elementAt(start + length - 1);
            result = 0;
            if (104 != header) {
                return result > 0;
            }

            if (104 != secondHeader) {
                return result > 0;
            }

            if (22 != frameTrailerByteVal) {
                return result > 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            frameTrailerByteVal = 0;
            return frameTrailerByteVal > 0;
        }

        frameTrailerByteVal = 1;
        result = 1;
        return result > 0;
    }
}
