package ch.quaretia.taSoapClient;

import ch.quaretia.WebserviceTool.G;

import eve.io.File;
import eve.io.TextReader;

import java.io.FileInputStream;
import java.util.Hashtable;

import nanoxml.XMLElement;

/** Request file of the previous release: XML in the encoding that its declaration names. */
public class Request
{
	public XMLElement 	xRequest;
	
	private String 		lastError = null;
	
	
	/**
	 * Returns the error of the last fnReadFile.
	 * @return the message, null after success
	 */
	public String fnGetLastError()
	{
		return lastError;
	}

	
	/**
	 * Reads the request file in the encoding of its XML declaration (ISO-8859-1 without one) and
	 * parses it into xRequest.
	 * @param f the request file
	 * @return 0 on success, 3 if the file can't be read or parsed
	 */
	public int fnReadFile( File f )
	{
		StringBuffer sbData = new StringBuffer();
		char[]       buf    = new char[4096];
		TextReader   tr     = null;
		int          i;

		try
		{
			lastError = null;
			tr = new TextReader( new FileInputStream( f.getAbsolutePath() ), G.getTextCodecByName( G.getTextEncoding( f ) ) );
			while ( ( i = tr.read( buf, 0, buf.length ) ) != -1 ) {
				sbData.append( buf, 0, i );
			}
			tr.close();

			xRequest = new XMLElement( new Hashtable(), true, false );
			xRequest.parseString( sbData.toString() );
		}
		catch (Exception e)
		{
			try {
				if (tr != null) tr.close();
			} catch (Exception ee) {
				// do nothing
			}
			lastError = e.toString();
			return 3;
		}

		return 0;
	}
}
