package com.ralvario.finosdk.helpers;

/**
 * The EMV tags to read back from the reader after a transaction step.
 */
public class TlvDataProvider {

    private final byte[] tags;

    /** Tags as hex, e.g. "9F27", "95". */
    public TlvDataProvider(String... hexTags) {
        StringBuilder sb = new StringBuilder();
        for (String tag : hexTags) {
            sb.append(tag);
        }
        // Tags are joined without separators: "9F27" and "95" give bytes 9F 27 95.
        tags = HexUtils.hexToBytes(sb.toString());
    }

    public byte[] getTags() {
        // Returns the array itself, not a copy.
        return tags;
    }
}
