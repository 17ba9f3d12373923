/*
 * Tree node for a webservice configuration: non-leaf nodes carry a request directory, leaves a
 * request file path, and each node carries connection, authentication and display settings. encode
 * and decode handle the fields named in _fields plus bIsLeaf before the superclass handles its own
 * part, so a field is persisted only if it appears in that list.
 */
package ch.quaretia.WebserviceTool;

import com.evdavo.lib.ui.taLiveTreeNode;

import eve.sys.Vm;
import eve.sys.mThread;
import eve.util.TextDecoder;
import eve.util.TextEncoder;

/** Node-class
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
					defNode="",
					httpCmd="",
					maxTls="1.2";

	public boolean  useProxy = false, 
					chgHref = false
					  , useREST = false
					  , useWsHttp = false
					  , bAutoLog = false
					  , bUpdateReq = true
	                  , bShowAttributes = false
  				      , bSuppressPw = true
  				      , bUseSNI = true
					  ;
	
	public int      defView = 0,
					iConnectTimeout=30000,
					iReadTimeout=30000,
					savedVersion = 0 // format version the node was last saved with
					;

	public long     uniqueID = 0;


	/** The Fieldlist to identify the node-attributes */

	public static String _fields = (
		"name,descr,user,pw,path,dir,useProxy,useREST,chgHref,soap,useWsHttp,encoding,defView,defNode,bAutoLog,bUpdateReq,headerfields,iConnectTimeout,iReadTimeout,fingerprint,binding,bShowAttributes"+
		",privateKey,clCert"+
		",authType"+
		",modPw,modPwUser,bSuppressPw"+
		",savedVersion,bUseSNI,maxTls"+
		",uniqueID,httpCmd");



    public static final int NODE_VERSION = 100; // format version written when saving


	// Leaf ?
	public boolean bIsLeaf=true;


	public Node()                   { this(false, null); }
	public Node(boolean bIsLeaf)    { this(bIsLeaf, null); }
	/**
	 * The parent is assigned directly rather than through a child-adding call.
	 */
	public Node(boolean bIsLeaf, Node node)
	{
		this.parent = node;
		this.bIsLeaf = bIsLeaf;
		
		// The millisecond timestamp serves as the node's uniqueID.
		this.uniqueID = Vm.getTimeStampLong();
		mThread.nap(1);  // to ensure unique timestamps
	}
	
	

    /**
     * bIsLeaf is added to the persisted list so a node's leaf status survives a save and load; the
     * list matches encode, so both sides agree on the fields.
     */
    protected TextDecoder decode(TextDecoder decoder) {
		decodeFields( _fields+",bIsLeaf", decoder, "Node");
    	
    	return super.decode(decoder);
    }

	protected TextEncoder encode(TextEncoder encoder) {
		encodeFields( _fields+",bIsLeaf", encoder, "Node");
    	
    	return super.encode(encoder);
    }
	
    
	public String getName() { return name; }
	/**
	 * Leaf status comes from the constructor flag or from decode, not from whether the node has
	 * children.
	 */
	public boolean isLeaf() { return bIsLeaf; }
}
