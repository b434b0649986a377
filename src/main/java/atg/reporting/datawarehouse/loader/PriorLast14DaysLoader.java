package atg.reporting.datawarehouse.loader;

import atg.common.util.DateTimeUtils;

import java.util.Date;

/**
 *************************************************************************
 *
 *  A loader for the fourteen days prior to the last fourteen days
 *
 *************************************************************************
 */
public class PriorLast14DaysLoader
  extends AbstractIntervalLoader
{
  /** Class version string
   */
  public static String CLASS_VERSION =
    "$Id: //product/ARF/version/10.2/ARF/DW/base/classes/atg/reporting/datawarehouse/loader/PriorLast14DaysLoader.java#2 $$Change: 768795 $";

  
  /** Get the start date
      @return start of the prior last 14 days interval */
  public Date getStart() {
    // Each call recomputes the prior-last-14-days interval from DateTimeUtils. Start and end come
    // from separate calls.
    return DateTimeUtils.priorLast14Days().getStart().toDate();
  }

  /** Get the end date
      @return end of the prior last 14 days interval */
  public Date getEnd() {
    return DateTimeUtils.priorLast14Days().getEnd().toDate();
  }

}
