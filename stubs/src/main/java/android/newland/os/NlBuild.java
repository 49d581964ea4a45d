package android.newland.os;

/** Stand-in for the Newland ROM's build properties (device ROM): a plain N910 terminal. */
public class NlBuild {

    public static class VERSION {
        public static String MODEL = "N910";
        public static String NL_HARDWARE_ID = "N910-HW-01";
        public static String NL_HARDWARE_CONFIG = "PRINTER:1,RF:1,IC:1,MAG:1";
        public static String NL_FIRMWARE = "V1.0.0";
    }
}
