/*
 * Builds directory paths for a named server instance under the Dynamo root that SessionContext
 * reports. getServerInstanceHome yields root, then home, servers and the instance name, each
 * followed by a separator. getPropertyFileLocation appends localconfig and one more
 * File.separatorChar to that result.
 */
package atg.cim.productconfig.propertyfiles;

import atg.cim.SessionContext;
import atg.cim.util.Util;

import java.io.File;

/** Simple util class to get property file locations.
 * By default property files are located in the ${dynamo.root}/home/servers/${serverInstanceName}/localconfig directory.
 *
 * @see atg.cim.util.Util
 **/
public class PropertyFileCreationUtils {
  static public String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/productconfig/atg/cim/productconfig/propertyfiles/PropertyFileCreationUtils.java#2 $$Change: 768683 $";

  static public String getPropertyFileLocation(String pServerInstanceName){
    StringBuffer buf = new StringBuffer(getServerInstanceHome(pServerInstanceName));
    buf.append("localconfig");
    buf.append(File.separatorChar);

    return buf.toString();
  }

  static public String getServerInstanceHome(String pServerInstanceName){
    StringBuffer buf = new StringBuffer();

    String dynamoRoot = SessionContext.getDynamoRoot();

    // A root already ending in a slash or backslash is appended unchanged; any other root first
    // goes through ensureEndsWithForwardSlash and the backslash replacement.
    if(!dynamoRoot.endsWith("/") && !dynamoRoot.endsWith("\\")) {
      buf.append(Util.replaceBackSlashesWithForwardSlashes(Util.ensureEndsWithForwardSlash(dynamoRoot)));
    } else {
      buf.append(dynamoRoot);
    }

    buf.append("home");
    buf.append(File.separatorChar);

    buf.append("servers");
    buf.append(File.separatorChar);

    buf.append(pServerInstanceName);
    buf.append(File.separatorChar);

    // The separators appended above are File.separatorChar, so the whole path is run through the
    // slash replacement once more. getPropertyFileLocation appends after this call with no further
    // replacement.
    return Util.replaceBackSlashesWithForwardSlashes(buf.toString());
  }
}
