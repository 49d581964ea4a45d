/*
 * Defines transaction modes as small value objects compared by their int code, with predefined
 * constants and ready-made ordered ranges. Each range helper returns a new mutable list that
 * starts with MODE_DEFAULT. next walks such a range to find the mode that follows the current one.
 */
package com.newland.mpos.payswiff.me.emv.flow;

import java.util.ArrayList;
import java.util.List;

public class TransMode {
    static TransMode MODE_DEFAULT = new TransMode(0);
    static TransMode MODE_ICC = new TransMode(1);
    static TransMode MODE_MAGSTRIPE = new TransMode(2);
    static TransMode MODE_PBOC = new TransMode(3);
    static TransMode MODE_EMV = new TransMode(4);
    static TransMode MODE_QPBOC = new TransMode(5);
    static TransMode MODE_CONTACTLESS = new TransMode(6);
    static TransMode MODE_MANUAL = new TransMode(7);
    static TransMode MODE_ALL = new TransMode(8);

    private int code;

    public TransMode(int code) {
        this.code = code;
    }

    public static List<TransMode> getContactModes() {
        List<TransMode> contactModes = new ArrayList<TransMode>();
        contactModes.add(MODE_DEFAULT);
        contactModes.add(MODE_EMV);
        return contactModes;
    }

    public static List<TransMode> getMagneticModes() {
        List<TransMode> magneticModes = new ArrayList<TransMode>();
        magneticModes.add(MODE_DEFAULT);
        magneticModes.add(MODE_MAGSTRIPE);
        return magneticModes;
    }

    public static List<TransMode> getAllModes() {
        List<TransMode> allModes = new ArrayList<TransMode>();
        allModes.add(MODE_DEFAULT);
        allModes.add(MODE_ALL);
        return allModes;
    }

    /**
     * Returns the element after the first one with the same code. For example, in [DEFAULT(0),
     * EMV(4)], mode 0 gives EMV and mode 4 gives null. A code that is not in the range, or an
     * empty range, also gives null.
     */
    public TransMode next(List<TransMode> range) {
        int pos = 0;
        for (TransMode transMode : range) {
            pos++;
            if (transMode.code == code) {
                break;
            }
        }
        return pos < range.size() ? range.get(pos) : null;
    }

    /**
     * Equality and hashCode use only code, so a new TransMode(4) equals MODE_EMV.
     */
    @Override
    public boolean equals(Object o) {
        if(o == this)
            return true;
        if (!(o instanceof TransMode))
            return false;
        return ((TransMode) o).code == this.code;
    }

    @Override
    public int hashCode() {
        return code;
    }
}
