package com.newland.mtype.module.common.emv;

import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;
import com.newland.mtype.Module;

/** Contactless quick payment (qPBOC). */
public interface QPBOCModule extends Module {

    void setWorkingMode(EmvWorkingMode emvWorkingMode);

    EmvTransInfo startQPBOC(int processType, int cardActive, BigDecimal amount, long timeout, TimeUnit unit);

    EmvTransInfo startQPBOC(int processType, int cardActive, BigDecimal amount, long timeout, TimeUnit unit, boolean ignoreQuickPass);

    EmvTransInfo startQPBOC(BigDecimal amt, long timeout, TimeUnit unit);
}
