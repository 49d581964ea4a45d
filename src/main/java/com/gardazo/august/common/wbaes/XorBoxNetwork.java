/*
 * Holds lookup boxes that combine four inputs in two levels: the left box merges the first pair,
 * the right box merges the second, and the combining box merges both results.
 */
package com.gardazo.august.common.wbaes;

import java.io.Serializable;
import java.util.Arrays;

public class XorBoxNetwork implements Serializable {
    private static final long serialVersionUID = 7495473863331573992L;

    public static final int LEFT_BOX = 0;
    public static final int RIGHT_BOX = 1;
    public static final int COMBINE_BOX = 2;
    public static final int EXTRA_BOX = 3;
    public static final int WIDTH = 4;

    protected WbBox[] boxes = null;

    public XorBoxNetwork() {
        boxes = new WbBox[COMBINE_BOX + 1];
        for (int i = LEFT_BOX; i <= COMBINE_BOX; ++i) {
            boxes[i] = new WbBox();
        }
    }

    /**
     * Keeps the given array by reference and allows null; setBoxes is final, so this call never
     * reaches a subclass override.
     */
    public XorBoxNetwork(WbBox[] boxes) {
        this.boxes = null;
        setBoxes(boxes); // boxes 可为 null
    }

    /**
     * Feeds (x0,x1) through box 0 and (x2,x3) through box 1,
     * then combines both results through box 2.
     */
    public static long transformWith(WbBox[] l1, long x0, long x1, long x2, long x3) {
        // Static so that a bare box array can be run without a network object; the array needs
        // boxes at indices 0, 1 and 2.
        long a = l1[0].lookup(x0, x1);
        long b = l1[1].lookup(x2, x3);

        return l1[2].lookup(a, b);
    }

    public long transform(long x0, long x1, long x2, long x3) {
        return transformWith(boxes, x0, x1, x2, x3);
    }

    public void setBox(WbBox box, int pos) {
        // After construction with null, setting a single box throws instead of creating the array.
        if (boxes != null) {
            boxes[pos] = box;
        } else {
            throw new NullPointerException("XOR boxes are not initialized, initialize first.");
        }
    }

    public final void setBoxes(WbBox[] boxes) {
        this.boxes = boxes;
    }

    public WbBox[] getBoxes() {
        return boxes;
    }


    @Override
    public boolean equals(Object o) {
        if (o == null) return false;
        // Requires the exact same class, so a subclass instance never equals a base instance.
        if (getClass() != o.getClass()) return false;

        XorBoxNetwork tabs = (XorBoxNetwork) o;

        // Compares the boxes element by element, matching the deep hash in hashCode, so equal
        // networks hash alike.
        if (!Arrays.deepEquals(this.boxes, tabs.boxes))
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        int prime = 83;
        int result = 7;
        result = prime * result + Arrays.deepHashCode(boxes);
        return result;
    }
}
