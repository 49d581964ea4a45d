/*
 * Holds one Key/Value pair of strings read by Gson from a JSON object.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AttractionsInfo implements Serializable{

    @SerializedName("Key")
    public String Key;

    @SerializedName("Value")
    public String Value;
}
