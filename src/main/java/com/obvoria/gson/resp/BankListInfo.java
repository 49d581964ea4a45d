/*
 * Holds one bank entry, read by Gson from the Bank_Text key.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BankListInfo implements Serializable {

    @SerializedName("Bank_Text")
    public String Bank_Text;
}
