/*
 * Drives an EMV kernel through request/response commands. Configuration calls for AIDs, CA public
 * keys and terminal parameters send one command through the inherited execute and report success
 * as a boolean. Transaction-data calls go through executeWithTimeout with a 60 second limit and
 * convert the cast response into card or transaction info. Controllers for a full EMV flow are
 * EmvTransControllerImpl objects built over a list of ProcessType steps. fetchPbocLog runs such a
 * flow with its own listener and blocks the calling thread until one of the listener's terminal
 * callbacks clears the shared running flag.
 */
package com.newland.me.emv2;

import com.newland.me.cmd.emv.AidCommand;
import com.newland.me.cmd.emv.CapkCommand;
import com.newland.me.cmd.emv.SecondIssuanceCommand;
import com.newland.me.cmd.emv.TagListCommand;
import com.newland.me.cmd.emv.TerminalConfigCommand;
import com.newland.me.cmd.emv.TransEndCommand;
import com.newland.me.cmd.emv.TransInfoCommand;
import com.newland.mtype.DeviceRTException;
import com.newland.mtype.ModuleType;
import com.newland.mtype.log.DeviceLogger;
import com.newland.mtype.log.DeviceLoggerFactory;
import com.newland.mtype.module.common.emv.AIDConfig;
import com.newland.mtype.module.common.emv.AbstractEmvPackage;
import com.newland.mtype.module.common.emv.CAPublicKey;
import com.newland.mtype.module.common.emv.EcTransLog;
import com.newland.mtype.module.common.emv.EmvCardInfo;
import com.newland.mtype.module.common.emv.EmvControllerListener;
import com.newland.mtype.module.common.emv.EmvTagRef;
import com.newland.mtype.module.common.emv.EmvTransController;
import com.newland.mtype.module.common.emv.EmvTransInfo;
import com.newland.mtype.module.common.emv.EmvTransferException;
import com.newland.mtype.module.common.emv.EmvWorkingMode;
import com.newland.mtype.module.common.emv.OnlinePinConfig;
import com.newland.mtype.module.common.emv.PbocTransLog;
import com.newland.mtype.module.common.emv.SecondIssuanceRequest;
import com.newland.mtype.module.common.emv.TerminalConfig;
import com.newland.mtype.module.common.emv.level2.EmvExtCardReaderListener;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.DeviceContext;
import com.newland.mtypex.module.common.emv.EmvPackager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class EmvModuleBase extends AbstractEmvModule {

	/**
	 * Limit applied to each executeWithTimeout call in this class; calls through plain execute
	 * take no limit from here.
	 */
	private static final int TIMEOUT_SECONDS = 60;
	/**
	 * One packager shared by every instance; only getSystemSupportTagRef reads it, for its tag
	 * mapping.
	 */
	private static final EmvPackager PACKAGER = ISOUtils.newEmvPackager();
	private volatile OnlinePinConfig pinConfig;
	/**
	 * Loop condition of fetchPbocLog: that method sets it to TRUE when it starts, and
	 * PbocLogListener's terminal callbacks set it to false through setRunning.
	 */
	private Boolean running = Boolean.TRUE;
	private DeviceLogger logger = DeviceLoggerFactory.getLogger(EmvModuleBase.class);

	/**
	 * 构造方法
	 * 
	 */
	public EmvModuleBase(DeviceContext ctx) {
		super(ctx);
	}

	/**
	 * Static accessor so the inner PbocLogListener can reach this instance's logger.
	 */
	public static DeviceLogger getLogger(EmvModuleBase emvModuleBase) {
		return emvModuleBase.logger;
	}

	/**
	 * Assigns the flag and returns the new value; the listener calls it as the last step while
	 * holding its lock.
	 */
	public static Boolean setRunning(EmvModuleBase emvModuleBase,
			Boolean running) {
		return emvModuleBase.running = running;
	}

	/**
	 * Concatenates the bytes ISOUtils.intToBytes gives for each tag, in the set's iteration order,
	 * so with a HashSet the order sent is not fixed; an empty set gives an empty array.
	 */
	public static byte[] encodeTags(Set<Integer> tagList) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		for (Integer tag : tagList) {
			byte[] tagBytes = ISOUtils.intToBytes(tag, true);
			// OutputStream.write(byte[]) is declared to throw IOException, so any such failure is
			// rethrown unchecked with code -100.
			try {
				baos.write(tagBytes);
			} catch (IOException e) {
				throw new DeviceRTException(-100, "init trans context required tag failed!");
			}
		}
		return baos.toByteArray();
	}

	public EmvCardInfo fetchCardInfo(Set<Integer> tagList) {

		// Merges the caller's tags with those EmvCardInfo relates to, dropping duplicates, so a
		// tag in both is requested once; the caller's set is left unchanged.
		Set<Integer> requestTags = new HashSet<Integer>();
		requestTags.addAll(tagList);
		requestTags.addAll(AbstractEmvPackage.getRelativeTags(EmvCardInfo.class));
		// Waits up to TIMEOUT_SECONDS for the answer, then builds the card info from the returned
		// tag data.
		return ((TagListCommand.Response) executeWithTimeout(new TagListCommand(encodeTags(requestTags)),
				TIMEOUT_SECONDS, TimeUnit.SECONDS)).toCardInfo();
	}

	@Override
	public EmvTransController getBasicEmvController(
			EmvControllerListener listener) {
		// Built on ProcessType.listBasic(), steps A then C, while getEmvTransController uses
		// listSecondary.
		return new EmvTransControllerImpl(this.getOwner(), listener,
				ProcessType.listBasic());
	}

	public EmvTransInfo requestTransInfo(EmvTransParams emvTransParam,
			EmvTransInfo transInfo) {
		// The caller's transInfo is handed to the response's toTransInfo, which produces the
		// returned value.
		return ((TransInfoCommand.Response) executeWithTimeout(new TransInfoCommand(emvTransParam),
				TIMEOUT_SECONDS, TimeUnit.SECONDS)).toTransInfo(transInfo);
	}

	public EmvTransInfo secondIssuance(SecondIssuanceRequest secondIssuanceRequest, EmvTransInfo transInfo) {
		return ((SecondIssuanceCommand.Response) executeWithTimeout(new SecondIssuanceCommand(secondIssuanceRequest),
				TIMEOUT_SECONDS, TimeUnit.SECONDS)).toTransInfo(transInfo);
	}

	public EmvTransInfo fetchTransInfoByTags(Set<Integer> tagList, EmvTransInfo infoInput) {

		Set<Integer> requestTags = new HashSet<Integer>();
		requestTags.addAll(tagList);
		// A fresh EmvTransInfo is created only to read its related tags, which are added to the
		// request.
		requestTags.addAll(new EmvTransInfo().getRelativeTags());

		return ((TagListCommand.Response) executeWithTimeout(new TagListCommand(encodeTags(requestTags)),
				TIMEOUT_SECONDS, TimeUnit.SECONDS)).toTransInfo(infoInput);
	}

	@Override
	public OnlinePinConfig getOnlinePinConfig() {
		return this.pinConfig;
	}

	public void endTransaction(boolean setReverse) {
		execute(new TransEndCommand(setReverse));
	}

	@Override
	public boolean addAID(AIDConfig config) {
		// Each configuration method below follows this pattern: any exception from execute,
		// checked or not, becomes false with nothing logged or rethrown, so callers get no reason
		// for a failure.
		try {
			execute(AidCommand.addAid(config));
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public boolean addAIDWithDataSource(byte[] dataSource) {
		try {
			execute(AidCommand.addPackedAid(dataSource));
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public boolean addCAPublicKey(byte[] rid, CAPublicKey capublickey) {
		try {
			execute(CapkCommand.addCapk(rid, capublickey));
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public boolean addCAPublicKeyWithDataSource(byte[] dataSource) {
		try {
			execute(CapkCommand.addPackedCapk(dataSource));
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public boolean clearAllAID() {
		try {
			execute(AidCommand.clearAll());
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public boolean clearAllCAPublicKey() {
		try {
			// Same command as clearCAPublicKeyByRid, with a null RID in place of a specific one.
			execute(CapkCommand.setCapkRid(null));
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public boolean clearCAPublicKeyByRid(byte[] rid) {
		try {
			execute(CapkCommand.setCapkRid(rid));
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public boolean deleteAID(byte[] aid) {
		try {
			execute(AidCommand.delAid(aid));
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public boolean deleteCAPublicKey(byte[] rid, int index) {
		try {
			execute(CapkCommand.delCapk(rid, index));
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public List<AIDConfig> fetchAllAID() {
		// Unlike the add, clear and delete methods, the fetch methods let exceptions from execute
		// propagate.
		return ((AidCommand.Response) execute(AidCommand.fetchAllAid())).toAidConfigList();
	}

	@Override
	public List<CAPublicKey> fetchAllCAPublicKey() {
		return ((CapkCommand.Response) execute(CapkCommand.fetchAllCapk())).toCapkList();
	}

	@Override
	public List<EcTransLog> fetchEcLog() {
		return null;
	}

	@Override
	public String fetchEmvData(int[] tagList) {
		return null;
	}

	@Override
	public List<PbocTransLog> fetchPbocLog() {
		// Reset first, because a previous call leaves the flag false and the loop below would then
		// end at once.
		running = Boolean.TRUE;
		PbocLogListener listener = new PbocLogListener();
		// The controller is not kept; the flow reports only through listener, which collects logs
		// when asked to confirm a transfer.
		new EmvTransControllerImpl(this.getOwner(),
				listener, ProcessType.listBasic()).startEmv(0,
						10, new BigDecimal(0), new BigDecimal(0), false);
		// poll until the listener reports the end of the flow
		while (running) {
			try {
				// Each wait ends after at most 60 ms or on a callback's notify, then the loop
				// rechecks running; an interrupt is logged and the loop goes on.
				listener.waitForEvent();
			} catch (Exception e) {
				logger.error("MEEmvModule fetchPbocLog 线程等待异常：" + e);
			}
		}
		// Logs are returned only when onEmvFinished reported success. An error or fallback is
		// logged and gives null, and an unsuccessful finish with no error gives null without a
		// log.
		if (PbocLogListener.isDone(listener)) {
			return PbocLogListener.getLogs(listener);
		} else if (PbocLogListener.getError(listener) != null) {
			logger.error("MEEmvModule fetchPbocLog fetchPbloLogListener抛异常：" + PbocLogListener.getError(listener));
		}
		return null;
	}

	@Override
	public AIDConfig fetchSpecifiedAID(byte[] aid) {
		return ((AidCommand.Response) execute(AidCommand.fetchOneAid(aid))).toAidConfig();
	}

	@Override
	public CAPublicKey fetchSpecifiedCAPublicKey(byte[] rid, int index) {
		return ((CapkCommand.Response) execute(CapkCommand.fetchOneCapk(rid, index))).toCapk();
	}

	@Override
	public byte[] getEmvData(int tag) {
		throw new UnsupportedOperationException("not support this method!");
	}

	@Override
	public EmvTransController getEmvExtController(int channel, EmvExtCardReaderListener callback) {
		throw new UnsupportedOperationException("not support this method!");
	}

	@Override
	public EmvTransController getEmvQueryController(EmvControllerListener callback) {
		return null;
	}

	@Override
	public EmvTransController createTransController(EmvControllerListener emvControllerListener) {
		// Delegates so that a subclass overriding getEmvTransController also changes what this
		// returns.
		return getEmvTransController(emvControllerListener);
	}

	public EmvTransController getEmvTransController(
			EmvControllerListener listener) {
		// Built on ProcessType.listSecondary(), steps A, B and E.
		return new EmvTransControllerImpl(this.getOwner(), listener,
				ProcessType.listSecondary());
	}

	@Override
	public String getExModuleType() {
		return null;
	}

	@Override
	public byte[] getICCdata(int channel) {
		return null;
	}

	@Override
	public ModuleType getStandardModuleType() {
		return ModuleType.COMMON_EMV;
	}

	@Override
	public EmvTagRef getSystemSupportTagRef(int tag) {
		// Looks the tag up in the shared packager's support mapping; no device call is made.
		return PACKAGER
				.getSupportTagMapping().get(tag);
	}

	@Override
	public boolean isStandardModule() {
		return true;
	}

	@Override
	public boolean setEmvData(int tag, byte[] value) {
		throw new UnsupportedOperationException("not support this method!");
	}

	@Override
	public boolean setTrmnlParams(TerminalConfig terminalConfig) {
		try {
			execute(new TerminalConfigCommand(terminalConfig));
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public void setWorkingMode(EmvWorkingMode mode) {
		this.workingMode = mode;
	}

	/**
	 * Listener used by fetchPbocLog. onEmvFinished, onError and onFallback each record their
	 * outcome, notify the waiter and clear the module's running flag, all while holding lock; the
	 * other callbacks leave the wait going.
	 */
	public class PbocLogListener implements EmvControllerListener {
		/**
		 * Set only by onEmvFinished, to its success argument.
		 */
		private boolean done = false;
		private Object lock = new Object();
		/**
		 * Holds the exception from onError, or an EmvTransferException from onFallback; stays null
		 * after onEmvFinished.
		 */
		private Throwable error;
		/**
		 * Filled by onRequestTransferConfirm; entries accumulate if that callback runs more than
		 * once.
		 */
		private List<PbocTransLog> logs = new ArrayList<PbocTransLog>();

		private PbocLogListener() {
		}

		public static boolean isDone(PbocLogListener pbocLogListener) {
			return pbocLogListener.done;
		}

		public static List getLogs(PbocLogListener pbocLogListener) {
			return pbocLogListener.logs;
		}

		public static Throwable getError(PbocLogListener pbocLogListener) {
			return pbocLogListener.error;
		}

		/**
		 * Bounded wait: returns after 60 ms even with no notify, so a notify sent before the wait
		 * began only delays the caller's next check of running.
		 */
		public void waitForEvent() throws InterruptedException {
			synchronized (lock) {
				lock.wait(60L);
			}
		}

		@Override
		public void onEmvFinished(boolean success, EmvTransInfo info) {
			getLogger(EmvModuleBase.this).debug("MEEmvModule fetchPbocLog onEmvFinished ---------------------------");
			synchronized (lock) {
				// done takes success, so a finished but unsuccessful flow leaves done false.
				this.done = success;
				lock.notify();
				setRunning(EmvModuleBase.this, false);
			}
		}

		@Override
		public void onError(EmvTransController controller, Exception e) {
			synchronized (lock) {
				this.error = e;
				lock.notify();
				setRunning(EmvModuleBase.this, false);
			}
		}

		@Override
		public void onFallback(EmvTransInfo info) {
			synchronized (lock) {
				this.error = new EmvTransferException("transfer to fallback");
				lock.notify();
				setRunning(EmvModuleBase.this, false);
			}
		}

		@Override
		public void onFinalAppSelect(EmvTransController emvController, EmvTransInfo info) {
			// Confirms the final selection at once, with no user input.
			emvController.transferConfirm(true);
		}

		@Override
		public void onRequestAmountEntry(EmvTransController emvController, EmvTransInfo info) {

		}

		@Override
		public void onRequestOnline(EmvTransController emvController, EmvTransInfo info) {
			getLogger(EmvModuleBase.this).debug("MEEmvModule fetchPbocLog onRequestOnline ---------------------------");
		}

		@Override
		public void onRequestPinEntry(EmvTransController emvController, EmvTransInfo info) {
			getLogger(EmvModuleBase.this).debug("MEEmvModule fetchPbocLog onRequestPinEntry  ----------------------------");
		}

		@Override
		public void onRequestSelectApplication(EmvTransController emvController, EmvTransInfo info) {

		}

		@Override
		public void onRequestTransferConfirm(EmvTransController emvController, EmvTransInfo info) {
			// Without this tag the flow is confirmed with no logs.
			byte[] tlv57 = info.getExternal(0xdf77);
			if (tlv57 != null) {
				try {
					// Fewer than 44 bytes means no whole record, and the method confirms and
					// returns.
					if (tlv57.length / 44 < 1) {
						emvController.transferConfirm(true);
						return;
					}
					// records are 44 bytes apart, each log entry uses the first 43
					int i = 0;
					// Worked example: 100 bytes gives 100/44 = 2 records, built from bytes 0 to 42
					// and 44 to 86, and the last 12 bytes are ignored.
					while (i < tlv57.length / 44) {
						byte[] b = new byte[43];
						System.arraycopy(tlv57, 44 * i, b, 0, 43);
						PbocTransLog pbocTransLog = new PbocTransLog(b,
								43);
						this.logs.add(pbocTransLog);
						i++;
					}
				} catch (Exception e) {
					// A failing record stops parsing, but records added before it stay in logs and
					// the flow is still confirmed.
					e.printStackTrace();
					getLogger(EmvModuleBase.this).error("MEEmvModule fetchPbocLog onRequestTransferConfirm异常：" + e);
					emvController.transferConfirm(true);
					return;
				}
				// Each path through this method calls transferConfirm(true) exactly once: null
				// tag, short data, exception, or after parsing.
				emvController.transferConfirm(true);
			} else {
				emvController.transferConfirm(true);
			}
		}
	}
}
