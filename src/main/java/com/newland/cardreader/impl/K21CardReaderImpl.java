/*
 * Specialises the card reader for a K21 reader, adding the RF card reader to the supported modules
 * and offering several open variants that all build a K21CardReaderRequest. Every variant
 * truncates the timeout to whole seconds and replaces the requested readers with the RF reader
 * alone when the device model is "N510". Each then hands the request to executeAsync or execute
 * with three seconds added, and the asynchronous variants clear lastReaderTypes first. Replies
 * pass through checkResponse; a failure reply becomes an error code, event or exception, and a
 * successful reply updates lastReaderTypes. The class keeps its own cardReadTask and
 * lastReaderTypes fields, and overrides cancelCardRead and getLastReaderTypes to use them.
 */
package com.newland.cardreader.impl;

import android.newland.os.NlBuild;

import com.newland.driver.command.cardreader.CardReaderCloseTask;
import com.newland.driver.command.k21.cardreader.K21CardReaderRequest;
import com.newland.mtype.DeviceRTException;
import com.newland.mtype.ModuleType;
import com.newland.mtype.event.DeviceEvent;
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
import com.newland.mtypex.protocol.DeviceResponse;
import com.newland.mtypex.task.CardReadTask;

import java.util.concurrent.TimeUnit;

public class K21CardReaderImpl extends CardReaderImpl implements K21CardReader {

    /**
     * logger
     */
    private DeviceLogger logger = DeviceLoggerFactory.getLogger(K21CardReaderImpl.class);

    /**
     * 读卡任务
     */
    private CardReadTask cardReadTask = null;


    /**
     * store the last reader types
     */
    private ModuleType[] lastReaderTypes = null;

    public K21CardReaderImpl(DeviceContext deviceContext) {
        super(deviceContext);
    }

    /**
     * @return 标准模块类型
     */
    @Override
    public ModuleType getStandardModuleType() {
        return ModuleType.COMMON_CARDREADER;
    }

    /**
     * @return 标准模块类型是否为true
     */
    @Override
    public boolean isStandardModule() {
        return true;
    }

    /**
     * @return 扩展模块类型为空
     */
    @Override
    public String getExModuleType() {
        return null;
    }

    /**
     * Adds COMMON_RFCARDREADER to the swiper and IC reader that the parent lists.
     */
    @Override
    public ModuleType[] getSupportCardReaderModule() {
        return new ModuleType[]{ModuleType.COMMON_SWIPER, ModuleType.COMMON_ICCARDREADER, ModuleType.COMMON_RFCARDREADER};
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Deprecated
    public void openCardReader(String title, ModuleType[] cardreaders, boolean swipeAllowed, boolean insertAllowed, long timeout, TimeUnit timeUnit, DeviceEventListener<K21CardReaderEvent> deviceEventListener) {
        // Example: 20 s in any TimeUnit gives a request carrying 20 and an async wait of 23 s;
        // fractional seconds are dropped by toSeconds before the int cast.
        int seconds = (int) timeUnit.toSeconds(timeout);
        // On a device whose model string equals "N510", the caller's reader list is replaced by a
        // one-element array holding only COMMON_RFCARDREADER; the caller's own array is not
        // modified.
        if (android.newland.os.NlBuild.VERSION.MODEL.equals("N510")) {
            cardreaders = new ModuleType[1];
            cardreaders[0] = ModuleType.COMMON_RFCARDREADER;
        }
        K21CardReaderRequest request = new K21CardReaderRequest(title, cardreaders, swipeAllowed, insertAllowed, seconds, SearchCardRule.NORMAL);
        // From here seconds is the host wait; the device timeout was already captured in the
        // request.
        seconds = seconds + 3;
        // Cleared before starting so getLastReaderTypes gives null until this read's reply updates
        // it.
        lastReaderTypes = null;
        executeAsync(request, seconds, TimeUnit.SECONDS, deviceEventListener, new AsyncExecutor.DeviceEventCallback() {
            public K21CardReaderEvent buildEvent(DeviceResponse response) {
                K21CardReaderEvent cardReaderEvent;
                try {
                    // A null result from checkResponse gives an empty K21CardReaderEvent, a
                    // K21CardReaderFailure gives an event carrying its error code, and any other
                    // reply is cast to K21CardReaderResponse.
                    DeviceResponse deviceResponse = K21CardReaderImpl.dispatchSwipeResponse(K21CardReaderImpl.this, response);
                    if (deviceResponse == null) {
                        cardReaderEvent = new K21CardReaderEvent();
                    } else if (deviceResponse instanceof K21CardReaderRequest.K21CardReaderFailure) {
                        K21CardReaderRequest.K21CardReaderFailure failure = (K21CardReaderRequest.K21CardReaderFailure) deviceResponse;
                        cardReaderEvent = new K21CardReaderEvent(failure.getError());
                    } else {
                        K21CardReaderRequest.K21CardReaderResponse readResponse = (K21CardReaderRequest.K21CardReaderResponse) deviceResponse;
                        K21CardReaderImpl.updateLastReaderTypes(K21CardReaderImpl.this, readResponse.getReaderTypes());
                        cardReaderEvent = new K21CardReaderEvent(readResponse.getResult());
                    }
                } catch (Exception e) {
                    // Exceptions, including a ClassCastException from an unexpected reply type,
                    // are wrapped in the event rather than leaving the callback.
                    cardReaderEvent = new K21CardReaderEvent(e);
                }
                return cardReaderEvent;
            }

            @Override
            public DeviceEvent onResponse(DeviceResponse response) {
                return buildEvent(response);
            }
        });

        // Set only after executeAsync returns, so a cancelCardRead issued before this line does
        // not reach this request.
        cardReadTask = request;
    }

    /**
     * Same steps as the deprecated overload, but the listener receives an OpenCardReaderEvent
     * instead of a K21CardReaderEvent.
     */
    @Override
    public void openCardReader(String title, ModuleType[] cardreadertypes,
                               RFCardType[] rfTypes, boolean swipeAllowed, boolean insertAllowed,
                               long timeout, TimeUnit timeoutTimeunit, DeviceEventListener<OpenCardReaderEvent> listener) {
        int seconds = (int) timeoutTimeunit.toSeconds(timeout);
        if (android.newland.os.NlBuild.VERSION.MODEL.equals("N510")) {
            cardreadertypes = new ModuleType[1];
            cardreadertypes[0] = ModuleType.COMMON_RFCARDREADER;
        }
        // rfTypes is not passed on to the request.
        K21CardReaderRequest request = new K21CardReaderRequest(title, cardreadertypes, swipeAllowed, insertAllowed, seconds, SearchCardRule.NORMAL);
        seconds = seconds + 3;
        lastReaderTypes = null;
        executeAsync(request, seconds, TimeUnit.SECONDS, listener, new AsyncExecutor.DeviceEventCallback() {
            public OpenCardReaderEvent buildEvent(DeviceResponse deviceResponse) {
                OpenCardReaderEvent openCardReaderEvent;
                try {
                    // The reader's error code comes to the listener in a DeviceRTException, as this
                    // event has no error field.
                    deviceResponse = K21CardReaderImpl.dispatchResponse(K21CardReaderImpl.this, deviceResponse);
                    if (deviceResponse == null) {
                        openCardReaderEvent = new OpenCardReaderEvent();
                    } else if (deviceResponse instanceof K21CardReaderRequest.K21CardReaderFailure) {
                        int error = ((K21CardReaderRequest.K21CardReaderFailure) deviceResponse).getError();
                        // For example, an error code of 5 becomes a DeviceRTException with code 5
                        // and the message "card reader error 5".
                        openCardReaderEvent = new OpenCardReaderEvent(new DeviceRTException(error, "card reader error " + error));
                    } else {
                        K21CardReaderRequest.K21CardReaderResponse readResponse = (K21CardReaderRequest.K21CardReaderResponse) deviceResponse;
                        K21CardReaderImpl.updateLastReaderTypes(K21CardReaderImpl.this, readResponse.getReaderTypes());
                        openCardReaderEvent = new OpenCardReaderEvent(readResponse.getResult());
                    }
                } catch (Exception e) {
                    openCardReaderEvent = new OpenCardReaderEvent(e);
                }
                return openCardReaderEvent;
            }

            @Override
            public DeviceEvent onResponse(DeviceResponse deviceResponse) {
                return buildEvent(deviceResponse);
            }
        });

        cardReadTask = request;
    }

    @Override
    public void openCardReader(ModuleType[] moduleTypes, boolean openRFTypeB, long timeout, TimeUnit unit, DeviceEventListener<K21CardReaderEvent> listener, SearchCardRule rule) {
        // Unlike the other overloads, the search rule comes from the caller instead of
        // SearchCardRule.NORMAL.
        int seconds = (int) unit.toSeconds(timeout);
        if (android.newland.os.NlBuild.VERSION.MODEL.equals("N510")) {
            moduleTypes = new ModuleType[1];
            moduleTypes[0] = ModuleType.COMMON_RFCARDREADER;
        }
        // The request gets a null title, false where other overloads pass swipeAllowed, and
        // openRFTypeB where they pass insertAllowed.
        K21CardReaderRequest request = new K21CardReaderRequest(null, moduleTypes, false, openRFTypeB, seconds, rule);
        seconds = seconds + 3;
        lastReaderTypes = null;
        executeAsync(request, seconds, TimeUnit.SECONDS, listener, new AsyncExecutor.DeviceEventCallback() {
            public K21CardReaderEvent buildEvent(DeviceResponse response) {
                K21CardReaderEvent cardReaderEvent;
                try {
                    // Reply handling matches the deprecated overload; only the name of the static
                    // helper differs.
                    DeviceResponse deviceResponse = K21CardReaderImpl.dispatchSearchResponse(K21CardReaderImpl.this, response);
                    if (deviceResponse == null) {
                        cardReaderEvent = new K21CardReaderEvent();
                    } else if (deviceResponse instanceof K21CardReaderRequest.K21CardReaderFailure) {
                        K21CardReaderRequest.K21CardReaderFailure failure = (K21CardReaderRequest.K21CardReaderFailure) deviceResponse;
                        cardReaderEvent = new K21CardReaderEvent(failure.getError());
                    } else {
                        K21CardReaderRequest.K21CardReaderResponse readResponse = (K21CardReaderRequest.K21CardReaderResponse) deviceResponse;
                        K21CardReaderImpl.updateLastReaderTypes(K21CardReaderImpl.this, readResponse.getReaderTypes());
                        cardReaderEvent = new K21CardReaderEvent(readResponse.getResult());
                    }
                } catch (Exception e) {
                    cardReaderEvent = new K21CardReaderEvent(e);
                }
                return cardReaderEvent;
            }

            @Override
            public DeviceEvent onResponse(DeviceResponse deviceResponse) {
                return buildEvent(deviceResponse);
            }
        });

        cardReadTask = request;
    }

    @Override
    public void openCardReaderAndCheckTrackData(String title, ModuleType[] cardreaderTypes,
                                                boolean openRFTypeB, SwiperReadModel[] readModels, long timeout,
                                                TimeUnit unit, DeviceEventListener<K21CardReaderEvent> listener) {
        int seconds = (int) unit.toSeconds(timeout);
        if (NlBuild.VERSION.MODEL.equals("N510")) {
            cardreaderTypes = new ModuleType[1];
            cardreaderTypes[0] = ModuleType.COMMON_RFCARDREADER;
        }
        // Uses the constructor that takes readModels, so no SearchCardRule is given; the title is
        // kept and the flag after the reader list is false.
        K21CardReaderRequest request = new K21CardReaderRequest(title, cardreaderTypes, false, readModels, seconds);
        seconds = seconds + 3;
        lastReaderTypes = null;
        executeAsync(request, seconds, TimeUnit.SECONDS, listener, new AsyncExecutor.DeviceEventCallback() {
            public K21CardReaderEvent buildEvent(DeviceResponse response) {
                K21CardReaderEvent cardReaderEvent;
                try {
                    DeviceResponse deviceResponse = K21CardReaderImpl.dispatchInsertResponse(K21CardReaderImpl.this, response);
                    if (deviceResponse == null) {
                        cardReaderEvent = new K21CardReaderEvent();
                    } else if (deviceResponse instanceof K21CardReaderRequest.K21CardReaderFailure) {
                        K21CardReaderRequest.K21CardReaderFailure failure = (K21CardReaderRequest.K21CardReaderFailure) deviceResponse;
                        cardReaderEvent = new K21CardReaderEvent(failure.getError());
                    } else {
                        K21CardReaderRequest.K21CardReaderResponse readResponse = (K21CardReaderRequest.K21CardReaderResponse) deviceResponse;
                        K21CardReaderImpl.updateLastReaderTypes(K21CardReaderImpl.this, readResponse.getReaderTypes());
                        cardReaderEvent = new K21CardReaderEvent(readResponse.getResult());
                    }
                } catch (Exception e) {
                    cardReaderEvent = new K21CardReaderEvent(e);
                }
                return cardReaderEvent;
            }

            @Override
            public DeviceEvent onResponse(DeviceResponse deviceResponse) {
                return buildEvent(deviceResponse);
            }
        });

        cardReadTask = request;
    }

    /**
     * Blocking variant. It returns null when execute gives no response, and lastReaderTypes is
     * left unchanged in that case; the reader's error is thrown as a DeviceRTException with its code.
     */
    @Override
    public OpenCardReaderResult openCardReader(String title, ModuleType[] cardreadertypes,
                                               RFCardType[] rfTypes,
                                               boolean swipeAllowed, boolean insertAllowed, long timeout, TimeUnit timeoutTimeunit) {
        int seconds = (int) timeoutTimeunit.toSeconds(timeout);
        if (android.newland.os.NlBuild.VERSION.MODEL.equals("N510")) {
            cardreadertypes = new ModuleType[1];
            cardreadertypes[0] = ModuleType.COMMON_RFCARDREADER;
        }
        K21CardReaderRequest request = new K21CardReaderRequest(title, cardreadertypes, swipeAllowed, insertAllowed, seconds, SearchCardRule.NORMAL);

        seconds = seconds + 3;
        // Stored before execute blocks so cancelCardRead can reach this request during the wait;
        // unlike the async overloads, lastReaderTypes is not cleared first.
        cardReadTask = request;
        DeviceResponse deviceResponse = execute(request, seconds, TimeUnit.SECONDS);
        // A null reply fails the instanceof test and passes the cast as null, reaching the null
        // check below; a failure reply is thrown before that cast.
        if (deviceResponse instanceof K21CardReaderRequest.K21CardReaderFailure) {
            int error = ((K21CardReaderRequest.K21CardReaderFailure) deviceResponse).getError();
            throw new DeviceRTException(error, "card reader error " + error);
        }
        K21CardReaderRequest.K21CardReaderResponse response = (K21CardReaderRequest.K21CardReaderResponse) deviceResponse;
        if (response == null) {
            return null;
        }
        lastReaderTypes = response.getReaderTypes();
        return response.getResult();
    }

    /**
     * Because it takes a K21CardReaderImpl, this helper is picked over the parent's helper of the
     * same name whenever it is called with K21CardReaderImpl.this.
     */
    public static DeviceResponse dispatchResponse(K21CardReaderImpl cardReaderImpl, DeviceResponse response) {
        return cardReaderImpl.checkResponse(response);
    }

    /**
     * Writes this class's lastReaderTypes, the one getLastReaderTypes below returns; the parent's
     * private field of the same name stays untouched.
     */
    public static ModuleType[] updateLastReaderTypes(K21CardReaderImpl cardReaderImpl, ModuleType[] cardreadertypes) {
        cardReaderImpl.lastReaderTypes = cardreadertypes;
        return cardreadertypes;
    }

    /**
     * 取消读卡
     */
    @Override
    public void cancelCardRead() {
        // Overridden because the parent's version reads its own private cardReadTask, which the
        // open methods here never set; clearing the field before cancel(1) makes a repeat call do
        // nothing.
        if (cardReadTask != null) {
            CardReadTask task = cardReadTask;
            cardReadTask = null;
            task.cancel(1);
        }
    }

    @Override
    public void closeCardReader() {
        // Sends the close task without touching cardReadTask or lastReaderTypes.
        send(new CardReaderCloseTask());
    }

    /**
     * 设置上次读卡器
     *
     * @param lastReaderTypes 上次读卡器
     */
    public void setLastReaderTypes(ModuleType[] lastReaderTypes) {
        // Overwrites the stored types directly; the next asynchronous open clears them and the
        // next non-null reply replaces them.
        this.lastReaderTypes = lastReaderTypes;
    }

    @Override
    public ModuleType[] getLastReaderTypes() {
        // Returns the stored array itself, so changes the caller makes to it are seen by later
        // calls until an open call replaces it.
        return lastReaderTypes;
    }

    /**
     * Used only by the deprecated overload's callback; it returns checkResponse of the given
     * instance unchanged.
     */
    public static DeviceResponse dispatchSwipeResponse(K21CardReaderImpl cardReaderImpl, DeviceResponse response) {
        return cardReaderImpl.checkResponse(response);
    }

    /**
     * Used only by openCardReaderAndCheckTrackData's callback; it returns checkResponse of the
     * given instance unchanged.
     */
    public static DeviceResponse dispatchInsertResponse(K21CardReaderImpl K21CardReaderImpl, DeviceResponse deviceResponse) {
        return K21CardReaderImpl.checkResponse(deviceResponse);
    }


    /**
     * Used only by the search-rule overload's callback; it returns checkResponse of the given
     * instance unchanged.
     */
    public static DeviceResponse dispatchSearchResponse(K21CardReaderImpl K21CardReaderImpl, DeviceResponse deviceResponse) {
        return K21CardReaderImpl.checkResponse(deviceResponse);
    }
}
