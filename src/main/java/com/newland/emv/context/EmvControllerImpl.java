/*
 * Passes a Device and an EmvControllerListener, plus an optional list of SETYPE values to treat as
 * disabled, straight to EmvControllerBase and adds no behaviour of its own.
 */
package com.newland.emv.context;

import com.newland.me.module.emv.EmvControllerBase;
import com.newland.me.module.emv.SETYPE;
import com.newland.mtype.Device;
import com.newland.mtype.module.common.emv.EmvControllerListener;

import java.util.List;

/**
 * emv决策实现
 */
public class EmvControllerImpl extends EmvControllerBase {

    public EmvControllerImpl(Device device, EmvControllerListener
            emvControllerListener) {
        super(device, emvControllerListener);
    }

    /**
     * Same as the two-argument form, except disabledSETYPE is also forwarded unchanged to the base
     * constructor.
     */
    public EmvControllerImpl(Device device, EmvControllerListener
            emvControllerListener, List<SETYPE> disabledSETYPE) {
        super(device, emvControllerListener, disabledSETYPE);
    }
}
