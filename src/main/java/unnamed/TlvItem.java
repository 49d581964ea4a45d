/*
 * Holds one tag-length-value entry with the tag and value as strings and the length as an int; the
 * constructor and setters store each field independently, so nothing keeps length in step with
 * value.
 */
package unnamed;

public class TlvItem {

    private String tag;

    private int length;

    private String value;

    public TlvItem(String tag, int length, String value) {
        this.length = length;
        this.tag = tag;
        this.value = value;
    }

    public String getTag() {
        return tag;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getLength() {
        return length;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "tag=[" + tag + "],length=[" + length + "],value=[" + value + "]";
    }
}
