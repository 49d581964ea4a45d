package com.newland.mpos.payswiff.mtype;

/**
 * A connected device, as returned by {@link DeviceDriver#connect}.
 */
public interface Device {

	/** The module of the given type, or null when the device has none. */
	Module getStandardModule(ModuleType type);

	/** Closes the connection and releases the device. */
	void destroy();
}
