/*
 * Runs the event, action and time xref parsers, in that order, over one validated SDL document;
 * all three add to the same ScenarioXrefInfo, whose item list is then checked. Items come out in
 * parser order: events, then actions, then times. An action used in two segments is listed once,
 * and a recurring date-time pattern yields no item. A date range becomes a timeRange item whose
 * target is its two bounds in milliseconds joined by a dash.
 */
package atg.scenario.xref.parser;

import static org.junit.jupiter.api.Assertions.*;

import atg.process.ProcessException;
import atg.scenario.xref.ScenarioXrefInfo;
import atg.scenario.xref.XrefItem;
import atg.xml.XMLFileEntityResolver;

import java.io.StringReader;
import java.util.GregorianCalendar;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.junit.jupiter.api.Test;
import org.xml.sax.InputSource;

/**
 * The xref parsers list what a scenario refers to: its events, its actions (once each) and its
 * absolute times; recurring times are left out and a malformed date is refused.
 */
public class XrefSDLParserTest
{
  /**
   * Wraps the given segments in a scenario root with the SDL DOCTYPE, so the validating parser
   * loads the DTD through XMLFileEntityResolver.
   */
  static Document parse(String pBody) throws Exception {
    String xml = "<?xml version=\"1.0\"?>\n"
      + "<!DOCTYPE scenario SYSTEM \"dynamosystemresource:/atg/scenario/definition/sdl.dtd\">\n"
      + "<scenario>" + pBody + "</scenario>";
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    factory.setValidating(true);
    DocumentBuilder builder = factory.newDocumentBuilder();
    builder.setEntityResolver(new XMLFileEntityResolver());
    return builder.parse(new InputSource(new StringReader(xml)));
  }

  /**
   * Throws ProcessException when any parser refuses the document, as happens with the malformed
   * date below.
   */
  static ScenarioXrefInfo xrefs(Document pDocument) throws ProcessException {
    ScenarioXrefInfo info = new ScenarioXrefInfo("/welcome.sdl");
    new EventXrefSDLParser().parse(pDocument, info);
    new ActionXrefSDLParser().parse(pDocument, info);
    new TimeXrefSDLParser().parse(pDocument, info);
    return info;
  }

  @Test
  public void referencesAreListed() throws Exception {
    Document sdl = parse(
      "<segment><event><event-name>atg.dps.Login</event-name></event>"
      + "<action><action-name>fillSlot</action-name></action></segment>"
      + "<segment><time><date-range><date>2026-12-01</date><date>2026-12-24</date></date-range></time>"
      + "<action><action-name>fillSlot</action-name></action>"
      + "<action><action-name>emptySlot</action-name></action></segment>"
      + "<segment><time recurring=\"true\"><date-time-pattern><time-of-day>09:00</time-of-day>"
      + "<date>2026-12-02</date></date-time-pattern></time></segment>");
    XrefItem[] items = xrefs(sdl).getXrefItems();
    // GregorianCalendar counts months from 0, so 11 is the twelfth month. Both bounds fall at
    // midnight in the default time zone, matching the dates in the range.
    long start = new GregorianCalendar(2026, 11, 1).getTimeInMillis();
    long end = new GregorianCalendar(2026, 11, 24).getTimeInMillis();
    assertEquals(4, items.length);
    assertEquals("event:atg.dps.Login", items[0].toString());
    assertEquals("action:fillSlot", items[1].toString());
    assertEquals("action:emptySlot", items[2].toString());
    assertEquals("timeRange", items[3].getReferenceType());
    assertEquals(start + "-" + end, items[3].getDatabaseTarget());

    // Month 13 passes DTD validation because a date is plain text, but the time parser refuses it.
    Document bad = parse("<segment><time><date-range><date>2026-13-01</date><date>2026-12-24</date>"
                         + "</date-range></time></segment>");
    assertThrows(ProcessException.class, () -> xrefs(bad));
  }
}
