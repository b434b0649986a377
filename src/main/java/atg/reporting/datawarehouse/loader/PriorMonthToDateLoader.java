package atg.reporting.datawarehouse.loader;

import atg.common.util.DateTimeUtils;

import java.util.Date;

/**
 *************************************************************************
 *
 * A Loader for the most recently completed month.
 *
 *************************************************************************
 */
public class PriorMonthToDateLoader
  extends AbstractIntervalLoader
{
  /** Class version string
   */
  public static String CLASS_VERSION =
    "$Id: //product/ARF/version/10.2/ARF/DW/base/classes/atg/reporting/datawarehouse/loader/PriorMonthToDateLoader.java#2 $$Change: 768795 $";

  /** Get the start date of the previous month
      @return prior midnight minus current day of month minus 1 */
  public Date getStart() {
    // The interval comes from DateTimeUtils.priorMonthToDate(), recomputed on every call. Start
    // and end are taken from separate computations.
    return DateTimeUtils.priorMonthToDate().getStart().toDate();
  }

  /** Get the end date of the previous month
      @return prior midnight at the end of the previous month */
  public Date getEnd() {
    return DateTimeUtils.priorMonthToDate().getEnd().toDate();
  }
}
