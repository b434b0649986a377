package atg.reporting.datawarehouse.loader;

import atg.common.util.DateTimeUtils;

import java.util.Date;

/**
 *************************************************************************
 * A loader for the last 14 days
 *************************************************************************
 */
public class Last14DaysLoader
  extends atg.reporting.datawarehouse.loader.AbstractIntervalLoader
{
  /** Class version string
   */
  public static String CLASS_VERSION =
    "$Id: //product/ARF/version/10.2/ARF/DW/base/classes/atg/reporting/datawarehouse/loader/Last14DaysLoader.java#2 $$Change: 768795 $";

  /** Get the start date
      @return current time start minus 14 days */
  public Date getStart() {
    // Start and end each recompute the interval from DateTimeUtils.last14Days() at the moment of
    // the call, rather than sharing one computed interval.
    return DateTimeUtils.last14Days().getStart().toDate();
  }

  /** Get the end date
      @return midnight ending today */
  public Date getEnd() {
    return DateTimeUtils.last14Days().getEnd().toDate();
  }
}
