/*
 * Reads a select-provider definition file into a SelectProviderLibrary, using Commons Digester
 * with validation on. Each selectprovider element becomes a SelectProvider with its id, class
 * name, min and max occurrence limits and its named string properties. parseXml builds a fresh
 * Digester on every call and stores the result in a field that getSelectProviderLibrary returns.
 * Parse and parser-setup failures are logged, then rethrown as an unchecked CimXmlRuntimeException
 * that wraps the cause.
 */
package atg.cim.xml;

import atg.cim.CimXmlRuntimeException;
import atg.cim.SessionContext;
import atg.cim.model.Property;
import atg.cim.model.SelectProvider;
import atg.cim.model.SelectProviderLibrary;
import atg.cim.util.Util;
import atg.xml.XMLFileEntityResolver;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.digester.Digester;
import org.xml.sax.SAXException;

/**
 * Uses Digester to read in a select provider definition XML file.
**/

public class SelectProviderDigester implements CimDigester {
  
  /**
   * SelectProviderDigester Class Version
  **/
  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.2/src/framework/atg/cim/xml/SelectProviderDigester.java#3 $$Change: 788278 $";

  // the provider list from parsing
  private SelectProviderLibrary mSelectProviderLibrary;

  /**
   * Get a list of providers parsed
   * @return provider list
   */
  public SelectProviderLibrary getSelectProviderLibrary() {
    // Null until a parse succeeds; a failed parse keeps the library from the previous successful
    // call.
    return mSelectProviderLibrary;
  }

  /**
   * parse xml file
  **/
  public void parseXml(File xmlFile) throws IOException {
    SessionContext.getLogger().logDebug(Util.getMsgResource("ProviderDigester.parse",
                                               xmlFile.getAbsolutePath()),this);
    try {
      Digester digester = new Digester();
      // The SAX validation feature and Digester's validating flag are both set, so a file that
      // breaks its DTD fails with a SAXException, handled below.
      digester.setFeature("http://xml.org/sax/features/validation", true);
      digester.setValidating(true);
      digester.setEntityResolver(new XMLFileEntityResolver());
      
      // The root element becomes the bottom object on the Digester stack, and parse returns it as
      // the library.
      String selPrvds = "selectproviders";
      // create provider root
      digester.addObjectCreate(selPrvds, SelectProviderLibrary.class);
      // handle provider tags
      String selPrvdsSelPrvdr = selPrvds + "/" + 
                      "selectprovider";
      // Each selectprovider is pushed above the library, so its addSetNext rule passes it to
      // addSelectProvider when the element closes.
      digester.addObjectCreate(selPrvdsSelPrvdr, SelectProvider.class);
      // add id, class and occurrence limits to provider
      digester.addSetProperties(selPrvdsSelPrvdr, 
          "id", "id");
      digester.addSetProperties(selPrvdsSelPrvdr, 
          "class", "className");
      digester.addSetProperties(selPrvdsSelPrvdr, 
          "max-occurs", "maxOccurs");
      digester.addSetProperties(selPrvdsSelPrvdr, 
          "min-occurs", "minOccurs");
      
      // handle property for a provider
      String selPrvdsSelPrvdrProp = selPrvdsSelPrvdr + "/" + 
      "property";
      digester.addObjectCreate(selPrvdsSelPrvdrProp, Property.class);
      // add name to property
      digester.addSetProperties(selPrvdsSelPrvdrProp, 
          "name", "name");
      // add value
      String selPrvdsSelPrvdrPropVal = selPrvdsSelPrvdrProp 
                                       + "/" + 
                                      "value";
      // The text of each value element is passed as the single argument to setStringValue on the
      // Property on top of the stack; each value element makes its own call.
      digester.addCallMethod(selPrvdsSelPrvdrPropVal, "setStringValue", 1);
      digester.addCallParam(selPrvdsSelPrvdrPropVal, 0);
      
      // add property to the provider
      digester.addSetNext(selPrvdsSelPrvdrProp, "addProperty");
      // add provider
      digester.addSetNext(selPrvdsSelPrvdr, "addSelectProvider");
      
      // kickoff the parse
      mSelectProviderLibrary = (SelectProviderLibrary)digester.parse(xmlFile);
    } catch (SAXException e) {
      // Logged before wrapping so the cause is recorded even if the caller discards it.
      SessionContext.getLogger().logError(e, this);
      throw new CimXmlRuntimeException(Util.getMsgResource(
                  "SelectProviderDigester.problem.parsing.xml",
                  xmlFile.getAbsolutePath()),e);
    } catch (ParserConfigurationException e) {
      SessionContext.getLogger().logError(e, this);
      throw new CimXmlRuntimeException(Util.getMsgResource(
                  "SelectProviderDigester.problem.parsing.xml",
                  xmlFile.getAbsolutePath()),e);
    }
  }
}
