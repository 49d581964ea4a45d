package com.ralvario.finosdk.pbs;

import org.json.JSONObject;

/**
 * A payment host reply as parsed by PbsCommon: whether it could be read, the host's code, its JSON
 * (with ResponseData decrypted), a message for errors, and the task's result text ("success" or
 * a failure message).
 */
public class ApiResponse {
    public boolean success;
    public int responseCode;
    public String message;
    public JSONObject json;
    /**
     * result starts empty, not null. The other fields keep Java defaults (false, 0, null) until
     * set.
     */
    public String result = "";
}
