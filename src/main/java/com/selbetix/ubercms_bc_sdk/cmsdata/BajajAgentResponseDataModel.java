/*
 * Read-only agent id, agency name and agency id from the Bajaj agent reply.
 */
package com.selbetix.ubercms_bc_sdk.cmsdata;

import java.io.Serializable;

public class BajajAgentResponseDataModel implements Serializable {

    private String agentId;
    private String agencyName;
    private String agencyId;

    public String getAgentId() {
        return agentId;
    }

    public String getAgencyName() {
        return agencyName;
    }

    public String getAgencyId() {
        return agencyId;
    }
}
