/*
 * Two strings, an authorization response code and online data, together.
 */
package com.mf.mpos.lefu;

public class PBOCOnlineData {
    public String authRespCode;
    public String onlineData;
}
