package ch.quaretia.taSoapClient;

import eve.security.Decryptor;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;

/** Webservice file of the previous release: the encrypted text of its node tree. */
public class WebserviceFile 
{
	public  byte []         abKey;
	
	protected Node root;
	
	private String 			lastError = null;
	
	
	/**
	 * Returns the root read by the last successful fnReadFile.
	 * @return the root node, or null
	 */
	public Node fnGetRoot()
	{
		return root;
	}

	
	/**
	 * Returns the error of the last fnReadFile.
	 * @return the message, null after success
	 */
	public String fnGetLastError()
	{
		return lastError;
	}

	
	/**
	 * Reads and decrypts the file with abKey and sets the root from it.
	 * @param fileName the webservice file
	 * @return 0 on success; 2 no password set, 3 the file can't be read, 4 wrong password
	 */
	public int fnReadFile( String fileName )
	{
		byte[]              bData;
		Node                n;

		int result = 0;
				
		try
		{	
			lastError = null;	
			if (abKey == null || abKey.length == 0)
			{
				lastError = "No Password set";
				return 2;
			}
			
			// Read data
			bData = Files.readAllBytes( Paths.get( fileName ) );
			
			// Decrypt data
			bData = new Decryptor( abKey ).decrypt( null, bData, 0, bData.length, 0, null ).toBytes();
			
			n = new Node();
			n.textDecodeTree( new String( bData, "UTF-8" ) );
			root = n;
		}
		catch (GeneralSecurityException e)
		{
			lastError = "Invalid password!";
			result = 4;
		}
		catch (Exception e)
		{
			lastError = e.toString();
			result = 3;
		}			

		return result;
	}
}
