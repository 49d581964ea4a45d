/*
 * Stand-in for the POS terminal's EMV kernel service (a device, not driven here). It extends
 * EmvService.Stub and answers in-process for the card put in with insert(): a card search reports
 * the card, a transaction asks for online authorisation with the card's TLV data (tags 5A, 5F24,
 * 9F02) and finishes with the host's answer given to processBundle ("authCode" "00" approves),
 * and parseTags reads BER-TLV data for real. Calls no job makes answer -1.
 */
package com.brirara.apiservice.terminal;

import android.os.Bundle;
import android.os.RemoteException;

import com.brirara.apiservice.aidl.data.BlockData;
import com.brirara.apiservice.aidl.data.DockDetail;
import com.brirara.apiservice.aidl.emv.ConfigRecord;
import com.brirara.apiservice.aidl.emv.EmvAidParams;
import com.brirara.apiservice.aidl.emv.EmvCallback;
import com.brirara.apiservice.aidl.emv.EmvRecord;
import com.brirara.apiservice.aidl.emv.EmvService;
import com.brirara.apiservice.aidl.emv.EmvTag;
import com.brirara.apiservice.aidl.emv.SearchCardListener;
import com.brirara.apiservice.aidl.emv.TransactionData;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TerminalEmv extends EmvService.Stub {
    public static final int RESULT_APPROVED = 0, RESULT_DECLINED = 1, ERROR_NO_CARD = 2, ERROR_BAD_TLV = -2;
    private TerminalCard card;
    private final Map<String, EmvAidParams> aids = new LinkedHashMap<>();
    private long amount;
    private boolean running;

    public synchronized void insert(TerminalCard card) {
        this.card = card;
    }

    private static void call(RemoteCall call) {
        try {
            call.run();
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    private interface RemoteCall {
        void run() throws RemoteException;
    }

    @Override
    public synchronized void startWithListener(Bundle bundle, int index, SearchCardListener cardListener) {
        call(() -> {
            if (card == null) {
                cardListener.onTimeout();
                return;
            }
            Bundle found = new Bundle();
            found.putString("cardType", "IC");
            found.putString("pan", card.pan);
            cardListener.onCardFound(found);
            cardListener.onSuccess();
        });
    }

    @Override
    public synchronized void startWithCallback(Bundle config, EmvCallback callback) {
        call(() -> {
            if (card == null) {
                callback.onError(ERROR_NO_CARD, "No card");
                return;
            }
            amount = config.getLong("amount");
            running = true;
            Bundle online = new Bundle();
            online.putString("pan", card.pan);
            online.putString("tlv", tlv("5A", card.pan) + tlv("5F24", card.expiry + "31") + tlv("9F02", String.format("%012d", amount)));
            callback.onRequestOnline(online);
        });
    }

    @Override
    public synchronized int processBundle(Bundle bundle, EmvCallback callback) {
        if (!running) {
            return -1;
        }
        running = false;
        boolean approved = "00".equals(bundle.getString("authCode"));
        Bundle result = new Bundle();
        result.putString("pan", card.pan);
        result.putLong("amount", amount);
        call(() -> callback.onFinish(approved ? RESULT_APPROVED : RESULT_DECLINED, result));
        return 0;
    }

    @Override
    public synchronized void abort() {
        running = false;
    }

    @Override
    public synchronized int setAidParams(int index, EmvAidParams aidParams) {
        aids.put(aidParams.getAid(), aidParams);
        return 0;
    }

    /** BER-TLV: tags of one or more bytes (low five bits 11111 continue), lengths short or 81/82. */
    @Override
    public int parseTags(byte[] data, List<EmvTag> out) {
        int pos = 0;
        while (pos < data.length) {
            int start = pos;
            if ((data[pos++] & 0x1F) == 0x1F) {
                while (pos < data.length && (data[pos] & 0x80) != 0) {
                    pos++;
                }
                pos++;
            }
            if (pos >= data.length) {
                return ERROR_BAD_TLV;
            }
            String tag = hex(Arrays.copyOfRange(data, start, pos));
            int length = data[pos++] & 0xFF;
            if (length > 0x80) {
                int count = length & 0x7F;
                if (count > 2 || pos + count > data.length) {
                    return ERROR_BAD_TLV;
                }
                length = 0;
                for (int i = 0; i < count; i++) {
                    length = (length << 8) | (data[pos++] & 0xFF);
                }
            }
            if (pos + length > data.length) {
                return ERROR_BAD_TLV;
            }
            out.add(new EmvTag(tag, Arrays.copyOfRange(data, pos, pos + length)));
            pos += length;
        }
        return 0;
    }

    private static String tlv(String tag, String value) {
        return tag + String.format("%02X", value.length() / 2) + value;
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    @Override
    public int getStatus() {
        return running ? 1 : 0;
    }

    @Override
    public long getTimestamp() {
        return System.currentTimeMillis();
    }

    @Override
    public int getMode() {
        return 0;
    }

    @Override
    public int checkKey(String tag) {
        return -1;
    }

    @Override
    public String getTagName(String tag) {
        return null;
    }

    @Override
    public int checkLength(String tag) {
        return -1;
    }

    @Override
    public String getTagValue(int index) {
        return null;
    }

    @Override
    public int probe(int mode, String param) {
        return -1;
    }

    @Override
    public int configure(TransactionData data) {
        return -1;
    }

    @Override
    public void removeCallback(EmvCallback callback) {
    }

    @Override
    public int updateValue(int index, String tag, String value) {
        return -1;
    }

    @Override
    public int parseRecords(byte[] data, List<EmvRecord> out) {
        return -1;
    }

    @Override
    public void closeSession(int sessionId) {
        abort();
    }

    @Override
    public boolean enableDebug(boolean enable) {
        return false;
    }

    @Override
    public void reset() {
        abort();
    }

    @Override
    public int startOperation(int sessionId, String action, boolean flag, int flags) {
        return -1;
    }

    @Override
    public int sendCommand(int index, String command, byte[] payload, String param) {
        return -1;
    }

    @Override
    public int readResult(DockDetail detail) {
        return -1;
    }

    @Override
    public int setTagList(String value, int[] array) {
        return -1;
    }

    @Override
    public int readParams(String index, BlockData blockData) {
        return -1;
    }

    @Override
    public int setConfig(int flags, TransactionData data) {
        return -1;
    }

    @Override
    public int checkPin(int type, String pin) {
        return -1;
    }

    @Override
    public int saveParams(String value, BlockData blockData) {
        return -1;
    }

    @Override
    public int loadParams(String index, BlockData blockData) {
        return -1;
    }

    @Override
    public int verify(int mode, String tag) {
        return -1;
    }

    @Override
    public int queryRange(int index, String tag, int min, int max) {
        return -1;
    }

    @Override
    public int prepare(Bundle callback) {
        return -1;
    }

    @Override
    public int fillResult(int index, DockDetail detail) {
        return -1;
    }

    @Override
    public void stopSearch() {
    }

    @Override
    public int setOption(int mode, String tag, boolean flag) {
        return -1;
    }

    @Override
    public int validate(ConfigRecord configRecord) {
        return -1;
    }

    @Override
    public int countTag(String tag) {
        return -1;
    }

    @Override
    public String lookupName(String value) {
        return null;
    }

    @Override
    public int setParams(int mode, ConfigRecord config) {
        return -1;
    }
}
