package com.newland.mpos.payswiff.mtype.module.common.cardreader;

import com.newland.mpos.payswiff.mtype.Module;
import com.newland.mpos.payswiff.mtype.ModuleType;
import com.newland.mpos.payswiff.mtype.event.DeviceEventListener;
import com.newland.mpos.payswiff.mtype.module.common.pin.WorkingKey;
import com.newland.mpos.payswiff.mtype.module.common.swiper.SwipResult;

import java.util.concurrent.TimeUnit;

/**
 * Waits for a card on the device's readers (swipe, insert, tap).
 */
public interface CardReader extends Module {

	/**
	 * The slots this device offers for a card read.
	 */
	ModuleType[] getSupportCardReaderModule();

	/**
	 * support names the slots to open; the returned array names the slots the card was presented
	 * to.
	 */
	ModuleType[] openCardReader(String pinServiceID, ModuleType[] support, long timeout, TimeUnit unit);

	/**
	 * Asynchronous form: the outcome arrives as an OpenCardReaderEvent.
	 */
	void openCardReader(String pinServiceID, ModuleType[] support, long timeout, TimeUnit unit,
			DeviceEventListener<OpenCardReaderEvent> listener);

	/**
	 * The same read without a PIN service ID.
	 */
	ModuleType[] openCardReader(ModuleType[] support, long timeout, TimeUnit unit);

	void openCardReader(ModuleType[] support, long timeout, TimeUnit unit,
			DeviceEventListener<OpenCardReaderEvent> listener);

	/**
	 * Also returns the device's result code and the card's data.
	 */
	CardReaderResult openCardReader(OpenCardType[] openCardType, long timeout, TimeUnit unit, String pinPadID,
			CardRule cardRule);

	void openCardReader(OpenCardType[] openCardType, long timeout, TimeUnit unit, String pinPadID, CardRule cardRule,
			DeviceEventListener<OpenCardReaderEvent> listener);

	/**
	 * Swipe read for the audio-jack reader: waits up to timeout seconds and returns the tracks, encrypted under
	 * the working key when encryptMode is not 0.
	 */
	SwipResult openCardReaderWithAudio(ModuleType[] moduleTypes, int timeout, String pinServiceID, byte encryptMode,
			String pinPadID, WorkingKey workingKey, byte[] userData, byte[] add1, byte[] add2, byte[] pinLenaths);

	void closeCardReader();

	void cancelCardRead();
}
