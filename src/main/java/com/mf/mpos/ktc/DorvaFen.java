/*
 * Implements each ktc call as one request/response exchange with the device. A method builds a
 * FunctionReq whose constructor writes a function number as tag 0. It appends its arguments as
 * further TLVs, and function sends the request as message 0x9010. The reply is wrapped in a
 * FunctionRes, and chosen reply tags are copied into its params as hex strings. getRet then
 * returns the response-code map with those params under respData.
 */
package com.mf.mpos.ktc;

import android.content.Context;
import android.util.Log;

import com.dorvafen.message.MessageComm;
import com.dorvafen.message.MessageRequest;
import com.dorvafen.message.MessageResponse;

import java.util.HashMap;
import java.util.Map;

public class DorvaFen implements IApi
{
	private static final String TAG = "KtcApi";
	public Context context;

	public DorvaFen(Context context)
	{
		this.context = context;
	}

	public static IApi api;

	public static IApi getInstance(Context context)
	{
		// The first call fixes the instance with the application context; later calls return it
		// and ignore their argument.
		if (api == null) api = new DorvaFen(context.getApplicationContext());
		return api;
	}

	public FunctionRes function(FunctionReq req)
	{
		// Passes 10000 as the timeout; ktcTest5 calls the two-argument form with 15000 instead.
		return function(req, 10000);
	}

	public FunctionRes function(FunctionReq req, int timeout)
	{
		// Frame 1 of a new stack trace is this method's caller, so the log names the ktc method
		// that issued the request. When the call comes through the one-argument overload, the
		// logged name is function.
		StackTraceElement[] stack = new Exception().getStackTrace();
		String method = stack[1].getMethodName();
		Log.d(TAG, method);

		Map<String, Object> ret = new HashMap<String, Object>();

		MessageRequest messageRequest = new MessageRequest(0x9010);
		// Passes the buffer together with its fill index, which marks the end of the encoded TLVs.
		messageRequest.setData(req.getReq(), req.getIndex());

		MessageResponse messageResponse = MessageComm.transact(messageRequest, timeout);

		return new FunctionRes(messageResponse);
	}

	@Override
	public Map<String, Object> ktcEncryptCardInfo(String cardInfo, String mobileNr)
	{
		// Card info and mobile number are sent as raw string bytes, not hex-decoded, and the
		// encrypted result is read back from reply tag 1.
		FunctionReq req = new FunctionReq(4);
		req.tlv_add(1, cardInfo);
		req.tlv_add(2, mobileNr);

		FunctionRes res = function(req);
		res.sethex(1, "ucpDestCardInfo");
		return res.getRet();
	}

	@Override
	public Map<String, Object> ktcEncryptTransmitRandomNo(String randomNo, String orderNo)
	{
		FunctionReq req = new FunctionReq(1);
		// Both hex strings are concatenated and sent as a single tag-1 value.
		req.tlv_add_hex(1, randomNo + orderNo);
		return function(req).getRet();
	}

	@Override
	public Map<String, Object> ktcLoadInitKey(String ktck, String ktcv)
	{
		FunctionReq req = new FunctionReq(3);
		req.tlv_add_hex(1, ktck);
		req.tlv_add_hex(2, ktcv);
		return function(req).getRet();
	}

	@Override
	public Map<String, Object> ktcMakeFileHash(String fileName)
	{
		FunctionReq req = new FunctionReq(9);
		req.tlv_add_hex(1, fileName);
		return function(req).getRet();
	}

	@Override
	public Map<String, Object> ktcRead1kRawAppHash()
	{
		FunctionReq req = new FunctionReq(8);

		FunctionRes res = function(req);

		res.sethex(1, "ucpDestAhsData");
		return res.getRet();
	}

	@Override
	public Map<String, Object> ktcRead1kRawFutureKey(int index)
	{
		FunctionReq req = new FunctionReq(14);
		// The index goes out as a 4-byte little-endian integer, so 2 becomes 02 00 00 00.
		req.tlv_add(1, index);

		FunctionRes res = function(req);

		res.sethex(1, "ucpDestFk");
		return res.getRet();
	}

	@Override
	public Map<String, Object> ktcRead1kRawKek()
	{
		FunctionReq req = new FunctionReq(16);

		FunctionRes res = function(req);

		res.sethex(1, "ucpDestKek");
		return res.getRet();
	}

	@Override
	public Map<String, Object> ktcRead1kRawPublicKey()
	{
		FunctionReq req = new FunctionReq(12);

		FunctionRes res = function(req);

		res.sethex(1, "ucpDestPk");
		res.sethex(2, "ucpDestPv");
		return res.getRet();
	}

	@Override
	public Map<String, Object> ktcSave1kRawAppHash(String appHash)
	{
		FunctionReq req = new FunctionReq(7);
		req.tlv_add_hex(1, appHash);
		return function(req).getRet();
	}

	@Override
	public Map<String, Object> ktcSave1kRawFutureKey(String futureKey)
	{
		FunctionReq req = new FunctionReq(13);
		req.tlv_add_hex(1, futureKey);
		// Tag 2 carries the decoded key's byte length; a 32-character hex string gives 16.
		req.tlv_add(2, futureKey.length() / 2);
		return function(req).getRet();
	}

	@Override
	public Map<String, Object> ktcSave1kRawKek(String kek)
	{
		FunctionReq req = new FunctionReq(15);
		req.tlv_add_hex(1, kek);
		return function(req).getRet();
	}

	@Override
	public Map<String, Object> ktcSave1kRawPublicKey(String publicKey)
	{
		FunctionReq req = new FunctionReq(11);
		req.tlv_add_hex(1, publicKey);
		return function(req).getRet();
	}

	@Override
	public Map<String, Object> ktcCheckKeyIntegrity()
	{
		// Sends only the function number, with no argument TLVs.
		FunctionReq req = new FunctionReq(6);
		return function(req).getRet();
	}

	@Override
	public Map<String, Object> ktcCheckRenewKey(String renewKey)
	{
		FunctionReq req = new FunctionReq(5);
		req.tlv_add(1, renewKey);
		return function(req).getRet();
	}

	@Override
	public Map<String, Object> ktcSHA256Encrpyt(String data)
	{
		FunctionReq req = new FunctionReq(17);
		req.tlv_add_hex(1, data);
		// Tag 3, not 2, holds the decoded data length here, and the digest comes back in reply tag
		// 1.
		req.tlv_add(3, data.length() / 2);
		FunctionRes res = function(req);
		res.sethex(1, "sha256");
		return res.getRet();
	}

	@Override
	public Map<String, Object> ktcCrossCertification(String data)
	{
		FunctionReq req = new FunctionReq(0);
		req.tlv_add_hex(1, data);

		FunctionRes res = function(req);
		// Puts the tag-0 status under "return" in params, as the constructor also does when that
		// tag is present.
		res.returnint();
		return res.getRet();
	}

	@Override
	public Map<String, Object> ktcGetPublicKeyVersion()
	{
		FunctionReq req = new FunctionReq(10);
		return function(req).getRet();
	}

	@Override
	public Map<String, Object> ktcKeyVerification(String idEncrypt, String ipekData, String ipekCheckValue)
	{
		FunctionReq req = new FunctionReq(2);
		req.tlv_add_hex(1, idEncrypt);
		req.tlv_add_hex(2, ipekData);
		// Tag 3 gives the IPEK byte count. Four reply tags, including the length in tag 3, are
		// mapped back as hex strings.
		req.tlv_add(3, ipekData.length() / 2);
		req.tlv_add_hex(4, ipekCheckValue);
		FunctionRes res = function(req);
		res.sethex(1, "ucpDestHash");
		res.sethex(2, "ucpDestKsn");
		res.sethex(3, "ucpDestIpekLen");
		res.sethex(4, "ucpDestIpekData");
		return res.getRet();
	}

	@Override
	public  Map<String, Object> ktcTest5()
	{
		FunctionReq req = new FunctionReq(0x12);
		// This call waits up to 15000 instead of the 10000 default.
		return function(req, 15000).getRet();
	}

	@Override
	public  Map<String, Object> ktcTest6(String sn)
	{
		FunctionReq req = new FunctionReq(0x13);
		req.tlv_add(1, sn);
		return function(req).getRet();
	}

	@Override
	public  Map<String, Object> ktcTest7(String t, String d)
	{
		FunctionReq req = new FunctionReq(0x14);
		req.tlv_add(1, t);
		req.tlv_add(2, d);
		return function(req).getRet();
	}

	@Override
	public  Map<String, Object> ktcTest8(String t, String k)
	{
		FunctionReq req = new FunctionReq(0x15);
		req.tlv_add(1, t);
		req.tlv_add(2, k);
		FunctionRes res = function(req);
		// The key returned in reply tag 1 is exposed as a hex string under RandomKey.
		res.sethex(1, "RandomKey");
		return res.getRet();
	}

	@Override
	public  Map<String, Object> ktcTest9(String i, String d)
	{
		FunctionReq req = new FunctionReq(0x16);
		req.tlv_add(1, i);
		req.tlv_add(2, d);
		return function(req).getRet();
	}

}
