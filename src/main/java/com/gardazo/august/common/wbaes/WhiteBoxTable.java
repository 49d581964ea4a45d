package com.gardazo.august.common.wbaes;

import java.io.Serializable;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The serialized white-box table (the app file "aes-table-table"): an AES-128 block transform in
 * one direction, and its XOR box network. The block key is held as it is, not folded into lookup
 * tables, so the file must be kept as private as the key itself.
 */
public class WhiteBoxTable implements Serializable {
    private static final long serialVersionUID = 1L;

    private final byte[] tableKey;
    private final boolean decrypting;
    private final XorBoxNetwork network = new XorBoxNetwork();

    public WhiteBoxTable(byte[] tableKey, boolean decrypting) {
        this.tableKey = tableKey.clone();
        this.decrypting = decrypting;
    }

    /**
     * Runs the state's block through the table.
     */
    public void apply(WbCipherState state) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(decrypting ? Cipher.DECRYPT_MODE : Cipher.ENCRYPT_MODE, new SecretKeySpec(tableKey, "AES"));
            state.setState(cipher.doFinal(state.getOutputBytes()));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public XorBoxNetwork getNetwork() {
        return network;
    }
}
