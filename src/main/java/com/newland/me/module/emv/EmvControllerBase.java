/*
 * Wraps the EmvTransController that the device's COMMON_EMV module hands out for the listener, and
 * forwards every call to it unchanged. Besides this delegation, it only keeps an unmodifiable copy
 * of the secure element types the caller disables, readable through getDisabledSETypes.
 */
package com.newland.me.module.emv;

import com.newland.mtype.Device;
import com.newland.mtype.ModuleType;
import com.newland.mtype.module.common.emv.EmvControllerListener;
import com.newland.mtype.module.common.emv.EmvModule;
import com.newland.mtype.module.common.emv.EmvTransController;
import com.newland.mtype.module.common.emv.EmvTransInfo;
import com.newland.mtype.module.common.emv.SecondIssuanceRequest;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * EMV controller of the smart POS: runs the transaction on the device's EMV module (its
 * transaction controller) and keeps which secure elements the caller refuses.
 */
public class EmvControllerBase implements EmvTransController {

    private final EmvTransController controller;
    private final List<SETYPE> disabledSETypes;

    public EmvControllerBase(Device device, EmvControllerListener listener) {
        // Starts with no disabled secure elements.
        this(device, listener, Collections.<SETYPE>emptyList());
    }

    public EmvControllerBase(Device device, EmvControllerListener listener, List<SETYPE> disabledSETypes) {
        // The device's COMMON_EMV module must be an EmvModule; the listener goes to the controller
        // that module creates, so every callback comes from that controller.
        EmvModule module = (EmvModule) device.getStandardModule(ModuleType.COMMON_EMV);
        this.controller = module.getEmvTransController(listener);
        // Copied and then wrapped, so later changes to the caller's list don't show here and
        // callers can't change the returned list; a null list throws NullPointerException.
        this.disabledSETypes = Collections.unmodifiableList(new ArrayList<SETYPE>(disabledSETypes));
    }

    public List<SETYPE> getDisabledSETypes() {
        return disabledSETypes;
    }

    @Override
    public void startEmv(int transType, int channel, BigDecimal amount, BigDecimal cashback, boolean isForceOnline) {
        controller.startEmv(transType, channel, amount, cashback, isForceOnline);
    }

    @Override
    public void startEmv(BigDecimal amount, BigDecimal cashback, boolean isForceOnline) {
        controller.startEmv(amount, cashback, isForceOnline);
    }

    @Override
    public void transferConfirm(boolean confirmed) {
        controller.transferConfirm(confirmed);
    }

    @Override
    public void selectApplication(int index) {
        controller.selectApplication(index);
    }

    @Override
    public EmvTransInfo secondIssuance(SecondIssuanceRequest request) {
        return controller.secondIssuance(request);
    }

    @Override
    public void cancelEmv() {
        controller.cancelEmv();
    }

    @Override
    public void cancelEmv(boolean success) {
        controller.cancelEmv(success);
    }
}
