// Stand-in for the Eve framework's eve.security.SHA1: SHA-1 from java.security.MessageDigest.
package eve.security;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;

public class SHA1 {

	protected MessageDigest md;
	protected byte[] abDigest = new byte[0];

	public SHA1() {
		try {
			md = MessageDigest.getInstance("SHA-1");
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public void update(byte[] data, int offset, int length) {
		md.update(data, offset, length);
	}

	/** Ends the hash of all data given since the last digest(), and starts afresh. */
	public byte[] digest() {
		abDigest = md.digest();
		return getDigest();
	}

	/** The last digest, 20 bytes. */
	public byte[] getDigest() {
		return abDigest.clone();
	}

	/** The last digest as lowercase hex. */
	public String toString() {
		return HexFormat.of().formatHex(abDigest);
	}
}
