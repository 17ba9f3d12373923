/*
 * Pairs a parsed XML request element with its file. updateRequestFile rewrites that file from the
 * element tree, always in ISO-8859-1 with a matching XML declaration.
 */
package ch.quaretia.WebserviceTool.api;

import ch.quaretia.WebserviceTool.G;

import com.evdavo.lib.xml.NanoXmlUtils;

import eve.io.File;
import eve.io.TextCodec;
import eve.io.TextWriter;
import eve.sys.Vm;

import java.util.Vector;

import nanoxml.XMLElement;

public class ApiRequest {
	
	
	public String lastError;
	public XMLElement 	xRequest;
	public File 		fRequest;
		
	public Vector vXml;
	private Vector vXmlcontent;
	
	
	/**
	 * Constructor
	 */
	public ApiRequest( XMLElement x, File f ) {

		this.xRequest = x;
		this.fRequest = f;

		lastError = null;
		vXml        = new Vector();
		vXmlcontent = new Vector();
	}


    /**
     * Returns false on any Throwable and prints its stack trace; the writer is closed on both
     * paths. The declaration names the same encoding the codec writes with, so getTextEncoding
     * later reads the file back correctly.
     */
    public boolean updateRequestFile() {
        TextWriter tw = null;
        boolean bRc = true;
        String stEnc = "ISO-8859-1";

        try {

            String stData = NanoXmlUtils.toPrettyString(xRequest);

            TextCodec textCodec = G.getTextCodecByName(stEnc);

            tw = new TextWriter(fRequest.toWritableStream(false), true, textCodec);
            tw.write("<?xml version=\"1.0\" encoding=\"" + stEnc + "\"?>" + "\n");

            tw.write( stData );

            tw.flush();
            tw.close();

        } catch (Throwable ee) {
            bRc = false;

            System.out.println("Error occurred:\n" + Vm.getStackTrace(ee));

            try {
                if (tw != null) tw.close();
            } catch (Exception ee2) {
            }
        }

        return bRc;
    }

}
