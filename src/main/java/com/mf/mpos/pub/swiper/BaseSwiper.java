/*
 * Drives a single card read on a payment terminal through the static Controler API and gathers the
 * card data into a SwiperInfo. StartCSwiper resets the reader and waits for a swipe, insert or
 * tap. It then either reads magnetic tracks via fillMagCardInfo, or starts an EMV session and
 * reads chip tags, switching to a stripe read on fallback. A successful chip read leaves the EMV
 * session open; EmvDealOnlineRsp later passes the host reply back to the card and closes the
 * session with EndEmv. Progress text goes through ShowMsg to the registered ISwiperMsg listener,
 * or to a toast when none is set.
 */
package com.mf.mpos.pub.swiper;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.mf.mpos.pub.CommEnum;
import com.mf.mpos.pub.Controler;
import com.mf.mpos.pub.EmvTagDef;
import com.mf.mpos.pub.EmvTlvData;
import com.mf.mpos.pub.result.EmvDealOnlineRspResult;
import com.mf.mpos.pub.result.GetEmvDataResult;
import com.mf.mpos.pub.result.GetEmvICDataResult;
import com.mf.mpos.pub.result.OpenCardReaderResult;
import com.mf.mpos.pub.result.ReadMagcardResult;
import com.mf.mpos.pub.result.StartEmvResult;
import com.mf.mpos.util.Misc;
import com.dorvafen.message.MessageComm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

public class BaseSwiper implements ISwiper{

	private String TAG = "BaseSwiper";
	
	
	/**
	 * Listener for progress text; it may be null, in which case ShowMsg shows a toast instead.
	 */
	private ISwiperMsg imsg = null;
	
	/**
	 * Static accessor used by the Runnable in ShowMsg to reach this instance's listener.
	 */
	public static ISwiperMsg getSwiperMsg(BaseSwiper p){
		return p.imsg;
	}
	
	public BaseSwiper(ISwiperMsg imsg){
		this.imsg = imsg;
	}
	
	
	/**
	 * Display label per transaction type, passed to OpenCardReader as the prompt title. The
	 * instance initializer below picks the language from Controler.locale once, at construction,
	 * so a later locale change does not relabel an existing swiper; a type with no entry yields
	 * null.
	 */
	private HashMap<CommEnum.TRANSTYPE,String> transnames = new HashMap<CommEnum.TRANSTYPE, String>();
	{
		if(Controler.locale.equals(Locale.ENGLISH)){
			transnames.put(CommEnum.TRANSTYPE.FUNC_BALANCE, 	"Balance");
			transnames.put(CommEnum.TRANSTYPE.FUNC_SALE, 		"Sale");
			transnames.put(CommEnum.TRANSTYPE.FUNC_PREAUTH, 	"Preauth");
			transnames.put(CommEnum.TRANSTYPE.FUNC_AUTHSALE, 	"AuthSale");
			transnames.put(CommEnum.TRANSTYPE.FUNC_REFUND, 		"Refund");
			transnames.put(CommEnum.TRANSTYPE.FUNC_VOID_SALE, 	"VoidSale");
			transnames.put(CommEnum.TRANSTYPE.FUNC_VOID_PREAUTH,"VoidPreauth");
			transnames.put(CommEnum.TRANSTYPE.FUNC_VOID_AUTHSALE,"VoidAuthSale");
			transnames.put(CommEnum.TRANSTYPE.FUNC_VOID_REFUND,	"Refund");
		}else{
			transnames.put(CommEnum.TRANSTYPE.FUNC_BALANCE, 	"余额查询");
			transnames.put(CommEnum.TRANSTYPE.FUNC_SALE, 		"消费");
			transnames.put(CommEnum.TRANSTYPE.FUNC_PREAUTH, 	"预授权");
			transnames.put(CommEnum.TRANSTYPE.FUNC_AUTHSALE, 	"预授权完成");
			transnames.put(CommEnum.TRANSTYPE.FUNC_REFUND, 		"退货");
			transnames.put(CommEnum.TRANSTYPE.FUNC_VOID_SALE, 	"消费撤销");
			transnames.put(CommEnum.TRANSTYPE.FUNC_VOID_PREAUTH,"预授权撤销");
			transnames.put(CommEnum.TRANSTYPE.FUNC_VOID_AUTHSALE,"预授权完成撤销");
			transnames.put(CommEnum.TRANSTYPE.FUNC_VOID_REFUND,	"撤销退货");
		}
	}

	/**
	 * Feeds the host's online reply back to the card and returns true only when communication
	 * succeeded and the auth result is SUCC. Empty data skips the device call and returns false.
	 * EndEmv runs in both cases, closing the session StartCSwiper left open.
	 */
	@Override
	public boolean EmvDealOnlineRsp(boolean rspFlag, byte[] data){
		boolean ret = false;
		EmvDealOnlineRspResult dealEmvrsp = null;
		if (data.length > 0) {
			dealEmvrsp = Controler.EmvDealOnlineRsp(rspFlag, data, data.length);
			if (dealEmvrsp.commResult.equals(CommEnum.COMMRET.NOERROR)
					&& dealEmvrsp.authResult
							.equals(CommEnum.EMVDEALONLINERSP.SUCC)) {
				ret = true;
			}
		}
		Controler.EndEmv();
		return ret;

	}
	
	
	/**
	 * Posts the text to the main looper so the toast or listener runs on the UI thread; with no
	 * application context the message is dropped.
	 */
	public void ShowMsg(final String msg) {
		if(MessageComm.appContext==null){
			return;
		}
		Handler handler = new Handler(MessageComm.appContext.getMainLooper());
		handler.post(new Runnable() {
			@SuppressLint("ShowToast")
			@Override
			public void run() {
				if(getSwiperMsg(BaseSwiper.this)!=null){
					getSwiperMsg(BaseSwiper.this).onShowMsg(msg);
				}else{
					Toast.makeText(MessageComm.appContext, msg, Toast.LENGTH_SHORT).show();
				}
				
			}
		});
	}
	
	
	/**
	 * Convenience overload that packs its arguments into a StartCSwiperParam with null tags, so
	 * the default tag set for the transaction type is read.
	 */
	@Override
	public SwiperInfo StartCSwiper(long amount, CommEnum.TRANSTYPE transtype, int timeout,
			boolean trackEncry) {
		StartCSwiperParam param = new StartCSwiperParam();
		param.setAmount(amount);
		param.setTransType(transtype);
		param.setTimeout(timeout);
		param.setTrackencry(trackEncry);
		param.setTags(null);
		// For manufacturer ID 9 the MAC flag and track encryption are forced on, overriding the
		// caller's trackEncry.
		if(Controler.s_nManufacturerID == 9){
			param.setGetmac(true);
			param.setTrackencry(true);
		}
		return StartCSwiper(param);
	}
	/**
	 * Runs the whole read synchronously, blocking on each device call. sInfo.result is overwritten
	 * after every call, so on return it holds the status of the last step tried: a good card open
	 * followed by a failed GetEmvData leaves the GetEmvData error.
	 */
	@Override
	public SwiperInfo StartCSwiper(StartCSwiperParam param){
		long amount = param.getAmount();
		CommEnum.TRANSTYPE transtype = param.getTransType();
		int timeout = param.getTimeout();
		boolean trackEncry = param.isTrackencry();
		Log.w(TAG, "StartCSwiper "+(int) Controler.s_nManufacturerID);
		SwiperInfo sInfo = new SwiperInfo();

		ShowMsg(Controler.locale.equals(Locale.ENGLISH)?"Resetting the card reader..":"Resetting card reader..");
		Controler.ResetPos();

		OpenCardReaderResult openCardrst = null;
		// A CHECKERR card type with good communication makes the prompt and read repeat, with no
		// retry limit; any other card type or a communication error ends the loop.
		do{
			ShowMsg(Controler.locale.equals(Locale.ENGLISH)?"Please insert card or credit card..":"Please insert or swipe card..");
			openCardrst = Controler.OpenCardReader(
					transnames.get(transtype), amount, timeout,
					CommEnum.OPENCARDTYPE.MAG_IC_RFID,"");
			//刷卡错误，再重新刷卡
		}while(openCardrst.commResult
				.equals(CommEnum.COMMRET.NOERROR)
				&& openCardrst.cardType
						.equals(CommEnum.SWIPECARDTYPE.CHECKERR));
		// Start of the elapsed time logged on return; it excludes the reset and the card wait.
		long bt = System.currentTimeMillis();
		// Communication status is mapped first; only when it is NOERROR is the card type folded in
		// by Error.SWIPECARDTYPE.
		sInfo.result = Error.COMMRET(openCardrst.commResult);
		
		if (openCardrst.commResult
				.equals(CommEnum.COMMRET.NOERROR)) {
			sInfo.result = Error.SWIPECARDTYPE(sInfo.result, openCardrst.cardType);
			
			if (openCardrst.cardType.equals(CommEnum.SWIPECARDTYPE.MAGCARD)) {
				sInfo.isIcCard = false;
				sInfo.isMag = true;
				sInfo.isRfid = false;
				fillMagCardInfo(trackEncry, sInfo);
			} else if (openCardrst.cardType.equals(CommEnum.SWIPECARDTYPE.ICCARD)
					|| openCardrst.cardType.equals(CommEnum.SWIPECARDTYPE.RFID)) {
				ShowMsg(Controler.locale.equals(Locale.ENGLISH)?"Reading card, please don't pull out the card..":"正在读卡，请勿拔卡..");
				StartEmvResult StartEmvrst = Controler.StartEmv(
						amount, 0, transtype,
						CommEnum.ECASHPERMIT.FORBIT, CommEnum.EMVEXECTYPE.FULL,
						CommEnum.FORCEONLINE.YES);

				// This replaces the result from the card-open step with the StartEmv
				// communication result.
				sInfo.result = Error.COMMRET(StartEmvrst.commResult);
				// Cleared when StartEmv ends in something other than SUCC, ONLINE or ACCEPT, or
				// when GetEmvData fails; EndEmv then closes the session below instead of leaving
				// it for EmvDealOnlineRsp.
				boolean isEmv = true;
				if (StartEmvrst.commResult
						.equals(CommEnum.COMMRET.NOERROR)) {
					if (StartEmvrst.execResult
							.equals(CommEnum.STARTEMVRESULT.SUCC)
							|| StartEmvrst.execResult
									.equals(CommEnum.STARTEMVRESULT.ONLINE)
							|| StartEmvrst.execResult
									.equals(CommEnum.STARTEMVRESULT.ACCEPT)) {
						if (openCardrst.cardType
								.equals(CommEnum.SWIPECARDTYPE.RFID)) {
							sInfo.isIcCard = false;
							sInfo.isMag = false;
							sInfo.isRfid = true;
						} else {
							sInfo.isIcCard = true;
							sInfo.isMag = false;
							sInfo.isRfid = false;
						}
						sInfo.isFallBack = false;
						ShowMsg(Controler.locale.equals(Locale.ENGLISH)?"Reading EMV data...":"正在读取EMV数据..");
						GetEmvDataResult sEMVData = null;
						// A null or empty tag list selects the default tag set for the transaction
						// type; otherwise exactly the caller's tags are fetched.
						if(param.getTags()==null || param.getTags().size()==0){
							sEMVData = Controler.GetEmvData(transtype,false);
						}else{
							sEMVData = Controler.GetEmvData(param.getTags(),false);
						}
						sInfo.tlvData  		= 	sEMVData.tlvData;
						sInfo.nDatalen 		= 	sEMVData.nDatalen;
						sInfo.randomdata 	= 	sEMVData.randomdata;
						
						sInfo.result =  Error.COMMRET(sEMVData.commResult);
						if (sEMVData.commResult
								.equals(CommEnum.COMMRET.NOERROR)) {
							// Without track encryption, PAN, sequence number, track-2 equivalent
							// and expiry are fetched as raw TLV tags and parsed here; with it,
							// GetEmvICData returns them as fixed fields.
							if (!trackEncry) {
								List<byte[]> testtaglist = new ArrayList<byte[]>();
								
								testtaglist.add(EmvTagDef.EMV_TAG_5F34_IC_PANSN);
								testtaglist
										.add(EmvTagDef.EMV_TAG_5A_IC_PAN);
								testtaglist
										.add(EmvTagDef.EMV_TAG_57_IC_TRACK2EQUDATA);
								testtaglist
										.add(EmvTagDef.EMV_TAG_5F24_IC_APPEXPIREDATE);
								GetEmvDataResult getEmvDataResult = Controler
										.GetEmvData(testtaglist);
									
								
								// the result is kept on sInfo.result
								sInfo.result = Error.COMMRET(getEmvDataResult.commResult);
								if (getEmvDataResult.commResult
										.equals(CommEnum.COMMRET.NOERROR)) {
									Vector<EmvTlvData> outputTlvArrayList = new Vector<EmvTlvData>();
									Misc.unPackTlv(outputTlvArrayList,
											getEmvDataResult.tlvData,
											getEmvDataResult.nDatalen);
									// Any parse exception is swallowed, keeping fields already
									// set; fields for tags not returned keep their earlier values.
									try {
										for (EmvTlvData e : outputTlvArrayList) {
											if (e.isTag(EmvTagDef.EMV_TAG_5F34_IC_PANSN)) {
												sInfo.pansn = e
														.datahex2asc();
											} else if (e.isTag(EmvTagDef.EMV_TAG_5A_IC_PAN)) {
												sInfo.sPan = e.datahex2asc();
											} else if (e.isTag(EmvTagDef.EMV_TAG_5F24_IC_APPEXPIREDATE)) {
												sInfo.sExpData = e.datahex2asc();
											} else if (e.isTag(EmvTagDef.EMV_TAG_57_IC_TRACK2EQUDATA)) {
												sInfo.sTrack2 = e.datahex2asc();
												
												sInfo.track2Len = sInfo.sTrack2.length();
											}
										}
									} catch (Exception e) {
									}
									// The final expiry comes from Controler.Track2Expiredate,
									// given both the 5F24 value and track 2.
									sInfo.sExpData = Controler.Track2Expiredate(sInfo.sExpData,sInfo.sTrack2);
								}
							} else {
								ShowMsg(Controler.locale.equals(Locale.ENGLISH)?"Reading IC card data..":"正在读取IC卡数据..");
								GetEmvICDataResult emvICData = Controler
										.GetEmvICData();
								
								// the result is kept on sInfo.result
								sInfo.result = Error.COMMRET(emvICData.commResult);
								if (emvICData.commResult
										.equals(CommEnum.COMMRET.NOERROR)) {
									// hex2asc is given twice the byte count, one character per
									// nibble, so an 8-byte field yields 16 characters.
									sInfo.pansn = Misc
											.hex2asc(
													emvICData.PANSN_5F34,
													emvICData.PANSN_5F34.length * 2,
													0, true);
									sInfo.sPan = Misc
											.hex2asc(
													emvICData.PAN_5A,
													emvICData.PAN_5A.length * 2,
													0, true);
									sInfo.sExpData = Misc
											.hex2asc(
													emvICData.APPEXPIREDATE_5F24,
													emvICData.APPEXPIREDATE_5F24.length * 2,
													0,false);
									
									sInfo.sTrack2 = Misc
											.hex2asc(
													emvICData.TRACK2EQUDATA_57,
													emvICData.TRACK2EQUDATA_57.length * 2,
													0, true);
									sInfo.track2Len = sInfo.sTrack2.length();
								}
							}

						} else {
							isEmv = false;
						}
					} else {
						isEmv = false;
					}
					// REJECT or FAIL overrides any earlier status with Error.FAIL.
					if (StartEmvrst.execResult
							.equals(CommEnum.STARTEMVRESULT.REJECT)
							|| StartEmvrst.execResult
									.equals(CommEnum.STARTEMVRESULT.FAIL)) {
						
						sInfo.result =  Error.FAIL;
					}
					// On FALLBACK the magnetic tracks are read instead and flagged as fallback;
					// isEmv is already false here, so the EMV session is ended below.
					if (StartEmvrst.execResult

							.equals(CommEnum.STARTEMVRESULT.FALLBACK)) {
						sInfo.isFallBack = true;
						fillMagCardInfo(trackEncry, sInfo);
						
					}
				}
				if (!isEmv) {
					Controler.EndEmv();
				}

			}else if(openCardrst.cardType.equals(CommEnum.SWIPECARDTYPE.FORCEIC)){
				// The tracks are still read for this card type; isForceic tells the caller which
				// case occurred.
				sInfo.isForceic = true;
				fillMagCardInfo(trackEncry, sInfo);
			}
		}
		Log.w("MessageComm", String.format("StartCSwiper t=%d ", (System.currentTimeMillis()-bt)));
		return sInfo;
	}
	/**
	 * Reads tracks into sInfo: trackEncry picks COMBINED over COMBINED_N, and the PAN is always
	 * requested unmasked. On a communication error only sInfo.result changes, so earlier card
	 * fields remain, and isMag and isRfid are left as the caller set them.
	 */
	public void fillMagCardInfo(boolean trackEncry, SwiperInfo sInfo){
		if (Controler.locale.equals(Locale.ENGLISH))
		{
			ShowMsg("Reading magnetic stripe card information..");
		}else{
			ShowMsg("Reading magnetic stripe card information..");
		}
		ReadMagcardResult readMagrst = Controler.ReadMagcard(
				trackEncry?CommEnum.READCARDTRACK.COMBINED : CommEnum.READCARDTRACK.COMBINED_N,
						CommEnum.PANMASK.NOMASK);
		
		sInfo.result =  Error.COMMRET(readMagrst.commResult);
		if (readMagrst.commResult
				.equals(CommEnum.COMMRET.NOERROR)) {
			sInfo.isIcCard = false;
			sInfo.sPan = readMagrst.sPan;
			sInfo.sExpData = readMagrst.sExpData;
			sInfo.serviceCode = Misc.BytesToStr(readMagrst.serviceCode);
			sInfo.sTrack2 = readMagrst.sTrack2;
			sInfo.sTrack3 = readMagrst.sTrack3;
			sInfo.track2Len = readMagrst.track2Len;
			sInfo.track3Len = readMagrst.track3Len;
			sInfo.randomdata = readMagrst.randomdata;
		}
	}
	
}
