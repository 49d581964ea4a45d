package com.selbetix.ubercms_bc_sdk.cmsdata;

import java.io.Serializable;
import java.util.List;

/**
 * Write-only model holding a list of image strings and a status id, which stays 0 if unset.
 */
public class IciciImagesModel implements Serializable {

    private List<String> images;
    private int statusId;

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setStatusId(int statusId) {
        this.statusId = statusId;
    }
}
