package com.newland.mtype.module.common.keyboard;

import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtype.module.common.lcd.DispType;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.concurrent.TimeUnit;
import com.newland.mtype.Module;

/** Keypad input. */
public interface KeyBoard extends Module {

    byte read();

    byte read(long timeout, TimeUnit unit);

    InputStream getInputStream(long timeout);

    void readNumber(DispType type, String firstLine, String secondLine, int minlen, int maxlen, long timeout, TimeUnit unit, DeviceEventListener<KeyBoardReadingEvent<BigDecimal>> listener);

    void readAmt(DispType type, String firstLine, String secondLine, int minlen, int maxlen, long timeout, TimeUnit unit, DeviceEventListener<KeyBoardReadingEvent<BigDecimal>> listener);

    void readString(DispType dtype, String line1, String line2, int minlen, int maxlen, long timeout, TimeUnit unit, DeviceEventListener<KeyBoardReadingEvent<String>> listener);

    void readPwd(DispType type, String line1, String line2, int minlen, int maxlen, long timeout, TimeUnit unit, DeviceEventListener<KeyBoardReadingEvent<String>> listener);

    void cancelLastReading();
}
