package ch.quaretia.WebserviceToolMigration;

import ch.quaretia.WebserviceTool.api.ApiRequest;
import ch.quaretia.WebserviceTool.G;
import ch.quaretia.taSoapClient.Node;
import ch.quaretia.taSoapClient.Request;
import ch.quaretia.taSoapClient.WebserviceFile;

import com.evdavo.lib.io.taGetOpt;
import com.evdavo.lib.util.taUtils;

import eve.io.File;
import eve.sys.Vm;

import java.util.Iterator;

public class Main
{
	private static final String stVersion = "1.3.0";
	private String webserviceFile = null;
	private String password = null;
	private boolean migrateWsfile, migrateRequests;
	private static taGetOpt opt;
	private static int rc = 0;
	
	private WebserviceFile oldWsFile;
	private Node oldRoot;
	private ch.quaretia.WebserviceTool.WebserviceFile newWsFile;
	private ch.quaretia.WebserviceTool.Node newRoot;
	
  /**
   * Starts the tool: -F webservice file, -P password, -w migrate the webservice file, -r migrate
   * the request files. Exits with rc.
   */
  public static void main(String[] args)
  {
  	opt = new taGetOpt(args, "F:P:wr");
  	new Main();
  	System.exit(rc);
  }
  
  /**
   * Options come from the static opt, so it must be parsed before construction. rc ends 0 on
   * success, 1 when there is nothing to do, the user declines or the old file can't be read, and 2
   * when a migration fails.
   */
  public Main()
  {
  	webserviceFile = opt.getOption('F');
  	password = opt.getOption('P');
  	migrateWsfile = opt.getOption('w') != null;
  	migrateRequests = opt.getOption('r') != null;

    if(!migrateRequests && !migrateWsfile)
    {
    	rc = 1;
    	System.out.println("Nothing to do!");
    	return;
    }
  	
  	
    if(migrateRequests)
    {
    	System.out.println("This will overwrite the existing request files!");
    	System.out.println("Do you want to continue (YES/no): ");
    	String in = taUtils.readLineFromKeyboard();
    	// Only the exact, case-sensitive "YES" continues; any other answer aborts before any file
    	// is read.
    	if(!"YES".equals(in)) 
      {
    		rc = 1;
      	return;
      }
    }

    if(!readOldWebserviceFile())
    {
    	rc = 1;
    	return;
    }
    
    // A failure here returns early, so the request files are left untouched.
    if(migrateWsfile)
    {
    	if(migrateWebserviceFile())
    		rc = 0;
      else
      {
      	rc = 2;
      	return;
      }
    }
    
    if(migrateRequests)
    {
    	if(migrateRequestFiles())
    		rc = 0;
      else
      {
      	rc = 2;
      	return;
      }
    }
  }
  
  /**
   * Reads the -F file of the previous release with the key of -P and builds newRoot from it.
   * @return false if the file can't be read
   */
  public boolean readOldWebserviceFile()
  {
  	newWsFile = new ch.quaretia.WebserviceTool.WebserviceFile();
  	oldWsFile = new WebserviceFile();
  	newWsFile.abKey = newWsFile.fnGenerateKey(password);
  	oldWsFile.abKey = newWsFile.abKey;
  	if(oldWsFile.fnReadFile(webserviceFile) != 0)
  	{
  		System.out.println("Can't read " + webserviceFile + ": " + oldWsFile.fnGetLastError());
  		return false;
  	}
  	oldRoot = oldWsFile.fnGetRoot();
  	newRoot = newNode(oldRoot);
  	return true;
  }
  
  /**
   * A current node with the fields that it shares with the old node, and copies of its children.
   */
  private ch.quaretia.WebserviceTool.Node newNode(Node oldNode)
  {
  	ch.quaretia.WebserviceTool.Node node = new ch.quaretia.WebserviceTool.Node(oldNode.isLeaf());
  	node.textDecode(oldNode.textEncode());
  	for(Iterator it = oldNode.getChildren(); it.hasNext(); )
  		node.addChild(newNode((Node)it.next()));
  	return node;
  }
  
  /**
   * Writes newRoot over the -F file in the current format.
   * @return false if the file can't be written
   */
  public boolean migrateWebserviceFile()
  {
  	if(newWsFile.fnWriteFile(newRoot, webserviceFile) != 0)
  	{
  		System.out.println("Can't write " + webserviceFile + ": " + newWsFile.fnGetLastError());
  		return false;
  	}
  	System.out.println("Migrated " + webserviceFile);
  	return true;
  }
  
  /**
   * Rewrites the request file of each request in newRoot; relative request folders lie beside the
   * -F file.
   * @return false if a file can't be read, parsed or written
   */
  public boolean migrateRequestFiles()
  {
  	boolean bRc = true;
  	try
    {
    	String stPath = File.fixupPath(webserviceFile);
    	G.stDataDir = stPath.substring(0, stPath.lastIndexOf('/') + 1);
    	bRc = migrateRequestFiles(newRoot);
    } catch(Exception e)
    {
    	System.out.println(Vm.getStackTrace(e));
    	bRc = false;
    }
  	return bRc;
  }
  
  private boolean migrateRequestFiles(ch.quaretia.WebserviceTool.Node folder)
  {
  	boolean bRc = true;
  	for(Iterator it = folder.getChildren(); it.hasNext(); )
  	{
  		ch.quaretia.WebserviceTool.Node node = (ch.quaretia.WebserviceTool.Node)it.next();
  		if(!node.isLeaf())
  		{
  			bRc = migrateRequestFiles(node) && bRc;
  			continue;
  		}
  		File f = G.getRequestFile(node, null);
  		Request request = new Request();
  		if(request.fnReadFile(f) != 0)
  		{
  			System.out.println("Can't read " + f.getAbsolutePath() + ": " + request.fnGetLastError());
  			bRc = false;
  		}
  		else if(new ApiRequest(request.xRequest, f).updateRequestFile())
  			System.out.println("Migrated " + f.getAbsolutePath());
  		else
  			bRc = false;
  	}
  	return bRc;
  }
}
