/*
 * Registers a JCA provider whose SHA1PRNG is a deterministic generator built on SHA-1. Seeds are
 * chained into a 20-byte state, and output is SHA-1 of that state plus a running counter. So a
 * fresh instance given the same seed sequence gives the same bytes, and each reseed restarts the
 * counter.
 */
package com.gardazo.xpos.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.SecureRandomSpi;

/**
 * Supplies a seedable SHA1PRNG: once seeded, the same seed gives the same bytes, which AesCipher
 * relies on to derive a key from a seed.
 */
public class SeedProvider extends Provider {

    /**
     * Registers Sha1Prng under SecureRandom.SHA1PRNG; a caller reaches it by naming this provider
     * or installing it ahead of others with that algorithm.
     */
    public SeedProvider() {
        super("SeedProvider", 1.0, "SHA1PRNG seeded by the caller");
        put("SecureRandom.SHA1PRNG", Sha1Prng.class.getName());
    }

    /**
     * State = SHA-1 of the seeds so far; each output block is SHA-1(state, counter).
     */
    public static class Sha1Prng extends SecureRandomSpi {
        private byte[] state = new byte[0];
        private long counter;

        @Override
        protected void engineSetSeed(byte[] seed) {
            // The old state is hashed in with the new seed, so seeds accumulate: seeding A then B
            // differs from seeding B alone.
            MessageDigest sha1 = sha1();
            sha1.update(state);
            sha1.update(seed);
            state = sha1.digest();
            counter = 0;
        }

        @Override
        protected void engineNextBytes(byte[] bytes) {
            int pos = 0;
            while (pos < bytes.length) {
                MessageDigest sha1 = sha1();
                sha1.update(state);
                // The counter goes in as eight bytes, lowest byte first.
                for (int i = 0; i < 8; i++) {
                    sha1.update((byte) (counter >>> (8 * i)));
                }
                counter++;
                byte[] block = sha1.digest();
                // Each block gives up to 20 bytes; asking for 32 takes block 0 whole and 12 bytes
                // of block 1, drops the rest, and the next call starts at block 2.
                int n = Math.min(block.length, bytes.length - pos);
                System.arraycopy(block, 0, bytes, pos, n);
                pos += n;
            }
        }

        @Override
        protected byte[] engineGenerateSeed(int numBytes) {
            byte[] seed = new byte[numBytes];
            // Seed material comes from the platform's default SecureRandom, not from this
            // generator's state.
            new java.security.SecureRandom().nextBytes(seed);
            return seed;
        }

        private static MessageDigest sha1() {
            try {
                return MessageDigest.getInstance("SHA-1");
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
