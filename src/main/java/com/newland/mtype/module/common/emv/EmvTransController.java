package com.newland.mtype.module.common.emv;

import java.math.BigDecimal;

/** Drives one EMV transaction; the steps are answered through the EmvControllerListener. */
public interface EmvTransController {

    /**
     * Amounts are BigDecimal; isForceOnline asks for the online path.
     */
    void startEmv(int transType, int channel, BigDecimal amount, BigDecimal cashback, boolean isForceOnline);

    void startEmv(BigDecimal amount, BigDecimal cashback, boolean isForceOnline);

    /** Goes on (true) or stops (false) after the card data was shown for confirmation. */
    void transferConfirm(boolean confirmed);

    /**
     * The index picks from the applications offered in onRequestSelectApplication.
     */
    void selectApplication(int index);

    /** Hands the host's answer to the card and ends the transaction with the card's result. */
    EmvTransInfo secondIssuance(SecondIssuanceRequest request);

    void cancelEmv();

    void cancelEmv(boolean success);
}
