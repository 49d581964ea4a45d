package com.ralvario.finosdk.pbs;

/**
 * Fields of a session-encrypted host reply.
 */
public class ResponseTags {
    /**
     * Key names as they appear in the reply JSON. Changing one means that field is no longer
     * found.
     */
    public static final String PAYLOAD = "payloadResponse";
    public static final String DYNAMIC = "dk";
    public static final String SEQUENCE = "seq";
    public static final String RESPONSE_CODE = "rc";
}
