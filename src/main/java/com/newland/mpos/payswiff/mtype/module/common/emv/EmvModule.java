/*
 * Declares the EMV kernel's operations: stores for AIDs and CA keys, managed by add, delete, clear
 * and fetch calls that report success as a boolean; terminal and PIN settings; and a factory for
 * the transaction controller.
 */
package com.newland.mpos.payswiff.mtype.module.common.emv;

import android.content.Context;

import com.newland.mpos.payswiff.mtype.Module;

import java.util.List;
import java.util.Set;

/**
 * The device's EMV kernel: its parameters (AIDs, CA keys, terminal configuration) and contact transactions.
 */
public interface EmvModule extends Module {

	void initEmvModule(Context context);

	EmvCardInfo getAccountInfo(Set<Integer> tags);

	EmvTagRef getSystemSupportTagRef(int tag);

	/**
	 * Each controller reports its progress to the listener passed here.
	 */
	EmvTransController getEmvTransController(EmvControllerListener listener);

	byte[] getCustomParams();

	void setCustomParams(byte[] customParams);

	byte[] getEmvTerminalType();

	void setEmvTerminalType(byte[] emvTerminalType);

	byte getMuitiAppSelectFlag();

	void setMuitiAppSelectFlag(byte flag);

	void setOnlinePinConfig(OnlinePinConfig onlinePinConfig);

	void setPBOCEncryConfig(PBOCEncryConfig pbocEncryConfig);

	boolean addAID(AIDConfig aidConfig);

	boolean addAIDWithDataSource(byte[] aids);

	boolean deleteAID(byte[] aid);

	boolean clearAllAID();

	List<AIDConfig> fetchAllAID();

	AIDConfig fetchSpecifiedAID(byte[] aid);

	/**
	 * The RID is a separate argument, since a CAPublicKey built with its full constructor carries
	 * none.
	 */
	boolean addCAPublicKey(byte[] rid, CAPublicKey caPublicKey);

	boolean addCAPublicKeyWithDataSource(byte[] caPublicKeys);

	boolean deleteCAPublicKey(byte[] rid, int index);

	boolean clearAllCAPublicKey();

	boolean clearAllCAPublicKey(byte[] rid);

	boolean clearCAPublicKeyByRid(byte[] rid);

	CAPublicKey fetchSpecifiedCAPublicKey(byte[] rid, int index);

	boolean setTrmnlParams(TerminalConfig terminalConfig);
}
