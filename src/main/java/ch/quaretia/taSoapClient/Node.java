/*
 * Holds one tree node's connection settings as public fields and turns them to and from text by
 * field name. decode and encode pass the _fields list, plus bIsLeaf, to decodeFields and
 * encodeFields, then hand the same coder on to the superclass. Every field declared here is named
 * in _fields, so a new field is coded only once its name is added there.
 */
package ch.quaretia.taSoapClient;

import com.evdavo.lib.ui.taLiveTreeNode;

import eve.util.TextDecoder;
import eve.util.TextEncoder;

/** Node-class of the previous release, as its webservice files hold it.
 */
public class  Node extends taLiveTreeNode {
	
	public  String  name="",
					descr="",
					user="",
					pw="",
					path="",
					dir="",
					binding = "",        // binding / endpoint
					encoding="UTF-8",
					headerfields="",
					fingerprint="",
					privateKey="",
					clCert="",
					authType="",		 // client cert auth type
					modPw="",
					modPwUser="",
					soap="",
					defNode="";

	public boolean  useProxy = false, 
					chgHref = false
					  , useREST = false
					  , useWsHttp = false
					  , bAutoLog = false
					  , bUpdateReq = true
	                  , bShowAttributes = false
  				      , bSuppressPw = true
					  ;
	
	public int      defView = 0,
					iConnectTimeout=30000,
					iReadTimeout=30000
					;


	/** The Fieldlist to identify the node-attributes */

	public static String _fields = (
		"name,descr,user,pw,path,dir,useProxy,useREST,chgHref,soap,useWsHttp,encoding,defView,defNode,bAutoLog,bUpdateReq,headerfields,iConnectTimeout,iReadTimeout,fingerprint,binding,bShowAttributes"+
		",privateKey,clCert"+
		",authType"+
		",modPw,modPwUser,bSuppressPw");


	// Leaf ?
	public boolean bIsLeaf=true;


	/** A folder node; decoding sets bIsLeaf from the file. */
	public Node()                   { bIsLeaf = false; }
	

    protected TextDecoder decode(TextDecoder decoder) {
		// bIsLeaf is not in _fields, so it is appended here; without it, a decoded leaf would stay
		// a folder, because the constructor sets bIsLeaf false.
		decodeFields( _fields+",bIsLeaf", decoder, "Node");
    	
    	return super.decode(decoder);
    }

	/**
	 * Writes the same names in the same order that decode reads, so that a node encoded here
	 * decodes back to the same values.
	 */
	protected TextEncoder encode(TextEncoder encoder) {
		encodeFields( _fields+",bIsLeaf", encoder, "Node");
    	
    	return super.encode(encoder);
    }
	
    
	public String getName() { return name; }
	/**
	 * A node made with new Node() reports false here until bIsLeaf is set or decoded.
	 */
	public boolean isLeaf() { return bIsLeaf; }
}
