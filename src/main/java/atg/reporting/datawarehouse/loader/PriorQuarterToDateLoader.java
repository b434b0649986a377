package atg.reporting.datawarehouse.loader;

import atg.common.util.DateTimeUtils;

import java.util.Date;

/**
 *************************************************************************
 *
 * A Loader for the most recently completed quarter.
 *
 *************************************************************************
 */
public class PriorQuarterToDateLoader
  extends AbstractIntervalLoader
{
  /** Class version string
   */
  public static String CLASS_VERSION =
    "$Id: //product/ARF/version/10.2/ARF/DW/base/classes/atg/reporting/datawarehouse/loader/PriorQuarterToDateLoader.java#2 $$Change: 768795 $";

  /** Get the start date of the most recent quarter
      @return prior quarter start */
  public Date getStart() {
    // The bounds are recomputed from DateTimeUtils.priorQuarterToDate() on every call. Start and
    // end are not taken from one shared interval.
    return DateTimeUtils.priorQuarterToDate().getStart().toDate();
  }

  /** Get the end date of the most recent quarter
      @return prior quarter end */
  public Date getEnd() {
    return DateTimeUtils.priorQuarterToDate().getEnd().toDate();
  }
}
