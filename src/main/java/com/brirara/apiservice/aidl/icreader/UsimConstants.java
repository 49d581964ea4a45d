/*
 * Groups named int constants into six nested sets; within a set, names may share a value, as
 * modeSecond and modeFourth are both 0 in FlagSetA, so a value alone cannot name its mode.
 */
package com.brirara.apiservice.aidl.icreader;

public interface UsimConstants {
    interface FlagSetA {
        int modeFirst = 1;
        int modeSecond = 0;

        int modeFourth = 0;

    }

    interface FlagSetB {
        int modeFirst = 1;
        int modeSecond = 0;

        int modeFourth = 0;
    }

    interface FlagSetC {

        int modeSecond = 0;
    }

    interface FlagSetD {
        int modeFirst = 1;
        int modeSecond = 0;
    }

    interface FlagSetE {

        int modeFirst = 1;
        int modeSecond = 0;
    }

    interface FlagSetF {
        int modeFirst = 1;
        int modeSecond = 2;
        int modeThird = 3;

        int modeFourth = 2;
    }
}
