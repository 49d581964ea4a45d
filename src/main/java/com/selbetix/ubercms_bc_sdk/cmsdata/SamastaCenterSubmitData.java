package com.selbetix.ubercms_bc_sdk.cmsdata;

import java.io.Serializable;

public class SamastaCenterSubmitData implements Serializable {

    public SamastaCenterSubmitData() {
    }

    public SamastaCenterSubmitData(SamastaCenterData item, String centerId) {
    }
}
