package com.newland.mtype.module.common.iccard;

import java.util.Map;
import java.util.concurrent.TimeUnit;
import com.newland.mtype.Module;

/** Contact IC card slots: power and APDU exchange. */
public interface ICCardModule extends Module {

    Map<ICCardSlot, ICCardSlotState> checkSlotsState();

    byte[] powerOn(ICCardSlot slot, ICCardType iccardType);

    void powerOff(ICCardSlot slot, ICCardType iccardType);

    void setICCardType(ICCardSlot slot, ICCardType iccardType);

    byte[] call(ICCardSlot slot, ICCardType iccardType, byte[] bytes, long timeout, TimeUnit unit);
}
