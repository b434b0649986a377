/*
 * Declares one operation that parses a given XML file and may throw IOException.
 */
package atg.cim.xml;

import java.io.File;
import java.io.IOException;

public interface CimDigester
{
  String CLASS_VERSION = "$Id: //product/CIM/version/10.2/src/framework/atg/cim/xml/CimDigester.java#2 $$Change: 768683 $";

  public void parseXml(File pXmlFile) throws IOException;
}
