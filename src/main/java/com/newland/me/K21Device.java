/*
 * Represents the connected terminal as one device shared by all its modules. The constructor wraps
 * the channel in a single DeviceContext, makes this device its owner, and builds ten modules on
 * that context, each stored under its ModuleType. getStandardModule only looks modules up in that
 * map. destroy disconnects the channel and then tells the close listener. Instances are created by
 * K21Driver after the channel has connected.
 */
package com.newland.me;

import android.content.Context;

import com.newland.device.DeviceChannel;
import com.newland.emv.context.QpbocModuleImpl;
import com.newland.fileio.FileIOModule;
import com.newland.iccard.ICCardModuleImpl;
import com.newland.keyboard.KeyBoardModule;
import com.newland.me.cardreader.K21CardReaderImpl;
import com.newland.me.emv2.SyncEmvModule;
import com.newland.me.rfcard.K21RFCardReader;
import com.newland.me.security.K21SecurityModuleImpl;
import com.newland.me.serial.SerialModuleImpl;
import com.newland.mtype.ConnectionCloseEvent;
import com.newland.mtype.Device;
import com.newland.mtype.Module;
import com.newland.mtype.ModuleType;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtypex.DeviceContext;
import com.newland.printer.bitmap.BitmapPrinter;

import java.util.EnumMap;
import java.util.Map;

/** A connected smart POS terminal: its standard modules, all on one {@link DeviceContext}. */
public class K21Device implements Device {

    private final DeviceChannel channel;
    private final DeviceContext deviceContext;
    private final DeviceEventListener<ConnectionCloseEvent> closeListener;
    /**
     * EnumMap keyed by module type. It is filled once in the constructor and never changed
     * afterwards.
     */
    private final Map<ModuleType, Module> modules = new EnumMap<ModuleType, Module>(ModuleType.class);

    K21Device(Context context, DeviceChannel channel, DeviceEventListener<ConnectionCloseEvent> closeListener) {
        this.channel = channel;
        this.closeListener = closeListener;
        // Every module below receives this same context, so all their commands go through the one
        // channel.
        this.deviceContext = new DeviceContext(channel);
        // The owner is set before any module is built, so a module can already reach its owning
        // device while it is being constructed.
        deviceContext.setOwner(this);
        modules.put(ModuleType.COMMON_CARDREADER, new K21CardReaderImpl(deviceContext));
        modules.put(ModuleType.COMMON_EMV, new SyncEmvModule(deviceContext));
        modules.put(ModuleType.COMMON_QPBOC, new QpbocModuleImpl(deviceContext));
        modules.put(ModuleType.COMMON_ICCARDREADER, new ICCardModuleImpl(deviceContext));
        modules.put(ModuleType.COMMON_RFCARDREADER, new K21RFCardReader(deviceContext));
        modules.put(ModuleType.COMMON_KEYBOARD, new KeyBoardModule(deviceContext));
        modules.put(ModuleType.COMMON_SECURITY, new K21SecurityModuleImpl(deviceContext));
        modules.put(ModuleType.COMMON_PRINTER, new BitmapPrinter(deviceContext));
        // The serial module is the only one that also receives the Android context.
        modules.put(ModuleType.COMMON_SERIALPORT, new SerialModuleImpl(deviceContext, context));
        // The file module receives the device context for both of its arguments.
        modules.put(ModuleType.COMMON_FILEIO, new FileIOModule(deviceContext, deviceContext));
    }

    @Override
    public Module getStandardModule(ModuleType type) {
        // Returns null for any type that was not registered in the constructor.
        return modules.get(type);
    }

    /** The context the modules run their commands on (for the SDK's other module classes). */
    public DeviceContext getDeviceContext() {
        return deviceContext;
    }

    @Override
    public void destroy() {
        // The channel is disconnected first, so the listener only hears about the close after it
        // has happened.
        channel.disconnect();
        // A null listener is allowed; in that case no event is sent.
        if (closeListener != null) {
            // The listener receives its own UI handler back along with the event.
            closeListener.onEvent(new ConnectionCloseEvent(), closeListener.getUIHandler());
        }
    }
}
