package atg.reporting.datawarehouse.loader;

import atg.common.util.DateTimeUtils;

import java.util.Date;

//--------------------------------------------------------------------------------------------------
/**
 * Utility class to generate start and end Quarter To Date dates.
 */
//--------------------------------------------------------------------------------------------------
public class QuarterToDateLoader
  extends AbstractIntervalLoader
{  

   //-----------------------------------
   /**
    * class version string
    */

   public static String CLASS_VERSION =
       "$Id: //product/ARF/version/10.2/ARF/DW/base/classes/atg/reporting/datawarehouse/loader/QuarterToDateLoader.java#2 $$Change: 768795 $";

  //------------------------------------------------------------------------------------------------
  // PUBLIC
  //------------------------------------------------------------------------------------------------

  //------------------------------------------------------------------------------------------------
  /**
   * <p>Gets the starting <i>Date</i> that defines the interval for which the values are generated on.</p> 
   * <p>The interval will be calculated from the method <i>DateTimeUtils<i>.</p>
   *
   * @return the start of the quarter to date interval
   */
  
  public Date getStart()
  {
	  // Each call asks DateTimeUtils for a new interval, so getStart and getEnd do not share one
	  // interval object.
	  return DateTimeUtils.quarterToDate().getStart().toDate();
  }

  //------------------------------------------------------------------------------------------------
  /**
   * <p>Gets the ending <i>Date</i> that defines the interval for which the values are generated on.</p> 
   * <p>The interval will be calculated from the method <i>DateTimeUtils<i>.</p>
   *
   * @return the end of the quarter to date interval
   */
  public Date getEnd()
  {
	  // This is a separate call from getStart, so the end is taken from its own interval rather
	  // than from the one that produced the start.
	  return DateTimeUtils.quarterToDate().getEnd().toDate();
  }
}
