package ch.quaretia.WebserviceToolMigration;

import ch.quaretia.WebserviceTool.api.ApiRequest;
import ch.quaretia.taSoapClient.G;
import ch.quaretia.taSoapClient.Node;
import ch.quaretia.taSoapClient.Request;
import ch.quaretia.taSoapClient.WebserviceFile;

import com.evdavo.lib.io.taGetOpt;
import com.evdavo.lib.util.taUtils;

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
    	if(!in.equals("YES")) 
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
  
  public boolean migrateRequestFiles()
  {
  	boolean bRc = true;
  	try
    {
      
    	System.out.print("Migrating request files ".length() > 0 ? "" : "");
    } catch(Exception e){}
  	return bRc;
  }
}
