/*
 * Gson fills this from a reply whose Response array holds status entries. Each entry carries a
 * code, a message and two flags for onboarding and eKYC completion, all read through plain
 * getters.
 */
package com.obvoria.aepsfingpay.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The agent's onboarding and eKYC state (also the shape of the auto-onboarding reply).
 */
public class AEPSEKYCStatusResp implements Serializable {

    /**
     * Stays null when the reply has no Response key, and the list can be empty, so a reader has to
     * check both before taking an entry.
     */
    @SerializedName("Response")
    private List<StatusInfo> Response;

    public List<StatusInfo> getResponse() {
        return Response;
    }

    public static class StatusInfo implements Serializable {
        @SerializedName("ResponseCode")
        private String ResponseCode;
        @SerializedName("ResponseMessage")
        private String ResponseMessage;
        /**
         * Primitive flags default to false when their key is absent, so a missing field reads the
         * same as onboarding or eKYC not done.
         */
        @SerializedName("IsOnboardingDone")
        private boolean IsOnboardingDone;
        @SerializedName("IsEkycDone")
        private boolean IsEkycDone;

        public String getResponseCode() {
            return ResponseCode;
        }

        public String getResponseMessage() {
            return ResponseMessage;
        }

        public boolean getIsOnboardingDone() {
            return IsOnboardingDone;
        }

        public boolean getIsEkycDone() {
            return IsEkycDone;
        }
    }
}
