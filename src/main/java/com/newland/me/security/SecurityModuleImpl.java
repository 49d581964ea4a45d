/*
 * Implements the generic SecurityModule contract on top of device commands. Each data-returning
 * method runs one command through the inherited execute, casts the reply to that command's
 * response class and maps it to an AuthenticationResult, a hex string, a DeviceInfo or raw bytes.
 * No fields are held here; the DeviceContext given to the constructor is passed on to
 * AbstractCardModule. Missing authentication replies become FAILED results, while the device-info
 * and random calls use the reply directly. Server identification and the update methods throw
 * UnsupportedOperationException.
 */
package com.newland.me.security;

import com.newland.me.command.security.AsymmetricDataCommand;
import com.newland.me.command.security.AsymmetricDataCommand.AsymmetricDataResponse;
import com.newland.me.command.security.BidirectionalAuthCommand;
import com.newland.me.command.security.BidirectionalAuthCommand.BidirectionalAuthResponse;
import com.newland.me.command.security.DeviceIdentifyCommand;
import com.newland.me.command.security.DeviceIdentifyCommand.DeviceIdentifyResponse;
import com.newland.device.info.DeviceInfoResponse;
import com.newland.me.deviceinfo.DeviceInfoAudioCommand;
import com.newland.me.deviceinfo.DeviceInfoAudioCommand.DeviceInfoAudioResponse;
import com.newland.me.command.security.SecurityRandomCommand;
import com.newland.me.command.security.SecurityRandomCommand.SecurityRandomResponse;
import com.newland.me.command.security.SetCsnCommand;
import com.newland.mtype.DeviceInfo;
import com.newland.mtype.ModuleType;
import com.newland.mtype.module.common.security.AuthDataMode;
import com.newland.mtype.module.common.security.AuthenticationResult;
import com.newland.mtype.module.common.security.AuthenticationType;
import com.newland.mtype.module.common.security.CertifiedModel;
import com.newland.mtype.module.common.security.SecurityModule;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.AbstractCardModule;
import com.newland.mtypex.DeviceContext;

public class SecurityModuleImpl extends AbstractCardModule implements
		SecurityModule {

	public SecurityModuleImpl(DeviceContext context) {
		super(context);
	}

	@Override
	public AuthenticationResult bidirectionalAuthentication(AuthenticationType authenticationType, AuthDataMode authDataMode, int authKeyIndex, int delayTimes, byte[] acceptData, byte[] extData, byte[] iv) {
		// When the reply is null the method builds a FAILED result with null data instead of
		// returning null, so callers can always read a result code.
		BidirectionalAuthResponse response = (BidirectionalAuthResponse) execute(new BidirectionalAuthCommand(authenticationType,
				authDataMode, authKeyIndex, delayTimes, acceptData, extData,iv));
		AuthenticationResult result = null;
		if(response!=null){
			result = new AuthenticationResult(
					response.getResultCode(), response.getResultData());
		} else {
			result = new AuthenticationResult(
					AuthenticationResult.ResultCode.FAILED, null);
		}
		 return result;
	}

	@Override
	public String deviceIdentify(CertifiedModel certifiedModel, byte[] randomNum) {
		// Only the identify data is returned, hex-encoded: bytes {0x12, 0x34} give "1234". A null
		// reply or missing identify data yields null.
		DeviceIdentifyResponse response = (DeviceIdentifyResponse) execute(new DeviceIdentifyCommand(certifiedModel, randomNum));
		String  rsp = null;
		if(response!=null && response.getIdentifyData()!=null)
			rsp = ISOUtils.hexString(response.getIdentifyData());
		return rsp;
	}

	@Override
	public AuthenticationResult generateAsymmetricData(int authKeyIndex, int pinKeyUpdateKeyIndex, int dataKeyUpdateKeyIndex) {
		// The success branch passes the reply's ext data into the result. The failure branch has
		// no ext data and a null result body.
		AsymmetricDataResponse response = (AsymmetricDataResponse) execute(
				new AsymmetricDataCommand((byte)2,authKeyIndex,pinKeyUpdateKeyIndex, dataKeyUpdateKeyIndex));
		AuthenticationResult result = null;
		if(response!=null){
			result = new AuthenticationResult(
					response.getResultCode(),response.getResultData(), response.getExtData());
		} else {
			result = new AuthenticationResult(
					AuthenticationResult.ResultCode.FAILED, null);
		}
		 return result;
	}

	@Override
	public String getExModuleType() {
		return null;
	}

	@Override
	public DeviceInfo getDeviceInfo() {
		// Executes a DeviceInfoResponse built from a single zero byte and casts the reply to
		// DeviceInfoData before converting it.
		return ((DeviceInfoResponse.DeviceInfoData) execute(new DeviceInfoResponse(new byte[]{0}))).toDeviceInfo();
	}

	@Override
	public DeviceInfo getDeviceInfoByAudio() {
		// Uses the audio command with the same one-byte zero payload; its response type builds the
		// DeviceInfo itself.
		return ((DeviceInfoAudioResponse) execute(new DeviceInfoAudioCommand(new byte[]{0}))).buildDeviceInfo();
	}
	@Override
	public boolean isStandardModule() {
		return true;
	}

	@Override
	public ModuleType getStandardModuleType() {
		return ModuleType.COMMON_SECURITY;
	}

	@Override
	public void serverIdentify(CertifiedModel certifiedModel, byte[] response){
		// Like the four update methods below, this throws before any command is built.
		throw new UnsupportedOperationException("not support this method yet!");
	}

	@Override
	public void updateDeviceInfo(byte[] newDeviceInfo) {
		throw new UnsupportedOperationException("not support this method yet!");
		
	}

	@Override
	public void updateIdentifySecurity(CertifiedModel model,byte[] params) {
		throw new UnsupportedOperationException("not support this method yet!");
		
	}

	@Override
	public void updatePinPublicKey(byte[] pinPublicKey) {
		throw new UnsupportedOperationException("not support this method yet!");
		
	}

	@Override
	public void updateTrackPublicKey(byte[] trackPublicKey) {
		throw new UnsupportedOperationException("not support this method yet!");
		
	}

	@Override
	public void setCSN(String csn) {
		// Sends the CSN string together with the fixed byte value 4.
		execute(new SetCsnCommand((byte)4,csn));
	}

	@Override
	public byte[] getSecurityRandom() {
		// The random bytes come straight from SecurityRandomResponse, without the hex conversion
		// used by deviceIdentify.
		return ((SecurityRandomResponse) execute(new SecurityRandomCommand())).getRandom();
	}

}
