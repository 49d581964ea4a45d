/*
 * Stand-in for the POS terminal's contactless reader service (a device, not driven here). It
 * extends IRFReader.RFReaderStub and answers in-process for the Mifare card put in the field with
 * tap(): card search and listeners report it, authenticate() checks that a card is there, and
 * readBlock/writeBlock work on its memory with key A checked. Calls no job makes answer -1.
 */
package com.brirara.apiservice.terminal;

import android.os.Bundle;
import android.os.RemoteException;

import com.brirara.apiservice.aidl.data.BlockData;
import com.brirara.apiservice.aidl.data.CardData;
import com.brirara.apiservice.aidl.data.ReaderInfo;
import com.brirara.apiservice.aidl.data.TagInfo;
import com.brirara.apiservice.aidl.rfreader.IRFReader;
import com.brirara.apiservice.aidl.rfreader.OnPassAndActiveListener;
import com.brirara.apiservice.aidl.rfreader.OnPassListener;

import java.util.Arrays;

public class TerminalRfReader extends IRFReader.RFReaderStub {
    public static final int OK = 0, ERROR_NO_CARD = 1, ERROR_AUTH = 2, ERROR_BLOCK = 3;
    public static final int CARD_MIFARE_1K = 1;
    private TerminalCard card;
    private int authenticatedSector = -1;
    private int lastError;

    public synchronized void tap(TerminalCard card) {
        this.card = card;
        authenticatedSector = -1;
    }

    @Override
    public synchronized void setSearchListener(OnPassAndActiveListener listener) throws RemoteException {
        if (card == null) {
            listener.onFail(ERROR_NO_CARD);
        } else {
            listener.onActive(CARD_MIFARE_1K, card.uid);
        }
    }

    @Override
    public synchronized void registerCardListener(int controlWord, OnPassListener callback) throws RemoteException {
        Bundle data = new Bundle();
        if (card != null) {
            data.putByteArray("uid", card.uid);
        }
        callback.onPass(card == null ? ERROR_NO_CARD : OK, data);
    }

    @Override
    public synchronized int authenticate(int keyType, int blockIndex) {
        if (card == null) {
            return lastError = ERROR_NO_CARD;
        }
        if (blockIndex < 0 || blockIndex >= card.blocks.length) {
            return lastError = ERROR_BLOCK;
        }
        authenticatedSector = blockIndex / 4;
        return lastError = OK;
    }

    private int check(int blockIndex, byte[] key) {
        if (card == null) {
            return ERROR_NO_CARD;
        }
        if (blockIndex < 0 || blockIndex >= card.blocks.length) {
            return ERROR_BLOCK;
        }
        if (authenticatedSector != blockIndex / 4 || (key != null && !Arrays.equals(key, card.keyA))) {
            return ERROR_AUTH;
        }
        return OK;
    }

    @Override
    public synchronized int readBlock(int blockIndex, byte[] key, BlockData data) {
        lastError = check(blockIndex, key);
        if (lastError == OK) {
            data.setData(card.blocks[blockIndex].clone());
        }
        return lastError;
    }

    @Override
    public synchronized int writeBlock(int blockIndex, byte[] data) {
        lastError = check(blockIndex, null);
        if (lastError == OK) {
            card.blocks[blockIndex] = Arrays.copyOf(data, 16);
        }
        return lastError;
    }

    @Override
    public synchronized TagInfo decodeTag(byte[] atr) {
        return card == null ? null : new TagInfo(CARD_MIFARE_1K, card.uid);
    }

    @Override
    public synchronized int getLastError(int controlWord) {
        return lastError;
    }

    @Override
    public boolean isSearching() {
        return false;
    }

    @Override
    public int getState() {
        return card == null ? ERROR_NO_CARD : OK;
    }

    @Override
    public int getCount() {
        return card == null ? 0 : 1;
    }

    @Override
    public void reset() {
        authenticatedSector = -1;
    }

    @Override
    public int queryTag(long tagId, CardData data) {
        return -1;
    }

    @Override
    public int checkKey(int sectorIndex, int keyType) {
        return -1;
    }

    @Override
    public boolean verifyKey(int sectorIndex, int keyType) {
        return false;
    }

    @Override
    public int writeKey(int sectorIndex, int keyType) {
        return -1;
    }

    @Override
    public int getReaderInfo(ReaderInfo info) {
        return -1;
    }

    @Override
    public void readReaderInfo(OnPassListener callback) {
    }

    @Override
    public byte[] encrypt(byte[] data) {
        return null;
    }

    @Override
    public int readSector(int sectorIndex, CardData data) {
        return -1;
    }

    @Override
    public int readBlockInfo(int keyType, BlockData data) {
        return -1;
    }

    @Override
    public int readSectorInfo(int keyType, CardData data) {
        return -1;
    }

    @Override
    public int decryptBlock(byte[] key, BlockData data) {
        return -1;
    }

    @Override
    public int getBlockData(int blockIndex, BlockData data) {
        return -1;
    }

    @Override
    public int getSectorData(int controlWord, CardData data) {
        return -1;
    }

    @Override
    public int getSectorCount(int controlWord) {
        return 16;
    }

    @Override
    public int getBlockLength(int controlWord) {
        return 16;
    }

    @Override
    public int writeValue(int blockIndex, int displacement, byte[] data) {
        return -1;
    }

    @Override
    public int transferBlock(int blockIndex, int displacement, byte[] data) {
        return -1;
    }

    @Override
    public void stopSearch() {
    }
}
