/*
 * Drives a card reader through device commands. An open request runs either synchronously,
 * returning the result, or asynchronously, reporting it to a listener as an event. Each open path
 * records its request as the current read task, which cancelCardRead cancels. Each open path also
 * stores the reader types the device reports, which getLastReaderTypes returns. Closing sends a
 * separate close request.
 */
package com.newland.me.cardreader;

import com.newland.me.command.cardreader.CloseCardReaderRequest;
import com.newland.me.command.cardreader.OpenCardReaderRequest;
import com.newland.mtype.ModuleType;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtype.log.DeviceLogger;
import com.newland.mtype.log.DeviceLoggerFactory;
import com.newland.mtype.module.common.cardreader.CardReader;
import com.newland.mtype.module.common.cardreader.OpenCardReaderEvent;
import com.newland.mtype.module.common.cardreader.OpenCardReaderResult;
import com.newland.mtype.module.common.rfcard.RFCardType;
import com.newland.mtypex.AsyncExecutor;
import com.newland.mtypex.DeviceContext;
import com.newland.mtypex.AbstractCardModule;
import com.newland.mtypex.command.CommandResponse;
import com.newland.mtypex.task.CardReadTask;

import java.util.concurrent.TimeUnit;

/**
 * card reader module impl
 */
public class CardReaderImpl extends AbstractCardModule implements CardReader {
    private DeviceLogger logger = DeviceLoggerFactory.getLogger(CardReaderImpl.class);

    /**
     * Task of the latest open request. Cleared by cancelCardRead, otherwise replaced by the next
     * open.
     */
    private CardReadTask cardTask = null;

    /**
     * Reader types from the last open response that arrived. Null until one arrives, and reset to
     * null when an asynchronous open starts.
     */
    private ModuleType[] lastReaderTypes = null;

    public CardReaderImpl(DeviceContext deviceContext){
        super(deviceContext);
    }

    @Override
    public void cancelCardRead() {
        if(cardTask!=null) {
            // The field is read into a local and cleared before cancel is called, so a following
            // call finds null and does nothing.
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
        // Lists only the swiper and the IC card reader; the K21 subclass adds the RF card reader.
        return new ModuleType[]{ModuleType.COMMON_SWIPER, ModuleType.COMMON_ICCARDREADER};
    }

    @Override
    public ModuleType[] getLastReaderTypes() {
        return this.lastReaderTypes;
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
        // toSeconds truncates, so 1500 ms becomes 1 second, and the int cast sends that value to
        // the device as the read timeout.
        int timeoutSec =(int) unit.toSeconds(timeout);
        OpenCardReaderRequest request = new OpenCardReaderRequest(exModuleType, moduleTypes, rfCardType, openRFTypeA, openRFTypeB, timeoutSec);
        // Stored before the blocking call, so another thread can cancel the pending read through
        // cancelCardRead.
        cardTask = request;

        // The host waits 3 seconds longer than the device timeout, so a 30 second read gives a 33
        // second wait, leaving margin for the device's reply.
        OpenCardReaderRequest.OpenCardReaderResponse response = (OpenCardReaderRequest.OpenCardReaderResponse) executeSync(request,
                timeoutSec + 3, TimeUnit.SECONDS);
        // With no response the method returns null and keeps the previous lastReaderTypes.
        if (response == null){
            return null;
        }

        this.lastReaderTypes = response.getReaderTypes();
        return response.getResult();
    }

    @Override
    public void openCardReader(String exModuleType, final ModuleType[] moduleTypes, RFCardType[] rfCardType, boolean openRFTypeA, boolean openRFTypeB, long timeout, TimeUnit unit, DeviceEventListener<OpenCardReaderEvent> listener) {
        int timeoutSec =(int) unit.toSeconds(timeout);
        OpenCardReaderRequest request = new OpenCardReaderRequest(exModuleType, moduleTypes, rfCardType, openRFTypeA, openRFTypeB, timeoutSec);
        // Cleared before dispatch, so types from an earlier read are not visible while this one is
        // pending.
        lastReaderTypes = null;
        executeAsync(request, timeoutSec + 3, TimeUnit.SECONDS, listener, new AsyncExecutor.DeviceEventCallback<OpenCardReaderEvent>() {

            @Override
            public OpenCardReaderEvent createEvent(CommandResponse estRespond) {
                OpenCardReaderEvent resultEvent;
                try{
                    // Any exception here, including a failed cast to OpenCardReaderResponse,
                    // becomes an event carrying it, so the listener receives an event instead of
                    // an exception.
                    CommandResponse t = checkResponse(estRespond);

                    if(t==null){
                        // A null checked response yields an event built without a result.
                        resultEvent = new OpenCardReaderEvent();
                    }else{
                        OpenCardReaderRequest.OpenCardReaderResponse response = (OpenCardReaderRequest.OpenCardReaderResponse) t;

                        lastReaderTypes = response.getReaderTypes();

                        resultEvent = new OpenCardReaderEvent(response.getResult());
                    }
                }catch(Exception e){
                    resultEvent = new OpenCardReaderEvent(e);
                }

                return resultEvent;
            }
        });
        // Recorded after executeAsync has taken the request, so cancelCardRead reaches it from
        // this point on.
        cardTask = request;
    }
}
