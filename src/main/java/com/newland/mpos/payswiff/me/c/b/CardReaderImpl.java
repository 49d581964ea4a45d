/*
 * Drives the card reader by building device commands and running them through BaseCommandModule's
 * execute, either blocking for a DeviceResult or reporting an OpenCardReaderEvent to a listener.
 * There are three command kinds: MagneticCommand, which carries a PIN service id, IcCommand, and
 * OpenCardCommand, which carries card types, a PIN pad id and a card rule. SwipAudioCommand serves
 * the audio swipe variant. Each open variant stores its command in currentTask so cancelCardRead
 * can cancel it. The listener-based and audio variants also record the module types from a
 * successful read in supportedModules, which getModuleTypes returns. Each open call waits 3
 * seconds beyond the timeout given to the command.
 */
package com.newland.mpos.payswiff.me.c.b;

import com.newland.mpos.payswiff.me.a.b.CloseCommand;
import com.newland.mpos.payswiff.me.a.b.IcCommand;
import com.newland.mpos.payswiff.me.a.b.IcCommand.IcResult;
import com.newland.mpos.payswiff.me.a.b.MagneticCommand;
import com.newland.mpos.payswiff.me.a.b.MagneticCommand.MagneticResult;
import com.newland.mpos.payswiff.me.a.b.OpenCardCommand;
import com.newland.mpos.payswiff.me.a.b.OpenCardCommand.OpenCardResult;
import com.newland.mpos.payswiff.me.a.b.SwipAudioCommand;
import com.newland.mpos.payswiff.me.a.b.SwipAudioCommand.SwipAudioResult;
import com.newland.mpos.payswiff.mtype.ModuleType;
import com.newland.mpos.payswiff.mtype.event.DeviceEvent;
import com.newland.mpos.payswiff.mtype.event.DeviceEventListener;
import com.newland.mpos.payswiff.mtype.log.DeviceLogger;
import com.newland.mpos.payswiff.mtype.log.DeviceLoggerFactory;
import com.newland.mpos.payswiff.mtype.module.common.cardreader.CardReader;
import com.newland.mpos.payswiff.mtype.module.common.cardreader.CardReaderResult;
import com.newland.mpos.payswiff.mtype.module.common.cardreader.CardRule;
import com.newland.mpos.payswiff.mtype.module.common.cardreader.OpenCardReaderEvent;
import com.newland.mpos.payswiff.mtype.module.common.cardreader.OpenCardType;
import com.newland.mpos.payswiff.mtype.module.common.pin.WorkingKey;
import com.newland.mpos.payswiff.mtype.module.common.swiper.SwipResult;
import com.newland.mpos.payswiff.mtype.module.common.swiper.SwipResultType;
import com.newland.mpos.payswiff.mtypex.BaseCommandModule;
import com.newland.mpos.payswiff.mtypex.DeviceContext;
import com.newland.mpos.payswiff.mtypex.ModuleSupport.ResultCallback;
import com.newland.mpos.payswiff.mtypex.b.DeviceResult;
import com.newland.mpos.payswiff.mtypex.c.CancellableTask;

import java.util.concurrent.TimeUnit;

public class CardReaderImpl extends BaseCommandModule implements CardReader {

	private DeviceLogger logger = DeviceLoggerFactory.getLogger(CardReaderImpl.class);

	/**
	 * Holds the most recent open command; only cancelCardRead clears it, so it can still refer to
	 * a command that has already finished.
	 */
	private CancellableTask currentTask = null;

	/**
	 * Reset to null when a listener-based or audio read starts and filled in when that read
	 * succeeds; the blocking IcCommand, MagneticCommand and OpenCardCommand variants leave it
	 * unchanged.
	 */
	private ModuleType[] supportedModules = null;

	public CardReaderImpl(DeviceContext deviceContext) {
		super(deviceContext);
	}

	public ModuleType[] getModuleTypes() {
		return supportedModules;
	}

	@Override
	public void cancelCardRead() {
		// The field is copied and cleared before cancel, so a repeated call finds null and does
		// nothing.
		if (currentTask != null) {
			CancellableTask task = currentTask;
			currentTask = null;
			task.cancel();
		}
	}

	@Override
	public void openCardReader(String pinServiceID, ModuleType[] support,
							   long timeout, TimeUnit unit,
							   DeviceEventListener<OpenCardReaderEvent> listener) {
		// toSeconds truncates, so 1500 ms becomes 1 second and anything under a second becomes 0.
		int timeoutSecond = (int) unit.toSeconds(timeout);
		logger.debug("start card reader,timeout:" + timeoutSecond);
		MagneticCommand task = new MagneticCommand(support, timeoutSecond,
				pinServiceID);
		supportedModules = null;
		// The module waits 3 seconds longer than the command's own timeout; for example, a 30
		// second read is given 33 seconds.
		super.execute(task, timeoutSecond + 3, TimeUnit.SECONDS,
				listener, new ResultCallback() {

					@Override
					public DeviceEvent toEvent(DeviceResult result) {
						return createEvent(result);
					}

					public OpenCardReaderEvent createEvent(DeviceResult result) {
						try {
							// An empty result gives an empty event, and any exception, including a
							// failed cast, is wrapped in the event, so the listener receives an
							// event in every case.
							result = fetchResult(result);
							if (result == null) {
								return new OpenCardReaderEvent();
							}
							MagneticResult mResult = (MagneticResult) result;
							supportedModules = mResult.getModuleTypes();

							return new OpenCardReaderEvent(supportedModules);
						} catch (Exception e) {
							return new OpenCardReaderEvent(e);
						}
					}
				});
		currentTask = task;
	}

	@Override
	public void closeCardReader() {
		// No timeout is passed here, so this relies on execute's default wait.
		CloseCommand task = new CloseCommand();
		super.execute(task);
	}

	@Override
	public ModuleType[] openCardReader(String pinServiceID,
			ModuleType[] support, long timeout, TimeUnit unit) {
		int timeoutSecond = (int) unit.toSeconds(timeout);
		logger.debug("start card reader,timeout:" + timeoutSecond);
		MagneticCommand task = new MagneticCommand(support, timeoutSecond,
				pinServiceID);
		// Set before the blocking execute so another thread can cancel the read while this one
		// waits; a null result then returns an empty array rather than null.
		currentTask = task;
		DeviceResult result = super.execute(task, timeoutSecond + 3,
				TimeUnit.SECONDS);
		if (result == null) {
			return new ModuleType[0];
		}
		return ((MagneticResult) result).getModuleTypes();
	}

	@Override
	public void openCardReader(ModuleType[] support, long timeout,
			TimeUnit unit, DeviceEventListener<OpenCardReaderEvent> deviceEventListener) {
		int timeoutSecond = (int) unit.toSeconds(timeout);
		logger.debug("start card reader,timeout:" + timeoutSecond);
		// Same flow as the magnetic variant, except that IcCommand takes no PIN service id.
		IcCommand task = new IcCommand(support, timeoutSecond);
		supportedModules = null;
		super.execute(task, timeoutSecond + 3, TimeUnit.SECONDS, deviceEventListener, new ResultCallback() {
			public OpenCardReaderEvent createEvent(DeviceResult result) {
				try {
					result = fetchResult(result);
					if (result == null) {
						return new OpenCardReaderEvent();
					}
					IcResult iResult = (IcResult) result;
					supportedModules = iResult.getModuleTypes();

					return new OpenCardReaderEvent(supportedModules);
				} catch (Exception e) {
					return new OpenCardReaderEvent(e);
				}
			}

			@Override
			public DeviceEvent toEvent(DeviceResult result) {
				return createEvent(result);
			}
		});
		currentTask = task;
	}

	@Override
	public void openCardReader(OpenCardType[] openCardType, long timeout,
			TimeUnit unit, String pinPadID, CardRule cardRule,
			DeviceEventListener<OpenCardReaderEvent> listener) {
		int timeoutSecond = (int) unit.toSeconds(timeout);
		OpenCardCommand task = new OpenCardCommand(openCardType, timeoutSecond,pinPadID,cardRule);
		supportedModules = null;
		super.execute(task, timeoutSecond + 3, TimeUnit.SECONDS, listener, new ResultCallback() {
			public OpenCardReaderEvent createEvent(DeviceResult result) {
				try {
					result = fetchResult(result);
					if (result == null) {
						return new OpenCardReaderEvent();
					}
					OpenCardResult openCardResult = (OpenCardResult) result;
					supportedModules = openCardResult.getModuleTypes();

					// Unlike the other listener variants, this event also carries the device's
					// result code and card information.
					return new OpenCardReaderEvent(supportedModules,
							openCardResult.getResultCode(), openCardResult.getCardInfo());
				} catch (Exception e) {
					return new OpenCardReaderEvent(e);
				}
			}

			@Override
			public DeviceEvent toEvent(DeviceResult result) {
				return createEvent(result);
			}
		});
		currentTask = task;
	}

	@Override
	public ModuleType[] openCardReader(ModuleType[] support, long timeout,
											   TimeUnit unit) {
		int timeoutSecond = (int) unit.toSeconds(timeout);
		logger.debug("start card reader,timeout:" + timeoutSecond);
		IcCommand task = new IcCommand(support, timeoutSecond);
		currentTask = task;
		DeviceResult result = super.execute(task, timeoutSecond + 3,
				TimeUnit.SECONDS);
		if (result == null) {
			return new ModuleType[0];
		}
		IcCommand.IcResult iResult = (IcResult) result;
		return iResult.getModuleTypes();
	}

	@Override
	public CardReaderResult openCardReader(OpenCardType[] openCardType,
			long timeout, TimeUnit unit,String pinPadID,CardRule cardRule) {

		int timeoutSecond = (int) unit.toSeconds(timeout);
		OpenCardCommand task = new OpenCardCommand(openCardType, timeoutSecond,pinPadID,cardRule);
		// Set before the blocking call so cancelCardRead from another thread can stop it.
		currentTask = task;
		DeviceResult result = super.execute(task, timeoutSecond + 3,TimeUnit.SECONDS);
		// A null result (a cancelled read) maps to an empty result, as in the other blocking variants,
		// with -1 for the device's code, which gives 0 only when a card was found.
		if (result == null) {
			return new CardReaderResult(new ModuleType[0], -1, new byte[0]);
		}
		// On success, the module types, result code and card info are passed through unchanged.
		OpenCardResult openCardResult = (OpenCardResult) result;
		return new CardReaderResult(openCardResult.getModuleTypes(),openCardResult.getResultCode(),openCardResult.getCardInfo());
	}

	@Override
	public SwipResult openCardReaderWithAudio(ModuleType[] moduleTypes,
			int timeout, String pinServiceID, byte encryptMode, String pinPadID,
			WorkingKey workingKey, byte[] userData, byte[] add1, byte[] add2,
			byte[] pinLenaths) {
		// Cleared first and set again only on SUCCESS, so a failed audio swipe leaves
		// getModuleTypes returning null.
		supportedModules = null;
		SwipAudioCommand command = new SwipAudioCommand(moduleTypes, timeout,
				pinServiceID, encryptMode, pinPadID, workingKey, userData,
				add1, add2, pinLenaths);
		// This timeout is already in seconds and is not converted; the wait is timeout + 3
		// seconds.
		SwipAudioResult deviceResult = (SwipAudioResult) super.execute(command,
				timeout + 3, TimeUnit.SECONDS);
		if (deviceResult != null) {
			ModuleType moduleType = null;
			if (deviceResult.getResultType() == SwipResultType.SUCCESS) {
				supportedModules = deviceResult.getModuleTypes();
				// A single module type is reported only when the device names exactly one; for
				// example, {COMMON_SWIPER} gives COMMON_SWIPER, while two entries give null.
				if (supportedModules.length == 1) {
					moduleType = supportedModules[0];
				}
				return new SwipResult(deviceResult.getValidTracks(),
						moduleType, deviceResult.getFirstTrackData(), deviceResult.getSecondTrackData(),
						deviceResult.getThirdTrackData(), null, deviceResult.getAccount(),
						deviceResult.getValidDate(), deviceResult.getServiceCode(),
						deviceResult.getExtInfo());
			}
			// A non-success result type from the device is passed through, and a null result
			// becomes SWIP_FAILED.
			return new SwipResult(deviceResult.getResultType());
		} else {
			return new SwipResult(SwipResultType.SWIP_FAILED);
		}
	}

	@Override
	public ModuleType getStandardModuleType() {
		return ModuleType.COMMON_CARDREADER;
	}

	@Override
	public boolean isStandardModule() {
		return true;
	}

	@Override
	public String getExModuleType() {
		return null;
	}

	@Override
	public ModuleType[] getSupportCardReaderModule() {

		// A fixed list of swiper and IC card modules, returned without asking the device.
		return new ModuleType[]{ModuleType.COMMON_SWIPER, ModuleType.COMMON_ICCARD};
	}

}
