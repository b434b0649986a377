package atg.reporting.datawarehouse.loader;

import atg.common.util.DateTimeUtils;

import java.util.Date;

/**
 *************************************************************************
 *
 * A Loader for for a data from the previous year end.
 *
 *************************************************************************
 */
public class PriorYearEndLoader
  extends AbstractIntervalLoader
{
  /** Class version string
   */
  public static String CLASS_VERSION =
    "$Id: //product/ARF/version/10.2/ARF/DW/base/classes/atg/reporting/datawarehouse/loader/PriorYearEndLoader.java#2 $$Change: 768795 $";

  /** Get the start date of the previous year
      @return midnight prior to previous year end */
  public Date getStart() {
    // The bounds are recomputed from DateTimeUtils.priorYearEnd() on every call. Start and end are
    // taken from separate computations.
    return DateTimeUtils.priorYearEnd().getStart().toDate();
  }

  /** Get the end date of the previous year
      @return dawn prior to midnight ending the previous year */
  public Date getEnd() {
    return DateTimeUtils.priorYearEnd().getEnd().toDate();
  }
}
