package com.evdavo.lib.xml;

import com.evdavo.lib.util.taUtils;

import eve.util.mString;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import nanoxml.XMLElement;

/**
 * This class contains various XML helper functions.
 */
public class NanoXmlUtils
{
	protected static String stVersion = "1.0.1";
	protected static String stClassName = "com.evdavo.lib.xml.NanoXmlUtils";

	  private static String lastError = "";
	private static Hashtable htAttr = new Hashtable();

  private static int iLevel;

  // =======================================================================
  /**
   * Deep clone an XMLElement object and return clone. The clone and the passed
   * XMLElement object will not share any state data.
   * @return Deep clone of passed XMLElement nd, or null on error.
   */
  // =======================================================================
  public static XMLElement deepClone(XMLElement nd)
    {
    String stXml;
    XMLElement oXml = null;
    
    try
      {
      // Serialize and parse again
      stXml = nd.toString();
      oXml = new XMLElement(new Hashtable(), true, false);
      oXml.parseString(stXml);
      }
    catch(Exception e)
      {
      lastError = e.toString();
      oXml = null;
      }
      
    return oXml;
    }

  // =======================================================================
  /**
   * Escapes XML-reserved characters in string and returns escaped string.
   * @param st     string containing XML-reserved characters
   * @return       string with XML-reserved characters escaped
   */
  // =======================================================================
  public static String escapeChars(String st)
    {
    // The ampersand must be replaced first. Otherwise the ampersands in entities made by the later
    // replacements would be escaped again, so "<" would become "&amp;lt;" instead of "&lt;".
    st = taUtils.stringReplace(st,"&","&amp;");
    st = taUtils.stringReplace(st,"<","&lt;");
    st = taUtils.stringReplace(st,">","&gt;");
    st = taUtils.stringReplace(st,"\"","&quot;");
    st = taUtils.stringReplace(st,"'","&apos;");
    return st;
    }

  // =======================================================================
  /**
   * Returns all attributes of an element in 'attributenames=value' pairs, 
   * delimited by '\n'.
   * @param localOnly Should 'href' attribute be skipped ?
   */
  // =======================================================================
  public static String getAllAttributes(XMLElement nd, boolean localOnly)
    {
    boolean boSkip;

    StringBuffer oBuf = new StringBuffer();

    boolean boFirst = true;
      
    for(Enumeration enm = nd.enumerateAttributeNames(); enm.hasMoreElements(); )
      {
      String attr = (String)enm.nextElement();
        
      // Call it local to skip foreign attributes
      boSkip = false;
      // With localOnly, href is omitted. This keeps attributes copied from id nodes onto referring
      // nodes free of href.
      if(localOnly)
        if(attr.equals("href")) boSkip = true;
        
      if(!boSkip)
        {        
        String value = nd.getStringAttribute(attr);
        // A separator is written before every entry except the first, so the result has no
        // trailing newline. For example, a=1 and b=x give a="1" and b="x" on two lines.
        if(boFirst)
          boFirst = false;
        else
          oBuf.append("\n");
        oBuf.append(attr+"=\""+value+"\"");
        }
      }
	
    return oBuf.toString();
    }


  // =======================================================================
  /**
  * Get 'n'th child node of passed node with the specified name.
  * @param node Parent node.
  * @param name Name of children to search for.
  * @param n    You're looking for the n'th node with name 'name', beginning with 1.
  * @return Returns the n'th node with name 'name', if still found, else null.
  */
  // =======================================================================
  public static XMLElement getChildByName(XMLElement node, String name, int n)
    {
    int iInst;

    XMLElement ndChild = null;
    Enumeration enm;

    // Instances are counted from 1, so n below 1 never matches.
    if(n < 1) return ndChild;

    // Paranoia must be.
    if(node == null) return ndChild;
    if((name == null) || (name.length() < 1)) return null;
  
    // Enumerate over children, search for str
    iInst = 0;
    for(enm = node.enumerateChildren(); enm.hasMoreElements(); )
      {
      ndChild = (XMLElement)enm.nextElement();
      // Only children that match the name count toward n. ndChild is reset on every non-hit, so
      // fewer than n matches returns null.
      if(mString.compare(name,ndChild.getName(),false) == 0)
        {
        iInst++;
        if(iInst == n) 
          break;
        else
          ndChild = null;
        }
        else
          ndChild = null;
      }

    return(ndChild);
    }

	// =======================================================================
	/**
	 * <P>This function returns a copy of the passed object (name, content and
	 * attributes, without children).</P>
	 * 
	 */
	// =======================================================================
	public static XMLElement getCopy(XMLElement ndSrc)
		{
		
		if(ndSrc == null) return(ndSrc);
		
		XMLElement ndDst = new XMLElement(new Hashtable(), true, false);
		
		ndDst.setName(ndSrc.getName());
		ndDst.setContent(ndSrc.getContent());
		
		for(Enumeration enm = ndSrc.enumerateAttributeNames(); enm.hasMoreElements(); )
			{
			String attr = (String)enm.nextElement();
			ndDst.setAttribute(attr,ndSrc.getStringAttribute(attr));
			}
		
		return(ndDst);
		}
		
  /**
   * Return instance of XMLElement object by passing an XPath expression.
   * @param node Node to recursively search
   * @param path XPath expression of child node to find
   * @return XMLElement object, if still found. Null else.
   */
  // =======================================================================
  public static XMLElement getElementByXpath(XMLElement node, String path)
    {
    int i, iInst;

    String stTmp;
    String []stA;

    XMLElement ndChild;

    ndChild = null;
	  // Cleared at the start, so getLastError returns null rather than "" after a successful
	  // lookup.
	  lastError = null;


    // Paranoia must be
    if((path == null) || (path.length() < 1)) return ndChild;

    // Split expression into individual names
    if(path.charAt(0) != '/') path = "/" + path;

    stA = mString.split(path,'/');

    // Paranoia must be
    if(stA.length < 2) return ndChild;

    // Walk through elements, begin with second element

    iInst = 1;
    for(i=1; i<stA.length; i++)
      {
      ndChild = null;

      // Is instance reference included
      int pos = stA[i].indexOf('[');
      if(pos >= 0)
        {
        // Yes, location number included
        int posEnd = stA[i].indexOf(']');
        if(posEnd >= 0)
          {
          stTmp = stA[i].substring(pos+1,posEnd);
          // A non-numeric index yields -1 and aborts the walk. An index of 0 passes here, but
          // getChildByName then returns null.
          iInst = taUtils.parseInt(stTmp,-1);
          if(iInst == -1)
            {
            lastError = "invalid XPath expression";
            return ndChild;
            }

          // Reset name string to actual name
          stA[i] = stA[i].substring(0,pos);
          }
        }
      else
        iInst = 1;

      // The first name must match the given node itself, and only with instance 1.
      if(i == 1)
        {
        // Check if document root has the name of first element in XPath expression
        if((iInst != 1) || (mString.compare(node.getName(),stA[i],false) != 0))
          return ndChild;
        else
		  ndChild = node;
        }
      else
      {
      // Return nth child element

      ndChild = getChildByName(node,stA[i],iInst);

      // The walk stops at the first step with no matching child.
      if(ndChild == null) return ndChild;

      // Work relative to child
      node = ndChild;
      }
    }


    return(ndChild);
    }

  // =======================================================================
  /**
   * <P>This function collects XMLElement nodes of the tree into acc.
   * @return acc, or the new Vector that holds them when acc is null
   */
  // =======================================================================
  public static Vector getElements(XMLElement root, boolean skipNonLeaf, Vector acc)
    {
    XMLElement node;

    if(root == null) return acc;

    // Lazy construction
    if(acc == null)
      acc = new Vector();

    // Order is pre-order, so a parent is added before its descendants.
    if(!skipNonLeaf) acc.add(root);
    else
      {
      // Add nodes which have NO children
      if(root.countChildren() == 0)
        acc.add(root);
	    }
    
	  // For all children of current root, ...
    for(Enumeration enm = root.enumerateChildren(); enm.hasMoreElements(); )
      {
      node = (XMLElement)enm.nextElement();
      getElements(node,skipNonLeaf,acc);
      }
    return acc;
    }

  // =======================================================================
  /**
   * Called from processXml() to walk through XML content and collect ID (and only)
   * ID nodes in global hash table for later matching.
   * @param node    XMLElement instance to walk and process
   * @param clear   Initially clear hash table ?
   */
  // =======================================================================
  private static void getIds(XMLElement node, boolean clear)
    {
    String key;
    
    XMLElement ndChild;

    if(node == null) return;

	// Only the top call clears the table. Recursive calls pass false so that ids from the whole
	// tree accumulate.
	if(clear) htAttr.clear();

    // Process all ID nodes, if any
    key = node.getStringAttribute("id");
    if(key != null)
      {
      // Store both node and attributes in hash table so that processXmlWalk
      // can silently insert inherited attributes in its referring nodes.
		  String content = node.getContent();
		  // Id nodes with content are stored as a String[2] of content and attributes without
		  // href. Other id nodes are stored as the node itself. processXmlWalk tells the two apart
		  // with instanceof.
		  if (content != null && content.length() > 0)
        {
          String[] list = new String[2];
          list[0] = content;  // Node name is irrelevant, it is given by calling node
          list[1] = getAllAttributes(node,true);
          htAttr.put(key,list);
        }
      else htAttr.put(key,node);
      }


    // Look for 'id' attributes in children
    for(Enumeration enm = node.enumerateChildren(); enm.hasMoreElements(); )
      {
      ndChild = (XMLElement)enm.nextElement();
      getIds(ndChild,false);
      }

    }

  // =======================================================================
  /**
  * Returns information about the last error that is raised in the methods of 
  * this class
  * @return message string
  */
  // =======================================================================
  public static String getLastError()
    {
      return lastError;
    }

  /**
   * Returns passed name without prefix
   * @param name Name of element or attribute w/ or w/o prefix
   * @return     Unqualified name
   */
  // =======================================================================
  public static String getLocalPart(String name)
    {
    String stPart = name;

    // Only the first colon splits, so "a:b:c" gives "b:c".
    int pos = name.indexOf(":");
    if(pos != -1) 
      stPart = name.substring(pos+1);

    return stPart;
    }

  /**
   * Gets the version number of this class
   * @return version number
   */
  // =======================================================================
  public static String getVersion()
    {
      return stVersion;
    }

  /**
   * Resolve hrefs and/or transform meta information nodes in an XML document.
   * @param nd XMLElement to process.
   * @param resolveHrefs Resolve hrefs in the xml document ?
   * @param mapMeta Transform meta information nodes in the xml document ?
   * @return nd if neither option is set, else the processed copy of nd (null if nd has an id).
   */
  // =======================================================================
  public static XMLElement processXml(XMLElement nd, boolean resolveHrefs, boolean mapMeta)
    {
    XMLElement ndTmp = null;

    // With neither option, nd is returned untouched. Ids are gathered only when hrefs are
    // resolved.
    if((! resolveHrefs) && (! mapMeta))
      return(nd);

    // First gather nodes with id attributes
    if(resolveHrefs)
      getIds(nd,true);

    // Process input xml into a holder, whose one child is then the copy of nd
    ndTmp = new XMLElement(new Hashtable(), true, false);
    processXmlWalk(nd,resolveHrefs,mapMeta,ndTmp);

    return(ndTmp.countChildren() > 0 ? (XMLElement)ndTmp.getChildren().firstElement() : null);
    }

  /**
   * Called from processXml() to walk through XML content and process hrefs or
   * meta information.
  * @param node    XMLElement instance to walk and process
  * @param resolveHrefs Resolve hrefs in the xml document ?
   * @param mapMeta Transform meta information nodes in the xml document ?
   * @param ndParentDst Destination parent of passed node, required to semantically
  *                     patch references
  */
  // =======================================================================
  private static void processXmlWalk(XMLElement node, boolean resolveHrefs, 
			                                 boolean mapMeta, XMLElement ndParentDst)
    {
    String stTmp;
    String []stSubst;

    XMLElement ndChild, ndRef, ndParentDstNew;

    boolean boHasId = false;

    if(node == null) 
      return;

    // Check all elements for existence of 'href' attribute.
    stSubst = null;
    if(resolveHrefs)
      {
	    // Check for 'id' attribute
      stTmp = node.getStringAttribute("id");
      if(stTmp != null) boHasId = true;

      stTmp = node.getStringAttribute("href");
      if(stTmp != null)
      {
        // Gather nodes through hash table navigation
        Object obj = htAttr.get(stTmp.substring(1));


        if(obj instanceof String[])
          {
          stSubst = (String [])obj;
		      node.setContent(stSubst[0]);
		      }
          else if(obj != null)
          {
		      // Pass-in new node
		      stTmp = node.getName();
          // The referring node is replaced by a deep clone of the node held in htAttr, which is
          // then given the referring name; the id node in nd keeps its own. An unknown id leaves
          // the referring node as it is.
          node = deepClone((XMLElement)obj);
          node.setName(stTmp);
          stSubst = null;
		  }
	    }
      }
      
    // Skip nodes with 'id' attribute         
    if(! boHasId)
      {
		  // Only name, content and attributes are copied. Children are rebuilt by the recursion
		  // below, with ndRef as their destination parent.
		  ndRef = getCopy(node);      
      
      if(resolveHrefs)
        {
        if(stSubst != null)
          setAllAttributes(ndRef,stSubst[1]);
        }  
      
      // Link fetched child nodes into current node
      if(ndParentDst != null)
        ndParentDst.addChild(ndRef);

      // Map each attribute to a child node
      if(mapMeta)
        {
		    Enumeration enm = node.enumerateAttributeNames();
		    while(enm.hasMoreElements())
          {
          // Map a node for each attribute
          String attr = (String)enm.nextElement();
		      String value = node.getStringAttribute(attr);

		      // Keep attributes in implicit namespace
		      XMLElement ndAtt = new XMLElement(new Hashtable(), true, false);
		      ndAtt.setName(attr);
		      ndAtt.setContent(value);
		      // Add it to current list of children
		      ndRef.addChild(getCopy(ndAtt));
		      }
      }
      
    // Remap current node
    ndParentDstNew = ndRef;
      
    // Map all children
    for(Enumeration enm = node.enumerateChildren(); enm.hasMoreElements(); )
        {
      ndChild = (XMLElement)enm.nextElement();
      processXmlWalk(ndChild,resolveHrefs,mapMeta,ndParentDstNew);
		}        
	  }
    }

  /**
   * Sets entries of element member 'attrs', delimited by '\n', taken from string
   * list passed with 'attributenames=value' pairs, 
   * @param stAllAttributes Serialized attribute string
   * @return Number of Attributes successfully deserialized
   */
  // =======================================================================
  public static int setAllAttributes(XMLElement ndTmp, String stAllAttributes)
    {
    int i;
    int iCnt;

	String []stA;

    // Zero it out
    iCnt = 0;

    stA = taUtils.stringSplit(stAllAttributes,"\n");
    for(i=0; i<stA.length; i++)
    {
      // Split it up into key/value items
      String []stB = taUtils.stringSplit(stA[i],"=\"");
      if(stB.length == 2)
        {
        // Each line is expected in the form written by getAllAttributes. For example, a="1" splits
        // on =" into "a" and 1", and the last character, the closing quote, is dropped to give
        // "1". Lines that do not split into exactly two parts are skipped and not counted.
        ndTmp.setAttribute(stB[0],stB[1].substring(0,stB[1].length()-1));
        iCnt++;
        }
    }
    
    return iCnt;
    }


  /**
  * Serialize current xml document to string buffer in human readable form.
  * @return String with XML serialization with indents and newlines
  */
  // =======================================================================
  public static String toPrettyString(XMLElement node)
    {
    StringBuffer stBufTmp = new StringBuffer();
    
    // iLevel is static and shared by all calls. It is reset here, and toXML raises and lowers it
    // around each child so that it ends at 0.
    iLevel = 0;

    toXML(node, stBufTmp);

    return stBufTmp.toString();
    }

  // =======================================================================
  /**
   * Serialize all in-memory XMLElement nodes into a string buffer
   * @param node XMLElement node currently under processing
   * @param buf  Buffer receiving the serialization
   */
  // =======================================================================
  private static void toXML(XMLElement node, StringBuffer buf)
    {
    int i;

    String stTmp;
    XMLElement ndChild;

    // Output document indentation
    for(i=0; i<iLevel; i++)
      {
      buf.append("\t");
      }

    // Output node
    buf.append("<"+node.getName());

    // Output attributes, their values escaped and newlines converted to whitespaces
    for(Enumeration enm = node.enumerateAttributeNames(); enm.hasMoreElements(); )
      {
      String attr = (String)enm.nextElement();
      buf.append(" "+attr+"=\""+escapeChars(node.getStringAttribute(attr)).replace('\n',' ')+"\"");
      }
    buf.append(">");
    
    // Output node content
    stTmp = node.getContent();
    if(stTmp.length() > 0)
      {
      // Content has XML entities, so first escape them
	      stTmp = escapeChars(stTmp);
      buf.append(stTmp);
      }

    // Process child nodes recursively
    Enumeration enm = node.enumerateChildren();
    // A newline follows the opening tag only when children follow.
    if(enm.hasMoreElements()) buf.append("\n");
    while(enm.hasMoreElements())
      {
      ndChild = (XMLElement)enm.nextElement();
      iLevel++;
      toXML(ndChild,buf);
      iLevel--;
      }

    // Unindent closing tag
    if(node.countChildren() > 0)
      {
	    // Output document indentation
	    for(i=0; i<iLevel; i++)
	      buf.append("\t");
      }

    // Serialize closing tag
    buf.append("</"+node.getName()+">\n");
    }



  }
