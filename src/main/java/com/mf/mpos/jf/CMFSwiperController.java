/*
 * Drives a card reader through the Controler and MessageComm calls and reports every outcome to a
 * CMFSwiperStateChangedListener instead of through return values. Callers connect with
 * connectBluetoothDevice or connectCSwiper, then call setAmount, then startCSwiper. startCSwiper
 * uses the device version string to pick one of two read paths. readSwipeCard opens the reader and
 * exchanges raw request messages for magnetic or chip cards, while startCSwiper_mpos hands a
 * ReadCardParam to Controler.ReadCard. Both paths read the amount and transaction type stored by
 * setAmount, and a chip host response is passed back through sendOnlineProcessResult.
 */
package com.mf.mpos.jf;

import android.content.Context;
import android.util.Log;

import com.mf.mpos.pub.CommEnum;
import com.mf.mpos.pub.Controler;
import com.mf.mpos.pub.EmvTagDef;
import com.mf.mpos.pub.param.ReadCardParam;
import com.mf.mpos.pub.result.CalMacResult;
import com.mf.mpos.pub.result.EmvDealOnlineRspResult;
import com.mf.mpos.pub.result.OpenCardReaderResult;
import com.mf.mpos.pub.result.ReadCardResult;
import com.mf.mpos.pub.result.ReadPosInfoResult;
import com.mf.mpos.pub.result.StartEmvResult;
import com.mf.mpos.util.Misc;
import com.dorvafen.message.MessageComm;
import com.dorvafen.message.MessageResponse;
import com.dorvafen.message.MessageRequest;

import java.util.ArrayList;
import java.util.List;

public class CMFSwiperController
{
	private Context cxt;
	/**
	 * Device info whose posVer chooses the read path in startCSwiper; public, so callers can read
	 * it as well.
	 */
	public ReadPosInfoResult posInfo;
	private CMFSwiperStateChangedListener listener;
	private String TAG = "CMFSwiperController";
	/**
	 * Parsed from the string given to setAmount; 0 until setAmount runs, and sent as is by both
	 * read paths.
	 */
	private long amount;
	private String amountDescribe;
	private String currencyCode;
	/**
	 * Null until setAmount runs; passed to StartEmv and to ReadCardParam.
	 */
	private CommEnum.TRANSTYPE transactionType;

	public CMFSwiperController(Context context, CMFSwiperStateChangedListener l)
	{
		this.listener = l;
		this.cxt = context;

		// Assigns the static Controler listener, so each new instance replaces the one set by an
		// earlier instance; the callbacks forward plug events to this instance's listener.
		Controler.listener = new Controler.IControlerListener()
		{
			@Override
			public void device_Plugin(String szOutMsg)
			{
				Log.i(TAG, "listener device_Plugin " + szOutMsg);
				listener.onDevicePlugged();
			}

			@Override
			public void device_Plugout(String szOutMsg)
			{
				Log.i(TAG, "listener device_Plugout " + szOutMsg);
				listener.onDeviceUnplugged();
			}
		};
	}

	/**
	 * Builds the tag list that startCSwiper_mpos asks ReadCard to return. The chip branch of
	 * readSwipeCard builds its own, slightly different list inline, so a tag added here is not
	 * requested on that path.
	 */
	private List<byte[]> gettags()
	{
		List<byte[]> tags = new ArrayList<byte[]>();
		tags.add(EmvTagDef.EMV_TAG_9F06_TM_AID);
		tags.add(EmvTagDef.EMV_TAG_9F26_IC_AC);
		tags.add(EmvTagDef.EMV_TAG_9F27_IC_CID);
		tags.add(EmvTagDef.EMV_TAG_9F10_IC_ISSAPPDATA);
		tags.add(EmvTagDef.EMV_TAG_9F37_TM_UNPNUM);
		tags.add(EmvTagDef.EMV_TAG_9F36_IC_ATC);
		tags.add(EmvTagDef.EMV_TAG_95_TM_TVR);
		tags.add(EmvTagDef.EMV_TAG_9A_TM_TRANSDATE);
		tags.add(EmvTagDef.EMV_TAG_9C_TM_TRANSTYPE);
		tags.add(EmvTagDef.EMV_TAG_9F02_TM_AUTHAMNTN);
		tags.add(EmvTagDef.EMV_TAG_5F2A_TM_CURCODE);
		tags.add(EmvTagDef.EMV_TAG_82_IC_AIP);
		tags.add(EmvTagDef.EMV_TAG_9F1A_TM_CNTRYCODE);
		tags.add(EmvTagDef.EMV_TAG_9F03_TM_OTHERAMNTN);
		tags.add(EmvTagDef.EMV_TAG_9F33_TM_CAP);
		tags.add(EmvTagDef.EMV_TAG_9F74_IC_EC_IAC);
		tags.add(EmvTagDef.EMV_TAG_9F34_TM_CVMRESULT);
		tags.add(EmvTagDef.EMV_TAG_9F35_TM_TERMTYPE);
		tags.add(EmvTagDef.EMV_TAG_9F1E_TM_IFDSN);
		tags.add(EmvTagDef.EMV_TAG_84_IC_DFNAME);
		tags.add(EmvTagDef.EMV_TAG_9F09_TM_APPVERNO);
		tags.add(EmvTagDef.EMV_TAG_9F41_TM_TRSEQCNTR);
		tags.add(EmvTagDef.EMV_TAG_9F63_TM_BIN);

		tags.add(EmvTagDef.EMV_TAG_5F34_IC_PANSN);
		tags.add(EmvTagDef.EMV_TAG_5A_IC_PAN);
		tags.add(EmvTagDef.EMV_TAG_57_IC_TRACK2EQUDATA);
		tags.add(EmvTagDef.EMV_TAG_5F24_IC_APPEXPIREDATE);
		tags.add(EmvTagDef.EMV_TAG_9F21_TM_TRANSTIME);
		tags.add(EmvTagDef.EMV_TAG_9F40_TM_CAP_AD);
		tags.add(EmvTagDef.EMV_TAG_9B_TM_TSI);
		tags.add(EmvTagDef.EMV_TAG_9F12_IC_APNAME);
		tags.add(EmvTagDef.EMV_TAG_50_IC_APPLABEL);
		tags.add(EmvTagDef.EMV_TAG_9F39_TM_POSENTMODE);
		
		return tags;
	}

	public void readSwipeCard(int flags, byte[] random1, byte[] random2, int timeout_sec)
	{
		listener.onWaitingForCardSwipe();
		// Waits up to timeout_sec for a swiped or inserted card; the returned cardType selects the
		// branch below, including user cancel and timeout.
		OpenCardReaderResult rr = Controler.OpenCardReader(" ", amount, timeout_sec, CommEnum.OPENCARDTYPE.COMBINED, "");
		if (!rr.commResult.equals(CommEnum.COMMRET.NOERROR))
		{
			listener.onError(1, rr.commResult.toDisplayName());
			return;
		}

		if (rr.cardType.equals(CommEnum.SWIPECARDTYPE.MAGCARD))
		{
			// Writes random1 as a field, then random2 as raw bytes. The response is read strictly
			// in sequence, so each read below must match the device's field layout in order.
			MessageRequest mr = new MessageRequest(32773);
			mr.putField(random1);
			mr.putBytes(random2);
			MessageResponse mp = MessageComm.transact(mr);
			CommEnum.COMMRET result = mp.getCommResult();
			if (result == CommEnum.COMMRET.NOERROR)
			{
				// A first byte of 0 means card data follows; any other value ends with error code
				// 2.
				if (mp.readByte() == 0)
				{
					String ksn = mp.readString(36);
					String cardtrackinfo = Misc.hex2asc(mp.readVarBytes());
					byte isfallback = mp.readByte();
					int trackinfo2len = 0;
					// Only whether the track-2 flag is nonzero matters; the reported length is
					// then fixed at 24.
					if (mp.readByte() > 0)
						trackinfo2len = 24;
					int trackinfo3len = mp.readByte();
					// The track-3 length is recomputed from the hex track string: two 24-character
					// blocks are subtracted and the rest is halved. For example, a 112-character
					// string gives (112-48)/2 = 32.
					if (trackinfo3len > 0)
						trackinfo3len = (cardtrackinfo.length() - 24 - 24) / 2;
					String randomdata = Misc.hex2asc(mp.readBytes(4));
					String pan = Misc.removef(mp.readField(true));
					String expData = Misc.hex2asc(mp.readBytes(2));
					// skipped response field
					mp.readString(3);
					String pinblock = Misc.hex2asc(mp.readBytes(8));
					// Reports card type "0" with no ICC data and no PAN sequence number.
					listener.onDecodeCompleted("0", ksn, cardtrackinfo, isfallback, trackinfo2len, trackinfo3len, randomdata, pan, expData, "", "0", pinblock, null, false, null, null);
				}
				else
				{
					listener.onError(2, "Card reading failed");
				}
			}
			else
			{
				listener.onError(1, result.toDisplayName());
			}

		}
		else if (rr.cardType.equals(CommEnum.SWIPECARDTYPE.ICCARD))
		{
			listener.onDetectIcc();
			listener.onDecodingStart();
			// Runs the EMV kernel with e-cash forbidden, full processing and forced online; any
			// execResult other than REJECT or FAIL goes on to the tag request.
			StartEmvResult ser = Controler.StartEmv(amount, 0L, transactionType, CommEnum.ECASHPERMIT.FORBIT, CommEnum.EMVEXECTYPE.FULL, CommEnum.FORCEONLINE.YES);
			if (!ser.commResult.equals(CommEnum.COMMRET.NOERROR))
			{
				listener.onError(1, ser.commResult.toDisplayName());
			}
			else if (ser.execResult.equals(CommEnum.STARTEMVRESULT.REJECT) || ser.execResult.equals(CommEnum.STARTEMVRESULT.FAIL))
			{
				listener.onError(3, ser.execResult.name());
			}
			else
			{
				List<byte[]> tags = new ArrayList<byte[]>();
				tags.add(EmvTagDef.EMV_TAG_9F26_IC_AC);
				tags.add(EmvTagDef.EMV_TAG_9F27_IC_CID);
				tags.add(EmvTagDef.EMV_TAG_9F10_IC_ISSAPPDATA);
				tags.add(EmvTagDef.EMV_TAG_9F37_TM_UNPNUM);
				tags.add(EmvTagDef.EMV_TAG_9F36_IC_ATC);
				tags.add(EmvTagDef.EMV_TAG_95_TM_TVR);
				tags.add(EmvTagDef.EMV_TAG_9A_TM_TRANSDATE);
				tags.add(EmvTagDef.EMV_TAG_9C_TM_TRANSTYPE);
				tags.add(EmvTagDef.EMV_TAG_9F02_TM_AUTHAMNTN);
				tags.add(EmvTagDef.EMV_TAG_5F2A_TM_CURCODE);
				tags.add(EmvTagDef.EMV_TAG_82_IC_AIP);
				tags.add(EmvTagDef.EMV_TAG_9F1A_TM_CNTRYCODE);
				tags.add(EmvTagDef.EMV_TAG_9F03_TM_OTHERAMNTN);
				tags.add(EmvTagDef.EMV_TAG_9F33_TM_CAP);
				tags.add(EmvTagDef.EMV_TAG_9F34_TM_CVMRESULT);
				tags.add(EmvTagDef.EMV_TAG_9F35_TM_TERMTYPE);

				tags.add(EmvTagDef.EMV_TAG_84_IC_DFNAME);
				tags.add(EmvTagDef.EMV_TAG_9F09_TM_APPVERNO);
				tags.add(EmvTagDef.EMV_TAG_9F1E_TM_IFDSN);
				tags.add(EmvTagDef.EMV_TAG_9F63_TM_BIN);
				tags.add(EmvTagDef.EMV_TAG_9F41_TM_TRSEQCNTR);

				tags.add(EmvTagDef.EMV_TAG_57_IC_TRACK2EQUDATA);
				tags.add(EmvTagDef.EMV_TAG_4F_IC_AID);
				tags.add(EmvTagDef.EMV_TAG_9F21_TM_TRANSTIME);
				tags.add(EmvTagDef.EMV_TAG_9F39_TM_POSENTMODE);
				tags.add(EmvTagDef.EMV_TAG_9B_TM_TSI);

				tags.add(EmvTagDef.EMV_TAG_9F12_IC_APNAME);
				tags.add(EmvTagDef.EMV_TAG_50_IC_APPLABEL);
				tags.add(EmvTagDef.EMV_TAG_5A_IC_PAN);
				tags.add(EmvTagDef.EMV_TAG_5F34_IC_PANSN);
				tags.add(EmvTagDef.EMV_TAG_5F24_IC_APPEXPIREDATE);

				tags.add(EmvTagDef.EMV_TAG_9F40_TM_CAP_AD);

				// Concatenates the tag byte arrays into one buffer in list order; for example,
				// three two-byte tags and one one-byte tag give a 7-byte buffer.
				int totalLen = 0;
				for (byte[] tag : tags)
					totalLen += tag.length;

				byte[] tagsdata = new byte[totalLen];
				int offset = 0;
				for (byte[] tag : tags)
				{
					System.arraycopy(tag, 0, tagsdata, offset, tag.length);
					offset += tag.length;
				}

				// Uses the same layout as the magnetic request plus the tag buffer. The response
				// has no leading status byte and ends with ICC data and the PAN sequence number as
				// variable-length fields.
				MessageRequest mr = new MessageRequest(32774);
				mr.putField(random1);
				mr.putBytes(random2);
				mr.putBytes(tagsdata);
				MessageResponse mp = MessageComm.transact(mr);
				CommEnum.COMMRET result = mp.getCommResult();
				if (result == CommEnum.COMMRET.NOERROR)
				{
					String ksn = mp.readString(36);
					String cardtrackinfo = Misc.hex2asc(mp.readVarBytes());
					byte isfallback = mp.readByte();
					int trackinfo2len = 0;
					if (mp.readByte() > 0)
						trackinfo2len = 24;
					int trackinfo3len = mp.readByte();
					if (trackinfo3len > 0)
						trackinfo3len = (cardtrackinfo.length() - 24 - 24) / 2;
					String randomdata = Misc.hex2asc(mp.readBytes(4));
					String pan = Misc.removef(mp.readField(true));
					String expData = Misc.hex2asc(mp.readBytes(2));
					// skipped response field
					mp.readString(3);
					String pinblock = Misc.hex2asc(mp.readBytes(8));
					String iccdata = Misc.hex2asc(mp.readVarBytes());
					String panseqnum = Misc.hex2asc(mp.readVarBytes());
					listener.onDecodeCompleted("0", ksn, cardtrackinfo, isfallback, trackinfo2len, trackinfo3len, randomdata, pan, expData, "", "1", pinblock, panseqnum, true, null, iccdata);
				}
				else
				{
					listener.onError(1, result.toDisplayName());
				}
			}
			// Ends the EMV session on every chip outcome, including a StartEmv error and a failed
			// request.
			Controler.EndEmv();
		}
		else if (rr.cardType.equals(CommEnum.SWIPECARDTYPE.USERCACEL))
		{
			listener.onTradeCancel();
		}
		else if (rr.cardType.equals(CommEnum.SWIPECARDTYPE.TIMEOVER))
		{
			listener.onTimeout();
		}
		else
		{
			// Any other card type becomes error 4, carrying the type's display name.
			listener.onError(4, rr.cardType.toDisplayName());
		}
	}



	public boolean connectBluetoothDevice(int bluetoothDevclass, String devaddress)
	{
		// Returns the connection state read straight after connectPos with the given address.
		Controler.connectPos(devaddress);
		boolean result = Controler.posConnected();
		if (result)
		{
            // posInfo is refreshed only on a successful Bluetooth connect. startCSwiper reads
            // posInfo.posVer and reads posInfo itself when it is missing; connectCSwiper does not fill posInfo.
            posInfo = Controler.ReadPosInfo2();
		}
		return result;
	}

	public boolean connectCSwiper()
	{
		Controler.connectPos("");
		return Controler.posConnected();
	}

	public void disconnectBT()
	{
		Controler.disconnectPos();
	}

	public String getCSwiperKsn()
	{
		MessageRequest mr = new MessageRequest(32775);
		MessageResponse mp = MessageComm.transact(mr);
		CommEnum.COMMRET result = mp.getCommResult();
		if (result == CommEnum.COMMRET.NOERROR)
		{
			// Joins a 20-character and a 16-character field into 36 characters, the same width the
			// card responses read for their KSN. On a comm error the listener gets code 1 and an
			// empty string is returned.
			String ksn = mp.readString(20) + mp.readString(16);
			listener.onGetKsnCompleted(ksn);
			return ksn;
		}
		listener.onError(1, result.toDisplayName());
		return "";
	}

	public boolean isDevicePresent()
	{
		return Controler.posConnected();
	}

	public void printData(String printdata)
	{
	}

	public void releaseCSwiper()
	{

		Controler.disconnectPos();
	}

	public void restartCSwiper()
	{
		Controler.ResetPos();
	}

	public void sendOnlineProcessResult(String responseCode)
	{
		// Converts the response code string with asc2hex and sends its byte length along with it.
		byte[] rspCode = Misc.asc2hex(responseCode, responseCode.length(), 0);
		EmvDealOnlineRspResult amor = Controler.EmvDealOnlineRsp(true, rspCode, rspCode.length);
		if (amor.commResult.equals(CommEnum.COMMRET.NOERROR))
		{
			// Only SUCC yields onICResponse 0; any other authorization result reports 1 and then
			// error 5 with the result name.
			if (amor.authResult.equals(CommEnum.EMVDEALONLINERSP.SUCC))
				listener.onICResponse(0, null, null);
			else
			{
				listener.onICResponse(1, null, null);
				listener.onError(5, amor.authResult.name());
			}
		}
		else
		{
			listener.onError(1, amor.commResult.toDisplayName());
		}
	}

	public void setAmount(String sAmount, String sAmountDescribe, String sCurrencyCode, CommEnum.TRANSTYPE transType)
	{
		// Long.parseLong throws NumberFormatException for a non-numeric string, before any field
		// is assigned. Must run before startCSwiper, since both read paths use amount and
		// transactionType.
		this.amount = Long.parseLong(sAmount);
		amountDescribe = sAmountDescribe;
		currencyCode = sCurrencyCode;
		transactionType = transType;
	}

	public void startCSwiper(int flags, byte[] random1, byte[] random2, int timeout_sec)
	{
		Misc.traceHex(TAG, "startCSwiper", random1);
		// Reads device info when it is missing or has no version. A version starting with
		// M60M-READER goes to the ReadCard path; anything else goes to the raw message path.
		if (posInfo == null || posInfo.posVer == null)
			posInfo = Controler.ReadPosInfo2();
		if (posInfo.posVer == null)
		{
			listener.onError(1, posInfo.commResult.toDisplayName());
			return;
		}
		if (!posInfo.posVer.startsWith("M60M-READER"))
			readSwipeCard(flags, random1, random2, timeout_sec);
		else
			startCSwiper_mpos(flags, random1, random2, timeout_sec);

	}

	public void startCSwiper_mpos(int flags, byte[] random1, byte[] random2, int timeout_sec)
	{
		ReadCardParam rcp = new ReadCardParam();
		rcp.setAmount(amount);
		rcp.setTransName(amountDescribe);
		rcp.setTransType(transactionType);
		// Turns PIN entry on. The step callback maps step 1 to waiting-for-card and step 2 to chip
		// detected, and ignores other steps.
		rcp.setPinInput((byte) 1);
		rcp.setOnSteplistener(new ReadCardParam.onStepListener()
		{
			@Override
			public void onStep(byte step)
			{
				if (step == 1)
				{
					listener.onWaitingForCardSwipe();
				}
				else if (step == 2)
				{
					listener.onDetectIcc();
				}
			}
		});
		rcp.setTags(gettags());
		// random1 becomes the lsh string, which is appended to the PIN block string below.
		rcp.setLsh(new String(random1));
		ReadCardResult rr = Controler.ReadCard(rcp);
		if (rr.isSucc())
		{
			String ksn = rr.ksn;
			String cardtrackinfo = rr.track2;
			int trackinfo2len = 0;
			if (rr.track2Len > 0)
				trackinfo2len = 24;
			int trackinfo3len = rr.track3Len;
			if (trackinfo3len > 0)
				trackinfo3len = (cardtrackinfo.length() - 24 - 24) / 2;
			String randomdata = rr.randomdata;
			String pan = rr.pan;
			String expData = rr.expData;
			String cardtype = "0";
			int ct = rr.cardType;
			// Maps reader card type 1 to "0", 2 to "1" and 3 to "3"; other values stay "0", and a
			// fallback read overrides the type with "2".
			switch (ct)
			{
			case 1:
				cardtype = "0";
				break;
			case 2:
				cardtype = "1";
				break;
			case 3:
				cardtype = "3";
				break;
			}
			if (rr.fallback)
				cardtype = "2";

			String batterynum = new String(random2);
			// The MAC input joins the hex track data, random data, KSN and random2 as hex, then
			// converts the result back to bytes for X99. The resulting string is the MAC value
			// followed by the MAC random.
			String temp = cardtrackinfo + randomdata + ksn + Misc.hex2asc(random2);
			byte[] pinblockbuffer = Misc.asc2hex(temp, temp.length(), 0);
			CalMacResult cmr = Controler.CalMac(CommEnum.MACALG.ENCRYPTION_MAC_X99, pinblockbuffer, pinblockbuffer.length);
			String mac = new String(cmr.macvalue) + new String(cmr.macrandom);

			String icdata = rr.icData;
			boolean successIccApp = false;
			// Any card type other than 1 counts as a chip application.
			if (rr.cardType != 1)
				successIccApp = true;
			// The PIN block string is the PIN block, random data, "FF" and lsh in that order; with
			// no PIN entered, 24 F characters are sent instead.
			temp = rr.pinblock + randomdata + "FF" + rcp.getLsh();
			if (rr.pinblock == null || rr.pinblock.length() == 0)
				temp = "FFFFFFFFFFFFFFFFFFFFFFFF";
			String pinblock = temp;
			String panseqnum = rr.pansn;
			// Fallback is carried by cardtype, so the fallback argument is 0; the MAC, ICC data,
			// PIN block and PAN sequence number fill the later arguments.
			listener.onDecodeCompleted("0", ksn, cardtrackinfo, 0, trackinfo2len, trackinfo3len, randomdata, pan, expData, "", cardtype, mac, icdata, successIccApp, pinblock, panseqnum);
		}
		else
		{
			listener.onError(1, rr.commResult.toDisplayName());
		}
	}

	public void stopCSwiper()
	{
		Controler.CancelComm();
	}
}
