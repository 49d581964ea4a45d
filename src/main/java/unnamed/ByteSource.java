package unnamed;

import android.util.Log;

/**
 * The {@code ByteSource} class holds one packet exchanged with the device:
 * a 4-byte header, the parameters, the payload and a trailing LRC checksum.
 * It also computes a MAC over data with the shared TCK key.
 */
public class ByteSource {
    /**
     * Size of the header before the parameters.
     */
    private static final int HEADER_SIZE = 4;
    private static final int FLAG_ONE = 0x01;
    /**
     * Offset of the payload after the header.
     */
    private static final int LEN_OFFSET = 5;
    private static final int CHECK_OFFSET = 5;

    /**
     * Key used by {@link #computeMac(byte[], int)}.
     */
    private static byte[] tckKey = new byte[8];
    private byte[] data = new byte[0];

    /**
     * Length of the data.
     */
    private int dataLength;

    /**
     * Constructs an empty {@code ByteSource} instance.
     */
    public ByteSource() {
        data = new byte[0];
        dataLength = 0;
    }

    /**
     * Constructs a {@code ByteSource} with room for the specified data length.
     *
     * @param length the data length.
     */
    public ByteSource(int length) {
        data = new byte[0];
        this.dataLength = length;
        // For example, a length of 100 gives 110 bytes: 4 header bytes, 5 parameters, 100 payload
        // bytes and 1 checksum byte.
        int totalLength = length + HEADER_SIZE + LEN_OFFSET + FLAG_ONE; // data[] = 4+5+1 + mydataMaxByteCount
        // init
        data = new byte[totalLength];

        //first  0x00
        data[1] = 0x00;
        // The length field counts every byte after the first four (110 gives 106). A one-byte
        // value goes into byte 2 with byte 1 left zero; otherwise byte 1 takes the first returned
        // byte.
        byte[] legnt = ByteUtils.intToHexBytes(data.length - 4);//Calculate length except the first four bytes
        if (legnt.length == 1) {
            data[2] = legnt[0];
        } else {
            data[1] = legnt[0];
            data[2] = legnt[1];
        }
        data[0] = 0x4D;
    }

    /**
     * Constructs a {@code ByteSource} from a byte array.
     *
     * @param payload the raw packet.
     */
    public ByteSource(byte[] payload) {
        dataLength = 0;
        this.data = payload;
        // The offsets cancel out (-5 + 4 + 1 = 0), so dataLength equals the array length, and
        // isEmpty is true only for a zero-length array.
        dataLength = payload.length - LEN_OFFSET + HEADER_SIZE + 1;
    }

    /**
     * The key is static and shared by every instance. A 16-byte key is folded to 8 bytes by XORing
     * its two halves; any other length is logged and leaves the key unchanged.
     */
    public static void setTck(byte[] tck) {
        if (tck.length == 8) {
            System.arraycopy(tck, 0, tckKey, 0, 8);
            Log.i("POS_SDK", "TCK set");
        } else if (tck.length == 16) {
            byte[] key = new byte[8];
            for (int i = 0; i < 8; i++) {
                key[i] = (byte) (tck[i] ^ tck[i + 8]);
            }
            System.arraycopy(key, 0, tckKey, 0, 8);
            Log.i("POS_SDK", "TCK set");
        } else {
            Logger.logInfo("TCK length error ");
        }
    }

    /**
     * Computes the MAC of the given data with the TCK key.
     *
     * @param buf    the data.
     * @param length the amount of bytes to use.
     * @return the MAC.
     */
    public static byte[] computeMac(byte[] buf, int length) {
        int padded = length + 1;
        // At least one zero byte is always added before rounding up to a multiple of 8. For
        // example, length 7 gives 16, length 10 gives 16 and length 0 gives 8.
        int block = padded + (8 - (padded % 8));

        byte[] paddedData = new byte[block];

        // buf must hold at least length bytes.
        System.arraycopy(buf, 0, paddedData, 0, length);
        for (int i = length; i < paddedData.length; i++) {
            paddedData[i] = 0;
        }

        //6、再将数据的每8个字节分成一块，如果最后剩不到8个字节，则补满8个字节
        byte[] mac = new byte[8];
        //7、把第一块数据8个字节与前面的8个字节交换结果一起做XOR计算（异或运算
        //的结果再次与第二块数据8个字节一起做XOR计算，依次重复到最后一个8字节，
        //计算结果为８个字节。
        for (int i = 0; i < paddedData.length; i = i + 1) {
            // All 8-byte blocks are XORed together, and the result is encrypted once with the key.
            mac[i % 8] = (byte) (mac[i % 8] ^ paddedData[i]);
        }

        mac = CryptoUtil.encrypt(tckKey, mac);

        return mac;
    }

    /**
     * Computes LRC for the current instance.
     *
     * @return the LRC computed.
     */
    private byte computeLrc() {
        // The LRC is the XOR of every byte except the last one, which holds the checksum. A
        // zero-length array throws.
        byte lrc = data[0];
        for (int i = 1; i < data.length - 1; i++) {
            lrc ^= data[i];
        }
        return lrc;
    }

    /**
     * Returns a byte located after the header.
     *
     * @param index the index of the byte after the header.
     * @return the byte at the specified position, or 0 if there is no byte in the position.
     */
    public byte getByteAt(int index) {
        // An index past the end reads as 0, so a short frame yields zeros instead of an exception.
        if (index + HEADER_SIZE < data.length) {
            return data[index + HEADER_SIZE];
        } else {
            return 0;
        }
    }

    /**
     * Sets the tag byte of the header.
     *
     * @param b the tag.
     */
    public void setTag(byte b) {
        data[3] = b;
    }

    /**
     * Writes the payload length and copies the payload into the packet.
     *
     * @param payloadBytes the byte array to set.
     */
    public void setPayload(byte[] payloadBytes) {
        int lengthOfMyData = payloadBytes.length;
        //计算出长度
        //写入params
        //低字节在后面
        setParam(3, (byte) 0x00);//最大0xFF
        byte[] legnt = ByteUtils.intToHexBytes(lengthOfMyData);
        if (legnt.length == 1) {
            setParam(4, legnt[0]);
        } else {
            setParam(3, legnt[0]);
            setParam(4, legnt[1]);
        }

        // The array must already be sized for the payload, for example by ByteSource(int) with a
        // length at least as large; otherwise arraycopy throws.
        System.arraycopy(payloadBytes, 0, this.data, HEADER_SIZE + LEN_OFFSET, payloadBytes.length);//将参数复制过来
    }

    /**
     * Returns the raw byte data.
     *
     * @return the raw data byte array.
     */
    public byte[] getData() {
        return data;
    }

    public void setCla(byte b) {
        setParam(0, b);
    }

    /**
     * Sets a parameter at a specified index after the header.
     *
     * @param index the index where the parameter is to be set.
     * @param param the parameter to set.
     */
    public void setParam(int index, byte param) {
        // There is no bounds check here, unlike the getters, so an index past the end throws.
        data[index + HEADER_SIZE] = param;
    }

    public void setIns(byte b) {
        setParam(1, b);
    }

    public byte getTag() {
        return this.data[3];
    }

    public void setP1(byte b) {
        setParam(2, b);
    }

    /**
     * Returns the data byte at the specified index in the payload.
     *
     * @param index the index within the payload data.
     * @return the byte at the specified index, or 0 if the index is out of bounds.
     */
    public byte getPayloadByte(int index) {
        if (index + HEADER_SIZE + LEN_OFFSET < data.length) {
            return data[index + HEADER_SIZE + LEN_OFFSET];
        } else {
            return 0;
        }
    }

    public void writeChecksum() {
        setChecksum(computeLrc());
    }

    public byte getCla() {
        return getByteAt(0);
    }

    /**
     * Indicates whether the stored checksum matches the computed one.
     *
     * @return {@code true} if the checksum is valid, {@code false} otherwise.
     */
    public boolean isChecksumValid() {
        return (computeLrc() == getChecksum());
    }

    public byte getIns() {
        return getByteAt(1);
    }

    public byte getP1() {
        return getByteAt(2);
    }

    public void setChecksum(byte b) {
        data[data.length - 1] = b;
    }

    public byte getChecksum() {
        return data[data.length - 1];
    }

    public boolean isEmpty() {
        return dataLength == 0;
    }

    /*
     * FrameParser's names for the fields of a received packet: the flag (byte 0), the type (the
     * header's tag), the card type and status (the first two parameters), a parameter, a payload
     * byte, the raw packet, its checksum check and whether it is empty.
     */
    public byte readFlag() {
        return data.length > 0 ? data[0] : 0;
    }

    public byte readType() {
        return data.length > 3 ? getTag() : 0;
    }

    public byte readCardType() {
        return getCla();
    }

    public byte readStatus() {
        return getIns();
    }

    public byte valueAt(int index) {
        return getByteAt(index);
    }

    public byte byteAt(int index) {
        return getPayloadByte(index);
    }

    public byte[] readAll() {
        return getData();
    }

    public boolean isValid() {
        return data.length > 0 && isChecksumValid();
    }

    public boolean isEnd() {
        return isEmpty();
    }
}
