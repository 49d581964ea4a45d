/*
 * Drives an EMV transaction as a chain of kernel requests, each on its own thread: startEmv fills
 * the shared EmvTransParams and runs the first step of the list, runStep sends the params with the
 * previous EmvTransInfo, and dispatch turns the reply's result into a listener call. The listener
 * answers through transferConfirm, selectApplication, secondIssuance or cancelEmv, which either
 * run another step or end the transaction. The finished flag is written on the step thread and on
 * the caller's thread, and it stops cancelEmv from ending a transaction twice. startEmv must come
 * first, since every other call uses params, transInfo or currentStep.
 */
package com.newland.me.emv2;

import com.newland.mtype.Device;
import com.newland.mtype.ModuleType;
import com.newland.mtype.module.common.emv.EmvControllerListener;
import com.newland.mtype.module.common.emv.EmvTransController;
import com.newland.mtype.module.common.emv.EmvTransInfo;
import com.newland.mtype.module.common.emv.EmvTransferException;
import com.newland.mtype.module.common.emv.SecondIssuanceRequest;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

/**
 * Runs an EMV transaction on the device's kernel step by step (the twin of the payswiff
 * EmvFlowController). Each request sends the transaction parameters with the step to run (the
 * step's code in DF70); the kernel answers with the transaction data and the step's result in
 * DF75, which picks the listener call:
 * 0 approved offline, 1 choose an application, 2 confirm the card data, 3 PIN entry, 4 go online,
 * 0xFE fall back to the stripe, 0xFF declined. After a confirmation the next step of the list
 * runs; when the list has none the transaction ends with the confirmed data.
 */
public class EmvTransControllerImpl implements EmvTransController {

    /**
     * Step results the kernel reports; dispatch switches on exactly these seven values and throws
     * for any other.
     */
    public static final int RESULT_APPROVED = 0x00;
    public static final int RESULT_SELECT_APPLICATION = 0x01;
    public static final int RESULT_TRANSFER_CONFIRM = 0x02;
    public static final int RESULT_PIN_ENTRY = 0x03;
    public static final int RESULT_ONLINE = 0x04;
    public static final int RESULT_FALLBACK = 0xFE;
    public static final int RESULT_DECLINE = 0xFF;

    private final EmvModuleBase module;
    private final EmvControllerListener listener;
    /**
     * Steps in run order; startEmv always begins with element 0, so an empty list makes it throw
     * IndexOutOfBoundsException.
     */
    private final List<ProcessType> processList;
    private EmvTransParams params;
    /**
     * Replaced by each kernel reply and sent back with the next request, so each step builds on
     * the data of the earlier ones; finish reports whatever it holds last.
     */
    private EmvTransInfo transInfo;
    private ProcessType currentStep;
    /**
     * Volatile because it is set on the step thread (by dispatch, finish or the error path) and
     * read by cancelEmv on the caller's thread.
     */
    private volatile boolean finished;

    public EmvTransControllerImpl(Device device, EmvControllerListener listener, List<ProcessType> processList) {
        // The device's COMMON_EMV module must be an EmvModuleBase, otherwise this cast throws
        // ClassCastException.
        this.module = (EmvModuleBase) device.getStandardModule(ModuleType.COMMON_EMV);
        this.listener = listener;
        this.processList = processList;
    }

    @Override
    public void startEmv(int transType, int channel, BigDecimal amount, BigDecimal cashback, boolean isForceOnline) {
        // A fresh params object per transaction, so values set during a previous run, such as the
        // selected option, do not carry over.
        params = new EmvTransParams();
        params.setTransType(transType);
        params.setChannel(channel);
        // A null amount is skipped and leaves the field unset; 12.345 is sent as "1235" through
        // formatAmount.
        if (amount != null) {
            params.setAmountAuthorized(formatAmount(amount));
        }
        if (cashback != null) {
            params.setAmountOther(formatAmount(cashback));
        }
        params.setForced(isForceOnline);
        transInfo = new EmvTransInfo();
        // Reset so that cancelEmv works again after an earlier transaction ended.
        finished = false;
        runStep(processList.get(0));
    }

    @Override
    public void startEmv(BigDecimal amount, BigDecimal cashback, boolean isForceOnline) {
        // Uses transaction type 0 and channel 0.
        startEmv(0, 0, amount, cashback, isForceOnline);
    }

    @Override
    public void transferConfirm(boolean confirmed) {
        // A refusal ends the transaction as a failure through the same path as cancelEmv, so
        // nothing happens if it has already finished.
        if (!confirmed) {
            cancelEmv(false);
            return;
        }
        // The step after a confirmation is whatever resolveMatch on the current step picks from
        // the list; null means no step is left, and the confirmed data ends the transaction as a
        // success.
        ProcessType next = currentStep.resolveMatch(processList);
        if (next == null) {
            finish(true);
        } else {
            runStep(next);
        }
    }

    @Override
    public void selectApplication(int index) {
        // The chosen index goes into params and the same step runs again, so the kernel continues
        // the selection with it.
        params.setOption(index);
        runStep(currentStep);
    }

    @Override
    public EmvTransInfo secondIssuance(SecondIssuanceRequest request) {
        // Runs on the caller's thread, unlike the steps; the reply replaces transInfo, and only a
        // result of exactly 0 counts as approved, so a null result counts as a failure.
        transInfo = module.secondIssuance(request, transInfo);
        Integer result = transInfo.getExecuteRslt();
        boolean approved = result != null && result == RESULT_APPROVED;
        // endTransaction gets true for a result that is not approved, the same way dispatch passes
        // true on decline and false on approval.
        module.endTransaction(!approved);
        finish(approved);
        return transInfo;
    }

    @Override
    public void cancelEmv() {
        cancelEmv(false);
    }

    @Override
    public void cancelEmv(boolean success) {
        // Guards against ending twice, for example after an approval, a decline, a fallback or a
        // step error has already set finished.
        if (!finished) {
            module.endTransaction(!success);
            finish(success);
        }
    }

    private void runStep(final ProcessType step) {
        currentStep = step;
        // Each request carries the current step in the mode field, taken from the step's hashCode.
        params.setMode(step.hashCode());
        // The kernel call blocks, so it runs on a new thread for each step; every listener
        // callback from dispatch therefore arrives on that thread, not on the caller's.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    transInfo = module.requestTransInfo(params, transInfo);
                    dispatch(transInfo);
                } catch (Exception e) {
                    finished = true;
                    listener.onError(EmvTransControllerImpl.this, e);
                }
            }
        }, "emv-step");
        thread.start();
    }

    private void dispatch(EmvTransInfo info) {
        Integer result = info.getExecuteRslt();
        if (result == null) {
            throw new EmvTransferException("the kernel gave no step result");
        }
        switch (result) {
            case RESULT_APPROVED:
                // Approval ends the kernel transaction with false before success is reported.
                module.endTransaction(false);
                finish(true);
                break;
            case RESULT_SELECT_APPLICATION:
                listener.onRequestSelectApplication(this, info);
                break;
            case RESULT_TRANSFER_CONFIRM:
                listener.onRequestTransferConfirm(this, info);
                break;
            case RESULT_PIN_ENTRY:
                listener.onRequestPinEntry(this, info);
                break;
            case RESULT_ONLINE:
                listener.onRequestOnline(this, info);
                break;
            // Fallback sets finished without endTransaction or onEmvFinished, so onFallback is the
            // only report and a later cancelEmv does nothing.
            case RESULT_FALLBACK:
                finished = true;
                listener.onFallback(info);
                break;
            case RESULT_DECLINE:
                module.endTransaction(true);
                finish(false);
                break;
            default:
                throw new EmvTransferException("unknown step result: " + result);
        }
    }

    /**
     * Reports the latest transInfo; used by approvals, declines, confirmations and cancels, but
     * not by fallback or errors.
     */
    private void finish(boolean success) {
        finished = true;
        listener.onEmvFinished(success, transInfo);
    }

    private static String formatAmount(BigDecimal amount) {
        // Rounds half up to two places and shifts to whole cents: 12.345 gives 12.35, then 1235;
        // longValueExact throws ArithmeticException if the cents do not fit a long.
        long cents = amount.setScale(2, RoundingMode.HALF_UP).movePointRight(2).longValueExact();
        // Caps the value at twelve digits, so 1000000000000 cents is rejected.
        if (cents > 999999999999L) {
            throw new IllegalArgumentException("amt out of range:" + cents);
        }
        return Long.toString(cents);
    }
}
