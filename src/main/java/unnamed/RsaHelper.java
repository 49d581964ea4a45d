/*
 * Keeps one RSA key pair in instance fields and runs encryption, decryption, signing and
 * verification against it. A key reaches the fields from a PEM-style stream, a Base64 string, a
 * hex or BigInteger modulus and exponent, or generateKeyPair. Each operation reads the field it
 * needs, so a key must be loaded first. Encryption and decryption go through a BouncyCastle
 * provider, and static hex helpers convert between bytes and text. Loader failures are either
 * rethrown as a plain Exception or only printed, depending on the method.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class RsaHelper {
	public static final String EMPTY_VALUE_A = "";
    private static final String EMPTY_VALUE_B = "";
    private static final String EMPTY_VALUE_C = "";
	/**
	 * Both fields stay null until set; every loader except generateKeyPair replaces just one, so
	 * the two halves need not belong to the same pair.
	 */
	private RSAPrivateKey privateKey;
	private RSAPublicKey publicKey;
	/**
	 * Lowercase digits for toHexString output; parsing uses a separate uppercase table.
	 */
	private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4',
	    '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
	/**
	 * Looks the digit up in an uppercase table, so callers must uppercase first; a non-hex
	 * character yields -1.
	 */
	private static byte hexDigitValue(char digit) {
	    return (byte)("0123456789ABCDEF".indexOf(digit));
	}

	public static void main(String[] args) {
		// Keys are loaded before the second block because each later call reads the fields; a
		// loading failure is only printed, so the later calls then fail on the missing key and
		// print the message.
		RsaHelper keyRingHelper = new RsaHelper();
		try {
			BigInteger bigModulus = new BigInteger(EMPTY_VALUE_A);
			BigInteger bigExponent= new BigInteger(EMPTY_VALUE_A);
			keyRingHelper.loadPublicKeyFromParams(bigModulus, bigExponent);
			InputStream privateKeyStream = new FileInputStream(new File(EMPTY_VALUE_A));
			keyRingHelper.loadPrivateKeyFromStream(privateKeyStream);
		} catch (FileNotFoundException ex) {
			ex.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		try {
			byte[] encryptedData = keyRingHelper.encryptWithPublicKey(EMPTY_VALUE_A.getBytes());
			System.out.println(EMPTY_VALUE_A + encryptedData.length);
			System.out.println(toHexString(encryptedData));
			byte[] decryptedData = keyRingHelper.decryptWithPrivateKey(encryptedData);
			System.out.println(EMPTY_VALUE_A + decryptedData.length);
			System.out.println(new String(decryptedData, EMPTY_VALUE_A));
			byte[] sign = keyRingHelper.sign("".getBytes(""));
			System.out.println(EMPTY_VALUE_A+sign.length);
			System.out.println(toHexString(sign));
			if(keyRingHelper.verify("".getBytes(""), sign)){
				System.out.println(EMPTY_VALUE_A);
			}else{
				System.out.println(EMPTY_VALUE_A);
			}
		} catch (Exception ex) {
			System.err.println(ex.getMessage());
		}
	}

    public static String toHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; ++i) {
            // Masking after promotion to int drops the sign bits, keeping both indices in 0..15;
            // the bytes 0x0A and (byte)0xFF become "0a ff", with a space only between bytes.
            sb.append(HEX_DIGITS[(bytes[i] & 0xf0) >>> 4]);
            sb.append(HEX_DIGITS[bytes[i] & 0x0f]);
            if (i < bytes.length - 1) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }
    public static byte[] hexStringToBytes(String hexString) {
            // An odd-length input drops its final character; "1aF0" is uppercased to "1AF0" and
            // gives 0x1A, 0xF0.
            int len = hexString.length()/2;
            System.out.println(len);
            byte[] result = new byte[len];
            char[] chArray = hexString.toUpperCase().toCharArray();
            for(int i=0; i<len; i++) {
                int tmp = i*2;
                // A non-hex character is not rejected: its -1 is ORed in, so "1G" gives (1<<4)|-1,
                // which is 0xFF.
                result[i] = (byte)(hexDigitValue(chArray[tmp])<<4 | hexDigitValue(chArray[tmp+1]));
            }
        
        return result;
    }

	/**
	 * Uses the same uppercase lookup as hexDigitValue, so lowercase input works only because
	 * hexToBytes uppercases first.
	 */
	private static byte hexDigitValueIgnoreCase(char digit) {
	    return (byte)("0123456789ABCDEF".indexOf(digit));
	}

	public static byte[] hexToBytes(String hex) {
	    // Unlike hexStringToBytes, null or a value equal to EMPTY_VALUE_A returns null, and
	    // nothing is printed.
	    if (hex == null || hex.equals(EMPTY_VALUE_A)) {
	        return null;
	    }
	    String str = hex.toUpperCase();
	    int len = str.length() / 2;
	    char[] chArray = str.toCharArray();
	    byte[] result = new byte[len];
	    for (int i = 0; i < len; i++) {
	        int tmp = i * 2;
	        result[i] = (byte)(hexDigitValueIgnoreCase(chArray[tmp]) << 4 |
	            hexDigitValueIgnoreCase(chArray[tmp + 1]));
	    }
	    return result;
	}
	
	public RSAPrivateKey getPrivateKey() {
		return privateKey;
	}

	public void loadPublicKeyFromStream(InputStream stream) throws Exception {
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(stream));
			String readLine = null;
			StringBuilder sb = new StringBuilder();
			// Lines are joined with '\r' until one containing "END" stops the read; the text is
			// then decoded by loadPublicKeyFromBase64.
			while ((readLine = br.readLine()) != null) {
				if (readLine.contains(EMPTY_VALUE_A)) {
					sb.delete(0, sb.length());
					continue;
				}else if (readLine.contains("END")) {
					break;
				}
				sb.append(readLine);
				sb.append('\r');
			}
			loadPublicKeyFromBase64(sb.toString());
		} catch (IOException ex) {
			// IO errors, and a NullPointerException such as one from a null stream, become a plain
			// Exception without the original as its cause.
			throw new Exception(EMPTY_VALUE_A);
		} catch (NullPointerException ex) {
			throw new Exception(EMPTY_VALUE_A);
		}
	}

	public void loadPublicKeyFromBase64(String base64PublicKey) throws Exception {
		try {
			// Expects X.509 bytes, the format a public key's getEncoded produces; each listed
			// failure becomes a causeless Exception and leaves publicKey unchanged.
			byte[] buffer = new Base64Decoder().decode(base64PublicKey);
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			X509EncodedKeySpec keySpec = new X509EncodedKeySpec(
				buffer);
			publicKey = (RSAPublicKey) keyFactory.generatePublic(keySpec);
		} catch (NoSuchAlgorithmException ex) {
			throw new Exception(EMPTY_VALUE_A);
		} catch (InvalidKeySpecException ex) {
			throw new Exception(EMPTY_VALUE_A);
		} catch (IOException ex) {
			throw new Exception(EMPTY_VALUE_A);
		} catch (NullPointerException ex) {
			throw new Exception(EMPTY_VALUE_A);
		}
	}
	public void loadPublicKeyFromHex(String modulus, String exponent) {
        try {
            KeyFactory kf = KeyFactory.getInstance("RSA");
            // Both strings are read in base 16, so the exponent "10001" is 65537; a malformed
            // string throws NumberFormatException, which is not caught here.
            KeySpec keySpec = new RSAPublicKeySpec(new BigInteger(modulus, 16),
				new BigInteger(exponent, 16));
            this.publicKey = (RSAPublicKey)kf.generatePublic(keySpec);
        } catch (NoSuchAlgorithmException e) {
            // Key-factory errors are only printed and leave publicKey as it was, so callers cannot
            // tell that the load failed.
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        }
    }
	public void loadPublicKeyFromParams(BigInteger modulus, BigInteger exponent) {
        try {
            KeyFactory kf = KeyFactory.getInstance("RSA");
            KeySpec keySpec = new RSAPublicKeySpec(modulus, exponent);
            this.publicKey = (RSAPublicKey)kf.generatePublic(keySpec);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        }
    }
	public byte[] encryptWithPublicKey(byte[] bytes) throws Exception {
		RSAPublicKey publicKey = getPublicKey();
		// With no public key loaded, this throws before any cipher work.
		if (publicKey == null) {
			throw new Exception("");
		}
		try {	
			Cipher cipher = Cipher.getInstance("", new BouncyCastleProvider() ); 
			cipher.init(Cipher.ENCRYPT_MODE, publicKey);
			return cipher.doFinal(bytes);
		} catch (NoSuchAlgorithmException ex) {
			throw new Exception(EMPTY_VALUE_A);
		} catch (NoSuchPaddingException e) {
			// Unlike the other failures, a padding lookup error returns null instead of throwing,
			// so callers must check for null.
			e.printStackTrace();
			return null;
		} catch (InvalidKeyException ex) {
			throw new Exception(EMPTY_VALUE_A);
		} catch (IllegalBlockSizeException ex) {
			throw new Exception(EMPTY_VALUE_A);
		} catch (BadPaddingException ex) {
			throw new Exception(EMPTY_VALUE_A);
		}
	}

	public RSAPublicKey getPublicKey() {
		return publicKey;
	}
	public void loadPrivateKeyFromStream(InputStream stream)
			throws Exception {
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(stream));
			String readLine = null;
			StringBuilder sb = new StringBuilder();
			// Lines starting with '-' are dropped wherever they appear; an empty line makes
			// charAt(0) throw StringIndexOutOfBoundsException, which the handlers below do not
			// catch.
			while ((readLine = br.readLine()) != null) {
				// skip PEM header and footer lines
				if (readLine.charAt(0) == '-') {
					continue;
				} else {
					sb.append(readLine);
					sb.append('\r');
				}
			}
			loadPrivateKeyFromBase64(sb.toString());
		} catch (IOException ex) {
			throw new Exception(EMPTY_VALUE_A);
		} catch (NullPointerException ex) {
			throw new Exception(EMPTY_VALUE_A);
		}
	}

	public void loadPrivateKeyFromBase64(String base64PrivateKey)
			throws Exception {
		try {
			// Expects PKCS#8 bytes, the format a private key's getEncoded produces.
			byte[] buffer = new Base64Decoder().decode(base64PrivateKey);
			PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(buffer);
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			privateKey = (RSAPrivateKey) keyFactory.generatePrivate(keySpec);
		} catch (NoSuchAlgorithmException ex) {
			throw new Exception(EMPTY_VALUE_A);
		} catch (InvalidKeySpecException ex) {
			throw new Exception(EMPTY_VALUE_A);
		} catch (IOException ex) {
			throw new Exception(EMPTY_VALUE_A);
		} catch (NullPointerException ex) {
			throw new Exception(EMPTY_VALUE_A);
		}
	}

	public byte[] decryptWithPrivateKey(byte[] bytes) throws Exception {
		RSAPrivateKey privateKey = getPrivateKey();
		// This mirrors encryptWithPublicKey: a missing key throws, padding lookup errors return
		// null, and other cipher errors become a causeless Exception.
		if (privateKey == null) {
			throw new Exception("");
		}
		try {
			 Cipher cipher = Cipher.getInstance( "", new BouncyCastleProvider() ); 
			cipher.init(Cipher.DECRYPT_MODE, privateKey);
			return cipher.doFinal(bytes);
		} catch (NoSuchAlgorithmException ex) {
			throw new Exception(EMPTY_VALUE_A);
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
			return null;
		} catch (InvalidKeyException ex) {
			throw new Exception(EMPTY_VALUE_A);
		} catch (IllegalBlockSizeException ex) {
			throw new Exception(EMPTY_VALUE_A);
		} catch (BadPaddingException ex) {
			throw new Exception(EMPTY_VALUE_A);
		}
	}
	public void generateKeyPair() {
        KeyPairGenerator kpg = null;
        try {
            kpg = KeyPairGenerator.getInstance("RSA");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // The fresh 2048-bit pair replaces both fields together, so after this call they form one
        // matching pair.
        kpg.initialize(2048, new SecureRandom());

        KeyPair keyPair = kpg.generateKeyPair();

		this.privateKey = (RSAPrivateKey) (keyPair.getPrivate());
        this.publicKey = (RSAPublicKey) (keyPair.getPublic());
    }

	public byte[] sign(byte[] b) {
		try {
			Signature signature = Signature.getInstance("");
			// Signs with the private key field; any exception, such as InvalidKeyException when no
			// key is loaded, is printed and null is returned.
			signature.initSign(privateKey);
			signature.update(b);
			return signature.sign();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public boolean verify(byte[] b, byte[] sign) {
		try {
			Signature signature = Signature.getInstance("");
			// Checks against the public key field, so output from sign verifies only when both
			// fields come from one pair, as after generateKeyPair; failures print a line and give
			// false.
			signature.initVerify(publicKey);
			signature.update(b);
			return signature.verify(sign);
		} catch (Exception e) {
			System.out.println("");
		}
		return false;
	}
}
