/*
 * Records the events named in a scenario segment as xref entries in a ScenarioXrefInfo.
 * parseSegment gets the event elements through the inherited getEventElements and passes each one
 * to parseEventElement. That method adds the text of its first "event-name" child as an "event"
 * item.
 */
package atg.scenario.xref.parser;

import atg.nucleus.ServiceException;
import atg.process.ProcessException;
import atg.scenario.xref.ScenarioXrefInfo;

import org.w3c.dom.Element;

public class EventXrefSDLParser extends XrefSDLParser {

    public static String CLASS_VERSION =
    "$Id: //product/DSS/version/10.2/Java/atg/scenario/xref/parser/EventXrefSDLParser.java#2 $$Change: 768666 $";

    protected void parseSegment(Element pElement, ScenarioXrefInfo pInfo) 
        throws ProcessException 
    {
        Element[] eventElements = getEventElements(pElement);
        // A null or empty array adds nothing, which leaves pInfo unchanged for segments without
        // events.
        if (eventElements != null && eventElements.length > 0) {
            for (int i = 0; i < eventElements.length; i++) {
                Element eventElement = eventElements[i];
                parseEventElement(eventElement, pInfo);
            }
        }
    }

    protected void parseEventElement(Element pEventElement, ScenarioXrefInfo pInfo)
        throws ProcessException
    {
        // A null entry is skipped, so one missing element does not stop the loop.
        if (pEventElement == null) {
            return;
        }
        Element eventNameElement = getFirstChildElement(pEventElement, "event-name");
        // This uses getNonEmptyElementContents, unlike the action parser's getElementContents, so
        // the inherited helper decides how empty names are treated.
        String eventType = getNonEmptyElementContents(eventNameElement);
        pInfo.addXrefItem(createXrefItem("event", eventType), true);
    }

    public void doStartService() throws ServiceException {
        if (isLoggingDebug()) {
            logDebug("EventXrefSDLParser started");
        }
    }


}
