package com.obvoria.model;

import java.io.Serializable;

/**
 * What the Yes Bank registration wizard collects page by page: the sender, then the first beneficiary.
 */
public class YBRegistrationInfo implements Serializable {
    /**
     * A field stays null until the wizard page that collects it has been filled.
     */
    public String Title, FName, PinCode, UState, UCity, UMobileNo, BeneName, BeneMobileNo, AccNo, IFSCCode;
}
