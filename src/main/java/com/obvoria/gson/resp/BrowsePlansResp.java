/*
 * Parses a Status/StatusMsg reply whose responseData array holds objects grouping plans by type,
 * each group a list of BPRechInfo records under its own JSON key.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BrowsePlansResp implements Serializable{

    @SerializedName("Status")
    public  String Status;

    @SerializedName("StatusMsg")
    public  String StatusMsg;

    @SerializedName("responseData")
    public  List<BPResponseData> listRespData;

    public class BPResponseData implements Serializable{

        @SerializedName("SMS")
        public  List<BPRechInfo> listSMSInfo;

        /**
         * The key 2G cannot be a Java name, so the annotation alone binds it to this field.
         */
        @SerializedName("2G")
        public List<BPRechInfo> list2GInfo;


        @SerializedName("3G/4G")
        public  List<BPRechInfo> list3G4GInfo;


        /**
         * Binds the exact key Romaing; a reply spelled any other way leaves this list null.
         */
        @SerializedName("Romaing")
        public  List<BPRechInfo> listRoamingInfo;

        @SerializedName("frc")
        public  List<BPRechInfo> listFRCInfo;


        @SerializedName("FULLTT")
        public  List<BPRechInfo> listFullTTInfo;

        @SerializedName("combo")
        public  List<BPRechInfo> listComboInfo;

        @SerializedName("TOPUP")
        public  List<BPRechInfo> listTopUpInfo;
    }
}
