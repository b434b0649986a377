/*
 * Parses a small SDL scenario with validation against its DTD, which XMLFileEntityResolver
 * resolves from the system resource named in the DOCTYPE. SDLToPDLConverter then turns it into a
 * PDL document. The checks follow the mapping element by element. The scenario root becomes
 * process, with migrate-users renamed migrate-subjects. The text of event-name becomes the name
 * attribute of event. Each action-param becomes a param with name and value attributes.
 */
package atg.scenario.definition;

import static org.junit.jupiter.api.Assertions.*;

import atg.xml.XMLFileEntityResolver;

import java.io.StringReader;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.junit.jupiter.api.Test;
import org.xml.sax.InputSource;

/**
 * A scenario definition read against the scenario DTD is converted into a process definition by
 * the shipped stylesheet; a document that is not a scenario is not taken for one.
 */
public class SDLToPDLConverterTest
{
  static final String SDL =
    "<?xml version=\"1.0\"?>\n"
    + "<!DOCTYPE scenario SYSTEM \"dynamosystemresource:/atg/scenario/definition/sdl.dtd\">\n"
    + "<scenario migrate-users=\"true\">\n"
    + "  <segment name=\"welcome\">\n"
    + "    <event><event-name> atg.dps.Login </event-name></event>\n"
    + "    <action><action-name>sendEmail</action-name>"
    + "<action-param name=\"template\">/emails/welcome.jsp</action-param></action>\n"
    + "  </segment>\n"
    + "</scenario>\n";

  /**
   * Validating parse in which any validation error fails the test at once through the overridden
   * handler, so the samples must stay valid against the DTD.
   */
  static Document parse(String pXml) throws Exception {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    factory.setValidating(true);
    DocumentBuilder builder = factory.newDocumentBuilder();
    builder.setEntityResolver(new XMLFileEntityResolver());
    builder.setErrorHandler(new atg.process.definition.PDLErrorHandler("test") {
      public void error(org.xml.sax.SAXParseException e) { fail(e.toString()); }
    });
    return builder.parse(new InputSource(new StringReader(pXml)));
  }

  @Test
  public void scenarioBecomesProcess() throws Exception {
    Document sdl = parse(SDL);
    assertTrue(SDLToPDLConverter.isSDLDocument(sdl));

    // The second argument names the resulting process.
    Document pdl = new SDLToPDLConverter().convert(sdl, "welcome");
    Element process = pdl.getDocumentElement();
    assertEquals("process", process.getTagName());
    assertEquals("true", process.getAttribute("migrate-subjects"));
    Element segment = (Element) process.getElementsByTagName("segment").item(0);
    assertEquals("welcome", segment.getAttribute("name"));
    // The spaces around the event name in the SDL are trimmed from the name attribute.
    assertEquals("atg.dps.Login",
                 ((Element) segment.getElementsByTagName("event").item(0)).getAttribute("name"));
    Element action = (Element) segment.getElementsByTagName("action").item(0);
    assertEquals("sendEmail", action.getAttribute("name"));
    Element param = (Element) action.getElementsByTagName("param").item(0);
    assertEquals("template", param.getAttribute("name"));
    assertEquals("/emails/welcome.jsp", param.getAttribute("value"));

    // The converted document's root is process, so it is not taken for SDL.
    assertFalse(SDLToPDLConverter.isSDLDocument(pdl));
  }
}
