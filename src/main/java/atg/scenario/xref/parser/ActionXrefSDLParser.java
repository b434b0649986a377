/*
 * Records the actions named in a scenario segment as xref entries in a ScenarioXrefInfo.
 * parseSegment gets the segment's action elements from the inherited getActionElements and passes
 * each one to parseActionElement. That method reads the text of the element's first "action-name"
 * child and adds it as an "action" item.
 */
package atg.scenario.xref.parser;

import atg.nucleus.ServiceException;
import atg.process.ProcessException;
import atg.scenario.xref.ScenarioXrefInfo;

import org.w3c.dom.Element;

public class ActionXrefSDLParser extends XrefSDLParser {

    public static String CLASS_VERSION =
    "$Id: //product/DSS/version/10.2/Java/atg/scenario/xref/parser/ActionXrefSDLParser.java#2 $$Change: 768666 $";

    protected void parseSegment(Element pElement, ScenarioXrefInfo pInfo) 
        throws ProcessException 
    {
        Element[] actionElements = getActionElements(pElement);
        // A null or empty array means the segment has no actions, so nothing is added.
        if (actionElements != null && actionElements.length > 0) {
            for (int i = 0; i < actionElements.length; i++) {
                Element actionElement = actionElements[i];
                parseActionElement(actionElement, pInfo);
            }
        }
    }

    protected void parseActionElement(Element pActionElement, ScenarioXrefInfo pInfo)
        throws ProcessException
    {
        // A null entry in the array is skipped rather than failing the whole segment.
        if (pActionElement == null) {
            return;
        }
        Element actionNameElement = getFirstChildElement(pActionElement, "action-name");
        // This uses getElementContents, not getNonEmptyElementContents as the event parser does.
        String actionName = getElementContents(actionNameElement);
        pInfo.addXrefItem(createXrefItem("action", actionName), true);
    }

    public void doStartService() throws ServiceException {
        if (isLoggingDebug()) {
            logDebug("ActionXrefSDLParser started");
        }
    }
}
