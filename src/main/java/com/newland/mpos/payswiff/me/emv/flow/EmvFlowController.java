/*
 * Runs an EMV transaction as a state machine over TransMode values. Each step goes to the device
 * through the subclass's executeStep, and progress is reported to an EmvControllerListener.
 * beginTransaction resets state, builds an EmvParams context from the module settings, and starts
 * advanceStep on a new thread. advanceStep picks the next step from the steps list, or from the
 * approved flag after MODE_EMV, runs it, and hands the result code to a StepAction that continues,
 * asks the client to act, or ends the run. Client replies (transferConfirm, selectApplication,
 * secondIssuance) re-enter advanceStep on the caller's thread. currentStep is guarded by stepLock,
 * and MODE_MANUAL marks a finished run so later finish requests are ignored.
 */
package com.newland.mpos.payswiff.me.emv.flow;

import com.newland.mpos.payswiff.me.cmd.pin.PinConfigEncoder;
import com.newland.mpos.payswiff.me.command.codec.IntFieldCodec;
import com.newland.mpos.payswiff.me.c.b.CardReaderImpl;
import com.newland.mpos.payswiff.mtype.Device;
import com.newland.mpos.payswiff.mtype.ModuleType;
import com.newland.mpos.payswiff.mtype.log.DeviceLogger;
import com.newland.mpos.payswiff.mtype.log.DeviceLoggerFactory;
import com.newland.mpos.payswiff.mtype.module.common.emv.AbstractEmvPackage;
import com.newland.mpos.payswiff.mtype.module.common.emv.EmvControllerListener;
import com.newland.mpos.payswiff.mtype.module.common.emv.EmvTransController;
import com.newland.mpos.payswiff.mtype.module.common.emv.EmvTransInfo;
import com.newland.mpos.payswiff.mtype.module.common.emv.EmvTransferException;
import com.newland.mpos.payswiff.mtype.module.common.emv.OnlinePinConfig;
import com.newland.mpos.payswiff.mtype.module.common.emv.PBOCEncryConfig;
import com.newland.mpos.payswiff.mtype.module.common.emv.ProcessEmvStepException;
import com.newland.mpos.payswiff.mtype.module.common.emv.SecondIssuanceRequest;
import com.newland.mpos.payswiff.mtype.module.common.pin.PinManageType;
import com.newland.mpos.payswiff.mtype.module.common.pin.WorkingKey;
import com.newland.mpos.payswiff.mtype.util.Dump;
import com.newland.mpos.payswiff.mtype.util.ISOUtils;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * EMV流程实现类
 *
 */
public abstract class EmvFlowController implements EmvTransController {
    /**
     * Entry-mode codes written into the context by prepareContext; several of these ints also
     * serve as step codes in stepCodeMap.
     */
    public final static int MODE_MAGNETIC = 1;
    public final static int MODE_NFC = 2;
    public final static int MODE_FALLBACK = 3;
    public final static int MODE_CONTACTLESS = 4;
    /**
     * Compared with a step's execute result in StepHandler: RESULT_TERMINATE ends the run as
     * failed, RESULT_ABORT calls abortTransaction, and RESULT_ADVICE forwards application
     * selection. RESULT_DECLINE equals 255, which StepHandler also treats as failure.
     */
    public static final int RESULT_TERMINATE = 0xfc;
    public static final int RESULT_ABORT = 0xfe;
    public static final int RESULT_DECLINE = 0xff;
    public static final int RESULT_ADVICE = 0xf0;

    // ICC
    public static final int MODE_ICC = 0;
    public static final int STEP_IDLE = 0;
    public static final int STEP_SELECT_APP = 1;
    public static final int STEP_READ_RECORD = 2;
    public static final int STEP_OFFLINE_AUTH = 3;
    public static final int STEP_ONLINE = 4;
    public static final int STEP_PIN_ENTRY = 5;
    public static final int STEP_TRANSFER_CONFIRM = 6;
    public static final int STEP_COMPLETED = 7;
    public static final int STEP_ERROR = 8;
    private static DeviceLogger logger = DeviceLoggerFactory
            .getLogger(EmvFlowController.class);
    /**
     * Maps each step to the int passed through setPinTryCount before executeStep; a step with no
     * entry makes advanceStep throw.
     */
    private static Map<TransMode, Integer> stepCodeMap = new HashMap<TransMode, Integer>();
    /**
     * Tags related to EmvTransInfo, encoded once for all controllers in the static block;
     * prepareContext requests them as TLV data when no PBOC encryption config is set.
     */
    private static byte[] transContextTags = null;

    static {
        stepCodeMap.put(TransMode.MODE_ICC, MODE_ICC);
        stepCodeMap.put(TransMode.MODE_MAGSTRIPE, MODE_MAGNETIC);
        stepCodeMap.put(TransMode.MODE_PBOC, MODE_CONTACTLESS);
        // MODE_EMV maps to STEP_TRANSFER_CONFIRM (6) and MODE_ALL to STEP_ERROR (8), so the device
        // receives those values for these steps.
        stepCodeMap.put(TransMode.MODE_EMV, STEP_TRANSFER_CONFIRM);
        stepCodeMap.put(TransMode.MODE_ALL, STEP_ERROR);
        Set<Integer> tags = AbstractEmvPackage
                .getRelativeTags(EmvTransInfo.class);
        transContextTags = EmvModule2.encodeTags(tags);
        logger.debug("trans context:" + Dump.getHexDump(tags));
    }

    /**
     * Default step order; the three-argument constructor replaces it with the caller's list.
     */
    private List<TransMode> steps = TransMode.getContactModes();
    private EmvControllerListener listener;
    private Device device;
    private CardReaderImpl cardReaderModule;
    /**
     * Volatile, so reads made outside stepLock (the null check in advanceStep, the getters,
     * peekCurrentStep) see the latest write from any thread.
     */
    private volatile TransMode currentStep = TransMode.MODE_DEFAULT;
    /**
     * Guards check-and-set changes of currentStep; once MODE_MANUAL is set under it, advanceStep
     * and finishStep stop touching the run.
     */
    private final Object stepLock = new Object();
    /**
     * Set by StepHandler when MODE_EMV returns code 3; advanceStep then goes online (MODE_QPBOC)
     * instead of ending with MODE_MANUAL.
     */
    private boolean approved = false;
    private EmvTransInfo transInfo;
    private EmvParams transContext;
    private SecondIssuanceRequest secondIssuanceRequest;
    private PBOCEncryConfig pbocEncryConfig;
    private OnlinePinConfig onlinePinConfig;
    /**
     * Per-step result handlers; a step with no entry gets a plain StepHandler.
     */
    private final Map<TransMode, StepAction> stepHandlers = new HashMap<TransMode, StepAction>();

    public EmvFlowController(Device device, EmvControllerListener listener) {
        this.listener = listener;
        this.device = device;
        // The cast throws ClassCastException unless the card reader module is a CardReaderImpl;
        // supportsModule later reads its module types.
        cardReaderModule = (CardReaderImpl) device
                .getStandardModule(ModuleType.COMMON_CARDREADER);
        initStepHandlers();
    }

    public EmvFlowController(Device device, EmvControllerListener listener,
                             List<TransMode> steps) {
        this.listener = listener;
        this.device = device;
        cardReaderModule = (CardReaderImpl) device
                .getStandardModule(ModuleType.COMMON_CARDREADER);
        this.steps = steps;
        initStepHandlers();
    }

    /**
     * Static accessors taking the controller as an argument, used by the inner handlers and
     * callback threads to read controller state.
     */
    public static EmvTransInfo peekTransInfo(EmvFlowController controller) {
        return controller.transInfo;
    }

    /**
     * @param amt 交易金额
     * @return 以分为单位的金额字符串
     * @Title: formatAmount
     * @Description: 格式化交易金额
     */
    private String formatAmount(BigDecimal amt) {
        // Rounds half-up to two decimals, then converts to whole cents: 12.345 becomes 12.35 and
        // then "1235". Anything above 999999999999 cents, that is, over 12 digits, is rejected.
        amt = amt.setScale(2, RoundingMode.HALF_UP);
        long cents = amt.multiply(new BigDecimal("100")).toBigInteger()
                .longValue();
        if (cents > 999999999999l) {
            throw new IllegalArgumentException("amt out of range:" + cents);
        }
        return Long.toString(cents);

    }

    /**
     * @param transInfo 交易信息
     * @Title: forwardSelectApplication
     * @Description: 通知client执行应用选择
     */
    public static void forwardSelectApplication(EmvFlowController controller,
                                                final EmvTransInfo transInfo) {
        controller.callSelectApplication(transInfo);
    }

    /**
     * @param task 任务
     * @Title: runInThreadFor
     * @Description: 多线程任务处理
     */
    public static void runInThreadFor(EmvFlowController controller,
                                      Runnable task) {
        controller.runInThread(task);
    }

    /**
     * @param info 交易信息
     * @Title: notifyFallback
     * @Description: 通知client交易降级
     */
    private void notifyFallback(final EmvTransInfo info) {
        // The listener runs on a new thread so the step thread does not wait for client code; an
        // exception it throws is sent to handleError.
        runInThread(new Runnable() {
            @Override
            public void run() {
                try {
                    peekListener(EmvFlowController.this).onFallback(info);
                } catch (Exception e) {
                    handleError(e);
                }
            }
        });
    }


    /**
     * @param runnable 任务
     * @Title: runInThread
     * @Description: 在新线程中执行任务
     */
    private void runInThread(Runnable runnable) {
        // A fresh thread per task, so callbacks posted one after another may reach the listener in
        // either order.
        new Thread(runnable).start();
    }


    private void notifyEmvFinished(final boolean success, final EmvTransInfo transInfo) {
        runInThread(new Runnable() {
            @Override
            public void run() {
                try {
                    peekListener(EmvFlowController.this).onEmvFinished(success, transInfo);
                } catch (Exception e) {
                    handleError(e);
                }
            }
        });



    }


    /**
     * @param flag true代表联机后继续进入联机步骤
     * @Title: setApproved
     * @Description: 标记交易是否转入联机处理
     */
    public static boolean setApproved(EmvFlowController controller, boolean flag) {
        // Returns the flag it assigns; StepHandler sets it to true just before re-entering
        // advanceStep from MODE_EMV.
        return controller.approved = flag;
    }

    /**
     * Builds the binary PIN configuration in a fixed field order: key index, PIN manage type, one
     * zero byte, 20 filler bytes, a BCD length and the working key, max input length, 10 padding
     * bytes, the enter flag, the timeout, and a BCD length with the GBK display text. Any failure,
     * including the checks inside, is rethrown as EmvTransferException carrying the cause.
     */
    private byte[] buildPinConfigPayload(OnlinePinConfig config) {
        try {
            if (config == null) {
                // A null config yields null; prepareContext calls this only with a non-null
                // config.
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // 从配置信息中解析需要的内容
            WorkingKey workingKey = config.getWorkingKey();
            if (workingKey == null) {
                throw new IllegalArgumentException("wk should not be null!");
            }
            byte[] wk = null;
            int outerwkid = 0;
            // With an outside working key the key bytes are sent; otherwise the key field is empty
            // and its length prefix encodes zero, leaving only the index to select a key.
            if (workingKey.isUsingOutWK()) {
                wk = workingKey.getWk();
                outerwkid = workingKey.getIndex();
            } else {
                wk = new byte[0];
                outerwkid = workingKey.getIndex();
            }
            PinManageType pinManageType = config.getPinManageType();
            int inputMaxLen = config.getInputMaxLen();
            byte[] pinPadding = config.getPinPadding();
            boolean enterEnabled = config.isEnterEnabled();
            int timeout = config.getTimeout();
            String displayMsg = config.getDisplayContent();
            IntFieldCodec intCodec = new IntFieldCodec();
            // Every int field goes through IntFieldCodec, so that codec sets each field's width.
            out.write(intCodec.encode(outerwkid));
            // pin manage type
            out.write(new PinConfigEncoder.PinManageEncoder().encode(pinManageType));
            out.write(0);
            byte[] clearPinEncryKey = new byte[20];
            Arrays.fill(clearPinEncryKey, (byte) 0x46);

            out.write(clearPinEncryKey);
            byte[] workingKeyLenBytes = ISOUtils.intToBCD(wk.length, 4, true);
            out.write(workingKeyLenBytes);
            out.write(wk);
            out.write(intCodec.encode(inputMaxLen));
            // A missing padding becomes ten zero bytes; a supplied padding of any other length
            // than 10 is rejected.
            if (pinPadding == null) {
                pinPadding = new byte[10];
                Arrays.fill(pinPadding, (byte) 0);
            }
            if (pinPadding.length != 10) {
                throw new EmvTransferException(
                        "pin padding length should be 10!");
            }
            out.write(pinPadding);
            if (enterEnabled) {
                out.write(intCodec.encode(1));
            } else {
                out.write(intCodec.encode(0));
            }
            out.write(intCodec.encode(timeout));
            // A null display content throws NullPointerException here, which the catch turns into
            // EmvTransferException.
            byte[] content = displayMsg.getBytes("GBK");
            byte[] contentLen = ISOUtils.intToBCD(content.length, 4, true);
            out.write(contentLen);
            out.write(content);
            byte[] data = out.toByteArray();
            logger.debug("pin config payload:" + Dump.getHexDump(data));
            return data;
        } catch (Exception e) {
            throw new EmvTransferException("failed to create pinconfg payload:"
                    + e.getMessage(), e);

        }
    }

    /**
     * @return 当前步骤
     * @Title: peekCurrentStep
     * @Description: 获取当前步骤
     */
    public static TransMode peekCurrentStep(EmvFlowController controller) {
        return controller.currentStep;
    }

    /**
     * @param transType   交易类型
     * @param entryMode   交易模式
     * @param amount      交易金额
     * @param cashBackAmt 返现金额
     * @Title: prepareContext
     * @Description: 生成emv处理上下文
     */
    private void prepareContext(int transType, int entryMode,
                                BigDecimal amount, BigDecimal cashBackAmt, boolean skipCardCheck) {
        // The context is rebuilt for every run from the module config returned by getModuleConfig.
        transContext = new EmvParams();
        AbstractEmvModule current = getModuleConfig();
        // ICC takes priority over NFC, checked against the card reader's module types; if neither
        // is present getMediaType decides, and the base version throws.
        if (supportsModule(ModuleType.COMMON_ICCARD)) {
            transContext.setEntryMode(MODE_ICC);
        } else if (supportsModule(ModuleType.COMMON_NCCARD)) {
            transContext.setEntryMode(MODE_NFC);
        } else {
            transContext.setEntryMode(getMediaType());
        }

        // set transtype,amount,cashbackamount
        transContext.setTransType(transType);
        transContext.setTerminalCapability(entryMode);
        if (amount != null) {
            // Amounts are stored as cent strings; a null amount leaves the field unset.
            transContext.setAmount(formatAmount(amount));
        }
        if (cashBackAmt != null) {
            transContext.setOtherAmount(formatAmount(cashBackAmt));
        }
        transContext.setOnlineEnabled(skipCardCheck);
        // The controller keeps its own reference to the PIN config, which getOnlinePinConfig
        // returns for the rest of the run.
        onlinePinConfig = current.getOnlinePinConfig();
        if (onlinePinConfig != null) {
            transContext.setCardAid(buildPinConfigPayload(onlinePinConfig));
        }
        pbocEncryConfig = current.getPbocEncryConfig();
        // Without a PBOC config the precomputed EmvTransInfo tag list is requested; with one, the
        // config's plain tag string is converted to BCD and used in its place.
        if (pbocEncryConfig == null) {
            transContext.setTlvData(transContextTags);
        } else {
            transContext.setTlvData(ISOUtils.str2bcd(pbocEncryConfig.getPlainTag(), true));
        }
        // A zero flag leaves transStatus unset; selectApplication later sets it to 1.
        if (current.getMuitiAppSelectFlag() != 0) {
            transContext.setTransStatus(current.getMuitiAppSelectFlag());
        }
        transContext.setOnlineData(current.getCustomParams());
        transContext.setIssuerData(current.getEmvTerminalType());
    }

    /**
     * @param info 交易信息
     * @Title: notifyRequestOnline
     * @Description: 通知client网路请求
     */
    private void notifyRequestOnline(final EmvTransInfo info) {
        runInThread(new Runnable() {
            @Override
            public void run() {
                try {
                    peekListener(EmvFlowController.this).onRequestOnline(
                            EmvFlowController.this, info);
                } catch (Exception e) {
                    handleError(e);
                }
            }
        });

    }

    /**
     * @param e Emv执行错误
     * @Title: notifyError
     * @Description: 通知client处理emv错误
     */
    private void notifyError(final Exception e) {
        runInThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // An exception from onError is only logged, not passed to handleError, so a
                    // failing listener can't trigger another round of error notifications.
                    getLogger().info("publish emv error!", e);
                    peekListener(EmvFlowController.this).onError(
                            EmvFlowController.this, e);
                } catch (Exception e) {
                    getLogger().error("do listener onEmvError meeting error!",
                            e);
                }

            }
        });
    }

    /**
     * @param approve 交易结果
     * @Title: finishStep
     * @Description: 交易结束步骤处理
     */
    private void finishStep(boolean approve) {
        // The finish command runs at most once per run. The first caller moves the step to
        // MODE_MANUAL under the lock and goes on to send applyTransferConfirm, outside the lock;
        // later callers return at once.
        synchronized (stepLock) {
            if (currentStep == TransMode.MODE_MANUAL) {
                return;
            }
            currentStep = TransMode.MODE_MANUAL;
        }
        applyTransferConfirm(transContext, approve);
    }

    public static EmvControllerListener peekListener(EmvFlowController controller) {
        return controller.listener;
    }

    /**
     * @param transInfo 交易结果
     * @Title: enterOnlineStep
     * @Description: 交易在线步骤
     */
    private void enterOnlineStep(EmvTransInfo transInfo) {
        // Going online is accepted only from MODE_EMV. The client's answer comes back through
        // secondIssuance, which re-enters advanceStep from MODE_QPBOC.
        synchronized (stepLock) {
            if (currentStep == TransMode.MODE_EMV) {
                currentStep = TransMode.MODE_QPBOC;
            } else {
                throw new EmvTransferException("not accepted step:"
                        + currentStep);
            }
        }
        notifyRequestOnline(transInfo);

    }

    /**
     * @param transInfo 交易结果
     * @Title: callSelectApplication
     * @Description: 通知client执行应用选择操作
     */
    private void callSelectApplication(EmvTransInfo transInfo) {
        // Runs on the calling thread, unlike the other notifications; an exception from the
        // listener is only printed.
        try {
            this.listener.onRequestSelectApplication(this, transInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static DeviceLogger getLogger() {
        return logger;
    }

    /**
     * These steps pause until the client calls transferConfirm.
     */
    private void initStepHandlers() {
        stepHandlers.put(TransMode.MODE_MAGSTRIPE,
                new EmvFlowController.TransferConfirmHandler());
        stepHandlers.put(TransMode.MODE_ALL,
                new EmvFlowController.TransferConfirmHandler());
    }

    /**
     * Reached only when the card reader offers neither ICC nor NFC; subclasses that support
     * another medium override it.
     */
    public int getMediaType() {
        throw new EmvTransferException(
                "should not start an emv transfer without mediatype!");
    }

    public abstract EmvTransInfo executeStep(EmvParams params,
                                             EmvTransInfo transInfo);

    public abstract EmvTransInfo executeSecondIssuance(EmvParams params,
                                                       SecondIssuanceRequest request, EmvTransInfo transInfo);

    /**
     * resetState and prepareContext run on the caller's thread, so their exceptions reach the
     * caller; only the step sequence runs on the new thread.
     */
    public void beginTransaction(final int transType, final int entryMode,
                                 final BigDecimal amount, final BigDecimal cashBackAmt, boolean skipCardCheck) {
        resetState();
        prepareContext(transType, entryMode, amount, cashBackAmt, skipCardCheck);
        Thread currentThread = new Thread(new Runnable() {
            @Override
            public void run() {
                advanceStep();
            }
        });
        currentThread.start();
    }

    public abstract void applyTransferConfirm(EmvParams context,
                                              boolean confirmed);

    /**
     * Tries to send the failed finish command; the finally block makes sure the client is told
     * about the error even if finishing throws.
     */
    public void handleError(Exception e) {
        try {
            finishStep(false);
        } catch (Exception cancelError) {
            logger.error("invoke emv finish command failed!", cancelError);
        } finally {
            notifyError(e);
        }
    }

    /**
     * If the finish command throws, the client gets onError through handleError and still gets
     * onEmvFinished from the finally block. Example: transferConfirm(false) arrives here with
     * success false.
     */
    public void finishEmv(boolean success) {
        try {
            finishStep(success);
        } catch (Exception error) {
            handleError(error);
        } finally {
            notifyEmvFinished(success, transInfo);
        }
    }

    /**
     * Linear scan of the card reader's module types; a null array means no module is supported.
     */
    public boolean supportsModule(ModuleType moduleType) {
        ModuleType[] currentModules = cardReaderModule.getModuleTypes();
        if (currentModules == null) {
            return false;
        }
        for (ModuleType t : currentModules) {
            if (moduleType == t) {
                return true;
            }
        }
        return false;
    }

    public void advanceStep() {
        try {
            if (currentStep == null) {
                throw new EmvTransferException(
                        "current step should not be null!");
            }
            TransMode next = null;
            // After MODE_EMV the approved flag chooses online or finish; after MODE_QPBOC second
            // issuance follows; any other step asks the steps list for its successor.
            synchronized (stepLock) {
                // 判断联机后批准的逻辑
                if (currentStep == TransMode.MODE_EMV) {
                    if (approved) {
                        next = TransMode.MODE_QPBOC;
                    } else {
                        next = TransMode.MODE_MANUAL;
                    }
                } else if (currentStep == TransMode.MODE_QPBOC) {
                    next = TransMode.MODE_CONTACTLESS;
                } else {
                    next = currentStep.next(steps);
                }
            }
            // A null next or MODE_MANUAL skips this block and ends the run as successful through
            // finishEmv(true).
            if (next != null) {
                // Online and second-issuance steps don't go through executeStep here; each checks
                // and changes currentStep itself.
                if (next == TransMode.MODE_QPBOC) {
                    enterOnlineStep(transInfo);
                    return;
                }
                if (next == TransMode.MODE_CONTACTLESS) {
                    processSecondIssuance();
                    return;
                }
                if (next != TransMode.MODE_MANUAL) {
                    synchronized (stepLock) {
                        // Rechecked under the lock so a run finished meanwhile on another thread,
                        // for example by cancelEmv, is not restarted.
                        if (currentStep == TransMode.MODE_MANUAL) {
                            return;
                        }
                        currentStep = next;
                    }
                    // Example: MODE_ICC maps to 0 and MODE_EMV to 6; that int is written into the
                    // context before the device runs the step.
                    Integer currentCode = stepCodeMap.get(currentStep);
                    if (currentCode == null) {
                        throw new EmvTransferException(
                                "unknown step translate to pboc step:" + next);
                    }
                    transContext.setPinTryCount(currentCode);
                    EmvTransInfo data = null;
                    // transInfo is created for the first step and then replaced by each step's
                    // result; a null result fails the run.
                    if (transInfo == null) {
                        transInfo = new EmvTransInfo();
                    }
                    data = executeStep(transContext, transInfo);
                    transInfo = data;
                    if (transInfo == null) {
                        throw new EmvTransferException("Emv data return empty");
                    }
                    StepAction handler = stepHandlers.get(currentStep);
                    if (handler == null) {
                        handler = new StepHandler();
                    }
                    // The handler may call advanceStep again, so consecutive steps that need no
                    // prompt run nested on this same thread.
                    handler.execute();
                    return;
                }
            }
            finishEmv(true);
        } catch (Exception e) {
            // Any exception from the steps or handlers, including the unknown-code exception from
            // StepHandler, ends here.
            handleError(e);
        }
    }

    /**
     * Finishes as failed and then always reports a fallback; SyncEmvListener turns that into an
     * EmvTransferException.
     */
    public void abortTransaction() {
        try {
            finishStep(false);
        } catch (Exception error) {
            handleError(error);
        } finally {
            notifyFallback(transInfo);
        }
    }

    @Override
    public void cancelEmv() {
        // Cancelling reports onEmvFinished with success false, after sending the finish command if
        // the run is still active.
        cancelEmv(false);
    }

    @Override
    public void cancelEmv(boolean success) {
        finishEmv(success);
    }


    /**
     * Called first in every beginTransaction, before the context is built.
     */
    public abstract void resetState();

    public List<TransMode> getSteps() {
        return steps;
    }

    public TransMode getCurrentStep() {
        return currentStep;
    }

    public boolean isApproved() {
        return approved;
    }

    public EmvTransInfo getTransInfo() {
        return transInfo;
    }

    public EmvParams getTransContext() {
        return transContext;
    }

    public SecondIssuanceRequest getSecondIssuanceRequest() {
        return secondIssuanceRequest;
    }

    public EmvControllerListener getListener() {
        return listener;
    }

    public Device getDevice() {
        return device;
    }

    public abstract AbstractEmvModule getModuleConfig();

    public OnlinePinConfig getOnlinePinConfig() {
        return this.onlinePinConfig;
    }

    @Override
    public void startEmv(final int transType, int entryMode,
                         final BigDecimal amount, final BigDecimal cashBackAmt, boolean skipCardCheck) {
        beginTransaction(transType, entryMode, amount, cashBackAmt, skipCardCheck);
    }

    @Override
    public void startEmv(final int transType, int entryMode,
                         final BigDecimal amount, boolean skipCardCheck) {
        beginTransaction(transType, entryMode, amount, null, skipCardCheck);
    }

    /**
     * @param amount      交易金额
     * @param cashbackAmt 返现金额
     * @Title: startEmv
     * @Description: 启动交易
     */
    @Override
    public void startEmv(BigDecimal amount, BigDecimal cashbackAmt,
                         boolean skipCardCheck) {
        // Only a cashback strictly above zero selects transaction type 4 and passes the cashback
        // on; a zero or null cashback selects type 0. Example: a cashback of 0.00 compares equal
        // to zero and takes the type 0 path. The entry mode is 1 on both paths.
        if ((cashbackAmt != null)
                && (cashbackAmt.compareTo(new BigDecimal("0.00")) > 0)) {
            beginTransaction(4, 1, amount,
                    cashbackAmt, skipCardCheck);
            return;
        }
        beginTransaction(0, 1, amount, null,
                skipCardCheck);
    }

    /**
     * @param confirmed true代表确认继续交易
     * @Title: transferConfirm
     * @Description: 确认是否继续交易
     */
    @Override
    public void transferConfirm(boolean confirmed) {
        // Runs on the caller's thread: confirming continues with the next step, refusing ends the
        // run as failed.
        if (confirmed) {
            advanceStep();
        } else {
            finishEmv(false);
        }
    }

    @Override
    public void sendPinInputResult(int code, byte[] data) {

    }

    @Override
    public void selectApplication(final byte[] aid) {
        // Set without stepLock, so the run resumes from MODE_DEFAULT as at its start, now with the
        // chosen AID in the context and transStatus 1.
        currentStep = TransMode.MODE_DEFAULT;
        transContext.setTransStatus(1);
        transContext.setCardData(aid);
        advanceStep();
    }

    @Override
    public EmvTransInfo secondIssuance(SecondIssuanceRequest request) {
        // From MODE_QPBOC, advanceStep runs processSecondIssuance on this thread, so the returned
        // transInfo already holds the second issuance result.
        secondIssuanceRequest = request;
        advanceStep();
        return transInfo;
    }

    private void processSecondIssuance() {
        // 判断二次请求是否在正确的状态下控制 转换到二次请求中
        if (currentStep == null) {
            throw new EmvTransferException("not accepted step:" + currentStep);
        }
        synchronized (stepLock) {
            // Second issuance is accepted only right after the online step; any other step is
            // rejected.
            if (currentStep == TransMode.MODE_QPBOC) {

                currentStep = TransMode.MODE_CONTACTLESS;
            } else {
                throw new EmvTransferException("not accepted step:"
                        + currentStep);
            }
        }
        if (secondIssuanceRequest == null) {
            throw new EmvTransferException(
                    "second issuance request should not be null!");
        }
        // 执行交易过程-------------------
        try {
            transInfo = new EmvTransInfo();
            transInfo = executeSecondIssuance(transContext,
                    secondIssuanceRequest, transInfo);
            // 处理返回结果------------------------
            Integer processCode = transInfo.getExecuteRslt();
            if (processCode == null) {
                throw new ProcessEmvStepException(-1,
                        "processing meet unknown rslt: processCode == null");
            }
            // Code 1 finishes as approved; 255, 4 and 2 finish as failed; any other value, or none
            // at all, is reported as an error.
            switch (processCode.intValue()) {
                case 255:
                    finishEmv(false);
                    break;
                case 4:
                    finishEmv(false);
                    break;
                case 2:
                    finishEmv(false);
                    break;
                case 1:
                    finishEmv(true);
                    break;
                default:
                    throw new ProcessEmvStepException(processCode,
                            "unknown processingCode:" + processCode
                                    + ",currentStep:" + currentStep);
            }

        } catch (Exception e) {
            handleError(e);
        }
    }

    /**
     * A single action run on each executed step's result.
     */
    public interface StepAction {
        void execute();
    }


    /**
     * Used for steps that return code 0 and need the client's confirmation; the run then pauses
     * until transferConfirm is called.
     */
    public class TransferConfirmHandler extends StepHandler {
        private TransferConfirmHandler() {
        }

        @Override
        public boolean needsUserPrompt(int processingCode) {
            return true;
        }

        @Override
        public void promptStep(int processingCode) {
            try {
                peekListener(EmvFlowController.this).onRequestTransferConfirm(
                        EmvFlowController.this,
                        peekTransInfo(EmvFlowController.this));
            } catch (Exception e) {
                handleError(e);
            }
        }
    }

    public class StepHandler implements EmvFlowController.StepAction {
        private StepHandler() {
        }

        private boolean isAbortCode(int processCode) {
            return processCode == RESULT_ABORT;
        }

        /**
         * The order of checks matters: MODE_EMV with code 3 goes online before the failure codes
         * are tested, and MODE_EMV with code 1 finishes as approved. Code 1 in any other step
         * falls through to the unknown-code exception.
         */
        @Override
        public void execute() {
            // A missing result is reported through handleError rather than thrown.
            if ((peekTransInfo(EmvFlowController.this) == null)
                    || (peekTransInfo(EmvFlowController.this).getExecuteRslt() == null)) {
                handleError(
                        new ProcessEmvStepException(-1,
                                "processing meet unknown rslt:"
                                        + (peekTransInfo(EmvFlowController.this) == null ? "transInfo == null"
                                : "processCode == null")));
                return;
            }

            final Integer processingCode = peekTransInfo(
                    EmvFlowController.this).getExecuteRslt();
            if ((peekCurrentStep(EmvFlowController.this) == TransMode.MODE_EMV)
                    && (processingCode.intValue() == 3)) {
                setApproved(EmvFlowController.this, true);
                advanceStep();
                return;
            }
            if ((processingCode.intValue() == 2)
                    || (processingCode.intValue() == 255)
                    || (processingCode.intValue() == RESULT_TERMINATE)) {
                finishEmv(false);
                return;
            }
            if ((peekCurrentStep(EmvFlowController.this) == TransMode.MODE_EMV)
                    && (processingCode.intValue() == 1)) {
                finishEmv(true);
                return;
            }
            // Code 0 continues, either directly on this thread or, when a prompt is needed, by
            // prompting on a new thread and waiting for the client's reply.
            if (processingCode.intValue() == 0) {
                if (needsUserPrompt(processingCode.intValue())) {
                    runInThreadFor(EmvFlowController.this, new Runnable() {
                        @Override
                        public void run() {
                            try {
                                EmvFlowController.StepHandler.this
                                        .promptStep(processingCode.intValue());
                            } catch (Exception e) {
                                handleError(e);
                            }
                        }
                    });
                    return;
                }
                advanceStep();
                return;
            }
            if (isAbortCode(processingCode.intValue())) {
                abortTransaction();
                return;
            }
            // Asks the client to choose an application; the run resumes when selectApplication is
            // called.
            if (processingCode.intValue() == RESULT_ADVICE) {
                forwardSelectApplication(EmvFlowController.this,
                        peekTransInfo(EmvFlowController.this));
                return;
            }
            // Caught by advanceStep, which passes it to handleError.
            throw new ProcessEmvStepException(processingCode, "unknown processingCode:" + processingCode + ",currentStep:"
                    + peekCurrentStep(EmvFlowController.this));
        }

        /**
         * By default no prompt is needed, so code 0 advances at once.
         */
        public boolean needsUserPrompt(int processingCode) {
            return false;
        }

        public void promptStep(int processingCode) {
        }
    }
}
