/*
 * Module that opens the readers of the given module types and waits up to a timeout for a card,
 * returning or reporting an OpenCardReaderResult, with calls to cancel a read and close the
 * reader.
 */
package com.newland.mtype.module.common.cardreader;

import com.newland.mtype.ModuleType;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtype.module.common.rfcard.RFCardType;
import java.util.concurrent.TimeUnit;
import com.newland.mtype.Module;

/** Card reader: waits for a swipe, an insert or a tap. */
public interface CardReader extends Module {

    void cancelCardRead();

    void closeCardReader();

    ModuleType[] getSupportCardReaderModule();

    ModuleType[] getLastReaderTypes();

    /**
     * Returns the result; the overload below takes the same arguments and delivers it to a
     * listener as an OpenCardReaderEvent.
     */
    OpenCardReaderResult openCardReader(String exModuleType, ModuleType[] moduleTypes, RFCardType[] rfCardType, boolean openRFTypeA, boolean openRFTypeB, long timeout, TimeUnit unit);

    void openCardReader(String exModuleType, ModuleType[] moduleTypes, RFCardType[] rfCardType, boolean openRFTypeA, boolean openRFTypeB, long timeout, TimeUnit unit, DeviceEventListener<OpenCardReaderEvent> listener);
}
