/*
 * Reads keys and keyed input from the device keypad. read with a timeout blocks for one key.
 * readNumber, readAmt, readString and readPwd each start a KeyboardReadCommand with mode value 2,
 * 1, 3 or 4 respectively. They pass it to execute with the caller's listener and an inner handler,
 * then keep it in currentReading so cancelLastReading can stop it. Each handler resolves the
 * device response through one of the static resolve methods and maps it to a KeyBoardReadingEvent.
 * A complete response gives a success event with the typed value. A null result or the cancel code
 * gives an empty event. Any other incomplete response gives a failed event with the partial value.
 * An exception is wrapped into the event.
 */
package com.newland.keyboard;

import com.newland.core.command.keyboard.KeyboardReadCommand;
import com.newland.core.command.keyboard.ReadKeyCommand;
import com.newland.mtype.ModuleType;
import com.newland.mtype.event.DeviceEvent;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtype.log.DeviceLogger;
import com.newland.mtype.log.DeviceLoggerFactory;
import com.newland.mtype.module.common.keyboard.KeyBoard;
import com.newland.mtype.module.common.keyboard.KeyBoardReadingEvent;
import com.newland.mtype.module.common.lcd.DispType;
import com.newland.mtypex.AbstractCardModule;
import com.newland.mtypex.AsyncExecutor.DeviceEventCallback;
import com.newland.mtypex.DeviceContext;
import com.newland.mtypex.protocol.DeviceResponse;
import com.newland.mtypex.task.CardReadTask;

import java.io.InputStream;
import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;

/**
 * keyboard Module impl
 */
public class KeyBoardModule extends AbstractCardModule implements KeyBoard {
    /**
     * Result code in an incomplete response that the handlers treat as cancellation; it yields an
     * event with no value.
     */
    private static final int cancelCode = 0x06;
    /**
     * Seconds added to the host wait beyond the keypad's own timeout, so the device's timeout runs
     * out before the host stops waiting.
     */
    protected final int extraWaitSeconds = 3;
    /**
     * The latest asynchronous read. It is assigned only after execute returns, replaced by each
     * new read and cleared by cancelLastReading.
     */
    private KeyboardReadCommand currentReading;
    private DeviceLogger logger = DeviceLoggerFactory.getLogger(KeyBoardModule.class);

    public KeyBoardModule(DeviceContext deviceContext) {
        super(deviceContext);
    }

    @Override
    public String getExModuleType() {
        return null;
    }

    @Override
    public ModuleType getStandardModuleType() {
        return ModuleType.COMMON_KEYBOARD;
    }

    @Override
    public boolean isStandardModule() {
        return true;
    }

    @Override
    public byte read() {
        throw new UnsupportedOperationException("not supported this method yet!");
    }

    /**
     * The device gets the timeout in milliseconds and the host waits one second longer. For
     * example, 5 seconds gives 5000 ms to the device and a 6000 ms wait. A millisecond value
     * beyond the int range wraps when cast.
     */
    @Override
    public byte read(long timeout, TimeUnit unit) {
        ReadKeyCommand.Response result = (ReadKeyCommand.Response) execute
                (new ReadKeyCommand((int) unit.toMillis(timeout)), unit.toMillis(timeout) + 1000,
                        TimeUnit.MILLISECONDS);
        // Masks to the low 8 bits before narrowing, so only the last byte of the key code is kept.
        return (byte) (result.getKeyCode() & 0xFF);
    }

    @Override
    public InputStream getInputStream(long timeout) {
        throw new UnsupportedOperationException("not support this method yet!");
    }

    /**
     * Callback for readNumber: converts each device response into an event whose value comes from
     * getNumber.
     */
    public class NumberReadingHandler implements DeviceEventCallback {

        private NumberReadingHandler() {
        }

        @Override
        public DeviceEvent handle(DeviceResponse deviceResponse) {
            return toEvent(deviceResponse);
        }

        /**
         * Never throws: any failure while resolving or casting is caught and delivered as an error
         * event.
         */
        public KeyBoardReadingEvent<BigDecimal> toEvent(DeviceResponse response) {
            KeyBoardReadingEvent<BigDecimal> event = null;
            try {
                DeviceResponse resolveResult = KeyBoardModule
                        .resolveStringResult(KeyBoardModule.this,
                                response);
                // A null resolution is reported like a cancel, as an event without a value.
                if (resolveResult == null) {
                    event = new KeyBoardReadingEvent<BigDecimal>();
                } else if (resolveResult instanceof KeyboardReadCommand.CompleteResponse) {
                    KeyboardReadCommand.CompleteResponse
                            lastInput =
                            (KeyboardReadCommand.CompleteResponse)
                                    resolveResult;
                    event = new KeyBoardReadingEvent<BigDecimal>(
                            true, lastInput.getNumber()
                    );
                } else {
                    KeyboardReadCommand.IncompleteResponse
                            cancel =
                            (KeyboardReadCommand.IncompleteResponse) resolveResult;
                    // Only the cancel code gives an empty event; any other code keeps the partial
                    // number, marked as not complete.
                    if (cancel.getResultCode() == cancelCode) {
                        event = new KeyBoardReadingEvent<BigDecimal>();
                    } else {
                        event = new KeyBoardReadingEvent<BigDecimal>(false,
                                cancel.getNumber()
                        );
                    }
                }
            } catch (Exception e) {
                event = new KeyBoardReadingEvent<BigDecimal>(e);
            }
            return event;
        }
    }

    @Override
    public void readNumber(DispType type, String firstLine, String secondLine, int minlen, int
            maxlen, long timeout, TimeUnit unit, DeviceEventListener<KeyBoardReadingEvent<BigDecimal>>
                                   listener) {
        // The timeout is truncated to whole seconds and converted back to milliseconds for the
        // device. For example, 1500 ms becomes 1 second, so the device gets 1000 ms and the host
        // waits 1 + 3 = 4 seconds. Under one second, the device gets 0.
        final int timeoutSeconds = (int) unit.toSeconds(timeout);
        final KeyboardReadCommand
                reading = new KeyboardReadCommand((int) TimeUnit.SECONDS
                .toMillis(timeoutSeconds), 2, minlen, maxlen, type,
                firstLine, secondLine);
        execute(reading, timeoutSeconds + extraWaitSeconds,
                TimeUnit.SECONDS, listener, new NumberReadingHandler()
        );

        // A later read overwrites this, so cancelLastReading reaches only the newest read.
        currentReading = reading;
    }

    @Override
    public void readAmt(DispType type, String firstLine, String secondLine, int minlen, int
            maxlen, long timeout, TimeUnit unit, DeviceEventListener<KeyBoardReadingEvent<BigDecimal>>
                                listener) {
        // Same timeout handling as readNumber; only the mode value and handler differ.
        final int timeoutSeconds = (int) unit.toSeconds(timeout);
        final KeyboardReadCommand
                reading = new KeyboardReadCommand((int) TimeUnit.SECONDS
                .toMillis(timeoutSeconds),
                1, minlen, maxlen, type,
                firstLine, secondLine);
        execute(reading, timeoutSeconds + extraWaitSeconds,
                TimeUnit.SECONDS, listener, new AmountReadingHandler()
        );

        // Replaces any earlier read as the one cancelLastReading will stop.
        currentReading = reading;
    }

    /**
     * Callback for readAmt: same mapping as the number handler, but the value in both complete and
     * partial events comes from getAmount.
     */
    public class AmountReadingHandler implements DeviceEventCallback {

        private AmountReadingHandler() {
        }

        @Override
        public DeviceEvent handle(DeviceResponse deviceResponse) {
            return toEvent(deviceResponse);
        }

        public KeyBoardReadingEvent<BigDecimal> toEvent(DeviceResponse response) {
            KeyBoardReadingEvent<BigDecimal> event = null;
            try {
                DeviceResponse resolveResult = KeyBoardModule.resolveNumberResult
                        (KeyBoardModule.this,
                                response);
                if (resolveResult == null) {
                    event = new KeyBoardReadingEvent<BigDecimal>();
                } else if (resolveResult instanceof KeyboardReadCommand.CompleteResponse) {
                    KeyboardReadCommand.CompleteResponse
                            lastInput =
                            (KeyboardReadCommand.CompleteResponse)
                                    resolveResult;
                    event = new KeyBoardReadingEvent<BigDecimal>(
                            true, lastInput.getAmount()
                    );
                } else {
                    KeyboardReadCommand.IncompleteResponse
                            cancel =
                            (KeyboardReadCommand.IncompleteResponse) resolveResult;
                    // The cancel code gives an empty event; other codes keep the partially keyed
                    // amount, marked as not complete.
                    if (cancel.getResultCode() == cancelCode) {
                        event = new KeyBoardReadingEvent<BigDecimal>();
                    } else {
                        event = new KeyBoardReadingEvent<BigDecimal>(false,
                                cancel.getAmount()
                        );
                    }
                }
            } catch (Exception e) {
                event = new KeyBoardReadingEvent<BigDecimal>(e);
            }
            return event;
        }
    }

    @Override
    public void readString(DispType dtype, String line1, String line2, int minlen, int maxlen,
                           long timeout, TimeUnit unit,
                           DeviceEventListener<KeyBoardReadingEvent<String>> listener) {
        final int timeoutSeconds = (int) unit.toSeconds(timeout);
        final KeyboardReadCommand
                reading = new KeyboardReadCommand((int) TimeUnit.SECONDS
                .toMillis(timeoutSeconds), 3, minlen, maxlen, dtype,
                line1, line2);
        // Its events are typed as String, with the value from getText, through
        // StringReadingHandler.
        execute(reading, timeoutSeconds + extraWaitSeconds,
                TimeUnit.SECONDS, listener, new StringReadingHandler()
        );
        currentReading = reading;
    }

    @Override
    public void readPwd(DispType type, String line1, String line2, int minlen, int maxlen,
                        long timeout,
                        TimeUnit unit, DeviceEventListener<KeyBoardReadingEvent<String>> listener) {
        final int timeoutSeconds = (int) unit.toSeconds(timeout);
        final KeyboardReadCommand
                reading = new KeyboardReadCommand((int) TimeUnit.SECONDS
                .toMillis(timeoutSeconds), 4, minlen, maxlen, type,
                line1, line2);
        // Shares StringReadingHandler with readString, so the entered text reaches the listener
        // the same way; only the mode value 4 differs.
        execute(reading, timeoutSeconds + extraWaitSeconds,
                TimeUnit.SECONDS, listener, new StringReadingHandler()
        );
        currentReading = reading;
    }

    @Override
    public void cancelLastReading() {
        // Copied to a local and the field cleared before cancelling, so a repeated call finds null
        // and does nothing.
        final CardReadTask currentReading = this.currentReading;
        if (currentReading != null) {
            this.currentReading = null;
            currentReading.cancel(3);
        }
    }

    /**
     * Callback for readString and readPwd: same mapping as the other handlers, but events carry
     * String values from getText.
     */
    public class StringReadingHandler implements DeviceEventCallback {

        private StringReadingHandler() {
        }

        @Override
        public DeviceEvent handle(DeviceResponse deviceResponse) {
            return toEvent(deviceResponse);
        }

        public KeyBoardReadingEvent<String> toEvent(DeviceResponse response) {
            KeyBoardReadingEvent<String> event = null;
            try {
                DeviceResponse resolveResult = KeyBoardModule
                        .resolveAmountResult(KeyBoardModule
                                .this, response);
                if (resolveResult == null) {
                    event = new KeyBoardReadingEvent<String>();
                } else if (resolveResult instanceof KeyboardReadCommand.CompleteResponse) {
                    KeyboardReadCommand.CompleteResponse
                            lastInput =
                            (KeyboardReadCommand.CompleteResponse)
                                    resolveResult;
                    event = new KeyBoardReadingEvent<String>(
                            true, lastInput.getText()
                    );
                } else {
                    KeyboardReadCommand.IncompleteResponse
                            cancel =
                            (KeyboardReadCommand.IncompleteResponse) resolveResult;
                    // The cancel code gives an empty event; other codes keep the partial text,
                    // marked as not complete.
                    if (cancel.getResultCode() == cancelCode) {
                        event = new KeyBoardReadingEvent<String>();
                    } else {
                        event = new KeyBoardReadingEvent<String>(false,
                                cancel.getText()
                        );
                    }
                }
            } catch (Exception e) {
                // A failure during resolution becomes an error event, so the listener always
                // receives an event.
                event = new KeyBoardReadingEvent<String>(e);
            }
            return event;
        }
    }

    /**
     * 薄包装方法
     */
    public static DeviceResponse resolveAmountResult
    (
            KeyBoardModule keyBoardModule, DeviceResponse resp) {
        // Forwards the response to the module's execute(DeviceResponse); the handler picks the
        // event kind from what comes back, including null.
        return keyBoardModule.execute(resp);
    }

    /**
     * 薄包装方法
     */
    public static DeviceResponse resolveNumberResult
    (
            KeyBoardModule keyBoardModule, DeviceResponse resp) {
        // Same forwarding as resolveAmountResult; AmountReadingHandler calls this one.
        return keyBoardModule.execute(resp);
    }

    /**
     * 薄包装方法
     */
    public static DeviceResponse resolveStringResult
    (
            KeyBoardModule keyBoardModule, DeviceResponse resp) {
        // Same forwarding again; NumberReadingHandler calls this one.
        return keyBoardModule.execute(resp);
    }
}
