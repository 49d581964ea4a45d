/*
 * Callbacks an EMV controller makes as a transaction runs; the request steps also pass the
 * controller so the caller can answer through it, while onEmvFinished and onFallback get only the
 * EmvTransInfo.
 */
package com.newland.mtype.module.common.emv;

/** Steps of an EMV transaction the caller answers. */
public interface EmvControllerListener {

    void onEmvFinished(boolean success, EmvTransInfo info);

    void onError(EmvTransController controller, Exception e);

    void onFallback(EmvTransInfo info);

    void onFinalAppSelect(EmvTransController emvController, EmvTransInfo info);

    void onRequestAmountEntry(EmvTransController emvController, EmvTransInfo info);

    void onRequestOnline(EmvTransController emvController, EmvTransInfo info);

    void onRequestPinEntry(EmvTransController emvController, EmvTransInfo info);

    void onRequestSelectApplication(EmvTransController emvController, EmvTransInfo info);

    /**
     * Answered through EmvTransController.transferConfirm with true or false.
     */
    void onRequestTransferConfirm(EmvTransController emvController, EmvTransInfo info);
}
