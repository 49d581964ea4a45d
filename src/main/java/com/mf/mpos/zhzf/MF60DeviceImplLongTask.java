/*
 * Performs the blocking MF60 work behind MF60DeviceImpl. Each public method issues one or more
 * Controler commands and reduces the outcome to a plain value: byte[], CardInfo, PbocNotifyData,
 * an int code, a boolean or the raw result. Null or sentinel numbers stand for failure. State
 * carries between calls. startWaitingCard stores its parameters in cardRequest, and
 * startPBOCReadICData later reads the timeout from it. updateWorkingKey collects the PIN and MAC
 * keys across calls and loads them only when the track key arrives. The constructor does not keep
 * its Context.
 */
package com.mf.mpos.zhzf;

import android.content.Context;

import com.mf.mpos.pub.CommEnum.COMMRET;
import com.mf.mpos.pub.CommEnum.ECASHPERMIT;
import com.mf.mpos.pub.CommEnum.EMVEXECTYPE;
import com.mf.mpos.pub.CommEnum.FORCEONLINE;
import com.mf.mpos.pub.CommEnum.ICAIDACTION;
import com.mf.mpos.pub.CommEnum.ICPUBLICKEYACTION;
import com.mf.mpos.pub.CommEnum.KEYINDEX;
import com.mf.mpos.pub.CommEnum.MACALG;
import com.mf.mpos.pub.CommEnum.OPENCARDTYPE;
import com.mf.mpos.pub.CommEnum.PANMASK;
import com.mf.mpos.pub.CommEnum.POSKEYTYPE;
import com.mf.mpos.pub.CommEnum.READCARDTRACK;
import com.mf.mpos.pub.CommEnum.STARTEMVRESULT;
import com.mf.mpos.pub.CommEnum.SWIPECARDTYPE;
import com.mf.mpos.pub.CommEnum.TRANSTYPE;
import com.mf.mpos.pub.CommEnum.WORKKEYTYPE;
import com.mf.mpos.pub.Controler;
import com.mf.mpos.pub.result.CalMacResult;
import com.mf.mpos.pub.result.ConnectPosResult;
import com.mf.mpos.pub.result.EmvDealOnlineRspResult;
import com.mf.mpos.pub.result.GetEmvDataResult;
import com.mf.mpos.pub.result.GetEmvICDataResult;
import com.mf.mpos.pub.result.ICAidManageResult;
import com.mf.mpos.pub.result.ICPublicKeyManageResult;
import com.mf.mpos.pub.result.InputPinResult;
import com.mf.mpos.pub.result.LoadWorkKeyResult;
import com.mf.mpos.pub.result.OpenCardReaderResult;
import com.mf.mpos.pub.result.ReadMagcardResult;
import com.mf.mpos.pub.result.ReadPosInfoResult;
import com.mf.mpos.pub.result.StartEmvResult;
import com.mf.mpos.util.Misc;
import com.dorvafen.device.api.CardInfo;
import com.dorvafen.api.DisplayCallback;
import com.dorvafen.api.DisplayInfo;
import com.dorvafen.device.api.NamedBytes;
import com.dorvafen.device.api.PbocNotifyData;
import com.dorvafen.api.PinParams;
import com.dorvafen.api.WaitingCardParams;
import com.dorvafen.api.WorkingKeyParams;

public class MF60DeviceImplLongTask {
	private static final String TAG = "MF60DeviceImpl";



	public MF60DeviceImplLongTask(Context cxt) {
	}

	public byte[] calculateMac(String text) {
		// The whole text goes through Misc.asc2hex before the MAC command; on any comm result
		// other than NOERROR the caller gets null.
		byte[] sourceIn = Misc.asc2hex(text, text.length(), 0);

		CalMacResult rr = Controler.CalMac(MACALG.ENCRYPTION_MAC_UPAY,
				sourceIn, sourceIn.length);
		if (rr.commResult.equals(COMMRET.NOERROR))
			return rr.macvalue;

		return null;
	}

	public ConnectPosResult connectDevice(String connectType, String address) {

		return Controler.connectPos(address);

	}

	public void displayLines(DisplayInfo infos, final DisplayCallback callback) {
		callback.onSuccess();// 暂不支持
	}

	public ReadPosInfoResult getDeviceInfo() {

		return Controler.ReadPosInfo2();

	}

	public CardInfo inputPin(PinParams pinParams) {
		// pinLength is narrowed to a byte and cardNo is passed as given. With pwdLen 0 the PIN
		// field is set to sixteen F characters instead of the converted pinBlock. A key result
		// other than OK returns null, as a comm error does.
		InputPinResult r = Controler.InputPin((byte) 6,
				(byte) pinParams.pinLength, pinParams.cardNo);

		if (r.commResult.equals(COMMRET.NOERROR)) {
			CardInfo cardInfo = new CardInfo();
			if (r.keyType == POSKEYTYPE.OK) {
				cardInfo.setPass(r.pwdLen == 0 ? "FFFFFFFFFFFFFFFF" : Misc
						.hex2asc(r.pinBlock));
			} else
				return null;
			return cardInfo;
		}
		return null;
	}

	public void interruptCMD() {
		Controler.CancelComm();
		// ResetPos follows CancelComm, so the terminal is reset after the pending command is
		// cancelled.
		Controler.ResetPos();
	}

	public PbocNotifyData onLineICProcess(NamedBytes resp) {

		// Only a response name of "00" sets issuccess; any other name, including null, gives
		// false.
		boolean issuccess = "00".equals(resp.getName());

		EmvDealOnlineRspResult r = Controler.EmvDealOnlineRsp(issuccess,
				resp.getData(), resp.getData().length);

		// The returned PbocNotifyData is empty; only null versus non-null tells the caller the
		// outcome.
		if (r.commResult.equals(COMMRET.NOERROR))
			return new PbocNotifyData();
		return null;
	}

	public void pbocStop() {
		Controler.EndEmv();
	}

	public CardInfo startPBOCReadCipherData() {
		ReadMagcardResult r  = Controler
				.ReadMagcard(READCARDTRACK.COMBINED_N,
						PANMASK.NOMASK);
		if (r.commResult.equals(COMMRET.NOERROR)) {
			// PAN, track 2 and track 3 come from the combined magnetic read, unmasked; track 1 is
			// set to an empty string.
			CardInfo cardInfo = new CardInfo();
			cardInfo.setCardNo(r.sPan);
			cardInfo.setTrack2(r.sTrack2);
			cardInfo.setTrack3(r.sTrack3);
			cardInfo.setTrack1("");
			return cardInfo;
		}

		return null;
	}

	public CardInfo startPBOCReadICData() {

		// startWaitingCard must have run on this instance first, because the timeout string comes
		// from cardRequest and is parsed as a long.
		long timeout = Long.parseLong(cardRequest.timeout);
		StartEmvResult r = Controler.StartEmv(timeout, 0L, TRANSTYPE.FUNC_SALE,
				ECASHPERMIT.FORBIT, EMVEXECTYPE.FULL, FORCEONLINE.YES);

		if (r.commResult.equals(COMMRET.NOERROR)) {
			// Only SUCC, ONLINE and ACCEPT lead to reading the card data. Any other EMV outcome,
			// or a comm error, yields null. The tag fields and TLV data are converted with
			// Misc.hex2asc before being stored in CardInfo.
			if (r.execResult.equals(STARTEMVRESULT.SUCC)
					|| r.execResult.equals(STARTEMVRESULT.ONLINE)
					|| r.execResult.equals(STARTEMVRESULT.ACCEPT)) {
				GetEmvDataResult r1 = Controler
						.GetEmvData(TRANSTYPE.FUNC_SALE, false);
				GetEmvICDataResult r2 = Controler.GetEmvICData();
				CardInfo cardInfo = new CardInfo();
				cardInfo.setCardNo(Misc.hex2asc(r2.PAN_5A));
				cardInfo.setCardSerial(Misc.hex2asc(r2.PANSN_5F34));
				cardInfo.setTrack2(Misc.hex2asc(r2.TRACK2EQUDATA_57));
				cardInfo.setIcData(Misc.hex2asc(r1.tlvData));
				return cardInfo;
			}
		}
		return null;
	}

	public WaitingCardParams cardRequest = null;

	public int startWaitingCard(WaitingCardParams ccp) {
		// 读取刷卡信息

		cardRequest = ccp;

		OPENCARDTYPE ict;
		// cardMode 1 and any unknown value open the combined reader; 2 opens RFID only, and 3
		// opens magnetic, IC and RFID.
		switch (ccp.cardMode) {
		case 1:
			ict = OPENCARDTYPE.COMBINED;

			break;
		case 2:
			ict = OPENCARDTYPE.RFID;
			break;
		case 3:
			ict = OPENCARDTYPE.MAG_IC_RFID;
			break;
		default:
			ict = OPENCARDTYPE.COMBINED;

			break;
		}

		OpenCardReaderResult r = Controler.OpenCardReader(" ",
				Long.parseLong(ccp.timeout),
				(int) ccp.openFlags, ict, "");

		// Result codes: 1 magnetic, 0 IC, -2 RFID, -998 a card type not listed here, -999 a comm
		// error. MF60DeviceImpl turns the last two into onError.
		if (r.commResult.equals(COMMRET.NOERROR)) {
			if (r.cardType == SWIPECARDTYPE.MAGCARD) {
				return 1;
			} else if (r.cardType == SWIPECARDTYPE.ICCARD) {
				return 0;
			} else if (r.cardType == SWIPECARDTYPE.RFID) {
				return -2;
			} else {
				return -998;

			}
		}

		return -999;

	}

	public boolean updateAid(String[] aids) {
		// The terminal's AID list is cleared first, so a failed add leaves only the AIDs added
		// before it. An empty array leaves a cleared list and returns true.
		ICAidManageResult r = Controler.ICAidManage(ICAIDACTION.CLEAR, null);
		if (r.commResult.equals(COMMRET.NOERROR)) {
			int i;
			for (i = 0; i < aids.length; i++) {
				String str = aids[i];
				byte[] aid = Misc.asc2hex(str, str.length(), 0);
				ICAidManageResult aa = Controler.ICAidManage(ICAIDACTION.ADD,
						aid);
				if (!aa.commResult.equals(COMMRET.NOERROR))
					return false;
			}
			if (i == aids.length)
				return true;
		}
		return false;
	}

	public boolean updateRid(String[] rids) {
		// Same clear-then-add scheme as updateAid, applied to the terminal's public keys: one
		// failed add returns false with the list partly rebuilt.
		ICPublicKeyManageResult r = Controler.ICPublicKeyManage(
				ICPUBLICKEYACTION.CLEAR, null);
		if (r.commResult.equals(COMMRET.NOERROR)) {
			int i;
			for (i = 0; i < rids.length; i++) {
				String str = rids[i];
				byte[] rid = Misc.asc2hex(str, str.length(), 0);
				ICPublicKeyManageResult aa = Controler.ICPublicKeyManage(
						ICPUBLICKEYACTION.ADD, rid);
				if (!aa.commResult.equals(COMMRET.NOERROR))
					return false;
			}
			if (i == rids.length)
				return true;
		}
		return false;
	}

	/**
	 * Keys held between updateWorkingKey calls. Each starts as a 20-byte array and is replaced by
	 * a copy sized to the incoming key.
	 */
	private byte[] pinkey = new byte[20];
	private byte[] macKey = new byte[20];
	private byte[] trackKey = new byte[20];

	public LoadWorkKeyResult updateWorkingKey(WorkingKeyParams wkp) {
		// keyType 1 is the PIN key, 2 the MAC key and 3 the track key. Any other type returns null
		// without storing anything.
		if (wkp.keyType == 1) {
			byte[] keyData = wkp.keyData;
			pinkey = new byte[keyData.length];
			Misc.memcpy(pinkey, keyData, keyData.length);
		} else if (wkp.keyType == 2) {
			byte[] keyData = wkp.keyData;
			macKey = new byte[keyData.length];
			Misc.memcpy(macKey, keyData, keyData.length);
		} else if (wkp.keyType == 3) {
			byte[] keyData = wkp.keyData;
			trackKey = new byte[keyData.length];
			Misc.memcpy(trackKey, keyData, keyData.length);
		} else {
			return null;
		}

		// the keys are loaded together once the track key has arrived
		if (wkp.keyType == 3) {
			// PIN, MAC and track keys are laid end to end. For example, with three 16-byte keys
			// the buffer is 48 bytes: PIN at 0–15, MAC at 16–31 and track at 32–47. Types 1 and 2
			// must arrive before type 3, or their slots hold whatever was stored before.
			byte[] trackKeylist = new byte[pinkey.length + macKey.length
					+ trackKey.length];
			System.arraycopy(pinkey, 0, trackKeylist, 0, pinkey.length);
			System.arraycopy(macKey, 0, trackKeylist, 0 + pinkey.length,
					macKey.length);
			System.arraycopy(trackKey, 0,
					trackKeylist, 0 + pinkey.length + macKey.length,
					trackKey.length);

			return Controler.LoadWorkKey(KEYINDEX.INDEX0, WORKKEYTYPE.DOUBLEMAG,
					trackKeylist, trackKeylist.length);
		} 
		// Types 1 and 2 only store their key here, and MF60DeviceImpl reports this null as
		// success.
		return null;

	}

}
