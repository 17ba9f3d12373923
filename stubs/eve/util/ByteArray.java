// Stand-in for the Eve framework's eve.util.ByteArray: a byte array.
package eve.util;

public class ByteArray {

	protected byte[] data;

	public ByteArray(byte[] data) {
		this.data = data;
	}

	public byte[] toBytes() {
		return data.clone();
	}
}
