/*
 * Turns the time elements of a scenario segment into time xref items in a ScenarioXrefInfo.
 * parseSegment passes each time element to parseTimeElement. That method skips recurring elements
 * and then takes the first child whose tag is in TIME_TAG_NAMES. Date ranges and date-time ranges
 * become a "timeRange" item with start and end milliseconds. A date-time pattern with a
 * time-of-day and a "date" child becomes a single "timeAbsolute" item. Any other shape adds
 * nothing.
 */
package atg.scenario.xref.parser;

import atg.nucleus.ServiceException;
import atg.process.ProcessException;
import atg.scenario.xref.ScenarioXrefInfo;
import atg.scenario.xref.XrefItem;
import atg.targeting.schedule.BetweenDatesTargetingSchedule;
import atg.targeting.schedule.TargetingScheduleDate;
import atg.targeting.schedule.TargetingScheduleDateAndTime;
import atg.targeting.schedule.TargetingScheduleTime;

import java.util.Date;

import org.w3c.dom.Element;

public class TimeXrefSDLParser extends XrefSDLParser {

    public static String CLASS_VERSION =
       "$Id: //product/DSS/version/10.2/Java/atg/scenario/xref/parser/TimeXrefSDLParser.java#2 $$Change: 768666 $";

    protected void parseSegment(Element pElement, ScenarioXrefInfo pInfo) 
        throws ProcessException 
    {
        Element[] timeElements = getTimeElements(pElement);
        if (timeElements != null && timeElements.length > 0) {
            for (int i = 0; i < timeElements.length; i++) {
                Element timeElement = timeElements[i];
                parseTimeElement(timeElement, pInfo);
            }
        }
    }

    protected void parseTimeElement(Element pTimeElement, ScenarioXrefInfo pInfo)
        throws ProcessException 
    {
        if (pTimeElement == null) {
            return;
        }

        // verify not a recurring element, which we don't handle
        String recurringString = pTimeElement.getAttribute("recurring");
        // Only the exact value "true" marks an element as recurring. A missing attribute or a
        // value such as "TRUE" lets the element through.
        if (recurringString != null && recurringString.equals("true")) {
            return;
        }

        // identify the kind of time element we have
        Element timeChild = getFirstChildElement(pTimeElement, TIME_TAG_NAMES);
        // With no recognised child there is no time to record, so nothing is added.
        if (timeChild == null) {
            return;
        }
        String timeChildTag = timeChild.getTagName();

        // Both range tags end in getTimeRangeXref. They differ only in which inherited parser
        // builds the schedule from the child element.
        if (timeChildTag.equals("date-range")) {
            // currently only day-level granularity
            BetweenDatesTargetingSchedule schedule = parseDateRange(timeChild);
            pInfo.addXrefItem(getTimeRangeXref(schedule), true);
            return;
        }
        else if (timeChildTag.equals("date-time-range")) {
            BetweenDatesTargetingSchedule schedule = parseDateTimeRange(timeChild);
            pInfo.addXrefItem(getTimeRangeXref(schedule), true);
            return;
        }
        else if (timeChildTag.equals("date-time-pattern")) {
            Element timeOfDayElement = getFirstChildElement(timeChild, "time-of-day");
            // A pattern without a time-of-day cannot give a single instant, so nothing is added.
            if (timeOfDayElement == null) {
                return;
            }
            Element datePatternElement = getFirstChildElement(timeChild, DATE_PATTERN_TAG_NAMES);
            String datePatternElementTag = datePatternElement.getTagName();
            // Only a "date" pattern produces an absolute time. Any other tag from
            // DATE_PATTERN_TAG_NAMES falls through and adds nothing.
            if (datePatternElementTag.equals("date")) {
                TargetingScheduleTime time = parseTimeOfDay(timeOfDayElement);
                TargetingScheduleDate date = parseDate(datePatternElement);

                pInfo.addXrefItem(getAbsoluteTimeXref(date, time), true);
                return;
           }
       }
    }

    /**
     * Builds a "timeRange" item whose target is the start and end instants, in milliseconds since
     * the epoch, joined by a dash. It returns null only when the schedule is null.
     */
    XrefItem getTimeRangeXref(BetweenDatesTargetingSchedule pSchedule) {
        if (pSchedule == null) {
            return null;
        }

        // get Dates from schedule and use in creating Xref
        TargetingScheduleDateAndTime startSchedule = pSchedule.getStartTime();
        TargetingScheduleDateAndTime endSchedule = pSchedule.getEndTime();
        TargetingScheduleDate startScheduleDate = startSchedule.getDate();
        TargetingScheduleTime startScheduleTime = startSchedule.getTime();
        TargetingScheduleDate endScheduleDate = endSchedule.getDate();
        TargetingScheduleTime endScheduleTime = endSchedule.getTime();

        Date startDate = null;
        Date endDate = null;
        // When neither end has a time, each date is taken at day level with getTime(). Otherwise
        // both ends are combined with their own time through getTime(TargetingScheduleTime), even
        // if only one side has a time.
        if (startScheduleTime == null && endScheduleTime == null) {
            // date ranges should only be used at day granularity
            startDate = startScheduleDate.getTime();
            endDate = endScheduleDate.getTime();
        }
        else {
            // in case things got a little out of whack, treat it as a 
            // between date time schedule
            startDate = startScheduleDate.getTime(startScheduleTime);
            endDate = endScheduleDate.getTime(endScheduleTime);
        }
        Long startLong = new Long(startDate.getTime());
        Long endLong = new Long(endDate.getTime());

        XrefItem item = new XrefItem();
        item.setReferenceType("timeRange");
        // For example, a start of 1000 ms and an end of 5000 ms give the target "1000-5000".
        item.setDatabaseTarget(startLong.toString() + "-" + endLong.toString());
        return item;
    }

    /**
     * Combines the date and time-of-day into one Date and stores its milliseconds as the target.
     * For example, an instant one day after the epoch gives "86400000".
     */
    XrefItem getAbsoluteTimeXref(TargetingScheduleDate pDate, TargetingScheduleTime pTime) {
        Date absoluteDate = pDate.getTime(pTime);
        Long absoluteLong = new Long(absoluteDate.getTime());
        
        XrefItem item = new XrefItem();
        item.setReferenceType("timeAbsolute");
        item.setDatabaseTarget(absoluteLong.toString());
        return item;
    }

    /**
     * Startup does nothing beyond a debug log line, so no state needs to be set before parsing.
     */
    public void doStartService() throws ServiceException {
        if (isLoggingDebug()) {
            logDebug("TimeXrefSDLParser started");
        }
    }

}
