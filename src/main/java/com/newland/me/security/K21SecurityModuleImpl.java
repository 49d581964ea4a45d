/*
 * Exposes the terminal's security functions as K21SecurityModule calls. Each operation builds one
 * command object and runs it through the inherited execute. Methods that return data cast the
 * reply to that command's response type and turn it into an AuthenticationResult, a hex string, a
 * DeviceInfo or raw bytes. The class holds no fields of its own; device access goes through the
 * DeviceContext handed to the base class. Server identification and the four update methods throw
 * UnsupportedOperationException.
 */
package com.newland.me.security;

import com.newland.me.command.device.confirm.ConfirmIm81Command;
import com.newland.me.command.security.AsymmetricDataCommand;
import com.newland.me.command.security.AsymmetricDataCommand.AsymmetricDataResponse;
import com.newland.me.command.security.BidirectionalAuthCommand;
import com.newland.me.command.security.BidirectionalAuthCommand.BidirectionalAuthResponse;
import com.newland.me.command.security.DeviceIdentifyCommand;
import com.newland.me.command.security.DeviceIdentifyCommand.DeviceIdentifyResponse;
import com.newland.device.info.DeviceInfoResponse;
import com.newland.me.deviceinfo.DeviceInfoAudioCommand;
import com.newland.me.deviceinfo.DeviceInfoAudioCommand.DeviceInfoAudioResponse;
import com.newland.me.command.security.KeySoundCommand;
import com.newland.me.command.security.SecurityRandomCommand;
import com.newland.me.command.security.SecurityRandomCommand.SecurityRandomResponse;
import com.newland.me.command.security.SetCsnCommand;
import com.newland.mtype.DeviceInfo;
import com.newland.mtype.ModuleType;
import com.newland.mtype.module.common.security.AuthDataMode;
import com.newland.mtype.module.common.security.AuthenticationResult;
import com.newland.mtype.module.common.security.AuthenticationType;
import com.newland.mtype.module.common.security.CertifiedModel;
import com.newland.mtype.module.common.security.K21SecurityModule;
import com.newland.mtype.util.ISOUtils;
import com.newland.mtypex.AbstractCardModule;
import com.newland.mtypex.DeviceContext;

public class K21SecurityModuleImpl extends AbstractCardModule implements
		K21SecurityModule {

	public K21SecurityModuleImpl(DeviceContext context) {
		super(context);
	}

	public String getModuleName() {
		return null;
	}

	@Override
	public AuthenticationResult bidirectionalAuthentication(AuthenticationType authenticationType, AuthDataMode authDataMode, int authKeyIndex, int delayTimes, byte[] acceptData, byte[] extData, byte[] iv) {
		// A null reply becomes a FAILED result with null data, so callers get an
		// AuthenticationResult in both branches and should check its result code rather than test
		// for null.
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
	public void confirmForIM81() {
		execute(new ConfirmIm81Command());
	}

	@Override
	public String deviceIdentify(CertifiedModel certifiedModel, byte[] randomNum) {
		// Identify data and ext data are each hex-encoded and joined by "|". For example, identify
		// bytes {0x12, 0x34} with ext bytes {0x56} give "1234|56", and with no ext data the result
		// is "1234". A null reply leaves the result null.
		DeviceIdentifyResponse response = (DeviceIdentifyResponse) execute(new DeviceIdentifyCommand(certifiedModel, randomNum));
		String  rsp = null;
		if(response!=null){
			if(response.getIdentifyData()!=null)
			rsp = ISOUtils.hexString(response.getIdentifyData());
			if(response.getExtData()!=null){
				rsp=rsp.concat("|").concat(ISOUtils.hexString(response.getExtData()));
			}
		}
		return rsp;
	}

	@Override
	public AuthenticationResult generateAsymmetricData(int authKeyIndex, int pinKeyUpdateKeyIndex, int dataKeyUpdateKeyIndex) {
		// On success the three-argument AuthenticationResult constructor keeps the reply's ext
		// data with the result data. The failure path carries no ext data.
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
		// The object executed is a DeviceInfoResponse built from one zero byte, and its reply is
		// cast to DeviceInfoData before being converted.
		return ((DeviceInfoResponse.DeviceInfoData) execute(new DeviceInfoResponse(new byte[]{0}))).toDeviceInfo();
	}
	
	@Override
	public DeviceInfo getDeviceInfoByAudio(){
		// The audio variant sends a DeviceInfoAudioCommand with the same one-byte zero payload and
		// builds the DeviceInfo from its own response type.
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
	public void serverIdentify(CertifiedModel model, byte [] response){
		// This method and the four update methods below throw before sending anything to the
		// device.
		throw new UnsupportedOperationException("not support this method yet!");
	}
	@Override
	public void turnOnKeySound() {
		// Key sound on and off come from KeySoundCommand's factory methods; turnoffKeySound below
		// is the counterpart.
		execute(KeySoundCommand.turnOn());
		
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
		// The CSN string is sent inside SetCsnCommand together with the fixed byte value 4.
		execute(new SetCsnCommand((byte)4,csn));
	}

	@Override
	public String getPosTusn() {
		return null;
	}

	@Override
	public byte[] getSecurityRandom() {
		// Returns the reply's random bytes as a byte array, with no hex conversion, unlike
		// deviceIdentify.
		return ((SecurityRandomResponse) execute(new SecurityRandomCommand())).getRandom();
	}

	@Override
	public void turnoffKeySound() {
		execute(KeySoundCommand.turnOff());
	}

}
