package com.newland.mpos.payswiff.mtype;

/**
 * A function module of a device (card reader, EMV, QPBOC), obtained from {@link Device#getStandardModule}.
 */
public interface Module {

	ModuleType getStandardModuleType();

	/**
	 * When false, the module is a vendor extension named by getExModuleType.
	 */
	boolean isStandardModule();

	/** The name of a vendor extension module, or null for a standard module. */
	String getExModuleType();
}
