/*
 * Checks the reader adapters against MfReaderStandIn: the CMFSwiperController path that connects,
 * reads the key serial number and decodes a swiped card, and the DeviceService path that connects,
 * waits for a card and reads device info. Each test installs a new MfReaderStandIn and initialises
 * Controler before it, then destroys Controler after it, so a card set on reader affects only that
 * test. Listener callbacks become short strings in events, and the decoded card fields go into
 * decoded.
 */
package com.mf.mpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dorvafen.api.ConnectCallback;
import com.dorvafen.api.DeviceInfo;
import com.dorvafen.api.DeviceInfoCallback;
import com.dorvafen.api.WaitingCardCallback;
import com.dorvafen.api.WaitingCardParams;
import com.dorvafen.device.api.DeviceService;
import com.mf.mpos.jf.CMFSwiperController;
import com.mf.mpos.jf.CMFSwiperStateChangedListener;
import com.mf.mpos.message.comm.MfReaderStandIn;
import com.mf.mpos.pub.CommEnum;
import com.mf.mpos.pub.Controler;
import com.mf.mpos.zhzf.MF60DeviceImpl;
import com.obvoria.start.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Customer adapters: jf on its own reader commands (key serial number, swiped card) and zhzf through com.dorvafen's DeviceService. */
@RunWith(RobolectricTestRunner.class)
public class MfAdapterJobsTest {

    /**
     * Replaced before every test; tests put a card on it to make the next card wait find one.
     */
    private MfReaderStandIn reader;
    private final List<String> events = new ArrayList<>();
    /**
     * Holds the masked PAN, expiry date and PIN block from the last onDecodeCompleted, in that
     * order.
     */
    private final String[] decoded = new String[3];

    @Before
    public void connect() {
        Context context = RuntimeEnvironment.getApplication();
        // MfReaderStandIn is installed before Controler.Init so that each test starts on a new
        // reader.
        reader = MfReaderStandIn.install();
        Controler.Init(context, CommEnum.CONNECTMODE.BLUETOOTH, 16);
    }

    @After
    public void disconnect() {
        Controler.Destory();
    }

    /**
     * A new controller per call; its listener only records callbacks, and the callbacks a test
     * ignores stay empty.
     */
    private CMFSwiperController controller() {
        return new CMFSwiperController(RuntimeEnvironment.getApplication(), new CMFSwiperStateChangedListener() {
            @Override
            public void onDecodeCompleted(String formatId, String ksn, String encTracks, int fallback, int track2Length, int track3Length,
                                          String randomNumber, String maskedPan, String expiryDate, String cardHolderName, String cardType,
                                          String pinBlock, String panSequence, boolean iccSuccess, String mac, String iccData) {
                decoded[0] = maskedPan;
                decoded[1] = expiryDate;
                decoded[2] = pinBlock;
                events.add("decoded");
            }

            @Override
            public void onDecodingStart() {
                events.add("decoding");
            }

            @Override
            public void onDetectIcc() {
                events.add("icc");
            }

            @Override
            public void onDevicePlugged() {
            }

            @Override
            public void onDeviceUnplugged() {
            }

            @Override
            public void onError(int code, String message) {
                events.add("error " + message);
            }

            @Override
            public void onGetKsnCompleted(String ksn) {
                events.add("ksn " + ksn);
            }

            @Override
            public void onICResponse(int result, String scripts, String iccData) {
            }

            @Override
            public void onTimeout() {
                events.add("timeout");
            }

            @Override
            public void onTradeCancel() {
                events.add("cancel");
            }

            @Override
            public void onWaitingForCardSwipe() {
                events.add("waiting");
            }
        });
    }

    @Test
    public void swipedCardIsDecodedThroughTheAdapter() {
        CMFSwiperController jf = controller();
        assertTrue(jf.connectBluetoothDevice(0, "00:11:22:33:44:55"));
        // Only the first 19 characters of the key serial number are compared.
        assertEquals("MP6000012345PAD0001", jf.getCSwiperKsn().substring(0, 19));

        // The card must be in place before startCSwiper, since the decoded fields are checked
        // right after it returns.
        reader.card = new MfReaderStandIn.Card();
        reader.card.kind = 1;
        jf.setAmount("100", "Sale", "0356", CommEnum.TRANSTYPE.FUNC_SALE);
        jf.startCSwiper(0, "12345678".getBytes(), new byte[]{1, 2, 3, 4}, 30);
        assertEquals("6521000000000012", decoded[0]);
        assertEquals("2912", decoded[1]);
        // The PIN block comes back as 16 hex characters, eight bytes.
        assertEquals(16, decoded[2].length());
        // Passing events.toString() as the message shows the recorded callbacks if the check
        // fails.
        assertTrue(events.toString(), events.contains("waiting") && events.contains("decoded"));
    }

    @Test
    public void swiperStartedWithoutItsBluetoothConnectReadsTheReaderInfoItself() {
        CMFSwiperController jf = controller();
        jf.startCSwiper(0, "12345678".getBytes(), new byte[]{1, 2, 3, 4}, 30);
        // Without connectBluetoothDevice the first start must produce exactly one event, an error,
        // and nothing else.
        assertTrue(events.toString(), events.size() == 1 && events.get(0).startsWith("error "));

        // After connecting through Controler directly, the same controller, never given its
        // Bluetooth connect, still decodes the card.
        assertTrue(Controler.connectPos("00:11:22:33:44:55").bConnected);
        reader.card = new MfReaderStandIn.Card();
        reader.card.kind = 1;
        jf.setAmount("100", "Sale", "0356", CommEnum.TRANSTYPE.FUNC_SALE);
        jf.startCSwiper(0, "12345678".getBytes(), new byte[]{1, 2, 3, 4}, 30);
        assertEquals("6521000000000012", decoded[0]);
    }

    @Test
    public void deviceServiceFacadeConnectsWaitsForTheCardAndReadsTheReaderInfo() {
        DeviceService service = MF60DeviceImpl.getInstance(RuntimeEnvironment.getApplication());
        // initSDK runs before connectDevice, on the instance getInstance returns.
        service.initSDK(RuntimeEnvironment.getApplication());
        service.connectDevice("MF60", "00:11:22:33:44:55", new ConnectCallback() {
            @Override
            public void onSuccess() {
                events.add("connected");
            }

            @Override
            public void onError(int code, String message) {
                events.add("error " + message);
            }
        });
        // The test waits for the event instead of checking right after the call, since this path
        // does not promise callbacks before returning.
        Screens.waitFor(() -> events.contains("connected"));

        reader.card = new MfReaderStandIn.Card();
        WaitingCardParams params = new WaitingCardParams();
        params.cardMode = 3;
        params.timeout = "0";
        params.openFlags = 30;
        service.startWaitingCard(params, new WaitingCardCallback() {
            @Override
            public void onCardFound(int cardType) {
                events.add("card " + cardType);
            }

            @Override
            public void onError(int code, String message) {
                events.add("error " + message);
            }
        });
        // A card left at its default kind is reported as card type 0.
        Screens.waitFor(() -> events.contains("card 0"));

        service.getDeviceInfo(new DeviceInfoCallback() {
            @Override
            public void onSuccess(DeviceInfo deviceInfo) {
                events.add("sn " + deviceInfo.serialNo);
            }

            @Override
            public void onError(int code, String message) {
                events.add("error " + message);
            }
        });
        // The serial number reported here is the same MP6000012345 that starts the key serial
        // number in the first test.
        Screens.waitFor(() -> events.contains("sn MP6000012345"));
    }

    @Test
    public void noCardBeforeTheTimeoutIsReported() {
        CMFSwiperController jf = controller();
        assertTrue(jf.connectBluetoothDevice(0, "00:11:22:33:44:55"));
        // No card is placed on the reader and the last argument is 1 instead of 30, so the wait
        // ends with onTimeout.
        jf.startCSwiper(0, "12345678".getBytes(), new byte[]{1, 2, 3, 4}, 1);
        assertTrue(events.toString(), events.contains("timeout"));
    }
}
