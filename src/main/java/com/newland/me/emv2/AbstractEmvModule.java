package com.newland.me.emv2;

import android.content.Context;

import com.newland.mtype.module.common.emv.EmvCardInfo;
import com.newland.mtype.module.common.emv.EmvControllerListener;
import com.newland.mtype.module.common.emv.EmvModule;
import com.newland.mtype.module.common.emv.EmvTagRef;
import com.newland.mtype.module.common.emv.EmvTransController;
import com.newland.mtype.module.common.emv.EmvWorkingMode;
import com.newland.mtype.module.common.emv.OnlinePinConfig;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.AbstractCardModule;
import com.newland.mtypex.DeviceContext;
import com.newland.mtypex.module.common.emv.EmvPackager;

/**
 * abstract emv module
 */
public abstract class AbstractEmvModule extends AbstractCardModule implements EmvModule {
	
	/**
	 * construction method
	 * @param deviceContext device context passed to the card module
	 */
	public AbstractEmvModule(DeviceContext deviceContext) {
		super(deviceContext);
	}

	/**
	 * abstract method for create {@link EmvTransController} by emv transaction listener.
	 * @param emvControllerListener listener of the emv transaction
	 * @return the created transaction controller
	 */
	public abstract EmvTransController createTransController(EmvControllerListener emvControllerListener);

	/**
	 * default timeout
	 */
	protected final static int DEFAULT_TIMEOUT = 60 * 50 * 16;

	/**
	 * current working mode , default general trans mode.
	 */
	protected EmvWorkingMode workingMode = EmvWorkingMode.GENERAL;

	/**
	 * use {@link ISOUtils#newEmvPackager()} to instance {@link EmvPackager}
	 */
	static final EmvPackager emvPackager = ISOUtils.newEmvPackager();

	/**
	 * Volatile, so a thread reading the config sees the most recently assigned value without
	 * locking.
	 */
	private volatile OnlinePinConfig onlinePinConfig;

	public OnlinePinConfig getOnlinePinConfig() {
		return onlinePinConfig;
	}
	
	@Override
	public EmvCardInfo getAccountInfo() {
		// This base class always returns null, so callers must handle the case of no account info.
		return null;
	}
	
	@Override
	public EmvTagRef getSystemSupportTagRef(int tag) {
		// The lookup uses the one packager shared by every module instance.
		return emvPackager.getSupportTagMapping().get(tag); 
	}
	
	/**
	 * Does nothing here, and the given context is not kept.
	 */
	@Override
	public void initEmvModule(Context context) {
		// nothing to initialize
	}
}
