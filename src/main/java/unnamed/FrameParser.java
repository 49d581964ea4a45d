/*
 * Reads fields of a reader frame by delegating every access to a ByteSource, which holds the bytes
 * and knows their layout. The frame length comes from two header values combined by ByteUtils, and
 * readBytes copies a span at absolute indexes. main runs the parser over a fixed sample frame
 * given in hex and prints each field and the validity result.
 */
package unnamed;

public class FrameParser {

    private ByteSource source;
    public FrameParser(ByteSource source)
    {
        this.source = source;
    }
    public  static void  main(String[] args)
    {
        byte[] frame = ByteUtils.fromHex("4D00272116201E002102313003000007201709131751430000000001010156000000DF1BA244BA6A901941");
        FrameParser parser = new FrameParser(new ByteSource(frame));
        byte[] bytes = parser.readBytes(0,parser.getLength());
        System.out.println(ByteUtils.toHex(bytes));
        System.out.println(ByteUtils.toHex(new byte[]{parser.readFlagByte()}));
        System.out.println(ByteUtils.toHex(new byte[]{parser.readTypeByte()}));
        System.out.println(ByteUtils.toHex(new byte[]{parser.readCardType()}));
        System.out.println(ByteUtils.toHex(new byte[]{parser.readStatusByte()}));
        System.out.println(parser.isValid());



    }

    public byte getByte(int index)
    {
        return source.byteAt(index);
    }


    public boolean isEnd()
    {
        return source.isEnd();
    }
    /**
     * skip is an absolute start index into the source, not an offset from a read position; count
     * bytes are copied one by one through byteAt.
     */
    public byte[] readBytes(int skip, int count)
    {
        byte[] result = new byte[count];
        for(int i =0; i<count;i++)
        {
            result[i] = this.source.byteAt(skip+i);
        }
        return result;
    }

    public byte readTypeByte()
    {
        return source.readType();
    }

    public byte readCardType()
    {
        return source.readCardType();
    }

    public byte readStatusByte()
    {
        return source.readStatus();
    }

    public byte readFlagByte()
    {
        return source.readFlag();
    }

    public int getLength()
    {
        // Combines the source values at indexes 3 and 4 into one int through ByteUtils.bytesToInt.
        return ByteUtils.bytesToInt(new byte[]{source.valueAt(3),source.valueAt(4)});
    }
    public byte[] getData()
    {
        return source.readAll();
    }
    public boolean isValid()
    {
        return source.isValid();
    }


}
