/*
 * Holds string code constants, each named CODE_ followed by its own value, as CODE_01C12001 holds
 * "01C12001". The constants are compile-time Strings, so they are copied into each class that uses
 * them, and a changed value takes effect in callers only after they are recompiled. Compare
 * against them with equals, since a String built at run time is not the same object as these
 * literals. The annotation stops tools from warning about constants that nothing refers to.
 */
package com.brirara.apiservice.aidl.ngkit;

/**
 * NgKit 代码常量
 */
@SuppressWarnings("unused")
public class NgKitCodes {
    /**
     * This is the only 01C code here that does not begin with 01C12.
     */
    public static final String CODE_01C00000 = "01C00000";

    public static final String CODE_01C12001 = "01C12001";

    public static final String CODE_01C12002 = "01C12002";

    public static final String CODE_01C12003 = "01C12003";

    public static final String CODE_01C12004 = "01C12004";

    public static final String CODE_01C12005 = "01C12005";

    public static final String CODE_01C12006 = "01C12006";

    public static final String CODE_01C12007 = "01C12007";

    public static final String CODE_01C12008 = "01C12008";

    public static final String CODE_01C12009 = "01C12009";

    public static final String CODE_01C1200A = "01C1200A";

    public static final String CODE_01C1200B = "01C1200B";

    public static final String CODE_01C1200C = "01C1200C";

    public static final String CODE_01C1200D = "01C1200D";

    public static final String CODE_01C1200E = "01C1200E";

    public static final String CODE_01C1200F = "01C1200F";

    public static final String CODE_01C12010 = "01C12010";

    public static final String CODE_01C12011 = "01C12011";

    public static final String CODE_01C12012 = "01C12012";

    public static final String CODE_01C12013 = "01C12013";

    public static final String CODE_01C12014 = "01C12014";

    public static final String CODE_01C12015 = "01C12015";

    public static final String CODE_01C12016 = "01C12016";

    public static final String CODE_01C12017 = "01C12017";

    public static final String CODE_01C12018 = "01C12018";

    public static final String CODE_01C12019 = "01C12019";

    /**
     * Hex digits A to F are upper case in both name and value, as in CODE_01C1201A = "01C1201A". A
     * lower-case string such as "01c1201a" is therefore not equal to it.
     */
    public static final String CODE_01C1201A = "01C1201A";
    public static final String CODE_01C1201B = "01C1201B";
    public static final String CODE_01C1201C = "01C1201C";
    public static final String CODE_01C1201D = "01C1201D";
    public static final String CODE_01C1201E = "01C1201E";
    public static final String CODE_01C1201F = "01C1201F";
    public static final String CODE_01C12020 = "01C12020";
    public static final String CODE_01C12021 = "01C12021";
    public static final String CODE_01C12022 = "01C12022";
    public static final String CODE_01C12023 = "01C12023";
    public static final String CODE_01C12024 = "01C12024";
    public static final String CODE_01C12025 = "01C12025";
    public static final String CODE_01C12026 = "01C12026";
    public static final String CODE_01C12027 = "01C12027";
    public static final String CODE_01C12028 = "01C12028";
    public static final String CODE_01C12029 = "01C12029";

    public static final String CODE_01C1202A = "01C1202A";
    public static final String CODE_01C1202B = "01C1202B";
    public static final String CODE_01C1202C = "01C1202C";
    public static final String CODE_01C1202D = "01C1202D";
    public static final String CODE_01C1202E = "01C1202E";
    public static final String CODE_01C1202F = "01C1202F";
    public static final String CODE_01C12030 = "01C12030";
    public static final String CODE_01C12031 = "01C12031";

    public static final String CODE_01C12032 = "01C12032";
    public static final String CODE_01C12033 = "01C12033";
    public static final String CODE_01C12034 = "01C12034";
    public static final String CODE_01C12035 = "01C12035";
    public static final String CODE_01C12036 = "01C12036";
    public static final String CODE_01C12037 = "01C12037";
    public static final String CODE_01C12038 = "01C12038";
    public static final String CODE_01C12039 = "01C12039";

    public static final String CODE_01C1203A = "01C1203A";
    public static final String CODE_01C1203B = "01C1203B";
    public static final String CODE_01C1203C = "01C1203C";
    public static final String CODE_01C1203D = "01C1203D";

    public static final String CODE_01C1203E = "01C1203E";
    public static final String CODE_01C1203F = "01C1203F";
    public static final String CODE_01C12040 = "01C12040";
    public static final String CODE_01C12041 = "01C12041";

    public static final String CODE_01C12042 = "01C12042";
    public static final String CODE_01C12043 = "01C12043";
    public static final String CODE_01C12044 = "01C12044";
    public static final String CODE_01C12045 = "01C12045";

    public static final String CODE_01C12046 = "01C12046";
    public static final String CODE_01C12047 = "01C12047";
    public static final String CODE_01C12048 = "01C12048";
    public static final String CODE_01C12049 = "01C12049";
    public static final String CODE_01C1204A = "01C1204A";
    public static final String CODE_01C1204B = "01C1204B";
    public static final String CODE_01C1204C = "01C1204C";
    public static final String CODE_01C1204D = "01C1204D";
    public static final String CODE_01C1204E = "01C1204E";
    public static final String CODE_01C1204F = "01C1204F";
    public static final String CODE_01C12050 = "01C12050";
    public static final String CODE_01C12051 = "01C12051";
    public static final String CODE_01C12052 = "01C12052";
    public static final String CODE_01C12053 = "01C12053";
    public static final String CODE_01C12054 = "01C12054";

    public static final String CODE_01C12056 = "01C12056";
    public static final String CODE_01C12057 = "01C12057";
    public static final String CODE_01C12058 = "01C12058";
    public static final String CODE_01C12059 = "01C12059";

    public static final String CODE_01C1205A = "01C1205A";
    public static final String CODE_01C1205B = "01C1205B";
    public static final String CODE_01C1205C = "01C1205C";
    public static final String CODE_01C1205D = "01C1205D";
    /**
     * Holds the same string as CODE_01C1205D, so equals cannot tell the two apart. Using both as
     * labels in one switch on String is a compile-time duplicate-case error.
     */
    public static final String CODE_01C1205D_ALIAS = "01C1205D";

    public static final String CODE_01C1205E = "01C1205E";
    public static final String CODE_01C1205F = "01C1205F";
    public static final String CODE_01C12060 = "01C12060";
    public static final String CODE_01C12061 = "01C12061";

    public static final String CODE_01C12062 = "01C12062";
    public static final String CODE_01C12063 = "01C12063";
    public static final String CODE_01C12064 = "01C12064";
    public static final String CODE_01C12065 = "01C12065";

    public static final String CODE_01C12066 = "01C12066";
    public static final String CODE_01C12067 = "01C12067";
    public static final String CODE_01C12068 = "01C12068";
    public static final String CODE_01C12069 = "01C12069";

    public static final String CODE_01C1206A = "01C1206A";
    public static final String CODE_01C1206B = "01C1206B";
    public static final String CODE_01C1206C = "01C1206C";
    public static final String CODE_01C1206D = "01C1206D";


    /**
     * The value contains a hyphen, which a Java identifier cannot, so the name has an underscore
     * in its place.
     */
    public static final String CODE_USDK_0001 = "USDK-0001";

    /**
     * This value lies outside the span from 01C12001 to 01C1206D declared above.
     */
    public static final String CODE_01C12111 = "01C12111";

    /**
     * Private, so no other class can see it; its text matches the start of CODE_USDK_0001.
     */
    private static final String USDK_PREFIX = "USDK-";
}
