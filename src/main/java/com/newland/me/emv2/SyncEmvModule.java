/*
 * Keeps EmvModuleBase's behavior but sends each device request as an Operation object built with
 * the inherited workingMode instead of a Command object. workingMode is read at each call, so a
 * mode set with setWorkingMode applies to every later request. Timeouts and error handling match
 * the base: configuration methods turn any exception into false, fetch methods let exceptions
 * propagate, and transaction-data calls wait up to 60 seconds. fetchPbocLog and the unsupported
 * methods are inherited unchanged.
 */
package com.newland.me.emv2;

import com.newland.me.emv.AidOperation;
import com.newland.me.emv.CapkOperation;
import com.newland.me.emv.SecondIssuanceOperation;
import com.newland.me.emv.TerminalConfigOperation;
import com.newland.me.emv.TransEndOperation;
import com.newland.me.emv.TransInfoOperation;
import com.newland.me.emv.TransTagListOperation;
import com.newland.mtype.module.common.emv.AIDConfig;
import com.newland.mtype.module.common.emv.AbstractEmvPackage;
import com.newland.mtype.module.common.emv.CAPublicKey;
import com.newland.mtype.module.common.emv.EmvCardInfo;
import com.newland.mtype.module.common.emv.EmvControllerListener;
import com.newland.mtype.module.common.emv.EmvTransController;
import com.newland.mtype.module.common.emv.EmvTransInfo;
import com.newland.mtype.module.common.emv.EmvWorkingMode;
import com.newland.mtype.module.common.emv.SecondIssuanceRequest;
import com.newland.mtype.module.common.emv.TerminalConfig;
import com.newland.mtypex.DeviceContext;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class SyncEmvModule extends EmvModuleBase {

	/**
	 * Same value as the base's private constant, which this class cannot see.
	 */
	private static final int TIMEOUT_SECONDS = 60;

	/**
	 * 构造方法
	 */
	public SyncEmvModule(DeviceContext ctx) {
		super(ctx);
	}

	@Override
	public EmvCardInfo fetchCardInfo(Set<Integer> tagList) {
		// Tag merging is the same as in the base; only the request object differs, taking
		// workingMode first.
		Set<Integer> requestTags = new HashSet<Integer>();
		requestTags.addAll(tagList);
		requestTags.addAll(AbstractEmvPackage.getRelativeTags(EmvCardInfo.class));
		return ((TransTagListOperation.TransTagListResult) executeWithTimeout(
				new TransTagListOperation(workingMode, EmvModuleBase.encodeTags(requestTags)),
				TIMEOUT_SECONDS, TimeUnit.SECONDS)).toCardInfo();
	}

	@Override
	public EmvTransInfo requestTransInfo(EmvTransParams emvTransParam, EmvTransInfo transInfo) {
		// The caller's transInfo is passed to the result's toTransInfo, which produces the
		// returned value.
		return ((TransInfoOperation.TransInfoResult) executeWithTimeout(new TransInfoOperation(workingMode, emvTransParam),
				TIMEOUT_SECONDS, TimeUnit.SECONDS)).toTransInfo(transInfo);
	}

	@Override
	public EmvTransInfo secondIssuance(SecondIssuanceRequest request, EmvTransInfo transInfo) {
		return ((SecondIssuanceOperation.SecondIssuanceResult) executeWithTimeout(new SecondIssuanceOperation(workingMode, request),
				TIMEOUT_SECONDS, TimeUnit.SECONDS)).toTransInfo(transInfo);
	}

	@Override
	public EmvTransInfo fetchTransInfoByTags(Set<Integer> tagList, EmvTransInfo infoInput) {
		Set<Integer> requestTags = new HashSet<Integer>();
		requestTags.addAll(tagList);
		requestTags.addAll(new EmvTransInfo().getRelativeTags());

		return ((TransTagListOperation.TransTagListResult) executeWithTimeout(
				new TransTagListOperation(workingMode, EmvModuleBase.encodeTags(requestTags)), TIMEOUT_SECONDS,
				TimeUnit.SECONDS)).toTransInfo(infoInput);
	}

	@Override
	public void endTransaction(boolean setReverse) {
		// Sent without a timeout, as in the base.
		execute(new TransEndOperation(workingMode, setReverse));
	}

	@Override
	public boolean addAID(AIDConfig config) {
		// As in the base, any exception becomes false with nothing logged.
		try {
			execute(AidOperation.addAid(workingMode, config));
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public boolean addAIDWithDataSource(byte[] dataSource) {
		try {
			execute(AidOperation.addPackedAid(workingMode, dataSource));
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public boolean addCAPublicKey(byte[] rid, CAPublicKey capublickey) {
		try {
			execute(CapkOperation.addCapk(workingMode, rid, capublickey));
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public boolean addCAPublicKeyWithDataSource(byte[] dataSource) {
		try {
			execute(CapkOperation.addPackedCapk(workingMode, dataSource));
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public boolean clearAllAID() {
		try {
			execute(AidOperation.clearAll(workingMode));
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public boolean clearAllCAPublicKey() {
		try {
			// Passes a null RID, the same call clearCAPublicKeyByRid makes with a given one.
			execute(CapkOperation.setCapkRid(workingMode, null));
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public boolean clearCAPublicKeyByRid(byte[] rid) {
		try {
			execute(CapkOperation.setCapkRid(workingMode, rid));
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public boolean deleteAID(byte[] aid) {
		try {
			execute(AidOperation.delAid(workingMode, aid));
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public boolean deleteCAPublicKey(byte[] rid, int index) {
		try {
			execute(CapkOperation.delCapk(workingMode, rid, index));
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public List<AIDConfig> fetchAllAID() {
		// Exceptions from execute propagate to the caller here.
		return ((AidOperation.AidResult) execute(AidOperation.fetchAllAid(workingMode))).toAidConfigList();
	}

	@Override
	public List<CAPublicKey> fetchAllCAPublicKey() {
		return ((CapkOperation.CapkResult) execute(CapkOperation.fetchAllCapk(workingMode))).toCapkList();
	}

	@Override
	public AIDConfig fetchSpecifiedAID(byte[] aid) {
		return ((AidOperation.AidResult) execute(AidOperation.fetchOneAid(workingMode, aid))).toAidConfig();
	}

	@Override
	public CAPublicKey fetchSpecifiedCAPublicKey(byte[] rid, int index) {
		return ((CapkOperation.CapkResult) execute(CapkOperation.fetchOneCapk(workingMode, rid, index))).toCapk();
	}

	@Override
	public EmvTransController getEmvTransController(EmvControllerListener listener) {
		// Uses listPrimary, steps A, B, C and E. The inherited createTransController delegates
		// here and so also gets this list, while getBasicEmvController keeps listBasic.
		return new EmvTransControllerImpl(this.getOwner(), listener, ProcessType.listPrimary());
	}

	@Override
	public boolean setTrmnlParams(TerminalConfig terminalConfig) {
		try {
			execute(new TerminalConfigOperation(workingMode, terminalConfig));
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public void setWorkingMode(EmvWorkingMode mode) {
		// Every later request in this class reads the new mode.
		this.workingMode = mode;
	}
}
