/*
 * Static RSA helpers that move keys and data as Base64 text through Base642. Keys are written with
 * getEncoded and read back as X.509 (public) or PKCS#8 (private) specs. encryptRsa URL-encodes the
 * text and encrypts it in slices with PKCS#1 padding. decryptRsa reverses this block by block and
 * URL-decodes the result, so the pair round-trips for keys whose ciphertext block matches
 * decryptRsa's 128-byte slice. signData and verifySignature catch every exception, returning null
 * or false instead of throwing.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RsaCrypto {
	public static final String EMPTY_VALUE = "";
	public static String encryptRsa(String rawText, String publicKeyBase64)
			throws IOException, InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		PublicKey publicKey = parsePublicKey(publicKeyBase64);
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, publicKey);

		// URL-encoding leaves only ASCII characters, so getBytes yields one byte per character
		// whatever the platform charset; decryptRsa undoes it with URLDecoder.
		String text = URLEncoder.encode(rawText, "utf-8");
		InputStream in = new ByteArrayInputStream(text.getBytes());
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		// encrypt the text in slices that fit into one RSA block
		int sliceLen = 100;
		// With PKCS#1 padding a 1024-bit key takes at most 117 input bytes per block, and each
		// slice comes out as 128 bytes, so 250 input bytes split as 100, 100 and 50 give 384 bytes
		// of ciphertext.
		int l = -1;
		byte[] buffer = new byte[sliceLen];
		while ((l = in.read(buffer)) > -1) {
			byte[] temp;
			// A short final read is copied into an array of exactly l bytes, so leftover bytes
			// from the previous slice are not encrypted.
			if (sliceLen != l) {
				temp = new byte[l];
				for (int i = 0; i < l; i++) {
					temp[i] = buffer[i];
				}
			} else {
				// Reusing buffer for a full slice works because doFinal finishes before the next
				// read overwrites it.
				temp = buffer;
			}
			outStream.write(cipher.doFinal(temp));
		}
		return Base642
				.encode(outStream
						.toByteArray());
	}
	/**
	 * getEncoded gives X.509 bytes for a public key and PKCS#8 bytes for a private key, matching
	 * parsePublicKey and parsePrivateKey.
	 */
	public static String keyToBase64(Key key) {
		return Base642.encode(key
				.getEncoded());
	}
	public static PrivateKey parsePrivateKey(String base64PrivateKey)
			throws NoSuchAlgorithmException, InvalidKeySpecException {
		byte[] buffer = Base642.decode(base64PrivateKey);
		PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(buffer);
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		return keyFactory.generatePrivate(keySpec);
	}
	/**
	 * Returns both halves of a fresh 1024-bit pair as Base64 under the map keys "publicKey" and
	 * "privateKey".
	 */
	public static Map<String, String> generateKeyPairMap()
			throws NoSuchAlgorithmException {
		KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
		kpg.initialize(1024);
		KeyPair keyPair = kpg.generateKeyPair();
		RSAPublicKey publicKey = (RSAPublicKey) keyPair.getPublic();
		RSAPrivateKey privateKey = (RSAPrivateKey) keyPair.getPrivate();
		String publicKeyStr = keyToBase64(publicKey);
		String privateKeyStr = keyToBase64(privateKey);
		Map<String, String> map = new HashMap<String, String>();
		map.put("publicKey", publicKeyStr);
		map.put("privateKey", privateKeyStr);
		return map;
	}
	public static void main(String[] args) {
	}
	public static boolean verifySignature(String m, String sig,
			String publicKeyBase64) {
		try {
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			byte[] buffer = Base642
					.decode(publicKeyBase64);
			KeySpec keySpec = new X509EncodedKeySpec(buffer);
			PublicKey publicKey = keyFactory.generatePublic(keySpec);
			Signature signatureChecker = Signature.getInstance("");
			signatureChecker.initVerify(publicKey);
			// the signature is a base64-encoded string
			signatureChecker.update(m.getBytes("utf-8"));
			return signatureChecker.verify(Base642
					.decode(sig));
		} catch (Exception e) {
			// Any failure, including malformed Base64 or key bytes, ends here and yields false
			// rather than an exception.
			e.printStackTrace();
		}
		return false;
	}
	public static String decryptRsa(String rawText, String privateKeyBase64)
			throws IOException, InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		PrivateKey privateKey = parsePrivateKey(privateKeyBase64);
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, privateKey);
		InputStream in = new ByteArrayInputStream(
				Base642.decode(rawText));
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();

		// decrypt block by block (128 bytes per block for a 1024-bit key)
		int sliceLen = 128;
		// 128 bytes is the ciphertext block of a 1024-bit key such as generateKeyPairMap makes, so
		// 384 input bytes decrypt as three blocks.
		int l = -1;
		byte[] buffer = new byte[sliceLen];
		while ((l = in.read(buffer)) > -1) {
			byte[] temp;
			if (sliceLen != l) {
				temp = new byte[l];
				for (int i = 0; i < l; i++) {
					temp[i] = buffer[i];
				}
			} else {
				temp = buffer;
			}
			outStream.write(cipher.doFinal(temp));
		}
		// Decrypted blocks are joined first, then read as UTF-8 and URL-decoded, turning for
		// example %20 back into a space.
		return URLDecoder.decode(new String(outStream.toByteArray(), "utf-8"),
				"utf-8");
	}
	public static PublicKey parsePublicKey(String base64PublicKey)
			throws NoSuchAlgorithmException, InvalidKeySpecException {
		byte[] buffer = Base642.decode(base64PublicKey);
		X509EncodedKeySpec keySpec = new X509EncodedKeySpec(buffer);
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		return keyFactory.generatePublic(keySpec);
	}
	/**
	 * Returns the signature as Base64, or null when any step throws, so callers must check for
	 * null.
	 */
	public static String signData(String data, String privateKey) {
		String signStr = null;
		try {
			java.security.spec.PKCS8EncodedKeySpec priPKCS8 = new java.security.spec.PKCS8EncodedKeySpec(
					Base642.decode(privateKey));
			KeyFactory keyf = KeyFactory.getInstance("RSA");
			PrivateKey priKey = keyf.generatePrivate(priPKCS8);
			Signature signature = Signature.getInstance("");

			signature.initSign(priKey);
			signature.update(data.getBytes("utf-8"));
			byte[] signed = signature.sign();

			signStr = Base642.encode(signed);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return signStr;
	}
}
