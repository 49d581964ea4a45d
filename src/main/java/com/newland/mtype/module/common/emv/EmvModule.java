/*
 * Module for EMV: adds, fetches and deletes AID configurations and CA public keys, sets terminal
 * parameters and single tags, reads EMV data and logs, and hands out controllers that run
 * transactions against an EmvControllerListener or, for the ext controller, a level-2 card-reader
 * listener.
 */
package com.newland.mtype.module.common.emv;

import android.content.Context;
import com.newland.mtype.module.common.emv.level2.EmvExtCardReaderListener;
import java.util.List;
import com.newland.mtype.Module;

/** EMV module: parameters (AID, CA keys, terminal), controllers and logs. */
public interface EmvModule extends Module {

    EmvTransController getBasicEmvController( EmvControllerListener listener);

    OnlinePinConfig getOnlinePinConfig();

    boolean addAID(AIDConfig config);

    boolean addAIDWithDataSource(byte[] dataSource);

    /**
     * Takes the RID apart from the key, though CAPublicKey carries its own rid; keys are addressed
     * by RID plus index, as in delete and fetch.
     */
    boolean addCAPublicKey(byte[] rid, CAPublicKey capublickey);

    boolean addCAPublicKeyWithDataSource(byte[] dataSource);

    boolean clearAllAID();

    boolean clearAllCAPublicKey();

    boolean clearCAPublicKeyByRid(byte[] rid);

    boolean deleteAID(byte[] aid);

    boolean deleteCAPublicKey(byte[] rid, int index);

    List<AIDConfig> fetchAllAID();

    List<CAPublicKey> fetchAllCAPublicKey();

    List<EcTransLog> fetchEcLog();

    /**
     * Many tags at once, returned as a String, where getEmvData returns one tag's raw bytes.
     */
    String fetchEmvData(int[] tagList);

    List<PbocTransLog> fetchPbocLog();

    AIDConfig fetchSpecifiedAID(byte[] aid);

    CAPublicKey fetchSpecifiedCAPublicKey(byte[] rid, int index);

    byte[] getEmvData(int tag);

    EmvTransController getEmvExtController(int channel, EmvExtCardReaderListener callback);

    EmvTransController getEmvQueryController(EmvControllerListener callback);

    EmvTransController getEmvTransController( EmvControllerListener listener);

    byte[] getICCdata(int channel);

    EmvTagRef getSystemSupportTagRef(int tag);

    boolean setEmvData(int tag, byte[] value);

    boolean setTrmnlParams(TerminalConfig terminalConfig);

    void setWorkingMode(EmvWorkingMode mode);

    EmvCardInfo getAccountInfo();

    void initEmvModule(Context context);
}
