/*
 * Runs the terminal service's printer, EMV, card search, contactless, magnetic-stripe and
 * unknown-call jobs end to end, each test building a fresh Terminal* object and wrapping it in the
 * matching interface's Proxy. Callbacks record what they receive into local lists or one-element
 * arrays, and each assertion is made right after the call that triggers it, so the terminal must
 * deliver its callbacks before the call returns. Only the card field is shared; its PAN, expiry,
 * uid and keyA are the values the tests expect the terminal to report back.
 */
package com.brirara.apiservice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import android.os.Bundle;
import android.os.Parcel;

import com.brirara.apiservice.aidl.data.BlockData;
import com.brirara.apiservice.aidl.emv.EmvCallback;
import com.brirara.apiservice.aidl.emv.EmvService;
import com.brirara.apiservice.aidl.emv.EmvTag;
import com.brirara.apiservice.aidl.emv.SearchCardListener;
import com.brirara.apiservice.aidl.magreader.OnSwipeListener;
import com.brirara.apiservice.aidl.magreader.industry.IndustryMagReader;
import com.brirara.apiservice.aidl.printer.PrinterCallback;
import com.brirara.apiservice.aidl.printer.UPrinter;
import com.brirara.apiservice.aidl.rfreader.IRFReader;
import com.brirara.apiservice.aidl.rfreader.OnPassAndActiveListener;
import com.brirara.apiservice.terminal.TerminalCard;
import com.brirara.apiservice.terminal.TerminalEmv;
import com.brirara.apiservice.terminal.TerminalMagReader;
import com.brirara.apiservice.terminal.TerminalPrinter;
import com.brirara.apiservice.terminal.TerminalRfReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The terminal service's jobs, each through the interface's Proxy (every call marshalled into a
 * Parcel and read back by the Stub's onTransact) to the terminal stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class TerminalServiceJobTest {
    /**
     * Read-only across tests: each test inserts, taps or swipes it into its own terminal and
     * compares what comes back with pan, uid and keyA.
     */
    private final TerminalCard card = new TerminalCard("4111111111111111", "2812", "KUMAR/RAVI", new byte[]{0x04, 0x1A, 0x2B, 0x3C});

    @Test
    public void printTextAndBarcode() throws Exception {
        TerminalPrinter terminal = new TerminalPrinter();
        UPrinter printer = new UPrinter.Stub.Proxy(terminal);
        List<String> events = new ArrayList<>();
        // The callback is registered before anything is printed so that both flushes are reported;
        // events keeps the order in which they arrive.
        printer.setCallback(new PrinterCallback.Stub() {
            @Override
            public void onFinish() {
                events.add("finished");
            }

            @Override
            public void onError(int errorCode, String message) {
                events.add("error " + errorCode + " " + message);
            }
        });
        printer.printText(0, 24, 0, "Receipt 0001");
        printer.printBarcode(1, 8, 0, "TXN0001");
        printer.flush();
        // The barcode's height argument, 8, shows up between bars in front of its data, while the
        // text line is stored as given.
        assertEquals(List.of("Receipt 0001", "|8| TXN0001"), terminal.paper());

        // Paper-out is set on the terminal object itself; the Proxy's getStatus has to report it
        // through the interface.
        terminal.setPaperOut(true);
        assertEquals(TerminalPrinter.STATUS_PAPER_OUT, printer.getStatus());
        printer.printText(0, 24, 0, "Receipt 0002");
        printer.flush();
        // The first flush finished and the second, with no paper, failed with code 240 and this
        // exact message, leaving paper at the two lines printed before.
        assertEquals(List.of("finished", "error 240 Out of paper"), events);
        assertEquals(2, terminal.paper().size());
    }

    @Test
    public void emvTransactionGoesOnlineAndFinishesWithTheHostsAnswer() throws Exception {
        TerminalEmv terminal = new TerminalEmv();
        terminal.insert(card);
        EmvService emv = new EmvService.Stub.Proxy(terminal);
        // One-element arrays let the anonymous callback store results in effectively final locals;
        // -1 marks that onFinish was never called.
        Bundle[] online = new Bundle[1];
        int[] result = {-1};
        EmvCallback callback = new EmvCallback.CallbackStub() {
            @Override
            public void onRequestOnline(Bundle cardData) {
                online[0] = cardData;
            }

            @Override
            public void onFinish(int code, Bundle info) {
                result[0] = code;
            }

            @Override
            public void onError(int errorCode, String message) {
                fail(message);
            }
        };
        Bundle config = new Bundle();
        config.putLong("amount", 150000);
        // online[0] is read immediately afterwards, so onRequestOnline must already have been
        // delivered when this call returns.
        emv.startWithCallback(config, callback);

        List<EmvTag> tags = new ArrayList<>();
        // parseTags returns 0 on success and appends tags in their order in the online TLV, so
        // index 0 is the PAN tag 5A and index 2 the amount.
        assertEquals(0, emv.parseTags(hexToBytes(online[0].getString("tlv")), tags));
        assertEquals("5A", tags.get(0).getTag());
        assertArrayEquals(hexToBytes(card.pan), tags.get(0).getValue());
        // The amount 150000 is carried as twelve decimal digits, two per byte: "000000150000" is
        // six bytes.
        assertArrayEquals(hexToBytes("000000150000"), tags.get(2).getValue());

        Bundle host = new Bundle();
        host.putString("authCode", "00");
        // The host answer with authCode "00" goes back through processBundle, after which onFinish
        // must have reported RESULT_APPROVED.
        assertEquals(0, emv.processBundle(host, callback));
        assertEquals(TerminalEmv.RESULT_APPROVED, result[0]);
    }

    @Test
    public void searchCardReportsTheInsertedCard() throws Exception {
        TerminalEmv terminal = new TerminalEmv();
        terminal.insert(card);
        List<String> events = new ArrayList<>();
        new EmvService.Stub.Proxy(terminal).startWithListener(new Bundle(), 30, new SearchCardListener.Stub() {
            @Override
            public void onSuccess() {
                events.add("success");
            }

            @Override
            public void onCardFound(Bundle bundle) {
                events.add(bundle.getString("cardType") + " " + bundle.getString("pan"));
            }

            @Override
            public void onStatus(int status) {
            }

            @Override
            public void onError(int errorCode, String message) {
                events.add("error");
            }

            @Override
            public void onTimeout() {
                events.add("timeout");
            }
        });
        // onCardFound comes first with the card type and PAN, then onSuccess; no error or timeout
        // may appear.
        assertEquals(List.of("IC 4111111111111111", "success"), events);
    }

    @Test
    public void readAndWriteMifareBlockWithKeyA() throws Exception {
        TerminalRfReader terminal = new TerminalRfReader();
        terminal.tap(card);
        IRFReader reader = new IRFReader.RFReaderStub.RFReaderProxy(terminal);
        byte[][] found = new byte[1][];
        // Registering the listener is enough to get onActive for the tapped card, so found[0] is
        // set before the next line.
        reader.setSearchListener(new OnPassAndActiveListener.OnPassAndActiveListenerStub() {
            @Override
            public void onActive(int cardType, byte[] uid) {
                found[0] = uid;
            }

            @Override
            public void onFail(int errorCode) {
            }
        });
        assertArrayEquals(card.uid, found[0]);

        byte[] value = "BALANCE:00125000".getBytes();
        // Block 5 is authenticated first; the write and the read with keyA that follow must both
        // succeed and return the same 16 bytes.
        assertEquals(TerminalRfReader.OK, reader.authenticate(0, 5));
        assertEquals(TerminalRfReader.OK, reader.writeBlock(5, value));
        BlockData block = new BlockData();
        assertEquals(TerminalRfReader.OK, reader.readBlock(5, card.keyA, block));
        assertArrayEquals(value, block.getData());

        // A key of six zero bytes on block 5 and the right keyA on block 9 both fail with
        // ERROR_AUTH.
        assertEquals(TerminalRfReader.ERROR_AUTH, reader.readBlock(5, new byte[6], new BlockData()));
        assertEquals(TerminalRfReader.ERROR_AUTH, reader.readBlock(9, card.keyA, new BlockData()));
    }

    @Test
    public void readMagneticStripe() throws Exception {
        TerminalMagReader terminal = new TerminalMagReader();
        IndustryMagReader reader = new IndustryMagReader.IndustryMagReaderStub.IndustryMagReaderProxy(terminal);
        List<String> events = new ArrayList<>();
        OnSwipeListener listener = new OnSwipeListener.Stub() {
            @Override
            public void onSwiped(Bundle tracks) {
                events.add(tracks.getString("track2"));
            }

            @Override
            public void onFail(int errorCode) {
                events.add("fail " + errorCode);
            }
        };
        // The first search, before any swipe, fails with code 138; after the swipe the same
        // listener gets track 2, made of the PAN, '=', expiry 2812 and further digits.
        reader.search(10, listener);
        terminal.swipe(card);
        reader.search(10, listener);
        assertEquals(List.of("fail 138", "4111111111111111=2812201"), events);

        BlockData block = new BlockData();
        // readData returns the track 2 text of the last swipe, so it must follow the swipe above.
        assertEquals(TerminalMagReader.OK, reader.readData(0, new byte[0], block));
        assertEquals("4111111111111111=2812201", new String(block.getData()));
    }

    /** A call with a transaction code the service does not know is refused, so a Proxy can fall back. */
    @Test
    public void unknownTransactionIsRefused() throws Exception {
        // Both parcels are recycled in the finally block even when the assertion fails.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.brirara.apiservice.aidl.rfreader.IRFReader");
            data.writeInt(5);
            // The token and one argument are written as for a normal call; only the code,
            // FIRST_CALL_TRANSACTION + 999, is outside those the Stub handles, and transact
            // returns false.
            assertFalse(new TerminalRfReader().transact(android.os.IBinder.FIRST_CALL_TRANSACTION + 999, data, reply, 0));
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    /**
     * Two hex characters make one byte; an odd trailing character is dropped, and a non-hex
     * character throws NumberFormatException.
     */
    private static byte[] hexToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
