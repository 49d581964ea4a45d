/*
 * Builds the fixed set of modules for one connected reader and serves them by type. All three
 * modules share the one DeviceContext, so destroy closes the link for all of them.
 */
package com.newland.mpos.payswiff.me;

import com.newland.mpos.payswiff.me.c.b.CardReaderImpl;
import com.newland.mpos.payswiff.me.emv.flow.EmvModule2;
import com.newland.mpos.payswiff.me.emv.flow.QpbocProcessor;
import com.newland.mpos.payswiff.mtype.Device;
import com.newland.mpos.payswiff.mtype.Module;
import com.newland.mpos.payswiff.mtype.ModuleType;
import com.newland.mpos.payswiff.mtypex.DeviceContext;

import java.util.EnumMap;
import java.util.Map;

/**
 * A connected ME-series reader: its card reader, EMV and QPBOC modules share the one device context.
 */
public class ME3xDevice implements Device {

	private final DeviceContext deviceContext;
	private final Map<ModuleType, Module> modules = new EnumMap<ModuleType, Module>(ModuleType.class);

	public ME3xDevice(DeviceContext deviceContext) {
		this.deviceContext = deviceContext;
		// The context learns its owner before any module is created with it.
		deviceContext.setOwner(this);
		modules.put(ModuleType.COMMON_CARDREADER, new CardReaderImpl(deviceContext));
		modules.put(ModuleType.COMMON_EMV, new EmvModule2(deviceContext));
		modules.put(ModuleType.COMMON_QPBOC, new QpbocProcessor(deviceContext));
	}

	@Override
	public Module getStandardModule(ModuleType type) {
		// Any type other than card reader, EMV or QPBOC returns null.
		return modules.get(type);
	}

	@Override
	public void destroy() {
		// Closing the shared context ends the link for every module at once.
		deviceContext.close(null);
	}
}
