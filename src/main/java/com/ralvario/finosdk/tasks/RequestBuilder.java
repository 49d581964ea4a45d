/*
 * Builds the base JSON envelope that each task extends: MethodId, IsEncrypt taken from
 * AppConstants.isEncrypt, ChannelID, and ProductCode and Amount set to JSON null.
 */
package com.ralvario.finosdk.tasks;

import android.content.Context;

import com.ralvario.finosdk.helpers.AppConstants;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestBuilder {



    public static JSONObject buildRequest(Context context, Integer methodId,
                                          boolean isEncrypt) {

        JSONObject jsonRequest = new JSONObject();

        try {

            jsonRequest.put("MethodId",methodId);
            jsonRequest.put("IsEncrypt", (AppConstants.isEncrypt) ? true : false);
            jsonRequest.put("ChannelID", AppConstants.channelId);
            // JSONObject.NULL keeps the key in the output with a null value, whereas putting Java
            // null would drop it.
            jsonRequest.put("ProductCode",JSONObject.NULL);
            jsonRequest.put("Amount",JSONObject.NULL);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonRequest;

    }

}
