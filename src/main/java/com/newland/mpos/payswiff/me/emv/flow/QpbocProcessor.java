/*
 * Runs contactless QPBOC transactions. Each start call builds a fresh QpbocRequest into the
 * request field, sends it with either the plain command or the with-encryption-config command, and
 * returns the reply's EmvTransInfo. The setters store the encryption config, online PIN config and
 * custom params, which only take effect in the next request built. The transaction context, the
 * encoded tags of EmvTransInfo, is computed once when the class loads and shared by all instances.
 * Because request is an instance field rewritten by each start call, start calls on one instance
 * must not overlap.
 */
package com.newland.mpos.payswiff.me.emv.flow;

import com.newland.mpos.payswiff.me.cmd.emv.QpbocTransCommand;
import com.newland.mpos.payswiff.me.cmd.emv.QpbocTransWithConfigCommand;
import com.newland.mpos.payswiff.me.cmd.pin.PinConfigEncoder;
import com.newland.mpos.payswiff.me.command.codec.IntFieldCodec;
import com.newland.mpos.payswiff.mtype.ModuleType;
import com.newland.mpos.payswiff.mtype.log.DeviceLogger;
import com.newland.mpos.payswiff.mtype.log.DeviceLoggerFactory;
import com.newland.mpos.payswiff.mtype.module.common.emv.AbstractEmvPackage;
import com.newland.mpos.payswiff.mtype.module.common.emv.EmvTransInfo;
import com.newland.mpos.payswiff.mtype.module.common.emv.EmvTransferException;
import com.newland.mpos.payswiff.mtype.module.common.emv.OnlinePinConfig;
import com.newland.mpos.payswiff.mtype.module.common.emv.PBOCEncryConfig;
import com.newland.mpos.payswiff.mtype.module.common.emv.QPBOCModule;
import com.newland.mpos.payswiff.mtype.module.common.pin.PinManageType;
import com.newland.mpos.payswiff.mtype.module.common.pin.WorkingKey;
import com.newland.mpos.payswiff.mtype.util.Dump;
import com.newland.mpos.payswiff.mtype.util.ISOUtils;
import com.newland.mpos.payswiff.mtypex.BaseCommandModule;
import com.newland.mpos.payswiff.mtypex.DeviceContext;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class QpbocProcessor extends BaseCommandModule implements QPBOCModule {

    private static DeviceLogger LOGGER = DeviceLoggerFactory.getLogger(QpbocProcessor.class);

    /**
     * Static and filled once by the initializer below, so every request from every instance
     * carries the same tag list.
     */
    private static byte[] transContext;

    private QpbocRequest request;

    private PBOCEncryConfig encryConfig;

    private volatile OnlinePinConfig onlinePinConfig;

    private byte multiAppSelectFlag;

    private byte[] customParams;

    static {
        Set<Integer> transContextTags = AbstractEmvPackage.getRelativeTags(EmvTransInfo.class);
        transContext = EmvModule2.encodeTags(transContextTags);
        LOGGER.debug("trans context:" + Dump.getHexDump(transContextTags));
    }

    public QpbocProcessor(DeviceContext deviceContext) {
        super(deviceContext);
    }

    /**
     * 金额合法性校验,入参为单位：元,小数点后2位
     */
    private String formatAmount(BigDecimal amt) {

        String amount;

        // Rounds to two decimals half-up, then scales yuan to fen. For example, 12.345 becomes
        // 12.35, then 1235, and is returned as "1235". A value above 999999999999 fen throws
        // IllegalArgumentException.
        long iAmt = amt.setScale(2, RoundingMode.HALF_UP).multiply(new BigDecimal("100")).toBigInteger().longValue();
        if (iAmt > 999999999999L) {
            throw new IllegalArgumentException("amt out of range:" + iAmt);
        } else {
            amount = Long.toString(iAmt);
        }
        return amount;
    }

    private void buildRequest(int transType, int entryMode, BigDecimal amt, BigDecimal otherAmt) {
        request = new QpbocRequest();
        request.setTransType(transType);
        request.setEntryMode(entryMode);
        // A null amount leaves the request's amount unset instead of failing.
        if (amt != null) {
            request.setAmount(formatAmount(amt));
        }
        request.setTransContext(transContext);
        // The other amount is set only when it is strictly positive, so a zero or null value
        // leaves it out.
        if (otherAmt != null && otherAmt.compareTo(BigDecimal.ZERO) > 0) {
            request.setOtherAmount(formatAmount(otherAmt));
        }
        // The PIN payload is rebuilt for every request from the current onlinePinConfig, so a
        // config set later applies from the next transaction on.
        if (onlinePinConfig != null) {
            request.setPinPayload(buildPinPayload(onlinePinConfig));
        }
        request.setCustomParams(customParams);
    }

    public EmvTransInfo runQpboc(int transType, int entryMode, BigDecimal amt, BigDecimal otherAmt, long timeoutNs, TimeUnit timeUnit, boolean isNewCms) {
        buildRequest(transType, entryMode, amt, otherAmt);
        // The fixed extra bytes are attached only when this flag is true; otherwise the request
        // carries no extra data.
        if (isNewCms) {
            byte[] extraData = new byte[]{0x36, (byte) 0x80, 0x00, (byte) 0x80};
            request.setExtraData(extraData);
        }
        // A null encryption config selects the plain command; otherwise the config is sent with
        // the request.
        if (encryConfig == null) {
            QpbocTransCommand.QpbocTransResult qpbocTransResult = sendCommand(new QpbocTransCommand(request), timeoutNs, timeUnit);
            return qpbocTransResult.getTransInfo();
        } else {
            QpbocTransWithConfigCommand.QpbocTransWithConfigResult qpbocTransWithConfigResult = sendCommand(new QpbocTransWithConfigCommand(request, encryConfig), timeoutNs, timeUnit);
            return qpbocTransWithConfigResult.getTransInfo();
        }

    }

    /**
     * Serializes the PIN settings into one byte string in a fixed field order. The fields are the
     * key index, the PIN manage type, one zero byte, a 20-byte fill, the BCD length and bytes of
     * the working key, the max PIN length, 10 padding bytes, the enter flag as 1 or 0, the
     * timeout, and the GBK display text with its BCD length. A null config returns null. Every
     * failure, including a null message or wrong padding, is rethrown as EmvTransferException.
     */
    public byte[] buildPinPayload(OnlinePinConfig workingKey) {
        if (workingKey != null) {
            try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();

                WorkingKey wk = workingKey.getWorkingKey();
                if (wk == null) {
                    throw new IllegalArgumentException("wk should not be null!");
                }

                int mkIndex;
                byte[] workingKeyData;
                // Only an external working key adds key bytes; otherwise the key length field is
                // written as zero and no key bytes follow.
                if (wk.isUsingOutWK()) {
                    mkIndex = wk.getIndex();
                    workingKeyData = wk.getWk();
                } else {
                    mkIndex = wk.getIndex();
                    workingKeyData = new byte[0];
                }
                PinManageType pmt = workingKey.getPinManageType();
                int maxPinLength = workingKey.getInputMaxLen();
                byte[] padding = workingKey.getPinPadding();
                boolean isEntryCompleted = workingKey.isEnterEnabled();
                int timeout = workingKey.getTimeout();
                String msg = workingKey.getDisplayContent();

                IntFieldCodec intCodec = new IntFieldCodec();
                bos.write(intCodec.encode(mkIndex));

                //build pinManageType
                bos.write(new PinConfigEncoder.PinManageEncoder().encode(pmt));

                //encryption mode
                bos.write(0);

                byte[] psek = new byte[20];
                Arrays.fill(psek, (byte) 0x46);
                bos.write(psek);

                bos.write(ISOUtils.intToBCD(workingKeyData.length, 4, true));
                bos.write(workingKeyData);

                bos.write(intCodec.encode(maxPinLength));

                // Missing padding defaults to ten zero bytes; any length other than 10 is
                // rejected.
                if (padding == null) {
                    padding = new byte[10];
                    Arrays.fill(padding, (byte) 0);
                }
                if (padding.length != 10) {
                    throw new EmvTransferException("pin padding length should be 10!");
                }
                bos.write(padding);

                if (isEntryCompleted) {
                    bos.write(intCodec.encode(1));
                } else {
                    bos.write(intCodec.encode(0));
                }

                bos.write(intCodec.encode(timeout));

                // A null display content throws here and ends up as EmvTransferException through
                // the catch below.
                byte[] msgBytes = msg.getBytes("GBK");
                bos.write(ISOUtils.intToBCD(msgBytes.length, 4, true));
                bos.write(msgBytes);

                byte[] pinPayload = bos.toByteArray();
                // the payload carries key material, so only its size is logged
                LOGGER.debug("pin config payload length:" + pinPayload.length);
                return pinPayload;
            } catch (Exception e) {
                throw new EmvTransferException("failed to create pinconfg payload:" + e.getMessage(), e);
            }
        } else {
            return null;
        }
    }

    @Override
    public byte[] getCustomParams() {
        return customParams;
    }

    @Override
    public String getExModuleType() {
        return null;
    }

    @Override
    public byte getMuitiAppSelectFlag() {
        return this.multiAppSelectFlag;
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
    public void setCustomParams(byte[] customParams) {
        this.customParams = customParams;
    }

    @Override
    public void setMuitiAppSelectFlag(byte flag) {
        this.multiAppSelectFlag = flag;
    }

    @Override
    public void setOnlinePinConfig(OnlinePinConfig onlinePinConfig) {
        this.onlinePinConfig = onlinePinConfig;
    }

    @Override
    public void setPBOCEncryConfig(PBOCEncryConfig pbocEncryConfig) {
        this.encryConfig = pbocEncryConfig;
    }

    @Override
    public EmvTransInfo startQPBOC(int transType, int entryMode, BigDecimal amt, long timeout, TimeUnit unit, boolean isNewQj) {
        return runQpboc(transType, entryMode, amt, null, timeout, unit, isNewQj);
    }

    @Override
    public EmvTransInfo startQPBOC(int transType, int entryMode, BigDecimal amt, BigDecimal otherAmt, long timeoutNs, TimeUnit timeUnit, boolean isNewCms) {
        return runQpboc(transType, entryMode, amt, otherAmt, timeoutNs, timeUnit, isNewCms);
    }

    @Override
    public EmvTransInfo startQPBOC(BigDecimal amount, long timeOut, TimeUnit timeUnit) {
        // This overload always uses the plain command, whatever encryption config is set, and
        // never adds the extra data bytes.
        buildRequest(0, 11, amount, null);
        QpbocTransCommand.QpbocTransResult qpbocTransResult = sendCommand(new QpbocTransCommand(request), timeOut, timeUnit);
        return qpbocTransResult.getTransInfo();
    }
}
