package atg.reporting.datawarehouse.loader;

import atg.common.util.DateTimeUtils;

import java.util.Date;

/**
 *************************************************************************
 *
 *  A loader for the month to date
 *
 *************************************************************************
 */
public class MonthToDateLoader
  extends AbstractIntervalLoader
{
  /** Class version string
   */
  public static String CLASS_VERSION =
    "$Id: //product/ARF/version/10.2/ARF/DW/base/classes/atg/reporting/datawarehouse/loader/MonthToDateLoader.java#2 $$Change: 768795 $";

  /** Get the start date
      @return current time start minus current number of days as of month */
  public Date getStart() {
    // Start and end each recompute the month-to-date interval from DateTimeUtils at the moment of
    // the call.
    return DateTimeUtils.monthToDate().getStart().toDate();
  }

  /** Get the end date
      @return midnight ending today */
  public Date getEnd() {
    return DateTimeUtils.monthToDate().getEnd().toDate();
  }
}
