package atg.ui.support.model;

import atg.nucleus.DynamoEnv;
import atg.nucleus.GenericRMIService;
import atg.nucleus.Nucleus;
import atg.ui.support.SupportResources;

import java.io.BufferedReader;
import java.io.FileReader;
import java.rmi.RemoteException;
import java.util.Vector;

/**
 * A RMI client agent on the server, for propagating support data and
 * commands to the client.
 */
public class SupportAgentImpl
  extends GenericRMIService
  implements SupportAgent
{

  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/support/model/SupportAgentImpl.java#2 $$Change: 768621 $";
 
  /**
   * Standard JVM system properties, read through DynamoEnv when a caller asks for them.
   */
  public static final String PROP_OS_NAME = "os.name";
  public static final String PROP_OS_VERSION = "os.version";
  public static final String PROP_JVM_VENDOR = "java.vm.vendor";
  public static final String PROP_JAVA_VERSION = "java.version";
  public static final String PROP_CLASSPATH = "java.class.path";
  public static final String PROP_FILE_SEPARATOR = "file.separator";
  public static final String PROP_APPSERVER = "atg.dynamo.appserver";
  public static final String PROP_DYNAMOROOT = "atg.dynamo.root";
  public static final String PATCH_DIRECTORY     = "patch";
  public static final String PATCH_FILE_NAME     = "patch_history.txt";  
  public static final String DYNAMO_APPSERVER_NAME = "Dynamo";
  /**
   * Marks where the patch number starts in a version token. Its two characters are what the "+ 2"
   * skips during parsing.
   */
  public static final String PATCH_STRING_SEPARATOR = "_p";

  public static final String KEY_LICENSE_LIST = "licenseList";
  
  private String mDynamoVersion;
  private String mDynamoPatchLevel;
  /**
   * Becomes true only after a patch history line is parsed. Until then both version getters
   * re-read the file on every call and return null.
   */
  private boolean mVersionPatchSet = false;

  /**
   * Instantiate a Support Agent implementation.
   */
  public SupportAgentImpl () throws RemoteException {
  }


  ////////////////////////////////////////////////////////////////
  /**
   * Return OS information about the host JVM.
   */
  public SupportPlatformInfo getPlatformInfo ()
    throws RemoteException
  {
    SupportPlatformInfo spi = new SupportPlatformInfo();
    String os = DynamoEnv.getProperty(PROP_OS_NAME);
    spi.setOS(os);
    String osVer = DynamoEnv.getProperty(PROP_OS_VERSION);
    spi.setOSVersion(osVer);
    String jvmVendor = DynamoEnv.getProperty(PROP_JVM_VENDOR);
    spi.setJVMVendor(jvmVendor);
    String javaVersion = DynamoEnv.getProperty(PROP_JAVA_VERSION);
    spi.setJavaVersion(javaVersion);
    return spi;
  }


  ////////////////////////////////////////////////////////////////
  /**
   * Return the list of Nucleus components on the server that correspond
   * to licensed Dynamo components.
   */
  public String[] getLicenseChecklist ()
    throws RemoteException
  {
    // Get all the components static licence checklist
    String[] licenses
      = SupportResources.getStringArray(KEY_LICENSE_LIST);

    // Get the intersection of the static list with the components on the server
    Vector runningLicenses = new Vector();
    // Keeps only the names from the static list that resolve to a component in the global Nucleus,
    // in list order.
    Nucleus nucleus = Nucleus.getGlobalNucleus();
    for (int i=0; i<licenses.length; i++) {
      if (nucleus.resolveName(licenses[i], nucleus, false) != null) {
        runningLicenses.add(licenses[i]);
      }
    }

    // Create the licenses string
    String[] runningLicenseArray
      = new String[runningLicenses.size()];
    // Copied into a String[] because the remote interface returns an array. No match gives a
    // zero-length array, never null.
    for (int i=0; i<runningLicenseArray.length; i++) {
      runningLicenseArray[i] = (String)runningLicenses.elementAt(i);
    }
    return runningLicenseArray;
  }

  ////////////////////////////////////////////////////////////////
  /**
   * Return the server's classpath, which is the value of the system
   * property "java.class.path" when the JVM running the SupportAgent
   * instance was launched.
   */
  public String getClasspath ()
    throws RemoteException
  {
    return DynamoEnv.getProperty(PROP_CLASSPATH);
  }
  
  ////////////////////////////////////////////////////////////////
  /**
   * Return the server's configpath, as a semicolon-delimited string.
   */
  public String getConfigpath ()
    throws RemoteException
  {
    // Get the configpath
    String[] configpath = Nucleus.getGlobalNucleus().getConfigPathNames();
    // Joins the entries with ';', so {a, b, c} gives "a;b;c". An empty configpath gives an empty
    // string.
    StringBuffer sb = new StringBuffer();
    
    if (configpath.length != 0) {
      sb.append(configpath[0]);
      for (int i = 1; i < configpath.length; i++) {
        sb.append(";");
        sb.append(configpath[i]);
      }
    } // if

    return sb.toString();
  } // getConfigpath method


 ////////////////////////////////////////////////////////////////
  /**
   * Return the name of the application server running on the
   * Dynamo server.
   */
  public String getAppserverName ()
    throws RemoteException
  {
    String name = DynamoEnv.getProperty(PROP_APPSERVER);
    // Falls back to "Dynamo" when the app server property is not set.
    if (name != null) {
      return name;
    }
    else {
      return DYNAMO_APPSERVER_NAME;
    }
  }

/**
 * Return the version number of the running Dynamo.
 * @return Dynamo version
 */
public String getDynamoVersion() throws RemoteException
{
  // Parsed lazily on first request. After a failed parse, the next call reads the file again.
  if (!mVersionPatchSet) {
    initVersionPatchInfo();
  }
  return mDynamoVersion;
}

/**
 * Return the patch level of the running Dynamo.
 * @return Dynamo patch level
 */
public String getDynamoPatchLevel() throws RemoteException
{
  if (!mVersionPatchSet) {
    initVersionPatchInfo();
  }
  return mDynamoPatchLevel;
}

  ////////////////////////////////////////////////////////////////
  //  Read version and patch level from the last non-blank line
  //  of the patch history file
  private void initVersionPatchInfo()
  {
    // Any failure, such as a missing file or a malformed line, leaves both fields as they were and
    // the flag false.
    try {
      String dynamoRoot = DynamoEnv.getProperty(PROP_DYNAMOROOT);
      String fileSeparator = DynamoEnv.getProperty(PROP_FILE_SEPARATOR);

      // Builds <atg.dynamo.root>/patch/patch_history.txt with the platform file separator.
      String fileName = dynamoRoot + fileSeparator +
                        PATCH_DIRECTORY + fileSeparator + PATCH_FILE_NAME;
      BufferedReader reader = new BufferedReader(new FileReader(fileName));
      String lastLine = null;
      String currentLine = null;
      // Keeps the last line that is not blank. currentLine is null on the first pass, so the check
      // only sees lines already read.
      do {
        if (currentLine != null && !currentLine.trim().equals("")) {
          lastLine = currentLine;
        }
        currentLine = reader.readLine();
      } while (currentLine != null);

      reader.close();

      if (lastLine != null) {
        lastLine = lastLine.trim();
        // The version token is everything before the first space of the trimmed line. A line with
        // no space throws here, and the catch below swallows it.
        String dynVersion = lastLine.substring(0, lastLine.indexOf(" "));
        int firstNumber = 0;
        int lastVersionChar;

        // Skips leading non-digits, so "v10.2_p5" starts at index 1. If there is no digit at all,
        // firstNumber stays 0 and the whole prefix is kept.
        for (int i = 0; i < dynVersion.length(); i++) {
          char c = dynVersion.charAt(i);
          if (Character.isDigit(c)) {
            firstNumber = i;
            break;
          }
        }
        // The last "_p" ends the version. "v10.2_p5" yields version "10.2" and patch "5", while
        // "v10.2" yields "10.2" and patch "0".
        lastVersionChar = dynVersion.lastIndexOf(PATCH_STRING_SEPARATOR);
        if (lastVersionChar == -1) {
          lastVersionChar = dynVersion.length();
        }
        mDynamoVersion = dynVersion.substring(firstNumber, lastVersionChar);
        if (dynVersion.lastIndexOf(PATCH_STRING_SEPARATOR) != -1) {
          mDynamoPatchLevel = dynVersion.substring(dynVersion
            .lastIndexOf(PATCH_STRING_SEPARATOR) + 2);
        }
        else {
          mDynamoPatchLevel = "0";
        }

        mVersionPatchSet = true;
      }
    } // try block
    catch(Exception e) {
      // if we cannot find the latest version/or any error occurs,
      // nothing will be set. skip the error and continue.
    }
  }

}
