/*
 * Holds a key derived from a password and writes a node tree to disk encrypted with it.
 * fnGenerateKey builds the key and returns it without storing it; abKey must be assigned before
 * fnWriteFile, which otherwise returns 2. Failures are reported through return codes and
 * fnGetLastError.
 */
package ch.quaretia.WebserviceTool;

import eve.io.File;
import eve.security.Encryptor;
import eve.security.SHA1;
import eve.util.ByteArray;

import java.io.OutputStream;

public class WebserviceFile 
{
	private String emsg = "Invalid password!";  // fixed value mixed into the key hash

	public  byte []         abKey;
	protected String 		wsFilename;
	
	protected Node root;
	
	private String 			lastError = null;
	
	
	public WebserviceFile()
	{
		fnInit();	
	}
	

	
	
	
 	/**
 	 * Chains three SHA-1 digests: the first over the key bytes followed by emsg, each later one
 	 * over the previous digest; their first 20, 20 and 16 bytes fill the 56-byte result. Null or
 	 * empty input gives an empty array.
 	 */
 	public byte[] fnGenerateKey( String key ) 
	{
		byte[] result = new byte[56];

		byte[] bKey;
		byte[] bEmsg;
		byte[] bHash1;
		byte[] bHash2;
		byte[] bHash3;

		if ( key == null ) return new byte[0];
		if ( key.equals("") ) return new byte[0];

		SHA1 sha = new SHA1();


		bKey = key.getBytes();

		sha.update(bKey, 0, bKey.length);

		bEmsg = emsg.getBytes();

		sha.update( bEmsg, 0, bEmsg.length );
		sha.digest();
		bHash1 = sha.getDigest();
		System.arraycopy(bHash1, 0, result, 0, 20);

		sha.update( bHash1, 0, bHash1.length );
		sha.digest();
		bHash2 = sha.getDigest();
		System.arraycopy(bHash2, 0, result, 20, 20);

		sha.update( bHash2, 0, bHash2.length );
		sha.digest();
		bHash3 = sha.getDigest();
		System.arraycopy(bHash3, 0, result, 40, 16);

		return result;
	}








	
	public String fnGetLastError()
	{
		return lastError;
	}

	
	/**
	 * Resets state and creates a non-leaf root named with a backslash.
	 */
	private void fnInit() 
	{		
		wsFilename = "";
		abKey        = null;
		lastError  = null;
		
		root = new Node(false, null);
		root.name = "\\";
	}




	
	/**
	 * Returns 0 on success, 2 when no key is set and 3 on any exception, with the message left in
	 * lastError.
	 */
	public int fnWriteFile( Node n, String fileName )
	{
		String 				stData;
		File 				f;
		byte[]              bData;
		OutputStream        stream = null;
		Encryptor		    cipher;
		ByteArray			eData;
		int iFormerSavedVersion = n.savedVersion;
		

		int result = 0;
				
		try
		{	
			lastError = null;	
			if (abKey == null)
			{
				lastError = "No Password set";
				return 2;
			}
			
			// savedVersion is stamped before encoding so the written tree records the current
			// format; the catch block restores the old value if writing fails.
			n.savedVersion = Node.NODE_VERSION;
			stData = n.textEncodeTree();
			
			bData = stData.getBytes( "UTF-8" );
			
			// Encrypt data
			cipher = new Encryptor( abKey );
			eData  = cipher.encrypt( null, bData, 0, bData.length, 0, null );
			
			// Write data
			f = G.newFile( fileName );
			stream = f.toWritableStream( false );
			stream.write( eData.toBytes() );
			stream.flush();
			stream.close();
		}
		catch (Exception e)
		{
			n.savedVersion = iFormerSavedVersion;
			lastError = e.toString();
			try {
				if (stream != null) stream.close();
			} catch (Exception e2) {
			}
			result = 3;
		}			

		return result;
	}




}
