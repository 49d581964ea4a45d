/*
 * Hex-string wrappers around the JCE AES cipher with no padding, in CBC mode with a zero-filled IV
 * and in ECB mode, plus key material from a SHA1PRNG. The String-returning methods turn hex into
 * bytes, delegate to encryptCbcRaw, encryptEcbRaw or decryptEcbRaw (or build the cipher inline),
 * hex-encode the result, and print the stack trace and return null on any exception. The
 * byte-level methods instead pass their checked exceptions to the caller. Because no padding is
 * applied, input must be a whole number of 16-byte blocks, except in encryptCbcZeroIv, which
 * zero-pads it first.
 */
package com.gardazo.xpos.utils;

import com.gardazo.xpos.HexUtils;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
    private static final String AES_ALGORITHM = "AES";
    /**
     * With NoPadding, doFinal throws IllegalBlockSizeException for input whose length is not a
     * multiple of the 16-byte AES block.
     */
    private static final String CBC_TRANSFORMATION = "AES/CBC/NoPadding";
    private static final String ECB_TRANSFORMATION = "AES/ECB/NoPadding";
    /**
     * SHA1PRNG serves both for random key bytes and, with a caller-supplied seed, for key
     * derivation in deriveKeyFromSeed.
     */
    private static final String PRNG_ALGORITHM = "SHA1PRNG";
    private static final String SAMPLE_KEY_HEX = "0123456789ABCDEFFEDCBA9876543210";

    // Zero-pads the input up to a whole number of blocks, then encrypts with AES-CBC and an all-zero IV.
    public static String encryptCbcZeroIv(String keyHex, String plainHex) {
        String zeroHex = "00000000000000000000000000000000";
        try {
            byte[] iv = HexUtils.hexToBytes(zeroHex);
            Cipher cipher = Cipher.getInstance(CBC_TRANSFORMATION);
            int blockSize = cipher.getBlockSize();
            byte[] in = HexUtils.hexToBytes(plainHex);
            int len = in.length;
            // Rounds the length up to the next block multiple: for 20 bytes, 20 % 16 = 4, so len
            // becomes 20 + 12 = 32, while an aligned 32-byte input stays at 32.
            if (len % blockSize != 0) {
                len += blockSize - (len % blockSize);
            }
            // The new array starts zero-filled, so the bytes past in.length form the padding, and
            // the ciphertext covers the padded length.
            byte[] temp = new byte[len];
            System.arraycopy(in, 0, temp, 0, in.length);
            SecretKeySpec key = new SecretKeySpec(HexUtils.hexToBytes(keyHex), AES_ALGORITHM);
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
            // Mode 1 is Cipher.ENCRYPT_MODE.
            cipher.init(1, key, ivParameterSpec);
            byte[] result = cipher.doFinal(temp);
            return HexUtils.bytesToHex(result);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Encrypts through encryptCbcRaw, which does not pad, so unaligned input ends in a logged
     * exception and a null result.
     */
    public static String encryptCbcHex(String keyHex, String plainHex) {
        try {
            byte[] input = HexUtils.hexToBytes(plainHex);
            byte[] encrypted = encryptCbcRaw(keyHex, input);
            return HexUtils.bytesToHex(encrypted);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Decrypts ECB ciphertext with a key derived from the seed by deriveKeyFromSeed rather than
     * with the seed bytes as the key; the ciphertext length must be a block multiple.
     */
    public static String decryptEcbSeeded(byte[] encryptedBytes, String seedHex) {
        try {
            byte[] keyBytes = deriveKeyFromSeed(HexUtils.hexToBytes(seedHex));
            SecretKeySpec secretKey = new SecretKeySpec(keyBytes, AES_ALGORITHM);
            Cipher cipher = Cipher.getInstance(ECB_TRANSFORMATION);
            // Mode 2 is Cipher.DECRYPT_MODE.
            cipher.init(2, secretKey);
            byte[] output = cipher.doFinal(encryptedBytes);
            return HexUtils.bytesToHex(output);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Encrypts already-aligned bytes in CBC mode with an IV that is a fresh array of
     * getBlockSize() bytes, which Java fills with zeros.
     */
    public static byte[] encryptCbcRaw(String keyHex, byte[] data) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] keyRaw = HexUtils.hexToBytes(keyHex);
        SecretKeySpec keySpec = new SecretKeySpec(keyRaw, AES_ALGORITHM);
        Cipher cipher = Cipher.getInstance(CBC_TRANSFORMATION);
        try {
            cipher.init(1, keySpec, new IvParameterSpec(new byte[cipher.getBlockSize()]));
        } catch (InvalidAlgorithmParameterException e) {
            // Rewraps the IV error as InvalidKeyException so the declared throws list does not
            // need InvalidAlgorithmParameterException.
            throw new InvalidKeyException(e);
        }
        return cipher.doFinal(data);
    }

    /**
     * ECB encrypts each block independently under the key, so no IV is involved and equal
     * plaintext blocks give equal ciphertext blocks.
     */
    public static byte[] encryptEcbRaw(String keyHex, byte[] data) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] keyRaw = HexUtils.hexToBytes(keyHex);
        SecretKeySpec keySpec = new SecretKeySpec(keyRaw, AES_ALGORITHM);
        Cipher cipher = Cipher.getInstance(ECB_TRANSFORMATION);
        cipher.init(1, keySpec);
        return cipher.doFinal(data);
    }

    public static byte[] decryptEcbRaw(String keyHex, byte[] cipherBytes) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] keyRaw = HexUtils.hexToBytes(keyHex);
        SecretKeySpec keySpec = new SecretKeySpec(keyRaw, AES_ALGORITHM);
        Cipher cipher = Cipher.getInstance(ECB_TRANSFORMATION);
        cipher.init(2, keySpec);
        return cipher.doFinal(cipherBytes);
    }

    public static String decrypt(String keyHex, String cipherHex) {
        try {
            byte[] in = HexUtils.hexToBytes(cipherHex);
            // Echoes the parsed input as hex to standard output before decrypting.
            System.out.println("en2 =" + HexUtils.bytesToHex(in));
            byte[] out = decryptEcbRaw(keyHex, in);
            return HexUtils.bytesToHex(out);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String encrypt(String keyHex, String plainHex) {
        try {
            byte[] in = HexUtils.hexToBytes(plainHex);
            byte[] out = encryptEcbRaw(keyHex, in);
            return HexUtils.bytesToHex(out);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Exercises the ECB helpers by encrypting a 32-digit hex value and decrypting a longer hex
     * ciphertext under the same 48-digit key, printing both results.
     */
    public static void main(String[] args) {
        String plainTextHex = "447777AAAAAAAAAAc6e4a7550eeded0c";
        String encrypt = encrypt("9ecc7004b75a3a4bd59104cc98961c6f048c4e290e570624", plainTextHex);
        System.out.println("encrypt = " + encrypt);
        String decrypt = decrypt("9ecc7004b75a3a4bd59104cc98961c6f048c4e290e570624", "E96B24B64AE5E088D4A288905F5D47776FAE7EF42578FCCB1E216C22BE068A585034C5B94AF4E104A22D14CF8A9CF86A82562945D38F7226B969F5AA35F06E86FBF47B5802BA40E6B2A9AEABD32C5F0A");
        System.out.println("decrypt = " + decrypt);
    }

    public static String generateRandomKeyHex() {
        try {
            SecureRandom sr = SecureRandom.getInstance(PRNG_ALGORITHM);
            // 24 bytes matches the 192-bit key size that deriveKeyFromSeed generates.
            byte[] seed = new byte[24];
            sr.nextBytes(seed);
            return HexUtils.bytesToHex(seed);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Derives a 192-bit AES key from the seed using a seeded SHA1PRNG.
    private static byte[] deriveKeyFromSeed(byte[] seed) throws NoSuchAlgorithmException {
        KeyGenerator keyGenerator = KeyGenerator.getInstance(AES_ALGORITHM);
        // The PRNG is requested from a SeedProvider instance rather than from the default provider
        // list.
        SecureRandom random = SecureRandom.getInstance(PRNG_ALGORITHM, new SeedProvider());
        // The seed is set before init and generateKey draw from the generator, so the key bytes
        // come from the seeded state.
        random.setSeed(seed);
        int key192 = 192;
        keyGenerator.init(key192, random);
        Key key = keyGenerator.generateKey();
        // 192 bits gives 24 raw key bytes, which decryptEcbSeeded wraps in a SecretKeySpec.
        return key.getEncoded();
    }
}
