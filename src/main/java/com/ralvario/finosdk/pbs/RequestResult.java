package com.ralvario.finosdk.pbs;

import org.json.JSONObject;

/**
 * A class to represent Validation Result(On Build Request)
 */
public class RequestResult
{
    /**
     * True when validation passed; payload set only then.
     */
    public boolean valid;
    public String errorMessage;
    public JSONObject payload;
}
