/*
 * Static helpers and global settings for finding request files on disk and for choosing text
 * encodings. getRequestFile cuts a leaf node's file name down to its last path segment and joins
 * it to the directory that getRequestDir derives from the parent node, resolving relative
 * directories against stDataDir. getTextEncoding reads the encoding from the start of an XML text,
 * and getTextCodecByName turns that name into a codec, falling back to ASCII. stProgramDir is
 * assigned only in init, so init must run before it is read.
 */
package ch.quaretia.WebserviceTool;

import com.evdavo.lib.util.taUtils;

import eve.io.AsciiCodec;
import eve.io.File;
import eve.io.Io;
import eve.io.TextCodec;
import eve.io.TextReader;
import eve.sys.Vm;

import java.io.FileInputStream;

public class G {

    public static  String stVersion    = "5.0.0";
    public static  int    iVersionCode = 102;
    public static  String stProgramName = "WebserviceTool";

    /**
     * Set only by init, always ending in '/'.
     */
    protected static String stProgramDir;
    /**
     * Prefix for relative request directories; it is joined with no separator added, so it needs
     * its own trailing one.
     */
    public static String stDataDir;

    protected static boolean bIsApplet = false;


    /**
     * Returns the directory, with a trailing '/', for a non-leaf node, after normalising
     * separators and expanding one environment variable.
     */
    static public String getRequestDir(Node node) {

        String stResult = "";
        String stTemp   = "";
        String stPath   = "";

        // Null nodes and leaves have no directory of their own, so both map to a fixed error
        // directory under stDataDir.
        if (node == null) {
            stResult += G.stDataDir+"unknown-webservice-node.error\\";
            return stResult;
        }

        if (node.isLeaf()) {
            stResult += G.stDataDir+"unknown-webservice-node.error\\";
            return stResult;
        }

        // Add the filenameseparator in the correct form

        stPath = File.fixupPath( node.dir );

        // The normalised form is stored back on the node so later calls see it.
        if ( ! stPath.equals(node.dir) ) {
            node.dir = stPath;
        }

        // Check for environment tag
        int i1, i2;

        i1 = stPath.indexOf("%");

        // Only the first %NAME% pair is replaced by that environment value, e.g. "%APPDATA%/ws"
        // becomes the value of APPDATA followed by "/ws"; a lone % leaves the path unchanged.
        if ( i1 != -1 ) {
            i2 = stPath.indexOf("%", i1+1);
            if ( i2 != -1 ) {
                String stEnvName = stPath.substring(i1+1, i2);
                stTemp = stPath.substring(i1, i2+1);  // variable with %surrounding%
                stPath = taUtils.stringReplace(stPath, stTemp, System.getenv(stEnvName));
            }
        }

        // The trailing slash lets getRequestFile append a file name directly.
        if (!stPath.endsWith("/")) {
            stPath += "/";
        }

        stResult = G.stDataDir+stPath;

        // Absolute paths (a leading '/' or a drive letter such as "C:") replace the data-dir
        // prefix: dir "reqs" gives stDataDir+"reqs/", while "C:/reqs" stays "C:/reqs/".
        if ( stPath.length()>0 && stPath.charAt(0) == '/' ) {
            stResult = stPath;
        }

        if ( stPath.length()>1 && stPath.charAt(1) == ':' ) {
            stResult = stPath;
        }

        return stResult;
    }


    /**
     * Constructs the name of the request file by using the node info
     * @return File
     */
    static public File getRequestFile(Node node, String soapFile) {

        String stResult = "";
        String stPath   = "";

        if (node == null) {
            stResult = G.stDataDir+"unknown-request-node.error";
            return newFile(stResult);
        }

        // Only leaves name request files; non-leaves get an error file name under stDataDir.
        if (!node.isLeaf()) {
            stResult = G.stDataDir+"unknown-request-node.error";
            return newFile(stResult);
        }

        // Add the filenameseparator in the correct form

        if ( soapFile==null ) {
            // Without an explicit soapFile, the node's stored path is used.
            stPath = node.path;
        } else {
            stPath = soapFile;
        }

        stPath = File.fixupPath( stPath );

        // Keeps only the last path segment and writes it back to node.path, so the file always
        // sits directly in the parent's directory; e.g. "in/req.xml" becomes "req.xml", giving
        // stDataDir+"reqs/req.xml" for a parent dir "reqs".
        int i = stPath.lastIndexOf('/');
        if ( i != -1 ) {
            stPath = stPath.substring(i+1);
            node.path = stPath;
        }

        stResult = getRequestDir((Node)node.getParent())+stPath;

        return newFile(stResult);
    }


    /**
     * Chooses the codec named by the file's XML declaration.
     */
    protected static TextCodec getTextCodec( File f ) {

        return getTextCodec( getTextEncoding(f) );

    }



    protected static TextCodec getTextCodec( String st ) {

        return getTextCodecByName( getTextEncoding(st) );

    }


    /**
     * A null name is replaced before lookup, and a lookup failure or a missing codec yields an
     * AsciiCodec, so the result is never null.
     */
    public static TextCodec getTextCodecByName( String st ) {

        TextCodec textCodec = null;

        try {
            if ( st == null ) st = "n/a";
            textCodec = Io.getCodec( st , false );
        } catch( Exception e ) {
            System.out.println("No matching TextCodec found.");
        }

        if ( textCodec == null ) {
                textCodec = new AsciiCodec( 4 );
        }

        return textCodec;

    }



    /**
     * Decodes at most the first 255 characters as ASCII, enough to hold an XML declaration; if
     * reading fails, the reader is closed and empty text is parsed instead.
     */
    public static String getTextEncoding(File f) {
        String st = "";
        char[] buf = new char[256];
        TextReader tr = null;

        try {
            TextCodec textCodec = Io.getCodec( "ASCII" , false );
            tr = new TextReader(new FileInputStream(f.getAbsolutePath()), textCodec);
            tr.read(buf, 0, 255);
            st = new String(buf);
            tr.close();
        } catch (Exception e) {
            try {
                if (tr!=null) tr.close();
            } catch (Exception ee) {
                // do nothing
            }
        }

        return getTextEncoding(st);
    }



    /**
     * Returns the declared name in lower case, e.g. <?xml version="1.0" encoding="UTF-8"?> yields
     * "utf-8".
     */
    protected static String getTextEncoding( String st ) {

        TextCodec textCodec = null;

        int i1 = 0;
        int i2 = 0;

        if ( st == null ) st = "";

        // look for encoding (only search for lowercase)
        st = st.toLowerCase();

        i1 = st.indexOf("<?xml",0);

        if ( i1 >= 0 ) {
            i2 = st.indexOf("?>", i1);

            if ( i2 >= 0 ) {
                st = st.substring(i1, i2+2);  // only this much is found in xml definition

                i1 = st.indexOf("encoding=",0);

                if ( i1 >= 0 ) {
                    // Only double-quoted values are found: i1+10 skips encoding= and the opening
                    // quote, and the next quote ends the name.
                    i2 = st.indexOf( '"',i1+10);

                    if ( i2 >= 0 ) {
                        st = st.substring(i1+10, i2);
                    }
                }
            }
        }

        textCodec = getTextCodecByName( st );
        // A name that resolves only to the ASCII fallback is reported as ISO-8859-1.
        if ( textCodec instanceof AsciiCodec ) {
            st = "ISO-8859-1";
        }

        return st;
    }



    /**
     * Sets bIsApplet and stProgramDir from the VM flags, then adds a trailing slash if it is
     * missing.
     */
    protected static void init() {

        // 0x40: VM runs as applet
        if ( (Vm.getVmFlags() & 0x40) == 0x40 ) {
            bIsApplet = true;
            G.stProgramDir = "Disk1:/";
        } else {
            bIsApplet = false;
            G.stProgramDir = File.getProgramDirectory();
        }

        if ( !G.stProgramDir.endsWith( "/" ) ) {
            G.stProgramDir += '/';
        }

    }

    /**
     * Creates files through the VM's file object, so the platform's File implementation is used.
     */
    protected static File newFile( String st ) {

        return Vm.newFileObject().getNew( st );
    }


    protected static File newFile( File f, String st ) {

        return Vm.newFileObject().getNew( f, st );
    }


    /**
     * Cuts the text from the last dot onward, e.g. "a.b.xml" gives "a.b"; null returns the literal
     * string "null".
     */
    protected static String removeExt( String st ) {

        if (st == null) {
            return "null";
        }

        int i = st.lastIndexOf('.');

        if ( i == -1 ) {
            return st;
        }

        return st.substring(0,i);
    }


    /**
     * Removes leading and trailing '/' characters: for "//a/b/", b counts to 2 and e drops to 5,
     * giving "a/b"; a string of only slashes gives "" because b reaches e. Null is returned as is.
     */
    protected static String trimSlashes( String st ) {

        if ( st == null ) {
            return st;
        }

        int b = 0;
        int e = st.length();

        for ( int i=0; i<st.length(); i++ ) {

            if ( st.charAt(i) == '/' ) {
                b++;
            } else {
                break;
            }
        }

        for ( int i= st.length()-1; i>=0; i-- ) {
            if ( st.charAt(i) == '/' ) {
                e--;
            } else {
                break;
            }
        }

        if ( b>=e ) return "";

        if ( b>= st.length() ) return "";

        return st.substring(b,e);
    }
}
