package atg.reporting.datawarehouse.loader;

import atg.common.util.DateTimeUtils;

import java.util.Date;

/**
 *************************************************************************
 *
 *  A loader for the current data from the previous year to be compared
 *  with the current day of the current year
 *
 *************************************************************************
 */
public class PriorYearToDateLoader
  extends atg.reporting.datawarehouse.loader.AbstractIntervalLoader
{
  /** Class version string
   */
  public static String CLASS_VERSION =
    "$Id: //product/ARF/version/10.2/ARF/DW/base/classes/atg/reporting/datawarehouse/loader/PriorYearToDateLoader.java#2 $$Change: 768795 $";
  
  
  /** Get the start date of the previous year
      @return midnight prior to previous FY */
  public Date getStart() {
    // The bounds are recomputed from DateTimeUtils.priorYearToDate() on every call. Start and end
    // come from separate computations of that interval.
    return DateTimeUtils.priorYearToDate().getStart().toDate();
  }

  /** Get the end date of the previous year
      @return midnight before current start of current day of year */
  public Date getEnd() {
    return DateTimeUtils.priorYearToDate().getEnd().toDate();
  }
}
