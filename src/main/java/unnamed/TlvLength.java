package unnamed;

/**
 * A parsed TLV length and the index of the hex string where the value starts.
 */
public class TlvLength {

    private final int length;
    /**
     * Offset in the hex string, in characters, where the value begins.
     */
    private final int index;

    public TlvLength(int length, int index) {
        this.length = length;
        this.index = index;
    }

    public int getLength() {
        return length;
    }

    public int getIndex() {
        return index;
    }
}
