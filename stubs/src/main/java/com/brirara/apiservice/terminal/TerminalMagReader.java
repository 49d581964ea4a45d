/*
 * Stand-in for the POS terminal's magnetic stripe reader service (a device, not driven here). It
 * extends IndustryMagReader.IndustryMagReaderStub and answers in-process for the card swiped with
 * swipe(): search() reports its tracks, or a timeout when no card was swiped; readData() gives
 * track 2. The LED, beep and vibration settings are accepted and ignored.
 */
package com.brirara.apiservice.terminal;

import android.os.Bundle;
import android.os.RemoteException;

import com.brirara.apiservice.aidl.data.BlockData;
import com.brirara.apiservice.aidl.magreader.OnSwipeListener;
import com.brirara.apiservice.aidl.magreader.industry.IndustryMagReader;

import java.nio.charset.StandardCharsets;

public class TerminalMagReader extends IndustryMagReader.IndustryMagReaderStub {
    public static final int OK = 0, ERROR_TIMEOUT = 138;
    private TerminalCard card;

    public synchronized void swipe(TerminalCard card) {
        this.card = card;
    }

    @Override
    public synchronized void search(int timeout, OnSwipeListener listener) throws RemoteException {
        if (card == null) {
            listener.onFail(ERROR_TIMEOUT);
            return;
        }
        Bundle tracks = new Bundle();
        tracks.putString("track1", card.track1());
        tracks.putString("track2", card.track2());
        tracks.putString("track3", "");
        tracks.putString("pan", card.pan);
        listener.onSwiped(tracks);
    }

    @Override
    public synchronized int readData(int pad, byte[] auth, BlockData block) {
        if (card == null) {
            return ERROR_TIMEOUT;
        }
        block.setData(card.track2().getBytes(StandardCharsets.US_ASCII));
        return OK;
    }

    @Override
    public synchronized void stopSearch() {
        card = null;
    }

    @Override
    public void setLedEnabled(boolean flag) {
    }

    @Override
    public void setVibrateEnabled(boolean flag) {
    }

    @Override
    public void setSearchTimeout(int timeout) {
    }

    @Override
    public void setSearchMode(int mode) {
    }

    @Override
    public void setBeepEnabled(boolean flag) {
    }
}
