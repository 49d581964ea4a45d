/*
 * Adapts the card reader to K21 open requests, which also cover the RF card reader. Each open
 * builds an OpenK21CardReaderRequest and marks it as the current read task for cancelCardRead.
 * Each open also stores the reported reader types through setLastReaderTypes, which
 * getLastReaderTypes reads back. Asynchronous opens clear those types first, then a callback turns
 * the device response into a K21CardReaderEvent or OpenCardReaderEvent for the listener. The
 * response may be a K21CardReaderResponse, which carries a result but no reader types. The
 * synchronous open returns the result directly, or null when no response comes.
 */
package com.newland.me.cardreader;

import com.newland.me.command.cardreader.CloseCardReaderRequest;
import com.newland.me.command.k21.cardreader.OpenK21CardReaderRequest;
import com.newland.me.command.k21.cardreader.OpenK21CardReaderRequest.K21CardReaderResponse;
import com.newland.me.command.k21.cardreader.OpenK21CardReaderRequest.OpenK21CardReaderResponse;
import com.newland.mtype.ModuleType;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtype.log.DeviceLogger;
import com.newland.mtype.log.DeviceLoggerFactory;
import com.newland.mtype.module.common.cardreader.K21CardReader;
import com.newland.mtype.module.common.cardreader.K21CardReaderEvent;
import com.newland.mtype.module.common.cardreader.OpenCardReaderEvent;
import com.newland.mtype.module.common.cardreader.OpenCardReaderResult;
import com.newland.mtype.module.common.cardreader.SearchCardRule;
import com.newland.mtype.module.common.rfcard.RFCardType;
import com.newland.mtype.module.common.swiper.SwiperReadModel;
import com.newland.mtypex.AsyncExecutor;
import com.newland.mtypex.DeviceContext;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.task.CardReadTask;

import java.util.concurrent.TimeUnit;

/**
 * card reader module impl
 */
public class K21CardReaderImpl extends CardReaderImpl implements K21CardReader {
    private DeviceLogger logger = DeviceLoggerFactory.getLogger(K21CardReaderImpl.class);

    /**
     * Current read task of this class. Each open sets it, and cancelCardRead clears it.
     */
    private CardReadTask cardTask = null;

    /**
     * Reader types from the latest open response, written only through setLastReaderTypes.
     */
    private ModuleType[] lastReaderTypes = null;

    public K21CardReaderImpl(DeviceContext deviceContext){
        super(deviceContext);
    }

    @Override
    public void cancelCardRead() {
        if(cardTask!=null) {
            // Taking the task into a local and nulling the field first means a second call sees
            // null and skips cancel.
            CardReadTask task = cardTask;
            cardTask = null;
            task.cancel();
        }
    }


    @Override
    public void closeCardReader() {
        execute(new CloseCardReaderRequest());
    }

    @Override
    public String getExModuleType() {
        return null;
    }

    @Override
    public ModuleType[] getSupportCardReaderModule() {
        // Unlike the base class, the RF card reader is listed too.
        return new ModuleType[]{ModuleType.COMMON_SWIPER, ModuleType.COMMON_ICCARDREADER,ModuleType.COMMON_RFCARDREADER};
    }

    @Override
    public ModuleType[] getLastReaderTypes() {
        return this.lastReaderTypes;
    }

    /**
     * Public setter that every open path and every callback in this class writes through. Passing
     * null marks the types as unknown until a response arrives.
     */
    public void setLastReaderTypes(ModuleType[] readerTypes){
        this.lastReaderTypes = readerTypes;
    }

    @Override
    public ModuleType getStandardModuleType() {
        return ModuleType.COMMON_CARDREADER;
    }

    @Override
    public boolean isStandardModule() {
        return true;
    }

    @Override
    public OpenCardReaderResult openCardReader(String exModuleType, ModuleType[] moduleTypes, RFCardType[] rfCardType, boolean openRFTypeA, boolean openRFTypeB, long timeout, TimeUnit unit) {
        // Whole seconds only: 90 s stays 90 and 500 ms becomes 0. The host then waits that value
        // plus 3 seconds.
        int timeoutSec =(int) unit.toSeconds(timeout);
        // The K21 request carries the extended module type, the module types, the RF type B flag
        // and the timeout in seconds.
        OpenK21CardReaderRequest request = new OpenK21CardReaderRequest(exModuleType, moduleTypes, false, openRFTypeB, timeoutSec);
        // Set before blocking so another thread can cancel the wait through cancelCardRead.
        cardTask = request;

        OpenK21CardReaderResponse response = (OpenK21CardReaderResponse) executeSync(request,
                timeoutSec + 3, TimeUnit.SECONDS);
        // No response returns null and leaves the stored reader types as they were.
        if (response == null){
            return null;
        }

        setLastReaderTypes(response.getReaderTypes());
        return response.getResult();
    }

    @Override
    public void openCardReader(final ModuleType[] moduleTypes, boolean openRFTypeB, long timeout, TimeUnit unit, DeviceEventListener<K21CardReaderEvent> listener, SearchCardRule searchCardRule) {
        // Delegates to the seven-argument K21 overload with no extended module type. That overload
        // dispatches the request and records the task.
        openCardReader(null, moduleTypes, false, openRFTypeB, timeout, unit, listener);
    }

    @Override
    public void openCardReader(String exModuleType, final ModuleType[] moduleTypes, boolean openRFTypeA, boolean openRFTypeB, long timeout, TimeUnit unit, DeviceEventListener<K21CardReaderEvent> listener) {
        int timeoutSec =(int) unit.toSeconds(timeout);
        OpenK21CardReaderRequest request = new OpenK21CardReaderRequest(exModuleType, moduleTypes, false, openRFTypeB, timeoutSec);
        // Cleared before dispatch. Only an OpenK21CardReaderResponse sets the types again, so
        // after a K21CardReaderResponse they stay null.
        setLastReaderTypes(null);
        executeAsync(request, timeoutSec + 3, TimeUnit.SECONDS, listener, new AsyncExecutor.DeviceEventCallback<K21CardReaderEvent>() {

            @Override
            public K21CardReaderEvent createEvent(CommandResponse estRespond) {
                K21CardReaderEvent resultEvent;
                try{
                    // checkResponse may throw. The catch turns that, or a failed cast, into an
                    // event carrying the exception.
                    CommandResponse t = checkResponse(estRespond);

                    if(t==null){
                        // A null checked response gives an event without a result.
                        resultEvent = new K21CardReaderEvent();
                    }else if (t  instanceof K21CardReaderResponse){
                        K21CardReaderResponse response = (K21CardReaderResponse) t;
                        resultEvent = new K21CardReaderEvent(response.getResult());
                    }else{
                        OpenK21CardReaderResponse response = (OpenK21CardReaderResponse) t;
                        // Written before the event is built, so a listener calling
                        // getLastReaderTypes inside onEvent sees the new types.
                        setLastReaderTypes(response.getReaderTypes());
                        resultEvent = new K21CardReaderEvent(response.getResult());
                    }
                }catch(Exception e){
                    resultEvent = new K21CardReaderEvent(e);
                }

                return resultEvent;
            }
        });
        // Registered only after executeAsync returns, so the task is cancellable from here on.
        cardTask = request;
    }

    @Override
    public void openCardReader(String exModuleType, final ModuleType[] moduleTypes, RFCardType[] rfCardType, boolean openRFTypeA, boolean openRFTypeB, long timeout, TimeUnit unit, DeviceEventListener<OpenCardReaderEvent> listener) {
        int timeoutSec =(int) unit.toSeconds(timeout);
        // Builds the same K21 request as the K21-event overload, but the listener receives the
        // base OpenCardReaderEvent type.
        OpenK21CardReaderRequest request = new OpenK21CardReaderRequest(exModuleType, moduleTypes, false, openRFTypeB, timeoutSec);
        // Reset before dispatch so the types are null until this read reports.
        setLastReaderTypes(null);
        executeAsync(request, timeoutSec + 3, TimeUnit.SECONDS, listener, new AsyncExecutor.DeviceEventCallback<OpenCardReaderEvent>() {

            @Override
            public OpenCardReaderEvent createEvent(CommandResponse estRespond) {
                OpenCardReaderEvent resultEvent;
                try{
                    CommandResponse t = checkResponse(estRespond);

                    if(t==null){
                        resultEvent = new OpenCardReaderEvent();
                    }else{
                        // Any response that is not an OpenK21CardReaderResponse fails this cast
                        // and reaches the listener through the catch as an exception event.
                        OpenK21CardReaderResponse response = (OpenK21CardReaderResponse) t;
                        setLastReaderTypes(response.getReaderTypes());
                        resultEvent = new OpenCardReaderEvent(response.getResult());
                    }
                }catch(Exception e){
                    resultEvent = new OpenCardReaderEvent(e);
                }

                return resultEvent;
            }
        });
        // As in the other asynchronous opens, the task is stored after dispatch.
        cardTask = request;
    }


    @Override
    public void openCardReaderAndCheckTrackData(String exModuleType, final ModuleType[] moduleTypes, boolean openRFTypeB, SwiperReadModel[] readModels, long timeout, TimeUnit unit, DeviceEventListener<K21CardReaderEvent> listener) {
        int timeoutSec =(int) unit.toSeconds(timeout);
        // This request constructor takes the swiper read models together with the module types and
        // the timeout in seconds.
        OpenK21CardReaderRequest request = new OpenK21CardReaderRequest(exModuleType, moduleTypes, false, readModels, timeoutSec);
        // Cleared so that only a response to this request can supply reader types.
        setLastReaderTypes(null);
        executeAsync(request, timeoutSec + 3, TimeUnit.SECONDS, listener, new AsyncExecutor.DeviceEventCallback<K21CardReaderEvent>() {

            @Override
            public K21CardReaderEvent createEvent(CommandResponse estRespond) {
                K21CardReaderEvent resultEvent;
                try{
                    // Same conversion as the K21-event open: null gives an empty event, and an
                    // exception gives an event that carries it.
                    CommandResponse t = checkResponse(estRespond);

                    if(t==null){
                        resultEvent = new K21CardReaderEvent();
                    }else if (t  instanceof K21CardReaderResponse){
                        K21CardReaderResponse response = (K21CardReaderResponse) t;
                        resultEvent = new K21CardReaderEvent(response.getResult());
                    }else{
                        OpenK21CardReaderResponse response = (OpenK21CardReaderResponse) t;
                        setLastReaderTypes(response.getReaderTypes());
                        resultEvent = new K21CardReaderEvent(response.getResult());
                    }
                }catch(Exception e){
                    resultEvent = new K21CardReaderEvent(e);
                }

                return resultEvent;
            }
        });
        // Stored last, after executeAsync, so cancelCardRead acts on this request from now on.
        cardTask = request;
    }
}
