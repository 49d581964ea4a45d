/*
 * Drives the EMV transaction steps for a device by forwarding each call to the device's COMMON_EMV
 * standard module, cast to EmvModule2. The transaction step and the second-issuance step each
 * check whether the module holds a PBOC encryption config, and pick the plain command or the
 * with-config command to match. So the config must be set on the module before a step runs. Card
 * and transfer queries pass the caller's extra tags straight through, and the confirm step becomes
 * the module's on/off switch command.
 */
package com.newland.mpos.payswiff.me.emv.flow;

import com.newland.mpos.payswiff.mtype.Device;
import com.newland.mpos.payswiff.mtype.ModuleType;
import com.newland.mpos.payswiff.mtype.module.common.emv.EmvCardInfo;
import com.newland.mpos.payswiff.mtype.module.common.emv.EmvControllerListener;
import com.newland.mpos.payswiff.mtype.module.common.emv.EmvTransInfo;
import com.newland.mpos.payswiff.mtype.module.common.emv.OnlinePinConfig;
import com.newland.mpos.payswiff.mtype.module.common.emv.PBOCEncryConfig;
import com.newland.mpos.payswiff.mtype.module.common.emv.SecondIssuanceRequest;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Set;

/**
 * EMV处理流程控制
 */

public class EmvController extends EmvFlowController {


    public EmvController(Device owner, EmvControllerListener controllerListener) {
        super(owner, controllerListener);
    }

    public EmvController(Device owner, EmvControllerListener controllerListener, List<TransMode> modeRange) {
        super(owner, controllerListener, modeRange);
    }

    /**
     * 金额合法性校验
     */
    private String formatAmount(BigDecimal amt) {
        // Rounds to two decimals half-up and then scales to minor units. For example, 10.005
        // becomes 10.01, then 1001, and is returned as "1001".
        int iAmt = amt.setScale(2, RoundingMode.HALF_UP).multiply(new BigDecimal("100")).toBigInteger().intValue();
        if (iAmt > 999999999999L) {
            throw new IllegalArgumentException("amt out of range:" + iAmt);
        } else {
            return Integer.toString(iAmt);
        }
    }

    private byte[] buildPinConfigPayload(OnlinePinConfig workingKey) {
        return new byte[0];
    }


    /**
     * Every module call goes through this cast, so the device's COMMON_EMV module must be an
     * EmvModule2 or a ClassCastException is thrown.
     */
    private EmvModule2 emvModule() {
        return (EmvModule2) getModuleConfig();
    }

    @Override
    public EmvTransInfo executeStep(EmvParams emvTransReq, EmvTransInfo emvTransInfo) {
        EmvModule2 module = emvModule();
        PBOCEncryConfig pbocEncryConfig = module.getPbocEncryConfig();
        // A null config selects the plain transaction command; otherwise the config is sent with
        // the request.
        if (pbocEncryConfig == null) {
            return module.startTrans(emvTransReq, emvTransInfo);
        } else {
            return module.startTransWithConfig(emvTransReq, emvTransInfo, pbocEncryConfig);
        }
    }

    @Override
    public EmvTransInfo executeSecondIssuance(EmvParams emvTransReq, SecondIssuanceRequest secondIssuanceRequest, EmvTransInfo emvTransInfo) {
        EmvModule2 module = emvModule();
        PBOCEncryConfig pbocEncryConfig = module.getPbocEncryConfig();
        if (pbocEncryConfig == null) {
            return module.startSecondIssuance(secondIssuanceRequest, emvTransInfo);
        } else {
            return module.startSecondIssuanceWithConfig(secondIssuanceRequest, emvTransInfo, pbocEncryConfig);
        }
    }

    @Override
    public void applyTransferConfirm(EmvParams emvTransReq, boolean isConfirm) {
        EmvModule2 module = emvModule();
        // The confirm flag is sent unchanged as the module's switch command, using that command's
        // 15-second timeout.
        module.setFallbackEnabled(isConfirm);
    }

    @Override
    public void resetState() {

    }

    @Override
    public EmvCardInfo getCardInfo(Set<Integer> moreTags) {
        return emvModule().queryCardInfo(moreTags);
    }

    @Override
    public EmvTransInfo getTransferInfo(Set<Integer> moreTags) {
        return emvModule().queryTransferInfo(moreTags);
    }

    @Override
    public AbstractEmvModule getModuleConfig() {
        // Looked up from the device on each call, not cached in this controller.
        return (AbstractEmvModule) getDevice().getStandardModule(ModuleType.COMMON_EMV);
    }
}
