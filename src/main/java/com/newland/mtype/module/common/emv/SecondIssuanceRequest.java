package com.newland.mtype.module.common.emv;

/** The host's answer to an online request, for the card's second generate AC. */
public class SecondIssuanceRequest extends AbstractEmvPackage {

    @EmvTagDefined(tag = 0x8a)
    private String authorisationResponseCode;

    @EmvTagDefined(tag = 0x89)
    private byte[] authorisationCode;

    @EmvTagDefined(tag = 0x91)
    private byte[] issuerAuthenticationData;

    @EmvTagDefined(tag = 0x71)
    private byte[] issuerScriptTemplate1;

    @EmvTagDefined(tag = 0x72)
    private byte[] issuerScriptTemplate2;

    public SecondIssuanceRequest() {
    }

    public String getAuthorisationResponseCode() {
        return authorisationResponseCode;
    }

    public void setAuthorisationResponseCode(String authorisationResponseCode) {
        this.authorisationResponseCode = authorisationResponseCode;
    }

    public byte[] getAuthorisationCode() {
        return authorisationCode;
    }

    public void setAuthorisationCode(byte[] authorisationCode) {
        this.authorisationCode = authorisationCode;
    }

    public byte[] getIssuerAuthenticationData() {
        return issuerAuthenticationData;
    }

    public void setIssuerAuthenticationData(byte[] issuerAuthenticationData) {
        this.issuerAuthenticationData = issuerAuthenticationData;
    }

    public byte[] getIssuerScriptTemplate1() {
        return issuerScriptTemplate1;
    }

    public void setIssuerScriptTemplate1(byte[] issuerScriptTemplate1) {
        this.issuerScriptTemplate1 = issuerScriptTemplate1;
    }

    public byte[] getIssuerScriptTemplate2() {
        return issuerScriptTemplate2;
    }

    public void setIssuerScriptTemplate2(byte[] issuerScriptTemplate2) {
        this.issuerScriptTemplate2 = issuerScriptTemplate2;
    }
}
