// Stand-in for the Eve framework's eve.security.Encryptor: Blowfish (CBC) from javax.crypto.
package eve.security;

import eve.util.ByteArray;

import java.io.ByteArrayOutputStream;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Encryptor {

	/** Encrypted ahead of the data, so that a wrong key is found on decryption. */
	static final byte[] CHECK = "BlowfisH".getBytes();

	protected byte[] key;

	public Encryptor(byte[] key) {
		this.key = key;
	}

	/** A Blowfish cipher in the mode for the key and the 8-byte initialization vector. */
	static Cipher getCipher(int mode, byte[] key, byte[] iv) throws GeneralSecurityException {
		Cipher cipher = Cipher.getInstance("Blowfish/CBC/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(key, "Blowfish"), new IvParameterSpec(iv));
		return cipher;
	}

	/**
	 * Encrypts length bytes of data from offset: a random initialization vector, then the cipher text.
	 * The parameters context, options and destination are kept for the callers' form and not used.
	 */
	public ByteArray encrypt(Object context, byte[] data, int offset, int length, int options, ByteArray destination) throws GeneralSecurityException {
		byte[] iv = new byte[8];
		new SecureRandom().nextBytes(iv);
		Cipher cipher = getCipher(Cipher.ENCRYPT_MODE, key, iv);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes(iv);
		out.writeBytes(cipher.update(CHECK));
		out.writeBytes(cipher.doFinal(data, offset, length));
		return new ByteArray(out.toByteArray());
	}
}
