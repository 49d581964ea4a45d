/*
 * Runs a QPBOC card transaction on the device. Each startQPBOC overload first calls
 * prepareTransaction, which builds a fresh TagDataPayload. That payload carries the process type,
 * the card-activation value, optional transaction qualifiers, an optional amount in minor units
 * and the required-tag list. The overload then sends the payload as a QpbocCommand through the
 * inherited execute, using the caller's timeout. It returns the EmvTransInfo taken from the
 * QpbocResult. The payload is instance state and is rewritten on every call.
 */
package com.newland.emv.context;

import com.newland.me.command.emv.QpbocCommand;
import com.newland.me.emv2.TagDataPayload;
import com.newland.mtype.ModuleType;
import com.newland.mtype.log.DeviceLogger;
import com.newland.mtype.log.DeviceLoggerFactory;
import com.newland.mtype.module.common.emv.AbstractEmvPackage;
import com.newland.mtype.module.common.emv.EmvTransInfo;
import com.newland.mtype.module.common.emv.EmvWorkingMode;
import com.newland.mtype.module.common.emv.QPBOCModule;
import com.newland.mtype.util.Dump;
import com.newland.mtypex.AbstractCardModule;
import com.newland.mtypex.DeviceContext;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.concurrent.TimeUnit;

public class QpbocModuleImpl extends AbstractCardModule implements QPBOCModule {

    private static DeviceLogger logger = DeviceLoggerFactory.getLogger(QpbocModuleImpl.class);

    /**
     * Built once in the static block below from the tags that AbstractEmvPackage relates to
     * EmvTransInfo. The same array is then set as the required tags on every payload.
     */
    protected static byte[] contextTags;

    static {
        contextTags = EmvTagEncoder.encodeTags2(AbstractEmvPackage.getRelativeTags(EmvTransInfo.class));
        logger.debug("trans context:" + Dump.getHexDump(contextTags));
    }

    protected TagDataPayload payload;
    protected EmvWorkingMode workingMode;

    public QpbocModuleImpl(DeviceContext deviceContext) {
        super(deviceContext);
    }

    @Override
    public String getExModuleType() {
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

    @Override
    public void setWorkingMode(EmvWorkingMode emvWorkingMode) {
        this.workingMode = emvWorkingMode;
    }

    @Override
    public EmvTransInfo startQPBOC(int processType, int cardActive, BigDecimal
            amount,
                                   long timeout, TimeUnit unit) {
        // Delegates with ignoreQuickPass set to false, so the payload's transaction qualifiers
        // stay unset.
        return startQPBOC(processType, cardActive, amount, timeout, unit, false);
    }

    @Override
    public EmvTransInfo startQPBOC(int processType, int cardActive, BigDecimal amount,
                                   long timeout, TimeUnit unit, boolean ignoreQuickPass) {
        this.prepareTransaction(processType, cardActive, amount, ignoreQuickPass);
        // The response is cast to QpbocResult, so execute must return that type for a QpbocCommand
        // or a ClassCastException follows.
        QpbocCommand.QpbocResult result = (QpbocCommand.QpbocResult) execute(new QpbocCommand(this.payload), timeout,
                unit);
        return result.getTransInfo();
    }

    @Override
    public EmvTransInfo startQPBOC(BigDecimal amt, long timeout, TimeUnit unit) {
        // Uses fixed values: process type 0, card-activation value 11 and no qualifier override.
        this.prepareTransaction(0, 11, amt, false);
        QpbocCommand.QpbocResult result = (QpbocCommand.QpbocResult) execute(new QpbocCommand(this.payload), timeout,
                unit);
        return result.getTransInfo();
    }

    public void prepareTransaction(int processType, int cardActive, BigDecimal amt, boolean
            ignoreQuickPass) {
        // A new payload on each call, so the qualifiers and amount from an earlier transaction
        // never carry over.
        payload = new TagDataPayload();
        payload.setProcessType(processType);
        payload.setCardActive(cardActive);
        if (ignoreQuickPass) {
            // This fixed four-byte qualifier value is set only when ignoreQuickPass is true;
            // otherwise the field is left untouched.
            payload.setTransQualifiers(new byte[]{(byte) 0x36, (byte) 0x80, 0x00, (byte) 0x80});
        }
        // A null amount leaves the payload's amount unset instead of failing.
        if (amt != null) {
            payload.setAmount(formatAmount(amt));
        }
        payload.setRequiredTags(contextTags);
    }


    /**
     * Converts an amount to a whole number of minor units as a decimal string. It rounds to two
     * places half-up, multiplies by 100 and drops any fraction. For example, 12.345 becomes 12.35,
     * then 1235, returned as "1235". Results above 999999999999, the twelve-digit limit, throw
     * IllegalArgumentException.
     */
    private String formatAmount(BigDecimal amt) {
        BigDecimal decAmt = amt.setScale(2, RoundingMode.HALF_UP);
        long lowAmt = decAmt.multiply(new BigDecimal("100")).toBigInteger().longValue();
        if (lowAmt > 999999999999L) {
            throw new IllegalArgumentException("amt out of range:" + lowAmt);
        }
        return Long.toString(lowAmt);
    }
}
