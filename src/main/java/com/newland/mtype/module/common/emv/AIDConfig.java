/*
 * Mutable set of parameters for one EMV application, each field tagged with the EMV tag it is
 * packed under. getRelativeTags in the base class collects those tags by reflection, in the order
 * getDeclaredFields returns, which Java does not fix. Integer fields stay null when unset, and
 * byte[] fields hold raw tag values.
 */
package com.newland.mtype.module.common.emv;

/** An application (AID) the EMV kernel accepts, with its parameters. */
public class AIDConfig extends AbstractEmvPackage {

    /**
     * BER-TLV tag 9F06: the first byte's low five bits are all 1 (0x9F & 0x1F = 0x1F), so the tag
     * takes two bytes; CAPublicKey.rid uses the same tag.
     */
    @EmvTagDefined(tag = 0x9f06)
    private byte[] aid;

    /**
     * Integer, not int, so an unset value is null rather than 0.
     */
    @EmvTagDefined(tag = 0xdf01)
    private Integer appSelectIndicator;

    @EmvTagDefined(tag = 0x9f09)
    private byte[] appVersionNumberTerminal;

    /**
     * The three TAC fields use DF11, DF12 and DF13; a DF first byte has top bits 11, the private
     * class in BER-TLV.
     */
    @EmvTagDefined(tag = 0xdf11)
    private byte[] tacDefault;

    @EmvTagDefined(tag = 0xdf12)
    private byte[] tacOnLine;

    @EmvTagDefined(tag = 0xdf13)
    private byte[] tacDenial;

    /**
     * The floor limit is kept as raw bytes, not a number, so no conversion happens here.
     */
    @EmvTagDefined(tag = 0x9f1b)
    private byte[] terminalFloorLimit;

    @EmvTagDefined(tag = 0xdf15)
    private byte[] thresholdValueForBiasedRandomSelection;

    @EmvTagDefined(tag = 0xdf16)
    private Integer maxTargetPercentageForBiasedRandomSelection;

    @EmvTagDefined(tag = 0xdf17)
    private Integer targetPercentageForRandomSelection;

    /**
     * DF14 is declared after DF15 to DF17, so field order does not follow tag order.
     */
    @EmvTagDefined(tag = 0xdf14)
    private byte[] defaultDDOL;

    @EmvTagDefined(tag = 0xdf18)
    private Integer onLinePinCapability;

    @EmvTagDefined(tag = 0x9f7b)
    private byte[] ecTransLimit;

    /**
     * Tag numbers are hex: DF19, DF20 and DF21 skip DF1A to DF1F, and 0xdf20 is 7 above 0xdf19.
     */
    @EmvTagDefined(tag = 0xdf19)
    private byte[] nciccOffLineFloorLimit;

    @EmvTagDefined(tag = 0xdf20)
    private byte[] nciccTransLimit;

    @EmvTagDefined(tag = 0xdf21)
    private byte[] nciccCVMLimit;

    /**
     * Private, so code outside the class obtains instances through create().
     */
    private AIDConfig() {
    }

    /** A new, empty AID configuration. */
    public static AIDConfig create() {
        // Every field starts null; nothing is filled in.
        return new AIDConfig();
    }

    public byte[] getAid() {
        return aid;
    }

    /**
     * Keeps the caller's array itself, not a copy, so later changes to it show here; the same
     * holds for every byte[] setter.
     */
    public void setAid(byte[] aid) {
        this.aid = aid;
    }

    public Integer getAppSelectIndicator() {
        return appSelectIndicator;
    }

    /**
     * Accepts null, which returns the field to unset.
     */
    public void setAppSelectIndicator(Integer appSelectIndicator) {
        this.appSelectIndicator = appSelectIndicator;
    }

    public byte[] getAppVersionNumberTerminal() {
        return appVersionNumberTerminal;
    }

    public void setAppVersionNumberTerminal(byte[] appVersionNumberTerminal) {
        this.appVersionNumberTerminal = appVersionNumberTerminal;
    }

    public byte[] getTacDefault() {
        return tacDefault;
    }

    public void setTacDefault(byte[] tacDefault) {
        this.tacDefault = tacDefault;
    }

    public byte[] getTacOnLine() {
        return tacOnLine;
    }

    public void setTacOnLine(byte[] tacOnLine) {
        this.tacOnLine = tacOnLine;
    }

    public byte[] getTacDenial() {
        return tacDenial;
    }

    public void setTacDenial(byte[] tacDenial) {
        this.tacDenial = tacDenial;
    }

    public byte[] getTerminalFloorLimit() {
        return terminalFloorLimit;
    }

    public void setTerminalFloorLimit(byte[] terminalFloorLimit) {
        this.terminalFloorLimit = terminalFloorLimit;
    }

    public byte[] getThresholdValueForBiasedRandomSelection() {
        return thresholdValueForBiasedRandomSelection;
    }

    public void setThresholdValueForBiasedRandomSelection(byte[] thresholdValueForBiasedRandomSelection) {
        this.thresholdValueForBiasedRandomSelection = thresholdValueForBiasedRandomSelection;
    }

    public Integer getMaxTargetPercentageForBiasedRandomSelection() {
        return maxTargetPercentageForBiasedRandomSelection;
    }

    public void setMaxTargetPercentageForBiasedRandomSelection(Integer maxTargetPercentageForBiasedRandomSelection) {
        this.maxTargetPercentageForBiasedRandomSelection = maxTargetPercentageForBiasedRandomSelection;
    }

    public Integer getTargetPercentageForRandomSelection() {
        return targetPercentageForRandomSelection;
    }

    public void setTargetPercentageForRandomSelection(Integer targetPercentageForRandomSelection) {
        this.targetPercentageForRandomSelection = targetPercentageForRandomSelection;
    }

    public byte[] getDefaultDDOL() {
        return defaultDDOL;
    }

    public void setDefaultDDOL(byte[] defaultDDOL) {
        this.defaultDDOL = defaultDDOL;
    }

    public Integer getOnLinePinCapability() {
        return onLinePinCapability;
    }

    public void setOnLinePinCapability(Integer onLinePinCapability) {
        this.onLinePinCapability = onLinePinCapability;
    }

    public byte[] getEcTransLimit() {
        return ecTransLimit;
    }

    public void setEcTransLimit(byte[] ecTransLimit) {
        this.ecTransLimit = ecTransLimit;
    }

    public byte[] getNciccOffLineFloorLimit() {
        return nciccOffLineFloorLimit;
    }

    public void setNciccOffLineFloorLimit(byte[] nciccOffLineFloorLimit) {
        this.nciccOffLineFloorLimit = nciccOffLineFloorLimit;
    }

    public byte[] getNciccTransLimit() {
        return nciccTransLimit;
    }

    public void setNciccTransLimit(byte[] nciccTransLimit) {
        this.nciccTransLimit = nciccTransLimit;
    }

    public byte[] getNciccCVMLimit() {
        return nciccCVMLimit;
    }

    public void setNciccCVMLimit(byte[] nciccCVMLimit) {
        this.nciccCVMLimit = nciccCVMLimit;
    }
}
