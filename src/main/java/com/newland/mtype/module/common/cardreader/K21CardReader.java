/*
 * Card reader interface for the K21 that repeats the CardReader methods and adds three
 * listener-based opens reporting K21CardReaderEvent, which can carry the reader's int error code
 * besides a result or an exception.
 */
package com.newland.mtype.module.common.cardreader;

import com.newland.mtype.ModuleType;
import com.newland.mtype.module.common.rfcard.RFCardType;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtype.module.common.swiper.SwiperReadModel;
import java.util.concurrent.TimeUnit;

/** The smart POS (K21) card reader. */
public interface K21CardReader extends CardReader {

    /**
     * Same signature as in CardReader; redeclaring it adds no new contract.
     */
    void cancelCardRead();

    void closeCardReader();

    ModuleType[] getSupportCardReaderModule();

    ModuleType[] getLastReaderTypes();

    OpenCardReaderResult openCardReader(String exModuleType, ModuleType[] moduleTypes, RFCardType[] rfCardType, boolean openRFTypeA, boolean openRFTypeB, long timeout, TimeUnit unit);

    /**
     * The only open here with neither exModuleType nor RF card types; the SearchCardRule decides
     * how the search runs.
     */
    void openCardReader(ModuleType[] moduleTypes, boolean openRFTypeB, long timeout, TimeUnit unit, DeviceEventListener<K21CardReaderEvent> listener, SearchCardRule searchCardRule);

    void openCardReader(String exModuleType, ModuleType[] moduleTypes, boolean openRFTypeA, boolean openRFTypeB, long timeout, TimeUnit unit, DeviceEventListener<K21CardReaderEvent> listener);

    /**
     * Unlike the K21 overloads, this one reports an OpenCardReaderEvent.
     */
    void openCardReader(String exModuleType, ModuleType[] moduleTypes, RFCardType[] rfCardType, boolean openRFTypeA, boolean openRFTypeB, long timeout, TimeUnit unit, DeviceEventListener<OpenCardReaderEvent> listener);

    void openCardReaderAndCheckTrackData(String exModuleType, ModuleType[] moduleTypes, boolean openRFTypeB, SwiperReadModel[] readModels, long timeout, TimeUnit unit, DeviceEventListener<K21CardReaderEvent> listener);
}
