package atg.cim.xml;

import atg.cim.CimXmlRuntimeException;
import atg.cim.SessionContext;
import atg.cim.model.Property;
import atg.cim.model.Provider;
import atg.cim.model.ProviderLibrary;
import atg.cim.util.Util;
import atg.xml.XMLFileEntityResolver;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.digester.Digester;
import org.xml.sax.SAXException;

/**
 * Uses Digester to read in a provider definition XML file.
**/

public class ProviderDigester implements CimDigester {
  /**
   * ProviderDigester Class Version
  **/
  public static String CLASS_VERSION =
    "$Id: //product/CIM/version/10.2/src/framework/atg/cim/xml/ProviderDigester.java#3 $$Change: 788278 $";

  // the provider list from parsing
  private ProviderLibrary mProviderLibrary;

  /**
   * Get a list of providers parsed
   * @return provider list
   */
  public ProviderLibrary getProviderLibrary() {
    return mProviderLibrary;
  }

  /**
   * parse xml file
  **/
  public void parseXml(File xmlFile) throws IOException {
    SessionContext.getLogger().logDebug(Util.getMsgResource("ProviderDigester.parse",
                                               xmlFile.getAbsolutePath()),this);
    try {
      Digester digester = new Digester();
      // Turns on DTD validation both through the SAX feature and through the digester flag. The
      // resolver supplies the DTD when the file is read.
      digester.setFeature("http://xml.org/sax/features/validation", true);
      digester.setValidating(true);
      digester.setEntityResolver(new XMLFileEntityResolver());
      
      String prvds = "providers";
      // create provider root
      digester.addObjectCreate(prvds, ProviderLibrary.class);
      // handle provider tags
      String prvdsPrvdr = prvds + "/" + "provider";
      digester.addObjectCreate(prvdsPrvdr, Provider.class);
      // add id, class and inherit-values-from to provider
      digester.addSetProperties(prvdsPrvdr, "id", "id");
      // The class attribute is stored in className.
      digester.addSetProperties(prvdsPrvdr, "class", "className");
      digester.addSetProperties(prvdsPrvdr, "inherit-values-from", "inheritValuesFrom");
      
      // handle property for a provider
      String prvdsPrvdrProp = prvdsPrvdr + "/" + "property";
      digester.addObjectCreate(prvdsPrvdrProp, Property.class);
      // add name to property
      digester.addSetProperties(prvdsPrvdrProp, "name", "name");
      // add value
      String prvdsPrvdrPropVal = prvdsPrvdrProp + "/" + "value";
      // Calls setStringValue on the enclosing Property, passing the body text of the value element
      // as parameter 0.
      digester.addCallMethod(prvdsPrvdrPropVal, "setStringValue", 1);
      digester.addCallParam(prvdsPrvdrPropVal, 0);
      
      // add property to the provider
      digester.addSetNext(prvdsPrvdrProp, "addProperty");
      // add provider
      digester.addSetNext(prvdsPrvdr, "addProvider");
      
      // kickoff the parse
      mProviderLibrary = (ProviderLibrary)digester.parse(xmlFile);
    } catch (SAXException e) {
      // Parse and configuration errors are logged, then wrapped. IOException propagates unwrapped.
      SessionContext.getLogger().logError(e, this);
      throw new CimXmlRuntimeException(Util.getMsgResource("ProviderDigester.problem.parsing.xml",
                                 xmlFile.getAbsolutePath()),e);
    } catch (ParserConfigurationException e) {
      SessionContext.getLogger().logError(e, this);
      throw new CimXmlRuntimeException(Util.getMsgResource("ProviderDigester.problem.parsing.xml",
                                 xmlFile.getAbsolutePath()),e);
    }
  }
}
