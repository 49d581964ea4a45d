/*
 * Implements the EMV module by turning each operation into a device command sent through
 * sendCommand. Transaction, second-issuance and tag-query calls use a 65-second timeout and return
 * a result object that turns the reply into EmvTransInfo or EmvCardInfo; the switch and
 * terminal-parameter commands use 15 seconds. AID and CA public key maintenance calls catch any
 * exception and report it as false, while the fetch calls let exceptions propagate. encodeTags
 * packs a tag set into one byte string for queries, and QpbocProcessor uses it for its transaction
 * context.
 */
package com.newland.mpos.payswiff.me.emv.flow;

import com.newland.mpos.payswiff.me.cmd.emv.AidCommand;
import com.newland.mpos.payswiff.me.cmd.emv.CaPublicKeyCommand;
import com.newland.mpos.payswiff.me.cmd.emv.CardInfoCommand;
import com.newland.mpos.payswiff.me.cmd.emv.EmvSwitchCommand;
import com.newland.mpos.payswiff.me.cmd.emv.EmvTransCommand;
import com.newland.mpos.payswiff.me.cmd.emv.EmvTransWithConfigCommand;
import com.newland.mpos.payswiff.me.cmd.emv.SecondIssuanceCommand;
import com.newland.mpos.payswiff.me.cmd.emv.SecondIssuanceWithConfigCommand;
import com.newland.mpos.payswiff.me.cmd.emv.TerminalParamsCommand;
import com.newland.mpos.payswiff.mtype.DeviceRTException;
import com.newland.mpos.payswiff.mtype.ModuleType;
import com.newland.mpos.payswiff.mtype.module.common.emv.AIDConfig;
import com.newland.mpos.payswiff.mtype.module.common.emv.AbstractEmvPackage;
import com.newland.mpos.payswiff.mtype.module.common.emv.CAPublicKey;
import com.newland.mpos.payswiff.mtype.module.common.emv.EmvCardInfo;
import com.newland.mpos.payswiff.mtype.module.common.emv.EmvControllerListener;
import com.newland.mpos.payswiff.mtype.module.common.emv.EmvTagRef;
import com.newland.mpos.payswiff.mtype.module.common.emv.EmvTransController;
import com.newland.mpos.payswiff.mtype.module.common.emv.EmvTransInfo;
import com.newland.mpos.payswiff.mtype.module.common.emv.PBOCEncryConfig;
import com.newland.mpos.payswiff.mtype.module.common.emv.SecondIssuanceRequest;
import com.newland.mpos.payswiff.mtype.module.common.emv.TerminalConfig;
import com.newland.mpos.payswiff.mtype.util.ISOUtils;
import com.newland.mpos.payswiff.mtypex.DeviceContext;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class EmvModule2 extends AbstractEmvModule {

    public EmvModule2(DeviceContext deviceContext) {
        super(deviceContext);
    }

    /**
     * Concatenates each tag's bytes from ISOUtils.intToBytes(tag, true) in the set's iteration
     * order; an empty set yields an empty array. The checked IOException declared by write is
     * rethrown as an unchecked DeviceRTException with code -100.
     */
    public static byte[] encodeTags(Set<Integer> transContextTags) {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        for (Integer transContextTag : transContextTags) {
            byte[] b = ISOUtils.intToBytes(transContextTag, true);
            try {
                bout.write(b);
            } catch (IOException e) {
                throw new DeviceRTException(-100, "init trans context required tag failed!");
            }
        }
        return bout.toByteArray();
    }

    @Override
    public EmvTransController createController(EmvControllerListener emvControllerListener) {
        // Controllers made here get the default and magnetic-stripe mode range, unlike
        // getEmvTransController, which passes the default and EMV range.
        return new EmvController(getOwner(), emvControllerListener, TransMode.getMagneticModes());
    }

    public EmvTransInfo startTrans(EmvParams emvParams, EmvTransInfo emvTransInfo) {
        // 5 * 13000 ms is 65 seconds. The result's execute receives the caller's EmvTransInfo, and
        // whatever it returns is passed back unchanged; the three calls below work the same way.
        EmvTransCommand.EmvTransResult2 emvTransResult2 = sendCommand(new EmvTransCommand(emvParams), 5 * 13000, TimeUnit.MILLISECONDS);
        return emvTransResult2.execute(emvTransInfo);
    }

    public EmvTransInfo startTransWithConfig(EmvParams emvParams, EmvTransInfo emvTransInfo, PBOCEncryConfig pbocEncryConfig) {
        EmvTransWithConfigCommand.EmvTransWithConfigResult emvTransWithConfigResult = sendCommand(new EmvTransWithConfigCommand(emvParams, pbocEncryConfig), 5 * 13000, TimeUnit.MILLISECONDS);
        return emvTransWithConfigResult.execute(emvTransInfo);
    }

    public EmvTransInfo startSecondIssuance(SecondIssuanceRequest secondIssuanceRequest, EmvTransInfo emvTransInfo) {
        SecondIssuanceCommand.SecondIssuanceResult secondIssuanceResult = sendCommand(new SecondIssuanceCommand(secondIssuanceRequest), 5 * 13000, TimeUnit.MILLISECONDS);
        return secondIssuanceResult.execute(emvTransInfo);
    }

    public EmvTransInfo startSecondIssuanceWithConfig(SecondIssuanceRequest secondIssuanceRequest, EmvTransInfo emvTransInfo, PBOCEncryConfig pbocEncryConfig) {
        SecondIssuanceWithConfigCommand.SecondIssuanceWithConfigResult secondIssuanceWithConfigResult = sendCommand(new SecondIssuanceWithConfigCommand(secondIssuanceRequest, pbocEncryConfig), 5 * 13000, TimeUnit.MILLISECONDS);
        return secondIssuanceWithConfigResult.execute(emvTransInfo);
    }

    public EmvTransInfo queryTransferInfo(Set<Integer> moreTags) {
        // Copying into a HashSet drops duplicate tags. moreTags must be non-null, or addAll throws
        // NullPointerException.
        Set<Integer> transCtxTags = new HashSet<Integer>();
        transCtxTags.addAll(moreTags);
        CardInfoCommand.CardInfoResult cardInfoResult = sendCommand(new CardInfoCommand(encodeTags(transCtxTags)), 5 * 13000, TimeUnit.MILLISECONDS);
        // Unlike the transaction calls, no existing EmvTransInfo is handed to execute, so it
        // receives null.
        return cardInfoResult.execute(null);
    }

    public void setFallbackEnabled(boolean enabled) {
        // Only the flag is sent and no reply is read, so a failure shows up only as an exception
        // from sendCommand.
        sendCommand(new EmvSwitchCommand(enabled), 15, TimeUnit.SECONDS);
    }

    @Override
    public boolean addAID(AIDConfig aidConfig) {
        // Any exception from the command, such as a timeout or a device error, is swallowed and
        // reported as false. The other add, clear and delete methods below follow the same
        // pattern.
        boolean success;
        try {
            sendCommand(AidCommand.add(aidConfig));
            success = true;
        } catch (Exception e) {
            success = false;
        }
        return success;
    }

    @Override
    public boolean addAIDWithDataSource(byte[] aids) {
        boolean success;
        try {
            sendCommand(AidCommand.addFromDataSource(aids));
            success = true;
        } catch (Exception e) {
            success = false;
        }
        return success;
    }

    @Override
    public boolean addCAPublicKey(byte[] rid, CAPublicKey caPublicKey) {
        boolean success;
        try {
            sendCommand(CaPublicKeyCommand.add(rid, caPublicKey));
            success = true;
        } catch (Exception e) {
            success = false;
        }
        return success;
    }

    @Override
    public boolean addCAPublicKeyWithDataSource(byte[] caPublicKeys) {
        boolean success;
        try {
            sendCommand(CaPublicKeyCommand.addFromDataSource(caPublicKeys));
            success = true;
        } catch (Exception e) {
            success = false;
        }
        return success;
    }

    public EmvCardInfo queryCardInfo(Set<Integer> queryTags) {
        Set<Integer> transCtxTags = new HashSet<Integer>();
        transCtxTags.addAll(queryTags);
        // EmvCardInfo's own relative tags are merged with the caller's, so the request always asks
        // for them, even when queryTags is empty.
        transCtxTags.addAll(AbstractEmvPackage.getRelativeTags(EmvCardInfo.class));
        CardInfoCommand.CardInfoResult cardInfoResult = sendCommand(new CardInfoCommand(encodeTags(transCtxTags)), 5 * 13000, TimeUnit.MILLISECONDS);
        return cardInfoResult.getCardInfo();
    }

    @Override
    public boolean clearAllAID() {
        boolean success;
        try {
            sendCommand(AidCommand.clearAll());
            success = true;
        } catch (Exception e) {
            success = false;
        }
        return success;
    }

    @Override
    public boolean clearAllCAPublicKey() {
        return false;
    }

    @Override
    public boolean clearAllCAPublicKey(byte[] rid) {
        boolean success;
        try {
            // Sends the same clear-by-RID command as clearCAPublicKeyByRid, so these two methods
            // behave identically.
            sendCommand(CaPublicKeyCommand.clearByRid(rid));
            success = true;
        } catch (Exception e) {
            success = false;
        }
        return success;
    }

    @Override
    public boolean clearCAPublicKeyByRid(byte[] rid) {

        boolean success;
        try {
            sendCommand(CaPublicKeyCommand.clearByRid(rid));
            success = true;
        } catch (Exception e) {
            success = false;
        }
        return success;
    }

    @Override
    public boolean deleteAID(byte[] aid) {
        boolean success;
        try {
            sendCommand(AidCommand.delete(aid));
            success = true;
        } catch (Exception e) {
            success = false;
        }
        return success;
    }

    @Override
    public boolean deleteCAPublicKey(byte[] rid, int index) {

        boolean success;
        try {
            sendCommand(CaPublicKeyCommand.delete(rid, index));
            success = true;
        } catch (Exception e) {
            success = false;
        }
        return success;
    }

    @Override
    public List<AIDConfig> fetchAllAID() {
        // Unlike the add and delete methods, fetch errors are not caught and reach the caller.
        AidCommand.AidResult aidResult = sendCommand(AidCommand.queryAll());
        return aidResult.getAidList();
    }

    @Override
    public AIDConfig fetchSpecifiedAID(byte[] aid) {
        AidCommand.AidResult aidResult = sendCommand(AidCommand.querySpecified(aid));
        return aidResult.getAidConfig();
    }

    @Override
    public CAPublicKey fetchSpecifiedCAPublicKey(byte[] rid, int index) {
        CaPublicKeyCommand.CaPublicKeyResult caPublicKeyResult = sendCommand(CaPublicKeyCommand.query(rid, index));
        return caPublicKeyResult.getPublicKey();
    }

    @Override
    public EmvTransController getEmvTransController(EmvControllerListener emvControllerListener) {
        return new EmvController(getOwner(), emvControllerListener, TransMode.getContactModes());
    }

    @Override
    public String getExModuleType() {
        //not support extended module
        return null;
    }

    @Override
    public ModuleType getStandardModuleType() {
        return ModuleType.COMMON_EMV;
    }

    @Override
    public EmvTagRef getSystemSupportTagRef(int tag) {
        // Looks the tag up in the packager's support mapping.
        return emvPackager.getSupportTagMapping().get(tag);
    }

    @Override
    public boolean isStandardModule() {
        return true;
    }

    @Override
    public boolean setTrmnlParams(TerminalConfig terminalConfig) {
        boolean success;
        try {
            // Uses a 15-second timeout rather than the 65 seconds of the transaction commands.
            sendCommand(new TerminalParamsCommand(terminalConfig), 15, TimeUnit.SECONDS);
            success = true;
        } catch (Exception e) {
            success = false;
        }
        return success;
    }
}
