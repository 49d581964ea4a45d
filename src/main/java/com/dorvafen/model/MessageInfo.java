/*
 * Holds a tag, label, timestamp and extra text for one message; the setters store values as given
 * with no checks, so unset strings are null and the timestamp is 0.
 */
package com.dorvafen.model;

/**
 * 消息信息。
 */
public class MessageInfo {

    private String tag;
    private String label;
    private long timestamp;
    private String extra;

    public String getTag() {
        return tag;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getExtra() {
        return extra;
    }
}
