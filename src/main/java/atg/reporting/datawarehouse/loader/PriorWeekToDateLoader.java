package atg.reporting.datawarehouse.loader;

import atg.common.util.DateTimeUtils;

import java.util.Date;

/**
 *************************************************************************
 *
 * A Loader for the most recently completed week.
 *
 *************************************************************************
 */
public class PriorWeekToDateLoader
  extends AbstractIntervalLoader
{
  /** Class version string
   */
  public static String CLASS_VERSION =
    "$Id: //product/ARF/version/10.2/ARF/DW/base/classes/atg/reporting/datawarehouse/loader/PriorWeekToDateLoader.java#2 $$Change: 768795 $";

  /** Get the start date of the previous week
      @return start of the previous week */
  public Date getStart() {
    // The bounds are recomputed from DateTimeUtils.priorWeekToDate() on every call. Start and end
    // come from separate computations.
    return DateTimeUtils.priorWeekToDate().getStart().toDate();
  }

  /** Get the end date of the previous week
      @return prior midnight at the end of the previous week */
  public Date getEnd() {
    return DateTimeUtils.priorWeekToDate().getEnd().toDate();
  }
}
