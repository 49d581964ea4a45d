/*
 * Holds what a contactless quick payment needs before it starts: the working mode set through
 * setWorkingMode, and the tag data that prepareQpboc rebuilds for each transaction. Both are
 * protected fields left for subclasses to use, and the module always answers as the standard
 * COMMON_QPBOC module.
 */
package com.newland.me.emv2;

import com.newland.emv.context.EmvTagEncoder;
import com.newland.mtype.ModuleType;
import com.newland.mtype.module.common.emv.AbstractEmvPackage;
import com.newland.mtype.module.common.emv.EmvTransInfo;
import com.newland.mtype.module.common.emv.EmvWorkingMode;
import com.newland.mtype.module.common.emv.QPBOCModule;
import com.newland.mtypex.AbstractCardModule;
import com.newland.mtypex.DeviceContext;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Base of the contactless quick payment module on the me.emv commands: the working mode and the
 * tag data of the next transaction (as QpbocModuleImpl.prepareTransaction builds them).
 */
public abstract class SyncEmvBase extends AbstractCardModule implements QPBOCModule {

    /**
     * Computed once at class load from the tags that EmvTransInfo declares, and attached to every
     * payload as the list of tags wanted back.
     */
    private static final byte[] CONTEXT_TAGS = EmvTagEncoder.encodeTags2(AbstractEmvPackage.getRelativeTags(EmvTransInfo.class));

    protected EmvWorkingMode qpbocMode = EmvWorkingMode.GENERAL;
    protected TagDataPayload tagData;

    public SyncEmvBase(DeviceContext deviceContext) {
        super(deviceContext);
    }

    /**
     * Each call replaces tagData, so nothing from an earlier transaction survives; the
     * required-tag list is always set, but the TTQ and the amount are set only when asked for.
     */
    public void prepareQpboc(int processType, int cardActive, BigDecimal amount, boolean ignoreQuickPass) {
        tagData = new TagDataPayload();
        tagData.setProcessType(processType);
        tagData.setCardActive(cardActive);
        // Without ignoreQuickPass the TTQ field stays null.
        if (ignoreQuickPass) {
            tagData.setTransQualifiers(new byte[]{(byte) 0x36, (byte) 0x80, 0x00, (byte) 0x80});
        }
        if (amount != null) {
            // Same conversion as EmvTransControllerImpl.formatAmount: 0.1 becomes 10 cents and is
            // sent as "10", and anything over twelve digits is rejected.
            long cents = amount.setScale(2, RoundingMode.HALF_UP).movePointRight(2).longValueExact();
            if (cents > 999999999999L) {
                throw new IllegalArgumentException("amt out of range:" + cents);
            }
            tagData.setAmount(Long.toString(cents));
        }
        tagData.setRequiredTags(CONTEXT_TAGS);
    }

    @Override
    public void setWorkingMode(EmvWorkingMode mode) {
        this.qpbocMode = mode;
    }

    @Override
    public String getExModuleType() {
        // No extended module type; the module is reached only as the standard COMMON_QPBOC.
        return null;
    }

    @Override
    public ModuleType getStandardModuleType() {
        return ModuleType.COMMON_QPBOC;
    }

    @Override
    public boolean isStandardModule() {
        return true;
    }
}
