/*
 * Walks the segment children of a scenario definition's root and hands each one to a subclass,
 * which records the references it finds in a ScenarioXrefInfo. The helpers look only at direct
 * child elements and read trimmed text. They parse dates and times of day into targeting schedule
 * objects and build date or date-time ranges from them. Malformed or missing values always end in
 * a ProcessException whose message gives the expected format.
 */
package atg.scenario.xref.parser;

import atg.nucleus.GenericService;
import atg.process.ProcessException;
import atg.scenario.xref.ScenarioXrefInfo;
import atg.scenario.xref.XrefItem;
import atg.targeting.schedule.BetweenDatesTargetingSchedule;
import atg.targeting.schedule.TargetingScheduleDate;
import atg.targeting.schedule.TargetingScheduleDateAndTime;
import atg.targeting.schedule.TargetingScheduleTime;

import java.util.ArrayList;
import java.util.List;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Base of the parsers that find, in a scenario definition, the references its segments make
 * (events, actions, times). Subclasses parse one segment; this class walks the segments and
 * reads the elements: dates are written yyyy-MM-dd, times of day HH:mm.
 */
public abstract class XrefSDLParser extends GenericService
{
  /** The kinds of time a time element may hold. */
  public static final String[] TIME_TAG_NAMES = { "date-range", "date-time-range", "date-time-pattern" };

  /** The date patterns a date-time pattern may hold. */
  public static final String[] DATE_PATTERN_TAG_NAMES = { "date" };

  /**
   * Called once per segment element, in document order, with the same info object each time.
   */
  protected abstract void parseSegment(Element pElement, ScenarioXrefInfo pInfo)
    throws ProcessException;

  /** Adds to the info the references of every segment of the scenario document. */
  public void parse(Document pDocument, ScenarioXrefInfo pInfo) throws ProcessException {
    // Only direct children named segment are visited; deeper segment elements are ignored.
    Element root = pDocument.getDocumentElement();
    for (Element segment : getChildElements(root, "segment"))
      parseSegment(segment, pInfo);
  }

  protected Element[] getEventElements(Element pSegment) {
    return getChildElements(pSegment, "event");
  }

  protected Element[] getActionElements(Element pSegment) {
    return getChildElements(pSegment, "action");
  }

  protected Element[] getTimeElements(Element pSegment) {
    return getChildElements(pSegment, "time");
  }

  Element[] getChildElements(Element pParent, String pTagName) {
    List<Element> list = new ArrayList<Element>();
    // Walks direct children in document order and keeps only element nodes with the exact tag
    // name, skipping text and comments. It never returns null, only an array that may be empty.
    for (Node n = pParent.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (n.getNodeType() == Node.ELEMENT_NODE && ((Element) n).getTagName().equals(pTagName))
        list.add((Element) n);
    }
    return list.toArray(new Element[list.size()]);
  }

  /** The first child element of the given name, or null. */
  protected Element getFirstChildElement(Element pParent, String pTagName) {
    return getFirstChildElement(pParent, new String[] { pTagName });
  }

  /** The first child element with one of the given names, or null. */
  protected Element getFirstChildElement(Element pParent, String[] pTagNames) {
    // A null parent gives null, so calls can be chained on a lookup that found nothing.
    if (pParent == null)
      return null;
    for (Node n = pParent.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (n.getNodeType() != Node.ELEMENT_NODE)
        continue;
      String tag = ((Element) n).getTagName();
      // The first matching child in document order wins, not the first name in the list.
      for (int i = 0; i < pTagNames.length; i++) {
        if (pTagNames[i].equals(tag))
          return (Element) n;
      }
    }
    return null;
  }

  /** The trimmed text of the element, or null for no element. */
  protected String getElementContents(Element pElement) {
    // getTextContent joins the text of all descendants, so nested elements contribute their text
    // too.
    return (pElement == null) ? null : pElement.getTextContent().trim();
  }

  /** The trimmed text of the element, which must be there and not be empty. */
  protected String getNonEmptyElementContents(Element pElement) throws ProcessException {
    String text = getElementContents(pElement);
    // A missing element and a blank one both fail. With no element, the message ends with an empty
    // tag name.
    if (text == null || text.length() == 0)
      throw new ProcessException("Missing or empty element "
                                 + (pElement == null ? "" : pElement.getTagName()));
    return text;
  }

  protected XrefItem createXrefItem(String pReferenceType, String pDatabaseTarget) {
    XrefItem item = new XrefItem();
    item.setReferenceType(pReferenceType);
    item.setDatabaseTarget(pDatabaseTarget);
    return item;
  }

  /** A date element: yyyy-MM-dd. */
  protected TargetingScheduleDate parseDate(Element pElement) throws ProcessException {
    String text = getNonEmptyElementContents(pElement);
    // Text that does not split into exactly three parts falls through to the error below. Number
    // format errors are caught and also reach that error.
    String[] parts = text.split("-");
    try {
      if (parts.length == 3) {
        TargetingScheduleDate date = new TargetingScheduleDate
          (Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
        // The date must also pass the schedule's own validity check; otherwise the shared error is
        // thrown.
        if (date.isSpecificationValid())
          return date;
      }
    }
    catch (NumberFormatException e) {
    }
    throw new ProcessException("Bad date " + text + "; expected yyyy-MM-dd");
  }

  /** A time-of-day element: HH:mm. */
  protected TargetingScheduleTime parseTimeOfDay(Element pElement) throws ProcessException {
    String text = getNonEmptyElementContents(pElement);
    // For example, "12:30" gives hour 12 and minute 30. "12:30:00" has three parts, so it fails,
    // as does any non-numeric part.
    String[] parts = text.split(":");
    try {
      if (parts.length == 2) {
        TargetingScheduleTime time =
          new TargetingScheduleTime(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
        if (time.isSpecificationValid())
          return time;
      }
    }
    catch (NumberFormatException e) {
    }
    throw new ProcessException("Bad time of day " + text + "; expected HH:mm");
  }

  /** A date range: two date elements, the first and the last day. */
  protected BetweenDatesTargetingSchedule parseDateRange(Element pElement) throws ProcessException {
    // Exactly two date children are required, the first giving the start and the second the end.
    Element[] dates = getChildElements(pElement, "date");
    if (dates.length != 2)
      throw new ProcessException("A date range needs two dates");
    // The time of day is null on both ends, so the range is by date only.
    return new BetweenDatesTargetingSchedule
      (new TargetingScheduleDateAndTime(parseDate(dates[0]), null),
       new TargetingScheduleDateAndTime(parseDate(dates[1]), null));
  }

  /** A date-time range: date, time-of-day, date, time-of-day. */
  protected BetweenDatesTargetingSchedule parseDateTimeRange(Element pElement) throws ProcessException {
    Element[] dates = getChildElements(pElement, "date");
    Element[] times = getChildElements(pElement, "time-of-day");
    // The dates and times are paired by position: the first date with the first time of day, the
    // second with the second.
    if (dates.length != 2 || times.length != 2)
      throw new ProcessException("A date-time range needs two dates and two times of day");
    return new BetweenDatesTargetingSchedule
      (new TargetingScheduleDateAndTime(parseDate(dates[0]), parseTimeOfDay(times[0])),
       new TargetingScheduleDateAndTime(parseDate(dates[1]), parseTimeOfDay(times[1])));
  }
}
