package atg.scenario.api;

import atg.process.api.ProcessAPIException;
import atg.process.api.ProcessDefinitionParser;
import atg.scenario.definition.SDLToPDLConverter;
import atg.xml.tools.XMLToDOMParser;

import java.io.ByteArrayInputStream;

import org.w3c.dom.Document;

/**
 * This parser, in addition to its superclass parsing functions, will detect and
 * convert SDL to PDL.
 */
public class ScenarioDefinitionParser
  extends ProcessDefinitionParser
{
  public static String CLASS_VERSION = "$Id: //product/DSS/version/10.2/Java/atg/scenario/api/ScenarioDefinitionParser.java#2 $$Change: 768666 $";

  //-------------------------------------
  // Member variables
  //-------------------------------------
  static SDLToPDLConverter sConverter = new SDLToPDLConverter();

  static {
    // The converter shares the parser's inherited tools factory. It is set in the static
    // initializer, so it is in place before any conversion runs.
    sConverter.setXMLToolsFactory(sToolsFactory);
  }

  //-------------------------------------
  // Methods
  //-------------------------------------
  @Override
  public Document parseDefinitionByteArray (byte[] pXML)
    throws ProcessAPIException
  {
    // parse the XML into a DOM document
    XMLToDOMParser parser = sToolsFactory.createXMLToDOMParser();
    ByteArrayInputStream is = new ByteArrayInputStream(pXML);
    try {
      Document doc = parser.parse(is, false, null);

      // SDL documents are converted to PDL
      if (SDLToPDLConverter.isSDLDocument(doc))
        return sConverter.convert(doc, null);

      // Non-SDL documents are returned exactly as parsed.
      return doc;
    }
    catch (Exception exc) {
      // Any failure while parsing or converting, runtime exceptions included, is wrapped in the
      // API exception.
      throw new ProcessAPIException(exc);
    }
  }
}
