/*
 * Carries one app version record parsed by Gson: version text, bundle identifier and download URL,
 * each null when its key is missing.
 */
package com.obvoria.gson.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AppVersionInfo implements Serializable {

    @SerializedName("Version")
    public String Version;

    @SerializedName("BundleID")
    public String BundleID;

    @SerializedName("DownloadURL")
    public String DownloadURL;
}
