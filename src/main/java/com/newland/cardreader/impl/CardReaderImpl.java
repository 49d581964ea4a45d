/*
 * Drives a card reader module through the device context. Each open call wraps its arguments in a
 * CardReaderRequest and runs it through the inherited execute path, which blocks, or the
 * executeAsync path, which reports to a listener. Both paths wait three seconds longer than the
 * requested timeout, and both turn the reply into an OpenCardReaderResult or an
 * OpenCardReaderEvent. The request from the latest open call is kept so cancelCardRead can cancel
 * it. The reader types from the latest non-null reply are kept for getLastReaderTypes.
 */
package com.newland.cardreader.impl;

import com.newland.driver.command.cardreader.CardReaderCloseTask;
import com.newland.driver.command.cardreader.CardReaderRequest;
import com.newland.mtype.ModuleType;
import com.newland.mtype.event.DeviceEvent;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtype.log.DeviceLogger;
import com.newland.mtype.log.DeviceLoggerFactory;
import com.newland.mtype.module.common.cardreader.CardReader;
import com.newland.mtype.module.common.cardreader.OpenCardReaderEvent;
import com.newland.mtype.module.common.cardreader.OpenCardReaderResult;
import com.newland.mtype.module.common.rfcard.RFCardType;
import com.newland.mtypex.AbstractCardModule;
import com.newland.mtypex.AsyncExecutor;
import com.newland.mtypex.DeviceContext;
import com.newland.mtypex.protocol.DeviceResponse;
import com.newland.mtypex.task.CardReadTask;

import java.util.concurrent.TimeUnit;

public class CardReaderImpl extends AbstractCardModule implements CardReader {

    /**
     * logger
     */
    private DeviceLogger logger = DeviceLoggerFactory.getLogger(CardReaderImpl.class);

    /**
     * 读卡任务
     */
    private CardReadTask cardReadTask = null;


    protected final int readerType = 1;


    /**
     * Passes the device context to the parent class; execute, executeAsync, send and checkResponse
     * used below are all inherited.
     */
    public CardReaderImpl(DeviceContext deviceContext) {
        super(deviceContext);
    }

    /**
     * @return ModuleType.COMMON_CARDREADER
     */
    @Override
    public ModuleType getStandardModuleType() {
        return ModuleType.COMMON_CARDREADER;
    }

    /**
     * @return Whether return true
     */
    @Override
    public boolean isStandardModule() {
        return true;
    }

    /**
     * @return Whether return null
     */
    @Override
    public String getExModuleType() {
        return null;
    }

    /**
     * Lists only the swiper and the IC card reader; the K21 subclass adds the RF card reader.
     */
    @Override
    public ModuleType[] getSupportCardReaderModule() {
        return new ModuleType[]{ModuleType.COMMON_SWIPER, ModuleType.COMMON_ICCARDREADER};
    }

    /**
     * The timeout is truncated to whole seconds and cast to int, so 1500 ms becomes 1 s and
     * execute waits 1 + 3 = 4 s, which outlasts the timeout the request itself carries. Returns
     * null when execute gives no response, and lastReaderTypes is then left as it was.
     */
    @Override
    public OpenCardReaderResult openCardReader(String title, ModuleType[] cardreaders, RFCardType[] rfTypes, boolean swipeAllowed, boolean insertAllowed, long timeout, TimeUnit timeUnit) {
        int seconds = (int) timeUnit.toSeconds(timeout);
        logger.debug("start card reader,timeout:" + seconds);
        CardReaderRequest request = new CardReaderRequest(title, cardreaders, rfTypes, swipeAllowed, insertAllowed, seconds);
        // Stored before execute blocks, so a cancelCardRead call made while execute is waiting can
        // find this request.
        cardReadTask = request;
        // The reply is cast to CardReaderResponse, so a reply of any other type raises
        // ClassCastException to the caller.
        CardReaderRequest.CardReaderResponse response = (CardReaderRequest.CardReaderResponse) execute(request, seconds + 3, TimeUnit.SECONDS);
        if (response == null) {
            return null;
        }
        lastReaderTypes = response.getReaderTypes();
        return response.getResult();
    }

    /**
     * Cleared to null when an async open starts and written by the async callback through
     * updateLastReaderTypes, so it stays null until that reply arrives, or for good if the reply
     * checks out as null.
     */
    private ModuleType[] lastReaderTypes = null;

    /**
     * Uses the same timeout arithmetic as the blocking overload but returns at once; the listener
     * gets the event built by the callback below.
     */
    @Override
    public void openCardReader(String title, ModuleType[] cardreaders, RFCardType[] rfTypes, boolean swipeAllowed, boolean insertAllowed, long timeout, TimeUnit timeUnit, DeviceEventListener<OpenCardReaderEvent> listener) {
        int seconds = (int) timeUnit.toSeconds(timeout);
        logger.debug("start card reader,timeout:" + seconds);
        CardReaderRequest request = new CardReaderRequest(title, cardreaders, rfTypes, swipeAllowed, insertAllowed, seconds);
        lastReaderTypes = null;
        executeAsync(request, seconds + 3, TimeUnit.SECONDS, listener, new AsyncExecutor.DeviceEventCallback() {
            public OpenCardReaderEvent buildEvent(DeviceResponse response) {
                OpenCardReaderEvent cardReaderEvent;
                try {
                    // checkResponse is reached through the static helper with the outer instance;
                    // a null result yields an OpenCardReaderEvent carrying no result.
                    DeviceResponse deviceResponse = CardReaderImpl.dispatchResponse(CardReaderImpl.this, response);
                    if (deviceResponse == null) {
                        cardReaderEvent = new OpenCardReaderEvent();
                    } else {
                        CardReaderRequest.CardReaderResponse readResponse = (CardReaderRequest.CardReaderResponse) deviceResponse;
                        CardReaderImpl.updateLastReaderTypes(CardReaderImpl.this, readResponse.getReaderTypes());
                        cardReaderEvent = new OpenCardReaderEvent(readResponse.getResult());
                    }
                } catch (Exception e) {
                    // Any exception while checking or casting the reply is put into the event
                    // instead of leaving the callback, so the listener is still told.
                    cardReaderEvent = new OpenCardReaderEvent(e);
                }
                return cardReaderEvent;
            }

            // Delegates to buildEvent so the typed event is handed back as the DeviceEvent.
            @Override
            public DeviceEvent onResponse(DeviceResponse deviceResponse) {
                return buildEvent(deviceResponse);
            }
        });

        // Set only after executeAsync returns, so a cancelCardRead made before this line does not
        // reach this request.
        cardReadTask = request;
    }

    @Override
    public void closeCardReader() {
        // cardReadTask is not cleared here, so a later cancelCardRead still cancels the last
        // request.
        send(new CardReaderCloseTask());
    }

    @Override
    public void cancelCardRead() {
        // The field is cleared before cancel(1), so a second call finds null and does nothing; the
        // same task is cancelled at most once through this method.
        if (cardReadTask != null) {
            CardReadTask task = cardReadTask;
            cardReadTask = null;
            task.cancel(1);
        }
    }

    @Override
    public ModuleType[] getLastReaderTypes() {
        return lastReaderTypes;
    }


    /**
     * Static bridge the async callback uses to run checkResponse on the given instance; it returns
     * whatever checkResponse returns, null included.
     */
    public static DeviceResponse dispatchResponse(CardReaderImpl cardReaderImpl, DeviceResponse deviceResponse) {
        return cardReaderImpl.checkResponse(deviceResponse);
    }

    /**
     * Sets the given instance's lastReaderTypes and hands back the same array.
     */
    public static ModuleType[] updateLastReaderTypes(CardReaderImpl cardReaderImpl, ModuleType[] readerTypes) {
        cardReaderImpl.lastReaderTypes = readerTypes;
        return readerTypes;
    }

}
