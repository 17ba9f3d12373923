// Stand-in for the Eve framework's eve.security.Decryptor: reads what Encryptor wrote.
package eve.security;

import eve.util.ByteArray;

import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;

public class Decryptor {

	protected byte[] key;

	public Decryptor(byte[] key) {
		this.key = key;
	}

	/**
	 * Decrypts length bytes of data from offset, as Encryptor wrote them; another key ends in a
	 * GeneralSecurityException. The parameters context, options and destination are not used.
	 */
	public ByteArray decrypt(Object context, byte[] data, int offset, int length, int options, ByteArray destination) throws GeneralSecurityException {
		Cipher cipher = Encryptor.getCipher(Cipher.DECRYPT_MODE, key, Arrays.copyOfRange(data, offset, offset + 8));
		byte[] abPlain = cipher.doFinal(data, offset + 8, length - 8);
		if (abPlain.length < 8 || !Arrays.equals(Arrays.copyOf(abPlain, 8), Encryptor.CHECK))
			throw new BadPaddingException("Wrong key");
		return new ByteArray(Arrays.copyOfRange(abPlain, 8, abPlain.length));
	}
}
